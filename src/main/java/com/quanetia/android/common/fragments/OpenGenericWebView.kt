package com.quanetia.android.common.fragments

import android.content.Intent
import com.quanetia.android.activity.common.GenericWebViewActivity

fun CleartripHomePwa.openGenericWebView(url: String) {
  val intent = Intent(activity, GenericWebViewActivity::class.java)
  intent.putExtra("webType", "generic")
  intent.putExtra("url", url)
  intent.putExtra("showProgressBar", true)
  intent.putExtra("showToolbar", true)
  intent.putExtra("header", "Cleartrip")
  intent.putExtra("setCookie", true)
  // The result returns with request code GENERIC_WEBVIEW, which the fragment's result handling has
  // to match.
  startActivityForResult(intent, GenericWebViewActivity.GENERIC_WEBVIEW);
}
