/*
 * Base fragment that keeps a typed reference to its host activity and reports each fragment start
 * and stop to a MoEHelper under the subclass's simple class name. onAttach stores the host,
 * onCreate builds the helper, and onStart and onStop forward to it, skipping the helper while it
 * is still null.
 */
package com.quanetia.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.moe.pushlibrary.MoEHelper;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class BaseFragment extends Fragment {

	public NewBaseActivity activity;
	public MoEHelper mHelper;

	@Override
	public void onAttach(Activity activity) {
		// A patch from the crash reporter, when present, replaces the whole method, including the
		// super call and the host assignment.
		Patch patch = HanselCrashReporter.getPatch(BaseFragment.class, "onAttach", Activity.class);if(patch != null){patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity}).toPatchJoinPoint());return;}

		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a NewBaseActivity.
		this.activity = (NewBaseActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(BaseFragment.class, "onCreate", Bundle.class);if(patch != null){patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());return;}

		super.onCreate(savedInstanceState);
		// Built from the host activity; onStart and onStop reach it only through this field.
		mHelper = new MoEHelper(getActivity());
	}

	@Override
	public void onStart() {
		Patch patch = HanselCrashReporter.getPatch(BaseFragment.class, "onStart", null);if(patch != null){patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());return;}

		super.onStart();
		// The null check covers a helper that was never built, for example when a patch replaced
		// onCreate.
		if (mHelper != null)
			mHelper.onStart(getActivity(), getClass().getSimpleName());
	};

	@Override
	public void onStop() {
		Patch patch = HanselCrashReporter.getPatch(BaseFragment.class, "onStop", null);if(patch != null){patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());return;}

		super.onStop();
		// Reports the stop under the same name used in onStart, such as CleartripFragment, so each
		// start pairs with a stop.
		if (mHelper != null)
			mHelper.onStop(getActivity(), getClass().getSimpleName());
	};
}
