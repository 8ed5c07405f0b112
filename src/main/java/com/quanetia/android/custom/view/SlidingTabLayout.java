/*
 * A HorizontalScrollView whose only child is a TabStrip, which is a LinearLayout. setViewPager
 * builds one tab per adapter page and registers PageListener on the pager. PageListener passes the
 * drag position to the TabStrip, which draws the indicator between the current and next tab, and
 * scrolls the row to match. It then forwards every callback to the optional external listener.
 * setCustomTabView, setDistributeEvenly and setDrawableColorSatate are read only while tabs are
 * built, so they must come before setViewPager. A colorizer can be set at any time because setting
 * it redraws the strip.
 */
package com.quanetia.android.custom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page title, with a coloured line under the current tab
 * that follows the pager while it is dragged. The row scrolls sideways when the tabs do not fit.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Picks the colour of the line under the tab at a position.
     */
    public interface TabColorizer {
        /**
         * Called on each draw for the current tab and, during a drag, for the next one.
         */
        int getIndicatorColor(int position);
    }

    private static final int TAB_PADDING_DP = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int DEFAULT_INDICATOR_COLOR = Color.rgb(0x33, 0xB5, 0xE5);

    /**
     * The scroll view's single child; it holds every tab view.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener externalListener;
    private boolean distributeEvenly;
    /**
     * 0 means use the built-in TextView tab instead of an inflated layout.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ColorStateList tabTextColors;
    /**
     * A single instance, so it can be removed from a previous pager.
     */
    private final PageListener pageListener = new PageListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip stretches to at least the visible width, which lets weighted tabs share the
        // width when they fit.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setTabColorizer(tabColorizer);
    }

    /**
     * @param distributeEvenly true to give every tab the same share of the width
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * @param colorStateListRes colour state list for the tab titles; the current tab is selected
     */
    public void setDrawableColorSatate(int colorStateListRes) {
        tabTextColors = ContextCompat.getColorStateList(getContext(), colorStateListRes);
    }

    /**
     * Uses a layout of the app for each tab.
     *
     * @param layoutResId      layout of one tab
     * @param textViewId       id of the title TextView inside it
     * @param colorStateListRes colour state list for the titles
     */
    public void setCustomTabView(int layoutResId, int textViewId, int colorStateListRes) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        setDrawableColorSatate(colorStateListRes);
    }

    /**
     * Page changes of the pager are passed on to this listener as well.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        externalListener = listener;
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Existing tabs are discarded before rebuilding.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            // Without this, the old pager would keep moving this tab row.
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            // Passing null leaves the row empty and follows no pager. Tabs reflect the adapter's
            // page count at the time of this call.
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                // The strip is passed as parent so LinearLayout params are created, but the view
                // is not attached until addView below.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If the id is not in the layout, titleView is null and the title is skipped.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = createDefaultTabView();
                tabView = titleView;
            }
            if (distributeEvenly) {
                // Assumes LinearLayout params, which inflating with the strip as parent provides.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                // Width 0 with weight 1 gives each tab an equal share of the strip.
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
                if (tabTextColors != null) {
                    titleView.setTextColor(tabTextColors);
                }
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Marks the pager's current tab selected so the colour state list shows it from the
            // start.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        textView.setAllCaps(true);
        int padding = dp(TAB_PADDING_DP);
        textView.setPadding(padding, padding, padding, padding);
        // Wraps its text unless distributeEvenly replaces these params.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the pager's current tab into view when the row is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, float positionOffset) {
        // Positions without a tab, such as an empty strip, are ignored.
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        // The target is the tab's left edge plus the drag fraction of its width. For example, a
        // tab at 300 px, 200 px wide, at offset 0.5 gives 400, minus 24dp (48 px at density 2),
        // which is 352.
        int targetScrollX = selectedChild.getLeft() + Math.round(positionOffset * selectedChild.getWidth());
        // The first tab at rest scrolls to its own left edge with no margin.
        if (tabIndex > 0 || positionOffset > 0) {
            // Keep part of the previous tab in view.
            targetScrollX -= dp(24);
        }
        scrollTo(targetScrollX, 0);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        /**
         * Last drag state, so onPageSelected can tell a drag from an idle change.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A position with no tab skips the strip and the scroll, but is still forwarded.
            if (position < tabStrip.getChildCount()) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (externalListener != null) {
                externalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (externalListener != null) {
                externalListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag, onPageScrolled already moves the indicator. Only an idle selection
            // needs it placed here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Updates every tab's selected state so exactly one title shows the selected
                // colour.
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (externalListener != null) {
                externalListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tab views; draws the line under the current tab.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        /**
         * Index of the tab the indicator starts from.
         */
        private int selectedPosition;
        /**
         * Fraction from 0 to 1 of the way toward the next tab.
         */
        private float selectionOffset;
        private TabColorizer tabColorizer;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this is cleared, and the indicator would not
            // appear.
            setWillNotDraw(false);
            indicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT_DP,
                    context.getResources().getDisplayMetrics()));
        }

        void setTabColorizer(TabColorizer tabColorizer) {
            this.tabColorizer = tabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        private int colorAt(int position) {
            return tabColorizer == null ? DEFAULT_INDICATOR_COLOR : tabColorizer.getIndicatorColor(position);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int childCount = getChildCount();
            // Nothing is drawn with no tabs or a stale position.
            if (childCount == 0 || selectedPosition >= childCount) {
                return;
            }
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = colorAt(selectedPosition);
            // Moves the indicator between tabs. At offset 0.25, a current tab spanning 0–100 and a
            // next tab spanning 100–260 give a line from 25 to 140.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = colorAt(selectedPosition + 1);
                if (color != nextColor) {
                    // The colour is weighted toward the next tab by the drag fraction.
                    color = blend(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            // A band indicatorHeight pixels tall at the bottom edge of the strip.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }

        private static int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
            float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
            float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
            // Channels are truncated to int, and the result is fully opaque whatever the alpha of
            // the inputs.
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
