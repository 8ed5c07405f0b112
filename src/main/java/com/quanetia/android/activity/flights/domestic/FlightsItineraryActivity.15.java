package com.quanetia.android.activity.flights.domestic;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.listeners.OnPriceChangeListener;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback {

	private String priTitle = "", priFname = "", priLname = "", priPhoneNum = "";
	private boolean isExpressWay = false;
	private View view ;
	private int x = 0, y = 0;
	private Spinner spinner ;

	@Bind(R.id.itineraryLayout)
	RelativeLayout itLayout ;

	@Bind(R.id.express_user_name)
	TextView expressUserName ;

	@Bind(R.id.express_phone_number)
	TextView expresPhoneNo ;

	@Bind(R.id.itryFname)
	EditText itryFname ;

	@Bind(R.id.itryLname)
	EditText itryLname ;

	@Bind(R.id.itryPhoneNum)
	EditText itryPhoneNum ;



	@Override
	protected String getConversionLablel() {
		return "YOUR_CONVERSION_LABEL";
	}
	
	
	@Override
	protected void onDestroy() {
		// Closing the screen resets the stored total to the price without cashback and clears the
		// coupon flag, so an applied coupon does not persist past this itinerary.
		mPreferencesManager.setItineraryTotalPrice(mPreferencesManager.getItineraryTotalPriceWithOutCashBack());
		mPreferencesManager.setIsCouponCodeApplied(false);
		super.onDestroy();
	}


	public String getTripConvFee(String paymentType) {

		// "0" is returned for an unknown payment type, for missing rate rules, and for any
		// exception from the getter chains. A null paymentType also lands in the catch and returns
		// "0".
		String fee = "0";

		try {

			if (mPreferencesManager.getTopLevelRateRules() != null) {
				if (paymentType.equalsIgnoreCase("C") && mPreferencesManager.getTopLevelRateRules().getCc() != null) {

					fee = mPreferencesManager.getTopLevelRateRules().getCc().getDf().getPg().getF();
				} else if (paymentType.equalsIgnoreCase("NB") && mPreferencesManager.getTopLevelRateRules().getNb() != null) {

					fee = mPreferencesManager.getTopLevelRateRules().getNb().getDf().getPg().getF();


				} else if (paymentType.equalsIgnoreCase("WT") && mPreferencesManager.getTopLevelRateRules().getWt() != null) {

					fee = mPreferencesManager.getTopLevelRateRules().getWt().getDf().getPg().getF();


				}else if(paymentType.equalsIgnoreCase("TW") && mPreferencesManager.getTopLevelRateRules().getTw()!= null 
						&&mPreferencesManager.getTopLevelRateRules().getTw().getDf()!= null
						&&mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg()!= null
						&&mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg().getF() != null ){
					fee = mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg().getF();
				}

			}
		} catch (Exception e) {
			// The event records which payment mode failed, so rate-rule errors can be told apart.
			HashMap events = new HashMap();

			events.put("payment mode", paymentType);

			addEventsToLogs(LocalyticsConstants.FLIGHT_RATERULE_ERROR, events, appRestoryedBySystem);
		}


		return fee;
	}

	public LinkedHashMap<String, String> getNetBankingBanks() throws JSONException {


		JSONArray banks = null;

		try {
			banks = new JSONArray(mPreferencesManager.getNetBankingBanks());
		} catch (JSONException e) {

			CleartripUtils.handleException(e);

		}

		LinkedHashMap<String, String> bankNames = new LinkedHashMap<String, String>();


		// The index runs 1..length and reads i - 1. If the stored string fails to parse, banks
		// stays null and an empty map is returned. A bad entry is skipped, not fatal.
		for (int i = 1; banks != null && i < banks.length() + 1; i++) {
			try {
				// Insertion order follows the stored array. A repeated bank name keeps its first
				// position but takes the last id.
				bankNames.put(banks.getJSONObject(i - 1).getString("name"), banks.getJSONObject(i - 1).getString("id"));
			} catch (JSONException e) {

				CleartripUtils.handleException(e);
			}
		}

		return bankNames;
	}

	public ArrayList<WalletModel> getWalletType(){
		ArrayList<WalletModel> mWallet = new ArrayList<WalletModel>();
		JSONObject itineraryObjJsonObject;
		try {
			itineraryObjJsonObject = new JSONObject(mPreferencesManager.getItineraryResponse());
			if(itineraryObjJsonObject.has("success")){
				Type mType = new TypeToken<ArrayList<WalletModel>>(){}.getType();
				// If "success" is absent, or "thirdpartywallets" is missing or malformed, the
				// initial empty list is returned.
				mWallet = (ArrayList<WalletModel>) CleartripSerializer.deserialize((itineraryObjJsonObject.getJSONObject("success").getString("thirdpartywallets")), mType, "getWalletType");
			}
		} catch (JSONException e) {
			CleartripUtils.handleException(e);
		}
		return mWallet;
	}

	@Override
	public void makePayment(final PaymentObject paymentObjectReceived) {

		if (isTravellerInfoValid()) {

				// create a popup before initiating payment
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setTitle("Confirm booking").setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Only when all three checks hold is a second terms dialog shown before
						// paying. Otherwise payment starts right away.
						if(FlightsItineraryActivity.access$6600(FlightsItineraryActivity.this) && FlightsItineraryActivity.access$1800(FlightsItineraryActivity.this) && !FlightsItineraryActivity.access$2600(FlightsItineraryActivity.this)){
							AlertDialog.Builder alertDialogBuilderInsurance = new AlertDialog.Builder(FlightsItineraryActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Accept marks insurance as selected before the request goes
									// out.
									FlightsItineraryActivity.access$2602(FlightsItineraryActivity.this, true);
									FlightsItineraryActivity.access$1802(FlightsItineraryActivity.this, true);
									storeData.insuranceSelected = true;
									HashMap eventDetails = FlightsItineraryActivity.access$1900(FlightsItineraryActivity.this);
									addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_INSURANCE_TNC_ACCEPTED, eventDetails, appRestoryedBySystem);
									// The progress dialog is shown before the request, so it
									// cannot be dismissed while payment starts.
									CleartripUtils.showProgressDialogWithoutCancel(FlightsItineraryActivity.access$6700(FlightsItineraryActivity.this), "Initiating payment...");
									FlightsItineraryActivity.access$2200(FlightsItineraryActivity.this).update(FlightsItineraryActivity.access$2200(FlightsItineraryActivity.this));
									sendPaymentRequest(paymentObjectReceived);
								}
							});
							alertDialogBuilderInsurance.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Cancel does not abort the booking. It clears the insurance
									// selection and still sends the payment request.
									FlightsItineraryActivity.access$2700(FlightsItineraryActivity.this);
									FlightsItineraryActivity.access$2602(FlightsItineraryActivity.this, false);
									storeData.insuranceSelected = false;
									FlightsItineraryActivity.access$1802(FlightsItineraryActivity.this, false);
									CleartripUtils.showProgressDialogWithoutCancel(FlightsItineraryActivity.access$6800(FlightsItineraryActivity.this), "Initiating payment...");
									FlightsItineraryActivity.access$6900(FlightsItineraryActivity.this, paymentObjectReceived);
									FlightsItineraryActivity.access$2200(FlightsItineraryActivity.this).update(FlightsItineraryActivity.access$2200(FlightsItineraryActivity.this));
									sendPaymentRequest(paymentObjectReceived);
								}
							});
							String message = getString(R.string.accept_policy_terms);
							alertDialogBuilderInsurance.setMessage(Html.fromHtml("<font color='#B0B0B0' size='10'>"+message+"</font>"));
							// Not cancelable, so the user must either accept or decline the terms
							// before payment continues.
							alertDialogBuilderInsurance.setCancelable(false);
							AlertDialog alertDialog = alertDialogBuilderInsurance.create();
							alertDialog.show();
						}else{
							CleartripUtils.showProgressDialogWithoutCancel(FlightsItineraryActivity.access$7000(FlightsItineraryActivity.this), "Initiating payment...");
							FlightsItineraryActivity.access$6900(FlightsItineraryActivity.this, paymentObjectReceived);
							FlightsItineraryActivity.access$2200(FlightsItineraryActivity.this).update(FlightsItineraryActivity.access$2200(FlightsItineraryActivity.this));
							sendPaymentRequest(paymentObjectReceived);
						}


					}
				});

				alertDialogBuilder.setNegativeButton("Change", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						Intent i = new Intent(FlightsItineraryActivity.this, ExpressWayTravellerEditActivity.class);

						// This matches the condition used below to build the confirmation text, so
						// the edit screen gets the same name and number that were shown.
						if(mUserManager.isPrefillTravellerInfoEnabled() || FlightsItineraryActivity.access$7100(FlightsItineraryActivity.this)){
							if(FlightsItineraryActivity.access$7200(FlightsItineraryActivity.this)!=null && !FlightsItineraryActivity.access$7200(FlightsItineraryActivity.this).equalsIgnoreCase("")){
								i.putExtra("ExpressUserTitle", FlightsItineraryActivity.access$7200(FlightsItineraryActivity.this));
							}else{
								i.putExtra("ExpressUserTitle", "");
							}
							i.putExtra("ExpressUserName", expressUserName.getText().toString());
							i.putExtra("ExpresPhoneNo", expresPhoneNo.getText().toString());
						}else{
							i.putExtra("ExpressUserTitle", FlightsItineraryActivity.access$7300(FlightsItineraryActivity.this).getSelectedItem().toString());
							i.putExtra("ExpressUserName", itryFname.getText().toString() + " " + itryLname.getText().toString());
							i.putExtra("ExpresPhoneNo", itryPhoneNum.getText().toString());
						}

						// 333 is the request code the returned result has to be matched against.
						startActivityForResult(i, 333);
					}
				});
				
				String title ="";
				String fName ="";
				String lName="";
				String number="";
				if(mUserManager.isPrefillTravellerInfoEnabled() || isExpressWay){
					fName=priFname;
					lName=priLname;
					title = priTitle;
					number = priPhoneNum;
				}
				else{
					fName=itryFname.getText().toString();
					lName=itryLname.getText().toString();
					title = spinner.getSelectedItem().toString().trim();
					number = itryPhoneNum.getText().toString();
				}
				alertDialogBuilder.setMessage("You are booking for " + title +" " + fName + " " + lName +  " with contact number " + number + ". Do you wish to proceed?");

				// Back cannot dismiss the confirmation. The user must choose Proceed or Change.
				alertDialogBuilder.setCancelable(false);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

		} else {

			itLayout.scrollTo(x, y);
			view = new View(self);
		

		}

	}

	public String getTripConvFeeMessage(String paymentMode) {
		String message = null;

		String totalTripConvFee = getTripConvFee(paymentMode);

		// A null or empty fee returns "". The default "0" is not empty, so it still produces a
		// per-passenger message of 0.
		if (!TextUtils.isEmpty(totalTripConvFee)) {
			// The whole trip fee is cut to an int before dividing by the passenger count minus
			// infants, and the division is integer division. For example, "350.75" for 3 adults
			// and 1 infant on 4 passengers gives 350 / 3 = 116.
			String convFeePerPax = String.valueOf(((int) (Double.parseDouble(totalTripConvFee)) / (mPreferencesManager.getSearchCriteria().getPaxCount() - mPreferencesManager.getSearchCriteria().getInfants())));
			message = CleartripUtils.getConvienceFeeeMsg(convFeePerPax, self);
		}

		return message == null ? "" : message;

	}

	public void checkPriceChanged() {

		// The prompt appears only when a change is flagged, the payload is not "{}", and it was
		// not already accepted.
		if (mPreferencesManager.getPriceChangeHappened() && !mPreferencesManager.getPriceChangeString().equalsIgnoreCase("{}") && !mPreferencesManager.getPriceChangeAccepted()) {

			//Hides the progress dialog
			CleartripUtils.hideProgressDialog(self);
			CleartripUtils.isPriceChanged(self, mPreferencesManager.getPriceChangeString(), asyncHttpClient, false, "ITINERARY", new OnPriceChangeListener() {

				@Override
				public void onPriceChangeAccepted() {
					setPriceChangeFareBreakUp(mPreferencesManager.getPriceChangeString());

				}

				// Rejection leaves the current fare breakup unchanged.
				@Override
				public void onPriceChangeRejected() {

				}
			});

			// The event is logged when the prompt is shown, regardless of the user's later choice.
			HashMap events = new HashMap();
			events.put("itinerary_id", mPreferencesManager.getItinerary());
			addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_CHANGED, events, appRestoryedBySystem);
		}

	}

	public void checkScheduleChanged() {
		try {
			// This uses the same three-part gate as the price check. Any failure here is caught,
			// so the screen keeps working.
			if (mPreferencesManager.getScheduleChangedHappened() && !mPreferencesManager.getScheduleChangedString().equalsIgnoreCase("{}") && !mPreferencesManager.getScheduleChangeAccepted()) {

				CleartripUtils.isScheduleChanged(self, mPreferencesManager.getScheduleChangedString(), asyncHttpClient, false, "ITINERARY");
				HashMap events = new HashMap();
				events.put("itinerary_id", mPreferencesManager.getItinerary());
				addEventsToLogs(LocalyticsConstants.FLIGHT_SCHEDULE_CHANGED, events, appRestoryedBySystem);

			}
		} catch (Exception e) {

			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void setInPreferenceMangaer(String totalPrice, String priceWithoutCashBack, boolean isCouponApplied, String couponAmount, boolean isSaveCardChecked) {
		mPreferencesManager.setItineraryTotalPrice(totalPrice);
		mPreferencesManager.setItineraryTotalPriceWithOutCashBack(priceWithoutCashBack);
		mPreferencesManager.setIsCouponCodeApplied(isCouponApplied);
		mPreferencesManager.setIsSaveCardChecked(isSaveCardChecked);
		// The coupon amount is written only when a coupon is applied. Otherwise the previously
		// stored amount is left as is.
		if (isCouponApplied)
			mPreferencesManager.setCouponApliedAmount(couponAmount);

	}

}
