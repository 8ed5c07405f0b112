/*
 * Wires the activity's five view fields to views found by id in the inflated layout, and clears
 * them again, as a ButterKnife view binder. Each method first asks HanselCrashReporter for a Patch
 * keyed by this class, the method name and its parameter types. When one exists, the patch is
 * applied with the same arguments in place of the method body; otherwise the body runs. The
 * Object-typed bind and unbind overrides only cast the target and forward to the typed overloads,
 * which do the actual lookups and nulling.
 */
package com.quanetia.android.activity.flights.multicity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightsMulticityJsonV2ResultsActivity$$ViewBinder<T extends FlightsMulticityJsonV2ResultsActivity> implements ButterKnife.ViewBinder{


@Override
public void bind(ButterKnife.Finder finder, Object target, Object source) {
// The lookup key includes the declared parameter types, so this untyped override and the typed
// overload below are patched separately.
Patch patch = HanselCrashReporter.getPatch(FlightsMulticityJsonV2ResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch())
                        .setTarget(this)
                        .setArguments(new Object[]{finder, target, source})
                        .toPatchJoinPoint());
        } else {
        // The double cast means a target that is not a FlightsMulticityJsonV2ResultsActivity fails
        // here with a ClassCastException before any view is looked up.
        bind(finder, (T)(FlightsMulticityJsonV2ResultsActivity)target, source);
        }
        }


@Override
public void unbind(Object target) {
Patch patch = HanselCrashReporter.getPatch(FlightsMulticityJsonV2ResultsActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
        .setClassOfMethod(patch.getClassForPatch())
        .setMethod(patch.getMethodForPatch())
        .setTarget(this)
        .setArguments(new Object[]{target})
        .toPatchJoinPoint());
        } else {
        unbind((T)(FlightsMulticityJsonV2ResultsActivity)target);
        }
        }

public void bind(ButterKnife.Finder finder, T target, Object source ) 
{
Patch patch = HanselCrashReporter.getPatch(FlightsMulticityJsonV2ResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, FlightsMulticityJsonV2ResultsActivity.class, Object.class);
if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch())
                        .setTarget(this)
                        .setArguments(new Object[]{finder, target, source})
                        .toPatchJoinPoint());
        } else {

			// findRequiredView fails instead of returning null when the id is missing from the
			// layout, and castView fails when the view has a different type; the quoted field name
			// goes into that error message.
			target.scrollLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.flightLegLayout, "field 'scrollLayout'"), R.id.flightLegLayout, "field 'scrollLayout'");

			target.bookButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bookBtn, "field 'bookButton'"), R.id.bookBtn, "field 'bookButton'");
			target.filterFAB = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'"), R.id.filterFAB, "field 'filterFAB'");

			target.txtTotalPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_amount, "field 'txtTotalPrice'"), R.id.txt_amount, "field 'txtTotalPrice'");
			target.overlapTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_overlap, "field 'overlapTxt'"), R.id.txt_overlap, "field 'overlapTxt'");
        }
		}

public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsMulticityJsonV2ResultsActivity$$ViewBinder.class, "unbind", FlightsMulticityJsonV2ResultsActivity.class);
        if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
        .setClassOfMethod(patch.getClassForPatch())
        .setMethod(patch.getMethodForPatch())
        .setTarget(this)
        .setArguments(new Object[]{target})
        .toPatchJoinPoint());
        } else {
			// Nulling every bound field drops the activity's references to the views, so they
			// cannot be used after unbinding.
			target.scrollLayout = null;

			target.bookButton = null;
			target.filterFAB = null;

			target.txtTotalPrice = null;
			target.overlapTxt = null;
        }
		}

		}
