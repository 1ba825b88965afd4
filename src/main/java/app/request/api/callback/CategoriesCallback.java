/*
 * Gets a list of categories, or onError if the request failed.
 */
package app.request.api.callback;

import com.ixmera.android.digikalatheme.models.Category;

import java.util.List;

public interface CategoriesCallback {
    void onSuccess(List<Category> categories);

    void onError();
}
