package com.quanetia.android.component.widgets;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quanetia.android.R;

/**
 * Bottom sheet dialog whose peek height and hideability can be set on the dialog itself; the
 * values are handed to the sheet's behaviour once content is set.
 */
public class CTBottomSheetDialog extends BottomSheetDialog {

    private View contentView;
    private Integer peekHeight;
    private Boolean hideable;

    public CTBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
        applyBehaviour();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // The inflated layout is the sheet's only child.
        contentView = ((ViewGroup) findViewById(R.id.design_bottom_sheet)).getChildAt(0);
        applyBehaviour();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentView = view;
        applyBehaviour();
    }

    /**
     * @param peekHeight height in pixels the sheet shows when collapsed
     */
    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        applyBehaviour();
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
        applyBehaviour();
    }

    private void applyBehaviour() {
        if (contentView == null) {
            return;
        }
        // The dialog puts the content inside the sheet view that carries the behaviour.
        ViewParent sheet = contentView.getParent();
        if (!(sheet instanceof View)) {
            return;
        }
        try {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) sheet);
            if (peekHeight != null) {
                behavior.setPeekHeight(peekHeight);
            }
            if (hideable != null) {
                behavior.setHideable(hideable);
            }
        } catch (IllegalArgumentException e) {
            // The parent is not a bottom sheet; nothing to configure.
        }
    }
}
