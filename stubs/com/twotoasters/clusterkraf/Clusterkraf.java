// Stand-in for the Clusterkraf marker-clustering library (com.twotoasters.clusterkraf), which is
// not served: only the members the app calls. It groups the points that lie within
// pixelDistanceToJoinCluster of each other on screen at the camera position when it is built,
// without the library's animated re-clustering on zoom.
package com.twotoasters.clusterkraf;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Clusterkraf {

    /** Told when clustering starts and ends. */
    public interface ProcessingListener {
        void onClusteringStarted();

        void onClusteringFinished();
    }

    private final GoogleMap map;
    private final Options options;
    private final ArrayList<InputPoint> points = new ArrayList<InputPoint>();
    private final Map<Marker, ClusterPoint> markers = new HashMap<Marker, ClusterPoint>();

    public Clusterkraf(GoogleMap map, Options options, ArrayList<InputPoint> points) {
        this.map = map;
        this.options = options;
        if (points != null) {
            this.points.addAll(points);
        }
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                ClusterPoint cp = Clusterkraf.this.markers.get(marker);
                InfoWindowDownstreamAdapter a = Clusterkraf.this.options.infoWindowDownstreamAdapter;
                return cp == null || a == null ? null : a.getInfoWindow(marker, cp);
            }

            @Override
            public View getInfoContents(Marker marker) {
                ClusterPoint cp = Clusterkraf.this.markers.get(marker);
                InfoWindowDownstreamAdapter a = Clusterkraf.this.options.infoWindowDownstreamAdapter;
                return cp == null || a == null ? null : a.getInfoContents(marker, cp);
            }
        });
        // Marker clicks go only to the downstream listener, because no cluster or single-point
        // click behaviour can be set in this stub's Options. When the listener is absent or
        // returns false, the map's default handling runs: it shows the info window and centres the
        // camera.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ClusterPoint cp = Clusterkraf.this.markers.get(marker);
                OnMarkerClickDownstreamListener l = Clusterkraf.this.options.onMarkerClickDownstreamListener;
                return cp != null && l != null && l.onMarkerClick(marker, cp);
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                ClusterPoint cp = Clusterkraf.this.markers.get(marker);
                if (cp == null) {
                    return;
                }
                switch (Clusterkraf.this.options.clusterInfoWindowClickBehavior) {
                    case ZOOM_TO_BOUNDS:
                        if (cp.size() > 1) {
                            zoomToBounds(cp);
                        }
                        break;
                    case HIDE_INFO_WINDOW:
                        marker.hideInfoWindow();
                        break;
                    default:
                        break;
                }
            }
        });
        showAllClusters();
    }

    /** Puts a new set of points on the map in place of the old one. */
    public void replace(ArrayList<InputPoint> newPoints) {
        points.clear();
        if (newPoints != null) {
            points.addAll(newPoints);
        }
        showAllClusters();
    }

    /** Takes every marker of this instance off the map. */
    public void clear() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
    }

    private void zoomToBounds(ClusterPoint cp) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < cp.size(); i++) {
            builder.include(cp.getPointAtOffset(i).getMapPosition());
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), options.zoomToBoundsPadding),
                options.zoomToBoundsAnimationDuration, null);
    }

    /**
     * Clustering runs synchronously on the calling thread, so the processing listener is called
     * from within the constructor and replace(). The real library clusters in a background task.
     */
    private void showAllClusters() {
        if (options.processingListener != null) {
            options.processingListener.onClusteringStarted();
        }
        // Every marker is removed and redrawn at once, with none of the library's animated
        // transitions between the old and new clusters.
        clear();
        List<ClusterPoint> clusters = new ArrayList<ClusterPoint>();
        List<Point> centres = new ArrayList<Point>();
        Projection projection = map.getProjection();
        long limit = (long) options.pixelDistanceToJoinCluster * options.pixelDistanceToJoinCluster;
        for (InputPoint point : points) {
            Point p = projection.toScreenLocation(point.getMapPosition());
            ClusterPoint joined = null;
            for (int i = 0; i < clusters.size(); i++) {
                long dx = p.x - centres.get(i).x;
                long dy = p.y - centres.get(i).y;
                if (dx * dx + dy * dy <= limit) {
                    joined = clusters.get(i);
                    break;
                }
            }
            if (joined != null) {
                joined.add(point);
            } else {
                clusters.add(new ClusterPoint(point));
                centres.add(p);
            }
        }
        for (ClusterPoint cp : clusters) {
            MarkerOptions markerOptions = new MarkerOptions().position(cp.getMapPosition());
            if (options.markerOptionsChooser != null) {
                options.markerOptionsChooser.choose(markerOptions, cp);
            }
            markers.put(map.addMarker(markerOptions), cp);
        }
        if (options.processingListener != null) {
            options.processingListener.onClusteringFinished();
        }
    }
}
