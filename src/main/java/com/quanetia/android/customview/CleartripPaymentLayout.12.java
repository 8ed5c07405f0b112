package com.quanetia.android.customview;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.users.CreditCardType;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import org.json.JSONObject;

/**
 * Each method first asks HanselCrashReporter for a patch registered under its name and parameter
 * types. When one exists, the patch runs instead of the whole body, so the code below the else
 * only runs when no patch is registered.
 */
@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {

	private Product product;
	
	private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();

	TextInputLayout creditCVV, expiryDate, billPin, billCity, billAdd; 

	ImageView amexCard, masterCard, visaCard, maestroCard, rupayCard;

	AutoCompleteTextView billCountryAutoComplete;

	TextInputLayout billCountry;
	
	/**
	 * Amex is accepted unless a caller turns it off. When it is off, an Amex number shows the "not
	 * supported" toast instead of the Amex setup.
	 */
	private boolean isAmexCardSupported = true;
	/**
	 * Set only by makeAmexAddressFieldsVisible, together with the visibility of the billing
	 * address fields.
	 */
	private boolean isAmexAddressRequired = false;
	private boolean isFlexiPlayEnabled;

	PaymentRequestObject mPaymentRequestObject;

	int userCardTypeId;
	
	public boolean isAmexCardSupported() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isAmexCardSupported", null);
		if(patch != null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		} else {
			return isAmexCardSupported;
		}
	}

	public void setAmexCardSupported(boolean isAmexCardSupported) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setAmexCardSupported", Boolean.TYPE);
		if(patch != null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(isAmexCardSupported)}).toPatchJoinPoint());
		} else {
			this.isAmexCardSupported = isAmexCardSupported;
		}
	}
	
	public void enableFlexiPay(boolean isFlexiPayEnabled){
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "enableFlexiPay", Boolean.TYPE);
		if(patch != null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(isFlexiPayEnabled)}).toPatchJoinPoint());
		} else {
			this.isFlexiPlayEnabled = isFlexiPayEnabled;
		}
	}
	
	public boolean isPartPay(Context context){
		
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isPartPay", Context.class);
		if(patch != null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context}).toPatchJoinPoint()));
		} else {
			// All four checks must hold, and a null product gives false. Only the hotels product
			// can use part pay here.
			return product !=null && Product.TRAVEL_HOTELS.getName().equals(product.getName())
					&& PropertyUtil.isPartPayEnabled(context)
					&& hotelPartPayPreference.isThisHotelPartPayable()
					&& hotelPartPayPreference.isPartPayableSelectedForPayment();
		}
	}
	
	public boolean isFlightsPartPayEnabled(Activity act){
		
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isFlightsPartPayEnabled", Activity.class);
		if(patch != null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{act}).toPatchJoinPoint()));
		} else {
			// Only the domestic air product qualifies. Both the flight preference and the property
			// switch must be on.
			return product !=null && Product.TRAVEL_AIR_DOMESTIC.getName().equals(product.getName())
					&& FlightPrefManager.getInstance().isFlightPartPayEnabled()
					&& PropertyUtil.isFlightspartPayPayEnabled(act);
		}
	}

	@HanselInclude
	class CardNumberTextWatcher implements TextWatcher{

		/**
		 * Built once and reused. It is shown only when its view is not already on screen, so fast
		 * typing does not stack toasts.
		 */
		Toast unsupportedCardToast = null;
		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			Patch patch = HanselCrashReporter.getPatch(CardNumberTextWatcher.class, "beforeTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if(patch != null){
				
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}).toPatchJoinPoint());
			}

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Patch patch = HanselCrashReporter.getPatch(CardNumberTextWatcher.class, "onTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if(patch != null){
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}).toPatchJoinPoint());
			} else {
				// Spaces are stripped first so the grouping added in afterTextChanged does not
				// fail the digits-only check.
				String cardString = CleartripUtils.getCardNumberWithoutSpace(s.toString());


				// With three or fewer digits the card type is not detected. All logos go back to
				// grey, and only rupay is hidden.
				if(cardString.length()>3)
				{

					if (TextUtils.isDigitsOnly(cardString)){

						int result = CreditCardType.getCardID(cardString);
						cardType = Integer.toString(result);
						if(result == 3){
							if(isAmexCardSupported){
								amexCard.setBackgroundResource(R.drawable.logo_amex);
								isAmexCard = true;
								setUpAmexCard(isAmexCard);
								masterCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));
								
								if(PropertyUtil.isAmexAddressCheckEnabled(mContext)){
									checkAmexAddress(cardString);
								} else {
									makeAmexAddressFieldsVisible(true);
								}
							}else{
								
								// A change with count 0 is a deletion, so the unsupported-card
								// toast is skipped while the user erases the number.
								if(count==0) return;
								
								if (unsupportedCardToast==null){
									unsupportedCardToast = new Toast(mContext);
									unsupportedCardToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 170);
									LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
									View layout = inflater.inflate(R.layout.show_toast,	null);
									unsupportedCardToast.setView(layout);
									TextView textView = (TextView) layout.findViewById(R.id.text);
									textView.setText(mContext.getString(R.string.amex_card_is_not_supported_for_train_bookings_));
								} else {
									if(!unsupportedCardToast.getView().isShown())
										unsupportedCardToast.show();
								}
								masterCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));
							}
						} else {

							if(result == 1)
							{
								visaCard.setBackgroundResource(R.drawable.logo_visa);
								masterCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								amexCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));

							}
							if(result == 2)
							{
								masterCard.setBackgroundResource(R.drawable.logo_mastercard);
								amexCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));

							}
							
							if(result == 5)
							{
								maestroCard.setBackgroundResource(R.drawable.logo_maestro);
								amexCard.setVisibility(GONE);
								masterCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date_is_optional));
								creditCVV.setHint(mContext.getString(R.string.cvv_is_optional));

							}
							
							if(result == 8)
							{
								rupayCard.setBackgroundResource(R.drawable.logo_rupay);
								// Rupay is the only logo made visible here, because the reset
								// branch keeps it hidden.
								rupayCard.setVisibility(VISIBLE);
								maestroCard.setVisibility(View.GONE);
								amexCard.setVisibility(GONE);
								masterCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));
							}
							
							// Every non-Amex result, including unknown ones, clears the Amex
							// state.
							isAmexCard = false;
							setUpAmexCard(isAmexCard);
						}
						// An unrecognised number (-1) keeps the last detected type and triggers no
						// fee update.
						if(result!=-1){
							userCardTypeId = result;
							if(mPaymentRequestObject.isUpdateConvFeeOnCardChangeEnable()){
								addConvFeeAsPerPayment();
							}
						}
					}
					else{
						try{
							// Duration 0 is Toast.LENGTH_SHORT. This fires on every edit while the
							// text has a non-digit.
							Toast.makeText(getContext(), "Invalid card", 0).show();

						}catch(Exception ex){
							CleartripUtils.handleException(ex);
						}

					}
				}else{

					masterCard.setBackgroundResource(R.drawable.logo_mastercard_grey);
					maestroCard.setBackgroundResource(R.drawable.logo_maestro_grey);
					amexCard.setBackgroundResource(R.drawable.logo_amex_grey);
					visaCard.setBackgroundResource(R.drawable.logo_visa_grey);
					expiryDate.setHint(mContext.getString(R.string.expiry_date));
					creditCVV.setHint(mContext.getString(R.string.cvv));

					masterCard.setVisibility(VISIBLE);					
					maestroCard.setVisibility(VISIBLE);
					amexCard.setVisibility(VISIBLE);
					visaCard.setVisibility(VISIBLE);
					rupayCard.setVisibility(View.GONE);
					isAmexCard = false;
					setUpAmexCard(isAmexCard);
				}
			}

		}

		public void afterTextChanged(Editable s) {

			Patch patch = HanselCrashReporter.getPatch(CardNumberTextWatcher.class, "afterTextChanged", Editable.class);
			if(patch != null){
				
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s}).toPatchJoinPoint());
			} else {
				// The filters are saved so they can be restored after each inserted space.
				InputFilter[] filters = s.getFilters();

				// Regroup the digits into blocks of four separated by single spaces
				if (s.length() > 0) {
					// The loop walks from the end so that deleting a character does not shift the
					// indexes still to be checked. A space is kept only at indexes 4, 9, 14 or 19,
					// and never as the last character, so backspacing "4111 " leaves "4111".
					for (int i=s.length()-1; i >= 0; i--) {
						if (s.charAt(i) == ' '
								&& (i+1 == s.length()
								|| (i+1)%5 != 0)) {
							s.delete(i, i+1);
						}
					}

					// Spaces go in at indexes 19, 14, 9 and 4, highest first, so each insert
					// leaves the lower positions unchanged. For example, "411111111" becomes "4111
					// 11111" and then "4111 1111 1" on later edits.
					int offset = 19;
					for (int i = offset; i >= 4; i-=5) {
						if (!(i < s.length()) || 
								s.charAt(i) == ' ') 
							continue;

						// Filters are cleared during the insert so that a length limit cannot
						// reject the added space.
						s.setFilters(new InputFilter[]{});
						// Inserting fires this watcher again. On that pass the grouping is already
						// in place, so nothing more changes.
						s.insert(i, String.valueOf(' '));
						s.setFilters(filters);
					}
				}
			}
		}

	}
	
	@HanselInclude
	class AmexAddressCheckHandler extends CleartripHttpResponseHandler {
		@Override
		public void onSuccess(String responseBody) {
			Patch patch = HanselCrashReporter.getPatch(AmexAddressCheckHandler.class, "onSuccess", String.class);
			if(patch != null){
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { responseBody }).toPatchJoinPoint());
			} else {
				super.onSuccess(responseBody);
				try {
					JSONObject response = new JSONObject(responseBody);
					// The fields change only when both keys are present and cardType is Amex.
					// Otherwise, or if parsing throws, the fields stay as they were.
					if (response != null && response.has("cardType")
							&& response.has("isAvsRequired")) {
						String cardType = response.getString("cardType");
						if ("Amex".equalsIgnoreCase(cardType)) {
							// If isAvsRequired cannot be read as a boolean, the address is treated
							// as required.
							boolean isAvsRequired = response.optBoolean("isAvsRequired", true);
							makeAmexAddressFieldsVisible(isAvsRequired);
						}
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Patch patch = HanselCrashReporter.getPatch(AmexAddressCheckHandler.class, "onFailure", Throwable.class, String.class);
			if(patch != null){
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
			} else {
				super.onFailure(error, content);
				// When the check cannot be completed, the billing address is asked for.
				makeAmexAddressFieldsVisible(true);
			}
		}
	};

	/**
	 * b shows or hides all five billing address fields and records whether the address is
	 * required.
	 */
	private void makeAmexAddressFieldsVisible(boolean b) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "makeAmexAddressFieldsVisible", Boolean.TYPE);
		if(patch != null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(b)}).toPatchJoinPoint());
		} else {
			try {
				if (b) {
					billPin.setVisibility(View.VISIBLE);
					billCity.setVisibility(View.VISIBLE);
					billCountry.setVisibility(View.VISIBLE);
					billCountryAutoComplete.setVisibility(View.VISIBLE);
					billAdd.setVisibility(View.VISIBLE);
					isAmexAddressRequired = true;
				} else {
					billPin.setVisibility(View.GONE);
					billCity.setVisibility(View.GONE);
					billCountry.setVisibility(View.GONE);
					billCountryAutoComplete.setVisibility(View.GONE);
					billAdd.setVisibility(View.GONE);
					isAmexAddressRequired = false;
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
				billPin.setVisibility(View.VISIBLE);
				billCity.setVisibility(View.VISIBLE);
				billCountry.setVisibility(View.VISIBLE);
				billCountryAutoComplete.setVisibility(View.VISIBLE);
				billAdd.setVisibility(View.VISIBLE);
				isAmexAddressRequired = true;
			}
		}
	}

	
}
