package com.quanetia.android.utils;

import android.content.Context;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Combines the app property flags with the A/B testing values.
 */

@HanselInclude
public class ABPropertyCombinedUtil {


   /**
    * Enabled only when the property flag is on and the hotels VBF A/B value is "a", compared
    * ignoring case.
    */
   public static boolean isHotelVerticalBookFlowEnabled(Context context) {
    if (PropertyUtil.isHotelVerticalBookFlowEnabled(context)
            && ABPropertyUtil.getValue(ABPropertyUtil.HOTELS_VBF_KEY).equalsIgnoreCase("a")){
        return true;
    }

    return false;
   }
}
