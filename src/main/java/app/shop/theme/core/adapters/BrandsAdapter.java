/*
 * Shows brand names in the shared text item and offers a listener that takes the brand and its
 * position, adapting it to ItemsAdapter's three-argument click listener and dropping the view.
 */
package app.shop.theme.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixmera.android.digikalatheme.models.Brand;

import java.util.List;
import java.util.function.BiConsumer;

import ir.digisiklet.android.R;

public class BrandsAdapter extends ItemsAdapter<Brand> {

    public BrandsAdapter(Context context, List<Brand> brands) {
        super(context, brands, R.layout.item_text);
    }

    @Override
    protected void bind(View view, Brand brand, int position) {
        ((TextView) view).setText(brand.name);
    }

    public void setOnItemClickListener(BiConsumer<Brand, Integer> listener) {
        setOnItemClickListener((view, brand, position) -> listener.accept(brand, position));
    }
}
