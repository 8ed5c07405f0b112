/*
 * Runs the pay-at-hotel confirmation screen: the guest verifies a one-time code sent by SMS, and a
 * successful verification is what enables the confirm button. The code reaches verifySmsCode when
 * the input field reaches five characters, whether typed or filled from a matching incoming SMS,
 * or when the verify button is tapped. OtpVerifyResponseHandler then either marks the screen
 * verified or shows an error. Two 15-second timers restore controls, one after a verification
 * attempt and one after sendOtp, and both leave things alone once ismOtpVerified is set.
 * Confirming posts a payment request, and only a reply containing "book" leads to a booking
 * request, whose result opens a trip confirmation or a notification screen.
 */
package com.quanetia.android.activity.hotels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

import org.json.JSONObject;

@HanselInclude

public class PayAtHotelReservationActivity extends HotelsBaseActivity implements TextWatcher, View.OnClickListener
{
	@Bind(R.id.payAtHotelTotalAmount)
	TextView payAtHotelTotalAmount;
	@Bind(R.id.btnConfirmPayAtHotel)
	Button btnConfirmPayAtHotel;
	@Bind(R.id.edt_verify_otp)
	EditText enterOtpEdtTxt;
	@Bind(R.id.verify_otp_txt_btn)
	TextView verifyOtpTxtBtn;
	@Bind(R.id.error_mesg_otptxt)
	TextView textViewOtpError;
	@Bind(R.id.verify_otp_image)
	ImageView imgSuccess;
	@Bind(R.id.otp_header_txt)
	TextView otpHeaderTxt;
	@Bind(R.id.progress_bar_otp)
	ProgressBar progressBarOtp;
	@Bind(R.id.RelativeLayoutVerOtp)
	RelativeLayout relativeLayoutOtpView;

