/*
 * Implements PwaPaymentService by resolving the URL for the upi_payment_status key and delegating
 * to the Retrofit interface _RTPwaPaymentService. That interface sends the key again as the
 * API_CONFIG_KEY header.
 */
package com.quanetia.android.common.utils;

import android.content.Context;

import com.quanetia.android.model.payment.UpiPaymentStatus;
import com.quanetia.android.utils.CleartripUtils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public final class _PwaPaymentServiceImpl implements PwaPaymentService {
    private final Context _mContext;

    private final _RTPwaPaymentService _mRTPwaPaymentService;

    public _PwaPaymentServiceImpl(Context context, _RTPwaPaymentService rTService) {
        this._mContext = context;
        this._mRTPwaPaymentService = rTService;
    }

    @Override
    @GET
    @Headers({
            "Accept: */*"
    })
    public final Call<UpiPaymentStatus> checkPaymentStatus() {
        // The same key names the URL entry and the header value, so the two must stay in step.
        String url = CleartripUtils.buildUrl("upi_payment_status");
        return this._mRTPwaPaymentService.checkPaymentStatus(url, "upi_payment_status");
    }
}
