/*
 * Declares sample Retrofit calls that each take their target URL at call time through @Url and
 * emit a single NotificationData. The POST calls send a body through the configured converter, and
 * the GET calls add either a sort query or an arbitrary query map.
 */
package com.quanetia.android.network.retrofit.sample;

import com.quanetia.android.model.notification.NotificationData;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface SampleRetrofitService {

  @POST
  @Headers("User-Agent: Retrofit-Sample-App")
  Single<NotificationData> testMe(
      @Url final String url,
      @Body NotificationData notificationData
  );

  @GET
  Single<NotificationData> testMeGet(@Url String url,
      @Query("sort") String sort
  );

  @GET()
  Single<NotificationData> testMeGetQueryMap(@Url String url,
      @QueryMap Map<String, String> queryMap
  );


  /**
   * Sends two fixed headers in addition to the body.
   */
  @POST
  @Headers({"User-Agent: Retrofit-Sample-App", "User-Agent2: Retrofit-Sample-App"})
  Single<NotificationData> testMeBaseUrl(
      @Url final String url,
      @Body NotificationData notificationData
  );

}
