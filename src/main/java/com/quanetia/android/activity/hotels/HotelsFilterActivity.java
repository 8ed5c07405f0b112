/*
 * Lets the user narrow hotel search results and hands the edited filter back to the screen that
 * started it. At creation the filter arrives as the serializable extra "hotelsFilter". The current
 * results supply the price bounds, the per-type and per-amenity hotel counts and the location
 * entries. Each widget is then set to the saved selection, either before its listener is attached
 * or followed by an explicit handler call, so that counters stay in step. Property-type, amenity
 * and location choices are built in code as checkbox rows and shown one list at a time in a
 * right-hand drawer that only row taps open. Every change runs isFilterEnabled to update the
 * filter's applied flag; Apply copies every selection into the filter and returns it with result
 * code 151, while Back returns RESULT_CANCELED.
 */
package com.quanetia.android.activity.hotels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.model.hotels.search.Area;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.widgets.radiotabs.RangeSeekBar;
import com.quanetia.android.widgets.radiotabs.RangeSeekBar.OnRangeSeekBarChangeListener;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the listener for the buttons and TripAdvisor boxes (onClick), for the
 * five star boxes (onCheckedChanged) and for the price bar, so each handler switches on the source
 * view or compares the source bar.
 */
@HanselInclude
public class HotelsFilterActivity extends HotelsBaseActivity implements OnClickListener, OnCheckedChangeListener,
        OnRangeSeekBarChangeListener<Double> {

    /**
     * Filter state read from the launching intent in setupSlidingMenuViewsAndListeners; every
     * handler reaches isFilterEnabled, which writes the applied flag here, so this field must be
     * set before any handler runs.
     */
    HotelsFilter hotelsFilter;

    @Bind(R.id.hotelfliterApplyBtn)
    Button hotelfliterApplyBtn;

    @Bind(R.id.hotelBtnResetFilters)
    Button hotelBtnResetFilters;

    @Bind(R.id.txtFilterStarRatingRange)
    TextView txtFilterStarRatingRange;

    @Bind(R.id.starRating1)
    CheckBox starRating1;

    @Bind(R.id.starRating2)
    CheckBox starRating2;

    @Bind(R.id.starRating3)
    CheckBox starRating3;

    @Bind(R.id.starRating4)
    CheckBox starRating4;

    @Bind(R.id.starRating5)
    CheckBox starRating5;

    @Bind(R.id.tadRating1)
    CheckBox tadRating1;

    @Bind(R.id.tadRating2)
    CheckBox tadRating2;

    @Bind(R.id.tadRating3)
    CheckBox tadRating3;

    @Bind(R.id.tadRating4)
    CheckBox tadRating4;

    @Bind(R.id.tadRating5)
    CheckBox tadRating5;

    @Bind(R.id.hotelSecondLvlResetBtn)
    Button hotelSecondLvlResetBtn;

    @Bind(R.id.lytCommonHotelSecMenuFilter)
    LinearLayout lytCommonHotelSecMenuFilter;

    @Bind(R.id.txtfilterTypeHeading)
    TextView txtFilterTypeHeading;

    /**
     * Containers built in code, one per drawer list; the matching top-level row swaps its
     * container into lytCommonHotelSecMenuFilter before opening the drawer.
     */
    private LinearLayout lytAmenityPopulate;
    private LinearLayout lytLocationPopulate;
    private LinearLayout lytPropertyPopulate;

    @Bind(R.id.lytFilterPropertyTypeFilter)
    RelativeLayout lytFilterPropertyTypeFilter;

    @Bind(R.id.lytFilterAmenityFilter)
    RelativeLayout lytFilterAmenityFilter;

    @Bind(R.id.lytFilterPoiLocationFilter)
    RelativeLayout lytFilterPoiLocation;

    /**
     * Title of the list currently shown in the drawer, compared against the same string resources
     * by the drawer's reset button; the drawer listener empties it on close, so after that no list
     * matches.
     */
    private String selectedMoreFilter;

    /**
     * The drawer is locked closed in onCreate, so user swipes cannot open it; only the property,
     * location and amenity row clicks open it through openDrawer.
     */
    @Bind(R.id.hotel_filter_drawer_layout)
    public DrawerLayout mDrawerLayout;

    @Bind(R.id.hotel_filter_drawer_right)
    public LinearLayout drawerRight;

    @Bind(R.id.txtHighPrice)
    TextView txtHighPrice;

    @Bind(R.id.txtLowPrice)
    TextView txtLowPrice;

    @Bind(R.id.propertyAppliedImg)
    ImageView propertyAppliedImg;

    @Bind(R.id.locationAppliedImg)
    ImageView locationAppliedImg;

    @Bind(R.id.amenityAppliedImg)
    ImageView amenityAppliedImg;

    @Bind(R.id.txtPropertySecondary)
    TextView txtPropertySecondary;

    @Bind(R.id.txtAmenitySecondary)
    TextView txtAmenitySecondary;

    @Bind(R.id.txtFilterPoiLocationSecondary)
    TextView txtLocationSecondary;

    @Bind(R.id.txtFilterTripAdvisorRatingRange)
    TextView txtFilterTripAdvisorRatingRangeView;

    @Bind(R.id.checkBoxFreeCancelApplied)
    CheckBox checkBoxFreeCancelApplied;

    @Bind(R.id.checkBoxPayAtHotelApplied)
    CheckBox checkBoxPayAtHotelApplied;

    @Bind(R.id.lytFilterFreeCancelFilter)
    LinearLayout lytFilterFreeCancelFilter;

    @Bind(R.id.lytFilterPayAtHotelFilter)
    LinearLayout lytFilterPayAtHotelFilter;

    @Bind(R.id.txtFilterPriceRange)
    TextView txtFilterPriceRangeView;

    @Bind(R.id.lytFilterPriceRange)
    LinearLayout lytFilterPriceRangeView;

    /**
     * Created in code from the result price bounds and added to lytFilterPriceRangeView, because
     * its bounds are known only after the results are read.
     */
    private RangeSeekBar<Double> priceRangeSeekBar;
    /**
     * Cheapest and dearest prices in the current results; they bound the seek bar and decide
     * whether a selected range counts as a price filter.
     */
    private double maxPrice = 0, minPrice = 0;
    /**
     * Property-type codes the user has ticked, such as "BNB"; replaced during setup by the list
     * held in the incoming filter.
     */
    private List<String> propertyTypeUserSelection = new ArrayList<String>();
    private List<String> amenityUserSelection;
    private List<String> poiUserSelection;
    /**
     * Raw POIs and areas for the result city; getLocationPois uses them only to build
     * poisAreaLocationFilter and to decide whether the location row is shown.
     */
    private List<PointOfInterest> poisForLocationFilter;
    private List<Area> areasForLocationFilter;
    /**
     * Location entries as colon-separated strings: "name:ht:lat:lng:p" for a POI and
     * "name:ht:name: :l" for an area, sorted before display.
     */
    private List<String> poisAreaLocationFilter = new ArrayList<String>();
    /**
     * Amenity entries as "label:bit:count:icon", with one entry per amenity whether or not any
     * hotel has it; the row builder skips entries with a count of "0".
     */
    private List<String> availableAmenity = new ArrayList<String>();
    /**
     * Property entries as "label:code:count"; the row builder adds a row only when count is above
     * zero.
     */
    private List<String> availablePropertyTypes = new ArrayList<String>();
    /**
     * Decides whether the location row is visible; getLocationPois sets it from whichever of the
     * POI and area maps has an entry for the city.
     */
    private boolean isLocationPresent = false;
    /**
     * Reassigned to the selection size while property rows are built; only the comparison straight
     * after that loop reads it.
     */
    private int noOfPropTypes = 0;

    /**
     * Lets the searched-for area or POI be preselected only once; after the first matching row is
     * found, later rebuilds of the location list leave it unticked.
     */
    private boolean firstRunOfAreaOrPOISearch = true;
    /**
     * Lowest TripAdvisor rating selected, 1 to 5, where 1 means any rating and does not count as
     * an applied filter.
     */
    private int filterTripAdvisorRating = 1;
    /**
     * Filled only when Apply is pressed, from the star boxes that are checked at that moment.
     */
    private List<Integer> starRatingList = new ArrayList<Integer>();
    /**
     * Selected price range; 0 for both means no range was chosen, which setup relies on when
     * restoring and resetHotelFilters sets on reset.
     */
    private double filterMaxPrice = 0, filterMinPrice = 0;
    private boolean priceFilterApplied = false;
    private boolean starRatingFilterApplied = false;

    /**
     * Applied flags for the three drawer lists; each is true when its selection list is non-empty
     * and is read by isFilterEnabled and copied into the filter on Apply.
     */
    boolean checkBoxPropertyApplied, checkBoxAmenityApplied, checkBoxLocationApplied;
    private boolean tripAdvisorRatingApplied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_filter_menu_nav);
        setUpActionBarHeader(getString(R.string.filter_results), "");
        // Binding must come before setup, because setupSlidingMenuViewsAndListeners touches the
        // bound views straight away.
        ButterKnife.bind(this);

        // Records that the filter screen was viewed, with hotel data taken from the saved search
        // criteria.
        HashMap<String, Object> logsDate = LogUtils.getHotelData(
                hotelPreferencesManager.getHotelSearchCriteria(), LogUtils.HotelLevel.BEFORE_DETAILS);
        this.addEventsToLogs(LocalyticsConstants.HOTEL_FILTER_VIEWED, logsDate, this.isAppRestoryedBySystem());
        // Setup needs the bound views and the results, and it must run before the drawer calls
        // below only because it creates the drawer's list contents.
        setupSlidingMenuViewsAndListeners();
        // Locking closed stops gestures from opening the drawer; programmatic openDrawer calls
        // from the row click handlers still open it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerRight);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Emptying the title on close means a second-level reset pressed later matches no
                // list and only closes the drawer.
                selectedMoreFilter = "";
            }
        });
    }

    private void setupSlidingMenuViewsAndListeners() {
        // Must be read first, because every handler triggered further down ends in
        // isFilterEnabled, which writes to this object.
        hotelsFilter = (HotelsFilter) getIntent().getSerializableExtra("hotelsFilter");
        // Bounds come from the shared results held by the base activity and feed the range label,
        // the seek bar and the low and high labels.
        minPrice = getHotelResults().getMinPrice();
        maxPrice = getHotelResults().getMaxPrice();
        txtFilterPriceRangeView.setText(getMinMaxRange(minPrice, maxPrice));
        // A failure while counting property types and amenities is handed to handleException, so
        // the screen still opens with whatever lists were filled before the failure.
        try {
            setUpHotelPropertyTypeAndAmenityData();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        hotelfliterApplyBtn.setOnClickListener(this);
        hotelBtnResetFilters.setOnClickListener(this);
        hotelSecondLvlResetBtn.setOnClickListener(this);

        // The saved selections must be in place before setPropertyFilter, setLocationFilter and
        // setAmenityFilter build rows, since the rows are ticked by looking up these lists.
        amenityUserSelection = hotelsFilter.getAmenityUserSelection();
        poiUserSelection = hotelsFilter.getPoiUserSelection();
        propertyTypeUserSelection = hotelsFilter.getPropertyTypeUserSelection();

        // All five boxes are cleared first, then only the saved ratings are checked; the listeners
        // are attached only after this block.
        if (!hotelsFilter.getStarRatingList().isEmpty()) {
            starRating1.setChecked(false);
            starRating2.setChecked(false);
            starRating3.setChecked(false);
            starRating4.setChecked(false);
            starRating5.setChecked(false);

            for (int t : hotelsFilter.getStarRatingList()) {
                switch (t) {
                    case 1:
                        starRating1.setChecked(true);
                        // The checked listener is not attached yet, so each handler is called by
                        // hand to keep starRatingCount and starRatingFilterApplied in step;
                        // checking ratings 2 and 4, for example, leaves the count at 2.
                        onCheckedChanged(starRating1, true);
                        break;
                    case 2:
                        starRating2.setChecked(true);
                        onCheckedChanged(starRating2, true);
                        break;

                    case 3:
                        starRating3.setChecked(true);
                        onCheckedChanged(starRating3, true);
                        break;

                    case 4:
                        starRating4.setChecked(true);
                        onCheckedChanged(starRating4, true);
                        break;

                    case 5:
                        starRating5.setChecked(true);
                        onCheckedChanged(starRating5, true);
                        break;

                }
            }

        } else {
            starRating1.setChecked(false);
            starRating2.setChecked(false);
            starRating3.setChecked(false);
            starRating4.setChecked(false);
            starRating5.setChecked(false);
        }
        // Attached after the saved state is set, so the setChecked calls above fire nothing and
        // are not counted twice.
        starRating1.setOnCheckedChangeListener(this);
        starRating2.setOnCheckedChangeListener(this);
        starRating3.setOnCheckedChangeListener(this);
        starRating4.setOnCheckedChangeListener(this);
        starRating5.setOnCheckedChangeListener(this);

        // TripAdvisor boxes use click listeners, not checked listeners, so the setChecked calls in
        // the switch below fire nothing and the matching onClick is called explicitly.
        tadRating1.setOnClickListener(this);
        tadRating2.setOnClickListener(this);
        tadRating3.setOnClickListener(this);
        tadRating4.setOnClickListener(this);
        tadRating5.setOnClickListener(this);
        // Because the box is checked first, the explicit onClick takes the checked branch for the
        // saved rating; for a saved 3, boxes 1 and 2 are cleared, 4 and 5 are checked and the
        // label reads "3 and above".
        switch (hotelsFilter.getFilterTripAdvisorRating()) {
            case 1:
                tadRating1.setChecked(true);
                onClick(tadRating1);
                break;
            case 2:
                tadRating2.setChecked(true);
                onClick(tadRating2);
                break;
            case 3:
                tadRating3.setChecked(true);
                onClick(tadRating3);
                break;
            case 4:
                tadRating4.setChecked(true);
                onClick(tadRating4);
                break;
            case 5:
                tadRating5.setChecked(true);
                onClick(tadRating5);
                break;
        }
        // These run after the results data and saved selections are loaded; each decides its own
        // row's visibility from the results and the search criteria.
        setPayAtHotelFilter();
        setFreeCancelFilter();
        setPropertyFilter();
        setLocationFilter();
        setAmenityFilter();

        // The seek bar's bounds are the full result range; a saved range is applied only after the
        // bar exists and has this activity as its listener.
        priceRangeSeekBar = new RangeSeekBar<Double>(minPrice, maxPrice, this);
        priceRangeSeekBar.setOnRangeSeekBarChangeListener(this);
        lytFilterPriceRangeView.addView(priceRangeSeekBar);

        filterMinPrice = hotelsFilter.getFilterMinPrice();
        filterMaxPrice = hotelsFilter.getFilterMaxPrice();

        // A saved range is restored only when both ends are non-zero, and the handler is called to
        // set priceFilterApplied and the range label; after a reset both are 0, so the full range
        // stays.
        if (filterMinPrice != 0 && filterMaxPrice != 0) {
            priceRangeSeekBar.setSelectedMinValue(filterMinPrice);
            priceRangeSeekBar.setSelectedMaxValue(filterMaxPrice);
            onRangeSeekBarValuesChanged(priceRangeSeekBar, filterMinPrice, filterMaxPrice);

        }
        // The end labels are rounded down to a multiple of 100 in the same way as getMinMaxRange,
        // for example 2399.5 becomes "2300.0" before the currency symbol is added.
        txtLowPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, Double
                .toString(minPrice - minPrice % 100)));
        txtHighPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, Double
                .toString(maxPrice - maxPrice % 100)));
    }

    /**
     * Builds "<low> to <high>", rounding each end down to a multiple of 100 and formatting it with
     * the app's currency symbol.
     */
    private CharSequence getMinMaxRange(double minPrice2, double maxPrice2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The remainder by 100 is subtracted from the value, so 1549.0 gives 1500.0 and
        // Double.toString passes "1500.0" to the formatter.
        sb.append(CleartripUtils.getFareWithCurrencySymbol(self, Double
                .toString(minPrice2 - minPrice2 % 100)));

        sb.append(" to ");
        sb.append(CleartripUtils.getFareWithCurrencySymbol(self, Double
                .toString(maxPrice2 - maxPrice2 % 100)));

        // toString returns a plain String, so any spans added by the formatter are not kept.
        return sb.toString();
    }

    /**
     * Pay-at-hotel is hidden for dateless searches and also when the results report no
     * pay-at-hotel option; otherwise the whole row toggles the checkbox.
     */
    private void setPayAtHotelFilter() {
        if (hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
            lytFilterPayAtHotelFilter.setVisibility(View.GONE);

        } else if (HotelsBaseActivity.getHotelResults().isPayAtHotelAvailable()) {
            lytFilterPayAtHotelFilter.setVisibility(View.VISIBLE);
            // Tapping anywhere on the row flips the checkbox; the flip fires the checkbox's own
            // listener as well, so isFilterEnabled runs twice per tap.
            lytFilterPayAtHotelFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkBoxPayAtHotelApplied.isChecked()) {
                        checkBoxPayAtHotelApplied.setChecked(false);
                    } else {
                        checkBoxPayAtHotelApplied.setChecked(true);
                    }
                    isFilterEnabled();
                }
            });

            // Setting the box to the state it already has changes nothing and does not fire this
            // listener again, so the listener's main effect is the call to isFilterEnabled.
            checkBoxPayAtHotelApplied.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBoxPayAtHotelApplied.setChecked(true);
                    } else {
                        checkBoxPayAtHotelApplied.setChecked(false);
                    }
                    isFilterEnabled();
                }
            });
            // A saved pay-at-hotel flag is restored by a simulated row click, which flips the box
            // from its initial unchecked state to checked.
            if (hotelsFilter.isPayAtHotelApplied()) {
                lytFilterPayAtHotelFilter.performClick();
            }
        } else {
            lytFilterPayAtHotelFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as setPayAtHotelFilter: hidden for dateless searches or when free cancellation
     * is unavailable, row taps flip the box, and a saved flag is restored by performClick.
     */
    private void setFreeCancelFilter() {
        if (hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
            lytFilterFreeCancelFilter.setVisibility(View.GONE);

        } else if (HotelsBaseActivity.getHotelResults().isFreeCancelAvailable()) {
            lytFilterFreeCancelFilter.setVisibility(View.VISIBLE);
            lytFilterFreeCancelFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkBoxFreeCancelApplied.isChecked()) {
                        checkBoxFreeCancelApplied.setChecked(false);
                    } else {
                        checkBoxFreeCancelApplied.setChecked(true);
                    }
                    isFilterEnabled();
                }
            });

            checkBoxFreeCancelApplied.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBoxFreeCancelApplied.setChecked(true);
                    } else {
                        checkBoxFreeCancelApplied.setChecked(false);
                    }
                    isFilterEnabled();
                }
            });
            if (hotelsFilter.isFreeCancelApplied()) {
                lytFilterFreeCancelFilter.performClick();
            }
        } else {
            lytFilterFreeCancelFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Counts how many result hotels carry each property type and each amenity, then fills
     * availablePropertyTypes and availableAmenity with label, key and count; nothing is added when
     * the hotel list is null.
     */
    private void setUpHotelPropertyTypeAndAmenityData() {

        // Counters keyed by bit position; SparseIntArray.get returns 0 for a key never put, so the
        // counts at positions 2 and 7 also start from 0.
        SparseIntArray amenities = new SparseIntArray();
        amenities.put(0, 0);
        amenities.put(1, 0);
        amenities.put(3, 0);
        amenities.put(4, 0);
        amenities.put(5, 0);
        amenities.put(6, 0);
        amenities.put(8, 0);
        amenities.put(9, 0);
        amenities.put(10, 0);

        // One counter per known property code; the key set also decides which codes count as
        // known.
        HashMap<String, Integer> hotelType = new HashMap<String, Integer>();

        hotelType.put("BNB", 0);
        hotelType.put("BH", 0);
        hotelType.put("HH", 0);
        hotelType.put("HS", 0);
        hotelType.put("NOCAT", 0);
        hotelType.put("RS", 0);
        hotelType.put("SP", 0);
        hotelType.put("SA", 0);
        hotelType.put("HB", 0);
        hotelType.put("CTR", 0);
        hotelType.put("EXT", 0);
        hotelType.put("STE", 0);
        hotelType.put("FRM", 0);
        hotelType.put("CAS", 0);
        hotelType.put("CA", 0);
        hotelType.put("GH", 0);
        hotelType.put("MOT", 0);
        hotelType.put("Hostel", 0);

        List<Hotel> hotels = getHotelResults().getHotels();
        if (hotels != null) {
            // NOCAT starts at the hotel count, and each property-type entry of any hotel lowers it
            // by one, so it ends as hotels minus listed type entries.
            hotelType.put("NOCAT", hotels.size());

            for (Hotel hotel : hotels) {
                String amenity = hotel.getStaticData().getAm();
                String[] propType = hotel.getStaticData().getPt();

                // Example: with 10 hotels where 3 list RS and one lists BH and SP, RS is 3, BH and
                // SP are 1 each, and NOCAT is 10 - 3 - 2 = 5; a code outside the map only lowers
                // NOCAT, and NOCAT itself nets to zero.
                if (propType != null) {
                    for (String propertyType : propType) {
                        if (hotelType.keySet().contains(propertyType)) {
                            hotelType.put(propertyType, hotelType.get(propertyType) + 1);
                            hotelType.put("NOCAT", hotelType.get("NOCAT") - 1);
                        } else {
                            hotelType.put("NOCAT", hotelType.get("NOCAT") - 1);
                        }
                    }
                }

                // Amenity strings of one character or fewer are not counted; longer ones are read
                // as hex and turned into a bit string.
                if (amenity != null && amenity.length() > 1) {
                    String amenitybin = hexToBinary(amenity);
                    int count = amenitybin.length();
                    // The string index is the amenity key, counted from the leftmost bit: with
                    // "405" the bits are "10000000101", so Wifi (0), Business Center (8) and Gym
                    // (10) each gain one hotel.
                    for (int i = 0; i < count; i++) {
                        // position 7 is skipped
                        if (i == 7) {
                            // Skipping index 7 jumps straight to 8 within the same pass; the i <
                            // count guard below stops a read past the end on short strings.
                            i++;
                        }
                        if (i < count) {
                            // Each character is parsed as a digit and only '1' adds a hotel to
                            // that position's count.
                            if (Integer.parseInt("" + amenitybin.charAt(i)) == 1) {
                                amenities.put(i, amenities.get(i) + 1);
                            }
                        }
                    }
                }
            }

            // Entries are kept in this fixed order, which is the order of the rows; each entry's
            // second field is the bit position whose count it shows.
            availableAmenity.add("24hrs check-in:2:" + amenities.get(2) + ":am_24hrscheckin");
            availableAmenity.add("Air Conditioning:1:" + amenities.get(1) + ":am_airconditioning");
            availableAmenity.add("Bar:4:" + amenities.get(4) + ":am_bar");
            availableAmenity.add("Business Center:8:" + amenities.get(8) + ":am_businesscenter");
            availableAmenity.add("Coffee Shop:5:" + amenities.get(5) + ":am_coffeeshop");
            availableAmenity.add("Gym:10:" + amenities.get(10) + ":am_gym");
            availableAmenity.add("Pool:9:" + amenities.get(9) + ":am_swimmingpool");
            availableAmenity.add("Restaurant:3:" + amenities.get(3) + ":am_restaurant");
            availableAmenity.add("Room Service:6:" + amenities.get(6) + ":am_roomservice");
            availableAmenity.add("Wifi:0:" + amenities.get(0) + ":am_wifi");

            // The second field is the code stored in the user's selection and the third field is
            // the hotel count that decides whether a row is added.
            availablePropertyTypes.add("Bed and Breakfast:BNB:" + hotelType.get("BNB"));
            availablePropertyTypes.add("Boutique Hotel:BH:" + hotelType.get("BH"));
            availablePropertyTypes.add("Casino:CA:" + hotelType.get("CA"));
            availablePropertyTypes.add("Castle:CAS:" + hotelType.get("CAS"));
            availablePropertyTypes.add("Conference Centre:CTR:" + hotelType.get("CTR"));
            availablePropertyTypes.add("Extended Stay:EXT:" + hotelType.get("EXT"));
            availablePropertyTypes.add("Farm:FRM:" + hotelType.get("FRM"));
            availablePropertyTypes.add("Guest House:GH:" + hotelType.get("GH"));
            availablePropertyTypes.add("Heritage Hotel:HH:" + hotelType.get("HH"));
            availablePropertyTypes.add("HomeStay:HS:" + hotelType.get("HS"));
            availablePropertyTypes.add("House Boat:HB:" + hotelType.get("HB"));
            availablePropertyTypes.add("Hostel:Hostel:" + hotelType.get("Hostel"));
            availablePropertyTypes.add("Hotels:NOCAT:" + hotelType.get("NOCAT"));
            availablePropertyTypes.add("Motel:MOT:" + hotelType.get("MOT"));
            availablePropertyTypes.add("Resort:RS:" + hotelType.get("RS"));
            availablePropertyTypes.add("Serviced Apartment:SA:" + hotelType.get("SA"));
            availablePropertyTypes.add("Spa:SP:" + hotelType.get("SP"));
            availablePropertyTypes.add("Suites:STE:" + hotelType.get("STE"));
        }
    }

    /**
     * Setting bit 11 forces a leading 1, so for values up to 7FF the string is 12 characters;
     * dropping the first leaves exactly 11 bits with leading zeros, for example "3" gives
     * "00000000011".
     */
    public static String hexToBinary(String hex) {
        return Integer.toBinaryString(0x00000800 | Integer.parseInt(hex, 16)).substring(1);
    }

    /**
     * Rebuilds the property-type list in a fresh container, refreshes the summary and tick, and
     * shows the top-level row only if at least one type has hotels; the drawer reset also calls
     * it.
     */
    private void setPropertyFilter() {
        lytPropertyPopulate = new LinearLayout(this);
        lytPropertyPopulate.setOrientation(LinearLayout.VERTICAL);
        lytPropertyPopulate
                .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // Rows must exist before the child count is checked below, and they read
        // propertyTypeUserSelection to set their initial ticks.
        addPropertyTypesCheckBoxesAndListeners();

        // Sets the final tick, summary text and applied flag from the current selection after the
        // row builder's own check.
        checkPropertyApplied();

        // No children means no property type has hotels, so the row is hidden and its drawer can
        // never be opened.
        if (lytPropertyPopulate.getChildCount() != 0) {
        	lytFilterPropertyTypeFilter.setVisibility(View.VISIBLE);
        	// Records the list title for the drawer reset button, puts the prebuilt property
        	// container into the shared drawer area and opens the drawer.
        	lytFilterPropertyTypeFilter.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedMoreFilter = getString(R.string.property_types);
                    lytCommonHotelSecMenuFilter.removeAllViews();
                    txtFilterTypeHeading.setText(getString(R.string.property_types));
                    txtFilterTypeHeading.setVisibility(View.VISIBLE);
                    lytCommonHotelSecMenuFilter.addView(lytPropertyPopulate);

                    mDrawerLayout.openDrawer(drawerRight);
                }
            });
            
        } else {
        	lytFilterPropertyTypeFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Collects location entries once, sets the summary from any saved selection, and shows the row
     * only if the city has POI or area data.
     */
    private void setLocationFilter() {
        lytLocationPopulate = new LinearLayout(this);
        lytLocationPopulate.setOrientation(LinearLayout.VERTICAL);
        // Called only from here during setup, so poisAreaLocationFilter is filled once and not
        // duplicated.
        getLocationPois();
        checkLocationApplied();
        if (isLocationPresent) {
            lytFilterPoiLocation.setVisibility(View.VISIBLE);
            lytFilterPoiLocation.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike property types and amenities, location rows are rebuilt each time the
                    // row is tapped, which also refreshes their ticks from poiUserSelection.
                    addLocationsCheckBoxesAndListeners();
                    selectedMoreFilter = getString(R.string.locations);
                    lytCommonHotelSecMenuFilter.removeAllViews();
                    txtFilterTypeHeading.setText(getString(R.string.locations));
                    txtFilterTypeHeading.setVisibility(View.VISIBLE);
                    lytCommonHotelSecMenuFilter.addView(lytLocationPopulate);

                    mDrawerLayout.openDrawer(drawerRight);

                }
            });
        } else {
            lytFilterPoiLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other two lists, the amenity row stays visible and clickable even when no amenity
     * has hotels; the drawer reset also calls this to rebuild the list.
     */
    private void setAmenityFilter() {
        lytAmenityPopulate = new LinearLayout(this);
        lytAmenityPopulate.setOrientation(LinearLayout.VERTICAL);

        // Builds the rows and sets the applied flag and tick before checkAmintyApplied updates the
        // summary text.
        addAmenititesCheckBoxesAndListeners();

        checkAmintyApplied();

        lytFilterAmenityFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedMoreFilter = getString(R.string.amenity);
                lytCommonHotelSecMenuFilter.removeAllViews();
                txtFilterTypeHeading.setText(getString(R.string.amenity));
                txtFilterTypeHeading.setVisibility(View.VISIBLE);
                lytCommonHotelSecMenuFilter.addView(lytAmenityPopulate);

                mDrawerLayout.openDrawer(drawerRight);
            }
        });

    }

    /**
     * Turns the result city's POIs and areas into the colon-separated entries of
     * poisAreaLocationFilter, keeping only entries with a non-zero ht value.
     */
    @SuppressWarnings("unchecked")
    private void getLocationPois() {
        // Only POIs whose first category, lowercased and trimmed, is one of these three are
        // listed.
        List<String> poiTypeNameList = new ArrayList<String>();
        poiTypeNameList.add("sights");
        poiTypeNameList.add("airport");
        poiTypeNameList.add("hardcoded");

        String CITY = getHotelResults().getCity();
        if (getHotelResults().getPois() != null) {
            // Both maps are keyed by the result city.
            poisForLocationFilter = getHotelResults().getPois().get(CITY);
            if (poisForLocationFilter != null) {
                isLocationPresent = true;
                for (PointOfInterest poisForLocationFilter1 : poisForLocationFilter) {
                    // A null ht or the string "0" drops the POI before its category is checked.
                    if (poisForLocationFilter1.getHt() != null
                            && !poisForLocationFilter1.getHt().equals("0")) {
                        String poi = "";
                        if (poisForLocationFilter1.getCat1() != null) {
                            poi = poisForLocationFilter1.getCat1().toLowerCase();
                            if (poiTypeNameList.contains(poi.trim())) {
                                // For example, a sights POI named "Fort" with ht "12" becomes
                                // "Fort:12:<lat>:<lng>:p".
                                poi = poisForLocationFilter1.getNm() + ":"
                                        + poisForLocationFilter1.getHt() + ":"
                                        + poisForLocationFilter1.getLat() + ":"
                                        + poisForLocationFilter1.getLng() + ":p";
                                poisAreaLocationFilter.add(poi);
                            }
                        }
                    }
                }
            } else {
                isLocationPresent = false;
            }
        }

        // When getAreas() has an entry for the city, this block sets isLocationPresent last.
        // Otherwise the result from the POI block is kept.
        if (getHotelResults().getAreas() != null) {
            areasForLocationFilter = getHotelResults().getAreas().get(CITY);
            if (areasForLocationFilter != null) {
                isLocationPresent = true;
                for (Area areasForLocationFilter1 : areasForLocationFilter) {
                    if (areasForLocationFilter1.getHt() != null
                            && !areasForLocationFilter1.getHt().equals("0")) {
                        // Areas have no coordinates, so the name fills the third field and a
                        // single space fills the fourth, keeping five fields like a POI entry.
                        String poi = areasForLocationFilter1.getNm() + ":"
                                + areasForLocationFilter1.getHt() + ":"
                                + areasForLocationFilter1.getNm() + ": :" + "l";
                        poisAreaLocationFilter.add(poi);
                    }

                }
            } else {
                isLocationPresent = poisForLocationFilter != null;
            }
        }
        // Plain string sort, so entries are ordered by name first, with POIs and areas mixed
        // together.
        Collections.sort(poisAreaLocationFilter);

    }

    /**
     * Rebuilds the property-type rows from availablePropertyTypes, ticks those in
     * propertyTypeUserSelection and gives every row and checkbox a shared click listener that
     * edits the selection.
     */
    private void addPropertyTypesCheckBoxesAndListeners() {
        lytPropertyPopulate.removeAllViews();
        // Shared by each row and its checkbox; the tag on either holds the property code that is
        // added to or removed from the selection.
        OnClickListener chkListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Views without a tag, such as rows never filled in, are ignored.
                if (v == null || v.getTag() == null) {
                    return;
                }
                CheckBox chk = null;
                // A tap on the checkbox has already flipped it, so toggle puts it back to the
                // pre-tap state; a tap on the row finds the box unflipped, so both paths then flip
                // it exactly once below.
                if (v.getId() == R.id.checkboxHotelFilterLeg) {
                    chk = (CheckBox) v;
                    chk.toggle();
                } else {
                    chk = (CheckBox) v.findViewById(R.id.checkboxHotelFilterLeg);
                }

                String value = (String) v.getTag();
                // A box that was ticked is cleared and its code removed; an unticked box is ticked
                // and its code added, with the contains checks preventing duplicates.
                if (chk.isChecked() != false) {
                    chk.setChecked(false);
                    if (propertyTypeUserSelection.contains(value)) {
                        propertyTypeUserSelection.remove(value);
                    }
                } else {
                    chk.setChecked(true);
                    if (!propertyTypeUserSelection.contains(value)) {
                        propertyTypeUserSelection.add(value);
                    }
                }
                checkPropertyApplied();
                isFilterEnabled();
            }
        };
        // Rows get sequential view ids from 80; the counter advances for every type, including
        // types whose row is skipped.
        int i = 80;
        for (String str : availablePropertyTypes) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.hotel_filter_leg, lytPropertyPopulate, false);
            final FilterLegHolder holder = new FilterLegHolder();
            row.setId(i);
            i++;
            // Only types with at least one hotel get a row, so the drawer never lists an empty
            // type.
            if (Integer.parseInt(str.split(":")[2]) > 0) {
                holder.nameView = (TextView) row.findViewById(R.id.txtFilterLegFilterNameEntry);
                holder.checkBox = (CheckBox) row.findViewById(R.id.checkboxHotelFilterLeg);
                holder.hotelCountView = (TextView) row.findViewById(R.id.txtFilterNumberOfHotels);

                // The property code, such as "BNB", is what the selection stores and what is
                // written back to the filter.
                String tagvalues = str.split(":")[1];

                holder.nameView.setText(str.split(":")[0]);
                holder.nameView.setTag(tagvalues);
                holder.hotelCountView.setText(str.split(":")[2]);
    
                if (propertyTypeUserSelection.contains(tagvalues)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setTag(tagvalues);
                holder.checkBox.setOnClickListener(chkListener);
                row.setTag(tagvalues);
                row.setOnClickListener(chkListener);
                lytPropertyPopulate.addView(row);
            }
            
            // Reassigned on every pass, so after the loop it equals the selection size whenever
            // availablePropertyTypes is non-empty, and the comparison below takes the else branch.
            noOfPropTypes = propertyTypeUserSelection.size();
        }

       

        // Sets a chevron here; when called through setPropertyFilter, checkPropertyApplied runs
        // straight afterwards and sets the final tick and summary.
        if (propertyTypeUserSelection.size() < noOfPropTypes) {
            checkBoxPropertyApplied = true;
            propertyAppliedImg.setImageResource(R.drawable.tick_gray);
        } else {
            checkBoxPropertyApplied = false;
            propertyAppliedImg.setImageResource(R.drawable.chevron);
        }
        isFilterEnabled();
    }

    /**
     * Drives the property summary: the display names of the first two codes, plus " and more" when
     * over two are chosen, or all_property_types when the selection is empty.
     */
    private void checkPropertyApplied() {
        if (propertyTypeUserSelection.size() > 0) {
            checkBoxPropertyApplied = true;
            propertyAppliedImg.setImageResource(R.drawable.tick_gray);

            if (propertyTypeUserSelection.size() != 0) {
                // Codes are turned into display names by
                // CleartripHotelUtils.getPropertyTypeByCode; with ["RS","BH","SP"] the text is
                // "<RS name>, <BH name> and more".
                StringBuilder propertyAppliedText = new StringBuilder(
                        CleartripHotelUtils.getPropertyTypeByCode(propertyTypeUserSelection
                                .get(0)));

                if (propertyTypeUserSelection.size() > 1) {
                    propertyAppliedText.append(", "
                            + CleartripHotelUtils.getPropertyTypeByCode(propertyTypeUserSelection
                                    .get(1)));
                }
                if (propertyTypeUserSelection.size() > 2) {
                    propertyAppliedText.append(" and more");
                }
                txtPropertySecondary.setText(propertyAppliedText.toString());
            } else {
                txtPropertySecondary.setText(R.string.all_property_types);
            }
        } else {
            txtPropertySecondary.setText(R.string.all_property_types);
            checkBoxPropertyApplied = false;
            propertyAppliedImg.setImageResource(R.drawable.chevron);
        }
    }

    /**
     * Rebuilds the location rows from poisAreaLocationFilter, ticks saved selections, preselects
     * the searched-for place on the first build and refreshes the summary, tick and applied flag.
     */
    private void addLocationsCheckBoxesAndListeners() {
        lytLocationPopulate.removeAllViews();
        // Same flip logic as the property listener, but the tag holds the four-part location value
        // and the summary is refreshed inside the listener.
        OnClickListener chkListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v == null || v.getTag() == null) {
                    return;
                }
                CheckBox chk = null;
                if (v.getId() == R.id.checkboxHotelFilterLeg) {
                    chk = (CheckBox) v;
                    chk.toggle();
                } else {
                    chk = (CheckBox) v.findViewById(R.id.checkboxHotelFilterLeg);
                }

                String value = (String) v.getTag();
                if (chk.isChecked() != false) {
                    chk.setChecked(false);
                    if (poiUserSelection.contains(value)) {
                        poiUserSelection.remove(value);
                    }
                } else {
                    chk.setChecked(true);
                    if (!poiUserSelection.contains(value)) {
                        poiUserSelection.add(value);
                    }
                }
                // Summary rule: all_locations when every listed entry is ticked or none is;
                // otherwise the names of the first two, plus " and more" for three or more.
                if (poiUserSelection.size() > 0) {
                    if (poisAreaLocationFilter.size() == poiUserSelection.size()) {
                        txtLocationSecondary.setText(R.string.all_locations);
                    } else {
                        // The name is the fourth comma-separated field of the tag, so
                        // "12.9,77.6,p,Fort" shows as "Fort".
                        StringBuilder locationApplied = new StringBuilder(
                                poiUserSelection
                                        .get(0)
                                        .split(",")[3]);
                        if (poiUserSelection.size() > 1) {
                            locationApplied.append(", "
                                    + poiUserSelection
                                            .get(1)
                                            .split(",")[3]);
                        }
                        if (poiUserSelection.size() > 2) {
                            locationApplied.append(" and more");
                        }
                        txtLocationSecondary.setText(locationApplied);
                    }
                    checkBoxLocationApplied = true;
                    locationAppliedImg.setImageResource(R.drawable.tick_gray);
                } else {
                    txtLocationSecondary.setText(R.string.all_locations);
                    checkBoxLocationApplied = false;
                    locationAppliedImg.setImageResource(R.drawable.chevron);
                }

                isFilterEnabled();

            }
        };
        if (poisAreaLocationFilter != null) {
            // Location rows get sequential view ids from 100.
            int i = 100;
            for (String str : poisAreaLocationFilter) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.hotel_filter_leg, lytLocationPopulate, false);
                final FilterLegHolder holder = new FilterLegHolder();
                row.setId(i);
                i++;
                holder.nameView = (TextView) row.findViewById(R.id.txtFilterLegFilterNameEntry);
                holder.checkBox = (CheckBox) row.findViewById(R.id.checkboxHotelFilterLeg);
                holder.hotelCountView = (TextView) row.findViewById(R.id.txtFilterNumberOfHotels);

                // Field 0 is the name and field 1 the hotel count shown on the row.
                String[] strsplit = str.split(":");

                holder.nameView.setText(strsplit[0]);
                holder.hotelCountView.setText(strsplit[1]);

                // The stored value reorders the entry as lat,lng,type,name for a POI, or name,
                // ,l,name for an area, so field 3 is always the name used in summaries.
                String poi = strsplit[2] + "," + strsplit[3] + "," + strsplit[4] + ","
                        + strsplit[0];

                row.setTag(poi);

                holder.checkBox.setTag(poi);

                // Rows are only ever ticked here, never cleared, because each rebuild starts from
                // freshly inflated rows.
                if (poiUserSelection.contains(poi)) {
                    holder.checkBox.setChecked(true);
                }

                // The search criteria's location object decides which area or POI, if any, is
                // preselected on the first build.
                LocationObject sourceLocationObject = hotelPreferencesManager
                        .getHotelSearchCriteria().getLocationObject();

                // preselect the area or POI the search was made for
                if (firstRunOfAreaOrPOISearch
                        && (sourceLocationObject.getTy().equals("a")
                        || sourceLocationObject.getTy().equals("p"))
                        && sourceLocationObject.getN().equalsIgnoreCase(strsplit[0])) {
                    // Adds the value to the selection as well as ticking the box, so Apply sends
                    // it even if the user never touches the row.
                    holder.checkBox.setChecked(true);
                    poiUserSelection.add(poi);
                    firstRunOfAreaOrPOISearch = false;
                    txtLocationSecondary.setText(strsplit[0]);
                }

                holder.checkBox.setOnClickListener(chkListener);

                row.setOnClickListener(chkListener);
                lytLocationPopulate.addView(row);

            }
        }

        // Same summary rule as in the click listener, applied once after building so a saved or
        // preselected selection shows at once.
        if (poiUserSelection.size() > 0) {
            if (poisAreaLocationFilter.size() == poiUserSelection.size()) {
                txtLocationSecondary.setText(R.string.all_locations);
            } else {
                StringBuilder locationApplied = new StringBuilder(
                        poiUserSelection
                                .get(0)
                                .split(",")[3]);
                if (poiUserSelection.size() > 1) {
                    locationApplied.append(", "
                            + poiUserSelection
                                    .get(1)
                                    .split(",")[3]);
                }
                if (poiUserSelection.size() > 2) {
                    locationApplied.append(" and more");
                }
                txtLocationSecondary.setText(locationApplied);
            }
            checkBoxLocationApplied = true;
            locationAppliedImg.setImageResource(R.drawable.tick_gray);
        } else {
            txtLocationSecondary.setText(R.string.all_locations);
            checkBoxLocationApplied = false;
            locationAppliedImg.setImageResource(R.drawable.chevron);
        }
        isFilterEnabled();
    }

    /**
     * Rebuilds the amenity rows from availableAmenity, skipping zero-count entries, ticks saved
     * selections and sets the applied flag and tick.
     */
    private void addAmenititesCheckBoxesAndListeners() {
        lytAmenityPopulate.removeAllViews();
        // Same flip logic as the other lists, but the tag is "bit,label"; it also guards against a
        // row with no checkbox before changing the selection.
        OnClickListener chkListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v == null || v.getTag() == null) {
                    return;
                }
                CheckBox chk = null;
                if (v.getId() == R.id.checkboxHotelFilterLeg) {
                    chk = (CheckBox) v;
                    chk.toggle();
                } else {
                    chk = (CheckBox) v.findViewById(R.id.checkboxHotelFilterLeg);
                }

                String value = (String) v.getTag();
                if (chk != null) {
                    if (chk.isChecked() != false) {
                        chk.setChecked(false);
                        if (amenityUserSelection.contains(value)) {
                            amenityUserSelection.remove(value);
                        }
                    } else {
                        chk.setChecked(true);
                        if (!amenityUserSelection.contains(value)) {
                            amenityUserSelection.add(value);
                        }
                    }
                }
                checkAmintyApplied();
                isFilterEnabled();
            }
        };
        // Amenity rows get sequential view ids from 90, counting only rows that are actually
        // added.
        int i = 90;
        for (String str : availableAmenity) {
            // The count field is compared as text, so only the exact string "0" skips a row.
            if (!str.split(":")[2].equals("0")) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.hotel_filter_leg, lytAmenityPopulate, false);
                final FilterLegHolder holder = new FilterLegHolder();
                row.setId(i);
                i++;
                holder.nameView = (TextView) row.findViewById(R.id.txtFilterLegFilterNameEntry);
                holder.checkBox = (CheckBox) row.findViewById(R.id.checkboxHotelFilterLeg);
                holder.hotelCountView = (TextView) row.findViewById(R.id.txtFilterNumberOfHotels);

                // For example, "Wifi:0:42:am_wifi" is tagged "0,Wifi"; the bit position comes
                // first and the label second.
                String tagvalues = str.split(":")[1] + "," + str.split(":")[0];

                holder.nameView.setText(str.split(":")[0]);
                holder.nameView.setTag(tagvalues);
                holder.hotelCountView.setText(str.split(":")[2]);

                // Only ticks are set here; rows start unticked when freshly inflated.
                if (amenityUserSelection.contains(tagvalues)) {
                    holder.checkBox.setChecked(true);
                }
                holder.checkBox.setTag(tagvalues);
                holder.checkBox.setOnClickListener(chkListener);

                row.setTag(tagvalues);
                row.setOnClickListener(chkListener);
                lytAmenityPopulate.addView(row);
            }

        }

        // Sets the applied flag and tick only; the summary text is set separately by
        // checkAmintyApplied.
        if (amenityUserSelection.size() > 0) {
            checkBoxAmenityApplied = true;
            amenityAppliedImg.setImageResource(R.drawable.tick_gray);
        } else {
            checkBoxAmenityApplied = false;
            amenityAppliedImg.setImageResource(R.drawable.chevron);
        }
        isFilterEnabled();
    }

    /**
     * Holds the three views found in one inflated hotel_filter_leg row; each builder creates one
     * per row and uses it only while filling that row.
     */
    @HanselInclude
    static class FilterLegHolder {
        private TextView nameView;
        private TextView hotelCountView;
        private CheckBox checkBox;
    }

    /**
     * Drives the amenity summary and tick from amenityUserSelection, using the label after the
     * comma in each stored value.
     */
    private void checkAmintyApplied() {
        if (amenityUserSelection.size() > 0) {
            checkBoxAmenityApplied = true;
            amenityAppliedImg.setImageResource(R.drawable.tick_gray);
            // all_amenities is shown only when the selection is as large as availableAmenity,
            // which holds ten entries whether or not their counts are zero.
            if (amenityUserSelection.size() == availableAmenity.size()) {
                txtAmenitySecondary.setText(R.string.all_amenities);
            } else {
                // With ["0,Wifi","9,Pool","3,Restaurant"] the summary reads "Wifi, Pool and more".
                StringBuilder AmenityApplied = new StringBuilder(
                        amenityUserSelection
                                .get(0)
                                .split(",")[1]);

                if (amenityUserSelection.size() > 1) {
                    AmenityApplied.append(", "
                            + amenityUserSelection
                                    .get(1)
                                    .split(",")[1]);
                }
                if (amenityUserSelection.size() > 2) {
                    AmenityApplied.append(" and more");
                }
                txtAmenitySecondary.setText(AmenityApplied);
            }
        } else {
            txtAmenitySecondary.setText(R.string.any_amenities);
            checkBoxAmenityApplied = false;
            amenityAppliedImg.setImageResource(R.drawable.chevron);
        }
    }

    /**
     * Sets the location summary, tick and applied flag at setup, before any location rows exist,
     * using the same rule as the row builder.
     */
    private void checkLocationApplied() {
        if (poiUserSelection.size() > 0) {
            if (poisAreaLocationFilter.size() == poiUserSelection.size()) {
                txtLocationSecondary.setText(R.string.all_locations);
            } else {
                StringBuilder locationApplied = new StringBuilder(
                        poiUserSelection
                                .get(0)
                                .split(",")[3]);
                if (poiUserSelection.size() > 1) {
                    locationApplied.append(", "
                            + poiUserSelection
                                    .get(1)
                                    .split(",")[3]);
                }
                if (poiUserSelection.size() > 2) {
                    locationApplied.append(" and more");
                }
                txtLocationSecondary.setText(locationApplied);
            }
            checkBoxLocationApplied = true;
            locationAppliedImg.setImageResource(R.drawable.tick_gray);
        } else {
            txtLocationSecondary.setText(R.string.all_locations);
            checkBoxLocationApplied = false;
            locationAppliedImg.setImageResource(R.drawable.chevron);
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    /**
     * This method is used to return the Screen name
     */
    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_FILTERS.getEventName();
    }

    /**
     * @param bar
     *            is an instance of RangeSeekBar
     * @param minValue
     *            is an instance of Double which holds low price
     * @param maxValue
     *            is an instance of Double which holds high price
     */

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
        // Only the price bar updates the stored range; other bars still cause the applied flag to
        // be recomputed below.
        if (bar == priceRangeSeekBar) {
            filterMaxPrice = (double) maxValue;
            filterMinPrice = (double) minValue;

            // Counts as a price filter unless both thumbs sit on the result bounds; with bounds
            // 1500 to 9000, selecting 1500 to 7000 sets it true.
            priceFilterApplied = !(maxValue.equals(maxPrice) && minValue.equals(minPrice));
            // Shows the selected range, rounded down to multiples of 100, in place of the full
            // range.
            txtFilterPriceRangeView.setText(getMinMaxRange(filterMinPrice, filterMaxPrice));
        }
        isFilterEnabled();
    }

    /**
     * Handles Apply, full reset, the five TripAdvisor boxes and the drawer's reset; after the
     * switch it refreshes the TripAdvisor label for every click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotelfliterApplyBtn:
                // Apply re-reads the filter from the launching intent and then overwrites each
                // field below from this screen's state.
                hotelsFilter = (HotelsFilter) getIntent().getSerializableExtra("hotelsFilter");

                boolean payeAtHotel, refundable, starRating_1, starRating_2, starRating_3,
                        starRating_4, starRating_5, areaApplied;

                payeAtHotel = checkBoxPayAtHotelApplied.isChecked();
                refundable = checkBoxFreeCancelApplied.isChecked();
                starRating_1 = starRating1.isChecked();
                starRating_2 = starRating2.isChecked();
                starRating_3 = starRating3.isChecked();
                starRating_4 = starRating4.isChecked();
                starRating_5 = starRating5.isChecked();

                // The boxes are read directly for pay-at-hotel and free cancel; the drawer lists
                // use the applied flags kept by their handlers.
                hotelsFilter.setPayAtHotelApplied(payeAtHotel);
                hotelsFilter.setFreeCancelApplied(refundable);

                hotelsFilter.setAmenityApplied(checkBoxAmenityApplied);
                hotelsFilter.setAmenityUserSelection(amenityUserSelection);

                hotelsFilter.setCheckBoxPropertyApplied(checkBoxPropertyApplied);
                hotelsFilter.setPropertyTypeUserSelection(propertyTypeUserSelection);

                hotelsFilter.setLocationApplied(checkBoxLocationApplied);
                hotelsFilter.setPoiUserSelection(poiUserSelection);

                hotelsFilter.setPriceFilterApplied(priceFilterApplied);
                hotelsFilter.setFilterMaxPrice(filterMaxPrice);
                hotelsFilter.setFilterMinPrice(filterMinPrice);

                hotelsFilter.setStarRatingFilterApplied(starRatingFilterApplied);

                // The list is rebuilt from the boxes checked at Apply time in ascending order, for
                // example [2, 4] when only 2 and 4 are ticked.
                if (starRating_1) {
                    starRatingList.add(1);
                }
                if (starRating_2) {
                    starRatingList.add(2);
                }
                if (starRating_3) {
                    starRatingList.add(3);
                }
                if (starRating_4) {
                    starRatingList.add(4);
                }
                if (starRating_5) {
                    starRatingList.add(5);
                }

                hotelsFilter.setStarRatingList(starRatingList);

                hotelsFilter.setTripAdvisorRatingApplied(tripAdvisorRatingApplied);
                hotelsFilter.setFilterTripAdvisorRating(filterTripAdvisorRating);

                // Analytics map built from a copy of the hotel log data, extended with y/n flags
                // and the chosen values.
                HashMap<String, Object> map = CleartripUtils
                        .getObjectCopyMap(LogUtils.getHotelData(
                        		hotelPreferencesManager.getHotelSearchCriteria(),
                                LogUtils.HotelLevel.BEFORE_DETAILS));
                String pahf = payeAtHotel ? "y" : "n";
                String fc = refundable ? "y" : "n";
                String sr1 = starRating_1 ? "y" : "n";
                String sr2 = starRating_2 ? "y" : "n";
                String sr3 = starRating_3 ? "y" : "n";
                String sr4 = starRating_4 ? "y" : "n";
                String sr5 = starRating_5 ? "y" : "n";
                areaApplied = checkBoxLocationApplied;
                String ls = areaApplied ? "y" : "n";
                String prps = propertyTypeUserSelection.size() == 0 ? "n" : "y";
                String as = amenityUserSelection.size() == 0 ? "n" : "y";
                try {
                    map.put("pahf", pahf);
                    map.put("fc", fc);
                    // Logs both the result bounds and the selected range; the selected values stay
                    // 0 when the bar was never moved and no range was restored.
                    map.put("pll", minPrice);
                    map.put("phl", maxPrice);
                    map.put("pls", filterMinPrice);
                    map.put("phs", filterMaxPrice);
                    map.put("sr1", sr1);
                    map.put("sr2", sr2);
                    map.put("sr3", sr3);
                    map.put("sr4", sr4);
                    map.put("sr5", sr5);
                    map.put("sr5", sr5);
                    map.put("tal", filterTripAdvisorRating);
                    map.put("tah", 5);
                    map.put("ls", ls);
                    // Location values are logged as an array of the stored comma-joined strings,
                    // while property and amenity choices are logged as list strings.
                    map.put("lv", poiUserSelection.toArray());
                    map.put("prps", prps);
                    map.put("prpv", propertyTypeUserSelection.toString());
                    map.put("as", as);
                    map.put("av", amenityUserSelection.toString());

                    // A failure while logging is passed to handleException, and the filter is
                    // still returned below.
                    this.addEventsToLogs(LocalyticsConstants.HOTEL_FILTER_APPLIED, map,
                            this.isAppRestoryedBySystem());
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                // The caller receives result code 151 with the updated filter under
                // "hotelsFilter", then the screen closes.
                Intent hotelFilterIntent = new Intent();
                hotelFilterIntent.putExtra("hotelsFilter", hotelsFilter);
                setResult(151, hotelFilterIntent);
                finish();
                break;

            case R.id.hotelBtnResetFilters:

                // Clears all selections and widgets on this screen; nothing is returned until
                // Apply or Back.
                resetHotelFilters();
                break;

            // TripAdvisor rating click listeners
            case R.id.tadRating1:

                // Android flips a checkbox before its click listener runs, so isChecked is the new
                // state; box 1 ticks all five when checked, and when unticked it is ticked again,
                // so any-rating cannot be cleared.
                if (tadRating1.isChecked()) {
                    Logger.log("One", "One");
                    tadRating2.setChecked(true);
                    tadRating3.setChecked(true);
                    tadRating4.setChecked(true);
                    tadRating5.setChecked(true);
                    tripAdvisorRatingApplied = false;
                    filterTripAdvisorRating = 1;
                } else {
                    // Rating 1 means any rating, so both branches leave tripAdvisorRatingApplied
                    // false.
                    tadRating1.setChecked(true);
                    tripAdvisorRatingApplied = false;
                    filterTripAdvisorRating = 1;
                }
                isFilterEnabled();
                break;

            case R.id.tadRating2:

                // Choosing 2 clears box 1; when box 2 has just been checked, 3 to 5 are ticked
                // too, so the boxes show "2 and above".
                if (tadRating2.isChecked()) {
                    Logger.log("Two", "Two");
                    tadRating1.setChecked(false);
                    tadRating3.setChecked(true);
                    tadRating4.setChecked(true);
                    tadRating5.setChecked(true);
                    tripAdvisorRatingApplied = true;
                    filterTripAdvisorRating = 2;
                } else {
                    // If box 2 was unticked by the tap, it is ticked again and box 1 cleared, so
                    // rating 2 stays selected.
                    tadRating1.setChecked(false);
                    tadRating2.setChecked(true);
                    tripAdvisorRatingApplied = true;
                    filterTripAdvisorRating = 2;
                }
                isFilterEnabled();
                break;

            case R.id.tadRating3:

                // Same rule for 3: boxes below it are cleared, and when it was just checked, 4 and
                // 5 are ticked as well.
                if (tadRating3.isChecked()) {
                    Logger.log("Three", "Three");
                    tadRating1.setChecked(false);
                    tadRating2.setChecked(false);
                    tadRating4.setChecked(true);
                    tadRating5.setChecked(true);
                    tripAdvisorRatingApplied = true;
                    filterTripAdvisorRating = 3;
                } else {
                    tadRating1.setChecked(false);
                    tadRating2.setChecked(false);
                    tadRating3.setChecked(true);
                    tripAdvisorRatingApplied = true;
                    filterTripAdvisorRating = 3;
                }
                isFilterEnabled();
                break;

            case R.id.tadRating4:

                // Same rule for 4: boxes 1 to 3 are cleared and box 5 is ticked when box 4 was
                // just checked.
                if (tadRating4.isChecked()) {
                    Logger.log("Four", "Four");
                    tadRating1.setChecked(false);
                    tadRating2.setChecked(false);
                    tadRating3.setChecked(false);
                    tadRating5.setChecked(true);
                    tripAdvisorRatingApplied = true;
                    filterTripAdvisorRating = 4;
                } else {
                    tadRating1.setChecked(false);
                    tadRating2.setChecked(false);
                    tadRating3.setChecked(false);
                    tadRating4.setChecked(true);
                    tripAdvisorRatingApplied = true;
                    filterTripAdvisorRating = 4;
                }
                isFilterEnabled();
                 break;

            case R.id.tadRating5:

                // Rating 5 is the highest, so both branches end with only box 5 ticked.
                if (tadRating5.isChecked()) {
                    Logger.log("Five", "Five");
                    tadRating1.setChecked(false);
                    tadRating2.setChecked(false);
                    tadRating3.setChecked(false);
                    tadRating4.setChecked(false);
                    tadRating5.setChecked(true);
                    tripAdvisorRatingApplied = true;
                    filterTripAdvisorRating = 5;
                } else {
                    tadRating1.setChecked(false);
                    tadRating2.setChecked(false);
                    tadRating3.setChecked(false);
                    tadRating4.setChecked(false);
                    tadRating5.setChecked(true);
                    filterTripAdvisorRating = 5;
                    tripAdvisorRatingApplied = true;
                }
                isFilterEnabled();
                break;

            // Resets only the list named by selectedMoreFilter, then closes the drawer; an empty
            // title matches none of the three.
            case R.id.hotelSecondLvlResetBtn:
                // Properties and amenities are rebuilt through their set* methods, which also
                // recreate their containers and row click handlers.
                if (selectedMoreFilter.equalsIgnoreCase(getString(R.string.property_types))) {
                    propertyTypeUserSelection.clear();
                    setPropertyFilter();
                } else if (selectedMoreFilter.equalsIgnoreCase(getString(R.string.locations))) {
                    poiUserSelection.clear();
                    // After the first preselection, firstRunOfAreaOrPOISearch is false, so a
                    // location reset does not tick the searched-for place again.
                    addLocationsCheckBoxesAndListeners();
                } else if (selectedMoreFilter.equalsIgnoreCase(getString(R.string.amenity))) {
                    amenityUserSelection.clear();
                    setAmenityFilter();
                }

                mDrawerLayout.closeDrawer(drawerRight);

                break;
        }
        // Label rule: 1 shows any_rating, 2 to 4 show "<n> and above", and 5 shows "5".
        if (filterTripAdvisorRating == 1) {
            txtFilterTripAdvisorRatingRangeView.setText(R.string.any_rating);
        } else if (filterTripAdvisorRating <= 4) {
            txtFilterTripAdvisorRatingRangeView.setText(filterTripAdvisorRating
                    + " and above");
        } else {
            txtFilterTripAdvisorRatingRangeView.setText("5");
        }

        // Each TripAdvisor case already calls isFilterEnabled; this repeats it for any click while
        // a rating above 1 is held.
        if (tripAdvisorRatingApplied) {
            isFilterEnabled();
        }
    }

    /**
     * Clears every filter on screen: selections, drawer row ticks and summaries, price range,
     * stars and TripAdvisor rating, then recomputes the applied flag.
     */
    private void resetHotelFilters() {

        propertyTypeUserSelection.clear();
        amenityUserSelection.clear();
        poiUserSelection.clear();

        // Unchecking fires the checked listeners of these boxes if they were set up, and each
        // listener calls isFilterEnabled.
        checkBoxPayAtHotelApplied.setChecked(false);
        checkBoxFreeCancelApplied.setChecked(false);

        // Row checkboxes have only click listeners, so unticking them here does not run the
        // selection logic; the lists were already cleared above.
        int rowCount = lytAmenityPopulate.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            CheckBox ch1 = (CheckBox) lytAmenityPopulate.getChildAt(i).findViewById(
                    R.id.checkboxHotelFilterLeg);
            if (ch1.isChecked()) {
                ch1.setChecked(false);
            }
        }
        checkBoxAmenityApplied = false;
        amenityAppliedImg.setImageResource(R.drawable.chevron);
        txtAmenitySecondary.setText(R.string.any_amenities);

        // Location rows exist only after the location drawer has been opened, so this loop may
        // find no children.
        rowCount = lytLocationPopulate.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            CheckBox ch1 = (CheckBox) lytLocationPopulate.getChildAt(i).findViewById(
                    R.id.checkboxHotelFilterLeg);
            if (ch1.isChecked()) {
                ch1.setChecked(false);
            }
        }
        checkBoxLocationApplied = false;
        locationAppliedImg.setImageResource(R.drawable.chevron);
        txtLocationSecondary.setText(R.string.all_locations);

        rowCount = lytPropertyPopulate.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            CheckBox ch1 = (CheckBox) lytPropertyPopulate.getChildAt(i).findViewById(
                    R.id.checkboxHotelFilterLeg);
            if (ch1.isChecked()) {
                ch1.setChecked(false);
            }
        }
        checkBoxPropertyApplied = false;
        propertyAppliedImg.setImageResource(R.drawable.chevron);
        txtPropertySecondary.setText(R.string.all_property_types);

        // The bar returns to the full bounds and the stored range drops to 0, which setup treats
        // as no saved range.
        priceFilterApplied = false;
        priceRangeSeekBar.setSelectedMinValue(minPrice);
        priceRangeSeekBar.setSelectedMaxValue(maxPrice);
        filterMaxPrice = 0;
        filterMinPrice = 0;

        txtFilterPriceRangeView.setText(getMinMaxRange(minPrice, maxPrice));

        // Each box that was checked fires onCheckedChanged and lowers starRatingCount by one;
        // unchecked boxes fire nothing, so the count ends at 0 and the label reads "All stars".
        starRating1.setChecked(false);
        starRating2.setChecked(false);
        starRating3.setChecked(false);
        starRating4.setChecked(false);
        starRating5.setChecked(false);
        starRatingFilterApplied = false;

        // Ticking all five matches rating 1, which means any rating.
        tadRating1.setChecked(true);
        tadRating2.setChecked(true);
        tadRating3.setChecked(true);
        tadRating4.setChecked(true);
        tadRating5.setChecked(true);

        filterTripAdvisorRating = 1;
        tripAdvisorRatingApplied = false;
        txtFilterTripAdvisorRatingRangeView.setText(R.string.any_rating);

        isFilterEnabled();
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, Back only closes it and the screen stays.
        if (mDrawerLayout.isDrawerOpen(drawerRight)) {
            mDrawerLayout.closeDrawer(drawerRight);

        } else {
            // Back is a cancel: unlike Apply it answers RESULT_CANCELED, so the results keep the
            // filter they had, not this screen's edited selection lists.
            Intent hotelFilterIntent = new Intent();
            hotelFilterIntent.putExtra("hotelsFilter", hotelsFilter);
            setResult(RESULT_CANCELED, hotelFilterIntent);
            finish();
        }
    }

    /**
     * Folds every filter flag into one answer and stores it on hotelsFilter as its applied state;
     * it is called after each change so the flag stays current.
     */
    public boolean isFilterEnabled() {
        if (checkBoxPayAtHotelApplied.isChecked() || checkBoxFreeCancelApplied.isChecked()
                || checkBoxAmenityApplied || checkBoxPropertyApplied || checkBoxLocationApplied
                || priceFilterApplied || starRatingFilterApplied || tripAdvisorRatingApplied) {
            hotelsFilter.setFilterApplied(true);
            return true;
        } else {
            hotelsFilter.setFilterApplied(false);
            return false;
        }

    }

    /**
     * Only the five star boxes register the activity as their checked listener, and setup also
     * calls this directly with them, so every case falls through to the same code.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.starRating1:
            case R.id.starRating2:
            case R.id.starRating3:
            case R.id.starRating4:
            case R.id.starRating5:
            default:
                // The star filter counts as applied when at least one box is checked.
                starRatingFilterApplied = ((starRating1.isChecked()) || (starRating2
                		.isChecked()) || (starRating3.isChecked()) || (starRating4
                        .isChecked()) || (starRating5.isChecked()) ? true : false);
                // Each call adjusts the running count by one, so the count stays right only while
                // every check change passes through here exactly once.
                setRatingCount(isChecked);
                break;
        }
        isFilterEnabled();
    }

    /**
     * Number of star boxes currently checked; it picks the form of the star label.
     */
    private int starRatingCount = 0;

    /**
     * Adds one for a check and removes one for an uncheck, then refreshes the label; a failure is
     * passed to handleException.
     */
    public void setRatingCount(boolean isChecked) {
        try {
            if (isChecked) {
                starRatingCount++;
            } else {
                starRatingCount--;
            }

            updateStarRatingText();

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Label by count: 0 gives "All stars", 1 gives "<n> star", 2 gives "<a> and <b> stars", and
     * three or more give "Multiple ratings".
     */
    public void updateStarRatingText() {
        switch (starRatingCount) {
            case 0:
                txtFilterStarRatingRange.setText("All stars");
                break;
            case 1:
                txtFilterStarRatingRange.setText(getSingleStarTxt() + " star");
                break;
            case 2:
                txtFilterStarRatingRange.setText(getMultipleStarsTxt() + " stars");
                break;
            default:
                txtFilterStarRatingRange.setText("Multiple ratings");
                break;

        }
    }

    /**
     * Returns the lowest checked rating, or 0 when none is checked; it is used only when exactly
     * one box is checked.
     */
    public int getSingleStarTxt() {
        if (starRating1.isChecked()) {
            return 1;

        } else if (starRating2.isChecked()) {
            return 2;

        } else if (starRating3.isChecked()) {
            return 3;

        } else if (starRating4.isChecked()) {
            return 4;

        } else if (starRating5.isChecked()) {
            return 5;

        } 
        return 0;
    }

    /**
     * Joins exactly two checked ratings, lowest first: the first one found adds "<n> and " and the
     * next adds just its number, so 2 and 4 give "2 and 4" and 1 and 5 give "1 and 5".
     */
    public String getMultipleStarsTxt() {
        String starsText = "";
        boolean isStart1 = false, isStart2 = false, isStart3 = false;

        if (starRating1.isChecked()) {
            starsText = "1 and ";
            isStart1 = true;
        }

        if (starRating2.isChecked()) {

            if (isStart1) {
                starsText += "2";
            } else {
                starsText += "2 and ";
                isStart1 = true;
            }
        }

        if (starRating3.isChecked()) {
            // Any earlier rating already written means this one is the second, so no " and "
            // follows it.
            if (isStart2 || isStart1) {
                starsText += "3";
            } else {
                starsText += "3 and ";
                isStart2 = true;
            }
        }

        if (starRating4.isChecked()) {
            if (isStart3 || isStart2 || isStart1) {
                starsText += "4";
            } else {
                starsText += "4 and ";
                isStart3 = true;
            }
        }

        // Rating 5 is only ever the second of two, so it is appended bare.
        if (starRating5.isChecked()) {
            starsText += "5";
        }

        return starsText;

    }

}
