package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.activity.shortlists.HotelShortlistsActivity;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.HotelItineraryHandler;
import com.quanetia.android.handlers.HotelLiteResultsHandler;
import com.quanetia.android.handlers.HotelsContentSearchHandler;
import com.quanetia.android.handlers.HotelsContentSearchQuickSerchHandler;
import com.quanetia.android.handlers.HotelsDataSearchHandler;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.HotelLiteObject;
import com.quanetia.android.model.hotels.HotelObject;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.search.Destination;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelFareResponse;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.HotelSortOrder;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.model.hotels.search.HotelStaticResponse;
import com.quanetia.android.model.hotels.search.SearchCriteriaAndOrder;
import com.quanetia.android.model.hotels.search.SearchType;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.HotelTraveller;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no per-instance state, so the static collections
 * below are shared by every caller in the process.
 */
@HanselInclude
public class CleartripHotelUtils {

	/**
	 * Path segment placed between the image base URL and the hotel-specific folders by
	 * getHotelThumbnailImageUrlById and getHotelBaseUrl.
	 */
	public static final String HOTEL_BASE_URL = "/places/hotels/";
	public static final String STRING_EXTRA_HOTELID = "hotelId";
	public static final String HOTEL_ADULTS_IN_DEFAULT_CRITERIA = "2";
	public static final String HOTEL_NOT_AVAILABLE = "HOTEL_NOT_AVAILABLE";
	/**
	 * Singleton shared with the rest of the hotel flow. clearHotelData resets its selection
	 * fields, and the update methods replace selectedHotel with freshly built Hotel objects when
	 * the details screen is showing that hotel.
	 */
	private static HotelStoreData storeData = HotelStoreData.getInstance();
	/**
	 * Assigned on the content-search path of updateHotelStaticData, which fetches the instance
	 * again on every call before reading the stored content timestamp.
	 */
	private static CleartripSQLiteHelper sqliteHelper = null;
	/**
	 * Maps property-type codes from static data to display names. It is filled once in the static
	 * block and read only by getPropertyTypeByCode.
	 */
	private static HashMap<String, String> propertyTypeDataSource = new HashMap<String, String>();
	/**
	 * Counts, for each supplier key, the hotels whose first room rate has that key; the key is the
	 * part of the rate's rtc before the first colon. updateHotelLiteObjects and
	 * getHotelRoomRatesById increment it, and updateHotelRoomRatesOffersAndCurrency clears it at
	 * its start.
	 */
	public static HashMap<String,Integer> supplierList = new HashMap<String, Integer>();
	/**
	 * Holds the first room rate of each hotel that had any rates. It is appended in the same two
	 * places and cleared at the same point as supplierList, so both collections describe the same
	 * set of hotels.
	 */
	public static List<HotelRoomRate> supplierHoteFareListHavingRms =  new  ArrayList<HotelRoomRate>();
	static {
		// Keys are exact, case-sensitive codes. A code missing from this table makes
		// getPropertyTypeByCode return an empty string, which the results row treats as having no
		// property type.
		propertyTypeDataSource.put("BNB", "Bed and Breakfast");
		propertyTypeDataSource.put("BH", "Boutique Hotel");
		propertyTypeDataSource.put("HH", "Heritage Hotel");
		propertyTypeDataSource.put("HS", "Homestay");
		propertyTypeDataSource.put("RS", "Resort");
		propertyTypeDataSource.put("SP", "Spa");
		propertyTypeDataSource.put("SA", "Serviced Apartment");
		propertyTypeDataSource.put("NOCAT", "Hotels");
		propertyTypeDataSource.put("CA", "Casino");
		propertyTypeDataSource.put("CAS", "Castle");
		propertyTypeDataSource.put("CTR", "Conference Centre");
		propertyTypeDataSource.put("EXT", "Extended Stay");
		propertyTypeDataSource.put("FRM", "Farm");
		propertyTypeDataSource.put("HB", "Houseboat");
		propertyTypeDataSource.put("GH", "Guest House");
		propertyTypeDataSource.put("MOT", "Motel");
		propertyTypeDataSource.put("STE", "Suites");
		propertyTypeDataSource.put("Hostel", "Hostel");
	}

