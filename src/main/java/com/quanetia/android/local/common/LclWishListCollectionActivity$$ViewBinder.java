/*
 * Connects the wishlist collection screen's list view field to its layout view through
 * ButterKnife, and clears it again on unbind. Each of the four methods first asks
 * HanselCrashReporter for a patch keyed by this class, the method name and its parameter types. If
 * one comes back, the patch is applied with the same arguments in place of the body. The
 * Object-typed bind and unbind only cast the target and delegate to the typed overloads, which do
 * the lookup and the clearing.
 */
package com.quanetia.android.local.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclWishListCollectionActivity$$ViewBinder<T extends LclWishListCollectionActivity> implements ButterKnife.ViewBinder {
  @Override
  public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    // The Object-typed overload has its own patch key, separate from the key the typed overload
    // below uses, so each can be patched on its own.
    Patch patch = HanselCrashReporter.getPatch(LclWishListCollectionActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
           .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
           .toPatchJoinPoint());
    } else {
    			// The unchecked cast to T is checked against LclWishListCollectionActivity when
    			// the typed overload is called, so any other target fails there with a
    			// ClassCastException.
    			bind(finder,(T)target,source);
    }
  }

  @Override
  public void unbind(final Object target) {
    Patch patch = HanselCrashReporter.getPatch(LclWishListCollectionActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
           .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
           .toPatchJoinPoint());
    } else {
       unbind((T)target);
    }
  }

  public LclWishListCollectionActivity$$ViewBinder() {
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclWishListCollectionActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclWishListCollectionActivity.class, Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
           .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
           .toPatchJoinPoint());
    } else {
    View view;
    // findRequiredView looks the id up in source and fails with a message naming groupListview if
    // the layout lacks it, so a bind that returns normally never leaves the field null.
    view = finder.findRequiredView(source, R.id.wishlist_collection_listview, "field 'groupListview'");
    target.groupListview = finder.castView(view, R.id.wishlist_collection_listview, "field 'groupListview'");
    }
  }

  public void unbind(final T target) {
    Patch patch = HanselCrashReporter.getPatch(LclWishListCollectionActivity$$ViewBinder.class, "unbind", LclWishListCollectionActivity.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
           .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
           .toPatchJoinPoint());
    } else {
    	// Dropping the reference lets the list view go with its layout; any later use of
    	// groupListview needs a fresh bind.
    	target.groupListview = null;
    }
  }
}
