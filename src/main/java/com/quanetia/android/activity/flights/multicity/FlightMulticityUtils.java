/*
 * Static helpers for a multi-city flight search flow. They build the toolbar header and the search
 * request parameters from the search criteria list, assemble international multi-city results from
 * fare and leg maps, and sort them. They also show dialogs for date picking, schedule changes and
 * price changes. getIntnlMulticityFlightList passes each fare's flight to
 * addToIntlMulticityFlightResults, which attaches the flight's leg segments and totals its
 * duration; sortMulticityFlights then orders the list. The date picker keeps its current selection
 * in three static fields shared by its wheel listeners and its OK button. Schedule-change handling
 * reads and rewrites flight JSON stored in preferences under multicity keys.
 */
package com.quanetia.android.activity.flights.multicity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.flights.ScheduleChange;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.Fare;
import com.quanetia.android.model.flights.jsonv2.IntlContentWithFareMapping;
import com.quanetia.android.utils.AirIntlSortFlightJsonV2Util;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@HanselInclude
public class FlightMulticityUtils {

	/**
	 * Current picker selection: day, zero-based Calendar month and year. createDigitDatePicker and
	 * its wheel listeners write these fields, and the OK button reads them. Because they are
	 * static, opening a new picker resets them.
	 */
	static int selectedCalendarMonth, selectedCalendarYear, selectedCalendarDay;

