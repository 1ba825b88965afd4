/*
 * Lists filters by name and forwards a tapped filter to the listener. A filter is marked while any
 * of its values is selected, so the mark follows state held in the values rather than in the
 * adapter.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixmera.android.digikalatheme.models.Filter;

import java.util.List;
import java.util.function.Consumer;

import ir.digisiklet.android.R;

/**
 * The filters; one with a chosen value is marked.
 */
public class FiltersAdapter extends ItemsAdapter<Filter> {

    public FiltersAdapter(Context context, List<Filter> filters) {
        super(context, filters, R.layout.item_text);
    }

    public void setFilterChangeListener(Consumer<Filter> listener) {
        setOnItemClickListener((view, filter, position) -> listener.accept(filter));
    }

    /** unchooses every value of every filter */
    public void clearFilters() {
        // Changes the value objects in place, then redraws so that every mark clears.
        for (Filter filter : items) {
            for (Filter.FilterValue value : filter.filterValues) {
                value.isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View view, Filter filter, int position) {
        ((TextView) view).setText(filter.name);
        // A filter with no values is never marked.
        mark((TextView) view, filter.filterValues.stream().anyMatch(value -> value.isSelected));
    }
}
