package com.quanetia.android.activity.flights.domestic;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.MoreInfoActivity;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.flights.BaggageInfo;
import com.quanetia.android.model.flights.BaggageInfo.BaggageADT;
import com.quanetia.android.model.flights.BaggageInfo.Os;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements
View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener,
CleartripPaymentLayout.PaymentCallback {

    private View view;

    private boolean isShowInsuranceEnabledInJson;

    private JSONObject itineraryJsonResponse;

    private ArrayList<LinearLayout> baggageLayoutList = new ArrayList<LinearLayout>();

    private HashMap<String, Object> attributes = new HashMap<String, Object>();

    /**
     * Fills the baggage card at the given index of baggageLayoutList, which follows the order of
     * getBaggageLayut calls. If no card exists at that index, nothing happens and its progress bar
     * stays visible. Any exception is passed to CleartripUtils.handleException and the card is
     * left as far as it got.
     */
    private void setBaggageData(final BaggageInfo baggageInfo, int position) {
        try {
            if (baggageLayoutList.size() > position) {
                LinearLayout baggageLayout = baggageLayoutList.get(position);
                ((ProgressBar) baggageLayout.findViewById(R.id.progress)).setVisibility(View.GONE);
                // A null or anything other than "Y" (any case) shows the not-available text.
                if ("Y".equalsIgnoreCase(baggageInfo.getBI())) {
                    List<Os> os_list = baggageInfo.getOs();

                    LinearLayout leglayout = (LinearLayout) baggageLayout.findViewById(R.id.baggageLegLayout);
                    HorizontalScrollView scrollview = (HorizontalScrollView) baggageLayout.findViewById(R.id.scrollview);

                    // With a null or empty leg list only the progress bar is hidden. Legs are
                    // appended without clearing leglayout, so a second call for the same index
                    // adds them again.
                    if (os_list != null && !os_list.isEmpty()) {
                        int os_size = os_list.size();
                        if (os_size == 1) {
                            for (int i = 0; i < os_size; i++) {
                                Os os = os_list.get(i);
                                LinearLayout legLayoutData = getLegLayoutData(os);
                                leglayout.addView(legLayoutData, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                TextView textView = (TextView) legLayoutData.findViewById(R.id.checkinText);
                                LayoutParams linearlayoutParam = (LayoutParams) textView.getLayoutParams();
                                // One leg: text is about 91% of the screen, e.g. 1080 px gives
                                // 981.
                                linearlayoutParam.width = (int) (getWidth() / 1.1);
                                textView.setLayoutParams(linearlayoutParam);
                            }
                        } else if (os_size == 2) {
                            for (int i = 0; i < os_size; i++) {
                                Os os = os_list.get(i);
                                LinearLayout legLayoutData = getLegLayoutData(os);

                                // Two legs share the row equally by weight, with a divider added
                                // only after the first.
                                leglayout.addView(legLayoutData, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.f));
                                TextView textView = (TextView) legLayoutData.findViewById(R.id.checkinText);
                                LayoutParams linearlayoutParam = (LayoutParams) textView.getLayoutParams();
                                // For example 1080 px / 2.3 gives 469 px of text per leg.
                                linearlayoutParam.width = (int) (getWidth() / 2.3);
                                textView.setLayoutParams(linearlayoutParam);
                                if (i == 0) {
                                    leglayout.addView(getDivider());
                                }

                            }
                        } else {
                            for (int i = 0; i < os_size; i++) {
                                Os os = os_list.get(i);
                                LinearLayout legLayoutData = getLegLayoutData(os);
                                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT);
                                // Three or more legs get a fixed width so the row scrolls
                                // horizontally, e.g. 1080 px / 2.7 gives 400 px per leg and 1080 /
                                // 2.5 gives 432 px of text.
                                layoutParams.width = (int) (getWidth() / 2.7);
                                TextView textView = (TextView) legLayoutData.findViewById(R.id.checkinText);
                                LayoutParams linearlayoutParam = (LayoutParams) textView.getLayoutParams();
                                linearlayoutParam.width = (int) (getWidth() / 2.5);
                                textView.setLayoutParams(linearlayoutParam);
                                leglayout.addView(legLayoutData, layoutParams);
                                // A divider goes between legs and not after the last one. The last
                                // leg gets a 16 px right padding instead.
                                if (i != os_size - 1) {
                                    leglayout.addView(getDivider());
                                } else {
                                    legLayoutData.setPadding(legLayoutData.getPaddingLeft(),
                                            legLayoutData.getPaddingTop(), 16, legLayoutData.getPaddingBottom());
                                }
                                scrollview.setPadding(scrollview.getPaddingLeft(), scrollview.getPaddingTop(), 0,
                                        scrollview.getPaddingBottom());
                            }

                        }
                    }

                } else {
                    // Baggage Info Not Available
                    ((TextView) baggageLayout.findViewById(R.id.baggaegAvailability)).setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Screen width in raw pixels, returned as a float so callers can divide it by fractional
     * factors.
     */
    public float getWidth() {

        Display display = getWindowManager().getDefaultDisplay();
        int width;
        DisplayMetrics displayMetrics = null;
        try{
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }catch (Exception e){
            CleartripUtils.handleException(e);
            // Fallback if reading the metrics throws.
            width=display.getWidth();
        }
        return width;
    }

    /**
     * Builds one leg view. If any field lookup throws, the partly filled view is still returned.
     */
    private LinearLayout getLegLayoutData(Os os) {

        LinearLayout legLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.baggage_leg, null);

        try {
            final BaggageADT bagInfo = os.getBg().getADT();
            TextView addrtextview = (TextView) legLayout.findViewById(R.id.addrTxt);
            // For example "BLR_DEL" shows as "BLR → DEL"; every underscore is replaced.
            final String Sector = os.getSec().replace("_", " \u2192 ");
            addrtextview.setText(Sector);

            // The cabin/check-in pair is shown if either value exists; otherwise the free-text
            // block is shown.
            if (bagInfo.getCab() != null || bagInfo.getCib() != null) {
                TextView checkintxt = (TextView) legLayout.findViewById(R.id.checkintxt);
                TextView cabintxt = (TextView) legLayout.findViewById(R.id.cabintxt);
                checkintxt.setText(bagInfo.getCib());
                cabintxt.setText(bagInfo.getCab());

            } else {
                final LinearLayout checkinlayout = (LinearLayout) legLayout.findViewById(R.id.checkinTxtLayout);
                LinearLayout checkInData = (LinearLayout) legLayout.findViewById(R.id.checkinLayout);
                checkInData.setVisibility(View.GONE);

                checkinlayout.setVisibility(View.VISIBLE);
                final TextView moreinfo = (TextView) legLayout.findViewById(R.id.moreInfo);
                final TextView checkinTxt = (TextView) legLayout.findViewById(R.id.checkinText);
                // Posted so the line count is read after the text below is set and laid out.
                // Before layout getLineCount is not yet meaningful.
                checkinTxt.post(new Runnable() {

                    @Override
                    public void run() {

                        // Text longer than 3 lines is cut to 3, and "more info" opens the full
                        // text.
                        if (checkinTxt.getLineCount() > 3) {
                            moreinfo.setVisibility(View.VISIBLE);
                            checkinTxt.setMaxLines(3);
                        } else {
                            moreinfo.setVisibility(View.GONE);
                        }

                    }
                });

                checkinTxt.setText(bagInfo.getFreeText());
                moreinfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent moreinfo = new Intent(getApplicationContext(), MoreInfoActivity.class);
                        moreinfo.putExtra("header", "Baggage info");
                        moreinfo.putExtra("subheader", Sector);
                        moreinfo.putExtra("data", bagInfo.getFreeText());
                        startActivity(moreinfo);
                    }

                });
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return legLayout;

    }

    /**
     * Every call adds a new card to baggageLayoutList. The index of that card is the position
     * later passed to setBaggageData.
     */
    public LinearLayout getBaggageLayut() {
        LinearLayout baggageLayout;
        baggageLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.baggage_layout, null);
        baggageLayoutList.add(baggageLayout);
        return baggageLayout;
    }

    public View getDivider() {
        // Sizes are raw pixels: a 2 px line with 20 px margins on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
        lp.setMargins(20, 20, 20, 20);
        TextView view = new TextView(this);
        view.setLayoutParams(lp);
        view.setBackgroundResource(R.drawable.dotted_line);
        return view;
    }

    /**
     * Replaces the attributes field with a fresh map from LogUtils and returns that same field.
     */
    private HashMap<String, Object> getLogMap() {
        attributes = LogUtils.getFlightsMap();
        try {
            SearchCriteria preferenceData = mPreferencesManager.getSearchCriteria();
            // Every branch stores "NA" for "ibf", whatever the trip type.
            if (preferenceData.isOneWay()) {
                if (preferenceData.isInternational()) {
                    attributes.put("ibf", "NA");
                } else {
                    attributes.put("ibf", "NA");
                }
            } else {
                attributes.put("ibf", "NA");
            }

            try {
                attributes.remove("ac");
                attributes.remove("cc");
                attributes.remove("ic");
                attributes.remove("dl");
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return attributes;
    }

    private void checkShowInsuranceFlag() {
        try {
            // Any earlier value is replaced.
            itineraryJsonResponse = new JSONObject(mPreferencesManager.getItineraryResponse());
            if (itineraryJsonResponse.has("success")) {
                // The field now holds only the "success" object. Without a "success" key it keeps
                // the whole response and the flag keeps its previous value.
                itineraryJsonResponse = itineraryJsonResponse.getJSONObject("success");
                if (itineraryJsonResponse.has("showInsuranceFlag")) {
                    isShowInsuranceEnabledInJson = itineraryJsonResponse
                    .getBoolean("showInsuranceFlag");
                } else {
                    isShowInsuranceEnabledInJson = false;
                }
            }
        } catch (JSONException e) {
            // On a parse error the flag and the stored response keep their previous values.
            CleartripUtils.handleException(e);
        }
    }

}
