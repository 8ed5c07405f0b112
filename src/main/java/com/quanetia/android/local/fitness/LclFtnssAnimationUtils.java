/*
 * Animates a view between two screens. The launching side records the view's position, size and
 * orientation on screen as intent extras, then starts the next activity with the platform
 * transition turned off. The receiving side uses those numbers to run an enter animation and later
 * an exit animation. Both animations share one duration built from a fixed base and a
 * package-visible scale. The exit fades in place instead of moving when the orientation differs
 * from the recorded one.
 */
package com.quanetia.android.local.fitness;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class LclFtnssAnimationUtils {

    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
    private static final TimeInterpolator sAccelerator = new AccelerateInterpolator();
    private static final int ANIM_DURATION = 100;
    /**
     * Multiplies the base duration, so 100 * 2 gives 200 ms. It is not final, so code in this
     * package can change the length of every animation.
     */
    static float sAnimatorScale = 2;


    public static void launchNextScreenWithAnimation(Context context, View view, Intent newActivityForwardIntent) {
        // set X,Y bounds of the view to intent

        // Get device orientation
        int currentOrientation = context.getResources().getConfiguration().orientation;



        final int[] location = new int[2];
        // Index 0 receives x and index 1 receives y, in pixels relative to the whole screen rather
        // than to the parent.
        view.getLocationOnScreen(location);



        newActivityForwardIntent.putExtra(LclFtnssConstants.PACKAGE + ".left", location[0]);
        newActivityForwardIntent.putExtra(LclFtnssConstants.PACKAGE + ".top", location[1]);
        newActivityForwardIntent.putExtra(LclFtnssConstants.PACKAGE + ".width", view.getWidth());
        newActivityForwardIntent.putExtra(LclFtnssConstants.PACKAGE + ".orientation", currentOrientation);
        newActivityForwardIntent.putExtra(LclFtnssConstants.PACKAGE + ".height", view.getHeight());


        // The context must be an Activity, or the cast fails after the activity has already
        // started. Passing 0,0 removes the default transition, leaving the custom enter animation
        // as the only one seen.
        context.startActivity(newActivityForwardIntent);
        ((Activity)context).overridePendingTransition(0,0);

    }


    /**
     * Runs enter animation on entry
     *
     */
    public static void runEnterAnimation(final View view, int distanceX, int distanceY,float scaleX,float scaleY) {

        // With the pivot at the top-left corner, scaling grows from the same corner the
        // translation moves. The view starts shrunk, offset and transparent, then animates back to
        // its natural place.
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setTranslationX(distanceX);
        view.setTranslationY(distanceY);
        view.setAlpha(0);

        long duration = (long)(ANIM_DURATION * sAnimatorScale);

                view.animate().setDuration(duration).scaleX(1f).scaleY(1f).alpha(1f).translationX(0).translationY(0).setInterpolator(sDecelerator).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }

    /**
     * Runs exit animation on exit
     *

     */
    public static void runExitAnimation(Context context, final View view, final Runnable endAction, int distanceX, int distanceY,float scaleX,float scaleY,int previousOrientation) {

        long duration = (long)(ANIM_DURATION * sAnimatorScale);

        boolean shouldFadeOnly = false;


        // Get device orientation
        int currentOrientation = context.getResources().getConfiguration().orientation;

        // If orientation has changed, fade only
        if(currentOrientation!= previousOrientation){


            // Pivot and translation are reset so the view shrinks and fades where it is, because
            // the recorded position belongs to the other orientation.
            shouldFadeOnly = true;
            view.setPivotX(0f);
            view.setPivotY(0f);
            distanceX = 0;
            distanceY = 0;


        }




        view.animate().setDuration(duration).scaleX(scaleX).scaleY(scaleY).translationX(distanceX).alpha(0).translationY(distanceY).withEndAction(endAction);

        // If orientation changed, set fade
        if(shouldFadeOnly){
            view.animate().alpha(0);

        }

    }

}
