package com.quanetia.android.utils.hotels;

import android.app.Activity;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.ref.WeakReference;

/**
 * Posted with a delay when map clustering starts; if it runs before clustering finishes (and is
 * removed), it shows the activity's indeterminate progress indicator. Holds the activity weakly so
 * a pending post does not keep a closed screen alive.
 */
@HanselInclude
public class DelayedIndeterminateProgressBarRunnable implements Runnable {

	private final WeakReference<Activity> activityRef;

	public DelayedIndeterminateProgressBarRunnable(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void run() {
		Activity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			activity.setProgressBarIndeterminateVisibility(true);
		}
	}
}
