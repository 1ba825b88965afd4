/*
 * Sends one product query through BrandsRepository.getProducts with every kind of constraint at
 * once: text, one category, a price range, two values of one filter, in-stock only and
 * cheapest-first. It then checks the products, counts, price ceiling and brands in the answer.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ixmera.android.digikalatheme.models.Brand;
import com.ixmera.android.digikalatheme.models.Filter;
import com.ixmera.android.digikalatheme.models.Product;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsResponse;

import java.util.ArrayList;
import java.util.List;

import app.request.api.callback.ProductCallback;
import app.request.sort.ProductSort;
import ir.digisiklet.android.AppTest;

import org.junit.Test;

public class BrandsRepositoryTest extends AppTest {

    @Test
    public void productsQueryCombinesEveryFilter() {
        GetProductsParams params = new GetProductsParams();
        params.setSearch("bike");
        params.setCatId(1, null);
        params.setPriceRange("8000000", "80000000");
        Filter.FilterValue red = new Filter.FilterValue();
        red.taxonomy = "pa_color";
        red.term_id = 32;
        Filter.FilterValue black = new Filter.FilterValue();
        black.taxonomy = "pa_color";
        black.term_id = 31;
        // Both values share pa_color, so they merge into one filter in the order added:
        // "pa_color:32,31".
        params.modifyFilterParams(red, true);
        params.modifyFilterParams(black, true);
        params.setOnlyInStock(1);
        // CHEAPEST gives orderby price with ASC order, so the names are expected in rising price.
        params.setSortType(ProductSort.CHEAPEST);
        List<GetProductsResponse> answers = new ArrayList<>();
        BrandsRepository.getProducts(RuntimeEnvironment.getApplication(), params, new ProductCallback() {
            @Override
            public void onSuccess(GetProductsResponse response) {
                answers.add(response);
            }

            @Override
            public void onError() {
                // Any error reply counts as a test failure.
                throw new AssertionError("the shop failed");
            }
        });
        // The callback arrives asynchronously; until waits until it has stored the answer.
        until(() -> !answers.isEmpty());
        GetProductsResponse response = answers.get(0);
        List<String> names = new ArrayList<>();
        for (Product product : response.products) {
            names.add(product.name);
        }
        assertEquals(List.of("Giant ARX kids bike", "Trek Domane road bike"), names);
        assertEquals(2, response.totalCount);
        assertEquals(1, response.pages);
        assertEquals("75000000", response.maxPrice);
        List<String> brands = new ArrayList<>();
        for (Brand brand : response.brands) {
            brands.add(brand.name);
        }
        // Three brands are expected while only two products come back, so the brand list does not
        // follow from the listed products alone.
        assertEquals(List.of("Giant", "Trek", "Merida"), brands);
        // Each brand carries pa_brand, the same slug that a brand tap puts in the search filters.
        assertTrue(response.brands.stream().allMatch(b -> b.taxonomy.equals("pa_brand")));
    }
}
