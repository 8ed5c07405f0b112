/*
 * Binds and unbinds four FlightsTravellers fields from the views with IDs btnTravellerBooking,
 * edtTravellerEmail, edtTravellerMobile and magicTravellertLayout. The untyped bind and unbind
 * cast the target to T and forward to typed overloads. Each of the four methods runs a
 * HanselCrashReporter patch instead of its own body when one is found for its exact signature.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by FlightsTravellers, so the (T) casts are checked against that class at run time.
 */
@HanselInclude
public class FlightsTravellers$$ViewBinder<T extends FlightsTravellers> implements ButterKnife.ViewBinder {
    /**
     * The cast to T makes this call resolve to the typed overload; without it the call would
     * resolve to this method again.
     */
    @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch =   HanselCrashReporter.getPatch(FlightsTravellers$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{finder,target,source})
             .toPatchJoinPoint());
        }else    
		bind(finder, (T) target, source);
    }

    /**
     * The Object.class key here is separate from the typed unbind's key, so each overload is
     * patched on its own.
     */
    @Override public void unbind(Object target) {
        Patch patch =   HanselCrashReporter.getPatch(FlightsTravellers$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{target})
             .toPatchJoinPoint());
        }else    
		unbind((T) target);
    }

   /**
    * Binds in order with no catch. A missing or mistyped view throws partway and leaves the
    * earlier fields set. When a patch runs instead, the fields are set only if the patch sets
    * them.
    */
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
        Patch patch =   HanselCrashReporter.getPatch(FlightsTravellers$$ViewBinder.class, "bind", ButterKnife.Finder.class, FlightsTravellers.class, Object.class);
        if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{finder,target,source})
             .toPatchJoinPoint());
        }else {
        View view;
        // Field btnAddTravellers comes from btnTravellerBooking and field lytTravellerFRE from
        // magicTravellertLayout, so trace a view by its ID rather than its field name.
        view = finder.findRequiredView(source, R.id.btnTravellerBooking, "field 'btnAddTravellers'");
        target.btnAddTravellers = finder.castView(view, R.id.btnTravellerBooking, "field 'btnAddTravellers'");
        view = finder.findRequiredView(source, R.id.edtTravellerEmail, "field 'emailId'");
        target.emailId = finder.castView(view, R.id.edtTravellerEmail, "field 'emailId'");
        view = finder.findRequiredView(source, R.id.edtTravellerMobile, "field 'mobileNo'");
        target.mobileNo = finder.castView(view, R.id.edtTravellerMobile, "field 'mobileNo'");
        view = finder.findRequiredView(source, R.id.magicTravellertLayout, "field 'lytTravellerFRE'");
        target.lytTravellerFRE = finder.castView(view, R.id.magicTravellertLayout, "field 'lytTravellerFRE'");
        }
    }

    /**
     * Nulls exactly the four fields bind sets and leaves the views themselves untouched. It is
     * harmless on a target that was never bound.
     */
    public void unbind(T target) {
        Patch patch =   HanselCrashReporter.getPatch(FlightsTravellers$$ViewBinder.class, "unbind", FlightsTravellers.class);
        if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{target})
             .toPatchJoinPoint());
        }else {
        // A field added to bind without a matching line here keeps its view after unbinding.
        target.btnAddTravellers = null;
        target.emailId = null;
        target.mobileNo = null;
        target.lytTravellerFRE = null;
        }
    }
}
