// Stand-in for the ride-hailing SDK's RideRequestActivityBehavior (com.uber.sdk.android.rides),
// which no registry here serves. There is no ride service behind it: a request opens the ride app
// through its deep link when that app is installed, and does nothing otherwise.
package com.uber.sdk.android.rides;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.uber.sdk.rides.client.SessionConfiguration;

public class RideRequestActivityBehavior {

    private final Activity activity;
    private final int requestCode;
    private final SessionConfiguration sessionConfiguration;

    public RideRequestActivityBehavior(Activity activity, int requestCode,
            SessionConfiguration sessionConfiguration) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.sessionConfiguration = sessionConfiguration;
    }

    public void requestRide(Context context, RideParameters params) {
        Uri.Builder uri = new Uri.Builder().scheme("uber").authority("")
                .appendQueryParameter("client_id", sessionConfiguration.getClientId())
                .appendQueryParameter("action", "setPickup")
                .appendQueryParameter("pickup", "my_location");
        if (params != null && params.getDropoffLatitude() != null && params.getDropoffLongitude() != null) {
            uri.appendQueryParameter("dropoff[latitude]", String.valueOf(params.getDropoffLatitude()))
                    .appendQueryParameter("dropoff[longitude]", String.valueOf(params.getDropoffLongitude()));
            if (params.getDropoffNickname() != null) {
                uri.appendQueryParameter("dropoff[nickname]", params.getDropoffNickname());
            }
            if (params.getDropoffAddress() != null) {
                uri.appendQueryParameter("dropoff[formatted_address]", params.getDropoffAddress());
            }
        }
        // The SDK opens its own in-app ride request screen here, while this stub hands the link to
        // whichever installed app resolves it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
