package com.quanetia.android.local.fnb.activities;

import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.model.details.LclDetailsUnitType;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Details screen whose form check combines a location pick with guest counts bounded by the min
 * and max fields.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {


	LclDetailsResult results;

	private int min;
	/**
	 * A max of 0 means no upper bound; isFormValid skips the upper check in that case.
	 */
	private int max;

	private TextView maxMinTxt;
	private TextView locationTxt;
	private CustomNumberPickerImage adultNumberPicker;
    private CustomNumberPickerImage childrenNumberPicker;
	private RelativeLayout adultLyt;
	private RelativeLayout childrenLyt;
	private LinearLayout fnbLocationPickLyt;

    private ArrayList<LclInventoryObject> list = new ArrayList<>();


	/**
	 * Returns true only when a location is chosen, the list is non-empty and the guest counts fit
	 * min and max. Every failure shows a red message or shakes the offending layout.
	 */
	private boolean isFormValid() {

		// When a Hansel patch is registered for this method, its result replaces the whole check.
		Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "isFormValid", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}

		boolean formValid = false;
		boolean guestsSelected = true;
		boolean adultActivity = isAdultActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant());
        boolean childActivity = isChildActivity(LclFnbPreferenceManager.instance().getFnbSelectedVariant());


		// A location counts as unpicked only when more than one exists and the text still shows
		// the dotted placeholder. With one location, no pick is required.
		if (results != null && results.getLocations() != null && results.getLocations().size() > 1 && !TextUtils.isEmpty(locationTxt.getText().toString()) && (locationTxt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.three_dotted_line)))) { // location not selected
			showShakeAnimation(fnbLocationPickLyt);
		}  else if(list.isEmpty()){
            showShakeAnimation(fnbLocationPickLyt);
        }
		else {
			// Unit-type rates count units with the adult picker alone; the children picker is
			// ignored.
			if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType()) {
				formValid = true; // guest validation

				LclDetailsUnitType unitTypeDetails = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().getUnitTypeDetails();

				// Zero is tested before min, so an empty pick gets the "select" message even when
				// min is 0.
				if (adultNumberPicker.getCount() == 0) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					showShakeAnimation(adultLyt);
					formValid = false;
					if (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) {

						maxMinTxt.setText("Please select no. of " + unitTypeDetails.getPlural().toLowerCase());
					} else {

						maxMinTxt.setText(getResources().getString(R.string.please_select_number_of_groups));
					}

				} else if (adultNumberPicker.getCount() < min) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					showShakeAnimation(adultLyt);
					formValid = false;

					if (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) {

						maxMinTxt.setText("Please select atleast " + min + " " + unitTypeDetails.getPlural().toLowerCase());
					} else {

						maxMinTxt.setText("Please select atleast " + min + " no. of groups");
					}
				} else if (max != 0 && adultNumberPicker.getCount() > max) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					showShakeAnimation(adultLyt);
					formValid = false;

					if (unitTypeDetails != null && !TextUtils.isEmpty(unitTypeDetails.getPlural())) {

						maxMinTxt.setText("You can select maximum " + max + " " + unitTypeDetails.getPlural().toLowerCase());
					} else {

						maxMinTxt.setText("You can select maximum " + max + " no. of groups");
					}
				}
			} else {
				// Adults take precedence: a variant that is both an adult and a child activity
				// only checks the adult picker.
				if(adultActivity) {


					if (adultNumberPicker.getCount() == 0) {
						maxMinTxt.setVisibility(View.VISIBLE);
						maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
						showShakeAnimation(adultLyt);
						maxMinTxt.setText(getResources().getString(R.string.please_select_number_of_adults));
						// This does not skip the total checks below. For example, with min 2, 0
						// adults and 1 child, the total is 1, so "at least 2" overwrites this
						// message.
						guestsSelected = false;
					}
				}   else if(childActivity){
					 if(childrenNumberPicker.getCount() == 0) {
						maxMinTxt.setVisibility(View.VISIBLE);
						maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
						showShakeAnimation(childrenLyt);
						maxMinTxt.setText(getResources().getString(R.string.please_select_number_of_children));
						guestsSelected = false;
					}

				}

				if ((adultNumberPicker.getCount() + childrenNumberPicker.getCount() ) < min ) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					formValid = false;
					maxMinTxt.setText("Please select atleast " + min + " no. of people");
					showShakeAnimation(adultLyt);
					showShakeAnimation(childrenLyt);
				} else if ((max != 0 )&& (adultNumberPicker.getCount() + childrenNumberPicker.getCount()) > max) {
					maxMinTxt.setVisibility(View.VISIBLE);
					maxMinTxt.setTextColor(getResources().getColor(R.color.red_error));
					formValid = false;

					maxMinTxt.setText("You can select maximum " + max + " no. of people");
					showShakeAnimation(adultLyt);
					showShakeAnimation(childrenLyt);
				}
				else {
					// Totals are in range here, so validity rests only on the required picker
					// being non-zero.
					formValid = guestsSelected;
				}
			}
			// The error text is hidden and reset to grey only on success; on failure it stays red
			// and visible.
			if(formValid){

				maxMinTxt.setVisibility(View.GONE);
				maxMinTxt.setTextColor(getResources().getColor(R.color.grey_text));
			}
		}

		return formValid;
	}


    /**
     * Builds five entries dated in dd/MM/yyyy: today, then today plus 1, 2, 3 and 13 days.
     */
    private ArrayList<LclInventoryObject> createDummyList() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "createDummyList", null);
        if (patch != null) {
            return (ArrayList<LclInventoryObject>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        // This local list hides the field of the same name, so the field is not changed.
        ArrayList<LclInventoryObject> list = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();

        LclInventoryObject o = new LclInventoryObject();
        o.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));

        list.add(o);

        cal.add(Calendar.DATE, 1);
        date = cal.getTime();
        LclInventoryObject o1 = new LclInventoryObject();
        o1.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o1);

        cal.add(Calendar.DATE, 1);
        date = cal.getTime();
        LclInventoryObject o2 = new LclInventoryObject();
        o2.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o2);

        cal.add(Calendar.DATE, 1);
        date = cal.getTime();
        LclInventoryObject o3 = new LclInventoryObject();
        o3.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o3);

        // The calendar already sits at today plus 3, so this step lands on today plus 13.
        cal.add(Calendar.DATE, 10);
        date = cal.getTime();
        LclInventoryObject o4 = new LclInventoryObject();
        o4.setDate(new SimpleDateFormat("dd/MM/yyyy").format(date));
        list.add(o4);

        return list;
    }

}
