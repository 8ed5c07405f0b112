/*
 * Static helpers for the local TTD, FnB and events screens: weekday price picking, image URLs
 * built from a {type} size placeholder, cancellation HTML, cache-first detail and listing fetches,
 * analytics maps, distance sorting and labels, share choosers, fee maths, time-of-day greetings,
 * wishlist routing and a post-trip rating dialog. Each static method first asks
 * HanselCrashReporter for a Patch; when one exists, the method applies it instead of running its
 * own body. State is shared through preference-manager singletons that hold the city ID,
 * availability, stored details and the share bitmap. The rating flow picks a trip with
 * getReviewTrip, fetches its details, then shows the dialog.
 */
package com.quanetia.android.local.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.LclRatingActivity;
import com.quanetia.android.local.common.ActivityAvailabilityStatus;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclUniversalSearchResultsActivity;
import com.quanetia.android.local.common.handlers.LclDetailsHandler;
import com.quanetia.android.local.common.handlers.LclListingHandler;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclErrorCode;
import com.quanetia.android.local.common.model.LclErrorResponse;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.details.LclDetailsCancellation;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.srp.LclCollectionsApiModel;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.model.srp.LclTrendingCollection;
import com.quanetia.android.local.common.views.LclReviewAttributeLayout;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.LclEventsUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalAppProperties;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class LclCmnUtils {

    /**
     * String values that onClickLclHome compares with WishListModel.getType() to route a tap. A
     * null or "Activity" type is rewritten to activities there first. The comparisons are
     * case-sensitive equals calls.
     */
    public static final String activities = "activities";
    public static final String collection = "collection";
    public static final String search = "search";
    public static final String webview = "webview";

    public LclCmnUtils() {
    }



    /**
     * Picks the price unit to show. It prefers the unit listed for today's weekday; failing that,
     * it takes the unit holding the lowest nonzero adult or child price. A null list gives null.
     * An empty list also gives null, because no weekday matches and the isEmpty guard skips the
     * positional lookup. Example: units A (MON, adult 800) and B (TUE, adult 600) on a Wednesday
     * find no WED key, so position 1 is chosen and B is returned.
     */
    public static LclDetailsPriceUnit getBestPrice(ArrayList<LclDetailsPriceUnit> priceUnit) {
        LclDetailsPriceUnit bestPriceForArray = null;
        // When a Patch is returned, its result is cast back to LclDetailsPriceUnit, so it has to
        // be that type or null. The else branch is the normal implementation.
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getBestPrice", ArrayList.class);
        if (patch != null) {
            bestPriceForArray = (LclDetailsPriceUnit) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{priceUnit}).toPatchJoinPoint());
        } else {
            if (priceUnit != null) {
                bestPriceForArray = getTodayPrice(priceUnit);
                // A weekday hit returns at once; only a miss goes on to the lowest-price search.
                if (bestPriceForArray == null) {
                    // This guard matters because getLowestPricePositionFromPriceUnits returns 0
                    // for an empty list, and get(0) on that list would throw
                    // IndexOutOfBoundsException.
                    if (!priceUnit.isEmpty())
                        bestPriceForArray = priceUnit.get(getLowestPricePositionFromPriceUnits(priceUnit));
                } else
                    return bestPriceForArray;
            }

        }


        return bestPriceForArray;
    }

    /**
     * Resolves today through Calendar.getInstance, so the weekday follows the device's default
     * time zone. A list with no unit for that day yields null.
     */
    public static LclDetailsPriceUnit getTodayPrice(ArrayList<LclDetailsPriceUnit> priceUnit) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getTodayPrice", ArrayList.class);
        return patch != null ? (LclDetailsPriceUnit) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                .setTarget(LclCmnUtils.class).setArguments(new Object[]{priceUnit}).toPatchJoinPoint())
                : getPriceFor(priceUnit, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Converts the Date to a Calendar DAY_OF_WEEK in the default time zone and delegates to the
     * int overload. The time of day matters only where it moves the date across midnight in that
     * zone.
     */
    public static LclDetailsPriceUnit getPriceFor(ArrayList<LclDetailsPriceUnit> priceUnit, Date date) {

        LclDetailsPriceUnit lclDetailsPriceUnit = null;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getPriceFor", ArrayList.class, Date.class);
        if (patch != null) {
            lclDetailsPriceUnit = (LclDetailsPriceUnit) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{priceUnit, date}).toPatchJoinPoint());
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            lclDetailsPriceUnit = getPriceFor(priceUnit, cal.get(Calendar.DAY_OF_WEEK));
        }


        return lclDetailsPriceUnit;
    }

    /**
     * Maps Calendar.SUNDAY through SATURDAY to the three-letter upper-case keys that
     * getFlattedPriceMap produces, and returns the unit stored under that key, or null if no unit
     * lists that day. Example: Calendar.FRIDAY (6) gives key FRI, and a unit whose days include
     * "Fri" was stored under FRI, so it is returned.
     */
    public static LclDetailsPriceUnit getPriceFor(ArrayList<LclDetailsPriceUnit> priceUnit, int dayOfTheWeek) {
        LclDetailsPriceUnit price = null;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getPriceFor", ArrayList.class, int.class);
        if (patch != null) {
            price = (LclDetailsPriceUnit) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{priceUnit, new Integer(dayOfTheWeek)})
                    .toPatchJoinPoint());
        } else {
            // Checked before getFlattedPriceMap, because that method iterates the list directly.
            if (priceUnit == null)
                return null;

            // The map is rebuilt on each call; nothing is cached between calls.
            HashMap<String, LclDetailsPriceUnit> map = getFlattedPriceMap(priceUnit);
            String key = "";
            if (Calendar.MONDAY == dayOfTheWeek)
                key = "MON";
            else if (Calendar.TUESDAY == dayOfTheWeek)
                key = "TUE";
            else if (Calendar.WEDNESDAY == dayOfTheWeek)
                key = "WED";
            else if (Calendar.THURSDAY == dayOfTheWeek)
                key = "THU";
            else if (Calendar.FRIDAY == dayOfTheWeek)
                key = "FRI";
            else if (Calendar.SATURDAY == dayOfTheWeek)
                key = "SAT";
            else if (Calendar.SUNDAY == dayOfTheWeek)
                key = "SUN";

            if (map.containsKey(key)) {
                price = map.get(key);
            }

        }


        return price;
    }

    /**
     * Scans every unit, comparing its adult price and then its child price against the running
     * minimum. Zero prices are skipped as absent, and strict less-than keeps the earliest unit on
     * ties. An empty list, or one whose prices are all zero, returns 0. Example: [adult 500 child
     * 300, adult 400 child 0] records 500 and then 300 at index 0; 400 is not below 300 and the
     * zero child is ignored, so 0 is returned.
     */
    public static int getLowestPricePositionFromPriceUnits(ArrayList<LclDetailsPriceUnit> priceUnits) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getLowestPricePositionFromPriceUnits",
                ArrayList.class);
        // Conversions.intValue unboxes the patch's result to the int this method returns.
        if (patch != null)
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{priceUnits}).toPatchJoinPoint()));

        int position = 0;
        // Starting at Double.MAX_VALUE lets the first nonzero price win its comparison.
        double price = Double.MAX_VALUE;
        int counter = 0;

        for (LclDetailsPriceUnit unit : priceUnits) {
            if (unit.getAdultPrice() < price && unit.getAdultPrice() != 0) {
                price = unit.getAdultPrice();
                position = counter;
            }

            if (unit.getChildPrice() < price && unit.getChildPrice() != 0) {
                price = unit.getChildPrice();
                position = counter;
            }

            // counter tracks the index, because the enhanced for loop does not expose one.
            counter++;
        }

        return position;
    }

    /**
     * Turns the list into a day-to-unit lookup. Each entry of a unit's getDays() is upper-cased
     * and used as a key, so "mon" and "Mon" both land on MON. Null units and units with null days
     * are skipped. When two units list the same day, the later one in the list overwrites the
     * earlier.
     */
    public static HashMap<String, LclDetailsPriceUnit> getFlattedPriceMap(ArrayList<LclDetailsPriceUnit> priceUnit) {
        HashMap<String, LclDetailsPriceUnit> map1 = null;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getFlattedPriceMap", ArrayList.class);
        if (patch != null) {
            map1 = (HashMap<String, LclDetailsPriceUnit>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{priceUnit}).toPatchJoinPoint());
        } else {
            map1 = new HashMap<>();
            for (LclDetailsPriceUnit unit : priceUnit) {
                if (unit != null && unit.getDays() != null)
                    for (String day : unit.getDays()) {
                        map1.put(day.toUpperCase(), unit);
                    }
            }

        }


        return map1;
    }

    /**
     * Builds an absolute image URL by replacing every "{type}" in imagePath with a size code and
     * prefixing the image base URL. Thumbnails use "tn", and so do full images while the
     * optimise-images preference is on; otherwise "w" is used. Example: "/p/{type}/x.jpg"
     * requested as a thumbnail becomes the base URL plus "/p/tn/x.jpg".
     */
    public static String getImageUrl(Context context, String imagePath,
                                     boolean isThumbnailImage) {
        String imageUrl = "";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getImageUrl", Context.class, String.class,
                boolean.class);
        if (patch != null) {
            imageUrl = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, imagePath, new Boolean(isThumbnailImage)}).toPatchJoinPoint());
        } else {
            String imageUrlToLoad = imagePath;
            // A null path yields an empty string rather than a URL made from the base alone.
            if (imageUrlToLoad == null) {
                return "";
            }
            if (isThumbnailImage) {
                imageUrl = CleartripImageUtils.getImageBaseUrl(context)
                        + imageUrlToLoad.replace("{type}", "tn");
            } else if (PreferencesManager.instance().isImageToOptimize()) {
                imageUrl = CleartripImageUtils.getImageBaseUrl(context)
                        + imageUrlToLoad.replace("{type}", "tn");
            } else {
                imageUrl = CleartripImageUtils.getImageBaseUrl(context)
                        + imageUrlToLoad.replace("{type}", "w");
            }

        }


        return imageUrl;
    }

    /**
     * Loads into the view with center crop and a light transparent placeholder, using the same
     * {type} substitution as getImageUrl. In optimise mode both URLs go to the image loader, the
     * "tn" URL first and the "w" URL second.
     */
    public static void loadTinyImageUsingUrl(Context context,
                                             String imagePath, boolean isThumbnailImage,
                                             ImageView imageView) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "loadTinyImageUsingUrl", Context.class,
                String.class, boolean.class, ImageView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, imagePath, new Boolean(isThumbnailImage), imageView})
                    .toPatchJoinPoint());
        } else {
            // Thumbnail requests use "tn" regardless of the optimise preference, because this
            // branch is tested first.
            if (isThumbnailImage) {
                CleartripImageLoader
                        .glideLoadImageToCenterCrop(
                                context,
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imagePath.replace("{type}", "tn"),
                                android.R.drawable.screen_background_light_transparent,
                                imageView);
                return;
            } else if (PreferencesManager.instance().isImageToOptimize()) {
                CleartripImageLoader
                        .glideLoadImageToCenterCropWithCallBackUrl(
                                context,
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imagePath.replace("{type}", "tn"),
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imagePath.replace("{type}", "w"),
                                android.R.drawable.screen_background_light_transparent,
                                imageView);
                return;

            } else {
                CleartripImageLoader
                        .glideLoadImageToCenterCrop(
                                context,
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imagePath.replace("{type}", "w"),
                                android.R.drawable.screen_background_light_transparent,
                                imageView);
                return;
            }

        }


    }

    /**
     * Convenience overload that supplies the light transparent system drawable as the placeholder
     * and defers to the five-argument version.
     */
    public static void loadImageUsingUrl(Context context, String imagePath,
                                         boolean isThumbnailImage, ImageView imageView) {

        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "loadImageUsingUrl", Context.class, String.class,
                boolean.class, ImageView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, imagePath, new Boolean(isThumbnailImage), imageView})
                    .toPatchJoinPoint());
        } else {
            loadImageUsingUrl(context, imagePath, isThumbnailImage, android.R.drawable.screen_background_light_transparent, imageView);
        }

    }

    /**
     * Uses the same size selection as getImageUrl but loads with center-center placement and a
     * caller-chosen placeholder resource. The optimise branch passes the thumbnail URL followed by
     * the full-size URL.
     */
    public static void loadImageUsingUrl(Context context, String imagePath,
                                         boolean isThumbnailImage, int placeholderImageResId,
                                         ImageView imageView) {
        String imageUrlToLoad = null;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "loadImageUsingUrl", Context.class, String.class,
                boolean.class, int.class, ImageView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, imagePath, new Boolean(isThumbnailImage),
                            new Integer(placeholderImageResId), imageView}).toPatchJoinPoint());
        } else {
            imageUrlToLoad = imagePath;
            // Returning early on null leaves the ImageView untouched, so it keeps whatever it
            // showed before.
            if (imageUrlToLoad == null) {
                return;
            }
            if (isThumbnailImage) {
                CleartripImageLoader.loadImageToCenterCenter(context,
                        CleartripImageUtils.getImageBaseUrl(context)
                                + imageUrlToLoad.replace("{type}", "tn"),
                        placeholderImageResId, imageView);
            } else if (PreferencesManager.instance().isImageToOptimize()) {
                CleartripImageLoader
                        .loadImageToCenterCenterWithCallBackUrl(
                                context,
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imageUrlToLoad.replace("{type}", "tn"),
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imageUrlToLoad.replace("{type}", "w"),
                                placeholderImageResId, imageView);
            } else {
                CleartripImageLoader.loadImageToCenterCenter(context,
                        CleartripImageUtils.getImageBaseUrl(context)
                                + imageUrlToLoad.replace("{type}", "w"),
                        placeholderImageResId, imageView);
            }

        }


    }


    /**
     * Loads the full "w" size with Picasso, fitted and center-cropped, and reveals overlayView
     * only after the image has loaded. The overlay should therefore start hidden if it must not
     * appear over an empty view. A null path returns before any request is made.
     */
    public static void loadImageWithOverlay(final Context context, String imagePath, ImageView imageView, final View overlayView) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "loadImageWithOverlay", Context.class,
                String.class, ImageView.class, View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, imagePath, imageView, overlayView}).toPatchJoinPoint());
        } else {
            String imageUrlToLoad = null;
            imageUrlToLoad = imagePath;
            if (imageUrlToLoad == null) {
                return;
            }
            String imageUrl = CleartripImageUtils.getImageBaseUrl(context)
                    + imageUrlToLoad.replace("{type}", "w");

            // overlayView is final because the anonymous Callback captures it. The callback runs
            // after the asynchronous load completes, not during this call.
            CleartripImageLoader.picasso.load(imageUrl).fit().centerCrop().into(imageView, new Callback() {

                @Override
                public void onSuccess() {
                    // Methods of the anonymous class look up patches by their own runtime class,
                    // so this callback can be patched separately from the outer method.
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onSuccess", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else {
                        overlayView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError() {
                    // Without a patch, a failed load does nothing, so the overlay keeps its
                    // previous visibility.
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onError", null);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }
            });
        }
    }

    /**
     * Loads without cropping. The placeholder resource reaches the loader only in the optimise
     * branch; the thumbnail and full-size branches call loadImage with just the URL and the view.
     */
    public static void loadImageUsingUrlWithoutCenterCrop(Context context,
                                                          String imagePath, boolean isThumbnailImage,
                                                          int placeholderImageResId, ImageView imageView) {
        String imageUrlToLoad = null;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "loadImageUsingUrlWithoutCenterCrop",
                Context.class, String.class, boolean.class, int.class, ImageView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, imagePath, new Boolean(isThumbnailImage),
                            new Integer(placeholderImageResId), imageView}).toPatchJoinPoint());
        } else {
            imageUrlToLoad = imagePath;
            if (imageUrlToLoad == null) {
                return;
            }
            if (isThumbnailImage) {
                CleartripImageLoader
                        .loadImage(
                                context,
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imageUrlToLoad.replace("{type}", "tn"),
                                imageView);
            } else if (PreferencesManager.instance().isImageToOptimize()) {
                CleartripImageLoader
                        .loadImageUrlWithCallbackUrl(
                                context,
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imageUrlToLoad.replace("{type}", "tn"),
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imageUrlToLoad.replace("{type}", "w"),
                                placeholderImageResId, imageView);
            } else {
                CleartripImageLoader
                        .loadImage(
                                context,
                                CleartripImageUtils.getImageBaseUrl(context)
                                        + imageUrlToLoad.replace("{type}", "w"),
                                imageView);
            }
        }

    }


    /**
     * Returns, as a string, the day count that DateUtils.getNumberDaysBtw reports from now to the
     * given timestamp. The pattern "yyyy-MM-dd hh:mm:ss" uses hh, SimpleDateFormat's 1-12 hour
     * field. Null, empty or unparseable input all give "0", so a "0" in logs does not by itself
     * show that the date was valid.
     */
    public static String getDxForLog(String date) {
        String daysLeft = "0";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getDxForLog", String.class);
        if (patch != null) {
            daysLeft = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{date}).toPatchJoinPoint());
        } else {
            // TextUtils.isEmpty covers both null and empty input before any parsing is tried.
            if (TextUtils.isEmpty(date)) {
                daysLeft = "0";
            } else {
                try {
                    // A parse failure throws ParseException, which the catch below handles along
                    // with any other exception.
                    Date givenDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date);
                    long daysToGivenDate = DateUtils.getNumberDaysBtw(new Date(), givenDate);
                    daysLeft = String.valueOf(daysToGivenDate);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    daysLeft = "0";
                }

            }
        }


        return daysLeft;
    }

    /**
     * Renders the cancellation policy as HTML: a bold heading, then one table row per rule in list
     * order. The first cell holds the lead-time window and the second the refund or fee. A null
     * list returns an empty string; an empty list returns the heading and an empty table.
     */
    public static String getCancellationHtmlFrom(Context context, ArrayList<LclDetailsCancellation> cancellations) {
        String html = "";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getCancellationHtmlFrom", Context.class,
                ArrayList.class);
        if (patch != null) {
            html = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{context, cancellations}).toPatchJoinPoint());
        } else {
            StringBuilder builder = new StringBuilder();
            if (cancellations != null) {

                builder.append("<B>" + context.getString(R.string.refund_on_cancellation) + "</B>").append("<br>");
                builder.append("<table style=\"width:100%\">");

                // Each row's window starts at the previous rule's lead hour, so the rules must
                // arrive in ascending lead-hour order for the ranges to read correctly. Example:
                // lead hours 24 then 9999 give a row "0-24" plus the lower-cased hours suffix,
                // then a row with the above_48_hrs label.
                long previousCancellation = 0;
                for (LclDetailsCancellation cancellation : cancellations) {
                    builder.append("<tr>");
                    builder.append("<td>");
                    // A lead hour of 9999 gets the fixed above_48_hrs label instead of a numeric
                    // range. previousCancellation is still set to 9999 afterwards.
                    if (cancellation.getLeadHour() == 9999) {
                        builder.append(context.getString(R.string.above_48_hrs));
                    } else
                        builder.append(previousCancellation).append("-").append(cancellation.getLeadHour())
                                .append(context.getString(R.string._hrs).toLowerCase());

                    builder.append("</td>");
                    previousCancellation = cancellation.getLeadHour();

                    builder.append("<td>");
                    // Charge type "2" prints 100 minus the value as the refunded percentage, so 25
                    // becomes "75% refund". Type "1" prints the value as a fee. Any other type
                    // leaves the cell empty.
                    if (cancellation.getChargeType().equalsIgnoreCase("2")) {
                        builder.append(100 - cancellation.getValue()).append("% ").append(context.getString(R.string.refund));
                    } else if (cancellation.getChargeType().equalsIgnoreCase("1")) {
                        // The fee goes through the fare formatter with the currency symbol, so
                        // here the value is shown as money rather than a percentage.
                        builder.append(context.getString(R.string.cancellation_fee)).append(" ").append(CleartripUtils.getFareWithCurrencySymbol(context, cancellation.getValue()));
                    }
                    builder.append("</td>");
                    builder.append("</tr>");
                }
                builder.append("</table>");

            }

            html = builder.toString();
        }


        return html;
    }

    /**
     * Builds a request URL, which the detail and listing fetchers also use as their cache key.
     * With callbackStatus false, urlKey is resolved through buildUrl; with true, urlKey is used as
     * the URL itself. Each params key is then replaced literally throughout the URL by its value,
     * and a query string built from the country-currency map is appended after "?". Example: a URL
     * containing "{id}" with params {"{id}":"42"} gets "42" in its place.
     */
    public static String getHttpUrl(Context context, String urlKey, HashMap<String, String> params, boolean callbackStatus) {
        String url = "";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getHttpUrl", Context.class, String.class,
                HashMap.class, boolean.class);
        if (patch != null) {
            url = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, urlKey, params, new Boolean(callbackStatus)})
                    .toPatchJoinPoint());
        } else {
            if (!callbackStatus)
                url = CleartripUtils.buildUrl(urlKey, context);
            else
                url = urlKey;


            // A null map is replaced by an empty one so the loop runs zero times. The
            // callback-mode callers in this class always pass null.
            if (params == null) params = new HashMap<>();
            for (String key : params.keySet()) {
                url = url.replace(key, params.get(key));
            }

            // The currency query becomes part of the returned string, and therefore part of the
            // cache key the fetchers look up.
            url = url + "?" + new RequestParams(LocalUtils.getCountryCurrencyMap()).toString();
        }


        return url;
    }

    /**
     * Opens TTD or FnB details for a variant. A productName equal to the TTD name, ignoring case,
     * uses the TTD endpoint; anything else, including null or empty, uses FnB. The response cache
     * is checked first under the built URL. A hit goes straight to
     * saveResponseGoToDetailsActivity; a miss issues the GET with an LclDetailsHandler that also
     * receives that URL.
     */
    public static void makeTtdorFnBDetailsCall(Context context, String variantId, String cityId, String productName) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "makeTtdorFnBDetailsCall", Context.class,
                String.class, String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, variantId, cityId, productName}).toPatchJoinPoint());
        } else {
            // The progress dialog is shown before the cache check, so both the cached path and the
            // network path start with it visible.
            CleartripUtils.showProgressDialog(context, context.getString(R.string.progress_bar_details));
            CacheDbController cacheDbController = new CacheDbController(context);
            String urlKey = null;
            String httpUrl = null;
            LclDetailsHandler serverResponseHandler = null;
            // These brace keys are substituted into the resolved URL by getHttpUrl and are also
            // passed to the HTTP client for the real request.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("{id}", variantId);
            params.put("{city_id}", cityId);
            // The city ID is written to LclPrefManager before any request, so it changes even if
            // the fetch later fails.
            LclPrefManager.instance().setCityID(cityId);
            HashMap<String, String> header = LocalUtils.getCountryCurrencyMap();
            // Collection-click data is merged into the headers when available. If that fails, the
            // error is logged and the request proceeds with only the country and currency headers.
            try {
                header.putAll(LocalUtils.getCollectionClickedModel());
            } catch (Exception e) {
                CleartripUtils.handleException(e);

            }

            // The TTD name is compared ignoring case. The isEmpty check stops a null productName
            // from reaching equalsIgnoreCase.
            if (!TextUtils.isEmpty(productName) && productName.equalsIgnoreCase(Product.LOCAL_TTD.getName())) {
                try {
                    // startTrace is called only on NewBaseActivity contexts, and any exception it
                    // throws is logged, so tracing cannot stop the fetch.
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("ttd_details");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                urlKey = "lcl_ttd_details";
                // httpUrl serves as the cache key and is handed to the handler, while the request
                // itself is built from urlKey and params.
                httpUrl = getHttpUrl(context, urlKey, params, false);
                String response = cacheDbController.fetchValue(httpUrl);
                // An empty or missing cached value counts as a miss.
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclDetailsHandler(context, cityId, Product.LOCAL_TTD, httpUrl);
                    new CleartripAsyncHttpClient().get(context, urlKey, params, header, serverResponseHandler);
                } else
                    LclDetailsHandler.saveResponseGoToDetailsActivity(context, response, Product.LOCAL_TTD, null);


            } else {
                try {
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("fnb_details");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                urlKey = "lcl_fnb_details";
                httpUrl = getHttpUrl(context, urlKey, params, false);
                String response = cacheDbController.fetchValue(httpUrl);
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclDetailsHandler(context, cityId, Product.LOCAL_FNB, httpUrl);
                    new CleartripAsyncHttpClient().get(context, urlKey, params, header, serverResponseHandler);
                } else
                    LclDetailsHandler.saveResponseGoToDetailsActivity(context, response, Product.LOCAL_FNB, null);


            }
        }


    }

    /**
     * Callback-URL variant of makeTtdorFnBDetailsCall. The url is used as given (getHttpUrl with
     * callbackStatus true), and the GET goes through getWithCallBackUrl with a "TTDDetails" or
     * "FNBDetails" tag. The status listener reaches the handler only on the network path; the
     * cached path calls saveResponseGoToDetailsActivity with null as its last argument and never
     * uses the listener.
     */
    public static void makeTtdorFnBDetailsCallback(Context context, String url, String cityId,  String productName, IStatusListener activityResultListener) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "makeTtdorFnBDetailsCallback", Context.class,
                String.class, String.class, String.class, IStatusListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, url, cityId, productName, activityResultListener})
                    .toPatchJoinPoint());
        } else {
            CleartripUtils.showProgressDialog(context, context.getString(R.string.progress_bar_details));
            CacheDbController cacheDbController = new CacheDbController(context);

            String httpUrl = null;
            LclDetailsHandler serverResponseHandler = null;
            // Unlike the other fetchers, a null cityId here leaves the stored city unchanged.
            if (cityId != null)
                LclPrefManager.instance().setCityID(cityId);
            HashMap<String, String> header = LocalUtils.getCountryCurrencyMap();
            try {
                header.putAll(LocalUtils.getCollectionClickedModel());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


            if (!TextUtils.isEmpty(productName) && productName.equalsIgnoreCase(Product.LOCAL_TTD.getName())) {
                try {
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("ttd_details");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                String urlKey = url;
                // callbackStatus true keeps the URL as given, and null params skip placeholder
                // substitution, so only the currency query is appended.
                httpUrl = getHttpUrl(context, urlKey, null, true);
                String response = cacheDbController.fetchValue(httpUrl);
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclDetailsHandler(context, cityId, Product.LOCAL_TTD, httpUrl, urlKey, activityResultListener);
                    new CleartripAsyncHttpClient().getWithCallBackUrl(context, urlKey, null, header, "TTDDetails", serverResponseHandler);
                } else
                    LclDetailsHandler.saveResponseGoToDetailsActivity(context, response, Product.LOCAL_TTD, null);


            } else {
                try {
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("fnb_details");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }


                String urlKey = url;
                httpUrl = getHttpUrl(context, urlKey, null, true);

                String response = cacheDbController.fetchValue(httpUrl);
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclDetailsHandler(context, cityId, Product.LOCAL_FNB, httpUrl, urlKey, activityResultListener);
                    new CleartripAsyncHttpClient().getWithCallBackUrl(context, urlKey, null, header, "FNBDetails",
                            serverResponseHandler);
                } else
                    LclDetailsHandler.saveResponseGoToDetailsActivity(context, response, Product.LOCAL_FNB,
                            null);


            }
        }


    }


    /**
     * Fetches a TTD or FnB listing from a callback URL, cache first. When isFromDetailAcivity is
     * set, the stored FnB collection and TTD category are cleared beforehand. A productName that
     * matches neither product name, ignoring case, does nothing beyond showing the progress dialog
     * and storing the city ID.
     */
    public static void makeTtdorFnBListingCallback(Context context, String url, String cityId,  String productName, boolean isFromDetailAcivity) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "makeTtdorFnBListingCallback", Context.class,
                String.class, String.class, String.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, url, cityId, productName, new Boolean(isFromDetailAcivity)})
                    .toPatchJoinPoint());
        } else {
            CleartripUtils.showProgressDialog(context, context.getString(R.string.progress_bar_listing));
            CacheDbController cacheDbController = new CacheDbController(context);

            String httpUrl = null;
            LclListingHandler serverResponseHandler = null;
            LclPrefManager.instance().setCityID(cityId);
            HashMap<String, String> header = LocalUtils.getCountryCurrencyMap();

           // The clearing happens before the request, so the selections are reset even when the
           // listing then comes from cache.
           if (isFromDetailAcivity) {
                LclFnbPreferenceManager.instance().setFnbSelectedCollection("");
                LclTtdPreferenceManager.instance().setTtdSelectedCategory("");
            }
            try {
                // Location headers are added only when both the stored latitude and the stored
                // longitude are non-empty; a half-set location sends neither.
                if (!TextUtils.isEmpty(PreferencesManager.instance().getLatitude())
                        && !TextUtils.isEmpty(PreferencesManager.instance().getLongitude())) {
                    header.put("latitude", PreferencesManager.instance().getLatitude());
                    header.put("longitude", PreferencesManager.instance().getLongitude());
                }
                header.putAll(LocalUtils.getCollectionClickedModel());
            } catch (Exception e) {
                CleartripUtils.handleException(e);

            }

            // Comparing from the constant side keeps a null productName from throwing; it simply
            // matches neither branch.
            if (Product.LOCAL_TTD.getName().equalsIgnoreCase(productName)) {

                try {
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("ttd_listing");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                String urlKey = url;
                httpUrl = getHttpUrl(context, urlKey, null, true);
                String response = cacheDbController.fetchValue(httpUrl);
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclListingHandler(context, cityId, Product.LOCAL_TTD.getName(), isFromDetailAcivity, httpUrl);
                    new CleartripAsyncHttpClient().getWithCallBackUrl(context, urlKey, null, header, "TTDCollection",
                            serverResponseHandler);
                }

                else
                    LclListingHandler.saveResponseAndGotoListing(context, response, Product.LOCAL_TTD.getName(), isFromDetailAcivity,  cityId, null);

            } else if (Product.LOCAL_FNB.getName().equalsIgnoreCase(productName)) {
                try {
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("fnb_listing");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                String urlKey = url;
                httpUrl = getHttpUrl(context, urlKey, null, true);
                String response = cacheDbController.fetchValue(httpUrl);
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclListingHandler(context, cityId, Product.LOCAL_FNB.getName(), isFromDetailAcivity, httpUrl);
                    new CleartripAsyncHttpClient().getWithCallBackUrl(context, urlKey, null, header, "FNBCollection",
                            serverResponseHandler);
                }

                else
                    LclListingHandler.saveResponseAndGotoListing(context, response, Product.LOCAL_FNB.getName(), isFromDetailAcivity,  cityId, null);


            }
        }


    }


    /**
     * Key-based twin of makeTtdorFnBListingCallback. The URL comes from the "lcl_ttd_listing" or
     * "lcl_fnb_listing" key, with {id} set to categoryId and {city_id} set to cityId. The request
     * goes through get with those params rather than through a ready-made URL.
     */
    public static void makeTtdorFnBListingCall(Context context, String categoryId, String cityId, String productName, boolean isFromDetailAcivity) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "makeTtdorFnBListingCall", Context.class,
                String.class, String.class, String.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, categoryId, cityId, productName, new Boolean(isFromDetailAcivity)})
                    .toPatchJoinPoint());
        } else {
            CleartripUtils.showProgressDialog(context, context.getString(R.string.progress_bar_listing));
            CacheDbController cacheDbController = new CacheDbController(context);

            String urlKey = null;
            String httpUrl = null;
            LclListingHandler serverResponseHandler = null;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("{id}", categoryId);
            params.put("{city_id}", cityId);
            LclPrefManager.instance().setCityID(cityId);

            if (isFromDetailAcivity) {
                LclFnbPreferenceManager.instance().setFnbSelectedCollection("");
                LclTtdPreferenceManager.instance().setTtdSelectedCategory("");
            }
            HashMap<String, String> header = LocalUtils.getCountryCurrencyMap();
            try {
                if (!TextUtils.isEmpty(PreferencesManager.instance().getLatitude())
                        && !TextUtils.isEmpty(PreferencesManager.instance().getLongitude())) {
                    header.put("latitude", PreferencesManager.instance().getLatitude());
                    header.put("longitude", PreferencesManager.instance().getLongitude());
                }
                header.putAll(LocalUtils.getCollectionClickedModel());
            } catch (Exception e) {
                CleartripUtils.handleException(e);

            }

            if (Product.LOCAL_TTD.getName().equalsIgnoreCase(productName)) {
                try {
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("ttd_listing");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                urlKey = "lcl_ttd_listing";
                httpUrl = getHttpUrl(context, urlKey, params, false);
                String response = cacheDbController.fetchValue(httpUrl);
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclListingHandler(context, cityId, Product.LOCAL_TTD.getName(), isFromDetailAcivity, httpUrl);
                    new CleartripAsyncHttpClient().get(context, urlKey, params, header, serverResponseHandler);
                } else
                    LclListingHandler.saveResponseAndGotoListing(context, response, Product.LOCAL_TTD.getName(), isFromDetailAcivity,  cityId, null);

            } else if (Product.LOCAL_FNB.getName().equalsIgnoreCase(productName)) {
                try {
                    if (context instanceof NewBaseActivity) {
                        ((NewBaseActivity) context).startTrace("fnb_listing");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }


                urlKey = "lcl_fnb_listing";
                httpUrl = getHttpUrl(context, urlKey, params, false);
                String response = cacheDbController.fetchValue(httpUrl);
                if (TextUtils.isEmpty(response)) {
                    serverResponseHandler = new LclListingHandler(context, cityId, Product.LOCAL_FNB.getName(), isFromDetailAcivity, httpUrl);
                    new CleartripAsyncHttpClient().get(context, urlKey, params, header, serverResponseHandler);
                } else
                    LclListingHandler.saveResponseAndGotoListing(context, response, Product.LOCAL_FNB.getName(), isFromDetailAcivity,  cityId, null);


            }
        }

    }

    /**
     * Downloads the "LocalProperties" payload and stores it in LclPrefManager as raw JSON. The
     * response is deserialized only to check that it parses into LocalAppProperties; a null result
     * keeps the previously stored JSON. After storing, the update time is registered with
     * UrlExpiryChecker under "localpropertyUpdatedDate", and getAppProperties is called with its
     * result discarded.
     */
    public static void updateLocalApplicationProperty(final Context context) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "updateLocalApplicationProperty", Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context}).toPatchJoinPoint());
        } else {
            // manager is final so the anonymous handler can use it when the response arrives.
            final LclPrefManager manager = LclPrefManager.instance();
            new CleartripAsyncHttpClient().get(context, "LocalProperties",
                    new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String response) {
                            Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onSuccess", int.class,
                                    String.class);
                            if (patch1 != null) {
                                patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                        .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                        .setTarget(this).setArguments(new Object[]{new Integer(statusCode), response})
                                        .toPatchJoinPoint());
                            } else {
                                try {
                                    LocalAppProperties localAppProperties = CleartripSerializer.deserialize(response,
                                            LocalAppProperties.class, "updateLocalApplicationProperty");
                                    // A null result returns before anything is stored.
                                    if (localAppProperties == null)
                                        return;

                                    // What gets stored is the raw response string, not a
                                    // re-serialised copy of the parsed object.
                                    manager.setPropertyJSONString(response);
                                    UrlExpiryChecker.register(context, "localpropertyUpdatedDate");
                                    manager.getAppProperties();
                                } catch (Exception e) {
                                    // On any failure, the raw response is written to the
                                    // Crashlytics log at ERROR level before the exception is
                                    // handled. The stored JSON stays as before unless the failure
                                    // came after setPropertyJSONString.
                                    Crashlytics.log(Log.ERROR, "res", response);
                                    CleartripUtils.handleException(e);

                                }
                            }


                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class,
                                    String.class);
                            if (patch1 != null) {
                                patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                        .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                        .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                            } else {
                                // Failures are left entirely to the base handler; stored
                                // properties are not touched.
                                super.onFailure(error, content);
                            }


                        }
                    });
        }


    }


    /**
     * Builds analytics fields for a product's home page. Editorials whose IDs appear in the
     * product's trending cp list are sorted into three groups: type "offer" counts as mpe,
     * editorials of this same product as spe, and the rest as cpe. Each group stores a count and a
     * comma-terminated ID list, or -1 and "NA" when empty. Example: cp [1,2,3], where 1 is an
     * offer, 2 belongs to this product and 3 to another, gives mpe 1 "1,", spe 1 "2,", cpe 1 "3,".
     */
    public static HashMap<String, Object> getHomePageEvent(@NonNull LclCollectionsApiModel lclCollectionsApiModel,
                                                           Product product) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getHomePageEvent", LclCollectionsApiModel.class,
                Product.class);
        HashMap<String, Object> map;
        if (patch != null) {
            map = (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{lclCollectionsApiModel, product})
                    .toPatchJoinPoint());
        } else {
            map = new HashMap<String, Object>();
            int cpeCount = 0;
            int pecCount = 0;
            int mpeCount = 0;
            int speCount = 0;
            try {
                StringBuffer cpeIds = new StringBuffer();
                StringBuffer mpeIds = new StringBuffer();
                StringBuffer pecIds = new StringBuffer();
                StringBuffer speIds = new StringBuffer();
                // Each link of the chain is null-checked; any missing link leaves all three counts
                // at zero, so each group reports -1 and "NA".
                if (lclCollectionsApiModel.getEditorial() != null
                        && lclCollectionsApiModel.getEditorial().getEdi() != null
                        && lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product) != null
                        && lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getCp() != null) {
                    ArrayList<Integer> cpEditorials = lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getCp();
                    for (LclEditorialModel editorial :
                            lclCollectionsApiModel.getEditorial().getEdi()) {
                        if (cpEditorials.contains(editorial.getId())) {


                            if ("offer".equals(editorial.getType())) //For MPE
                            {
                                mpeCount++;
                                mpeIds.append(editorial.getId()).append(",");
                            } else {
                                // The product match ignores case, and an editorial with a null
                                // product falls into cpe, because equalsIgnoreCase(null) is false.
                                if (product.getName().equalsIgnoreCase(editorial.getProduct())) {
                                    speIds.append(editorial.getId()).append(",");
                                    speCount++;
                                } else {
                                    cpeIds.append(editorial.getId()).append(",");
                                    cpeCount++;
                                }
                            }
                        }
                    }
                }

                if (cpeCount > 0) {
                    map.put("cpe", cpeCount);
                    map.put("cpeids", cpeIds.toString());
                } else {
                    map.put("cpe", -1);
                    map.put("cpeids", "NA");
                }


                if (speCount > 0) {
                    map.put("spe", speCount);
                    map.put("speids", speIds.toString());
                } else {
                    map.put("spe", -1);
                    map.put("speids", "NA");
                }

                if (mpeCount > 0) {
                    map.put("mpeids", mpeIds.toString());
                    map.put("mpe", mpeCount);
                } else {
                    map.put("mpeids", "NA");
                    map.put("mpe", -1);
                }


                // pec is the size of the product's trending collection list, read before
                // iterating, so it counts every element. pecid joins their IDs with trailing
                // commas.
                if (lclCollectionsApiModel.getEditorial() != null &&
                        lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product) != null &&
                        lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getP() != null &&
                        lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getP().getColns() != null) {
                    pecCount = (lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getP().getColns()).size();
                    for (LclTrendingCollection trendingCollection : lclCollectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getP().getColns()) {
                        pecIds.append(String.valueOf(trendingCollection.getId())).append(",");
                    }
                }

                if (pecCount > 0) {
                    map.put("pec", pecCount);
                    map.put("pecid", pecIds.toString());
                } else {
                    map.put("pec", -1);
                    map.put("pecid", "NA");
                }


                // ncp is the collection count, or -1 when the collection list is null; pn is the
                // product name.
                map.put("ncp", lclCollectionsApiModel.getCollections() != null ? lclCollectionsApiModel.getCollections().size() : -1);
                map.put("pn", product.getName());
            } catch (Exception e) {
                CleartripUtils.handleException(e);

            }
        }


        return map;
    }


    /**
     * Returns eid and en from the editorial, plus et when eventType is non-empty. A null editorial
     * gives an empty map rather than null.
     */
    public static HashMap<String, Object> getEditorialLogMap(LclEditorialModel editorialModel, String eventType) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getEditorialLogMap", LclEditorialModel.class,
                String.class);
        HashMap<String, Object> map1;
        if (patch != null) {
            map1 = (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{editorialModel, eventType})
                    .toPatchJoinPoint());
        } else {
            map1 = new HashMap<String, Object>();
            if (editorialModel != null) {
                map1.put("eid", editorialModel.getId());
                map1.put("en", editorialModel.getTitle());
                editorialModel.getType();
                if (!TextUtils.isEmpty(eventType))
                    map1.put("et", eventType);
            }
        }


        return map1;
    }

    /**
     * Sorts in place by ascending straight-line distance from the stored user coordinates,
     * recomputing both distances on every comparison. When the stored user latitude or longitude
     * is empty, every distance is 0 and every comparison returns 0. Because Collections.sort is
     * stable, the list then keeps its original order.
     */
    public static void sortByDistance(ArrayList<LclDetailsLocation> locations) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "sortByDistance", ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{locations}).toPatchJoinPoint());
        } else {
            Collections.sort(locations, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
                    // compare delegates to a, which has its own patch lookup, so either level can
                    // be replaced independently.
                    return patch1 != null ? Conversions.intValue(patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{object1, object2}).toPatchJoinPoint()))
                            : a((LclDetailsLocation) object1, (LclDetailsLocation) object2);
                }

                // Compares two locations by their distance from the user's saved position
                public int a(LclDetailsLocation object1, LclDetailsLocation object2) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", LclDetailsLocation.class,
                            LclDetailsLocation.class);
                    return patch1 != null ? Conversions.intValue(patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{object1, object2}).toPatchJoinPoint()))
                            : (Double.valueOf(getDistanceFrom2LatLng(
                            PreferencesManager.instance().getLatitude(),
                            PreferencesManager.instance().getLongitude(),
                            String.valueOf(object1.getAddress().getLatitude()),
                            String.valueOf(object1.getAddress().getLongitude())))
                            .compareTo(Double.valueOf(getDistanceFrom2LatLng(PreferencesManager
                                    .instance().getLatitude(), PreferencesManager.instance()
                                    .getLongitude(), String.valueOf(object2.getAddress()
                                    .getLatitude()), String.valueOf(object2.getAddress()
                                    .getLongitude())))));
                }
            });
        }


    }

    /**
     * Sorts in place by locality name, lower-cased with the default locale before comparing. A
     * missing address or empty name sorts as the empty string, ahead of any named locality, and a
     * null element compares equal to everything.
     */
    public static void sortAlphabetically(ArrayList<LclDetailsLocation> locations) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "sortAlphabetically", ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{locations}).toPatchJoinPoint());
        } else {
            Collections.sort(locations, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
                    return patch1 != null ? Conversions.intValue(patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{object1, object2}).toPatchJoinPoint()))
                            : a((LclDetailsLocation) object1, (LclDetailsLocation) object2);
                }

                // Compares two locations by locality name, ignoring case
                public int a(LclDetailsLocation object1, LclDetailsLocation object2) {
                    int result = 0;
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "a", LclDetailsLocation.class,
                            LclDetailsLocation.class);
                    if (patch1 != null) {
                        result = Conversions.intValue(patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{object1, object2}).toPatchJoinPoint()));
                    } else {

                        if (object1 != null && object2 != null) {
                            String localityName1 = (object1.getAddress() != null && !TextUtils.isEmpty(object1.getAddress().getLocalityName())) ? object1.getAddress().getLocalityName() : "";
                            String localityName2 = (object2.getAddress() != null && !TextUtils.isEmpty(object2.getAddress().getLocalityName())) ? object2.getAddress().getLocalityName() : "";
                            result = localityName1.toLowerCase().compareTo(localityName2.toLowerCase());
                        }

                    }


                    return result;
                }
            });
        }
    }

    /**
     * Reports whether the stored availability is entirely sold out, whatever the isAvailable name
     * suggests. The result starts true and turns false as soon as any time slot is null, has a
     * null status, or has a status other than SOLD_OUT. FnB reads the FnB availability; any other
     * product, including null, reads the TTD one. No stored availability, or one with no slots,
     * returns true. Example: slots [SOLD_OUT, another status] return false.
     */
    public static boolean isSoldOut(Product product) {
        boolean isAvailable = true;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "isSoldOut", Product.class);
        if (patch != null) {
            isAvailable = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{product}).toPatchJoinPoint()));
        } else {
            LclAvailability availability = null;
            if (product != null && product.equals(Product.LOCAL_FNB))
                availability = LclFnbPreferenceManager.instance().getFnbAvailability();
            else
                availability = LclTtdPreferenceManager.instance().getTtdAvailability();

            if (availability != null) {
                for (LclInventoryObject obj : availability.getInventoryObjectList()) {
                    for (InventoryObject inv : obj.getTimeSlots()) {
                        if (inv == null || inv.getStatus() == null || !inv.getStatus().equalsIgnoreCase(ActivityAvailabilityStatus.SOLD_OUT.getStatus())) {
                            isAvailable = false;
                            break;
                        }
                    }

                    // The inner break leaves only the slot loop, so this second check is what
                    // stops the scan across inventory objects.
                    if (!isAvailable)
                        break;
                }

            }

        }


        return isAvailable;
    }

    /**
     * Scrolls the view back to the top by delegating with offset 0.
     */
    public static void fixAutoScrollBug(@NonNull final NestedScrollView scrollView) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "fixAutoScrollBug", NestedScrollView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{scrollView}).toPatchJoinPoint());
        } else {
            fixAutoScrollBug(scrollView, 0);
        }


    }

    public static void fixAutoScrollBug(@NonNull final NestedScrollView scrollView, final int offset) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "fixAutoScrollBug", NestedScrollView.class,
                int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{scrollView, new Integer(offset)}).toPatchJoinPoint());
        } else {
            if (scrollView != null)
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "run", null);
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        } else {
                            scrollView.scrollTo(0, offset);
                        }


                    }
                });

        }

    }

    /**
     * Formats a distance label for display. The metres from getDistanceFrom2LatLng are converted
     * to kilometres and rounded to one decimal, and anything beyond the configured showable
     * distance gives an empty string. Within range, one kilometre or more is rounded to a whole
     * number with the km suffix; below that, the less-than-1-km text is used. Example: 2300 m
     * gives 2.3, Math.round gives 2, and the label is "2" plus the km suffix.
     */
    public static String getDistanceFromLatLng(Context context, String lat1, String long1, String lat2, String long2, boolean isIconRequired) {
        String lDistanceStrFinal = "";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getDistanceFromLatLng", Context.class,
                String.class, String.class, String.class, String.class, boolean.class);
        if (patch != null) {
            lDistanceStrFinal = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, lat1, long1, lat2, long2, new Boolean(isIconRequired)})
                    .toPatchJoinPoint());
        } else {

            StringBuilder dist = new StringBuilder();
            double lDistance = CleartripUtils.RoundTo1Decimals(getDistanceFrom2LatLng(lat1, long1, lat2, long2) / 1000);
            // Missing coordinates produce 0, which falls in the less-than-1-km case whenever the
            // showable limit is zero or more.
            if (lDistance <= LocalPropertyUtil.getLocalWhenShowableDistance()) {
               // When isIconRequired is set, a fixed character is prepended before the distance
               // text.
               if(isIconRequired)
                dist.append("\u30fb");
                // Math.round rounds half up, so 1.5 km shows as 2.
                if (lDistance >= 1)
                    dist.append(Math.round(lDistance)).append(context.getString(R.string._km));
                else
                    dist.append(context.getString(R.string.less_than_1_km));
            }
            lDistanceStrFinal = dist.toString();

        }


        return lDistanceStrFinal;
    }

    /**
     * Returns the distance in metres between two coordinate pairs given as decimal strings, using
     * Location.distanceBetween. If any of the four strings is null or empty, the result is 0,
     * which callers cannot tell apart from two identical points. A non-numeric string makes
     * Double.parseDouble throw NumberFormatException to the caller.
     */
    public static double getDistanceFrom2LatLng(String lat1, String long1, String lat2, String long2) {
        double lDistance = 0l;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getDistanceFrom2LatLng", String.class,
                String.class, String.class, String.class);
        if (patch != null) {
            lDistance = Conversions.doubleValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{lat1, long1, lat2, long2})
                    .toPatchJoinPoint()));
        } else {

            if (!TextUtils.isEmpty(lat1) && !TextUtils.isEmpty(long1)
                    && !TextUtils.isEmpty(lat2)
                    && !TextUtils.isEmpty(long2)) {
                // distanceBetween writes the distance into results[0]. A one-element array is
                // enough, because the bearings it can also return are not requested.
                float[] results = new float[1];
                Location.distanceBetween(Double.parseDouble(lat1),
                        Double.parseDouble(long1),
                        Double.parseDouble(lat2),
                        Double.parseDouble(long2), results);
                lDistance = results[0];
            }


        }


        return lDistance;
    }

    /**
     * Logs an app-error event with e_code and e_msg taken from the first error code only; each
     * falls back to "NA" when absent. For e_msg, getMessage is preferred over getMsg. The product
     * name, displayed message and current screen name are added, and any exception inside is
     * handled and not rethrown.
     */
    public static void logLocalAppError(LclErrorResponse errorResponse, String productName, String errorDisplayMsg) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "logLocalAppError", LclErrorResponse.class,
                String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{errorResponse, productName, errorDisplayMsg}).toPatchJoinPoint());
        } else {
            try {
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("e_code", "NA");
                errorMap.put("e_msg", "NA");
                // The size and null checks guard get(0); any later codes in the list are ignored.
                if (errorResponse != null && errorResponse.getLclErrorCodes() != null && errorResponse.getLclErrorCodes().size() > 0) {
                    LclErrorCode errorCode = errorResponse.getLclErrorCodes().get(0);
                    if (errorCode != null) {
                        if (!TextUtils.isEmpty(errorCode.getCode()))
                            errorMap.put("e_code", errorCode.getCode());

                        if (errorCode.getMessage() != null) {
                            errorMap.put("e_msg", errorCode.getMessage());
                        } else if (errorCode.getMsg() != null) {
                            errorMap.put("e_msg", errorCode.getMsg());
                        }
                    }

                }
                errorMap.put("pn", productName);
                errorMap.put("e_disp", errorDisplayMsg);
                errorMap.put("sn", PreferencesManager.instance().getScreenName());


                LogUtils.addEventsToLogs(LocalyticsConstants.APP_ERRORS, errorMap, LclCmnUtils.class.getSimpleName(), false);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }


    }

    /**
     * Creates a Branch short link for deeplinkUrl, then builds a chooser with tailored share
     * intents in the asynchronous callback. The base intent is typed message/rfc822 and carries
     * text and a subject. isFromMoreScreen selects the shorter share_text wording instead of the
     * general start and end wording.
     */
    public static void share(final Activity activity, final String name, final String deeplinkUrl, final boolean isFromMoreScreen) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "share", Activity.class, String.class,
                String.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{activity, name, deeplinkUrl, new Boolean(isFromMoreScreen)})
                    .toPatchJoinPoint());
        } else {
            // Shown before the link request and hidden at the start of onLinkCreate, so it stays
            // up while the link is created.
            CleartripUtils.showProgressDialog(activity, "Listing your apps");

            JSONObject linkProperties = new JSONObject();
            try {
                linkProperties.put("user", "");
                linkProperties.put("description", "");
                linkProperties.put("$deeplink_path", deeplinkUrl);
                linkProperties.put("$always_deeplink", "true");
            } catch (JSONException e) {
                CleartripUtils.handleException(e);
            }

            // Getting share link
            ArrayList<String> tags = new ArrayList<String>();
            tags.add("event");
            // getShortUrl returns before the link exists, so all intent building happens in
            // onLinkCreate using the captured final parameters.
            Branch.getAutoInstance(activity).getShortUrl(linkProperties, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onLinkCreate", String.class,
                            BranchError.class);
                    if (patch1 != null) {
                        patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{url, error}).toPatchJoinPoint());
                    } else {
                        // iconUri is created lazily for Twitter targets and then reused, so the
                        // share image is written at most once per callback.
                        Uri iconUri = null;
                        CleartripUtils.hideProgressDialog(activity);
                        // share link stored in "url", error is not used
                        try {
                            activity.getResources();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            if (isFromMoreScreen) {
                                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " \" " + name + "\" " + url);
                            } else
                                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text_general_start) + " \" " + name + "\" " + activity.getString(R.string.share_text_general_end) + " " + url + " " + activity.getString(R.string.lets_do_this));
                            if (isFromMoreScreen) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Check out Voyago Experience! " + name);
                            } else
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this amazing experience! " + name);
                            intent.setType("message/rfc822");

                            // Targets come from a separate text/plain ACTION_SEND query,
                            // independent of the base intent's message/rfc822 type.
                            PackageManager pm = activity.getPackageManager();
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");

                            Intent openInChooser = Intent.createChooser(intent, "Choose an application");
                            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                            for (int i = 0; i < resInfo.size(); i++) {
                                // Extract the label and repackage it in a LabeledIntent
                                ResolveInfo ri = resInfo.get(i);
                                String packageName = ri.activityInfo.packageName;
                                // For mail packages, the base intent is pinned to that package;
                                // with several matches, the last one in query order wins. These
                                // packages add no LabeledIntent of their own.
                                if (packageName.contains("android.email") || packageName.contains("android.gm")) {
                                    intent.setPackage(packageName);
                                } else if (packageName.contains("twitter") || packageName.contains("com.whatsapp")) {
                                    // Twitter and WhatsApp get their own explicit-component
                                    // text/plain intents. Only the Twitter intent also carries the
                                    // share image as EXTRA_STREAM, and only when getLocalBitmapUri
                                    // produced a URI.
                                    Intent intentt = new Intent();
                                    intentt.setComponent(new ComponentName(packageName, ri.activityInfo.name));

                                    intentt.setAction(Intent.ACTION_SEND);
                                    intentt.setType("text/plain");
                                    if (packageName.contains("twitter")) {
                                        if (isFromMoreScreen) {
                                            intentt.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " \" " + name + "\" " + url);
                                        } else
                                            intentt.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text_general_start) + " \" " + name + "\" " + activity.getString(R.string.share_text_general_end) + " " + url + " " + activity.getString(R.string.lets_do_this));
                                        if (iconUri == null) {
                                            iconUri = getLocalBitmapUri(activity);
                                        }
                                        if (iconUri != null) {
                                            intentt.putExtra(Intent.EXTRA_STREAM, iconUri);
                                        }
                                    } else if (packageName.contains("com.whatsapp")) {
                                        if (isFromMoreScreen) {
                                            intentt.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " \" " + name + "\" " + url);
                                        } else
                                            intentt.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text_general_start) + " \" " + name + "\" " + activity.getString(R.string.share_text_general_end) + " " + url + " " + activity.getString(R.string.lets_do_this));
                                    }

                                    // LabeledIntent carries the app's own label and icon into the
                                    // chooser entry.
                                    intentList.add(new LabeledIntent(intentt, packageName, ri.loadLabel(pm), ri.icon));
                                } else if (packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.hangouts")
                                        || packageName.contains("com.google.android.apps.plus")
                                        || packageName.contains("jp.naver.line.android")
                                        || packageName.contains("com.skype.raider")) {
                                    // These messaging packages always get the general wording,
                                    // whatever isFromMoreScreen says.
                                    Intent intentt = new Intent();
                                    intentt.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                                    intentt.setAction(Intent.ACTION_SEND);
                                    intentt.setType("text/plain");
                                    intentt.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text_general_start) + " \" " + name + "\" " + activity.getString(R.string.share_text_general_end) + " " + url + " " + activity.getString(R.string.lets_do_this));
                                    intentList.add(new LabeledIntent(intentt, packageName, ri.loadLabel(pm), ri.icon));
                                }
                            }

                            // The extra entries go in as EXTRA_INITIAL_INTENTS, which the chooser
                            // lists alongside the targets for the base intent.
                            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                            activity.startActivity(openInChooser);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }


                }
            });


        }


    }

    /**
     * Writes LclPrefManager's shareBitmap as a PNG into an images folder under the cache directory
     * and returns a content URI for it from FileProvider, using the app's fixed share-image
     * authority. Returns null when no bitmap is stored or any step fails. Each call creates a new
     * file, and nothing here deletes older ones.
     */
    public static Uri getLocalBitmapUri(Context context) {
        Uri bmpUri = null;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getLocalBitmapUri", Context.class);
        if (patch != null) {
            bmpUri = (Uri) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{context}).toPatchJoinPoint());
        } else {
            try {
                // shareBitmap is a public field read directly from the singleton; when it is null,
                // no file is written.
                if (LclPrefManager.instance().shareBitmap != null) {
                    // Write the shared bitmap to the app cache and expose it through the FileProvider
                    String fileName = "share_image_" + System.currentTimeMillis();
                    File filesPath = new File(context.getCacheDir(), "images");
                    // mkdirs returns false when the folder already exists, so its result is not
                    // relied on; createTempFile fails if the folder is still missing.
                    filesPath.mkdirs();
                    // createTempFile adds a random part to the timestamped prefix, so two calls in
                    // the same millisecond still get distinct files.
                    File tempFile = File.createTempFile(fileName, ".png", filesPath);
                    FileOutputStream out = new FileOutputStream(tempFile);
                    // PNG is lossless, so the quality argument of 90 has no effect on the output.
                    LclPrefManager.instance().shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths; the catch below then leaves the result null.
                    bmpUri = FileProvider.getUriForFile(context, "com.quanetia.android.shareimage", tempFile);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }


        return bmpUri;
    }

    /**
     * Builds an app-scheme deep link for the details currently stored in the events, FnB or TTD
     * preference manager; FnB and TTD links also carry the stored city ID. Product names are
     * matched exactly and case-sensitively, so an unknown or null product gives an empty string.
     * If the stored details are missing, the resulting exception is logged with the product and
     * null is returned, so callers must handle both the empty string and null.
     */
    public static String getShareLink(String product) {
        String shareLink = "";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getShareLink", String.class);
        if (patch != null) {
            shareLink = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{product}).toPatchJoinPoint());
        } else {
            try {
                shareLink = "";
                if (product != null && product.equals(Product.LOCAL_EVENTS.getName())) {
                    shareLink = "voyago://www.voyago.example/events/details?id=" + LclEventPreferenceManager.instance().getEventDetail().getId();
                } else if (product != null && product.equals(Product.LOCAL_FNB.getName())) {
                    shareLink = "voyago://www.voyago.example/fnb/variant?id=" + LclFnbPreferenceManager.instance().getFnbDetails().getDetails().getId() + "&city_id=" + LclPrefManager.instance().getCityID();
                } else if (product != null && product.equals(Product.LOCAL_TTD.getName())) {
                    shareLink = "voyago://www.voyago.example/ttd/variant?id=" + LclTtdPreferenceManager.instance().getTtdDetails().getDetails().getId() + "&city_id=" + LclPrefManager.instance().getCityID();
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "pr", product);
                CleartripUtils.handleException(e);
                // null rather than an empty string signals failure; shareActivity treats both as
                // no link.
                shareLink = null;
            }

        }

        return shareLink;
    }

    /**
     * Same lookup as getShareLink, but the link has no app-scheme prefix. shareActivity passes it
     * to share, which sets it as the Branch deeplink path.
     */
    public static String getShareLinkForShareActivity(String product) {
        String shareLink = "";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getShareLinkForShareActivity", String.class);
        if (patch != null) {
            shareLink = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{product}).toPatchJoinPoint());
        } else {
            try {
                shareLink = "";
                if (product != null && product.equals(Product.LOCAL_EVENTS.getName())) {
                    shareLink = "www.voyago.example/events/details?id=" + LclEventPreferenceManager.instance().getEventDetail().getId();
                } else if (product != null && product.equals(Product.LOCAL_FNB.getName())) {
                    shareLink = "www.voyago.example/fnb/variant?id=" + LclFnbPreferenceManager.instance().getFnbDetails().getDetails().getId() + "&city_id=" + LclPrefManager.instance().getCityID();
                } else if (product != null && product.equals(Product.LOCAL_TTD.getName())) {
                    shareLink = "www.voyago.example/ttd/variant?id=" + LclTtdPreferenceManager.instance().getTtdDetails().getDetails().getId() + "&city_id=" + LclPrefManager.instance().getCityID();
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "pr", product);
                CleartripUtils.handleException(e);
                shareLink = null;
            }

        }

        return shareLink;
    }

    /**
     * Shares only when a link could be built, since TextUtils.isEmpty treats both the empty and
     * the null result as no link. The link is built twice, once for the check and once for the
     * call, from the same stored state.
     */
    public static void shareActivity(Activity activity, String product, String name, boolean isFromMoreScreen) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "shareActivity", Activity.class, String.class,
                String.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{activity, product, name, new Boolean(isFromMoreScreen)})
                    .toPatchJoinPoint());
        } else {
            try {
                if (!TextUtils.isEmpty(getShareLinkForShareActivity(product))) {
                    share(activity, name, getShareLinkForShareActivity(product), isFromMoreScreen);
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "pr", product);
                CleartripUtils.handleException(e);
            }
        }

    }

    /**
     * Computes the convenience fee from coupon rule fields read as strings. per_pax "false" with
     * type "0" is a flat fee; per_pax "true" with type "0" multiplies the value by adults plus
     * children; type "1" is a percentage of baseFare. Example: value "50", per_pax "true", type
     * "0", 2 adults and 1 child give 150. Any other combination, or a null map, returns 0.
     */
    public static double getConvFee(Map<String, String> couponInfo, double baseFare, int adultCount, int childCount) {
        double convFee = 0;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getConvFee", Map.class, double.class, int.class,
                int.class);
        if (patch != null) {
            convFee = Conversions.doubleValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{couponInfo, new Double(baseFare), new Integer(adultCount), new Integer(childCount)})
                    .toPatchJoinPoint()));
        } else {
            try {
                if (couponInfo != null) {
                    // The value string is parsed by NumberUtils.getDoubleValueFromString, whose
                    // handling of bad numbers decides the fee in that case.
                    String rule_id = couponInfo.get("rule_id");
                    String pax = couponInfo.get("per_pax");
                    String type = couponInfo.get("type");
                    String value = couponInfo.get("value");

                    // A missing per_pax or type makes this comparison throw; the exception is
                    // caught below and the fee stays 0.
                    if (pax.equals("false") && type.equals("0")) {
                        convFee = NumberUtils.getDoubleValueFromString(value);
                    } else if (pax.equals("true") && type.equals("0")) {
                        convFee = NumberUtils.getDoubleValueFromString(value) * (adultCount + childCount);
                    } else if (type.equals("1")) {
                        // Percentage fees ignore passenger counts: value "2" on a base fare of
                        // 1500 gives 30.
                        convFee = NumberUtils.getDoubleValueFromString(value) * baseFare / 100;
                    }

                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }


        return convFee;
    }

    /**
     * Whole-kilometre distance for analytics, with no unit and no display threshold. The metres
     * are divided by 1000, passed through the one-decimal rounding helper, then rounded with
     * Math.round. Example: 7800 m gives 7.8 and then "8". Missing coordinates give "0".
     */
    public static String getDistanceFromLatLngForAnalytics(Context context, String lat1, String long1, String lat2, String long2) {
        String lDistStrFinal = "";
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getDistanceFromLatLngForAnalytics",
                Context.class, String.class, String.class, String.class, String.class);
        if (patch != null) {
            lDistStrFinal = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{context, lat1, long1, lat2, long2})
                    .toPatchJoinPoint());
        } else {
            lDistStrFinal = "" + Math.round(CleartripUtils.RoundTo1Decimals(getDistanceFrom2LatLng(lat1, long1, lat2, long2) / 1000));
        }


        return lDistStrFinal;
    }

    /**
     * Sends the autocomplete request through the static client shared on NewBaseActivity, with the
     * search text as the "text" parameter; the caller's handler receives the result.
     */
    public static void makeSearchApiCall(Context context, String searchText, CleartripHttpResponseHandler handler) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "makeSearchApiCall", Context.class, String.class,
                CleartripHttpResponseHandler.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, searchText, handler}).toPatchJoinPoint());
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("text", searchText);
            NewBaseActivity.cleartripAsyncHttpClient.get(context, "act_nearBy_auto_complete", params, handler);
        }


    }

    /**
     * Picks a time-of-day illustration from the current hour, in the full or half variant: 6 to 9
     * sunrise, 10 to 15 day, 16 to 17 sunset, 18 to 21 evening, 22 to 5 night. The bands cover all
     * 24 hours, so the day image assigned first is a default that is always overwritten. Example:
     * at 17:30 the hour is 17, so the sunset image is used.
     */
    public static int getWelcomeImageBasedOnTime(boolean isFullImage) {
        int imageResId = 0;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getWelcomeImageBasedOnTime", boolean.class);
        if (patch != null) {
            imageResId = Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{new Boolean(isFullImage)})
                    .toPatchJoinPoint()));
        } else {
            Calendar calendar = Calendar.getInstance();
            int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
            imageResId = R.drawable.lcl_day_half;
            if (isFullImage) {  //Full or half size image
                imageResId = R.drawable.lcl_day_full;
                if (hourNow >= 6 && hourNow < 10) { //Morning time from 6am - 10am
                    imageResId = R.drawable.lcl_sunrise_full;
                } else if (hourNow >= 10 && hourNow < 16) {  //day time from 10am-4pm
                    imageResId = R.drawable.lcl_day_full;
                } else if (hourNow >= 16 && hourNow < 18) {  //sunset timings
                    imageResId = R.drawable.lcl_sunset_full;
                } else if (hourNow >= 18 && hourNow < 22) {  //evening timing
                    imageResId = R.drawable.lcl_evening_full;
                } else if (hourNow >= 22 || hourNow < 6) {  //night timing
                    imageResId = R.drawable.lcl_night_full;
                }

            } else {
                imageResId = R.drawable.lcl_day_half;
                if (hourNow >= 6 && hourNow < 10) { //Morning time from 6am - 10am
                    imageResId = R.drawable.lcl_sunrise_half;
                } else if (hourNow >= 10 && hourNow < 16) {  //day time from 10am-4pm
                    imageResId = R.drawable.lcl_day_half;
                } else if (hourNow >= 16 && hourNow < 18) {  //sunset timings
                    imageResId = R.drawable.lcl_sunset_half;
                } else if (hourNow >= 18 && hourNow < 22) {  //evening timing
                    imageResId = R.drawable.lcl_evening_half;
                } else if (hourNow >= 22 || hourNow < 6) {  //night timing
                    imageResId = R.drawable.lcl_night_half;
                }

            }

        }


        return imageResId;
    }

    /**
     * Greets using the same hour bands as getWelcomeImageBasedOnTime, with the night band reusing
     * the evening greeting. When the user is logged in and the profile has a non-empty first name,
     * ", " and the name follow. "!" always ends the title. Example: at hour 8 with a stored first
     * name, the result is the morning greeting, a comma, the name and "!".
     */
    public static String getWelcomeTitle(Context mContext) {
        String title;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getWelcomeTitle", Context.class);
        if (patch != null) {
            title = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{mContext}).toPatchJoinPoint());
        } else {
            StringBuffer buffer = new StringBuffer();
            Calendar calendar = Calendar.getInstance();
            PreferencesManager manager = PreferencesManager.instance();
            int hourNow = calendar.get(Calendar.HOUR_OF_DAY);

            //Greeting based on the current hour
            if (hourNow >= 6 && hourNow < 10) { //Morning time from 6am - 10am
                buffer.append(mContext.getString(R.string.good_morning));
            } else if (hourNow >= 10 && hourNow < 16) {  //day time from 10am-4pm
                buffer.append(mContext.getString(R.string.have_a_good_day));
            } else if (hourNow >= 16 && hourNow < 18) {  //sunset timings
                buffer.append(mContext.getString(R.string.good_afternoon));
            } else if (hourNow >= 18 && hourNow < 22) {  //evening timing
                buffer.append(mContext.getString(R.string.good_evening));
            } else if (hourNow >= 22 || hourNow < 6) {  //night timing
                buffer.append(mContext.getString(R.string.good_evening));
            }

            // The profile manager is null-checked before the name is read, so a logged-in state
            // without a profile still yields a greeting, just without a name.
            if (manager.getUserLoggedStatus() && manager.getUserProfileManager() != null &&
                    !TextUtils.isEmpty(manager.getUserProfileManager().getUserFirstName())) {
                buffer.append(", ").append(manager.getUserProfileManager().getUserFirstName());
            }

            title = buffer.append("!").toString();
        }
        return title;
    }

    /**
     * True from 18:00 through 05:59 by the current hour, the same span as the evening and night
     * bands of the welcome images.
     */
    public static boolean isStarVisible() {
        boolean isVisible = false;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "isStarVisible", null);
        if (patch != null) {
            isVisible = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            Calendar calendar = Calendar.getInstance();

            int hourNow = calendar.get(Calendar.HOUR_OF_DAY);

            if (hourNow >= 18 || hourNow < 6) {
                //Night time show star
                isVisible = true;
            }
        }
        return isVisible;
    }

    /**
     * Routes a wishlist tap by its type. collection with an FnB or TTD product opens a listing
     * from the callback; with events it loads an events listing. webview opens a custom tab, and
     * search starts the universal search screen. activities opens FnB or TTD details, or an event
     * detail. The collection and activities branches need a non-empty callback and product, and
     * any other type does nothing.
     */
    public static final void onClickLclHome(Activity activity, WishListModel wishListModel) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "onClickLclHome", Activity.class,
                WishListModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{activity, wishListModel}).toPatchJoinPoint());
        } else {
            // The type is rewritten on the passed model itself, so the change is visible to the
            // caller too.
            if (wishListModel.getType() == null || wishListModel.getType().equalsIgnoreCase("Activity")) {
                wishListModel.setType(activities);
            }

            // These checks are separate ifs rather than else-ifs, but because each uses equals
            // against a distinct constant, at most one of them can match.
            if (wishListModel.getType().equals(collection)) {
                if (!TextUtils.isEmpty(wishListModel.getCallback()) && !TextUtils.isEmpty(wishListModel.getProduct())) {
                    if (wishListModel.getProduct().equalsIgnoreCase("fnb")) {
                        // The city ID is cut from the callback by LocalUtils.getCityID, using
                        // "/city/" and "collection" as markers.
                        makeTtdorFnBListingCallback(activity, wishListModel.getCallback(), LocalUtils.getCityID(wishListModel.getCallback(), "/city/", "collection"), wishListModel.getProduct(), false);
                    } else if (wishListModel.getProduct().equalsIgnoreCase("ttd")) {
                        makeTtdorFnBListingCallback(activity, wishListModel.getCallback(), LocalUtils.getCityID(wishListModel.getCallback(), "/city/", "collection"), wishListModel.getProduct(), false);
                    } else if (wishListModel.getProduct().equalsIgnoreCase("events")) {
                        CleartripUtils.showProgressDialog(activity, activity.getString(R.string.progress_bar_listing_events));
                        CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
                        HashMap<String, String> params = new HashMap<>();
                        HashMap<String, String> header = LocalUtils.getCountryCurrencyMap();
                        try {
                            // hs, hs_id, hs_name and hs_product copy the model's source, ID, title
                            // and product into the headers. A failure here is logged, and the
                            // request goes ahead with only the country and currency headers.
                            header.put("hs", wishListModel.getSource());
                            header.put("hs_id", String.valueOf(wishListModel.getId()));
                            header.put("hs_name", wishListModel.getTitle());
                            header.put("hs_product", wishListModel.getProduct());
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }

                        // The events handler gets no city ID and no cache URL, and is passed true
                        // in the slot the other listing calls use for isFromDetailAcivity.
                        LclListingHandler lclEventsCollectionsHandler = new LclListingHandler(activity, null, Product.LOCAL_EVENTS.getName(), true, null);
                        asyncHttpClient.getWithCallBackUrl(activity, wishListModel.getCallback(), params, header, "eventsEditorialCollection", lclEventsCollectionsHandler);
                    }

                }

            }
            if (wishListModel.getType().equals(webview)) {
                // The callback opens in a custom tab with the local primary colour and the fixed
                // "offers" and LOCAL_EVENTS arguments, whatever the model's product is.
                CleartripUtils.openCustomTab(wishListModel.getCallback(), activity.getResources().getColor(R.color.local_primary), "offers", activity, Product.LOCAL_EVENTS);
            }

            if (wishListModel.getType().equals(search)) {
                // The search results screen receives the callback as the "url" extra and the model
                // ID, as a string, in "id".
                Intent intent = new Intent(activity, LclUniversalSearchResultsActivity.class);
                intent.putExtra("url", wishListModel.getCallback());
                intent.putExtra("id", String.valueOf(wishListModel.getId()));
                activity.startActivity(intent);
            }


            // Detail callbacks take the city ID from between "/city/" and "/variant/".
            if ((wishListModel.getType().equals(activities)) && !TextUtils.isEmpty(wishListModel.getCallback()) && !TextUtils.isEmpty(wishListModel.getProduct())) {
                if (wishListModel.getProduct().equalsIgnoreCase("fnb")) {
                    makeTtdorFnBDetailsCallback(activity, wishListModel.getCallback(), LocalUtils.getCityID(wishListModel.getCallback(), "/city/", "/variant/"), wishListModel.getProduct(), null);
                } else if (wishListModel.getProduct().equalsIgnoreCase("ttd")) {
                    makeTtdorFnBDetailsCallback(activity, wishListModel.getCallback(), LocalUtils.getCityID(wishListModel.getCallback(), "/city/", "/variant/"), wishListModel.getProduct(), null);
                } else if (wishListModel.getProduct().equalsIgnoreCase("events")) {
                    LclEventsUtils.makeEventDetailApiCallWithCallback(activity, wishListModel.getCallback(), "eventsEditorialActivities", null);
                }
            }
        }


    }


    /**
     * Decides whether to offer the rating dialog. It returns false when getReviewTrip finds no
     * eligible trip or throws. It also returns false when the trip's travel date, parsed with
     * DateUtils.ddMMyyyyHHmmHiphenSeparated, is not after the latest reviewed trip date stored in
     * LclPrefManager. A date that fails to parse is logged and the answer stays true, as it does
     * when no reviewed date is stored.
     */
    public static boolean isLocalRatingDialogNeeded() {
        boolean isNeeded = true;

        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "isLocalRatingDialogNeeded", null);
        if (patch != null) {
            isNeeded = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            Trip tripInfo;
            try {
                tripInfo = getReviewTrip();
                // A null trip and an exception are both answered false, so no dialog is offered
                // when stored trips cannot be read.
                if (tripInfo == null) {
                    return false;
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                return false;
            }

            try {
                String tripDate = tripInfo.getTravel_date();
                Date travelDate = DateUtils.ddMMyyyyHHmmHiphenSeparated.parse(tripDate);
                // "Not after" means equal or earlier, so a trip dated exactly at the last reviewed
                // date is not offered again.
                if (travelDate != null && LclPrefManager.instance().getLatestReviewedTripDate() != null && !travelDate.after(LclPrefManager.instance().getLatestReviewedTripDate())) {
                    return false;
                }


            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }


        return isNeeded;
    }

    /**
     * Finds the first expired trip in the stored trips JSON that meets all of these: unreviewed,
     * booking status completed (ignoring case), not marked true in LclPrefManager's trip map, and
     * local type fnb or ttd. Null entries are skipped. Unparseable data, or no matching trip,
     * returns null.
     */
    public static Trip getReviewTrip() {
        Trip tripInfo = null;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getReviewTrip", null);
        if (patch != null) {
            tripInfo = (Trip) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            PreferencesManager preferencesManager = PreferencesManager
                    .instance();
            String myTripResponse = preferencesManager.getUserTripsData();
            try {
                TripList list = CleartripSerializer.deserialize(myTripResponse, TripList.class, "TripListMapper");
                // Only expired trips are considered, in stored order, and the loop stops at the
                // first match.
                if (list != null && list.getExpired_trips() != null) {
                    Trip localTrip = null;
                    for (int i = 0; i < list.getExpired_trips().size(); i++) {
                        localTrip = list.getExpired_trips().get(i);
                        if (localTrip == null) {
                            continue;
                        }
                        if (!localTrip.is_reviewed()) {
                            if (localTrip.getBooking_status() != null && localTrip
                                    .getBooking_status().equalsIgnoreCase(
                                            "completed")) {
                                // A trip map entry of true excludes the trip; an entry of false
                                // leaves it eligible.
                                if (LclPrefManager.instance().getTripMap() != null && LclPrefManager.instance().getTripMap().containsKey(localTrip.getTrip_ref())
                                        && LclPrefManager.instance().getTripMap().get(localTrip.getTrip_ref()))
                                    continue;
                                // The local type check ignores case, so values such as FNB or Ttd
                                // also match.
                                if (localTrip.getLocal_type() != null &&
                                        (localTrip.getLocal_type().equalsIgnoreCase("fnb") ||
                                                localTrip.getLocal_type().equalsIgnoreCase("ttd")
                                        )) {
                                    tripInfo = localTrip;
                                    break;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
        return tripInfo;
    }


    /**
     * Fetches full details for the trip chosen by getReviewTrip and shows the rating dialog when
     * they arrive, sending the stored per-trip hash as mhash with extended_info=Y. A 304 reply
     * falls back to the locally stored trip details; other failures only run the base handler. If
     * no trip is eligible, reading its ref throws and the exception is logged without a dialog, so
     * isLocalRatingDialogNeeded is the check to run first.
     */
    public static void showLocalRatingDialog(final Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "showLocalRatingDialog", Activity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{activity}).toPatchJoinPoint());
        } else {
            try {

                final Trip tripInfo = getReviewTrip();
                final String tripId = tripInfo.getTrip_ref();
                String tripHash = "";
                // The stored trips-details hash is a JSON object mapping trip refs to hashes. An
                // empty or missing map, or a missing ref, leaves tripHash as an empty string.
                Map<String, String> tripsDetailsHashMap = CleartripSerializer
                        .deserialize(
                                PreferencesManager.instance()
                                        .getTripsDetailsHash(),
                                new TypeToken<Map<String, String>>() {
                                }.getType(), "refreshTripDetails"
                        );


                if (tripsDetailsHashMap != null
                        && tripsDetailsHashMap.size() > 0) {
                    if (tripsDetailsHashMap.containsKey(tripId)) {
                        tripHash = tripsDetailsHashMap.get(tripId);
                    }
                }

                CleartripAsyncHttpClient tripDetailsClient = new CleartripAsyncHttpClient(2);
                tripDetailsClient.addHeader("Accept", "text/json");
                tripDetailsClient.get(activity, "lcl_trp_details", tripId
                        + "?mhash=" + tripHash + "&extended_info=Y", new CleartripHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                        } else {
                            // The base handler runs first. If the parsed details come back null,
                            // ratingDialog falls back to the older Trip record.
                            super.onSuccess(response);
                            TripDetails details = CleartripSerializer.deserialize(response, TripDetails.class, "onCreate");
                            ratingDialog(activity, details, tripInfo);
                        }


                    }


                    @Override
                    public void onFailure(Throwable error, String content) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class,
                                String.class);
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                        } else {
                            super.onFailure(error, content);
                            // Only an HttpResponseException with status 304 leads to a dialog; the
                            // stored copy is read with TripUtils from preferences and shown as if
                            // fresh.
                            if (error instanceof HttpResponseException) {
                                HttpResponseException rse = (HttpResponseException) error;
                                if (rse.getStatusCode() == 304) {
                                    String staleTripDetails = TripUtils.getLocalTripDetails(tripId, PreferencesManager.instance());
                                    TripDetails details = CleartripSerializer.deserialize(staleTripDetails, TripDetails.class, "onCreate");
                                    ratingDialog(activity, details, tripInfo);
                                }

                            }
                        }


                    }
                });
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


        }


    }

    /**
     * Builds and shows a non-cancelable, untitled rating dialog. With tripDetails it shows the
     * trip name, a humanised start time and the first local booking's organiser first name. Its
     * image comes from the first activity booking, or else from the first local booking. Without
     * tripDetails, only the name from the older Trip record is shown. Picking a rating closes the
     * dialog and opens LclRatingActivity with the rating and the same record's fields. The viewed
     * event is logged after show.
     */
    public static void ratingDialog(final Activity activity, final TripDetails tripDetails, final Trip tripDetailsOld) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "ratingDialog", Activity.class, TripDetails.class,
                Trip.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{activity, tripDetails, tripDetailsOld}).toPatchJoinPoint());
        } else {
            try {
                // The dialog is final because the rating listener dismisses it.
                final Dialog dialog = new Dialog(activity);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.lcl_rating_lyt);
                TextView activityName = (TextView) dialog.findViewById(R.id.activityName);
                TextView activityDate = (TextView) dialog.findViewById(R.id.activityDate);
                ImageView ratingImage = (ImageView) dialog.findViewById(R.id.ratingImage);
                TextView organiserName = (TextView) dialog.findViewById(R.id.organiserName);
                if (tripDetails != null) {
                    activityName.setText(tripDetails.getTrip().getTrip_name());
                    try {
                        // A date that cannot be humanised is logged and the date field keeps its
                        // layout default; the dialog still shows.
                        activityDate.setText(DateUtils.humnizeString(tripDetails.getTrip().getStart_date_time()));
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }


                    organiserName.setText(tripDetails.getTrip().getLocal_bookings().getActivities().get(0).getActivity_communication_info().getFirst_name());
                    if (tripDetails.getTrip().getActivity_bookings() != null
                            && tripDetails.getTrip().getActivity_bookings().getActivities() != null
                            && tripDetails.getTrip().getActivity_bookings().getActivities().length > 0
                            && tripDetails.getTrip().getActivity_bookings().getActivities()[0] != null
                            && !TextUtils.isEmpty(tripDetails.getTrip().getActivity_bookings().getActivities()[0].getImage_url())) {
                        // Both image sources use the dark transparent placeholder and the
                        // full-size variant, since isThumbnailImage is false.
                        loadImageUsingUrl(activity, tripDetails.getTrip().getActivity_bookings().getActivities()[0].getImage_url(), false, android.R.drawable.screen_background_dark_transparent, ratingImage);
                    } else if (tripDetails.getTrip().getLocal_bookings() != null
                            && tripDetails.getTrip().getLocal_bookings().getActivities() != null) {
                        if ((tripDetails.getTrip().getLocal_bookings().getActivities().size()) > 0) {
                            if (tripDetails.getTrip().getLocal_bookings().getActivities().get(0) != null) {
                                if (!TextUtils.isEmpty(tripDetails.getTrip().getLocal_bookings().getActivities().get(0).getImage_url()))
                                    loadImageUsingUrl(activity, tripDetails.getTrip().getLocal_bookings().getActivities().get(0).getImage_url(), false, android.R.drawable.screen_background_dark_transparent, ratingImage);

                            }
                        }
                    }
                } else {
                    // Without full details, the date, organiser and image keep their layout
                    // defaults.
                    activityName.setText(tripDetailsOld.getTrip_name());
                }
                RatingBar userRtgRatings = (RatingBar) dialog.findViewById(R.id.rtgUserRatings);
                userRtgRatings.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    // The listener runs on every rating change and does not check fromUser.
                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        Patch patch1 = HanselCrashReporter.getPatch(getClass(), "onRatingChanged",
                                RatingBar.class, float.class, boolean.class);
                        if (patch1 != null) {
                            patch1.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{ratingBar, new Float(rating), new Boolean(fromUser)})
                                    .toPatchJoinPoint());
                        } else {
                            try {

                                dialog.dismiss();
                                Intent intent = new Intent(activity, LclRatingActivity.class);
                                intent.putExtra("rating", rating);
                                // The intent is filled from the same record the dialog displayed,
                                // so the product, trip ref, name and date match what was shown.
                                if (tripDetails == null) {
                                    intent.putExtra("product", tripDetailsOld.getLocal_type());
                                    intent.putExtra("tripId", tripDetailsOld.getTrip_ref());
                                    intent.putExtra("activityName", tripDetailsOld.getTrip_name());
                                    intent.putExtra("activityDate", tripDetailsOld.getTravel_date());
                                } else {
                                    intent.putExtra("product", tripDetails.getTrip().getLocal_bookings().getLocalType());
                                    intent.putExtra("tripId", tripDetails.getTrip().getTrip_ref());
                                    intent.putExtra("activityName", tripDetails.getTrip().getTrip_name());
                                    intent.putExtra("activityDate", tripDetails.getTrip().getStart_date_time());
                                }
                                activity.startActivity(intent);
                                // slide_in_up paired with no_anim animates only the incoming
                                // rating screen.
                                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }

                        }


                    }
                });


                dialog.show();

                logClevertapRatingPopupViewed(activity, tripDetails, tripDetailsOld);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


        }
    }

    /**
     * Logs the rating-popup-viewed event through AnalyticsHelper with the activity name and an
     * event type. The product comes from the full details' local type when present, otherwise from
     * the older Trip's local type. fnb gives the fnb event type; any other value, including none,
     * gives the ttd one.
     */
    public static void logClevertapRatingPopupViewed(Activity activity, TripDetails tripDetails, Trip tripDetailsOld) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "logClevertapRatingPopupViewed", Activity.class,
                TripDetails.class, Trip.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{activity, tripDetails, tripDetailsOld}).toPatchJoinPoint());
        } else {
            try {

                ArrayMap<String, Object> param = new ArrayMap<>();
                String productName = "", activityName = "";
                if (tripDetails != null) {
                    // The local type is matched ignoring case and mapped to lower-case fnb or ttd;
                    // any other value leaves productName empty.
                    if (tripDetails.getTrip().getLocal_bookings().getLocalType().equalsIgnoreCase("FNB")) {
                        productName = "fnb";
                    } else if (tripDetails.getTrip().getLocal_bookings().getLocalType().equalsIgnoreCase("TTD")) {
                        productName = "ttd";
                    }
                    activityName = tripDetails.getTrip().getTrip_name();
                } else if (tripDetailsOld != null) {
                    if (tripDetailsOld.getLocal_type().equalsIgnoreCase("fnb")) {
                        productName = "fnb";
                    } else if (tripDetailsOld.getLocal_type().equalsIgnoreCase("ttd")) {
                        productName = "ttd";
                    }
                    activityName = tripDetailsOld.getTrip_name();
                }
                if (productName.equalsIgnoreCase("fnb"))
                    param.put("event type", "fnb reviews pop up");
                else
                    param.put("event type", "ttd reviews pop up");


                param.put("activity name", activityName);
                AnalyticsHelper.logCleverTapEventsRatings(activity, "local reviews pop up viewed", param);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }


    }

    /**
     * Toggles wishlist membership for the model. An entry already present is removed and shown as
     * an empty heart; an absent one is added and shown as a filled heart. The image view is
     * optional, and the listener is told of the change afterwards. Exceptions are logged, so a
     * failed toggle leaves the icon unchanged.
     */
    public static final void onClickFavorite(Context context, WishListModel model, ImageView shotlistImageView, OnHomeItemClickListener listener) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "onClickFavorite", Context.class,
                WishListModel.class, ImageView.class, OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, model, shotlistImageView, listener}).toPatchJoinPoint());
        } else {
            try {

                int resource = -1;

                // Membership is tested and removed by callback URL, while adding stores the whole
                // model.
                if (WishListUtil.isAdded(model.getCallback())) {
                    WishListUtil.removeWishListModel(model.getCallback());
                    resource =R.drawable.shortlist_heart_empty;
                } else {
                    WishListUtil.addWishListModel(model);
                    resource = R.drawable.shortlist_heart_filled;
                }


                // resource is set on both branches, so only a null view skips the icon update.
                if (shotlistImageView != null && resource != -1)
                    shotlistImageView.setImageResource(resource);


                // The listener is notified only after the icon update, and only if the toggle did
                // not throw.
                if (listener != null)
                    listener.onWishListChange();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }


    }


    /**
     * Lays out good and bad review attributes in two-slot rows, passing true for good ones and
     * false for bad ones. goodReviewCount and badReviewCount carry positions from the first loop
     * into the second. Traced examples: goods [g0, g1] with bads [b0, b1] give rows g0|g1 and
     * b0|b1. Goods [g0] with bads [b0, b1, b2] give g0|b0, then b1|b2. With no attributes at all,
     * the layout is hidden.
     */
    public static void updateReviewAttribute(Context context, LclRatingModel reviews, LinearLayout reviewAttributeLayout) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "updateReviewAttribute", Context.class,
                LclRatingModel.class, LinearLayout.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclCmnUtils.class)
                    .setArguments(new Object[]{context, reviews, reviewAttributeLayout}).toPatchJoinPoint());
        } else {

            int goodReviewCount = 0;
            int badReviewCount = 0;

            ArrayList<String> goodAttributes = reviews.getGood();
            ArrayList<String> badAttributes = reviews.getBad();
            // Existing rows are removed first, so repeated calls rebuild the list instead of
            // appending to it.
            reviewAttributeLayout.removeAllViews();
            if ((goodAttributes != null && !goodAttributes.isEmpty())
                    || (badAttributes != null && !badAttributes.isEmpty())) {
                reviewAttributeLayout.setVisibility(View.VISIBLE);
                if (goodAttributes != null) {
                    for (int counterGreenCircle = 0; counterGreenCircle < goodAttributes
                            .size(); counterGreenCircle = counterGreenCircle
                            + 2) {
                        LclReviewAttributeLayout reviewAttriLayout = new LclReviewAttributeLayout(
                                context);
                        reviewAttriLayout.setLeft(
                                goodAttributes.get(counterGreenCircle), true
                        );

                        goodReviewCount = counterGreenCircle + 1;
                        if (goodReviewCount < goodAttributes.size()) {
                            reviewAttriLayout.setRight(
                                    (goodAttributes.get(counterGreenCircle + 1)), true
                            );
                            counterGreenCircle++;
                        } else {
                            // A lone good attribute at the end of a row takes the first bad
                            // attribute into its right slot, and badReviewCount moves past it.
                            if (badAttributes != null && !badAttributes.isEmpty()) {
                                reviewAttriLayout.setRight(
                                        badAttributes.get(badReviewCount), false
                                );
                                badReviewCount++;
                            }

                        }
                        reviewAttributeLayout.addView(reviewAttriLayout);
                    }

                }

                // The bad loop resumes from badReviewCount, so a bad attribute already placed
                // beside a good one is not placed again.
                if (badAttributes != null) {
                    for (; badReviewCount < badAttributes.size(); badReviewCount = badReviewCount
                            + 2) {
                        LclReviewAttributeLayout reviewAttriLayout = new LclReviewAttributeLayout(
                                context);
                        // A good attribute still unplaced after the first loop takes the left
                        // slot, beside the next bad one.
                        if (goodAttributes != null && goodReviewCount < goodAttributes.size() - 1) {
                            reviewAttriLayout.setLeft(
                                    goodAttributes.get(goodReviewCount + 1), true
                            );
                            reviewAttriLayout.setRight(
                                    badAttributes.get(badReviewCount), false
                            );
                            goodReviewCount++;
                        } else {
                            // Once no unplaced good attribute remains, rows hold bad attributes
                            // only, and the right slot stays empty when the count is odd.
                            reviewAttriLayout.setLeft(
                                    badAttributes.get(badReviewCount), false
                            );

                            if (badReviewCount + 1 < badAttributes.size()) {
                                reviewAttriLayout.setRight(
                                        badAttributes.get(badReviewCount + 1), false
                                );
                            }

                        }

                        reviewAttributeLayout.addView(reviewAttriLayout);

                    }

                }


            } else {
                reviewAttributeLayout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Maps an average to a half-star value only when it lies in (n, n + 0.5] for n from 0 to 4,
     * returning n + 0.5. Every other value returns 0, including whole numbers and upper halves
     * such as 4.7. Example: 3.2 gives 3.5, while 3.0 and 3.8 give 0.
     */
    public static float getRoundedOffAvgRating(float avgRating) {
        float ratingRounded = 0;
        Patch patch = HanselCrashReporter.getPatch(LclCmnUtils.class, "getRoundedOffAvgRating", float.class);
        if (patch != null) {
            ratingRounded = Conversions.floatValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(LclCmnUtils.class).setArguments(new Object[]{new Float(avgRating)})
                    .toPatchJoinPoint()));
        } else {
            if (avgRating > 4.0f && avgRating <= 4.5)
                ratingRounded = 4.5f;
            else if (avgRating > 3.0f && avgRating <= 3.5)
                ratingRounded = 3.5f;
            else if (avgRating > 2.0f && avgRating <= 2.5)
                ratingRounded = 2.5f;
            else if (avgRating > 1.0f && avgRating <= 1.5)
                ratingRounded = 1.5f;
            else if (avgRating > 0.0f && avgRating <= 0.5)
                ratingRounded = 0.5f;
        }


        return ratingRounded;
    }


}
