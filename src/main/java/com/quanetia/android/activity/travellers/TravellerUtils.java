/*
 * Builds the list of travellers a signed-in user can pick from, and derives each traveller's
 * age-based type. getLoggedTravellersList puts the account holder first as the primary adult. It
 * then converts saved people and recently booked travellers through the two getTravellerData
 * overloads, dropping entries with missing names and any whose title, first name and last name
 * match one already listed. Both overloads parse dates with getDate and classify by getAge, which
 * falls back to a title-based default when no birth date can be read. Each method first asks
 * HanselCrashReporter for a patch keyed by its name and parameter types and returns the patch's
 * result when one exists; caught exceptions go to handleException and the partly filled result is
 * returned.
 */
package com.quanetia.android.activity.travellers;

import android.text.TextUtils;

import com.quanetia.android.model.users.People;
import com.quanetia.android.model.users.PersonalData;
import com.quanetia.android.model.users.RecentlyBookedTravellers;
import com.quanetia.android.model.users.Travel_Profile;
import com.quanetia.android.model.users.UserDetails;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@HanselInclude
public class TravellerUtils {

	/**
	 * Returns the age from dob when its date part parses. Otherwise it returns a default from
	 * title: 6 for "Mstr" or "Miss" in any letter case, and 12 for anything else, including null.
	 */
	public static int getAge(String dob, String title) {
		Patch patch = HanselCrashReporter.getPatch(TravellerUtils.class, "getAge", java.lang.String.class, java.lang.String.class);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return Conversions.intValue(patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(TravellerUtils.class).setArguments(new Object[]{dob,title}).toPatchJoinPoint()));
		}

		int age;
		if (dob != null) {
			// Keeps only the text before the first "T", e.g. "1990-05-10T00:00:00" gives
			// "1990-05-10"; a dob with no "T" is parsed whole.
			String spl[] = dob.split("T");
			SimpleDateFormat sdf=DateUtils.yyyyMMddHiphenSeparated;
			Date date = null;
			try {
				// An empty or unparseable string throws ParseException, which is handled and
				// leaves date null.
				date = sdf.parse(spl[0]);
			} catch (ParseException e) {
				CleartripUtils.handleException(e);
			}
			if (date != null) {
				// Date counts years from 1900 and months from 0, hence the offsets: 10 May 1990
				// has getYear 90 and getMonth 4, passed on as 1990, 5, 10.
				age = CleartripUtils.calculateMyAge((date.getYear()+1900), (date.getMonth()+1), date.getDate(), new Date());
			} else {
				// Recursing with a null dob reaches the title default below, so an unreadable date
				// still yields an age.
				age = getAge(null, title);
			}
		} else {
			// The two defaults land in the child band (6) and the adult band (12) that
			// getTravellerData uses.
			if (title != null && (title.equalsIgnoreCase("Mstr") || title.equalsIgnoreCase("Miss"))) {
				age = 6;
			} else {
				age = 12;
			}

		}
		return age;
	}

	public static TravellerData getTravellerData(People people) {
		Patch patch = HanselCrashReporter.getPatch(TravellerUtils.class, "getTravellerData", com.quanetia.android.model.users.People.class);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return (TravellerData) patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(TravellerUtils.class).setArguments(new Object[]{people}).toPatchJoinPoint());
		}

		// Returned even when a later step throws, carrying only the fields set before the
		// exception; for example, a null personal data leaves just the id set.
		TravellerData traveller = new TravellerData();

		try {
			traveller.setId(people.getId());
			PersonalData personalData = people.getPersonal_data();
			traveller.setTitle(personalData.getTitle());
			traveller.setFirstName(CleartripUtils.removeSpaces(personalData.getFirst_name(),false));
			traveller.setLastName(CleartripUtils.removeSpaces(personalData.getLast_name(),false));

			Travel_Profile travel_Profile = people.getTravel_profile();
			// Passport fields stay unset when there is no travel profile.
			if (travel_Profile != null) {
				traveller.setPassport_number(travel_Profile.getPassport_no());
				traveller.setPassport_expiry_date(getDate(travel_Profile.getPassport_date_of_expiry()));
				traveller.setPassportIssuingDate(getDate(travel_Profile.getPassport_date_of_issue()));
				traveller.setPassport_issuing_country(CleartripUtils.removeSpaces(travel_Profile.getPassport_issuing_country(),true));
			}
			if (personalData != null) {
				traveller.setDob(getDate(personalData.getDate_of_birth()));
			}
			// The bands are 12 or more for adult, 2 to 11 for child, and below 2 for infant. For
			// example, with no birth date the title "Miss" gives 6, so child, and "Mr" gives 12,
			// so adult.
			int age = getAge(personalData.getDate_of_birth(), personalData.getTitle());
			if (age >= 12) {
				traveller.setType("adult");
			} else if (age >= 2) {
				traveller.setType("child");
			} else {
				traveller.setType("infant");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return traveller;
	}

	/**
	 * Maps a recently booked entry field for field as the People overload does, with the same age
	 * bands and the same behaviour on exceptions.
	 */
	public static TravellerData getTravellerData(RecentlyBookedTravellers recentlyBookedTravellers) {
		Patch patch = HanselCrashReporter.getPatch(TravellerUtils.class, "getTravellerData", com.quanetia.android.model.users.RecentlyBookedTravellers.class);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return (TravellerData) patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(TravellerUtils.class).setArguments(new Object[]{recentlyBookedTravellers}).toPatchJoinPoint());
		}

		TravellerData traveller = new TravellerData();
		try {
			traveller.setId(recentlyBookedTravellers.getId());
			PersonalData personalData = recentlyBookedTravellers.getPersonal_data();
			traveller.setTitle(personalData.getTitle());
			traveller.setFirstName(CleartripUtils.removeSpaces(personalData.getFirst_name(),false));
			traveller.setLastName(CleartripUtils.removeSpaces(personalData.getLast_name(),false));

			Travel_Profile travel_Profile = recentlyBookedTravellers.getTravel_profile();
			if (travel_Profile != null) {
				traveller.setPassport_number(travel_Profile.getPassport_no());
				traveller.setPassport_expiry_date(getDate(travel_Profile.getPassport_date_of_expiry()));
				traveller.setPassportIssuingDate(getDate(travel_Profile.getPassport_date_of_issue()));
				traveller.setPassport_issuing_country(CleartripUtils.removeSpaces(travel_Profile.getPassport_issuing_country(),true));
			}
			if (personalData != null) {
				traveller.setDob(getDate(personalData.getDate_of_birth()));
			}
			int age = getAge(personalData.getDate_of_birth(), personalData.getTitle());
			if (age >= 12) {
				traveller.setType("adult");
			} else if (age >= 2) {
				traveller.setType("child");
			} else {
				traveller.setType("infant");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return traveller;
	}

	/**
	 * Parses the whole timestamp with the shared DateUtils format, not just the date part as
	 * getAge does. Null input or any parse failure returns null, which callers store as an unset
	 * date.
	 */
	public static Date getDate(String dateStr) {

		Patch patch = HanselCrashReporter.getPatch(TravellerUtils.class, "getDate", java.lang.String.class);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return (Date) patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(TravellerUtils.class).setArguments(new Object[]{dateStr}).toPatchJoinPoint());
		}

		Date date = null;
		if (dateStr != null) {
			try {
				SimpleDateFormat sdf= DateUtils.yyyyMMddTHHmmss;
				date = sdf.parse(dateStr);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
		return date;
	}

	public static ArrayList<TravellerData> getLoggedTravellersList(UserProfileManager um) {
		Patch patch = HanselCrashReporter.getPatch(TravellerUtils.class, "getLoggedTravellersList", com.quanetia.android.utils.UserProfileManager.class);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return (ArrayList<TravellerData>) patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(TravellerUtils.class).setArguments(new Object[]{um}).toPatchJoinPoint());
		}
		ArrayList<TravellerData> travellerList = new ArrayList<>();
		try {
			// Any exception from here on, such as a null user, personal data or people list, ends
			// the build and returns whatever was added so far.
			UserDetails mUserData = um.getUser();
			List<People> travellers = mUserData.getPeople();
			List<RecentlyBookedTravellers> recentlyBookedTravellers = mUserData.getRecently_booked_travellers();
			// The account holder always comes first, marked primary and typed adult without an age
			// check, so copies of the holder found later in either list are dropped by isContains.
			TravellerData traveller = new TravellerData();
			traveller.setIsPrimaryTraveller(true);
			traveller.setType("adult");
			traveller.setUserId(um.getUserId());
			traveller.setTitle(mUserData.getPersonal_data().getTitle());
			traveller.setFirstName(CleartripUtils.removeSpaces(mUserData.getPersonal_data().getFirst_name(),false));
			traveller.setLastName(CleartripUtils.removeSpaces(mUserData.getPersonal_data().getLast_name(),false));

			Travel_Profile travel_Profile = mUserData.getTravel_profile();
			if (travel_Profile != null) {
				traveller.setPassport_number(travel_Profile.getPassport_no());
				traveller.setPassport_expiry_date(getDate(travel_Profile.getPassport_date_of_expiry()));
				traveller.setPassportIssuingDate(getDate(travel_Profile.getPassport_date_of_issue()));
				traveller.setPassport_issuing_country(CleartripUtils.removeSpaces(travel_Profile.getPassport_issuing_country(),true));
			}
			if (mUserData.getPersonal_data() != null) {
				traveller.setDob(getDate(mUserData.getPersonal_data().getDate_of_birth()));
			}

			travellerList.add(traveller);
			// Saved people are merged before recently booked travellers, so when one person is in
			// both lists the saved entry's data is kept.
			for (People people : travellers) {
				// Entries lacking personal data or either name are skipped before conversion.
				if(people.getPersonal_data() == null || people.getPersonal_data().getFirst_name() == null || people.getPersonal_data().getLast_name() == null){
					continue;
				}
				TravellerData traveller1 = getTravellerData(people);
				if (!isContains(travellerList, traveller1)){
					travellerList.add(traveller1);
				}
			}
			for (RecentlyBookedTravellers recentlyTravellers : recentlyBookedTravellers) {
				if(recentlyTravellers.getPersonal_data() == null || recentlyTravellers.getPersonal_data().getFirst_name() == null || recentlyTravellers.getPersonal_data().getLast_name() == null){
					continue;
				}
				TravellerData traveller2 = getTravellerData(recentlyTravellers);
				if(!isContains(travellerList, traveller2)){
					travellerList.add(traveller2);
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return travellerList;
	}

	/**
	 * Reports whether any listed entry matches the candidate on first name, last name and title,
	 * each trimmed and compared ignoring case. A field that is empty on either side counts as a
	 * mismatch, so an entry with an empty title is never treated as a duplicate.
	 */
	private static boolean isContains(ArrayList<TravellerData> travellerList, TravellerData traveller) {

		Patch patch = HanselCrashReporter.getPatch(TravellerUtils.class, "isContains", java.util.ArrayList.class, com.quanetia.android.activity.travellers.TravellerData.class);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(TravellerUtils.class).setArguments(new Object[]{travellerList,traveller}).toPatchJoinPoint()));
		}

		// A null list, or a null candidate, gives false; a null name or title on the candidate
		// throws inside the try and also ends in false.
		if(travellerList != null)
		try {
			for (TravellerData travellerData : travellerList) {
				if (travellerData != null && traveller != null) {
					boolean firstNameMatch = false, lastNameMatch = false, titleMatch = false;
					if (!TextUtils.isEmpty(travellerData.getFirstName()) && !TextUtils.isEmpty(traveller.getFirstName().trim())) {
						firstNameMatch = travellerData.getFirstName().trim().equalsIgnoreCase(traveller.getFirstName().trim()) ? true : false;
					}
					if (!TextUtils.isEmpty(travellerData.getLastName()) && !TextUtils.isEmpty(traveller.getLastName().trim())) {
						lastNameMatch = travellerData.getLastName().trim().equalsIgnoreCase(traveller.getLastName().trim()) ? true : false;
					}
					if (!TextUtils.isEmpty(travellerData.getTitle()) && !TextUtils.isEmpty(traveller.getTitle().trim())) {
						titleMatch = travellerData.getTitle().trim().equalsIgnoreCase(traveller.getTitle().trim()) ? true : false;
					}
					// All three fields must match, e.g. " ann "/"LEE"/"ms" matches
					// "Ann"/"Lee"/"Ms", but the same names under "Mrs" do not.
					if (firstNameMatch && lastNameMatch && titleMatch) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return false;
	}
}
