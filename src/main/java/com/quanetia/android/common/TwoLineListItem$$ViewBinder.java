/*
 * Binds and releases the four child views of a TwoLineListItem through ButterKnife. The
 * Object-typed bind and unbind satisfy the ViewBinder interface and forward to the typed
 * overloads, which do the field assignments. Every method first checks HanselCrashReporter for a
 * patch keyed on its name and parameter types, and runs that patch instead when one is present.
 * The typed overloads are keyed with TwoLineListItem.class, the erasure of T, which keeps their
 * patches distinct from those of the Object-typed ones.
 */
package com.quanetia.android.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TwoLineListItem$$ViewBinder<T extends TwoLineListItem> implements ButterKnife.ViewBinder {
	@Override
	public void bind(ButterKnife.Finder finder, Object target, Object source) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		} else {
			// The cast to T, erased to TwoLineListItem, makes overload resolution pick the typed
			// bind rather than recurse into this one, and throws ClassCastException for any other
			// target.
			bind(finder, (T) target, source);
		}
	}

	@Override
	public void unbind(Object target) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem$$ViewBinder.class, "unbind", Object.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
		} else {
			unbind((T) target);
		}
	}

	public void bind(ButterKnife.Finder finder, T target, Object source) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem$$ViewBinder.class, "bind", ButterKnife.Finder.class, TwoLineListItem.class, Object.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		} else {
			// Each view is looked up by id under source and cast to its field type; the quoted
			// field description goes into the error ButterKnife throws when the view is absent or
			// of another type. The protected fields are reachable because both classes share a
			// package.
			target.iconView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ctlli_icon, "field 'iconView'"), R.id.ctlli_icon, "field 'iconView'");
			target.headerView = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ctlli_header, "field 'headerView'"), R.id.ctlli_header, "field 'headerView'");
			target.subHeaderView = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ctlli_sub_header, "field 'subHeaderView'"), R.id.ctlli_sub_header, "field 'subHeaderView'");
			target.secondaryIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ctlli_lock, "field 'secondaryIcon'"), R.id.ctlli_lock, "field 'secondaryIcon'");

		}
	}

	public void unbind(T target) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem$$ViewBinder.class, "unbind", TwoLineListItem.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
		} else {
			// Clearing the four fields drops the target's references to its child views; any
			// TwoLineListItem setter called afterwards will hit a null field.
			target.iconView = null;
			target.headerView = null;
			target.subHeaderView = null;
			target.secondaryIcon = null;
		}
	}
}
