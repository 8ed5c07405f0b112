/*
 * Fluent contract for an image load: the option methods return the builder so calls chain, and an
 * into call ends the chain by loading into an ImageView.
 */
package com.quanetia.android.image.library;

import android.widget.ImageView;

public interface ImageLib {

    ImageLib errorPlaceHolder(int errorPlaceHolderInt);

    ImageLib placeHolder(int placeHolderInt);

    ImageLib centerCrop();

    ImageLib centerInside();

    ImageLib fitCenter();

    ImageLib dontTransform();

    ImageLib transformCircleCrop(int width, int height);

    void into(ImageView imageView);

    void into(ImageView imageView, String errorImageUrl, int placeHolderWh);

    ImageLib addStatusListener(ImageStatusListener imageStatusListener);
}
