// Stand-in for the Clusterkraf marker-clustering library (com.twotoasters.clusterkraf), which is
// not served: only the members the app calls.
package com.twotoasters.clusterkraf;

import android.view.animation.Interpolator;

/** Settings of a Clusterkraf instance. */
public class Options {
    /**
     * ClusterClickBehavior and SinglePointClickBehavior have no field or setter here, so unlike in
     * the library they cannot be set.
     */
    public enum ClusterClickBehavior { ZOOM_TO_BOUNDS, SHOW_INFO_WINDOW, NO_OP }

    public enum ClusterInfoWindowClickBehavior { ZOOM_TO_BOUNDS, HIDE_INFO_WINDOW, NO_OP }

    public enum SinglePointClickBehavior { SHOW_INFO_WINDOW, NO_OP }

    /**
     * This stub's Clusterkraf never reads transitionDuration, transitionInterpolator or
     * showInfoWindowAnimationDuration, so setting them changes nothing, unlike in the library.
     */
    int transitionDuration = 500;
    Interpolator transitionInterpolator;
    int pixelDistanceToJoinCluster = 100;
    int zoomToBoundsAnimationDuration = 500;
    int showInfoWindowAnimationDuration = 500;
    int zoomToBoundsPadding;
    ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior = ClusterInfoWindowClickBehavior.ZOOM_TO_BOUNDS;
    MarkerOptionsChooser markerOptionsChooser;
    InfoWindowDownstreamAdapter infoWindowDownstreamAdapter;
    OnMarkerClickDownstreamListener onMarkerClickDownstreamListener;
    Clusterkraf.ProcessingListener processingListener;

    public void setTransitionDuration(int transitionDuration) {
        this.transitionDuration = transitionDuration;
    }

    public void setTransitionInterpolator(Interpolator transitionInterpolator) {
        this.transitionInterpolator = transitionInterpolator;
    }

    public void setPixelDistanceToJoinCluster(int pixelDistanceToJoinCluster) {
        this.pixelDistanceToJoinCluster = pixelDistanceToJoinCluster;
    }

    public void setZoomToBoundsAnimationDuration(int zoomToBoundsAnimationDuration) {
        this.zoomToBoundsAnimationDuration = zoomToBoundsAnimationDuration;
    }

    public void setShowInfoWindowAnimationDuration(int showInfoWindowAnimationDuration) {
        this.showInfoWindowAnimationDuration = showInfoWindowAnimationDuration;
    }

    public void setZoomToBoundsPadding(int zoomToBoundsPadding) {
        this.zoomToBoundsPadding = zoomToBoundsPadding;
    }

    public void setClusterInfoWindowClickBehavior(ClusterInfoWindowClickBehavior behavior) {
        this.clusterInfoWindowClickBehavior = behavior;
    }

    public void setMarkerOptionsChooser(MarkerOptionsChooser markerOptionsChooser) {
        this.markerOptionsChooser = markerOptionsChooser;
    }

    public void setInfoWindowDownstreamAdapter(InfoWindowDownstreamAdapter adapter) {
        this.infoWindowDownstreamAdapter = adapter;
    }

    public void setOnMarkerClickDownstreamListener(OnMarkerClickDownstreamListener listener) {
        this.onMarkerClickDownstreamListener = listener;
    }

    public void setProcessingListener(Clusterkraf.ProcessingListener processingListener) {
        this.processingListener = processingListener;
    }
}
