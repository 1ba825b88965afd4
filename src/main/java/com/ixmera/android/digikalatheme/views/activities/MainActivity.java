/*
 * Hosts the navigation host fragment and links the bottom navigation bar to its NavController.
 * Picking a tab moves to that tab's destination, and the selected tab follows when navigation
 * happens elsewhere.
 */
package com.ixmera.android.digikalatheme.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.digisiklet.android.R;

/**
 * The screens of res/xml/nav_graph.xml, with tabs for categories, offers and profile.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The cast expects R.id.nav_host in activity_main to be a NavHostFragment, which
        // setContentView has already created.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host);
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.bottom_nav),
                host.getNavController());
    }
}
