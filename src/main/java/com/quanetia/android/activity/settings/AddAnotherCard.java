/*
 * Runs the screen that adds a payment card to the current user's account. The number field detects
 * the card type as digits arrive and groups them in fours, and the expiry comes from a month-year
 * dialog whose listener stores the choice in mYear and mMonth. The add button checks the fields,
 * asks the server to validate the card, and then either opens a billing-address form (Amex or
 * international cards, submitted through the save button) or stores the card directly. After a
 * card is stored, a user with no primary traveller id sees an extra-details form: its checkbox
 * posts a prefill flag, and its continue button posts the traveller's title, name and mobile
 * before closing. Progress dialogs shown before the validate, address-store and traveller requests
 * are hidden by those requests' handlers.
 */
package com.quanetia.android.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.mappers.user.CardDetailsMapper;
import com.quanetia.android.mappers.user.UserMapper;
import com.quanetia.android.model.users.CreditCardType;
import com.quanetia.android.model.users.OtherDetail;
import com.quanetia.android.model.users.PhoneNumber;
import com.quanetia.android.model.users.User;
import com.quanetia.android.model.users.UserDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class AddAnotherCard extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.card_number_field)
    EditText mCardNumber;
    @Bind(R.id.name_on_card_field)
    EditText mNameOnCard;
    @Bind(R.id.expiry_month_year)
    EditText expiryMonthYear;
    @Bind(R.id.billing_address_field)
    EditText mBillingAddress;
    @Bind(R.id.city_name_field)
    EditText mCity;
    @Bind(R.id.pincode_field)
    EditText mPincode;
    @Bind(R.id.country_field)
    AutoCompleteTextView mCountry;
    @Bind(R.id.copy_address_from_my_profile)
    TextView mCopyAddressFromProfile;
    @Bind(R.id.add_card_securely_btn)
    Button mAddCardSecurely;
    @Bind(R.id.save_billing_address_btn)
    Button mSaveDetails;
    @Bind(R.id.enter_extra_details)
    LinearLayout mEnterExtraDetails;
    @Bind(R.id.addingCard)
    LinearLayout addCardLayout;
    @Bind(R.id.add_billingaddress)
    LinearLayout addBillingaddress;
    @Bind(R.id.enter_billing_address)
    LinearLayout mEnterBillingAddress;
    @Bind(R.id.primary_traveller_switch)
    CheckBox primaryTravellerSwitch;
    @Bind(R.id.btnContinue)
    Button btnContinue;
    @Bind(R.id.priTravellerTitle)
    EditText priTravellerTitle;
    @Bind(R.id.priTravellerFname)
    EditText priTravellerFname;
    @Bind(R.id.priTravellerLname)
    EditText priTravellerLname;
    @Bind(R.id.priTravellerMobile)
    EditText priTravellerMobile;
    @Bind(R.id.primaryInfo_layout)
    LinearLayout primaryInfoLayout;
    @Bind(R.id.master_image)
    ImageView masterCard;
    @Bind(R.id.amex_image)
    ImageView amexCard;
    @Bind(R.id.maestro_image)
    ImageView maestroCard;
    @Bind(R.id.visa_image)
    ImageView visaCard;
    @Bind(R.id.rupay_image)
    ImageView rupayCard;
    @Bind(R.id.addcardLayout)
    ScrollView addcardLayout;
    @Bind(R.id.expiryMsg)
    TextView expiryMsg;
    private Spinner spinner;
    private RelativeLayout lytCopyAddress;
    private TextView copyAddressLayout;
    /**
     * Chosen expiry year. Together with mMonth it is seeded to the current year and month in
     * onCreate and changed only by mDateSetListener. The add and save paths send these two values,
     * not the text shown in expiryMonthYear.
     */
    private int mYear;
    /**
     * Card type id as decimal text, written by CardNumberTextWatcher once four or more characters
     * are entered and read by validateAndAddCardSecurely. It starts empty.
     */
    private String cardType = "";
    /**
     * Zero-based month on the Calendar.MONTH scale, so one is added before it is displayed or
     * sent.
     */
    private int mMonth;
    private boolean isAmexCard = false;
    private Timer myTimer;
    /**
     * Receives the month and year picked in the expiry dialog. The month is handled as zero-based,
     * the same scale that Date.getMonth uses in the comparison below.
     */
    CleartripUtils.OnCustomDateSetListener mDateSetListener = new CleartripUtils.OnCustomDateSetListener() {
        @Override
        public void onDateSelected(int month, int year, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            Calendar c = Calendar.getInstance();
            // Marks a past expiry on the field without rejecting the pick. Date.getYear counts
            // from 1900, so adding 1900 gives the calendar year, and Date.getMonth is zero-based
            // like mMonth. An earlier year, or an earlier month of the current year, gets the
            // error; the current month itself passes.
            if (((c.getTime().getYear() + 1900) > year) || ((c.getTime().getYear() + 1900) == year && c.getTime().getMonth() > mMonth)) {
                expiryMonthYear.setError(getString(R.string.selected_year_is_not_valid));
            } else {
                expiryMonthYear.setError(null);
            }
            // Keeps the month at two digits followed by the year. For mMonth 8 the else branch
            // prefixes 0 to 9, giving 09 and the year. For mMonth 9, 9 + 1 is added as integers
            // before string concatenation, giving 10 and the year.
            if ((mMonth + 1) > 9) {
                expiryMonthYear.setText(mMonth + 1 + " " + mYear);
            } else {
                expiryMonthYear.setText("0" + (mMonth + 1) + " " + mYear);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addanothercard);
        // The layout must be set before ButterKnife.bind, which looks the @Bind ids up in the
        // activity's content. setAllListeners below needs those fields already bound.
        ButterKnife.bind(AddAnotherCard.this);
        // copyAddressLayout refers to the same view id as mCopyAddressFromProfile.
        copyAddressLayout = (TextView) findViewById(R.id.copy_address_from_my_profile);
        lytCopyAddress = (RelativeLayout) findViewById(R.id.lytCopyAddress);
        // Gives the initial focus to the scroll container rather than to an input field.
        findViewById(R.id.addcardLayout).requestFocus();
        lytCopyAddress.setOnClickListener(this);
        setUpActionBarHeaderForModalWindow(getString(R.string.add_a_card), "");
        // Seeding mYear and mMonth with the current month makes the expiry dialog open there.
        // These are also the values sent for a Maestro card whose expiry is left blank.
        Calendar mCalender = Calendar.getInstance();
        mYear = mCalender.get(Calendar.YEAR);
        mMonth = mCalender.get(Calendar.MONTH);
        setAllListeners();
        // Country suggestions come from the sorted store list. saveUserDetails later accepts only
        // a country name the store recognizes.
        ArrayList<String> countries = CleartripUtils
                .getSortedCountryList(commonStoreData.getAllCountries());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, countries);

        mCountry.setAdapter(adapter);
        mCardNumber.addTextChangedListener(new CardNumberTextWatcher());

        // With touch focus off, a tap on the expiry field arrives as a click. onClick answers it
        // with the month-year dialog instead of letting the user type.
        expiryMonthYear.setFocusableInTouchMode(false);

        // The title spinner starts on entry 0. addExtraDetails treats the entry equal to
        // R.string.title as no title chosen.
        spinner = (Spinner) findViewById(R.id.titleSpinner);
        spinner.setSelection(0);
        String[] firstAdultTitlesArray = getResources().getStringArray(R.array.adult_titles);
        ArrayAdapter<String> titleadapter = new SingleChoiceItemAdapter(self, android.R.layout.simple_spinner_item, firstAdultTitlesArray, spinner);
        titleadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(titleadapter);
        spinner.setPrompt(getString(R.string.pick_a_title));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        switch (id) {
            case 0:
                d = CleartripUtils.showExpiryDateDialog(this, mDateSetListener, mYear, mMonth);
                break;

            default:
                d = null;
        }
        return d;
    }

    private void setAllListeners() {
        mAddCardSecurely.setOnClickListener(this);
        mCopyAddressFromProfile.setOnClickListener(this);
        mSaveDetails.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        primaryTravellerSwitch.setOnCheckedChangeListener(this);
        expiryMonthYear.setOnClickListener(this);
    }

    /**
     * Posts the card to usr_validate_card as form fields, with a type id derived from the number.
     * The caller has already shown a progress dialog, and both handlers hide it. On success, a
     * non-empty error text is animated for 2000 ms. Otherwise an Amex or international card swaps
     * the card form for the billing-address form and waits for the save button, and any other card
     * is stored at once with empty address fields.
     */
    private void validateCardDetails(final String cardNumber, final String name,
                                     final String expiryMonth, final String expiryYear, final String userId) {
        final int cardTypeId = CreditCardType.getCardID(cardNumber);
        Header[] headers = {new BasicHeader("Accept", "text/json")};
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("cardNumber", cardNumber);
        params1.put("name", name);
        params1.put("expiryMonth", expiryMonth);
        params1.put("expiryYear", expiryYear);
        params1.put("userId", userId);
        params1.put("cardTypeId", Integer.toString(cardTypeId));
        asyncHttpClient.post(AddAnotherCard.this, "usr_validate_card",
                headers, params1, "application/x-www-form-urlencoded",
                new CleartripHttpResponseHandler() {

                    @Override
                    public void onSuccess(String responce) {
                        super.onSuccess(responce);
                        CleartripUtils.hideProgressDialog(AddAnotherCard.this);
                        String errorMessage = CleartripUtils
                                .checkErrorMsg(responce);
                        if (errorMessage.trim().length() > 0) {
                            CleartripUtils.errorAnimation(self, errorMessage,
                                    2000);
                        } else {
                            // Check for AMEX or International card
                            if (checkForAmexOrInternational(responce)) {
                                // show billing address layout
                                addCardLayout.setVisibility(View.GONE);
                                // Nothing is stored on this branch. saveUserDetails later reads
                                // the card fields again and sends them with the entered address.
                                mEnterBillingAddress.setVisibility(View.VISIBLE);

                            } else {
                                // check isnocard
                                if (getIntent() != null
                                        && getIntent().getExtras() != null
                                        && getIntent().getExtras()
                                        .getString("isNoCard")
                                        .equalsIgnoreCase("true")) {
                                    // When the launching intent carries isNoCard equal to true,
                                    // the extra-details form is shown at once, without waiting for
                                    // the store response. Otherwise the store response alone
                                    // decides what comes next.
                                    saveBillingDetails(cardNumber, name,
                                            expiryMonth, expiryYear,
                                            Integer.toString(cardTypeId),
                                            userId, "", "", "", "");
                                    mEnterExtraDetails.setVisibility(View.VISIBLE);
                                    addCardLayout.setVisibility(View.GONE);

                                } else {
                                    saveBillingDetails(cardNumber, name,
                                            expiryMonth, expiryYear,
                                            Integer.toString(cardTypeId),
                                            userId, "", "", "", "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        CleartripUtils.hideProgressDialog(self);
                        checkGlobalInternetConnection();
                    }
                });
    }

    /**
     * Reads only the first element of the response array. Returns true when its type is amex or
     * its international flag is true, ignoring case. A body that does not parse, or that lacks a
     * key the check has to read, goes to handleException and yields false.
     */
    private boolean checkForAmexOrInternational(String responce) {
        // Every occurrence of the text null is replaced before parsing, so a null type or
        // international value becomes the string blank and fails both comparisons.
        responce = responce.replaceAll("null", "\"blank\"");
        try {
            JSONArray jsonArray = new JSONArray(responce);
            JSONObject jObject = jsonArray.getJSONObject(0);
            if (jObject.getString("type").equalsIgnoreCase("amex")
                    || jObject.getString("international").equalsIgnoreCase(
                    "true")) {
                return true;
            }
        } catch (JSONException e) {
            CleartripUtils.handleException(e);
        }

        return false;
    }

    /**
     * Accept is always sent. The stored user cookie is added as a second header only when the
     * header-cookie property is on for this context.
     */
    private Header[] getHeader() {
        Header[] headers = null;
        if (PropertyUtil.isHeaderCookieEnabled(this)) {
            headers = new Header[2];
            headers[0] = new BasicHeader("Accept", "text/json");
            headers[1] = new BasicHeader("Cookie", mPreferencesManager.getUserCookie());
        } else {
            headers = new Header[1];
            headers[0] = new BasicHeader("Accept", "text/json");
        }

        return headers;
    }

    /**
     * Posts the card and its billing address to usr_store_card as form fields. The address fields
     * are empty strings when the validate step calls this for cards that are neither Amex nor
     * international. The response text selects one of three outcomes: an error toast, a
     * duplicate-card toast, or a card list that becomes the user's cards, after which the screen
     * either opens the extra-details form or closes.
     */
    private void saveBillingDetails(String cardNumber, String name,
                                    String expiryMonth, String expiryYear, String cardTypeId,
                                    String userId, String address1, String cityName,
                                    String postalCode, String countryName) {
        Header[] headers = getHeader();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cardNumber", cardNumber);
        params.put("name", name);
        params.put("expiryMonth", expiryMonth);
        params.put("expiryYear", expiryYear);
        params.put("userId", userId);
        params.put("billtoDetail.address1", address1);
        params.put("billtoDetail.cityName", cityName);
        params.put("billtoDetail.postalCode", postalCode);
        params.put("billtoDetail.countryName", countryName);
        params.put("cardTypeId", cardTypeId);
        asyncHttpClient.post(AddAnotherCard.this, "usr_store_card", headers,
                params, "application/x-www-form-urlencoded",
                new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responce) {
                        super.onSuccess(responce);
                        CleartripUtils.hideProgressDialog(AddAnotherCard.this);
                        // Any occurrence of the text error in the body takes this branch. The
                        // toast shows the first entry of the top-level error array, or an empty
                        // message if that array cannot be read.
                        if (responce.contains("error")) {
                            String error = "";
                            try {
                                JSONObject jError = new JSONObject(responce);
                                JSONArray errorJsonArray = jError
                                        .getJSONArray("error");
                                error = errorJsonArray.getString(0);

                            } catch (JSONException e) {
                                CleartripUtils.handleException(e);
                            }
                            Toast.makeText(AddAnotherCard.this, error,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The duplicate case is found by searching the body for the same
                            // string-resource text that the toast then shows.
                            if (responce
                                    .contains(getString(R.string.card_already_exists))) {
                                Toast.makeText(
                                        AddAnotherCard.this,
                                        getString(R.string.card_already_exists),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The mapped list replaces the card details held on the current
                                // user.
                                List card_details = new CardDetailsMapper()
                                        .MapFrom(responce);
                                addEventsToLogs(
                                        LocalyticsConstants.EXPRESSWAY_CARD_ADDED,
                                        null, appRestoryedBySystem);
                                mUserManager.getUser().setCard_details(
                                        card_details);
                                // A null primary traveller id in the stored profile keeps the
                                // activity open on the extra-details form; any other id ends the
                                // screen.
                                if(NewBaseActivity.mPreferencesManager.getUserProfileManager().getPrimaryTravellerId() == null)
                                openExtraDetailsForm();
                                else
                                    finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        CleartripUtils.hideProgressDialog(self);
                        Toast.makeText(AddAnotherCard.this, getString(R.string.error_occurred),
                                Toast.LENGTH_SHORT).show();
                        checkGlobalInternetConnection();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The copy-address row shows only when the user has contact data with at least one
        // address. It is rechecked each time the screen resumes.
        if (mUserManager.getUser().getContact_data() != null && mUserManager.getUser().getContact_data().getAddresses().size() != 0) {
            lytCopyAddress.setVisibility(View.VISIBLE);
        } else {
            lytCopyAddress.setVisibility(View.GONE);
        }
    }

    /**
     * If the switch was unchecked, checking it here fires onCheckedChanged, which shows the
     * traveller fields and posts the prefill flag Y.
     */
    public void openExtraDetailsForm() {
        mEnterBillingAddress.setVisibility(View.GONE);
        mEnterExtraDetails.setVisibility(View.VISIBLE);
        primaryTravellerSwitch.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // The copy-address row and the copy-address text both run the same copy.
        switch (v.getId()) {
            case R.id.lytCopyAddress:
                copyAddressFromMyProfile();
                break;
            case R.id.copy_address_from_my_profile:
                copyAddressFromMyProfile();
                break;
            case R.id.expiry_month_year:
                // The expiry dialog is built and shown directly here. onCreateDialog builds the
                // same dialog for id 0.
                Dialog dob_date_picker_dailog = CleartripUtils
                        .showExpiryDateDialog(this, mDateSetListener, mYear,
                                mMonth);
                dob_date_picker_dailog.setTitle(getString(R.string.expiry_date));
                dob_date_picker_dailog.show();
                break;
            case R.id.add_card_securely_btn:
                validateAndAddCardSecurely();
                break;
            case R.id.priTravellerTitle:
                // Rebuilds the title spinner on each tap, copies the selected title text into
                // priTravellerTitle, and opens the list with performClick.
                spinner = (Spinner) findViewById(R.id.titleSpinner);
                spinner.setPrompt(getString(R.string.select_a_title));
                spinner.setSelection(0);
                String[] adultTitlesArray = getResources().getStringArray(R.array.adult_titles);
                ArrayAdapter<String> adapter = new SingleChoiceItemAdapter(this, android.R.layout.simple_spinner_item, adultTitlesArray, spinner);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        priTravellerTitle.setText(parent.getItemAtPosition(position).toString());

                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinner.performClick();
                break;
            case R.id.btnContinue:
                addExtraDetails();
                break;

            case R.id.save_billing_address_btn:

                // Save on the billing-address form stores the card together with the entered
                // address.
                saveUserDetails();
                break;
            default:
                break;
        }
    }

    /**
     * Fills each address field only when the user manager returns a non-null value for it. Fields
     * without a value keep what the user typed.
     */
    private void copyAddressFromMyProfile() {
        if (mUserManager.getUserBillingAddress() != null)
            mBillingAddress.setText(mUserManager.getUserBillingAddress());

        if (mUserManager.getUserCityName() != null)
            mCity.setText(mUserManager.getUserCityName());

        if (mUserManager.getUserPostalCode() != null)
            mPincode.setText(mUserManager.getUserPostalCode());

        if (mUserManager.getUserCountryName() != null)
            mCountry.setText(mUserManager.getUserCountryName());
    }

    /**
     * Builds the edit-traveller JSON by hand. JSONObject.quote escapes and quotes each value, so a
     * name containing a quote or backslash keeps the body valid. For title Mr, first name A and
     * last name B, the start is
     * {"person":{"personal_data":{"title":"Mr","first_name":"A","last_name":"B"},"contact_data":{"phone_numbers":
     * followed by the serialized phone list.
     */
    public void editTravellerInfo() {

        String priTfirstName = priTravellerFname.getText().toString();
        String priTlastName = priTravellerLname.getText().toString();
        String priTmobileNumber = priTravellerMobile.getText().toString();

        // The title sent comes from the spinner's selection, not from the priTravellerTitle field.
        String spinnerTitle = spinner.getSelectedItem().toString();
        StringBuilder requestStringBuilder = new StringBuilder("{");
        requestStringBuilder.append("\"person\":{\"personal_data\":{");
        requestStringBuilder.append("\"title\":").append(JSONObject.quote(spinnerTitle))
                .append(",");
        requestStringBuilder.append("\"first_name\":").append(JSONObject.quote(priTfirstName))
                .append(",");
        requestStringBuilder.append("\"last_name\":").append(JSONObject.quote(priTlastName));
        requestStringBuilder.append("},");
        requestStringBuilder.append("\"contact_data\":{");
        requestStringBuilder.append("\"phone_numbers\":");
        ArrayList<PhoneNumber> phoneList = new ArrayList<PhoneNumber>();
        // When the user has a stored phone number, the first one is reused so its other properties
        // are sent along with the new value. Otherwise a blank PhoneNumber is created. Only entry
        // 0 takes the typed mobile; any further numbers are sent as they are.
        if (mUserManager.getUser().getContact_data() != null && mUserManager.getUser().getContact_data().getPhone_numbers() != null && mUserManager.getUser().getContact_data().getPhone_numbers().size() != 0) {
            phoneList = mUserManager.getUser().getContact_data().getPhone_numbers();
        } else {
            phoneList.add(new PhoneNumber());
        }
        PhoneNumber phoneNumber = phoneList.get(0);
        phoneNumber.setPhone_number_value(priTmobileNumber);
        phoneList.set(0, phoneNumber);
        String phoneJsonString = CleartripSerializer.serialize(phoneList,
                "AddCard", "AddCard");
        requestStringBuilder.append(phoneJsonString);
        // Closes contact_data, person and the outer object, in that order.
        requestStringBuilder.append("}}}");

        StringEntity travellerEntry = null;

        try {
            travellerEntry = new StringEntity(requestStringBuilder.toString());
        } catch (UnsupportedEncodingException e) {
            CleartripUtils.handleException(e);
        }

        asyncHttpClient.addHeader("Accept", "text/json");
        // The built string is sent as an application/json body, after an Accept header is added to
        // the client.
        asyncHttpClient.post(self, "usr_edit_traveller",
                requestStringBuilder.toString(), "application/json",
                new CleartripHttpResponseHandler() {
                    // Copies personal_data from the response into the stored profile user, and
                    // phone numbers and other_details when both have contact data. It then makes
                    // that profile user current and writes the manager back to preferences before
                    // closing.
                    @Override
                    public void onSuccess(String response) {
                        User user = new UserMapper().MapFrom(response);
                        UserDetails userDetails = user.getUser();
                        if (userDetails != null && userDetails.getContact_data() != null
                                && userDetails.getContact_data().getOther_details() != null) {
                            List<OtherDetail> UserotherList = userDetails.getContact_data().getOther_details();
                            if (NewBaseActivity.mPreferencesManager.getUserProfileManager().getUser().getContact_data() != null)
                                NewBaseActivity.mPreferencesManager.getUserProfileManager().getUser().getContact_data().setOther_details(UserotherList);
                        }
                        if (userDetails != null && userDetails.getPersonal_data() != null)
                            NewBaseActivity.mPreferencesManager.getUserProfileManager().getUser().setPersonal_data(userDetails.getPersonal_data());
                        if (userDetails != null && userDetails.getContact_data() != null && userDetails.getContact_data().getPhone_numbers() != null
                                && NewBaseActivity.mPreferencesManager.getUserProfileManager().getUser().getContact_data() != null)
                            NewBaseActivity.mPreferencesManager.getUserProfileManager().getUser().getContact_data().setPhone_numbers(userDetails.getContact_data().getPhone_numbers());
                        NewBaseActivity.mUserManager.setUser(NewBaseActivity.mPreferencesManager.getUserProfileManager().getUser());
                        NewBaseActivity.mPreferencesManager.setUserProfileManager(mUserManager);
                        CleartripUtils.hideProgressDialog(AddAnotherCard.this);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        CleartripUtils.hideProgressDialog(self);
                        checkGlobalInternetConnection();
                    }
                });
    }

    /**
     * Requires first name, last name and mobile to pass validation, and a title other than the
     * placeholder entry. Only then is the progress dialog shown; editTravellerInfo's handlers hide
     * it.
     */
    public void addExtraDetails() {
        if (CleartripUtils.validate(priTravellerFname, priTravellerLname, priTravellerMobile)){

        if (spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.title))) {
            CleartripUtils.showToast(self, getString(R.string.please_select_a_title));
        } else {
            CleartripUtils.showProgressDialog(this, getString(R.string.saving_details));
            editTravellerInfo();
        }

    }else{
        CleartripUtils.showToast(this, getString(R.string.please_enter_the_primary_traveller_details));
    }
    }

    private void saveUserDetails() {
        String cardNumber = CleartripUtils.getCardNumberWithoutSpace(mCardNumber
                .getText().toString());
        String nameOnCard = mNameOnCard.getText().toString();
        int cardTypeID = CreditCardType.getCardID(cardNumber);
        // The expiry is sent as mMonth + 1 and mYear without zero padding: mMonth 0 is sent as
        // expiryMonth 1, unlike the field's 01.
        String expiryMonth = String.valueOf(mMonth + 1);
        String expiryYear = String.valueOf(mYear);
        String billingAddress = mBillingAddress.getText().toString();
        String pincode = mPincode.getText().toString();
        String city = mCity.getText().toString();
        String country = mCountry.getText().toString();
        String cardTypeId = String.valueOf(cardTypeID);
        // mCity is not among the fields passed to validate, so its text is sent however it stands.
        // The country must also be a name the store recognizes.
        if (CleartripUtils.validate(mCardNumber, mNameOnCard,
                expiryMonthYear, mBillingAddress, mPincode, mCountry)) {
            if (commonStoreData.isCountryNamePresent(mCountry.getText()
                    .toString())) {
                CleartripUtils.showProgressDialog(this, getString(R.string.saving_details));
                saveBillingDetails(cardNumber, nameOnCard, expiryMonth,
                        expiryYear, cardTypeId, mUserManager.getUserId(),
                        billingAddress, city, pincode, country);
            } else {
                CleartripUtils.showToast(self, getString(R.string.please_enter_a_valid_country));
            }
        } else {
            CleartripUtils.showToast(this, getString(R.string.please_fill_the_required_fields));
        }
    }

    /**
     * Watches the card number field. onTextChanged picks the type logo from the leading digits,
     * and afterTextChanged inserts a space after each group of four.
     */
    @HanselInclude
    class CardNumberTextWatcher implements TextWatcher {

        // card ids: 1 Visa, 2 MasterCard, 3 Amex, 5 Maestro, 8 RuPay
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Detection runs on the value returned by getCardNumberWithoutSpace, the same form
            // that the add and save paths send.
            String cardNumber = CleartripUtils.getCardNumberWithoutSpace(s.toString());
            // Below four characters, every logo except RuPay is shown greyed and the expiry
            // message is hidden. cardType keeps the value it last had.
            if (cardNumber.length() > 3) {
                int cardID = CreditCardType.getCardID(cardNumber);
                cardType = Integer.toString(cardID);
                // Each recognized type sets its coloured logo and hides the others; an id outside
                // 1, 2, 3, 5 and 8 changes no view. RuPay is shown again by case 8, but any other
                // hidden logo becomes visible again only in the short-number branch.
                if (cardID == 3) {
                    isAmexCard = true;
                    amexCard.setBackgroundResource(R.drawable.logo_amex);
                    masterCard.setVisibility(View.GONE);
                    maestroCard.setVisibility(View.GONE);
                    visaCard.setVisibility(View.GONE);
                    expiryMsg.setVisibility(View.GONE);
                    rupayCard.setVisibility(View.GONE);

                } else {

                    if (cardID == 1) {
                        visaCard.setBackgroundResource(R.drawable.logo_visa);
                        masterCard.setVisibility(View.GONE);
                        maestroCard.setVisibility(View.GONE);
                        amexCard.setVisibility(View.GONE);
                        expiryMsg.setVisibility(View.GONE);
                        rupayCard.setVisibility(View.GONE);
                    }
                    if (cardID == 2) {
                        masterCard
                                .setBackgroundResource(R.drawable.logo_mastercard);
                        amexCard.setVisibility(View.GONE);
                        maestroCard.setVisibility(View.GONE);
                        visaCard.setVisibility(View.GONE);
                        expiryMsg.setVisibility(View.GONE);
                        rupayCard.setVisibility(View.GONE);
                    }
                    // Maestro is the only type that shows expiryMsg, in line with a Maestro card
                    // being allowed through without an expiry.
                    if (cardID == 5) {
                        maestroCard
                                .setBackgroundResource(R.drawable.logo_maestro);
                        amexCard.setVisibility(View.GONE);
                        masterCard.setVisibility(View.GONE);
                        visaCard.setVisibility(View.GONE);
                        rupayCard.setVisibility(View.GONE);
                        expiryMsg.setVisibility(View.VISIBLE);
                    }
                    if (cardID == 8) {
                        rupayCard
                                .setBackgroundResource(R.drawable.logo_rupay);
                        rupayCard.setVisibility(View.VISIBLE);
                        amexCard.setVisibility(View.GONE);
                        masterCard.setVisibility(View.GONE);
                        maestroCard.setVisibility(View.GONE);
                        visaCard.setVisibility(View.GONE);
                        expiryMsg.setVisibility(View.GONE);
                    }
                    isAmexCard = false;
                }
            } else {
                masterCard.setBackgroundResource(R.drawable.logo_mastercard_grey);
                maestroCard.setBackgroundResource(R.drawable.logo_maestro_grey);
                amexCard.setBackgroundResource(R.drawable.logo_amex_grey);
                visaCard.setBackgroundResource(R.drawable.logo_visa_grey);
                expiryMsg.setVisibility(View.GONE);
                masterCard.setVisibility(View.VISIBLE);
                maestroCard.setVisibility(View.VISIBLE);
                amexCard.setVisibility(View.VISIBLE);
                visaCard.setVisibility(View.VISIBLE);
                rupayCard.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text length reaches a multiple of five and ends in a digit, a space goes in
            // before that digit. Typing 12345 gives 1234 5, and later 1234 5678 9. The insert
            // fires this watcher again with a length one higher, no longer a multiple of five, so
            // it does not repeat. Once the text splits into five or more space-separated parts, no
            // more spaces are added.
            if (s.length() > 0 && (s.length() % 5) == 0) {
                final char c = s.charAt(s.length() - 1);
                if (Character.isDigit(c)
                        && TextUtils.split(s.toString(), " ").length <= 4) {
                    s.insert(s.length() - 1, " ");
                }
            }

        }

    }

    /**
     * Requires a valid number and name and a picked expiry, which a Maestro card (id 5) may leave
     * blank. The number needs 15 digits for Amex (id 3) and at least 16 for other types. The expiry check uses mYear and mMonth, not the
     * field text.
     */
    private void validateAndAddCardSecurely() {
        String cardNumber = CleartripUtils
                .getCardNumberWithoutSpace(mCardNumber.getText().toString());
        String nameOnCard = mNameOnCard.getText().toString();
        String expiryMonth = String.valueOf(mMonth + 1);
        String expiryYear = String.valueOf(mYear);
        Calendar c = Calendar.getInstance();
        // cardType stays empty until four characters are typed, so isMaestroCard is false before
        // then.
        boolean isMaestroCard = cardType != null && cardType.length() > 0 && Integer.valueOf(cardType) == 5;
        boolean isEmptyExpiryDate = expiryMonthYear != null && expiryMonthYear.getText().toString().equalsIgnoreCase("");
        // Only a Maestro id with an empty expiry field skips the expiry check below. That path
        // sends mMonth + 1 and mYear, which, with nothing picked, are still the month and year
        // seeded in onCreate.
        boolean isMaestroCardEmptyExpiry = isMaestroCard && isEmptyExpiryDate;
        // Amex numbers have 15 digits, the other cards at least 16
        if ((CleartripUtils.validate(mCardNumber, mNameOnCard)
                && (!expiryMonthYear.getText().toString().isEmpty() || isMaestroCard)
                && cardNumber.length() >= 16
                && Integer.valueOf(cardType) != 3)
                || (CleartripUtils.validate(mCardNumber, mNameOnCard)
                && !expiryMonthYear.getText().toString().isEmpty()
                && cardNumber.length() == 15 &&
                Integer.valueOf(cardType) == 3)
                ) {
            if (isMaestroCardEmptyExpiry) {
                CleartripUtils.showProgressDialog(this, getString(R.string.validating_your_card_));
                validateCardDetails(cardNumber, nameOnCard, expiryMonth,
                        expiryYear, mUserManager.getUserId());
            } else {
                // Same past-expiry test as the dialog listener, but here it blocks the request. An
                // earlier year, or an earlier month of the current year, shows the expired toast
                // and sends nothing.
                if (((c.getTime().getYear() + 1900) > mYear) || ((c.getTime().getYear() + 1900) == mYear && c.getTime().getMonth() > mMonth)) {
                    CleartripUtils.showToast(this, getString(R.string.card_seems_to_have_expired));
                } else {
                    CleartripUtils.showProgressDialog(this, getString(R.string.validating_your_card_));
                    validateCardDetails(cardNumber, nameOnCard, expiryMonth,
                            expiryYear, mUserManager.getUserId());
                }
            }
        } else {
            CleartripUtils.showToast(this, getString(R.string.card_details_can_t_be_left_blank));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends the prefill-traveller flag: Y when the switch is checked, N otherwise. The id comes
     * from the stored profile's other_details entry with category ExpressCheckout and name
     * PrefillTravellerInfo; if several match, the last one wins, and if none match, the user
     * manager's id is used. The reply is saved as the user JSON. Failure only hides a progress
     * dialog and runs the connectivity check.
     */
    public void prefillRequest() {
        String clevertapUserId = "";
        if (mPreferencesManager.getUserProfileManager().getUser().getContact_data() != null) {
            for (OtherDetail otherDetails : mPreferencesManager.getUserProfileManager().getUser().getContact_data().getOther_details()) {
                clevertapUserId = otherDetails.getCategory().equalsIgnoreCase("ExpressCheckout") && otherDetails.getName().equalsIgnoreCase("PrefillTravellerInfo") ? otherDetails.getId() : clevertapUserId;
            }
        }
        String userId = clevertapUserId.equalsIgnoreCase("") ? mUserManager.getUserId() : clevertapUserId;
        String requestStringBuilder = createUserRequest(primaryTravellerSwitch.isChecked() ? "Y" : "N", userId);
        StringEntity travellerEntry = null;
        try {
            travellerEntry = new StringEntity(requestStringBuilder.toString());
        } catch (UnsupportedEncodingException e) {
            CleartripUtils.handleException(e);
        }
        asyncHttpClient.addHeader("Accept", "text/json");
        // The cookie header is added under the same property check that getHeader uses.
        if (PropertyUtil.isHeaderCookieEnabled(this))
            asyncHttpClient.addHeader("Cookie", mPreferencesManager.getUserCookie());
        asyncHttpClient.post(self, "usr_prefill_switch",
                requestStringBuilder.toString(), "application/json",
                new CleartripHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        mPreferencesManager.setUserJson(response);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        CleartripUtils.hideProgressDialog(self);
                        checkGlobalInternetConnection();
                    }
                });

    }

    /**
     * Wraps one other_details entry in an object, giving {"other_details":[{...}]}, where the
     * entry holds the id, category ExpressCheckout, name PrefillTravellerInfo and the given value.
     * A JSONException during the puts goes to handleException, and the entry is still returned.
     */
    public String createUserRequest(String value, String id) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("category", "ExpressCheckout");
            jsonObject.put("name", "PrefillTravellerInfo");
            jsonObject.put("value", value);
        } catch (JSONException e) {
            CleartripUtils.handleException(e);
        }
        jsonArray.put(jsonObject);
        return "{\"other_details\":" + jsonArray.toString() + "}";
    }

    /**
     * Every change of the switch, whether from a tap or from openExtraDetailsForm, shows or hides
     * the traveller fields and posts the new flag through prefillRequest.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (primaryTravellerSwitch.isChecked()) {
            primaryInfoLayout.setVisibility(View.VISIBLE);
        } else {
            primaryInfoLayout.setVisibility(View.GONE);
        }
        prefillRequest();
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        // Reports consistent only when the store holds at least one country and a user is loaded.
        // The country list feeds both the autocomplete and the country check on save.
        return commonStoreData.getAllCountries().size() > 0 && mUserManager.getUser() != null ? true : false;
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.ADD_ANOTHER_CARD.getEventName();
    }

}
