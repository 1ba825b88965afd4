/*
 * Shows a grid of on-sale products from BrandsRepository and adds one more page to it each time
 * the user scrolls to the bottom. onCreateView sets the status bar colour, binds the views, and
 * sets up the back button, the adapter with its two-span loading footer, and the scroll listener.
 * It then loads page 1 if the list is empty. The scroll listener and the load callbacks share
 * loading, currentPage, totalPages and hasMore, which keep requests from overlapping and stop
 * paging after an empty page. onStop sets the status bar back to white.
 */
package com.ixmera.android.digikalatheme.views.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.ixmera.android.digikalatheme.models.Product;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsResponse;

import app.shop.theme.core.adapters.ProductsAdapter;
import app.request.BrandsRepository;
import app.request.api.callback.ProductCallback;
import app.shop.theme.core.utils.HorizontalDividerItemDecoration;
import app.shop.theme.core.utils.VerticalDividerItemDecoration;
import app.shop.theme.core.utils.AppUtils;
import app.shop.theme.core.errors.ErrorHandler;

import ir.digisiklet.android.R;

import java.util.ArrayList;
import java.util.List;

public class AmazingOffersFragment extends Fragment {

    public RecyclerView amazingOffers;
    public ProductsAdapter adapter;
    /**
     * The one list handed to the adapter: each page's items are appended here and the whole list
     * is passed in again. onCreateView does not clear it, so a view rebuilt on the same fragment
     * instance shows the items it already has.
     */
    public List<Product> products = new ArrayList<>();
    public ProgressBar progressBar;
    /**
     * True from the start of a request until its callback runs. While it is set, the scroll
     * listener starts no new load.
     */
    public boolean loading = false;
    /**
     * The next page to request, starting at 1. The scroll listener raises it before each follow-up
     * load, and a failed follow-up load lowers it again.
     */
    public int currentPage = 1;
    /**
     * Taken from the pages count of the last non-empty response. Example: with totalPages 3 and
     * currentPage 3, the guard still passes, so a scroll raises currentPage to 4 and requests page
     * 4.
     */
    public int totalPages = 1;
    /**
     * Cleared once a page comes back with no products. After that, scrolling to the end loads
     * nothing more.
     */
    public boolean hasMore = true;
    public ImageButton backBtn;
    public View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_amazing_offers, container, false);

        // The base colour stays on the status bar while this screen is shown. onStop replaces it
        // with white.
        Window window = requireActivity().getWindow();

// draw the status bar background:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.base_color));


        bindViews();

        setupViews();

        return rootView;
    }


    @Override
    public void onStop() {
        super.onStop();

        Window window = requireActivity().getWindow();

// draw the status bar background:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


// finally change the color
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.white));
    }

    public final void bindViews() {
        amazingOffers = rootView.findViewById(R.id.amazing_offers_rv);
        progressBar = rootView.findViewById(R.id.amazing_offers_pb);
        backBtn = rootView.findViewById(R.id.back_btn);
    }

    public final void setupViews() {
        setupBackButton();
        setupRecycler();
        setupScrollListener();
        // Only an empty list triggers the first load. A rebuilt view whose list already holds
        // items just rebinds them through setupRecycler.
        if (products.size() <= 0)
            loadProducts(true);
    }

    public final void setupBackButton() {
        backBtn.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        NavHostFragment.findNavController(this).navigateUp();
    }


    public final void setupScrollListener() {

        // set on scrollChange
        amazingOffers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getChildCount() > 0) {
                    // Only the last attached child is measured, so this checks whether the bottom
                    // of the shown rows has come into view.
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // Example: a last child whose bottom is at 1200, in a view 1200 high with
                    // scrollY 0, gives 0, which counts as reaching the end.
                    int distanceToEnd = (lastChild.getBottom() - (recyclerView.getHeight() + recyclerView.getScrollY()));

                    // A new page is requested only when the end is reached, more pages may remain,
                    // and no request is running.
                    if (distanceToEnd <= 0 && hasMore && !loading && currentPage <= totalPages) {
                        currentPage++;

                        // loadProducts(false) calls adapter.showLoading() again; the footer still
                        // shows once.
                        adapter.showLoading();

                        loadProducts(false);
                    }
                }
            }
        });

    }

    public final void setupRecycler() {
        adapter = new ProductsAdapter(requireContext());
        adapter.setProducts(products);

        amazingOffers.addItemDecoration(new HorizontalDividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.divider)));
        amazingOffers.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.divider)));


        amazingOffers.setAdapter(adapter);

        // The grid manager must come from the layout XML. Without one, setup stops with an
        // AssertionError.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) amazingOffers.getLayoutManager();

        if (gridLayoutManager != null) {
            // Products take one span each and the loading footer takes two.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the loading footer takes two spans
                    return adapter.getItemViewType(position) == ProductsAdapter.LOADING ? 2 : 1;
                }
            });
        } else {
            throw new AssertionError();
        }

        // A tap on a product opens it through AppUtils with an empty third argument.
        adapter.setOnProductClickListener(product -> openProductDetail(product));
    }


    private void openProductDetail(Product product) {
        AppUtils.openProduct(requireContext(), product, "");
    }


    /**
     * firstTime picks the full-screen progress bar over the list footer, and on failure it decides
     * whether currentPage is rolled back.
     */
    public final void loadProducts(boolean firstTime) {

        if(firstTime)
            showProgress();
        else
            adapter.showLoading();

        // Set before the request is sent, so scroll events during the request start no second
        // load.
        loading = true;


        // The request asks for currentPage as it stands now, already raised by the scroll listener
        // for follow-up pages.
        BrandsRepository.getOnSaleProducts(requireContext(), currentPage, new ProductCallback() {
            @Override
            public void onSuccess(GetProductsResponse response) {

                loading = false;

                if (firstTime)
                    showRecycler();
                else
                    adapter.hideLoading();

                // An empty page leaves the list and totalPages as they were and ends paging.
                if (response.products.size() > 0) {
                    products.addAll(response.products);

                    adapter.setProducts(products);
                    // totalPages is refreshed from every non-empty page, so the guard in the
                    // scroll listener follows the server's latest count.
                    totalPages = response.pages;
                } else {
                    hasMore = false;
                }
            }

            // A follow-up page has raised currentPage already; it goes back, so a later scroll
            // asks for the failed page again.
            @Override
            public void onError() {

                if (firstTime)
                    showRecycler();
                else {
                    adapter.hideLoading();
                    currentPage--;
                }

                // Cleared only after the spinner or footer is hidden and the page is rolled back,
                // so the next scroll starts from a consistent state.
                loading = false;

                // The user may have left this screen by now, and a toast needs it attached.
                if (isAdded())
                    ErrorHandler.showError(requireContext());
            }
        });
    }


    /**
     * The progress bar and the list are never shown together; showRecycler is the reverse of this.
     */
    public final void showProgress() {

        progressBar.setVisibility(View.VISIBLE);
        amazingOffers.setVisibility(View.GONE);

    }

    public final void showRecycler() {

        progressBar.setVisibility(View.GONE);
        amazingOffers.setVisibility(View.VISIBLE);

    }
}
