/*
 * Shows a message to the user as a long toast; ErrorHandler uses it.
 */
package app.shop.theme.core.helpers;

import android.content.Context;
import android.widget.Toast;

public final class Tools {

    private Tools() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
