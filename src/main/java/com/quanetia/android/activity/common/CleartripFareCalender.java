/*
 * A fare calendar view: it inflates a month grid, fills it through CalendarAdapter with per-day
 * prices, and lets the user page between months only while CleartripFlightUtils allows it. Both
 * constructors build the same layout and differ only in which departure date opens the calendar.
 * The previous and next arrows change one Calendar in place, the same object handed to the
 * adapter, then ask the adapter to refresh its days and redraw. A tap on a day reads the adapter's
 * static date strings, passes year, zero-based month and day to the listener, and records
 * analytics events into a map owned by the caller.
 */
package com.quanetia.android.activity.common;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.adapter.CalendarAdapter;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The Context passed to either constructor must be a NewBaseActivity, since both cast it for event
 * logging and traces; any other Context fails with a ClassCastException.
 */
@HanselInclude
public class CleartripFareCalender extends FrameLayout {

	/**
	 * Grid of day cells found in the inflated calendar_lyt layout; being final, each constructor
	 * assigns it exactly once, after inflate.
	 */
	protected final GridView gridview;
	PreferencesManager preferencesManager;
	/**
	 * The caller's event map, held by reference; day taps add keys to it, so the caller sees those
	 * entries afterwards.
	 */
	private HashMap<String, Object> mapFareEventLog;
	/**
	 * Text of the price shown in the last tapped cell; overwritten on each tap and reused as the
	 * "ps" event value.
	 */
	private String clickedTextView;


