/*
 * Shows a filter's values as checkboxes, keeps each value's isSelected in step with its box, and
 * reports every change to the listener.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.ixmera.android.digikalatheme.models.Filter;

import java.util.List;
import java.util.function.BiConsumer;

import ir.digisiklet.android.R;

/**
 * The values of one filter, each ticked on or off.
 */
public class FilterValuesAdapter extends ItemsAdapter<Filter.FilterValue> {
    /** the slug of the filter shown */
    public final String taxonomy;
    private BiConsumer<Filter.FilterValue, Boolean> listener;

    public FilterValuesAdapter(Context context, List<Filter.FilterValue> values) {
        super(context, values, R.layout.item_filter_value);
        // Reads the first value, so the list must not be empty.
        taxonomy = values.get(0).taxonomy;
    }

    public void setFilterValueListener(BiConsumer<Filter.FilterValue, Boolean> listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(View view, Filter.FilterValue value, int position) {
        ((CheckBox) view).setText(value.name);
        ((CheckBox) view).setChecked(value.isSelected);
    }

    @Override
    protected void onItemClick(View view, Filter.FilterValue value, int position) {
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state.
        value.isSelected = ((CheckBox) view).isChecked();
        // The listener must be set before the first tap.
        listener.accept(value, value.isSelected);
    }
}
