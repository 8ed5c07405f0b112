package com.quanetia.android.activity.hotels;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripConstants;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.PropertyUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.Observable;
import java.util.Observer;

@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		GoogleApiClient.OnConnectionFailedListener, Observer {

	@Bind(R.id.hotelsFilterFAB) FloatingActionButton hotelsFilterFAB;
	@Bind(R.id.shortlistHotelsFAB) FloatingActionButton shortlistHotelsFAB;

	public static ProgressHUD mProgressHUD;

	@Bind(R.id.list_hotels_results) ListView listHotelsResults;

	private int dplusx;

	@Bind(R.id.rdbtnSortByDistance) RadioButton rdbtnSortByDistanceView;
	@Bind(R.id.rdbtnSortByPrice) RadioButton rdbtnSortByPriceView;
	@Bind(R.id.rdbtnSortBySavings) RadioButton rdbtnSortBySavingsView;
	@Bind(R.id.rdbtnSortByUserRating) RadioButton rdbtnSortByUserRatingView;
	@Bind(R.id.rdbtnSortByFeatured) RadioButton rdbtnSortByFeaturedView;

	@Bind(R.id.progress_bar_hotels ) ProgressBar progressBar;
	public ValueAnimator valueAnimator;

	private View view;

	private Menu filterMenu;
	private boolean isIconsVisible = true;

	private int numberOfHotels = 0;
	private int numberOfFilteredHotels = 0;

	private boolean isHotelLoaded;

	private void showToastForFilters(boolean isFilterApplied){
		try {
			// toast with the custom hotel_toast_lyt layout
			Toast mToast = new Toast(this);
			mToast.setDuration(Toast.LENGTH_LONG);
			// Placed at the bottom right, offset 10 px horizontally and 125 px vertically.
			mToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 10, 125);

			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.hotel_toast_lyt, null);
			mToast.setView(layout);
			// set the text in the view
			TextView tv = (TextView)layout.findViewById(R.id.text);
			// With 12 of 40 hotels matching, the text reads "Showing 12 out of 40 hotels". No
			// toast appears when nothing matches.
			if(isFilterApplied){
				tv.setText(getResources().getString(R.string.showing)+" "+ numberOfFilteredHotels + " "+ getResources().getString(R.string.out_of) +" " + numberOfHotels + " "+getResources().getString(R.string.hotels_no_caps)+"   ");
				if(numberOfFilteredHotels!=0)
				mToast.show();
			}else {
				tv.setText("Filter results according to your \n preferences");
				mToast.show();
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		} 

	}

	/**
	 * Cancels any running animation first so that two animators never drive the same progress bar.
	 * The list and sort buttons stay disabled until setUpAllListeners runs, and the list shows
	 * placeholder rows meanwhile.
	 */
	private void buildInitialLayout(){
		if(valueAnimator!=null){
			if( valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
		}
		removeAllListeners();
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getHotelsDynamicLoadingProgressTime(this), progressBar);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(self, R.layout.hotel_dynamic_list_item_empty, R.id.imgHotelThumbnail, getResources().getStringArray(R.array.empty_string_array));
		listHotelsResults.setAdapter(arrayAdapter);
		// Marks the results as not loaded yet, because only the placeholder rows are on screen.
		isHotelLoaded=false;
	}

	private void removeAllListeners(){
		listHotelsResults.setClickable(false);
		listHotelsResults.setEnabled(false);

		rdbtnSortByDistanceView.setClickable(false);
		rdbtnSortByPriceView.setClickable(false);
		rdbtnSortBySavingsView.setClickable(false);
		rdbtnSortByUserRatingView.setClickable(false);
		rdbtnSortByFeaturedView.setClickable(false);
	}

	private void setUpAllListeners(){
		listHotelsResults.setClickable(true);
		listHotelsResults.setEnabled(true);

		rdbtnSortByDistanceView.setClickable(true);
		rdbtnSortByPriceView.setClickable(true);
		rdbtnSortBySavingsView.setClickable(true);
		rdbtnSortByUserRatingView.setClickable(true);
		rdbtnSortByFeaturedView.setClickable(true);
	}

	/**
	 * The progress display depends on the dynamic-loading property: either the animated bar over
	 * placeholder rows, or a modal HUD with the list hidden.
	 */
	public void retrySearch(){
		if(PropertyUtil.isHotelsDynamicLoadingEnabled(self)){
			buildInitialLayout();
		}else{
			listHotelsResults.setVisibility(View.GONE);
			mProgressHUD = ProgressHUD.show(self,
					getString(R.string.searching_hotels), true, true);
		}

		HotelSearchCriteria mHotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
		mHotelSearchCriteria.setNearbySearch(false);

		// The start time is recorded under HOTEL_SRP before the request, so the render time can be
		// measured from this moment.
		UrlTraceData urTraceData = new UrlTraceData();
		urTraceData.setUrl(CleartripConstants.HOTEL_SRP);
		urTraceData.setStartTime(System.currentTimeMillis());
		NewBaseActivity.activityRenderingData.put(CleartripConstants.HOTEL_SRP, urTraceData);

		CleartripHotelUtils.makeSearchRequest(mHotelSearchCriteria, this, hotelPreferencesManager,
				mHotelAsyncHttpClient, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hotel_result_menu, menu);

		filterMenu = menu;

		filterMenu.findItem(R.id.filterItem)
				.setIcon(R.drawable.map_view);

		// Both FABs are always hidden here. The filter item is hidden too, and the shortlist item
		// shows only when shortlisting is enabled.
		hotelsFilterFAB.setVisibility(View.GONE);
		if (PropertyUtil.isHotelShortlistEnabled(this)) {
			filterMenu.findItem(R.id.searchItem).setVisible(isIconsVisible);
			filterMenu.findItem(R.id.searchItem)
					.setIcon(R.drawable.heart_white_unfilled);
		}else{
			filterMenu.findItem(R.id.searchItem).setVisible(false);
		}
		shortlistHotelsFAB.setVisibility(View.GONE);
		filterMenu.findItem(R.id.filterItem).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Set before any item is handled, including the items passed on to the superclass.
		hotelStoreData.isHotelSrp = true;

		if (item.getItemId() == R.id.searchItem){
			updateAndLoadHotelShortlist();
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Detaches this activity while the shared flag is read and reset, then re-attaches it so later
	 * changes reach it again. A true flag means the connection was lost; false means results are
	 * ready to show.
	 */
	@Override
	public void update(Observable observable, Object data) {
		CleartripApplication.getInstance().getHotelsObserver().deleteObserver(this);
		if(CleartripApplication.getInstance().getHotelsObserver().getValue()){
			onConnectionFailed();
		}else {
			// The default sort and tab apply only to a regular search. retrySearch clears the
			// nearby flag, so a retried search always gets them.
			if (!hotelPreferencesManager.getHotelSearchCriteria()
					.isNearbySearch())
				setDefaultSortOrderNSmartTab(dplusx);
			buildHotelsResultsLayout();
		}
		CleartripApplication.getInstance().getHotelsObserver().setValue(false);
		CleartripApplication.getInstance().getHotelsObserver().addObserver(this);
	}

	private void onConnectionFailed(){
		valueAnimator.cancel();
		// Retrying restarts the search; cancelling leaves the screen.
		CleartripDeviceUtils.showNoInternetDialog(this, false,getString(R.string.retry_search), new IStatusListener() {
			@Override
			public void okListener() {
				try{
					retrySearch();
				}catch (Exception e){
					CleartripUtils.handleException(e);
				}
			}

			@Override
			public void cancelListener() {
				onBackPressed();
			}
		});
	}

	/**
	 * Same detach, handle, reset and re-attach order as update, for a loss that was flagged while
	 * no callback ran.
	 */
	private void checkIFConnectionLost(){
		if (CleartripApplication.getInstance().getHotelsObserver().getValue()) {
			CleartripApplication.getInstance().getHotelsObserver().deleteObserver(this);
			onConnectionFailed();
			CleartripApplication.getInstance().getHotelsObserver().setValue(false);
			CleartripApplication.getInstance().getHotelsObserver().addObserver(this);
		}
	}

	/**
	 * The search requests are aborted and every observer of the shared hotels observable is
	 * dropped, not just this activity.
	 */
	@Override
	public void finish() {
		super.finish();
		self.abortAllSearchRequests();
		CleartripApplication.getInstance().getHotelsObserver().deleteObservers();
	}

	@Override
	protected void onDestroy() {
		// -1 is the value of Activity.RESULT_OK.
		setResult(-1);
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		try{
			Toast.makeText(
					this,
					"Could not connect to Google API Client: Error "
							+ connectionResult.getErrorCode(),
					Toast.LENGTH_SHORT).show();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}
}
