package com.moe.pushlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.moe.pushlibrary.models.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import unnamed.InAppController;
import unnamed.MoEUtils;
import unnamed.PrefsManager;

/**
 * The app's entry to the push library: tracks events and user attributes and reports the
 * start and stop of screens. Everything is handed to MoEService, which stores it off the main
 * thread.
 */
public class MoEHelper {

	private static final String EVENT_USER_ATTRIBUTE = "EVENT_ACTION_USER_ATTRIBUTE";

	private static MoEHelper instance;

	private final Context context;

	public MoEHelper(Context context) {
		this.context = context.getApplicationContext();
		PrefsManager.getInstance().init(this.context);
	}

	public static synchronized MoEHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MoEHelper(context);
		}
		return instance;
	}

	/**
	 * Tracks an event with its attributes; an in-app waiting for this event is shown.
	 */
	public MoEHelper trackEvent(String eventName, HashMap<String, ?> attributes) {
		JSONObject details = new JSONObject();
		if (attributes != null) {
			for (Map.Entry<String, ?> entry : attributes.entrySet()) {
				if (entry.getKey() == null) {
					continue;
				}
				try {
					details.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
				} catch (JSONException e) {
					Log.e(MoEUtils.TAG, "MoEHelper: could not add attribute " + entry.getKey(), e);
				}
			}
		}
		Event event = new Event(eventName, details);
		MoEUtils.sendToService(context, 3, event, 0);
		MoEUtils.sendToService(context, 6, event, 0);
		return this;
	}

	/** Sets a user attribute. */
	public MoEHelper setUserAttribute(String name, String value) {
		return trackUserAttribute(name, value);
	}

	public MoEHelper setUserAttribute(String name, boolean value) {
		return trackUserAttribute(name, value);
	}

	/** Date attributes are sent as ISO-8601 UTC text. */
	public MoEHelper setUserAttribute(String name, Date value) {
		return trackUserAttribute(name, value == null ? null : formatDate(value));
	}

	/**
	 * A screen started: counts it, makes it the screen for in-apps, and has the service track the
	 * start and look for an in-app to show. The first start of an install also registers the
	 * device, and the first screen of a visit starts a sync.
	 */
	public void onStart(Activity activity, String screenName) {
		if (activity == null) {
			return;
		}
		MoEUtils.incrementActivityCount();
		InAppController.getInstance().setCurrentActivity(activity);
		if (!PrefsManager.getInstance().isDeviceAdded(context)) {
			PrefsManager.getInstance().setDeviceAdded(context);
			MoEUtils.sendToService(context, 2, null, 0);
		}
		MoEUtils.sendToService(context, 7, screenName, 0);
		if (MoEUtils.getActivityCount() == 1) {
			MoEUtils.sendToService(context, 5, null, 0);
		}
		MoEUtils.sendToService(context, 11, null, 0);
	}

	/**
	 * A screen stopped: the service tracks the stop and closes the visit when it was the last.
	 */
	public void onStop(Activity activity, String screenName) {
		if (activity == null) {
			return;
		}
		MoEUtils.decrementActivityCount();
		InAppController.getInstance().clearCurrentActivity(activity);
		MoEUtils.sendToService(context, 8, screenName, 0);
	}

	private MoEHelper trackUserAttribute(String name, Object value) {
		if (name == null) {
			return this;
		}
		JSONObject details = new JSONObject();
		try {
			details.put(name, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			Log.e(MoEUtils.TAG, "MoEHelper: could not set attribute " + name, e);
			return this;
		}
		MoEUtils.sendToService(context, 3, new Event(EVENT_USER_ATTRIBUTE, details), 0);
		return this;
	}

	private static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
