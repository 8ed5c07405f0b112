/*
 * Supplies the in-app value for each remote config key. The static block fills the map once, when
 * the class is first loaded. Values are typed to match the getter that reads them: Boolean for
 * getBoolean, Long for getLong, and String for getString and the JSON readers. List and map keys
 * are stored as JSON text, which FirebaseRemoteConfigUtil parses. Most keys come from
 * FirebaseRemoteConfigUtil's package-private constants, so the two classes must share a package.
 * The last three entries use literal keys that have no matching getter in
 * FirebaseRemoteConfigUtil.
 */
package com.quanetia.android.core.utils.firebase;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app defaults of the remote config keys that FirebaseRemoteConfigUtil reads; a key with no
 * fetched value answers with these.
 */
public final class FirebaseDefaults {

    /**
     * Filled only by the static block below. A value must have the type its getter expects; a key
     * stored as a String but read with getLong would not yield the number.
     */
    public static final Map<String, Object> defaultMap = new HashMap<>();

    static {
        defaultMap.put(FirebaseRemoteConfigUtil.AIR_FLT_ITINERARY_USE_APPEND_URL, false);
        defaultMap.put(FirebaseRemoteConfigUtil.COMMON_COOKIES_LIST, "[\"ct-auth\",\"userid\",\"usermisc\",\"ct_device_id\"]");
        defaultMap.put(FirebaseRemoteConfigUtil.COOKIE_REMOVABLE_LIST, "[]");
        defaultMap.put(FirebaseRemoteConfigUtil.RAVEN_SDK_VERTICALS, "[\"firebase\",\"clevertap\"]");
        // Long 7, read by getCitiesResetCacheInterval and narrowed to int 7.
        defaultMap.put(FirebaseRemoteConfigUtil.CITIES_RESET_CACHE_INTERVAL, 7L);
        defaultMap.put(FirebaseRemoteConfigUtil.CLOUDINARY_UPLOAD_QUALITY, "q_auto");
        // getDomainForGql treats an empty value as a request for the app's own domain.
        defaultMap.put(FirebaseRemoteConfigUtil.GQL_DOMAIN, "");
        defaultMap.put(FirebaseRemoteConfigUtil.EXCLUDED_APPS_FOR_SHARE, "[]");
        defaultMap.put(FirebaseRemoteConfigUtil.IMAGE_BASE_URL, "");
        defaultMap.put(FirebaseRemoteConfigUtil.INTERSTITIAL_INFO, "");
        defaultMap.put(FirebaseRemoteConfigUtil.INTL_DATE_TABS_COUNTRIES, "");
        defaultMap.put(FirebaseRemoteConfigUtil.INTL_DATE_TABS_DOMAINS, "[]");
        // Read back as a boxed Long by getPushNotificationIntervalTime.
        defaultMap.put(FirebaseRemoteConfigUtil.PUSH_NOTIFICATION_INTERVAL, 7L);
        defaultMap.put(FirebaseRemoteConfigUtil.RATE_DIALOG_INTERVAL, 7L);
        defaultMap.put(FirebaseRemoteConfigUtil.TRAVEL_SAFE_BANNER, "{}");
        defaultMap.put(FirebaseRemoteConfigUtil.UPDATE_APP_JSON, "");
        defaultMap.put(FirebaseRemoteConfigUtil.UPI_APP_LIST, "[\"gpay\",\"phonepe\",\"paytm\"]");
        defaultMap.put(FirebaseRemoteConfigUtil.API_SUCCESS_TIME_LOG, false);
        defaultMap.put(FirebaseRemoteConfigUtil.CFW_ENABLED, false);
        defaultMap.put(FirebaseRemoteConfigUtil.CLEVERTAP_WHATSAPP_MSG, false);
        defaultMap.put(FirebaseRemoteConfigUtil.DEFAULT_NATIONALITY_FLIGHTS, false);
        defaultMap.put(FirebaseRemoteConfigUtil.INTENT_BLOCK_URLS, "[]");
        defaultMap.put(FirebaseRemoteConfigUtil.ORGANISATION_URLS, "[]");
        defaultMap.put(FirebaseRemoteConfigUtil.PWA_EXTERNAL_URLS, "[]");
        defaultMap.put(FirebaseRemoteConfigUtil.VALID_DEEPLINKS, "[]");
        defaultMap.put(FirebaseRemoteConfigUtil.RN_HHP_ENABLED, false);
        defaultMap.put(FirebaseRemoteConfigUtil.RN_WHP_ENABLED, false);
        defaultMap.put(FirebaseRemoteConfigUtil.RATE_NOW_DISABLED, false);
        defaultMap.put(FirebaseRemoteConfigUtil.THANKYOU_SKIP, false);
        defaultMap.put(FirebaseRemoteConfigUtil.SHOW_INTERSTITIAL_BANNER, false);
        defaultMap.put(FirebaseRemoteConfigUtil.DEBUG_USERS, "[]");
        // The one-screen hotel booking's payment options (HotelsVBFActivity): pay now, part pay and pay at hotel.
        defaultMap.put("hotelPaymentOptionsObject", "{\"optionsShown\":3,\"hotelPaymentOptions\":{"
                + "\"payNow\":{\"enabled\":true,\"order\":1,\"preference\":1},"
                + "\"partPay\":{\"enabled\":true,\"order\":2,\"preference\":3},"
                + "\"payAtHotel\":{\"enabled\":true,\"order\":3,\"preference\":2}}}");
        // The eat-out details' sections, in the order LclFnbDetailsActivity lays them out.
        defaultMap.put("FnBOrder", "abt,why,i,p,whn,whr,img");
        // The event details' sections, in the order LclEventDetailsActivity lays them out.
        defaultMap.put("EventsOrder", "abt,who,p,whn,whr,tc");
    }

    /**
     * Holds static data only, so it is never instantiated.
     */
    private FirebaseDefaults() {
    }
}
