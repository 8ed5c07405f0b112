/*
 * A DatePickerDialog that retitles itself with the month as two digits and the year whenever the
 * selected date changes. onDateChanged can be replaced at runtime by a Hansel patch; otherwise the
 * base dialog handles the change first and the title is overwritten afterwards.
 */
package com.quanetia.android.customview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CustomDatePickerDialog extends DatePickerDialog {
	Context context;

	public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.context = context;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int dayOfMonth) {
		Patch patch = HanselCrashReporter.getPatch(CustomDatePickerDialog.class, "onDateChanged", DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
		if (patch != null) {
			Object[] objArr = new Object[4];
			objArr[0] = view;
			objArr[1] = new Integer(year);
			objArr[2] = new Integer(month);
			objArr[3] = new Integer(dayOfMonth);
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(objArr).toPatchJoinPoint());
			return;
		}
		super.onDateChanged(view, year, month, dayOfMonth);
		// month is zero-based, so only 9 to 11 already give two digits after adding one. The int
		// sum is computed before the string joins: month 10 gives "11, " and month 2 gives "03, ",
		// each followed by the year.
		if (month > 8) {
			setTitle(month + 1 + ", " + year);
		} else {
			setTitle("0" + (month + 1) + ", " + year);
		}

	}

}
