package com.quanetia.android.local.fnb.activities;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.ActivityAvailabilityStatus;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.handlers.LclAvailabilityHandler;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.events.adapter.LclEventTimeAdapter;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Details screen for an Fnb variant. It collapses the toolbar title, toggles the wishlist entry,
 * fetches availability and builds the horizontal time-slot picker. Every non-trivial method first
 * asks HanselCrashReporter for a patch and runs its own body only when none is returned.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    @Bind(R.id.heart)
    ImageView heart;

    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;

    @Bind(R.id.wishLyt)
    LinearLayout wishLyt;

    @Bind(R.id.wishlist_text)
    TextView wishlist_text;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The name and parameter types given here must match this method's signature. A patch
        // found for them runs instead of the body below, with the same arguments.
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onOffsetChanged", AppBarLayout.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{appBarLayout, new Integer(verticalOffset)}).toPatchJoinPoint());
        } else {

            try {
                TextView toolbarTextview = (TextView) findViewById(R.id.collapsible_toolbar_title);
                // verticalOffset runs from 0 down to minus the total scroll range, so the sum is 0
                // only when fully collapsed. For example, a range of 300 and an offset of -300
                // gives 0. The variant name is shown only in that state.
                if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                    if (results.getVariationName() != null) {
                        toolbarTextview.setText(results.getVariationName());
                    } else {
                        toolbarTextview.setText(" ");
                    }
                } else {
                    // Any partly or fully expanded state blanks the collapsed title.
                    toolbarTextview.setText(" ");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    private void updateShortlist() {
        String eventAction;
        String shortlistAction;
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "updateShortlist", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // An entry already on the wishlist makes this tap a removal; otherwise it is an
            // addition. The icon or row is updated before the wishlist store changes.
            if (WishListUtil.isAdded(this.callback)) {
                // Placement "top" uses the toolbar heart button. Any other value uses the inline
                // row of heart, label and padding.
                if (wishlistplacement.equalsIgnoreCase("top")) {
                    this.ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_empty);
                } else {
                    // The shorter "ADD" label gets 12dp side padding; the "ADDED" label below gets
                    // 8dp. Top and bottom stay 15dp in both states.
                    wishLyt.setPadding(CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADD TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_unfilled_gray);
                }


                WishListUtil.removeWishListModel(this.callback);
                eventAction = LocalyticsConstants.USER_ACTIVITY_REMOVED_FROM_COLLECTION;
                HashMap<String, Object> wishlistRemovalDetails = new HashMap<>();
                wishlistRemovalDetails.put("an", results.getVariationName());
                // The city comes from the first location, so results must hold at least one
                // location here.
                wishlistRemovalDetails.put("ccity", results.getLocations().get(0).getAddress().getCity());
                wishlistRemovalDetails.put("spr", "ad");
                wishlistRemovalDetails.put("pn", Product.LOCAL_FNB.getName());
                this.addEventsToLogs(eventAction, wishlistRemovalDetails, false);

                try {
                    logCleverTapLocalActions("fnb details actions", "remove from wishlist");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                // shortlistAction is set on both branches and goes into the shared log sent after
                // the branch.
                shortlistAction = "ruc";
            } else {
                shortlistAction = "auc";
                if (wishlistplacement.equalsIgnoreCase("top")) {
                    this.ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_filled);
                } else {
                    wishLyt.setPadding(CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADDED TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_filled_red);

                }


                // The model is built from the current results, and the addition log reads title,
                // city, locality and price from that model rather than from results.
                WishListModel wishListModel = createWishListModel(results);
                WishListUtil.addWishListModel(wishListModel);
                eventAction = LocalyticsConstants.USER_ACTIVITY_ADDED_TO_COLLECTION;
                HashMap<String, Object> wishlistAdditionDetails = new HashMap<>();
                wishlistAdditionDetails.put("an", wishListModel.getTitle());
                wishlistAdditionDetails.put("ccity", wishListModel.getAddress().getCity());
                wishlistAdditionDetails.put("spr", "ad");
                wishlistAdditionDetails.put("pn", Product.LOCAL_FNB.getName());
                wishlistAdditionDetails.put("cn", "NA");
                wishlistAdditionDetails.put("loc", wishListModel.getAddress().getLocalityName());
                wishlistAdditionDetails.put("p", wishListModel.getPrice());
                addEventsToLogs(eventAction, wishlistAdditionDetails, false);
                try {
                    logCleverTapLocalActions("fnb details actions", "add to wishlist");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }


            }

            // Sent for both add and remove; only "ac" tells them apart.
            HashMap<String, Object> logMap = getLogMap();
            logMap.put("psv", variantPosition);
            logMap.put("ac", shortlistAction);
            logMap.put("pougc", LclPrefManager.instance().getIsPougc());
            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_ACTIONS, logMap, appRestoryedBySystem);
        }
    }


    /**
     * A null location does nothing. A network call is made only when the preference manager holds
     * no availability yet. Otherwise the stored result opens the bottom sheet directly.
     */
    private void makeAvailabilityCall(LclDetailsLocation clickedLocationData, boolean isTimeSlotNeeded) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "makeAvailabilityCall", LclDetailsLocation.class, Boolean.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{clickedLocationData, new Boolean(isTimeSlotNeeded)}).toPatchJoinPoint());
        } else if (clickedLocationData != null) {
            if (LclFnbPreferenceManager.instance().getFnbAvailability() == null) {
                // The progress dialog is shown before the request starts.
                CleartripUtils.showProgressDialog(self, getResources().getString(R.string.progress_bar_check_availability));
                CleartripAsyncHttpClient clearTripClient = new CleartripAsyncHttpClient();
                HashMap<String, String> hashMap = new HashMap<>();
                if (clickedLocationData != null) {
                    hashMap.put("activity-id", String.valueOf(clickedLocationData.getActivityId()));
                    hashMap.put("rate-id", clickedLocationData.getRate().getRateID());
                }
                hashMap.put("variant-id", this.details.getDetails().getId());
                // Country and currency entries are merged last, so they overwrite any same-named
                // key set above.
                hashMap.putAll(LocalUtils.getCountryCurrencyMap());
                // The handler receives the activity id and whether time slots are needed, so it
                // can continue with the same choice.
                clearTripClient.get(self, "lcl_check_avail", hashMap, new LclAvailabilityHandler(self, String.valueOf(clickedLocationData.getActivityId()), isTimeSlotNeeded));
            } else {
                launchDetailsBottomSheet(isTimeSlotNeeded);
            }
        }
    }

    /**
     * One time string per slot, in slot order; duplicate times are kept.
     */
    private ArrayList<String> getArrayOfTimeSlots(ArrayList<InventoryObject> timeSlots) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getArrayOfTimeSlots", ArrayList.class);
        if (patch != null) {
            return (ArrayList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{timeSlots}).toPatchJoinPoint());
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (InventoryObject inventoryObject : timeSlots) {
            arrayList.add(inventoryObject.getTime());
        }
        return arrayList;
    }

    /**
     * Keyed by time string. LinkedHashMap keeps slot order. A repeated time replaces the earlier
     * slot's value but keeps the first slot's position.
     */
    private LinkedHashMap<String, InventoryObject> getMapOfTimeSlots(ArrayList<InventoryObject> timeSlots) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getMapOfTimeSlots", ArrayList.class);
        if (patch != null) {
            return (LinkedHashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{timeSlots}).toPatchJoinPoint());
        }
        LinkedHashMap<String, InventoryObject> hashMap = new LinkedHashMap<>();
        for (InventoryObject inventoryObject : timeSlots) {
            hashMap.put(inventoryObject.getTime(), inventoryObject);
        }
        return hashMap;
    }

    private void updateTimeAdapter() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "updateTimeAdapter", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // For type "O", the time strings come from the availability ts map, looked up by the first
        // slot's ts_key. Min and max come only from the first slot. Otherwise the times are the
        // map keys in slot order, and each time has its own min and max.
        if (lclAvailability != null && lclAvailability.getType() != null && lclAvailability.getType().equalsIgnoreCase("O")) {
            if (lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().get(0) != null) {
                if (lclAvailability.getTs() != null && lclAvailability.getTs().size() > 0 && !TextUtils.isEmpty((lclInventoryObject.getTimeSlots().get(0).getTs_key()))) {
                    timeList = (ArrayList<String>) lclAvailability.getTs().get(lclInventoryObject.getTimeSlots().get(0).getTs_key());
                }
                min = lclInventoryObject.getTimeSlots().get(0).getMin();
                max = lclInventoryObject.getTimeSlots().get(0).getMax();
            }
        } else {
            inventoryMap = getMapOfTimeSlots(lclInventoryObject.getTimeSlots());
            timeList = new ArrayList<>(inventoryMap.keySet());
            min = inventoryMap.get(timeList.get(0)).getMin();
            max = inventoryMap.get(timeList.get(0)).getMax();
        }
        // The first time is preselected even when the picker is then hidden for lack of time
        // slots.
        if (timeList.size() > 0) {
            selectedTime = timeList.get(0);
            if (lclInventoryObject.getTimeSlots() == null || lclInventoryObject.getTimeSlots().size() <= 0) {
                timeScroll.setVisibility(View.GONE);
                return;
            }
            timeScroll.setVisibility(View.VISIBLE);
            LinearLayoutManager timeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            // Scrolls to the last chosen position so it is in view after a rebuild. The adapter
            // receives the same index.
            timeLayoutManager.scrollToPosition(timeId);
            timeScroll.setLayoutManager(timeLayoutManager);
            LclEventTimeAdapter timeAdapter = new LclEventTimeAdapter(this, timeList, timeId);
            timeScroll.setAdapter(timeAdapter);
            timeAdapter.setOnitemClickListener(new LclEventTimeAdapter.OnItemClickListener() {
                public void onItemClick(int position) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", Integer.TYPE);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
                        return;
                    }
                    // Stored so a later rebuild of the adapter starts at this position.
                    timeId = position;
                    HashMap logMap = LclFnbDetailsActivity.access$100(LclFnbDetailsActivity.this);
                    logMap.put("a", "d");
                    LclFnbDetailsActivity.access$400(LclFnbDetailsActivity.this, logMap);
                    LclFnbDetailsActivity.this.addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, logMap, appRestoryedBySystem);


                    selectedTime = timeList.get(position);
                    // In type "O" every time shares the first slot's min and max. Otherwise they
                    // are looked up by the chosen time.
                    if (lclAvailability != null && lclAvailability.getType() != null && lclAvailability.getType().equalsIgnoreCase("O")) {
                        min = lclInventoryObject.getTimeSlots().get(0).getMin();
                        max = lclInventoryObject.getTimeSlots().get(0).getMax();
                    } else {
                        min = inventoryMap.get(selectedTime).getMin();
                        max = inventoryMap.get(selectedTime).getMax();
                    }


                    try {
                        logCleverTapLocalActions("fnb bottom sheet actions", "time");
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            });
            return;
        } else {
            timeScroll.setVisibility(View.GONE);
            return;
        }
    }

    public String selectedTime = "";
    LclDetails details;
    LclDetailsResult results;
    LclInventoryObject lclInventoryObject = null;
    private LclAvailability lclAvailability = null;
    private HashMap<String, InventoryObject> inventoryMap = new HashMap<>();
    private RecyclerView timeScroll;
    private static ArrayList<String> timeList = new ArrayList<>();
    private int timeId;
    private int min;
    private int max;
    private int variantPosition = -1;
    private ArrayList<LclInventoryObject> list = new ArrayList<>();
    private String callback = "";
    private String wishlistplacement = "";


    private boolean isChildActivity(LclDetailsLocation rate) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "isChildActivity", LclDetailsLocation.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{rate}).toPatchJoinPoint()));
        }
        // A null location, rate or price list, or an empty one, counts as having no child price.
        if (rate == null || rate.getRate() == null || rate.getRate().getPrices() == null || rate.getRate().getPrices().size() <= 0) {
            return false;
        }
        // True as soon as any non-null price unit has a non-zero child price.
        for (LclDetailsPriceUnit priceUnit : rate.getRate().getPrices()) {
            if (priceUnit != null && priceUnit.getChildPrice() != 0.0d) {
                return true;
            }
        }
        return false;
    }

    private boolean isAdultActivity(LclDetailsLocation rate) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "isAdultActivity", LclDetailsLocation.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{rate}).toPatchJoinPoint()));
        }
        // A null location, rate or price list, or an empty one, counts as having no adult price.
        if (rate == null || rate.getRate() == null || rate.getRate().getPrices() == null || rate.getRate().getPrices().size() <= 0) {
            return false;
        }
        // True as soon as any non-null price unit has a non-zero adult price.
        for (LclDetailsPriceUnit priceUnit : rate.getRate().getPrices()) {
            if (priceUnit != null && priceUnit.getAdultPrice() != 0.0d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps each inventory object with at least one slot whose status is AVAILABLE or SOLD_OUT.
     * Returns an empty list when no availability is loaded.
     */
    private ArrayList<LclInventoryObject> getAvailableInventory() {
        ArrayList<LclInventoryObject> availableInventory;
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getAvailableInventory", null);
        if (patch != null) {
            return (ArrayList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        ArrayList<LclInventoryObject> list = new ArrayList<>();
        if (lclAvailability != null) {
            for (LclInventoryObject inventoryObject : lclAvailability.getInventoryObjectList()) {
                if (inventoryObject != null) {
                    try {
                        // Objects with null or empty time slots are never added and get no
                        // sold-out flag.
                        if (inventoryObject.getTimeSlots() != null && inventoryObject.getTimeSlots().size() > 0) {
                            for (InventoryObject inventory : inventoryObject.getTimeSlots()) {
                                if (inventory != null && inventory.getStatus() != null && (inventory.getStatus().equalsIgnoreCase(ActivityAvailabilityStatus.AVAILABLE.getStatus()) || inventory.getStatus().equalsIgnoreCase(ActivityAvailabilityStatus.SOLD_OUT.getStatus()))) {
                                    list.add(inventoryObject);
                                    // One matching slot is enough; break stops the object being
                                    // added twice.
                                    break;
                                }
                            }
                            // Sold out unless some slot has a non-null status other than SOLD_OUT.
                            // Null slots and null statuses do not clear the flag. The flag is set
                            // even on objects that were not added to the list.
                            boolean isSoldOutActivity = true;
                            for (InventoryObject inventory2 : inventoryObject.getTimeSlots()) {
                                if (!(inventory2 == null || inventory2.getStatus() == null || inventory2.getStatus().equalsIgnoreCase(ActivityAvailabilityStatus.SOLD_OUT.getStatus()))) {
                                    isSoldOutActivity = false;
                                    break;
                                }
                            }
                            inventoryObject.setIsSoldOut(isSoldOutActivity);
                        }
                    } catch (Exception e) {
                        // An error in one inventory object is reported, and the loop moves on to
                        // the next object.
                        CleartripUtils.handleException(e);
                    }
                }
            }
            return list;
        }
        availableInventory = list;
        return availableInventory;
    }

    private void showShakeAnimation(View view) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "showShakeAnimation", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
            return;
        }
        // The fast shake animation is loaded from the self context and started on the given view.
        Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_fast);
        view.startAnimation(shake);
    }

}
