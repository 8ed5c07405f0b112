/*
 * Binds the tagging filter screen's views onto the activity's fields, and clears those fields
 * again. bind looks up each required view by id in source and casts it to the field's type. unbind
 * sets the same six fields to null. In both methods, a non-null patch from
 * HanselCrashReporter.getPatch is applied instead of the body, so no field is touched on that
 * path.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelTaggingFilterActivity$$ViewBinder<T extends HotelTaggingFilterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when the id is absent from source.
     * Every listed view must therefore exist in the layout that is set before binding.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelTaggingFilterActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            target.showMeHotelsBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.showMeHotelsBtn, "field 'showMeHotelsBtn'"), R.id.showMeHotelsBtn, "field 'showMeHotelsBtn'");
            target.skipThisTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.skipThisTxt, "field 'skipThisTxt'"), R.id.skipThisTxt, "field 'skipThisTxt'");
            target.hotelTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hotelTxt, "field 'hotelTxt'"), R.id.hotelTxt, "field 'hotelTxt'");
            target.totalTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.totalTxt, "field 'totalTxt'"), R.id.totalTxt, "field 'totalTxt'");
            target.hotelTxtSwitcher = (TextSwitcher) finder.castView((View) finder.findRequiredView(source, R.id.hotelTxtSwitcher, "field 'hotelTxtSwitcher'"), R.id.hotelTxtSwitcher, "field 'hotelTxtSwitcher'");
            // No castView is needed here because the field is declared as a plain View.
            target.opaqueView = (View) finder.findRequiredView(source, R.id.opaqueView, "field 'opaqueView'");
        }
    }

    /**
     * Nulling the fields drops the activity's references to the views. Any later use of these
     * fields without binding again would hit null.
     */
    @Override public void unbind(final T target) {
        Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity$$ViewBinder.class, "unbind", HotelTaggingFilterActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            target.showMeHotelsBtn = null;
            target.skipThisTxt = null;
            target.hotelTxt = null;
            target.totalTxt = null;
            target.hotelTxtSwitcher = null;
            target.opaqueView = null;
        }
    }
}
