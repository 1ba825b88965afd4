/*
 * Declares the store backend's HTTP endpoints as a Retrofit interface, where each method pairs one
 * verb and relative path with a Call typed to the parsed response. Calling a method sends nothing
 * by itself: the returned Call must be executed or enqueued, and each Call runs only once, so a
 * retry needs clone(). Methods for the signed-in user take the Authorization header value as a
 * String, which is sent exactly as passed. Catalogue and home-screen methods take no header. Path,
 * query and body arguments map to the names given in the annotations.
 */
package app.api;

import com.ixmera.android.digikalatheme.models.Ad;
import com.ixmera.android.digikalatheme.models.BaseBanner;
import com.ixmera.android.digikalatheme.models.Brand;
import com.ixmera.android.digikalatheme.models.Category;
import com.ixmera.android.digikalatheme.models.ExternalPages;
import com.ixmera.android.digikalatheme.models.Filter;
import com.ixmera.android.digikalatheme.models.Order;
import com.ixmera.android.digikalatheme.models.Product;
import com.ixmera.android.digikalatheme.models.Province;
import com.ixmera.android.digikalatheme.models.SelectedCategory;
import com.ixmera.android.digikalatheme.models.UserDetails;
import com.ixmera.android.digikalatheme.network.networkModels.AddCartItemRequest;
import com.ixmera.android.digikalatheme.network.networkModels.AddCommentData;
import com.ixmera.android.digikalatheme.network.networkModels.AddCommentResponse;
import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginData;
import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginResponse;
import com.ixmera.android.digikalatheme.network.networkModels.AppOptions;
import com.ixmera.android.digikalatheme.network.networkModels.ChangePassData;
import com.ixmera.android.digikalatheme.network.networkModels.CheckoutData;
import com.ixmera.android.digikalatheme.network.networkModels.ForgotPassData;
import com.ixmera.android.digikalatheme.network.networkModels.GetCartResponse;
import com.ixmera.android.digikalatheme.network.networkModels.GetCheckoutUrlResponse;
import com.ixmera.android.digikalatheme.network.networkModels.GetCommentsResponse;
import com.ixmera.android.digikalatheme.network.networkModels.GetProductsResponse;
import com.ixmera.android.digikalatheme.network.networkModels.GetWishListResponse;
import com.ixmera.android.digikalatheme.network.networkModels.LoginData;
import com.ixmera.android.digikalatheme.network.networkModels.ModifyCartResponse;
import com.ixmera.android.digikalatheme.network.networkModels.ModifyPassResponse;
import com.ixmera.android.digikalatheme.network.networkModels.ModifyWishListData;
import com.ixmera.android.digikalatheme.network.networkModels.ModifyWishListResponse;
import com.ixmera.android.digikalatheme.network.networkModels.RegisterAndLoginResponse;
import com.ixmera.android.digikalatheme.network.networkModels.RegisterData;
import com.ixmera.android.digikalatheme.network.networkModels.UpdateData;
import com.ixmera.android.digikalatheme.network.networkModels.UpdateUserDetailsData;
import com.ixmera.android.digikalatheme.network.networkModels.VerifyPhoneData;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    @GET("brands")
    Call<List<Brand>> getBrands();

    /**
     * The int id fills the {id} segment, so categoryId 12 requests brands/popular/12; because an
     * int is always present, no null case arises here.
     */
    @GET("brands/popular/{id}")
    Call<List<Brand>> getPopularBrands(@Path("id") int categoryId);

    /**
     * Retrofit leaves out a String query parameter whose value is null, so orderby, category,
     * search, order, include, price and filters are sent only when given. The int parameters page,
     * instock, on_sale and per_page are always sent, including when they are 0. Each element of
     * tags becomes its own parameter, so [3, 7] yields tags=3&tags=7, and a null list adds
     * nothing. All values are URL-encoded before sending.
     */
    @GET("products")
    Call<GetProductsResponse> getProducts(@Query("orderby") String orderBy,
                                          @Query("category") String categoryIdsString,
                                          @Query("search") String query,
                                          @Query("order") String order,
                                          @Query("page") int page,
                                          @Query("include") String productIds,
                                          @Query("price") String price,
                                          @Query("filters") String filters,
                                          @Query("instock") int instock,
                                          @Query("tags") List<Integer> tags,
                                          @Query("on_sale") int onSale,
                                          @Query("per_page") int per_page
    );

    /**
     * Category and product ids are Strings placed in the path, and a null id makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("products/categories/{id}")
    Call<Category> getCategory(@Path("id") String category);

    @GET("products/{id}")
    Call<Product> getProduct(@Path("id") String productId);

    @GET("products/categories")
    Call<List<Category>> getCategories();

    @POST("advance-login")
    Call<AdvanceLoginResponse> advanceLogin(@Body AdvanceLoginData data);

    /**
     * login, register and verifyPhone all yield RegisterAndLoginResponse and send only a body,
     * with no Authorization header.
     */
    @POST("token")
    Call<RegisterAndLoginResponse> login(@Body LoginData data);

    /**
     * This path id is a boxed Integer, so passing null fails with IllegalArgumentException when
     * the request is built instead of sending a request.
     */
    @GET("filters/{id}")
    Call<List<Filter>> getFilters(@Path("id") Integer categoryId);

    @POST("user/register")
    Call<RegisterAndLoginResponse> register(@Body RegisterData data);

    @POST("lost-password")
    Call<ModifyPassResponse> forgotPassword(@Body ForgotPassData data);

    /**
     * Unlike forgotPassword, which sends only its body, this call also needs the caller's
     * Authorization value.
     */
    @POST("reset-password")
    Call<ModifyPassResponse> resetPassword(@Header("Authorization") String token, @Body ChangePassData data);

    @POST("user/mobile-verification")
    Call<RegisterAndLoginResponse> verifyPhone(@Body VerifyPhoneData data);

    /**
     * This call posts to user/info with no body, while updateUserInfo below uses the same path and
     * verb and differs only by carrying a body. The ResponseBody that updateUserInfo returns must
     * be closed by the caller to release the connection.
     */
    @POST("user/info")
    Call<UserDetails> getUserInfo(@Header("Authorization") String token);

    /**
     * The response is read as a raw ResponseBody instead of a parsed model.
     */
    @POST("user/info")
    Call<ResponseBody> updateUserInfo(@Header("Authorization") String token, @Body UpdateUserDetailsData data);

    @POST("wishlist")
    Call<ModifyWishListResponse> addToWishList(@Header("Authorization") String token, @Body ModifyWishListData data);

    /**
     * Removal passes the product id as the product_id query parameter, so id 42 sends DELETE
     * wishlist?product_id=42, while checkWishList puts the id in the path instead.
     */
    @DELETE("wishlist")
    Call<ModifyWishListResponse> removeFromWishList(@Header("Authorization") String token, @Query("product_id") int id);

    @GET("wishlist")
    Call<GetWishListResponse> getWishList(@Header("Authorization") String token);

    @GET("wishlist/check/{id}")
    Call<ModifyWishListResponse> checkWishList(@Header("Authorization") String token, @Path("id") int id);

    @POST("products/comments/{id}")
    Call<AddCommentResponse> addComment(@Header("Authorization") String token, @Path("id") int productId, @Body AddCommentData data);

    /**
     * Comments are paged by the page query parameter, and both id and page are ints, so both are
     * always sent.
     */
    @GET("products/comments/{id}")
    Call<GetCommentsResponse> getComments(@Path("id") int id, @Query("page") int page);

    @GET("cart")
    Call<GetCartResponse> getCart(@Header("Authorization") String token);

    @DELETE("cart")
    Call<ModifyCartResponse> removeFromCart(@Header("Authorization") String token, @Query("key") String key);

    /**
     * The key query string picks the cart item and quantity sets its new count, so key k1 with
     * quantity 3 sends PUT cart?key=k1&quantity=3; removeFromCart uses the same key without a
     * quantity.
     */
    @PUT("cart")
    Call<ModifyCartResponse> updateCart(@Header("Authorization") String token, @Query("key") String key, @Query("quantity") int quantity);

    @POST("cart")
    Call<ModifyCartResponse> addToCart(@Header("Authorization") String token, @Body AddCartItemRequest data);

    @GET("state")
    Call<List<Province>> getProvinces();

    @POST("get/url")
    Call<GetCheckoutUrlResponse> getCheckoutUrl(@Header("Authorization") String token, @Body CheckoutData data);

    @GET("orders")
    Call<List<Order>> getOrders(@Header("Authorization") String token);

    @GET("home/offers")
    Call<List<Product>> getOffers();

    @GET("home/sliders")
    Call<List<BaseBanner>> getSliders();

    @GET("products/on-sale/countdown")
    Call<GetProductsResponse> getOnSaleProducts(@Query("page") int page);

    @GET("last-versions")
    Call<UpdateData> getLastVersions();

    @GET("home/special-list")
    Call<List<BaseBanner>> getSpecialBanners();

    @GET("home/category")
    Call<List<SelectedCategory>> getHomeCategories();

    @GET("app/options")
    Call<AppOptions> getAppOptions();

    @GET("ads")
    Call<List<Ad>> getAds();

    @GET("pages")
    Call<ExternalPages> getPages();
}
