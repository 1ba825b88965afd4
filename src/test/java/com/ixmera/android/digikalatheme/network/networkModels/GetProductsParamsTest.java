/*
 * Exercises GetProductsParams alone, with no network or Android classes. It checks the defaults
 * that give null query values, the orderby and order pair for each sort, the strings built from
 * set values, and how filter values merge, stay unique and disappear per taxonomy.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmera.android.digikalatheme.models.Filter;

import java.util.Arrays;

import app.request.sort.ProductSort;
import app.request.sort.SortOrder;

import org.junit.Test;

public class GetProductsParamsTest {

    /**
     * Sets only the two fields that modifyFilterParams reads.
     */
    private static Filter.FilterValue value(String taxonomy, int id) {
        Filter.FilterValue value = new Filter.FilterValue();
        value.taxonomy = taxonomy;
        value.term_id = id;
        return value;
    }

    @Test
    public void unsetValuesAreLeftOut() {
        GetProductsParams params = new GetProductsParams();
        assertEquals(1, params.getPage());
        assertEquals(0, (int) params.getCatId().get(0));
        assertNull(params.getCategoryQuery());
        assertNull(params.getSearchQuery());
        assertNull(params.getPriceQuery());
        assertNull(params.getFiltersQuery());
        assertEquals(0, params.getOnlyInStock());
        assertEquals("date", params.getOrderBy());
        assertEquals(SortOrder.DESC, params.getOrder());
    }

    @Test
    public void eachSortHasItsOrder() {
        GetProductsParams params = new GetProductsParams();
        // Indexed by ordinal, so the array must follow ProductSort's declaration order; for
        // example index 4, "price asc", can only be CHEAPEST.
        String[] expected = {"date desc", "title asc", "popularity desc", "price desc", "price asc",
                "rating desc", "views desc"};
        for (ProductSort sort : ProductSort.values()) {
            params.setSortType(sort);
            // Lower-casing the enum name yields "asc" or "desc" to match the array.
            assertEquals(expected[sort.ordinal()], params.getOrderBy() + " " + params.getOrder().name().toLowerCase());
        }
    }

    @Test
    public void setValuesBecomeQueryValues() {
        GetProductsParams params = new GetProductsParams();
        params.setSearch("giant");
        params.setCatId(11, null);
        // With ids null, the single id 11 becomes "11".
        assertEquals("11", params.getCategoryQuery());
        // Once a list is given, the id 0 is ignored.
        params.setCatId(0, Arrays.asList(12, 13));
        params.setPriceRange("1000", "50000");
        params.setOnlyInStock(1);
        assertEquals("giant", params.getSearchQuery());
        assertEquals("12,13", params.getCategoryQuery());
        assertEquals("1000,50000", params.getPriceQuery());
        assertEquals(1, params.getOnlyInStock());
        // The overload with no arguments clears both bounds, so the price query returns to null.
        params.setPriceRange();
        assertNull(params.getPriceQuery());
    }

    @Test
    public void filterValuesAddAndRemoveByTaxonomy() {
        GetProductsParams params = new GetProductsParams();
        params.modifyFilterParams(value("pa_brand", 1), true);
        params.modifyFilterParams(value("pa_brand", 2), true);
        params.modifyFilterParams(value("pa_color", 31), true);
        // Selecting 2 again leaves a single 2, because it is removed before it is added back.
        params.modifyFilterParams(value("pa_brand", 2), true);
        // Taxonomies appear in the order they were first added.
        assertEquals("pa_brand:1,2;pa_color:31", params.getFiltersQuery());
        // pa_brand keeps [2], so it stays, in its original place.
        params.modifyFilterParams(value("pa_brand", 1), false);
        assertEquals("pa_brand:2;pa_color:31", params.getFiltersQuery());
        params.clearFilterParam("pa_color");
        assertEquals("pa_brand:2", params.getFiltersQuery());
        // Adding pa_color back first shows that the null slug removes more than one taxonomy.
        params.modifyFilterParams(value("pa_color", 32), true);
        params.clearFilterParam(null);
        assertNull(params.getFiltersQuery());
    }
}
