/*
 * Declares the UPI payment-status GET with no path of its own; the implementation supplies the
 * URL.
 */
package com.quanetia.android.common.utils;

import com.quanetia.android.model.payment.UpiPaymentStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface PwaPaymentService {


    @GET
    @Headers({
            "Accept: */*"
    })
    Call<UpiPaymentStatus> checkPaymentStatus();
}
