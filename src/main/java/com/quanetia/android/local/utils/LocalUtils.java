/*
 * Static helpers for the local-experiences screens: they read the preference singletons and the
 * food-and-beverage preference manager to build analytics maps, format times, build callback URLs,
 * clear cached search results and decide gift-voucher eligibility. Every method first asks the
 * runtime patch reporter for a replacement keyed by its name and parameter types; when one exists,
 * the patch runs with the same arguments and its result is returned instead of the body. Most
 * bodies wrap their work in try/catch and pass exceptions to a shared handler, so callers get an
 * empty or partly filled result instead of an exception. The class holds no state of its own.
 */
package com.quanetia.android.local.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.local.LocalCity;
import com.quanetia.android.local.LocalCountry;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@HanselInclude
public class LocalUtils {
	public static List<String> getLocalCities(LocalCity country) {
		// The class array must match this method's parameter types exactly for the lookup to find
		// its patch; a non-null patch skips the whole body below.
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getLocalCities", new Class[]{LocalCity.class});
		if(patch != null){
			return (List<String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{country}).toPatchJoinPoint());
		}

		List<String> cities = new ArrayList<String>();

		try {
			// The country-details map is keyed by the current country preference; a country with
			// no entry gives null and so an empty list, and a null argument throws inside the try
			// and also ends with an empty list.
			LocalCountry data = country.getCountryDetails().get(PreferencesManager.instance().getCountryPreference());

			if (data != null) {
				ArrayList<String> topCities = data.getTopcities();
				if(topCities != null){
					for (String city : topCities) {
						// Each top-city name is lowercased, so the returned list never keeps the
						// original casing.
						cities.add(city.toLowerCase());
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return cities;
	}

	public static String getTimeFormattedString(String time) {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getTimeFormattedString", new Class[]{String.class});
		if(patch != null){
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{time}).toPatchJoinPoint());
		}

		String strFormattedTime = "";

		try {
			int temp;
			// Expects "HH:mm" in 24-hour form, e.g. "13:30" splits into "13" and "30"; input
			// without a colon makes arr[1] throw, and the method then returns the empty string.
			String[] arr = time.split(":");
			int hour = Integer.parseInt(arr[0]);

			if (hour > 12) {
				hour = hour - 12;
				// Minutes of "00" are dropped, so "15:00" gives "3 PM" while "13:30" gives "1:30
				// PM".
				strFormattedTime = (arr[1]).equalsIgnoreCase("00") ? hour + " PM" : hour + ":" + arr[1] + " PM";
			} else if (hour == 12) {
				// Noon stays 12 and is marked PM, e.g. "12:45" gives "12:45 PM".
				strFormattedTime = (arr[1]).equalsIgnoreCase("00") ? hour + " PM" : hour + ":" + arr[1] + " PM";
			} else {
				// Midnight is shown as 12, so "00:00" gives "12 AM" and "09:05" gives "9:05 AM".
				temp = (hour == 0) ? 12 : hour;
				strFormattedTime = (arr[1]).equalsIgnoreCase("00") ? temp + " AM" : temp + ":" + arr[1] + " AM";
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return strFormattedTime;
	}

	public static HashMap<String, Object> getLogMapForFnb(String psv, int price) {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getLogMapForFnb", new Class[]{String.class, Integer.TYPE});
		if(patch != null){
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{psv, price}).toPatchJoinPoint());
		}

		HashMap<String, Object> logMap = new HashMap<String, Object>();
		// Fetched before the try, so an exception from this call is not caught here and reaches
		// the caller.
		HashMap<String, Object> logFnbEditorialMap = LclFnbPreferenceManager.instance().getFnbEditorialMap();

		try {
			LclDetails fnbData = LclFnbPreferenceManager.instance().getFnbDetails();

			// String.valueOf lets non-string values pass the emptiness check; a missing map,
			// missing key or empty value logs -1 instead.
			if (logFnbEditorialMap != null && logFnbEditorialMap.get("eid") != null && !TextUtils.isEmpty(String.valueOf(logFnbEditorialMap.get("eid"))))
				logMap.put("eid", logFnbEditorialMap.get("eid"));
			else
				logMap.put("eid", -1);
			// id of the editorial clicked from collection of editorials

			if (logFnbEditorialMap != null && logFnbEditorialMap.get("en") != null && !TextUtils.isEmpty(String.valueOf(logFnbEditorialMap.get("en"))))
				logMap.put("en", logFnbEditorialMap.get("en"));
			else
				logMap.put("en", "NA");
			// name of the editorial clicked from collection of editorials

			if (logFnbEditorialMap != null && logFnbEditorialMap.get("et") != null && !TextUtils.isEmpty(String.valueOf(logFnbEditorialMap.get("et"))))
				logMap.put("et", logFnbEditorialMap.get("et"));
			else
				logMap.put("et", "NA");
			// text of the editorial clicked from collection of editorials

			if (fnbData != null && fnbData.getDetails() != null) {

				// Only the first collection is logged; an empty or null collection list falls back
				// to -1 and "NA".
				if (fnbData.getDetails().getCollections() != null && fnbData.getDetails().getCollections().size() > 0 && fnbData.getDetails().getCollections().get(0) != null) {
					logMap.put("cid", fnbData.getDetails().getCollections().get(0).getId());
					logMap.put("cn", fnbData.getDetails().getCollections().get(0).getName());
				} else {
					logMap.put("cid", -1);
					logMap.put("cn", "NA");
				}
				// layer from which fnb card is opened

				logMap.put("aid", fnbData.getDetails().getId());
				logMap.put("an", fnbData.getDetails().getVariationName());

				// A selected variant's address takes priority; the first listed location is used
				// only when no variant is selected.
				if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null) {

					if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null) {
						logMap.put("lat", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLatitude());
						logMap.put("lng", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLongitude());
						logMap.put("loc", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName());
					} else {
						// Both coordinates share one placeholder constant when the variant has no
						// address.
						logMap.put("lat", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
						logMap.put("lng", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
						logMap.put("loc", "NA");
					}
				} else {

					if (fnbData.getDetails().getLocations() != null && fnbData.getDetails().getLocations().size() > 0 && fnbData.getDetails().getLocations().get(0) != null && fnbData.getDetails().getLocations().get(0).getAddress() != null) {
						logMap.put("lat", fnbData.getDetails().getLocations().get(0).getAddress().getLatitude());
						logMap.put("lng", fnbData.getDetails().getLocations().get(0).getAddress().getLongitude());
						logMap.put("loc", fnbData.getDetails().getLocations().get(0).getAddress().getLocalityName());
					} else {
						logMap.put("lat", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
						logMap.put("lng", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
						logMap.put("loc", "NA");
					}
				}
				// latlng of the fnb card clicked

				if (fnbData.getDetails().getLocations() != null) {
					// The variation count is simply the size of the locations list, so an empty
					// list logs 0 and a null list logs -1.
					logMap.put("nva", fnbData.getDetails().getLocations().size());
				} else {
					logMap.put("nva", -1);
				}
				// no of variation available for the same card

				if (fnbData.getDetails().getSupplierDetails() != null) {
					logMap.put("oid", fnbData.getDetails().getSupplierDetails().getId());
					logMap.put("on", fnbData.getDetails().getSupplierDetails().getName());
				} else {
					logMap.put("oid", -1);
					logMap.put("on", "NA");
				}
				// id and name of provider of the card

				if (price != -1)
					logMap.put("p", price);
				else
					logMap.put("p", fnbData.getDetails().getMinPrice());
				// if price is provided then log that else log the min price
			}

			// A null or empty psv is logged as the integer -1, so this key may hold either a
			// String or an Integer.
			if (!TextUtils.isEmpty(psv)) {
				logMap.put("psv", psv);
			} else {
				logMap.put("psv", -1);
			}
			// These two keys are written after the card fields, so an exception earlier in the try
			// leaves them out of the returned map.
			logMap.put("pn", "fb");
			logMap.put("pa", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		// On an exception the map holds only the keys put before the failure.
		return logMap;
	}

	public static HashMap<String, String> getCountryCurrencyMap() {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getCountryCurrencyMap", (Class[]) null);
		if(patch != null){
			return  (HashMap<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{}).toPatchJoinPoint());
		}

		PreferencesManager pref = PreferencesManager.instance();

		HashMap<String, String> data = new HashMap<String, String>();

		try {

			// The "BETA" country preference is reported as "IN"; any other value, including null,
			// is copied as is.
			if ("BETA".equalsIgnoreCase(pref.getCountryPreference())) {
				data.put("sct", "IN");
			} else {
				data.put("sct", pref.getCountryPreference());
			}

			data.put("scr", pref.getCurrencyPreference());
			// Besides building the map, this copies the currency preference into the sell
			// currency, so each call changes stored preferences.
			pref.setSellCurrency(pref.getCurrencyPreference());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return data;

	}

	public static HashMap<String, String> getCollectionClickedModel() {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getCollectionClickedModel", (Class[]) null);
		if(patch != null){
			return (HashMap<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{}).toPatchJoinPoint());
		}

		LclPrefManager preferenceSF = LclPrefManager.instance();

		HashMap<String, String> data = new HashMap<String, String>();

		try {

			// When no collection-clicked model is stored, the map stays empty; the getter is
			// called again for each field.
			if (preferenceSF.getCollectionClickedModel() != null) {
				data.put("hs", preferenceSF.getCollectionClickedModel().getSource());
				data.put("hs_id", preferenceSF.getCollectionClickedModel().getId());
				data.put("hs_name", preferenceSF.getCollectionClickedModel().getName());
				data.put("hs_product", preferenceSF.getCollectionClickedModel().getProduct());
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return data;
	}

	public static void clearLocalDataBase(Activity context) {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "clearLocalDataBase", new Class[]{Activity.class});
		if(patch != null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{context}).toPatchJoinPoint());
			return;
		}

		// Each of the five local search-result cache keys is passed to the cache controller in
		// turn; adding a new local product cache needs another key here.
		CacheDbController cacheDbController = new CacheDbController(context);
		cacheDbController.checkDivisionAndDelete("lcl_ttd_srp_res_key");
		cacheDbController.checkDivisionAndDelete("lcl_evnts_srp_res_key");
		cacheDbController.checkDivisionAndDelete("lcl_fnb_srp_res_key");
		cacheDbController.checkDivisionAndDelete("lcl_ftns_srp_res_key");
		cacheDbController.checkDivisionAndDelete("lcl_home_srp_res_key");
	}

	public static String getCityID(String url, String start, String end) {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getCityID", new Class[]{String.class, String.class, String.class});
		if(patch != null){
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{url, start, end}).toPatchJoinPoint());
		}

		String result = "";
		// start and end are inserted as regular-expression text, not quoted; the lazy group takes
		// the shortest span, e.g. url "x/city/42/list", start "city/", end "/" gives "42".
		Pattern pattern = Pattern.compile(start + "(.*?)" + end);
		Matcher matcher = pattern.matcher(url);
		// Only the first match is used; no match returns the empty string.
		if (matcher.find()) {
			result = matcher.group(1);
		}
		return result;
	}

	public static String getLocalProductNameForLocalytics(Context ctx, String name) {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getLocalProductNameForLocalytics", new Class[]{Context.class, String.class});
		if(patch != null){
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{ctx, name}).toPatchJoinPoint());
		}

