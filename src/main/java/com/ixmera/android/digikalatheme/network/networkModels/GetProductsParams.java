/*
 * Keeps the search screen's state: page, search text, category ids, sort, price range, stock
 * switch and attribute filters. Setters and the two filter editors change it in place. The
 * getOrderBy, getOrder and get...Query methods work it out again at each call, so a caller must
 * change the state first and read the query values after. Each query getter gives null for its
 * default state.
 */
package com.ixmera.android.digikalatheme.network.networkModels;

import com.ixmera.android.digikalatheme.models.Filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.request.sort.ProductSort;
import app.request.sort.SortOrder;

/**
 * What the search screen asks the shop for; BrandsRepository.getProducts turns it into the query
 * of ApiService.getProducts, leaving out what is not set.
 */
public class GetProductsParams implements Serializable {
    /**
     * Starts at 1 and counts up as pages load; after pages 1 to 3 have loaded it reads 4.
     */
    private int page = 1;
    private int totalPage;
    /**
     * Empty rather than null, because getSearchQuery calls isEmpty on it; setSearch must not be
     * given null.
     */
    private String search = "";
    /** [0] means no category */
    private List<Integer> catId = Collections.singletonList(0);
    public ProductSort sortType = ProductSort.NEWEST;
    private String minPrice, maxPrice;
    private int onlyInStock;
    /**
     * Final and changed in place; getFilterParams hands out this same list.
     */
    private final List<FilterParam> filterParams = new ArrayList<>();

    public static class FilterParam implements Serializable {
        public String slug;
        public List<Integer> ids = new ArrayList<>();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public List<Integer> getCatId() {
        return catId;
    }

    /**
     * ids, when given, is the whole list of categories; else id alone (0 for none).
     */
    public void setCatId(int id, List<Integer> ids) {
        // The copy keeps later changes to the caller's list out; singletonList is fixed-size, so a
        // caller of getCatId cannot add to it in that state.
        catId = ids != null ? new ArrayList<>(ids) : Collections.singletonList(id);
    }

    public void setSortType(ProductSort sortType) {
        this.sortType = sortType;
    }

    public void setPriceRange(String min, String max) {
        minPrice = min;
        maxPrice = max;
    }

    /** no price range */
    public void setPriceRange() {
        setPriceRange(null, null);
    }

    public int getOnlyInStock() {
        return onlyInStock;
    }

    public void setOnlyInStock(int onlyInStock) {
        this.onlyInStock = onlyInStock;
    }

    public List<FilterParam> getFilterParams() {
        return filterParams;
    }

    /**
     * Adds the value's id to the filter of its taxonomy when selected, else removes it; a filter
     * left with no id goes.
     */
    public void modifyFilterParams(Filter.FilterValue value, boolean selected) {
        // There is no break, so if two entries shared a slug the last would win; this method only
        // adds an entry when none matches.
        FilterParam param = null;
        for (FilterParam p : filterParams) {
            if (p.slug.equals(value.taxonomy)) {
                param = p;
            }
        }
        if (param == null) {
            param = new FilterParam();
            param.slug = value.taxonomy;
            filterParams.add(param);
        }
        // Removing first keeps the ids unique: selecting 2 again turns [1,2] into [1] and then
        // [1,2], not [1,2,2]. The Integer cast selects remove(Object), not remove(index).
        param.ids.remove((Integer) value.term_id);
        if (selected) {
            param.ids.add(value.term_id);
        }
        // This also catches a new entry made for an unselect, so unselecting a value that is
        // absent leaves no empty filter behind.
        if (param.ids.isEmpty()) {
            filterParams.remove(param);
        }
    }

    /** slug null clears every filter */
    public void clearFilterParam(String slug) {
        filterParams.removeIf(p -> slug == null || p.slug.equals(slug));
    }

    public String getOrderBy() {
        // MOST_EXPENSIVE and CHEAPEST share "price"; getOrder tells them apart.
        switch (sortType) {
            case ALPHABETICAL:
                return "title";
            case BEST_SELLS:
                return "popularity";
            case MOST_EXPENSIVE:
            case CHEAPEST:
                return "price";
            case MOST_POPULAR:
                return "rating";
            case MOST_VISITED:
                return "views";
            default:
                return "date";
        }
    }

    public SortOrder getOrder() {
        // Only these two sort ascending, so CHEAPEST gives price asc and MOST_EXPENSIVE gives
        // price desc.
        return sortType == ProductSort.ALPHABETICAL || sortType == ProductSort.CHEAPEST
                ? SortOrder.ASC : SortOrder.DESC;
    }

    /** comma-separated ids, null for no category */
    public String getCategoryQuery() {
        // Only the first id is checked, so any list that starts with 0 means no category; [12,13]
        // gives "12,13".
        return catId.get(0) == 0 ? null : join(catId);
    }

    public String getSearchQuery() {
        return search.isEmpty() ? null : search;
    }

    /** "min,max", null for no range */
    public String getPriceQuery() {
        // Only minPrice decides; "1000" and "50000" give "1000,50000".
        return minPrice == null ? null : minPrice + "," + maxPrice;
    }

    /** "slug:id,id;slug:id", null for no filter */
    public String getFiltersQuery() {
        List<String> parts = new ArrayList<>();
        for (FilterParam p : filterParams) {
            parts.add(p.slug + ":" + join(p.ids));
        }
        // The entries keep the order they were added in, for example "pa_brand:1,2;pa_color:31".
        return parts.isEmpty() ? null : String.join(";", parts);
    }

    private static String join(List<Integer> ids) {
        List<String> parts = new ArrayList<>();
        for (Integer id : ids) {
            parts.add(String.valueOf(id));
        }
        return String.join(",", parts);
    }
}
