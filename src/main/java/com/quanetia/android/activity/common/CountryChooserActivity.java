/*
 * Lets the user settle on a country, stores the country code and currency that follow from it, and
 * then opens the home screen. onCreate binds the views and shows the country-picking layout, and
 * onClick routes each tap to the location path, the picker dialog, the continue button or the skip
 * action. The location path checks both location permissions, starts CurrentLocationService, and
 * waits for a LOCATION_PICKER broadcast while a timer runs; the isLocationTimeout flag lets only
 * the first of the two act on the result. The picker copies the static country tables, shows the
 * names sorted in a dialog, and writes the chosen country code and its first currency to
 * preferences. Every method first tries a HanselCrashReporter patch and runs its own body only
 * when none is found.
 */
package com.quanetia.android.activity.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.service.common.CurrentLocationService;
import com.quanetia.android.utils.AirSearchSortComparatorFlight;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.RuntimePermissionUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HanselInclude
public class CountryChooserActivity extends NewBaseActivity implements View.OnClickListener{

	
	/**
	 * ButterKnife fills these fields in onCreate, so they are null before bind runs and again
	 * after unbind.
	 */
	@Bind(R.id.enalbeLocationPermissionsLyt)LinearLayout enalbeLocationPermissionsLyt;
	@Bind(R.id.pickCountryLyt)LinearLayout pickCountryLyt;
	@Bind(R.id.pickCountry)LinearLayout pickCountry;
	@Bind(R.id.allow_access)Button allowAccessBtn;
	@Bind(R.id.selectedCountryBtn)Button selectedCountryBtn;
	@Bind(R.id.skipLocationButton)TextView skipButton;
	@Bind(R.id.countryName)TextView countryName;
	@Bind(R.id.countrySpinner)Spinner countrySpinner;
	
	/**
	 * Set to this activity in onCreate.
	 */
	Context context;
	
	/**
	 * Built in showDialog; the dialog's click listener reads names back from it by position, so a
	 * tapped position maps to the sorted list.
	 */
	private ArrayAdapter<String> countryAdapter;
	/**
	 * Empty until showCountryPickerOrLaunchActivity copies the static tables in. showDialog takes
	 * its names from these keys, so that copy has to happen first.
	 */
	Map<String,List<String>> countryNameToCurrencies = new HashMap<String, List<String>>();
	Map<String,String> countryNameToCode = new HashMap<String, String>();
	
	/**
	 * Static template tables that every instance shares. Each name key here must also be a key in
	 * defaultCountryNameToCode, or the country code looked up on selection is null. Each currency
	 * list must be non-empty, because selection reads get(0). For example, "United Kingdom" gives
	 * country "GB" and the list [GBP, EUR], so GBP is stored.
	 */
	static Map<String,List<String>> defaultCountryNameToCurrencies = new HashMap<String, List<String>>();
	static Map<String,String> defaultCountryNameToCode = new HashMap<String, String>();
	
	/**
	 * A value of -1 means no country has been picked from the dialog yet. Once the user picks one,
	 * this holds the tapped position.
	 */
	int selectedIndex = -1;
	/**
	 * The position the adapter shows as preselected; indexOf yields -1 when the name is not in the
	 * list.
	 */
	int index = 0;
    /**
     * Set to true by whichever of the location receiver or the timer acts first, after which both
     * of them skip their action.
     */
    boolean isLocationTimeout = false;
    /**
     * Registered in triggerLocationService and unregistered by whichever handler acts first.
     */
    LocationReceiver currentLocationReceiver = new LocationReceiver();

