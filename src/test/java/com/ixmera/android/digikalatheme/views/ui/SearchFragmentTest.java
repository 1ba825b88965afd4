/*
 * Drives SearchFragment inside the launched app. open navigates to it through the global search
 * action with chosen params. The tests then tap, drag and scroll its views and check counts,
 * lists, labels and the fragment's own loading, filters, products and params fields. Every check
 * comes after a helper has settled the UI and waited until loading is over and filters exist. The
 * scenarios cover text search and opening a result, each filter and clear all, sorting, a change
 * made while a page loads, a failed page retried by scrolling, and paging to the end.
 */
package com.ixmera.android.digikalatheme.views.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;
import com.ixmera.android.digikalatheme.views.activities.ProductActivity;

import java.io.IOException;
import java.util.List;

import ir.digisiklet.android.AppTest;
import ir.digisiklet.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchFragmentTest extends AppTest {
    /**
     * Set by open and read directly by the assertions.
     */
    private SearchFragment search;

    /** opens the search as the app does, and waits for its first page */
    private void open(GetProductsParams params) {
        // launch, nav, screenFragment, settle, until, view, texts, clickItem and offline are
        // inherited from AppTest.
        launch();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        // The params travel as the "params" Serializable argument, the same key that
        // CategoryFragmentTest reads back.
        nav.navigate(R.id.action_global_searchFragment, bundle);
        search = screenFragment();
        loaded();
    }

    private void loaded() {
        // A load counts as done only when loading is false and at least one filter is present.
        until(() -> !search.loading && search.filters.size() > 0);
        settle();
    }

    private void click(int id) {
        view(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String count() {
        return text(R.id.result_count_tv);
    }

    /**
     * Sends down, move and up at y 10 with one timestamp, sliding whatever sits under x from to x
     * to.
     */
    private void drag(View bar, float from, float to) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void textSearchShowsMatchesAndATapOpensTheProduct() {
        GetProductsParams params = new GetProductsParams();
        params.setSearch("giant");
        open(params);
        // Six products match, fewer than the 10 a page holds, so all six are listed at once.
        assertEquals("6 products", count());
        assertEquals("giant", ((TextView) view(R.id.search_et)).getText().toString());
        assertEquals(List.of("Giant ARX kids bike", "Giant cycling jersey", "Giant Contend road bike",
                "Giant bottle cage", "Giant Trance full suspension", "Giant Talon hardtail"), texts(view(R.id.productsRv)));

        // Position 3 is the bottle cage, whose name and price are then checked in the product
        // screen.
        clickItem(view(R.id.productsRv), 3);
        // The intent the search started is replayed in a fresh ProductActivity to check what it
        // carries.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        assertEquals("Giant bottle cage", ((TextView) product.findViewById(R.id.product_name)).getText().toString());
        assertEquals("320,000 Toman", ((TextView) product.findViewById(R.id.product_price)).getText().toString());
    }

    @Test
    public void eachFilterNarrowsAndClearAllRestores() {
        open(new GetProductsParams());
        // 24 is the unfiltered total, across all pages.
        assertEquals("24 products", count());
        click(R.id.filters_btn);

        click(R.id.filter_by_cats_btn);
        // The first category halves 24 to 12 and is echoed in selected_category_tv.
        clickItem(view(R.id.filter_cats_recyclerview), 0);
        loaded();
        assertEquals("12 products", count());
        assertEquals("Bicycles", text(R.id.selected_category_tv));
        click(R.id.filter_by_cat_action_back);

        click(R.id.filter_by_price_btn);
        assertEquals("0 Toman", text(R.id.min_price_tv));
        assertEquals("120,000,000 Toman", text(R.id.max_price_tv));
        View bar = view(R.id.price_range_seekbar);
        // Dragging the max thumb from the right edge to the middle halves the ceiling: 120,000,000
        // becomes 60,000,000, and the count falls from 12 to 8.
        drag(bar, bar.getWidth() - 1, bar.getWidth() / 2f);
        loaded();
        assertEquals("8 products", count());
        assertEquals("0 to 60,000,000", text(R.id.selected_price_range_tv));
        click(R.id.filter_by_price_range_action_back);

        chooseMerida();
        assertEquals("3 products", count());
        // The chosen taxonomy row stays marked as selected after coming back.
        assertEquals(true, ((RecyclerView) view(R.id.custom_filters_rv)).getChildAt(0).isSelected());

        // Clear all with the in-stock switch off reloads by itself, and the thumbs go back
        click(R.id.clean_filters);
        loaded();
        assertEquals("24 products", count());
        // Only the first page of 10 of the 24 is loaded again.
        assertEquals(10, search.products.size());
        assertEquals(View.GONE, view(R.id.selected_category_tv).getVisibility());
        assertEquals(View.GONE, view(R.id.selected_price_range_tv).getVisibility());
        assertEquals("120,000,000 Toman", text(R.id.max_price_tv));

        click(R.id.filters_btn);
        // With no category or price set, the brand alone gives 6; in stock only then cuts that to
        // 3.
        chooseMerida();
        assertEquals("6 products", count());
        click(R.id.only_instock_switch);
        loaded();
        assertEquals(List.of("Merida Matts J kids bike", "Merida cycling shorts", "Merida One-Forty full suspension"),
                texts(view(R.id.productsRv)));

        // with the switch on, Clear all reloads once, through the switch
        click(R.id.clean_filters);
        loaded();
        assertEquals("24 products", count());
        assertEquals(10, search.products.size());
    }

    /**
     * Opens the first taxonomy and picks its third value, which the assertions count as Merida,
     * then waits for the reload and goes back.
     */
    private void chooseMerida() {
        clickItem(view(R.id.custom_filters_rv), 0);
        clickItem(view(R.id.filter_items_rv), 2);
        loaded();
        click(R.id.custom_filter_page_action_back);
    }

    @Test
    public void sortReordersAndMovesTheTick() {
        open(new GetProductsParams());
        assertEquals(View.VISIBLE, view(R.id.newest_tick_ic).getVisibility());
        click(R.id.sort_btn);
        click(R.id.sort_cheapest_btn);
        loaded();
        assertEquals(List.of("Giant bottle cage", "Shimano disc brake pads", "Merida saddle bag"),
                texts(view(R.id.productsRv)).subList(0, 3));
        assertEquals("Cheapest", ((TextView) view(R.id.sort_btn)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.cheapest_tick_ic).getVisibility());
        assertEquals(View.GONE, view(R.id.newest_tick_ic).getVisibility());
    }

    /**
     * The sort and category clicks go out with no settle between them, so the category change
     * lands while the sorted page is still loading. The end state must hold both changes: 12
     * products, cheapest first, one page loaded.
     */
    @Test
    public void aChangeWhileAPageLoadsReplacesIt() {
        open(new GetProductsParams());
        click(R.id.filters_btn);
        click(R.id.filter_by_cats_btn);
        RecyclerView cats = view(R.id.filter_cats_recyclerview);
        // Waits until the first category row is bound so it can be clicked directly.
        until(() -> cats.findViewHolderForAdapterPosition(0) != null);
        view(R.id.sort_cheapest_btn).performClick();
        cats.findViewHolderForAdapterPosition(0).itemView.performClick();
        loaded();
        assertEquals("12 products", count());
        assertEquals(10, search.products.size());
        assertEquals("Merida Matts J kids bike", search.products.get(0).name);
        // page is the next page to request, so one loaded page of 10 gives 2.
        assertEquals(2, search.params.getPage());
    }

    @Test
    public void aFailedPageLoadsOnTheNextScroll() throws IOException {
        open(new GetProductsParams());
        NestedScrollView scroll = view(R.id.nestedScrollContent);
        // The scroll to the bottom runs inside offline, after which the more-items spinner must be
        // hidden.
        offline(() -> scroll.scrollTo(0, scroll.getChildAt(0).getHeight()));
        assertEquals(View.GONE, view(R.id.moreItemPb).getVisibility());
        // Scrolling up and down again triggers the retry; 20 shows that page two was added once.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        loaded();
        assertEquals(20, search.products.size());
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilTheLast() {
        open(new GetProductsParams());
        NestedScrollView scroll = view(R.id.nestedScrollContent);
        // With pages of 10 the sizes run 10, 20, 24; a third scroll at the last page adds nothing.
        for (int shown : new int[] {20, 24, 24}) {
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            loaded();
            assertEquals(shown, search.products.size());
        }
        // Three pages loaded, so the next page reads 4.
        assertEquals(4, search.params.getPage());
    }
}
