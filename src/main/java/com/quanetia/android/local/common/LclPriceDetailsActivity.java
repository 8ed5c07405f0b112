/*
 * Shows the price rates for Product.LOCAL_TTD or Product.LOCAL_FNB as tabs in a DetailsTabLayout.
 * onCreate reads the product and default tab from the launching intent and loads the matching
 * details from LclTtdPreferenceManager or LclFnbPreferenceManager into rates. It then logs a
 * price-viewed event and hands rates to the tab layout, which fills priceLegHolder. The activity
 * listens to its own tab layout, so onTabSelected logs variant switches. Each method first asks
 * HanselCrashReporter for a patch under its name and, if one exists, runs it instead of the body.
 */
package com.quanetia.android.local.common;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.views.DetailsTabLayout;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclPriceDetailsActivity extends NewBaseActivity implements DetailsTabLayout.TabChangeListener {

    /**
     * Intent extra keys: the product is read as a Serializable Product, and the default tab as an
     * int that falls back to 0.
     */
    public static final String INTENT_PRODUCT_KEY = "Product";
    public static final String INTENT_DEFAULT_TAB = "DefaultTab";

    @Bind(R.id.lcpda_details_tab_layout)
    DetailsTabLayout priceDetailsTabLayout;
    @Bind(R.id.lcpda_cmn_leg_holder)
    FrameLayout priceLegHolder;
    @Bind(R.id.lcpda_tab_shadow)
    View tabshadowView;
    @Bind(R.id.lcpda_top_shadow)
    View topShadowView;
    /**
     * Filled in onCreate, either replaced by the TTD rate list or given the single FNB
     * display-content entry; it stays empty for any other product.
     */
    ArrayList<LclDetailsRates> rates = new ArrayList<>();
    Product product;
    int defaultSelectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the four bound views in
        // it.
        setContentView(R.layout.lcl_cmn_price_details_act);
        ButterKnife.bind(this);
        setUpActionBarHeaderBlack(getString(R.string.price), "");
        product = (Product) getIntent().getSerializableExtra(INTENT_PRODUCT_KEY);
        // A missing extra gives 0, and negative values are clamped below, so -2 becomes 0. Values
        // above the tab count are passed on to the tab layout without a check here.
        defaultSelectedTab = getIntent().getIntExtra(INTENT_DEFAULT_TAB, 0);
        if (defaultSelectedTab < 0) {
            defaultSelectedTab = 0;
        }

        // A null or other product matches neither branch below, so rates stays empty.
        rates.clear();
        if (product == Product.LOCAL_TTD) {
            LclDetails ld = LclTtdPreferenceManager.instance().getTtdDetails();

            // finish() does not end onCreate; after this branch the tab layout is still set up,
            // with rates left empty.
            if (ld == null || ld.getDetails() == null || ld.getDetails().getRates() == null || ld.getDetails().getRates().isEmpty()) {
                finish();
            } else {
                // For TTD the whole rate list becomes the tabs; for FNB below, only the single
                // display-content entry is used.
                rates = ld.getDetails().getRates();
                // Only reads the unit type so that a malformed payload gets reported
                try {
                    rates.get(0).getUnitTypeDetails();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                HashMap<String, Object> map = LclTtdPreferenceManager.instance().getTtdDetailsCommonMap();
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PRICE_VIEWED, map, false);
            }

        } else if (product == Product.LOCAL_FNB) {

            LclDetails ld = LclFnbPreferenceManager.instance().getFnbDetails();
            if (ld == null || ld.getDetails() == null || ld.getDetails().getDisplayContent() == null) {
                finish();
            } else {
                rates.add(ld.getDetails().getDisplayContent());
                // Only reads the unit type so that a malformed payload gets reported
                try {
                    ld.getDetails().getLocations().get(0).getUnitType();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                // The psv extra goes into the log map, or an empty string when the intent carries
                // no extras.
                HashMap<String, Object> map = LocalUtils.getLogMapForFnb(getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getString("psv") : "", -1);
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRICE_VIEWED, map, appRestoryedBySystem);
            }
        }
        priceDetailsTabLayout.setTabChangeListener(this);
        // The result of setUpPriceDetailsWith decides which shadow to hide: false hides the shadow
        // under the tabs, and true hides the top shadow.
        if (!priceDetailsTabLayout.setUpPriceDetailsWith(rates, priceLegHolder, product, defaultSelectedTab)) {
            tabshadowView.setVisibility(View.GONE);
        } else {
            topShadowView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTabSelected(int index) {
        Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity.class, "onTabSelected", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(index)}).toPatchJoinPoint());
            return;
        }
        // Only TTD switches are logged; the selected tab index is stored under psv in the common
        // TTD map before the event is sent.
        if (product == Product.LOCAL_TTD) {
            HashMap<String, Object> map = LclTtdPreferenceManager.instance().getTtdDetailsCommonMap();
            map.put("psv", index);
            addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_VARIANT_SWITCH_IN_PRICE_DETAILS, map, false);
        }

    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        // Falls back to the class's simple name, LclPriceDetailsActivity, when product is null or
        // is neither local product.
        return product == Product.LOCAL_FNB ? "fbap" : (product == Product.LOCAL_TTD ? "tap" : getClass().getSimpleName());
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            // Conversions.booleanValue turns the patch's Object result into the boolean this
            // override must return.
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Reports consistent whatever the preference managers currently hold.
        return true;
    }

    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity.class, "finish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.finish();
        // Called after super.finish() so that the closing transition uses no animation for the
        // screen beneath and a slide to the right for this one.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }
}
