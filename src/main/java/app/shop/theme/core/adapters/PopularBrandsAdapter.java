/*
 * Marks the chosen category by its position, not its id, so a tap moves the mark at once, and the
 * tapped category then goes to the listener.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmera.android.digikalatheme.models.Category;

import java.util.List;

import ir.digisiklet.android.R;

/**
 * The categories whose popular brands can be shown, the chosen one marked.
 */
public class PopularBrandsAdapter extends ItemsAdapter<Category> {
    private int selected;

    public PopularBrandsAdapter(Context context, List<Category> categories, int selected) {
        super(context, categories, R.layout.item_text);
        this.selected = selected;
    }

    @Override
    protected void bind(View view, Category category, int position) {
        // Overrides the layout's width so that each item takes only the width of its name.
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((TextView) view).setText(category.name);
        mark((TextView) view, position == selected);
    }

    @Override
    protected void onItemClick(View view, Category category, int position) {
        // Because the choice is a position, a changed list keeps marking the same index.
        selected = position;
        notifyDataSetChanged();
        super.onItemClick(view, category, position);
    }
}
