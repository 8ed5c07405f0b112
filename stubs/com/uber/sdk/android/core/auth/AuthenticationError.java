// Stand-in for the ride-hailing SDK's AuthenticationError (com.uber.sdk.android.core.auth), which
// no registry here serves: why a sign-in failed.
package com.uber.sdk.android.core.auth;

public enum AuthenticationError {
    UNAVAILABLE,
    CONNECTIVITY_ISSUE,
    INVALID_RESPONSE
}
