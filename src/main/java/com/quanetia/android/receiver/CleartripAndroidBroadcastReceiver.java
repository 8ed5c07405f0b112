/*
 * Receives push messages from Google Cloud Messaging and sends each one down one of three paths.
 * Payloads recognised by MoEngage go to GcmMessageHandler, and CleverTap payloads go to
 * CleverTapAPI.createNotification. Everything else goes to createCleartripNotification, which
 * copies the bundle's short keys into instance fields, checks app and OS version ranges, parses
 * the landing-page JSON, clears cached resources when asked and logs the receipt. It then fetches
 * an optional promo image and builds the notification through NotificationImageTask and
 * generateNotification. generateNotification and getRedirectionIntent read those fields rather
 * than parameters, so their results are only meaningful after the fields for the current message
 * are filled.
 */
package com.quanetia.android.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.SplashActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.utils.CleartripCleanUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.NotificationInfo;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.moengage.pushbase.push.MoEngageNotificationUtils;
import unnamed.GcmMessageHandler;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GCM listener that turns push payloads into notifications. Every method first asks
 * HanselCrashReporter for a patch registered under its name and parameter types, and runs that
 * patch instead of its own body when one exists. The parsed payload is kept in instance fields, so
 * createCleartripNotification handles one message at a time, image and notification included, on the
 * listener's worker thread before the next message sets them.
 */
@HanselInclude
public class CleartripAndroidBroadcastReceiver extends GcmListenerService {
    static final String TAG = "GCMDemo";
    public static final String	PROPERTY_REG_ID			= "registration_id";
    public static final int		NOTIFICATION_ID			= 1;
    private NotificationManager	mNotificationManager;
    private NotificationManager	notificationManager;
    NotificationCompat.Builder	builder;
    /**
     * Per-message values copied from the push extras; createCleartripNotification overwrites them
     * for each message, and the notification code reads them back instead of taking them as
     * arguments.
     */
    String						push_type, landing_page, message, country, notification_id, promoImageUrl, min_app_version, max_app_version;
    String						min_os_version, max_os_version;
    String						resource_to_be_updated;
    String						intentMessage, pushType;
    Context						ctx;
    String						product, url;
    PreferencesManager			mPrefManager;
    /**
     * Filled from the landing-page JSON keys "t" and "pnr" only when those keys are present.
     */
    String						pnr, trip_id;
    boolean						isTrip38Enabled	= false;
    private String				trip38Msg;
    private String				trip38Title;
    /**
     * Both start true and are reset to true for each message; only a successfully parsed range
     * that excludes the current version sets one false, so missing or unparsable bounds still let
     * the notification show.
     */
    boolean						isInVersionRange = true;
    boolean						isInOsVersionRange = true;

    /**
     * Renders every key as [key=value] in keySet order, for example a bundle holding pt=msg and
     * id=7 gives "[pt=msg][id=7]" (the order may differ); a null bundle gives an empty string. In
     * this class it attaches the raw payload to Crashlytics error logs.
     */
    public static String bundleToString(Bundle bundle){
        Patch patch = HanselCrashReporter.getPatch(CleartripAndroidBroadcastReceiver.class, "bundleToString", android.os.Bundle.class);
        if (patch != null) {
            return (java.lang.String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripAndroidBroadcastReceiver.class).setArguments(new Object[]{bundle}).toPatchJoinPoint());
        } else {
            StringBuffer ret = new StringBuffer();
            if (bundle != null) {
                Iterator iterator = bundle.keySet().iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    ret.append("[").append(key).append("=").append(bundle.get(key)).append("]");
                }
            }

