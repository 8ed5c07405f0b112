/*
 * Wires the eight view fields of a CityPickerView to their children by resource id, and clears
 * them again. ButterKnife calls the untyped bind and unbind, which cast the target to T and
 * forward to the typed overloads. Each method first asks HanselCrashReporter for a patch keyed by
 * class, method name and parameter types; when one is returned, the patch runs instead of the
 * method's own body. bind must run after the picker's layout has been inflated, because every
 * lookup is by id inside the source view.
 */
package com.quanetia.android.local.common.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by CityPickerView, so the typed overloads can assign the picker's package-private
 * fields directly.
 */
@HanselInclude
public class CityPickerView$$ViewBinder<T extends CityPickerView> implements ButterKnife.ViewBinder {
     

     @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key uses Object.class for the target, so it matches this untyped overload and
        // not the typed one below, and each overload can be patched on its own.
        Patch patch = HanselCrashReporter.getPatch(CityPickerView$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            // The cast to T checks against CityPickerView at runtime, so a target of any other
            // type fails here with ClassCastException before any field is touched.
            bind(finder, (T) target, source);

        }
    }

     public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This key names CityPickerView.class as the second parameter, which keeps it distinct
        // from the untyped bind above.
        Patch patch = HanselCrashReporter.getPatch(CityPickerView$$ViewBinder.class, "bind", ButterKnife.Finder.class, CityPickerView.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {

            View view;
            // findRequiredView fails with the quoted field description if the id is absent from
            // source, so binding stops at the first missing id. castView then converts the found
            // view to the field's declared type.
            view = finder.findRequiredView(source, R.id.city_spinner, "field 'citySpinner'");
            target.citySpinner = finder.castView(view, R.id.city_spinner, "field 'citySpinner'");
            view = finder.findRequiredView(source, R.id.lcl_offers_txt, "field 'lclOffersTxt'");
            target.lclOffersTxt = finder.castView(view, R.id.lcl_offers_txt, "field 'lclOffersTxt'");
            view = finder.findRequiredView(source, R.id.lcl_wishlist, "field 'lclWishlist'");
            target.lclWishlist = finder.castView(view, R.id.lcl_wishlist, "field 'lclWishlist'");
            view = finder.findRequiredView(source, R.id.lytleftcity, "field 'leftLyt'");
            // leftLyt is declared as a plain View, so it is assigned without the castView step.
            target.leftLyt = view;
            view = finder.findRequiredView(source, R.id.city_spinner_left, "field 'leftCitySpinner'");
            target.leftCitySpinner = finder.castView(view, R.id.city_spinner_left, "field 'leftCitySpinner'");
            view = finder.findRequiredView(source, R.id.error_msg_lyt, "field 'errorMsgLyt'");
            target.errorMsgLyt = finder.castView(view, R.id.error_msg_lyt, "field 'errorMsgLyt'");
            view = finder.findRequiredView(source, R.id.error_img, "field 'errorImg'");
            target.errorImg = finder.castView(view, R.id.error_img, "field 'errorImg'");
            view = finder.findRequiredView(source, R.id.error_msg, "field 'errorMsg'");
            target.errorMsg = finder.castView(view, R.id.error_msg, "field 'errorMsg'");
        }
    }

     @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(CityPickerView$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // Same narrowing as in bind: a target that is not a CityPickerView throws
            // ClassCastException here.
            unbind((T) target);

        }
    }

     public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(CityPickerView$$ViewBinder.class, "unbind", CityPickerView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {

            // Every field set in bind is nulled here, so after unbind the picker no longer holds
            // references to its inflated children.
            target.citySpinner = null;
            target.lclOffersTxt = null;
            target.lclWishlist = null;
            target.leftLyt = null;
            target.leftCitySpinner = null;
            target.errorMsgLyt = null;
            target.errorImg = null;
            target.errorMsg = null;
        }
    }
}
