/*
 * Runs a product search screen in which the query, category, price range, brand and custom
 * filters, the in-stock flag and the sort order all live in one GetProductsParams read from the
 * fragment arguments. Each change resets that object to page 1, clears the shared products list
 * and fetches again through BrandsRepository. Results arrive page by page: the first page replaces
 * a full-screen loader, and later pages are requested when the nested scroll view reaches its end,
 * each reply appending to the list that ProductsAdapter draws. A reply's brands become the first
 * filter group and trigger a fetch of the category's own filters, and its maxPrice sets the price
 * seekbar's range. The filter, sort and sub-filter pages are overlays faded in and out over the
 * list, and the fields outlive the view so a rebuilt view can redraw from them.
 */
package com.ixmera.android.digikalatheme.views.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmera.android.digikalatheme.models.Brand;
import com.ixmera.android.digikalatheme.models.Category;
import com.ixmera.android.digikalatheme.models.Filter;
import com.ixmera.android.digikalatheme.models.Product;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsResponse;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import app.shop.theme.core.adapters.CategoriesAdapter2;
import app.shop.theme.core.adapters.FilterValuesAdapter;
import app.shop.theme.core.adapters.FiltersAdapter;
import app.shop.theme.core.adapters.ProductsAdapter;
import app.shop.theme.core.errors.ErrorHandler;
import app.request.BrandsRepository;
import app.request.api.callback.CategoriesCallback;
import app.request.api.callback.FiltersCallback;
import app.request.api.callback.ProductCallback;
import app.request.sort.ProductSort;
import app.shop.theme.core.utils.AnimationUtils;
import app.shop.theme.core.utils.AppUtils;
import ir.digisiklet.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the editor-action listener of the search field, so the keyboard's search key runs
 * the query.
 */
public class SearchFragment extends Fragment implements TextView.OnEditorActionListener {

    public View rootView;
    public RecyclerView productsRv;
    public TextView resultCountTv, resultCountTv2;
    public AppCompatImageButton clearTextBtn;
    public EditText searchEt;
    public Button filtersBtn;
    public Button sortBtn;
    public Button cleanFilters;
    public RelativeLayout filtersPage;
    public DilatingDotsProgressBar dotedLoading;
    public ProgressBar moreItemPb, secondLoadingPb;
    public NestedScrollView nestedScrollContent;
    public LinearLayout contentLyt;
    public RecyclerView catRv;
    public Context context;
    public ImageButton backBtn;
    public RelativeLayout showListBtnLyt;
    public RelativeLayout showListBtn;
    public ProductsAdapter productsAdapter;
    /**
     * True while a product request is pending; loadMoreProducts checks it so reaching the end of
     * the scroll cannot start a second page request. It is cleared by the latest request's success
     * or failure.
     */
    public boolean loading = false;
    /** the number of the latest product request; replies to older ones are dropped */
    public int lastRequest = 0;
    /** the result count of the latest reply, shown again when the view is rebuilt */
    public int totalCount;

    /**
     * Handed to ProductsAdapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged; final keeps that shared reference from being replaced.
     */
    public final List<Product> products = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    /**
     * Shared with FiltersAdapter; addBrandFilter puts the brand group first, and category filters
     * are appended after it.
     */
    public final List<Filter> filters = new ArrayList<>();

