/*
 * Holds a context, a String key and a CartCallback as one ApiTask, each in a final field set only
 * by the constructor.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.CartCallback;

public final class NamedWishParams implements ApiTask {
    public final Context context;
    public final String key;
    public final CartCallback callback;

    public NamedWishParams(Context context, String key, CartCallback callback) {
        this.context = context;
        this.key = key;
        this.callback = callback;
    }
}
