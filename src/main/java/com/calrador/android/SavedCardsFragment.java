/*
 * Shows one saved card's number with a CVV field and a Pay button that starts DirectPayActivity
 * with the card id and CVV added to a copy of the order intent. The card comes from selectCard. If
 * none was chosen before the view is built, it is the first entry of the current flow's saved-card
 * array: CardOrNetbanking's during a wallet top-up, PaymentOptionsSelector's otherwise.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrador.android.model.SavedCardResponse;

import unnamed.Constants;

/**
 * A saved card inside the payment host: the card picked (the first one until selectCard), its CVV
 * and Pay, which hands the card id with the order's extras to DirectPayActivity.
 */
public class SavedCardsFragment extends Fragment {

	/** Told when the user acts on a saved card. */
	public interface SavedCardActionListener {
		/**
		 * Called on Pay just before the payment screen starts, but only when the host activity
		 * implements this interface.
		 */
		void onSavedCardAction();
	}

	private Intent intent;
	private SavedCardResponse.CardDetails card;
	private TextView cardView;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * This can run before or after the view exists. Before, it only stores the card. After, it
	 * also refreshes the shown number. A null card is stored but leaves the shown text unchanged.
	 */
	public void selectCard(SavedCardResponse.CardDetails card) {
		this.card = card;
		if (cardView != null && card != null) {
			cardView.setText(card.getCardNumber());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A default is picked only when selectCard gave none. With a null or empty array, card
		// stays null, the number shows as empty text and Pay returns without doing anything.
		if (card == null) {
			SavedCardResponse.CardDetails[] cards = PaymentOptionsSelector.addBalanceFlow
					? CardOrNetbanking.savedCards : PaymentOptionsSelector.savedCards;
			if (cards != null && cards.length > 0) {
				card = cards[0];
			}
		}
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		cardView = new TextView(getActivity());
		cardView.setText(card == null ? "" : card.getCardNumber());
		layout.addView(cardView);
		final EditText cvv = new EditText(getActivity());
		cvv.setHint("CVV");
		cvv.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(cvv);
		Button pay = new Button(getActivity());
		pay.setText("Pay");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card == null) {
					return;
				}
				if (getActivity() instanceof SavedCardActionListener) {
					((SavedCardActionListener) getActivity()).onSavedCardAction();
				}
				// This copies the order intent the same way as the card-entry form does, but it
				// sends the saved card's id instead of the card's details.
				Intent payIntent = new Intent(intent != null ? intent : getActivity().getIntent());
				payIntent.setClass(getActivity(), DirectPayActivity.class);
				payIntent.putExtra("cardId", card.getCardId());
				payIntent.putExtra(Constants.CVV, cvv.getText().toString());
				startActivity(payIntent);
			}
		});
		layout.addView(pay);
		return layout;
	}
}
