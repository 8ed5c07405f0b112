/*
 * Handles the server response to a multicity flight search and moves the user on to the results
 * screen. On success it stores the raw body, deserializes it, and saves the display and sell
 * currencies. If the response names a currency JSON path, it downloads that file first; otherwise
 * it goes straight to the results. Shared state passes through the preferences singleton: the
 * result JSON, the currency path and the currency list. Every method first looks up a remote patch
 * and, if one exists, runs it instead of its own body.
 */
package com.quanetia.android.activity.flights.multicity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightsMulticitySrpHandler extends CleartripHttpResponseHandler {
	/**
	 * Preferences singleton that carries state between this handler and the results screens: the
	 * raw search JSON, the currencies, and the cached currency path and list.
	 */
	protected PreferencesManager mPreferencesManager = PreferencesManager.instance();
	/**
	 * Activity used as the context for the progress dialog, the currency request and starting the
	 * results activity.
	 */
	protected NewBaseActivity self;
	public FlightsMulticitySrpHandler(NewBaseActivity self) {
		this.self = self;
	}

	@Override
	public void onSuccess(String content) {
        // When a remote patch is registered for this method, it replaces the whole body below,
        // including the super call.
        Patch patch = HanselCrashReporter.getPatch(FlightsMulticitySrpHandler.class, "onSuccess", String.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{content}).toPatchJoinPoint());
        } else {
            super.onSuccess(content);

            // The dialog is hidden before the abort and empty checks, so it is dismissed even when
            // nothing else happens.
            CleartripUtils.hideProgressDialog(self);

            // An aborted request or an empty body returns here without saving anything or
            // navigating.
            if(isAbort() || content == null || content.length() <= 0){
                return ;
            }

            // The raw body is saved before parsing, so it stays stored even if deserialization
            // throws below.
            mPreferencesManager.setEvalJSONString(content);

            try {
                FlightJson flightJson = CleartripSerializer.deserialize(
                        content, FlightJson.class, "FlightSearchResultHandler");
                // A response that parses to nothing usable still opens the results screen, which
                // then has only the stored raw string.
                if(flightJson == null || flightJson.getJsons() == null){
                    gotoFlightsResultsLayout();
                    return;
                }
                FlightJson.Jsons jsons = flightJson.getJsons();
                if (jsons != null && jsons.getSearchType() != null) {
                    FlightJson.SearchType searchType = jsons.getSearchType();
                    String dispCurText = searchType.getDisplayCurrencyText();
                    if (!TextUtils.isEmpty(dispCurText)) {
                        mPreferencesManager.setDisplayCurrencyText(dispCurText);
                    }

                    // A missing or empty sell currency falls back to "INR", so the preference is
                    // overwritten on every parsed response.
                    String mSellCurr = searchType.getSellCurr();
                    if (!TextUtils.isEmpty(mSellCurr)) {
                        mPreferencesManager.setSellCurrency(mSellCurr);
                    } else {
                        mPreferencesManager.setSellCurrency("INR");
                    }

                    String currJsonPath = searchType.getCurrJsonPath();
                    if (!TextUtils.isEmpty(currJsonPath)) {
                        // From here on, navigation happens inside getCurrencyJson or its network
                        // callbacks, not in this method.
                        getCurrencyJson(currJsonPath);
                    } else {
                        gotoFlightsResultsLayout();
                    }
                } else {
                    gotoFlightsResultsLayout();
                }
			} catch (Exception e) {
				// Any exception from parsing or the steps after it ends in the service check, and
				// no results screen is opened.
				CleartripUtils.handleException(e);
				checkServiceAvailable(self);
			}
        }

	}


	/**
	 * Loads the currency list for the given path, or skips the request when that path is already
	 * cached, and then opens the results. The comparison ignores case: a stored "/c.json" and a
	 * new "/C.JSON" cause no request. An empty stored path always causes a download.
	 */
	private void getCurrencyJson(String currJsonPath) {
        Patch patch = HanselCrashReporter.getPatch(FlightsMulticitySrpHandler.class, "getCurrencyJson", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{currJsonPath}).toPatchJoinPoint());
        } else {
            String lastPath = mPreferencesManager.getCurrencyJSONPath();
            if (!lastPath.isEmpty() && lastPath.equalsIgnoreCase(currJsonPath)) {
                gotoFlightsResultsLayout();
            } else {
                // The path is stored before the request is sent. Both fallback branches reset it
                // to "" so that the next search downloads the list again.
                mPreferencesManager.setCurrencyJSONPath(currJsonPath);
                CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                // The host is chosen from the user's country preference, and the path from the
                // search response is appended to it.
                String url = "https://" + CleartripUtils.getDynamicUrl(mPreferencesManager.getCountryPreference(), self) + currJsonPath;

                client.getWithoutApiConfig(self, url, "getCurrencyJson", new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The patch lookup uses this.getClass(), which is the anonymous handler
                        // class, not the outer class.
                        Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onSuccess", int.class, String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{statusCode, content}).toPatchJoinPoint());
                        } else {
                            super.onSuccess(statusCode, content);
                            // The body is cut from its first '{' to drop any prefix before the
                            // JSON object, e.g. "abc{\"all\":[]}" is stored as "{\"all\":[]}". An
                            // empty or null body gives -1.
                            int index = (!TextUtils.isEmpty(content)) ? content.indexOf("{") : -1;
                            if (index > -1) {
                                String res = content.substring(index);
                                mPreferencesManager.setCurrencyJSONString(res);
                                gotoFlightsResultsLayout();

                            } else {
                                // Fall back to a rupee-only currency list
                                mPreferencesManager.setCurrencyJSONPath("");
                                mPreferencesManager.setCurrencyJSONString("{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}");

                                // A user who prefers a currency other than INR cannot be served by
                                // the rupee-only list, so the service check runs instead of
                                // navigation.
                                if (!mPreferencesManager.getCurrencyPreference().equalsIgnoreCase("INR")) {
                                    checkServiceAvailable(self);
                                } else {
                                    gotoFlightsResultsLayout();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String content) {
                        Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onFailure", Throwable.class, String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{t, content}).toPatchJoinPoint());
                        } else {
                            super.onFailure(t, content);
                            // A failed request uses the same fallback as a success whose body has
                            // no '{'.
                            mPreferencesManager.setCurrencyJSONPath("");
                            mPreferencesManager.setCurrencyJSONString("{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}");

                            if (!mPreferencesManager.getCurrencyPreference().equalsIgnoreCase("INR")) {
                                checkServiceAvailable(self);
                            } else {
                                gotoFlightsResultsLayout();
                            }
                        }
                    };
                });
            }
        }
    }

	/**
	 * Opens the results screen that fits the saved search criteria, adds the search to the recent
	 * list and logs a search analytics event.
	 */
	public void gotoFlightsResultsLayout() {
        Patch patch = HanselCrashReporter.getPatch(FlightsMulticitySrpHandler.class, "gotoFlightsResultsLayout", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            MulticitySearchcriteria searchCriteria = FlightPrefManager.getInstance().getSearchCriteria();
            // When the criteria are international, the international results activity is chosen;
            // otherwise the JSON results activity is started.
            boolean isMulticity = searchCriteria.isInternational();
            Intent intent = isMulticity ? new Intent(self, InternationalFlightsMulticityResultsActivity.class) : new Intent(self, FlightsMulticityJsonV2ResultsActivity.class);
            self.startActivity(intent);

            // save search to recent list
            FlightPrefManager.updateMulRecentList(searchCriteria);

            // The analytics parameters come from the first leg only. The criteria list must be
            // non-empty, or get(0) throws.
            Bundle params = CleartripFlightUtils.getFacebookLoggingDefaultBundle(searchCriteria.getList().get(0));
            CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_search", params);
        }
	}

	/**
	 * Handles a failed search request. It hides the dialog and, unless the request was aborted,
	 * runs the service-availability check.
	 */
	@Override
	public void onFailure(Throwable error, String content) {
        Patch patch = HanselCrashReporter.getPatch(FlightsMulticitySrpHandler.class, "onFailure", Throwable.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
        } else {
            super.onFailure(error, content);
            CleartripUtils.hideProgressDialog(self);
            // An aborted request only hides the dialog and does nothing else.
            if (!isAbort()) {
                checkServiceAvailable(self);
            }
        }
	}
}
