/*
 * Shows the "when" details of a local product as tabs. onCreate binds the views and reads the
 * product and default tab from the intent. It then takes the rate list and the open-activity flag
 * from the preference manager that matches the product, and builds the tab layout from them,
 * registering itself to receive tab changes through onTabSelected. The remaining overrides return
 * fixed answers unless a HanselCrashReporter patch is found, in which case the call goes to the
 * patch.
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
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.views.DetailsTabLayout;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class LclCmnWhenDetailsActivity extends NewBaseActivity implements
		DetailsTabLayout.TabChangeListener {
	/**
	 * Callers must pass the Product and the starting tab index under these extra keys.
	 */
	public static final String INTENT_PRODUCT_KEY = "Product";
	public static final String INTENT_DEFAULT_TAB = "DefaultTab";

	@Bind(R.id.lcwda_details_tab_layout)
	DetailsTabLayout whenDetailsTabLayout;

	@Bind(R.id.lcwda_cmn_leg_holder)
	FrameLayout whenLegHolder;

	@Bind(R.id.lcwda_top_shadow)
	View topshadowView;

	@Bind(R.id.lcwda_tab_shadow)
	View tabshadowView;

	Product product;
	/**
	 * These rates are handed to the tab layout. For TTD the field is replaced by the details' own
	 * list; for FNB it holds one display-content entry.
	 */
	ArrayList<LclDetailsRates> rates = new ArrayList<>();
	boolean isOpenActivity;
	int defaultSelectedTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(LclCmnWhenDetailsActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lcl_cmn_when_details_act);

		// Binding must come after setContentView so that the views exist; the tab layout, the leg
		// holder and both shadows are used below.
		ButterKnife.bind(this);
		setUpActionBarHeaderBlack(getString(R.string.when), "");

		product = (Product) getIntent().getSerializableExtra(INTENT_PRODUCT_KEY);
		// A negative index is reset to 0, so an extra of -2 becomes tab 0; no upper bound is
		// checked here.
		defaultSelectedTab = getIntent().getIntExtra(INTENT_DEFAULT_TAB, 0);
		if (defaultSelectedTab < 0) {
			defaultSelectedTab = 0;
		}

		// Clearing first lets the FNB branch add to an empty list. A product other than TTD or FNB
		// leaves rates empty and isOpenActivity false.
		rates.clear();

		if(product == Product.LOCAL_TTD){
			LclDetails ttdDetails = LclTtdPreferenceManager.instance().getTtdDetails();
			// TTD needs a non-empty rate list, while FNB below only needs its display content to
			// be present.
			if (ttdDetails != null && ttdDetails.getDetails() != null
					&& ttdDetails.getDetails().getRates() != null && !ttdDetails.getDetails().getRates().isEmpty()) {
				rates = ttdDetails.getDetails().getRates();
				isOpenActivity = ttdDetails.getDetails().isOpenActivity();
			} else {
				finish();
			}
		}else if(product == Product.LOCAL_FNB){
			LclDetails fnbDetails = LclFnbPreferenceManager.instance().getFnbDetails();
			if (fnbDetails != null && fnbDetails.getDetails() != null
					&& fnbDetails.getDetails().getDisplayContent() != null) {
				rates.add(fnbDetails.getDetails().getDisplayContent());
				isOpenActivity = fnbDetails.getDetails().isOpenActivity();
			} else {
				finish();
			}
		}

		whenDetailsTabLayout.setTabChangeListener(this);
		boolean tabVisible = whenDetailsTabLayout.setUpWhenDetailsWith(rates,
				whenLegHolder, isOpenActivity,product,defaultSelectedTab);
		// Exactly one shadow is hidden: the tab shadow when setUpWhenDetailsWith reports the tabs
		// as not visible, otherwise the top shadow.
		if (!tabVisible)
			tabshadowView.setVisibility(View.GONE);
		else
			topshadowView.setVisibility(View.GONE);

	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(LclCmnWhenDetailsActivity.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// Without a patch, this screen always reports its data as consistent.
		return true;
	}

	@Override
	public void onTabSelected(int tabIndex) {
		Patch patch = HanselCrashReporter.getPatch(LclCmnWhenDetailsActivity.class, "onTabSelected", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(tabIndex)}).toPatchJoinPoint());
		}
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(LclCmnWhenDetailsActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Using the literal class keeps the screen name fixed even for a subclass.
		return LclCmnWhenDetailsActivity.class.getSimpleName();
	}

	@Override
	public void finish() {
		Patch patch = HanselCrashReporter.getPatch(LclCmnWhenDetailsActivity.class, "finish", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
					.toPatchJoinPoint());
			return;
		}
		super.finish();
		// This runs after super.finish so that it replaces the default transition: no animation
		// for the screen coming in, and a slide out to the right for this one.
		overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
	}

}
