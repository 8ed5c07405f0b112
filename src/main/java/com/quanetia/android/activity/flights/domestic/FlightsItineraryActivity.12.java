package com.quanetia.android.activity.flights.domestic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;
import java.util.List;

	@HanselInclude
	public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
	        TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback
	{

		private boolean isInsuranceTermsAccepted;
		private String dob;
		private String passport;
		private boolean isAddOn = false;
		private boolean isInsuranceSelected;
		private boolean isPartPayAvailable;
		private boolean isSameFlight = false;
		private boolean insurancePresent;
		private boolean showNoOfDays;
		private int numberOfDays = 0;
		private SearchCriteria sc;
		@Bind (R.id.lytPartPay)
		LinearLayout lytPartPay;
		private boolean isShowMismatchFromDialogue, isShowMismatchToDialogue, isShowMismatchReturnFromDialogue, isShowMismatchReturnToDialogue;
		private String legFrom, legTo, legReturnFrom, legReturnTo;
		private FlightPriceEntity mPriceEntity;

		/**
		 * Clears every part-pay choice and hides its message.
		 */
		private void unCheckAllPartPayOption()
		{

			// When a patch is returned for this method, it runs in place of the whole body below
			// and the local logic is skipped entirely. The same pattern repeats in every method
			// and listener here.
			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "unCheckAllPartPayOption",null);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
				} else {
				try
					{
						if (lytPartPay != null)
						{
							for (int i = 0; i < lytPartPay.getChildCount(); i++)
							{
								// The per-child catch lets one failing row not stop the rest from
								// being cleared.
								try
								{
									// Rows without a part-pay check box are skipped.
									if (lytPartPay.getChildAt(i) != null && lytPartPay.getChildAt(i).findViewById(R.id.partpay_rb) != null)
									{
										CheckedTextView cb = (CheckedTextView) lytPartPay.getChildAt(i).findViewById(R.id.partpay_rb);
										cb.setChecked(false);
										lytPartPay.getChildAt(i).findViewById(R.id.part_pay_message_lyt)
										        .setVisibility(View.GONE);
									}
								}
								catch (Exception e)
								{
									CleartripUtils.handleException(e);
								}
							}
						}
					}
					catch (Exception e)
					{
						CleartripUtils.handleException(e);
					}
				}
		}
		private void proceedtoNext()
		{

			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "proceedtoNext",null);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
				} else {
				 startTrace(LocalyticsConstants.FLT_SRP_TRAVELLER.getEventName());
				// isAddOn is only ever set to true here, so a value from an earlier call is never
				// cleared by this method.
				if(CleartripUtils.isMealsAndBaggages(mPreferencesManager.getSsrResponse())) {
					isAddOn = true;
				}
				try {
					HashMap<String, Object> itineraryContinueClickMap = getLogMap();
					if(isInsuranceSelected){
						itineraryContinueClickMap.put("ins", "t");
					}else {
						itineraryContinueClickMap.put("ins", "f");
					}

					addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_CONTINUE, itineraryContinueClickMap,appRestoryedBySystem);
					LogUtils.setFlightsMap(itineraryContinueClickMap);
				} catch (Exception ex)
				{
					CleartripUtils.handleException(ex);
				}
				try {
					// Any failure while building or logging the price-lock events is caught here,
					// so navigation below still happens.
					HashMap<String, Object> priceLockAnalyticEvents = CleartripFlightUtils.getItineraryPriceLockAnalyticEvents(self, isExpressWayBookFlow(), isPartPayAvailable);
					if(FlightPrefManager.getInstance().getFlightsPartPayObject() != null){
						priceLockAnalyticEvents.put("amt", FlightPrefManager.getInstance().getFlightsPartPayObject().getHold_amt());
						priceLockAnalyticEvents.put("texp", FlightPrefManager.getInstance().getFlightsPartPayObject().getExpiry_date());
					}else {
						// With no part-pay object, the amount -1 and the no-date constant are
						// logged in place of the hold amount and expiry.
						priceLockAnalyticEvents.put("amt", -1);
						priceLockAnalyticEvents.put("texp", LclLocalyticsConstants.NO_DATE_CONSTANT);
					}
					// A null price entity throws here, and the catch below then skips both
					// price-lock events.
					priceLockAnalyticEvents.put("fbp", mPriceEntity.getTotalPrice());
					if(FlightPrefManager.getInstance().isFlightPartPayEnabled()){
						priceLockAnalyticEvents.put("bt", "hold");
					}else {
						priceLockAnalyticEvents.put("bt", "full");
					}
					addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_PRICE_LOCK_CONTINUE, priceLockAnalyticEvents, appRestoryedBySystem);
					// The same map is reused for the confirm event, so the continue event must be
					// logged before these keys are removed. The confirm event then carries only
					// the remaining keys.
					priceLockAnalyticEvents.remove("bt");
					priceLockAnalyticEvents.remove("plav");
					priceLockAnalyticEvents.remove("f1a");
					priceLockAnalyticEvents.remove("f1dt");
					priceLockAnalyticEvents.remove("nsdo1");
					priceLockAnalyticEvents.remove("f2a");
					priceLockAnalyticEvents.remove("f2dt");
					priceLockAnalyticEvents.remove("nsdr1");
					priceLockAnalyticEvents.remove("dl");

					addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_PRICE_LOCK_CONFIRM, priceLockAnalyticEvents, appRestoryedBySystem);
				}catch (Exception ex){
					CleartripUtils.handleException(ex);
				}

				try {

					// This event is sent only when part-pay is offered and a part-pay object
					// exists.
					if (isPartPayAvailable){
						if(FlightPrefManager.getInstance().getFlightsPartPayObject() != null) {
							Clevertap_AirUIActionEvents.addEventForUIAction("Button", "price_lock_continue", "flights_itn", FlightPrefManager.getInstance().getFlightsPartPayObject().getHold_amt(), "", "n/a", "" + FlightPrefManager.getInstance().getFlightsPartPayObject().getLock_duration(), "n/a", "hold", self);
						}

					}
				}
				catch (Exception e)
				{
					CleartripUtils.handleException(e);
				}

				if(PropertyUtil.isIntlAddOns(getApplicationContext()))
				{
					// Insurance on an international search forces DOB and passport to be required.
					// Otherwise the values held in dob and passport are written back.
					if (isInsuranceSelected && mPreferencesManager.getSearchCriteria().isInternational()){
						mPreferencesManager.setIsDobRequired(String.valueOf(true));
						mPreferencesManager.setIsPassportRequired(String.valueOf(true));
					} else {
						mPreferencesManager.setIsDobRequired(dob);
						mPreferencesManager.setIsPassportRequired(passport);
					}
				}
				// International insurance is handled first, and only when no meals or baggage were
				// offered. The domestic terms dialog and the add-on flow are reached only when
				// this test fails.
				if (!isAddOn && insurancePresent && sc.isInternational()) {
					storeData.insuranceSelected = isInsuranceSelected;
					if (sc.isOneWay()) {
						//For one-way trips the chosen length of stay is passed on to the login flow.
							if(isInsuranceSelected && numberOfDays == 0){
								((TextView)findViewById(R.id.lengthOfStay)).setError("Length of stay must be greater than 0");
							}else {
								((TextView)findViewById(R.id.lengthOfStay)).setError(null);
								// The chosen days are stored only when the days field is shown;
								// otherwise 0 is stored.
								if(showNoOfDays){
									storeData.insuranceNumOfDays = numberOfDays;
								}else{
									storeData.insuranceNumOfDays = 0;
								}
								gotoFlightsLogin();
							}
					} else {
						//For round trips the length of stay is 0.
						storeData.insuranceNumOfDays = 0;
						gotoFlightsLogin();
					}
				}else if(insurancePresent && sc.isDomestic() && isInsuranceSelected && !isInsuranceTermsAccepted){

					// The terms dialog appears only for domestic insurance not yet accepted. After
					// Accept the flag is true, so it is not shown again on a later pass.
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setTitle("Terms and Conditions")
							.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
									} else {
									isInsuranceTermsAccepted = true;
									storeData.insuranceSelected = true;
									FlightsItineraryActivity.access$4800(FlightsItineraryActivity.this);
									}
								}
							});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
									} else {
									FlightsItineraryActivity.access$2700(FlightsItineraryActivity.this);
									isInsuranceTermsAccepted = false;
									storeData.insuranceSelected = false;
									FlightsItineraryActivity.access$4800(FlightsItineraryActivity.this);
									}
								}
							});
					builder.setMessage(Html.fromHtml("<font color='#B0B0B0' size='10'>"
									+ getString(R.string.accept_policy_terms) + "</font>"));
					// The dialog cannot be dismissed by back or outside touch, so the user must
					// pick Accept or Cancel.
					builder.setCancelable(false);
					AlertDialog dialog = builder.create();
					dialog.show();

				}else if(isAddOn){

				// Holding the price with part-pay while add-ons are priced asks the user to drop
				// the add-ons first. With no priced add-on, the flow goes straight to login.
				if(PropertyUtil.skipAddonForFlexiPay(self) && FlightPrefManager.getInstance().isFlightPartPayEnabled() ){

					final FlightPriceEntity fareEntity = FarePreferenceManager.instance().getFlightFareEntity();
					if(fareEntity != null && ((fareEntity.getTotalInsurance() > 0 && isAddOn) || fareEntity.getTotalBaggages() > 0 ||
									fareEntity.getTotalMeals() > 0 )) {
						CleartripDeviceUtils.showErrorDialogBox(self,true, getString(R.string.proceed), getString(R.string.keep_add_ons), getString(R.string.price_lock_dialog_heading), getString(R.string.price_lock_dialog_subheading), new IStatusListener() {
							@Override
							public void okListener() {

								Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
									} else {
									// Proceeding drops all meal and baggage selections and
									// insurance, and zeroes their totals. The fare entity is
									// stored again so later screens see the reduced fare.
									storeData.mealAndBaggageRequests.clear();
									storeData.storeSectorMealMap.clear();
									storeData.storeSectorBaggageDescMap.clear();
									storeData.insuranceSelected = false;
									fareEntity.setTotalInsurance(0.0);
									fareEntity.setTotalMeals(0.0);
									fareEntity.setTotalBaggages(0.0);
									FarePreferenceManager.instance().setFligthFareEntity(fareEntity);
									FlightsItineraryActivity.access$4800(FlightsItineraryActivity.this);
									}
							}

							@Override
							public void cancelListener() {

								// Cancelling keeps the add-ons and leaves the user on this screen
								// without navigating.
								Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
									if (patch != null) {
										patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		}).toPatchJoinPoint());
									}
							}
						});
					}else{
						gotoFlightsLogin();
					}
				}else {

				self.startTrace(LocalyticsConstants.FLT_SRP_ADD_ON.getEventName());
				Intent intent = new Intent(self, AddOnsActivity.class);
				intent.putExtra("total", mPriceEntity.getTotalPrice());
				intent.putExtra("basePrice", mPriceEntity.getBasePrice());
				// Taxes shown on the next screen are tax plus service fee, for example 500 + 150 =
				// 650.
				intent.putExtra("taxes", mPriceEntity.getTax() + mPriceEntity.getServiceFee());
				intent.putExtra("isSameFlight", isSameFlight);
				// The discount extra is sent only when it is non-zero, so the receiver sees no
				// discount key for 0.
				if (mPriceEntity.getDiscount() != 0)
				{
					intent.putExtra("discount", mPriceEntity.getDiscount());
				}
			    startActivity(intent);
			    }
				}else{
					gotoFlightsLogin();
				}
				}
		}
		/**
		 * Only the first leg's origin and the last leg's destination are compared, so intermediate
		 * stops never count as a mismatch. A return leg is checked against the search in reverse,
		 * with its origin against the search destination. A null or empty list leaves all fields
		 * unchanged.
		 */
		private void checkAirportMisMatch(List<Leg> legs, boolean isGetReturnLeg)
		{

			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "checkAirportMisMatch", List.class, boolean.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		legs, new Boolean(isGetReturnLeg)}).toPatchJoinPoint());
				} else {
				try
				{
					if (legs != null && legs.size() > 0)
					{
						Leg leg = legs.get(0);
						if (isGetReturnLeg)
						{
							legReturnFrom = leg.getFr();
							isShowMismatchReturnFromDialogue = checkFlightMismatchOrNot(sc.getTo(), legReturnFrom);
						}
						else
						{
							legFrom = leg.getFr();
							isShowMismatchFromDialogue = checkFlightMismatchOrNot(sc.getFrom(), legFrom);
						}
						leg = legs.get(legs.size() - 1);
						if (isGetReturnLeg)
						{
							legReturnTo = leg.getTo();
							isShowMismatchReturnToDialogue = checkFlightMismatchOrNot(sc.getFrom(), legReturnTo);
						}
						else
						{
							legTo = leg.getTo();
							isShowMismatchToDialogue = checkFlightMismatchOrNot(sc.getTo(), legTo);
						}
					}

				}
				catch (Exception e)
				{
					CleartripUtils.handleException(e);
				}
				}
		}
		/**
		 * A mismatch is reported only when both codes are non-null and the leg code is found in
		 * the airport map. The codes must also differ ignoring case, so "DEL" and "del" match.
		 */
		private boolean checkFlightMismatchOrNot(String sectorAirportCode, String legAirportCode)
		{

			Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "checkFlightMismatchOrNot", String.class, String.class);
				if (patch != null) {return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{
		sectorAirportCode, legAirportCode}).toPatchJoinPoint()));} else {
				boolean isShowMisMatchDialogue = false;
				if(sectorAirportCode != null && legAirportCode != null){

					Airport airport =  (Airport) storeData.airportMap.get(legAirportCode);
					if(airport != null && !legAirportCode.equalsIgnoreCase(sectorAirportCode)) {
						isShowMisMatchDialogue = true;
					}
				}
				return isShowMisMatchDialogue;
				}
		}

}
