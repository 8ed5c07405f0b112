package com.quanetia.multistickyheader;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between density-independent pixels and pixels.
 */
public class DimensionUtils {

    /**
     * @return dp in pixels, rounded to the nearest pixel
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * @return px in dp
     */
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
