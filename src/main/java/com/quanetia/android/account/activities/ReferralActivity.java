/*
 * Hosts the refer-a-friend fragment. Every method looks up a HanselCrashReporter patch keyed by
 * this class, the method name and its parameter types. A found patch runs against this activity
 * with the original arguments and skips the local body. Without a patch, onCreate sets the layout
 * and adds ReferralFragment only on a fresh start, the header method adds an up icon, the
 * consistency check returns true and the screen name defaults to the simple class name.
 */
package com.quanetia.android.account.activities;

import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.fragments.ReferralFragment;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Wrapper class for Refer a friend fragment
 * 
 */
@HanselInclude
public class ReferralActivity extends NewBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The name and the Bundle parameter type must match this method for the lookup to find a
		// patch.
		Patch patch = HanselCrashReporter.getPatch(ReferralActivity.class, "onCreate", Bundle.class);
		if(patch != null) {
			// When patched, none of the lines below run, so the super call, the layout and the
			// fragment setup become the patch's job.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { savedInstanceState }).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.acnt_referral_act);

			// The fragment is added only on a fresh start; after a configuration change the
			// fragment manager re-attaches the saved one, and adding it again would duplicate it.
			if (savedInstanceState == null) {
				//only create new fragment when savedInstanceState is null
				ReferralFragment fr = new ReferralFragment();
				getSupportFragmentManager().beginTransaction()
				.add(R.id.ara_fragment_parent, fr).commit();
			}
		}
	}

	@Override
	public void setUpActionBarHeaderForReferral(String title) {
		Patch patch = HanselCrashReporter.getPatch(ReferralActivity.class, "setUpActionBarHeaderForReferral", String.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { title }).toPatchJoinPoint());
		} else {
			super.setUpActionBarHeaderForReferral(title);
			// Runs after the base header setup, so the up icon applies to the header it built.
			navigateBack(R.drawable.ic_up);
		}


	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// No parameter types are needed for this zero-argument method, hence null.
		Patch patch = HanselCrashReporter.getPatch(ReferralActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		// The patch result goes through Conversions.booleanValue to become a boolean; unpatched,
		// it always returns true.
		return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[] {}).toPatchJoinPoint())) : true;
	}

	/**
	 * This method returns the screen name.
	 * @return screen name.
	 */
	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(ReferralActivity.class, "getScreenName", null);
		// Unpatched, this yields "ReferralActivity", or a subclass's simple name when called on a
		// subclass.
		return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[] {}).toPatchJoinPoint()) : getClass().getSimpleName();
	}
}
