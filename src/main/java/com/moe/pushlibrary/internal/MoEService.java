/*
 * Runs a bound Android service that takes numbered requests through a Messenger and hands each one
 * to a background task. The tasks track events, activity starts and stops, and notification and
 * inbox clicks, and they fetch, compose and display in-app messages, set geofences and store the
 * geo flag on device add. onBind hands out the Messenger's binder, and ServiceHandler forwards
 * each Message to handleTask. handleTask switches on msg.what, picks one of the
 * BackgroundTask.Callback fields and starts it with msg.obj as input and the application context.
 * handleTask and the callbacks share the flags serverSyncInProgress and inAppCheckInProgress,
 * which keep syncs and general in-app checks from overlapping, and the static gaidCheckNeeded,
 * which limits advertising-id checks. When the last activity stops, resetActivityState resets this
 * state.
 */
package com.moe.pushlibrary.internal;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.GeoLocation;
import com.moe.pushlibrary.models.InAppMessage;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdInfo;
import unnamed.BackgroundTask;
import unnamed.DataManager;
import unnamed.DbContract;
import unnamed.GaidManager;
import unnamed.GeoUtils;
import unnamed.GeofenceManager;
import unnamed.InAppController;
import unnamed.MoEUtils;
import unnamed.PrefsManager;
import unnamed.SessionManager;
import unnamed.Utils;
import unnamed.ViewComposer;

/**
 * Service for handling tasks that might be time consuming or need io access.
 */
public class MoEService extends Service {
    /**
     * Read once when the class loads. Every debug log is gated on it, but the Log.e calls outside
     * syncGaidAndLat and the unknown-message log in handleTask always print.
     */
    private static boolean debugEnabled = Utils.isDebug();
    /**
     * Public static counter that this class never reads; the activity counts logged and checked
     * here come from MoEUtils.getActivityCount instead.
     */
    public static int activityCount = 0;
    /**
     * To check if GAID in preferences is older than the GAID in device
     */
    static boolean gaidCheckNeeded = true;
    /**
     * Service state data
     */
    private String currentActivityName = null;
    /**
     * Check if a server sync is in progress
     */
    private volatile boolean serverSyncInProgress = false;
    /**
     * Check if in app check is in progress
     */
    private boolean inAppCheckInProgress = false;
    /**
     * Message handler for background code
     */
    final Messenger messenger = new Messenger(new ServiceHandler(this));

