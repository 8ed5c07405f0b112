/*
 * Presents the payment choices (saved card, credit card, debit card, netbanking) and forwards the
 * chosen one to PaymentHostActivity. If the shared paymentOption names a single method, onCreate
 * launches that method straight away. Otherwise it fetches saved cards and runs
 * proceedToPayment(false) to prepare a connection ahead of time; onCardsLoaded later stores the
 * cards and refreshes the buttons. Each payBy method tags hostIntent and calls launchHost, which
 * adds the buyer extras and calls proceedToPayment(true). That call starts the host only after a
 * payments mapping exists or a connection check succeeds.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calrador.android.model.SavedCardResponse;

import unnamed.ActivityUtils;
import unnamed.ConnectionCheckTask;
import unnamed.NetworkUtils;
import unnamed.PaymentErrorUtils;
import unnamed.AppResources;
import unnamed.Constants;
import unnamed.SavedCardsTask;

public class CardOrNetbanking extends Activity implements SavedCardsTask.Callback {
	/**
	 * Starts as a copy of the launching intent, so every incoming extra is forwarded; the payBy
	 * methods add their extras to this same instance on each tap.
	 */
	Intent hostIntent = new Intent();
	/**
	 * Static, so it is shared across instances; onCreate resets it to null, and only onCardsLoaded
	 * fills it.
	 */
	static SavedCardResponse.CardDetails[] savedCards;
	/**
	 * Set when paymentOption selects exactly one method; it hides the options layout, adds the
	 * singleOpt extra, and lets verifyConnection report an offline error.
	 */
	private boolean singleOption;
	private ProgressDialog processingDialog;
	/**
	 * Stays empty unless the option is "mw|nb"; it is the key for the payments-mapping lookup and
	 * is also passed to the connection check.
	 */
	private String netbankingCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When restored state is handled, setup stops here and no layout is set.
		if(ActivityUtils.handleRestoredState(savedInstanceState, this))
			return;
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(AppResources.layout.activity_card_or_netbanking);

		ActivityUtils.setHeaderTitle(this, "Payment Options");
		savedCards = null;
		hostIntent = new Intent(getIntent());

		// True only when the debitWallet extra equals "true", ignoring case; the single-option
		// shortcut is then skipped.
		boolean fromOffers = String.valueOf(true).equalsIgnoreCase(getIntent().getStringExtra("debitWallet"));
		
		
		if(!fromOffers){

			try{
				String po = CalraDorRequestHandler.paymentOption; 
				// Matching ignores case, so "MW|CC" also qualifies; returning here skips
				// fetchSavedCards, so savedCards stays null.
				if("mw|cc".equalsIgnoreCase(po)){
					singleOption = true;
					payByCC(null);
					return;
				}else if("mw|dc".equalsIgnoreCase(po)){
					singleOption = true;
					payByDC(null);
					return;
				}else if("mw|nb".equalsIgnoreCase(po)){
					netbankingCode = getIntent().getStringExtra(Constants.NB_CODE);
					singleOption = true;
					payByNetbanking(null);
					return;
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		
		fetchSavedCards();
		// Passing false only prepares the mapping or connection; it never starts the host.
		proceedToPayment(false);
		
	}

	@Override
	protected void onStart() {

		super.onStart();
		updateCardButtons();
		// In single-option mode the host has already been launched, so the choice layout is
		// hidden.
		if(singleOption){
			View paymentOptionsLayout = findViewById(AppResources.id.layout_card_or_nb_main);
			if(paymentOptionsLayout!=null)
				paymentOptionsLayout.setVisibility(View.INVISIBLE);
		}

	}



	private void fetchSavedCards() {
		processingDialog = ProgressDialog.show( this, "",
				"Processing...", true );
		new SavedCardsTask(this, CalraDorRequestHandler.merchantId, WalletRequestHandler.email, this).execute();
	}

	private void updateCardButtons() {
		View savedCardsButton = findViewById(AppResources.id.button_saved);
		View creditCardButton = findViewById(AppResources.id.button_credit);


		// With a null or empty array the saved-cards button is removed and the credit button
		// switches to the sel_btn_top background.
		if(savedCards!=null && savedCards.length!=0){
			creditCardButton.setBackgroundDrawable(this.getResources().getDrawable(AppResources.drawable.sel_btn));

			savedCardsButton.setVisibility(View.VISIBLE);
		}else{
			savedCardsButton.setVisibility(View.GONE);
			creditCardButton.setBackgroundDrawable(this.getResources().getDrawable(AppResources.drawable.sel_btn_top));
		}

		ActivityUtils.setupSavedCardsView(this,true,true, savedCards, singleOption);
	}

	public void payBySC(View v){
		hostIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		hostIntent.putExtra("extraData", "sc");
		launchHost();
	}

	public void payByCC(View v){
		hostIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		hostIntent.putExtra("methodIsCredit", true);
		hostIntent.putExtra("extraData", "cc");
		launchHost();
	}

	public void payByDC(View v){
		hostIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		hostIntent.putExtra("methodIsCredit", false);
		hostIntent.putExtra("extraData", "dc");
		launchHost();
	}

	public void payByNetbanking(View v){
		hostIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		hostIntent.putExtra("extraData", "nb");
		hostIntent.putExtra(Constants.NB_CODE, netbankingCode);
		launchHost();
	}


	public void launchHost() {
		copyBuyerExtras(hostIntent);

		// The flag is only ever added, never cleared.
		if(singleOption)
			hostIntent.putExtra("singleOpt", "true");

		hostIntent.putExtra("CardOrNetbanking", "true");

		proceedToPayment(true);
	}


	/**
	 * Copies the buyer and payment fields from the launching intent; a missing string extra is
	 * copied as null, and a missing PAYMENT_TYPE becomes 0.
	 */
	void copyBuyerExtras(Intent i){
		i.putExtra("pgAmount", getIntent().getStringExtra("pgAmount"));
		i.putExtra("buyerFirstName", getIntent().getStringExtra("buyerFirstName"));
		i.putExtra("buyerLastName", getIntent().getStringExtra("buyerLastName"));
		i.putExtra("buyerEmail", getIntent().getStringExtra("buyerEmail"));
		i.putExtra("buyerPhoneNumber", getIntent().getStringExtra("buyerPhoneNumber"));
		i.putExtra("buyerAddress", getIntent().getStringExtra("buyerAddress"));
		i.putExtra("buyerCity", getIntent().getStringExtra("buyerCity"));
		i.putExtra("buyerState", getIntent().getStringExtra("buyerState"));
		i.putExtra("buyerCountry", getIntent().getStringExtra("buyerCountry"));
		i.putExtra("buyerPincode", getIntent().getStringExtra("buyerPincode"));
		i.putExtra("merchantIpAddress", getIntent().getStringExtra("merchantIpAddress"));
		i.putExtra("Mobikwik", getIntent().getStringExtra("Mobikwik"));
		i.putExtra("returnUrl", getIntent().getStringExtra("returnUrl"));
		i.putExtra(Constants.PAYMENT_TYPE, getIntent().getIntExtra(Constants.PAYMENT_TYPE, 0));
	}

	/**
	 * Makes sure a secure session exists; starts the host activity when asked to.
	 */
	private void proceedToPayment(boolean fromOffers){
		// With no connection at all, the check reports the error only in single-option mode.
		if(NetworkUtils.isConnected(this)){

			// With no mapping, the host starts from the check's callback; with a mapping present,
			// it starts here, but only when a launch was requested.
			if(MyApp.getPaymentsMapping(netbankingCode)==null)
				verifyConnection(fromOffers);
			else if(fromOffers)
				startActivity(hostIntent);
		}else
			verifyConnection(fromOffers);
	}

	private void verifyConnection(final boolean fromOffers) {

		// When offline and not in single-option mode, nothing happens: no error is shown and
		// nothing is launched.
		if(NetworkUtils.isConnected(this.getBaseContext())){
			final ProgressDialog connectingDialog = ProgressDialog.show( this, "",
					"Establishing a secure connection...", true );
			ConnectionCheckTask.Callback callback = new ConnectionCheckTask.Callback() {

				@Override
				public void onResult(boolean isConnected) {
					if(connectingDialog!=null && connectingDialog.isShowing())
						connectingDialog.dismiss();
					
					// The "98" error is reported only for a requested launch; the preparatory call
					// with false just dismisses the dialog.
					if(!isConnected && fromOffers){
							PaymentErrorUtils.showError(getIntent(), "98", "User Internet Not Working", CardOrNetbanking.this);
					}else if(isConnected && fromOffers)
						startActivity(hostIntent);
				}
			};


			ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask(getBaseContext(), true, callback, netbankingCode);
			connectionCheckTask.execute();
		}else if(singleOption){
			PaymentErrorUtils.showError(getIntent(), "98", "User Internet Not Working", this);
		}
	}
	@Override
	public void onBackPressed() {

		// Back handling is left entirely to ActivityUtils.
		ActivityUtils.handleBackPressed(this);
	}
	@Override
	public void onCardsLoaded(SavedCardResponse.CardDetails[] response) {
		// Store the cards before refreshing, because updateCardButtons reads the static field.
		CardOrNetbanking.savedCards = response;
		updateCardButtons();
		// Closes the dialog that fetchSavedCards opened.
		if(processingDialog!=null && processingDialog.isShowing())
			processingDialog.dismiss();
	}

}
