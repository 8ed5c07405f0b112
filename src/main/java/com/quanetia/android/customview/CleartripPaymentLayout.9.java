package com.quanetia.android.customview;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements
		View.OnClickListener {
	@Bind(R.id.couponCode)
	TextView couponCodeTextView;

	@Bind(R.id.chkBoxWallet)
	CheckBox chkBoxWallet;

	PaymentRequestObject mPaymentRequestObject;
	private Activity mActivity;

	private String captchValue;
	TextView txtExpMonth;
	TextView txtExpYear;

	private ArrayList<String> countries;

	TextInputLayout billAdd, billCity, billCountry, billFN, billLN, billPin, expiryDate, storedCVV, creditCVV;


	@Bind(R.id.couponCodeSuccessLyt)
	LinearLayout couponCodeSuccessLyt;

	// expected answers, one per captcha image
	private static String[] captchaValues = {"gyuYx8", "jsdft9", "xikng3"};
	private static final int CAPTCHA_IMAGE_COUNT = CleartripPaymentLayout.captchaValues.length;
	@Bind(R.id.captchaImage1)
	ImageView captchaImage1;
	@Bind(R.id.captchaImage2)
	ImageView captchaImage2;
	@Bind(R.id.captchaImage3)
	ImageView captchaImage3;

	protected String userCardType = "";
	protected String userExpiryMonth = "";
	protected String userExpiryYear = "";
	private String DEBUGTAG = CleartripPaymentLayout.class.getName();
	private StringBuffer str;
	private boolean isStoredCard = false;
	private boolean isWalletHaveEnoughBalance = false;
	private boolean isErrorCodeSet = false;
	private boolean isCaptchaEnabled = false;
	private boolean isAmexCardSupported = true;

	private String paymentMode = "C";
	private String cardType = "";

	private String issuingBank;

	private WalletModel selectedWalletModel = null;

	private boolean isAmexAddressRequired = false;

	@Bind(R.id.captchaInput_wrapper)
	TextInputLayout captchaInput;
	private TextInputLayout cardNumber;

	// Validate the values filled in the edit text
	public boolean validateCard() {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"validateCard", null);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint();
			Object result = p.apply(pjp);
			return Conversions.booleanValue(result);
		} else {
			boolean flag = true;
			str = new StringBuffer();
			String FIRST_NAME = "", LAST_NAME = "";
			String BILLING_ADRESS = "", BILLING_CITY = "";
			String BILLING_COUNTRY = "";
			String PIN = "";

			String CARD_NUMBER = CleartripUtils
					.getCardNumberWithoutSpace(cardNumber.getEditText()
							.getText().toString());
			if (isCaptchaEnabled) {
				if (!validateCaptchaInput()) {
					captchaInput
							.setError(mActivity
									.getString(R.string.captcha_input_mismatch));
					flag = false;
					isErrorCodeSet = true;
				} else {
					captchaInput.setError(null);
				}
			}

			if (isWalletHaveEnoughBalance && chkBoxWallet != null) { // the
																		// wallet
																		// balance
																		// covers
																		// the
																		// amount
				if (chkBoxWallet.isChecked()) {
					return flag; // the user want to pay only using wallet
				}
			}

			if (paymentMode.equalsIgnoreCase("TW")) {
				if (selectedWalletModel == null) {
					flag = false;
					str.append("Select your wallet");
				}
			} else if (paymentMode.equalsIgnoreCase("NB")) {
				if (TextUtils.isEmpty(issuingBank)) {
					str = new StringBuffer();
					str.append(mActivity
							.getString(R.string.please_select_your_bank_));
					flag = false;
					isErrorCodeSet = false;
				}
			} else {
				if (!isStoredCard) {
					if (CARD_NUMBER.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.credit_card_number_can_t_be_left_blank_));
						cardNumber
								.setError(mActivity
										.getString(R.string.credit_card_number_can_t_be_left_blank));
						flag = false;
						isErrorCodeSet = true;
					} else {
						cardNumber.setError(null);
					}
					String CREDIT_CARD_CVV = creditCVV.getEditText().getText()
							.toString();
					if (!cardType
							.equalsIgnoreCase("5")
							&& CREDIT_CARD_CVV.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.cvv_number_can_t_be_left_blank_));
						creditCVV
								.setError(mActivity
										.getString(R.string.cvv_number_can_t_be_left_blank));
						flag = false;
						isErrorCodeSet = true;
					} else {
						creditCVV.setError(null);
					}
					if (!cardType
							.equalsIgnoreCase("5")) {
						String EXPIRATION_MONTH = txtExpMonth.getText()
								.toString();
						if (EXPIRATION_MONTH
								.equalsIgnoreCase(mActivity
										.getString(R.string.month))) {
							str
									.append(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank_));
							txtExpMonth
									.setError(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank));
							flag = false;
							isErrorCodeSet = true;
						}
						String EXPIRATION_YEAR = txtExpYear.getText()
								.toString();
						if (EXPIRATION_YEAR
								.equalsIgnoreCase(mActivity
										.getString(R.string.year))) {
							str
									.append(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank_));
							txtExpYear
									.setError(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank));
							flag = false;
							isErrorCodeSet = true;
						}
					}
					String expiryDateText = expiryDate.getEditText().getText()
							.toString();
					if (!cardType
							.equalsIgnoreCase("5")
							&& expiryDateText.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.card_expiration_date_can_t_be_left_blank_));
						expiryDate
								.setError(mActivity
										.getString(R.string.card_expiration_date_can_t_be_left_blank));
						flag = false;
						isErrorCodeSet = true;
					} else {
						// check for card expiry
						final SimpleDateFormat dateFormat = DateUtils.MMyyyySpaceSeparated;
						final Calendar cal = Calendar.getInstance();
						cal.set(Calendar.DATE, 1);
						cal.set(Calendar.HOUR, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MILLISECOND, 0);
						final Date MyDate = cal.getTime();

						Date inputExpiryDate = null;
						try {
							inputExpiryDate = dateFormat.parse(expiryDate
									.getEditText().getText().toString());

						} catch (final ParseException e) {
							if (e != null) {
								Log.e(DEBUGTAG, e.getMessage());
							}
						}
						if (inputExpiryDate != null
								&& inputExpiryDate.before(MyDate)) {
							str
									.append(mActivity
											.getString(R.string.card_seems_to_have_expired_));
							expiryDate
									.setError(mActivity
											.getString(R.string.card_seems_to_have_expired));
							flag = false;
							isErrorCodeSet = true;
						} else {
							expiryDate.setError(null);
						}

					}
					if (cardType.equalsIgnoreCase("2")) {
						if (CARD_NUMBER.length() != 16) {
							str
									.append(mActivity
											.getString(R.string.card_number_seems_invalid_));
							cardNumber
									.setError(mActivity
											.getString(R.string.card_number_seems_invalid_));
							cardNumber.requestFocus();
							flag = false;
							isErrorCodeSet = true;
						}else {
							cardNumber.setError(null);
						}

						if (creditCVV.getEditText().getText().toString().length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							flag = false;
							isErrorCodeSet = true;
						}
					} else if (cardType.equalsIgnoreCase("1")) {
						if ((CARD_NUMBER.length() != 16)
								&& (CARD_NUMBER.length() != 13)) {
							str
									.append(mActivity.getString(R.string.card_number_seems_invalid_));
							cardNumber.setError(mActivity.getString(R.string.card_number_seems_invalid_));
							cardNumber.requestFocus();
							flag = false;
							isErrorCodeSet = true;

						}else {
							cardNumber.setError(null);
						}

						if (creditCVV.getEditText().getText().toString().length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							flag = false;
							isErrorCodeSet = true;
						} else {
							creditCVV.setError(null);
						}

					} else if (cardType.equalsIgnoreCase("3")) {
						if (isAmexAddressRequired) {

							FIRST_NAME = billFN.getEditText().getText()
									.toString();
							if (FIRST_NAME.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.first_name_can_t_be_left_blank_));
								billFN.setError(mActivity
										.getString(R.string.first_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billFN.setError(null);
							}
							LAST_NAME = billLN.getEditText().getText()
									.toString();
							if (LAST_NAME.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.last_name_can_t_be_left_blank_));
								billLN.setError(mActivity
										.getString(R.string.last_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billLN.setError(null);
							}
							BILLING_ADRESS = billAdd.getEditText().getText()
									.toString();
							if (BILLING_ADRESS.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.billing_address_can_t_be_left_blank_));
								billAdd.setError(mActivity
										.getString(R.string.billing_address_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billAdd.setError(null);
							}
							BILLING_CITY = billCity.getEditText().getText()
									.toString();
							if (BILLING_CITY.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.city_name_can_t_be_left_blank_));
								billCity.setError(mActivity
										.getString(R.string._city_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billCity.setError(null);
							}
							BILLING_COUNTRY = billCountry.getEditText()
									.getText().toString();
							if (BILLING_COUNTRY.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.country_name_can_t_be_left_blank_));
								billCountry
										.setError(mActivity
												.getString(R.string._country_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}

							if (countries.size() != 0
									&& !countries.contains(billCountry
											.getEditText().getText().toString())) {
								str
										.append(mActivity
												.getString(R.string.please_enter_a_valid_country_));
								flag = false;
							}else {
								billCountry.setError(null);
							}

							PIN = billPin.getEditText().getText().toString();
							if (PIN.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.pin_code_can_t_be_left_blank_));
								billPin.setError(mActivity
										.getString(R.string.pin_code_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billPin.setError(null);
							}

						}

						if (CARD_NUMBER.length() != 15) {
							str
									.append(mActivity
											.getString(R.string.card_number_seems_invalid_));
							flag = false;
						}

						if (creditCVV.getEditText().getText().toString().length() != 4) {
							str
									.append(mActivity
											.getString(R.string.amex_card_cvv_should_be_of_4_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.amex_card_cvv_should_be_of_4_digits));
							flag = false;
							isErrorCodeSet = true;
						} else {
							creditCVV.setError(null);
						}

					} else {

						// allowing diff length of card no
						if ((CARD_NUMBER.length() < 14)
								&& (CARD_NUMBER.length() > 19)) {
							str
									.append(mActivity
											.getString(R.string.card_number_seems_invalid_));
							flag = false;
						}

						if (creditCVV.getEditText().getText().toString()
								.length() > 0
								&& creditCVV.getEditText().getText().toString()
										.length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							flag = false;
							isErrorCodeSet = true;
						} else {
							creditCVV.setError(null);
						}
					}
				} else {
					// check for card expiry
					final SimpleDateFormat dateFormat = DateUtils.MMyyyySpaceSeparated;
					final Calendar cal = Calendar.getInstance();
					cal.set(Calendar.DATE, 1);
					cal.set(Calendar.HOUR, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MILLISECOND, 0);
					final Date MyDate = cal.getTime();

					Date inputExpiryDate = null;
					try {
						inputExpiryDate = dateFormat.parse(userExpiryMonth + " "
								+ userExpiryYear);
					} catch (final ParseException e) {
						if (e != null) {
							Log.e(DEBUGTAG, e.getMessage());
						}

					}
					if (inputExpiryDate != null) {
						if (inputExpiryDate.before(MyDate)) {
							str
									.append(mActivity
											.getString(R.string.card_seems_to_have_expired_));
							isErrorCodeSet = false;
							flag = false;
						}
					}

					String CRD_CVV = "";

					if (storedCVV.getEditText().getText() != null) {
						CRD_CVV = storedCVV.getEditText().getText().toString();
					}
					if (!"Maestro".equalsIgnoreCase(userCardType)
							&& CRD_CVV.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.cvv_number_can_t_be_left_blank_));
						storedCVV.setError(mActivity.getString(R.string.cvv_number_can_t_be_left_blank));
						storedCVV.requestFocus();
						flag = false;
						isErrorCodeSet = true;

					} else if ("Maestro".equalsIgnoreCase(userCardType)
							&& CRD_CVV.length() > 0 && CRD_CVV.length() != 3) {
						str
								.append(mActivity
										.getString(R.string.cvv_should_be_of_3_digits));
						storedCVV.setError(mActivity
								.getString(R.string.cvv_should_be_of_3_digits));
						storedCVV.requestFocus();
						flag = false;
						isErrorCodeSet = true;
					} else if (userCardType.equalsIgnoreCase("Amex")
							&& CRD_CVV.length() != 4) {
						str
								.append(mActivity
										.getString(R.string.amex_card_cvv_should_be_of_4_digits_));
						storedCVV.setError(mActivity
								.getString(R.string.amex_card_cvv_should_be_of_4_digits));
						storedCVV.requestFocus();
						flag = false;
						isErrorCodeSet = true;

					} else if (userCardType.equalsIgnoreCase("Amex")
							&& !isAmexCardSupported) {
						str
								.append(mActivity
										.getString(R.string.amex_cards_are_not_supported_by_train_bookings_));
						storedCVV
								.setError(mActivity
										.getString(R.string.amex_cards_are_not_supported_by_train_bookings_));
						flag = false;
						isErrorCodeSet = true;
					} else if (!userCardType.equalsIgnoreCase("Amex")
							&& CRD_CVV.length() != 3) {
						if (!"Maestro".equalsIgnoreCase(userCardType)
								&& CRD_CVV.length() > 0
								&& CRD_CVV.length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							storedCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							storedCVV.requestFocus();
							flag = false;
							isErrorCodeSet = true;
						}
					} else {
						storedCVV.setError(null);
					}
				}
			}
			return flag;
		}
	}

	public void setCouponCodeLayout(List<Spanned> msgs, List<String> notes,
									boolean isCoupnSuccss) {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"setCouponCodeLayout", List.class, List.class, boolean.class);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{msgs, notes, isCoupnSuccss})
					.toPatchJoinPoint();
			p.apply(pjp);
		} else {
			if (isCoupnSuccss) {
				couponCodeSuccessLyt.setVisibility(View.VISIBLE);
				couponCodeSuccessLyt.removeAllViews();
				couponCodeTextView.setVisibility(View.GONE);
				for (final Spanned msg : msgs) {
					LayoutInflater inflater = (LayoutInflater) mActivity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View inflatedView = inflater.inflate(
							R.layout.coupon_success_layout, null);

					TextView cpnMessage = (TextView) inflatedView
							.findViewById(R.id.cpn_message);
					cpnMessage.setText(msg);
					cpnMessage.setTextAppearance(mActivity, R.style.txt_green12);
					couponCodeSuccessLyt.addView(inflatedView);
				}

				if (notes != null && !notes.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (final String msg : notes) {
						if (!TextUtils.isEmpty(sb.toString())) {
							sb.append(" ");
						}
						sb.append(msg);
					}
					LayoutInflater inflater = (LayoutInflater) mActivity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View inflatedView = inflater.inflate(
							R.layout.coupon_success_layout, null);
					TextView cpnMessage;
					inflatedView.findViewById(R.id.cpn_success).setVisibility(
							View.INVISIBLE);
					cpnMessage = (TextView) inflatedView
							.findViewById(R.id.cpn_message);

					if (TextUtils.isEmpty(sb.toString().trim())) {
						cpnMessage.setVisibility(View.GONE);
					} else {
						cpnMessage.setVisibility(View.VISIBLE);
						cpnMessage.setText("Note : " + sb.toString());
						cpnMessage.setTextAppearance(mActivity,
								R.style.txt_gray10);
					}
					couponCodeSuccessLyt.addView(inflatedView);
				}
			} else {
				couponCodeSuccessLyt.setVisibility(View.GONE);
				couponCodeTextView.setText(msgs.get(0));
				couponCodeTextView.setVisibility(View.VISIBLE);
				couponCodeTextView.setMovementMethod(LinkMovementMethod
						.getInstance());
				couponCodeTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.section_header_txt));
				couponCodeTextView
						.setBackgroundResource(R.drawable.coupon_failure);
				if (mPaymentRequestObject != null
						&& ("htl_coupon".equals(mPaymentRequestObject
						.getCouponUrl())
						|| "htl_coupon_sp".equals(mPaymentRequestObject
						.getCouponUrl()))) {
					HotelsPreferenceManager hPrefMgr = HotelsPreferenceManager
							.instance(getContext());
					HotelSearchCriteria criteria = hPrefMgr
							.getHotelSearchCriteria();

					logCouponFailure(
							LocalyticsConstants.HOTEL_COUPON_APPLIED,
							LogUtils.getHotelData(criteria,
									LogUtils.HotelLevel.AFTER_DETAILS));
				}
			}
		}
	}

	private void setUpCaptcha() {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"setUpCaptcha", null);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint();
			p.apply(pjp);
		} else {
			Random rn = new Random();
			int answer = rn.nextInt(CAPTCHA_IMAGE_COUNT);
			captchValue = captchaValues[answer];

			if (answer == 0) {
				captchaImage1.setVisibility(View.VISIBLE);
				captchaImage2.setVisibility(View.GONE);
				captchaImage3.setVisibility(View.GONE);

			} else if (answer == 1) {
				captchaImage1.setVisibility(View.GONE);
				captchaImage2.setVisibility(View.VISIBLE);
				captchaImage3.setVisibility(View.GONE);

			} else if (answer == 2) {
				captchaImage1.setVisibility(View.GONE);
				captchaImage2.setVisibility(View.GONE);
				captchaImage3.setVisibility(View.VISIBLE);

			}
		}

	}

	private boolean validateCaptchaInput() {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"validateCaptchaInput", null);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint();
			Object result = p.apply(pjp);
			return Conversions.booleanValue(result);
		} else {
			boolean isMatching = false;
			String captchInput = captchaInput.getEditText().getText()
					.toString();
			if (captchInput != null
					&& captchInput.equalsIgnoreCase(captchValue)) {
				isMatching = true;
			}
			return isMatching;

		}
	}

}
