/*
 * Lets the user pick adult, child and infant counts on three NumberPickers and returns them to the
 * caller. onCreate reads an optional list of earlier counts and two flags from the intent.
 * initWheel sets each picker's range and starting value, and onValueChange enforces the flight
 * limits after every change. Done returns the counts with result code 50, and Cancel just
 * finishes.
 */
package com.quanetia.android.activity.flights.domestic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.utils.LocalyticsConstants;

import java.util.ArrayList;

import android.widget.NumberPicker;

public class TravellersPickActivity extends BaseActivity implements
		View.OnClickListener, NumberPicker.OnValueChangeListener {

	private ArrayList<String> noOfTravellers;
	/**
	 * Stays true only when the intent has no extras. If extras exist but lack this key,
	 * Bundle.getBoolean returns false.
	 */
	private boolean isFlightProduct =true;
	private boolean isUnitActivity = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travellers_pick);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		noOfTravellers = new ArrayList<String>();
		// Replaces the freshly made list and is null when the extra is absent, a case
		// initTravellerSpinner handles.
		noOfTravellers = getIntent().getStringArrayListExtra("noOfTravellers");
		if(getIntent().getExtras()!=null){
			isFlightProduct = getIntent().getExtras().getBoolean("isFlightProduct");
			isUnitActivity = getIntent().getExtras().getBoolean("isUnitActivity");
		}
		findViewById(R.id.done_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.infantLyt).setVisibility(View.VISIBLE);
		
		initTravellerSpinner();
	}

	private void initTravellerSpinner() {
		// Without earlier counts the pickers start at 1 adult, 0 infants and 0 children. Otherwise
		// the list is read as index 0 adults, 1 children and 2 infants, so it needs at least three
		// numeric entries.
		if (null == noOfTravellers || noOfTravellers.isEmpty()) {
			initWheel(R.id.adults, 1, 9, 1);
			initWheel(R.id.infants, 0, 9, 0);
			initWheel(R.id.childs, 0, 8, 0);

		} else {
			int adultNo = Integer.parseInt(noOfTravellers.get(0));
			initWheel(R.id.adults, 1, 9, adultNo);
			initWheel(R.id.infants, 0,  9, Integer.parseInt(noOfTravellers.get(2)));
			initWheel(R.id.childs, 0, 8, Integer.parseInt(noOfTravellers.get(1)));
		}
	}

	private void initWheel(int id, int minValue, int maxValue, int currentValue) {
		final NumberPicker numPicker = (NumberPicker) findViewById(id);
		// setValue is checked against the range in force when it is called, so the maximum is
		// raised before the value is set.
		numPicker.setMaxValue(maxValue);
		numPicker.setValue(currentValue);
		// Blocking descendant focus keeps the picker's inner text field from taking focus and
		// opening the keyboard.
		numPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numPicker.setMinValue(minValue);
		numPicker.setOnValueChangedListener(this);
	}

	private int getCurrentValue(int id) {
		final NumberPicker numPicker = (NumberPicker) findViewById(id);
		return numPicker.getValue();

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.done_button:
			gotoFlightsSearch();

			break;

		case R.id.cancel_button:
			finish();
			break;

		}

	}

	private void gotoFlightsSearch() {
		Intent intent = new Intent();
		intent.putExtra("adults_count", getCurrentValue(R.id.adults));
		intent.putExtra("children_count", getCurrentValue(R.id.childs));
		// The infant count is only returned for flights, so a caller for other products never
		// receives "infants_count".
		if(isFlightProduct){
		intent.putExtra("infants_count", getCurrentValue(R.id.infants));
		}
		// Uses result code 50 rather than RESULT_OK, so the caller has to check for 50.
		setResult(50, intent);
		finish();

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	
		// The limits apply only to flights and use the three values read before either fix. For
		// example, 2 adults and 4 infants set infants to 2, and 3 adults with 7 children set
		// children to 9 - 3 = 6.
		if(isFlightProduct){
			int adultCount = getCurrentValue(R.id.adults);
			int infantCount = getCurrentValue(R.id.infants);
			int childCount = getCurrentValue(R.id.childs);
			// Limiting number of infants to number of adults
			if (infantCount > adultCount) {
				NumberPicker numberPicker = (NumberPicker) findViewById(R.id.infants);
				numberPicker.setValue(adultCount);
			}
			// Limiting total passengers to 9
			if (adultCount + childCount > 9) {
				NumberPicker numberPicker = (NumberPicker) findViewById(R.id.childs);
				numberPicker.setValue(9 - adultCount);
			}
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {

		// This screen needs no stored data, since every extra is optional.
		return true;
	}

	/**
	 * @return the screen name
	 */
	@Override
	public String getScreenName() {
		return isFlightProduct ? LocalyticsConstants.FLIGHTS_TRAVELLER_PICK.getEventName()
				: LocalyticsConstants.ACTIVITES_TRAVELLER_PICK.getEventName();
	}

}
