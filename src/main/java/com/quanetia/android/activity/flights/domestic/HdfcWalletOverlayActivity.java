/*
 * Runs a Wibmo in-app payment and returns its outcome to the calling activity. onCreate reads a
 * PaymentResponseModel from the intent extras and calls callWibmoSdk. That method converts the
 * model's redirection parameters into PaymentRedirectionParams, fills in transaction, merchant and
 * customer details, and starts the SDK. The SDK's answer arrives in onActivityResult, which copies
 * callback details and the SDK response into a result intent. Unpatched, both the launch-failure
 * path and every result path finish with RESULT_OK, so only the status extra tells success from
 * failure; model and params carry state from launch to result.
 */
package com.quanetia.android.activity.flights.domestic;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.common.PaymentRedirectionParams;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.enstage.wibmo.sdk.WibmoSDK;
import com.enstage.wibmo.sdk.inapp.pojo.CustomerInfo;
import com.enstage.wibmo.sdk.inapp.pojo.MerchantInfo;
import com.enstage.wibmo.sdk.inapp.pojo.TransactionInfo;
import com.enstage.wibmo.sdk.inapp.pojo.WPayInitRequest;
import com.enstage.wibmo.sdk.inapp.pojo.WPayResponse;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class HdfcWalletOverlayActivity extends NewBaseActivity {
	
	
	public HdfcWalletOverlayActivity(){
	}
	
	/**
	 * A new request is built on each callWibmoSdk call and handed to WibmoSDK.startForInApp.
	 */
	private WPayInitRequest wPayInitRequest = null;
	private PaymentResponseModel model;
	/**
	 * Set by callWibmoSdk from the model and read again in onActivityResult for the merchant
	 * transaction id.
	 */
	private PaymentRedirectionParams params;


	@Override
	 public void onCreate(Bundle savedInstanceState) {
		Patch patch =  HanselCrashReporter.getPatch(HdfcWalletOverlayActivity.class, "onCreate",Bundle.class);
		if (patch != null) {
			  patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {savedInstanceState}).toPatchJoinPoint());
		} else { 
		super.onCreate(savedInstanceState);
		// The intent must carry extras with a paymentModel entry. A missing extras bundle throws
		// here, outside any catch.
		Bundle paymentBundle = getIntent().getExtras();
		model = (PaymentResponseModel) paymentBundle.get("paymentModel");
		callWibmoSdk();
	}}
	
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch =  HanselCrashReporter.getPatch(HdfcWalletOverlayActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			  return Conversions.booleanValue( patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint()) );
		} else { 
			// Unpatched, the activity always reports its stored data as consistent.
			return true;
		}
	}
	
	 @Override
		public String getScreenName() {
		    	Patch patch =  HanselCrashReporter.getPatch(HdfcWalletOverlayActivity.class, "getScreenName", null);
				if (patch != null) {
					  return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
				} else { 
		        return "wibmo_dialog";
		 }}
	 
	 public void callWibmoSdk() {
		 Patch patch =  HanselCrashReporter.getPatch(HdfcWalletOverlayActivity.class, "callWibmoSdk", null);
			if (patch != null) {
				  patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {}).toPatchJoinPoint());
			} else { 
		 wPayInitRequest= new WPayInitRequest();
		 TransactionInfo transactionInfo= new TransactionInfo();
		 // Any exception during setup lands in the catch below and ends the activity with a
		 // failure status instead of starting the SDK. Examples are a null success block, null
		 // redirection params or a null supported-payment-type string.
		 try {
			 	params=getPaymentRedirectionParam(model.getSuccess().getRedirectionParams());
		 		ActionBar actionBar = getSupportActionBar();
		 		if(actionBar!=null)
		 		 	actionBar.hide();
		   		transactionInfo.setTxnAmount(params.getTxnAmount());
		   		transactionInfo.setTxnCurrency(params.getTxnCurrency());
		   		String supportedPaymentTypes = params.getSupportedPaymentType();
		   		// The comma-separated string becomes the SDK's array: "a,b" gives {"a", "b"}, and
		   		// a string with no comma gives a one-element array.
		   		String[] args = supportedPaymentTypes.split(",");
		   		transactionInfo.setSupportedPaymentType(args);
		   		String text="Amount "+params.getTxnAmount()+" is spent on the trip id : "+mPreferencesManager.getTripId();
		   		transactionInfo.setTxnDesc(text);
		   		transactionInfo.setMerAppData(params.getMerchantAppData());
		   		MerchantInfo merchantInfo = new MerchantInfo();
		   		merchantInfo.setMerAppId(params.getMerchantAppId());
		   		merchantInfo.setMerCountryCode(params.getMerchantCountryCode());
		   		merchantInfo.setMerId(params.getMerchantId());
		   		CustomerInfo customerInfo = new CustomerInfo();
		   		// showTxtView stays true only when the preferences hold no mobile number. In that
		   		// case the logged-in fallbacks below may supply one.
		   		boolean showTxtView=true;
		   		String mobileNumber=mPreferencesManager.getUserMobileNumber();
		   		if(!TextUtils.isEmpty(mobileNumber)){
		   			customerInfo.setCustMobile(mobileNumber.trim());
		   			showTxtView=false;
		   		}
		   		// A logged-in user gets the email from the user manager. The mobile then falls
		   		// back first to the user manager's number, then to the first phone number of the
		   		// primary traveller's contact data. A guest gets the preference login name as
		   		// email and may end up with no mobile.
		   		if(mPreferencesManager.getUserLoggedStatus()){
		   			customerInfo.setCustEmail(mUserManager.getUserName());
		   			if(showTxtView){
		   				if(mUserManager.getUserMobileNumber()!=null)
		   					customerInfo.setCustMobile(mUserManager.getUserMobileNumber().trim());
		   				else if(mUserManager.primaryTravellerContactData() !=null && mUserManager.primaryTravellerContactData().getPhone_numbers() !=null && mUserManager.primaryTravellerContactData().getPhone_numbers().size()!=0 && mUserManager.primaryTravellerContactData().getPhone_numbers().get(0).getPhone_number_value()!=null)
		   					customerInfo.setCustMobile(mUserManager.primaryTravellerContactData().getPhone_numbers().get(0).getPhone_number_value().trim());
		   			}
		   		}else{
		   			customerInfo.setCustEmail(mPreferencesManager.getUserNameLogin());
		   		}
		   		
		   		customerInfo.setCustName(mPreferencesManager.getUserNameLogin());
		   		customerInfo.setCustDob("20011231");
		   	    wPayInitRequest.setTransactionInfo(transactionInfo);
		   		wPayInitRequest.setMerchantInfo(merchantInfo);
		   		wPayInitRequest.setCustomerInfo(customerInfo);
		   		wPayInitRequest.setMsgHash(params.getHash());
		   		// The merchant transaction id is set through getTransactionInfo, after the
		   		// transaction info has been attached to the request.
		   		wPayInitRequest.getTransactionInfo().setMerTxnId(params.getMerchantTxnId());
		   		WibmoSDK.startForInApp(self,wPayInitRequest);
		 	}
		 catch (Exception e) {
			 // On failure the caller still gets RESULT_OK, with a failure status, which matches
			 // how onActivityResult reports every outcome.
			 CleartripUtils.handleException(e);
			 Intent resultAct = new Intent();
			 resultAct.putExtra("status", "faliure");
			 setResult(RESULT_OK, resultAct);
			 finish();
		}
	}}
	 
	/**
	 * Converts the string map into PaymentRedirectionParams by serializing it and deserializing
	 * that output as the target class. The method name and the activity's local class name are
	 * also passed to the serializer.
	 */
	private PaymentRedirectionParams getPaymentRedirectionParam(HashMap<String, String> redirectionParams) {
		Patch patch = HanselCrashReporter.getPatch(HdfcWalletOverlayActivity.class, "getPaymentRedirectionParam",HashMap.class);
		if (patch != null) {
			return (PaymentRedirectionParams) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {redirectionParams}).toPatchJoinPoint());
		} else {
			return CleartripSerializer.deserialize(CleartripSerializer.serialize(redirectionParams,"getPaymentRedirectionParam",self.getLocalClassName()),PaymentRedirectionParams.class,"getPaymentRedirectionParam");
		}
	}
	
		 @Override
		protected void onActivityResult(int requestCode, int resultCode,
		Intent intent) {
		Patch patch =  HanselCrashReporter.getPatch(HdfcWalletOverlayActivity.class, "onActivityResult",int.class,int.class,Intent.class);
		if (patch != null) {
			  patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {requestCode,resultCode,intent}).toPatchJoinPoint());
		} else { 
		    	// The result is always returned with RESULT_OK. resultCode is not consulted, and
		    	// the status extra carries the outcome.
		    	final Intent resultAct = new Intent();
		    		// request code of the Wibmo in-app payment flow
		    		if(requestCode==24672){
		    			// processInAppResponseWPay reads the SDK reply from the returned intent. A
		    			// null reply leads to a failure status below.
		    			WPayResponse mWPayResponse=WibmoSDK.processInAppResponseWPay(intent);
		    			try{
		    				// The callback URL, merchant transaction id and payment reference are
		    				// copied before the SDK response is inspected. They are therefore
		    				// present both on success and when the response is missing. An
		    				// exception here, for example when params was never set, skips to the
		    				// outer catch.
		    				resultAct.putExtra("callBackUrl", model.getSuccess().getPaymentCallbackUrl());
		    				resultAct.putExtra("merchantTxnId", params.getMerchantTxnId());
		    				resultAct.putExtra("paymentTxnRef", model.getSuccess().getPaymentTxnRef());
		    				if(mWPayResponse!=null){
		    					try{
		    					resultAct.putExtra("responseCode", mWPayResponse.getResCode());
		    					resultAct.putExtra("responseDescription", mWPayResponse.getResDesc());
		    					resultAct.putExtra("gatewayTxnId", mWPayResponse.getWibmoTxnId());
		    					resultAct.putExtra("responseHash", mWPayResponse.getMsgHash());
		    					resultAct.putExtra("dataPickupCode", mWPayResponse.getDataPickUpCode());
		    					// The success status is written only after all five response
		    					// fields were copied without an exception.
		    					resultAct.putExtra("status", "success");
		    					}catch (Exception e) {
									resultAct.putExtra("status", "faliure");
									CleartripUtils.handleException(e);
								}
		    				}
		    				else
		    					resultAct.putExtra("status", "faliure");
		    			}catch (Exception e) {
		    				resultAct.putExtra("status", "faliure");
		    				CleartripUtils.handleException(e);
						}
		    		}else{
		    			resultAct.putExtra("status", "faliure");
		    		}
		    	setResult(RESULT_OK, resultAct);
		        finish();
		 }}

}
