/*
 * Shows a supplier's name, verified badge, HTML description and logo for a LOCAL_TTD or LOCAL_FNB
 * product. onCreate reads the Product from the intent, takes the matching LclDetails from that
 * product's preference-manager singleton, sets the black action-bar title, logs a viewed event and
 * then fills the bound views. If the product is neither of the two, or any link down to the
 * supplier details is null, the activity finishes before touching the views. Each overridden
 * method first asks HanselCrashReporter for a patch and runs its own body only when none is
 * returned.
 */
package com.quanetia.android.local.common;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsSupplierDetails;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class LclSupplierDetailsActivity extends NewBaseActivity {

    /**
     * Intent extra key under which callers must put the Product enum; onCreate reads it with
     * getSerializableExtra.
     */
    public static final String INTENT_PRODUCT_KEY = "Product";
    /**
     * Drives both the data source in onCreate and the screen name returned by getScreenName.
     */
    Product product;

    @Bind(R.id.lcsda_supplier_name)
    CTTextView supplierName;
    @Bind(R.id.lcsda_supplier_verified)
    CTTextView supplierVerified;
    @Bind(R.id.lcsda_supplier_desp)
    CTTextView supplierDescription;
    @Bind(R.id.lcsda_supplier_logo)
    ImageView supplierLogo;

    /**
     * Assigned in onCreate only after the null checks pass, so every view update below can read it
     * without checking it again.
     */
    LclDetailsSupplierDetails supplierDetails;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Patch patch = HanselCrashReporter.getPatch(LclSupplierDetailsActivity.class, "onCreate", Bundle.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        }else {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.lcl_cmn_supplier_details_act);

            // Must follow setContentView so the four @Bind fields resolve against the inflated
            // layout.
            ButterKnife.bind(this);

            product = (Product) getIntent().getSerializableExtra(INTENT_PRODUCT_KEY);

            // Stays null when the extra is missing or names another product, which leads to the
            // early finish below.
            LclDetails details = null;
            if (product == Product.LOCAL_TTD) {
                details = LclTtdPreferenceManager.instance().getTtdDetails();
                setUpActionBarHeaderBlack(getString(R.string.organised_by),"");
            } else if (product == Product.LOCAL_FNB) {
                details = LclFnbPreferenceManager.instance().getFnbDetails();
                setUpActionBarHeaderBlack(getString(R.string.about_this_restaurant),"");
            }

            // Any missing link in the chain ends the screen; the return keeps the view setup from
            // dereferencing a null supplierDetails.
            if (details == null || details.getDetails() == null || details.getDetails().getSupplierDetails() == null) {
                finish();
                return;
            } else {
                supplierDetails = details.getDetails().getSupplierDetails();
                if (product == Product.LOCAL_TTD) {
                    HashMap<String, Object> map = LclTtdPreferenceManager.instance().getTtdDetailsCommonMap();
                    // The LOCAL_TTD event is always logged with false as the last argument, while
                    // the LOCAL_FNB event passes appRestoryedBySystem.
                    addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_ORGANISER_DETAILS_VIEWED, map, false);
                } else if (product == Product.LOCAL_FNB) {
                    // The "psv" extra is read only when both the intent and its extras exist;
                    // otherwise an empty string is passed.
                    HashMap<String, Object> map = LocalUtils.getLogMapForFnb(getIntent()!=null &&getIntent().getExtras()!=null ?getIntent().getExtras().getString("psv") :"",-1);
                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_ORGANISER_DETAILS_VIEWED, map, appRestoryedBySystem);
                }
            }

            supplierName.setText(supplierDetails.getName());
            // The description is rendered as HTML; when it is null the view is left with whatever
            // text the layout gives it.
            if (supplierDetails.getDescription() != null) {
                supplierDescription.setText(Html.fromHtml(supplierDetails.getDescription()));
            }
            if (supplierDetails.isVerified()) {
                supplierVerified.setVisibility(View.VISIBLE);
            } else {
                supplierVerified.setVisibility(View.GONE);
            }
            // With no icon URL the logo view is hidden; otherwise LclCmnUtils loads the URL into
            // it, with R.drawable.placeholder passed as the placeholder drawable.
            if (supplierDetails.getIconURL() == null) {
                supplierLogo.setVisibility(View.GONE);
            } else {
                LclCmnUtils.loadImageUsingUrl(LclSupplierDetailsActivity.this, supplierDetails.getIconURL(), false, R.drawable.placeholder, supplierLogo);
            }

        }

    }


    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {

        // With no patch this screen always reports its data as consistent.
        Patch patch = HanselCrashReporter.getPatch(LclSupplierDetailsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if(patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }else {
            return true;
        }

    }

    @Override
    public String getScreenName() {

        Patch patch = HanselCrashReporter.getPatch(LclSupplierDetailsActivity.class, "getScreenName", null);
        if(patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else {
            // Returns "tod" for LOCAL_TTD and "fbod" for LOCAL_FNB, and the class's simple name
            // for any other product, including null.
            if(product== Product.LOCAL_TTD){
                return "tod";
            }
            else if(product== Product.LOCAL_FNB){
                return "fbod";
            }
            return getClass().getSimpleName();
        }

    }


    @Override
    public void finish() {

        Patch patch = HanselCrashReporter.getPatch(LclSupplierDetailsActivity.class, "finish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // overridePendingTransition is called right after super.finish so the closing screen
            // slides out to the right while the screen beneath uses no_anim; the early finish in
            // onCreate goes through here too.
            super.finish();
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
        }

    }

}
