/*
 * Base for the app's list adapters: a subclass supplies the layout and bind, and may override
 * onItemClick to update its own selection before calling super, which forwards the tap to the
 * listener. Item views need no holder fields, because bind receives the inflated root view
 * directly.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ir.digisiklet.android.R;

/**
 * Shows each item of a list in one inflated item layout; a tap hands the item to the listener.
 */
public abstract class ItemsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    protected final Context context;
    /**
     * Not final, so subclasses can swap in a new list and then notify.
     */
    protected List<T> items;
    private final int layout;
    private OnItemClickListener<T> listener;

    protected ItemsAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    protected abstract void bind(View view, T item, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /** marks the text of a chosen item */
    protected void mark(TextView text, boolean chosen) {
        text.setSelected(chosen);
        text.setBackgroundColor(ContextCompat.getColor(context, chosen ? R.color.base_color : R.color.white));
        text.setTextColor(ContextCompat.getColor(context, chosen ? R.color.white : R.color.text));
    }

    /**
     * Hook for subclasses; when no listener is set, a tap does nothing here.
     */
    protected void onItemClick(View view, T item, int position) {
        if (listener != null) {
            listener.onItemClick(view, item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        bind(holder.itemView, item, position);
        // Set on every bind so that a recycled view's click reports the item it now shows, not the
        // one it held before.
        holder.itemView.setOnClickListener(view -> onItemClick(view, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
