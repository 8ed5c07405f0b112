/*
 * Hosts the settings screen. On first creation it inflates its layout and adds a
 * SettingsHomeFragment into the msa_fragment_parent container. It also overrides base-activity
 * hooks for the action-bar header, the data consistency check and the screen name. Each method
 * first looks up a HanselCrashReporter patch for its own signature and, when one is found, runs it
 * in place of its body.
 */
package com.quanetia.android.more.activities;

import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.settings.SettingsHomeFragment;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class SettingsActivity extends NewBaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch areaPatch = HanselCrashReporter.getPatch(SettingsActivity.class, "onCreate", new Class[] { Bundle.class });
		// With a patch present none of the body runs, super.onCreate included, so the patch must
		// do the whole setup.
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] { savedInstanceState}).setTarget(this).toPatchJoinPoint());
		}else{
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.more_settings_act);
			// On recreation the fragment manager restores the earlier fragment, so adding it again
			// would stack a second copy.
			if(savedInstanceState==null)
			{
				SettingsHomeFragment settingsHomeFragment=new SettingsHomeFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.msa_fragment_parent,settingsHomeFragment).commit();
			}
			
		}
	}
    @Override
    public void setUpActionBarHeaderForHome(String title,String from) {
    	Patch areaPatch = HanselCrashReporter.getPatch(SettingsActivity.class, "setUpActionBarHeaderForHome", new Class[] { String.class,String.class });
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] { title,from}).setTarget(this).toPatchJoinPoint());
		}else{
			
			   // The base header setup runs before navigateBack receives the up drawable.
			   super.setUpActionBarHeaderForHome(title,from);
	            navigateBack(R.drawable.ic_up);
		}
     
    }

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch areaPatch = HanselCrashReporter.getPatch(SettingsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if(areaPatch!=null){
			return Conversions.booleanValue(areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[]{}).setTarget(this).toPatchJoinPoint()));
		}else{
			
			    // Unless patched, the check always passes for this activity.
			    return true;
		}
    
	}
	@Override
	public String getScreenName() {
		Patch areaPatch = HanselCrashReporter.getPatch(SettingsActivity.class, "getScreenName", null);
		if(areaPatch!=null){
			return (String) areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[]{}).setTarget(this).toPatchJoinPoint());
		}else{
			
			// Uses the runtime class name, so a subclass would report its own name rather than
			// SettingsActivity.
			return this.getClass().getSimpleName();
		}
		
	}
}
