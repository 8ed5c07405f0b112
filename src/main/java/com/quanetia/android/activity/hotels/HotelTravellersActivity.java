/*
 * Collects the lead guest's title, first and last name, mobile and email for a hotel booking, with
 * a right-side drawer of saved travellers that can fill the form. Travellers reach
 * hotelStoreData.hotelPassengers either from a recent-travellers request (logged-in user with
 * saved people) or from the guest travellers kept locally. createTravellerLayout draws one
 * checkable row per traveller, giving each checkbox the id 40 + index that other methods look up
 * again. Ticking a row records hotelTraveller and closes the drawer, and the close copies that
 * traveller into the form. The booking button validates and posts the form with the itinerary id;
 * leaving the screen instead saves the form into hotelStoreData.hotelFinalTraveller, which the
 * next onCreate reads back.
 */
package com.quanetia.android.activity.hotels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.quanetia.android.R;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.HotelTravellerHandler;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.trips.hotels.HotelTraveller;
import com.quanetia.android.model.users.People;
import com.quanetia.android.model.users.PersonalData;
import com.quanetia.android.model.users.RecentlyBookedTravellers;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class HotelTravellersActivity extends HotelsBaseActivity implements OnClickListener {

	/**
	 * The drawer and its right-hand panel; every open and close check passes drawerRight.
	 */
	public DrawerLayout mDrawerLayout;
	public LinearLayout drawerRight;
	/**
	 * Set by onBackPressed so that the drawer close caused by back does not refill the form in
	 * callOnClose, which then clears the flag again.
	 */
	private boolean isBackPressed = false;
	@Bind(R.id.hotelBtnTravellerBooking)
	Button btnAddTravellers;
	/**
	 * Holds only the blank-title message; other validation errors appear on the fields themselves,
	 * so the toast shows only when the title is missing.
	 */
	private String errorString = "";
	/**
	 * Traveller currently picked in the drawer, or the saved final traveller set by
	 * showLastSavedTraveller; buildTravellers fills the form from it and rememberTravellerData
	 * copies its ids.
	 */
	private HotelTraveller hotelTraveller;
	@Bind(R.id.hotelEdtTravellerEmail)
	TextView emailId;
	/**
	 * Read from preferences in onCreate; when false, a valid submit also stores the typed
	 * traveller for the next guest visit.
	 */
	private boolean isLoggedIn;
	@Bind(R.id.hotelEdtTravellerMobile)
	EditText mobileNo;
	@Bind(R.id.magicTravellertLayout)
	RelativeLayout hotelLytTravellerFRE;

	/**
	 * Maps title strings to spinner positions for the setSelection calls in showLastSavedTraveller
	 * and buildTravellers.
	 */
	private SingleChoiceItemAdapter titleAdapter;

	private LayoutInflater layoutInflater;


	@Bind(R.id.hotel_adult_edit_Spinner)
	Spinner hotelAdultEditSpinner;
	@Bind(R.id.hotel_edt_first_name)
	EditText hotelEdtFirstName;
	@Bind(R.id.hotel_edt_last_name)
	EditText hotelEdtLastName;
	@Bind(R.id.otpMesgTextTravellers)
    TextView txtTravellersOtp;
	@Bind(R.id.voucherTxt2)
	TextView voucherTxt2;
	private boolean isPayatHotel;
	/**
	 * Checkbox id (40 + index) of the last row that was ticked, or -1 before any. It lets the
	 * change listener uncheck the previous row and tell that programmatic uncheck apart from a
	 * user uncheck.
	 */
	private int clickedId = -1;
	/**
	 * Stays true until the first drawer open that finds rows; only on that open does
	 * editTravellerLayout tick the row matching the form.
	 */
	private boolean firstRun = true;
	/**
	 * Set before a checkbox is ticked in code, so its change listener skips the drawer toggle once
	 * and resets the flag.
	 */
	private boolean autoChecked = false;
	/**
	 * Container for the drawer rows; a child count of zero means the rows have not been built yet.
	 */
	private LinearLayout travellerLayout;
	private int OtpCode;
	private String OTPrecievedString = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotels_travellers_navdrawer);
		// Binding must come before any use of the @Bind fields below, or they are still null.
		ButterKnife.bind(this);
		setUpActionBarHeader(getString(R.string.td), "");
		toolbar.setBackgroundColor(getResources().getColor(R.color.primary_blue));
		findViewById(R.id.hotelsTravellersLayout).requestFocus();
		
		voucherTxt2.setVisibility(View.VISIBLE);
		voucherTxt2.setText(getString(R.string.hotel_voucher_will_be_sent_here));

		// The pay-at-hotel choice decides whether the OTP message is shown at the end of onCreate.
		if(hotelStoreData.hotelItinerary!=null)
			isPayatHotel = hotelStoreData.hotelItinerary.isPayAtHotelSelected(); 

		drawerRight = (LinearLayout) findViewById(R.id.hotel_traveller_drawer_right);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.hotel_traveller_drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mDrawerLayout.setDrawerListener(new DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Hides the keyboard first, then syncs the row ticks with what is currently typed
				// in the form.
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mDrawerLayout.getWindowToken(), 0);
				editTravellerLayout();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Every close, whether from a row tick or from the user, goes through callOnClose,
				// which fills the form from the picked traveller.
				callOnClose();
			}
		});
		hotelLytTravellerFRE.setOnClickListener(this);
		btnAddTravellers.setOnClickListener(this);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		travellerLayout = (LinearLayout) findViewById(R.id.lytPrefillTraveller);
		
		// Logged-in users with saved people get their list from the server asynchronously and the
		// rows are built in its callback, so the drawer can be empty until the response arrives.
		if (mUserManager.isUserLoggedIn() && mUserManager.getUser().getPeople().size() > 0) {
			doTravellerRequest();
		} else {
			try{
				
				// Guests reuse travellers saved by earlier submits; the last one in the list is
				// auto-selected and becomes hotelFinalTraveller.
				List<HotelTraveller> tempHotelTravelers = PersonalizationManager.getInstance().getTempHotelTravelers();
				ArrayList<HotelTraveller> hotelPassengers = hotelStoreData.hotelPassengers;
				hotelPassengers.clear();
				hotelPassengers.addAll(tempHotelTravelers);
				if(hotelPassengers.size()>0){
					HotelTraveller lastTraveller = hotelPassengers.get(hotelPassengers.size()-1);
					lastTraveller.setIsAutoSelect(true);
					hotelStoreData.hotelFinalTraveller = lastTraveller;
					// Stops createTravellerLayout's programmatic tick of that row from toggling
					// the drawer open.
					autoChecked = true;
				}
				createTravellerLayout();
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
		}
		isLoggedIn = mPreferencesManager.getUserLoggedStatus();

		// Logged-in users get their account email, fixed and disabled. The mobile comes from the
		// account number or, failing that, from the first phone number of the primary traveller's
		// contact data.
		if (isLoggedIn) {
			emailId.setText(mUserManager.getUserName());
			if(mUserManager.getUserMobileNumber()!= null)
				mobileNo.setText(mUserManager.getUserMobileNumber().trim());
			else if (mUserManager.primaryTravellerContactData()!= null && mUserManager.primaryTravellerContactData().getPhone_numbers()!= null && mUserManager.primaryTravellerContactData().getPhone_numbers().size()!=0 
						&& mUserManager.primaryTravellerContactData().getPhone_numbers().get(0).getPhone_number_value()!=null)
				mobileNo.setText(mUserManager.primaryTravellerContactData().getPhone_numbers().get(0).getPhone_number_value().trim());
			emailId.setEnabled(false);
		} else if(!TextUtils.isEmpty(mPreferencesManager.getUserNameLogin())) {
			emailId.setText(mPreferencesManager.getUserNameLogin());
			emailId.setFocusableInTouchMode(true);
			emailId.setFocusable(true);
			emailId.setEnabled(true);
			emailId.setAlpha(1.0f);
			emailId.setCursorVisible(true);
			emailId.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			emailId.setFocusableInTouchMode(true);
			emailId.setFocusable(true);
			emailId.setEnabled(true);
			emailId.setAlpha(1.0f);
			emailId.setCursorVisible(true);
			emailId.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		// The first-run hint appears only when the drawer has saved travellers to show and
		// hotelTravellerFirstRun is still set; tapping the hint or using the drawer menu item
		// clears that flag.
		if (mUserManager.isUserLoggedIn()
				&& mUserManager.getUser().getPeople().size() > 0 && hotelStoreData.hotelTravellerFirstRun)
			hotelLytTravellerFRE.setVisibility(View.VISIBLE);

		// isFormValid rejects the spinner value when it equals R.string.title, so that entry acts
		// as "no title chosen".
		String[] list = getResources().getStringArray(R.array.adult_titles);
		titleAdapter = new SingleChoiceItemAdapter(this,
				R.layout.list_item_single_choice, list, hotelAdultEditSpinner);
		titleAdapter.setIsFirstItemHint(true);
		hotelAdultEditSpinner.setAdapter(titleAdapter);
		// showLastSavedTraveller refills the form from the last saved traveller; the prompt is set
		// only when no saved title was applied.
		if (!showLastSavedTraveller())
			hotelAdultEditSpinner.setPrompt(getString(R.string.pick_a_title));

		if(isPayatHotel)
			txtTravellersOtp.setVisibility(View.VISIBLE);
		
		logToLocalytics();

	}

	/**
	 * Fetches the user's recent travellers by user id, and the ts parameter with the current
	 * milliseconds makes each URL distinct. Success and failure both rebuild the list and the
	 * rows; on failure the empty response makes buildTravellersList skip the server part and use
	 * only the account data.
	 */
	private void doTravellerRequest() {
		// Set the http headers
		cleartripAsyncHttpClient.addHeader("Accept", "*/*");
		cleartripAsyncHttpClient.get(self, "usr_recent_travellers", "?user-id="
                + mUserManager.getUserId() + "&ts="
                + String.valueOf(System.currentTimeMillis()),
                new CleartripHttpResponseHandler() {
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        buildTravellersList(response);
                        createTravellerLayout();
                    };
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        buildTravellersList("");
                        createTravellerLayout();
                    };
                });
	}

	/**
	 * Rebuilds hotelPassengers from scratch. The account holder comes first, marked as main
	 * traveller, then the recent travellers named in the response, then the remaining saved
	 * people. travellerList keeps the user ids already added, so a recent traveller is not added
	 * twice.
	 */
	@SuppressWarnings("unused")
	private void buildTravellersList(String response) {
        try {
        	hotelStoreData.hotelPassengers.clear();
            List<People> people = mUserManager.getUser().getPeople();
            List<RecentlyBookedTravellers> recently_booked_travellers = mUserManager.getUser().getRecently_booked_travellers();
            List<String> travellerList = new ArrayList<String>();

            String temp;
            try {
                travellerList.add(mUserManager.getUserId());
                PersonalData mainTraveller = mUserManager.getUser()
                        .getPersonal_data();
                addTravellerInList(mUserManager.getUserId(), 0, mainTraveller,
                        true);
                // The response is a JSON array of objects that each carry a user-id. Each id is
                // matched case-insensitively against the recently booked travellers, and a match
                // is added only when both names are present. Example: [{"user-id":"42"}] adds the
                // recent traveller whose id is 42, unless 42 is the account holder's id.
                if (response.length() > 0) {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject arrObj = arr.getJSONObject(i);
                        temp = arrObj.getString("user-id");
                        if (!travellerList.contains(temp)) {
                            for (RecentlyBookedTravellers recentTraveller : recently_booked_travellers) {
                                PersonalData perData = recentTraveller
                                        .getPersonal_data();
                                if (temp.equalsIgnoreCase(recentTraveller
                                        .getId())
                                        && perData.getFirst_name() != null
                                        && perData.getLast_name() != null) {
                                    travellerList.add(temp);
                                    addTravellerInList(temp, 0, perData, false);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Saved people not added yet are appended when both names are present; their ids
                // are not put into travellerList.
                for (People perl : people) {
                    PersonalData perData = perl.getPersonal_data();
                    temp = perl.getId();
                    if (!travellerList.contains(perl.getId())
                            && perData.getFirst_name() != null
                            && perData.getLast_name() != null)

                        addTravellerInList(temp, 0, perData, false);
                }
            } catch (JSONException e) {
                CleartripUtils.handleException(e);
            }
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
		
	}

	/**
	 * Builds a HotelTraveller from profile data. Its id is "Adult" + (j + 1), so the j = 0 passed
	 * by every caller gives "Adult1". The traveller is added only when getAge returns 12 or more,
	 * which keeps children out of the adult list.
	 */
	private void addTravellerInList(String id, int j, PersonalData perData,
			boolean mainTraveller) {
		HotelTraveller travellerDetails = new HotelTraveller();

		String temp1 = perData.getTitle();
		if (temp1 != null) {
			travellerDetails.setTitle(temp1);
		}
		travellerDetails.setUserId(id);
		travellerDetails.setFirstName(perData.getFirst_name());
		travellerDetails.setLastName(perData.getLast_name());
		travellerDetails.setId("Adult" + (j + 1));

		if (mainTraveller) {
			travellerDetails.setMainTraveller(mainTraveller);
		}

		if (getAge(perData.getDate_of_birth(), perData.getTitle()) >= 12)
			hotelStoreData.hotelPassengers.add(travellerDetails);
	}

	/**
	 * Returns an age in years for a date of birth, measured against the search's check-in date.
	 * Without a date of birth it assumes 12 (counted as adult) unless the title is Mstr or Miss,
	 * which give 6. Example: "1990-05-01T00:00:00" splits on T into "1990-05-01", which is parsed
	 * with DateUtils.yyyyMMddHiphenSeparated.
	 */
	public int getAge(String date_of_birth, String title) {
		int age = 12;
		if (date_of_birth != null) {
			String[] dob = date_of_birth.split("T");
			SimpleDateFormat sdf = DateUtils.yyyyMMddHiphenSeparated;
			Date date = null;
			try {
				date = sdf.parse(dob[0]);
			} catch (ParseException e) {
				CleartripUtils.handleException(e);
				// An unparsable date falls back to the no-birth-date rule, so the title alone
				// decides the age.
				return getAge(null, title);
			}
			// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 before
			// calculateMyAge.
			age = CleartripUtils.calculateMyAge(date.getYear() + 1900,
					date.getMonth() + 1, date.getDate(),
					getHotelsSearchCriteria().getCheckinDate());
		}else if(title!=null && (title.equalsIgnoreCase("Mstr")|| title.equalsIgnoreCase("Miss"))){
			age=6;
		}

		return age;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only logs the new intent; the form and fields stay as they are.
		Logger.log("otp new intent", " new intent");
		super.onNewIntent(intent);
	}
	
	private void logToLocalytics() {
		// The view event uses the same itinerary map as the submit event in
		// validateAndSubmitRequest.
		HashMap<String, Object> logMap = getItineraryLogMap();
		addEventsToLogs(LocalyticsConstants.HOTEL_TRAVELLER_VIEWED, logMap, appRestoryedBySystem);
	}

	private HashMap<String, Object> getItineraryLogMap() {
		// Adds contact fields to the hotel log map. cp is the typed mobile. ce is the logged-in
		// username, else the typed email, else the remembered login name.
		HashMap<String, Object> logMap = LogUtils.getHotelData(getHotelsSearchCriteria(), LogUtils.HotelLevel.AFTER_DETAILS);
		logMap.put("cp", mobileNo.getText().toString());
		if(mPreferencesManager.getUserLoggedStatus()) 
			logMap.put("ce", mUserManager.getUserName());
		else if(emailId!=null && emailId.getText()!=null && !TextUtils.isEmpty(emailId.getText().toString()))
			logMap.put("ce", emailId.getText().toString());
		else if(!TextUtils.isEmpty(mPreferencesManager.getUserNameLogin())) 
			logMap.put("ce", mPreferencesManager.getUserNameLogin());
		return logMap;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The pick-travellers item is added only when the drawer has saved people to list, the
		// same condition onCreate uses to request them.
		if (mUserManager.isUserLoggedIn() && mUserManager.getUser().getPeople().size() > 0) {
			MenuItem fliter = menu.add(0, R.id.ID_ACTION_FILTER, 0,getString(R.string.travellers_pick));
			fliter.setIcon(R.drawable.ic_people_white);
			MenuItemCompat.setShowAsAction(fliter, MenuItemCompat.SHOW_AS_ACTION_NEVER | MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		} 
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// After the toggle, when the drawer is not reported open, the first-run hint is hidden,
		// its store flag is cleared so onCreate won't show it again, and field errors are removed.
		case R.id.ID_ACTION_FILTER:
			toggleNavigationDrawer();
			if (!mDrawerLayout.isDrawerOpen(drawerRight)) {
				hotelLytTravellerFRE.setVisibility(View.GONE);
				hotelStoreData.hotelTravellerFirstRun = false;
				removeAllErrors();
			} 
			break;

		case android.R.id.home:
			// Home closes an open drawer first; otherwise the form is saved into the store before
			// finishing, so it can be refilled on return.
			if (mDrawerLayout.isDrawerOpen(drawerRight)) {
				mDrawerLayout.closeDrawer(drawerRight);
			}else {
				rememberTravellerData();
				finish();
			}

			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	

	/**
	 * Sets the navigation icon of the toolbar
	 */
	@Override
	public void navigateBack(int res) {

		toolbar.setNavigationIcon(res);
		// The toolbar arrow saves the form and finishes like the back key, but does not check the
		// drawer or set isBackPressed.
		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rememberTravellerData();
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The flag is set before the drawer closes, so the resulting onDrawerClosed does not
		// refill the form. Otherwise the form is saved and the screen finishes; in both cases any
		// progress dialog is hidden.
		isBackPressed = true;
		if (mDrawerLayout.isDrawerOpen(drawerRight)) {
			toggleNavigationDrawer();
		} else {
			rememberTravellerData();
			finish();
		}
		CleartripUtils.hideProgressDialog(self);
	}

	public void callOnClose() {
		// Runs on every drawer close: it refills the form from the picked traveller unless back
		// caused the close, then resets the flag and hides a progress dialog that is showing.
		if (!isBackPressed)
			buildTravellers();
		isBackPressed = false;

		if (CleartripUtils.sProgressDialog!= null
				&& CleartripUtils.sProgressDialog.isShowing())
			CleartripUtils.hideProgressDialog(self);
	}
	
	
	/**
	 * Restores the itinerary from the preferences when the store data
	 * does not hold it
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Always reports consistency, even when reading the preferences throws; the exception only
		// goes to handleException.
		try {
			if (hotelStoreData != null && (hotelStoreData.hotelItinerary == null || 
				hotelStoreData.hotelItinerary.getItineraryId() == null)) {
			
				hotelStoreData.hotelItinerary = hotelPreferencesManager.getItineraryResponse();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return true;
	}
	
	@Override
	public void onClick(View view) {
		// Shared listener for the booking button and the first-run overlay; other view ids are
		// ignored.
		switch (view.getId()) {
		case R.id.hotelBtnTravellerBooking:
			validateAndSubmitRequest();
			break;
		case R.id.magicTravellertLayout:
			hotelLytTravellerFRE.setVisibility(View.GONE);
			hotelStoreData.hotelTravellerFirstRun = false;
			break;
		}
	}

	private void validateAndSubmitRequest() {
		// Submits only when every field passes. A fresh WalletModel replaces the stored one, a
		// payment trace and a progress dialog start, and then the request is posted. Guests also
		// store the typed title and names, so their next visit can preselect them. When the form
		// is invalid, a toast appears only for the title error.
		if (isFormValid()) {
			WalletModel model = new WalletModel();
			PreferencesManager.instance().setWalletModel(model);

			HashMap<String, Object> logMap = getItineraryLogMap();
			startTrace(LocalyticsConstants.HTL_PAYMENT.getEventName());
			CleartripUtils.showProgressDialog(self,	getString(R.string.rechecking_availability_));
			addEventsToLogs(LocalyticsConstants.HOTEL_TRAVELLER_CONTINUE, logMap, appRestoryedBySystem);
			
			sendTravellerRequest();
			
			try{
				if(!isLoggedIn){
					
					HotelTraveller traveller = new HotelTraveller();
					traveller.setFirstName(hotelEdtFirstName.getText().toString());
					traveller.setTitle(hotelAdultEditSpinner.getSelectedItem().toString());
					traveller.setLastName(hotelEdtLastName.getText().toString());
					PersonalizationManager.getInstance().putTempHotelTravelers(traveller);
				}
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
		} else if (errorString.length() > 0) {
			CleartripUtils.showToast(self, errorString);
		}
	}

	public void sendTravellerRequest() {
		// Dereferences hotelItinerary and hotelFinalTraveller, so both must already be set. The
		// form is copied into hotelFinalTraveller, and the mobile is remembered in preferences,
		// before the POST fields are built from it.
		HashMap<String, String> urlParams = new HashMap<String, String>();
		// The itinerary id goes in the URL parameter map under the {itinerary_id} key for the
		// htl_traveller request.
		urlParams.put("{itinerary_id}",	hotelStoreData.hotelItinerary.getItineraryId());

		hotelStoreData.hotelFinalTraveller.setFirstName(hotelEdtFirstName.getText().toString());
		hotelStoreData.hotelFinalTraveller.setLastName(hotelEdtLastName.getText().toString());
		hotelStoreData.hotelFinalTraveller.setTitle(hotelAdultEditSpinner.getSelectedItem().toString());
		hotelStoreData.hotelFinalTraveller.setMobile(mobileNo.getText().toString());
		hotelStoreData.hotelFinalTraveller.setEmail(emailId.getText().toString());
		
		mPreferencesManager.setUserMobileNumber(mobileNo.getText().toString());

		HashMap<String, String> searchParams = new HashMap<String, String>();
		
		searchParams.put("title", hotelStoreData.hotelFinalTraveller.getTitle());
		searchParams.put("firstName", hotelStoreData.hotelFinalTraveller.getFirstName());
		searchParams.put("lastName", hotelStoreData.hotelFinalTraveller.getLastName());
		// specialRequest is always sent, as an empty string when none was entered.
		if (hotelStoreData.hotelFinalTraveller.getSplRequest() != null)
			searchParams.put("specialRequest", hotelStoreData.hotelFinalTraveller.getSplRequest());
		else
			searchParams.put("specialRequest", "");
		searchParams.put("username", emailId.getText().toString());
		// isRegistered=no is sent only for guests; for logged-in users the field is left out.
		if (!mPreferencesManager.getUserLoggedStatus()) {
			searchParams.put("isRegistered", "no");
		}
		searchParams.put("travellerInfo", CleartripUtils.SendUserIdParametertsCtEmp(hotelStoreData.hotelFinalTraveller.getFirstName(), hotelStoreData.hotelFinalTraveller.getLastName(), mUserManager));
		searchParams.put("userid", "");
		searchParams.put("contactType1", "mobile");
		searchParams.put("contact1", mobileNo.getText().toString());
		
		// isPah is added only for pay-at-hotel bookings and is never sent as false.
		if(hotelStoreData.hotelItinerary.isPayAtHotelSelected()){
			searchParams.put("isPah", "true");							//pay at hotel true
		}
		
		new RequestParams(searchParams);
		// The handler is added to the activity's handler list before the post starts.
		HotelTravellerHandler handler = new HotelTravellerHandler(self);
		self.getHandlers().add(handler);
		new CleartripAsyncHttpClient().post(self, "htl_traveller", urlParams,
				searchParams, handler);
	}

	private boolean isFormValid() {
		// Checks every field without stopping at the first failure, so all errors show at once;
		// errorString is reset so an earlier title message does not linger.
		boolean success = true;
		errorString = "";
		EmailValidator emailValidator = new EmailValidator();

		// The mobile must be digits with an optional leading + and at least 10 characters:
		// "+1234567890" passes, "98765" fails on length and "12-345-67890" fails on the hyphens.
		if (mobileNo.getText().toString().matches("^\\+?\\d*$") && !mobileNo.getText().toString().equalsIgnoreCase("") && mobileNo.getText().toString().length()>=10) {
			mobileNo.setError(null);
		} else {
			mobileNo.setError(getString(R.string.your_phone_number_seems_to_be_invalid_please_enter_again));
			success = false;
		}

		if (!emailValidator.validate(emailId.getText().toString())) {
			emailId.setError(getString(R.string.email_address_is_not_valid));
			success = false;
		} else {
			emailId.setError(null);
		}

		// A spinner still on the R.string.title entry counts as no title chosen.
		if (hotelAdultEditSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.title))) {
			errorString = getString(R.string.title_can_t_be_left_blank_);
			success = false;
		} 
		
		String firstname = hotelEdtFirstName.getText().toString().trim();
		if(firstname.equalsIgnoreCase("")){
			hotelEdtFirstName.setError(getString(R.string.firstname_can_t_be_left_blank));
			success = false;
		}else{
			hotelEdtFirstName.setError(null);
		}
		
		// The name pattern allows leading digits or spaces, then needs a letter, then only
		// letters, digits and spaces: "Ann Lee" and "2 Ann" pass, while "123" and "Ann-Marie"
		// fail.
		if (!hotelEdtFirstName.getText().toString().matches("^[\\d\\s]*[a-zA-Z][a-zA-Z0-9\\s]*$")) {
			hotelEdtFirstName.setError(getString(R.string.please_enter_a_valid_firstname_));
			success = false;
		} else {
			hotelEdtFirstName.setError(null);
		}
		
		String lastname = hotelEdtLastName.getText().toString().trim();
		if(lastname.equalsIgnoreCase("")){
			hotelEdtLastName.setError(getString(R.string.lastname_can_t_be_left_blank));
			success = false;
		}else{
			hotelEdtLastName.setError(null);
		}
		
				

		// The last name uses the same pattern as the first name.
		if (!hotelEdtLastName.getText().toString().matches("^[\\d\\s]*[a-zA-Z][a-zA-Z0-9\\s]*$")) {
			success = false;
			hotelEdtLastName.setError(getString(R.string.please_enter_a_valid_lastname_));
		} else {
			hotelEdtLastName.setError(null);
		}

		return success;
	}


	public void removeAllErrors() {
		// Clears field errors only; errorString and the spinner are left as they are.
		hotelEdtLastName.setError(null);
		hotelEdtFirstName.setError(null);
		mobileNo.setError(null);
		emailId.setError(null);
	}

	
	private void buildTravellers() {
		// drop the selected traveller when no checkbox is checked, else fill the form from it
		if (hotelTraveller != null) {
			// The flag turns true as soon as any row's checkbox (id 40 + index) is checked, and
			// then hotelTraveller is kept.
			boolean allChecksUnchecked = false;
			for (int i = 0; i < hotelStoreData.hotelPassengers.size(); i++) {
				CheckBox tempCheckbox = (CheckBox) findViewById(40 + i);
				if (tempCheckbox.isChecked()) {
					allChecksUnchecked = true;
					break;
				}
			}
			if (!allChecksUnchecked) {
				hotelTraveller = null;
			}
		}

		if (hotelTraveller != null) {
			// The title is chosen by its adapter position; a null field leaves the form's current
			// text untouched.
			if (hotelTraveller.getTitle() != null)
				hotelAdultEditSpinner.setSelection(titleAdapter.getPosition(hotelTraveller.getTitle()));
			if (hotelTraveller.getFirstName() != null)
				hotelEdtFirstName.setText(hotelTraveller.getFirstName());
			if (hotelTraveller.getLastName() != null)
				hotelEdtLastName.setText(hotelTraveller.getLastName());
		}
	}

	private boolean showLastSavedTraveller() {
		// Reads back what rememberTravellerData or sendTravellerRequest stored and also makes it
		// the picked traveller. With nothing saved, the spinner moves to the R.string.title entry
		// and both names are cleared. Returns true only when a saved title was applied.
		boolean titleSet = false;
		hotelTraveller = hotelStoreData.hotelFinalTraveller;
		if (hotelTraveller != null) {
			if (hotelTraveller.getFirstName() != null)
				hotelEdtFirstName.setText(hotelTraveller.getFirstName());
			if (hotelTraveller.getLastName() != null)
				hotelEdtLastName.setText(hotelTraveller.getLastName());
			if (hotelTraveller.getMobile() != null)
				mobileNo.setText(hotelTraveller.getMobile());
			if (hotelTraveller.getTitle() != null) {
				hotelAdultEditSpinner.setSelection(titleAdapter.getPosition(hotelTraveller.getTitle()));
				titleSet = true;
			}
		} else {
			hotelAdultEditSpinner.setSelection(titleAdapter.getPosition(getString(R.string.title)));
			hotelEdtFirstName.setText("");
			hotelEdtLastName.setText("");
		}
		return titleSet;
	}

	private void editTravellerLayout() {
		// Called when the drawer opens. If the typed form no longer equals the picked traveller
		// (by HotelTraveller.equals), the pick is dropped and every row is unchecked. Otherwise,
		// on the first open only, the row equal to the form is ticked with autoChecked set, so the
		// drawer stays open. When no rows exist yet they are built instead.
		View checkedView;
		if(travellerLayout.getChildCount() > 0){
			if (hotelStoreData.hotelPassengers.size() > 0 && hotelTraveller != null) {
				HotelTraveller modifiedTraveller = getTravellerFromScreen();
				if (!modifiedTraveller.equals(hotelTraveller)) {
					hotelTraveller = null;
					for (int i = 0; i < hotelStoreData.hotelPassengers.size(); i++) {
						CheckBox tempCheckbox = (CheckBox) findViewById(40+i);
						tempCheckbox.setChecked(false);
					}
				} else if (firstRun) {
					for (int i = 0; i < hotelStoreData.hotelPassengers.size(); i++) {
						if (modifiedTraveller.equals(hotelStoreData.hotelPassengers.get(i))) {
							checkedView = findViewById(40+i);
							CheckBox checkBox = (CheckBox) checkedView;
							autoChecked = true;
							checkBox.setChecked(true);
							break;
						}
					}
				}
			}
			// firstRun ends on the first open that finds rows, whether or not a traveller was
			// matched.
			firstRun = false;
		} else {
			createTravellerLayout();
		}
	}
	
	@HanselInclude
	private static class TravellerViewHolder {
		private ImageView icon;
		private TextView name;
		private CheckBox checkBox;
		private LinearLayout mainTravellerLayout;

		public ImageView getIcon() {
			return icon;
		}
		public void setIcon(ImageView icon) {
			this.icon = icon;
		}
		public TextView getName() {
			return name;
		}
		public void setName(TextView name) {
			this.name = name;
		}
		public CheckBox getCheckBox() {
			return checkBox;
		}
		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}
		public LinearLayout getMainTravellerLayout() {
			return mainTravellerLayout;
		}
		public void setMainTravellerLayout(LinearLayout mainTravellerLayout) {
			this.mainTravellerLayout = mainTravellerLayout;
		}
	}
	
	private void createTravellerLayout() {
		// Rebuilds every drawer row from hotelPassengers, sorted by name when there are two or
		// more. Each checkbox gets id 40 + index and each row 700 + index. buildTravellers,
		// editTravellerLayout and the change listener find checkboxes by that id, so the list
		// order must not change between building and lookup.
		if (travellerLayout.getChildCount() > 0)
			travellerLayout.removeAllViews();
		int size = hotelStoreData.hotelPassengers.size();
		View header = layoutInflater.inflate(R.layout.train_traveller_header,travellerLayout, false);
		TextView travellerHeader = (TextView) header.findViewById(R.id.trainTravellerHeader);
		TextView path = (TextView) header.findViewById(R.id.trainTravellerPick_NoOfAdults);
		TextView noAdultstext = (TextView) header.findViewById(R.id.traveller_blank_state);
		noAdultstext.setText(getString(R.string.no_adults_found_in_your_travellers));
		travellerHeader.setText(getString(R.string.adults));
		// With no passengers, the header shows the no-adults message instead of the pick label.
		if (hotelStoreData.hotelPassengers.size() > 0) {
			path.setVisibility(View.VISIBLE);
			noAdultstext.setVisibility(View.GONE);
		} else {
			path.setVisibility(View.GONE);
			noAdultstext.setVisibility(View.VISIBLE);
		}
		if (hotelStoreData.hotelPassengers.size() > 0) {
			if(hotelStoreData.hotelPassengers.size()>1)
				hotelStoreData.hotelPassengers = CleartripHotelUtils.sortHotelTravellerNames(hotelStoreData.hotelPassengers);
			for (int i = 0; i < size; i++) {
				View view = layoutInflater.inflate(R.layout.travellerpick_leg,travellerLayout, false);
				view.setId(i+700);
				final TravellerViewHolder holder = new TravellerViewHolder();
				holder.setIcon((ImageView) view.findViewById(R.id.imgTravellerIcon));
				holder.setName((TextView) view.findViewById(R.id.txtTravellerName));
				holder.getName().setEllipsize(TruncateAt.END);
				holder.setCheckBox((CheckBox) view.findViewById(R.id.checkboxTravellerLeg));
				holder.setMainTravellerLayout((LinearLayout) view.findViewById(R.id.lyt_main_traveller));
				holder.getCheckBox().setId(i + 40);

				final HotelTraveller passenger = hotelStoreData.hotelPassengers.get(i);
				int resId;
				// The account holder's row shows the main-traveller layout and fixes the name
				// width at 120 so both fit.
				if (passenger.isMainTraveller()) {
					holder.getMainTravellerLayout().setVisibility(View.VISIBLE);
					holder.getName().getLayoutParams().width = 120;
				} else {
					holder.getMainTravellerLayout().setVisibility(View.GONE);
				}
				// Only an exact "Mr" title gets the man icon; every other title, or none, gets the
				// woman icon.
				if (passenger.getTitle() != null && passenger.getTitle().equals("Mr")) {
					resId = getResources().getIdentifier(getPackageName() + ":drawable/icon_man", null, null);
				} else {
					resId = getResources().getIdentifier(getPackageName() + ":drawable/icon_woman", null, null);
				}
				holder.getIcon().setBackgroundResource(resId);
				String name = "";
				if (!TextUtils.isEmpty(passenger.getFirstName()))
					name = passenger.getFirstName() + " ";
				if (!TextUtils.isEmpty(passenger.getLastName()))
					name += passenger.getLastName();
				holder.getName().setText(name);
				// Tapping anywhere on the row flips its checkbox, which runs the change listener
				// below.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (holder.getCheckBox().isChecked()) {
							holder.getCheckBox().setChecked(false);
						} else {
							holder.getCheckBox().setChecked(true);
						}
					};
				});
				holder.getCheckBox().setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// On a tick, this passenger becomes the pick, the previously ticked row
						// (clickedId) is unchecked, and autoSelect moves to this passenger so a
						// rebuild ticks it again. A user tick then closes the drawer through the
						// toggle, which refills the form; a code tick with autoChecked set only
						// clears the flag.
						if (holder.getCheckBox().isChecked()) {
							hotelTraveller = passenger;
							for (int i = 0; i < hotelStoreData.hotelPassengers.size(); i++) {
								CheckBox tempCheckbox = (CheckBox) findViewById(40+i);
								if(clickedId!=-1 && tempCheckbox.getId()==clickedId){
									if(buttonView.getId()!=tempCheckbox.getId())
										tempCheckbox.setChecked(false);
								}
	                            try {
	                                hotelStoreData.hotelPassengers.get(i).setIsAutoSelect(false);
	                                passenger.setIsAutoSelect(true);
	                            } catch (Exception e) {
	                                CleartripUtils.handleException(e);
	                            }
							}
							clickedId = buttonView.getId();
							if(!autoChecked)
								toggleNavigationDrawer();
							else
								autoChecked = false ;
						} else if(buttonView.getId()!=clickedId){
							hotelTraveller = null;
						}
					}
				});

				// The listener is already attached, so this tick runs it; whether the drawer
				// toggles depends on autoChecked at that moment.
				if (passenger.isAutoSelect()) {
					holder.getCheckBox().setChecked(true);
					hotelTraveller = passenger;
				}
				travellerLayout.addView(view);
			}
		}
	}


	private HotelTraveller getTravellerFromScreen() {
		// Copies the spinner title and both name texts into a new HotelTraveller for comparison
		// with the pick in editTravellerLayout; the mobile and email are not included.
		HotelTraveller newTraveller = new HotelTraveller();
		if (!(hotelAdultEditSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.title))) || (hotelAdultEditSpinner.getSelectedItem() != null)){
			newTraveller.setTitle(hotelAdultEditSpinner.getSelectedItem()
					.toString());
		}
		if ((hotelEdtFirstName.getText() != null) || (!hotelEdtFirstName.getText().toString().equalsIgnoreCase(""))){
			newTraveller.setFirstName(hotelEdtFirstName.getText().toString());
		}
		if ((hotelEdtLastName.getText() != null) || (!hotelEdtLastName.getText().toString().equalsIgnoreCase(""))){
			newTraveller.setLastName(hotelEdtLastName.getText().toString());
		}
		return newTraveller;
	}

	@Override
	public String getScreenName() {
		return LocalyticsConstants.HOTEL_TRAVELLERS.getEventName();
	}

	public void toggleNavigationDrawer() {
		// Both opening and closing pass through the drawer listener set in onCreate.
		if (mDrawerLayout.isDrawerOpen(drawerRight))
			mDrawerLayout.closeDrawer(drawerRight);
		else
			mDrawerLayout.openDrawer(drawerRight);
	}
	
	private void rememberTravellerData(){
		// Saves the typed title, names and mobile into hotelFinalTraveller, creating it when
		// absent, so showLastSavedTraveller can refill them on return; the email is not saved
		// here. When a traveller is picked, its id and user id are kept too.
		if(hotelStoreData.hotelFinalTraveller == null )
			hotelStoreData.hotelFinalTraveller  = new HotelTraveller();
				
		hotelStoreData.hotelFinalTraveller.setFirstName(hotelEdtFirstName.getText().toString());
		hotelStoreData.hotelFinalTraveller.setLastName(hotelEdtLastName.getText().toString());
		hotelStoreData.hotelFinalTraveller.setTitle(hotelAdultEditSpinner.getSelectedItem().toString());
		hotelStoreData.hotelFinalTraveller.setMobile(mobileNo.getText().toString());
		
		if(hotelTraveller!=null){
			hotelStoreData.hotelFinalTraveller.setId(hotelTraveller.getId());
			hotelStoreData.hotelFinalTraveller.setUserId(hotelTraveller.getUserId());
		}
		
	}

}
