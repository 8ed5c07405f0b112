/*
 * Wraps the wallet fragment in an activity and logs a wallet page-load event on creation. Each
 * method checks HanselCrashReporter for a patch matching this class, the method name and its
 * parameter types, and runs that patch with this instance and the arguments instead of its own
 * body. Unpatched, onCreate sets the layout, adds WalletFragment only when there is no saved
 * state, and records the load time. The home header method adds an up icon after the base setup,
 * and the consistency check returns true.
 */
package com.quanetia.android.account.activities;

import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.wallet.WalletFragment;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Wrapper class for wallet fragment
 * 
 */
@HanselInclude
public class WalletActivity extends NewBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The patch key is the class, the "onCreate" name and the Bundle type, matching this
		// override's signature.
		Patch patch = HanselCrashReporter.getPatch(WalletActivity.class, "onCreate", Bundle.class);
		if(patch != null) {
			// A patch replaces the whole unpatched path, including the page-load event, so that
			// event is sent only when the body below runs.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { savedInstanceState }).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.acnt_wallet_act);

			// When the activity is recreated with saved state, the fragment manager restores the
			// fragment, so it is added only when starting fresh.
			if (savedInstanceState == null) {
				//only create new fragment when savedInstanceState is null
				WalletFragment fr = new WalletFragment();
				getSupportFragmentManager().beginTransaction()
				.add(R.id.awa_fragment_parent, fr).commit();
			}
			// Any exception from recording the page-load event is passed to handleException
			// instead of escaping onCreate, so a tracking failure does not stop the activity from
			// being created.
			try {
				// Sends "wallet_page" together with the value returned by getpageLoadTime and the
				// inherited self reference.
				CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("wallet_page", getpageLoadTime(), self);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * This method returns the screen name.
	 * @return screen name.
	 */
	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(WalletActivity.class, "getScreenName", null);
		// The patch result is cast to String; with no patch, the simple class name is returned.
		return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[] {}).toPatchJoinPoint()) : getClass().getSimpleName();
	}

	@Override
	public void setUpActionBarHeaderForHome(String title,String arrivalCity) {
		// Two String.class entries match the two String parameters; a different count or order
		// would find no patch.
		Patch patch = HanselCrashReporter.getPatch(WalletActivity.class, "setUpActionBarHeaderForHome", String.class, String.class);
		if(patch != null) {
			// Both title and arrivalCity are passed to the patch in declaration order.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { title, arrivalCity }).toPatchJoinPoint());
		} else {
			super.setUpActionBarHeaderForHome(title,arrivalCity);
			// Set after the base header setup, so the up icon is applied on top of it.
			navigateBack(R.drawable.ic_up);
		}


	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(WalletActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		// The patch's return value is unboxed through Conversions.booleanValue; with no patch the
		// check always reports true.
		return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[] {}).toPatchJoinPoint())) : true;
	}
}
