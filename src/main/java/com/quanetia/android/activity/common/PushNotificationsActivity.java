/*
 * A plain Activity with a one-value enum. onCreate switches on a local variable fixed to
 * UPDATE_APP, which shadows the field, and that case takes no action beyond the base setup.
 */
package com.quanetia.android.activity.common;

import android.app.Activity;
import android.os.Bundle;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class PushNotificationsActivity extends Activity {
	
	@HanselInclude
	public enum PushNotification{
		UPDATE_APP
	}
	
	/**
	 * Read and written only through the private accessors below.
	 */
	private PushNotification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		PushNotification notification = PushNotification.UPDATE_APP;
		
		switch(notification){
		
		case UPDATE_APP:
			break;
		}
		
	}
	
	private PushNotification getNotification(){
		return notification;
	}
	
	private void setNotification(PushNotification notification){
		this.notification = notification;
	}

}
