package app.request.api.callback;

import com.ixmera.android.digikalatheme.network.networkModels.RegisterAndLoginResponse;

/**
 * Runs on the main thread, for success and failure alike.
 */
public interface RegisterCallback {
    /** response is null when the call failed */
    void onResponse(RegisterAndLoginResponse response);
}
