/*
 * Only inflates activity_settings; everything the screen shows comes from that layout, with no
 * code behind it.
 */
package com.ixmera.android.digikalatheme.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.digisiklet.android.R;

/**
 * The terms of use.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
