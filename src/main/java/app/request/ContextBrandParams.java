/*
 * Pairs a context with a BrandCallback as one ApiTask, and both fields are final and stored as
 * given, without null checks.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.BrandCallback;

public final class ContextBrandParams implements ApiTask {
    public final Context context;
    public final BrandCallback callback;

    public ContextBrandParams(Context context, BrandCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
