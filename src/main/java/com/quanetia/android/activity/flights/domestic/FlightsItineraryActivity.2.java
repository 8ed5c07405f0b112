package com.quanetia.android.activity.flights.domestic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;

/**
 * The activity serves as its own click listener and as the traveller and payment callback, so
 * those layouts report back to it directly.
 */
@HanselInclude
public class FlightsItineraryActivity extends  BaseActivity implements View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback {


private boolean showNoOfDays;
private CustomNumberPicker numberPickerLengthOfStay;
private int numberOfDays = 0;
/**
 * Starts as an empty map rather than null.
 */
private HashMap<String, Object> attributes = new HashMap<String, Object>();
private RelativeLayout lytLengthOfStay;
/**
 * Defaults to false, so insurance terms count as not accepted until set.
 */
private boolean isInsuranceTermsAccepted;
private RelativeLayout insuranceLytFareBreakup;
private CheckBox insuranceCheckBox;
private TextView insuranceAmnt,insurance_total_amt;
private int intlTotalInsuranceAmt;


	private boolean isShowMismatchFromDialogue;
	private boolean isShowMismatchToDialogue;
	private FlightPriceEntity mPriceEntity;
    
}
