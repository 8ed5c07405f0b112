// Stand-in for the ride-hailing SDK's LoginManager (com.uber.sdk.android.core.auth), which no
// registry here serves. There is no sign-in service behind it: every sign-in is refused with
// AuthenticationError.UNAVAILABLE, and a cancelled result is reported as a cancel.
package com.uber.sdk.android.core.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.uber.sdk.rides.client.SessionConfiguration;

public class LoginManager {

    private final AccessTokenManager accessTokenManager;
    private final LoginCallback callback;
    private final SessionConfiguration sessionConfiguration;
    private final int requestCode;
    private boolean redirectForAuthorizationCode;

    public LoginManager(AccessTokenManager accessTokenManager, LoginCallback callback,
            SessionConfiguration sessionConfiguration, int requestCode) {
        this.accessTokenManager = accessTokenManager;
        this.callback = callback;
        this.sessionConfiguration = sessionConfiguration;
        this.requestCode = requestCode;
    }

    public LoginManager setRedirectForAuthorizationCode(boolean redirectForAuthorizationCode) {
        this.redirectForAuthorizationCode = redirectForAuthorizationCode;
        return this;
    }

    public void login(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginError(AuthenticationError.UNAVAILABLE);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onLoginCancel();
        } else {
            // Every result other than a cancel becomes UNAVAILABLE here, and the returned data is
            // never read, unlike the SDK, which takes the token or code from it.
            callback.onLoginError(AuthenticationError.UNAVAILABLE);
        }
    }
}
