package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.util.Log;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A util class to provide backend services of Merchandising Products
 */
@HanselInclude
public class CleartripMerchandisingUtils {
	private static List<MerchandisingDetails> merchandisingDetailses = null;
	/**
	 * Holds the key of the most recent request. The response callbacks below use the key of their
	 * own request.
	 */
	private static String searchKey = null;
	private static StoreData storeData = StoreData.getInstance();
	private static CommonStoreData commonStoreData = CommonStoreData.getInstance();

	/**
	 * Fetches Merchandising Product details from backend.
	 * 
	 * @param context
	 *            Context of the Activity
	 * @param urlParam
	 *            Merchandising key used to build the url.
	 */
	public static void getMerchandisingOffer(final Context context,
			String urlParam) {
		searchKey = urlParam;
		final String requestKey = urlParam;
		String urlString = buildMerchandisingUrl(urlParam);
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("{custom_query}", urlString);
		CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
		asyncHttpClient.addHeader("Accept", "text/json");
		asyncHttpClient.get(context, "merchnt_offer_mgmt", urlParams, null,
				new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							Type listType = new TypeToken<List<MerchandisingDetails>>() {
							}.getType();
							merchandisingDetailses = (List<MerchandisingDetails>) CleartripSerializer
									.deserialize(response.trim(), listType,
											"getMerchandisingOffer");
							// A null parse result leaves any stored offer and its refresh time
							// untouched. An empty list still records a refresh but stores nothing.
							if (null != merchandisingDetailses) {
								checkActiveOffers(merchandisingDetailses,
										requestKey);
								// Recording the fetch time under the key plus the last-refreshed
								// suffix lets callmerchandisingOffersForHotels skip refetching
								// until that time expires.
								UrlExpiryChecker
										.register(
												context,
												requestKey
														+ MerchandisingConstants.MERCHANDISING_LAST_REFERESHED_KEY);
							}
						} catch (Exception e) {
							Crashlytics.log(Log.ERROR, "res", requestKey + " :: " +  response);
							CleartripUtils.handleException(e);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						try {
							// On a failed request the stored offer is cleared, so the next call
							// finds nothing cached and fetches again.
							PreferencesManager.instance()
									.setMerchandisingDetailsObj(null,
											requestKey);
						} catch (Exception e) {
							Crashlytics.log(Log.ERROR, "searchKey",
									requestKey);
							CleartripUtils.handleException(e);
						}
					};
				});
	}

	/**
	 * Stores the first active merchandising product under the given key
	 * 
	 * @param details
	 *            Merchandising Products retrieved from backend
	 */
	private static void checkActiveOffers(List<MerchandisingDetails> details ,String searchKey) {
		// Only the first offer whose active flag is "y" (any case) is stored. If none is active,
		// the previously stored value stays.
		for (MerchandisingDetails merchandisingDetails : details) {
			if (merchandisingDetails.getISACTIVE().equalsIgnoreCase("y")) {
				PreferencesManager.instance().setMerchandisingDetailsObj(merchandisingDetails,
						searchKey);
				break;
			}
		}
	}

	/**
	 * Appends a country suffix and ".json" to the key. For key "hotel_dom", the matched domain
	 * gives "hotel_dom_IN.json"; otherwise a country preference of "AE" gives "hotel_dom_AE.json".
	 */
	public static String buildMerchandisingUrl(String urlKey) {
		String urlString;
		if (commonStoreData.countryObject
				.get(PreferencesManager.instance().getCountryPreference())
				.getDomain().equalsIgnoreCase("www.travel-app.example")) {
			urlKey += "_IN";
		} else {
			urlKey += "_"
					+ PreferencesManager.instance().getCountryPreference();
		}
		urlString = urlKey + ".json";
		return urlString;
	}

	/**
	 * Gets the Merchandising Offer key for Hotels
	 * 
	 * @param isDomesticSearch
	 *            whether the hotel search is domestic
	 * 
	 * @return merchandising key for hotels
	 */
	public static String getMerchandisingKeyForHotel(boolean isDomesticSearch) {
		// The result is Hotel_LINK followed by "_dom" or "_intl"; clearMerchandisingData builds
		// the same form to clear it.
		StringBuffer merchandisingKey = new StringBuffer();
		merchandisingKey.append(MerchandisingConstants.Hotel_LINK);
		if (isDomesticSearch) {
			merchandisingKey.append("_"
					+ MerchandisingUrls.DOMESTIC.toString());
		} else {
			merchandisingKey.append("_"
					+ MerchandisingUrls.INTERNATIONAL.toString());
		}

		return merchandisingKey.toString();

	}
	
	/**
	 * Fetches hotel offers only when the "Hotels" flag for the current market is "true", and only
	 * if nothing is cached or the cached copy has expired. Any exception, including a missing
	 * flag, is swallowed and no request is made.
	 */
	public static void callmerchandisingOffersForHotels(Context mContext,HotelsPreferenceManager instance) {
		try {
			PreferencesManager mPref = PreferencesManager.instance();
			boolean isDomesticSearch = CleartripMerchandisingUtils
					.isDomesticSearch(mContext);
			String merchandisingEnabledStatus = (isDomesticSearch ? (((Map<String, Object>) (PropertyUtil
					.isMerchandisingEnabled(mContext).get("Hotels"))).get("DOM"))
					.toString()
					: (((Map<String, Object>) (PropertyUtil
							.isMerchandisingEnabled(mContext).get("Hotels"))).get("INTL"))
							.toString());
			if (merchandisingEnabledStatus.equalsIgnoreCase("true")) {
				String merchandisingKey = getMerchandisingKeyForHotel(isDomesticSearch);
				if (null == mPref.getMerchandisingDetailsObj(merchandisingKey)) {
					getMerchandisingOffer(mContext, merchandisingKey);
				} else {
					// The refresh time is configured in hours and converted to milliseconds: 6
					// hours is 6 * 60 * 60 * 1000 = 21,600,000.
					if (!UrlExpiryChecker
							.isValid(
									mContext,
									merchandisingKey
											+ MerchandisingConstants.MERCHANDISING_LAST_REFERESHED_KEY,
									PropertyUtil
											.getMerchandisingOfferRefereshTime(mContext)
											* 60 * 60 * 1000)) {
						getMerchandisingOffer(mContext, merchandisingKey);
					}

				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
	}

	

	/**
	 * Gets Current System Date in the given Format
	 * 
	 * @param format
	 *            Date format of the date requested
	 * @return Current system date in requested format
	 */
	public static String getCurrentDateString(DateFormat format) {
		return format.format(Calendar.getInstance().getTime());
	}

	/**
	 * Returns {@code true} if the search is domestic, else
	 * {@code false} for international search.
	 * 
	 * @param currentContext
	 *            Context of Hotel Listing Page / Hotel Details Page / Hotel
	 *            Review Booking Page
	 * 
	 * @return Returns {@code true} if the search is domestic, else
	 *         {@code false} for international search or when no search
	 *         criteria is stored.
	 */
	public static boolean isDomesticSearch(Context currentContext) {
		// A search is domestic only when stored criteria exist and their country is "IN" in any
		// case. No criteria counts as international.
		boolean isDomesticSearch = true;
		if (HotelsPreferenceManager.instance(currentContext)
				.getHotelSearchCriteria() == null
				|| !"IN".equalsIgnoreCase(HotelsPreferenceManager.instance(
						currentContext).getHotelSearchCriteria().getCountry())) {
			isDomesticSearch = false;
		}
		return isDomesticSearch;
	}

	/**
	 * Enum to contain Merchandising Urls
	 * 
	 */
	@HanselInclude
	public static enum MerchandisingUrls {
		/**
		 * These short codes are the suffixes used in stored keys, so changing one makes entries
		 * saved under the old key unreachable.
		 */
		INTERNATIONAL("intl"), DOMESTIC("dom"), ONEWAY("ow"), ROUNDTRIP("rt");

		private final String text;

		private MerchandisingUrls(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
	
	/**
	 * Clears the stored merchandising details for flights and hotels
	 */
	public static void clearMerchandisingData() {
		try{
			// Keys are built the same way as when offers are stored. Refresh timestamps are left
			// alone, but a null offer is enough to trigger a new fetch.
			PreferencesManager.instance().setMerchandisingDetailsObj(null,
					MerchandisingConstants.FLIGHT_LINK+"_"+MerchandisingUrls.DOMESTIC.toString()+"_"+MerchandisingUrls.ONEWAY.toString());
			PreferencesManager.instance().setMerchandisingDetailsObj(null,
					MerchandisingConstants.FLIGHT_LINK+"_"+MerchandisingUrls.INTERNATIONAL.toString()+"_"+MerchandisingUrls.ONEWAY.toString());
			PreferencesManager.instance().setMerchandisingDetailsObj(null,
					MerchandisingConstants.FLIGHT_LINK+"_"+MerchandisingUrls.INTERNATIONAL.toString()+"_"+MerchandisingUrls.ROUNDTRIP.toString());
			PreferencesManager.instance().setMerchandisingDetailsObj(null,
					MerchandisingConstants.Hotel_LINK+"_"+MerchandisingUrls.DOMESTIC.toString());
			PreferencesManager.instance().setMerchandisingDetailsObj(null,
					MerchandisingConstants.Hotel_LINK+"_"+MerchandisingUrls.INTERNATIONAL.toString());
			
		}catch (Exception e) {
			Crashlytics.log(Log.ERROR, "url","ClearingMerchandising  data");
			CleartripUtils.handleException(e);
		}
	}
}
