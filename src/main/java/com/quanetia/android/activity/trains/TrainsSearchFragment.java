/*
 * Drives the train search form. It fills the from and to stations, travel date, class and
 * traveller counts from a TrainsSearchCriteria kept in PreferencesManager and lets the user change
 * each one through pickers. On search it validates the form, records recent cities and searches,
 * and sends the search request. onActivityCreated sets things up in a fixed order (store data,
 * listeners, class spinner, then initActivity); after that, the handlers update the field sc and
 * the screen text together, isFormValid checks the on-screen text, and the request parameters come
 * from sc. Picker results come back through onActivityResult, keyed by request code. Each method
 * first asks HanselCrashReporter.getPatch for a patch of itself, and when one exists it applies
 * the patch with its arguments and returns instead of running the body.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apsalar.sdk.Apsalar;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.adapter.TrainsRecentSearchAdapter;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.handlers.TrainsSearchResultsHandler;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.trains.activities.TrainsSearchActivity;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LoadAirports;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.widgets.calendar.CalendarViewActivity;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import android.widget.NumberPicker;

/**
 * Listens to its own views: clicks on the form rows, item clicks on the recent search list and
 * value changes on the traveller pickers all land in this fragment's methods.
 */
@SuppressWarnings("deprecation")
@HanselInclude
public class TrainsSearchFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, NumberPicker.OnValueChangeListener {

	/**
	 * Filled by ButterKnife.bind in onCreateView and cleared by the generated binder's unbind, so
	 * these are null before onCreateView runs.
	 */
	@Bind(R.id.trains_lyt_from)
	RelativeLayout trainLytFrom;
	@Bind(R.id.trains_lyt_to)
	RelativeLayout trainLytTo;

	@Bind(R.id.train_txt_from_header)
	TextView txtFromHeader;
	@Bind(R.id.trains_txt_to_header)
	TextView txtToHeader;

	@Bind(R.id.train_txt_from_city)
	TextView txtFromCity;
	@Bind(R.id.trains_txt_to_city)
	TextView txtToCity;

	@Bind(R.id.trains_lyt_depart_date)
	RelativeLayout lytDepartDate;

	@Bind(R.id.trains_txt_depart_date)
	TextView txtDepartDate;

	@Bind(R.id.train_img_tripArrow)
	ImageView imgTripArrow;

	@Bind(R.id.trains_lyt_travellers_class)
	LinearLayout lytTravellersClass;
	@Bind(R.id.trainsLytTravellerPicker)
	LinearLayout lytTravellersCount;

	@Bind(R.id.trains_txt_travellers_count)
	TextView txtTravellersCount;
	@Bind(R.id.trains_txt_travellers_class)
	TextView txtTravellersClass;

	@Bind(R.id.trains_travelSpinner)
	Spinner travelSpinner;

	@Bind(R.id.btn_search_trains)
	Button btnSearchTrains;

	@Bind(R.id.trains_lytSegment)
	LinearLayout lytIrctcSync;

	@Bind(R.id.trains_lytSegment_click)
	LinearLayout lytIrctcSyncMessage;
	
	@Bind(R.id.trustImage)
	ImageView trustImage;

	/**
	 * Static, so all instances share one client. onActivityCreated replaces it with a new one, and
	 * validateAndSendSearchRequest adds the Accept header and sends the search on it.
	 */
	protected static CleartripAsyncHttpClient asyncHttpClient;

	/**
	 * Picked in onActivityCreated. It supplies the airport and station load flags, the
	 * recentTrainCities list and the isTrainsSrp flag that onResume reads.
	 */
	protected StoreData storeData = null;

	/**
	 * Departure date as text in simpleDateFormat's pattern. onClick splits it on "/" to seed the
	 * calendar and isFormValid parses it back, so it must keep the day, month, year order those
	 * readers expect.
	 */
	private String departDate = "";

	NewBaseActivity newBaseActivity;

	private SimpleDateFormat simpleDateFormat = DateUtils.ddMMyyyySlashSeparated;
	private SimpleDateFormat humanizeDate = DateUtils.EEEddMMM;

	/**
	 * Traveller counts copied from sc by initActivity and travellerPickerResult. isFormValid sums
	 * them, and showTravellerPickerWithIntent seeds the pickers from them.
	 */
	private int adults;
	private int children;
	private int srmen;
	private int srwomen;

	private View travellerPickerlyt;
	private AlertDialog.Builder travellerPicker;

	/**
	 * Pickers inside the dialog built by showTravellerPickerWithIntent; they stay null until that
	 * dialog has been built once.
	 */
	private NumberPicker adult;
	private NumberPicker child;
	private NumberPicker srMale;
	private NumberPicker srFemale;

	/**
	 * Counts as strings in the order adults, children, srmen, srwomen; initTravellerSpinner reads
	 * them by index 0 to 3.
	 */
	private ArrayList<String> noOfTravellers;

	/**
	 * Criteria being edited. initActivity loads or creates it and the form handlers update it. It
	 * is written to PreferencesManager before a station picker opens and when a search is sent.
	 */
	private TrainsSearchCriteria sc;

	private boolean isFirstTime = true;

	private ListView recentSearchList;

	private View listlastLineView;

	private RelativeLayout lytBlankState;

	private TrainsRecentSearchAdapter adptRecentSearch;

	/**
	 * Set by recentSearch; onItemClick resolves the clicked position through this adapter.
	 */
	private TrainsRecentSearchAdapter trainsRecentSearchAdapter;

	/**
	 * Rebuilt on each isFormValid call; validateAndSendSearchRequest shows part of it when
	 * validation fails.
	 */
	private StringBuffer errorString;

