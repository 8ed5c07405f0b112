/*
 * Copies the carousel-first template's child views into its fields after its layout is inflated,
 * and clears them again on unbind. ButterKnife.bind on the template reaches bind with the template
 * as both target and source, and each view is looked up by id and stored. Both methods first ask
 * HanselCrashReporter for a patch registered under their own name and signature. When one exists,
 * they apply it with the same arguments and skip their own body.
 */
package com.quanetia.android.local.home.template;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CarouselFirstTemplate$$ViewBinder<T extends CarouselFirstTemplate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(CarouselFirstTemplate$$ViewBinder.class, "bind", ButterKnife.Finder.class, CarouselFirstTemplate.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            return;
        }
        
        View view;
        // findRequiredView throws with the quoted field description when the id is absent from the
        // inflated layout, so a layout that drops any of these six ids breaks binding while the
        // template is being constructed.
        view = finder.findRequiredView(source, R.id.t_carousal_pager, "field 'carousalPager'");
        // castView narrows the found view to the field's declared type, here ViewPager, TabLayout
        // and TextView.
        target.carousalPager = finder.castView(view, R.id.t_carousal_pager, "field 'carousalPager'");
        view = finder.findRequiredView(source, R.id.tabDots, "field 'tabDots'");
        target.tabDots = finder.castView(view, R.id.tabDots, "field 'tabDots'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        // image and star are declared as plain View, so the found view is assigned without a cast.
        target.image = view;
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.subheader, "field 'subHeader'");
        target.subHeader = finder.castView(view, R.id.subheader, "field 'subHeader'");
        view = finder.findRequiredView(source, R.id.star, "field 'star'");
        target.star = view;
    }

    @Override
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(CarouselFirstTemplate$$ViewBinder.class, "unbind", CarouselFirstTemplate.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
        
        // Nulling every bound field drops the template's references to its child views; drawUI run
        // after this, unpatched, would throw a NullPointerException at carousalPager.
        target.carousalPager = null;
        target.tabDots = null;
        target.image = null;
        target.header = null;
        target.subHeader = null;
        target.star = null;
    }
}
