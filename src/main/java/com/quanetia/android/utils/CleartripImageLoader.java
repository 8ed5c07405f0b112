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

import com.bumptech.glide.f.b.g;
import com.bumptech.glide.f.b.h;
import com.bumptech.glide.f.b.j;
import com.bumptech.glide.f.d_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.custom.view.PicassoCircleTransform;
import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.network.OkHttpUtils.UserAgentInterceptor;
import com.squareup.a.c_2;
import com.squareup.b.ac;
import com.squareup.b.e;
import com.squareup.b.s;
import com.squareup.b.t;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Static entry point that picks one image library for the whole process and sends every load
 * through it. Each method first asks HanselCrashReporter for a patch registered under the method's
 * own name and argument types. When a patch exists, it runs in place of the body and nothing after
 * it in that method executes. The lookup uses string names and Class arrays, so renaming a method
 * or changing its parameter list changes which patch, if any, it picks up.
 */
@HanselInclude
public class CleartripImageLoader {
    /**
     * Set only once, inside the static block. Changing the Glide property later has no effect
     * until the class is loaded again in a new process.
     */
    private static boolean isPicassoEnabled;
    /**
     * Assigned only when the Picasso path is chosen. It stays null whenever Glide is enabled, or
     * when the static block is replaced by a patch. Every use in this class sits behind
     * isPicassoEnabled, and outside callers need the same guard before touching it.
     */
    public static t picasso;

    static {
        // Runs on the first use of the class, so CleartripApplication.getContext() must already
        // return a context by then.
        initialiseStaticBlock();
    }

    /**
     * Chooses between the two loaders once. For Picasso, it also builds the shared instance with
     * its HTTP client, disk cache and user agent.
     */
    private static void initialiseStaticBlock() {
        boolean enabled = false;
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "initialiseStaticBlock", null);
        if (patch != null) {
            // A patched static block returns before isPicassoEnabled is assigned. The flag then
            // keeps its default of false and every load takes the Glide branch.
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // Picasso is used unless Glide is switched on in the properties
        if (!PropertyUtil.isGlideEnabled(CleartripApplication.getContext())) {
            enabled = true;
        }
        isPicassoEnabled = enabled;
        if (isPicassoEnabled) {
            // Despite the name, this holds bytes. The property is read as megabytes and scaled by
            // 1048576, so 50 becomes 52,428,800.
            long sizeInMb = PropertyUtil.getCacheLimitSize(CleartripApplication.getContext()) * 1048576;
            com.squareup.a.t okClient = null;
            // A limit of zero skips both the disk cache and the user agent interceptor. The client
            // built below then has neither.
            if (sizeInMb != 0) {
                okClient = new com.squareup.a.t();
                // The cache sits in the app's cache directory, which the system may clear when
                // storage runs low.
                okClient.a(new c_2(CleartripApplication.getContext().getCacheDir(), sizeInMb));
                okClient.v().add(new UserAgentInterceptor(NetworkUtils.getUserAgent()));
            }
            // Reached only when the limit was zero, so the builder below always gets a non-null
            // client.
            if (okClient == null) {
                okClient = new com.squareup.a.t();
            }
            // Built once and kept in the static field. The cache and user agent above apply only
            // to loads that go through this field, not to those that call t.a(context) or build
            // their own instance.
            picasso = new t.a_2(CleartripApplication.getContext()).a(new s(okClient)).a();
        }
    }

