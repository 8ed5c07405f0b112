/*
 * Static helper that hides the soft keyboard for a given view.
 */
package com.sellerix.sdk.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

	private Utils() {
	}

	public static void hideKeyBoard(View view) {
		if (view == null) {
			return;
		}
		// The view's window token tells the input service which window to hide it from; a null
		// view or missing service makes the call a no-op.
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
