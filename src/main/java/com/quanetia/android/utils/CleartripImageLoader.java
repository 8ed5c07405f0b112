/*
 * Loads remote images into ImageViews, or as a faded background of any View, through static
 * methods that each pick Picasso or Glide by the isPicassoEnabled flag the static initialiser sets
 * once from the app properties. Each public method, and most callbacks in the anonymous and nested
 * classes, first asks getPatch for a patch keyed by a class, a name and the parameter types. When
 * one is found it runs with the call's arguments and the rest of the body is skipped. Picasso
 * branches mostly use the shared picasso field, built at class load with an OkHttp client whose
 * disk cache size comes from the properties. Glide requests are built per call from
 * Glide.with(context). Loaders that take a second url attach PicassoCallback or GlideCallback,
 * which load that url into the same view once the first load fails, and ErrorHandlerCallback
 * reports Glide failures.
 */
package com.quanetia.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.custom.view.PicassoCircleTransform;
import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.network.OkHttpUtils.UserAgentInterceptor;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * All members are static and the class holds no instance state. The two static fields are written
 * in this class only by initialiseStaticBlock, during class initialisation, and are read by every
 * loader that takes a Picasso branch.
 */
@HanselInclude
public class CleartripImageLoader {
    /**
     * False until the static initialiser assigns it, then true exactly when the Glide property is
     * off. Each public loader checks it after its patch lookup to choose a branch, so the library
     * choice is made once per class load and is not re-read from the properties on later calls.
     */
    private static boolean isPicassoEnabled;
    /**
     * Stays null when Glide is chosen or when a patch replaces initialiseStaticBlock. The
     * unpatched Picasso branches read it only when isPicassoEnabled is true, and on the unpatched
     * path that flag is true only when this field has been built, so those reads do not see null.
     */
    public static Picasso picasso;

    static {
        // Runs once, when the class is first used, and reads the properties through the
        // application's static context, so that context has to be set up before any method here is
        // called. Any exception thrown during this step surfaces as an ExceptionInInitializerError
        // on that first call.
        initialiseStaticBlock();
    }

    /**
     * If a patch is found it runs instead and the method returns before isPicassoEnabled is
     * assigned. The flag then keeps its default of false and every loader takes its Glide branch,
     * unless the patch sets the fields itself.
     */
    private static void initialiseStaticBlock() {
        // Starts false, so the flag turns true only when the property check below finds Glide
        // switched off.
        boolean enabled = false;
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "initialiseStaticBlock", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // Picasso is used unless Glide is switched on in the properties
        if (!PropertyUtil.isGlideEnabled(CleartripApplication.getContext())) {
            enabled = true;
        }
        isPicassoEnabled = enabled;
        if (isPicassoEnabled) {
            // Multiplies the configured limit by 1048576 (1024 × 1024), so the variable holds
            // bytes, not megabytes. A limit of 10 gives 10,485,760 bytes for the OkHttp disk
            // cache, and a limit of 0 gives 0.
            long sizeInMb = PropertyUtil.getCacheLimitSize(CleartripApplication.getContext()) * 1048576;
            OkHttpClient okClient = null;
            // A zero size skips the disk cache and the user-agent interceptor together. The client
            // created in the null check below then has neither and runs with OkHttp's defaults.
            if (sizeInMb != 0) {
                okClient = new OkHttpClient();
                // The cache sits in the app's cache directory, which the system may clear when
                // storage runs low; OkHttp then simply downloads again.
                okClient.setCache(new Cache(CleartripApplication.getContext().getCacheDir(), sizeInMb));
                // The user-agent string is read once, at class initialisation, and passed to the
                // interceptor. The interceptor is added as an application interceptor, so it sees
                // each request made through this client.
                okClient.interceptors().add(new UserAgentInterceptor(NetworkUtils.getUserAgent()));
            }
            // okClient is still null here only when the size was 0.
            if (okClient == null) {
                okClient = new OkHttpClient();
            }
            // Built once and kept in the static field. The cache and user agent above apply only
            // to loads that go through this field, not to those that call Picasso.with(context) or build
            // their own instance.
            picasso = new Picasso.Builder(CleartripApplication.getContext()).downloader(new OkHttpDownloader(okClient)).build();
        }
    }

