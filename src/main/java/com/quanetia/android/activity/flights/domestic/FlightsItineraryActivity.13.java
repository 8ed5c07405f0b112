package com.quanetia.android.activity.flights.domestic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Flight itinerary screen. It takes traveller and payment callbacks and warns when the picked
 * flight's airports differ from the searched ones.
 */
@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback {

    /**
     * Mismatch flags for the onward from and to ends and the return from and to ends. If all four
     * are false, the mismatch dialog is skipped.
     */
    private boolean isShowMismatchFromDialogue;
    private boolean isShowMismatchToDialogue;
    private boolean isShowMismatchReturnFromDialogue;
    private boolean isShowMismatchReturnToDialogue;
    /**
     * Airport codes of the picked flight legs, compared against the search criteria.
     */
    private String legFrom;
    private String legTo;
    private String legReturnFrom;
    private String legReturnTo;
    /**
     * Texts built for each leg by showAirportmismatchDialog and used in the mismatch events.
     */
    private String onwardFlightFromTextChange;
    private String onwardFlightToTextChange;
    private String returnFlightFromTextChange;
    private String returnFlightToTextChange;
    /**
     * Outputs of returnAirportMismatchString, read by the caller right after each call.
     */
    private String tempFlightFromTextChange;
    private String tempFlightToTextChange;
    /**
     * Primary traveller details filled from result 333. They start empty so that concatenation
     * never shows "null" before a result arrives.
     */
    private String priTitle = "";
    private String priFname = "";
    private String priLname = "";
    private String priPhoneNum = "";
    private SearchCriteria sc;

    CleartripPaymentLayout cleartripPaymentLayout;

    @Bind(R.id.express_user_name)
    TextView expressUserName;

    @Bind(R.id.express_phone_number)
    TextView expresPhoneNo;

    private ImageView userImage;
    String seachData;
    String responceData;

    /**
     * Builds the readable mismatch sentence for one leg and records the searched and picked values
     * in the temp fields.
     */
    private String returnAirportMismatchString(String selFrom, String selTo, String respFrom, String respTo, List<String> mismatchText, boolean fromChange, boolean toChange) {

        StringBuilder mismatchSb = new StringBuilder();

        // Each piece added to mismatchText must be the exact text appended to mismatchSb, in
        // sentence order, because the caller uses these strings to pick which parts of the message
        // are bold.
        if (fromChange && toChange) {
            Airport resp = storeData.airportMap.get(selFrom);
            Airport respFromAp = storeData.airportMap.get(respFrom);
            Airport selToAp = storeData.airportMap.get(selTo);
            Airport respToAp = storeData.airportMap.get(respTo);


            mismatchSb.append("You searched for a flight from ");

            StringBuffer selFromBuffer = new StringBuffer();
            if (resp != null && respFromAp != null) {
                // When both airports resolve to the same city, the city name alone would read the
                // same on both sides, so the searched code goes in front. For example, searched
                // "AAA" and picked "BBB", both in "Metro", gives "AAA, Metro".
                if (resp.getCity().equalsIgnoreCase(respFromAp.getCity())) {
                    selFromBuffer.append(selFrom + ", ");
                }
                selFromBuffer.append(resp.getCity());
            } else {
                selFromBuffer.append(selFrom);
            }
            mismatchText.add(selFromBuffer.toString());
            mismatchSb.append(selFromBuffer.toString());

            mismatchSb.append(" - ");

            StringBuffer selToBuffer = new StringBuffer();
            if (selToAp != null && respToAp != null) {
                if (selToAp.getCity().equalsIgnoreCase(respToAp.getCity())) {
                    selToBuffer.append(selTo + ", ");
                }
                selToBuffer.append(selToAp.getCity());
            } else {
                selToBuffer.append(selTo);
            }
            // When both ends differ, the temp fields hold "from-to" pairs, such as "AAA-CCC"
            // searched and "BBB-DDD" picked. In the single-end branches they hold bare codes.
            tempFlightFromTextChange = selFrom + "-" + selTo;

            mismatchText.add(selToBuffer.toString());
            mismatchSb.append(selToBuffer.toString());
            mismatchSb.append(" but picked a flight from ");

            StringBuffer resBuffer = new StringBuffer();
            if (resp != null && respFromAp != null) {
                if (resp.getCity().equalsIgnoreCase(respFromAp.getCity())) {
                    resBuffer.append(selFrom + ", ");
                }
                resBuffer.append(respFromAp.getCity());
            } else {
                resBuffer.append(selFrom);
            }

            mismatchText.add(resBuffer.toString());
            mismatchSb.append(resBuffer.toString());

            mismatchSb.append(" - ");

            StringBuffer respToBuffer = new StringBuffer();
            if (selToAp != null && respToAp != null) {
                if (selToAp.getCity().equalsIgnoreCase(respToAp.getCity())) {
                    respToBuffer.append(selTo + ", ");
                }
                respToBuffer.append(respToAp.getCity());
            } else {
                respToBuffer.append(selTo);
            }
            mismatchText.add(respToBuffer.toString());
            tempFlightToTextChange = respFrom + "-" + respTo;
            mismatchSb.append(respToBuffer.toString());
            mismatchSb.append(".");

        } else if (fromChange) {
            // responceData (and seachData in the toChange branch) stay on the activity after this
            // returns, and the cancel handler reads them for its event.
            responceData = respFrom;
            mismatchSb.append("You searched for flight from ");
            Airport resp = storeData.airportMap.get(selFrom);
            Airport respAir = storeData.airportMap.get(respFrom);

            StringBuffer frombuffer = new StringBuffer();
            if (resp != null) {
                if (respAir != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    frombuffer.append(selFrom + ", ");
                }
                frombuffer.append(resp.getCity());
            } else {
                frombuffer.append(selFrom);
            }

            mismatchText.add(frombuffer.toString());
            mismatchSb.append(frombuffer.toString());

            mismatchSb.append(" but selected a flight starting at ");

            StringBuffer tobuffer = new StringBuffer();
            if (respAir != null) {
                if (resp != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    tobuffer.append(responceData + ", ");
                }
                tobuffer.append(respAir.getCity());
            } else {
                tobuffer.append(responceData);
            }

            mismatchText.add(tobuffer.toString());
            tempFlightFromTextChange = selFrom;
            tempFlightToTextChange = responceData;

            mismatchSb.append(tobuffer.toString());
            mismatchSb.append(".");
        } else if (toChange) {
            seachData = selTo;
            responceData = respTo;
            mismatchSb.append("You searched for flight to ");
            Airport resp = storeData.airportMap.get(seachData);
            Airport respAir = storeData.airportMap.get(responceData);

            StringBuffer frombuffer = new StringBuffer();
            if (resp != null) {
                if (respAir != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    frombuffer.append(seachData + ", ");
                }
                frombuffer.append(resp.getCity());
            } else {
                frombuffer.append(seachData);
            }
            mismatchText.add(frombuffer.toString());
            mismatchSb.append(frombuffer.toString());

            mismatchSb.append(" but selected a flight arriving at ");

            StringBuffer tobuffer = new StringBuffer();
            if (respAir != null) {
                if (resp != null && resp.getCity().equalsIgnoreCase(respAir.getCity())) {
                    tobuffer.append(responceData + ", ");
                }
                tobuffer.append(respAir.getCity());
            } else {
                tobuffer.append(responceData);
            }

            mismatchText.add(tobuffer.toString());
            tempFlightFromTextChange = seachData;
            tempFlightToTextChange = responceData;

            mismatchSb.append(tobuffer.toString());
            mismatchSb.append(".");
        }
        // If neither flag is set, this returns an empty string and adds nothing to mismatchText.
        return mismatchSb.toString();

    }

    //AIRPORT MISMATCH FOR ONWARD AND RETURN SAME FUNCTION SHARED
    private void showAirportmismatchDialog() {
        try {
            seachData = "";
            responceData = "";
            // This is final so both button listeners can read the built message after this method
            // returns.
            final StringBuffer mismatchSb = new StringBuffer();
            List<String> mismatchText = new ArrayList<String>();
            // With no mismatch on any end of either leg, no dialog is shown: the accepted flag is
            // cleared and the flow moves straight on.
            if (!(isShowMismatchFromDialogue || isShowMismatchToDialogue || isShowMismatchReturnFromDialogue || isShowMismatchReturnToDialogue)) {
                try {
                    FlightPrefManager.getInstance().setIsAirportMismatchAccepted(false);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                proceedtoNext();
            } else {
                if (isShowMismatchFromDialogue || isShowMismatchToDialogue) {
                    mismatchSb.append(returnAirportMismatchString(sc.getFrom(), sc.getTo(), legFrom, legTo, mismatchText, isShowMismatchFromDialogue, isShowMismatchToDialogue));
                    // The newline puts the return-leg sentence on its own line.
                    mismatchSb.append("\n");
                    // The onward text must be copied before the return leg is built, because the
                    // next call to returnAirportMismatchString overwrites tempFlightFromTextChange
                    // and tempFlightToTextChange.
                    onwardFlightFromTextChange = new String(tempFlightFromTextChange);
                    onwardFlightToTextChange = new String(tempFlightToTextChange);

                }

                // After this reset, seachData and responceData hold only return-leg values, or
                // stay empty if the return leg has no mismatch.
                seachData = "";
                responceData = "";
                if (isShowMismatchReturnFromDialogue || isShowMismatchReturnToDialogue) {
                    // The return leg flies opposite to the search, so the searched to and from are
                    // passed swapped as its expected origin and destination.
                    mismatchSb.append(returnAirportMismatchString(sc.getTo(), sc.getFrom(), legReturnFrom, legReturnTo, mismatchText, isShowMismatchReturnFromDialogue, isShowMismatchReturnToDialogue));
                    returnFlightFromTextChange = new String(tempFlightFromTextChange);
                    returnFlightToTextChange = new String(tempFlightToTextChange);

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setTitle("Airport mismatch");
                // Cancelable lets back or an outside tap close the dialog without either button,
                // so the accepted flag is not set and no mismatch event is logged.
                builder.setMessage(CleartripStringUtils.makeSectionOfTextBold(mismatchSb.toString(), mismatchText.toArray(new String[mismatchText.size()]))).setCancelable(true)
                        .setPositiveButton(getString(R.string.continue_), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                FlightsItineraryActivity.access$4500(FlightsItineraryActivity.this);
                                try {
                                    // The accepted flag is stored only on Continue. Cancel and the
                                    // no-mismatch path both store false.
                                    FlightPrefManager.getInstance().setIsAirportMismatchAccepted(true);
                                } catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                }
                                try {

                                    HashMap params = new HashMap<String, String>();
                                    params.put("itinerary_id", mPreferencesManager.getItinerary());
                                    params.put("search_airline", FlightsItineraryActivity.access$5000(FlightsItineraryActivity.this) + "-" + FlightsItineraryActivity.access$5100(FlightsItineraryActivity.this));
                                    params.put("selected_airline", FlightsItineraryActivity.access$5200(FlightsItineraryActivity.this) + "-" + FlightsItineraryActivity.access$5300(FlightsItineraryActivity.this));
                                    params.put("step", "ITINERARY");
                                    params.put("msg", mismatchSb.toString());
                                    params.put("st", "yes");
                                    params.put("sc", mPreferencesManager.getSearchCriteria().toString());
                                    addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_AIRPORT_MISMATCH, params, appRestoryedBySystem);


                                    // A summary entry is logged for each leg that has a from or to
                                    // mismatch, so a round trip with both legs changed logs two
                                    // entries.
                                    if (FlightsItineraryActivity.access$4300(FlightsItineraryActivity.this) || FlightsItineraryActivity.access$4200(FlightsItineraryActivity.this)) {

                                        HashMap<String, String> paramsOnward = new HashMap<String, String>();
                                        paramsOnward.put("{itinerary_id}", mPreferencesManager.getItinerary());
                                        paramsOnward.put("{search_airline}", FlightsItineraryActivity.access$5000(FlightsItineraryActivity.this));
                                        paramsOnward.put("{selected_airline}", FlightsItineraryActivity.access$5200(FlightsItineraryActivity.this));
                                        paramsOnward.put("{step}", "ITINERARY");
                                        paramsOnward.put("{type}", "ONWARD");
                                        // The braced names in this key template match the keys put
                                        // into paramsOnward.
                                        String paramsOnwardKey = "{step}_AIRPORT_MISMATCH_{search_airline}_TO_{selected_airline}_{type}";
                                        logToSummary(FlightsItineraryActivity.access$5400(FlightsItineraryActivity.this), paramsOnwardKey, mPreferencesManager, paramsOnward);
                                    }

                                    if (FlightsItineraryActivity.access$5500(FlightsItineraryActivity.this) || FlightsItineraryActivity.access$5600(FlightsItineraryActivity.this)) {
                                        HashMap<String, String> paramsReturn = new HashMap<String, String>();
                                        paramsReturn.put("{itinerary_id}", mPreferencesManager.getItinerary());
                                        paramsReturn.put("{search_airline}", FlightsItineraryActivity.access$5100(FlightsItineraryActivity.this));
                                        paramsReturn.put("{selected_airline}", FlightsItineraryActivity.access$5300(FlightsItineraryActivity.this));
                                        paramsReturn.put("{step}", "ITINERARY");
                                        paramsReturn.put("{type}", "RETURN");
                                        String paramsReturnKey = "{step}_AIRPORT_MISMATCH_{search_airline}_TO_{selected_airline}_{type}";
                                        logToSummary(FlightsItineraryActivity.access$5700(FlightsItineraryActivity.this), paramsReturnKey, mPreferencesManager, paramsReturn);
                                    }

                                } catch (Exception e) {
                                    if (mismatchSb != null)
                                        Crashlytics.log(Log.ERROR, "msg", mismatchSb.toString());
                                    CleartripUtils.handleException(e);
                                }

                            }
                        })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        try {
                                            FlightPrefManager.getInstance().setIsAirportMismatchAccepted(false);
                                        } catch (Exception e) {
                                            CleartripUtils.handleException(e);
                                        }
                                        try {
                                            HashMap params = new HashMap<String, String>();
                                            FlightsItineraryActivity.access$4900(FlightsItineraryActivity.this).put("itinerary_id", mPreferencesManager.getItinerary());
                                            FlightsItineraryActivity.access$4900(FlightsItineraryActivity.this).put("search_airline", FlightsItineraryActivity.this.seachData);
                                            FlightsItineraryActivity.access$4900(FlightsItineraryActivity.this).put("selected_airline", FlightsItineraryActivity.this.responceData);
                                            FlightsItineraryActivity.access$4900(FlightsItineraryActivity.this).put("step", "ITINERARY");
                                            FlightsItineraryActivity.access$4900(FlightsItineraryActivity.this).put("msg", mismatchSb.toString());
                                            FlightsItineraryActivity.access$4900(FlightsItineraryActivity.this).put("st", "no");
                                            FlightsItineraryActivity.access$4900(FlightsItineraryActivity.this).put("sc", mPreferencesManager.getSearchCriteria().toString());
                                            addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_AIRPORT_MISMATCH, params, appRestoryedBySystem);
                                        } catch (Exception e) {
                                            if (mismatchSb != null)
                                                Crashlytics.log(Log.ERROR, "msg", mismatchSb.toString());
                                            CleartripUtils.handleException(e);
                                        }
                                    }
                                });
                builder.create().show();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    // Handles results of started screens, wallet payments included
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Wallet results are handled for every request code before the switch, even when data is
        // null.
        CleartripUtils.CommonPayMentHandlerForWallets(requestCode, resultCode, data, self, Product.TRAVEL_FLIGHTS);

        // Results that carry no data are ignored by the cases below.
        if (data != null) {
            switch (requestCode) {
                // The issuing bank picked on another screen is passed to the payment layout.
                case 111:
                    String bankName = (String) data.getExtras().get("bank_name");
                    String bankID = (String) data.getExtras().get("bank_id");
                    cleartripPaymentLayout.setIssuingBank(bankName, bankID);
                    break;

                case 100:
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    String status_message = data.getStringExtra("status");
                    // Only a "success" status, in any letter case, counts as paid. A null or any
                    // other status shows the retry view and dialog.
                    if (status_message != null && status_message.equalsIgnoreCase("success")) {
                        String responseData = CleartripSerializer.serialize(ThirdPartyWalletUtils.getPaymentResponseModel(data), "onActivityResult", FlightsItineraryActivity.class.getSimpleName());
                        Intent i = new Intent(this, PaymentInterstitial.class);
                        i.putExtra("PaymentParams", responseData);
                        i.putExtra("product", Product.TRAVEL_FLIGHTS);
                        startActivity(i);
                        eventParams.put("txn_ref", data.getStringExtra("paymentTxnRef"));
                        eventParams.put("statuscode", data.getStringExtra("responseCode"));
                        eventParams.put("product_type","flights");
                    } else {
                        eventParams.put("payment_retry", "true");
                        if (cleartripPaymentLayout != null) {
                            cleartripPaymentLayout.setPaymentRetryView();
                        }
                        CleartripUtils.showPaymentRetryDialog(self, true);
                    }
                    try {
                        // The status is logged on both the success and failure paths, even when it
                        // is null.
                        eventParams.put("statusmessage", status_message);
                        addEventsToLogs(LocalyticsConstants.HDFC_RESPONSE_RECEIVED, eventParams, appRestoryedBySystem);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                case 333:
                    priTitle = data.getStringExtra("title");
                    priFname = data.getStringExtra("Fname");
                    priLname = data.getStringExtra("Lname");
                    priPhoneNum = data.getStringExtra("Phone");

                    expressUserName.setText(priFname + " " + priLname);
                    expresPhoneNo.setText(priPhoneNum);
                    // "Mrs" and "Ms" get the woman icon. Any other title, including an unknown
                    // one, gets the man icon.
                    if (priTitle.equalsIgnoreCase("Mrs") || priTitle.equalsIgnoreCase("Ms")) {
                        userImage.setImageResource(R.drawable.icon_woman);
                    } else {
                        userImage.setImageResource(R.drawable.icon_man);
                    }
                    break;
            }
        }
    }


}
