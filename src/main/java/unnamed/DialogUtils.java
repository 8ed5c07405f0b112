/*
 * Shows short messages to the user, either as a long toast or as a one-button alert on an
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

	private DialogUtils() {
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** An alert with one button; an empty button text gives "OK". */
	public static void showAlert(Activity activity, String title, String message, String buttonText) {
		// A dialog on an activity that is finishing would be torn down with it, so the alert is
		// skipped.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(ActivityUtils.isEmpty(buttonText) ? "OK" : buttonText, null)
				.show();
	}
}
