/*
 * Bundles a context, the RegisterData to send and the RegisterCallback for the reply into one
 * ApiTask, with final fields set only by the constructor.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.RegisterCallback;

import com.ixmera.android.digikalatheme.network.networkModels.RegisterData;

public final class RegisterParams implements ApiTask {
    public final Context context;
    public final RegisterData registerData;
    public final RegisterCallback callback;

    public RegisterParams(Context context, RegisterData registerData, RegisterCallback callback) {
        this.context = context;
        this.registerData = registerData;
        this.callback = callback;
    }
}
