/*
 * Shows a scrollable list of local listings for one product, chosen by the "product" intent extra,
 * and lets the user sort, filter by type and search it. buildUiLayout loads the cached listing
 * response from the TTD or FNB preference manager. It keeps the server list in listing and a
 * sorted working copy in cachedListing. The sort sheet, the location callback, the filter sheet
 * and the search box all reorder or rebuild cachedListing, or derive a list from it. Most of them
 * then attach a fresh LclListingAdapter. Analytics events are logged on create, on scroll idle, on
 * search clear and on leaving, and time spent is measured from the last onResume.
 */
package com.quanetia.android.local.fnb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.listeners.LocationCallBack;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.adapters.LclListingAdapter;
import com.quanetia.android.local.common.model.listing.LclListing;
import com.quanetia.android.local.common.model.listing.LclListingResponse;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.MyLocation;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.analytics.AnalyticsLogger;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@HanselInclude
public class LclListingActivity extends NewBaseActivity implements View.OnClickListener, LocationCallBack {


	@Bind(R.id.filter_listing_edittext)
	EditText filter_listing_edittext;
	@Bind(R.id.calc_clear_txt)
	LinearLayout calc_clear_txt;
	@Bind(R.id.fnb_listing_recycler_View)
	RecyclerView recyclerView;
	@Bind(R.id.bottom_auto_hide)
	View bottomAutoHide;
	private String product = "";
	/**
	 * One of "featured", "price" or "distance". sort() matches it case-insensitively, and any
	 * other value leaves a list untouched. Every re-sort after a search or filter change reads it,
	 * so the user's last choice carries over.
	 */
	private String sort = "featured";
	private boolean isVegFilter = false;
	private boolean isNonvegFilter = false;
	/**
	 * Maps a type key to its display label. buildUiLayout replaces it with the response extras.
	 * Each key must parse as an int, because the filter sheet uses it as a view id.
	 */
	private HashMap<String, String> filters = new HashMap<>();
	/**
	 * Type keys the user has ticked in the filter sheet, toggled one per click. A non-empty list
	 * makes filterListings run applyTypeFilter.
	 */
	private ArrayList<String> filteredList = new ArrayList<>();
	private String cityID;
	@Bind(R.id.sortTxt)
	TextView sortTxt;
	@Bind(R.id.ctActionBar)
	View ctActionBAr;
	@Bind(R.id.filterLayout)
	LinearLayout filterLayout;
	private CTBottomSheetDialog dialog;
	@Bind(R.id.sortLayout)
	LinearLayout sortLayout;
	private LclListingResponse lclCmnListingResponse;
	private RecyclerView.Adapter lclListingAdapter;
	/**
	 * listing keeps the response results in server order and is the base for every type-filter
	 * pass. textFilterListing holds the latest search result.
	 */
	private ArrayList<LclListing> listing, textFilterListing;
	/**
	 * Raw copy of listing that sorting and type filtering change in place. Search reads from it,
	 * so a search only covers items that pass the active type filters.
	 */
	private ArrayList cachedListing;
	private boolean isEditorial;
	@Bind(R.id.txtCollectionName)
	TextView txtCollectionName;
	@Bind(R.id.lclSearchImage)
	ImageView lclSearchImage;
	@Bind(R.id.listingFrameLyt)
	FrameLayout listingFrameLyt;
	/**
	 * The same list object is passed to every adapter. onResume refills it in place, so
	 * notifyDataSetChanged is enough for the current adapter to see wishlist changes.
	 */
	ArrayList<String> wishlistIds;
	LclPrefManager lclPrefManager;

