/*
 * Builds the rows of an Android list of international flight search results, either one-way ("O")
 * or round-trip ("R"). The constructor uses CleartripUtils to group the incoming flights into row
 * groups. For round trips it also derives a map of leg groups and publishes it on the StoreData
 * singleton. getView draws each row from the first flight of its group: logo, airline name, onward
 * and return stops, times, durations and fare, plus the group size as a count. Each overridden
 * adapter method first asks HanselCrashReporter for a patch and, if one is returned, runs the
 * patch instead of its own body.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.IntlJsonV2SuccessResponse;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@HanselInclude
public class IntrFlightsJsonV2ResultsAdapter extends BaseAdapter {

    /**
     * One entry per list row, and each entry is a group of flights. getView reads only the first
     * flight of a group and shows the group's size when it is above one, so no group may be empty.
     */
    private ArrayList<ArrayList<Flight>> arrayListOfMap = new ArrayList<>();
    private LayoutInflater inflater = null;
    private String oneOrTwo = "";
    /**
     * Shared singleton; for round trips the constructor overwrites its storedOnJsonV2RtArray with
     * this adapter's map.
     */
    private static StoreData storeData = StoreData.getInstance();
    private int strAirLogo = 0;
    private String offerUrl;
    private Map<String, String> airLineMap;
    private Context mContext;
    private HashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>> twoWayPriceCount = new LinkedHashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>>();
    /**
     * The first value taken from twoWayPriceCount; it is kept here and also published on
     * storeData.
     */
    private HashMap<String, ArrayList<ArrayList<List<Leg>>>> twoWayOnRtArray = new HashMap<String, ArrayList<ArrayList<List<Leg>>>>();
    private PreferencesManager mPreferencesManager;
    private IntlJsonV2SuccessResponse mFlightsResults;

    /**
     * All grouping work happens here, once, so the rows never change unless a new adapter is
     * built. The depart date from the stored search criteria is passed to the grouping utility
     * along with the filter string.
     */
    public IntrFlightsJsonV2ResultsAdapter(IntlJsonV2SuccessResponse jsonObject, List<Flight> parsingJsonLists, Map<String, String> map,
                                           Context pContext, String pOneOrTwo, String filter) {

        ArrayList<LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>> arrL = new ArrayList<>();
        arrayListOfMap = new ArrayList<>();
        mFlightsResults = jsonObject;
        airLineMap = map;
        mContext = pContext;
        oneOrTwo = pOneOrTwo;

        // The mode is compared case-insensitively. Any value other than "O" takes the round-trip
        // path, which also computes the price-count map from storeData.legDuration.
        if (oneOrTwo.equalsIgnoreCase("O")) {
            mPreferencesManager = PreferencesManager.instance();
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arrayListOfMap = CleartripUtils.samePriceArrayListJsonV2(parsingJsonLists, oneOrTwo,  filter,mPreferencesManager.getSearchCriteria().getDepartDate());
        } else {
            mPreferencesManager = PreferencesManager.instance();
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //contains list of all flight data (I/B)
            arrayListOfMap = CleartripUtils.samePriceArrayListJsonV2(parsingJsonLists, oneOrTwo, filter,mPreferencesManager.getSearchCriteria().getDepartDate());
            //records same price count for two way
            twoWayPriceCount = CleartripUtils.samePriceArrayListTwowayJsonV2(storeData.legDuration, arrayListOfMap);
            // The map's values are copied into a list so the first one can be taken by index.
            arrL.addAll(twoWayPriceCount.values());
            // Takes the first group only. This requires samePriceArrayListTwowayJsonV2 to return at
            // least one entry, or get(0) throws.
            twoWayOnRtArray = arrL.get(0);
            // The old shared map is cleared in place before the field is repointed. Any other code
            // that still holds a reference to that old map object will therefore see it empty.
            if(storeData.storedOnJsonV2RtArray.size()>0) {
                storeData.storedOnJsonV2RtArray.clear();
            }
            storeData.storedOnJsonV2RtArray = twoWayOnRtArray;
        }
    }

    @Override
    public int getCount() {
        // getPatch returns null when no patch is registered for this method, and then the normal
        // count is used. A patch result is converted to an int by Conversions.
        Patch patch = HanselCrashReporter.getPatch(IntrFlightsJsonV2ResultsAdapter.class, "getCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        }
        // The row count is the number of groups, not the number of flights.
        return arrayListOfMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Without a patch this returns null for every position, so callers cannot get the group
        // through getItem.
        Patch patch = HanselCrashReporter.getPatch(IntrFlightsJsonV2ResultsAdapter.class, "getItem", int.class);
        if (patch != null) {
            return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Without a patch every row reports id 0.
        Patch patch = HanselCrashReporter.getPatch(IntrFlightsJsonV2ResultsAdapter.class, "getItemId", int.class);
        if (patch != null) {
            return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint()));
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // If a patch is returned it builds the whole row, and none of the code below runs.
        Patch patch = HanselCrashReporter.getPatch(IntrFlightsJsonV2ResultsAdapter.class, "getView", int.class, View.class, ViewGroup.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{Integer.valueOf(position), convertView, parent}).toPatchJoinPoint());
        }

        // This is the view-holder pattern: a recycled view carries its holder as a tag, so the
        // findViewById lookups only run for newly inflated rows.
        ViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();

        } else {

            // A row is inflated only when the mode is "O" or "R" in any case; the lookups that
            // follow need one of those two layouts.
            if (oneOrTwo.equalsIgnoreCase("O")) {
                convertView = inflater.inflate(R.layout.list_item_flights_oneway, null);
            } else if (oneOrTwo.equalsIgnoreCase("R")) {
                convertView = inflater.inflate(R.layout.list_item_international_flight_two_way, null);
            }
                viewHolder = new ViewHolder();

                viewHolder.departTime = (TextView) convertView.findViewById(R.id.departure_time);
                viewHolder.arrivalTime = (TextView) convertView.findViewById(R.id.arrival_time);
                viewHolder.duration = (TextView) convertView.findViewById(R.id.flight_duration);
                viewHolder.stops = (TextView) convertView.findViewById(R.id.fligh_stops);
                viewHolder.priceCount = (TextView) convertView.findViewById(R.id.same_price_count);
                viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.flight_price);
                viewHolder.txtFlightName = (TextView) convertView.findViewById(R.id.txtFlightName);
                viewHolder.airLogo = (ImageView) convertView.findViewById(R.id.air_logo);
                viewHolder.lytSearchPrice = (RelativeLayout) convertView.findViewById(R.id.lyt_searchPrice);
                viewHolder.txtdash = (TextView) convertView.findViewById(R.id.txtdash);
                viewHolder.pipeline = (TextView) convertView.findViewById(R.id.pipeline);

            // Only the two-way layout has the return-leg views, so these holder fields stay null
            // in one-way mode.
            if (oneOrTwo.equalsIgnoreCase("R")) {
                viewHolder.intrDepartureTimeR = (TextView) convertView.findViewById(R.id.intrDepartureTimeR);
                viewHolder.intrFlightDurationR = (TextView) convertView.findViewById(R.id.intrFlightDurationR);
                viewHolder.intrArrivalTimeR = (TextView) convertView.findViewById(R.id.intrArrivalTimeR);
                viewHolder.intrFlighStopsR = (TextView) convertView.findViewById(R.id.intrFlighStopsR);
                viewHolder.txtdashR = (TextView) convertView.findViewById(R.id.txtdashR);
                viewHolder.pipelineR = (TextView) convertView.findViewById(R.id.pipelineR);
            }

            // The holder is stored on the view so that the next recycled call takes the fast
            // branch above.
            convertView.setTag(viewHolder);

        }

        // In one-way mode rtFlightList stays empty. The return loop below then does nothing, and
        // sbRVia stays empty.
        List<Leg> rtFlightList = new ArrayList<>();
        ArrayList<Flight> onFlightList = new ArrayList<>();
        List<Leg> legslist ;

        if (oneOrTwo.equalsIgnoreCase("O")) {
            legslist = arrayListOfMap.get(position).get(0).getLegs();
        } else {
            legslist = arrayListOfMap.get(position).get(0).getLegs();
            rtFlightList = arrayListOfMap.get(position).get(0).getRtLegs();
        }

        // Both the logo and the fallback name use the carrier code of the first onward leg of the
        // group's first flight.
        String carrierCode = arrayListOfMap.get(position).get(0).getLegs().get(0).getAc();
        String airlineName = CleartripUtils.getAirlineName(carrierCode);

        // For mixed-carrier flights the "multiple" drawable is resolved by name at run time
        // instead of through R.drawable.
        if (CleartripUtils.isMultipleAirlineInternationalJsonV2(arrayListOfMap.get(position).get(0))) {
            int multiAirLineLogoId = mContext.getResources().getIdentifier(mContext.getPackageName() + ":drawable/" + "multiple", null, null);
            viewHolder.airLogo.setImageResource(multiAirLineLogoId);
        } else {

            // Otherwise the logo is loaded from a URL built from the airline name, with
            // default_airline shown as both the placeholder and the error image.
            String imageURL = CleartripUtils.getImageUrl(mContext, airlineName, "flt_air_logos");
            CleartripImageLoader.loadImageToFit(mContext, imageURL, R.drawable.default_airline, R.drawable.default_airline, viewHolder.airLogo);
        }

        if (CleartripUtils.isMultipleAirlineInternationalJsonV2(arrayListOfMap.get(position).get(0))) {
            viewHolder.txtFlightName.setText(mContext.getString(R.string.multi_airline));
        } else {
            // The airline name comes from the map passed to the constructor. If the carrier code
            // has no entry, the raw code is shown.
            if (airLineMap.get(arrayListOfMap.get(position).get(0).getLegs().get(0).getAc()) != null) {
                viewHolder.txtFlightName.setText(airLineMap.get(arrayListOfMap.get(position).get(0).getLegs().get(0).getAc()));
            } else {
                viewHolder.txtFlightName.setText(arrayListOfMap.get(position).get(0).getLegs().get(0).getAc());
            }

        }

        String toCode, via = "";
        String arrivlTime = null, deprtrTime = null;

        StringBuilder sbVia = new StringBuilder();

        // Departure is always taken from the first leg. Because the loop ends on the last index,
        // arrival comes from the last leg. With more than one leg, each leg's destination code is
        // added followed by a comma. For BOM-DXB then DXB-LHR this gives "DXB,LHR,".
        for (int i = 0; i < legslist.size(); i++) {
            if (legslist.size() != 1) {
                toCode = legslist.get(i).getTo();
                sbVia.append(toCode).append(",");
                deprtrTime = legslist.get(0).getDp();
                arrivlTime = legslist.get(i).getA();
            } else {
                deprtrTime = legslist.get(0).getDp();
                arrivlTime = legslist.get(0).getA();
            }
        }

        StringBuilder sbRVia = new StringBuilder();
        String rtToCode;


        String rtArrivlTime = null, rtDeprtrTime = null;
        // The same walk is done over the return legs. It fills sbRVia and the return departure and
        // arrival times.
        for (int i = 0; i < rtFlightList.size(); i++) {
            if (rtFlightList.size() != 1) {
                rtToCode = rtFlightList.get(i).getTo();
                sbRVia.append(rtToCode).append(",");
                rtDeprtrTime = rtFlightList.get(0).getDp();
                rtArrivlTime = rtFlightList.get(i).getA();
            } else {
                rtDeprtrTime = rtFlightList.get(0).getDp();
                rtArrivlTime = rtFlightList.get(0).getA();
            }

        }

        // A single-leg trip adds nothing to sbVia, so an empty builder means a non-stop flight.
        if (sbVia.length() > 0) {
            // The last five characters are dropped. This removes the final destination code
            // together with the commas around it when codes have three letters: "DXB,LHR," (length
            // 8) becomes "DXB" after substring(0, 3).
            via = sbVia.substring(0, sbVia.length() - 5);
            viewHolder.stops.setText("" + mContext.getString(R.string.via_) + " " + via);
        } else {
            viewHolder.stops.setText("" + mContext.getString(R.string._non_stop));
        }

        viewHolder.departTime.setText(deprtrTime);
        viewHolder.arrivalTime.setText(arrivlTime);


        // A group of one hides both the count and its layout. Larger groups show the group size,
        // for example "3" for three flights in the group.
        if (arrayListOfMap.get(position).size() == 1) {
            viewHolder.priceCount.setVisibility(View.GONE);
            viewHolder.lytSearchPrice.setVisibility(View.GONE);
        } else {
            viewHolder.lytSearchPrice.setVisibility(View.VISIBLE);
            viewHolder.priceCount.setVisibility(View.VISIBLE);
            viewHolder.priceCount.setText(String.valueOf(arrayListOfMap.get(position).size()));
        }

        // The raw otd/rtd duration strings of the first flight are formatted by DateUtils. The
        // return duration is only computed and shown in round-trip mode.
        String onwardDuration = "";
        String returnDuration = "";
        if (oneOrTwo.equalsIgnoreCase("O")) {
            onwardDuration = arrayListOfMap.get(position).get(0).getOtd();
            onwardDuration = DateUtils.getDurationFromString(onwardDuration);
        } else {
            onwardDuration = arrayListOfMap.get(position).get(0).getOtd();
            returnDuration = arrayListOfMap.get(position).get(0).getRtd();
            onwardDuration = DateUtils.getDurationFromString(onwardDuration);
            returnDuration = DateUtils.getDurationFromString(returnDuration);
        }
        viewHolder.duration.setText(onwardDuration);

        // The first flight's pr string is shown with a currency symbol added by CleartripUtils.
        String price = arrayListOfMap.get(position).get(0).getPr();
        viewHolder.txtPrice.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, price));

        // The return-leg views exist only in the "R" layout, so they are filled only in that mode.
        if (oneOrTwo.equalsIgnoreCase("R")) {
            viewHolder.intrDepartureTimeR.setText(rtDeprtrTime);
            if (sbRVia.length() > 0) {
                // The same five-character trim is applied to the return stops. Here the via label
                // is joined without a space, unlike on the onward line.
                String rtvia = sbRVia.substring(0, sbRVia.length() - 5);
                viewHolder.intrFlighStopsR.setText("" + mContext.getString(R.string.via_) + rtvia);

            } else {
                viewHolder.intrFlighStopsR.setText("" + mContext.getString(R.string._non_stop));
            }

            viewHolder.intrArrivalTimeR.setText(rtArrivlTime);
            viewHolder.intrFlightDurationR.setText(returnDuration);
        }

        return convertView;
    }

    /**
     * Holds the views of one row so recycled rows skip lookups. Fields for both layouts share one
     * class, and the return fields are set only for "R" rows.
     */
    @HanselInclude
    public static class ViewHolder {

        public TextView departTime;
        public TextView arrivalTime;
        private TextView duration;
        private TextView stops;
        public TextView priceCount;
        public TextView txtPrice;
        public TextView txtFlightName;
        private RelativeLayout lytSearchPrice;
        private TextView txtdash;
        private TextView pipeline;
        private ImageView airLogo;
        private TextView intrDepartureTimeR;
        private TextView intrFlightDurationR;
        private TextView intrArrivalTimeR;
        private TextView intrFlighStopsR;
        private TextView txtdashR;
        private TextView pipelineR;


    }

    public static class CouponViewHolder {
        private TextView txtCouponSrp;
    }

    /**
     * With a patch present the patch replaces the notification entirely, so attached list views
     * are notified only if the patch does it.
     */
    @Override
    public void notifyDataSetChanged() {
        Patch patch = HanselCrashReporter.getPatch(IntrFlightsJsonV2ResultsAdapter.class, "notifyDataSetChanged", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            super.notifyDataSetChanged();
        }
    }

    /**
     * The same rule applies to invalidation: when a patch is returned,
     * super.notifyDataSetInvalidated is not called here.
     */
    @Override
    public void notifyDataSetInvalidated() {
        Patch patch = HanselCrashReporter.getPatch(IntrFlightsJsonV2ResultsAdapter.class, "notifyDataSetInvalidated", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            super.notifyDataSetInvalidated();
        }
    }
}
