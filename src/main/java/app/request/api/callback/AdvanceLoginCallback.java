package app.request.api.callback;

import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginResponse;

/**
 * Both methods run on the main thread; onError never gets null.
 */
public interface AdvanceLoginCallback {
    void onSuccess(AdvanceLoginResponse response);

    /** error holds the server's message, or none when the shop was not reached */
    void onError(AdvanceLoginResponse error);
}
