/*
 * Edits the rooms and guests for a hotel search: up to four rooms, each with an adult counter, a
 * child counter and one age spinner per child. onCreate loads a HotelSearchCriteria from
 * preferences, and createRoomLayout rebuilds every room row from three shared structures.
 * adultList and childList map a room index string ("0", "1", …) to a count, and childAgeList holds
 * one map per room from child index to age. The picker, spinner and remove listeners write back
 * into these structures. The Done menu item runs gotoHotelsSearch, which validates them, copies
 * them into the criteria and finishes.
 */
package com.quanetia.android.activity.hotels;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@HanselInclude
public class HotelsRoomGuestActivity extends
		HotelsBaseActivity implements
		View.OnClickListener {

	/** The traveller picker. */
	private AlertDialog.Builder travellerPicker;

	/** The traveller pickerlyt. */
	private View travellerPickerlyt;

	/**
	 * Adds one room per tap; createRoomLayout hides it once four rooms are shown.
	 */
	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;

	/**
	 * Set in onCreate before initActivity, because createRoomLayout inflates every row with it.
	 */
	private LayoutInflater layoutInflater;

	/** The no of rooms. */
	private int noOfRooms;

	/** The adult hash map. */
	private LinkedHashMap<String, String> adultList = new LinkedHashMap<String, String>();

	/** The Child hash map. */
	private LinkedHashMap<String, String> childList = new LinkedHashMap<String, String>();

	/** The child age list. */
	private ArrayList<HashMap<String, String>> childAgeList = new ArrayList<HashMap<String, String>>();

	/** The hsc. */
	private HotelSearchCriteria hsc;

	/** The edit traveller header. */
	String editTravellerHeader;

	/** The edit traveller sub header. */
	String editTravellerSubHeader;
	/**
	 * Rebuilt on each isFormValid call; on failure gotoHotelsSearch shows only the text before its
	 * first period.
	 */
	private StringBuffer errorString;

	/**
	 * Holds one inflated row per room; createRoomLayout empties it and rebuilds all rows on every
	 * change.
	 */
	@Bind(R.id.roomLayout)
	LinearLayout roomLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_guest_new);

		// Must follow setContentView so the bound views exist, and precede setClickListeners,
		// which dereferences filterFAB.
		ButterKnife.bind(this);

		// Any exception during setup goes to handleException instead of propagating, so the screen
		// stays open, possibly without rows.
		try {
			setClickListeners();

			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// hsc must be loaded before initActivity, which reads the room count and per-room
			// lists from it.
			hsc = hotelPreferencesManager.getHotelSearchCriteria();
			
			initActivity();
			

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void initActivity() {

		noOfRooms = hsc.getRoom();
		
		editTravellerSubHeader = noOfRooms + getString(R.string._rooms_);

		Iterator<String> it1 = hsc.getAdultList().iterator();
		while (it1.hasNext()) {
			System.out.println(" list of adult==>" + it1.next());

		}

		Iterator<String> it2 = hsc.getChildList().iterator();
		while (it2.hasNext()) {
			System.out.println(" list of child==>" + it2.next());

		}

		editTravellerHeader = CleartripHotelUtils.getHotelTravellerString(
				hsc.getAdults(), hsc.getChildren(), self);
		
		updateHeader();
		
		// On this first build the three structures are empty, so createRoomLayout seeds them from
		// hsc.
		createRoomLayout(noOfRooms);
		

	}

	/**
	 * Update header.
	 */
	private void updateHeader() {
		// The title shown is the fixed roomsandguest string whatever editTravellerHeader held
		// before, and the sub header is cleared.
		editTravellerHeader = getResources()
					.getString(R.string.roomsandguest);
			editTravellerSubHeader = "";

		setUpActionBarHeaderForModalWindow(editTravellerHeader);
	}

	/**
	 * Sets the click listeners.
	 */
	private void setClickListeners() {
		filterFAB.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.quanetia.android.activity.hotels.HotelsBaseActivity#isStoreDataAndPreferenceManagerDataConsistent
	 * ()
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Reports the data as consistent unconditionally for this screen.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Capped at four rooms; the new row starts with defaults because its index has no entry in
		// the maps yet.
		case R.id.filterFAB:
			if (noOfRooms<4){
				noOfRooms++;
				createRoomLayout(noOfRooms);
			}
				
			break;
		
		
		// Closes the screen without writing anything back to the criteria.
		case R.id.crossButton:
			finish();
			break;
		}
	}

	private void createRoomLayout(int noOfRooms) {
		// Every row is recreated from the maps, so existing views are discarded first; the counts
		// survive because they live in the maps.
		if (roomLayout.getChildCount() > 0)
			roomLayout.removeAllViews();
		
		// Hiding at exactly four matches the cap in onClick.
		if (noOfRooms==4)
			filterFAB.setVisibility(View.INVISIBLE);
		else
			filterFAB.setVisibility(View.VISIBLE);
		
		ArrayList<LinearLayout> childLayousList=new ArrayList<LinearLayout>();
		for (int i = 0; i < noOfRooms; i++) {
			final View v = layoutInflater.inflate(R.layout.hotel_rooms_child_sel, roomLayout, false);
			
			v.setTag(noOfRooms);
			
			final  RoomViews options = new RoomViews();
			
			options.setRoomCount((TextView)v.findViewById(R.id.roomCount));
			options.setRemoveRoom((TextView)v.findViewById(R.id.removeRoom));
			options.setAdultPicker((CustomNumberPickerImage)v.findViewById(R.id.numberPickerAdult));
			options.setChildPicker((CustomNumberPickerImage)v.findViewById(R.id.numberPickerChild));
			options.setChildLayout((LinearLayout)v.findViewById(R.id.childLayout));
			
			
			// The label is 1-based: i = 0 shows "Room 1".
			options.getRoomCount().setText("Room "+(i+1));
			// The first room gets no remove control, so at least one room remains.
			if (i==0){
				options.getRemoveRoom().setVisibility(View.INVISIBLE);
				
			}
			int pRooms=0;
			
			pRooms=adultList.size();
			if (pRooms==0){
				if (hsc.getAdultList()!=null && hsc.getAdultList().size()>i)
					pRooms=Integer.parseInt(hsc.getAdultList().get(i));
			}
			
			// When adultList is empty and the criteria has an entry for room i, all criteria
			// entries are copied under keys "0".."n-1"; otherwise room i defaults to "1". Example:
			// criteria ["2","3"] are both copied at i = 0, and at i = 1 the map's size of 2 keeps
			// "3".
			if (adultList.size()==0){
				if (hsc.getAdultList()!=null && hsc.getAdultList().size()>i){
					for (int j=0;j<hsc.getAdultList().size();j++)
						adultList.put(String.valueOf(j), hsc.getAdultList().get(j));
				}					
				else
					adultList.put(String.valueOf(i), "1");
			}else{
				if (adultList.size()>i)
					pRooms = Integer.parseInt(adultList.get(String.valueOf(i)));
				else
					adultList.put(String.valueOf(i), "1");
			}
				
			
			pRooms=childList.size();
			if (pRooms==0){
				if (hsc.getChildList()!=null && hsc.getChildList().size()>i)
					pRooms=Integer.parseInt(hsc.getChildList().get(i));
			}
				
			// Same seeding for children, with "0" as the default for a room that has no entry.
			if (childList.size()==0){
				if (hsc.getChildList()!=null && hsc.getChildList().size()>i){
					for (int j=0;j<hsc.getChildList().size();j++)
						childList.put(String.valueOf(j), hsc.getChildList().get(j));
				}else{
					childList.put(String.valueOf(i), "0");
				}
			}else{
				if (childList.size()>i){
					pRooms = Integer.parseInt(childList.get(String.valueOf(i)));					
				}else{
					childList.put(String.valueOf(i), "0");
				}
			}
				
			
			// The first time, the criteria's age list is adopted as is; a room beyond the list
			// gets an empty map appended. add(i, …) needs i to be at most the list size.
			if (childAgeList.size()==0){
				if (hsc.getChildAgeList()!=null)
						childAgeList=hsc.getChildAgeList();
				else
					childAgeList.add(i,new HashMap<String, String>());
			}
			else{
				if (childAgeList.size()>i)
					;
				else
					childAgeList.add(i,new HashMap<String, String>());
			}
			

			
			options.getAdultPicker().setTextCount(1);
			// Each picker shows the count stored under this room's key.
			options.getAdultPicker().setTextCount(Integer.parseInt(adultList.get(String.valueOf(i))));
			options.getChildPicker().setTextCount(Integer.parseInt(childList.get(String.valueOf(i))));
			
			
			// A room holds at most four guests and at least one adult: with 3 children the adult
			// maximum is 1, and with 1 adult the child maximum is 3.
			options.getAdultPicker().setMinLimit(1);
			options.getAdultPicker().setMaxLimit(4-options.getChildPicker().getCount());
			
			options.getChildPicker().setMaxLimit(4-options.getAdultPicker().getCount());
			
			options.getAdultPicker().getNumberTxt().setTextColor(getResources().getColor(R.color.black));
			options.getChildPicker().getNumberTxt().setTextColor(getResources().getColor(R.color.black));
			
			int childCount = Integer.parseInt(childList.get(String.valueOf(i)));
			// Builds this room's age spinners to match its stored child count.
			if(childList!=null && childList.size()>i)
				createChildAgeLayout(Integer.parseInt(childList.get(String.valueOf(i))), options.getChildLayout(),i);
			// A full room (adults + children = 4) dims both increment buttons to alpha 40 out of
			// 255; otherwise they are fully opaque.
			if (options.getAdultPicker().getCount()+options.getChildPicker().getCount() == 4){
				options.getAdultPicker().getIncreamentBtn().setImageAlpha(40);
				options.getChildPicker().getIncreamentBtn().setImageAlpha(40);
			}else{
				options.getAdultPicker().getIncreamentBtn().setImageAlpha(255);
				options.getChildPicker().getIncreamentBtn().setImageAlpha(255);
			}
			// Captures the room index for the listeners below; it is also the key used in the
			// maps.
			final int b = i;
			options.getAdultPicker().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After an adult change, the child limit is recomputed before both counts are
					// saved under this room's key.
					options.getChildPicker().setMaxLimit(4-options.getAdultPicker().getCount());
					int adult = options.getAdultPicker().getCount();
					int child=options.getChildPicker().getCount();
					adultList.put(String.valueOf(b), String.valueOf(adult));
					childList.put(String.valueOf(b), String.valueOf(child));
					editTravellerHeader = CleartripHotelUtils.getHotelTravellerString(
							CleartripHotelUtils.getCount(adultList),
							CleartripHotelUtils.getCount(childList), self);
					updateHeader();
					
					if (options.getAdultPicker().getCount()+options.getChildPicker().getCount() == 4){
						options.getAdultPicker().getIncreamentBtn().setImageAlpha(40);
						options.getChildPicker().getIncreamentBtn().setImageAlpha(40);
					}else{
						options.getAdultPicker().getIncreamentBtn().setImageAlpha(255);
						options.getChildPicker().getIncreamentBtn().setImageAlpha(255);
					}		
				}
			});

			options.getChildPicker().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Mirrors the adult listener, and also grows or shrinks this room's age
					// spinners to the new child count.
					options.getAdultPicker().setMaxLimit(4-options.getChildPicker().getCount());
					int adult = options.getAdultPicker().getCount();
					int child=options.getChildPicker().getCount();										
					adultList.put(String.valueOf(b), String.valueOf(adult));
					childList.put(String.valueOf(b), String.valueOf(child));
					editTravellerHeader = CleartripHotelUtils.getHotelTravellerString(
							CleartripHotelUtils.getCount(adultList),
							CleartripHotelUtils.getCount(childList), self);
					updateHeader();
					createChildAgeLayout(child, options.getChildLayout(),b);
					
					
					if (options.getAdultPicker().getCount()+options.getChildPicker().getCount() == 4){
						options.getAdultPicker().getIncreamentBtn().setImageAlpha(40);
						options.getChildPicker().getIncreamentBtn().setImageAlpha(40);
					}else{
						options.getAdultPicker().getIncreamentBtn().setImageAlpha(255);
						options.getChildPicker().getIncreamentBtn().setImageAlpha(255);
					}					
				}
			});
			
			options.getRemoveRoom().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View removeButton) {
					// Computed before removal: true when b is the highest key. With three rooms,
					// removing b = 2 gives true and removing b = 1 gives false.
					boolean lastItem = b==adultList.size()-1;
					HotelsRoomGuestActivity.this.noOfRooms--;
					adultList.remove(String.valueOf(b));
					childList.remove(String.valueOf(b));
					// Drops this room's age map so later rooms move down one index, matching the
					// renumbered count maps.
					childAgeList.remove(childAgeList.get(b));
					// Renumbers the remaining keys so they are contiguous again before the rows
					// are rebuilt.
					updateAdultList(adultList,lastItem);
					updateChildList(childList,lastItem);
					updateChildListAge(childAgeList);
					editTravellerHeader = CleartripHotelUtils.getHotelTravellerString(
							CleartripHotelUtils.getCount(adultList),
							CleartripHotelUtils.getCount(childList), self);
					updateHeader();
					View childRoomView=v.findViewWithTag(b);
					roomLayout.removeView(childRoomView);
					// Rebuilds every row with the reduced count, which also refreshes labels and
					// the indices captured by the listeners.
					createRoomLayout(HotelsRoomGuestActivity.this.noOfRooms);
					
				}
			});

			roomLayout.addView(v);
		}
		// After all rows are built, the header is recomputed from the totals of both maps.
		editTravellerHeader = CleartripHotelUtils.getHotelTravellerString(
				CleartripHotelUtils.getCount(adultList),
				CleartripHotelUtils.getCount(childList), self);
		updateHeader();		
	}

	/**
	 * Renumbers adultList, passed in as newList, to keys "0".."n-1" in its iteration order. Values
	 * go into a separate map first, because writing into adultList while iterating it would throw
	 * ConcurrentModificationException.
	 */
	private void updateAdultList(HashMap<String, String> newList,boolean lastItem){
		HashMap<String,String> tempAdultList=new HashMap<>();
		int k=0;
			for (Map.Entry<String, String> entry : newList.entrySet()) {
				System.out.println("list ==>>"+entry.getKey()+" = "+entry.getValue());				
				tempAdultList.put(""+k, ""+entry.getValue());
				k++;
			}
			adultList.putAll(tempAdultList);
			// Example: keys 0,1,2, remove "1". The remaining entries 0 → a and 2 → c are
			// renumbered to 0 → a, 1 → c; putAll adds "1" but leaves the stale "2", so "2" is
			// removed. Removing the last key leaves nothing stale.
			if (!lastItem){
				adultList.remove(""+(adultList.size()-1));
			}
	}
	
	/**
	 * Same renumbering for childList; see updateAdultList.
	 */
	private void updateChildList(HashMap<String, String> newList,boolean lastItem){
		HashMap<String,String> tempAdultList=new HashMap<>();
		int k=0;
			for (Map.Entry<String, String> entry : newList.entrySet()) {
				System.out.println("list ==>>"+entry.getKey()+" = "+entry.getValue());				
				tempAdultList.put(""+k, ""+entry.getValue());
				k++;
			}
			childList.putAll(tempAdultList);
			if (!lastItem){
				childList.remove(""+(childList.size()-1));
			}
	}
	private void updateChildListAge(ArrayList<HashMap<String, String>> childAgeList) {
		int k=0;
		ArrayList<HashMap<String, String>> tempAgeList = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> list:childAgeList) {
			System.out.println(" age list ==>>"+list);
			k++;
		}
		this.childAgeList.addAll(tempAgeList);
	}

		
	/**
	 * Goto hotels search.
	 */
	private void gotoHotelsSearch() {
		// The criteria is written only when validation passes; otherwise a toast is shown and the
		// screen stays open.
		if (isFormValid()) {
			hsc.setRoom(noOfRooms);

			// The per-room lists are built in key order, "0" first.
			ArrayList<String> adultList1 = new ArrayList<String>();
			// Reads keys "0","1",… in numeric order, so {"0":"2","1":"1"} becomes ["2","1"]; this
			// relies on the keys being contiguous from "0".
			for (int i = 0; i < adultList.size(); i++)
				adultList1.add(adultList.get(String.valueOf(i)));
			hsc.setAdultList(adultList1);

			ArrayList<String> childList1 = new ArrayList<String>();
			for (int i = 0; i < childList.size(); i++)
				childList1.add(childList.get(String.valueOf(i)));
			hsc.setChildList(childList1);
			hsc.setChildAgeList(childAgeList);
			// Persists the edited criteria before the screen closes.
			hotelPreferencesManager.setHotelSearchCriteria(hsc);

			// The launching intent must carry extras. When isCheckAvail is true the store flag is
			// set; otherwise result code 5 is returned with an empty intent.
			boolean value=getIntent().getExtras().getBoolean("isCheckAvail");
			if(value)
				hotelStoreData.isCheckAvail = true;
			else
				setResult(5,new Intent());
			finish();
		}else{
			if(errorString.toString().length() > 0){
				String[] errors=errorString.toString().split("\\.");
				// Only the first message, up to its first period, is shown, even when several
				// fields failed.
				CleartripUtils.showToastNormal(self, errors[0], false);
			}
			else
				CleartripUtils.showToastNormal(self, getString(R.string.please_check_the_traveller_details), false);
		}
	}

	/**
	 * Checks if is form valid.
	 *
	 * @return true, if is form valid
	 */
	private boolean isFormValid() {
		boolean isValid = true;
		errorString=new StringBuffer();
		// Zero rooms fails at once; no per-child checks run.
		if (noOfRooms == 0 ){
			isValid = false;
			errorString.append(getString(R.string.please_select_number_of_rooms_));
		}
		
		else{		
		// Each of the noOfRooms rooms needs a childList entry and an age map. Every child i in a
		// room with children needs a saved age that does not contain the child label. Example:
		// room 2 with two children and ages {"0":"5"} fails for child 2.
		for(int pos=0; pos<noOfRooms;pos++){
			if (!childList.get(String.valueOf(pos)).equals("0")){
				for (int i=0;i<Integer.parseInt(childList.get(String.valueOf(pos)));i++){
					if (childAgeList.get(pos).size()==0 || childAgeList.get(pos).get(String.valueOf(i))==null){
						isValid = false;
						errorString.append(getString(R.string.age_of_child_)+(i+1)+getString(R.string._in_room_)+(pos+1)+getString(R.string._can_t_be_left_blank_));
					}
					else if(childAgeList.get(pos).get(String.valueOf(i)).contains(getString(R.string.child))){
						isValid = false;
						errorString.append(getString(R.string.age_of_child_)+(i+1)+getString(R.string._in_room_)+(pos+1)+getString(R.string._can_t_be_left_blank_));
					}
				}
				}
			}
		}		
		return isValid;
	}

	/**
	 * Brings the room's age spinners to childCount. When there are too few, the missing ones are
	 * inflated starting at the current count; when there are too many, only the last spinner is
	 * removed, one per call.
	 */
	private void createChildAgeLayout(final int childCount,LinearLayout childLayout,final int b) {
		if (childLayout != null) {
			if (childCount == 0) {
				childLayout.setVisibility(View.GONE);
			} else {
				childLayout.setVisibility(View.VISIBLE);

			}
		}
		int pos1 = Integer.parseInt(childList.get(String.valueOf(b)));
		int rightNow = childLayout.getChildCount();
		final int k = b * 10;
		if (!(rightNow > childCount)) {
			for (int i = rightNow; i < childCount; i++) {

				View v = layoutInflater.inflate(R.layout.child_age_layout, childLayout, false);

				final ChildAgeViews options = new ChildAgeViews();

				// Position 0 is the age_in_year placeholder, followed by ages 1 to 11 with the
				// singular suffix for 1, for twelve labels in all.
				List<String> lables = new ArrayList<String>();
				lables.add(getString(R.string.age_in_year));

				options.setChildAgeText((TextView) v
						.findViewById(R.id.childAgeText));
				options.getChildAgeText().setText(getString(R.string.child_) + (i + 1)+getString(R.string._s_age));

				for (int j = 1; j < 12; j++) {
					if (j == 1)
						lables.add(String.valueOf(j)+getString(R.string._year));
					else
						lables.add(String.valueOf(j)+getString(R.string._years));
				}
				options.setChildAgeSpinner((Spinner) v
						.findViewById(R.id.childAgeSpinner));
				final ArrayAdapter<String> dataAdapter =
						new ArrayAdapter<String>(this, R.layout.spinnertext_hotelroom , lables);
				dataAdapter.setDropDownViewResource(R.layout.spinner_simple_text);
				options.getChildAgeSpinner().setAdapter(dataAdapter);
				// Restores a saved age by rebuilding its exact label: "1" gets the _year suffix,
				// other numbers _years, and "Age" gets " in years". getPosition returns -1 when no
				// label matches.
				if (childAgeList.size() > b) {// Checking if Hasmap has
												// value and setting the
												// saved value in spinner
					if (childAgeList.get(b).containsKey(
							String.valueOf(i))
							&& !childAgeList
									.get(b)
									.get(String.valueOf(i))
									.equalsIgnoreCase(getString(R.string.child))) {
						String pos;
						pos = getString(R.string._years);
						if (childAgeList.get(b).get(i + "")
								.equalsIgnoreCase("Age"))
							pos = " in years";
						else{
							if (Integer.parseInt(childAgeList.get(b).get(i+ "")) == 1)
								pos = getString(R.string._year);
						}
						int spinnerPos = dataAdapter.getPosition(childAgeList.get(b).get(i+ "") + pos);
						options.getChildAgeSpinner().setSelection(spinnerPos, false);

					}
				}
				final  int c = i;
				//OnItemSelection listener attached for age spinner to update value in Hashmap
				options.getChildAgeSpinner().post(new Runnable() {
				    public void run() {
				    	options.getChildAgeSpinner().setOnItemSelectedListener(
								new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(	AdapterView<?> parentView, View selectedItemView,int position, long id) {
										((TextView) parentView.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
										(((TextView) parentView.getChildAt(0))).setTextSize(16);
										((TextView) parentView.getChildAt(0)).setGravity(Gravity.CENTER);
										// Takes the label's first whitespace-separated token, so
										// "5 years" stores "5" under child key c in room b's map.
										// The "Age" placeholder removes the entry instead, which
										// isFormValid then reports as blank.
										if (childAgeList.size() > 0) {
											HashMap<String, String> hm = childAgeList.get(b);
											String item = parentView.getItemAtPosition(position).toString();
											String[] ages = item.split("\\s+");
											if (ages[0].equalsIgnoreCase("Age"))
												hm.remove(c+ "");
											else
												hm.put(c+ "", ages[0]+"");// replacing the
														// value if existing at
														// ith position else
														// creating new position
										}

									}

									@Override
									public void onNothingSelected(AdapterView<?> parentView) {
									}

								});
				    }
				});
					

				childLayout.addView(v);
			}
		} else {
					// Only the last spinner is removed, so a drop of more than one child needs
					// repeated calls.
					childLayout.removeView(childLayout.getChildAt(childLayout.getChildCount()-1));
		}

	}

	/**
	 * The Class ChildAgeViews.
	 */
	private static class ChildAgeViews {

		/** The child age text. */
		private TextView childAgeText;

		/** The child age spinner. */
		private Spinner childAgeSpinner;

		/**
		 * Gets the child age text.
		 *
		 * @return the child age text
		 */
		public TextView getChildAgeText() {
			return childAgeText;
		}

		/**
		 * Sets the child age text.
		 *
		 * @param childAgeText the new child age text
		 */
		public void setChildAgeText(TextView childAgeText) {
			this.childAgeText = childAgeText;
		}

		/**
		 * Gets the child age spinner.
		 *
		 * @return the child age spinner
		 */
		public Spinner getChildAgeSpinner() {
			return childAgeSpinner;
		}

		/**
		 * Sets the child age spinner.
		 *
		 * @param childAgeSpinner the new child age spinner
		 */
		public void setChildAgeSpinner(Spinner childAgeSpinner) {
			this.childAgeSpinner = childAgeSpinner;
		}

	}

		
	/**
	 * The Class RoomViews.
	 */
	private static class RoomViews {

		/** The RoomCount. */
		private TextView roomCount;

		/** The remove Button. */
		private TextView removeRoom; 
		
		/**Adult Counter/spinner */
		private CustomNumberPickerImage adultPicker;
		
		/**Child Counter/spinner */
		private CustomNumberPickerImage childPicker;

		/**
		 * Container for the room's child age spinners, filled by createChildAgeLayout.
		 */
		private LinearLayout childLayout;

		/**
		 * @return childLayout
		 */
		public LinearLayout getChildLayout() {
			return childLayout;
		}

		public void setChildLayout(LinearLayout childLayout) {
			this.childLayout = childLayout;
		}

		/**
		 * Gets the room count.
		 *
		 * @return the room count
		 */
		public TextView getRoomCount() {
			return roomCount;
		}

		/**
		 * Sets the room count.
		 *
		 * @param roomCount the new room count
		 */
		public void setRoomCount(TextView roomCount) {
			this.roomCount = roomCount;
		}

		public TextView getRemoveRoom() {
			return removeRoom;
		}

		public void setRemoveRoom(TextView removeRoom) {
			this.removeRoom = removeRoom;
		}

		public CustomNumberPickerImage getAdultPicker() {
			return adultPicker;
		}

		public void setAdultPicker(CustomNumberPickerImage adultPicker) {
			this.adultPicker = adultPicker;
		}

		public CustomNumberPickerImage getChildPicker() {
			return childPicker;
		}

		public void setChildPicker(CustomNumberPickerImage childPicker) {
			this.childPicker = childPicker;
		}
	}

	// -------------Localytics
	@Override
	public String getScreenName() {
		// Screen name taken from the constants' event name for this screen.
		return LocalyticsConstants.HOTEL_ROOMS_GUESTS.getEventName();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The drawable id doubles as the menu item id, which onOptionsItemSelected matches; 1 is
		// SHOW_AS_ACTION_IF_ROOM.
		MenuItemCompat.setShowAsAction(menu.add(0, R.drawable.tick_white, 1, getString(R.string.done)).setIcon(R.drawable.tick_white),1);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.drawable.tick_white:
				// Validates, then saves and closes, or shows the first error.
				gotoHotelsSearch();
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}



}
