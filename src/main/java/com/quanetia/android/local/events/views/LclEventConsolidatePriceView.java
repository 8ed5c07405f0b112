/*
 * A single price row: a LinearLayout that inflates lcl_event_price into itself and exposes setters
 * for its price and description text. initUI inflates the layout, and ButterKnife then fills the
 * price and description fields from the inflated children. The setters only work after that has
 * happened. Setting an empty description hides that line instead of showing blank text.
 */
package com.quanetia.android.local.events.views;

import android.content.Context;
import android.text.TextUtils;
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

@HanselInclude
public class LclEventConsolidatePriceView extends LinearLayout {
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.desc)
    TextView description;


    public LclEventConsolidatePriceView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the inflation and binding are skipped, which leaves price and
        // description null.
        if (!isInEditMode()) {
            initUI(context);
        }
    }

    public LclEventConsolidatePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initUI(context);
        }
    }

    /**
     * The one-argument constructor always inflates, even in edit mode; EventVariationTabLayout
     * builds its rows through this constructor.
     */
    public LclEventConsolidatePriceView(Context context) {
        super(context);
        initUI(context);
    }

    private void initUI(Context mContext) {
        // Hansel runtime patch replaces the method body when present
        Patch patch = HanselCrashReporter.getPatch(LclEventConsolidatePriceView.class, "initUI", Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mContext})
                    .toPatchJoinPoint());
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached directly to this view, so its views become children here. This
        // inflation must come before ButterKnife.bind, which looks those children up.
        layoutInflater.inflate(R.layout.lcl_event_price, this, true);
        ButterKnife.bind(this);
    }

    public void setPrice(String price) {
        Patch patch = HanselCrashReporter.getPatch(LclEventConsolidatePriceView.class, "setPrice", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{price})
                    .toPatchJoinPoint());
            return;
        }
        // Writes straight to the bound TextView, so it depends on initUI having run.
        this.price.setText(price);
    }

    public void setDescription(String description) {
        Patch patch = HanselCrashReporter.getPatch(LclEventConsolidatePriceView.class, "setDescription", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{description})
                    .toPatchJoinPoint());
            return;
        }
        // A null or empty description hides the view and leaves its previous text in place; any
        // other value shows it with the new text.
        if(TextUtils.isEmpty(description)){
            this.description.setVisibility(GONE);
        } else{
            this.description.setVisibility(VISIBLE);
            this.description.setText(description);
        }
    }

}
