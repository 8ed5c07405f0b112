package `in`.braneren.book.trainmanbookingsdk

/**
 * Values of the web flow kept next to SdkConfig: the web base url and the home and my-trips paths
 * from the last auth reply, and the channel for "open this url outside" messages.
 */
private var webBaseUrlValue: String = ""
private var homePathValue: String = ""
private var myTripsPathValue: String = ""

/** base_url of the last successful auth reply. */
var SdkConfig.webBaseUrl: String
    get() = webBaseUrlValue
    set(value) {
        webBaseUrlValue = value
    }

/** home_path of the last successful auth reply. */
var SdkConfig.homePath: String
    get() = homePathValue
    set(value) {
        homePathValue = value
    }

/** mytrip_path of the last successful auth reply. */
var SdkConfig.myTripsPath: String
    get() = myTripsPathValue
    set(value) {
        myTripsPathValue = value
    }

/**
 * "Open this url outside" messages go to the partner app, so they use the channel its receiver
 * listens on (BranerenBookingManager registers only sdkToPartnerChannel).
 */
val SdkConfig.externalUrlChannel: String
    get() = sdkToPartnerChannel
