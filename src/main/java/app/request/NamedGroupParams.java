/*
 * Carries a context, a String key and a CategoriesCallback as one ApiTask, and the three final
 * fields are set once and never validated.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.CategoriesCallback;

public final class NamedGroupParams implements ApiTask {
    public final Context context;
    public final String key;
    public final CategoriesCallback callback;

    public NamedGroupParams(Context context, String key, CategoriesCallback callback) {
        this.context = context;
        this.key = key;
        this.callback = callback;
    }
}
