/*
 * Shows one product's name and price, formatted by AppUtils.formatPrice, from the Product passed
 * in the starting intent.
 */
package com.ixmera.android.digikalatheme.views.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmera.android.digikalatheme.models.Product;

import app.shop.theme.core.utils.AppUtils;
import ir.digisiklet.android.R;

/**
 * The handed product's name and price.
 */
public class ProductActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_product);
        // The intent must carry a Serializable Product under "product"; the search screen starts
        // this activity with such an intent when a result is tapped.
        Product product = (Product) getIntent().getSerializableExtra("product");
        ((TextView) findViewById(R.id.product_name)).setText(product.name);
        ((TextView) findViewById(R.id.product_price)).setText(AppUtils.formatPrice(this, product.price));
    }
}
