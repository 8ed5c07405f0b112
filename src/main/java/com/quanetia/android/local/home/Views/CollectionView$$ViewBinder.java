/*
 * Wires a CollectionView's annotated fields to the child views of its inflated layout and clears
 * them again. bind looks up each id in source through the ButterKnife Finder, casts the result to
 * the field's type and assigns it. unbind sets the same nine fields back to null. Both methods
 * first ask HanselCrashReporter for a patch and, when one exists, delegate to it instead of
 * running their own body.
 */
package com.quanetia.android.local.home.Views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CollectionView$$ViewBinder<T extends CollectionView> implements ButterKnife.ViewBinder<T> {
    public CollectionView$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView$$ViewBinder.class, "bind", ButterKnife.Finder.class,
                CollectionView.class, Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        }else {
            // One local is reused for every lookup; each result is cast before the next lookup
            // overwrites it.
            Object view;
            // findRequiredView fails with an error naming the quoted field when the id is absent
            // from source, so the layout must contain every id bound here.
            view = finder.findRequiredView(source, R.id.image, "field \'image\'");
            // castView checks that the found view matches the field type, so a layout change such
            // as a TextView in place of the ImageView is reported against this field.
            target.image = (ImageView)finder.castView((View)view, R.id.image, "field \'image\'");
            view = finder.findRequiredView(source, R.id.txtTitle, "field \'title\'");
            target.title = (TextView)finder.castView((View)view, R.id.txtTitle, "field \'title\'");
            view = finder.findRequiredView(source, R.id.txtSubTitle, "field \'subTitle\'");
            target.subTitle = (TextView)finder.castView((View)view, R.id.txtSubTitle, "field \'subTitle\'");
            view = finder.findRequiredView(source, R.id.tag, "field \'tag\'");
            target.tag = (TextView)finder.castView((View)view, R.id.tag, "field \'tag\'");
            view = finder.findRequiredView(source, R.id.favourite, "field \'favourite\'");
            target.favourite = (ImageView)finder.castView((View)view, R.id.favourite, "field \'favourite\'");
            view = finder.findRequiredView(source, R.id.rating_text, "field \'ratingText\'");
            target.ratingText = (TextView)finder.castView((View)view, R.id.rating_text, "field \'ratingText\'");
            view = finder.findRequiredView(source, R.id.rating_icon, "field \'ratingIcon\'");
            target.ratingIcon = (ImageView)finder.castView((View)view, R.id.rating_icon, "field \'ratingIcon\'");
            view = finder.findRequiredView(source, R.id.rating, "field \'ratingView\'");
            // ratingView and overlay are declared as plain View, so no typed cast is needed.
            target.ratingView = (View)view;
            view = finder.findRequiredView(source, R.id.overlay, "field \'overlay\'");
            target.overlay = (View)view;
        }
    }

    @Override
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView$$ViewBinder.class, "unbind", CollectionView.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        }else {
            // Clearing every bound field drops the target's references to the layout's views after
            // unbinding.
            target.image = null;
            target.title = null;
            target.subTitle = null;
            target.tag = null;
            target.favourite = null;
            target.ratingText = null;
            target.ratingIcon = null;
            target.ratingView = null;
            target.overlay = null;
        }
    }
}
