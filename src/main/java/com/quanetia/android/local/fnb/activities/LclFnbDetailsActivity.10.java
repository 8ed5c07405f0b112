package com.quanetia.android.local.fnb.activities;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.views.ExpandableTextView;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.ActivityAvailabilityStatus;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.handlers.LclItineraryHandler;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.model.LclAddress;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.model.listing.LclImage;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Details screen for a food-and-beverage activity: shows ratings and reviews, builds wishlist
 * entries, and posts the chosen variant, date, slot and guest counts to create an itinerary. Each
 * method first asks HanselCrashReporter for a patch; when one is returned it runs instead of the
 * method body, and its result is returned where the method has one.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    
    /**
     * Stays -1 until a variant is picked; it is saved to the preference manager as-is before each
     * itinerary call.
     */
    private int variantPosition=-1;
    private CTBottomSheetDialog dialog;
    
    /**
     * Passed unchanged into every wishlist entry built here.
     */
    private String callback="";
    private int dateId;

    LclDetails details;
    LclDetailsResult results;

    private RelativeLayout adultLyt;
    private RelativeLayout childrenLyt;
    private CustomNumberPickerImage adultNumberPicker;
    private CustomNumberPickerImage childrenNumberPicker;

    
    @Bind(R.id.avg_rating)
    TextView avgRating;
    @Bind(R.id.avg_rating_bar)
    RatingBar avgRatingBar;
    @Bind(R.id.rating_count)
    TextView ratingCount;
    @Bind(R.id.lyt_review)
    View reviewLayout;
    @Bind(R.id.lyt_rate)
    View rateLayout;
    @Bind(R.id.lyt_review_parent)
    LinearLayout lytReviewParent;
    @Bind(R.id.review_name)
    TextView reviewerName;
    @Bind(R.id.review_date)
    TextView reviewDate;
    @Bind(R.id.review_comment)
    TextView reviewComment;
    @Bind(R.id.review_load_more)
    TextView reviewLoadMore;

    /**
     * Sent as the "date" and "time-slot" params; an empty string is posted when nothing has been
     * picked.
     */
    public String selectedDate = "";
    public String selectedTime = "";

    /**
     * Builds the itinerary request from the selected variant and the pickers and posts it; when
     * offline, shows the retry dialog instead of posting.
     */
    private void makeItineraryApiCall() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "makeItineraryApiCall", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            if (CleartripUtils.CheckInternetConnection(this)) {
                CleartripUtils.showProgressDialog(self, getResources().getString(R.string.progress_bar_itinerary));
                // Saved before the request goes out, so the chosen variant is stored even if the
                // call then fails.
                LclFnbPreferenceManager.instance().setSelectedVariantPosition(variantPosition);
                // The picker sheet is hidden, not dismissed, so it can be shown again with the
                // same counts.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.hide();
                    }
                }
                final HashMap<String, String> params = new HashMap<>();
                params.put("variant-id", details.getDetails().getId());

                LclDetailsLocation lclLoc = LclFnbPreferenceManager.instance().getFnbSelectedVariant();

                // Activity and rate ids are only added when a selected variant is stored.
                if (lclLoc != null) {

                    params.put("activity-id", String.valueOf(lclLoc.getActivityId()));
                    params.put("rate-id", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getRateID());

                    LclFnbPreferenceManager.instance().getFnbAvailability();

                }

                // Unit pricing books whole units: "units" is the picker count and "adults" is
                // units times the unit's max pax. For example, 2 units with max pax "4" send
                // units=2 and adults=8.
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                    params.put("pricing", "UNIT");

                    params.put("units", String.valueOf(adultNumberPicker.getCount()));
                    // The max pax comes from the best price among the rate's prices.
                    LclDetailsPriceUnit bP = LclCmnUtils.getBestPrice(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getPrices());

                    try {
                        params.put("adults", String.valueOf(adultNumberPicker.getCount() * (NumberUtils.getIntValueFromString(bP.getUnitTypeMaxPax()))));
                    } catch (Exception e) {
                        // Fallback that multiplies again using Integer.parseInt on the same max
                        // pax string, then reports the first exception.
                        int unit = adultNumberPicker.getCount();
                        params.put("adults", String.valueOf(Integer.parseInt(bP.getUnitTypeMaxPax()) * unit));
                        CleartripUtils.handleException(e);
                    }
                } else {
                    // Individual pricing sends a count only for the guest types this variant
                    // takes, so a child-only variant sends no "adults" key.
                    params.put("pricing", "INDIVIDUAL");
                    if (isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                        params.put("adults", String.valueOf(adultNumberPicker.getCount()));
                    }
                    if (isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                        params.put("children", String.valueOf(childrenNumberPicker.getCount()));
                    }
                }
                params.put("mobileApp", "true");
                params.put("Submit", "Go");
                params.put("date", selectedDate);
                params.put("time-slot", selectedTime);
                params.put("sid", details.getSid());
                params.put("scr", details.getCurrencyCode());
                params.put("sct", details.getCountryCode());
                LclPrefManager lclPref = LclPrefManager.instance();
                LclAddress address = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress();
                // An empty locality is stored when the address or its locality is missing, so a
                // value left by an earlier booking is not reused.
                if (address != null && !TextUtils.isEmpty(address.getLocalityName())) {
                    lclPref.setItineraryLocality(address.getLocalityName());
                } else {
                    lclPref.setItineraryLocality("");
                }

                // Unit pricing stores only a group count. Otherwise a picker hidden on screen is
                // stored as 0, whatever count it holds.
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                    lclPref.setItineraryGroupCount(adultNumberPicker.getCount());
                } else {
                    if (adultLyt.getVisibility() == View.VISIBLE) {
                        lclPref.setItineraryAdultCount(adultNumberPicker.getCount());
                    } else {
                        lclPref.setItineraryAdultCount(0);
                    }

                    if (childrenLyt.getVisibility() == View.VISIBLE) {
                        lclPref.setItineraryChildCount(childrenNumberPicker.getCount());
                    } else {
                        lclPref.setItineraryChildCount(0);
                    }
                }
                // params is final so the failure callback can log the exact request that was sent.
                cleartripAsyncHttpClient.post(this, "lcl_fnb_itinerary", params,
                        new LclItineraryHandler(this, Product.LOCAL_FNB, new IResponseListener() {
                            @Override
                            public void successListener(String response) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "successListener", String.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                                }
                            }

                            @Override
                            public void errorCaseListener(final String message) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "errorCaseListener", String.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{message}).toPatchJoinPoint());
                                } else {
                                    // An error-case response is shown to the user as the
                                    // experience having just sold out.
                                    CleartripDeviceUtils.showErrorDialogBox(LclFnbDetailsActivity.this,
                                            true, null,
                                            getString(R.string.okay_caps),
                                            getString(R.string.just_sold_out_heading),
                                            getString(R.string.just_sold_out_experience),
                                            null);
                                }
                            }

                            @Override
                            public void failureListener(int status, final String message) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "failureListener", int.class, String.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{status, message}).toPatchJoinPoint());
                                } else {
                                    // Only statuses above 200 are logged, tagged with the city,
                                    // activity and variant names and the request params. A failure
                                    // while building this log line is reported and does not reach
                                    // the user.
                                    if (status > 200) {
                                        try {
                                            String error = LclPrefManager.instance().getCity().getCity()
                                                    + " : " + details.getDetails().getActivityName()
                                                    + " : "
                                                    + details.getDetails().getVariationName() + "\n : lcl_fnb_itinerary : "
                                                    + params.toString();
                                            CleartripUtils.apiFailuresLogs(error);
                                        } catch (Exception e) {
                                            CleartripUtils.handleException(e);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void retryListener() {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "retryListener", null);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                                } else {
                                    LclFnbDetailsActivity.access$3700(LclFnbDetailsActivity.this);
                                }
                            }
                        }));

            } else {
                checkInternetAndMakeItineraryCall();
            }
        }
    }

    /**
     * Shows the no-internet dialog. Retry runs the call again and cancel does nothing, so the user
     * stays on this screen.
     */
    private void checkInternetAndMakeItineraryCall() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "checkInternetAndMakeItineraryCall", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.retry),
                    new IStatusListener() {
                        @Override
                        public void okListener() {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                            if (patch != null) {
                                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch())
                                        .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                            } else {
                                LclFnbDetailsActivity.access$3000(LclFnbDetailsActivity.this);
                            }
                        }

                        @Override
                        public void cancelListener() {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                            if (patch != null) {
                                patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch())
                                        .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                            }
                        }
                    });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
        } else {
            switch (item.getItemId()) {

                // The toolbar home button logs a "back" details-viewed event before going back.
                // Every other item goes to the base class.
                case android.R.id.home:
                    logClevertapProductDetailsViewed("fnb activity details viewed", true, "back");
                    onBackPressed();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /* Returns the first date that has an available time slot and stores its index in dateId */
    private String getInventoryDate() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getInventoryDate", null);
        if (patch != null) {
            return (java.lang.String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            ArrayList<LclInventoryObject> inventoryObjects = getAvailableInventory();
            // index counts dates, not slots. For example, if every slot on the first date is sold
            // and the second date has an available slot, dateId becomes 1 and the second date is
            // returned.
            int index=0;
            for (LclInventoryObject availableInventory : inventoryObjects) {
                for(InventoryObject inventoryTimeSlotObject:availableInventory.getTimeSlots()) {
                    if (ActivityAvailabilityStatus.AVAILABLE.getStatus().equalsIgnoreCase(inventoryTimeSlotObject.getStatus())) {
                        dateId=index;
                        return availableInventory.getDate();
                    }
                }
                index++;
            }
            // When no slot anywhere is available, dateId keeps its earlier value and an empty
            // string is returned.
            return "";
        }
    }

    /**
     * Builds a wishlist entry from a details result. It needs at least one collection and one
     * image, since the first of each is read without a size check.
     */
    private WishListModel createWishListModel(LclDetailsResult result) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "createWishListModel", LclDetailsResult.class);
        if (patch != null) {
            return (com.quanetia.android.local.common.model.WishListModel) patch.apply(new PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
        } else {
            WishListModel wishListModel = new WishListModel();
            wishListModel.setTitle(result.getVariationName());
            wishListModel.setSubtitle("@"+ result.getCollections().get(0).getName());
            LclListingAddress cmnAddress = new LclListingAddress();
            // With no locations the entry gets an empty address object; otherwise the first
            // location supplies city and coordinates.
            if (result.getLocations() != null) {
                LclAddress address = result.getLocations().get(0).getAddress();
                cmnAddress.setCityId(address.getCityId());
                cmnAddress.setLatitude(String.valueOf(address.getLatitude()));
                cmnAddress.setLongitude(String.valueOf(address.getLongitude()));

                cmnAddress.setCity(address.getCity());
                // A single location shows its locality; two or more show a fixed "Multiple
                // Locations" label.
                if (result.getLocations().size() == 1) {
                    cmnAddress.setLocalityName(address.getLocalityName());
                } else {
                    cmnAddress.setLocalityName("Multiple Locations");
                }
            }
            wishListModel.setAddress(cmnAddress);
            LclImage cmnImage = result.getImages().get(0);
            wishListModel.setImage(cmnImage.getImageUrl());
            wishListModel.setProduct(Product.LOCAL_FNB.getName());
            wishListModel.setPrice(result.getMinPrice());
            // The currency is the user's stored preference, not one taken from the result.
            wishListModel.setCurrency(PreferencesManager.instance().getCurrencyPreference());
            wishListModel.setCallback(callback);
            return wishListModel;
        }
    }

    /**
     * Shows the rating block only when there is a positive average rating and rating reviews are
     * enabled; otherwise the whole block is hidden. Any exception here is reported and leaves the
     * views as they were.
     */
    private void updateRatingAndReview(){
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "updateRatingAndReview", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else{
            try {
                if (results!=null && results.getRatings() != null && results.getRatings().getAvg_rating()>0 && LocalPropertyUtil.isRatingReviewsEnabled()) {
                    rateLayout.setVisibility(View.VISIBLE);
                    LclRatingModel ratingModel = results.getRatings();
                    avgRating.setText(String.valueOf(ratingModel.getAvg_rating()));
                    avgRatingBar.setRating(ratingModel.getAvg_rating());
                    // A count above 1 takes the plural label; 0 and 1 take the singular one.
                    if(ratingModel.getRatings_count()>1){
                        ratingCount.setText(ratingModel.getRatings_count()+getString(R.string.ratings));
                    }else{
                        ratingCount.setText(ratingModel.getRatings_count()+getString(R.string.rating));
                    }
                    LclCmnUtils.updateReviewAttribute(self,ratingModel, lytReviewParent);
                    // Without a comment only the review part is hidden, and the average and count
                    // stay visible.
                    if(ratingModel.getComment()!=null){
                        reviewerName.setText(ratingModel.getComment()!=null?ratingModel.getComment().getUsername():"");
                        String date =DateUtils.getDateAndMonthFromDateReview(ratingModel.getComment().getDate());
                        reviewDate.setText(date);
                        reviewComment.setText(ratingModel.getComment()!=null?ratingModel.getComment().getComment():"");
                        new ExpandableTextView(reviewComment, 3, getString(R.string._read_more), true);
                        // The shown comment is one of the reviews, so the link counts the rest.
                        // For example, 5 reviews give "Read 4 other reviews".
                        if(ratingModel.getReviews_count()>1){
                            reviewLoadMore.setVisibility(View.VISIBLE);
                            int otherReview=ratingModel.getReviews_count()-1;
                            String text="Read "+otherReview +" other reviews";
                            reviewLoadMore.setText(text);
                            // Clicks are handled by this activity's onClick.
                            reviewLoadMore.setOnClickListener(this);
                        }else{
                            reviewLoadMore.setVisibility(View.GONE);
                        }
                    }else{
                        reviewLayout.setVisibility(View.GONE);
                    }
                }else{
                    rateLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }
        }
    }

}
