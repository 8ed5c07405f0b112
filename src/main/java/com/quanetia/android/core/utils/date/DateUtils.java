package com.quanetia.android.core.utils.date;

import android.text.TextUtils;

import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripStringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Every formatter below is a shared static SimpleDateFormat, which keeps mutable parse and format
 * state, so each instance must be used by only one thread at a time. All but MMMdd fix Locale.US,
 * so their month and weekday names do not follow the device language.
 */
public class DateUtils {
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	public static final long MILLIS_IN_DAY = 86400000L;
	public static final String MMM_DD_YYYY = "MMM dd, yyyy";
	public static SimpleDateFormat ddMMyyyySlashSeparated = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	public static SimpleDateFormat yyyyMMddTHHmmSlashSeparated = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm", Locale.US);
	public static SimpleDateFormat ddMMyyyyHHmmHiphenSeparated = new SimpleDateFormat("dd-MM-yyyy HH:mm",Locale.US);
	public static SimpleDateFormat ddMMyyyyHHmmSlashSeparated=new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
	public static SimpleDateFormat ddMMMyyyy=new SimpleDateFormat("dd MMM, yyyy", Locale.US);
	public static SimpleDateFormat ddMMyy=new SimpleDateFormat("ddMMyy", Locale.US);
	public static SimpleDateFormat ddMMyyyyHiphenSeparated=new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	public static SimpleDateFormat ddMMMSpaceSeparated=new SimpleDateFormat("dd MMM", Locale.US);
	public static SimpleDateFormat ddMMMMMyyyyHiphenSeparated=new SimpleDateFormat("dd-MMMMM-yyyy", Locale.US);
	
	public static SimpleDateFormat yyyyMMddTHHmmssZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
	public static SimpleDateFormat yyyyMMddHHmmssZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
	
	public static SimpleDateFormat EEEddMMM=new SimpleDateFormat("EEE, dd MMM", Locale.US);
	public static SimpleDateFormat EEEdMMM=new SimpleDateFormat("EEE, d MMM", Locale.US);
	public static SimpleDateFormat EEEdMMMyyyy=new SimpleDateFormat("EEE, d MMM yyyy", Locale.US);
	public static SimpleDateFormat MMMyyyy=new SimpleDateFormat("MMM yyyy", Locale.US);
	
	public static SimpleDateFormat EEEddMMMdothhmma = new SimpleDateFormat("EEE, dd MMM \u2022 hh:mm a", Locale.US);
	public static SimpleDateFormat hhmmadotEEEddMMM = new SimpleDateFormat("hh:mm a \u2022 EEE, dd MMM", Locale.US);
	public static SimpleDateFormat ddMMMyyyyhhmma = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
	