    /**
     * Loads url into the view, and if that fails, loads urlCallback into the same view instead. In
     * both branches placeHolderId is not set on the first request; only the fallback request uses
     * it.
     */
    public static void loadImageToCenterCenterWithCallBackUrl(Context context, String url, String urlCallback, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterWithCallBackUrl", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, urlCallback, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // PicassoCallback receives the view and urlCallback here, so the retry goes to the
            // same view.
            picasso.a(url).a().c().a(imageView, new PicassoCallback(context, placeHolderId, urlCallback, imageView));
        } else {
            glideLoadImageToCenterCropWithCallBackUrl(context, url, urlCallback, placeHolderId, imageView);
        }
    }

    /**
     * Glide form of the load above. GlideCallback loads urlCallback into the same view when url
     * fails.
     */
    public static void glideLoadImageToCenterCropWithCallBackUrl(Context context, String url, String urlCallback, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "glideLoadImageToCenterCropWithCallBackUrl", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, urlCallback, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else {
            // Only this entry passes a start time to GlideCallback; the other constructor leaves
            // startTime at 0.
            g_2.b(context).a(url).a().a(new GlideCallback(System.nanoTime(), context, placeHolderId, urlCallback, imageView)).a(imageView);
        }
    }

    /**
     * On the Picasso path, a placeHolderId of -1 means no placeholder is set. The Glide path
     * applies the same -1 rule inside glideLoadImageToCenterCrop.
     */
    public static void loadImageToCenterCenter(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenter", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // -1 is the "no placeholder" value here. Passing 0 still takes the else branch and
            // hands 0 to a.
            if (placeHolderId == -1) {
                picasso.a(url).a().c().a(imageView);
            } else {
                picasso.a(url).a().c().a(placeHolderId).a(imageView);
            }
        } else {
            glideLoadImageToCenterCrop(context, url, placeHolderId, imageView);
        }
    }

    /**
     * Same -1 rule as loadImageToCenterCenter, but without the c() call on the Picasso path. The
     * Glide side defers to glideLoadImageToFit.
     */
    public static void loadImageToFit(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFit", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            if (placeHolderId == -1) {
                picasso.a(url).a().a(imageView);
            } else {
                picasso.a(url).a().a(placeHolderId).a(imageView);
            }
        } else {
            glideLoadImageToFit(context, url, placeHolderId, imageView);
        }
    }

    /**
     * placeHolderId of -1 leaves out the placeholder call. Any other value, including 0, is passed
     * to a.
     */
    public static void glideLoadImageToFit(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "glideLoadImageToFit", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (placeHolderId == -1) {
            g_2.b(context).a(url).a(b_2.ALL).a(imageView);
        } else {
            g_2.b(context).a(url).a(b_2.ALL).a(placeHolderId).a(imageView);
        }
    }

    /**
     * Same -1 rule as glideLoadImageToFit, with one extra a() call in the chain before the
     * placeholder.
     */
    public static void glideLoadImageToCenterCrop(Context context, String url, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "glideLoadImageToCenterCrop", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (placeHolderId == -1) {
            g_2.b(context).a(url).a(b_2.ALL).a().a(imageView);
        } else {
            g_2.b(context).a(url).a(b_2.ALL).a().a(placeHolderId).a(imageView);
        }
    }

    /**
     * Takes the placeholder as a Drawable rather than a resource id. Both branches pass it
     * unchanged, with no null or -1 check.
     */
    public static void loadImageToCenterCenterWithDrawable(Context context, String url, Drawable placeHolderDrawable, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterWithDrawable", new Class[]{Context.class, String.class, Drawable.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, placeHolderDrawable, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a().c().a(placeHolderDrawable).a(imageView);
        } else {
            g_2.b(context).a(url).a().a(placeHolderDrawable).a(imageView);
        }
    }

    /**
     * No placeholder on either path. Both chains match loadImageToFitWithoutPlaceHolder call for
     * call.
     */
    public static void loadImageToCenterCenter(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenter", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a().c().a(imageView);
        } else {
            g_2.b(context).a(url).a().a(imageView);
        }
    }

    /**
     * Plain load on both paths, with no placeholder, resize or scaling call.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImage", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a(imageView);
        } else {
            g_2.b(context).a(url).a(imageView);
        }
    }

    /**
     * On the Picasso path, a width or height of -1 drops the resize and loads without it. The
     * Glide path passes both values as given, with no -1 check.
     */
    public static void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImage", new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(width), new Integer(height), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            if (width == -1 || height == -1) {
                picasso.a(url).a(imageView);
            } else {
                picasso.a(url).a(width).b(height).a(imageView);
            }
        } else {
            g_2.b(context).a(url).a(width).b(height).a(imageView);
        }
    }

    /**
     * Both sizes are applied on both paths, and there is no -1 shortcut here, unlike the other
     * loadImage overload with sizes.
     */
    public static void loadImageToFit(Context context, String url, int width, int height, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFit", new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(width), new Integer(height), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a(width).b(height).a(imageView);
        } else {
            g_2.b(context).a(url).j().b().a(width).b(height).a(imageView);
        }
    }

    /**
     * Despite the name, both branches use exactly the same calls as loadImage
     * ToCenterCenter(context, url, imageView).
     */
    public static void loadImageToFitWithoutPlaceHolder(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFitWithoutPlaceHolder", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a().c().a(imageView);
        } else {
            g_2.b(context).a(url).a().a(imageView);
        }
    }

    /**
     * Picasso path: builds a fresh instance on every call so that a failure listener can report
     * the exception. That instance is not the shared picasso field and gets none of the client,
     * cache or user agent set up in the static block. Glide path: failures go through
     * ErrorHandlerCallback instead.
     */
    public static void loadImageToFitWithoutPlaceHolderWithoutDownloader(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToFitWithoutPlaceHolderWithoutDownloader", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // A new builder on each call. Nothing here keeps or reuses the instance once the
            // request has been queued.
            t.a_2 builder = new t.a_2(context);
            builder.a(new t.c_2() {
                @Override
                public void a(t picasso, Uri uri, Exception exception) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{t.class, Uri.class, Exception.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{picasso, uri, exception}).toPatchJoinPoint());
                        return;
                    }
                    // Every load failure seen by this instance is passed to
                    // CleartripUtils.handleException.
                    CleartripUtils.handleException(exception);
                }
            });
            builder.a().a(url).a(imageView);
        } else {
            g_2.b(context).a(url).a(new ErrorHandlerCallback()).a(imageView);
        }
    }

    /**
     * The Picasso path is a plain load. The Glide path sets the drawable itself and then switches
     * the view to FIT_XY, so only on that path is the image stretched to the view's bounds.
     */
    public static void loadImageWithoutPlaceHolder(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageWithoutPlaceHolder", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a(imageView);
        } else {
            g_2.b(context).a(url).a(new g() {
                // The untyped override only forwards to the typed one below. The cast throws
                // ClassCastException if a resource of another type arrives.
                @Override
                public void a(Object resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        a((com.bumptech.glide.load.resource.a.b_2) resource, glideAnimation);
                    }
                }

                public void a(com.bumptech.glide.load.resource.a.b_2 resource, com.bumptech.glide.f.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{com.bumptech.glide.load.resource.a.b_2.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                        return;
                    }
                    imageView.setImageDrawable(resource);
                    // Runs on every successful load, replacing whatever scale type the layout or
                    // an earlier load had set on the view.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
        }
    }

    /**
     * The Glide side matches loadImageWithoutPlaceHolder, with two extra calls in the chain before
     * the target. The Picasso side is a plain load with no scale type change.
     */
    public static void fadeImageToCenterWithoutPlaceHolder(Context context, String url, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "fadeImageToCenterWithoutPlaceHolder", new Class[]{Context.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a(imageView);
        } else {
            // The target sets the drawable and FIT_XY itself, exactly as in
            // loadImageWithoutPlaceHolder.
            g_2.b(context).a(url).a().c().a(new g() {
                @Override
                public void a(Object resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        a((com.bumptech.glide.load.resource.a.b_2) resource, glideAnimation);
                    }
                }

                public void a(com.bumptech.glide.load.resource.a.b_2 resource, com.bumptech.glide.f.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{com.bumptech.glide.load.resource.a.b_2.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                        return;
                    }
                    imageView.setImageDrawable(resource);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
        }
    }

    /**
     * urlSecond is the fallback, loaded into the same view when urlFirst fails. placeHolderId is
     * passed to both a and b on the first request on both paths. Unlike the loaders above, there
     * is no -1 or 0 check before using it.
     */
    public static void loadImageUrlWithCallbackUrl(Context context, String urlFirst, String urlSecond, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithCallbackUrl", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, urlFirst, urlSecond, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(urlFirst).a(placeHolderId).b(placeHolderId).a().a(imageView, new PicassoCallback(context, placeHolderId, urlSecond, imageView));
        } else {
            g_2.b(context).a(urlFirst).a(placeHolderId).b(placeHolderId).b().a(new GlideCallback(context, placeHolderId, urlSecond, imageView)).a(imageView);
        }
    }

    /**
     * urlSecond is the fallback, loaded into the same view when urlFirst fails. The Picasso path
     * passes placeHolderId only to a on the first request; the Glide path sets no placeholder
     * there at all. The callbacks still apply placeHolderId to the fallback request.
     */
    public static void loadImageUrlWithAspectFill(Context context, String urlFirst, String urlSecond, int placeHolderId, ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithAspectFill", new Class[]{Context.class, String.class, String.class, Integer.TYPE, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, urlFirst, urlSecond, new Integer(placeHolderId), imageView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(urlFirst).a(placeHolderId).a(imageView, new PicassoCallback(context, placeHolderId, urlSecond, imageView));
        } else {
            g_2.b(context).a(urlFirst).j().a().a(new GlideCallback(context, placeHolderId, urlSecond, imageView)).a(imageView);
        }
    }

    /**
     * Both paths shape the image. Picasso uses PicassoCircleTransform, which takes border before
     * radius, the reverse of this method's parameter order. On the Glide path, radius and border
     * reach only the a(border, radius) call in the chain; the shape itself is set in the target
     * below.
     */
    public static void loadImageUrlWithRoundedCorner(Context context, String url, ImageView imageView, int radius, int border) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithRoundedCorner", new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, imageView, new Integer(radius), new Integer(border)}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a(new PicassoCircleTransform(context, border, radius)).a(imageView);
        } else {
            g_2.b(context).a(url).j().a().a(border, radius).a(new com.bumptech.glide.f.b.b_2(imageView) {
                @Override
                protected void a(Object resource) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                    } else {
                        a((Bitmap) resource);
                    }
                }

                // Builds the drawable from the loaded bitmap itself instead of leaving the view to
                // take the resource directly.
                @Override
                protected void a(Bitmap resource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                        return;
                    }
                    // Any exception from the factory or the view is passed to
                    // CleartripUtils.handleException. The view then keeps the image it had before.
                    try {
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular(true) turns the drawable into a circle whatever radius was
                        // passed in, so the result is round rather than rounded-corner.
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
     * Same as the overload above, plus placeHolderId passed to both a and b on each path. There is
     * no -1 or 0 check on the id.
     */
    public static void loadImageUrlWithRoundedCorner(Context context, String url, int placeHolderId, ImageView imageView, int radius, int border) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageUrlWithRoundedCorner", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class, Integer.TYPE, Integer.TYPE});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView, new Integer(radius), new Integer(border)}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a(placeHolderId).b(placeHolderId).a(new PicassoCircleTransform(context, border, radius)).a(imageView);
        } else {
            g_2.b(context).a(url).j().a().a(placeHolderId).b(placeHolderId).a(border, radius).a(new com.bumptech.glide.f.b.b_2(imageView) {
                @Override
                protected void a(Object resource) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class});
                    if (patch != null) {
                        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                    } else {
                        a((Bitmap) resource);
                    }
                }

                @Override
                protected void a(Bitmap resource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
                        return;
                    }
                    try {
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // As above, the circle ignores the radius value; only the bitmap decides
                        // the size.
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
     * callback runs once the request ends, on success and on failure alike, so the caller cannot
     * tell which happened from the call alone. A null callback is allowed and simply skipped.
     * placeHolderId is passed to a without a -1 check.
     */
    public static void loadImageToCenterCenterWithCallback(Context context, String url, int placeHolderId, ImageView imageView, Runnable callback) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterWithCallback", new Class[]{Context.class, String.class, Integer.TYPE, ImageView.class, Runnable.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), imageView, callback}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            picasso.a(url).a().c().a(placeHolderId).a(imageView, new e() {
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
            // Both typed listener methods below return false after running the callback, so
            // neither one claims the result as handled.
            g_2.b(context).a(url).a().a(placeHolderId).a(new d_2() {
                @Override
                public boolean onException(Exception e, Object model, j target, boolean isFirstResource) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onException", new Class[]{Exception.class, Object.class, j.class, Boolean.TYPE});
                    if (patch != null) {
                        return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    // The model is cast to String. This holds because the request was started from
                    // a String url.
                    return a(e, (String) model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, j target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onResourceReady", new Class[]{Object.class, Object.class, j.class, Boolean.TYPE, Boolean.TYPE});
                    if (patch != null) {
                        return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    // The resource is cast to the typed drawable class and the model to String,
                    // then passed to the typed overload below.
                    return a((com.bumptech.glide.load.resource.a.b_2) resource, (String) model, target, isFromMemoryCache, isFirstResource);
                }

                public boolean a(Exception e, String model, j<com.bumptech.glide.load.resource.a.b_2> target, boolean isFirstResource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Exception.class, String.class, j.class, Boolean.TYPE});
                    if (patch1 != null) {
                        return Conversions.booleanValue(patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    boolean handled = false;
                    if (callback != null) {
                        callback.run();
                    }
                    return handled;
                }

                public boolean a(com.bumptech.glide.load.resource.a.b_2 resource, String model, j<com.bumptech.glide.load.resource.a.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{com.bumptech.glide.load.resource.a.b_2.class, String.class, j.class, Boolean.TYPE, Boolean.TYPE});
                    if (patch1 != null) {
                        return Conversions.booleanValue(patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
                    }
                    boolean handled = false;
                    if (callback != null) {
                        callback.run();
                    }
                    return handled;
                }
            }).a(imageView);
        }
    }

    /**
     * Sets the loaded image as the background of any View at alpha 126 out of 255, a little under
     * half opacity. Here 0 is the "no placeholder" value, not the -1 used by the ImageView
     * loaders.
     */
    public static void loadImageToCenterCenterForAnyView(Context context, String url, int placeHolderId, View backgroundView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadImageToCenterCenterForAnyView", new Class[]{Context.class, String.class, Integer.TYPE, View.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), backgroundView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            // With no placeholder, the target's b callback below does nothing. The background
            // stays as it was until the load finishes or fails.
            if (placeHolderId == 0) {
                picasso.a(url).a(new ac() {
                    @Override
                    @TargetApi(16)
                    public void a(Bitmap bitmap, t.d_2 from) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, t.d_2.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bitmap, from}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            // This constructor does not take a Resources and so ignores display
                            // density. API 16 and up use the form with context.getResources().
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            // mutate() gives this drawable its own state, so the alpha stays on
                            // this instance only.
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
                    public void a(Drawable errorDrawable) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorDrawable}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            // The error drawable can be null. In that case the background is left
                            // unchanged.
                            if (errorDrawable != null) {
                                backgroundView.setBackgroundDrawable(errorDrawable);
                            }
                        } else if (errorDrawable != null) {
                            backgroundView.setBackground(errorDrawable);
                        }
                    }

                    // No placeholder was requested on this path, so nothing is drawn before the
                    // load completes unless a patch does it.
                    @Override
                    @TargetApi(16)
                    public void b(Drawable placeHolder) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeHolder}).toPatchJoinPoint());
                        }
                    }
                });
            } else {
                picasso.a(url).a(placeHolderId).a(new ac() {
                    @Override
                    @TargetApi(16)
                    public void a(Bitmap bitmap, t.d_2 from) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, t.d_2.class});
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
                    public void a(Drawable errorDrawable) {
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

                    @Override
                    @TargetApi(16)
                    public void b(Drawable placeHolder) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeHolder}).toPatchJoinPoint());
                        } else if (Build.VERSION.SDK_INT < 16) {
                            // The placeholder is shown at full opacity; only the loaded bitmap
                            // gets alpha 126.
                            backgroundView.setBackgroundDrawable(placeHolder);
                        } else {
                            backgroundView.setBackground(placeHolder);
                        }
                    }
                });
            }
        } else if (placeHolderId == 0) {
            // Glide path without a placeholder. The target receives the resource cast to Bitmap
            // and applies the same alpha and API split as the Picasso targets above.
            g_2.b(context).a(url).j().a(new g() {
                @Override
                public void a(Object resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        a((Bitmap) resource, glideAnimation);
                    }
                }

                public void a(Bitmap resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, com.bumptech.glide.f.a.c_2.class});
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
            // Same as the branch above, with placeHolderId passed to a in the chain.
            g_2.b(context).a(url).j().a(placeHolderId).a(new g() {
                @Override
                public void a(Object resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        a((Bitmap) resource, glideAnimation);
                    }
                }

                public void a(Bitmap resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, com.bumptech.glide.f.a.c_2.class});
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
     * drawables get the same grey tint and alpha 126. The Picasso path calls t.a(context) rather
     * than the picasso field, and applies placeHolderId without a 0 check.
     */
    public static void loadGreyImageToCenterForAnyView(Context context, String url, int placeHolderId, View backgroundView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageLoader.class, "loadGreyImageToCenterForAnyView", new Class[]{Context.class, String.class, Integer.TYPE, View.class});
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageLoader.class).setArguments(new Object[]{context, url, new Integer(placeHolderId), backgroundView}).toPatchJoinPoint());
        } else if (isPicassoEnabled) {
            t.a(context).a(url).a(placeHolderId).a(new ac() {
                @Override
                @TargetApi(16)
                public void a(Bitmap bitmap, t.d_2 from) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Bitmap.class, t.d_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bitmap, from}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        // A saturation of 0 removes all colour, leaving a greyscale image.
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        // The filter and alpha go on after mutate(), so they stay on this
                        // drawable.
                        drawable.mutate().setColorFilter(setScaleFilter);
                        drawable.setAlpha(126);
                        backgroundView.setBackgroundDrawable(drawable);
                    } else {
                        ColorMatrix saturationMatrix2 = new ColorMatrix();
                        saturationMatrix2.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter2 = new ColorMatrixColorFilter(saturationMatrix2);
                        // Both API branches build the drawable the same way here; only the setter
                        // call differs.
                        BitmapDrawable drawable2 = new BitmapDrawable(bitmap);
                        drawable2.mutate().setColorFilter(setScaleFilter2);
                        drawable2.setAlpha(126);
                        backgroundView.setBackground(drawable2);
                    }
                }

                @Override
                @TargetApi(16)
                public void a(Drawable errorDrawable) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorDrawable}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        // A null error drawable leaves the background unchanged.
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
                public void b(Drawable placeHolder) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeHolder}).toPatchJoinPoint());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        // Drawables loaded from the same resource share state. Without mutate(),
                        // this grey tint and alpha would show wherever that placeholder resource
                        // is drawn.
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
            // Glide path using a full target. The background is set in the typed resource method;
            // the placeholder and error drawables get the same grey tint.
            g_2.b(context).a(url).a(placeHolderId).a(new j() {
                @Override
                public void a(Object resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Object.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                    } else {
                        a((com.bumptech.glide.load.resource.a.b_2) resource, glideAnimation);
                    }
                }

                // The placeholder gets the same grey filter and alpha as the loaded image.
                @Override
                public void a(Drawable placeholder) {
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

                // The exception itself is not used. A null error drawable leaves the background
                // unchanged.
                @Override
                public void a(Exception e, Drawable errorDrawable) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Exception.class, Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, errorDrawable}).toPatchJoinPoint());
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

                // The grey filter and alpha are applied to getCurrent(), the drawable the resource
                // is using at this moment.
                public void a(com.bumptech.glide.load.resource.a.b_2 resource, com.bumptech.glide.f.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> glideAnimation) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{com.bumptech.glide.load.resource.a.b_2.class, com.bumptech.glide.f.a.c_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, glideAnimation}).toPatchJoinPoint());
                        return;
                    }
                    Drawable drawable;
                    if (Build.VERSION.SDK_INT < 16) {
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(0.0f);
                        ColorMatrixColorFilter setScaleFilter = new ColorMatrixColorFilter(saturationMatrix);
                        drawable = resource.getCurrent();
                        drawable.mutate().setColorFilter(setScaleFilter);
                        drawable.setAlpha(126);
                        backgroundView.setBackgroundDrawable(drawable);
                        // Returns here so that the API 16 code below never runs on older versions,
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

                // Does nothing unless a patch is registered.
                @Override
                public void b(Drawable placeholder) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "b", new Class[]{Drawable.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{placeholder}).toPatchJoinPoint());
                    }
                }

                // Does nothing with the callback, so any code waiting on this target for a size
                // callback gets no reply here.
                @Override
                public void a(h callback) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{h.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{callback}).toPatchJoinPoint());
                    }
                }

                // a(request) below does not keep the request, so this returns null unless a patch
                // supplies one.
                @Override
                public com.bumptech.glide.f.b_2 c() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "c", null);
                    if (patch1 != null) {
                        return (com.bumptech.glide.f.b_2) patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                    return null;
                }

                @Override
                public void a(com.bumptech.glide.f.b_2 request) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{com.bumptech.glide.f.b_2.class});
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{request}).toPatchJoinPoint());
                    }
                }

                @Override
                public void d() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "d", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }

                @Override
                public void e() {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "e", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPointBuilder().setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }

                @Override
                public void f() {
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
     * t.a(context), not the picasso field. placeHolderId values of 0 and -1 both mean no
     * placeholder on the fallback; any other id is passed to both a and b.
     */
    @HanselInclude
    public static class PicassoCallback implements e {
        private String callBackUrl;
        private Context context;
        private ImageView imageView;
        private int placeHolderId;

        public PicassoCallback(Context context, int placeHolderId, String callBackUrl, ImageView imageView) {
            this.callBackUrl = callBackUrl;
            this.context = context;
            this.imageView = imageView;
            this.placeHolderId = placeHolderId;
        }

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
                    t.a(this.context).a(this.callBackUrl).a(this.imageView);
                } else {
                    t.a(this.context).a(this.callBackUrl).a(this.placeHolderId).b(this.placeHolderId).a(this.imageView);
                }
            }
        }
    }

    /**
     * On failure, prints the stack trace and loads callBackUrl into the same view. Unlike
     * PicassoCallback, it applies placeHolderId to a and b without a 0 or -1 check. startTime is
     * set only by the second constructor.
     */
    @HanselInclude
    public static class GlideCallback implements d_2 {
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
        public boolean onException(Exception e, Object model, j target, boolean isFirstResource) {
            Patch patch = HanselCrashReporter.getPatch(GlideCallback.class, "onException", new Class[]{Exception.class, Object.class, j.class, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            e.printStackTrace();
            // With no view there is nothing to retry into. The failure is still reported as
            // handled.
            if (this.imageView == null) {
                return true;
            }
            // Load the fallback url instead of the failed one
            g_2.b(this.context).a(this.callBackUrl).j().c().a(this.placeHolderId).b(this.placeHolderId).a(this.imageView);
            // Returning true reports the failure as handled by this listener. The fallback request
            // has no listener attached, so if callBackUrl fails too, there is no further retry.
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, j target, boolean isFromMemoryCache, boolean isFirstResource) {
            Patch patch = HanselCrashReporter.getPatch(GlideCallback.class, "onResourceReady", new Class[]{Object.class, Object.class, j.class, Boolean.TYPE, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            // Success needs no action here, so the result is not claimed.
            return false;
        }
    }

    /**
     * Sends every failure to CleartripUtils.handleException. Both methods return false, so this
     * listener observes results without claiming them.
     */
    @HanselInclude
    static class ErrorHandlerCallback<T, R> implements d_2<T, R> {
        @Override
        public boolean onException(Exception e, T model, j<R> target, boolean isFirstResource) {
            Patch patch = HanselCrashReporter.getPatch(ErrorHandlerCallback.class, "onException", new Class[]{Exception.class, Object.class, j.class, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, model, target, new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            CleartripUtils.handleException(e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            Patch patch = HanselCrashReporter.getPatch(ErrorHandlerCallback.class, "onResourceReady", new Class[]{Object.class, Object.class, j.class, Boolean.TYPE, Boolean.TYPE});
            if (patch != null) {
                return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource, model, target, new Boolean(isFromMemoryCache), new Boolean(isFirstResource)}).toPatchJoinPoint()));
            }
            return false;
        }
    }
}
