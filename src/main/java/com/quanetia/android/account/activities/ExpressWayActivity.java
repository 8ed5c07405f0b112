/*
 * An activity that hosts the settings card-details fragment. Each method first asks
 * HanselCrashReporter for a patch keyed by this class, the method name and its parameter types. If
 * a patch exists, it runs with this instance and the call's arguments in place of the whole body.
 * Otherwise, onCreate sets the layout and adds the fragment once. The header method adds an up
 * icon after the base header setup. The consistency check yields true, and the screen name is the
 * class's simple name.
 */
package com.quanetia.android.account.activities;

import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.settings.SettingsCardDetailsFragment;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Wrapper class for ExpressWay fragment
 * 
 */
@HanselInclude
public class ExpressWayActivity extends NewBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lookup key must match this signature exactly (name plus a Bundle parameter), or no
		// patch is found and the default body runs.
		Patch patch = HanselCrashReporter.getPatch(ExpressWayActivity.class, "onCreate", Bundle.class);
		if(patch != null) {
			// A found patch replaces everything in the else branch, including super.onCreate and
			// setContentView, so the patch itself must perform them.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { savedInstanceState }).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.acnt_expressway_act);

			// On recreation the fragment manager restores the earlier fragment; adding another
			// here would stack two copies in the container.
			if (savedInstanceState == null) {
				//only create new fragment when savedInstanceState is null
				SettingsCardDetailsFragment fr = new SettingsCardDetailsFragment();
				getSupportFragmentManager().beginTransaction()
				.add(R.id.aea_fragment_parent, fr).commit();
			}
		}
	}

	@Override
	public void setUpActionBarHeaderForReferral(String title) {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayActivity.class, "setUpActionBarHeaderForReferral", String.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { title }).toPatchJoinPoint());
		} else {
			super.setUpActionBarHeaderForReferral(title);
			// The up icon is set after the base header setup, so it is applied on top of what the
			// base method configured.
			navigateBack(R.drawable.ic_up);
		}


	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Null parameter types are passed because this method takes no arguments.
		Patch patch = HanselCrashReporter.getPatch(ExpressWayActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		// The patch's Object result is converted to a primitive with Conversions.booleanValue;
		// with no patch the data is always treated as consistent.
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
		Patch patch = HanselCrashReporter.getPatch(ExpressWayActivity.class, "getScreenName", null);
		// The patch result is cast to String, so a patch returning another type throws
		// ClassCastException here.
		return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[] {}).toPatchJoinPoint()) : getClass().getSimpleName();
	}
}
