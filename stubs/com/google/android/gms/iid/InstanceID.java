// Stand-in for Google's InstanceID (com.google.android.gms.iid), which no registry here serves. A
// token can only come from the Google service, which is not present, so getToken fails as the real
// one does when that service is unavailable, unless a test plays that service and issues one.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {

    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static InstanceID instance;
    private static volatile String issuedToken;

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    /** Plays the Google service's part: the token it issues to this device from now on. */
    public static void issueToken(String token) {
        issuedToken = token;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (issuedToken != null) {
            return issuedToken;
        }
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
