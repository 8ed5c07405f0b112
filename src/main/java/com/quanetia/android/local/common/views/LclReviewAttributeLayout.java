/*
 * A LinearLayout that inflates a layout holding two TextViews and shows a review attribute in
 * each, styled as good or bad. The constructors call initUI, which inflates
 * lcl_row_review_attribute into this view and lets ButterKnife assign leftText and rightText
 * through the generated binder. setLeft and setRight then set the text, choose a text colour and
 * place a matching icon to the left of the text, so they depend on initUI having run.
 */
package com.quanetia.android.local.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

// Each method first runs a Hansel hot patch for itself if one is available, otherwise its own body.
@HanselInclude
public class LclReviewAttributeLayout extends LinearLayout {
    /**
     * These fields are package-private so the generated binder can write them. They remain null
     * until binding has run.
     */
    @Bind(R.id.left_text)TextView leftText;
    @Bind(R.id.right_text)TextView rightText;

    public LclReviewAttributeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped inside the layout editor preview, which leaves both fields unbound. The
        // single-argument constructor always inflates.
        if(!isInEditMode())
            initUI(context);
    }

    public LclReviewAttributeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            initUI(context);
    }

    public LclReviewAttributeLayout(Context context) {
        super(context);
        initUI(context);
    }

    private void initUI(Context context) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAttributeLayout.class, "initUI", Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context})
                    .toPatchJoinPoint());
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must come first, because ButterKnife.bind searches this view's children for
        // left_text and right_text and throws if either is absent.
        inflater.inflate(R.layout.lcl_row_review_attribute, this, true);
        ButterKnife.bind(this);
    }

    public void setLeft(String text, boolean isGood){
        Patch patch = HanselCrashReporter.getPatch(LclReviewAttributeLayout.class, "setLeft", String.class,
                boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{text, Boolean.valueOf(isGood)})
                    .toPatchJoinPoint());
            return;
        }
        leftText.setText(text);
        // For example, setLeft("Parking", false) shows Parking in the lcl_review_bad colour with
        // the lcl_review_bad icon; setLeft("Parking", true) shows it in black with the
        // lcl_review_good icon.
        leftText.setTextColor(getResources().getColor(isGood? R.color.black : R.color.lcl_review_bad));
        // The resource id goes in the left slot, and the zeros leave the top, right and bottom
        // slots empty. Intrinsic bounds size the icon from the drawable itself.
        leftText.setCompoundDrawablesWithIntrinsicBounds(isGood ? R.drawable.lcl_review_good : R.drawable.lcl_review_bad, 0, 0, 0);
    }

    public void setRight(String text, boolean isGood){
        Patch patch = HanselCrashReporter.getPatch(LclReviewAttributeLayout.class, "setRight", String.class,
                boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{text, Boolean.valueOf(isGood)})
                    .toPatchJoinPoint());
            return;
        }
        // The same styling rule as setLeft, applied only to the right-hand TextView, so each side
        // is styled independently.
        rightText.setText(text);
        rightText.setTextColor(getResources().getColor(isGood? R.color.black : R.color.lcl_review_bad));
        rightText.setCompoundDrawablesWithIntrinsicBounds(isGood ? R.drawable.lcl_review_good : R.drawable.lcl_review_bad, 0, 0, 0);
    }
}
