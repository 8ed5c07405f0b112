/*
 * Base class for the home tabs that gets the push helper, looks up tab positions and shows each
 * tab's UI once its transition animation ends. onAttach fills mHelper before the superclass runs.
 * onCreateAnimation attaches a listener that calls the abstract showUI when the animation
 * finishes. The progress, bottom-sheet and nav hooks here are empty for subclasses to override.
 */
package com.quanetia.android.common.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quanetia.android.core.BaseFragment;
import com.quanetia.android.utils.Logger;
import com.moe.pushlibrary.MoEHelper;

import java.util.ArrayList;

public abstract class HomeTabsBaseFragment extends BaseFragment {
    /** Push helper the home tabs record the user's last searches with. */
    protected MoEHelper mHelper;

    @Override
    public void onAttach(Context context) {
        // Set before super, so that the tabs' own onAttach(Activity) can use it.
        mHelper = MoEHelper.getInstance(context);
        super.onAttach(context);
    }

    /**
     * Back pressed while this tab is shown; the host forwards it. Tabs that log or close
     * something on back override it.
     */
    public void onBackPressed() {
    }

    /**
     * Goes through features in order and returns the index in enabledFilter of the first feature
     * that matches any entry, ignoring case. It returns 0 when nothing matches or a list is empty.
     * Example: features ["flights","hotels"] and enabledFilter ["Hotels","Flights"] give 1,
     * because "flights" matches at index 1 before "hotels" is checked.
     */
    protected int getTabPosition(ArrayList<String> features, ArrayList<String> enabledFilter) {
        int pos = 0;
        for (String tabName : features) {
            int i = 0;
            for (String name : enabledFilter) {
                if (tabName.equalsIgnoreCase(name)) {
                    pos = i;
                    return pos;
                }
                i++;
            }
        }
        return pos;
    }

    protected void showProgressUI() {
        if (isDetached())
            return;
    }

    protected void hideProgressUI() {
    }

    protected void showBottomSheet(View bottomView) {
    }

    protected void hideBottomSheet() {
    }

    protected void hideNav() {
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A resource id of 0 means no custom animation, so the superclass result is returned and
        // showUI is not triggered here.
        if (nextAnim != 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.log("TAG","Animation ended.");
                    // Runs for both enter and exit animations, because the enter flag is not
                    // checked.
                    showUI();
                }
            });

            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Subclasses build or reveal their content here; it is called after the transition animation
     * has ended.
     */
    public abstract void showUI();
}
