/*
 * Stores a login flag and a token under separate keys in a private preferences file named session;
 * setting one leaves the other unchanged.
 */
package app.shop.theme.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the app's preferences.
 */
public class SessionManager {
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        // apply writes in the background, but later reads in this process see the new value at
        // once.
        preferences.edit().putBoolean("login", login).apply();
    }

    public String getToken() {
        return preferences.getString("token", null);
    }

    public void setToken(String token) {
        preferences.edit().putString("token", token).apply();
    }
}
