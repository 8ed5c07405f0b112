/*
 * Lists the locations taken from the details stored in LclFnbPreferenceManager in a RecyclerView.
 * The list is sorted by distance when both a stored latitude and longitude exist, and
 * alphabetically otherwise, and the adapter also receives the id that arrived in the launching
 * intent. makeAvailabilityCall sends an lcl_check_avail GET carrying activity, rate and variant
 * ids plus country and currency parameters, and the response goes to LclAvailabilityHandler.
 * gotoDetailsActivity has two outcomes. If the product is not sold out, it returns the selected
 * variant's locality and id with result code 100 and finishes. If it is sold out, it flags that
 * variant and rebuilds the adapter. Every method first checks HanselCrashReporter for a patch and
 * runs it in place of its own body.
 */
package com.quanetia.android.local.fnb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.handlers.LclAvailabilityHandler;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.adapters.LclFnbLocationAdapter;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclFnbLocationActivity extends NewBaseActivity {

    /**
     * Package-private so LclFnbLocationActivity$$ViewBinder, in the same package, can assign it
     * during ButterKnife.bind; it is null before that and after unbind.
     */
    @Bind(R.id.fnb_details_location_recycler_View)
    RecyclerView fnb_details_location_recycler_View;
    /**
     * Starts as an empty list and is replaced in onCreate by the stored details' locations only
     * when that list is non-empty; the same object is handed to every adapter built here.
     */
    private ArrayList<LclDetailsLocation> locations = new ArrayList<LclDetailsLocation>();
    private LclFnbLocationAdapter lclFnbLocationAdapter;
    /**
     * Read with Bundle.getLong, so it stays 0 when the extras or the key are absent.
     */
    private long selectedId;
    /**
     * Stays null when no extras arrive; it is sent unchanged as the variant-id request parameter.
     */
    private String variantId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        }else
        {
            super.onCreate(savedInstanceState);

            // The layout must be set before ButterKnife.bind, which looks up the RecyclerView in
            // it and fails if the id is not found.
            setContentView(R.layout.lcl_fnb_details_location_act);

            ButterKnife.bind(this);

            LclDetails fnbDetails = LclFnbPreferenceManager.instance().getFnbDetails();
            // Each link of the chain is checked, so a missing details object, inner details or
            // location list takes the else branch instead of throwing.
            if (fnbDetails != null && fnbDetails.getDetails() != null &&
                    fnbDetails.getDetails().getLocations() != null && !fnbDetails.getDetails().getLocations().isEmpty()) {
                locations = fnbDetails.getDetails().getLocations();
                // The subtitle is the count followed by the plural suffix resource when there is
                // more than one location: 3 locations gives 3 plus _locations, and 1 gives 1 plus
                // _location.
                setUpActionBarHeaderForModalWindow(getString(R.string.choose_location), locations.size() > 1 ?
                        locations.size() + getString(R.string._locations) :  locations.size() + getString(R.string._location));
            } else {
                // If for any reason we do not find the product details, we redirect back to home.
                goToHomeActivity(true);
            }

            if (getIntent() != null && getIntent().getExtras() != null) {
                selectedId = getIntent().getExtras().getLong("selectedId");
                variantId = getIntent().getExtras().getString("variantId");
            }

            fnb_details_location_recycler_View.setLayoutManager(new LinearLayoutManager(this));

            // TextUtils.isEmpty is true for null or empty strings, so distance sorting needs both
            // stored coordinates to be non-empty.
            if (!TextUtils.isEmpty(PreferencesManager.instance().getLatitude()) && !TextUtils.isEmpty(PreferencesManager.instance().getLongitude())) {
                LclCmnUtils.sortByDistance(locations);
            } else {
                LclCmnUtils.sortAlphabetically(locations);
            }

            // The adapter receives the sorted list together with the id read from the intent.
            lclFnbLocationAdapter = new LclFnbLocationAdapter(self, locations, selectedId);
            fnb_details_location_recycler_View.setAdapter(lclFnbLocationAdapter);
        }

    }

    public void makeAvailabilityCall(LclDetailsLocation variant) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity.class, "makeAvailabilityCall", LclDetailsLocation.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{variant}).toPatchJoinPoint());
        }else
        {
            // A null variant makes the call do nothing, and no dialog is shown.
            if (variant != null) {
                LclFnbPreferenceManager.instance().getFnbAvailability();
                CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                // The progress dialog is shown before the request goes out and is not dismissed in
                // this method.
                CleartripUtils.showProgressDialog(self, getResources().getString(R.string.progress_bar_check_availability));
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                if (variant != null) {
                    paramsMap.put("activity-id", String.valueOf(variant.getActivityId()));
                    // The rate id comes from the variant's rate, while variant-id below comes from
                    // the intent, not from the variant passed in.
                    paramsMap.put("rate-id", variant.getRate().getRateID());
                }

                paramsMap.put("variant-id", variantId);
                // putAll runs last, so any key in the country and currency map replaces an entry
                // of the same name set above.
                paramsMap.putAll(LocalUtils.getCountryCurrencyMap());

                // The handler receives the activity id as a string and false as its third
                // argument.
                client.get(self, "lcl_check_avail", paramsMap,
                        new LclAvailabilityHandler(self,  String.valueOf(variant.getActivityId()), false));
            }
        }

    }

    public void gotoDetailsActivity(boolean isSuccess) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity.class, "gotoDetailsActivity", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isSuccess)}).toPatchJoinPoint());
        }else
        {
            // Only when the product is not sold out does the screen return a result and close;
            // otherwise it stays open.
            if (!LclCmnUtils.isSoldOut(Product.LOCAL_FNB)) {
                LclDetailsLocation selectedVariant = LclFnbPreferenceManager.instance().getFnbSelectedVariant();
                Intent intent = new Intent();

                if (selectedVariant != null && selectedVariant.getAddress() != null) {

                    if (!TextUtils.isEmpty(selectedVariant.getAddress().getLocalityName())) {
                        intent.putExtra("location", selectedVariant.getAddress().getLocalityName());
                    }

                    // selectedId is put whenever the variant and its address exist, even when the
                    // locality was empty and no location extra was added.
                    intent.putExtra("selectedId", selectedVariant.getActivityId());
                }

                // isSuccess is added only when true; for false the extra is simply absent.
                if (isSuccess) {
                    intent.putExtra("isSuccess", true);
                }

                // Result code 100 goes back to the caller with whatever extras were set above.
                setResult(100, intent);
                finish();
            } else {

                // In the sold-out case, the stored selected variant is flagged, and a new adapter
                // built from the same list and selectedId replaces the old one so the list is
                // bound again.
                LclFnbPreferenceManager.instance().getFnbSelectedVariant().setIsSoldOut(true);
                lclFnbLocationAdapter = new LclFnbLocationAdapter(self, locations, selectedId);
                fnb_details_location_recycler_View.setAdapter(lclFnbLocationAdapter);
            }
        }

    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        // Without a patch this always reports true; Conversions.booleanValue unwraps the patch's
        // boxed result.
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint())) : true ;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity.class, "getScreenName", null);
        // Returns a fixed screen name unless a patch supplies another one.
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()) : "lcl_fnb_details_location_pick";
    }

}
