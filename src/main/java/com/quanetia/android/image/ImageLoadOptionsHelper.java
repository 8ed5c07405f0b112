/*
 * Turns an ImageLoadOptions into a configured GlideImageLib request and starts it. Each entry
 * point resolves the url by replacing {type} with "tn" for tiny images or "w" otherwise and
 * prefixing the base url, then loadImageOptionsToImageLib applies placeholders, scale type and
 * transformation before into attaches the request to the ImageView. When fallBackUrl is set it
 * gets the same {type} substitution and is passed to into together with the placeholder.
 */
package com.quanetia.android.image;

import android.content.Context;
import android.text.TextUtils;

import com.quanetia.android.core.CTDevHelper;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.image.library.ImageLib;
import com.quanetia.android.image.library.glide.GlideImageLib;

/* package */ class ImageLoadOptionsHelper {

    static void loadImage(final ImageLoadOptions options) {
        loadViaLegacy(options);
    }


    static void loadImageWithThumbnail(final ImageLoadOptions options) {
        loadViaLegacy_Thumb(options);
    }

    static void loadImageWithThumbnailFromOptions(final ImageLoadOptions imageLoadOptions, final ImageLoadOptions thumbnailImageLoadOptions) {
        loadViaLegacy_Thumb(imageLoadOptions);
    }


    /**
     * ********************************************************************************************************************
     * two ways to load images in fast ui
     * 1) {@link #loadViaLegacy(ImageLoadOptions)} ... legacy urls
     * 2) {@link #loadViaCloudinary(ImageLoadOptions)} ... via cloudinary
     * ********************************************************************************************************************
     */
    private static void loadViaLegacy(final ImageLoadOptions options) {
        if (options.rawUrl != null) {

            String resolvedUrl = (TextUtils.isEmpty(options.nonCloudinaryRawUrl)
                    ? getImagePrefix(options) + options.rawUrl.replace("{type}", options.tinyImage ? "tn" : "w")
                    : options.nonCloudinaryRawUrl.replace("{type}", options.tinyImage ? "tn" : "w")
            );

            ImageLib imageLib = getImageLib(options.context, resolvedUrl, options);

            // Without a fallback the single-argument into is used; with one, the three-argument
            // form also receives the fallback url and the placeholder id.
            if (TextUtils.isEmpty(options.fallBackUrl)) {
                imageLib.into(options.imageView);
            } else {
                String secondarySourceResolvedUrl = options.fallBackUrl.replace("{type}", options.tinyImage ? "tn" : "w");

                imageLib.into(options.imageView, secondarySourceResolvedUrl, options.placeHolder);
            }


        }
    }

    private static void loadViaLegacy_Thumb(final ImageLoadOptions options) {
        if (options.rawUrl != null) {

            // Resolves the url exactly as loadViaLegacy does, with the tiny check split into two
            // branches.
            String resolvedUrl = (TextUtils.isEmpty(options.nonCloudinaryRawUrl)
                    ? (options.tinyImage
                    ? getImagePrefix(options) + options.rawUrl.replace("{type}", "tn")
                    : getImagePrefix(options) + options.rawUrl.replace("{type}", "w")
            )
                    : options.nonCloudinaryRawUrl.replace("{type}", options.tinyImage ? "tn" : "w")
            );

            ImageLib imageLib = getImageLib(options.context, resolvedUrl, options);

            String urlInstantLoad = null;

            if (TextUtils.isEmpty(urlInstantLoad)) {
                if (TextUtils.isEmpty(options.fallBackUrl)) {
                    imageLib.into(options.imageView);
                } else {
                    String secondarySourceResolvedUrl = options.fallBackUrl.replace("{type}", options.tinyImage ? "tn" : "w");

                    imageLib.into(options.imageView, secondarySourceResolvedUrl, options.placeHolder);
                }
            } else {
                //fastest load and then proper load
                imageLib.into(options.imageView, null, options.placeHolder);
            }


        }
    }

    private static void loadViaCloudinary(final ImageLoadOptions options) {
        if (options.rawUrl != null) {

            // Here {type} becomes the upload quality from Firebase Remote Config instead of "tn"
            // or "w".
            String resolvedUrl = getCloudinaryOrFallbackUrl(options);
            ImageLib imageLib = getGlideImageLib(options.context, resolvedUrl, options);

            if (TextUtils.isEmpty(options.fallBackUrl)) {
                imageLib.into(options.imageView);
            } else {
                String secondarySourceResolvedUrl = options.fallBackUrl.replace("{type}", options.tinyImage ? "tn" : "w");

                imageLib.into(options.imageView, secondarySourceResolvedUrl, options.placeHolder);
            }

        }
    }

    private static ImageLib getImageLib(final Context context, final String rawResolvedUrl, final ImageLoadOptions options) {
        return getGlideImageLib(context, rawResolvedUrl, options);
    }

    /**
     * Every ImageLib built here is a GlideImageLib; getImageLib just forwards to this method.
     */
    private static ImageLib getGlideImageLib(final Context context, final String resolvedUrl, final ImageLoadOptions options) {
        return loadImageOptionsToImageLib(options, new GlideImageLib(context, resolvedUrl));
    }


    private static ImageLib loadImageOptionsToImageLib(final ImageLoadOptions options, final ImageLib imageLib) {
        // Each ImageLib call returns the object to chain on, so each step reassigns imageLibUsed
        // rather than relying on in-place changes.
        ImageLib imageLibUsed = imageLib.
                placeHolder(options.placeHolder)
                .errorPlaceHolder(options.errorPlaceHolder);

        if (options.scaleType == ImageLoadOptions.SCALE_TYPE_CENTER_CROP) {
            imageLibUsed = imageLibUsed.centerCrop();
        } else if (options.scaleType == ImageLoadOptions.SCALE_TYPE_DONT_TRANSFORM) {
            imageLibUsed = imageLibUsed.dontTransform();
        } else if (options.scaleType == ImageLoadOptions.SCALE_TYPE_FIT_CENTER) {
            imageLibUsed = imageLibUsed.fitCenter();
        } else if (options.scaleType == ImageLoadOptions.SCALE_TYPE_CENTER_INSIDE) {
            imageLibUsed = imageLibUsed.centerInside();
        } else {

            // An unknown scaleType only warns and leaves the request with no scale call.
            CTDevHelper.warnDev(options.context, CTDevHelper.DevWarningLevel.BRUTAL, "scaleType is not one of centerCrop, centerInside, dontTransform, fitCenter");

        }


        if (options.imageTransformation != null) {

            // Only TRANSFORM_CIRCLE_CROP is handled, with width and height read from the shared
            // enum constant; any other constant warns.
            switch (options.imageTransformation) {
                case TRANSFORM_CIRCLE_CROP:
                    imageLibUsed = imageLibUsed.transformCircleCrop(options.imageTransformation.getDestWidth(), options.imageTransformation.getDestHeight());
                    break;
                default:
                    CTDevHelper.warnDev(options.context, CTDevHelper.DevWarningLevel.BRUTAL, "image transformation " + options.imageTransformation.name() + " detail not coded");
                    break;
            }
        }


        return imageLibUsed;
    }

    private static String getImagePrefix(final ImageLoadOptions options) {
        // Empty prefix when dontAddCommonBaseUrl was called, otherwise the HTTPS base url from
        // CleartripImageUtils.
        return (options.addCommonBaseUrl ? CleartripImageUtils.getImageBaseUrl() : "");
    }

    private static String getCloudinaryOrFallbackUrl(final ImageLoadOptions options) {
        return getImagePrefix(options) +
                (options.rawUrl.replace(
                        "{type}"
                        , FirebaseRemoteConfigUtil.instance().getCloudinaryUploadQuality()
                ));
    }

    private static String getCloudinaryParams(final Context context, final StandardResolution standardResolution) {

        final long MULTIPLY_FACTOR_LONG = 1;

        long width, height;
        // Screens with density below 2.0 get 1.5 times the dp size, truncated; others get 3 times.
        // Example: HTL_W100_H100 gives w_150,h_150 below 2.0 and w_300,h_300 at 2.0 or above.
        if (context.getResources().getDisplayMetrics().density < 2.0d) {
            width = (int) (standardResolution.getWidthInDp() * 1.5f);
            height = (int) (standardResolution.getHeightInDp() * 1.5f);
        } else {
            width = standardResolution.getWidthInDp() * 3;
            height = standardResolution.getHeightInDp() * 3;
        }

        // The factor is 1, so these equal width and height.
        long widthLong = width * MULTIPLY_FACTOR_LONG;
        long heightLong = height * MULTIPLY_FACTOR_LONG;
        String returnVal = "";

        // Non-positive sizes are left out: a width of -1 becomes -3 at 3x and WRAP_CONTENT is
        // negative, so such a side adds no w_ or h_ part.
        if (widthLong > 0) {
            returnVal = returnVal.concat(",w_" + String.valueOf(widthLong));
        }

        if (heightLong > 0) {
            returnVal = returnVal.concat(",h_" + String.valueOf(heightLong));
        }

        returnVal = returnVal.concat(",f_auto");
        returnVal = returnVal.concat(",q_auto");
        returnVal = returnVal.concat(",c_fill,g_auto");

        // Every part starts with a comma and f_auto is always added, so substring(1) drops the
        // leading comma from a non-empty string, e.g. "w_150,h_150,f_auto,q_auto,c_fill,g_auto".
        return returnVal.substring(1);
    }


}
