package com.quanetia.android.activity.flights.domestic.jsonv3;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Results screen for domestic two-way flight searches: fields, lifecycle and search callbacks.
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, FlightResultsLoader, ResponseListener {
	PreferencesManager mPreferencesManager;

	public static final int FLIGHTS_FILTER_RESULT = 53;

	@Bind(R.id.list_domestic_onward)
	ListView listOnWard;
	@Bind(R.id.list_domestic_return)
	ListView listReturn;

	private FlightsJsonV3ResultsAdapter onwardFlightAdapter;
	private FlightsJsonV3ResultsAdapter returnFlightAdapter;
	@Bind(R.id.lyt_book)
	RelativeLayout lytBook;
	@Bind(R.id.bookBtn)
	Button bookButton;

	private Flight clickedOnWardItem;
	private Flight clickedReturnItem;

	private JsonV3FlightResponse jsonV3Response;

	HashMap<String, String> mapFare;

	@Bind(R.id.fareTimeTxt)
	TextView fareTimeTxt;
	@Bind(R.id.lowestFareText)
	TextView fareUpdateTimeTxt;
	@Bind(R.id.fare_calendar_lyt_entry)
	ScrollAnimatable fare_entry_lyt;

	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;
	@Bind(R.id.prev_price)
	TextView prevPrice;
	@Bind(R.id.fare_calendar_fab)
	LinearLayout fabView;

	@Bind(R.id.splrtView)
	HorizontalScrollView splrtView;
	@Bind(R.id.splrtLL)
	LinearLayout splrtLL;

	private List<Flight> onflightResults, retflightResults;
	private List<Flight> cachedOnwardResults, cachedReturnResults;

	private FlightsFilter flightsFilter;
	@Bind(R.id.onwardPriceSort)
	RadioButton sortOnwardPrice;
	@Bind(R.id.onwardTimeSort)
	RadioButton sortOnwardTime;

	@Bind(R.id.returnPriceSort)
	RadioButton sortReturnPrice;
	@Bind(R.id.returnTimeSort)
	RadioButton sortReturnTime;

	@Bind(R.id.progress_bar_flight)
	ProgressBar progressBar;

	private HashMap<String, String> flightSearchParams;
	private HashMap<String, String> postOnwardParams;
	private HashMap<String, String> postReturnParams;
	private HashMap<String, String> iteneraryParams;

	private LinkedHashMap<String, String> airlines;
	private Set<String> airlineNames;

	@Bind(R.id.txtfromTo)
	TextView txtfromTo;
	@Bind(R.id.txtfromToRT)
	TextView txtfromToRT;

	private boolean isSplTabSelected;
	private String selectedSplRtTab;

	private int onwardClickedIndex;
	private int returnClickedIndex;

	@Bind(R.id.ctActionBar)
	Toolbar fragmentToolbar;

	private boolean onPriceAscending;
	private boolean onTimeAscending;
	private boolean retPriceAscending;
	private boolean retTimeAscending;

	private boolean onPriceSortSwitch;
	private boolean onTimeSortSwitch;
	private boolean retTimeSortSwitch;
	private boolean retPriceSortSwitch;

	private int onSortRadioCheckedId;
	private int retSortRadioCheckedId;

	private HashMap<String, Object> attrMap;
	private Map<String, Map<String, Flight>> specialFare;
	private Map<String, Map<String, Flight>> onwardSpecialFare;
	private Map<String, Map<String, Flight>> returnSpecialFare;

	private boolean returnPrmItemClick;
	private boolean onwardPrmItemClick;

	private String sortTypeCriteria;
	private String sortTypeCriteriaRet;

	private HashMap<String, Object> mapFareEvent;

	public double finalPriceInDouble;
	FlightsSearchResultsActivity self;

	private int seatsAvailableOnWard = -1;
	private int seatsAvailableReturn = -1;

	private String lowestPrice = "0";

	CTBottomSheetDialog ctBottomSheetDialog;

	private GoogleApiClient mClient;

	/**
	 * Fragments are recreated by the framework through this public no-arg constructor. All
	 * collections and sort flags are set here so they are non-null before any view exists.
	 */
	public FlightsTwoWayJsonV3ResultsFragment() {
		super();
		flightsFilter = new FlightsFilter();
		postOnwardParams = new HashMap<String, String>();
		postReturnParams = new HashMap<String, String>();
		onwardClickedIndex = 0;
		returnClickedIndex = 0;

		iteneraryParams = new HashMap<String, String>();
		airlines = new LinkedHashMap<String, String>();
		airlineNames = new HashSet<>();
		onPriceSortSwitch = false;
		onTimeSortSwitch = false;
		retTimeSortSwitch = false;
		retPriceSortSwitch = false;

		// Price sorts start with the ascending flag false and time sorts with it true, the same
		// for both legs.
		onPriceAscending = false;
		onTimeAscending = true;
		retPriceAscending = false;
		retTimeAscending = true;

		// -1 matches View.NO_ID, the id Android uses when no radio button is checked.
		onSortRadioCheckedId = -1;
		retSortRadioCheckedId = -1;
		attrMap = new HashMap<String, Object>();
		// ConcurrentHashMap rejects null keys and null values, unlike the HashMap fields, so
		// special-fare entries must never be null.
		specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
		onwardSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
		returnSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

		returnPrmItemClick = false;
		onwardPrmItemClick = false;
		sortTypeCriteria = "p";
		sortTypeCriteriaRet = "p";

		mapFareEvent = new HashMap<String, Object>();

		finalPriceInDouble = 0.0;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view returned by super is discarded; only the layout inflated below is shown.
		super.onCreateView(inflater, container, savedInstanceState);
		View layout = inflater.inflate(R.layout.fragment_flights_domestic_roundtrip, container, false);
		// Every @Bind view field stays null until this bind runs, and onActivityCreated reads them
		// right away.
		ButterKnife.bind(this, layout);

		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be a FlightsSearchResultsActivity, or this cast throws
		// ClassCastException.
		self = (FlightsSearchResultsActivity) getActivity();
		ctBottomSheetDialog = new CTBottomSheetDialog(getActivity());
		((FlightsSearchResultsActivity) self).toolbar = fragmentToolbar;
		mPreferencesManager = PreferencesManager.instance();
		// The client is only built here; nothing in this method connects it.
		mClient = new GoogleApiClient.Builder(self).addApi(AppIndex.APP_INDEX_API).build();
		// Date.toString() always has the form "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting
		// on whitespace index 1 is the month and index 2 the day. A depart date of "Tue Mar 05
		// ..." becomes "05 Mar" in the header.
		String[] onwayDate = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
		// A two-way search must carry a return date here, or this line throws NullPointerException
		// before the header is built.
		String[] returnDate = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");

		flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());

		self.setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21c4 " + mPreferencesManager.getSearchCriteria().getToHeader(),
				onwayDate[2] +" "+ onwayDate[1] +" - " + returnDate[2] +" "+ returnDate[1]+" | "+CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
				mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria().getInfants(),self));

		tagEventsForLocalytics(false);

		mPreferencesManager.setIsFirstTimeItem(true);
		selectedSplRtTab = getString(R.string.all_airline);
		// Concatenating the Spanned from Html.fromHtml calls its toString(), so only the plain
		// arrow character reaches the label.
		sortOnwardPrice.setText(getString(R.string._price_) + " " +Html.fromHtml("&uarr;"));
		sortReturnPrice.setText(getString(R.string._price_)+ " " + Html.fromHtml("&uarr;"));

		txtfromTo.setText(CleartripUtils.getHeaderCodeString("O", mPreferencesManager));

		txtfromToRT.setText(CleartripUtils.getHeaderCodeString("R", mPreferencesManager));

		// The property flag picks dynamic loading, which starts from an initial layout, over
		// building the full results layout at once.
		if(PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
			buildInitialLayout();
		} else {
			buildFlightResultsLayout(true);
		}
		Log.e("FSC1",this+" value:"+this.isAdded());
	onFragmentAddedCallBack();
	}

	@Override
	public void onConnectionFailed() {
		// self is assigned only in onActivityCreated, so a connection failure reported before that
		// is dropped.
		if (self != null)
			self.onConnectionFailed();
	}

	@Override
	public void retrySearch() {

		SimpleDateFormat inputFormat = DateUtils.ddMMyyyySlashSeparated;
		Date departDate = mPreferencesManager.getSearchCriteria().getDepartDate();
		Date rtnDate = mPreferencesManager.getSearchCriteria().getReturnDate();
		// getTime() passes epoch milliseconds as a Long. DateFormat.format(Object) accepts a
		// Number and treats it as milliseconds, so the result is the same as formatting the Date
		// itself.
		dateSearch(inputFormat.format(departDate.getTime()), departDate, inputFormat.format(rtnDate.getTime()), rtnDate);

	}

}
