package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.calrador.android.CalraDorRequestHandler;
import com.calrador.android.PGWebView;

/**
 * Pays by net banking (or a debit-card bank entry) through the gateway: the order and buyer
 * fields and the chosen "bankid" are posted to the entry's "postUrl" in the payment web view.
 * The amount goes in paise; the result comes back to "returnUrl".
 */
public class NetBankingPayment {

	private static final String[] BUYER_FIELDS = { "buyerEmail", "buyerFirstName", "buyerLastName",
			"buyerPhoneNumber", "buyerAddress", "buyerCity", "buyerState", "buyerCountry", "buyerPincode",
			"merchantIpAddress", "bankid", "returnUrl" };

	public void start(Intent order, Activity activity) {
		StringBuilder postData = new StringBuilder();
		CcAvenuePayment.append(postData, "merchantIdentifier", order.getStringExtra("mid"));
		CcAvenuePayment.append(postData, "orderId", order.getStringExtra("orderid"));
		String amount = order.getStringExtra("pgAmount");
		try {
			amount = String.valueOf(AmountUtils.multiply(amount, "100", 0).longValue());
		} catch (Exception e) {
			ActivityUtils.log("NetBankingPayment: amount " + amount);
		}
		CcAvenuePayment.append(postData, "amount", amount);
		CcAvenuePayment.append(postData, "currency", CalraDorRequestHandler.currency);
		CcAvenuePayment.append(postData, "txnDate", PaymentUtils.getCurrentDate());
		for (String field : BUYER_FIELDS) {
			CcAvenuePayment.append(postData, field, order.getStringExtra(field));
		}

		Intent intent = new Intent(order);
		intent.setClass(activity, PGWebView.class);
		intent.putExtra(Constants.EXTRA_POST_URL, order.getStringExtra("postUrl"));
		intent.putExtra(Constants.EXTRA_POST_DATA, postData.toString());
		activity.startActivity(intent);
	}
}
