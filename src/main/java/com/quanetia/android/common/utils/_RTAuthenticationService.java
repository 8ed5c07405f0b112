/*
 * Retrofit interface behind the authentication wrapper: every call takes its full URL at runtime
 * through @Url and carries the config key as the API_CONFIG_KEY header. The Accept header differs
 * per call: text/json for legacy sign-in, any type for V2, and JSON for the fetch and login-state
 * calls.
 */
package com.quanetia.android.common.utils;

import com.quanetia.android.model.users.User;
import com.quanetia.android.model.users.UserFetchDetails;
import com.quanetia.android.model.users.UserNew;
import com.quanetia.android.model.users.UserSigninV2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface _RTAuthenticationService {

    @Headers({
            "Accept: text/json"
    })
    @POST
    Call<User> signIn(@Url String url, @Header("API_CONFIG_KEY") String configKey, @Body SiginRequestModel body);

    @Headers({
            "Accept: */*"
    })
    @POST
    Call<UserSigninV2> signInV2(@Url String url, @Header("API_CONFIG_KEY") String configKey, @Body SigninV2RequestModel body);

    @GET
    @Headers({
            "Accept: application/json"
    })
    Call<UserNew> fetch(@Url String url, @Header("API_CONFIG_KEY") String configKey);

    @GET
    @Headers({
            "Accept: application/json"
    })
    Call<UserNew> fetchProd(@Url String url, @Header("API_CONFIG_KEY") String configKey);

    @GET
    @Headers({
            "Accept: application/json"
    })
    Call<UserFetchDetails> loginState(@Url String url, @Header("API_CONFIG_KEY") String configKey, @Header("dvId") String dvId);

}
