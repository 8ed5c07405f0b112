/*
 * Inflates a layout and shows the string passed under the "label" argument in its label TextView.
 */
package com.quanetia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripFragment extends BaseFragment {
	private TextView labelText;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A crash reporter patch, when present, builds and returns the view in place of this
		// method.
		Patch patch = HanselCrashReporter.getPatch(CleartripFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);if(patch != null){return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater,container,savedInstanceState}).toPatchJoinPoint());}

		View view = inflater.inflate(R.layout.hotel_details_fragment,
				container, false);
		labelText = (TextView) view.findViewById(R.id.label_text);
		// getArguments() must hold a Bundle or this throws NullPointerException; a missing "label"
		// key yields null, which the TextView shows as empty text.
		String label = getArguments().getString("label");
		labelText.setText(label);

		return view;
	}
}
