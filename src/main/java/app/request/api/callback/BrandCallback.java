/*
 * Gets a category's popular brands, or onFailure if the request failed.
 */
package app.request.api.callback;

import com.ixmera.android.digikalatheme.models.Brand;

import java.util.List;

public interface BrandCallback {
    void onSuccess(List<Brand> brands);

    void onFailure();
}
