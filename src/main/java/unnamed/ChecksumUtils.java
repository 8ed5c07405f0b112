package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The merchant's response URL in the form the SDK sends it: as the checksum server's
 * pgResponseUrl parameter and as the gateway form's returnUrl.
 */
public class ChecksumUtils {

	private ChecksumUtils() {
	}

	/** The URL, URL-encoded; "" for none. */
	public static String computeChecksum(String pgResponseUrl) {
		if (pgResponseUrl == null) {
			return "";
		}
		try {
			return URLEncoder.encode(pgResponseUrl.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return pgResponseUrl.trim();
		}
	}
}
