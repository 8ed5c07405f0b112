/*
 * Retrofit interface for the UPI payment-status GET, taking its full URL at runtime and the config
 * key as the API_CONFIG_KEY header.
 */
package com.quanetia.android.common.utils;

import com.quanetia.android.model.payment.UpiPaymentStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface _RTPwaPaymentService {

    @GET
    @Headers({
            "Accept: */*"
    })
    Call<UpiPaymentStatus> checkPaymentStatus(@Url String url,@Header("API_CONFIG_KEY") String configKey);
}
