/*
 * A status flag, a message to show, and a token string.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

public class RegisterAndLoginResponse {
    public String message;
    public boolean status;
    public String token;
}
