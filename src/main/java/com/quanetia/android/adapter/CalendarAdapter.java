package com.quanetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.FareCalendarPrices;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@HanselInclude
public class 	CalendarAdapter extends BaseAdapter {
	/**
	 * getView clears these flags and sets them again when it binds the first cell, so each month
	 * label goes only to the first cell bound with it in each pass.
	 */
	boolean	showPrevTag	= true;
	boolean	showCurrentTag	= true;
	boolean	showNextTag	= true;
	private Calendar	month;
	public GregorianCalendar	pmonth;
	/**
	 * calendar instance for previous month for getting complete view
	 */
	public Calendar pmonthmaxset;
	private Context											mContext;

	private View previousView;
	String	key;
	private ArrayList<String>								items;
	String	curentDateString;
	private HashMap<String, String>							mapFare;
	DateFormat	df;
	String	price;
	String	itemvalue;
	int	calMaxP;
	int	maxP;
	int mnthlength;
	Date dateServer;
	int	firstDay;
	int	maxWeeknumber;
	int	lastWeekDay;
	int	leftDays;
	PreferencesManager preferencesManager;
	String lowestFare;
	String lowestFare_n;
	String lowestFare_nn;
	String lowestFareTemp;

	public static List<String> dayString;
	FareCalendarPrices fareCalendarPricesObj;

