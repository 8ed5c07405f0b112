/*
 * Turns hotel deep-link URLs into a HotelSearchCriteria and a hotel id, builds the query strings
 * for single-hotel detail requests, and fills shared hotel state from the details that come back.
 * The methods share state through the HotelStoreData singleton:
 * buildHotelDetailsRequestFormDeeplink sets its initiatedFromDeepLink flag, and
 * setUpSearchCriteriaForDeepLinks and setLocationInSearchCriteria do nothing unless that flag is
 * set. isFormValid settles the dateless flag that buildURLParams reads, so it should run before
 * the URL is built. Every method first asks HanselCrashReporter.getPatch for a replacement and,
 * when one is returned, runs it in place of the body below.
 */
package com.quanetia.android.utils.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.HotelDetailsHandler;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class HotelDeepLinkUtils {

	/**
	 * Reads only the "c" (dates) and "r" (rooms) query keys, matched case-sensitively; other keys
	 * are ignored, and a repeated key overwrites the earlier result. An empty link, or one with no
	 * '?', returns a criteria with nothing set.
	 */
	public static final HotelSearchCriteria getDeepLinkParamsForHotelDetails(String deeplink) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "getDeepLinkParamsForHotelDetails", new Class[]{String.class});
		if (rebelPatch != null) {
			return (HotelSearchCriteria) rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{deeplink}) .toPatchJoinPoint());
		} else {


			HotelSearchCriteria hotelSearchCriteria = new HotelSearchCriteria();

			if ( TextUtils.isEmpty(deeplink)) return hotelSearchCriteria;

			String[] arrUrl = deeplink.split("\\?");
			if (arrUrl != null && arrUrl.length > 1) {
				String strParams = arrUrl[1];
				try {
					// The whole query is decoded before it is split, so an encoded '&', '=' or '|'
					// acts as a separator below. If decoding throws, the stack trace is printed
					// and the raw string is parsed instead.
					strParams = URLDecoder.decode(strParams, "UTF-8");
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(strParams)) {

					String[] arrOfStr = strParams.split("\\&");
					if (arrOfStr != null && arrOfStr.length > 0) {

						for (String s : arrOfStr) {

							// A pair with no '=' gets an empty value, and split leaves a key that
							// is not "c" or "r" to fall through the switch.
							String key = s.split("=")[0];
							String value = "";
							if (s.split("=") != null && s.split("=").length > 1)
								value = s.split("=")[1];

							switch (key) {

								case "c":

									String[] arrCheckInCheckOut = value.split("\\|");
									// The value must be "checkin|checkout" in ddMMyy form. A value
									// with no '|' is skipped, so neither date is set.
									if (arrCheckInCheckOut.length > 1) {
										hotelSearchCriteria.setCheckoutDate(DateUtils.dateFromString(arrCheckInCheckOut[1], com.quanetia.android.utils.date.DateUtils.ddMMyy));
										hotelSearchCriteria.setCheckinDate(DateUtils.dateFromString(arrCheckInCheckOut[0], com.quanetia.android.utils.date.DateUtils.ddMMyy));
									}

									break;

								case "r":

									// Rooms are separated by '|', each one as "adults,children-age,age,..."
									List<String> adultList = new ArrayList<>();
									List<String> childList = new ArrayList<>();
									ArrayList<HashMap<String, String>> childAgeList = new ArrayList<>();

									// Example "r=2,1-5|1": room "2,1-5" gives adult "2", child "1"
									// and age map {"0":"5"}; room "1" gives adult "1", child "0"
									// and an empty map. So rooms is 2, adults [2,1], children
									// [1,0], with one age map per room. An empty or non-numeric
									// count makes Integer.parseInt throw NumberFormatException,
									// which this method does not catch.
									String[] rooms = value.split("\\|");
									if (rooms != null) {


										hotelSearchCriteria.setRoom(rooms.length);

										for (int i = 0; i < rooms.length; i++) {
											String object = null;
											String[] objects = null;
											String[] ageArray = null;

											String adultObjectString = rooms[i];
											// The part before '-' holds "adults,children" and the
											// part after it holds the child ages, so "2,1-5"
											// splits into "2,1" and "5".
											String adultCountString = adultObjectString.split("\\-")[0];
											if (adultObjectString.split("\\-") != null && adultObjectString.split("\\-").length > 1)
												object = adultObjectString.split("\\-")[1];
											if (object != null)
												ageArray = object.split("\\,");
											objects = adultCountString.split(",");
											adultList.add("" + Integer.parseInt(objects[0]));

											// Ages are stored only when both a child count and an
											// age list are present; otherwise the else branch
											// records the count (or "0") with an empty age map,
											// keeping the three lists the same length as the
											// rooms.
											if (objects.length > 1 && objects[1] != null && ageArray != null) {
												String childCountString = objects[1].split("\\-")[0];
												String childCount = childCountString;
												childList.add("" + Integer.parseInt(childCount));
												int count = Integer.parseInt(childCount);
												// For more than one child, each age is keyed by its
												// position, e.g. "2,2-4,7" gives {"0":"4","1":"7"}.
												// buildURLParams reads the maps back by these keys
												// "0", "1" and so on, so they must stay contiguous
												// from "0".
												if (count > 1) {
													HashMap<String, String> hashMap = new HashMap<>();

													for (int j = 0; j <= ageArray.length - 1; j++) {

														hashMap.put("" + j, ageArray[j]);
													}

													childAgeList.add(hashMap);

												} else {

													if (ageArray.length > 0) {

														int age = Integer.parseInt(ageArray[0]);

														HashMap<String, String> hashMap = new HashMap<>();
														hashMap.put("0", "" + age);

														childAgeList.add(hashMap);

													}
												}
											} else {

												if (objects.length > 1) {

													String childCountString = objects[1];
													String childCount = childCountString.split("\\-")[0];
													childList.add("" + Integer.parseInt(childCount));
												} else {
													childList.add("0");
												}

												HashMap<String, String> ageHashMap = new HashMap<>();
												childAgeList.add(ageHashMap);
											}
										}
									}

									hotelSearchCriteria.setChildList(childList);
									hotelSearchCriteria.setChildAgeList(childAgeList);
									hotelSearchCriteria.setAdultList(adultList);


									break;
							}
						}
					}
				}
			}

			return hotelSearchCriteria;
		}
	}

	/**
	 * Returns the decoded value of the first "hotelId" parameter, with the key matched
	 * case-insensitively, or an empty string when the link is empty, has no query or has no such
	 * key. Unlike the criteria parser, only the value is decoded, so an encoded '&' inside it does
	 * not split the pair.
	 */
	public static String getDeepLinkHotelID(String deeplink) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "getDeepLinkHotelID", new Class[]{String.class});
		if (rebelPatch != null) {
			return (String) rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{deeplink}) .toPatchJoinPoint());
		} else {


			String strHotelID = "";

			if (TextUtils.isEmpty(deeplink)) return strHotelID;

			String[] arrUrl = deeplink.split("\\?");
			if (arrUrl != null && arrUrl.length > 1) {

				String strParams = arrUrl[1];
				if (!TextUtils.isEmpty(strParams)) {

					String[] arrOfStr = strParams.split("\\&");
					if (arrOfStr != null && arrOfStr.length > 0) {

						for (String s : arrOfStr) {

							final int EqualsSign = s.indexOf("=");
							// indexOf greater than zero skips pairs that have no '=' or an empty
							// key, such as "=abc".
							if (EqualsSign > 0) {

								try {

									if ("hotelId".equalsIgnoreCase(s.substring(0, EqualsSign)))
										return URLDecoder.decode(s.substring(EqualsSign + 1), "UTF-8");
								} catch (UnsupportedEncodingException e) {
									CleartripUtils.handleException(e);
								}
							}
						}
					}
				}
			}
			return strHotelID;
		}
	}

	/**
	 * Registers a new HotelDetailsHandler on the activity's handler list and sends the details
	 * request with the query built from hashID and searchCriteria.
	 */
	public static void buildHotelDetailsRequestFormDeeplink(String hotelId, CleartripAsyncHttpClient cleartripAsyncHttpClient, NewBaseActivity activity, String hashID, HotelSearchCriteria searchCriteria) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "buildHotelDetailsRequestFormDeeplink", new Class[]{String.class, CleartripAsyncHttpClient.class, NewBaseActivity.class, String.class, HotelSearchCriteria.class});
		if (rebelPatch != null) {
			 rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{hotelId, cleartripAsyncHttpClient, activity, hashID, searchCriteria}) .toPatchJoinPoint());
		} else {


			HotelDetailsHandler hotelDetailsHandler = new HotelDetailsHandler(activity);
			activity.handlers.add(hotelDetailsHandler);

			// Raised before the request is sent; the deep-link setup methods below return early
			// unless this flag is set.
			HotelStoreData.getInstance().initiatedFromDeepLink = true;

			String URL = buildURLParams(searchCriteria, hashID, activity);
			cleartripAsyncHttpClient.get(activity, "htl_info_by_id", URL, hotelDetailsHandler);
		}
	}

	/**
	 * Builds the details query string; every parameter starts with '&', so the result is meant to
	 * be appended to a base request. Example for the criteria parsed from "r=2,1-5|1" in a
	 * dateless search:
	 * "&ct_hotelid=H&num_rooms=2&adults1=2&adults2=1&children1=1&children2=0&ca1=5&uiRank=2...".
	 */
	public static String buildURLParams(HotelSearchCriteria searchCriteria, String hashID, Activity activity) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "buildURLParams", new Class[]{HotelSearchCriteria.class, String.class, Activity.class});
		if (rebelPatch != null) {
			return (String) rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{searchCriteria, hashID, activity}) .toPatchJoinPoint());
		} else {


			String URL;

			StringBuilder URLBuilder = new StringBuilder();
			URLBuilder.append("&ct_hotelid=");
			URLBuilder.append(hashID);

			// After isFormValid has run, this flag is false only when both dates are present, so
			// the branch then formats non-null dates.
			if (!searchCriteria.isDatelessSearch()) {
				URLBuilder.append("&chk_in=");
				URLBuilder.append(DateUtils.ddMMyyyySlashSeparated.format(searchCriteria.getCheckinDate()));
				URLBuilder.append("&chk_out=");
				URLBuilder.append(DateUtils.ddMMyyyySlashSeparated.format(searchCriteria.getCheckoutDate()));
			}

			URLBuilder.append("&num_rooms=");
			URLBuilder.append(searchCriteria.getRoom());

			List<String> adultList = searchCriteria.getAdultList();

			if (adultList != null)
				for (int i = 0; i < adultList.size(); i++) {
					// Per-room parameters are numbered from 1, so the list entry at index 0
					// becomes adults1.
					URLBuilder.append("&adults" + (i + 1) + "=");
					URLBuilder.append(adultList.get(i));
				}

			// With no child list, a "childrenN=0" entry is written for each adult entry, so every
			// room still gets a children parameter.
			List<String> childList = searchCriteria.getChildList();
			if (childList != null && childList.size() > 0)
				for (int i = 0; i < childList.size(); i++) {
					URLBuilder.append("&children" + (i + 1) + "=");
					URLBuilder.append(childList.get(i));
				}
			else if (adultList != null)
				for (int i = 0; i < adultList.size(); i++) {
					URLBuilder.append("&children" + (i + 1) + "=" + 0);
				}

			List<HashMap<String, String>> childAgeList = searchCriteria.getChildAgeList();
			if (childAgeList != null)
				for (int i = 0; i < childAgeList.size(); i++) {
					HashMap<String, String> map = childAgeList.get(i);
					// Writes one caN entry per age in room N, looked up by the keys "0" to size-1;
					// a room whose map is empty adds nothing.
					for (int j = 0; j < map.size(); j++) {
						URLBuilder.append("&ca" + (i + 1) + "=");
						URLBuilder.append(map.get("" + j));
					}
				}

			URLBuilder.append("&uiRank=2");
			URLBuilder.append("&fr=1");
			URLBuilder.append("&uiRankType=featured");
			URLBuilder.append("&adults=");
			URLBuilder.append(searchCriteria.getAdults());
			URLBuilder.append("&childs=");
			URLBuilder.append(searchCriteria.getChildren());
			URLBuilder.append("&city=");
			URLBuilder.append(searchCriteria.getCity());
			// state, country and area are always sent with empty values.
			URLBuilder.append("&state=");
			URLBuilder.append("&country=");
			URLBuilder.append("&area=");

			// The pay-at-hotel card flag is added only when both property checks pass for this
			// activity.
			if (PropertyUtil.isPahCCEnabled(activity) && PropertyUtil.isHotelVerticalBookFlowEnabled(activity))
				URLBuilder.append("&pahCCRequired=true");

			URL = URLBuilder.toString();
			return URL;
		}
	}

	/**
	 * Builds the same query string as buildURLParams, except that the dates depend on the two
	 * flags, not on the criteria's dateless flag. Either flag being true has the same effect here,
	 * since they are joined with OR.
	 */
	public static String buildURLParamsForSingleHotelsSearch(HotelSearchCriteria searchCriteria, String hashID, Activity activity, boolean withDate, boolean alwaysWithDate) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "buildURLParamsForSingleHotelsSearch", new Class[]{HotelSearchCriteria.class, String.class, Activity.class, boolean.class, boolean.class});
		if (rebelPatch != null) {
			return (String) rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{searchCriteria, hashID, activity, new Boolean(withDate), new Boolean(alwaysWithDate)}) .toPatchJoinPoint());
		} else {


			String URL;

			StringBuilder URLBuilder = new StringBuilder();
			URLBuilder.append("&ct_hotelid=");
			URLBuilder.append(hashID);

			if (withDate || alwaysWithDate)
				try {

					// Dates are written only when both are present, and any exception while
					// formatting is passed to handleException, so the rest of the query is still
					// built without dates.
					if (searchCriteria.getCheckinDate() != null && searchCriteria.getCheckoutDate() != null) {
						URLBuilder.append("&chk_in=");
						URLBuilder.append(DateUtils.ddMMyyyySlashSeparated.format(searchCriteria.getCheckinDate()));
						URLBuilder.append("&chk_out=");
						URLBuilder.append(DateUtils.ddMMyyyySlashSeparated.format(searchCriteria.getCheckoutDate()));
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}


			URLBuilder.append("&num_rooms=");
			URLBuilder.append(searchCriteria.getRoom());

			List<String> adultList = searchCriteria.getAdultList();

			if (adultList != null)
				for (int i = 0; i < adultList.size(); i++) {
					URLBuilder.append("&adults" + (i + 1) + "=");
					URLBuilder.append(adultList.get(i));
				}

			List<String> childList = searchCriteria.getChildList();
			if (childList != null && childList.size() > 0)
				for (int i = 0; i < childList.size(); i++) {
					URLBuilder.append("&children" + (i + 1) + "=");
					URLBuilder.append(childList.get(i));
				}
			else if (adultList != null)
				for (int i = 0; i < adultList.size(); i++) {
					URLBuilder.append("&children" + (i + 1) + "=" + 0);
				}

			List<HashMap<String, String>> childAgeList = searchCriteria.getChildAgeList();
			if (childAgeList != null)
				for (int i = 0; i < childAgeList.size(); i++) {
					HashMap<String, String> map = childAgeList.get(i);
					for (int j = 0; j < map.size(); j++) {
						URLBuilder.append("&ca" + (i + 1) + "=");
						URLBuilder.append(map.get("" + j));
					}
				}

			URLBuilder.append("&uiRank=2");
			URLBuilder.append("&fr=1");
			URLBuilder.append("&uiRankType=featured");
			URLBuilder.append("&adults=");
			URLBuilder.append(searchCriteria.getAdults());
			URLBuilder.append("&childs=");
			URLBuilder.append(searchCriteria.getChildren());
			URLBuilder.append("&city=");
			URLBuilder.append(searchCriteria.getCity());
			URLBuilder.append("&state=");
			URLBuilder.append("&country=");
			URLBuilder.append("&area=");

			if (PropertyUtil.isPahCCEnabled(activity) && PropertyUtil.isHotelVerticalBookFlowEnabled(activity))
				URLBuilder.append("&pahCCRequired=true");

			URL = URLBuilder.toString();
			return URL;
		}
	}

	/**
	 * Requests hotel reviews for hotelID and stores the parsed result in HotelStoreData when it
	 * arrives; nothing is returned to the caller.
	 */
	public static void makeTripAdvisorCall(String hotelID, CleartripAsyncHttpClient cleartripAsyncHttpClient, Activity activity) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "makeTripAdvisorCall", new Class[]{String.class, CleartripAsyncHttpClient.class, Activity.class});
		if (rebelPatch != null) {
			 rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{hotelID, cleartripAsyncHttpClient, activity}) .toPatchJoinPoint());
		} else {


			HashMap<String, String> params = new HashMap<>();
			// The id is passed under the literal key "{hotel_id}" in the params map; the second,
			// empty map goes as a separate argument to the client.
			params.put("{hotel_id}", hotelID);

			cleartripAsyncHttpClient.get(activity, "htl_trip_advisor", params, new HashMap<String, String>(), new CleartripHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {

					// Inside the anonymous handler, the patch lookup is keyed on this handler's
					// own class, not on HotelDeepLinkUtils.
					Patch rebelPatch = HanselCrashReporter.getPatch(getClass(), "onSuccess", new Class[]{String.class});
					if (rebelPatch != null) {
						 rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(this) .setArguments(new Object[]{response}) .toPatchJoinPoint());
					} else {


						super.onSuccess(response);

						// Overwrites any review stored for an earlier hotel; the string built from
						// hotelID is passed as the third argument to deserialize.
						HotelStoreData.getInstance().hotelReview = CleartripSerializer.deserialize(response, HotelReview.class, "TripAdvisor_" + hotelID);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {

					Patch rebelPatch = HanselCrashReporter.getPatch(getClass(), "onFailure", new Class[]{Throwable.class, String.class});
					if (rebelPatch != null) {
						 rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(this) .setArguments(new Object[]{error, content}) .toPatchJoinPoint());
					} else {

						super.onFailure(error, content);

						// Only a failure seen while there is no connection opens the no-internet
						// notification screen; other failures end after the superclass handling.
						if (!CleartripUtils.CheckInternetConnection(activity)) {
							Intent intent = new Intent(activity, NotificationActivity.class);
							intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
							activity.startActivity(intent);
						}
					}
				}

			});
		}
	}

	/**
	 * Resets and then recomputes the dateless flag, and reports whether the criteria can be
	 * searched. Dates never make the form invalid: a missing, past or out-of-order date only turns
	 * the search dateless. The result is false only when there are zero rooms or an exception is
	 * thrown.
	 */
	public static boolean isFormValid(HotelSearchCriteria searchCriteria) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "isFormValid", new Class[]{HotelSearchCriteria.class});
		if (rebelPatch != null) {
			return Conversions.booleanValue(rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{searchCriteria}) .toPatchJoinPoint()));
		} else {


			// The reset makes the following check always pass, so the flag ends true exactly when
			// one of the date rules below sets it.
			searchCriteria.setDatelessSearch(false);
			try {
				if (!searchCriteria.isDatelessSearch()) {

					if (searchCriteria.getCheckinDate() == null) {
						searchCriteria.setDatelessSearch(true);
					} else {
						// Today's date is skipped before comparing with now, because a check-in
						// stored for earlier today would compare as past. Example: check-in
						// yesterday and check-out tomorrow makes the search dateless, and with one
						// room the method still returns true.
						if (!CleartripUtils.isToday(searchCriteria.getCheckinDate())) {
							if (searchCriteria.getCheckinDate().compareTo(new Date()) < 0) {
								searchCriteria.setDatelessSearch(true);
							}
						}
					}

					if (searchCriteria.getCheckoutDate() == null) {
						searchCriteria.setDatelessSearch(true);
					} else {
						// With a check-out but no check-in, the search is already
						// dateless, so the order check is skipped.
						if (searchCriteria.getCheckinDate() != null && searchCriteria.getCheckoutDate().before(searchCriteria.getCheckinDate())) {
							searchCriteria.setDatelessSearch(true);
						}
					}
				}

				if (searchCriteria.getRoom() == 0) {
					return false;
				}

				return true;

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			return false;
		}
	}

	/**
	 * Only acts after a deep-link details request: builds a Hotel from the returned details and
	 * stores it as the selected hotel in the singleton, in the preference cache and, serialized,
	 * in HotelsPreferenceManager. Any exception is passed to handleException and nothing is
	 * thrown.
	 */
	public static void setUpSearchCriteriaForDeepLinks(HotelItemDetails hotelItemDetails, Context context) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "setUpSearchCriteriaForDeepLinks", new Class[]{HotelItemDetails.class, Context.class});
		if (rebelPatch != null) {
			 rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{hotelItemDetails, context}) .toPatchJoinPoint());
		} else {


			try {

				if (!HotelStoreData.getInstance().initiatedFromDeepLink)
					return;

				if (hotelItemDetails == null) return;

				Hotel hotel = new Hotel();
				HotelStaticData hotelStaticData = new HotelStaticData();


				hotelStaticData.setId(hotelItemDetails.getHid());
				if (hotelItemDetails.getBi() != null) {
					hotelStaticData.setNm(hotelItemDetails.getBi().getNm());
					hotelStaticData.setAd(hotelItemDetails.getBi().getAd());
					hotelStaticData.setAr(hotelItemDetails.getBi().getLty());
				}

				// -1 marks a missing coordinate. If the latitude parses and the longitude does
				// not, the parsed latitude is kept and the longitude stays -1.
				double lat = -1d;
				double lon = -1d;
				try {
					lat = hotelItemDetails != null && hotelItemDetails.getBi() != null && hotelItemDetails.getBi().getLtylat() != null ? Double.parseDouble(hotelItemDetails.getBi().getLtylat()) : -1d;
					lon = hotelItemDetails != null && hotelItemDetails.getBi() != null && hotelItemDetails.getBi().getLtylong() != null ? Double.parseDouble(hotelItemDetails.getBi().getLtylong()) : -1d;
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				hotelStaticData.setLatlng(new double[]{lat, lon});

				if (hotelItemDetails != null && hotelItemDetails.getRi() != null && hotelItemDetails.getRi().getRc() != null && hotelItemDetails.getRi().getRc().getD0() != null)
					hotel.setRates(hotelItemDetails.getRi().getRc().getD0().getRms());
				hotel.setStaticData(hotelStaticData);
				if (hotel != null && hotel.getRates() != null && hotel.getRates().size() > 0) {
					// Zero means "no price yet", so the first non-null total is taken and later
					// ones only replace it when lower. Example totals "3000", "2500", null, "2800"
					// give 2500 and a low price of "2500.0", as the double is concatenated. A
					// total of zero also counts as unset and is replaced by the next rate.
					double lowestPrice = 0;
					for (HotelRoomRate rate : hotel.getRates())
						if (!(rate.getTot() == null || (lowestPrice != 0 && lowestPrice <= Double.parseDouble(rate.getTot()))))
							lowestPrice = Double.parseDouble(rate.getTot());
					hotel.setLowPrice("" + lowestPrice);
				} else {
					// With no rates the hotel gets a low price of "0", and an empty rate list is
					// turned into null.
					hotel.setLowPrice("0");
					hotel.setRates(null);
				}

				// The same Hotel object goes to the in-memory singleton and the cache manager, and
				// a serialized copy goes to preferences.
				HotelStoreData.getInstance().selectedHotel = hotel;
				HtlPrefCacheManager.instance().setSelectedHotel(hotel);
				HotelsPreferenceManager.instance(context).setClickedHotel(CleartripSerializer.serialize(hotel, "onCreate", "HotelDeeplinkUtils"));

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Fills the criteria's location from the returned details only for a deep-link flow and only
	 * when no location is set yet, so an existing location is never replaced.
	 */
	public static void setLocationInSearchCriteria(Context context, HotelSearchCriteria hotelSearchCriteria, HotelItemDetails hotelItemDetails) {

		Patch rebelPatch = HanselCrashReporter.getPatch(HotelDeepLinkUtils.class, "setLocationInSearchCriteria", new Class[]{Context.class, HotelSearchCriteria.class, HotelItemDetails.class});
		if (rebelPatch != null) {
			 rebelPatch.apply( new PatchJoinPoint.PatchJoinPointBuilder() .setClassOfMethod(rebelPatch.getClassForPatch()) .setMethod(rebelPatch.getMethodForPatch()) .setTarget(HotelDeepLinkUtils.class) .setArguments(new Object[]{context, hotelSearchCriteria, hotelItemDetails}) .toPatchJoinPoint());
		} else {


			try {
				if (HotelStoreData.getInstance().initiatedFromDeepLink) {

					try {
						if ((hotelSearchCriteria.getLocationObject() == null) && (hotelItemDetails != null && hotelItemDetails.getBi() != null)) {
							LocationObject locationObject = new LocationObject();
							locationObject.setCy(hotelItemDetails.getBi().getCy());
							locationObject.setS(hotelItemDetails.getBi().getSt());
							locationObject.setC(hotelItemDetails.getBi().getCtc());
							// The location is always given type "h", and its fields are copied
							// from the details' getBi() values.
							locationObject.setTy("h");
							locationObject.setN(hotelItemDetails.getBi().getNm());
							hotelSearchCriteria.setLocationObject(locationObject);

							// The updated criteria is saved to preferences only in this branch,
							// right after its location is set.
							HotelsPreferenceManager.instance(context).setHotelSearchCriteria(hotelSearchCriteria);
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}
}
