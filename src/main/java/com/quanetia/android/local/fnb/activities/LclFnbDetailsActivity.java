/*
 * Shows a food-and-beverage listing stored in LclFnbPreferenceManager and runs its booking flow.
 * onCreate paints the detail sections, orders them by a remote config string, saves a recent
 * search and logs the view events. A book click either fetches availability for a single outlet or
 * opens a bottom sheet. In the sheet the user picks an outlet (through LclFnbLocationActivity and
 * onActivityResult), a date, a time slot and the guests, and its book button validates them and
 * posts the itinerary. The sheet's views exist only after launchDetailsBottomSheet(true), and the
 * choice is kept in shared fields such as location, selectedDate, selectedTime, dateId, timeId,
 * min and max.
 */
package com.quanetia.android.local.fnb.activities;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.adapters.DetailsImagePagerAdapter;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.views.AutoScrollViewPager;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;
import butterknife.ButterKnife;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.recentsearch.RecentSearchDataSource;
import com.quanetia.android.utils.CleartripAppSeeLocal;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.localytics.android.Localytics;
import android.support.v4.util.ArrayMap;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.analytics.AnalyticsLogger;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.model.details.LclDetailsSupplierDetails;
import com.quanetia.android.local.common.model.listing.LclImage;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.crashlytics.android.Crashlytics;
import android.support.v7.widget.LinearLayoutManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.quanetia.android.local.common.ActivityAvailabilityStatus;
import com.quanetia.android.local.common.handlers.LclAvailabilityHandler;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.events.adapter.LclEventTimeAdapter;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import java.util.LinkedHashMap;
import com.quanetia.android.local.common.model.details.LclDetailsUnitType;
import android.content.Intent;
import android.util.TypedValue;
import com.quanetia.android.local.fnb.adapters.LclFnbDateAdapter;
import com.quanetia.android.local.fnb.model.LclFnbSearchCriteria;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import java.util.Map;
import com.quanetia.android.local.common.model.MerchandisingModal;
import java.util.Iterator;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.common.activities.LclReviewListActivity;
import com.quanetia.android.local.common.LclCmnSingleTextViewActivity;
import com.quanetia.android.local.common.LclCmnWhenDetailsActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclMapListActivity;
import com.quanetia.android.local.common.LclPriceDetailsActivity;
import com.quanetia.android.local.common.LclSupplierDetailsActivity;
import com.quanetia.android.local.common.model.LclAddress;
import android.view.MenuItem;
import com.quanetia.android.common.views.ExpandableTextView;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.handlers.LclItineraryHandler;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.utils.date.DateUtils;
/**
 * Activity that shows the details of a local food and beverage listing.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener,  View.OnClickListener {

    /**
     * Header image pager. paintUI gives it a DetailsImagePagerAdapter and turns on cyclic
     * auto-scroll only when the listing has two or more images.
     */
    @Bind(R.id.ltda_image_view_pager)
    AutoScrollViewPager viewPager;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Trust marker row. onCreate shows it, together with trust_separator, only when the marker
     * exists and both its booking count and its hour count are non-zero.
     */
    @Bind(R.id.trustLyt)
    LinearLayout trustLyt;
    @Bind(R.id.trust_separator)
    View trust_separator;
    @Bind(R.id.dealTxt)
    TextView dealTxt;
    /**
     * Merchandising banner. paintUI hides it first, then showMerchandisingBanner shows it again
     * when the first merchandising entry has text.
     */
    @Bind(R.id.couponLyt)
    LinearLayout couponLyt;

    /**
     * Listing title. paintUI hides it when the variation name is null, and onOffsetChanged copies
     * the same name into the collapsed toolbar.
     */
    @Bind(R.id.ltda_title)
    CTTextView titleText;
    /**
     * Breadcrumb line that paintUI builds from a collection name and the first cuisine; it is
     * hidden when both are missing.
     */
    @Bind(R.id.ltda_bread_crumb)
    CTTextView breadCrumb;
    /**
     * Minimum listing price with its currency symbol, written by paintUI from
     * results.getMinPrice().
     */
    @Bind(R.id.ltda_price_view)
    CTTextView priceView;

    /**
     * Parent of the one-line description; paintUI hides it when the description is null.
     */
    @Bind(R.id.ltda_one_line_description_parent)
    LinearLayout oneLineDescriptionParent;

    /**
     * About section. aboutDescp receives either up to two highlight rows or one two-line row of
     * the about text, and a click on the parent opens the full text screen.
     */
    @Bind(R.id.ltda_about_parent)
    RelativeLayout aboutParent;
    @Bind(R.id.ltda_about_label)
    CTTextView aboutLabel;
    @Bind(R.id.ltda_about_descp)
    LinearLayout aboutDescp;

    /**
     * Where section. The label holds the "where" string plus the supplier name, and the
     * description holds either the single address or a summary of the outlet localities.
     */
    @Bind(R.id.ltda_address_parent)
    RelativeLayout addressParent;
    @Bind(R.id.ltda_address_label)
    CTTextView addressLabel;
    @Bind(R.id.ltda_address_descp)
    CTTextView addressDescp;
    @Bind(R.id.ltda_address_divider)
    View addressDivider;

    /**
     * Supplier section. The arrow and the click to LclSupplierDetailsActivity are enabled only
     * when the supplier has a description.
     */
    @Bind(R.id.ltda_supplier_parent)
    RelativeLayout supplierParent;
    @Bind(R.id.ltda_supplier_descp)
    CTTextView supplierDescp;
    @Bind(R.id.ltda_supplier_arrow_icon)
    LinearLayout supplierArrowIcon;

    /**
     * Extra image below the sections: the second listing image when there are several, else the
     * first. Tapping it opens the full-screen gallery.
     */
    @Bind(R.id.ltda_bottom_image_view)
    ImageView bottomImage;
    /**
     * Joined book button: its right half books and its left half toggles the wishlist. It is
     * visible when the wishlist placement is "top" or the shortlist feature is off.
     */
    @Bind(R.id.ltda_btn_book)
    JoinedButton buttonBook;

    /**
     * Set once in onCreate; on small-density devices it gives the wishlist label 10 sp instead of
     * 12 sp.
     */
    private boolean isSmallDensity;
    /**
     * Wishlist placement read from LclPrefManager when the shortlist feature is on. Any value
     * other than "top", including this default, sends wishlist updates to the bottom wishLyt views
     * instead of the header heart.
     */
    private String wishlistplacement = "";

    /**
     * details is the stored listing wrapper and results is its inner result. Both are reloaded
     * from LclFnbPreferenceManager in onCreate and in
     * isStoreDataAndPreferenceManagerDataConsistent, and most methods here assume results is set.
     */
    LclDetailsResult results;
    LclDetails details;

    @Bind(R.id.ltda_one_line_description)
    CTTextView oneLineDescription;
    /**
     * Header buttons. Back logs a finished page view and then finishes, share starts the share
     * flow, and the shortlist heart toggles the wishlist, all through onClick.
     */
    @Bind(R.id.ltda_back_button)
    ImageView backButton;
    @Bind(R.id.ltda_share_button)
    ImageView shareButton;
    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;

    private DetailsImagePagerAdapter mDetailsImagePagerAdapter;

    /**
     * Heart and label of the bottom wishlist button. paintUI and updateShortlist always change the
     * heart image, the text and the wishLyt padding together.
     */
    @Bind(R.id.heart)
    ImageView heart;
    @Bind(R.id.tagTxt)
    TextView tagTxt;

    /**
     * Trust marker texts, e.g. "1 booking" and "24 hours"; the singular noun is used only for a
     * count of exactly 1.
     */
    @Bind(R.id.booking_no)
    TextView booking_no;
    @Bind(R.id.booking_hrs)
    TextView booking_hrs;

    /**
     * Bottom wishlist button; its clicks go through onClick's wishLyt case to updateShortlist.
     */
    @Bind(R.id.wishLyt)
    LinearLayout wishLyt;

    @Bind(R.id.wishlist_text)
    TextView wishlist_text;

    /**
     * Container of the reorderable sections. findOrderAndInitialLayoutFromFireBase removes its
     * children and adds back the seven order layouts below in the configured order.
     */
    @Bind(R.id.ordersParentLayout)
    LinearLayout ordersParentLayout;
    @Bind(R.id.ltdaAboutOrderLayout)
    LinearLayout ltdaAboutOrderLayout;
    @Bind(R.id.ltdaAddressOrderLayout)
    LinearLayout ltdaAddressOrderLayout;
    @Bind(R.id.ltdaBottomImageOrderLayout)
    LinearLayout ltdaBottomImageOrderLayout;
    @Bind(R.id.ltdaInclusionOrderLayout)
    LinearLayout ltdaInclusionOrderLayout;
    @Bind(R.id.ltdaPriceOrderLayout)
    LinearLayout ltdaPriceOrderLayout;
    @Bind(R.id.ltdaTimeOrderLayout)
    LinearLayout ltdaTimeOrderLayout;
    @Bind(R.id.ltdaWhyOrderLayout)
    LinearLayout ltdaWhyOrderLayout;

    /**
     * Rating and review views, filled by updateRatingAndReview when ratings are enabled and the
     * average rating is above zero.
     */
    @Bind(R.id.lyt_review_parent)
    LinearLayout lytReviewParent;
    @Bind(R.id.lyt_review)
    View reviewLayout;
    @Bind(R.id.review_name)
    TextView reviewerName;
    @Bind(R.id.review_star)
    RatingBar reviewerRating;
    @Bind(R.id.review_date)
    TextView reviewDate;
    @Bind(R.id.review_comment)
    TextView reviewComment;
    @Bind(R.id.review_load_more)
    TextView reviewLoadMore;
    @Bind(R.id.avg_rating)
    TextView avgRating;
    @Bind(R.id.avg_rating_bar)
    RatingBar avgRatingBar;

    /**
     * Read-more link. paintUI colours its first nine characters, and onClick opens a web view for
     * it.
     */
    @Bind(R.id.read_more)
    TextView read_more;
    @Bind(R.id.lyt_rate)
    View rateLayout;
    /**
     * App bar whose scroll offsets drive the collapsed toolbar title through onOffsetChanged.
     */
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.rating_count)
    TextView ratingCount;
    /**
     * Arrow beside the address: a map arrow for one outlet and a side arrow for several.
     */
    @Bind(R.id.ltda_direction_icon)
    ImageView directionIcon;

    /**
     * Bottom bar shown instead of buttonBook when the wishlist placement is "bottom"; bookbutton
     * is the book button that onClick handles for it.
     */
    @Bind(R.id.splitButton)
    LinearLayout splitButton;
    @Bind(R.id.bookbutton)
    Button bookbutton;
    /**
     * Status text shown in place of the book buttons when the listing or the outlet turns out sold
     * out or unavailable.
     */
    @Bind(R.id.fnb_sold_state)
    TextView fnbSoldState;

    /**
     * Booking sheet created by launchDetailsBottomSheet(true). It is null until the first sheet
     * opens, and later calls with showSheet false reuse it rather than build a new one.
     */
    private CTBottomSheetDialog dialog;
    /**
     * The sheet views below are looked up from bottomView only when launchDetailsBottomSheet runs
     * with showSheet true. They stay null before that, yet getPrice, isFormValid and
     * makeItineraryApiCall dereference them.
     */
    private View bottomView;
    private CustomNumberPickerImage adultNumberPicker;
    private TextView adultNumber;

    private Button btn_book_bottom_sheet;

    private RelativeLayout adultLyt;
    private RelativeLayout childrenLyt;

    private CustomNumberPickerImage childrenNumberPicker;
    private View adultSeparator;
    private View childSeparator;
    private TextView fnbHeader;
    private TextView convenience_fee;
    /**
     * Guest counts remembered from the pickers; launchDetailsBottomSheet writes them back into the
     * pickers when they are non-zero.
     */
    private int  child;
    private int adult;
    /**
     * Guest bounds of the current slot, set by numberPickerUpdate and updateTimeAdapter. In
     * isFormValid a max of 0 means there is no upper limit.
     */
    private int min;
    private int max;
    /**
     * Message line under the pickers: grey for the per-unit maximum, red for validation errors,
     * and hidden once the form is valid.
     */
    private TextView maxMinTxt;
    /**
     * Outlet row and its label. The label shows either the picked locality or the three-dotted
     * placeholder that isFormValid treats as "no outlet picked".
     */
    private LinearLayout fnbLocationPickLyt;
    private TextView locationTxt;
    /**
     * Horizontal date strip and time strip of the sheet; the time strip is hidden until an outlet
     * and its slots are known.
     */
    private RecyclerView dayScroll,timeScroll;
    /**
     * Position of the picked date in the filtered inventory list and of the picked time in
     * timeList. Each is reset to 0 when it falls outside its list.
     */
    private int dateId;
    private int timeId;

    /**
     * Outlet id passed to LclFnbLocationActivity and replaced by the id it returns, or by 0 when
     * the result carries none.
     */
    private long selectedId;
    /**
     * Picked date as a dd/MM/yyyy string. It is matched against inventory dates and parsed for the
     * dx values, and it stays empty until getInventoryDate or a date tap fills it.
     */
    public String selectedDate="";
    /**
     * Picked time label from timeList; it is sent as the itinerary's time-slot and logged as "st".
     */
    public String selectedTime="";
    /**
     * Inventory entry of the picked date. updateTimeAdapter reads its time slots, so it must not
     * run while this entry is null.
     */
    LclInventoryObject lclInventoryObject=null;
    /**
     * Locality name of the picked outlet; empty means no outlet is picked. While it is empty, date
     * taps only log and, for listings with several outlets, validateCriteria blocks booking.
     */
    private String location = "";
    /**
     * Availability copied from LclFnbPreferenceManager at the start of each
     * launchDetailsBottomSheet call; that method replaces its inventory list with the filtered
     * one.
     */
    private LclAvailability lclAvailability = null;
    /**
     * Map from time label to slot, used for availability types other than "O" and rebuilt for each
     * date by updateTimeAdapter.
     */
    private HashMap<String, InventoryObject> inventoryMap = new HashMap<>();
    /**
     * Position of the picked outlet as returned by LclFnbLocationActivity, -1 until then. It is
     * logged as "psv" and stored by makeItineraryApiCall.
     */
    private int variantPosition = -1;
    /**
     * Filtered inventory from getAvailableInventory, refreshed by launchDetailsBottomSheet.
     * isFormValid shakes the outlet row while this list is empty.
     */
    private ArrayList<LclInventoryObject> list = new ArrayList<>();
    /**
     * Time labels of the picked date. The field is static, so the list is shared by every instance
     * of this activity and outlives it. updateTimeAdapter replaces it for each date, but in type
     * "O" it keeps the earlier list when no ts list matches.
     */
    private static ArrayList<String> timeList = new ArrayList<>();

    /**
     * Callback URL of this listing from LocalUtils.getCallbackUrl. It is the key for wishlist
     * membership and is stored in each WishListModel, and it keeps its default when the first
     * outlet has no address.
     */
    private String callback = "";

    /**
     * Set in onResume; logClevertapProductDetailsViewed reports the seconds since then as "time
     * spent".
     */
    private long screenStartTime = 0;

    /**
     * When a stored listing exists, paints the screen, records the recent search and logs the
     * details-view events. Without one the activity finishes and shows a toast. The "fnb_listing"
     * and "fnb_details" traces are stopped in both cases.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_fnb_details_act);
        ButterKnife.bind(this);
        // Drops the CleverTap map left by an earlier screen; logClevertapProductDetailsViewed at
        // the end of this method stores a new one.
        LclFnbPreferenceManager.instance().setClevertapLogMap(null);
        isSmallDensity = CleartripDeviceUtils.isSmallDensityDevice(self);
        // Clears the stored itinerary string before a booking can start from this screen.
        PreferencesManager.instance().setItinerary("");
        details=LclFnbPreferenceManager.instance().getFnbDetails();
        // With no variant selected, getLogMap and logCleverTapLocalActions fall back to the first
        // outlet's address until a book click stores one.
        LclFnbPreferenceManager.instance().setFnbSelectedVariant(null);
        if (details != null && details.getDetails() != null) {
            results = details.getDetails();
            // The marker is shown only when it exists and both counts are non-zero; e.g. bnum 0
            // with bhr 5 hides the whole row.
            if (results != null && !(results.getTrust_marker() == null || results.getTrust_marker().getBnum() == 0 || results.getTrust_marker().getBhr() == 0)) {
                trustLyt.setVisibility(View.VISIBLE);
                trust_separator.setVisibility(View.VISIBLE);
                String booking = "bookings";
                String hour = "hours";
                if (results.getTrust_marker().getBnum() == 1) {
                    booking = "booking";
                }
                if (results.getTrust_marker().getBhr() == 1) {
                    hour = "hour";
                }
                booking_no.setText(results.getTrust_marker().getBnum() + " " + booking);
                booking_hrs.setText(results.getTrust_marker().getBhr() + " " + hour);
            } else {
                trustLyt.setVisibility(View.GONE);
                trust_separator.setVisibility(View.GONE);
            }
            // Section order and toolbar setup run before paintUI, which then fills the sections in
            // whatever order the container holds.
            findOrderAndInitialLayoutFromFireBase();
            setupCollapsingToolbar();

            // Placement "top" shows the header heart and the joined button, and "bottom" hides
            // both and shows the split bar. Any other value leaves the visibilities the layout
            // gives. With the feature off, the joined button is shown without a heart.
            if (LocalPropertyUtil.isLocalShortlistEnabled()) {
                wishlistplacement = LclPrefManager.instance().getWishListPlacement();
                if (wishlistplacement.equalsIgnoreCase("top")) {
                    ltda_shortlist_button.setVisibility(View.VISIBLE);
                    buttonBook.setVisibility(View.VISIBLE);
                    splitButton.setVisibility(View.GONE);
                } else if (wishlistplacement.equalsIgnoreCase("bottom")) {
                    ltda_shortlist_button.setVisibility(View.GONE);
                    buttonBook.setVisibility(View.GONE);
                    splitButton.setVisibility(View.VISIBLE);
                }
            } else {
                ltda_shortlist_button.setVisibility(View.GONE);
                buttonBook.setVisibility(View.VISIBLE);
                splitButton.setVisibility(View.GONE);
            }
            paintUI();
            // Runs after paintUI so that callback, which paintUI sets, is stored in the
            // recent-search entry.
            addToDatabase();
            String deeplink;
            // The details-viewed event carries getLogMap's fields plus pougc and the share link.
            // When getShareLink returns an empty value, "dl" is "NOT_AVAILABLE".
            HashMap<String, Object> valuesToBePassed = getLogMap();
            valuesToBePassed.put("pougc", LclPrefManager.instance().getIsPougc());
                deeplink = LclCmnUtils.getShareLink(Product.LOCAL_FNB.getName());
            if(!TextUtils.isEmpty(deeplink)){
                valuesToBePassed.put("dl", deeplink);
            }else {
                valuesToBePassed.put("dl", "NOT_AVAILABLE");
            }
            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_VIEWED, valuesToBePassed, appRestoryedBySystem);
            // The preference manager's own view log and an unfinished CleverTap page view are both
            // recorded here.
            LclFnbPreferenceManager.instance().logActivityDetailsViewed();
            logClevertapProductDetailsViewed("fnb activity details viewed", false, null);
        } else {
            // Nothing can be shown without a listing, so the activity ends; the toast still
            // appears after finish().
            finish();
            Toast.makeText(this, getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
        }
        stopTrace(this, "fnb_listing");
        stopTrace(this, "fnb_details");
        CleartripAppSeeLocal.startAppSee(self);
    }

    /**
     * Saves this listing as a recent search. After the add, when the lower-cased city has more
     * than five rows, one row (that city's first) is deleted. For example, a sixth listing in a
     * city brings its count to 6, one row goes, and 5 remain. A null model, address or city skips
     * the trimming, and any exception is passed to handleException.
     */
    private void addToDatabase() {
        try{
            RecentSearchDataSource dataSource = new RecentSearchDataSource();
            WishListModel wishListModel = createWishListModel(results);
            if(wishListModel!=null) {
                dataSource.addRecentSearch(wishListModel);
                if(wishListModel.getAddress() != null && wishListModel.getAddress().getCity() != null && dataSource.getRecentSearchCountForCity(wishListModel.getAddress().getCity().toLowerCase())>5){
                    dataSource.deleteFirstRowForCity(wishListModel.getAddress().getCity().toLowerCase());
                }
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Reorders the detail sections by the comma-separated remote config string "FnBOrder". The
     * codes abt, why, i, p, whn, whr and img select the about, why, inclusion, price, time,
     * address and bottom-image layouts, compared ignoring case. For example, "p,abt" puts the
     * price section first and the about section second.
     */
    private void findOrderAndInitialLayoutFromFireBase() {
        try {
            String orderString = FirebaseRemoteConfig.getInstance().getString("FnBOrder");
            try {
                // A failure setting the Localytics custom dimension is caught on its own, so the
                // ordering still runs.
                Localytics.setCustomDimension(17, orderString);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // Codes are not trimmed, so "p, abt" does not match the about code. Codes that match
            // nothing are ignored, and an empty string matches none of them.
            String[] items = orderString.split(",");
            // removeAllViews detaches every section, so only the sections named in the string end
            // up in the container, in the listed order.
            if (ordersParentLayout != null)
                ordersParentLayout.removeAllViews();
            for (String anItem : items) {
                if("abt".equalsIgnoreCase(anItem))
                    ordersParentLayout.addView(ltdaAboutOrderLayout);
                if("why".equalsIgnoreCase(anItem))
                    ordersParentLayout.addView(ltdaWhyOrderLayout);
                if("i".equalsIgnoreCase(anItem))
                    ordersParentLayout.addView(ltdaInclusionOrderLayout);
                if("p".equalsIgnoreCase(anItem))
                    ordersParentLayout.addView(ltdaPriceOrderLayout);
                if("whn".equalsIgnoreCase(anItem))
                    ordersParentLayout.addView(ltdaTimeOrderLayout);
                if("whr".equalsIgnoreCase(anItem))
                    ordersParentLayout.addView(ltdaAddressOrderLayout);
                if("img".equalsIgnoreCase(anItem))
                    ordersParentLayout.addView(ltdaBottomImageOrderLayout);
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i].toString().equalsIgnoreCase("abt")) {
                    ordersParentLayout.addView(ltdaAboutOrderLayout, i);
                }
                if (items[i].toString().equalsIgnoreCase("why")) {
                    ordersParentLayout.addView(ltdaWhyOrderLayout, i);
                }
                if (items[i].toString().equalsIgnoreCase("i")) {
                    ordersParentLayout.addView(ltdaInclusionOrderLayout, i);
                }
                if (items[i].toString().equalsIgnoreCase("p")) {
                    ordersParentLayout.addView(ltdaPriceOrderLayout, i);
                }
                if (items[i].toString().equalsIgnoreCase("whn")) {
                    ordersParentLayout.addView(ltdaTimeOrderLayout, i);
                }
                if (items[i].toString().equalsIgnoreCase("whr")) {
                    ordersParentLayout.addView(ltdaAddressOrderLayout, i);
                }
                if (items[i].toString().equalsIgnoreCase("img")) {
                    ordersParentLayout.addView(ltdaBottomImageOrderLayout, i);
                }
            }
        } catch (Exception e) {
            // A failure leaves the container as far as it got and goes to handleException.
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Makes the toolbar the action bar with an up arrow and registers this activity for app bar
     * offsets, which onOffsetChanged turns into the collapsed title.
     */
    public void setupCollapsingToolbar() {
        // When the Hansel SDK returns a patch for this method, the patch runs with this activity
        // as target and the body is skipped. Most methods below open with the same guard, and
        // those returning a value return the patch's result.
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "setupCollapsingToolbar", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout.addOnOffsetChangedListener(this);
        // Scrim colour the collapsing toolbar draws over the header image as it collapses.
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black_toolbar));
    }

    /**
     * Sends one CleverTap "local action" event for a user action on this screen or its sheet. The
     * map holds the event type, city, collection name and type, listing name, minimum price,
     * outlet locality, distance, dx, the action, list position, average rating, review count and
     * whether a review summary exists. Missing values become "NA", -1 or 0. Nothing is sent
     * without a loaded listing, and exceptions are swallowed here, so the callers' own try blocks
     * do not see them.
     */
    public void logCleverTapLocalActions(String eventType, String action) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "logCleverTapLocalActions", new Class[]{String.class, String.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType, action}).toPatchJoinPoint());
            return;
        }
        try {
            if (details != null && details.getDetails() != null) {
                // City comes from the listing address, then from the first outlet's address, and
                // otherwise stays "NA".
                String city = "NA";
                if (details.getDetails().getAddress() != null && !TextUtils.isEmpty(details.getDetails().getAddress().getCity())) {
                    city = details.getDetails().getAddress().getCity();
                } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                        !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getCity())) {
                    city = details.getDetails().getLocations().get(0).getAddress().getCity();
                }
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("event type", eventType);
                if (!TextUtils.isEmpty(city)) {
                    map.put("city", city);
                } else {
                    map.put("city", "NA");
                }
                String collectionName = "";
                if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
                    collectionName = LclPrefManager.instance().getCollectionClickedModel().getName();
                }
                if (!TextUtils.isEmpty(collectionName)) {
                    map.put("collection name", collectionName);
                } else {
                    map.put("collection name", "NA");
                }
                map.put("collection type", LclPrefManager.instance().getCollectionType());
                if (!TextUtils.isEmpty(details.getDetails().getVariationName())) {
                    map.put("activity name", details.getDetails().getVariationName());
                } else {
                    map.put("activity name", "NA");
                }
                map.put("price", details.getDetails().getMinPrice());
                // Locality prefers the selected outlet and falls back to the first outlet, so
                // before any outlet is picked the event reports the first one.
                String locationName = "";
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null &&
                        !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName())) {
                    locationName = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName();
                } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                        !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getLocalityName())) {
                    locationName = details.getDetails().getLocations().get(0).getAddress().getLocalityName();
                }
                if (!TextUtils.isEmpty(locationName)) {
                    map.put("activity location", locationName);
                } else {
                    map.put("activity location", "NA");
                }

                try {
                    // Distance needs the device's stored latitude and longitude, and is -1 without
                    // them. Coordinates come from the selected outlet when it has a locality name,
                    // else from the first outlet. With neither, empty strings are passed to
                    // getDistanceFromLatLng.
                    if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                        String lat = "";
                        String lng = "";
                        if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null &&
                                !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName())) {
                            lat = String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLatitude());
                            lng = String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLongitude());
                        } else if (details.getDetails() != null && details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null &&
                                details.getDetails().getLocations().get(0).getAddress() != null) {
                            lat = String.valueOf(details.getDetails().getLocations().get(0).getAddress().getLatitude());
                            lng = String.valueOf(details.getDetails().getLocations().get(0).getAddress().getLongitude());
                        }


                        String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), lat,
                                lng, true);

                        // The distance text is normalised: a "Less than ..." text becomes "1 km"
                        // and an empty text becomes "99 km"; any other text goes in unchanged.
                        if (distance != null && distance.contains("Less than")) {
                            distance = "1 km";
                        } else if (distance != null && distance.equalsIgnoreCase("")) {
                            distance = "99 km";
                        }
                        map.put("distance", distance);
                    } else {
                        map.put("distance", -1);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    map.put("distance", -1);
                }

                // dx is computed only for the bottom-sheet book click: selectedDate is parsed as
                // dd/MM/yyyy and getNumberOfNights counts from today to it. Any other event, an
                // empty date or a parse failure gives -1.
                if (eventType.equalsIgnoreCase("fnb bottom sheet book click")) {
                    Date today = Calendar.getInstance().getTime();
                    Date userSelectedDate = null;
                    try {
                        if (!TextUtils.isEmpty(selectedDate)) {
                            userSelectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    if (userSelectedDate != null) {
                        map.put("dx", CleartripHotelUtils.getNumberOfNights(today, userSelectedDate));
                    } else {
                        map.put("dx", -1);
                    }
                } else {
                    map.put("dx", -1);
                }
                map.put("action", action);
                map.put("srp position", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
                // Without ratings the rating is 0.0 and the review count 0. "reviews summary" is
                // "yes" only when the top review comment has non-empty text.
                LclRatingModel ratings = details.getDetails().getRatings();
                map.put("rating", ratings != null ? ratings.getAvg_rating() : (float) 0.0);
                map.put("reviews", ratings != null ? ratings.getReviews_count() : 0);
                String summary = ratings != null && ratings.getComment() != null &&
                        !TextUtils.isEmpty(details.getDetails().getRatings().getComment().getComment()) ? "yes" : "no";
                map.put("reviews summary", summary);
                AnalyticsHelper.logCleverTapEvents(self, "local action", map);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Builds the base map for the page-view events. Compared with logCleverTapLocalActions, it
     * adds the user location and platform, takes the locality only from the first outlet and fixes
     * dx at -1. It does not check details or catch errors around its lookups, so it relies on its
     * caller having a loaded listing.
     */
    private ArrayMap<String, Object> getClevertapCommonLogMap() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getClevertapCommonLogMap", null);
        if (invocation != null) {
            // Here the patch's result is returned as the map.
            return (ArrayMap<String, Object>) invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        }
        ArrayMap<String, Object> map = new ArrayMap<>();

        String city = "";
        if (details.getDetails().getAddress() != null && !TextUtils.isEmpty(details.getDetails().getAddress().getCity())) {
            city = details.getDetails().getAddress().getCity();
        } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getCity())) {
            city = details.getDetails().getLocations().get(0).getAddress().getCity();
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        } else {
            map.put("city", "NA");
        }

        map.put("user location", ClevertapPrefManager.instance().getUserLocation(this));
        String collectionName = "";
        if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
            collectionName = LclPrefManager.instance().getCollectionClickedModel().getName();
        }
        if (!TextUtils.isEmpty(collectionName)) {
            map.put("collection name", collectionName);
        } else {
            map.put("collection name", "NA");
        }

        // Unlike logCleverTapLocalActions, this map replaces an empty collection type with "NA".
        if (!TextUtils.isEmpty(LclPrefManager.instance().getCollectionType())) {
            map.put("collection type", LclPrefManager.instance().getCollectionType());
        } else {
            map.put("collection type", "NA");
        }
        if (!TextUtils.isEmpty(details.getDetails().getVariationName())) {
            map.put("activity name", details.getDetails().getVariationName());
        } else {
            map.put("activity name", "NA");
        }
        map.put("price", details.getDetails().getMinPrice());
        String locationName = "";
        if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getLocalityName())) {
            locationName = details.getDetails().getLocations().get(0).getAddress().getLocalityName();
        }
        if (!TextUtils.isEmpty(locationName)) {
            map.put("activity location", locationName);
        } else {
            map.put("activity location", "NA");
        }

        // The first outlet's coordinates are read without checks, so a listing without outlets
        // throws inside the try and is logged as -1, as are missing device coordinates.
        if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
            try {
                String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), String.valueOf(
                        details.getDetails().getLocations().get(0).getAddress().getLatitude()), String.valueOf(details.getDetails().getLocations().get(0).getAddress().getLongitude()), true);

                if (distance != null && distance.contains("Less than")) {
                    distance = "1 km";
                } else if (distance != null && distance.equalsIgnoreCase("")) {
                    distance = "99 km";
                }
                map.put("distance", distance);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                map.put("distance", -1);
            }
        } else {
            map.put("distance", -1);
        }
        map.put("dx", -1);
        map.put("srp position", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
        map.put("platform", "android");
        return map;
    }

    /**
     * Logs a page view in one of two forms. With isFinished false, the map is stored in
     * LclFnbPreferenceManager and logged as "local page viewed". With isFinished true, the list
     * position is removed, the next event type and the seconds since screenStartTime are added,
     * and it is logged as "local page viewed with time". Callers pass true when leaving the screen
     * through back, up or close, or when booking from the sheet.
     */
    private void logClevertapProductDetailsViewed(String type, boolean isFinished, String nextEventType) {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "logClevertapProductDetailsViewed", new Class[]{String.class, Boolean.TYPE, String.class});
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch())
                    .setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{type, new Boolean(isFinished), nextEventType}).toPatchJoinPoint());
            return;
        }
        ArrayMap<String, Object> map = new ArrayMap<>(getClevertapCommonLogMap());
        map.put("event type", type);
        // The event type stored last by ClevertapPrefManager is reported as this view's previous
        // event.
        String lastPage = ClevertapPrefManager.instance().getLastEventType(this);
        map.put("last event type", lastPage);
        if (isFinished) {
            if (map.containsKey("srp position")) {
                map.remove("srp position");
            }
            map.put("next event type", nextEventType);
            map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
            AnalyticsLogger.addToLogs("local page viewed with time", map, this);
        } else {
            LclFnbPreferenceManager.instance().setClevertapLogMap(map);
            AnalyticsLogger.addToLogs("local page viewed", map, this);
        }
    }

    /**
     * Restarts the time-spent clock on every resume, so "time spent" is measured from the latest
     * resume.
     */
    @Override
    protected void onResume() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onResume", null);
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        super.onResume();
        screenStartTime = System.currentTimeMillis();
    }

    /**
     * After the base class handles the close, the page view is logged as finished with "back" as
     * the next event.
     */
    @Override
    public void onCrossButtonClick() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onCrossButtonClick", null);
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        super.onCrossButtonClick();
        logClevertapProductDetailsViewed("fnb activity details viewed", true, "back");
    }

    /**
     * After the base class handles back, the page view is logged as finished with "back" as the
     * next event.
     */
    @Override
    public void onBackPressed() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onBackPressed", null);
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        super.onBackPressed();
        logClevertapProductDetailsViewed("fnb activity details viewed", true, "back");
    }

    /**
     * Builds the Localytics parameter map shared by this screen's events. It holds the editorial
     * values eid, en and et, the first collection's id and name, product "fb", list position,
     * listing id and name, the outlet's coordinates and locality, the outlet count as nva,
     * supplier id and name as oid and on, and the minimum price as p. A failure part-way returns
     * the keys filled so far, and callers add their own keys.
     */
    private HashMap<String, Object> getLogMap() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getLogMap", null);
        if (invocation != null) {
            return (HashMap<String, Object>) invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        }
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> eidMap = LclFnbPreferenceManager.instance().getFnbEditorialMap();
        try {
            // An editorial value counts only when it is non-null and its string form is non-empty;
            // e.g. an eid of "" is logged as -1.
            if (eidMap != null && eidMap.get("eid") != null && !TextUtils.isEmpty(String.valueOf(eidMap.get("eid")))) {
                map.put("eid", eidMap.get("eid"));
            } else {
                map.put("eid", -1);
            }

            if (eidMap != null && eidMap.get("en") != null && !TextUtils.isEmpty(String.valueOf(eidMap.get("en")))) {
                map.put("en", eidMap.get("en"));
            } else {
                map.put("en", "NA");
            }

            if (eidMap != null && eidMap.get("et") != null && !TextUtils.isEmpty(String.valueOf(eidMap.get("et")))) {
                map.put("et", eidMap.get("et"));
            } else {
                map.put("et", "NA");
            }

            if (details.getDetails().getCollections() != null && details.getDetails().getCollections().size() > 0 && details.getDetails().getCollections().get(0) != null) {
                map.put("cid", String.valueOf(details.getDetails().getCollections().get(0).getId()));
                map.put("cn", details.getDetails().getCollections().get(0).getName());
            }
            map.put("pn", "fb");

            map.put("pa", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
            map.put("aid", details.getDetails().getId());
            map.put("an", details.getDetails().getVariationName());

            // A selected outlet without an address logs NO_LAT_LONG_CONSTANT and "NA" rather than
            // falling back to the first outlet.
            if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null) {
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null) {
                    map.put("lat", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLatitude());
                    map.put("lng", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLongitude());
                    map.put("loc", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName());
                } else {
                    map.put("lat", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                    map.put("lng", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                    map.put("loc", "NA");
                }
            } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 &&
                    details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null) {
                map.put("lat", details.getDetails().getLocations().get(0).getAddress().getLatitude());
                map.put("lng", details.getDetails().getLocations().get(0).getAddress().getLongitude());
                map.put("loc", details.getDetails().getLocations().get(0).getAddress().getLocalityName());
            } else {
                map.put("lat", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                map.put("lng", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                map.put("loc", "NA");
            }

            if (details.getDetails().getLocations() != null) {
                map.put("nva", details.getDetails().getLocations().size());
            }

            if (details.getDetails().getSupplierDetails() != null) {
                map.put("oid", details.getDetails().getSupplierDetails().getId());
                map.put("on", details.getDetails().getSupplierDetails().getName());
            }

            map.put("p", details.getDetails().getMinPrice());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return map;
    }


    /**
     * Fills every detail section from results. Several sections have their own try, so a failure
     * in one of them is logged and painting goes on. A failure elsewhere stops painting at that
     * point, and the outer catch writes the serialized details to Crashlytics before
     * handleException. It also sets the wishlist callback and look, the click listeners of the
     * shown sections and the joined book button's listener.
     */
    public void paintUI() {

        try {

            // The callback URL needs the first outlet's city id and the listing id; without an
            // address it keeps its default.
            if (results != null && results.getLocations() != null && results.getLocations().size() > 0 && results.getLocations().get(0).getAddress() != null) {

                String cityId = results.getLocations().get(0).getAddress().getCityId();
                callback = LocalUtils.getCallbackUrl(self, Product.LOCAL_FNB.getName(), cityId, results.getId());
            }
            final LayoutInflater inflater = LayoutInflater.from(this);


            // Hidden before showMerchandisingBanner runs, so it stays hidden unless a banner text
            // exists.
            couponLyt.setVisibility(View.GONE);


            showMerchandisingBanner();

            // Rates block that feeds the when, price and inclusion sections; each of those
            // sections hides itself when this block is null.
            LclDetailsRates displayContent = results.getDisplayContent();


            StringBuilder stringBuilder = new StringBuilder();


            /*Address builder*/
            StringBuilder addressTitle = new StringBuilder(getString(R.string.where));
            // The where label is the "where" string, followed by the separator and the supplier
            // name when a supplier exists.
            if (results.getSupplierDetails() != null)
                addressTitle.append("\u30FB" + results.getSupplierDetails().getName());

            if (results.getLocations() != null && !results.getLocations().isEmpty()) {
                addressParent.setVisibility(View.VISIBLE);
                addressDivider.setVisibility(View.VISIBLE);

                // One outlet shows its full address with a map arrow. Several outlets show
                // localities with a side arrow: two give "A and B", and more give "A, B and N
                // more", e.g. five outlets give "A, B and 3 more".
                if (results.getLocations().size() == 1) {

                    if (results.getLocations().get(0).getAddress() != null)
                        stringBuilder.append(results.getLocations().get(0).getAddress().toString());
                    directionIcon.setImageResource(R.drawable.map_arrow);
                } else if (results.getLocations().size() > 1) {
                    directionIcon.setImageResource(R.drawable.lcl_side_arrow);

                    if (results.getLocations().get(0).getAddress() != null) {

                        stringBuilder.append(results.getLocations().get(0).getAddress().getLocalityName());
                        if (results.getLocations().size() == 2)
                            stringBuilder.append(" and ");
                        else
                            stringBuilder.append(", ");
                    }

                    if (results.getLocations().get(1).getAddress() != null) {
                        stringBuilder.append(results.getLocations().get(1).getAddress().getLocalityName());
                    }

                    if (results.getLocations().size() > 2)
                        stringBuilder.append(" and ").append(results.getLocations().size() - 2).append(" more");

                }

                addressLabel.setText(addressTitle.toString());
                addressDescp.setText(stringBuilder.toString());
                addressParent.setOnClickListener(this);

                // Ratings are painted only inside this branch, so for a listing without outlets
                // the rating section keeps the look the layout gives it.
                updateRatingAndReview();

            } else {
                addressParent.setVisibility(View.GONE);
                addressDivider.setVisibility(View.GONE);
            }


            try {
                read_more.setOnClickListener(this);
                // The first nine characters of the string are coloured blue; a string shorter than
                // nine characters makes setSpan throw, and only this try catches it.
                String source = getResources().getString(R.string.read_more_for_terms_and_conditions);

                Spannable spannable = Spannable.Factory.getInstance()
                        .newSpannable(source);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text_medium)),
                        0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                read_more.setText(spannable);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            /*Timing builder*/
            try {

                // The when label gets the separator and the available-today text when the listing
                // is available today; the timings come from the same block.
                View timeParent = findViewById(R.id.ltda_time_parent);
                if (displayContent != null && displayContent.getWhen() != null) {
                    timeParent.setVisibility(View.VISIBLE);
                    timeParent.setOnClickListener(this);
                    findViewById(R.id.ltda_time_divider).setVisibility(View.VISIBLE);


                    // One builder serves the address, timing and price texts, so it is emptied
                    // before each new text.
                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append(getString(R.string.when));
                    if (displayContent.getWhen().isAvailableToday()) //string literal seperator
                        stringBuilder.append("\u30FB").append(getString(R.string.available_today));

                    ((CTTextView) findViewById(R.id.ltda_time_label)).setText(stringBuilder.toString());

                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append(displayContent.getWhen().getTimings());

                    ((CTTextView) findViewById(R.id.ltda_time_descp)).setText(stringBuilder.toString());

                    //show when arrow only if the timings can be expanded
                    if (displayContent.getWhen().isExpand()) {
                        findViewById(R.id.ltda_time_arrow_icon).setVisibility(View.VISIBLE);
                        timeParent.setEnabled(true);
                    } else {
                        findViewById(R.id.ltda_time_arrow_icon).setVisibility(View.GONE);
                        timeParent.setEnabled(false);
                    }
                } else {
                    timeParent.setVisibility(View.GONE);
                    findViewById(R.id.ltda_time_divider).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "res", CleartripSerializer.serialize(details, LclDetails.class, "paintUI"));

                CleartripUtils.handleException(e);
            }

            // priceUnit stays null when there is no rates block, and the price section below is
            // then hidden.
            LclDetailsPriceUnit priceUnit = null;

            if (displayContent != null) {
                if (displayContent.getCheapest() == null) {
                    priceUnit = LclCmnUtils.getBestPrice(displayContent.getPrices());
                } else {
                    //a cheapest unit without any price falls back to the best price
                    priceUnit = displayContent.getCheapest();
                    if (priceUnit.getUnitPrice() == 0.0d && priceUnit.getAdultPrice() == 0.0d && priceUnit.getChildPrice() == 0.0d) {
                        priceUnit = LclCmnUtils.getBestPrice(displayContent.getPrices());
                    }
                }
            }

            /*Payment builder*/
            try {
                if (priceUnit != null) {
                    findViewById(R.id.ltda_price_parent).setVisibility(View.VISIBLE);
                    findViewById(R.id.ltda_price_divider).setVisibility(View.VISIBLE);

                    stringBuilder.delete(0, stringBuilder.length());

                    double unitPrice = priceUnit.getUnitPrice();
                    double adultPrice = priceUnit.getAdultPrice();
                    double childPrice = priceUnit.getChildPrice();

                    // The section is hidden when every price is zero. With only a unit price, the
                    // text is "<fare> per <singular unit>", or uses the group string when no
                    // singular is given. Otherwise the adult and child fares are listed with their
                    // suffixes, e.g. adult 500 and child 250 give "<500 fare><for adult>, <250
                    // fare><for child>"; a child price alone gives just the child part.
                    if (unitPrice == 0.0d && adultPrice == 0.0d && childPrice == 0.0d) {
                        findViewById(R.id.ltda_price_parent).setVisibility(View.GONE);
                        findViewById(R.id.ltda_price_divider).setVisibility(View.GONE);
                    } else {
                        if (adultPrice == 0.0d && childPrice == 0.0d) {
                            stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(this, priceUnit.getUnitPrice()));
                            stringBuilder.append(" ").append("per ");
                            if (results.getDisplayContent() != null && results.getDisplayContent().getUnitTypeDetails() != null && !TextUtils.isEmpty(results.getDisplayContent().getUnitTypeDetails().getSingular())) {
                                stringBuilder.append(results.getDisplayContent().getUnitTypeDetails().getSingular());
                            } else {
                                stringBuilder.append(getString(R.string.group));
                            }
                        } else {
                            if (priceUnit.getAdultPrice() != 0) {
                                stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(this, priceUnit.getAdultPrice()));
                                stringBuilder.append(getString(R.string._for_adult));
                            }
                            if (priceUnit.getChildPrice() != 0) {
                                if (!stringBuilder.toString().isEmpty()) {
                                    stringBuilder.append(", ");
                                }
                                stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(this, priceUnit.getChildPrice()));
                                stringBuilder.append(getString(R.string._for_child));
                            }
                        }

                        CTTextView priceDetailsView = ((CTTextView) findViewById(R.id.ltda_price_descp));
                        priceDetailsView.setText(stringBuilder.toString());
                        CTTextView note = ((CTTextView) findViewById(R.id.ltda_price_note));
                        // displayContent is non-null here because priceUnit is only set when it
                        // is; an empty price note hides the note view.
                        if (TextUtils.isEmpty(displayContent.getPriceNote())) {
                            note.setVisibility(View.GONE);
                        } else {
                            note.setText(displayContent.getPriceNote());
                        }
                        // The price row becomes clickable only when prices are shown; the click
                        // leads to LclPriceDetailsActivity.
                        findViewById(R.id.ltda_price_parent).setOnClickListener(this);
                    }
                } else {
                    findViewById(R.id.ltda_price_parent).setVisibility(View.GONE);
                    findViewById(R.id.ltda_price_divider).setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "res", CleartripSerializer.serialize(details, LclDetails.class, "paintUI"));

                CleartripUtils.handleException(e);
            }

            priceView.setText(CleartripUtils.getFareWithCurrencySymbol(this, results.getMinPrice()));


            /*Inclusions*/
            RelativeLayout inclusionParent = (RelativeLayout) findViewById(R.id.ltda_inclusion_parent);
            CTTextView inclusionLabel = (CTTextView) findViewById(R.id.ltda_inclusion_label);
            LinearLayout inclusionDeatiled = (LinearLayout) findViewById(R.id.ltda_inclusion_descp);
            CTTextView incNote = (CTTextView) findViewById(R.id.ltda_inclusion_note);
            TextView inclussionArrow = (TextView) findViewById(R.id.ltda_inclusion_arrow_icon);
            // The inclusion list is emptied before rows are added, so painting again does not
            // duplicate rows.
            if (inclusionDeatiled != null) {
                try {
                    inclusionDeatiled.removeAllViews();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }


            // Every inclusion becomes one row. The list is shown in full, so the arrow is hidden
            // and the parent is made non-clickable.
            if (displayContent != null && displayContent.getInclusions() != null && !displayContent.getInclusions().isEmpty()) {
                inclusionParent.setVisibility(View.VISIBLE);
                int rowCount = 0;
                for (String inclusion : displayContent.getInclusions()) {
                    View row = inflater.inflate(R.layout.lcl_details_terms_row, inclusionDeatiled, false);


                    TextView tv = (TextView) row.findViewById(R.id.termsText);
                    tv.setText(inclusion);
                    inclusionDeatiled.addView(row);
                    rowCount++;
                }
                inclussionArrow.setVisibility(View.GONE);
                inclusionParent.setClickable(false);
                // An empty inclusions note hides the note view; otherwise it shows under the list.
                if (TextUtils.isEmpty(displayContent.getInclusionsNote())) {
                    incNote.setVisibility(View.GONE);
                } else {
                    incNote.setText(displayContent.getInclusionsNote());

                }
            } else {
                inclusionParent.setVisibility(View.GONE);
            }

            /*Images*/
            ArrayList<LclImage> images = results.getImages();
            // Two or more images turn on cyclic, looping auto-scroll with an interval of the
            // configured seconds times 1000, e.g. 4 gives 4000 ms. A single image is shown without
            // scrolling, and with no images the pager gets no adapter.
            if (images != null && !images.isEmpty()) {

                mDetailsImagePagerAdapter = new DetailsImagePagerAdapter(this, images);



            if (images.size() > 1) {
                    viewPager.setCycle(true);
                    mDetailsImagePagerAdapter.setInfiniteLoop(true);

                    viewPager.setInterval(LocalPropertyUtil.getLocalEditorialAutoscrollDuration() * 1000);
                    viewPager.setAutoScrollDurationFactor(1);
                    viewPager.setSwipeScrollDurationFactor(1);
                    viewPager.startAutoScroll();
                }

                viewPager.setAdapter(mDetailsImagePagerAdapter);
            }


        /*Overlay*/
            String breadCrum = "";
            // The collection name comes from the details wrapper, then from
            // LclFnbPreferenceManager's selected collection, then from the listing's first
            // collection. The first cuisine is appended after a separator, e.g. collection
            // "Rooftops" with cuisines ["Italian","Thai"] gives "Rooftops", the separator, then
            // "Italian". With neither, the breadcrumb is hidden.
            String collectionName = "";
            if (details.getCollection() != null && !TextUtils.isEmpty(details.getCollection().getName())) {
                collectionName = details.getCollection().getName();
            } else if (!TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedCollection())) {
                collectionName = LclFnbPreferenceManager.instance().getFnbSelectedCollection();
            } else if (results.getCollections() != null && results.getCollections().size() > 0
                    && results.getCollections().get(0) != null && !TextUtils.isEmpty(results.getCollections().get(0).getName())) {
                collectionName = results.getCollections().get(0).getName();
            }

            if (!TextUtils.isEmpty(collectionName)) {
                if (!TextUtils.isEmpty(breadCrum)) {
                    if (!breadCrum.equals(" ")) ;
                    breadCrum += "\u30FB";
                }
                breadCrum += collectionName;
            }

            if (results.getCuisine() != null && !results.getCuisine().isEmpty()) {
                if (!TextUtils.isEmpty(breadCrum)) {
                    breadCrum += "\u30FB";
                }
                breadCrum = breadCrum.concat(results.getCuisine().get(0));
            }

            if (TextUtils.isEmpty(breadCrum)) {
                breadCrumb.setVisibility(View.GONE);
            } else {
                breadCrumb.setVisibility(View.VISIBLE);
                breadCrumb.setText(breadCrum);
            }


            if (results.getVariationName() != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(results.getVariationName());
            } else
                titleText.setVisibility(View.GONE);

            if (results.getOneLineDescription() != null) {
                oneLineDescriptionParent.setVisibility(View.VISIBLE);
                oneLineDescription.setText(results.getOneLineDescription());
            } else
                oneLineDescriptionParent.setVisibility(View.GONE);

            // The joined button reads plain "book now"; only the sheet's own button adds a fare
            // through getPriceString.
            buttonBook.setText(getResources().getString(R.string.book_now));

            priceView.setText(CleartripUtils.getFareWithCurrencySymbol(this, results.getMinPrice()));


            // The bottom image is the second listing image when there are two or more, else the
            // only one. It is hidden when there are no images or when loading throws.
            try {
                if (images != null) {
                    if (images.size() > 1) {
                        LclCmnUtils.loadImageUsingUrl(this, images.get(1).getImageUrl(), false, R.drawable.lcl_details_background, bottomImage);
                    } else if (images.size() == 1) {
                        LclCmnUtils.loadImageUsingUrl(this, images.get(0).getImageUrl(), false, R.drawable.lcl_details_background, bottomImage);
                    } else {
                        bottomImage.setVisibility(View.GONE);
                    }
                } else {
                    bottomImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                bottomImage.setVisibility(View.GONE);
                CleartripUtils.handleException(e);
            }

            // A supplier without a description still shows the section, but disabled and without
            // an arrow. With a description, the text is rendered from HTML and the section opens
            // LclSupplierDetailsActivity.
            LclDetailsSupplierDetails supplierDetails = results.getSupplierDetails();
            if (supplierDetails != null) {
                supplierParent.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(supplierDetails.getDescription())) {
                    supplierParent.setEnabled(false);
                    supplierArrowIcon.setVisibility(View.GONE);
                } else {
                    supplierArrowIcon.setVisibility(View.VISIBLE);
                    supplierParent.setOnClickListener(this);
                    supplierParent.setEnabled(true);
                    supplierDescp.setText(Html.fromHtml(supplierDetails.getDescription()));
                }
            } else {
                supplierParent.setVisibility(View.GONE);
            }


            // Highlights take precedence over the about text, and at most two highlight rows are
            // added, e.g. five highlights give the first two. Without highlights, the about text
            // becomes one HTML row with no dot and no padding, limited to two lines ending in an
            // ellipsis. Either way a click opens the full text.
            if (results.getHighlights() != null && !results.getHighlights().isEmpty()) {
                aboutParent.setVisibility(View.VISIBLE);
                int maxRows = 2;
                int currRow = 0;
                for (String note : results.getHighlights()) {

                    if (currRow < maxRows) {
                        View row = getLayoutInflater().inflate(R.layout.lcl_details_terms_row, aboutDescp, false);
                        TextView tv = (TextView) row.findViewById(R.id.termsText);
                        tv.setText(note);
                        aboutDescp.addView(row);
                        currRow++;
                    } else {
                        break;
                    }
                }
                aboutParent.setOnClickListener(this);
            } else if (!TextUtils.isEmpty(results.getAbout())) {
                aboutParent.setVisibility(View.VISIBLE);

                View row = getLayoutInflater().inflate(R.layout.lcl_details_terms_row, aboutDescp, false);
                (row.findViewById(R.id.termsDot)).setVisibility(View.GONE);
                ((TextView) row.findViewById(R.id.termsText)).setText(Html.fromHtml(results.getAbout()));
                ((TextView) row.findViewById(R.id.termsText)).setMaxLines(2);
                (row.findViewById(R.id.termsText)).setPadding(0, 0, 0, 0);
                ((TextView) row.findViewById(R.id.termsText)).setEllipsize(TextUtils.TruncateAt.END);
                aboutDescp.addView(row);
                aboutParent.setOnClickListener(this);
            } else {
                aboutParent.setVisibility(View.GONE);
            }


            // All of these route to onClick, which switches on the view id.
            backButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            ltda_shortlist_button.setOnClickListener(this);
            bookbutton.setOnClickListener(this);
            wishLyt.setOnClickListener(this);
            bottomImage.setOnClickListener(this);

            if (isSmallDensity) {
                wishlist_text.setTextSize(10);

            } else {
                wishlist_text.setTextSize(12);
            }


            // The wishlist state is looked up by the callback key. Placement "top" swaps the
            // header heart; any other placement updates the bottom button's heart, text and
            // padding (8 dp sides when added, 12 dp when not, 15 dp top and bottom).
            // updateShortlist flips the same views.
            if (WishListUtil.isAdded(callback)) {
                if (wishlistplacement.equalsIgnoreCase("top"))
                    ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_filled);

                else {
                    wishLyt.setPadding(CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADDED TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_filled_red);
                }

            } else {
                if (wishlistplacement.equalsIgnoreCase("top"))
                    ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_empty);

                else {
                    wishLyt.setPadding(CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADD TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_unfilled_gray);
                }
            }


            // The left half toggles the wishlist. The right half logs the book click and books: a
            // single outlet goes to startOrderActivity and is then stored as the selected variant,
            // while several outlets open the sheet.
            buttonBook.setOnJoinedButtonClickListener(new JoinedButton.OnJoinedButtonClickListener() {
                @Override
                public void onLeftClick(View view) {
                    handleBookLeftClick();
                }

                @Override
                public void onRightClick(View view) {
                    try {
                        // logEvent returns a fresh getLogMap map, so the pougc added here reaches
                        // only this event.
                        HashMap eventParams = logEvent();
                        eventParams.put("pougc", LclPrefManager.instance().getIsPougc());
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_BOOK_CLICKED, eventParams, appRestoryedBySystem);
                        try {
                            logCleverTapLocalActions("fnb details book click", "NA");
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }

                        if (details.getDetails().getLocations().size() == 1) {
                            startOrderActivity(details.getDetails().getLocations().get(0), true);
                            LclFnbPreferenceManager.instance().setFnbSelectedVariant(details.getDetails().getLocations().get(0));
                        } else launchDetailsBottomSheet(true);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                }
            });



            /*FB event for details view*/
            try {
                // The Facebook content-view id is "<listing id>-<first outlet's activity id>", or
                // "<listing id>-NA" without outlets.
                Bundle params = new Bundle();
                params.putString("fb_content_type", Product.LOCAL_FNB.getName());

                String activityId = (results != null && results.getLocations() != null && results.getLocations().size() > 0) ? Long.toString(results.getLocations().get(0).getActivityId()) : "NA";
                params.putString("fb_content_id", results.getId() + "-" + activityId);


                CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_content_view", params);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "res", CleartripSerializer.serialize(details, LclDetails.class, "paintUI"));
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Shows the listing name in the toolbar only when the app bar is fully collapsed, that is when
     * the total scroll range plus the negative offset is 0. For example, range 600 with offset
     * -600 shows the name, while -599 shows a single space. A null name also gives a space.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onOffsetChanged", AppBarLayout.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{appBarLayout, new Integer(verticalOffset)}).toPatchJoinPoint());
        } else {

            try {
                TextView toolbarTextview = (TextView) findViewById(R.id.collapsible_toolbar_title);
                if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                    if (results.getVariationName() != null) {
                        toolbarTextview.setText(results.getVariationName());
                    } else {
                        toolbarTextview.setText(" ");
                    }
                } else {
                    toolbarTextview.setText(" ");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Toggles this listing in the wishlist under the callback key. Removing empties the heart,
     * deletes the entry and logs a removal event. Adding fills the heart, saves a model from
     * createWishListModel and logs an addition event with title, city, locality and price. Both
     * paths then log the details-actions event with "ruc" or "auc" as ac and the outlet position
     * as psv.
     */
    private void updateShortlist() {
        LocalyticsConstants eventAction;
        String shortlistAction;
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "updateShortlist", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            if (WishListUtil.isAdded(this.callback)) {
                if (wishlistplacement.equalsIgnoreCase("top")) {
                    this.ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_empty);
                } else {
                    wishLyt.setPadding(CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADD TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_unfilled_gray);
                }


                WishListUtil.removeWishListModel(this.callback);
                eventAction = LocalyticsConstants.USER_ACTIVITY_REMOVED_FROM_COLLECTION;
                HashMap<String, Object> wishlistRemovalDetails = new HashMap<>();
                wishlistRemovalDetails.put("an", results.getVariationName());
                // The removal event reads the city from the first outlet's address, while the
                // addition event reads it from the new model.
                wishlistRemovalDetails.put("ccity", results.getLocations().get(0).getAddress().getCity());
                wishlistRemovalDetails.put("spr", "ad");
                wishlistRemovalDetails.put("pn", Product.LOCAL_FNB.getName());
                this.addEventsToLogs(eventAction, wishlistRemovalDetails, false);

                try {
                    logCleverTapLocalActions("fnb details actions", "remove from wishlist");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                shortlistAction = "ruc";
            } else {
                shortlistAction = "auc";
                if (wishlistplacement.equalsIgnoreCase("top")) {
                    this.ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_filled);
                } else {
                    wishLyt.setPadding(CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADDED TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_filled_red);

                }


                // The model is built from the current results and the callback field, the same way
                // addToDatabase builds it.
                WishListModel wishListModel = createWishListModel(results);
                WishListUtil.addWishListModel(wishListModel);
                eventAction = LocalyticsConstants.USER_ACTIVITY_ADDED_TO_COLLECTION;
                HashMap<String, Object> wishlistAdditionDetails = new HashMap<>();
                wishlistAdditionDetails.put("an", wishListModel.getTitle());
                wishlistAdditionDetails.put("ccity", wishListModel.getAddress().getCity());
                wishlistAdditionDetails.put("spr", "ad");
                wishlistAdditionDetails.put("pn", Product.LOCAL_FNB.getName());
                wishlistAdditionDetails.put("cn", "NA");
                wishlistAdditionDetails.put("loc", wishListModel.getAddress().getLocalityName());
                wishlistAdditionDetails.put("p", wishListModel.getPrice());
                addEventsToLogs(eventAction, wishlistAdditionDetails, false);
                try {
                    logCleverTapLocalActions("fnb details actions", "add to wishlist");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }


            }

            HashMap<String, Object> logMap = getLogMap();
            logMap.put("psv", variantPosition);
            logMap.put("ac", shortlistAction);
            logMap.put("pougc", LclPrefManager.instance().getIsPougc());
            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);
        }
    }


    /**
     * Fetches availability for one outlet, or opens the sheet at once when availability is already
     * stored. The GET to "lcl_check_avail" carries the outlet's activity id and rate id, the
     * listing id as variant-id, and the country and currency entries from LocalUtils. A progress
     * dialog is shown, and the response goes to LclAvailabilityHandler with the outlet id and
     * isTimeSlotNeeded. A null outlet does nothing.
     */
    private void makeAvailabilityCall(LclDetailsLocation clickedLocationData, boolean isTimeSlotNeeded) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "makeAvailabilityCall", LclDetailsLocation.class, Boolean.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{clickedLocationData, new Boolean(isTimeSlotNeeded)}).toPatchJoinPoint());
        } else if (clickedLocationData != null) {
            if (LclFnbPreferenceManager.instance().getFnbAvailability() == null) {
                CleartripUtils.showProgressDialog(self, getResources().getString(R.string.progress_bar_check_availability));
                CleartripAsyncHttpClient clearTripClient = new CleartripAsyncHttpClient();
                HashMap<String, String> hashMap = new HashMap<>();
                if (clickedLocationData != null) {
                    hashMap.put("activity-id", String.valueOf(clickedLocationData.getActivityId()));
                    hashMap.put("rate-id", clickedLocationData.getRate().getRateID());
                }
                hashMap.put("variant-id", this.details.getDetails().getId());
                hashMap.putAll(LocalUtils.getCountryCurrencyMap());
                clearTripClient.get(self, "lcl_check_avail", hashMap, new LclAvailabilityHandler(self, String.valueOf(clickedLocationData.getActivityId()), isTimeSlotNeeded));
            } else {
                launchDetailsBottomSheet(isTimeSlotNeeded);
            }
        }
    }

    /**
     * Lists the time of each slot in slot order, one entry per slot, keeping duplicates.
     */
    private ArrayList<String> getArrayOfTimeSlots(ArrayList<InventoryObject> timeSlots) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getArrayOfTimeSlots", ArrayList.class);
        if (patch != null) {
            return (ArrayList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{timeSlots}).toPatchJoinPoint());
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (InventoryObject inventoryObject : timeSlots) {
            arrayList.add(inventoryObject.getTime());
        }
        return arrayList;
    }

    /**
     * Maps each slot's time to its slot. LinkedHashMap keeps the slot order, so keySet gives the
     * times in order; a repeated time keeps its first position but holds the later slot.
     */
    private LinkedHashMap<String, InventoryObject> getMapOfTimeSlots(ArrayList<InventoryObject> timeSlots) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getMapOfTimeSlots", ArrayList.class);
        if (patch != null) {
            return (LinkedHashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{timeSlots}).toPatchJoinPoint());
        }
        LinkedHashMap<String, InventoryObject> hashMap = new LinkedHashMap<>();
        for (InventoryObject inventoryObject : timeSlots) {
            hashMap.put(inventoryObject.getTime(), inventoryObject);
        }
        return hashMap;
    }

    /**
     * Rebuilds the time strip for lclInventoryObject and sets min, max and selectedTime. For
     * availability type "O", the times come from the availability's ts map under the first slot's
     * ts_key, and the bounds from the first slot. Otherwise the times are the date's own slot
     * times, and the bounds come from the slot at timeId. Tapping a time updates timeId,
     * selectedTime and the bounds and logs the action.
     */
    private void updateTimeAdapter() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "updateTimeAdapter", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // The type "O" is matched ignoring case; any other type, or a missing one, uses the
        // per-slot map.
        if (lclAvailability != null && lclAvailability.getType() != null && lclAvailability.getType().equalsIgnoreCase("O")) {
            if (lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().get(0) != null) {
                if (lclAvailability.getTs() != null && lclAvailability.getTs().size() > 0 && !TextUtils.isEmpty((lclInventoryObject.getTimeSlots().get(0).getTs_key()))) {
                    timeList = lclAvailability.getTs().get(lclInventoryObject.getTimeSlots().get(0).getTs_key());
                }
                min = lclInventoryObject.getTimeSlots().get(0).getMin();
                max = lclInventoryObject.getTimeSlots().get(0).getMax();
            }
        } else {
            inventoryMap = getMapOfTimeSlots(lclInventoryObject.getTimeSlots());
            timeList = new ArrayList<>(inventoryMap.keySet());
            // An index left from another date is reset, e.g. timeId 3 with two times becomes 0.
            if (timeId >= timeList.size()) timeId = 0;
            min = inventoryMap.get(timeList.get(timeId)).getMin();
            max = inventoryMap.get(timeList.get(timeId)).getMax();
        }
        // The last picked time (the first after a date tap) is preselected even when the picker
        // is then hidden for lack of time slots.
        if (timeList.size() > 0) {
            if (timeId >= timeList.size()) timeId = 0;
            selectedTime = timeList.get(timeId);
            if (lclInventoryObject.getTimeSlots() == null || lclInventoryObject.getTimeSlots().size() <= 0) {
                timeScroll.setVisibility(View.GONE);
                return;
            }
            // A new adapter is built on each call; it highlights timeId and the strip scrolls to
            // that position.
            timeScroll.setVisibility(View.VISIBLE);
            LinearLayoutManager timeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            timeLayoutManager.scrollToPosition(timeId);
            timeScroll.setLayoutManager(timeLayoutManager);
            LclEventTimeAdapter timeAdapter = new LclEventTimeAdapter(this, timeList, timeId);
            timeScroll.setAdapter(timeAdapter);
            timeAdapter.setOnitemClickListener(new LclEventTimeAdapter.OnItemClickListener() {
                public void onItemClick(int position) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", Integer.TYPE);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
                        return;
                    }
                    timeId = position;
                    HashMap logMap = LclFnbDetailsActivity.this.getLogMap();
                    logMap.put("a", "d");
                    LclFnbDetailsActivity.this.convFeeLogEvent(logMap);
                    LclFnbDetailsActivity.this.addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, logMap, appRestoryedBySystem);


                    selectedTime = timeList.get(position);
                    // In type "O" every time shares the first slot's bounds; otherwise the tapped
                    // time's own slot is looked up in inventoryMap.
                    if (lclAvailability != null && lclAvailability.getType() != null && lclAvailability.getType().equalsIgnoreCase("O")) {
                        min = lclInventoryObject.getTimeSlots().get(0).getMin();
                        max = lclInventoryObject.getTimeSlots().get(0).getMax();
                    } else {
                        min = inventoryMap.get(selectedTime).getMin();
                        max = inventoryMap.get(selectedTime).getMax();
                    }


                    try {
                        logCleverTapLocalActions("fnb bottom sheet actions", "time");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            });
            return;
        } else {
            timeScroll.setVisibility(View.GONE);
            return;
        }
    }


    /**
     * True when any price unit of the outlet's rate has a non-zero child price; e.g. prices
     * [{adult 0, child 200}] give true here and false in isAdultActivity. A null outlet, rate or
     * price list, or an empty list, gives false.
     */
    private boolean isChildActivity(LclDetailsLocation rate) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "isChildActivity", LclDetailsLocation.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{rate}).toPatchJoinPoint()));
        }
        if (rate == null || rate.getRate() == null || rate.getRate().getPrices() == null || rate.getRate().getPrices().size() <= 0) {
            return false;
        }
        for (LclDetailsPriceUnit priceUnit : rate.getRate().getPrices()) {
            if (priceUnit != null && priceUnit.getChildPrice() != 0.0d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test on adult prices. It decides whether the adult row shows and whether adults are
     * sent and counted.
     */
    private boolean isAdultActivity(LclDetailsLocation rate) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "isAdultActivity", LclDetailsLocation.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{rate}).toPatchJoinPoint()));
        }
        if (rate == null || rate.getRate() == null || rate.getRate().getPrices() == null || rate.getRate().getPrices().size() <= 0) {
            return false;
        }
        for (LclDetailsPriceUnit priceUnit : rate.getRate().getPrices()) {
            if (priceUnit != null && priceUnit.getAdultPrice() != 0.0d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters the availability's dates for the date strip. A date is kept when at least one slot
     * is available or sold out. Each date with slots is also flagged sold out when no slot has a
     * status other than sold out. For example, [sold out, available] is kept and not flagged,
     * [sold out] is kept and flagged, and [a third status] is dropped and not flagged. The flags
     * are written on the stored inventory objects, and without availability the result is empty.
     */
    private ArrayList<LclInventoryObject> getAvailableInventory() {
        ArrayList<LclInventoryObject> availableInventory;
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getAvailableInventory", null);
        if (patch != null) {
            return (ArrayList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        ArrayList<LclInventoryObject> list = new ArrayList<>();
        if (lclAvailability != null) {
            for (LclInventoryObject inventoryObject : lclAvailability.getInventoryObjectList()) {
                if (inventoryObject != null) {
                    try {
                        if (inventoryObject.getTimeSlots() != null && inventoryObject.getTimeSlots().size() > 0) {
                            for (InventoryObject inventory : inventoryObject.getTimeSlots()) {
                                if (inventory != null && inventory.getStatus() != null && (inventory.getStatus().equalsIgnoreCase(ActivityAvailabilityStatus.AVAILABLE.getStatus()) || inventory.getStatus().equalsIgnoreCase(ActivityAvailabilityStatus.SOLD_OUT.getStatus()))) {
                                    list.add(inventoryObject);
                                    break;
                                }
                            }
                            boolean isSoldOutActivity = true;
                            for (InventoryObject inventory2 : inventoryObject.getTimeSlots()) {
                                if (!(inventory2 == null || inventory2.getStatus() == null || inventory2.getStatus().equalsIgnoreCase(ActivityAvailabilityStatus.SOLD_OUT.getStatus()))) {
                                    isSoldOutActivity = false;
                                    break;
                                }
                            }
                            inventoryObject.setIsSoldOut(isSoldOutActivity);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            }
            return list;
        }
        availableInventory = list;
        return availableInventory;
    }

    /**
     * Plays the shake_fast animation on the given view to point at the field that needs input.
     */
    private void showShakeAnimation(View view) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "showShakeAnimation", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
            return;
        }
        Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_fast);
        view.startAnimation(shake);
    }


	/**
	 * Checks the sheet before booking and writes any error into maxMinTxt. With several outlets
	 * and the placeholder label, or with an empty inventory list, it shakes the outlet row and
	 * fails. For unit pricing, the count must be at least 1, at least min and, when max is not 0,
	 * at most max. For individual pricing, the required guest group must be non-zero, and adults
	 * plus children must lie within min and max. Success hides the message and turns it grey
	 * again.
	 */
	private boolean isFormValid() {

		Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "isFormValid", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}

		boolean formValid = false;
		boolean guestsSelected = true;
		boolean adultActivity = isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant());
        boolean childActivity = isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant());


		// This test reads the outlet label, not the location field, so it depends on
		// launchDetailsBottomSheet having written the placeholder.
		if (results != null && results.getLocations() != null && results.getLocations().size() > 1 && !TextUtils.isEmpty(locationTxt.getText().toString()) && (locationTxt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.three_dotted_line)))) { // location not selected
			showShakeAnimation(fnbLocationPickLyt);
		}  else if(list.isEmpty()){
            showShakeAnimation(fnbLocationPickLyt);
        }
		else {
			if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
				formValid = true; // guest validation

				LclDetailsUnitType unitTypeDetails = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails();

				// Unit messages use the plural unit name in lower case, e.g. min 2 with plural
				// "Tables" gives "Please select atleast 2 tables"; without a plural the group
				// wording is used.
				if (adultNumberPicker.getCount() == 0) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					showShakeAnimation(adultLyt);
					formValid = false;
					if (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) {

						maxMinTxt.setText("Please select no. of " + unitTypeDetails.getPlural().toLowerCase());
					} else {

						maxMinTxt.setText(getResources().getString(R.string.please_select_number_of_groups));
					}

				} else if (adultNumberPicker.getCount() < min) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					showShakeAnimation(adultLyt);
					formValid = false;

					if (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) {

						maxMinTxt.setText("Please select atleast " + min + " " + unitTypeDetails.getPlural().toLowerCase());
					} else {

						maxMinTxt.setText("Please select atleast " + min + " no. of groups");
					}
				} else if (max != 0 && adultNumberPicker.getCount() > max) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					showShakeAnimation(adultLyt);
					formValid = false;

					if (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) {

						maxMinTxt.setText("You can select maximum " + max + " " + unitTypeDetails.getPlural().toLowerCase());
					} else {

						maxMinTxt.setText("You can select maximum " + max + " no. of groups");
					}
				}
			} else {
				// An outlet with adult prices requires adults, and only an outlet without adult
				// prices requires children. A failure here still fails the form at the end, even
				// when the totals are in range.
				if(adultActivity) {


					if (adultNumberPicker.getCount() == 0) {
						maxMinTxt.setVisibility(View.VISIBLE);
						maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
						showShakeAnimation(adultLyt);
						maxMinTxt.setText(getResources().getString(R.string.please_select_number_of_adults));
						guestsSelected = false;
					}
				}   else if(childActivity){
					 if(childrenNumberPicker.getCount() == 0) {
						maxMinTxt.setVisibility(View.VISIBLE);
						maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
						showShakeAnimation(childrenLyt);
						maxMinTxt.setText(getResources().getString(R.string.please_select_number_of_children));
						guestsSelected = false;
					}

				}

				// The totals count both pickers. For example, with min 2 and max 6, 1 adult and 0
				// children give "Please select atleast 2 no. of people", and 4 adults with 3
				// children give the maximum message.
				if ((adultNumberPicker.getCount() + childrenNumberPicker.getCount() ) < min ) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					formValid = false;
					maxMinTxt.setText("Please select atleast " + min + " no. of people");
					showShakeAnimation(adultLyt);
					showShakeAnimation(childrenLyt);
				} else if ((max != 0 )&& (adultNumberPicker.getCount() + childrenNumberPicker.getCount()) > max) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					formValid = false;

					maxMinTxt.setText("You can select maximum " + max + " no. of people");
					showShakeAnimation(adultLyt);
					showShakeAnimation(childrenLyt);
				}
				else {
					formValid = guestsSelected;
				}
			}
			// Only a valid form clears the message; a failed check leaves its red text in place.
			if(formValid){

				maxMinTxt.setVisibility(View.GONE);
				maxMinTxt.setTextColor(getResources().getColor(R.color.grey_text));
			}
		}

		return formValid;
	}


    /**
     * Builds five placeholder dates without slots: today, the next three days, and the day
     * thirteen days after today, each formatted dd/MM/yyyy. They fill the date strip of a listing
     * with several outlets that has no inventory yet.
     */
    private ArrayList<LclInventoryObject> createDummyList() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "createDummyList", null);
        if (patch != null) {
            return (ArrayList<LclInventoryObject>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        ArrayList<LclInventoryObject> list = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();

        LclInventoryObject o = new LclInventoryObject();
        o.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));

        list.add(o);

        cal.add(Calendar.DATE, 1);
        date = cal.getTime();
        LclInventoryObject o1 = new LclInventoryObject();
        o1.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o1);

        cal.add(Calendar.DATE, 1);
        date = cal.getTime();
        LclInventoryObject o2 = new LclInventoryObject();
        o2.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o2);

        cal.add(Calendar.DATE, 1);
        date = cal.getTime();
        LclInventoryObject o3 = new LclInventoryObject();
        o3.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o3);

        cal.add(Calendar.DATE, 10);
        date = cal.getTime();
        LclInventoryObject o4 = new LclInventoryObject();
        o4.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o4);

        return list;
    }


	/**
	 * Builds or refreshes the booking sheet. With showSheet true it inflates a new sheet, looks up
	 * its views and logs the sheet view. With false, as after an outlet pick, it reworks the views
	 * of the last sheet. It then sets the guest noun, header, fee line, pickers, book button and
	 * outlet row, and fills the date strip from getAvailableInventory. With no inventory it shows
	 * placeholder dates for several outlets, or the sold-out state for one. The sheet is shown
	 * when showSheet is true, and also in the placeholder case.
	 */
	public void launchDetailsBottomSheet(final boolean showSheet){
		Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "launchDetailsBottomSheet", Boolean.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(showSheet)}).toPatchJoinPoint());
			return;
		}
		try {
			// Availability is re-read on every call, so one stored after an outlet pick is seen
			// here.
			lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();

			if(showSheet) {
				dialog = new CTBottomSheetDialog(LclFnbDetailsActivity.this);
				bottomView = getLayoutInflater().inflate(R.layout.lcl_fnb_details_bottom_sheet_lyt, null);
				dialog.setContentView(bottomView);
                // A peek height equal to the display height makes the sheet open at full height
                // instead of partly collapsed.
                int deviceHeight = CleartripDeviceUtils.getDisplayMeasurments(LclFnbDetailsActivity.this).heightPixels;
                dialog.setPeekHeight(deviceHeight);
                dayScroll = (RecyclerView) bottomView.findViewById(R.id.dayScroll);
                dayScroll.setNestedScrollingEnabled(false);
                timeScroll = (RecyclerView) bottomView.findViewById(R.id.timeScroll);
                timeScroll.setNestedScrollingEnabled(false);
                fnbLocationPickLyt = (LinearLayout) bottomView.findViewById(R.id.fnbLocationPickLyt);
                btn_book_bottom_sheet = (Button) bottomView.findViewById(R.id.btn_book_bottom_sheet);
				convenience_fee = (TextView) bottomView.findViewById(R.id.convenience_fee);
				locationTxt = (TextView) bottomView.findViewById(R.id.locationTxt);
                adultNumber = (TextView) bottomView.findViewById(R.id.adultNumber);
                childrenLyt = (RelativeLayout) bottomView.findViewById(R.id.childrenLyt);
                adultLyt = (RelativeLayout) bottomView.findViewById(R.id.adultLyt);
                adultSeparator = bottomView.findViewById(R.id.adultSeparator);
                childSeparator = bottomView.findViewById(R.id.childSeparator);
                adultNumberPicker = (CustomNumberPickerImage) bottomView.findViewById(R.id.adultNumberPicker);
                childrenNumberPicker = (CustomNumberPickerImage) bottomView.findViewById(R.id.childrenNumberPicker);

                fnbHeader = (TextView) bottomView.findViewById(R.id.fnbHeader);
                maxMinTxt = (TextView) bottomView.findViewById(R.id.maxMinTxt);

				// Logs the prelim-info-viewed event with pougc and with sv set by convFeeLogEvent.
				HashMap<String, Object> map = getLogMap();
				map.put("pougc", LclPrefManager.instance().getIsPougc());
				LclFnbDetailsActivity.this.convFeeLogEvent(map);
				addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_VIEWED, map, appRestoryedBySystem);
			}

			if(showSheet) {
				logClevertapProductDetailsViewed("fnb bottom sheet viewed", false, null);

			}

            // The guest noun is "people" unless the outlet uses unit pricing. In that case it is
            // the unit's plural, or "groups" when there is none; the adult row is relabelled only
            // when a plural exists.
            String product = "people";
            LclDetailsUnitType unitTypeDetails = null;


            if(LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()){
                if(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails() != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails().getPlural())) {
                    product = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails().getPlural();
                    if (adultNumber != null)
                        adultNumber.setText(getString(R.string.no_of_) + product.toLowerCase());
                }else{
                    product = "groups";
                }
            }

            // The header asks for an outlet only when the listing has several, e.g. "Pick an
            // outlet, date & no. of tables".
            if(fnbHeader != null){
                if(details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 1)
                    fnbHeader.setText("Pick an outlet, date & no. of "+product.toLowerCase());
                else
                    fnbHeader.setText("Pick a date & no. of "+product.toLowerCase());
            }


            // The pick-dates event is logged on every call, including the refresh after an outlet
            // pick.
            HashMap<String, Object> map = getLogMap();
                LclFnbDetailsActivity.this.convFeeLogEvent(map);
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PICK_DATES_SCREEN_VIEWED, map, appRestoryedBySystem);

            // With the fee feature on and a fee map present, a fee value above 0 shows the line. A
            // flat fee (per_pax "false", type "0") states the amount, while a per-person fee or
            // type "1" shows the general text. Without a fee map the line is INVISIBLE, so it
            // keeps its space; with the feature off it is GONE. A value of 0 or below leaves the
            // visibility unchanged.
            if(LocalPropertyUtil.isLclBtmConvFeeEnabled(self)){
                if(lclAvailability != null && lclAvailability.getCf() != null ) {
                    Map<String, String> cf1 = lclAvailability.getCf();
                    String cfValue = cf1.get("value");
                    String perPax = cf1.get("per_pax");
                    String convFeeByType = cf1.get("type");

                    if(NumberUtils.getDoubleValueFromString(cfValue) > 0) {
                        convenience_fee.setVisibility(View.VISIBLE);
                        if (perPax.equals("false") && convFeeByType.equals("0"))
                            convenience_fee.setText("Convenience fee" + " of " + CleartripUtils.getFareWithCurrencySymbol(self, cfValue) + " is applicable for this booking.");
                        else if (perPax.equals("true") && convFeeByType.equals("0"))
                            convenience_fee.setText("Convenience fee is applicable on this booking");
                        else if (convFeeByType.equals("1"))
                            convenience_fee.setText("Convenience fee is applicable on this booking");}
                }else{
                    convenience_fee.setVisibility(View.INVISIBLE);
                }
            }else{
                convenience_fee.setVisibility(View.GONE);
            }

            // A picker at 0 is set to 1 with a floor of 1, and a non-zero count is remembered in
            // adult. The ceiling is the app-wide maximum of bookable people until
            // numberPickerUpdate narrows it.
            if(adultNumberPicker!=null) {
                if (adultNumberPicker.getCount() == 0) {
                    adultNumberPicker.setTextCount(1);
                    adultNumberPicker.setMinLimit(1);

                } else {
                    adult = adultNumberPicker.getCount();
                }
                adultNumberPicker.setMaxLimit(PropertyUtil.getActivityMaxPplBookable(this));
                // On each change the button price and the fee line are refreshed. When no outlet
                // is picked or no inventory is left, updateAdapter(0) runs and then the picker
                // count is set again. The change is logged with action "ta".
                adultNumberPicker.setNumberClickListener(new CustomNumberPickerImage.OnNumberClick() {
                    @Override
                    public void onNumberClick(Object value, int count, boolean decreased) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onNumberClick", Object.class, Integer.TYPE, Boolean.TYPE);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{value, new Integer(count), new Boolean(decreased)}).toPatchJoinPoint());
							return;
						}
                        adult = count;
                        btn_book_bottom_sheet.setText(getPriceString());

                        // The fee counts zero out a group the outlet does not price; e.g. a
                        // child-only outlet with pickers at 2 and 1 asks getConvFee for 0 adults
                        // and 1 child. A fee of 0 makes the line invisible.
                        int adults = adultNumberPicker.getCount();
                        int child = childrenNumberPicker.getCount();

                        if (!isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            adults = 0;
                        }
                        if (!isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            child = 0;
                        }



                        if (LocalPropertyUtil.isLclBtmConvFeeEnabled(self)) {
                            if (lclAvailability != null && lclAvailability.getCf() != null && LclCmnUtils.getConvFee(lclAvailability.getCf(), getPrice(), adults, child) != 0) {
                                convenience_fee.setVisibility(View.VISIBLE);
                                convenience_fee.setText("Convenience fee of " + CleartripUtils.getFareWithCurrencySymbol(self, LclCmnUtils.getConvFee(lclAvailability.getCf(), getPrice(), adults, child)) + " is applicable for this booking.");
                            } else {
                                convenience_fee.setVisibility(View.INVISIBLE);
                            } // hide and show CF element
                        } else {
                            convenience_fee.setVisibility(View.GONE);
                        }

                        // Without an outlet or inventory the count change is reverted
                        if (TextUtils.isEmpty(location) || getAvailableInventory().isEmpty()) {
                            updateAdapter(0);
                            if (decreased) {
                                int cnt = adultNumberPicker.getCount() - 1;
                                adultNumberPicker.setTextCount(cnt);
                            } else {
                                int cnt = adultNumberPicker.getCount() + 1;
                                adultNumberPicker.setTextCount(cnt);
                            }
                        }

                        HashMap<String, Object> map = getLogMap();
                        map.put("a", "ta");
                        convFeeLogEvent(map);
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);
                        try {
                            logCleverTapLocalActions("fnb bottom sheet actions", "adult pax");
                        }catch (Exception e){
                            CleartripUtils.handleException(e);
                        }
                    }
                });

            }

            // The children count is remembered as shown, without forcing a minimum of 1 as the
            // adult picker does.
            if(childrenNumberPicker!=null) {
                child = childrenNumberPicker.getCount();
                childrenNumberPicker.setMaxLimit(PropertyUtil.getActivityMaxPplBookable(this));
                childrenNumberPicker.setNumberClickListener(new CustomNumberPickerImage.OnNumberClick() {
                    @Override
                    public void onNumberClick(Object value, int count, boolean decreased) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onNumberClick", Object.class, Integer.TYPE, Boolean.TYPE);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{value, new Integer(count), new Boolean(decreased)}).toPatchJoinPoint());
							return;
						}
                        // Same refresh and fee handling as the adult picker, logged with action
                        // "tc".
                        child = count;
                        btn_book_bottom_sheet.setText(getPriceString());

                        int adults = adultNumberPicker.getCount();
                        int child = childrenNumberPicker.getCount();

                        if (!isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            adults = 0;
                        }
                        if (!isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            child = 0;
                        }



                        if (LocalPropertyUtil.isLclBtmConvFeeEnabled(self)) {
                            if (lclAvailability != null && lclAvailability.getCf() != null && LclCmnUtils.getConvFee(lclAvailability.getCf(), getPrice(), adults, child) != 0) {
                                convenience_fee.setVisibility(View.VISIBLE);
                                convenience_fee.setText("Convenience fee of " + CleartripUtils.getFareWithCurrencySymbol(self, LclCmnUtils.getConvFee(lclAvailability.getCf(), getPrice(), adults, child)) + " is applicable for this booking.");
                            } else {
                                convenience_fee.setVisibility(View.INVISIBLE);
                            } // hide and show CF element
                        } else {
                            convenience_fee.setVisibility(View.GONE);
                        }




                        if (TextUtils.isEmpty(location) || getAvailableInventory().isEmpty()) {
                            updateAdapter(0);
                            if (decreased) {
                                int cnt = childrenNumberPicker.getCount() - 1;
                                childrenNumberPicker.setTextCount(cnt);
                            } else {
                                int cnt = childrenNumberPicker.getCount() + 1;
                                childrenNumberPicker.setTextCount(cnt);
                            }
                        }

                        HashMap<String, Object> map = getLogMap();
                        map.put("a", "tc");
                        convFeeLogEvent(map);
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);
                        try{

                            logCleverTapLocalActions("fnb bottom sheet actions", "child pax");
                        }catch (Exception e){
                            CleartripUtils.handleException(e);
                        }
                    }
                });

            }

            // The sheet's book button shows getPriceString. A click needs validateCriteria to
            // pass. The event then gets the price, the outlet locality as sv, the date, time,
            // adult and child counts, and dx. The criteria are stored in LclFnbPreferenceManager,
            // the page view is closed with "fnb bottom sheet book click", and getInventoryDetails
            // posts the itinerary.
            if(btn_book_bottom_sheet != null){
                btn_book_bottom_sheet.setText(getPriceString());
                btn_book_bottom_sheet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
							return;
						}
                        if (validateCriteria()) {
                            HashMap<String, Object> map = getLogMap();
                            map.put("p", getPrice());
                            if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName()))
                                map.put("sv", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName());
                            else
                                map.put("sv", "NA");
                            if (!TextUtils.isEmpty(selectedDate)) {
                                map.put("sd", selectedDate);
                            } else {
                                map.put("sd", "NA");
                            }
                            if (!TextUtils.isEmpty(selectedTime)) {
                                map.put("st", selectedTime);
                            } else {
                                map.put("st", "NA");
                            }
                            map.put("ac", adultNumberPicker.getCount());
                            map.put("cc", childrenNumberPicker.getCount());
                            Date checkin = Calendar.getInstance().getTime();
                            Date checkout = null;
                            try {
                                // A date that fails to parse stores a null date in the criteria
                                // and logs dx as -1.
                                checkout = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }
                            if (checkout != null){
                                map.put("dx", CleartripHotelUtils.getNumberOfNights(checkin,checkout));
                            } else{
                                map.put("dx",-1);
                            }

                            LclFnbSearchCriteria criteria = new LclFnbSearchCriteria();
                            criteria.setAdult(adultNumberPicker.getCount());
                            criteria.setChild(childrenNumberPicker.getCount());
                            criteria.setDate(checkout);
                            criteria.setTime(selectedTime);
                            LclFnbPreferenceManager.instance().setFnbSearchCriteria(criteria);
                            map.put("pougc", LclPrefManager.instance().getIsPougc());
                            // sv is overwritten with the convenience fee for the raw picker
                            // counts, so the book-click event carries the fee, not the locality.
                            map.put("sv",Double.toString(LclCmnUtils.getConvFee(lclAvailability.getCf(), getPrice(), adultNumberPicker.getCount(), childrenNumberPicker.getCount())));
                            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_BOOK_CLICKED, map, appRestoryedBySystem);

                            logClevertapProductDetailsViewed("fnb activity details viewed",true,"fnb bottom sheet book click");
                            try{
                                logCleverTapLocalActions("fnb bottom sheet book click","NA");
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }
                            getInventoryDetails();
                        }
                    }
                });
            }

            // The outlet label shows the picked locality at 17 sp, or the placeholder. With a
            // single outlet the row is hidden, and location is taken from the selected outlet's
            // locality when one is stored.
            if(fnbLocationPickLyt != null){
                if(!TextUtils.isEmpty(location)){
                    locationTxt.setText(location);
                    locationTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }else{
                    locationTxt.setText(getString(R.string.three_dotted_line));
                }



                if(results != null && results.getLocations() != null && results.getLocations().size() == 1){
                    try{
                    if(LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null){
                        location = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName();}
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                    fnbLocationPickLyt.setVisibility(View.GONE);
                }else{
                    fnbLocationPickLyt.setVisibility(View.VISIBLE);
                }

                // Tapping the row logs "lc" and opens LclFnbLocationActivity for request code 100
                // with the current outlet id and the listing id; onActivityResult reads the
                // outcome.
                fnbLocationPickLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
							return;
						}
                        HashMap<String, Object> map = LocalUtils.getLogMapForFnb(String.valueOf(details.getDetails().getId()), -1);
                        map.put("a", "lc");
                        convFeeLogEvent(map);
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);


                        Intent intent = new Intent(self, LclFnbLocationActivity.class);
                        intent.putExtra("selectedId", selectedId);
                        intent.putExtra("variantId", details.getDetails().getId());
                        startActivityForResult(intent, 100);
                    }
                });

            }
            // The filtered inventory is taken again here, so the date strip, isFormValid and the
            // picker listeners all see the current availability.
            list = getAvailableInventory();

            if(dayScroll != null) {
                // With several outlets and either no outlet picked or no inventory, the date strip
                // is dimmed to 30% and disabled, and the time strip is hidden.
                if (results != null && results.getLocations() != null && results.getLocations().size() > 1 && (TextUtils.isEmpty(location) || list.isEmpty())) {
                    dayScroll.setAlpha(.3f);
                    dayScroll.setEnabled(false);
                    dayScroll.setClickable(false);
                    timeScroll.setVisibility(View.GONE);
                } else {
                    dayScroll.setAlpha(1f);
                    dayScroll.setEnabled(true);
                    dayScroll.setClickable(true);
                }
            }


            // With no inventory, a single outlet means sold out. Several outlets get the
            // placeholder dates, whose taps only call updateAdapter(0), and the sheet is shown
            // whatever showSheet says.
            if(list.isEmpty()) {
                if (results.getLocations() != null && results.getLocations().size() > 0) {
                    if (results.getLocations().size() == 1) {
                        updateBtnToSoldOut();
                    } else {
                        ArrayList<LclInventoryObject> templist = createDummyList();

                        final LclFnbDateAdapter lclFnbDateAdapter = new LclFnbDateAdapter(templist, self, dateId, CleartripDeviceUtils.getDisplayMeasurments(LclFnbDetailsActivity.this).widthPixels);
                        lclFnbDateAdapter.setOnitemClickListener(new LclFnbDateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", Integer.TYPE);
								if (patch != null) {
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
									return;
								}
                                updateAdapter(0);
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                        layoutManager.scrollToPosition(dateId);
                        dayScroll.setLayoutManager(layoutManager);
                        dayScroll.setAdapter(lclFnbDateAdapter);

                        dialog.show();
                    }
                }
            }else{
                // Proceeds unless isSoldOut reports the product sold out for a listing with one
                // outlet. The filtered list replaces the availability's own list, so a position
                // from the date adapter indexes the same entry when a date is tapped.
                if(!LclCmnUtils.isSoldOut(Product.LOCAL_FNB) || results.getLocations().size() != 1) {
                    lclAvailability.setInventoryObjectList(list);
                    // Unit pricing relabels the adult row with the unit name and hides the
                    // children row. It shows "Max N people per <unit>" from the first date's first
                    // slot, e.g. max 4 with unit "Table" gives "Max 4 people per table". A
                    // "couple" unit, a missing slot or a failure hides that line.
                    if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                        adultLyt.setVisibility(View.VISIBLE);
                        adultSeparator.setVisibility(View.VISIBLE);

                        try {
                            unitTypeDetails = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails();
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        String unitType = (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) ? unitTypeDetails.getPlural() : "groups";

                        String singularUnitType = (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getSingular())) ? unitTypeDetails.getSingular() : "group";

                        adultNumber.setText("No. of " + unitType.toLowerCase());

                        if(details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 1)
                            fnbHeader.setText("Pick an outlet, date & no. of "+unitType.toLowerCase());
                        else
                            fnbHeader.setText("Pick a date & no. of "+unitType.toLowerCase());

                        childrenLyt.setVisibility(View.GONE);
                        childSeparator.setVisibility(View.GONE);


                        try{
                            LclInventoryObject lclInventoryObject = LclFnbPreferenceManager.instance().getFnbAvailability().getInventoryObjectList().get(0);
                            if(lclInventoryObject != null && lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().size()>0){
                                InventoryObject inventoryObject = lclInventoryObject.getTimeSlots().get(0);
                                if(inventoryObject != null && !TextUtils.isEmpty(String.valueOf(inventoryObject.getMax())) && ! singularUnitType.equalsIgnoreCase("couple")){
                                    maxMinTxt.setVisibility(View.VISIBLE);
                                    maxMinTxt.setTextColor(getResources().getColor(R.color.grey_text));
                                    maxMinTxt.setText("Max "+String.valueOf(inventoryObject.getMax())+ " people per "+singularUnitType.toLowerCase());
                                }else{
                                    maxMinTxt.setVisibility(View.GONE);
                                }
                            }else{
                                maxMinTxt.setVisibility(View.GONE);
                            }
                        }catch(Exception e){
                            maxMinTxt.setVisibility(View.GONE);
                        }

                    } else {

                        // Individual pricing shows each guest row only when the outlet has a
                        // non-zero price for that group.
                        if (isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            adultLyt.setVisibility(View.VISIBLE);
                            adultNumber.setText(getResources().getString(R.string.number_of_adult));
                            adultSeparator.setVisibility(View.VISIBLE);
                        } else {
                            adultLyt.setVisibility(View.GONE);
                            adultSeparator.setVisibility(View.GONE);
                        }

                        if (isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            childrenLyt.setVisibility(View.VISIBLE);
                            childSeparator.setVisibility(View.VISIBLE);
                        } else {
                            childrenLyt.setVisibility(View.GONE);
                            childSeparator.setVisibility(View.GONE);
                        }

                        maxMinTxt.setVisibility(View.GONE);
                    }

                    if (adult != 0) {
                        adultNumberPicker.setTextCount(adult);
                    }

                    if (child != 0) {
                        childrenNumberPicker.setTextCount(child);
                    }

                    if (dateId >= list.size()) {
                        dateId = 0;
                    }
                    final LclFnbDateAdapter lclFnbDateAdapter = new LclFnbDateAdapter(list, self, dateId, CleartripDeviceUtils.getDisplayMeasurments(LclFnbDetailsActivity.this).widthPixels);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                    layoutManager.scrollToPosition(dateId);
                    dayScroll.setLayoutManager(layoutManager);
                    dayScroll.setAdapter(lclFnbDateAdapter);

                    // The first listed date becomes the current entry. If no date is picked yet,
                    // getInventoryDate supplies the first date with an available slot and moves
                    // dateId to it.
                    lclInventoryObject = lclAvailability.getInventoryObjectList().get(0);

                    if (lclInventoryObject != null && TextUtils.isEmpty(selectedDate)) {
                        selectedDate = getInventoryDate();
                    }

                    // Sets the pickers' counts and limits from the first slot of selectedDate.
                    numberPickerUpdate();

                    lclFnbDateAdapter.setOnitemClickListener(new LclFnbDateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", Integer.TYPE);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
								return;
							}
                            // Date taps only log until an outlet is picked. After that, the tapped
                            // entry becomes current, setSelectedTimePos puts timeId back to 0, the
                            // times are rebuilt and the price is refreshed.
                            if (!TextUtils.isEmpty(location)) {
                                selectedDate = lclAvailability.getInventoryObjectList().get(position).getDate();
                                lclInventoryObject = lclAvailability.getInventoryObjectList().get(position);
                                dateId = (position);
                                setSelectedTimePos();
                                updateTimeAdapter();
                                btn_book_bottom_sheet.setText(getPriceString());
                            }

                            HashMap<String, Object> map = getLogMap();
                            map.put("a", "d");
                            convFeeLogEvent(map);
                            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);
                            try{

                                logCleverTapLocalActions("fnb bottom sheet actions", "date");
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }
                        }
                    });


                    // The time strip is shown and built only once an outlet is known.
                    if (!TextUtils.isEmpty(location)) {
                        timeScroll.setVisibility(View.VISIBLE);
                        dayScroll.setAlpha(1f);
                        updateTimeAdapter();
                    }

                    // The button price is refreshed only when the first slot's total, truncated to
                    // an int, is non-zero; e.g. 2 adults at 500 and 1 child at 250 give 1250,
                    // which refreshes it.
                    try {
                        LclAvailability lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();
                        if (lclAvailability != null) {
                            LclInventoryObject lclInventoryObject = lclAvailability.getInventoryObjectList().get(0);
                            if (lclInventoryObject != null && lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().size() > 0) {
                                InventoryObject inventoryObject = lclInventoryObject.getTimeSlots().get(0);

                                if (inventoryObject != null) {
                                    double childPrice = inventoryObject.getChildPrice() * childrenNumberPicker.getCount();
                                    double adultPrice;
                                    if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                                        adultPrice = inventoryObject.getUnitPrice() * adultNumberPicker.getCount();
                                    } else {
                                        adultPrice = inventoryObject.getAdultPrice() * adultNumberPicker.getCount();
                                    }

                                    int total = (int) (adultPrice + childPrice);
                                    if (total != 0) {
                                        btn_book_bottom_sheet.setText(getPriceString());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                    if (showSheet) {
                        dialog.show();
                    }
                } else {
                    updateBtnToSoldOut();
                }
			}
		}catch(Exception e){
			// On any failure the selected outlet's activity id, when there is one, goes to
			// Crashlytics before handleException.
			if(LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null)
				Crashlytics.log(Log.ERROR, "act-id", String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getActivityId()));
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Shows the just-sold-out dialog, puts the sold-out text in fnbSoldState and hides both book
	 * bars; the sheet is left as it is.
	 */
	private void updateBtnToSoldOut() {
		CleartripDeviceUtils.showErrorDialogBox(this, true, null, getString(R.string.close_), getString(R.string.just_sold_out_heading), getString(R.string.just_sold_out_experience), null);
		fnbSoldState.setVisibility(View.VISIBLE);
		fnbSoldState.setText(getString(R.string.this_activity_just_got_sold_out));
		buttonBook.setVisibility(View.GONE);
		splitButton.setVisibility(View.GONE);
    }


    /**
     * Puts "sv" into an event map from the availability's fee map. It is the fee value itself when
     * the fee is non-zero, per_pax is "false" and type is "0"; "-1" for any other non-zero fee;
     * and "0" for a zero fee or no fee map. For example, value "50" with per_pax "true" gives
     * "-1".
     */
    private void convFeeLogEvent(HashMap<String, Object> lclEvents) {
        if (lclAvailability != null && lclAvailability.getCf() != null) {
            Map<String, String> cf_map = lclAvailability.getCf();
            String convFeeValue = cf_map.get("value");
            String convFeePerPax = cf_map.get("per_pax");
            String typeValue = cf_map.get("type");
            if (NumberUtils.getDoubleValueFromString(convFeeValue) != 0) {//not zero
                if (convFeePerPax.equals("false") && typeValue.equals("0")) {
                    lclEvents.put("sv", convFeeValue);
                } else {
                    lclEvents.put("sv", "-1");
                }
            } else {
                lclEvents.put("sv", "0");
            }
        } else {
            lclEvents.put("sv", "0");
        }
    }


    /**
     * Shows the first merchandising entry's text with the tag from LocalPropertyUtil. A missing or
     * empty entry leaves the banner hidden, as paintUI set it.
     */
    private void showMerchandisingBanner() {
        try {
            ArrayList<MerchandisingModal> merchandising = results.getMerchandising();
            if (merchandising != null && !merchandising.isEmpty() && merchandising.get(0) != null && !TextUtils.isEmpty(merchandising.get(0).getText())) {
                couponLyt.setVisibility(View.VISIBLE);

                dealTxt.setText(merchandising.get(0).getText());
                tagTxt.setText(LocalPropertyUtil.getMerchandisingModal().getTag());
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Sets min and max from the first slot of the date equal to selectedDate (ignoring case), then
     * resets the pickers. Adults go to 1 with a floor of 1; children go to 1 with a floor of 1
     * only for a child-only outlet, else to 0. Both ceilings become max, capped by the app-wide
     * limit: with a limit of 10, a slot max of 0 or 25 gives 10 and 6 gives 6. Without a matching
     * date, min and max keep their earlier values apart from the cap.
     */
    private void numberPickerUpdate() {
        LclAvailability lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();
        if (lclAvailability != null && lclAvailability.getInventoryObjectList() != null) {
            for (LclInventoryObject lclInventoryObject : lclAvailability.getInventoryObjectList()) {
                if (lclInventoryObject.getDate().equalsIgnoreCase(selectedDate)) {
                    if (lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().size() > 0) {
                        InventoryObject insventoryObject = lclInventoryObject.getTimeSlots().get(0);
                        if (insventoryObject != null) {
                            max = insventoryObject.getMax();
                            if (max == 0 || max > (PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this))) {
                                max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
                            }
                            min = insventoryObject.getMin();
                        } else {
                            max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
                        }
                    } else {
                        max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
                    }
                }
            }
        } else {
            // Missing availability is reported as a non-fatal issue together with the serialized
            // details.
            CleartripUtils.trackNonFatalIssues(CleartripSerializer.serialize(LclFnbPreferenceManager.instance().getFnbDetails(), "numberPickerUpdate", ""));
        }

        adultNumberPicker.setTextCount(1);
        adultNumberPicker.setMinLimit(1);
        if (isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant()) && !isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
            childrenNumberPicker.setMinLimit(1);
            childrenNumberPicker.setTextCount(1);
        } else {
            childrenNumberPicker.setMinLimit(0);
            childrenNumberPicker.setTextCount(0);
        }
        if(max == 0 || max > (PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this))){
            max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
        }
        adultNumberPicker.setMaxLimit(max);
        childrenNumberPicker.setMaxLimit(max);
    }


    /**
     * Returns the plain "book now" text when the price truncates to 0, else adds " | " and the
     * fare; e.g. 0.5 stays plain and 1250.0 shows its fare.
     */
    private String getPriceString() {
        String bookNow = getResources().getString(R.string.book_now);
        double price = getPrice();
        if ((int) (price) != 0) {
            bookNow = getResources().getString(R.string.book_now) + " | " + CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(price));
        }


        return bookNow;
    }

    /**
     * Prices the current guest counts from the first time slot of the first inventory date. Unit
     * pricing multiplies the adult picker by the unit price, otherwise by the adult price, and
     * children are multiplied by the child price; e.g. 2 adults at 500 and 1 child at 250 give
     * 1250. It also fills an empty selectedDate from getInventoryDate. It returns 0 when there is
     * no availability or slot, or when anything throws.
     */
    private double getPrice() {
        try {
            LclAvailability lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();
            if (lclAvailability != null) {
                LclInventoryObject mInventoryObject = lclAvailability.getInventoryObjectList().get(0);
                if (mInventoryObject != null && mInventoryObject.getTimeSlots() != null && mInventoryObject.getTimeSlots().size() > 0) {
                    try {
                        if (TextUtils.isEmpty(selectedDate)) {
                            selectedDate = getInventoryDate();
                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "inv", LclFnbPreferenceManager.instance().getFnbAvailabilityStoredInPref());
                        Crashlytics.log(Log.ERROR, "date", selectedDate);
                        CleartripUtils.handleException(e);
                    }
                    InventoryObject insventoryObject = mInventoryObject.getTimeSlots().get(0);
                    if (insventoryObject != null) {
                        double childPayAtBooking = childrenNumberPicker.getCount()
                                * insventoryObject.getChildPrice();
                        double adultPayAtHotel;
                        if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                            int count1 = adultNumberPicker.getCount();
                            adultPayAtHotel = count1 * insventoryObject.getUnitPrice();
                        }else{
                            int count = adultNumberPicker.getCount();
                             adultPayAtHotel = count * insventoryObject.getAdultPrice();
                        }

                        return adultPayAtHotel + childPayAtBooking;
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return 0;
    }

    /**
     * Handles the result of the outlet picker. With a success flag and an available listing, the
     * book bars come back according to placement. location, selectedId and variantPosition are
     * then taken from the result and the sheet is refreshed without being rebuilt. A successful
     * pick on a listing that is not available hides an open sheet with "Unavailable"; when no
     * outlet is available, an open sheet is hidden with "Sold out".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean available=true;

        // available unless every location is sold out; stays true if the locations can't be read
        try{
            Iterator<LclDetailsLocation> it = results.getLocations().iterator();
            available = false;
            while (it.hasNext()) {
                LclDetailsLocation location = it.next();
                if (!location.isSoldOut()) {
                    available = true;
                    break;
                }
            }
        }catch(Exception e){
            available = true;
        }

        // The outlet picker puts "isSuccess" only when true, so a missing extra means no success.
        if (data != null && data.getBooleanExtra("isSuccess",false)) {
            if (available) {
                fnbSoldState.setVisibility(View.GONE);

                if (LocalPropertyUtil.isLocalShortlistEnabled()) {
                    if (wishlistplacement.equalsIgnoreCase("top")) {
                        buttonBook.setVisibility(View.VISIBLE);
                        splitButton.setVisibility(View.GONE);
                    } else {
                        buttonBook.setVisibility(View.GONE);
                        splitButton.setVisibility(View.VISIBLE);
                    }
                }else{
                    buttonBook.setVisibility(View.VISIBLE);
                    splitButton.setVisibility(View.GONE);
                    ltda_shortlist_button.setVisibility(View.GONE);
                }

                // These three values come from the picker's extras, defaulting to null, 0 and -1.
                location = data.getStringExtra("location");
                selectedId = data.getLongExtra("selectedId", 0);
                variantPosition = data.getIntExtra("position", -1);

                // A refresh with false keeps the current sheet and reworks its views for the new
                // outlet.
                launchDetailsBottomSheet(false);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.hide();
                    fnbSoldState.setVisibility(View.VISIBLE);
                    fnbSoldState.setText("Unavailable");
                    buttonBook.setVisibility(View.GONE);
                    splitButton.setVisibility(View.GONE);
                }
            }
        }
        if (!available) {
            if (dialog != null && dialog.isShowing()) {
                dialog.hide();
                fnbSoldState.setVisibility(View.VISIBLE);
                fnbSoldState.setText("Sold out");
                buttonBook.setVisibility(View.GONE);
                splitButton.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Reloads details and results from LclFnbPreferenceManager and reports whether a listing is
     * stored.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        details = LclFnbPreferenceManager.instance().getFnbDetails();
        if (details != null && details.getDetails() != null) {
            results = details.getDetails();
            return true;
        }
        return false;
    }


    /**
     * Returns "fbad" as this screen's name.
     */
    @Override
    public String getScreenName() {
        return "fbad";
    }

    /**
     * Routes the clicks of the header buttons, sections and book buttons by view id. Most cases
     * log a details-actions event and a CleverTap action, then open another screen.
     */
    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onClick", View.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{view}).toPatchJoinPoint());
        } else {
            Intent intent;
            HashMap<String, Object> logMap;
            switch (view.getId()) {
                // Share logs "s" as ac, then the CleverTap share action.
                case R.id.ltda_share_button:
                    LclCmnUtils.shareActivity(LclFnbDetailsActivity.this,
                            Product.LOCAL_FNB.getName(), results.getVariationName(), false);
                    logMap = getLogMap();
                    logMap.put("ac", "s");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);
                    try {
                        logCleverTapLocalActions("fnb details actions", "share");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                // Booking from the split bar. A single outlet goes to makeAvailabilityCall and is
                // then stored as the selected variant, and the return skips the break. Several
                // outlets open the sheet.
                case R.id.bookbutton:

                    try {
                        logMap = getLogMap();
                        logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_BOOK_CLICKED, logMap, appRestoryedBySystem);
                        try {
                            logCleverTapLocalActions("fnb details book click", "NA");
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        if(details.getDetails().getLocations().size() == 1) {
                            makeAvailabilityCall(details.getDetails().getLocations().get(0), true);
                            LclFnbPreferenceManager.instance().setFnbSelectedVariant(details.getDetails().getLocations().get(0));
                            return;
                        } else {
                            launchDetailsBottomSheet(true);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                case R.id.wishLyt:

                    updateShortlist();
                    break;

                // Opens the web view with webType "LocalDetailsReadMore".
                case R.id.read_more:

                    try {
                        intent = new Intent(LclFnbDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("webType", "LocalDetailsReadMore");
                        startActivity(intent);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                // Opens every listing image full screen at index 1; when the listing has no image
                // list, nothing happens.
                case R.id.ltda_bottom_image_view:
                if (results.getImages() != null) {
                    ArrayList<String> images = new ArrayList<>();
                    for (LclImage img : results.getImages())
                        images.add(img.getImageUrl());
                    try {
                        logCleverTapLocalActions("fnb details actions", "photo");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this, LclFullScreenImageActivity.class);
                    intent.putExtra(LclFullScreenImageActivity.INTENT_IMAGE_URLS, images);
                    intent.putExtra(LclFullScreenImageActivity.INTENT_POSITION, 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;

                case R.id.ltda_shortlist_button:
                    updateShortlist();
                    break;

                // Logs the finished page view itself and finishes without onBackPressed, so the
                // back event is logged once here.
                case R.id.ltda_back_button:

                    logClevertapProductDetailsViewed("fnb activity details viewed",true,"back");
                    finish();
                    break;

                // Logs ac "d". One outlet opens LclMapActivity with a name (the supplier name,
                // else the listing name), the address text, locality and coordinates. Several
                // outlets open LclMapListActivity with the listing name as header.
                case R.id.ltda_address_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "d");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "where");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    if (results.getLocations().size() == 1) {
                        LclAddress address = results.getLocations().get(0).getAddress();
                        intent = new Intent(this, LclMapActivity.class);

                        if (results.getSupplierDetails() != null && !TextUtils.isEmpty(results.getSupplierDetails().getName()))
                            intent.putExtra("name", results.getSupplierDetails().getName());
                        else
                            intent.putExtra("name", results.getVariationName());

                        intent.putExtra("product", Product.LOCAL_FNB);
                        intent.putExtra("address", address.toString());
                        intent.putExtra("locality", address.getLocalityName());
                        intent.putExtra("lat", address.getLatitude());
                        intent.putExtra("lng", address.getLongitude());
                        intent.putExtra("psv", String.valueOf(variantPosition));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    } else {
                        intent = new Intent(this, LclMapListActivity.class);
                        intent.putExtra("psv", String.valueOf(variantPosition));
                        intent.putExtra("product", Product.LOCAL_FNB);
                        intent.putExtra("header", results.getVariationName());
                        if (results.getSupplierDetails() != null && !TextUtils.isEmpty(results.getSupplierDetails().getName()))
                            intent.putExtra("name", results.getSupplierDetails().getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    }
                    break;

                // Opens LclReviewListActivity with the listing's activity id, then logs the
                // CleverTap reviews action.
                case R.id.review_load_more:

                    intent = new Intent(this, LclReviewListActivity.class);
                    intent.putExtra("Product", Product.LOCAL_FNB);
                    intent.putExtra("activity_id", details.getDetails().getActivityId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    try {
                        logCleverTapLocalActions("ttd details actions", "reviews");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                // Reached only when paintUI enabled the row for expandable timings; opens
                // LclCmnWhenDetailsActivity.
                case R.id.ltda_time_parent:

                    try {
                        logCleverTapLocalActions("fnb details actions", "when");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this,
                            LclCmnWhenDetailsActivity.class);
                    intent.putExtra("Product", Product.LOCAL_FNB);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                // Logs ac "ah" and opens the text screen with the about text, plus the highlights
                // as bullets when there are any.
                case R.id.ltda_about_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "ah");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "why this experience");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this, LclCmnSingleTextViewActivity.class);
                    intent.putExtra("product", Product.LOCAL_FNB);
                    intent.putExtra("header", getString(R.string.why_this_experience));
                    intent.putExtra("textHeader", getString(R.string.about));
                    intent.putExtra("text", results.getAbout());
                    intent.putExtra("psv", String.valueOf(variantPosition));

                    if (results.getHighlights() != null && !results.getHighlights().isEmpty()) {
                        intent.putExtra("bulletArrayHeader", getString(R.string.highlights));
                        intent.putExtra("bulletArrayText", results.getHighlights());
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                // Logs ac "o" and opens the supplier screen.
                case R.id.ltda_supplier_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "o");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "about the restaurant");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this,
                            LclSupplierDetailsActivity.class);
                    intent.putExtra("psv", String.valueOf(variantPosition));
                    intent.putExtra("Product", Product.LOCAL_FNB);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                // Logs ac "p" and opens the price screen.
                case R.id.ltda_price_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "p");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "price");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this, LclPriceDetailsActivity.class);
                    intent.putExtra("Product", Product.LOCAL_FNB);

                    intent.putExtra("psv", String.valueOf(variantPosition));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                // Logs ac "i" and opens the text screen with the inclusion list and its note.
                case R.id.ltda_inclusion_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "i");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "inclusions");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this, LclCmnSingleTextViewActivity.class);
                    intent.putExtra("product", Product.LOCAL_FNB);
                    intent.putExtra("header", getString(R.string.inclusions));
                    intent.putExtra("psv", String.valueOf(variantPosition));
                    intent.putExtra("bulletArrayHeader", getString(R.string.inclusions));
                    intent.putExtra("bulletArrayText", results.getDisplayContent().getInclusions());
                    intent.putExtra("bulletArrayNote", results.getDisplayContent().getInclusionsNote());

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);

                    break;
                // Same booking path as bookbutton, but without the CleverTap book action.
                case R.id.ltda_btn_book:

                    try {
                        logMap = getLogMap();
                        logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_BOOK_CLICKED, logMap, appRestoryedBySystem);
                        if(details.getDetails().getLocations().size() == 1) {
                            makeAvailabilityCall(details.getDetails().getLocations().get(0), true);
                            LclFnbPreferenceManager.instance().setFnbSelectedVariant(details.getDetails().getLocations().get(0));
                            return;
                        } else {
                            launchDetailsBottomSheet(true);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the itinerary request for the sheet's choice. With a connection it shows progress,
     * stores variantPosition, hides the sheet and saves the locality and guest counts in
     * LclPrefManager. It then posts "lcl_fnb_itinerary" with the listing, outlet, rate, pricing
     * mode, guests, date, time slot, and the sid, currency and country codes from details. Without
     * a connection, the retry dialog of checkInternetAndMakeItineraryCall leads back here.
     */
    private void makeItineraryApiCall() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "makeItineraryApiCall", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            if (CleartripUtils.CheckInternetConnection(this)) {
                CleartripUtils.showProgressDialog(self, getResources().getString(R.string.progress_bar_itinerary));
                LclFnbPreferenceManager.instance().setSelectedVariantPosition(variantPosition);
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.hide();
                    }
                }
                final HashMap<String, String> params = new HashMap<>();
                params.put("variant-id", details.getDetails().getId());

                LclDetailsLocation lclLoc = LclFnbPreferenceManager.instance().getFnbSelectedVariant();

                if (lclLoc != null) {

                    params.put("activity-id", String.valueOf(lclLoc.getActivityId()));
                    params.put("rate-id", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getRateID());

                    LclFnbPreferenceManager.instance().getFnbAvailability();

                }

                // Unit pricing sends the unit count and, as adults, the units times the best
                // price's unit maximum of people; e.g. 3 units with maximum "4" give "12".
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                    params.put("pricing", "UNIT");

                    params.put("units", String.valueOf(adultNumberPicker.getCount()));
                    LclDetailsPriceUnit bP = LclCmnUtils.getBestPrice(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getPrices());

                    try {
                        params.put("adults", String.valueOf(adultNumberPicker.getCount() * (NumberUtils.getIntValueFromString(bP.getUnitTypeMaxPax()))));
                    } catch (Exception e) {
                        int unit = adultNumberPicker.getCount();
                        params.put("adults", String.valueOf(Integer.parseInt(bP.getUnitTypeMaxPax()) * unit));
                        CleartripUtils.handleException(e);
                    }
                } else {
                    // Individual pricing sends adults or children only for the groups the outlet
                    // prices.
                    params.put("pricing", "INDIVIDUAL");
                    if (isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                        params.put("adults", String.valueOf(adultNumberPicker.getCount()));
                    }
                    if (isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                        params.put("children", String.valueOf(childrenNumberPicker.getCount()));
                    }
                }
                params.put("mobileApp", "true");
                params.put("Submit", "Go");
                params.put("date", selectedDate);
                params.put("time-slot", selectedTime);
                params.put("sid", details.getSid());
                params.put("scr", details.getCurrencyCode());
                params.put("sct", details.getCountryCode());
                LclPrefManager lclPref = LclPrefManager.instance();
                LclAddress address = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress();
                if (address != null && !TextUtils.isEmpty(address.getLocalityName())) {
                    lclPref.setItineraryLocality(address.getLocalityName());
                } else {
                    lclPref.setItineraryLocality("");
                }

                // Counts stored for the itinerary: the group count for unit pricing, otherwise the
                // adult and child counts of the visible rows and 0 for hidden ones.
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                    lclPref.setItineraryGroupCount(adultNumberPicker.getCount());
                } else {
                    if (adultLyt.getVisibility() == View.VISIBLE) {
                        lclPref.setItineraryAdultCount(adultNumberPicker.getCount());
                    } else {
                        lclPref.setItineraryAdultCount(0);
                    }

                    if (childrenLyt.getVisibility() == View.VISIBLE) {
                        lclPref.setItineraryChildCount(childrenNumberPicker.getCount());
                    } else {
                        lclPref.setItineraryChildCount(0);
                    }
                }
                cleartripAsyncHttpClient.post(this, "lcl_fnb_itinerary", params,
                        new LclItineraryHandler(this, Product.LOCAL_FNB, new IResponseListener() {
                            // Does nothing of its own beyond the patch hook.
                            @Override
                            public void successListener(String response) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "successListener", String.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                                }
                            }

                            @Override
                            public void errorCaseListener(final String message) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "errorCaseListener", String.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{message}).toPatchJoinPoint());
                                } else {
                                    CleartripDeviceUtils.showErrorDialogBox(LclFnbDetailsActivity.this,
                                            true, null,
                                            getString(R.string.okay_caps),
                                            getString(R.string.just_sold_out_heading),
                                            getString(R.string.just_sold_out_experience),
                                            null);
                                }
                            }

                            @Override
                            public void failureListener(int status, final String message) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "failureListener", int.class, String.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{status, message}).toPatchJoinPoint());
                                } else {
                                    if (status > 200) {
                                        try {
                                            String error = LclPrefManager.instance().getCity().getCity()
                                                    + " : " + details.getDetails().getActivityName()
                                                    + " : "
                                                    + details.getDetails().getVariationName() + "\n : lcl_fnb_itinerary : "
                                                    + params.toString();
                                            CleartripUtils.apiFailuresLogs(error);
                                        } catch (Exception e) {
                                            CleartripUtils.handleException(e);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void retryListener() {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "retryListener", null);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                                } else {
                                    LclFnbDetailsActivity.this.makeItineraryApiCall();
                                }
                            }
                        }));

            } else {
                checkInternetAndMakeItineraryCall();
            }
        }
    }

    /**
     * Shows the no-internet dialog. Its retry calls makeItineraryApiCall, which checks the
     * connection again and returns here while the device is still offline; cancel does nothing.
     */
    private void checkInternetAndMakeItineraryCall() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "checkInternetAndMakeItineraryCall", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.retry),
                    new IStatusListener() {
                        @Override
                        public void okListener() {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                            if (patch != null) {
                                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch())
                                        .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                            } else {
                                LclFnbDetailsActivity.this.makeItineraryApiCall();
                            }
                        }

                        @Override
                        public void cancelListener() {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                            if (patch != null) {
                                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch())
                                        .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                            }
                        }
                    });
        }
    }


    /**
     * The up button logs the finished page view and runs onBackPressed; other items go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
        } else {
            switch (item.getItemId()) {

                case android.R.id.home:
                    logClevertapProductDetailsViewed("fnb activity details viewed", true, "back");
                    onBackPressed();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /* Returns the first date that has an available time slot and stores its index in dateId */
    private String getInventoryDate() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getInventoryDate", null);
        if (patch != null) {
            return (java.lang.String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // Only AVAILABLE counts here, so a date whose slots are all sold out is skipped. index
            // follows the filtered list the date strip shows; e.g. dates [all sold out, one
            // available] give dateId 1. With no available slot the result is "" and dateId keeps
            // its value.
            ArrayList<LclInventoryObject> inventoryObjects = getAvailableInventory();
            int index=0;
            for (LclInventoryObject availableInventory : inventoryObjects) {
                for(InventoryObject inventoryTimeSlotObject:availableInventory.getTimeSlots()) {
                    if (ActivityAvailabilityStatus.AVAILABLE.getStatus().equalsIgnoreCase(inventoryTimeSlotObject.getStatus())) {
                        dateId=index;
                        return availableInventory.getDate();
                    }
                }
                index++;
            }
            return "";
        }
    }

    /**
     * Builds a wishlist entry from a details result. The subtitle and image come from the first
     * collection and image, and are left unset when there are none.
     */
    private WishListModel createWishListModel(LclDetailsResult result) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "createWishListModel", LclDetailsResult.class);
        if (patch != null) {
            return (com.quanetia.android.local.common.model.WishListModel) patch.apply(new PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
        } else {
            WishListModel wishListModel = new WishListModel();
            wishListModel.setTitle(result.getVariationName());
            // The subtitle is "@" followed by the first collection's name.
            if (result.getCollections() != null && !result.getCollections().isEmpty()) {
                wishListModel.setSubtitle("@"+ result.getCollections().get(0).getName());
            }
            LclListingAddress cmnAddress = new LclListingAddress();
            // The address comes from the first outlet; with several outlets the locality reads
            // "Multiple Locations".
            if (result.getLocations() != null) {
                LclAddress address = result.getLocations().get(0).getAddress();
                cmnAddress.setCityId(address.getCityId());
                cmnAddress.setLatitude(String.valueOf(address.getLatitude()));
                cmnAddress.setLongitude(String.valueOf(address.getLongitude()));

                cmnAddress.setCity(address.getCity());
                if (result.getLocations().size() == 1) {
                    cmnAddress.setLocalityName(address.getLocalityName());
                } else {
                    cmnAddress.setLocalityName("Multiple Locations");
                }
            }
            wishListModel.setAddress(cmnAddress);
            if (result.getImages() != null && !result.getImages().isEmpty()) {
                LclImage cmnImage = result.getImages().get(0);
                wishListModel.setImage(cmnImage.getImageUrl());
            }
            wishListModel.setProduct(Product.LOCAL_FNB.getName());
            wishListModel.setPrice(result.getMinPrice());
            wishListModel.setCurrency(PreferencesManager.instance().getCurrencyPreference());
            // The callback comes from the field that paintUI sets; onCreate calls addToDatabase
            // after paintUI, so the saved entry carries it.
            wishListModel.setCallback(callback);
            return wishListModel;
        }
    }

    /**
     * Shows the average rating, the rating count and the top review when ratings are enabled and
     * the average is above 0; otherwise the rating section is hidden.
     */
    private void updateRatingAndReview(){
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "updateRatingAndReview", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else{
            try {
                if (results!=null && results.getRatings() != null && results.getRatings().getAvg_rating()>0 && LocalPropertyUtil.isRatingReviewsEnabled()) {
                    rateLayout.setVisibility(View.VISIBLE);
                    LclRatingModel ratingModel = results.getRatings();
                    avgRating.setText(String.valueOf(ratingModel.getAvg_rating()));
                    avgRatingBar.setRating(ratingModel.getAvg_rating());
                    // The plural label is used only above 1, so 0 and 1 both take the singular.
                    if(ratingModel.getRatings_count()>1){
                        ratingCount.setText(ratingModel.getRatings_count()+getString(R.string.ratings));
                    }else{
                        ratingCount.setText(ratingModel.getRatings_count()+getString(R.string.rating));
                    }
                    LclCmnUtils.updateReviewAttribute(self,ratingModel, lytReviewParent);
                    if(ratingModel.getComment()!=null){
                        reviewerName.setText(ratingModel.getComment()!=null?ratingModel.getComment().getUsername():"");
                        String date =DateUtils.getDateAndMonthFromDateReview(ratingModel.getComment().getDate());
                        reviewDate.setText(date);
                        reviewComment.setText(ratingModel.getComment()!=null?ratingModel.getComment().getComment():"");
                        // The comment is wrapped into an expandable view of three lines with the
                        // read-more label.
                        new ExpandableTextView(reviewComment, 3, getString(R.string._read_more), true);
                        // The link counts the reviews beyond the shown one, e.g. 5 reviews give
                        // "Read 4 other reviews"; with a single review the link is hidden.
                        if(ratingModel.getReviews_count()>1){
                            reviewLoadMore.setVisibility(View.VISIBLE);
                            int otherReview=ratingModel.getReviews_count()-1;
                            String text="Read "+otherReview +" other reviews";
                            reviewLoadMore.setText(text);
                            reviewLoadMore.setOnClickListener(this);
                        }else{
                            reviewLoadMore.setVisibility(View.GONE);
                        }
                    }else{
                        reviewLayout.setVisibility(View.GONE);
                    }
                }else{
                    rateLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }
        }
    }

    // The members below were missing from the decompiled pieces; they are rebuilt from their
    // callers.

    /** Left half of the joined book button: the wishlist heart. */
    private void handleBookLeftClick() {
        // Same toggle as the bottom wishlist button and the header heart.
        updateShortlist();
    }

    /** Parameters of the book-click event. */
    private HashMap<String, Object> logEvent() {
        // Each call returns a fresh map, so keys added by the caller stay out of other events.
        return getLogMap();
    }

    /** A single outlet is booked directly: its availability is fetched, then the sheet opens. */
    private void startOrderActivity(LclDetailsLocation location, boolean isTimeSlotNeeded) {
        makeAvailabilityCall(location, isTimeSlotNeeded);
    }

    /**
     * Re-reads the slots of the picked date, when one is picked (not before an outlet is), and
     * refreshes the price on the sheet's button.
     */
    private void updateAdapter(int position) {
        // timeId is set first so updateTimeAdapter highlights that position.
        timeId = position;
        if (lclInventoryObject != null) updateTimeAdapter();
        if (btn_book_bottom_sheet != null) {
            btn_book_bottom_sheet.setText(getPriceString());
        }
    }

    /** The first slot of the newly picked date becomes the selected one. */
    private void setSelectedTimePos() {
        timeId = 0;
    }

    /**
     * Booking needs an outlet (when there are several), a date and a time, a missing one is
     * shaken; then the guests go through the sheet's own check, which shows its message.
     */
    private boolean validateCriteria() {
        // This outlet test reads the location field, while isFormValid reads the outlet label;
        // date and time are checked in that order before the guests.
        if (results != null && results.getLocations() != null && results.getLocations().size() > 1 && TextUtils.isEmpty(location)) {
            if (fnbLocationPickLyt != null) showShakeAnimation(fnbLocationPickLyt);
            return false;
        }
        if (TextUtils.isEmpty(selectedDate)) {
            if (dayScroll != null) showShakeAnimation(dayScroll);
            return false;
        }
        if (TextUtils.isEmpty(selectedTime)) {
            if (timeScroll != null) showShakeAnimation(timeScroll);
            return false;
        }
        return isFormValid();
    }

    /** The sheet's book button: creates the itinerary for the picked date, slot and guests. */
    private void getInventoryDetails() {
        makeItineraryApiCall();
    }
}
