/*
 * Shows the details of one local event loaded from the event preference manager: name, image,
 * venue, weekday and time, performers, ticket prices, terms, about text, and whether booking is
 * open. onCreate inflates and binds the views, then updateUI fills every section and picks
 * visibilities; a missing event or any exception there shows a toast and finishes. Taps route
 * through onClick to the map, text, image, share and ticket picker screens, logging analytics
 * built from logMap. updateLogMap loads that map from the preference manager and saves it back,
 * and getActionLogMap mutates it in place. A cancelled picker result switches the screen to sold
 * out, and finish clears the stored unavailable ids.
 */
package com.quanetia.android.local.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.LclCmnSingleTextViewActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.listener.VariationTabChangeListener;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.adapter.PerformerAdapter;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.events.model.EventShow;
import com.quanetia.android.local.events.model.EventTicketType;
import com.quanetia.android.local.events.model.Ticket;
import com.quanetia.android.local.events.views.EventVariationTabLayout;
import com.quanetia.android.local.events.views.LclEventConsolidatePriceView;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class LclEventDetails extends NewBaseActivity implements View.OnClickListener,
        VariationTabChangeListener {

    @Bind(R.id.event_cat)
    TextView eventCat;
    @Bind(R.id.event_name)
    TextView eventName;
    // The details layout it shares with LclEventDetailsActivity holds a JoinedButton here.
    @Bind(R.id.btn_book)
    View bookButton;
    @Bind(R.id.event_image)
    ImageView eventImage;
    @Bind(R.id.event_price)
    TextView eventPrice;
    @Bind(R.id.event_onward)
    TextView eventOnward;
    @Bind(R.id.lyt_event_address)
    View lytEventAddress;
    @Bind(R.id.event_direction)
    View eventDirection;
    @Bind(R.id.event_address_lbl)
    TextView eventAddressLbl;
    @Bind(R.id.event_address)
    TextView eventAddress;
    /**
     * Singleton that supplies the current event and the shared log map and holds the unavailable
     * ids; it is assigned in onCreate before updateUI reads from it.
     */
    LclEventPreferenceManager prefManager;
    @Bind(R.id.lyt_time)
    View lytTime;
    @Bind(R.id.lbl_time)
    TextView timeLbl;
    @Bind(R.id.time_txt)
    TextView timeText;
    @Bind(R.id.lyt_who)
    View lytWho;
    @Bind(R.id.lbl_who)
    TextView whoLbl;
    @Bind(R.id.who_recycle)
    RecyclerView whoRecyclerView;
    @Bind(R.id.lyt_abt)
    View lytAbout;
    @Bind(R.id.lbl_abt)
    TextView aboutLbl;
    @Bind(R.id.abt_txt)
    TextView aboutText;
    @Bind(R.id.lyt_single_show)
    LinearLayout lytSingleShow;
    @Bind(R.id.lyt_single_price)
    LinearLayout lytSinglePrice;
    @Bind(R.id.lyt_var_parent)
    RelativeLayout lytVarParent;
    /**
     * Loaded in updateUI and then read by the click handlers and both log-map builders.
     */
    EventDetails eventDetails = null;
    @Bind(R.id.lyt_tnc)
    View lytTnc;
    /**
     * The same object the preference manager hands out; getActionLogMap writes "ac" and "psv" into
     * it directly, so those keys persist into later logs until removed (the book click drops
     * "psv", updateLogMap drops "ac").
     */
    HashMap<String, Object> logMap = null;
    @Bind(R.id.ltda_tnc_descp)
    LinearLayout eventTnc;
    @Bind(R.id.event_state)
    TextView eventState;
    @Bind(R.id.lyt_event_state)
    View lytEventState;
    @Bind(R.id.event_var_tab_layout)
    EventVariationTabLayout eventVariationTabLayout;
    @Bind(R.id.ltda_back_button)
    ImageView backButton;
    @Bind(R.id.ltda_share_button)
    ImageView shareButton;
    /**
     * Request code sent when opening the ticket picker and matched in onActivityResult; changing
     * it on one side only disables the sold-out handling.
     */
    private int lclEventTicketPickerRequestId = 101;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because binding looks up every field's
        // id in the inflated hierarchy and throws for a missing view.
        setContentView(R.layout.lcl_event_details_act);
        ButterKnife.bind(this);

        // prefManager must be set before updateUI, which reads the event and the log map through
        // it.
        prefManager = LclEventPreferenceManager.instance();
        updateUI();
        // Back and share get their listeners after updateUI; the other click targets are wired
        // inside updateUI.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        //after details page is loaded stop trace
        stopTrace(this, "events_listing");
        stopTrace(this, "events_details");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the map, text or picker screens, so the
        // stored itinerary is reset whenever this screen becomes visible.
        PreferencesManager.instance().setItinerary("");
    }

    private void updateUI() {
        try {
            eventDetails = prefManager.getEventDetail();
            if (eventDetails != null) {
                LclPrefManager lclPrefManager = LclPrefManager.instance();
                // The sid is copied into the common local preference manager before any view is
                // filled, so it is stored even if a later step throws.
                lclPrefManager.setSid(eventDetails.getSid());
            }
            if (eventDetails == null) {
                Toast.makeText(this,
                        getString(R.string.oops_something_went_wrong_please),
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // This runs before the tab layout's visibility is set further down, so the psv it
                // records reflects the layout's inflated visibility rather than the one chosen
                // here.
                updateLogMap(eventDetails);
                eventName.setText(eventDetails.getN());
                // Only the first image URL goes into the header; the whole list is passed to the
                // full-screen viewer when the image is tapped.
                if (eventDetails.getImg() != null
                        && (eventDetails.getImg().size() > 0)) {
                    LclCmnUtils.loadImageUsingUrl(this, eventDetails.getImg()
                            .get(0), false, eventImage);

                }
                eventCat.setText(eventDetails.getCat());
                if (eventDetails.getAddress() != null) {
                    eventAddressLbl.setText("where \u2022 "
                            + eventDetails.getAddress().getVenue());
                    // When addr is empty the venue name is shown on both lines, e.g. venue "Hall
                    // A" gives the label "where • Hall A" and the address line "Hall A".
                    if (!TextUtils.isEmpty(eventDetails.getAddress().getAddr())) {
                        eventAddress.setText(eventDetails.getAddress().getAddr());
                    } else {
                        eventAddress.setText(eventDetails.getAddress().getVenue());
                    }
                }

                // Joins "when • " with the English weekday from getDayFromDate, which is empty for
                // a null or unparseable start date, leaving just "when • ".
                timeLbl.setText("when \u2022 "
                        + getDayFromDate(eventDetails.getStartDate()));
                timeText.setText(DateUtils.getFormattedDateWithTime(eventDetails
                        .getStartDate()));
                if (eventDetails.getPerformer() != null
                        && eventDetails.getPerformer().length > 0) {
                    lytWho.setVisibility(View.VISIBLE);


                    whoRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                            LinearLayoutManager.HORIZONTAL, false));
                    whoRecyclerView.setAdapter(new PerformerAdapter(
                            this, eventDetails.getPerformer()));
                    whoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // State 0 is RecyclerView's idle state. Comparing it with
                            // previousScrollState logs once when a drag or fling comes to rest,
                            // not on every change: states 1, 2, 0 produce a single log at the
                            // final 0.
                            boolean isScrollEnded = newState == 0;
                            if (previousScrollState != 0 && isScrollEnded) {
                                //whoScrolled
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

                if (eventDetails.getConsolidateShows() != null
                        && eventDetails.getConsolidateShows().size() != 0) {
                    // Exactly one consolidated show lists its tickets as cards; two or more use
                    // the variation tab layout; a null or empty list hides all three price
                    // containers.
                    if (eventDetails.getConsolidateShows().size() == 1) {// Show
                        // the
                        // price
                        // in
                        // card
                        eventVariationTabLayout.setVisibility(View.GONE);
                        lytVarParent.setVisibility(View.GONE);
                        lytSingleShow.setVisibility(View.VISIBLE);
                        // Each ticket appends a new row to lytSinglePrice without clearing earlier
                        // rows; updateUI is called once, from onCreate.
                        for (Ticket etc : eventDetails.getConsolidateShows()
                                .get(0).getItems()) {
                            LclEventConsolidatePriceView view = new LclEventConsolidatePriceView(this);
                            String priceText;
                            // A price that is null, empty, "0" or "0.0" reads as free; anything
                            // else is formatted with the currency symbol. The ticket name is then
                            // appended after a space, so price "0" with name "Entry" gives the
                            // free-ticket string followed by " Entry".
                            if (etc.getPrice() == null || TextUtils.isEmpty(etc.getPrice()) || etc.getPrice().equals("0") || etc.getPrice().equals("0.0")) {
                                priceText = getString(R.string.free_ticket);
                            } else {
                                String price = CleartripUtils.getFareWithCurrencySymbol(this, etc.getPrice());
                                priceText = price.toString();
                            }
                            priceText = priceText + " " + etc.getName();
                            view.setPrice(priceText);
                            view.setDescription(etc.getDescription());
                            lytSinglePrice.addView(view);
                        }
                    } else {
                        eventVariationTabLayout.setVisibility(View.VISIBLE);
                        lytVarParent.setVisibility(View.VISIBLE);
                        lytSingleShow.setVisibility(View.GONE);

                        // The tab layout builds the variation views inside lytVarParent and
                        // reports tab switches back through onTabChanged.
                        eventVariationTabLayout.setUpVariation(lytVarParent,
                                eventDetails.getConsolidateShows());
                        eventVariationTabLayout
                                .setmVariationTabChangeListener(this);
                    }
                } else {
                    eventVariationTabLayout.setVisibility(View.GONE);
                    lytVarParent.setVisibility(View.GONE);
                    lytSingleShow.setVisibility(View.GONE);
                }

                if (eventDetails.getTerms() != null
                        && (eventDetails.getTerms().size() > 0)
                        && !TextUtils.isEmpty(eventDetails.getTerms().get(0))) {
                    // Only the first two terms are drawn inline: five terms give two rows, and the
                    // full list goes to the terms screen when lytTnc is tapped. The section
                    // appears only when the first term is non-empty.
                    int tncSize = 0;
                    for (String tnc : eventDetails.getTerms()) {
                        if (tncSize >= 2) {
                            break;
                        }
                        View tncView = getLayoutInflater().inflate(
                                R.layout.lcl_details_terms_row, eventTnc, false);
                        ((TextView) tncView.findViewById(R.id.termsText))
                                .setText(tnc);
                        eventTnc.addView(tncView);
                        tncSize++;
                    }
                    lytTnc.setVisibility(View.VISIBLE);
                } else {
                    lytTnc.setVisibility(View.GONE);
                }
                // Both containers get listeners even when hidden, but a GONE view receives no
                // taps.
                lytTnc.setOnClickListener(this);
                lytAbout.setOnClickListener(this);
                // Directions and the map tap are enabled only when neither coordinate is the
                // string "0"; onClick later parses both with Double.valueOf, which throws on
                // non-numeric text.
                if (eventDetails.getAddress() != null
                        && !eventDetails.getAddress().getLat().equals("0")
                        && !eventDetails.getAddress().getLon().equals("0")) {
                    eventDirection.setVisibility(View.VISIBLE);
                    lytEventAddress.setClickable(true);
                    lytEventAddress.setOnClickListener(this);
                } else {
                    eventDirection.setVisibility(View.GONE);
                    lytEventAddress.setClickable(false);
                }

                // An RSVP event ("Y") shows the free-event price with the RSVP prompt in the
                // onward field. Otherwise the display price is shown, and "onward" appears only
                // when isMultiPrice is true.
                if (eventDetails.getIs_rsvp().equals("Y")) {
                    eventOnward.setText(getString(R.string.rsvp_to_attend));
                    eventPrice.setText(getString(R.string.free_event));

                } else {
                    eventPrice.setText(CleartripUtils.getFareWithCurrencySymbol(this, eventDetails.getDisplayPrice()));
                    if(eventDetails.isMultiPrice()){
                        eventOnward.setVisibility(View.VISIBLE);
                        eventOnward.setText(getString(R.string.onward));
                    } else {
                        eventOnward.setVisibility(View.GONE);
                    }

                }
                // Booking is offered only when the state code equals AVAILABLE's code and
                // isAvailable finds at least one available ticket. In every other case the button
                // is hidden and lytEventState shows a message.
                if (eventDetails.getState() != null && eventDetails.getState().equals(EventState.AVAILABLE.getCode()) && isAvailable(eventDetails)){
                    bookButton.setVisibility(View.VISIBLE);
                    lytEventState.setVisibility(View.GONE);
                    bookButton.setOnClickListener(this);
                } else {

                    bookButton.setVisibility(View.GONE);
                    lytEventState.setVisibility(View.VISIBLE);

                    if(eventDetails.getState() == null ){//No availability state
                        eventState.setText(getString(R.string.this_event_is_nat_available));
                    }else {
                        // A sold-out code also opens the just-sold-out dialog over the screen; a
                        // code matched by none of these branches leaves eventState with the text
                        // from the layout.
                        if (eventDetails.getState().equals(EventState.SOLD_OUT.getCode())) {

                            CleartripDeviceUtils.showErrorDialogBox(this, true, null,
                                    getString(R.string.close_), getString(R.string.just_sold_out_heading), getString(
                                            R.string.just_sold_out_event),
                                    null);
                            eventState.setText(getString(R.string.this_event_is_currently_sold_out));

                        } else if (eventDetails.getState().equals(EventState.COMING_SOON.getCode())) {
                            eventState.setText(getString(R.string.upcoming_event));

                        } else if (eventDetails.getState().equals(EventState.TICKET_AT_VENUE.getCode())) {
                            eventState.setText(getString(R.string.ticket_at_venue));
                        }
                    }
                }

                if (eventDetails.getAbt() != null
                        && !TextUtils.isEmpty(eventDetails.getAbt().trim())) {
                    // The about text is rendered as HTML; text that is only whitespace counts as
                    // empty and hides the section.
                    aboutText.setText(Html.fromHtml(eventDetails.getAbt()));
                    lytAbout.setVisibility(View.VISIBLE);
                } else {
                    lytAbout.setVisibility(View.GONE);
                }

                eventImage.setOnClickListener(this);

                // The details-viewed event is logged only after every section above has been
                // filled without an exception.
                addEventsToLogs(
                        LocalyticsConstants.EVENT_ACTIVITY_DETAILS_VIEWED,
                        logMap, false);
                LclEventPreferenceManager.instance().logActivityDetailsViewed();
            }
        } catch (Exception e) {
            // Any exception above, including one from a null field of eventDetails, ends here and
            // closes the screen with the same toast as a missing event.
            Crashlytics.log(Log.ERROR, "res", "res");
            CleartripUtils.handleException(e);
            Toast.makeText(this,
                    getString(R.string.oops_something_went_wrong_please),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Maps the one-letter state codes that come with an event to named states; updateUI compares
     * eventDetails.getState() with getCode(), so matching is by string. A "C" code takes the
     * coming-soon branch there.
     */
    enum EventState {
        AVAILABLE("A"), SOLD_OUT("S"), TICKET_AT_VENUE("T"), CANCELLED(
                "C"), RESCHEDULED("R"), UNAVAILABLE("U"), COMING_SOON("C");

        private String code;

        EventState(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Walks every show, ticket type and ticket and returns true at the first ticket whose
     * is_available is true. It returns false when none is, including when there are no shows. It
     * is called inside updateUI's try, so an exception here takes the toast-and-finish path.
     */
    private boolean isAvailable(EventDetails eventDetails) {
        for (EventShow eventShow : eventDetails.getShows()) {
            for (EventTicketType type : eventShow.getEventTicketTypes()) {
                for (Ticket ticket : type.getItems()) {
                    if (ticket.is_available()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Parses the leading yyyy-MM-dd part of the string (DateFormat.parse(String) ignores trailing
     * text, so a time after the date is accepted) and returns the full English weekday, such as
     * "Saturday", in the default time zone. It returns "" for null or unparseable input, and a
     * parse error is passed to handleException.
     */
    private String getDayFromDate(String date) {
        String toReturn = "";
        if (date == null) {
            return toReturn;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date eventDate = format.parse(date);
            Calendar eventCal = Calendar.getInstance();
            eventCal.setTime(eventDate);
            toReturn = eventCal.getDisplayName(Calendar.DAY_OF_WEEK,
                    Calendar.LONG, Locale.ENGLISH);
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return toReturn;
    }

    /**
     * Dispatches on the tapped view's id. Share, map and about log through getActionLogMap with
     * their action codes, the book button logs logMap itself, and back, terms and image log
     * nothing.
     */
    @Override
    public void onClick(final View view) {

        switch (view.getId()) {


            case R.id.ltda_back_button:
                onBackPressed();

                break;
            case R.id.ltda_share_button:
                String toBeShared = eventDetails.getN();
                LclCmnUtils.shareActivity(this, Product.LOCAL_EVENTS.getName(),
                        toBeShared, false);
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("s"), appRestoryedBySystem);
                break;


            case R.id.lyt_event_address:

                // Reachable only when updateUI attached this listener after checking the
                // coordinates; the address extra falls back to the venue name as on screen.
                Intent intentMap = new Intent(this, LclMapActivity.class);
                intentMap.putExtra("name", eventDetails.getAddress().getVenue());
                intentMap.putExtra("product", Product.LOCAL_EVENTS);
                intentMap.putExtra("address", TextUtils.isEmpty(eventDetails.getAddress().getAddr())
                        ? eventDetails.getAddress().getVenue()
                        : eventDetails.getAddress().getAddr().toString());
                intentMap.putExtra("lat",
                        Double.valueOf(eventDetails.getAddress().getLat()));
                intentMap.putExtra("lng",
                        Double.valueOf(eventDetails.getAddress().getLon()));
                startActivity(intentMap);
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("d"), false);

                break;
            case R.id.lyt_abt:
                Intent intent = new Intent(this, LclCmnSingleTextViewActivity.class);
                intent.putExtra("product", Product.LOCAL_EVENTS);
                intent.putExtra("header", "About");
                intent.putExtra("text", eventDetails.getAbt());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("ah"), false);
                break;

            case R.id.btn_book:
                // The picker is opened for a result so onActivityResult can react. "psv" is
                // removed before logging because an earlier getActionLogMap call may have left it
                // in the shared map.
                startActivityForResult(new Intent(this, LclEventTicketPickerActivity.class), lclEventTicketPickerRequestId);
                overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
                if (logMap != null && logMap.containsKey("psv")) {
                    logMap.remove("psv");
                }
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAIL_BOOK_CLICKED, logMap, false);
                break;
            case R.id.lyt_tnc:
                Intent intentTnc = new Intent(this,
                        LclCmnSingleTextViewActivity.class);
                intentTnc.putExtra("product", Product.LOCAL_EVENTS);
                intentTnc.putExtra("header",
                        getString(R.string.terms_and_conditions));
                intentTnc.putExtra("bulletArrayText",
                        eventDetails.getTerms());
                startActivity(intentTnc);
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                break;

            case R.id.event_image:

                // Opens the full-screen viewer on the whole image list, starting at position 0.
                Intent intent1 = new Intent(this,
                        LclFullScreenImageActivity.class);
                intent1.putExtra(
                        LclFullScreenImageActivity.INTENT_IMAGE_URLS,
                        eventDetails.getImg());
                intent1.putExtra(LclFullScreenImageActivity.INTENT_POSITION, 0);
                startActivity(intent1);
        }

    }

    /**
     * Returns logMap itself, not a copy, after setting "ac" to the action code and "psv" to the
     * 1-based selected variation. psv is 1 when the show list is null or has exactly one show.
     * With three shows and the tab at index 1 selected, psv is "2".
     */
    private HashMap<String, Object> getActionLogMap(String s) {
        HashMap<String, Object> storedLogMap = logMap;
        storedLogMap.put("ac", s);

        int psv = 1;
        if (eventDetails.getConsolidateShows() != null
                && !(eventDetails.getConsolidateShows().size() == 1)) {
            psv = eventVariationTabLayout.getSelectedTabPosition() + 1;
        }

        storedLogMap.put("psv", String.valueOf(psv));
        return storedLogMap;

    }

    @Override
    public String getScreenName() {
        return "ead";
    }

    /**
     * Last scroll state seen by the performer list listener; it starts at idle (0), so the first
     * time a drag comes to rest it is logged.
     */
    int previousScrollState = 0;

    /**
     * Merges this event's attributes into the log map from the preference manager, creating the
     * map if absent, and saves it back. "eid", "en" and "et" get placeholders only when missing,
     * so values set earlier are kept. Exceptions are swallowed, so the saved map keeps only the
     * keys written before a failure. For example, a null address stops before "lat", keeping keys
     * up to "cn".
     */
    private void updateLogMap(EventDetails eventDetails) {
        logMap = prefManager.getLogMap();
        try {
            if (logMap == null) {
                logMap = new HashMap<String, Object>();
            }
            logMap.put("pn", "e");
            logMap.put("aid", "" + eventDetails.getId());
            logMap.put("an", eventDetails.getN());
            // Values are typed Object, so cid stays the collection id's own type, or the Integer
            // -1 when it is null.
            logMap.put("cid", (eventDetails.getCollectionId() != null) ? eventDetails.getCollectionId() : -1);


            // if no event id is set yet, put placeholder values so 'eid' is always sent

            if (!logMap.containsKey("eid")) {
                logMap.put("eid", -1);

                logMap.put("en", "NA");

                logMap.put("et", "NA");
            }
            logMap.put("cn", (eventDetails.getCollectionName() != null) ? eventDetails.getCollectionName() : "NA");

            logMap.put("aid", "" + eventDetails.getId());
            logMap.put("an", eventDetails.getN());

            logMap.put("lat", eventDetails.getAddress().getLat());
            logMap.put("lng", eventDetails.getAddress().getLon());

            logMap.put("loc", eventDetails.getAddress().getVenue());
            logMap.put("nva", "" + eventDetails.getConsolidateShows().size());
            logMap.put("oid", eventDetails.getSupplier_id());
            logMap.put("on", eventDetails.getSupplier_name());
            logMap.put("strt", eventDetails.getStartDate());
            logMap.put("end", eventDetails.getEndDate());
            logMap.put("dx", LclCmnUtils.getDxForLog(eventDetails.getStartDate()));
            logMap.put("stym", DateUtils.getTimeFromYyyyMMddHHmmss(eventDetails.getStartDate()));

            logMap.put("p", eventDetails.getDisplayPrice());

            // Drops any "ac" left by an earlier getActionLogMap call, so the details-viewed log
            // carries no action code.
            if (logMap.containsKey("ac")) {
                logMap.remove("ac");
            }

            // psv stays -1 unless the tab layout is visible; then it is 1 for a single show, or
            // the selected tab index plus one.
            int psv = -1;
            if (eventVariationTabLayout.getVisibility() == View.VISIBLE) {
                psv = 1;
                if (!(eventDetails.getConsolidateShows().size() == 1)) {
                    psv = eventVariationTabLayout.getSelectedTabPosition() + 1;
                }
            }
            logMap.put("psv", String.valueOf(psv));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // Runs even after a swallowed exception, so a partially filled map is still stored.
        prefManager.setLogMap(logMap);

    }


    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    /**
     * resultCode 0 is Activity.RESULT_CANCELED. When the picker returns it, the screen switches to
     * the same sold-out state and dialog that updateUI uses for a sold-out code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == lclEventTicketPickerRequestId && resultCode == 0){
            bookButton.setVisibility(View.GONE);
            lytEventState.setVisibility(View.VISIBLE);

            CleartripDeviceUtils.showErrorDialogBox(this, true, null,
                    getString(R.string.close_), getString(R.string.just_sold_out_heading), getString(
                            R.string.just_sold_out_event),
                    null);
            eventState.setText(getString(R.string.this_event_is_currently_sold_out));

        }

    }

    @Override
    public void onTabChanged(int position) {
        // Each tab switch logs action "v"; psv comes from the tab layout's selected position at
        // the moment of the call.
        addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_ACTION, getActionLogMap("v"), false);
    }

    @Override
    public void finish() {
        // Runs on every finish, including the error paths in updateUI, so the stored unavailable
        // ids are always cleared when this screen closes.
        prefManager.setUnavailableIds(null);  //Clean the unavailable Id list
        super.finish();
    }
}
