/*
 * Shows the review step of a multicity flight booking, with its legs, refundability and fare
 * figures, and sends the confirm request when the user continues. onCreate first checks pending
 * schedule and price changes stored in preferences. It then reads sc and builds the leg views
 * either from one international flight with several legs or from one stored domestic flight per
 * search criterion, filling intlFlightItem and flightArrayList, which createFareBreakUp and
 * logEvents later read. Fare figures are kept in mPriceEntity and the total field. onResume
 * rebuilds the legs or reloads the fare entity once a schedule or price change has been accepted.
 */
package com.quanetia.android.activity.flights.multicity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.PriceChange;
import com.quanetia.android.model.flights.ScheduleChange;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * This class used to display the Itinerary details to the user before proceeding for 
 * final payment.
 * @see Flight 
 *
 */
public class FlightMultiCityItineraryActivity extends BaseActivity implements View.OnClickListener {
   
    /**
     * Replaced in onCreate by the airline names map parsed from the stored JSON, then passed to
     * every leg view builder.
     */
    Map<String, String> airlineNames= new HashMap<String, String>();
    @Bind(R.id.itryContinueBooking) public Button continueBooking;
    /**
     * Package-private so the binder class in this package can assign it.
     */
    @Bind(R.id.base_fare) TextView baseFare;
    @Bind(R.id.taxes) TextView taxFare;
    @Bind(R.id.total_price) TextView totalFare;
    @Bind(R.id.discount_price) TextView discounFare;
    @Bind(R.id.itinerary_legs) LinearLayout itineraryLayout;
    @Bind(R.id.discount_lyt) RelativeLayout discountPriceLayout;
    @Bind(R.id.insuranceLytFareBreakup) RelativeLayout insuranceLyt;
    @Bind(R.id.txtTravellerCount) TextView txtTravellerCount;
    @Bind(R.id.showFareBreakup) TextView showFarebreakup;
    @Bind(R.id.layoutFarebreakup) LinearLayout fareBreakupLayout;
    /**
     * Its isInternational flag picks between the international and domestic paths throughout, and
     * its list supplies one criterion per leg, matched by index.
     */
    private MulticitySearchcriteria sc;
    /**
     * Set only on the international path; createFareBreakUp and logEvents read it only when sc
     * reports international.
     */
    private Flight intlFlightItem;
    /**
     * Domestic path: one Flight per criterion in criterion order. International path: just
     * intlFlightItem.
     */
    private ArrayList<Flight> flightArrayList = new ArrayList<Flight>();
    /**
     * Fare breakdown shown in the fare section. It is filled from the loaded flights, from a
     * pending price change payload, or from FarePreferenceManager after a change is accepted.
     */
    FlightPriceEntity mPriceEntity;
    private HashMap<String, Object> attributes=new HashMap<String, Object>();
    
