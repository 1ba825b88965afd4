/*
 * Starts the categories request in its constructor, so one request runs per ViewModel instance. A
 * success puts the list into categories, and a failure shows the connection toast and leaves
 * categories unset.
 */
package app.shop.theme.core.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixmera.android.digikalatheme.models.Category;

import java.util.List;

import app.request.BrandsRepository;
import app.request.api.callback.CategoriesCallback;
import app.shop.theme.core.errors.ErrorHandler;

/**
 * The shop's categories, asked for once and kept while the activity lives.
 */
public class CategoryViewModel extends AndroidViewModel {
    public final MutableLiveData<List<Category>> categories = new MutableLiveData<>();

    public CategoryViewModel(Application application) {
        super(application);
        BrandsRepository.getCategories(application, new CategoriesCallback() {
            @Override
            public void onSuccess(List<Category> response) {
                // setValue is allowed here because the repository delivers its answers on the main
                // thread.
                categories.setValue(response);
            }

            @Override
            public void onError() {
                ErrorHandler.showError(application);
            }
        });
    }
}
