/*
 * Base for fitness screens that can show a bottom sheet of passes to choose from. setContentView
 * also installs the action bar and resets the ug and ua values that the sheet logs. Launching the
 * sheet reads the cached subscription response, filters it, fills a paging adapter and logs a view
 * event. Tapping a pass stores it, shows a progress dialog the user cannot cancel and starts the
 * itinerary call for that pass and city.
 */
package com.quanetia.android.local.fitness;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.local.fitness.adapters.pageradapters.LclFtnssPassPagerAdapter;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fitness.model.json.subscription.SubscriptionApiResponse;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@HanselInclude
public abstract class LclFtnssBaseActivity extends NewBaseActivity {
    Context mContext = this;
    LinearLayout lcl_ftnss_pass_container;

    //Bottom sheet
    private CTBottomSheetDialog dialog;
    public LclFtnssPassPagerAdapter.OnPassItemClickListener onPassItemClickListener;
    /**
     * Analytics values sent with the pick-a-pass event. They are null until setContentView sets
     * them to NA, and subclasses may replace them afterwards.
     */
    protected String ug,ua;


    /**
     * Kept between launches, so a response without a city reuses the id from an earlier launch. It
     * is null if no launch has found one.
     */
    private String cityId;
    @Override
    public void setContentView(int layoutResId) {

            super.setContentView(layoutResId);
            setupActionBar();
            ug = "NA";
            ua = "NA";

    }

    /**
     * call this method to pop up bottom sheet
     */
    protected void launchPickAPassBottomSheet() {

        // Any exception while building or showing the sheet goes to handleException below, so the
        // sheet may simply not appear.
        try {
            // A new dialog is built on every call and replaces the field. The close button
            // dismisses whichever dialog is current.
            dialog = new CTBottomSheetDialog(this);
            View view = getLayoutInflater().inflate(R.layout.lcl_ftnss_bottomsheet, null);
            dialog.setContentView(view);
            lcl_ftnss_pass_container = (LinearLayout) view.findViewById(R.id.lcl_ftnss_pass_container);

            ViewPager passViewPager = (ViewPager) view.findViewById(R.id.passViewPager);
            TextView closeButton = (TextView) view.findViewById(R.id.closeBtn);
            final SubscriptionApiResponse sapr = LclFtnssPrefManager.instance().getFitnesResponce();

            // A separate list, so removing the free pass leaves the cached response's list
            // untouched. It stays empty when the response or its list is null.
            List<Sub> subscriptionDataList = new ArrayList<>();
            if(null!=sapr)
            {List<Sub> subLst = sapr.getSub();
                if(null!=subLst)
                {
                    if(subLst.size()>0)
                    {
                        subscriptionDataList.addAll(subLst);
                    }
                }
            }
            // Once a free pass is booked, drop the first free pass from the list
            if(LclFtnssPrefManager.instance().getIsFreePassBooked())
            {
                // Only the first zero-priced pass is removed, then the loop stops. For example,
                // prices 0, 499, 0 leave 499, 0.
                Iterator<Sub> iter = subscriptionDataList.iterator();

                while (iter.hasNext()) {
                    Sub curr = iter.next();
                    if (curr.getPrice() == 0) {
                        iter.remove();
                        break;
                    }
                }
            }
            if(null!=sapr)
            {
                if(null!=sapr.getCity())
                {
                    cityId = sapr.getCity().getId();
                }
            }
            // Assigning the listener inline also keeps it in the public field.
            passViewPager.setAdapter(new LclFtnssPassPagerAdapter(mContext, subscriptionDataList, cityId,false, onPassItemClickListener = new LclFtnssPassPagerAdapter.OnPassItemClickListener() {
                @Override
                public void onItemClick(LclFtnssPassPagerAdapter adapter, View view, int position, Sub sub, View clickedview) {
                    // The chosen pass is serialized and saved to preferences before the itinerary
                    // call starts.
                    String subscriptionString = CleartripSerializer.serialize(sub, Sub.class,"Sub");
                    LclFtnssPrefManager.instance().putFitnessSub(subscriptionString);
                    CleartripUtils.showProgressDialogWithoutCancel(mContext, "Confirming availability...");
                     LclFtnssUtils.makeCreateItineraryCall(mContext, String.valueOf(sub.getId()),
                            cityId);
                    try {
                        HashMap<String,String> values = new HashMap<>();
                        // The workout count gets a w suffix, so 8 workouts gives 8w. A logging
                        // failure is caught here and does not affect the itinerary call already
                        // started.
                        values.put("pt", sub.getWorkouts()+"w");

                        addEventsToLogs(LocalyticsConstants.FITNESS_BUY_PASS_CLICKED,values,appRestoryedBySystem);
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }

                }
            }));
            passViewPager.setClipToPadding(false);
                List colors = new ArrayList<String>( subscriptionDataList.size());
                for (Sub sub : subscriptionDataList) {
                    colors.add(sub.getVibrant_color());
                }
            // The 45 dp padding on both sides, together with an equal negative page margin and
            // clipping turned off, lets the neighbouring pages show at the edges of the current
            // one.
            int pageMargin = CleartripDeviceUtils.convertDpToPixel(45, mContext);
            passViewPager.setPageMargin(-pageMargin);
            passViewPager.setPadding(pageMargin,0,pageMargin,0);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed; the next launch builds a new one.
                    dialog.dismiss();
                }
            });


            // Height of the sheet before the user drags it open further.
            dialog.setPeekHeight(CleartripDeviceUtils.convertDpToPixel(390, mContext));
            dialog.show();
            HashMap<String, String> values = new HashMap<>();
            values.put("ug",ug);
            values.put("ua",ua);
            addEventsToLogs(LocalyticsConstants.FITNESS_PICK_PASS_VIEWED, values,appRestoryedBySystem);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }



    }
}
