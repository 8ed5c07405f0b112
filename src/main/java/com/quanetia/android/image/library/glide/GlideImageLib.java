/*
 * Adapts the fluent image contract to Glide. The constructor starts a drawable request for the
 * URL, and each option method updates one held RequestOptions. Only into reads those options: it
 * applies them to the request, may chain a second request for an error URL, and starts the load
 * into the view. An option call made after into has no effect on that load.
 */
package com.quanetia.android.image.library.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.quanetia.android.image.library.ImageLib;
import com.quanetia.android.image.library.ImageStatusListener;
import com.quanetia.android.image.library.glide.internal.GlideApp;
import com.quanetia.android.image.library.glide.internal.GlideRequest;

public class GlideImageLib implements ImageLib {
    private final GlideRequest<Drawable> glideRequest;
    private RequestOptions requestOptions;

    public GlideImageLib(Context context, String imageUrl) {
        glideRequest = GlideApp.with(context).load(imageUrl);
        requestOptions = new RequestOptions();
    }

    /**
     * Values of zero or below are skipped, so passing 0 keeps any placeholder set earlier. The
     * call's result is stored because the options methods return the object to keep using.
     */
    @Override
    public ImageLib placeHolder(int placeHolderInt) {
        if (placeHolderInt > 0) {
            requestOptions = requestOptions.placeholder(placeHolderInt);
        }
        return this;
    }

    @Override
    public ImageLib errorPlaceHolder(int errorPlaceHolderInt) {
        if (errorPlaceHolderInt > 0) {
            requestOptions = requestOptions.error(errorPlaceHolderInt);
        }
        return this;
    }

    @Override
    public ImageLib centerCrop() {
        requestOptions = requestOptions.centerCrop();
        return this;
    }

    @Override
    public ImageLib centerInside() {
        requestOptions = requestOptions.centerInside();
        return this;
    }

    @Override
    public ImageLib fitCenter() {
        requestOptions = requestOptions.fitCenter();
        return this;
    }

    @Override
    public ImageLib dontTransform() {
        requestOptions = requestOptions.dontTransform();
        return this;
    }

    /**
     * The width and height arguments are not read; only a circle crop is added to the options.
     */
    @Override
    public ImageLib transformCircleCrop(int width, int height) {
        requestOptions = requestOptions.circleCrop();
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        into(imageView, null, -1);
    }

    @Override
    public void into(ImageView imageView, String errorImageUrl, int placeHolderWh) {
        GlideRequest<Drawable> default_placeholder = glideRequest.apply(requestOptions);
        // A non-empty errorImageUrl adds a second request that Glide loads if the first one fails.
        // It carries the same options and is built from the view's context. A null or empty URL
        // skips this step.
        if (!TextUtils.isEmpty(errorImageUrl)) {
            default_placeholder.error(GlideApp.with(imageView.getContext()).load(errorImageUrl).apply(requestOptions));
        }
        default_placeholder.into(imageView);
    }

    @Override
    public ImageLib addStatusListener(ImageStatusListener imageStatusListener) {
        return this;
    }
}
