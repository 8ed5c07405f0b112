/*
 * Callback contract that receives latitude and longitude as strings, a failure signal, or an
 * unbind request.
 */
package com.quanetia.android.listeners;

public interface LocationCallBack {
    void onLocationFound(String lat, String lng);

    void onLocationFail();

    void unBind();
}
