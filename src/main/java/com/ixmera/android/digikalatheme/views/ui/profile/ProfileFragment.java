/*
 * Inflates the profile layout and asks BrandsRepository.getUserInfo for the account behind the
 * token that SessionManager stores. The reply fills the user line through the user_format string,
 * with email and phone, or shows the shared error when no details come back.
 */
package com.ixmera.android.digikalatheme.views.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.request.BrandsRepository;
import app.shop.theme.core.errors.ErrorHandler;
import app.shop.theme.core.utils.SessionManager;
import ir.digisiklet.android.R;

/**
 * The signed-in user, as the shop knows them.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView user = view.findViewById(R.id.user_tv);
        // The view is returned before this reply arrives, so the line is empty until then.
        BrandsRepository.getUserInfo(requireContext(), new SessionManager(requireContext()).getToken(), details -> {
            if (details == null) {
                ErrorHandler.showError(user.getContext());
            } else {
                user.setText(getString(R.string.user_format, details.email, details.phone));
            }
        });
        return view;
    }
}
