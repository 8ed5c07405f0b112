/*
 * Receives GCM broadcasts and passes each intent to GcmMessageHandler, setting the broadcast
 * result to OK only when the handler reports the message was handled.
 */
package com.moe.pushlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import unnamed.GcmMessageHandler;

@Deprecated
public class PushGcmBroadcastReceiver extends WakefulBroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (GcmMessageHandler.handleMessage(context, intent)) {
	        setResultCode(Activity.RESULT_OK);
	            
	    }
		
	}		

}
