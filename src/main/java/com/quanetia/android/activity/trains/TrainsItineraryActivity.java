/*
 * Shows the review screen for a chosen train: its itinerary, class, quota and availability status,
 * a fare breakup, and a Continue button that moves on to the travellers screen. onCreate first
 * binds the views and reads the saved search criteria into tsc, and then fills them from
 * storeData.trainsItinerary and the clicked train kept in preferences. For a logged-in user with
 * at least one saved person, it then fetches recently booked travellers and rebuilds the shared
 * per-type passenger lists in storeData. Every method first asks HanselCrashReporter for a patch
 * registered under its name and signature, and when one exists it runs that patch instead of its
 * own body.
 */
package com.quanetia.android.activity.trains;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.model.trains.TrainTraveller;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.model.users.People;
import com.quanetia.android.model.users.PersonalData;
import com.quanetia.android.model.users.RecentlyBookedTravellers;
import com.quanetia.android.model.users.Travel_Profile;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@HanselInclude
public class TrainsItineraryActivity extends TrainBaseActivity implements
		View.OnClickListener {

	/**
	 * Hold the first and second whitespace-separated words of the itinerary's availability status.
	 */
	private TextView trainStatus, trainTxtStatusNo;

	private TextView trainClass, trainsQuota;

	private TextView noOfPassengers;

	private TextView trainRailwayCharges, trainServiceFeww,
			trainTrainsactionFee, trainTotalPrice;

	/**
	 * Bound only inside the fare breakup, and only for a passenger type whose count in tsc is
	 * above zero, so they stay null otherwise.
	 */
	private TextView trainAdultPrice, trainSrmenPrice, trainSrwomenPrice,
			trainChildPrice;

	private Button btnContinue;

	/**
	 * Search criteria read once during layout setup; the passenger count text and every per-type
	 * fare row read this field rather than preferences.
	 */
	private TrainsSearchCriteria tsc;

	/**
	 * Raw total string from the itinerary fare, set by the fare breakup and read by onClick; it
	 * stays null when the clicked train could not be loaded.
	 */
	private String totalFee;

	private LinearLayout trainDetails;

	/**
	 * Fare and status rows; a fee row is hidden when its amount is zero, and a passenger row is
	 * shown only for types present in the search.
	 */
	private RelativeLayout adultFare, srmanFare, srwomanFare, childFare,
			trainRailwayChgs, trainSvcFee, trainTscnFee, trainlytStatus,
			trainlytStatusCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "onCreate", Bundle.class);
		// A non-null patch replaces the whole method, so none of the setup, event logging or
		// traveller request below runs in that case.
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
		}else{
			super.onCreate(savedInstanceState);
			// This must run before the fill step on the next line, because it binds the view
			// fields and tsc that the fill step dereferences.
			setupTrainsItineraryLayoutAndViews();
			setTrainItineraryAndFareBreakup();
			// A fresh PaymentDetails object goes into the shared store each time this screen is
			// created, replacing whatever a previous pass through the flow left there.
			commonStoreData.paymentDetails = new PaymentDetails();
			HashMap<String, Object> eventMap = null;
			// The event map is built from the search criteria and logged as an itinerary view,
			// together with the flag for a system-restored app.
			eventMap = LogUtils.getTrainData(mPreferencesManager
					.getTrainsSearchCriteria());

			addEventsToLogs(LocalyticsConstants.TRAIN_ITINERARY_VIEWED,
                    eventMap, appRestoryedBySystem);

			// Adding events for facebook
			CleartripUtils.logEventsToFacebook("TrainItinerary",
					facebookEventslogger);

			/*
			 * Get TRavellers list if User is logged in
			 */
			if (mUserManager.isUserLoggedIn()
					&& mUserManager.getUser().getPeople().size() > 0) {
				// Runs only for a logged-in user whose saved people list is not empty; otherwise
				// the passenger lists in storeData are not rebuilt here.
				doTravellerRequest();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "onBackPressed", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * API call for recently booked travellers
	 */
	private void doTravellerRequest() {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "doTravellerRequest", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			// The query built below has the form ?user-id=<id>&ts=<current millis>, so the
			// timestamp makes each request URL different.
			asyncHttpClient.addHeader("Accept", "*/*");
			StringBuilder getSearchUrl = new StringBuilder();
			getSearchUrl.append("?user-id=");
			getSearchUrl.append(mUserManager.getUserId());
			getSearchUrl.append("&ts=" + String.valueOf(System.currentTimeMillis()));

			// The request is looked up by the key usr_recent_travellers; both outcomes end in
			// buildTravellersList, so the passenger lists are rebuilt whether or not the call
			// succeeds.
			asyncHttpClient.get(self, "usr_recent_travellers",
					getSearchUrl.toString(),
					new CleartripHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
					if(patch!=null){
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
					}else{
						super.onSuccess(response);

						// The raw response body is passed on unparsed; buildTravellersList treats
						// it as a JSON array.
						buildTravellersList(response);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
					if(patch!=null){
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
					}else{
						super.onFailure(error, content);
						// An empty string makes buildTravellersList skip the recent-travellers
						// ordering and build the lists from the profile data alone.
						buildTravellersList("");
					}
				}

			});
		}
	}

	/**
	 * Set up the Trains
	 * Itinerary layout and initialize all the view types.
	 */
	private void setupTrainsItineraryLayoutAndViews() {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "setupTrainsItineraryLayoutAndViews", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			setContentView(R.layout.activity_train_itinerary);
			setUpActionBarHeader(getString(R.string.review_itinerary), "");

			// Read here, before setTrainItineraryAndFareBreakup runs, because the passenger count
			// and the fare rows use this field.
			tsc = mPreferencesManager.getTrainsSearchCriteria();

			trainClass = (TextView) findViewById(R.id.train_class);
			noOfPassengers = (TextView) findViewById(R.id.train_noofPassengers);
			trainStatus = (TextView) findViewById(R.id.train_txtStatus);
			trainTxtStatusNo = (TextView) findViewById(R.id.train_txtStatusNo);
			trainsQuota = (TextView) findViewById(R.id.trainsQuota);

			trainRailwayCharges = (TextView) findViewById( R.id.train_railway_chgs_price);
			trainServiceFeww = (TextView) findViewById(R.id.train_svc_fee_price);
			trainTrainsactionFee = (TextView) findViewById(R.id.train_tscn_fee_price);
			trainTotalPrice = (TextView) findViewById(R.id.train_total_price);

			btnContinue = (Button) findViewById(R.id.train_continue_button);

			trainlytStatus = (RelativeLayout) findViewById(R.id.train_lytStatus);
			trainlytStatusCount = (RelativeLayout) findViewById(R.id.train_lytStatusCount);

			trainDetails = (LinearLayout) findViewById(R.id.lyt_train_details);
			// Vertical orientation makes the itinerary view added later stack inside this
			// container.
			trainDetails.setOrientation(LinearLayout.VERTICAL);

			trainRailwayChgs = (RelativeLayout) findViewById(R.id.train_railway_chgs);
			trainSvcFee = (RelativeLayout) findViewById(R.id.train_svc_fee);
			trainTscnFee = (RelativeLayout) findViewById(R.id.train_tscn_fee);

			// The activity itself handles the click; see onClick for the logging and navigation.
			btnContinue.setOnClickListener(this);
		}
	}

	/**
	 * Helper method to build
	 * Traveller list.
	 */
	private void buildTravellersList(String recentTravellers) {
		// Rebuilds storeData's adult, senior man, senior woman and child passenger lists. The
		// logged-in user comes first, then recent travellers in response order, then any remaining
		// saved people.
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "buildTravellersList", String.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{recentTravellers}).toPatchJoinPoint());
		}else{
			try {
				// Called before any passenger is added; every step below only appends, so any
				// reset of earlier entries depends on this call.
				CleartripTrainUtils.clearTrainTravellerMasterData(storeData);

				List<People> people = mUserManager.getUser().getPeople();
				List<RecentlyBookedTravellers> recentTraveller = mUserManager
						.getUser().getRecently_booked_travellers();

				// Ids of travellers already handled; checking it keeps a person who is both the
				// user, a recent traveller and a saved person from being added twice.
				List<String> userId = new ArrayList<String>();

				// The counters are shared across all three sources, so ids run on continuously:
				// the user as an adult gets the adult label plus 1, a recent adult gets plus 2,
				// and a later saved adult plus 3.
				int adultCount = 0, childCount = 0, srmanCount = 0, srwomanCount = 0;

				try {
					// The user's id is recorded before its type is known, so the user is never
					// added again from the other sources, even if its type matches no list.
					userId.add(mUserManager.getUserId());
					TrainTraveller trainTraveller = new TrainTraveller();

					PersonalData personalData = mUserManager.getUser()
							.getPersonal_data();
					String title = personalData.getTitle();
					Travel_Profile profile = mUserManager.getUser()
							.getTravel_profile();

					if (title != null) {
						trainTraveller.setTitle(title);
					}

					trainTraveller.setUserid(mUserManager.getUserId());
					trainTraveller.setFirstName(personalData.getFirst_name());
					trainTraveller.setLastName(personalData.getLast_name());
					// An age of 0 means the birth date was missing or unparsable; setAge is then
					// skipped and the traveller keeps no age.
					int age = getAge(personalData.getDate_of_birth(), title);

					// The type string decides which list the traveller joins; the comparisons are
					// case-insensitive against localized labels, and a type matching none of the
					// four adds the traveller nowhere and uses no number.
					String type = CleartripTrainUtils.getPaxType(age, title,self);
					trainTraveller.setType(type);
					if (age != 0) {
						trainTraveller.setAge(String.valueOf(age));
					}

					if(profile!=null){
						if (profile.getBerth_preference()!=null) {
							// The berth preference is mapped through the helper against the
							// current itinerary rather than copied as stored.
							trainTraveller.setBerthPref(CleartripTrainUtils.getBerthPrefernce(self,profile.getBerth_preference(),storeData.trainsItinerary));

						}
					}


					// Only the logged-in user is marked as the main traveller; no entry added
					// later sets this flag.
					trainTraveller.setMainTraveller(true);

					if (profile!=null){
						if(profile.getTrain_meal_preference()!=null)
							trainTraveller.setMealPref(profile.getTrain_meal_preference());
					}

					// Unlike the later sources, the user is added without checking that first and
					// last names are non-null.
					if (type
							.equalsIgnoreCase(getString(R.string.adult))) {
						adultCount++;
						trainTraveller.setId(getString(R.string.adult)
								+ adultCount);
						storeData.trainAdultPassengers.add(trainTraveller);
					} else if (type
							.equalsIgnoreCase(getString(R.string.srman))) {
						srmanCount++;
						trainTraveller.setId(getString(R.string.srman)
								+ srmanCount);
						storeData.trainSrmenPassengers.add(trainTraveller);
					} else if (type
							.equalsIgnoreCase(getString(R.string.srwoman))) {
						srwomanCount++;
						trainTraveller.setId(getString(R.string.srwoman)
								+ srwomanCount);
						storeData.trainSrwomenPassengers.add(trainTraveller);
					} else if (type
							.equalsIgnoreCase(getString(R.string.child))) {
						childCount++;
						trainTraveller.setId(getString(R.string.child)
								+ childCount);
						storeData.trainChildPassengers.add(trainTraveller);
					}

					// An empty string, as passed on request failure, skips the parse entirely.
					if (recentTravellers.length() > 0) {
						JSONArray recentTravellerArray = new JSONArray(
								recentTravellers);
						// Each element must be an object with a user-id key; a missing key throws
						// JSONException, which jumps to the catch below and also skips adding the
						// remaining saved people.
						for (int i = 0; i < recentTravellerArray.length(); i++) {
							final String recentUserId = recentTravellerArray
									.getJSONObject(i).getString("user-id");

							// Saved people are searched first; the break stops after the first
							// match, so one response entry adds at most one traveller.
							for (People p : people) {
								PersonalData data = p.getPersonal_data();
								// A match needs an id not yet handled, an id equal to the response
								// id ignoring case, and both names present.
								if (!userId.contains(recentUserId)
										&& recentUserId.equalsIgnoreCase(p.getId())
										&& data.getFirst_name() != null
										&& data.getLast_name() != null) {
									userId.add(recentUserId);
									trainTraveller = new TrainTraveller();

									title = data.getTitle();
									profile = p.getTravel_profile();

									if (title != null) {
										trainTraveller.setTitle(title);
									}

									trainTraveller.setUserid(recentUserId);
									trainTraveller.setFirstName(data.getFirst_name());
									trainTraveller.setLastName(data.getLast_name());
									age = getAge(data.getDate_of_birth(), title);

									type = CleartripTrainUtils
											.getPaxType(age, title,self);
									trainTraveller.setType(type);
									if (age != 0) {
										trainTraveller
												.setAge(String.valueOf(age));
									}

									if (profile!=null){
										if(profile.getBerth_preference()!=null)
											trainTraveller.setBerthPref(CleartripTrainUtils.getBerthPrefernce(self,profile.getBerth_preference(),storeData.trainsItinerary));
									}


									if (profile!=null){
										if(profile.getTrain_meal_preference()!=null)
											trainTraveller.setMealPref(profile.getTrain_meal_preference());
									}

									if (type
											.equalsIgnoreCase(getString(R.string.adult))) {
										adultCount++;
										trainTraveller
												.setId(getString(R.string.adult)
														+ adultCount);
										storeData.trainAdultPassengers
												.add(trainTraveller);
									} else if (type
											.equalsIgnoreCase(getString(R.string.srman))) {
										srmanCount++;
										trainTraveller.setId(getString(R.string.srman)
												+ srmanCount);
										storeData.trainSrmenPassengers
												.add(trainTraveller);
									} else if (type
											.equalsIgnoreCase(getString(R.string.srwoman))) {
										srwomanCount++;
										trainTraveller.setId(getString(R.string.srwoman)
												+ srwomanCount);
										storeData.trainSrwomenPassengers
												.add(trainTraveller);
									} else if (type
											.equalsIgnoreCase(getString(R.string.child))) {
										childCount++;
										trainTraveller
												.setId(getString(R.string.child)
														+ childCount);
										storeData.trainChildPassengers
												.add(trainTraveller);
									}

									break;
								}
							}

							// When no saved person matched, the user's recently booked travellers
							// list is tried as a fallback with the same name checks.
							if (!userId.contains(recentUserId)) {
								for (RecentlyBookedTravellers r : recentTraveller) {
									PersonalData data = r
											.getPersonal_data();

									if (recentUserId.equalsIgnoreCase(r.getId())
											&& data.getFirst_name() != null
											&& data.getLast_name() != null) {
										userId.add(recentUserId);
										trainTraveller = new TrainTraveller();

										title = data.getTitle();
										profile = r.getTravel_profile();

										if (title != null) {
											trainTraveller.setTitle(title);
										}

										trainTraveller.setUserid(recentUserId);
										trainTraveller.setFirstName(data.getFirst_name());
										trainTraveller.setLastName(data.getLast_name());
										age = getAge(
												data.getDate_of_birth(), title);

										type = CleartripTrainUtils.getPaxType(age, title,self);
										trainTraveller.setType(type);
										if (age != 0) {
											trainTraveller.setAge(String
													.valueOf(age));
										}

										if (profile!=null){
											if(profile.getBerth_preference()!=null)
												trainTraveller.setBerthPref(CleartripTrainUtils.getBerthPrefernce(self,profile.getBerth_preference(),storeData.trainsItinerary));
										}

										if (profile!=null){
											if(profile.getTrain_meal_preference()!=null)
												trainTraveller.setMealPref(profile.getTrain_meal_preference());
										}

										if (type
												.equalsIgnoreCase(getString(R.string.adult))) {
											adultCount++;
											trainTraveller
													.setId(getString(R.string.adult)
															+ adultCount);
											storeData.trainAdultPassengers
													.add(trainTraveller);
										} else if (type
												.equalsIgnoreCase(getString(R.string.srman))) {
											srmanCount++;
											trainTraveller
													.setId(getString(R.string.srman)
															+ srmanCount);
											storeData.trainSrmenPassengers
													.add(trainTraveller);
										} else if (type
												.equalsIgnoreCase(getString(R.string.srwoman))) {
											srwomanCount++;
											trainTraveller
													.setId(getString(R.string.srwoman)
															+ srwomanCount);
											storeData.trainSrwomenPassengers
													.add(trainTraveller);
										} else if (type
												.equalsIgnoreCase(getString(R.string.child))) {
											childCount++;
											trainTraveller
													.setId(getString(R.string.child)
															+ childCount);
											storeData.trainChildPassengers
													.add(trainTraveller);
										}

										break;
									}
								}
							}
						}
					}

					// Saved people not yet handled are appended last, in list order; entries with
					// a missing first or last name are skipped.
					for (People p : people) {
						PersonalData data = p.getPersonal_data();
						String id = p.getId();

						if (!userId.contains(p.getId())
								&& data.getFirst_name() != null
								&& data.getLast_name() != null) {
							TrainTraveller trainTraveller1 = new TrainTraveller();

							String title1 = data.getTitle();
							Travel_Profile profile1 = p.getTravel_profile();

							if (title1 != null) {
								trainTraveller1.setTitle(title1);
							}

							trainTraveller1.setUserid(id);
							trainTraveller1.setFirstName(data.getFirst_name());
							trainTraveller1.setLastName(data.getLast_name());
							int age1 = getAge(data.getDate_of_birth(), title1);

							String type1 = CleartripTrainUtils.getPaxType(
									age1, title1, self);
							trainTraveller1.setType(type1);
							if (age1 != 0) {
								trainTraveller1.setAge(String.valueOf(age1));
							}

							if (profile1!=null){
								if(profile1.getBerth_preference()!=null)
									trainTraveller1.setBerthPref(CleartripTrainUtils.getBerthPrefernce(self,profile1.getBerth_preference(),storeData.trainsItinerary));
							}

							if (profile1!=null) {
								if (profile1.getTrain_meal_preference() != null)
									trainTraveller1.setMealPref(profile1.getTrain_meal_preference());
							}

							if (type1
									.equalsIgnoreCase(getString(R.string.adult))) {
								adultCount++;
								trainTraveller1
										.setId(getString(R.string.adult)
												+ adultCount);
								storeData.trainAdultPassengers
										.add(trainTraveller1);
							} else if (type1
									.equalsIgnoreCase(getString(R.string.srman))) {
								srmanCount++;
								trainTraveller1
										.setId(getString(R.string.srman)
												+ srmanCount);
								storeData.trainSrmenPassengers
										.add(trainTraveller1);
							} else if (type1
									.equalsIgnoreCase(getString(R.string.srwoman))) {
								srwomanCount++;
								trainTraveller1
										.setId(getString(R.string.srwoman)
												+ srwomanCount);
								storeData.trainSrwomenPassengers
										.add(trainTraveller1);
							} else if (type1
									.equalsIgnoreCase(getString(R.string.child))) {
								childCount++;
								trainTraveller1
										.setId(getString(R.string.child)
												+ childCount);
								storeData.trainChildPassengers
										.add(trainTraveller1);
							}
						}
					}
				} catch (JSONException e) {
					CleartripUtils.handleException(e);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Age of a person, counted from a date-time string, with the search's departure date as the
	 * reference; returns 0 when the string is null or unparsable.
	 */
	public int getAge(String data, String title) {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "getAge", String.class, String.class);
		if(patch!=null){
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data, title}).toPatchJoinPoint()));
		}else{
			if (data != null) {
				// For 1990-05-17T00:00:00 the first part is 1990-05-17; a string without T is
				// parsed whole.
				String[] splitDataAndTime = data.split("T");

				SimpleDateFormat sdf = DateUtils.yyyyMMddHiphenSeparated;
				Date date = null;
				try {
					date = sdf.parse(splitDataAndTime[0]);
				} catch (ParseException e) {
					CleartripUtils.handleException(e);
					// A parse failure gives 0, the same value callers treat as no age.
					return 0;
				}

				// Date.getYear counts from 1900 and getMonth from 0, so 1990-05-17 parses to 90
				// and 4, and is passed on as 1990, 5, 17.
				int otherCode = CleartripUtils.calculateMyAge(date.getYear()
						+ 1900, date.getMonth() + 1, date.getDate(),
						mPreferencesManager.getTrainsSearchCriteria()
						.getDepartDate());
				return otherCode;
			} else
				return 0;
		}
	}

	/**
	 * Set up train itinerary and
	 * Fare break up.
	 */
	public void setTrainItineraryAndFareBreakup() {
		// Depends on setupTrainsItineraryLayoutAndViews having run, since it writes into the bound
		// views and reads tsc.
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "setTrainItineraryAndFareBreakup", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			// The itinerary view is built by the helper from preferences and storeData and added
			// to the vertical container.
			trainDetails.addView(CleartripTrainUtils
					.getTrainsItinraryLayoutBasedOnClikedTrain(
							mPreferencesManager, storeData, self));

			/** Train class and quota class */
			Train train = CleartripSerializer.deserialize(
					mPreferencesManager.getClickedTrain(), Train.class,getScreenName());

			if (train == null) {
				// With no train, the service-unavailable view is shown and nothing else is filled,
				// so totalFee stays null.
				showServiceNotAvailableOrNoInternet();
			} else {
				/** Set up train details */
				String train_code_received = CleartripTrainUtils
						.getClassBasedOnSearchCriteria(train.getT().getFcls()
								.getFc(), mPreferencesManager
								.getTrainsSearchCriteria().getTravellClass());

				trainClass.setText(CleartripTrainUtils
						.getClassNameFromCode(train_code_received));

				TrainBookflowItinerary bookflowItinerary = storeData.trainsItinerary;

				try {
					// A status such as X 12 splits into X, shown as HTML in the status view, and
					// 12, shown in the number view; a single word leaves the number view
					// untouched.
					String em[] = bookflowItinerary.getAvailabilityStatus()
							.split("\\s+");
					if (em.length >= 1) {
						trainStatus.setText(Html.fromHtml(em[0]));
						if (em.length >= 2) {
							trainTxtStatusNo.setText(em[1]);
						}
					}
				} catch (Exception e) {

					// If the status cannot be split, for instance because the itinerary is null,
					// the search summary and a value from the train go to Crashlytics first. The
					// inner try keeps a failure while building these logs from skipping the
					// handling of the original exception.
					try {
						TrainsSearchCriteria tsc = mPreferencesManager.getTrainsSearchCriteria();
						Crashlytics.log(Log.ERROR, "sc", tsc.getFromHeader()
								+ " - " + tsc.getToHeader() + " , "
								+ tsc.getTravellClass()
								+ " | " + tsc.getAdults()
								+ " , " + tsc.getChildren()
								+ " , " + tsc.getSrmen()
								+ " , " +tsc.getSrwomen()
								+ " - Dt : "
								+ tsc.getDepartDate());

						Crashlytics.log(Log.ERROR,
								"t", train.getT()
								.getTno());
					}catch (Exception e1){
						CleartripUtils.handleException(e1);
					}
					CleartripUtils.handleException(e);
				}

				try {
					// Kept in its own try so a status the helper cannot style does not stop the
					// passenger count, quota and fares from being filled; the raw status is logged
					// on failure.
					CleartripTrainUtils.setBackgroundForStatus(
							trainlytStatus,
							trainlytStatusCount,
							storeData.trainsItinerary
							.getAvailabilityStatus());
				} catch (Exception e) {
					Crashlytics.log(Log.ERROR,"set background error ",""+storeData.trainsItinerary
							.getAvailabilityStatus());
					CleartripUtils.handleException(e);
				}
                // The passenger summary text comes from the counts in tsc, not from the passenger
                // lists built by buildTravellersList.
                noOfPassengers.setText(CleartripTrainUtils.getTrainTravellerString(tsc.getAdults(), tsc.getChildren(), tsc.getSrmen(), tsc.getSrwomen(), self));

				// The quota label is chosen by the itinerary's tatkal flag alone.
				if (bookflowItinerary.isTatkal()) {
					trainsQuota.setText(getString(R.string.tatkal));
				} else {
					trainsQuota.setText(getString(R.string.general));
				}

				/** Set up trains fare breakup */
				setupTrainsFareBreakUp(bookflowItinerary);
			}
		}
	}

	@Override
	protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "onStart", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			super.onStart();
		}
	}

	@Override
	protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "onStop", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			super.onStop();
			// Hides the progress dialog when the activity stops, so it does not stay on screen
			// after the user leaves.
			CleartripUtils.hideProgressDialog(this);
		}
	}




	/**
	 * Setup trains fare break up.
	 *
	 * @param bookflowItinerary - Train Itinerary.
	 */
	private void setupTrainsFareBreakUp(
			TrainBookflowItinerary bookflowItinerary) {
		// Fills the fee rows, the total and one row for each passenger type present in the search.
		// Nothing here catches parse errors, so a null or non-numeric fare string ends this method
		// with an exception thrown to its caller.
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "setupTrainsFareBreakUp", TrainBookflowItinerary.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bookflowItinerary}).toPatchJoinPoint());
		}else{

			// A row is hidden only when the string is exactly 0 or 0.0; a value such as 0.00 does
			// not match and is shown as a zero amount.
			String rc = bookflowItinerary.getFare().getRailchg();
			if (rc.equalsIgnoreCase("0") || rc.equalsIgnoreCase("0.0")) {
				trainRailwayChgs.setVisibility(View.GONE);
			} else {
				// The railway charge is rounded with roundTo2Integer, while the other fees and the
				// total use RoundTo2Decimals.
				trainRailwayCharges.setText(CleartripUtils.getFareForRupeeCurrencySymbol(self, String.valueOf(CleartripUtils.roundTo2Integer(Double.parseDouble(rc)))));
			}

			String svf = bookflowItinerary.getFare().getCtsvf();
			if (svf.equalsIgnoreCase("0") || svf.equalsIgnoreCase("0.0")) {
				trainSvcFee.setVisibility(View.GONE);
			} else {
				trainServiceFeww.setText(CleartripUtils.getFareForRupeeCurrencySymbol(self,
						String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(svf)))));
			}

			String tf = bookflowItinerary.getFare().getTf();
			if (tf.equalsIgnoreCase("0") || tf.equalsIgnoreCase("0.0")) {
				trainTscnFee.setVisibility(View.GONE);
			} else {
				trainTrainsactionFee.setText(CleartripUtils.getFareForRupeeCurrencySymbol(self,
						String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(tf)))));
			}

			// Kept as the raw string so onClick can log it as the booking value.
			totalFee = bookflowItinerary.getFare().getTot();
			trainTotalPrice.setText(CleartripUtils.getFareForRupeeCurrencySymbol(
					self, String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(totalFee)))));

			String fare = null, paxInfo = null;
			// A passenger row is looked up and shown only when its count is above zero; its text
			// is the formatted row total from the fare, and the count decides only whether the row
			// appears.
			if(tsc.getAdults() > 0) {
				adultFare = (RelativeLayout) findViewById(R.id.train_adults);
				adultFare.setVisibility(View.VISIBLE);

				trainAdultPrice = (TextView) findViewById(R.id.train_adult_price);

				fare = bookflowItinerary.getFare().getTotbfadt();

				paxInfo = " ("+bookflowItinerary.getFare().getBfadt()+ Html.fromHtml("&times;") +String.valueOf(tsc.getAdults()) + ")";

				if(tsc.getAdults() > 1) {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(self,
							String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();
					trainAdultPrice.setText(fare);
				}else {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(self,
							String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();
					trainAdultPrice.setText(fare);
				}
			}

			// Child row; it follows the same rule as the adult row, using the child total from the
			// fare.
			if(tsc.getChildren() > 0) {
				childFare = (RelativeLayout) findViewById(R.id.train_child);
				childFare.setVisibility(View.VISIBLE);

				trainChildPrice = (TextView) findViewById(R.id.train_children_price);

				fare = bookflowItinerary.getFare().getTotbfchd();

				paxInfo = " ("+bookflowItinerary.getFare().getBfchd()+ Html.fromHtml("&times;") +String.valueOf(tsc.getChildren()) + ")";


				if(tsc.getChildren() > 1) {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(
							self, String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();
					trainChildPrice.setText(fare);
				}else {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(
							self, String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();
					trainChildPrice.setText(fare);
				}
			}

			// Senior men row; it follows the same rule, using its own total from the fare.
			if(tsc.getSrmen() > 0) {
				srmanFare = (RelativeLayout) findViewById(R.id.train_sr_men);
				srmanFare.setVisibility(View.VISIBLE);

				trainSrmenPrice = (TextView) findViewById(R.id.train_srmen_price);

				fare = bookflowItinerary.getFare().getTotbfsnrm();

				paxInfo = " ("+bookflowItinerary.getFare().getBfsnrm()+ Html.fromHtml("&times;") +String.valueOf(tsc.getSrmen()) + ")";

				if(tsc.getSrmen() > 1) {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(
							self, String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();
					trainSrmenPrice.setText(fare);
				}else {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(
							self, String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();
					trainSrmenPrice.setText(fare);
				}
			}

			// Senior women row; it follows the same rule, using its own total from the fare.
			if(tsc.getSrwomen() > 0) {
				srwomanFare = (RelativeLayout) findViewById(R.id.train_sr_women);
				srwomanFare.setVisibility(View.VISIBLE);

				trainSrwomenPrice = (TextView) findViewById(R.id.train_srwomen_price);

				fare = bookflowItinerary.getFare().getTotbfsnrf();

				paxInfo = " ("+bookflowItinerary.getFare().getBfsnrf()+ Html.fromHtml("&times;") +String.valueOf(tsc.getSrwomen()) + ")";

				if(tsc.getSrwomen() > 1) {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(
							self, String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();

					trainSrwomenPrice.setText(fare);
				}else {
					fare = CleartripUtils.getFareForRupeeCurrencySymbol(
							self, String.valueOf(CleartripUtils.RoundTo2Decimals(Double.parseDouble(fare))))
							.toString();
					trainSrwomenPrice.setText(fare);
				}
			}
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if(patch!=null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		}else{
			// Returns false when either the stored itinerary or the saved search criteria is
			// missing; both are read while filling this screen.
			if(storeData.trainsItinerary==null || mPreferencesManager.getTrainsSearchCriteria()==null)
				return false;

			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "onOptionsItemSelected", MenuItem.class);
		if(patch!=null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
		}else{
			/*
			 * On clicking the back button in Action bar
			 */
			if (item.getItemId() == android.R.id.home)
				finish();
			// The home button finishes the activity, but the superclass still gets the item, and
			// its result is what is returned.
			return super.onOptionsItemSelected(item);
		}
	}

	/** Activity destroyed */
	@Override
	protected void onDestroy() {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "onDestroy", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			super.onDestroy();
		}
	}

	/**
	 * Navigate to next layout
	 */
	@Override
	public void onClick(View view) {
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "onClick", View.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
		}else{
			try {
				HashMap<String, Object> eventMap = null;
				eventMap = LogUtils.getTrainData(mPreferencesManager
						.getTrainsSearchCriteria());

				// The booking value is the rounded numeric total when the fare breakup ran, and
				// otherwise falls back to the text shown in the total view.
				if (totalFee != null)
					eventMap.put("booking_value", CleartripUtils
							.RoundTo2Decimals(Double.parseDouble(totalFee)));
				else
					eventMap.put("booking_value", trainTotalPrice.getText()
							.toString());

				addEventsToLogs(LocalyticsConstants.TRAIN_ITINERARY_CONTINUE,
                        eventMap, appRestoryedBySystem);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// Outside the try, so the move to the travellers screen happens even when building or
			// logging the event fails.
			goToActivity(TrainsTravellersActivity.class);
		}
	}


	@Override
	public String getScreenName(){
		Patch patch = HanselCrashReporter.getPatch(TrainsItineraryActivity.class, "getScreenName", null);
		if(patch!=null){
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}else{
			// The same name is passed with the clicked train when it is read from preferences in
			// setTrainItineraryAndFareBreakup.
			return LocalyticsConstants.TRAINS_ITINERARY.getEventName();
		}
	}
}
