/*
 * Runs the hotel search form on the home screen. The shared field hsc is loaded from preferences
 * and shown as place, dates and rooms, then changed as child activities return their picks through
 * onActivityResult. A search can start from the search button, a recent-search row, a deep link in
 * the host activity's intent, or a nearby search. A nearby search waits for a location broadcast
 * and then resolves a city. Nearly every method needs cleartripActivity, which onAttach sets, and
 * the bound views from onCreateView; most also need hotelPreferencesManager, which
 * onActivityCreated sets.
 */
package com.quanetia.android.hotels.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apsalar.sdk.Apsalar;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelLiteSearchResultsDynamicLoadingActivity;
import com.quanetia.android.activity.hotels.HotelSearchResultsDynamicLoadingActivity;
import com.quanetia.android.activity.hotels.HotelSearchResultsNewLocationActivity;
import com.quanetia.android.activity.hotels.HotelsRoomGuestActivity;
import com.quanetia.android.activity.hotels.HotelsRoomsAndGuestsActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.hotels.HotelsSelectLocationActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistEmptyActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistGroupNamesActivity;
import com.quanetia.android.adapter.HotelsRecentSearchAdapter;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.common.utils.MandatoryAppInfoUtil;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.HotelDetailsHandler;
import com.quanetia.android.model.common.PromoMsgParams;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.service.common.CurrentLocationService;
import com.quanetia.android.utils.CleartripConstants;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.MyLocation;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.hotels.HotelDeepLinkUtils;
import com.quanetia.android.widgets.calendar.HotelCalendarActivity;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Home fragment containing the logic of the hotel search flow
 */
