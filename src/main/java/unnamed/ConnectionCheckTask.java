package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.calrador.android.CalraDorRequestHandler;
import com.calrador.android.MyApp;
import com.calrador.android.model.PaymentsMappingAPIResponse;

/**
 * Opens the secure payment session: fetches the gateway mappings (bankMapping.do) for the merchant,
 * or for a wallet top-up without the merchant's seller id, and a preselected net-banking code when
 * given, and keeps them in MyApp under that code. The callback gets true when the session is ready.
 */
public class ConnectionCheckTask extends AsyncTask<Void, Void, Boolean> {

	public interface Callback {
		void onResult(boolean status);
	}

	private final Context context;
	private final boolean addBalanceFlow;
	private final Callback callback;
	private final String bankCode;

	public ConnectionCheckTask(Context context, boolean addBalanceFlow, Callback callback, String bankCode) {
		this.context = context;
		this.addBalanceFlow = addBalanceFlow;
		this.callback = callback;
		this.bankCode = bankCode == null ? "" : bankCode;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (!NetworkUtils.isConnected(context)) {
			return Boolean.FALSE;
		}
		String url = Constants.getBaseUrl(CalraDorRequestHandler.mode) + "bankMapping.do?ver=1&clientId=3";
		if (!addBalanceFlow) {
			url += "&sellerId=" + CalraDorRequestHandler.merchantId;
		}
		if (bankCode.length() > 0) {
			url += "&" + Constants.NB_CODE + "=" + InputSanitizer.sanitize(bankCode);
		}
		String reply = PaymentErrorUtils.sendRequest(url);
		if (ActivityUtils.isEmpty(reply)) {
			return Boolean.FALSE;
		}
		try {
			PaymentsMappingAPIResponse response = new JsonMapper().parse(reply, PaymentsMappingAPIResponse.class);
			if (response == null || response.isFailure()) {
				return Boolean.FALSE;
			}
			MyApp.setPaymentsMapping(addBalanceFlow, response.getData()[0], bankCode);
			return Boolean.TRUE;
		} catch (Exception e) {
			ActivityUtils.log("ConnectionCheckTask: unreadable mapping " + e);
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (callback != null) {
			callback.onResult(result != null && result.booleanValue());
		}
	}
}
