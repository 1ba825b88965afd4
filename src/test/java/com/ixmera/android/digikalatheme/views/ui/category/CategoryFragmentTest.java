/*
 * Checks the category tab of the launched app: its category and brand lists, where each kind of
 * category row leads, how the brand list and search box open the search, and how the shared
 * categories LiveData is observed. Each test starts only once the brand list has rows. Navigation
 * is checked through the destination on top and the params stored in its arguments.
 */
package com.ixmera.android.digikalatheme.views.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.theme.core.viewmodels.CategoryViewModel;

import com.ixmera.android.digikalatheme.models.Category;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;

import java.util.List;

import ir.digisiklet.android.AppTest;
import ir.digisiklet.android.R;

import org.junit.Before;
import org.junit.Test;

public class CategoryFragmentTest extends AppTest {

    @Before
    public void launchApp() {
        launch();
        // Brands fill in after the screen appears, so tests wait for brands_rv to have rows.
        until(() -> ((RecyclerView) view(R.id.brands_rv)).getChildCount() > 0);
    }

    private GetProductsParams searchParams() {
        // Fails unless the search is on top, then returns the params it was opened with.
        assertEquals(R.id.searchFragment, nav.getCurrentDestination().getId());
        return (GetProductsParams) nav.getCurrentBackStackEntry().getArguments().getSerializable("params");
    }

    private void back() {
        nav.popBackStack();
        // The view can be missing right after popping, hence the null check before counting rows.
        until(() -> view(R.id.categories_rv) != null && ((RecyclerView) view(R.id.categories_rv)).getChildCount() > 0);
    }

    @Test
    public void showsCategoriesWithTheBrandsOfTheFirst() {
        RecyclerView categories = view(R.id.categories_rv);
        // All 11 categories are in the adapter, even if fewer are drawn.
        assertEquals(11, categories.getAdapter().getItemCount());
        assertEquals(List.of("Bicycles", "Mountain bikes"), texts(categories).subList(0, 2));
        assertEquals(List.of("Trek", "Merida", "Giant"), texts(view(R.id.brands_rv)));

        // Choosing position 6 in the popular-brands strip replaces the three brands with that
        // category's two.
        clickItem(view(R.id.popular_brands_cats_rv), 6);
        until(() -> texts(view(R.id.brands_rv)).size() == 2);
        assertEquals(List.of("Schwalbe", "Shimano"), texts(view(R.id.brands_rv)));
    }

    @Test
    public void categoryOpensItsSubCategoriesOrTheSearch() {
        // Rows 9 and 4 go straight to the search, each with its own id as the only category.
        clickItem(view(R.id.categories_rv), 9);
        assertEquals(List.of(3), searchParams().getCatId());
        back();

        clickItem(view(R.id.categories_rv), 4);
        assertEquals(List.of(12), searchParams().getCatId());
        back();

        clickItem(view(R.id.categories_rv), 0);
        // Row 0's sub-categories show without waiting, while row 1's screen must wait for its two
        // rows to arrive.
        assertEquals(R.id.subCategoryFragment2, nav.getCurrentDestination().getId());
        assertEquals(List.of("Mountain bikes", "Road bikes", "Kids bikes"), texts(screen()));
        back();

        clickItem(view(R.id.categories_rv), 1);
        assertEquals(R.id.subCatDetailFragment, nav.getCurrentDestination().getId());
        until(() -> ((RecyclerView) screen()).getChildCount() == 2);
        assertEquals(List.of("Hardtail", "Full suspension"), texts(screen()));
        clickItem(screen(), 0);
        // A sub-category tap searches with that child's id, 111, alone.
        assertEquals(List.of(111), searchParams().getCatId());
    }

    @Test
    public void theCategoriesAreObservedOnlyByTheViewShownAndMayComeEmpty() {
        // The view model comes from the activity's provider, so this is the same LiveData the
        // category screen uses.
        MutableLiveData<List<Category>> categories = new ViewModelProvider(activity).get(CategoryViewModel.class).categories;
        clickItem(view(R.id.categories_rv), 9);
        // With the search on top, nothing observes the categories any more.
        assertFalse(categories.hasObservers());
        back();
        // An empty list pushed after coming back leaves the brands shown for the first category as
        // they were.
        categories.setValue(List.of());
        settle();
        assertEquals(List.of("Trek", "Merida", "Giant"), texts(view(R.id.brands_rv)));
    }

    @Test
    public void brandAndSearchBoxOpenTheSearch() {
        clickItem(view(R.id.brands_rv), 0);
        // Brand row 0 becomes the search filter pa_brand:2.
        assertEquals("pa_brand:2", searchParams().getFiltersQuery());
        back();

        EditText search = view(R.id.search_et);
        search.setText("giant");
        // The search action carries the text and keeps the default category [0].
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("giant", searchParams().getSearch());
        assertEquals(List.of(0), searchParams().getCatId());
    }
}
