/*
 * Implements AuthenticationService by resolving each endpoint's URL from a config key and
 * delegating to the Retrofit interface _RTAuthenticationService. Each method builds the URL with
 * the shared buildUrl helper and sends the same key again as the API_CONFIG_KEY header, so the key
 * must match both the URL entry and the header. Retrofit reads annotations only from the interface
 * it proxies, so the HTTP method and headers of each request come from _RTAuthenticationService,
 * not from the annotations here.
 */
package com.quanetia.android.common.utils;

import android.content.Context;

import com.quanetia.android.model.users.User;
import com.quanetia.android.model.users.UserFetchDetails;
import com.quanetia.android.model.users.UserNew;
import com.quanetia.android.model.users.UserSigninV2;
import com.quanetia.android.utils.CleartripUtils;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public final class _AuthenticationServiceImpl implements AuthenticationService {

    private final Context _mContext;

    private final _RTAuthenticationService _mRTAuthenticationService;

    public _AuthenticationServiceImpl(Context context, _RTAuthenticationService rTService) {

        this._mContext = context;

        this._mRTAuthenticationService = rTService;
    }

    @Override // com.quanetia.android.common.utils.AuthenticationService
    @Headers({
            "Accept: text/json"
    })
    @POST
    public final Call<User> signIn(@Body SiginRequestModel body) {

        // The key "usr_signin" both selects the URL and is sent as the config header.
        String url = CleartripUtils.buildUrl("usr_signin");
        return this._mRTAuthenticationService.signIn(url, "usr_signin", body);

    }

    @Override
    @Headers({
            "Accept: */*"
    })
    @POST
    public final Call<UserSigninV2> signInV2(@Body SigninV2RequestModel siginRequestV2Object) {

        String url = CleartripUtils.buildUrl("usr_signin_v2");
        return this._mRTAuthenticationService.signInV2(url, "usr_signin_v2", siginRequestV2Object);
    }

    @Override
    @GET
    @Headers({
            "Accept: application/json"
    })
    public final Call<UserNew> fetch() {


        // Differs from fetchProd only in its config key, "usr_fetch" instead of "usr_fetch_prod".
        String url = CleartripUtils.buildUrl("usr_fetch");
        return this._mRTAuthenticationService.fetch(url, "usr_fetch");
    }

    @Override
    @GET
    @Headers({
            "Accept: application/json"
    })
    public final Call<UserNew> fetchProd() {

        String url = CleartripUtils.buildUrl("usr_fetch_prod");
        return this._mRTAuthenticationService.fetchProd(url, "usr_fetch_prod");
    }


    @Override
    @GET
    @Headers({
            "Accept: application/json"
    })
    public final Call<UserFetchDetails> loginState(@Header("dvId") String dvId) {
        // dvId passes through unchanged and becomes the dvId request header.
        String url = CleartripUtils.buildUrl("get_login_state");
        return this._mRTAuthenticationService.loginState(url, "get_login_state", dvId);


    }



}
