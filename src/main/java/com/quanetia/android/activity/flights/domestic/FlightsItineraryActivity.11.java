package com.quanetia.android.activity.flights.domestic;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.InsuranceDetailsService;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripInsuranceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;
import java.util.LinkedHashMap;

/*
 * Flight itinerary screen: payment module setup, fare breakup display,
 * express-way traveller handling and click handling.
 */
@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
        TravellerLayout.onExpressWayTravelerSelected,TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback  {
    private SearchCriteria sc;
    @Bind(R.id.showFareBreakup)
    TextView showFarebreakup;
    @Bind(R.id.layoutFarebreakup)
    LinearLayout fareBreakupLayout;

    @Bind(R.id.fareAdultsLayout)
    LinearLayout fareAdultsLayout;

    @Bind(R.id.base_fare)
    TextView baseFare;
    @Bind(R.id.taxes)
    TextView taxFare;

    @Bind(R.id.discount_lyt)
    RelativeLayout discountPriceLayout;
    @Bind(R.id.discount_price)
    TextView discounFare;

    @Bind(R.id.fareLayout)
    LinearLayout fareLayout;

    private FlightPriceEntity mPriceEntity;

    @Bind(R.id.lytTraveller)
    RelativeLayout lytTraveller;
    private boolean isExpressWay = false;
    @Bind(value = R.id.express_user_name)
    TextView expressUserName;
    @Bind(R.id.express_phone_number)
    TextView expresPhoneNo;
    private String priTitle = "";



    @Bind(R.id.lyt_partPay_fare_breakup)
    LinearLayout lytPartPayFareBreakup;

    @Bind(R.id.book_now_rb)
    CheckedTextView bookNowRB;

    @Bind(R.id.part_pay_fare_lyt)
    LinearLayout partPayFareLyt;

    private boolean isPartPayAvailable = false;

    @Bind(R.id.itineraryCouponLyt)
    RelativeLayout itineraryCouponLyt;

    private String promoLinkUrl;


    @Bind(R.id.convfee_lyt)
    RelativeLayout convFeelyt;

    @Bind(R.id.convfeeTxt)
    TextView convFare;

    InsuranceDetailsService insuranceObj = null;
    @Bind(value = R.id.insuranceLyt)
    RelativeLayout insuranceLyt;
    private CheckBox insuranceCheckBox;

    private boolean isShowMismatchFromDialogue;
    private boolean isShowMismatchToDialogue;

    CleartripPaymentLayout cleartripPaymentLayout;

    void setUpPaymentModule() {
        // When HanselCrashReporter returns a patch for this method, the patch runs in place of the
        // body below and the method returns without building a payment request. Every method and
        // callback in this class follows the same pattern.
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setUpPaymentModule", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // If the bank lookup throws, netBankingBanks stays null and is passed on as null, rather
        // than aborting payment setup.
        LinkedHashMap<String, String> netBankingBanks = null;
        PaymentRequestObject paymentRequestObject = new PaymentRequestObject();

        paymentRequestObject.setCouponUrl("flt_check_savings");
        paymentRequestObject.setItineraryId(mPreferencesManager.getItinerary());
        paymentRequestObject.setCards(mUserManager.getCards());
        paymentRequestObject.setCountries(commonStoreData.getAllCountries());
        paymentRequestObject.setCountryPreference(mPreferencesManager.getCountryPreference());
        paymentRequestObject.setIsUpdateConvFeeOnCardChangeEnable(false);
        paymentRequestObject.setSellCurrency(mPreferencesManager.getSellCurrency());
        paymentRequestObject.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
        // One fee is stored per mode code: "C", "NB", "WT" and "TW". The message map below uses
        // the same four keys, so both maps must keep the same key set.
        HashMap<String, String> tripConvFee = new HashMap<String, String>();
        tripConvFee.put("C", getTripConvFee("C"));
        tripConvFee.put("NB", getTripConvFee("NB"));
        tripConvFee.put("WT", getTripConvFee("WT"));
        tripConvFee.put("TW", getTripConvFee("TW"));
        paymentRequestObject.setTripConvFee(tripConvFee);
        paymentRequestObject.setUserLoggedStatus(mPreferencesManager.getUserLoggedStatus());
        paymentRequestObject.setUserWalletData(mPreferencesManager.getUserWalletData());
        HashMap<String, String> tripConvFeeMessage = new HashMap<String, String>();
        tripConvFeeMessage.put("C", getTripConvFeeMessage("C"));
        tripConvFeeMessage.put("NB", getTripConvFeeMessage("NB"));
        tripConvFeeMessage.put("WT", getTripConvFeeMessage("WT"));
        tripConvFeeMessage.put("TW", getTripConvFeeMessage("TW"));
        paymentRequestObject.setTripConvFeeMessage(tripConvFeeMessage);
        try {
            netBankingBanks = getNetBankingBanks();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        paymentRequestObject.setNetBankingBanks(netBankingBanks);
        paymentRequestObject.setWalletType(getWalletType());

        // setup runs as one try block from initialize to the re-parenting. If any step throws, the
        // fare views stay where that step left them, and the booking policy request below still
        // goes out.
        try {
            if (sc.isDomestic()) {
                paymentRequestObject.setProductType(Product.TRAVEL_AIR_DOMESTIC);
            } else {
                paymentRequestObject.setProductType(Product.TRAVEL_AIR_INTERNATIONAL);
            }

            cleartripPaymentLayout.initialize(paymentRequestObject, this, mPriceEntity);
            // Move the fare breakup into the payment layout
            fareLayout.removeView(fareBreakupLayout);
            fareLayout.removeView(showFarebreakup);
            fareAdultsLayout.setVisibility(View.GONE);
            // This resyncs the toggle label to the breakup's current visibility, so it still
            // matches after the move.
            if (fareBreakupLayout.getVisibility() == View.VISIBLE){
                showFarebreakup.setText(getString(R.string.hide_fare_breakup));
            }else{
                showFarebreakup.setText(getString(R.string.show_fare_breakup));
            }

            LinearLayout expressLayout = (LinearLayout) cleartripPaymentLayout.findViewById(R.id.exprss_fareLayout);
            // The convenience fee shown at setup is for the payment mode selected when setup runs.
            // Expanding the breakup in onClick later replaces it with mPriceEntity.getConvFee().
            String paymentMethod = cleartripPaymentLayout.getPaymentMode();
            String convFeeCharge = getTripConvFee(paymentMethod);

            convFeelyt.setVisibility(View.VISIBLE);
            convFare.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), convFeeCharge));
            // Both views were removed from fareLayout above. Android throws IllegalStateException
            // when a view that still has a parent is added to another parent, so the removals must
            // come first.
            expressLayout.addView(fareBreakupLayout);
            expressLayout.addView(showFarebreakup);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        HashMap<String, String> rules_param = new HashMap<String, String>();
        rules_param.put("{timestamp}", String.valueOf(System.currentTimeMillis()));
        rules_param.put("src", "androidApp");

        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        // The policy endpoint is read as HTML, and its headings are stripped as text in onSuccess.
        client.addHeader("Accept", "text/html");

        final BookingPolicy bookingPolicy = new BookingPolicy();
        String api_url;
        // The product and endpoint come from mPreferencesManager.getSearchCriteria(), not from sc,
        // which set the payment product type above. The two reads must agree for the payment
        // product and the policy product to match.
        if (mPreferencesManager.getSearchCriteria().isDomestic()) {
            bookingPolicy.setProduct(Product.TRAVEL_AIR_DOMESTIC);
            api_url = "flt_booking_policy";
        } else {
            bookingPolicy.setProduct(Product.TRAVEL_AIR_INTERNATIONAL);
            api_url = "flt_int_booking_policy";
        }

        client.get(FlightsItineraryActivity.this, api_url, rules_param, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
                    return;
                }
                super.onSuccess(result);

                // Strip the page headings from the policy HTML
                if (result.contains("<h1>Cleartrip flight booking policy</h1>")) {
                    result = result.replace("<h1>Cleartrip flight booking policy</h1>", "");
                }
                final String rules_data;
                if (result.contains("<h3>Flight booking policy</h3>")) {
                    rules_data = result.replace("<h3>Flight booking policy</h3>", "");
                } else {
                    rules_data = result;
                }

                bookingPolicy.setBookingPolicy(rules_data);
                bookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
                cleartripPaymentLayout.setBookingPolicyData(bookingPolicy);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                    return;
                }
                super.onFailure(error, content);
                // On failure the payment layout receives null policy data, so it has to cope with
                // having no BookingPolicy.
                cleartripPaymentLayout.setBookingPolicyData(null);
            }
        });
    }

    private void setInternationalFareBreakUp() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "setInternationalFareBreakUp", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        baseFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mPriceEntity.getBasePrice())));
        // The discount row is shown only when the discount is greater than zero. It is never
        // hidden here, so a row made visible earlier stays visible.
        if (Double.valueOf(mPriceEntity.getDiscount()).compareTo((double) 0) > 0) {
            discountPriceLayout.setVisibility(View.VISIBLE);
            // The amount gets a leading "-", so a discount of 150.0 is shown as "-150.0" with the
            // currency symbol.
            discounFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, "-" + String.valueOf(mPriceEntity.getDiscount())));
        }
        taxFare.setText(CleartripUtils.getFareWithCurrencySymbol(self, mPriceEntity.getTax()));
        updateTotalFare(mPriceEntity.getTotalPrice());
    }

    private boolean isExpressWayBookFlow() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "isExpressWayBookFlow", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Express-way applies only when the user is logged in and the search is domestic for one
        // adult with no children or infants. The user must also have at least one saved card, and
        // DOB must not be required. Any value other than "true" (ignoring case) counts as DOB not
        // required.
        if (mPreferencesManager.getUserLoggedStatus() && mUserManager != null && mUserManager.isExpressWayEnabled() && sc.getAdults() == 1
                && sc.getChildren() == 0 && sc.getInfants() == 0 && mUserManager.getCards() != null
                && mUserManager.getCards().size() > 0 && !mPreferencesManager.getIsDobRequired().equalsIgnoreCase("true")
                && sc.isDomestic()) {
            // isExpressWay is rewritten on every call, so the field always reflects the most
            // recent check.
            isExpressWay = true;
            return true;
        }
        isExpressWay = false;
        return false;
    }

    private void gotoFlightsLogin() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "gotoFlightsLogin", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            goToActivity(FlightsTravellers.class);
        }
    }


    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
            return;
        }
        switch (v.getId()) {

            case R.id.insuranceLyt:
                insuranceCheckBox.toggle();
                break;
            case R.id.policyLyt:
                CleartripInsuranceUtils.launchPolicyBenefitsWebView(self, sc.isDomestic());
                break;
            case R.id.itineraryCouponLyt:
                if (promoLinkUrl != null) {
                    Intent intent = new Intent(self, WebViewActivity.class);
                    intent.putExtra("url", promoLinkUrl);
                    intent.putExtra("webType", "offers");
                }
                break;

            case R.id.showFareBreakup:
                if (fareBreakupLayout.getVisibility() == View.VISIBLE) {
                    fareBreakupLayout.setVisibility(View.GONE);
                    showFarebreakup.setText(getString(R.string.show_fare_breakup));
                } else {
                    // The convenience fee is refreshed from mPriceEntity each time the breakup is
                    // expanded. This overwrites the payment-mode fee set in setUpPaymentModule.
                    convFare.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), mPriceEntity.getConvFee()));
                    fareBreakupLayout.setVisibility(View.VISIBLE);
                    showFarebreakup.setText(getString(R.string.hide_fare_breakup));
                }


                // Analytics errors are caught so they never undo or block the toggle.
                try {
                    Clevertap_AirUIActionEvents.addEventForUIAction("Button",
                            "fare_breakup_itn", "flights_itn",
                            "", "", "n/a", "n/a", "n/a", "n/a", self);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                break;
            case R.id.book_now_rb_lyt:
            case R.id.book_now_rb:

                // Choosing full payment clears all part-pay state in FlightPrefManager: the flag
                // is set to false, and the object and messages are set to null.
                bookNowRB.setChecked(true);

                fareLayout.setVisibility(View.VISIBLE);
                partPayFareLyt.setVisibility(View.GONE);
                lytPartPayFareBreakup.setVisibility(View.GONE);
                FlightPrefManager.getInstance().setFlightPartPayEnabled(false);
                FlightPrefManager.getInstance().setFlightsPartPayObject(null);
                FlightPrefManager.getInstance().setFlightsPartPayMessages(null);
                try {
                    // Part-pay options are unchecked only when part pay was offered. Any exception
                    // here is caught after the state above has already been cleared.
                    if (isPartPayAvailable) {
                        lytPartPayFareBreakup.setVisibility(View.GONE);
                        unCheckAllPartPayOption();
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }




                break;
            case R.id.lytTraveller:
            case R.id.express_primary_traveller_filled:
                Intent i = new Intent(this, ExpressWayTravellerEditActivity.class);
                // A null or empty title is sent as "", so the extra is always a non-null string.
                if (priTitle != null && !priTitle.equalsIgnoreCase("")) {
                    i.putExtra("ExpressUserTitle", priTitle);
                } else {
                    i.putExtra("ExpressUserTitle", "");
                }

                i.putExtra("ExpressUserName", expressUserName.getText().toString());
                i.putExtra("ExpresPhoneNo", expresPhoneNo.getText().toString());
                // The edited traveller comes back through onActivityResult with request code 333.
                startActivityForResult(i, 333);
                break;

            case R.id.itryContinueBooking:

                // If the user declines in the dialog, insurance is removed and both acceptance
                // flags are cleared before moving on. This differs from the add callback below,
                // which keeps insurance as selected.
                CleartripInsuranceUtils.OnNoInsuranceClick insuranceClick = new CleartripInsuranceUtils.OnNoInsuranceClick() {
                    @Override
                    public void onclick() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onclick", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                            return;
                        }
                        FlightsItineraryActivity.this.removeInsurance();
                        FlightsItineraryActivity.this.isInsuranceTermsAccepted = false;
                        storeData.insuranceSelected = false;
                        // While either airport mismatch flag is set, the user gets the mismatch
                        // dialog instead of proceedtoNext. This same rule is repeated in all three
                        // continue paths.
                        if (!isShowMismatchToDialogue && !isShowMismatchFromDialogue) {

                            proceedtoNext();

                        } else {
                            showAirportmismatchDialog();
                        }

                        // The analytics event is sent after navigation has already started, so a
                        // failure here is caught and cannot block the booking.
                        try {
                            final String KEY_SPLIT = ",";
                            String itinerary = "";
                            final String sourceDestination;
                            final SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
                            if (searchCriteria != null) {
                                // itinerary stays "" when searchCriteria is null or matches none
                                // of the three trip types.
                                if (searchCriteria.isOneWay()) {
                                    itinerary = "ow";
                                } else if (searchCriteria.isRoundTrip()) {
                                    itinerary = "rt";
                                } else if (searchCriteria.isMulticity()) {
                                    itinerary = "multi-city";
                                }
                            }
                            // Origin and destination are joined with a comma, for example
                            // "BLR,DEL".
                            sourceDestination = searchCriteria.getFrom() + KEY_SPLIT + searchCriteria.getTo();
                            Clevertap_AirUIActionEvents
                                    .addEventForUIAction(
                                            "Button",
                                            "flights_itn_continue",
                                            "flights_itn",
                                            sourceDestination, "n/a", "n/a",
                                            itinerary, "n/a", "n/a", self);
                        } catch (Exception exception) {
                            CleartripUtils.handleException(exception);
                        }
                    }
                };

                CleartripInsuranceUtils.OnAddInsuranceClick insuranceAddClick = new CleartripInsuranceUtils.OnAddInsuranceClick() {
                    @Override
                    public void onclick() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onclick", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                            return;
                        }
                        if (!isShowMismatchToDialogue && !isShowMismatchFromDialogue) {

                            proceedtoNext();

                        } else {
                            showAirportmismatchDialog();
                        }
                        try {
                            final String KEY_SPLIT = ",";
                            String itinerary = "";
                            final String sourceDestination;
                            final SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
                            if (searchCriteria != null) {
                                if (searchCriteria.isOneWay()) {
                                    itinerary = "ow";
                                } else if (searchCriteria.isRoundTrip()) {
                                    itinerary = "rt";
                                } else if (searchCriteria.isMulticity()) {
                                    itinerary = "multi-city";
                                }
                            }
                            sourceDestination = searchCriteria.getFrom() + KEY_SPLIT + searchCriteria.getTo();
                            Clevertap_AirUIActionEvents
                                    .addEventForUIAction(
                                            "Button",
                                            "flights_itn_continue",
                                            "flights_itn",
                                            sourceDestination, "n/a", "n/a",
                                            itinerary, "n/a", "n/a", self);
                        } catch (Exception exception) {
                            CleartripUtils.handleException(exception);
                        }
                    }
                };
                // The insurance benefits dialog appears at most once. It needs the box checked, a
                // domestic search, no earlier launch and non-null coverage. The flag is set right
                // after showing it, so later taps skip to the mismatch check. On this path the
                // flow continues only from one of the two dialog callbacks.
                if (insuranceCheckBox.isChecked() && sc.isDomestic() &&
                        !mPreferencesManager.isInsurenceModalLaunched() && insuranceObj.getCoverage() != null) {
                    CleartripInsuranceUtils.showInsuranceBenefitsDialog(self, insuranceObj, String.valueOf(sc.getAdults()), sc.isDomestic(), insuranceCheckBox, insuranceAddClick, insuranceClick);
                    mPreferencesManager.setInsurenceModalLaunched(true);
                } else {

                    if (isShowMismatchToDialogue || isShowMismatchFromDialogue) {
                        showAirportmismatchDialog();
                    } else {
                        proceedtoNext();
                    }
                    try {
                        final String KEY_SPLIT = ",";
                        String itinerary = "";
                        final String sourceDestination;
                        final SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
                        if (searchCriteria != null) {
                            if (searchCriteria.isOneWay()) {
                                itinerary = "ow";
                            } else if (searchCriteria.isRoundTrip()) {
                                itinerary = "rt";
                            } else if (searchCriteria.isMulticity()) {
                                itinerary = "multi-city";
                            }
                        }
                        sourceDestination = searchCriteria.getFrom() + KEY_SPLIT + searchCriteria.getTo();
                        Clevertap_AirUIActionEvents
                                .addEventForUIAction(
                                        "Button",
                                        "flights_itn_continue",
                                        "flights_itn",
                                        sourceDestination, "n/a", "n/a",
                                        itinerary, "n/a", "n/a", self);
                    } catch (Exception exception) {
                        CleartripUtils.handleException(exception);
                    }
                }

                break;
            default:
                break;
        }

    }
}
