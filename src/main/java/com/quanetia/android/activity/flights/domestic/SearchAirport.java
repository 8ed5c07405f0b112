/*
 * Runs an airport picker screen: it shows rows for recently searched airports and for a country's
 * top airports, filters the loaded airports as the user types, and returns the chosen airport to
 * the calling screen. onCreate binds the views and reads the direction and recent codes from the
 * launching intent, then builds the recent and popular lists before it attaches the text watcher.
 * Each row is tagged with an offset index, and onClick turns the tag back into an index into
 * recentCityCodes, finalList or nonRepeatedAirports. A selection is handed to loadSetResult, which
 * puts the airport into the result intent and into the saved search criteria before the screen
 * finishes.
 */
package com.quanetia.android.activity.flights.domestic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.UserProfileManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@HanselInclude
public class SearchAirport extends BaseActivity implements View.OnClickListener
{
	RelativeLayout				lytSearch;
	/**
	 * Shared singletons captured when the class loads. storeData.airportMap maps an airport code
	 * to its Airport and is the source for every lookup on this screen.
	 */
	private static StoreData		storeData	= StoreData.getInstance();
	private static CommonStoreData	commonStoreData	= CommonStoreData.getInstance();
	AutoCompleteTextView			filterEdittext;
	/**
	 * Static; onCreate sets it, and parseLocalityNames and poplularAirportListLayout read the
	 * country preference through it.
	 */
	protected static PreferencesManager mPreferencesManager;
	protected static UserProfileManager mUserManager;
	/**
	 * The bound fields are filled by ButterKnife.bind in onCreate through the generated view
	 * binder, and they are null before that call and after unbind.
	 */
	@Bind(R.id.searchAirportLayout)	RelativeLayout searchAirportLayout;
	@Bind(R.id.lytallCities)    LinearLayout lytAllCities;
	@Bind(R.id.lytPopularCities)   LinearLayout newAirportList;
	@Bind(R.id.searched_cities) RelativeLayout allCities;
	@Bind(R.id.recent_Cities) RelativeLayout recentCitiesLayout;
	@Bind(R.id.selected_Locality) TextView selectedLocality;
	@Bind(R.id.selected_Code)    TextView selectedCode;
	@Bind(R.id.selected_Item)   RelativeLayout selectedCity;
	@Bind(R.id.dynamic_TextPopularCities)   RelativeLayout popularCitiesLayout;
	@Bind(R.id.all_Cities) RelativeLayout popularCites;
	@Bind(R.id.dynamic_Text) RelativeLayout recentCityLayout;
	@Bind(R.id.no_airports)	LinearLayout noAirports;
	@Bind(R.id.cancelEditTextRight)	ImageView cancelEditText;

	/**
	 * Codes of recently searched airports, replaced by the intent's list in getDataFromIntent. Its
	 * order sets the order of the recent rows, and its size limits how many popular rows are
	 * drawn.
	 */
	private ArrayList<String>		recentCityCodes	= new ArrayList<String>();
	/**
	 * Top airports of the preferred country with the recent codes removed. A popular row tagged 15
	 * + j is resolved to the code at index j of this list.
	 */
	private ArrayList<String>		nonRepeatedAirports;
	/**
	 * Current search results as formatted row strings. It is rebuilt on each text change, and
	 * onClick indexes it with tag minus 90.
	 */
	private ArrayList<String>		finalList		= new ArrayList<String>();
	/**
	 * In parseLocalityNames, area receives the city names of the country's top airports and
	 * latitude receives their codes.
	 */
	private ArrayList<String>		area			= new ArrayList<String>();
	private ArrayList<String>		latitude		= new ArrayList<String>();
	private ArrayList<String>		longitude		= new ArrayList<String>();
	private Timer myTimer;
	private boolean isCurrentLocation = false;

