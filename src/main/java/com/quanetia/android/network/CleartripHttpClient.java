/*
 * Declares the operations an HTTP client offers in this package. GET, POST and PUT overloads
 * return nothing and deliver each outcome to the passed HttpResponseHandler. Every request method
 * except put takes an Android Context, which cancelRequests also receives. The timeout, header and
 * accept-type setters return a CleartripHttpClient, so they can be chained before a request.
 */
package com.quanetia.android.network;

import android.content.Context;

import com.quanetia.android.network.handlers.HttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * HTTP Client common interface for all implementations
 */
interface CleartripHttpClient {

	/**
	 * The interface is package-private, so only classes in com.quanetia.android.network can
	 * implement or use it.
	 */
	public void get(Context context,  String url, HttpResponseHandler responseHandler);
	public void get(Context context, String url, HashMap<String, String> headerParams, 
			HttpResponseHandler responseHandler);
	/**
	 * Accepts headers both as an okhttp3 Headers object and as a map; how the two are merged is
	 * left to the implementation.
	 */
	public void get(Context context,  String url, Headers headers, HashMap<String, String> headerParams,
						HttpResponseHandler responseHandler);
	public void post(Context context, String url, HttpResponseHandler responseHandler);
	public void post(Context context, String url, String contentType, String content,
			HttpResponseHandler responseHandler);
	@Deprecated
	void post(Context context, String url, String contentType, HashMap<String, String> header, String content, HttpResponseHandler responseHandler);
	public void post(Context context, String url, Map<String, String> headerParams,
			HttpResponseHandler responseHandler);
	@Deprecated
	public void postByAppendingToURL(Context context, String url, Map<String, String> headerParams, 
			HttpResponseHandler responseHandler);
	
	public void put(String url, String contentType, String content,
			HttpResponseHandler responseHandler);
			
	public void cancelRequests(Context context, boolean cancelAll);
	
	/**
	 * Callers should keep using the returned client, since the interface does not promise it is
	 * the same instance.
	 */
	public CleartripHttpClient setTimeout(int timeoutMilliSeconds);
	
	public CleartripHttpClient addHeader(String header, String value);

	public CleartripHttpClient removeHeader(String header);

	public CleartripHttpClient setAcceptType(String acceptType);

	public CleartripHttpClient addHeaders(HashMap<String, String> map);
	
}
