package app.request.api.callback;

/**
 * A request holder names it; nothing calls it yet.
 */
public interface LoginCallback {
}
