package com.quanetia.android.activity.flights.domestic;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.FlightsItineraryResponse;
import com.quanetia.android.model.flights.FlightsPartPay;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_AddonsEvents;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
		TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener,
		CleartripPaymentLayout.PaymentCallback {

	@Bind(R.id.booking_option_lyt)
	RelativeLayout bookingOptionLyt;
	@Bind(R.id.book_now_rb_lyt)
	FrameLayout         bookNowRBLyt;
	@Bind(R.id.book_now_rb_value)
	TextView            bookNowRBPrice;
	@Bind(R.id.book_now_rb)
	CheckedTextView     bookNowRB;
	@Bind(R.id.lytPartPay)
	LinearLayout        lytPartPay;
	@Bind(R.id.partPay_price)
	TextView         partPayPrice;
	@Bind(R.id.part_pay_fare_lyt)
	LinearLayout     partPayFareLyt;
	@Bind(R.id.fareLayout)
	LinearLayout     fareLayout;
	@Bind(R.id.flexi_pay_head_count)
	TextView         flexiPayHeaderTravellerInfo;

	@Bind(R.id.partPayLockFee)
	TextView      partPayLockFee;
	@Bind(R.id.txt_remaining_amt)
	TextView      txtRemainingAmt;
	@Bind(R.id.txtPartPayPayBefore)
	TextView      txtPartPayPayBefore;
	@Bind(R.id.lyt_partPay_fare_breakup)
	LinearLayout         lytPartPayFareBreakup;
	@Bind(R.id.totalAmmount)
	TextView      totalAmmount;
	private boolean isPartPayAvailable;

	FlightsPartPay partPay;

	private FlightPriceEntity mPriceEntity;
	private SearchCriteria sc;
	private View view;

	/**
	 * Returns true when the part-pay options stay hidden and false only when they are shown. Every
	 * path that hides them also hides the same three layouts, and all but the missing-response
	 * path clear isPartPayAvailable.
	 */
	private boolean checkPartPayToShow() {
		try {
			if (sc!=null && sc.isDomestic() && PropertyUtil.isFlightspartPayPayEnabled(this)) {
				FlightsItineraryResponse itineraryResponse= FlightPrefManager.getInstance().getFlightsItineraryResponse();
				// partPay is assigned only when the stored response has a success block with
				// part-pay data. Otherwise nothing is shown.
				if(itineraryResponse!=null && itineraryResponse.getSuccess() != null && itineraryResponse.getSuccess().getPartPay()!=null) {
					partPay = itineraryResponse.getSuccess().getPartPay();
				}else {
					isPartPayAvailable = false;
					bookNowRBLyt.setVisibility(View.GONE);
					bookingOptionLyt.setVisibility(View.GONE);
					partPayFareLyt.setVisibility(View.GONE);
					return true;
				}
				isPartPayAvailable = true;
				try {
					// A null or empty results list counts as part pay being unavailable.
					if( partPay!=null && partPay.getResults()!=null && partPay.getResults().size()>0){
						isPartPayAvailable = true;
					}else {
						isPartPayAvailable = false;
					}
				}catch (Exception e){
					CleartripUtils.handleException(e);
				}

				if (isPartPayAvailable) {
					// Adds one selectable row per non-null result. A row that fails to build hides
					// the whole section, even if earlier rows were already added.
					for (Results results : partPay.getResults()) {
						if(results!=null)
							addPartPayLayout(results);
					}
				}

				if (isPartPayAvailable) {
					bookNowRBPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())));
					flexiPayHeaderTravellerInfo.setText(CleartripUtils.buildTravellerString(sc.getAdults(), sc.getChildren(), sc.getInfants(), self));
					bookNowRBLyt.setVisibility(View.VISIBLE);
					partPayFareLyt.setVisibility(View.VISIBLE);
					bookingOptionLyt.setVisibility(View.VISIBLE);
					bookNowRBLyt.setOnClickListener(this);
					bookNowRB.setOnClickListener(this);
					// Fires the book-now click handler attached just above, so the initial
					// selection goes through the same handler as a user tap.
					bookNowRB.performClick();
					// Runs after the simulated click, so the event's !bookNowRB.isChecked()
					// reflects the default selection.
					addpartPayShownEvents();
					return false;
				} else {
					bookNowRBLyt.setVisibility(View.GONE);
					bookingOptionLyt.setVisibility(View.GONE);
					partPayFareLyt.setVisibility(View.GONE);
					return true;
				}

			} else {
				isPartPayAvailable = false;
				bookNowRBLyt.setVisibility(View.GONE);
				bookingOptionLyt.setVisibility(View.GONE);
				partPayFareLyt.setVisibility(View.GONE);
				return true;
			}

		} catch (Exception e) {
			isPartPayAvailable = false;
			bookNowRBLyt.setVisibility(View.GONE);
			bookingOptionLyt.setVisibility(View.GONE);
			partPayFareLyt.setVisibility(View.GONE);
			// Priority 6 is the Android error level. The stored itinerary response is logged so
			// the failing data can be inspected.
			Crashlytics.log(6, "res", PreferencesManager.instance().getItineraryResponse());
			CleartripUtils.handleException(e);
			return true;
		}
	}

	private void addpartPayShownEvents() {
		try {
			if( isPartPayAvailable)
				CleverTap_Air_AddonsEvents.addAddonsEvents("price_lock_displayed","flights_itinerary",!bookNowRB.isChecked(),"yes",CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getPriceLockDuration(partPay), CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager),self);
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}
	private void addpartPayAddonClickedEvents() {
		try {
			if( isPartPayAvailable)
				CleverTap_Air_AddonsEvents.addAddonsEvents("price_lock_clicked","flights_itinerary",!bookNowRB.isChecked(),""+mPriceEntity.getTotalPrice(),CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getLockFee(partPay),CleverTap_Air_AddonsEvents.getPriceLockDuration(partPay), CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager),self);
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Fills the fare breakup for the chosen lock option.
	 */
	private void showPartPayMgsLayout(Results results) {
		try {
			lytPartPayFareBreakup.setVisibility(View.VISIBLE);
			// Expiry is reformatted from day-month-year-time to day-month, and only when it is
			// present.
			if(results!=null && !TextUtils.isEmpty(results.getExpiry_date()))
				txtPartPayPayBefore.setText("Pay before " + DateUtils.convertStringToString(DateUtils.ddMMMyyyyhhmma, DateUtils.ddMMM, results.getExpiry_date()));
			if(results!=null && results.getHold_amt()!=null){
				partPayLockFee.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())));
				String remainingAmount;
				try{
					// Remaining amount is the total minus the lock fee. For example, a total of
					// 5000.0 and a hold_amt of "500" give "4500.0". If hold_amt does not parse,
					// the server's balance_amt is used instead.
					remainingAmount = String.valueOf(mPriceEntity.getTotalPrice() - Double.parseDouble(results.getHold_amt()));
				}catch (Exception e){
					remainingAmount = results.getBalance_amt();
					CleartripUtils.handleException(e);
				}
				txtRemainingAmt.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(remainingAmount)));
			}
			totalAmmount.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(mPriceEntity.getTotalPrice())));
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds one row per lock option. The row is tagged with its Results so uncheckOthers can find
	 * it by lock id.
	 */
	private void addPartPayLayout(final Results results) {
		LayoutInflater inflater = self.getLayoutInflater();
		try{
			View view = inflater.inflate(R.layout.layout_flights_partpay_leg, null);
			final LinearLayout partPayMessageLyt = (LinearLayout) view.findViewById(R.id.part_pay_message_lyt);
			final TextView partPayMessage2 = (TextView) view.findViewById(R.id.partPayMessage2);

			final CheckedTextView partPayRb = (CheckedTextView) view.findViewById(R.id.partpay_rb);
			final TextView partPayMessage1 = (TextView) view.findViewById(R.id.partPayMessage1);
			final TextView partPayRbValue = (TextView) view.findViewById(R.id.partpay_rb_rb_value);
			LinearLayout partPayKnowMore = (LinearLayout) view.findViewById(R.id.partpay_knowmore_lyt);

			// Uses the singular "day" only when the lock duration is exactly 1.
			if(results.getLock_duration() == 1)
				partPayRb.setText(getString(R.string.lock_this_fare_for)+results.getLock_duration()+" day");
			else
				partPayRb.setText(getString(R.string.lock_this_fare_for)+results.getLock_duration()+" days");

			view.setTag(results);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					partPayRb.setChecked(true);
					// Passing true also unchecks the book-now option. Rows with a different lock
					// id are collapsed.
					uncheckOthers(results.getLock_id(), true);
					partPayMessageLyt.setVisibility(View.VISIBLE);
					partPayMessageLyt.setLayoutTransition(new LayoutTransition());

					//Set Layout
					showPartPayMgsLayout(results);

					partPayPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self,results.getHold_amt()));
					fareLayout.setVisibility(View.GONE);
					partPayFareLyt.setVisibility(View.VISIBLE);
					// Stores the chosen option and its messages in FlightPrefManager for use after
					// this screen.
					FlightPrefManager.getInstance().setFlightPartPayEnabled(true);
					FlightPrefManager.getInstance().setFlightsPartPayObject(results);
					FlightPrefManager.getInstance().setFlightsPartPayMessages(partPay.getPriceLockMessages());
					addpartPayAddonClickedEvents();
				}
			});

			partPayKnowMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(self, WebViewActivity.class);
					intent.putExtra("webType", "other");
					intent.putExtra("heading", getString(R.string.terms_amp_conditions));
					intent.putExtra("url", CleartripUtils.buildUrl("flt_partpay_tnc", self));
					self.startActivity(intent);
					FlightsItineraryActivity.access$700(FlightsItineraryActivity.this);
				}
			});

			String remainingAmount;
			try{
				remainingAmount = String.valueOf(mPriceEntity.getTotalPrice() - Double.parseDouble(results.getHold_amt()));
			}catch (Exception e){
				remainingAmount = results.getBalance_amt();
				CleartripUtils.handleException(e);
			}

			// The "Itinerary1" template must exist. A missing key makes replace throw, and the
			// catch below then hides all part-pay UI. Here <AMOUNT> stands for the remaining
			// amount.
			String mktAirlineMsg = partPay.getPriceLockMessages().get("Itinerary1")
					.replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())))
					.replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(remainingAmount)))
					.replace("<TIME>", results.getExpiry_date());

			// Any of these formatted values found in a message is shown in bold.
			String [] tobold = new String []{ CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(mPriceEntity.getTotalPrice())).toString(),
					CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())).toString(),
					CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getBalance_amt())).toString(), results.getExpiry_date(),
					CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(remainingAmount)).toString()};
			partPayMessage1.setText(CleartripStringUtils.makeSectionOfTextBold(mktAirlineMsg.toString(),  tobold));

			partPayRbValue.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())));

			// "Itinerary2" is optional. In this template <AMOUNT> is filled with the lock fee, not
			// the remaining amount.
			if( partPay != null && partPay.getPriceLockMessages() != null && partPay.getPriceLockMessages().get("Itinerary2") != null ) {
				partPayMessage2.setText( CleartripStringUtils.makeSectionOfTextBold(partPay.getPriceLockMessages().get("Itinerary2")
		            .replace("<AMOUNT>",CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt())))
		            .replace("<TIME>", results.getExpiry_date())
		            .replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(results.getHold_amt()))),
					tobold ) );
				partPayMessage2.setVisibility(View.VISIBLE);

			}else {
				partPayMessage2.setVisibility(View.GONE);
			}
			// The row is attached only after all of its text is set, so a failure above leaves it
			// out.
			lytPartPay.addView(view);
		}catch (Exception e){
			Crashlytics.log(6, "res", PreferencesManager.instance().getItineraryResponse());
			CleartripUtils.handleException(e);
			isPartPayAvailable = false;
			bookNowRBLyt.setVisibility(View.GONE);
			bookingOptionLyt.setVisibility(View.GONE);
			partPayFareLyt.setVisibility(View.GONE);
		}
	}

	/**
	 * cType is the lock id to keep selected, matched case-insensitively. Children without a
	 * Results tag or lock id are left alone. A failure on one child is logged, and the loop goes
	 * on to the next.
	 */
	private void uncheckOthers(String cType, boolean flag) {
		if(flag){
			bookNowRB.setChecked(false);
		}
		if(lytPartPay!=null)
			for (int i = 0; i < lytPartPay.getChildCount(); i++) {
				try {
					if(lytPartPay.getChildAt(i).getTag()!=null){
						if(lytPartPay.getChildAt(i).getTag()!=null && lytPartPay.getChildAt(i).getTag() instanceof Results
								&& ((Results)lytPartPay.getChildAt(i).getTag()).getLock_id()!=null
						&&!((Results)lytPartPay.getChildAt(i).getTag()).getLock_id().equalsIgnoreCase(cType)) {
							((CheckedTextView) lytPartPay.getChildAt(i).findViewById(R.id.partpay_rb)).setChecked(false);
							lytPartPay.getChildAt(i).findViewById(R.id.part_pay_message_lyt).setVisibility(View.GONE);
						}
					}
				} catch (Exception e){
					CleartripUtils.handleException(e);
				}
			}
	}

}
