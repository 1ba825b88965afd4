/*
 * Bundles a context, a String key, an int quantity and a CartCallback into one ApiTask; values are
 * stored as given, so quantity is not range-checked.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.CartCallback;

public final class IndexedWishListParams implements ApiTask {
    public final Context context;
    public final String key;
    public final int quantity;
    public final CartCallback callback;

    public IndexedWishListParams(Context context, String key, int quantity, CartCallback callback) {
        this.context = context;
        this.key = key;
        this.quantity = quantity;
        this.callback = callback;
    }
}
