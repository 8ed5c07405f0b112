package com.quanetia.android.common.activities;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.quanetia.android.R;
import com.quanetia.android.RNActivityManagerPackage;
import com.quanetia.android.ReactAppPackage;
import com.quanetia.android.ReactRavenPackage;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.common.fragments.YagamiFragment;

/**
 * Home screen. It hosts the web home (CleartripHomePwa); its extras come from the splash, the
 * React Native modules, the web pages and push notifications.
 */
public class CleartripHomeActivity extends NewBaseActivity {

    public static final int LOCATION_SEARCH = 1001;
    public static final int LOCATION_CITY_PICK = 1002;
    public static final int LOCATION_CITY_PICK_FIRSTTIME = 1003;
    public static final String SPLASH_SCREEN_START_TIME = "splashScreenStartTime";

    /** Onboarding variant that the React Native flow passed in; sent along with analytics events. */
    public static String onBoardingVariant = "";
    private static boolean ubetConnectPopUpShown;

    View parent;
    public boolean isAnimationRunning;
    private CleartripHomePwa homePwa;

    public static boolean IsUbetConnectPopUpShowen() {
        return ubetConnectPopUpShown;
    }

    @Override
    public String getScreenName() {
        return "Home";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleartrip_home);
        new CleartripHomeActivity_ViewBinding(this);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (extras.containsKey("variant")) {
            onBoardingVariant = extras.getString("variant");
        }
        homePwa = (CleartripHomePwa) getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (homePwa == null) {
            homePwa = new CleartripHomePwa();
            homePwa.setRedirectionURL(extras.getString("redirectionURL", ""));
            homePwa.setSkipLogin(extras.getBoolean("skipLogin", false));
            homePwa.setSplashScreenStartTime(extras.getString(SPLASH_SCREEN_START_TIME, "0"));
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, homePwa).commitNow();
        }
    }

    /**
     * Called by the React Native modules once their login or onboarding flow ends: the web home
     * reloads the page it is sent to.
     */
    public void handleAppFlow(Boolean isFromRN, String redirectionURL, Boolean skipLogin, String variant,
                              Boolean showLoginToast, Boolean loginSignupSuccess) {
        onBoardingVariant = variant;
        homePwa.onBoardingDone(redirectionURL, skipLogin, showLoginToast, true, false);
    }

    /**
     * The web home asks for the React Native screen: it opens over the web home, with the page's
     * url in its initial props.
     */
    public void onCallFromPWA(String url) {
        SoLoader.init(this, false);
        ReactInstanceManager reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setJSBundleFile(CodePush.getJSBundleFile("index.android.bundle"))
                .setJSMainModulePath("cleartrip-rn")
                .addPackages(new PackageList(getApplication()).getPackages())
                .addPackage(new ReactAppPackage())
                .addPackage(new ReactRavenPackage())
                .addPackage(new RNActivityManagerPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        Bundle props = new Bundle();
        props.putString("url", url);
        YagamiFragment yagamiFragment = new YagamiFragment();
        yagamiFragment.setmReactInstanceManager(reactInstanceManager, props);
        getSupportFragmentManager().beginTransaction().add(R.id.home_container, yagamiFragment)
                .addToBackStack(null).commit();
    }

    /** The React Native screen reports that it has loaded: nothing is animating any more. */
    public void onRNLoadComplete() {
        isAnimationRunning = false;
    }

    @Override
    public void onBackPressed() {
        // The web home goes back in its own history; it answers true once there is nothing left
        // to go back to.
        if (homePwa == null || homePwa.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
