package com.quanetia.android.activity.flights.domestic;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.common.InsuranceDetails;
import com.quanetia.android.model.common.InsuranceDetailsService;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.FlightsItineraryResponse;
import com.quanetia.android.model.flights.FlightsPartPay;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripInsuranceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_AddonsEvents;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener
        , CleartripPaymentLayout.PaymentCallback {

    @Bind(R.id.total_price)
    TextView totalFare;
    @Bind(R.id.insuranceImage)
    ImageView insuranceImage;
    @Bind(R.id.partPay_price)
    TextView partPayPrice;
    @Bind(R.id.lytPartPay)
    LinearLayout lytPartPay;
    @Bind(R.id.book_now_rb_value)
    TextView bookNowRBPrice;
    @Bind(R.id.book_now_rb)
    CheckedTextView bookNowRB;
    @Bind(R.id.lytInsurance)
    LinearLayout lytInsurance;
    private LinearLayout lytTravelInsurance;
    private RelativeLayout lytLengthOfStay;
    private LinearLayout viewPolicyBenefits;
    private CustomNumberPicker numberPickerLengthOfStay;
    private FlightPriceEntity mPriceEntity;
    InsuranceDetailsService insuranceObj;
    FlightsPartPay partPay;
    private boolean isPartPayAvailable;
    private TextView insuranceAmnt;
    private boolean isInsuranceTermsAccepted;
    private CheckBox insuranceCheckBox;
    private boolean insurancePresent;
    private double totalInsuranceAmt;
    private View view;
    private SearchCriteria sc;
    private boolean isShowInsuranceEnabledInJson;

    private boolean isExpressWay = false;
    private int numberOfDays = 0;

    CleartripPaymentLayout cleartripPaymentLayout;


    public void showInsuranceLayout(final boolean isRoundTrip, final boolean isReturnDisabled) {

        // When a Hansel patch exists for this method, the patch runs instead of the body and the
        // method returns at once. Every method and listener here starts with the same hook.
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "showInsuranceLayout", boolean.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isRoundTrip), new Boolean(isReturnDisabled)}).toPatchJoinPoint());
            return;
        }


        // Insurance is offered only when both the JSON flag and the stored property allow it.
        // Otherwise nothing below runs and insurancePresent stays unchanged.
        if (isShowInsuranceEnabledInJson && PropertyUtil.isShowInsurance(this)) {
            insurancePresent = true;
            viewPolicyBenefits.setVisibility(View.VISIBLE);

            final InsuranceDetails insuranceDetails = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetails(), InsuranceDetails.class, "showInsuranceLayout");
            insuranceObj = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetailsService(), InsuranceDetailsService.class, "showInternationalInsuranceLyt");
            // Both deserialized objects must be present and the total amount must be positive. If
            // not, the policy-benefits view is visible and insurancePresent is true, but no price,
            // checkbox state or listeners are set up.
            if (insuranceDetails != null && insuranceObj != null && insuranceObj.getTotalAmt() > 0) {
                // Benefits and the provider image are filled in only for the one provider type
                // matched here.
                if (insuranceObj != null && insuranceObj.getType().equalsIgnoreCase("ICICI Lombard")) {
                    CleartripInsuranceUtils.setInsurenceBenefits(self, insuranceObj, lytInsurance, sc.isDomestic(), sc.getAdults());
                    CleartripImageLoader.loadImageWithoutPlaceHolder(this, "https://images.example/images/insurance/domestic-iciciLombard.png", insuranceImage);
                }
                // This is the cost of one day for all insured passengers. For example, 50 per day
                // for 3 passengers gives 150.
                final double totalAmt = insuranceDetails.getInsuranceAmountPerDay() * insuranceDetails.getNumberOfPassengersInsured();
                String temp = CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(insuranceDetails.getInsuranceAmountPerDay())).toString() + getString(R.string.insurance_per_person);
                insuranceAmnt.setText(temp);
                lytTravelInsurance.setVisibility(View.VISIBLE);
                // The default is a single day. It holds for one-way trips and for round trips
                // whose return is disabled, where the length-of-stay picker applies.
                totalInsuranceAmt = totalAmt;

                    numberPickerLengthOfStay.setCount(1);

                    numberPickerLengthOfStay.getNumberTxt().setText("1");

                    // For a live round trip, the stay length comes from the dates and the picker
                    // is hidden.
                    if (isRoundTrip && !isReturnDisabled) {
                        lytLengthOfStay.setVisibility(View.GONE);
                        // The millisecond gap is divided by 86,400,000 in long arithmetic, which
                        // truncates to whole days. Adding one makes the count inclusive: depart on
                        // the 10th and return on the 13th gives 3, then 4 days.
                        numberOfDays = Math.round((this.sc.getReturnDate().getTime() - this.sc.getDepartDate().getTime()) / (1000 * 60 * 60 * 24));
                        numberOfDays++;

                        // Continuing the example: 150 × 4 = 600.
                        totalInsuranceAmt = numberOfDays * totalAmt;
                    }
                // Whatever this block does to the checkbox, the if/else below always runs
                // afterwards and sets the final checked state.
                if (PropertyUtil.isInsuranceChecked(this)) {
                    insuranceCheckBox.setChecked(true);
                    selectInsurance(isRoundTrip, isReturnDisabled);
                    this.isInsuranceTermsAccepted = false;
                }
                // && binds tighter than ||, so this reads as (modal launched and user did not
                // select) or express way. Express-way bookings therefore always start with
                // insurance unchecked.
                if (mPreferencesManager.isInsurenceModalLaunched() && !mPreferencesManager.isUserSelectedInsurence() || isExpressWay) {
                    unselectInsurance();
                    this.isInsuranceTermsAccepted = false;
                    storeData.insuranceSelected = false;
                    insuranceCheckBox.setChecked(false);
                } else {
                    insuranceCheckBox.setChecked(true);
                    selectInsurance(isRoundTrip, isReturnDisabled);
                    this.isInsuranceTermsAccepted = true;
                    storeData.insuranceSelected = true;
                }

                // The listener is attached after the initial setChecked calls above, so those
                // calls do not open the terms dialog or log events through it.
                insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onCheckedChanged", CompoundButton.class, boolean.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{compoundButton, new Boolean(isChecked)}).toPatchJoinPoint());
                            return;
                        }
                        if (isChecked) {

                            // The selected flag is set as soon as the box is ticked, before the
                            // terms are answered. Only Accept sets isInsuranceTermsAccepted.
                            FlightsItineraryActivity.this.isInsuranceSelected = true;
                           // This is the shared analyticsParams map, changed in place. The Accept
                           // handler later logs the same map.
                           HashMap<String, String> map = FlightsItineraryActivity.this.analyticsParams;
                            map.put("insurance_cost", String.valueOf(totalInsuranceAmt));
                            map.put("airline_name",CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager));
                            LocalyticsConstants localyticsConstants = LocalyticsConstants.FLIGHT_INSURANCE_SELECTED;
                            if (isExpressWay) {
                                localyticsConstants = LocalyticsConstants.FLIGHT_EXPRESSWAY_INSURANCE_SELECTED;
                            }
                            addEventsToLogs(localyticsConstants, map, appRestoryedBySystem);
                            try{
                                CleverTap_Air_AddonsEvents.addAddonsEvents("insurance","flights_itinerary",isChecked,"",totalInsuranceAmt+"",mPriceEntity.getTotalPrice()+"",numberOfDays+"",CleartripUtils.getAirlineNameForLocalytics(mPreferencesManager),self);
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(FlightsItineraryActivity.this).setTitle("Terms and Conditions").setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Inside this anonymous class, getClass() and this refer to
                                    // the listener, not the activity.
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialogInterface, new Integer(i)}).toPatchJoinPoint());
                                        return;
                                    }
                                    selectInsurance(isRoundTrip, isReturnDisabled);
                                    FlightsItineraryActivity.this.isInsuranceTermsAccepted = true;
                                    storeData.insuranceSelected = true;
                                    LocalyticsConstants localyticsConstants = LocalyticsConstants.FLIGHT_INSURANCE_TNC_ACCEPTED;
                                    if (isExpressWay) {
                                        localyticsConstants = LocalyticsConstants.FLIGHT_EXPRESSWAY_INSURANCE_TNC_ACCEPTED;
                                    }
                                    addEventsToLogs(localyticsConstants, map, appRestoryedBySystem);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialogInterface, new Integer(i)}).toPatchJoinPoint());
                                        return;
                                    }
                                    unselectInsurance();
                                    FlightsItineraryActivity.this.isInsuranceTermsAccepted = false;
                                    storeData.insuranceSelected = false;

                                }
                            });

                            if (insuranceObj != null && insuranceObj.getAgeMsg() != null) {
                                builder.setMessage(insuranceObj.getAgeMsg());
                            } else {
                                String message = getResources().getString(R.string.accept_policy_terms);
                                builder.setMessage(message);
                            }
                            // The dialog cannot be dismissed without pressing Accept or Cancel, so
                            // one of the two handlers always runs.
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {

                            // The first uncheck records that the modal was seen and the user opted
                            // out. From then on, the condition above makes later layouts start
                            // unchecked.
                            if (!mPreferencesManager.isInsurenceModalLaunched()) {
                                mPreferencesManager.setInsurenceModalLaunched(true);
                                mPreferencesManager.setUserSelectedInsurence(false);
                            }
                            // The undo runs only while insurance is marked selected, so repeated
                            // unchecks do not remove the amount twice.
                            if (FlightsItineraryActivity.this.isInsuranceSelected) {
                                lytLengthOfStay.setVisibility(View.GONE);
                                lytInsuranceFooter.setVisibility(View.GONE);
                                unselectInsurance();
                                // In express way, the payment layout keeps its own insurance line,
                                // which has to be removed separately.
                                if(isExpressWay){
                                    cleartripPaymentLayout.removeInsuranceAmount();
                                }
                                storeData.insuranceSelected = false;
                                FlightsItineraryActivity.this.isInsuranceSelected = false;
                            }
                            try{
                                Clevertap_AirUIActionEvents.addEventForUIAction("CheckBox","insurance_checkbox","flights_itn",isChecked ? "checked":"unchecked","n/a","n/a",null,"n/a","n/a",FlightsItineraryActivity.this.self);
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }

                        }
                    }
                });

                numberPickerLengthOfStay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                            return;
                        }
                        // The stay length comes from the picker. With a per-day total of 150 and 5
                        // days, both totals become 750.
                        numberOfDays = numberPickerLengthOfStay.getCount();

                        totalInsuranceAmt = totalAmt * numberOfDays;
                        mPriceEntity.setTotalInsurance((totalAmt * numberOfDays));
                        insuranceAmnt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalInsurance())));
                        // The total and part-pay texts are refreshed from the price entity after
                        // its insurance amount is updated.
                        updateTotalFare(mPriceEntity.getTotalPrice());
                        cleartripPaymentLayout.addInsurance();
                    }
                });
            }
        }
    }


    /**
     * The total text is always set. Part-pay prices are refreshed only for domestic searches with
     * part pay enabled and a part-pay block present in the cached itinerary response.
     */
    private void updateTotalFare(double value) {

        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "updateTotalFare", double.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(value)}).toPatchJoinPoint());
            return;
        }
        totalFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(value)));
        if (sc != null&&sc.isDomestic()&& PropertyUtil.isFlightspartPayPayEnabled(this)) {
            final FlightsItineraryResponse flightsItineraryResponse = FlightPrefManager.getInstance().getFlightsItineraryResponse();
            if (flightsItineraryResponse != null && flightsItineraryResponse.getSuccess() != null && flightsItineraryResponse.getSuccess().getPartPay() != null) {
                bookNowRBPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())));
                if (FlightPrefManager.getInstance().getFlightsPartPayObject() != null) {
                    partPayPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(FlightPrefManager.getInstance().getFlightsPartPayObject().getHold_amt())));
                }
                try {
                    // The part-pay message layout is shown again only while the book-now option is
                    // not checked.
                    if (isPartPayAvailable && bookNowRB != null && !bookNowRB.isChecked()) {
                        showPartPayMgsLayout(FlightPrefManager.getInstance().getFlightsPartPayObject());
                    }
                    if(isPartPayAvailable){
                        updatePartPayMessagePrices();
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        }
    }

    /**
     * Rebuilds the price-lock message in every part-pay child whose tag is a Results, so the
     * amounts follow the current total price.
     */
    private void updatePartPayMessagePrices() {

        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "updatePartPayMessagePrices", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try{
            if(lytPartPay!=null) {
                for (int i = 0; i < lytPartPay.getChildCount(); i++) {
                    try {
                        if (lytPartPay.getChildAt(i).getTag() != null && lytPartPay.getChildAt(i).getTag() instanceof Results) {
                            final Results results = (Results) lytPartPay.getChildAt(i).getTag();
                            String balanceAmount = "";
                            try {
                                // The balance is the total minus the hold amount, for example
                                // 10000 − 500 = 9500. If the hold amount cannot be parsed, the
                                // server's balance_amt is used instead.
                                double balanceAmountValue = mPriceEntity.getTotalPrice() - Double.parseDouble(results.getHold_amt());
                                balanceAmount = String.valueOf(balanceAmountValue);
                            } catch (Exception e) {
                                balanceAmount = results.getBalance_amt();
                                CleartripUtils.handleException(e);
                            }
                            // The <LOCK_FEE>, <AMOUNT> and <TIME> placeholders in the "Itinerary1"
                            // template are replaced with formatted values.
                            String message =partPay.getPriceLockMessages().get("Itinerary1").replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(results.getHold_amt()))).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(balanceAmount))).replace("<TIME>", results.getExpiry_date());
                            // Each string in this array is made bold wherever it appears in the
                            // message, so the entries must be formatted the same way as the
                            // replacements above.
                            String[] values = {CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getTotalPrice())).toString(), CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(results.getHold_amt())).toString(), CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(results.getBalance_amt())).toString(), results.getExpiry_date(), CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(balanceAmount)).toString()};
                            TextView partPayMessageTV = (TextView) lytPartPay.getChildAt(i).findViewById(R.id.partPayMessage1);
                            if (partPayMessageTV != null) {
                                partPayMessageTV.setText(CleartripStringUtils.makeSectionOfTextBold(message.toString(), values));
                            }
                        }
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                }
            }
        }catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

}
