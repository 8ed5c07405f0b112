package com.quanetia.android.customview;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Payment form layout. Every method first asks HanselCrashReporter for a patch. When one exists,
 * the patch runs instead of the whole method body, so nothing after the check runs, including any
 * state changes.
 */
@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {

	@Bind(R.id.check_savings)
	Button checkSavings;

	@Bind(R.id.lyt_coupon)
	RelativeLayout couponLayout;

	@Bind(R.id.btnNetbankingNormal)
	RadioButton btnNetbankingNormal;
	@Bind(R.id.bankWallet)
	RadioButton bankWallet;
	@Bind(R.id.btnCreditNormal)
	RadioButton btnCreditNormal;
	@Bind(R.id.btnSubmitPayment)
	Button btnSubmitPayment;
	@Bind(R.id.txt_netBank)
	TextView txtSelectedBank;

	@Bind(R.id.chkBoxWallet)
	CheckBox chkBoxWallet;
	@Bind(R.id.lytNetBanking)
	RelativeLayout lytNetBanking;
	private Activity mActivity;

	@Bind(R.id.trains_captcha)
	LinearLayout captchaLayout;

	@Bind(R.id.paymentWhenUncheckedWalletLyt)
	RelativeLayout paymentWhenUncheckedWalletLyt;
	@Bind(R.id.paymentWhenCheckedWalletLyt)
	LinearLayout paymentWhenCheckedWalletLyt;
	private PriceEntity priceEntity;
	PaymentRequestObject mPaymentRequestObject;
	private Product product;
	/**
	 * Empty until assigned. logCouponFailure sends this field's value.
	 */
	private String couponCode = "";
	private boolean isVerticalBookFlow;
	private boolean isCaptchaEnabled = false;
	private boolean isCouponLayoutEnabled = false;
	/**
	 * Starts as "C", and btnCreditNormal is checked to match in setListenersAndVisiblity.
	 */
	private String paymentMode = "C";
	TextInputLayout creditCVV, storedCVV;

	public void sendTrainsCouponRequest(String couponCode) {
		// When a patch is found, no progress dialog is shown and no request is sent by this
		// method.
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "sendTrainsCouponRequest", String.class);
		if (patch != null) {
			Object[] arguments = {couponCode};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			CleartripUtils.showProgressDialog(mActivity, mActivity.getString(R.string.checking_your_savings_));
            final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

            final HashMap<String, String> urlParams = new HashMap<String, String>();
            // The key is the literal placeholder text, braces included.
            urlParams.put("{itinerary_id}", mPaymentRequestObject.getItineraryId());

            final JSONObject params = new JSONObject();
            try {
                String payment_type = paymentMode;
                params.put("coupon", couponCode);
                // Only mode "C" is renamed, to "CC", and the match ignores case. Every other mode
                // is sent unchanged.
                payment_type = "C".equalsIgnoreCase(paymentMode) ? "CC" : payment_type;
                params.put("payment_type", payment_type);
            }catch(Exception e){
                CleartripUtils.handleException(e);
            }
            // The trains request sends the body as JSON. sendCouponRequest sends a parameter map
            // instead.
            client.post(mActivity, mPaymentRequestObject.getCouponUrl(), urlParams,
                    params.toString(), "application/json", new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            // getClass() here is the anonymous handler class, not
                            // CleartripPaymentLayout.
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                            if (patch != null) {
                                Object[] arguments = {response};
                                PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
                                patch.apply(patchJoinPoint);
                            } else {
                                try {
                                    // An empty or null response shows a retry toast instead of
                                    // updating the layout.
                                    if (!TextUtils.isEmpty(response)) {
                                        setResponseinlayout(response);
                                    }
                                    else {
                                        Toast.makeText(mActivity, mActivity.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                    }
                                    PreferencesManager.instance().setAppliedCouponCode(couponCode);
                                    // Reached only if nothing above threw. After an exception the
                                    // dialog is not hidden here.
                                    CleartripUtils.hideProgressDialog(mActivity);
                                }
                                catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String response) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                            if (patch != null) {
                                Object[] arguments = {e, response};
                                PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
                                patch.apply(patchJoinPoint);
                            } else {
                                // The base handler's failure handling runs before any logging.
                                super.onFailure(e, response);
                                // Logging happens only when a connection is present. mActivity
                                // must be a NewBaseActivity or this cast throws.
                                if (((NewBaseActivity) mActivity).checkGlobalInternetConnection()) {
                                    // Only the act_coupon URL, compared ignoring case, logs a
                                    // trains coupon failure.
                                    if (mPaymentRequestObject != null && "act_coupon".equalsIgnoreCase(mPaymentRequestObject.getCouponUrl())) {
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("event", "activities_coupon_failed");
                                        if (e != null) {
                                            hashMap.put("cause", e.toString());
                                        }
                                        ((NewBaseActivity) mActivity)
                                                .addEventsToLogs(LocalyticsConstants.ACTIVITIES_500, hashMap,
                                                        ((NewBaseActivity) mActivity).appRestoryedBySystem);
                                    }
                                }

                            }
                        }
                    });
        }
	}

	public void sendCouponRequest(String couponCode) {

		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "sendCouponRequest", String.class);
		if (patch != null) {
			Object[] arguments = {couponCode};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			HashMap<String, String> requestParams = new HashMap<String, String>();

			// Hotels, and the htl_coupon_sp URL, start from an empty map. Every other flow adds
			// the coupon keys into the map returned by getRequestParams.
			if (product != Product.TRAVEL_HOTELS && !"htl_coupon_sp".equals(mPaymentRequestObject.getCouponUrl()))
				requestParams = getPaymentObject().getRequestParams();

			requestParams.put("coupon", couponCode);
			requestParams.put("isCheckSavings", "true");
			requestParams.put("version", "v2");
			// partPay is only present when part pay is selected. It is never sent as "false".
			if (HotelPartPayPreference.instance().isPartPayableSelectedForPayment()) {
				requestParams.put("partPay", "true");
			}

			// The progress dialog is shown before the request is built and hidden only in
			// onSuccess.
			CleartripUtils.showProgressDialog(mActivity, mActivity.getString(R.string.checking_your_savings_));
			final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

			final HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("{itinerary_id}", mPaymentRequestObject.getItineraryId());
			client.post(mActivity, mPaymentRequestObject.getCouponUrl(), urlParams,
					requestParams, new CleartripHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
							if (patch != null) {
								Object[] arguments = {response};
								PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
								patch.apply(patchJoinPoint);
							} else {
								try {
									if (!TextUtils.isEmpty(response)) {
										setResponseinlayout(response);
									} else {

										// An empty success response counts as a hotel coupon
										// failure for both hotel coupon URLs. The toast is shown
										// for every product.
										if (mPaymentRequestObject != null && ("htl_coupon".equals(mPaymentRequestObject.getCouponUrl()) ||
                                                "htl_coupon_sp".equals(mPaymentRequestObject.getCouponUrl()))) {

                                            HotelSearchCriteria criteria = HotelsPreferenceManager.instance(CleartripPaymentLayout.this.getContext()).getHotelSearchCriteria();

                                            logCouponFailure(LocalyticsConstants.HOTEL_COUPON_APPLIED,
                                                    LogUtils.getHotelData(criteria, LogUtils.HotelLevel.AFTER_DETAILS));

                                        }

										Toast.makeText(mActivity, mActivity.getString(R.string.try_again), Toast.LENGTH_SHORT).show();

									}
									// couponCode here is the argument of sendCouponRequest, which
									// shadows the field. It is stored whether the response was
									// empty or not.
									PreferencesManager.instance().setAppliedCouponCode(couponCode);
									CleartripUtils.hideProgressDialog(mActivity);

								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
							}
						}

						@Override
						public void onFailure(Throwable e, String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
							if (patch != null) {
								Object[] arguments = {e, response};
								PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
								patch.apply(patchJoinPoint);
							} else {
								super.onFailure(e, response);
								// act_coupon is checked first. Hotel failures are logged only for
								// htl_coupon or htl_coupon_sp, and those are compared
								// case-sensitively.
								if (((NewBaseActivity) (mActivity)).checkGlobalInternetConnection()) {
									if (mPaymentRequestObject != null && "act_coupon".equalsIgnoreCase(mPaymentRequestObject.getCouponUrl())) {

										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("event", "activities_coupon_failed");
										if (e != null) {
											hashMap.put("cause", e.toString());
										}
										((NewBaseActivity) (mActivity))
                                                .addEventsToLogs(LocalyticsConstants.ACTIVITIES_500, hashMap,
                                                        ((NewBaseActivity) (mActivity)).appRestoryedBySystem);
									}
                                    else if (mPaymentRequestObject != null && ("htl_coupon".equals(mPaymentRequestObject.getCouponUrl()) ||
                                            "htl_coupon_sp".equals(mPaymentRequestObject.getCouponUrl()))) {

                                        HotelSearchCriteria criteria = HotelsPreferenceManager.instance(CleartripPaymentLayout.this.getContext()).getHotelSearchCriteria();

										logCouponFailure(LocalyticsConstants.HOTEL_COUPON_APPLIED,
												LogUtils.getHotelData(criteria, LogUtils.HotelLevel.AFTER_DETAILS));
									}

								}

							}
						}
					});

		}
	}

	public void setPaymentRetryView() {
		// A null parameter type list is passed for methods that take no arguments.
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setPaymentRetryView", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			// Retry turns the coupon section off and hides it. CVV fields are cleared only when
			// the mode is not "C".
			isCouponLayoutEnabled = false;
			couponLayout.setVisibility(View.GONE);
			if (!paymentMode.equals("C")) {
				clearInputField();
			}
		}
	}

	private void clearInputField() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "clearInputField", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			// creditCVV must be non-null. storedCVV may be null.
			creditCVV.getEditText().setText("");
			if (storedCVV != null)
				storedCVV.getEditText().setText("");
		}
	}

	/**
	 * Adds its keys to the caller's hotelData map, then logs it. mActivity must be a
	 * NewBaseActivity. Any failure is passed to handleException, so logging never interrupts the
	 * coupon flow.
	 */
	private void logCouponFailure(LocalyticsConstants hotel_coupon_applied, HashMap hotelData) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "logCouponFailure", LocalyticsConstants.class, HashMap.class);
		if (patch != null) {
			Object[] arguments = {hotel_coupon_applied, hotelData};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			try {
				//Logging into localytics coupon failed event
				hotelData.put("cpns", 0);
				hotelData.put("ccs", "f");
				// This reads the couponCode field, not the argument that sendCouponRequest was
				// called with. The field keeps its value unless something else assigns it.
				hotelData.put("cpna", couponCode);
				hotelData.put("cp", PreferencesManager.instance().getUserMobileNumber());
				hotelData.put("ce", PreferencesManager.instance().getUserProfileManager().getUserName());
				((NewBaseActivity) mActivity).addEventsToLogs(hotel_coupon_applied, hotelData,
						((NewBaseActivity) mActivity).isAppRestoryedBySystem());
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Converts the wallet balance into the sell currency and drops the fraction. Returns 0 when
	 * there is no wallet data, the converted string is empty, or parsing fails.
	 */
	private int getRoundedOffWalletBalance() {
		double walletValue = 0.0;

		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "getRoundedOffWalletBalance", null);
		int returnInt = 0;
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			// The patch result is converted to int. The unpatched path sets returnInt below.
			returnInt = Conversions.intValue(patch.apply(patchJoinPoint));
		} else {
			try {
				if(mPaymentRequestObject.getUserWalletData() != null) {
					String walletBalance = mPaymentRequestObject.getUserWalletData().getWalletBalance();
					walletBalance = CleartripUtils.convertFareWithoutCurrency(mActivity, walletBalance,
							mPaymentRequestObject.getUserWalletData().getWalletCurrency(),
							mPaymentRequestObject.getSellCurrency());

					if (!TextUtils.isEmpty(walletBalance)) {
						// A string with a dot is parsed as double and anything else as int. An
						// integer string beyond int range makes parseInt throw, and the result is
						// then 0. Example: "2500" gives 2500.0.
						if (walletBalance.contains(".")) {
							walletValue = Double.parseDouble(walletBalance);
						} else {
							walletValue = Integer.parseInt(walletBalance);
						}
					}
				}

			} catch (Exception e) {
				// These reads of product and priceEntity sit outside the try, so both must be
				// non-null. Otherwise the exception handler itself throws.
				Crashlytics.log(Log.ERROR, "product", product.getName());
				Crashlytics.log(Log.ERROR, "payment mode", paymentMode);
				Crashlytics.log(Log.ERROR, "mPaymentRequestObject", mPaymentRequestObject != null ? mPaymentRequestObject.toString() : "NULL");
				Crashlytics.log(Log.ERROR, "walletValue", Double.toString(walletValue));
				Crashlytics.log(Log.ERROR, "totalPrice", Double.toString(priceEntity.getTotalPrice()));

				CleartripUtils.handleException(e);
			}

			// intValue truncates toward zero. 99.75 becomes 99 and -1.5 becomes -1.
			Double totalCost = new Double(walletValue);
			returnInt = totalCost.intValue();
		}

        return returnInt;
    }

	public boolean isVerticalBookFlow() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isVerticalBookFlow", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			return Conversions.booleanValue(patch.apply(patchJoinPoint));
		}
		return isVerticalBookFlow;
	}

	public void setIsVerticalBookFlow(final boolean isVerticalBookFlow) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setIsVerticalBookFlow", boolean.class);
		if (patch != null) {
			Object[] arguments = {new Boolean(isVerticalBookFlow)};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			this.isVerticalBookFlow = isVerticalBookFlow;
		}
	}

	/**
	 * The captcha is set up only when enabling it. Disabling only hides the layout.
	 */
	public void setIsTrainCaptchEnabledInPayment(final boolean isCaptchaEnabled) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setIsTrainCaptchEnabledInPayment", boolean.class);
		if (patch != null) {
			Object[] arguments = {new Boolean(isCaptchaEnabled)};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			this.isCaptchaEnabled = isCaptchaEnabled;
			// setUpCaptcha runs after the layout is made visible.
			if (isCaptchaEnabled) {
				captchaLayout.setVisibility(View.VISIBLE);
				setUpCaptcha();
			} else
				captchaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * This only stores the flag. No view is shown or hidden here.
	 */
	public void setIsTrainCouponEnabledInPayment(final boolean isCouponLayoutEnabled) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setIsTrainCouponEnabledInPayment", boolean.class);
		if (patch != null) {
			Object[] arguments = {new Boolean(isCouponLayoutEnabled)};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			this.isCouponLayoutEnabled = isCouponLayoutEnabled;
		}
	}


	/**
	 * The address check fires only when the trimmed card number is exactly 6 characters, for
	 * example the first six digits. Null or empty input is skipped.
	 */
	private void CheckIfAddressFieldIsRequired(String cardNumber) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "CheckIfAddressFieldIsRequired", String.class);
		if (patch != null) {
			Object[] arguments = {cardNumber};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			try {
				if (!TextUtils.isEmpty(cardNumber) && cardNumber.trim().length() == 6) {
					HashMap<String, String> params = new HashMap<String, String>();
					// The amount is the total price as String.valueOf of a double, for example
					// 1500.0 becomes "1500.0".
					params.put("amount", String.valueOf(priceEntity.getTotalPrice()));
					params.put("currency", mPaymentRequestObject.getSellCurrency());
					params.put("itinerary", mPaymentRequestObject.getItineraryId());
					final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
					// The untrimmed cardNumber is passed, so surrounding spaces pass the length
					// check but are sent as typed.
					client.post(mActivity, "amex_address_check", cardNumber, params, new AmexAddressCheckHandler());

				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Wires every clickable view to this class's onClick. The initial state is credit selected and
	 * the wallet-unchecked layout shown.
	 */
	private void setListenersAndVisiblity() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setListenersAndVisiblity", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			lytNetBanking.setOnClickListener(this);
			txtSelectedBank.setOnClickListener(this);
			btnNetbankingNormal.setOnClickListener(this);
			bankWallet.setOnClickListener(this);
			checkSavings.setOnClickListener(this);
			btnNetbankingNormal.setOnClickListener(this);
			bankWallet.setOnClickListener(this);
			btnCreditNormal.setOnClickListener(this);
			btnCreditNormal.setChecked(true);
			btnSubmitPayment.setOnClickListener(this);
			// The wallet checkbox uses its own listener rather than onClick.
			chkBoxWallet.setOnCheckedChangeListener(walletListener);
			// These two layouts are exclusive: exactly one is visible, and the unchecked one
			// starts shown.
			paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
			paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);

		}
	}

}
