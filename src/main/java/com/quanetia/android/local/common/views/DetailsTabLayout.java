/*
 * Shows a tab strip over a list of rate variants and keeps a companion view in a caller-supplied
 * FrameLayout in step with the selected tab. One of three set-up methods picks the mode: a common
 * leg view, a price details view, or a list of hours or time slots built by paintPricesUI. The
 * mode flags that a set-up method sets decide what onTabSelected refreshes. Tabs are built only
 * when there are two or more variants; otherwise the strip is hidden and the set-up method returns
 * false. Each non-constructor method first asks HanselCrashReporter for a patch and, when one is
 * found, hands the call to it instead of running its own body.
 */
package com.quanetia.android.local.common.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTabLayout;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.LclPriceDetailsView;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

/**
 * Acts as its own OnTabSelectedListener, which setUpTabs registers after building tabs, so tab
 * events only arrive once a set-up method has found more than one variant.
 */
@HanselInclude
public class DetailsTabLayout extends CTTabLayout implements  TabLayout.OnTabSelectedListener{

    /**
     * Variants shown, one tab per entry in list order, so a tab position indexes straight into
     * this list; each set-up call replaces it.
     */
    ArrayList<LclDetailsRates> lclDetailsVariantsArrayList;
    private Product product;
    /**
     * Caller-owned container: the set-up methods add or remove their companion view here, and
     * paintPricesUI clears it entirely.
     */
    FrameLayout container;
    LclDetailsCmnLeg lclDetailsCmnLeg;
    /**
     * Tab index selected when tabs are rebuilt; setUpWith leaves the previous value in place.
     */
    int defaultSelectedTab;
    /**
     * When true, paintPricesUI shows an operating-hours range for each price unit rather than a
     * list of time slots.
     */
    boolean isOpenActivity;
    /**
     * Mode flags: a set-up call sets at most one of the first two, and both false means common leg
     * mode; isMultipleLayout records whether tabs are shown.
     */
    boolean isWhenDetailsLayout,isPriceDetailsLayout,isMultipleLayout;
    LclPriceDetailsView lclPriceDetailsView;


    /**
     * Optional callback, told the position of each newly selected tab before that tab's view is
     * refreshed.
     */
    private TabChangeListener tabChangeListener;

    public DetailsTabLayout(Context context) {
        super(context);
    }

