/*
 * Extends ItemsAdapter with a paging footer. While loading is true, getItemCount reports one extra
 * row after the products, getItemViewType marks that row as LOADING, and onCreateViewHolder builds
 * a bare ProgressBar for it, which onBindViewHolder leaves unbound. showLoading and hideLoading
 * toggle the flag and notify the list.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmera.android.digikalatheme.models.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.shop.theme.core.utils.AppUtils;
import ir.digisiklet.android.R;

/**
 * Products, with a loading footer (view type 1) after them while the next page loads.
 */
public class ProductsAdapter extends ItemsAdapter<Product> {
    public static final int LOADING = 1;
    /**
     * True while the footer row is part of the count.
     */
    private boolean loading;

    public ProductsAdapter(Context context, List<Product> products) {
        super(context, products, R.layout.item_product);
    }

    public ProductsAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public void setProducts(List<Product> products) {
        // Replaces the list reference itself, so the caller's list is shown exactly as given.
        items = products;
        notifyDataSetChanged();
    }

    public void setOnProductClickListener(Consumer<Product> listener) {
        setOnItemClickListener((view, product, position) -> listener.accept(product));
    }

    /** adds the footer; it shows once however often this is called */
    public void showLoading() {
        if (!loading) {
            loading = true;
            // The footer's position is the current product count; with 20 products it sits at 20.
            notifyItemInserted(items.size());
        }
    }

    public void hideLoading() {
        loading = false;
        // Redraws the whole list rather than removing just the footer row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 products and loading on, position 20 is LOADING and positions 0 to 19 are
        // products.
        return loading && position == items.size() ? LOADING : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == LOADING ? new RecyclerView.ViewHolder(new ProgressBar(context)) {
        } : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no item behind it, so binding it would read past the end of the list.
        if (getItemViewType(position) != LOADING) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void bind(View view, Product product, int position) {
        ((TextView) view.findViewById(R.id.product_name)).setText(product.name);
        ((TextView) view.findViewById(R.id.product_price)).setText(AppUtils.formatPrice(context, product.price));
    }
}