    /**
     * Deserialized from the arguments and mutated in place by every handler; it carries the next
     * page to request, the total page count, the query, category, price range, sort and filter
     * params.
     */
    public GetProductsParams params;
    public RecyclerView filterCatsRecyclerview;
    public LinearLayout filterByCatPage;
    public RelativeLayout filterByCatsBtn;
    public CategoriesAdapter2 categoriesAdapter;
    public Button cleanCatFilterBtn;
    public AppCompatImageButton filterByCatActionBack;
    public TextView selectedCategoryTv;
    public View catSelectionStatus;
    public LinearLayout filterByPricePage;
    public RelativeLayout filterByPriceBtn;
    public CrystalRangeSeekbar priceRangeSeekbar;
    public TextView minPriceTv, maxPriceTv;
    public Button cleanPriceFilterBtn;
    public AppCompatImageButton filterByPriceRangeActionBack;
    /**
     * Parsed from the latest reply; it is the seekbar's upper bound and the value applyPriceRange
     * and onCleanPriceFilterClick compare against to decide whether a price range counts as
     * chosen.
     */
    public int maxPrice;
    /**
     * When true, the next setupPriceRange moves both thumbs to the full range 0 to maxPrice and
     * then clears it; while false, reloads keep the user's thumb positions.
     */
    public boolean priceRangeInit = true;
    public TextView selectedPriceRangeTv;
    public View priceRangeSelectionStatus;
    public LinearLayout customFilterPage;
    public RecyclerView customFiltersRv;
    public RecyclerView filterItemsRv;
    public Button cleanCustomFilterBtn;
    public SwitchCompat onlyInStockSwitch;
    public AppCompatImageButton customFilterPageActionBack;
    public FiltersAdapter filtersAdapter;
    public FilterValuesAdapter filterValuesAdapter;
    public RelativeLayout sortingPage;
    public RelativeLayout sortNewestBtn;
    public RelativeLayout sortAlphabeticalBtn;
    public RelativeLayout sortBestSellsBtn;
    public RelativeLayout sortMostExpensiveBtn;
    public RelativeLayout sortCheapestBtn;
    public RelativeLayout sortMostPopularBtn;
    public RelativeLayout sortMostVisitedBtn;
    public AppCompatImageButton closeSortPageBtn;
    /**
     * Tick icons of the sort page, indexed by sort option; updateSortUi shows the one at the
     * chosen index and hides the rest.
     */
    public List<AppCompatImageView> sortTickIcons = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // The fragment must be created with arguments holding a GetProductsParams under "params";
        // initData reads it at once.
        params = (GetProductsParams) getArguments().getSerializable("params");

        // Views must be found before initData, which binds adapters and listeners to them.
        initViews();

        initData();

