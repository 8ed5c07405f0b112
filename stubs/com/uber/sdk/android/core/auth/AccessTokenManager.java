// Stand-in for the ride-hailing SDK's AccessTokenManager (com.uber.sdk.android.core.auth), which no
// registry here serves: it keeps one access token in the app's own preferences.
package com.uber.sdk.android.core.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.uber.sdk.core.auth.AccessToken;

public class AccessTokenManager {

    private static final String PREFS = "uber_access_token";

    private final SharedPreferences prefs;

    public AccessTokenManager(Context context) {
        this.prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public AccessToken getAccessToken() {
        if (!prefs.contains("token")) {
            return null;
        }
        return new AccessToken(prefs.getLong("expires_in", 0L), prefs.getString("scopes", ""),
                prefs.getString("token", null), prefs.getString("refresh_token", null),
                prefs.getString("token_type", null));
    }

    public void setAccessToken(AccessToken accessToken) {
        prefs.edit()
                .putLong("expires_in", accessToken.getExpiresIn())
                .putString("scopes", accessToken.getScopes())
                .putString("token", accessToken.getToken())
                .putString("refresh_token", accessToken.getRefreshToken())
                .putString("token_type", accessToken.getTokenType())
                .apply();
    }

    public void removeAccessToken() {
        // Clears the whole preference file, so getAccessToken then returns null; unlike the SDK,
        // which also clears its sign-in cookies, this stub touches no cookies.
        prefs.edit().clear().apply();
    }
}
