/*
 * Login name and password, plus the device's id, model and system version.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

public class LoginData {
    public String user;
    public String password;
    public String deviceId;
    public String deviceModel;
    public String system_version;
}
