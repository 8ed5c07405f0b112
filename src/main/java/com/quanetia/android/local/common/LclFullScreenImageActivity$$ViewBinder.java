/*
 * Binds the pager, close button, title text and page counter of LclFullScreenImageActivity from a
 * view source, and nulls them on unbind. The untyped bind and unbind cast the target to T and
 * forward to the typed overloads that do the work. Each method first asks HanselCrashReporter for
 * a patch keyed on its class, name and parameter types. When one is returned, the arguments go to
 * it as a join point and the local body is skipped, so renaming these methods or changing their
 * parameters would stop existing patches from matching.
 */
package com.quanetia.android.local.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFullScreenImageActivity$$ViewBinder<T extends LclFullScreenImageActivity> implements ButterKnife.ViewBinder {
  @Override
  public void bind(final ButterKnife.Finder finder, final Object target, Object source) {

    // The key uses Object.class for the target, unlike the typed overload, which names
    // LclFullScreenImageActivity.class.
    Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch()).setTarget(this)
                .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        return;
    }

        // With the target cast to T, overload resolution picks the typed bind below rather than
        // this method.
        bind(finder, (T) target, source);
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
        unbind((T) target);
    }

        /**
         * <p>
         * Field definitions for view binding.
         * </p>
         *
         * @param finder finder
         * @param target target
         * @param source source
         */

        public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFullScreenImageActivity.class, Object.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
                return;
            }

                // All four fields have specific widget types, so every lookup is followed by
                // castView. The quoted description names the field for the finder's missing-view
                // error.
                View view;
                view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
                // The activity declares this field as a ViewPager, so the view at R.id.pager must
                // be one.
                target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
                view = finder.findRequiredView(source, R.id.crossButtonAddcard, "field 'crossButton'");
                target.crossButton = finder.castView(view, R.id.crossButtonAddcard, "field 'crossButton'");
                view = finder.findRequiredView(source, R.id.txtHotelName, "field 'imageName'");
                target.imageName = finder.castView(view, R.id.txtHotelName, "field 'imageName'");
                view = finder.findRequiredView(source, R.id.bottom_count, "field 'bottomCount'");
                target.bottomCount = finder.castView(view, R.id.bottom_count, "field 'bottomCount'");
            }

            /**
             * <p>
             * Clears the bound view fields.
             * </p>
             *
             * @param target target
             */

            public void unbind(T target) {
                Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity$$ViewBinder.class, "unbind", LclFullScreenImageActivity.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{target}).toPatchJoinPoint());
                    return;
                }

                    // These are the same four fields bind sets, so bind and unbind must list
                    // matching fields.
                    target.viewPager = null;
                    target.crossButton = null;
                    target.imageName = null;
                    target.bottomCount = null;
                }
            }
