// Stand-in for the Google Places SDK's PlaceBuffer (com.google.android.gms.location.places), which
// no registry here serves: the places a lookup returned, with the lookup's status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer extends ListDataBuffer<Place> {

    PlaceBuffer(Status status, List<Place> places) {
        super(status, places);
    }
}
