/*
 * Assigns CarouselTemplate's pager and dot-indicator views to its fields when ButterKnife.bind
 * runs on it, and nulls them on unbind. Both methods first look up a HanselCrashReporter patch for
 * their own signature. If one is found, they apply it with the same arguments and return without
 * running the body.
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
public class CarouselTemplate$$ViewBinder<T extends CarouselTemplate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(CarouselTemplate$$ViewBinder.class, "bind", ButterKnife.Finder.class, CarouselTemplate.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            return;
        }
        
        View view;
        // findRequiredView throws with the quoted field description if the id is missing from the
        // inflated layout; castView then narrows each view to ViewPager and TabLayout
        // respectively.
        view = finder.findRequiredView(source, R.id.t_carousal_pager, "field 'carousalPager'");
        target.carousalPager = finder.castView(view, R.id.t_carousal_pager, "field 'carousalPager'");
        view = finder.findRequiredView(source, R.id.tabDots, "field 'tabDots'");
        target.tabDots = finder.castView(view, R.id.tabDots, "field 'tabDots'");
    }

    @Override
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(CarouselTemplate$$ViewBinder.class, "unbind", CarouselTemplate.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
        
        // Clearing both fields releases the views; an unpatched drawUI after unbind would throw a
        // NullPointerException at carousalPager.
        target.carousalPager = null;
        target.tabDots = null;
    }
}
