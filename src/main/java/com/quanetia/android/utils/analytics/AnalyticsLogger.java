/*
 * Records the event type for later last-event-type reads, rewrites the city attribute, then pushes
 * the event to CleverTap on a new thread for each call. addToLogs is the entry point the helpers
 * call. LogEventThread holds the name, map and context and does the push. Both check for a Hansel
 * patch first and run it in place of their own code.
 */
package com.quanetia.android.utils.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.clevertap.android.sdk.CleverTapAPI;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class AnalyticsLogger {

	public static void addToLogs(String eventName, ArrayMap<String, Object> attributes, Context context) {
		Patch patch = HanselCrashReporter.getPatch(AnalyticsLogger.class, "addToLogs", String.class, ArrayMap.class,
				Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsLogger.class)
					.setArguments(new Object[]{eventName, attributes, context}).toPatchJoinPoint());
		} else {
			try {
				// A null map is replaced, so the event is still sent with no attributes and the
				// event-type read below has a map to query.
				if (attributes == null) {
					attributes = new ArrayMap<String, Object>();
				}
				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();
				// The cast throws if event type holds a non-String, and the outer catch then drops
				// the whole event.
				clevertapPrefManager.setLastEventType(context, (String) attributes.get("event type"));

				//Converting city name to Capital First
				if(!eventName.equalsIgnoreCase(AnalyticsEvents.CHARGED) ){
					try {
						// A non-String city throws here, before the remove, so the inner catch
						// leaves the city as it was and logging continues. If the result is null
						// or empty, the key stays removed and the event has no city.
						String cityName = CleartripStringUtils.capitalizeFirstLetter((String) attributes.get("city"));
						attributes.remove("city");

						if (!TextUtils.isEmpty(cityName)){
							attributes.put("city", cityName);
						}

					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}

				// The thread keeps a reference to the same map object, not a copy.
				Thread eventThread = new LogEventThread(eventName,attributes,context);
				eventThread.start();
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	@HanselInclude
	private static class LogEventThread extends Thread{

		private String eventName;
		private ArrayMap attributes;
		private Context context;

		LogEventThread(String eventName, ArrayMap<String, Object> attributes, Context context){
			this.eventName = eventName;
			this.attributes = attributes;
			this.context = context;
		}

		@Override
		public void run() {
			// run takes no parameters, so the lookup passes null for the types, and the patch
			// targets this thread instance.
			Patch patch = HanselCrashReporter.getPatch(LogEventThread.class, "run", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
						.toPatchJoinPoint());
			} else if(context instanceof Activity){
				context = context.getApplicationContext();
				try {
					CleverTapAPI.getDefaultInstance(context).pushEvent(eventName, attributes);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}
	}
	
}
