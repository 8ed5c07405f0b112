/*
 * Shows the debit-card options from the app's cached payments mapping as a list and turns a tap
 * into a payment request. onAttach keeps the host activity and, when it implements
 * PaymentIntentListener, uses it as the callback. onCreateView reads the mapping into a field and
 * fills the list from it, and the click handler passes the row position to launchPayment.
 * launchPayment looks up the bank id and post URL and either starts a payment directly or forwards
 * an intent to the host. The host's own launching intent supplies the buyer and amount extras.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrador.android.model.PaymentsMappingAPIResponse;

import unnamed.CcAvenuePayment;
import unnamed.NetworkUtils;
import unnamed.MappingUtils;
import unnamed.AppResources;

public class DebitCardFragment extends Fragment {

	/**
	 * Saved in onAttach; its launching intent is the template for every payment intent built here,
	 * and it is also the context for the adapter and the connectivity check.
	 */
	private Activity activity;
	/**
	 * Filled in onCreateView and read again in launchPayment, so clicks resolve against the same
	 * mapping snapshot that populated the list.
	 */
	private PaymentsMappingAPIResponse.PaymentsMapping paymentsMapping;
	/**
	 * Stays null when the host does not implement the interface, in which case the non-prefixed
	 * branch of launchPayment sends nothing.
	 */
	PaymentIntentListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PaymentIntentListener) {
			this.listener = (PaymentIntentListener) activity;
		}
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = null;

		if (savedInstanceState != null) {
			// the list is rebuilt from the mapping when the fragment is restored
		}
		{
			paymentsMapping = MyApp.getPaymentsMapping("");

			rootView = inflater.inflate(AppResources.layout.activity_debit_cards,
					container, false);
			ListView list = (ListView) rootView
					.findViewById(AppResources.id.list_debitcards);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1,
					MappingUtils.getNames(paymentsMapping.getDebitCardMappings()));
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The host's launching intent carries the buyer and amount extras that are
					// copied into the outgoing intent.
					final Intent intent = activity.getIntent();
					launchPayment(intent, false, position);
				}
			});
		}

		return rootView;
	}

	/**
	 * Mapping lookups use position + 1, so list row 0 reads mapping entry 1. The list only ever
	 * passes false, so the debit mappings are the ones read here.
	 */
	private void launchPayment(Intent intent, boolean creditCard, int position) {
		String bankId;
		String url;

		if (creditCard) {
			bankId = MappingUtils.getName(paymentsMapping.getCreditCardMappings(),
					position + 1);
			url = MappingUtils.getUrl(paymentsMapping.getCreditCardMappings(),
					position + 1);
		} else {
			bankId = MappingUtils.getName(paymentsMapping.getDebitCardMappings(),
					position + 1);
			url = MappingUtils.getUrl(paymentsMapping.getDebitCardMappings(),
					position + 1);
		}

		// A bank name of "NULL" marks an entry with no usable bank, and the tap is then ignored.
		if (bankId.compareTo("NULL") != 0) {

			if (bankId.startsWith("CCAVE")) {
				Intent ccAvenueIntent = new Intent(intent);
				ccAvenueIntent.putExtra("Merchant_Id", "MERCHANT_ID_PLACEHOLDER");
				ccAvenueIntent.putExtra("Amount", intent.getStringExtra("pgAmount"));
				ccAvenueIntent.putExtra("billing_cust_email", intent.getStringExtra("buyerEmail"));
				ccAvenueIntent.putExtra("billing_cust_tel", intent.getStringExtra("buyerPhoneNumber"));
				ccAvenueIntent.putExtra("billing_cust_address", intent.getStringExtra("buyerAddress"));
				ccAvenueIntent.putExtra("billing_cust_city", intent.getStringExtra("buyerCity"));
				ccAvenueIntent.putExtra("billing_cust_state", intent.getStringExtra("buyerState"));
				ccAvenueIntent.putExtra("billing_cust_country", intent.getStringExtra("buyerCountry"));
				ccAvenueIntent.putExtra("billing_zip_code", intent.getStringExtra("buyerPincode"));
				ccAvenueIntent.putExtra("Redirect_Url", intent.getStringExtra("returnUrl"));

				String netBankingCardcodes = null;
				String transactionType = "NonMoto";

				// Second String will be netBankingCodes
				netBankingCardcodes = bankId.substring(bankId.indexOf(":") + 1, bankId.length());

				ccAvenueIntent.putExtra("cardOption", transactionType);
				ccAvenueIntent.putExtra("netBankingCards", netBankingCardcodes);
				ccAvenueIntent.putExtra("postUrl", url);

				// Without a connection the payment is not started and no message is shown from
				// here.
				if (NetworkUtils.isConnected(activity)) {
					new CcAvenuePayment().start(ccAvenueIntent, activity);
				}
			} else {
				// Copying the host intent keeps all its extras; the explicit puts make the payload
				// fields visible and add the chosen bank id and post URL.
				Intent newIntent = new Intent(intent);
				newIntent.putExtra("pgAmount", intent.getStringExtra("pgAmount"));
				newIntent.putExtra("buyerFirstName", intent.getStringExtra("buyerFirstName"));
				newIntent.putExtra("buyerLastName", intent.getStringExtra("buyerLastName"));
				newIntent.putExtra("buyerEmail", intent.getStringExtra("buyerEmail"));
				newIntent.putExtra("buyerPhoneNumber", intent.getStringExtra("buyerPhoneNumber"));
				newIntent.putExtra("buyerAddress", intent.getStringExtra("buyerAddress"));
				newIntent.putExtra("buyerCity", intent.getStringExtra("buyerCity"));
				newIntent.putExtra("buyerState", intent.getStringExtra("buyerState"));
				newIntent.putExtra("buyerCountry", intent.getStringExtra("buyerCountry"));
				newIntent.putExtra("buyerPincode", intent.getStringExtra("buyerPincode"));
				newIntent.putExtra("Mobikwik", intent.getStringExtra("Mobikwik"));
				newIntent.putExtra("merchantIpAddress", intent.getStringExtra("merchantIpAddress"));
				newIntent.putExtra("returnUrl", intent.getStringExtra("returnUrl"));
				newIntent.putExtra("bankid", bankId);
				newIntent.putExtra("postUrl", url);

				if (listener != null) {
					listener.onPaymentIntent(newIntent);
				}
			}
		}
	}

	/**
	 * Implemented by the host activity to receive the intent built for bank ids without the
	 * checked prefix.
	 */
	interface PaymentIntentListener {
		void onPaymentIntent(Intent intent);
	}
}
