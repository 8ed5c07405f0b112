/*
 * Tracks the URLs of requests that carry an API_CONFIG_KEY header, one list per key in a map
 * shared across threads, and each list is locked on itself while read or changed. When a keyed
 * request ends in a non-redirect response, or fails with OkHttp's "Too many follow-up requests"
 * ProtocolException, a developer warning lists the recorded calls if there are two or more. A
 * non-redirect response or any other IOException clears that key's list. The too-many-follow-ups
 * failure leaves it as it is.
 */
package com.quanetia.android.network.interceptor;

import android.content.Context;

import com.quanetia.android.core.CTDevHelper;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.DebugPrefs;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectCountMonitorInterceptor implements Interceptor {

  private final Context mContext;
  private final ConcurrentMap<String, ArrayList<TimedHttpUrl>> allApiCallsForGivenAPIConfig = new ConcurrentHashMap<>();

  public RedirectCountMonitorInterceptor(Context context) {
    mContext = context;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl httpUrl = request.url();
    String apiConfigKey = request.header("API_CONFIG_KEY");
    if (CleartripStringUtils.isNullOrWhiteSpace(apiConfigKey)) {
      return chain.proceed(request);
    } else {
      // putIfAbsent followed by get makes concurrent first requests for one key share the same
      // list rather than replace each other's.
      allApiCallsForGivenAPIConfig.putIfAbsent(apiConfigKey, new ArrayList<>());
      ArrayList<TimedHttpUrl> calls = allApiCallsForGivenAPIConfig.get(apiConfigKey);
      synchronized (calls) {
        calls.add(new TimedHttpUrl(httpUrl, Calendar.getInstance()));
      }
    }
    try {
      Response response = chain.proceed(request);
      // A redirect response keeps the list, so each hop of a chain adds to it until a final
      // response arrives.
      if (!response.isRedirect()) {
        showErrorIfRequired(apiConfigKey);
        clearCalls(apiConfigKey);
      }
      return response;
    } catch (IOException thr) {
      if (thr instanceof ProtocolException) {
        if (thr.getMessage().contains("Too many follow-up requests")) {
          showErrorIfRequired(apiConfigKey);
          throw thr;
        }
      }
      // Other IOExceptions clear the list so the next request for the key starts from zero.
      clearCalls(apiConfigKey);
      throw thr;
    }
  }

  private void clearCalls(String apiConfigKey) {
    ArrayList<TimedHttpUrl> calls = allApiCallsForGivenAPIConfig.get(apiConfigKey);
    if (calls != null) {
      synchronized (calls) {
        calls.clear();
      }
    }
  }

  private void showErrorIfRequired(String apiConfigKey) {
    if (!DebugPrefs.instance().isDebugInterceptorWarningsEnabled()) {
      return;
    }
    if (CleartripStringUtils.isNullOrWhiteSpace(apiConfigKey)) {
      return;
    }
    ArrayList<TimedHttpUrl> timedHttpUrls = allApiCallsForGivenAPIConfig.get(apiConfigKey);
    if (timedHttpUrls == null) {
      return;
    }
    String message;
    synchronized (timedHttpUrls) {
      // A single entry means no redirect happened. For example, one call gives size 1, and no
      // warning is shown.
      if (timedHttpUrls.size() < 2) {
        return;
      }
      message = "redirects : " + timedHttpUrls.size() + ",\n call list:\n\n" + timedHttpUrls.toString();
    }
    // The key's hashCode is passed as the warning's id.
    CTDevHelper.warnDev(
        mContext,
        apiConfigKey.hashCode(),
        CTDevHelper.DevWarningLevel.POSSIBLE_BUG_ALERT,
        message
    );
  }

}
