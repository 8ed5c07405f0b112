/*
 * Shows the details of one local event that was stored earlier in LclEventPreferenceManager, and
 * lets the user wishlist it, share it, open its map, about text, terms or full-size image, and
 * start ticket selection. onCreate binds the views and reorders the detail sections from a
 * remote-config string. It then calls updateUI, which loads the event, derives the callback URL
 * and fills every section. The callback is the key for all wishlist checks and toggles, so
 * anything that reads wishlist state must run after updateUI. One shared logMap, built by
 * updateLogMap and stamped by getActionLogMap, feeds most analytics events, while a separate map
 * kept in prefManager feeds the CleverTap events.
 */
package com.quanetia.android.local.events;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.local.common.LclCmnSingleTextViewActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.listener.VariationTabChangeListener;
import com.quanetia.android.local.common.model.MerchandisingModal;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.adapter.PerformerAdapter;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.events.model.EventShow;
import com.quanetia.android.local.events.model.EventTicketType;
import com.quanetia.android.local.events.model.Ticket;
import com.quanetia.android.local.events.views.EventVariationTabLayout;
import com.quanetia.android.local.events.views.LclEventConsolidatePriceView;
import com.quanetia.android.local.fitness.model.json.subscription.Address;
import com.quanetia.android.local.recentsearch.RecentSearchDataSource;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripAppSeeLocal;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.localytics.android.Localytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen controller for event details: it is its own click, app-bar offset and variation-tab
 * listener, so one onClick switch handles every tappable view registered in onCreate and updateUI.
 */
@HanselInclude
public class LclEventDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, VariationTabChangeListener {
    /**
     * Singleton store holding the selected event, the shared analytics map and the CleverTap map
     * that this screen reads and writes back.
     */
    LclEventPreferenceManager prefManager;
    /**
     * Callback URL built from product name, city id and event id in updateUI; it is null until
     * then, and WishListUtil uses it as the identity of this event in the wishlist.
     */
    private String callback;
    /**
     * Joined button whose left half toggles the wishlist and whose right half opens the ticket
     * picker; it is used when the wishlist placement is "top" or shortlisting is disabled.
     */
    @Bind(R.id.btn_book)
    JoinedButton bookButton;
    @Bind(R.id.event_image)
    ImageView eventImage;
    @Bind(R.id.event_name)
    TextView eventName;
    @Bind(R.id.event_cat)
    TextView eventCat;
    @Bind(R.id.event_price)
    TextView eventPrice;
    @Bind(R.id.event_onward)
    TextView eventOnward;
    @Bind(R.id.event_address_lbl)
    TextView eventAddressLbl;
    @Bind(R.id.event_address)
    TextView eventAddress;
    @Bind(R.id.lbl_time)
    TextView timeLbl;
    @Bind(R.id.time_txt)
    TextView timeText;
    @Bind(R.id.lbl_who)
    TextView whoLbl;
    @Bind(R.id.who_recycle)
    RecyclerView whoRecyclerView;
    /**
     * Loaded by updateUI; the click handlers, log builders and toolbar title all dereference it,
     * so they rely on updateUI having finished or closed the screen when it is null.
     */
    EventDetails eventDetails = null;
    @Bind(R.id.event_var_tab_layout)
    EventVariationTabLayout eventVariationTabLayout;
    /**
     * Book button inside the split bottom bar, shown when the wishlist placement is "bottom"; its
     * click starts the same ticket-picker flow as the joined button's right half.
     */
    @Bind(R.id.bookbutton)
    Button bookbutton;
    @Bind(R.id.event_state)
    TextView eventState;
    @Bind(R.id.lyt_who)
    View lytWho;
    @Bind(R.id.lbl_abt)
    TextView aboutLbl;
    @Bind(R.id.abt_txt)
    TextView aboutText;
    @Bind(R.id.lyt_tnc)
    View lytTnc;
    @Bind(R.id.ltda_tnc_descp)
    LinearLayout eventTnc;
    @Bind(R.id.lyt_abt)
    View lytAbout;
    @Bind(R.id.lyt_event_address)
    View lytEventAddress;
    @Bind(R.id.lyt_time)
    View lytTime;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;
    @Bind(R.id.ltda_back_button)
    ImageView backButton;

    @Bind(R.id.ltda_share_button)
    ImageView shareButton;
    @Bind(R.id.event_direction)
    View eventDirection;
    @Bind(R.id.lyt_event_state)
    View lytEventState;
    @Bind(R.id.lyt_var_parent)
    RelativeLayout lytVarParent;
    @Bind(R.id.lyt_single_show)
    LinearLayout lytSingleShow;
    @Bind(R.id.lyt_single_price)
    LinearLayout lytSinglePrice;
    @Bind(R.id.couponLyt)
    LinearLayout couponLyt;
    @Bind(R.id.dealTxt)
    TextView dealTxt;
    @Bind(R.id.tagTxt)
    TextView tagTxt;

    //ORder Of Tab change starts here
    @Bind(R.id.ordersParentLayout)
    LinearLayout ordersParentLayout;
    @Bind(R.id.ltdaTnCOrderLayout)
    LinearLayout ltdaTnCOrderLayout;
    @Bind(R.id.ltdaWhereOrderLayout)
    LinearLayout ltdaWhereOrderLayout;
    @Bind(R.id.ltdaWhenOrderLayout)
    LinearLayout ltdaWhenOrderLayout;

    @Bind(R.id.ltdaAboutOrderLayout)
    LinearLayout ltdaAboutOrderLayout;
    @Bind(R.id.ltdaPriceOrderLayout)
    LinearLayout ltdaPriceOrderLayout;
    @Bind(R.id.ltdaWhoOrderLayout)
    LinearLayout ltdaWhoOrderLayout;
    //ORder Of Tab change ends here
    @Bind(R.id.read_more)
    TextView read_more;

    @Bind(R.id.wishLyt)
    LinearLayout wishLyt;
    @Bind(R.id.trustLyt)
    LinearLayout trustLyt;
    @Bind(R.id.trust_separator)
    View trust_separator;
    @Bind(R.id.booking_no)
    TextView booking_no;
    @Bind(R.id.booking_hrs)
    TextView booking_hrs;
    @Bind(R.id.wishlist_text)
    TextView wishlist_text;

