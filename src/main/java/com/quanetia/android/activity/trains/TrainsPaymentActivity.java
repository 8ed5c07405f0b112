package com.quanetia.android.activity.trains;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.model.trains.TrainPriceEntity;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ThirdPartyWalletUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Pays for the train itinerary. It is opened by TrainsTravellerHandler once the travellers are
 * accepted (extra "travellerResponse", the raw reply, which names the banks for net banking). The
 * fare comes from storeData.trainsItinerary; the payment form is the shared CleartripPaymentLayout. Pay posts the
 * form's parameters plus itinerary_id to "trn_payment": an error in the reply is shown in a
 * dialog, a third-party wallet reply starts that wallet, and any other reply goes to
 * TrainsPaymentInterstitial (extras PaymentParams, product). When the payment page found the payment
 * declined (its retry flag), this screen shows the retry message on coming back, to pay again.
 * The bank picked in the net-banking list comes back to the form.
 */
@HanselInclude
public class TrainsPaymentActivity extends TrainBaseActivity implements CleartripPaymentLayout.PaymentCallback {

    private CleartripPaymentLayout cleartripPaymentLayout;
    private TrainPriceEntity mPriceEntity;
    private String travellerResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trains_payment);
        setUpActionBarHeader(getString(R.string.payment), "");
        travellerResponse = getIntent().getStringExtra("travellerResponse");
        TrainBookflowItinerary itinerary = storeData.trainsItinerary;
        if (itinerary == null || itinerary.getFare() == null) {
            showServiceNotAvailableOrNoInternet();
            return;
        }
        mPriceEntity = getPriceEntity(itinerary);
        ((TextView) findViewById(R.id.trains_payment_total)).setText(
                CleartripUtils.getFareWithCurrencySymbol(self, itinerary.getFare().getTot()));
        cleartripPaymentLayout = (CleartripPaymentLayout) findViewById(R.id.payment_layout);
        setUpPaymentModule(itinerary);
    }

    private static double toDouble(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The fare of the itinerary: base fares per traveller type, railway charge, service fee and
     * transaction fee.
     */
    private TrainPriceEntity getPriceEntity(TrainBookflowItinerary itinerary) {
        TrainBookflowItinerary.Fare fare = itinerary.getFare();
        TrainPriceEntity priceEntity = new TrainPriceEntity();
        priceEntity.setBaseFareAdult(toDouble(fare.getBfadt()));
        priceEntity.setBaseFareChild(toDouble(fare.getBfchd()));
        priceEntity.setBaseFareSeniorMale(toDouble(fare.getBfsnrm()));
        priceEntity.setBaseFareSeniorFemale(toDouble(fare.getBfsnrf()));
        priceEntity.setTotalBaseFareAdult(toDouble(fare.getTotbfadt()));
        priceEntity.setTotalBaseFareChild(toDouble(fare.getTotbfchd()));
        priceEntity.setTotalBaseFareSeniorMale(toDouble(fare.getTotbfsnrm()));
        priceEntity.setTotalBaseFareSeniorFemale(toDouble(fare.getTotbfsnrf()));
        // The travellers' base fares together are the base price that the form's total adds to.
        priceEntity.setBasePrice(toDouble(fare.getTotbfadt()) + toDouble(fare.getTotbfchd())
                + toDouble(fare.getTotbfsnrm()) + toDouble(fare.getTotbfsnrf()));
        priceEntity.setRailCharge(toDouble(fare.getRailchg()));
        priceEntity.setSvcFee(toDouble(fare.getCtsvf()));
        priceEntity.setTransFee(toDouble(fare.getTf()));
        return priceEntity;
    }

    private void setUpPaymentModule(TrainBookflowItinerary itinerary) {
        PaymentRequestObject paymentRequestObject = new PaymentRequestObject();
        paymentRequestObject.setProductType(Product.TRAVEL_TRAINS);
        paymentRequestObject.setItineraryId(itinerary.getItinerary_id());
        if (mUserManager.isUserLoggedIn()) {
            paymentRequestObject.setCards(mUserManager.getCards());
            paymentRequestObject.setUserWalletData(mPreferencesManager.getUserWalletData());
        }
        paymentRequestObject.setCountries(commonStoreData.getAllCountries());
        paymentRequestObject.setCountryPreference(mPreferencesManager.getCountryPreference());
        paymentRequestObject.setIsUpdateConvFeeOnCardChangeEnable(false);
        paymentRequestObject.setSellCurrency(mPreferencesManager.getSellCurrency());
        paymentRequestObject.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
        paymentRequestObject.setUserLoggedStatus(mPreferencesManager.getUserLoggedStatus());
        paymentRequestObject.setNetBankingBanks(getNetBankingBanks());
        cleartripPaymentLayout.initialize(paymentRequestObject, this, mPriceEntity);
    }

    /**
     * The banks the travellers' reply offers for net banking (success.netBankingBanks), name to
     * id in the reply's order, as the other payment screens hand them to the form; none when the
     * reply names none.
     */
    private LinkedHashMap<String, String> getNetBankingBanks() {
        LinkedHashMap<String, String> banks = new LinkedHashMap<String, String>();
        try {
            JSONArray array = new JSONObject(travellerResponse).getJSONObject("success").optJSONArray("netBankingBanks");
            for (int i = 0; array != null && i < array.length(); i++) {
                banks.put(array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("id"));
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return banks;
    }

    @Override
    public void setInPreferenceMangaer(String totalPrice, String basePrice, boolean couponSucc, String couponVal, boolean saveCard) {
        mPreferencesManager.setIsCouponCodeApplied(couponSucc);
        mPreferencesManager.setIsSaveCardChecked(saveCard);
        if (couponSucc)
            mPreferencesManager.setCouponApliedAmount(couponVal);
    }

    @Override
    public void makePayment(final PaymentObject paymentObject) {
        CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));
        HashMap<String, String> map = paymentObject.getRequestParams();
        map.put("itinerary_id", storeData.trainsItinerary.getItinerary_id());
        map.put("product", "TRAIN");
        if (!TextUtils.isEmpty(paymentObject.getCouponCode())) {
            map.put("coupon", paymentObject.getCouponCode());
        } else {
            map.remove("coupon");
        }
        final String paymentMode = paymentObject.getPaymentMode();
        // The retry flag the payment page sets is cleared before posting, as in the other payment screens.
        mPreferencesManager.setIsTrainsPaymentRetry(false);
        mPreferencesManager.setIsPaymentNetbanking("NB".equalsIgnoreCase(paymentMode));
        // The confirmation names the way the booking was paid from these details.
        if ("C".equalsIgnoreCase(paymentMode)) {
            commonStoreData.paymentDetails.setPaymentMode("credit_card");
        } else if ("NB".equalsIgnoreCase(paymentMode)) {
            commonStoreData.paymentDetails.setPaymentMode("netbanking");
            commonStoreData.paymentDetails.setBankName(paymentObject.getIssuingBank());
        } else if ("WT".equalsIgnoreCase(paymentMode)) {
            commonStoreData.paymentDetails.setPaymentMode("wallet");
        } else if ("TW".equalsIgnoreCase(paymentMode) || "third_party_wallet".equalsIgnoreCase(paymentMode)) {
            commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
        }
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("{itinerary_id}", storeData.trainsItinerary.getItinerary_id());
        new CleartripAsyncHttpClient().post(this, "trn_payment", urlParams, map, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CleartripUtils.hideProgressDialog(self);
                handlePaymentResponse(content, paymentMode);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                CleartripUtils.hideProgressDialog(self);
                Intent intent = new Intent(self, NotificationActivity.class);
                intent.putExtra("notifications", checkGlobalInternetConnection()
                        ? NotificationActivity.Notification.SERVICES_NOT_AVAILABLE
                        : NotificationActivity.Notification.NO_INTERNET);
                startActivity(intent);
            }
        });
    }

    private void handlePaymentResponse(String json, String paymentMode) {
        String error = CleartripTrainUtils.trainsCheckStatusInFailure(self, json);
        if (error.trim().length() > 0) {
            CleartripTrainUtils.trainsErrorDialog(self, error, 2000);
            return;
        }
        CleartripUtils.setTripId(json, mPreferencesManager);
        if (json.contains("success") && ("TW".equalsIgnoreCase(paymentMode) || "third_party_wallet".equalsIgnoreCase(paymentMode))) {
            ThirdPartyWalletUtils.thirdPartyWalletPayCall(self, json, mPreferencesManager, Product.TRAVEL_TRAINS);
        } else {
            Intent intent = new Intent(self, TrainsPaymentInterstitial.class);
            intent.putExtra("PaymentParams", json);
            intent.putExtra("product", Product.TRAVEL_TRAINS);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPreferencesManager.getIsTrainsPaymentRetry() && cleartripPaymentLayout != null) {
            cleartripPaymentLayout.setPaymentRetryView();
            CleartripUtils.showPaymentRetryDialog(self, true);
        }
    }

    /** Request 111 returns the bank picked for net banking, which the form then pays through. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NETBANK_PICK && data != null) {
            cleartripPaymentLayout.setIssuingBank(data.getStringExtra("bank_name"), data.getStringExtra("bank_id"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return storeData.trainsItinerary != null;
    }

    @Override
    public String getScreenName() {
        return "trains_payment";
    }
}