	public CalendarAdapter(Context context, Calendar monthCalendar, String priceObject,HashMap<String, String> mapFares, PreferencesManager preferencesManager, String lowest_fare_interval0, String lowest_fare_interval1,String lowest_fare_interval2) {
		this.preferencesManager = preferencesManager;
		// dayString is static, so every adapter shares it. Each new adapter rebuilds it for its
		// own month, replacing the cells of any earlier one.
		fareCalendarPricesObj = CleartripSerializer.deserialize(priceObject, FareCalendarPrices.class, "calendaradapter");
		dayString = new ArrayList<>();
		month = monthCalendar;
		mContext = context;
		// month holds the caller's Calendar itself, so the caller's instance is also moved to day
		// 1.
		month.set(Calendar.DAY_OF_MONTH, 1);
		this.items = new ArrayList<>();
		// Locale.US keeps the digits ASCII, so split("-") in getView yields year, month and day.
		df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		lowestFare = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(preferencesManager.getCurrencies(),preferencesManager.getSellCurrency(),preferencesManager.getCurrencyPreference(),lowest_fare_interval0)).toString();
		lowestFare_n = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(preferencesManager.getCurrencies(),preferencesManager.getSellCurrency(),preferencesManager.getCurrencyPreference(),lowest_fare_interval1)).toString();
		// When this interval is null, lowestFare_nn stays null and checkToPaintUI can never match
		// it.
		if(lowest_fare_interval2 !=null)
			lowestFare_nn = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(preferencesManager.getCurrencies(),preferencesManager.getSellCurrency(),preferencesManager.getCurrencyPreference(),lowest_fare_interval2)).toString();
		lowestFareTemp = lowestFare;
		this.mapFare = mapFares;


		// This must run after items is created, because refreshDays clears it.
		refreshDays();
	}
	
	
	public void setItems(ArrayList<String> items) {
		// This pads single-character entries with a leading zero and changes the caller's list in
		// place.
		for (int i = 0; i != items.size(); i++) {
			if (items.get(i).length() == 1) {
				items.set(i, "0" + items.get(i));
			}
		}
		this.items = items;
	}
	
	
	/** Returns the number of day cells, which is the number of weeks in the month times seven */
	@Override
	public int getCount() {
		return dayString.size();
	}
	
	
	/** Returns the date string of the cell at the given position */
	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}
	
	
	/** Returns id of particular object, it is currently zero */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v				= convertView;
		TextView priceTextview	= null;
		
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.calendar_lyt_item, null);

		}
		TextView dayView	= (TextView) v.findViewById(R.id.date_fare_calendar);
		priceTextview		= (TextView) v.findViewById(R.id.price_fare_calendar);
		LinearLayout ll_grid_item = (LinearLayout) v.findViewById(R.id.gridIdFareLyt);
		
		// Views are recycled, so this clears any green background left over from an earlier
		// binding.
		ll_grid_item.setBackground(mContext.getResources().getDrawable(R.drawable.grid_ripple));

		String date = "";
		if (position == 0) {
			showPrevTag = true;
			showCurrentTag = true;
			showNextTag = true;
		}
		
		// separates daystring into parts.
		try {
			
			key = dayString.get(position);
			key = DateUtils.humanizeStringyyyyMMddHiphenSeparated(key);

                if (fareCalendarPricesObj.getCalendar_json().get(key)!= null && !fareCalendarPricesObj.getCalendar_json().get(key).isEmpty()) {
					priceTextview.setVisibility(View.VISIBLE);
					price = fareCalendarPricesObj.getCalendar_json().get(key).get(0).getPr();
					// Prices go through the same conversion as the lowest fares, so checkToPaintUI
					// can compare them as text.
					price = Long.valueOf(CleartripUtils.getPriceStringBasedOnCountry(preferencesManager.getCurrencies(),preferencesManager.getSellCurrency(),preferencesManager.getCurrencyPreference(),price)).toString();
					dateServer = DateUtils.dateFromyyyyMMddString(key);
					if (dateServer.before(new Date())) //checking for past dates.
					{
						priceTextview.setText("");

						ll_grid_item.setBackground(mContext.getResources().getDrawable(R.drawable.grid_ripple));

					} else {
						priceTextview.setText(CleartripUtils.numberFormatter(price));
					}
					//For today the price is shown unformatted.

					Date today = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String stringDate= sdf.format(today);

					// This runs after the past-date check, so today's cell gets its price back,
					// unformatted, even if it was blanked there.
					if(stringDate.equalsIgnoreCase(key)) {
						priceTextview.setText(price);
					}
					//For checking and painting with a different color for departure date.
					if(key.equals(CleartripFlightUtils.getDateYYYYMMHHFormat(preferencesManager.getSearchCriteria().getDepartDate()))) {
						priceTextview.setTextColor(mContext.getResources().getColor(R.color.black));
					}

						else if (checkToPaintUI(price,dateServer)) {
						priceTextview.setTextColor(mContext.getResources().getColor(R.color.deal_green));
						// Only a cell with visible price text gets the green background, so a
						// lowest fare on a past date keeps the plain background.
						if (!priceTextview.getText().toString().equalsIgnoreCase("")) {
							ll_grid_item.setBackground(mContext.getResources().getDrawable(R.drawable.grid_bg_green));
							priceTextview.setTextColor(mContext.getResources().getColor(R.color.deal_green));
						} else if(priceTextview.getText().toString().equalsIgnoreCase(""))
								priceTextview.setTextColor(mContext.getResources().getColor(R.color.primary_blue));

					}else
							priceTextview.setTextColor(mContext.getResources().getColor(R.color.primary_blue));


				}
				else {
				priceTextview.setText("");

				ll_grid_item.setBackground(mContext.getResources().getDrawable(R.drawable.grid_ripple));
			}



			Calendar myCal = Calendar.getInstance();
			myCal.setTime(DateUtils.dateFromyyyyMMddString(key));
		
			CleartripFlightUtils.isBackMonthEnabled(preferencesManager,myCal);

			String gridValue[] = dayString.get(position).split("-"); 
			// This strips leading zeros, so "05" becomes "5".
			String dayOfMonth = gridValue[2].replaceFirst("^0*","");
			// Index 1 of both arrays is compared as the month number.
			String todaysDate[] = DateUtils.humanizeDate(month.getTime()).split("/");
			int monthOffset = (Integer.parseInt(gridValue[0]) - month.get(Calendar.YEAR)) * 12 + Integer.parseInt(gridValue[1]) - (month.get(Calendar.MONTH) + 1);
				
			if(dayString.get(position).equals(curentDateString)) {
				previousView = v;
			}
			
			// The month name is added to the first cell shown and to the 1st of the displayed month;
			// other cells get it only once when moving into the next or previous month.
			if(gridValue[2].equals("01") ? !gridValue[1].equals(todaysDate[1]) : !showCurrentTag) {
				if(monthOffset > 0 && showNextTag) {
					dayView.setText(DateUtils.humanizeStringMMM(dayString.get(position)) +" "+ dayOfMonth);
					showNextTag = false;
				}
				else if(monthOffset < 0 && showPrevTag) {
					dayView.setText(DateUtils.humanizeStringMMM(dayString.get(position)) +" "+ dayOfMonth);
					showPrevTag = false;
				}
				else {
					dayView.setText(dayOfMonth);
				}
			}
			else {
				dayView.setText(DateUtils.humanizeStringMMM(dayString.get(position)) +" "+ dayOfMonth);
				showCurrentTag = false;
			}
			
			date = dayString.get(position);
				
			if (date.length() == 1) {
				date = "0" + date;
			}
			String monthStr = ""+(month.get(Calendar.MONTH)+ 1);
			if (monthStr.length() == 1) {
				monthStr = "0" + monthStr;
			}
		} catch (Exception e) {
			// A failure on one cell is handled here, and the view is still returned with whatever
			// was bound before the failure.
			CleartripUtils.handleException(e);
		}

		return v;
		
	}

	private boolean checkToPaintUI(String finalPrice, Date dateServer) {

		Calendar cal_current = Calendar.getInstance();
		Calendar cal_fromMap_19 = Calendar.getInstance();
		Calendar cal_fromMap_20 = Calendar.getInstance();
		Calendar cal_fromMap_21 = Calendar.getInstance();
		cal_current.setTime(dateServer);
		// A lowest fare counts only in the month of its own day, so an equal price in another
		// month is not painted green.
		cal_fromMap_19.setTime(DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day0")));
		cal_fromMap_20.setTime(DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day1")));
		cal_fromMap_21.setTime(DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day2")));
		if (finalPrice.equalsIgnoreCase(lowestFare)&& DateUtils.getMonthNameFromDate(cal_current).equalsIgnoreCase(DateUtils.getMonthNameFromDate(cal_fromMap_19))) {
			return true;
		} else if (finalPrice.equalsIgnoreCase(lowestFare_n)&& DateUtils.getMonthNameFromDate(cal_current).equalsIgnoreCase(DateUtils.getMonthNameFromDate(cal_fromMap_20))) {
			return true;
		} else if (finalPrice.equalsIgnoreCase(lowestFare_nn)&& DateUtils.getMonthNameFromDate(cal_current).equalsIgnoreCase(DateUtils.getMonthNameFromDate(cal_fromMap_21))) {
			return true;
		}
		return false;
	}

	
	/**
	 * Refresh the day string according to the month calculations
	 */
	public synchronized void refreshDays() {
		items.clear();
		dayString.clear();
		// This clone must come before getMaxP, which moves pmonth back one month and leaves month
		// untouched.
		pmonth = (GregorianCalendar) month.clone(); 		//  Get pmonth instance

		// Sunday is 1, so firstDay - 1 is the number of cells before the 1st. For a month starting
		// on a Wednesday (4) after a 31-day month, calMaxP is 31 - 3 = 28, and the grid opens on
		// the 29th. A 5-week month then gives 35 cells: 3 leading days, then the month, then next
		// month's days as filler.
		firstDay 		= month.get(Calendar.DAY_OF_WEEK);	//  Day of week of the first day of the month (Sunday is 1)

		/** maximum week number for a month */
		maxWeeknumber	= month.getActualMaximum(Calendar.WEEK_OF_MONTH); 		
		
		/** total count for cells, seven per week */
		mnthlength	= maxWeeknumber * 7;  
	
		/** calculating maximum day for displaying previous month*/
		maxP = getMaxP(); 		
		
		/** last day of the previous month that is not shown in the first week */
		calMaxP = maxP - (firstDay - 1);// calendar offday starts with 1
		
		/** calendar instance for previous month for getting complete view */
		pmonthmaxset = (GregorianCalendar) pmonth.clone();
		 
		/** first date shown in the grid */
		pmonthmaxset.set(Calendar.DAY_OF_MONTH, calMaxP + 1);

		for (int n = 0; n < mnthlength; n++) {

			itemvalue = df.format(pmonthmaxset.getTime());
			pmonthmaxset.add(Calendar.DATE, 1);
			dayString.add(itemvalue); 
		
		}

	}	
	
	/**
	 * @return int
	 * This method moves pmonth to the previous month and returns its number of days
	 */
	private int getMaxP() {
		int maxP;
		// January wraps to December of the previous year. Other months keep day 1, which the
		// constructor set, so stepping back a month never overflows into the next one.
		if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
			pmonth.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
		} else {
			pmonth.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
		}
		maxP = pmonth.getActualMaximum(Calendar.DAY_OF_MONTH);

		return maxP;
	}
	
	
	/**
	 * @param position
	 * @return False if the date at this position lies before today, true otherwise.
	 */
	@Override
	public boolean isEnabled(int position) {
		if (dayString.get(position).compareTo(df.format(new Date())) < 0)
			return false;
		return true;

	}

}
