package com.quanetia.android.custom.headers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.multistickyheader.HeaderCollection;

/**
 * Sticky header about deals and coupons: one line of text, and an error line shown when a coupon
 * cannot be used.
 */
public class CoupanHeader implements HeaderCollection {

    private static final int PADDING_DP = 12;
    private static final int ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);

    private final LinearLayout headerView;
    public TextView titleTextView;
    private final TextView errorTextView;
    private boolean isCoupon;

    public CoupanHeader(Context context, String title) {
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setBackgroundColor(Color.WHITE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                context.getResources().getDisplayMetrics()));
        headerView.setPadding(padding, padding / 2, padding, padding / 2);

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTextView.setText(title);
        headerView.addView(titleTextView);

        errorTextView = new TextView(context);
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorTextView.setTextColor(ERROR_COLOR);
        errorTextView.setVisibility(View.GONE);
        headerView.addView(errorTextView);
    }

    @Override
    public View getHeader() {
        return headerView;
    }

    /**
     * Sets the text and shows the header again.
     */
    public void setHeaderText(String text) {
        titleTextView.setText(text);
        titleTextView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the header, e.g. when no deals are available.
     */
    public void hide() {
        titleTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
    }

    /**
     * @return true when a coupon (rather than an automatic deal) is applied
     */
    public boolean isCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(boolean isCoupon) {
        this.isCoupon = isCoupon;
        if (!isCoupon) {
            errorTextView.setVisibility(View.GONE);
        }
    }

    public void showCoupanError(String error) {
        errorTextView.setText(error);
        errorTextView.setVisibility(View.VISIBLE);
    }
}
