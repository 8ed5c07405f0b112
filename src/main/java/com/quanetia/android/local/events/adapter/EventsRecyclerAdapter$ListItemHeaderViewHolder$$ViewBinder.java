/*
 * Attaches the collection header's toolbar, back button, image and two text views to a
 * ListItemHeaderViewHolder, and clears them again. bind looks up each required id in the source
 * with the ButterKnife Finder, casts the view and stores it; unbind nulls the same five fields.
 * Before either method runs its own body, it asks HanselCrashReporter for a patch keyed by method
 * name and parameter types, and a returned patch replaces that body.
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
public class EventsRecyclerAdapter$ListItemHeaderViewHolder$$ViewBinder<T extends EventsRecyclerAdapter.ListItemHeaderViewHolder> implements ButterKnife.ViewBinder<T> { public void bind(ButterKnife.Finder finder, T target, Object source) {

            // The parameter list names ListItemHeaderViewHolder, the erasure of T, so the key
            // matches the declared method.
            Patch patch = HanselCrashReporter.getPatch(EventsRecyclerAdapter$ListItemHeaderViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, EventsRecyclerAdapter.ListItemHeaderViewHolder.class, Object.class);
            if (patch != null) {
                // Only the patch runs on this path; the target's fields stay as they were.
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            } else {
        // A missing id or a view of the wrong class stops binding with an error naming the quoted
        // field, so the fields after it are not assigned.
        target.toolBarCollapsible = (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_collapsible, "field 'toolBarCollapsible'"), R.id.toolbar_collapsible, "field 'toolBarCollapsible'");
        target.backButton = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backButton, "field 'backButton'"), R.id.backButton, "field 'backButton'");
        target.collapsableImageView = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.collapsableImageView, "field 'collapsableImageView'"), R.id.collapsableImageView, "field 'collapsableImageView'");
        target.collectionName = (com.quanetia.android.custom.view.CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.collectionName, "field 'collectionName'"), R.id.collectionName, "field 'collectionName'");
        target.collectionSubText = (com.quanetia.android.custom.view.CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.collectionSubText, "field 'collectionSubText'"), R.id.collectionSubText, "field 'collectionSubText'");
            }
        }

        public void unbind(T target) {

            Patch patch = HanselCrashReporter.getPatch(EventsRecyclerAdapter$ListItemHeaderViewHolder$$ViewBinder.class, "unbind", EventsRecyclerAdapter.ListItemHeaderViewHolder.class);
            if (patch != null) {
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            } else {
        // Every field that bind sets is nulled here, so the holder no longer references its views.
        target.toolBarCollapsible = null;
        target.backButton = null;
        target.collapsableImageView = null;
        target.collectionName = null;
        target.collectionSubText = null;
            }
        }
    }
