/*
 * Builds a vertical RecyclerView in code, backed by a list held on the fragment. The list is
 * filled one of two ways: at once from the sub list of a "category" argument, or later from
 * BrandsRepository.getCategory using the "id" argument. Tapping a row builds fresh search params
 * holding only that row's term_id and navigates to the search through the global action.
 */
package com.ixmera.android.digikalatheme.views.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmera.android.digikalatheme.models.Category;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;

import java.util.ArrayList;
import java.util.List;

import app.request.BrandsRepository;
import app.request.api.callback.CategoriesCallback;
import app.shop.theme.core.adapters.CategoriesAdapter;
import app.shop.theme.core.errors.ErrorHandler;
import app.shop.theme.core.utils.AppUtils;
import ir.digisiklet.android.R;

/**
 * The sub-categories of the handed category, or of the category with the handed id; a tap opens
 * the search for that category.
 */
public class SubCategoryFragment extends Fragment {
    /**
     * Held by the fragment rather than the view, so a recreated view reuses the rows already
     * loaded and skips both loads.
     */
    private final List<Category> categories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        CategoriesAdapter adapter = new CategoriesAdapter(categories, requireContext());
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((view, category, i) -> {
            GetProductsParams params = new GetProductsParams();
            // Null ids make term_id the only category, replacing the default [0].
            params.setCatId(category.term_id, null);
            AppUtils.navigateWithParams(this, R.id.action_global_searchFragment, params);
        });
        Category category = (Category) requireArguments().getSerializable("category");
        // The Category argument takes precedence over the "id" argument, and neither is used while
        // rows are already present.
        if (categories.isEmpty() && category != null) {
            // No notify call is needed here, because the rows are added before the view is
            // returned and laid out.
            categories.addAll(category.sub);
        } else if (categories.isEmpty()) {
            BrandsRepository.getCategory(requireContext(), requireArguments().getString("id"), new CategoriesCallback() {
                @Override
                public void onSuccess(List<Category> sub) {
                    categories.addAll(sub);
                    // This reply arrives after the view is returned, so the adapter must be told
                    // the data changed.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError() {
                    // Uses the list's context, where requireContext would throw once the fragment
                    // is detached.
                    ErrorHandler.showError(list.getContext());
                }
            });
        }
        return list;
    }
}
