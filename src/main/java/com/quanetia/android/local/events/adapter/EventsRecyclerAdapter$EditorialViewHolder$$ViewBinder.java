/*
 * Attaches the editorial row's views to an EditorialViewHolder and detaches them again, with a
 * runtime patch check before each step. bind finds each required view id in the source through the
 * ButterKnife Finder, casts the view to the field's class and stores it on the target; unbind sets
 * the same seven fields back to null. Each method first asks HanselCrashReporter for a patch keyed
 * by its name and parameter types. When a patch is returned it is applied, and the default body is
 * skipped entirely.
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
public class EventsRecyclerAdapter$EditorialViewHolder$$ViewBinder<T extends EventsRecyclerAdapter.EditorialViewHolder> implements ButterKnife.ViewBinder<T> { public void bind(ButterKnife.Finder finder, T target, Object source) {

            // The key uses EditorialViewHolder rather than T because T erases to that bound, which
            // matches the method's runtime signature.
            Patch patch = HanselCrashReporter.getPatch(EventsRecyclerAdapter$EditorialViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, EventsRecyclerAdapter.EditorialViewHolder.class, Object.class);
            if (patch != null) {
                // The patch receives this binder and all three original arguments; no field is set
                // on this path, so any binding is left to the patch.
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            } else {
        // findRequiredView raises an error naming the quoted field when the id is missing from the
        // source, and castView reports the same text when the view has the wrong type.
        target.mViewPager = (com.quanetia.android.local.common.views.AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'"), R.id.pager, "field 'mViewPager'");
        target.lcl_trending_collection_lyt = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lcl_trending_collection_lyt, "field 'lcl_trending_collection_lyt'"), R.id.lcl_trending_collection_lyt, "field 'lcl_trending_collection_lyt'");
        target.lcl_trending_single_collection_lyt = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lcl_trending_single_collection_lyt, "field 'lcl_trending_single_collection_lyt'"), R.id.lcl_trending_single_collection_lyt, "field 'lcl_trending_single_collection_lyt'");
        target.divider = (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.collections_editorial_divider, "field 'divider'"), R.id.collections_editorial_divider, "field 'divider'");
        target.horizontalLinearLayout = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.horizontalLinearLayout, "field 'horizontalLinearLayout'"), R.id.horizontalLinearLayout, "field 'horizontalLinearLayout'");
        target.horizontalLinearLayout1 = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.horizontalLinearLayout1, "field 'horizontalLinearLayout1'"), R.id.horizontalLinearLayout1, "field 'horizontalLinearLayout1'");
        target.trendingTxt = (com.quanetia.android.custom.view.CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.trendingTxt, "field 'trendingTxt'"), R.id.trendingTxt, "field 'trendingTxt'");
            }
        }

        public void unbind(T target) {

            Patch patch = HanselCrashReporter.getPatch(EventsRecyclerAdapter$EditorialViewHolder$$ViewBinder.class, "unbind", EventsRecyclerAdapter.EditorialViewHolder.class);
            if (patch != null) {
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            } else {
        // Clearing exactly the fields that bind set lets the holder release its views.
        target.mViewPager = null;
        target.lcl_trending_collection_lyt = null;
        target.lcl_trending_single_collection_lyt = null;
        target.divider = null;
        target.horizontalLinearLayout = null;
        target.horizontalLinearLayout1 = null;
        target.trendingTxt = null;
            }
        }
    }
