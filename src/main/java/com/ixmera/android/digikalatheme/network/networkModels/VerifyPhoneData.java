/*
 * Phone and typed code; SmsConfirmationActivity fills both before calling verifyPhone.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

public class VerifyPhoneData {
    public String phone;
    public String code;
}
