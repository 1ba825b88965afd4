/*
 * Wraps each shop request in one shared pattern: a lazily built Retrofit ApiService makes the
 * call, enqueue sorts the outcome, and each public method adapts the result to its callback type.
 * Every answer and every error arrives on the main thread, because the service's callback executor
 * posts to the main looper. The first call needs a Context only to read the base URL, and later
 * calls reuse the same service. Success means a 2xx reply with a body; anything else takes the
 * error path, carrying either the response or null.
 */
package app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixmera.android.digikalatheme.models.UserDetails;
import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginData;
import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginResponse;
import com.ixmera.android.digikalatheme.network.networkModels.AppOptions;
import com.ixmera.android.digikalatheme.network.networkModels.ForgotPassData;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsParams;
import com.ixmera.android.digikalatheme.network.networkModels.LoginData;
import com.ixmera.android.digikalatheme.network.networkModels.ModifyPassResponse;
import com.ixmera.android.digikalatheme.network.networkModels.RegisterData;
import com.ixmera.android.digikalatheme.network.networkModels.VerifyPhoneData;

import java.util.Locale;
import java.util.function.Consumer;

import app.api.ApiService;
import app.request.api.callback.AdvanceLoginCallback;
import app.request.api.callback.BrandCallback;
import app.request.api.callback.CategoriesCallback;
import app.request.api.callback.FiltersCallback;
import app.request.api.callback.ProductCallback;
import app.request.api.callback.RegisterCallback;
import app.request.api.callback.TokenCallback;
import ir.digisiklet.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The screens' way to the shop: every call goes through one ApiService on the base_url setting,
 * and its answer reaches the callback on the main thread.
 */
public final class BrandsRepository {
    /**
     * Built once on first use and shared by every request; the base URL is fixed at that moment,
     * and later contexts do not change it.
     */
    private static ApiService api;

    private BrandsRepository() {
    }

    /**
     * Synchronized so that two threads making their first call at once cannot build two services.
     */
    private static synchronized ApiService api(Context context) {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    /** onError gets the failed response, or null when the shop was not reached */
    private static <T> void enqueue(Call<T> call, Consumer<T> onSuccess, Consumer<Response<T>> onError) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx reply with no body, such as 204, also goes to onError along with its
                // response, so onSuccess never gets null.
                if (response.isSuccessful() && response.body() != null) {
                    onSuccess.accept(response.body());
                } else {
                    onError.accept(response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A network or conversion failure leaves no response to hand on, so null is
                // passed.
                onError.accept(null);
            }
        });
    }

    public static void getProducts(Context context, GetProductsParams params, ProductCallback callback) {
        // The order enum is lowercased with Locale.ROOT so the text does not depend on the device
        // language; the fixed null and 0 arguments fill the remaining parameters.
        enqueue(api(context).getProducts(params.getOrderBy(), params.getCategoryQuery(), params.getSearchQuery(),
                params.getOrder().name().toLowerCase(Locale.ROOT), params.getPage(), null, params.getPriceQuery(),
                params.getFiltersQuery(), params.getOnlyInStock(), null, 0, 0),
                callback::onSuccess, error -> callback.onError());
    }

    public static void getOnSaleProducts(Context context, int page, ProductCallback callback) {
        enqueue(api(context).getOnSaleProducts(page), callback::onSuccess, error -> callback.onError());
    }

    public static void getFilters(Context context, int catId, FiltersCallback callback) {
        enqueue(api(context).getFilters(catId), callback::onSuccess, error -> callback.onError());
    }

    public static void getCategories(Context context, CategoriesCallback callback) {
        enqueue(api(context).getCategories(), callback::onSuccess, error -> callback.onError());
    }

    /** hands on the sub-categories of the category */
    public static void getCategory(Context context, String id, CategoriesCallback callback) {
        // Only the sub list of the returned category reaches the callback, not the category
        // itself.
        enqueue(api(context).getCategory(id), category -> callback.onSuccess(category.sub),
                error -> callback.onError());
    }

    public static void getBrandsByCategory(Context context, int catId, BrandCallback callback) {
        // The error response is dropped, so BrandCallback learns only that the request failed.
        enqueue(api(context).getPopularBrands(catId), callback::onSuccess, error -> callback.onFailure());
    }

    public static void login(Context context, LoginData data, TokenCallback callback) {
        // Only the token field of the reply is passed on.
        enqueue(api(context).login(data), response -> callback.onSuccess(response.token),
                error -> callback.onError());
    }

    public static void advanceLogin(Context context, AdvanceLoginData data, AdvanceLoginCallback callback) {
        // On error, the server's JSON body is read back as an AdvanceLoginResponse so that its
        // message can be shown.
        enqueue(api(context).advanceLogin(data), callback::onSuccess, error -> {
            AdvanceLoginResponse answer = null;
            if (error != null && error.errorBody() != null) {
                answer = new Gson().fromJson(error.errorBody().charStream(), AdvanceLoginResponse.class);
            }
            // When the shop was not reached, the body is absent, or the body parses to null (an
            // empty body), an empty AdvanceLoginResponse is sent instead, so onError never
            // receives null.
            callback.onError(answer != null ? answer : new AdvanceLoginResponse());
        });
    }

    public static void register(Context context, RegisterData data, RegisterCallback callback) {
        // Any error, whether a bad reply or no connection, becomes a null response, and the error
        // body is not read.
        enqueue(api(context).register(data), callback::onResponse, error -> callback.onResponse(null));
    }

    public static void verifyPhone(Context context, VerifyPhoneData data, RegisterCallback callback) {
        enqueue(api(context).verifyPhone(data), callback::onResponse, error -> callback.onResponse(null));
    }

    /** answer is null when the call failed; so for the two below */
    public static void forgotPassword(Context context, ForgotPassData data, Consumer<ModifyPassResponse> answer) {
        enqueue(api(context).forgotPassword(data), answer, error -> answer.accept(null));
    }

    public static void getUserInfo(Context context, String token, Consumer<UserDetails> answer) {
        // The token is sent with the Bearer prefix, so abc becomes Bearer abc.
        enqueue(api(context).getUserInfo("Bearer " + token), answer, error -> answer.accept(null));
    }

    public static void getAppOptions(Context context, Consumer<AppOptions> answer) {
        enqueue(api(context).getAppOptions(), answer, error -> answer.accept(null));
    }
}
