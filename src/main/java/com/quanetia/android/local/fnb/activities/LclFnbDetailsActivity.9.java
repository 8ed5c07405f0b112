package com.quanetia.android.local.fnb.activities;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.LclReviewListActivity;
import com.quanetia.android.local.common.LclCmnSingleTextViewActivity;
import com.quanetia.android.local.common.LclCmnWhenDetailsActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclMapListActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclPriceDetailsActivity;
import com.quanetia.android.local.common.LclSupplierDetailsActivity;
import com.quanetia.android.local.common.model.LclAddress;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.model.listing.LclImage;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Details screen for a food-and-beverage listing. It routes every click on its header buttons,
 * section rows and book buttons through onClick, which logs the action and then opens the matching
 * screen.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener {
    /**
     * ButterKnife fills these fields by view id, so they must stay non-private.
     */
    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;
    @Bind(R.id.read_more)
    TextView read_more;
    @Bind(R.id.bookbutton)
    Button bookbutton;
    @Bind(R.id.wishLyt)
    LinearLayout wishLyt;
    /**
     * Stays -1 until a variant is chosen. It goes into log maps as an int and into intent extras
     * as a String, so the screens it opens receive "-1" in that case.
     */
    private int variantPosition = -1;
    /**
     * The section rows (where, about, price, inclusions, images) read from results, while booking
     * and reviews read from details.
     */
    LclDetailsResult results;
    LclDetails details;
    private ArrayList<LclInventoryObject> list = new ArrayList<>();

    @Override
    public void onClick(View view) {
        // If a runtime patch is registered for onClick, it replaces the whole body and none of the
        // switch below runs.
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onClick", View.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{view}).toPatchJoinPoint());
        } else {
            Intent intent;
            HashMap<String, Object> logMap;
            // Each section case first logs to the analytics map with its own "ac" code (s, d, ah,
            // o, p, i), then sends a CleverTap event, and only then starts the next screen.
            switch (view.getId()) {
                case R.id.ltda_share_button:
                    LclCmnUtils.shareActivity(LclFnbDetailsActivity.this,
                            Product.LOCAL_FNB.getName(), results.getVariationName(), false);
                    // getLogMap is called per click, so keys added here do not carry over to the
                    // next click.
                    logMap = getLogMap();
                    logMap.put("ac", "s");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);
                    // The CleverTap call has its own try so that a logging failure cannot undo or
                    // block the share, which has already started.
                    try {
                        logCleverTapLocalActions("fnb details actions", "share");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                case R.id.bookbutton:

                    try {
                        logMap = getLogMap();
                        logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_BOOK_CLICKED, logMap, appRestoryedBySystem);
                        // This nested try keeps a CleverTap failure from skipping the location
                        // check and booking flow below.
                        try {
                            logCleverTapLocalActions("fnb details book click", "NA");
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        // With exactly one location there is nothing to choose, so availability is
                        // checked for it directly and it is stored as the selected variant. Any
                        // other count, including zero, opens the bottom sheet instead. The outer
                        // try reports an exception from the lookup chain rather than letting the
                        // click crash the screen.
                        if(details.getDetails().getLocations().size() == 1) {
                            makeAvailabilityCall((LclDetailsLocation) details.getDetails().getLocations().get(0), true);
                            LclFnbPreferenceManager.instance().setFnbSelectedVariant((LclDetailsLocation) details.getDetails().getLocations().get(0));
                            // Returning here has the same effect as break, since nothing follows
                            // the switch.
                            return;
                        } else {
                            launchDetailsBottomSheet(true);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                case R.id.wishLyt:

                    // The wish layout and the shortlist icon both toggle the same shortlist state.
                    updateShortlist();
                    break;

                case R.id.read_more:

                    try {
                        intent = new Intent(LclFnbDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("webType", "LocalDetailsReadMore");
                        startActivity(intent);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                case R.id.ltda_bottom_image_view:
                // With no image list the tap does nothing. Otherwise only the URLs are passed on,
                // and the viewer opens at position 1 with a fade instead of the slide used by the
                // other screens.
                if (results.getImages() != null) {
                    ArrayList<String> images = new ArrayList<>();
                    for (LclImage img : results.getImages())
                        images.add(img.getImageUrl());
                    try {
                        logCleverTapLocalActions("fnb details actions", "photo");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this, LclFullScreenImageActivity.class);
                    intent.putExtra(LclFullScreenImageActivity.INTENT_IMAGE_URLS, images);
                    intent.putExtra(LclFullScreenImageActivity.INTENT_POSITION, 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;

                case R.id.ltda_shortlist_button:
                    updateShortlist();
                    break;

                case R.id.ltda_back_button:

                    // The back press is logged before finish so the event is recorded while the
                    // activity is still alive.
                    logClevertapProductDetailsViewed("fnb activity details viewed",true,"back");
                    finish();
                    break;

                case R.id.ltda_address_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "d");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "where");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    // A single location opens one map pin built from its address and coordinates.
                    // Any other count opens the map list, which gets only the variant position and
                    // looks up the locations itself.
                    if (results.getLocations().size() == 1) {
                        LclAddress address = ((LclDetailsLocation) results.getLocations().get(0)).getAddress();
                        intent = new Intent(this, LclMapActivity.class);

                        // The pin title prefers a non-empty supplier name and falls back to the
                        // variation name. In the list branch below, the name extra is left out
                        // entirely when the supplier name is missing.
                        if (results.getSupplierDetails() != null && !TextUtils.isEmpty(results.getSupplierDetails().getName()))
                            intent.putExtra("name", results.getSupplierDetails().getName());
                        else
                            intent.putExtra("name", results.getVariationName());

                        intent.putExtra("product", Product.LOCAL_FNB);
                        intent.putExtra("address", address.toString());
                        intent.putExtra("locality", address.getLocalityName());
                        intent.putExtra("lat", address.getLatitude());
                        intent.putExtra("lng", address.getLongitude());
                        intent.putExtra("psv", String.valueOf(variantPosition));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    } else {
                        intent = new Intent(this, LclMapListActivity.class);
                        intent.putExtra("psv", String.valueOf(variantPosition));
                        intent.putExtra("product", Product.LOCAL_FNB);
                        intent.putExtra("header", results.getVariationName());
                        if (results.getSupplierDetails() != null && !TextUtils.isEmpty(results.getSupplierDetails().getName()))
                            intent.putExtra("name", results.getSupplierDetails().getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    }
                    break;

                case R.id.review_load_more:

                    intent = new Intent(this, LclReviewListActivity.class);
                    intent.putExtra("Product", Product.LOCAL_FNB);
                    // Reviews are keyed by the activity id from details, not by the variant
                    // position.
                    intent.putExtra("activity_id", details.getDetails().getActivityId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    try {
                        logCleverTapLocalActions("ttd details actions", "reviews");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;

                case R.id.ltda_time_parent:

                    try {
                        logCleverTapLocalActions("fnb details actions", "when");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this,
                            LclCmnWhenDetailsActivity.class);
                    intent.putExtra("Product", Product.LOCAL_FNB);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                case R.id.ltda_about_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "ah");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "why this experience");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this, LclCmnSingleTextViewActivity.class);
                    intent.putExtra("product", Product.LOCAL_FNB);
                    intent.putExtra("header", getString(R.string.why_this_experience));
                    intent.putExtra("textHeader", getString(R.string.about));
                    intent.putExtra("text", results.getAbout());
                    intent.putExtra("psv", String.valueOf(variantPosition));

                    // The highlight bullets are attached only when there is at least one
                    // highlight, so the text screen shows just the about text otherwise.
                    if (results.getHighlights() != null && !results.getHighlights().isEmpty()) {
                        intent.putExtra("bulletArrayHeader", getString(R.string.highlights));
                        intent.putExtra("bulletArrayText", results.getHighlights());
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                case R.id.ltda_supplier_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "o");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "about the restaurant");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this,
                            LclSupplierDetailsActivity.class);
                    intent.putExtra("psv", String.valueOf(variantPosition));
                    intent.putExtra("Product", Product.LOCAL_FNB);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                case R.id.ltda_price_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "p");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "price");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    intent = new Intent(this, LclPriceDetailsActivity.class);
                    intent.putExtra("Product", Product.LOCAL_FNB);

                    intent.putExtra("psv", String.valueOf(variantPosition));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
                    break;

                case R.id.ltda_inclusion_parent:
                    logMap = getLogMap();
                    logMap.put("psv", variantPosition);
                    logMap.put("ac", "i");
                    logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);

                    try {
                        logCleverTapLocalActions("fnb details actions", "inclusions");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    // The same single-text screen as the about section is reused, but here it is
                    // driven only by the bullet extras. The header and bullet header both use the
                    // inclusions title.
                    intent = new Intent(this, LclCmnSingleTextViewActivity.class);
                    intent.putExtra("product", Product.LOCAL_FNB);
                    intent.putExtra("header", getString(R.string.inclusions));
                    intent.putExtra("psv", String.valueOf(variantPosition));
                    intent.putExtra("bulletArrayHeader", getString(R.string.inclusions));
                    intent.putExtra("bulletArrayText", results.getDisplayContent().getInclusions());
                    intent.putExtra("bulletArrayNote", results.getDisplayContent().getInclusionsNote());

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);

                    break;
                // This second book button follows the same path as bookbutton, but it does not
                // send the CleverTap book-click event.
                case R.id.ltda_btn_book:

                    try {
                        logMap = getLogMap();
                        logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_BOOK_CLICKED, logMap, appRestoryedBySystem);
                        if(details.getDetails().getLocations().size() == 1) {
                            makeAvailabilityCall((LclDetailsLocation) details.getDetails().getLocations().get(0), true);
                            LclFnbPreferenceManager.instance().setFnbSelectedVariant((LclDetailsLocation) details.getDetails().getLocations().get(0));
                            return;
                        } else {
                            launchDetailsBottomSheet(true);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