    /**
     * Center-crops url into imageView and, if that load fails, loads urlCallback into the same
     * view. Picasso's centerCrop needs target dimensions. fit() supplies them by waiting until the
     * view has been measured and then resizing to its bounds. The Glide branch hands all five
     * arguments to glideLoadImageToCenterCropWithCallBackUrl unchanged.
     */
    public static void loadImageToCenterCenterWithCallBackUrl(Context context, String url, String urlCallback, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterWithCallBackUrl", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            // The int is boxed to an Integer because the patch receives its arguments as an Object
            // array. The same boxing appears in every method here that takes an int.
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, urlCallback, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // placeHolderId is not applied to this first request. PicassoCallback receives it and
            // uses it only for the fallback load.
            picasso.load(url).fit().centerCrop().into(imageView, new PicassoCallback(context, placeHolderId, urlCallback, imageView));
        } else {
            glideLoadImageToCenterCropWithCallBackUrl(context, url, urlCallback, placeHolderId, imageView);
        }
    }

    /**
     * Public, so a caller can reach the Glide path directly even when isPicassoEnabled is true.
     * Glide.with(context) ties the request to the lifecycle Glide finds for that context, so the
     * load is paused or cleared along with it.
     */
    public static void glideLoadImageToCenterCropWithCallBackUrl(Context context, String url, String urlCallback, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "glideLoadImageToCenterCropWithCallBackUrl", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, urlCallback, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else {
            // The first request has no placeholder. GlideCallback returns false on success, so
            // Glide sets the image in the view itself, and returns true on failure after queuing
            // the urlCallback load. System.nanoTime() is read when the request is built and stored
            // in the listener's startTime.
            Glide.with(context).load(url).centerCrop().listener(new GlideCallback(System.nanoTime(), context, placeHolderId, urlCallback, imageView)).into(imageView);
        }
    }

    /**
     * -1 means no placeholder in both branches. The Glide branch goes through
     * glideLoadImageToCenterCrop, which keeps the same rule and also turns on
     * DiskCacheStrategy.ALL.
     */
    public static void loadImageToCenterCenter(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenter", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // Only -1 skips the placeholder. Any other value, including 0, reaches placeholder(),
            // and Picasso's placeholder(int) rejects 0 with an IllegalArgumentException, so
            // callers pass -1 or a real drawable resource id.
            if (placeHolderId == -1) {
                picasso.load(url).fit().centerCrop().into(imageView);
            } else {
                picasso.load(url).fit().centerCrop().placeholder(placeHolderId).into(imageView);
            }
        } else {
            glideLoadImageToCenterCrop(context, url, placeHolderId, imageView);
        }
    }

    /**
     * Loads url scaled to the view's bounds. With fit() and no centerCrop or centerInside, Picasso
     * scales each axis on its own, so a 400×200 image in a 100×100 view is drawn at 100×100 with
     * its aspect ratio changed. The Glide branch sets no transform of its own, so Glide picks one
     * from the ImageView's scale type.
     */
    public static void loadImageToFit(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFit", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // Same -1 rule as loadImageToCenterCenter: only -1 leaves placeholder() out.
            if (placeHolderId == -1) {
                picasso.load(url).fit().into(imageView);
            } else {
                picasso.load(url).fit().placeholder(placeHolderId).into(imageView);
            }
        } else {
            glideLoadImageToFit(context, url, placeHolderId, imageView);
        }
    }

    /**
     * DiskCacheStrategy.ALL keeps both the downloaded data and the decoded, resized result on
     * disk, so a repeat call for the same url and view size can skip both the download and the
     * decode. -1 again means no placeholder, and any other id, including 0, is passed to Glide as
     * it is.
     */
    public static void glideLoadImageToFit(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "glideLoadImageToFit", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (placeHolderId == -1) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderId).into(imageView);
        }
    }

    /**
     * Works like glideLoadImageToFit but adds centerCrop: the image is scaled until it covers the
     * view, and the overflow is cut evenly from both sides. For a 400×200 image in a 100×100 view
     * the scale is max(100/400, 100/200) = 0.5. That gives 200×100, and 50 pixels are cut from
     * each side.
     */
    public static void glideLoadImageToCenterCrop(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "glideLoadImageToCenterCrop", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (placeHolderId == -1) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
        } else {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(placeHolderId).into(imageView);
        }
    }

    /**
     * Takes the placeholder as a Drawable, so there is no sentinel id to check. Both branches
     * center-crop. The Glide branch keeps Glide's default disk cache strategy rather than the
     * DiskCacheStrategy.ALL used by glideLoadImageToCenterCrop.
     */
    public static void loadImageToCenterCenterWithDrawable(Context context, String url, Drawable placeHolderDrawable, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterWithDrawable", new Class[]{Context.class, String.class, Drawable.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, placeHolderDrawable, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).fit().centerCrop().placeholder(placeHolderDrawable).into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().placeholder(placeHolderDrawable).into(imageView);
        }
    }

    /**
     * Gives the same crop as the four-argument overload called with -1. The difference is that its
     * Glide branch keeps the default disk cache strategy instead of DiskCacheStrategy.ALL.
     */
    public static void loadImageToCenterCenter(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenter", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).fit().centerCrop().into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }

    /**
     * Neither branch requests any scaling. Picasso decodes at full size and leaves the fitting to
     * the ImageView's scale type, while Glide picks its transform from that same scale type.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImage", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * In the Picasso branch, -1 in either dimension drops the resize: (300, -1) loads at full
     * size, while (300, 200) decodes to exactly 300×200 whatever the source aspect ratio. The
     * Glide branch passes width and height to override() with no such check.
     */
    public static void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImage", new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(width), new Integer(height), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            if (width == -1 || height == -1) {
                picasso.load(url).into(imageView);
            } else {
                picasso.load(url).resize(width, height).into(imageView);
            }
        } else {
            Glide.with(context).load(url).override(width, height).into(imageView);
        }
    }

    /**
     * Unlike the overload above there is no -1 check, and Picasso's resize() rejects negative
     * sizes with an IllegalArgumentException. The branches also differ in shape: Picasso's resize
     * without centerCrop or centerInside stretches to exactly width by height, while Glide's
     * fitCenter keeps the aspect ratio inside that box. A 400×200 image with (100, 100) comes out
     * 100×100 in Picasso and 100×50 in Glide.
     */
    public static void loadImageToFit(Context context, String url, int width, int height, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFit", new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(width), new Integer(height), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).resize(width, height).into(imageView);
        } else {
            // asBitmap decodes a single still Bitmap, so an animated GIF at url shows only its
            // first frame on this path.
            Glide.with(context).asBitmap().load(url).fitCenter().override(width, height).into(imageView);
        }
    }

    /**
     * Despite the name, both branches center-crop, exactly as loadImageToCenterCenter with three
     * arguments does.
     */
    public static void loadImageToFitWithoutPlaceHolder(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFitWithoutPlaceHolder", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).fit().centerCrop().into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }

    /**
     * Builds a new Picasso instance from the given context on every call, so this load uses
     * neither the shared field's OkHttp client nor its cache or user-agent settings. Each build()
     * sets up its own memory cache and executor, and the instance is not stored anywhere in this
     * class.
     */
    public static void loadImageToFitWithoutPlaceHolderWithoutDownloader(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFitWithoutPlaceHolderWithoutDownloader", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            Picasso.Builder builder = new Picasso.Builder(context);
            // Picasso calls this listener for every failed load made through the instance. As the
            // instance serves only the request below, that means this one url.
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Picasso.class, Uri.class, Exception.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{picasso, uri, exception}).toPatchJoinPoint());
                        return;
                    }
                    // Hands the failure to handleException. The view gets no placeholder or error
                    // drawable, since the request sets neither.
                    CleartripUtils.handleException(exception);
                }
            });
            // No fit or crop is requested, so the image is decoded at full size and placed by the
            // view's scale type.
            builder.build().load(url).into(imageView);
        } else {
            // ErrorHandlerCallback is created raw here and returns false from both callbacks.
            // Glide therefore still runs its own success and failure handling on the view after a
            // failure has been reported.
            Glide.with(context).load(url).listener(new ErrorHandlerCallback()).into(imageView);
        }
    }

    /**
     * The Picasso branch loads into the view as it stands and keeps the view's scale type. The
     * Glide branch goes through a custom target that also switches the view to FIT_XY, so the two
     * branches can show the same image differently.
     */
    public static void loadImageWithoutPlaceHolder(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageWithoutPlaceHolder", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).into(imageView);
        } else {
            // A SimpleTarget made without a size asks Glide for the image at its original
            // dimensions, so Glide does not scale it to the view. The view is not bound to this
            // target, so the drawable is set by hand below.
            Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
                // The untyped form only forwards to the typed one below. The cast throws
                // ClassCastException if a resource of another type arrives.
                public void a(Object resource, Transition glideAnimation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, Transition.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        onResourceReady((Drawable) resource, glideAnimation);
                    }
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                        return;
                    }
                    imageView.setImageDrawable(resource);
                    // FIT_XY stretches the drawable to the view's bounds on both axes without
                    // keeping the aspect ratio, so a 400×200 image in a 100×100 view is drawn at
                    // 100×100. It is set after the drawable, on every successful load.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
        }
    }

    /**
     * The Picasso branch is a plain load with Picasso's default fade-in left on. The Glide branch
     * asks for center-crop and a cross-fade transition, and sets the result through a custom
     * target.
     */
    public static void fadeImageToCenterWithoutPlaceHolder(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "fadeImageToCenterWithoutPlaceHolder", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget<Drawable>() {
                // Forwards to the typed onResourceReady, as in loadImageWithoutPlaceHolder,
                // passing the Transition along unchanged.
                public void a(Object resource, Transition glideAnimation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, Transition.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        onResourceReady((Drawable) resource, glideAnimation);
                    }
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                        return;
                    }
                    imageView.setImageDrawable(resource);
                    // As in loadImageWithoutPlaceHolder, the drawable is stretched to the view
                    // with FIT_XY. This happens after Glide has center-cropped it at the size this
                    // SimpleTarget requested.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
        }
    }

    /**
     * Loads urlFirst, shows placeHolderId while loading and on error, and swaps in urlSecond if
     * the first load fails. placeHolderId has no sentinel check here: both branches pass it to
     * placeholder() and error(), and Picasso rejects 0 for both.
     */
    public static void loadImageUrlWithCallbackUrl(Context context, String urlFirst, String urlSecond, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithCallbackUrl", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, urlFirst, urlSecond, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // fit() with no crop option stretches the first image to the view's bounds. Picasso
            // sets the error drawable before it calls PicassoCallback.onError, so the placeholder
            // image stays until the fallback replaces it. That fallback drops fit() and loads at
            // full size.
            picasso.load(urlFirst).placeholder(placeHolderId).error(placeHolderId).fit().into(imageView, new PicassoCallback(context, placeHolderId, urlSecond, imageView));
        } else {
            // fitCenter keeps the aspect ratio inside the view. GlideCallback returns true on
            // failure, which stops Glide from showing the error drawable, so the view keeps the
            // placeholder until the fallback request starts.
            Glide.with(context).load(urlFirst).placeholder(placeHolderId).error(placeHolderId).fitCenter().listener(new GlideCallback(context, placeHolderId, urlSecond, imageView)).into(imageView);
        }
    }

    /**
     * Loads urlFirst into imageView and falls back to urlSecond on failure. Neither first request
     * sets an error drawable. Picasso sets no fit or crop, so its image is placed by the view's
     * scale type, while Glide center-crops a still bitmap. The raw GlideCallback accepts this
     * Bitmap request as it does Drawable ones.
     */
    public static void loadImageUrlWithAspectFill(Context context, String urlFirst, String urlSecond, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithAspectFill", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, urlFirst, urlSecond, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // No error drawable is set, so on failure the view keeps the placeholder until
            // PicassoCallback's fallback replaces it.
            picasso.load(urlFirst).placeholder(placeHolderId).into(imageView, new PicassoCallback(context, placeHolderId, urlSecond, imageView));
        } else {
            // This Glide request sets no placeholder, so placeHolderId is used only by the
            // fallback inside GlideCallback.
            Glide.with(context).asBitmap().load(urlFirst).centerCrop().listener(new GlideCallback(context, placeHolderId, urlSecond, imageView)).into(imageView);
        }
    }

    /**
     * Loads url as a circular image. The Picasso branch gives border and radius to
     * PicassoCircleTransform. The Glide branch below gives them to override() as width and height,
     * and makes the circle with setCircular.
     */
    public static void loadImageUrlWithRoundedCorner(Context context, String url, ImageView imageView, int radius, int border) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithRoundedCorner", new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView, new Integer(radius), new Integer(border)}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).transform(new PicassoCircleTransform(context, border, radius)).into(imageView);
        } else {
            // override(border, radius) asks for a bitmap border pixels wide and radius pixels
            // high, center-cropped to that box. For example, (96, 96) yields a 96×96 bitmap from a
            // source of any shape.
            Glide.with(context).asBitmap().load(url).centerCrop().override(border, radius).into(new BitmapImageViewTarget(imageView) {
                // Casts to Bitmap and forwards to setResource. The cast throws ClassCastException
                // for any other resource type.
                protected void a(Object resource) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                    } else {
                        setResource((Bitmap) resource);
                    }
                }

                @Override
                protected void setResource(Bitmap resource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                        return;
                    }
                    // Any exception from building or setting the rounded drawable goes to
                    // handleException instead of propagating back into Glide's callback. The view
                    // then keeps whatever it showed before.
                    try {
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular(true) sets the corner radius to half the shorter side. A
                        // 96×96 bitmap is drawn as a circle 96 pixels across, and a 120×80 bitmap
                        // gets a 40-pixel radius.
                        roundedDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedDrawable);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            });
        }
    }

    /**
     * Works like the overload above, adding placeHolderId as the placeholder and error image in
     * both branches. The id is passed without a sentinel check, and Picasso rejects 0 for both.
     */
    public static void loadImageUrlWithRoundedCorner(Context context, String url, int placeHolderId, ImageView imageView, int radius, int border) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithRoundedCorner", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class, Integer.TYPE, Integer.TYPE});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView, new Integer(radius), new Integer(border)}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.load(url).placeholder(placeHolderId).error(placeHolderId).transform(new PicassoCircleTransform(context, border, radius)).into(imageView);
        } else {
            // Only the loaded bitmap passes through setResource below. The placeholder and error
            // drawables are set by BitmapImageViewTarget's inherited handling, so they are not
            // made circular.
            Glide.with(context).asBitmap().load(url).centerCrop().placeholder(placeHolderId).error(placeHolderId).override(border, radius).into(new BitmapImageViewTarget(imageView) {
                protected void a(Object resource) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                    } else {
                        setResource((Bitmap) resource);
                    }
                }

                @Override
                protected void setResource(Bitmap resource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                        return;
                    }
                    try {
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedDrawable);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            });
        }
    }

    /**
     * Runs callback once the load ends, on success and on failure alike, in both branches; a null
     * callback is allowed and skipped. placeHolderId goes to placeholder() with no sentinel check,
     * so it must be a real id on the Picasso path.
     */
    public static void loadImageToCenterCenterWithCallback(Context context, String url, int placeHolderId, ImageView imageView, Runnable callback) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterWithCallback", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class, Runnable.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView, callback}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // Picasso calls onSuccess after the image is in the view, so callback runs with the
            // final image already shown.
            picasso.load(url).fit().centerCrop().placeholder(placeHolderId).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onSuccess", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void onError() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onError", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else if (callback != null) {
                        callback.run();
                    }
                }
            });
        } else {
            // The Glide listener runs callback before the view is updated. Both methods return
            // false, so Glide sets the drawable, or its failure drawable, only after
            // callback.run() has returned. This ordering differs from the Picasso branch above.
            Glide.with(context).load(url).centerCrop().placeholder(placeHolderId).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onException", new Class[]{Exception.class, Object.class, Target.class, Boolean.TYPE});
                    if (patch != null) {
                        return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    // Glide passes back the model given to load(), here the url String, so the
                    // cast holds, including for a null url. a is this listener's own method below.
                    return a(e, (String) model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Computed before the patch lookup because a patch receives this boolean in
                    // place of the DataSource. It is true only for Glide's memory cache, and false
                    // for the disk caches and for local or remote loads.
                    boolean isFromMemoryCache = dataSource == DataSource.MEMORY_CACHE;
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onResourceReady", new Class[]{Object.class, Object.class, Target.class, Boolean.TYPE, Boolean.TYPE});
                    if (patch != null) {
                        return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    return a(resource, (String) model, target, isFromMemoryCache, isFirstResource);
                }

                public boolean a(Exception e, String model, Target<Drawable> target, boolean isFirstResource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Exception.class, String.class, Target.class, Boolean.TYPE});
                    if (patch1 != null) {
                        return Conversions.booleanValue(patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    // handled stays false, so Glide's own failure handling still runs on the view
                    // once this returns.
                    boolean handled = false;
                    if (callback != null) {
                        callback.run();
                    }
                    return handled;
                }

                public boolean a(Drawable resource, String model, Target<Drawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class, String.class, Target.class, Boolean.TYPE, Boolean.TYPE});
                    if (patch1 != null) {
                        return Conversions.booleanValue(patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    // false again, so Glide sets the drawable into the view after callback has
                    // run.
                    boolean handled = false;
                    if (callback != null) {
                        callback.run();
                    }
                    return handled;
                }
            }).into(imageView);
        }
    }

    /**
     * Loads url as a half-transparent background of any View rather than as the content of an
     * ImageView. In both branches, a placeHolderId of 0 means no placeholder. Keeping 0 out of
     * placeholder() matters on the Picasso path, which rejects it. The Glide targets keep
     * SimpleTarget's empty failure callback.
     */
    public static void loadImageToCenterCenterForAnyView(Context context, String url, int placeHolderId, View backgroundView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterForAnyView", new Class[]{Context.class, String.class, Integer.TYPE, View.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), backgroundView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            if (placeHolderId == 0) {
                picasso.load(url).into(new com.squareup.picasso.Target() {
                    @Override
                    @TargetApi(16)
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, Picasso.LoadedFrom.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bitmap, from}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            // Alpha 126 of 255 draws the bitmap at about 49% opacity. mutate()
                            // gives the drawable state of its own, so the alpha change cannot
                            // reach any other drawable sharing its constant state.
                            drawable.mutate().setAlpha(126);
                            backgroundView.setBackgroundDrawable(drawable);
                        } else {
                            BitmapDrawable drawable2 = new BitmapDrawable(context.getResources(), bitmap);
                            drawable2.mutate().setAlpha(126);
                            backgroundView.setBackground(drawable2);
                        }
                    }

                    @Override
                    @TargetApi(16)
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorDrawable}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            // No error() is set on this request, so Picasso passes null here and
                            // the background is left as it was.
                            if (errorDrawable != null) {
                                backgroundView.setBackgroundDrawable(errorDrawable);
                            }
                        } else if (errorDrawable != null) {
                            backgroundView.setBackground(errorDrawable);
                        }
                    }

                    // With no placeholder, Picasso calls this with null before loading. Unpatched
                    // it does nothing, so the view keeps its current background until the bitmap
                    // arrives.
                    @Override
                    @TargetApi(16)
                    public void onPrepareLoad(Drawable placeHolder) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeHolder}).toPatchJoinPoint());
                        }
                    }
                });
            } else {
                picasso.load(url).placeholder(placeHolderId).into(new com.squareup.picasso.Target() {
                    @Override
                    @TargetApi(16)
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, Picasso.LoadedFrom.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bitmap, from}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            drawable.mutate().setAlpha(126);
                            backgroundView.setBackgroundDrawable(drawable);
                        } else {
                            BitmapDrawable drawable2 = new BitmapDrawable(context.getResources(), bitmap);
                            drawable2.mutate().setAlpha(126);
                            backgroundView.setBackground(drawable2);
                        }
                    }

                    @Override
                    @TargetApi(16)
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorDrawable}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            if (errorDrawable != null) {
                                backgroundView.setBackgroundDrawable(errorDrawable);
                            }
                        } else if (errorDrawable != null) {
                            backgroundView.setBackground(errorDrawable);
                        }
                    }

                    // The placeholder goes in as the background at full opacity, without the alpha
                    // 126 that the loaded bitmap gets.
                    @Override
                    @TargetApi(16)
                    public void onPrepareLoad(Drawable placeHolder) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeHolder}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            backgroundView.setBackgroundDrawable(placeHolder);
                        } else {
                            backgroundView.setBackground(placeHolder);
                        }
                    }
                });
            }
        } else if (placeHolderId == 0) {
            // asBitmap makes the target receive a Bitmap to wrap in a BitmapDrawable. SimpleTarget
            // without a size asks for the original dimensions and keeps its empty failure
            // callback, so a failed load leaves the background unchanged.
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                public void a(Object resource, Transition glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        onResourceReady((Bitmap) resource, glideAnimation);
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        drawable.mutate().setAlpha(126);
                        backgroundView.setBackgroundDrawable(drawable);
                    } else {
                        BitmapDrawable drawable2 = new BitmapDrawable(context.getResources(), resource);
                        drawable2.mutate().setAlpha(126);
                        backgroundView.setBackground(drawable2);
                    }
                }
            });
        } else {
            // Same as the branch above, except that placeHolderId is passed to the request. This
            // branch is reached only when the id is not 0.
            Glide.with(context).asBitmap().load(url).placeholder(placeHolderId).into(new SimpleTarget<Bitmap>() {
                public void a(Object resource, Transition glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        onResourceReady((Bitmap) resource, glideAnimation);
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        drawable.mutate().setAlpha(126);
                        backgroundView.setBackgroundDrawable(drawable);
                    } else {
                        BitmapDrawable drawable2 = new BitmapDrawable(context.getResources(), resource);
                        drawable2.mutate().setAlpha(126);
                        backgroundView.setBackground(drawable2);
                    }
                }
            });
        }
    }

    /**
     * Sets the image as a grey, half-transparent background of any View. The placeholder and error
     * drawables get the same grey tint and alpha 126. The Picasso path calls Picasso.with(context) rather
     * than the picasso field, and applies placeHolderId without a 0 check.
     */
    public static void loadGreyImageToCenterForAnyView(Context context, String url, int placeHolderId, View backgroundView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadGreyImageToCenterForAnyView", new Class[]{Context.class, String.class, Integer.TYPE, View.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), backgroundView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // The request sets no error(), so onBitmapFailed receives null and its null checks
            // leave the background as it was.
            Picasso.with(context).load(url).placeholder(placeHolderId).into(new com.squareup.picasso.Target() {
                @Override
                @TargetApi(16)
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, Picasso.LoadedFrom.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bitmap, from}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        // Saturation 0 makes the colour matrix map every pixel to its luminance,
                        // so the bitmap draws in shades of grey. Combined with alpha 126 it
                        // becomes a faded grey backdrop.
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        // mutate() returns this same drawable with state of its own. The setAlpha
                        // on the next line, called through the original reference, therefore lands
                        // on the mutated state too.
                        drawable.mutate().setColorFilter(setScaleFilter);
                        drawable.setAlpha(126);
                        backgroundView.setBackgroundDrawable(drawable);
                    } else {
                        ColorMatrix saturationMatrix2 = new ColorMatrix();
                        saturationMatrix2.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter2 = new ColorMatrixColorFilter(saturationMatrix2);
                        BitmapDrawable drawable2 = new BitmapDrawable(bitmap);
                        drawable2.mutate().setColorFilter(setScaleFilter2);
                        drawable2.setAlpha(126);
                        backgroundView.setBackground(drawable2);
                    }
                }

                @Override
                @TargetApi(16)
                public void onBitmapFailed(Drawable errorDrawable) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorDrawable}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        if (errorDrawable != null) {
                            errorDrawable.mutate().setColorFilter(setScaleFilter);
                            errorDrawable.setAlpha(126);
                            backgroundView.setBackgroundDrawable(errorDrawable);
                        }
                    } else {
                        ColorMatrix saturationMatrix2 = new ColorMatrix();
                        saturationMatrix2.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter2 = new ColorMatrixColorFilter(saturationMatrix2);
                        if (errorDrawable != null) {
                            errorDrawable.mutate().setColorFilter(setScaleFilter2);
                            errorDrawable.setAlpha(126);
                            backgroundView.setBackground(errorDrawable);
                        }
                    }
                }

                @Override
                @TargetApi(16)
                public void onPrepareLoad(Drawable placeHolder) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeHolder}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        // placeHolder is the drawable Picasso loaded from placeHolderId. Drawables
                        // from one resource share a constant state, so mutate() comes first to
                        // keep the grey filter and alpha off the others.
                        placeHolder.mutate().setColorFilter(setScaleFilter);
                        placeHolder.setAlpha(126);
                        backgroundView.setBackgroundDrawable(placeHolder);
                    } else {
                        ColorMatrix saturationMatrix2 = new ColorMatrix();
                        saturationMatrix2.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter2 = new ColorMatrixColorFilter(saturationMatrix2);
                        placeHolder.mutate().setColorFilter(setScaleFilter2);
                        placeHolder.setAlpha(126);
                        backgroundView.setBackground(placeHolder);
                    }
                }
            });
        } else {
            // A full Target rather than a SimpleTarget, so every lifecycle callback is answered
            // here. Without a patch, onLoadCleared, removeCallback, setRequest, onStart, onStop
            // and onDestroy do nothing. Unlike in the Picasso branch, the image arrives as a
            // Drawable and is greyed through getCurrent().
            Glide.with(context).load(url).placeholder(placeHolderId).into(new Target<Drawable>() {
                public void a(Object resource, Transition glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        onResourceReady((Drawable) resource, glideAnimation);
                    }
                }

                // Glide calls this before loading starts, passing the drawable for placeHolderId.
                // It is greyed, faded to alpha 126 and set as the background until the image
                // replaces it.
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeholder}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        placeholder.mutate().setColorFilter(setScaleFilter);
                        placeholder.setAlpha(126);
                        backgroundView.setBackgroundDrawable(placeholder);
                    } else {
                        ColorMatrix saturationMatrix2 = new ColorMatrix();
                        saturationMatrix2.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter2 = new ColorMatrixColorFilter(saturationMatrix2);
                        placeholder.mutate().setColorFilter(setScaleFilter2);
                        placeholder.setAlpha(126);
                        backgroundView.setBackground(placeholder);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // e is always null when handed to a patch; Glide's onLoadFailed here supplies
                    // only the drawable.
                    Exception e = null;
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Exception.class, Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, errorDrawable}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        // The null check leaves the background as it was when Glide supplies no
                        // drawable for the failure.
                        if (errorDrawable != null) {
                            errorDrawable.mutate().setColorFilter(setScaleFilter);
                            errorDrawable.setAlpha(126);
                            backgroundView.setBackgroundDrawable(errorDrawable);
                        }
                    } else {
                        ColorMatrix saturationMatrix2 = new ColorMatrix();
                        saturationMatrix2.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter2 = new ColorMatrixColorFilter(saturationMatrix2);
                        if (errorDrawable != null) {
                            errorDrawable.mutate().setColorFilter(setScaleFilter2);
                            errorDrawable.setAlpha(126);
                            backgroundView.setBackground(errorDrawable);
                        }
                    }
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class, Transition.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                        return;
                    }
                    Drawable drawable;
                    if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        // getCurrent() returns the drawable itself for a plain drawable, and the
                        // active child for a container such as StateListDrawable. Only that frame
                        // is greyed and set as the background.
                        drawable = resource.getCurrent();
                        drawable.mutate().setColorFilter(setScaleFilter);
                        drawable.setAlpha(126);
                        backgroundView.setBackgroundDrawable(drawable);
                        // The return keeps the API 16 code below from running on older devices,
                        // where setBackground does not exist.
                        return;
                    }
                    ColorMatrix saturationMatrix2 = new ColorMatrix();
                    saturationMatrix2.setSaturation(0.0f);
                    ColorMatrixColorFilter setScaleFilter2 = new ColorMatrixColorFilter(saturationMatrix2);
                    drawable = resource.getCurrent();
                    drawable.mutate().setColorFilter(setScaleFilter2);
                    drawable.setAlpha(126);
                    backgroundView.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeholder}).toPatchJoinPoint());
                    }
                }

                // The image is wanted at its own size; Glide starts the load only once this callback
                // has been answered.
                @Override
                public void getSize(SizeReadyCallback callback) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{SizeReadyCallback.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{callback}).toPatchJoinPoint());
                    } else {
                        callback.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }
                }

                // Nothing to remove: getSize answers at once and keeps no reference to the
                // callback.
                @Override
                public void removeCallback(SizeReadyCallback callback) {
                }

                // setRequest below does not keep the request, so this returns null unless a patch
                // supplies one.
                @Override
                public Request getRequest() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "c", null);
                    if (patch1 != null) {
                        return (Request) patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                    return null;
                }

                // The request is not kept, so into() finds no earlier request to clear through
                // this target. Each call here builds a fresh target, so there would be none to
                // clear anyway.
                @Override
                public void setRequest(Request request) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Request.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{request}).toPatchJoinPoint());
                    }
                }

                // Lifecycle events come from the RequestManager that Glide.with(context) returned.
                // Unpatched, this method, onStop and onDestroy below all do nothing.
                @Override
                public void onStart() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "d", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }

                @Override
                public void onStop() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "e", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }

                @Override
                public void onDestroy() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "f", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }
            });
        }
    }

    /**
     * On error, loads callBackUrl into the same view. On success it does nothing. It calls
     * Picasso.with(context), not the picasso field. placeHolderId values of 0 and -1 both mean no
     * placeholder on the fallback; any other id is passed to both a and b.
     */
    @HanselInclude
    public static class PicassoCallback implements Callback {
        /**
         * Set once in the constructor and read only in onError.
         */
        private String callBackUrl;
        private Context context;
        private ImageView imageView;
        private int placeHolderId;

        /**
         * Stores the arguments as given; a null imageView turns onError into a no-op.
         */
        public PicassoCallback(Context context, int placeHolderId, String callBackUrl, ImageView imageView) {
            this.callBackUrl = callBackUrl;
            this.context = context;
            this.imageView = imageView;
            this.placeHolderId = placeHolderId;
        }

        /**
         * Nothing happens on success unless patched; Picasso has already put the image into the
         * view by the time this runs.
         */
        @Override
        public void onSuccess() {
            Patch patch = HanselCrashReporter.getPatch(PicassoCallback.class, "onSuccess", null);
            if (patch != null) {
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            }
        }

        @Override
        public void onError() {
            Patch patch = HanselCrashReporter.getPatch(PicassoCallback.class, "onError", null);
            if (patch != null) {
                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            } else if (this.imageView != null) {
                // Load the fallback url instead of the failed one
                if (this.placeHolderId == 0 || this.placeHolderId == -1) {
                    // No Callback is passed to the fallback, so if callBackUrl fails too, nothing
                    // more is tried and no retry loop can form. The fallback also drops any fit or
                    // crop the first request used.
                    Picasso.with(this.context).load(this.callBackUrl).into(this.imageView);
                } else {
                    // The same id serves as placeholder and as error image, so a failing fallback
                    // ends on the placeholder image.
                    Picasso.with(this.context).load(this.callBackUrl).placeholder(this.placeHolderId).error(this.placeHolderId).into(this.imageView);
                }
            }
        }
    }

    @HanselInclude
    public static class GlideCallback implements RequestListener {
        /**
         * Package-private. The five-argument constructor sets it from System.nanoTime(), and the
         * four-argument one leaves it at 0.
         */
        long startTime;
        private String callBackUrl;
        private Context context;
        private ImageView imageView;
        private int placeHolderId;

        public GlideCallback(Context context, int placeHolderId, String callBackUrl, ImageView imageView) {
            this.callBackUrl = callBackUrl;
            this.context = context;
            this.imageView = imageView;
            this.placeHolderId = placeHolderId;
        }

        public GlideCallback(long nanoTime, Context context, int placeHolderId, String callBackUrl, ImageView imageView) {
            this.startTime = nanoTime;
            this.callBackUrl = callBackUrl;
            this.context = context;
            this.imageView = imageView;
            this.placeHolderId = placeHolderId;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            Patch patch = HanselCrashReporter.getPatch(GlideCallback.class, "onException", new Class[]{Exception.class, Object.class, Target.class, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            // e may be null, so it is checked first; printStackTrace writes the exception chain to
            // standard error.
            if (e != null) {
                e.printStackTrace();
            }
            // With no view there is nothing to retry into. Returning true marks the failure
            // handled, so Glide skips its own failure handling on the target.
            if (this.imageView == null) {
                return true;
            }
            // Load the fallback url instead of the failed one. Glide refuses a new load from
            // inside its own callback, so it starts once the callback has returned.
            this.imageView.post(new Runnable() {
                @Override
                public void run() {
                    // The fallback always uses asBitmap and fitCenter, whatever the first request
                    // used, and carries no listener, so it is tried only once. placeHolderId goes
                    // to placeholder() and error() without a sentinel check.
                    Glide.with(context).asBitmap().load(callBackUrl).fitCenter().placeholder(placeHolderId).error(placeHolderId).into(imageView);
                }
            });
            // true stops Glide from setting an error drawable on the target. The view keeps what
            // it showed until the fallback request sets its own placeholder.
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // Computed before the patch lookup for the same reason as in
            // loadImageToCenterCenterWithCallback: a patch receives this boolean in place of the
            // DataSource. It is true only for Glide's memory cache.
            boolean isFromMemoryCache = dataSource == DataSource.MEMORY_CACHE;
            Patch patch = HanselCrashReporter.getPatch(GlideCallback.class, "onResourceReady", new Class[]{Object.class, Object.class, Target.class, Boolean.TYPE, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            // false lets Glide put the resource into the target as usual.
            return false;
        }
    }

    @HanselInclude
    static class ErrorHandlerCallback<T, R> implements RequestListener<R> {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
            Patch patch = HanselCrashReporter.getPatch(ErrorHandlerCallback.class, "onException", new Class[]{Exception.class, Object.class, Target.class, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            // Passes the GlideException to handleException and returns false, so Glide still
            // applies its own error handling to the target.
            CleartripUtils.handleException(e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
            boolean isFromMemoryCache = dataSource == DataSource.MEMORY_CACHE;
            Patch patch = HanselCrashReporter.getPatch(ErrorHandlerCallback.class, "onResourceReady", new Class[]{Object.class, Object.class, Target.class, Boolean.TYPE, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            // Returns false so Glide sets the resource as usual; this listener only reports
            // failures.
            return false;
        }
    }
}
