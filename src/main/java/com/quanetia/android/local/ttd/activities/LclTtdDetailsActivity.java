/*
 * Builds the things-to-do details screen from the stored details and drives its booking sheet.
 * onCreate loads the stored result and paintUI fills each section, hiding the whole order layout
 * of a section whose data is missing, then routes every click to the single onClick dispatcher.
 * The selected rate index, ratePosition, feeds the sold-out state, the availability call, the
 * sheet's prices and the itinerary call. The picked date and time slot live in
 * LclTtdPreferenceManager, shared with the calendar screens, while guest counts are fields capped
 * by MAX_GUESTS; the sheet is built once and refreshed in place.
 */
package com.quanetia.android.local.ttd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.LclReviewListActivity;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.local.common.LclCmnPickUpLocationsActivity;
import com.quanetia.android.local.common.LclCmnSingleTextViewActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclCmnWhenDetailsActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclPriceDetailsActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclSupplierDetailsActivity;
import com.quanetia.android.local.common.adapters.DetailsImagePagerAdapter;
import com.quanetia.android.local.common.handlers.LclAvailabilityHandler;
import com.quanetia.android.local.common.handlers.LclItineraryHandler;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.local.common.model.LocalReviewModel;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.model.listing.LclImage;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.views.AutoScrollViewPager;
import com.quanetia.android.local.common.views.DetailsTabLayout;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Details of one things-to-do activity, and the start of its booking. The details come from
 * LclTtdPreferenceManager (stored by LclDetailsHandler or LclListingHandler before this screen is
 * started); without them the screen closes.
 * Booking: "Book" does GET lcl_check_avail for the selected rate (LclAvailabilityHandler stores
 * the result and calls launchDetailsBottomSheet); the sheet picks the date (LclTddCalendarActivity,
 * which hands over to LclTtdTimePickActivity when the day has several slots) and the number of
 * guests, then POST lcl_ttd_itinerary, and LclItineraryHandler opens the review-and-pay screen.
 */