    /**
     * Task for syncing in app messages
     */
    BackgroundTask.Callback<Void, Void> serverSyncTask = new BackgroundTask.Callback<Void, Void>() {
        @Override
        public Void run(Context context, Void input) {
            InAppController.getInstance().syncInApps(context);
            // The flag is cleared inside run only after syncInApps returns, so a case 5 request in
            // the meantime is rejected and a case 11 request without arg1 equal to 1 starts no
            // check.
            serverSyncInProgress = false;
            return null;
        }

        // Nothing is left to do here; run has already cleared the sync flag.
        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    /**
     * Gets the next general in-app message to display
     */
    BackgroundTask.Callback<Void, InAppMessage> checkInAppTask = new BackgroundTask.Callback<Void, InAppMessage>() {
        // Fetches a GENERAL in-app with no event filter and composes its view against the
        // controller's current activity inside run, so onComplete only has to display the prepared
        // view.
        @Override
        public InAppMessage run(Context context, Void input) {
            if (debugEnabled) {
                Log.d(MoEUtils.TAG, "InAppManager: fetchOrShowInApps: InAppMessage checking for inapps");
            }
            InAppMessage inAppMessage = InAppController.getInstance()
                    .fetchInApp(null, InAppMessage.TYPE.GENERAL, context);
            // When no general in-app qualifies, null is returned and no view is composed.
            if (inAppMessage != null) {
                inAppMessage.theComposedView = ViewComposer.getInstance(context).compose(InAppController.getInstance().getCurrentActivity(), inAppMessage);
            }
            return inAppMessage;
        }

        @Override
        public void onComplete(Context context, InAppMessage composedView) {

            // A null result means nothing to show, but the flag below is still cleared so later
            // case 11 requests are not blocked.
            if (composedView != null) {

                // The third argument is false here as for every fresh display; only the
                // orientation-change task passes true.
                InAppController.getInstance().display(composedView.theComposedView, composedView, false);
            }
            inAppCheckInProgress = false;
        }
    };

    /**
     * Gets the next self handled in-app message to display
     */
    BackgroundTask.Callback<Void, InAppMessage> selfHandledInAppTask = new BackgroundTask.Callback<Void, InAppMessage>() {
        // Only fetches the SELF_HANDLED message and composes no view, since the app's
        // SelfHandledCallback is given the message. This task leaves inAppCheckInProgress alone;
        // checkInAppTask, started next to it, clears that flag.
        @Override
        public InAppMessage run(Context context, Void input) {
            InAppMessage inAppMessage = InAppController.getInstance()
                    .fetchInApp(null, InAppMessage.TYPE.SELF_HANDLED, context);
            return inAppMessage;
        }

        @Override
        public void onComplete(Context context, InAppMessage inAppMessage) {
            InAppController.SelfHandledCallback shc = InAppController.getInstance()
                    .getSelfHandledCallback();
            // All three must hold: a message was found, the app registered a callback, and that
            // callback accepts this message; otherwise nothing is handed to the controller.
            if (inAppMessage != null && shc != null &&
                    shc.shouldShow(inAppMessage)) {
                InAppController.getInstance().handleSelfHandled(context, inAppMessage);
            }
        }
    };

    /**
     * Events are saved to storage for transfer to server
     */
    BackgroundTask.Callback<Event, Void> trackEventTask = new BackgroundTask.Callback<Event, Void>() {
        @Override
        public Void run(Context context, Event event) {
            // The event is persisted first, so a stored unique-id attribute is already saved
            // before the interaction check below runs.
            DataManager.getInstance(context).trackEvent(event, context);
            // Calling interactionDataTask.run directly, not through a BackgroundTask, performs
            // only its run half: the install referrer is recorded and isSyncRequired is evaluated,
            // but the result is discarded and onComplete's flush does not happen on this path.
            if (event.details.contains("USER_ATTRIBUTE_UNIQUE_ID"))
                interactionDataTask.run(context, null);
            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    /**
     * Track the activity to maintain session details
     */
    BackgroundTask.Callback<String, Void> activityStartTask = new BackgroundTask.Callback<String, Void>() {
        @Override
        public Void run(Context context, String activityname) {
            // A null or empty name skips the start event but does not stop the advertising-id
            // check below.
            if (!TextUtils.isEmpty(activityname))
                trackActivityState("EVENT_ACTION_ACTIVITY_START", activityname, context);
            // gaidCheckNeeded starts true, so the first start after the class loads runs this
            // block; syncGaidAndLat clears it and may set it back, and resetActivityState sets it
            // true when the last activity stops.
            if (gaidCheckNeeded) {
                DataManager.getInstance(context).onActivityStart(context);
                syncGaidAndLat(context);
                // The install referrer is sent once as a user attribute and then cleared, so a
                // later start or interaction check finds it empty and sends nothing.
                String installReferrer = Utils.getInstallReferrer(context);
                if (!TextUtils.isEmpty(installReferrer)) {
                    setUserAttribute("INSTALL_REFERRER_MOE", installReferrer, context);
                    Utils.clearInstallReferrer(context);
                }
            } else {
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:callbackActivityStart--> No Need to " +
                            "check GAID");
            }
            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    /**
     * Track the activity to maintain session details
     */
    BackgroundTask.Callback<String, Void> activityStopTask = new BackgroundTask.Callback<String, Void>() {
        @Override
        public Void run(Context context, String activityname) {
            // The stop event is stored before the count check, so the last activity's stop is part
            // of the session flushed below.
            trackActivityState("EVENT_ACTION_ACTIVITY_STOP", activityname, context);
            // At zero, three steps follow in this order: the run half of the interaction check
            // records any referrer, the session is flushed, and the service state is reset.
            if (MoEUtils.getActivityCount() == 0) {
                interactionDataTask.run(context, null);
                SessionManager.flushSession(context);
                resetActivityState();
            }
            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    /**
     * Check if an interaction data needs to be send to server.
     */
    BackgroundTask.Callback<Void, Boolean> interactionDataTask = new BackgroundTask.Callback<Void, Boolean>() {
        @Override
        public Boolean run(Context context, Void input) {
            // Records any pending install referrer as a user attribute, then returns
            // SessionManager's verdict on whether a sync is due as the task's output.
            String installReferrer = Utils.getInstallReferrer(context);
            if (!TextUtils.isEmpty(installReferrer)) {
                setUserAttribute("INSTALL_REFERRER_MOE", installReferrer, context);
                Utils.clearInstallReferrer(context);
            }
            return SessionManager.isSyncRequired(context);
        }

        @Override
        public void onComplete(Context context, Boolean outputData) {
            // Only a TRUE result flushes; null or FALSE leaves the session untouched.
            if (outputData != null && outputData == Boolean.TRUE) {
                SessionManager.flushSession(context);
            }
        }
    };

    /**
     * Track the notification click
     */
    BackgroundTask.Callback<Long, Void> notificationClickTask = new BackgroundTask.Callback<Long, Void>() {
        @Override
        public Void run(Context context, Long id) {
            // id is the long that case 9 parsed from the message text; storing the click is left
            // to DataManager.
            DataManager.getInstance(context).trackNotificationClick(id, context);
            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    /**
     * Stores whether geo is enabled on device add
     */
    BackgroundTask.Callback<Void, Boolean> deviceAddTask = new BackgroundTask.Callback<Void, Boolean>() {
        @Override
        public Boolean run(Context context, Void input) {
            // If geo is enabled on the device, the flag is stored as true and location status 1 is
            // set through GaidManager; otherwise run returns false and onComplete stores false.
            Boolean newGeo = false;
            if (GeoUtils.isGeoEnabled(context)) {
                PrefsManager.getInstance().setGeoEnabled(context, true);
                GaidManager.setLocationStatus(context, 1);
                newGeo = true;
            }
            return newGeo;
        }

        @Override
        public void onComplete(Context context, Boolean input) {
            // Null is handled like false, so a missing result also leaves geo marked disabled.
            if (input == null || input == Boolean.FALSE)
                PrefsManager.getInstance().setGeoEnabled(context, false);
        }
    };
    /**
     * Set new Geofences
     */
    BackgroundTask.Callback<GeoLocation, Void> geoFenceTask = new BackgroundTask.Callback<GeoLocation, Void>() {
        @Override
        public Void run(Context context, GeoLocation input) {


            // Geofences are fetched only when none are stored. They are set around a supplied
            // location, or else from the stored location only when no geo location is saved. Once
            // both exist, repeated syncs do nothing here.
            if (!PrefsManager.getInstance().hasGeofences()) {

                // If there is no handler, no geofences are fetched, but the location step below
                // still runs.
                GeofenceManager.Handler geofenceHandler = GeofenceManager.getInstance()
                        .getHandler(context);
                if (geofenceHandler != null)
                    geofenceHandler.fetchGeofences(context);

            }

            // Example: case 5 passes null, so once a location is saved nothing is set, while case
            // 12 passes a GeoLocation that is always used. With null input and no saved location,
            // the stored location is read through the service's application context, not the
            // context argument.
            if (input != null || !PrefsManager.getInstance().hasGeoLocation()) {
                GeoUtils.setGeoFences(context, input != null ? input : PrefsManager.getInstance().getStoredLocation(getApplicationContext()));
            }
            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    /**
     * Track the inbox item click
     */
    BackgroundTask.Callback<String, Void> inboxItemClickTask = new BackgroundTask.Callback<String, Void>() {
        @Override
        public Void run(Context context, String inboxData) {

            try {
                // inboxData must be a JSON object string holding gcm_campaign_id and _id.
                // Malformed JSON or a missing key throws JSONException into the catch below, which
                // skips every step after the failing line.
                JSONObject messageData = new JSONObject(inboxData);


                JSONObject eventData = new JSONObject();
                eventData.put("gcm_campaign_id", messageData.getString("gcm_campaign_id"));
                trackEvent("EVENT_ACTION_INBOX_LIST_ITEM_CLICK", eventData, context);

                String messageId = messageData.getString("_id");
                // The click is recorded in two places: through DataManager by numeric id, and as
                // msgclicked set to 1 on the inbox row whose content URI path ends in the same id
                // text.
                DataManager.getInstance(context).markInboxItemClicked(Long.parseLong(messageId), context);
                ContentValues values = new ContentValues();
                values.put("msgclicked", 1);
                // Both where arguments are null, so only the row addressed by the appended id path
                // is targeted.
                context.getContentResolver().update(DbContract.InboxEntry.getContentUri(context).buildUpon().appendPath(messageId).build(), values, null, null);
            } catch (JSONException e) {
                Log.e(MoEUtils.TAG, "MoEService: callbackInboxItemClicked --> Could not read from payload", e);
            }

            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    /**
     * Gets the next auto trigger event in-app message to display
     */
    BackgroundTask.Callback<Event, InAppMessage> autoTriggerEventTask = new BackgroundTask.Callback<Event, InAppMessage>() {
        @Override
        public InAppMessage run(Context context, Event event) {
            // GeoUtils picks the in-app tied to this event, if any, and returns null when there is
            // none.
            InAppMessage inAppMessage = GeoUtils.getInAppFromEvent(context, event);

            if (inAppMessage != null) {

                // Self-handled messages go to the app's callback right here in run and get no
                // composed view. Every non-null message of either kind is still returned and
                // reaches the display call in onComplete.
                if (inAppMessage.getAlignType().equals("self_handled")) {
                    InAppController.SelfHandledCallback shc = InAppController.getInstance().getSelfHandledCallback();
                    if (inAppMessage != null && shc != null &&
                            shc.shouldShow(inAppMessage)) {
                        InAppController.getInstance().handleSelfHandled(context, inAppMessage);
                    }

                } else {
                    inAppMessage.theComposedView = ViewComposer.getInstance(context).compose(InAppController.getInstance().getCurrentActivity(), inAppMessage);

                }
            }

            return inAppMessage;
        }

        @Override
        public void onComplete(Context context, InAppMessage inAppMessage) {

            if (inAppMessage != null) {
                InAppController.getInstance().display(inAppMessage.theComposedView, inAppMessage, false);
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:callbackAutoTriggerEvent--> Sending in app to Controller for showing");
            }
        }
    };

    BackgroundTask.Callback<InAppMessage, Void> inAppShownTask = new BackgroundTask.Callback<InAppMessage, Void>() {
        @Override
        public Void run(Context context, InAppMessage inAppMessage) {
            // Records the show time for the campaign and clears its stored copy by campaign id
            // before showNext is called. In that order the cleared campaign is already gone from
            // DataManager when the controller moves on.
            DataManager.getInstance(context).recordInAppShown(inAppMessage.rules.campaignId, System.currentTimeMillis());
            DataManager.getInstance(context).clearInApp(inAppMessage.rules.campaignId);
            InAppController.getInstance().showNext(context);
            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    BackgroundTask.Callback<InAppMessage, Void> inAppClickedTask = new BackgroundTask.Callback<InAppMessage, Void>() {
        @Override
        public Void run(Context context, InAppMessage inAppMessage) {
            // Marks the campaign clicked by rules.campaignId, so case 14 must carry a non-null
            // InAppMessage whose rules are set.
            DataManager.getInstance(context).markInAppClicked(inAppMessage.rules.campaignId);
            return null;
        }

        @Override
        public void onComplete(Context context, Void input) {
        }
    };

    BackgroundTask.Callback<String, InAppMessage> linkedInAppTask = new BackgroundTask.Callback<String, InAppMessage>() {
        @Override
        public InAppMessage run(Context context, String campaignId) {
            // Looks up the in-app linked to the given campaign id and composes it the same way as
            // the general check, but neither reads nor clears inAppCheckInProgress.
            InAppMessage inAppMessage = InAppController.getInstance().fetchLinkedInApp(context, campaignId);
            if (inAppMessage != null) {
                inAppMessage.theComposedView = ViewComposer.getInstance(context).compose(InAppController.getInstance().getCurrentActivity(), inAppMessage);
            }
            return inAppMessage;
        }

        @Override
        public void onComplete(Context context, InAppMessage inAppMessage) {
            if (inAppMessage != null) {
                InAppController.getInstance().display(inAppMessage.theComposedView, inAppMessage, false);
            }
        }
    };

    BackgroundTask.Callback<InAppMessage, InAppMessage> orientationChangeTask = new BackgroundTask.Callback<InAppMessage, InAppMessage>() {
        @Override
        public InAppMessage run(Context context, InAppMessage inAppMessage) {
            // Recomposes an already known message against the controller's current activity,
            // because Android usually recreates the activity on rotation and the old view belongs
            // to the previous one.
            if (debugEnabled) {
                Log.d(MoEUtils.TAG, "InAppManager: callbackShowInApp: show inapp on " +
                        "orientation change");
            }
            if (inAppMessage != null) {
                inAppMessage.theComposedView = ViewComposer.getInstance(context).compose(InAppController.getInstance().getCurrentActivity(), inAppMessage);
            }
            return inAppMessage;
        }

        @Override
        public void onComplete(Context context, InAppMessage composedView) {
            if (composedView != null) {
                // true marks this display as a re-show after rotation, unlike every other display
                // call here, which passes false.
                InAppController.getInstance().display(composedView.theComposedView, composedView, true);
            }

            // Cleared here as well, even though case 17 does not set the flag.
            inAppCheckInProgress = false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {

        // Every bound client gets the same Messenger binder, so all requests go through one
        // ServiceHandler queue and are handled one at a time on the thread that created the
        // service.
        if (debugEnabled)
            Log.d(MoEUtils.TAG, "MoEService:bindService called with mCount=" + MoEUtils.getActivityCount());
        return messenger.getBinder();
    }

    /**
     * Convenience method for setting user attribute data
     *
     * @param key     unique key
     * @param value   unique value
     * @param context valid context
     */
    private void setUserAttribute(String key, String value, Context context) {
        // Each call stores a one-key JSON object as an EVENT_ACTION_USER_ATTRIBUTE event, for
        // example INSTALL_REFERRER_MOE set to the referrer text; if the JSON cannot be built, the
        // error is logged and no event is stored.
        JSONObject attributeData = new JSONObject();
        try {
            attributeData.put(key, value);
            trackEvent("EVENT_ACTION_USER_ATTRIBUTE", attributeData, context);
        } catch (JSONException e) {
            Log.e(MoEUtils.TAG, "MoEService:setUserAttribute", e);
        }
    }

    private void syncGaidAndLat(Context context) {

        // Cleared first so one check runs per activity-start cycle. The branches below set it back
        // to true when the id or the limit-ad-tracking value is unchanged, or when no advertising
        // info is available, and then the next activity start checks again.
        gaidCheckNeeded = false;
        PrefsManager pm = PrefsManager.getInstance();
        // When the user has opted out, the flag stays false, so no further check happens until
        // resetActivityState sets it true.
        if (pm.isOptedOut()) {
            if (debugEnabled)
                Log.e(MoEUtils.TAG, "Opted out of GAID Collection");
        } else {

            String gaid = pm.getGaid(context);
            int lat = pm.getLat(context);

            AdInfo.Result aiResult = GaidManager.getAdvertisingInfo(context);
            if (aiResult != null) {
                // The id is sent only when it is non-empty and differs from the stored one.
                // Example: stored "" and the device returns an id, so MOE_GAID is tracked and the
                // new id saved; the same id again sets the flag back to true.
                if (!TextUtils.isEmpty(aiResult.getGaid()) && (gaid.equals("") || !aiResult.getGaid().equals(gaid))) {
                    setUserAttribute("MOE_GAID", aiResult.getGaid(), context);
                    pm.setGaid(context, aiResult.getGaid());
                } else gaidCheckNeeded = true;

                // lat is compared as an int, and a changed value is sent as decimal text under
                // MOE_ISLAT and then saved, for example 1 becomes "1".
                if (aiResult.getLat() != lat) {
                    setUserAttribute("MOE_ISLAT", Integer.toString(aiResult.getLat()), context);
                    pm.setLat(context, aiResult.getLat());
                } else gaidCheckNeeded = true;
            } else {
                gaidCheckNeeded = true;
            }
        }

    }

    /**
     * Convenience method for tracking activity states and creating events
     *
     * @param activityState Start/stop
     * @param activityName  Name of the activity
     */
    private void trackActivityState(String activityState, String activityName, Context context) {

        // Builds one event whose action is the start or stop constant passed in and whose details
        // hold ACTIVITY_NAME, then stores it through trackEvent.
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("ACTIVITY_NAME", activityName);
            trackEvent(activityState, activityData, context);
        } catch (JSONException e) {
            Log.e(MoEUtils.TAG, "MoEService:trackActivityStates", e);
        }

    }

    /**
     * Convenience method for tracking an event
     *
     * @param action  Name the action
     * @param details Extra details
     */
    private void trackEvent(String action, JSONObject details, Context context) {

        // Stores the event on the calling thread; every caller in this class is reached from a
        // task's run method, not from handleTask directly.
        Event event = new Event(action, details);
        DataManager.getInstance(context).trackEvent(event, context);
    }

    private void resetActivityState() {
        // Called only when the last activity stops. It lets the next start check the advertising
        // id again and lets case 5 start a new sync even if one was still marked in progress.
        currentActivityName = null;
        gaidCheckNeeded = true;
        serverSyncInProgress = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (debugEnabled)
            Log.d(MoEUtils.TAG, "MoEService:Unbinding service");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (debugEnabled)
            Log.d(MoEUtils.TAG, "MoEService: service destroyed");
        super.onDestroy();
    }

    /**
     * Message handler for requests made to the service
     */
    static class ServiceHandler extends Handler {
        /**
         * With a weak reference, a queued Message does not keep the service from being garbage
         * collected.
         */
        private final WeakReference<MoEService> serviceRef;

        public ServiceHandler(MoEService serviceInstance) {
            serviceRef = new WeakReference<>(serviceInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            MoEService service = serviceRef.get();
            // Messages that arrive after the service is gone are dropped without any log.
            if (service != null) service.handleTask(msg);
        }
    }

    private void handleTask(Message msg) {
        // Each case casts msg.obj to the type its task expects, so a sender must put the matching
        // object in the Message, or the cast throws ClassCastException on the handler thread.
        // Every case starts a new BackgroundTask with the application context.
        switch (msg.what) {
            // track event
            case 3:
                Event event = (Event) (msg.obj);
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# track event: " + event.details);
                (new BackgroundTask<>(trackEventTask, event, getApplicationContext())).execute();
                break;

            // activity start
            case 7:
                // The name is kept on the service, shown in the log below, and cleared by
                // resetActivityState.
                currentActivityName = (String) msg.obj;
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# performing task related to activity start mCount: "
                            + MoEUtils.getActivityCount() + " mCurrentActivityName: " + currentActivityName);
                (new BackgroundTask<>(activityStartTask, currentActivityName, getApplicationContext()))
                        .execute();
                break;

            // activity stop
            case 8:
                String activityName = (String) msg.obj;
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# activity stopped, mCount: "
                            + MoEUtils.getActivityCount() + " stoppedActivity: " + activityName);
                (new BackgroundTask<>(activityStopTask, activityName, getApplicationContext())).execute();
                break;

            // notification click
            case 9:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# perfomring task related to notification clicked");
                // msg.obj must be decimal digits as a String; for example "42" becomes 42L, and
                // any other text throws NumberFormatException before a task starts.
                Long id = Long.parseLong((String) msg.obj);
                (new BackgroundTask<>(notificationClickTask, id, getApplicationContext())).execute();
                break;

            // send interaction data
            case 10:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# Sending interaction data because the controller asked me to");
                (new BackgroundTask<>(interactionDataTask, null, getApplicationContext())).execute();
                break;

            // server sync
            case 5:
                // A second sync is rejected while one is marked running; serverSyncTask.run clears
                // the flag once syncInApps returns.
                if (serverSyncInProgress) {
                    Log.e(MoEUtils.TAG, "MoEService:TASK# Server sync is already in progress");
                } else {
                    serverSyncInProgress = true;
                    if (debugEnabled)
                        Log.d(MoEUtils.TAG, "MoEService:TASK# sync in app messages event & get geo fences wifh required");
                    (new BackgroundTask<>(serverSyncTask, null, getApplicationContext())).execute();
                    // Geofences are refreshed only with the fine location permission, and the task
                    // gets null input, so it uses the stored location only when none is saved.
                    if (Utils.hasPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                        if (debugEnabled)
                            Log.d(MoEUtils.TAG, "MoEService:TASK# has fine location permission ");
                        (new BackgroundTask<>(geoFenceTask, null, getApplicationContext())).execute();
                    } else {
                        if (debugEnabled)
                            Log.d(MoEUtils.TAG, "MoEService: serversync -> no fine location permission");
                    }
                }
                break;

            // check and show in-app; arg1 == 1 forces the check
            case 11:
                if (msg.arg1 == 1) {
                    inAppCheckInProgress = true;
                    if (debugEnabled)
                        Log.d(MoEUtils.TAG, "MoEService:TASK# Checking in app messages to show");
                    (new BackgroundTask<>(checkInAppTask, null, getApplicationContext())).execute();
                    (new BackgroundTask<>(selfHandledInAppTask, null, getApplicationContext())).execute();
                } else {
                    // Without the forced flag, nothing starts during a sync or an earlier check;
                    // for example, arg1 0 while serverSyncInProgress is true does nothing.
                    if (!inAppCheckInProgress && !serverSyncInProgress) {
                        inAppCheckInProgress = true;
                        if (debugEnabled)
                            Log.d(MoEUtils.TAG, "MoEService:TASK# Checking in app messages to show");
                        (new BackgroundTask<>(checkInAppTask, null, getApplicationContext())).execute();
                        (new BackgroundTask<>(selfHandledInAppTask, null, getApplicationContext())).execute();
                    }
                }
                break;

            // device add
            case 2:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# device ADD: " + msg.what);

                (new BackgroundTask<>(deviceAddTask, null, getApplicationContext())).execute();
                break;

            // auto trigger event
            case 6:
                Event autoEvent = (Event) (msg.obj);
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# autro trigger event: " + autoEvent.details);
                (new BackgroundTask<>(autoTriggerEventTask, autoEvent, getApplicationContext())).execute();
                break;


            // in-app shown
            case 4:
                // msg.obj must carry rules, because the debug log and the task both read
                // rules.campaignId.
                InAppMessage inAppMessage = (InAppMessage) (msg.obj);
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# in app shown: " + inAppMessage.rules.campaignId);
                (new BackgroundTask<>(inAppShownTask, inAppMessage, getApplicationContext())).execute();
                break;


            // in-app clicked
            case 14:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# Inapp message clicked");

                InAppMessage inAppMessageTobeClicked = (InAppMessage) (msg.obj);

                (new BackgroundTask<>(inAppClickedTask, inAppMessageTobeClicked, getApplicationContext())).execute();
                break;


            // geo location
            case 12:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# Get geo fences for the supplied geo location");
                // A non-null location makes the geofence task set fences around it even when a
                // location is already saved.
                GeoLocation geoLocation = (GeoLocation) (msg.obj);
                (new BackgroundTask<>(geoFenceTask, geoLocation, getApplicationContext())).execute();
                break;

            // inbox item click
            case 15:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService:TASK# Ubox item clicked");
                // The raw JSON string is passed on unparsed; parsing and error logging happen in
                // the task.
                String inboxData = (String) msg.obj;
                (new BackgroundTask<>(inboxItemClickTask, inboxData, getApplicationContext())).execute();
                break;
            // linked in-app
            case 16:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService : TASK# Show Linked in-app");
                // The campaign id string goes to the linked in-app lookup as is.
                String campaignId = (String) msg.obj;
                (new BackgroundTask<>(linkedInAppTask, campaignId, getApplicationContext())).execute();
                break;

            // in-app on orientation change
            case 17:
                if (debugEnabled)
                    Log.d(MoEUtils.TAG, "MoEService : TASK# Show in-app on orientation change");
                // The message to recompose is supplied by the sender, not fetched again.
                InAppMessage inAppOnOrient = (InAppMessage) (msg.obj);
                (new BackgroundTask<>(orientationChangeTask, inAppOnOrient, getApplicationContext())).execute();
                break;

            default:
                // Codes without a case, such as 1 or 13, are only logged, and this log is not
                // gated on debugEnabled.
                Log.d(MoEUtils.TAG, "Unknown messages");
        }

    }


}
