/*
 * Starts the booking web screen for a partner activity and relays commands from that screen back
 * to the activity. launch checks the credentials and requires the activity to implement
 * BranerenBookingManagerCallbacks. It then registers a local broadcast receiver on the
 * SDK-to-partner channel and starts WebActivity for a result. The receiver turns each command
 * extra into one callback on that activity, while sendClientToken sends the other way, on the
 * partner-to-SDK channel. ctx, localBroadcastManager and mListener are lateinit and set only by
 * launch, so unregister and sendClientToken must follow a launch that got past the checks.
 */
package `in`.braneren.book.trainmanbookingsdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.lang.ref.WeakReference

class BranerenBookingManager {

    /**
     * Weak, so that the manager, which BranerenBookingSDK keeps in a static field, does not by
     * itself keep a finished activity alive.
     */
    private lateinit var ctx: WeakReference<Activity>
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * The launching activity itself, seen through the callback interface; it is set only after the
     * interface check in launch passes.
     */
    private lateinit var mListener: BranerenBookingManagerCallbacks

    // broadcast receiver to get messages sent from the SDK to the partner app
    private inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {


            if (intent != null) {
                // The command travels as an extra whose key is the ACTION_VIEW string, not as the
                // intent's action; intents without that extra are ignored.
                if (intent.extras?.containsKey("android.intent.action.VIEW") == true) {
                    intent.extras?.get(
                        "android.intent.action.VIEW"
                    )?.let {
                        // Compared by equality with the WebBridgeCommand constants; any other
                        // value returns with no callback.
                        when (it) {

                            WebBridgeCommand.OPEN_URL_EXTERNALLY -> {
                                mListener.openUrlExternally(
                                    intent.extras?.let {
                                        // Runs only when extras is non-null and before the url is
                                        // read; a missing url reaches the listener as null.
                                        WebActivity.ActivityHelper.resetWindow()
                                        it.getString("url")
                                    }
                                )
                            }

                            WebBridgeCommand.CONTACT_US -> {
                                println(
                                    "mListener.contactUs ${
                                        intent.extras?.let {
                                            WebActivity.ActivityHelper.resetState()
                                            it.getString("contact_no")
                                        }
                                    }"
                                )
                                mListener.contactUs(
                                    intent.extras?.let {
                                        WebActivity.ActivityHelper.resetState()
                                        it.getString("contact_no")
                                    }
                                )
                            }

                            WebBridgeCommand.PUSH_EVENT -> {
                                // The listener always receives an empty key; nothing is read from
                                // the extras for this command.
                                mListener.pushEvent("")
                            }

                            WebBridgeCommand.SUBMIT_NEW_CLIENT_TOKEN -> {
                                mListener.submitNewClientToken()
                            }
                            else -> {
                                return
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * One instance per manager, so unregister removes the same receiver object that launch
     * registered.
     */
    private val receiver = CallbackReceiver()


    /**
     * launches the web flow, opening my trips when [openMyTrips] is true
     * @param client_id is the client id provided to you
     *  @param client_secret is the password provided to you
     *  @param client_token is the user id or any string that can be used to retrieve
     *  the user's ticket
     *  @param activity is where the result of this activity will return to.
     *  @param request_code is the integer code used to distinguish multiple results.
     *  @param app_type is the environment this launch should target
     */
    fun launch(
        client_id: String,
        client_secret: String,
        client_token: String,
        activity: Activity,
        request_code: Int,
        app_type: APP_TYPE?,
        openMyTrips: Boolean = false
    ) {


        // A null app_type keeps whatever SdkConfig.appType already holds.
        app_type?.let { SdkConfig.appType = app_type }

        // Set before the checks, so a launch that throws still replaces the stored activity.
        ctx = WeakReference(activity)
        if (client_id.isEmpty()) run {
            throw RuntimeException(SdkConfig.emptyFieldsMessage)
        }
        if (client_secret.isEmpty()) run {
            throw RuntimeException(SdkConfig.emptyFieldsMessage)
        }
        if (client_token.isEmpty()) run {
            throw RuntimeException(SdkConfig.emptyFieldsMessage)
        }
        if (activity !is BranerenBookingManagerCallbacks) run {
            throw RuntimeException(SdkConfig.callbackMissingMessage)
        }
        this.mListener = activity
        ctx.get()?.let {


            localBroadcastManager = LocalBroadcastManager.getInstance(it)
            // intent filter to get message from webview
            val intentFilter = IntentFilter(
                SdkConfig.sdkToPartnerChannel

            )
            // Removing first means a second launch on the same manager leaves one registration,
            // not two, so each broadcast triggers one callback.
            localBroadcastManager.unregisterReceiver(receiver)
            localBroadcastManager.registerReceiver(
                receiver,
                intentFilter
            )

            // Both branches build the same intent; the only difference is the OPEN_MY_TRIPS extra
            // set to true.
            if (openMyTrips){
                ctx.get()?.let {
                    val intent = Intent(ctx.get(), WebActivity::class.java).apply {
                        putExtra("CLIENT_ID", client_id)
                        putExtra("CLIENT_SECRET", client_secret)
                        putExtra("CLIENT_TOKEN", client_token)
                        putExtra("OPEN_MY_TRIPS", true)
                    }
                    // The result comes back to this activity's onActivityResult under
                    // request_code.
                    it.startActivityForResult(intent, request_code)
                }
            }
            else{
                ctx.get()?.let {
                    val intent = Intent(ctx.get(), WebActivity::class.java).apply {
                        putExtra("CLIENT_ID", client_id)
                        putExtra("CLIENT_SECRET", client_secret)
                        putExtra("CLIENT_TOKEN", client_token)

                    }
                    it.startActivityForResult(intent, request_code)
                }

            }
        }


    }


    /**
     * don't forget to unregister any receiver on exit
     */

    fun unregister() {
        // Throws UninitializedPropertyAccessException if no launch reached the receiver
        // registration.
        localBroadcastManager.unregisterReceiver(receiver)
    }

    // passes a new client token to the SDK

    fun sendClientToken(newToken: String) {
        val intent = Intent(
            SdkConfig.partnerToSdkChannel
        ).apply {
            // The same extra key the incoming commands use, here carrying SUBMIT_CLIENT_TOKEN with
            // the new token beside it.
            putExtra("android.intent.action.VIEW", ClientTokenCommand.SUBMIT_CLIENT_TOKEN)
            putExtra("CLIENT_TOKEN", newToken)
        }
        // If the activity has been collected, the broadcast is dropped silently; if launch never
        // ran, reading ctx throws.
        ctx.get()?.let {
            LocalBroadcastManager.getInstance(it)
                .sendBroadcast(intent)
        }
    }

}
