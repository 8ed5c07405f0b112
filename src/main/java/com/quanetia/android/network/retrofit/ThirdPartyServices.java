package com.quanetia.android.network.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * Calls made on behalf of partner SDKs, on the shared Retrofit instance (base url: the site
 * domain).
 */
public interface ThirdPartyServices {

    /**
     * Path of the call that turns the signed-in user's cookies into a client token for a partner.
     * The call sites give no path; this one is a guess to be confirmed against the server.
     */
    String UUID_FROM_COOKIE_PATH = "accounts/uuid";

    /**
     * @param headers "Cookie" with the web view's cookies and "clientId" naming the partner
     * @return the token as the response body
     */
    @GET(UUID_FROM_COOKIE_PATH)
    Call<String> getUUIDFromCookie(@HeaderMap Map<String, String> headers);
}
