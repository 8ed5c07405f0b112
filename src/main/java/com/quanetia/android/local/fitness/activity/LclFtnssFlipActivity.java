/*
 * Abstract base activity that reads the screen bounds of a tapped thumbnail from intent extras. On
 * first creation it measures viewToAnimate once, just before it is drawn, and stores the offset
 * and scale from the view to that thumbnail. finish disables the exit transition. Each method
 * first applies a HanselCrashReporter patch if one is registered, and otherwise runs its own body.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quanetia.android.local.fitness.LclFtnssBaseActivity;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public abstract class LclFtnssFlipActivity extends LclFtnssBaseActivity
{
	Context mContext=this;

	/**
	 * Thumbnail position and size in pixels, as passed in the intent extras.
	 */
	int thumbnailTop, thumbnailLeft,thumbnailWidth, thumbnailHeight;
	View viewToAnimate;
	/**
	 * Thumbnail position minus the view's on-screen position, on each axis.
	 */
	int mLeftDelta;
    int mTopDelta;
   

    /**
     * Thumbnail size divided by the view's measured size.
     */
    float mWidthScale;
    float mHeightScale;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Patch __hansel_patch = HanselCrashReporter.getPatch(LclFtnssFlipActivity.class, "onCreate", Bundle.class);
		if (__hansel_patch != null) {
			__hansel_patch.apply(
				new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hansel_patch.getClassForPatch()).setMethod(__hansel_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint()
			);
		} 
		else {
			super.onCreate(savedInstanceState);


			// Bundle.getInt returns 0 for a missing key, so any absent bound reads as zero.
			Bundle bundle = getIntent().getExtras();
			thumbnailTop = bundle.getInt("com.example.flipactivitytransition`.top");
			thumbnailLeft = bundle.getInt("com.example.flipactivitytransition`.left");
			thumbnailWidth = bundle.getInt("com.example.flipactivitytransition`.width");
			thumbnailHeight = bundle.getInt("com.example.flipactivitytransition`.height");

			// Registered only on first creation. After recreation from saved state, the deltas and
			// scales keep their default of zero.
			if(savedInstanceState == null) {
        /*
         * Setting onPreDrawListener to get height,width,top,left properties of root view
         * after setContentView() is called
         */

				viewToAnimate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {

						// The patch is looked up by the anonymous listener's class, not by the
						// activity's class.
						Patch __hansel_patch = HanselCrashReporter.getPatch(getClass(), "onPreDraw", null);
						if (__hansel_patch != null) {
							return Conversions.booleanValue(__hansel_patch.apply(
								new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hansel_patch.getClassForPatch()).setMethod(__hansel_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()
							));
						} 
						else {
							// The listener removes itself, so the measurement runs once, at the
							// first pre-draw after layout, when the view's width and height are
							// known.
							viewToAnimate.getViewTreeObserver().removeOnPreDrawListener(this);
							int[] screenLocation = new int[2];
							viewToAnimate.getLocationOnScreen(screenLocation);
							// Example: a thumbnail at left 100 with the view at screen x 0 gives a
							// delta of 100. A thumbnail 200 wide over an 800-wide view gives a
							// width scale of 0.25.
							mLeftDelta = thumbnailLeft - screenLocation[0];
							mTopDelta = thumbnailTop - screenLocation[1];

							// Scaling the properties of root view to the properties of thumbnail
							// clicked on Activity 1
							mWidthScale = (float) thumbnailWidth / viewToAnimate.getWidth();
							mHeightScale = (float) thumbnailHeight / viewToAnimate.getHeight();
							// Returning true lets the pending frame draw.
							return true;
						}
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {

		Patch __hansel_patch = HanselCrashReporter.getPatch(LclFtnssFlipActivity.class, "onBackPressed", null);
		if (__hansel_patch != null) {
			__hansel_patch.apply(
				new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hansel_patch.getClassForPatch()).setMethod(__hansel_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()
			);
		} 
		else {
			super.onBackPressed();

		}

	}

	@Override
	public void finish() {

		Patch __hansel_patch = HanselCrashReporter.getPatch(LclFtnssFlipActivity.class, "finish", null);
		if (__hansel_patch != null) {
			__hansel_patch.apply(
				new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hansel_patch.getClassForPatch()).setMethod(__hansel_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()
			);
		} 
		else {
			super.finish();
			// Called right after super.finish; passing zero for both animations turns off the
			// default exit transition.
			overridePendingTransition(0, 0);

		}

	}
}
