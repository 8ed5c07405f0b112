/*
 * Installs a CTSSLSocketFactory and its X509 trust manager on an OkHttp builder. It first builds
 * the factory with true, and if that throws, falls back to building it with false. The builder is
 * changed in place and returned.
 */
package com.quanetia.android.network.ssl;

import com.quanetia.android.core.log.Timber;

import okhttp3.OkHttpClient;

public class OkhttpSSLHelper {

  public static OkHttpClient.Builder setSSLFactory(OkHttpClient.Builder builder) {
    OkHttpClient.Builder newBuilder = null;
    newBuilder = enableTls12OnPostLollipop(builder);
    // A null result means the first attempt threw, so the fallback factory is applied to the same
    // builder.
    newBuilder = newBuilder == null ? enableTls(builder) : newBuilder;
    return newBuilder;
  }

  private static OkHttpClient.Builder enableTls(OkHttpClient.Builder client) {
    CTSSLSocketFactory sslSocketFactory = new CTSSLSocketFactory(false);
    return client.sslSocketFactory(sslSocketFactory.getSSLSocketFactory(), sslSocketFactory.getX509TrustManager());
  }

  private static OkHttpClient.Builder enableTls12OnPostLollipop(final OkHttpClient.Builder builder) {
    try {
      CTSSLSocketFactory sslSocketFactory = new CTSSLSocketFactory(true);
      return builder.sslSocketFactory(sslSocketFactory.getSSLSocketFactory(), sslSocketFactory.getX509TrustManager());
    } catch (Exception e) {
      // The exception is logged and not rethrown, and the null return signals the caller to fall
      // back.
      Timber.e(e, "OkHttpTLSCompat - Error while setting TLS 1.2");
    }
    return null;
  }

  private static OkHttpClient.Builder enableTls12OnPreLollipop(final OkHttpClient.Builder builder) {
    return null;
  }
}
