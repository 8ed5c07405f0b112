package com.quanetia.android.activity.hotels;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;

import com.c.a.i;
import com.c.a.k;
import com.c.a.l;
import com.c.a.n;
import com.c.a.p;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.HotelDetailsHandler;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.hotels.ToastedMarkerOptionsChooser;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

@HanselInclude
public class HotelSearchResultsDynamicLoadingActivity extends HotelsBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, i.d_2, com.google.android.gms.maps.b_2, Observer {

    private GoogleMap mMap;
    private i clusterkraf;
    private HotelMapOptions options;
    private List<Hotel> hotelResults;
    private ArrayList<l> inputPoints;
    private double avgLatitude = 0, avgLongitude = 0;
    private boolean isInputPointPopulated = false;

    // Camera position to restore instead of the default one.
    private CameraPosition restoreCameraPosition;

   @HanselInclude
    private enum SortOption {
        FEATURED, RATING, SAVINGS, PRICE, DISTANCE
    };

    /**
     * Only a count of exactly 1 is singular, so 0 reads as plural.
     */
    private String getHotelorHotelsString(int count) {
        return (count == 1) ? getResources().getString(R.string.hotel_no_caps) : getResources().getString(
                R.string.hotels_no_caps);
    }

    private void moveMapCameraToBoundsAndInitClusterkraf() {
        // The map and model must be non-null, and the model must have
        // input points.
        if (mMap == null || options == null || inputPoints == null || inputPoints.size() <= 0){
            setUpActionBarHeaderWithFilter(hotelPreferencesManager
                    .getHotelSearchCriteria().getCity(),
                    hotelPreferencesManager.getHotelSearchCriteria()
                            .getSearchHeader());
            return;
        }

        try {
            // Restore the saved camera position, if any.
            if (restoreCameraPosition != null) {
                // The saved position is used once and then cleared, so later calls fall back to
                // the computed center.
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(restoreCameraPosition));
                restoreCameraPosition = null;
            }

            // Otherwise, move the camera to the computed center point.

            else {


                // Despite the names, avgLatitude and avgLongitude hold no average:
                // buildInputPoints sets them to the first hotel with coordinates, or to the
                // searched location for nearby searches.
                LatLng latLng = new LatLng(avgLatitude, avgLongitude);


                final float CAMERA_ZOOM=11;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        latLng, CAMERA_ZOOM));


            }

            initClusterkraf();
        } catch (IllegalStateException e) {
            // An IllegalStateException here skips initClusterkraf and is passed to
            // handleException.
            CleartripUtils.handleException(e);
        }
    }

    private void initClusterkraf() {

        // Points are built only while the flag is unset, so later calls reuse them even if
        // hotelResults has changed.
        if (!isInputPointPopulated) {
            buildInputPoints();
        }

        if (mMap == null || inputPoints == null || inputPoints.size() <= 0) {
            setUpActionBarHeaderWithFilter(hotelPreferencesManager
                            .getHotelSearchCriteria().getCity(),
                    hotelPreferencesManager.getHotelSearchCriteria()
                            .getSearchHeader());
            return;
        }

        // The count is of hotels with coordinates, not of all results, e.g. "Goa | 1 hotel" or
        // "Goa | 12 hotels".
        setUpActionBarHeaderWithFilter(hotelPreferencesManager
                        .getHotelSearchCriteria().getCity()
                        + " | "
                        + inputPoints.size() + " "+getHotelorHotelsString(inputPoints.size()),
                hotelPreferencesManager.getHotelSearchCriteria()
                        .getSearchHeader());


        // Create the ClusterkrafOptions containing necessary arguments.
        p options = new p();

        // The parameter shadows the field, so this.options is the HotelMapOptions source and
        // options is the object being filled.
        applyDemoOptionsToClusterkrafOptions(options);

        clusterkraf = new i(mMap, options,
                inputPoints);
    }

    private void applyDemoOptionsToClusterkrafOptions(p options) {
        // Apply fade duration option.

        options.a(this.options.fadeDuration);

        // Apply interpolator option, created from its class name.

        Interpolator interpolatorInstance = null;
        try {
            // If the class cannot be loaded or created, the error is handled and null is passed on
            // as the interpolator.
            interpolatorInstance = (Interpolator) Class.forName(this.options.interpolatorName)
                    .newInstance();
        } catch (InstantiationException e) {
            CleartripUtils.handleException(e);
        } catch (IllegalAccessException e) {
            CleartripUtils.handleException(e);
        } catch (ClassNotFoundException e) {
            CleartripUtils.handleException(e);
        }

        options.a(interpolatorInstance);

        // Apply cluster distance option, converted to pixels.

        options.b(getPixelDistanceToJoinCluster());

        // Apply camera duration option.
        options.d(this.options.cameraDuration);

        // Apply cluster padding option.
        options.e(this.options.cameraPadding);

        // Apply marker limit option.
        options.a(this.options.markerLimit);

        // Apply cluster limit option.
        options.a(this.options.clusterLimit);

        // Apply map padding options.
        options.a(this.options.boundsAction);
        options.a(this.options.boundsPadding);


        options.c(this.getResources().getDrawable(R.drawable.mapview_cluster).getIntrinsicHeight());

        // Apply the marker options chooser.
        options.a(new ToastedMarkerOptionsChooser(this,inputPoints.get(0)));


        // Show a hotel view built from the first point of a marker.
        options.a(new k() {

            @Override
            public View a(Marker marker,com.c.a.c_2 cluster) {
                return null;
            }

            @Override
            public View b(Marker marker,com.c.a.c_2 cluster) {

                try {


                    // The view field is passed back in on every call. If building fails, the view
                    // from the previous call, possibly null, is returned.
                    view = CleartripHotelUtils.getHotelView(view, (Hotel) cluster.a(0).d(),
                            self, null, 0, false, null);

                    view.invalidate();

                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                return view;
            }
        });

        // Open the details of the clicked marker's hotel.

        options.a(new n() {

            @Override
            public boolean a(Marker marker,com.c.a.c_2 cluster) {


                // Only the first point of the clicked cluster decides which hotel opens.
                Hotel hotel = ((Hotel)cluster.a(0).d());

                hotelPreferencesManager.setClickedHotel(CleartripSerializer
                        .serialize(hotel, "applyDemoOptionsToClusterkrafOptions", getScreenName()));
			/* Store selected hotel */
                hotelStoreData.selectedHotel = hotel;
                HtlPrefCacheManager.instance().setSelectedHotel(hotel);

                // The single-page screen gets only the hotel id. Otherwise a progress dialog is
                // shown, reviews are fetched, and the details request runs with its handler kept
                // in handlers.
                if(PropertyUtil.isHotelSinglePageEnabled(self)) {
                    Intent hotelsSearchSinglePage = new Intent(HotelSearchResultsDynamicLoadingActivity.this,HotelsSearchDetailsSinglePage.class);
                    hotelsSearchSinglePage.putExtra("hotelId",hotel.getStaticData().getId());
                    startActivity(hotelsSearchSinglePage);
                }else{
                    CleartripUtils.showProgressDialog(self, "Loading hotel details....");
                    makeTripAdvisorCall(hotel.getStaticData().getId());

                    HotelDetailsHandler handler=new HotelDetailsHandler(self);
                    handlers.add(handler);
                    mHotelAsyncHttpClient.get(self, "htl_info_by_id", hotel
                            .getStaticData().getId(), handler);
                }

                return true;
            }

        });

        options.a(this);
    }

    public void buildInputPoints() {

        // This replaces any earlier list and requires hotelResults to be non-null.
        inputPoints = new ArrayList<l>(
                hotelResults.size());
        HotelSearchCriteria searchCriteria =hotelPreferencesManager.getHotelSearchCriteria();
        // The location object and its type must be non-null here. The type is compared with "c"
        // ignoring case.
        boolean isCityCheck=searchCriteria.getLocationObject().getTy().equalsIgnoreCase("c");

        for (int i = 0; i < hotelResults.size(); i++) {
            Hotel res = hotelResults.get(i);
            // Hotels with no static data or no coordinates get no marker. Index 0 is latitude and
            // index 1 is longitude, and the hotel's latLng field is set as a side effect.
            if(res.getStaticData()!=null && res.getStaticData().getLatlng()!=null){
                LatLng latLng = new LatLng(res.getStaticData().getLatlng()[0], res.getStaticData().getLatlng()[1]);
                res.latLng = latLng;
                inputPoints.add(new l(latLng, res));
            }

        }

        if (hotelResults.size() > 0) {
            // Both non-nearby branches pick the same center, the first hotel with coordinates. If
            // no hotel has coordinates, the center keeps its earlier value, which starts at 0,0.
            if(isCityCheck && !searchCriteria.isNearbySearch()){
                for (int i = 0; i < hotelResults.size(); i++) {
                    if (hotelResults.get(i).getStaticData() != null
                            && hotelResults.get(i).getStaticData().getLatlng() != null) {
                        avgLatitude = hotelResults.get(i).getStaticData()
                                .getLatlng()[0];
                        avgLongitude = hotelResults.get(i).getStaticData()
                                .getLatlng()[1];
                        break;
                    }

                }

            }else if(!searchCriteria.isNearbySearch()){
                for (int i = 0; i < hotelResults.size(); i++) {
                    if (hotelResults.get(i).getStaticData() != null
                            && hotelResults.get(i).getStaticData().getLatlng() != null) {
                        avgLatitude = hotelResults.get(i).getStaticData()
                                .getLatlng()[0];
                        avgLongitude = hotelResults.get(i).getStaticData()
                                .getLatlng()[1];
                        break;
                    }

                }

            }else {
                avgLatitude = searchCriteria.getLocationObject().getLat();
                avgLongitude = searchCriteria.getLocationObject().getLng();
            }

        }

        isInputPointPopulated = true;

    }

    private int getPixelDistanceToJoinCluster() {

        return convertDeviceIndependentPixelsToPixels(this.options.clusterDistance);
    }

    /**
     * Converts a length in device independent pixels to pixels for this display.
     */
    private int convertDeviceIndependentPixelsToPixels(int deviceIndependentPixels) {

        int pixels;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // For example, 40 dp at density 2.0 gives 80 px, and 25 dp at density 1.5 gives 37.5,
        // which rounds to 38.
        pixels = Math.round(deviceIndependentPixels * displaymetrics.density);

        return pixels;


    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_SEARCH_RESULTS.getEventName();
    }

    @Override
    protected String getConversionLablel() {
        return "CONVERSION_LABEL_PLACEHOLDER";
    }

    private View view;

    // Fetches the TripAdvisor review data for the given hotel.
    public void makeTripAdvisorCall(final String hotelId) {
        HashMap<String, String> replacer = new HashMap<String, String>();
        // The hotel id is substituted for the {hotel_id} placeholder in the request; processor
        // stays empty.
        replacer.put("{hotel_id}", hotelId);
        HashMap<String, String> processor = new HashMap<String, String>();
        mHotelAsyncHttpClient.get(self, "htl_trip_advisor", replacer, processor,
                new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The review is kept in the shared hotel store, tagged with the hotel id.
                        hotelStoreData.hotelReview = CleartripSerializer.deserialize(response,
                                HotelReview.class, "TripAdvisor_" + hotelId);
                    }

                    @Override
                    public void onFailure(Throwable error, String msg) {
                        super.onFailure(error, msg);
                        // Failures are acted on only when there is no connection; any other
                        // failure goes no further than the superclass handler.
                        if (!CleartripUtils.CheckInternetConnection(self)) {

                            if(PropertyUtil.isHotelSinglePageEnabled(self)){
                                CleartripApplication.getInstance().getHotelsDetailsNotifiers().setValue(true);
                            }else{
                                Intent notification = new Intent(self,NotificationActivity.class);
                                notification.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                                self.startActivity(notification);
                            }
                        }

                    }

                });
    }
}
