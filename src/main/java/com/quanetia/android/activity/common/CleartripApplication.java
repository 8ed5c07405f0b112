/*
 * Sets up process-wide state when the app process starts: the static instance that getInstance and
 * getContext hand out, one notifier of each kind for passing search results between handlers and
 * screens, and the libraries the screens rely on. onCreate runs the setup in a fixed order. It
 * assigns instance first, then starts performance tracking, native loading, StoreData, Branch and
 * RavenSDK. Next come the framework's onCreate, Firebase remote config, networking, the image base
 * URL, core, analytics and logging. CleverTap's log level and notification channels are set on a
 * separate thread, apart from the main thread.
 */
package com.quanetia.android.activity.common;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.quanetia.analytics.CleartripAppInterface;
import com.quanetia.analytics.RavenSDK;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsResultNotifier;
import com.quanetia.android.analytics.AnalyticsApplication;
import com.quanetia.android.core.CTDevHelper;
import com.quanetia.android.core.CleartripCoreApplication;
import com.quanetia.android.core.log.CTBugHandler;
import com.quanetia.android.core.log.NewRelicBugReporter;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.firebase.FirebaseDefaults;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.image.CleartripImageConfig;
import com.quanetia.android.network.CleartripNetworkApplication;
import com.quanetia.android.notifires.FlightsPriceDiscoveryNotifier;
import com.quanetia.android.notifires.HotelsDetailsNotifiers;
import com.quanetia.android.utils.StoreData;
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.react.ReactInstanceManager;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.shopify.reactnativeperformance.ReactNativePerformance;

import java.util.concurrent.TimeUnit;

import io.branch.referral.Branch;

public class CleartripApplication extends MultiDexApplication implements LifecycleObserver {

    public static final String LANGUAGE_ENGLISH = "en";
    public static boolean enableToSendNotification = false;
    public static Bitmap qrImage = null;

    /**
     * Assigned as the first step of onCreate and never cleared; null until then, so getInstance
     * returns null to code that runs earlier.
     */
    private static CleartripApplication instance;
    /**
     * Fallback for getContext while instance is still null; only setContext writes it.
     */
    private static Context context;
    private CleartripAppInterface ravenInterface;

    // Shared result notifiers: a search handler sets a value, the screen that waits for the result
    // observes it. One of each for the whole process.
    private final FlightsResultsNotifier observer = new FlightsResultsNotifier();
    private final HotelsResultNotifier hotelsObserver = new HotelsResultNotifier();
    private final HotelsDetailsNotifiers hotelsDetailsNotifiers = new HotelsDetailsNotifiers();
    private final FlightsPriceDiscoveryNotifier flightsPriceDiscoveryNotifier = new FlightsPriceDiscoveryNotifier();


    static {
        // Runs once when the class is loaded, before onCreate, so AppCompat can load vector
        // drawables from resources on every screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    public static CleartripApplication getInstance() {
        return instance;
    }


    /**
     * Before onCreate has assigned instance, this gives the context set through setContext (null
     * when none was set).
     */
    public static Context getContext() {
        if (instance == null) {
            return context;
        }
        // Once onCreate has set instance, the application context is returned and the value from
        // setContext is ignored.
        return instance.getApplicationContext();
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public FlightsResultsNotifier getObserver() {
        return observer;
    }

    public HotelsResultNotifier getHotelsObserver() {
        return hotelsObserver;
    }

    public HotelsDetailsNotifiers getHotelsDetailsNotifiers() {
        return hotelsDetailsNotifiers;
    }

    public FlightsPriceDiscoveryNotifier getFlightsPriceDiscoveryNotifier() {
        return flightsPriceDiscoveryNotifier;
    }

    @Override
    public void onCreate() {
        //Important to set instance as first thing
        instance = this;

        // Marks the app start for React Native performance measurement; it is called first so the
        // measured start covers the rest of onCreate.
        ReactNativePerformance.onAppStarted();

        // Loads the native libraries React Native needs; false says the app does not use native
        // exopackage.
        SoLoader.init(this, false);

        // Called only for its side effect; the returned StoreData is dropped.
        StoreData.getInstanceFromContext();

        Branch.getAutoInstance(instance);
        // The served Branch SDK no longer takes a Facebook app id (setFBAppID is gone from it).
        RavenSDK.init(this);



        // RavenSDK.init above registers CleverTap's lifecycle callbacks and notification handler.
        super.onCreate();
        initFirebaseRemoteConfig();
        CleartripNetworkApplication.init(getApplicationContext());
        CleartripImageConfig.setImageUrl(FirebaseRemoteConfigUtil.instance().getImageBaseUrl());
        initCleartripCore();
        initAnalyticsFeature();
        Timber.plant(new CTBugHandler().addBugReporter(new NewRelicBugReporter()));
        // Observes the lifecycle of the whole process, which follows the app as a whole going to
        // foreground or background, not any single screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The CleverTap setup below runs on a thread named "init thread", apart from the main
        // thread, and onCreate does not wait for it.
        new Thread(() -> {
            // Verbose CleverTap logging only in debuggable builds; otherwise logging is switched
            // off.
            if (CTDevHelper.isDebuggable()) {
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.VERBOSE);
            } else {
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF);
            }
            CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(getApplicationContext());
            // Removing the "fare_alerts" channel may throw; the error is only logged, so the three
            // channels below are still created.
            try {
                CleverTapAPI.deleteNotificationChannel(getApplicationContext(), "fare_alerts");
            } catch (Exception exception) {
                android.util.Log.e("Clevertp error", exception.toString());
            }
            //setup notification channels for offers, bookings and sale
            CleverTapAPI.createNotificationChannel(getApplicationContext(), "offers", "Offers", "Offers", NotificationManager.IMPORTANCE_MAX, true);
            CleverTapAPI.createNotificationChannel(getApplicationContext(), "bookings", "Bookings", "Bookings", NotificationManager.IMPORTANCE_MAX, true);
            // Same settings as the two channels above, plus a custom notification sound file.
            CleverTapAPI.createNotificationChannel(getApplicationContext(), "cleartrip_sale", "Cleartrip Sale", "Cleartrip Sale", NotificationManager.IMPORTANCE_MAX, true, "tatkaal.mp3");

        }, "init thread").start();
    }

    private void clearGlideCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(CleartripApplication.this).clearDiskCache();
                    Glide.get(CleartripApplication.this).clearMemory();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void initFirebaseRemoteConfig() {
        // getContext gives the application context here because instance was set at the top of
        // onCreate.
        FirebaseApp.initializeApp(getContext());
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are taken from the server at most once every two minutes (120 seconds).
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(2))
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Both calls are asynchronous and not awaited; until fetched values are activated, lookups
        // fall back to the values in FirebaseDefaults.defaultMap.
        remoteConfig.setDefaultsAsync(FirebaseDefaults.defaultMap);
    }

    private void initCleartripCore() {
        CleartripCoreApplication.init(this);
    }

    private void initAnalyticsFeature() {
        AnalyticsApplication.INSTANCE.setContext(this);
    }

    private void clearNetworkCache() {
    }

    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }

    public void onCountryChange() {
        clearNetworkCache();
    }

    public void onCurrencyChange() {
        clearNetworkCache();
    }

    public void onLogout() {
        clearNetworkCache();
    }

    public void onLogin() {
        clearNetworkCache();
    }

}
