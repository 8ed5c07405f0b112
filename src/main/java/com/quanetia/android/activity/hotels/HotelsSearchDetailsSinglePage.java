package com.quanetia.android.activity.hotels;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.custom.view.SlidingTabLayout;
import com.quanetia.android.fragments.HotelDetailsSinglePagePagerAdapter;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.HotelDetailsHandler;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.hotels.HotelDeepLinkUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Details of one hotel on a single page: tabs OVERVIEW, LOCATION and REVIEWS built by
 * HotelDetailsSinglePagePagerAdapter, and a bar with the book button (or "call us" when the hotel
 * has no room to sell). Started with the extra "hotelId". The details come from the stored
 * clicked-hotel response when it is for this hotel, else from htl_info_by_id; HotelDetailsHandler
 * reports the outcome through CleartripApplication.getHotelsDetailsNotifiers(). The hotel's reviews
 * (htl_trip_advisor) are asked for with the details, and the tabs are built once both have
 * answered, since the overview shows the stored first review when it is built.
 */
@HanselInclude
public class HotelsSearchDetailsSinglePage extends HotelsBaseActivity implements Observer,
        View.OnClickListener {

    /** Tab names; the fragments look tabs up by these names. */
    private static final String[] DETAILS_TABS = {"OVERVIEW", "LOCATION", "REVIEWS"};

    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.btn_pick_rooms)
    Button bookBtn;
    @Bind(R.id.lytCallUs)
    LinearLayout lytCallUs;
    @Bind(R.id.lytTryDiffDates)
    LinearLayout lytTryDiffDates;
    @Bind(R.id.btn_try_diff_dates)
    Button btnTryDiffDates;
    @Bind(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.btnCallUs)
    Button btnCallUs;
    @Bind(R.id.lytEmpty)
    LinearLayout lytEmpty;
    @Bind(R.id.progress_bar_hotels_single_page)
    ProgressBar progressBar;

    private TextView txtHotelMinPrice;
    private String hotelId;
    private boolean isTabsBuilt;
    private boolean isReviewsAnswered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_search_details_single_page);
        ButterKnife.bind(this);
        txtHotelMinPrice = (TextView) findViewById(R.id.txtHotelMinPrice);

        hotelId = getIntent().getStringExtra("hotelId");
        if (hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getStaticData() != null) {
            setUpActionBarHeader(hotelStoreData.selectedHotel.getStaticData().getNm(), getHotelsSearchInfo());
            if (TextUtils.isEmpty(hotelId)) {
                hotelId = hotelStoreData.selectedHotel.getStaticData().getId();
            }
        } else {
            setUpActionBarHeader("", getHotelsSearchInfo());
        }

        bookBtn.setOnClickListener(this);
        btnCallUs.setOnClickListener(this);
        btnTryDiffDates.setOnClickListener(this);
        CleartripApplication.getInstance().getHotelsDetailsNotifiers().addObserver(this);

        if (isDetailsStoredForThisHotel()) {
            buildDetailsTabs();
        } else {
            loadHotelDetails();
        }

        HashMap<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("hid", hotelId);
        addEventsToLogs(LocalyticsConstants.HOTEL_DETAILS_VIEWED, eventMap, false);
    }

    /** True when the stored clicked-hotel response is the details of the hotel asked for. */
    private boolean isDetailsStoredForThisHotel() {
        try {
            HotelItemDetails details = CleartripSerializer.deserialize(
                    hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class,
                    "HotelsSearchDetailsSinglePage.isDetailsStoredForThisHotel");
            return details != null && details.getHid() != null && details.getHid().equalsIgnoreCase(hotelId);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            return false;
        }
    }

    private void loadHotelDetails() {
        if (TextUtils.isEmpty(hotelId)) {
            showEmpty();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        lytEmpty.setVisibility(View.GONE);
        // The stored reviews are the last hotel's until this hotel's answer arrives.
        hotelStoreData.hotelReview = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("{hotel_id}", hotelId);
        mHotelAsyncHttpClient.get(self, "htl_trip_advisor", params, new HashMap<String, String>(),
                new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        hotelStoreData.hotelReview = CleartripSerializer.deserialize(content, HotelReview.class,
                                "TripAdvisor_" + hotelId);
                        onReviewsAnswered();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        onReviewsAnswered();
                    }
                });
        HotelDetailsHandler handler = new HotelDetailsHandler(self);
        getHandlers().add(handler);
        // A link's hotel is asked for with the link's dates and rooms, so that its rates come with it.
        mHotelAsyncHttpClient.get(self, "htl_info_by_id", hotelStoreData.initiatedFromDeepLink
                ? HotelDeepLinkUtils.buildURLParams(getHotelsSearchCriteria(), hotelId, self) : hotelId, handler);
    }

    /** The reviews answered (or failed): the tabs are built if the details are already in. */
    private void onReviewsAnswered() {
        isReviewsAnswered = true;
        if (!isTabsBuilt && !isFinishing() && isDetailsStoredForThisHotel()) {
            buildDetailsTabs();
        }
    }

    private void buildDetailsTabs() {
        // A link's hotel is the selected one only once its details have arrived.
        if (hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getStaticData() != null) {
            setUpActionBarHeader(hotelStoreData.selectedHotel.getStaticData().getNm(), getHotelsSearchInfo());
        }
        progressBar.setVisibility(View.GONE);
        lytEmpty.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        List<String> tabs = new ArrayList<String>(Arrays.asList(DETAILS_TABS));
        HotelDetailsSinglePagePagerAdapter adapter = new HotelDetailsSinglePagePagerAdapter(
                getSupportFragmentManager(), tabs, null, self);
        pager.setOffscreenPageLimit(tabs.size());
        pager.setAdapter(adapter);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(pager);
        isTabsBuilt = true;
        updateBookBar();
    }

    /** Book button when the selected hotel has rates, else the call-us bar. */
    private void updateBookBar() {
        boolean hasRates = hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getRates() != null
                && hotelStoreData.selectedHotel.getRates().size() > 0;
        bookBtn.setVisibility(hasRates ? View.VISIBLE : View.GONE);
        lytCallUs.setVisibility(hasRates ? View.GONE : View.VISIBLE);
    }

    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        lytEmpty.setVisibility(View.VISIBLE);
        lytTryDiffDates.setVisibility(View.VISIBLE);
        bookBtn.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        // false: the details arrived and were stored; true: the connection failed.
        final Boolean isConnectionFailed = CleartripApplication.getInstance().getHotelsDetailsNotifiers().getValue();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (isConnectionFailed != null && isConnectionFailed) {
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(self, NotificationActivity.class);
                    intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                    startActivity(intent);
                    showEmpty();
                } else if (!isTabsBuilt) {
                    if (isDetailsStoredForThisHotel()) {
                        if (isReviewsAnswered) {
                            buildDetailsTabs();
                        }
                    } else {
                        showEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_rooms:
                HashMap<String, Object> eventMap = new HashMap<String, Object>();
                eventMap.put("hid", hotelId);
                addEventsToLogs(LocalyticsConstants.HOTEL_DETAILS_BOOK_CLICKED, eventMap, false);
                startActivity(new Intent(self, HotelsSelectRoomActivity.class));
                break;
            case R.id.btnCallUs:
                // The dialer opens with the support number of the user's country, as NotificationActivity's call-us does.
                String customerCarePhoneNumber = commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getCustomerSupportPhoneNo();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerCarePhoneNumber)));
                break;
            case R.id.btn_try_diff_dates:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        CleartripApplication.getInstance().getHotelsDetailsNotifiers().deleteObserver(this);
        super.onDestroy();
    }

    public ViewPager getPager() {
        return pager;
    }

    public String[] getDetailsTabs() {
        return DETAILS_TABS;
    }

    public Button getBookBtn() {
        return bookBtn;
    }

    public LinearLayout getCallUsLayout() {
        return lytCallUs;
    }

    public TextView getTxtHotelMinPrice() {
        return txtHotelMinPrice;
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_DETAILS_SINGLE_PAGE.getEventName();
    }
}
