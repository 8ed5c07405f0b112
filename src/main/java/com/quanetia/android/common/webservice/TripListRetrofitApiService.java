package com.quanetia.android.common.webservice;

import com.google.gson.JsonElement;
import com.quanetia.android.model.trips.TripList;

import java.util.Map;

import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Trip list and trip details over Retrofit with the RxJava 1 call adapter. The callers pass the
 * path (or full url) from the API config and the query parameters; the results are observables
 * (RxJava 1 Observable).
 */
public interface TripListRetrofitApiService {

    /**
     * @param endPoint trip list path ("trp_list" in the API config)
     * @param params   query parameters, e.g. mhash
     */
    @GET
    Observable<TripList> getTripList(@Url String endPoint, @QueryMap Map<String, String> params);

    /**
     * @param url    trip details url with the trip id filled in
     * @param params query parameters
     */
    @GET
    Observable<JsonElement> getTripDetail(@Url String url, @QueryMap Map<String, String> params);
}
