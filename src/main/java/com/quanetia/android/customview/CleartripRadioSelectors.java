/*
 * A RadioGroup subclass adding no behavior, only the code and layout-inflation constructors passed
 * straight through.
 */
package com.quanetia.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class CleartripRadioSelectors extends RadioGroup {

	public CleartripRadioSelectors(Context context) {
        super(context);
    }

    public CleartripRadioSelectors(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
