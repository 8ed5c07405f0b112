package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Keeps the user's analytics attributes (e.g. the last searched route and date) on the device,
 * one value per key; a later value replaces the earlier one.
 */
public class AnalyticsTracker {

	private static final String PREFS = "analytics_user_attributes";
	private static AnalyticsTracker instance;

	private final SharedPreferences preferences;

	private AnalyticsTracker(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized AnalyticsTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/** Dates are kept as milliseconds since the epoch. */
	public void put(String key, Date value) {
		preferences.edit().putLong(key, value.getTime()).apply();
	}
}
