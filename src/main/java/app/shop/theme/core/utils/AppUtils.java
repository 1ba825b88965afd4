/*
 * Static helpers the screens share: hiding the keyboard, opening a product, price text, detecting
 * the bottom of a scroll, navigation that packs search parameters or a category into a Bundle, and
 * device identity from system settings.
 */
package app.shop.theme.core.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.ixmera.android.digikalatheme.models.Brand;
import com.ixmera.android.digikalatheme.models.Category;
import com.ixmera.android.digikalatheme.models.Filter;
import com.ixmera.android.digikalatheme.models.Product;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;
import com.ixmera.android.digikalatheme.views.activities.ProductActivity;

import ir.digisiklet.android.R;

public final class AppUtils {

    private AppUtils() {
    }

    public static void hideKeyboard(Context context, View view) {
        // The window token of any view in the window is enough for the manager to close the
        // keyboard.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** opens the product screen; from names where the product was opened */
    public static void openProduct(Context context, Product product, String from) {
        // The product travels as a Serializable extra under the key product.
        context.startActivity(new Intent(context, ProductActivity.class).putExtra("product", product));
    }

    /** a whole number of Toman, grouped */
    public static String formatPrice(Context context, String price) {
        // Long.parseLong accepts only a whole number: 150000 is passed on as the long 150000,
        // while 1500.5 throws NumberFormatException.
        return context.getString(R.string.price_format, Long.parseLong(price));
    }

    /** runs onEnd whenever the view is scrolled to the bottom of its content */
    public static void setOnScrollEndListener(NestedScrollView view, Runnable onEnd) {
        view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // Bottom means a scroll offset of at least the child's height minus the view's height:
            // a 2000-pixel child in an 800-pixel view fires from y 1200, and fires again on each
            // scroll change while there.
            if (y >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                onEnd.run();
            }
        });
    }

    /** opens the search for the products of the brand */
    public static void navigateWithBrand(Fragment fragment, Brand brand, int actionId) {
        // The brand is turned into a filter value carrying its term id and taxonomy, then added to
        // fresh parameters through modifyFilterParams with true.
        Filter.FilterValue value = new Filter.FilterValue();
        value.term_id = brand.term_id;
        value.taxonomy = brand.taxonomy;
        GetProductsParams params = new GetProductsParams();
        params.modifyFilterParams(value, true);
        navigateWithParams(fragment, actionId, params);
    }

    public static void navigateWithParams(Fragment fragment, int actionId, GetProductsParams params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        // The destination reads the parameters from the Bundle key params.
        NavHostFragment.findNavController(fragment).navigate(actionId, bundle);
    }

    /** hands on the category itself, or else its id */
    public static void navigateWithCategory(Fragment fragment, int actionId, Category category, String id) {
        Bundle bundle = new Bundle();
        // Both keys are always put, so the destination gets category and id even when one of them
        // is null.
        bundle.putSerializable("category", category);
        bundle.putString("id", id);
        NavHostFragment.findNavController(fragment).navigate(actionId, bundle);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
