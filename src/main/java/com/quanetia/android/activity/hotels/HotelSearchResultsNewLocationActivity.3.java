package com.quanetia.android.activity.hotels;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.adapter.CleartripSectionAdapter;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.search.Area;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.ShortListUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

// Lists hotel search results for a chosen location and lets the user sort them.
@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, GoogleApiClient.a_2, Observer {

	@Bind(R.id.sortLayout)
	LinearLayout sortLayout;

	
	@Bind(R.id.list_hotels_results)
	ListView listHotelsResults;

    @Bind(R.id.moreBtn)
	ImageView moreBtn;
	
	@Bind(R.id.filterLayout)
	LinearLayout filterLayout;

	
	private HotelsResultsAdapter mHotelsResultsAdapter;

	private List<Hotel> hotelResults;
	
	ArrayList<String> shortlistIds;

	@Bind(R.id.auto_suggest_edittext)
	AutoCompleteTextView hotelFilterEdittext;
	
	@Bind(R.id.taggingLyt)
	RelativeLayout taggingLyt;

	
	@Bind(R.id.clearTextBtn)
	ImageView calc_clear_txt;
	
	
	@Bind(R.id.rdbtnSortBySavings)
	RadioButton rdbtnSortBySavingsView;
	
	@Bind(R.id.rdbtnSortByUserRating)
	RadioButton rdbtnSortByUserRatingView;
	
	@Bind(R.id.rdbtnSortByPrice)
	RadioButton rdbtnSortByPriceView;
	
	@Bind(R.id.rdbtnSortByFeatured)
	RadioButton rdbtnSortByFeaturedView;
	
	@Bind(R.id.rdbtnSortByDistance)
	RadioButton rdbtnSortByDistanceView;
	
	private CleartripSectionAdapter<Hotel> hotelSectionAdapter;
	private HotelListSectionizer hotelSectionizer;
	
	private ImageView distanceTick, sortImage;
	private TextView distanceTxt, sortText;
	private SortOption sortOrder = SortOption.FEATURED, previousSortOrder = SortOption.FEATURED;
	
	@Bind(R.id.changeTxt)
	TextView changeTxt;
	
	@Bind(R.id.sortTxt)
	TextView sortTxt;
	
	private HashMap<String, Object> attrMap = new HashMap<String, Object>();

	@HanselInclude
	private enum SortOption {

		FEATURED		("Featured"),
		RATING			("Rating"),
		SAVINGS			("Savings"),
		PRICELOW				("Price - Low to High"),
		DISTANCE			("Disctance"),
		PRICEHIGH			("Price - High to Low"),
		PRICE			("Price");

		private String label;
		private SortOption(String t) {
			this.label = t;
		}
	}

	/**
	 * Finds the location string for a place name in the current city. Returns null when nothing
	 * matches or on any exception, including a null area.
	 */
	private String getLocationPois(String area) {
		// When Hansel supplies a patch for this method, the patch runs in place of the body below
		// and its result is returned. Every method in this class starts with the same check.
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "getLocationPois", String.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{area})).toPatchJoinPoint());
		}

		String   poiId = null;
		try {
			List<String>   sortedTypes = new ArrayList<String>();
			sortedTypes.add("sights");
			sortedTypes.add("airport");
			sortedTypes.add("hardcoded");


			List<String> filteredIds = new ArrayList<String>();
			HotelResults hotelResults = getHotelResults();
			String cityName = hotelResults.getCity();
			// Points of interest are checked before areas, so a point of interest wins over an
			// area with the same name.
			if(hotelResults.getPois()!= null){
				List<PointOfInterest> list = hotelResults.getPois().get(cityName);
				if(list != null) {
					for (PointOfInterest poi : list)
					{
						// Only entries whose ht is set and not "0" can match. The category must be
						// sights, airport or hardcoded after lower-casing and trimming.
						if(poi.getHt() != null && !poi.getHt().equals("0"))
						{
							if(poi.getCat1() != null && (sortedTypes.contains(poi.getCat1().toLowerCase().trim())))
							{
								if(area.equalsIgnoreCase(poi.getNm()))	
								{
									// The point-of-interest result has the form "lat,lng,p,name".
									poiId = poi.getLat() + "," + poi.getLng() + "," + "p" + "," +poi.getNm();
									return poiId;
								}
							}
						}
					}
				}
			}
			
			if(hotelResults.getAreas() != null){
				List<Area> areaList = hotelResults.getAreas().get(cityName);
				if (areaList != null)
				{
					for (Area ar : areaList)
					{
						if(ar.getHt() != null && !ar.getHt().equals("0"))
						{
							if(area.equalsIgnoreCase(ar.getNm()))
							{
								// The area result has no coordinates. The name "Baga" gives "Baga,
								// ,l,Baga", with "l" marking an area.
								poiId = ar.getNm() +", " + ","+ "l" + "," +ar.getNm();
								return poiId;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		// Null here means no point of interest or area matched.
		return poiId;
	}

	public boolean listContainsWordIgnoringCase(List<String> list, String word) {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "listContainsWordIgnoringCase", List.class, String.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{list, word})).toPatchJoinPoint()));
        }

        // An empty list returns false. A null word throws on the first element.
        for (String _element : list) {
            if (word.equalsIgnoreCase(_element)) {
                return true;
            }

        }
        return false;
	}
	
	@Override
	public void onCrossButtonClick() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "onCrossButtonClick", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{})).toPatchJoinPoint());
        } else {
            // The keyboard is hidden using the filter field's window token before the activity
            // finishes.
            InputMethodManager _imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            _imm.hideSoftInputFromWindow(hotelFilterEdittext.getWindowToken(), 0);
            finish();
        }

	}
	


	/**
	 * All sort buttons, the list and the header controls send their events to this activity.
	 */
	private void setViewListeners() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "setViewListeners", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{})).toPatchJoinPoint());
        } else {
            listHotelsResults.setOnItemClickListener(this);

            rdbtnSortByDistanceView.setOnClickListener(this);
            rdbtnSortByPriceView.setOnClickListener(this);
            rdbtnSortBySavingsView.setOnClickListener(this);
            rdbtnSortByUserRatingView.setOnClickListener(this);
            rdbtnSortByFeaturedView.setOnClickListener(this);
            calc_clear_txt.setOnClickListener(this);
            changeTxt.setOnClickListener(this);
            sortLayout.setOnClickListener(this);
            filterLayout.setOnClickListener(this);
            moreBtn.setOnClickListener(this);
            taggingLyt.setOnClickListener(this);


        }
	}

	

	@Override
	protected void onResume() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{})).toPatchJoinPoint());
        } else {
            super.onResume();
            checkIFConnectionLost();

            // Reloads only when the number of valid shortlisted hotels differs from the held list.
            // Before any sort, shortlistIds is null and nothing is reloaded.
            long count = ShortListUtils.getValidShortListCountByCity(ShortListModel.ShortListModelType.HOTEL, hotelPreferencesManager.getHotelSearchCriteria().getCity());
            if (shortlistIds != null && shortlistIds.size() != count) {
                shortlistIds = ShortListUtils.getShortlistIdsByCity(ShortListModel.ShortListModelType.HOTEL, hotelPreferencesManager.getHotelSearchCriteria().getCity());
                hotelSectionAdapter.notifyDataSetChanged(shortlistIds);
            }

        }
	}
	
	/**
	 * on back click
	 */

	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{})).toPatchJoinPoint());
            return;
        }

        try {
			// Removes this activity from the hotels observer so it gets no further updates after
			// finishing. A failure is logged and does not stop the back action.
			CleartripApplication.getInstance().getHotelsObserver().deleteObserver(this);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// Cancels HTTP requests tied to this activity before it closes.
		cleartripAsyncHttpClient.cancelRequests(HotelSearchResultsNewLocationActivity.this, true);
		finish();
	}
	
	private CharSequence getHotelArea(String area){
        Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "getHotelArea", String.class);
        if (patch != null) {
            return (CharSequence) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{area})).toPatchJoinPoint());
        }

        // Only the part before the first hyphen is used, so "Baga-North Goa" gives "Baga". Input
        // made only of hyphens, such as "-", splits to an empty array, and then the whole string
        // is returned.
        String[] _tmp = area.split("-");
        if (_tmp.length == 0)
            return area;
        return _tmp[0];
	}
	
	/** Sort hotels in the given locality first, then by rank
	 */
	private void sortByLocalityName(final String locality) {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "sortByLocalityName", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{locality})).toPatchJoinPoint());
        } else {
            // Orders hotels in the chosen locality first and then by rank.
            Comparator _compareLocality = new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
                    if (patch != null) {
                        return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{obj1, obj2})).toPatchJoinPoint()));
                    }

                    return a((Hotel) obj1, (Hotel) obj2);
                }

                public int a(Hotel hotel1, Hotel hotel2) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Hotel.class, Hotel.class);
                    if (patch != null) {
                        return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{hotel1, hotel2})).toPatchJoinPoint()));
                    }

                    int nameCompare = 0;
                    try {

                        String hotel1Area = getHotelArea(hotel1.getStaticData().getAr()).toString();
                        String hotel2Area = getHotelArea(hotel2.getStaticData().getAr()).toString();
                        // Hotels whose area prefix matches the locality, ignoring case, go first.
                        // Hotels on the same side of that split fall through to the rank
                        // comparison.
                        if (hotel1Area.equalsIgnoreCase(locality) && hotel2Area.equalsIgnoreCase(locality)) {
                            nameCompare = 0;
                        } else if (!hotel1Area.equalsIgnoreCase(locality) && !hotel2Area.equalsIgnoreCase(locality)) {
                            nameCompare = 0;
                        } else if (hotel1Area.equalsIgnoreCase(locality) && !hotel2Area.equalsIgnoreCase(locality)) {
                            nameCompare = -1;
                        } else if (!hotel1Area.equalsIgnoreCase(locality) && hotel2Area.equalsIgnoreCase(locality)) {
                            nameCompare = 1;
                        }

                        if (nameCompare == 0) {
                            // Within a group, the lower rank comes first. Equal ranks return 0 and
                            // keep their earlier order.
                            if (hotel1.getRank() != hotel2.getRank()) {
                                if (hotel1.getRank() > hotel2.getRank())
                                    return 1;
                                return -1;
                            }
                        }
                    } catch (Exception ex) {
                        CleartripUtils.handleException(ex);
                    }
                    return nameCompare;
                }
            };


            // The old order is saved before switching. Locality sorting is recorded as DISTANCE
            // and shows the same "Sort by Distance" label.
            previousSortOrder = sortOrder;
            sortOrder = SortOption.DISTANCE;
            sortText = distanceTxt;
            sortImage = distanceTick;

            sortTxt.setText("Sort by Distance");

            // attrMap is a field and is reused, so each sort overwrites the same "srt" and "value"
            // keys before logging.
            attrMap.put("srt", "l");
            attrMap.put("value", locality);
            addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED, attrMap, appRestoryedBySystem);

            Collections.sort(hotelResults, _compareLocality);

            // Grouping runs after the sort, so it receives hotels already in locality order.
            hotelResults = CleartripHotelUtils.getGroupedHotels(hotelResults);

            // shortlistIds is refreshed here. onResume compares its size against the stored
            // shortlist count for the city.
            shortlistIds = ShortListUtils.getShortlistIdsByCity(ShortListModel.ShortListModelType.HOTEL, hotelPreferencesManager.getHotelSearchCriteria().getCity());
            // A new adapter is built on every sort. The null argument is where sortByDistance
            // passes the reference point.
            mHotelsResultsAdapter = new HotelsResultsAdapter(hotelResults, self, shortlistIds, true, null);
            hotelSectionizer = new HotelListSectionizer();
            hotelSectionAdapter = new CleartripSectionAdapter<Hotel>(HotelSearchResultsNewLocationActivity.this, mHotelsResultsAdapter, R.layout.hotel_search_list_title_item, R.id.txtHotelTitle, hotelSectionizer);
            listHotelsResults.setAdapter(hotelSectionAdapter);
            mHotelsResultsAdapter.notifyDataSetChanged();

        }
	}

	/** Sort hotels by distance
	 */
	private void sortByDistance(final LatLng latLng, final String value) {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity.class, "sortByDistance", LatLng.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{latLng, value})).toPatchJoinPoint());
        } else {
            // Orders hotels by straight-line distance from latLng, with hotels missing coordinates
            // last.
            Comparator _compareDistance = new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
                    if (patch != null) {
                        return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{obj1, obj2})).toPatchJoinPoint()));
                    }

                    return a((Hotel) obj1, (Hotel) obj2);
                }

                public int a(Hotel hotel1, Hotel hotel2) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Hotel.class, Hotel.class);
                    if (patch != null) {
                        return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments((Object[]) (new Object[]{hotel1, hotel2})).toPatchJoinPoint()));
                    }

                    int nameCompare = 0;
                    // Hotels without coordinates count as 9999 km away
                    Double distHotel1 = 9999.0;
                    Double distHotel2 = 9999.0;
                    try {
                        double lat1 = latLng.latitude;
                        double lon1 = latLng.longitude;
                        if (hotel1.getStaticData().getLatlng() != null && hotel2.getStaticData().getLatlng() != null) {
                            // Index 0 of getLatlng() is read as latitude and index 1 as longitude,
                            // for both hotels and in every branch below.
                            double lat2 = hotel1.getStaticData().getLatlng()[0];
                            double lat3 = hotel2.getStaticData().getLatlng()[0];
                            double lon2 = hotel1.getStaticData().getLatlng()[1];
                            double lon3 = hotel2.getStaticData().getLatlng()[1];

                            distHotel1 = ((double) CleartripUtils.getDistanceFrom2LatLng(lat1, lon1, lat2, lon2)) / 1000;
                            distHotel2 = ((double) CleartripUtils.getDistanceFrom2LatLng(lat1, lon1, lat3, lon3)) / 1000;
                        } else if (hotel1.getStaticData().getLatlng() == null && hotel2.getStaticData().getLatlng() != null) {
                            distHotel1 = 9999.0;
                            distHotel2 = ((double) CleartripUtils.getDistanceFrom2LatLng(lat1, lon1, hotel2.getStaticData().getLatlng()[0], hotel2.getStaticData().getLatlng()[1])) / 1000;
                        } else if (hotel1.getStaticData().getLatlng() != null && hotel2.getStaticData().getLatlng() == null) {
                            distHotel2 = 9999.0;
                            distHotel1 = ((double) CleartripUtils.getDistanceFrom2LatLng(lat1, lon1, hotel1.getStaticData().getLatlng()[0], hotel1.getStaticData().getLatlng()[1])) / 1000;
                        }

                        nameCompare = distHotel1.compareTo(distHotel2);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                    return nameCompare;
                }
            };


            previousSortOrder = sortOrder;
            sortOrder = SortOption.DISTANCE;
            sortText = distanceTxt;
            sortImage = distanceTick;

            sortTxt.setText("Sort by Distance");

            // In this method the sort runs before logging, and grouping follows the sort as in
            // sortByLocalityName.
            Collections.sort(hotelResults, _compareDistance);

            attrMap.put("srt", "l");
            attrMap.put("value", value);
            addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED, attrMap, appRestoryedBySystem);

            hotelResults = CleartripHotelUtils.getGroupedHotels(hotelResults);

            shortlistIds = ShortListUtils.getShortlistIdsByCity(ShortListModel.ShortListModelType.HOTEL, hotelPreferencesManager.getHotelSearchCriteria().getCity());
            // The reference point is passed on here, unlike the locality sort, which passes null.
            mHotelsResultsAdapter = new HotelsResultsAdapter(hotelResults, self, shortlistIds, true, latLng);
            hotelSectionizer = new HotelListSectionizer();
            hotelSectionAdapter = new CleartripSectionAdapter<Hotel>(HotelSearchResultsNewLocationActivity.this, mHotelsResultsAdapter, R.layout.hotel_search_list_title_item, R.id.txtHotelTitle, hotelSectionizer);
            listHotelsResults.setAdapter(hotelSectionAdapter);
            mHotelsResultsAdapter.notifyDataSetChanged();

        }
	}
}
