/*
 * Binds and clears MoreHomeFragment's linearParent for ButterKnife. The untyped interface methods
 * cast the target to T and forward to the typed overloads. Those overloads look up the required
 * view with id mhf_parent and store it as a LinearLayout, or set the field back to null. Every
 * method first checks HanselCrashReporter for a patch on its own signature and, when one is found,
 * runs it instead.
 */
package com.quanetia.android.more.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class MoreHomeFragment$$ViewBinder<T extends MoreHomeFragment> implements ButterKnife.ViewBinder {
    @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    	Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment$$ViewBinder.class, "bind", new Class[] {ButterKnife.Finder.class,Object.class,Object.class });
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] {finder,target,source }).setTarget(this).toPatchJoinPoint());
		}else{
			
			// The cast makes overload resolution pick bind(Finder, T, Object), so this call does
			// not recurse into itself.
			bind(finder, (T) target, source);
		}
        
    }

    @Override public void unbind(Object target) {
    	Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment$$ViewBinder.class, "unbind", new Class[] {Object.class });
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] {target }).setTarget(this).toPatchJoinPoint());
		}else{
			
			// The same cast selects the typed unbind(T), not this method.
			unbind((T) target);
		}
        
    }

	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// MoreHomeFragment.class is the erasure of T, so this lookup key differs from the untyped
		// bind's Object key.
		Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment$$ViewBinder.class, "bind", new Class[] {ButterKnife.Finder.class,MoreHomeFragment.class,Object.class });
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] {finder,target,source }).setTarget(this).toPatchJoinPoint());
		}else{
			
			  // findRequiredView reports a missing view using the quoted field description;
			  // castView then narrows the view to LinearLayout.
			  target.linearParent = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.mhf_parent, "field 'linearParent'"), R.id.mhf_parent, "field 'linearParent'");
		}
	}

	public void unbind(T target) {
		Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment$$ViewBinder.class, "unbind", new Class[] { MoreHomeFragment.class });
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] {target }).setTarget(this).toPatchJoinPoint());
		}else{
			
			// Dropping the reference lets the fragment release the destroyed view.
			target.linearParent = null;
		}
	}
}
