/*
 * Runs the settings screen: sign-in state, a country and currency choice made through two
 * spinners, promotion and trip notification switches, and a list of fare alerts. The host
 * activity, cast in onAttach, supplies the header, event logging and the country and currency
 * lookup tables. onCreateView inflates and binds the layout and starts the fare-alert fetch.
 * onActivityCreated fills the spinners and wires the sign-in rows. onResume rebuilds the spinners
 * and re-selects the stored preferences on every return. Settings are read and written through the
 * PreferencesManager singleton. Methods first check HanselCrashReporter for a patch and, when one
 * exists, apply it in place of their own body.
 */
package com.quanetia.android.activity.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.adapter.flights.FareAlertListAdapter;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.listeners.OnDataChnaged;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.model.flights.farealerts.FareAlert;
import com.quanetia.android.model.flights.farealerts.FareAlertResulst;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirSearchSortComparatorFlight;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UberUtils;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;
import com.quanetia.android.widgets.ProgressWheel;
import com.clevertap.android.sdk.CleverTapAPI;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@HanselInclude
public class SettingsHomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, OnDataChnaged, ResponseListener {

	private View view;
	private TextView txtSigninName, btnsignout;
	

	private LinearLayout lytExpressClick;
	private ProgressWheel ProgressWheel;

	
	private Spinner currencySpinner;
	private Spinner countrySpinner;

	/**
	 * Rebuilt by setSpinners: countries holds the sorted country keys without the "other" entry,
	 * and currencies is the sorted, de-duplicated union of all their currency lists.
	 */
	private String[] currencies = null;
	private String[] countries = null;
	private ArrayAdapter<String> currencyAdapter;
	private ArrayAdapter<String> countryAdapter;

	/**
	 * Set in onAttach; a host of any other type fails there with a ClassCastException.
	 */
	private NewBaseActivity newBaseActivity;
	
	private TextView txtCountry;
	private TextView txtCurrency;

	private RelativeLayout lytOwnerName, countryLayout, currencyLayout;
	private LinearLayout mSettingsPage;

	private static final String TAG = "SettingsHomeFragment";
	/**
	 * Static, so every instance shares it; onActivityCreated replaces it with a new client each
	 * time it runs.
	 */
	protected static CleartripAsyncHttpClient asyncHttpClient;
	/**
	 * These five fields are filled by the generated binder when onCreateView calls
	 * ButterKnife.bind, and stay null until then.
	 */
	@Bind(R.id.notificationSettingLyt)
	LinearLayout notificationSettingLyt;
	@Bind(R.id.signLyt)
	LinearLayout signLyt;
	@Bind(R.id.fareAlertRecyclerView)
	RecyclerView fareAlertRecyclerView;
	@Bind(R.id.lytInAppWhole)
	RelativeLayout lytInAppWhole;
	@Bind(R.id.lytFareAlert)
	LinearLayout lytFareAlert;
	/**
	 * True means the next selection event on that spinner comes from a rebuild rather than from
	 * the user. Each listener clears its own flag after its first event, and callers set both
	 * flags to true before every setSpinners call.
	 */
	private boolean isFirstCountry = false;
	private boolean isFirstCurrency = false;

