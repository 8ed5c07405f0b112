/*
 * Immutable holder for a canned response body, a delay in milliseconds and an HTTP status code,
 * assembled through the nested Builder. MockInterceptor looks these up by config key and serves
 * them in place of a network call. newBuilder(copy) seeds a builder from an existing instance, so
 * a variant can change one field without altering the original.
 */
package com.quanetia.android.network.interceptor;

class DevMocker {

    private final String response;
    private final int delay;
    private final int statusCode;

    private DevMocker(Builder builder) {
        response = builder.response;
        delay = builder.delay;
        statusCode = builder.statusCode;
    }

    String getResponse() {
        return response;
    }

    int getDelay() {
        return delay;
    }

    int getStatusCode() {
        return statusCode;
    }

    static Builder newBuilder() {
        return new Builder();
    }

    static Builder newBuilder(DevMocker copy) {
        Builder builder = new Builder();
        builder.response = copy.response;
        builder.delay = copy.delay;
        builder.statusCode = copy.statusCode;
        return builder;
    }


    /**
     * Fields left unset keep Java defaults: a null response, a zero delay and a zero status code.
     */
    static final class Builder {
        private String response;
        private int delay;
        private int statusCode;

        Builder() {
        }

        Builder withResponse(String val) {
            response = val;
            return this;
        }

        Builder withDelay(int val) {
            delay = val;
            return this;
        }

        Builder withStatusCode(int val) {
            statusCode = val;
            return this;
        }

        DevMocker build() {
            return new DevMocker(this);
        }
    }
}
