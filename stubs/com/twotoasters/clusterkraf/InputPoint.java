// Stand-in for the Clusterkraf marker-clustering library (com.twotoasters.clusterkraf), which is
// not served: only the members the app calls.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

/** One point to show on the map, with the object it stands for. */
public class InputPoint {
    private final LatLng mapPosition;
    private final Object tag;

    public InputPoint(LatLng mapPosition, Object tag) {
        this.mapPosition = mapPosition;
        this.tag = tag;
    }

    public LatLng getMapPosition() {
        return mapPosition;
    }

    public Object getTag() {
        return tag;
    }
}
