package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripFareCalender;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtils.OnFareCalanderUpdateReq;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils.LeftSectionOnClickListner;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils.RightSectionOnClickListner;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;

@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements View.OnClickListener, AdapterView.OnItemClickListener,FlightResultsLoader,ResponseListener{
	
	PreferencesManager mPreferencesManager;
	//FareCalender
	@Bind(R.id.fareTimeTxt) TextView fareTimeTxt;
	@Bind(R.id.lowestFareText) TextView fareUpdateTimeTxt;
	@Bind(R.id.fare_calendar_lyt_entry) ScrollAnimatable fare_entry_lyt;
	FlightsSearchResultsActivity self;
	CTBottomSheetDialog ctBottomSheetDialog;
	HashMap<String, String> mapFare;
	private HashMap<String,Object> mapFareEvent = new HashMap<String,Object>();
	public double finalPriceInDouble = 0;
	/**
	 * Shows the partial entry layout first. It is upgraded to the full layout only when the
	 * domestic fare calendar is enabled and the fare update succeeds.
	 */
	public void getFareCalenderDataNView(){
	
		fare_entry_lyt.setVisibility(View.VISIBLE);
		RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
			@Override
			public void OnClick() {
				// The index is taken at click time, so it follows the depart and return legs
				// selected at that moment.
				int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
			FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
			}
		};
		FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
		try {
			if(PropertyUtil.isFareCalendarDomEnabled(self)){
			CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager.getSearchCriteria(),new OnFareCalanderUpdateReq(){
				@Override
				public void onfareUpdated() {
					// False keeps the full layout set up by setFareCalendarEntryPointLayout.
					setFareCalendarEntryPointLayout(false);
				}

				@Override
				public void onfareUpdatedFailure() {
					fare_entry_lyt.setVisibility(View.VISIBLE);
					RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
						@Override
						public void OnClick() {
							int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
						FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
						}
					};
					FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
				}
			});
			}
		} catch (Exception e1) {
			// If the enabled check or the update request throws, the partial layout shown above
			// stays.
			CleartripUtils.handleException(e1);
		}
	
	}
	public void setFareCalendarEntryPointLayout(boolean isFareUpdated){
		
		mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);
	// isAdded() is required because getString below throws when the fragment is not attached.
	if(mapFare!=null && !mapFare.isEmpty()&&isAdded()){

			fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(self, R.anim.farecalanderanim));
			fare_entry_lyt.setVisibility(View.VISIBLE);
			LeftSectionOnClickListner leftListener = new LeftSectionOnClickListner(){
				@Override
				public void OnClick() {
				CleartripFareCalender cleartripFareCalender = new CleartripFareCalender(
							self,
							mPreferencesManager, 
							getFareTimeMap(), 
							mapFare, 
							mapFare.get("lowest_fare0"), 
							mapFare.get("lowest_fare1"), 
							mapFare.get("lowest_fare2"),
							new CleartripFareCalender.OnFareCalenderListner() {
						@Override
						public void onItemClicked(int year, int month,
								int dayOfMonth) {
						// The sheet is dismissed before the search is refreshed with the picked
						// date.
						ctBottomSheetDialog.dismiss();
						refereshDate(year, month, dayOfMonth);
						}
					});
					
				
					// mapFare is read when the user clicks, not when the listener is built, so a
					// later call to this method can change what the calendar shows.
					if (!mapFare.isEmpty()) {
						ctBottomSheetDialog.setContentView(cleartripFareCalender);
						ctBottomSheetDialog.setPeekHeight((int)CleartripUtils.getScreenHeightTwoThird(self.getWindowManager().getDefaultDisplay()));
						ctBottomSheetDialog.show();
					}
				
				// Runs whether or not the sheet was shown.
				updateFareCalendarView();
				}
			};
			// When an alert already exists for this search, no right-section listener is passed.
			if(FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria())){	
				FareAlertsAnimatoinUtils.inititateAnimation(self,fare_entry_lyt,null,leftListener,finalPriceInDouble,self);
			}else{
				RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
					@Override
					public void OnClick() {
						int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
						FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
						updateFareCalendarView();
					};
				};
				FareAlertsAnimatoinUtils.inititateAnimation(self,fare_entry_lyt,rightListener,leftListener,finalPriceInDouble,self);
			}
			try{
				// The keys in mapFare carry a suffix, "0" when the depart date falls in the
				// current month and "1" otherwise. Every lookup below must use the same
				// fareTimeId.
				String fareTimeId = "0";
				if(!CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager.getSearchCriteria().getDepartDate())){
					fareTimeId = "1"; 
				}
				String lowest_fare_day = DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day"+fareTimeId));
				String depart_date = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils.getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate()));
				fareTimeTxt.setText(Html.fromHtml(CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare"+fareTimeId)).toString() + 
	    			getString(R.string.FareCalendar_on) + 
	    			DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day"+fareTimeId))));
				// When the lowest-fare day is the searched depart date, the fare-and-date text set
				// above is replaced by the flexible-dates message.
				if(lowest_fare_day.equalsIgnoreCase(depart_date)){
					fareTimeTxt.setText(getString(R.string.flexible_with_dates));
				}
				fareUpdateTimeTxt.setText(Html.fromHtml(
    			getString(R.string.FareCalendar_Updated_lowest_fare)
    			+ CleartripFlightUtils.getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get("lowest_fare_update_time"+fareTimeId))) +  
    			getString(R.string.FareCalendar_ago)));
				// Replaces the previous event map on each call instead of adding to it.
				mapFareEvent = LogUtils.getFlightsMap();
				self.stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
				UrlTraceData data = NewBaseActivity.activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
				if(data!=null){
					int actualTimeSpend = (int) (data.getEndTime() - data.getStartTime());
					// Rounds the elapsed time up to the next multiple of 5, and an exact multiple
					// still moves up one step: 12 gives (2 + 1) * 5 = 15, and 10 gives (2 + 1) * 5
					// = 15 too.
					actualTimeSpend = (actualTimeSpend/5 +1) * 5;	
					mapFareEvent.put("t", actualTimeSpend+"");
				}
				int daysDifference = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria().getDepartDate(), DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day"+fareTimeId)));
				mapFareEvent.put("ccfdx", daysDifference+"");
				mapFareEvent.put("ccf", mapFare.get("lowest_fare"+fareTimeId));
		}catch(Exception e){
			fare_entry_lyt.setVisibility(View.VISIBLE);
			RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
				@Override
				public void OnClick() {
					int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
					FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
					updateFareCalendarView();
				}
			};
			FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
			CleartripUtils.handleException(e);
		}
	
		}else{
			fare_entry_lyt.setVisibility(View.VISIBLE);
			RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
				@Override
				public void OnClick() {
					int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
					FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
					updateFareCalendarView();
				}
			};
			FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
		}
	// True forces the partial layout even after the full one was set above. The success callback
	// passes false.
	if(isFareUpdated){
		fare_entry_lyt.setVisibility(View.VISIBLE);
		RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
			@Override
			public void OnClick() {
				int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
				FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
				updateFareCalendarView();
			}
		};
		FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
	}
	}
}
