/*
 * Subclasses DatePickerDialog without adding behaviour: both constructors pass their arguments
 * unchanged to the matching platform constructors, one of them also taking a theme resource.
 */
package com.quanetia.android.utils.date;

import android.app.DatePickerDialog;
import android.content.Context;

public class DatePickerPreLollyPop extends DatePickerDialog {
    public DatePickerPreLollyPop(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public DatePickerPreLollyPop(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }
}
