/*
 * Hosts the travel home screen: a bottom navigation bar whose tabs swap child fragments for
 * flights, hotels, optional trains and the user's own page into one container. onCreateView
 * inflates the layout, binds the bar and reads the launch arguments. onActivityCreated then builds
 * the tabs through initViewPager, which relies on preferencesManager being set in onCreateView.
 * The fragments and titles lists hold one entry per bar item in the same order, so one tab
 * position indexes both. onResume refreshes the user tab's label and badge and rebuilds the tabs
 * when trains availability has changed; selecting a tab records the product and replaces the child
 * fragment.
 */
package com.quanetia.android.fragments.common;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.BottomNavigationTabs;
import com.quanetia.android.R;
import com.quanetia.android.account.fragments.UserHomeFragment;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.flights.fragments.FlightsHomeFragment;
import com.quanetia.android.hotels.fragments.HotelHomeFragment;
import com.quanetia.android.hotels.fragments.HotelQuickSearchHomeFragment;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.trains.fragments.TrainsHomeFragment;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UpdateAppService;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class TravelFragment extends HomeTabsBaseFragment implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Filled by TravelFragment$$ViewBinder during ButterKnife.bind in onCreateView, and null
     * before that.
     */
    @Bind(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * New child instances are created on every initViewPager call. updateTitle also uses
     * userHomeFragment to find the user tab via fragments.indexOf.
     */
    FlightsHomeFragment flightsHomeFragment;
    HomeTabsBaseFragment hotelHomeFragment;
    UserHomeFragment userHomeFragment;
    TrainsHomeFragment trainsHomeFragment;

    /**
     * Parallel to the bar items: index i of fragments, titles and the bar all describe the same
     * tab. For example, flights is 0, hotels is 1, trains is 2 when enabled, and the user tab
     * comes last.
     */
    ArrayList<HomeTabsBaseFragment> fragments = new ArrayList<>();
    /**
     * Holds only fixed string-resource labels, never the user's first name, so the product saved
     * on selection does not depend on who is logged in.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Request code checked in onActivityResult. A result carrying it only rechecks the tabs and is
     * not forwarded to the child fragment.
     */
    public static final int TRAVEL_SETTINGS_ACTIVITY_FOR_RESULT = 6000;
    /**
     * Read from the launch arguments. When true, initViewPager opens the chosen tab at once via
     * showUI.
     */
    boolean isAppFirstLoad = false;
    private PreferencesManager preferencesManager;
    /**
     * Product requested by the launcher. It stays null without arguments, which TextUtils.isEmpty
     * treats the same as empty.
     */
    String product;
    /**
     * Index of the current tab. initViewPager chooses it, onTabSelected updates it, and showUI and
     * detachChildFragment read it.
     */
    int lastSelectedPosition;

    /**
     * Records whether the last build included the trains tab, so checkAndRefreshTabs rebuilds only
     * when that availability flips.
     */
    boolean isTrainsShown;

    public BottomNavigationBar getBottomNavigationBar() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "getBottomNavigationBar", null);
        if (patch != null) {
            return (BottomNavigationBar) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        return bottomNavigationBar;
    }

    public void setBottomNavigationBar(BottomNavigationBar bottomNavigationBar) {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "setBottomNavigationBar", BottomNavigationBar.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bottomNavigationBar}).toPatchJoinPoint());
            return;
        }
        this.bottomNavigationBar = bottomNavigationBar;
    }

    public static TravelFragment getInstance() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "getInstance", null);
        if (patch != null) {
            return (TravelFragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(TravelFragment.class).setArguments(new Object[0]).toPatchJoinPoint());
        }
        // No arguments are set, so onCreateView resets isAppFirstLoad to false and product stays
        // null.
        return new TravelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.trvl_home_frag, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle=getArguments();

        // The false and empty defaults apply when the keys are missing. Without any arguments,
        // only isAppFirstLoad is reset and product keeps its current value.
        if(bundle!=null) {
            isAppFirstLoad = bundle.getBoolean("isAppFirstLoad", false);
            product = bundle.getString("product", "");
        }
        else
        {
            isAppFirstLoad=false;
        }

        // Must be set here, before onActivityCreated calls initViewPager, which reads the login
        // status and the last product from it.
        preferencesManager = PreferencesManager.instance();
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Tabs are built only after onCreateView has bound the bar that initViewPager adds items
        // to.
        initViewPager();
    }

    @Override
    public void onStart() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onStart", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        super.onStart();
        // The bar is null when binding has not run or has been undone, so show() is only called on
        // a bound bar.
        if (bottomNavigationBar != null) {
            bottomNavigationBar.show();
        }
    }

    void initViewPager() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "initViewPager", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // The hotel tab uses the quick-search fragment when that property is enabled for this
        // context.
        flightsHomeFragment = new FlightsHomeFragment();
        if (PropertyUtil.isHotelsQuickSearchEnabled(getContext()))
            hotelHomeFragment = new HotelQuickSearchHomeFragment();
        else
            hotelHomeFragment = new HotelHomeFragment();
        trainsHomeFragment = new TrainsHomeFragment();
        userHomeFragment = new UserHomeFragment();
        // Clearing the lists and the bar before re-adding keeps repeated calls from
        // checkAndRefreshTabs from stacking duplicate tabs and breaking the index match.
        fragments.clear();
        bottomNavigationBar.clearAll();
        titles.clear();
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .addItem(new BottomNavigationItem(R.drawable.flt_nav_icon_w, R.string.flights))
                .addItem(new BottomNavigationItem(R.drawable.htl_nav_icon_w, R.string.hotels));

        fragments.add(flightsHomeFragment);
        fragments.add(hotelHomeFragment);

        titles.add(getString(R.string.flights));
        titles.add(getString(R.string.hotels));

        // Trains sit between hotels and the user tab only when enabled, so the user tab is at
        // index 2 without trains and at 3 with them.
        if (PropertyUtil.isTrainsEnabledWithCountries(getActivity())) {
            fragments.add(trainsHomeFragment);
            bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.trn_nav_icon_w, R.string.trains));
            titles.add(getString(R.string.trains));
            isTrainsShown = true;
        } else
            isTrainsShown = false;

        // Only the visible label uses the first name; the titles entry added below keeps the fixed
        // string.
        String title = getString(R.string.you);
        if (preferencesManager.getUserLoggedStatus()) {
            if (preferencesManager.getUserProfileManager() != null && !TextUtils.isEmpty(preferencesManager.getUserProfileManager().getUserFirstName()))
                title = preferencesManager.getUserProfileManager().getUserFirstName();
        }
        fragments.add(userHomeFragment);

        titles.add(getString(R.string.you));

        // Tab to open: requested product first, then the last selected one, then the defaults
        ArrayList<String> productArrayList= new ArrayList<>();
        if (!TextUtils.isEmpty(product))
            productArrayList.add(product);
        productArrayList.add(preferencesManager.getLastSelectedTravelProduct());
        productArrayList.addAll(PropertyUtil.getDefaultListToShowTravel(getContext()));
        // getTabPosition receives the candidates and titles. Its result becomes both the bar's
        // first selection and the tab that showUI opens.
        lastSelectedPosition = getTabPosition(productArrayList, titles);

        BottomNavigationItem travelsTab;
        // A pending app update, or a trip awaiting review while rating reviews are enabled, puts a
        // badge on the user tab. The update is checked first.
        if (new UpdateAppService(getActivity()).isUpdateAvailable())
            travelsTab = BottomNavigationTabs.withBadge(R.drawable.acnt_nav_icon_w, title);
        else if (LclCmnUtils.getReviewTrip() != null && LocalPropertyUtil.isRatingReviewsEnabled())
            travelsTab = BottomNavigationTabs.withBadge(R.drawable.acnt_nav_icon_w, title);
        else
            travelsTab = new BottomNavigationItem(R.drawable.acnt_nav_icon_w, title);

        // The user tab is added last, matching its place in fragments. initialise() is called
        // after every setting in this chain, including registering this fragment as the tab
        // listener.
        bottomNavigationBar.addItem(travelsTab)
                .setFirstSelectedPosition(lastSelectedPosition)
                .setBarBackgroundColor(R.color.bottom_bar_color)
                .setActiveColor(R.color.tab_active_icon_color)
                .setInActiveColor(R.color.tab_inactive_icon_color)
                .setTabSelectedListener(this)
                .initialise();

        // Only on first app load is a child fragment placed right away; otherwise this method
        // attaches no child fragment.
        if (isAppFirstLoad) {
            showUI();

        }
    }

    @Override
    public void onResume() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.onResume();
        // Runs on every resume, so the user tab picks up login changes, a new first name or a new
        // reason for the badge.
        updateTitle();

        checkAndRefreshTabs();
    }


    public void updateTitle() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "updateTitle", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            // indexOf returns -1 before initViewPager has run, and the > 0 check skips that case.
            // The user tab is never at 0 because flights and hotels come first.
            int userPosition = fragments.indexOf(userHomeFragment);

            if (userPosition > 0) {
                String title = getString(R.string.you);
                boolean getUserLoggedStatus = preferencesManager.getUserLoggedStatus();
                boolean updateAvailable = false;
                if (getUserLoggedStatus) {
                    if (preferencesManager.getUserProfileManager() != null && !TextUtils.isEmpty(preferencesManager.getUserProfileManager().getUserFirstName()))
                        title = preferencesManager.getUserProfileManager().getUserFirstName();
                    // The review-trip badge is considered here only when the user is logged in. An
                    // available update below sets the badge in either case.
                    updateAvailable = LclCmnUtils.getReviewTrip() != null && LocalPropertyUtil.isRatingReviewsEnabled();
                }

                if (new UpdateAppService(getActivity()).isUpdateAvailable())
                    updateAvailable = true;

                BottomNavigationTabs.updateTab(bottomNavigationBar, userPosition, title, updateAvailable);
            }
        } catch (Exception e) {
            // A failure is passed to CleartripUtils.handleException, so onResume still goes on to
            // checkAndRefreshTabs.
            CleartripUtils.handleException(e);
        }
    }
    @Override
    public void showUI() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "showUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
       // Reuses the tab-selection path, so the first child shown is placed and recorded the same
       // way as a user tap.
       onTabSelected(lastSelectedPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onActivityResult", int.class, int.class, Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), data}).toPatchJoinPoint());
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TRAVEL_SETTINGS_ACTIVITY_FOR_RESULT) {
            checkAndRefreshTabs();
        } else {
            try {
                // Results go to the child of the selected tab. A position beyond the fragments
                // list throws here and is caught below.
                int currentPosition = bottomNavigationBar.getCurrentSelectedPosition();
                Fragment fragment = fragments.get(currentPosition);

                if (fragment != null) {
                    if (fragment instanceof UserHomeFragment) {
                        // UserHomeFragment gets this extra activity-aware call first and then the
                        // standard onActivityResult as well.
                        userHomeFragment.onActivityResult(getActivity(), requestCode, resultCode, data);
                    }
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    private void checkAndRefreshTabs() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "checkAndRefreshTabs", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            // Example: trains were shown and are now disabled, so isTrainsShown (true) differs
            // from false and the tabs are rebuilt with three items.
            boolean isTrainEnabled=PropertyUtil.isTrainsEnabledWithCountries(getActivity());
            if (isTrainsShown!=isTrainEnabled) {
                initViewPager();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }




    @Override
    public void onTabSelected(int position) {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onTabSelected", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
            return;
        }
        try {
            // The position is stored before the lookups, so later showUI or detachChildFragment
            // calls use this tab even if the transaction below fails.
            lastSelectedPosition=position;
            String product=titles.get(position);
            // Saves the fixed label, which initViewPager later offers as the second candidate when
            // choosing the opening tab.
            preferencesManager.setLastSelectedTravelProduct(product);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.lcl_frag_container, fragments.get(position));
            // commitAllowingStateLoss does not throw after the host's state has been saved; in
            // that case the replacement may be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onTabUnselected(int position) {
        // This method has no body of its own; only a returned patch runs when a tab is unselected.
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onTabUnselected", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
        }
    }

    @Override
    public void onTabReselected(int position) {
        // Likewise, reselecting a tab does nothing unless a patch is returned.
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "onTabReselected", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
        }
    }

    public void detachChildFragment() {
        Patch patch = HanselCrashReporter.getPatch(TravelFragment.class, "detachChildFragment", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            // Guards against an empty or shorter list, for example lastSelectedPosition 3 after a
            // rebuild down to three tabs.
            if (fragments != null && lastSelectedPosition >= 0 && fragments.size() > lastSelectedPosition && fragments.get(lastSelectedPosition) != null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // Detaching keeps the fragment in the child manager but tears down its view.
                fragmentTransaction.detach(fragments.get(lastSelectedPosition)).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

}