    @Bind(R.id.heart)
    ImageView heart;
    /**
     * Shared analytics attribute map, also persisted through prefManager; getActionLogMap writes
     * into this same instance, so keys such as "ac" and "psv" stay on it for later events until
     * they are removed.
     */
    HashMap<String, Object> logMap = null;
    /**
     * Bottom bar pairing the wishlist toggle with the book button, the alternative to bookButton.
     */
    @Bind(R.id.splitButton) LinearLayout splitButton;
    @Bind(R.id.bottom_lyt) FrameLayout bottom_lyt;
    /**
     * Request code for the ticket picker; onActivityResult acts only on results carrying this
     * value.
     */
    private int lclEventTicketPickerRequestId = 101;
    /**
     * Last RecyclerView scroll state of the performer list, so a scroll is logged once, when it
     * settles.
     */
    int previousScrollState = 0;
    /**
     * True on small-density devices, where the wishlist label is set to size 10 instead of 12.
     */
    private boolean isSmallDensity;
    /**
     * Wishlist placement from LclPrefManager; "top" uses the toolbar heart and the joined button,
     * "bottom" uses the split bar, and every visibility and icon choice below branches on it.
     */
    private String wishlistplacement ="";
    /**
     * Wall-clock start of the current visit, reset in onStart and turned into seconds for the
     * "time spent" values.
     */
    long screenStartTime = 0;

    /**
     * Order matters here: views are bound before the sections are reordered, placement-based
     * visibility is set before updateUI can override it for unavailable events, and the wishlist
     * icon check runs after updateUI has computed callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_event_details_act);
        // Every @Bind field is null until this call, so every view access must come after it.
        ButterKnife.bind(this);
        prefManager = LclEventPreferenceManager.instance();

        // Reorders the detail sections before they are filled; updateUI then only sets content and
        // visibility on views already in place.
        findOrderAndInitialLayoutFromFireBase();
        setupCollapsingToolbar();

        isSmallDensity = CleartripDeviceUtils.isSmallDensityDevice(self);
        wishlistplacement = LclPrefManager.instance().getWishListPlacement();


        // The smaller label size on small-density screens keeps the wishlist text inside the split
        // bar.
        if(isSmallDensity){
            wishlist_text.setTextSize(10);
        } else {
            wishlist_text.setTextSize(12);
        }

        // With shortlisting enabled the placement decides between the toolbar heart plus joined
        // button and the split bar; a placement that is neither "top" nor "bottom" leaves the
        // layout's own visibility unchanged.
        if(LocalPropertyUtil.isLocalShortlistEnabled()){
            if(wishlistplacement.equalsIgnoreCase("top")){
                ltda_shortlist_button.setVisibility(View.VISIBLE);
                bookButton.setVisibility(View.VISIBLE);
                splitButton.setVisibility(View.GONE);
            } else if (wishlistplacement.equalsIgnoreCase("bottom")){
                ltda_shortlist_button.setVisibility(View.GONE);
                bookButton.setVisibility(View.GONE);
                splitButton.setVisibility(View.VISIBLE);
            }
        } else {

            ltda_shortlist_button.setVisibility(View.GONE);
            bookButton.setVisibility(View.VISIBLE);
            splitButton.setVisibility(View.GONE);
        }



        // Loads the event, sets callback and builds logMap; if no event is stored it shows a toast
        // and calls finish, but the lines below still run.
        updateUI();
        ltda_shortlist_button.setOnClickListener(this);
        bookbutton.setOnClickListener(this);
        wishLyt.setOnClickListener(this);


        // Shows the current wishlist state. For "top" only the toolbar heart icon changes;
        // otherwise the padding, label and heart of the bottom bar change, and the narrower 8dp
        // side padding is used for the longer "ADDED" label.
        if (WishListUtil.isAdded(callback)) {
            if(wishlistplacement.equalsIgnoreCase("top")){
                ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_filled);
            } else {
                wishLyt.setPadding(CleartripUtils.dpToPx(8),CleartripUtils.dpToPx(15),CleartripUtils.dpToPx(8),CleartripUtils.dpToPx(15));
                wishlist_text.setText("ADDED TO WISHLIST");
                heart.setImageResource(R.drawable.heart_filled_red);
            }
        } else {
            if(wishlistplacement.equalsIgnoreCase("top")){
                ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_empty);
            } else {
                wishLyt.setPadding(CleartripUtils.dpToPx(12),CleartripUtils.dpToPx(15),CleartripUtils.dpToPx(12),CleartripUtils.dpToPx(15));
                wishlist_text.setText("ADD TO WISHLIST");
                heart.setImageResource(R.drawable.heart_unfilled_gray);
            }
        }

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Stops the traces named for the listing and details screens now that the details screen
        // has been built.
        stopTrace(this, "events_listing");
        stopTrace(this, "events_details");
        CleartripAppSeeLocal.startAppSee(self);
        
    }

    /**
     * Records the event in the recent-search store and keeps at most five entries per city. For
     * example, with five rows for a city, adding a sixth makes the count 6, which is more than 5,
     * so the first row for that city is deleted and five remain.
     */
    private void addToDatabase() {
        try {
            RecentSearchDataSource dataSource = new RecentSearchDataSource();
            // createWishListModel copies callback, so this must run after updateUI has assigned
            // it, which is the order updateUI uses.
            WishListModel wishListModel = createWishListModel(eventDetails);
            dataSource.addRecentSearch(wishListModel);
            // The city is lowercased for both the count and the delete, so both calls match the
            // same rows whatever the case of the source city.
            if (dataSource.getRecentSearchCountForCity(wishListModel.getAddress().getCity().toLowerCase()) > 5) {
                dataSource.deleteFirstRowForCity(wishListModel.getAddress().getCity().toLowerCase());
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Toggles the wishlist membership of this event. It flips whichever control the placement
     * uses, updates WishListUtil and sends a removed or added collection event plus a CleverTap
     * action. It then logs one details-action event whose "ac" code tells the two cases apart.
     */
    private void updateShortlist() {
        String actionCode;
        // The icon is flipped before the wishlist changes, so UI and store disagree only if the
        // following WishListUtil call fails.
        if (WishListUtil.isAdded(callback)) {
            actionCode = "ruc";

            if(wishlistplacement.equalsIgnoreCase("top")) {
                ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_empty);
            } else{
                wishLyt.setPadding(CleartripUtils.dpToPx(12),CleartripUtils.dpToPx(15),CleartripUtils.dpToPx(12),CleartripUtils.dpToPx(15));
                wishlist_text.setText("ADD TO WISHLIST");
                heart.setImageResource(R.drawable.heart_unfilled_gray);
            }

            WishListUtil.removeWishListModel(callback);
            // This is a fresh local map that shadows the field logMap, so the collection event
            // carries only these keys and not the shared attributes.
            HashMap<String, Object> logMap = new HashMap<>();
            logMap.put("an", eventDetails.getN());
            logMap.put("ccity", eventDetails.getAddress().getCity());
            logMap.put("spr", "ad");
            logMap.put("pn", Product.LOCAL_EVENTS.getName());
            addEventsToLogs(LocalyticsConstants.USER_ACTIVITY_REMOVED_FROM_COLLECTION, logMap, false);

            AnalyticsHelper.logCleverTapLocalAction(self,"event details actions","remove from wishlist",prefManager.getClevertapLogMap());

        } else {
            actionCode="auc";
            if(wishlistplacement.equalsIgnoreCase("top")) {
                ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_filled);
            } else{
                wishLyt.setPadding(CleartripUtils.dpToPx(8),CleartripUtils.dpToPx(15),CleartripUtils.dpToPx(8),CleartripUtils.dpToPx(15));
                wishlist_text.setText("ADDED TO WISHLIST");
                heart.setImageResource(R.drawable.heart_filled_red);
            }
            // A new model is built for each add, so it reflects the event's current title,
            // address, price and callback.
            WishListModel wishListModel = createWishListModel(eventDetails);
            WishListUtil.addWishListModel(wishListModel);
            HashMap<String, Object> logMap = new HashMap<>();
            logMap.put("an", wishListModel.getTitle());
            logMap.put("ccity", wishListModel.getAddress().getCity());
            logMap.put("spr", "ad");
            logMap.put("pn", Product.LOCAL_EVENTS.getName());
            logMap.put("cn", "NA");
            logMap.put("loc", wishListModel.getAddress().getLocalityName());
            logMap.put("p", wishListModel.getPrice());
            addEventsToLogs(LocalyticsConstants.USER_ACTIVITY_ADDED_TO_COLLECTION, logMap, false);
            AnalyticsHelper.logCleverTapLocalAction(self,"event details actions","add to wishlist",prefManager.getClevertapLogMap());

        }
        // Reuses the shared logMap with "ac" set to the toggle code and "psv" set from the current
        // variation, so this event carries the full event attributes.
        HashMap<String, Object> actionLogMap = getActionLogMap(actionCode);
        actionLogMap.put("pougc", LclPrefManager.instance().getIsPougc());
        addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, actionLogMap, false);
    }

