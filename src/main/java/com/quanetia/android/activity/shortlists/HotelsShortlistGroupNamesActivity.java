/*
 * Lists the user's hotel shortlist subgroups under "my list" in a ListView. onCreate sets the
 * layout and RESULT_OK, binds the ListView through the generated ViewBinder, sets the header and
 * logs a view event. onResume then calls initListview, which rebuilds the adapter from
 * ShortListUtils and closes the screen when there is nothing to show. Every method first checks
 * for a Hansel runtime patch and runs it instead of its own body when one exists.
 */
package com.quanetia.android.activity.shortlists;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.ShortlistSubGroup;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.ShortListUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class HotelsShortlistGroupNamesActivity extends HotelsBaseActivity {

	/**
	 * Filled by the generated ViewBinder when ButterKnife.bind runs in onCreate. It stays null
	 * until then, so initListview must run after binding.
	 */
	@Bind(R.id.shortlist_group_names_listview)
	ListView shortlistGroupListview;
	/**
	 * A new adapter is assigned on every initListview call, replacing the previous one.
	 */
	private HotelsShortlistSubGroupAdapter adapter;
	private ActionMode mActionMode;
	private Menu	  shortlistCityMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity.class,
                "onCreate", Bundle.class);
		if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_hotels_shortlist_groupnames);
			// RESULT_OK is set before initListview can call finish(), so the caller gets OK even
			// when the screen closes at once because the list is empty.
			setResult(RESULT_OK);
			// Binding has to follow setContentView, because the ListView only exists once the
			// layout is inflated.
			ButterKnife.bind(this);
			setUpActionBarHeader(getString(R.string.shortlists), "");
			HashMap<String, String> eventAttribute = new HashMap<String, String>();
			// Records the shortlist view event with no attributes.
			addEventsToLogs(LocalyticsConstants.MY_SHORTLIST_VIEWED,
					eventAttribute, false);
		}
	}

	public void initListview() {
		Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity.class,
                "initListview", null);
		if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
			// Fetches the HOTEL-type subgroups filed under the "my list" group name.
			ArrayList<ShortlistSubGroup> shortlistModels = ShortListUtils
					.getSubGroups(this, ShortListModel.ShortListModelType.HOTEL, "my list");
			// A null or empty result closes the screen. For example, returning here after every
			// subgroup has been removed finishes the activity instead of showing an empty list.
			if (null != shortlistModels && shortlistModels.size() > 0) {
				// A new adapter is built from the current data instead of updating the old one, so
				// each resume shows fresh contents.
				adapter = new HotelsShortlistSubGroupAdapter(this,
						shortlistModels);
				shortlistGroupListview.setAdapter(adapter);
			} else {
				finish();
			}
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint()));
        }
		// Without a patch this screen always reports its data as consistent.
		return true;
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity.class,
                "getScreenName", null);
		if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint());
        }
		// The screen name comes from the analytics constant, not from the class name.
		return LocalyticsConstants.SHORTLISTS_GROUP_NAME_ACTIVITY.getEventName();
	}

	@Override
	protected void onResume() {
		Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity.class,
                "onResume", null);
		if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
			super.onResume();
			// The list is rebuilt on every resume, including the first one after onCreate, so
			// changes made on screens opened from here appear on return.
			initListview();
		}
	}

	@Override
	protected void onDestroy() {
		Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity.class,
                "onDestroy", null);
		if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
			setResult(RESULT_OK);
			super.onDestroy();
		}
	}
}
