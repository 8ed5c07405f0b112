/*
 * Connects the four supplier-detail fields of LclSupplierDetailsActivity to views looked up by id
 * in the given source, and clears them again on unbind. Each method first asks HanselCrashReporter
 * for a patch keyed by its own name and parameter types; when one is returned, the patch is
 * applied with the same target and arguments and the default body is skipped. bind needs the
 * layout to be in place already, because every field is looked up as a required view.
 */
package com.quanetia.android.local.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclSupplierDetailsActivity$$ViewBinder<T extends LclSupplierDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        // The patch lookup names LclSupplierDetailsActivity as the parameter type rather than T,
        // so it matches the declared signature of bind.
        Patch patch = HanselCrashReporter.getPatch(LclSupplierDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclSupplierDetailsActivity.class, Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        }else {
            // findRequiredView finds the view by id and castView checks it against the field type;
            // the quoted field name is the label used in the error if the view is absent or of
            // another type.
            target.supplierName = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.lcsda_supplier_name, "field 'supplierName'"), R.id.lcsda_supplier_name, "field 'supplierName'");
            target.supplierVerified = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.lcsda_supplier_verified, "field 'supplierVerified'"), R.id.lcsda_supplier_verified, "field 'supplierVerified'");
            target.supplierDescription = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.lcsda_supplier_desp, "field 'supplierDescription'"), R.id.lcsda_supplier_desp, "field 'supplierDescription'");
            target.supplierLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lcsda_supplier_logo, "field 'supplierLogo'"), R.id.lcsda_supplier_logo, "field 'supplierLogo'");
        }

    }

    @Override
    public void unbind(T target) {

        Patch patch = HanselCrashReporter.getPatch(LclSupplierDetailsActivity$$ViewBinder.class, "unbind", LclSupplierDetailsActivity.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        }else {
            // Nulling the same four fields that bind set drops the activity's hold on its views;
            // any of them read after this is null.
            target.supplierName = null;
            target.supplierVerified = null;
            target.supplierDescription = null;
            target.supplierLogo = null;
        }

    }
}
