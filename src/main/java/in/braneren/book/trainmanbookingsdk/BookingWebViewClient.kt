/*
 * Connects WebView page events to the hosting WebActivity. When a page finishes, it calls
 * setRedirectionVisible(false) and showWebWithDelay on the activity. Each navigation is first
 * offered to openExternalUri, and a path containing after-booking also triggers showWebView before
 * loading continues.
 */
package `in`.braneren.book.trainmanbookingsdk

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BookingWebViewClient(private val activity: WebActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Inside run, TAG and both calls resolve against the activity, so this logs under the same
        // tag that onPageStarted reads explicitly.
        activity.run {
            setRedirectionVisible(false)
            showWebWithDelay()
            Log.d(TAG, "onPageFinished: ")
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d(activity.TAG, "onPageStarted: ")
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request passes a null url; when openExternalUri returns true, returning true
        // stops the WebView from loading that URL itself.
        val opened = openExternalUri(activity, request?.url)
        if (opened)
            return true
        // Reveal the web view once the booking flow reaches its final page
        if (request?.url?.path?.contains("after-booking")  == true) {
            showWebView(activity)
        }
        // The base WebViewClient returns false here, so the WebView loads the URL, including
        // after-booking pages.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
