package com.quanetia.android.local.fnb.activities;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.MerchandisingModal;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener,View.OnClickListener {
	
	LclDetailsResult results;
	@Bind(R.id.ltda_btn_book)    JoinedButton buttonBook;
	@Bind(R.id.ltda_shortlist_button) ImageView ltda_shortlist_button;
	@Bind(R.id.fnb_sold_state)
	TextView fnbSoldState;
	private CustomNumberPickerImage adultNumberPicker, childrenNumberPicker;
	private CTBottomSheetDialog dialog;
	public String selectedDate = "";
	private String location = "";
	private long selectedId;
	private int min, max;
	private LclAvailability lclAvailability = null;
	LclDetails details;
	private int variantPosition = -1;
	@Bind(R.id.dealTxt)
	TextView dealTxt;
	@Bind(R.id.couponLyt)
	LinearLayout couponLyt;
	@Bind(R.id.tagTxt)
	TextView tagTxt;

	@Bind(R.id.splitButton)
	LinearLayout splitButton;
	private String wishlistplacement="";

	/**
	 * Shows the sold-out dialog and label, and hides both booking controls so no booking can
	 * start.
	 */
	private void updateBtnToSoldOut() {
		CleartripDeviceUtils.showErrorDialogBox(this, true, null, getString(R.string.close_), getString(R.string.just_sold_out_heading), getString(R.string.just_sold_out_experience), null);
		fnbSoldState.setVisibility(View.VISIBLE);
		fnbSoldState.setText(getString(R.string.this_activity_just_got_sold_out));
		buttonBook.setVisibility(View.GONE);
		splitButton.setVisibility(View.GONE);
    }


    private void convFeeLogEvent(HashMap<String, Object> lclEvents) {
        if (lclAvailability != null && lclAvailability.getCf() != null) {
            Map<String, String> cf_map = lclAvailability.getCf();
            String convFeeValue = cf_map.get("value");
            String convFeePerPax = cf_map.get("per_pax");
            String typeValue = cf_map.get("type");
            // "sv" is the fee value only for a flat fee (per_pax "false", type "0"), "-1" for any
            // other nonzero fee, and "0" when there is no fee or no fee map. For example, value
            // "50" with per_pax "false" and type "0" logs "50", but with per_pax "true" it logs
            // "-1".
            if (NumberUtils.getDoubleValueFromString(convFeeValue) != 0) {//not zero
                if (convFeePerPax.equals("false") && typeValue.equals("0")) {
                    lclEvents.put("sv", convFeeValue);
                } else {
                    lclEvents.put("sv", "-1");
                }
            } else {
                lclEvents.put("sv", "0");
            }
        } else {
            lclEvents.put("sv", "0");
        }
    }


    private void showMerchandisingBanner() {
        try {
            ArrayList<MerchandisingModal> merchandising = results.getMerchandising();
            // Only the first merchandising entry is shown. The tag comes from LocalPropertyUtil,
            // not from the results.
            if (merchandising != null && !merchandising.isEmpty() && merchandising.get(0) != null && !TextUtils.isEmpty(merchandising.get(0).getText())) {
                couponLyt.setVisibility(View.VISIBLE);

                dealTxt.setText(merchandising.get(0).getText());
                tagTxt.setText(LocalPropertyUtil.getMerchandisingModal().getTag());
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    private void numberPickerUpdate() {
        // This local copy comes from the preference manager and shadows the field that
        // convFeeLogEvent reads.
        LclAvailability lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();
        if (lclAvailability != null && lclAvailability.getInventoryObjectList() != null) {
            for (LclInventoryObject lclInventoryObject : lclAvailability.getInventoryObjectList()) {
                // Every inventory entry for the selected date is applied, so if several match, the
                // last one sets max and min.
                if (lclInventoryObject.getDate().equalsIgnoreCase(selectedDate)) {
                    if (lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().size() > 0) {
                        InventoryObject insventoryObject = lclInventoryObject.getTimeSlots().get(0);
                        if (insventoryObject != null) {
                            max = insventoryObject.getMax();
                            // An inventory max of 0 means no limit and is replaced by the
                            // configured cap. A larger max is cut down to it, so with a cap of 10,
                            // both 0 and 25 become 10.
                            if (max == 0 || max > (PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this))) {
                                max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
                            }
                            min = insventoryObject.getMin();
                        } else {
                            max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
                        }
                    } else {
                        max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
                    }
                }
            }
        } else {
            CleartripUtils.trackNonFatalIssues(CleartripSerializer.serialize(LclFnbPreferenceManager.instance().getFnbDetails(), "numberPickerUpdate", ""));
        }

        adultNumberPicker.setTextCount(1);
        adultNumberPicker.setMinLimit(1);
        // A variant that is for children only needs at least one child, so the child picker starts
        // at 1 instead of 0.
        if (isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant()) && !isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
            childrenNumberPicker.setMinLimit(1);
            childrenNumberPicker.setTextCount(1);
        } else {
            childrenNumberPicker.setMinLimit(0);
            childrenNumberPicker.setTextCount(0);
        }
        // This is clamped again because max keeps its earlier value, or 0, when no date matched or
        // availability was missing.
        if(max == 0 || max > (PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this))){
            max = PropertyUtil.getActivityMaxPplBookable(LclFnbDetailsActivity.this);
        }
        adultNumberPicker.setMaxLimit(max);
        childrenNumberPicker.setMaxLimit(max);
    }


    private String getPriceString() {
        String bookNow = getResources().getString(R.string.book_now);
        double price = getPrice();
        // The cast truncates, so any total below 1 shows the plain "book now" label with no price.
        if ((int) (price) != 0) {
            bookNow = getResources().getString(R.string.book_now) + " | " + CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(price));
        }


        return bookNow;
    }

    /**
     * Price is adults × (unit price for unit-type rates, else adult price) + children × child
     * price, taken from the first slot of the first inventory entry. For example, 2 adults at 500
     * and 1 child at 300 give 1300.
     */
    private double getPrice() {
        try {
            LclAvailability lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();
            if (lclAvailability != null) {
                // An empty inventory list throws here and ends in the catch below, which returns
                // 0.
                LclInventoryObject mInventoryObject = lclAvailability.getInventoryObjectList().get(0);
                if (mInventoryObject != null && mInventoryObject.getTimeSlots() != null && mInventoryObject.getTimeSlots().size() > 0) {
                    try {
                        // An empty selected date is filled from the inventory here, as a side
                        // effect of reading the price.
                        if (TextUtils.isEmpty(selectedDate)) {
                            selectedDate = getInventoryDate();
                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "inv", LclFnbPreferenceManager.instance().getFnbAvailabilityStoredInPref());
                        Crashlytics.log(Log.ERROR, "date", selectedDate);
                        CleartripUtils.handleException(e);
                    }
                    InventoryObject insventoryObject = mInventoryObject.getTimeSlots().get(0);
                    if (insventoryObject != null) {
                        double childPayAtBooking = childrenNumberPicker.getCount()
                                * insventoryObject.getChildPrice();
                        double adultPayAtHotel;
                        if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                            int count1 = adultNumberPicker.getCount();
                            adultPayAtHotel = count1 * insventoryObject.getUnitPrice();
                        }else{
                            int count = adultNumberPicker.getCount();
                             adultPayAtHotel = count * insventoryObject.getAdultPrice();
                        }

                        return adultPayAtHotel + childPayAtBooking;
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean available=true;

        // available unless every location is sold out; stays true if the locations can't be read
        try{
            Iterator<LclDetailsLocation> it = results.getLocations().iterator();
            // An empty location list leaves this false, so no locations counts as sold out, unlike
            // an unreadable list.
            available = false;
            while (it.hasNext()) {
                LclDetailsLocation location = it.next();
                if (!location.isSoldOut()) {
                    available = true;
                    break;
                }
            }
        }catch(Exception e){
            available = true;
        }

        // A result without an "isSuccess" extra counts as success, because the default is true.
        if (data != null && data.getBooleanExtra("isSuccess",true)) {
            if (available) {
                fnbSoldState.setVisibility(View.GONE);

                if (LocalPropertyUtil.isLocalShortlistEnabled()) {
                    // With shortlisting on, "top" placement uses the single book button and any
                    // other placement uses the split button.
                    if (wishlistplacement.equalsIgnoreCase("top")) {
                        buttonBook.setVisibility(View.VISIBLE);
                        splitButton.setVisibility(View.GONE);
                    } else {
                        buttonBook.setVisibility(View.GONE);
                        splitButton.setVisibility(View.VISIBLE);
                    }
                }else{
                    buttonBook.setVisibility(View.VISIBLE);
                    splitButton.setVisibility(View.GONE);
                    ltda_shortlist_button.setVisibility(View.GONE);
                }

                location = data.getStringExtra("location");
                // Missing extras fall back to 0 and -1, and -1 matches the field's initial "no
                // variant" value.
                selectedId = data.getLongExtra("selectedId", 0);
                variantPosition = data.getIntExtra("position", -1);

                launchDetailsBottomSheet(false);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.hide();
                    fnbSoldState.setVisibility(View.VISIBLE);
                    fnbSoldState.setText("Unavailable");
                    buttonBook.setVisibility(View.GONE);
                    splitButton.setVisibility(View.GONE);
                }
            }
        }
        // This runs whether or not any data came back, so a cancelled or failed result still marks
        // the deal sold out when no location is open.
        if (!available) {
            if (dialog != null && dialog.isShowing()) {
                dialog.hide();
                fnbSoldState.setVisibility(View.VISIBLE);
                fnbSoldState.setText("Sold out");
                buttonBook.setVisibility(View.GONE);
                splitButton.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        // This also sets details and results, which other methods read without a null check. It
        // returns false when either level is missing.
        details = LclFnbPreferenceManager.instance().getFnbDetails();
        if (details != null && details.getDetails() != null) {
            results = details.getDetails();
            return true;
        }
        return false;
    }


    @Override
    public String getScreenName() {
        return "fbad";
    }
}
