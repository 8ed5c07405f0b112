/*
 * Shows the selected hotel's location on an embedded Google map inside the hotel details screen.
 * The map is only set up when the app store is Google or Amazon. In that case each lifecycle
 * callback is forwarded to the MapView under that same check. onCreateView asks for the map
 * asynchronously. When it arrives, onMapReady hands it to setUpMap, which reads the hotel from the
 * shared HotelStoreData and places a marker and camera on its coordinates. Every later camera move
 * logs an analytics event through the host activity.
 */
package com.quanetia.android.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.LocalyticsConstants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

@HanselInclude
public class CleartripHotelDetailsMapFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Saved state captured in onCreate and given to MapView.onCreate; it is null on a first,
     * non-restored creation.
     */
    private Bundle mBundle;
    /**
     * Stays null until onMapReady delivers the map, so setUpMapIfNeeded requests it only while
     * none is held.
     */
    private GoogleMap mMap;
    /**
     * Assigned only for the Google and Amazon stores, which is why every forwarded lifecycle call
     * repeats the store check.
     */
    private MapView mMapView;
    private CleartripUtils.AppStore appStore;
    private HotelsSearchDetails cleartripActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_map, container,
                false);


        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        cleartripActivity = (HotelsSearchDetails) getActivity();
        appStore = CleartripUtils.getAppStore();
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            MapsInitializer.initialize(getActivity());

            mMapView = (MapView) view.findViewById(R.id.map);
            // MapView needs its host's lifecycle forwarded, beginning with onCreate and the saved
            // state.
            mMapView.onCreate(mBundle);
            setUpMapIfNeeded(view);
        }
        return view;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any progress dialog on the host activity when the fragment stops.
        CleartripUtils.hideProgressDialog(cleartripActivity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = savedInstanceState;
    }

    private void setUpMapIfNeeded(View inflatedView) {
        // The map arrives later through onMapReady on this fragment.
        if (mMap == null) {
            ((MapView) inflatedView.findViewById(R.id.map)).getMapAsync(this);
        }
    }


    // Places a marker on the selected hotel and centres the camera on it
    private void setUpMap() {

        Hotel selectedHotel = HotelStoreData.getInstanceFromContext().selectedHotel;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Coordinates need at least two entries; index 0 becomes the latitude and index 1 the
        // longitude.
        if(selectedHotel!=null&&selectedHotel.getStaticData()!=null&&selectedHotel.getStaticData().getLatlng()!=null&&selectedHotel.getStaticData().getLatlng().length>1){

            final LatLng hotelLoc = new LatLng(selectedHotel.getStaticData().getLatlng()[0],selectedHotel.getStaticData().getLatlng()[1]);
            // DIP values are scaled by screen density. At density 2.0, 78dp gives 156px, and the
            // 112dp pay-at-hotel case gives 224px.
            int defaultPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78, getResources().getDisplayMetrics());
            int padding = defaultPadding;
            if(selectedHotel.isPayAtHotel()){
                padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics());
            }
            // Bottom padding moves camera centring and the map's own controls into the area above
            // the padded strip.
            mMap.setPadding(0, 0, 0, padding);
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition position) {
                    // Fetches the activity afresh on each callback, because getActivity returns
                    // null once the fragment is detached.
                    HotelsSearchDetails activity = (HotelsSearchDetails) getActivity();
                    if(activity!=null && activity.getHotelStoreData()!=null && activity.getHotelStoreData().selectedHotel!=null){
                        HashMap<String, Object> eventAttributes = new HashMap();
                        // The hotel type comes from the activity's store at event time, not from
                        // the selectedHotel captured above.
                        if(activity.getHotelStoreData().selectedHotel.isPayAtHotel()){
                            eventAttributes.put("hotel_type", "payathotel");
                        } else {
                            eventAttributes.put("hotel_type", "paynow");
                        }
                        // Sent through the activity kept from onCreateView, with the restore flag
                        // read from the current one.
                        cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_DETAILS_LOCATION_INTERACTED, eventAttributes, activity.isAppRestoryedBySystem());
                    }
                }
            });
            MarkerOptions marker = new MarkerOptions().position(hotelLoc).title(selectedHotel.getStaticData().getNm()).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapview_marker));
            mMap.addMarker(marker);
            builder.include(hotelLoc);

        mMap.getUiSettings().setZoomControlsEnabled(false);
            // Jumps straight to the hotel at zoom level 15 without animating.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotelLoc, 15));

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        // The MapView is torn down before super.onDestroy, under the same store check used when it
        // was created.
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Clears markers and overlays from any previously held map before the reference is
        // replaced.
        if (mMap != null) {
            mMap.clear();
        }
        mMap = googleMap;
        if (mMap != null)
            setUpMap();

    }
}