@HanselInclude
public class LclTtdDetailsActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Request code for the calendar; onActivityResult matches it to reopen the booking sheet with
     * the date the calendar stored.
     */
    private static final int REQUEST_DATE = 101;
    /**
     * Cap on adults plus children together: a plus button only increments while the sum is below
     * 10, so with 7 adults and 3 children neither plus button changes anything.
     */
    private static final int MAX_GUESTS = 10;

    @Bind(R.id.ordersParentLayout)
    LinearLayout ordersParentLayout;
    /**
     * Each of these order layouts wraps a whole section and is set to GONE when that section has
     * no data, so the section's label and contents disappear with it.
     */
    @Bind(R.id.ltdaAboutOrderLayout)
    LinearLayout ltdaAboutOrderLayout;
    @Bind(R.id.detailsTabOrderLayout)
    LinearLayout detailsTabOrderLayout;
    @Bind(R.id.bottomImageOrderLayout)
    LinearLayout bottomImageOrderLayout;
    @Bind(R.id.supplierOrderLayout)
    LinearLayout supplierOrderLayout;
    @Bind(R.id.addressOrderLayout)
    LinearLayout addressOrderLayout;
    @Bind(R.id.pickUpOrderLayout)
    LinearLayout pickUpOrderLayout;
    /**
     * Trust row with the booking count and hours; hidden together with trust_separator when there
     * is no positive booking count.
     */
    @Bind(R.id.trustLyt)
    LinearLayout trustLyt;
    @Bind(R.id.booking_no)
    TextView booking_no;
    @Bind(R.id.booking_hrs)
    TextView booking_hrs;
    /**
     * Opens the full about text, the same branch in onClick as tapping the about section.
     */
    @Bind(R.id.read_more)
    TextView read_more;
    @Bind(R.id.trust_separator)
    View trust_separator;
    @Bind(R.id.ltda_bread_crumb)
    CTTextView breadCrumb;
    @Bind(R.id.ltda_title)
    CTTextView titleText;
    @Bind(R.id.ltda_one_line_description_parent)
    LinearLayout oneLineDescriptionParent;
    @Bind(R.id.ltda_one_line_description)
    CTTextView oneLineDescription;
    @Bind(R.id.ltda_price_view)
    CTTextView priceView;
    /**
     * Image carousel; it auto-scrolls only when there is more than one image.
     */
    @Bind(R.id.ltda_image_view_pager)
    AutoScrollViewPager viewPager;
    /**
     * Coupon row; paintUI hides it on every paint.
     */
    @Bind(R.id.couponLyt)
    LinearLayout couponLyt;
    @Bind(R.id.tagTxt)
    TextView tagTxt;
    @Bind(R.id.dealTxt)
    TextView dealTxt;
    @Bind(R.id.ltda_address_parent)
    RelativeLayout addressParent;
    @Bind(R.id.ltda_address_descp)
    CTTextView addressDescp;
    @Bind(R.id.ltda_address_label)
    CTTextView addressLabel;
    @Bind(R.id.ltda_tab_shadow)
    View tabShadow;
    @Bind(R.id.ltda_details_tab_layout)
    DetailsTabLayout detailsTabLayout;
    @Bind(R.id.ltda_cmn_leg_holder)
    FrameLayout cmnLegHolder;
    @Bind(R.id.ltda_bottom_image_view)
    ImageView bottomImage;
    @Bind(R.id.ltda_supplier_parent)
    RelativeLayout supplierParent;
    @Bind(R.id.ltda_supplier_descp)
    CTTextView supplierDescp;
    @Bind(R.id.ltda_supplier_arrow_icon)
    LinearLayout supplierArrowIcon;
    @Bind(R.id.ltda_supplier_name)
    CTTextView supplierName;
    @Bind(R.id.ltda_supplier_verified)
    CTTextView supplierVerified;
    @Bind(R.id.ltda_about_parent)
    RelativeLayout aboutParent;
    @Bind(R.id.ltda_about_below_shadow)
    View aboutBelowShadow;
    @Bind(R.id.ltda_about_label)
    CTTextView aboutLabel;
    @Bind(R.id.ltda_about_descp)
    LinearLayout aboutDescp;
    /**
     * Wishlist toggle beside the book button, used when the wishlist placement is not "top";
     * tapping it does the same as the toolbar heart.
     */
    @Bind(R.id.wishLyt)
    LinearLayout wishLyt;
    @Bind(R.id.wishlist_text)
    TextView wishlist_text;
    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;
    /**
     * Holder of the heart and the single bookbutton, shown only when the placement is not "top".
     */
    @Bind(R.id.splitButton)
    LinearLayout splitButton;
    @Bind(R.id.heart)
    ImageView heart;
    @Bind(R.id.bookbutton)
    Button bookbutton;
    @Bind(R.id.ltda_pickup_parent)
    RelativeLayout pickupParent;
    @Bind(R.id.ltda_pickup_below_shadow)
    View pickupBelowShadow;
    @Bind(R.id.ltda_pickup_label)
    CTTextView pickupLabel;
    @Bind(R.id.ltda_pickup_descp)
    CTTextView pickupDescp;
    @Bind(R.id.ltda_back_button)
    ImageView backButton;
    @Bind(R.id.ltda_share_button)
    ImageView shareButton;
    /**
     * Book button used with the "top" placement; both of its halves start the same booking flow.
     */
    @Bind(R.id.ltda_btn_book)
    JoinedButton buttonBook;
    /**
     * Shown instead of the book buttons for a sold-out or unavailable rate, and set to the
     * sold-out text when the itinerary call reports an error case.
     */
    @Bind(R.id.ttd_sold_state)
    TextView ttdSoldState;
    @Bind(R.id.lyt_review)
    View reviewLayout;
    @Bind(R.id.lyt_rate)
    View rateLayout;
    @Bind(R.id.avg_rating)
    TextView avgRating;
    @Bind(R.id.avg_rating_bar)
    RatingBar avgRatingBar;
    @Bind(R.id.rating_count)
    TextView ratingCount;
    @Bind(R.id.lyt_review_parent)
    LinearLayout lytReviewParent;
    @Bind(R.id.review_name)
    TextView reviewerName;
    @Bind(R.id.review_star)
    RatingBar reviewerRating;
    @Bind(R.id.review_date)
    TextView reviewDate;
    @Bind(R.id.review_comment)
    TextView reviewComment;
    /**
     * Link to the full review list, shown only when there is more than one review.
     */
    @Bind(R.id.review_load_more)
    TextView reviewLoadMore;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;

    /**
     * Whole stored details response; besides the result it supplies the sid, currency code and
     * country code for the itinerary call.
     */
    private LclDetails details;
    /**
     * The result inside details; onCreate finishes early when it is missing, so it is set whenever
     * painting runs.
     */
    private LclDetailsResult results;
    /**
     * Wishlist key built from the city id and the result id; it stays empty when the result has no
     * address, and then the heart can neither be filled nor toggled.
     */
    private String callback = "";
    /**
     * Defaults to "top" and is replaced in onCreate by the stored placement before paintUI reads
     * it.
     */
    private String wishlistplacement = "top";
    /** Index of the rate (tab) the user is looking at; -1 before any. */
    private int ratePosition = -1;
    /**
     * Booking sheet, created on the first launchDetailsBottomSheet call, reused afterwards and
     * dismissed in onDestroy.
     */
    private CTBottomSheetDialog dialog;
    /**
     * Adults for individual pricing or units for unit pricing; starts at 1 and the minus button
     * never takes it below 1.
     */
    private int adultCount = 1;
    /**
     * Children; forced back to 0 whenever the selected rate does not allow children, so neither
     * the total nor the itinerary counts them.
     */
    private int childCount = 0;
    /**
     * Gates taps on the sheet's date row: onClick opens the calendar only while this is true.
     */
    private boolean dateLayoutEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ttd_details_act);
        ButterKnife.bind(this);
        // The details must already be stored when this screen starts; nothing is read from the
        // Intent.
        details = LclTtdPreferenceManager.instance().getTtdDetails();
        // With no stored details or no result the screen closes before any painting, so the
        // painters can use results without a null check.
        if (details == null || details.getDetails() == null) {
            finish();
            return;
        }
        results = details.getDetails();
        LclTtdPreferenceManager.instance().logActivityDetailsViewed();
        setSupportActionBar(toolbar);
        // Read before paintUI because updateBookState chooses which book buttons to show from this
        // placement.
        wishlistplacement = LclPrefManager.instance().getWishListPlacement();
        paintUI();
    }

    public void paintUI() {
        // Everything runs inside one try: an exception in any painter skips the remaining painters
        // and the listener wiring below, and is passed to the shared exception handler.
        try {
            LclListingAddress address = results.getAddress();
            if (address != null) {
                // The callback URL doubles as the wishlist key; without an address no key is made
                // and the shortlist heart stays inert.
                callback = LocalUtils.getCallbackUrl(self, Product.LOCAL_TTD.getName(), address.getCityId(), results.getId());
            }
            couponLyt.setVisibility(View.GONE);
            titleText.setText(results.getVariationName());
            // A single space, so the collapsing toolbar shows no title text over the images.
            collapsingToolbar.setTitle(" ");
            if (results.getCollections() != null && !results.getCollections().isEmpty()) {
                // The breadcrumb shows the name of the first collection only.
                breadCrumb.setText(results.getCollections().get(0).getName());
                breadCrumb.setVisibility(View.VISIBLE);
            } else {
                breadCrumb.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(results.getOneLineDescription())) {
                oneLineDescription.setText(results.getOneLineDescription());
                oneLineDescriptionParent.setVisibility(View.VISIBLE);
            } else {
                oneLineDescriptionParent.setVisibility(View.GONE);
            }
            // The header price is the result's minimum price, not the price of the selected rate.
            priceView.setText(CleartripUtils.getFareWithCurrencySymbol(this, results.getMinPrice()));

            // Order matters: paintRates sets ratePosition and the stored selected rate before
            // updateBookState reads them, and updateShortlistIcon runs after callback is set
            // above.
            paintImages();
            paintRates();
            paintAddress(address);
            paintSupplier();
            paintAbout();
            paintPickups();
            paintTrust();
            updateRatingAndReview();
            updateBookState();
            updateShortlistIcon();

            // Listeners are attached after all painting, so clicks reach onClick only once the
            // views hold their data.
            backButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            ltda_shortlist_button.setOnClickListener(this);
            wishLyt.setOnClickListener(this);
            bookbutton.setOnClickListener(this);
            reviewLoadMore.setOnClickListener(this);
            read_more.setOnClickListener(this);
            // Either half of the joined button starts the same availability check.
            buttonBook.setOnJoinedButtonClickListener(new JoinedButton.OnJoinedButtonClickListener() {
                @Override
                public void onLeftClick(View v) {
                    onBookClicked();
                }

                @Override
                public void onRightClick(View v) {
                    onBookClicked();
                }
            });
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void paintImages() {
        final ArrayList<LclImage> images = results.getImages();
        // With no images both the carousel and the bottom image are hidden and get no click
        // listener.
        if (images == null || images.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            bottomImageOrderLayout.setVisibility(View.GONE);
            return;
        }
        DetailsImagePagerAdapter adapter = new DetailsImagePagerAdapter(this, images);
        // With one image the pager stays still; with two or more it loops endlessly and scrolls on
        // its own, at factor 1 for both auto and swipe scrolling.
        if (images.size() > 1) {
            adapter.setInfiniteLoop(true);
            viewPager.setCycle(true);
            viewPager.setAutoScrollDurationFactor(1);
            viewPager.setSwipeScrollDurationFactor(1);
            viewPager.startAutoScroll();
        }
        viewPager.setAdapter(adapter);
        // Both the carousel and the bottom image open the full-screen gallery through onClick.
        viewPager.setOnClickListener(this);
        bottomImage.setOnClickListener(this);
    }

    /**
     * One tab per rate; the holder below shows the selected rate's details.
     */
    private void paintRates() {
        ArrayList<LclDetailsRates> rates = results.getRates();
        // Without rates the tab section is hidden and ratePosition stays -1; getSelectedRate then
        // returns null, so updateBookState shows the sold state.
        if (rates == null || rates.isEmpty()) {
            detailsTabOrderLayout.setVisibility(View.GONE);
            return;
        }
        // The first rate is selected and stored up front, so booking works before any tab is
        // tapped.
        ratePosition = 0;
        LclTtdPreferenceManager.instance().setTtdSelectedRates(rates.get(0));
        // setUpWith fills cmnLegHolder with the rates and returns whether tabs should show; that
        // result drives both the tab strip and its shadow.
        boolean tabs = detailsTabLayout.setUpWith(rates, cmnLegHolder, this);
        detailsTabLayout.setVisibility(tabs ? View.VISIBLE : View.GONE);
        tabShadow.setVisibility(tabs ? View.VISIBLE : View.GONE);
        detailsTabLayout.setTabChangeListener(new DetailsTabLayout.TabChangeListener() {
            @Override
            public void onTabSelected(int index) {
                selectRate(index);
            }
        });
    }

    private void selectRate(int position) {
        ArrayList<LclDetailsRates> rates = results.getRates();
        // Ignores a null list, an out-of-range index and the index already selected, so tapping
        // the current tab keeps the picked date and slot.
        if (rates == null || position < 0 || position >= rates.size() || position == ratePosition) return;
        ratePosition = position;
        LclTtdPreferenceManager.instance().setTtdSelectedRates(rates.get(position));
        // Availability is kept per rate; the picked date and slot belong to the previous rate.
        LclTtdPreferenceManager.instance().setTtdSelectedDate(null);
        LclTtdPreferenceManager.instance().setTtdSelectedTime(null);
        // The new rate may be sold out or unavailable, so the book buttons are worked out again.
        updateBookState();
    }

    private void paintAddress(LclListingAddress address) {
        // The section needs a locality; the city is optional and appended after a comma, so
        // locality "Old Town" with city "Pune" reads "Old Town, Pune", and an empty city gives
        // just "Old Town".
        if (address == null || TextUtils.isEmpty(address.getLocalityName())) {
            addressOrderLayout.setVisibility(View.GONE);
            return;
        }
        addressLabel.setText(getString(R.string.where));
        addressDescp.setText(address.getLocalityName() + (TextUtils.isEmpty(address.getCity()) ? "" : ", " + address.getCity()));
        addressParent.setOnClickListener(this);
    }

    private void paintSupplier() {
        if (results.getSupplierDetails() == null || TextUtils.isEmpty(results.getSupplierDetails().getName())) {
            supplierOrderLayout.setVisibility(View.GONE);
            return;
        }
        supplierName.setText(results.getSupplierDetails().getName());
        supplierDescp.setText(results.getSupplierDetails().getDescription());
        // The verified badge follows the supplier's verified flag.
        supplierVerified.setVisibility(results.getSupplierDetails().isVerified() ? View.VISIBLE : View.GONE);
        supplierParent.setOnClickListener(this);
    }

    private void paintAbout() {
        if (TextUtils.isEmpty(results.getAbout())) {
            ltdaAboutOrderLayout.setVisibility(View.GONE);
            return;
        }
        aboutLabel.setText(getString(R.string.about));
        // The holder shows the start of the text; the whole of it opens on tap.
        aboutDescp.removeAllViews();
        TextView about = new TextView(this);
        about.setText(results.getAbout());
        // At most four lines, ending in an ellipsis when the text runs longer.
        about.setMaxLines(4);
        about.setEllipsize(TextUtils.TruncateAt.END);
        aboutDescp.addView(about);
        aboutParent.setOnClickListener(this);
    }

    private void paintPickups() {
        ArrayList<String> pickups = results.getPickups();
        if (pickups == null || pickups.isEmpty()) {
            pickUpOrderLayout.setVisibility(View.GONE);
            return;
        }
        pickupLabel.setText(getString(R.string.lcl_pickup_points));
        // Pick-ups are joined with a comma and a space, so ["Gate A", "Hotel B"] shows "Gate A,
        // Hotel B".
        pickupDescp.setText(TextUtils.join(", ", pickups));
        pickupParent.setOnClickListener(this);
    }

    private void paintTrust() {
        LclDetailsResult.TrustMarker trustMarker = results.getTrust_marker();
        // No trust marker, or a booking count of zero or less, hides the row and its separator.
        if (trustMarker == null || trustMarker.getBnum() <= 0) {
            trustLyt.setVisibility(View.GONE);
            trust_separator.setVisibility(View.GONE);
            return;
        }
        // Quantity strings pick the plural form from the count itself, so a count of 1 and a count
        // of 12 can use different wording; the hours go through the same call with the hours
        // value, which has no check of its own.
        booking_no.setText(getResources().getQuantityString(R.plurals.lcl_trust_bookings, trustMarker.getBnum(), trustMarker.getBnum()));
        booking_hrs.setText(getResources().getQuantityString(R.plurals.lcl_trust_hours, trustMarker.getBhr(), trustMarker.getBhr()));
    }

    /**
     * Average rating and the first review; hidden when there is no positive rating.
     */
    private void updateRatingAndReview() {
        try {
            LclRatingModel ratings = results.getRatings();
            // A missing rating, or an average of zero or less, hides the rating, the review and
            // their parent.
            if (ratings == null || ratings.getAvg_rating() <= 0) {
                rateLayout.setVisibility(View.GONE);
                reviewLayout.setVisibility(View.GONE);
                lytReviewParent.setVisibility(View.GONE);
                return;
            }
            rateLayout.setVisibility(View.VISIBLE);
            // Locale.ENGLISH keeps the decimal point a dot on any device, and %.1f keeps one
            // decimal, so an average of 4 shows "4.0".
            avgRating.setText(String.format(Locale.ENGLISH, "%.1f", ratings.getAvg_rating()));
            avgRatingBar.setRating(ratings.getAvg_rating());
            ratingCount.setText(getResources().getQuantityString(R.plurals.lcl_rating_count, ratings.getRatings_count(), ratings.getRatings_count()));
            LocalReviewModel review = ratings.getComment();
            // Without a featured comment the average rating still shows; only the review block is
            // hidden.
            if (review == null) {
                reviewLayout.setVisibility(View.GONE);
                return;
            }
            reviewLayout.setVisibility(View.VISIBLE);
            reviewerName.setText(review.getUsername());
            reviewerRating.setRating(review.getRating());
            reviewDate.setText(review.getDate());
            reviewComment.setText(review.getComment());
            // The featured review is one of the total, so the link counts the rest: a
            // reviews_count of 5 reads "Read 4 other reviews", and a count of 1 or less hides the
            // link.
            reviewLoadMore.setText("Read " + (ratings.getReviews_count() - 1) + " other reviews");
            reviewLoadMore.setVisibility(ratings.getReviews_count() > 1 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * A sold-out or unavailable rate shows the sold state instead of the book buttons.
     */
    private void updateBookState() {
        LclDetailsRates rate = getSelectedRate();
        // Having no rate at all counts as sold out too.
        boolean soldOut = rate == null || rate.isSoldOut() || rate.isUnavailable();
        ttdSoldState.setVisibility(soldOut ? View.VISIBLE : View.GONE);
        if (soldOut) {
            // Unavailable wins over sold out when a rate has both flags; a null rate shows the
            // sold-out text.
            ttdSoldState.setText(rate != null && rate.isUnavailable() ? getString(R.string.lcl_unavailable) : getString(R.string.lcl_sold_out));
            bookbutton.setVisibility(View.GONE);
            splitButton.setVisibility(View.GONE);
            buttonBook.setVisibility(View.GONE);
            return;
        }
        // "top": the heart sits in the toolbar and the single book button is shown; otherwise the
        // heart sits beside the book button.
        if ("top".equalsIgnoreCase(wishlistplacement)) {
            ltda_shortlist_button.setVisibility(View.VISIBLE);
            buttonBook.setVisibility(View.VISIBLE);
            splitButton.setVisibility(View.GONE);
        } else {
            ltda_shortlist_button.setVisibility(View.GONE);
            buttonBook.setVisibility(View.GONE);
            splitButton.setVisibility(View.VISIBLE);
            bookbutton.setVisibility(View.VISIBLE);
        }
    }

    private LclDetailsRates getSelectedRate() {
        // Falls back to the first rate when ratePosition is -1 or past the end, so a position of 3
        // with 2 rates returns rate 0; returns null only when there are no rates.
        ArrayList<LclDetailsRates> rates = results.getRates();
        if (rates == null || rates.isEmpty()) return null;
        return rates.get(ratePosition < 0 || ratePosition >= rates.size() ? 0 : ratePosition);
    }

    private void updateShortlistIcon() {
        // An empty callback always counts as not added.
        boolean added = !TextUtils.isEmpty(callback) && WishListUtil.isAdded(callback);
        // Both hearts and the label are set together, so the state reads the same whichever
        // placement is visible.
        ltda_shortlist_button.setImageResource(added ? R.drawable.shortlist_heart_filled : R.drawable.shortlist_heart_empty);
        heart.setImageResource(added ? R.drawable.heart_filled_red : R.drawable.heart_unfilled_gray);
        wishlist_text.setText(added ? getString(R.string.lcl_added_to_wishlist) : getString(R.string.lcl_add_to_wishlist));
    }

    private void toggleShortlist() {
        // Without a callback key there is nothing to store or look up, so taps do nothing.
        if (TextUtils.isEmpty(callback)) return;
        // Membership is checked by the callback key; removal uses the same key, while adding
        // builds a fresh model that carries it.
        if (WishListUtil.isAdded(callback)) {
            WishListUtil.removeWishListModel(callback);
        } else {
            WishListUtil.addWishListModel(createWishListModel());
        }
        updateShortlistIcon();
    }

    private WishListModel createWishListModel() {
        // Snapshot of the result for the wishlist: the title, the first collection as an "@name"
        // subtitle, the first image, the minimum price and the preferred currency.
        WishListModel wishListModel = new WishListModel();
        wishListModel.setTitle(results.getVariationName());
        if (results.getCollections() != null && !results.getCollections().isEmpty()) {
            wishListModel.setSubtitle("@" + results.getCollections().get(0).getName());
        }
        // Falls back to an empty address, so the model never carries a null address.
        wishListModel.setAddress(results.getAddress() != null ? results.getAddress() : new LclListingAddress());
        if (results.getImages() != null && !results.getImages().isEmpty()) {
            wishListModel.setImage(results.getImages().get(0).getImageUrl());
        }
        wishListModel.setProduct(Product.LOCAL_TTD.getName());
        wishListModel.setPrice(results.getMinPrice());
        wishListModel.setCurrency(PreferencesManager.instance().getCurrencyPreference());
        // The same key that isAdded and removeWishListModel later look up.
        wishListModel.setCallback(callback);
        return wishListModel;
    }

    private void onBookClicked() {
        LclDetailsRates rate = getSelectedRate();
        // No rate means nothing to book; in that case updateBookState is already showing the sold
        // state.
        if (rate == null) return;
        makeAvailabilityCall(rate);
    }

    /**
     * GET lcl_check_avail for the selected rate, unless availability is already stored.
     */
    private void makeAvailabilityCall(LclDetailsRates rate) {
        // Stored availability is reused: the sheet opens straight away without a network call.
        if (LclTtdPreferenceManager.instance().getTtdAvailability() != null) {
            launchDetailsBottomSheet(true);
            return;
        }
        CleartripUtils.showProgressDialog(self, getResources().getString(R.string.progress_bar_check_availability));
        HashMap<String, String> params = new HashMap<>();
        // The activity id, rate id and variant id identify the rate; LocalUtils adds the country
        // and currency parameters.
        params.put("activity-id", results.getActivityId());
        params.put("rate-id", rate.getRateID());
        params.put("variant-id", results.getId());
        params.putAll(LocalUtils.getCountryCurrencyMap());
        // The handler gets the rate id and true; per the class notes it stores the result and
        // calls launchDetailsBottomSheet.
        new CleartripAsyncHttpClient().get(self, "lcl_check_avail", params, new LclAvailabilityHandler(self, rate.getRateID(), true));
    }

    /**
     * Called by LclAvailabilityHandler after an availability call (and after the date picker):
     * shows the booking sheet with the picked date/time and guest counts.
     */
    public void launchDetailsBottomSheet(boolean showSheet) {
        try {
            // The sheet view is inflated and its six click targets bound only once; later calls
            // reuse it.
            if (dialog == null) {
                dialog = new CTBottomSheetDialog(this);
                View view = LayoutInflater.from(this).inflate(R.layout.lcl_ttd_details_bottom_sheet_lyt, null);
                dialog.setContentView(view);
                view.findViewById(R.id.ttd_bs_date_lyt).setOnClickListener(this);
                view.findViewById(R.id.ttd_bs_adult_minus).setOnClickListener(this);
                view.findViewById(R.id.ttd_bs_adult_plus).setOnClickListener(this);
                view.findViewById(R.id.ttd_bs_child_minus).setOnClickListener(this);
                view.findViewById(R.id.ttd_bs_child_plus).setOnClickListener(this);
                view.findViewById(R.id.ttd_bs_continue).setOnClickListener(this);
            }
            // Refreshed on every call, so a date or slot picked since the sheet last opened is
            // shown.
            updateBottomSheet();
            // With showSheet false the sheet is still built and refreshed but not shown.
            if (showSheet && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Re-enables the date row after a repeat availability call.
     */
    public void enableDateLayout() {
        // Unlike updateBottomSheet, which sets only the enabled state, this also restores full
        // alpha on the date row.
        dateLayoutEnabled = true;
        // Before the sheet exists only the flag changes; updateBottomSheet applies it once the
        // sheet is built.
        if (dialog != null) {
            View dateLyt = dialog.findViewById(R.id.ttd_bs_date_lyt);
            if (dateLyt != null) {
                dateLyt.setEnabled(true);
                dateLyt.setAlpha(1f);
            }
        }
    }

    private void updateBottomSheet() {
        // There is nothing to refresh before the sheet exists.
        if (dialog == null) return;
        LclDetailsRates rate = getSelectedRate();
        // The sheet prices from the rate's best price as chosen by LclCmnUtils.getBestPrice; no
        // rate or no price gives a total of 0.
        LclDetailsPriceUnit price = rate == null ? null : LclCmnUtils.getBestPrice(rate.getPrices());
        // Unit pricing relabels the first counter as units and hides the children row.
        boolean unitPricing = rate != null && rate.isUnitType();
        // Children are offered only for individual pricing with a child price above 0.
        boolean childAllowed = !unitPricing && price != null && price.getChildPrice() > 0;

        ((TextView) dialog.findViewById(R.id.ttd_bs_rate_name)).setText(rate == null ? "" : rate.getName());
        Date date = LclTtdPreferenceManager.instance().getTtdSelectedDate();
        String time = LclTtdPreferenceManager.instance().getTtdSelectedTime();
        ((TextView) dialog.findViewById(R.id.ttd_bs_date_txt)).setText(date == null ? getString(R.string.lcl_pick_a_date)
                : new SimpleDateFormat("EEE, d MMM", Locale.ENGLISH).format(date));
        TextView timeTxt = (TextView) dialog.findViewById(R.id.ttd_bs_time_txt);
        timeTxt.setText(TextUtils.isEmpty(time) ? "" : time);
        // The slot line appears only when a time has been stored.
        timeTxt.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        View dateLyt = dialog.findViewById(R.id.ttd_bs_date_lyt);
        dateLyt.setEnabled(dateLayoutEnabled);

        ((TextView) dialog.findViewById(R.id.ttd_bs_adult_label)).setText(unitPricing ? getString(R.string.lcl_units) : getString(R.string.lcl_adults));
        ((TextView) dialog.findViewById(R.id.ttd_bs_adult_count)).setText(String.valueOf(adultCount));
        dialog.findViewById(R.id.ttd_bs_child_lyt).setVisibility(childAllowed ? View.VISIBLE : View.GONE);
        // Resetting here keeps a child count chosen for an earlier rate out of the total and the
        // itinerary.
        if (!childAllowed) childCount = 0;
        ((TextView) dialog.findViewById(R.id.ttd_bs_child_count)).setText(String.valueOf(childCount));

        double total = 0;
        if (price != null) {
            // Unit pricing multiplies the unit price by the count, so 800 for 3 units gives 2400;
            // individual pricing adds both parts, so 500 for 2 adults plus 300 for 1 child gives
            // 1300.
            total = unitPricing ? price.getUnitPrice() * adultCount
                    : price.getAdultPrice() * adultCount + price.getChildPrice() * childCount;
        }
        ((TextView) dialog.findViewById(R.id.ttd_bs_total_price)).setText(CleartripUtils.getFareWithCurrencySymbol(this, total));
        // Continue stays disabled until a date is stored, so a call from the sheet always carries
        // a date.
        dialog.findViewById(R.id.ttd_bs_continue).setEnabled(date != null);
    }

    private void openDatePicker() {
        Intent intent = new Intent(this, LclTddCalendarActivity.class);
        // The calendar opens on the stored date, or on today when none is stored.
        Calendar calendar = Calendar.getInstance();
        Date selected = LclTtdPreferenceManager.instance().getTtdSelectedDate();
        if (selected != null) calendar.setTime(selected);
        intent.putExtra("Date", calendar.get(Calendar.DAY_OF_MONTH));
        // The month comes from Calendar.MONTH, which is zero-based, so January is sent as 0.
        intent.putExtra("Month", calendar.get(Calendar.MONTH));
        intent.putExtra("Year", calendar.get(Calendar.YEAR));
        // The result arrives in onActivityResult under REQUEST_DATE.
        startActivityForResult(intent, REQUEST_DATE);
        overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither resultCode nor data is checked, so any return from the calendar, including
        // backing out, reopens the sheet with whatever is stored.
        if (requestCode == REQUEST_DATE) {
            // The calendar (and the time picker) store their picks in LclTtdPreferenceManager.
            launchDetailsBottomSheet(true);
        }
    }

    /**
     * POST lcl_ttd_itinerary for the selected rate, date, slot and guests.
     */
    private void makeItineraryApiCall() {
        // Connectivity is checked first, so no progress dialog appears when offline.
        if (!CleartripUtils.CheckInternetConnection(this)) {
            CleartripUtils.showToast(this, getString(R.string.lcl_no_internet));
            return;
        }
        LclDetailsRates rate = getSelectedRate();
        Date date = LclTtdPreferenceManager.instance().getTtdSelectedDate();
        // A missing rate or date returns before the progress dialog opens.
        if (rate == null || date == null) return;
        CleartripUtils.showProgressDialog(self, getResources().getString(R.string.progress_bar_itinerary));
        // hide rather than dismiss keeps the sheet and its views for a later show.
        if (dialog != null && dialog.isShowing()) dialog.hide();

        final HashMap<String, String> params = new HashMap<>();
        params.put("variant-id", results.getId());
        params.put("activity-id", results.getActivityId());
        params.put("rate-id", rate.getRateID());
        // Unit pricing sends the counter as units; individual pricing sends adults, and sends
        // children only when there is at least one.
        if (rate.isUnitType()) {
            params.put("pricing", "UNIT");
            params.put("units", String.valueOf(adultCount));
        } else {
            params.put("pricing", "INDIVIDUAL");
            params.put("adults", String.valueOf(adultCount));
            if (childCount > 0) params.put("children", String.valueOf(childCount));
        }
        params.put("mobileApp", "true");
        // The date goes as year-month-day with dashes, independent of the device locale.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date));
        String time = LclTtdPreferenceManager.instance().getTtdSelectedTime();
        // The slot is sent only when one was picked.
        if (!TextUtils.isEmpty(time)) params.put("time-slot", time);
        // Session id, currency code and country code come from the stored details, not from the
        // result.
        params.put("sid", details.getSid());
        params.put("scr", details.getCurrencyCode());
        params.put("sct", details.getCountryCode());

        LclPrefManager lclPref = LclPrefManager.instance();
        // The locality falls back to an empty string, never null.
        lclPref.setItineraryLocality(results.getAddress() != null && !TextUtils.isEmpty(results.getAddress().getLocalityName())
                ? results.getAddress().getLocalityName() : "");
        // The counts are stored in LclPrefManager to match the pricing: the group count for unit
        // pricing, the adult and child counts otherwise.
        if (rate.isUnitType()) {
            lclPref.setItineraryGroupCount(adultCount);
        } else {
            lclPref.setItineraryAdultCount(adultCount);
            lclPref.setItineraryChildCount(childCount);
        }

        new CleartripAsyncHttpClient().post(this, "lcl_ttd_itinerary", params,
                new LclItineraryHandler(this, Product.LOCAL_TTD, new IResponseListener() {
                    @Override
                    public void successListener(String responseData) {
                        // Success only logs the booking event here.
                        LclTtdPreferenceManager.instance().logActivityBooked();
                    }

                    @Override
                    public void failureListener(int statusCode, String errorResponse) {
                        // Only status codes above 200 are logged, with the city, the activity name
                        // and every request parameter.
                        if (statusCode > 200) {
                            CleartripUtils.apiFailuresLogs(LclPrefManager.instance().getCity().getCity() + " : "
                                    + results.getVariationName() + "\n : lcl_ttd_itinerary : " + params.toString());
                        }
                    }

                    @Override
                    public void errorCaseListener(String errorMessage) {
                        // An error case shows the sold-out label.
                        ttdSoldState.setVisibility(View.VISIBLE);
                        ttdSoldState.setText(getString(R.string.lcl_sold_out));
                    }

                    @Override
                    public void retryListener() {
                        // A retry reruns the whole method, so it checks connectivity again and
                        // reads the current rate, date and counts afresh.
                        makeItineraryApiCall();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One dispatcher for the screen's views and the sheet's buttons, chosen by view id.
        int id = v.getId();
        if (id == R.id.ltda_back_button) {
            onBackPressed();
        } else if (id == R.id.ltda_share_button) {
            LclCmnUtils.shareActivity(this, Product.LOCAL_TTD.getName(), results.getVariationName(), false);
        } else if (id == R.id.ltda_shortlist_button || id == R.id.wishLyt) {
            toggleShortlist();
        } else if (id == R.id.bookbutton) {
            onBookClicked();
        } else if (id == R.id.ltda_image_view_pager || id == R.id.ltda_bottom_image_view) {
            // The gallery gets the image URLs in their listing order.
            if (results.getImages() != null) {
                ArrayList<String> images = new ArrayList<>();
                for (LclImage img : results.getImages()) images.add(img.getImageUrl());
                intent = new Intent(this, LclFullScreenImageActivity.class);
                intent.putExtra(LclFullScreenImageActivity.INTENT_IMAGE_URLS, images);
                intent.putExtra(LclFullScreenImageActivity.INTENT_POSITION, 1);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (id == R.id.ltda_address_parent) {
            LclListingAddress address = results.getAddress();
            if (address != null) {
                intent = new Intent(this, LclMapActivity.class);
                intent.putExtra("name", results.getVariationName());
                intent.putExtra("address", address.getLocalityName());
                // Both the address and the locality extras carry the locality name.
                intent.putExtra("locality", address.getLocalityName());
                intent.putExtra("lat", address.getLatitude());
                intent.putExtra("lng", address.getLongitude());
                intent.putExtra("product", Product.LOCAL_TTD);
                // psv passes ratePosition as text, which is "-1" when there are no rates.
                intent.putExtra("psv", String.valueOf(ratePosition));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
            }
        } else if (id == R.id.ltda_supplier_parent) {
            intent = new Intent(this, LclSupplierDetailsActivity.class);
            intent.putExtra("psv", String.valueOf(ratePosition));
            intent.putExtra("Product", Product.LOCAL_TTD);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
        } else if (id == R.id.ltda_about_parent || id == R.id.read_more) {
            // Logs the view before opening the full text; the about section and read_more share
            // this branch.
            LclTtdPreferenceManager.instance().logAboutAndHighlightsViewed();
            intent = new Intent(this, LclCmnSingleTextViewActivity.class);
            intent.putExtra("product", Product.LOCAL_TTD);
            intent.putExtra("header", getString(R.string.why_this_experience));
            intent.putExtra("textHeader", getString(R.string.about));
            intent.putExtra("text", results.getAbout());
            intent.putExtra("psv", String.valueOf(ratePosition));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
        } else if (id == R.id.ltda_pickup_parent) {
            // The pick-up list reads the pick-ups of the stored details itself.
            startActivity(new Intent(this, LclCmnPickUpLocationsActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
        } else if (id == R.id.review_load_more) {
            intent = new Intent(this, LclReviewListActivity.class);
            intent.putExtra("Product", Product.LOCAL_TTD);
            intent.putExtra("activity_id", results.getActivityId());
            startActivity(intent);
        } else if (id == R.id.ttd_bs_date_lyt) {
            // The date row opens the calendar only while dateLayoutEnabled is true.
            if (dateLayoutEnabled) openDatePicker();
        } else if (id == R.id.ttd_bs_adult_minus) {
            // Adults never go below 1; the sheet is refreshed even when the count did not change.
            if (adultCount > 1) adultCount--;
            updateBottomSheet();
        } else if (id == R.id.ttd_bs_adult_plus) {
            // Both plus buttons share one cap on the sum, so adding an adult can be blocked by
            // children already chosen.
            if (adultCount + childCount < MAX_GUESTS) adultCount++;
            updateBottomSheet();
        } else if (id == R.id.ttd_bs_child_minus) {
            // Children never go below 0.
            if (childCount > 0) childCount--;
            updateBottomSheet();
        } else if (id == R.id.ttd_bs_child_plus) {
            if (adultCount + childCount < MAX_GUESTS) childCount++;
            updateBottomSheet();
        } else if (id == R.id.ttd_bs_continue) {
            makeItineraryApiCall();
        } else if (id == R.id.ltda_price_parent) {
            // The rate legs of the tab holder: prices and timings open on the selected rate.
            intent = new Intent(this, LclPriceDetailsActivity.class);
            intent.putExtra("Product", Product.LOCAL_TTD);
            // Math.max turns a ratePosition of -1 into tab 0.
            intent.putExtra(LclPriceDetailsActivity.INTENT_DEFAULT_TAB, Math.max(ratePosition, 0));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
        } else if (id == R.id.ltda_time_parent) {
            intent = new Intent(this, LclCmnWhenDetailsActivity.class);
            intent.putExtra("Product", Product.LOCAL_TTD);
            intent.putExtra(LclCmnWhenDetailsActivity.INTENT_DEFAULT_TAB, Math.max(ratePosition, 0));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the sheet before the activity goes away keeps its window from outliving the
        // activity.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Local TTD Details";
    }
}