	/**
	 * Opens the calendar on the departure date stored in preferencesManager's search criteria;
	 * priceOne, priceTwo and priceThree go to the adapter and are converted again on every tap.
	 */
	public CleartripFareCalender(final Context context, final PreferencesManager preferencesManager, final HashMap<String, Object> mapFareEventLog, HashMap<String, String> calendarPriceList, final String priceOne, final String priceTwo, final String priceThree, final OnFareCalenderListner listner) {
		super(context);
		inflate(context, R.layout.calendar_lyt, this);

		// Must follow inflate, as findViewById only finds views already added under this layout.
		this.gridview = (GridView) findViewById(R.id.gridView_fare_calendar);

		this.preferencesManager = preferencesManager;
		this.mapFareEventLog = mapFareEventLog;

		//calendar for month 
		final Calendar monthCalendar = Calendar.getInstance();
		//date for which fare calender is opened
		monthCalendar.setTime(this.preferencesManager.getSearchCriteria().getDepartDate());
		final Calendar month = (Calendar) monthCalendar.clone();
		ArrayList<String> items = new ArrayList<String>();
		// The adapter receives monthCalendar itself plus the stored fare prices and
		// calendarPriceList; later arrow clicks mutate that same object before calling
		// refreshDays.
		final CalendarAdapter adapter = new CalendarAdapter(context.getApplicationContext(), monthCalendar, this.preferencesManager.getFareCalendarPrices(), calendarPriceList, preferencesManager, priceOne, priceTwo, priceThree);
		gridview.setAdapter(adapter);
		((NewBaseActivity)context).addEventsToLogs(LocalyticsConstants.FARE_CALENDAR_CLICKED, mapFareEventLog, ((NewBaseActivity)context).appRestoryedBySystem);
		// By this point FARE_CALENDAR_CLICKED has been logged once per construction, before any
		// user action.
		final TextView monthTitle = (TextView) findViewById(R.id.title_month_fare_calendar);
		final TextView priceIndication = (TextView) findViewById(R.id.priceIndicationList);
		// The currency code comes from the user's preference, so the notice names the currency the
		// prices are shown in.
		priceIndication.setText("Prices are indicated in "+preferencesManager.getCurrencyPreference()+" and are\n subjected to change");
		// "MMMM" gives only the full month name, so the title never shows the year.
		monthTitle.setText(android.text.format.DateFormat.format("MMMM", monthCalendar));
		final ImageView prevButton = (ImageView)  findViewById(R.id.img_prev_fare_calendar);
		final ImageView nextButton = (ImageView) findViewById(R.id.img_next_fare_calendar);
		// An alpha of 0.2 greys out an arrow that cannot move further; the arrow keeps its
		// listener, and a click on it leaves the month unchanged because the same check guards
		// each move.
		if(!CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
			prevButton.setAlpha((float) 0.2);
		}else{
			prevButton.setAlpha((float) 1);
		}
		// Same dimming rule for the forward limit.
		if(!CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
			nextButton.setAlpha((float) 0.2);
		}else{
			nextButton.setAlpha((float) 1);
		}

		// Moves one month back if allowed, refreshes the grid and dims the arrow when the new
		// month is the earliest allowed.
		prevButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The next arrow is set back to full opacity on every press, whether or not the
				// month moves.
				nextButton.setAlpha((float) 1);
				// January is handled apart because the year must change too: January of year Y
				// becomes December of Y-1, with the day of month set to 1.
				if (monthCalendar.get(Calendar.MONTH) == monthCalendar.getActualMinimum(Calendar.MONTH)) {
					if(CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set((monthCalendar.get(Calendar.YEAR) - 1), monthCalendar.getActualMaximum(Calendar.MONTH), 1);
					}
				} else {
					// Other months just lower MONTH by one, e.g. index 5 becomes 4, keeping the
					// year and day of month.
					if(CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH) - 1);
					}
				}   
				// refreshDays runs before notifyDataSetChanged, so the adapter updates its day
				// data before the grid asks it for views again.
				adapter.refreshDays();
				adapter.notifyDataSetChanged();

				// This handler only dims; the back arrow is undimmed by the next arrow's handler.
				if(!CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
					prevButton.setAlpha((float) 0.2);
				}
				monthTitle.setText(android.text.format.DateFormat.format("MMMM", monthCalendar));
			}
		});

		// Mirror of the back handler, moving one month forward while isNextMonthEnabled allows it.
		nextButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The previous arrow is restored on every press, whether or not the month
				// advances.
				prevButton.setAlpha((float) 1);
				// December rolls into January of the next year with day 1, e.g. month index 11 of
				// year Y becomes index 0 of Y+1.
				if (monthCalendar.get(Calendar.MONTH) == monthCalendar.getActualMaximum(Calendar.MONTH)) {

					if(CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set((monthCalendar.get(Calendar.YEAR) + 1), monthCalendar.getActualMinimum(Calendar.MONTH), 1);
					}

				} else {
					if(CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set(Calendar.MONTH,monthCalendar.get(Calendar.MONTH) + 1);
					}
				}
				adapter.refreshDays();
				adapter.notifyDataSetChanged();

				if(!CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
					nextButton.setAlpha((float) 0.2);
				}
				monthTitle.setText(android.text.format.DateFormat.format("MMMM", monthCalendar));

			}
		}); 

		// Handles a day tap: notifies the listener first, then reads the tapped price and logs the
		// chosen date with its offset from the stored departure date.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// dayString is a static list on CalendarAdapter, indexed by grid position, holding
				// one hyphen-separated year-month-day string per cell; the split needs at least
				// three parts, or indexing [2] throws.
				String selectedGridDate = CalendarAdapter.dayString.get(position);
				String[] separatedDate = selectedGridDate.split("-");
				String gridDay = separatedDate[2];
				((NewBaseActivity)context).startTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
				// The month in the cell string counts from 1, while the listener takes Calendar's
				// zero-based month, so one is subtracted: "yyyy-03-15" gives month 2 and day 15. A
				// FARE_CALENDAR_CLICKED trace is started just before this call.
				listner.onItemClicked(Integer.parseInt(separatedDate[0]), (Integer.parseInt(separatedDate[1]) - 1), Integer.parseInt(gridDay));


				// The price view is looked up inside the tapped cell v, so the text is what that
				// cell currently shows.
				TextView clickedPriceTextView =  (TextView) v.findViewById(R.id.price_fare_calendar);
				clickedTextView = clickedPriceTextView.getText().toString();

				// Each of priceOne to priceThree is converted from the sell currency to the
				// preferred currency using the stored currency table, then passed through
				// Long.valueOf and back to String, so each value is a plain integer string that
				// can be compared with the cell text.
				String convertedPriceOne = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(CleartripFareCalender.this.preferencesManager.getCurrencies(), CleartripFareCalender.this.preferencesManager.getSellCurrency(), CleartripFareCalender.this.preferencesManager.getCurrencyPreference(), priceOne)).toString();
				String convertedPriceTwo = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(CleartripFareCalender.this.preferencesManager.getCurrencies(), CleartripFareCalender.this.preferencesManager.getSellCurrency(), CleartripFareCalender.this.preferencesManager.getCurrencyPreference(), priceTwo)).toString();
				String convertedPriceThree = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(CleartripFareCalender.this.preferencesManager.getCurrencies(), CleartripFareCalender.this.preferencesManager.getSellCurrency(), CleartripFareCalender.this.preferencesManager.getCurrencyPreference(), priceThree)).toString();


				if(!clickedTextView.equalsIgnoreCase(convertedPriceOne)  && !clickedTextView.equalsIgnoreCase(convertedPriceTwo) ){
					if(clickedTextView.equalsIgnoreCase(convertedPriceThree)){
					}
				}


				// "nds" holds the raw cell date string; these puts overwrite any earlier tap's
				// values in the shared map.
				mapFareEventLog.put("nds", selectedGridDate);
				// "dd1" comes from getDaysDifferenceNeg, given the tapped date parsed back from
				// its hyphenated string and the stored search departure date.
				mapFareEventLog.put("dd1", CleartripFlightUtils.getDaysDifferenceNeg(DateUtils.dateFromHiphenSeparatedString(selectedGridDate), CleartripFareCalender.this.preferencesManager.getSearchCriteria().getDepartDate()));

				// After this, FARE_CALENDAR_DATE_SELECTED is logged with the filled map, and the
				// FLT_SRP and FLT_SRP_DYNAMIC traces are started, so those traces begin at the
				// tap.
				mapFareEventLog.put("ps", clickedTextView);
				((NewBaseActivity)context).addEventsToLogs(LocalyticsConstants.FARE_CALENDAR_DATE_SELECTED, mapFareEventLog, ((NewBaseActivity)context).appRestoryedBySystem);

				((NewBaseActivity)context).startTrace(LocalyticsConstants.FLT_SRP.getEventName());
				((NewBaseActivity)context).startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());

			}
		});
	}

	/**
	 * Same view as the first constructor, except that when isUpdateCurrents is true the calendar
	 * opens on criteria's departure date instead of the stored one; criteria is read only in that
	 * case.
	 */
	public CleartripFareCalender(final Context context, final PreferencesManager preferencesManager, final HashMap<String, Object> mapFareEventLog, HashMap<String, String> calendarPriceList, final String priceOne, final String priceTwo, final String priceThree, final OnFareCalenderListner listner,boolean isUpdateCurrents,SearchCriteria criteria) {
		super(context);
		inflate(context, R.layout.calendar_lyt, this);

		this.gridview = (GridView) findViewById(R.id.gridView_fare_calendar);

		this.preferencesManager = preferencesManager;
		this.mapFareEventLog = mapFareEventLog;

		//calendar for month 
		final Calendar monthCalendar = Calendar.getInstance();
		//date for which fare calender is opened
		if(isUpdateCurrents){
			// Only the starting month changes here; the arrow checks still receive
			// preferencesManager, and the "dd1" offset on tap is still measured from its stored
			// departure date.
			monthCalendar.setTime(criteria.getDepartDate());
		} else {
			monthCalendar.setTime(this.preferencesManager.getSearchCriteria().getDepartDate());
		}
		final Calendar month = (Calendar) monthCalendar.clone();
		ArrayList<String> items = new ArrayList<String>();
		final CalendarAdapter adapter = new CalendarAdapter(context.getApplicationContext(), monthCalendar, this.preferencesManager.getFareCalendarPrices(), calendarPriceList, preferencesManager, priceOne, priceTwo, priceThree);
		gridview.setAdapter(adapter);
		((NewBaseActivity)context).addEventsToLogs(LocalyticsConstants.FARE_CALENDAR_CLICKED, mapFareEventLog, ((NewBaseActivity)context).appRestoryedBySystem);
		final TextView monthTitle = (TextView) findViewById(R.id.title_month_fare_calendar);
		final TextView priceIndication = (TextView) findViewById(R.id.priceIndicationList);
		priceIndication.setText("Prices are indicated in "+preferencesManager.getCurrencyPreference()+" and are\n subjected to change");
		monthTitle.setText(android.text.format.DateFormat.format("MMMM", monthCalendar));
		final ImageView prevButton = (ImageView)  findViewById(R.id.img_prev_fare_calendar);
		final ImageView nextButton = (ImageView) findViewById(R.id.img_next_fare_calendar);
		if(!CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
			prevButton.setAlpha((float) 0.2);
		}else{
			prevButton.setAlpha((float) 1);
		}
		if(!CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
			nextButton.setAlpha((float) 0.2);
		}else{
			nextButton.setAlpha((float) 1);
		}

		prevButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				nextButton.setAlpha((float) 1);
				if (monthCalendar.get(Calendar.MONTH) == monthCalendar.getActualMinimum(Calendar.MONTH)) {
					if(CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set((monthCalendar.get(Calendar.YEAR) - 1), monthCalendar.getActualMaximum(Calendar.MONTH), 1);
					}
				} else {
					if(CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH) - 1);
					}
				}   
				adapter.refreshDays();
				adapter.notifyDataSetChanged();

				if(!CleartripFlightUtils.isBackMonthEnabled(preferencesManager, monthCalendar)){
					prevButton.setAlpha((float) 0.2);
				}
				monthTitle.setText(android.text.format.DateFormat.format("MMMM", monthCalendar));
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				prevButton.setAlpha((float) 1);
				if (monthCalendar.get(Calendar.MONTH) == monthCalendar.getActualMaximum(Calendar.MONTH)) {

					if(CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set((monthCalendar.get(Calendar.YEAR) + 1), monthCalendar.getActualMinimum(Calendar.MONTH), 1);
					}

				} else {
					if(CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
						monthCalendar.set(Calendar.MONTH,monthCalendar.get(Calendar.MONTH) + 1);
					}
				}
				adapter.refreshDays();
				adapter.notifyDataSetChanged();

				if(!CleartripFlightUtils.isNextMonthEnabled(preferencesManager, monthCalendar)){
					nextButton.setAlpha((float) 0.2);
				}
				monthTitle.setText(android.text.format.DateFormat.format("MMMM", monthCalendar));

			}
		}); 

		// Tap handling matches the first constructor, including the offset taken from the stored
		// departure date rather than from criteria.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				String selectedGridDate = CalendarAdapter.dayString.get(position);
				String[] separatedDate = selectedGridDate.split("-");
				String gridDay = separatedDate[2];
				((NewBaseActivity)context).startTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
				listner.onItemClicked(Integer.parseInt(separatedDate[0]), (Integer.parseInt(separatedDate[1]) - 1), Integer.parseInt(gridDay));


				TextView clickedPriceTextView =  (TextView) v.findViewById(R.id.price_fare_calendar);
				clickedTextView = clickedPriceTextView.getText().toString();

				String convertedPriceOne = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(CleartripFareCalender.this.preferencesManager.getCurrencies(), CleartripFareCalender.this.preferencesManager.getSellCurrency(), CleartripFareCalender.this.preferencesManager.getCurrencyPreference(), priceOne)).toString();
				String convertedPriceTwo = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(CleartripFareCalender.this.preferencesManager.getCurrencies(), CleartripFareCalender.this.preferencesManager.getSellCurrency(), CleartripFareCalender.this.preferencesManager.getCurrencyPreference(), priceTwo)).toString();
				String convertedPriceThree = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(CleartripFareCalender.this.preferencesManager.getCurrencies(), CleartripFareCalender.this.preferencesManager.getSellCurrency(), CleartripFareCalender.this.preferencesManager.getCurrencyPreference(), priceThree)).toString();


				if(!clickedTextView.equalsIgnoreCase(convertedPriceOne)  && !clickedTextView.equalsIgnoreCase(convertedPriceTwo) ){
					if(clickedTextView.equalsIgnoreCase(convertedPriceThree)){
					}
				}


				mapFareEventLog.put("nds", selectedGridDate);
				mapFareEventLog.put("dd1", CleartripFlightUtils.getDaysDifferenceNeg(DateUtils.dateFromHiphenSeparatedString(selectedGridDate), CleartripFareCalender.this.preferencesManager.getSearchCriteria().getDepartDate()));

				mapFareEventLog.put("ps", clickedTextView);
				((NewBaseActivity)context).addEventsToLogs(LocalyticsConstants.FARE_CALENDAR_DATE_SELECTED, mapFareEventLog, ((NewBaseActivity)context).appRestoryedBySystem);

				((NewBaseActivity)context).startTrace(LocalyticsConstants.FLT_SRP.getEventName());
				((NewBaseActivity)context).startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());

			}
		});
	}


	/**
	 * Callback fired once per day tap, before the tap's analytics events are logged.
	 */
	public interface OnFareCalenderListner {
		/**
		 * month is zero-based like Calendar.MONTH, while year and day are passed as written in the
		 * cell string.
		 */
		public void onItemClicked(int year, int month, int day);
	}

}