        return rootView;
    }

    public final void initViews() {
        catRv = rootView.findViewById(R.id.cat_rv);
        catRv.setVisibility(View.GONE);
        productsRv = rootView.findViewById(R.id.productsRv);
        TextView searchInTv = rootView.findViewById(R.id.search_in_tv);
        searchEt = rootView.findViewById(R.id.search_et);
        filtersBtn = rootView.findViewById(R.id.filters_btn);
        sortBtn = rootView.findViewById(R.id.sort_btn);
        filtersPage = rootView.findViewById(R.id.filters_page);
        cleanFilters = rootView.findViewById(R.id.clean_filters);
        dotedLoading = rootView.findViewById(R.id.doted_loading);
        contentLyt = rootView.findViewById(R.id.contentLyt);
        moreItemPb = rootView.findViewById(R.id.moreItemPb);
        nestedScrollContent = rootView.findViewById(R.id.nestedScrollContent);
        resultCountTv = rootView.findViewById(R.id.result_count_tv);
        resultCountTv2 = rootView.findViewById(R.id.result_count_tv2);
        clearTextBtn = rootView.findViewById(R.id.clear_text_btn);
        showListBtn = rootView.findViewById(R.id.showListBtn);
        showListBtnLyt = rootView.findViewById(R.id.showListBtnLyt);

        filterCatsRecyclerview = rootView.findViewById(R.id.filter_cats_recyclerview);
        filterByCatPage = rootView.findViewById(R.id.filter_by_cat_page);
        filterByCatsBtn = rootView.findViewById(R.id.filter_by_cats_btn);
        secondLoadingPb = rootView.findViewById(R.id.second_loading_pb);
        selectedCategoryTv = rootView.findViewById(R.id.selected_category_tv);
        catSelectionStatus = rootView.findViewById(R.id.cat_selection_status);
        cleanCatFilterBtn = rootView.findViewById(R.id.clean_cat_filter_btn);

        filterByPricePage = rootView.findViewById(R.id.filter_by_price_page);
        filterByPriceBtn = rootView.findViewById(R.id.filter_by_price_btn);
        priceRangeSeekbar = rootView.findViewById(R.id.price_range_seekbar);
        minPriceTv = rootView.findViewById(R.id.min_price_tv);
        maxPriceTv = rootView.findViewById(R.id.max_price_tv);
        cleanPriceFilterBtn = rootView.findViewById(R.id.clean_price_filter_btn);

        customFilterPage = rootView.findViewById(R.id.custom_filter_page);
        customFiltersRv = rootView.findViewById(R.id.custom_filters_rv);
        customFiltersRv.setHasFixedSize(true);
        filterItemsRv = rootView.findViewById(R.id.filter_items_rv);
        cleanCustomFilterBtn = rootView.findViewById(R.id.clean_custom_filter_btn);
        selectedPriceRangeTv = rootView.findViewById(R.id.selected_price_range_tv);
        priceRangeSelectionStatus = rootView.findViewById(R.id.price_range_selection_status);
        onlyInStockSwitch = rootView.findViewById(R.id.only_instock_switch);
        filterByCatActionBack = rootView.findViewById(R.id.filter_by_cat_action_back);
        filterByPriceRangeActionBack = rootView.findViewById(R.id.filter_by_price_range_action_back);
        customFilterPageActionBack = rootView.findViewById(R.id.custom_filter_page_action_back);

        sortingPage = rootView.findViewById(R.id.sorting_page);
        sortNewestBtn = rootView.findViewById(R.id.sort_newest_btn);
        sortAlphabeticalBtn = rootView.findViewById(R.id.sort_alphabetical_btn);
        sortBestSellsBtn = rootView.findViewById(R.id.sort_best_sells_btn);
        sortMostExpensiveBtn = rootView.findViewById(R.id.sort_most_expensive_btn);
        sortCheapestBtn = rootView.findViewById(R.id.sort_cheapest_btn);
        sortMostPopularBtn = rootView.findViewById(R.id.sort_most_popular_btn);
        sortMostVisitedBtn = rootView.findViewById(R.id.sort_most_visited_btn);
        closeSortPageBtn = rootView.findViewById(R.id.close_sort_page_btn);
        backBtn = rootView.findViewById(R.id.back_btn);
        // Added in the order newest, alphabetical, best sells, most expensive, cheapest, most
        // popular, most visited, matching indices 0 to 6 in updateSortUi; another order would tick
        // the wrong option.
        sortTickIcons.add(rootView.findViewById(R.id.newest_tick_ic));
        sortTickIcons.add(rootView.findViewById(R.id.alphabetical_tick_ic));
        sortTickIcons.add(rootView.findViewById(R.id.best_sells_tick_ic));
        sortTickIcons.add(rootView.findViewById(R.id.most_expensive_tick_ic));
        sortTickIcons.add(rootView.findViewById(R.id.cheapest_tick_ic));
        sortTickIcons.add(rootView.findViewById(R.id.most_popular_tick_ic));
        sortTickIcons.add(rootView.findViewById(R.id.most_visited_tick_ic));
    }

    /**
     * Binds the adapters to the shared lists, then either starts the first load or, when the lists
     * already hold data from an earlier view of this same fragment instance, redraws from them
     * without a network call. Listener setup comes after the adapters exist, because
     * setupListeners registers on productsAdapter, filtersAdapter and categoriesAdapter.
     */
    public final void initData() {

        productsAdapter = new ProductsAdapter(context, products);
        productsRv.setAdapter(productsAdapter);

        filtersAdapter = new FiltersAdapter(context, filters);
        customFiltersRv.setAdapter(filtersAdapter);

        // An empty list means no page has been loaded yet; otherwise the stored totalCount refills
        // both count labels and the loader is hidden.
        if (products.size() <= 0) {

            loadProducts(true);
        }else {
            resultCountTv.setText(context.getResources().getString(R.string.product_stock_text_format,
                    totalCount));
            resultCountTv2.setText(context.getResources().getString(R.string.product_stock_text_format,
                    totalCount));
            hideLoading();
        }

        // With no categories, loadCategories creates the adapter and fetches; otherwise the
        // existing adapter is reattached and the first category id in params is marked again.
        if (categories.size() <= 0) {
            loadCategories();
        }else {
            filterCatsRecyclerview.setAdapter(categoriesAdapter);
            categoriesAdapter.setCategories(categories, params.getCatId().get(0));
        }

        setupInfiniteScroll();

        setupListeners();

        // The text watcher is registered by now, so prefilling the query also shows the clear
        // button; setting text does not search, since searching happens only on the editor action
        // or a clear.
        searchEt.setOnEditorActionListener(this);
        if (!params.getSearch().isEmpty()) {
            searchEt.setText(params.getSearch());
        }

        // Brings the sort button label and ticks in line with the sort type in params without
        // reloading.
        updateSortUi(params.sortType);
    }

    /**
     * Requests the page named in params; isFirstTime picks the full-screen loader over the small
     * bottom spinner. Each call takes a new number from lastRequest and its callbacks compare
     * against it. Example: page 2 goes out as request 3, a filter change calls resetAndReload and
     * sends request 4, and the late reply to 3 is dropped instead of being appended to the fresh
     * list.
     */
    public final void loadProducts(final boolean isFirstTime) {

        if (isFirstTime) {
            showLoading();
        } else {
            moreItemPb.setVisibility(View.VISIBLE);
        }

        loading = true;
        final int request = ++lastRequest;

        BrandsRepository.getProducts(context, params, new ProductCallback() {
            @Override
            public void onSuccess(GetProductsResponse response) {
                // Responses that arrive after the fragment is detached are dropped so no view or
                // resource is touched without a host, and so are those to a request that a reset
                // has replaced, so old results are not mixed in.
                if (isAdded() && request == lastRequest) {
                    if (isFirstTime) {
                        hideLoading();
                    }

                    // The page moves forward only on success, so params always names the next page
                    // to ask for: a first load sent with page 1 leaves it at 2, which
                    // loadMoreProducts then requests.
                    params.setPage(params.getPage() + 1);

                    // After the increment this holds only when the request went out with page 0 or
                    // below; an empty reply then clears the list.
                    if (params.getPage() <= 1) {
                        if (response.products.size()==0) {
                            products.clear();
                        }
                    }


                    onProductsLoaded(response);

                }
            }

            @Override
            public void onError() {
                // The page stays as it was, so the next scroll or change asks for it again.
                if (request == lastRequest) {
                    // Only the latest request's failure clears the pending flag and spinners,
                    // since a newer request still owns them.
                    loading = false;
                    if (isFirstTime) {
                        hideLoading();
                    }
                    moreItemPb.setVisibility(View.GONE);
                }
                ErrorHandler.showError(context);
            }
        });
    }

    /**
     * Applies an accepted reply: saves total pages and count, appends the products, updates both
     * count labels and rebuilds the seekbar range from the reply's maxPrice.
     */
    public final void onProductsLoaded(GetProductsResponse response) {
        loading = false;
        // The total page count bounds loadMoreProducts.
        params.setTotalPage(response.pages);
        totalCount = response.totalCount;
        // resetAndReload has already emptied the list, so a first page lands on an empty list and
        // later pages add to it.
        products.addAll(response.products);
        productsAdapter.notifyDataSetChanged();
        moreItemPb.setVisibility(View.GONE);

        // add the brand filter
        addBrandFilter(response.brands);

        resultCountTv.setText(context.getResources().getString(R.string.product_stock_text_format,
                response.totalCount));
        resultCountTv2.setText(context.getResources().getString(R.string.product_stock_text_format,
                response.totalCount));

        // maxPrice arrives as text; Integer.parseInt accepts only whole-number text, so a decimal
        // value throws NumberFormatException here.
        maxPrice = Integer.parseInt(response.maxPrice);

        // Runs after maxPrice is updated, so the seekbar's bounds follow this reply.
        setupPriceRange();
    }

    /**
     * Turns the reply's brands into one filter group whose slug is the first brand's taxonomy;
     * each brand becomes a value, preselected when params hold a filter param with the same slug
     * listing its term_id. After adding the group it starts the fetch of category filters, which
     * FiltersCallback appends behind it.
     */
    public final void addBrandFilter(List<Brand> brands) {
        // A non-empty filter list ends here, so the brand group is built once, from the first
        // reply that carries brands, and later pages do not add it again.
        if (brands.size() <= 0 || filters.size()!=0) {
            return;
        }

        // create brand filter item
        Filter brandFilterItem = new Filter();
        brandFilterItem.slug = brands.get(0).taxonomy;
        brandFilterItem.name = getString(R.string.brand);

        // set filter value for each brand
        for (Brand brand : brands) {
            Filter.FilterValue filterValue = new Filter.FilterValue();
            filterValue.name = brand.name;
            filterValue.term_id = brand.term_id;
            filterValue.taxonomy = brand.taxonomy;

            // mark the brand as selected if the filter params contain it
            filterParamsLoop:
            for (GetProductsParams.FilterParam filterParam : params.getFilterParams()) {
                if (filterParam.slug.equals(filterValue.taxonomy)) {
                    for (int brandId : filterParam.ids) {
                        if (brandId == filterValue.term_id) {
                            filterValue.isSelected = true;
                            break filterParamsLoop;
                        }
                    }
                }
            }

            brandFilterItem.filterValues.add(filterValue);
        }

        filters.add(brandFilterItem);

        // Category filters are fetched only from here, so they follow the brand group in the list.
        loadFiltersForCategory();

        filtersAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the first category id in params; a null id list or an id of 0, which stands for no
     * category, skips the fetch. Filters returned are appended and redrawn; an empty result
     * changes nothing.
     */
    public final void loadFiltersForCategory() {
        if (params.getCatId() != null) {
            int catId = params.getCatId().get(0);

            if (catId == 0) {
                return;
            }

            BrandsRepository.getFilters(context, catId, new FiltersCallback() {
                @Override
                public void onSuccess(List<Filter> response) {
                    if (response.size() > 0) {
                        filters.addAll(response);
                        filtersAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError() {
                    ErrorHandler.showError(context);
                }
            });
        }

    }


    /**
     * Creates and attaches the category adapter before the fetch, so the list exists and can take
     * listeners before data arrives; the fetched categories are appended and the first category id
     * in params is marked.
     */
    public final void loadCategories() {

        // initData runs this before setupListeners, so the adapter exists when
        // setupCategoryListeners registers its select listener.
        categoriesAdapter = new CategoriesAdapter2(context);

        filterCatsRecyclerview.setAdapter(categoriesAdapter);

        BrandsRepository.getCategories(context, new CategoriesCallback() {
            @Override
            public void onSuccess(List<Category> response) {
                categories.addAll(response);
                categoriesAdapter.setCategories(categories, params.getCatId().get(0));
            }

            @Override
            public void onError() {
                ErrorHandler.showError(context);
            }
        });
    }

    /**
     * AppUtils calls loadMoreProducts when the nested scroll view reaches its end.
     */
    public final void setupInfiniteScroll() {
        AppUtils.setOnScrollEndListener(nestedScrollContent,
                this::loadMoreProducts);
    }

    /**
     * Asks for the next page only after a first page has loaded and while no request is pending.
     */
    private void loadMoreProducts() {
        if (products.size() > 0 && !loading) {
            moreItemPb.setVisibility(View.GONE);
            // The page in params is the next one to ask for, so once it passes the total nothing
            // is left: with 3 pages, the third reply leaves page at 4, and 4 > 3 stops here.
            if (params.getPage() > params.getTotalPage()) {
                return;
            }
            loadProducts(false);
        }
    }


    public final void setupListeners() {

        setupFilterListeners();
        setupSortListeners();

        clearTextBtn.setOnClickListener(this::onClearSearchClick);

        productsAdapter.setOnProductClickListener(this::onProductClick);

        showListBtn.setOnClickListener(this::onShowListClick);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The clear button follows the text; typing alone never starts a search.
                if (charSequence.length() > 0) {
                    clearTextBtn.setVisibility(View.VISIBLE);
                } else {
                    clearTextBtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        onlyInStockSwitch.setOnCheckedChangeListener(this::onOnlyInStockChanged);

        filtersAdapter.setFilterChangeListener(this::showCustomFilter);

        backBtn.setOnClickListener(this::onBackClick);
    }


    /**
     * Acts only on a non-empty field: it empties it, hides the keyboard and searches with the
     * empty query.
     */
    private void onClearSearchClick(View view) {
        if (!searchEt.getText().toString().isEmpty()) {
            searchEt.setText("");
            AppUtils.hideKeyboard(context, searchEt);
            performSearch();
        }
    }

    private void onProductClick(Product product) {
        AppUtils.openProduct(context, product, "");
    }

    /**
     * Closes both the filter and the sort overlays to show the list again.
     */
    private void onShowListClick(View view) {
        setFiltersVisible(false);
        setSortVisible(false);
    }

    /**
     * Maps the switch to 1 or 0 in params and reloads; clearAllFilters relies on this listener for
     * its reload when it unchecks the switch.
     */
    private void onOnlyInStockChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            params.setOnlyInStock(1);
        } else {
            params.setOnlyInStock(0);
        }
        resetAndReload();
    }

    private void onBackClick(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Opens the sort overlay; choosing an option goes through applySort.
     */
    private void onSortClick(View view) {
        setSortVisible(true);
    }

    public final void setupSortListeners() {
        sortBtn.setOnClickListener(this::onSortClick);

        closeSortPageBtn.setOnClickListener(this::onCloseSortClick);

        sortNewestBtn.setOnClickListener(this::onSortNewestClick);

        sortAlphabeticalBtn.setOnClickListener(this::onSortAlphabeticalClick);

        sortBestSellsBtn.setOnClickListener(this::onSortBestSellsClick);

        sortMostExpensiveBtn.setOnClickListener(this::onSortMostExpensiveClick);

        sortCheapestBtn.setOnClickListener(this::onSortCheapestClick);

        sortMostPopularBtn.setOnClickListener(this::onSortMostPopularClick);

        sortMostVisitedBtn.setOnClickListener(this::onSortMostVisitedClick);
    }

    private void onCloseSortClick(View view) {
        setSortVisible(false);
    }

    private void onSortNewestClick(View view) {
        applySort(ProductSort.NEWEST);
    }

    private void onSortAlphabeticalClick(View view) {
        applySort(ProductSort.ALPHABETICAL);
    }

    private void onSortBestSellsClick(View view) {
        applySort(ProductSort.BEST_SELLS);
    }

    private void onSortMostExpensiveClick(View view) {
        applySort(ProductSort.MOST_EXPENSIVE);
    }

    private void onSortCheapestClick(View view) {
        applySort(ProductSort.CHEAPEST);
    }

    private void onSortMostPopularClick(View view) {
        applySort(ProductSort.MOST_POPULAR);
    }

    private void onSortMostVisitedClick(View view) {
        applySort(ProductSort.MOST_VISITED);
    }

    public final void setupFilterListeners() {

        setupCategoryListeners();
        setupPriceListeners();
        setupCustomFilterListeners();

        filtersBtn.setOnClickListener(this::onFiltersClick);

        cleanFilters.setOnClickListener(this::onCleanFiltersClick);

        filterByCatsBtn.setOnClickListener(this::onFilterByCatsClick);

        filterByPriceBtn.setOnClickListener(this::onFilterByPriceClick);
    }

    private void onFiltersClick(View view) {
        setFiltersVisible(true);
    }

    private void onCleanFiltersClick(View view) {
        clearAllFilters();
    }

    /**
     * Opens the category sub-page over the filter page; its back and clean buttons fade it out
     * again.
     */
    private void onFilterByCatsClick(View view) {
        AnimationUtils.fadeIn(filterByCatPage);
    }

    private void onFilterByPriceClick(View view) {
        AnimationUtils.fadeIn(filterByPricePage);
    }

    public final void setupCategoryListeners() {

        categoriesAdapter.setCategorySelectListener(this::onCategorySelected);

        cleanCatFilterBtn.setOnClickListener(this::onCleanCatFilterClick);

        filterByCatActionBack.setOnClickListener(this::onFilterByCatBackClick);
    }

    /**
     * Reloads only when a category id list is set, resetting it to 0 and clearing the adapter's
     * selection; the page closes either way.
     */
    private void onCleanCatFilterClick(View view) {
        if (params.getCatId() != null) {
            params.setCatId(0, null);
            categoriesAdapter.clearSelection();
            resetAndReload();
        }
        AnimationUtils.fadeOut(filterByCatPage);
    }

    private void onFilterByCatBackClick(View view) {
        AnimationUtils.fadeOut(filterByCatPage);
    }

    public final void setupPriceListeners() {

        priceRangeSeekbar.setOnRangeSeekbarChangeListener(this::updatePriceLabels);

        priceRangeSeekbar.setOnRangeSeekbarFinalValueListener(this::applyPriceRange);

        cleanPriceFilterBtn.setOnClickListener(this::onCleanPriceFilterClick);

        filterByPriceRangeActionBack.setOnClickListener(this::onFilterByPriceBackClick);
    }

    /**
     * Runs while a thumb moves, updating only the labels; params and the list change on the final
     * value.
     */
    private void updatePriceLabels(Number min, Number max) {
        minPriceTv.setText(AppUtils.formatPrice(context, min.toString()));
        maxPriceTv.setText(AppUtils.formatPrice(context, max.toString()));
    }

    /**
     * Runs when a thumb is released: the range is stored as text and the list reloads. The status
     * shows only when the range differs from the full one; with maxPrice 5000, thumbs at 0 and
     * 5000 hide it, at 1000 and 5000 show it.
     */
    private void applyPriceRange(Number min, Number max) {
        params.setPriceRange(min.toString(), max.toString());
        resetAndReload();
        if (min.intValue() == 0 && max.intValue() == maxPrice) {
            hidePriceRange();
        } else {
            showPriceRange();
        }
    }

    /**
     * Reloads only when a thumb is off the full range, and sets priceRangeInit so the next reply
     * moves the thumbs back to 0 and maxPrice; the status hides and the page closes either way.
     */
    private void onCleanPriceFilterClick(View view) {
        if (priceRangeSeekbar.getSelectedMinValue().intValue() != 0 ||
                priceRangeSeekbar.getSelectedMaxValue().intValue() != maxPrice) {
            params.setPriceRange();
            priceRangeInit = true;
            resetAndReload();
        }
        hidePriceRange();
        AnimationUtils.fadeOut(filterByPricePage);
    }

    private void onFilterByPriceBackClick(View view) {
        AnimationUtils.fadeOut(filterByPricePage);
    }

    public final void hidePriceRange() {
        priceRangeSelectionStatus.setVisibility(View.GONE);
        selectedPriceRangeTv.setVisibility(View.GONE);
    }

    public final void showPriceRange() {
        priceRangeSelectionStatus.setVisibility(View.VISIBLE);
        selectedPriceRangeTv.setVisibility(View.VISIBLE);
        // The label uses the thumbs' current whole-number values.
        selectedPriceRangeTv.setText(getString(R.string.price_range_format,
                priceRangeSeekbar.getSelectedMinValue().intValue(),
                priceRangeSeekbar.getSelectedMaxValue().intValue()));
    }

    private void onCleanCustomFilterClick(View view) {
        clearCustomFilter();
    }

    public final void setupCustomFilterListeners() {
        cleanCustomFilterBtn.setOnClickListener(this::onCleanCustomFilterClick);

        customFilterPageActionBack.setOnClickListener(this::onCustomFilterBackClick);
    }

    private void onCustomFilterBackClick(View view) {
        AnimationUtils.fadeOut(customFilterPage);
    }

    /**
     * Called by FilterValuesAdapter when a value is toggled: params are updated, the group list
     * redrawn and the products reloaded from page 1.
     */
    public final void onFilterValueChanged(Filter.FilterValue filterValue, boolean value) {
        params.modifyFilterParams(filterValue, value);
        filtersAdapter.notifyDataSetChanged();
        resetAndReload();
    }

    /**
     * Clears the group last opened by showCustomFilter, found through that adapter's taxonomy, so
     * it depends on showCustomFilter having run. Every value of groups with that slug is
     * unselected, its params removed, the page closed and the list reloaded.
     */
    public final void clearCustomFilter() {
        for (Filter filter : filters) {
            if (filter.slug.equals(filterValuesAdapter.taxonomy)) {
                for (Filter.FilterValue filterValue : filter.filterValues) {
                    filterValue.isSelected = false;
                }
            }
        }
        params.clearFilterParam(filterValuesAdapter.taxonomy);
        AnimationUtils.fadeOut(customFilterPage);
        filtersAdapter.notifyDataSetChanged();
        resetAndReload();
    }

    public final void onCategorySelected(Category category) {
        // A request already in flight is replaced, and its reply dropped.
        if (params.getCatId().get(0) != category.term_id) {
            params.setCatId(category.term_id, null);
            resetAndReload();
        }

        // An id of 0 stands for no category, as in loadFiltersForCategory, so the selection label
        // is hidden.
        if (category.term_id != 0) {
            selectedCategoryTv.setText(category.name);
            selectedCategoryTv.setVisibility(View.VISIBLE);
            catSelectionStatus.setVisibility(View.VISIBLE);
        } else {
            selectedCategoryTv.setVisibility(View.GONE);
            catSelectionStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the range 0 to maxPrice in 20 steps; with maxPrice 5000 each step is 250. The thumbs
     * are moved only when priceRangeInit is set, each start value followed by apply.
     */
    public final void setupPriceRange() {
        priceRangeSeekbar.setMinValue(0);
        priceRangeSeekbar.setMaxValue(maxPrice);
        priceRangeSeekbar.setSteps(maxPrice / 20f);

        if (priceRangeInit) {
            priceRangeSeekbar.setMinStartValue(0);
            priceRangeSeekbar.apply();
            priceRangeSeekbar.setMaxStartValue(maxPrice);
            priceRangeSeekbar.apply();
            priceRangeInit = false;
        }
    }

    /**
     * Opening fades in the filter page and the show-list button; closing also fades out the
     * category, price and custom sub-pages so none stays over the list, and switches the scroll
     * content's scrolling through AnimationUtils.
     */
    public final void setFiltersVisible(boolean value) {
        if (value) {
            AnimationUtils.fadeIn(filtersPage);
            AnimationUtils.fadeIn(showListBtnLyt);
            AnimationUtils.enableScrolling(nestedScrollContent);
        } else {
            AnimationUtils.fadeOut(filtersPage);
            AnimationUtils.fadeOut(filterByCatPage);
            AnimationUtils.fadeOut(filterByPricePage);
            AnimationUtils.fadeOut(customFilterPage);
            AnimationUtils.fadeOut(showListBtnLyt);
            AnimationUtils.disableScrolling(nestedScrollContent);
        }
    }

    /**
     * Same pattern as setFiltersVisible, for the sort page.
     */
    public final void setSortVisible(boolean value) {
        if (value) {
            AnimationUtils.fadeIn(sortingPage);
            AnimationUtils.enableScrolling(nestedScrollContent);
            AnimationUtils.fadeIn(showListBtnLyt);
        } else {
            AnimationUtils.fadeOut(sortingPage);
            AnimationUtils.fadeOut(showListBtnLyt);
            AnimationUtils.disableScrolling(nestedScrollContent);
        }
    }

    /**
     * Builds a fresh adapter on the chosen group's values list for each opening; its taxonomy is
     * what clearCustomFilter later uses to find the group.
     */
    public final void showCustomFilter(Filter filter) {
        filterValuesAdapter = new FilterValuesAdapter(context, filter.filterValues);
        filterItemsRv.setAdapter(filterValuesAdapter);

        filterValuesAdapter.setFilterValueListener(this::onFilterValueChanged);

        AnimationUtils.fadeIn(customFilterPage);
    }

    /**
     * The fragment lifecycle runs onAttach before onCreateView, so context is set by the time
     * initData builds adapters with it.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        context = ctx;
    }

    /**
     * Swaps the content and the second count label for the two loaders; hideLoading reverses every
     * step.
     */
    public final void showLoading() {
        dotedLoading.showNow();
        secondLoadingPb.setVisibility(View.VISIBLE);
        contentLyt.setVisibility(View.GONE);
        resultCountTv2.setVisibility(View.GONE);
    }

    public final void hideLoading() {
        dotedLoading.hideNow();
        secondLoadingPb.setVisibility(View.GONE);
        contentLyt.setVisibility(View.VISIBLE);
        resultCountTv2.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the field's current text as the query and reloads from page 1.
     */
    public final void performSearch() {
        String query = searchEt.getText().toString();
        params.setSearch(query);
        resetAndReload();
    }

    /**
     * Sets page 1 and empties and redraws the list before fetching, so old results vanish at once;
     * loadProducts then takes a new request number, which makes any reply still in flight be
     * dropped.
     */
    public final void resetAndReload() {
        params.setPage(1);
        products.clear();
        productsAdapter.notifyDataSetChanged();
        loadProducts(true);
    }

    /**
     * Resets params and the filter UI, then reloads once: through the in-stock switch's listener
     * when it was checked, else directly. The price thumbs follow the new maxPrice.
     */
    public final void clearAllFilters() {
        params.setCatId(0, null); // reset category filter
        params.clearFilterParam(null); // reset filter params
        params.setOnlyInStock(0); // reset only in stock switch
        params.setPriceRange(); // reset price range
        priceRangeInit = true;
        categoriesAdapter.clearSelection(); // reset category filter
        filtersAdapter.clearFilters(); // reset custom filters
        hidePriceRange();
        // Unchecking fires onOnlyInStockChanged, which reloads, so calling resetAndReload here as
        // well would fetch twice.
        if (onlyInStockSwitch.isChecked()) {
            onlyInStockSwitch.setChecked(false);
        } else {
            resetAndReload();
        }
        setFiltersVisible(false);
    }

    /**
     * Stores the sort, updates the button and ticks, and reloads from page 1.
     */
    public final void applySort(ProductSort sort) {
        params.setSortType(sort);
        updateSortUi(sort);
        resetAndReload();
    }

    /**
     * Maps each sort to its index in sortTickIcons and its button label; a constant with no case
     * keeps index 0 and leaves the label unchanged.
     */
    public final void updateSortUi(ProductSort sort) {
        int selectedIndex = 0;
        switch (sort) {
            case NEWEST:
                selectedIndex = 0;
                sortBtn.setText(getString(R.string.newest));
                break;
            case ALPHABETICAL:
                selectedIndex = 1;
                sortBtn.setText(getString(R.string.alphabetical));
                break;
            case BEST_SELLS:
                selectedIndex = 2;
                sortBtn.setText(getString(R.string.best_sells));
                break;
            case MOST_EXPENSIVE:
                selectedIndex = 3;
                sortBtn.setText(getString(R.string.most_expensive));
                break;
            case CHEAPEST:
                selectedIndex = 4;
                sortBtn.setText(getString(R.string.cheapest));
                break;
            case MOST_POPULAR:
                selectedIndex = 5;
                sortBtn.setText(getString(R.string.most_popular));
                break;
            case MOST_VISITED:
                selectedIndex = 6;
                sortBtn.setText(getString(R.string.most_visited));
                break;
        }

        // The chosen tick is shown and each other one hidden, so exactly one is visible.
        sortTickIcons.get(selectedIndex).setVisibility(View.VISIBLE);
        for (int i = 0; i < sortTickIcons.size(); i++) {
            if (i != selectedIndex) {
                sortTickIcons.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtils.hideKeyboard(context, searchEt);
            performSearch();
            return true;
        }
        return false;
    }
}
