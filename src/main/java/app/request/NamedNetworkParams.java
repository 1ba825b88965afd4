/*
 * Carries a context, a String key and a ProductCallback as one ApiTask, and the three final fields
 * are set once and never validated.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.ProductCallback;

public final class NamedNetworkParams implements ApiTask {
    public final Context context;
    public final String key;
    public final ProductCallback callback;

    public NamedNetworkParams(Context context, String key, ProductCallback callback) {
        this.context = context;
        this.key = key;
        this.callback = callback;
    }
}
