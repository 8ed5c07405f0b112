package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.calrador.android.CalraDorRequestHandler;
import com.calrador.android.PaymentHostActivity;
import com.calrador.android.PaymentOptionsSelector;
import com.calrador.android.model.SavedCardResponse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the payment SDK screens: logging, input checks, masking and the common
 * screen set-up (title, back key, restored state, saved-card picker).
 */
public class ActivityUtils {

	private static final String TAG = "PAYMENT SDK";
	private static final SecureRandom random = new SecureRandom();

	private ActivityUtils() {
	}

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	/** True for null, "" or blank text. */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isValidEmail(String email) {
		return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** A 10-digit mobile number. */
	public static boolean isValidCell(String cell) {
		return !isEmpty(cell) && cell.trim().matches("\\d{10}");
	}

	public static boolean isNumeric(String value) {
		return !isEmpty(value) && value.matches("\\d+");
	}

	/**
	 * Hides the middle of an e-mail address or a phone number for display: "abcdef@mail.com" gives
	 * "ab****@mail.com", "9876543210" gives "98******10".
	 */
	public static String mask(String value) {
		if (isEmpty(value)) {
			return "";
		}
		int at = value.indexOf('@');
		if (at > 0) {
			String name = value.substring(0, at);
			int keep = Math.min(2, name.length());
			return name.substring(0, keep) + stars(name.length() - keep) + value.substring(at);
		}
		if (value.length() <= 4) {
			return value;
		}
		return value.substring(0, 2) + stars(value.length() - 4) + value.substring(value.length() - 2);
	}

	private static String stars(int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append('*');
		}
		return builder.toString();
	}

	/**
	 * A random query parameter, with its leading "&", that keeps server replies from being cached.
	 */
	public static String getRandomParam() {
		return "&rnd=" + Math.abs(random.nextLong());
	}

	/** Lets the flipper's next child slide in from the right. */
	public static void prepareForFlip(ViewFlipper viewFlipper) {
		viewFlipper.setInAnimation(viewFlipper.getContext(), android.R.anim.slide_in_left);
		viewFlipper.setOutAnimation(viewFlipper.getContext(), android.R.anim.slide_out_right);
	}

	public static boolean validateEmailField(EditText field) {
		if (isValidEmail(field.getText().toString())) {
			field.setError(null);
			return true;
		}
		field.setError("Please enter a valid email address");
		field.requestFocus();
		return false;
	}

	public static boolean validatePhoneField(EditText field) {
		if (isValidCell(field.getText().toString())) {
			field.setError(null);
			return true;
		}
		field.setError("Please enter a valid 10 digit mobile number");
		field.requestFocus();
		return false;
	}

	/**
	 * Back on an SDK screen returns to the payment options, which cancels the transaction when
	 * there is no other option to choose.
	 */
	public static void handleBackPressed(Activity activity) {
		Intent intent = new Intent(activity, PaymentOptionsSelector.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extraData", String.valueOf(true));
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * When the screen is recreated after the process was killed, the payment session kept in
	 * static fields is gone: the merchant gets an error and the screen closes. Returns true in that
	 * case, so the caller stops its set-up.
	 */
	public static boolean handleRestoredState(android.os.Bundle savedInstanceState, Activity activity) {
		if (savedInstanceState != null && isEmpty(CalraDorRequestHandler.merchantId)) {
			PaymentErrorUtils.showError(activity.getIntent(), "99", "Unexpected Error", activity);
			return true;
		}
		return false;
	}

	public static void setHeaderTitle(Activity activity, String title) {
		activity.setTitle(title);
	}

	/**
	 * Fills the saved-card picker of the screen, when its layout has one: the masked cards and,
	 * with showNewCard, a last "New Card" entry. Picking an entry opens it in the payment host.
	 * The picker is hidden when saved cards are not enabled, there are none, or only one payment
	 * option is allowed.
	 */
	public static void setupSavedCardsView(final Activity activity, boolean savedCardsEnabled, final boolean showNewCard,
			SavedCardResponse.CardDetails[] cards, boolean singleOption) {
		View view = activity.findViewById(AppResources.id.payment_selector_spinner);
		if (!(view instanceof Spinner)) {
			return;
		}
		Spinner spinner = (Spinner) view;
		View container = (View) spinner.getParent();
		if (!savedCardsEnabled || singleOption || cards == null || cards.length == 0) {
			spinner.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			return;
		}
		final int cardCount = cards.length;
		List<String> labels = new ArrayList<String>();
		for (SavedCardResponse.CardDetails card : cards) {
			labels.add(card.getCardNumber());
		}
		if (showNewCard) {
			labels.add("New Card");
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			private boolean first = true;

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// the first call only reports the initial selection
				if (first) {
					first = false;
					return;
				}
				Intent intent = new Intent(activity, PaymentHostActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (position < cardCount) {
					intent.putExtra("extraData", "sc");
					intent.putExtra("selected_card_index", position);
				} else {
					intent.putExtra("extraData", "cc");
				}
				activity.startActivity(intent);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
	}
}
