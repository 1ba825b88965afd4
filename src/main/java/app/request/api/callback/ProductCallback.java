/*
 * Gets a page of products, or onError if the request failed.
 */
package app.request.api.callback;

import com.ixmera.android.digikalatheme.network.networkModels.GetProductsResponse;

public interface ProductCallback {
    void onSuccess(GetProductsResponse response);

    void onError();
}
