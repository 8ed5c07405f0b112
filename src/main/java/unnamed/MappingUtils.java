package unnamed;

import java.math.BigDecimal;

/**
 * Reads gateway mapping entries of the form "displayName|bankId|postUrl". Entry 0 is the default
 * entry; the lists shown to the user start at entry 1, so list position p is entry p + 1.
 */
public class MappingUtils {

	private static final int NAME = 0;
	private static final int BANK_ID = 1;
	private static final int URL = 2;

	private MappingUtils() {
	}

	/** Display names of entries 1 to n. */
	public static String[] getNames(String[] mappings) {
		if (mappings == null || mappings.length <= 1) {
			return new String[0];
		}
		String[] names = new String[mappings.length - 1];
		for (int i = 1; i < mappings.length; i++) {
			names[i - 1] = part(mappings, i, NAME);
		}
		return names;
	}

	/** Bank id of the entry, or "NULL" when there is none. */
	public static String getName(String[] mappings, int index) {
		String bankId = part(mappings, index, BANK_ID);
		return ActivityUtils.isEmpty(bankId) ? "NULL" : bankId;
	}

	/** Post URL of the entry, or "" when there is none. */
	public static String getUrl(String[] mappings, int index) {
		return part(mappings, index, URL);
	}

	private static String part(String[] mappings, int index, int field) {
		if (mappings == null || index < 0 || index >= mappings.length || mappings[index] == null) {
			return "";
		}
		String[] parts = mappings[index].split("\\|", -1);
		return field < parts.length ? parts[field].trim() : "";
	}

	/** The amount with two decimals, e.g. "12.5" gives "12.50". Unreadable input is returned as it is. */
	public static String formatAmount(String amount) {
		try {
			return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return amount;
		}
	}
}
