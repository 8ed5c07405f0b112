package com.quanetia.android.local.fnb.activities;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.utils.LclCmnUtils;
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

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
@SuppressWarnings("deprecation")
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    @Bind(R.id.booking_no) TextView booking_no;
    @Bind(R.id.booking_hrs) TextView booking_hrs;
    @Bind(R.id.trustLyt) LinearLayout trustLyt;
    @Bind(R.id.trust_separator) View trust_separator;

    @Bind(R.id.ltda_btn_book)
    JoinedButton buttonBook;
    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;
    @Bind(R.id.splitButton)
    LinearLayout splitButton;

    private static ArrayList<String> timeList = new ArrayList<String>();

    private int timeId;
    private int dateId;
    private int min;
    private int max;

    LclDetailsResult results;
    LclDetails details;
    @Bind(R.id.ordersParentLayout)LinearLayout ordersParentLayout;
    @Bind(R.id.ltdaAboutOrderLayout)LinearLayout ltdaAboutOrderLayout;
    @Bind(R.id.ltdaWhyOrderLayout)LinearLayout ltdaWhyOrderLayout;
    @Bind(R.id.ltdaInclusionOrderLayout)LinearLayout ltdaInclusionOrderLayout;
    @Bind(R.id.ltdaPriceOrderLayout)LinearLayout ltdaPriceOrderLayout;
    @Bind(R.id.ltdaTimeOrderLayout)LinearLayout ltdaTimeOrderLayout;
    @Bind(R.id.ltdaAddressOrderLayout)LinearLayout ltdaAddressOrderLayout;
    @Bind(R.id.ltdaBottomImageOrderLayout)LinearLayout ltdaBottomImageOrderLayout;

    private LclAvailability lclAvailability=null;
    private HashMap<String, InventoryObject> inventoryMap = new HashMap<>();
    private long selectedId;
    private boolean isSmallDensity;

    private int variantPosition = -1;
    private String wishlistplacement = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_fnb_details_act);
        ButterKnife.bind(this);
        LclFnbPreferenceManager.instance().setClevertapLogMap(null);
        isSmallDensity = CleartripDeviceUtils.isSmallDensityDevice(self);
        PreferencesManager.instance().setItinerary("");
        details=LclFnbPreferenceManager.instance().getFnbDetails();
        // The variant choice is cleared on every open, so a new details screen starts with no
        // variant selected.
        LclFnbPreferenceManager.instance().setFnbSelectedVariant(null);
        if (details != null && details.getDetails() != null) {
            results = details.getDetails();
            // The trust strip is shown only when the marker exists and both the booking count and
            // the hour count are non-zero. Otherwise the strip and its separator are hidden.
            if (results != null && !(results.getTrust_marker() == null || results.getTrust_marker().getBnum() == 0 || results.getTrust_marker().getBhr() == 0)) {
                trustLyt.setVisibility(View.VISIBLE);
                trust_separator.setVisibility(View.VISIBLE);
                String booking = "bookings";
                String hour = "hours";
                // The singular is used only for exactly 1, so 1 gives "1 booking" and 3 gives "3
                // bookings".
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
            // Sections are arranged by the remote order before the rest of the UI is painted.
            findOrderAndInitialLayoutFromFireBase();
            setupCollapsingToolbar();

            // "top" shows the shortlist icon with the single book button, and "bottom" shows the
            // split button instead. Any other placement value leaves the layout's default
            // visibility untouched.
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
            addToDatabase();
            String deeplink;
            HashMap<String, Object> valuesToBePassed = getLogMap();
            valuesToBePassed.put("pougc", LclPrefManager.instance().getIsPougc());
                deeplink = LclCmnUtils.getShareLink(Product.LOCAL_FNB.getName());
            // "dl" is always sent, falling back to "NOT_AVAILABLE" when no share link exists.
            if(!TextUtils.isEmpty(deeplink)){
                valuesToBePassed.put("dl", deeplink);
            }else {
                valuesToBePassed.put("dl", "NOT_AVAILABLE");
            }
            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_VIEWED, valuesToBePassed, appRestoryedBySystem);
            LclFnbPreferenceManager.instance().logActivityDetailsViewed();
            logClevertapProductDetailsViewed("fnb activity details viewed", false, null);
        } else {
            // The toast still shows after finish() because the activity is only marked to close.
            finish();
            Toast.makeText(this, getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
        }
        // Both traces are stopped on the success path and the failure path.
        stopTrace(this, "fnb_listing");
        stopTrace(this, "fnb_details");
        CleartripAppSeeLocal.startAppSee(self);
    }

    /**
     * Stores the viewed activity as a recent search, keeping at most 5 rows per city. After an
     * insert, a city count above 5 drops that city's first row. Failures are swallowed so they
     * never block the screen.
     */
    private void addToDatabase() {
        try{
            RecentSearchDataSource dataSource = new RecentSearchDataSource();
            WishListModel wishListModel = createWishListModel(results);
            if(wishListModel!=null) {
                dataSource.addRecentSearch(wishListModel);
                // The city is lowercased for both count and delete, so "Pune" and "pune" share one
                // limit.
                if(wishListModel.getAddress() != null && wishListModel.getAddress().getCity() != null && dataSource.getRecentSearchCountForCity(wishListModel.getAddress().getCity().toLowerCase())>5){
                    dataSource.deleteFirstRowForCity(wishListModel.getAddress().getCity().toLowerCase());
                }
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Rebuilds the section order from the remote string "FnBOrder", a comma-separated list of keys
     * matched case-insensitively. For example "whr,p,abt" gives address, price, then about.
     * Unknown keys are ignored. Keys are not trimmed, so "abt, p" matches only "abt".
     */
    private void findOrderAndInitialLayoutFromFireBase() {
        try {
            String orderString = FirebaseRemoteConfig.getInstance().getString("FnBOrder");
            try {
                // A failure to set the analytics dimension must not stop the layout from being
                // ordered.
                Localytics.setCustomDimension(17, orderString);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            String[] items = orderString.split(",");
            // All XML children are removed first, so only sections named in the remote string
            // appear.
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
            // On any failure the screen keeps whatever sections were added before it.
            CleartripUtils.handleException(e);
        }
    }
}
