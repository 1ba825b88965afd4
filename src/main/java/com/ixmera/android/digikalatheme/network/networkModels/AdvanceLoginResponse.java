/*
 * A response body that holds just one text message field.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

public class AdvanceLoginResponse {
    public String message;
}
