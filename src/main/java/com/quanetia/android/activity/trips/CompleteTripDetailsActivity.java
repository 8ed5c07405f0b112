package com.quanetia.android.activity.trips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.common.TripToolsActivity;
import com.quanetia.android.activity.common.WebViewCancellationAmendmentActivity;
import com.quanetia.android.activity.common.WebViewPahccConfirmationActivity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.date.DateUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.model.trips.ContactDetails;
import com.quanetia.android.model.trips.Refunds;
import com.quanetia.android.model.trips.TripBookingInfo;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripPayment;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;

import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Details of a trip that is neither a flight nor a local (type 16) trip: trains and the other
 * products. TripUtils, TripHandeler and TripDetailResponseHandler open it with the extras tripRef,
 * isInitiatedFromConfirmation, isInitiatedFromDeepLink and isNotification (the string "true").
 * The trip is read from the trip cache (TripUtils.getLocalTripDetails); a notification launch
 * refreshes it from "trp_details" when online. For a train trip the travellers show their berth
 * or waiting-list status, and "Update PNR" asks CleartripTrainUtils.updatePNR, which calls back
 * getTripDetailsContent, setTripDetailsData and setupTripTravellers; a train trip shows its PNR.
 * A hotel trip shows its contact and guests. Dates, the status, the payments and their refunds
 * read as on the flight trip screen; a stay paid at the hotel shows its amount to be paid at the
 * hotel. A cancelled trip can't be cancelled again. Its trip tools are offered as a flight's, with
 * a hotel's directions and phone. A hotel trip paid at the hotel whose card awaits confirmation
 * shows the card confirmation block, with the last date, which opens the confirmation page. Coming
 * back after a page changed the trip (isTripModified), the screen fetches the trip again. The
 * part-pay views of the layout stay hidden: no trip type read here carries them.
 */
@HanselInclude
public class CompleteTripDetailsActivity extends BaseTripDetailsActivity implements View.OnClickListener {

    // Bound by CompleteTripDetailsActivity$$ViewBinder.
    View firstRun;
    TextView fr_cancel;
    TextView fr_ta;
    TextView fr_pnr;
    TextView fr_call;
    TextView fr_dir;
    AppBarLayout mAppBarLayout;
    TextView trip_txtStatus_payment;
    LinearLayout pahCCConfirmationLayout;
    TextView confirmationHeader;
    TextView txt_confirm_pahcc;
    TextView txt_pah_cancellationFee;
    TextView txt_pah_pgFee;
    TextView txt_pah_ServiceTax;
    LinearLayout pah__cancellation_transactionsDetails;
    TextView txt_pah_total;
    View pah_cancellation_breakup;
    LinearLayout lytPahCancellationFee;
    LinearLayout lytpahPGFee;
    LinearLayout lytPahTax;
    LinearLayout lytPahTotal;
    LinearLayout lytPaymentDetails;
    TextView partPayFeeValue;
    TextView partPayAdvancePayment;
    Button partPaySecondPayButton;
    TextView partPayDisclaimer;
    TextView disclaimerSecondMessage;

