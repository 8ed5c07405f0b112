package unnamed;

/**
 * Keys and fixed values shared by the payment SDK screens.
 */
public class Constants {

	/** Test server. */
	public static final String MODE_TEST = "0";
	/** Live server. */
	public static final String MODE_LIVE = "1";

	/** Paths of the test and live wallet servers on the app's API host (system property app.domain). */
	private static final String BASE_PATH_TEST = "/api/wallet_sdk_test/";
	private static final String BASE_PATH_LIVE = "/api/wallet_sdk/";

	/** Intent extra names. */
	public static final String CVV = "cardCVV";
	public static final String CUSTOM_PARAM = "customParam";
	public static final String NB_CODE = "bankCode";
	public static final String NET_BANK = "netBank";
	public static final String HOLDER_STYLE = "holderStyle";
	public static final String PAYMENT_TYPE = "paymentType";
	public static final String EXTRA_POST_URL = "postUrl";
	public static final String EXTRA_POST_DATA = "postData";
	public static final String REQUEST_CODE = "requestCode";

	/** Request code of the OTP login result in the wallet handler (3 and 4 are the other login cases). */
	public static final int REQUEST_CODE_OTP_LOGIN = 2;

	/** Server replies used when no reply came back. */
	public static final String DEFAULT_RESPONSE = "{\"statuscode\":\"99\",\"body\":{\"statusmessage\":\"Unexpected Error\"}}";
	public static final String ERROR_RESPONSE = DEFAULT_RESPONSE;
	public static final String NETWORK_ERROR_RESPONSE = "{\"statuscode\":\"98\",\"body\":{\"statusmessage\":\"User Internet Not Working\"}}";

	private Constants() {
	}

	/**
	 * Base URL of the wallet server for the merchant's mode: "1" is the live server, anything else
	 * the test server. Always ends with "/".
	 */
	public static String getBaseUrl(String mode) {
		String host = "https://" + System.getProperty("app.domain", "wallet.example");
		if (MODE_LIVE.equals(mode)) {
			return host + BASE_PATH_LIVE;
		}
		return host + BASE_PATH_TEST;
	}
}
