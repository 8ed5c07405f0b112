/*
 * Pairs a request URL with the moment it was recorded. Its toString prints both, so the
 * interceptor's warning message can list each call with its time.
 */
package com.quanetia.android.network.interceptor;

import java.util.Calendar;

import okhttp3.HttpUrl;

class TimedHttpUrl {

  private final HttpUrl mHttpUrl;
  private final Calendar mTime;

  TimedHttpUrl(HttpUrl httpUrl, Calendar time) {
    mHttpUrl = httpUrl;
    this.mTime = time;
  }

  Calendar getTime() {
    return mTime;
  }

  @Override
  public String toString() {
    return "TimedHttpUrl{"
        + "url = " + mHttpUrl
        + ", time =" + (mTime.getTime())
        + "}";
  }
}
