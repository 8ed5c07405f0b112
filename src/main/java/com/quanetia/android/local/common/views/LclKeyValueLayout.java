/*
 * A LinearLayout that inflates a layout with two TextViews into itself and sets the key and value
 * texts. Each constructor calls initUI, which inflates the layout and then has ButterKnife fill
 * key and value through the generated LclKeyValueLayout$$ViewBinder. setKey and setValue rely on
 * that binding having happened.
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
public class LclKeyValueLayout extends LinearLayout {
    /**
     * These fields are package-private rather than private so the generated binder in the same
     * package can assign them. They stay null until initUI has run.
     */
    @Bind(R.id.key)TextView key;
    @Bind(R.id.value)TextView value;

    public LclKeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview nothing is inflated or bound, so key and value stay null
        // there. The one-argument constructor has no such check.
        if(!isInEditMode())
            initUI(context);
    }

    public LclKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            initUI(context);
    }

    public LclKeyValueLayout(Context context) {
        super(context);
        initUI(context);
    }

    private void initUI(Context context) {
        Patch patch = HanselCrashReporter.getPatch(LclKeyValueLayout.class, "initUI", Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context})
                    .toPatchJoinPoint());
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views under this layout, which is the tree
        // ButterKnife.bind then searches. Binding before inflating would fail the required-view
        // lookups.
        inflater.inflate(R.layout.lcl_key_val_lyt, this, true);
        ButterKnife.bind(this);
    }

    public void setKey(String keyText) {
        Patch patch = HanselCrashReporter.getPatch(LclKeyValueLayout.class, "setKey", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{keyText})
                    .toPatchJoinPoint());
            return;
        }
        // Passes keyText straight to TextView.setText, so each call replaces the previous text.
        this.key.setText(keyText);
    }

    public void setValue(String valueText) {
        Patch patch = HanselCrashReporter.getPatch(LclKeyValueLayout.class, "setValue", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{valueText})
                    .toPatchJoinPoint());
            return;
        }
        this.value.setText(valueText);
    }
}
