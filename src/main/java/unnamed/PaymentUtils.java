package unnamed;

import android.util.Base64;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * Card checks, card field encryption, the transaction date and the device's IP address for the
 * gateway requests.
 */
public class PaymentUtils {

	private PaymentUtils() {
	}

	/** Luhn check of a card number (digits only). */
	public static boolean isValidCardNumber(String cardNumber) {
		if (cardNumber == null || !cardNumber.matches("\\d+")) {
			return false;
		}
		int sum = 0;
		boolean doubleIt = false;
		for (int i = cardNumber.length() - 1; i >= 0; i--) {
			int digit = cardNumber.charAt(i) - '0';
			if (doubleIt) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}

	/**
	 * Card brand from the number's prefix: "amex", "diners", "rupay", "visa", "mastercard",
	 * "maestro", "discover" or "unknown".
	 */
	public static String getCardType(String cardNumber) {
		if (cardNumber == null) {
			return "unknown";
		}
		if (cardNumber.matches("^3[47]\\d*")) {
			return "amex";
		}
		if (cardNumber.matches("^3(0[0-5]|[68])\\d*")) {
			return "diners";
		}
		if (cardNumber.matches("^(508[5-9]|6069|607|608|652[1-9]|653[0-1])\\d*")) {
			return "rupay";
		}
		if (cardNumber.startsWith("4")) {
			return "visa";
		}
		if (cardNumber.matches("^(5[1-5]|2[2-7])\\d*")) {
			return "mastercard";
		}
		if (cardNumber.matches("^(50|5[6-9]|6[0-9])\\d*") && !cardNumber.matches("^(6011|65)\\d*")) {
			return "maestro";
		}
		if (cardNumber.matches("^(6011|65)\\d*")) {
			return "discover";
		}
		return "unknown";
	}

	/**
	 * RSA-encrypts a card field with the gateway's public key and returns it as hex. The key is
	 * either a Base64 X.509 public key or a hex modulus (exponent 65537). Returns null when the
	 * value or the key is missing or the key cannot be read.
	 */
	public static String encrypt(String value, String key) {
		if (value == null || ActivityUtils.isEmpty(key)) {
			return null;
		}
		try {
			PublicKey publicKey = readKey(key.trim());
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : encrypted) {
				hex.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			ActivityUtils.log("encrypt failed " + e);
			return null;
		}
	}

	private static PublicKey readKey(String key) throws Exception {
		KeyFactory factory = KeyFactory.getInstance("RSA");
		if (key.matches("[0-9a-fA-F]+")) {
			return factory.generatePublic(new RSAPublicKeySpec(new BigInteger(key, 16), BigInteger.valueOf(65537)));
		}
		return factory.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}

	/** Today's date as the gateway wants it: yyyy-MM-dd. */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** The device's first non-loopback IPv4 address, or null when it has none (no network). */
	public static String getIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			ActivityUtils.log("no IP address " + e);
		}
		return null;
	}
}
