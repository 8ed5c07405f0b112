package com.quanetia.android.activity.hotels;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, GoogleApiClient.a_2, Observer {  

    private ImageView distanceTick;
    private ImageView priceHighTick;
    private ImageView ratingTick;
    private ImageView priceLowTick;
    private ImageView savingsTick;
    private ImageView featuredTick;
    private TextView priceLowTxt;
    private TextView priceHighTxt;
    private TextView ratingTxt;
    private TextView distanceTxt;
    private TextView featuredTxt;
    private TextView savingsTxt;
    private View view;
    private CTBottomSheetDialog dialog;
    private ImageView sortImage;
    private TextView sortText;
    private List<Hotel> hotelResults;
    /**
     * FEATURED is the sort highlighted the first time the sheet opens.
     */
    private SortOption sortOrder = SortOption.FEATURED;
    /**
     * When true, locationText holds the place to name in the distance label. Every non-distance
     * sort option clears it.
     */
    private boolean isPlacesSearchDone=false;
    
    @Bind(R.id.locationText) TextView locationText;
    
    @HanselInclude
	private enum SortOption {
		/**
		 * Each label is text for the option; ordering uses only the enum constant.
		 */
		FEATURED("Featured"), RATING("Rating"), SAVINGS("Savings"), PRICELOW("Price - Low to High"), DISTANCE ("Disctance"), PRICEHIGH ("Price - High to Low"), PRICE ("Price");
		private String label;

		SortOption(String label) {
			this.label = label;
		}
	}


    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_SEARCH_RESULTS.getEventName();
    }

    @Override
	protected String getConversionLablel() {
		return "YOUR_CONVERSION_LABEL";
	}

    public void makeTripAdvisorCall(final String hotelId) {
        HashMap<String, String> urlParams = new HashMap<>();
        // The key includes the braces because it names a placeholder in the "htl_trip_advisor"
        // URL. No query parameters are sent.
        urlParams.put("{hotel_id}", hotelId);
        HashMap<String, String> queryParams = new HashMap<>();
        mHotelAsyncHttpClient.get(self, "htl_trip_advisor", urlParams, queryParams,
                new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String success) {
                        super.onSuccess(success);
                        // The parsed review replaces whatever review hotelStoreData held before.
                        // That review may belong to another hotel if calls overlap.
                        hotelStoreData.hotelReview=CleartripSerializer.deserialize(success,HotelReview.class, "TripAdvisor_"+ hotelId);


                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Only offline failures get handling here; other failures end with the
                        // base handler. With single-page hotels enabled, the details notifier is
                        // told; otherwise a no-internet screen opens.
                        if (!CleartripUtils.CheckInternetConnection(mActivity)) {

                            if(PropertyUtil.isHotelSinglePageEnabled(mActivity)) {

                                CleartripApplication.getInstance().getHotelsDetailsNotifiers().setValue(true);

                            }else {

								Intent intent = new Intent(mActivity, NotificationActivity.class);
								intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
								mActivity.startActivity(intent);

							}

                        }
                    }
                });
    }

    /**
     * To launch bottom sheet to select the sort order (distance, price, rating, savings, featured)
     */
    private void launchSortBottomSheet() {

        // Any failure while building the sheet is passed to handleException, and the sheet is not
        // shown.
        try {
            dialog = new CTBottomSheetDialog(this);
            View view =getLayoutInflater().inflate(R.layout.hotel_sort_bottom_sheet_lyt,null);
            dialog.setContentView(view);
            // Using the full display height as peek height makes the sheet open fully expanded
            // rather than partly collapsed.
            int heightPixels = CleartripDeviceUtils.getDisplayMeasurments(this).heightPixels;
            dialog.setPeekHeight(heightPixels);

            FrameLayout distanceLyt =(FrameLayout) view.findViewById(R.id.distanceLyt);
            View distanceSeparator =view.findViewById(R.id.distanceSeparator);
            FrameLayout priceLowLyt =(FrameLayout) view.findViewById(R.id.priceLowLyt);
            FrameLayout ratingLyt =(FrameLayout) view.findViewById(R.id.ratingLyt);
            FrameLayout priceHighLyt =(FrameLayout) view.findViewById(R.id.priceHighLyt);
            FrameLayout savingsLyt =(FrameLayout) view.findViewById(R.id.savingsLyt);
            FrameLayout featuredLyt =(FrameLayout) view.findViewById(R.id.featuredLyt);
            distanceTick =(ImageView) view.findViewById(R.id.distanceTick);
            priceHighTick =(ImageView) view.findViewById(R.id.priceHighTick);
            ratingTick =(ImageView) view.findViewById(R.id.ratingTick);
            priceLowTick =(ImageView) view.findViewById(R.id.priceLowTick);
            savingsTick =(ImageView) view.findViewById(R.id.savingsTick);
            featuredTick =(ImageView) view.findViewById(R.id.featuredTick);
            priceLowTxt =(TextView) view.findViewById(R.id.priceLowTxt);
            priceHighTxt =(TextView) view.findViewById(R.id.priceHighTxt);
            ratingTxt =(TextView) view.findViewById(R.id.ratingTxt);
            distanceTxt =(TextView) view.findViewById(R.id.distanceTxt);
            featuredTxt =(TextView) view.findViewById(R.id.featuredTxt);
            savingsTxt =(TextView) view.findViewById(R.id.savingsTxt);

            // The distance row appears only for a searched location, a locality search or a nearby
            // search. For other searches it keeps the visibility set in the layout.
            if(hotelPreferencesManager.getHotelSearchedLocation()!=null || CleartripHotelUtils.isLocalitySearch(this) || (hotelPreferencesManager.getHotelSearchCriteria()!=null && hotelPreferencesManager.getHotelSearchCriteria().isNearbySearch())){
                distanceLyt.setVisibility(View.VISIBLE);
                distanceSeparator.setVisibility(View.VISIBLE);
                if(hotelPreferencesManager.getHotelSearchedLocation()!=null && !TextUtils.isEmpty(locationText.getText())){
                    distanceTxt.setText("Distance from " + locationText.getText());
                }
                // This runs after the searched-location label, so the locality name wins when both
                // apply.
                if(CleartripHotelUtils.isLocalitySearch(this)){
                    distanceTxt.setText("Distance from " +  hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN());

                }

            }

            // These belong to the results screen and may not be set yet, hence the null checks.
            // The screen's own sort indicator is reset while the sheet is open.
            if(sortText != null)
                sortText.setTextColor(Color.BLACK);
            if(sortImage != null)
                sortImage.setVisibility(View.GONE);

                // The sheet is inflated anew on every call, so nothing is cleared first; only the
                // row matching the current sortOrder gets the highlight colour and tick.
                switch (sortOrder) {

                    case PRICELOW:
                        priceLowTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
                        priceLowTick.setVisibility(View.VISIBLE);
                        break;
                    case PRICEHIGH:
                        priceHighTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
                        priceHighTick.setVisibility(View.VISIBLE);
                        break;
                    case RATING:
                        ratingTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
                        ratingTick.setVisibility(View.VISIBLE);
                        break;
                    case DISTANCE:
                        // This overrides the label set above. After a places search, the label
                        // uses locationText. Otherwise a locality search uses the locality name,
                        // and the label set earlier stays unchanged.
                        if(isPlacesSearchDone) {
                            if (!TextUtils.isEmpty(locationText.getText())) {
                                distanceTxt.setText("Distance from " + locationText.getText());
                            }
                        } else if(CleartripHotelUtils.isLocalitySearch(this)){
                            distanceTxt.setText("Distance from " +  hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN());

                        }
                        distanceTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
                        distanceTick.setVisibility(View.VISIBLE);
                        break;
                    case SAVINGS:
                        savingsTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
                        savingsTick.setVisibility(View.VISIBLE);
                        break;
                    case FEATURED:
                        featuredTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
                        featuredTick.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }


                // Each option sets sortOrder before starting work, so the next opening of the
                // sheet highlights the new choice.
                distanceLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortOrder = SortOption.DISTANCE;
                        // A searched location takes precedence over the locality coordinates. A
                        // nearby search with neither goes through fetchLocation instead.
                        if (hotelPreferencesManager.getHotelSearchedLocation() != null || CleartripHotelUtils.isLocalitySearch(HotelSearchResultsNewLocationActivity.this)) {
                            LatLng latLng = null;
                            if(hotelPreferencesManager.getHotelSearchedLocation() == null)
                                latLng = getLocalityLatLng();
                            else
                                latLng = hotelPreferencesManager.getHotelSearchedLocation().getLatLng();

                            // With no coordinates, no sort is started here, but the sheet still
                            // closes.
                            if (latLng != null) {
                                sortByDistance(latLng, hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN());
                            }

                        } else {
                            fetchLocation();
                        }
                        dialog.hide();
                    }
                });
                priceHighLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortOrder = SortOption.PRICEHIGH;
                        fetchLocation();
                        // Clearing this makes a later DISTANCE highlight fall back to the locality
                        // name instead of locationText.
                        isPlacesSearchDone=false;
                        dialog.hide();
                    }
                });
                priceLowLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortOrder = SortOption.PRICELOW;
                        fetchLocation();
                        isPlacesSearchDone=false;
                        dialog.hide();

                    }
                });
                ratingLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortOrder = SortOption.RATING;
                        fetchLocation();
                        isPlacesSearchDone=false;
                        dialog.hide();

                    }
                });
                savingsLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortOrder = SortOption.SAVINGS;
                        fetchLocation();
                        isPlacesSearchDone=false;
                        dialog.hide();

                    }
                });
                featuredLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortOrder = SortOption.FEATURED;
                        fetchLocation();
                        isPlacesSearchDone=false;
                        dialog.hide();

                    }
                });
                dialog.show();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     *To open filter screen
     */
	private void openTaggingFilterScreen() {
        Intent filterTaggingIntent = new Intent(HotelSearchResultsNewLocationActivity.this, HotelTaggingFilterActivity.class);
        // Only the count of current results is passed, so hotelResults must be non-null when the
        // filter opens.
        filterTaggingIntent.putExtra("filteredHotels",hotelResults.size());
        // The result comes back under request code 155, so any handler must use the same code.
        startActivityForResult(filterTaggingIntent, 155);
        // The filter slides up while this screen stays in place, without an exit animation.
        this.overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
    }

 
}
