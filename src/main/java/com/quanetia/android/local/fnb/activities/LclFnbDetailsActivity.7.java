package com.quanetia.android.local.fnb.activities;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.model.details.LclDetailsUnitType;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.adapters.LclFnbDateAdapter;
import com.quanetia.android.local.fnb.model.LclFnbSearchCriteria;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
	LclDetailsResult results;
	private int adult;
	private int child;
	private Button btn_book_bottom_sheet;
	public String selectedDate= "";
	public String selectedTime = "";
	private TextView fnbHeader, locationTxt, maxMinTxt, adultNumber, convenience_fee;
	LclInventoryObject lclInventoryObject = null;
	private LinearLayout fnbLocationPickLyt;
	private String location = "";
	private CustomNumberPickerImage adultNumberPicker, childrenNumberPicker;
	private LclAvailability lclAvailability = null;
	private View bottomView;
	private RecyclerView dayScroll, timeScroll;
	private CTBottomSheetDialog dialog;
	private RelativeLayout childrenLyt, adultLyt;
	private View adultSeparator, childSeparator;
	private int dateId;
	private ArrayList<LclInventoryObject> list = new ArrayList<>();
	LclDetails details;


	/**
	 * Builds the booking sheet or re-applies availability, pax counts, fee text and date list to
	 * it. Any exception is caught at the end, so a failure part way leaves the sheet half updated.
	 */
	public void launchDetailsBottomSheet(final boolean showSheet){
		// When a runtime patch is registered for this method, the patch runs instead and nothing
		// below executes. The listeners below follow the same rule for their own methods.
		Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "launchDetailsBottomSheet", Boolean.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(showSheet)}).toPatchJoinPoint());
			return;
		}
		try {
			lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();

			// With showSheet true a new dialog is inflated and every view field is looked up
			// again; with false the views from the last inflated sheet are reused, and they stay
			// null if no sheet was ever inflated, hence the null checks further down.
			if(showSheet) {
				dialog = new CTBottomSheetDialog(LclFnbDetailsActivity.this);
				bottomView = getLayoutInflater().inflate(R.layout.lcl_fnb_details_bottom_sheet_lyt, null);
				dialog.setContentView(bottomView);
                // Peek height is the full display height in pixels.
                int deviceHeight = CleartripDeviceUtils.getDisplayMeasurments(LclFnbDetailsActivity.this).heightPixels;
                dialog.setPeekHeight(deviceHeight);
                dayScroll = (RecyclerView) bottomView.findViewById(R.id.dayScroll);
                // Nested scrolling is off, so scrolling inside the date and time lists is not
                // passed up to the sheet.
                dayScroll.setNestedScrollingEnabled(false);
                timeScroll = (RecyclerView) bottomView.findViewById(R.id.timeScroll);
                timeScroll.setNestedScrollingEnabled(false);
                fnbLocationPickLyt = (LinearLayout) bottomView.findViewById(R.id.fnbLocationPickLyt);
                btn_book_bottom_sheet = (Button) bottomView.findViewById(R.id.btn_book_bottom_sheet);
				convenience_fee = (TextView) bottomView.findViewById(R.id.convenience_fee);
				locationTxt = (TextView) bottomView.findViewById(R.id.locationTxt);
                adultNumber = (TextView) bottomView.findViewById(R.id.adultNumber);
                childrenLyt = (RelativeLayout) bottomView.findViewById(R.id.childrenLyt);
                adultLyt = (RelativeLayout) bottomView.findViewById(R.id.adultLyt);
                adultSeparator = bottomView.findViewById(R.id.adultSeparator);
                childSeparator = bottomView.findViewById(R.id.childSeparator);
                adultNumberPicker = (CustomNumberPickerImage) bottomView.findViewById(R.id.adultNumberPicker);
                childrenNumberPicker = (CustomNumberPickerImage) bottomView.findViewById(R.id.childrenNumberPicker);

                fnbHeader = (TextView) bottomView.findViewById(R.id.fnbHeader);
                maxMinTxt = (TextView) bottomView.findViewById(R.id.maxMinTxt);

				HashMap<String, Object> map = getLogMap();
				map.put("pougc", LclPrefManager.instance().getIsPougc());
				LclFnbDetailsActivity.this.convFeeLogEvent(map);
				addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_VIEWED, map, appRestoryedBySystem);
			}

			if(showSheet) {
				logClevertapProductDetailsViewed("fnb bottom sheet viewed", false, null);

			}

            String product = "people";
            LclDetailsUnitType unitTypeDetails = null;


            // The unit label defaults to "people". Unit-type variants use their plural name, or
            // "groups" when none is given.
            if(LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()){
                if(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails() != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails().getPlural())) {
                    product = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails().getPlural();
                    // adultNumber is null until a sheet has been inflated.
                    if (adultNumber != null)
                        adultNumber.setText(getString(R.string.no_of_) + product.toLowerCase());
                }else{
                    product = "groups";
                }
            }

            // details must be set before this runs; a null here falls into the outer catch and
            // nothing after this line runs.
            if(fnbHeader != null){
                if(details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 1)
                    fnbHeader.setText("Pick an outlet, date & no. of "+product.toLowerCase());
                else
                    fnbHeader.setText("Pick a date & no. of "+product.toLowerCase());
            }


            // This event is logged on every call, while the screen-viewed event above is logged
            // only when a new sheet is built.
            HashMap<String, Object> map = getLogMap();
                LclFnbDetailsActivity.this.convFeeLogEvent(map);
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PICK_DATES_SCREEN_VIEWED, map, appRestoryedBySystem);

            if(LocalPropertyUtil.isLclBtmConvFeeEnabled(self)){
                if(lclAvailability != null && lclAvailability.getCf() != null ) {
                    Map<String, String> cf1 = lclAvailability.getCf();
                    String cfValue = cf1.get("value");
                    String perPax = cf1.get("per_pax");
                    String convFeeByType = cf1.get("type");

                    // The label is shown only when the fee parses above zero. A fixed fee (per_pax
                    // false, type 0) shows its amount; the other combinations show generic text. A
                    // fee of zero or less leaves the visibility as it was.
                    if(NumberUtils.getDoubleValueFromString(cfValue) > 0) {
                        convenience_fee.setVisibility(View.VISIBLE);
                        if (perPax.equals("false") && convFeeByType.equals("0"))
                            convenience_fee.setText("Convenience fee" + " of " + CleartripUtils.getFareWithCurrencySymbol(self, cfValue) + " is applicable for this booking.");
                        else if (perPax.equals("true") && convFeeByType.equals("0"))
                            convenience_fee.setText("Convenience fee is applicable on this booking");
                        else if (convFeeByType.equals("1"))
                            convenience_fee.setText("Convenience fee is applicable on this booking");}
                }else{
                    convenience_fee.setVisibility(View.INVISIBLE);
                }
            }else{
                convenience_fee.setVisibility(View.GONE);
            }

            // A count of zero means the picker is fresh, so it starts at one adult with a floor of
            // one. Otherwise the field adult takes the shown count so the later
            // setTextCount(adult) restores it.
            if(adultNumberPicker!=null) {
                if (adultNumberPicker.getCount() == 0) {
                    adultNumberPicker.setTextCount(1);
                    adultNumberPicker.setMinLimit(1);

                } else {
                    adult = adultNumberPicker.getCount();
                }
                // Both pickers share the same upper limit from properties.
                adultNumberPicker.setMaxLimit(PropertyUtil.getActivityMaxPplBookable(this));
                adultNumberPicker.setNumberClickListener(new CustomNumberPickerImage.OnNumberClick() {
                    @Override
                    public void onNumberClick(Object value, int count, boolean decreased) {
						// Inside the listeners getClass() is the anonymous listener class, so
						// patches are looked up against it rather than the activity.
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onNumberClick", Object.class, Integer.TYPE, Boolean.TYPE);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{value, new Integer(count), new Boolean(decreased)}).toPatchJoinPoint());
							return;
						}
                        // The field is updated first so the price text is rebuilt after the new
                        // count is stored.
                        adult = count;
                        btn_book_bottom_sheet.setText(getPriceString());

                        int adults = adultNumberPicker.getCount();
                        // This local child shadows the field child, which is not touched here;
                        // only the local values feed the fee calculation.
                        int child = childrenNumberPicker.getCount();

                        // A variant that does not take adults or children counts them as zero for
                        // the fee, so pax the variant cannot book never raise it.
                        if (!isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            adults = 0;
                        }
                        if (!isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            child = 0;
                        }



                        if (LocalPropertyUtil.isLclBtmConvFeeEnabled(self)) {
                            // Zero fee hides the label with INVISIBLE, which keeps its space in
                            // the layout. GONE is used only when the feature is off.
                            if (lclAvailability != null && lclAvailability.getCf() != null && LclCmnUtils.getConvFee(lclAvailability.getCf(), mActType, adults, child) != 0) {
                                convenience_fee.setVisibility(View.VISIBLE);
                                convenience_fee.setText("Convenience fee of " + CleartripUtils.getFareWithCurrencySymbol(self, LclCmnUtils.getConvFee(lclAvailability.getCf(), mActType, adults, child)) + " is applicable for this booking.");
                            } else {
                                convenience_fee.setVisibility(View.INVISIBLE);
                            } // hide and show CF element
                        } else {
                            convenience_fee.setVisibility(View.GONE);
                        }

                        // Without an outlet or inventory the count change is reverted
                        if (TextUtils.isEmpty(location) || getAvailableInventory().isEmpty()) {
                            updateAdapter(0);
                            if (decreased) {
                                int cnt = adultNumberPicker.getCount() - 1;
                                adultNumberPicker.setTextCount(cnt);
                            } else {
                                int cnt = adultNumberPicker.getCount() + 1;
                                adultNumberPicker.setTextCount(cnt);
                            }
                        }

                        HashMap<String, Object> map = getLogMap();
                        map.put("a", "ta");
                        convFeeLogEvent(map);
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);
                        try {
                            logCleverTapLocalActions("fnb bottom sheet actions", "adult pax");
                        }catch (Exception e){
                            CleartripUtils.handleException(e);
                        }
                    }
                });

            }

            if(childrenNumberPicker!=null) {
                child = childrenNumberPicker.getCount();
                // The child count is read before the listener is set, so a refresh keeps the
                // children chosen earlier.
                childrenNumberPicker.setMaxLimit(PropertyUtil.getActivityMaxPplBookable(this));
                childrenNumberPicker.setNumberClickListener(new CustomNumberPickerImage.OnNumberClick() {
                    @Override
                    public void onNumberClick(Object value, int count, boolean decreased) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onNumberClick", Object.class, Integer.TYPE, Boolean.TYPE);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{value, new Integer(count), new Boolean(decreased)}).toPatchJoinPoint());
							return;
						}
                        child = count;
                        btn_book_bottom_sheet.setText(getPriceString());

                        int adults = adultNumberPicker.getCount();
                        // This local child shadows the field set just above; zeroing it below
                        // changes only the fee calculation, not the stored child count.
                        int child = childrenNumberPicker.getCount();

                        if (!isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            adults = 0;
                        }
                        if (!isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            child = 0;
                        }



                        if (LocalPropertyUtil.isLclBtmConvFeeEnabled(self)) {
                            if (lclAvailability != null && lclAvailability.getCf() != null && LclCmnUtils.getConvFee(lclAvailability.getCf(), mActType, adults, child) != 0) {
                                convenience_fee.setVisibility(View.VISIBLE);
                                convenience_fee.setText("Convenience fee of " + CleartripUtils.getFareWithCurrencySymbol(self, LclCmnUtils.getConvFee(lclAvailability.getCf(), mActType, adults, child)) + " is applicable for this booking.");
                            } else {
                                convenience_fee.setVisibility(View.INVISIBLE);
                            } // hide and show CF element
                        } else {
                            convenience_fee.setVisibility(View.GONE);
                        }




                        if (TextUtils.isEmpty(location) || getAvailableInventory().isEmpty()) {
                            updateAdapter(0);
                            if (decreased) {
                                int cnt = childrenNumberPicker.getCount() - 1;
                                childrenNumberPicker.setTextCount(cnt);
                            } else {
                                int cnt = childrenNumberPicker.getCount() + 1;
                                childrenNumberPicker.setTextCount(cnt);
                            }
                        }

                        HashMap<String, Object> map = getLogMap();
                        map.put("a", "tc");
                        convFeeLogEvent(map);
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);
                        try{

                            logCleverTapLocalActions("fnb bottom sheet actions", "child pax");
                        }catch (Exception e){
                            CleartripUtils.handleException(e);
                        }
                    }
                });

            }

            if(btn_book_bottom_sheet != null){
                btn_book_bottom_sheet.setText(getPriceString());
                btn_book_bottom_sheet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
							return;
						}
                        if (validateCriteria()) {
                            HashMap<String, Object> map = getLogMap();
                            map.put("p", mActType);
                            if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName()))
                                map.put("sv", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName());
                            else
                                map.put("sv", "NA");
                            if (!TextUtils.isEmpty(selectedDate)) {
                                map.put("sd", selectedDate);
                            } else {
                                map.put("sd", "NA");
                            }
                            if (!TextUtils.isEmpty(selectedTime)) {
                                map.put("st", selectedTime);
                            } else {
                                map.put("st", "NA");
                            }
                            map.put("ac", adultNumberPicker.getCount());
                            map.put("cc", childrenNumberPicker.getCount());
                            // checkin is the current time and checkout is selectedDate parsed as
                            // dd/MM/yyyy. If parsing fails, checkout stays null, dx is logged as
                            // -1 and the criteria gets a null date.
                            Date checkin = Calendar.getInstance().getTime();
                            Date checkout = null;
                            try {
                                checkout = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }
                            if (checkout != null){
                                map.put("dx", CleartripHotelUtils.getNumberOfNights(checkin,checkout));
                            } else{
                                map.put("dx",-1);
                            }

                            // Criteria are stored before getInventoryDetails is called.
                            LclFnbSearchCriteria criteria = new LclFnbSearchCriteria();
                            criteria.setAdult(adultNumberPicker.getCount());
                            criteria.setChild(childrenNumberPicker.getCount());
                            criteria.setDate(checkout);
                            criteria.setTime(selectedTime);
                            LclFnbPreferenceManager.instance().setFnbSearchCriteria(criteria);
                            map.put("pougc", LclPrefManager.instance().getIsPougc());
                            map.put("sv",Double.toString(LclCmnUtils.getConvFee(lclAvailability.getCf(), mActType, adultNumberPicker.getCount(), childrenNumberPicker.getCount())));
                            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_BOOK_CLICKED, map, appRestoryedBySystem);

                            logClevertapProductDetailsViewed("fnb activity details viewed",true,"fnb bottom sheet book click");
                            try{
                                logCleverTapLocalActions("fnb bottom sheet book click","NA");
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }
                            getInventoryDetails();
                        }
                    }
                });
            }

            if(fnbLocationPickLyt != null){
                if(!TextUtils.isEmpty(location)){
                    locationTxt.setText(location);
                    locationTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }else{
                    locationTxt.setText(getString(R.string.three_dotted_line));
                }



                // With a single outlet the picker is hidden and location comes from the selected
                // variant's locality. locationTxt was set above from the old value, which does not
                // matter because the row is hidden. If the lookup throws, location keeps its
                // previous value.
                if(results != null && results.getLocations() != null && results.getLocations().size() == 1){
                    try{
                    if(LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null){
                        location = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName();}
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                    fnbLocationPickLyt.setVisibility(View.GONE);
                }else{
                    fnbLocationPickLyt.setVisibility(View.VISIBLE);
                }

                fnbLocationPickLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
							return;
						}
                        // This event builds its map from id with -1, not from getLogMap.
                        HashMap<String, Object> map = LocalUtils.getLogMapForFnb(String.valueOf(id), -1);
                        map.put("a", "lc");
                        convFeeLogEvent(map);
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);


                        Intent intent = new Intent(mContext, LclFnbLocationActivity.class);
                        intent.putExtra("selectedId", selectedId);
                        intent.putExtra("variantId", details.getDetails().getId());
                        // Request code 100 tags the result when the location screen returns.
                        startActivityForResult(intent, 100);
                    }
                });

            }
            list = getAvailableInventory();

            if(dayScroll != null) {
                // Dates are dimmed and disabled only when there are several outlets and either no
                // outlet is picked or no inventory is left. The time list is hidden in that case.
                if (results != null && results.getLocations() != null && results.getLocations().size() > 1 && (TextUtils.isEmpty(location) || list.isEmpty())) {
                    dayScroll.setAlpha(.3f);
                    dayScroll.setEnabled(false);
                    dayScroll.setClickable(false);
                    timeScroll.setVisibility(View.GONE);
                } else {
                    dayScroll.setAlpha(1f);
                    dayScroll.setEnabled(true);
                    dayScroll.setClickable(true);
                }
            }


            // No inventory: a single outlet means sold out. Several outlets get a placeholder date
            // list whose taps only call updateAdapter(0), and the sheet is shown whatever
            // showSheet is.
            if(list.isEmpty()) {
                if (results.getLocations() != null && results.getLocations().size() > 0) {
                    if (results.getLocations().size() == 1) {
                        updateBtnToSoldOut();
                    } else {
                        ArrayList<LclInventoryObject> templist = createDummyList();

                        final LclFnbDateAdapter lclFnbDateAdapter = new LclFnbDateAdapter(templist, self, dateId, CleartripDeviceUtils.getDisplayMeasurments(LclFnbDetailsActivity.this).widthPixels);
                        lclFnbDateAdapter.setOnitemClickListener(new LclFnbDateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", Integer.TYPE);
								if (patch != null) {
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
									return;
								}
                                updateAdapter(0);
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                        layoutManager.scrollToPosition(dateId);
                        dayScroll.setLayoutManager(layoutManager);
                        dayScroll.setAdapter(lclFnbDateAdapter);

                        dialog.show();
                    }
                }
            }else{
                // Goes on unless the sold-out flag is set and there is exactly one outlet. With
                // several outlets another outlet may still have stock.
                if(!LclCmnUtils.isSoldOut(Product.LOCAL_FNB) || results.getLocations().size() != 1) {
                    lclAvailability.setInventoryObjectList(list);
                    // Unit-type variants book units through the adult row and hide the children
                    // row.
                    if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                        adultLyt.setVisibility(View.VISIBLE);
                        adultSeparator.setVisibility(View.VISIBLE);

                        try {
                            unitTypeDetails = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails();
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        // Falls back to "groups" and "group" when the variant gives no unit names.
                        String unitType = (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) ? unitTypeDetails.getPlural() : "groups";

                        String singularUnitType = (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getSingular())) ? unitTypeDetails.getSingular() : "group";

                        adultNumber.setText("No. of " + unitType.toLowerCase());

                        if(details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 1)
                            fnbHeader.setText("Pick an outlet, date & no. of "+unitType.toLowerCase());
                        else
                            fnbHeader.setText("Pick a date & no. of "+unitType.toLowerCase());

                        childrenLyt.setVisibility(View.GONE);
                        childSeparator.setVisibility(View.GONE);


                        try{
                            // Max text comes from the first time slot of the first date, e.g. max
                            // 4 with unit "Table" reads "Max 4 people per table". It is hidden
                            // when there is no slot, when the unit is "couple", or when anything
                            // here throws, such as an empty list.
                            LclInventoryObject lclInventoryObject = LclFnbPreferenceManager.instance().getFnbAvailability().getInventoryObjectList().get(0);
                            if(lclInventoryObject != null && lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().size()>0){
                                InventoryObject inventoryObject = lclInventoryObject.getTimeSlots().get(0);
                                if(inventoryObject != null && !TextUtils.isEmpty(String.valueOf(inventoryObject.getMax())) && ! singularUnitType.equalsIgnoreCase("couple")){
                                    maxMinTxt.setVisibility(View.VISIBLE);
                                    maxMinTxt.setTextColor(getResources().getColor(R.color.grey_text));
                                    maxMinTxt.setText("Max "+String.valueOf(inventoryObject.getMax())+ " people per "+singularUnitType.toLowerCase());
                                }else{
                                    maxMinTxt.setVisibility(View.GONE);
                                }
                            }else{
                                maxMinTxt.setVisibility(View.GONE);
                            }
                        }catch(Exception e){
                            maxMinTxt.setVisibility(View.GONE);
                        }

                    } else {

                        if (isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            adultLyt.setVisibility(View.VISIBLE);
                            adultNumber.setText(getResources().getString(R.string.number_of_adult));
                            adultSeparator.setVisibility(View.VISIBLE);
                        } else {
                            adultLyt.setVisibility(View.GONE);
                            adultSeparator.setVisibility(View.GONE);
                        }

                        if (isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant())) {
                            childrenLyt.setVisibility(View.VISIBLE);
                            childSeparator.setVisibility(View.VISIBLE);
                        } else {
                            childrenLyt.setVisibility(View.GONE);
                            childSeparator.setVisibility(View.GONE);
                        }

                        maxMinTxt.setVisibility(View.GONE);
                    }

                    // A zero count leaves the picker as it is, so the defaults set above stay in
                    // place.
                    if (adult != 0) {
                        adultNumberPicker.setTextCount(adult);
                    }

                    if (child != 0) {
                        childrenNumberPicker.setTextCount(child);
                    }

                    // Clamps a stale index when the new list is shorter, e.g. dateId 5 with three
                    // dates becomes 0, so the adapter and scrollToPosition stay in range.
                    if (dateId >= list.size()) {
                        dateId = 0;
                    }
                    final LclFnbDateAdapter lclFnbDateAdapter = new LclFnbDateAdapter(list, self, dateId, CleartripDeviceUtils.getDisplayMeasurments(LclFnbDetailsActivity.this).widthPixels);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                    layoutManager.scrollToPosition(dateId);
                    dayScroll.setLayoutManager(layoutManager);
                    dayScroll.setAdapter(lclFnbDateAdapter);

                    // The first date becomes the current inventory object. selectedDate is only
                    // filled when empty, so a date chosen before a refresh is kept.
                    lclInventoryObject = lclAvailability.getInventoryObjectList().get(0);

                    if (lclInventoryObject != null && TextUtils.isEmpty(selectedDate)) {
                        selectedDate = getInventoryDate();
                    }

                    numberPickerUpdate();

                    lclFnbDateAdapter.setOnitemClickListener(new LclFnbDateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", Integer.TYPE);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
								return;
							}
                            // Without an outlet a tap does not change the date, slot or price, but
                            // it is still logged below.
                            if (!TextUtils.isEmpty(location)) {
                                selectedDate = lclAvailability.getInventoryObjectList().get(position).getDate();
                                lclInventoryObject = lclAvailability.getInventoryObjectList().get(position);
                                dateId = (position);
                                setSelectedTimePos();
                                updateTimeAdapter();
                                btn_book_bottom_sheet.setText(getPriceString());
                            }

                            HashMap<String, Object> map = getLogMap();
                            map.put("a", "d");
                            convFeeLogEvent(map);
                            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PRELIM_INFO_SCREEN_ACTIONS, map, appRestoryedBySystem);
                            try{

                                logCleverTapLocalActions("fnb bottom sheet actions", "date");
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }
                        }
                    });


                    if (!TextUtils.isEmpty(location)) {
                        timeScroll.setVisibility(View.VISIBLE);
                        dayScroll.setAlpha(1f);
                        updateTimeAdapter();
                    }

                    try {
                        // These locals shadow the fields and are read fresh from the preference
                        // manager, so the fields are not changed here.
                        LclAvailability lclAvailability = LclFnbPreferenceManager.instance().getFnbAvailability();
                        if (lclAvailability != null) {
                            LclInventoryObject lclInventoryObject = lclAvailability.getInventoryObjectList().get(0);
                            if (lclInventoryObject != null && lclInventoryObject.getTimeSlots() != null && lclInventoryObject.getTimeSlots().size() > 0) {
                                InventoryObject inventoryObject = lclInventoryObject.getTimeSlots().get(0);

                                if (inventoryObject != null) {
                                    // Total is taken from the first slot of the first date and
                                    // truncated to int, e.g. 499.5 × 2 adults + 0 children gives
                                    // 999. Unit-type variants price per unit instead of per adult.
                                    // The total itself is not shown; it only decides whether the
                                    // button text is refreshed.
                                    double childPrice = inventoryObject.getChildPrice() * childrenNumberPicker.getCount();
                                    double adultPrice;
                                    if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
                                        adultPrice = inventoryObject.getUnitPrice() * adultNumberPicker.getCount();
                                    } else {
                                        adultPrice = inventoryObject.getAdultPrice() * adultNumberPicker.getCount();
                                    }

                                    int total = (int) (adultPrice + childPrice);
                                    if (total != 0) {
                                        btn_book_bottom_sheet.setText(getPriceString());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                    // Refresh calls with showSheet false update the open sheet in place without
                    // showing it again.
                    if (showSheet) {
                        dialog.show();
                    }
                } else {
                    updateBtnToSoldOut();
                }
			}
		}catch(Exception e){
			// Tags the crash log with the activity id of the selected variant, when there is one.
			if(LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null)
				Crashlytics.log(Log.ERROR, "act-id", String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getActivityId()));
			CleartripUtils.handleException(e);
		}
	}
}