    public DetailsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Common leg mode: the first variant fills a new LclDetailsCmnLeg that replaces any earlier
     * one. With 3 variants, tabs show, the leg gets background style 1 and the method returns
     * true; with 1 variant the strip is hidden, the style is 0 and it returns false; with a null
     * or empty list no leg view is added.
     */
    public boolean setUpWith(ArrayList<LclDetailsRates> lclDetailsVariantsArrayList, FrameLayout container, View.OnClickListener onOptionsClickedListener) {
        Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "setUpWith", ArrayList.class, FrameLayout.class, View.OnClickListener.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lclDetailsVariantsArrayList, container, onOptionsClickedListener}).toPatchJoinPoint()));
        }
        this.container = container;
        isPriceDetailsLayout = false;
        isWhenDetailsLayout = false;
        this.lclDetailsVariantsArrayList = lclDetailsVariantsArrayList;
        product = Product.LOCAL_TTD;


        // Drops the leg from a previous call so that repeated set-ups don't stack views in the
        // container.
        if (lclDetailsCmnLeg != null) {
            this.container.removeView(lclDetailsCmnLeg);
            lclDetailsCmnLeg = null;
        }
        if (lclDetailsVariantsArrayList != null && !lclDetailsVariantsArrayList.isEmpty()) {
            lclDetailsCmnLeg = new LclDetailsCmnLeg(getContext(), lclDetailsVariantsArrayList.get(0), onOptionsClickedListener, product);
            this.container.addView(lclDetailsCmnLeg);
        }

        if (lclDetailsVariantsArrayList != null && lclDetailsVariantsArrayList.size() > 1) {
            setUpTabs();
            setVisibility(VISIBLE);
            isMultipleLayout = true;
            // A size above one means the list is not empty, so the leg view was created just
            // above.
            lclDetailsCmnLeg.setBackgroundStyle(1);
        } else {
            setVisibility(GONE);
            isMultipleLayout = false;
            if (lclDetailsCmnLeg != null) {
                lclDetailsCmnLeg.setBackgroundStyle(0);
            }
        }
        return isMultipleLayout;
    }

    /**
     * Price details mode: builds one LclPriceDetailsView for the variant at defaultSelectedTab,
     * falling back to the first variant when the index is past the end. For example, index 4 with
     * 2 variants shows variant 0. Returns whether tabs are shown.
     */
    public boolean setUpPriceDetailsWith(ArrayList<LclDetailsRates> lclDetailsVariantsArrayList, FrameLayout container, Product product,
                                         int defaultSelectedTab) {
        Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "setUpPriceDetailsWith", ArrayList.class, FrameLayout.class, Product.class, int.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lclDetailsVariantsArrayList, container, product, new Integer(defaultSelectedTab)}).toPatchJoinPoint()));
        }
        this.container = container;
        isPriceDetailsLayout = true;
        isWhenDetailsLayout = false;
        this.lclDetailsVariantsArrayList = lclDetailsVariantsArrayList;
        this.product = product;
        this.defaultSelectedTab = defaultSelectedTab;
        if (lclDetailsVariantsArrayList != null && !lclDetailsVariantsArrayList.isEmpty()) {
            if (defaultSelectedTab >= lclDetailsVariantsArrayList.size()) {
                defaultSelectedTab = 0;
            }

            // Replaces the previous price view rather than adding a second one; the new view stays
            // in the field so that onTabSelected can reset it.
            if (lclPriceDetailsView != null) {
                this.container.removeView(lclPriceDetailsView);
            }
            lclPriceDetailsView = new LclPriceDetailsView(getContext(), lclDetailsVariantsArrayList.get(defaultSelectedTab),
                    product);

            this.container.addView(lclPriceDetailsView);
        }

        if (lclDetailsVariantsArrayList != null && lclDetailsVariantsArrayList.size() > 1) {
            setUpTabs();
            setVisibility(VISIBLE);
            isMultipleLayout = true;
        } else {
            setVisibility(GONE);
            isMultipleLayout = false;
        }
        return isMultipleLayout;
    }

    /**
     * When-details mode keeps no child view of its own: paintPricesUI rebuilds the container for
     * defaultSelectedTab here, and again on each tab change.
     */
    public boolean setUpWhenDetailsWith(ArrayList<LclDetailsRates> lclDetailsVariantsArrayList, FrameLayout container,boolean isOpenActivity,
                                        Product product, int defaultSelectedTab) {


        Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "setUpWhenDetailsWith", ArrayList.class, FrameLayout.class, boolean.class, Product.class, int.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lclDetailsVariantsArrayList, container, Boolean.valueOf(isOpenActivity), product, Integer.valueOf(defaultSelectedTab)}).toPatchJoinPoint()));
        }
        this.container=container;
        isPriceDetailsLayout = false;
        isWhenDetailsLayout = true;
        this.lclDetailsVariantsArrayList = lclDetailsVariantsArrayList;
        this.isOpenActivity=isOpenActivity;
        this.product=product;
        this.defaultSelectedTab=defaultSelectedTab;

        if (lclDetailsVariantsArrayList != null && lclDetailsVariantsArrayList.size() > 1) {
            setUpTabs();
            setVisibility(VISIBLE);
            isMultipleLayout = true;

        } else {
            setVisibility(GONE);
            isMultipleLayout = false;

        }

        // Runs for single-variant, empty or null lists too, so the hours still show when the strip
        // is hidden, and an empty list layout is added when there is no variant.
        paintPricesUI(this.container,defaultSelectedTab);

        return isMultipleLayout;
    }

        /**
         * Stores the callback that onTabSelected notifies; a null listener turns notification off.
         */
        public void setTabChangeListener(TabChangeListener listener) {
            Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "setTabChangeListener", TabChangeListener.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{listener}).toPatchJoinPoint());
            } else {
                this.tabChangeListener = listener;
            }
        }

        /**
         * Rebuilds the tabs from scratch, labelling each with its variant's name, selects
         * defaultSelectedTab and then registers this view as listener. It needs a non-null list,
         * which each caller checks with its size test.
         */
        private void setUpTabs() {
            Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "setUpTabs", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                return;
            }
            // Clearing first keeps repeated set-up calls from appending duplicate tabs.
            removeAllTabs();
            ArrayList<String> items = new ArrayList<>(this.lclDetailsVariantsArrayList.size());
            for (LclDetailsRates lclDetailsRates : this.lclDetailsVariantsArrayList) {
                items.add(lclDetailsRates.getName());
            }
            this.setUpLocalDefaultCustomTabs(items, false);
            this.selectTabAt(this.defaultSelectedTab);
            setOnTabSelectedListener(this);
        }

        /**
         * Refreshes the current mode's view with the variant at the tab's position. The price and
         * common leg branches reuse their existing view through resetData, while when-details
         * rebuilds the container.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "onTabSelected", TabLayout.Tab.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tab}).toPatchJoinPoint());
                return;
            }

            if(tabChangeListener!=null) {
                tabChangeListener.onTabSelected(tab.getPosition());
            }
            // Price mode is tested first, then when-details, and anything else falls to the common
            // leg view created by setUpWith.
            if(isPriceDetailsLayout){

                lclPriceDetailsView.resetData(lclDetailsVariantsArrayList.get(tab.getPosition()));

            }else if(isWhenDetailsLayout){

                paintPricesUI(this.container,tab.getPosition());

            }
            else {

                lclDetailsCmnLeg.resetData(lclDetailsVariantsArrayList.get(tab.getPosition()));

            }

        }

        /**
         * Nothing happens when a tab loses selection apart from the patch hook.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "onTabUnselected", TabLayout.Tab.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tab}).toPatchJoinPoint());
            }
        }

       /**
        * Receives the zero-based index of each newly selected tab.
        */
       public interface TabChangeListener {
            void onTabSelected(int index);
        }

    /**
     * Clears the container and adds a vertical list with dividers between rows and after the last
     * one, one row per price unit that has days and some time text. Each row shows the display
     * name as its header and either a start-to-end hour range or a comma-joined slot list, each
     * time passed through DateUtils.getTaggedTimeFromString.
     */
    private void paintPricesUI(FrameLayout containerTicketPrice ,int selectedTabPosition) {
        Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "paintPricesUI", FrameLayout.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{containerTicketPrice, new Integer(selectedTabPosition)}).toPatchJoinPoint());
            return;
        }

        // removeAllViews also removes any leg or price view another mode added to the same
        // container.
        containerTicketPrice.removeAllViews();

        LinearLayout priceLayout = new LinearLayout(getContext());
        priceLayout.setOrientation(LinearLayout.VERTICAL);
        priceLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        priceLayout.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.lcl_divider_vertical));

        // An out-of-range position or a null list throws inside get; the exception is swallowed
        // and the list is added with no rows.
        LclDetailsRates ticketDetailsRates = null;
        try {
            ticketDetailsRates = lclDetailsVariantsArrayList.get(selectedTabPosition);
        } catch (Exception ignored) {

        }

        if (ticketDetailsRates != null && ticketDetailsRates.getPrices()!=null) {
            ArrayList<LclDetailsPriceUnit> priceUnits = ticketDetailsRates.getPrices();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (LclDetailsPriceUnit entry : priceUnits) {

                // Units with null or empty days get no row at all.
                if (entry.getDays()==null||entry.getDays().isEmpty()) {
                    continue;
                }

                View item = inflater.inflate(R.layout.lcl_cmn_when_detail_item, priceLayout, false);

                CTTextView labelHeader = (CTTextView) item.findViewById(R.id.when_label_header);

                labelHeader.setText(entry.getDisplayName());
                boolean dataAvailble=false;
                String labelValue = "";

                // Open activity: one range built as start, then " to ", then end, so this text is
                // never empty.
                if(isOpenActivity){

                    labelValue=labelValue.concat(DateUtils.getTaggedTimeFromString(entry.getOperatingHourStart())).concat(" to ").concat(DateUtils.getTaggedTimeFromString(entry.getOperatingHourEnd()));
                    dataAvailble=true;
                }

                else {
                    // Each formatted slot is followed by ", ", so slots X and Y first give "X, Y,
                    // " and the trim below leaves "X, Y". A non-null empty slot list leaves an
                    // empty string, which the check below rejects.
                    if (entry.getTimeSlots() != null) {
                        for (String option : entry.getTimeSlots()) {
                            labelValue = labelValue.concat(DateUtils.getTaggedTimeFromString(option)).concat(", ");
                        }

                        // drop the trailing separator
                        if(labelValue.length()>2){
                            labelValue = labelValue.substring(0,labelValue.length()-2);
                        }
                        dataAvailble=true;
                    }
                }

                // Rows without text are not added, so a unit with null slots shows nothing.
                if(dataAvailble && !TextUtils.isEmpty(labelValue)) {
                    CTTextView label = (CTTextView) item.findViewById(R.id.when_label);
                    label.setText(labelValue);

                    priceLayout.addView(item);
                }
            }

        }

        // Index 0 puts the list first in the container; width matches the parent (-1) and height
        // wraps its content (-2).
        containerTicketPrice.addView(priceLayout, 0, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Reselecting the current tab changes nothing apart from the patch hook.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Patch patch = HanselCrashReporter.getPatch(DetailsTabLayout.class, "onTabReselected", TabLayout.Tab.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tab}).toPatchJoinPoint());
        }
    }
}