    private String tripRef = "";
    private String tripDetailsContent;
    private boolean isInitiatedFromConfirmation;
    private boolean isTrainTrip;
    private boolean isCancelled;
    private boolean isOver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_trip_details);
        ButterKnife.bind(this);
        isInitiatedFromConfirmation = getIntent().getBooleanExtra("isInitiatedFromConfirmation", false);
        if (isInitiatedFromConfirmation)
            setUpActionBarHeaderForModalWindow("", "");
        else
            setUpActionBarHeader("", "");
        tripRef = getIntent().getStringExtra("tripRef");
        if (TextUtils.isEmpty(tripRef) && savedInstanceState != null) {
            tripRef = savedInstanceState.getString("tripRef");
        }
        tripAsyncHttpClient = new CleartripAsyncHttpClient();
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_update_pnr).setOnClickListener(this);
        findViewById(R.id.more_trip_tools).setOnClickListener(this);
        firstRun.setOnClickListener(this);
        pahCCConfirmationLayout.setOnClickListener(this);
        // The pay-at-hotel cancellation and part-pay blocks have no data on this screen.
        pahCCConfirmationLayout.setVisibility(View.GONE);
        pah_cancellation_breakup.setVisibility(View.GONE);
        partPaySecondPayButton.setVisibility(View.GONE);
        partPayDisclaimer.setVisibility(View.GONE);
        disclaimerSecondMessage.setVisibility(View.GONE);

        tripDetailsContent = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);
        if (tripDetailsContent != null) {
            try {
                setTripDetailsData();
                setupTripTravellers();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
        String isNotification = getIntent().getStringExtra("isNotification");
        if (("true".equalsIgnoreCase(isNotification) && !isInitiatedFromConfirmation) || tripDetailsContent == null) {
            if (CleartripUtils.CheckInternetConnection(this)) {
                CleartripUtils.showProgressDialog(self, getString(R.string.refreshing_trip_details));
                refreshTripDetails();
            } else if (tripDetailsContent == null) {
                openNoTripDetails();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page opened from here changed the trip (cancelled it, confirmed its card): the trip
        // and the trips list are fetched again once, as the other trip screens do.
        if (storeData.isTripModified && tripAsyncHttpClient != null) {
            storeData.isTripModified = false;
            CleartripUtils.showProgressDialog(self, getString(R.string.refreshing_trip_details));
            CleartripUtils.fetchTripsData(tripAsyncHttpClient, mPreferencesManager, self);
            refreshTripDetails();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tripRef", tripRef);
    }

    private void openNoTripDetails() {
        Intent intent = new Intent(self, NotificationActivity.class);
        intent.putExtra("notifications", NotificationActivity.Notification.NO_TRIP_DETAILS);
        finish();
        startActivity(intent);
    }

    /**
     * Same request as the flight screen: the trip ref with the cached mhash.
     */
    private void refreshTripDetails() {
        Map<String, String> tripsHash = CleartripSerializer.deserialize(mPreferencesManager.getTripsDetailsHash(), new TypeToken<Map<String, String>>() {
        }.getType(), "API_TripDetails_" + tripRef);
        String mhash = "";
        if (tripsHash != null && tripsHash.containsKey(tripRef)) {
            mhash = tripsHash.get(tripRef);
        }
        tripAsyncHttpClient.addHeader("Accept", "text/json");
        tripAsyncHttpClient.get(self, "trp_details", tripRef + "?mhash=" + mhash, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CleartripUtils.hideProgressDialog(self);
                try {
                    tripDetailsContent = content;
                    TripUtils.updateCacheTripsDetails(tripRef, content, CompleteTripDetailsActivity.this);
                    setTripDetailsData();
                    setupTripTravellers();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    openNoTripDetails();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                CleartripUtils.hideProgressDialog(self);
                if (tripDetailsContent == null) {
                    openNoTripDetails();
                }
            }
        });
    }

    public String getTripDetailsContent() {
        return tripDetailsContent;
    }

    /**
     * Reads the current tripDetailsContent (the cache, after a PNR refresh) and fills the header,
     * the status and the payment rows.
     */
    public void setTripDetailsData() {
        tripDetailsContent = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager) != null
                ? TripUtils.getLocalTripDetails(tripRef, mPreferencesManager) : tripDetailsContent;
        TripDetails tripDetails = CleartripSerializer.deserialize(tripDetailsContent, TripDetails.class, getScreenName());
        if (tripDetails == null || tripDetails.getTrip() == null) {
            return;
        }
        tripDetailsInfo = tripDetails.getTrip();
        isTrainTrip = tripDetailsInfo.getTrain_bookings() != null && tripDetailsInfo.getTrain_bookings().getTrain_booking() != null;
        String headerTitle = tripDetailsInfo.getTrip_name() != null ? tripDetailsInfo.getTrip_name() : "";
        String headerSubtitle = getString(R.string.trn_trip_id_) + " " + tripRef;
        if (isInitiatedFromConfirmation)
            setUpActionBarHeaderForModalWindow(headerTitle, headerSubtitle);
        else
            setUpActionBarHeader(headerTitle, headerSubtitle);
        ((TextView) findViewById(R.id.txtTripName)).setText(tripDetailsInfo.getTrip_name());
        ((TextView) findViewById(R.id.txtTripId)).setText(tripRef);
        ((TextView) findViewById(R.id.txtTripDates)).setText(tripDetailsDates());
        // As on the flight trip screen, only a cancelled (Q) or refunded (K) trip shows a status.
        String status = tripDetailsInfo.getBooking_status();
        isCancelled = TripUtils.BOOKING_STATUS_CANCELLED.equalsIgnoreCase(status)
                || TripUtils.BOOKING_STATUS_REFUNDED.equalsIgnoreCase(status);
        trip_txtStatus_payment.setText(R.string.cancelled);
        trip_txtStatus_payment.setVisibility(isCancelled ? View.VISIBLE : View.GONE);
        // As on the flight trip screen, a trip that is not upcoming (nor just booked) is over.
        isOver = !isUpcomingTrip(tripRef) && !mPreferencesManager.isUpcomingTrip();
        findViewById(R.id.btn_cancel).setEnabled(!isCancelled && !isOver);
        TripDetailsInfo.TrainBooking trainBooking = isTrainTrip ? tripDetailsInfo.getTrain_bookings().getTrain_booking() : null;
        TextView pnr = (TextView) findViewById(R.id.txtTripPnr);
        pnr.setText(trainBooking != null && trainBooking.getPnr() != null ? getString(R.string.pnr_) + trainBooking.getPnr() : "");
        pnr.setVisibility(trainBooking != null && trainBooking.getPnr() != null ? View.VISIBLE : View.GONE);
        setPahCcData();
        findViewById(R.id.btn_update_pnr).setVisibility(isTrainTrip ? View.VISIBLE : View.GONE);
        fr_pnr.setVisibility(isTrainTrip ? View.VISIBLE : View.GONE);
        if (isTrainTrip && !mPreferencesManager.isFirstRunForFlightTripDetailCompleted()) {
            firstRun.setVisibility(View.VISIBLE);
            firstRun.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setVisibility(View.GONE);
                        mPreferencesManager.setFirstRunForFlightTripDetailCompleted(true);
                    }
                    return true;
                }
            });
        } else {
            firstRun.setVisibility(View.GONE);
        }
        setPaymentData();
        findViewById(R.id.txtTripPaymentHeader).setVisibility(lytPaymentDetails.getVisibility());
    }

    /**
     * The pay-at-hotel card block: shown while the trip's card awaits confirmation, with the last
     * date to confirm it.
     */
    private void setPahCcData() {
        TripDetailsInfo.PahCc pahCc = tripDetailsInfo.getPah_cc();
        boolean pending = pahCc != null && TripDetailsInfo.PahCc.PENDING.equalsIgnoreCase(pahCc.getStatus())
                && !TextUtils.isEmpty(pahCc.getConfirmation_url());
        pahCCConfirmationLayout.setVisibility(pending ? View.VISIBLE : View.GONE);
        if (pending) {
            confirmationHeader.setText(R.string.trp_pahcc_confirm_card);
            txt_confirm_pahcc.setText(getString(R.string.trp_pahcc_confirm_by, dateTime(pahCc.getConfirm_by())));
        }
    }

    private String tripDetailsDates() {
        String start = tripDetailsInfo.getStart_date_time();
        String end = tripDetailsInfo.getEnd_date_time();
        if (TextUtils.isEmpty(start))
            return "";
        return TextUtils.isEmpty(end) ? dateTime(start) : dateTime(start) + " - " + dateTime(end);
    }

    /** "Wed, 30 Dec, 14:00": the date and time the flight trip screen shows for a segment. */
    private static String dateTime(String value) {
        String dateTime = DateUtils.getDateTimeFromGMTString(value);
        return dateTime == null ? value : dateTime.replace("+", ", ");
    }

    /** The way a payment was made, in the words the flight trip screen uses. */
    private String paymentType(TripPayment payment) {
        String type = payment.getPayment_type();
        String card = payment.getCard_detail() != null ? " " + payment.getCard_detail().getCard_number() : "";
        if ("CC".equalsIgnoreCase(type))
            return getString(R.string.through_credit_card) + card;
        if ("DC".equalsIgnoreCase(type))
            return getString(R.string.through_debit_card) + card;
        if ("NB".equalsIgnoreCase(type))
            return getString(R.string.through_net_banking);
        if ("WT".equalsIgnoreCase(type))
            return getString(R.string.through_wallet);
        if ("TW".equalsIgnoreCase(type))
            return getString(R.string.through_) + " " + payment.getPayment_subtype();
        return type;
    }

    private void setPaymentData() {
        lytPaymentDetails.removeAllViews();
        List<TripPayment> payments = tripDetailsInfo.getPayments();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (payments == null || payments.isEmpty()) {
            // A hotel trip with no payments is paid at the hotel: its amount, in the confirmation's words.
            boolean paidAtHotel = tripDetailsInfo.getHotel_bookings() != null;
            if (paidAtHotel) {
                View row = inflater.inflate(R.layout.trip_detail_row, lytPaymentDetails, false);
                ((TextView) row.findViewById(R.id.txtTripRowLabel)).setText(R.string.to_be_paid_at_the_hotel);
                ((TextView) row.findViewById(R.id.txtTripRowValue)).setText(
                        CleartripUtils.getFareWithCurrencySymbol(self, tripDetailsInfo.getAmount()));
                lytPaymentDetails.addView(row);
            }
            lytPaymentDetails.setVisibility(paidAtHotel ? View.VISIBLE : View.GONE);
            return;
        }
        lytPaymentDetails.setVisibility(View.VISIBLE);
        for (TripPayment payment : payments) {
            View row = inflater.inflate(R.layout.trip_detail_row, lytPaymentDetails, false);
            ((TextView) row.findViewById(R.id.txtTripRowLabel)).setText(paymentType(payment));
            ((TextView) row.findViewById(R.id.txtTripRowValue)).setText(
                    CleartripUtils.getFareWithCurrencySymbol(self, payment.getAmount()));
            lytPaymentDetails.addView(row);
            // Each refund of the payment, as the flight trip screen shows it: the amount and where it went.
            if (payment.getRefunds() != null) {
                for (Refunds refund : payment.getRefunds()) {
                    View refundRow = inflater.inflate(R.layout.refund_layout, lytPaymentDetails, false);
                    ((TextView) refundRow.findViewById(R.id.refund)).setText(
                            "- " + CleartripUtils.getFareWithCurrencySymbol(self, refund.getRefund_amount()));
                    ((TextView) refundRow.findViewById(R.id.transactionsDetails)).setText(refundTo(payment, refund));
                    lytPaymentDetails.addView(refundRow);
                }
            }
        }
    }

    /** Where a refund went, in the words the flight trip screen uses: the wallet, or what paid. */
    private String refundTo(TripPayment payment, Refunds refund) {
        String type = "WALLET".equalsIgnoreCase(refund.getRefund_type()) ? "WT" : payment.getPayment_type();
        String card = payment.getCard_detail() != null ? " " + payment.getCard_detail().getCard_number() : "";
        if ("CC".equalsIgnoreCase(type))
            return getString(R.string.to_credit_card) + card;
        if ("DC".equalsIgnoreCase(type))
            return getString(R.string.to_debit_card) + card;
        if ("NB".equalsIgnoreCase(type))
            return getString(R.string.to_netbanking_account);
        return getString(R.string.to_wallet);
    }

    /**
     * One row per booking of a train trip: seat as coach-seat (berth) when confirmed, else the
     * status with the waiting-list number. Another trip (a hotel's) with a contact: one row, the
     * contact's name with the guests. The heading hides when there is no row.
     */
    public void setupTripTravellers() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.tripTravellerDetails);
        layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ContactDetails contact = tripDetailsInfo != null && !isTrainTrip ? tripDetailsInfo.getContact_detail() : null;
        if (contact != null) {
            StringBuilder name = new StringBuilder();
            for (String part : new String[]{contact.getTitle(), contact.getFirst_name(), contact.getLast_name()})
                if (!TextUtils.isEmpty(part))
                    name.append(part.trim()).append(" ");
            TripDetailsInfo.Travellers guests = tripDetailsInfo.getTravellers();
            View row = inflater.inflate(R.layout.trip_detail_row, layout, false);
            ((TextView) row.findViewById(R.id.txtTripRowLabel)).setText(name.toString().trim());
            ((TextView) row.findViewById(R.id.txtTripRowValue)).setText(guests == null ? ""
                    : CleartripHotelUtils.getHotelTravellerString(guests.getAdt(), guests.getCHD(), this));
            layout.addView(row);
        }
        List<TripBookingInfo> bookings = tripDetailsInfo != null && isTrainTrip
                ? tripDetailsInfo.getTrain_bookings().getTrain_booking().getBooking_info_list() : null;
        if (bookings != null) {
            int number = 1;
            for (TripBookingInfo booking : bookings) {
                View row = inflater.inflate(R.layout.trip_detail_row, layout, false);
                ((TextView) row.findViewById(R.id.txtTripRowLabel)).setText(getString(R.string.trn_traveller) + " " + number++);
                ((TextView) row.findViewById(R.id.txtTripRowValue)).setText(bookingStatus(booking));
                layout.addView(row);
            }
        }
        findViewById(R.id.txtTripTravellersHeader).setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private static String bookingStatus(TripBookingInfo booking) {
        String status = booking.getConfirmation_status();
        StringBuilder builder = new StringBuilder();
        if ("CNF".equalsIgnoreCase(status)) {
            if (booking.getCoach_number() != null)
                builder.append(booking.getCoach_number());
            if (booking.getSeat_number() != null)
                builder.append("-").append(booking.getSeat_number());
            if (booking.getBerth_type() != null)
                builder.append(" (").append(booking.getBerth_type()).append(")");
            if (builder.length() == 0)
                builder.append(status);
        } else if (status != null) {
            builder.append(status);
            if (booking.getWait_list_number() != null)
                builder.append(" - ").append(booking.getWait_list_number());
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update_pnr) {
            CleartripTrainUtils.updatePNR(self, tripAsyncHttpClient, tripRef, mPreferencesManager);
        } else if (id == R.id.btn_cancel) {
            if (tripRef != null) {
                Intent intent = new Intent(this, WebViewCancellationAmendmentActivity.class);
                intent.putExtra("webType", "TripDetailsCancel");
                intent.putExtra("tripId", tripRef);
                intent.putExtra("triptype", isTrainTrip ? "trains" : "hotels");
                startActivity(intent);
            }
        } else if (id == R.id.more_trip_tools) {
            Intent intent = new Intent(this, TripToolsActivity.class);
            intent.putExtra("tripId", tripRef);
            intent.putExtra("tripType", isTrainTrip ? "Train" : "Hotel");
            // As for a flight: cancel and reschedule only signed in and while the trip stands and is
            // not over, share always, e-mail while the trip stands; a hotel's directions and call
            // where its details give its location and phone.
            boolean changeable = mPreferencesManager.getUserLoggedStatus() && !isCancelled && !isOver;
            intent.putExtra("isCancelVisible", changeable);
            intent.putExtra("isResheduleVisible", changeable);
            intent.putExtra("isShareTripVisible", true);
            intent.putExtra("isEmailTicketVisible", !isCancelled);
            intent.putExtra("isUpdatePNRVisible", isTrainTrip);
            TripDetailsInfo.HotelBooking hotel = tripDetailsInfo != null && tripDetailsInfo.getHotel_bookings() != null
                    ? tripDetailsInfo.getHotel_bookings().getHotel_booking() : null;
            if (hotel != null) {
                intent.putExtra("isDirectionsVisible", !TextUtils.isEmpty(hotel.getLatitude()) && !TextUtils.isEmpty(hotel.getLongitude()));
                intent.putExtra("isCallHotelVisible", !TextUtils.isEmpty(hotel.getPhone_number()));
                intent.putExtra("latitude", hotel.getLatitude());
                intent.putExtra("longitude", hotel.getLongitude());
                intent.putExtra("hotelPhoneNumber", hotel.getPhone_number());
            }
            startActivity(intent);
        } else if (id == R.id.pahCCConfirmationLayout) {
            Intent intent = new Intent(this, WebViewPahccConfirmationActivity.class);
            intent.putExtra("webType", "TripDetailsConfirm");
            intent.putExtra("url", tripDetailsInfo.getPah_cc().getConfirmation_url());
            intent.putExtra("tripId", tripRef);
            intent.putExtra("triptype", "hotels");
            startActivity(intent);
        } else if (id == R.id.first_run_tutorial) {
            firstRun.setVisibility(View.GONE);
            mPreferencesManager.setFirstRunForFlightTripDetailCompleted(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "trip_details";
    }
}
