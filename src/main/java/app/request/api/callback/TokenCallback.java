/*
 * Gets the login token, or onError if the login failed.
 */
package app.request.api.callback;

public interface TokenCallback {
    void onSuccess(String token);

    void onError();
}
