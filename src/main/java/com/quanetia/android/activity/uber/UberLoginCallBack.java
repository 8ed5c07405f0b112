/*
 * Hides a given view when the login callback reports success. When a runtime patch is registered
 * for isLoggedIn, the patch runs instead and the view is left alone.
 */
package com.quanetia.android.activity.uber;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;

import com.quanetia.android.model.Uber.IUberLoginCallBack;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class UberLoginCallBack  implements IUberLoginCallBack {

	/**
	 * View to hide after a successful login; a null value turns the callback into a no-op apart
	 * from the patch lookup.
	 */
	View UberConnectFramelayout;
	
	public UberLoginCallBack(View UberConnectFramelayout){
		this.UberConnectFramelayout = UberConnectFramelayout;
	}
	
	
	@Override
    public void isLoggedIn(boolean isLoggedIn) {
        Patch patch = HanselCrashReporter.getPatch(UberLoginCallBack.class, "isLoggedIn", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isLoggedIn)})
                    .toPatchJoinPoint());
        } else if(UberConnectFramelayout!=null) {
            // A false result never makes the view visible again; only a true result changes its
            // visibility, to GONE.
            if(isLoggedIn) {
                UberConnectFramelayout.setVisibility(View.GONE);
            }
        }
    }
}
