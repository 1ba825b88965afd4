package app.shop.theme.core.errors;

import android.content.Context;

import app.shop.theme.core.helpers.Tools;
import ir.digisiklet.android.R;

public final class ErrorHandler {

    private ErrorHandler() {
    }

    /** tells the user the shop could not be reached */
    public static void showError(Context context) {
        // The text comes from the connection_error string and shows as a long toast.
        Tools.showToast(context, context.getString(R.string.connection_error));
    }
}
