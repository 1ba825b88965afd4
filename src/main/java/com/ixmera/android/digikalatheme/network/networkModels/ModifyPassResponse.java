/*
 * A response body whose only content is a text message.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

public class ModifyPassResponse {
    public String message;
}
