/*
 * Pairs a context with a LoginCallback as one ApiTask, and both final fields are stored exactly as
 * passed to the constructor.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.LoginCallback;

public final class MessageParams implements ApiTask {
    public final Context context;
    public final LoginCallback callback;

    public MessageParams(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
