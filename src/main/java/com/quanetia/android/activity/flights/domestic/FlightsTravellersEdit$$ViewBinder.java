/*
 * Binds the nine view fields of a FlightsTravellersEdit target to views looked up by resource id,
 * and clears them again on unbind. The untyped bind and unbind entry points cast their argument to
 * T and hand off to the typed overloads, which do the work. Every method first asks
 * HanselCrashReporter for a patch registered under its own name and parameter types. When one
 * exists, the patch runs with the same arguments in place of the body, so a patched untyped entry
 * point never reaches its typed overload. Unbind is meant to follow bind for the same target.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightsTravellersEdit$$ViewBinder<T extends FlightsTravellersEdit> implements ButterKnife.ViewBinder {
  /**
   * This is the entry point reached through the ButterKnife.ViewBinder interface. The cast to T
   * erases to FlightsTravellersEdit, so a target of any other class fails at this call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    // The lookup key is the method name plus its exact parameter classes. That keeps this overload
    // apart from the typed bind below, whose second parameter is FlightsTravellersEdit.
    Patch patch =  HanselCrashReporter.getPatch(FlightsTravellersEdit$$ViewBinder.class, "bind",ButterKnife.Finder.class,Object.class,Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder,target,source}).toPatchJoinPoint());
    } else { 
    bind( finder,(T)target,source) ;}  }

  @Override public void unbind(Object o) {
    Patch patch =  HanselCrashReporter.getPatch(FlightsTravellersEdit$$ViewBinder.class, "unbind",Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {o}).toPatchJoinPoint());
    } else { 
    unbind((T)o) ;}  }


  /**
   * Each field follows the same two steps. findRequiredView fails with the quoted field
   * description if the id is absent under source. castView then converts the view to the field's
   * widget type and reports the same description on a type mismatch.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch =  HanselCrashReporter.getPatch(FlightsTravellersEdit$$ViewBinder.class, "bind",ButterKnife.Finder.class,FlightsTravellersEdit.class,Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder,target,source}).toPatchJoinPoint());
    } else { 
      View view;
    view = finder.findRequiredView(source, R.id.save_traveller_info, "field 'saveTravellerInfo'");
    target.saveTravellerInfo = (Button) finder.castView(view, R.id.save_traveller_info, "field 'saveTravellerInfo'");
    view = finder.findRequiredView(source, R.id.edt_first_name, "field 'firstName'");
    target.firstName = (EditText) finder.castView(view, R.id.edt_first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.edt_middle_name, "field 'middleName'");
    target.middleName = (EditText) finder.castView(view, R.id.edt_middle_name, "field 'middleName'");
    view = finder.findRequiredView(source, R.id.edt_last_name, "field 'lastName'");
    target.lastName = (EditText) finder.castView(view, R.id.edt_last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.enterPassportFullName, "field 'enterPassportFullName'");
    target.enterPassportFullName = (TextView) finder.castView(view, R.id.enterPassportFullName, "field 'enterPassportFullName'");
    // Field names and ids do not match one to one here: spinner comes from traveller_edit_Spinner
    // and spinnerVisa from spinnerVisaEdit.
    view = finder.findRequiredView(source, R.id.traveller_edit_Spinner, "field 'spinner'");
    target.spinner = (Spinner) finder.castView(view, R.id.traveller_edit_Spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.spinnerVisaEdit, "field 'spinnerVisa'");
    target.spinnerVisa = (Spinner) finder.castView(view, R.id.spinnerVisaEdit, "field 'spinnerVisa'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = (ScrollView) finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.lytExtraInfo, "field 'lytExtraInfo'");
    target.lytExtraInfo = (LinearLayout) finder.castView(view, R.id.lytExtraInfo, "field 'lytExtraInfo'");
  }}

  /**
   * Sets each field that bind assigned back to null, so the target no longer references the views
   * after teardown. It does not check whether bind ran first.
   */
  public void unbind(final T target) {
    Patch patch =  HanselCrashReporter.getPatch(FlightsTravellersEdit$$ViewBinder.class, "unbind",FlightsTravellersEdit.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
    } else { 
    target.saveTravellerInfo = null;
    target.firstName = null;
    target.middleName = null;
    target.lastName = null;
    target.enterPassportFullName = null;
    target.spinner = null;
    target.spinnerVisa = null;
    target.mainLayout = null;
    target.lytExtraInfo = null;
  }}
}