		String productName = "NA";
		try {
			// The name is compared case-insensitively with the localized labels, so it must be the
			// label text in the current locale; an unmatched name stays "NA".
			if (ctx.getString(R.string.activities).equalsIgnoreCase(name)) {
				productName = "ttd";
			} else if (ctx.getString(R.string.eat_out).equalsIgnoreCase(name)) {
				productName = "fb";
			} else if (ctx.getString(R.string.events).equalsIgnoreCase(name)) {
				productName = "e";
			} else if (ctx.getString(R.string.fitness).equalsIgnoreCase(name)) {
				productName = "f";
			} else if (ctx.getString(R.string.you).equalsIgnoreCase(name)) {
				productName = "y";
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return productName;
	}

	public static boolean isGiftVoucherEnabled(Product productName) {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "isGiftVoucherEnabled", new Class[]{Product.class});
		if(patch != null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{productName}).toPatchJoinPoint()));
		}

		PreferencesManager prefMgr = PreferencesManager.instance();
		boolean isGiftVoucherAppl = false;
		// Countries missing from the enabled-countries map count as not eligible; present ones use
		// their mapped Boolean.
		boolean isCountryApplForGift = LocalPropertyUtil.getEnabledLocalGiftVoucherCountries().containsKey(prefMgr.getCountryPreference())
				? LocalPropertyUtil.getEnabledLocalGiftVoucherCountries().get(prefMgr.getCountryPreference()) : false;
		// Enum constants are compared by identity; only these four local products can be eligible,
		// and only in an enabled country.
		if (isCountryApplForGift && (productName == Product.LOCAL_EVENTS || productName == Product.LOCAL_TTD || productName == Product.LOCAL_FNB || productName == Product.LOCAL_FITNESS))
			isGiftVoucherAppl = true;
		return isGiftVoucherAppl;
	}

	/**
	 * @param context
	 * @param productName      name of product
	 * @param cityName         value put in place of {city_id}
	 * @param returnActivityID value put in place of {id}
	 * @return callback url of product(santizes url removing invalid parameters)
	 */
	public static String getCallbackUrl(Context context, String productName, String cityName, String returnActivityID) {
		Patch patch = HanselCrashReporter.getPatch(LocalUtils.class, "getCallbackUrl", new Class[]{Context.class, String.class, String.class, String.class});
		if(patch != null){
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(LocalUtils.class).setArguments(new Object[]{context, productName, cityName, returnActivityID}).toPatchJoinPoint());
		}

		// Only events, food-and-beverage and things-to-do have templates; any other product name
		// keeps the empty string, which the placeholder steps below leave unchanged.
		String callBackUrl = "";

		if (productName.equals(Product.LOCAL_EVENTS.getName())) {
			// Only the events URL gets an "?id=" suffix appended directly, before any placeholder
			// replacement.
			callBackUrl = CleartripUtils.getUrlPathNew("lcl_event_details", context) + "?id=" + returnActivityID;
		} else if (productName.equals(Product.LOCAL_FNB.getName())) {
			callBackUrl = CleartripUtils.getUrlPathNew("lcl_fnb_details", context);
		} else if (productName.equals(Product.LOCAL_TTD.getName())) {
			callBackUrl = CleartripUtils.getUrlPathNew("lcl_ttd_details", context);
		}

		// Changing url to make in generic format
		if (callBackUrl.contains("{domain}")) {
			// Everything up to and including "{domain}" is cut off, e.g.
			// "{domain}/local/{city_id}/x" becomes "/local/{city_id}/x", leaving a relative path.
			callBackUrl = callBackUrl.substring(callBackUrl.indexOf("{domain}") + "{domain}".length());
		}

		if (callBackUrl.contains("{city_id}")) {
			// Every "{city_id}" occurrence is replaced with cityName, e.g. "/local/{city_id}/x"
			// with "pune" gives "/local/pune/x".
			callBackUrl = callBackUrl.replace("{city_id}", cityName);
		}

		// Every "{id}" occurrence takes returnActivityID, so an events template that also contains
		// "{id}" carries the id twice.
		if (callBackUrl.contains("{id}")) {
			callBackUrl = callBackUrl.replace("{id}", returnActivityID);
		}

		return callBackUrl.toString();
	}
}
