package com.quanetia.android.local;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.travellers.HotelTraveller;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.headers.CoupanHeader;
import com.quanetia.android.custom.headers.TwoLineHeader;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.multistickyheader.HeaderView;
import com.quanetia.multistickyheader.MultiStickyHeader;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;

@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener,CleartripPaymentLayout.PaymentCallback,CleartripPaymentLayout.SignInClicked, CoupanListener{
	private TwoLineHeader lclTravellerHeader,lclDetailsHeader ;

	private static String itineraryId;
	public static Sub sub;
	String fitnessHeaderSubtitle = "";

	@Bind(R.id.lcl_details_header) HeaderView lclDetailsHeaderHelper;
	@Bind(R.id.lcl_pass_trvllrs_header) HeaderView lclTravellerHeaderHelper;
	@Bind(R.id.checkSavingLyt)  CheckSavingsLayout checkSavingsLayout;
	@Bind(R.id.paymentHeaderLyt)  View paymentHeaderLyt;
	@Bind(R.id.payment_layout) CleartripPaymentLayout cleartripPaymentLayout;
	CoupanHeader couponHeader;
	@Bind(R.id.coupon_header) HeaderView couponHeaderHelper;
	@Bind(R.id.multi_sticky_header) MultiStickyHeader multiStickyHeader;

	@Bind(R.id.btn_book) Button bookRSVP;
	private boolean isRSVP=false;
	private boolean isVoucherApplied = false;

	private Product productType;
	HotelTraveller hotelTraveller;
	LclPriceEntity mPriceEntity;
	int totalPriceWithoutCallback,totalPrice;
	LclItineraryResponse lclItineraryResponse;
	PaymentObject paymentObjectReceived;
	public EventDetails eventDetails;
	private CoupanSavings savings;

	/**
	 * The details header text depends on the product type; for any other product lclDetailsHeader
	 * keeps its earlier value. The coupon header has its own try, so a failure there is logged
	 * without undoing the headers already set, while a failure earlier in this method skips the
	 * coupon header too.
	 */
	private void setCollapsingHeaders() {
		try{
			if(productType == Product.LOCAL_EVENTS){
				lclDetailsHeader = new TwoLineHeader(this,eventDetails.getN(), DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getEvent().getStart_time(), DateUtils.yyyyMMddTHHmmSlashSeparated));
			}

			if(productType == Product.LOCAL_FITNESS){
				lclDetailsHeader = new TwoLineHeader(this,sub.getHead_line_1(), fitnessHeaderSubtitle);
			}

			if(productType == Product.LOCAL_TTD){
				// The title is the activity name, plus " - " and the rate name when that is
				// non-empty, e.g. "Tour - Adult".
				StringBuffer buffer = new StringBuffer(lclItineraryResponse.getActivity().getActivityName());
				if (!TextUtils.isEmpty(lclItineraryResponse.getActivity().getRateName())){
					buffer.append(" - "+lclItineraryResponse.getActivity().getRateName());
				}
				lclDetailsHeader = new TwoLineHeader(this,buffer.toString(), DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getActivity().getStartTime(), DateUtils.yyyyMMddTHHmm));
			}
			if(productType == Product.LOCAL_FNB){
				// This reverses the TTD order: variant name first, then " - " and the activity
				// name when that is non-empty.
				StringBuffer buffer = new StringBuffer(lclItineraryResponse.getActivity().getVariantName());
				if (!TextUtils.isEmpty(lclItineraryResponse.getActivity().getActivityName())){
					buffer.append(" - "+lclItineraryResponse.getActivity().getActivityName());
				}
				lclDetailsHeader = new TwoLineHeader(this,buffer.toString(), DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getActivity().getStartTime(), DateUtils.yyyyMMddTHHmm));
			}

			// The title and subtitle are set again on every getHeader call, so a login after
			// creation shows up on the next call. The logged-in branch reads hotelTraveller, so it
			// must be set by then.
			lclTravellerHeader = new TwoLineHeader(this,"Contact Details Missing", "Please add all the details to book"){
				@Override
				public View getHeader() {
					if(isLoggedIn()){
						titleTextView.setTextColor(getResources().getColor(R.color.primary_blue));
						titleTextView.setText(hotelTraveller.getTitle()+". "+hotelTraveller.getName());
						subTitleTextView.setText(hotelTraveller.getMailId()+", "+hotelTraveller.getPhoneNum());
					}else{
						titleTextView.setTextColor(getResources().getColor(R.color.ta_red));
						titleTextView.setText("Contact Details Missing");
						subTitleTextView.setText(getMissingDetailsMessage());
					}
					return super.getHeader();
				}
			};

			lclDetailsHeaderHelper.setHeaders(lclDetailsHeader);
			lclTravellerHeaderHelper.setHeaders(lclTravellerHeader);

			// Headers join the sticky container only when this check passes; otherwise only
			// setHeaders is applied.
			if (checkWhetherDeviceSupportOrNot()) {

				multiStickyHeader.addHeader(lclDetailsHeaderHelper).addHeader(lclTravellerHeaderHelper);
			}
			try{
				couponHeader = new CoupanHeader(LclVBFActivity.this,"");
				couponHeaderHelper.setHeaders(couponHeader);

				if (checkWhetherDeviceSupportOrNot()) {
					multiStickyHeader.addHeader(couponHeaderHelper);

				}
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}
		}catch(Exception e){CleartripUtils.handleException(e);}
	}

	/**
	 * A gift voucher being enabled overrides the per-product coupon flags. Events use a boolean
	 * flag, and fitness uses a string matched against "true" or "false" ignoring case; any other
	 * value, or any other product, leaves visibility as it was. A zero total then hides the coupon
	 * views whatever was decided here.
	 */
	private void initPaymentDetails(){
		try {

			if(LocalUtils.isGiftVoucherEnabled(productType)){
				checkSavingsLayout.setVisibility(View.VISIBLE);
				couponHeaderHelper.setVisibility(View.VISIBLE);
			}else{
				if(productType == Product.LOCAL_EVENTS){
					if(lclItineraryResponse.getEvent().isAllow_coupon()){
						checkSavingsLayout.setVisibility(View.VISIBLE);
						couponHeaderHelper.setVisibility(View.VISIBLE);
					}else{
						checkSavingsLayout.setVisibility(View.GONE);
						couponHeaderHelper.setVisibility(View.GONE);
					}
				}
				if(productType == Product.LOCAL_FITNESS){
					if("true".equalsIgnoreCase(lclItineraryResponse.getFitness().getAllow_coupon())){
						checkSavingsLayout.setVisibility(View.VISIBLE);
						couponHeaderHelper.setVisibility(View.VISIBLE);
					}else if("false".equalsIgnoreCase(lclItineraryResponse.getFitness().getAllow_coupon())){
						checkSavingsLayout.setVisibility(View.GONE);
						couponHeaderHelper.setVisibility(View.GONE);
					}
				}
			}

			// A zero total switches to the RSVP flow, which hides the coupon, savings and payment
			// sections and shows only the book button. isRSVP records which flow is active.
			if (mPriceEntity.getTotalPrice() == 0) {

				checkSavingsLayout.setVisibility(View.GONE);
				couponHeaderHelper.setVisibility(View.GONE);
				cleartripPaymentLayout.setVisibility(View.GONE);
				paymentHeaderLyt.setVisibility(View.GONE);
				bookRSVP.setVisibility(View.VISIBLE);
				bookRSVP.setOnClickListener(this);
				isRSVP = true;

			} else {
				isRSVP = false;
				bookRSVP.setVisibility(View.GONE);
				paymentHeaderLyt.setVisibility(View.VISIBLE);
				cleartripPaymentLayout.setVisibility(View.VISIBLE);
				PaymentRequestObject prequest = new PaymentRequestObject();
				prequest.setProductType(productType);
				// Both totals are stored as strings in preferences before the payment layout is
				// initialised.
				mPreferencesManager.setItineraryTotalPriceWithOutCashBack(String.valueOf(totalPriceWithoutCallback));
				mPreferencesManager.setItineraryTotalPrice(String.valueOf(totalPrice));
				prequest.setItineraryId(itineraryId);
				if(mUserManager.isUserLoggedIn()){
					prequest.setCards(mUserManager.getCards());
					prequest.setUserWalletData(mPreferencesManager.getUserWalletData());
				}
				prequest.setCountries(commonStoreData.getAllCountries());
				prequest.setCountryPreference(mPreferencesManager.getCountryPreference());
				prequest.setIsUpdateConvFeeOnCardChangeEnable(false);
				prequest.setSellCurrency(mPreferencesManager.getSellCurrency());
				prequest.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
				prequest.setTripConvFee(new HashMap<>());

				boolean isLoggedStatus = mPreferencesManager.getUserLoggedStatus();
				prequest.setUserLoggedStatus(isLoggedStatus);
				HashMap<String,String> convMessage = new HashMap<String, String>();
				prequest.setTripConvFeeMessage(convMessage);
				prequest.setTripConvFeeMessage(convMessage);
				if(lclItineraryResponse == null){
					showServiceNotAvailableOrNoInternet();
				}else{
					prequest.setNetBankingBanks(getNetBankingBanks(lclItineraryResponse.getNetBankingBanks()));
					prequest.setWalletType(getWalletType(lclItineraryResponse.getThirdPartyWallets()));
				}

				// The vertical book flow is used only when the stored logged-in status is false.
				cleartripPaymentLayout.setIsVerticalBookFlow(isLoggedStatus?false:true);
				if(productType == Product.LOCAL_TTD || productType == Product.LOCAL_FNB){
					// The fee string is parsed to a number, and only a positive fee adds a
					// message. The same text goes under all four payment modes (C, NB, WT, TW), so
					// it shows whichever mode is picked.
					if(NumberUtils.getDoubleValueFromString(lclItineraryResponse.getActivity().getConFee()) != 0){
						if(NumberUtils.getDoubleValueFromString(lclItineraryResponse.getActivity().getConFee()) > 0){//not free
							String fee = "Convenience fee of "+CleartripUtils.getFareWithCurrencySymbol(self, lclItineraryResponse.getActivity().getConFee())+" is applicable for this booking.";
							convMessage.put("C", fee);
							convMessage.put("NB",fee);
							convMessage.put("WT", fee);
							convMessage.put("TW", fee);
						}
					}
				}
				// This is set after the fee entries are added and before initialize is called.
				prequest.setTripConvFeeMessage(convMessage);
				cleartripPaymentLayout.initialize(prequest, LclVBFActivity.this,mPriceEntity);

				BookingPolicy bookingPolicy = new BookingPolicy();
				bookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
				cleartripPaymentLayout.setBookingPolicyData(bookingPolicy);

			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Defaults are "ccsa" -1 and "cca" "NA"; "ccs" is present only when isPaymentMade is true.
	 * "typ" is "g" with a voucher applied and "c" otherwise. Whenever savings exists, its saved
	 * amount replaces -1, even for a failed coupon, but a failed coupon's code is recorded only
	 * when payment was made.
	 */
	private HashMap<String, Object> getCheckSavingsMap(boolean isPaymentMade){
		HashMap<String, Object> checkSavingsMap = new HashMap<String, Object>();
		if(isPaymentMade) checkSavingsMap.put("ccs", "NA");
		checkSavingsMap.put("ccsa",-1);
		checkSavingsMap.put("cca","NA");
		if(isVoucherApplied)
			checkSavingsMap.put("typ", "g");
		else
			checkSavingsMap.put("typ", "c");
		if(savings != null){
			if(savings.isCoupanSuccess()){
				if(isPaymentMade) checkSavingsMap.put("ccs", "y");
				if(!TextUtils.isEmpty(savings.getCoupanCode())){
					checkSavingsMap.put("cca", savings.getCoupanCode());
				}
			}else{
				if(isPaymentMade){
					checkSavingsMap.put("ccs", "n");
					if(!TextUtils.isEmpty(savings.getCoupanCode())){
						checkSavingsMap.put("cca", savings.getCoupanCode());
					}
				}
			}
			checkSavingsMap.put("ccsa",savings.getSavedAmount());
		}
		return checkSavingsMap;
	}

	/**
	 * This starts from the product-specific map, or an empty map if that is null, and overwrites
	 * its "NA" defaults. Because the whole body is inside one try, an exception returns whatever
	 * was filled in so far.
	 */
	private HashMap<String, Object> getPaymentLog(PaymentObject paymentObj){
		HashMap<String, Object> paymentStandardMap =  new HashMap<String, Object>();
		try{

			if(productType == Product.LOCAL_EVENTS){
				paymentStandardMap = getEventLogMap();
			}else if(productType == Product.LOCAL_FNB){
				paymentStandardMap = getFnbLogMap();
			}else if(productType == Product.LOCAL_TTD){
				paymentStandardMap = getTtdLogMap();
			}else if(productType == Product.LOCAL_FITNESS){
				paymentStandardMap = getFitnessLogMap();
			}

			HashMap<String, String> requestParams = paymentObj.getRequestParams();

			if(paymentStandardMap == null){
				paymentStandardMap = new HashMap<String, Object>();
			}

			paymentStandardMap.put("ctw","NA");
			paymentStandardMap.put("pyt","NA");
			paymentStandardMap.put("nbn","NA");

			if(paymentObj.isClearTripWalletChecked()){
				paymentStandardMap.put("ctw","y");
			}else{
				paymentStandardMap.put("ctw","n");
			}
			paymentStandardMap.put("nbn","NA");
			if(paymentObj.getPaymentMode().equalsIgnoreCase("C")){
				// A stored card logs "cc". Otherwise the card_type request parameter maps to a
				// short label, and any unlisted code logs an empty string. A missing card_type
				// throws, and the outer catch returns the map with "pyt" still "NA".
				paymentStandardMap.put("pyt",paymentObj.isStoredCard() ? "cc" :  (requestParams.get("card_type").equalsIgnoreCase("1")?"vc":requestParams.get("card_type").equalsIgnoreCase("2")?"mc":requestParams.get("card_type").equalsIgnoreCase("3")?"ax":requestParams.get("card_type").equalsIgnoreCase("5")?"ms":requestParams.get("card_type").equalsIgnoreCase("8")?"rp":""));
			}else if(paymentObj.getPaymentMode().equalsIgnoreCase("NB")){
				paymentStandardMap.put("nbn",paymentObj.getIssuingBank());
				paymentStandardMap.put("pyt","nb");
			} else if(paymentObj.getPaymentMode().equalsIgnoreCase("WT")){
				paymentStandardMap.put("pyt","cw");
			} else if(paymentObj.getPaymentMode().equalsIgnoreCase("TW")){
				paymentStandardMap.put("pyt",mPreferencesManager.getWalletModel().getValue());
			}

			// "ccs" and "typ" are removed afterwards, so this log never carries them, even if the
			// product map set them.
			paymentStandardMap.putAll(getCheckSavingsMap(false));
			if(paymentStandardMap.containsKey("ccs")){
				paymentStandardMap.remove("ccs");
			}
			paymentStandardMap.put("phn", "NA");
			paymentStandardMap.put("e", "NA");
			paymentStandardMap.put("fn", "NA");
			paymentStandardMap.put("g", "NA");
			// This has its own try, so a traveller getter failure still lets the "typ" removal
			// below run.
			try{
				if(hotelTraveller != null){
					if(!TextUtils.isEmpty(hotelTraveller.getPhoneNum())){
						paymentStandardMap.put("phn", hotelTraveller.getPhoneNum());
					}
					if(!TextUtils.isEmpty(hotelTraveller.getMailId())){
						paymentStandardMap.put("e", hotelTraveller.getMailId());
					}
					if(!TextUtils.isEmpty(hotelTraveller.getName())){
						paymentStandardMap.put("fn", hotelTraveller.getName());
					}
					if(!TextUtils.isEmpty(hotelTraveller.getTitle())){
						// Only an exact "Mr" gives "m"; any other non-empty title gives "f", and
						// an empty title keeps "NA".
						if(hotelTraveller.getTitle().equals("Mr")){
							paymentStandardMap.put("g", "m");
						}else{
							paymentStandardMap.put("g", "f");
						}
					}
				}
			}catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			if(paymentStandardMap.containsKey("typ")){
				paymentStandardMap.remove("typ");
			}

		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return paymentStandardMap;
	}

	/**
	 * The payment object is kept in a field so that the retry dialog's OK can resend it by calling
	 * makePayment again. With no network, a null object shows a toast instead. The analytics block
	 * below runs whichever branch was taken, and its own try keeps its failures out of the outer
	 * catch.
	 */
	@Override
	public void makePayment(PaymentObject paymentObj) {
		try {
			paymentObjectReceived = paymentObj;
			if (CleartripUtils.CheckInternetConnection(self)) {
				triggerPrePayment();
			} else if (paymentObjectReceived == null) {
				Toast.makeText(this,getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			} else {
				CleartripDeviceUtils.showNoInternetDialog(LclVBFActivity.this, true,getString(R.string.try_again), new IStatusListener() {

					@Override
					public void okListener() {
						makePayment(paymentObjectReceived);
					}

					@Override
					public void cancelListener() {
						// Do Nothing
					}
				});
			}

			//clevertap logging
			try {
				if(productType == Product.LOCAL_EVENTS){
					logCleverTapLocalPageViewedWithTime("event pay now click");
					logCleverTapEventBookClicked("event pay now click");
				}else if(productType == Product.LOCAL_TTD){
					try {
						// The TTD log map is read, extended with the payment mode and written
						// back, so its earlier entries are kept.
						ArrayMap<String, Object> clevertapLogMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
						clevertapLogMap.put("payment mode",AnalyticsUtils.getPaymentModeForAnalytics(paymentObj));
						LclTtdPreferenceManager.instance().setClevertapLogMap(clevertapLogMap);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					logCleverTapTTDBookClickEvent("ttd pay now click");

				}else if(productType == Product.LOCAL_FNB){
					LclFnbPreferenceManager.instance().setPaymentMode(AnalyticsUtils.getPaymentModeForAnalytics(paymentObj));
					logCleverTapFnbBookClickEvent("fnb pay now click");
				}
			}
			catch (Exception e){
				CleartripUtils.handleException(e);
			}

		} catch (Exception e) {
			Crashlytics.log(Log.ERROR,"product",productType.getName());
			CleartripUtils.handleException(e);
		}
	}

}
