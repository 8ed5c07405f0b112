/*
 * Shows the room rates of the hotel chosen earlier and lets the user pick one before the itinerary
 * request is made. onCreate reads the clicked hotel's cached details, fills the offer header and a
 * collapsible list of further offer headers, and groups the hotel's rates by rtid. It then builds
 * a grouped layout if any rate's rtc starts with "5", otherwise a flat one. Both layouts preselect
 * and tick the first rate and store it in hotelStoreData and the preference cache, and each tap
 * moves the tick and the stored rate. The pick button then starts the itinerary request with
 * hotelStoreData.
 */
package com.quanetia.android.activity.hotels;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.RoomInclusion;
import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.Offer;
import com.quanetia.android.model.hotels.search.SocialBadge;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * this activity displays all available room rates
 *
 */

@HanselInclude
public class HotelsSelectRoomActivity extends HotelsBaseActivity {

    /**
     * The six bound views are set by ButterKnife.bind in onCreate through the generated binder and
     * are null before that call.
     */
    @Bind(R.id.htl_deal_item_lyt)
    RelativeLayout htlDealItemLyt;
    @Bind(R.id.htl_deal_item_header)
    TextView dealheader;
    @Bind(R.id.travelers_info_rooms)
    TextView travellersInfo;
    @Bind(R.id.roomLyts)
    LinearLayout roomLyts;
    @Bind(R.id.htl_rm_item_more_deals)
    LinearLayout htlRmItemMoreDeals;
    @Bind(R.id.btn_pick_rooms)
    Button btnPickRoom;


    /**
     * Read once in onCreate. Both row builders read its check-in date, so it must be set before
     * either runs.
     */
    private HotelSearchCriteria hsc;
    private LayoutInflater layoutInflater;

    /**
     * Rates keyed by rtid. The LinkedHashMap keeps keys in the order each rtid first appears among
     * the hotel's rates, so groups are drawn in that order, and each list keeps the rates'
     * original order.
     */
    HashMap<String, List<HotelRoomRate>> groupedRooms = new LinkedHashMap<>();

    /**
     * Starts the itinerary request with the current search criteria and store data, choosing which
     * sid to send.
     */
    private void makeItineraryCall(final boolean islowerVersion, HotelItemDetails details) {
        try {

            // The search results' sid is used unless the screen came from a deep link and the
            // details carry ri.sid; only in that case is the details' sid sent.
            if (!HotelsSelectRoomActivity.this.hotelStoreData.initiatedFromDeepLink || details == null || details.getRi() == null || details.getRi().getSid() == null)
                CleartripHotelUtils.makeHotelItineraryRequest(getHotelsSearchCriteria(), HotelsSelectRoomActivity.this.hotelStoreData, (HotelsBaseActivity) self, HotelsBaseActivity.getHotelResults().getSid(), islowerVersion);
            else if (details != null && details.getRi() != null && details.getRi().getSid() != null)
                CleartripHotelUtils.makeHotelItineraryRequest(getHotelsSearchCriteria(), HotelsSelectRoomActivity.this.hotelStoreData, (HotelsBaseActivity) self, details.getRi().getSid(), islowerVersion);

        } catch (Exception e) {
            // Any failure, such as missing search results, goes to the shared exception handler,
            // so the tap does nothing instead of crashing.
            CleartripUtils.handleException(e);
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htl_select_room);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; every later view access depends on it.
        ButterKnife.bind(this);
        setUpActionBarHeaderWithBlackNavBtn(getString(R.string.select_your_room), "");

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hsc = getHotelsSearchCriteria();
        // The prefix string and the search info are joined with no separator, so any spacing has
        // to come from the resource.
        travellersInfo.setText(getString(R.string.showing_prices_for) + getHotelsSearchInfo());

        boolean hasGroupedRates = false;

        // May be null if the cached response is missing or unreadable, so each later use either
        // checks it or sits inside a try.
        final HotelItemDetails details = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class,getScreenName());


