/*
 * Holds the client data read from the launching intent's EXTRA_CLIENT_DATA bundle.
 */
package login.model

/**
 * All fields are nullable because any key may be absent.
 */
data class ClientInfo(
    val clientName: String?,
    val redirectUri: String?,
    val state: String?
)