	/**
	 * Direction value the caller passes under "CityHeader". In loadSetResult, "F" selects the from
	 * side and any other value selects the to side.
	 */
	private String					fromOrTo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A patch registered for this method runs instead of the body below. The other methods
		// open with the same lookup-and-return guard.
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "onCreate", android.os.Bundle.class);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_airport);
		// Must run after setContentView so the bound fields find their views. cancelEditText, used
		// a few lines below, is one of those fields.
		ButterKnife.bind(this);
		// Created here, before poplularAirportListLayout appends codes to it.
		nonRepeatedAirports = new ArrayList<String>();
		setUpActionBarHeaderForModalWindow("","");

		lytSearch = (RelativeLayout) findViewById(R.id.lytSearch);
		filterEdittext = (AutoCompleteTextView) findViewById(R.id.filter_edittext);
		// Hides the layout's other cancel icon, so only the bound cancelEditTextRight icon is
		// toggled while typing.
		findViewById(R.id.cancelEditText).setVisibility(View.GONE);
		filterEdittext.setText("");
		cancelEditText.setVisibility(View.GONE);
		filterEdittext.setHint(R.string.search_for_a_city_or_airport);
		filterEdittext.setHintTextColor(getResources().getColor(R.color.white_50_opacity));
		filterEdittext.setTextColor(getResources().getColor(R.color.white));

		lytSearch.setVisibility(View.VISIBLE);
		filterEdittext.requestFocus();
		// Keeps the soft keyboard hidden when the screen opens, even though the filter field has
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// setText("") also fires the text watcher with an empty string once it is attached. That
		// call takes the under-three-characters path, which shows the popular section again.
		cancelEditText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
			Patch lPatch = HanselCrashReporter.getPatch(this.getClass(), "onClick", android.view.View.class);
			if (lPatch != null) {
				lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
				return;
			}
			filterEdittext.setText("");
			popularCitiesLayout.setVisibility(View.VISIBLE);
			popularCites.setVisibility(View.VISIBLE);
			cancelEditText.setVisibility(View.GONE);
            }
        });
		
		// The list builders below read storeData.airportMap. When no airports are loaded, the
		// screen goes to the home activity instead and builds nothing.
		if (!verifyStoreDataAndPreferenceManager())
		{
			CleartripUtils.goToHomeActivity(this, true);
		}
		else
		{
			mPreferencesManager = PreferencesManager.instance();
			mUserManager = mPreferencesManager.getUserProfileManager();
			// Order matters here. The intent supplies recentCityCodes, which
			// setUpRecentSearchCities draws and the popular list excludes, and mPreferencesManager
			// must be set before any country preference is read.
			getDataFromIntent();
			setLocalityAdapterforListView();

			setUpRecentSearchCities();
			parseLocalityNames();
			// The watcher is attached only after the initial lists exist.
			setupAllListeners();

			//set tabs in ui
			if (recentCityCodes.size() > 10)
			{
				// With more than 10 recent codes the popular section is hidden. Otherwise the else
				// branch fills it, and poplularAirportListLayout caps the rows so that recent plus
				// popular rows total at most 11.
				popularCitiesLayout.setVisibility(View.GONE);
			}
			else
			{
				popularCitiesLayout.setVisibility(View.VISIBLE);
				newAirportList.addView(poplularAirportListLayout());
			}
		}
	}

	private void setupAllListeners()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "setupAllListeners", null);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}
		filterEdittext.addTextChangedListener(new SearchTextWatcher());
	}

	/**
	 * Recomputes the results on every edit and switches which sections are visible. Each change
	 * rebuilds the list under lytAllCities from finalList.
	 */
	@HanselInclude
	private class SearchTextWatcher implements TextWatcher{

        @Override
    	public void onTextChanged(CharSequence cs, final int start, int before, int count) {
			Patch lPatch = HanselCrashReporter.getPatch(SearchTextWatcher.class, "onTextChanged", java.lang.CharSequence.class, int.class, int.class, int.class);
			if (lPatch != null) {
				lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cs, new Integer(start), new Integer(before), new Integer(count)}).toPatchJoinPoint());
				return;
			}
			// The whole field text is used as the query; the start, before and count values are
			// not read.
			final String searchText = cs.toString();
    		// finalList is cleared first, so a query under three characters leaves it empty and
    		// the result list is redrawn with no rows.
    		finalList.clear();
    		
    		LinkedHashSet<String> pattern = new LinkedHashSet<String>();
    		// The clear icon appears as soon as there is any text. It is hidden again only by its
    		// own click handler.
    		if(searchText.length()>0)
    		{
    			cancelEditText.setVisibility(View.VISIBLE);
    		}
    		// Searching starts at three characters: "de" runs no search, while "del" runs
    		// searchPatternNew over airportMap. The LinkedHashSet keeps the ranked order and drops
    		// repeated rows.
    		if(searchText.length()>2)
    		{
    			pattern.addAll(searchPatternNew(searchText, storeData.airportMap));
    		}
    		if(searchText.length()>2)
    		{
	    		// In current-location mode, a single match is chosen at once and the screen
	    		// closes.
	    		if(isCurrentLocation){
	    			if(pattern.size()==1 ){
	    				Intent intent = new Intent();
	    				try{
		    				String city = pattern.toArray()[0].toString().split(",")[0];
		    				// The code is read after the first "(" of the row string. For "DEL :
		    				// C, IN - N (DEL)" that part is "DEL)", and its first three characters
		    				// give "DEL".
		    				String citCode =  pattern.toArray()[0].toString().split("\\(")[1].substring(0, 3);
		    				loadSetResult(intent, city, citCode, fromOrTo);
	    				}
	    				catch(NullPointerException e){
	    	        		CleartripUtils.handleException(e);
	    	    		}
	    	    		catch(Exception e){
	    	    			CleartripUtils.handleException(e);
	    	    		}
	    				
		               // finish runs even when parsing threw, in which case no result is set.
		               finish();
	    			}
	    			else{
	    				if(recentCityCodes.size() >0){
	    	    			recentCitiesLayout.setVisibility(View.VISIBLE);
	    	    			recentCityLayout.setVisibility(View.VISIBLE);
	    	    		}
	    	    		popularCitiesLayout.setVisibility(View.VISIBLE);
	    	    		popularCites.setVisibility(View.VISIBLE);
	    			}
	    		}
	    		else{
	    			// With a query of three or more characters, the recent and popular sections
	    			// are hidden so that only the results show.
	    			recentCitiesLayout.setVisibility(View.GONE);
	    			recentCityLayout.setVisibility(View.GONE);

	        		popularCitiesLayout.setVisibility(View.GONE);
	        		popularCites.setVisibility(View.GONE);
	    		}
	    	}
    		else
    		{
    			// Under three characters, the popular section is shown again, and the recent one
    			// too if there are recent codes.
    			popularCitiesLayout.setVisibility(View.VISIBLE);
        		popularCites.setVisibility(View.VISIBLE);
        		if(recentCityCodes.size() >0 ){
        			recentCitiesLayout.setVisibility(View.VISIBLE);
        			recentCityLayout.setVisibility(View.VISIBLE);
        		}
    		}
    		// noAirports is shown only when a search ran and matched nothing, never for short
    		// queries.
    		noAirports.setVisibility(View.GONE);
    		if(pattern.size()>0){
    			allCities.setVisibility(View.VISIBLE);
    		}
    		else{
    			allCities.setVisibility(View.GONE);
    			if(searchText.length()>2){
    				noAirports.setVisibility(View.VISIBLE);
    			}
    		}
    		// Copied into finalList before the list is drawn, because searchAirportListLayout and
    		// onClick both index finalList.
    		finalList.addAll(pattern);
    		lytAllCities.removeAllViews();
    		lytAllCities.addView(searchAirportListLayout());
        }

		@Override
		public void afterTextChanged(Editable s) {
			Patch lPatch = HanselCrashReporter.getPatch(SearchTextWatcher.class, "afterTextChanged", android.text.Editable.class);
			if (lPatch != null) {
				lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s}).toPatchJoinPoint());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
				Patch lPatch = HanselCrashReporter.getPatch(SearchTextWatcher.class, "beforeTextChanged", java.lang.CharSequence.class, int.class, int.class, int.class);
				if (lPatch != null) {
					lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}).toPatchJoinPoint());
					return;
				}
				// Runs before every edit. showSearchNavigationBar comes from the base activity.
				showSearchNavigationBar(filterEdittext);
		}    
    }

	private void setLocalityAdapterforListView()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "setLocalityAdapterforListView", null);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}
	}

	private void getDataFromIntent()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "getDataFromIntent", null);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}
		// Both extras are read without checks, and later code calls size() on recentCityCodes, so
		// the caller must pass a "recentCityCodes" list. That list replaces the empty one the
		// field starts with.
		fromOrTo = getIntent().getExtras().getString("CityHeader");
		recentCityCodes = getIntent().getStringArrayListExtra("recentCityCodes");
	}

	private void setUpRecentSearchCities()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "setUpRecentSearchCities", null);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}

		// With no recent codes nothing is drawn, and both recent sections keep the visibility they
		// have in the layout.
		if (recentCityCodes.size() > 0)
		{	
			recentCityLayout.setVisibility(View.VISIBLE);
			recentCitiesLayout.setVisibility(View.VISIBLE);
			LinearLayout lytRecentCities = (LinearLayout) findViewById(R.id.lytRecentCities);
			// lytRecentCities is looked up directly because it is not a bound field.
			lytRecentCities.addView(recentAirportListLayout());
		}
	}

	@Override
	public void onClick(View v) {
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "onClick", android.view.View.class);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
			return;
		}
		// tags: popular airports start at 15, recent cities at 60, search results at 90
		int itemPosition = (int) v.getTag();
		Intent intent = new Intent();
		 // Recent rows: tag 62 selects recentCityCodes.get(2). The range ends at 75, so it covers
		 // recent indexes 0 to 15.
		 if (itemPosition >= 60 && itemPosition <= 75)
		 {
			  String city = storeData.airportMap.get(recentCityCodes.get(itemPosition - 60)).getCity();
				 loadSetResult(intent, city, recentCityCodes.get(itemPosition - 60), fromOrTo);
				 finish();
		 }
		 else if (itemPosition >= 90)
		 {
			 // Search rows: the row string begins with the code before " : ", so "DEL : C, IN - N
			 // (DEL)" gives "DEL". selectAirportAndSendIntent then sets the result and finishes.
			 String code = finalList.get(itemPosition - 90).split(":")[0].trim();
			 selectAirportAndSendIntent(storeData.airportMap.get(code).getCity(), code);
		 }
		 else
		 {
			// All remaining tags are popular rows: tag 17 maps to nonRepeatedAirports.get(2). A
			// failed lookup goes to handleException, and the screen still finishes, without a
			// result.
			try {
				String code = nonRepeatedAirports.get(itemPosition - 15);
				String city = storeData.airportMap.get(code).getCity();
				loadSetResult(intent, city, code, fromOrTo);
			}

			catch (NullPointerException e) {
				CleartripUtils.handleException(e);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			finish();
		}
	}

	/**
	 * Puts the chosen airport into intent and also stores it in the saved search criteria, so the
	 * choice is kept beyond the returned intent. It does not close the screen; each of its callers
	 * calls finish right after it.
	 */
	private void loadSetResult(Intent intent, String cityname, String citycode, String cityHeader) {
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "loadSetResult", android.content.Intent.class, java.lang.String.class, java.lang.String.class, java.lang.String.class);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{intent, cityname, citycode, cityHeader}).toPatchJoinPoint());
			return;
		}
		intent.putExtra("city_name", cityname);
		intent.putExtra("city_code", citycode);
		intent.putExtra("CityHeader", cityHeader);
		// save pref manager too
        SearchCriteria mSearchCriteria = PreferencesManager.instance().getSearchCriteria();
        // "F" in any letter case updates the from side. Any other header, including null, updates
        // the to side.
        if ("F".equalsIgnoreCase(cityHeader)) {
        	mSearchCriteria.setFrom(citycode);
            mSearchCriteria.setFromCityName(cityname);
		} else {
			mSearchCriteria.setTo(citycode);
            mSearchCriteria.setToCityName(cityname);
		}
        // The changed criteria are written back through setSearchCriteria so that the stored copy
        // holds the new airport.
        PreferencesManager.instance().setSearchCriteria(mSearchCriteria);
		
		// The result code is the inherited FLIGHT_LYT_FROM_TO.
		setResult(FLIGHT_LYT_FROM_TO,intent);
	}

	/**
	 * This Method is to Provide AutoComplete for Editext with Airport code and
	 * city name based on Key search...
	 */
	public ArrayList<String> searchPatternNew(String query,Map<String, Airport> airportMap) {
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "searchPatternNew", java.lang.String.class, java.util.Map.class);
		if (lPatch != null) {
			return (java.util.ArrayList) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{query, airportMap}).toPatchJoinPoint());
		}
		ArrayList<String> paternResult = new ArrayList<>();
		// LinkedHashMap keeps the matches in airportMap's iteration order. Because the sort is
		// stable, ties keep that order until the list is reversed.
		Map<String, Airport> map = new LinkedHashMap<String, Airport>();
		
		// iterate through whole data.
		Iterator it = airportMap.keySet().iterator();
		while (it.hasNext()) 
		{
			String keyString = (String) it.next();
			// Matching is a case-insensitive substring test. The code is checked first, then city,
			// airport name and pseudonyms, and the first field that matches adds the airport once;
			// for example, the query "del" matches the key "DEL".
			if (keyString.toLowerCase().contains(query.toLowerCase())) 
			{
				map.put(keyString, airportMap.get(keyString));
			}
			else 
			{
				Airport airObject = airportMap.get(keyString);
				String item = airObject.getCity();
				
				if (item.toLowerCase().contains(query.toLowerCase())) 
				{
					map.put(keyString, airObject);
				}
				else if (airObject.getAirport_name().toLowerCase()
						.contains(query.toLowerCase())) 
				{
					map.put(keyString, airObject);
				}
				else if (airObject.getPseudonyms().toLowerCase()
						.contains(query.toLowerCase())) 
				{
					map.put(keyString, airObject);
				}
			}
		}

		// Ranking the matches and formatting them into row strings happen in sortAirportList.
		paternResult = sortAirportList((LinkedHashMap) map, query);
		
		return paternResult;
	}

	 /**
	  * Sorts the matched airports in ascending rank, formats each one as a row string and then
	  * reverses the list, so the highest-ranked entry comes first. searchPattern is needed to
	  * detect an exact code match.
	  */
	 public ArrayList<String> sortAirportList(final LinkedHashMap<String, Airport> inputMap,final String searchPattern) {
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "sortAirportList", java.util.LinkedHashMap.class, java.lang.String.class);
		if (lPatch != null) {
			return (java.util.ArrayList) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inputMap, searchPattern}).toPatchJoinPoint());
		}
		ArrayList<String> sortedOutputList=new ArrayList<>();
		
		  List<Map.Entry<String, Airport>> listOfEntries = new ArrayList<Map.Entry<String, Airport>>(inputMap.entrySet());
          // Returning 1 ranks entry1 higher. The rank order is an exact code match, then airports
          // in "IN", then airports named "All airports", then the rest. Ties within a group go to
          // getAirportOutbound, so a larger outbound value ranks higher.
          Collections.sort(listOfEntries, new Comparator<Map.Entry<String, Airport>>() {
			@Override
			public int compare(Map.Entry<String, Airport> entry1,
					Map.Entry<String, Airport> entry2) {
				Patch lPatch = HanselCrashReporter.getPatch(this.getClass(), "compare", java.lang.Object.class, java.lang.Object.class);
				if (lPatch != null) {
					return Conversions.intValue(lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{entry1, entry2}).toPatchJoinPoint()));
				}
				Airport airport1=entry1.getValue();
				Airport airport2=entry2.getValue();
				
				 // An exact, case-insensitive code match outranks every other entry, so typing
				 // "del" puts DEL at the top after the reversal.
				 if(entry1.getKey().toString().equalsIgnoreCase(searchPattern)){
					 return 1;
				 }
				 else if(entry2.getKey().toString().equalsIgnoreCase(searchPattern)){
					 return -1;
				 }
				
				else if("IN".equalsIgnoreCase(airport1.getCountry_code()) && "IN".equalsIgnoreCase(airport2.getCountry_code())){
					
					return getAirportOutbound(airport1,airport2);
				}
				
				else if("IN".equalsIgnoreCase(airport1.getCountry_code())){
					 return 1;
				 }
				else if("IN".equalsIgnoreCase(airport2.getCountry_code())){
					 return -1;
				 }
				
				else if("All airports".equalsIgnoreCase(airport1.getAirport_name()) && "All airports".equalsIgnoreCase(airport2.getAirport_name())){
					return getAirportOutbound(airport1,airport2);
				}
				
				else if("All airports".equalsIgnoreCase(airport1.getAirport_name())){
					 return 1;
				 }
				else if("All airports".equalsIgnoreCase(airport2.getAirport_name())){
					 return -1;
				 }
				
				else{
					return getAirportOutbound(airport1,airport2);
				}
			}
        		});
         
         // A key DEL whose airport has city C, country IN and name N becomes "DEL : C, IN - N
         // (DEL)". searchAirportListLayout and onClick parse this shape back.
         for (Map.Entry<String, Airport> entry : listOfEntries)
        	 sortedOutputList.add(entry.getKey()+" : "+entry.getValue().getCity()+", "+entry.getValue().getCountry_code()+" - "+entry.getValue().getAirport_name()+" ("+entry.getKey()+")");
         
         // Reversing turns the ascending sort into highest rank first. Equal entries also end up
         // in the reverse of their map order.
         Collections.reverse(sortedOutputList);
		return sortedOutputList;
	}
	 
	 /**
	  * Compares outbound values as integers in ascending order: a smaller first value gives -1,
	  * a larger one gives 1 and equal values give 0. An airport with a missing or empty value ranks below
	  * one that has a value, and two such airports compare as 0. A non-empty value that is not a
	  * decimal integer makes parseInt throw.
	  */
	 public int getAirportOutbound(Airport airport1, Airport airport2) {
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "getAirportOutbound", com.quanetia.android.model.flights.domestic.Airport.class, com.quanetia.android.model.flights.domestic.Airport.class);
		if (lPatch != null) {
			return Conversions.intValue(lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{airport1, airport2}).toPatchJoinPoint()));
		}
		if (airport1.getOutbound()!=null && !airport1.getOutbound().equalsIgnoreCase("") && airport2.getOutbound()!=null && !airport2.getOutbound().equalsIgnoreCase("")){
			 if(Integer.parseInt(airport1.getOutbound()) < Integer.parseInt(airport2.getOutbound())){
				 return -1;
			 }
			 else if(Integer.parseInt(airport1.getOutbound()) > Integer.parseInt(airport2.getOutbound())){
				 return 1;
			 }
			 else{
				 return 0;
			 }
		 }
		 else if(airport1.getOutbound()==null || airport1.getOutbound().equalsIgnoreCase("")){
			 if(airport2.getOutbound()!=null && !airport2.getOutbound().equalsIgnoreCase("")){
				 return -1;
			 }
			 return 0;
		 }
		
		 // Reached only when airport1 has a value and airport2 does not, so airport1 ranks higher.
		 return 1;
	}

	private void parseLocalityNames()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "parseLocalityNames", null);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}
		try
		{
			// Cleared first so that a repeated call does not append duplicates.
			area.clear();
			latitude.clear();
			longitude.clear();
			
			// Falls back to "IN" when no country preference is saved.
			final String ctyCode = mPreferencesManager.getCountryPreference() != null?mPreferencesManager.getCountryPreference():"IN";

			for (String topArpt: commonStoreData.countryObject.get(ctyCode).getTopairports())
			{
				// Only codes found in airportMap add a city name to area, while every top-airport
				// code is added to latitude, so the two lists can differ in length.
				if (storeData.airportMap.containsKey(topArpt))
					area.add(storeData.airportMap.get(topArpt).getCity());
				latitude.add(topArpt);
			}
		}

		catch (NullPointerException e)
		{
			// Any failure stops the filling early, and the lists keep whatever was added before
			// it.
			CleartripUtils.handleException(e);
		}
		catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Used for search rows: sets the result through loadSetResult with the current direction, then
	 * closes the screen.
	 */
	private void selectAirportAndSendIntent(String city, String iataCode)
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "selectAirportAndSendIntent", java.lang.String.class, java.lang.String.class);
		if (lPatch != null) {
			lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{city, iataCode}).toPatchJoinPoint());
			return;
		}
		Intent intent = new Intent();
		loadSetResult(intent, city, iataCode, fromOrTo);
		finish();
	}

	/**
	 * Builds the popular rows into a new vertical layout that onCreate adds to the bound
	 * newAirportList; the local variable of the same name shadows that field. The codes are the
	 * preferred country's top airports minus the recent codes, and they are appended to
	 * nonRepeatedAirports, which onClick indexes.
	 */
	public LinearLayout poplularAirportListLayout()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "poplularAirportListLayout", null);
		if (lPatch != null) {
			return (android.widget.LinearLayout) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}

		LinearLayout newAirportList = new LinearLayout(this);
		// 1 is LinearLayout.VERTICAL.
		newAirportList.setOrientation(1);

			String[] popularAirports = {"BOM", "DEL", "BLR", "GOI", "MAA", "HYD", "PNQ", "CCU", "DXB", "KTM", "BKK"};
			List<String> list = new ArrayList<String>(Arrays.asList(popularAirports));
			String CountryCode = mPreferencesManager.getCountryPreference() != null?mPreferencesManager.getCountryPreference():"IN";
			// The built-in code list is used only when no country data is loaded. Otherwise, the
			// top airports of the preferred country, or of "IN" when none is saved, replace it.
			if (commonStoreData.countryObject.size() > 0){
				list = commonStoreData.countryObject.get(CountryCode).getTopairports();
			}		
			for (int j = 0; j < list.size(); j++)
			{
				// Codes already shown as recent rows are skipped, so no airport appears in both
				// sections.
				if (recentCityCodes.contains(list.get(j)) == false){
									
					nonRepeatedAirports.add(list.get(j));
				}
			}
			int count = 0;

			for (int j = 0; j < nonRepeatedAirports.size(); j++)
			{
				// Caps the popular rows so that recent plus popular rows stay at most 11. With 3
				// recent codes, rows are added while 3 + count is at most 10, which gives 8 rows;
				// the loop still runs over the later entries but adds nothing.
				if (recentCityCodes.size() + count <= 10)
				{

					count++;
					LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					View view = inflater.inflate(R.layout.setlocation_locality_list_layout, newAirportList, false);
					LocalityViewHolder holder = new LocalityViewHolder();
					
					holder.a((TextView) view.findViewById(R.id.localityName_in_setLocation));

					holder.b((TextView) view.findViewById(R.id.localityCode_in_setLocation));

					holder.a((View) view.findViewById(R.id.localityLine_in_setLocation));

					// The separator is hidden on the row for the last entry of
					// nonRepeatedAirports.
					if (j == nonRepeatedAirports.size() - 1)
					{
						holder.a().setVisibility(View.GONE);

					}
					else
					{

						holder.a().setVisibility(View.VISIBLE);
					}

					// c() returns the localityCode view and b() the localityName view, as stored
					// by the b(TextView) and a(TextView) calls above.
					holder.c().setText(nonRepeatedAirports.get(j));

					// Each remaining code must be a key of airportMap, because its Airport is used
					// without a null check.
					Airport airObject = storeData.airportMap.get(nonRepeatedAirports.get(j));

					String item = airObject.getCity();
					String ctyCode = airObject.getCountry_code();
					String ctyName = airObject.getAirport_name();
					String ctyIataCode = nonRepeatedAirports.get(j);
					holder.b().setText(item + ", " + ctyCode + " - " + ctyName + " (" + ctyIataCode + ")");
					// Tag 15 + j lets onClick find this code at index j of nonRepeatedAirports.
					// The drawn rows are the leading entries, so j equals the row's position.
					view.setTag(j + 15);
					view.setOnClickListener(this);
					newAirportList.addView(view);
				}

			}
		return newAirportList;

	}

	/**
	 * Builds one row per recent code, in the order the intent gave. Each row is tagged 60 + j, so
	 * onClick reads index j of recentCityCodes.
	 */
	public LinearLayout recentAirportListLayout()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "recentAirportListLayout", null);
		if (lPatch != null) {
			return (android.widget.LinearLayout) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}

		LinearLayout recentAirportList = new LinearLayout(this);
		recentAirportList.setOrientation(1);

		for (int j = 0; j < recentCityCodes.size(); j++)
		{
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.setlocation_locality_list_layout, recentAirportList, false);
			LocalityViewHolder holder = new LocalityViewHolder();
			
			holder.a((TextView) view.findViewById(R.id.localityName_in_setLocation));	

			holder.b((TextView) view.findViewById(R.id.localityCode_in_setLocation));

			holder.a((View) view.findViewById(R.id.localityLine_in_setLocation));
			if (j == recentCityCodes.size() - 1)
			{
				holder.a().setVisibility(View.GONE);

			}
			else
			{
				holder.a().setVisibility(View.VISIBLE);
			}

			holder.c().setText(recentCityCodes.get(j));

			// Each recent code must be a key of airportMap, because its Airport is used without a
			// null check.
			Airport airObject = storeData.airportMap.get(recentCityCodes.get(j));

			String item = airObject.getCity();
			String ctyCode = airObject.getCountry_code();
			String ctyName = airObject.getAirport_name();
			String ctyIataCode = recentCityCodes.get(j);
			holder.b().setText(item + ", " + ctyCode + " - " + ctyName + " (" + ctyIataCode + ")");
			view.setTag(j + 60);
			view.setOnClickListener(this);
			recentAirportList.addView(view);

		}

		return recentAirportList;

	}

	/**
	 * Draws one row per entry in finalList, tagged 90 + j, by parsing the strings built in
	 * sortAirportList instead of looking the airports up again.
	 */
	public LinearLayout searchAirportListLayout()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "searchAirportListLayout", null);
		if (lPatch != null) {
			return (android.widget.LinearLayout) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}
		LinearLayout recentAirportList = new LinearLayout(this);
		recentAirportList.setOrientation(1);

		for (int j = 0; j < finalList.size(); j++)
		{
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.setlocation_locality_list_layout, recentAirportList, false);
			LocalityViewHolder holder = new LocalityViewHolder();
			
			holder.a((TextView) view.findViewById(R.id.localityName_in_setLocation));	

			holder.b((TextView) view.findViewById(R.id.localityCode_in_setLocation));

			holder.a((View) view.findViewById(R.id.localityLine_in_setLocation));
			if (j == finalList.size() - 1)
			{
				holder.a().setVisibility(View.GONE);

			}
			else
			{
				holder.a().setVisibility(View.VISIBLE);
			}

			// Code: the part after the last "(" is "DEL)" for "DEL : C, IN - N (DEL)", and its
			// first three characters give "DEL".
			holder.c().setText(finalList.get(j).split("\\(")[finalList.get(j).split("\\(").length-1].substring(0, 3));

			// Name: the part after the first ":", trimmed, which here is "C, IN - N (DEL)".
			holder.b().setText(finalList.get(j).split(":")[1].trim());
			view.setTag(j + 90);
			view.setOnClickListener(this);
			recentAirportList.addView(view);

		}

		return recentAirportList;

	}

	/**
	 * onCreate checks this flag before any airport lookup and leaves for the home screen when it
	 * is false.
	 */
	public boolean verifyStoreDataAndPreferenceManager()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "verifyStoreDataAndPreferenceManager", null);
		if (lPatch != null) {
			return Conversions.booleanValue(lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		}
		return (storeData.loadedAirports);
	}

	/**
	 * Gives the base activity's consistency check the same loadedAirports flag.
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (lPatch != null) {
			return Conversions.booleanValue(lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		}
		return (storeData.loadedAirports);
	}

	@Override
	public String getScreenName()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "getScreenName", null);
		if (lPatch != null) {
			return (java.lang.String) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}
		return LocalyticsConstants.FLIGHTS_AIRPORT_PICK.getEventName();
	}

	@Override
	protected boolean isImmersiveModeEnabled()
	{
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "isImmersiveModeEnabled", null);
		if (lPatch != null) {
			return Conversions.booleanValue(lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		}
		// This screen turns immersive mode off.
		return false;
	}

	/**
	 * Static lookup of an Airport by code in the shared airportMap, usable without an instance of
	 * this screen.
	 */
	public static Airport getAirportData(String iataCode){
		Patch lPatch = HanselCrashReporter.getPatch(SearchAirport.class, "getAirportData", java.lang.String.class);
		if (lPatch != null) {
			return (com.quanetia.android.model.flights.domestic.Airport) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(SearchAirport.class).setArguments(new Object[]{iataCode}).toPatchJoinPoint());
		}
		return  storeData.airportMap.get(iataCode);
	}

	/**
	 * Holds the name, code and separator line views of a list row. The short
	 * accessor names are the ones the patch lookups refer to.
	 */
	@HanselInclude
	private static class LocalityViewHolder
	{
		private TextView				name;
		private TextView				code;
		private View					line;

		/**
		 * Returns the separator line view. The two a overloads set different fields: a(View) sets
		 * the line and a(TextView) sets the name.
		 */
		public View a()
		{
			Patch lPatch = HanselCrashReporter.getPatch(LocalityViewHolder.class, "a", null);
			if (lPatch != null) {
				return (android.view.View) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return line;
		}

		public void a(View line)
		{
			Patch lPatch = HanselCrashReporter.getPatch(LocalityViewHolder.class, "a", android.view.View.class);
			if (lPatch != null) {
				lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{line}).toPatchJoinPoint());
				return;
			}
			this.line = line;
		}

		public TextView b()
		{
			Patch lPatch = HanselCrashReporter.getPatch(LocalityViewHolder.class, "b", null);
			if (lPatch != null) {
				return (android.widget.TextView) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return name;
		}

		/**
		 * Despite sharing the name a, this overload stores the name view, which b() returns.
		 */
		public void a(TextView name)
		{
			Patch lPatch = HanselCrashReporter.getPatch(LocalityViewHolder.class, "a", android.widget.TextView.class);
			if (lPatch != null) {
				lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{name}).toPatchJoinPoint());
				return;
			}
			this.name = name;
		}

		public TextView c()
		{
			Patch lPatch = HanselCrashReporter.getPatch(LocalityViewHolder.class, "c", null);
			if (lPatch != null) {
				return (android.widget.TextView) lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return code;
		}

		/**
		 * Stores the code view, which c() returns.
		 */
		public void b(TextView code)
		{
			Patch lPatch = HanselCrashReporter.getPatch(LocalityViewHolder.class, "b", android.widget.TextView.class);
			if (lPatch != null) {
				lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{code}).toPatchJoinPoint());
				return;
			}
			this.code = code;
		}

	}

}