	@Override
	public void onAttach(Activity activity) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onAttach", Activity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity}).toPatchJoinPoint());
			return;
		}
		super.onAttach(activity);
		newBaseActivity = (NewBaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu below would not be called for this fragment.
		setHasOptionsMenu(true);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
		}
		view = inflater.inflate(R.layout.activity_settings, container, false);
		// Must come after inflate and before lytInAppWhole, notificationSettingLyt and
		// lytFareAlert are used below, because the binder is what assigns them.
		ButterKnife.bind(this, view);
		newBaseActivity.setUpActionBarHeaderForHome(getString(R.string.settings),"");
		
		
		lytExpressClick = (LinearLayout) view.findViewById(R.id.lytExpressWay);
		lytExpressClick.setVisibility(View.GONE);
		lytOwnerName = (RelativeLayout) view.findViewById(R.id.lyt_ownerName);

		mSettingsPage = (LinearLayout) view.findViewById(R.id.lytMainExpressWay);

		lytSignin = (RelativeLayout)view.findViewById(R.id.lyt_signin);
		txtSigninName = (TextView)view.findViewById(R.id.txt_signinName);
		btnsignout = (TextView)view.findViewById(R.id.btn_signout);
		View lytSettingsHomeRoot = view.findViewById(R.id.settingshomeLayout);
		lytSettingsHomeRoot.requestFocus();
		ProgressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
		
		
		if(PropertyUtil.isInAppNotifEnabled(newBaseActivity)){
			lytInAppWhole.setVisibility(View.VISIBLE);
		}else{
			lytInAppWhole.setVisibility(View.GONE);
		}
		
		lytAccounts =(RelativeLayout)view.findViewById(R.id.lytAccountsWhole);
		lytPromotions =(RelativeLayout)view.findViewById(R.id.lytPromotionsWhole);
		
		// The whole notification block is hidden when neither feature check passes; otherwise each
		// row follows its own check. For example, offers on and trips off shows only the
		// promotions row.
		if(!(PropertyUtil.isOfferNotificationEnabled(newBaseActivity) || PropertyUtil.isTripNotificationEnabled(newBaseActivity))){
			notificationSettingLyt.setVisibility(View.GONE);
		}
		else{
			if(PropertyUtil.isOfferNotificationEnabled(newBaseActivity)){
				lytPromotions.setVisibility(View.VISIBLE);
			}else{
				lytPromotions.setVisibility(View.GONE);
			}
			
			if(PropertyUtil.isTripNotificationEnabled(newBaseActivity)){
				lytAccounts.setVisibility(View.VISIBLE);
			}else{
				lytAccounts.setVisibility(View.GONE);
			}
		}

		lytAccounts.setOnClickListener(this);
		lytPromotions.setOnClickListener(this);
		btnsignout.setOnClickListener(this);
		
		countryLayout = (RelativeLayout) view.findViewById(R.id.countryLayout);
		currencyLayout = (RelativeLayout) view.findViewById(R.id.currencyLayout);
		// Marks the selection events fired after the setSpinners call in onActivityCreated as
		// initial, so they do not overwrite stored preferences.
		isFirstCountry = true;
		isFirstCurrency =  true;

		txtCurrency = (TextView) view.findViewById(R.id.txtCurrency);
		txtCountry = (TextView) view.findViewById(R.id.txtCountry);
		
		countryLayout.setOnClickListener(this);
		currencyLayout.setOnClickListener(this);
		
		switchPromotions = (Switch)view.findViewById(R.id.switchPromotions);
		switchAccounts = (Switch) view.findViewById(R.id.switchAccounts);
		// The listeners are attached before setChecked, so if the stored state differs from the
		// layout's initial state, onCheckedChanged runs, writes the same value back and logs a
		// change event.
		switchAccounts.setOnCheckedChangeListener(this);
		switchPromotions.setOnCheckedChangeListener(this);
		switchAccounts.setChecked(PreferencesManager.instance().isTripNotificationsEnabled());
		switchPromotions.setChecked(PreferencesManager.instance().isPromotionNotificationsEnabled());
		

		currencySpinner = (Spinner) view.findViewById(R.id.currencySpinner);
		currencySpinner.setPrompt(getString(R.string.select_a_currency));
		countrySpinner = (Spinner) view.findViewById(R.id.countrySpinner);
		countrySpinner.setPrompt(getString(R.string.pick_your_country));
		
		try {
			if (PropertyUtil.isFareAlertEnabled(getActivity())) {
				lytFareAlert.setVisibility(View.VISIBLE);
				// The fetch answers through onSuccess or onFailure on this fragment and uses the
				// static client as it stands at this moment; the progress wheel is hidden only
				// when one of those callbacks runs.
				FlightsFareAlertUtils.makeFareAlertFetchCall(getActivity(), asyncHttpClient, this, false);
			} else {
				lytFareAlert.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}

		// Kept in its own try so a failure in the page-load event still lets the view be returned.
		try {
			CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("settings_page",activity.getpageLoadTime(),activity);
		} catch (Exception ex){
			CleartripUtils.handleException(ex);
		}

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onActivityCreated", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}
		super.onActivityCreated(savedInstanceState);
		signLyt.setVisibility(View.GONE);
		asyncHttpClient = new CleartripAsyncHttpClient();
		// Wrapped so that a failure while building the lists is handled and initLoginScreen still
		// wires the sign-in rows.
		try {
			setSpinners();
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		initLoginScreen();
		
	}

	/**
	 * Builds both spinners from the user's country-to-currency map, installs their selection
	 * listeners, and selects either the saved pair or the India and INR defaults. Because an
	 * adapter change fires a new selection event, callers reset the isFirst flags first.
	 */
	@SuppressWarnings("unchecked")
	public void setSpinners() {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "setSpinners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		Map<String, List<String>> countriesToCurrency = CleartripUtils.getCountryListForUser(PreferencesManager.instance());
		// Removed here so "other" is not sorted among the countries; it is added back as the last
		// entry of the displayed list.
		countriesToCurrency.remove(getString(R.string.other));
		countries = countriesToCurrency.keySet().toArray(new String[countriesToCurrency.size()]);
		// A set, so a currency shared by several countries appears once: two countries both
		// mapping to EUR yield a single EUR. Its iteration order is arbitrary until the sort
		// below.
		HashSet<String> tree = new HashSet<String>(); 
		Iterator<List<String>> hashIter = countriesToCurrency.values().iterator();
		while(hashIter.hasNext()){
			Iterator<String> listIterator = hashIter.next().iterator();
			while(listIterator.hasNext()){
				tree.add(listIterator.next());
			}
		}
		currencies = Arrays.asList(tree.toArray()).toArray(new String[tree.toArray().length]);
		// Arrays.asList is backed by the array, so this sorts countries in place; it has to happen
		// before the arraycopy for the display list to be in order.
		Collections.sort(Arrays.asList(countries), AirSearchSortComparatorFlight.ALPHABETICAL_COMPARATOR);
		// Two slots more than the country count. With 3 countries the list has 5 entries: index 0
		// is the placeholder, 1 to 3 are the sorted countries, and 4 is "other".
		String[] array = new String[countries.length + 2];
		array[0] = getString(R.string.select_your_country);
		array[array.length - 1] = getString(R.string.other);
		System.arraycopy(countries, 0, array, 1, countries.length);
		Collections.sort(Arrays.asList(currencies), AirSearchSortComparatorFlight.ALPHABETICAL_COMPARATOR);
		currencyAdapter = new SingleChoiceItemAdapter(newBaseActivity, R.layout.list_item_single_choice, currencies, currencySpinner);
		currencySpinner.setAdapter(currencyAdapter);
		// Read once per rebuild and captured by both listeners, so they compare against the saved
		// country as it was when the spinners were built.
		final String savedCountry = PreferencesManager.instance().getCountryPreference();
		currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemSelected", AdapterView.class, View.class, Integer.TYPE, Long.TYPE);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, v, new Integer(position), new Long(id)}).toPatchJoinPoint());
					return;
				}
				// the first selection after populating only counts when no country is saved yet
				if (!isFirstCurrency || (isFirstCurrency && savedCountry == null)) {
					txtCurrency.setText(parent.getItemAtPosition(position).toString());
					// The local database is cleared on every accepted currency change, before the
					// new currency is stored.
					LocalUtils.clearLocalDataBase(getActivity()); 
					PreferencesManager.instance().setCurrencyPreference(parent.getItemAtPosition(position).toString());
					newBaseActivity.addEventsToLogs(LocalyticsConstants.CURRENCY_SELECTED, null, newBaseActivity.appRestoryedBySystem);
				}
				// Cleared whether or not the body ran, so from now on each later event counts as a
				// user choice.
				isFirstCurrency = false;
			}

			public void onNothingSelected(AdapterView<?> parent) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onNothingSelected", AdapterView.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent}).toPatchJoinPoint());
				}
			}
		});
		countryAdapter = new SingleChoiceItemAdapter(newBaseActivity, R.layout.list_item_single_choice, array, countrySpinner);
		countrySpinner.setAdapter(countryAdapter);
		// A restore needs both a saved country and a saved currency. The country's display name
		// comes from the host's country table keyed by the saved value, and that is the text the
		// country spinner is matched against.
		if (savedCountry != null && PreferencesManager.instance().getCurrencyPreference() != null) {
			txtCountry.setText(newBaseActivity.commonStoreData.countryObject.get(savedCountry).getDisplayName());
			txtCurrency.setText(PreferencesManager.instance().getCurrencyPreference());
			try {
				CleartripUtils.setSpinnerSelectedValue(newBaseActivity.commonStoreData.countryObject.get(savedCountry).getDisplayName(), countrySpinner);
				CleartripUtils.setSpinnerSelectedValue(PreferencesManager.instance().getCurrencyPreference(), currencySpinner);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		} else {
			// ArrayAdapter.getPosition returns -1 when the text is not in the list.
			countrySpinner.setSelection(countryAdapter.getPosition("India"));
			currencySpinner.setSelection(currencyAdapter.getPosition("INR"));
		}

		// Attached only after the initial selection has been set, yet the spinner can still report
		// that selection once laid out, which the flag check below absorbs.
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemSelected", AdapterView.class, View.class, Integer.TYPE, Long.TYPE);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, v, new Integer(position), new Long(id)}).toPatchJoinPoint());
					return;
				}
				// Runs only for a user choice, or for the initial event when no country is saved,
				// and never for the placeholder. For example, with flag true and a saved country,
				// the body is skipped and the flag cleared; a later pick of a real country then
				// runs it.
				if ((!isFirstCountry || (isFirstCountry && savedCountry == null)) && !countrySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_your_country))) {
					txtCountry.setText(parent.getItemAtPosition(position).toString());

					String country = "";
					String currency = "";
					if (parent.getId() == R.id.countrySpinner) {
						country = countrySpinner.getSelectedItem().toString();
						// Moves the currency spinner to the first currency listed for the chosen
						// country. That selection change can also fire the currency listener,
						// which then saves the currency and clears the database if its own flag is
						// already false.
						currencySpinner.setSelection(currencyAdapter.getPosition(newBaseActivity.commonStoreData.countryToCurrency.get(country).get(0)));
						currency = currencySpinner.getSelectedItem().toString();
					} else {
						country = countrySpinner.getSelectedItem().toString();
						currency = currencySpinner.getSelectedItem().toString();
					}
					
					// The country code is stored first, then the cookie store is refreshed, and
					// only then are the device update and wallet requests sent.
					CleartripDeviceUtils.setCountry(newBaseActivity.commonStoreData.countryNameToCode.get(country), newBaseActivity);
					CleartripAsyncHttpClient.updateCookieStore(newBaseActivity);
					
					if (NewBaseActivity.appStore == CleartripUtils.AppStore.GOOGLE){
						CleartripDeviceUtils.sendDeviceUpdateRequest(PreferencesManager.instance());
					}
					// Cleared before the new sell currency and currency preference are written,
					// matching the currency listener's order.
					LocalUtils.clearLocalDataBase(getActivity());
					PreferencesManager.instance().setSellCurrency(currency);
					if (PreferencesManager.instance().getUserLoggedStatus()) {
						CleartripUtils.getUserProfileWalletData(PreferencesManager.instance(), newBaseActivity,
								new CleartripAsyncHttpClient(), null, null);
					}
					PreferencesManager.instance().setCurrencyPreference(currency);
					newBaseActivity.addEventsToLogs(LocalyticsConstants.COUNTRY_SELECTED, null, newBaseActivity.appRestoryedBySystem);
					PreferencesManager.instance().setFirstTimeFlag(true);
				}
				isFirstCountry = false;
				// Runs on every country event, including the skipped initial one, so each spinner
				// rebuild also clears merchandising data.
				CleartripMerchandisingUtils.clearMerchandisingData();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onNothingSelected", AdapterView.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent}).toPatchJoinPoint());
				}
			}
		});
	}

	/**
	 * Whatever branch runs, the result returned is the superclass's answer for the item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
		}
		// Only the sign-out item (id 0) runs the sign-out steps, ending with signOut().
		if (item.getItemId() == 0) {
			CleartripUtils.signOut(activity);
			mSettingsPage.setVisibility(View.VISIBLE);
			isFirstCountry = true;
			isFirstCurrency =  true;
			setSpinners();
			lytOwnerName.setVisibility(View.GONE);
			lytSignin.setVisibility(View.VISIBLE);
			signOut();
		}
		// Id 0 is also handled in this switch, which resets the flags, rebuilds the spinners,
		// shows the settings page and invalidates the options menu so the host rebuilds it.
		switch (item.getItemId())
        {
        case 0:

            CleartripUtils.signOut(activity);
			isFirstCountry = true;
			isFirstCurrency =  true;
			setSpinners();
            mSettingsPage.setVisibility(View.VISIBLE);
            newBaseActivity.supportInvalidateOptionsMenu();
            break;

        default:

            break;
        }
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears personalization data, signs out, resets the flags and rebuilds the spinners. It then
	 * swaps the owner-name row for the sign-in row, removes a stored access token and invalidates
	 * the options menu so the host rebuilds it for the signed-out state.
	 */
	private void signOut() {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "signOut", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		PersonalizationManager.getInstance().clearData();
		CleartripUtils.signOut(activity);
		mSettingsPage.setVisibility(View.VISIBLE);
		isFirstCountry = true;
		isFirstCurrency =  true;
		setSpinners();
		lytOwnerName.setVisibility(View.GONE);
		lytSignin.setVisibility(View.VISIBLE);
		UberUtils.removeUberAccessToken(activity);
		mSettingsPage.setVisibility(View.VISIBLE);
		newBaseActivity.supportInvalidateOptionsMenu();
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onCreateOptionsMenu", Menu.class, MenuInflater.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{menu, inflater}).toPatchJoinPoint());
			return;
		}
		// Cleared before calling super, so the host's existing items are removed from the menu
		// when this fragment is shown.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@SuppressLint("NewApi")
	public void onResume() {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onResume", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onResume();
		mSettingsPage.setVisibility(View.VISIBLE);
		// The spinners are rebuilt on every resume, so preferences changed on another screen show
		// up here. The saved selections are re-applied at the end of this method.
		isFirstCountry = true;
		isFirstCurrency =  true;
		setSpinners();
		if (PreferencesManager.instance().getUserLoggedStatus()) {
			newBaseActivity.supportInvalidateOptionsMenu();
			lytOwnerName.setVisibility(View.VISIBLE);
			lytSignin.setVisibility(View.GONE);
			// The full name is used only if it is non-empty and not a substring of "null". For
			// example, "null" or "nu" falls back to getUserName.
			if(NewBaseActivity.mUserManager!=null && !TextUtils.isEmpty(NewBaseActivity.mUserManager.getUserFullName()) && !"null".contains(NewBaseActivity.mUserManager.getUserFullName()))
			txtSigninName.setText(NewBaseActivity.mUserManager.getUserFullName());
			else if(NewBaseActivity.mUserManager!=null)
			txtSigninName.setText(NewBaseActivity.mUserManager.getUserName());
			btnsignout.setVisibility(View.VISIBLE);
		}else{
			lytOwnerName.setVisibility(View.GONE);
			lytSignin.setVisibility(View.VISIBLE);
			btnsignout.setVisibility(View.GONE);
		}
		
		String savedCountry = PreferencesManager.instance().getCountryPreference();
		// Skipped when no country is saved, while the currency is always re-selected from the
		// stored preference.
		if (savedCountry != null)
			countrySpinner.setSelection(countryAdapter.getPosition(newBaseActivity.commonStoreData.countryObject.get(savedCountry).getDisplayName()));
		currencySpinner.setSelection(currencyAdapter.getPosition(PreferencesManager.instance().getCurrencyPreference()));
	}

	/**
	 * Sent with the sign-in intent and matched in onActivityResult, so only results from that
	 * launch trigger the profile and trips refresh.
	 */
	static final int LOGIN_FROM_SETTINGS_REQUEST = 91;

	private void initLoginScreen() {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "initLoginScreen", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		lytExpressClick.setOnClickListener(this);
		lytOwnerName.setOnClickListener(this);
		lytSignin.setOnClickListener(this);
	}

	public void signIn() {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "signIn", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		Intent intent = new Intent(newBaseActivity, CleartripSigninOrRegisterActivity.class);
		intent.putExtra("screenStyle", "normal");
		intent.putExtra("goTo", "settings");
		intent.putExtra("isPasswordMandatory", true);
		intent.putExtra("screenTitle", getString(R.string.sign_in));
		// Uses the fragment's startActivityForResult, so the result is delivered to this
		// fragment's onActivityResult.
		startActivityForResult(intent, LOGIN_FROM_SETTINGS_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), data}).toPatchJoinPoint());
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			// The refresh needs all three checks: the matching request code, RESULT_OK, and a
			// logged-in status that is already stored.
			if(requestCode == LOGIN_FROM_SETTINGS_REQUEST){
				if(resultCode == Activity.RESULT_OK){
					if(PreferencesManager.instance().getUserLoggedStatus()){
						CleartripUtils.getUserProfileWalletData(PreferencesManager.instance(), newBaseActivity, new CleartripAsyncHttpClient(), null, null);
						// The trips fetch gets its own client with an Accept header of text/json,
						// separate from the client used for wallet data.
						CleartripAsyncHttpClient tripsClient = new CleartripAsyncHttpClient();
						tripsClient.addHeader("Accept","text/json");
						CleartripUtils.fetchTripsData(tripsClient, PreferencesManager.instance(), (NewBaseActivity) getActivity());
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
			return;
		}
		switch (v.getId()) {
		// The country and currency rows open their spinner's dropdown through performClick, so a
		// choice made there goes through the spinner listeners.
		case R.id.countryLayout:
			countrySpinner.performClick();
			break;
		case R.id.currencyLayout:
			currencySpinner.performClick();
			break;
		case R.id.lyt_ownerName:
			newBaseActivity.openOptionsMenu();
			break;
		case R.id.btn_signout:
			signOut();
			break;
		case R.id.lyt_signin:
			signIn();
			break;
		case R.id.lytPromotionsWhole:
			// toggle fires onCheckedChanged, so tapping the row has the same effect as tapping the
			// switch itself.
			switchPromotions.toggle();
			break;
		case R.id.lytAccountsWhole:
			switchAccounts.toggle();
			break;
		default:
			break;
		}
	}
	
	private Switch switchPromotions;
	private Switch switchAccounts;
	private RelativeLayout lytAccounts;
	private RelativeLayout lytPromotions;
	private RelativeLayout lytSignin;
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onCheckedChanged", CompoundButton.class, Boolean.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v, new Boolean(isChecked)}).toPatchJoinPoint());
			return;
		}
		// Each branch stores the new state and builds an event map for addEventsToLogs: "t" names
		// the switch ("o" or "t"), "sv" is on or off, and "pe" is y or n.
		switch (v.getId()) {
		case R.id.switchPromotions:
			HashMap<String,String> notificationDetails=new HashMap<String,String>();
			HashMap<String, Object> mymap = new HashMap<String, Object>();
			notificationDetails.put("t", "o");
			if(isChecked){
				PreferencesManager.instance().setPromotionNotificationsEnabled(true);
				notificationDetails.put("sv", "on");
				notificationDetails.put("pe", "y");
				mymap.put("Promo push enabled","Yes");
			}else{
				PreferencesManager.instance().setPromotionNotificationsEnabled(false);
				notificationDetails.put("sv", "off");
				notificationDetails.put("pe", "n");
				mymap.put("Promo push enabled","No");
			}
			// The promotions switch also updates a profile map through CleverTap; the trips switch does
			// not.
			mHelper.setUserAttribute("m_not",isChecked);
			newBaseActivity.addEventsToLogs(LocalyticsConstants.NOTIFICATION_SETTING_CHANGED, notificationDetails, false);
			try{
				// A failure here is handled, so the preference and the logged event above still
				// stand.
				CleverTapAPI.getDefaultInstance(newBaseActivity).pushProfile(mymap);	
			}catch(Exception ex){
				CleartripUtils.handleException(ex);	
			}
			break;
		case R.id.switchAccounts:
			notificationDetails=new HashMap<String,String>();
			notificationDetails.put("t", "t");
			if(isChecked){
				PreferencesManager.instance().setTripNotificationsEnabled(true);
				notificationDetails.put("sv", "on");
				notificationDetails.put("pe", "y");
			}else{
				PreferencesManager.instance().setTripNotificationsEnabled(false);
				notificationDetails.put("sv", "off");
				notificationDetails.put("pe", "n");
			}
			mHelper.setUserAttribute("t_not",isChecked);
			newBaseActivity.addEventsToLogs(LocalyticsConstants.NOTIFICATION_SETTING_CHANGED, notificationDetails, false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null or empty list hides the whole fare-alert section. Otherwise a new adapter is
	 * installed, with this fragment passed so that onDataSetChanged can react to later changes in
	 * the count.
	 */
	private void setFareAlertData(List<FareAlert> mFaAlertList) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "setFareAlertData", List.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mFaAlertList}).toPatchJoinPoint());
			return;
		}
		if (null != mFaAlertList && mFaAlertList.size() > 0) {
			fareAlertRecyclerView.setAdapter(new FareAlertListAdapter(newBaseActivity, mFaAlertList, this));
		} else {
			lytFareAlert.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onSuccess(String getResponseString) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onSuccess", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{getResponseString}).toPatchJoinPoint());
			return;
		}
		setUpUIForFareAlerts(getResponseString);
		ProgressWheel.setVisibility(View.GONE);
	}
	
	@Override
	public void onFailure(String errorCode) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onFailure", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorCode}).toPatchJoinPoint());
			return;
		}
		// On failure, the fare-alert string cached in preferences is shown instead of a fresh
		// response.
		setUpUIForFareAlerts(PreferencesManager.instance().getUserFareAlertData());
		ProgressWheel.setVisibility(View.GONE);
	}
	
	private void setUpUIForFareAlerts(String getResponseString) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "setUpUIForFareAlerts", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{getResponseString}).toPatchJoinPoint());
			return;
		}
		try {
			// Parsed with the named mapper. A null result hides the section; an exception is
			// handled and leaves the section as it was, and the caller still hides the progress
			// wheel.
			FareAlertResulst mFareAlertResulst = CleartripSerializer.deserialize(getResponseString, FareAlertResulst.class,
					"FareAlertListMapper");
			if (mFareAlertResulst != null) {
				setFareAlertData(mFareAlertResulst.getFaList());
			} else {
				lytFareAlert.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onItemClick", AdapterView.class, View.class, Integer.TYPE, Long.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, view, new Integer(position), new Long(id)}).toPatchJoinPoint());
			return;
		}
		

		try {
			// Hides the delete icon in the clicked row's view if that view has one; the try guards
			// the lookup.
			ImageView deleteImage = (ImageView) view.findViewById(R.id.fareAlertDelete);
			if (deleteImage != null) {
				deleteImage.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
	}
	
	@Override
	public void onDataSetChanged(int count) {
		Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment.class, "onDataSetChanged", Integer.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(count)}).toPatchJoinPoint());
			return;
		}
		try {
			// Keeps the section in step with the adapter's count: a count of 3 shows it, and 0,
			// for example after the last alert is removed, hides it.
			if (count > 0) {
				lytFareAlert.setVisibility(View.VISIBLE);
			} else {
				lytFareAlert.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
	}
}