    // Orders the detail sections according to the remotely configured comma-separated list
    private void findOrderAndInitialLayoutFromFireBase() {
        try {


            String order = FirebaseRemoteConfig.getInstance().getString("EventsOrder");
            try {
                // Records the raw order string as a Localytics custom dimension, so events can be
                // grouped by section layout; a failure here is reported and the reordering still
                // runs.
                Localytics.setCustomDimension(16, order);
            } catch (Exception e){
                CleartripUtils.handleException(e);
            }

            String[] orders = order.split(",");
            // Clears the XML children first so each section appears only where the remote order
            // puts it.
            ordersParentLayout.removeAllViews();
            int i = 0;
            for (; i < orders.length; i++) {
                if (orders[i].toString().equalsIgnoreCase("abt")) {
                    ordersParentLayout.addView(ltdaAboutOrderLayout, i);
                }
                if (orders[i].toString().equalsIgnoreCase("who")) {
                    ordersParentLayout.addView(ltdaWhoOrderLayout, i);

                }
                if (orders[i].toString().equalsIgnoreCase("p")) {
                    ordersParentLayout.addView(ltdaPriceOrderLayout, i);

                }
                if (orders[i].toString().equalsIgnoreCase("whn")) {
                    ordersParentLayout.addView(ltdaWhenOrderLayout, i);

                }
                if (orders[i].toString().equalsIgnoreCase("whr")) {
                    ordersParentLayout.addView(ltdaWhereOrderLayout, i);

                }
                if (orders[i].toString().equalsIgnoreCase("tc")) {
                    ordersParentLayout.addView(ltdaTnCOrderLayout, i);

                }
            }

        }catch (Exception e){
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Uses the bound toolbar as the action bar with the up arrow, which onOptionsItemSelected
     * handles as home, and registers this activity for app-bar offsets.
     */
    public void setupCollapsingToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout.addOnOffsetChangedListener(this);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black_toolbar));
    }

    /**
     * Shows the event name as the toolbar title only when the app bar is fully collapsed. vOffset
     * runs from 0 down to minus the total scroll range, so with a range of 300 and an offset of
     * -300 the sum is 0 and the name appears; at -120 the sum is 180 and the title is blank.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int vOffset) {
        try {
            TextView collapsingTextToolbar = (TextView) findViewById(R.id.collapsible_toolbar_title);
            if (appBarLayout.getTotalScrollRange() + vOffset == 0 ) {
                // A null name or a null eventDetails ends with a blank title, the latter through
                // the catch below.
                if(eventDetails.getN()!=null) {
                    collapsingTextToolbar.setText(eventDetails.getN());
                }else{
                    collapsingTextToolbar.setText(" ");
                }
            } else {
                collapsingTextToolbar.setText(" ");
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow logs the same CleverTap back event as the back button
                // before closing.
                logClevertapBackPress();
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs on every return to the foreground, so the time-spent values measure the current visit
     * only.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PreferencesManager.instance().setItinerary("");
        screenStartTime = System.currentTimeMillis();
    }

    /**
     * Populates every section from the stored event. Several parts are wrapped in their own try
     * blocks so one bad field does not abort the rest, while an uncaught failure lands in the
     * outer catch, which shows an error toast and closes the screen.
     */
    private void updateUI() {

        try {
            eventDetails = prefManager.getEventDetail();
            if (eventDetails != null) {
                // Copies the event's sid to the shared local preferences before anything else, for
                // use by other screens of the local product.
                LclPrefManager.instance().setSid(eventDetails.getSid());
            }
            if (eventDetails == null) {
                Toast.makeText(LclEventDetailsActivity.this, getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The callback has to be known before updateLogMap and addToDatabase, and before
                // any wishlist check, because it identifies this event in the wishlist.
                callback = LocalUtils.getCallbackUrl(self, Product.LOCAL_EVENTS.getName(), eventDetails.getAddress().getCityId(), eventDetails.getId());

                updateLogMap(eventDetails);
                addToDatabase();

                // The trust strip needs both counts to be non-zero; singular words are chosen for
                // exactly 1, so a booking count of 1 and an hour count of 3 give "1 booking" and
                // "3 hours".
                if (eventDetails != null && eventDetails.getTrust_marker() != null && eventDetails.getTrust_marker().getBnum() != 0 && eventDetails.getTrust_marker().getBhr() != 0) {
                    trustLyt.setVisibility(View.VISIBLE);
                    trust_separator.setVisibility(View.VISIBLE);

                    String bn = eventDetails.getTrust_marker().getBnum()==1 ? "booking" : "bookings";
                    String hr = eventDetails.getTrust_marker().getBhr()==1 ? "hour" : "hours";

                    String s1 = eventDetails.getTrust_marker().getBnum() + " "+bn;
                    String s2 = eventDetails.getTrust_marker().getBhr() + " "+hr;
                    booking_no.setText(s1);
                    booking_hrs.setText(s2);


                } else {
                    trustLyt.setVisibility(View.GONE);
                    trust_separator.setVisibility(View.GONE);
                }

                try {

                    read_more.setOnClickListener(this);

                    String tTC = getResources().getString(R.string.read_more_for_terms_and_conditions);
                    Spannable tTCS = Spannable.Factory.getInstance().newSpannable(tTC);
                    // Colours the first nine characters of the read-more string; a string shorter
                    // than nine characters makes setSpan throw, which the catch reports.
                    tTCS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text_medium)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    read_more.setText(tTCS);
                }
                catch(Exception e){
                    CleartripUtils.handleException(e);
                }

                eventName.setText(eventDetails.getN());

                // Only the first image is shown here; the full list goes to the full-screen viewer
                // when the image is tapped.
                if (eventDetails.getImg() != null && eventDetails.getImg().size() > 0)
                    LclCmnUtils.loadImageUsingUrlWithoutCenterCrop(this, eventDetails.getImg().get(0), false, android.R.drawable.screen_background_light_transparent, eventImage);
                eventCat.setText(eventDetails.getCat());
                if (eventDetails.getAddress() != null) {
                    eventAddressLbl.setText("where • " + eventDetails.getAddress().getVenue());
                    // The address line falls back to the venue name when no street address is
                    // given, so the line is never left blank while an address object exists.
                    if (!TextUtils.isEmpty(eventDetails.getAddress().getAddr())) {
                        eventAddress.setText(eventDetails.getAddress().getAddr());
                    } else {
                        eventAddress.setText(eventDetails.getAddress().getVenue());
                    }
                }
                // The label shows the English weekday of the start date and the text shows the
                // formatted date and time; a null or unparsable start date gives an empty weekday.
                timeLbl.setText("when • " + getDayFromDate(eventDetails.getStartDate()));
                timeText.setText(DateUtils.getFormattedDateWithTime(eventDetails.getStartDate()));

                if (eventDetails.getPerformer() != null && eventDetails.getPerformer().length > 0) {
                    lytWho.setVisibility(View.VISIBLE);
                    whoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    whoRecyclerView.setAdapter(new PerformerAdapter(this, eventDetails.getPerformer()));
                    // Logs a horizontal performer scroll once per gesture, on the change from a
                    // moving state to idle. For example, dragging, then settling, then idle logs
                    // once on idle, and repeated idle callbacks log nothing more.
                    whoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            boolean shouldLog = newState == RecyclerView.SCROLL_STATE_IDLE;
                            if (previousScrollState != RecyclerView.SCROLL_STATE_IDLE && shouldLog) {
                                // Sends the shared logMap as it stands, then a details-action
                                // event with code "wh", which also stamps "ac" and "psv" onto that
                                // map.
                                addEventsToLogs(LocalyticsConstants.EVENT_WHO_SCROLLED_HORIZONTALLY, logMap, false);

                                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("wh"), false);
                            }

                            previousScrollState = newState;
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
                } else {
                    lytWho.setVisibility(View.GONE);
                }

                // One consolidated show lists its ticket rows directly; more than one uses the
                // variation tab layout, which reports tab changes back through onTabChanged.
                if (eventDetails.getConsolidateShows() != null && eventDetails.getConsolidateShows().size() != 0) {

                    if (eventDetails.getConsolidateShows().size() == 1) {
                        eventVariationTabLayout.setVisibility(View.GONE);
                        lytVarParent.setVisibility(View.GONE);
                        lytSingleShow.setVisibility(View.VISIBLE);
                        List<Ticket> items = eventDetails.getConsolidateShows().get(0).getItems();
                        for (Ticket item : items) {
                            LclEventConsolidatePriceView childLyt = new LclEventConsolidatePriceView(this);
                            String multiValVariation = "";
                            // A price that is null, empty, "0" or "0.0" shows the free-ticket
                            // string; any other price is formatted with the currency symbol, and
                            // the ticket name is appended after a space.
                            if (item.getPrice() != null && !TextUtils.isEmpty(item.getPrice()) && !item.getPrice().equals("0") && !item.getPrice().equals("0.0"))
                                multiValVariation = CleartripUtils.getFareWithCurrencySymbol(this, item.getPrice()).toString();
                            else
                                multiValVariation = getString(R.string.free_ticket);
                            multiValVariation = multiValVariation + " "+item.getName();
                            childLyt.setPrice(multiValVariation);
                            childLyt.setDescription(item.getDescription());
                            lytSinglePrice.addView(childLyt);
                        }
                    } else {
                        eventVariationTabLayout.setVisibility(View.VISIBLE);
                        lytVarParent.setVisibility(View.VISIBLE);
                        lytSingleShow.setVisibility(View.GONE);
                        eventVariationTabLayout.setUpVariation(lytVarParent, eventDetails.getConsolidateShows());
                        eventVariationTabLayout.setmVariationTabChangeListener(this);
                    }
                } else {
                    eventVariationTabLayout.setVisibility(View.GONE);
                    lytVarParent.setVisibility(View.GONE);
                    lytSingleShow.setVisibility(View.GONE);
                }


                // Only the first two terms are shown inline, and tapping the section opens the
                // full list. The section is hidden when the list is empty or its first entry is
                // empty.
                if (eventDetails.getTerms() != null && eventDetails.getTerms().size() > 0 && !TextUtils.isEmpty(eventDetails.getTerms().get(0))) {
                    int count = 0;
                    for (String term : eventDetails.getTerms()) {
                        if (count >= 2) {
                            break;
                        }
                        View row = getLayoutInflater().inflate(R.layout.lcl_details_terms_row, eventTnc, false);
                        ((TextView) row.findViewById(R.id.termsText)).setText(term);
                        eventTnc.addView(row);
                        count++;
                    }
                    lytTnc.setVisibility(View.VISIBLE);
                } else {
                    lytTnc.setVisibility(View.GONE);
                }

                lytTnc.setOnClickListener(this);
                lytAbout.setOnClickListener(this);
                // Directions are offered only when both coordinates differ from the string "0".
                // Only then is the address row's click listener attached, so the map intent's
                // Double parsing runs only for such coordinates.
                if (eventDetails.getAddress() != null && !eventDetails.getAddress().getLat().equals("0") && !eventDetails.getAddress().getLon().equals("0")) {
                    eventDirection.setVisibility(View.VISIBLE);
                    lytEventAddress.setClickable(true);
                    lytEventAddress.setOnClickListener(this);
                } else {
                    eventDirection.setVisibility(View.GONE);
                    lytEventAddress.setClickable(false);
                }

                // An RSVP event shows the free-event price text; otherwise the display price is
                // shown, with an "onward" suffix when the event has several prices.
                if (eventDetails.getIs_rsvp().equals("Y")) {
                    eventOnward.setText(getString(R.string.rsvp_to_attend));
                    eventPrice.setText(getString(R.string.free_event));
                } else {
                    eventPrice.setText(CleartripUtils.getFareWithCurrencySymbol(this, eventDetails.getDisplayPrice()));
                    try {
                        // This parse exists only as a check: when the display price is not
                        // numeric, the serialized event is written to the Crashlytics log, and any
                        // failure of that logging is ignored.
                        Double.valueOf(eventDetails.getDisplayPrice());
                    } catch (Exception ex) {
                        try {
                            Crashlytics.log(6, "res", CleartripSerializer.serialize(eventDetails, EventDetails.class, ""));
                        } catch (Exception e) {

                        }
                    }
                    if (eventDetails.isMultiPrice()) {
                        eventOnward.setVisibility(View.VISIBLE);
                        eventOnward.setText(getString(R.string.onward));
                    } else {
                        eventOnward.setVisibility(View.GONE);
                    }
                }

                // The coupon strip starts hidden, and showMerchandisingBanner shows it only when
                // there is merchandising text.
                couponLyt.setVisibility(View.GONE);
                showMerchandisingBanner();

                // Booking is offered only when the state code equals the available code and at
                // least one ticket is available; otherwise the booking controls are hidden and the
                // state row explains why.
                if (eventDetails.getState() != null && eventDetails.getState().equals(EventState.AVAILABLE.getCode()) && isAvailable(eventDetails)) {
                    if(LocalPropertyUtil.isLocalShortlistEnabled()) {

                        if (wishlistplacement.equalsIgnoreCase("top")) {
                            bookButton.setVisibility(View.VISIBLE);
                            splitButton.setVisibility(View.GONE);
                        } else {
                            bookButton.setVisibility(View.GONE);
                            splitButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        bookButton.setVisibility(View.VISIBLE);
                        splitButton.setVisibility(View.GONE);
                        ltda_shortlist_button.setVisibility(View.GONE);
                    }


                    lytEventState.setVisibility(View.GONE);
                    bookButton.setText(getString(R.string.book_now));
                    // The heart on the joined button's left half mirrors the wishlist state at
                    // load time.
                    if (WishListUtil.isAdded(callback)) {
                        bookButton.setLeftDrawable(R.drawable.heart_white_filled);
                    } else {
                        bookButton.setLeftDrawable(R.drawable.heart_white_unfilled);
                    }
                    bookButton.setOnJoinedButtonClickListener(new JoinedButton.OnJoinedButtonClickListener() {
                        @Override
                        public void onLeftClick(View v) {
                            updateShortlist();
                        }

                        @Override
                        public void onRightClick(View view) {
                            try {
                                Intent lclTicketPicker = new Intent(self, LclEventTicketPickerActivity.class);
                                startActivityForResult(lclTicketPicker, lclEventTicketPickerRequestId);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
                                // Removes "psv" so the book-click event does not carry a variation
                                // position left on the shared map by an earlier action log;
                                // "pougc" is added for this one event and removed right after.
                                if (logMap != null) {
                                    if (logMap.containsKey("psv")) {
                                        logMap.remove("psv");
                                    }
                                }
                                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAIL_BOOK_CLICKED, logMap, false);
                                logMap.remove("pougc");

                                //clever tap
                                try {
                                    // Logs a page-view event marked with the next step and the
                                    // seconds spent. Those two keys are then removed, so the
                                    // follow-up book-click action and later events sent with the
                                    // stored map do not carry them.
                                    ArrayMap<String, Object> clevertapLogMap = getCleverTapLocalPageViewedMap();
                                    clevertapLogMap.put("next event type", "event bottom sheet viewed");
                                    clevertapLogMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                                    AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, clevertapLogMap);
                                    clevertapLogMap.remove("next event type");
                                    clevertapLogMap.remove("time spent");
                                    AnalyticsHelper.logCleverTapLocalAction(self, "event details book click", "NA", clevertapLogMap);

                                } catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                }
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }
                        }
                    });
                } else {
                    bookButton.setVisibility(View.GONE);
                    splitButton.setVisibility(View.GONE);
                    lytEventState.setVisibility(View.VISIBLE);
                    if (eventDetails.getState() == null) {
                        eventState.setText(getString(R.string.this_event_is_nat_available));
                    } else if (eventDetails.getState().equals(EventState.SOLD_OUT.getCode())) {
                        // A sold-out event shows the sold-out dialog and is removed from the
                        // wishlist if it was in it.
                        CleartripDeviceUtils.showErrorDialogBox(this, true, null, getString(R.string.close_), getString(R.string.just_sold_out_heading), getString(R.string.just_sold_out_event), null);

                        eventState.setText(getString(R.string.this_event_is_currently_sold_out));
                        if (WishListUtil.isAdded(callback)) {
                            WishListUtil.removeWishListModel(callback);
                        }
                    } else if (eventDetails.getState().equals(EventState.COMING_SOON.getCode())) {
                        eventState.setText(getString(R.string.upcoming_event));
                    } else if (eventDetails.getState().equals(EventState.TICKET_AT_VENUE.getCode())) {
                        eventState.setText(getString(R.string.ticket_at_venue));
                    }
                }

                // Blank or whitespace-only about text hides the section; otherwise the text is
                // rendered from HTML.
                if (eventDetails.getAbt() != null && !TextUtils.isEmpty(eventDetails.getAbt().trim())) {
                    aboutText.setText(Html.fromHtml(eventDetails.getAbt()));
                    lytAbout.setVisibility(View.VISIBLE);
                } else {
                    lytAbout.setVisibility(View.GONE);
                }

                eventImage.setOnClickListener(this);
                // "pougc" and the share link ("NOT_AVAILABLE" when there is none) are attached for
                // the details-viewed event; "pougc" is removed afterwards while "dl" stays on the
                // shared map.
                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                String shareLink = LclCmnUtils.getShareLink(Product.LOCAL_EVENTS.getName());
                if (!TextUtils.isEmpty(shareLink)) {
                    logMap.put("dl", shareLink);
                } else {
                    logMap.put("dl", "NOT_AVAILABLE");
                }
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_VIEWED, logMap, false);
                //clever tap
                AnalyticsHelper.logCleverTapLocalPageViewed(self, getCleverTapLocalPageViewedMap());

                logMap.remove("pougc");

                // Records in the event preference manager that a details screen was viewed.
                LclEventPreferenceManager.instance().logActivityDetailsViewed();

            }



            //facebook
            if (eventDetails != null) {
                // Sends the content-view event to Facebook with the product name and event id
                // whenever an event was loaded.
                Bundle params = new Bundle();
                params.putString("fb_content_type", Product.LOCAL_EVENTS.getName());
                params.putString("fb_content_id", eventDetails.getId());
                CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_content_view", params);
            }

        }catch (Exception e){
            // Any unexpected failure while filling the screen is reported, and the screen is
            // closed with the same error toast used when no event is stored.
            Crashlytics.log(android.util.Log.ERROR,"res","res");
            CleartripUtils.handleException(e);
            Toast.makeText(LclEventDetailsActivity.this, getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the coupon strip with the first merchandising entry's text, tagged from the global
     * merchandising configuration; if there is no usable first entry the strip stays hidden.
     */
    private void showMerchandisingBanner(){
        try {

            ArrayList<MerchandisingModal> merchandising = eventDetails.getMerchandising();

            if (merchandising != null && !merchandising.isEmpty() && merchandising.get(0) != null && !TextUtils.isEmpty(merchandising.get(0).getText())) {
                couponLyt.setVisibility(View.VISIBLE);
                dealTxt.setText(merchandising.get(0).getText());
                tagTxt.setText(LocalPropertyUtil.getMerchandisingModal().getTag());
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Returns true at the first ticket marked available, searching every show, ticket type and
     * ticket in order, and false when none is. A null list at any level throws, and updateUI's
     * outer catch then closes the screen.
     */
    private boolean isAvailable(EventDetails eventDetails) {
        List<EventShow> eventShows = eventDetails.getShows();
        for (EventShow eventShow : eventShows) {
            List<EventTicketType> eventTicketTypes = eventShow.getEventTicketTypes();
            for (EventTicketType eventTicketType : eventTicketTypes) {

                for (Ticket ticket : eventTicketType.getItems()) {
                    if (ticket.is_available()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Parses the leading year-month-day part of the date and returns the English full weekday
     * name, such as "Saturday". DateFormat.parse(String) stops once the pattern is matched, so a
     * trailing time part is ignored. It returns "" for null or unparsable input.
     */
    private String getDayFromDate(String date) {
        if (date == null) return "";

        String day = "";
        DateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = sourceFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(convertedDate);
            day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return day;
    }

    @Override
    public void onClick(View v) {
        // Taken from the stored CleverTap map before dispatch, so the share, photo, about and
        // where actions send the attributes built on the last page view.
        ArrayMap<String, Object> clevertapLogMap = prefManager.getClevertapLogMap();
        switch (v.getId()) {
            case R.id.ltda_back_button:
                logClevertapBackPress();
                finish();
                break;
            // Both wishlist controls, the toolbar heart and the bottom-bar strip, go through the
            // same toggle.
            case R.id.ltda_shortlist_button:
            case R.id.wishLyt:
                updateShortlist();
                break;
            case R.id.ltda_share_button:
                LclCmnUtils.shareActivity(this, Product.LOCAL_EVENTS.getName(), eventDetails.getN(), false);
                // The share action passes the base class's restored-by-system flag to the log call
                // instead of false.
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("s"), appRestoryedBySystem);
                AnalyticsHelper.logCleverTapLocalAction(self,"event details actions","share",clevertapLogMap);
                break;

            case R.id.bookbutton:
                try {


                    Intent lclTicketPicker = new Intent(self, LclEventTicketPickerActivity.class);
                    startActivityForResult(lclTicketPicker, lclEventTicketPickerRequestId);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
                    // Same sequence as the joined button's right half: open the picker with the
                    // tracked request code, drop "psv", log the book click with "pougc" only for
                    // that event, then send the CleverTap page-view and book-click events.
                    if(logMap!=null) {
                        if (logMap.containsKey("psv")) {
                            logMap.remove("psv");
                        }
                    }
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAIL_BOOK_CLICKED, logMap, false);
                    logMap.remove("pougc");

                    //clever tap
                    try {
                        ArrayMap<String, Object> cleverTapLocalPageViewedMap = getCleverTapLocalPageViewedMap();
                        cleverTapLocalPageViewedMap.put("next event type","event bottom sheet viewed");
                        cleverTapLocalPageViewedMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime,System.currentTimeMillis()));
                        AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, cleverTapLocalPageViewedMap);
                        cleverTapLocalPageViewedMap.remove("next event type");
                        cleverTapLocalPageViewedMap.remove("time spent");
                        AnalyticsHelper.logCleverTapLocalAction(self,"event details book click", "NA",cleverTapLocalPageViewedMap);

                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                break;
            case R.id.event_image:
                Intent intent = new Intent(this, LclFullScreenImageActivity.class);
                // The viewer receives every image URL and opens at the first one, the same image
                // shown in the header.
                intent.putExtra(LclFullScreenImageActivity.INTENT_IMAGE_URLS, eventDetails.getImg());
                intent.putExtra(LclFullScreenImageActivity.INTENT_POSITION, 0);
                startActivity(intent);
                AnalyticsHelper.logCleverTapLocalAction(self, "event details actions","photo",clevertapLogMap);

                break;

            case R.id.lyt_abt:
                Intent about = new Intent(this, LclCmnSingleTextViewActivity.class);
                about.putExtra("product", Product.LOCAL_EVENTS);
                about.putExtra("header", "About");
                about.putExtra("text", eventDetails.getAbt());
                startActivity(about);
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("ah"), false);
                AnalyticsHelper.logCleverTapLocalAction(self,"event details actions","about the restaurant",clevertapLogMap);


                break;

            // Reached only when updateUI attached this listener, that is, when the coordinates are
            // not "0". The venue is used as the address text when the street address is empty.
            case R.id.lyt_event_address:
                Intent address = new Intent(this, LclMapActivity.class);
                address.putExtra("name", eventDetails.getAddress().getVenue());
                address.putExtra("product", Product.LOCAL_EVENTS);
                address.putExtra("address", TextUtils.isEmpty(eventDetails.getAddress().getAddr()) ? eventDetails.getAddress().getVenue() : eventDetails.getAddress().getAddr().toString());
                address.putExtra("lat", Double.valueOf(eventDetails.getAddress().getLat()));
                address.putExtra("lng", Double.valueOf(eventDetails.getAddress().getLon()));

                startActivity(address);
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("d"), false);
                //clever tap
                AnalyticsHelper.logCleverTapLocalAction(self,"event details actions","where",clevertapLogMap);

                break;
            case R.id.lyt_tnc:
                Intent tnc = new Intent(this, LclCmnSingleTextViewActivity.class);
                tnc.putExtra("product", Product.LOCAL_EVENTS);
                tnc.putExtra("header", getString(R.string.terms_and_conditions));
                tnc.putExtra("bulletArrayText", eventDetails.getTerms());
                startActivity(tnc);
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                break;
            // Opens the web view with the fixed "LocalDetailsReadMore" type, which selects the
            // page to load; no event data is passed.
            case R.id.read_more:
                try{
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra("webType", "LocalDetailsReadMore");
                    startActivity(intent1);
                }catch (Exception e){
                    CleartripUtils.handleException(e);
                }

                break;

        }
    }

    /**
     * Stamps an action code, the current variation position and "pougc" onto the shared logMap and
     * returns that same map, not a copy. The position is 1 when there are no consolidated shows or
     * exactly one; otherwise it is the selected tab index plus one, so index 2 gives "3".
     */
    private HashMap<String, Object> getActionLogMap(String action) {
        HashMap<String, Object> logMap = this.logMap;
        logMap.put("ac", action);
        int psv = 1;
        if (eventDetails.getConsolidateShows() != null && eventDetails.getConsolidateShows().size() != 1) {
            psv = eventVariationTabLayout.getSelectedTabPosition() + 1;
        }
        logMap.put("psv", String.valueOf(psv));
        logMap.put("pougc", LclPrefManager.instance().getIsPougc());
        return logMap;
    }

    @Override
    public String getScreenName() {
        return "ead";
    }

    /**
     * Builds the shared analytics map from the event, starting from the map prefManager already
     * holds so that upstream keys survive. Entry-point keys "eid", "en" and "et" default to -1 and
     * "NA" only when absent. The map is saved back even if a field throws partway through.
     */
    private void updateLogMap(EventDetails event) {
        logMap = prefManager.getLogMap();
       try {

           if (logMap == null) {
               logMap = new HashMap<>();
           }
           logMap.put("pn", "e");
           logMap.put("aid", String.valueOf(event.getId()));
           logMap.put("an", event.getN());

           // A missing collection id is logged as -1 and a missing collection name as "NA", so
           // these keys are always present.
           logMap.put("cid", event.getCollectionId() != null ? event.getCollectionId() : -1);

           if (!logMap.containsKey("eid")) {
               logMap.put("eid", -1);
               logMap.put("en", "NA");
               logMap.put("et", "NA");
           }

           logMap.put("cn", event.getCollectionName() != null ? event.getCollectionName() : "NA");
           logMap.put("aid", String.valueOf(event.getId()));
           logMap.put("an", event.getN());
           logMap.put("lat", event.getAddress().getLat());
           logMap.put("lng", event.getAddress().getLon());
           logMap.put("loc", event.getAddress().getVenue());
           logMap.put("nva", String.valueOf(event.getConsolidateShows().size()));
           logMap.put("oid", event.getSupplier_id());
           logMap.put("on", event.getSupplier_name());

           logMap.put("strt", event.getStartDate());
           logMap.put("end", event.getEndDate());
           logMap.put("dx", LclCmnUtils.getDxForLog(event.getStartDate()));
           logMap.put("stym", DateUtils.getTimeFromYyyyMMddHHmmss(event.getStartDate()));
           logMap.put("p", event.getDisplayPrice());



           // Clears an action code left from an earlier action so the details-viewed event does
           // not inherit it.
           if (logMap.containsKey("ac")) {
               logMap.remove("ac");
           }

           // The position is -1 unless the variation tabs are visible when this runs; it is 1 for
           // a single show and the selected tab index plus one otherwise.
           int psv = -1; // no variations
           if (eventVariationTabLayout.getVisibility() == View.VISIBLE) {
               if (event.getConsolidateShows().size() == 1) {
                   // multiprice
                   psv = 1;
               } else {
                   psv = eventVariationTabLayout.getSelectedTabPosition() + 1;
               }
           }
           logMap.put("psv", String.valueOf(psv));
       }catch (Exception e){
           CleartripUtils.handleException(e);
       }
        prefManager.setLogMap(logMap);

    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    /**
     * A cancelled result from the ticket picker is handled as the event having just sold out: the
     * booking controls are hidden and the sold-out dialog and state text are shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == lclEventTicketPickerRequestId && resultCode == RESULT_CANCELED) {
            bookButton.setVisibility(View.GONE);
            splitButton.setVisibility(View.GONE);
            lytEventState.setVisibility(View.VISIBLE);
            CleartripDeviceUtils.showErrorDialogBox(this, true, null, getString(R.string.close_), getString(R.string.just_sold_out_heading), getString(R.string.just_sold_out_event), null);
            eventState.setText(getString(R.string.this_event_is_currently_sold_out));

        }
    }

    /**
     * Each variation tab change logs a details action with code "v" and the new tab's position.
     */
    @Override
    public void onTabChanged(int index) {
        addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("v"), false);
    }

    /**
     * The back button, the toolbar up item and the error paths in updateUI all end here, so the
     * unavailable ids in prefManager are cleared whichever way the screen closes.
     */
    @Override
    public void finish() {
        prefManager.setUnavailableIds(null);
        super.finish();
    }

    /**
     * Maps the one-letter state codes from the event payload to states; updateUI compares
     * getState() with these codes to pick the booking or the state message.
     */
    @HanselInclude
    enum EventState {
        AVAILABLE("A"), SOLD_OUT("S"), TICKET_AT_VENUE("T"), CANCELLED("C"), RESCHEDULED("R"), UNAVAILABLE("U"), COMING_SOON("C");
        private String code;

        EventState(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Builds the wishlist and recent-search entry from the event. A non-numeric display price
     * leaves the price unset, and a null address leaves an empty address object. A failure later,
     * such as a null or empty image list, returns a model without image, product, callback and
     * currency.
     */
    private WishListModel createWishListModel(EventDetails eventDetails) {
        WishListModel wishListModel = new WishListModel();
        try {
            wishListModel.setTitle(eventDetails.getN());
            // The subtitle is the raw start date string with "@" in front.
            wishListModel.setSubtitle("@" + eventDetails.getStartDate());

            LclListingAddress address = new LclListingAddress();
            if (eventDetails.getAddress() != null) {
                Address eventDetailsAddress = eventDetails.getAddress();

                address.setCityId(eventDetailsAddress.getCityId());
                address.setLatitude(eventDetailsAddress.getLat());
                address.setLongitude(eventDetailsAddress.getLon());
                address.setCity(eventDetailsAddress.getCity());
                address.setLocalityName(eventDetailsAddress.getVenue());
            }

            try {
                wishListModel.setPrice(Double.parseDouble(eventDetails.getDisplayPrice()));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            wishListModel.setAddress(address);
            wishListModel.setImage(eventDetails.getImg().get(0));
            wishListModel.setProduct(Product.LOCAL_EVENTS.getName());
            wishListModel.setCallback(callback);
            wishListModel.setCurrency(PreferencesManager.instance().getCurrencyPreference());
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
        return wishListModel;
    }


    /**
     * Reuses the CleverTap map kept in prefManager, or, on first use, seeds it with the collection
     * name, collection type and search-result position, using "NA" for missing values. It then
     * refreshes the event fields and stores the map back, so callers that add temporary keys must
     * remove them to keep them out of later events.
     */
    private ArrayMap<String, Object> getCleverTapLocalPageViewedMap() {
        ArrayMap<String, Object> logMap = new ArrayMap<>();
        try {
            logMap = LclEventPreferenceManager.instance().getClevertapLogMap();
            if (logMap == null) {
                logMap = new ArrayMap<>();
                logMap.put("collection name", eventDetails.getCollectionName() != null ? eventDetails.getCollectionName() : "NA");
                logMap.put("collection type", !"".equals(LclPrefManager.instance().getLocalHomeSearchPageAction()) ? LclPrefManager.instance().getLocalHomeSearchPageAction() : "NA");
                logMap.put("srp position", LclPrefManager.instance().getLocalHomeSearchPageActionPosition());
            }
            logMap.put("event type", "event details viewed");
            logMap.put("city", eventDetails.getAddress().getCity());
            logMap.put("activity name", eventDetails.getN());
            logMap.put("price", eventDetails.getDisplayPrice());
            logMap.put("activity location", eventDetails.getAddress().getAddr());
            // The distance from the user's stored location to the venue is divided by 1000 and
            // rounded to one decimal, then given a " km" suffix, so 2500 becomes "2.5 km".
            logMap.put("distance", CleartripUtils.RoundTo1Decimals(LclCmnUtils.getDistanceFrom2LatLng(mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), eventDetails.getAddress().getLat(), eventDetails.getAddress().getLon()) / 1000.0) + " km");


            logMap.put("dx", (LclCmnUtils.getDxForLog(eventDetails.getStartDate())));
            logMap.put("platform", "android");
            prefManager.setClevertapLogMap(logMap);
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
        return logMap;
    }

    /**
     * Sends a page-view event with no next step and the seconds since onStart, for the up arrow,
     * the back button and the back icon.
     */
    private void logClevertapBackPress(){

        try {
            ArrayMap<String, Object> clevertapLogMap = getCleverTapLocalPageViewedMap();
            clevertapLogMap.put("next event type", "NA");
            clevertapLogMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime,System.currentTimeMillis()));
            AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, clevertapLogMap);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }
    @Override
    public void onBackPressed() {


        // Logs before calling super, because super.onBackPressed finishes the activity.
        logClevertapBackPress();
        super.onBackPressed();
    }
}
