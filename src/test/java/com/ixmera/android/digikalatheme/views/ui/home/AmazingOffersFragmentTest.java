/*
 * Drives the amazing-offers list against the local ShopServer. open() shows the tab and waits for
 * the first page. Each test then scrolls the RecyclerView far down to ask for the next page, and
 * reads the fragment's loading, hasMore and currentPage fields to check three things: paging to
 * the end, retrying after the server could not be reached, and leaving while a page loads.
 */
package com.ixmera.android.digikalatheme.views.ui.home;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import ir.digisiklet.android.AppTest;
import ir.digisiklet.android.R;

import org.junit.Test;

public class AmazingOffersFragmentTest extends AppTest {

    private AmazingOffersFragment offers;
    private RecyclerView list;

    private void open() {
        launch();
        tab(R.id.amazingOffersFragment);
        offers = screenFragment();
        list = view(R.id.amazing_offers_rv);
        until(() -> !offers.loading);
        settle();
    }

    @Test
    public void pagesOnScrollUntilAnEmptyPageAndGoesBack() {
        open();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(List.of("Giant Talon hardtail", "Merida Big Nine hardtail"), texts(list).subList(0, 2));

        list.scrollBy(0, 10_000);
        // Right after the scroll, one extra row of view type 1 sits at the end while the next page
        // loads. When that page arrives the row is replaced: 10 + 5 = 15 rows, the last of type 0.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(10));
        until(() -> !offers.loading);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(14));

        list.scrollBy(0, 10_000);
        until(() -> !offers.loading);
        assertEquals(false, offers.hasMore);
        // A scroll after the empty page must not ask again, so the count stays 15 and currentPage
        // stays 3.
        list.scrollBy(0, 10_000);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(3, offers.currentPage);

        view(R.id.back_btn).performClick();
        settle();
        assertEquals(R.id.categoryFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aFailedPageLoadsOnTheNextScrollAndIsDroppedOnceTheUserLeft() throws IOException {
        open();
        // This scroll fails while the port answers nothing, and no row is added. Scrolling up and
        // down again retries the same page.
        offline(() -> list.scrollBy(0, 10_000));
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, -10_000);
        list.scrollBy(0, 10_000);
        until(() -> !offers.loading);
        assertEquals(15, list.getAdapter().getItemCount());

        settle();
        offline(() -> {
            list.scrollBy(0, 10_000);
            assertEquals(true, offers.loading);
            tab(R.id.categoryFragment);
            settle();
        });
        until(() -> !offers.loading);
        assertEquals(R.id.categoryFragment, nav.getCurrentDestination().getId());
    }
}
