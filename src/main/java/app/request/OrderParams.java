/*
 * Pairs a context with a WishListCallback as one ApiTask, and both final fields are stored as
 * given, without null checks.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.WishListCallback;

public final class OrderParams implements ApiTask {
    public final Context context;
    public final WishListCallback callback;

    public OrderParams(Context context, WishListCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
