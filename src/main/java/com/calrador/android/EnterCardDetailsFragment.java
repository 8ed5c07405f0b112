/*
 * Builds the card-entry form in code and, on Pay, starts DirectPayActivity with the entered card
 * fields added to a copy of the order intent. setIntent chooses whose extras are carried; when it
 * was never called, the host activity's own intent is copied instead.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import unnamed.Constants;

/**
 * Card entry inside the payment host: number, expiry (MM:YY), CVV and the name on the card. Pay
 * hands them with the order's extras to DirectPayActivity, which checks and pays them.
 */
public class EnterCardDetailsFragment extends Fragment {

	/**
	 * Set by the host before Pay is tapped; while it is null, Pay copies
	 * getActivity().getIntent().
	 */
	private Intent intent;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// field() creates each input and appends it to the layout, so the order of these four
		// calls is the order shown on screen.
		final EditText number = field(layout, "Card number", InputType.TYPE_CLASS_NUMBER);
		final EditText expiry = field(layout, "Expiry (MM:YY)", InputType.TYPE_CLASS_TEXT);
		final EditText cvv = field(layout, "CVV", InputType.TYPE_CLASS_NUMBER);
		final EditText name = field(layout, "Name on card", InputType.TYPE_CLASS_TEXT);
		Button pay = new Button(getActivity());
		pay.setText("Pay");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The source intent is copied, not reused, so the card extras below land only on
				// the new intent while the order extras such as amount carry over as they are.
				Intent payIntent = new Intent(intent != null ? intent : getActivity().getIntent());
				payIntent.setClass(getActivity(), DirectPayActivity.class);
				// Spaces are removed from the number, so "4111 1111 1111 1111" is sent as
				// "4111111111111111". Expiry, CVV and name are sent exactly as typed.
				payIntent.putExtra("cardNumber", number.getText().toString().replace(" ", ""));
				payIntent.putExtra("cardExpiry", expiry.getText().toString());
				payIntent.putExtra(Constants.CVV, cvv.getText().toString());
				payIntent.putExtra("nameoncard", name.getText().toString());
				startActivity(payIntent);
			}
		});
		layout.addView(pay);
		return layout;
	}

	/**
	 * Returns the new EditText so the Pay handler can read its text later.
	 */
	private EditText field(LinearLayout layout, String hint, int inputType) {
		EditText field = new EditText(getActivity());
		field.setHint(hint);
		field.setInputType(inputType);
		layout.addView(field);
		return field;
	}
}
