// Stand-in for the ride-hailing SDK's LoginCallback (com.uber.sdk.android.core.auth), which no
// registry here serves: how a sign-in ends.
package com.uber.sdk.android.core.auth;

import com.uber.sdk.core.auth.AccessToken;

public interface LoginCallback {

    void onLoginCancel();

    void onLoginError(AuthenticationError error);

    void onLoginSuccess(AccessToken accessToken);

    void onAuthorizationCodeReceived(String authorizationCode);
}
