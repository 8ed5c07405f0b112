/*
 * Draws a divider drawable beneath each visible RecyclerView child, spanning the list's width
 * inside its left and right padding. onDrawOver paints after the children, so the dividers sit on
 * top of item content.
 */
package com.quanetia.android.flights.fragments.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Loaded once in the constructor and reused for every child; its intrinsic height sets each
	 * divider's thickness.
	 */
	private Drawable mDivider;

	public SimpleDividerItemDecoration(Context context) {
		mDivider = ContextCompat.getDrawable(context, R.drawable.listitem_divider);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

		// When the crash reporter returns a patch for this method, the patch runs with the same
		// arguments and the drawing below is skipped.
		Patch patch = HanselCrashReporter.getPatch(SimpleDividerItemDecoration.class, "onDrawOver", Canvas.class, RecyclerView.class, RecyclerView.State.class);if(patch != null){patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{c,parent,state}).toPatchJoinPoint());return;}

		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();

			// The divider starts just under the child's bottom margin: a child bottom of 200 with
			// an 8 margin gives top 208, and an intrinsic height of 2 gives bottom 210.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();

			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}
}
