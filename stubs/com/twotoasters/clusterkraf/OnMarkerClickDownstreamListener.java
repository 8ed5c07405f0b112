// Stand-in for the Clusterkraf marker-clustering library (com.twotoasters.clusterkraf), which is
// not served: only the members the app calls.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.Marker;

/** Told of a click on a cluster point's marker; returns true when it handled the click. */
public interface OnMarkerClickDownstreamListener {
    boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint);
}