    static {
        // Runs once when the class loads, filling both shared tables. "Other" maps to code OTH and
        // currency INR.
        List<String> list;

        list = new ArrayList<String>();
        list.add("INR");
        defaultCountryNameToCurrencies.put("India", list);

        list = new ArrayList<String>();
        list.add("AED");
        defaultCountryNameToCurrencies.put("United Arab Emirates", list);

        list = new ArrayList<String>();
        list.add("BHD");
        defaultCountryNameToCurrencies.put("Bahrain", list);

        list = new ArrayList<String>();
        list.add("OMR");
        defaultCountryNameToCurrencies.put("Oman", list);

        list = new ArrayList<String>();
        list.add("KWD");
        defaultCountryNameToCurrencies.put("Kuwait", list);

        list = new ArrayList<String>();
        list.add("SAR");
        defaultCountryNameToCurrencies.put("Saudi Arabia", list);

        list = new ArrayList<String>();
        list.add("QAR");
        defaultCountryNameToCurrencies.put("Qatar", list);

        list = new ArrayList<String>();
        list.add("USD");
        defaultCountryNameToCurrencies.put("United States", list);

        list = new ArrayList<String>();
        list.add("GBP");
        list.add("EUR");
        defaultCountryNameToCurrencies.put("United Kingdom", list);

        list = new ArrayList<String>();
        list.add("SGD");
        defaultCountryNameToCurrencies.put("Singapore", list);

        list = new ArrayList<String>();
        list.add("AUD");
        defaultCountryNameToCurrencies.put("Australia", list);

        list = new ArrayList<String>();
        list.add("CAD");
        defaultCountryNameToCurrencies.put("Canada", list);

        list = new ArrayList<String>();
        list.add("INR");
        defaultCountryNameToCurrencies.put("Other", list);

        defaultCountryNameToCode.put("India", "IN");
        defaultCountryNameToCode.put("United Arab Emirates", "AE");
        defaultCountryNameToCode.put("Bahrain", "BH");
        defaultCountryNameToCode.put("Oman", "OM");
        defaultCountryNameToCode.put("Kuwait", "KW");
        defaultCountryNameToCode.put("Saudi Arabia", "SA");
        defaultCountryNameToCode.put("Qatar", "QA");
        defaultCountryNameToCode.put("United States", "US");
        defaultCountryNameToCode.put("United Kingdom", "GB");
        defaultCountryNameToCode.put("Singapore", "SG");
        defaultCountryNameToCode.put("Australia", "AU");
        defaultCountryNameToCode.put("Canada", "CA");
        defaultCountryNameToCode.put("Other", "OTH");
    }
	