            return ret.toString();
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Patch patch = HanselCrashReporter.getPatch(CleartripAndroidBroadcastReceiver.class, "onMessageReceived", java.lang.String.class, android.os.Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{from, data}).toPatchJoinPoint());
        } else {
            // A null bundle is ignored without any logging.
            if(data != null){
                try {
                    // MoEngage is checked before CleverTap, so a payload both platforms recognise
                    // is handled by MoEngage only; a payload neither recognises falls through to
                    // this class's own notification handling.
                    if (MoEngageNotificationUtils.isFromMoEngagePlatform(data)) {
                        //Pass the bundle to handle
                        GcmMessageHandler.handleMessage(this.getApplicationContext(), new Intent().putExtras(data));
                    } else {
                        // Failures in the CleverTap path or in createCleartripNotification, Errors
                        // included, are caught here and logged with the raw payload under the
                        // "Clevertap" tag instead of propagating out of onMessageReceived.
                        try {
                            //Read the notification info from the bundle
                            NotificationInfo notification = CleverTapAPI
                                    .getNotificationInfo(data);

                            //check if notification is object is valid before displaying
                            if (notification !=null && notification.fromCleverTap ) {
                                //Displays notification
                                CleverTapAPI.createNotification(this.getApplicationContext(),
                                        data);
                            } else {
                                createCleartripNotification(data);
                            }
                        }catch(Throwable t){
                            Crashlytics.log(Log.ERROR,"Clevertap",bundleToString(data));
                            CleartripUtils.handleException(t);
                        }

                    }
                }catch (Exception e){
                    // Reached only by exceptions from the MoEngage check or GcmMessageHandler,
                    // because the inner block catches everything thrown on the other paths.
                    Crashlytics.log(Log.ERROR,"gcm broadcast json",bundleToString(data));
                    CleartripUtils.handleException(e);
                }

            }

        }
    }

    /*
     * To create default notification from cleartrip GCM when the notification
     * is not from moEngage
     */
    private synchronized void createCleartripNotification(Bundle extras) {
        Patch patch = HanselCrashReporter.getPatch(CleartripAndroidBroadcastReceiver.class, "createCleartripNotification", android.os.Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{extras}).toPatchJoinPoint());
        } else {
            // A message without "pt" is dropped before any field is touched, so the fields still
            // hold the previous message's values.
            if (extras.containsKey("pt")) {
                push_type = extras.getString("pt");
            } else {
                return;
            }
            // Install-verification pushes ("iv", in any letter case) only trigger
            // sendDeviceInstallVerification and never produce a notification.
            if (NotificationType.iv.toString().equalsIgnoreCase(push_type)) {
                CleartripDeviceUtils.sendDeviceInstallVerification(CleartripAndroidBroadcastReceiver.this);
            } else {
                GoogleCloudMessaging.getInstance(CleartripAndroidBroadcastReceiver.this);

                // ctx, mPrefManager and notificationManager are assigned here rather than in a
                // constructor; generateNotification and getRedirectionIntent dereference them, so
                // they must not run before this branch.
                ctx = this;
                mPrefManager = PreferencesManager.instance();

                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                message = extras.getString("msg");
                promoImageUrl = extras.getString("promoImgUrl");
                country = extras.getString("ct");
                push_type = extras.getString("pt");
                landing_page = extras.getString("lp");
                min_app_version = extras.getString("mnv");
                max_app_version = extras.getString("mxv");
                resource_to_be_updated = extras.getString("r");
                notification_id = extras.getString("id");
                max_os_version = extras.getString("mxov");
                min_os_version = extras.getString("mnov");
                // The flags, product and trip38 values are reset so that a value from the previous
                // message cannot carry over when this bundle lacks the matching key.
                isInVersionRange = true;
                isInOsVersionRange = true;
                product = null;
                isTrip38Enabled = false;
                trip38Msg = null;
                trip38Title = null;

                // Both bounds must be present and the range is inclusive: with mnv=100, mxv=200
                // and app version 250 the check fails, and generateNotification later cancels
                // instead of showing. A non-numeric bound throws inside the try, is reported, and
                // leaves the flag true.
                if (min_app_version != null && max_app_version != null) {
                    try {
                        int currentVersionCode = CleartripDeviceUtils.getAppVersion(ctx);

                        if (currentVersionCode < Integer.parseInt(min_app_version) || currentVersionCode > Integer.parseInt(max_app_version)) {
                            isInVersionRange = false;
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        Logger.log("PUSH NOTIFICATION", "error parsing min/max version");
                    }
                }

                if (min_os_version != null && max_os_version != null) {
                    try {
                        // The same inclusive check is applied to the device API level, so mnov=21
                        // and mxov=28 exclude a device on API 29.
                        int currentOsVersionCode = Build.VERSION.SDK_INT;

                        if (currentOsVersionCode < Integer.parseInt(min_os_version) || currentOsVersionCode > Integer.parseInt(max_os_version)) {
                            isInOsVersionRange = false;
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        Logger.log("PUSH NOTIFICATION", "error parsing min/max os version");
                    }
                }

                if (landing_page != null) {
                    JSONObject landingJsonObj = null;
                    try {
                        // "lp" must hold a JSON object in which "p" and "u" are read with
                        // getString, and "t", "pnr" and "t38" are optional. A missing "p" or
                        // non-JSON text leaves product null. A missing "u" throws only after
                        // product and the optional values have been set, so those stay set.
                        landingJsonObj = new JSONObject(landing_page);

                        if (landingJsonObj != null) {
                            product = landingJsonObj.getString("p");
                            if (landingJsonObj.has("t"))
                                trip_id = landingJsonObj.getString("t");
                            if (landingJsonObj.has("pnr"))
                                pnr = landingJsonObj.getString("pnr");
                            if (landingJsonObj.has("t38")) {
                                isTrip38Enabled = landingJsonObj.getBoolean("t38");
                                // The long message and title come from the top-level extras, not
                                // from the JSON, and are read only when t38 is true.
                                if (isTrip38Enabled) {
                                    trip38Msg = extras.getString("long_msg");
                                    trip38Title = extras.getString("title");
                                }
                            }

                            url = landingJsonObj.getString("u");

                        }
                    } catch (JSONException e) {
                        CleartripUtils.handleException(e);
                    }

                }

                try {
                    // "r" set to "all" trims the whole cache directory, and any other non-empty
                    // value is passed to deleteDirectoryTree with that directory. The clearing is
                    // logged as its own event, and a failure here is reported without stopping the
                    // notification from being built.
                    if (!TextUtils.isEmpty(resource_to_be_updated)) {
                        if (resource_to_be_updated.equals("all")) {
                            CleartripCleanUtils.trimCache(ctx.getCacheDir());
                        } else {
                            CleartripCleanUtils.deleteDirectoryTree(ctx.getCacheDir(), resource_to_be_updated);
                        }

                        HashMap<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put("resource_to_be_updated", resource_to_be_updated);

                        LogUtils.addEventsToLogs(LocalyticsConstants.PUSH_NOTIFICATION_DATA_CLEARED, dataMap,
                                "CleartripAndriodBroadcastReceiver", false, ctx);

                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                // Only values that are present go into the analytics map. A missing id is left out
                // of the map but then defaults to "1", which later serves as both notification id
                // and PendingIntent request code, so messages without an id replace one another.
                HashMap<String, String> dataMap = new HashMap<String, String>();
                if (country != null) {
                    dataMap.put("country", country);
                }
                if (push_type != null) {
                    dataMap.put("type", push_type);
                }
                if (message != null) {
                    dataMap.put("message", message);
                }
                if (landing_page != null) {
                    dataMap.put("landing page", landing_page);
                }

                if (notification_id != null) {
                    dataMap.put("notification_id", notification_id);
                } else {
                    notification_id = "1";
                }

                LogUtils.addEventsToLogs(LocalyticsConstants.PUSH_NOTIFICATION_RECEIVED, dataMap,
                        "CleartripAndriodBroadcastReceiver", false, ctx);

                String messageType = extras.getString("message_type", "");

                String messageStr = message;

                // When isSameCountry rejects the message's country, nothing is shown and any
                // notification already posted under this id is cancelled.
                if (CleartripUtils.isSameCountry(country, mPrefManager)) {
                    boolean isExpanded = false;

                    // Only these two message types change the text, by prefixing it; a msg of "x"
                    // with type send_error becomes "Send error: x".
                    if ("send_error".equals(messageType)) {
                        isExpanded = true;
                        messageStr = "Send error: " + messageStr;
                    } else if ("deleted_messages".equals(messageType)) {
                        isExpanded = true;
                        messageStr = "Deleted messages on server: " + messageStr;
                    }

                    // This runs on the listener's worker thread, off the main thread. The task
                    // downloads the image and posts the notification here, while the fields still
                    // hold this message.
                    NotificationImageTask task = new NotificationImageTask(ctx, messageStr, isExpanded, promoImageUrl);
                    task.onPostExecute(task.doInBackground(new String[0]));
                } else {
                    if (!TextUtils.isEmpty(notification_id)) {
                        // A non-numeric id throws NumberFormatException here, which the catch in
                        // onMessageReceived logs.
                        notificationManager.cancel(Integer.parseInt(notification_id));
                    }
                }
            }
        }
    }

    @HanselInclude
    private class NotificationImageTask extends AsyncTask {
        Context context;
        String message;
        boolean isExpanded;
        String imageUrl;

        @Override
        protected Object doInBackground(Object[] objArr) {
            Patch patch = HanselCrashReporter.getPatch(NotificationImageTask.class, "doInBackground", java.lang.Object[].class);
            if (patch != null) {
                return patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(NotificationImageTask.this).setArguments(new Object[]{objArr}).toPatchJoinPoint());
            } else {
                // The empty String[] from createCleartripNotification arrives here. The url argument is not used,
                // because the image comes from the imageUrl field.
                return a((String[]) objArr);
            }
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            Patch patch = HanselCrashReporter.getPatch(NotificationImageTask.class, "onPostExecute", java.lang.Object.class);
            if (patch != null) {
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bitmap}).toPatchJoinPoint());
            } else {
                // The cast relies on doInBackground returning a Bitmap or null.
                a((Bitmap) bitmap);
            }
        }

        NotificationImageTask(Context ctx, String message, boolean isExpanded, String imageUrl) {
            this.context = ctx;
            this.message = message;
            this.imageUrl = imageUrl;
            this.isExpanded = isExpanded;
        }

        // Downloads the promo image, or returns null when there is none.
        protected Bitmap a(String... url) {
            Patch patch = HanselCrashReporter.getPatch(NotificationImageTask.class, "a", java.lang.String[].class);
            if (patch != null) {
                return (android.graphics.Bitmap) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{url}).toPatchJoinPoint());
            } else {
                Bitmap bitmap = null;

                try {
                    // An empty or missing URL, a malformed URL, an I/O error or data that
                    // BitmapFactory cannot decode all yield null, which makes generateNotification
                    // use the text-only style.
                    if (imageUrl == null || imageUrl.isEmpty()) {
                        return bitmap;
                    }

                    URL url2 = new URL(imageUrl);

                    // The stream and the connection are closed in finally blocks, so a failed read
                    // or decode still releases them; only URL and I/O exceptions are caught, and
                    // others propagate up to the catch in onMessageReceived.
                    HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    return bitmap;
                } catch (MalformedURLException e) {
                    CleartripUtils.handleException(e);
                } catch (IOException e) {
                    CleartripUtils.handleException(e);
                }

                return bitmap;
            }
        }

        // Shows the notification with the downloaded image, if any.
        protected void a(Bitmap result) {
            Patch patch = HanselCrashReporter.getPatch(NotificationImageTask.class, "a", android.graphics.Bitmap.class);
            if (patch != null) {
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
            } else {
                // The text comes from the task and may carry a prefix, while product, push type,
                // id and trip38 values are read from the outer fields inside generateNotification.
                generateNotification(context, message, isExpanded, result);
                super.onPostExecute(result);
            }
        }
    }

    @SuppressLint("NewApi")
    private void generateNotification(Context context, String message, boolean isExpanded, Bitmap bitmap) {
        Patch patch = HanselCrashReporter.getPatch(CleartripAndroidBroadcastReceiver.class, "generateNotification", android.content.Context.class, java.lang.String.class, boolean.class, android.graphics.Bitmap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, message, new Boolean(isExpanded), bitmap}).toPatchJoinPoint());
        } else {
            // The intent is null only for a "msg" push without a product, which leads to the
            // cancel branch below.
            Intent intent = getRedirectionIntent();

            boolean isPushEnabled = false;
            //Pnr notifications and those without a product are always shown.

            if (product == null || product.equalsIgnoreCase("Pnr")) {
                isPushEnabled = true;
            } else if (product.equalsIgnoreCase("Trip")) {
                // Trip pushes follow the user's trip-notification setting.
                isPushEnabled = mPrefManager.isTripNotificationsEnabled();
            }
            //Offer and message notifications follow the user's promotion setting.
            else if (product.equalsIgnoreCase("Offer")
                    || NotificationType.msg.toString().equalsIgnoreCase(push_type)) {

                isPushEnabled = mPrefManager.isPromotionNotificationsEnabled();
            } else {
                isPushEnabled = true;
            }

            // Display only if enabled, redirectable, non-empty and within the app and OS version ranges
            if (isPushEnabled && intent != null && message != null && message.length() > 0 && isInVersionRange && isInOsVersionRange) {
                // setFlags replaces the single-top flag set in getRedirectionIntent with clear-top
                // plus single-top, so an existing instance of the target activity receives the
                // intent instead of a new one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The notification id doubles as the request code, and FLAG_UPDATE_CURRENT
                // rewrites the extras of an existing PendingIntent with that code, so a newer
                // message with the same id opens its own landing page.
                PendingIntent pendingIntent = TaskStackBuilder.create(context).addNextIntentWithParentStack(intent).getPendingIntent(
                        Integer.parseInt(notification_id), PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(getSmallIcon()).setContentTitle(
                        ctx.getString(R.string.gcm_notification)).setContentText(message).setContentIntent(pendingIntent);

                // With an image, the big-picture style shows it with the message as summary, and
                // the trip38 title and long message replace those only when non-empty. Without an
                // image, the big-text style applies the trip38 values whenever t38 was true.
                if (bitmap != null) {
                    NotificationCompat.BigPictureStyle bpStyle = new NotificationCompat.BigPictureStyle();
                    bpStyle.bigPicture(bitmap);
                    bpStyle.setSummaryText(message);
                    if (isTrip38Enabled) {
                        if (!TextUtils.isEmpty(trip38Title))
                            bpStyle.setBigContentTitle(trip38Title);
                        if (!TextUtils.isEmpty(trip38Msg))
                            bpStyle.setSummaryText(trip38Msg);
                    }
                    builder.setStyle(bpStyle);
                } else {
                    NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                    bigStyle.bigText(message);

                    if (isTrip38Enabled) {
                        bigStyle.setBigContentTitle(trip38Title);
                        bigStyle.setSummaryText(trip38Msg);
                    }

                    builder.setStyle(bigStyle);
                }
                builder.setColor(context.getResources().getColor(R.color.accent_color_orange));

                Notification notification = builder.build();
                // Tapping the notification dismisses it, and sound and vibration use the system
                // defaults.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;

                // Posting under an id that is already showing replaces that notification.
                notificationManager.notify(Integer.parseInt(notification_id), notification);
            } else {
                // if user preferences doesn't support the recipient. Cancel it
                notificationManager.cancel(Integer.parseInt(notification_id));
            }
        }
    }

    private int getSmallIcon() {
        Patch patch = HanselCrashReporter.getPatch(CleartripAndroidBroadcastReceiver.class, "getSmallIcon", (Class<?>[]) null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            // API 21 and later use a separate small-icon resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                return R.drawable.notification_l;
            return R.drawable.icon_cleartrip;
        }
    }

    // Push types sent in the "pt" extra, matched by constant name.
    @HanselInclude
    public enum NotificationType {
        /**
         * valueOf in getRedirectionIntent matches these names exactly, so "MSG" falls back to
         * DEFAULT there, while generateNotification's equalsIgnoreCase still treats it as a
         * message push.
         */
        au, DEFAULT, msg, ru, iv
    };

    private Intent getRedirectionIntent() {
        Patch patch = HanselCrashReporter.getPatch(CleartripAndroidBroadcastReceiver.class, "getRedirectionIntent", (Class<?>[]) null);
        if (patch != null) {
            return (android.content.Intent) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            Intent intent = null;

            // A missing or unknown push type falls back to DEFAULT, which opens SplashActivity
            // just like "ru".
            NotificationType type = NotificationType.DEFAULT;
            if (push_type != null) {
                try {
                    type = NotificationType.valueOf(push_type);
                } catch (IllegalArgumentException e) {
                    type = NotificationType.DEFAULT;
                }
            }

            switch (type) {
                case ru:
                    intent = new Intent(ctx, SplashActivity.class);
                    break;

                case au:
                    // "au" opens the app's store listing through the market: scheme.
                    Uri uri = Uri.parse("market://details?id=" + "com.quanetia.android");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    break;

                case msg:
                    // A "msg" push needs a product from the landing page; without one no intent is
                    // built, and generateNotification cancels instead of showing.
                    if (product != null) {
                        intent = new Intent(ctx, CleartripHomeActivity.class);
                        // isNotification is passed as the string "true", not a boolean, together
                        // with the id and the raw landing-page JSON.
                        intent.putExtra("isNotification", "true");
                        intent.putExtra("notification_id", notification_id);
                        intent.putExtra("landing_page", landing_page);
                        intent.putExtra("product", product);
                    }
                    break;

                default:
                    intent = new Intent(ctx, SplashActivity.class);
                    break;
            }

            if (intent != null)
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return intent;
        }
    }
}
