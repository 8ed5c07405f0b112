// Stand-in for the Clusterkraf marker-clustering library (com.twotoasters.clusterkraf), which is
// not served: only the members the app calls.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.MarkerOptions;

/** Picks the look of the marker of each cluster point. */
public abstract class MarkerOptionsChooser {
    public abstract void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint);
}
