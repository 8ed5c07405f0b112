/*
 * Shows seat availability for one train picked from search results, for each travel class and
 * date, under the general and tatkal quotas, and lets the user pick one status cell to continue
 * booking. onCreate reads the clicked train, the availability JSON and the search criteria from
 * the preference manager, sets the header, builds the class radio buttons, then calls
 * populateTrainDetails. That method parses the JSON into a date-keyed map of quota-keyed Seat
 * objects. It fills fixed rows for the first date and inflated rows, tagged with a
 * SeatAvailabilityHolder, for the later dates. A tap saves the chosen depart date in the criteria,
 * stores an itinerary request on storeData and calls proceedToNextStep to route the user onward.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.model.trains.Seat;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainItineraryRequest;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.FirebasePreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.date.DateUtils;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity is its own click listener only for the fixed first-date general and tatkal rows;
 * class buttons and rows for later dates get their own listeners.
 */
@HanselInclude
public class TrainsAvailabilityActivity extends BaseActivity implements OnClickListener{

	private LinearLayout availabilityLayout;
	private RadioGroup train_class_group;
	private TextView currDate, seatStatus, seatStatusCount, trainsAvailNextHeader, tatkalTxtStatus, tatkalTxtStatusCount;
	private RelativeLayout nextFewDaysLyt, mainTatkalLytStatus, mainTatkalLytStatusCount, tatkalLayout, lytAvailCurrentDate, mainLytStatus, mainLytStatusCount;
	private LayoutInflater layoutInflater;
	/**
	 * Display format for the date shown in each row header.
	 */
	private SimpleDateFormat sdf = DateUtils.EEEddMMM;
	/**
	 * Format of the date keys in the availability map; it formats the depart date for lookups and
	 * parses keys back into Date objects.
	 */
	private SimpleDateFormat sdformat = DateUtils.ddMMyyyySlashSeparated;
	/**
	 * Parsed key of the first map entry, set in populateTrainDetails; taps on the first-date rows
	 * save it as the depart date.
	 */
	private Date searchedDate;
	/**
	 * Search criteria loaded in onCreate; setTrainClassData and proceedToNextStep read it without
	 * null checks, so it must be set first.
	 */
	private TrainsSearchCriteria tsc;
	/**
	 * Status and meal-preference text for the first date's rows, filled by populateTrainDetails
	 * and read by the first-date taps and the logged event.
	 */
	private String mealPrefGeneral, mealPrefTatkal,extraAmount, availabilityStatusGeneral, availabilityStatusTatkal;
	private Train train;
	/**
	 * Parsed availability: date key to a map from quota code to Seat, kept in JSON order; the
	 * first entry is treated as the searched date.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Seat>> seatsAvailable;
	private boolean isFirst = false;
	/**
	 * Meal preference per later-date row, keyed by the clicked view's id: i for the general row
	 * and i + 50 for the tatkal row, so listeners look it up with getId().
	 */
	private HashMap<Integer, String> mealMap = new HashMap<>();
	FirebasePreferenceManager fbmanager = FirebasePreferenceManager.instance();
	/**
	 * Quota of the latest selection; it starts as the general code and each tap overwrites it
	 * before the request is built.
	 */
	private String quota = fbmanager.getTrainGeneralCodeData();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // If the crash reporter returns a patch for this method, the patch runs in place of the
        // body; each method and listener in this class starts with the same check.
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_train_seat_availability);
            String trainAvailabilityString = null;
            // A null train shows the service-unavailable screen, and nothing else on the screen is
            // set up.
            train = CleartripSerializer.deserialize(mPreferencesManager.getClickedTrain(), Train.class, getScreenName());
            if (train == null) {
                showServiceNotAvailableOrNoInternet();
            } else {
                trainAvailabilityString = mPreferencesManager.getTrainAvailabilityString();
                tsc = mPreferencesManager.getTrainsSearchCriteria();
                String trainName = CleartripUtils.capWords(train.getT().getTn() + " (" + train.getT().getTno() + ")");
                String source = "";
                // A search from "ALL" uses the header text. Otherwise the station code (getTb()
                // when getNbs() is 1, else the searched origin) is looked up in the station map,
                // falling back to the header when the code is unknown.
                if (tsc.getFrom().equalsIgnoreCase("ALL")) {
                    source = tsc.getFromHeader();
                } else {
                    String from = "";
                    if (train.getT().getNbs() == 1) {
                        from = train.getT().getTb();
                    } else {
                        from = tsc.getFrom();
                    }
                    if (storeData.stationMap.containsKey(from))
                        source = storeData.stationMap.get(from).getName();
                    else
                        source = tsc.getFromHeader();
                }
                String destination = "";
                // Destination follows the same rule, always starting from the searched destination
                // code.
                if (tsc.getTo().equalsIgnoreCase("ALL")) {
                    destination = tsc.getToHeader();
                } else {
                    if (storeData.stationMap.containsKey(tsc.getTo()))
                        destination = storeData.stationMap.get(tsc.getTo()).getName();
                    else
                        destination = tsc.getToHeader();
                }
                setUpActionBarHeader(trainName, CleartripUtils.capWords(source) + " → " + CleartripUtils.capWords(destination));
                // The inflater must exist before setTrainClassData inflates radio buttons and
                // populateTrainDetails inflates date rows.
                layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                setTrainClassData();
                populateTrainDetails(trainAvailabilityString);
            }
        }
	}
	
	
	
	
	public void setTrainClassData() {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "setTrainClassData", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Builds one radio button per class the train offers; the group is cleared first, so
            // calling this again does not add duplicates.
            ArrayList<String> classList = CleartripTrainUtils.getClassesFromTrain(train);
            SeatAvailabilityHolder seatsholder;
            train_class_group = (RadioGroup) findViewById(R.id.train_class_item_group);
            train_class_group.removeAllViews();
            // Weight sum equals the button count.
            train_class_group.setWeightSum(classList.size());
            // The selected class is resolved from the train's class codes and the searched class.
            // Its code is then written into both the stored criteria and tsc, and saved, so later
            // requests use a class the train has.
            String travelClass = CleartripTrainUtils.getClassNameFromCode(CleartripTrainUtils.getClassBasedOnSearchCriteria(train.getT().getFcls().getFc(), mPreferencesManager.getTrainsSearchCriteria().getTravellClass()));
            mPreferencesManager.getTrainsSearchCriteria().setTravellClass(CleartripTrainUtils.getClassCodeFromName(travelClass));
            tsc.setTravellClass(CleartripTrainUtils.getClassCodeFromName(travelClass));
            mPreferencesManager.setTrainsSearchCriteria(tsc);
            // Fewer than four classes are centred instead of spread across the row.
            if (classList.size() < 4) {
                train_class_group.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            for (int i = 0; i < classList.size(); i++) {
                Logger.log("TEST", "i " + i);
                seatsholder = new SeatAvailabilityHolder();
                seatsholder.classRadioButton = (RadioButton) layoutInflater.inflate(R.layout.train_class_item_lyt, train_class_group, false);
                if (classList.get(i).equals(travelClass)) {
                    seatsholder.classRadioButton.setChecked(true);
                    seatsholder.classRadioButton.requestFocus();
                }
                Logger.log("TEST", "i view " + i);
                // Button ids are the list indices 0 to n-1; the tag lets the click listener read
                // the holder back.
                seatsholder.classRadioButton.setId(i);
                seatsholder.classRadioButton.setText(classList.get(i));
                seatsholder.classRadioButton.setTag(seatsholder);
                seatsholder.classRadioButton.setTextSize(12);
                if (i == 0) {
                    seatsholder.classRadioButton.setPadding(CleartripUtils.getPixels(20), 0, CleartripUtils.getPixels(20), 0);
                } else {
                    seatsholder.classRadioButton.setPadding(CleartripUtils.getPixels(20), 0, CleartripUtils.getPixels(20), 0);
                }
                if (i < classList.size() - 1) {
                }
                train_class_group.addView(seatsholder.classRadioButton);
                // A separator goes only between neighbouring buttons; three classes give button,
                // line, button, line, button.
                if (i < classList.size() - 1) {
                    View view = new View(TrainsAvailabilityActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, 50, 16.0f);
                    view.setBackgroundColor(getResources().getColor(R.color.line_separator_color));
                    view.setPadding(5, 3, 5, 3);
                    view.setLayoutParams(params);
                    train_class_group.addView(view);
                }
                seatsholder.classRadioButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                            return;
                        }
                        Logger.log("OnClick", "OnClick=" + v.getTag().toString());
                        SeatAvailabilityHolder currentTag = (SeatAvailabilityHolder) v.getTag();
                        // Picking a class other than the saved one sets
                        // storeData.isTrainsAvailability. The new code is then saved to both
                        // criteria objects and a fresh availability request is sent for this
                        // screen.
                        if (!CleartripTrainUtils.getClassCodeFromName(currentTag.classRadioButton.getText().toString()).
                                equalsIgnoreCase(tsc.getTravellClass())) {
                            storeData.isTrainsAvailability = true;
                        }
                        mPreferencesManager.getTrainsSearchCriteria().setTravellClass(CleartripTrainUtils.getClassCodeFromName(currentTag.classRadioButton.getText().toString()));
                        tsc.setTravellClass(CleartripTrainUtils.getClassCodeFromName(currentTag.classRadioButton.getText().toString()));
                        mPreferencesManager.setTrainsSearchCriteria(tsc);
                        CleartripTrainUtils.sendAvailablityRequest(self);
                    }
                });
            }
        }
	}
	@Override
	protected void onResume() {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onResume();
        }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
        }
        switch (item.getItemId())
        {
            // Home finishes the activity but still falls through to super.
            case android.R.id.home: finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
	protected void onStart() {
		
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "onStart", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onStart();
        }
	}
	
	@Override
	protected void onStop() {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "onStop", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onStop();
            // Hides the progress dialog when the activity stops.
            CleartripUtils.hideProgressDialog(this);
        }
	}
	
	
	
	public void populateTrainDetails(String trainAvailabilityString) {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "populateTrainDetails", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{trainAvailabilityString}).toPatchJoinPoint());
            return;
        }
		// Cuts the string at its last comma and closes it with "}", so the member after the final
		// comma is dropped before parsing. For example, {"A":{..},"B":{..},"Z":0} becomes
		// {"A":{..},"B":{..}}. The string must contain a comma, or substring(0, -1) throws.
		String distanceToCover = trainAvailabilityString.substring(0, trainAvailabilityString.lastIndexOf(","))+"}"; 
		seatsAvailable = (LinkedHashMap<String, LinkedHashMap<String, Seat>>) CleartripSerializer.deserialize(distanceToCover, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, Seat>>>() {}.getType(), "populateTrainDetails");
		// If parsing gives null, no rows are filled.
		if (seatsAvailable != null) {
			// The first-date rows use the criteria's depart date, formatted as a map key, rather
			// than the map's first key.
			String currentDate = sdf.format(tsc.getDepartDate());
			String currentDateStr = sdformat.format(tsc.getDepartDate());
					
			lytAvailCurrentDate = (RelativeLayout) findViewById(R.id.lyt_AvailCurrentDate);
			lytAvailCurrentDate.setOnClickListener(this);
			currDate = (TextView) findViewById(R.id.currentDate);
			currDate.setText(currentDate);
			seatStatus = (TextView) findViewById(R.id.txtStatus);
			seatStatusCount = (TextView) findViewById(R.id.txtStatusCount);
			mainLytStatus =  (RelativeLayout) findViewById(R.id.lytStatus);
			mainLytStatusCount =  (RelativeLayout) findViewById(R.id.lytStatusCount);
			mainTatkalLytStatus =  (RelativeLayout) findViewById(R.id.TatkalLytStatus);
			mainTatkalLytStatusCount =  (RelativeLayout) findViewById(R.id.TatkalLytStatusCount);
			// The helper returns upper-case text; "R.A.C." is then shortened to "RAC" and "NULL"
			// is removed before display.
			availabilityStatusGeneral = getAvailabiltyStatusPreetyString(currentDateStr, false);
			trainsAvailNextHeader = (TextView) findViewById(R.id.trainsAvailNextHeader);  
			nextFewDaysLyt = (RelativeLayout) findViewById(R.id.next_few_days_rl); 
			if (availabilityStatusGeneral.contains("R.A.C.")) {
				availabilityStatusGeneral = availabilityStatusGeneral.replace("R.A.C.", "RAC");
			}
			if (availabilityStatusGeneral.contains("NULL")) {
				availabilityStatusGeneral = availabilityStatusGeneral.replace("NULL", "");
			}
			seatStatus.setText(availabilityStatusGeneral);
			seatStatusCount.setText(getAvailableSeatCount(currentDateStr, false));
			
			// The general meal preference is kept only when the depart date has a general Seat.
			if (seatsAvailable.containsKey(currentDateStr) && seatsAvailable.get(currentDateStr) != null &&
				seatsAvailable.get(currentDateStr).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()) != null) {
				mealPrefGeneral = seatsAvailable.get(currentDateStr).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSf();
			}
			//tatkal
			if (seatsAvailable.containsKey(currentDateStr) && seatsAvailable.get(currentDateStr)!=null &&
				seatsAvailable.get(currentDateStr).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()) != null) {
				
				// The tatkal row is made visible and clickable only when the depart date has a
				// tatkal Seat. Otherwise its status fields stay null.
				tatkalLayout = (RelativeLayout) findViewById(R.id.lyt_AvailNextDate);
				tatkalLayout.setVisibility(View.VISIBLE);
				tatkalTxtStatus = (TextView) findViewById(R.id.TatkalTxtStatus);
				tatkalTxtStatusCount = (TextView) findViewById(R.id.TatkalTxtStatusCount);
				availabilityStatusTatkal = getAvailabiltyStatusPreetyString(currentDateStr, true);
				
				if (availabilityStatusTatkal.contains("R.A.C.")) {
					availabilityStatusTatkal = availabilityStatusTatkal.replace("R.A.C.", "RAC");
				}
				if (availabilityStatusTatkal.contains("NULL")) {
					availabilityStatusTatkal = availabilityStatusTatkal.replace("NULL", "");
				}
				tatkalTxtStatus.setText(Html.fromHtml(availabilityStatusTatkal));
				
				tatkalTxtStatusCount.setText(getAvailableSeatCount(currentDateStr, true));
				tatkalLayout.setOnClickListener(this);
				// The tatkal meal preference and extra amount are kept for the first-date tatkal
				// dialog and request.
				mealPrefTatkal = seatsAvailable.get(currentDateStr).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSf();
				extraAmount = seatsAvailable.get(currentDateStr).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getEx();
				// Colours come from the displayed text; after Html.fromHtml the markup tags are
				// gone.
				backgroundForAvailability(mainTatkalLytStatus, mainTatkalLytStatusCount, tatkalTxtStatus.getText().toString());  
			} 
			
			backgroundForAvailability(mainLytStatus, mainLytStatusCount, seatStatus.getText().toString());
			availabilityLayout = (LinearLayout) findViewById(R.id.lytAvailabilityForNextDates);
		
			availabilityLayout.removeAllViews();
			/**
			 * show next days if present only
			 */
			
			if(seatsAvailable.entrySet().size() ==1){
				// With a single date, the next-days header and container are hidden.
				trainsAvailNextHeader.setVisibility(View.GONE);
				nextFewDaysLyt.setVisibility(View.GONE);
			}else{
				trainsAvailNextHeader.setVisibility(View.VISIBLE);
				nextFewDaysLyt.setVisibility(View.VISIBLE);		
			}
			// i counts the entries. Entry 0 only sets searchedDate, because its data already fills
			// the fixed rows; each later entry gets an inflated row.
			int i = 0;
			for (final Map.Entry<String, LinkedHashMap<String, Seat>> entry : seatsAvailable.entrySet()) {
				if (i > 0) {
					
					final View availabilityView = layoutInflater.inflate(R.layout.train_seat_availability_leg, availabilityLayout, false);
					SeatAvailabilityHolder seatsholder = new SeatAvailabilityHolder();
					seatsholder.currentDateText = (TextView) availabilityView.findViewById(R.id.currentDate);
					seatsholder.statusText = (TextView) availabilityView.findViewById(R.id.txtStatus);
					seatsholder.statusCountText = (TextView) availabilityView.findViewById(R.id.txtStatusCount);
					seatsholder.tatkalStatusText = (TextView) availabilityView.findViewById(R.id.TatkalTxtStatus);
					seatsholder.tatkalStatusCountText = (TextView) availabilityView.findViewById(R.id.TatkalTxtStatusCount);
					
					seatsholder.currentDateLayout = (RelativeLayout) availabilityView.findViewById(R.id.lyt_AvailCurrentDate);
					seatsholder.tatkalLayout = (RelativeLayout) availabilityView.findViewById(R.id.lyt_AvailNextDate);
					seatsholder.statusLayout =  (RelativeLayout) availabilityView.findViewById(R.id.lytStatus);
					seatsholder.statusCountLayout =  (RelativeLayout) availabilityView.findViewById(R.id.lytStatusCount);
					seatsholder.tatkalStatusLayout =  (RelativeLayout) availabilityView.findViewById(R.id.TatkalLytStatus);
					seatsholder.tatkalStatusCountLayout =  (RelativeLayout) availabilityView.findViewById(R.id.TatkalLytStatusCount);
					
					// A key that fails to parse goes to the exception handler, and enteredDate
					// stays null.
					Date enteredDate = null;
					try {
						enteredDate = sdformat.parse(entry.getKey());
					} catch (ParseException e) {
						CleartripUtils.handleException(e);
					}
					seatsholder.mealPrefText = new TextView(this);
					seatsholder.currentDateText.setText(sdf.format(enteredDate));
					// Ids are offset by role so they do not clash. For i = 2: status 12, tatkal
					// status 22, meal 32, tatkal meal 42, tatkal layout 52, date layout 2.
					seatsholder.statusText.setId(i + 10);
					seatsholder.mealPrefText.setId(i + 30);
					
					seatsholder.statusText.setText(Html.fromHtml(getAvailabiltyStatusPreetyString(entry, false)));
					seatsholder.statusCountText.setText(getAvailableSeatCount(entry.getKey(), false));
					// The general meal preference is stored only when it is non-null, under key i,
					// which matches the date layout's id.
					if(entry.getValue()!=null && entry.getValue().get(FirebasePreferenceManager.instance().getTrainGeneralCodeData())!=null && 
							entry.getValue().get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSf()!=null){
						seatsholder.mealPrefText.setText(entry.getValue().get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSf());
						mealMap.put(i, entry.getValue().get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSf());
					}
					backgroundForAvailability(seatsholder.statusLayout, seatsholder.statusCountLayout, seatsholder.statusText.getText().toString());
					
					// The tatkal part of the row is filled only when this date has a tatkal Seat.
					if (entry.getValue() != null && entry.getValue().get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()) != null) {
						final Seat seatTatkal = entry.getValue().get(FirebasePreferenceManager.instance().getTrainTatkalCodeData());
						
						seatsholder.tatkalLayout.setVisibility(View.VISIBLE);
						seatsholder.tatkalStatusText.setText(Html.fromHtml(getAvailabiltyStatusPreetyString(entry, true)));
						seatsholder.tatkalStatusText.setId(i + 20);
						
						seatsholder.tatkalStatusCountText.setText(getAvailableSeatCount(entry.getKey(), true));
						
						seatsholder.tatkalMealPrefText = new TextView(this);
						seatsholder.tatkalMealPrefText.setId(i + 40);
						seatsholder.tatkalMealPrefText.setText(entry.getValue().get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSf());
						
						
						backgroundForAvailability(seatsholder.tatkalStatusLayout, seatsholder.tatkalStatusCountLayout, seatsholder.tatkalStatusText.getText().toString());
						seatsholder.tatkalLayout.setId(i + 50);
						seatsholder.tatkalLayout.setTag(seatsholder);
						
						// Key i + 50 matches the tatkal layout's id, so the tatkal listener finds
						// it with getId().
						mealMap.put(i+50, entry.getValue().get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSf());
					}
					
					seatsholder.currentDateLayout.setId(i);
					seatsholder.currentDateLayout.setTag(seatsholder);
					// A final copy lets the listeners capture this row's date.
					final Date legDate = enteredDate;
					seatsholder.currentDateLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View currentView) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{currentView}).toPatchJoinPoint());
								return;
							}
							SeatAvailabilityHolder currentTag = (SeatAvailabilityHolder) currentView.getTag();
							// The status and count text are joined and upper-cased, so a row
							// reading CLOSED or UNAVAILABLE ignores the tap.
							String seatStatus = currentTag.statusText.getText().toString()+" "+ currentTag.statusCountText.getText().toString();
							// statuses are shown in upper case
							if (seatStatus.toUpperCase().contains("CLOSED") || seatStatus.toUpperCase().contains("UNAVAILABLE")) {
				    			return;
				    		}
							quota = fbmanager.getTrainGeneralCodeData();
							TrainsSearchCriteria tsc = mPreferencesManager.getTrainsSearchCriteria();
							tsc.setDepartDate(legDate);
							mPreferencesManager.setTrainsSearchCriteria(tsc);
							TextView mealPreference = (TextView) findViewById(currentView.getId() + 30);
							// The meal preference is looked up by this layout's id i; it is null
							// when the row had no general preference.
							buildItineraryRequest(seatStatus, false, mealMap.get(currentView.getId()), quota);
							proceedToNextStep();		
						}
					});
					
					seatsholder.tatkalLayout.setOnClickListener(new OnClickListener() {
						
							@Override
							public void onClick(final View currentView) {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
								if (patch != null) {
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{currentView}).toPatchJoinPoint());
									return;
								}
								final SeatAvailabilityHolder currentTag = (SeatAvailabilityHolder) currentView.getTag();
								// Only the status text, without the count, is compared, ignoring
								// case.
								String seatStatus = currentTag.tatkalStatusText.getText().toString();
									if (seatStatus.equalsIgnoreCase("Closed") || seatStatus.equalsIgnoreCase("Unavailable")) {
					                return;
								}
								// Quota and depart date are saved before the dialog opens, so
								// Cancel leaves the new depart date saved.
								quota = fbmanager.getTrainTatkalCodeData();
								TrainsSearchCriteria tsc = mPreferencesManager.getTrainsSearchCriteria();
								tsc.setDepartDate(legDate);
								mPreferencesManager.setTrainsSearchCriteria(tsc);
								TextView mealPreference = (TextView) findViewById(currentView.getId() - 10);
								
								AlertDialog.Builder builder = new AlertDialog.Builder(self);
								builder.setTitle(getString(R.string.tatkal_charges));
								// The extra charge comes from this entry's own tatkal Seat.
								builder.setMessage(getString(R.string.there_is_an_additional_charge_of_)+ CleartripUtils.getFareForRupeeCurrencySymbol(self, entry.getValue().get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getEx())+ getString(R.string._for_tatkal_tickets_))
										.setCancelable(false)
										.setPositiveButton(getString(R.string.continue_), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,int which) {
												Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
												if (patch != null) {
													patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
													return;
												}
												// The mealMap lookup uses the tatkal layout id, i +
												// 50.
												buildItineraryRequest(currentTag.tatkalStatusText.getText().toString()+" "+currentTag.tatkalStatusCountText.getText().toString(), true, mealMap.get(currentView.getId()), quota);
												proceedToNextStep();
											}

										}).setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,int which) {
												Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
												if (patch != null) {
													patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
													return;
												}
												dialog.cancel();
											}
										});
								builder.create().show();
								
							
						}
					});
					
					availabilityLayout.addView(availabilityView);
				
				} else {
					// Only the first entry's key is parsed, into searchedDate.
					if (i==0) {
						
						try {
							searchedDate = sdformat.parse(entry.getKey());
						} catch (ParseException e) {
							CleartripUtils.handleException(e);
						}
					}
				}
				
				i++;
			}
			
		}
    }
	
	
	private void backgroundForAvailability(RelativeLayout availablitiy_seat, RelativeLayout countText, String seatStatus){
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "backgroundForAvailability", RelativeLayout.class, RelativeLayout.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{availablitiy_seat, countText, seatStatus}).toPatchJoinPoint());
            return;
        }
		
		// The count is shown by default and hidden only in the last two cases.
		countText.setVisibility(View.VISIBLE);

		//RAC
		if (seatStatus.contains("RAC") || seatStatus.contains("rac") || seatStatus.contains("R.A.C.")) {
			availablitiy_seat.setBackgroundResource(R.drawable.racstatus_cornerradius_left);
			countText.setBackgroundResource(R.drawable.racstatus_cornerradius_right);
		}
		//Waitlist
		else if (seatStatus.contains("Waitlist") || seatStatus.contains("WAITLIST")) {
			availablitiy_seat.setBackgroundResource(R.drawable.waitstatus_cornerradius_left);
			countText.setBackgroundResource(R.drawable.waitstatus_cornerradius_right);
		}
		//Available
		else if ((seatStatus.contains("Available") || seatStatus.contains("AVAILABLE")) && (!seatStatus.contains("UNAVAILABLE") && !seatStatus.contains("unavailable"))) {
			availablitiy_seat.setBackgroundResource(R.drawable.confirmstatus_cornerradius_left);
			countText.setBackgroundResource(R.drawable.confirmstatus_cornerradius_right);
		}
		//Closed or unavailable
		else if (seatStatus.contains("Closed")) {
			// Closed and any other status stretch the status cell to full width and hide the
			// count.
			availablitiy_seat.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
			availablitiy_seat.setBackgroundResource(R.drawable.defaultstatus_cornerradius);
			countText.setVisibility(View.GONE);
		} else {
			availablitiy_seat.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
			availablitiy_seat.setBackgroundResource(R.drawable.defaultstatus_cornerradius);
			countText.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
		// Returns false when stations are not loaded, or when the criteria, clicked train or
		// availability string is missing; onCreate reads all of these.
		if (!storeData.loadedStations || mPreferencesManager.getTrainsSearchCriteria() == null 
				|| mPreferencesManager.getClickedTrain() == null 
				|| mPreferencesManager.getTrainAvailabilityString() == null) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
            return;
        }
		// Only the two first-date layouts register this listener.
		switch(v.getId()){
		
		case R.id.lyt_AvailCurrentDate:
				// The trace starts before the status check, so taps on closed rows are traced too.
				startTrace(LocalyticsConstants.TRNS_SRP_STATIONS.getEventName());
				   // The stored status is upper case; equalsIgnoreCase still matches "Closed" and
				   // "Unavailable".
				   if(availabilityStatusGeneral.equalsIgnoreCase("Closed") || availabilityStatusGeneral.equalsIgnoreCase("Unavailable")){
			    		return;
			    	}
			    	quota = fbmanager.getTrainGeneralCodeData();
					TrainsSearchCriteria tsc = mPreferencesManager.getTrainsSearchCriteria();
					// Depart date becomes searchedDate, the map's first key.
					tsc.setDepartDate(searchedDate);
					mPreferencesManager.setTrainsSearchCriteria(tsc);
		
				// Status and count are joined with a space, for example "RAC" and "12" give "RAC
				// 12".
				buildItineraryRequest(availabilityStatusGeneral+" "+seatStatusCount.getText().toString(), false, mealPrefGeneral, quota);
				proceedToNextStep();
			break;
			
		case R.id.lyt_AvailNextDate:
				startTrace(LocalyticsConstants.TRNS_SRP_STATIONS.getEventName());
				// availabilityStatusTatkal is set only when the first-date tatkal row was shown,
				// which is also when this listener was registered.
				if(availabilityStatusTatkal.equalsIgnoreCase("Closed") || availabilityStatusTatkal.equalsIgnoreCase("Unavailable")){
					return;
				}
	
				// Unlike later rows, the depart date is saved only on Continue; the quota is set
				// before the dialog opens.
				quota = fbmanager.getTrainTatkalCodeData();
				AlertDialog.Builder builder = new AlertDialog.Builder(self);
				builder.setTitle(getString(R.string.tatkal_charges));
				// extraAmount was read from the first date's tatkal Seat.
				builder.setMessage(getString(R.string.there_is_an_additional_charge_of_)+ CleartripUtils.getFareForRupeeCurrencySymbol(self, extraAmount)+ getString(R.string._for_tatkal_tickets_))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.continue_), new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog,int which) {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
								if (patch != null) {
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
									return;
								}
								TrainsSearchCriteria tsc = mPreferencesManager.getTrainsSearchCriteria();
								tsc.setDepartDate(searchedDate);
								mPreferencesManager.setTrainsSearchCriteria(tsc);
								buildItineraryRequest(availabilityStatusTatkal+" "+tatkalTxtStatusCount.getText().toString(), true, mealPrefTatkal, quota);
								proceedToNextStep();
							}
		
						}).setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog,int which) {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
								if (patch != null) {
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
									return;
								}
								dialog.cancel();
							}
						});
				builder.create().show();
				
			
			break;
		}
	}

	private void buildItineraryRequest(String status, boolean isTatkal, String mealPref, String travelQuota){
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "buildItineraryRequest", String.class, boolean.class, String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{status, new Boolean(isTatkal), mealPref, travelQuota}).toPatchJoinPoint());
		} else {
			// Replaces any earlier request on storeData; each tap calls this before
			// proceedToNextStep.
			storeData.setTrainItinearyRequest(new TrainItineraryRequest(status, isTatkal, mealPref, travelQuota));
		}
	}
	
	
	private void proceedToNextStep() {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "proceedToNextStep", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
		// Searches from or to "ALL", or a train whose getNbs() is 1, go to boarding-station
		// selection. Otherwise the checks run in order: sign-in, then account sync, then itinerary
		// creation.
		if (tsc.getFrom().equalsIgnoreCase("ALL") ||tsc.getTo().equalsIgnoreCase("ALL") || train.getT().getNbs() == 1) {
			startTrace(LocalyticsConstants.TRNS_SRP_LINK_ACC.getEventName());
			goToActivity(PickBoardingStation.class);
		} else {
			if (!mPreferencesManager.getUserLoggedStatus()) {
				CleartripUtils.goToSignin(this, "modalBlack", "TrainsItinerary", "trains", true,getString(R.string.please_sign_in));
			} else if (!CleartripTrainUtils.isUserIrctcAccountSynched(mUserManager)) {
				CleartripTrainUtils.gotoIRCTCSyncFlow(self, "TrainsItinerary");
			} else {
				CleartripTrainUtils.createItinerary(asyncHttpClient, self);
			}

		}
		
		// The event is logged after routing, and any failure is passed to the exception handler.
		// avail_tatkal may be null when the first date had no tatkal row.
		try {
			HashMap<String, Object> eventAttributes = LogUtils.getTrainData(tsc);
			eventAttributes.put("avail_general", availabilityStatusGeneral);
			eventAttributes.put("avail_tatkal", availabilityStatusTatkal);
			eventAttributes.put("selected_quota", quota);
			eventAttributes.put("train_name", train.getT().getTn());
			eventAttributes.put("train_number", train.getT().getTno());
			addEventsToLogs(LocalyticsConstants.TRAIN_AVAIL_VIEWED, eventAttributes, appRestoryedBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
	}

	private String getAvailabiltyStatusPreetyString(Map.Entry<String, LinkedHashMap<String, Seat>> entry, boolean isTatkal ) {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "getAvailabiltyStatusPreetyString", Map.Entry.class, boolean.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{entry, new Boolean(isTatkal)}).toPatchJoinPoint());
        }
		// Delegates to the date-keyed version, then turns the upper-cased "R.A.C." into "RAC" and
		// drops "NULL".
		String seatAvail = getAvailabiltyStatusPreetyString(entry.getKey(), isTatkal);
		
		
		if (seatAvail.contains("R.A.C.")) {
			seatAvail = seatAvail.replace("R.A.C.", "RAC");
		}
		if (seatAvail.contains("NULL")) {
			seatAvail = seatAvail.replace("NULL", "");
		}
		
		 return seatAvail;
	}
	
	private String getAvailabiltyStatusPreetyString(String date, boolean isTatkal) {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "getAvailabiltyStatusPreetyString", String.class, boolean.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{date, new Boolean(isTatkal)}).toPatchJoinPoint());
        }
		// Starts from the quota Seat's status text, or "" when the date, the Seat or its status is
		// missing.
		String seatAvail = ""; 
		if (isTatkal) {
			if (seatsAvailable.get(date) != null && seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()) != null) {
				if (seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSs() != null) {
					seatAvail = seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSs();
				}
				if (seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSc() != null) {
					seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSc();
				}
			}
		} else {
			if (seatsAvailable.get(date) != null  && seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()) != null ) {
				if (seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSs() != null) {
					seatAvail = seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSs();
				}
				if (seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSc() != null) {
					seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSc();
				}
			}
		}
		
		// RAC and waitlist text pass through. Any other text becomes "Available" only on an exact
		// match ignoring case. Examples: "available" stays; "Closed today" becomes "Closed"; "" or
		// "Available 20" becomes "Unavailable".
		if (!seatAvail.contains("RAC") && !seatAvail.contains("rac") && !seatAvail.contains("R.A.C.") && !seatAvail.contains("Waitlist") && !seatAvail.contains("WAITLIST")) {
			if (!seatAvail.equalsIgnoreCase("Available")) {
				if (seatAvail.contains("Closed")) {
					seatAvail = "Closed";
				} else {
					seatAvail = "Unavailable";
				}
			}
		}

		 return seatAvail.toUpperCase();
	}
	
	private String getAvailableSeatCount(String date, boolean isTatkal) { 
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "getAvailableSeatCount", String.class, boolean.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{date, new Boolean(isTatkal)}).toPatchJoinPoint());
        }
		// Returns the quota Seat's count text, or "" when the date, the Seat or its count is
		// missing.
		String seatCount = "";
		
		if (isTatkal) {
			if (seatsAvailable.get(date) != null && seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()) != null ) {
				if (seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSc() != null) {
					seatCount = seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainTatkalCodeData()).getSc();
				}
			}
		} else {
			if (seatsAvailable.get(date) != null && seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()) != null ) {
				if (seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSc() != null) {
					seatCount = seatsAvailable.get(date).get(FirebasePreferenceManager.instance().getTrainGeneralCodeData()).getSc();
				}
			}
		}
		
		
		return seatCount;

	}

	/**
	 * Holds one row's views; it is set as the tag on clickable views so a listener can reach its
	 * row's texts.
	 */
	@HanselInclude
	static class SeatAvailabilityHolder {
		private TextView currentDateText, statusText,  statusCountText, tatkalStatusText, tatkalStatusCountText;
		private RelativeLayout tatkalLayout, currentDateLayout, statusLayout, statusCountLayout, tatkalStatusLayout, tatkalStatusCountLayout;
		private TextView mealPrefText, tatkalMealPrefText;
		private RadioButton classRadioButton;
	}
	
	@Override
	public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(TrainsAvailabilityActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
		// The same name is passed to the deserializer in onCreate.
		return LocalyticsConstants.TRAINS_AVAILABLILTY.getEventName();
	}
}
