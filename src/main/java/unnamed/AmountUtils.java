package unnamed;

import java.math.BigDecimal;

public class AmountUtils {

	private AmountUtils() {
	}

	/** Exact product of two decimal strings, rounded half-up to the given scale. */
	public static BigDecimal multiply(String first, String second, int scale) {
		return new BigDecimal(first.trim()).multiply(new BigDecimal(second.trim())).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}
}
