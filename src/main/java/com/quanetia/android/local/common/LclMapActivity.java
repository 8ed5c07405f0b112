/*
 * Shows one place on a map, with its name, distance and address taken from the launching intent,
 * and offers a button that opens driving directions to it. onCreate reads the extras and logs a
 * map-viewed analytics event chosen by product type. It then asks for the map asynchronously, and
 * onMapReady places a marker and centres the camera once the map arrives. A click opens the
 * directions chooser and logs a click event; for events the click reuses the logMap built in
 * onCreate.
 */
package com.quanetia.android.local.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.fitness.LclFtnssBaseActivity;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

@HanselInclude
public class LclMapActivity extends LclFtnssBaseActivity implements OnMapReadyCallback,View.OnClickListener {


    String gymName ;
    /**
     * lat and lng default to 0 when the extras are absent, and setUpMap treats a zero coordinate
     * as having no location.
     */
    double lat ;
    double lng ;
    @Bind(R.id.address_lbl)
    TextView addressLabel;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.get_direction)
    Button getDirection;
    /**
     * Picks the analytics event names and the screen name; when null, no event is logged and the
     * screen name is "am".
     */
    private Product productType;
    String gymAddress;
    private String locality;
    /**
     * Set in onCreate for events and TTD; the events branch of onClick logs this same map again.
     */
    HashMap<String, Object> logMap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.lcl_map_act);

        // Must follow setContentView so the bound views exist; the text and listener calls below
        // rely on these fields being non-null.
        ButterKnife.bind(this);
        productType = (Product) getIntent()
                .getSerializableExtra("product");
        gymName = getIntent().getStringExtra("name");
        locality = getIntent().getStringExtra("locality");
        gymAddress = getIntent().getStringExtra("address");
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        setUpActionBarHeaderBlack(getString(R.string.Where),"");

        // Events and TTD drop "psv" from their map before logging the view.
        if(productType != null) {
            if (productType == Product.LOCAL_EVENTS) {
                logMap = getEventLogMap();
                if( logMap.containsKey("psv"))
                {
                    logMap.remove("psv");
                }
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_MAP_VIEWED,logMap, false);
            }

            if (productType == Product.LOCAL_TTD) {
                logMap = LclTtdPreferenceManager.instance().getTtdDetailsCommonMap();
                if( logMap.containsKey("psv"))
                {
                    logMap.remove("psv");
                }
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_MAP_VIEWED,logMap, false);
            } else  if (productType == Product.LOCAL_FNB) {
                // psv is "" when there are no extras at all, but it is null when extras exist
                // without that key.
                String psv = (getIntent() == null || getIntent().getExtras() == null) ? "" : getIntent().getExtras().getString("psv");
                logMap = LocalUtils.getLogMapForFnb(psv,-1);
                // Unlike the other two branches, FNB passes the inherited restore flag instead of
                // false.
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_MAP_VIEWED,logMap, appRestoryedBySystem);
            }
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_80_opacity)));
        getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_30_opacity)));

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        getDirection.setOnClickListener(this);
        // The label is the name followed directly by the distance from the user's stored location,
        // with the place's coordinates passed as strings, e.g. 12.97 becomes "12.97".
        addressLabel.setText(gymName+ LclCmnUtils.getDistanceFromLatLng(this,mPreferencesManager.getLatitude(),
                mPreferencesManager.getLongitude(), String.valueOf(lat), String.valueOf(lng), true));

        address.setText(gymAddress);
    }

    /**
     * Starts from the shared events log map, or a new empty map when there is none, and drops the
     * keys st, sv, sd, ac, cc, ccs and s. Any exception goes to the shared handler, and whatever
     * map was reached is returned.
     */
    private HashMap<String, Object> getEventLogMap() {

        HashMap<String, Object> logMap = null;

        try
        {
            logMap = LclEventPreferenceManager.instance().getLogMap();
            if(logMap == null){
                logMap = new HashMap<String, Object>();
            }

            if (logMap.containsKey("st")) {
                logMap.remove("st");
            }
            if (logMap.containsKey("sv")) {
                logMap.remove("sv");
            }
            if (logMap.containsKey("sd")) {
                logMap.remove("sd");
            }
            if (logMap.containsKey("ac")) {
                logMap.remove("ac");
            }
            if (logMap.containsKey("cc")) {
                logMap.remove("cc");
            }
            if (logMap.containsKey("ccs")) {
                logMap.remove("ccs");
            }
            if (logMap.containsKey("s")) {
                logMap.remove("s");
            }
        }catch (Exception e)
        {
            CleartripUtils.handleException(e);
        }


        return logMap;
    }

    public void openGoogleDirectionsApp() {
        // Builds a navigation URI in driving mode, e.g. lat 12.9 and lng 77.6 give
        // "google.navigation:q=12.9,77.6&mode=d".
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+String.valueOf(lat)+","+String.valueOf(lng)+"&mode=d");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limits the intent to the Google Maps package and wraps it in a chooser titled from
        // resources.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(Intent.createChooser(mapIntent, getString(R.string.choose_the_app)));
    }

    private void setUpMap(final GoogleMap map) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        // A coordinate of exactly 0 on either axis leaves the map with no marker and the camera
        // where it is.
        if(lat != 0 && lng != 0)
        {
            LatLng latLng = new LatLng(lat, lng);
            // Adds 78dp of bottom padding converted to pixels by screen density, e.g. 156 px at
            // density 2.0, which moves the map's usable area up by that amount.
            map.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78, getResources().getDisplayMetrics()));

            map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }
            });

            map.addMarker(new MarkerOptions().position(latLng).title(gymName)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapview_marker)));


            b.include(latLng);
            map.getUiSettings().setZoomControlsEnabled(false);
            // Centres on the marker at zoom level 15 without animation.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Called once the fragment's map is ready, which can be after onCreate has returned.
        setUpMap(googleMap);
    }

    @Override
    public void onClick(View v) {
        // Only the directions button opens navigation, but the logging below runs for any view
        // that uses this listener.
        if(v.getId() == R.id.get_direction)
        {
            openGoogleDirectionsApp();
        }

        if(productType != null) {
            if (productType == Product.LOCAL_EVENTS) {
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_VIEW_IN_GOOGLE_MAP_CLICKED, logMap, false);
            }

            if (productType == Product.LOCAL_TTD) {
                // TTD fetches its common map again and drops "psv" before logging the click.
                logMap = LclTtdPreferenceManager.instance().getTtdDetailsCommonMap();
                logMap.remove("psv");

                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_VIEW_IN_GOOGLE_MAPS_CLICKED, logMap, false);
            } else  if (productType == Product.LOCAL_FNB) {
                String psv = (getIntent() == null || getIntent().getExtras() == null) ? "" : getIntent().getExtras().getString("psv");
                // FNB builds a fresh local map and adds the coordinates and the locality, using
                // "NA" when the locality is null or empty.
                HashMap<String, Object> logMap = LocalUtils.getLogMapForFnb(psv,-1);
                logMap.put("lat",lat);
                logMap.put("lng",lng);
                if(!TextUtils.isEmpty(locality))
                {
                    logMap.put("loc",locality);
                }else {
                    logMap.put("loc","NA");
                }
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_GOOGLE_MAP_CLICKED, logMap, appRestoryedBySystem);
            }
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        // Always reports the data as consistent for this screen.
        return true;
    }

    @Override
    public String getScreenName() {
        // Maps each product to its screen code; any other product or null falls through to "am".
        return productType == Product.LOCAL_EVENTS ? "eam" :  productType == Product.LOCAL_FNB ? "fbam" : productType == Product.LOCAL_TTD ? "tam" : productType == Product.LOCAL_FITNESS ? "ftam" : "am";
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, the screen slides out to the right and the screen behind it appears
        // with no animation.
        overridePendingTransition(R.anim.no_anim,R.anim.slide_out_right);
    }
}
