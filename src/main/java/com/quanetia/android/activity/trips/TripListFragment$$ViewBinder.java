/*
 * Connects a TripListFragment's six view fields to views found in an inflated layout, and clears
 * them again. The Object-typed bind and unbind required by ButterKnife.ViewBinder cast the target
 * and forward to the typed overloads. Those overloads look up each id with findRequiredView,
 * convert it with castView to the field's type, and store it. Each of the four methods first asks
 * HanselCrashReporter for a patch matching its own name and parameter types; when one is returned,
 * the patch runs with this and the arguments and the body is skipped.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by TripListFragment, so the (T) casts below are checked against TripListFragment at
 * run time and throw ClassCastException for any other target object.
 */
@HanselInclude
public class TripListFragment$$ViewBinder<T extends TripListFragment>  implements ButterKnife.ViewBinder{

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key is this class, the method name and the exact parameter types, so this
        // Object overload and the typed overload below are looked up as separate patch entries.
        Patch patch = HanselCrashReporter.getPatch(TripListFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder,target,source}).toPatchJoinPoint());
         } else{
              bind(finder, (T) target, source);
         }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(TripListFragment$$ViewBinder.class, "unbind", Object.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
         } else{
              unbind((T) target);
         }
    }
   /**
    * findRequiredView throws when an id is absent from source, naming the quoted field in its
    * message. castView converts to each field's declared type, so the layout must hold a view of
    * matching type for every one of the six ids.
    */
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
           Patch patch = HanselCrashReporter.getPatch(TripListFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, TripListFragment.class, Object.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder,target,source}).toPatchJoinPoint());
         } else{
                            View view;
              view = finder.findRequiredView(source, R.id.trips_list_layout, "field 'mTripsLayout'");
              target.mTripsLayout = finder.castView(view, R.id.trips_list_layout, "field 'mTripsLayout'");
              view = finder.findRequiredView(source, R.id.no_trips_layout, "field 'noTripsLayout'");
              target.noTripsLayout = finder.castView(view, R.id.no_trips_layout, "field 'noTripsLayout'");
              view = finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
              target.backButton = finder.castView(view, R.id.back_button, "field 'backButton'");
              view = finder.findRequiredView(source, R.id.trips_signin, "field 'tripsSignIn'");
              target.tripsSignIn = finder.castView(view, R.id.trips_signin, "field 'tripsSignIn'");
              view = finder.findRequiredView(source, R.id.unsign_trips_layout, "field 'unSignTripsLayout'");
              target.unSignTripsLayout = finder.castView(view, R.id.unsign_trips_layout, "field 'unSignTripsLayout'");
              view = finder.findRequiredView(source, R.id.trips_list, "field 'recyclerView'");
              target.recyclerView = finder.castView(view, R.id.trips_list, "field 'recyclerView'");
          }     }

   /**
    * Nulls exactly the six fields that bind sets, so the fragment keeps no references into a
    * destroyed layout; any read of them afterwards sees null.
    */
   public void unbind(T target) {
           Patch patch = HanselCrashReporter.getPatch(TripListFragment$$ViewBinder.class, "unbind", TripListFragment.class);
        if(patch != null){
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
         } else{
                            target.mTripsLayout = null;
              target.noTripsLayout = null;
              target.backButton = null;
              target.tripsSignIn = null;
              target.unSignTripsLayout = null;
              target.recyclerView = null;
          }     }
 }
