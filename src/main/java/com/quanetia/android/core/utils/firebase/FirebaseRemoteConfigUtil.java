/*
 * Reads typed values from the remote config through one lazily created instance. Every getter
 * reads its key at call time, so it returns whatever the config holds at that moment; nothing is
 * cached here. Flags and numbers pass straight through getBoolean, getLong or getString. JSON
 * lists, nested lists, maps and InterstitialInfo go through json(), which turns a null result or
 * any exception into a fallback. The URL checks use urlInList, which matches entries as substrings
 * of the URL. The key constants are package-private so that FirebaseDefaults can register an
 * in-app value under the same names.
 */
package com.quanetia.android.core.utils.firebase;

import com.quanetia.android.core.model.common.InterstitialInfo;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Typed reads of the remote config. Lists and maps are kept as JSON strings under their keys;
 * FirebaseDefaults holds the in-app value of every key.
 */
public final class FirebaseRemoteConfigUtil {

    /**
     * Each key must be spelled exactly as on the remote config server and in FirebaseDefaults; a
     * mismatch makes the getter see no value.
     */
    static final String AIR_FLT_ITINERARY_USE_APPEND_URL = "air_flt_itinerary_use_append_url";
    static final String COMMON_COOKIES_LIST = "common_cookies_list";
    static final String COOKIE_REMOVABLE_LIST = "cookie_removable_list";
    static final String RAVEN_SDK_VERTICALS = "raven_sdk_verticals";
    static final String CITIES_RESET_CACHE_INTERVAL = "cities_reset_cache_interval";
    static final String CLOUDINARY_UPLOAD_QUALITY = "cloudinary_upload_quality";
    static final String GQL_DOMAIN = "gql_domain";
    static final String EXCLUDED_APPS_FOR_SHARE = "excluded_apps_for_share";
    static final String IMAGE_BASE_URL = "image_base_url";
    static final String INTERSTITIAL_INFO = "interstitial_info";
    static final String INTL_DATE_TABS_COUNTRIES = "intl_date_tabs_countries";
    static final String INTL_DATE_TABS_DOMAINS = "intl_date_tabs_domains";
    static final String PUSH_NOTIFICATION_INTERVAL = "push_notification_interval_time";
    static final String RATE_DIALOG_INTERVAL = "rate_dialog_interval";
    static final String TRAVEL_SAFE_BANNER = "travel_safe_banner";
    static final String UPDATE_APP_JSON = "update_app_json";
    static final String UPI_APP_LIST = "upi_app_list";
    static final String API_SUCCESS_TIME_LOG = "api_success_time_log_enabled";
    static final String CFW_ENABLED = "cfw_enabled";
    static final String CLEVERTAP_WHATSAPP_MSG = "clevertap_whatsapp_msg_enabled";
    static final String DEFAULT_NATIONALITY_FLIGHTS = "default_nationality_enabled_flights";
    static final String INTENT_BLOCK_URLS = "intent_block_urls";
    static final String ORGANISATION_URLS = "organisation_urls";
    static final String PWA_EXTERNAL_URLS = "pwa_external_urls";
    static final String VALID_DEEPLINKS = "valid_deeplinks";
    static final String RN_HHP_ENABLED = "rn_hhp_enabled";
    static final String RN_WHP_ENABLED = "rn_whp_enabled";
    static final String RATE_NOW_DISABLED = "rate_now_disabled";
    static final String THANKYOU_SKIP = "thankyou_skip";
    static final String SHOW_INTERSTITIAL_BANNER = "show_interstitial_banner";
    static final String DEBUG_USERS = "debug_users";

    /**
     * Created on the first call to instance(). The method is synchronized so two threads cannot
     * each create one.
     */
    private static FirebaseRemoteConfigUtil instance;

