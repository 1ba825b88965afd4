package com.ixmera.android.digikalatheme.network.networkModels;

import com.ixmera.android.digikalatheme.models.Brand;
import com.ixmera.android.digikalatheme.models.Product;

import java.util.List;

public class GetProductsResponse {
    public List<Product> products;
    public int pages;
    /** the brands of all matching products, not only of this page */
    public List<Brand> brands;
    /**
     * All matches, not this page's: the search shows "24 products" while holding 10.
     */
    public int totalCount;
    /** the highest price among the matching products */
    public String maxPrice;
}
