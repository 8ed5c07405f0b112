package com.quanetia.android.activity.flights.domestic;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.common.InsuranceDetailsService;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
TravellerLayout.onExpressWayTravelerSelected,TravellerLayout.onTravellerChangeListener,CleartripPaymentLayout.PaymentCallback {


   
    CleartripPaymentLayout cleartripPaymentLayout;
    private boolean isShowInsuranceEnabledInJson;
    private boolean isInsuranceTermsAccepted;
    private View view;
    private LinearLayout lytTravelInsurance;
    private RelativeLayout lytLengthOfStay;
    private int intlTotalInsuranceAmt;
    private double totalInsuranceAmt;
    @Bind(R.id.insuranceLyt)RelativeLayout insuranceLyt;
    @Bind(R.id.insuranceImage)ImageView insuranceImage;

    private CheckBox insuranceCheckBox;
    private LinearLayout viewPolicyBenefits;
    private CustomNumberPicker numberPickerLengthOfStay;
    private int numberOfDays = 0;
    private boolean isInsuranceSelected;
    private TextView insuranceAmnt;
    private TextView insurance_total_amt;
    private RelativeLayout insuranceLytFareBreakup;


    private boolean insurancePresent;


    public void showInternationalInsuranceLyt() {

        // Insurance is offered only when both the stored property and the JSON flag allow it. It
        // is also shown only when the service returns isShowIns with a positive total.
        if (PropertyUtil.isShowInternationalInsurance(this) && isShowInsuranceEnabledInJson) {
            InsuranceDetailsService insuranceDetailsService = CleartripSerializer.deserialize(mPreferencesManager.getInsuranceDetailsService(), InsuranceDetailsService.class, "showInternationalInsuranceLyt");
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            if (insuranceDetailsService != null && insuranceDetailsService.isShowIns() && insuranceDetailsService.getTotalAmt() > 0) {
                insurancePresent = true;
                lytTravelInsurance.setVisibility(View.VISIBLE);
                insuranceLyt.setVisibility(View.VISIBLE);
                viewPolicyBenefits.setVisibility(View.VISIBLE);
                // Clears any amount left from an earlier showing before the user selects again.
                intlTotalInsuranceAmt = 0;
                // Resets the picker to one day with a minimum of 1, and keeps the displayed text
                // in step with the count.
                numberPickerLengthOfStay.setCount(1);
                numberPickerLengthOfStay.setMinLimit(1);
                numberPickerLengthOfStay.getNumberTxt().setText("1");

                // Chooses the logo by provider type, and every other type gets the generic
                // international image.
                if (insuranceDetailsService.getType().equalsIgnoreCase("ICICI Lombard")) {
                    CleartripImageLoader.loadImageWithoutPlaceHolder(this, "https://www.travelsite.example/images/insurance/domestic-iciciLombard.png", insuranceImage);
                } else {
                    CleartripImageLoader.loadImageWithoutPlaceHolder(this, "https://www.travelsite.example/images/insurance/intl-other.png", insuranceImage);
                }
                // Round trips show one flat total for all listed travellers and use no
                // length-of-stay picker. Other trips show a per-passenger premium that depends on
                // the chosen number of days.
                if (sc.isRoundTrip()) {
                    String fareAndTravellers = CleartripUtils.getFareWithCurrencySymbol(self,"" + insuranceDetailsService.getTotalAmt())
                            + " for "
                            + sc.getAdults()
                            + (sc.getAdults() == 1 ? " Adult" : " Adults")
                            + (sc.getChildren() != 0 ? (sc.getChildren() == 1) ? ", " + sc.getChildren() + " Child" : ", "
                            + sc.getChildren() + " Children" : "");
                    insuranceAmnt.setText(fareAndTravellers);
                } else {
                    // Expand "from-to" day ranges into one premium entry per day
                    for (String key : insuranceDetailsService.getPremList().keySet()) {
                        // Expands a ranged key into one entry per day. For example, "4-7" with
                        // premium 500 puts 500 under "4", "5", "6" and "7". Plain keys are copied
                        // as they are, and any key containing "default" is skipped.
                        if (key.contains("-")) {
                            String[] strings = key.split("-");
                            for (int i = NumberUtils.getIntValueFromString(strings[0]); i <= NumberUtils.getIntValueFromString(strings[1]); i++)
                                map.put(String.valueOf(i), insuranceDetailsService.getPremList().get(strings[0] + "-" + strings[1]));
                        } else if (!key.contains("default")) {
                            map.put(key, insuranceDetailsService.getPremList().get(key));
                        }
                    }
                    numberPickerLengthOfStay.setCount(1);

                    numberOfDays = numberPickerLengthOfStay.getCount();
                    numberPickerLengthOfStay.getNumberTxt().setText("1");
                    String fareAndNoOfDays = CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(map.get("1")))+ " per passenger";
                    // The picker's upper limit is the number of distinct day entries. This matches
                    // the longest stay only when the keys run 1..N without gaps.
                    numberPickerLengthOfStay.setMaxLimit(map.size());
                    insuranceAmnt.setText(fareAndNoOfDays);
                }

                // Anonymous listeners can capture only final or effectively final locals, so the
                // map and service are copied to final variables here.
                final HashMap<String, Integer> finalMap = map;

                final InsuranceDetailsService finalInsuranceDetailsService = insuranceDetailsService;
                insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FlightsItineraryActivity.this)
                                    .setTitle("Terms and Conditions")
                                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (sc.isRoundTrip()) {
                                                isInsuranceSelected = true;
                                                isInsuranceTermsAccepted = true;
                                                lytLengthOfStay.setVisibility(View.GONE);
                                                insuranceLytFareBreakup.setVisibility(View.VISIBLE);
                                                // The round-trip total is applied as given and never
                                                // passes through addTotalFareandIns, so it is not
                                                // multiplied by the passenger count again.
                                                intlTotalInsuranceAmt = finalInsuranceDetailsService.getTotalAmt();
                                                mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
                                                insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self,(String.valueOf(mPriceEntity.getTotalInsurance()))));
                                                updateTotalFare(mPriceEntity.getTotalPrice());
                                                mPriceEntity.update(mPriceEntity);
                                            } else {
                                                showNoOfDays = finalInsuranceDetailsService.isShowNoOfDays();
                                                // When the service asks for a length of stay, the
                                                // premium is looked up by the current day count.
                                                // Otherwise the flat total is used per passenger.
                                                if (finalInsuranceDetailsService.isShowNoOfDays()) {
                                                    isInsuranceTermsAccepted = true;
                                                    isInsuranceSelected = true;
                                                    lytLengthOfStay.setVisibility(View.VISIBLE);
                                                    numberPickerLengthOfStay.getNumberTxt().setText(numberPickerLengthOfStay.getCount() + "");
                                                    numberPickerLengthOfStay.setCount(numberPickerLengthOfStay.getCount());
                                                    insuranceLytFareBreakup.setVisibility(View.VISIBLE);

                                                    if (numberPickerLengthOfStay.getCount() >= 1) {
                                                        try {
                                                            // The map keys are day counts as strings, so the
                                                            // picker's count is converted with String.valueOf
                                                            // before the lookup.
                                                            intlTotalInsuranceAmt = NumberUtils.getIntValueFromString(String.valueOf(finalMap.get(String.valueOf(numberPickerLengthOfStay.getCount()))));
                                                        } catch (Exception e) {
                                                            CleartripUtils.handleException(e);
                                                        }

                                                    } else if (numberPickerLengthOfStay.getCount() == 0) {
                                                        intlTotalInsuranceAmt = 0;
                                                    }
                                                    addTotalFareandIns();
                                                } else {
                                                    isInsuranceTermsAccepted = true;
                                                    isInsuranceSelected = true;
                                                    lytLengthOfStay.setVisibility(View.GONE);
                                                    numberPickerLengthOfStay.getNumberTxt().setText(numberPickerLengthOfStay.getCount() + "");
                                                    numberPickerLengthOfStay.setCount(numberPickerLengthOfStay.getCount());
                                                    insuranceLytFareBreakup.setVisibility(View.VISIBLE);
                                                    intlTotalInsuranceAmt = finalInsuranceDetailsService.getTotalAmt();
                                                    addTotalFareandIns();
                                                }
                                            }
                                        }
                                    });
                            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isInsuranceTermsAccepted = false;
                                    isInsuranceSelected = false;
                                    // Unchecking the box fires onCheckedChanged with false. That
                                    // hides the stay and fare-breakup rows and resets the
                                    // international amount to 0.
                                    insuranceCheckBox.setChecked(false);
                                }
                            });

                            if (finalInsuranceDetailsService != null && finalInsuranceDetailsService.getAgeMsg() != null)
                                alertDialogBuilder.setMessage(finalInsuranceDetailsService.getAgeMsg());
                            else
                                alertDialogBuilder.setMessage(getResources().getString(R.string.accept_policy_terms));
                            // Not cancellable, so the user must press Accept or Cancel. The box
                            // therefore cannot stay checked without a choice about the terms.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.create().show();

                        } else {
                            lytLengthOfStay.setVisibility(View.GONE);
                            insuranceLytFareBreakup.setVisibility(View.GONE);
                            intlTotalInsuranceAmt = 0;
                            isInsuranceSelected = false;
                            addTotalFareandIns();
                        }
                        // setOnClickListener replaces any earlier listener, so toggling the box
                        // repeatedly leaves only one day-count listener on the picker.
                        numberPickerLengthOfStay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                numberOfDays = numberPickerLengthOfStay.getCount();
                                if (numberOfDays >= 1) {
                                    // Each change of day count recomputes the per-passenger
                                    // premium and then the passenger total.
                                    intlTotalInsuranceAmt = NumberUtils.getIntValueFromString(String.valueOf(finalMap.get(String.valueOf(numberOfDays))));
                                } else if (numberOfDays == 0) {
                                    intlTotalInsuranceAmt = 0;
                                }
                                String fareAndNoOfDays = CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(intlTotalInsuranceAmt)) + " per passenger";
                                insuranceAmnt.setText(fareAndNoOfDays);
                                addTotalFareandIns();
                            }
                        });
                    }
                });
            }
        }
    }


    private void addTotalFareandIns() {
        if(sc.getChildren()!=0){
            // Converts the per-passenger premium in intlTotalInsuranceAmt into the total for all
            // passengers, in place. Children pay the adult rate, so 300 per passenger with 2
            // adults and 1 child gives 900. The field must hold the per-passenger amount on entry,
            // because calling this again multiplies the total a second time.
            intlTotalInsuranceAmt = (intlTotalInsuranceAmt * sc.getAdults()) + (intlTotalInsuranceAmt * sc.getChildren());
        } else {
            intlTotalInsuranceAmt = intlTotalInsuranceAmt * sc.getAdults();
        }
        mPriceEntity.setTotalInsurance(intlTotalInsuranceAmt);
        insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self,(String.valueOf(mPriceEntity.getTotalInsurance()))));
        updateTotalFare(mPriceEntity.getTotalPrice());
        mPriceEntity.update(mPriceEntity);
    }

    /**
     * The isInsuranceSelected parameter only decides whether the length-of-stay row is shown. The
     * field of the same name is set to true either way.
     */
    private void selectInsurance(boolean isInsuranceSelected, boolean calculateForInternational) {
        mPriceEntity.setTotalInsurance(totalInsuranceAmt);
        if (isInsuranceSelected && calculateForInternational) {
            lytLengthOfStay.setVisibility(View.VISIBLE);
        }
        insuranceLytFareBreakup.setVisibility(View.VISIBLE);
        insurance_total_amt.setText(CleartripUtils.getFareWithCurrencySymbol(self,(String.valueOf(mPriceEntity.getTotalInsurance()))));
        this.isInsuranceSelected = true;

        updateTotalFare(mPriceEntity.getTotalPrice());

        // In the express-way flow the payment layout also has to add the insurance, after the
        // total has been set on the price entity.
        if(isExpressWayBookFlow())
        {
            mPriceEntity.setTotalInsurance(totalInsuranceAmt);
            cleartripPaymentLayout.addInsurance();
        }

        mPriceEntity.update(mPriceEntity);
    }

    /**
     * Resets the insurance total to 0 and unchecks the box. If showInternationalInsuranceLyt
     * registered its listener, unchecking also runs that listener's unchecked branch.
     */
    private void unselectInsurance() {
        mPriceEntity.setTotalInsurance(0.0);
        if(insuranceCheckBox.isChecked()){
            insuranceCheckBox.setChecked(false);
        }
        mPriceEntity.update(mPriceEntity);
        updateTotalFare(mPriceEntity.getTotalPrice());

        // Terms must be accepted again before insurance can be reselected.
        isInsuranceTermsAccepted = false;
    }

    private FlightPriceEntity mPriceEntity;
    private SingleChoiceItemAdapter dataAdapterTitle;
    private SearchCriteria sc;
    public void setSpinners() {
        String[] titles = getResources().getStringArray(R.array.adult_titles);
        dataAdapterTitle = new SingleChoiceItemAdapter(this, R.layout.list_item_single_choice, titles, spinner);
        // The first title in the array acts as a hint rather than a selectable choice.
        dataAdapterTitle.setIsFirstItemHint(true);
        spinner.setAdapter(dataAdapterTitle);
        spinner.setPrompt(getString(R.string.pick_a_title));
    }
    private Spinner spinner;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(mPreferencesManager.getIsPaymentRetry()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(getString(R.string.discard_itinerary_));
            builder.setMessage(getString(R.string.you_will_have_to_start_over_are_you_sure_)).setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    goToHomeActivity(true);
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        }
        // The flag is cleared before going home so the price-change handling does not repeat on a
        // later visit.
        if(mPreferencesManager.getPriceChangeHappened()){
            mPreferencesManager.setPriceChangeHappened(false);
            goToHomeActivity(true);
        }
    }
}
