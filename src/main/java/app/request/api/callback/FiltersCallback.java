/*
 * Gets a category's filters, or onError if the request failed.
 */
package app.request.api.callback;

import com.ixmera.android.digikalatheme.models.Filter;

import java.util.List;

public interface FiltersCallback {
    void onSuccess(List<Filter> filters);

    void onError();
}
