package com.quanetia.android.activity.hotels;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.local.fitness.GooglePlacesUtils.LclFtnssPlaceAutocompleteAdapter;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.search.Area;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.utils.ABPropertyUtil;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.hotels.HotelsSortUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hotel results screen for searches around an area, point of interest or named hotel. Each method
 * first gives a registered patch the chance to run instead of its body.
 */
@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GoogleApiClient.a_2, Observer {
	@Bind(R.id.taggingLyt)
	RelativeLayout taggingLyt;

	private boolean isDatelessSearch;

	private List<Hotel> cachedHotelResults;
	LinearLayout dealSrpLyt;
	@Bind(R.id.distanceFromPlaceLyt)
	RelativeLayout distanceFromPlaceLyt;
	@Bind(R.id.filterLyt)
	RecyclerView filterLyt;
	private HorizontalAdapter horizontalAdapter;
	@Bind(R.id.auto_suggest_edittext)
	AutoCompleteTextView hotelFilterEdittext;
	private List<Hotel> hotelResults;
	private boolean isHotelLoaded;
	@Bind(R.id.list_hotels_results)
	ListView listHotelsResults;
	@Bind(R.id.autoCompleteLyt)
	RelativeLayout listingFrameLyt;
	@Bind(R.id.locationText)
	TextView locationText;
	public LclFtnssPlaceAutocompleteAdapter mAdapter;
	private GoogleApiClient mClient;
	protected GoogleApiClient mGoogleApiClient;
	private HotelsResultsAdapter mHotelsResultsAdapter;
	private MerchandisingDetails merchandisingDetails;
	@Bind(R.id.progress_bar_hotels)
	ProgressBar progressBar;
	public ValueAnimator valueAnimator;
	private View view;
	private LatLng searchedLatLng = null;

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// A registered patch runs in place of the body and its result is returned. Without one,
		// this check always reports consistent.
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}
		return true;
	}

	@Override
	protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		super.onStart();

		try {
			// Registered here and removed in onStop, so updates arrive only while the activity is
			// started.
			CleartripApplication.getInstance().getHotelsObserver().addObserver(this);

			String title = "Hotels in " + hotelPreferencesManager.getHotelSearchCriteria().getCity();
			CleartripUtils.commonAppIndexingonStart(mClient, title, buildUri());

		}
		catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		try {
			if (hotelPreferencesManager != null && hotelPreferencesManager.getHotelSearchCriteria() != null) {

				// Rebuilds the results only when the dateless flag held here differs from the one
				// in the current search criteria.
				if (isDatelessSearch != hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
					buildHotelsResultsLayout();
				}
			}
		}
		catch (Exception e) {

			CleartripUtils.handleException(e);
		}
	}

	private Uri buildUri() {
        Uri uri;
        Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "buildUri", null);
        if (patch != null) {
            uri = (Uri) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {

            StringBuilder uriString = new StringBuilder();
            uriString.append("android-app://com.quanetia.android/cleartrip/www.quanetia.com/hotels/results");
            uriString.append("?from=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getCity());
            uriString.append("&city=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getCity());
            uriString.append("&state=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getState());
            uriString.append("&country=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getCountry());
            uriString.append("&area=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getPlace());
            // Dateless searches carry no check-in or check-out dates in the indexing URI. Dated
            // searches format both dates with a slash separator.
            if (!hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
                uriString.append("&chk_in=");
                uriString.append(DateUtils.ddMMyyyySlashSeparated.format(hotelPreferencesManager.getHotelSearchCriteria().getCheckinDate()));
                uriString.append("&chk_out=");
                uriString.append(DateUtils.ddMMyyyySlashSeparated.format(hotelPreferencesManager.getHotelSearchCriteria().getCheckoutDate()));
            }
            uriString.append("&adults1=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getAdults());
            uriString.append("&children1=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getChildren());
            uriString.append("&num_rooms=");
            uriString.append(hotelPreferencesManager.getHotelSearchCriteria().getRoom());

            // Only spaces are percent-encoded before parsing; any other reserved character in
            // city, state, country or area goes into the URI as it is. For example, "New Delhi"
            // becomes "from=New%20Delhi&city=New%20Delhi".
            uri = Uri.parse(uriString.toString().replace(" ", "%20"));
        }
        return uri;
    }

	@Override
	protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		super.onStop();
		try {
			CleartripApplication.getInstance().getHotelsObserver().deleteObserver(this);
			String title = "Hotels in " + hotelPreferencesManager.getHotelSearchCriteria().getCity();
			CleartripUtils.commonAppIndexingonEnd(mClient, title, buildUri());
		}
		catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	String isEnabled = "true";

	@Bind(R.id.bottomLayout)
	LinearLayout bottomLayout;

	private void buildHotelsResultsLayout() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "buildHotelsResultsLayout", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		setViewListeners();


		setUpAllListeners();


		if (CleartripHotelUtils.isFirstTimeDialogForShortListEnabled(self)) {
			CleartripHotelUtils.showFirstTimeDialogForShortLists(self);
		}


		// A running animator is cancelled first so it cannot overwrite the progress value set
		// next.
		if (valueAnimator != null && valueAnimator.isRunning()) {
			valueAnimator.cancel();
		}
		progressBar.setProgress(100);

		// The progress bar stays at 100 for 500 ms before it is hidden. This is a non-daemon timer
		// with a single task.
		Timer timer = new Timer(false);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
					return;
				}

				// TimerTask runs on the timer's own thread, so the view change has to be posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
							return;
						}

						progressBar.setVisibility(View.GONE);
					}
				});
			}
		}, 500L);


		setupAllHotelsList(true);

		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.VISIBLE);
		}

		try {
			attrMap = LogUtils.getHotelData(hotelPreferencesManager.getHotelSearchCriteria(), LogUtils.HotelLevel.BEFORE_DETAILS);
			attrMap.put("bhp", "n");
			attrMap.put("ahp", "n");

			// Only the first hotel that is either last-booked or last-visited is counted, so at
			// most one of "bhp" and "ahp" becomes "y". If hotelResults is null, the loop throws
			// and the catch below skips the whole event.
			for (Hotel h : hotelResults) {
				if (h.isLastbookedHotel()) {
					attrMap.put("bhp", "y");
					break;
				}
				else if (h.isLastVisitedHotel()) {
					attrMap.put("ahp", "y");
					break;
				}
			}

			if (ShortListUtils.getValidShortListCountByCity(ShortListModel.ShortListModelType.HOTEL, hotelPreferencesManager.getHotelSearchCriteria().getCity()) > 0L) {
				attrMap.put("shp", "y");
			}
			else {
				attrMap.put("shp", "n");
			}
            // "abt" is "n" when the A/B value for hotel_sp_enabled is "a" in any case, and "o" for
            // any other value, including null.
            if ("a".equalsIgnoreCase(ABPropertyUtil.getValue("hotel_sp_enabled"))) {
                attrMap.put("abt", "n");
            } else {
                attrMap.put("abt", "o");
            }
			addEventsToLogs(LocalyticsConstants.HOTEL_SRP_VIEWED, attrMap, appRestoryedBySystem);
		}
		catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		if(merchandisingDetails != null && isEnabled.equalsIgnoreCase("true")){
			// The deal layout becomes clickable only when merchandising is present, the flag is
			// "true" and a first link exists.
			if (!TextUtils.isEmpty(merchandisingDetails.getLINK1())) {
				dealSrpLyt.setClickable(true);
			}
		}

		if(PropertyUtil.isTaggingFilterEnabled(this)){
			if(HotelsBaseActivity.getHotelResults() != null && HotelsBaseActivity.getHotelResults().getTags() != null && HotelsBaseActivity.getHotelResults().getTags().size() > 0){

				listHotelsResults.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView absListView, int i) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onScrollStateChanged", AbsListView.class, int.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ absListView , new Integer(i) }).toPatchJoinPoint());
							return;
						}
					}

					// first visible item at the previous scroll event, to tell the scroll direction
					private int previousFirstVisibleItem;
					@Override
					public void onScroll(AbsListView absListView, int i, int i1, int i2) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onScroll", AbsListView.class, int.class, int.class, int.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ absListView , new Integer(i) , new Integer(i1) , new Integer(i2) }).toPatchJoinPoint());
							return;
						}

						// A larger first visible index means the list moved down, so the tag bar
						// is hidden; a smaller one shows it again. An unchanged index leaves it as
						// it is. The index starts at 0.
						if(previousFirstVisibleItem < i){
							taggingLyt.setVisibility(View.GONE);
						}
						if(previousFirstVisibleItem > i){
							taggingLyt.setVisibility(View.VISIBLE);
						}
						previousFirstVisibleItem = i;
					}

				});
			}
		}



		if(PropertyUtil.isTaggingFilterEnabled(this)){
			if(HotelsBaseActivity.getHotelResults() != null && HotelsBaseActivity.getHotelResults().getTags() != null && HotelsBaseActivity.getHotelResults().getTags().size() > 0){
				taggingLyt.setVisibility(View.VISIBLE);
				// Shifts the list content down by 53dp while the tag bar is shown.
				listHotelsResults.setPadding(0, CleartripUtils.dpToPx(53), 0, 0);

				horizontalAdapter = new HorizontalAdapter(HotelsBaseActivity.getHotelResults().getTags());
				final LinearLayoutManager layoutManager = new CustomGridLayoutManager(this);
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				filterLyt.setLayoutManager(layoutManager);
				filterLyt.setAdapter(horizontalAdapter);
				filterLyt.setOnClickListener(this);

				HashMap<String, Date> taggingFilterOpenedCities = hotelPreferencesManager.getTaggingMap();

				//open tagging filter screen if never shown for this city, else only once enough days have passed
				 if(taggingFilterOpenedCities == null || HotelsBaseActivity.getHotelResults().getCity() == null || !taggingFilterOpenedCities.containsKey(HotelsBaseActivity.getHotelResults().getCity())){
					 openTaggingFilterScreen();
				 }
				 else{
					// Counts the days from the date stored for this city to now; the screen opens
					// again only once this reaches the configured threshold.
					int numberOfDays = CleartripHotelUtils.getNumberOfNights(taggingFilterOpenedCities.get(HotelsBaseActivity.getHotelResults().getCity()), new Date());
					if(numberOfDays >= PropertyUtil.getTaggingScreenShowThreshold(this)){
						openTaggingFilterScreen();
					}
					else{
						showToastForFilters(false);
					}
				}
			}
			else {
				showToastForFilters(false);
			}
		}
		else {
			showToastForFilters(false);
		}


		LatLngBounds latLngBounds = getLatLngBounds();
		// Without bounds, no new autocomplete adapter is created and the text box keeps whatever
		// adapter it already had.
		if (latLngBounds != null) {
			mAdapter = new LclFtnssPlaceAutocompleteAdapter(this, mGoogleApiClient, latLngBounds, null, R.layout.hotel_location_autosuggest_listitem);

			hotelFilterEdittext.setAdapter(mAdapter);
		}
		hotelFilterEdittext.setClickable(true);

		// Area ("a") and point-of-interest ("p") searches swap the autocomplete box for the
		// distance-from-place header.
		if (hotelPreferencesManager.getHotelSearchCriteria()!= null && hotelPreferencesManager.getHotelSearchCriteria().getLocationObject() != null && (hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getTy().equalsIgnoreCase("a") || hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getTy().equalsIgnoreCase("p"))) {
			//look up the coordinates of the searched area or point of interest
			LatLng searchedLatLng = getSearchedLatLng();

			listingFrameLyt.setVisibility(View.GONE);
			distanceFromPlaceLyt.setVisibility(View.VISIBLE);
			locationText.setText(hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN());

			if (searchedLatLng != null) {
				sortByDistance(searchedLatLng, hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN());
			}
			else {
				sortByLocalityName(hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN());
			}
		}
		else {
			// A hotel-name search ("h") gets its own setup. Every other search just refreshes the
			// list.
			if (hotelPreferencesManager.getHotelSearchCriteria().getLocationObject() != null && hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getTy().equalsIgnoreCase("h")) {
				setUpHotelNamedSearch();
			}
			else {
				refreshHotelListWithUpdatedHotels();
			}
		}
		if (PropertyUtil.showHotelsResultsToastMessage(self) && !hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
			CleartripUtils.showToastInCenter(self, PropertyUtil.getHotelsResultsToastMessage(self), false);
		}

		// Quick-search builds close the trace with the extra "hqs" tag.
		if(PropertyUtil.isHotelsQuickSearchEnabled(self))
			stopTrace(this, LocalyticsConstants.HTL_SRP.getEventName(), "hqs");
		else
		stopTrace(this, LocalyticsConstants.HTL_SRP.getEventName());