	/**
	 * isSearchFilterApplied is true only while a query of three or more characters is on screen,
	 * and searchedString mirrors the box text.
	 */
	public boolean isSearchFilterApplied = false;
	public String searchedString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the extras before setContentView, because setTheme only affects views inflated
		// after it. Non-editorial screens clear both editorial maps so later log maps fall back to
		// their default values.
		try {
			if(getIntent() != null){
				isEditorial = getIntent().getBooleanExtra("isEditorial",false);
				if(isEditorial){
					this.setTheme(R.style.TripDetailsTheme);
				} else {
					LclTtdPreferenceManager.instance().setTtdEditorialMap(null);
					LclFnbPreferenceManager.instance().setFnbEditorialMap(null);
				}
				product = getIntent().getStringExtra("product");
				cityID = getIntent().getStringExtra("cityID");

			}
		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		setContentView(R.layout.lcl_listing_act);
		// The bound views are null until this runs. buildUiLayout and every listener below depend
		// on them, so it must follow setContentView and come before them.
		ButterKnife.bind(this);
		PreferencesManager.instance().setItinerary("");
		// Read before buildUiLayout, because the first adapter is built there with these ids.
		wishlistIds = WishListUtil.getWishListIds();
		buildUiLayout();
		// The filter entry ends up hidden for both TTD and FNB, whatever filters holds at this
		// point.
		if(product != null && product.equalsIgnoreCase(Product.LOCAL_TTD.getName())){
			filterLayout.setVisibility(View.GONE);
		}else if(product != null && product.equalsIgnoreCase(Product.LOCAL_FNB.getName())){
			if(filters!= null && filters.size() > 0){
				filterLayout.setVisibility(View.GONE);
			}else{
				filterLayout.setVisibility(View.GONE);
			}
		}

		filter_listing_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Traces, assuming sort is "featured": typing "ab" re-sorts and shows
				// cachedListing, while "abc" shows filterBySearchText("abc") sorted the same way.
				// Empty text only resets the flags and views and leaves the current adapter in
				// place.
				String filterStr = s.toString();

				if(!TextUtils.isEmpty(filterStr)){
					calc_clear_txt.setVisibility(View.VISIBLE);
				}else {
					searchedString = "";
					isSearchFilterApplied = false;
					calc_clear_txt.setVisibility(View.GONE);
					bottomAutoHide.setVisibility(View.VISIBLE);
				}

				// Set after the empty branch, so on empty text it ends up "" either way.
				searchedString = filterStr;
				if(!TextUtils.isEmpty(filterStr) && filterStr.length() >= 3){
					// The result is sorted with the current sort field before display, so the
					// search keeps the order the user picked.
					textFilterListing = filterBySearchText(filterStr);
					sort(textFilterListing);
					isSearchFilterApplied = true;
					lclListingAdapter = new LclListingAdapter(LclListingActivity.this,textFilterListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
					recyclerView.setAdapter(lclListingAdapter);
					bottomAutoHide.setVisibility(View.GONE);
				} else if(!TextUtils.isEmpty(filterStr) && filterStr.length() < 3){
					sort(cachedListing);
					isSearchFilterApplied = false;
					lclListingAdapter = new LclListingAdapter(LclListingActivity.this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
					recyclerView.setAdapter(lclListingAdapter);
					bottomAutoHide.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Kept by the listener between events, so each idle report measures movement since the
			// previous idle report, starting from position 0.
			int lastFirstPosition = 0;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// 0 is RecyclerView's idle scroll state, so one event is logged per finished
				// scroll. Example: the first visible item moves from 4 to 10, which logs ptibs 4,
				// ptias 10 and los 6; scrolling back up gives a negative los.
				if(newState == 0) {
					RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
					if(layoutManager != null && layoutManager instanceof LinearLayoutManager) {
						int lastVisible = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
						HashMap<String, Object> logsMap = getCommonLogMap();
						logsMap.put("ptibs", lastFirstPosition);
						logsMap.put("ptias", lastVisible);
						logsMap.put("los", lastVisible - lastFirstPosition);
						// The TTD scroll event constant is used whatever the product is.
						addEventsToLogs(LocalyticsConstants.TTD_COLLECTION_LISTING_SCROLL, logsMap, appRestoryedBySystem);
						lastFirstPosition = lastVisible;
					}
				}
			}
		});

		filterLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		lclSearchImage.setOnClickListener(this);
		calc_clear_txt.setOnClickListener(this);
		// Matches the default sort value and the ORDER_COMPARATOR sort that buildUiLayout already
		// applied to cachedListing.
		sortTxt.setText(getResources().getString(R.string.sort_by_popularity));

		try {
			// Logging failures are caught here so they cannot abort onCreate after the list is
			// already on screen. The TTD page-view call has its own catch so it does not depend on
			// the Localytics event.
			HashMap<String, Object> logsMap = getCommonLogMap();
			if (!TextUtils.isEmpty(product) && product.equalsIgnoreCase(Product.LOCAL_FNB.getName())){
				logsMap.put("pcc", LclFnbPreferenceManager.instance().getFnbSelectedCollectionPosition());
				logsMap.put("pougc","n");
				addEventsToLogs(LocalyticsConstants.FNB_COLLECTION_LISTING_VIEWED, logsMap, appRestoryedBySystem);

				// Runs after buildUiLayout, so the response is loaded and the city and collection
				// name can be read from it.
				logFnbClevertapLocalPageViewedEvent();
			}else if(Product.LOCAL_TTD.getName().equalsIgnoreCase(product)){
				logsMap.put("pougc","n");
				addEventsToLogs(LocalyticsConstants.TTD_COLLECTION_LISTING_VIEWED, logsMap, appRestoryedBySystem);
				try {
					logCleverTapLocalPageViewed("ttd collection listing viewed");
				}catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		// Ends the product's startup trace only once the list and listeners are set up.
		if( product != null && product.equalsIgnoreCase(Product.LOCAL_TTD.getName())){
			stopTrace(this, "ttd_listing");
		}else if( product != null && product.equalsIgnoreCase(Product.LOCAL_FNB.getName())){
			stopTrace(this,"fnb_listing");
		}
	}

	/**
	 * Builds the listing page-view event. city comes from the first result's address and
	 * collection name from the response, each falling back to "NA". The activity-level fields get
	 * fixed placeholders (-1 or "NA") because no single activity is shown. srp position comes from
	 * the stored FNB collection position.
	 */
	public void logFnbClevertapLocalPageViewedEvent() {
		try {
			ArrayMap<String, Object> logsMap = new ArrayMap<>();
			logsMap.put("event type", "fnb collection listing viewed");
			logsMap.put("last event type", ClevertapPrefManager.instance().getLastEventType(this));
			String city = "";
			if(lclCmnListingResponse != null && lclCmnListingResponse.getResults()!= null && lclCmnListingResponse.getResults().size() > 0
					&& lclCmnListingResponse.getResults().get(0).getAddress()!= null && !TextUtils.isEmpty(lclCmnListingResponse.getResults().get(0).getAddress().getCity())){
				city = lclCmnListingResponse.getResults().get(0).getAddress().getCity();
			}
			if(!TextUtils.isEmpty(city))
				logsMap.put("city", city);
			else
				logsMap.put("city", "NA");

			String collectionTitle = "";
			if(lclCmnListingResponse != null && lclCmnListingResponse.getCollection() != null){
				if(!TextUtils.isEmpty(lclCmnListingResponse.getCollection().getName())){
					collectionTitle = lclCmnListingResponse.getCollection().getName();
				}
			}
			if(!TextUtils.isEmpty(collectionTitle))
				logsMap.put("collection name", collectionTitle);
			else
				logsMap.put("collection name", "NA");

			String collectionType = "";
			if(!TextUtils.isEmpty(LclPrefManager.instance().getCollectionType())){
				collectionType = LclPrefManager.instance().getCollectionType();
			}
			if(!TextUtils.isEmpty(collectionType)){
				logsMap.put("collection type", LclPrefManager.instance().getCollectionType());
			}else
				logsMap.put("collection type", "NA");

			logsMap.put("user location", ClevertapPrefManager.instance().getUserLocation(this));

			logsMap.put("activity name", "NA");
			logsMap.put("price", -1);
			logsMap.put("activity location", "NA");
			logsMap.put("distance", -1);
			logsMap.put("dx", -1);

			int fnbCollPos = LclFnbPreferenceManager.instance().getFnbSelectedCollectionPosition();
			logsMap.put("srp position", fnbCollPos);
			logsMap.put("platform", "android");

			AnalyticsLogger.addToLogs("local page viewed", logsMap, this);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * FNB starts from a copy of the stored editorial map, or from eid -1 and en/et "NA" when there
	 * is none. Any other non-empty product gets those defaults plus category and collection
	 * position, then putAll overlays the TTD editorial map. Next comes pn, then collection ids
	 * that overwrite eid/en on editorial screens. n is the listing size, or -1 before loading.
	 * Example: product "fnb", non-editorial, 12 results, no editorial map gives eid -1, en "NA",
	 * et "NA", pn "fb", the collection's cid and cn, and n 12.
	 */
	public HashMap<String, Object> getCommonLogMap() {
		HashMap<String, Object> logsMap = new HashMap<>();
		if (!TextUtils.isEmpty(product)) {
			if (product.equalsIgnoreCase(Product.LOCAL_FNB.getName())) {
				HashMap<String, Object> editorialMap = LclFnbPreferenceManager.instance().getFnbEditorialMap();
				if (editorialMap != null && editorialMap.size() > 0) {
					// A new HashMap copies the stored map, so the puts below do not change the map
					// held by the preference manager.
					logsMap = new HashMap<>(editorialMap);
				} else {
					logsMap.put("eid", -1);
					logsMap.put("en", "NA");
					logsMap.put("et", "NA");
				}
			} else {
				logsMap.put("eid", -1);
				logsMap.put("en", "NA");
				logsMap.put("et", "NA");
				String category = LclTtdPreferenceManager.instance().getTtdSelectedCategory();
				if (TextUtils.isEmpty(category))
					logsMap.put("ctt", "NA");
				else
					logsMap.put("ctt", category);
				int collectionPosition = LclTtdPreferenceManager.instance().getTtdSelectedCollectionPosition();
				logsMap.put("pcc", collectionPosition);

				logsMap.putAll(LclTtdPreferenceManager.instance().getTtdEditorialMap());
			}
		}

		// Only the exact string "fnb", in any case, is renamed to "fb". Any other product,
		// including null, is logged as it stands.
		if(!TextUtils.isEmpty(product) && product.equalsIgnoreCase("fnb")){
			logsMap.put("pn", "fb");
		}else
			logsMap.put("pn", product);

		if(lclCmnListingResponse != null && lclCmnListingResponse.getCollection() != null){
			if(isEditorial){
				logsMap.put("eid", lclCmnListingResponse.getCollection().getId());
				logsMap.put("en", lclCmnListingResponse.getCollection().getName());
				logsMap.put("cid", -1);
				logsMap.put("cn","NA");
			}else{
				logsMap.put("cid",  lclCmnListingResponse.getCollection().getId());
				logsMap.put("cn", lclCmnListingResponse.getCollection().getName());
			}
		}else{
			logsMap.put("cid", -1);
			logsMap.put("cn","NA");
		}
		logsMap.put("n",listing != null ? listing.size() : -1);
		return logsMap;
	}

	/**
	 * A TTD product reads the TTD listing. Every other value, including an empty or null product,
	 * reads the FNB listing. The adapter is attached only when the results are non-empty. The
	 * header prefers the editorials title over the collection name, and editorial screens hide the
	 * action bar.
	 */
	private void buildUiLayout(){
		try {
			bottomAutoHide.setVisibility(View.VISIBLE);

			if(!TextUtils.isEmpty(product) && product.equalsIgnoreCase(Product.LOCAL_TTD.getName())){
				lclCmnListingResponse = LclTtdPreferenceManager.instance().getTtdListing();
			}else lclCmnListingResponse = LclFnbPreferenceManager.instance().getFnbListing();

			if(lclCmnListingResponse != null){
				listing = lclCmnListingResponse.getResults();
				// A separate copy, so sorting never reorders listing, which isFilterEnabled and
				// the filter click handler read in server order.
				cachedListing = new ArrayList(listing);
				Collections.sort(cachedListing, ORDER_COMPARATOR);
				lclListingAdapter = new LclListingAdapter(this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
			}

		} catch (Exception e) {
			// Records the product and editorial flag in the crash log before the shared handler
			// runs, so a failed load can be traced to its screen type.
			Crashlytics.log(Log.ERROR, "product", product+" isEditorial : "+isEditorial);
			CleartripUtils.handleException(e);
		}
		try {
			if(lclCmnListingResponse != null && listing != null && listing.size() > 0){
				if(lclCmnListingResponse.getExtras() != null)
					filters = lclCmnListingResponse.getExtras().getFilters();
				recyclerView.setAdapter(lclListingAdapter);
				if(isEditorial){
					ctActionBAr.setVisibility(View.GONE);
				}else {
					ctActionBAr.setVisibility(View.VISIBLE);
					if(lclCmnListingResponse.getEditorials() != null){
						setUpActionBarHeaderForLclListing(lclCmnListingResponse.getEditorials().getTitle(), "");
						txtCollectionName.setText(lclCmnListingResponse.getEditorials().getTitle());
					}else
						if(lclCmnListingResponse.getCollection() != null) {
							setUpActionBarHeaderForLclListing(lclCmnListingResponse.getCollection().getName(), "");
							txtCollectionName.setText(lclCmnListingResponse.getCollection().getName());
						}
				}
			} else {
				// A null response or an empty result list shows the generic error toast and leaves
				// the recycler without an adapter.
				CleartripUtils.showToast(self, getString(R.string.oops_something_went_wrong_please));
			}

			Bundle facebookParams = new Bundle();
			ArrayList<String> activityIds = new ArrayList<>();
			// Collects at most the first five result ids for the content-view event. TTD uses the
			// activity id, and other products use "id-activityId".
			for (int i = 0; i < 5; i++) {
				// Stops early when the results have fewer than i + 1 items. With no results the
				// list stays empty and is sent as "[]".
				if (!(lclCmnListingResponse.getResults().size() > i)) break;
				if(product.equals(Product.LOCAL_TTD.getName())){
					activityIds.add(lclCmnListingResponse.getResults().get(i).getActivityId());
				}else{
					activityIds.add(lclCmnListingResponse.getResults().get(i).getId()+"-"+lclCmnListingResponse.getResults().get(i).getActivityId());
				}
			}

			facebookParams.putString("fb_content_type",product);
			// One id is sent as plain text. Two or more go as a JSON array string, for example
			// ["a","b","c"] for three.
			if (activityIds.size() == 1) {
				facebookParams.putString("fb_content_id", activityIds.get(0));
			} else {
				facebookParams.putString("fb_content_id",
						new JSONArray(activityIds).toString());
			}
			CleartripUtils.logEventsToFacebookWithParam(self,"fb_mobile_content_view",facebookParams);

		} catch (Exception e) {
			CleartripUtils.handleException(e);
			CleartripUtils.showToast(self, getString(R.string.oops_something_went_wrong_please));
		}
	}

	/**
	 * Builds a new sheet on each open and replaces the dialog field. The highlighted row follows
	 * sort: "featured" marks popularity, "price" marks price, and anything else marks distance.
	 * Price and popularity re-sort cachedListing at once. Distance only starts the location flow,
	 * and sorting happens in onLocationFound.
	 */
	private void launchSortBottomSheet(){
		try {
			dialog = new CTBottomSheetDialog(this);
			View view = getLayoutInflater().inflate(R.layout.lcl_sort_bottom_sheet_lyt, null);
			dialog.setContentView(view);
			FrameLayout distanceLayout = (FrameLayout) view.findViewById(R.id.distanceLyt);
			View distanceSeparator = view.findViewById(R.id.distanceSeparator);
			FrameLayout priceLayout = (FrameLayout) view.findViewById(R.id.priceLyt);
			FrameLayout popularityLayout = (FrameLayout) view.findViewById(R.id.popularityLyt);
			ImageView distanceTick = (ImageView)view.findViewById(R.id.distanceTick);
			ImageView priceTick = (ImageView)view.findViewById(R.id.priceTick);
			ImageView popularityTick = (ImageView)view.findViewById(R.id.popularityTick);
			TextView priceTxt = (TextView)view.findViewById(R.id.priceTxt);
			TextView popularityTxt = (TextView)view.findViewById(R.id.popularityTxt);
			TextView distanceTxt = (TextView)view.findViewById(R.id.distanceTxt);


			if(sort.equalsIgnoreCase("featured")){
				popularityTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
				popularityTick.setVisibility(View.VISIBLE);
				distanceTick.setVisibility(View.GONE);
				distanceTxt.setTextColor(Color.BLACK);
				priceTick.setVisibility(View.GONE);
				priceTxt.setTextColor(Color.BLACK);
			} else if(sort.equalsIgnoreCase("price")){
				priceTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
				priceTick.setVisibility(View.VISIBLE);
				distanceTick.setVisibility(View.GONE);
				distanceTxt.setTextColor(Color.BLACK);
				popularityTick.setVisibility(View.GONE);
				popularityTxt.setTextColor(Color.BLACK);
			} else {
				distanceTxt.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
				distanceTick.setVisibility(View.VISIBLE);
				popularityTick.setVisibility(View.GONE);
				popularityTxt.setTextColor(Color.BLACK);
				priceTick.setVisibility(View.GONE);
				priceTxt.setTextColor(Color.BLACK);
			}

			distanceLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The sheet closes at once. The label, sort field and order change only when a
					// location arrives.
					checkForLocation();
					dialog.hide();
				}
			});
			priceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sorts cachedListing in place, so active type filters stay applied. The list
					// shown becomes cachedListing even if search results were on screen.
					Collections.sort(cachedListing,PRICE_COMPARATOR);
					lclListingAdapter = new LclListingAdapter(LclListingActivity.this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
					recyclerView.setAdapter(lclListingAdapter);
					sortTxt.setText(getString(R.string.sort_by_Price));
					sort = "price";
					dialog.hide();
				}
			});
			popularityLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Collections.sort(cachedListing,ORDER_COMPARATOR);
					lclListingAdapter = new LclListingAdapter(LclListingActivity.this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
					recyclerView.setAdapter(lclListingAdapter);
					sortTxt.setText(getString(R.string.sort_by_popularity));
					sort = "featured";
					dialog.hide();
				}
			});

