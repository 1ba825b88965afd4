package com.ixmera.android.digikalatheme.network.networkModels;

import java.io.Serializable;

/**
 * Phone login: the shop sends a code to the phone, and SmsConfirmationActivity finishes the login.
 */
public class AdvanceLoginData implements Serializable {
    /**
     * SmsConfirmationActivity reads only this field, and only in mode 0.
     */
    public String phone;
    public String deviceId;
    public String deviceModel;
    public String system_version;
}
