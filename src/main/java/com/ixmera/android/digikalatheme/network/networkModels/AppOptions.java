package com.ixmera.android.digikalatheme.network.networkModels;

/**
 * The field comments describe the login and registration flows each flag stands for.
 */
public class AppOptions {
    /** login by phone and SMS code only */
    public boolean advanceLogin;
    /** registration asks for a phone and confirms it by SMS code */
    public boolean smsOpt;
}