//set personalised list
		HotelsSortUtil.sortByPersonalization(hotelResults,
				hotelPreferencesManager.getHotelSearchCriteria().getCity());

		mHotelsResultsAdapter.notifyDataSetChanged();
		// Set only after the list has been sorted and the adapter notified.
		isHotelLoaded = true;
		logFBSearchEvent();
	}

 

	private LatLng getSearchedLatLng() {
        LatLng coordinate = null;
        Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "getSearchedLatLng", null);
        if (patch != null) {
            coordinate = (LatLng) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            try {
                LocationObject locationObject = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject();

                // Names are matched ignoring case and the first match wins. Any exception is
                // reported and leaves the result null.
                if (locationObject.getTy().equalsIgnoreCase("a")) {

                    List<Area> areas = HotelsBaseActivity.getHotelResults().getAreas().get(HotelsBaseActivity.getHotelResults().getCity());
                    if (areas != null) {
                        for (Area area : areas) {
                            if (area.getNm().equalsIgnoreCase(locationObject.getN())) {
                                // Index 0 of an area's latlng list is the latitude and index 1 the
                                // longitude.
                                coordinate = new LatLng(area.getLatlng().get(0), area.getLatlng().get(1));

                                break;
                            }
                        }
                    }
                } else if (locationObject.getTy().equalsIgnoreCase("p")) {

                    List<PointOfInterest> pois = HotelsBaseActivity.getHotelResults().getPois().get(HotelsBaseActivity.getHotelResults().getCity());
                    if (pois != null) {
                        for (PointOfInterest poi : pois) {
                            if (poi.getNm().equalsIgnoreCase(locationObject.getN())) {
                                // Point-of-interest coordinates are text. Anything that does not
                                // parse throws, and the result stays null.
                                coordinate = new LatLng(Double.valueOf(poi.getLat()), Double.valueOf(poi.getLng()));
                                break;
                            }
                        }
                    }
                } else if (locationObject.getTy().equalsIgnoreCase("h")) {
                    // The searched name must match a nameToId key exactly. The id comparison below
                    // ignores case.
                    String hotelId = HotelsBaseActivity.getHotelResults().getNameToId().get(locationObject.getN());
                    if (cachedHotelResults != null) {
                        for (Hotel hotel : cachedHotelResults) {
                            // Hotels without static data or coordinates are skipped.
                            if (hotel.getStaticData() != null && hotel.getStaticData().getLatlng() != null) {


                                if (hotel.getStaticData().getId().equalsIgnoreCase(hotelId)) {
                                    coordinate = new LatLng(hotel.getStaticData().getLatlng()[0], hotel.getStaticData().getLatlng()[1]);
                                    break;
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
        return coordinate;
    }


	

	/**
	 * Replaced with fresh search data on every build of the results layout.
	 */
	private HashMap<String, Object> attrMap = new HashMap<String, Object>();
}
