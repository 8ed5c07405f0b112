/*
 * Shows the account tab in one of two states: a list of action rows inside linearParent for a
 * signed-in user, or the sign-in panel with a referral-dependent message otherwise. onCreateView
 * inflates and binds the layout and builds the rows. onResume and onPageSelected both call
 * updateData, which picks the visible panel and rebuilds the rows through initUI. onClick sends
 * each row click by its tag string to an activity or to sign-out. After sign-out, onClick
 * refreshes this fragment, a UserHomeFragment parent and the title of that parent's own parent.
 * Every method first checks for a Hansel patch and runs only the patch if one is found.
 */
package com.quanetia.android.account.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.account.activities.ExpressWayActivity;
import com.quanetia.android.account.activities.ReferralActivity;
import com.quanetia.android.account.activities.WalletActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.common.TwoLineListItem;
import com.quanetia.android.fragments.common.TravelFragment;
import com.quanetia.android.local.LocalFragment;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Date;
import java.util.HashMap;

@HanselInclude
public class AccountFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host activity, set in onActivityCreated and passed to PropertyUtil lookups and to sign-out,
	 * so it holds a value only after that callback.
	 */
	Activity activity;
	/**
	 * Row views rebuilt by each initUI call. referrals and wallets are assigned only when their
	 * feature checks pass, so they may still hold an earlier row or be null.
	 */
	TwoLineListItem expressWay,signOut,referrals,wallets;
	/**
	 * Container for the signed-in rows; initUI clears and refills it, and updateData toggles its
	 * visibility.
	 */
	@Bind(R.id.aaf_parent)
	LinearLayout linearParent;
	@Bind(R.id.trips_signin)
	Button tripsSignIn;
	/**
	 * Panel shown in place of linearParent when no user is signed in.
	 */
	@Bind(R.id.unsignAccoutn)
	RelativeLayout unSignAccountLayout;
	/**
	 * Message inside the sign-in panel; its text depends on whether referrals are enabled.
	 */
	@Bind(R.id.txtAllBookedTrips)
	TextView txtAllBookedTrips;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
		// A hot patch delivered by Hansel replaces the method body when present
		Patch patch = HanselCrashReporter.getPatch(AccountFragment.class, "onCreateView", LayoutInflater.class,
				ViewGroup.class, Bundle.class);
		if (patch != null) {
			// In the patched path, whatever the patch returns is cast to View and used as the
			// fragment's view.
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{inflater, parent, savedInstanceState}).toPatchJoinPoint());
		}

		View mainView = inflater.inflate(R.layout.acnt_account_frag, parent, false);
		// Binding fills the @Bind fields from mainView; it must run before the next two lines,
		// which dereference tripsSignIn and linearParent.
		ButterKnife.bind(this,mainView);

		tripsSignIn.setOnClickListener(this);
		initUI();

		return mainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(AccountFragment.class, "onActivityCreated", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
			return;
		}
		super.onActivityCreated(savedInstanceState);
		// Stored here, after onCreateView, so later updateData calls from onResume get a non-null
		// activity.
		activity = getActivity();
		try {
		// The event payload has one fixed entry plus the current time, logged under YOUTAB_VIEWD.
		// The cast requires the host to be a NewBaseActivity; any exception, including a failed
		// cast, goes to handleException instead of crashing.
		HashMap<String,Object> eventDataMap = new HashMap<String, Object>();
		eventDataMap.put("tv", "a");
		eventDataMap.put("ts", new Date());
		((NewBaseActivity) getActivity()).addEventsToLogs(LocalyticsConstants.YOUTAB_VIEWD,eventDataMap,false);
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Chooses between the two panels from the stored login status. Signed in: show the list, hide
	 * the sign-in panel and rebuild the rows. Signed out: show the panel and set its message from
	 * the referral check.
	 */
	private void updateData() {
		Patch patch = HanselCrashReporter.getPatch(AccountFragment.class, "updateData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		try{
		// getString and the view updates need the fragment attached, so a detached fragment leaves
		// both panels as they were.
		if (isAdded()) {
			if (PreferencesManager.instance().getUserLoggedStatus()) {
				linearParent.setVisibility(View.VISIBLE);
				unSignAccountLayout.setVisibility(View.GONE);
				initUI();

			} else {
				linearParent.setVisibility(View.GONE);
				unSignAccountLayout.setVisibility(View.VISIBLE);
				// Referrals count as on only if the global flag is set, the current country is a
				// key in the country map with value true, and the device is not virtual.
				// containsKey runs first, so a country missing from the map stops the test before
				// get() can return a null Boolean and fail on unboxing.
				if(PropertyUtil.isReferralEnabled(activity) && PropertyUtil.getCountryReferralEnabledMap(activity).containsKey(PreferencesManager.instance().getCountryPreference()) && PropertyUtil.getCountryReferralEnabledMap(activity).get(PreferencesManager.instance().getCountryPreference()) && !CleartripDeviceUtils.isVirtualDevice()) {
					txtAllBookedTrips.setText(getString(R.string.acc_sub_txt_on));
				}else{
					txtAllBookedTrips.setText(getString(R.string.acc_sub_txt_off));
				}
			}
		}
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds the rows in a fixed order: referrals, then wallets, both optional, followed by
	 * expressway and sign-out. For example, with referrals on and wallets off, the list is
	 * referrals, expressway, sign-out.
	 */
	private void initUI() {
		Patch patch = HanselCrashReporter.getPatch(AccountFragment.class, "initUI", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Clearing first keeps repeated calls from onCreateView and each updateData from stacking
		// duplicate rows.
		linearParent.removeAllViews();
		expressWay = new TwoLineListItem(getContext());
		signOut = new TwoLineListItem(getContext());
		try{
		if (isAdded()) {
			if (PropertyUtil.isReferralEnabled(activity) && PropertyUtil.getCountryReferralEnabledMap(activity).containsKey(PreferencesManager.instance().getCountryPreference()) && PropertyUtil.getCountryReferralEnabledMap(activity).get(PreferencesManager.instance().getCountryPreference()) && !CleartripDeviceUtils.isVirtualDevice()) {
				referrals = new TwoLineListItem(getContext()) ;
				referrals.setHeader(getString(R.string.referrals))
						.setIcon(R.drawable.nd_referral)
						.hideSubHeader()
						.setOnClickListener(this);
				referrals.setTag(getString(R.string.referrals));
				linearParent.addView(referrals);
			}if(PreferencesManager.instance().getUserLoggedStatus() && PropertyUtil.isWalletEnabled(activity).containsKey(PreferencesManager.instance().getCountryPreference()) && PropertyUtil.isWalletEnabled(activity).get(PreferencesManager.instance().getCountryPreference())) {
				wallets = new TwoLineListItem(getContext()) ;
				wallets.setHeader(getString(R.string.wallets))
						.setIcon(R.drawable.nd_wallet)
						.hideSubHeader()
						.setOnClickListener(this);
				wallets.setTag(getString(R.string.wallets));
				linearParent.addView(wallets);
			}
		}}catch (Exception e){
			// An exception here only drops the optional rows; the expressway and sign-out rows
			// below are still added.
			CleartripUtils.handleException(e);
		}
		expressWay.setHeader(getString(R.string.expressway))
				.setIcon(R.drawable.nd_expressway)
				.hideSubHeader()
				.setOnClickListener(this);
		// Each tag is the same localized string as the row's header; onClick matches tags against
		// these resource strings, so a row's tag and its onClick branch must use the same string
		// resource.
		expressWay.setTag(getString(R.string.expressway));

		signOut.setHeader(getString(R.string.sign_out))
				.setIcon(R.drawable.sign_in)
				.hideSubHeader()
				.setOnClickListener(this);
		signOut.setTag(getString(R.string.sign_out));
		linearParent.addView(expressWay);
		linearParent.addView(signOut);
	}


	@Override
	public void onResume() {
		Patch patch = HanselCrashReporter.getPatch(AccountFragment.class, "onResume", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onResume();
		updateData();
	}

	@Override
	public void onClick(View view) {
		Patch patch = HanselCrashReporter.getPatch(AccountFragment.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
					.toPatchJoinPoint());
			return;
		}

		// The sign-in button is matched by id before any tag is read, because it is given no tag
		// here; every other branch calls getTag().toString() on the clicked view.
		if (view.getId() == R.id.trips_signin) {

			Intent intent = new Intent(getContext(), CleartripSigninOrRegisterActivity.class);
			intent.putExtra("screenStyle", "normal");
			intent.putExtra("goTo", "settings");
			intent.putExtra("isPasswordMandatory", true);
			intent.putExtra("screenTitle", getString(R.string.sign_in));
			// The request goes through the parent fragment with request code 1000, so the sign-in
			// result is delivered to the parent rather than to this fragment.
			getParentFragment().startActivityForResult(intent, 1000);

		}else if(getString(R.string.referrals).equalsIgnoreCase(view.getTag().toString())) {
			startActivity(new Intent(getContext(), ReferralActivity.class));
		}else if(getString(R.string.wallets).equalsIgnoreCase(view.getTag().toString())) {
			startActivity(new Intent(getContext(), WalletActivity.class));
		}else if(getString(R.string.expressway).equalsIgnoreCase(view.getTag().toString())) {
			startActivity(new Intent(getContext(), ExpressWayActivity.class));
		}else if(getString(R.string.sign_out).equalsIgnoreCase(view.getTag().toString())) {
			// After sign-out, updateData switches this fragment to the sign-in panel. The parent
			// and grandparent are then refreshed so the header and title match the signed-out
			// state.
			CleartripUtils.signOut(activity);
			updateData();
			Fragment parentFragment = getParentFragment();
			if(parentFragment != null && parentFragment instanceof UserHomeFragment){
				UserHomeFragment parentFrag = (UserHomeFragment)parentFragment;
				parentFrag.refreshUI();
				Fragment grandParentFragment = parentFrag.getParentFragment();
				if(grandParentFragment != null){
					// Only LocalFragment and TravelFragment grandparents get a title update; any
					// other type is left unchanged.
					if(grandParentFragment instanceof LocalFragment){
						((LocalFragment)grandParentFragment).updateTitle();
					}else if(grandParentFragment instanceof TravelFragment){
						((TravelFragment)grandParentFragment).updateTitle();
					}
				}
			}

		}
	}

	/**
	 * Public entry point that runs the same refresh as onResume for callers outside the lifecycle.
	 */
	public void onPageSelected() {
		Patch patch = HanselCrashReporter.getPatch(AccountFragment.class, "onPageSelected", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		updateData();
	}

}
