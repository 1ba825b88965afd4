/*
 * Shows category names in the shared text item; taps reach a listener set through ItemsAdapter,
 * and no selection is kept.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixmera.android.digikalatheme.models.Category;

import java.util.List;

import ir.digisiklet.android.R;

public class CategoriesAdapter extends ItemsAdapter<Category> {

    /**
     * Takes the list before the context, unlike the other adapters.
     */
    public CategoriesAdapter(List<Category> categories, Context context) {
        super(context, categories, R.layout.item_text);
    }

    @Override
    protected void bind(View view, Category category, int position) {
        ((TextView) view).setText(category.name);
    }
}
