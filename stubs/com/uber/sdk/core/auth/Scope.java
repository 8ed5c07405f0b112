// Stand-in for the ride-hailing SDK's Scope (com.uber.sdk.core.auth), which no registry here
// serves: the permissions an app may ask for.
package com.uber.sdk.core.auth;

public enum Scope {
    PLACES,
    PROFILE,
    RIDE_WIDGETS,
    ALL_TRIPS,
    REQUEST,
    HISTORY
}
