/*
 * Binds the edit screen's four widgets (first name, last name, phone number and the submit button)
 * to the activity's fields by layout id, and clears them again on unbind. Both methods first ask
 * HanselCrashReporter for a patch registered for that method; when one exists, it receives the
 * arguments and the body here is skipped.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ExpressWayTravellerEditActivity$$ViewBinder<T extends ExpressWayTravellerEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up in source and then cast to the field's type. The quoted field
   * name is passed along so that a missing or wrongly typed view reports which field failed. The
   * activity's onCreate uses all four fields right after binding, so every one of them must be
   * assigned here.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

     Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, ExpressWayTravellerEditActivity.class, Object.class);
     if(patch != null){
          patch.apply( new  PatchJoinPoint.PatchJoinPointBuilder()
                 					.setClassOfMethod( patch.getClassForPatch() ) 
                 					.setMethod(patch.getMethodForPatch()) 
                 					.setTarget(this) 
                 					.setArguments(new Object[] {finder, target, source})
                 					.toPatchJoinPoint());


     } else {
          View view;
view = finder.findRequiredView(source, R.id.pri_first_name, "field 'edtFirstName'");
    target.edtFirstName = finder.<EditText>castView(view, R.id.pri_first_name, "field 'edtFirstName'");
    view = finder.findRequiredView(source, R.id.pri_last_name, "field 'edtLastName'");
    target.edtLastName = finder.<EditText>castView(view, R.id.pri_last_name, "field 'edtLastName'");
    view = finder.findRequiredView(source, R.id.pri_phoneNumber, "field 'txtPhoneNumber'");
    target.txtPhoneNumber = finder.<EditText>castView(view, R.id.pri_phoneNumber, "field 'txtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.pri_traveller_infoBtn, "field 'priTravellerInfoBtn'");
    target.priTravellerInfoBtn = finder.<Button>castView(view, R.id.pri_traveller_infoBtn, "field 'priTravellerInfoBtn'");
   }

  }

  /**
   * Nulls the same four fields that bind assigns, so the activity keeps no view references after
   * unbinding. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {

     Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity$$ViewBinder.class, "unbind", ExpressWayTravellerEditActivity.class);
     if(patch != null){
          patch.apply( new  PatchJoinPoint.PatchJoinPointBuilder()
                 					.setClassOfMethod( patch.getClassForPatch() ) 
                 					.setMethod(patch.getMethodForPatch()) 
                 					.setTarget(this) 
                 					.setArguments(new Object[] {target})
                 					.toPatchJoinPoint());


     } else {
          target.edtFirstName = null;
    target.edtLastName = null;
    target.txtPhoneNumber = null;
    target.priTravellerInfoBtn = null;
   }

  }
}
