/*
 * Static helper that returns a new OkHttp client builder carrying an ImageInterceptor for the
 * given URL, and leaves the caller to add settings and build the client.
 */
package com.quanetia.android.image.library.glide;

import android.content.Context;

import com.quanetia.android.core.CTDevHelper;
import com.quanetia.android.core.utils.DebugPrefs;
import com.quanetia.android.network.interceptor.ImageInterceptor;
import com.quanetia.android.utils.Logger;

import okhttp3.OkHttpClient;

public final class ImageLoadUtils {

    private ImageLoadUtils() {

    }


    public static OkHttpClient.Builder getImageLoadingDefaults(Context context, String url) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().addInterceptor(new ImageInterceptor(url));

        // Only debuggable builds read the image monitoring preference.
        if (CTDevHelper.isDebuggable()) {
            DebugPrefs.instance().isImageMonitoringEnabled();
        }
        return httpClient;
    }
    

    private static void logVerbose(String tag, String message) {
    	Logger.logVerbose(tag, message);
    }
}
