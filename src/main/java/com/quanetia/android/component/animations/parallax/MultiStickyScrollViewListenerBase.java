/*
 * Gives each ScrollViewListener callback shown here an empty body, so a subclass such as the
 * parallax listener overrides only the events it needs. Being abstract, it is used only through
 * subclasses.
 */
package com.quanetia.android.component.animations.parallax;

import android.support.v4.widget.NestedScrollView;

import com.quanetia.multistickyheader.ScrollViewListener;

public abstract class MultiStickyScrollViewListenerBase implements ScrollViewListener{

	@Override
	public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
	}

	@Override
	public void onSizeChanged(NestedScrollView scrollView, int w, int h, int oldw, int oldh) {
	}

	@Override
	public void onScrollEnded(NestedScrollView scrollView) {
	}
	
	@Override
	public void onOverScrolled(NestedScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
	}
	
	@Deprecated
	@Override
	public void onLayout(NestedScrollView scrollView, boolean changed, int l, int t, int r, int b) {
	}
}
