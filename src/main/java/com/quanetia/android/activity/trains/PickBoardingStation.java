/*
 * Lets the user choose a boarding and an arrival station for a train stored in preferences, then
 * updates the train search criteria and moves on to booking. onCreate deserializes the clicked
 * train, computes an offset from the search date and the first station's planned date, and builds
 * a radio-row list for each side through boardingLayout and arrivalLayout; offset must be set
 * before these lists are built, since both use it to shift displayed dates. Row clicks write into
 * the shared fields txtFromStationCode, txtToStationCode and selectedDate, and the booking
 * button's onClick reads them to edit the criteria and route to sign-in, IRCTC account sync or
 * itinerary creation.
 */
package com.quanetia.android.activity.trains;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.model.trains.Station;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class PickBoardingStation extends BaseActivity implements OnClickListener {

    /**
     * Filled only by a boarding row click; stays null when the boarding list is hidden, and
     * onClick then keeps the criteria's existing origin.
     */
    protected String txtFromStationCode;
    /**
     * Filled only by an arrival row click; null means onClick leaves the criteria's destination
     * unchanged.
     */
    protected String txtToStationCode;
    private LinearLayout lytArrivingStations, lytBoardingStations;
    private LinearLayout mainLytBoardingStation, mainLytArrivalStation;
    private Train train;
    /**
     * Result of getOffsetBetweenDates divided by 1000, set once in onCreate and passed as a string
     * to getArrDateBasedOnDuration for every displayed date.
     */
    private long offset;
    /**
     * Boarding date chosen by the user; seeded with the first boarding row's date and read by
     * onClick, which falls back to the search date when it is null.
     */
    private Date selectedDate;
    /**
     * Shifted boarding dates keyed by i+6001 for boarding row i, so a row click can recover its
     * own date.
     */
    private HashMap<Integer, Date> dateMap = new HashMap<Integer, Date>();
    private Button pickStationBtnBooking;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_station_after_availability);
        setUpActionBarHeader(getString(R.string.pick_stations), "");

        lytArrivingStations = (LinearLayout) findViewById(R.id.lytArrivingStations);
        lytBoardingStations = (LinearLayout) findViewById(R.id.lytBoardingStations);
        mainLytBoardingStation = (LinearLayout) findViewById(R.id.mainLytBoardingStation);
        mainLytArrivalStation = (LinearLayout) findViewById(R.id.mainLytArrivalStation);
        pickStationBtnBooking = (Button) findViewById(R.id.pickStationBtnBooking);
        pickStationBtnBooking.setOnClickListener(this);

        // getScreenName is passed as the tag for this deserialization; a null result shows the
        // error screen and returns before any list is built.
        train = CleartripSerializer.deserialize(mPreferencesManager.getClickedTrain(), Train.class, getScreenName());


        if (train == null) {
            showServiceNotAvailableOrNoInternet();
            return;
        }
        // Both values come from the first entry of the station list; the time string is split on
        // ':' and its first two parts are used as hour and minute, so "14:35" gives 14 and 35.
        String strPlannedDepDate = train.getT().getTfs().getStation().get(0).getDd();
        String plannedTime = train.getT().getTfs().getStation().get(0).getDt();			// planned departure time
        String startString = plannedTime;
        String[] startArr = startString.split(":");

        SimpleDateFormat sdf = DateUtils.yyyyMMddHiphenSeparated;
        Date plannedDepDate1 = null;
        try {
            if (strPlannedDepDate != null) {
                plannedDepDate1 = sdf.parse(strPlannedDepDate);
            }
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        // Logged before the date check below, so the view event is recorded even when parsing left
        // the date null.
        addEventsToLogs(LocalyticsConstants.TRAIN_PICKSTATION_VIEWED, null, appRestoryedBySystem);
        if (plannedDepDate1 == null) {
            showServiceNotAvailableOrNoInternet();
            return;
        }
        plannedDepDate1.setHours(Integer.parseInt(startArr[0]));
        plannedDepDate1.setMinutes(Integer.parseInt(startArr[1]));

        // setHours and setMinutes change the Date object returned by getDepartDate, giving it the
        // same hour and minute as the planned date before both go to getOffsetBetweenDates.
        Date departDate = mPreferencesManager.getTrainsSearchCriteria().getDepartDate();
        departDate.setHours(Integer.parseInt(startArr[0]));
        departDate.setMinutes(Integer.parseInt(startArr[1]));
        offset = CleartripTrainUtils.getOffsetBetweenDates(departDate,plannedDepDate1)/1000;
        // The boarding list is shown when the search origin is "ALL" or getNbs() returns 1;
        // otherwise the section is hidden and no origin is picked here.
        if (mPreferencesManager.getTrainsSearchCriteria().getFrom().equalsIgnoreCase("ALL") || train.getT().getNbs() == 1) {
            if (lytBoardingStations.getChildCount() > 0) {
                lytBoardingStations.removeAllViews();
            }
            // The radio click below forwards to row 3001, which sets txtFromStationCode and
            // selectedDate for the first station, so the screen opens with a valid choice.
            boardingLayout(lytBoardingStations, train.getT().getTfs().getStation());
            // byDefault, picking first boarding station
            ((RadioButton) findViewById(4001)).performClick();
        } else {
            mainLytBoardingStation.setVisibility(View.GONE);
        }

        // Same rule for the destination: "ALL" or getNbs() equal to 1 shows the list, and clicking
        // radio 1001 selects the first arrival row through its row handler.
        if (mPreferencesManager.getTrainsSearchCriteria().getTo().equalsIgnoreCase("ALL") || train.getT().getNbs() == 1) {
            if (lytArrivingStations.getChildCount() > 0) {
                lytArrivingStations.removeAllViews();
            }
            // byDefault, picking first arrival station
            arrivalLayout(lytArrivingStations, train.getT().getTts().getStation());
            ((RadioButton) findViewById(1001)).performClick();
        } else {
            mainLytArrivalStation.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu has no entries.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog whenever the activity stops, so none stays on screen after
        // leaving.
        CleartripUtils.hideProgressDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // finish is called and the item is still passed to the superclass, which may handle it
            // as well.
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds one row per station. Ids are assigned so listeners can find views by arithmetic
     * alone: for row i (0-based), row = i+1, radio = i+1001 and code view = i+2001. For example, the
     * first row is 1, its radio 1001 and its code 2001.
     */
    private void arrivalLayout(LinearLayout parentLayout, List<Station> station) {

        if (parentLayout.getChildCount() > 0) {
            parentLayout.removeAllViews();
        }
        // One holder is reused for every row; each pass overwrites all four views, so it only
        // carries references within a single iteration.
        StationViewHolder holder = new StationViewHolder();
        for (int i = 0; i < station.size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false so the ids and listeners can be set before the row
            // is added at the end of the loop.
            View view = layoutInflater.inflate(R.layout.boarding_station_leg, parentLayout, false);
            view.setId(i + 1);
            holder.setCodeView( (TextView) view.findViewById(R.id.txtBoardingStationCode));
            holder.setNameView( (TextView) view.findViewById(R.id.txtBoardingStationName));
            holder.setDepartView( (TextView) view.findViewById(R.id.txtBoardingTrainDepart));
            holder.setRadioButton( (RadioButton) view.findViewById(R.id.radioBtnBoardingStation));
            holder.getRadioButton().setId( i + 1 + 1000);
            holder.getCodeView().setId( i + 1 + 2000);

            holder.getCodeView().setText(station.get(i).getC());
            holder.getNameView().setText(CleartripTrainUtils.capWords(station.get(i).getN()));

            holder.getRadioButton().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A radio tap is forwarded to its row (radio id minus 1000), so row and radio
                    // taps share one handler.
                    findViewById(v.getId() - 1000).performClick();
                }
            });

            StringBuilder builder = new StringBuilder();

            // Keeps the first two ':'-separated parts, so "14:35:00" shows as "14:35"; a value
            // with fewer parts logs an itinerary error event and is shown unchanged.
            String time="";
            try {
                if (!TextUtils.isEmpty(station.get(i).getAt())) {
                    String[] arrivalTime = station.get(i).getAt().split(":");
                    String sArrivalTime;
                    if (arrivalTime != null && arrivalTime.length >= 2) {
                        sArrivalTime = arrivalTime[0] + ":" + arrivalTime[1];
                    } else {
                        CleartripTrainUtils.localyticEventForTrainItineraryError(mPreferencesManager.getTrainsSearchCriteria(), null, "",this);
                        sArrivalTime = station.get(i).getAt();
                    }
                    time = sArrivalTime;
                    builder.append(getString(R.string.arrives_) + sArrivalTime);
                }
            } catch (Exception e) {
                // Any exception while formatting the time is logged as an itinerary error with
                // whatever time had been built, and the row keeps going without the time text.
                CleartripTrainUtils.localyticEventForTrainItineraryError(mPreferencesManager.getTrainsSearchCriteria(), null, time, self);
            }

            // The date string is parsed and then shifted by offset before being shown; a failed
            // parse is only reported and null is passed on to getArrDateBasedOnDuration.
            if (station.get(i).getAd() != null) {


                String  strArrivalDate  = station.get(i).getAd();


                SimpleDateFormat sdf = DateUtils.yyyyMMddHiphenSeparated;
                Date currentDate = null;
                try {
                    currentDate = sdf.parse(strArrivalDate);
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                Date actualDate = CleartripTrainUtils.getArrDateBasedOnDuration(currentDate, String.valueOf(offset));

                builder.append(getString(R.string._on_) + DateUtils.EEEddMMM.format(actualDate));
            }
            holder.getDepartView().setText(builder.toString());

            // When a station has neither value the text view is hidden rather than left empty.
            if (station.get(i).getAt() == null && station.get(i).getAd() == null) {
                holder.getDepartView().setVisibility(View.GONE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row id plus 2000 gives its code view and plus 1000 gives its radio. Every
                    // other radio in this list is unchecked by hand.
                    TextView code = (TextView) findViewById(v.getId() + 2000);
                    txtToStationCode = code.getText().toString();
                    RadioButton radio = (RadioButton) findViewById(v.getId() + 1000);
                    // Walks every radio from 1001 to station.size()+1000, checking the tapped
                    // row's radio and clearing the rest, since the radios are in separate rows and
                    // are not grouped.
                    for (int i = 0; i < station.size(); i++) {
                        RadioButton radiostatus = (RadioButton) findViewById(i + 1 + 1000);
                        if (i + 1 + 1000 == v.getId() + 1000) {
                            radio.setChecked(true);
                            continue;
                        }
                        radiostatus.setChecked(false);
                    }
                }
            });
            parentLayout.addView(view);
        }
    }

    /**
     * Same layout as the arrival list, on a separate id block: row = i+3001, radio = i+4001, code =
     * i+5001, and the date key in dateMap = i+6001. The first row is 3001, 4001, 5001 and 6001.
     */
    private void boardingLayout(LinearLayout parentLayout, List<Station> stations) {
        if (parentLayout.getChildCount() > 0) {
            parentLayout.removeAllViews();
        }
        // Reused for every row in the same way as in arrivalLayout.
        StationViewHolder holder = new StationViewHolder();
        for (int i = 0; i < stations.size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.boarding_station_leg, parentLayout, false);
            view.setId(i + 1 + 3000);
            holder.setCodeView( (TextView) view.findViewById(R.id.txtBoardingStationCode));
            holder.setNameView( (TextView) view.findViewById(R.id.txtBoardingStationName));
            holder.setDepartView( (TextView) view.findViewById(R.id.txtBoardingTrainDepart));
            holder.setRadioButton((RadioButton) view.findViewById(R.id.radioBtnBoardingStation));
            holder.getRadioButton().setId( i + 1 + 4000);
            holder.getCodeView().setId( i + 1 + 5000);

            holder.getCodeView().setText(stations.get(i).getC());
            holder.getNameView().setText(CleartripTrainUtils.capWords(stations.get(i).getN()));

            holder.getRadioButton().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    findViewById(v.getId() - 1000).performClick();
                }
            });

            StringBuilder builder = new StringBuilder();
            // The time needs at least one ':' because parts 0 and 1 are read directly; "06:10:00"
            // becomes "06:10".
            if (stations.get(i).getDt() != null) {
                String startString =  stations.get(i).getDt();
                String[] startArr = startString.split(":");
                startString = startArr[0] + ":" + startArr[1];
                builder.append(getString(R.string.departs_) + startString);
            }

            if (stations.get(i).getDd() != null) {


                String  strDepartureDate = stations.get(i).getDd();


                SimpleDateFormat sdf = DateUtils.yyyyMMddHiphenSeparated;
                Date currentDate = null;
                try {
                    currentDate = sdf.parse(strDepartureDate);
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                // The shown date is shifted by the same offset as the arrival dates, and that
                // shifted value is what gets stored for selection.
                Date actualDate = CleartripTrainUtils.getArrDateBasedOnDuration(currentDate, String.valueOf(offset));
                builder.append(getString(R.string._on_) + DateUtils.EEEddMMM.format(actualDate));
                // The key is the row id plus 3000, which is how the row click handler looks it up.
                dateMap.put(i + 1 + 6000, actualDate);
                // The first row's date becomes the default selectedDate even before any click, and
                // the performClick in onCreate sets it again.
                if (i == 0) {
                    selectedDate = actualDate;
                }
            }
            holder.getDepartView().setText(builder.toString());

            if (stations.get(i).getDt() == null && stations.get(i).getDd() == null) {
                holder.getDepartView().setVisibility(View.GONE);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Row 3001 plus 2000 gives code view 5001.
                    TextView code = (TextView) findViewById(v.getId() + 2000);
                    txtFromStationCode = code.getText().toString();
                    // Row id 3001 reads dateMap key 6001. A row without a date sets selectedDate to
                    // null, and onClick then falls back to the search date.
                    selectedDate = dateMap.get(v.getId() + 3000);

                    RadioButton radio = (RadioButton) findViewById(v.getId() + 1000);
                    // Radio ids run from 4001 to stations.size()+4000. The tapped row's radio is its
                    // id plus 1000.
                    for (int i =4001; i <=  stations.size() + 4000; i++) {
                        RadioButton radiostatus = (RadioButton) findViewById(i);
                        if (i == v.getId() + 1000) {
                            radio.setChecked(true);
                            continue;
                        }
                        radiostatus.setChecked(false);

                    }
                }
            });
            parentLayout.addView(view);
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        // Consistent only when both the clicked train and the search criteria are present in
        // preferences.
        if (mPreferencesManager.getClickedTrain() != null && mPreferencesManager.getTrainsSearchCriteria() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // An origin or destination of "ALL" needs a picked station; the origin is checked first,
        // so only one toast shows per tap.
        TrainsSearchCriteria searhCriteria = mPreferencesManager.getTrainsSearchCriteria();
        if (searhCriteria.getFrom().equalsIgnoreCase("ALL") && txtFromStationCode == null) {
            CleartripUtils.showToast(self, getString(R.string.pick_a_boarding_station));
        } else if (searhCriteria.getTo().equalsIgnoreCase("ALL") && txtToStationCode == null) {
            CleartripUtils.showToast(self, getString(R.string.pick_an_arrival_station));
        } else {
            // selectedDate falls back to the search date, so a screen without a boarding list
            // compares the search date with itself and keeps it.
            Calendar date1 = Calendar.getInstance();
            if (selectedDate == null) {
                selectedDate = mPreferencesManager.getTrainsSearchCriteria().getDepartDate();
            }
            date1.setTime(selectedDate);

            Calendar date2 = Calendar.getInstance();
            date2.setTime(mPreferencesManager.getTrainsSearchCriteria().getDepartDate());
            // Only the day-of-month fields are compared; when they differ the selected boarding
            // date replaces the search date in the criteria.
            if (date1.get(Calendar.DATE) != date2.get(Calendar.DATE) ) {
                searhCriteria.setDepartDate(selectedDate);
            }
            // Codes left null, as when a list was hidden, leave the criteria's existing station
            // unchanged.
            if (txtFromStationCode != null) {
                searhCriteria.setFrom(txtFromStationCode);
            }
            if (txtToStationCode != null) {
                searhCriteria.setTo(txtToStationCode);
            }
            // Three outcomes: a signed-out user is sent to sign-in and this screen is closed; a
            // user whose IRCTC account is not synced starts a trace and enters the sync flow;
            // everyone else goes straight to itinerary creation.
            if (!mPreferencesManager.getUserLoggedStatus()) {
                self.finish();
                // The arguments name the screen style, the source screen and the product line for
                // the sign-in flow, with the shown message string.
                CleartripUtils.goToSignin(this, "modalBlack", "TrainsItinerary",
                        "trains", true, getString(R.string.please_sign_in));
            } else if (!CleartripTrainUtils.isUserIrctcAccountSynched(mUserManager)) {
                startTrace(LocalyticsConstants.TRNS_SRP_STATIONS.getEventName());
                CleartripTrainUtils.gotoIRCTCSyncFlow(self, "TrainsItinerary");
                self.finish();
            } else{
                // Itinerary creation runs on this activity's HTTP client and keeps the activity
                // open.
                CleartripTrainUtils.createItinerary(this.asyncHttpClient, self);
            }
        }
    }

    @Override
    protected boolean saveInstanceState() {
        // Returning false tells BaseActivity not to save instance state for this screen.
        return false;
    }

    @Override
    public String getScreenName() {
        // Also used as the tag when deserializing the clicked train in onCreate.
        return LocalyticsConstants.TRAINS_BOARDING_STATION_PICK.getEventName();
    }

    @HanselInclude
    private static class StationViewHolder {
        private TextView nameView;
        private TextView codeView;
        private TextView departView;
        private RadioButton radioButton;


        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public TextView getCodeView() {
            return codeView;
        }

        public void setCodeView(TextView codeView) {
            this.codeView = codeView;
        }

        public TextView getDepartView() {
            return departView;
        }

        public void setDepartView(TextView departView) {
            this.departView = departView;
        }

        public RadioButton getRadioButton() {
            return radioButton;
        }

        public void setRadioButton(RadioButton radioButton) {
            this.radioButton = radioButton;
        }

    }

}
