// Stand-in for the Clusterkraf marker-clustering library (com.twotoasters.clusterkraf), which is
// not served: only the members the app calls.
package com.twotoasters.clusterkraf;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

/** Builds the info window of a cluster point's marker, as GoogleMap.InfoWindowAdapter does. */
public interface InfoWindowDownstreamAdapter {
    View getInfoWindow(Marker marker, ClusterPoint clusterPoint);

    View getInfoContents(Marker marker, ClusterPoint clusterPoint);
}
