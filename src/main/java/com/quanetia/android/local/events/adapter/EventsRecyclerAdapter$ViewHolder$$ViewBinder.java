/*
 * Attaches an event row's image, heart icon, text views and base view to an
 * EventsRecyclerAdapter.ViewHolder, and nulls them in unbind. bind resolves each required id in
 * the source through the ButterKnife Finder, casting wherever the field has a narrower type than
 * View; unbind clears the same ten fields. Each method first requests a patch from
 * HanselCrashReporter keyed by its name and parameter types. When a patch exists, it is applied in
 * place of the default body.
 */
package com.quanetia.android.local.events.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class EventsRecyclerAdapter$ViewHolder$$ViewBinder<T extends EventsRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> { public void bind(ButterKnife.Finder finder, T target, Object source) {

            // ViewHolder, the erased bound of T, is used in the key so that it matches the
            // method's runtime parameter types.
            Patch patch = HanselCrashReporter.getPatch(EventsRecyclerAdapter$ViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, EventsRecyclerAdapter.ViewHolder.class, Object.class);
            if (patch != null) {
                // This branch assigns no fields; the patch is responsible for them.
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            } else {
        // findRequiredView and castView both raise an error carrying the quoted field text when
        // the id is absent or the view has another class.
        target.image = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.event_img, "field 'image'"), R.id.event_img, "field 'image'");
        target.fav = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.event_fav, "field 'fav'"), R.id.event_fav, "field 'fav'");
        target.name = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.event_name, "field 'name'"), R.id.event_name, "field 'name'");
        target.location = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.event_loc, "field 'location'"), R.id.event_loc, "field 'location'");
        target.timing = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.event_time, "field 'timing'"), R.id.event_time, "field 'timing'");
        target.date = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.date, "field 'date'"), R.id.date, "field 'date'");
        target.day = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.day, "field 'day'"), R.id.day, "field 'day'");
        target.month = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.month, "field 'month'"), R.id.month, "field 'month'");
        target.eventState = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.event_state, "field 'eventState'"), R.id.event_state, "field 'eventState'");
        // base is declared as View, so the found view is stored without a castView check.
        target.base = (View) finder.findRequiredView(source, R.id.lcl_event_base, "field 'base'");
            }
        }

        public void unbind(T target) {

            Patch patch = HanselCrashReporter.getPatch(EventsRecyclerAdapter$ViewHolder$$ViewBinder.class, "unbind", EventsRecyclerAdapter.ViewHolder.class);
            if (patch != null) {
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            } else {
        // The cleared set matches the ten fields assigned in bind.
        target.image = null;
        target.fav = null;
        target.name = null;
        target.location = null;
        target.timing = null;
        target.date = null;
        target.day = null;
        target.month = null;
        target.eventState = null;
        target.base = null;
            }
        }
    }
