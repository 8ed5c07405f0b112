/*
 * Outcome of the login result returned to the activity.
 */
package login.model

/**
 * showLoader is private, and the activity always passes null for it.
 */
data class LoginInfo(
    val authorizedUser: Boolean,
    val deviceId: String?,
    val nonce: String?,
    private val showLoader: Boolean?
)
