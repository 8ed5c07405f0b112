// Stand-in for the Google Places SDK's Place (com.google.android.gms.location.places), which no
// registry here serves: the details of one place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
