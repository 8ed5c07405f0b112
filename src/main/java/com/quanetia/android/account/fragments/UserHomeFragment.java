/*
 * Builds the account tab: a greeting, the signed-in user's email, account entries, a "more" menu,
 * the app version and a short list of the user's trips. onCreateView binds the views, tints the
 * sign-up area to match the parent fragment and builds both menus. It also opens the referral
 * screen when the launching intent carries a matching deep link. onActivityCreated captures the
 * host activity and HTTP client and logs a view event, and onResume calls refreshUI. When the user
 * is logged in, refreshUI paints trips from the preferences cache first, then fetches fresh trips
 * through either a Retrofit call or an older HTTP client, chosen by a property flag. Both fetch
 * paths store the result back into the cache and repaint through setTripsData, which keeps
 * mAllTripsList in step with the rows so a tapped row can find its trip by view id.
 */
package com.quanetia.android.account.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.account.activities.ExpressWayActivity;
import com.quanetia.android.account.activities.ReferralActivity;
import com.quanetia.android.account.activities.WalletActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.feedback.GiveUsYourFeedbackActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.activity.trips.TripsActivity;
import com.quanetia.android.common.TwoLineListItem;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.MandatoryAppInfoUtil;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.fragments.RateTheApp;
import com.quanetia.android.fragments.common.TravelFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.LocalFragment;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.model.trips.LocalBooking;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.more.activities.SettingsActivity;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RateTheAppUtils;
import com.quanetia.android.utils.UpdateAppService;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.date.DateUtils;
import com.uber.sdk.android.core.auth.LoginManager;

import rx.Subscription;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Implements View.OnClickListener so one onClick handles the fixed buttons, looked up by view id,
 * and every generated menu item, looked up by its tag string.
 */
@HanselInclude
public class UserHomeFragment extends HomeTabsBaseFragment implements View.OnClickListener {

    /**
     * Request code for the sign-in screen, which is started through the parent fragment, so the
     * parent receives the result rather than this fragment.
     */
    public static final int ON_ACTIVITY_RESULT_USER_LOGIN = 1000;
    /**
     * Host activity, assigned in onActivityCreated and used later for property lookups, resources,
     * the layout inflater, toasts and trip detail launches.
     */
    Activity activity;
    @Bind(R.id.signoutShadowLyt)
    RelativeLayout signoutShadowLyt;
    @Bind(R.id.accountsScrollView)
    ScrollView accountsScrollView;
    @Bind(R.id.editProgressBar)
    ProgressBar editProgressBar;
    @Bind(R.id.achf_user_email)
    CTTextView userEmail;
    @Bind(R.id.achf_user_message)
    CTTextView userMessage;
    @Bind(R.id.signinLyt)
    LinearLayout signinLyt;
    @Bind(R.id.signupLyt)
    ViewGroup signupLyt;
    @Bind(R.id.noTripsLyt)
    RelativeLayout noTripsLyt;
    @Bind(R.id.seeAllTrips)
    TextView seeAllTrips;
    @Bind(R.id.tripsLyt)
    LinearLayout tripsLyt;
    @Bind(R.id.tripListLyt)
    LinearLayout tripListLyt;
    @Bind(R.id.signOutLyt)
    LinearLayout signOutLyt;
    @Bind(R.id.signin_btn)
    Button signin_btn;
    @Bind(R.id.ctlli_sub_header)
    CTTextView ctlli_sub_header;
    @Bind(R.id.ctlli_header)
    CTTextView ctlli_header;
    @Bind(R.id.ctlli_lock)
    ImageView ctlli_lock;

    @Bind(R.id.acc_parent_lyt)
    LinearLayout linearParent;
    /**
     * Created only when the referral flags pass, and recreated on each refreshAccountsLayout call.
     */
    TwoLineListItem referrals;

    @Bind(R.id.more_parent_lyt)
    LinearLayout moreLinearParent;

    @Bind(R.id.versionTxt)
    TextView versionTxt;