			dialog.show();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * The coordinates are stored before sorting because DISTANCE_COMPARATOR reads them from
	 * PreferencesManager on every comparison. The progress dialog shown by triggerLocationService
	 * is hidden first.
	 */
	@Override
	public void onLocationFound(String lat, String lon) {
		CleartripUtils.hideProgressDialog(self);
		PreferencesManager.instance().setLatitude(lat);
		PreferencesManager.instance().setLongitude(lon);
		Collections.sort(cachedListing,DISTANCE_COMPARATOR);
		lclListingAdapter = new LclListingAdapter(LclListingActivity.this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
		recyclerView.setAdapter(lclListingAdapter);
		sortTxt.setText(getString(R.string.sort_by_distance));
		sort = "distance";
	}

	@Override
	public void onLocationFail() {

	}

	@Override
	public void unBind() {
		// Nulling the connection after unbinding means a second call does nothing instead of
		// unbinding again.
		if (self.serviceConnection != null) {
			self.unbindService(self.serviceConnection);
			self.serviceConnection = null;
		}
	}

	private void checkForLocation(){
		// Order of checks: location enabled, then Google Play services, then both location
		// permissions, then the lookup. Missing permissions are requested with code 1. Location
		// off goes to settingsrequest.
		if (MyLocation.isGPSEnabled(self)) {
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(self);
			// 0 means Google Play services are available
			if (status != 0) {
				CleartripUtils.showErrorDialogForGooglePlayServices(status, self);
			} else {
				if (RuntimePermissionUtils.checkSelfPermissions(self, "android.permission.ACCESS_FINE_LOCATION") &&
						RuntimePermissionUtils.checkSelfPermissions(self, "android.permission.ACCESS_COARSE_LOCATION")) {
					triggerLocationService();
				} else {
					self.requestLocationPermissions(getString(R.string.permission_heading),
							getString(R.string.location_permission),
							new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
							1);
				}
			}
		} else {
			settingsrequest();
		}
	}

	/**
	 * Reuses the stored coordinates while the timestamp under "locationUpdatedDate" is within the
	 * configured expiry, and otherwise waits for a fresh fix. Example: an expiry of 10 minutes
	 * gives 600000 ms.
	 */
	public void triggerLocationService() {
		PreferencesManager preferencesManager = PreferencesManager.instance();
		CleartripUtils.showProgressDialog(self, getString(R.string.fetching_current_location));
		boolean isResultUpdated = true;

		String latitude = preferencesManager.getLatitude();
		String longitude = preferencesManager.getLongitude();

		int expiryMinute = PropertyUtil.getExpiryInMinsForLocationUpdate(self);
		// The product is computed in int before widening to long, so expiries up to 35791 minutes
		// fit.
		long expiryInMillis = expiryMinute * 60 * 1000;
		isResultUpdated = UrlExpiryChecker.isValid(self, "locationUpdatedDate", expiryInMillis);

		if (isResultUpdated) {
			onLocationFound(latitude, longitude);
		} else {
			findCurrentLocation();
		}

	}

	private void findCurrentLocation() {
		// Registers this activity with the base class, so the fix arrives later through
		// onLocationFound.
		self.setLocationCallBack(this);
	}

	/**
	 * Only the fine permission is checked here. If a location service is available the lookup
	 * starts directly. Otherwise a short-lived client asks for high-accuracy settings, with a 30 s
	 * interval and 5 s fastest. A resolvable status opens the system dialog, whose result returns
	 * through onActivityResult.
	 */
	public void settingsrequest() {
		try {
			if(RuntimePermissionUtils.checkSelfPermissions(self, "android.permission.ACCESS_FINE_LOCATION")){
				if(MyLocation.isLocationServiceAvailable(self)) {
					triggerLocationService();
				} else {
					final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(self).addApi(LocationServices.API).build();
					googleApiClient.connect();

					LocationRequest locationRequest = LocationRequest.create();
					locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
					locationRequest.setInterval(30 * 1000);
					locationRequest.setFastestInterval(5 * 1000);
					LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

					builder.setAlwaysShow(true);

					PendingResult<LocationSettingsResult> result =
							LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

					if (result != null) {
						result.setResultCallback(new ResultCallback() {
							@Override
							public void onResult(Result result) {
								// The raw ResultCallback receives a plain Result, so it is cast
								// back to the settings result requested above.
								LocationSettingsResult settingsResult = (LocationSettingsResult) result;
								try {
									final Status status = settingsResult.getStatus();
									settingsResult.getLocationSettingsStates();
									switch (status.getStatusCode()) {
										case 6:
											// Location settings are not satisfied but can be fixed by showing the user
											// a dialog; the result is handled in onActivityResult().
											status.startResolutionForResult(self, CleartripHomeActivity.LOCATION_SEARCH);
											break;
										default:
											break;
									}
								} catch (Exception e) {
									CleartripUtils.handleException(e);
									onLocationFail();
								} finally {
									// Runs on every path through the callback, so the client built
									// for this one check is always released.
									googleApiClient.disconnect();
								}
							}
						});
					} else {
						googleApiClient.disconnect();
						onLocationFail();
					}
				}
			}else{

				requestLocationPermissions(getString(R.string.permission_heading), getString(R.string.location_permission), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
			}

		} catch (final Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the settings dialog restarts the flow through checkForLocation. A
		// cancel does nothing, and the sort stays as it was.
		if (requestCode == CleartripHomeActivity.LOCATION_SEARCH) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					try {
						checkForLocation();
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					break;
			}
		}
	}

	/**
	 * Ascending price, with ties broken by featured order. Example: prices 500 and 500 with orders
	 * 2 and 1 give 0, then 1, so the right item comes first. Any exception while comparing yields
	 * 1.
	 */
	public static final Comparator<LclListing> PRICE_COMPARATOR = new Comparator<LclListing>() {
		@Override
		public int compare(LclListing lhs, LclListing rhs) {
			int value = 1;
			try {
				value = getPriceCompareOrder(lhs,rhs);
				if(value == 0){
					value = getFeaturedCompareOrder(lhs,rhs);
				}
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
			return value;
		}
	};

	/**
	 * Ascending featured order, with ties broken by price. Any exception while comparing yields 1.
	 */
	public static final Comparator<LclListing> ORDER_COMPARATOR = new Comparator<LclListing>() {
		@Override
		public int compare(LclListing lhs, LclListing rhs) {
			int value = 1;
			try {
				value = getFeaturedCompareOrder(lhs,rhs);
				if(value == 0){
					value = getPriceCompareOrder(lhs,rhs);
				}
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
			return value;
		}

	};

	/**
	 * Ascending distance from the stored coordinates, with ties broken by price. If either stored
	 * coordinate is empty, or either item has no address, the pair is compared by price alone. Any
	 * exception yields 1.
	 */
	public static final Comparator<LclListing> DISTANCE_COMPARATOR = new Comparator<LclListing>() {
		@Override
		public int compare(LclListing lhs, LclListing rhs) {
			int value = 1;
			try {
				String defaultLat = PreferencesManager.instance().getLatitude();
				String defaultLng = PreferencesManager.instance().getLongitude();
				if (!TextUtils.isEmpty(defaultLat) && !TextUtils.isEmpty(defaultLng) && lhs.getAddress() != null && rhs.getAddress() != null){
					Double latLonLhs = LclCmnUtils.getDistanceFrom2LatLng(defaultLat, defaultLng, lhs.getAddress().getLatitude(), lhs.getAddress().getLongitude());
					Double latLonRhs = LclCmnUtils.getDistanceFrom2LatLng(defaultLat, defaultLng, rhs.getAddress().getLatitude(), rhs.getAddress().getLongitude());
					value = latLonLhs.compareTo(latLonRhs);
					if (value == 0) {
						value = getPriceCompareOrder(lhs, rhs);
					}
				} else {
					value = getPriceCompareOrder(lhs, rhs);
				}
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}

			return value;
		}

	};

	private void sort(ArrayList<LclListing> listingToSort){
		// Sorts the given list in place. No other state changes, so callers must rebuild or notify
		// the adapter themselves.
		if(sort.equalsIgnoreCase("featured")) {
			Collections.sort(listingToSort,ORDER_COMPARATOR);
		}else if(sort.equalsIgnoreCase("price")) {
			Collections.sort(listingToSort,PRICE_COMPARATOR);
		}else if(sort.equalsIgnoreCase("distance")) {
			Collections.sort(listingToSort,DISTANCE_COMPARATOR);
		}
	}

	/**
	 * One holder is reused for every row in the filter loop, and its fields are reassigned per
	 * row. The click handler therefore reads the row's view id rather than the holder.
	 */
	@HanselInclude
	private static class FilterItemHolder{
		private TextView filterText;
		private ImageView tickImage;
		private ImageView filterImage;
	}

	/**
	 * Adds one row per filters entry. The icon is chosen by matching the label against the veg and
	 * non-veg strings, and hidden otherwise. A row is enabled only if some listing carries that
	 * type, and ticked if selected. If a key does not parse as an int, the outer catch runs and
	 * the sheet never shows.
	 */
	private void launchBottomSheetForFilters(){
		try {
			dialog = new CTBottomSheetDialog(this);
			View view = getLayoutInflater().inflate(R.layout.lcl_filter_bottom_sheet_lyt, null);
			dialog.setContentView(view);
			LinearLayout filtersLayout = (LinearLayout) view.findViewById(R.id.filtersLayout);

			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View filterViews = null;
			FilterItemHolder filterItemHolder = null;
			if(filters != null){
				filterItemHolder = new FilterItemHolder();
				for (Map.Entry<String, String> entry : filters.entrySet()) {
					filterViews = inflater.inflate(R.layout.filters_lyt,filtersLayout,false);
					filterItemHolder.filterImage = (ImageView)filterViews.findViewById(R.id.filterImage);
					filterItemHolder.tickImage = (ImageView)filterViews.findViewById(R.id.tickImage);
					filterItemHolder.filterText = (TextView)filterViews.findViewById(R.id.filterTxt);

					if(entry != null && entry.getValue() != null){
						filterItemHolder.filterText.setText(entry.getValue());
						if (getString(R.string.veg).equalsIgnoreCase(entry.getValue())
								|| getString(R.string.vegetarian).equalsIgnoreCase(entry.getValue())) {
							filterItemHolder.filterImage.setImageResource(R.drawable.veg);
						} else if(getString(R.string.non_veg).equalsIgnoreCase(entry.getValue())
								|| getString(R.string.non_vegetarian).equalsIgnoreCase(entry.getValue())) {
							filterItemHolder.filterImage.setImageResource(R.drawable.non_veg);
						} else {
							filterItemHolder.filterImage.setVisibility(View.INVISIBLE);
						}
					}

					if(entry != null && entry.getKey() != null){
						if(isFilterEnabled(entry.getKey())){
							filterViews.setClickable(true);
							filterViews.setEnabled(true);
							filterViews.setAlpha(1.0f);
							if(filteredList.contains(entry.getKey())){
								filterItemHolder.tickImage.setVisibility(View.VISIBLE);
								filterItemHolder.filterText.setTextColor(getResources().getColor(R.color.lcl_sort_filter_highlight));
							} else {
								filterItemHolder.tickImage.setVisibility(View.INVISIBLE);
								filterItemHolder.filterText.setTextColor(getResources().getColor(R.color.black));
							}
						} else {
							filterItemHolder.tickImage.setVisibility(View.INVISIBLE);
							filterItemHolder.filterText.setTextColor(getResources().getColor(R.color.primary_gray));
							filterViews.setAlpha(0.5f);
							filterViews.setClickable(false);
							filterViews.setEnabled(false);
						}
						filterViews.setId(Integer.parseInt(entry.getKey()));
					}

					filterViews.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(filteredList.contains(String.valueOf(v.getId())))
								filteredList.remove(String.valueOf(v.getId()));
							else
								filteredList.add(String.valueOf(v.getId()));
							// Rebuilt from the full listing on every toggle, so unticking a type
							// brings its items back. The copy matters because filterListings
							// returns listing itself when nothing is ticked, and sorting it in
							// place would reorder listing.
							cachedListing = new ArrayList(filterListings(listing,null));
							sort(cachedListing);
							lclListingAdapter = new LclListingAdapter(LclListingActivity.this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
							recyclerView.setAdapter(lclListingAdapter);
							dialog.hide();
						}
					});
					filtersLayout.addView(filterViews);
				}
			}

			dialog.show();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Spaces are removed from the query and each field, and both are lowercased before a substring
	 * test on activity name, then chain name, then locality. The else-if chain adds an item at
	 * most once. Example: "view ca" becomes "viewca", which matches "Sea View Cafe".
	 */
	private ArrayList<LclListing> filterBySearchText(String searchString) {
		ArrayList<LclListing> result = new ArrayList<>();
		searchString = searchString.replaceAll(" ","");
		try {
			for (LclListing listing: (ArrayList<LclListing>) cachedListing) {
				if(listing != null) {
					if (!TextUtils.isEmpty(listing.getActivityName()) && listing.getActivityName().replaceAll(" ","").toLowerCase().contains(searchString.toLowerCase())) {
						result.add(listing);
					} else if(!TextUtils.isEmpty(listing.getChainName()) && listing.getChainName().replaceAll(" ", "").toLowerCase().contains(searchString.toLowerCase())) {
						result.add(listing);
					} else if(listing.getAddress() != null && !TextUtils.isEmpty(listing.getAddress().getLocalityName()) && listing.getAddress().getLocalityName().replaceAll(" ","").toLowerCase().contains(searchString.toLowerCase())) {
						result.add(listing);
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return result;
	}

	private boolean isFilterEnabled(String key){
		// Scans the full listing rather than cachedListing, so an option stays enabled even when
		// the current filtered set has no item of that type.
		for (LclListing listItem: listing) {
			if(listItem != null && listItem.getType() != null && listItem.getType().size() > 0){
				if(listItem.getType().contains(key)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * With nothing ticked and no outlets, the input list object itself is returned, not a copy.
	 */
	private ArrayList<LclListing> filterListings(ArrayList<LclListing> listingItems, ArrayList<String> listOfOutlets){
		ArrayList<LclListing> filteredItemList = listingItems;
		if(filteredList.size() > 0) {
			filteredItemList = applyTypeFilter(filteredItemList);
		}

		if(listOfOutlets != null && listOfOutlets.size() > 0){
			filteredItemList = applyLocalityFilter(filteredItemList,listOfOutlets);
		}

		return filteredItemList;
	}

	/**
	 * An item is kept if any one of its types is selected, so selections combine as OR. Items with
	 * no types are dropped once any filter is active. Example: selected {"1"} keeps an item typed
	 * ["3","1"]. An empty input comes back unchanged.
	 */
	private ArrayList<LclListing> applyTypeFilter(ArrayList<LclListing> listingItems){
		try {
			if(listingItems != null && listingItems.size() > 0){
				ArrayList<LclListing> filteredItemList = new ArrayList<>();
				for(LclListing item : listingItems){
					if(item.getType()!= null && item.getType().size() > 0){
						for (String itemType : item.getType()) {
							if(filteredList.contains(itemType)){
								filteredItemList.add(item);
								break;
							}
						}
					}
				}
				listingItems = filteredItemList;
			}
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return listingItems;
	}

	// Locality filtering is not applied; the listings are returned unchanged.
	private ArrayList<LclListing> applyLocalityFilter(ArrayList<LclListing> listingItems, ArrayList<String> listOfOutlets){
		return listingItems;
	}

	/**
	 * Returns -1, 0 or 1 from direct comparisons rather than subtraction, so large prices cannot
	 * overflow the result.
	 */
	private static int getPriceCompareOrder(final LclListing lhs, final LclListing rhs) {
		int value = 1;

		int priceOfLhs = lhs.getActivityPrice();
		int priceOfRhs = rhs.getActivityPrice();
		// -1 - less than, 1 - greater than, 0 - equal
		if (priceOfLhs <= priceOfRhs)
			return priceOfLhs == priceOfRhs ? 0 : -1;
		return value;
	}

	/**
	 * Same three-way comparison as the price helper, applied to the featured order value.
	 */
	private static int getFeaturedCompareOrder(final LclListing lhs, final LclListing rhs) {
		int value = 1;

		int lhsOrder = lhs.getOrder();
		int rhsOrder = rhs.getOrder();

		// -1 - less than, 1 - greater than, 0 - equal
		if (lhsOrder <= rhsOrder)
			return lhsOrder == rhsOrder ? 0 : -1;

		return value;
	}

	private static int getDistanceCompareOrder(final LclListing lhs, final LclListing rhs) {
		int value = 1;

		String defaultLat = PreferencesManager.instance().getLatitude();
		String defaultLng = PreferencesManager.instance().getLongitude();

		Double latLonLhs = LclCmnUtils.getDistanceFrom2LatLng(defaultLat,defaultLng,lhs.getAddress().getLatitude(),lhs.getAddress().getLongitude());
		Double latLonRhs = LclCmnUtils.getDistanceFrom2LatLng(defaultLat,defaultLng,rhs.getAddress().getLatitude(),rhs.getAddress().getLongitude());
		value = latLonLhs.compareTo(latLonRhs);
		return value;
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}

	/**
	 * Re-reads the product from the extras and overwrites the product field as a side effect. FNB
	 * gives "fbcl", and every other value, including empty, gives "tcl".
	 */
	@Override
	public String getScreenName() {
		if(getIntent() != null && getIntent().getExtras() != null){
			product = getIntent().getExtras().getString("product");
		}
		if(!TextUtils.isEmpty(product) && product.equalsIgnoreCase(Product.LOCAL_FNB.getName())){
			return "fbcl";
		} else return "tcl";
	}

	@Override
	public void onCrossButtonClick() {
		isSearchFilterApplied = false;
		// While the search bar is open, this collapses it, restores cachedListing in the current
		// order and logs the typed query. The text itself is not cleared here. With the bar
		// closed, it logs time spent with next event "back" and finishes.
		if(listingFrameLyt.getVisibility() == View.VISIBLE){
			showContractAnimation();
			sort(cachedListing);
			bottomAutoHide.setVisibility(View.VISIBLE);
			lclListingAdapter = new LclListingAdapter(LclListingActivity.this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
			recyclerView.setAdapter(lclListingAdapter);
			if(!TextUtils.isEmpty(filter_listing_edittext.getText())){
				HashMap<String, Object> logsMap = new HashMap<>();
				logsMap.put("sch", filter_listing_edittext.getText());
				logsMap.put("ss", "NA");
				if(!TextUtils.isEmpty(product)){
					if(product.equalsIgnoreCase(Product.LOCAL_TTD.getName())){
						addEventsToLogs(LocalyticsConstants.TTD_COLLECTION_LISTING_SEARCH, logsMap, appRestoryedBySystem);
					}else {
						addEventsToLogs(LocalyticsConstants.FNB_COLLECTION_LISTING_SEARCH, logsMap, appRestoryedBySystem);
					}
				}
			}
		} else {
			logCleverTapLocalPageViewedWithTime(false);
			this.finish();
		}
	}

	/**
	 * The search frame is made visible when the slide starts so it animates in. The icon and title
	 * are removed only at the end.
	 */
	private void showExpandAnimation() {
		Animation animFadeIn = AnimationUtils.loadAnimation(self, R.anim.slide_in_left);
		Animation animFadeOut = AnimationUtils.loadAnimation(self, R.anim.fade_out);
		lclSearchImage.startAnimation(animFadeOut);
		listingFrameLyt.startAnimation(animFadeIn);
		txtCollectionName.startAnimation(animFadeOut);
		animFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				listingFrameLyt.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				lclSearchImage.setVisibility(View.GONE);
				txtCollectionName.setVisibility(View.GONE);
				listingFrameLyt.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}



	/**
	 * The icon and title reappear as the slide starts, and the frame is removed and the keyboard
	 * hidden at the end.
	 */
	private void showContractAnimation() {
		Animation animFadeOut = AnimationUtils.loadAnimation(self, R.anim.slide_out_right);
		Animation animFadeIn = AnimationUtils.loadAnimation(self, R.anim.fade_in);
		lclSearchImage.startAnimation(animFadeIn);
		listingFrameLyt.startAnimation(animFadeOut);
		txtCollectionName.startAnimation(animFadeIn);
		animFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				lclSearchImage.setVisibility(View.VISIBLE);
				txtCollectionName.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				lclSearchImage.setVisibility(View.VISIBLE);
				txtCollectionName.setVisibility(View.VISIBLE);
				listingFrameLyt.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(filter_listing_edittext.getWindowToken(), 0);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.filterLayout:
				launchBottomSheetForFilters();
				break;
			case R.id.sortLayout:
				launchSortBottomSheet();
				break;
			case R.id.lclSearchImage:
				showExpandAnimation();
				// Clearing the text fires the watcher's empty branch, which resets the search
				// flags before the box gets focus.
				filter_listing_edittext.getText().clear();
				filter_listing_edittext.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(filter_listing_edittext, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.calc_clear_txt:
				// The query is logged before clearing, because setText("") triggers the watcher.
				// The watcher does not restore the list on empty text, so cachedListing is
				// re-sorted and shown here.
				HashMap<String, Object> logsMap = new HashMap<>();
				logsMap.put("sch", filter_listing_edittext.getText());
				logsMap.put("ss", "NA");
				if(!TextUtils.isEmpty(product)){
					if(product.equalsIgnoreCase(Product.LOCAL_TTD.getName())){
						addEventsToLogs(LocalyticsConstants.TTD_COLLECTION_LISTING_SEARCH, logsMap, appRestoryedBySystem);
					}else {
						addEventsToLogs(LocalyticsConstants.FNB_COLLECTION_LISTING_SEARCH, logsMap, appRestoryedBySystem);
					}
				}
				filter_listing_edittext.setText("");
				searchedString = "";
				calc_clear_txt.setVisibility(View.GONE);
				sort(cachedListing);
				isSearchFilterApplied = false;
				lclListingAdapter = new LclListingAdapter(LclListingActivity.this,cachedListing,lclCmnListingResponse,product,cityID,isEditorial,wishlistIds);
				recyclerView.setAdapter(lclListingAdapter);
				break;

			case R.id.backButton:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	/**
	 * City comes from the stored local city. Collection type and srp position come from the saved
	 * TTD map when it exists, and otherwise from the stored home search action and position.
	 * Activity-level fields get fixed placeholders.
	 */
	private void logCleverTapLocalPageViewed(String eventType){
		try {
			String cityName = LclPrefManager.instance().getCity() != null && LclPrefManager.instance().getCity().getCity() != null ?
					LclPrefManager.instance().getCity().getCity() : "NA";
			ArrayMap<String, Object> logsMap = new ArrayMap<>();
			logsMap.put("event type", eventType);
			logsMap.put("city", cityName);
			if (lclCmnListingResponse.getCollection().getName() != null && !TextUtils.isEmpty(lclCmnListingResponse.getCollection().getName()))
				logsMap.put("collection name", lclCmnListingResponse.getCollection().getName());
			else
				logsMap.put("collection name", "NA");

			logsMap.put("activity name", "NA");
			logsMap.put("price", -1);
			logsMap.put("activity location", "NA");
			logsMap.put("distance", -1);
			logsMap.put("dx", -1);
			ArrayMap<String, Object> savedLogsMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
			if(savedLogsMap != null){
				logsMap.put("collection type", savedLogsMap.get("collection type"));
				logsMap.put("srp position", savedLogsMap.get("srp position"));
			}else{
				String collectionType  = LclPrefManager.instance().getLocalHomeSearchPageAction();
				if(!TextUtils.isEmpty(collectionType))
					logsMap.put("collection type", LclPrefManager.instance().getLocalHomeSearchPageAction());
				else
					logsMap.put("collection type", "NA");
				int actionPosition = LclPrefManager.instance().getLocalHomeSearchPageActionPosition();
				logsMap.put("srp position", actionPosition);
			}
			AnalyticsHelper.logCleverTapLocalPageViewed(self,logsMap);
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * TTD starts from the default page-viewed map, then overrides the collection name, replaces
	 * collection type with "product editorial" or "carousel", and drops srp position. FNB builds
	 * its map the same way as logFnbClevertapLocalPageViewedEvent but without user location or srp
	 * position. Both add next event type and time spent.
	 */
	public void logCleverTapLocalPageViewedWithTime(boolean isShowDetailsClicked){
		try {
			if (Product.LOCAL_TTD.getName().equalsIgnoreCase(product)) {
					try {
						String cityName = LclPrefManager.instance().getCity() != null && LclPrefManager.instance().getCity().getCity() != null
								? LclPrefManager.instance().getCity().getCity() : "NA";
						ArrayMap<String, Object> logsMap = AnalyticsHelper.getDefaultLocalPageViewedMap("ttd collection listing viewed", cityName);

						if(isShowDetailsClicked){
							logsMap.put("next event type", "ttd activity details viewed");
						}else{
							logsMap.put("next event type", "back");
						}
						// Measured from screenStartTime, which onResume resets, so the time covers
						// only the latest resumed period.
						logsMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
						if (logsMap.containsKey("collection name") && lclCmnListingResponse.getCollection() != null) {
							if (lclCmnListingResponse.getCollection().getName() != null && !TextUtils.isEmpty(lclCmnListingResponse.getCollection().getName())) {
								logsMap.remove("collection name");
								logsMap.put("collection name", lclCmnListingResponse.getCollection().getName());
							}
						}
						if (logsMap.containsKey("collection type")) {
							logsMap.remove("collection type");

							if (isEditorial)
								logsMap.put("collection type", "product editorial");
							else
								logsMap.put("collection type", "carousel");
						}
						if (logsMap.containsKey("srp position")) {
							logsMap.remove("srp position");
						}

						AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, logsMap);
					}catch (Exception e){
						CleartripUtils.handleException(e);
					}
			} else if (Product.LOCAL_FNB.getName().equalsIgnoreCase(product)) {
				try {
					ArrayMap<String, Object> logsMap = new ArrayMap<>();
					logsMap.put("event type", "fnb collection listing viewed");
					String city = "";
					if(lclCmnListingResponse != null && lclCmnListingResponse.getResults()!= null && lclCmnListingResponse.getResults().size() > 0
							&& lclCmnListingResponse.getResults().get(0).getAddress()!= null && !TextUtils.isEmpty(lclCmnListingResponse.getResults().get(0).getAddress().getCity())){
						city = lclCmnListingResponse.getResults().get(0).getAddress().getCity();
					}
					if(!TextUtils.isEmpty(city))
						logsMap.put("city", city);
					else
						logsMap.put("city", "NA");

					String collectionTitle = "";
					if(lclCmnListingResponse != null && lclCmnListingResponse.getCollection() != null){
						if(!TextUtils.isEmpty(lclCmnListingResponse.getCollection().getName())){
							collectionTitle = lclCmnListingResponse.getCollection().getName();
						}
					}
					if(!TextUtils.isEmpty(collectionTitle))
						logsMap.put("collection name", collectionTitle);
					else
						logsMap.put("collection name", "NA");

					String collectionType = "";
					if(!TextUtils.isEmpty(LclPrefManager.instance().getCollectionType())){
						collectionType = LclPrefManager.instance().getCollectionType();
					}
					if(!TextUtils.isEmpty(collectionType)){
						logsMap.put("collection type", LclPrefManager.instance().getCollectionType());
					}else
						logsMap.put("collection type", "NA");

					if(isShowDetailsClicked){
						logsMap.put("next event type", "fnb details click");
					}else{
						logsMap.put("next event type", "back");
					}
					logsMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));

					logsMap.put("activity name", "NA");
					logsMap.put("price", -1);
					logsMap.put("activity location", "NA");
					logsMap.put("distance", -1);
					logsMap.put("dx", -1);

					AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, logsMap);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the counts are compared, so a reload happens when items were added or removed while
		// another screen was in front.
		long wishListCount = WishListUtil.getWishListCount();
		if(wishlistIds == null){
			wishlistIds = new ArrayList<String>();
		}
		if(wishListCount != wishlistIds.size()){
			wishlistIds.clear();
			wishlistIds.addAll(WishListUtil.getWishListIds());
			if(lclListingAdapter != null){
				lclListingAdapter.notifyDataSetChanged();
			}
		}
		try {
			// Resetting the timestamp on every resume means time spent excludes periods when the
			// activity was in the background.
			screenStartTime = System.currentTimeMillis();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, but the method still runs on, so the leave
		// event is logged afterwards.
		super.onBackPressed();
		logCleverTapLocalPageViewedWithTime(false);
	}

	/**
	 * Stays 0 until the first onResume sets it.
	 */
	private long screenStartTime = 0;
}
