/*
 * Lets the user pick a number of hotel rooms, from one to four, and for each room the adult and
 * child counts and each child's age, starting from the search criteria in hotelPreferencesManager.
 * onCreate binds views and calls initActivity, which sets the room spinner and has
 * createRoomLayout build one row per room; tapping a row opens a number-picker dialog whose Done
 * button calls updateTravellerInfo. Selections live in adultList and childList, keyed by room
 * index as a string, and childAgeList, one map per room from child index to age. Saving runs
 * gotoHotelsSearch, which validates through isFormValid, writes the lists back and finishes.
 */
package com.quanetia.android.activity.hotels;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import android.widget.NumberPicker;

@HanselInclude
public class HotelsRoomsAndGuestsActivity extends HotelsBaseActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Assigned in onCreate before initActivity runs, because createRoomLayout and
     * createChildAgeLayout inflate their rows through it.
     */
    private LayoutInflater layoutInflater;
    @Bind(R.id.lyt_numberOf_rooms)
    RelativeLayout lytNumberOfRooms;
    @Bind(R.id.roomSpinner)
    Spinner roomSpinner;
    @Bind(R.id.txtNoRooms)
    TextView txtNoRooms;
    
    @Bind(R.id.roomLayout)
    LinearLayout roomLayout;
    @Bind(R.id.save_traveller_info)
    Button save_traveller_info;

    /**
     * Current room count, first taken from the criteria and then from the spinner; it sets how
     * many rows are built and how many rooms isFormValid checks.
     */
    private int noOfRooms;
    private NumberPicker adultNumberPicker;
    private NumberPicker childNumberPicker;
    private View travellerPickerlyt;
    private AlertDialog.Builder travellerPicker;
    private HotelSearchCriteria hsc;
    /**
     * Keys are room indexes "0", "1", and so on, and values are adult counts as strings.
     * gotoHotelsSearch copies values() in insertion order, which is room order while keys are
     * added from room 0 upward.
     */
    private LinkedHashMap<String, String> adultList = new LinkedHashMap<String, String>();
    private LinkedHashMap<String, String> childList = new LinkedHashMap<String, String>();
    /**
     * Index is the room; each map goes from child index as a string to an age number as a string.
     * A missing key means that child's age has not been chosen.
     */
    private ArrayList<HashMap<String, String>> childAgeList = new ArrayList<HashMap<String, String>>();
    /**
     * Rebuilt on every isFormValid call and read by gotoHotelsSearch straight after it.
     */
    private StringBuffer errorString;
    
    /**
     * Title and subtitle that updateHeader hands to the modal action bar header; they are
     * recomputed whenever room or guest counts change.
     */
    String editTravellerHeader;
    String editTravellerSubHeader;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms_guests);
        // Binding must come before setClickListeners, which attaches listeners to the bound views.
        ButterKnife.bind(this);
        ActionBar actionbar = getSupportActionBar();
        if(actionbar!=null){actionbar.hide();}
        setClickListeners();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The criteria must be loaded here because initActivity reads them at once.
        hsc = hotelPreferencesManager.getHotelSearchCriteria();
        initActivity();
    }


    private void initActivity() {

        // The subtitle uses the singular room text only for exactly one room; any other count
        // takes the plural text.
        noOfRooms = hsc.getRoom();
        if (noOfRooms == 1) {
            txtNoRooms.setText(noOfRooms + getString(R.string._room));
        	editTravellerSubHeader = noOfRooms+getString(R.string._room);
        } else {
            txtNoRooms.setText(noOfRooms + getString(R.string._rooms_ ));
        	editTravellerSubHeader=noOfRooms+getString(R.string._rooms_ );
        }
        editTravellerHeader=CleartripHotelUtils.getHotelTravellerString(hsc.getAdults(),hsc.getChildren(),self);
        

        // Labels start with their room count, which onItemSelected parses back, and position
        // equals count minus one, so two rooms selects position 1.
        String[] rooms = {"1 Room", "2 Rooms", "3 Rooms", "4 Rooms"};
        SingleChoiceItemAdapter adapter = new SingleChoiceItemAdapter(this
                , R.layout.list_item_single_choice, rooms, roomSpinner);
        roomSpinner.setAdapter(adapter);

        roomSpinner.setSelection(noOfRooms - 1);
        updateHeader();
        
        // Besides building the rows, createRoomLayout recomputes the header from the totals in
        // adultList and childList.
        createRoomLayout(noOfRooms);


    }

	
	private void updateHeader(){
		setUpActionBarHeaderForModalWindow(editTravellerHeader,editTravellerSubHeader);
	}


    private void setClickListeners() {
        lytNumberOfRooms.setOnClickListener(this);
        save_traveller_info.setOnClickListener(this);

    }


    /* to check the data in hotelStoreData to sync with hotelPrefereneManager */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_numberOf_rooms:
                // A fresh listener is installed on each tap, replacing the previous one, and
                // performClick then opens the spinner's choices.
                roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // An item whose text equals the select_a_room text is ignored and nothing
                        // changes.
                        if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(R.string.select_a_room))) {
                            // The first whitespace-separated token is the count, so "3 Rooms"
                            // gives 3.
                            int selectedRoom = Integer.parseInt(parent.getItemAtPosition(position).toString().split("\\s+")[0]);

                            // Shrinking drops data for the removed rooms. From 4 rooms to 2, loop
                            // is 2: keys "2" and "3" leave both maps, and childAgeList.remove(2)
                            // runs twice, since each removal shifts the later map down to index 2,
                            // leaving size 2.
                            if (noOfRooms > selectedRoom) {
                                int loop = noOfRooms - selectedRoom;
                                for (int i = 0; i < loop; i++) {
                                    adultList.remove(String.valueOf(selectedRoom + i));
                                    childList.remove(String.valueOf(selectedRoom + i));
                                    if (childAgeList.size() > selectedRoom) childAgeList.remove(selectedRoom);
                                }
                            }
                            // Growing leaves the maps untouched; createRoomLayout adds defaults
                            // for the new rooms.
                            noOfRooms = selectedRoom;
                        	txtNoRooms.setText(parent.getItemAtPosition(position).toString());
                        	editTravellerSubHeader=parent.getItemAtPosition(position).toString();
                        	updateHeader();createRoomLayout(noOfRooms);}
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                roomSpinner.setPrompt(getString(R.string.select_number_of_rooms));
                roomSpinner.performClick();
                break;

            case R.id.save_traveller_info:
                gotoHotelsSearch();
                break;

            default:
                break;
        }

    }

    /**
     * Clears and rebuilds every room row. Each row gets view id i + 200, so updateTravellerInfo
     * can find room i again with findViewById. On the first build, adultList is empty and the
     * counts come from the criteria; later builds reuse the maps, and new rooms default to one
     * adult and no children.
     */
    private void createRoomLayout(int no) {
        if (roomLayout.getChildCount() > 0) {
            roomLayout.removeAllViews();
        }
        for (int i = 0; i < no; i++) {
            View v = layoutInflater.inflate(R.layout.guests_layout, roomLayout, false);
            v.setId(i + 200);
            RoomViewHolder holder = new RoomViewHolder();
            holder.setTxtNoRooms((TextView) v.findViewById(R.id.txtNoRooms));
            holder.setTxtNoGuests((TextView) v.findViewById(R.id.txtNoGuests));
            holder.setChildLayout((LinearLayout) v.findViewById(R.id.childLayout));
            holder.getTxtNoRooms().setText(getString(R.string.room_) + (i + 1));

            int adult = 0;
            // When the map is empty, room i's adult count comes from the criteria's list if it has
            // an entry i, otherwise 1.
            if (adultList.size() == 0) {
                if (hsc.getAdultList() != null && hsc.getAdultList().size() > i) {
                    adult = Integer.parseInt(hsc.getAdultList().get(i));
                } else {
                    adult = 1;
                }
                // The criteria's whole list is copied in one pass, so later iterations find the
                // map non-empty. With criteria adults ["2","1"] and two rooms, i = 0 copies both,
                // and i = 1 reads "1" from the map.
                if (hsc.getAdultList() != null && hsc.getAdultList().size() > i) {
                    for (int k = 0; k < hsc.getAdultList().size(); k++)
                        adultList.put(String.valueOf(k), hsc.getAdultList().get(k));
                } else {
                    adultList.put(String.valueOf(i), "1");
                }
            } else {
                // Relies on keys running 0 to size - 1 without gaps, so size() > i means key i
                // exists.
                if (adultList.size() > i) {
                    adult = Integer.parseInt(adultList.get(String.valueOf(i)));
                } else {
                    adult = 1;
                    adultList.put(String.valueOf(i), "1");
                }
            }

            int child = 0;
            // Same seeding as the adult counts, except that a room with no source entry defaults
            // to "0" children.
            if (childList.size() == 0) {
                if (hsc.getChildList() != null && hsc.getChildList().size() > i) {
                    child = Integer.parseInt(hsc.getChildList().get(i));
                }
                if (hsc.getChildList() != null && hsc.getChildList().size() > i) {
                    for (int k = 0; k < hsc.getChildList().size(); k++)
                        childList.put(String.valueOf(k), hsc.getChildList().get(k));
                } else {
                    childList.put(String.valueOf(i), "0");
                }
            } else {
                if (childList.size() > i) {
                    child = Integer.parseInt(childList.get(String.valueOf(i)));
                } else {
                    childList.put(String.valueOf(i), "0");
                }
            }

            // On the first build the list returned by getChildAgeList is used as the per-room age
            // list when it is non-null; otherwise an empty map is added for room i.
            if (childAgeList.size() == 0) {
                if (hsc.getChildAgeList() != null) {
                    childAgeList = hsc.getChildAgeList();
                } else {

                    childAgeList.add(i, new HashMap<String, String>());
                }


            } else {

                // Pads with an empty map so that childAgeList.get(i) works for rooms added later.
                if (childAgeList.size() <= i) {
                    childAgeList.add(i, new HashMap<String, String>());
                }

            }


            holder.getTxtNoGuests().setText(CleartripHotelUtils.getHotelTravellerString(adult, child, self));
            // Builds this room's child age spinners from the stored child count, hiding the
            // container when that count is 0.
            if (childList != null && childList.size() > i) {
                createChildAgeLayout(Integer.parseInt(childList.get(String.valueOf(i))), holder.getChildLayout(), i);
            }

            // The click handler reads the counts at click time, so edits made through the dialog
            // are what it passes on next time.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String adult = adultList.get(String.valueOf(finalI));
                    String child = childList.get(String.valueOf(finalI));
                    openGuestPickerDialog(String.valueOf(finalI), adult, child);
                }
            });

            roomLayout.addView(v);
        }
         editTravellerHeader=CleartripHotelUtils.getHotelTravellerString(CleartripHotelUtils.getCount(adultList),CleartripHotelUtils.getCount(childList),self);
         updateHeader();
    }

    /**
     * On success the counts and ages are stored back into the criteria and the screen finishes.
     * When the "isCheckAvail" extra is true, only hotelStoreData is flagged; otherwise result code
     * 5 is set with an empty intent. On failure a toast shows the first message from isFormValid.
     */
    private void gotoHotelsSearch() {
        if (isFormValid()) {
            hsc.setRoom(noOfRooms);
            ArrayList<String> adultsList = new ArrayList<String>();
            adultsList.addAll(adultList.values());
            hsc.setAdultList(adultsList);
            ArrayList<String> childList2 = new ArrayList<String>();
            childList2.addAll(childList.values());
            hsc.setChildList(childList2);
            hsc.setChildAgeList(childAgeList);
            hotelPreferencesManager.setHotelSearchCriteria(hsc);

            // Reads the extras of the launching intent; the boolean defaults to false when the key
            // is absent.
            Bundle bundle = getIntent().getExtras();
            boolean isCheckAvail = bundle.getBoolean("isCheckAvail");

            if (isCheckAvail) {
                hotelStoreData.isCheckAvail = true;

            } else {

                Intent intent = new Intent();
                setResult(5, intent);
            }

            finish();
            return;
        }


        // Only the text before the first period is shown. A generic message is used when
        // validation failed without adding any text.
        if (errorString.toString().length() > 0) {
            String[] messageArr = errorString.toString().split("\\.");
            CleartripUtils.showToast(self, messageArr[0]);
        } else {
            CleartripUtils.showToast(self, getString(R.string.please_check_the_traveller_details));
        }
    }

    /**
     * Returns false with a message when no room is chosen. Otherwise, for every room with a
     * non-"0" child count, each child index from 0 up to that count must have an age in that
     * room's map. One message is appended per missing age and checking continues, so errorString
     * can hold several.
     */
    private boolean isFormValid() {
        boolean isValid = true;
        errorString = new StringBuffer();
        if (noOfRooms == 0) {
            errorString.append(getString(R.string.please_select_number_of_rooms_));
            isValid = false;
            return isValid;
        } else {
            for (int roomNo = 0; roomNo < noOfRooms; roomNo++) {
                // Requires childList to hold a key for every room below noOfRooms, which
                // createRoomLayout provides.
                if (!childList.get(String.valueOf(roomNo)).equals("0")) {
                    for (int child = 0; child < Integer.parseInt(childList.get(String.valueOf(roomNo))); child++) {
                        if (childAgeList.get(roomNo).size() == 0) {
                            errorString.append(getString(R.string.age_of_child_) + (child + 1) + getString(R.string._in_room_) + (roomNo + 1) + getString(R.string._can_t_be_left_blank_));
                            isValid = false;
                        } else if (childAgeList.get(roomNo).get(String.valueOf(child)) == null) {
                            errorString.append(getString(R.string.age_of_child_) + (child + 1) + getString(R.string._in_room_) + (roomNo + 1) + getString(R.string._can_t_be_left_blank_));
                            isValid = false;
                        } else if (childAgeList.get(roomNo).get(String.valueOf(child)).contains(getString(R.string.child))) {
                            errorString.append(getString(R.string.age_of_child_) + (child + 1) + getString(R.string._in_room_) + (roomNo + 1) + getString(R.string._can_t_be_left_blank_));
                            isValid = false;
                        }

                    }

                }
            }
            return isValid;
        }

    }

    /**
     * A fresh picker layout is inflated on each call, and both pickers are kept in fields so that
     * onValueChange can read them together. Adults range from 1 to 4 and children from 0 to 3.
     * Done passes the room index, parsed back from position, to updateTravellerInfo; Cancel only
     * dismisses, leaving the maps unchanged.
     */
    private void openGuestPickerDialog(String position, String adult, String child) {
        travellerPickerlyt = getLayoutInflater().inflate(R.layout.activity_guest_pick, null);
        adultNumberPicker = (NumberPicker) travellerPickerlyt.findViewById(R.id.guest_adults);
        childNumberPicker = (NumberPicker) travellerPickerlyt.findViewById(R.id.guest_childs);
        initWheel(adultNumberPicker, 1, 4, Integer.parseInt(adult));
        initWheel(childNumberPicker, 0, 3, Integer.parseInt(child));
        final String index = position;
        travellerPicker = new AlertDialog.Builder(this).setTitle(getString(R.string.pick_travellers)).setPositiveButton(getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        updateTravellerInfo(Integer.parseInt(index), adultNumberPicker.getValue(), childNumberPicker.getValue());
                    }
                });
        travellerPicker.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        travellerPicker.setView(travellerPickerlyt);

        final android.app.AlertDialog alertDialog = travellerPicker.create();
        alertDialog.show();
        // The window is widened to full width through the shown dialog's window, after show().
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Registers this activity as the change listener, so every picker set up here goes through the
     * shared total check in onValueChange.
     */
    private void initWheel(NumberPicker np, int min, int max, int val) {
        np.setMaxValue(max);
        np.setValue(val);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np.setMinValue(min);
        np.setOnValueChangedListener(this);
    }


    /**
     * Caps adults plus children at 4 by lowering the child count: with 3 adults and 2 children the
     * total is 5, so children becomes 4 - 3 = 1.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        int adultCount = adultNumberPicker.getValue();
        int childCount = childNumberPicker.getValue();
        if (adultCount + childCount > 4) {
            childNumberPicker.setValue(4 - adultCount);
        }

    }


    /**
     * Hides the container when count is 0. Otherwise it adds one row per child, with view id i +
     * 100, holding a spinner whose first entry is the age_in_year placeholder, followed by ages 1
     * to 11. A stored age is preselected, and a change listener writes the selection back into
     * childAgeList[roomNo].
     */
    private void createChildAgeLayout(int count, LinearLayout childAgeLayout, int roomNo) {
        if (count == 0) {
            childAgeLayout.setVisibility(View.GONE);
        } else {
            childAgeLayout.setVisibility(View.VISIBLE);
        }


        for (int i = 0; i < count; i++) {


            View view = layoutInflater.inflate(R.layout.child_age_layout, childAgeLayout, false);
            view.setId(i + 100);
            ChildAgeViewHolder childAgeHolder = new ChildAgeViewHolder();
            ArrayList<String> years = new ArrayList<String>();
            years.add(getString(R.string.age_in_year));

            childAgeHolder.setChildAgeText((TextView) view.findViewById(R.id.childAgeText));
            childAgeHolder.getChildAgeText().setText(getString(R.string.child_) + (i + 1) + getString(R.string._s_age));

            // j runs from 1 to 11, and 1 takes the singular suffix, so the spinner holds the
            // placeholder plus eleven ages.
            for (int j = 1; j < 12; j++) {
                if (j == 1)
                    years.add(String.valueOf(j) + getString(R.string._year));
                else
                    years.add(String.valueOf(j) + getString(R.string._years));
            }

            childAgeHolder.setChildAgeSpinner((Spinner) view.findViewById(R.id.childAgeSpinner));
            ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);

            ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            childAgeHolder.getChildAgeSpinner().setAdapter(ageAdapter);

            // Preselection happens only when the room has a stored value for child i that is not
            // the child string text. The label is rebuilt from that value: "1" gets the singular
            // suffix, another number the plural one, and "Age" becomes "Age in years".
            if (childAgeList.size() > roomNo && childAgeList.get(roomNo).containsKey(String.valueOf(i)) && !childAgeList.get(roomNo).get(String.valueOf(i)).equalsIgnoreCase(getString(R.string.child))) {
                String name = getString(R.string._years);
                if (childAgeList.get(roomNo).get(String.valueOf(i)).equalsIgnoreCase("Age")) {
                    name = " in years";
                } else {
                    if (Integer.parseInt(childAgeList.get(roomNo).get(String.valueOf(i))) == 1) {
                        name = getString(R.string._year);
                    }
                }


                int spinnerPosition = ageAdapter.getPosition(childAgeList.get(roomNo).get(String.valueOf(i)) + name);

                // Passing false selects the entry without animating.
                childAgeHolder.getChildAgeSpinner().setSelection(spinnerPosition,false);
            }

            final int finalI = i;
            // the listener is attached after layout so the initial selection does not fire it
            childAgeHolder.getChildAgeSpinner().post(new Runnable() {
                public void run() {
                    childAgeHolder.getChildAgeSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#999999"));
                            ((TextView) parent.getChildAt(0)).setTextSize(18);
                            if (childAgeList.size() > 0) {
                                HashMap<String, String> ageMap = childAgeList.get(roomNo);
                                // Stores the first token of the chosen label, so "7 years" stores
                                // "7". Choosing an entry whose first token is "Age" removes the
                                // key, which isFormValid then reports as a missing age.
                                String age = parent.getItemAtPosition(position).toString().split("\\s+")[0];

                                if (age.equalsIgnoreCase("Age")) {
                                    ageMap.remove(String.valueOf(finalI));
                                } else {
                                    ageMap.put(String.valueOf(finalI), age);
                                }

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            });


            childAgeLayout.addView(view);
        }

    }

    /**
     * Groups the label and spinner of one child row; the posted Runnable reaches the spinner
     * through it.
     */
    @HanselInclude
    private static class ChildAgeViewHolder {
        private TextView childAgeText;
        private Spinner childAgeSpinner;

        public TextView getChildAgeText() {
            return childAgeText;
        }

        public void setChildAgeText(TextView childAgeText) {
            this.childAgeText = childAgeText;
        }

        public Spinner getChildAgeSpinner() {
            return childAgeSpinner;
        }

        public void setChildAgeSpinner(Spinner childAgeSpinner) {
            this.childAgeSpinner = childAgeSpinner;
        }


    }

    /**
     * Groups one room row's views while createRoomLayout fills them; the holder is dropped after
     * each loop pass.
     */
    @HanselInclude
    private static class RoomViewHolder {
        private TextView txtNoRooms;
        private TextView txtNoGuests;
        private LinearLayout childLayout;

        public TextView getTxtNoRooms() {
            return txtNoRooms;
        }

        public void setTxtNoRooms(TextView txtNoRooms) {
            this.txtNoRooms = txtNoRooms;
        }

        public TextView getTxtNoGuests() {
            return txtNoGuests;
        }

        public void setTxtNoGuests(TextView txtNoGuests) {
            this.txtNoGuests = txtNoGuests;
        }

        public LinearLayout getChildLayout() {
            return childLayout;
        }

        public void setChildLayout(LinearLayout childLayout) {
            this.childLayout = childLayout;
        }
    }

    /**
     * Stores the dialog's counts for room index, refreshes the totals header, and finds the row
     * through its id index + 200 to rewrite its guest text. The row's child age views are rebuilt
     * from scratch. When the new child count is 0, that room's age map is replaced with an empty
     * one.
     */
    private void updateTravellerInfo(int index, int adultCount, int childCount) {
        adultList.put(String.valueOf(index), String.valueOf(adultCount));
        childList.put(String.valueOf(index), String.valueOf(childCount));
       	editTravellerHeader=CleartripHotelUtils.getHotelTravellerString(CleartripHotelUtils.getCount(adultList),CleartripHotelUtils.getCount(childList),self);
        updateHeader();
        View v = findViewById(index + 200);
        TextView txtGuest = (TextView) v.findViewById(R.id.txtNoGuests);
        txtGuest.setText(CleartripHotelUtils.getHotelTravellerString(adultCount, childCount, self));
        LinearLayout childLayout = (LinearLayout) v.findViewById(R.id.childLayout);
        // Old age rows are removed first, so rows are not duplicated when the count changes.
        childLayout.removeAllViews();
        if (childCount > 0) {
            createChildAgeLayout(childCount, childLayout, index);
        } else if (index < childAgeList.size()) {
            childAgeList.set(index, new HashMap<String, String>());
        } else {
            childAgeList.add(index, new HashMap<String, String>());
        }
    }
    
    @Override
    public String getScreenName() {
    	return LocalyticsConstants.HOTEL_ROOMS_GUESTS.getEventName();
    }
}
