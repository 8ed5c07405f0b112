package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ActivityUtils;

/**
 * Wallet top-up: the amount to add (pgAmount, else amount) and a button that goes on to pay it
 * by card or net banking (CardOrNetbanking) with the order's extras, the amount to pay being the
 * amount to add.
 */
public class AddBalance extends Activity {

	/** The amount to add to the wallet. */
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ActivityUtils.handleRestoredState(savedInstanceState, this)) {
			return;
		}
		PaymentOptionsSelector.addBalanceFlow = true;
		amount = getIntent().getStringExtra("pgAmount");
		if (ActivityUtils.isEmpty(amount)) {
			amount = getIntent().getStringExtra("amount");
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText("Add Rs. " + amount + " to your wallet");
		layout.addView(message);
		Button add = new Button(this);
		add.setText("Add money");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addMoney();
			}
		});
		layout.addView(add);
		setContentView(layout);
		ActivityUtils.setHeaderTitle(this, "Add Money");
	}

	void addMoney() {
		Intent intent = new Intent(getIntent());
		intent.setClass(this, CardOrNetbanking.class);
		// The card or bank pays the top-up: the payment posts the intent's amount.
		intent.putExtra("amount", amount);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		ActivityUtils.handleBackPressed(this);
	}
}
