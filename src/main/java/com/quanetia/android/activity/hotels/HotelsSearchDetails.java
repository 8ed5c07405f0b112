/*
 * Shows a selected hotel in five swipeable tabs with a bottom booking bar. onCreate looks up the
 * views, titles the action bar with the hotel's name or blank, and attaches a pager whose adapter
 * makes one fragment per TABS entry. It then chooses between the book button and the call-us image
 * from the hotel's rates, and logs a details-viewed event. onClick opens room selection or the
 * phone dialer. The getters hand out the views and tab names for other code to update.
 */
package com.quanetia.android.activity.hotels;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.SlidingTabLayout;
import com.quanetia.android.fragments.CleartripHotelDetailsFragment;
import com.quanetia.android.fragments.CleartripHotelDetailsMapFragment;
import com.quanetia.android.fragments.CleartripHotelHighlightsFragment;
import com.quanetia.android.fragments.CleartripHotelImageGalleryFragment;
import com.quanetia.android.fragments.CleartripHotelReviewsFragment;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classic (tabbed) details of the selected hotel, shown when the single-page details are off:
 * HotelDetailsHandler opens it once the htl_info_by_id reply is stored as the clicked hotel's
 * details. Tabs: highlights, photos, details, map and reviews. The bottom bar holds the book
 * button, or the call-us image when the hotel has no room to sell, the pay-at-hotel strip and the
 * lowest price; CleartripHotelUtils and HotelRateInfoHandler update them through the getters.
 */
@HanselInclude
public class HotelsSearchDetails extends HotelsBaseActivity implements View.OnClickListener {

    /**
     * The order here must match the switch in getItem. A new title without a new case gets the
     * reviews fragment through the default branch.
     */
    private static final String[] TABS = {"HIGHLIGHTS", "PHOTOS", "DETAILS", "MAP", "REVIEWS"};

    private ViewPager pager;
    private SlidingTabLayout slidingTabLayout;
    private Button bookBtn;
    private ImageView imgCallUs;
    private View bottomBarTopShadow;
    private LinearLayout payAtHotelDetailsLyt;
    private TextView txtHotelMinPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_search_details);
        pager = (ViewPager) findViewById(R.id.pager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        bookBtn = (Button) findViewById(R.id.btn_pick_rooms);
        imgCallUs = (ImageView) findViewById(R.id.imgCallUs);
        bottomBarTopShadow = findViewById(R.id.bottomBarTopShadow);
        payAtHotelDetailsLyt = (LinearLayout) findViewById(R.id.payAtHotelDetailsLyt);
        txtHotelMinPrice = (TextView) findViewById(R.id.txtHotelMinPrice);

        // The title falls back to blank when there is no selected hotel or it lacks static data.
        if (hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getStaticData() != null) {
            setUpActionBarHeader(hotelStoreData.selectedHotel.getStaticData().getNm(), getHotelsSearchInfo());
        } else {
            setUpActionBarHeader("", getHotelsSearchInfo());
        }

        // A limit of five pages on each side keeps all five tab fragments alive once loaded, so
        // switching tabs does not recreate them.
        pager.setOffscreenPageLimit(TABS.length);
        pager.setAdapter(new DetailsPagerAdapter(getSupportFragmentManager()));
        // Must follow setAdapter, since the tab strip reads its titles and count from the pager's
        // adapter.
        slidingTabLayout.setViewPager(pager);

        // False for a missing hotel, null rates or an empty rates list. For example, zero rates
        // hides the book button and shows the call-us image.
        boolean hasRates = hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getRates() != null
                && hotelStoreData.selectedHotel.getRates().size() > 0;
        bookBtn.setVisibility(hasRates ? View.VISIBLE : View.GONE);
        // The two views always take opposite visibility, so exactly one is shown.
        imgCallUs.setVisibility(hasRates ? View.GONE : View.VISIBLE);
        bookBtn.setOnClickListener(this);
        imgCallUs.setOnClickListener(this);

        // The event carries no attributes, so it is logged with an empty map.
        addEventsToLogs(LocalyticsConstants.HOTEL_DETAILS_VIEWED, new HashMap<String, Object>(), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pick_rooms) {
            addEventsToLogs(LocalyticsConstants.HOTEL_DETAILS_BOOK_CLICKED, new HashMap<String, Object>(), false);
            // Logs the book click before starting room selection.
            startActivity(new Intent(self, HotelsRoomPickActivity.class));
        } else if (v.getId() == R.id.imgCallUs) {
            // The dialer opens with the support number of the user's country, as NotificationActivity's call-us does.
            String customerCarePhoneNumber = commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getCustomerSupportPhoneNo();
            // The support number is looked up by the user's country preference from
            // commonStoreData.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerCarePhoneNumber)));
        }
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * Returns the constant array itself, not a copy; changing an element changes the tab titles.
     */
    public String[] getDetailsTabs() {
        return TABS;
    }

    /** The tab titles in pager order: every tab of TABS is shown. */
    public List<String> getPresentTabs() {
        // The list is fixed-size and backed by TABS, so add or remove throw
        // UnsupportedOperationException.
        return Arrays.asList(TABS);
    }

    public Button getBookBtn() {
        return bookBtn;
    }

    public ImageView getImgCallUs() {
        return imgCallUs;
    }

    public View getBottomBarTopShadow() {
        return bottomBarTopShadow;
    }

    public LinearLayout getPayAtHotelDetailsLyt() {
        return payAtHotelDetailsLyt;
    }

    public TextView getTxtHotelMinPrice() {
        return txtHotelMinPrice;
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_DETAILS.getEventName();
    }

    /** One fragment per tab, in the order of TABS. */
    private static class DetailsPagerAdapter extends FragmentStatePagerAdapter {

        DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map one-to-one onto TABS; position 4, and any other value, yields
            // the reviews fragment.
            switch (position) {
                case 0:
                    return new CleartripHotelHighlightsFragment();
                case 1:
                    return new CleartripHotelImageGalleryFragment();
                case 2:
                    return new CleartripHotelDetailsFragment();
                case 3:
                    return new CleartripHotelDetailsMapFragment();
                default:
                    return new CleartripHotelReviewsFragment();
            }
        }

        @Override
        public int getCount() {
            // The tab count comes from TABS, so titles and pages stay in step with getPageTitle.
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes a position below TABS.length, as the pager passes.
            return TABS[position];
        }
    }
}
