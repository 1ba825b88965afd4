/*
 * On each tap of the send button, puts the current email text into a ForgotPassData and passes it
 * to BrandsRepository.forgotPassword. The reply's message replaces the answer text, and a null
 * reply brings up the shared error instead.
 */
package com.ixmera.android.digikalatheme.views.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmera.android.digikalatheme.network.networkModels.ForgotPassData;

import app.request.BrandsRepository;
import app.shop.theme.core.errors.ErrorHandler;
import ir.digisiklet.android.R;

/**
 * Asks the shop to reset the password of an email's account, and shows its answer.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        EditText email = findViewById(R.id.email_et);
        TextView answer = findViewById(R.id.answer_tv);
        // The text is read inside the listener, so each tap sends what is typed at that moment,
        // and each tap sends its own request.
        findViewById(R.id.send_btn).setOnClickListener(view -> {
            ForgotPassData data = new ForgotPassData();
            data.email = email.getText().toString();
            BrandsRepository.forgotPassword(this, data, response -> {
                // Null is handled as a failure: the error shows and the answer view keeps its
                // previous text.
                if (response == null) {
                    ErrorHandler.showError(this);
                } else {
                    answer.setText(response.message);
                }
            });
        });
    }
}
