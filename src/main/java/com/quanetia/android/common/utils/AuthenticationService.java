/*
 * Retrofit declarations for signing in and reading user data. It has two POST sign-in calls that
 * take request models as bodies, two GET user fetches, and a login-state GET that sends the device
 * id in a "dvId" header. Each call sets its own Accept header.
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

public interface AuthenticationService {
    /**
     * Accepts any response type, unlike the JSON-specific calls below.
     */
    @Headers({"Accept: */*"})
    @POST
    Call<UserSigninV2> signInV2(@Body SigninV2RequestModel map);

    @Headers({"Accept: text/json"})
    @POST
    Call<User> signIn(@Body SiginRequestModel map);

    @Headers({"Accept: application/json"})
    @GET
    Call<UserNew> fetch();

    @Headers({"Accept: application/json"})
    @GET
    Call<UserNew> fetchProd();

    @Headers({"Accept: application/json"})
    @GET
    Call<UserFetchDetails> loginState(@Header("dvId") String deviceId);
}
