package com.quanetia.android.local.fnb.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

/**
 * Activity that shows the details of a local food and beverage listing.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener,  View.OnClickListener {

    @Bind(R.id.ltda_image_view_pager)
    AutoScrollViewPager viewPager;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.trustLyt)
    LinearLayout trustLyt;
    @Bind(R.id.trust_separator)
    View trust_separator;
    @Bind(R.id.dealTxt)
    TextView dealTxt;
    @Bind(R.id.couponLyt)
    LinearLayout couponLyt;

    @Bind(R.id.ltda_title)
    CTTextView titleText;
    @Bind(R.id.ltda_bread_crumb)
    CTTextView breadCrumb;
    @Bind(R.id.ltda_price_view)
    CTTextView priceView;

    @Bind(R.id.ltda_one_line_description_parent)
    LinearLayout oneLineDescriptionParent;

    @Bind(R.id.ltda_about_parent)
    RelativeLayout aboutParent;
    @Bind(R.id.ltda_about_label)
    CTTextView aboutLabel;
    @Bind(R.id.ltda_about_descp)
    LinearLayout aboutDescp;

    @Bind(R.id.ltda_address_parent)
    RelativeLayout addressParent;
    @Bind(R.id.ltda_address_label)
    CTTextView addressLabel;
    @Bind(R.id.ltda_address_descp)
    CTTextView addressDescp;
    @Bind(R.id.ltda_address_divider)
    View addressDivider;

    @Bind(R.id.ltda_supplier_parent)
    RelativeLayout supplierParent;
    @Bind(R.id.ltda_supplier_descp)
    CTTextView supplierDescp;
    @Bind(R.id.ltda_supplier_arrow_icon)
    LinearLayout supplierArrowIcon;

    @Bind(R.id.ltda_bottom_image_view)
    ImageView bottomImage;
    @Bind(R.id.ltda_btn_book)
    JoinedButton buttonBook;

    private boolean isSmallDensity;
    /**
     * Starts as an empty string rather than null, so string calls on it cannot throw a
     * NullPointerException before it is set.
     */
    private String wishlistplacement = "";

    LclDetailsResult results;
    LclDetails details;

    @Bind(R.id.ltda_one_line_description)
    CTTextView oneLineDescription;
    @Bind(R.id.ltda_back_button)
    ImageView backButton;
    @Bind(R.id.ltda_share_button)
    ImageView shareButton;
    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;

    private DetailsImagePagerAdapter mDetailsImagePagerAdapter;

    @Bind(R.id.heart)
    ImageView heart;
    @Bind(R.id.tagTxt)
    TextView tagTxt;

    @Bind(R.id.booking_no)
    TextView booking_no;
    @Bind(R.id.booking_hrs)
    TextView booking_hrs;

    @Bind(R.id.wishLyt)
    LinearLayout wishLyt;

    @Bind(R.id.wishlist_text)
    TextView wishlist_text;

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

    @Bind(R.id.read_more)
    TextView read_more;
    @Bind(R.id.lyt_rate)
    View rateLayout;
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.rating_count)
    TextView ratingCount;
    @Bind(R.id.ltda_direction_icon)
    ImageView directionIcon;

    @Bind(R.id.splitButton)
    LinearLayout splitButton;
    @Bind(R.id.bookbutton)
    Button bookbutton;
    @Bind(R.id.fnb_sold_state)
    TextView fnbSoldState;

    private CTBottomSheetDialog dialog;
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
    private int  child;
    private int adult;
    private int min;
    private int max;
    private TextView maxMinTxt;
    private LinearLayout fnbLocationPickLyt;
    private TextView locationTxt;
    private RecyclerView dayScroll,timeScroll;
    private int dateId;
    private int timeId;

    private long selectedId;
    /**
     * Both public selections start empty rather than null. Other classes can read or change them
     * directly.
     */
    public String selectedDate="";
    public String selectedTime="";
    /**
     * Stays null until assigned, so readers must check for null first.
     */
    LclInventoryObject lclInventoryObject=null;
    private String location = "";
    /**
     * Stays null until assigned, so readers must check for null first.
     */
    private LclAvailability lclAvailability = null;
    /**
     * Each instance gets its own mutable map and list. They start empty, not null.
     */
    private HashMap<String, InventoryObject> inventoryMap = new HashMap<>();
    /**
     * Starts at -1, which is outside any valid list index. Check it before using it to index a
     * list.
     */
    private int variantPosition = -1;
    private ArrayList<LclInventoryObject> list = new ArrayList<>();
    /**
     * This list is static, so every instance of this activity shares it, and it outlives each one.
     * Entries added by one launch are still present in the next unless removed.
     */
    private static ArrayList<String> timeList = new ArrayList<>();

    /**
     * Starts empty rather than null, like the other string fields.
     */
    private String callback = "";

    private long screenStartTime = 0;

}
