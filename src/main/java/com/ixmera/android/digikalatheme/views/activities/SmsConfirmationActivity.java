/*
 * Reads the phone from the "data" extra once, then on each confirm tap sends it with the typed
 * code to BrandsRepository.verifyPhone. The reply decides what happens: null shows the shared
 * error, status false shows the reply's message as a toast and keeps the screen open, and status
 * true sets the result and closes.
 */
package com.ixmera.android.digikalatheme.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginData;
import com.ixmera.android.digikalatheme.network.networkModels.RegisterData;
import com.ixmera.android.digikalatheme.network.networkModels.VerifyPhoneData;

import app.request.BrandsRepository;
import app.shop.theme.core.errors.ErrorHandler;
import app.shop.theme.core.helpers.Tools;
import ir.digisiklet.android.R;

/**
 * Confirms the phone of the handed data (mode 0 phone login, mode 1 register) with the code the shop
 * sent it; a right code returns result 11 with the session's token.
 */
public class SmsConfirmationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_confirmation);
        // One VerifyPhoneData serves the whole screen; each tap overwrites only its code, and the
        // phone stays as read here.
        VerifyPhoneData data = new VerifyPhoneData();
        // A missing "mode" counts as 0. Any other value casts the extra to RegisterData, so the
        // caller's mode must match the type it put under "data", or the cast throws.
        data.phone = getIntent().getIntExtra("mode", 0) == 0
                ? ((AdvanceLoginData) getIntent().getSerializableExtra("data")).phone
                : ((RegisterData) getIntent().getSerializableExtra("data")).phone;
        EditText code = findViewById(R.id.code_et);
        findViewById(R.id.confirm_btn).setOnClickListener(view -> {
            data.code = code.getText().toString();
            BrandsRepository.verifyPhone(this, data, response -> {
                if (response == null) {
                    ErrorHandler.showError(this);
                } else if (!response.status) {
                    Tools.showToast(this, response.message);
                } else {
                    // finish hands this result code and the token extra back to the activity that
                    // started this one for a result.
                    setResult(11, new Intent().putExtra("token", response.token));
                    finish();
                }
            });
        });
    }
}
