package com.quanetia.android.image.library.glide.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point for image requests that hands out {@link GlideRequests}, in the form Glide's
 * annotation processor generates it.
 *
 * <p>Glide returns GlideRequests from {@code Glide.with} only when the app's generated Glide module
 * installs a request-manager factory that creates them; without one the cast below fails.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
