/*
 * Adds nothing to WebViewClient and keeps all of its default behaviour.
 */
package com.quanetia.android.network.ssl;

import android.webkit.WebViewClient;

public class CtTlsWebViewClient extends WebViewClient {
}