	@Override
	public void onAttach(Activity activity) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onAttach", Activity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity})
					.toPatchJoinPoint());
		} else {
			super.onAttach(activity);
			// The cast throws ClassCastException if the host is not a NewBaseActivity. The kept
			// reference serves as the context for later calls and for activity-level calls.
			newBaseActivity = (NewBaseActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			// Without this the fragment would not receive onCreateOptionsMenu, and the recent
			// searches item would not appear.
			setHasOptionsMenu(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onCreateView", LayoutInflater.class,
				ViewGroup.class, Bundle.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
		} else {
			// attachToRoot is false because the container adds the returned view itself.
			View v = inflater.inflate(R.layout.activity_train_search, container, false);
			// Binding here fills the @Bind fields that onActivityCreated and later methods use.
			ButterKnife.bind(this, v);
			((NewBaseActivity) getActivity()).setUpActionBarHeaderForHome(getString(R.string.search_trains), "");
			trustImage = (ImageView)v.findViewById(R.id.trustImage);
			return v;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onActivityCreated", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
			return;
		}
		super.onActivityCreated(savedInstanceState);

		// The recent search list and its blank-state views live in the host activity's view, not
		// in this fragment's layout. They are found only when the host is a TrainsSearchActivity;
		// otherwise they stay null.
		if (newBaseActivity instanceof TrainsSearchActivity) {
			TrainsSearchActivity activity = (TrainsSearchActivity) newBaseActivity;
			View v = activity.getRecentSearchView();
			setRecentSearchList((ListView) v.findViewById(R.id.list_recentSearch));
			listlastLineView = v.findViewById(R.id.listlastLineView);
			lytBlankState = (RelativeLayout) v
					.findViewById(R.id.lytBlankState);
		}

		try {
			// A saved state whose restoreStoreData flag is true rebuilds StoreData from context. A
			// fresh start, any other saved state, or an exception uses getInstance.
			if (savedInstanceState != null) {
				if (savedInstanceState.getBoolean("restoreStoreData", false)) {
					storeData = StoreData.getInstanceFromContext();
				} else {
					storeData = StoreData.getInstance();
				}
			} else {
				storeData = StoreData.getInstance();
			}

		} catch (Exception ex) {
			storeData = StoreData.getInstance();
			CleartripUtils.handleException(ex);
		}

		asyncHttpClient = new CleartripAsyncHttpClient();

		// The flags are read under NewBaseActivity.lock, the lock shared with other code that uses
		// it. A LoadAirports task starts when either airports or stations are not loaded yet.
		synchronized (NewBaseActivity.lock) {
			if (!storeData.loadedAirports || !storeData.loadedStations) {
				new LoadAirports().execute();
			}
		}

		// This may return null; further down, null is replaced with an empty map before the from,
		// to and class entries are added.
		HashMap<String, String> sourceAttribute = CleartripUtils.getDeepLinkLocalyticsSourceAttribute(getIntentFrmFragment().getData(), newBaseActivity.getString(R.string.www_cleartrip_com_trains));
		
		// PropertyUtil decides for this activity whether the banner image is shown; otherwise it
		// is hidden.
		if(PropertyUtil.showTrainsSearchBanner(newBaseActivity)){
			trustImage.setVisibility(View.VISIBLE);
		}else{
			trustImage.setVisibility(View.GONE);
		}
		
		// setonclicklisteners calls getRecentSearchList, so the list must be found above first.
		// initActivity must run before the attributes below, because it is what sets sc.
		setonclicklisteners();
		setClassSpinner();
		initActivity();
		
		if (sourceAttribute == null) {
			sourceAttribute = new HashMap<String, String>();
		}

		sourceAttribute.put("from", sc.getFrom());
		sourceAttribute.put("to", sc.getTo());
		sourceAttribute.put("class", sc.getTravellClass());

		activity.addEventsToLogs(LocalyticsConstants.TRAIN_SEARCH_VIEWED,
				sourceAttribute, newBaseActivity.appRestoryedBySystem);

		CleartripUtils.tagLocalyticsNotificationEvent(
				getActivity().getIntent(), newBaseActivity);
		// Runs last, after the screen is filled, so recent searches dated in the past are dropped
		// from storage before the user opens the list.
		removePastRecentSearches();
	}

	/**
	 * Handles a launch link. When the intent data contains the www_cleartrip_com_trains_results
	 * string, it turns the link into criteria, puts them first in the recent searches, saves them,
	 * refreshes the form and starts the search.
	 */
	private void initiateDeepLinkedTrainSearchRequest() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "initiateDeepLinkedTrainSearchRequest",
				null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Nothing happens when the intent has no data or when the data lacks that string.
		Uri uri = getIntentFrmFragment().getData();
		if (uri != null) {
			String searchUrl = uri.toString();
			if (!TextUtils.isEmpty(searchUrl)
					&& searchUrl
					.contains(newBaseActivity
							.getString(R.string.www_cleartrip_com_trains_results))) {
				// Clearing the data first means later reads of the same intent find no link, so
				// the search is not started a second time.
				getIntentFrmFragment().setData(null);
				TrainsSearchCriteria cr = CleartripTrainUtils
						.getDeepLinkTrainSearchCriteria(searchUrl);
				// cr is null when the link yields no criteria, and then nothing more is done.
				if (cr != null) {
					List<TrainsSearchCriteria> recentSearchList =CleartripTrainUtils.getRecentTrainSearchList();
					// A new entry drops index 9 of a list of ten, while an existing entry is
					// moved. Example: ten entries without cr lose the last one and cr goes to
					// index 0, leaving ten. If cr is already at index 4, it is removed and
					// reinserted at 0, and the size is unchanged.
					if (!recentSearchList.contains(cr)) {
						if(recentSearchList.size() == 10){
							recentSearchList.remove(9);
						}
					} else {
						recentSearchList.remove(cr);
					}
					recentSearchList.add(0,cr);
					CleartripTrainUtils.setRecentTrainSearchList(recentSearchList);
					PreferencesManager.instance().setTrainsSearchCriteria(cr);
					// initActivity reloads sc from the criteria just saved, so the form shows the
					// linked search.
					initActivity();
					CleartripTrainUtils
							.searchForTrains(newBaseActivity, cr);
				}
			}
		}
	}

	protected Intent getIntentFrmFragment() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "getIntentFrmFragment", null);
		if (patch != null) {
			return (Intent) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// Reads the host activity's intent; callers both read its data and clear it through
			// this method.
			return getActivity().getIntent();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onCreateOptionsMenu", Menu.class,
				MenuInflater.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{menu, inflater})
					.toPatchJoinPoint());
			return;
		}
		// Clearing first keeps the item from being added twice when the menu is rebuilt. isAdded
		// guards getString, which needs an attached fragment.
		menu.clear();
		if (isAdded()) {
			// The item id is R.drawable.recent, and onOptionsItemSelected treats any id other than
			// home as this item.
			MenuItem searchMenu = menu.add(Menu.NONE, R.drawable.recent, 1, getString(R.string.recent_searches)).setIcon(R.drawable.recent);
			MenuItemCompat.setShowAsAction(searchMenu, MenuItem.SHOW_AS_ACTION_IF_ROOM);
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{item}).toPatchJoinPoint()));
		} else {
			int itemId = item.getItemId();
			switch (itemId) {
				case android.R.id.home:
					// do nothing
					break;
				default:
					recentSearch();
					break;
			}
			return super.onOptionsItemSelected(item);
		}
	}

	public void recentSearch() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "recentSearch", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Shows the recent list in the host's view and hides the blank state. Those views come
		// from onActivityCreated, so this needs a TrainsSearchActivity host.
		lytBlankState.setVisibility(View.GONE);
		getRecentSearchList().setVisibility(View.VISIBLE);
		listlastLineView.setVisibility(View.VISIBLE);
		List<TrainsSearchCriteria> recentSearches = CleartripTrainUtils.getRecentTrainSearchList();
		// An empty or missing list is replaced by two null entries, so the adapter gets two null
		// rows; onItemClick ignores null items.
		if (recentSearches == null || recentSearches.size() == 0) {
			recentSearches = new ArrayList<TrainsSearchCriteria>();
			recentSearches.add(null);
			recentSearches.add(null);
		}
		trainsRecentSearchAdapter = new TrainsRecentSearchAdapter(
				newBaseActivity, recentSearches);
		recentSearchList.setAdapter(trainsRecentSearchAdapter);
	}

	public void initActivity() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "initActivity", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// If reading the stored criteria throws, sc keeps its previous value, which may be null
		// and then sends control to the default branch below.
		try {
			sc = PreferencesManager.instance().getTrainsSearchCriteria();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		if (sc != null) {
			if (sc.getSearchFrom() != null) {
				txtFromCity.setText(sc.getSearchFrom());
				// The display value searchFrom is copied into from, so from matches the station
				// shown on screen.
				sc.setFrom(sc.getSearchFrom());
			} else {
				txtFromCity
						.setText(getString(R.string.three_dotted_line));
			}

			if (sc.getSearchTo() != null) {
				txtToCity.setText(sc.getSearchTo());
				sc.setTo(sc.getSearchTo());
			} else {
				txtToCity.setText(getString(R.string.three_dotted_line));
			}

			if (sc.getToHeader() != null) {
				txtToHeader.setText(sc.getToHeader());
			} else {
				txtToHeader.setText(getString(R.string.pnr_status_to_label));
			}

			if (sc.getFromHeader() != null) {
				txtFromHeader.setText(sc.getFromHeader());
			} else {
				txtFromHeader.setText(getString(R.string.pnr_status_from_label));
			}

			// A missing class falls back to the R.string.sleeper_sl_ label and the code "SL",
			// keeping label and code paired.
			if (sc.getTravellClass() != null) {
				txtTravellersClass.setText(CleartripTrainUtils
						.getClassNameFromCode(sc.getTravellClass()));
			} else {
				txtTravellersClass.setText(getString(R.string.sleeper_sl_));
				sc.setTravellClass("SL");
			}

			adults = sc.getAdults();
			children = sc.getChildren();
			srmen = sc.getSrmen();
			srwomen = sc.getSrwomen();

			// A missing date is filled with the current moment and stored in sc, so departDate is
			// not left empty once sc exists.
			if (sc.getDepartDate() != null) {
				departDate = simpleDateFormat.format(sc.getDepartDate());
				txtDepartDate.setText(humanizeDate.format(sc.getDepartDate()));
			} else {
				departDate = simpleDateFormat.format(new Date());
				txtDepartDate.setText(humanizeDate.format(new Date()));
				sc.setDepartDate(new Date());
			}

			txtTravellersCount.setText(CleartripTrainUtils
					.getTrainTravellerString(adults, children, srmen, srwomen,
							newBaseActivity));

		} else {

			// With no stored criteria, the screen gets placeholder text and defaults. A new
			// criteria object with class "SL", today's date and one adult is saved, so later
			// visits start from it.
			departDate = simpleDateFormat.format(new Date());
			txtDepartDate.setText(humanizeDate.format(new Date()));

			txtTravellersCount.setText(getString(R.string._1_adult));
			txtTravellersClass.setText(getString(R.string.sleeper_sl_));
			txtFromCity.setText(getString(R.string.three_dotted_line));
			txtToCity.setText(getString(R.string.three_dotted_line));

			txtFromHeader.setText(getString(R.string.pnr_status_from_label));
			txtToHeader.setText(getString(R.string.pnr_status_to_label));

			sc = new TrainsSearchCriteria();
			sc.setTravellClass("SL");
			sc.setDepartDate(new Date());
			sc.setAdults(1);

			adults = 1;
			PreferencesManager.instance().setTrainsSearchCriteria(sc);
		}
	}

	/**
	 * Called after the screen is set up; an empty or missing stored list is left alone.
	 */
	public void removePastRecentSearches() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "removePastRecentSearches", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		List<TrainsSearchCriteria> mSearchCriteria = CleartripTrainUtils.getRecentTrainSearchList();
		if (mSearchCriteria != null && mSearchCriteria.size() > 0) {
			boolean isRemovedAny = false;
			// The loop walks backwards so that removing index i does not shift entries that are
			// still to be visited. An entry is dropped only when it has a date earlier than the
			// start of today; entries with a null date are kept. The list is written back only
			// when something was removed.
			for (int i = mSearchCriteria.size() - 1; i >= 0; i--) {
				Date depDate = mSearchCriteria.get(i).getDepartDate();
				if(depDate != null && CleartripUtils.isDateExpired(depDate)){
					isRemovedAny = true;
					mSearchCriteria.remove(i);
				}
			}
			if (isRemovedAny) {
				CleartripTrainUtils.setRecentTrainSearchList(mSearchCriteria);
			}
		}
	}

	@Override
	public void onResume() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onResume", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onResume();
		// Large system text switches the two station codes to the txt_black40 style.
		if (CleartripDeviceUtils.isLargeText(newBaseActivity)) {
			txtFromCity.setTextAppearance(newBaseActivity, R.style.txt_black40);
			txtToCity.setTextAppearance(newBaseActivity, R.style.txt_black40);

		}
		// The class label is rebuilt from sc's class code on each resume.
		if (sc.getTravellClass() != null) {
			txtTravellersClass.setText(CleartripTrainUtils
					.getClassNameFromCode(sc.getTravellClass()));
		}
		// Once the user's IRCTC account is synced, both the sync row and its message are hidden.
		// This only hides them; nothing here shows them again.
		if (CleartripTrainUtils.isUserIrctcAccountSynched(NewBaseActivity.mUserManager)){
			lytIrctcSyncMessage.setVisibility(View.GONE);
			lytIrctcSync.setVisibility(View.GONE);
		}
		// isTrainsSrp is a one-shot flag: when it is set, the form is reloaded from the stored
		// criteria and the flag is cleared.
		if (storeData.isTrainsSrp) {
			initActivity();
			storeData.isTrainsSrp = false;
		}
		
		// Aligns the spinner with the label by matching text; ArrayAdapter.getPosition returns -1
		// when the label matches no item.
		String travelClass = txtTravellersClass.getText().toString();
		ArrayAdapter<String> adp = (ArrayAdapter<String>)travelSpinner.getAdapter();
		int pos = adp.getPosition(travelClass);
		travelSpinner.setSelection(pos);
	}

	public void setonclicklisteners() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "setonclicklisteners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// These rows, the swap arrow and the sync message all route to onClick, which switches on
		// the view id.
		trainLytFrom.setOnClickListener(this);
		trainLytTo.setOnClickListener(this);
		lytDepartDate.setOnClickListener(this);
		lytTravellersClass.setOnClickListener(this);
		lytTravellersCount.setOnClickListener(this);
		btnSearchTrains.setOnClickListener(this);

		imgTripArrow.setOnClickListener(this);

		// Needs the list found in onActivityCreated, which exists only for a TrainsSearchActivity
		// host.
		getRecentSearchList().setOnItemClickListener(this);
		lytIrctcSyncMessage.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onActivityResult", int.class, int.class,
				Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), data}).toPatchJoinPoint());
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		switch (requestCode) {

			// Request codes TRAIN_LYT_DEPT_DATE and TRAIN_LYT_FROM_OR_TO must match the ones used with
			// startActivityForResult in onClick. A null data intent, such as from a cancelled
			// picker, returns early.
			case NewBaseActivity.TRAIN_LYT_DEPT_DATE:
				lytDepartureDateResult(data);
				break;

			case NewBaseActivity.TRAIN_LYT_FROM_OR_TO:
				lytFromOrTo(data);
				break;

			default:
				break;
		}
	}

	public void lytDepartureDateResult(Intent data) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "lytDepartureDateResult", Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
					.toPatchJoinPoint());
			return;
		}
		// Reads the year, month and day extras, each defaulting to 0. month goes straight into
		// Calendar, so it is zero-based, like the Month extra sent from onClick.
		int year = data.getIntExtra("year", 0);
		int month = data.getIntExtra("month", 0);
		int day = data.getIntExtra("day", 0);

		// The calendar starts from now, so the stored date keeps the current time of day; only
		// year, month and date are replaced.
		Calendar departCal = Calendar.getInstance();
		departCal.set(Calendar.YEAR, year);
		departCal.set(Calendar.MONTH, month);
		departCal.set(Calendar.DATE, day);
		departDate = simpleDateFormat.format(departCal.getTime());
		txtDepartDate.setText(humanizeDate.format(departCal.getTime()));
		Date depDate = departCal.getTime();
		// departDate, the label and sc are set together, so isFormValid and the request see the
		// same date.
		sc.setDepartDate(depDate);
	}

	public void travellerPickerResult() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "travellerPickerResult", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Reads the four pickers back in a fixed order and updates the fields, sc and the summary
		// label together; the dialog's Done button calls this.
		adults = getCurrentValue(adult);
		children = getCurrentValue(child);
		srmen = getCurrentValue(srMale);
		srwomen = getCurrentValue(srFemale);

		sc.setAdults(adults);
		sc.setChildren(children);
		sc.setSrmen(srmen);
		sc.setSrwomen(srwomen);

		txtTravellersCount.setText(CleartripTrainUtils
				.getTrainTravellerString(adults, children, srmen, srwomen,
						newBaseActivity));
	}

	private void showTravellerPickerWithIntent() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "showTravellerPickerWithIntent", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// The counts are packed in the order adults, children, srmen, srwomen. The same list
		// becomes noOfTravellers, which initTravellerSpinner reads by index.
		Intent travellerPickerIntent = new Intent(newBaseActivity, TrainsTravellersPickActivity.class);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(String.valueOf(adults));
		arrayList.add(String.valueOf(children));
		arrayList.add(String.valueOf(srmen));
		arrayList.add(String.valueOf(srwomen));

		travellerPickerIntent.putStringArrayListExtra("noOfTravellers",
				arrayList);

		noOfTravellers = new ArrayList<String>();
		noOfTravellers = arrayList;

		// The dialog layout is inflated fresh each time, so from here on the picker fields point
		// at this dialog's pickers.
		travellerPickerlyt = getActivity().getLayoutInflater().inflate(R.layout.activity_train_travellers_pick, null);
		adult = (NumberPicker) travellerPickerlyt.findViewById(R.id.adults);
		child = (NumberPicker) travellerPickerlyt.findViewById(R.id.childs);
		srMale = (NumberPicker) travellerPickerlyt.findViewById(R.id.srmen);
		srFemale = (NumberPicker) travellerPickerlyt
				.findViewById(R.id.srwomen);

		initTravellerSpinner();

		// Done copies the picker values into the form through travellerPickerResult; Cancel only
		// dismisses, leaving the counts unchanged.
		travellerPicker = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.pick_travellers))
				.setPositiveButton(getString(R.string.done),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick",
										DialogInterface.class, int.class);
								if (patch != null) {
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
											.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
											.setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
									return;
								}
								travellerPickerResult();
							}
						});
		travellerPicker.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick",
								DialogInterface.class, int.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
									.setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
							return;
						}
						dialog.dismiss();
					}
				});
		travellerPicker.setView(travellerPickerlyt);

		AlertDialog dialog = travellerPicker.create();
		dialog.show();
	}

	private void initTravellerSpinner() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "initTravellerSpinner", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Each picker spans 0 to 6 and starts at the stored count. Integer.parseInt relies on the
		// strings being the numbers written just before in showTravellerPickerWithIntent.
		this.initWheel(adult, 0, 6,
				Integer.parseInt(noOfTravellers.get(0)));
		this.initWheel(child, 0, 6,
				Integer.parseInt(noOfTravellers.get(1)));
		this.initWheel(srMale, 0, 6,
				Integer.parseInt(noOfTravellers.get(2)));
		this.initWheel(srFemale, 0, 6,
				Integer.parseInt(noOfTravellers.get(3)));
	}

	private void initWheel(View id, int min, int max, int value) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "initWheel", View.class, int.class,
				int.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{id, new Integer(min), new Integer(max), new Integer(value)})
					.toPatchJoinPoint());
			return;
		}
		NumberPicker picker = (NumberPicker) id;
		// The maximum is set before the value because NumberPicker clamps setValue to the current
		// range. Setting the value first, against a lower default maximum, would cut it down.
		picker.setMaxValue(max);
		picker.setValue(value);
		// Blocking descendant focus keeps the picker's inner text field from taking focus and
		// opening the keyboard.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setMinValue(min);
		// Every value change calls back into this fragment's onValueChange.
		picker.setOnValueChangedListener(this);
	}

	private int getCurrentValue(View id) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "getCurrentValue", View.class);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{id}).toPatchJoinPoint()));
		} else {
			// The cast fails for any view that is not a NumberPicker; the callers pass the four
			// traveller pickers.
			NumberPicker picker = (NumberPicker) id;
			return picker.getValue();
		}
	}

	private void gotoTrainsSearch() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "gotoTrainsSearch", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Collects the four picker values as integer extras on a new Intent. The pickers must
		// exist, so the dialog has to be built first.
		Intent intent = new Intent();
		intent.putExtra("adults_count", getCurrentValue(adult));
		intent.putExtra("children_count", getCurrentValue(child));
		intent.putExtra("srmen_count", getCurrentValue(srMale));
		intent.putExtra("srwomen_count", getCurrentValue(srFemale));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onValueChange", NumberPicker.class,
				int.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{picker, new Integer(oldVal), new Integer(newVal)}).toPatchJoinPoint());
			return;
		}
		int adultsPicked = getCurrentValue(adult);
		int srmenPicked = getCurrentValue(srMale);
		int childrenPicked = getCurrentValue(child);
		int srwomenPicked = getCurrentValue(srFemale);
	}

	public void lytFromOrTo(Intent data) {

		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "lytFromOrTo", Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
					.toPatchJoinPoint());
			return;
		}

		// Both city_name and city_code must be present, and getExtras must not be null; this
		// result arrives only for TRAIN_LYT_FROM_OR_TO.
		if ((data.getExtras().get("city_name") != null)
				&& (data.getExtras().get("city_code") != null)) {

			String cityname = (String) data.getExtras().get("city_name");
			String cityCode = (String) data.getExtras().get("city_code");

			// CityHeader is compared with the values onClick sends: "O" updates the from side and
			// "R" the to side. Any other value changes nothing, and a missing value throws on
			// equalsIgnoreCase.
			if (data.getExtras().getString("CityHeader")
					.equalsIgnoreCase("O")) {
				// The header shows the city name and the large text shows the code; sc stores the
				// code as both from and searchFrom.
				txtFromHeader.setText(cityname);
				txtFromCity.setText(cityCode);
				sc.setFrom(cityCode);
				sc.setSearchFrom(cityCode);
				sc.setFromHeader(cityname);
			} else if (data.getExtras().getString("CityHeader")
					.equalsIgnoreCase("R")) {
				txtToHeader.setText(cityname);
				txtToCity.setText(cityCode);
				sc.setTo(cityCode);
				sc.setSearchTo(cityCode);
				sc.setToHeader(cityname);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
					.toPatchJoinPoint());
			return;
		}
		switch (v.getId()) {
			case R.id.trains_lytSegment_click:
				// Signed-in users go to the IRCTC sync flow; others are sent to sign in first.
				if (NewBaseActivity.mUserManager.isUserLoggedIn()) {
					CleartripTrainUtils.gotoIRCTCSyncFlow(newBaseActivity, "TrainsSearchActivity");
				} else {
					CleartripUtils.goToSignin(newBaseActivity, "modalBlack",
							"TrainsSearchActivity", "trains", true, getString(R.string.please_sign_in));
				}
				break;
			case R.id.trains_lyt_from:
				{
					Intent cityIntent = new Intent(newBaseActivity, SearchStationsActivity.class);
					cityIntent.putStringArrayListExtra("recentCities", storeData.recentTrainCities);
					cityIntent.putExtra("CityHeader", "O");
					// sc is saved before the picker opens, so the stored criteria match the screen
					// if initActivity reloads them later.
					PreferencesManager.instance().setTrainsSearchCriteria(sc);
					startActivityForResult(cityIntent, NewBaseActivity.TRAIN_LYT_FROM_OR_TO);
				}
				break;
			case R.id.trains_lyt_to:
			{
				Intent cityIntent2 = new Intent(newBaseActivity, SearchStationsActivity.class);
				cityIntent2.putStringArrayListExtra("recentCities", storeData.recentTrainCities);
				cityIntent2.putExtra("CityHeader", "R");
				PreferencesManager.instance().setTrainsSearchCriteria(sc);
				startActivityForResult(cityIntent2, NewBaseActivity.TRAIN_LYT_FROM_OR_TO);
			}
			break;
			case R.id.train_img_tripArrow:
				applySwapAnimation();
				break;
			case R.id.trains_lyt_depart_date: {
				Intent TripIntent = new Intent(newBaseActivity, CalendarViewActivity.class);
				TripIntent.putExtra("source", "tngDepart");
				TripIntent.putExtra("productCode", "train");
				TripIntent.putExtra("tripType", "");

				// departDate is split on "/" into day, month and year, and the month goes out
				// zero-based. Example: parts 15 and 3 plus a year give Date 15, Month 2 and that
				// Year.
				if ((departDate != null) && !departDate.equals("")) {
					String[] splitDate = departDate.split("/");
					int month = Integer.parseInt(splitDate[1]) - 1;
					int year = Integer.parseInt(splitDate[2]);
					int date = Integer.parseInt(splitDate[0]);

					TripIntent.putExtra("Month", month);
					TripIntent.putExtra("Year", year);
					TripIntent.putExtra("Date", date);
				}
				startActivityForResult(TripIntent, NewBaseActivity.TRAIN_LYT_DEPT_DATE);
				break;
			}
			case R.id.trains_lyt_travellers_class:
				// The row opens the class spinner's list; the choice comes back through the
				// listener set in setClassSpinner.
				travelSpinner.performClick();
				break;

			case R.id.trainsLytTravellerPicker:
				showTravellerPickerWithIntent();
				break;

			case R.id.btn_search_trains:
				// Stored search and payment data and the train log map are cleared before logging,
				// so the event for this click is built from the current sc.
				PreferencesManager.instance().clearTrainsSearchData();
				PreferencesManager.instance().clearTrainsPaymentsData();
				LogUtils.setTrainMap(null);
				HashMap<String,Object> events = LogUtils.getTrainData(sc);
				activity.addEventsToLogs(LocalyticsConstants.TRAIN_SEARCH_CLICKED,events,newBaseActivity.appRestoryedBySystem);
				validateAndSendSearchRequest();

				break;
		}
	}

	public void applySwapAnimation() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "applySwapAnimation", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		Animation slideRight = AnimationUtils.loadAnimation(newBaseActivity, R.anim.reverse_slide_right);
		Animation slideLeft = AnimationUtils.loadAnimation(newBaseActivity, R.anim.reverse_slide_left);
		Animation rotate = AnimationUtils.loadAnimation(newBaseActivity, R.anim.reverse_rotate);

		// Swaps the station codes and then the headers, and writes from/to and searchFrom/searchTo
		// into sc from the swapped text. Example: from A and to B become from B and to A, with
		// sc.from B and sc.to A.
		String temp = txtFromCity.getText().toString();

		txtFromCity.setText(txtToCity.getText().toString());
		txtToCity.setText(temp);

		sc.setTo(txtToCity.getText().toString());
		sc.setFrom(txtFromCity.getText().toString());

		sc.setSearchFrom(txtFromCity.getText().toString());
		sc.setSearchTo(txtToCity.getText().toString());

		temp = txtFromHeader.getText().toString();

		txtFromHeader.setText(txtToHeader.getText().toString());
		txtToHeader.setText(temp);

		sc.setToHeader(txtToHeader.getText().toString());
		sc.setFromHeader(txtFromHeader.getText().toString());

		// The animations start after the text is swapped, so the views slide in showing their new
		// values.
		imgTripArrow.startAnimation(rotate);

		txtFromCity.startAnimation(slideLeft);
		txtToCity.startAnimation(slideRight);
		txtFromHeader.startAnimation(slideLeft);
		txtToHeader.startAnimation(slideRight);
	}

	public void setClassSpinner() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "setClassSpinner", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Class names come from the values of PropertyUtil's train class map; the adapter is also
		// handed the spinner.
		SingleChoiceItemAdapter trainClassAdapter = new SingleChoiceItemAdapter(newBaseActivity, R.layout.list_item_single_choice, new ArrayList<String>(PropertyUtil.gettrainClasses(newBaseActivity).values()),travelSpinner);
		travelSpinner.setAdapter(trainClassAdapter);
		travelSpinner.setPrompt(getString(R.string.pick_a_class));

		travelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemSelected",
						AdapterView.class, View.class, int.class, long.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{parent, view, new Integer(position), new Long(id)})
							.toPatchJoinPoint());
					return;
				}
				// the first selection comes from initial setup, not from the user
				if (!isFirstTime) {
					// The chosen name becomes the label and is mapped back to a class code for sc,
					// keeping label and code paired.
					txtTravellersClass.setText(parent.getItemAtPosition(
							position).toString());
					sc.setTravellClass(CleartripTrainUtils
							.getClassCodeFromName(parent.getItemAtPosition(
									position).toString()));
				}
				isFirstTime = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onNothingSelected",
						AdapterView.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{parent}).toPatchJoinPoint());
				}
			}
		});
	}

	public boolean isFormValid() {

		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "isFormValid", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// Checks the visible text rather than sc. Blank or placeholder stations, matching headers,
		// a missing or past date, no class, no traveller text and more than six travellers each
		// add a message and mark the form invalid. Every check runs, so errorString can hold
		// several messages.
		boolean isValid = true;

		Date currDate = null;
		errorString = new StringBuffer();

		String strFromCity = txtFromCity.getText().toString();
		String strToCity = txtToCity.getText().toString();
		String strFromHeader = txtFromHeader.getText().toString();
		String strToHeader = txtToHeader.getText().toString();

		if (TextUtils.isEmpty(strFromCity) || strFromCity.equalsIgnoreCase(getString(R.string.three_dotted_line))) {
			errorString.append(getString(R.string.departure_city_can_t_be_left_blank_));
			isValid = false;
		}

		if (TextUtils.isEmpty(strToCity) || strToCity.equalsIgnoreCase(getString(R.string.three_dotted_line))) {
			errorString.append(getString(R.string.arrival_city_can_t_be_left_blank_));
			isValid = false;
		}

		// Sameness is judged on the header text, ignoring case.
		if (strFromHeader.equalsIgnoreCase(strToHeader)) {
			errorString.append(getString(R.string.departure_and_arrival_cities_can_t_be_the_same_));
			isValid = false;
		}

		if ((departDate != null) && !departDate.equalsIgnoreCase("")) {
			try {
				currDate = simpleDateFormat.parse(departDate);
			} catch (ParseException e) {
				CleartripUtils.handleException(e);
			}
			// The parsed date is at midnight, and adding 23:59:59 moves it to the end of that day,
			// so today still passes. Example: today's date becomes 23:59:59 today, which is not
			// before now; yesterday's becomes 23:59:59 yesterday and fails.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currDate);
			calendar.add(Calendar.HOUR, 23);
			calendar.add(Calendar.MINUTE, 59);
			calendar.add(Calendar.SECOND, 59);
			currDate = calendar.getTime();
			if (currDate.before(new Date())) {
				errorString.append(getString(R.string._departure_date_can_t_be_before_the_current_date_));
				isValid = false;
			}
		} else {
			errorString.append(getString(R.string._departure_date_isn_t_valid_));
			isValid = false;
		}

		if ((txtTravellersClass.getText().toString()
				.equalsIgnoreCase(getString(R.string.select_class))) || (txtTravellersClass.getText().toString().equalsIgnoreCase(""))) {
			errorString.append(getString(R.string._travell_class_can_t_be_left_blank_));
			isValid = false;
		}

		if (txtTravellersCount.getText().toString().equalsIgnoreCase("")) {
			errorString.append(getString(R.string._travellers_can_t_be_left_blank_));
			isValid = false;
		}

		// Each picker allows 0 to 6, so the sum can reach 24; anything over 6 fails, for example 4
		// adults and 3 children.
		if ((adults + children + srmen + srwomen) > 6) {
			errorString.append(getString(R.string._total_passengers_can_t_be_more_than_6_));
			isValid = false;
		}
		return isValid;

	}

	public void validateAndSendSearchRequest() {

		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "validateAndSendSearchRequest", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		boolean isFormValid = isFormValid();

		if (isFormValid) {
			newBaseActivity.startTrace(LocalyticsConstants.TRNS_SRP.getEventName());
			Apsalar.event("Train searched");
			// recentTrainCities is kept at five: a full list is trimmed before each insert at the
			// front, even when that city is already present. Example: five entries become four,
			// the from city makes five, the list is trimmed to four again, and the to city makes
			// five.
			if (storeData.recentTrainCities.size() == 5) {
				storeData.recentTrainCities.remove(4);
			}

			// A station shown as "ALL" is stored as the capitalised header plus "-ALL" instead of
			// the bare text.
			if (!txtFromCity.getText().toString().equals("ALL")) {
				if(!storeData.recentTrainCities.contains(txtFromCity.getText().toString())){
					storeData.recentTrainCities.add(0, txtFromCity.getText()
							.toString());
				}
			} else {
				String strfromHeader = CleartripUtils.capWords(txtFromHeader.getText()
						.toString())+"-ALL";
				if(!storeData.recentTrainCities.contains(strfromHeader)){
					storeData.recentTrainCities.add(0, strfromHeader);
				}
			}

			if (storeData.recentTrainCities.size() == 5) {
				storeData.recentTrainCities.remove(4);
			}

			if (!txtToCity.getText().toString().equals("ALL")) {
				if(!storeData.recentTrainCities.contains(txtToCity.getText().toString())){
					storeData.recentTrainCities.add(0, txtToCity.getText()
							.toString());
				}
			} else {
				String strToHeader = CleartripUtils.capWords(txtToHeader.getText().toString())+"-ALL";
				if(!storeData.recentTrainCities.contains(strToHeader)){
					storeData.recentTrainCities.add(0, strToHeader);
				}
			}

			// sc is saved as the current criteria before the request goes out.
			PreferencesManager.instance().setTrainsSearchCriteria(sc);

			// save in recent searches

			TrainsSearchCriteria mTrainSearchCriteria = new TrainsSearchCriteria();
			// The recent-search entry is a new object, so later edits to sc do not reach it; from
			// and to take the searchFrom and searchTo values.
			mTrainSearchCriteria.setFrom(sc.getSearchFrom());
			mTrainSearchCriteria.setSearchFrom(sc.getSearchFrom());
			mTrainSearchCriteria.setFromHeader(sc.getFromHeader());

			mTrainSearchCriteria.setTo(sc.getSearchTo());
			mTrainSearchCriteria.setSearchTo(sc.getSearchTo());
			mTrainSearchCriteria.setToHeader(sc.getToHeader());

			mTrainSearchCriteria.setAdults(sc.getAdults());
			mTrainSearchCriteria.setChildren(sc.getChildren());
			mTrainSearchCriteria.setSrmen(sc.getSrmen());
			mTrainSearchCriteria.setSrwomen(sc.getSrwomen());
			mTrainSearchCriteria.setDepartDate(sc.getDepartDate());
			mTrainSearchCriteria.setTravellClass(sc.getTravellClass());

			List<TrainsSearchCriteria> recentSearches = CleartripTrainUtils.getRecentTrainSearchList();

			// Matches use TrainsSearchCriteria.equals, and a match found at index i is removed.
			// Then a list of ten drops index 9 and the new entry goes to index 0, so a list of ten
			// stays at ten.
			if (recentSearches != null) {
				for (int i = 0; i < recentSearches.size(); i++) {
					if (mTrainSearchCriteria.equals(recentSearches.get(i))) {
						recentSearches.remove(i);
					}
				}
				if (recentSearches.size() == 10) {
					recentSearches.remove(9);
				}
				recentSearches.add(0,mTrainSearchCriteria);
			} else {
				// With no stored list yet, a new one starts with just this search.
				recentSearches = new ArrayList<TrainsSearchCriteria>();
				recentSearches.add(mTrainSearchCriteria);
			}

			CleartripTrainUtils.setRecentTrainSearchList(recentSearches);
			// The static client carries this header into the request, and the handler is also
			// registered on the activity's handlers list.
			asyncHttpClient.addHeader("Accept", "text/json");
			TrainsSearchResultsHandler backgroundHandler = new TrainsSearchResultsHandler(newBaseActivity);

			newBaseActivity.handlers.add(backgroundHandler);

			// onStop hides this dialog if it is still showing.
			CleartripUtils.showProgressDialog(newBaseActivity,
					getString(R.string.searching_trains_));
			HashMap<String, String> params = CleartripTrainUtils
					.getTrainsSearchParams(sc);
			String url = "trn_search";
			// Sends a GET to the trn_search path with parameters built from sc; backgroundHandler
			// receives the answer.
			asyncHttpClient.get(newBaseActivity, url,
					params, backgroundHandler);
			// The user attribute updates are wrapped so a failure there does not affect the search
			// already sent.
			try{
				mHelper.setUserAttribute("lst", "");
				mHelper.setUserAttribute("lst_o", mTrainSearchCriteria.getFromHeader());
				mHelper.setUserAttribute("lst_d", mTrainSearchCriteria.getToHeader());
				mHelper.setUserAttribute("lbt_ds", new Date());
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}

		} else {
			// Only the text before the first period of the collected messages is shown, so with
			// several failures the toast shows just the first part. An empty buffer falls back to
			// a general message.
			if (errorString.length() > 0) {
				String error[] = errorString.toString().split("\\.");
				CleartripUtils.showToast(newBaseActivity, error[0]);
			} else {
				CleartripUtils.showToast(newBaseActivity,getString(R.string.please_check_the_input_parameters));
			}
		}
	}

	@Override
	public void onStart() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Runs after onCreateView, so the R.string.trains title set here replaces the one set
		// there.
		super.onStart();
		((NewBaseActivity)getActivity()).setUpActionBarHeaderForHome(getString(R.string.trains), "");
	}

	@Override
	public void onStop() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onStop();
		// Hides the progress dialog from validateAndSendSearchRequest so it is not left showing
		// when the fragment stops.
		CleartripUtils.hideProgressDialog(newBaseActivity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "onItemClick", AdapterView.class,
				View.class, int.class, long.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{parent, view, new Integer(position), new Long(id)}).toPatchJoinPoint());
			return;
		}
		// When the host is a TrainsSearchActivity, its bottom sheet is closed first.
		if (newBaseActivity instanceof TrainsSearchActivity) {
			((TrainsSearchActivity) newBaseActivity).dismissBottomSheet();
		}


		List<TrainsSearchCriteria> recentSearches = CleartripTrainUtils.getRecentTrainSearchList();
		
		// Positions map through the adapter set in recentSearch. Null rows, which are the
		// placeholders used for an empty list, are ignored below.
		TrainsSearchCriteria realSearchCriteria = (TrainsSearchCriteria) trainsRecentSearchAdapter.getItem(position);

		if (realSearchCriteria != null) {
			recentSearches.remove(realSearchCriteria);
			// The copy goes to the front and becomes sc, so the stored entry and the form no
			// longer share one object. Example: picking entry 3 of five removes it and inserts its
			// copy at 0, and the size stays five.
			TrainsSearchCriteria tempSearchCriteria = copy(realSearchCriteria);
			recentSearches.add(0,tempSearchCriteria);

			CleartripTrainUtils.setRecentTrainSearchList(recentSearches);
			
			// The search starts before the form is refreshed; a failure while filling the form is
			// handled here and does not undo the search.
			CleartripTrainUtils.searchForTrains(newBaseActivity, tempSearchCriteria);

			try {
				sc = tempSearchCriteria;

				txtFromHeader.setText(sc.getFromHeader());
				txtToHeader.setText(sc.getToHeader());
				txtFromCity.setText(sc.getFrom());
				txtToCity.setText(sc.getTo());

				departDate = simpleDateFormat.format(sc.getDepartDate());
				txtDepartDate.setText(humanizeDate.format(sc.getDepartDate()));

				txtTravellersClass.setText(CleartripTrainUtils
						.getClassNameFromCode(sc.getTravellClass()));
				txtTravellersCount.setText(CleartripTrainUtils
						.getTrainTravellerString(sc.getAdults(),
								sc.getChildren(), sc.getSrmen(), sc.getSrwomen(), newBaseActivity));
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Copies field by field; a null input gives a null result.
	 */
	private TrainsSearchCriteria copy(TrainsSearchCriteria realSearchCriteria) {

		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "copy", TrainsSearchCriteria.class);
		if (patch != null) {
			return (TrainsSearchCriteria) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{realSearchCriteria}).toPatchJoinPoint());
		}
		TrainsSearchCriteria tempSearchCriteria = null;
		if (realSearchCriteria != null) {
			tempSearchCriteria = new TrainsSearchCriteria();

			tempSearchCriteria.setFrom(realSearchCriteria.getFrom());
			tempSearchCriteria.setSearchFrom(realSearchCriteria.getSearchFrom());
			tempSearchCriteria.setFromHeader(realSearchCriteria.getFromHeader());

			tempSearchCriteria.setTo(realSearchCriteria.getTo());
			tempSearchCriteria.setSearchTo(realSearchCriteria.getSearchTo());
			tempSearchCriteria.setToHeader(realSearchCriteria.getToHeader());

			tempSearchCriteria.setAdults(realSearchCriteria.getAdults());
			tempSearchCriteria.setChildren(realSearchCriteria.getChildren());
			tempSearchCriteria.setSrmen(realSearchCriteria.getSrmen());
			tempSearchCriteria.setSrwomen(realSearchCriteria.getSrwomen());
			tempSearchCriteria
					.setDepartDate(realSearchCriteria.getDepartDate());
			tempSearchCriteria.setTravellClass(realSearchCriteria
					.getTravellClass());
		}
		return tempSearchCriteria;
	}

	/**
	 * Null until onActivityCreated finds the list in a TrainsSearchActivity host.
	 */
	public ListView getRecentSearchList() {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "getRecentSearchList", null);
		if (patch != null) {
			return (ListView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			return recentSearchList;
		}
	}

	public void setRecentSearchList(ListView recentSearchList) {
		Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment.class, "setRecentSearchList", ListView.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{recentSearchList})
					.toPatchJoinPoint());
		} else {
			this.recentSearchList = recentSearchList;
		}
	}

}
