/*
 * Processes the response to a hotel static-content request for the current search location. On
 * success it stores the content in preferences and keeps a most-recent-first list of at most five
 * location keys in shared store data, mirrored by rows in a cache database. It then checks the
 * "ht" array to decide whether the content is usable. Usable content rebuilds the shared hotel
 * results; unless the handler is content-only, it then either sets the sell currency and opens
 * results for a dateless search, or sends the hotel data request. Unusable content or a request
 * failure goes through checkNotification.
 */
package com.quanetia.android.handlers;

import android.content.Intent;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class HotelsContentSearchQuickSerchHandler extends CleartripHttpResponseHandler {

    private HotelsPreferenceManager mPreferencesManager;
    private PreferencesManager mPreferencesManagerDef;
    private NewBaseActivity self;
    /**
     * On a 304 this is assigned from the cached copy and can become false; on a fresh body it is
     * only ever set to true, so it stays false when "ht" is missing, empty or unparsable.
     */
    private boolean validHotelResponse;
    private CacheDbController cacheDbController;
    /**
     * When true, a usable response only refreshes the stored content and results, with no currency
     * setup, navigation or data request.
     */
    private boolean isOnlyContentSearch;
    private HotelStoreData storeData;


    /**
     * If hotels dynamic loading is enabled, the progress dialog is hidden as soon as the handler
     * is built, before any response arrives.
     */
    public HotelsContentSearchQuickSerchHandler(NewBaseActivity mBaseActivity, boolean isOnlyContentSearch) {
        this.self = mBaseActivity;
        this.mPreferencesManager = HotelsPreferenceManager.instance(self);
        cacheDbController = new CacheDbController(self);
        storeData = HotelStoreData.getInstanceFromContext();

        mPreferencesManagerDef = PreferencesManager.instance();
        if (PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
            CleartripUtils.hideProgressDialogWithContext(self);
        }
        this.isOnlyContentSearch = isOnlyContentSearch;
    }


    @Override
    public void onSuccess(int statusCode, String responseString) {
        super.onSuccess(statusCode, responseString);
        // An aborted handler returns right after the superclass call, leaving the results,
        // preferences and cache untouched.
        if (isAbort()) {
            return;
        }
        // The shared results are replaced with an empty set before either branch, so an invalid
        // response leaves no earlier results in place.
        HotelsBaseActivity.setHotelResults(new HotelResults());
        LocationObject locationObject = mPreferencesManager.getHotelSearchCriteria().getLocationObject();
        CleartripMerchandisingUtils.callmerchandisingOffersForHotels(self, mPreferencesManager);
        // adding in cache
        String cacheKey = locationObject.getCy() + "_" + locationObject.getS() + "_" + locationObject.getC();
        // A 304 means the server sent no new body, so the copy cached under this key is read back;
        // a null or empty row makes the response invalid.
        if (statusCode == 304) {

            String response = cacheDbController.fetchValue(cacheKey);
            validHotelResponse = response != null && response.length() > 0;
            mPreferencesManager.setHotelContentResponse(response);
            CleartripHotelUtils.updateHotelStaticDataPoiAndAreas(response, HotelsBaseActivity.getHotelResults(), mPreferencesManager);
        } else {
            if (responseString != null && responseString.length() > 0) {
                mPreferencesManager.setHotelContentResponse(responseString);

                // The key list is most-recent-first and capped at five. Example: with
                // [k1,k2,k3,k4,k5] held and a new key k6 arriving, k5 is removed from the list and
                // from the database, giving [k6,k1,k2,k3,k4].
                if (!(storeData.hotelStaticContentKeys.contains(cacheKey))) {
                    if (storeData.hotelStaticContentKeys.size() == 5) {

                        String lastKey = storeData.hotelStaticContentKeys.get(4);
                        storeData.hotelStaticContentKeys.remove(4);
                        storeData.hotelStaticContentKeys.add(0, cacheKey);
                        cacheDbController.deleteValue(lastKey);
                        // Each stored row is given the time left until midnight, so cached content
                        // lasts at most until the end of the current day.
                        cacheDbController.insertValue(cacheKey, responseString, DateUtils.getTimeLeftUntilMidnightinMillis());
                    } else {

                        storeData.hotelStaticContentKeys.add(0, cacheKey);
                        cacheDbController.insertValue(cacheKey, responseString, DateUtils.getTimeLeftUntilMidnightinMillis());

                    }
                } else {
                    // A key that is already held moves to the front, and its row is deleted and
                    // re-inserted so the new body and a fresh expiry replace the old row.
                    int position = storeData.hotelStaticContentKeys.indexOf(cacheKey);
                    storeData.hotelStaticContentKeys.remove(position);
                    storeData.hotelStaticContentKeys.add(0, cacheKey);
                    cacheDbController.deleteValue(cacheKey);
                    cacheDbController.insertValue(cacheKey, responseString, DateUtils.getTimeLeftUntilMidnightinMillis());
                }

                // The body counts as usable only if it parses and has a non-empty "ht" array; a
                // parse error is passed to the shared exception handler and leaves the flag
                // unchanged.
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    if (jsonObject.has("ht")) {
                        jsonArray = jsonObject.getJSONArray("ht");
                    }

                    if (jsonArray != null && jsonArray.length() > 0) {
                        validHotelResponse = true;
                    }
                } catch (JSONException e) {
                    CleartripUtils.handleException(e);

                }
                if (validHotelResponse) {

                    HotelsBaseActivity.setHotelResults(new HotelResults());
                    CleartripHotelUtils.updateHotelStaticDataPoiAndAreas(responseString, HotelsBaseActivity.getHotelResults(), mPreferencesManager);
                }
            } else {
                // the error message is shown below, as the response is not valid

            }
        }

        // For unusable content the user is notified, and an event is logged with the search
        // criteria's string form.
        if (!validHotelResponse) {
            checkNotification();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("search_type", mPreferencesManager.getHotelSearchCriteria().toString());
            self.addEventsToLogs(LocalyticsConstants.UB_HOTEL_SEARCH_HANDLER,
                    map, self.appRestoryedBySystem);

        } else {
            boolean isDateLess = mPreferencesManager.getHotelSearchCriteria().isDatelessSearch();
            if (!isOnlyContentSearch) {
                // Only a dateless search that did not start from a deep link takes the
                // currency-then-results path; dated or deep-link searches go on to the data
                // request using the shared hotel HTTP client.
                if (isDateLess && !storeData.initiatedFromDeepLink) {
                    String currency = null;
                    // If the selected country's domain differs from this string, the first
                    // currency listed for that country is used; otherwise INR is used.
                    if (!"www.quanetia.com".equalsIgnoreCase(CommonStoreData.getInstance().countryObject.get(mPreferencesManagerDef.getCountryPreference()).getDomain())) {

                        currency = CommonStoreData.getInstance().countryObject.get(mPreferencesManagerDef.getCountryPreference()).getCurrency().get(0);

                    } else {
                        currency = "INR";
                    }
                    mPreferencesManagerDef.setSellCurrency(currency);
                    CleartripUtils.getCurrencyJson(self, mPreferencesManagerDef);
                    gotoHotelResults();
                } else {
                    CleartripHotelUtils.sendDataRequest(mPreferencesManager.getHotelSearchCriteria(), self,
                            HotelsBaseActivity.mHotelAsyncHttpClient);
                }

            }

        }

    }

    /**
     * With a connection, the services-not-available screen opens. Without one, the no-internet
     * screen opens after the progress dialog is hidden, unless dynamic loading is on; in that case
     * the hotels observer is set to true instead.
     */
    private void checkNotification() {
        if (CleartripUtils.CheckInternetConnection(self)) {
            Intent servicesNotAvailable = new Intent(self, NotificationActivity.class);
            servicesNotAvailable.putExtra("notifications",
                    NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
            self.startActivity(servicesNotAvailable);
        } else {
            if (!PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
                Intent NoInternet = new Intent(self, NotificationActivity.class);
                NoInternet.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                CleartripUtils.hideProgressDialog(self);
                self.startActivity(NoInternet);
            } else {
                CleartripApplication.getInstance().getHotelsObserver().setValue(true);
            }

        }
    }

    /**
     * Fetches the currency JSON. On success it stores the body from its first "{" onward; on
     * failure it stores a default that lists only the Indian Rupee at rate 1.0, then goes to the
     * results.
     */
    private void getCurrencyJson() {

        String url = CleartripUtils.getCurrencyJSONPath();
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

        client.getWithoutApiConfig(CleartripApplication.getContext(), url, "getCurrencyJson", new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String currencyJSONString = response.substring(response.indexOf("{"));
                mPreferencesManagerDef.setCurrencyJSONString(currencyJSONString);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                String currencyJSONString = "{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}";
                mPreferencesManagerDef.setCurrencyJSONString(currencyJSONString);
                gotoHotelResults();
            }
        });

    }

    /**
     * Does nothing for a dated search. For a dateless one it either signals in-place loading
     * through loadResults or opens the results screen with request code 159, depending on dynamic
     * loading.
     */
    private void gotoHotelResults() {
        boolean isDateLess = mPreferencesManager.getHotelSearchCriteria().isDatelessSearch();
        if (isDateLess) {
            if (PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
                loadResults();
            } else {
                Intent hotelsIntent = new Intent(self, HotelsSearchResultsActivity.class);

                self.startActivityForResult(hotelsIntent, 159);
            }
        }
    }

    /**
     * After a non-aborted failure the progress dialog is hidden before checkNotification picks the
     * screen or observer update.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);

        if (isAbort()) {
            return;
        }

        CleartripUtils.hideProgressDialog(self);
        checkNotification();
    }

    /**
     * Sets the hotels observer to false; checkNotification sets the same observer to true when
     * offline with dynamic loading on.
     */
    public void loadResults() {
        CleartripApplication.getInstance().getHotelsObserver().setValue(false);

    }

    /**
     * Formats the current moment with the "yyyy-MM-dd HH:mm:ss" pattern in the default locale.
     */
    private String getDateTime() {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                .getDefault());
        return sdf.format(new Date());
    }
}
