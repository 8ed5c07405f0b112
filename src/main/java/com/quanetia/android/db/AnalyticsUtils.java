/*
 * Keeps analytics events in a local content provider and uploads them in batches. Each event row
 * is tied to a metadata row through the hash of the metadata string, and a status column records
 * its progress: 0 new, 1 being sent, 2 failed, 3 accepted by the server. Inserting an event can
 * start a send, and the send's HTTP callbacks update the row statuses. A separate cleanup call
 * deletes accepted events and any metadata rows left with no events. Two helpers also build a
 * payment-mode label for analytics and push the stored login name to CleverTap.
 */
package com.quanetia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.model.CTAnalyticsEventModel;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.PreferencesManager;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Analytics Utilities
 */

@HanselInclude
public class AnalyticsUtils {

    private static final String TAG = "EVENT_DB";

    /**
     * Row ids already placed in a send batch, so a second send does not pick them up again. It
     * lives only in memory for the process and is shared by every caller.
     */
    private static Set<String> trackTheEventUpdating = new HashSet<>();

    /**
     * Stores one event under its metadata. A new metadata string creates the parent row first. An
     * existing one reuses that parent and may start an upload.
     */
    public static void insertAnalyticsData(Context context, String metaData, String event) {

        try {

            // Parents are matched by metadata.hashCode(), so equal strings always map to the same
            // parent row. Two different strings with equal hash codes would also share one parent.
            Cursor cursor = fetchMetaDataValue(context,"hash_key = ?",new String[]{String.valueOf(metaData.hashCode())});

            if (cursor != null) {
                cursor.moveToFirst();

                // No parent matched, so this branch creates the parent and its first event without
                // trying a send.
                if (cursor.getCount() == 0) {

                    // First Insert the metadata
                    ContentValues values = new ContentValues();
                    values.put("metadata", metaData);
                    values.put("status", 0);
                    // The hash becomes the key that event rows point to through meta_data_id.
                    values.put("hash_key", metaData.hashCode());// to store it as a parent id
                    context.getContentResolver().insert(AnalyticsProvider.METADATA_URI, values);

                    // Insert the analyticsValue
                    ContentValues analyticsDataValues = new ContentValues();
                    analyticsDataValues.put("meta_data_id",metaData.hashCode());
                    analyticsDataValues.put("event", event);
                    analyticsDataValues.put("status", 0);
                    context.getContentResolver().insert(AnalyticsProvider.EVENTS_URI, analyticsDataValues);

                } else {

                    // Uses the stored key so the event links to the row that already exists.
                    String idOfUserDetails = cursor.getString(cursor.getColumnIndex("hash_key"));

                    // Insert transactionEvents
                    ContentValues analyticsDataValues = new ContentValues();
                    analyticsDataValues.put("meta_data_id", idOfUserDetails);
                    analyticsDataValues.put("event", event);
                    analyticsDataValues.put("status", 0);
                    context.getContentResolver().insert(AnalyticsProvider.EVENTS_URI, analyticsDataValues);

                    // Not forced, so the send only goes ahead when the pending count meets the
                    // batch rule checked in sendAnalyticsDataToServerV2.
                    sendAnalyticsDataToServerV2(context, false);
                }

                cursor.close();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the query throws. Otherwise the caller owns the cursor and must close it.
     * Rows are ordered by _id, so older rows come first.
     */
    public static Cursor fetchMetaDataValue(Context context,String where, String[] whereArgs) {

        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(
                    AnalyticsProvider.METADATA_URI,
                    new String[]{"_id", "metadata", "status", "hash_key"},
                    where,
                    whereArgs,
                    "_id COLLATE NOCASE ASC");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Same contract as fetchMetaDataValue, but on the events table; the caller closes the returned
     * cursor.
     */
    public static Cursor fetchAnalyticsData(Context context,String where, String[] whereArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    AnalyticsProvider.EVENTS_URI,
                    new String[]{"_id", "status", "event", "meta_data_id"},
                    where, whereArgs,
                    "_id COLLATE NOCASE ASC");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Sets one status on all listed event rows at once. If any row changed, the ids are also
     * dropped from the in-flight set.
     */
    public static void updateAnalyticsDataSent(Context context, List<String> ids, int status) {

        try {
            int row_update = 0 ;

            ContentValues values = new ContentValues();
            values.put("status", status);

            // Joins the ids into a form like "(4,7,9)". A comma is added before every id except
            // the first, found by checking whether the buffer still holds only "(".
            StringBuffer sb = new StringBuffer("(");
            for (String id:ids) {
                if (!sb.toString().equalsIgnoreCase("(")) {
                    sb.append(",");
                }
                sb.append(id);
            }
            sb.append(")");

            if (values != null) {

                // The ids are written straight into the SQL text rather than bound as arguments.
                String where = "_id IN "+sb.toString();
                row_update = context.getContentResolver().update(
                        AnalyticsProvider.EVENTS_URI, values, where, null);
                // Removing the ids here means a row set back to 0 or 2 can be picked again by a
                // later send.
                if (row_update != 0) {
                    for (String id:ids) {
                        trackTheEventUpdating.remove(id);
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            e.printStackTrace();
        }
    }

    /**
     * To delete the successfully synced transactionEvents
     * @param context
     */
    public static void deleteAnalyticsDataSent(Context context) {

        try {

            Cursor cursor = fetchAnalyticsData(context,"status = ?",new String[]{String.valueOf(3)});

            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            // Rows are deleted one at a time by _id while the cursor walks the
                            // query result.
                            String selectionString = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));

                            int delete = context.getContentResolver().delete(
                                    AnalyticsProvider.EVENTS_URI, "_id = ?",
                                    new String[]{selectionString});

                            if (delete == 0) {
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }

            // A null selection returns every metadata row.
            Cursor userDetailsCursor = fetchMetaDataValue(context,null,null);

            // Delete metadata rows that no longer have any events
            if (userDetailsCursor != null) {
                    userDetailsCursor.moveToFirst();
                    if (userDetailsCursor.getCount() > 0) {
                        do {
                            // Children are looked up through the parent's hash_key, the same value
                            // stored in each event's meta_data_id.
                            Cursor cursor1 = fetchAnalyticsData(context,"meta_data_id = ?",new String[]{userDetailsCursor.getString(userDetailsCursor.getColumnIndex("hash_key"))});
                            if (cursor1 != null && cursor1.getCount() == 0) {

                                String selectionString = String.valueOf(userDetailsCursor.getInt(userDetailsCursor.getColumnIndex("_id")));

                                int delete = context.getContentResolver().delete(
                                        AnalyticsProvider.METADATA_URI, "_id = ?",
                                        new String[]{selectionString});

                                if (delete == 0) {
                                }

                            }
                            if (cursor1 != null) {
                                cursor1.close();
                            }

                        } while (userDetailsCursor.moveToNext());
                    }
                userDetailsCursor.close();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            e.printStackTrace();
        }
    }


    /**
     * To send the analytics data to server
     * @param context
     */
    public static void sendAnalyticsDataToServerV2(final Context context, boolean isForceSyncAll) {

        try {
            // When offline, nothing is read and no status changes.
            if (CleartripUtils.CheckInternetConnection(context)){

                Cursor cursor = fetchAnalyticsData(context,"status IN (0,2)",null);
                if (cursor != null) {

                    cursor.moveToFirst();

                    // Unless forced, the send runs only when the pending count is an exact
                    // multiple of the flush size. With a size of 10, 20 pending rows send but 21
                    // do not.
                    if (cursor.getCount() > 0 && (cursor.getCount()% LocalPropertyUtil.getMaxEventCountToFlushServer() == 0 || isForceSyncAll)) {

                        final List<CTAnalyticsEventModel> analyticsEventModelList = new ArrayList<>();

                        final List<String> ids = new ArrayList<>();

                        // The first row by _id picks the parent. Pending rows of other parents are
                        // skipped and wait for a later call.
                        Cursor metaDataCursor = fetchMetaDataValue(context,"hash_key = ?",new String[]{cursor.getString(cursor.getColumnIndex("meta_data_id"))});

                        String jsonObject =  null ;

                        if (metaDataCursor != null && metaDataCursor.getCount() > 0) {

                            metaDataCursor.moveToFirst();

                            String idOfUserDetails = metaDataCursor.getString(metaDataCursor.getColumnIndex("hash_key"));

                            jsonObject = metaDataCursor.getString(metaDataCursor.getColumnIndex("metadata"));

                            do {

                                String event = cursor.getString(cursor.getColumnIndex("event"));
                                String userDetailsId = cursor.getString(cursor.getColumnIndex("meta_data_id"));
                                String rowId = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));

                                // Takes rows of the chosen parent that are not already in flight,
                                // and records each id so overlapping calls do not send it twice.
                                if (idOfUserDetails.equalsIgnoreCase(userDetailsId) && !trackTheEventUpdating.contains(rowId)) {
                                    ids.add(rowId);

                                    CTAnalyticsEventModel ctAnalyticsEventModel = CleartripSerializer.deserialize(event, CTAnalyticsEventModel.class, "logCTAnalytics");
                                    analyticsEventModelList.add(ctAnalyticsEventModel);

                                    trackTheEventUpdating.add(rowId);
                                }
                            } while (cursor.moveToNext());


                            // Marks the batch as being sent, which also clears these ids from the
                            // in-flight set.
                            updateAnalyticsDataSent(context, ids, 1);

                        }
                        if (metaDataCursor != null) {
                            metaDataCursor.close();
                        }

                        Type type = new TypeToken<HashMap<String, String>>() {
                        }.getType();
                        // The stored metadata is parsed as a string map, and the parsed events go
                        // under the "events" key of the same object.
                        HashMap<String, Object> finalObject = (HashMap<String, Object>) CleartripSerializer.deserialize(jsonObject,  type,"");

                        if (finalObject == null) {
                            // If the metadata does not parse, the rows go back to 0 and are
                            // retried on a later send.
                            updateAnalyticsDataSent(context, ids, 0);
                        } else {
                            finalObject.put("events",analyticsEventModelList);

                            post(context, ids, CleartripSerializer.serialize(finalObject,"logCTAnalytics","LogUtils"));
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Posts the JSON body asynchronously. The callbacks run later and set status 3 on success or 2
     * on failure for exactly the ids sent.
     */
    public static void post(final Context context, final List<String> ids, String jsonObject) {

        new CleartripAsyncHttpClient().post(CleartripApplication.getContext(), "app_ctanalytics",
                jsonObject, "application/json", new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        updateAnalyticsDataSent(context, ids, 3);
                    }

                    @Override
                    public void onFailure(Throwable error, String responeString) {
                        updateAnalyticsDataSent(context, ids, 2);
                    }
                });
    }


    /**
     * Payment mode to analytics value, defaulting to NA
     * @param paymentObject
     * @return
     */
    public static String getPaymentModeForAnalytics(PaymentObject paymentObject) {

        String value = "NA";

        HashMap<String,String> paymentParams = paymentObject.getRequestParams();

        if (paymentParams == null || paymentParams.isEmpty()) {
            return value;
        }

        StringBuilder prefix = new StringBuilder("");

        //IF CT wallet is checked, start with ct-wallet
        if (paymentObject.isClearTripWalletChecked()) {
            prefix.append("ct-wallet");
        }

        //IF ct-wallet was added, separate it from the next payment mode with a +
        if (prefix.length() > 1) {
            prefix.append("+");
        }

        try {
            // Only card_type codes 1, 2, 3, 4, 5 and 8 add a label. Any other value adds nothing.
            if (paymentParams.get("card_type") != null) {
                    if (paymentParams.get("card_type").equalsIgnoreCase("1")) {
                        prefix.append("card-visa");
                    } else if (paymentParams.get("card_type").equalsIgnoreCase("2")) {
                        prefix.append("card-mastercard");
                    } else if (paymentParams.get("card_type").equalsIgnoreCase("3")) {
                        prefix.append("card-amex");
                    } else if (paymentParams.get("card_type").equalsIgnoreCase("5")) {
                        prefix.append("card-maestro");
                    } else if (paymentParams.get("card_type").equalsIgnoreCase("4")) {
                        prefix.append("card-diners");
                    } else if (paymentParams.get("card_type").equalsIgnoreCase("8")) {
                        prefix.append("card-rupay");
                    }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        try {
            // The mode part is appended after any card part, so both can appear in one label. An
            // exception in either block is handled and leaves the text built so far.
            if (paymentObject.getPaymentMode() != null) {
                    if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
                        prefix.append("netbank-" + paymentObject.getIssuingBank());
                    } else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
                        // The wallet name comes from the shared preferences manager held on
                        // NewBaseActivity, not from the payment object.
                        prefix.append("wallet-" + NewBaseActivity.mPreferencesManager.getWalletModel().getValue());
                    } else if (paymentObject.getPaymentMode().equalsIgnoreCase("GV")) {
                        prefix.append("ct-giftcard");
                    }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        // Falls back to "NA" when no step appended any text.
        if (!TextUtils.isEmpty(prefix))
            value = prefix.toString();

        return value;
    }

    /**
     * Sends the stored login name to CleverTap as the profile "Email", but only while the user is
     * not logged in and the name is not empty.
     */
    public static void updateEmailToCleverTapUnsigned(Context context) {
        try {
            PreferencesManager mPreferencesManager = PreferencesManager.instance();
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
            if (!mPreferencesManager.getUserLoggedStatus()) {
                if (!TextUtils.isEmpty(mPreferencesManager.getUserNameLogin())) {
                    profileUpdate.put("Email", mPreferencesManager.getUserNameLogin());
                    CleverTapAPI.getDefaultInstance(context).pushProfile(profileUpdate);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}