	/**
	 * Inflates one header view per search leg into the toolbar layout. Legs A→B, B→C render as "A
	 * → " then "B → C", so a chain reads as one route. Legs A→B, C→D render as "A → B, " then "C →
	 * D".
	 */
	public static void setHeader(MulticitySearchcriteria srcCriteria, Toolbar toolbar, Context context) {
		try {
			LinearLayout toolbarLyt = (LinearLayout) toolbar.findViewById(R.id.toolbarLyt);
			LayoutInflater inflater = LayoutInflater.from(context);

			ArrayList<SearchCriteria> list = srcCriteria.getList();

			if(list!=null && list.size()>0) {
				for (int i = 0; i < list.size(); i++) {
					SearchCriteria searchCriteria = list.get(i);
					View view = inflater.inflate(R.layout.multicity_header_leg, null);
					TextView date = (TextView) view.findViewById(R.id.subheader);
					date.setText(DateUtils.ddMMM.format(searchCriteria.getDepartDate()));
					TextView locations = (TextView) view.findViewById(R.id.header);
					StringBuilder locationsStr = new StringBuilder();

					String separator = "";
					if(i<list.size()-1) {
						SearchCriteria searchCriteriaNext = list.get(i + 1);
						// When this leg's destination starts the next leg, only the origin is
						// shown here, because the next view begins with that shared city.
						if(searchCriteria.getTo().equals(searchCriteriaNext.getFrom())) {
							locationsStr.append(searchCriteria.getFrom());
							separator = i!=list.size()-1?" \u2192 ":"";
						} else {
							locationsStr.append(searchCriteria.getFrom() + " \u2192 " + searchCriteria.getTo());
							separator = i!=list.size()-1?", ":"";
						}
					} else {
						locationsStr.append(searchCriteria.getFrom() + " \u2192 " + searchCriteria.getTo());
					}

					locations.setText(locationsStr.append(separator).toString());
					toolbarLyt.addView(view);
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Returns true as soon as any leg passes the per-criteria international check; a null or empty
	 * list gives false.
	 */
	public static boolean isInternational(MulticitySearchcriteria srcCriteria) {
		boolean international;
		List<SearchCriteria> list =  srcCriteria.getList();
		if (list != null && list.size() > 0) {
			boolean isIntl = false;
			for (SearchCriteria searchCriteria : list) {
				isIntl = CleartripUtils.isInternational(searchCriteria);
				if (isIntl) {
					break;
				}
			}
			international= isIntl;
		} else {
			international= false;
		}
		return international;
	}

	/**
	 * Sorts the caller's list in place with the comparator chosen for the selected sort option.
	 */
	public static void sortMulticityFlights(List<Flight> flightListSorted, AirIntlSortFlightJsonV2Util.IntlSearchComparators selectedComparator) {
		Collections.sort(flightListSorted, getAirMultiSortComparator(selectedComparator, flightListSorted));
	}

	/**
	 * Maps the price, time and duration options to their comparators; a null option or any other
	 * constant leaves the result null.
	 */
	private static Comparator<Flight> getAirMultiSortComparator(AirIntlSortFlightJsonV2Util.IntlSearchComparators selectedComparator, List<Flight> mFlightList) {
		Comparator<Flight> comparator = null;
		if (selectedComparator != null) {
			switch (selectedComparator) {
				case intlPrice:
					comparator = getPriceMulticityComparator();
					break;
				case intlTime:
					comparator = getDepartTimeMulticityComparator();
					break;
				case intlDuration:
					comparator = getDurationMulticityComparator();
					break;
			}
		}
		return comparator;
	}

	/**
	 * Orders flights by price, parsed as a double from the price string, so "999" sorts before
	 * "1500". An unparsable price throws a NumberFormatException out of the sort.
	 */
	private static Comparator<Flight> getPriceMulticityComparator() {
		Comparator<Flight> comparator = new Comparator<Flight>() {
			@Override
			public int compare(Flight lhs, Flight rhs) {
				return comparePrice(lhs, rhs);
			}

			public int comparePrice(Flight lhs, Flight rhs) {
				Double leftPrice = Double.parseDouble(lhs.getPr());
				Double rightPrice = Double.parseDouble(rhs.getPr());
				return leftPrice.compareTo(rightPrice);
			}
		};
		return comparator;
	}

	/**
	 * Orders flights by the duration string converted through NumberUtils. For multi-city results
	 * this is the total that addToIntlMulticityFlightResults stores on the flight.
	 */
	private static Comparator<Flight> getDurationMulticityComparator() {
		Comparator<Flight> comparator = new Comparator<Flight>() {
			@Override
			public int compare(Flight lhs, Flight rhs) {
				return compareDuration(lhs, rhs);
			}

			public int compareDuration(Flight lhs, Flight rhs) {
				long leftPrice = NumberUtils.getLongValueFromString(lhs.getDr());
				long rightPrice = NumberUtils.getLongValueFromString(rhs.getDr());
				return Long.valueOf(leftPrice).compareTo(rightPrice);
			}
		};
		return comparator;
	}

	/**
	 * Orders flights by the departure date and time of the first leg in their first segment. If
	 * either flight has no segments, or its first segment has no legs, the comparison falls back
	 * to price order. A parse failure is reported, and that pair then compares as equal.
	 */
	private static Comparator<Flight> getDepartTimeMulticityComparator() {
		Comparator<Flight> comparator = new Comparator<Flight>() {
			@Override
			public int compare(Flight lhs, Flight rhs) {
				return compareDepartTime(lhs, rhs);
			}

			public int compareDepartTime(Flight lhs, Flight rhs) {
				int comparisonResult = 0;
				ArrayList<MulticityLeg> lhsMLeg = lhs.getMulticityLegsList();
				ArrayList<MulticityLeg> rhsMLeg = rhs.getMulticityLegsList();

				if (lhsMLeg.size() > 0 && rhsMLeg.size() > 0) {
					MulticityLeg lhsMultiLeg = lhsMLeg.get(0);
					MulticityLeg rhsMultiLeg = rhsMLeg.get(0);
					List<Leg> leg1 = lhsMultiLeg.getMulticityLegs();
					List<Leg> leg2 = rhsMultiLeg.getMulticityLegs();

					if (leg1.size() > 0 && leg2.size() > 0) {
						try {
							Leg lef1 = leg1.get(0);
							Leg lef2 = leg2.get(0);
							// The departure date and time fields are concatenated with no space
							// between them, so the pattern has none either: "dd/MM/yyyy" followed
							// directly by "HH:mm".
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyyHH:mm", Locale.US);
							Date date1 = sdf.parse(lef1.getDpd() + lef1.getDp());
							Date date2 = sdf.parse(lef2.getDpd() + lef2.getDp());
							comparisonResult = date1.compareTo(date2);
						} catch (Exception e) {
							CleartripUtils.handleException(e);
						}
					} else {
						Double maxLeftTollTime = Double.parseDouble(lhs.getPr());
						Double maxRightTollTime = Double.parseDouble(rhs.getPr());
						comparisonResult = maxLeftTollTime.compareTo(maxRightTollTime);
					}
				} else {
					Double maxLeftTollTime = Double.parseDouble(lhs.getPr());
					Double maxRightTollTime = Double.parseDouble(rhs.getPr());
					comparisonResult = maxLeftTollTime.compareTo(maxRightTollTime);
				}
				return comparisonResult;
			}
		};
		return comparator;
	}


	/**
	 * For each content-to-fare mapping in list order, looks up the fare and skips the mapping when
	 * the fare is missing or its dfd is empty. The fare's r and n flights, when present, each get
	 * ft set from dfd and are expanded with the mapping's content key lists. One mapping can
	 * therefore add zero, one or two flights to the result.
	 */
	public static List<Flight> getIntnlMulticityFlightList(final Map<String, Fare> fareMap,
		 final Map<String, Leg> legListMap,final List<IntlContentWithFareMapping> intlContentXFareMapList) {

		List<Flight> intlMulticityList = new ArrayList<Flight>();
		Fare fare;
		IntlContentWithFareMapping intlContentWithFareMapping;

		for (int i = 0; i < intlContentXFareMapList.size(); i++) {
			intlContentWithFareMapping = intlContentXFareMapList.get(i);
			fare = fareMap.get(intlContentWithFareMapping.getFare());
			if (fare == null || TextUtils.isEmpty(fare.getDfd())) {
				continue;
			}

			if (fare.getR() != null) {
				Flight r = fare.getR();
				r.setFt(fare.getDfd());
				addToIntlMulticityFlightResults(legListMap, intlMulticityList, r, intlContentWithFareMapping.getContent());
			}
			
				if (fare.getN() != null) {
					Flight n = fare.getN();
					n.setFt(fare.getDfd());
					addToIntlMulticityFlightResults(legListMap, intlMulticityList, n, intlContentWithFareMapping.getContent());
				}
		}

		return intlMulticityList;
	}

	/**
	 * Returns true when each leg departs from the previous leg's destination, so an empty or
	 * single-leg list counts as connecting. Any exception, such as a null list or a null origin,
	 * yields false.
	 */
	public static boolean isConnectingFlights(MulticitySearchcriteria srcCriteria) {

		boolean isConnectingFlights = true;
		try {
			ArrayList<SearchCriteria> list = srcCriteria.getList();

			String previousTo = null;

			for (SearchCriteria itr : list) {
				if(previousTo != null) {
					if(itr.getFrom().equals(previousTo)) {
						isConnectingFlights = true;
						previousTo = itr.getTo();
					} else {
						isConnectingFlights = false;
						break;
					}
				} else {
					previousTo = itr.getTo();
				}
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
			isConnectingFlights = false;
		}
		return isConnectingFlights;
	}

	/**
	 * Each inner list of contentList holds the leg keys for one segment, in travel order. Each key
	 * is resolved from legsListMap, converted in place by convertFkToLegVariables and wrapped in a
	 * MulticityLeg appended to the flight. The flight's duration becomes the sum over every
	 * segment in its list, including any it already held. Only after that is the flight added to
	 * mAllFlights; any exception skips adding it.
	 */
	public static void addToIntlMulticityFlightResults(Map<String, Leg> legsListMap,
		 List<Flight> mAllFlights, Flight flight, List<List<String>> contentList) {
		try {
			Leg leg;
			for (int i = 0; i < contentList.size(); i++) {
				List<Leg> legs = new ArrayList<Leg>();
				List<String> keyList = contentList.get(i);
				for (String key : keyList) {
					leg = legsListMap.get(key);
					CleartripFlightUtilsJsonV3.convertFkToLegVariables(leg);
					legs.add(leg);
				}
				//Legs will be in order if its added in the list

				MulticityLeg mLeg = new MulticityLeg();
				mLeg.setMulticityLegs(legs);
				flight.getMulticityLegsList().add(mLeg);

				// A single-leg segment reuses that leg's own duration string unchanged.
				if (legs.size() == 1) {
					mLeg.setDr(legs.get(0).getDr());
				} else {
					// A multi-leg segment sums each leg's duration plus the layover between the
					// previous arrival and the next departure. Example: legs with dr 3600 and
					// 5400, where the first arrives at 10:00 and the second departs at 12:00 the
					// same day, give 3600 + 7200 + 5400 = 16200.
					long duration = 0;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyyHH:mm", Locale.US);
					for (int j = 0; j < legs.size(); j++) {
						leg = legs.get(j);
						Date da = null, dd = null;
						// The first leg has no previous arrival, so only its own duration is
						// added.
						if (j != 0) {
							Leg previousLeg = legs.get(j - 1);
							String ap = previousLeg.getA();
							String ad = previousLeg.getAd();
							String dp = legs.get(j).getDp();
							String dd1 = legs.get(j).getDpd();

							// The previous leg's arrival is built from the same date-plus-time
							// pattern as departures, so the layover spans a date change correctly.
							da = sdf.parse(ad + ap);
							dd = sdf.parse(dd1 + dp);

							//Time In seconds
							duration = duration + (dd.getTime() - da.getTime()) / 1000;
						}
						duration = duration + NumberUtils.getLongValueFromString(leg.getDr());
					}
					mLeg.setDr(String.valueOf(duration));
				}
			}
			// Totals every segment in the flight's list. Values NumberUtils cannot read add
			// whatever it returns for them.
			long totalDur = 0l;
			Iterator<MulticityLeg> itr = flight.getMulticityLegsList().iterator();
			while (itr.hasNext()) {
				MulticityLeg next = itr.next();
				long validatedValueToLong = NumberUtils.getLongValueFromString(next.getDr());
				totalDur = totalDur + validatedValueToLong;
			}
			flight.setDr(String.valueOf(totalDur));
			mAllFlights.add(flight);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Returns true when the legs across all segments carry more than one distinct airline code.
	 * One airline, or no legs at all, gives false.
	 */
	public static boolean isMultipleAirlineIntlMulticity(
		Flight intFlight) {

		ArrayList<MulticityLeg> legs = intFlight.getMulticityLegsList();

		Set<String> result = new HashSet<>();
		for(MulticityLeg mLeg : legs) {
			for(Leg tempLeg : mLeg.getMulticityLegs()) {
				result.add(tempLeg.getAc());
			}
		}
		return (result.size()>1);
	}
	
	/**
	 * Builds the search request parameters. Per-leg keys are numbered from 1, for example from1,
	 * to1 and depart_date_1 for the first leg. Fixed response-format flags, passenger counts,
	 * cabin class and intl y or n follow. The list must be non-null, because num_legs reads its
	 * size outside the null check.
	 */
	public static HashMap<String, String> getFlightSearchParamForMulticity(MulticitySearchcriteria srcCriteria) {
		HashMap<String, String> nvps = new HashMap<String, String>();
		SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;

		ArrayList<SearchCriteria> list = srcCriteria.getList();

		if(list!=null && list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				SearchCriteria searchCriteria = list.get(i);

				nvps.put("from" + (i + 1), searchCriteria.getFrom());
				nvps.put("to" + (i + 1), searchCriteria.getTo());
				nvps.put("depart_date_" + (i + 1), sdf.format(searchCriteria.getDepartDate()));
			}
		}

		nvps.put("multicity", String.valueOf(true));
		nvps.put("num_legs", String.valueOf(list.size()));
		nvps.put("adults", Integer.toString(srcCriteria.getAdults()));
		nvps.put("childs", Integer.toString(srcCriteria.getChildren()));
		nvps.put("infants", Integer.toString(srcCriteria.getInfants()));
		nvps.put("class", srcCriteria.getTravellClass());
		nvps.put("source", "MOBILE");
		nvps.put("mobileApp", "true");
		nvps.put("responseType", "jsonV2");
		nvps.put("type", "json");
		nvps.put("ver", "V2");
		if(srcCriteria.isInternational()) {
			nvps.put("intl", "y");
		} else {
			nvps.put("intl", "n");
		}

		nvps.put("api-version", "2.0");

		return nvps;

	}

	/**
	 * Builds booking parameters for one domestic itinerary. For itineraryNumber 2 the keys are
	 * out_base_price_2, out_price2 and out_fare_key2. out_no_legs carries the flight's leg count.
	 */
	public static HashMap<String, String> addDomFlightMulticityParams(Flight flight,
		int itineraryNumber) {
		HashMap<String, String> nvps = new HashMap<>();
		int size = flight.getLegs().size();

		nvps.put("out_".concat("base_price").concat("_" + itineraryNumber), flight.getAbp());
		nvps.put("out_".concat("price").concat("" + itineraryNumber), flight.getPr());
		nvps.put("out_".concat("fare_key").concat("" + itineraryNumber), flight.getFk());
		nvps.put("out_" + "no_legs", Integer.toString(size));

		return nvps;
	}

	/**
	 * Fare parameters for the single combined international flight; the keys are unnumbered
	 * because one flight covers all segments.
	 */
	public static HashMap<String, String> addIntlFlightMulticityParams(Flight flight) {

		HashMap<String, String> nvps = new HashMap<>();

		nvps.put("base_price", flight.getAbp());
		nvps.put("price", flight.getPr());
		nvps.put("taxes", flight.getT());
		nvps.put("fare_key", flight.getFk());

		return nvps;
	}

	/**
	 * Receives the chosen zero-based month, the year and the day, together with the view the
	 * picker was opened for.
	 */
	public interface OnCustomDateSetListener {
		void onDateSelected(View picker, int outMonth, int outYear, int day);
	}

	/**
	 * Builds a day/month/year wheel dialog. The year range runs from the current year minus
	 * yearsBoundToChooseBack to the current year plus yearsBoundToChooseAhead. The month wheel is
	 * 1-based, while defaultMonth and the reported month are zero-based Calendar months. When
	 * yearsBoundToChooseAhead is 0, the current year caps the month wheel at this month, and this
	 * month caps the day wheel at today. OK reports the selection; CANCEL only dismisses.
	 */
	@SuppressLint("NewApi")
	public static Dialog createDigitDatePicker(Activity activity,
											   final View picker, final OnCustomDateSetListener listener, int defaultYear, int defaultMonth, int day, int yearsBoundToChooseBack, final int yearsBoundToChooseAhead) {

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainLayout = inflater.inflate(com.quanetia.android.R.layout.custom_expiry_date_picker,
			null);

		AlertDialog.Builder twoDatePicker = new AlertDialog.Builder(
			activity, R.style.RateAppDialog)
			.setView(mainLayout);


		final android.widget.NumberPicker month = (android.widget.NumberPicker) mainLayout
			.findViewById(com.quanetia.android.R.id.month);

		final android.widget.NumberPicker year = (android.widget.NumberPicker) mainLayout
			.findViewById(com.quanetia.android.R.id.year);

		final android.widget.NumberPicker day_n = (android.widget.NumberPicker) mainLayout
			.findViewById(com.quanetia.android.R.id.day);

		final View dayLyt = mainLayout.findViewById(R.id.dayLyt);

		//----format month for more than one digit
		month.setMinValue(1);
		month.setWrapSelectorWheel(true);
		month.setFormatter(new android.widget.NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// Pads single digits, so 3 shows as "03".
				return String.format("%02d", value);
			}
		});

		day_n.setFormatter(new android.widget.NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});

		//----init this date
		final Calendar calendar = Calendar.getInstance();
		final Date date = new Date();
		calendar.setTime(date);

		final int todayYear = calendar.get(Calendar.YEAR);
		final int todayMonth = calendar.get(Calendar.MONTH);
		final int todayDay = calendar.get(Calendar.DATE);

		year.setMinValue(calendar.get(Calendar.YEAR) - yearsBoundToChooseBack);
		year.setMaxValue(calendar.get(Calendar.YEAR) + yearsBoundToChooseAhead);
		year.setWrapSelectorWheel(true);


		day_n.setMinValue(1);
		// The initial day range follows the length of the default month. It is recomputed when the
		// month or year is changed.
		calendar.set(defaultYear, defaultMonth, 1);
		day_n.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		day_n.setWrapSelectorWheel(true);
		dayLyt.setVisibility(View.VISIBLE);

		selectedCalendarMonth = defaultMonth;
		selectedCalendarYear = defaultYear;
		selectedCalendarDay = day;

		// The wheels are capped at today only when the default year is the current one and no
		// future years are allowed.
		if(selectedCalendarYear == todayYear && yearsBoundToChooseAhead ==0 ) {
			month.setMaxValue(todayMonth + 1);
			if (selectedCalendarMonth == todayMonth) {
				day_n.setMaxValue(todayDay);
			}
		}
		else
			month.setMaxValue(12);
		// Clamps the default day into the wheel range, so day 31 in a 30-day month becomes 30.
		selectedCalendarDay = Math.min(selectedCalendarDay, day_n.getMaxValue());

		year.setValue(selectedCalendarYear);
		month.setValue(selectedCalendarMonth + 1);
		day_n.setValue(selectedCalendarDay);

		// Blocking descendant focus keeps the wheels' inner text fields from taking focus, so
		// values change only by scrolling.
		month.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		year.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		day_n.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		day_n.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				selectedCalendarDay = newVal;

			}
		});

		// Converts the 1-based wheel value back to a zero-based month and resizes the day wheel to
		// that month's length, or to today when the current month is capped. Displayed values are
		// cleared before each resize because NumberPicker checks any displayed-value array against
		// the new range.
		month.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				selectedCalendarMonth=newVal - 1;
				calendar.set(selectedCalendarYear, selectedCalendarMonth, 1);
				int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				day_n.setDisplayedValues(null);

				day_n.setMaxValue(maxday);
				if(todayYear == selectedCalendarYear && yearsBoundToChooseAhead ==0 && selectedCalendarMonth == todayMonth){
					day_n.setDisplayedValues(null);
					day_n.setMaxValue(todayDay);
				}
				// The wheel clamps its value when the maximum shrinks, so the selection is reread
				// from it; for example day 31 becomes 30 on a move to April.
				selectedCalendarDay = day_n.getValue();
			}
		});

		// Entering the current year with future years barred and a month at or past today's snaps
		// the month to the current one. It also caps the day at today if needed. Otherwise it
		// restores the month limit and resizes the day wheel when the month length differs, as for
		// February between leap and common years.
		year.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				selectedCalendarYear = newVal;
				calendar.set(selectedCalendarYear, selectedCalendarMonth, 1);
				int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				if(todayYear == selectedCalendarYear && yearsBoundToChooseAhead ==0 && selectedCalendarMonth >= todayMonth){
					selectedCalendarMonth = todayMonth;
					month.setDisplayedValues(null);
					month.setMaxValue(selectedCalendarMonth+1);
					if(selectedCalendarDay>todayDay){
						selectedCalendarDay = todayDay;
						day_n.setDisplayedValues(null);
						day_n.setMaxValue(selectedCalendarDay);
					}
				}
				else{
					int maxMonth = (todayYear == selectedCalendarYear && yearsBoundToChooseAhead == 0) ? todayMonth + 1 : 12;
					month.setDisplayedValues(null);
					month.setMaxValue(maxMonth);
					if(maxday != day_n.getMaxValue()){
						day_n.setDisplayedValues(null);
						day_n.setMaxValue(maxday);
						selectedCalendarDay = day_n.getValue();
					}
				}
			}
		});



		// Reports the static fields rather than the wheel values, so the listeners above must keep
		// them in step with the wheels.
		twoDatePicker.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDateSelected(picker, selectedCalendarMonth, selectedCalendarYear, selectedCalendarDay);
			}

		});
		twoDatePicker.setNegativeButton(
			"CANCEL",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
									 int which) {
					dialog.dismiss();
				}
			});
		return twoDatePicker.create();

	}

	/**
	 * Reads the fee f for the payment mode from the top-level rate rules in preferences; C, NB, WT
	 * and TW select cc, nb, wt and tw. The result is "0" when the rules are absent or no mode
	 * matches. For C, NB and WT a null further down the chain throws, is caught and also leaves
	 * "0", as does a null mode.
	 */
	public static String getTripConvFee(String mode){
		String fee="0";
		PreferencesManager pref=PreferencesManager.instance();
		try {
			if(pref.getTopLevelRateRules()!=null){
				if(mode.equalsIgnoreCase("C") && pref.getTopLevelRateRules().getCc()!= null){
					fee=pref.getTopLevelRateRules().getCc().getDf().getPg().getF();
				}
				else if(mode.equalsIgnoreCase("NB") && pref.getTopLevelRateRules().getNb()!= null){
					fee=pref.getTopLevelRateRules().getNb().getDf().getPg().getF();
				}
				else if(mode.equalsIgnoreCase("WT") && pref.getTopLevelRateRules().getWt()!= null){
					fee=pref.getTopLevelRateRules().getWt().getDf().getPg().getF();
				}
				else if(mode.equalsIgnoreCase("TW") && pref.getTopLevelRateRules().getTw()!= null && pref.getTopLevelRateRules().getTw().getDf()!=null && pref.getTopLevelRateRules().getTw().getDf().getPg()!=null && pref.getTopLevelRateRules().getTw().getDf().getPg().getF()!=null){
					fee=pref.getTopLevelRateRules().getTw().getDf().getPg().getF();
				}
			}

		}catch (Exception e){
			CleartripUtils.handleException(e);

		}
		return fee;
	}

	/**
	 * Divides the mode's fee by the non-infant passengers in the stored search criteria and
	 * truncates the result to an int. Example: fee "500" with three passengers, one of them an
	 * infant, gives 500 / 2 = 250, which is formatted into the convenience-fee message. An empty
	 * fee gives an empty string.
	 */
	public static String getTripConvFeeMessage(String mode){
		String  fareDiff= "";
		MulticitySearchcriteria srcCriteria = FlightPrefManager.getInstance().getSearchCriteria();
		String convFees= null;
		String feeVal = getTripConvFee(mode);
		if(!TextUtils.isEmpty(feeVal)){
			int pax = srcCriteria.getPaxCount() - srcCriteria.getInfants();
			double paxVal = Double.parseDouble(feeVal);
			convFees= String.valueOf((int) paxVal/pax);
		}
		if(convFees==null){
			fareDiff ="";
		}
		else {
			fareDiff = CleartripUtils.getConvienceFeeeMsg(
				convFees, CleartripApplication.getContext());
		}
		return fareDiff;
	}

	/**
	 * Shows a non-cancellable schedule-change dialog. It rewrites the stored itinerary so each leg
	 * matching the changed flight number and airline code gets the new departure and arrival.
	 * Domestic itineraries are stored as one flight per leg under keys numbered from 1;
	 * international ones as one flight under the unnumbered key. OK records acceptance in
	 * preferences; GO BACK opens the home screen.
	 */
	public static void isScheduleChanged(final Context context, ScheduleChange scheduleChange) {

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(R.string.schedule_changed);
		builder.setCancelable(false);
		PreferencesManager pref = PreferencesManager.instance();
		MulticitySearchcriteria searchCriteria = FlightPrefManager.getInstance().getSearchCriteria();

		int noLegs = searchCriteria.getList().size();
		String fn = scheduleChange.getFn();  //FLN
		String carrierCode = scheduleChange.getAl(); //AL

		if (searchCriteria.isDomestic()) {
			ArrayList<Flight> domMultiFlights = new ArrayList<>();
			for (int i = 0; i < noLegs; i++) {
				// Flight i is read from key multicity_key_ followed by i + 1, matching the
				// numbering used when saving below.
				Flight tempFlight = CleartripSerializer.deserialize(
					pref.getMultiCityFlightJson("multicity_key_" + (i + 1)), Flight.class,
					"FlightMultiCityItineraryActivity");
				domMultiFlights.add(tempFlight);
			}
			if (carrierCode != null && fn != null) {
				for (Flight flight : domMultiFlights) {
					ArrayList<Leg> domLegs = flight.getLegs();
					for (Leg leg : domLegs) {
						if (fn.equalsIgnoreCase(leg.getFn()) && carrierCode.equalsIgnoreCase(leg.getAc())) {
							// legUpdate changes the leg in place, so the flight object inside
							// domMultiFlights already carries the new times when it is serialized.
							leg = legUpdate(scheduleChange, leg);
							// After a match, every domestic flight is serialized and saved back
							// under its numbered key. The break ends only this flight's leg scan,
							// so later flights are still checked.
							for (int i = 0; i < domMultiFlights.size(); i++) {
								String couponedFlightJson = CleartripSerializer.serialize(domMultiFlights.get(i),
									"isScheduleChanged",
									"FlightMulUtils");
								pref.setMultiCityFlightJson("multicity_key_" + (i + 1), couponedFlightJson);
							}
							break;
						}
					}
				}
			}
		} else {
			Flight intFlight = CleartripSerializer.deserialize(
				pref.getMultiCityFlightJson("multicity_key_"), Flight.class,
				"createInternationalItineraryLayout");
			ArrayList<MulticityLeg> multicityLegsList = intFlight.getMulticityLegsList();
			if (carrierCode != null && fn != null) {
				for (MulticityLeg multicityLeg : multicityLegsList) {
					List<Leg> intlLegs = multicityLeg.getMulticityLegs();
					for (Leg leg : intlLegs) {
						if (fn.equalsIgnoreCase(leg.getFn()) && carrierCode.equalsIgnoreCase(leg.getAc())) {
							// Changes the leg inside intFlight in place and saves the whole flight
							// again; later segments are still scanned for matches.
							leg = legUpdate(scheduleChange, leg);
							String couponedFlightJson = CleartripSerializer.serialize(intFlight,
								"isScheduleChanged",
								"FlightMulUtils");
							pref.setMultiCityFlightJson("multicity_key_", couponedFlightJson);
							break;
						}
					}
				}
			}
		}
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PreferencesManager.instance().setScheduleChangeAccepted(true);
			}
		});

		builder.setNegativeButton("GO BACK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = CleartripUtils.getHomeIntent(context, true);
				context.startActivity(intent);
			}
		});
		SpannableStringBuilder message = new SpannableStringBuilder();
		try {
		String dep = scheduleChange.getDp();
		String arr = scheduleChange.getAr();
		// dp and ar hold a date and a time separated by a space, with the date first. The message
		// shows the time and then the date. A value without a space throws, is caught, and the
		// dialog is not shown.
		String[] depSplit = dep.split(" ");
		String[] arrSplit = arr.split(" ");
			message.append(context.getString(R.string.we_re_really_sorry_but_the_schedule_of_your_flight_has_changed));
			message.append(depSplit[1]);
			message.append(context.getString(R.string.on));
			message.append(depSplit[0]);
			message.append(context.getString(R.string.arrival_at));
			message.append(arrSplit[1]);
			message.append(context.getString(R.string.on));
			message.append(arrSplit[0]);
			message.append(context.getString(R.string.Would_you_like_to_continue_the_booking_or_select_another_flight));
			builder.setMessage(Html.fromHtml(message.toString()));
			builder.show();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Splits dp and ar on a space into the leg's departure date and time and its arrival date and
	 * time. If a split fails, fields set before the failure stay set and the leg is returned
	 * anyway.
	 */
	private static Leg legUpdate(ScheduleChange scheduleChange, Leg leg) {
		try {
			String dep = scheduleChange.getDp();
			String arr = scheduleChange.getAr();
			String[] depSplit = dep.split(" ");
			String[] arrSplit = arr.split(" ");

			leg.setDp(depSplit[1]);
			leg.setDpd(depSplit[0]);
			leg.setA(arrSplit[1]);
			leg.setAd(arrSplit[0]);
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
		return  leg;
	}

	/**
	 * Parses integer fares from otf (old) and ntf (new). A rise shows the new fare and offers GO
	 * BACK to home; an equal or lower fare shows old and new with only OK. Either way the new fare
	 * is stored as the itinerary total with and without cashback, a re-search is flagged, and the
	 * change is logged. The context must be a NewBaseActivity for that logging cast. A parse
	 * failure is caught before anything is shown or stored. The method always returns an empty
	 * string.
	 */
	public static String showPriceChangeDialog(final Context context, String jsonResponse) {

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(R.string.price_changed);
		builder.setCancelable(false);
		final PreferencesManager pref = PreferencesManager.instance();

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PreferencesManager.instance().setPriceChangeAccepted(true);
			}
		});

		SpannableStringBuilder message = new SpannableStringBuilder();
		String oldFare;
		String newFare;
		int oldFm;
		int newFm;
		try {
			JSONObject jsonObject = new JSONObject(jsonResponse);
			oldFare = jsonObject.getString("otf");
			oldFm = Integer.parseInt(oldFare);
			newFare = jsonObject.getString("ntf");
			newFm = Integer.parseInt(newFare);

			if (newFm > oldFm) {
				builder.setTitle(context.getString(R.string.the_fare_for_your_flight_has_changed));
				message.append(context.getString(R.string.the_new_fare_is_strong_));
				message.append(CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(newFm)));
				message.append(context.getString(R.string._strong_you_can_proceed_with_this_new_fare_or_go_back_select_another_flight_));

				builder.setMessage(Html.fromHtml(message.toString()));
				builder.setNegativeButton("GO BACK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = CleartripUtils.getHomeIntent(context, true);
						// The home intent is told not to paint its navigation drawer when
						// returning from a price rise.
						intent.putExtra("paintNavigationDrawer", false);
						context.startActivity(intent);
					}
				});
				builder.show();
			} else {
				message.append(context.getString(R.string.wohoo_the_fare_for_your_flight_has_dropped));
				message.append(CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(oldFm)));
				message.append(" to ");
				message.append(CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(newFm)));
				builder.setMessage(Html.fromHtml(message.toString()));
				builder.show();
			}
			pref.setItineraryTotalPrice((Integer.valueOf(newFm)).toString());
			pref.setItineraryTotalPriceWithOutCashBack((Integer.valueOf(newFm)).toString());
			pref.setIsReSearchRequired(true);

			HashMap<String, String> attributesValues = new HashMap<String, String>();
			attributesValues.put("{itinerary_id}", pref.getItinerary());
			attributesValues.put("{old_pr}", oldFare);
			attributesValues.put("{new_pr}", newFare);
			attributesValues.put("{step}", "ITINERARY");
			String code = "{step}_PRICE_CHANGED_{old_pr}_TO_{new_pr}";
			((NewBaseActivity) context).logToSummary(
				context, code, pref,
				attributesValues);

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return "";
	}

	/**
	 * Sorts all departure dates and returns true when any two neighbours are fewer than 2 days
	 * apart by DateUtils.getNumberDaysBtw. Sorting means checking neighbours covers the closest
	 * pairs. Example: legs on days 1, 5 and 6 give gaps of 4 and 1, so the result is true. An
	 * empty or single-leg list gives false.
	 */
	public static boolean isValidationNeeded(MulticitySearchcriteria srcCriteria) {
		boolean isValidationNeeded = false;
		ArrayList<SearchCriteria> list = srcCriteria.getList();
		ArrayList<Date> departDate = new ArrayList<>();

		for (SearchCriteria itr : list) {
			departDate.add(itr.getDepartDate());
		}
		Collections.sort(departDate);
		for (int i = 0; i < departDate.size() - 1; i++) {

			int numberDaysBtw = DateUtils.getNumberDaysBtw(departDate.get(i), departDate.get(i + 1));
			if (numberDaysBtw < 2){
				isValidationNeeded = true;
				break;
			}
		}
		return  isValidationNeeded;
	}
}
