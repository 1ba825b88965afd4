/*
 * Sign-up details plus device info; being Serializable lets SmsConfirmationActivity receive it as
 * an intent extra.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

import java.io.Serializable;

public class RegisterData implements Serializable {
    public String email;
    public String phone;
    public String password;
    public String deviceId;
    public String deviceModel;
    public String system_version;
}
