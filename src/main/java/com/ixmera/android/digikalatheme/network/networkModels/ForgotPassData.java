/*
 * Request body with the email; ResetPasswordActivity fills it before sending.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

public class ForgotPassData {
    public String email;
}
