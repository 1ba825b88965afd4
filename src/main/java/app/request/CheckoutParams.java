/*
 * Carries a context, the CheckoutData to submit and the CheckoutCallback that receives the outcome
 * as one ApiTask; the fields are final, assigned once in the constructor and not null-checked.
 */
package app.request;

import android.content.Context;

import app.api.ApiTask;
import app.request.api.callback.CheckoutCallback;

import com.ixmera.android.digikalatheme.network.networkModels.CheckoutData;

public final class CheckoutParams implements ApiTask {
    public final Context context;
    public final CheckoutData checkoutData;
    public final CheckoutCallback callback;

    public CheckoutParams(Context context, CheckoutData checkoutData, CheckoutCallback callback) {
        this.context = context;
        this.checkoutData = checkoutData;
        this.callback = callback;
    }
}
