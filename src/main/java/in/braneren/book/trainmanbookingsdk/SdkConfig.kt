package `in`.braneren.book.trainmanbookingsdk

import android.content.Context
import android.widget.Toast

object SdkConfig {

    var appType = APP_TYPE.PRODUCTION
    val emptyFieldsMessage =
        "One of the fields is empty, please start sdk by calling startBookingFlow(client_id: String, client_secret: String,\n" +
                "                         client_token: String, activity: Activity,\n" +
                "                         request_code: Int, app_type: APP_TYPE? = APP_TYPE.PRODUCTION) properly."
    val callbackMissingMessage =
        "Callback interface is not Implemented, please implement BranerenBookingManagerCallbacks in activity to receive callbacks."
    val genericErrorMessage =
        "Something went wrong please try again."

    /**
     * Sender and receiver must use the same channel strings for broadcasts to be delivered.
     */
    val sdkToPartnerChannel = "SDK_TO_PARTNER_COMMUNICATION"
    val partnerToSdkChannel = "PARTNER_TO_SDK_COMMUNICATION"
    /**
     * Computed once, when the object is first used, from appType at that moment. launch changes
     * appType but not this value. The partner's host is a setting (the system property
     * partner.domain), so that a local server can stand in for it.
     */
    var baseUrl = whitelabelApiUrl()

    fun showToast(context: Context, msg: String) {
        Toast.makeText(
            context,
            msg,
            Toast.LENGTH_LONG
        ).show()
    }

    var clientId: String = ""
    var clientSecret: String = ""
    var clientToken: String = ""


    /**
     * Call this after appType changes so that baseUrl follows it.
     */
    fun resetBaseUrl() {
        baseUrl = whitelabelApiUrl()
    }

    private fun whitelabelApiUrl(): String {
        val host = System.getProperty("partner.domain", "partner-booking.example")
        return if (appType == APP_TYPE.STAGING) "https://uat.$host/api/whitelabelapi" else "https://$host/api/whitelabelapi"
    }


}
