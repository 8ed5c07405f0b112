package `in`.braneren.book.trainmanbookingsdk

interface BranerenBookingManagerCallbacks {
    /**
     * if you want your agents to be redirected to the help desk, use and open this number
     * @param contactNumber is the [String] phone number of help-desk
     */
    fun contactUs(contactNumber: String?)

    /**
     * for open this link into mobile browser or any other app on phone
     * @param url is the [String] url
     */
    fun openUrlExternally(url: String?)

    /**
     * Invoked when the SDK broadcasts a PUSH_EVENT command to the partner activity.
     */
    fun pushEvent(eventKey: String)

    // asks the partner app to submit a new client token
    fun submitNewClientToken()
}
