/*
 * Keeps the chosen category by term id, so the mark survives a new list from setCategories as long
 * as that list still holds the id. Every tap, and clearSelection too, first updates the id and
 * redraws, then forwards the category to the select listener.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixmera.android.digikalatheme.models.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ir.digisiklet.android.R;

/**
 * The search's category filter: the categories, the one chosen marked.
 */
public class CategoriesAdapter2 extends ItemsAdapter<Category> {
    private int selectedId;

    public CategoriesAdapter2(Context context) {
        super(context, new ArrayList<>(), R.layout.item_text);
    }

    public void setCategories(List<Category> categories, int selectedId) {
        items = categories;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    /** chooses no category (id 0), telling the select listener as a tap would */
    public void clearSelection() {
        // A fresh Category has term_id 0, so no item is marked unless one has id 0; the null view
        // and position -1 are ignored by the select listener.
        onItemClick(null, new Category(), -1);
    }

    public void setCategorySelectListener(Consumer<Category> listener) {
        setOnItemClickListener((view, category, position) -> listener.accept(category));
    }

    @Override
    protected void bind(View view, Category category, int position) {
        ((TextView) view).setText(category.name);
        mark((TextView) view, category.term_id == selectedId);
    }

    @Override
    protected void onItemClick(View view, Category category, int position) {
        selectedId = category.term_id;
        notifyDataSetChanged();
        super.onItemClick(view, category, position);
    }
}
