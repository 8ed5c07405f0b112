/*
 * Builds a URL-encoded form body from the order intent's extras, then starts the payment web view
 * with a copy of that intent plus the body and the post URL taken from the order.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.calrador.android.PGWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Pays through a CCAvenue gateway entry: the order's CCAvenue fields (Merchant_Id, Amount,
 * Order_Id, Redirect_Url, billing_*, cardOption, netBankingCards) are posted to the entry's
 * "postUrl" in the payment web view.
 */
public class CcAvenuePayment {

	/**
	 * The body lists these pairs in this order, after Order_Id.
	 */
	private static final String[] FIELDS = { "Merchant_Id", "Amount", "Redirect_Url", "billing_cust_email",
			"billing_cust_tel", "billing_cust_address", "billing_cust_city", "billing_cust_state",
			"billing_cust_country", "billing_zip_code", "merchantIpAddress", "cardOption", "netBankingCards" };

	public void start(Intent order, Activity activity) {
		StringBuilder postData = new StringBuilder();
		// Order_Id takes its value from the extra named orderid, not from an extra of the same
		// name.
		append(postData, "Order_Id", order.getStringExtra("orderid"));
		for (String field : FIELDS) {
			append(postData, field, order.getStringExtra(field));
		}

		Intent intent = new Intent(order);
		intent.setClass(activity, PGWebView.class);
		intent.putExtra(Constants.EXTRA_POST_URL, order.getStringExtra("postUrl"));
		intent.putExtra(Constants.EXTRA_POST_DATA, postData.toString());
		activity.startActivity(intent);
	}

	/**
	 * Puts & before every pair but the first and encodes the value as UTF-8, turning a null value
	 * into an empty one: email a@b gives billing_cust_email=a%40b.
	 */
	static void append(StringBuilder postData, String name, String value) {
		if (postData.length() > 0) {
			postData.append('&');
		}
		try {
			postData.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			postData.append(name).append('=');
		}
	}
}
