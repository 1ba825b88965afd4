/*
 * Shows a shop category screen with a category list, a second list of the same categories used to
 * pick a brand group, a four-column brand grid and a search field. The view model comes from the
 * activity. Its category LiveData fills the shared categories list, then triggers a brand load for
 * the first category. Brand lists come from BrandsRepository and replace the grid contents in
 * place, with a progress bar shown while a request is pending. Category taps, brand taps and the
 * search action each navigate, mostly to the search screen with a serialized GetProductsParams
 * under the key "params".
 */
package com.ixmera.android.digikalatheme.views.ui.category;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ixmera.android.digikalatheme.models.Brand;
import com.ixmera.android.digikalatheme.models.Category;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import ir.digisiklet.android.R;

import app.shop.theme.core.adapters.PopularBrandsAdapter;
import app.shop.theme.core.adapters.BrandsAdapter;
import app.shop.theme.core.adapters.CategoriesAdapter;
import app.request.BrandsRepository;
import app.request.api.callback.BrandCallback;
import app.shop.theme.core.errors.ErrorHandler;
import app.shop.theme.core.utils.AppUtils;
import app.shop.theme.core.utils.HorizontalDividerItemDecoration;
import app.shop.theme.core.utils.VerticalDividerItemDecoration;
import app.shop.theme.core.viewmodels.CategoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements
    TextView.OnEditorActionListener {

    /**
     * Scoped to the activity, so any fragment of that activity asking for CategoryViewModel gets
     * this same instance and its data.
     */
    public CategoryViewModel viewModel;

    /**
     * Shared by both category adapters and filled in place, so both adapters always show the same
     * items.
     */
    public List<Category> categories = new ArrayList<>();
    /**
     * Handed to brandsAdapter once; each brand answer clears and refills this same list rather
     * than replacing the reference.
     */
    public List<Brand> brands = new ArrayList<>();

    public CategoriesAdapter categoriesAdapter;
    public BrandsAdapter brandsAdapter;

    public RecyclerView categoriesRecycler;
    public RecyclerView popularBrandsRecycler;
    public RecyclerView brandsRecycler;

    public PopularBrandsAdapter popularBrandsAdapter;

    public EditText searchEditText;

    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so the adapters and repository
     * calls built later receive a non-null value.
     */
    public Context context;

    public ProgressBar brandsProgressBar;

    public View view;

    public LinearLayout wholeView;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);
    }

    public DilatingDotsProgressBar dottedLoadingBar;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, container, false);
        // Views must be looked up first, because setupAdapters attaches adapters to them and wires
        // their listeners.
        this.initViews();
        this.setupAdapters();
        return view;
    }

    public final void initViews () {
        dottedLoadingBar = view.findViewById(R.id.doted_loading);
        wholeView = view.findViewById(R.id.whole_view);
        categoriesRecycler = view.findViewById(R.id.categories_rv);
        popularBrandsRecycler = view.findViewById(R.id.popular_brands_cats_rv);
        brandsRecycler = view.findViewById(R.id.brands_rv);
        brandsProgressBar = view.findViewById(R.id.popularBrandsPb);
        searchEditText = view.findViewById(R.id.search_et);
    }

    public final void setupAdapters () {
        categoriesAdapter = new CategoriesAdapter(categories, context);
        categoriesRecycler.setAdapter(categoriesAdapter);

        //brands adapter -----------------------------
        popularBrandsAdapter = new PopularBrandsAdapter(context, categories, 0);
        // Reads the same categories list as categoriesAdapter, but a tap here reloads brands
        // instead of navigating.
        popularBrandsRecycler.setAdapter(popularBrandsAdapter);

        //load data -------------------------------------
        this.loadCategories();

        //click listener ----------------------------------
        this.setupListeners();

        // Four columns, with the divider drawable drawn between both rows and columns of the brand
        // grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        HorizontalDividerItemDecoration eightItemGridHorizontalDividerItemDecorator =
            new HorizontalDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        VerticalDividerItemDecoration eightItemGridVerticalDividerItemDecorator =
            new VerticalDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider));

        brandsRecycler.setLayoutManager(gridLayoutManager);
        brandsRecycler.addItemDecoration(eightItemGridHorizontalDividerItemDecorator);
        brandsRecycler.addItemDecoration(eightItemGridVerticalDividerItemDecorator);

        //make brands
        brandsAdapter = new BrandsAdapter(context, brands);
        brandsRecycler.setAdapter(brandsAdapter);

        //set brands item click
        brandsAdapter.setOnItemClickListener((brand, i) -> {
            // A brand tap opens the search screen through AppUtils with the tapped brand.
            AppUtils.navigateWithBrand(this, brand, R.id.action_global_searchFragment);
        });
    }

    /**
     * Picks one of four destinations from parent and sub. A category with parent 0 and, say, three
     * subs opens the sub-category screen with the whole Category. One with a nonzero parent and
     * subs opens the sub-category detail screen with only term_id as a string. Either kind without
     * subs goes straight to search, filtered by term_id.
     */
    public final void onItemClick (Category category) {
        if (category.parent != 0) {
            List<Category> sub = category.sub;
            // A null sub list is treated the same as an empty one.
            if (sub != null && sub.size() > 0) {
                AppUtils.navigateWithCategory(this, R.id.action_global_subCatDetailFragment, null,
                    String.valueOf(category.term_id));
            } else {
                GetProductsParams params = new GetProductsParams();
                params.setCatId(category.term_id, null);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", params);
                NavHostFragment.findNavController(this).navigate(R.id.action_global_searchFragment, bundle);
            }
        } else {
            List<Category> sub = category.sub;
            if (sub != null && sub.size() > 0) {
                AppUtils.navigateWithCategory(this, R.id.action_categoryFragment_to_subCategoryFragment2, category, null);
            } else {
                GetProductsParams params = new GetProductsParams();
                params.setCatId(category.term_id, null);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", params);
                NavHostFragment.findNavController(this).navigate(R.id.action_global_searchFragment, bundle);
            }
        }
    }

    public final void setupListeners () {
        //cat item click listener --------------------------------
        this.categoriesAdapter.setOnItemClickListener((view, category, i) -> {
            onItemClick(category);
        });

        //popular brand item click listener ----------------------------
        this.popularBrandsAdapter.setOnItemClickListener((view, category, i) -> {
            onCategoryItemClick(view, category, i);
        });

        //search field
        this.searchEditText.setOnEditorActionListener(this);
    }

    /**
     * The view and position are ignored. Only the category's term_id is used, and the brand grid
     * is reloaded for it.
     */
    private void onCategoryItemClick (View view, Category category, int i) {
        this.loadBrands(category.term_id);
    }

    public final void loadCategories () {

        // Hides the content and starts the dotted loader until the first category list arrives.
        // The observer goes with this view, so a rebuilt view does not leave one behind.
        this.hideWholeView();
        // LiveData delivers only while the view lifecycle is at least started, so this callback
        // cannot run before setupAdapters has created brandsAdapter below.
        this.viewModel.categories.observe(getViewLifecycleOwner(), (categories) -> {
            // Only the first non-empty emission is copied. Once the list holds items, later
            // emissions leave it unchanged, which also keeps a rebuilt view from appending
            // duplicates. If the first emission is empty, the next one fills the list.
            if (this.categories.size() == 0) {
                this.categories.addAll(categories);
                this.categoriesAdapter.notifyDataSetChanged();
                this.popularBrandsAdapter.notifyDataSetChanged();

            }

            // The loader is hidden on every emission, including an empty one.
            this.showWholeView();
            // Brands are first loaded for the first category in the emitted list; an empty list
            // has none to load.
            if (categories.size() > 0) {
                loadBrands(categories.get(0).term_id);
            }
        });
    }

    public final void loadBrands (int catId) {
        // The progress bar replaces the brand grid until the answer swaps them back.
        this.showBrandsLoading();

        BrandsRepository.getBrandsByCategory(context, catId, new BrandCallback() {

            @Override
            public void onSuccess (List<Brand> brands) {
                // Clearing before adding replaces the grid contents. If two requests overlap,
                // whichever answer arrives last is what stays shown.
                CategoryFragment.this.brands.clear();

                CategoryFragment.this.brands.addAll(brands);
                brandsAdapter.notifyDataSetChanged();

                hideBrandsLoading();
            }

            @Override
            public void onFailure () {
                // On failure the previous brands stay in the list, and the grid is shown again
                // before the error appears.
                hideBrandsLoading();
                ErrorHandler.showError(context);
            }
        });
    }

    public final void showBrandsLoading () {
        this.brandsProgressBar.setVisibility(View.VISIBLE);
        this.brandsRecycler.setVisibility(View.GONE);
    }

    public final void hideBrandsLoading () {
        this.brandsProgressBar.setVisibility(View.GONE);
        this.brandsRecycler.setVisibility(View.VISIBLE);
    }

    public final void hideWholeView () {
        wholeView.setVisibility(View.GONE);
        dottedLoadingBar.showNow();
    }

    public final void showWholeView () {
        wholeView.setVisibility(View.VISIBLE);
        dottedLoadingBar.hideNow();
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Sets only non-empty filters. For example, searchProducts("shoes", 0) sets the search text
     * but no category, and an empty search with catId 0 navigates with empty params. search must
     * not be null, since equals is called on it.
     */
    public final void searchProducts (String search, int catId) {
        GetProductsParams params = new GetProductsParams();

        if (!search.equals("")) {
            params.setSearch(search);
        }

        if (catId != 0) {
            params.setCatId(catId, null);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        NavHostFragment.findNavController(this).navigate(R.id.action_global_searchFragment, bundle);
    }

    @Override
    public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled, and returning true consumes it. Any other
        // action returns false and keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtils.hideKeyboard(context, searchEditText);
            searchProducts(searchEditText.getText().toString(), 0);
            // Cleared only after the text has been read into the search params.
            searchEditText.setText("");
            return true;
        }
        return false;
    }
}
