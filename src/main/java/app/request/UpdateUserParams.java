/*
 * Bundles a context, the UpdateUserDetailsData to send and the UserCallback for the result into
 * one ApiTask, and each final field holds exactly what the constructor received.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.UserCallback;

import com.ixmera.android.digikalatheme.network.networkModels.UpdateUserDetailsData;

public final class UpdateUserParams implements ApiTask {
    public final Context context;
    public final UpdateUserDetailsData updateData;
    public final UserCallback callback;

    public UpdateUserParams(Context context, UpdateUserDetailsData updateData, UserCallback callback) {
        this.context = context;
        this.updateData = updateData;
        this.callback = callback;
    }
}
