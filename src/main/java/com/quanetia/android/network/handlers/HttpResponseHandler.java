package com.quanetia.android.network.handlers;

import org.apache.http.Header;

/**
 * Callbacks of one http request. The clients call the success forms themselves (both of them for
 * one response), so the success forms do not call each other. The failure form with a status code
 * passes on to the one without, as the loopj handlers do.
 */
public abstract class HttpResponseHandler {

    private boolean abort;

    public boolean isAbort() {
        return abort;
    }

    public void setAbort(boolean abort) {
        this.abort = abort;
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, String content) {
    }

    /** A parsed result (the Retrofit calls hand over their model). */
    public void onSuccess(Object response) {
    }

    public void onSuccess(int statusCode, Header[] headers, String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFailure(Throwable error, int statusCode, String content) {
        onFailure(error, content);
    }
}