	/**
	 * Created anew by each sendOtp call. When it runs out without a verified code, it makes the
	 * resend text clickable again.
	 */
	private CountDownTimer resendOtpTimer;
	/**
	 * Created once in onCreate and started by each verifySmsCode call. If no code is verified 15
	 * seconds later, it re-enables the fields that verifySmsCode disabled, which also covers a
	 * reply that never arrives or fails to parse.
	 */
	private CountDownTimer downTimer;
	private ClickableSpan clickableSpan;
	private String TAG = PayAtHotelReservationActivity.class.getSimpleName();
	/**
	 * Holds the code to verify. It is set from the input field and also by the SMS receiver, and
	 * read by verifySmsCode.
	 */
	private String otpCode;
	private String emailId;
	private String phoneNumber;
	/**
	 * Set only by setVerifiedStatus. Once true, both timers' onFinish leave the controls as they
	 * are.
	 */
	private boolean ismOtpVerified;
	/**
	 * Matches the incoming-SMS broadcast. It is registered together with smsReciever in onResume
	 * and removed in onPause.
	 */
	private IntentFilter intentFilterSms = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	/**
	 * Start time of the latest verification request, used to report how long it took in whole
	 * seconds.
	 */
	private long mills;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_at_hotel_selection);
		// The layout must be set before bind, which looks up the views in it. Every view field is
		// null until bind runs.
		ButterKnife.bind(this);
		stopTrace(this, LocalyticsConstants.HTL_PAYMENT.getEventName());

		SetOnClicklisteners();
		// Focus goes to the OTP field so the soft keyboard request below applies to it.
		enterOtpEdtTxt.requestFocus();
		progressBarOtp.setVisibility(View.GONE);

		setUpActionBarHeader(getString(R.string.pay_athotel), "");
		// phoneNumber is read once here. setClickableTextOtp and sendOtp both use it, and the
		// verify click compares it with the traveller's current mobile, so this must come before
		// setClickableTextOtp.
		emailId = hotelStoreData.hotelFinalTraveller.getEmail();
		phoneNumber = hotelStoreData.hotelFinalTraveller.getMobile();

		// Thousands separators are stripped before formatting, e.g. a total of "12,500" is passed
		// on as "12500".
		payAtHotelTotalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(self,
		                              hotelStoreData.hotelItinerary.getPahRateDetail().getTotal().replaceAll(",", "")));
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(enterOtpEdtTxt, InputMethodManager.SHOW_IMPLICIT);
		setClickableTextOtp();
		// Only built here; verifySmsCode is what starts it.
		downTimer = new CountDownTimer(15000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				Logger.log("check timer", millisUntilFinished / 1000 + "");
			}

			public void onFinish()
			{
				// A verified screen keeps its fields locked; otherwise the user can edit the code
				// or verify again.
				if(!ismOtpVerified)
				{
					enableListner();
				}
			}
		};
		logToLocalytics();
	}

	/**
	 * Locks the OTP area as done and enables the confirm button, the only place in this class that
	 * enables it. Setting the flag first stops the pending timers from re-enabling the fields.
	 */
	private void setVerifiedStatus()
	{
		ismOtpVerified = true;
		btnConfirmPayAtHotel.setEnabled(true);
		btnConfirmPayAtHotel.setAlpha(1.0f);
		otpHeaderTxt.setEnabled(false);
		enterOtpEdtTxt.setFocusable(false);
		enterOtpEdtTxt.setAlpha(0.7f);
		imgSuccess.setVisibility(View.VISIBLE);
		imgSuccess.setBackgroundResource(R.drawable.success_tick);
		verifyOtpTxtBtn.setVisibility(View.GONE);
		textViewOtpError.setVisibility(View.INVISIBLE);
		relativeLayoutOtpView.setAlpha(0.6f);
	}

	/**
	 * Reverses disableOtpFields. It runs after a rejected code, after a network failure, or when
	 * downTimer runs out unverified.
	 */
	private void enableListner()
	{
		verifyOtpTxtBtn.setEnabled(true);
		enterOtpEdtTxt.setEnabled(true);
		otpHeaderTxt.setEnabled(true);
	}

	/**
	 * Turns only the words " resend OTP" in the header into a tappable link that calls sendOtp.
	 * With a 10-digit number, "resend" starts at index 79, so the span runs from 78, taking in the
	 * space before it, to the exclusive end 89 ("d OTP" at 84 plus 5), which ends after the last
	 * "P".
	 */
	private void setClickableTextOtp()
	{
		String sourceString = "An OTP SMS has been sent to " + phoneNumber + ".\nIf you didn't recieve sms yet, you can resend OTP ";
		int res_number = sourceString.indexOf("res");
		int d_otp_number = sourceString.indexOf("d OTP");

		SpannableString clickablePartOfText = new SpannableString(sourceString);
		clickableSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View tv)
			{
				sendOtp();
				addEventsToLogs(LocalyticsConstants.OTP_RESEND_CLICKED, null, appRestoryedBySystem);
			}

			// Drawn in primary blue without an underline, so the link shows as coloured text.
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
                ds.setUnderlineText(false);
				ds.setColor(getResources().getColor(R.color.primary_blue));
			}
		};
		clickablePartOfText.setSpan(clickableSpan, res_number - 1, d_otp_number + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		otpHeaderTxt.setText(clickablePartOfText);
		// Without LinkMovementMethod the ClickableSpan would receive no taps.
		otpHeaderTxt.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Shows the same header with an HTML entity appended and a grey, inert span over the resend
	 * words. Appending after the words leaves their indexes unchanged.
	 */
	private void setDisabledTextOtp()
	{
		String sourceString = "An OTP SMS has been sent to " + phoneNumber + ".\nIf you didn't recieve sms yet, you can resend OTP " + Html.fromHtml("&#10004");

		SpannableString clickablePartOfText = new SpannableString(sourceString);
		clickableSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View tv)
			{
			}

			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
                ds.setUnderlineText(false);
				ds.setColor(getResources().getColor(R.color.section_header_txt));
			}
		};
		// The greyed span covers " resend OTP", located as in setClickableTextOtp. Its onClick is empty,
		// so resend stays unavailable until resendOtpTimer restores the clickable text.
		clickablePartOfText.setSpan(clickableSpan, sourceString.indexOf("res") - 1, sourceString.indexOf("d OTP") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		otpHeaderTxt.setText(clickablePartOfText);
		otpHeaderTxt.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Makes this activity the click handler for the confirm and verify buttons and the text
	 * watcher on the OTP field, so afterTextChanged sees both typing and SMS fills.
	 */
	private void SetOnClicklisteners()
	{
		btnConfirmPayAtHotel.setOnClickListener(this);
		verifyOtpTxtBtn.setOnClickListener(this);
		enterOtpEdtTxt.addTextChangedListener(this);
	}

    @Override
    protected void onResume()
    {
        super.onResume();
        // The OTP is filled in from the SMS while the screen is shown.
        registerReceiver(smsReciever, intentFilterSms);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Balances the registration in onResume. Android throws when a receiver that is not
        // registered is unregistered, so the two calls must stay paired.
        unregisterReceiver(smsReciever);
    }

    /**
     * Sends otpCode with the itinerary id, email and current time as values for the placeholders
     * of the "htl_otp_verify" request, and the reply arrives in OtpVerifyResponseHandler. The
     * fields are disabled and the spinner shown straight after sending, and downTimer re-enables
     * them after 15 seconds unless the code was verified.
     */
    private void verifySmsCode()
	{
		String itineraryId = hotelStoreData.hotelItinerary.getItineraryId();
		HashMap<String, String> replaceNameMap = new HashMap<String, String>();
		replaceNameMap.put("{itinerary_id}", itineraryId);
		replaceNameMap.put("{otp}", String.valueOf(otpCode));
		replaceNameMap.put("{email}", emailId);
		replaceNameMap.put("{time_stamp}", String.valueOf(System.currentTimeMillis()));
		CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
		cleartripAsyncHttpClient.get(this, "htl_otp_verify", replaceNameMap, null, new OtpVerifyResponseHandler());

		disableOtpFields();
		progressBarOtp.setVisibility(View.VISIBLE);
		imgSuccess.setVisibility(View.GONE);
		mills = System.currentTimeMillis();
		downTimer.start();
	}

	/**
	 * Handles the verification reply using the activity's views. The reply is JSON whose "status"
	 * text, compared with "true" ignoring case, decides success.
	 */
	@HanselInclude
	class OtpVerifyResponseHandler extends CleartripHttpResponseHandler
	{
		@Override
		public void onSuccess(String responseString)
		{
			super.onSuccess(responseString);
			// The spinner is hidden before parsing, so it is gone even when parsing throws. In
			// that case the fields stay disabled until downTimer re-enables them.
			progressBarOtp.setVisibility(View.GONE);
			try
			{
				JSONObject jsonObject = new JSONObject(responseString);
				String statusOtp = jsonObject.getString("status");
				Logger.log("OTP verify",statusOtp);
				Logger.log("OTP verify","htl_otp_verify");
				if(statusOtp.equalsIgnoreCase("true"))
				{
					setVerifiedStatus();
				}
				else
				{
					// Any status other than "true", e.g. "false", shows the error icon and red
					// message, hides the verify button and unlocks the field for a new code.
					imgSuccess.setBackgroundResource(R.drawable.error_escl);
					textViewOtpError.setText(getResources().getString(R.string.otp_verifctn_error));
					textViewOtpError.setVisibility(View.VISIBLE);
					textViewOtpError.setTextColor(getResources().getColor(R.color.material_red_dark));
					verifyOtpTxtBtn.setVisibility(View.GONE);
					imgSuccess.setVisibility(View.VISIBLE);
					enableListner();
					HashMap<String, Object> logMap = getLogMap();
					addEventsToLogs(LocalyticsConstants.HOTEL_OTP_INVALID, logMap, appRestoryedBySystem);
				}

				// A second event records every parsed reply. "s" is "y" or "n", and "dt" counts
				// whole seconds since verifySmsCode, e.g. a request sent at 10,000 ms and answered
				// at 13,700 ms gives 3700 / 1000 = 3.
				HashMap<String, Object> logMap = new HashMap<String, Object>();
				if(statusOtp.equalsIgnoreCase("true"))
					logMap.put("s", "y");
				else
					logMap.put("s", "n");
				// verification time in seconds
				logMap.put("dt", String.valueOf((System.currentTimeMillis() - mills) / 1000));
				addEventsToLogs(LocalyticsConstants.OTP_VERIFICATION, logMap, appRestoryedBySystem);

			}
			catch(Exception e)
			{
				CleartripUtils.handleException(e);
			}

		}

		/**
		 * On a network failure the verify button comes back so the same code can be sent again,
		 * with a grey network message instead of the red rejection one.
		 */
		@Override
		public void onFailure(Throwable e, String errorResponse)
		{
			super.onFailure(e, errorResponse);
			verifyOtpTxtBtn.setVisibility(View.VISIBLE);
			imgSuccess.setVisibility(View.GONE);
			textViewOtpError.setText(getResources().getString(R.string.otp_net_error));
			textViewOtpError.setVisibility(View.VISIBLE);
			textViewOtpError.setTextColor(getResources().getColor(R.color.grey_text));
			progressBarOtp.setVisibility(View.GONE);
			enableListner();
		}
	}

	/**
	 * Counterpart of enableListner: it keeps the code from being edited or resent while a
	 * verification is in flight.
	 */
	private void disableOtpFields()
	{
		verifyOtpTxtBtn.setEnabled(false);
		enterOtpEdtTxt.setEnabled(false);
		otpHeaderTxt.setEnabled(false);
	}

	// keeps only the characters '0' to '9'
	public static String stripNonDigitsNumber(CharSequence input)
	{
		// Every digit is kept in order, e.g. "Code 12345 valid 10 min" gives "1234510", which at
		// seven characters does not trigger the five-character auto-verify.
		final StringBuilder str = new StringBuilder(input.length());
		for(int i = 0; i < input.length(); i++)
		{
			final char ch = input.charAt(i);
			if(ch > 47 && ch < 58)
			{
				str.append(ch);
			}
		}
		return str.toString();
	}

	// fills the OTP field from an incoming SMS sent by the booking service
	private BroadcastReceiver smsReciever = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				try
				{
					// Each entry of the "pdus" extra is decoded as one SMS in turn, so a later
					// matching message overwrites the field set by an earlier one.
					Object[] pdus = (Object[]) bundle.get("pdus");
					for(int i = 0; i < pdus.length; i++)
					{
						SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
						String sender = sms.getDisplayOriginatingAddress();
						String body = sms.getMessageBody();
						// otpCode is taken from every message, but the field is filled only when
						// the sender id matches.
						otpCode = stripNonDigitsNumber(body);
						if(sender.equalsIgnoreCase("AD-CLRTRP") || sender.equalsIgnoreCase("AM-CLRTRP") || sender.contains("CLRTRP"))
						{
							if(!TextUtils.isEmpty(otpCode))
							{
								// Setting the text fires afterTextChanged, so a five-digit code is
								// verified without a tap.
								enterOtpEdtTxt.setText(otpCode);
							}
						}
					}

				}
				catch(Exception e)
				{
				}
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.otp_header_txt :
				sendOtp();
				break;
			case R.id.verify_otp_txt_btn :
				// Reads whatever is typed, of any length, so the verify button can send a code
				// that afterTextChanged would not.
				otpCode = enterOtpEdtTxt.getText().toString();
				verifySmsCode();
				try
				{
					// phoneNumber was captured in onCreate. If the traveller's mobile has changed
					// since, an event records the current mobile under "on" and the captured one
					// under "nn".
					if(phoneNumber != null && !phoneNumber.equalsIgnoreCase(hotelStoreData.hotelFinalTraveller.getMobile()))
					{
						HashMap<String, Object> logMap = new HashMap<String, Object>();
						logMap.put("on", hotelStoreData.hotelFinalTraveller.getMobile());
						logMap.put("nn", phoneNumber);
						addEventsToLogs(LocalyticsConstants.HOTEL_OTP_PHONE_CHANGED, logMap, false);
					}
				}
				catch(Exception e)
				{
					CleartripUtils.handleException(e);
				}
				break;
			case R.id.btnConfirmPayAtHotel :
				// The dialog cannot be cancelled, so every outcome of the payment and booking
				// requests has to hide it.
				CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.booking_your_hotel));
				sendPayAtHotelConfirmationRequest();
				break;

			default :
				break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home closes the screen, and the item is still passed to the superclass.
		if(item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks the server, through the utility call, to send a new code for this itinerary to
	 * phoneNumber. It then greys the resend text and starts a fresh 15-second resendOtpTimer,
	 * which restores the link unless the code is verified by then.
	 */
	public void sendOtp()
	{
		HashMap<String, String> replaceNameMap = new HashMap<String, String>();
		replaceNameMap.put("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
		replaceNameMap.put("{is_pah}", String.valueOf(hotelStoreData.hotelItinerary.isPayAtHotelSelected()));
		replaceNameMap.put("{mobile_number}", phoneNumber);
		replaceNameMap.put("{time_stamp}", String.valueOf(System.currentTimeMillis()));
		replaceNameMap.put("{email}", emailId);
		CleartripUtils.sendOtpPayAtHotel(this, replaceNameMap);
		Log.d(TAG + "otp sent", emailId + "   : " + phoneNumber);
		Logger.log("otp sent", false + "");
		otpHeaderTxt.setEnabled(false);
		setDisabledTextOtp();
		resendOtpTimer = new CountDownTimer(15000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				Logger.log("check timer", millisUntilFinished / 1000 + "");
			}

			public void onFinish()
			{
				if(!ismOtpVerified)
				{
					otpHeaderTxt.setEnabled(true);
					setClickableTextOtp();
				}
			}
		};
		resendOtpTimer.start();
	}

	/**
	 * Posts the "htl_payment" request for the itinerary with the form fields from
	 * getConfirmationParams. On the success path the progress dialog stays up only when a booking
	 * request follows.
	 */
	private void sendPayAtHotelConfirmationRequest()
	{
		HashMap<String, String> replaceNameMap = new HashMap<String, String>();
		replaceNameMap.put("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
		mHotelAsyncHttpClient.post(self, "htl_payment", replaceNameMap, getConfirmationParams(), new CleartripHttpResponseHandler()
		{
			@Override
			public void onSuccess(String responseString)
			{
				try
				{
					checkForSuccessAndCallBookHotel(responseString);
				}
				catch(Exception e)
				{
					// Any exception while handling the reply just hides the dialog.
					CleartripUtils.hideProgressDialog(self);
				}
			}

			@Override
			public void onFailure(Throwable e, String errorResponse)
			{
				super.onFailure(e, errorResponse);
				CleartripUtils.hideProgressDialog(self);
				// The notification screen opens only when checkGlobalInternetConnection returns
				// false; otherwise the user stays on this screen.
				if(!checkGlobalInternetConnection())
				{
					Intent notificationActivityIntent = new Intent(self, NotificationActivity.class);
					notificationActivityIntent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
					notificationActivityIntent.putExtra("isHotel", "true");
					self.startActivity(notificationActivityIntent);
				}
			}
		});
	}

	/**
	 * Fixed flags for the payment call plus the traveller's mobile and special request. A null
	 * special request is sent as an empty string, so the key is always present.
	 */
	private HashMap<String, String> getConfirmationParams()
	{
		HashMap<String, String> customerParams = new HashMap<String, String>();
		customerParams.put("mobileApp", "true");
		customerParams.put("responseType", "json");
		customerParams.put("product", "HOTEL");
		customerParams.put("insurance", "false");
		customerParams.put("payment_mode", "PP");
		customerParams.put("callPrepayment", "Y");
		customerParams.put("store_card", "false");
		customerParams.put("mobileNum", hotelStoreData.hotelFinalTraveller.getMobile());
		if(hotelStoreData.hotelFinalTraveller.getSplRequest() != null)
		{
			customerParams.put("specialRequest", hotelStoreData.hotelFinalTraveller.getSplRequest());
		}
		else
		{
			customerParams.put("specialRequest", "");
		}
		return customerParams;
	}

	/**
	 * A non-blank error message from the utility is shown and ends the flow. Otherwise a reply
	 * containing "book" anywhere leads to the "htl_book" request, with the dialog left up for
	 * BookHotelResponseHandler to hide; any other reply just hides the dialog.
	 */
	private void checkForSuccessAndCallBookHotel(String responseString)
	{
		String failureStatus = CleartripUtils.checkErrorMsgInFailure(self, responseString);
		if(failureStatus.trim().length() > 0)
		{
			CleartripUtils.hideProgressDialog(self);
			CleartripUtils.errorAnimation(self, failureStatus, 2000);
		}
		else if(responseString.contains("book"))
		{
			HashMap<String, String> replaceRequestMap = new HashMap<String, String>();
			replaceRequestMap.put("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
			mHotelAsyncHttpClient.post(self, "htl_book", replaceRequestMap, null, new BookHotelResponseHandler());
		}
		else
		{
			CleartripUtils.hideProgressDialog(self);
		}
	}

	@Override
	public String getScreenName()
	{
		return "Pay@Hotel confirmation";
	}

	@HanselInclude
	class BookHotelResponseHandler extends CleartripHttpResponseHandler
	{
		@Override
		public void onSuccess(String responseString)
		{
			super.onSuccess(responseString);
			// The dialog is hidden before the reply is mapped to an outcome, so no branch below
			// needs to hide it.
			CleartripUtils.hideProgressDialog(self);

			String failureStatus = CleartripUtils.checkErrorMsgInFailure(self, responseString);
			if(failureStatus.length() > 0)
			{
				// Markers are checked in this order and the first match wins, e.g. a reply
				// containing both "BOOK_FAILED" and "PAYMENT_GIVEN_UP" opens the given-up screen.
				// An unmatched failure falls back to the same book-failed screen.
				if(responseString.contains("PAYMENT_RETRY") || responseString.contains("PAYMENT_PROCESSING"))
				{
					// Only the retry case records a flag in preferences and closes this screen;
					// the others open a notification screen on top of it.
					getmPreferencesManager().setIsPaymentRetry(true);
					CleartripUtils.showToastInCenter(self, "Payment failed, please try again");
					finish();
				}
				else if(responseString.contains("PAYMENT_GIVEN_UP"))
				{
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_PAYMENT_GIVEN_UP);
					startActivity(intent);
				}
				else if(responseString.contains("BOOK_FAILED"))
				{
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_BOOK_FAILED);
					startActivity(intent);

				}
				else if(responseString.contains("HOTEL_NOT_AVAILABLE"))
				{
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_NOT_AVAILABLE);
					startActivity(intent);
				}
				else if(responseString.contains("PREPAYMENT_FAILED"))
				{
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_PREPAYMENT_FAILED);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_BOOK_FAILED);
					startActivity(intent);
				}
			}
			else
			{
				// A successful reply without "tripId" leads nowhere further, and the dialog is
				// already hidden.
				if(responseString.contains("tripId"))
				{
					CleartripPaymentUtils.callTripConfirmation(self, responseString, Product.TRAVEL_HOTELS);
				}
			}
		}

		@Override
		public void onFailure(Throwable e, String errorResponse)
		{
			super.onFailure(e, errorResponse);
			// Unlike the payment request, a failed booking request opens no notification screen.
			CleartripUtils.hideProgressDialog(self);
			checkGlobalInternetConnection();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Exactly five characters triggers verification, e.g. typing "1234" does nothing and the
		// fifth digit sends the code. Deleting from six characters back down to five sends it
		// again.
		if(s.length() == 5)
		{
			otpCode = enterOtpEdtTxt.getText().toString();
			verifySmsCode();
		}
	}

	/**
	 * Restores the itinerary from preferences when it is missing or has no id, because the rest of
	 * the screen reads its id and totals. It returns true in every case, including when the
	 * restore throws.
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent()
	{
		try
		{
			if(hotelStoreData != null && (hotelStoreData.hotelItinerary == null || hotelStoreData.hotelItinerary.getItineraryId() == null))
			{
				hotelStoreData.hotelItinerary = hotelPreferencesManager.getItineraryResponse();
			}

		}
		catch(Exception e)
		{
			CleartripUtils.handleException(e);
		}
		return true;
	}

	/**
	 * Starts from the flight map shared through LogUtils and adds product, journey type and an
	 * "Invalid" status from the saved search, then stores the map back and returns it. If reading
	 * the search criteria throws, the map is returned with whatever was added so far.
	 */
	private HashMap<String, Object> getLogMap()
	{
		HashMap<String, Object> logMap = LogUtils.getFlightsMap();
		try
		{
			SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
			logMap.put("product", searchCriteria.isDomestic() ? "Domestic" : "International");
			logMap.put("journey_type", searchCriteria.isOneWay() ? "one_way" : "round");
			logMap.put("Status", "Invalid");
			LogUtils.setFlightsMap(logMap);
		}
		catch(Exception e)
		{
			CleartripUtils.handleException(e);
		}
		return logMap;
	}

	/**
	 * Reports the payment screen view, with "pts" set to "pah" or "pn" depending on whether pay at
	 * hotel is selected, and "bvo" set to the traveller total. A failure here is handled without
	 * stopping onCreate.
	 */
	private void logToLocalytics()
	{
		try
		{
			HashMap<String, Object> logHotelsMap = LogUtils.getHotelData(this.getHotelsSearchCriteria(), LogUtils.HotelLevel.AFTER_DETAILS);
			if(hotelStoreData.hotelItinerary.isPayAtHotelSelected())
				logHotelsMap.put("pts", "pah");
			else
				logHotelsMap.put("pts", "pn");
			logHotelsMap.put("bvo", hotelStoreData.hotelTravellerResponse.getTot());
			addEventsToLogs(LocalyticsConstants.HOTEL_PAYMENT_VIEWED, logHotelsMap, appRestoryedBySystem);
		}
		catch(Exception e)
		{
			CleartripUtils.handleException(e);
		}
	}
}
