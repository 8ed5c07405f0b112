package com.quanetia.android.activity.flights.domestic;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.common.FlightsBaggageInfoActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.flights.Baggage;
import com.quanetia.android.model.flights.BaggageInfo;
import com.quanetia.android.model.flights.CancellationInfo;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.FlightsItineraryResponse;
import com.quanetia.android.model.flights.PriceWatch;
import com.quanetia.android.model.flights.TransitVisaInfo;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirUtils;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback {

	private Flight clickedDomesticFlightItem;

	private InternationalJsonV2Solution clickedInternationalJsonV2FlightItem;

	private Flight clickedDomesticOnWardFlightItem;

	private Flight clickedDomesticReturnFlightItem;

	private SearchCriteria sc;

	private View view;

	private FlightPriceEntity mPriceEntity;

	private ArrayList<LinearLayout> baggageLayoutList = new ArrayList<LinearLayout>();

	private ArrayList<Flight> flightArrayList = new ArrayList<Flight>();

	private LinearLayout lytTravelInsurance;

	@Bind(R.id.travellerLyt)
	TravellerLayout travellerLayout;

	CTBottomSheetDialog ctBottomSheetDialog;

	@Bind(R.id.air_trasit_msg)
	TextView airTransitMsg;

	@Bind(R.id.price_watch_lyt)
	RelativeLayout priceWatchLyt;

	@Bind(R.id.air_trasit_msg_layout)
	LinearLayout airTrasitMsgLayout;

	@Bind(R.id.price_watch_heading)
	TextView priceWatchHeading;

	@Bind(R.id.price_watch_subheading)
	TextView priceWatchSubHeading;

	@Bind(R.id.traveller_details_expressway_lyt)
	RelativeLayout travellerDetailsExpresswayLyt;

	@Bind(R.id.fare_breakup_header_lyt)
	RelativeLayout fareBreakupHeaderLyt;

	@Bind(R.id.booking_option_lyt)
	RelativeLayout bookingOptionLyt;

	@Bind(R.id.travellerHeaderHolder)
	RelativeLayout travellerHeaderHolder;

	@Bind(R.id.lytInsurance_header_lyt)
	RelativeLayout insuranceHeaderLyt;

	/**
	 * Price watch shows only when both the feature flag and the response's own flag are on. Any
	 * exception hides it and logs the stored itinerary response.
	 */
	private void checkPriceWatchToShowOrNot(){
		try{
			if(PropertyUtil.isPriceWatchEnabled(self)){
				FlightsItineraryResponse flightsItineraryResponse = FlightPrefManager.getInstance().getFlightsItineraryResponse();
				if(flightsItineraryResponse != null&&flightsItineraryResponse.getSuccess()!=null&&flightsItineraryResponse.getSuccess().getPriceWatch()!=null&&flightsItineraryResponse.getSuccess().getPriceWatch().isShowPriceWatch()){
					final PriceWatch priceWatch = flightsItineraryResponse.getSuccess().getPriceWatch();
					priceWatchLyt.setVisibility(View.VISIBLE);
					priceWatchHeading.setText(CleartripStringUtils.makeSectionOfTextBold(getString(R.string.price_watch_guaranteed),getString(R.string.price_watch)));
					CleartripStringUtils.clickableLink(priceWatchSubHeading,priceWatch.getMessage()+getString(R.string.know_more), getString(R.string.know_more), new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent expressWayInfoIntent=new Intent(self, WebViewActivity.class);
							expressWayInfoIntent.putExtra("webType", "other");
							expressWayInfoIntent.putExtra("url","");
							self.startActivity(expressWayInfoIntent);
						}
					});

					// Exactly one header group gets the taller height. In the expressway flow it
					// is the insurance header if insurance is visible, otherwise the traveller
					// headers. In other flows it is the booking-option header when domestic
					// part-pay applies, otherwise the fare-breakup header.
					if(isExpressWayBookFlow()){
						if(lytTravelInsurance.getVisibility()==View.VISIBLE)
						{
							insuranceHeaderLyt.getLayoutParams().height= getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}
						else {
							travellerDetailsExpresswayLyt.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
							travellerHeaderHolder.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}
					}else{
						if(sc.isDomestic()
								&&PropertyUtil.isFlightspartPayPayEnabled(self)&&flightsItineraryResponse.getSuccess().getFlexiPay()!=null&&flightsItineraryResponse.getSuccess().getFlexiPay().isShowFlexiPay()){
							bookingOptionLyt.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}else{
							fareBreakupHeaderLyt.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.two_item_height_minus_16);
						}
					}


				}else{
					priceWatchLyt.setVisibility(View.GONE);
				}
			}else{
				priceWatchLyt.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			priceWatchLyt.setVisibility(View.GONE);
			Crashlytics.log(Log.ERROR, "res", PreferencesManager.instance().getItineraryResponse());
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Passenger counts come from the stored search criteria. Listeners are attached only after
	 * initialize.
	 */
	private void initTravellerDetails() {
		travellerLayout.setIsExpressWay(true);
		travellerLayout.setVisibility(View.VISIBLE);
		travellerHeaderHolder.setVisibility(View.GONE);
		travellerLayout.initialize(ctBottomSheetDialog, mPreferencesManager.getSearchCriteria().getAdults(), mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria().getInfants(), TravellerLayout.PRODUCT_FLIGHT);
		travellerLayout.setTravllerListener(this);
		travellerLayout.setExpresswayTravellerAddedListener(this);
	}

	/**
	 * Fares are summed over every flight. Domestic uses getAbp and international uses getBp. Tax
	 * per flight is T plus Sf, so T 500 + Sf 100 and T 450 + Sf 50 give a tax of 1100. The entity
	 * is written only after the whole loop succeeds, so an exception leaves it unchanged.
	 */
	private void createFareBreakUp() {
		try {
			int baseFair = 0;
			int tax = 0;
			int discount = 0;
			for (Flight flight : flightArrayList) {
				if (sc.isDomestic()) {
					baseFair += NumberUtils.getIntValueFromString(flight.getAbp()); // ABP
				}
				else {
					baseFair += NumberUtils.getIntValueFromString(flight.getBp());
				}

				tax += NumberUtils.getIntValueFromString(flight.getT()) + NumberUtils.getIntValueFromString(flight.getSf());
				discount += NumberUtils.getIntValueFromString(flight.getDs());// Discount
			}
			mPriceEntity.setBasePrice(baseFair);
			mPriceEntity.setTax(tax);
			mPriceEntity.setDiscount(discount);

			mPriceEntity.update(mPriceEntity);

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void checkFareRulesAndBaggageInfo(boolean isTransitVisaRequest) {
		try {
			HashMap<String, String> path = new HashMap<String, String>();
			path.put("{itinerary_id}", mPreferencesManager.getItinerary());
			path.put("{request_type}", "mr,bi");
			if (!isTransitVisaRequest) {
				path.put("{request_type}", "mr,bi,tv");
			}
			HashMap<String, String> params = new HashMap<String, String>();
			CleartripHttpResponseHandler responseHandler = new CleartripHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);
					// Only a 200 response counts, and not if it is null, empty, "null" or starts
					// with "null". Any other response goes to the same fallback as onFailure.
					if (statusCode == 200 && response != null && !response.equalsIgnoreCase("null") && !response.equalsIgnoreCase("") && !response.startsWith("null")) {

						FlightsItineraryActivity.access$1002(FlightsItineraryActivity.this, response);
						Baggage baggage = CleartripSerializer.deserialize(response, Baggage.class, "flt_info");
						// If the body cannot be deserialized, the fallback runs and nothing else
						// on the page changes.
						if (baggage == null) {
							FlightsItineraryActivity.access$1100(FlightsItineraryActivity.this);
						} else {
							List<BaggageInfo> baggageList = baggage.getBI();

							if (baggageList != null && baggageList.size() > 0) {

								// International round trips may return a single baggage entry. It
								// is copied into a second entry, with os taken from the original's
								// rs, and appended so that layouts 0 and 1 are both filled.
								if (sc.isInternational() && sc.isRoundTrip() && baggageList.size() == 1) {
									BaggageInfo baggageInfo = baggageList.get(0);
									BaggageInfo onwardBaggageInfo = new BaggageInfo();
									onwardBaggageInfo.setOs(baggageInfo.getRs());
									onwardBaggageInfo.setBI(baggageInfo.getBI());
									baggageList.add(onwardBaggageInfo);
								}

								for (int i = 0; i < baggageList.size(); i++) {
									// The list index is the layout position, so entry i always
									// fills baggageLayoutList[i].
									FlightsItineraryActivity.access$1300(FlightsItineraryActivity.this, baggageList.get(i), i);
								}

							} else {

								// no baggage info avilable
								for (int i = 0; i < baggageLayoutList.size(); i++) {
									LinearLayout ll = baggageLayoutList.get(i);
									((ProgressBar) ll.findViewById(R.id.progress)).setVisibility(View.GONE);
									((TextView) ll.findViewById(R.id.baggaegAvailability)).setVisibility(View.VISIBLE);
								}
							}

							List<CancellationInfo> cancellationList = baggage.getMR();
							if (cancellationList != null) {
								// This is the same single-entry duplication as for baggage, so the
								// return leg's layout also gets fare-rule and refund data.
								if (sc.isInternational() && sc.isRoundTrip() && cancellationList.size() == 1) {
									CancellationInfo cancellationInfo = cancellationList.get(0);
									cancellationList.add(getCancellationCopy(cancellationInfo));
								}

								for (int i = 0; i < cancellationList.size(); i++) {
									setFareRulesData(cancellationList, cancellationList.get(i), i);
								}
							}

							// show tranit visa message on first screen
							try {
								TransitVisaInfo mTranisitVisaInfo = baggage.getTV();
								// The message is shown only for a non-empty value other than "N".
								// The catch keeps a bad visa field from undoing the baggage and
								// fare-rule work already done.
								if (mTranisitVisaInfo != null && mTranisitVisaInfo.getTv() != null && mTranisitVisaInfo.getTv().length() > 0 && !mTranisitVisaInfo.getTv().equalsIgnoreCase("N") )
								{
									airTrasitMsgLayout.setVisibility(View.VISIBLE);
									airTransitMsg.setText(mTranisitVisaInfo.getTv());
								} else {
									airTrasitMsgLayout.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
						}
					} else {
						FlightsItineraryActivity.access$1100(FlightsItineraryActivity.this);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					FlightsItineraryActivity.access$1100(FlightsItineraryActivity.this);
				}
			};
			asyncHttpClient.get(self, "flt_info", path, params, responseHandler);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Copies the fields one by one into a new object. If a getter throws, the partly filled copy
	 * is still returned.
	 */
	private CancellationInfo getCancellationCopy(CancellationInfo before) {
		CancellationInfo cancellationInfo = new CancellationInfo();
		try {
			cancellationInfo.setADT(before.getADT());
			cancellationInfo.setCta(before.getCta());
			cancellationInfo.setCtc(before.getCtc());
			cancellationInfo.setMR(before.getMR());
			cancellationInfo.setNote(before.getRefund());
			cancellationInfo.setRefund(before.getRefund());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return cancellationInfo;
	}

	/**
	 * Hides every baggage layout, whatever its current state.
	 */
	private void hideBaggageLayout() {
		try {
			Iterator<LinearLayout> iterator = baggageLayoutList.iterator();
			while (iterator.hasNext()) {
				iterator.next().setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Positions at or beyond the number of baggage layouts are skipped silently. A null refund
	 * flag falls back to the selected flight's getFt(): "N" means non-refundable and anything else
	 * means refundable. If there is no flight, "Unavailable" is shown.
	 */
	private void setFareRulesData(List<CancellationInfo> cancellationList, CancellationInfo remainingList, int position) {
		try {
			if (baggageLayoutList.size() > position) {
				LinearLayout ll = baggageLayoutList.get(position);
				ll.findViewById(R.id.refundlayout).setVisibility(View.VISIBLE);
				TextView refundTxt = ((TextView) ll.findViewById(R.id.refundTxt));
				TextView fareRules = ((TextView) ll.findViewById(R.id.fareRules));
				// The fare-rules link appears only when MR is "Y". Otherwise it stays in whatever
				// visibility the layout already has.
				if ("Y".equalsIgnoreCase(remainingList.getMR())) {
					if (cancellationList.size() > 0) {
						fareRules.setVisibility(View.VISIBLE);
					}
				}
				if (remainingList.getRefund() != null) {

					if ("Y".equalsIgnoreCase(remainingList.getRefund())) {
						refundTxt.setText("Refundable");
						refundTxt.setTextColor(getResources().getColor(R.color.primary_green));
					}

					else {
						refundTxt.setText("Non Refundable");
						refundTxt.setTextColor(getResources().getColor(R.color.grey_text));
					}
				} else {

					// This shadows the field sc with the criteria currently stored in preferences.
					SearchCriteria sc = mPreferencesManager.getSearchCriteria();
					Flight item = null;
					if (sc.isDomestic()) {
						// For a domestic one-way trip every position uses the single flight. For a
						// domestic round trip, position 0 is onward and any other position is
						// return. International trips always use the clicked flight, whatever the
						// position.
						if (sc.isOneWay()) {
							item = clickedDomesticFlightItem;
						} else if (position == 0) {
							item = clickedDomesticOnWardFlightItem;
						} else {
							item = clickedDomesticReturnFlightItem;
						}
					} else {
						item = clickedInternationalJsonV2FlightItem.getClickedFlight();
					}
					if (item != null) {
						if (item.getFt().equalsIgnoreCase("N")) {
							refundTxt.setText("Non Refundable");
							refundTxt.setTextColor(getResources().getColor(R.color.grey_text));
						} else {
							refundTxt.setText("Refundable");
							refundTxt.setTextColor(getResources().getColor(R.color.primary_green));
						}
					} else {
						refundTxt.setText("Unavailable");
					}
				}
				// The position is frozen in a final local so each layout's listener opens its own
				// leg.
				final int pos = position;
				fareRules.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), FlightsBaggageInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", FlightsItineraryActivity.access$1000(FlightsItineraryActivity.this));
						bundle.putInt("position", pos);
						intent.putExtras(bundle);
						startActivity(intent);
						// Analytics failures are only logged, since the screen has already been
						// launched.
						try {
							Clevertap_AirUIActionEvents.addEventForUIAction("Button", "itn_farerules_view", "flights_itn", ClevertapAirUtils.getAllAirlineNameForClevertap(),"", "n/a","show", "n/a", "n/a", self);
						}catch (Exception e){
							CleartripUtils.handleException(e);
						}
					}
				});
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}
}