    public static synchronized FirebaseRemoteConfigUtil instance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfigUtil();
        }
        return instance;
    }

    /**
     * Looked up on every read rather than stored, so each getter sees the shared default
     * FirebaseRemoteConfig instance.
     */
    private FirebaseRemoteConfig config() {
        return FirebaseRemoteConfig.getInstance();
    }

    /**
     * Reads the key's string and deserializes it into the given type. Callers always receive a
     * usable value or their own fallback, never an exception.
     */
    private <T> T json(String key, Type type, T fallback) {
        try {
            T value = CleartripSerializer.deserialize(config().getString(key), type, "FirebaseRemoteConfigUtil");
            // A null parse result is also replaced by the fallback, so list and map callers get an
            // empty collection.
            return value != null ? value : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private ArrayList<String> list(String key) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, which would
        // otherwise be erased at runtime.
        return json(key, new TypeToken<ArrayList<String>>() {
        }.getType(), new ArrayList<String>());
    }

    /**
     * True when any entry of the key's JSON list appears anywhere inside url. For example, an
     * entry "offers" matches every URL that contains that text, at any position.
     */
    private boolean urlInList(String key, String url) {
        // A null url is answered false before the config is read.
        if (url == null) {
            return false;
        }
        for (String part : list(key)) {
            if (url.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public boolean airFltItineraryUseAppendUrl() {
        return config().getBoolean(AIR_FLT_ITINERARY_USE_APPEND_URL);
    }

    public List<String> commonCookiesList() {
        return list(COMMON_COOKIES_LIST);
    }

    public List<String> cookieRemovableList() {
        return list(COOKIE_REMOVABLE_LIST);
    }

    public ArrayList<String> enableRavenSDKVertical() {
        return list(RAVEN_SDK_VERTICALS);
    }

    public int getCitiesResetCacheInterval() {
        // The long is narrowed to int; the in-app value 7 stays 7.
        return (int) config().getLong(CITIES_RESET_CACHE_INTERVAL);
    }

    public String getCloudinaryUploadQuality() {
        return config().getString(CLOUDINARY_UPLOAD_QUALITY);
    }

    /** Host of the GraphQL endpoints; empty means the app's own host. */
    public String getDomainForGql() {
        String domain = config().getString(GQL_DOMAIN);
        // Falls back to the app's domain only for an empty string.
        return domain.isEmpty() ? CleartripUtils.getDomain() : domain;
    }

    public List<String> getExcludedAppsForShare() {
        return list(EXCLUDED_APPS_FOR_SHARE);
    }

    public String getImageBaseUrl() {
        return config().getString(IMAGE_BASE_URL);
    }

    public InterstitialInfo getInterstitialInfo() {
        // The fallback is null, so callers must check for null when the key is unset or
        // unparsable.
        return json(INTERSTITIAL_INFO, InterstitialInfo.class, null);
    }

    public String getIntlDateTabsCountriesString() {
        return config().getString(INTL_DATE_TABS_COUNTRIES);
    }

    public ArrayList<ArrayList<String>> getIntlDateTabsEnabledDomains() {
        // Nested lists: each inner ArrayList is one group of strings. An empty outer list comes
        // back on failure.
        return json(INTL_DATE_TABS_DOMAINS, new TypeToken<ArrayList<ArrayList<String>>>() {
        }.getType(), new ArrayList<ArrayList<String>>());
    }

    public Long getPushNotificationIntervalTime() {
        // getLong returns a primitive, so the boxed result is never null.
        return config().getLong(PUSH_NOTIFICATION_INTERVAL);
    }

    public int getRateDialogInterval() {
        return (int) config().getLong(RATE_DIALOG_INTERVAL);
    }

    public HashMap<String, String> getTravelSafeBannerData() {
        // JSON object of string to string; any failure yields an empty map.
        return json(TRAVEL_SAFE_BANNER, new TypeToken<HashMap<String, String>>() {
        }.getType(), new HashMap<String, String>());
    }

    public String getUpdateAppJson() {
        return config().getString(UPDATE_APP_JSON);
    }

    public List<String> getUpiAppList() {
        return list(UPI_APP_LIST);
    }

    public boolean isApiSuccessTimeLogEnabled() {
        return config().getBoolean(API_SUCCESS_TIME_LOG);
    }

    public boolean isCfwEnabled() {
        return config().getBoolean(CFW_ENABLED);
    }

    public boolean isClevertapWhatsAppMsgEnabled() {
        return config().getBoolean(CLEVERTAP_WHATSAPP_MSG);
    }

    public boolean isDefaultNationalityEnabledFlights() {
        return config().getBoolean(DEFAULT_NATIONALITY_FLIGHTS);
    }

    public boolean isIntentBlockURL(String url) {
        return urlInList(INTENT_BLOCK_URLS, url);
    }

    /** A URL outside the app's own host and the listed organisation hosts. */
    public boolean isNonOrganisationURL(String url) {
        // A null url gives false. The app's own domain is checked by substring before the listed
        // organisation hosts are read.
        return url != null && !url.contains(CleartripUtils.getDomain()) && !urlInList(ORGANISATION_URLS, url);
    }

    public boolean isPWAExternalURL(String url) {
        return urlInList(PWA_EXTERNAL_URLS, url);
    }

    public boolean isValidDepplink(String url) {
        return urlInList(VALID_DEEPLINKS, url);
    }

    public boolean isRNHHPEnabled() {
        return config().getBoolean(RN_HHP_ENABLED);
    }

    public boolean isRNWHPEnabled() {
        return config().getBoolean(RN_WHP_ENABLED);
    }

    public boolean isRateNowDisabled() {
        return config().getBoolean(RATE_NOW_DISABLED);
    }

    public boolean isThankyouSkip() {
        return config().getBoolean(THANKYOU_SKIP);
    }

    public boolean showInterstitialBanner() {
        return config().getBoolean(SHOW_INTERSTITIAL_BANNER);
    }

    public boolean isDebugEnabledForUser(String email) {
        // Exact, case-sensitive match against whole entries of the list; a null email gives false
        // without reading the config.
        return email != null && list(DEBUG_USERS).contains(email);
    }
}
