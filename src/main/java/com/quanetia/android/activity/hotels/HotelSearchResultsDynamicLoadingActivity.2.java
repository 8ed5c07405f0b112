package com.quanetia.android.activity.hotels;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.c.a.i;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PropertyUtil;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.Date;
import java.util.Map;
import java.util.Observer;

/**
 * Hotel search results screen: a result list with optional lite-switch and deal headers, a
 * hotel-name filter box, an optional map, and a listener registered on the application's hotels
 * observer.
 */
@HanselInclude
public class HotelSearchResultsDynamicLoadingActivity extends HotelsBaseActivity 
						implements View.OnClickListener, AdapterView.OnItemClickListener, i.d_2,
						com.google.android.gms.maps.b_2, Observer {

	
	private View view;
	@Bind(R.id.list_hotels_results)
	ListView listHotelsResults;
	private HotelsFilter hotelsFilter = new HotelsFilter();
	@Bind(R.id.shortlistHotelsFAB)
	FloatingActionButton shortlistHotelsFAB;

	private SupportMapFragment hotelResultsMapFragment;
	private CameraPosition restoreCameraPosition;

	LinearLayout dealSrpLyt;
	TextView dealSrpText;
	ImageView dealSrpImg;
	private boolean searchedByName = false;
	private GoogleApiClient mClient;
	private int dplusx;
	private MerchandisingDetails merchandisingDetails;
	private RelativeLayout lytHotelSearch;
	private AutoCompleteTextView  hotelFilterEdittext;
	String isEnabled = "true";
	private View liteSwitchheader;
	@Bind(R.id.cancelEditTextRight)
	ImageView cancelEditText;

	@HanselInclude
	private enum SortType {
		FEATURED,
		RATING,
		SAVINGS,
		PRICE,
		DISTANCE
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Read before the layout is built so that map setup can reuse the saved camera
			// position after a configuration change.
			restoreCameraPosition = savedInstanceState.getParcelable("camera position"); 
		} 
		setContentView(R.layout.activity_hotels_search_results);
		
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();

		ButterKnife.bind(this);
		// Nights from today to the check-in date, e.g. a check-in two days ahead gives 2.
		dplusx = CleartripHotelUtils.getNumberOfNights(new Date(), hotelPreferencesManager.getHotelSearchCriteria().getCheckinDate());

		findViewById(R.id.cancelEditText).setVisibility(View.GONE);
		// Both clear buttons start hidden; the right-hand one is shown again once the filter box
		// holds text.
		cancelEditText.setVisibility(View.GONE);
		lytHotelSearch = (RelativeLayout) findViewById(R.id.lytSearch);
		hotelFilterEdittext = (AutoCompleteTextView) findViewById(R.id.filter_edittext);
		int hotelFilterEditTextColor = getResources().getColor(android.R.color.white);
		hotelFilterEdittext.setTextColor(hotelFilterEditTextColor);
		// Any failure in the merchandising or lite-switch setup is passed to handleException and
		// onCreate carries on. If it fails before isEnabled is assigned, isEnabled keeps its
		// "true" default.
		try{
			boolean isDomestic = CleartripMerchandisingUtils.isDomesticSearch(self);
			Map hotelsConfig;
			if(isDomestic){
				// Both branches read the same "Hotels" map and differ only in the DOM or INTL key.
				// A missing key throws here and is caught below.
				hotelsConfig= (Map) (PropertyUtil.isMerchandisingEnabled(self).get("Hotels"));
				isEnabled = hotelsConfig.get("DOM").toString();
			}else{
				hotelsConfig= (Map) (PropertyUtil.isMerchandisingEnabled(self).get("Hotels"));
				isEnabled = hotelsConfig.get("INTL").toString();
			}
			merchandisingDetails = mPreferencesManager.getMerchandisingDetailsObj(CleartripMerchandisingUtils.getMerchandisingKeyForHotel(isDomestic));
			/**
			 * If user has opted for Lite Switch, display the same on the header of screen
			 */
			if(HotelsPreferenceManager.instance(self).isHotelLiteSearch()){
				liteSwitchheader = getLayoutInflater().inflate(R.layout.hotel_lite_switch_lyt, null);
				TextView liteSwitchBackTextView = (TextView) liteSwitchheader.findViewById(R.id.switchBack);
				TextView gotItTextView = (TextView) liteSwitchheader.findViewById(R.id.gotIt);

				liteSwitchBackTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//Remove the header view on Click on switch
						listHotelsResults.removeHeaderView(liteSwitchheader);
						//Mark lite search as switched off by the user
						HotelsPreferenceManager.instance(self).setHotelLiteSearchSwitchedOff(true);
						//Lite Search set to false
						HotelsPreferenceManager.instance(self).setHotelLiteSearch(false);
						// Lite search is switched off and marked as user-disabled before the
						// screen closes.
						finish();
					}
				});
				gotItTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//Only remove the header
						listHotelsResults.removeHeaderView(liteSwitchheader);

					}
				});
				// List headers show in the order they are added, so this one sits above the deal
				// header added below.
				listHotelsResults.addHeaderView(liteSwitchheader);



			}

			if(merchandisingDetails!=null ){
				if(isEnabled.equalsIgnoreCase("true")) {
					// The deal header is shown only when there are details, the flag is "true" and
					// LINK1 is non-empty.
					if (!TextUtils.isEmpty(merchandisingDetails.getLINK1())) {

						View dealSrpView = getLayoutInflater().inflate(R.layout.srp_deal_layout_header, null);
						dealSrpImg = (ImageView) dealSrpView.findViewById(R.id.dealSRPImg);
						dealSrpText = (TextView) dealSrpView.findViewById(R.id.dealSRPText);
						dealSrpLyt = (LinearLayout) dealSrpView.findViewById(R.id.dealSRPLyt);

						dealSrpText.setText(merchandisingDetails.getDESC1());

						dealSrpImg.setBackgroundResource(R.drawable.deal_srp);
						dealSrpLyt.setOnClickListener(this);
						listHotelsResults.addHeaderView(dealSrpView);
						// setOnClickListener makes a view clickable, so this call must come after
						// it for the layout to end up non-clickable.
						dealSrpLyt.setClickable(false);
					}

				}
			}


		}catch(final Exception e){
			CleartripUtils.handleException(e);
		}
		hotelFilterEdittext.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence charSequence, int arg1,
					int arg2, int arg3) {
				// Non-empty text only shows the clear button. Empty text hides the keyboard, drops
				// the applied name filter and reloads the full list.
				if(charSequence.toString().length()>0)
					cancelEditText.setVisibility(View.VISIBLE);
				else{
					isIconsVisible = true;
					((InputMethodManager) self
							.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
									hotelFilterEdittext.getWindowToken(), 0); 
					handleAppliedFilters(false);
					refreshHotelListWithUpdatedHotels();

					searchedByName = false;						
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {

			}
		});


		cancelEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Setting empty text also runs the watcher's empty-text branch above.
				hotelFilterEdittext.setText("");  

				if(searchedByName){
					handleAppliedFilters(false);
					refreshHotelListWithUpdatedHotels();
					searchedByName = false;						
				}
				((InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),0); 
				cancelEditText.setVisibility(View.GONE);

				isIconsVisible = true;
				isSearchEnabled = false;

			}
		});

		hotelFilterEdittext.setHintTextColor(getResources().getColor(R.color.white_50_opacity));
		hotelFilterEdittext.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		hotelFilterEdittext.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				handleTextSearch(position);
			}
		});

		hotelFilterEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					final InputMethodManager imm = (InputMethodManager) 
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(hotelFilterEdittext.getWindowToken(), 0);
					// Next picks the first suggestion only when the adapter has entries. Otherwise
					// it returns false and the default Next handling runs.
					if (hotelFilterEdittext.getAdapter()!=null && hotelFilterEdittext.getAdapter().getCount()>0) {
						handleTextSearch(0);
						hotelFilterEdittext.dismissDropDown();
						handled = true;
					}
				}
				return handled;
			}
		});

		// The map is set up only for Google and Amazon store builds; other builds hide the map
		// fragment's view.
		if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
			setupGoogleMaps();
		} else {
			if (hotelResultsMapFragment == null)
				hotelResultsMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
			hotelResultsMapFragment.getView().setVisibility(View.GONE);
		}

		if(!PropertyUtil.isHotelShortlistEnabled(this)){
			shortlistHotelsFAB.setVisibility(View.GONE);
		}


		// Registered before the list is built so hotel updates are not missed while results load.
		CleartripApplication.getInstance().getHotelsObserver().addObserver(this);
		if(PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
			buildInitialLayout();
		}else {
			buildHotelsResultsLayout(true);
		}
		setUpActionBarHeader(hotelPreferencesManager.getHotelSearchCriteria().getCity(),hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
	}

	private void checkForLocationFilter() {
		/*
		 * Auto select the location filter when the search was made for a location that is not a city
		 */
		try {
			LocationObject locationObject = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject();
			// getTy() is called without a null check; a null type throws and is handled by the
			// catch below.
			if(locationObject !=null && !locationObject.getTy().equalsIgnoreCase("c")) {
				String name = locationObject.getN();
				if (name != null) {
					// The location filter is marked applied only when a matching POI is found for
					// the name.
					String poi = getLocationPois(name);
					if (poi != null) {
						hotelsFilter.getPoiUserSelection().add(poi);
						hotelsFilter.setLocationApplied(true);
						hotelsFilter.setFilterApplied(true);
					}
				}
			}
		}catch (Exception e){
         CleartripUtils.handleException(e);
		}
	}


}
