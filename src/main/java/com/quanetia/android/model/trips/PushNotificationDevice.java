package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * A device registered for trip push notifications; status "A" means active.
 */
public class PushNotificationDevice implements Serializable {
	private static final long serialVersionUID = 1L;

	private String device_token;
	private String status;

	public String getDevice_token() {
		return device_token;
	}

	public String getStatus() {
		return status;
	}
}