    /**
     * Menu items are built in code, not bound from the layout; each one's tag holds its header
     * string, which onClick compares to decide where to go.
     */
    TwoLineListItem wallets;
    TwoLineListItem expressWay;
    TwoLineListItem settings;
    TwoLineListItem support;
    TwoLineListItem rateAndFeedback;
    TwoLineListItem termsOfUse;
    TwoLineListItem privacyPolicy;
    TwoLineListItem appUpdate;
    /**
     * Assigned in onCreateView; refreshUI checks it for null before reading login state from it.
     */
    PreferencesManager preferencesManager;
    /**
     * Not assigned anywhere in this class; onActivityResult forwards request code 101 to it.
     */
    public LoginManager loginManager;
    /**
     * Last trip list deserialized from the cache or the network; it stays null or unchanged when
     * deserialization throws.
     */
    private TripList mTripList;
    /**
     * Filtered trips shown as rows, rebuilt on each setTripsData call; row click handlers index
     * into it by view id, so it must match the rows currently painted.
     */
    private List<Trip> mAllTripsList;
    /**
     * Handed to the Retrofit trip call and unsubscribed in onStop if it is still active.
     */
    Subscription listSubscription;
    /**
     * Set by onActivityResult so the next refreshUI shows the progress bar and loading text; every
     * trip-loading path clears it once painting finishes.
     */
    private boolean isSignin = false;
    /**
     * Wall-clock milliseconds recorded in onCreateView and used to report page load time when
     * trips are painted.
     */
    private long pageStartTime;
    /**
     * Created in onActivityCreated and used only by makeTripListCall; the Retrofit path makes its
     * own client.
     */
    private CleartripAsyncHttpClient asyncHttpClient;
    /**
     * Passed to MandatoryAppInfoUtil in showUI.
     */
    @Bind(R.id.error_msg_lyt)
    ViewGroup errorMsgLyt;
    @Bind(R.id.error_msg)
    TextView errorMsg;
    @Bind(R.id.error_img)
    ImageView errorImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container.
        View v = inflater.inflate(R.layout.acnt_user_home_frag, container, false);
        // Binding must happen before setListeners and initUI, which dereference the bound views.
        ButterKnife.bind(this, v);
        setListeners();
        // Page load timing starts at view creation, so the later analytics event measures from
        // here to the trip list paint.
        setpageLoadStartTime();
        preferencesManager = PreferencesManager.instance();
        // With a LocalFragment parent the sign-up area uses the local primary color, with any
        // other parent the primary blue; without a parent the layout's own background stays.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof LocalFragment) {
                signupLyt.setBackgroundColor(getResources().getColor(R.color.local_primary));
            } else {
                signupLyt.setBackgroundColor(getResources().getColor(R.color.primary_blue));
            }
        }
        initUI();
        try {
            // Each level is null-checked because the fragment may be detached or started without
            // deep link data.
            if (getActivity() != null) {
                if (getActivity().getIntent() != null) {
                    if (getActivity().getIntent().getData() != null) {
                        String uri = getActivity().getIntent().getData().toString();
                        // The referral screen opens only if referrals are enabled, the country map
                        // contains the current country and maps it to true, the device is not
                        // virtual and the user is logged in; containsKey runs first so get never
                        // returns null into the boolean test.
                        if (PropertyUtil.isReferralEnabled(activity) && (PropertyUtil.getCountryReferralEnabledMap(activity).containsKey(PreferencesManager.instance().getCountryPreference()) && PropertyUtil.getCountryReferralEnabledMap(activity).get(PreferencesManager.instance().getCountryPreference())) && !CleartripDeviceUtils.isVirtualDevice() && PreferencesManager.instance().getUserLoggedStatus()) {
                            // Either referral path opens ReferralActivity; the summary path also
                            // adds the "summary" extra, so a URI containing both strings gets the
                            // extra.
                            if (uri.contains(getString(R.string._referral)) || uri.contains(getString(R.string._referral_summary))) {
                                Intent intent = new Intent(getContext(), ReferralActivity.class);
                                if (uri.contains(getString(R.string._referral_summary))) {
                                    intent.putExtra("summary", true);
                                }
                                startActivity(intent);
                            }
                        }
                        // Clearing the data runs whether or not the referral screen opened, so the
                        // same deep link is not handled again when the view is recreated.
                        getActivity().getIntent().setData(null);
                    }
                }
            }
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
        return v;
    }

    /**
     * Takes an extra Activity argument and is called directly by other code. It always sets
     * isSignin, so the next refreshUI shows loading state; only request code 101 is forwarded to
     * the login manager, and every other code does nothing else.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        isSignin = true;
        switch (requestCode) {
            case 101:
                try {
                    loginManager.onActivityResult(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    // The inner try keeps a failure inside the exception reporter from escaping
                    // this method.
                    try {
                        CleartripUtils.handleException(e);
                    } catch (Exception e1) {
                        CleartripUtils.handleException(e1);
                    }
                }
                break;
        }
    }

    /**
     * Moves the parent's bottom navigation to tab 0 and then calls onTabSelected(0) on the parent;
     * any parent that is not a LocalFragment is cast to TravelFragment.
     */
    private void gotoPreviousFragment() {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof LocalFragment) {
                ((LocalFragment) fragment).getBottomNavigationBar().selectTab(0, false);
                ((LocalFragment) fragment).onTabSelected(0);
            } else {
                ((TravelFragment) fragment).getBottomNavigationBar().selectTab(0, false);
                ((TravelFragment) fragment).onTabSelected(0);

            }
        }
    }


    /**
     * Only the three fixed views are wired here; generated menu items register this listener when
     * they are built.
     */
    private void setListeners() {
        signin_btn.setOnClickListener(this);
        seeAllTrips.setOnClickListener(this);
        signOutLyt.setOnClickListener(this);
    }


    /**
     * Clears and rebuilds the account entries, so repeated calls from initUI, refreshUI and
     * updateData never duplicate items. The order is referrals (when enabled), ExpressWay
     * (always), then wallets (when enabled for the country), and each shows a lock icon while
     * signed out.
     */
    private void refreshAccountsLayout() {
        linearParent.removeAllViews();
        // Same referral gate as the deep link check but without the login condition, so signed-out
        // users see the entry with a lock.
        if (PropertyUtil.isReferralEnabled(activity) && (PropertyUtil.getCountryReferralEnabledMap(activity).containsKey(PreferencesManager.instance().getCountryPreference()) && PropertyUtil.getCountryReferralEnabledMap(activity).get(PreferencesManager.instance().getCountryPreference())) && !CleartripDeviceUtils.isVirtualDevice()) {
            referrals = new TwoLineListItem(getContext());
            referrals.setHeader(getString(R.string.referrals)).setIcon(R.drawable.nd_referral).hideSubHeader().setOnClickListener(this);
            // The tag is the localized header string, which onClick matches case-insensitively.
            referrals.setTag(getString(R.string.referrals));
            referrals.setTextHeaderColor(R.color.primary_gray);
            // The lock is only visual; onClick itself ignores taps on locked entries while signed
            // out.
            if (!PreferencesManager.instance().getUserLoggedStatus()) {
                referrals.setIsShowSecondaryIcon(true);
                referrals.setSecondaryIcon(R.drawable.you_tab_lock);
            } else {
                referrals.setIsShowSecondaryIcon(false);
            }
            linearParent.addView(referrals);
        }

        // ExpressWay is added for every user and country, unlike referrals and wallets.
        expressWay = new TwoLineListItem(getContext());
        expressWay.setHeader(getString(R.string.expressway)).setIcon(R.drawable.nd_expressway).hideSubHeader().setOnClickListener(this);
        expressWay.setTextHeaderColor(R.color.primary_gray);
        if (!PreferencesManager.instance().getUserLoggedStatus()) {
            expressWay.setIsShowSecondaryIcon(true);
            expressWay.setSecondaryIcon(R.drawable.you_tab_lock);
        } else {
            expressWay.setIsShowSecondaryIcon(false);

        }
        expressWay.setTag(getString(R.string.expressway));
        linearParent.addView(expressWay);

        // isWalletEnabled returns a per-country map; the key is checked before get so a missing
        // country skips wallets instead of unboxing null.
        if (PropertyUtil.isWalletEnabled(activity).containsKey(PreferencesManager.instance().getCountryPreference()) && (PropertyUtil.isWalletEnabled(activity).get(PreferencesManager.instance().getCountryPreference()))) {
            wallets = new TwoLineListItem(getContext());
            wallets.setTextHeaderColor(R.color.primary_gray);
            wallets.setHeader(getString(R.string.wallets)).setIcon(R.drawable.nd_wallet).hideSubHeader().setOnClickListener(this);
            wallets.setTag(getString(R.string.wallets));
            if (!PreferencesManager.instance().getUserLoggedStatus()) {
                wallets.setIsShowSecondaryIcon(true);
                wallets.setSecondaryIcon(R.drawable.you_tab_lock);
            } else {
                wallets.setIsShowSecondaryIcon(false);
            }
            linearParent.addView(wallets);
        }
    }

    /**
     * Sets sign-out visibility from login state, rebuilds the account entries and appends the
     * "more" menu. It is called only from onCreateView on a freshly inflated view, so appending
     * without clearing moreLinearParent does not duplicate items.
     */
    private void initUI() {
        if (PreferencesManager.instance().getUserLoggedStatus()) {
            signOutLyt.setVisibility(View.VISIBLE);
            signoutShadowLyt.setVisibility(View.VISIBLE);
        } else {
            signOutLyt.setVisibility(View.GONE);
            signoutShadowLyt.setVisibility(View.GONE);
        }

        try {
            // getString and getContext need an attached fragment, so the menus are built only
            // while added.
            if (isAdded()) {
                refreshAccountsLayout();
                settings = new TwoLineListItem(getContext());
                support = new TwoLineListItem(getContext());
                rateAndFeedback = new TwoLineListItem(getContext());
                termsOfUse = new TwoLineListItem(getContext());
                privacyPolicy = new TwoLineListItem(getContext());
                appUpdate = new TwoLineListItem(getContext());
                settings.setHeader(getString(R.string.settings)).setIcon(R.drawable.nd_settings).hideSubHeader().setOnClickListener(this);
                settings.setTag(getString(R.string.settings));
                support.setHeader(getString(R.string.support)).setIcon(R.drawable.nd_support).hideSubHeader().setOnClickListener(this);
                support.setTag(getString(R.string.support));
                rateAndFeedback.setHeader(getString(R.string.rate_and_feedback)).setIcon(R.drawable.nd_rate_us).hideSubHeader().setOnClickListener(this);
                rateAndFeedback.setTag(getString(R.string.rate_and_feedback));
                termsOfUse.setHeader(getString(R.string.terms_of_use)).setIcon(R.drawable.nd_terms).hideSubHeader().setOnClickListener(this);
                termsOfUse.setTag(getString(R.string.terms_of_use));
                privacyPolicy.setHeader(getString(R.string.privacy_policy)).setIcon(R.drawable.nd_privacy).hideSubHeader().setOnClickListener(this);
                privacyPolicy.setTag(getString(R.string.privacy_policy));
                appUpdate.setHeader(getString(R.string.update)).setIcon(R.drawable.update).hideSubHeader().setOnClickListener(this);
                appUpdate.setTag(getString(R.string.update));

                // Fixed order: settings, support, rate and feedback, terms of use, privacy policy,
                // then update only when available.
                moreLinearParent.addView(settings);
                moreLinearParent.addView(support);
                moreLinearParent.addView(rateAndFeedback);
                moreLinearParent.addView(termsOfUse);
                moreLinearParent.addView(privacyPolicy);

                // The update item is always created and tagged but is added to the menu only if an
                // update is available, so its click branch can only fire in that case.
                UpdateAppService updateAppService = new UpdateAppService(getActivity());
                boolean isUpdateAvailable = updateAppService.isUpdateAvailable();
                if (isUpdateAvailable) {
                    moreLinearParent.addView(appUpdate);
                }
                appUpdate.setIsShowSecondaryIcon(isUpdateAvailable);
                // Shows the installed app's version name at the bottom of the tab.
                versionTxt.setText(CleartripDeviceUtils.getAppVersionName(getActivity()));
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here rather than in onCreateView; later code such as setTripsData, showUI and
        // the click handlers reads this field.
        activity = getActivity();
        // Client for the older trip list request used by makeTripListCall.
        asyncHttpClient = new CleartripAsyncHttpClient(2);
        try {
            // The view event carries only a timestamp; the cast to NewBaseActivity throws for
            // other hosts and is caught below, so logging failures never block showUI.
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("ts", new Date());
            ((NewBaseActivity) getActivity()).addEventsToLogs(LocalyticsConstants.YOUTAB_VIEWD, eventMap, false);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        showUI();
    }

    @Override
    public void showUI() {
        // Lets the shared utility show or hide the mandatory app info message in the error layout.
        MandatoryAppInfoUtil.updateMandatoryAppInfoLayout(activity, errorMsgLyt);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running refreshUI on every resume repaints login state and trips after returning from
        // sign-in, sign-out or other screens.
        refreshUI();
    }

    /**
     * True only for a non-null trip whose status is "reserved" (any case) and whose hotel flag is
     * "1"; for example status "Reserved" with hotel "1" gives true, and hotel "0" gives false.
     */
    private boolean isPAHCCResevervedBooking(Trip trip) {
        boolean isPAHCCReserved = false;
        if (trip != null) {
            if (trip.getBooking_status().equalsIgnoreCase("reserved") && trip.getHotel() != null && trip.getHotel().equalsIgnoreCase("1")) {
                isPAHCCReserved = true;
            }
        }
        return isPAHCCReserved;
    }

    /**
     * Paints up to the configured number of trip rows from mTripList. showTripUI false means a
     * load is still pending, so an empty list shows "Hang on, loading trips..."; true shows the
     * final empty message.
     */
    private void setTripsData(boolean showTripUI) {
        // The lock icon belongs to the signed-out state and is hidden on every trip paint.
        ctlli_lock.setVisibility(View.GONE);
        // Rows are drawn only if at least one of the upcoming or expired lists is non-null and
        // non-empty; otherwise the empty-state branch at the end runs.
        if (mTripList != null && ((mTripList.getUpcoming_trips() != null && mTripList.getUpcoming_trips().size() != 0) || (mTripList.getExpired_trips() != null && mTripList.getExpired_trips().size() != 0))) {
            try {
                tripsLyt.setVisibility(View.VISIBLE);
                noTripsLyt.setVisibility(View.GONE);
                // A new list on every call keeps row indexes aligned with the rows about to be
                // drawn.
                mAllTripsList = new ArrayList<Trip>();
                try {
                    if (mTripList.getUpcoming_trips() != null) {
                        // An upcoming trip is kept if its air, hotel or train flag is "1", its
                        // trip type is "3", or its trip type is "16" with status "upcoming"; for
                        // example a type "16" trip with status "cancelled" in this list is
                        // dropped.
                        for (Trip trip : mTripList.getUpcoming_trips()) {
                            if (!TextUtils.isEmpty(trip.getAir()) && "1".equals(trip.getAir())) {
                                mAllTripsList.add(trip);
                            } else if (!TextUtils.isEmpty(trip.getHotel()) && "1".equals(trip.getHotel())) {
                                mAllTripsList.add(trip);
                            } else if (!TextUtils.isEmpty(trip.getTrain()) && "1".equals(trip.getTrain())) {
                                mAllTripsList.add(trip);
                            } else if ("3".equalsIgnoreCase(trip.getTrip_type())) {
                                mAllTripsList.add(trip);
                            } else if ("16".equalsIgnoreCase(trip.getTrip_type()) && "upcoming".equalsIgnoreCase(trip.getBooking_status())) {
                                mAllTripsList.add(trip);
                            }
                        }
                    }
                    if (mTripList.getExpired_trips() != null) {
                        // Expired trips use the same flag checks, keep type "16" only when
                        // "completed", and also keep any cancelled or refunded trip regardless of
                        // type.
                        for (Trip trip : mTripList.getExpired_trips()) {
                            if (!TextUtils.isEmpty(trip.getAir()) && "1".equals(trip.getAir())) {
                                mAllTripsList.add(trip);
                            } else if (!TextUtils.isEmpty(trip.getHotel()) && "1".equals(trip.getHotel())) {
                                mAllTripsList.add(trip);
                            } else if (!TextUtils.isEmpty(trip.getTrain()) && "1".equals(trip.getTrain())) {
                                mAllTripsList.add(trip);
                            } else if ("3".equalsIgnoreCase(trip.getTrip_type())) {
                                mAllTripsList.add(trip);
                            } else if ("16".equalsIgnoreCase(trip.getTrip_type()) && "completed".equalsIgnoreCase(trip.getBooking_status())) {
                                mAllTripsList.add(trip);
                            } else if ("cancelled".equalsIgnoreCase(trip.getBooking_status()) || "refunded".equalsIgnoreCase(trip.getBooking_status())) {
                                mAllTripsList.add(trip);
                            }
                        }
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                tripsLyt.setVisibility(View.VISIBLE);
                // With a configured count of 5, eight kept trips show "see all" and draw 5 rows,
                // while three trips hide it and draw 3 rows.
                int defaultCount = PropertyUtil.getTripsCountYouTab(getContext());
                if (mAllTripsList.size() > defaultCount) {
                    seeAllTrips.setVisibility(View.VISIBLE);
                } else {
                    seeAllTrips.setVisibility(View.GONE);
                }
                noTripsLyt.setVisibility(View.GONE);
                // Old rows are removed first because setTripsData runs several times per resume,
                // once for the cache and once for the network result.
                tripListLyt.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The number of rows drawn is the smaller of the kept trip count and the
                // configured count.
                int tempRange = mAllTripsList.size() < defaultCount ? mAllTripsList.size() : defaultCount;
                for (int i = 0; i < tempRange; i++) {
                    TripViewHolder holder = new TripViewHolder();
                    View view = inflater.inflate(R.layout.trips_list_item, tripListLyt, false);
                    holder.tripName = (TextView) view.findViewById(R.id.trip_name);
                    holder.travellers = (TextView) view.findViewById(R.id.travellers);
                    holder.travelDay = (TextView) view.findViewById(R.id.travel_day);
                    holder.travelDate = (TextView) view.findViewById(R.id.travel_date);
                    holder.travelMonth = (TextView) view.findViewById(R.id.travel_month);
                    holder.tripIcon = (ImageView) view.findViewById(R.id.trip_flyt);
                    holder.monthLayout = (RelativeLayout) view.findViewById(R.id.lytMonth);
                    holder.redDot = view.findViewById(R.id.redDot);
                    // The calendar starts at the current time, so if the travel date fails to
                    // parse the row shows today's day, date and month.
                    Calendar calendar = Calendar.getInstance();
                    Trip trip = mAllTripsList.get(i);
                    // A trip with no trip_ref still gets an inflated row and a click handler but
                    // none of its fields are filled.
                    if (trip.getTrip_ref() != null) {
                        String tripDate = trip.getTravel_date();
                        try {
                            // Parsed with the DateUtils formatter named for day-month-year and
                            // hour-minute with hyphens; a mismatched string throws ParseException,
                            // which is reported.
                            calendar.setTime(DateUtils.ddMMyyyyHHmmHiphenSeparated.parse(tripDate));
                        } catch (ParseException e) {
                            CleartripUtils.handleException(e);
                        }

                        holder.travelDate.setText(DateUtils.dd.format(calendar.getTime()));
                        int sdk = Build.VERSION.SDK_INT;
                        // Active trips (upcoming, pay-at-hotel reserved or on hold) get a red
                        // month header; all others get grey and a dimmed icon.
                        if (trip.getBooking_status().equalsIgnoreCase("upcoming") || isPAHCCResevervedBooking(trip) || trip.getBooking_status().equalsIgnoreCase("on hold")) {
                            // View.setBackground exists only from API 16 (Jelly Bean), so older
                            // devices use the deprecated setBackgroundDrawable.
                            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                                holder.monthLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.top_corners_rounded_red));
                            } else {
                                holder.monthLayout.setBackground(activity.getResources().getDrawable(R.drawable.top_corners_rounded_red));
                            }
                        } else {
                            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                                holder.monthLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.top_corners_rounded_grey));
                            } else {
                                holder.monthLayout.setBackground(activity.getResources().getDrawable(R.drawable.top_corners_rounded_grey));
                            }
                            // ImageView alpha runs from 0 to 255, so 150 leaves the icon about 59
                            // percent opaque.
                            holder.tripIcon.setAlpha(150);
                        }
                        holder.travelDay.setText(DateUtils.EEE.format(calendar.getTime()).toUpperCase());
                        holder.travelMonth.setText(DateUtils.MMM.format(calendar.getTime()));
                        // For one specific app store build, that HTML entity in the name is
                        // replaced by the plain text "<->" and all-caps styling is turned off.
                        if (CleartripUtils.getAppStore() == CleartripUtils.AppStore.NOKIA && trip.getTrip_name().contains("&#8644;")) {
                            String tripName = trip.getTrip_name().replace("&#8644;", "<->");
                            holder.tripName.setText(tripName);
                            holder.tripName.setAllCaps(false);
                        } else if (trip.getTrain() != null && trip.getTrain().equalsIgnoreCase("1") && trip.getTrip_name().contains("-")) {
                            String tripName = trip.getTrip_name().replace("-", " \u279D ");
                            holder.tripName.setText(tripName);
                            holder.tripName.setAllCaps(false);
                        } else {
                            // Other names are word-capitalized and then parsed as HTML so entities
                            // in the name render as characters.
                            holder.tripName.setText(Html.fromHtml(CleartripUtils.capWords(trip.getTrip_name())));
                        }

                        // The red dot marks a completed food-and-drink or things-to-do booking
                        // that has not been reviewed, and appears only while ratings and reviews
                        // are enabled.
                        if (trip.getLocal_type() != null && (trip.getLocal_type().equalsIgnoreCase("fnb") || trip.getLocal_type().equalsIgnoreCase("ttd")) && trip.getBooking_status().equalsIgnoreCase("completed") && LocalPropertyUtil.isRatingReviewsEnabled()) {
                            if (trip.is_reviewed()) {
                                holder.redDot.setVisibility(View.GONE);
                            } else {
                                holder.redDot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.redDot.setVisibility(View.GONE);
                        }

                        if (trip.getBooking_status().equalsIgnoreCase("upcoming") || isPAHCCResevervedBooking(trip) || trip.getBooking_status().equalsIgnoreCase("on hold")) {
                            holder.tripName.setTextColor(activity.getResources().getColor(R.color.black));
                        } else {
                            holder.tripName.setTextColor(activity.getResources().getColor(R.color.grey));
                        }

                        // The traveller text set here is overwritten for fitness bookings with a
                        // countdown.
                        holder.travellers.setText(trip.getTravellers());
                        // Icons are chosen in this order: air flag, hotel flag, trip type "3",
                        // trip type "16" by local_type, and otherwise the train icon.
                        if (trip.getAir() != null && trip.getAir().equalsIgnoreCase("1")) {
                            if (trip.getBooking_status().equalsIgnoreCase("upcoming") || trip.getBooking_status().equalsIgnoreCase("on hold")) {
                                holder.tripIcon.setBackgroundResource(R.drawable.flight_black);
                            } else {
                                holder.tripIcon.setBackgroundResource(R.drawable.flight_black);
                            }
                        } else if (trip.getHotel() != null && trip.getHotel().equalsIgnoreCase("1")) {
                            if (trip.getBooking_status().equalsIgnoreCase("upcoming")) {
                                holder.tripIcon.setBackgroundResource(R.drawable.hotel_black);
                            } else {
                                holder.tripIcon.setBackgroundResource(R.drawable.hotel_black);
                            }
                        } else if (trip.getTrip_type() != null && trip.getTrip_type().equalsIgnoreCase("3")) {
                            if (trip.getBooking_status().equalsIgnoreCase("upcoming")) {
                                holder.tripIcon.setBackgroundResource(R.drawable.icon_package_24_black);
                            } else {
                                holder.tripIcon.setBackgroundResource(R.drawable.icon_package_24_grey);
                            }
                        } else if ("16".equalsIgnoreCase(trip.getTrip_type())) {
                            // local_type picks the icon; a null or unrecognized local_type falls
                            // back to the things-to-do icon.
                            String local_type = trip.getLocal_type();
                            if (local_type != null) {
                                if ("fnb".equalsIgnoreCase(local_type)) {
                                    holder.tripIcon.setBackgroundResource(R.drawable.food_drinks_on);
                                } else if ("fitness".equalsIgnoreCase(local_type)) {
                                    holder.tripIcon.setBackgroundResource(R.drawable.fitness_on);
                                    try {
                                        // Fitness rows read the cached trip details for this
                                        // trip_ref from preferences and take the first fitness
                                        // entry; a missing cache, empty list or parse failure is
                                        // caught and the row keeps the traveller text.
                                        TripDetailsInfo tripDetailsInfo = CleartripSerializer.deserialize(TripUtils.getLocalTripDetails(trip.getTrip_ref(), PreferencesManager.instance()), TripDetails.class, "onCreate").getTrip();
                                        LocalBooking localBooking = tripDetailsInfo.getLocal_bookings();
                                        localBooking.getLocalBookingInfos();
                                        TripFitness fitness = localBooking.getFitness().get(0);
                                        String number = "";
                                        Date currentDate = new Date();
                                        Date endDate = DateUtils.yyyyMMddTHHmmss.parse(tripDetailsInfo.getEnd_date_time());
                                        // Remaining time: more than 0 whole days gives "N days"; 0
                                        // days falls to hours, and 0 hours falls to minutes;
                                        // negative days give "Pass expired". If days is 0 but
                                        // hours is negative, the text stays empty.
                                        int days = DateUtils.getNumberOfDaysBtwByIgnoringHours(currentDate, endDate);
                                        if (days > 0) {
                                            number = days + " days";
                                        } else if (days == 0) {
                                            int hours = DateUtils.getNumberHoursBtw(currentDate, endDate);
                                            if (hours > 0) {
                                                number = hours + " hours";
                                            } else if (hours == 0) {
                                                int minutes = DateUtils.getNumberMinutesBtw(currentDate, endDate);
                                                number = minutes + " minutes";
                                            }
                                        } else {
                                            number = "Pass expired";
                                        }

                                        // For example 10 allowed and 4 scheduled leaves 6, giving
                                        // "3 days • 6 activities remaining"; with 0 or fewer left
                                        // only the time part is shown.
                                        int activitiesLeft = fitness.getAllowedQuantity() - fitness.getScheduledCount();
                                        StringBuilder stringBuilder = new StringBuilder();
                                        stringBuilder.append(number);
                                        if (activitiesLeft > 0) {
                                            stringBuilder.append(" \u2022 ");
                                            stringBuilder.append((activitiesLeft + " activities remaining"));
                                        }
                                        holder.travellers.setText(stringBuilder);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("Event".equalsIgnoreCase(local_type)) {
                                    holder.tripIcon.setBackgroundResource(R.drawable.events_on);
                                } else if ("ttd".equalsIgnoreCase(local_type)) {
                                    holder.tripIcon.setBackgroundResource(R.drawable.things_to_do_on);
                                } else {
                                    holder.tripIcon.setBackgroundResource(R.drawable.things_to_do_on);
                                }
                            } else {
                                holder.tripIcon.setBackgroundResource(R.drawable.things_to_do_on);
                            }
                        } else {
                            if (trip.getBooking_status().equalsIgnoreCase("upcoming")) {
                                holder.tripIcon.setBackgroundResource(R.drawable.trian_black);
                            } else {
                                holder.tripIcon.setBackgroundResource(R.drawable.trian_black);
                            }
                        }
                    }

                    // The view id is set to the row index i so the click handler can read it back
                    // and index mAllTripsList.
                    tripListLyt.addView(view);
                    view.setId(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                int position = view.getId();
                                // Opens full trip details for the tapped row's trip_ref; the cast
                                // requires the host to be a NewBaseActivity, and failures are
                                // reported.
                                TripUtils.launchCompleteTripDetails(mAllTripsList.get(position).getTrip_ref(), (NewBaseActivity) activity, false);
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }

                        }
                    });
                }

            } catch (Exception e) {
                tripsLyt.setVisibility(View.GONE);
                noTripsLyt.setVisibility(View.VISIBLE);
                ctlli_header.setText("You will find all your bookings here");
                ctlli_sub_header.setVisibility(View.GONE);
                CleartripUtils.handleException(e);
            }
        } else {
            // Nothing to show: the loading text appears while a fetch is pending, and the bookings
            // message appears once loading is done.
            tripsLyt.setVisibility(View.GONE);
            noTripsLyt.setVisibility(View.VISIBLE);
            if (!showTripUI) {
                ctlli_header.setText("Hang on, loading trips...");
            } else {
                ctlli_header.setText("You will find all your bookings here");
            }
            ctlli_sub_header.setVisibility(View.GONE);
        }
        // The page load event is sent on every paint, including the cached paint and the network
        // paint.
        logCleverTapEventsForTripsViewd();
    }

    /**
     * Holds one row's child views while that row is filled; it is not kept after the loop
     * iteration.
     */
    @HanselInclude
    private static class TripViewHolder {
        private TextView tripName;
        private TextView travellers;
        private TextView travelDay;
        private TextView travelDate;
        private TextView travelMonth;
        private ImageView tripIcon;
        private RelativeLayout monthLayout;
        private View redDot;
    }

    /**
     * Reports the seconds elapsed since pageStartTime as the profile page load time; failures are
     * reported and ignored.
     */
    private void logCleverTapEventsForTripsViewd() {
        try {
            CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("profile_page", CleartripUtils.getPageLoadTimeInSeconds(pageStartTime), activity);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Returns early if the views are not bound yet or the fragment is detached. Signed in, it
     * fills the greeting and email, rebuilds the account entries, paints cached trips with
     * showTripUI false and then starts a network refresh; signed out, it shows the sign-in prompt.
     */
    public void refreshUI() {
        if (userMessage == null || !isAdded()) {
            return;
        }
        if (preferencesManager != null && preferencesManager.getUserLoggedStatus()) {
            // Right after sign-in the progress bar and loading text show until a trip load
            // finishes.
            if (isSignin) {
                editProgressBar.setVisibility(View.VISIBLE);
                ctlli_header.setText("Hang on, loading trips...");
            }

            String welcomeTxt = getWelcometxt();
            // With a first name the greeting reads greeting plus name plus "!"; with an empty name
            // only the greeting is shown.
            if (TextUtils.isEmpty(preferencesManager.getUserProfileManager().getUserFirstName())) {
                userMessage.setText(welcomeTxt);
            } else {
                userMessage.setText(welcomeTxt + preferencesManager.getUserProfileManager().getUserFirstName() + "!");
            }
            userEmail.setText(preferencesManager.getUserProfileManager().getUserName());
            userEmail.setVisibility(View.VISIBLE);
            signinLyt.setVisibility(View.GONE);
            noTripsLyt.setVisibility(View.GONE);
            signOutLyt.setVisibility(View.VISIBLE);
            signoutShadowLyt.setVisibility(View.VISIBLE);
            refreshAccountsLayout();
            // The cached JSON is painted immediately so trips appear before the network answers;
            // if it fails to deserialize, mTripList keeps its previous value.
            String tripJsonFromPref = preferencesManager.getUserTripsData();

            try {
                mTripList = CleartripSerializer.deserialize(tripJsonFromPref, TripList.class, "TripListMapper");
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            setTripsData(false);
            // A property flag chooses between the Retrofit request and the older HTTP client
            // request.
            if (PropertyUtil.isTripListRetroEnabled(getContext())) {
                makeTripListRetroCall();
            } else {
                makeTripListCall();
            }

        } else {
            userMessage.setText(getWelcometxt());
            userEmail.setVisibility(View.GONE);
            signinLyt.setVisibility(View.VISIBLE);
            noTripsLyt.setVisibility(View.VISIBLE);
            signOutLyt.setVisibility(View.GONE);
            signoutShadowLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the greeting by the hour of day: before 12 morning, 12 to 14 afternoon, 15 onward
     * evening; for example 14:59 gives afternoon and 15:00 gives evening. A failure returns an
     * empty string.
     */
    private String getWelcometxt() {
        final StringBuilder strBuild = new StringBuilder();
        try {
            Calendar calendar = Calendar.getInstance();
            int timeofday = calendar.get(Calendar.HOUR_OF_DAY);

            if (timeofday < 12) {
                strBuild.append(getString(R.string.good_morning_));
            } else if (timeofday < 15) {
                strBuild.append(getString(R.string.good_afternoon_));
            } else {
                strBuild.append(getString(R.string.good_evening_));
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return strBuild.toString();
    }

    /**
     * Resets the tab to the signed-out look right after sign-out: scrolls to the top, shows the
     * sign-in prompt and the lock with sign-in messages, and hides trips, email, sign-out and the
     * progress bar.
     */
    private void updateData() {
        try {
            if (isAdded()) {
                accountsScrollView.scrollTo(0, 0);
                linearParent.setVisibility(View.VISIBLE);
                signOutLyt.setVisibility(View.GONE);
                signoutShadowLyt.setVisibility(View.GONE);
                noTripsLyt.setVisibility(View.VISIBLE);
                tripsLyt.setVisibility(View.GONE);
                signinLyt.setVisibility(View.VISIBLE);
                userMessage.setText(getWelcometxt());
                userEmail.setVisibility(View.GONE);
                // Rebuilding puts the lock icon back on the account entries now that the user is
                // signed out.
                refreshAccountsLayout();
                ctlli_header.setText("Your trips and bookings reside here");
                ctlli_sub_header.setText("Sign in to access them");
                ctlli_sub_header.setVisibility(View.VISIBLE);
                ctlli_lock.setVisibility(View.VISIBLE);
                editProgressBar.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Runs only while logged in; with no connection it paints from cache instead. A new client is
     * made per call, separate from the asyncHttpClient field.
     */
    private void makeTripListRetroCall() {
        try {
            if (PreferencesManager.instance().getUserLoggedStatus()) {
                if (CleartripUtils.CheckInternetConnection(getContext())) {
                    CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
                    asyncHttpClient.getTripListUsingRetroFit(getContext(), listSubscription, new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(Object response) {
                            super.onSuccess(response);
                            // Login is checked again because the user may have signed out while
                            // the request was in flight; only then is the response painted, cached
                            // as JSON and its hash stored.
                            if (PreferencesManager.instance().getUserLoggedStatus()) {
                                mTripList = (TripList) response;
                                setTripsData(true);
                                preferencesManager.setUserTripsData(CleartripSerializer.serialize(response, TripList.class, ""));
                                preferencesManager.setTripHash(mTripList.getMhash());
                                editProgressBar.setVisibility(View.GONE);
                                isSignin = false;
                            } else {
                                tripsLyt.setVisibility(View.GONE);
                                noTripsLyt.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // An HTTP 304 means the trips are unchanged, so the current mTripList
                            // is kept; any other HTTP error reloads it from cache and clears
                            // isSignin. Non-HTTP errors just repaint with the current list.
                            if (error instanceof HttpException) {
                                if (((HttpException) error).code() != 304) {
                                    String tripJsonFromPref = preferencesManager.getUserTripsData();
                                    try {
                                        mTripList = CleartripSerializer.deserialize(tripJsonFromPref, TripList.class, "TripListMapper");
                                    } catch (Exception e) {
                                        CleartripUtils.showToastInCenter(activity, "Trip service is temporarily unavailable, Please try again later");
                                        CleartripUtils.handleException(e);
                                    }
                                    isSignin = false;
                                }
                            }
                            editProgressBar.setVisibility(View.GONE);
                            setTripsData(true);
                        }
                    });

                } else {
                    loadTripsFromCacheAndPaintUI();
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Fetches the trip list with the stored trip hash as the mhash query so the server can answer
     * 304 when nothing changed. Runs only while logged in; offline it paints from cache.
     */
    private void makeTripListCall() {
        try {
            if (PreferencesManager.instance().getUserLoggedStatus()) {
                if (CleartripUtils.CheckInternetConnection(getContext())) {
                    asyncHttpClient.addHeader("Accept", "text/json");
                    asyncHttpClient.get(getActivity(), "trp_list", "?mhash=" + preferencesManager.getTripHash(), new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            // The response can arrive after the fragment is detached, so painting
                            // happens only while it is added.
                            if (isAdded()) {
                                // The upcoming trip preference is set to false on every response
                                // handled here.
                                preferencesManager.setUpcomingTrip(false);
                                if (statusCode != 304) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(content);
                                        String statusCodeData = "";
                                        if (jsonObject.has("status_code")) {
                                            statusCodeData = jsonObject.getString("status_code");
                                        }
                                        String mhash = "";
                                        if (jsonObject.has("mhash")) {
                                            mhash = jsonObject.getString("mhash");
                                        }
                                        // Only HTTP 200 without a body status_code of "401" is
                                        // cached along with its hash; a body "401" triggers the
                                        // auth reload, and in every non-accepted case the cached
                                        // JSON is used instead of the response.
                                        if (statusCode == 200 && !statusCodeData.equalsIgnoreCase("401")) {
                                            preferencesManager.setUserTripsData(content);
                                            preferencesManager.setTripHash(mhash);
                                        } else {
                                            if ("401".equalsIgnoreCase(statusCodeData)) {
                                                CleartripUtils.loadCTAuth(getContext(), "UserHomeFragment-makeTripListCall", content);
                                            }
                                            content = preferencesManager.getUserTripsData();
                                        }
                                    } catch (Exception e) {
                                        CleartripUtils.handleException(e);
                                        // A body that is not valid JSON becomes an empty string,
                                        // which deserializes to no list and falls through to the
                                        // cache reload below.
                                        content = "";
                                    }
                                } else {
                                    content = preferencesManager.getUserTripsData();
                                }
                                try {
                                    mTripList = CleartripSerializer.deserialize(content, TripList.class, "TripListMapper");

                                    // A null result from the chosen content triggers a second
                                    // attempt from the cache.
                                    if (mTripList == null) {
                                        String tripJsonFromPref = preferencesManager.getUserTripsData();
                                        mTripList = CleartripSerializer.deserialize(tripJsonFromPref, TripList.class, "TripListMapper");
                                    }
                                    setTripsData(true);
                                } catch (Exception e) {
                                    CleartripUtils.showToastInCenter(activity, "Trip service is temporarily unavailable, Please try again later");
                                    CleartripUtils.handleException(e);
                                }
                                editProgressBar.setVisibility(View.GONE);
                                isSignin = false;
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Any request failure falls back to the cached trips.
                            loadTripsFromCacheAndPaintUI();
                        }
                    });

                } else {
                    loadTripsFromCacheAndPaintUI();
                }
            } else {
                CleartripDeviceUtils.showNoInternetDialogBox(getContext(), false, getString(R.string.try_again), new IStatusListener() {
                    @Override
                    public void okListener() {
                        makeTripListCall();
                    }

                    @Override
                    public void cancelListener() {
                    }
                });
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Paints trips from the preferences cache with the final empty message, hides the progress bar
     * and clears isSignin; does nothing if the fragment is detached. A deserialization failure
     * shows a toast.
     */
    private void loadTripsFromCacheAndPaintUI() {
        if (isAdded()) {
            String tripJsonFromPref = preferencesManager.getUserTripsData();
            try {
                mTripList = CleartripSerializer.deserialize(tripJsonFromPref, TripList.class, "TripListMapper");
                setTripsData(true);
            } catch (Exception e) {
                CleartripUtils.showToastInCenter(activity, "Trip service is temporarily unavailable, Please try again later");
                CleartripUtils.handleException(e);
            }
            editProgressBar.setVisibility(View.GONE);
            isSignin = false;
        }
    }

    /**
     * Fixed views are matched by id first; only generated menu items carry tags, so v.getTag() is
     * read only after the id checks fail.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signin_btn) {
            // Starts sign-in through the parent fragment with ON_ACTIVITY_RESULT_USER_LOGIN; a
            // non-Local parent is treated as TravelFragment, and with no parent nothing is
            // launched.
            Intent intent = new Intent(getContext(), CleartripSigninOrRegisterActivity.class);
            intent.putExtra("screenStyle", "normal");
            intent.putExtra("goTo", "settings");
            intent.putExtra("isPasswordMandatory", true);
            intent.putExtra("screenTitle", getString(R.string.sign_in));
            Fragment fragment = getParentFragment();
            if (fragment != null) {
                if (fragment instanceof LocalFragment) {
                    ((LocalFragment) getParentFragment()).startActivityForResult(intent, ON_ACTIVITY_RESULT_USER_LOGIN);
                } else {
                    ((TravelFragment) getParentFragment()).startActivityForResult(intent, ON_ACTIVITY_RESULT_USER_LOGIN);
                }
            }
        } else if (v.getId() == R.id.signOutLyt) {
            // Sign-out order: end the session, clear the wish list, reset this tab, then let the
            // parent refresh its title.
            CleartripUtils.signOut(activity);
            WishListUtil.removeAll();
            updateData();
            Fragment fragment = getParentFragment();
            if (fragment != null) {
                if (fragment instanceof LocalFragment) {
                    ((LocalFragment) fragment).updateTitle();
                } else if (fragment instanceof TravelFragment) {
                    ((TravelFragment) fragment).updateTitle();
                }
            }
        } else if (v.getId() == R.id.seeAllTrips) {
            Intent tripIntent = new Intent(getActivity(), TripsActivity.class);
            startActivity(tripIntent);
        } else if (getString(R.string.referrals).equalsIgnoreCase(v.getTag().toString())) {
            // Locked entries do nothing while signed out; the lock icon set in
            // refreshAccountsLayout reflects this.
            if (PreferencesManager.instance().getUserLoggedStatus()) {
                Intent intent = new Intent(getContext(), ReferralActivity.class);
                startActivity(intent);
            }
        } else if (getString(R.string.wallets).equalsIgnoreCase(v.getTag().toString())) {
            if (PreferencesManager.instance().getUserLoggedStatus()) {
                Intent walletIntent = new Intent(getContext(), WalletActivity.class);
                startActivity(walletIntent);
            }
        } else if (getString(R.string.expressway).equalsIgnoreCase(v.getTag().toString())) {
            if (PreferencesManager.instance().getUserLoggedStatus()) {
                Intent expressWayIntent = new Intent(getContext(), ExpressWayActivity.class);
                startActivity(expressWayIntent);
            }
        } else if (getString(R.string.settings).equalsIgnoreCase(v.getTag().toString())) {
            // Settings is started through the parent fragment with request code 6000, so the
            // parent handles its result.
            getParentFragment().startActivityForResult(new Intent(getContext(), SettingsActivity.class), 6000);
        } else if (getString(R.string.support).equalsIgnoreCase(v.getTag().toString())) {
            // A property flag chooses the web-based support and feedback page over the native
            // feedback screen.
            if (PropertyUtil.isNewFeedbackEnabled(getContext())) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                String url = CleartripUtils.buildUrl("support_feedback", getContext());
                intent.putExtra("url", url);
                intent.putExtra("webType", "support_feedback");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), GiveUsYourFeedbackActivity.class);
                startActivity(intent);
            }
        } else if (getString(R.string.rate_and_feedback).equalsIgnoreCase(v.getTag().toString())) {
            // The login name is passed only when signed in; otherwise the prompt gets null.
            String usermaillogin = null;
            if (preferencesManager.getUserLoggedStatus()) {
                usermaillogin = preferencesManager.getUserNameLogin();
            }
            RateTheApp rateTheApp = new RateTheApp(
                    getActivity(), RateTheAppUtils.Caller.User, usermaillogin);
            rateTheApp.showPrompt();
        } else if (getString(R.string.terms_of_use).equalsIgnoreCase(v.getTag().toString())) {
            // Terms and privacy share WebViewActivity, which is told which page to show through
            // the webType extra.
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("webType", "terms");
            startActivity(intent);
        } else if (getString(R.string.privacy_policy).equalsIgnoreCase(v.getTag().toString())) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("webType", "policy");
            startActivity(intent);
        } else if (getString(R.string.update).equalsIgnoreCase(v.getTag().toString())) {
            // The update entry shows the update dialog from UpdateAppService.
            String uri = "market://details?id=" + getActivity().getApplicationInfo().packageName;
            UpdateAppService updateAppService = new UpdateAppService(getActivity());
            updateAppService.showUpdateDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ending the subscription on stop keeps a pending Retrofit trip request from delivering to
        // a stopped fragment.
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
    }

    /**
     * Records the page load start time in milliseconds.
     */
    private void setpageLoadStartTime() {
        try {
            pageStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

}
