package com.quanetia.android.activity.hotels.gallery;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * ViewPager for image pages. Multi-touch gestures on image pages can reach the pager with a
 * pointer index it no longer tracks, which makes ViewPager throw IllegalArgumentException; such an
 * event is dropped instead of crashing the screen.
 */
@HanselInclude
public class CleartripViewPager extends ViewPager {

	public CleartripViewPager(Context context) {
		super(context);
	}

	public CleartripViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
