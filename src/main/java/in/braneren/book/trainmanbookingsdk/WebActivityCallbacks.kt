package `in`.braneren.book.trainmanbookingsdk

import android.net.Uri
import org.json.JSONObject

/**
 * Log tag of the web screen, read as activity.TAG (and as TAG inside activity.run { }).
 */
val WebActivity.TAG: String
    get() = "WebActivity"

/**
 * The auth call failed or gave no usable body: the screen closes with the generic error.
 */
fun handleNullResponse(activity: WebActivity) {
    activity.handleResponseOnUi(null)
}

/**
 * A parsed auth reply arrives on the network thread; it is handled on the UI thread because a
 * successful reply loads the web page.
 */
fun handleResponseOnActivity(json: JSONObject, activity: WebActivity) {
    activity.runOnUiThread {
        activity.handleAuthResponse(json)
    }
}

/**
 * Opens tel:, mailto: and whatsapp links outside the web view. Returns true when the uri was
 * handed out, false when the web view should load it.
 */
fun openExternalUri(activity: WebActivity, uri: Uri?): Boolean {
    return activity.openExternalUri(uri)
}

/**
 * Shows the web view and hides the loader.
 */
fun showWebView(activity: WebActivity) {
    activity.showWebWithDelay()
}