	/******* Activity Life Cycle Callback********/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// As in every method here, a non-null patch for this method's signature runs instead of
		// the body, and the else branch runs only when no patch is found.
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "onCreate", Bundle.class);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
		else {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_country_chooser);
		// Must follow setContentView, because ButterKnife finds the views in the inflated layout;
		// without it the fields used below would be null.
		ButterKnife.bind(this);

		this.context = this;
		
		// Uses the shared PreferencesManager instance only when no manager is set yet.
		if (mPreferencesManager == null)
			mPreferencesManager = PreferencesManager.instance();

		// Starts on the picking layout with the permission layout hidden, the same state that skip
		// and loadCountryPickerLyt produce.
		enalbeLocationPermissionsLyt.setVisibility(View.GONE);
		pickCountryLyt.setVisibility(View.VISIBLE);
		
		/**Setting Click listeners**/
		allowAccessBtn.setOnClickListener(this);
		// All four listeners lead to onClick below, which tells them apart by view id.
		selectedCountryBtn.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		pickCountry.setOnClickListener(this);
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		// The patch's result is unboxed to a boolean through Conversions.booleanValue.
		if (_hansel_Patch != null) return Conversions.booleanValue(_hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		// Without a patch, returns true with no check.
		return true;
	}
	
	@Override
	public String getScreenName() {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "getScreenName", null);
		if (_hansel_Patch != null) return (String) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		// Gives "CountryChooserActivity" unless a patch returns something else.
		return CountryChooserActivity.class.getSimpleName();
	}
	
	/*************** Button Click Listeners********************/
	
	@Override
	public void onClick(View view) {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "onClick", View.class);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
		else if(view.getId() == R.id.allow_access){
			// Both fine and coarse location must be granted. Otherwise both are requested
			// together, and the result is identified by REQUEST_LOCATIONS.
			if(RuntimePermissionUtils.checkSelfPermissions(self,Manifest.permission.ACCESS_FINE_LOCATION)
					&& RuntimePermissionUtils.checkSelfPermissions(self,Manifest.permission.ACCESS_COARSE_LOCATION)){
				triggerLocationService();
			}else{
				requestLocationPermissions(getString(R.string.permission_heading), getString(R.string.location_permission),new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATIONS);
			}
		}else if(view.getId() == R.id.pickCountry){
			showCountryPickerOrLaunchActivity();
		}else if(view.getId() == R.id.selectedCountryBtn){
			// Saves nothing new here, because any country choice was already written to
			// preferences when it was picked in the dialog.
			startCleartripActivity();
		}else if(view.getId() == R.id.skipLocationButton){
			// Skip returns to the picking layout, exactly as loadCountryPickerLyt does.
			enalbeLocationPermissionsLyt.setVisibility(View.GONE);
			pickCountryLyt.setVisibility(View.VISIBLE);
		}
	}
	
	private void showCountryPickerOrLaunchActivity() {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "showCountryPickerOrLaunchActivity", null);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		else {
		// Each instance works on its own copies, so nothing done to countryNameToCurrencies or
		// countryNameToCode changes the static tables.
		countryNameToCurrencies = new HashMap<String, List<String>>(defaultCountryNameToCurrencies);
		countryNameToCode = new HashMap<String, String>(defaultCountryNameToCode);
		// The copies must be in place before the dialog is built, since showDialog reads both
		// maps.
		checkFirstTimeAndShowSpinner();
		}
	}

	private void checkFirstTimeAndShowSpinner() {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "checkFirstTimeAndShowSpinner", null);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		else {
			// show() returns without waiting for a pick, so the first-time flag is set as soon as
			// the dialog opens, whether or not a country is ever chosen.
			showDialog();
			mPreferencesManager.setFirstTimeFlag(true);
		}
	}

	
	private void showDialog() {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "showDialog", null);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		else {
		try{
			// HashMap key order is not fixed, so the names are sorted to give a stable list. The
			// position the dialog reports indexes this sorted list through the adapter.
			ArrayList<String> countryNames = new ArrayList<>(countryNameToCurrencies.keySet());
			Collections.sort(countryNames, AirSearchSortComparatorFlight.ALPHABETICAL_COMPARATOR);
			// On the first opening "India" is preselected. After a pick, the name currently shown
			// in countryName is preselected instead.
			if(selectedIndex==-1)
				index = countryNames.indexOf("India");
			else
				index = countryNames.indexOf(countryName.getText().toString());
			countryAdapter = new SingleChoiceItemAdapter(this,
					android.R.layout.simple_spinner_item, android.R.id.text1,
					countryNames, index, true);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(getString(R.string.select_your_country));
			alertDialog.setAdapter(countryAdapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Patch _hansel_Patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
							if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, which}).toPatchJoinPoint());
							else {
							// Example: tapping "United Kingdom" shows that name, sets country GB,
							// and stores GBP as both the currency preference and the sell
							// currency.
							selectedIndex = which;
							String selectedCountryName = countryAdapter.getItem(which);
							// Gives null for any name that is missing from countryNameToCode.
							String countryCode = countryNameToCode.get(selectedCountryName);
							countryName.setText(selectedCountryName);
							CleartripDeviceUtils.setCountry(countryCode,CountryChooserActivity.this);
							// Only the first currency in the list is stored, so get(0) requires
							// every list to have at least one entry.
							mPreferencesManager.setCurrencyPreference(countryNameToCurrencies
									.get(selectedCountryName).get(0));
							mPreferencesManager.setSellCurrency(countryNameToCurrencies
									.get(selectedCountryName).get(0));
							// The device update request is sent only when appStore is GOOGLE.
							if (appStore == CleartripUtils.AppStore.GOOGLE) {
								CleartripDeviceUtils
										.sendDeviceUpdateRequest(mPreferencesManager);
							}
							}
						}
					});
			// Without a patch, cancelling the dialog does nothing, so any earlier choice stays in
			// place.
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Patch _hansel_Patch = HanselCrashReporter.getPatch(getClass(), "onCancel", DialogInterface.class);
					if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog}).toPatchJoinPoint());
				}
			});
			alertDialog.show();
		}catch(Exception e){
			// Any exception while building or showing the dialog falls back to India and INR and
			// leaves this screen.
			loadCleartripActivityOnNothingSelected();
		}
		}
	}
	
	private void loadCleartripActivityOnNothingSelected(){
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "loadCleartripActivityOnNothingSelected", null);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		else {
		// Applies the fallback defaults IN and INR. A failure here is reported, but the screen
		// still launches the home intent below.
		try {
			if (mPreferencesManager == null) {
				mPreferencesManager = PreferencesManager.instance();
			}
			CleartripDeviceUtils.setCountry("IN",CountryChooserActivity.this);
			// Unlike a pick made in the dialog, this fallback sets only the currency preference
			// and not the sell currency.
			mPreferencesManager.setCurrencyPreference("INR");
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		startCleartripActivity();
		if (appStore == CleartripUtils.AppStore.GOOGLE) {
			CleartripDeviceUtils.sendDeviceUpdateRequest(mPreferencesManager);
		}
		}
	}
	/******************* Start Launch CleartripActivity ************************************/
	private void startCleartripActivity() {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "startCleartripActivity", null);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		else {
		// Sets the first-time flag, then starts the home intent. finish() takes this activity off
		// the back stack, so Back does not return to it.
		if (mPreferencesManager != null) {
			mPreferencesManager.setFirstTimeFlag(true);
		}
		
		Intent intent = CleartripUtils.getHomeIntent(this, false);
		startActivity(intent);
		finish();
		}
	}

	/******************** LOCATION SERVICE *******************************/
	public void triggerLocationService() {
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "triggerLocationService", null);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		else {
		// The progress dialog stays up until the receiver or the timer hides it.
		CleartripUtils.showProgressDialog(self,getString(R.string.fetching_current_location));
		// The receiver is registered before the service starts, so a broadcast sent right away is
		// not missed.
		registerReceiver(currentLocationReceiver, new IntentFilter("LOCATION_PICKER"));
		Intent current_location_service = new Intent(self, CurrentLocationService.class);
		current_location_service.putExtra("isAppOpening", true);
		startService(current_location_service);

		// Falls back to the country picker if no location arrives within 5 seconds
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Patch _hansel_Patch = HanselCrashReporter.getPatch(getClass(), "run", null);
				if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				else {
				try {
					// The timer always fires, but acts only when the receiver has not acted yet.
					// Example: a result at 2 s sets the flag, so the timer skips its action at 5
					// s.
					if (!isLocationTimeout) {
						CleartripUtils.hideProgressDialog(self);
						isLocationTimeout = true;
						loadCountryPickerLyt();
						// Unregistering happens inside the try, so a failure here is reported
						// through handleException instead of propagating.
						unregisterReceiver(currentLocationReceiver);
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				}

			}
		}, 5000);
		}
	}

    /**
     * Receives the LOCATION_PICKER broadcast and reads its country_fetched extra to decide where
     * to go next.
     */
    @HanselInclude
	private class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Patch _hansel_Patch = HanselCrashReporter.getPatch(LocationReceiver.class, "onReceive", Context.class, Intent.class);
			if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, intent}).toPatchJoinPoint());
			else {
			try {
				if (!isLocationTimeout) {
					// A broadcast with no extras is ignored and leaves the flag false, so the
					// timer can still act.
					if (intent != null && intent.getExtras() != null) {
						isLocationTimeout = true;
						Logger.log("LOCATION", "country : "+ intent.getBooleanExtra("country_fetched", false));
						// When country_fetched is true the home intent opens; when it is false or
						// absent, the picking layout is shown.
						if (intent.getBooleanExtra("country_fetched", false)) {
								startCleartripActivity();
						} else {
							loadCountryPickerLyt();
						}
						unregisterReceiver(currentLocationReceiver);
					}
				}
				// Hides the progress dialog on every broadcast, including ones that are ignored or
				// that arrive after the timer has acted.
				CleartripUtils.hideProgressDialog(self);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			}

		}

	}
	
	/**
	 * Shows the picking layout and hides the permission layout. The timer and the receiver call
	 * this when no country was fetched.
	 */
	public void loadCountryPickerLyt(){
		Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity.class, "loadCountryPickerLyt", null);
		if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		else {
		enalbeLocationPermissionsLyt.setVisibility(View.GONE);
		pickCountryLyt.setVisibility(View.VISIBLE);
		}
	}
	
}