        //Deal Header
        if (HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel != null && HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getOi() != null && HotelsBaseActivity.getHotelResults() != null && HotelsBaseActivity.getHotelResults().getOffers() != null && HotelsBaseActivity.getHotelResults().getOffers().size() > 0) {
            // This branch runs only when the selected hotel has an offer index and the search
            // results have offers. The offer's headline is shown, with the "on select room only"
            // suffix added when the offer has no link.
            if (TextUtils.isEmpty(HotelsBaseActivity.getHotelResults().getOffers().get(HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getOi()).getLnk()))
                dealheader.setText(HotelsBaseActivity.getHotelResults().getOffers().get(HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getOi()).getHd() + getString(R.string.on_select_room_only));
            else
                dealheader.setText(HotelsBaseActivity.getHotelResults().getOffers().get(HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getOi()).getHd());
        } else if (HotelsSelectRoomActivity.this.hotelStoreData.initiatedFromDeepLink && details != null && details.getRi() != null && details.getRi().getRc() != null && details.getRi().getRc().getD0() != null && details.getRi().getRc().getD0().getOf() != null && details.getRi().getRc().getD0().getOf().get("0") != null && details.getRi().getRc().getD0().getOf().get("0").getHd() != null) {
            // A deep-linked screen with no search offers falls back to the headline of offer "0"
            // in the cached details.
            try {
                dealheader.setText("" + details.getRi().getRc().getD0().getOf().get("0").getHd());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        } else {
            // With no offer source at all, the whole deal block is hidden, although dealheader
            // keeps its layout text.
            htlDealItemLyt.setVisibility(View.GONE);
        }


        // A LinkedHashSet drops repeated headlines and keeps the order in which each was first met
        // across the rates.
        Set<String> dealHeaders = new LinkedHashSet<>();
        if (HotelsSelectRoomActivity.this.hotelStoreData != null && HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel != null && HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getRates() != null) {

            for (HotelRoomRate rate : HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getRates()) {


                // A single rate whose rtc starts with "5" is enough to switch the screen to the
                // grouped layout.
                if (rate.getRtc().startsWith("5"))
                    hasGroupedRates = true;
                if (rate.getOi() != null) {
                    for(String oi:rate.getOi()){
                        // A failed lookup of one offer index leaves offer null, so that index is
                        // skipped and the loop continues.
                        Offer offer = null;try {
                            if (HotelsBaseActivity.getHotelResults() != null && HotelsBaseActivity.getHotelResults().getOffers() != null)
                                offer = HotelsBaseActivity.getHotelResults().getOffers().get(oi);
                        } catch (Exception e) {
                            // Logs the hotel title to Crashlytics before the handler, as context
                            // for the failed offer lookup.
                            Crashlytics.log(Log.ERROR, "nm", hotelStoreData.selectedHotel.getTitle());
                            CleartripUtils.handleException(e);
                        }
                        if (offer != null && !TextUtils.isEmpty(offer.getHd())) {
                            dealHeaders.add(offer.getHd());
                        }
                    }


                    // Removes the headline already shown in the header, so it is not counted again
                    // as a "more" deal. The second removal strips the suffix, because the header
                    // may show the headline with the suffix added.
                    dealHeaders.remove(dealheader.getText().toString());
                    try {
                        dealHeaders.remove(dealheader.getText().toString().replace(getString(R.string.on_select_room_only), ""));
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                }
                // Adds the rate to the list for its rtid, creating the list on first sight. Rates
                // sharing an rtid end up in one group in their original order.
                if (HotelsSelectRoomActivity.this.groupedRooms.containsKey(rate.getRtid())) {
                    HotelsSelectRoomActivity.this.groupedRooms.get(rate.getRtid()).add(rate);
                } else {
                    List<HotelRoomRate> rooms = new ArrayList<>();
                    rooms.add(rate);
                    HotelsSelectRoomActivity.this.groupedRooms.put(rate.getRtid(), rooms);
                }
            }
        }
        try{
            if (dealHeaders != null && dealHeaders.size() > 0) {

                // Collapsed state: a single link reading the count plus the "more deals" text. For
                // example, three distinct extra headlines show "3" followed by that string.
                View inc = layoutInflater.inflate(R.layout.lyt_txtview, htlRmItemMoreDeals, false);
                TextView lnkHeader = (TextView) inc.findViewById(R.id.moreTxtView);
                lnkHeader.setText(dealHeaders.size() + getString(R.string.more_deals));
                lnkHeader.setVisibility(View.VISIBLE);
                htlRmItemMoreDeals.removeAllViews();
                htlRmItemMoreDeals.addView(lnkHeader);
                htlRmItemMoreDeals.setVisibility(View.VISIBLE);
                // On tap the link is replaced by one deal row per collected headline, each with
                // the "on select room only" suffix.
                htlRmItemMoreDeals.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotelsSelectRoomActivity.this.htlRmItemMoreDeals.removeAllViews();


                        for (String header :dealHeaders ) {

                            View dealLyt = HotelsSelectRoomActivity.this.layoutInflater.inflate(R.layout.htl_detail_item, HotelsSelectRoomActivity.this.htlRmItemMoreDeals, false);

                            TextView lnkHeader = (TextView) dealLyt.findViewById(R.id.htl_deal_item_header);
                            lnkHeader.setText(header + getString(R.string.on_select_room_only));

                            HotelsSelectRoomActivity.this.htlRmItemMoreDeals.addView(dealLyt);
                        }
                        // Clearing the listener makes the expansion one-way, so a second tap
                        // cannot inflate the rows again.
                        HotelsSelectRoomActivity.this.htlRmItemMoreDeals.setOnClickListener(null);

                    }
                });

            }
        }catch (Exception e){
            // If building the link fails, the whole area is hidden rather than left half built.
            htlRmItemMoreDeals.setVisibility(View.GONE);
            CleartripUtils.handleException(e);
        }

        // Exactly one of the two builders runs, and it fills roomLyts and preselects the first
        // rate.
        if (hasGroupedRates) {
            groupedRoomRatesLyt(details);
        } else {
            ungroupedRoomRatesLyt(details);
        }

        // The button passes true as the version flag and the details read above, which may be
        // null.
        btnPickRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeItineraryCall(true, details);
            }
        });
    }

    /**
     * Makes sure only the very first row drawn gets the filled tick initially.
     */
    boolean isFirstSelected = false;
    /**
     * Makes sure only the first rate is stored as the selection before the user taps anything.
     */
    boolean isRoomRateSelected = false;

    /**
     * Filled only by the flat layout, whose click handler walks it to clear the other ticks.
     */
    List<RoomViewHolder> childViewHolders = new ArrayList<>();

    /**
     * Holds the views of one rate row and its rate. It is set as the row's tag, so the click
     * handler can get back the rate it represents.
     */
    static class RoomViewHolder {
        TextView headerText;
        TextView cancellationText;
        TextView priceText;
        TextView strikePriceText;
        TextView discountText;
        ImageView payAtHotelIcon;
        ImageView tickImage;
        ImageView dodIcon;
        HotelRoomRate rate;
    }

    /**
     * Holds one rtid group's header views, its rows' container and the holders of its rows. The
     * grouped click handler walks these holders across all groups.
     */
    static class GroupViewHolder {
        RelativeLayout headerLayout;
        TextView headerText;
        TextView subHeaderText;
        ImageView headerImage;
        LinearLayout roomRatesLayout;
        List<RoomViewHolder> roomViewHolders;
    }

    /**
     * Scales by the system display density and truncates the result. For example, at density 2.75,
     * 16dp gives 44px.
     */
    private static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Builds one card per rtid group, with a header (room name, inclusions and image) and one
     * tickable row per rate.
     */
    private void groupedRoomRatesLyt(final HotelItemDetails details) {

        List<GroupViewHolder> groups = new ArrayList<>();
        // A 1-based group counter, so the last group can be recognized and left without bottom
        // padding.
        int i = 0;
        for (String groupKey : groupedRooms.keySet()) {

            i++;

            View groupItem = layoutInflater.inflate(R.layout.htl_group_room_item, roomLyts, false);

            GroupViewHolder groupViewHolder = new GroupViewHolder();
            groupViewHolder.headerLayout = (RelativeLayout) groupItem.findViewById(R.id.room_rates_header_lyt);
            groupViewHolder.headerText = (TextView) groupItem.findViewById(R.id.htl_grouped_item_header);
            groupViewHolder.subHeaderText = (TextView) groupItem.findViewById(R.id.htl_grouped_item_subheader);
            groupViewHolder.headerImage = (ImageView) groupItem.findViewById(R.id.htl_grouped_item_img);
            groupViewHolder.roomRatesLayout = (LinearLayout) groupItem.findViewById(R.id.room_rates_lyt);
            groupViewHolder.roomViewHolders = new ArrayList<>();

            // Every group but the last gets 16dp of bottom padding. With three groups, groups 1
            // and 2 are padded.
            if (i != groupedRooms.keySet().size())
                groupItem.setPadding(0, 0, 0, dpToPx(16));

            // Each group list has at least one rate, because it is created when a rate is added,
            // so every group reaches the header branch below.
            for (int n = 0, m = groupedRooms.get(groupKey).size(); n < m; n++) {

                HotelRoomRate rate = groupedRooms.get(groupKey).get(n);

                // The first rate of a group fills in and adds the group header
                if (groupViewHolder.roomViewHolders.isEmpty()) {
                    // The very first rate of the first group becomes the stored selection,
                    // matching the tick set further down.
                    if (!isRoomRateSelected) {
                        isRoomRateSelected = true;
                        HotelsSelectRoomActivity.this.hotelStoreData.hotelRoomRate = rate;
                        HtlPrefCacheManager.instance().setSelectedHotelRoomRate(rate);
                    }

                    groupViewHolder.headerText.setText(rate.getRm());

                    try {
                        // Matches inclusions to the group key ignoring case and joins their
                        // amenities with a comma and two spaces. A later match overwrites an
                        // earlier one. A null details object lands in the catch block.
                        for (RoomInclusion inclusion : details.getOi().getRmi()) {
                            if (inclusion.getTypc().equalsIgnoreCase(groupKey)) {
                                groupViewHolder.subHeaderText.setText(TextUtils.join(",  ", inclusion.getSramts()));
                            }
                        }
                    } catch (Exception e) {
                        // Logs the hotel id and search criteria to Crashlytics when they are
                        // available, before handing the error on.
                        if (hotelStoreData != null && hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getStaticData() != null && hotelStoreData.selectedHotel.getStaticData().getId() != null) {
                            Crashlytics.log(Log.ERROR, "Hotelid", hotelStoreData.selectedHotel.getStaticData().getId());
                        }
                        if (mPreferencesManager != null && mPreferencesManager.getSearchCriteria() != null) {
                            Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                        }
                        CleartripUtils.handleException(e);
                    }
                    try {


                        // Loads the first image of the first inclusion whose typc equals the
                        // rate's rtid, compared case-sensitively, and that has at least one image.
                        // The path is built from the base url, "/places/hotels/" and the image
                        // name.
                        for (RoomInclusion inclusion : details.getOi().getRmi()) {
                            if (inclusion.getRmimg() != null && inclusion.getRmimg().size() > 0) {
                                if (inclusion.getTypc().equals(rate.getRtid())) {
                                    CleartripImageLoader.loadImageToFitWithoutPlaceHolderWithoutDownloader(HotelsSelectRoomActivity.this, CleartripImageUtils.getImageBaseUrl(CleartripApplication.getContext())+ "/places/hotels/" + inclusion.getRmimg().get(0), groupViewHolder.headerImage);
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        if (hotelStoreData != null && hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getStaticData() != null && hotelStoreData.selectedHotel.getStaticData().getId() != null) {
                            Crashlytics.log(Log.ERROR, "Hotelid", hotelStoreData.selectedHotel.getStaticData().getId());
                        }
                        if (mPreferencesManager != null && mPreferencesManager.getSearchCriteria() != null) {
                            Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                        }
                        CleartripUtils.handleException(e);
                    }
                    // The group card is added only after both lookups, so a failure in either one
                    // still leaves the card visible, just without subheader or image.
                    groupItem.setTag(groupViewHolder);
                    roomLyts.addView(groupItem);
                }

                View roomRateItem = layoutInflater.inflate(R.layout.htl_room_item, groupViewHolder.roomRatesLayout, false);

                RoomViewHolder roomViewHolder = new RoomViewHolder();
                roomViewHolder.headerText = (TextView) roomRateItem.findViewById(R.id.htl_room_item_header);
                roomViewHolder.cancellationText = (TextView) roomRateItem.findViewById(R.id.htl_room_item_cancel);
                roomViewHolder.priceText = (TextView) roomRateItem.findViewById(R.id.htl_room_item_price);
                roomViewHolder.strikePriceText = (TextView) roomRateItem.findViewById(R.id.htl_room_item_strike_price);
                roomViewHolder.discountText = (TextView) roomRateItem.findViewById(R.id.htl_room_item_discount);
                roomViewHolder.payAtHotelIcon = (ImageView) roomRateItem.findViewById(R.id.htl_room_item_pah);
                roomViewHolder.tickImage = (ImageView) roomRateItem.findViewById(R.id.htl_room_item_img);
                roomViewHolder.dodIcon =(ImageView)roomRateItem.findViewById(R.id.htl_room_rate_dod);


                // The tag combines the group key and the row's position inside its group, for
                // example key K and its second rate give "K-1". Keys are unique map keys, so tags
                // are unique across the screen.
                roomViewHolder.tickImage.setTag(groupKey + "-" + groupViewHolder.roomViewHolders.size());

                roomViewHolder.headerText.setText(rate.getSrn());
                roomViewHolder.headerText.setSingleLine(false);
                roomViewHolder.priceText.setText(CleartripUtils.getFareWithCurrencySymbol(self, rate.getTot()));
                // The strike text first shows the plain total. It is replaced below only when a
                // discount exists.
                roomViewHolder.strikePriceText.setText(CleartripUtils.getFareWithCurrencySymbol(self, rate.getTot()));
                try {
                    roomViewHolder.strikePriceText.setVisibility(View.VISIBLE);
                    long totalPrice = 0;
                    long discount = 0;
                    String discountedStr = "";
                    // Example: tot "1999.6" and d "-300.2" round to 2000 and -300. The absolute
                    // discount is 300, so the struck price shows 2300 beside the real 2000.
                    totalPrice = Math.round(Double.parseDouble(rate.getTot()));

                    if (rate.getD() != null) {
                        discount = Math.round(Double.parseDouble(rate.getD()));
                        discount = Math.abs(discount);
                    }

                    if (discount > 0) {
                        discountedStr = Long.toString(totalPrice + discount);
                    }

                    // discountedStr is only filled when discount is positive, so in effect this is
                    // the discount > 0 case. With a null or zero discount the strike text is
                    // hidden.
                    if (discount > 0 || !TextUtils.isEmpty(discountedStr)) {
                        roomViewHolder.strikePriceText.setVisibility(View.VISIBLE);
                        roomViewHolder.strikePriceText.setText(CleartripUtils.getFareWithCurrencySymbol(self, discountedStr));
                        roomViewHolder.strikePriceText.setPaintFlags(roomViewHolder.strikePriceText.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        roomViewHolder.strikePriceText.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // A missing or non-numeric total or discount hides the strike price instead of
                    // showing the undiscounted copy.
                    roomViewHolder.strikePriceText.setVisibility(View.GONE);
                    CleartripUtils.handleException(e);
                }

                String offper = null;
                SocialBadge sb = HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getSb();

                // The percentage appears when the hotel's social badge sdr is "1" or the hotel has
                // an offer index, and the rate's op is neither null nor the literal text "null".
                // For example, op "15" shows "15% Off".
                if ((sb != null && sb.getSdr() != null && sb.getSdr().equals("1") || HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getOi() != null) && rate.getOp() != null && !rate.getOp().equalsIgnoreCase("null")) {
                    offper = rate.getOp();
                }

                if (TextUtils.isEmpty(offper)) {
                    roomViewHolder.discountText.setVisibility(View.GONE);
                } else {
                    roomViewHolder.discountText.setVisibility(View.VISIBLE);
                    roomViewHolder.discountText.setText(offper + "% Off");
                }

                roomViewHolder.rate = rate;

                roomRateItem.setTag(roomViewHolder);

                // Only the first row built on the screen gets the filled tick, matching the rate
                // stored above.
                if (!isFirstSelected) {
                    isFirstSelected = true;
                    roomViewHolder.tickImage.setImageResource(R.drawable.payment_tick);
                }

                // Holds the day before check-in. If that day is today, check-in is tomorrow.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(hsc.getCheckinDate());
                calendar.add(Calendar.DATE, -1);

                // Free cancellation is shown only for free-cancel rates whose check-in is neither
                // today nor tomorrow. Otherwise the charges notice is shown, even for free-cancel
                // rates.
                if(rate.isFreeCancel() && !DateUtils.isToday(hsc.getCheckinDate().getTime()) && !DateUtils.isToday(calendar.getTimeInMillis())){
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(hsc.getCheckinDate());
                    cal1.add(Calendar.DATE, -2);
                    roomViewHolder.cancellationText.setText(getString(R.string.free_cancellations));
                            roomViewHolder.cancellationText.setTextColor(getResources().getColor(R.color.primary_gray));
                }else{
                    roomViewHolder.cancellationText.setText(getString(R.string.cancellation_charges_applicable));
                }

                // The dod icon shows only when the feature is enabled and the rate is flagged. In
                // every other case the icon is hidden and the discount label gets 5dp padding with
                // 16dp on the right.
                if(PropertyUtil.isDodHotelEnabled(self)) {
                    if (rate.isDod()) {
                        roomViewHolder.dodIcon.setVisibility(View.VISIBLE);
                    } else {
                        roomViewHolder.dodIcon.setVisibility(View.GONE);
                        try {
                            roomViewHolder.discountText.setPadding(CleartripDeviceUtils.convertDpToPixel(5, self), CleartripDeviceUtils.convertDpToPixel(5, self), CleartripDeviceUtils.convertDpToPixel(16, self), CleartripDeviceUtils.convertDpToPixel(5, self));
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }
                }else{
                    roomViewHolder.dodIcon.setVisibility(View.GONE);
                    try {
                        roomViewHolder.discountText.setPadding(CleartripDeviceUtils.convertDpToPixel(5, self),CleartripDeviceUtils.convertDpToPixel(5, self),CleartripDeviceUtils.convertDpToPixel(16, self),CleartripDeviceUtils.convertDpToPixel(5, self));
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }

                }

                if (rate.isPayAtHotel()) {
                    roomViewHolder.payAtHotelIcon.setVisibility(View.VISIBLE);
                } else {
                    roomViewHolder.payAtHotelIcon.setVisibility(View.GONE);
                }

                // The listener reads the holder from the tapped row's tag, stores its rate in both
                // places and ticks it.
                roomRateItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoomViewHolder holder = (RoomViewHolder) v.getTag();
                        holder.tickImage.setImageResource(R.drawable.payment_tick);
                        HotelsSelectRoomActivity.this.hotelStoreData.hotelRoomRate = holder.rate;
                        HtlPrefCacheManager.instance().setSelectedHotelRoomRate(holder.rate);

                        // groups is read at tap time, after the builder has finished, so it holds
                        // every group. Each row whose tag differs from the tapped row's tag gets
                        // the empty tick.
                        for (GroupViewHolder gHolder : groups) {
                            for (RoomViewHolder rHolder : gHolder.roomViewHolders) {
                                if (!holder.tickImage.getTag().toString().equalsIgnoreCase(rHolder.tickImage.getTag().toString()))
                                    rHolder.tickImage.setImageResource(R.drawable.tick_empty);
                            }
                        }

                    }
                });

                groupViewHolder.roomViewHolders.add(roomViewHolder);
                groupViewHolder.roomRatesLayout.addView(roomRateItem);
            }
            // Collected for the click handler only; the cards themselves were already added to
            // roomLyts.
            groups.add(groupViewHolder);

        }
    }

    /**
     * Builds one flat, tickable row per rate, in the hotel's rate order, with no group headers.
     */
    private void ungroupedRoomRatesLyt(HotelItemDetails details) {


        HotelRoomRate rate;

        // The count falls back to zero when the store, the selected hotel or its rates are
        // missing, so nothing is drawn in that case.
        for (int i = 0, n = hotelStoreData != null && hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getRates() != null ? hotelStoreData.selectedHotel.getRates().size() : 0; i < n; i++) {
            rate = HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getRates().get(i);

            if (!isRoomRateSelected) {
                isRoomRateSelected = true;
                HotelsSelectRoomActivity.this.hotelStoreData.hotelRoomRate = rate;
                HtlPrefCacheManager.instance().setSelectedHotelRoomRate(rate);
            }
            RoomViewHolder viewHolder = new RoomViewHolder();
            View roomItem = layoutInflater.inflate(R.layout.htl_room_item, roomLyts, false);
            // These values are raw pixels, not converted through dpToPx.
            roomItem.setPadding(16, 16, 16, 16);
            viewHolder.headerText = (TextView) roomItem.findViewById(R.id.htl_room_item_header);
            viewHolder.cancellationText = (TextView) roomItem.findViewById(R.id.htl_room_item_cancel);
            viewHolder.priceText = (TextView) roomItem.findViewById(R.id.htl_room_item_price);
            viewHolder.strikePriceText = (TextView) roomItem.findViewById(R.id.htl_room_item_strike_price);
            viewHolder.discountText = (TextView) roomItem.findViewById(R.id.htl_room_item_discount);
            viewHolder.payAtHotelIcon = (ImageView) roomItem.findViewById(R.id.htl_room_item_pah);
            viewHolder.tickImage = (ImageView) roomItem.findViewById(R.id.htl_room_item_img);
            viewHolder.dodIcon = (ImageView) roomItem.findViewById(R.id.htl_room_rate_dod);


            // The tag is the row's index in the rate list, which is unique per row. The click
            // handler compares tags through toString.
            viewHolder.tickImage.setTag(i);

            viewHolder.headerText.setText(rate.getRm());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(hsc.getCheckinDate());
            calendar.add(Calendar.DATE, -1);

            // Same rule as the grouped rows: free cancellation needs a free-cancel rate and a
            // check-in at least two days away.
            if(rate.isFreeCancel() && !DateUtils.isToday(hsc.getCheckinDate().getTime()) && !DateUtils.isToday(calendar.getTimeInMillis())){
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(hsc.getCheckinDate());
                cal1.add(Calendar.DATE, -2);
                viewHolder.cancellationText.setText(getString(R.string.free_cancellations));
                viewHolder.cancellationText.setTextColor(getResources().getColor(R.color.primary_gray));
            }else{
                viewHolder.cancellationText.setText(getString(R.string.cancellation_charges_applicable));
            }


            if(PropertyUtil.isDodHotelEnabled(self)) {
                if (rate != null && rate.isDod()) {
                    viewHolder.dodIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dodIcon.setVisibility(View.GONE);
                    try {
                        viewHolder.discountText.setPadding(CleartripDeviceUtils.convertDpToPixel(5, self), CleartripDeviceUtils.convertDpToPixel(5, self), CleartripDeviceUtils.convertDpToPixel(16, self), CleartripDeviceUtils.convertDpToPixel(5, self));
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            }else{
                viewHolder.dodIcon.setVisibility(View.GONE);
                try {
                    viewHolder.discountText.setPadding(CleartripDeviceUtils.convertDpToPixel(5, self),CleartripDeviceUtils.convertDpToPixel(5, self),CleartripDeviceUtils.convertDpToPixel(16, self),CleartripDeviceUtils.convertDpToPixel(5, self));
                }catch (Exception e){
                    CleartripUtils.handleException(e);
                }

            }

            if (rate.isPayAtHotel()) {
                viewHolder.payAtHotelIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payAtHotelIcon.setVisibility(View.GONE);
            }

            viewHolder.priceText.setText(CleartripUtils.getFareWithCurrencySymbol(self, rate.getTot()));
            viewHolder.strikePriceText.setText(CleartripUtils.getFareWithCurrencySymbol(self, rate.getTot()));
            try {
                viewHolder.strikePriceText.setVisibility(View.VISIBLE);
                long totalPrice = 0;
                long discount = 0;
                String discountedStr = "";
                totalPrice = Math.round(Double.parseDouble(rate.getTot()));

                if (rate.getD() != null) {
                    discount = Math.round(Double.parseDouble(rate.getD()));
                    discount = Math.abs(discount);
                }

                if (discount > 0) {
                    discountedStr = Long.toString(totalPrice + discount);
                }

                if (discount > 0 || !TextUtils.isEmpty(discountedStr)) {
                    viewHolder.strikePriceText.setVisibility(View.VISIBLE);
                    viewHolder.strikePriceText.setText(CleartripUtils.getFareWithCurrencySymbol(self, discountedStr));
                    viewHolder.strikePriceText.setPaintFlags(viewHolder.strikePriceText.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.strikePriceText.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                viewHolder.strikePriceText.setVisibility(View.GONE);
                CleartripUtils.handleException(e);
            }


            String offper = null;
            SocialBadge sb = HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getSb();
            // Same badge and offer-index rule as the grouped rows for showing the "% Off" label.
            if ((sb != null && sb.getSdr() != null && sb.getSdr().equals("1") || HotelsSelectRoomActivity.this.hotelStoreData.selectedHotel.getOi() != null) && rate.getOp() != null && !rate.getOp().equalsIgnoreCase("null")) {
                offper = rate.getOp();
            }

            if (TextUtils.isEmpty(offper)) {
                viewHolder.discountText.setVisibility(View.GONE);
            } else {
                viewHolder.discountText.setVisibility(View.VISIBLE);
                viewHolder.discountText.setText(offper + "% Off");
            }


            viewHolder.rate = rate;
            roomItem.setTag(viewHolder);
            if (!isFirstSelected) {
                isFirstSelected = true;
                viewHolder.tickImage.setImageResource(R.drawable.payment_tick);
            }

            // On tap the listener stores the tapped row's rate, ticks the row and clears the tick
            // of every other row in childViewHolders.
            roomItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomViewHolder holder = (RoomViewHolder) v.getTag();
                    holder.tickImage.setImageResource(R.drawable.payment_tick);
                    HotelsSelectRoomActivity.this.hotelStoreData.hotelRoomRate = holder.rate;
                    HtlPrefCacheManager.instance().setSelectedHotelRoomRate(holder.rate);
                    for (RoomViewHolder rHolder : childViewHolders) {
                        if (!holder.tickImage.getTag().toString().equalsIgnoreCase(rHolder.tickImage.getTag().toString()))
                            rHolder.tickImage.setImageResource(R.drawable.tick_empty);
                    }

                }
            });

            roomLyts.addView(roomItem);
            // The holder is added after its listener is set; by the time any tap happens, every
            // row's holder is in the list.
            childViewHolders.add(viewHolder);
        }

    }


    /**
     * Back in the action bar finishes the screen, and the item is still passed to the superclass,
     * whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home: {
                finish();
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the store and cache consistency check for this screen. It returns false only when the
     * cached hotel details cannot be read into an object.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        try {
            // When the store has no itinerary, or one without an id, it is reloaded from the
            // preference cache.
            if (this.hotelStoreData != null && (this.hotelStoreData.hotelItinerary == null || this.hotelStoreData.hotelItinerary.getItineraryId() == null))
                this.hotelStoreData.hotelItinerary = hotelPreferencesManager.getItineraryResponse();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        try {
            HotelItemDetails details = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class,getScreenName());
            // A null result reports the search criteria and the raw cached response as a non-fatal
            // issue before failing the check.
            if (details == null) {
                CleartripUtils.trackNonFatalIssues("sc : " + hotelPreferencesManager.getHotelSearchCriteria() + "    " + "res:  " + hotelPreferencesManager.getClickedHotelDetailsResponse());
                return false;
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // An exception during deserialization is handled and still ends up here, so the check
        // passes in that case.
        return true;

    }

    /**
     * Also used as the screen name passed to the deserializer in onCreate and in the consistency
     * check.
     */
    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_ROOM_PICK.getEventName();
    }
}
