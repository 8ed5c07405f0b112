/*
 * Hosts the trip list: onCreate sets the layout and the "Trips" header and places a
 * TripListFragment in the content frame. getScreenName and the consistency check return fixed
 * values. If a patch is registered for one of these methods, or for onCreate, the patch runs
 * instead of the body.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 *
 * 
 * Class to show all the trips
 *
 */

@HanselInclude
public class TripsActivity extends NewBaseActivity {

    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Patch patch = HanselCrashReporter.getPatch(TripsActivity.class, "onCreate", Bundle.class);
    	if (patch != null) {
    		patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
    				.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
    	} else {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.activity_trips);
    		setUpActionBarHeader("Trips", "");
    		// Runs only on a fresh start. When savedInstanceState is non-null, the fragment
    		// manager restores the fragment added earlier, and adding another would stack a second
    		// list in the frame.
    		if (savedInstanceState == null)
    		getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new TripListFragment())
                    .commit();
    	}
    }
    
    @Override
   	public String getScreenName() {
       	Patch patch = HanselCrashReporter.getPatch(TripsActivity.class, "getScreenName", null);
       	if (patch != null) {
       		return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
       				.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
       	} else {
       		// A fixed string, unlike the old trip screen's constant-based name.
       		return "TripsActivity";
       	}
   	}
    
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
    	Patch patch = HanselCrashReporter.getPatch(TripsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
    	if (patch != null) {
    		return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
    				.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
    	} else {
    		// No check against stored data is made here; when unpatched, the screen always reports
    		// its data as consistent.
    		return true;
    	}
    }
}