	public static SimpleDateFormat EEEddMMMyyyy=new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.US);
	public static SimpleDateFormat EEEddMMMyyyyHHmm=new SimpleDateFormat("EEE, dd MMM, yyyy, hh:mm a", Locale.US);
	public static SimpleDateFormat EEEddMMMSpaceSeparated=new SimpleDateFormat("EEE dd MMM", Locale.US);
	public static SimpleDateFormat EEEMMMddyyyySpaceSeparated=new SimpleDateFormat("EEE MMM dd yyyy", Locale.US);
	public static SimpleDateFormat cookieDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
	public static SimpleDateFormat cookieDateFormatRN = new SimpleDateFormat("EEE, dd-MMM-yyyy dd HH:mm:ss Z",Locale.US);
	public static SimpleDateFormat EEEddMMMHHmm=new SimpleDateFormat("EEE, dd MMM+HH:mm", Locale.US);
	
	
	public static SimpleDateFormat yyyyMMddHiphenSeparated=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static SimpleDateFormat yyyyMMddHHmmss=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	public static SimpleDateFormat yyyyMMddSlashSeparated=new SimpleDateFormat("yyyy/MM/dd", Locale.US);
	public static SimpleDateFormat yyyyMMdd=new SimpleDateFormat("yyyyMMdd", Locale.US);
	public static SimpleDateFormat yyyyMMddTHHmmss=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	public static SimpleDateFormat yyyyMMddTHHmm=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
	public static SimpleDateFormat MMyyyySpaceSeparated=new SimpleDateFormat("MM yyyy", Locale.US);
	public static SimpleDateFormat MMMddyyyy=new SimpleDateFormat("MMM dd, yyyy", Locale.US);
	public static SimpleDateFormat HHmmColonSeparated=new SimpleDateFormat("HH:mm", Locale.US);
	public static SimpleDateFormat hhmmaColonSeparated=new SimpleDateFormat("hh:mm a", Locale.US);
	
	public static SimpleDateFormat dd=new SimpleDateFormat("dd", Locale.US);
	public static SimpleDateFormat HH=new SimpleDateFormat("HH", Locale.US);
	public static SimpleDateFormat EEE=new SimpleDateFormat("EEE", Locale.US);
	public static SimpleDateFormat MMM=new SimpleDateFormat("MMM",Locale.US);
	public static SimpleDateFormat ddMMM=new SimpleDateFormat("dd MMM",Locale.US);
	public static SimpleDateFormat dMMM=new SimpleDateFormat("d MMM",Locale.US);
	public static SimpleDateFormat MMMdd=new SimpleDateFormat("MMM dd");
	public static SimpleDateFormat yyyyMMddHHMMa = new SimpleDateFormat("yyyy-MM-dd hh:mm a",Locale.US);
	
	

	public static String getTimeFromYyyyMMddHHmmss(String date) {
		Date d = null;
		String returnVal = "";
		// Neither formatter sets a locale, so the AM/PM marker follows the device locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		SimpleDateFormat hourFormatter = new SimpleDateFormat("hh:mm a");
		try {
			d = formatter.parse(date);
			returnVal = hourFormatter.format(d);
		} catch (ParseException e) {
			Timber.e(e);
		}

		return returnVal;
	}
	public static String getDateFromYyyyMMddHHmmss(String date) {
		Date d = null;
		String returnVal = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		SimpleDateFormat hourFormatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d = formatter.parse(date);
			returnVal = hourFormatter.format(d);
		} catch (ParseException e) {
			Timber.e(e);
		}

		return returnVal;
	}
	
	/**
	 * This method parses the date into proper Date object depending on format passed.
	 * @param date - string containing the date value that needs to be parsed.
	 * @param format - format of date passed.
	 * @return - Date object, or null if parsing fails
	 */
	static public Date getDateFromFlightShortlistInfo(String date,SimpleDateFormat format) {

		Date d = null;
		try {
			// A ParseException yields null with no log. Other exceptions, such as one from a null
			// format, propagate.
			d = format.parse(date);

		} catch (ParseException e) {

		}
		return d;
	}
	
	/**
	 * this gives you a date in simple human format  without time e.g,  Fri, 11 Jul
	 * @param s date in format dd/MM/yyyy
	 * @return
	 */
	public static String humanizeString(String s)
	{
		// The calendar starts at the current time, so an unparseable string is logged and today's
		// date is formatted instead. The same fallback applies to each parse-into-Calendar method
		// below.
		Calendar cal=Calendar.getInstance();
		try {
			cal.setTime(ddMMyyyySlashSeparated.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}
		return EEEddMMM.format(cal.getTime());
	}
	
	/**
	 * parses a string in pattern dd/MM/yyyy, falling back to the current time on failure
	 * @param s
	 * @return
	 */
	public static Date humanizeStringToDate(String s)
	{
		Calendar cal=Calendar.getInstance();
		try {
			cal.setTime(ddMMyyyySlashSeparated.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}
		return cal.getTime();
	}
	
	/**
	 * Get the day of week
	 * @param days time in milliseconds
	 * @return
	 */
	public static String getDay(long days){
		
		return (EEE.format(days));
	}
	
	/**
	 * take a string containing zulu time with Z format and convert it to string EEE, dd MMM format
	 * @param s
	 * @return
	 */
	public static String humnizeString(String s)
	{
		Calendar cal=Calendar.getInstance();
		try {
			cal.setTime(yyyyMMddTHHmmssZ.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}
		return EEEddMMM.format(cal.getTime());
	}
	
	/**
	 * simple format the string in preferred format.
	 * @param s - date string in input format
	 * @param inputFormat - input format
	 * @param preferredFormat preferred format.
	 * @return
	 */
	public static String getStringInPreferredFormat(String s, SimpleDateFormat inputFormat, SimpleDateFormat preferredFormat)
	{
		Calendar cal=Calendar.getInstance();
		try {
			cal.setTime(inputFormat.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}
		return preferredFormat.format(cal.getTime());
	}
	
	public static boolean isWeekend(Date d)
	{
		String day=EEE.format(d);
		// This relies on EEE in Locale.US producing "Sat" and "Sun".
		if(day.equalsIgnoreCase("sat")||day.equalsIgnoreCase("sun"))
			return true;
		else
			return false;
	}
	
	/**
	 * This gives you a String containing only week day and date separated by a comma.
	 * @param s date in format yyyyMMdd
	 * @return
	 */
	public static String humanizeStringyyyyMMdd(String s)
	{
		Calendar cal=Calendar.getInstance();
		try {
			cal.setTime(yyyyMMdd.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}

		return EEEddMMM.format(cal.getTime());
	}

	public static String humanizeStringyyyyMMddHiphenSeparated(String s)
	{
		Calendar cal=Calendar.getInstance();
		try {
			cal.setTime(yyyyMMddHiphenSeparated.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}
		return yyyyMMdd.format(cal.getTime());
	}

	public static String humanizeStringMMM(String s)
	{
		Calendar cal=Calendar.getInstance();
		try {
			cal.setTime(yyyyMMddHiphenSeparated.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}
		return MMM.format(cal.getTime());	}

	public static String humanizeStringMMMMdd(String s)
	{
		Calendar cal=Calendar.getInstance();
		try {
			// Without a year, the parse lands in 1970, which does not matter because the output
			// also has no year. No locale is set, so month names follow the device locale.
			cal.setTime(MMMdd.parse(s));
		} catch (ParseException e) {
			Timber.e(e);
		}
		return MMMdd.format(cal.getTime());
	}
	
	/**
	 * This gives you a String in dd MMM, yyyy format.
	 */
	public static String humanizeDateReviews(Date date){
		return (ddMMMyyyy.format(date));
	}
	
	/**
	 * This gives you a date to be used at client side
	 */
	public static String humanizeDate(Date date){
		// A null date is caught here and gives "".
		String str = "";
		try {
			str = ddMMyyyySlashSeparated.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * This gives you a date to be used at client side
	 */
	public static String getYyyyMMddHiphenSeparatedFromDate(Date date){
		return (yyyyMMddHiphenSeparated.format(date));
	}

	/**
	 * This gives you a date to be used at client side
	 */
	public static String getDob(Date date){
		return getYyyyMMddHiphenSeparatedFromDate(date);
	}
	
	/**
	 * This gives you a date to be used at client side
	 */
	public static String humanizeDateHiphenSeparated(Date date){
		String str = "";
		try {
			str = ddMMyyyyHiphenSeparated.format(date);
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * this method is used when you require to reverse the yyyy date
	 * @param date
	 * @return
	 */
	public static String humanizeDateHiphenSeparatedReverse(Date date){
		String str = "";
		try {
			str = yyyyMMddHiphenSeparated.format(date);
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * This gives you a date in dd/MM/yyyy format.
	 */
	public static String humanizeDateSlashSeparatedDDMMYYYY(Date date){
		return ddMMyyyySlashSeparated.format(date);
	}
	
	/**
	 * This gives you date in yyyy/MM/dd format.
	 * @param date
	 * @return
	 */
	public static String humanizeDateSlashSeparated(Date date){
		return yyyyMMddSlashSeparated.format(date);
	}
	
	/**
	 * This gives you a date in dd MMM format.
	 */
	public static String humanizeDateDDMMM(Date date){
		String str = "";
		try {
			str = ddMMM.format(date);
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * This gives you a date in dd/MM/yyyy format.
	 * @param date
	 * @return
	 */
	public static String localyticDateSlashSeparated(Date date){
		return ddMMyyyySlashSeparated.format(date);
	}

	/**
	 * This gives you a String containing day and date separated by a comma.
	 */
	public static String humanizeStringWithDate(Date date){
		return (EEEddMMM.format(date));
	}
	
	/**
	 * This gives you a String containing day and date separated by a comma.
	 */
	public static String humanizeStringWithSingleDate(Date date){
		return (EEEdMMM.format(date));
	}
	
	/**
	 * This gives you a String containing day and date with year separated by a comma.
	 */
	public static String humanizeStringWithSingleDateAndYear(Date date){
		return (EEEdMMMyyyy.format(date));
	}
	
	/**
	 * Always returns an empty string.
	 */
	public static String humanizeStringWithYYYYDDMM(Date date){
		yyyyMMdd.format(date);
		return "";
	}
	
	/**
	 * This gives you a String containing date and month separated by a space.
	 */
	public static String headerHumanizeDate(Date date){
		return (ddMMMSpaceSeparated.format(date));
	}
		
	public static Date dateFromString(String s)
	{
		return dateFromString(s, ddMMyyyyHHmmSlashSeparated);
	}
	
	/**
	 * simple date parser
	 * @param date
	 * @param dateFormat
	 * @return
	 */
	public static Date dateFromString(String date, SimpleDateFormat dateFormat) {
		// Null or empty input returns null before parsing. A parse failure is logged and also
		// yields null. DateFormat.parse(String) ignores text after a match, so "11/07/2014 10:30
		// extra" still parses.
		if(TextUtils.isEmpty(date)){
			return null;
		}
		Date d = null;
		try {
			d = dateFormat.parse(date);
		} catch (Exception e) {
			if (date != null && dateFormat != null) {
				Timber.e("date", date + " " + dateFormat.toLocalizedPattern());
			}
			Timber.e(e);
		}
		return d;
	}

	/**
	 * simple date formatter
	 * @param date
	 * @param dateFormat
	 * @return
	 */
	public static String dateToString(Date date, SimpleDateFormat dateFormat) {
		// Any failure, including a null date or format, is logged and returns null.
		String d = null;
		try {
			d = dateFormat.format(date);
		} catch (Exception e) {
			if (date != null && dateFormat != null) {
				Timber.e("date", date.toString() + " " + dateFormat.toLocalizedPattern());
			}
			Timber.e(e);
		}
		return d;
	}
	
	
	 
	/**
	 *  Formats the parsed date as day and date followed by the time, with minutes
	 *  only when they are not zero.
	 * @param s
	 * @param inputFormat
	 * @return formatted time string, or null on failure.
	 */
	public static String getItineraryStringTimeFromDate(String s, SimpleDateFormat inputFormat)
	{
		try {
			Date d = dateFromString(s, inputFormat);
			String markerString ="";
			if(isMinutesAvailable(d)){
				markerString = "h a";
			}else{
				markerString = "h:mm a";
			}
			// Unparseable input leaves d null, and the exception that follows is swallowed into a
			// null return.
			SimpleDateFormat markerFormat=new SimpleDateFormat("EEE, d MMM - "+markerString);
			return (markerFormat.format(d));
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * simple date parser
	 * @param s date in format dd-MM-yyyy
	 * @return date object if any parsing error encountered then null is returned(Handle it)
	 */
	public static Date dateFromHiphenSeparatedString(String s)
	{
		return dateFromString(s, ddMMyyyyHiphenSeparated);
	}
	
	/**
	 * simple date parser
	 * @param s date in format yyyy-MM-dd
	 * @return date object if any parsing error encountered then null is returned(Handle it)
	 */
	public static Date dateFromHiphenSeparatedStringyyyymmdd(String s)
	{
		return dateFromString(s, yyyyMMddHiphenSeparated);
	}
	
	/**
	 * Simple date parser
	 * @param s date in format dd/MM/yyyy
	 * @return date
	 */
	public static Date dateFromSlashSeparatedString(String s)
	{
		return dateFromString(s, ddMMyyyySlashSeparated);
	}
	/**
	 * Simple date parser
	 * @param s date in format yyyyMMdd
	 * @return date
	 */
	public static Date dateFromyyyyMMddString(String s)
	{
		return dateFromString(s, yyyyMMdd);
	}
	/***
	 * This would return you the duration in string format between two offsets, each given as
	 * a day offset from the passed date followed by a time in HH:mm.
	 * @param startoffset
	 * @param endoffset
	 * @param date
	 * @return
	 */
	public static String getTransitDurationIntl(String startoffset, String endoffset, Date date)
	{
		// Each offset is "<days> <HH:mm>". "1 14:30" against 10/01/2020 builds "11/01/2020 14:30".
		// Both results must parse, because a null from dateFromString makes the subtraction below
		// throw.
		String starton = ddMMyyyySlashSeparated.format(new Date(date.getTime()+Long.parseLong(startoffset.split("\\s+")[0])*MILLIS_IN_DAY));
		String departTime = startoffset.split("\\s+")[1];
		Date departDate = dateFromString(starton+" "+departTime);

		String endon =ddMMyyyySlashSeparated.format(new Date(date.getTime()+Long.parseLong(endoffset.split("\\s+")[0])*MILLIS_IN_DAY));
		String arriveTime = endoffset.split("\\s+")[1];
		Date arriveDate = dateFromString(endon+" "+arriveTime);
		
		long durationin_second = (arriveDate.getTime()-departDate.getTime())/1000;
		
		return getDurationFromString(String.valueOf(durationin_second));
	}
	
	public static String getTransitDurationIntlJsonV2(String departOn, String departTime, String arriveOn, String arriveTime)
	{	
		// Dates are dd/MM/yyyy and times are HH:mm, joined by one space to match
		// dateFromString(String).
		Date departDate = dateFromString(departOn+" "+departTime);
		Date arriveDate = dateFromString(arriveOn+" "+arriveTime);
		
		long durationin_second = (arriveDate.getTime()-departDate.getTime())/1000;
		
		return getDurationFromString(String.valueOf(durationin_second));
	}
	
	/***
	 * This would return the duration in seconds between the two strings, both of them in the same order in the format "dd/MM/yyyy HH:mm"
	 * @param departOn
	 * @param departTime
	 * @param arriveOn
	 * @param arriveTime
	 * @return
	 */
	public static long getTransitDuration(String departOn, String departTime, String arriveOn, String arriveTime)
	{	
		Date departDate = dateFromString(departOn+" "+departTime);
		Date arriveDate = dateFromString(arriveOn+" "+arriveTime);

		long durationin_second = (arriveDate.getTime()-departDate.getTime())/1000;
		return durationin_second;
	}
	
	public static String getDateStringOnIndex(Date date, int index)
	{
		String localDepartureDate="";
		if(index==0){
			
			// Round-tripping through dd/MM/yyyy drops the time of day before the "EEE, dd MMM"
			// format is applied.
			localDepartureDate = humanizeString(humanizeDate(date));
		}else if(index>0){
			// Casting index to long via MILLIS_IN_DAY keeps the multiplication in 64 bits. A
			// negative index leaves the result as "".
			localDepartureDate = humanizeString(ddMMyyyySlashSeparated.format(new Date(date.getTime()+index*MILLIS_IN_DAY)));
		}
		return localDepartureDate;
	}
	/***
	 * Input time in second
	 * @param duration_sec
	 * @return
	 */
	public static String getDurationFromString(String duration_sec)
	{
		String returnValue = "";
		try
		{
			long hour=0,min=0,totalmin=0;
			// Any seconds left over are dropped. 5400 gives "1h 30m", 7200 gives "2h" and 45 gives
			// "0m". Non-numeric input is logged and returns "".
			totalmin = Long.valueOf(duration_sec)%3600;
		
			hour = Long.valueOf(duration_sec)/3600;
			min = totalmin/60;
			
			if(hour!=0 && min!=0)
				returnValue = hour +"h "+min+"m";
			else if(hour!=0)
				returnValue = hour +"h";
			else
				returnValue = min +"m";
		}catch(Exception e)
		{
			Timber.e(e);
		}

		return returnValue;
	}
	
	public static String getDateTimeFromGMTString(String timeSeconds)
	{
		String dateReturn = null;
		try{
			// Splitting on '+' drops the offset, so the local part is read in the device zone.
			// "2020-01-10T14:30:00+05:30" gives "Fri, 10 Jan+14:30".
			String baseValue[] = timeSeconds.split("\\+");
			Date date = yyyyMMddTHHmmss.parse(baseValue[0]);
			dateReturn = EEEddMMMHHmm.format(date);
		}catch(ParseException e)
		{
			Timber.e(e);
		}
		
		return dateReturn;
	}
	
	public static String getFormattedDateEEEddMMMdothhmma(String timeSeconds)
	{
		String dateReturn = "";
		try{
	
			Date date = yyyyMMddHHmmss.parse(timeSeconds);
			dateReturn = EEEddMMMdothhmma.format(date);
		}catch(ParseException e)
		{
			Timber.e(e);
		}
		
		return dateReturn;
	}
	
	/***
	 * Formatting date from YYYY-MM-DD to EEE, dd MMM, yyyy format
	 * @param timeSeconds
	 * @return
	 */
	public static String getFormattedDate(String timeSeconds)
	{
		String dateReturn = "";
		try{
	
			Date date = yyyyMMddHiphenSeparated.parse(timeSeconds);
			dateReturn = EEEddMMMyyyy.format(date);
		}catch(ParseException e)
		{
			Timber.e(e);
		}
		
		return dateReturn;
	}
	public static String getFormattedDateWithTime(String timeSeconds)
	{
		String dateReturn = "";
		try{
	
			Date date = yyyyMMddHHmmss.parse(timeSeconds);
			String markerString ="";
			if(isMinutesAvailable(date)){
				markerString = "h a";
			}else{
				markerString = "h:mm a";
			}
			SimpleDateFormat markerFormat=new SimpleDateFormat("EEE, dd MMM, yyyy - "+markerString);
			dateReturn = markerFormat.format(date);
		}catch(ParseException e)
		{
			Timber.e(e);
		}
		
		return dateReturn;
	}
	
	
	/**
	 * date is in past or not, comparing calendar dates only
	 * @param date date for comparison
	 * @return true if date is in past else false
	 */
	
	public static boolean isDateInPast(Date date)
	{
		Date currentDate = Calendar.getInstance().getTime();
		String[] departDate = ddMMyyyySlashSeparated.format(date).split("/");
		String[] currentDateSplit = ddMMyyyySlashSeparated.format(currentDate).split("/");
		return Integer.parseInt(departDate[2] + departDate[1] + departDate[0])
				< Integer.parseInt(currentDateSplit[2] + currentDateSplit[1] + currentDateSplit[0]);

	}
	
	public static boolean isSameDate(Date companyDate, Date selectedDate)
	{
		try
		{
			Calendar c1 = Calendar.getInstance();
			c1.setTime(companyDate);
			Calendar c2 = Calendar.getInstance();
			c2.setTime(selectedDate);
			
			// Fields are compared in the default time zone. A null date throws inside the try and
			// gives false.
			if(c1.get(Calendar.DATE)==c2.get(Calendar.DATE) && c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH) && c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR))
			{
				return true;	
			}else
			{
				return false;
			}
		}catch(NullPointerException e)
		{
			return false;
		}catch(Exception e)
		{
			Timber.e(e);
			return false;
		}
	}
	
	/**
	 * To format duration in h m into d h m format
	 * @param value
	 * @return
	 */
	public static String getDurationWithDays(String value){
		
		String duration = value;
		
		try {
			// The input is expected as "<hours>h[ rest]". "50h 30m" gives "2d 2h 30m", and
			// "48h 15m" gives "2d 15m". Under 24 h the input is returned
			// unchanged, as it is when there is no 'h'.
			String s[] = value.split(" ",2);
			String time = s[0];
			String lastVal = "";
			
			if(s.length==2){
				lastVal = s[1];
			}
						
			int hr = Integer.parseInt(time.substring(0,time.indexOf("h")));
			int day = hr/24;
			
			if(day!=0){
				int leftHr = hr%24;
				
				StringBuilder durationbuilder = new StringBuilder();
				if(leftHr==0){
					durationbuilder.append(day+"d "+lastVal);
				}else{
					durationbuilder.append(day+"d "+leftHr+"h"+(lastVal.isEmpty() ? "" : " "+lastVal));
				}
				duration = durationbuilder.toString();
			}
		} catch (Exception e) {
			Timber.e(e);
		}
		
		return duration;
	}

	/**
	 * Returns true when the minutes of the date are "00", i.e. the time can be displayed without minutes.
	 * @param date
	 * @return
	 */
	
	public static boolean isMinutesAvailable(Date date)
	{
			boolean bValue = false;
			String minuteString = new SimpleDateFormat("mm").format(date);
			if(minuteString.equals("00")){
				bValue = true;
			}
		return bValue;
	}
	
	/**
	 * Get the month name from the calendar's date.
	 * @param cal
	 * @return
	 */
	public static String getMonthNameFromDate(Calendar cal){
		// Full English month name, such as "January".
		return new SimpleDateFormat("MMMM", Locale.US).format(cal.getTime());
	}
	
	public static boolean isWithinRange(Date startDate, Date finalDate,Date dateToBeChecked)
	{
		// Both ends are inclusive, since a date equal to either bound is neither before nor after
		// it.
		if(dateToBeChecked.before(startDate)){
			return false;
		}else if(dateToBeChecked.after(finalDate)){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * return number of days between two dates
	 * @param oldDate
	 * @param nowDate
	 * @return
	 */
	public static int getNumberDaysBtw(Date oldDate, Date nowDate)
	{
		int numberDays = 0;
		try{
			Calendar c1 = Calendar.getInstance();
			c1.setTime(oldDate);

			c1.set(Calendar.HOUR_OF_DAY, 0);
			c1.set(Calendar.MINUTE, 0);
			c1.set(Calendar.SECOND, 0);
			c1.set(Calendar.MILLISECOND, 0);

			Calendar c2 = Calendar.getInstance();
			c2.setTime(nowDate);
			c2.set(Calendar.HOUR_OF_DAY, 0);
			c2.set(Calendar.MINUTE, 0);
			c2.set(Calendar.SECOND, 0);
			c2.set(Calendar.MILLISECOND, 0);

			// Both times are first moved to local midnight, so only the calendar day counts. 10
			// Jan 23:50 to 11 Jan 00:10 gives 1, although only 20 minutes pass. A null argument is
			// logged and gives 0.
			numberDays = (int) (TimeUnit.MILLISECONDS.toDays(c2.getTimeInMillis())-TimeUnit.MILLISECONDS.toDays(c1.getTimeInMillis()));
		}catch(Exception e)
		{
			Timber.e(e);
		}
		return numberDays;
	}

	public static int getNumberOfDaysBtwByIgnoringHours(Date d1, Date d2){
		int numOfDays = 0;
		try {
			long diffMilli = d2.getTime()-d1.getTime();
			// This counts whole 24-hour spans of the raw difference, truncated toward zero. 10 Jan
			// 23:50 to 11 Jan 00:10 gives 0, and 36 h gives 1.
			numOfDays = (int) TimeUnit.DAYS.convert(diffMilli,TimeUnit.MILLISECONDS);
		}catch (Exception e){
			Timber.e(e);
		}
		return numOfDays;
	}

	/**
	 * return  hours between two dates
	 * @param oldDate
	 * @param nowDate
	 * @return
	 */
	public static int getNumberHoursBtw(Date oldDate, Date nowDate)
	{
		int hours = 0;
		try{
			long diff = (nowDate.getTime()-oldDate.getTime());
			hours = (int) TimeUnit.MILLISECONDS.toHours(diff);
		}catch(Exception e)
		{
			Timber.e(e);
		}

		return hours;
	}

	/**
	 * return minutes between two dates
	 * @param oldDate
	 * @param nowDate
	 * @return
	 */
	public static int getNumberMinutesBtw(Date oldDate, Date nowDate)
	{
		int mins = 0;
		try{
			long diff = (nowDate.getTime()-oldDate.getTime());
			mins = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
		}catch(Exception e)
		{
			Timber.e(e);
		}

		return mins;
	}

	public static int getNumberSecondsBtw(Date oldDate, Date nowDate)
	{
		int seconds = 0;
		try{
			long diff = (nowDate.getTime()-oldDate.getTime());
			seconds = (int) TimeUnit.MILLISECONDS.toSeconds(diff);
		}catch(Exception e)
		{
			Timber.e(e);
		}

		return seconds;
	}

	/**
	 *
	 * @param timeString
	 * @return string upper case appended with Time markers. h:mm a or h a format specified before
	 */
	public static String getTaggedTimeFromString(String timeString){

		String dateValue =  "";
		try{
			SimpleDateFormat formatter = HHmmColonSeparated;
			Date date =formatter.parse(timeString);
			String format = "";
			if(isMinutesAvailable(date)){
				format = "h a";
			}else{
				format = "h:mm a";
			}
			SimpleDateFormat dateformatter = new SimpleDateFormat(format);
			// Upper-casing lets the marker print in capitals regardless of locale casing. 14:00
			// gives "2 PM" and 14:05 gives "2:05 PM".
			dateValue = dateformatter.format(date).toUpperCase();
		}catch(ParseException e) {
			Timber.e(e);
		}
		return dateValue;
	}
	
	/**
	 * Time marker appended to string either h:mm a or h a corresponding value.
	 * @param inputFormat
	 * @param timeString
	 * @return String.
	 */
	public static String getTimeMarker(SimpleDateFormat inputFormat, String timeString){
		String dateValue =  "";
		try{
			SimpleDateFormat formatter = inputFormat;
			Date date =formatter.parse(timeString);
			String format = "";
			if(isMinutesAvailable(date)){
				format = "h a";
			}else{
				format = "h:mm a";
			}
			SimpleDateFormat dateformatter = new SimpleDateFormat("EEE, d MMM-"+format);
			dateValue = dateformatter.format(date);
		}catch(Exception e) {
			Timber.e(e);
		}
		return dateValue;
	}
	
	/**
	 * Get the date string from the time stamp in ms
	 * @param timeInMillis
	 * @param dateFormat
	 * @return
	 */
	public static String getDateFromMilliSeconds(long timeInMillis, DateFormat dateFormat){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		return dateFormat.format(cal.getTime());
	}
	
	/**
	 * parse the date of the form yyyy-MM-dd hh:mm:ss to date month.
	 * @param time
	 * @return
	 */
	public static String getDateAndMonthFromDate(String time){
		String res = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			res = ddMMMSpaceSeparated.format(formatter.parse(time));
		} catch(Exception e) {
			res = "";
		}
		
		return res;
	}
	
	/**
	 * parse the date of the form dd-MM-yyyy
	 * @param time
	 * @return
	 */
	public static String getDateAndMonthFromDateReview(String time){
		String res = "";
		try {
			if (TextUtils.isEmpty(time)) {
				return "";
			}
			SimpleDateFormat formatter=new SimpleDateFormat("dd-MM-yyyy");
			Date myDate=formatter.parse(time);
			Calendar c3 = Calendar.getInstance();
			c3.setTime(myDate);
			
			int year=c3.get(Calendar.YEAR);
			Date today=new Date();
			Calendar c4 = Calendar.getInstance();
			c4.setTime(today);
			
			// A date that is today gives "today", another date in the current year gives "dd MMM",
			// and any other year adds ", yyyy". Empty or unparseable input gives "".
			if(year==c4.get(Calendar.YEAR))
			{
				if(c3.get(Calendar.MONTH)==c4.get(Calendar.MONTH) && c3.get(Calendar.DAY_OF_MONTH)==c4.get(Calendar.DAY_OF_MONTH))
					return ("today");
				else
					res = ddMMMSpaceSeparated.format(myDate);
			}
			else
			{
				res=ddMMMyyyy.format(myDate);
			}
			
		} catch(Exception e) {
			res = "";
		}
		
		return res;
	}
	
	/**
	 * Only ParseException is caught, and it gives "".
	 */
	public static String convertStringToString(SimpleDateFormat formatFrom, SimpleDateFormat formatTo, String dateFrom) {
		String dateResult = "";
		try {
			Date dateObj = formatFrom.parse(dateFrom);
			dateResult = formatTo.format(dateObj);
		} catch (ParseException e) {
			Timber.e(e);
		}
		
		return dateResult;
	}
	
	public static Date convertDateToProperFormat(Date arr) {
		// A null argument is replaced by the current time.
		Date result = new Date();
		
		if (null != arr) {
			result = arr;
		}
		
		return result;
	}
	
	/**
	 * get the time difference in millis between the next midnight in the default time zone and the current time.
	 *
	 * @return difference which gives you the total number of millis from that moment until midnight
	 */
	public static long getTimeLeftUntilMidnightinMillis() {
		// This 5-hour fallback (18,000,000 ms) is returned only if the calendar work throws.
		long diff = 5 * 60 * 60 * 1000;
		try{
			Calendar cal = Calendar.getInstance();
			// The day must be advanced before the time fields are zeroed, or the result would be
			// the midnight that has already passed.
			cal.add(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			diff = cal.getTimeInMillis() - System.currentTimeMillis();
		}catch (Exception e){
			Timber.e(e);
		}
		return diff;
	}

	/**
	 * get the time difference in millis between now plus the given hours, minutes and seconds and the current time.
	 *
	 * @return from now diff
	 */
	public static long getTimeLeftinMillsUntil(int hours, int minutes, int seconds) {
		long diff = 0;
		try{
			Calendar cal = Calendar.getInstance();
			// Adding zero days and milliseconds has no effect. (1, 30, 0) gives about 5,400,000
			// ms, a few ms less for time spent between the two clock reads.
			cal.add(Calendar.DAY_OF_MONTH, 0);
			cal.add(Calendar.HOUR, hours);
			cal.add(Calendar.MINUTE, minutes);
			cal.add(Calendar.SECOND, seconds);
			cal.add(Calendar.MILLISECOND, 0);

			diff = cal.getTimeInMillis() - System.currentTimeMillis();
		}catch (Exception e){
			Timber.e(e);
		}
		return diff;
	}

	public static boolean isValidFormat(String format, String value){
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(value);
			// Reformatting and comparing rejects input that lenient parsing rolls over or only
			// partly consumes. With "dd/MM/yyyy", "31/02/2020" becomes 02/03/2020 and "1/2/2020"
			// reformats as "01/02/2020", so both return false. An invalid pattern throws
			// IllegalArgumentException, which is not caught.
			if (!value.equals(sdf.format(date))) {
				date = null;
			}
		} catch (ParseException ex) {
		}
		return date != null;
	}

	public static String getDateInSuffixFormat(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int dayNumber = calendar.get(Calendar.DATE);
		String SPACE = " ";
		String SINGLE_QUOTE = "'";
		String suffix = getDayNumberSuffix(dayNumber);
		// The suffix is quoted so SimpleDateFormat prints it as literal text. Unquoted, 'n', 'd',
		// 'r' and 'h' would be read as pattern letters and 't' would throw. Day 22 gives the
		// pattern "d'nd' MMM".
		return (new SimpleDateFormat("d" + SINGLE_QUOTE + suffix + SINGLE_QUOTE + SPACE + "MMM")).format(date); // 4th April
	}

	public static String getCurrentDateInSuffixFormat(Calendar calendar) {
		String SINGLE_QUOTE = "'";

		int dayNumber = calendar.get(Calendar.DATE);
		String suffix = getDayNumberSuffix(dayNumber);
		SimpleDateFormat formatter;
		// The leading space in the pattern is kept in the output. No locale is passed, so the
		// month name follows the device locale.
		formatter = new SimpleDateFormat(" d" + SINGLE_QUOTE + suffix + SINGLE_QUOTE + " MMMM"); // 4th July
		return formatter.format(calendar.getTime());
	}

	private static String getDayNumberSuffix(int day) {
		// 11, 12 and 13 take "th" even though they end in 1, 2 and 3, while 21 gives "st" and 23
		// gives "rd".
		if (day >= 11 && day <= 13) {
			return "th";
		}
		switch (day % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	/**
	 * 
	 * @param date date
	 * @return day of week
	 */
	public static String getDay(Date date){		
		return EEE.format(date);
	}

	/**
	 * get day and date
	 * @param date return date
	 * @return day an date separated by a comma
	 */
	public static String getDayDateComaSeparated(Date date){
		return getDay(date)+", "+getDate(date);
	}

	/**
	 * get date
	 * @param date return date
	 * @return date
	 */
	public static String getDate(Date date){
		return ddMMM.format(date);			
	}

	/**
	 * This tells you which day of the year is today. This returns -1 if it cannot be determined.
	 *
	 * @return
	 */
	public static int getDayOfYear() {
		int dayOfYr = -1;
		try{
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			dayOfYr = calendar.get(Calendar.DAY_OF_YEAR);
		}catch (Exception e){
			Timber.e(e);
		}
		return dayOfYr;
	}

	/**
	 * Returns formatted date
	 *
	 * @param date
	 * @param outputDateFormat
	 * @return
	 */
	public static String formatDateToStringBasedOnIST(Date date, SimpleDateFormat outputDateFormat) {
		// A custom "GMT+h:mm" ID gives a fixed offset of 5 h 30 min with no daylight rules.
		return formatDateToString(date, outputDateFormat, "GMT+5:30");
	}

	/**
	 * Pass timezoneId to convert the resultant output date into specified timezone.
	 * If timezoneId is null, then the default device's timezone will be considered.
	 *
	 * @param date
	 * @param outputDateFormat
	 * @param timezoneId
	 * @return
	 */
	public static String formatDateToString(Date date, SimpleDateFormat outputDateFormat,
			String timezoneId) {
		if (date == null) {
			return null;
		}
		TimeZone timeZone;
		if (CleartripStringUtils.isNullOrWhiteSpace(timezoneId)) {
			Calendar cal = Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();
			timezoneId = tz.getID();
		}
		// TimeZone.getTimeZone returns GMT for an ID it does not recognize rather than throwing.
		timeZone = TimeZone.getTimeZone(timezoneId);
		// The zone is set on a copy, so the caller's formatter, including the shared statics,
		// keeps its own zone after return.
		SimpleDateFormat zonedFormat = (SimpleDateFormat) outputDateFormat.clone();
		zonedFormat.setTimeZone(timeZone);

		return zonedFormat.format(date);
	}

	public static long getMillisFromHours(int hrs){
		long hours = 0;

		try{
			hours = TimeUnit.HOURS.toMillis(hrs);
		}catch (Exception e){

		}
		return hours;
	}

	public static long getMidNightMillsForDate(Date date){
		long diff = 0;
		try{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The target is 23:59:00 of the given date, 60,000 ms before the following midnight.
			// The result is negative once that moment has passed.
			cal.set(Calendar.HOUR_OF_DAY,23);
			cal.set(Calendar.MINUTE,59);
			cal.set(Calendar.SECOND,0);
			cal.set(Calendar.MILLISECOND,0);

			diff = cal.getTimeInMillis()-System.currentTimeMillis();
		}catch (Exception e){
			Timber.e(e);
		}

		return diff;
	}

	public static int getDaysDiffBetween(Date depDate, Date retDate){
		int days = 0;
		if(depDate == null || retDate == null){
			return days;
		}
		try{
			long diff = retDate.getTime()-depDate.getTime();
			// The difference is truncated toward zero, so 47 h 59 min gives 1 day. A null on
			// either side returns 0 before any arithmetic.
			days = (int) TimeUnit.MILLISECONDS.toDays(diff);
		}catch (Exception e){
			Timber.e(e);
		}
		return days;
	}

	public static String getDateForSRP(String input){
		String result = "";
		try{
			// "2020-01-10" becomes "10/01/2020". Any failure gives "".
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = inputFormat.parse(input);

			result = ddMMyyyySlashSeparated.format(date);
		}catch (Exception e){
		}
		return result;
	}



}
