/*
 * Carries an Android context, the AddCartItemRequest to add and the CartCallback for the result as
 * one ApiTask, with each field final and set only by the constructor.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.CartCallback;

import com.ixmera.android.digikalatheme.network.networkModels.AddCartItemRequest;

public final class AddCartParams implements ApiTask {
    public final Context context;
    public final AddCartItemRequest request;
    public final CartCallback callback;

    public AddCartParams(Context context, AddCartItemRequest request, CartCallback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }
}
