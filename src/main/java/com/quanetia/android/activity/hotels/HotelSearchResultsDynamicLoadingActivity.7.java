package com.quanetia.android.activity.hotels;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.Bind;

import com.c.a.i;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.ABPropertyUtil;
import com.quanetia.android.utils.CleartripConstants;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.hotels.HotelsSortUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

// Hotel search results screen: building the list layout, the loading state, sort and filter
// controls, and connection-loss handling.
// Members used here but declared in other parts of this class:
//   private void checkForLocationFilter()
//   private void setViewListeners()
//   public void onBackPressed()
//   private void setUpHotelNamedSearch()
//   private void setDefaultSortOrderNSmartTab(int i1)
//   private void refreshHotelListWithUpdatedHotels()
//   private void setupAllHotelsList(boolean z)
@HanselInclude
public class HotelSearchResultsDynamicLoadingActivity extends HotelsBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, i.d_2, com.google.android.gms.maps.b_2,
		Observer {
	@Bind(R.id.rdbtnSortByPrice)
	RadioButton rdbtnSortByPriceView;
	@Bind(R.id.rdbtnSortByDistance)
	RadioButton rdbtnSortByDistanceView;
	@Bind(R.id.rdbtnSortBySavings)
	RadioButton rdbtnSortBySavingsView;
	@Bind(R.id.rdbtnSortByUserRating)
	RadioButton rdbtnSortByUserRatingView;
	@Bind(R.id.rdbtnSortByFeatured)
	RadioButton rdbtnSortByFeaturedView;

	LinearLayout dealSrpLyt;
	@Bind(R.id.hotelsFilterFAB)
	FloatingActionButton hotelsFilterFAB;
	@Bind(R.id.shortlistHotelsFAB)
	FloatingActionButton shortlistHotelsFAB;

	private HotelsResultsAdapter mHotelsResultsAdapter;

	private List<Hotel> hotelResults;

	@Bind(R.id.list_hotels_results)
	ListView listHotelsResults;

	public static ProgressHUD mProgressHUD;

	private GoogleApiClient mClient;

	@Bind(R.id.progress_bar_hotels)
	ProgressBar progressBar;
	public ValueAnimator valueAnimator;

	private boolean isHotelLoaded;

	private int dplusx;
	private MerchandisingDetails merchandisingDetails;
	String isEnabled = "true";

	/**
	 * Attribute Map for Localytics Event
	 */
	private HashMap<String, Object> attrMap;

	@HanselInclude
    private enum SortOption {FEATURED, RATING, SAVINGS, PRICE, DISTANCE}
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Every method here first asks HanselCrashReporter for a patch. When one is returned it
		// runs in place of the whole body, including any super call, and the normal path below is
		// skipped.
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		// When no patch is returned, the data is always reported as consistent.
		return patch != null ?
				Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint())) :
				true;
	}

	@Override
	protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onStart();
			try {
				// The title and URI must match the ones built in onStop so indexing start and end
				// pair up. Errors are handled so the lifecycle call still completes.
				String title = "Hotels in " + hotelPreferencesManager.getHotelSearchCriteria().getCity();
				CleartripUtils
						.commonAppIndexingonStart(mClient, title, buildUri());

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Spaces become %20 and no other characters are escaped. For example, city "New Delhi" gives
	 * from=New%20Delhi&city=New%20Delhi. Check-in and check-out are left out for dateless
	 * searches.
	 */
	private Uri buildUri() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "buildUri", null);
		if (patch != null) {
			return (Uri) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		}
		StringBuilder builder = new StringBuilder();
		builder.append("android-app://com.quanetia.android/cleartrip/www.hotels-site.example/hotels/results?from=");
		builder.append(hotelPreferencesManager.getHotelSearchCriteria().getCity());
		builder.append("&city=");
		builder.append(hotelPreferencesManager.getHotelSearchCriteria().getCity());
		builder.append("&state=");
		builder.append(hotelPreferencesManager.getHotelSearchCriteria().getState());
		builder.append("&country=");
		builder.append(hotelPreferencesManager.getHotelSearchCriteria().getCountry());
		builder.append("&area=");
		builder.append(hotelPreferencesManager.getHotelSearchCriteria().getPlace());
		if (!hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
			builder.append("&chk_in=");
			builder.append(DateUtils.ddMMyyyySlashSeparated.format(hotelPreferencesManager.getHotelSearchCriteria().getCheckinDate()));
			builder.append("&chk_out=");
			builder.append(DateUtils.ddMMyyyySlashSeparated.format(hotelPreferencesManager.getHotelSearchCriteria().getCheckoutDate()));
		}
		builder.append("&adults1=").append(hotelPreferencesManager.getHotelSearchCriteria().getAdults());
		builder.append("&children1=").append(hotelPreferencesManager.getHotelSearchCriteria().getChildren());
		builder.append("&num_rooms=").append(hotelPreferencesManager.getHotelSearchCriteria().getRoom());
		return Uri.parse(builder.toString().replace(" ", "%20"));
	}

	@Override
	protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onStop();
			try {
				// Stops updates from the shared observer once the screen is no longer visible.
				CleartripApplication.getInstance().getHotelsObserver()
						.deleteObserver(this);
				String title = "Hotels in " + hotelPreferencesManager.getHotelSearchCriteria().getCity();
				CleartripUtils.commonAppIndexingonEnd(mClient, title,
						buildUri());

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Switches the screen from its loading state to live results. Controls are enabled again
	 * first, and the progress bar is set to 100 before it is hidden. The method ends by setting
	 * isHotelLoaded to true; buildInitialLayout sets it back to false.
	 */
	private void buildHotelsResultsLayout(boolean shouldInvokeSingleSearch) {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "buildHotelsResultsLayout", boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{shouldInvokeSingleSearch}).toPatchJoinPoint());
		} else {
			setViewListeners();
			setUpAllListeners();

			if (CleartripHotelUtils
					.isFirstTimeDialogForShortListEnabled(self))
				CleartripHotelUtils
						.showFirstTimeDialogForShortLists(this);


			if (valueAnimator != null && valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
			progressBar.setProgress(100);
			// Hide the progress bar shortly after it reaches 100%
			new Timer(false).schedule(new TimerTask() {
				@Override
				public void run() {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
					if (patch != null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
					} else {
						// TimerTask.run executes on the Timer's own thread, so the visibility
						// change is posted to the UI thread. The delay is 500 ms.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Patch patch2 = HanselCrashReporter.getPatch(getClass(), "run", null);
								if (patch2 != null) {
									patch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch2.getClassForPatch()).setMethod(patch2.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
								} else {
									progressBar.setVisibility(View.GONE);
								}
							}
						});
					}
				}
			}, 500);
			checkForLocationFilter();


			setupAllHotelsList(false);

			// The deal layout becomes clickable only when merchandising details exist, isEnabled
			// equals "true" in any letter case, and LINK1 is not empty.
			if (merchandisingDetails != null && isEnabled.equalsIgnoreCase("true") && !TextUtils.isEmpty(merchandisingDetails.getLINK1())) {

				dealSrpLyt.setClickable(true);
			}

			// Analytics failures are handled here so the rest of the layout still runs.
			try {

				attrMap = LogUtils.getHotelData(hotelPreferencesManager.getHotelSearchCriteria(), LogUtils.HotelLevel.BEFORE_DETAILS);

				attrMap.put("bhp","n");
				attrMap.put("ahp","n");

				// The scan stops at the first hotel flagged as last booked or last visited. So at
				// most one of bhp and ahp becomes "y", and the order of the list decides which
				// one.
				for (Hotel hotel : hotelResults) {
					if(hotel.isLastbookedHotel()) {
						attrMap.put("bhp", "y");
						break;
					}
					if (hotel.isLastVisitedHotel()) {
						attrMap.put("ahp", "y");
						break;
					}
				}

				if (ShortListUtils
						.getValidShortListCountByCity(ShortListModel.ShortListModelType.HOTEL, hotelPreferencesManager.getHotelSearchCriteria().getCity()) > 0) {
					attrMap.put("shp","y");
				} else {
					attrMap.put("shp","n");
				}

				// A hotel_sp_enabled value of "a" logs abt as "n". Any other value, including
				// null, logs "o".
				if("a".equalsIgnoreCase(ABPropertyUtil.getValue("hotel_sp_enabled"))){
					attrMap.put("abt","n");
				}else{
					attrMap.put("abt","o");
				}

				addEventsToLogs(LocalyticsConstants.HOTEL_SRP_VIEWED, attrMap, appRestoryedBySystem);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			// Nearby searches keep their current order. For other searches dplusx is passed
			// through unchanged.
			if (!hotelPreferencesManager.getHotelSearchCriteria().isNearbySearch())
				setDefaultSortOrderNSmartTab(dplusx);

			refreshHotelListWithUpdatedHotels();

			setUpHotelNamedSearch();

			// The toast appears only for searches with dates, and only when the property enables
			// it.
			if (PropertyUtil.showHotelsResultsToastMessage(self) && !hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
				CleartripUtils.showToastInCenter(self, PropertyUtil.getHotelsResultsToastMessage(self), false);
			}

			stopTrace(this, LocalyticsConstants.HTL_SRP.getEventName());
			// The personalized ordering runs after the list refresh, and then the adapter is told
			// its data changed.
			HotelsSortUtil.sortByPersonalization(hotelResults, hotelPreferencesManager.getHotelSearchCriteria().getCity());
			mHotelsResultsAdapter.notifyDataSetChanged();
			isHotelLoaded = true;
			logFBSearchEvent();
		}
	}



	/**
	 * Puts the screen back into its loading state. Any earlier animation is cancelled so two
	 * animators never drive the same bar, controls are disabled, and placeholder rows fill the
	 * list.
	 */
	private void buildInitialLayout() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "buildInitialLayout", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			if (valueAnimator != null && valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
			removeAllListeners();
			progressBar.setVisibility(View.VISIBLE);
			// Keeps the bar drawn above the list.
			progressBar.bringToFront();
			valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(
					PropertyUtil.getHotelsDynamicLoadingProgressTime(this), progressBar);
			// Placeholder rows while results load
			listHotelsResults.setAdapter(new ArrayAdapter(self, R.layout.hotel_dynamic_list_item_empty, R.id.imgHotelThumbnail, getResources().getStringArray(R.array.empty_string_array)));
			isHotelLoaded = false;
		}
	}

	/**
	 * This is the reverse of setUpAllListeners. Both methods must name the same nine views, or a
	 * reload leaves some control enabled or disabled.
	 */
	private void removeAllListeners() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "removeAllListeners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			listHotelsResults.setClickable(false);
			listHotelsResults.setEnabled(false);
			rdbtnSortByDistanceView.setClickable(false);
			rdbtnSortByPriceView.setClickable(false);
			rdbtnSortBySavingsView.setClickable(false);
			rdbtnSortByUserRatingView.setClickable(false);
			rdbtnSortByFeaturedView.setClickable(false);
			hotelsFilterFAB.setClickable(false);
			shortlistHotelsFAB.setClickable(false);

		}

	}

	private void setUpAllListeners() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "setUpAllListeners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			listHotelsResults.setClickable(true);
			listHotelsResults.setEnabled(true);
			rdbtnSortByDistanceView.setClickable(true);
			rdbtnSortByPriceView.setClickable(true);
			rdbtnSortBySavingsView.setClickable(true);
			rdbtnSortByUserRatingView.setClickable(true);
			rdbtnSortByFeaturedView.setClickable(true);
			hotelsFilterFAB.setClickable(true);
			shortlistHotelsFAB.setClickable(true);
		}

	}

	/**
	 * With dynamic loading, the animated bar and placeholder rows show. Otherwise the list is
	 * hidden and a modal HUD is kept in the static mProgressHUD.
	 */
	public void retrySearch() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "retrySearch", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			if (PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
				buildInitialLayout();
			} else {
				listHotelsResults.setVisibility(View.GONE);
				mProgressHUD = ProgressHUD.show(self, getString(R.string.searching_hotels), true, true);
			}
			HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
			// A retry is always a non-nearby search.
			hotelSearchCriteria.setNearbySearch(false);

			// The start time is stored under HOTEL_SRP in the shared rendering map before the
			// request goes out.
			UrlTraceData urlTraceData = new UrlTraceData();
			urlTraceData.setUrl(CleartripConstants.HOTEL_SRP);
			urlTraceData.setStartTime(System.currentTimeMillis());
			NewBaseActivity.activityRenderingData.put(CleartripConstants.HOTEL_SRP, urlTraceData);

			CleartripHotelUtils.makeSearchRequest(hotelSearchCriteria, this, hotelPreferencesManager, mHotelAsyncHttpClient, true);
		}
	}

	@Override
	public void update(Observable observable, Object arg) {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "update", Observable.class, Object.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{observable, arg}).toPatchJoinPoint());
		} else {
			CleartripApplication.getInstance().getHotelsObserver()
					.deleteObserver(this);
			if (CleartripApplication.getInstance().getHotelsObserver()
					.getValue()) {
				onConnectionFailed();
			} else {
				buildHotelsResultsLayout(true);
			}
			CleartripApplication.getInstance().getHotelsObserver()
					.setValue(false);
			CleartripApplication.getInstance().getHotelsObserver()
					.addObserver(this);
		}
	}

	private void onConnectionFailed() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onConnectionFailed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// valueAnimator must already exist here. It is only assigned in buildInitialLayout.
			valueAnimator.cancel();

			// OK runs the search again and cancel leaves the screen through onBackPressed. Any
			// retry exception is handled inside the callback so it is not thrown from it.
			CleartripDeviceUtils.showNoInternetDialog(this, false,
					getString(R.string.retry_search), new IStatusListener() {
						@Override
						public void okListener() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
							} else {
								try {
									retrySearch();

								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
							}
						}

						@Override
						public void cancelListener() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
							} else {
								onBackPressed();
							}
						}
					});
		}
	}

	/**
	 * This repeats the remove, reset and re-add steps of update, but only when the flag is already
	 * true. Otherwise nothing happens.
	 */
	private void checkIFConnectionLost() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "checkIFConnectionLost", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			if (CleartripApplication.getInstance().getHotelsObserver()
					.getValue()) {
				CleartripApplication.getInstance().getHotelsObserver()
						.deleteObserver(this);
				onConnectionFailed();
				CleartripApplication.getInstance().getHotelsObserver()
						.setValue(false);
				CleartripApplication.getInstance().getHotelsObserver()
						.addObserver(this);
			}
		}
	}

	@Override
	public void finish() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "finish", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// Unlike onStop, this clears every observer of the shared hotels observer, not only
			// this activity, and it also aborts pending search requests.
			super.finish();
			self.abortAllSearchRequests();
			CleartripApplication.getInstance().getHotelsObserver()
					.deleteObservers();

		}
	}

	@Override
	protected void onDestroy() {
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onDestroy", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object) this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// -1 is Activity.RESULT_OK. It is set before super.onDestroy runs.
			setResult(-1);
			super.onDestroy();

		}
	}

}
