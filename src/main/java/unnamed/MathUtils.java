package unnamed;

import java.math.BigDecimal;

public class MathUtils {

	private MathUtils() {
	}

	/** amount minus deduction, rounded half-up to the given number of decimals. */
	public static double roundTo(double amount, double deduction, int places) {
		return BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(deduction))
				.setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
