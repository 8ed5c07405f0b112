package com.quanetia.android.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.quanetia.android.R;
import com.quanetia.android.RNActivityManagerPackage;
import com.quanetia.android.ReactAppPackage;
import com.quanetia.android.ReactRavenPackage;
import com.quanetia.android.account.activities.ReferralActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.common.fragments.YagamiFragment;
import com.quanetia.android.fragments.common.TravelFragment;
import com.quanetia.android.local.LocalFragment;

import in.braneren.book.trainmanbookingsdk.BranerenBookingManagerCallbacks;

/**
 * Home screen. It hosts the native travel home (TravelFragment: Flights, Hotels, Trains and You
 * tabs) and the Local home (LocalFragment), switched by the product row at its top, and the web home
 * (CleartripHomePwa) when it is opened with a page to show: its extras come from the splash, the
 * React Native modules, the web pages and push notifications. A link it is opened with (its intent
 * data, handed on by the splash) goes to the Hotels tab when it is a hotel results or details link,
 * which the hotel home reads itself, and to the web home otherwise, which turns it into its page.
 */
public class CleartripHomeActivity extends NewBaseActivity implements BranerenBookingManagerCallbacks {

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
    /** The React Native screen over the web home, whose modules start screens for a result. */
    private ReactInstanceManager reactInstanceManager;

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
        findViewById(R.id.home_travel).setOnClickListener(view -> showProduct(getString(R.string.travel)));
        findViewById(R.id.home_local).setOnClickListener(view -> showProduct(getString(R.string.local)));
        if (savedInstanceState != null) {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_container);
            if (shown instanceof CleartripHomePwa) {
                homePwa = (CleartripHomePwa) shown;
                findViewById(R.id.home_products).setVisibility(View.GONE);
            }
            findViewById(R.id.home_travel).setSelected(!(shown instanceof LocalFragment));
            findViewById(R.id.home_local).setSelected(shown instanceof LocalFragment);
            return;
        }
        String redirectionURL = extras.getString("redirectionURL", "");
        String link = getIntent().getDataString();
        if (link != null && (link.contains(getString(R.string.www_cleartrip_com_hotels_results))
                || link.contains(getString(R.string.www_cleartrip_com_hotels_details)))) {
            showProduct(getString(R.string.hotels));
        } else if (link != null || !TextUtils.isEmpty(redirectionURL) || extras.getBoolean("isFromRN", false)
                || extras.getBoolean("isFromYagami", false)) {
            showWebHome(extras, redirectionURL);
        } else {
            showProduct(extras.getString("product", getString(R.string.travel)));
        }
    }

    /** The web home, loading the page it is sent to (or its own start page). */
    private void showWebHome(Bundle extras, String redirectionURL) {
        findViewById(R.id.home_products).setVisibility(View.GONE);
        homePwa = new CleartripHomePwa();
        homePwa.setRedirectionURL(redirectionURL);
        homePwa.setSkipLogin(extras.getBoolean("skipLogin", false));
        homePwa.setSplashScreenStartTime(extras.getString(SPLASH_SCREEN_START_TIME, "0"));
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, homePwa).commitNow();
    }

    /** The native travel home or the Local home, by product name. */
    private void showProduct(String product) {
        boolean local = getString(R.string.local).equalsIgnoreCase(product);
        findViewById(R.id.home_travel).setSelected(!local);
        findViewById(R.id.home_local).setSelected(local);
        Fragment fragment;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isAppFirstLoad", true);
        if (local) {
            fragment = LocalFragment.getInstance();
        } else {
            fragment = TravelFragment.getInstance();
            arguments.putString("product", product);
        }
        fragment.setArguments(arguments);
        homePwa = null;
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commitNow();
    }

    /** The Local home drops its featured tab when it has nothing to feature. */
    public void removeFeaturedTab() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (shown instanceof LocalFragment) {
            ((LocalFragment) shown).removeFeaturedTab();
        }
    }

    /** The referral dialog's "tell me more" opens the referral screen. */
    public void performReferralClick() {
        startActivity(new Intent(this, ReferralActivity.class));
    }

    /**
     * Called by the React Native modules once their login or onboarding flow ends: the web home
     * reloads the page it is sent to.
     */
    public void handleAppFlow(Boolean isFromRN, String redirectionURL, Boolean skipLogin, String variant,
                              Boolean showLoginToast, Boolean loginSignupSuccess) {
        onBoardingVariant = variant;
        if (homePwa == null) {
            Bundle extras = new Bundle();
            extras.putBoolean("skipLogin", skipLogin);
            showWebHome(extras, redirectionURL);
        }
        homePwa.onBoardingDone(redirectionURL, skipLogin, showLoginToast, true, false);
    }

    /**
     * The web home asks for the React Native screen: it opens over the web home, with the page's
     * url in its initial props.
     */
    public void onCallFromPWA(String url) {
        SoLoader.init(this, false);
        reactInstanceManager = ReactInstanceManager.builder()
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
        getSupportFragmentManager().beginTransaction().add(R.id.home_container, yagamiFragment, "Yagami")
                .addToBackStack(null).commit();
    }

    /** The React Native screen reports that it has loaded: nothing is animating any more. */
    public void onRNLoadComplete() {
        isAnimationRunning = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started by the React Native modules (the phone number hint) go back to them.
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
        // The hotel results and shortlist screens are started under HOTEL_SHORTLIST_SYNC (159): back
        // from them, the shortlist changes made there are sent to the server.
        if (requestCode == HOTEL_SHORTLIST_SYNC) {
            com.quanetia.android.utils.ShortListUtils.startSyncDataService(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The web home goes back in its own history; it answers true once there is nothing left
        // to go back to.
        if (homePwa == null || homePwa.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    // The partner train-booking SDK, started by the web home, calls back here.
    @Override
    public void contactUs(String contactNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNumber)));
    }

    @Override
    public void openUrlExternally(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void pushEvent(String eventKey) {
        addEventsToLogs(eventKey, null, false);
    }

    @Override
    public void submitNewClientToken() {
        if (homePwa != null) {
            homePwa.submitNewBranerenClientToken();
        }
    }
}
