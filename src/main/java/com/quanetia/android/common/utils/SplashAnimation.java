/*
 * Plays the splash sequence over a view tree and removes that tree when it is done. The
 * constructor binds the views and, on a first run, reads the screen size and spacing dimensions;
 * startAnimation then takes one of two paths. On the first run the logo fades out, the travel
 * panel fades in and slides away to the local panel, the headings and switch converge, a switch
 * circle grows, and the headings and switch then move onto their targets while the splash fades.
 * On later runs the from-row views only move onto the to-row views before the fade. Each step
 * starts from the previous step's end callback, or from a timer or touch guarded by a started
 * flag, and both paths finish in onFinalAnimationEnd.
 */
package com.quanetia.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.component.animations.ViewToViewTranslator;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class SplashAnimation {

    @Bind(R.id.splash_logo)
    ImageView splashLogo;

    @Bind(R.id.travel_splash_parent)
    RelativeLayout travelSplashParent;

    @Bind(R.id.local_splash_parent)
    RelativeLayout localSplashParent;

    @Bind(R.id.splash_arrow)
    ImageView splashArrow;

    @Bind(R.id.separate_local_heading)
    TextView separateLocalHeading;

    @Bind(R.id.separate_travel_heading)
    TextView separateTravelHeading;

    @Bind(R.id.separate_switch)
    PercentRelativeLayout separateSwitch;

    @Bind(R.id.separate_switch_circle_right)
    ImageView separateSwitchCircleRight;

    @Bind(R.id.separate_switch_circle_left)
    ImageView separateSwitchCircleLeft;

    @Bind(R.id.splash_local_switch)
    FrameLayout splashLocalSwitch;

    @Bind(R.id.splash_local_heading)
    TextView splashLocalHeading;

    @Bind(R.id.to_local)
    TextView toLocal;

    @Bind(R.id.to_travel)
    TextView toTravel;

    @Bind(R.id.to_switch)
    ImageView toSwitch;

    @Bind(R.id.from_switch_dynamic)
    PercentRelativeLayout fromSwitchDynamic;

    @Bind(R.id.separate_switch_circle_right_2)
    ImageView separateSwitchCircleRight2;

    @Bind(R.id.separate_switch_circle_left_2)
    ImageView separateSwitchCircleLeft2;

    @Bind(R.id.from_parent)
    LinearLayout fromParent;

    @Bind(R.id.from_local)
    TextView fromLocal;

    @Bind(R.id.from_travel)
    TextView fromTravel;

    @Bind(R.id.from_switch)
    ImageView fromSwitch;

    /**
     * Optional and may stay null; onFinalAnimationEnd checks for null before calling it.
     */
    private Listener mListener;

    /**
     * All timing constants below are milliseconds and are used as animation durations, start
     * delays or Handler delays.
     */
    final int MAIN_SPLASH_HOLD_TIME = 0;
    final int SECOND_RUN_HOLD_TIME = 700;
    /**
     * Fallback for automatic advance: if the user does not touch the travel panel within this
     * time, the slide to the local panel starts anyway.
     */
    final int MAX_WAIT_TIME_IN_TRAVEL_SCREEN = 3000;
    final int TRAVEL_TO_LOCAL_TRANSITION_TIME = 500;
    final int MAX_WAIT_TIME_IN_LOCAL_SCREEN = 3000;
    final int ARROW_TO_SWITCH_ANIMATION_TIME = 500;
    final int WAIT_TIME = 1000;
    final int FINAL_ANIMATION_TIME = 500;
    final int FINAL_FADE_IN_TIME = 300;
    final int FINAL_FADE_IN_DELAY = 300;
    final int FADE_IN_FADE_OUT_ANIMATION_TIME = 300;
    Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Passed to every chained animation. ViewCompat.animate returns an animator that is reused per
     * view and keeps earlier settings, so each call resets the delay, and setListener(null) clears
     * any listener left over from an earlier step.
     */
    int DEFAULT_DELAY = 0;
    /**
     * Stays 0 until the Runnable posted in travelFadeAnimation reads the width after layout.
     */
    int mSplashArrowWidth;
    /**
     * This value and the dimension fields below are filled only when mIsFirstRun is true;
     * otherwise they stay 0, and only the first-run path reads them.
     */
    int mScreenWidthPixels;
    int mScreenHeightPixels;
    int mTravelLocalMargin;
    int switchTravelSpacePixels;
    int switchLocalSpacePixels;
    boolean mIsFirstRun = false;
    /**
     * These two flags make each transition start once, whichever comes first: the delayed Runnable
     * or a touch.
     */
    boolean mIsTravelToLocalAnimationStarted = false;
    boolean mIsArrowToSwitchAnimationStarted = false;
    Context mContext;
    View mSplashParent;
    /**
     * Compared case-insensitively with R.string.travel to choose the switch image and which circle
     * grows.
     */
    String mLaunchProduct;

    public interface Listener {

        void onAnimationEnd();
    }

    /**
     * The comparison with R.string.travel uses the bound fromSwitch, so ButterKnife.bind has to
     * run first. For example, a productToLaunch of "TRAVEL" (matching in any case) shows
     * switcher_0. Any other value, including null (equalsIgnoreCase returns false for it), shows
     * switcher_100_white.
     */
    public SplashAnimation(Context context, View parentView, boolean isFirstRun, String productToLaunch) {

        mContext = context;
        mIsFirstRun = isFirstRun;
        mSplashParent = parentView;
        mLaunchProduct = productToLaunch;
        ButterKnife.bind(this, parentView);

        if (mIsFirstRun) {
            mScreenWidthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
            mScreenHeightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
            mTravelLocalMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.splash_local_travel_margin);
            switchTravelSpacePixels = mContext.getResources().getDimensionPixelOffset(R.dimen.splash_switch_travel_space);
            switchLocalSpacePixels = mContext.getResources().getDimensionPixelOffset(R.dimen.splash_switch_local_space);
        }

        if (mContext.getString(R.string.travel).equalsIgnoreCase(mLaunchProduct)) {
            fromSwitch.setImageResource(R.drawable.switcher_0);
        } else {
            fromSwitch.setImageResource(R.drawable.switcher_100_white);
        }
    }

    /**
     * Call this once after construction, and after setListener if you need the end notification.
     * On a first run, the logo and fromParent fade out together over 300 ms. Only the fromParent
     * fade continues the chain; since both fades are equally long, the logo is already gone when
     * the travel panel starts.
     */
    public void startAnimation() {
        if (mIsFirstRun) {

            ViewCompat.animate(splashLogo).setDuration(FADE_IN_FADE_OUT_ANIMATION_TIME).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).setListener(null).alpha(0).start();

            ViewCompat.animate(fromParent).setDuration(FADE_IN_FADE_OUT_ANIMATION_TIME).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).setListener(new AnimationListenerAdapter() {

                @Override
                public void onAnimationEnd(View view) {

                    travelFadeAnimation();
                }
            }).alpha(0).start();
        } else {
            runSecondRunAnimation();
        }
    }

    /**
     * The alpha is set to 0 before the panel becomes VISIBLE, so it never draws at full opacity
     * before the fade-in begins.
     */
    final void travelFadeAnimation() {

        travelSplashParent.setAlpha(0);
        travelSplashParent.setVisibility(View.VISIBLE);

        ViewCompat.animate(travelSplashParent).setDuration(FADE_IN_FADE_OUT_ANIMATION_TIME).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).setListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationStart(View view) {

                splashArrow.setVisibility(View.VISIBLE);
                // The width is read in a posted Runnable because the arrow has only just been made
                // visible and has no laid-out width yet. A slide that starts before this Runnable
                // runs uses a width of 0.
                splashArrow.post(new Runnable() {

                    @Override
                    public void run() {

                        mSplashArrowWidth = splashArrow.getWidth();
                    }
                });
            }

            @Override
            public void onAnimationEnd(View view) {

                initTravelToLocalAnimation();
            }
        }).alpha(1).start();
    }

    /**
     * Two routes start the same slide: the timer after 3000 ms, or the first touch on the travel
     * panel. mIsTravelToLocalAnimationStarted makes the later one do nothing. The handler returns
     * false, so the touch is not consumed.
     */
    final void initTravelToLocalAnimation() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!mIsTravelToLocalAnimationStarted) {
                    startTravelToLocalAnimation();
                }
            }
        }, MAX_WAIT_TIME_IN_TRAVEL_SCREEN);

        travelSplashParent.setSoundEffectsEnabled(false);
        travelSplashParent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!mIsTravelToLocalAnimationStarted) {
                    startTravelToLocalAnimation();
                }
                return false;
            }
        });
    }

    /**
     * The flag is set first, so the pending timer and any later touch both skip. The touch
     * listener is also removed so the panel stops reacting.
     */
    private void startTravelToLocalAnimation() {

        mIsTravelToLocalAnimationStarted = true;
        travelSplashParent.setClickable(false);
        travelSplashParent.setOnTouchListener(null);

        // The local panel starts just inside the right edge and slides to 0 while the travel panel
        // moves one full width to the left. Example: with a width of 1080, local goes from 1078 to
        // 0 and travel from 0 to -1080, both over 500 ms.
        localSplashParent.setTranslationX(mScreenWidthPixels - 2);

        ViewCompat.animate(localSplashParent).setDuration(TRAVEL_TO_LOCAL_TRANSITION_TIME).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).setListener(null).translationX(0).start();

        ViewCompat.animate(travelSplashParent).setDuration(TRAVEL_TO_LOCAL_TRANSITION_TIME).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).setListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationStart(View view) {

                localSplashParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(View view) {

                travelSplashParent.setVisibility(View.GONE);
                initArrowToSwitchAnimation();
            }
        }).translationX(-mScreenWidthPixels).start();

        // The arrow moves left by the screen width minus its own width. Example: a screen of 1080
        // and an arrow of 120 give -960, which keeps the arrow's width on screen.
        ViewCompat.animate(splashArrow).setDuration(TRAVEL_TO_LOCAL_TRANSITION_TIME).setListener(null).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).translationX(-mScreenWidthPixels + mSplashArrowWidth).start();
    }

    /**
     * Pre-positions the views for runArrowToSwitchAnimation: the switch half a screen to the left,
     * the travel heading a full screen to the left, and the local panel's own switch and heading
     * hidden. As with the travel screen, the 3000 ms timer and a touch race, and the flag admits
     * only one.
     */
    final void initArrowToSwitchAnimation() {

        separateLocalHeading.setVisibility(View.VISIBLE);
        separateSwitch.setTranslationX(-mScreenWidthPixels / 2);
        separateSwitch.setVisibility(View.VISIBLE);
        splashLocalSwitch.setVisibility(View.INVISIBLE);
        splashLocalHeading.setVisibility(View.INVISIBLE);
        separateTravelHeading.setTranslationX(-mScreenWidthPixels);
        separateTravelHeading.setVisibility(View.VISIBLE);

        localSplashParent.setAlpha(1);

        localSplashParent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!mIsArrowToSwitchAnimationStarted) {
                    runArrowToSwitchAnimation();
                }
                return false;
            }
        });

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!mIsArrowToSwitchAnimationStarted) {
                    runArrowToSwitchAnimation();
                }
            }
        }, MAX_WAIT_TIME_IN_LOCAL_SCREEN);
    }

    /**
     * The target offset puts each heading beside the switch after the switch shrinks to half scale
     * around its centre. Its half-width is then a quarter of the measured width. Example: screen
     * 1080, margin 40, switch 200, space 20, heading 150 gives 540-40-50-20-150 = 280. The travel
     * heading moves to +280 and the local heading to the negated value.
     */
    private void runArrowToSwitchAnimation() {

        mIsArrowToSwitchAnimationStarted = true;

        int travelTranslationX = ((mScreenWidthPixels) / 2) - mTravelLocalMargin - ((separateSwitch.getMeasuredWidth()) / 4) - switchTravelSpacePixels - separateTravelHeading.getMeasuredWidth();
        int localTranslationX = ((mScreenWidthPixels) / 2) - mTravelLocalMargin - ((separateSwitch.getMeasuredWidth()) / 4) - switchLocalSpacePixels - separateLocalHeading.getMeasuredWidth();

        ViewCompat.animate(separateTravelHeading).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setDuration(ARROW_TO_SWITCH_ANIMATION_TIME).setListener(null).setStartDelay(DEFAULT_DELAY).translationX(travelTranslationX).start();

        ViewCompat.animate(separateLocalHeading).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setDuration(ARROW_TO_SWITCH_ANIMATION_TIME).setListener(null).setStartDelay(DEFAULT_DELAY).translationX(-localTranslationX).start();

        // Only the end of the switch animation continues the chain. The heading and panel
        // animations run in parallel for the same 500 ms, and the arrow fades out in 100 ms.
        ViewCompat.animate(separateSwitch).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setDuration(ARROW_TO_SWITCH_ANIMATION_TIME).setStartDelay(DEFAULT_DELAY).setListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(View view) {

                showSwitchCircleAnimation();
            }
        }).translationX(0).scaleX(0.5f).scaleY(0.5f).start();

        ViewCompat.animate(splashArrow).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setListener(null).setDuration(100).setStartDelay(DEFAULT_DELAY).translationX(0).alpha(0).start();

        // The local panel fades out and is set to GONE at the end, so it no longer takes touches.
        ViewCompat.animate(localSplashParent).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setDuration(ARROW_TO_SWITCH_ANIMATION_TIME).setStartDelay(DEFAULT_DELAY).setListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(View view) {

                localSplashParent.setVisibility(View.GONE);
            }
        }).alpha(0).start();
    }

    /**
     * If the product is travel, the left circle grows; otherwise the right one does. The circle
     * scales to 1 over 300 ms, then the second circle on the same side appears and the final step
     * starts.
     */
    final void showSwitchCircleAnimation() {

        if (mContext.getString(R.string.travel).equalsIgnoreCase(mLaunchProduct)) {

            separateSwitchCircleLeft.setVisibility(View.VISIBLE);
            ViewCompat.animate(separateSwitchCircleLeft).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).setDuration(FADE_IN_FADE_OUT_ANIMATION_TIME).setListener(new AnimationListenerAdapter() {

                @Override
                public void onAnimationEnd(View view) {

                    separateSwitchCircleLeft2.setVisibility(View.VISIBLE);
                    firstRunFinalAnimation();
                }
            }).scaleX(1).scaleY(1).start();
        } else {

            separateSwitchCircleRight.setVisibility(View.VISIBLE);
            ViewCompat.animate(separateSwitchCircleRight).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setStartDelay(DEFAULT_DELAY).setDuration(FADE_IN_FADE_OUT_ANIMATION_TIME).setListener(new AnimationListenerAdapter() {

                @Override
                public void onAnimationEnd(View view) {

                    separateSwitchCircleRight2.setVisibility(View.VISIBLE);
                    firstRunFinalAnimation();
                }
            }).scaleX(1).scaleY(1).start();
        }
    }

    /**
     * The static switch is swapped for fromSwitchDynamic, which the translator moves. Timeline:
     * the translators start at 1000 ms and end at 1500 ms. The fade of the whole splash starts at
     * 1300 ms and ends at 1600 ms, so the fade overlaps the last part of the motion.
     */
    final void firstRunFinalAnimation() {

        separateSwitch.setVisibility(View.GONE);
        fromSwitchDynamic.setVisibility(View.VISIBLE);

        // The translators are created now but started only by the delayed Runnable below.
        final ViewToViewTranslator localHeadingTranslator = new ViewToViewTranslator(separateLocalHeading, toLocal, FINAL_ANIMATION_TIME);

        final ViewToViewTranslator travelHeadingTranslator = new ViewToViewTranslator(separateTravelHeading, toTravel, FINAL_ANIMATION_TIME);

        final ViewToViewTranslator switchTranslator = new ViewToViewTranslator(fromSwitchDynamic, toSwitch, FINAL_ANIMATION_TIME);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                localHeadingTranslator.translate();
                travelHeadingTranslator.translate();
                switchTranslator.translate();
            }
        }, WAIT_TIME);

        ViewCompat.animate(mSplashParent).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setDuration(FINAL_FADE_IN_TIME).setStartDelay(WAIT_TIME + FINAL_FADE_IN_DELAY).setListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(View view) {

                mSplashParent.setVisibility(View.GONE);
                onFinalAnimationEnd();
            }
        }).alpha(0).start();
    }

    /**
     * Second-run timeline: the translators start at 700 ms and end at 1200 ms. The splash fade
     * starts at 500+500 = 1000 ms and ends at 1300 ms, overlapping the end of the motion.
     */
    private void runSecondRunAnimation() {

        final ViewToViewTranslator localTranslator = new ViewToViewTranslator(fromLocal, toLocal, ARROW_TO_SWITCH_ANIMATION_TIME);

        final ViewToViewTranslator travelTranslator = new ViewToViewTranslator(fromTravel, toTravel, ARROW_TO_SWITCH_ANIMATION_TIME);

        final ViewToViewTranslator switchTranslator = new ViewToViewTranslator(fromSwitch, toSwitch, ARROW_TO_SWITCH_ANIMATION_TIME);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                localTranslator.translate();
                travelTranslator.translate();
                switchTranslator.translate();
            }
        }, SECOND_RUN_HOLD_TIME);

        ViewCompat.animate(mSplashParent).setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setDuration(FINAL_FADE_IN_TIME).setStartDelay(ARROW_TO_SWITCH_ANIMATION_TIME + FINAL_ANIMATION_TIME).setListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(View view) {

                mSplashParent.setVisibility(View.GONE);
                onFinalAnimationEnd();
            }
        }).alpha(0).start();
    }

    /**
     * Both paths reach this method after setting the splash to GONE. The listener is notified
     * first, then the splash is detached from a ViewGroup parent if it has one. An exception from
     * either step goes to handleException and does not propagate out of the animation callback.
     */
    final void onFinalAnimationEnd() {

        try {

            if (mListener != null) {
                mListener.onAnimationEnd();
            }

            ViewParent parent = mSplashParent.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mSplashParent);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Replaces any earlier listener. The listener has to be set before the final fade ends to be
     * notified.
     */
    public void setListener(Listener listener) {

        mListener = listener;
    }

    // Treats a cancelled animation as finished so the chained steps still run.
    @HanselInclude
    class AnimationListenerAdapter implements ViewPropertyAnimatorListener {

        /**
         * The empty defaults let each anonymous subclass override only the callback it needs.
         */
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {

        }

        @Override
        public void onAnimationCancel(View view) {

            onAnimationEnd(view);
        }
    }
}