@HanselInclude
public class HotelHomeFragment extends HomeTabsBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


	/**
	 * Static, so every instance shares it. It is assigned in onActivityCreated, and every method
	 * that reads it needs that call to have run first.
	 */
	protected static HotelsPreferenceManager hotelPreferencesManager;
	/**
	 * Chosen in onActivityCreated. It is the instance restored from context when the saved state
	 * asks for it, and the plain instance otherwise.
	 */
	public HotelStoreData hotelStoreData = null;
	/**
	 * Read once when the class loads. showUI uses it to show the nearby-search row only for the
	 * two listed stores.
	 */
	public static CleartripUtils.AppStore appStore = CleartripUtils.getAppStore();
	/**
	 * Rebuilt by each isFormValid call. Error sentences are appended in order: place, check-in,
	 * checkout, location, rooms.
	 */
	private StringBuffer errorString;
	/**
	 * Place taken from the saved criteria or the last location pick. storeRecentSearches moves it
	 * to the front of both recent-place lists.
	 */
	private LocationObject locationObject;
	/**
	 * City resolved from the device position by nearbySearchLytResult. makeNearbySearch reads it,
	 * so it must be set before that call.
	 */
	private LocationObject currentLocationObject;
	/**
	 * Working search criteria. initActivity and dateVisibiltyCheck replace it with whatever
	 * preferences return, so edits live only in this object until something saves it.
	 */
	private HotelSearchCriteria hsc = null;
	@Bind(R.id.lyt_travellers_class)
	RelativeLayout lytTravellersClass;
	@Bind(R.id.error_img)
	ImageView errorImg;
	@Bind(R.id.error_msg)
	TextView errorMsg;
	@Bind(R.id.error_msg_lyt)
	ViewGroup errorMsgLyt;
	@Bind(R.id.lyt_from)
	LinearLayout lytFrom;
	@Bind(R.id.btn_search_hotels)
	Button btnSearchHotels;
	@Bind(R.id.lyt_checkin_date)
	RelativeLayout lytCheckinDate;
	@Bind(R.id.lyt_checkout_date)
	RelativeLayout lytCheckoutDate;
	@Bind(R.id.txt_hotel_header)
	TextView txtHotelHeader;
	@Bind(R.id.txt_hotel_city)
	TextView txtHotelCity;
	@Bind(R.id.txt_checkin_date)
	TextView txtCheckinDate;
	@Bind(R.id.txt_travellers_rooms)
	TextView txtTravellersRooms;
	@Bind(R.id.txt_checkout_date)
	TextView txtCheckoutDate;
	@Bind(R.id.dateCancelImg)
	ImageView dateCancelImg;
	@Bind(R.id.dateCancelImgBorder)
	RelativeLayout dateCancelImgBorder;
	@Bind(R.id.txtRoom)
	TextView txtRoom;
	@Bind(R.id.nearbySearchLyt)
	RelativeLayout nearbySearchLyt;
	private double mLat;//latitude
	private double mLong;//longitude	
	/**
	 * Check-in in slash-separated day-month-year form, passed as an extra to the calendar
	 * activity. Empty string during a dateless search.
	 */
	private String checkinDate;
	/**
	 * Checkout counterpart of checkinDate, same format, also empty during a dateless search.
	 */
	private String checkoutDate;
	/**
	 * Static and shared by all instances. showUI replaces it each time it runs.
	 */
	protected static CleartripAsyncHttpClient mHotelAsyncHttpClient;
	/**
	 * Host activity cast in onAttach. A host that is not a NewBaseActivity makes the cast throw.
	 */
	private NewBaseActivity cleartripActivity;
	@Bind(R.id.headerTxt)
	TextView headerTxt;
	@Bind(R.id.hotel_shortlist_Lyt)
	RelativeLayout hotelshortListLyt;
	@Bind(R.id.top_deals)
	View topDeals;
	@Bind(R.id.dateLessLyt)
	LinearLayout dateLessLyt;
	@Bind(R.id.datelessSearchLyt)
	LinearLayout datelessSearchLyt;
	@Bind(R.id.slideImage)
	ImageView slideImage;
	@Bind(R.id.txtIknowMyDates)
	TextView txtIknowMyDates;
	@Bind(R.id.offersTxt)
	TextView offersTxt;
	@Bind(R.id.rcntSearch)
	ImageView recentSearch;
	
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms. Only the no-criteria branch of initActivity uses it,
	 * adding it to now to get tomorrow's date text.
	 */
	private static final long MILLIS_IN_DAY = 86400000L;

	/**
	 * Rebuilt by every recentSearch call. onItemClick reads the tapped row from it.
	 */
	private HotelsRecentSearchAdapter hotelRecentSearchAdapter;
	/**
	 * Lives inside the bottom-sheet layout, not in this fragment's own view.
	 */
	private ListView recentSearchList;

	@Bind(R.id.shortlistHotelsCount)
	TextView shortlistHotelsCount;
	private CTBottomSheetDialog bottomSheetDialog;
	/**
	 * Up to seven recent places, persisted through preferences. showUI makes it non-null so
	 * storeRecentSearches can add to it.
	 */
	private ArrayList<LocationObject> recentLocationList;
	/**
	 * Bottom-sheet content inflated in showUI and handed to showBottomSheet when the recent-search
	 * icon is tapped.
	 */
	private View recentSearchLyt;
	//Last line for recent searches list
	private View listlastLineView;
	//Its blank image for error cases or no val cases
	private RelativeLayout lytBlankState;

	/**
	 * Root view of this fragment
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		view = inflater.inflate(R.layout.htl_fragment_home, container, false);
		ButterKnife.bind(this, view);
		// Each new view resets the lite-search switch and marks the next lite search as the first
		// one, so isLiteSearch can pick lite mode again.
		HotelsPreferenceManager.instance(cleartripActivity).setHotelLiteSearchSwitchedOff(false);
		HotelsPreferenceManager.instance(cleartripActivity).setHotelLiteFirstSearch(true);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast below keeps the host for the fragment's whole life. Every later callback calls
		// its methods.
		super.onAttach(activity);

		cleartripActivity = (NewBaseActivity)activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Opts into the host's options-menu callbacks for this fragment.
		super.onCreate(savedInstanceState);

		this.setHasOptionsMenu(true);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {

			// Must run before showUI, which reads the recent-place list through this manager.
			hotelPreferencesManager = HotelsPreferenceManager.instance(getActivity());
			if(savedInstanceState!=null){
				// The restoreStoreData flag in the saved state decides where store data comes
				// from. Any exception here falls back to the plain instance so hotelStoreData is
				// never left null.
				if(savedInstanceState.getBoolean("restoreStoreData",false)){
					hotelStoreData = HotelStoreData.getInstanceFromContext();
				}else{
					hotelStoreData = HotelStoreData.getInstance();
				}
			}else{
				hotelStoreData = HotelStoreData.getInstance();
			}
		} catch (Exception e) {
			hotelStoreData = HotelStoreData.getInstance();
			CleartripUtils.handleException(e);
		}
		headerTxt.setText("Search Hotels");		
		super.onActivityCreated(savedInstanceState);		
		// Runs after super so the base class has finished its own setup before the form is built.
		showUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the criteria each time the fragment returns to the front. Changes saved to
		// preferences elsewhere then show up on the form.
		initActivity();
		// Refreshed here because shortlists can change in other screens while this one is paused.
		checkShortlistCountandUpdate();
	}

	/**
	 * Updates the UI
	 */
	@Override
	public void showUI() {

		// A new client replaces the static one each time, so every instance uses the one made by
		// the latest showUI.
		mHotelAsyncHttpClient = new CleartripAsyncHttpClient();


		// Inflated with no parent because it becomes the bottom sheet's content; crsbs_button
		// inside it closes the sheet through onClick.
		recentSearchLyt = LayoutInflater.from(getActivity()).inflate(R.layout.cmn_recent_search_bottom_sheet, null);
		recentSearchList = (ListView)recentSearchLyt.findViewById(R.id.list_recentSearch);
		listlastLineView= recentSearchLyt.findViewById(R.id.listlastLineView);
		lytBlankState = (RelativeLayout)recentSearchLyt.findViewById(R.id.lytBlankState);
		((TextView)recentSearchLyt.findViewById(R.id.crsbs_button)).setOnClickListener(this);

		//Near by search is hidden below API 11 and outside the Google and Amazon stores
		if (Build.VERSION.SDK_INT < 11) {
			nearbySearchLyt.setVisibility(View.GONE);
		} else if (appStore == CleartripUtils.AppStore.GOOGLE ||
				appStore == CleartripUtils.AppStore.AMAZON) {
			nearbySearchLyt.setVisibility(View.VISIBLE);
		}else{
			nearbySearchLyt.setVisibility(View.GONE);
		}

		// A null list becomes an empty one so storeRecentSearches can always index and add to it.
		recentLocationList = hotelPreferencesManager.getRecentLocationList();

		if (recentLocationList == null) {
			recentLocationList = new ArrayList<>();
		}
		// Listeners are set before initActivity and before the deep-link step, which may start a
		// search right away.
		checkShortlistCountandUpdate();
		setListeners();

		initActivity();

		// Records a notification-open event from the host's launch intent.
		CleartripUtils.tagLocalyticsNotificationEvent(getActivity().getIntent(),cleartripActivity);

		// Runs after the first initActivity, so a deep-linked search sees loaded criteria and
		// views.
		initiateDeepLinkedHotelSearchRequest();

		// With large system text the city label gets the txt_black40 style instead of the layout's
		// default.
		if(CleartripDeviceUtils.isLargeText(cleartripActivity))
		{
			txtHotelCity.setTextAppearance(cleartripActivity, R.style.txt_black40);
		}

		// Renders again after the deep-link step, which may have saved new criteria to preferences
		// without re-rendering.
		initActivity();


	}

	/**
	 * Shows the count of valid hotel shortlist entries, or a blank badge when it is zero. The long
	 * count is cast to int.
	 */
	private void checkShortlistCountandUpdate() {

		try {
			int count =(int)ShortListUtils.getValidShortListCount(cleartripActivity, ShortListModel.ShortListModelType.HOTEL);
			if(count>0){
				shortlistHotelsCount.setText(""+count);
			}else{
				shortlistHotelsCount.setText("");
			}
		}catch(Exception e) {
			CleartripUtils.handleException(e);
			// Any failure blanks the badge so it never shows a stale number.
			shortlistHotelsCount.setText("");
		}
	}
	/**
	 * Starts a hotel search or opens the hotel details when launched from a deep link
	 */
	private void initiateDeepLinkedHotelSearchRequest() {

		// The intent comes through getIntentFrmFragment so a subclass can supply a different one.
		Intent intent = getIntentFrmFragment();
		Uri data = intent.getData();		
		if(data!=null){
			String deepLinkUrl = data.toString();
			// Links are recognized by a substring from string resources. The results link is
			// tested first, then the details link.
			if (!TextUtils.isEmpty(deepLinkUrl)
					&& deepLinkUrl.contains(cleartripActivity.getString(R.string.www_cleartrip_com_hotels_results))) {

				//Clear the deep link so it is handled only once
				intent.setData(null);

				// Read before parsing so the list can be reordered around the new search.
				List<HotelSearchCriteria> recentHotelSearchList = CleartripHotelUtils.getRecentHotelSearchList();

				HotelSearchCriteria hsc = CleartripHotelUtils.getDeepLinkHotelSearchCriteria(deepLinkUrl);
				if (recentHotelSearchList == null) {
					recentHotelSearchList = new ArrayList<HotelSearchCriteria>();
				}
				if(hsc != null){

					// A nearby search ignores the rest of the parsed criteria and leaves the
					// recent list untouched.
					if (hsc.isNearbySearch()) {
						performNearByHotelsSearch();
						return;
					}

					// From a deep link, the recent search list loses its last entry when it holds
					// 5 or more entries. An existing equal entry is removed so the search moves to
					// the front. Example: [A,B,C,D,E] plus F gives [F,A,B,C,D], and [A,B,C,D,E]
					// plus C gives [C,A,B,D,E].
					if(!recentHotelSearchList.contains(hsc)){
						if(recentHotelSearchList.size() >= 5){
							recentHotelSearchList.remove(recentHotelSearchList.size() - 1);
						}
					}else{
						recentHotelSearchList.remove(hsc);
					}

					// searchForHotels saves hsc to preferences and re-renders the form before the
					// new list is stored. The list gets hsc itself, not a copy.
					searchForHotels(hsc);
					recentHotelSearchList.add(0,hsc);
					CleartripHotelUtils.setRecentHotelSearchList(recentHotelSearchList);
					// Cleared once the link's search has started, so later searches on this screen
					// are not treated as deep-linked.
					hotelStoreData.initiatedFromDeepLink = false;
				}

			}else if(!TextUtils.isEmpty(deepLinkUrl)
					&& deepLinkUrl.contains(cleartripActivity.getString(R.string.www_cleartrip_com_hotels_details))){

				// Cleared before the feature check, so a link is consumed even when the details
				// feature is off.
				intent.setData(null);

				if(!PropertyUtil.isHotelDetailsDeepLinkEnabled(cleartripActivity)){
					return;
				}
				try {
					// A criteria object that fails isFormValid stops here: no request is made and
					// no screen is opened.
					HotelSearchCriteria hotelSearchCriteria = HotelDeepLinkUtils.getDeepLinkParamsForHotelDetails(deepLinkUrl);
					if (HotelDeepLinkUtils.isFormValid(hotelSearchCriteria)) {
						final String hotelsId = HotelDeepLinkUtils.getDeepLinkHotelID(deepLinkUrl);
						HotelDeepLinkUtils.makeTripAdvisorCall(hotelsId, mHotelAsyncHttpClient, cleartripActivity);
						// Any hotel selected earlier is cleared from store, cache and logging
						// before the linked hotel loads.
						HotelStoreData.getInstance().selectedHotel = null;
						HtlPrefCacheManager.instance().setSelectedHotel(null);
						hotelSearchCriteria.setNearbySearch(false);
						LogUtils.setHotelData(null);
						CleartripHotelUtils.clearHotelData(HotelsPreferenceManager.instance(cleartripActivity), true);
						final String hotelID = HotelDeepLinkUtils.getDeepLinkHotelID(deepLinkUrl);

						HotelsPreferenceManager.instance(cleartripActivity).setHotelSearchCriteria(hotelSearchCriteria);

						// While this flag is set, initActivity skips checkIfSearchCriteriaIsValid,
						// so the linked room and guest counts are not reset.
						hotelPreferencesManager.setIsComingFromDeeplinkCall(true);

						// The single-page screen gets the hotel id as the hotelId extra. Otherwise
						// a progress dialog shows while both requests are sent from here.
						if(PropertyUtil.isHotelSinglePageEnabled(cleartripActivity)){
							HotelStoreData.getInstance().initiatedFromDeepLink =true;
							Intent i = new Intent(cleartripActivity,HotelsSearchDetailsSinglePage.class);
							i.putExtra("hotelId", hotelID);
							startActivity(i);
						}else{

							CleartripUtils.showProgressDialog(cleartripActivity, "Loading hotel details....");

							CleartripHotelUtils.makeTripAdvisorCall(hotelID, cleartripActivity, mHotelAsyncHttpClient, true);
							HotelDeepLinkUtils.buildHotelDetailsRequestFormDeeplink(null, mHotelAsyncHttpClient, cleartripActivity, hotelID, hotelSearchCriteria);						
						}
					}
				}catch (Exception e){
					CleartripUtils.handleException(e);
				}


			}
		}
	}

	/**
	 * Returns the host activity's intent. It is protected so subclasses can supply another source.
	 */
	protected Intent getIntentFrmFragment() {
		return getActivity().getIntent();
	}
	/**
	 * Initializes the Activity
	 */
	public void initActivity() {

		try {
			// An exception while reading or toggling the shortlist row logs the raw saved criteria
			// string, then treats it as absent, which leads to the defaults branch.
			hsc = hotelPreferencesManager.getHotelSearchCriteria();
			
			if (PropertyUtil.isHotelShortlistEnabled(cleartripActivity)) {
				hotelshortListLyt.setVisibility(View.VISIBLE);
			} else {
				hotelshortListLyt.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Crashlytics.log(6, "sc", hotelPreferencesManager.getHotelSearchCriteriaFromPref());
			hsc = null;
			CleartripUtils.handleException(e);
		}
		if (hsc != null) {

			// switch to a dateless search if the check-in date has passed
			if (!hsc.isDatelessSearch() && CleartripUtils.isDateExpired(hsc.getCheckinDate())) {
				// Past dates are dropped so a stale dated search comes back as dateless instead of
				// failing validation.
				hsc.setCheckinDate(null);
				hsc.setCheckoutDate(null);

				hsc.setDatelessSearch(true);

			}
			// Reassigns hsc from preferences and switches the date views and dateless views to
			// match that object's flag.
			dateVisibiltyCheck();
			if (hsc.getLocationObject() != null) {
				locationObject = hsc.getLocationObject();
				// A location without a name shows its cy value instead.
				if(locationObject.getN() == null){
					locationObject.setN(locationObject.getCy());
				}
				// Type "c" shows the criteria's place under the destination heading. Any other
				// type shows the location's name with cy as the heading.
				if((hsc.getLocationObject().getTy() != null) && hsc.getLocationObject().getTy().equalsIgnoreCase("c"))
				{
					txtHotelCity.setText(hsc.getPlace());
					txtHotelHeader.setVisibility(View.VISIBLE);
					txtHotelHeader.setText(getString(R.string.destination));
				}
				else {
					txtHotelCity.setText(locationObject.getN());
					txtHotelHeader.setVisibility(View.VISIBLE);
					txtHotelHeader.setText(locationObject.getCy());
				}
			}

			// A check-in before this moment is replaced by now. A checkout before now becomes
			// check-in plus one day. Example: a kept check-in of day 10 with a checkout already
			// past gives day 11. The comparison includes time of day, so a stored check-in for
			// today at midnight is replaced by today at the current time.
			if (!hsc.isDatelessSearch()) {
				if (hsc.getCheckinDate() != null && !hsc.getCheckinDate().before(new Date())) {
					checkinDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckinDate());
					txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
				} else {
					txtCheckinDate.setText(DateUtils.EEEddMMM.format(Calendar.getInstance().getTime().getTime()));
					checkinDate = DateUtils.ddMMyyyySlashSeparated.format(Calendar.getInstance().getTime().getTime());
					Calendar cal = Calendar.getInstance();
					hsc.setCheckinDate(cal.getTime());
				}

				if (hsc.getCheckoutDate() != null && !hsc.getCheckoutDate().before(new Date())) {
					checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
					txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
				} else if(hsc.getCheckinDate()!=null) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(hsc.getCheckinDate());
					cal.add(Calendar.DATE, 1);
					hsc.setCheckoutDate(cal.getTime());
					txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
					checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
				}else{
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DATE, 1);
					hsc.setCheckoutDate(cal.getTime());
					txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
					checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());

				}

			} else {
				// Dateless criteria carry no dates, and the calendar extras become empty strings.
				hsc.setCheckinDate(null);
				hsc.setCheckoutDate(null);
				checkoutDate = "";
				checkinDate = "";
			}

			// Skipped while the deep-link or direct-search flag is set in preferences.
			if(!hotelPreferencesManager.isComingFromDeeplinkCall())
			{
				checkIfSearchCriteriaIsValid(hsc);
			}
			// Room text is set only for a nonzero count, with the singular suffix for exactly 1.
			if(hsc.getRoom() != 0)
			{
				if(hsc.getRoom() == 1){
					txtRoom.setText(hsc.getRoom() + getString(R.string._room_));
				}else{
					txtRoom.setText(hsc.getRoom() + getString(R.string.num_rooms));
				}
			}
			if(hsc.getAdults() != 0)
			{
				txtTravellersRooms.setText(CleartripHotelUtils.getHotelTravellerString(hsc.getAdults(),hsc.getChildren(),cleartripActivity));
			}
		} else {
			// No saved criteria: the form shows today and tomorrow. Defaults of 1 room, 1 adult
			// and 0 children are saved so the next reload finds them.
			Date date = new Date();
			checkinDate = DateUtils.ddMMyyyySlashSeparated.format(date.getTime());
			txtCheckinDate.setText(DateUtils.EEEddMMM.format(date.getTime()));
			checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(date.getTime() + MILLIS_IN_DAY);
			txtCheckoutDate.setText(DateUtils.EEEddMMM.format(date.getTime() + MILLIS_IN_DAY));
			slideImage.setVisibility(View.GONE);
			txtIknowMyDates.setVisibility(View.GONE);
			lytCheckinDate.setVisibility(View.VISIBLE);
			lytCheckoutDate.setVisibility(View.VISIBLE);
			dateCancelImg.setVisibility(View.VISIBLE);
			
			hsc = defaultSearchCriteria(new HotelSearchCriteria(), date);
			hsc.setNearbySearch(false);
			hotelPreferencesManager.setHotelSearchCriteria(hsc);
		}

		//Show MandatoryUpdate for App
		MandatoryAppInfoUtil.updateMandatoryAppInfoLayout(cleartripActivity, errorMsgLyt);
	}

	/**
	 * Changes the given object in place and returns it, which lets checkIfSearchCriteriaIsValid
	 * reset the caller's criteria. Dates, dateless flag, room count and guest lists are
	 * overwritten. Location, child ages and the nearby flag are left as they were.
	 */
	private HotelSearchCriteria defaultSearchCriteria(HotelSearchCriteria hsc, Date date){
		hsc.setCheckinDate(date);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		// Checkout is built from a new Calendar at the current time plus one day, not from the
		// date argument. Both match when the argument is now.
		hsc.setCheckoutDate(cal.getTime());
		hsc.setDatelessSearch(false);

		hsc.setRoom(1);
		List<String> adults = new ArrayList<String>();
		adults.add("1");
		hsc.setAdultList(adults);

		List<String> child = new ArrayList<String>();
		child.add("0");

		hsc.setChildList(child);
		return hsc;
	}
	
	

	/**
	 * Limits: at most 4 rooms and at most 4 guests, adults plus children, in any room. Any breach,
	 * or a guest entry that is not a number, resets all counts and dates to the defaults. Example:
	 * adults [2,3] and children [1,2] give room totals 3 and 5, so the second room triggers the
	 * reset.
	 */
	private void checkIfSearchCriteriaIsValid(HotelSearchCriteria hotelSearchCriteria) {
		try {
			boolean isValid = true;
			if(hotelSearchCriteria.getRoom() > 4){
				// This partial reset is then overwritten by the defaultSearchCriteria call below,
				// because isValid is false.
				hotelSearchCriteria.setRoom(1);
				List<String> adults = new ArrayList<String>();
				adults.add("1");
				hotelSearchCriteria.setAdultList(adults);				
				isValid = false;
			}
			if(hotelSearchCriteria.getAdultList() != null){
				int childCount = 0;
				for(int i=0;i<hotelSearchCriteria.getAdultList().size();i++){
					int numOfAdults = Integer.valueOf(hotelSearchCriteria.getAdultList().get(i));
					if(hotelSearchCriteria.getChildList() != null && hotelSearchCriteria.getChildList().size() > i){
						childCount = Integer.valueOf(hotelSearchCriteria.getChildList().get(i));
					}
					if(numOfAdults + childCount > 4){
						isValid = false;
						break;
					}
				}
			}
			if(!isValid){
				defaultSearchCriteria(hotelSearchCriteria, new Date());
			}
		} catch (Exception e) {
			defaultSearchCriteria(hotelSearchCriteria, new Date());
			CleartripUtils.handleException(e);
		}
	}

	private void dateVisibiltyCheck() {
		// Reloads hsc from preferences, so it discards any unsaved changes to the field.
		hsc = hotelPreferencesManager.getHotelSearchCriteria();
		if (hsc != null) {
			if (hsc.isDatelessSearch()) {
				slideImage.setVisibility(View.VISIBLE);
				dateLessLyt.setVisibility(View.VISIBLE);
				txtIknowMyDates.setVisibility(View.VISIBLE);
				txtIknowMyDates.setClickable(true);
				slideImage.setClickable(true);
				dateLessLyt.setClickable(true);
				// View.setAlpha exists only from API 11, hence the version check.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					txtIknowMyDates.setAlpha(1);
				}

				lytCheckinDate.setVisibility(View.GONE);
				lytCheckoutDate.setVisibility(View.GONE);

				dateCancelImg.setVisibility(View.GONE);
				datelessSearchLyt.setVisibility(View.GONE);
			} else {

				slideImage.setVisibility(View.GONE);
				dateLessLyt.setVisibility(View.GONE);
				txtIknowMyDates.setVisibility(View.GONE);

				datelessSearchLyt.setVisibility(View.VISIBLE);

				lytCheckinDate.setVisibility(View.VISIBLE);
				lytCheckoutDate.setVisibility(View.VISIBLE);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					lytCheckinDate.setAlpha(1);
					lytCheckoutDate.setAlpha(1);
				}

				// The cancel image is how the user switches back to a dateless search.
				dateCancelImg.setVisibility(View.VISIBLE);
				txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
				txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
			}
		}
	}

	/**
	 * Handles all the click and onChange events related to the activity
	 */
	public void setListeners() {
		// One listener serves every view and onClick routes by view id. The recent-search list
		// uses onItemClick.
		lytCheckinDate.setOnClickListener(this);
		lytCheckoutDate.setOnClickListener(this);
		lytFrom.setOnClickListener(this);
		lytTravellersClass.setOnClickListener(this);
		nearbySearchLyt.setOnClickListener(this);
		hotelshortListLyt.setOnClickListener(this);

		btnSearchHotels.setOnClickListener(this);

		slideImage.setOnClickListener(this);
		dateCancelImg.setOnClickListener(this);
		datelessSearchLyt.setOnClickListener(this);
		dateLessLyt.setOnClickListener(this);

		recentSearchList.setOnItemClickListener(this);

		txtIknowMyDates.setOnClickListener(this);
		dateCancelImgBorder.setOnClickListener(this);
		
		offersTxt.setOnClickListener(this);
		recentSearch.setOnClickListener(this);
	}

	/**
	 * Validates the input and launches the searchResults activity
	 */
	public void validateAndSendSearchRequest() {

		// Failure shows the first error sentence, or a generic message when no sentence was
		// collected.
		if (isFormValid()) {
			hsc.setNearbySearch(false);

			// The dateless flag follows the view that is currently visible, not only the flag
			// stored in hsc.
			if (dateLessLyt.getVisibility() == View.VISIBLE) {
				hsc.setDatelessSearch(true);			

			}
			// Stores the start time under the results-page key in a static map shared through
			// NewBaseActivity.
			UrlTraceData params = new UrlTraceData();
			params.setUrl(CleartripConstants.HOTEL_SRP);
			params.setStartTime(System.currentTimeMillis());
			NewBaseActivity.activityRenderingData.put(CleartripConstants.HOTEL_SRP, params);

			// A location of type "h" that has a hid goes straight to that hotel when both features
			// are on. Everything else becomes a list search.
			if(PropertyUtil.isHotelSearchByNameEnabled(cleartripActivity) && PropertyUtil.isHotelSinglePageEnabled(cleartripActivity) 
					&& hsc != null && hsc.getLocationObject() != null 
					&& "h".equalsIgnoreCase(hsc.getLocationObject().getTy())
					&& (hsc.getLocationObject().getHid() != null)){
				makeHotelSearchRequest();
			}else{
				// The request is sent before the loading activity opens or the progress dialog
				// shows.
				CleartripHotelUtils.makeSearchRequest(hsc, cleartripActivity,
						hotelPreferencesManager, mHotelAsyncHttpClient, true);

				CleartripApplication.getInstance().getHotelsObserver().setValue(false);
				if(PropertyUtil.isHotelsDynamicLoadingEnabled(cleartripActivity)){
					gotoHotelsDynamicLoadingActivity();
				}else {
					CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.searching_hotels));
				}
			}
			// Runs after the request is sent; it saves hsc to preferences and updates the recent
			// places and searches.
			storeRecentSearches();
			hotelStoreData.selectedHotel = null;
			HtlPrefCacheManager.instance().setSelectedHotel(null);
			LogUtils.setHotelData(null);

			LocalyticsConstants searchResultsLocalyticsKey  = LocalyticsConstants.HOTEL_SEARCH_CLICKED;
			HashMap<String, Object> eventMap = LogUtils.getHotelData(hsc,LogUtils.HotelLevel.BEFORE_DETAILS);


			cleartripActivity.addEventsToLogs(searchResultsLocalyticsKey, eventMap,cleartripActivity.appRestoryedBySystem);
			// The first-search events fire once, because the flag is cleared right after.
			if (hotelPreferencesManager.isHotelFirstSearch()) {
				Apsalar.event("hotel_first_search");

				cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_FIRST_SEARCH, eventMap, cleartripActivity.appRestoryedBySystem);

				hotelPreferencesManager.setHotelFirstSearch(false);

			}
			StoreData.getInstanceFromContext().isPaymentRetryDialogDisplayed = false;
			String DX = String.valueOf(CleartripHotelUtils.getNumberOfNights(new Date(), hsc.getCheckinDate()));
			String LOS = String.valueOf(CleartripHotelUtils.getNumberOfNights(hsc.getCheckinDate(), hsc.getCheckoutDate()));
			String dest = "city "+hsc.getLocationObject().getCy()+" &country "+hsc.getLocationObject().getC();

			String net = dest + " &num_rooms " + hsc.getRoom() + "&D+X "+ DX + " &LOS "+ LOS ;

			mHelper.setUserAttribute("lsh", "");
			mHelper.setUserAttribute("lsh_d", hotelPreferencesManager.getHotelSearchCriteria().getCity());
			mHelper.setUserAttribute("lbh_ds", new Date());
		

		} else if (errorString.toString().length() > 0) {

			// Only the text before the first period is shown. Example: two errors "Place name
			// can't be blank.Number of rooms can't be 0." show just the first sentence.
			String[] strArray = errorString.toString().split("\\.");
			CleartripUtils.showToast(cleartripActivity, strArray[0]);
		} else {
			CleartripUtils.showToast(cleartripActivity, getString(R.string.please_check_the_input_details));
		}

	}

	/**
	 * Opens one hotel by its hid. Old selection data is cleared and the criteria are saved with
	 * both the deep-link and direct-search flags set. A handler registered on the activity
	 * receives the htl_info_by_id response. Exceptions are only reported.
	 */
	private void makeHotelSearchRequest() {
		try{
			String hid = hsc.getLocationObject().getHid();
			HotelStoreData.getInstance().selectedHotel = null;
			HtlPrefCacheManager.instance().setSelectedHotel(null);
			hsc.setNearbySearch(false);
			LogUtils.setHotelData(null);
			CleartripHotelUtils.clearHotelData(HotelsPreferenceManager.instance(cleartripActivity), true);
			HotelsPreferenceManager.instance(cleartripActivity).setHotelSearchCriteria(hsc);
			hotelPreferencesManager.setIsComingFromDeeplinkCall(true);
			hotelPreferencesManager.setIsHotelDirectSearch(true);
			
			HotelDetailsHandler hotelDetailsHandler = new HotelDetailsHandler(cleartripActivity);
			// The handler goes on the activity's handlers list before the request is sent.
			cleartripActivity.handlers.add(hotelDetailsHandler);

			HotelStoreData.getInstance().initiatedFromDeepLink = true;
			mHotelAsyncHttpClient.get(cleartripActivity, "htl_info_by_id", HotelDeepLinkUtils.buildURLParams(hsc,hid,cleartripActivity), hotelDetailsHandler);
			if(PropertyUtil.isHotelSinglePageEnabled(cleartripActivity)){
				Intent i = new Intent(cleartripActivity,HotelsSearchDetailsSinglePage.class);
				i.putExtra("hotelId", hid);
				startActivity(i);
			}else{
				CleartripUtils.showProgressDialog(cleartripActivity, "Loading hotel details....");
				CleartripHotelUtils.makeTripAdvisorCall(hid, cleartripActivity, mHotelAsyncHttpClient, true);
			}
		}catch(Exception e){
			CleartripUtils.handleException(e);

		}
	}

	/**
	 * Checks if form is valid
	 * 
	 * @return boolean FormValid ? True : False
	 */
	public boolean isFormValid() {
		// Every failing check appends its sentence, so several errors can pile up in errorString.
		// The city label is also rejected while it still shows the three-dot placeholder.
		boolean isFormValid = true;

		errorString = new StringBuffer();

		if (TextUtils.isEmpty(txtHotelCity.getText()) || txtHotelCity.getText().toString().equalsIgnoreCase(getString(R.string.three_dotted_line))) {

			errorString.append(getString(R.string.place_name_can_t_be_blank_));
			isFormValid = false;
		}
		if (!hsc.isDatelessSearch()) {
			if (hsc.getCheckinDate() == null) {

				errorString.append(getString(R.string.checkin_date_can_t_be_before_than_current_date));
				isFormValid = false;
			} else if (!CleartripUtils.isToday(hsc.getCheckinDate()) && hsc.getCheckinDate().compareTo(new Date()) < 0) {

				errorString.append(getString(R.string.checkin_date_can_t_be_before_than_current_date));
				isFormValid = false;

			}
			// before() is strict, so a checkout equal to check-in passes.
			if (hsc.getCheckoutDate() == null || hsc.getCheckoutDate().before(hsc.getCheckinDate())) {
				errorString.append(getString(R.string.checkout_date_can_t_be_before_than_checkin_date_));
				isFormValid = false;
			}
		}
		if (hsc.getLocationObject() == null) {

			errorString.append(getString(R.string.place_name_can_t_be_blank_));
			isFormValid = false;
		}

		if (hsc.getRoom() == 0) {			

			errorString.append(getString(R.string.number_of_rooms_can_t_be_0_));
			isFormValid = false;
		}
		
		return isFormValid;
	}

	
	/**
	 * Saves the recent search locations in preferences
	 */
	private void storeRecentSearches() {

		// In-memory list of up to 10 places. A known place reuses the stored instance, gets one
		// more use counted, the rest are sorted, and it is put first. A new place drops index 9
		// when the list holds exactly 10, then is counted and put first.
		if (CleartripHotelUtils.isLocationObjectPresent(hotelStoreData.recentLocationObjects, locationObject)) {
			int locPosition = hotelStoreData.recentLocationObjects.indexOf(locationObject);
			//removed the object, will later reinsert it after increasing the count by 1
			locationObject = hotelStoreData.recentLocationObjects.get(locPosition);
			hotelStoreData.recentLocationObjects.remove(locPosition);
			locationObject.increaseFrequencyByOne();
			Collections.sort(hotelStoreData.recentLocationObjects);
			hotelStoreData.recentLocationObjects.add(0,locationObject);
		} else {

			if (hotelStoreData.recentLocationObjects.size() == 10) {
				// Trims only at exactly 10, so the list stays at 10 as long as nothing else grows
				// it past that.
				hotelStoreData.recentLocationObjects.remove(9);
			}
			Collections.sort(hotelStoreData.recentLocationObjects);
			locationObject.increaseFrequencyByOne();
			hotelStoreData.recentLocationObjects.add(0,locationObject);
		}

		try {//saving the recentLocationList for previous search data					

			//add locations to recent locs in the preferences
			if (CleartripHotelUtils.isLocationObjectPresent(recentLocationList, locationObject)) {
				int locPosition = recentLocationList.indexOf(locationObject);
				//removed the object, will later reinsert it after increasing the count by 1;

				locationObject = recentLocationList.get(locPosition);
				recentLocationList.remove(locPosition);
				locationObject.increaseFrequencyByOne();
				Collections.sort(recentLocationList);
				recentLocationList.add(0,locationObject);
				hotelPreferencesManager.setRecentLocationList(recentLocationList);
			} else {

				if (recentLocationList.size() == 7) {
					recentLocationList.remove(6);
				}
				Collections.sort(recentLocationList);
				locationObject.increaseFrequencyByOne();
				recentLocationList.add(0,locationObject);
				hotelPreferencesManager.setRecentLocationList(recentLocationList);
			}

		} catch (Exception e) {			
			CleartripUtils.handleException(e);
		}	

		//storing hsc to shared pref
		hotelPreferencesManager.setHotelSearchCriteria(hsc);	

		//Remove earlier entries equal to this search before adding it on top
		HotelSearchCriteria hsc = getSearchCriteriaCopy(this.hsc);
		// Walks backwards so removing an entry does not shift indexes still to be visited. Matches
		// use HotelSearchCriteria.equals.
		List<HotelSearchCriteria> recentHotelSearchList = CleartripHotelUtils.getRecentHotelSearchList();						

		if (recentHotelSearchList != null) {						
			for (int i = recentHotelSearchList.size()-1; i >= 0; i--) {

				HotelSearchCriteria searchCriteria = recentHotelSearchList.get(i);					
				if(hsc.equals(searchCriteria)){
					recentHotelSearchList.remove(i);
				}
			}

			// After duplicates are removed, a full list of 10 drops its last entry so the new
			// search keeps it at 10.
			if(recentHotelSearchList.size() == 10){
				recentHotelSearchList.remove(9);
			}

			recentHotelSearchList.add(0,hsc);

		} else{
			// First search ever: the list starts with just this copy.
			recentHotelSearchList= new ArrayList<HotelSearchCriteria>();
			recentHotelSearchList.add(hsc);

		}
		CleartripHotelUtils.setRecentHotelSearchList(recentHotelSearchList);
	}

	@Override
	public void onClick(View v) {
		// Picker activities start through getParentFragment() with request codes 100 for the
		// calendar, 200 for location and 5 for rooms. onActivityResult here maps the same codes.
		switch (v.getId()) {

		case R.id.lyt_checkin_date:
			Intent checkinCalendarIntent = new Intent(cleartripActivity, HotelCalendarActivity.class);
			checkinCalendarIntent.putExtra("isCheckAvail", false);
			checkinCalendarIntent.putExtra("tripType", "CHECKIN");
			checkinCalendarIntent.putExtra("checkinDate", checkinDate);
			checkinCalendarIntent.putExtra("checkoutDate", checkoutDate);
			// Saved first so the stored criteria match the form while the calendar is open.
			hotelPreferencesManager.setHotelSearchCriteria(hsc);
			getParentFragment().startActivityForResult(checkinCalendarIntent, 100);
			break;

		case R.id.lyt_checkout_date:
			Intent checkoutCalendarIntent = new Intent(cleartripActivity, HotelCalendarActivity.class);
			checkoutCalendarIntent.putExtra("isCheckAvail", false);
			checkoutCalendarIntent.putExtra("tripType", "CHECKOUT");
			checkoutCalendarIntent.putExtra("checkinDate", checkinDate);
			checkoutCalendarIntent.putExtra("checkoutDate", checkoutDate);
			hotelPreferencesManager.setHotelSearchCriteria(hsc);
			getParentFragment().startActivityForResult(checkoutCalendarIntent, 100);
			break;

		case R.id.lyt_from:
			Intent fromIntent = new Intent(cleartripActivity, HotelsSelectLocationActivity.class);
			getParentFragment().startActivityForResult(fromIntent, 200);
			break;

		case R.id.lyt_travellers_class:
			Intent roomIntent = null;
			// The new or old room-and-guest picker is chosen by a property. Both use request code
			// 5 and isCheckAvail false.
			if(PropertyUtil.isNewHotelPickerActive(getActivity())) {
				roomIntent = new Intent(cleartripActivity, HotelsRoomGuestActivity.class);
				roomIntent.putExtra("isCheckAvail", false);
				getParentFragment().startActivityForResult(roomIntent, 5);
			} else {
				roomIntent = new Intent(cleartripActivity, HotelsRoomsAndGuestsActivity.class);
				roomIntent.putExtra("isCheckAvail", false);
				getParentFragment().startActivityForResult(roomIntent, 5);
			}
			break;

		case R.id.btn_search_hotels:
			// Clears the deep-link flag so this search counts as one started by the user.
			hotelStoreData.initiatedFromDeepLink = false;
			cleartripActivity.startTrace(LocalyticsConstants.HTL_SRP.getEventName());
			validateAndSendSearchRequest();
			break;

		case R.id.nearbySearchLyt:
			hotelStoreData.initiatedFromDeepLink = false;
			// Both fine and coarse location must be granted. Otherwise permission is requested
			// with code 1 and no search starts now.
			if (!RuntimePermissionUtils.checkSelfPermissions(cleartripActivity, Manifest.permission.ACCESS_FINE_LOCATION) || !RuntimePermissionUtils.checkSelfPermissions(cleartripActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				cleartripActivity.requestLocationPermissions(getString(R.string.permission_heading), getString(R.string.location_permission), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			} else {
				performNearByHotelsSearch();
			}
			break;

		case R.id.hotel_shortlist_Lyt:
			hotelStoreData.initiatedFromDeepLink = false;
			try {
				// Any shortlisted id opens the group list through the host activity with code 159;
				// none opens the empty screen. The click event is logged in both cases.
				if(ShortListUtils.getAllShortlistedIds(ShortListModel.ShortListModelType.HOTEL).size() > 0) {
					//Show home page
					Intent newintent = new Intent(cleartripActivity, HotelsShortlistGroupNamesActivity.class);
					newintent.putExtra("src", "sc");
					getActivity().startActivityForResult(newintent,159);
				}else {
					//Show Blank pages.
					Intent newintent = new Intent(cleartripActivity, HotelsShortlistEmptyActivity.class);
					startActivity(newintent);
				}
				
				HashMap<String, Object> eventMap = new HashMap<String, Object>();
				cleartripActivity.addEventsToLogs(LocalyticsConstants.MY_SHORTLIST_CLICKED,eventMap,false);

			}catch(Exception e) {
				CleartripUtils.handleException(e);
			}

			break;

		case R.id.dateLessLyt:
			// Three views switch to a dated search: this one, slideImage and txtIknowMyDates. API
			// 11 and up gets the animated version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				applyDateLessAnimation();
			} else {
				applyDateLessWithoutAnimation();
			}
			break;

		case R.id.slideImage:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				applyDateLessAnimation();
			} else {
				applyDateLessWithoutAnimation();
			}
			break;

		case R.id.txtIknowMyDates:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				applyDateLessAnimation();
			} else {
				applyDateLessWithoutAnimation();
			}
			break;

		case R.id.dateCancelImgBorder:
			// Two views, the cancel border and the cancel image, switch back to a dateless search.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				applyDateAnimation();
			} else {
				applyDateWithoutAnimation();
			}
			break;

		case R.id.dateCancelImg:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				applyDateAnimation();
			} else {
				applyDateWithoutAnimation();
			}
			break;

		case R.id.crsbs_button :
			hideBottomSheet();
			break;
			
		case R.id.offersTxt:
			String url = PropertyUtil.getOffersUrl(getActivity(),PreferencesManager.instance());

			// A null offers URL makes the tap do nothing.
			if(url != null){
				CleartripUtils.openCustomTab(url,this.getResources().getColor(R.color.primary_blue), "offers", getActivity(), Product.TRAVEL_HOTELS);
		
			}
			
			break;
		case R.id.rcntSearch:
			hotelStoreData.initiatedFromDeepLink = false;
			// The list is rebuilt before the sheet opens so expired searches are gone.
			recentSearch();
			showBottomSheet(recentSearchLyt);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks internet, then Play services, then location services. When all pass it starts
	 * CurrentLocationService. Its result comes back as a CURRENT_LOC broadcast to the receiver
	 * registered in onStart. A location failure shows one of two messages, depending on whether
	 * GPS is on.
	 */
	public void performNearByHotelsSearch(){

		if(CleartripUtils.CheckInternetConnection(cleartripActivity)){
			int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(cleartripActivity);

			if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {

				try {
					if(MyLocation.isLocationServiceAvailable(cleartripActivity)){

						Intent intent = new Intent(cleartripActivity,CurrentLocationService.class);
						intent.putExtra("receivingActivity", "CleartripHomeActivity");
						cleartripActivity.startService(intent);


					} else if(MyLocation.isGPSEnabled(cleartripActivity)){
						cleartripActivity.showLocationServiceAlertDialog(getString(R.string.we_are_unable_to_get_current_location_change_settings));
					} else{
						cleartripActivity.showLocationServiceAlertDialog(getString(R.string.location_service_disabled_change_settings));

					}

				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}

			}else{

				CleartripUtils.showErrorDialogForGooglePlayServices(isGooglePlayServicesAvailable,cleartripActivity);
			}

		}else{
			// With no connection, a notification screen opens instead of any location work.
			Intent intent = new Intent(cleartripActivity, NotificationActivity.class);
			intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
			startActivity(intent);
		}
	}


	/**
	 * Builds fresh criteria for today and tomorrow with 1 room, 1 adult and 0 children around
	 * currentLocationObject, which must already be set. The local hsc shadows the field, so the
	 * form's field keeps its old value.
	 */
	private void makeNearbySearch() {

		cleartripActivity.startTrace(LocalyticsConstants.HTL_SRP.getEventName());
		CleartripUtils.hideProgressDialog(cleartripActivity);

		HotelSearchCriteria hsc = new HotelSearchCriteria();
		List<String> adults = new ArrayList<String>();
		adults.add("1");
		List<String> children = new ArrayList<String>();
		children.add("0");
		hsc.setAdultList(adults);
		hsc.setChildList(children);
		hsc.setRoom(1);
		hsc.setDatelessSearch(false);
		hsc.setNearbySearch(true);
		hsc.setCheckinDate(new Date());
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		hsc.setCheckoutDate(cal.getTime());

		HashMap<String,Object> NearByLocalytics = new HashMap<String, Object>();
		NearByLocalytics.put("dc",currentLocationObject.getCy());	
		NearByLocalytics.put("ld","y");	
		cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_NEAR_ME_SEARCHED, NearByLocalytics,cleartripActivity.appRestoryedBySystem);

		if (hotelPreferencesManager.isHotelFirstSearch()) {
			Apsalar.event("hotel_first_search");
			hotelPreferencesManager.setHotelFirstSearch(false);
		}

		hsc.setLocationObject(currentLocationObject);
		hotelPreferencesManager.setHotelSearchCriteria(hsc);
		StoreData.getInstanceFromContext().isPaymentRetryDialogDisplayed = false;


		// The loading activity opens before the request is sent, so it is already showing when the
		// search starts.
		if(PropertyUtil.isHotelsDynamicLoadingEnabled(cleartripActivity)){
			gotoHotelsDynamicLoadingActivity();
		}
		CleartripHotelUtils.makeSearchRequest(hsc, cleartripActivity,
				hotelPreferencesManager, mHotelAsyncHttpClient, true);
	}
	/**
	 * switches to a search with dates without animation
	 */
	private void applyDateLessWithoutAnimation() {
		// Switching to dates always resets them to today and tomorrow, whatever was chosen before.
		slideImage.setVisibility(View.GONE);
		dateLessLyt.setVisibility(View.GONE);
		txtIknowMyDates.setVisibility(View.GONE);

		lytCheckinDate.setVisibility(View.VISIBLE);
		lytCheckoutDate.setVisibility(View.VISIBLE);

		dateCancelImg.setVisibility(View.VISIBLE);
		hsc.setDatelessSearch(false);

		Calendar calendar = Calendar.getInstance();
		hsc.setCheckinDate(calendar.getTime());
		calendar.add(Calendar.DATE, 1);
		hsc.setCheckoutDate(calendar.getTime());
		txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
		checkinDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckinDate());

		txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));

		checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());

	}

	/**
	 * switches to a search with dates with animation
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void applyDateLessAnimation() {
		// slideIn brings in the dated layout and slideOut moves the dateless one away. Both
		// listeners hide the dateless views at the end. The criteria change right away, not when
		// the animation ends.
		final Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
		slideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				datelessSearchLyt.setVisibility(View.VISIBLE);
				dateCancelImg.setVisibility(View.VISIBLE);

				lytCheckinDate.setVisibility(View.VISIBLE);
				lytCheckoutDate.setVisibility(View.VISIBLE);

			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				txtIknowMyDates.setVisibility(View.GONE);
				slideImage.setVisibility(View.GONE);
				dateLessLyt.setVisibility(View.GONE);
				datelessSearchLyt.setClickable(true);
				slideImage.setClickable(true);
				lytCheckinDate.setClickable(true);
				lytCheckoutDate.setClickable(true);
				dateCancelImg.setClickable(true);
			}
		});

		final Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
		slideOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				datelessSearchLyt.setVisibility(View.VISIBLE);
				dateCancelImg.setVisibility(View.VISIBLE);

				lytCheckinDate.setVisibility(View.VISIBLE);
				lytCheckoutDate.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				txtIknowMyDates.setVisibility(View.GONE);
				slideImage.setVisibility(View.GONE);
				dateLessLyt.setVisibility(View.GONE);
			}
		});

		dateLessLyt.startAnimation(slideOut);
		datelessSearchLyt.startAnimation(slideIn);
		slideImage.setVisibility(View.VISIBLE);
		slideImage.setClickable(true);
		hsc.setDatelessSearch(false);

		Calendar calendar = Calendar.getInstance();
		hsc.setCheckinDate(calendar.getTime());
		calendar.add(Calendar.DATE, 1);
		hsc.setCheckoutDate(calendar.getTime());
		txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
		checkinDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckinDate());
		txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
		checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
	}

	/**
	 * switches to a dateless search without animation
	 */
	private void applyDateWithoutAnimation() {
		// Hides the date rows and clears both dates in hsc. The date strings for the calendar keep
		// their old values.
		lytCheckinDate.setVisibility(View.GONE);
		lytCheckoutDate.setVisibility(View.GONE);

		dateCancelImg.setVisibility(View.GONE);
		slideImage.setVisibility(View.VISIBLE);
		dateLessLyt.setVisibility(View.VISIBLE);
		txtIknowMyDates.setVisibility(View.VISIBLE);
		hsc.setDatelessSearch(true);
		hsc.setCheckinDate(null);
		hsc.setCheckoutDate(null);

	}

	/**
	 * switches to a dateless search with animation
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void applyDateAnimation() {
		// Clicks on the date controls are disabled below and come back only in slideIn's
		// onAnimationEnd, so taps during the slide are ignored.
		final Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
		slideIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				txtIknowMyDates.setVisibility(View.VISIBLE);
				slideImage.setVisibility(View.VISIBLE);
				dateLessLyt.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lytCheckinDate.setVisibility(View.GONE);
				lytCheckoutDate.setVisibility(View.GONE);

				txtIknowMyDates.setVisibility(View.VISIBLE);
				slideImage.setVisibility(View.VISIBLE);

				dateLessLyt.setVisibility(View.VISIBLE);
				datelessSearchLyt.setClickable(true);
				dateCancelImg.setClickable(true);
				lytCheckinDate.setClickable(true);
				lytCheckoutDate.setClickable(true);
				slideImage.setClickable(true);
			}

		});

		final Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);

		datelessSearchLyt.startAnimation(slideOut);
		dateLessLyt.startAnimation(slideIn);
		slideImage.setVisibility(View.GONE);
		lytCheckoutDate.setVisibility(View.VISIBLE);
		datelessSearchLyt.setVisibility(View.GONE);
		dateCancelImg.setVisibility(View.VISIBLE);
		lytCheckinDate.setVisibility(View.VISIBLE);
		dateLessLyt.setVisibility(View.VISIBLE);
		hsc.setDatelessSearch(true);
		hsc.setCheckinDate(null);
		hsc.setCheckoutDate(null);

		datelessSearchLyt.setClickable(false);
		dateCancelImg.setClickable(false);
		lytCheckinDate.setClickable(false);
		lytCheckoutDate.setClickable(false);
		slideImage.setClickable(false);
	}

	/**
	 * removes past recent searches
	 */
	public List<HotelSearchCriteria> removePastRecentSearches() 
	{

		// Walks backwards so removals do not skip entries. Dated searches whose check-in has
		// passed are dropped. The list is written back only if something was removed. A null list
		// is returned as null.
		List<HotelSearchCriteria> recentHotelSearchList = CleartripHotelUtils.getRecentHotelSearchList();
		boolean isRead  = false;
		if(recentHotelSearchList != null){

			for (int i = recentHotelSearchList.size()-1; i >= 0; i--) 
			{
				HotelSearchCriteria searchCriteria = recentHotelSearchList.get(i);
				Date checkinDate =searchCriteria.getCheckinDate();	
				if(!searchCriteria.isDatelessSearch() && CleartripUtils.isDateExpired(checkinDate)) {
					isRead = true;
					recentHotelSearchList.remove(i);
				}						
			}
			if(isRead)
				CleartripHotelUtils.setRecentHotelSearchList(recentHotelSearchList);
		}
		return recentHotelSearchList;			

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored for every request code. Code 150 carries a nearby
		// location.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(data != null)
		{
			switch (requestCode) {
			case 100:
				lytCheckInOrOutDate(data);
				break;
			case 200:
				lytFromResult(data);
				break;
			case 5:
				lytTravellersClassResult(data);
				break;

			case 150:
				nearbySearchLytResult(data);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * handle the result data from lyt Travellers Class
	 * @param data
	 */
	public void lytTravellersClassResult(Intent data) {
		// Renders from hsc; the intent's extras are not read. Exactly 1 room gets the singular
		// suffix.
		if(hsc.getRoom() == 1){
			txtRoom.setText(hsc.getRoom() + getString(R.string._room_));
		}else{
			txtRoom.setText(hsc.getRoom() + getString(R.string._rooms));
		}
		txtTravellersRooms.setText(CleartripHotelUtils.getHotelTravellerString(hsc.getAdults(),hsc.getChildren(),cleartripActivity));
	}

	/**
	 * handle the result data from nearby_search_layout Lyt
	 * @param data
	 */
	public void nearbySearchLytResult (final Intent data) {
		// Coordinates are turned into strings with String.valueOf, so a missing extra becomes the
		// text "null". A resolved city starts the nearby search. A null city, a failure callback
		// or an exception shows the location error dialog.
		if (data != null) {
			try {
				String latitude = String.valueOf(data.getExtras().get("latitude"));
				String longitude = String.valueOf(data.getExtras().get("longitude"));

				CleartripLocationUtil locationUtil = new CleartripLocationUtil(cleartripActivity, latitude, longitude);

				locationUtil.setOnCityAvailableListener(new CleartripLocationUtil.OnCityAvailableListener() {

					@Override
					public void onCityAvailableSuccess(LocationObject locationObject) {

						if (locationObject != null) {
							currentLocationObject = locationObject;

							makeNearbySearch();

						}else {
							CleartripLocationUtil
							.showLocationErrorDialog(cleartripActivity);
						}
					}

					@Override
					public void onCityAvailableFailure() {

						CleartripLocationUtil.showLocationErrorDialog(cleartripActivity);
					}
				});

				locationUtil.FetchCityFromLatLong(); 

			} catch (Exception e) {
				CleartripUtils.handleException(e);
				CleartripLocationUtil.showLocationErrorDialog(cleartripActivity);
			}

		}
	}

	/**
	 * handle the result data from lyt From Aka lyt Location
	 * @param data
	 */
	public void lytFromResult(Intent data) {
		// The name falls back to cy only for type "c" here. The criteria are saved so the reload
		// in onResume keeps the chosen place. A null hsc is first filled with the defaults.
		if(data != null){
			locationObject = (LocationObject) data.getExtras().get("locationObject");
			if(locationObject.getN() == null && locationObject.getTy().equals("c")){
				locationObject.setN(locationObject.getCy());
			}

			if (hsc != null)
				hsc.setLocationObject(locationObject);
			else {
				hsc = defaultSearchCriteria(new HotelSearchCriteria(), new Date());
				hsc.setLocationObject(locationObject);
			}
			// onResume reloads hsc from preferences, so the chosen place is saved with it.
			hotelPreferencesManager.setHotelSearchCriteria(hsc);

			if(locationObject.getTy().equalsIgnoreCase("c"))
			{
				txtHotelCity.setText(locationObject.getCy());
				txtHotelHeader.setVisibility(View.VISIBLE);
				txtHotelHeader.setText(getString(R.string.destination));
			}
			else {
				txtHotelHeader.setText(locationObject.getCy());
				txtHotelHeader.setVisibility(View.VISIBLE);
				txtHotelCity.setText(locationObject.getN());					

			}
		}
	}

	/**
	 * handle the result data from the check-in / check-out calendar
	 * @param data
	 */
	public void lytCheckInOrOutDate(Intent data) {
		// Year, month and day come from the calendar's extras, with a default of 0 when one is
		// missing. Month follows Calendar's zero-based numbering. The time of day stays as now, so
		// at 15:30 the check-in becomes the chosen day at 15:30. The new dates go into hsc but are
		// not saved to preferences here.
		if(data != null){
			int inY = data.getIntExtra("checkinyear", 0);
			int inM = data.getIntExtra("checkinmonth", 0);
			int inD = data.getIntExtra("checkinday", 0);

			int outY = data.getIntExtra("checkoutyear", 0);
			int outM = data.getIntExtra("checkoutmonth", 0);
			int outD = data.getIntExtra("checkoutday", 0);

			Calendar inCalendar = Calendar.getInstance();
			inCalendar.set(Calendar.YEAR, inY);
			inCalendar.set(Calendar.MONTH, inM);
			inCalendar.set(Calendar.DAY_OF_MONTH, inD);

			Calendar outCalendar = Calendar.getInstance();
			outCalendar.set(Calendar.YEAR, outY);
			outCalendar.set(Calendar.MONTH, outM);
			outCalendar.set(Calendar.DAY_OF_MONTH, outD);

			String DX = String.valueOf(CleartripHotelUtils.getNumberOfNights(new Date(), inCalendar.getTime()));
			String LOS = String.valueOf(CleartripHotelUtils.getNumberOfNights(inCalendar.getTime(), outCalendar.getTime()));

			checkinDate = DateUtils.ddMMyyyySlashSeparated.format(inCalendar.getTime());

			txtCheckinDate
			.setText(DateUtils.EEEddMMM.format(inCalendar.getTime()));
			hsc.setCheckinDate(inCalendar.getTime());

			checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(outCalendar.getTime());

			txtCheckoutDate.setText(DateUtils.EEEddMMM
					.format(outCalendar.getTime()));
			hsc.setCheckoutDate(outCalendar.getTime());

		}
	}

	/**
	 * Updates the recent searches from preference
	 */
	public void recentSearch() {
		//Get the updated list
		removePastRecentSearches();
		List<HotelSearchCriteria> recentHotelSearchList = CleartripHotelUtils.getRecentHotelSearchList();
		lytBlankState.setVisibility(View.GONE);
		recentSearchList.setVisibility(View.VISIBLE);
		listlastLineView.setVisibility(View.VISIBLE);

		/*here we are displaying a blank list in case we have no data
		 * in preferences
		 *
		 * The list has a default listview with no data retured.
		 */

		if(recentHotelSearchList == null || recentHotelSearchList.size() == 0){
			// Two null rows stand in for an empty history. onItemClick ignores taps on null rows.
			recentHotelSearchList  = new ArrayList<HotelSearchCriteria>();
			recentHotelSearchList.add(null);
			recentHotelSearchList.add(null);

		}
		// A new adapter is created each time so it holds the list read just above.
		hotelRecentSearchAdapter = new HotelsRecentSearchAdapter(cleartripActivity, recentHotelSearchList);
		recentSearchList.setAdapter(hotelRecentSearchAdapter);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
		// Searches with a copy of the tapped entry. The list is read fresh from storage and the
		// original is removed by equals, then the copy is put first and saved. The event map sent
		// to analytics is empty.
		hideBottomSheet();
		LocalyticsConstants searchResultsLocalyticsKey  = LocalyticsConstants.HOTEL_RECENT_SEARCH;
		HashMap<String, Object> eventMap = new HashMap<String, Object>();
		List<HotelSearchCriteria> recentHotelSearchList = CleartripHotelUtils.getRecentHotelSearchList();
		HotelSearchCriteria hotelSearchCriteria = (HotelSearchCriteria) hotelRecentSearchAdapter.getItem(position);

		if(hotelSearchCriteria != null){
			HotelSearchCriteria searchCriteriaCopy = getSearchCriteriaCopy(hotelSearchCriteria);
			searchForHotels(searchCriteriaCopy);

			try{
				cleartripActivity.addEventsToLogs(searchResultsLocalyticsKey, eventMap,true);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			recentHotelSearchList.remove(hotelSearchCriteria);
			recentHotelSearchList.add(0, searchCriteriaCopy);
			CleartripHotelUtils.setRecentHotelSearchList(recentHotelSearchList);
		}
	}

	/**
	 * Saves the criteria, then initActivity reloads and may reset them. makeHotelSearchRequest
	 * reads the field that initActivity loaded, while the list search sends the parameter. The
	 * loading activity opens before the request is sent.
	 */
	private void searchForHotels(HotelSearchCriteria hsc) {
		hotelPreferencesManager.setHotelSearchCriteria(hsc);
		initActivity();


		if(PropertyUtil.isHotelSearchByNameEnabled(cleartripActivity) && PropertyUtil.isHotelSinglePageEnabled(cleartripActivity)){
			if(hotelPreferencesManager.getHotelSearchCriteria() != null && hotelPreferencesManager.getHotelSearchCriteria().getLocationObject() != null 
					&& "h".equalsIgnoreCase(hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getTy())
					&& !TextUtils.isEmpty(hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getHid())){
				makeHotelSearchRequest();
			}else{
				if(PropertyUtil.isHotelsDynamicLoadingEnabled(cleartripActivity)){
					gotoHotelsDynamicLoadingActivity();
				}else {
					CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.searching_hotels));
				}
				CleartripHotelUtils.makeSearchRequest(hsc, cleartripActivity,
						hotelPreferencesManager, mHotelAsyncHttpClient, true);
			}			
		}else{
			if(PropertyUtil.isHotelsDynamicLoadingEnabled(cleartripActivity)){
				gotoHotelsDynamicLoadingActivity();
			}else {
				CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.searching_hotels));
			}
			CleartripHotelUtils.makeSearchRequest(hsc, cleartripActivity,
					hotelPreferencesManager, mHotelAsyncHttpClient, true);
		}

	}

	/**
	 * Copies twelve properties through setters into a new object. Any other property of
	 * HotelSearchCriteria keeps its default in the copy.
	 */
	public HotelSearchCriteria getSearchCriteriaCopy(
			HotelSearchCriteria hsc) {
		HotelSearchCriteria newHotelSearchCriteria = new HotelSearchCriteria();

		newHotelSearchCriteria.setAdultList(hsc.getAdultList());
		newHotelSearchCriteria.setChildList(hsc.getChildList());
		newHotelSearchCriteria.setChildAgeList(hsc.getChildAgeList());
		newHotelSearchCriteria.setRoom(hsc.getRoom());
		newHotelSearchCriteria.setNearbySearch(hsc.isNearbySearch());
		newHotelSearchCriteria.setCheckinDate(hsc.getCheckinDate());
		newHotelSearchCriteria.setCheckoutDate(hsc.getCheckoutDate());
		newHotelSearchCriteria.setLocationObject(hsc.getLocationObject());	
		newHotelSearchCriteria.setPlace(hsc.getPlace());
		newHotelSearchCriteria.setCountry(hsc.getCountry());
		newHotelSearchCriteria.setState(hsc.getState());
		newHotelSearchCriteria.setDatelessSearch(hsc.isDatelessSearch());

		return newHotelSearchCriteria;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The store data is written on a background thread so the callback returns at once. An
		// exception or OutOfMemoryError there is reported and the thread ends.
		if (saveInstanceState()) {
			new Thread(new Runnable() {
				public void run() {
					try{
						HotelStoreData.saveStoreData();
					}catch(Exception e){
						CleartripUtils.handleException(e);
					}catch(OutOfMemoryError error){
						CleartripUtils.handleException(error);
					}
				}
			}).start();
		}
	}

	/**
	 * Subclasses can return false to skip saving store data.
	 */
	protected boolean saveInstanceState() {
		return true;
	}

	/**
	 * Returns the first promo entry whose product is "hotels", ignoring case, or null when there
	 * is none.
	 */
	private PromoMsgParams getHotelPromoMsg(){
		for(PromoMsgParams promoMsgParam : PropertyUtil.getPromoMsg(getActivity())){
			if(promoMsgParam.getProduct() != null && promoMsgParam.getProduct().equalsIgnoreCase("hotels")){
				return promoMsgParam;
			}
		}
		return null;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides any progress dialog left open by a search.
		CleartripUtils.hideProgressDialog(cleartripActivity);
		try {
			// Nulled after unregistering so a second onStop does not unregister the same receiver
			// again.
			if(currentLocationReceiver != null){
				cleartripActivity.unregisterReceiver(currentLocationReceiver);
				currentLocationReceiver = null;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
	}

	public HotelStoreData getHotelStoreData() {
		return hotelStoreData;
	}

	/**
	 * Created and registered in onStart and removed in onStop, so location broadcasts are handled
	 * only while the fragment is started.
	 */
	public BroadcastReceiver currentLocationReceiver;

	@Override
	public void onStart() {
		super.onStart();
		
		currentLocationReceiver = new CurrentLocationReceiver();
		cleartripActivity.registerReceiver(currentLocationReceiver, new IntentFilter("CURRENT_LOC"));
	}

	@HanselInclude
	private class CurrentLocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The whole intent is passed on, and nearbySearchLytResult reads the latitude and
			// longitude extras itself.
			if(intent != null  && intent.getExtras() != null && intent.getExtras().getString("status").equalsIgnoreCase("success")){
				String latitude = intent.getExtras().getString("latitude");
				String longitude = intent.getExtras().getString("longitude");
				nearbySearchLytResult(intent);
			}
		}
	}

	private boolean isLiteSearch() {
		// True only when the lite feature is on, the user has not switched it off, and the network
		// counts as slow.
		if (PropertyUtil.isHotelLiteSearch(cleartripActivity)
				&& !HotelsPreferenceManager.instance(cleartripActivity).isHotelLiteSearchSwitchedOff()
				&& NetworkUtils.isSlowNetwork(cleartripActivity))
			return true;
		return false;
	}

	public void gotoHotelsDynamicLoadingActivity(){
		// Lite results open with code 160. The new-location or standard results screen opens with
		// code 159. All three start from this fragment.
		if(isLiteSearch()){			
			Intent liteIntent = new Intent(cleartripActivity, HotelLiteSearchResultsDynamicLoadingActivity.class);
			startActivityForResult(liteIntent, 160);
		}else{
			if(PropertyUtil.isNewHotelLocationEnabled(cleartripActivity)){
				Intent newIntent = new Intent(cleartripActivity, HotelSearchResultsNewLocationActivity.class);
				startActivityForResult(newIntent, 159);
			}else {
				Intent newIntent = new Intent(cleartripActivity, HotelSearchResultsDynamicLoadingActivity.class);
				startActivityForResult(newIntent, 159);
			}
		}
	}
}
