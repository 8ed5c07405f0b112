/*
 * Lazily builds and caches static networking objects. It keeps one OkHttpClient per timeout value,
 * a Retrofit instance that uses the default-timeout client with Gson conversion and RxJava2 call
 * adapters, and a service provider wrapping that Retrofit. None of this creation is locked.
 */
package com.quanetia.android.network.retrofit;

import android.util.SparseArray;

import com.quanetia.android.core.CleartripCoreApplication;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.network.CleartripHttpClientOkhttp;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.network.retrofit.sample.SampleRetrofitService;
import com.quanetia.android.network.ssl.OkhttpSSLHelper;
import com.quanetia.android.utils.CleartripUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

  private static Retrofit retrofitInstance;
  private static SparseArray<OkHttpClient> mTimeOutClient = new SparseArray<>();
  private static SampleRetrofitService sampleRetrofitService;
  private static _CtServiceProvider mCtServiceProvider;

  private static OkHttpClient getOkHttpClient() {
    return getOkHttpClient(NetworkConstants.ASYNC_HTTP_TIMEOUT);
  }

  /**
   * The cache key is the timeout in milliseconds. Two calls with 30000 get the same client, while
   * 60000 builds and stores a second one.
   */
  private static OkHttpClient getOkHttpClient(int timeOut) {
    if (mTimeOutClient.get(timeOut) == null) {
      mTimeOutClient.put(timeOut, getNewOkHttpClient(timeOut));
    }
    return mTimeOutClient.get(timeOut);
  }

  /**
   * Starts from a copy of the default client's setup, installs the TLS socket factory, then
   * applies the same timeout to connect, read and write.
   */
  private static OkHttpClient getNewOkHttpClient(long timeOut) {
    OkHttpClient defaultClient = new CleartripHttpClientOkhttp().getOkHttpClient();
    OkHttpClient.Builder newClient = defaultClient.newBuilder();
    OkhttpSSLHelper.setSSLFactory(newClient);
    return newClient
        .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
        .readTimeout(timeOut, TimeUnit.MILLISECONDS)
        .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
        .build();
  }

  public static Retrofit getRetrofitInstance() {
    if (retrofitInstance == null) {
      retrofitInstance = new Retrofit.Builder()
          .baseUrl("https://" + CleartripUtils.getDomain())
          .addConverterFactory(GsonConverterFactory.create(CleartripSerializer.getGson()))
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .client(getOkHttpClient())
          .build();
    }
    return retrofitInstance;
  }

  /**
   * The next getRetrofitInstance call rebuilds Retrofit. A service provider already cached keeps
   * the Retrofit it was created with, because it is not reset here.
   */
  public static void setRetrofitInstanceAsNull() {
    retrofitInstance = null;
  }

  public static _CtServiceProvider getCtServiceProvider() {
    if (mCtServiceProvider == null) {
      mCtServiceProvider = new _CtServiceProvider(CleartripCoreApplication.getContext(), getRetrofitInstance());
    }
    return mCtServiceProvider;
  }
}
