package com.moe.pushlibrary;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import unnamed.GeofenceManager;
import unnamed.LogConfig;
import unnamed.PushHelper;

/**
 * service to handle the transition of figure to and from any region.
 * 
 */
public class GeofenceIntentService extends IntentService {

	public GeofenceIntentService() {
		super("geo-fence-transitions-service");
	}

	private static final boolean DEBUG = LogConfig.isDebug();

	@Override
	protected void onHandleIntent(Intent intent) {
		// Throwable is caught, not just Exception, so linkage errors such as NoClassDefFoundError
		// end here instead of crashing the service.
		try {
			GeofenceManager.Handler ad = GeofenceManager.getInstance().getHandler(getApplicationContext());
			// With no handler the transition is dropped.
			if (ad != null) {
				ad.handleTransition(getApplicationContext(), intent);
			}
		} catch (Throwable e) {
			// the geofence handler may be missing at runtime, or may fail while handling the transition
			if (DEBUG || !(e instanceof LinkageError)) {
				Log.e(PushHelper.TAG, "Geofence transition handling failed", e);
			}
		}

	}
}
