/*
 * Runs one saved-cards lookup on a background thread and delivers the result on the main thread.
 * doInBackground builds the request URL from the merchant id and the e-mail, sends it, and parses
 * the JSON reply. onPostExecute then passes the cards, or null, to the callback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.calrador.android.CalraDorRequestHandler;
import com.calrador.android.model.SavedCardResponse;

/**
 * Fetches the cards the buyer saved with the merchant. The callback gets the cards, or null when
 * there are none or the request failed.
 */
public class SavedCardsTask extends AsyncTask<Void, Void, SavedCardResponse.CardDetails[]> {

	public interface Callback {
		void onCardsLoaded(SavedCardResponse.CardDetails[] savedCards);
	}

	private final Context context;
	private final String merchantId;
	private final String email;
	private final Callback callback;

	public SavedCardsTask(Context context, String merchantId, String email, Callback callback) {
		this.context = context;
		this.merchantId = merchantId;
		this.email = email;
		this.callback = callback;
	}

	@Override
	protected SavedCardResponse.CardDetails[] doInBackground(Void... params) {
		// When there is no e-mail or no network connection, the method returns null without
		// sending any request.
		if (ActivityUtils.isEmpty(email) || !NetworkUtils.isConnected(context)) {
			return null;
		}
		String url = Constants.getBaseUrl(CalraDorRequestHandler.mode) + "merchantTxn.do?action=getSavedCards&mid="
				+ InputSanitizer.sanitize(merchantId) + "&email=" + InputSanitizer.sanitizeUrl(email);
		String reply = PaymentErrorUtils.sendRequest(url);
		if (ActivityUtils.isEmpty(reply)) {
			return null;
		}
		try {
			SavedCardResponse response = new JsonMapper().parse(reply, SavedCardResponse.class);
			// Only a status code of exactly "0" counts as success; any other code or a missing one
			// gives null. Even on success, getCards may itself return null.
			if (response == null || !"0".equals(response.getStatuscode())) {
				return null;
			}
			return response.getCards();
		} catch (Exception e) {
			ActivityUtils.log("SavedCardsTask: unreadable reply " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(SavedCardResponse.CardDetails[] cards) {
		// When the callback is null, the result is dropped.
		if (callback != null) {
			callback.onCardsLoaded(cards);
		}
	}
}