    /**
     * Sum of the flights' getPr values. When non-zero it is displayed instead of the entity's
     * total price.
     */
    int total=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multicity_flt_iti);
        ButterKnife.bind(this);
        // Must exist before checkPriceChanged, which writes the changed prices into it.
        mPriceEntity = new FlightPriceEntity();
        checkScheduleChanged();
        // When a price change is pending, this loads the new prices into mPriceEntity, and
        // createFareBreakUp later skips recalculating because the price change flag is set.
        checkPriceChanged();

        // sc must be set here because setUpClickListeners builds the traveller text from it.
        sc = FlightPrefManager.getInstance().getSearchCriteria();
        // Each creation of this screen resets the stored mobile number and the payment details.
        mPreferencesManager.setUserMobileNumber("");
        commonStoreData.paymentDetails = new PaymentDetails();
        itineraryLayout.setOrientation(LinearLayout.VERTICAL);

        setUpClickListeners();
        setUpActionBarHeader(getString(R.string.review_itinerary), "");

        try {
        	if(sc.isInternational()){
        		// The stored evaluation JSON is parsed with a different response class on each
        		// path, but both give the airline names that the leg builders use.
        		airlineNames = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(),Jsonv2FlightMulticityIntlResponce.class,"onCreate").getJsons().getAirline_names();
        		createInternationalItineraryLayout();
        	}
        	else{
        		airlineNames = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(),JsonV2FlightMulticityDomResponce.class,"onCreate").getJsons().getAirline_names();
        		createDomesticItineraryLayout();
        	}
        } catch (Exception e) {
            checkToGoHomeActivity();
            // Records the session and stored search values in Crashlytics at priority 6, the
            // Android error level, before the generic handler runs.
            Crashlytics.log(6, "sid", mPreferencesManager.getSid() + " :: "
                    + mPreferencesManager.getItinerary());
            Crashlytics.log(6, "sc", mPreferencesManager.getSearchCriteria().toString());
            CleartripUtils.handleException(e);
        }

        // Runs even when building the legs failed; the fare methods catch their own exceptions.
        createFareBreakUp();
        setFareBreakUpData();
        stopTrace(LocalyticsConstants.FLT_MUL_ITRY.getEventName());
        logEvents();
    }

    private void createFareBreakUp() {
        try {
        	// Skipped after a price change so that prices set by checkPriceChanged or loaded in
        	// onResume are not overwritten. In that case total stays 0 and the entity's total
        	// price is displayed.
        	if(!mPreferencesManager.getPriceChangeHappened()){
        		total=0;
        		int basePrice = 0;
            	int tax = 0;
            	int discount = 0;
            	// The international flight already carries combined figures. The domestic path
            	// sums every flight, and tax includes getSf: getAbp 3000 and 4000, getT 500 and
            	// 600, getSf 50 and 50 give base 7000 and tax 1200.
            	if(sc.isInternational()){
            		total=NumberUtils.getIntValueFromString(intlFlightItem.getPr());
            		basePrice=NumberUtils.getIntValueFromString(intlFlightItem.getBp());
            		tax=NumberUtils.getIntValueFromString(intlFlightItem.getT());
            		discount=NumberUtils.getIntValueFromString(intlFlightItem.getDs());
            	}else{
            		for (Flight flight : flightArrayList) {
            			basePrice = basePrice + NumberUtils.getIntValueFromString(flight.getAbp());
            			tax = tax + NumberUtils.getIntValueFromString(flight.getT()) + 
            					NumberUtils.getIntValueFromString(flight.getSf());
            			discount = discount + NumberUtils.getIntValueFromString(flight.getDs());
            			total = total+NumberUtils.getIntValueFromString(flight.getPr());
            		}
            	}
            	// Only base, tax and discount go into the entity; the summed price stays in the
            	// total field.
            	mPriceEntity.setBasePrice(basePrice);
            	mPriceEntity.setTax(tax);
        		mPriceEntity.setDiscount(discount);
        	}
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void setFareBreakUpData() {
        try {
        	// The insurance row is hidden on this screen in every case.
        	insuranceLyt.setVisibility(View.GONE);
            if (mPriceEntity != null) {
                baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                        mPriceEntity.getBasePrice()));

                if (mPriceEntity.getDiscount() > 0) {
                    discountPriceLayout.setVisibility(View.VISIBLE);
                    // The minus sign is added as text before formatting: a discount of 250 passes
                    // "-250". The row is shown only for a positive discount.
                    discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-"
                            + mPriceEntity.getDiscount()));
                } else {
                    discountPriceLayout.setVisibility(View.GONE);
                }

                // Shows tax plus the entity's service fee. On the domestic path, createFareBreakUp
                // has already added getSf into tax.
                taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTax()
                        + mPriceEntity.getServiceFee()));
                // A total of 0 means no sum was calculated here or onResume reset it, so the
                // entity's total price is shown.
                if (total == 0)
                    totalFare.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                        mPriceEntity.getTotalPrice()));
                else
                	totalFare.setText(CleartripUtils.getFareWithCurrencySymbol(self,
                            total));
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void logEvents() {
        logSummary("STEP1");
        // The map from LogUtils replaces the field's earlier map, and the per-leg keys are added
        // to it.
        attributes=LogUtils.getMulFlightsMap();
        try {
        	if(sc.isInternational()){
        		ArrayList<MulticityLeg> multicity_legs_list=intlFlightItem.getMulticityLegsList();
        		for(int i=0;i<multicity_legs_list.size();i++){
        			MulticityLeg leg=multicity_legs_list.get(i);
        			
        			// Only the first Leg of each multicity leg is logged. Index 0 gives keys "f1a"
        			// with getAc and "f1dt" with getDp.
        			Leg ll=leg.getMulticityLegs().get(0);
        			attributes.put("f"+(i+1)+"a",ll.getAc());
       			 	attributes.put("f"+(i+1)+"dt", ll.getDp());	
        		}
        		// "fr" is "y" only when getFt equals "R" ignoring case, otherwise "n".
        		String fr = intlFlightItem.getFt().equalsIgnoreCase("R") ? "y" : "n";
        		attributes.put("fr", fr);
        	}else{
        		for(int i=0;i<flightArrayList.size();i++){
            		Flight sampleFlight = flightArrayList.get(i);
            		Leg ll=sampleFlight.getLegs().get(0);
            		attributes.put("f"+(i+1)+"a", ll.getAc());
            		attributes.put("f"+(i+1)+"dt", ll.getDp());
            	
            	}
        	}
        	try {
    			// Removes the "ac", "cc" and "ic" keys before sending. The inner catch lets the
    			// outer code continue past a failure here.
    			attributes.remove("ac");
            	attributes.remove("cc");
            	attributes.remove("ic");
    		} catch (Exception e) {
    			CleartripUtils.handleException(e);
    		}
			
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
        //Common Events
        addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_VIEWED, attributes, appRestoryedBySystem);
    }

    /**
     * Creates a View for each Flight of the multicity search, one per search criteria
     */
    private void createDomesticItineraryLayout() {
        // Reset before each build, including the rebuild from onResume.
        checkListOfAirlines = new HashSet();
        ArrayList<SearchCriteria> list= sc.getList();
        for (int i=0;i<list.size();i++) {
        	SearchCriteria criteria=list.get(i);
        	// Each flight is stored under a 1-based key, so criterion 0 reads "multicity_key_1".
        	// Each criterion adds a leg view followed by its refundability row.
        	Flight flight= CleartripSerializer.deserialize(mPreferencesManager.getMultiCityFlightJson("multicity_key_"+(i+1)),Flight.class ,"FlightMultiCityItineraryActivity");
        	flightArrayList.add(flight);
        	itineraryLayout.addView(itineraryLayout(flight,"O",airlineNames, criteria));
        	itineraryLayout.addView(getRefundableLyt(flight));
        }
    }
    private void createInternationalItineraryLayout(){
    	// The single international flight is stored under the key with no index suffix.
    	intlFlightItem=CleartripSerializer.deserialize(mPreferencesManager.getMultiCityFlightJson("multicity_key_"),Flight.class ,"createInternationalItineraryLayout");
    	flightArrayList.add(intlFlightItem);
        ArrayList<SearchCriteria> list= sc.getList();
    	ArrayList<MulticityLeg> multicity_legs_list=intlFlightItem.getMulticityLegsList();
    	for(int i=0;i<multicity_legs_list.size();i++){
    		MulticityLeg leg=multicity_legs_list.get(i);
    		// Criteria are paired with legs by index, so the list needs at least as many entries
    		// as there are legs, or get throws.
    		SearchCriteria criteria=list.get(i);
    		itineraryLayout.addView(internationalItineraryLayoutJsonV2(leg.getMulticityLegs(),airlineNames,"O", criteria));
    		// Every leg's row is built from the whole flight, so all rows show the same
    		// refundability.
    		itineraryLayout.addView(getRefundableLyt(intlFlightItem));
    	}
    	
    }

    private View getRefundableLyt(Flight flight) {

    	LayoutInflater li = LayoutInflater.from(this);
		// Inflated with the container as parent for layout params but not attached; the caller
		// adds it.
		View view = li.inflate(R.layout.refundable_layout, itineraryLayout,false);
		try {
			TextView refundText = (TextView) view.findViewById(R.id.refundTxt);
			if(flight!=null)
			{
				// Only "N" in any case reads as non-refundable; any other value shows Refundable.
				// A null getFt throws, is caught, and the view is returned with its inflated
				// default text.
				if(flight.getFt().equalsIgnoreCase("N"))
				{
					refundText.setText("Non Refundable");
					refundText.setTextColor(getResources().getColor(R.color.grey_text));
				}
				else
				{
					refundText.setText("Refundable");
					refundText.setTextColor(getResources().getColor(R.color.primary_green));
				}
			}
			else
			{
				// A null flight gets this text without a colour change.
				refundText.setText("Unavailable");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return view;
    }

    private void setUpClickListeners() {
        continueBooking.setOnClickListener(this);
        showFarebreakup.setOnClickListener(this);
        // Uses the adult, child and infant counts from sc.
        txtTravellerCount.setText("Fare for "+CleartripUtils.buildTravellerString(sc.getAdults(), sc.getChildren(), sc.getInfants(), self));
        // Both branches leave the label as "show"; the breakup layout is hidden only if it started
        // visible.
        if(fareBreakupLayout.getVisibility()==View.VISIBLE){
			fareBreakupLayout.setVisibility(View.GONE);
			showFarebreakup.setText(getString(R.string.show_fare_breakup));
		}else{
			showFarebreakup.setText(getString(R.string.show_fare_breakup));	
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.showFareBreakup:
        	// Toggles the breakup section, and the viewed event is logged on the branch that hides
        	// it.
        	if(fareBreakupLayout.getVisibility()==View.VISIBLE){
				addEventsToLogs(LocalyticsConstants.FLIGHT_iTINERARY_FARE_BREAKUP_VIEWED, null, appRestoryedBySystem);
				fareBreakupLayout.setVisibility(View.GONE);
				showFarebreakup.setText(getString(R.string.show_fare_breakup));
			}else{
				fareBreakupLayout.setVisibility(View.VISIBLE);
				showFarebreakup.setText(getString(R.string.hide_fare_breakup));
			}
			break;

        case R.id.itryContinueBooking:
            proceedtoNext();
            break;
        default:
            break;
        }

    }

    private void proceedtoNext() {
    	mPriceEntity.update(mPriceEntity);
        CleartripUtils.showProgressDialog(self, "Confirming itinerary..");
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        FlightMulSs2Handler handler = new FlightMulSs2Handler(self);
        // Allows circular redirects for this client. The post sends an empty parameter map, and
        // FlightMulSs2Handler receives the response.
        client.setParameter("http.protocol.allow-circular-redirects", true);
        client.post(self, "flt_multi_seatsell2", new HashMap<String, String>(), handler);
        startTrace(LocalyticsConstants.FLT_MUL_VBF.getEventName());
        HashMap<String, Object> map = LogUtils.getMulFlightsMap();
        // "bvo" carries the base price at the moment of continuing.
        map.put("bvo", mPriceEntity.getBasePrice());
        addEventsToLogs(LocalyticsConstants.FLIGHT_ITINERARY_CONTINUE, map, appRestoryedBySystem);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return this.getClass().getSimpleName();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds only after an accepted schedule change. Old views are removed first so the legs
        // are not added twice.
        if (mPreferencesManager.getScheduleChangedHappened()
                && mPreferencesManager.getScheduleChangeAccepted()) {
            itineraryLayout.removeAllViews();
            if (sc.isDomestic()) {
                createDomesticItineraryLayout();
            } else {
                createInternationalItineraryLayout();
            }
        }

        if (mPreferencesManager.getPriceChangeHappened()) {
            if (mPreferencesManager.getPriceChangeAccepted()) {
                // An accepted price change replaces the entity with the stored fare and resets
                // total, so that fare's total is shown instead of the earlier sum.
                mPriceEntity = FarePreferenceManager.instance().getFlightFareEntity();
                total = 0;
                setFareBreakUpData();
            }
        }
    }
    
    /**
     * Checks if price has been changed for selected Flight shows dialog for alert
     */
    public void checkPriceChanged() {
        try {
            String priceChangeString = mPreferencesManager.getPriceChangeString();
            // Acts only when a change happened, its stored string is not "{}" and it has not been
            // accepted yet.
            if (mPreferencesManager.getPriceChangeHappened()
                    && !priceChangeString.equalsIgnoreCase("{}")
                    && !mPreferencesManager.getPriceChangeAccepted()) {
                PriceChange priceChange = CleartripSerializer.deserialize(priceChangeString,
                        PriceChange.class, "FlightVBF");
                int notafy=NumberUtils.getIntValueFromString(priceChange.getNtf());
                PriceChange.Pro pro=priceChange.getPro();
                if(pro!=null){
	                // Base price sums getAdtt, getChdt and getInft, and tax sums getTotc and
	                // getSvcf: 5000, 2500 and 500 give base 8000, and 900 and 100 give tax 1000.
	                int basePrice=NumberUtils.getIntValueFromString(pro.getAdtt()) + NumberUtils.getIntValueFromString(pro.getChdt())
			                		+NumberUtils.getIntValueFromString(pro.getInft());
			        int tax = NumberUtils.getIntValueFromString(pro.getTotc())+NumberUtils.getIntValueFromString(pro.getSvcf());
			        int discount=NumberUtils.getIntValueFromString(pro.getDs());
			        mPriceEntity.setBasePrice(basePrice);
			        mPriceEntity.setDiscount(discount);
			        mPriceEntity.setTax(tax);
			        mPriceEntity.update(mPriceEntity); 
                }
                // The dialog is shown even when getPro is null, leaving the entity unchanged.
                FlightMulticityUtils.showPriceChangeDialog(self, priceChangeString);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Checks if schedule changed for selected Flight shows dialog for alert
     */
    public void checkScheduleChanged() {
        try {
            String scheduleChangedString = mPreferencesManager.getScheduleChangedString();
            // Uses the same gating as checkPriceChanged: a change happened, its string is not "{}"
            // and it is not yet accepted.
            if (mPreferencesManager.getScheduleChangedHappened()
                    && !scheduleChangedString.equalsIgnoreCase("{}")
                    && !mPreferencesManager.getScheduleChangeAccepted()) {

                ScheduleChange scheduleChange = CleartripSerializer.deserialize(
                        scheduleChangedString, ScheduleChange.class, "SchduleChange");

                // Passes the parsed change and this activity to FlightMulticityUtils for the
                // alert.
                FlightMulticityUtils.isScheduleChanged(self, scheduleChange);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

}
