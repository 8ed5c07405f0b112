package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Cleans values before they go into the gateway's query strings and form posts.
 */
public class InputSanitizer {

	private InputSanitizer() {
	}

	/**
	 * Trims the value and drops the characters that would break a query string or form post
	 * (& = ? # % + " ' < > and line breaks). Null stays null.
	 */
	public static String sanitize(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[&=?#%+\"'<>\\r\\n]", "").trim();
	}

	/** Encodes a whole URL so it can be sent as one parameter value. Null stays null. */
	public static String sanitizeUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			return URLEncoder.encode(url.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url.trim();
		}
	}
}
