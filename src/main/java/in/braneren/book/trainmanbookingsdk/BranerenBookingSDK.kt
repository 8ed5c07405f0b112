package `in`.braneren.book.trainmanbookingsdk

import android.app.Activity

object BranerenBookingSDK {


    var manager: BranerenBookingManager? = null


    /**
     * opens the my trips page
     * @param client_id is the client id provided to you
     *  @param client_secret is the password provided to you
     *  @param client_token is the user id or any string that can be used to retrieve
     *  the user's ticket
     *  @param activity is where the result of this activity will return to.
     *  @param request_code is the integer code used to distinguish multiple results.
     *  @param app_type is the environment this launch should target
     */
    fun openMyTrips(
        client_id: String,
        client_secret: String,
        client_token: String,
        activity: Activity,
        request_code: Int,
        app_type: APP_TYPE? = APP_TYPE.PRODUCTION
    ) {


        // One manager is created lazily and reused by later launches until destroy clears it.
        if (manager == null) manager = BranerenBookingManager()

        manager?.launch(
            client_id,
            client_secret,
            client_token,
            activity,
            request_code,
            app_type, true
        )

    }

    /**
     * starts booking flow
     * @param client_id is the client id provided to you
     *  @param client_secret is the password provided to you
     *  @param client_token is the user id or any string that can be used to retrieve
     *  the user's ticket
     *  @param activity is where the result of this activity will return to.
     *  @param request_code is the integer code used to distinguish multiple results.
     *  @param app_type is the environment this launch should target
     */
    fun startBookingFlow(
        client_id: String,
        client_secret: String,
        client_token: String,
        activity: Activity,
        request_code: Int,
        app_type: APP_TYPE? = APP_TYPE.PRODUCTION
    ) {


        if (manager == null) manager = BranerenBookingManager()

        manager?.launch(
            client_id,
            client_secret,
            client_token,
            activity,
            request_code,
            app_type
        )

    }

    /**
     * Sets new client token
     */
    fun submitNewClientToken(newToken: String) {
        // Does nothing before the first launch or after destroy, when manager is null.
        manager?.sendClientToken(newToken)
    }


    /**
     * After this, the next launch builds a fresh manager.
     */
    fun destroy() {
        manager?.unregister()
        manager = null
    }
}
