/*
 * Groups event listings by category for a grid and starts event-detail network requests for the
 * local events screens. Every public static method first asks HanselCrashReporter for a patch
 * matching its name and parameter types; when one exists, the patch runs with the same arguments
 * and the rest of the body is skipped. getGridEventList fills a caller-supplied category list and
 * returns a map from category name to events, with CATEGORY_ALL holding every event. The three
 * detail-call methods show a progress dialog, build query parameters through LocalUtils, and pass
 * the asynchronous response to an LclEventDetailsHandler.
 */
package com.quanetia.android.local.events;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.model.srp.LclCollectionCategories;
import com.quanetia.android.local.events.handlers.LclEventDetailsHandler;
import com.quanetia.android.local.events.model.LclCollectionsEvent;
import com.quanetia.android.local.events.model.LclEventsApiModel;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclEventsUtils {

    /**
     * Appends to categoryList without clearing it, so calling twice with the same list duplicates
     * entries. Example: API categories {5:"Music", 7:""} and an event tagged [5, 7, 9] give
     * categoryList [All, Music] and map {All:[event], Music:[event]}. Id 7 is dropped because its
     * name is empty, and id 9 is unknown.
     */
    public static HashMap<String, ArrayList<LclCollectionsEvent>> getGridEventList(LclEventsApiModel eventsApiModel, ArrayList<LclCollectionCategories> categoryList) {
        // The lookup key is the class, method name and erased parameter classes, so
        // ArrayList.class stands for the generic list parameter.
        Patch patch = HanselCrashReporter.getPatch(LclEventsUtils.class, "getGridEventList", LclEventsApiModel.class, ArrayList.class);
        if (patch != null) {
            return (HashMap<String, ArrayList<LclCollectionsEvent>>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclEventsUtils.class).setArguments(new Object[]{eventsApiModel, categoryList})
                    .toPatchJoinPoint());
        }

        HashMap<String, ArrayList<LclCollectionsEvent>> tempMap = new HashMap<>();
        HashMap<Long, String> categoryMap = new HashMap<>();
        // The synthetic "All" entry is listed first and gets id 1, but it is never put into
        // categoryMap, so an API category with id 1 still maps to its own name.
        LclCollectionCategories catAll = new LclCollectionCategories();
        catAll.setName(CATEGORY_ALL);
        catAll.setId(1L);
        categoryList.add(catAll);

        // Created up front so the unconditional get on CATEGORY_ALL inside the event loop never
        // returns null.
        tempMap.put(CATEGORY_ALL, new ArrayList<LclCollectionsEvent>());

        for (LclCollectionCategories m : eventsApiModel.getCategories()) {
            // Categories with a null or empty name are excluded from both the list and the lookup,
            // so events tagged only with them appear just under CATEGORY_ALL. If two categories
            // share an id, the later name wins in the lookup, but both are listed.
            if (!TextUtils.isEmpty(m.getName())) {
                categoryMap.put(m.getId(), m.getName());
                categoryList.add(m);
            }
        }

        for (LclCollectionsEvent ce : eventsApiModel.getEvents()) {
            long[] categories = ce.getCategories();
            // An event that repeats a category id, or whose ids map to the same name, is added to
            // that name's list once per matching id.
            for (long c : categories) {
                if (categoryMap.containsKey(c)) {
                    String category = categoryMap.get(c);
                    // Lists are created lazily, so a listed category with no events has no key in
                    // the returned map.
                    if (tempMap.containsKey(category)) {
                        tempMap.get(category).add(ce);
                    } else {
                        ArrayList<LclCollectionsEvent> list = new ArrayList<LclCollectionsEvent>();
                        list.add(ce);
                        tempMap.put(category, list);
                    }
                }
            }
            tempMap.get(CATEGORY_ALL).add(ce);
        }

        return tempMap;
    }

    public static void makeEventDetailApiCall(Context context, int eventId) {
        Patch patch = HanselCrashReporter.getPatch(LclEventsUtils.class, "makeEventDetailApiCall", Context.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclEventsUtils.class)
                    .setArguments(new Object[]{context, eventId}).toPatchJoinPoint());
            return;
        }

        // Trace start is wrapped so that a failure there is reported but does not stop the detail
        // request.
        try {
            if (context instanceof NewBaseActivity) {
                ((NewBaseActivity) context).startTrace("events_details");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        // Dereferences context for the string, so context must be non-null from this point on.
        CleartripUtils.showProgressDialog(context, context.getString(R.string.progress_bar_details_events));
        HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
        params.put("id", String.valueOf(eventId));
        try {
            // putAll runs after "id" is set, so a clicked-model entry keyed "id" would replace
            // eventId in the request. A failure here still lets the request go out with the
            // country, currency and id parameters.
            params.putAll(LocalUtils.getCollectionClickedModel());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        CleartripAsyncHttpClient localClient = new CleartripAsyncHttpClient();
        localClient.get(context, "lcl_event_details", params, new LclEventDetailsHandler(context));
    }

    /**
     * Same request as the two-argument overload; the only difference is that rank, searchId and
     * searchType are handed to the response handler.
     */
    public static void makeEventDetailApiCall(Context context, int eventId, int rank, String searchId, String searchType) {
        Patch patch = HanselCrashReporter.getPatch(LclEventsUtils.class, "makeEventDetailApiCall", Context.class, int.class, int.class, String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclEventsUtils.class)
                    .setArguments(new Object[]{context, eventId, rank, searchId, searchType}).toPatchJoinPoint());
            return;
        }

        try {
            if (context instanceof NewBaseActivity) {
                ((NewBaseActivity) context).startTrace("events_details");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        CleartripUtils.showProgressDialog(context, context.getString(R.string.progress_bar_details_events));
        HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
        params.put("id", String.valueOf(eventId));
        try {
            params.putAll(LocalUtils.getCollectionClickedModel());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        CleartripAsyncHttpClient localClient = new CleartripAsyncHttpClient();
        localClient.get(context, "lcl_event_details", params, new LclEventDetailsHandler(context, rank, searchId, searchType));
    }

    /**
     * Uses the caller's endpoint and callback URL instead of "lcl_event_details". It adds no id
     * parameter and starts no trace.
     */
    public static void makeEventDetailApiCallWithCallback(Context context, String eventDtlApi, String callbackUrl, IStatusListener statusListener) {
        Patch patch = HanselCrashReporter.getPatch(LclEventsUtils.class, "makeEventDetailApiCallWithCallback", Context.class, String.class, String.class, IStatusListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclEventsUtils.class)
                    .setArguments(new Object[]{context, eventDtlApi, callbackUrl, statusListener}).toPatchJoinPoint());
            return;
        }

        CleartripUtils.showProgressDialog(context, context.getString(R.string.progress_bar_details_events));
        HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
        try {
            params.putAll(LocalUtils.getCollectionClickedModel());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        // The handler gets the endpoint and listener so the result can be reported back to
        // statusListener.
        client.getWithCallBackUrl(context, eventDtlApi, null, params, callbackUrl,
                new LclEventDetailsHandler(context, eventDtlApi, statusListener));

    }

    /**
     * Used both as the synthetic category's name and as the map key holding every event. Events in
     * an API category literally named "All" are therefore added to that list a second time.
     */
    public static final String CATEGORY_ALL = "All";

    //region printMap

    // Does nothing unless a runtime patch is installed.
    public static void printMap(String p) {
        Patch patch = HanselCrashReporter.getPatch(LclEventsUtils.class, "printMap", String.class);
        if (patch != null) {
            // Any value the patch returns is discarded, since the method is void.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclEventsUtils.class).setArguments(new Object[]{p})
                    .toPatchJoinPoint());
        }
    }

    // Does nothing unless a runtime patch is installed.
    public static void printMap(String eventId, ArrayMap<String, Object> map) {
        Patch patch = HanselCrashReporter.getPatch(LclEventsUtils.class, "printMap", String.class, ArrayMap.class);
        if (patch != null) {
            // The eventId and map are passed to the patch exactly as given, with no null check.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclEventsUtils.class)
                    .setArguments(new Object[]{eventId, map}).toPatchJoinPoint());
        }
    }
    //endregion

}