	/**
	 * Method to get Base URL
	 * 
	 * @return
	 */
	public static String getBaseUrl() {
		// Hot-patch hook that every method here repeats. A non-null Patch means a replacement is
		// registered under this class and method name, so the call is forwarded with the same
		// arguments through a PatchJoinPoint and its result is returned instead of running the
		// body below.
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getBaseUrl", null);
		if(patch!=null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{})
					.toPatchJoinPoint());
		} else {
			// The domain comes from the CommonStoreData country table, keyed by the user's stored
			// country preference. When that table is empty, the built-in default domain is used
			// instead.
			String connectCountry = PreferencesManager.instance()
					.getCountryPreference();
			CommonStoreData commonStoreData = CommonStoreData.getInstance();

			String baseurl = "";
			if (commonStoreData.countryObject.size() > 0)
				baseurl = commonStoreData.countryObject.get(connectCountry)
						.getDomain();

			// An empty domain falls back to the built-in default before the scheme is normalised,
			// so the result is never an empty string.
			baseurl = ("".equalsIgnoreCase(baseurl)) ? "https://www.travel-portal.example" : baseurl;
			baseurl = baseurl.replace("http://", "");
			if (!baseurl.contains("https://")) {
				baseurl = "https://" + baseurl;
			}
			return baseurl;
		}

	}

	/**
	 * Number of adults + paxes selected.
	 * 
	 * @param criteria
	 * @return
	 */
	public static int getCount(HashMap<String, String> criteria) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getCount", new Class[]{HashMap.class});
		if(patch!=null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{criteria})
					.toPatchJoinPoint()));
		} else {
			// Sums every value in the map whatever its key, so the map must hold only integer
			// strings. A non-numeric value throws NumberFormatException, and an empty map gives 0.
			// Example: {adults=2, children=1} gives 3.
			int count = 0;
			Collection<String> values = criteria.values();

			for (String s : values) {
				count = count + Integer.parseInt(s);
			}
			return count;
		}

	}

	public static boolean isLocationObjectPresent(ArrayList<LocationObject> list, LocationObject item) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "isLocationObjectPresent", new Class[]{ArrayList.class, LocationObject.class});
		if(patch!=null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{list, item})
					.toPatchJoinPoint()));
		} else {
			// Linear scan that relies on LocationObject.equals. An empty list returns false, and a
			// null item throws once the list has an element.
			for (LocationObject object : list) {
				if (item.equals(object)) {
					return true;
				}
			}

			return false;
		}
	}

	public static ArrayList<HotelTraveller> sortHotelTravellerNames(ArrayList<HotelTraveller> travellers) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "sortHotelTravellerNames", new Class[]{ArrayList.class});
		if(patch!=null) {
			return ((ArrayList<HotelTraveller>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{travellers})
					.toPatchJoinPoint()));
		} else {
			// Sorts a copy so the comparator never runs against the list that is refilled below.
			// The sorted order is then written back into the caller's list, which is both mutated
			// and returned.
			ArrayList<HotelTraveller> allHotelTravellerName = new ArrayList<HotelTraveller>(
					travellers);
			Collections.sort(allHotelTravellerName, new Comparator<HotelTraveller>() {

				public int compare(HotelTraveller o1, HotelTraveller o2) {
					// The patch lookup is keyed by the anonymous comparator's own runtime class,
					// so the comparison can be replaced apart from the enclosing method. The same
					// pattern appears in every anonymous callback below.
					Patch patch = HanselCrashReporter.getPatch(this.getClass(), "compare", new Class[]{HotelTraveller.class, HotelTraveller.class});
					if(patch!=null) {
						return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
								.setClassOfMethod(patch.getClassForPatch())
								.setMethod(patch.getMethodForPatch())
								.setTarget(this)
								.setArguments(new Object[]{o1, o2})
								.toPatchJoinPoint()));
					} else {
						// Orders by first name concatenated with last name, using case-sensitive
						// String.compareTo, so uppercase letters sort before lowercase. Example:
						// "Ann"+"Lee" gives "AnnLee", which sorts before "BobRay"; a null name
						// part becomes the text "null" in the key.
						return (o1.getFirstName() + o1.getLastName())
								.compareTo(o2.getFirstName() + o2.getLastName());
					}
				}
			});
			// Clearing and re-adding keeps the same list instance, so any other reference to the
			// caller's list sees the sorted order.
			travellers.clear();
			for (HotelTraveller travellerName : allHotelTravellerName) {
				travellers.add(travellerName);
			}

			return travellers;
		}
	}

	public static String getHotelTravellerString(int adultsCount, int childrenCount, Activity activity) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelTravellerString", new Class[]{Integer.TYPE, Integer.TYPE, Activity.class});
		if(patch!=null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{new Integer(adultsCount), new Integer(childrenCount), activity})
					.toPatchJoinPoint()));
		} else {
			// Builds each part from the count followed by a singular or plural resource suffix,
			// and adds a comma separator only when both parts are present. Example: (2, 1) gives
			// "2" + the _adults string + ", 1" + the _child string; (1, 0) gives "1" + the _adult
			// string; (0, 0) gives an empty string.
			StringBuilder travellerString = new StringBuilder();
			if (adultsCount > 0) {
				travellerString.append(String.valueOf(adultsCount));
				if (adultsCount > 1) {
					travellerString
							.append(activity.getString(R.string._adults));
				} else {
					travellerString.append(activity.getString(R.string._adult));
				}
			}

			if (childrenCount > 0) {

				if (adultsCount > 0) {

					travellerString.append(", ");
				}
				travellerString.append(String.valueOf(childrenCount));
				if (childrenCount > 1) {
					travellerString.append(activity
							.getString(R.string._children));
				} else {
					travellerString.append(activity
							.getString(R.string._child));
				}
			}
			return travellerString.toString();
		}
	}

	@SuppressLint("NewApi")
	public static View getHotelView(View convertView, final Hotel hotel, final Context context, 
			final ArrayList<String> shortList1, final int position, 
			final boolean isNearby, LatLng currentLocation) {
		// Binds one results row. The same method serves the results screen and the shortlist
		// screen, which is why several branches test the context's class.
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelView", new Class[]{View.class, Hotel.class, Context.class, ArrayList.class, Integer.TYPE, Boolean.TYPE, LatLng.class});
		if(patch!=null) {
			return ((View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{convertView, hotel, context, shortList1, new Integer(position), new Boolean(isNearby), currentLocation})
					.toPatchJoinPoint()));
		} else {
			// Standard holder pattern: a new row is inflated once, its child views are looked up
			// and the holder is stored as the view's tag, while a recycled convertView just hands
			// back its holder. Visibility is set on both branches of every condition below because
			// a recycled row still shows whatever the previous hotel left on it.
			HotelsResultsAdapter.HotelViewHolder hotelViewHolder = null;
			View hotelView = convertView;
			try {
				if (hotelView == null) {
					hotelViewHolder = new HotelsResultsAdapter.HotelViewHolder();
					// The context must be an Activity. Any other Context makes this cast throw;
					// the outer catch logs the exception and the method returns the still-null
					// view.
					LayoutInflater li = ((Activity) context)
							.getLayoutInflater();
					hotelView = li.inflate(R.layout.hotel_search_list_item, null);
					hotelViewHolder.txtHotelName = (TextView) hotelView.findViewById(R.id.txtHotelName);
					hotelViewHolder.hotelThumnail = (ImageView) hotelView.findViewById(R.id.imgHotelThumbnail);
					hotelViewHolder.txtHotelAddress = (TextView) hotelView.findViewById(R.id.txtHotelAddress);
					hotelViewHolder.txtNoOfReviews = (TextView) hotelView.findViewById(R.id.txtNoOfReviews);
					hotelViewHolder.txtHotelPrice = (TextView) hotelView.findViewById(R.id.txtHotelPrice);
					hotelViewHolder.txtDiscount = (TextView) hotelView.findViewById(R.id.txtDiscount);
					hotelViewHolder.txtPayAtHotel = (TextView) hotelView.findViewById(R.id.txtPayAtHotel);
					hotelViewHolder.txtFreeCancel = (TextView) hotelView.findViewById(R.id.txtFreeCancel);
					hotelViewHolder.imgPayAtHotelTicker = (ImageView) hotelView.findViewById(R.id.imgPayAtHotelTicker);
					hotelViewHolder.imgFreeCancelTicker = (ImageView) hotelView.findViewById(R.id.imgFreeCancelTicker);
					hotelViewHolder.rtgUserRatings = (RatingBar) hotelView.findViewById(R.id.rtgUserRatings);// Star
					hotelViewHolder.txtHotelDistance = (TextView) hotelView.findViewById(R.id.txtHotelDistance);
					hotelViewHolder.txtTripAdvisorRatings = (TextView) hotelView.findViewById(R.id.txtTripAdvisorRatings);
					hotelViewHolder.txtHotelDiscountedPrice = (TextView)hotelView.findViewById(R.id.txtHotelDiscountedPrice);
					hotelViewHolder.txtPropertyTypeHotelResults = (TextView) hotelView.findViewById(R.id.txtPropertyTypeHotelResults);
					hotelViewHolder.rtgTripAdvisorRatingsIcon = (ImageView) hotelView.findViewById(R.id.rtgTripAdvisorRatingsIcon);
					hotelViewHolder.lastBkdTxt = (TextView)hotelView.findViewById(R.id.lastBkdHotelTxt);
					hotelViewHolder.shortlistImage = (ImageView) hotelView.findViewById(R.id.shortlistImage);
					hotelViewHolder.hotel360 = (ImageView) hotelView.findViewById(R.id.hotel360);
					hotelViewHolder.shortlistToasttv = (TextView) hotelView.findViewById(R.id.shortlistToasttv);
					hotelViewHolder.imgDod = (ImageView)hotelView.findViewById(R.id.imgDod);

					hotelView.setTag(hotelViewHolder);
				} else {
					hotelViewHolder = (HotelsResultsAdapter.HotelViewHolder) hotelView.getTag();
				}

				try { 
					// Static data drives the name, area, image, ratings and shortlist id. This
					// nested try logs a failure in any field, so the row can stay partly bound
					// rather than the exception escaping.
					HotelStaticData s = hotel.getStaticData();

					// Passes both the density-adjusted thumbnail URL and the plain thumbnail URL
					// to the image loader, with hotel_img_na as the placeholder resource.
					CleartripImageLoader.loadImageUrlWithCallbackUrl(
							context,
							CleartripHotelUtils.getDeviceDensityBasedURL(context,
									CleartripHotelUtils.getHotelThumbnailImageUrlById(s.getId(),s.getIm())),
									getHotelThumbnailImageUrlById(s.getId(),s.getIm())
									,
									R.drawable.hotel_img_na,
									hotelViewHolder.hotelThumnail);
					hotelViewHolder.txtHotelName.setText(s.getNm());
					// Only the text before the first hyphen of the area is shown, and nearby and
					// locality searches prefix it with "In ". Example: area "Baga - North" shows
					// "Baga " or "In Baga ".
					if (!TextUtils.isEmpty(getHotelArea(s.getAr()).toString())) {
						hotelViewHolder.txtHotelAddress.setVisibility(View.VISIBLE);
						if(isNearby || isLocalitySearch(context)){
							hotelViewHolder.txtHotelAddress.setText("In "+getHotelArea(s.getAr()));
						}else{
							hotelViewHolder.txtHotelAddress.setText(getHotelArea(s.getAr()));
						}
					} else {
						hotelViewHolder.txtHotelAddress.setVisibility(View.GONE);
					}
					// For nearby or locality searches with coordinates, the distance is computed
					// live from the passed device location. The helper's result is divided by
					// 1000, rounded to two decimals and shown with a KM suffix; when no device
					// location is given, the label is hidden.
					if( (isNearby || isLocalitySearch(context)) &&  s.getLatlng() != null && 
							s.getLatlng().length > 0){
						if(currentLocation != null) {
							hotelViewHolder.txtHotelDistance.setVisibility(View.VISIBLE);
							// Expects at least two entries in the array: index 0 is latitude and
							// index 1 is longitude.
							double hotelLat = s.getLatlng()[0];
							double hotelLng = s.getLatlng()[1];

							double distance = CleartripUtils.getDistanceFrom2LatLng(currentLocation.latitude, 
									currentLocation.longitude, hotelLat, hotelLng);
							Double distanceInKm = CleartripUtils.RoundTo2Decimals(distance/1000);

							hotelViewHolder.txtHotelDistance.setText(Double.toString(distanceInKm) + " KM"); 
						}

						else {
							hotelViewHolder.txtHotelDistance.setVisibility(View.GONE);
						}
					}
					else{
						// Other nearby searches show the distance stored earlier by
						// updateHotelStaticDataPoiAndAreas or updateHotelLiteObjects. 99999 is the
						// value those methods store when no distance was computed, so it hides the
						// label.
						if(HotelsPreferenceManager.instance(context).getHotelSearchCriteria().isNearbySearch()){
							if(s.getLatlng() != null && s.getLatlng().length > 0){
								hotelViewHolder.txtHotelDistance.setVisibility(View.VISIBLE);
								if(hotel.getDistanceFromCurrentLocation() != 99999){
									hotelViewHolder.txtHotelDistance.setText(Double.toString(hotel.getDistanceFromCurrentLocation()) + " KM");
								}
								else{
									hotelViewHolder.txtHotelDistance.setVisibility(View.GONE);
								}
							}
							else{
								hotelViewHolder.txtHotelDistance.setVisibility(View.GONE);
							}
						}
						else{
							hotelViewHolder.txtHotelDistance.setVisibility(View.GONE);
						}
					}

					// The last-booked message takes precedence over the last-visited one, so at
					// most one of them is shown.
					if(hotel.isLastbookedHotel()){
					hotelViewHolder.lastBkdTxt.setVisibility(View.VISIBLE);
					hotelViewHolder.lastBkdTxt.setText("You booked this hotel last time");
					}
					else if(hotel.isLastVisitedHotel()){
					hotelViewHolder.lastBkdTxt.setVisibility(View.VISIBLE);
					hotelViewHolder.lastBkdTxt.setText("You were about to book this hotel");
					}
					else{
					hotelViewHolder.lastBkdTxt.setVisibility(View.GONE);
					}

					// Both values stay unset on the dateless branch, so a dateless row never shows
					// a discount badge or a DOD image.
					String offerPercent = null;
					boolean isDodAvailable = false;
					// Dated searches have live rates, offers and free-cancellation flags. Dateless
					// searches only have the static low price.
					if (!HotelsPreferenceManager.instance(context).getHotelSearchCriteria().isDatelessSearch()) {
						if(hotel.isAvailable()) {
							hotelViewHolder.txtHotelPrice.setVisibility(View.VISIBLE);
							hotelViewHolder.txtHotelPrice.setText(CleartripUtils.getFareWithCurrencySymbol(context, hotel.getLowPrice()));
						} else {
							hotelViewHolder.txtHotelPrice.setVisibility(View.GONE);
						}
						// Discounted Price!                                                
						long difference = 0;
						List<HotelRoomRate> rmsList = hotel.getRates();
						// Reads the first rate's d as a signed amount and keeps the absolute value
						// of its rounding. Precondition: an available hotel has a non-empty rates
						// list.
						if (hotel.isAvailable() && rmsList.get((0)).getD() != null) {
							String diff  = rmsList.get((0)).getD();
							difference = Math.abs(Math.round(Double.parseDouble(diff)));
						}


						String discountedPrice = "";
						// before difference is calculated, make sure original fare is not null
						if (hotel.getLowPrice()!= null && difference > 0) {                               
							String Fare = hotel.getLowPrice();
							long actualPrice = Math.round(Double.parseDouble(Fare));
							discountedPrice = Long.toString(difference+actualPrice);
						}

						if (discountedPrice.length() > 0) {
							// The strike-through flag is OR-ed into the view's existing paint
							// flags. Rows that take the else branch hide the view rather than
							// removing the flag.
							hotelViewHolder.txtHotelDiscountedPrice.setPaintFlags(hotelViewHolder.txtHotelDiscountedPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
							hotelViewHolder.txtHotelDiscountedPrice.setVisibility(View.VISIBLE);
							hotelViewHolder.txtHotelDiscountedPrice.setText(CleartripUtils.getFareWithCurrencySymbol(context, discountedPrice));
						} else {
							hotelViewHolder.txtHotelDiscountedPrice.setVisibility(View.GONE);
						}
						// The offer percentage comes from the first rate's op in two cases. The
						// first is when the hotel's sb has sdr equal to "1" and op is neither null
						// nor the literal text "null"; the second is when the hotel has oi and op
						// is non-null. The DOD flag is read from the same first rate.
						if( (hotel.getSb()!=null)&&(hotel.getSb().getSdr()!=null)&&hotel.getSb().getSdr().equals("1") &&
								 (rmsList!=null)&&(rmsList.size()>0)&&(rmsList.get(0).getOp()!=null)&&(!rmsList.get(0).getOp().equalsIgnoreCase("null")))
						{
							offerPercent = rmsList.get(0).getOp();
							isDodAvailable = rmsList.get(0).isDod();
						}else if( (hotel.getOi()!=null)&&(rmsList!=null)&&(rmsList.size()>0)&&(rmsList.get((0)).getOp()!=null))
						{
							offerPercent = rmsList.get(0).getOp();
							isDodAvailable = rmsList.get(0).isDod();
						}

						// Free cancellation shows a tick and grey text; otherwise the ticker and
						// its text are made INVISIBLE, which keeps their space in the row.
						if (hotel.isFreeCancel()) {
							hotelViewHolder.imgFreeCancelTicker.setVisibility(View.VISIBLE);
							hotelViewHolder.txtFreeCancel.setVisibility(View.VISIBLE);
							hotelViewHolder.imgFreeCancelTicker.setImageResource(R.drawable.am_available);
							hotelViewHolder.txtFreeCancel.setTextColor(context.getResources().getColor(R.color.grey));

						} else {
							hotelViewHolder.imgFreeCancelTicker.setVisibility(View.INVISIBLE);
							hotelViewHolder.txtFreeCancel.setVisibility(View.INVISIBLE);
						}
					} else {
						// In a dateless search the price is shown unless the static low price is
						// exactly "0.0" or "0"; other spellings of zero, such as "0.00", are still
						// shown.
						if(!"0.0".equalsIgnoreCase(hotel.getLowPrice()) && !"0".equalsIgnoreCase(hotel.getLowPrice())){
							hotelViewHolder.txtHotelPrice.setVisibility(View.VISIBLE);
							hotelViewHolder.txtHotelPrice.setText(CleartripUtils.getFareWithCurrencySymbol(context, hotel.getLowPrice()));
						} else {
							hotelViewHolder.txtHotelPrice.setVisibility(View.GONE);
						}
						// On the shortlist screen, a dateless search whose static src is "sc"
						// hides the price. This overrides the branch above.
						if((context instanceof HotelShortlistsActivity) && HotelsPreferenceManager.instance(context).getHotelSearchCriteria().isDatelessSearch() && HotelShortlistsActivity.src.equalsIgnoreCase("sc")) {
							hotelViewHolder.txtHotelPrice.setVisibility(View.GONE);
						}
						hotelViewHolder.txtHotelDiscountedPrice.setVisibility(View.GONE);

						hotelViewHolder.imgFreeCancelTicker.setVisibility(View.INVISIBLE);
						hotelViewHolder.txtFreeCancel.setVisibility(View.INVISIBLE);
					}

					// The DOD image replaces the percentage text only when the first rate flags
					// DOD and the feature property is on. Otherwise a percentage, if there is one,
					// is shown as "N% off".
					if (isDodAvailable && PropertyUtil.isDodHotelEnabled(context)) {

						hotelViewHolder.imgDod.setVisibility(View.VISIBLE);
						hotelViewHolder.txtDiscount.setVisibility(View.GONE);
					} else {

						hotelViewHolder.imgDod.setVisibility(View.GONE);
						if (offerPercent != null) {

							hotelViewHolder.txtDiscount.setText(offerPercent + "% off");
							hotelViewHolder.txtDiscount.setVisibility(View.VISIBLE);
						} else {
							hotelViewHolder.txtDiscount.setVisibility(View.GONE);
						}
					}

					// Pay-at-hotel follows the same tick-or-INVISIBLE pattern as free
					// cancellation, but it is evaluated for both dated and dateless searches.
					if (hotel.isPayAtHotel()) {
						hotelViewHolder.imgPayAtHotelTicker.setVisibility(View.VISIBLE);
						hotelViewHolder.txtPayAtHotel.setVisibility(View.VISIBLE);
						hotelViewHolder.imgPayAtHotelTicker.setImageResource(R.drawable.am_available);
						hotelViewHolder.txtPayAtHotel.setTextColor(context.getResources().getColor(R.color.grey));
					} else {
						hotelViewHolder.imgPayAtHotelTicker.setVisibility(View.INVISIBLE);
						hotelViewHolder.txtPayAtHotel.setVisibility(View.INVISIBLE);
					}

					// trip stays empty unless review ratings are available, and a null tar is also
					// treated as having no rating below.
					String trip = "";
					if(hotel.isTripAdvisorReviewsAvailable()){
						trip = s.getTar();
					}

					String stars = "";
					if(s.getSr()!=null){
						stars = s.getSr();
					}

					if(trip != null && trip.length() > 0) {

						hotelViewHolder.txtTripAdvisorRatings.setText(trip);
						// Ratings above 2.0 are shown in green and the rest in red, so 2.0 itself
						// is red. A non-numeric tar throws here, and the surrounding catch stops
						// binding the rest of the row.
						if(Float.parseFloat(trip) > 2.0){
							hotelViewHolder.txtTripAdvisorRatings.setTextColor(context.getResources().getColor(R.color.primary_green));
						}
						else{
							hotelViewHolder.txtTripAdvisorRatings.setTextColor(context.getResources().getColor(R.color.ta_red));
						}
						hotelViewHolder.txtNoOfReviews.setText(s.getTarev() + " reviews");
						// View.setAlpha needs API level 11, so on older devices the icon stays at
						// full opacity whether a rating exists or not.
						if(Build.VERSION.SDK_INT >= 11)
							hotelViewHolder.rtgTripAdvisorRatingsIcon.setAlpha(1f);
						hotelViewHolder.txtTripAdvisorRatings.setVisibility(View.VISIBLE);
						hotelViewHolder.txtNoOfReviews.setVisibility(View.VISIBLE);
					}
					else {
						// With no rating the icon is dimmed to half opacity and the count text
						// shows the no-reviews string, while the numeric rating is hidden.
						if(Build.VERSION.SDK_INT >= 11)
							hotelViewHolder.rtgTripAdvisorRatingsIcon.setAlpha(0.5f);
						hotelViewHolder.txtNoOfReviews.setText(context.getString(R.string.no_reviews));
						hotelViewHolder.txtTripAdvisorRatings.setVisibility(View.GONE);
						hotelViewHolder.txtNoOfReviews.setVisibility(View.VISIBLE);
					}

					// A non-zero star rating wins. With no stars, the first property-type code is
					// shown in upper case, and an unknown code falls back to an empty rating bar.
					// Example: stars "0" with pt ["HS"] shows HOMESTAY; stars "4" shows four
					// stars.
					if(stars!= null && stars.length() > 0 && Float.parseFloat(stars) != 0) {
						hotelViewHolder.rtgUserRatings.setRating(Float.parseFloat(stars));
						hotelViewHolder.txtPropertyTypeHotelResults.setVisibility(View.GONE);
						hotelViewHolder.rtgUserRatings.setVisibility(View.VISIBLE);
					} else {
						String getPropertyType = null;
						if (s.getPt() != null && s.getPt()[0] != null && !(s.getPt()[0]).isEmpty()) {
							getPropertyType = getPropertyTypeByCode(s.getPt()[0]).toUpperCase();
						}

						if (getPropertyType == null || getPropertyType.trim().equals("")) {
							hotelViewHolder.rtgUserRatings.setVisibility(View.VISIBLE);
							hotelViewHolder.txtPropertyTypeHotelResults.setVisibility(View.GONE);

							hotelViewHolder.rtgUserRatings.setRating(0);
						} else {
							hotelViewHolder.rtgUserRatings.setVisibility(View.GONE);
							hotelViewHolder.txtPropertyTypeHotelResults.setVisibility(View.VISIBLE);
							hotelViewHolder.txtPropertyTypeHotelResults.setText(getPropertyType);
						}

					}

					// A filled heart means the hotel id is in shortList1, the caller's list of
					// shortlisted ids, which the click handler below also mutates.
					if(PropertyUtil.isHotelShortlistEnabled(context)) {
						hotelViewHolder.shortlistImage.setVisibility(View.VISIBLE);
						if (shortList1 != null && shortList1.contains(s.getId())) {
							hotelViewHolder.shortlistImage.setImageResource(R.drawable.shortlist_heart_filled);
						} else {
							hotelViewHolder.shortlistImage.setImageResource(R.drawable.shortlist_heart_empty);
						}
					} else {
						hotelViewHolder.shortlistImage.setVisibility(View.GONE);
					}

					// The confirmation label is hidden on every bind, so a recycled row does not
					// keep a toast left by an earlier click.
					hotelViewHolder.shortlistToasttv.setVisibility(View.GONE);

					// The 360 badge needs the single-page property, the VTS-images property and
					// vts equal to "Y", compared case-insensitively.
					if(PropertyUtil.isHotelSinglePageEnabled(context)) {
						if (PropertyUtil.isHotelVtsImagesEnabled(context) && "Y".equalsIgnoreCase(s.getVts())) {
							hotelViewHolder.hotel360.setVisibility(View.VISIBLE);
						} else {
							hotelViewHolder.hotel360.setVisibility(View.GONE);
						}
					} else {
						hotelViewHolder.hotel360.setVisibility(View.GONE);
					}

					/**
					 * Shortlist button click listener
					 */
					final HotelsResultsAdapter.HotelViewHolder hVH = hotelViewHolder; 
					// The listener captures hVH, s, hotel, position and shortList1, so it always
					// acts on the hotel bound in this call. Rebinding the row replaces the
					// listener.
					hotelViewHolder.shortlistImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", new Class[]{View.class});
							if(patch!=null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
										.setClassOfMethod(patch.getClassForPatch())
										.setMethod(patch.getMethodForPatch())
										.setTarget(this)
										.setArguments(new Object[]{v})
										.toPatchJoinPoint());
							} else {
								// Each click toggles membership. When the id is already listed, it
								// is removed from shortList1 and from the persisted shortlist and
								// a delete event is logged; otherwise it is added to both and an
								// add event is logged.
								if (shortList1 != null && shortList1.contains(s.getId())) {
									hVH.shortlistToasttv.setText(R.string.removed_from_shortlist);
									hVH.shortlistToasttv.bringToFront();
									hVH.shortlistToasttv.setVisibility(View.VISIBLE);
									// A non-daemon Timer hides the toast after 500 ms. The view
									// change is posted to the UI thread because TimerTask runs on
									// the timer's own thread, and cancel() ends that thread after
									// the single run.
									final Timer timer = new Timer(false);
									timer.schedule(new TimerTask() {

										@Override
										public void run() {
											Patch patch = HanselCrashReporter.getPatch(this.getClass(), "run", null);
											if(patch!=null) {
												patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
														.setClassOfMethod(patch.getClassForPatch())
														.setMethod(patch.getMethodForPatch())
														.setTarget(this)
														.setArguments(new Object[]{})
														.toPatchJoinPoint());
											} else {
												((Activity) context).runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Patch patch = HanselCrashReporter.getPatch(this.getClass(), "run", null);
														if(patch!=null) {
															patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
																	.setClassOfMethod(patch.getClassForPatch())
																	.setMethod(patch.getMethodForPatch())
																	.setTarget(this)
																	.setArguments(new Object[]{})
																	.toPatchJoinPoint());
														} else {
															hVH.shortlistToasttv.setVisibility(View.GONE);
														}
													}
												});
												timer.cancel();
											}
										}
									}, 500);
									// The heart changes immediately, while the toast is still
									// visible.
									hVH.shortlistImage.setImageResource(R.drawable.shortlist_heart_empty);
									// Removes by index. indexOf returns the first match, and the
									// contains check above guarantees a match, so the index is
									// never -1.
									shortList1.remove(shortList1.indexOf(s.getId()));
									ShortListUtils.removeShortListObject(s.getId(), ShortListModel.ShortListModelType.HOTEL);
									// On the shortlist screen, the activity reloads its list
									// through loadListView, so the removed hotel is refreshed out
									// of the screen.
									if(context instanceof HotelShortlistsActivity){
										((HotelShortlistsActivity)context).loadListView();
									} 
									try {
										// Delete-event payload: d is the city, hn the name, hid
										// the id, sp the list position and dl the deep link; src
										// is set only on the results screen; str is the star
										// rating or "0" and ta the review rating or "0". A failure
										// is logged and never undoes the toggle.
										HotelSearchCriteria hSC = HotelsPreferenceManager.instance(context).getHotelSearchCriteria();
										HashMap<String, String> data = new HashMap<String, String>();
										data.put("d", hSC.getCity());  
										data.put("hn", hotel.getStaticData().getNm());
										data.put("hid", hotel.getStaticData().getId());
										data.put("sp", ""+position);
										data.put("dl",LogUtils.getHotelDeepLinkAsString(hSC));
										if(context instanceof HotelsSearchResultsActivity) {
											data.put("src", "srp");
										}
										String stars = "";
										if(s.getSr()!=null){
											stars = s.getSr();
										}
										if(stars!= null && stars.length() > 0 && Float.parseFloat(stars) != 0) {
											data.put("str", stars);
										} else {
											data.put("str","0");
										}
										String trip = "";
										if(hotel.isTripAdvisorReviewsAvailable()){
											trip = s.getTar();
										}
										if(trip != null && trip.length() > 0) {
											data.put("ta", trip);
										} else {
											data.put("ta","0");
										}
										((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.HOTEL_DELETE_FROM_SHORTLIST, data, false);
									} catch (Exception e) {
										CleartripUtils.handleException(e);
									}
								} else {
									hVH.shortlistToasttv.setText(R.string.added_to_shortlist);
									hVH.shortlistToasttv.bringToFront();
									hVH.shortlistToasttv.setVisibility(View.VISIBLE);
									final Timer timer = new Timer(false);
									timer.schedule(new TimerTask() {

										@Override
										public void run() {
											Patch patch = HanselCrashReporter.getPatch(this.getClass(), "run", null);
											if(patch!=null) {
												patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
														.setClassOfMethod(patch.getClassForPatch())
														.setMethod(patch.getMethodForPatch())
														.setTarget(this)
														.setArguments(new Object[]{})
														.toPatchJoinPoint());
											} else {
												((Activity) context).runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Patch patch = HanselCrashReporter.getPatch(this.getClass(), "run", null);
														if(patch!=null) {
															patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
																	.setClassOfMethod(patch.getClassForPatch())
																	.setMethod(patch.getMethodForPatch())
																	.setTarget(this)
																	.setArguments(new Object[]{})
																	.toPatchJoinPoint());
														} else {
															hVH.shortlistToasttv.setVisibility(View.GONE);
														}
													}
												});
												timer.cancel();
											}
										}
									}, 500);
									hVH.shortlistImage.setImageResource(R.drawable.shortlist_heart_filled);
									// shortList1 may be null here, and the persisted shortlist is
									// still updated in that case.
									if (!(shortList1 == null)) {
										shortList1.add(s.getId());
									}
									// New entries go into the group "my list", with the searched
									// city used as both the sub-group and the city.
									ShortListModel shortListObject = new ShortListModel();
									shortListObject.setHotel(hotel);
									shortListObject.setGroupName("my list");
									shortListObject.setType(ShortListModel.ShortListModelType.HOTEL);
									HotelsPreferenceManager hPM = HotelsPreferenceManager.instance(context);
									shortListObject.setSubGroupName(hPM.getHotelSearchCriteria().getCity());
									shortListObject.setCity(hPM.getHotelSearchCriteria().getCity());
									ShortListUtils.addShortlist(shortListObject);
									try {
										HotelSearchCriteria hSC = HotelsPreferenceManager.instance(context).getHotelSearchCriteria();

										// The add event starts from LogUtils.getHotelData's
										// before-details map and adds the same name, id, position,
										// star and rating keys. Its src is "srp" on the results
										// screen and "slst" everywhere else.
										HashMap<String, Object> hotel_data = LogUtils.getHotelData(hSC, LogUtils.HotelLevel.BEFORE_DETAILS);

										HashMap<String, String> data = new HashMap<String, String>();
										hotel_data.put("hn", hotel.getStaticData().getNm());
										hotel_data.put("hid", hotel.getStaticData().getId());
										hotel_data.put("sp", ""+position);
										if(context instanceof HotelsSearchResultsActivity) {
											hotel_data.put("src", "srp");
										}else{
											hotel_data.put("src", "slst");
										}
										String stars = "";
										if(s.getSr()!=null){
											stars = s.getSr();
										}
										if(stars!= null && stars.length() > 0 && Float.parseFloat(stars) != 0) {
											hotel_data.put("str", stars);
										} else {
											hotel_data.put("str","0");
										}
										String trip = "";
										if(hotel.isTripAdvisorReviewsAvailable()){
											trip = s.getTar();
										}
										if(trip != null && trip.length() > 0) {
											hotel_data.put("ta", trip);
										} else {
											hotel_data.put("ta","0");
										}
										// Pay@Hotel and PahCC tags
										try{
											// pah and pahCC record whether any room rate of this
											// hotel allows pay-at-hotel, or pay-at-hotel with a
											// card, as "t" or "f". A failure here is logged and
											// leaves any key not yet set absent.
											if(isHotelWithAtleastOnePAHRoom(hotel.getRates())){
	                                            hotel_data.put("pah", "t");
	                                        }else{
	                                            hotel_data.put("pah", "f");
	                                        }
	
	    									if(isHotelWithAtleastOnePahCCRoom(hotel.getRates())){
	                                            hotel_data.put("pahCC", "t");
	                                        }else{
	                                            hotel_data.put("pahCC", "f");
	                                        }
										}catch(Exception ex){
											CleartripUtils.handleException(ex);
						                }
										// hotelType "360" is added only under the same property
										// and vts conditions that show the 360 badge on the row.
										if (PropertyUtil.isHotelSinglePageEnabled(context)) {
											if(PropertyUtil.isHotelVtsImagesEnabled(context) && hotel!=null && hotel.getStaticData()!=null && "Y".equalsIgnoreCase(hotel.getStaticData().getVts())) {
												hotel_data.put("hotelType", "360");
											} 
										}
										((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.HOTEL_ADD_TO_SHORTLIST, hotel_data, false);
									} catch (Exception e) {
										CleartripUtils.handleException(e);
									}
								}
							}
						}
					}); 

					/**
					 * HOTELS360 
					 * This is the FIRST TIME DIALOG
					 */
					try {
						// After the dialog has been shown, showFirstTimeDialogForHotel360 sets the
						// preference this check reads, so later rows skip the dialog.
						if (PropertyUtil.isHotelSinglePageEnabled(context) && PropertyUtil.isHotelVtsImagesEnabled(context) && !PreferencesManager.instance().isHotelSRPFirstRunShownFor360() && s!=null && s.getVts()!=null && "Y".equalsIgnoreCase(s.getVts())) {
							showFirstTimeDialogForHotel360(context);
						} 
					} catch (Exception e1) {
						CleartripUtils.handleException(e1);
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// Returns the reused or newly inflated row; it is null only if inflation itself
			// failed.
			return hotelView;
		}

	}

	private static CharSequence getHotelArea(String hotelArea) { 

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelArea", new Class[]{ String.class });
		if(patch!=null) {
			return ((CharSequence) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelArea})
					.toPatchJoinPoint()));
		} else { 
			// Keeps the text before the first hyphen. An input made only of hyphens splits into an
			// empty array, so the whole string is returned; a null area throws. Example:
			// "Baga-North" gives "Baga".
			return hotelArea.split("-").length != 0 ? hotelArea.split("-")[0] : hotelArea;
		} 
	}

	/**
	 * Fetches another slice of an existing lite search: sid identifies the search, offset and
	 * page_size select the slice, and sort, sort_order, filters and filter_data are passed through
	 * unchanged. isHotelLiteSearchCall goes to the handler, together with false for the flag that
	 * the criteria overload fills from deleteExistingResults.
	 */
	public static void makeHotelLiteCall(String sid , int offset, int page_size, NewBaseActivity activity, String sortByParam, String sortOrderParam, String Filters, String FilterData, boolean isHotelLiteSearchCall) {

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "makeHotelLiteCall", new Class[]{ String.class , Integer.TYPE , Integer.TYPE , NewBaseActivity.class, String.class, String.class, String.class, String.class, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{sid, new Integer(offset), new Integer(page_size), activity, sortByParam, sortOrderParam, Filters, FilterData, new Boolean(isHotelLiteSearchCall)})
					.toPatchJoinPoint());
		} else {
			// The progress dialog opens before the request, and nothing in this method closes it.
			CleartripUtils.showProgressDialog(activity, "Finding hotels...");

			HashMap<String, String> requestJSONData = new HashMap<String, String>();

			requestJSONData.put("sid", sid);
			requestJSONData.put("offset", String.valueOf(offset));
			requestJSONData.put("page_size", String.valueOf(page_size));
			requestJSONData.put("sort", sortByParam);
			requestJSONData.put("sort_order", sortOrderParam);
			requestJSONData.put("filters", Filters);
			requestJSONData.put("filter_data", FilterData);

			HotelLiteResultsHandler hotelLiteResultHandler = new HotelLiteResultsHandler(activity, isHotelLiteSearchCall, false);
			// The handler is added to the activity's handler list before the GET is issued.
			activity.getHandlers().add(hotelLiteResultHandler);

			CleartripAsyncHttpClient apiClient = new CleartripAsyncHttpClient();
			apiClient.get(activity, "htl_lite", requestJSONData, hotelLiteResultHandler);
		}

	}

	/**
	 * The same paged request, but without sort or filter keys; the handler is created with true as
	 * its lite-search flag.
	 */
	public static void makeHotelLiteCall(String sid , int offset, int page_size, NewBaseActivity activity) {

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "makeHotelLiteCall", new Class[]{ String.class , Integer.TYPE , Integer.TYPE , NewBaseActivity.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{sid, new Integer(offset), new Integer(page_size), activity})
					.toPatchJoinPoint());
		} else {
			CleartripUtils.showProgressDialog(activity, "Finding hotels...");

			HashMap<String, String> requestJSONData = new HashMap<String, String>();

			requestJSONData.put("sid", sid);
			requestJSONData.put("offset", String.valueOf(offset));
			requestJSONData.put("page_size", String.valueOf(page_size));

			HotelLiteResultsHandler hotelLiteResultHandler = new HotelLiteResultsHandler(activity, true, false);
			activity.getHandlers().add(hotelLiteResultHandler);

			CleartripAsyncHttpClient apiClient = new CleartripAsyncHttpClient();
			apiClient.get(activity, "htl_lite", requestJSONData, hotelLiteResultHandler);
		}
	}

	/**
	 * Starts a fresh lite search from the criteria. Unlike the paged overloads it opens no
	 * progress dialog, and it replaces the shared HotelResults with an empty one before any
	 * response arrives.
	 */
	public static void makeHotelLiteCall(HotelSearchCriteria criteria, NewBaseActivity activity, boolean deleteExistingResults) {

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "makeHotelLiteCall", new Class[]{ HotelSearchCriteria.class , NewBaseActivity.class , Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{criteria, activity, new Boolean(deleteExistingResults)})
					.toPatchJoinPoint());
		} else {
			HotelsBaseActivity.setHotelResults(new HotelResults());

			SimpleDateFormat sdf1 = DateUtils.ddMMyyyySlashSeparated;

			HashMap<String, String> requestJSONData = new HashMap<String, String>();
			// all-hotels, city, state, country, the prohibited supplier code when that property is
			// off, and oh=0 are the same base keys that sendDataRequest sends.
			requestJSONData.put("all-hotels", "true");
			requestJSONData.put("city", criteria.getLocationObject().getCy());
			requestJSONData.put("state", criteria.getLocationObject().getS());
			requestJSONData.put("country", criteria.getLocationObject().getC());

			if(!PropertyUtil.isBookingComEnabled(activity)) {
				requestJSONData.put("prohibited-suppliers", "11");
			}

			requestJSONData.put("oh", "0");

			// The location can be an area, a POI or a hotel
			if (criteria.getLocationObject().getTy().equals("a")) {
				requestJSONData.put("area", criteria.getLocationObject()
						.getN());
			} else {
				requestJSONData.put("area", "");
			}

			if (criteria.getLocationObject().getTy().equals("p")) {
				requestJSONData.put("poi", criteria.getLocationObject().getN());
			} else {
				requestJSONData.put("poi", "");
			}

			if (criteria.getLocationObject().getTy().equals("h")) {
				requestJSONData.put("hotelName", criteria.getLocationObject().getN());
			} else {
				requestJSONData.put("hotelName", "");
			}

			requestJSONData.put("num_rooms", String.valueOf(criteria.getRoom()));
			requestJSONData.put("dest_code", "");

			requestJSONData.put("adults", String.valueOf(criteria.getAdults()));
			requestJSONData.put("childs", String.valueOf(criteria.getChildren()));

			// Dateless searches omit chk_in and chk_out. Dates use the day/month/year
			// slash-separated format.
			if (!criteria.isDatelessSearch()) {
				requestJSONData.put("chk_in", sdf1.format(criteria
						.getCheckinDate()));
				requestJSONData.put("chk_out", sdf1.format(criteria
						.getCheckoutDate()));
			}

			// Per-room occupancy keys are 1-based, so room index 0 is sent as adults1 and
			// children1.
			for (int i = 0; i < criteria.getAdultList().size(); i++) {
				requestJSONData.put(
						"adults" + String.valueOf(i + 1),
						criteria.getAdultList().get(i));
			}

			for (int i = 0; i < criteria.getChildList().size(); i++) {
				requestJSONData.put(
						"children" + String.valueOf(i + 1),
						criteria.getChildList().get(i));
			}
			// Child ages per room go into ca1, ca2 and so on. Several ages are joined with commas
			// in the map's iteration order and the trailing comma is cut off; a single age is read
			// from key "0"; a room with no ages adds no key. Example: room 2 with ages {0=5, 1=8}
			// sends ca2 as the two values comma-joined, such as "5,8".
			if(criteria.getChildAgeList() != null && criteria.getChildAgeList().size()>0){

				for(int i=0; i<criteria.getChildAgeList().size(); i++){
					HashMap<String,String> paramsRoom = criteria.getChildAgeList().get(i);
					if(paramsRoom.size() > 0){
						if(paramsRoom.size() > 1){
							StringBuilder builder = new StringBuilder();
							for(Map.Entry<String,String> ageValue : paramsRoom.entrySet()){
								builder.append(ageValue.getValue());
								builder.append(",");
							}
							requestJSONData.put("ca" + String.valueOf(i+1), builder.substring(0, builder.length()-1));
						}
						else{
							requestJSONData.put("ca" + String.valueOf(i+1), paramsRoom.get("0"));
						}
					}
				}
			}

			// lowRate=true is added only when the single-rate lite property is on.
			if (PropertyUtil.isHotelLiteSingleRate(activity))
				requestJSONData.put("lowRate", "true");

			// Nearby searches ask for NEARBY sorting and send the stored device coordinates as
			// ulat and ulng.
			if(criteria.isNearbySearch()){
				requestJSONData.put("sort", "NEARBY");
				requestJSONData.put("ulat", PreferencesManager.instance().getLatitude());
				requestJSONData.put("ulng", PreferencesManager.instance().getLongitude());
			}

			// true marks this handler as a lite-search call, and deleteExistingResults is passed
			// through to it unchanged.
			HotelLiteResultsHandler hotelLiteResultHandler = new HotelLiteResultsHandler(activity, true, deleteExistingResults);
			activity.getHandlers().add(hotelLiteResultHandler);

			CleartripAsyncHttpClient apiClient = new CleartripAsyncHttpClient();
			apiClient.get(activity, "htl_lite", requestJSONData, hotelLiteResultHandler);
		}
	}

	public static void makeSearchRequest(HotelSearchCriteria searchCriteria, NewBaseActivity hotelsBaseActivity,
			HotelsPreferenceManager hotePrefManager, CleartripAsyncHttpClient asyncHttpClient, boolean clearClickedData) {

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "makeSearchRequest", new Class[]{ HotelSearchCriteria.class, NewBaseActivity.class, HotelsPreferenceManager.class, CleartripAsyncHttpClient.class, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{searchCriteria, hotelsBaseActivity, hotePrefManager, asyncHttpClient, new Boolean(clearClickedData)})
					.toPatchJoinPoint());
		} else {
			// The order matters: the stale selection and cached responses are cleared before the
			// new content request can start filling them again.
			clearHotelData(hotePrefManager, clearClickedData);

			updateHotelStaticData(searchCriteria, hotelsBaseActivity, hotePrefManager, asyncHttpClient);
		}		
	}

	public static void makeSearchRequestForQuickSearch(HotelSearchCriteria searchCriteria, NewBaseActivity hotelsBaseActivity,
			HotelsPreferenceManager hotePrefManager, CleartripAsyncHttpClient asyncHttpClient, boolean clearClickedData) {

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "makeSearchRequestForQuickSearch", new Class[]{ HotelSearchCriteria.class, NewBaseActivity.class, HotelsPreferenceManager.class, CleartripAsyncHttpClient.class, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{searchCriteria, hotelsBaseActivity, hotePrefManager, asyncHttpClient, new Boolean(clearClickedData)})
					.toPatchJoinPoint());
		} else {
			// Same clearing step, followed by the cache-aware quick-search content load instead of
			// the lite-or-content choice.
			clearHotelData(hotePrefManager, clearClickedData);

			updateHotelStaticDataQuickSearch(searchCriteria, hotelsBaseActivity, hotePrefManager, asyncHttpClient);
		}		
	}

	/*
	 * Clears hotel data if new search is made.
	 */
	public static void clearHotelData(HotelsPreferenceManager hotePrefManager, boolean clearClickedData) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "clearHotelData", new Class[]{ HotelsPreferenceManager.class, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotePrefManager, new Boolean(clearClickedData)})
					.toPatchJoinPoint());
		} else {
			// Nothing is cleared when clearClickedData is false. When it is true, the selected
			// hotel and room rate are cleared both in memory and in HtlPrefCacheManager, together
			// with the itinerary, the deep-link flag, every cached response string and the
			// lite-search flag.
			if (clearClickedData) {
				storeData.selectedHotel = null;
				HtlPrefCacheManager.instance().setSelectedHotel(null);
				storeData.hotelItinerary = null;
				storeData.hotelRoomRate = null;
				HtlPrefCacheManager.instance().setSelectedHotelRoomRate(null);
				storeData.initiatedFromDeepLink=false;
				hotePrefManager.setHotelFareResponse("");
				hotePrefManager.setClickedHotel("");
				hotePrefManager.setClickedHotelDetailsResponse("");
				hotePrefManager.setHotelContentResponse("");
				hotePrefManager.setHotelRankResponse("");
				hotePrefManager.setItinerary("");
				hotePrefManager.setItineraryResponse("");
				hotePrefManager.setHotelLiteSearch(false);
				hotePrefManager.setHotelLiteResponse("");
			}
		}		
	}

	/*
	 * Makes a hotel lite call on slow networks, else requests the hotel content of the city.
	 */
	public static void updateHotelStaticData(
			final HotelSearchCriteria searchCriteria,
			final NewBaseActivity hotelsBaseActivity,
			final HotelsPreferenceManager hotelPrefManager,
			final CleartripAsyncHttpClient asyncHttpClient) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "updateHotelStaticData", new Class[]{ HotelSearchCriteria.class, NewBaseActivity.class, HotelsPreferenceManager.class, CleartripAsyncHttpClient.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{searchCriteria, hotelsBaseActivity, hotelPrefManager, asyncHttpClient})
					.toPatchJoinPoint());
		} else {
			// The lite search is used only when its property is on, the user has not switched it
			// off and the network is slow. The stored lite flag is set to true before the call.
			if(PropertyUtil.isHotelLiteSearch(hotelsBaseActivity) && !(hotelPrefManager.isHotelLiteSearchSwitchedOff()) && (NetworkUtils.isSlowNetwork(hotelsBaseActivity))){
				hotelPrefManager.setHotelLiteSearch(true);
				CleartripHotelUtils.makeHotelLiteCall(searchCriteria, hotelsBaseActivity, false);
			}
			else{
				// Content is cached per city, state and country, with the key joining them by
				// underscores, e.g. "Pune_Maharashtra_IN". The timestamp stored for that key is
				// sent with the request.
				String cacheKey = searchCriteria.getLocationObject().getCy()+"_"+searchCriteria.getLocationObject().getS()+"_"+ searchCriteria.getLocationObject().getC();
				sqliteHelper = CleartripSQLiteHelper
						.getInstance(CleartripApplication.getContext());
				String hotelTimestamp = sqliteHelper.getContentTimestamp(cacheKey);
				HotelsContentSearchHandler hotelsContentResultHandler = new HotelsContentSearchHandler(hotelsBaseActivity);

				// The content handler is registered on the activity before the request is sent.
				hotelsBaseActivity.getHandlers().add(hotelsContentResultHandler);

				HashMap<String, String> requestJSONData = new HashMap<String, String>();

				requestJSONData.put("city", searchCriteria.getLocationObject().getCy());
				requestJSONData.put("state", searchCriteria.getLocationObject().getS());
				requestJSONData.put("country", searchCriteria.getLocationObject().getC());
				requestJSONData.put("timestamp",hotelTimestamp);

				if(!PropertyUtil.isBookingComEnabled(hotelsBaseActivity)) {
					requestJSONData.put("prohibited-suppliers", "11");
				}

				requestJSONData.put("oh", "0");

				CleartripAsyncHttpClient apiClient = new CleartripAsyncHttpClient();
				apiClient.get(hotelsBaseActivity, "htl_search", requestJSONData, hotelsContentResultHandler);
			}
		}
	}

	public static void updateHotelStaticDataQuickSearch(
			final HotelSearchCriteria searchCriteria,
			final NewBaseActivity hotelsBaseActivity,
			final HotelsPreferenceManager hotelPrefManager,
			final CleartripAsyncHttpClient asyncHttpClient) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "updateHotelStaticDataQuickSearch", new Class[]{ HotelSearchCriteria.class, NewBaseActivity.class, HotelsPreferenceManager.class, CleartripAsyncHttpClient.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{searchCriteria, hotelsBaseActivity, hotelPrefManager, asyncHttpClient})
					.toPatchJoinPoint());
		} else {
			// Builds the same city_state_country key as updateHotelStaticData, but looks it up in
			// the CacheDbController table instead of the SQLite timestamp store.
			String cacheKey = searchCriteria.getLocationObject().getCy() + "_" + searchCriteria.getLocationObject().getS()
					+ "_" + searchCriteria.getLocationObject().getC();

			CacheDbController cacheDbController =new CacheDbController(hotelsBaseActivity);
			String cacheValue=cacheDbController.fetchValue(cacheKey);

			boolean status = false;
			if (TextUtils.isEmpty(cacheValue)) {

				// Cache miss: the content is fetched with an empty timestamp through the client
				// the caller passed in, and the quick-search handler is registered first.
				HotelsContentSearchQuickSerchHandler hotelssearchdatahandler = new HotelsContentSearchQuickSerchHandler(hotelsBaseActivity, false);

				hotelsBaseActivity.getHandlers().add(hotelssearchdatahandler);

				HashMap<String, String> requestJSONData = new HashMap<String, String>();

				requestJSONData.put("city", searchCriteria.getLocationObject().getCy());
				requestJSONData.put("state", searchCriteria.getLocationObject().getS());
				requestJSONData.put("country", searchCriteria.getLocationObject().getC());
				requestJSONData.put("timestamp","");

				if (!PropertyUtil.isBookingComEnabled(hotelsBaseActivity)) {
					requestJSONData.put("prohibited-suppliers", "11");
				}

				requestJSONData.put("oh", "0");

				asyncHttpClient.get(hotelsBaseActivity, "htl_search",
						requestJSONData, hotelssearchdatahandler);
			} else {
				// Cache hit: merchandising offers are requested, then the cached content is stored
				// as the current content response and turned into the shared HotelResults.
				CleartripMerchandisingUtils.callmerchandisingOffersForHotels(hotelsBaseActivity, hotelPrefManager);
				// Cached content: store it in preferences and update the results.
				hotelPrefManager.setHotelContentResponse(cacheValue);
				updateHotelStaticDataPoiAndAreas(cacheValue, HotelsBaseActivity.getHotelResults(), hotelPrefManager);

				// The cached content counts as valid only if it parses as JSON with a non-empty ht
				// array. A parse failure is logged and counts as invalid. Example: {"ht":[]} is
				// invalid.
				boolean isValidCacheValue = false;
				try {
					JSONObject mJSONObject = new JSONObject(cacheValue);
					JSONArray cacheJSONArray = null;
					if (mJSONObject.has("ht")) {
						cacheJSONArray = mJSONObject.getJSONArray("ht");
					}

					if (cacheJSONArray != null && cacheJSONArray.length() > 0) {
						isValidCacheValue = true;
					}
				} catch (JSONException e) {
					CleartripUtils.handleException(e);
				}
				status  = isValidCacheValue;
				if(isValidCacheValue) {
					updateHotelStaticDataPoiAndAreas(cacheValue, HotelsBaseActivity.getHotelResults(), hotelPrefManager);
				}


				// For invalid content, checkNotificationForHotel opens the services-unavailable
				// screen when online, or signals the observer when offline, and the search
				// criteria are logged as an event.
				if(status == false){
					checkNotificationForHotel(CleartripApplication.getContext());
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("search_type", hotelPrefManager.getHotelSearchCriteria().toString());
					hotelsBaseActivity.addEventsToLogs(LocalyticsConstants.UB_HOTEL_SEARCH_HANDLER, params, hotelsBaseActivity.appRestoryedBySystem);
				}
				// Dateless searches that did not start from a deep link get no fare request. They
				// set the sell currency, load currency data and set the results observer to false
				// when dynamic loading is on. Every other search requests fares through
				// HotelsBaseActivity's shared client.
				if (hotelPrefManager.getHotelSearchCriteria().isDatelessSearch() && !storeData.initiatedFromDeepLink) {
					// Sell and browse currency default to INR. A country whose domain differs from
					// the built-in default domain takes the first currency in its list instead.
					String sell_currency = "INR";
					String br_cur = "INR";
					if(!"www.travel-portal.example".equalsIgnoreCase(CommonStoreData.getInstance().countryObject.get(PreferencesManager.instance().getCountryPreference()).getDomain())){
						br_cur = CommonStoreData.getInstance().countryObject.get(PreferencesManager.instance().getCountryPreference()).getCurrency().get(0);
						sell_currency=br_cur;
					}
					PreferencesManager.instance().setSellCurrency(sell_currency);
					CleartripUtils.getCurrencyJson( hotelsBaseActivity, PreferencesManager.instance());
					if(HotelsPreferenceManager.instance(hotelsBaseActivity).getHotelSearchCriteria().isDatelessSearch() && PropertyUtil.isHotelsDynamicLoadingEnabled(hotelsBaseActivity)) {
						CleartripApplication.getInstance().getHotelsObserver().setValue(false);
					}
				} else {
					sendDataRequest(hotelPrefManager.getHotelSearchCriteria(), hotelsBaseActivity, HotelsBaseActivity.mHotelAsyncHttpClient);
				}
			}
		}

	}

	private static void gotoHotelResults(NewBaseActivity hotelsBaseActivity) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "gotoHotelResults", new Class[]{ NewBaseActivity.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelsBaseActivity})
					.toPatchJoinPoint());
		} else {
			// Only dateless searches with dynamic loading enabled reach loadResults.
			if (HotelsPreferenceManager.instance(hotelsBaseActivity).getHotelSearchCriteria().isDatelessSearch() && PropertyUtil.isHotelsDynamicLoadingEnabled(hotelsBaseActivity)) {
				loadResults();
			}
		}
	}
	private static void loadResults() {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "loadResults", null);
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{})
					.toPatchJoinPoint());
		} else {
			// Sets the application-level hotels observer to false; checkNotificationForHotel sets
			// the same observer to true in its offline case.
			CleartripApplication.getInstance().getHotelsObserver().setValue(false);
		}	
	}


	private static void checkNotificationForHotel(Context context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "checkNotificationForHotel", new Class[]{ Context.class });
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{context})
					.toPatchJoinPoint());
		} else {
			// With a connection, the services-unavailable notification screen opens. Without one,
			// the observer is set to true instead, and only when dynamic loading is enabled.
			if (CleartripUtils.CheckInternetConnection(context)) {
				Intent intent = new Intent(context, NotificationActivity.class);
				intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
				context.startActivity(intent);
			} else {
				if(PropertyUtil.isHotelsDynamicLoadingEnabled(context)) {
					CleartripApplication.getInstance().getHotelsObserver().setValue(true);
				}
			}
		}
	}
	/**
	 * bookingcom hotels are prefixed with "11:"
	 * 
	 * @param hotelId
	 * @return
	 */
	public static boolean isBookingDotComHotel(String hotelId) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "isBookingDotComHotel", new Class[]{ String.class});
		if(patch!=null) {
			return  Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelId})
					.toPatchJoinPoint()));
		} else {
			// Null and empty ids return false; otherwise only the "11:" prefix is checked.
			// Example: "11:4567" gives true and "114567" gives false.
			if (TextUtils.isEmpty(hotelId)) {
				return false;
			}
			if (hotelId.startsWith("11:")) {
				return true;
			}
			return false;
		}
	}


	public static void sendDataRequest(HotelSearchCriteria searchCriteria,
			NewBaseActivity hotelsBaseActivity,
			CleartripAsyncHttpClient asyncHttpClient) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "sendDataRequest", new Class[]{ HotelSearchCriteria.class, NewBaseActivity.class, CleartripAsyncHttpClient.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{searchCriteria, hotelsBaseActivity, asyncHttpClient})
					.toPatchJoinPoint());
		} else {
			// Defaults toresultset to false for the data-search handler.
			sendDataRequest(searchCriteria, hotelsBaseActivity, asyncHttpClient,false);
		}
	}

	public static void sendDataRequest(HotelSearchCriteria searchCriteria,
			NewBaseActivity hotelsBaseActivity,
			CleartripAsyncHttpClient asyncHttpClient, boolean toresultset) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "sendDataRequest", new Class[]{ HotelSearchCriteria.class, NewBaseActivity.class, CleartripAsyncHttpClient.class, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{searchCriteria, hotelsBaseActivity, asyncHttpClient, new Boolean(toresultset)})
					.toPatchJoinPoint());
		} else {
			// Builds the same criteria map as the criteria lite call, but always sends chk_in and
			// chk_out, so the criteria must carry both dates. It never adds lowRate or the nearby
			// keys.
			SimpleDateFormat sdf1 = DateUtils.ddMMyyyySlashSeparated;

			HashMap<String, String> requestJSONData = new HashMap<String, String>();
			requestJSONData.put("all-hotels", "true");
			requestJSONData.put("city", searchCriteria.getLocationObject().getCy());
			requestJSONData.put("state", searchCriteria.getLocationObject().getS());
			requestJSONData.put("country", searchCriteria.getLocationObject().getC());

			if(!PropertyUtil.isBookingComEnabled(hotelsBaseActivity)) {
				requestJSONData.put("prohibited-suppliers", "11");
			}

			requestJSONData.put("oh", "0");

			// The location can be an area, a POI or a hotel
			if (searchCriteria.getLocationObject().getTy().equals("a")) {
				requestJSONData.put("area", searchCriteria.getLocationObject()
						.getN());
			} else {
				requestJSONData.put("area", "");
			}

			if (searchCriteria.getLocationObject().getTy().equals("p")) {
				requestJSONData.put("poi", searchCriteria.getLocationObject().getN());
			} else {
				requestJSONData.put("poi", "");
			}

			if (searchCriteria.getLocationObject().getTy().equals("h")) {
				requestJSONData.put("hotelName", searchCriteria.getLocationObject().getN());
			} else {
				requestJSONData.put("hotelName", "");
			}

			requestJSONData.put("num_rooms", String.valueOf(searchCriteria.getRoom()));
			requestJSONData.put("dest_code", "");

			requestJSONData.put("adults", String.valueOf(searchCriteria.getAdults()));
			requestJSONData.put("childs", String.valueOf(searchCriteria.getChildren()));

			requestJSONData.put("chk_in", sdf1.format(searchCriteria
					.getCheckinDate()));
			requestJSONData.put("chk_out", sdf1.format(searchCriteria
					.getCheckoutDate()));
			// pahCCRequired=true is sent only when both the pay-at-hotel card property and the
			// vertical book-flow property are on.
			if(PropertyUtil.isPahCCEnabled(hotelsBaseActivity) && PropertyUtil.isHotelVerticalBookFlowEnabled(hotelsBaseActivity)){
				requestJSONData.put("pahCCRequired", "true");
			}
			for (int i = 0; i < searchCriteria.getAdultList().size(); i++) {
				requestJSONData.put(
						"adults" + String.valueOf(i + 1),
						searchCriteria.getAdultList().get(i));
			}

			for (int i = 0; i < searchCriteria.getChildList().size(); i++) {
				requestJSONData.put(
						"children" + String.valueOf(i + 1),
						searchCriteria.getChildList().get(i));
			}
			// Uses the same ca<room> child-age encoding as the criteria lite call.
			if(searchCriteria.getChildAgeList() != null && searchCriteria.getChildAgeList().size()>0){

				for(int i=0; i<searchCriteria.getChildAgeList().size(); i++){
					HashMap<String,String> paramsRoom = searchCriteria.getChildAgeList().get(i);
					if(paramsRoom.size() > 0){
						if(paramsRoom.size() > 1){
							StringBuilder builder = new StringBuilder();
							for(Map.Entry<String,String> ageValue : paramsRoom.entrySet()){
								builder.append(ageValue.getValue());
								builder.append(",");
							}
							requestJSONData.put("ca" + String.valueOf(i+1), builder.substring(0, builder.length()-1));
						}
						else{
							requestJSONData.put("ca" + String.valueOf(i+1), paramsRoom.get("0"));
						}
					}
				}
			}

			// toresultset is handed to HotelsDataSearchHandler, which is registered on the
			// activity before a new client sends the GET.
			HotelsDataSearchHandler hotelssearchdatahandler = new HotelsDataSearchHandler(hotelsBaseActivity, toresultset);

			hotelsBaseActivity.getHandlers().add(hotelssearchdatahandler);

			CleartripAsyncHttpClient apiClient = new CleartripAsyncHttpClient();
			apiClient.get(hotelsBaseActivity, "htl_data_search", requestJSONData, hotelssearchdatahandler);
		}
	}

	public static void updateHotelStaticDataPoiAndAreas(String hotelStaticData,
			HotelResults hotelResults, HotelsPreferenceManager mHotelPrefManager) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "updateHotelStaticDataPoiAndAreas", new Class[]{ String.class, HotelResults.class, HotelsPreferenceManager.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelStaticData, hotelResults, mHotelPrefManager})
					.toPatchJoinPoint());
		} else {
			// The weekend destination map is reset to an empty, insertion-ordered map on every
			// call, before any parsing. applyThemeFilterToDestinations drops every destination
			// until something refills it.
			storeData.hotelWeekendDestinationMap = new LinkedHashMap<>();

			List<Hotel> hotels = new ArrayList<Hotel>();
			Map<String, String> nameToId = new HashMap<String, String>();

			// A null hotelResults is replaced by a new local object, which this method then fills.
			if (hotelResults == null)
				hotelResults = new HotelResults();

			// The minimum starts at 10000000 and the maximum at 0, so the first non-zero price
			// replaces both, and zero prices are ignored. Example: lows 0, 1500 and 900 give min
			// 900 and max 1500; if every low is 0, min stays 10000000 and max stays 0.
			hotelResults.setMaxPrice(0);
			hotelResults.setMinPrice(10000000);

			HotelSearchCriteria searchCriteria = mHotelPrefManager
					.getHotelSearchCriteria();
			// A null or unparseable response gives an empty hotel list and leaves pois, areas,
			// city, hmn and the city coordinates untouched.
			final HotelStaticResponse hotelStaticResponse = CleartripSerializer.deserialize(hotelStaticData, HotelStaticResponse.class, "updateHotelStaticDataPoiAndAreas");
			List<HotelStaticData> hotelsJSONArray = hotelStaticResponse != null ? hotelStaticResponse.getHt() : new ArrayList<HotelStaticData>();
			for (int i = 0; i < hotelsJSONArray.size(); i++) {

				double mLowPrice = 0;
				HotelStaticData data = hotelsJSONArray.get(i);
				Hotel hotel = new Hotel();
				hotel.setStaticData(data);
				double latlng[] = data.getLatlng();
				// Nearby searches store the distance from the searched location's coordinates.
				// Every other search stores 99999, which getHotelView treats as having no
				// distance.
				if(searchCriteria.isNearbySearch() && latlng != null && latlng.length > 0){
					double currentLat = searchCriteria.getLocationObject().getLat();
					double currentLng = searchCriteria.getLocationObject().getLng();
					double distfromCurrentLocation = distanceFromCurrentLocation(latlng[0], latlng[1], currentLat, currentLng);
					hotel.setDistanceFromCurrentLocation(distfromCurrentLocation);
				}
				else{
					hotel.setDistanceFromCurrentLocation(99999);
				}
				hotel.setLowPrice(data.getLow());

				// low must be a numeric string. Double.parseDouble throws on null or on text, and
				// nothing in this method catches that.
				mLowPrice = Double.parseDouble(data.getLow());
				if (mLowPrice != 0 && mLowPrice < hotelResults.getMinPrice()) {
					hotelResults.setMinPrice(mLowPrice);
				}

				if (mLowPrice != 0 && mLowPrice > hotelResults.getMaxPrice()) {
					hotelResults.setMaxPrice(mLowPrice);
				}

				// In dateless searches, a non-empty p becomes the hotel's rank, but only while the
				// rank is still 0.
				if(searchCriteria.isDatelessSearch()) {
					String weekend = data.getP();
					if(hotel.getRank() == 0 && !TextUtils.isEmpty(weekend)) {
						hotel.setRank(Integer.parseInt(weekend));
					}
				}
				hotels.add(hotel);
				// When several hotels share a name, nameToId keeps only the id of the last one.
				nameToId.put(data.getNm(), data.getId());
			}

			// The hotel list is replaced rather than merged, with one entry per static record and
			// in response order.
			hotelResults.setHotels(hotels);
			hotelResults.setNameToId(nameToId);
			if (hotelStaticResponse != null) {
				hotelResults.setPois(hotelStaticResponse.getPoi());
				hotelResults.setAreas(hotelStaticResponse.getAr());
				hotelResults.setCity(hotelStaticResponse.getCity());
				hotelResults.setHmn(hotelStaticResponse.getHmn());
				hotelResults.setCityLatLngInfo(hotelStaticResponse.getClni());
			}
		}
	}


	public static void updateHotelRanksAndSid(String clickedHotelInfo,
			HotelResults tempHotelResults) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "updateHotelRanksAndSid", new Class[]{ String.class, HotelResults.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{clickedHotelInfo, tempHotelResults})
					.toPatchJoinPoint());
		} else {
			List<Hotel> hotels = tempHotelResults.getHotels();
			// Each hotel's rank comes from getHotelRankById, so a null order, which is what a
			// parse failure gives, makes every rank 9999.
			SearchCriteriaAndOrder order = CleartripSerializer.deserialize(clickedHotelInfo, SearchCriteriaAndOrder.class, "updateHotelRanksAndSid");
			if (hotels != null) {
				for (Hotel hotel : hotels) {
					int rank = getHotelRankById(order, hotel.getStaticData().getId());
					hotel.setRank(rank);
				}
			}

			tempHotelResults.setHotels(hotels);
			// sid is replaced only by a non-empty value, while tags are replaced whenever an order
			// was parsed, even when they are null.
			if(order != null && (!TextUtils.isEmpty(order.getSid()))) {
				tempHotelResults.setSid(order.getSid());
			}
			if(order!=null){
				tempHotelResults.setTags(order.getTags());
			}
		}
	}

	/*
	 * Adds the hotels of a lite search response to the results and maps hotel names to ids.
	 */
	public static void updateHotelLiteObjects(HotelResults hotelResults, HotelLiteObject hotelLiteObject, NewBaseActivity activity){

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "updateHotelLiteObjects", new Class[]{ HotelResults.class, HotelLiteObject.class, NewBaseActivity.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelResults, hotelLiteObject, activity})
					.toPatchJoinPoint());
		} else {
			if (hotelResults == null){
				hotelResults = new HotelResults();
			}

			// New hotels are appended to the list already in hotelResults, so successive lite
			// pages accumulate. nameToId and the min/max price range are rebuilt from this page
			// alone.
			List<Hotel> hotels = new ArrayList<Hotel>();
			if(hotelResults.getHotels()!=null && hotelResults.getHotels().size()>0){
				hotels = hotelResults.getHotels();
			}
			Map<String,String> nameToId = new HashMap<String, String>();
			boolean quickeysresultsavilable = false;

			double mLowPrice = 0;

			hotelResults.setMaxPrice(0);
			hotelResults.setMinPrice(10000000);

			try{

				// The search instance id from this response replaces the sid stored in the
				// results.
				hotelResults.setSid(hotelLiteObject.getSearchInstanceId());

				HotelSearchCriteria searchCriteria = HotelsPreferenceManager.instance(activity).getHotelSearchCriteria();

				for(HotelObject hLO:hotelLiteObject.getHotels()){
					if(hLO!=null){
						//Adding static data
						Hotel hotel = new Hotel();
						// In lite responses the hotel id sits outside the static JSON, so it is
						// copied into the static data before the static data is used.
						HotelStaticData hotelStaticData = hLO.getStaticJson();
						if(hotelStaticData!=null)
							hotelStaticData.setId(hLO.getHotelId());
						hotel.setStaticData(hotelStaticData);

						if(hotelStaticData!=null){
							hotel.setLowPrice(hotelStaticData.getLow());
							double latlng[] = hotelStaticData.getLatlng();
							// Applies the same distance rule as updateHotelStaticDataPoiAndAreas:
							// the real distance for nearby searches and 99999 otherwise.
							if(searchCriteria.isNearbySearch() && latlng != null && latlng.length > 0){
								double currentLat = searchCriteria.getLocationObject().getLat();
								double currentLng = searchCriteria.getLocationObject().getLng();
								double distfromCurrentLocation = distanceFromCurrentLocation(latlng[0], latlng[1], currentLat, currentLng);
								hotel.setDistanceFromCurrentLocation(distfromCurrentLocation);
							}
							else{
								hotel.setDistanceFromCurrentLocation(99999);
							}
							mLowPrice = Double.parseDouble(hotelStaticData.getLow());
							if(mLowPrice!=0 && mLowPrice <hotelResults.getMinPrice() ){
								hotelResults.setMinPrice(mLowPrice);
							}
							if(mLowPrice!=0 && mLowPrice > hotelResults.getMaxPrice()){
								hotelResults.setMaxPrice(mLowPrice);
							}

							nameToId.put(hotelStaticData.getNm(), hLO.getHotelId());
						}

						//Adding room rates
						if(hLO.getRateJson()!=null){
							List<HotelRoomRate> rms= hLO.getRateJson().getRms();
							if(rms!=null && rms.size()>0){
								supplierHoteFareListHavingRms.add((rms.get((0))));
								String rtcarr = rms.get(0).getRtc();
								String[] rtcOnlySpls = rtcarr.split(":");
								if(rtcOnlySpls.length>0){
									String supplierName = rtcOnlySpls[0];
									if(supplierList.containsKey(supplierName)){
										supplierList.put(supplierName, supplierList.get(supplierName)+1);
									}else{
										supplierList.put(supplierName, 1);
									}
								}
							}
							hotel.setRates(rms);
							// For an available hotel, the first rate's tot replaces the static low
							// price and feeds the page's price range a second time.
							if(hotel.isAvailable())
							{
								hotel.setLowPrice(hotel.getRates().get(0).getTot());
								mLowPrice = Double.parseDouble(hotel.getRates().get(0).getTot());
							}
							if(mLowPrice!=0 && mLowPrice < hotelResults.getMinPrice() ){
								hotelResults.setMinPrice(mLowPrice);
							}
							if(mLowPrice!=0 && mLowPrice > hotelResults.getMaxPrice()){
								hotelResults.setMaxPrice(mLowPrice);
							}
							if(hLO.getRateJson()!=null){
								hotel.setOi(hLO.getRateJson().getOi());
								hotel.setOc(String.valueOf(hLO.getRateJson().getOc()));
								hotel.setTc(String.valueOf(hLO.getRateJson().getTc()));
							}

							// When the classic details screen is showing this same hotel, the
							// stored selection is replaced by the fresh object, and the screen's
							// price, book and call-us buttons and pay-at-hotel panel are updated
							// in place.
							if(storeData.selectedHotel!=null && activity instanceof HotelsSearchDetails ){
								if( hotel.getStaticData().getId().equalsIgnoreCase(storeData.selectedHotel.getStaticData().getId())){
									storeData.selectedHotel = hotel;
									HtlPrefCacheManager.instance().setSelectedHotel(storeData.selectedHotel);

									String lowPrice = hotel.getLowPrice();
									// A null, "0.0" or "0" low price leaves the min-price label as
									// it was.
									if(lowPrice != null && !lowPrice.equals("0.0") && !lowPrice.equals("0"))
									{
										((HotelsSearchDetails)activity).getTxtHotelMinPrice().setText(CleartripUtils.getFareWithCurrencySymbol(activity,lowPrice));
										((HotelsSearchDetails)activity).getTxtHotelMinPrice().setVisibility(View.VISIBLE);
									}

									// An unavailable hotel swaps the book button for the call-us
									// image; an available one restores the button, its label and
									// its background.
									if (!hotel.isAvailable()) {
										((HotelsSearchDetails)activity).getBookBtn().setVisibility(View.GONE);
										((HotelsSearchDetails)activity).getImgCallUs().setVisibility(View.VISIBLE);
									}
									else
									{
										((HotelsSearchDetails)activity).getBookBtn().setVisibility(View.VISIBLE);
										((HotelsSearchDetails)activity).getImgCallUs().setVisibility(View.GONE);
										((HotelsSearchDetails)activity).getBookBtn().setVisibility(View.VISIBLE);
										((HotelsSearchDetails)activity).getBookBtn().setText(activity.getString(R.string.book_now));
										((HotelsSearchDetails)activity).getBookBtn().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_state));

									}

									// A pay-at-hotel hotel anchors the bottom bar's shadow above
									// the pay-at-hotel panel, and both slide in over 1500 ms,
									// driven by one shared Animation object.
									if ((hotel.isPayAtHotel())) {
										((RelativeLayout.LayoutParams) ((HotelsSearchDetails)activity).getBottomBarTopShadow()
												.getLayoutParams()).addRule(RelativeLayout.ABOVE,
														R.id.payAtHotelDetailsLyt);
										Animation mAnimation = AnimationUtils.loadAnimation(
												activity, R.anim.slide_in_down); 
										mAnimation.setDuration(1500);
										((HotelsSearchDetails)activity).getBottomBarTopShadow().startAnimation(mAnimation);
										((HotelsSearchDetails)activity).getPayAtHotelDetailsLyt().startAnimation(mAnimation);
										((HotelsSearchDetails)activity).getPayAtHotelDetailsLyt().setVisibility(View.VISIBLE);
									}
									else {
										((HotelsSearchDetails)activity).getPayAtHotelDetailsLyt().setVisibility(View.GONE);
									}

								}
							}

						}
						// These result-level flags are only ever set to true here, so one
						// qualifying hotel on any page turns them on.
						if(hotel.isPayAtHotel()){
							hotelResults.setPayAtHotelAvailable(true);
						}
						if(hotel.isFreeCancel()){
							hotelResults.setFreeCancelAvailable(true);
						}
						// Quickeys results count as available once any hotel's sb has sdr equal to
						// "1".
						if(!quickeysresultsavilable && hotel.getSb()!=null && "1".equalsIgnoreCase(hotel.getSb().getSdr())){
							quickeysresultsavilable = true;
						}
						hotels.add(hotel);
					}
				}
				hotelResults.setHotels(hotels);
				hotelResults.setNameToId(nameToId);

				// POIs, areas and city are replaced only when the lite response carries its static
				// search bean.
				if(hotelLiteObject.getStaticSearchJsonBean() != null) {
					hotelResults.setPois(hotelLiteObject.getStaticSearchJsonBean().getPoi());
					hotelResults.setAreas(hotelLiteObject.getStaticSearchJsonBean().getAr());
					hotelResults.setCity(hotelLiteObject.getStaticSearchJsonBean().getCity());
				}

				hotelResults.setQuickeysResultsAvailable(quickeysresultsavilable);

				// Offers, currency path and sell currency are replaced only when the response has
				// rate meta info; otherwise the previous values stay in the results.
				if(hotelLiteObject.getRatesMetaInfo() != null){
					hotelResults.setOffers(hotelLiteObject.getRatesMetaInfo().getOf());

					SearchType searchtype=hotelLiteObject.getRatesMetaInfo().getSearchType();
					if(searchtype!=null){
						hotelResults.setCurrPath(searchtype.getCurrJsonPath());
						hotelResults.setSellCur(searchtype.getSellCurr());
					}else{
						// No search type: fall back to the default currency path and sell currency
						hotelResults.setCurrPath(CleartripUtils.currencyJsonPathUsingCountryCodeAndDate());
						hotelResults.setSellCur(PreferencesManager.instance().getSellCurrency());
					}
				}

			}catch(Exception ex){
				// Any failure, such as a malformed price, aborts the rest of the update after
				// being logged. Hotels already appended to a list that the results held stay in
				// it.
				CleartripUtils.handleException(ex);
			}
		}
	}

	/**
	 * Updates all hotel fares, tax, and room rates for a particular hotel in
	 * hotel results list. If the current hotel is displayed on the details page
	 * of current context, it auto update the data on the page.
	 * 
	 * @param hotelResults
	 * @param rate
	 * @param context
	 * @param detailsPage
	 * @param isSinglePage
	 */
	public static void updateHotelRoomRatesOffersAndCurrency(
			HotelResults hotelResults, String rate, NewBaseActivity context,
			boolean detailsPage, boolean isSinglePage) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "updateHotelRoomRatesOffersAndCurrency", new Class[]{ HotelResults.class, String.class, NewBaseActivity.class, Boolean.TYPE, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelResults, rate, context, new Boolean(detailsPage), new Boolean(isSinglePage)})
					.toPatchJoinPoint());
		} else {
			// The supplier statistics are rebuilt from scratch for this fare response, because
			// getHotelRoomRatesById appends to them for every hotel below.
			supplierList.clear();
			supplierHoteFareListHavingRms.clear();
			List<Hotel> hotels = hotelResults.getHotels();
			// With a null fare the rates are left untouched, and the method returns before offers
			// and currency are set, after quickeys has been written as false.
			final HotelFareResponse fare = CleartripSerializer.deserialize(rate, HotelFareResponse.class, "updateHotelRoomRatesOffersAndCurrency");
			boolean quickeysresultsavilable   = false;
			if (hotels != null && fare != null) {
				double mLowPrice = 0;

				hotelResults.setMaxPrice(0);
				hotelResults.setMinPrice(10000000);
				for (Hotel hotel : hotels) {
					hotel.setRates(
							getHotelRoomRatesById(fare, hotel.getStaticData().getId()));
					// Only available hotels with rates take the first rate's tot as their low
					// price; the others keep the low price they already had.
					if(hotel.getRates() != null && hotel.getRates().size() != 0)
					{
						if(hotel.isAvailable()) {
							hotel.setLowPrice(hotel.getRates().get(0).getTot());
							mLowPrice = Double.parseDouble(hotel.getRates().get(0).getTot());
						}
					}
					if(mLowPrice!=0 && mLowPrice < hotelResults.getMinPrice() ){
						hotelResults.setMinPrice(mLowPrice);
					}

					if(mLowPrice!=0 && mLowPrice > hotelResults.getMaxPrice()){
						hotelResults.setMaxPrice(mLowPrice);
					}

					// Offer info, oc, sb and tags come from the hotel's entry in the fare map, and
					// tc is replaced only by a non-null value.
					if(fare.getResults().getHt().get(hotel.getStaticData().getId())!= null){
						hotel.setOi(fare.getResults().getHt().get(hotel.getStaticData().getId()).getOi());
						hotel.setOc(fare.getResults().getHt().get(hotel.getStaticData().getId()).getOc());
						hotel.setSb(fare.getResults().getHt().get(hotel.getStaticData().getId()).getSb());
						hotel.setTags(fare.getResults().getHt().get(hotel.getStaticData().getId()).getTags());
						if(fare.getResults().getHt().get(hotel.getStaticData().getId()).getTc()!= null){
							hotel.setTc(fare.getResults().getHt().get(hotel.getStaticData().getId()).getTc());
						}
					}
					if(hotel.isPayAtHotel()){
						hotelResults.setPayAtHotelAvailable(true);
					}
					if(hotel.isFreeCancel()){
						hotelResults.setFreeCancelAvailable(true);
					}
					if(!quickeysresultsavilable && hotel.getSb()!=null && "1".equalsIgnoreCase(hotel.getSb().getSdr())){
						quickeysresultsavilable = true;
					}
					// The classic details screen is refreshed only when the caller says it is a
					// details page and the screen shows this hotel.
					if (storeData.selectedHotel != null
							&& detailsPage 
							&& context instanceof HotelsSearchDetails 
							&& (hotel.getStaticData().getId()
									.equalsIgnoreCase(storeData.selectedHotel
											.getStaticData().getId()))) {

						storeData.selectedHotel = hotel;
						HtlPrefCacheManager.instance().setSelectedHotel(storeData.selectedHotel);

						String lowPrice = hotel.getLowPrice();
						if(lowPrice != null && !lowPrice.equals("0.0") && !lowPrice.equals("0"))
						{
							((HotelsSearchDetails)context).getTxtHotelMinPrice().setText(CleartripUtils.getFareWithCurrencySymbol(context,lowPrice));
							((HotelsSearchDetails)context).getTxtHotelMinPrice().setVisibility(View.VISIBLE);
						}

						if (!hotel.isAvailable()) {
							((HotelsSearchDetails)context).getBookBtn().setVisibility(View.GONE);
							((HotelsSearchDetails)context).getImgCallUs().setVisibility(View.VISIBLE);
						}
						else
						{
							((HotelsSearchDetails)context).getBookBtn().setVisibility(View.VISIBLE);
							((HotelsSearchDetails)context).getImgCallUs().setVisibility(View.GONE);
							((HotelsSearchDetails)context).getBookBtn().setVisibility(View.VISIBLE);
							((HotelsSearchDetails)context).getBookBtn().setText(context.getString(R.string.book_now));
							((HotelsSearchDetails)context).getBookBtn().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_state));

						}

						if ((hotel.isPayAtHotel())) {
							((RelativeLayout.LayoutParams) ((HotelsSearchDetails)context).getBottomBarTopShadow()
									.getLayoutParams()).addRule(RelativeLayout.ABOVE,
											R.id.payAtHotelDetailsLyt);
							Animation mAnimation = AnimationUtils.loadAnimation(
									context, R.anim.slide_in_down); 
							mAnimation.setDuration(1500);
							((HotelsSearchDetails)context).getBottomBarTopShadow().startAnimation(mAnimation);
							((HotelsSearchDetails)context).getPayAtHotelDetailsLyt().startAnimation(mAnimation);
							((HotelsSearchDetails)context).getPayAtHotelDetailsLyt().setVisibility(View.VISIBLE);
						}
						else {
							((HotelsSearchDetails)context).getPayAtHotelDetailsLyt().setVisibility(View.GONE);
						}
					} 

					// The single-page details screen is refreshed under either flag, and it also
					// closes the progress dialog. A valid low price is shown as "ROOMS STARTING
					// AT" followed by the fare, and the call-us layout is hidden.
					if (storeData.selectedHotel != null && (detailsPage || isSinglePage) //Update single page details accordingly.
							&& context instanceof HotelsSearchDetailsSinglePage 
							&& (hotel.getStaticData().getId()
									.equalsIgnoreCase(storeData.selectedHotel
											.getStaticData().getId()))) {

						storeData.selectedHotel = hotel;
						CleartripUtils.hideProgressDialog(context);
						HtlPrefCacheManager.instance().setSelectedHotel(storeData.selectedHotel);

						String lowPrice = hotel.getLowPrice();
						if(lowPrice != null && !lowPrice.equals("0.0") && !lowPrice.equals("0"))
						{
							((HotelsSearchDetailsSinglePage)context).getTxtHotelMinPrice().setText("ROOMS STARTING AT " + CleartripUtils.getFareWithCurrencySymbol(context,lowPrice));
							((HotelsSearchDetailsSinglePage)context).getTxtHotelMinPrice().setVisibility(View.VISIBLE);
							((HotelsSearchDetailsSinglePage)context).getCallUsLayout().setVisibility(View.GONE);
							((HotelsSearchDetailsSinglePage)context).getCallUsLayout().setVisibility(View.GONE);
						}

						// An unavailable hotel hides the book button and shows the call-us layout
						// in its place.
						if (!hotel.isAvailable()) {
							((HotelsSearchDetailsSinglePage)context).getBookBtn().setVisibility(View.GONE);
							((HotelsSearchDetailsSinglePage)context).getCallUsLayout().setVisibility(View.VISIBLE);
						}
						else
						{
							((HotelsSearchDetailsSinglePage)context).getBookBtn().setVisibility(View.VISIBLE);
							((HotelsSearchDetailsSinglePage)context).getBookBtn().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_state));

							((HotelsSearchDetailsSinglePage)context).getCallUsLayout().setVisibility(View.GONE);
						}

					}
				}

			}

			// quickeys and the hotel list are written back even when fare is null.
			hotelResults.setQuickeysResultsAvailable(quickeysresultsavilable);
			hotelResults.setHotels(hotels);
			if (fare == null) {
				return;
			}
			// Offers come from the fare results. The currency path and sell currency then follow
			// the search type, with the defaults below when it is missing.
			hotelResults.setOffers(fare.getResults().getOf());

			SearchType searchtype=fare.getResults().getSearchType();
			if(searchtype!=null){
				hotelResults.setCurrPath(searchtype.getCurrJsonPath());
				hotelResults.setSellCur(searchtype.getSellCurr());
			}else{
				// No search type: fall back to the default currency path and sell currency
				hotelResults.setCurrPath(CleartripUtils.currencyJsonPathUsingCountryCodeAndDate());
				hotelResults.setSellCur(PreferencesManager.instance().getSellCurrency());
			}
		}
	}

	private static HotelStaticData getHotelStaticDataById(
			List<HotelStaticData> hotels, String id) {

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelStaticDataById", new Class[]{ List.class, String.class});
		if(patch!=null) {
			return ((HotelStaticData) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotels, id})
					.toPatchJoinPoint()));
		} else {
			// Returns a new, empty HotelStaticData instead of null when no id matches; ids are
			// compared case-insensitively.
			HotelStaticData hotel = new HotelStaticData();
			for (HotelStaticData hot : hotels) {
				if (hot.getId().equalsIgnoreCase(id)) {
					hotel = hot;
					break;
				}
			}

			return hotel;
		}
	}

	public static List<HotelRoomRate> getHotelRoomRatesById(
			HotelFareResponse fare, String id) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelRoomRatesById", new Class[]{ HotelFareResponse.class, String.class});
		if(patch!=null) {
			return ((List<HotelRoomRate>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{fare, id})
					.toPatchJoinPoint()));
		} else {
			// A null anywhere along fare, results and ht, or an id missing from ht, yields null
			// rather than throwing.
			List<HotelRoomRate> rms = fare == null ? null					
					: ( fare.getResults() == null ? null
							: (fare.getResults().getHt() == null ? null 
									: ((!fare.getResults().getHt().containsKey(id)) ? null 
											: fare.getResults().getHt().get(id).getRms())   ));
			// Side effect: each call that finds rates records the first rate in the shared
			// supplier collections, so calling it twice for one hotel counts that hotel twice.
			if(rms!=null && rms.size()>0){
				supplierHoteFareListHavingRms.add(rms.get(0));
				String rtcarr = rms.get(0).getRtc();
				String[] rtcOnlySpls = rtcarr.split(":");
				if(rtcOnlySpls.length>0){
					String supplierName = rtcOnlySpls[0];
					if(supplierList.containsKey(supplierName)){
						supplierList.put(supplierName, supplierList.get(supplierName)+1);
					}else{
						supplierList.put(supplierName, 1);
					}
				}
			}
			return rms;
		}
	}

	public static int getHotelRankById(SearchCriteriaAndOrder order, String id) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelRankById", new Class[]{ SearchCriteriaAndOrder.class, String.class});
		if(patch!=null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{order, id})
					.toPatchJoinPoint()));
		} else {
			// Returns 9999 for a null order, a missing rn map or an id that is not in the map;
			// otherwise it returns the mapped rank.
			return order == null ? 9999 : (order.getRn() == null ? 9999
					: (!order.getRn().containsKey(id) ? 9999 : order.getRn()
							.get(id)));
		}
	}

	public static int getNumberOfNights(Date checkin, Date checkout) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getNumberOfNights", new Class[]{ Date.class, Date.class});
		if(patch!=null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{checkin, checkout})
					.toPatchJoinPoint()));
		} else {
			// Counts whole calendar days between the two dates after their times are dropped. Null
			// dates, or a checkout that is not after the checkin, give 0. Example: checkin on the
			// 10th at 22:00 and checkout on the 12th at 09:00 both become midnight, giving 2
			// nights.
			int nights = 0;

			if (checkin != null && checkout != null) {
				try {

					Date start = formatDate(checkin);
					Date end = formatDate(checkout);

					Calendar startCal = new GregorianCalendar();
					startCal.setTime(start);

					Calendar endCal = new GregorianCalendar();
					endCal.setTime(end);

					// Steps forward one day at a time, so the loop runs once per night and the
					// cost grows with the length of the stay.
					while (startCal.before(endCal)) {
						nights++;
						startCal.add(Calendar.DAY_OF_YEAR, 1);
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}

			return nights;
		}
	}


	public static String getHotelThumbnailImageUrlById(String id, String img) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelThumbnailImageUrlById", new Class[]{ String.class, String.class});
		if(patch!=null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{id, img})
					.toPatchJoinPoint()));
		} else {
			StringBuilder url = new StringBuilder();
			// Ids shorter than four characters throw StringIndexOutOfBoundsException. Example: id
			// "123456" with img "a_tn.jpg" gives <image
			// base>/places/hotels/1234/123456/images/a_tn.jpg.
			String prefix = id.substring(0, 4);
			url.append(CleartripImageUtils.getImageBaseUrl(CleartripApplication.getContext())).append(HOTEL_BASE_URL);
			url.append(prefix);
			url.append("/");
			url.append(id);
			url.append("/images/");
			url.append(img);
			return url.toString();
		}
	}

	public static String getHotelBaseUrl() {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getHotelBaseUrl", null);
		if(patch!=null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{})
					.toPatchJoinPoint()));
		} else {
			// Gives the same prefix that thumbnail URLs use, without the hotel-specific folders.
			StringBuilder url = new StringBuilder();
			url.append(CleartripImageUtils.getImageBaseUrl(CleartripApplication.getContext())).append(HOTEL_BASE_URL);
			return url.toString();
		}
	}

	public static Date formatDate(Date date) throws Exception {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "formatDate", new Class[]{ Date.class});
		if(patch!=null) {
			return ((Date) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{date})
					.toPatchJoinPoint()));
		} else {
			// Formatting as year-month-day and parsing back drops the time of day, giving midnight
			// of the same day in the formatter's time zone.
			SimpleDateFormat sdf = DateUtils.yyyyMMddHiphenSeparated;
			String dateString = sdf.format(date);
			date = sdf.parse(dateString);
			return date;
		}
	}

	/**
	 * Returns a grouped list of hotels. Available hotels are on top followed by
	 * unavailable hotels.
	 * 
	 * @param hotels
	 * @return
	 */
	public static List<Hotel> getGroupedHotels(List<Hotel> hotels) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getGroupedHotels", new Class[]{ List.class});
		if(patch!=null) {
			return ((List<Hotel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotels})
					.toPatchJoinPoint()));
		} else {
			// Stable partition: available hotels come first, then unavailable ones, and each group
			// keeps its input order. Null input gives an empty list, and the input list is never
			// modified.
			List<Hotel> groupedHotels = new ArrayList<Hotel>();

			if (hotels != null) {
				List<Hotel> availableHotels = new ArrayList<Hotel>();
				List<Hotel> unavailableHotels = new ArrayList<Hotel>();

				for (Hotel item : hotels) {
					if (item.isAvailable()) {
						availableHotels.add(item);
					} else {
						unavailableHotels.add(item);
					}
				}

				groupedHotels.addAll(availableHotels);
				groupedHotels.addAll(unavailableHotels);
			}

			return groupedHotels;
		}
	}

	public static boolean isLocalitySearch(Context context) {

		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "isLocalitySearch", new Class[]{ Context.class});
		if(patch!=null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{context})
					.toPatchJoinPoint()));
		} else {
			// Area ("a") and POI ("p") location types count as locality searches, compared
			// case-insensitively. Missing criteria or a missing location give false.
			HotelsPreferenceManager mHotelPreferenceManager = HotelsPreferenceManager.instance(context);
			if(mHotelPreferenceManager.getHotelSearchCriteria() != null && mHotelPreferenceManager.getHotelSearchCriteria().getLocationObject() != null){
				if(mHotelPreferenceManager.getHotelSearchCriteria().getLocationObject().getTy().equalsIgnoreCase("a") ||
						mHotelPreferenceManager.getHotelSearchCriteria().getLocationObject().getTy().equalsIgnoreCase("p")){
					return true;
				}
			}
			return false;
		}
	}

	public static void makeHotelItineraryRequest(
			HotelSearchCriteria hotelSearchCriteria,
			HotelStoreData hotelStoreData, final HotelsBaseActivity activity, final String sid,
			final boolean continueFurther) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "makeHotelItineraryRequest", new Class[]{ HotelSearchCriteria.class, HotelStoreData.class, HotelsBaseActivity.class, String.class, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelSearchCriteria, hotelStoreData, activity, sid, new Boolean(continueFurther)})
					.toPatchJoinPoint());
		} else {
			// The progress dialog opens before the parameters are built, and nothing in this
			// method closes it.
			CleartripUtils.showProgressDialog(activity, activity.getString(R.string.building_itinerary));

			HashMap<String, String> params = new HashMap<String, String>();

			try{
				params.put("num_rooms", String.valueOf(hotelSearchCriteria.getRoom()));
				params.put("city", hotelSearchCriteria.getLocationObject().getCy());
				params.put("state", hotelSearchCriteria.getLocationObject().getS());
				params.put("mobileApp", "true");
				params.put("country", hotelSearchCriteria.getLocationObject().getC());

				SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
				params.put("chk_in", sdf.format(hotelSearchCriteria.getCheckinDate()));
				params.put("chk_out", sdf.format(hotelSearchCriteria.getCheckoutDate()));

				// Needs a selected hotel and a selected room rate in hotelStoreData. If either is
				// missing, the exception is caught below and the request still goes out with only
				// the keys set so far.
				params.put("hotelid", hotelStoreData.selectedHotel.getStaticData().getId());

				params.put("roomtypecode", hotelStoreData.hotelRoomRate.getRmtc());
				// bookingCode joins the rate's rtc and the search id. Example: rtc "R1" with sid
				// "abc" gives "R1|si-abc".
				params.put("bookingCode",
						hotelStoreData.hotelRoomRate.getRtc() + "|si-" + sid);
				if(PropertyUtil.isPahCCEnabled(activity) && PropertyUtil.isHotelVerticalBookFlowEnabled(activity)){
					params.put("pahCCRequired", "true");
				}
				// The sid is stored as the clicked hotel info before the request is made.
				HotelsPreferenceManager.instance(activity).setClickedHotelInfo(sid);

				// Uses the same 1-based adults<i>, children<i> and ca<i> room encoding as the
				// search requests.
				for (int i = 0; i < hotelSearchCriteria.getAdultList().size(); i++) {
					params.put("adults" + String.valueOf(i + 1),
							hotelSearchCriteria.getAdultList().get(i));
				}

				for (int i = 0; i < hotelSearchCriteria.getChildList().size(); i++) {
					params.put(
							"children" + String.valueOf(i + 1),
							hotelSearchCriteria.getChildList().get(i));
				}
				if(hotelSearchCriteria.getChildAgeList() != null && hotelSearchCriteria.getChildAgeList().size()>0){

					for(int i=0; i<hotelSearchCriteria.getChildAgeList().size(); i++){
						HashMap<String,String> paramsRoom = hotelSearchCriteria.getChildAgeList().get(i);
						if(paramsRoom.size() > 0){
							if(paramsRoom.size() > 1){
							StringBuilder builder = new StringBuilder();
							for(Map.Entry<String,String> ageValue : paramsRoom.entrySet()){
								builder.append(ageValue.getValue()).append(",");
							}
							params.put("ca" + String.valueOf(i+1), builder.substring(0, builder.length()-1));
						}
						else{
							params.put("ca" + String.valueOf(i+1), paramsRoom.get("0"));
						}
							
						}
					}
				}
			} catch (Exception e) { 
				// On failure, the search header, the hotel id and the deep-link flag are written
				// to the Crashlytics log before the exception is handled. Each value is logged
				// only when its holder is non-null.
				Crashlytics.log(Log.ERROR, "Sc", hotelSearchCriteria.getSearchHeader()); 
				if(hotelStoreData!=null && hotelStoreData.selectedHotel!=null && hotelStoreData.selectedHotel.getStaticData()!=null){
					Crashlytics.log(Log.ERROR, "hotelid", hotelStoreData.selectedHotel.getStaticData().getId());
				}
				if(hotelStoreData!=null){
					Crashlytics.log(Log.ERROR, "isFromDeeplink", hotelStoreData.initiatedFromDeepLink+"");
				}
				CleartripUtils.handleException(e);
			}

			// The previous itinerary response is cleared before the new request is sent.
			HotelsPreferenceManager.instance(activity).setItineraryResponse("");

			HotelItineraryHandler hotelItineraryHandler =
					new HotelItineraryHandler(activity, continueFurther, hotelStoreData);
			activity.getHandlers().add(hotelItineraryHandler);
			CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();

			// Add affiliate parameters
			HashMap<String, String> affiliateParams = BranchUtils.getAffiliateData(activity);
			// Affiliate values are merged last, so any key they share with the booking parameters
			// overrides it.
			params.putAll(affiliateParams);

			// The itinerary request is sent as a POST, unlike the search calls, which use GET.
			asyncHttpClient.post(activity, "htl_itinerary", params, hotelItineraryHandler);
		}
	}

	public static int getNumberOfRoomNights(HotelSearchCriteria criteria) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getNumberOfRoomNights", new Class[]{ HotelSearchCriteria.class});
		if(patch!=null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{criteria})
					.toPatchJoinPoint()));
		} else {
			// Rooms multiplied by nights. Example: 2 rooms from the 10th to the 13th give 2 × 3 =
			// 6.
			return criteria.getRoom()
					* CleartripHotelUtils.getNumberOfNights(
							criteria.getCheckinDate(),
							criteria.getCheckoutDate());
		}
	}

	public static LinearLayout createHotelItineraryLayout(HotelsPreferenceManager hotelsPreferenceManager, Context context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "createHotelItineraryLayout", new Class[]{ HotelsPreferenceManager.class, Context.class});
		if (patch != null) {
			return ((LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelsPreferenceManager, context})
					.toPatchJoinPoint()));
		} else {
			// The context must be a HotelsBaseActivity, whose search criteria supply the dates.
			HotelSearchCriteria searchCriteria = ((HotelsBaseActivity) context).getHotelsSearchCriteria();
			SimpleDateFormat dateFormat = DateUtils.EEEddMMMSpaceSeparated;

			LinearLayout rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated with the root layout as its parent but not attached, and it is
			// added explicitly at the end.
			View hotelItineraryLayout = inflater.inflate(R.layout.hotel_itinerary_lyt, rootLayout, false);

			TextView fromMonth = (TextView) hotelItineraryLayout.findViewById(R.id.hotel_leg_from_month);
			TextView fromDay = (TextView) hotelItineraryLayout.findViewById(R.id.hotel_leg_from_day);
			TextView toDay = (TextView) hotelItineraryLayout.findViewById(R.id.hotel_leg_to_day);
			TextView toMonth = (TextView) hotelItineraryLayout.findViewById(R.id.hotel_leg_to_month);
			TextView fromDate = (TextView) hotelItineraryLayout.findViewById(R.id.hotel_leg_from_date);
			TextView toDate = (TextView) hotelItineraryLayout.findViewById(R.id.hotel_leg_to_date);
			TextView hotelnights = (TextView) hotelItineraryLayout.findViewById(R.id.hotel_nights);

			// The singular night suffix is used only for exactly one night, so zero nights take
			// the plural.
			int nights = getNumberOfNights(searchCriteria.getCheckinDate(),
					searchCriteria.getCheckoutDate());
			if (nights == 1) {
				hotelnights.setText(nights + context.getString(R.string._night));
			} else {
				hotelnights.setText(nights + context.getString(R.string._nights));
			}

			// The EEE dd MMM format splits on whitespace into weekday, day and month. Example:
			// "Mon 05 Mar" gives fromDay "05", fromMonth "MAR", and fromDate "Mon" followed by the
			// check-in time.
			String checkInDateParts[] = dateFormat.format(
					searchCriteria.getCheckinDate()).split("\\s+");
			String checkOutDateParts[] = dateFormat.format(
					searchCriteria.getCheckoutDate()).split("\\s+");

			fromMonth.setText(checkInDateParts[2].toUpperCase());
			fromDay.setText(checkInDateParts[1]);
			toDay.setText(checkOutDateParts[1]);
			toMonth.setText(checkOutDateParts[2].toUpperCase());


			// Check-in and check-out times come from the clicked hotel's details response. Missing
			// policy info passes null, which is formatted as the 12 pm default.
			HotelItemDetails hotelItemDetails = CleartripSerializer.deserialize(
					hotelsPreferenceManager.getClickedHotelDetailsResponse(), HotelItemDetails.class, "createHotelItineraryLayout");

			String cin = hotelItemDetails.getOi().getPlcyinfo() != null ? hotelItemDetails.getOi().getPlcyinfo().getCin() : null;
			String cout = hotelItemDetails.getOi().getPlcyinfo() != null ? hotelItemDetails.getOi().getPlcyinfo().getCout() : null;

			cin = getFormattedCheckInTime(context, cin);
			cout = getFormattedCheckInTime(context, cout);

			fromDate.setText(checkInDateParts[0] + cin);
			toDate.setText(checkOutDateParts[0] + cout);

			rootLayout.addView(hotelItineraryLayout);

			return rootLayout;
		}
	}

	private static String getFormattedCheckInTime(Context context,
			String checkIn) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getFormattedCheckInTime", new Class[]{ Context.class, String.class});
		if (patch != null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{context, checkIn})
					.toPatchJoinPoint()));
		} else {
			// Formats a 24-hour HHmm string as ", h[:mm] am/pm". Examples: "1430" gives ", 2:30
			// pm", "0900" gives ", 9 am" and "1200" gives ", 12 pm". "2400" uses the 24-hours
			// resource, and text that fails to parse or is shorter than four characters falls back
			// to the 12 pm resource.
			StringBuilder time = new StringBuilder();
			// if checkin time is null return with default 12 pm
			if (checkIn == null) {
				time.append(context.getString(R.string._12_pm));
			} else {
				if (checkIn.equals("2400")) {
					time.append(context.getString(R.string._24_hrs));
				} else {
					try {
						int hrs = Integer.parseInt(checkIn);
						String q = checkIn.substring(0, 2);
						String r = checkIn.substring(2, 4);
						int p = Integer.parseInt(q);
						int min = Integer.parseInt(r);
						time.append(", ");
						if (p > 12)
							time.append(p - 12);
						else
							time.append(p);
						if (min > 0)
							time.append(":").append(r);
						// Hours from 12 upward are pm, so "1200" is "12 pm" and "0000" is "0 am".
						if (p >= 12)
							time.append(" pm");
						else
							time.append(" am");
					} catch (Exception e) {
						time.append(context.getString(R.string._12_pm));
					}
				}
			}
			return time.toString();
		}
	}

	public static String getDeviceDensityBasedURL(Context context, String hotelImgUrl){
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getDeviceDensityBasedURL", new Class[]{ Context.class, String.class});
		if(patch!=null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{context, hotelImgUrl})
					.toPatchJoinPoint()));
		} else {
			// Needs an Activity context to read the display metrics. For hdpi, xhdpi and xxhdpi,
			// the "_tn" size token becomes "_200x200" and the text after it is lowercased; other
			// densities keep the URL unchanged. Example: ".../a_tn.JPG" becomes
			// ".../a_200x200.jpg".
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics) ;
			String deviceDensityBasedURL = hotelImgUrl;
			switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_HIGH: 
			case DisplayMetrics.DENSITY_XHIGH:  
			case DisplayMetrics.DENSITY_XXHIGH:
				deviceDensityBasedURL =  hotelImgUrl.replace("_tn","_200x200"); 
				String arg = "_200x200";
				String image = deviceDensityBasedURL.substring(deviceDensityBasedURL.indexOf(arg)+arg.length());
				deviceDensityBasedURL = deviceDensityBasedURL.replace(deviceDensityBasedURL.substring(deviceDensityBasedURL.indexOf(arg)+arg.length()), image.toLowerCase());
				break;
			default:
				break;
			}
			return deviceDensityBasedURL;
		}
	}

	public static double distanceFromCurrentLocation(double lat1, double lon1, double lat2, double lon2) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "distanceFromCurrentLocation", new Class[]{ double.class, double.class, double.class, double.class});
		if (patch != null) {
			return Conversions.doubleValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{new Double(lat1), new Double(lon1), new Double(lat2), new Double(lon2)})
					.toPatchJoinPoint()));
		} else {
			// Haversine distance using the earth radius in miles, returned in km
			double dLat = Math.toRadians(lat2-lat1);
			double dLon = Math.toRadians(lon2-lon1); 
			double a = Math.sin(dLat/2) * Math.sin(dLat/2) +  
					Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *   
					Math.sin(dLon/2) * Math.sin(dLon/2);  
			double b = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

			// b is the central angle in radians. Multiplying by the radius gives miles, 1609
			// metres per mile converts to metres, and the result is rounded to one decimal in
			// kilometres. Example: points one degree of latitude apart give b ≈ 0.01745, about
			// 69.09 miles, about 111170 m, so 111.2 km.
			double distinmiles = 3958.75 * b;
			double distanceInMeters = distinmiles * 1609;
			Double distanceInKM = CleartripUtils.RoundTo1Decimals(distanceInMeters/1000);
			return distanceInKM;
		}
	}

	public static String getPropertyTypeByCode(String propertyTypeCode) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getPropertyTypeByCode", new Class[]{ String.class});
		if(patch!=null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{propertyTypeCode})
					.toPatchJoinPoint()));
		} else {
			// Exact-key lookup in the table above; null or unknown codes give an empty string.
			// Example: "HS" gives "Homestay", while "hs" gives "".
			if(propertyTypeCode != null) {
				if(propertyTypeDataSource.containsKey(propertyTypeCode)) {
					return propertyTypeDataSource.get(propertyTypeCode);
				}
			}
			return "";
		}
	}

	public static ArrayList<HotelImage> resultsViewOrderedImages(ArrayList<HotelImage> hotelImages) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "resultsViewOrderedImages", new Class[]{ ArrayList.class});
		if(patch!=null) {
			return ((ArrayList<HotelImage>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelImages})
					.toPatchJoinPoint()));
		} else {
			// Moves the first image whose category is "Results View" (trimmed, in any case) to the
			// front, in place. The loop breaks right after the move, so the for-each iterator
			// never advances over the changed list. Example: [A, B(Results View), C] becomes [B,
			// A, C].
			if(hotelImages != null && hotelImages.size() > 0) {
				int position = 0;
				for (HotelImage hotelImage : hotelImages) {
					if(hotelImage.getCtg() != null && hotelImage.getCtg().trim().equalsIgnoreCase("Results View")) {
						if(position > 0) {
							hotelImages.add(0, hotelImages.remove(position));
						}
						break;
					}
					position++;
				}
			}
			return hotelImages;
		}
	}

	public static List<HotelSearchCriteria> getRecentHotelSearchList(){ 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getRecentHotelSearchList", null);
		if(patch!=null) {
			return ((List<HotelSearchCriteria>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{})
					.toPatchJoinPoint()));
		} else { 
			List<HotelSearchCriteria> hotelList;
			String jsonData = HotelsPreferenceManager.instance(CleartripApplication.getContext()).getRecentHotelSearchList();

			// The anonymous TypeToken subclass captures the generic List<HotelSearchCriteria> type
			// that the serializer needs to rebuild the list.
			Type listType = new TypeToken<List<HotelSearchCriteria>>(){}.getType();
			hotelList = CleartripSerializer.deserialize(jsonData, listType, "getRecentHotelSearchList");
			return hotelList;
		}
	}

	public static void setRecentHotelSearchList(List<HotelSearchCriteria> hotelList){ 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "setRecentHotelSearchList", new Class[]{ List.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelList})
					.toPatchJoinPoint());
		} else {
			// Only non-empty lists are saved, so passing null or an empty list leaves the stored
			// list unchanged.
			if (hotelList != null && hotelList.size() > 0) {
				HotelsPreferenceManager hotelspref = HotelsPreferenceManager.instance(CleartripApplication.getContext());
				String jsonString = CleartripSerializer.serialize(hotelList, "setRecentHotelSearchList", "CleartripHotelUtils");
				hotelspref.setRecentHotelSearchList(jsonString);
			}
		}
	}

	public static List<Hotel> applyThemeFilter(List<Hotel> filteredHotels, ArrayList<String> selectedThemeArray) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "applyThemeFilter", new Class[]{ List.class, ArrayList.class});
		if(patch!=null) {
			return ((List<Hotel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{filteredHotels, selectedThemeArray})
					.toPatchJoinPoint()));
		} else {
			// Works on a copy. A hotel is kept when its dth themes contain any selected theme, and
			// hotels with no themes are always dropped, so an empty selection drops every hotel.
			// Example: with selection [beach], dth [beach, spa] is kept and dth [hills] is
			// dropped.
			List<Hotel> filteredList = new ArrayList<Hotel>();
			filteredList.addAll(filteredHotels);
			if (!filteredList.isEmpty()) {
				Iterator<Hotel> i = filteredList.iterator();
				Hotel h;
				// remove is set again for every hotel before its themes are checked
				boolean remove = false;
				while (i.hasNext()) {
					h = i.next();
					if (h.getStaticData().getDth() == null || h.getStaticData().getDth().size() <= 0) {
						remove = true;
					} else {
						remove = true;
						for(String a:selectedThemeArray){
							if(h.getStaticData().getDth().contains(a)) {
								remove = false;
								break;
							}
						}
					}

					if(remove)
						i.remove();
				}
			}
			return filteredList;
		}
	}

	public static ArrayList<Destination> applyThemeFilterToDestinations(List<Destination> filteredDestinations, ArrayList<String> selectedThemeArray) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "applyThemeFilterToDestinations", new Class[]{ List.class, ArrayList.class});
		if(patch!=null) {
			return ((ArrayList<Destination>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{filteredDestinations, selectedThemeArray})
					.toPatchJoinPoint()));
		} else {
			// A destination survives only if hotelWeekendDestinationMap has a non-empty entry for
			// its id. The theme test then applies only when a selection exists, keeping
			// destinations that have any selected theme. Example: an empty selection keeps every
			// destination that is present in the map.
			ArrayList<Destination> filteredList = new ArrayList<Destination>();
			filteredList.addAll(filteredDestinations);
			if (!filteredList.isEmpty()) {
				Iterator<Destination> i = filteredList.iterator();
				Destination destination;
				while (i.hasNext()) {
					boolean remove = false;
					destination = i.next();
					if (storeData.hotelWeekendDestinationMap.get(destination.getI())!=null &&
							storeData.hotelWeekendDestinationMap.get(destination.getI()).size() != 0
							) {
						remove = false;
						if (selectedThemeArray != null && selectedThemeArray.size() > 0) {
							remove = false;
							if (destination.getDth() == null || destination.getDth().size() <= 0) {
								remove = true;
							} else {
								remove = true;
								for(String a:selectedThemeArray){
									if(destination.getDth().contains(a)) {
										remove = false;
										break;
									}
								}
							}
						}
					} else {
						remove = true;
					}

					if(remove)
						i.remove();
				}
			}

			return filteredList;
		}
	}

	public static final HotelSearchCriteria getDeepLinkHotelSearchCriteria(String deepLinkString) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getDeepLinkHotelSearchCriteria", new Class[]{ String.class});
		if(patch!=null) {
			return ((HotelSearchCriteria) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{deepLinkString})
					.toPatchJoinPoint()));
		} else {
			// Returns null when the parameters are missing or parsing fails before the criteria is
			// built; an exception is logged rather than thrown.
			HotelSearchCriteria hotelSearchCriteria = null;
			try {
				Map<String, String> map = CleartripUtils.getDeepLinkParams(deepLinkString);
				if (map != null && map.size() > 0) {
					String searchNearBy = map.get("searchNearBy");
					// searchNearBy=true yields a nearby criteria with nothing else filled in.
					if (searchNearBy != null && Boolean.parseBoolean(searchNearBy)) {
						hotelSearchCriteria = new HotelSearchCriteria();
						hotelSearchCriteria.setNearbySearch(true);
					} else {
						// The name and type follow the precedence hotelName > poi > area > from,
						// with matching type "h", "p", "a" or the default "c". Example: from=Goa
						// and area=Baga give name Baga, type "a", category Locations; adding
						// hotelName=Sea View gives name Sea View, type "h", category Hotels.
						String region = "cy";
						String type = "c";
						String hotelName= "";
						String propertyName = "";
						String search = map.get("from");
						String area = map.get("area");
						if(!TextUtils.isEmpty(area)){
							hotelName = area;
							region = "Locations";
							type = "a";
						}
						else{
							hotelName = search;
						}
						String poi = map.get("poi");
						if(!TextUtils.isEmpty(poi)){
							propertyName = poi;
							region = "Locations";
							type = "p";
							hotelName = poi;
						}else{
							propertyName = hotelName;
						}
						String hotel = map.get("hotelName");
						if(!TextUtils.isEmpty(hotel)){
							hotelName = hotel;
							region = "Hotels";
							type = "h";
						}else{
							hotelName = propertyName;
						}
						// A criteria is built only when the name is non-empty and the city, state
						// and country keys are all present.
						if(!TextUtils.isEmpty(hotelName) && map.containsKey("city") && map.containsKey("state") && map.containsKey("country")){
							hotelSearchCriteria = new HotelSearchCriteria();
							hotelSearchCriteria.setNearbySearch(false);
							hotelSearchCriteria.setPlace(hotelName);

							String startdate = map.get("chk_in");
							String enddate = map.get("chk_out");
							// Both dates must be present and parse in day/month/year slash form;
							// otherwise both dates are cleared and the search becomes dateless.
							if (startdate != null && enddate != null) {
								try {
									hotelSearchCriteria.setCheckinDate(DateUtils.ddMMyyyySlashSeparated.parse(startdate));
									hotelSearchCriteria.setCheckoutDate(DateUtils.ddMMyyyySlashSeparated.parse(enddate));
									hotelSearchCriteria.setDatelessSearch(false);

								} catch (Exception e) {
									hotelSearchCriteria.setCheckinDate(null);
									hotelSearchCriteria.setCheckoutDate(null);
									hotelSearchCriteria.setDatelessSearch(true);
								}

							} else {
								hotelSearchCriteria.setCheckinDate(null);
								hotelSearchCriteria.setCheckoutDate(null);
								hotelSearchCriteria.setDatelessSearch(true);
							}

							// A missing or non-numeric num_rooms is logged and keeps the default
							// of 1.
							int num_rooms = 1;
							try {
								num_rooms = Integer.parseInt(map.get("num_rooms"));
							} catch (Exception e) { 
								CleartripUtils.handleException(e);
							}

							hotelSearchCriteria.setRoom(num_rooms);

							List<String> adultList = new ArrayList<String>();
							List<String> childList = new ArrayList<String>();

							if (num_rooms > 0) {
								// Each room gets adults<i> (default "1") and children<i> (default
								// "0"), numbered from 1. Example: num_rooms=2 with adults1=3 gives
								// adults [3, 1] and children [0, 0].
								for (int i = 1; i <= num_rooms; i++) {
									String adults = map.get("adults" + i);
									adults = (adults == null ? "1" : adults);
									adultList.add(adults);
									String children = map.get("children" + i);
									children = (children == null ? "0" : children);
									childList.add(children);
								}
							}

							hotelSearchCriteria.setAdultList(adultList);
							hotelSearchCriteria.setChildList(childList);
							hotelSearchCriteria.setState(map.get("state"));
							hotelSearchCriteria.setCountry(map.get("country"));

							// The location category is the region chosen above, and its
							// sub-caption joins state and country with ", ".
							LocationObject locationObject = new LocationObject();
							locationObject.setCategory(region);
							locationObject.setTy(type);
							locationObject.setC(map.get("country"));
							locationObject.setS(map.get("state"));
							locationObject.setCy(map.get("city"));
							locationObject.setN(hotelName);
							locationObject.setSc(map.get("state") + ", " + map.get("country"));

							hotelSearchCriteria.setLocationObject(locationObject);
						}
					}
				} 
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			return hotelSearchCriteria;
		}
	}

	public static void loadHotelSortOrderJSON() {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "loadHotelSortOrderJSON", null);
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{})
					.toPatchJoinPoint());
		} else {
			// Parsing runs on a new background thread. Results land in
			// storeData.hotelSortOrderMap, and no completion is signalled to the caller.
			Thread thread = new Thread(new Runnable() { 

				public void run() { 
					Patch patch = HanselCrashReporter.getPatch(this.getClass(), "run", null);
					if(patch!=null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
								.setClassOfMethod(patch.getClassForPatch())
								.setMethod(patch.getMethodForPatch())
								.setTarget(this)
								.setArguments(new Object[]{})
								.toPatchJoinPoint());
					} else {
						try {
							String jsonString = ResourceUtils.getAppResourceHotelSortOrder();

							JSONObject jsonObject = new JSONObject(jsonString);

							Type hotelSortOrderListType = new TypeToken<ArrayList<HotelSortOrder>>(){}.getType();

							// The hotel_sort_order value is read as text and deserialized as a
							// list of HotelSortOrder.
							List<HotelSortOrder> hotelSortOrderList = CleartripSerializer.deserialize(jsonObject.getString("hotel_sort_order"), hotelSortOrderListType, "loadHotelSortOrderJSON");

							if (hotelSortOrderList != null) {
								for (HotelSortOrder item : hotelSortOrderList) { 
									// Every position from sd to ed inclusive maps to the same
									// item, so lookups are by position. Example: sd 1 and ed 3
									// fill keys 1, 2 and 3; where ranges overlap, the later item
									// wins.
									for (int pos = item.getSd(); pos <= item.getEd(); pos++) {
										storeData.hotelSortOrderMap.put(pos, item);
									}
								}
							}
						} catch (Exception e) {
							CleartripUtils.handleException(e);

							// The failure is logged first, and the blanking step has its own
							// catch, so a second failure is only logged.
							try {
								// Clear the cached sort order resource
								PreferencesManager.instance().getAppProperties().getHashProperties().put(CleartripUtils.AppResource.Hotel_Sort_Order.getFileName(), "");
							} catch (Exception e1) {
								CleartripUtils.handleException(e1);
							}
						}
					}
				}
			});

			thread.start();
		}
	}

	public static boolean isHotelWithAtleastOnePahCCRoom(final List<HotelRoomRate> rates) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "isHotelWithAtleastOnePahCCRoom", new Class[]{ List.class});
		if(patch!=null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{rates})
					.toPatchJoinPoint()));
		} else {
			// True as soon as any rate allows pay-at-hotel with a card; a null or empty list gives
			// false.
			if(rates != null){
				for(HotelRoomRate rate : rates){
					if(rate.isPahcc()){
						return true;
					}
				}
			}
			return false;
		}
	}

	public static boolean isHotelWithAtleastOnePAHRoom(final List<HotelRoomRate> rates) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "isHotelWithAtleastOnePAHRoom", new Class[]{ List.class});
		if(patch!=null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{rates})
					.toPatchJoinPoint()));
		} else {
			// True as soon as any rate allows pay-at-hotel; a null or empty list gives false.
			if(rates != null){
				for(HotelRoomRate rate : rates){
					if(rate.isPayAtHotel()){
						return true;
					}
				}
			}
			return false;
		}
	}

	public static String getReconfirmationTextForPAHCC(String deadline) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getReconfirmationTextForPAHCC", new Class[]{ String.class});
		if(patch!=null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{deadline})
					.toPatchJoinPoint()));
		} else {
			// The deadline is inserted as given, with no formatting or null check.
			String confirmation = "Your room is reserved. This hotel requires you to confirm by adding your credit card details. Confirm your stay on or before "+deadline+" to avoid cancellation.";
			return confirmation;
		}
	}

	public static String getNonConfirmationTextForPahcc(String deadline) { 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getNonConfirmationTextForPahcc", new Class[]{ String.class});
		if(patch!=null) {
			return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{deadline})
					.toPatchJoinPoint()));
		} else { 
			return "We've cancelled your stay since you failed to confirm your booking before "+deadline+". For more details, check your mail.";
		}
	}

	public static SpannableString getCanceTextForPahllationChargetxtForPahcc(final String url, final Context context){ 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getCanceTextForPahllationChargetxtForPahcc", new Class[]{ String.class, Context.class});
		if(patch!=null) {
			return ((SpannableString) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{url, context})
					.toPatchJoinPoint()));
		} else { 
			// The clickable span covers the last 19 characters, which are "cancellation policy".
			// Changing the sentence means changing that count as well.
			String canceString = "Booking Cancelled. Cancellation fee charged as per the Pay@Hotel cancellation policy";
			SpannableString SpritString = new SpannableString(canceString);
			SpritString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View v) {
					Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", new Class[]{ View.class});
					if(patch!=null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
								.setClassOfMethod(patch.getClassForPatch())
								.setMethod(patch.getMethodForPatch())
								.setTarget(this)
								.setArguments(new Object[]{v})
								.toPatchJoinPoint());
					} else { 
						// Tapping the policy words opens the booking page at url in a WebView
						// dialog.
						showBookingDetailsDialog(url,context);
					}
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					Patch patch = HanselCrashReporter.getPatch(this.getClass(), "updateDrawState", new Class[]{ TextPaint.class});
					if(patch!=null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
								.setClassOfMethod(patch.getClassForPatch())
								.setMethod(patch.getMethodForPatch())
								.setTarget(this)
								.setArguments(new Object[]{ds})
								.toPatchJoinPoint());
					} else {
						// Keeps the base link styling, then removes the underline and applies the
						// primary blue color.
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setColor(context.getResources().getColor(R.color.primary_blue));
					}

				}
			}, canceString.length()-19, canceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return SpritString;
		}
	}

	public static void showBookingDetailsDialog(String url, Context context) { 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "showBookingDetailsDialog", new Class[]{ String.class, Context.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{url, context})
					.toPatchJoinPoint());
		} else { 
			try{
				// The WebView gets its cookies set and JavaScript enabled before the page loads.
				// Any failure while building or showing the dialog is logged, and no dialog
				// appears.
				WebView webView = new WebView(context);
				CleartripDeviceUtils.setCookie(webView);
				AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.RateAppDialog)
				.setView(webView)
				.setPositiveButton(context.getString(R.string.close_), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", new Class[]{ DialogInterface.class, Integer.TYPE});
						if(patch!=null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch())
									.setMethod(patch.getMethodForPatch())
									.setTarget(this)
									.setArguments(new Object[]{dialog, new Integer(which)})
									.toPatchJoinPoint());
						} else {
							if (null != dialog)
								dialog.dismiss();
						}
					}
				}).setCancelable(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.loadUrl(url);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			} 
		}
	}

	public static void showFirstTimeDialogForShortLists(Context context) { 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "showFirstTimeDialogForShortLists", new Class[]{ Context.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{context})
					.toPatchJoinPoint());
		} else { 
			try {
				final PreferencesManager prefManager = PreferencesManager.instance();
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				// The dialog uses a custom layout. findViewById on the dialog finds the button
				// only after show() has installed that layout.
				dialog.setView(((Activity) context).getLayoutInflater().inflate(R.layout.hotels_shortlist_first_run_dialog, null));
				dialog.setCancelable(true);
				final AlertDialog hotel_dialog = dialog.create();
				hotel_dialog.show();

				Button okayButton = (Button) hotel_dialog.findViewById(R.id.hotel_dynamic_first_time_button);
				okayButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", new Class[]{ View.class});
						if(patch!=null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch())
									.setMethod(patch.getMethodForPatch())
									.setTarget(this)
									.setArguments(new Object[]{v})
									.toPatchJoinPoint());
						} else {
							hotel_dialog.dismiss();
						}
					}
				});
				// The first-time flag is cleared right after the dialog is shown, not when the
				// user taps the button.
				prefManager.setIsShortlistFirsttime(false);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			} 
		}
	}

	public static void showFirstTimeDialogForHotel360(Context context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "showFirstTimeDialogForHotel360", new Class[]{ Context.class});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{context})
					.toPatchJoinPoint());
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(((Activity) context).getLayoutInflater().inflate(R.layout.hotels_360_first_run_dialog, null));
				builder.setCancelable(true);
				final AlertDialog alertDialog = builder.create(); 
				alertDialog.show();

				// The OK button is looked up after show() for the same reason as in the shortlist
				// dialog.
				Button okayButton = (Button) alertDialog.findViewById(R.id.hotel_360_okay_button);
				okayButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", new Class[]{ View.class});
						if(patch!=null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch())
									.setMethod(patch.getMethodForPatch())
									.setTarget(this)
									.setArguments(new Object[]{v})
									.toPatchJoinPoint());
						} else {
							alertDialog.dismiss();
						}
					}
				});
				// Marks the 360 introduction as shown, which stops getHotelView from opening it
				// again.
				PreferencesManager.instance().setHotelSRPFirstRunShownFor360(true);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			} 
		}
	}

	public static void makeTripAdvisorCall(final String hotelId, final Context context, final CleartripAsyncHttpClient asyncHttpClient, final boolean suppressNetworkNotification) { 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "makeTripAdvisorCall", new Class[]{ String.class, Context.class, CleartripAsyncHttpClient.class, Boolean.TYPE});
		if(patch!=null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hotelId, context, asyncHttpClient, new Boolean(suppressNetworkNotification)})
					.toPatchJoinPoint());
		} else { 
			HashMap<String, String> params = new HashMap<String, String>();
			// hotelId is passed under the {hotel_id} placeholder key, together with an empty
			// second map.
			params.put("{hotel_id}", hotelId);

			asyncHttpClient.get(context, "htl_trip_advisor", params, new HashMap<String, String>(), new CleartripHttpResponseHandler() {
				public void onSuccess(String content) { 
					Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onSuccess", new Class[]{ String.class});
					if(patch!=null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
								.setClassOfMethod(patch.getClassForPatch())
								.setMethod(patch.getMethodForPatch())
								.setTarget(this)
								.setArguments(new Object[]{content})
								.toPatchJoinPoint());
					} else { 
						super.onSuccess(content);
						// The parsed review replaces HotelStoreData's shared hotelReview, and the
						// serializer tag includes the hotel id.
						HotelReview hotelReview = CleartripSerializer.deserialize(content, HotelReview.class, "TripAdvisor_"+hotelId);
						HotelStoreData.getInstance().hotelReview = hotelReview; 
					}
				}

				public void onFailure(Throwable error, String content) { 
					Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onFailure", new Class[]{ Throwable.class, String.class});
					if(patch!=null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
								.setClassOfMethod(patch.getClassForPatch())
								.setMethod(patch.getMethodForPatch())
								.setTarget(this)
								.setArguments(new Object[]{error, content})
								.toPatchJoinPoint());
					} else { 
						super.onFailure(error,content); 
						// A failure notifies the user only when notifications are not suppressed
						// and the device is offline. The single-page screen is signalled through
						// its notifier; otherwise the no-internet screen opens.
						if (!suppressNetworkNotification && !CleartripUtils.CheckInternetConnection(context)) {
							if(PropertyUtil.isHotelSinglePageEnabled(context)) {
								CleartripApplication.getInstance().getHotelsDetailsNotifiers().setValue(true);
							} else {
								Intent intent = new Intent(
										context, NotificationActivity.class);
								intent.putExtra("notifications",
										NotificationActivity.Notification.NO_INTERNET);
								context.startActivity(intent);
							}
						}
					}
				}
			});
		}
	}

	public static boolean isFirstTimeDialogForShortListEnabled(Context context) { 
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "isFirstTimeDialogForShortListEnabled", new Class[]{ Context.class});
		if(patch!=null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{context})
					.toPatchJoinPoint()));
		} else { 
			try{
				// True only when the first-time flag is still set, shortlisting is enabled, and
				// neither 360 images nor the single-page flow is enabled; an exception gives
				// false.
				return (PreferencesManager.instance().getIsShortlistFirsttime()
						&& (PropertyUtil.isHotelShortlistEnabled(context) && !PropertyUtil.isHotelVtsImagesEnabled(context) && !PropertyUtil.isHotelSinglePageEnabled(context)));
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
			return false;
		}	
	}
	public static boolean checkIfDODAvailable(List<HotelRoomRate> rates){
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "checkIfDODAvailable", new Class[]{ List.class});
		if(patch!=null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{rates})
					.toPatchJoinPoint()));
		} else {
			// True as soon as any non-null rate is a DOD rate; a null list or an exception gives
			// false.
			if(rates!=null ){
				try{
					for (HotelRoomRate rate : rates) {
						if((rate!=null&&rate.isDod())){
							return true;
						}

					}
				}catch(Exception e){
					CleartripUtils.handleException(e);
				}

			}
			return false;
		}
	}

	public static Bundle getFacebookLoggingDefaultBundle(HotelSearchCriteria hSC, String hotelId){
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getFacebookLoggingDefaultBundle", new Class[]{ HotelSearchCriteria.class, String.class});
		if(patch!=null) {
			return ((Bundle) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hSC, hotelId})
					.toPatchJoinPoint()));
		} else {
			Bundle eventBundle = new Bundle();

			eventBundle.putString("fb_content_type", "hotel");
			eventBundle.putString("fb_content_id" , hotelId);
			// A missing check-in uses the placeholder date "0000-00-00", and a missing checkout
			// reuses whichever check-in value was chosen. Example: with checkin set and checkout
			// null, both keys get the check-in date.
			String date = "0000-00-00";
			if(hSC.getCheckinDate()!=null){
				date = DateUtils.getYyyyMMddHiphenSeparatedFromDate(hSC.getCheckinDate());
			}
			eventBundle.putString("fb_checkin_date", date);
			eventBundle.putString("fb_checkout_date", (hSC.getCheckoutDate()!=null) ? DateUtils.getYyyyMMddHiphenSeparatedFromDate(hSC.getCheckoutDate()) : date);
			eventBundle.putString("fb_destination", hSC.getPlace());
			eventBundle.putString("fb_city", hSC.getCity());
			eventBundle.putString("fb_region", hSC.getState());
			eventBundle.putString("fb_country", hSC.getCountry());

			return eventBundle;
		}
	}

	public static Bundle getFacebookLoggingDefaultBundle(HotelSearchCriteria hSC, ArrayList<String> hotelIdArray){
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getFacebookLoggingDefaultBundle", new Class[]{ HotelSearchCriteria.class, ArrayList.class});
		if(patch!=null) {
			return ((Bundle) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{hSC, hotelIdArray})
					.toPatchJoinPoint()));
		} else {
			Bundle eventBundle = new Bundle();

			eventBundle.putString("fb_content_type", "hotel");
			// One id is sent as plain text. Any other count is sent as a JSON array string, e.g.
			// ["h1","h2"], and an empty list as [].
			if(hotelIdArray.size() == 1) {
				eventBundle.putString("fb_content_id" , hotelIdArray.get(0));
			} else {
				JSONArray jsonArray = new JSONArray(hotelIdArray);
				eventBundle.putString("fb_content_id" , jsonArray.toString());
			}
			String date = "0000-00-00";
			if(hSC.getCheckinDate()!=null){
				date = DateUtils.getYyyyMMddHiphenSeparatedFromDate(hSC.getCheckinDate());
			}
			eventBundle.putString("fb_checkin_date", date);
			eventBundle.putString("fb_checkout_date", (hSC.getCheckoutDate()!=null) ? DateUtils.getYyyyMMddHiphenSeparatedFromDate(hSC.getCheckoutDate()) : date);
			eventBundle.putString("fb_destination", hSC.getPlace());
			eventBundle.putString("fb_city", hSC.getCity());
			eventBundle.putString("fb_region", hSC.getState());
			eventBundle.putString("fb_country", hSC.getCountry());

			return eventBundle;
		}
	}

	public static double getFormatedRatings(double currentRating){
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelUtils.class, "getFormatedRatings", new Class[]{ double.class});
		if(patch!=null) {
			return Conversions.doubleValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(CleartripHotelUtils.class)
					.setArguments(new Object[]{new Double(currentRating)})
					.toPatchJoinPoint()));
		} else {
			// Rounds to one decimal by formatting with "#.#" and parsing back. Example: 4.26 gives
			// "4.3" and then 4.3, and 4.0 gives "4" and then 4.0. If the text cannot be parsed
			// back, the input is returned unchanged.
			DecimalFormat df = new DecimalFormat("#.#");
			double formateRatings = currentRating;
			try {
				formateRatings = Double.valueOf(df.format((currentRating)));
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}
			return formateRatings;
		}
	}
}
