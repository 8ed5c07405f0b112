/*
 * Builds a sticky header in code and hands it to the sticky-header library through getHeader(). It
 * is a vertical LinearLayout with three TextViews: a bold single-line title, a single-line
 * subtitle, and a deals line. The deals line stays hidden until updateDealsText receives a
 * positive count. updateText also hides the subtitle when it is null or empty, and the constructor
 * routes its arguments through it so that rule holds from the start. vibrate() animates the whole
 * header sideways, and the stored Context is used only to convert dp to pixels.
 */
package com.quanetia.android.custom.headers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.multistickyheader.HeaderCollection;

/**
 * Sticky header with a title line, a subtitle line and an optional line with the number of deals.
 */
public class TwoLineHeader implements HeaderCollection {

    private static final int PADDING_DP = 12;
    private static final long SHAKE_DURATION_MS = 400;

    /**
     * Kept after construction for dp(), which vibrate() needs.
     */
    private final Context context;
    private final LinearLayout headerView;
    protected TextView titleTextView;
    protected TextView subTitleTextView;
    private final TextView dealsTextView;

    public TwoLineHeader(Context context, String title, String subTitle) {
        this.context = context;
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setBackgroundColor(Color.WHITE);
        int padding = dp(PADDING_DP);
        // Vertical padding is half the horizontal: 12dp at the sides and 6dp above and below.
        headerView.setPadding(padding, padding / 2, padding, padding / 2);

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setSingleLine(true);
        headerView.addView(titleTextView);

        subTitleTextView = new TextView(context);
        subTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitleTextView.setSingleLine(true);
        headerView.addView(subTitleTextView);

        dealsTextView = new TextView(context);
        dealsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        dealsTextView.setVisibility(View.GONE);
        headerView.addView(dealsTextView);

        // Routing through updateText hides an empty or null subtitle from the start.
        updateText(title, subTitle);
    }

    @Override
    public View getHeader() {
        return headerView;
    }

    public void updateText(String title, String subTitle) {
        titleTextView.setText(title);
        subTitleTextView.setText(subTitle);
        subTitleTextView.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows "1 Deal available" or "N Deals available"; hides the line for zero or less.
     */
    public void updateDealsText(int noOfDeals) {
        if (noOfDeals > 0) {
            // A count of 1 gives "1 Deal available" and 3 gives "3 Deals available".
            dealsTextView.setText(noOfDeals + (noOfDeals == 1 ? " Deal" : " Deals") + " available");
            dealsTextView.setVisibility(View.VISIBLE);
        } else {
            dealsTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shakes the header sideways to draw attention to it, e.g. when its details are missing.
     */
    public void vibrate() {
        // The swing is 8dp converted to pixels. It repeats full-width twice, halves, then ends at
        // 0 so the header comes back to rest.
        float offset = dp(8);
        // Animator keyframes are spread evenly over the 400 ms duration.
        ObjectAnimator shake = ObjectAnimator.ofFloat(headerView, View.TRANSLATION_X,
                0, offset, -offset, offset, -offset, offset / 2, -offset / 2, 0);
        shake.setDuration(SHAKE_DURATION_MS);
        shake.start();
    }

    private int dp(int value) {
        // Rounds the dp-to-pixel conversion to the nearest whole pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }
}
