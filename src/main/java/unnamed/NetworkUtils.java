package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private NetworkUtils() {
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Like isConnected, and tells the user when there is no connection. */
	public static boolean checkConnection(Activity activity) {
		if (isConnected(activity)) {
			return true;
		}
		DialogUtils.showMessage(activity, "Please check your internet connection.");
		return false;
	}

	/**
	 * True when a server reply came back. With no reply, showDialog shows the no-internet dialog.
	 */
	public static boolean checkResponse(Activity activity, String response, boolean showDialog) {
		if (response != null) {
			return true;
		}
		if (showDialog && !activity.isFinishing()) {
			ServerApi.createNoInternetDialog(activity).show();
		}
		return false;
	}
}
