/*
 * Binds and releases the view references of the editorial row holder for ButterKnife, using the
 * same two-level delegation as the grid holder's binder. The Object-typed bind and unbind cast
 * their argument to the editorial holder and forward to typed overloads. The typed bind requires
 * seven views, the pager, two trending containers, the divider, two horizontal rows and the
 * trending title, and assigns each to its holder field; the typed unbind nulls those seven fields.
 * Before doing any of this, every method checks HanselCrashReporter for a patch matching its
 * signature and, when one exists, applies it with the call's arguments instead.
 */
package com.quanetia.android.local.common.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.views.AutoScrollViewPager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by the editorial holder, so the typed overloads can assign its fields without
 * further casts.
 */
@HanselInclude
public class CollectionsGridRecyclerAdapter$EditorialViewHolder$$ViewBinder<T extends CollectionsGridRecyclerAdapter.EditorialViewHolder> implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object obj, Object obj2) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$EditorialViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, obj, obj2})
                    .toPatchJoinPoint());
        } else {
            // A target of any other class fails this cast with ClassCastException before the typed
            // bind runs.
            bind(finder, (T) (CollectionsGridRecyclerAdapter.EditorialViewHolder) obj, obj2);
        }
    }

    @Override
    public void unbind(Object obj) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$EditorialViewHolder$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{obj})
                    .toPatchJoinPoint());
        } else {
            // Forwards to the typed unbind only after the same cast that bind uses, so a wrong
            // target fails here before any field is cleared.
            unbind((T) (CollectionsGridRecyclerAdapter.EditorialViewHolder) obj);
        }
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The key lists the editorial holder class as the second parameter type, so a patch aimed
        // at this overload does not match the Object-typed bind above.
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$EditorialViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, CollectionsGridRecyclerAdapter.EditorialViewHolder.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            // The pager is looked up under the plain id R.id.pager and cast to
            // AutoScrollViewPager, so the inflated layout must declare that id on a view of that
            // class.
            target.mViewPager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'"), R.id.pager, "field 'mViewPager'");
            target.lcl_trending_collection_lyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lcl_trending_collection_lyt, "field 'lcl_trending_collection_lyt'"), R.id.lcl_trending_collection_lyt, "field 'lcl_trending_collection_lyt'");
            target.lcl_trending_single_collection_lyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lcl_trending_single_collection_lyt, "field 'lcl_trending_single_collection_lyt'"), R.id.lcl_trending_single_collection_lyt, "field 'lcl_trending_single_collection_lyt'");
            // The divider must be a FrameLayout in the layout, because castView checks the found
            // view against the field's type and passes the field's name for any error.
            target.divider = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.collections_editorial_divider, "field 'divider'"), R.id.collections_editorial_divider, "field 'divider'");
            target.horizontalLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.horizontalLinearLayout, "field 'horizontalLinearLayout'"), R.id.horizontalLinearLayout, "field 'horizontalLinearLayout'");
            target.horizontalLinearLayout1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.horizontalLinearLayout1, "field 'horizontalLinearLayout1'"), R.id.horizontalLinearLayout1, "field 'horizontalLinearLayout1'");
            target.trendingTxt = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.trendingTxt, "field 'trendingTxt'"), R.id.trendingTxt, "field 'trendingTxt'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$EditorialViewHolder$$ViewBinder.class, "unbind", CollectionsGridRecyclerAdapter.EditorialViewHolder.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // Nulling the seven fields releases the holder's hold on the inflated views; the
            // editorialDrawn flag on the holder is not touched here.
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
