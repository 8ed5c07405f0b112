/*
 * Resets caches and some app state after the app package is replaced. On a matching broadcast, it
 * starts a background task to clear the image library's disk cache. It then restores the saved
 * user cookie, refreshes the HTTP client's cookie store, resets the rate-the-app state and
 * re-enables notifications. Finally it deletes the cache directory and clears the shared memory
 * cache before building a new Picasso instance on it. The memory cache is a static that getCache
 * creates lazily.
 */
package com.quanetia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripCleanUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.RateTheAppUtils;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ClearDataReceiver extends BroadcastReceiver {

	private static LruCache lruCache = null;

	/**
	 * Creates the cache with the application context on the first call and returns the same
	 * instance afterwards. This way the cache cleared in onReceive is the one handed to the new
	 * Picasso.
	 */
	private static LruCache getCache() {
		Patch patch = HanselCrashReporter.getPatch(ClearDataReceiver.class, "getCache", null);
		if (patch != null) {
			// The target is the class object because this method is static and has no instance.
			return (LruCache) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ClearDataReceiver.class).setArguments(new Object[0]).toPatchJoinPoint());
		}
		if (lruCache == null)
			lruCache = new LruCache(CleartripApplication.getContext());
		return lruCache;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Patch patch = HanselCrashReporter.getPatch(ClearDataReceiver.class, "onReceive", Context.class, Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, intent}).toPatchJoinPoint());
			return;
		}

		try {
			// The app's own update is acted on: ACTION_MY_PACKAGE_REPLACED, which the system delivers
			// to the app's receivers, or ACTION_PACKAGE_REPLACED. A null action throws, and
			// handleException receives it.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) || intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
				// A separate try means a failure to start the background task does not skip the
				// cookie and cache resets below.
				try {
					(new ClearCacheTask(context)).execute(new Void[0]);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}

				CleartripUtils.createCookieFromString(PreferencesManager.instance().getUserCookie());
				CleartripAsyncHttpClient.updateCookieStore(CleartripApplication.getContext());
				RateTheAppUtils.setRTAShowChoice(context, true);
				CleartripApplication.enableToSendNotification = true;

				CleartripCleanUtils.deleteDirectoryTree(context.getCacheDir());
				// Clearing and then reusing the same cache means the rebuilt Picasso starts with
				// an empty memory cache.
				getCache().clear();
				CleartripImageLoader.picasso = new Picasso.Builder(CleartripApplication.getContext())
				    .memoryCache(getCache()).build();

				RateTheAppUtils.resetSmartAppRating(context);
            }
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	@HanselInclude
	private class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		private Context context = null;

		public ClearCacheTask(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
            // The parameter type is Object[] because that is the erased signature of
            // doInBackground. The actual work is in a.
            Patch patch = HanselCrashReporter.getPatch(ClearCacheTask.class, "doInBackground", Object[].class);
            if (patch != null) {
                return (Void) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{params}).toPatchJoinPoint());
            }
            return a(params);
        }

        // Clears the image library's disk cache
        protected Void a(Void... params) {
            Patch patch = HanselCrashReporter.getPatch(ClearCacheTask.class, "a", Void[].class);
            if (patch != null) {
                return (Void) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{params}).toPatchJoinPoint());
            }
            try {
				// Glide requires clearDiskCache to run off the main thread, which is why it is
				// called from the AsyncTask's background method.
				Glide.get(context).clearDiskCache();
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			return null;
		}

	}
}
