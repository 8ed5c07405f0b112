/*
 * Tab bar built on the support TabLayout that fills tabs with custom views inflated from layouts.
 * When linked to a ViewPager with autoAdjust, it picks fixed full-width tabs or scrollable tabs
 * once its real width is known. setupWithViewPager(viewPager, true) first forces scrollable
 * wrap-content tabs, then links the pager, then posts a check that compares the measured width
 * with the screen width. The setUp methods either append one new tab per title or attach views to
 * tabs already present at the same index. Each method first looks up a HanselCrashReporter patch
 * by class, method name and parameter types, and runs it instead of its own body when one exists.
 */
package com.quanetia.android.custom.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class CTTabLayout extends TabLayout {
    public CTTabLayout(Context context) {
        this(context, null);
    }

    public CTTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Has no body of its own: it acts only when a patch for init(Context) is returned during
     * construction.
     */
    private void init(Context context) {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "init",Context.class);
        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{context})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        }

    }

    @Override
    @SuppressWarnings("deprecation")
    @Deprecated
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        // Without a patch, defers to TabLayout unchanged, so none of the auto-adjust steps below
        // apply.
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "setupWithViewPager",ViewPager.class);
        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{viewPager})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            super.setupWithViewPager(viewPager);
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    public void setupWithViewPager(@NonNull ViewPager viewPager, boolean autoAdjust) {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "setupWithViewPager",ViewPager.class,Boolean.TYPE);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{viewPager,autoAdjust})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // Scrollable, wrap-content tabs must be set before linking, so that the posted width
            // check measures the tabs at their natural width.
            if (autoAdjust) {
                resetTabLayoutParams();
            }

            // TabLayout's second argument is always true here; autoAdjust controls only the local
            // layout steps around this call.
            super.setupWithViewPager(viewPager, true);
            // Registers one more page-change listener bound to this layout, so the tab strip
            // follows pager scrolling.
            viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));

            if (autoAdjust) {
                setUpAutoAdjustScroll();
            }
        }

    }

    protected void resetTabLayoutParams() {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "resetTabLayoutParams", (Class[]) null);
        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // Turns off overscroll and lets the tab strip size itself to its content.
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
            this.setTabMode(MODE_SCROLLABLE);
            this.setTabGravity(GRAVITY_FILL);
            // getLayoutParams must be non-null here, which requires that a parent or inflation has
            // already given this view layout params.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(params);
        }

    }

    protected void setUpAutoAdjustScroll() {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "setUpAutoAdjustScroll", (Class[]) null);
        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // Posted so the check runs after the pending layout pass has measured the wrap-content
            // width. On a screen 1080 pixels wide, tabs totalling 600 pixels switch to fixed,
            // match-parent tabs, while 1400 pixels stay scrollable.
            post(new Runnable() {
                @Override
                public void run() {
                    // getClass() here is the anonymous Runnable, so the patch key and the join
                    // point target are the runnable, not the tab layout.
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "run", (Class[]) null);

                    if (patch1 != null) {
                        PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch())
                                .setMethod(patch1.getMethodForPatch())
                                .setTarget(this)
                                .setArguments(new Object[]{})
                                .toPatchJoinPoint();
                        //Apply the patch if found
                        patch1.apply(patchJoinPoint);

                    } else {
                        // Stretch the tabs to full width when they don't fill the screen
                        if (getWidth() < getContext().getResources().getDisplayMetrics().widthPixels) {
                            setTabMode(MODE_FIXED);
                            ViewGroup.LayoutParams params = getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            setLayoutParams(params);
                        } else {
                            setTabMode(MODE_SCROLLABLE);
                        }

                    }

                }
            });
        }

    }

    public void selectTabAt(final int position) {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "selectTabAt",Integer.TYPE);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{position})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // Ignores negative, out-of-range or already-selected positions. For example, with 3
            // tabs, position 3 returns at once.
            if (position < 0 || position >= getTabCount() || getSelectedTabPosition() == position)
                return;

            final Tab tab = getTabAt(position);
            if (tab != null) {
                // Selection is posted so that it happens after pending layout work; tab is final
                // so the runnable captures the Tab found now.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "run", (Class[]) null);

                        if (patch1 != null) {
                            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch1.getClassForPatch())
                                    .setMethod(patch1.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{})
                                    .toPatchJoinPoint();
                            //Apply the patch if found
                            patch1.apply(patchJoinPoint);

                        } else {
                            tab.select();
                            View customView = tab.getCustomView();
                            if (customView != null) {
                                // The custom view is also marked selected directly, so selector
                                // states inside a custom tab view show the choice.
                                customView.setSelected(true);
                            }
                        }
                    }
                });
            }
        }
    }

    public void setUpLocalDefaultCustomTabs(ArrayList<String> titles, boolean oldTab) {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "setUpLocalDefaultCustomTabs",ArrayList.class,Boolean.TYPE);
        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{titles,oldTab})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // Uses the app's default tab item layout and its text view id.
            setUpCustomTabs(R.layout.lcl_cmn_tab_item, R.id.cti_text, titles, oldTab);
        }

    }

    public void setUpCustomTabs(int tabItemLayout, int tabItemTextView, ArrayList<String> titles, boolean oldTab) {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "setUpCustomTabs",Integer.TYPE,Integer.TYPE,ArrayList.class,Boolean.TYPE);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{tabItemLayout,tabItemTextView,titles,oldTab})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // Runs once per title, so an empty list changes nothing.
            for (int i = 0; i < titles.size(); i++) {
                // Inflated without a parent, so the root layout params written in the XML are not
                // applied.
                View view = LayoutInflater.from(getContext()).inflate(tabItemLayout, null);
                // The view with this id must be a CTTextView, or the cast throws
                // ClassCastException.
                CTTextView tabTextView = ((CTTextView) view.findViewById(tabItemTextView));
                tabTextView.setText(titles.get(i));
                // With oldTab, views go onto existing tabs by index and titles past the last tab
                // are dropped: 3 titles over 2 tabs leave the third view unused. Without oldTab
                // every call appends, so calling twice with 3 titles gives 6 tabs.
                if (oldTab) {
                    if (getTabAt(i) != null)
                        getTabAt(i).setCustomView(view);
                } else {
                    addTab(newTab().setCustomView(view));
                }
            }
        }

    }

    public void setUpCustomWideTabs(ArrayList<String> titles, boolean oldTab) {
        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "setUpCustomWideTabs",ArrayList.class,Boolean.TYPE);
        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{titles,oldTab})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            for (int i = 0; i < titles.size(); i++) {
                // Same steps as setUpCustomTabs, but with the fixed wide tab layout and its text
                // view id.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.lcl_cmn_wide_tab_item, null);
                CTTextView tabTextView = ((CTTextView) view.findViewById(R.id.cti_text_wide));
                tabTextView.setText(titles.get(i));
                if (oldTab) {
                    if (getTabAt(i) != null)
                        getTabAt(i).setCustomView(view);
                } else {
                    addTab(newTab().setCustomView(view));
                }
            }
        }

    }


    public void setupCustomTabsWithIcons(int tabItemLayout, int tabTextView, int tabIconView, Integer[] drawables, String[] titles, boolean oldTab) {

        Patch patch = HanselCrashReporter.getPatch(CTTabLayout.class, "setupCustomTabsWithIcons",Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer[].class,String[].class,Boolean.TYPE);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{tabItemLayout,tabTextView,tabIconView,drawables,titles,oldTab})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {

            // drawables needs at least titles.length entries and no null element, because
            // drawables[i] is unboxed to an int resource id.
            for (int i = 0; i < titles.length; i++) {
                View view = LayoutInflater.from(getContext()).inflate(tabItemLayout, null);
                ((ImageView) view.findViewById(tabIconView)).setImageResource(drawables[i]);
                ((CTTextView) view.findViewById(tabTextView)).setText(titles[i]);
                // oldTab has the same meaning as in setUpCustomTabs: reuse tabs by index, or
                // append new ones.
                if (oldTab) {
                    if (getTabAt(i) != null)
                        getTabAt(i).setCustomView(view);
                } else {
                    addTab(newTab().setCustomView(view));
                }
            }
        }
    }
}
