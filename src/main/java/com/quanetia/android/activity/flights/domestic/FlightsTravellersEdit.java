/*
 * Lets the user edit one flight traveller's title, names and date of birth, plus passport,
 * resident identity card, birth country, nationality and visa details on international searches,
 * then returns the values to the caller. onCreate reads the traveller's current values from the
 * starting Intent's extras, switches fields visible from the preference flags in
 * mPreferencesManager, and wires each date field to DatePickerFragment. The fragment reads and
 * writes those fields through static references and the static search criteria that onCreate
 * assigns, so onCreate must finish before any picker opens. Save runs isFormValid, then
 * saveTravellerValidation either returns an Intent under result code 500 and finishes, or scrolls
 * and shows the first error.
 */
package com.quanetia.android.activity.flights.domestic;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * Activity that is its own click listener: onClick handles the save button, the read-only visa
 * type field and the cross button, routing by view id.
 */
@HanselInclude
public class FlightsTravellersEdit extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Scroll container for the whole form; a failed save scrolls it to the offsets that
     * isFormValid recorded in x and y.
     */
    @Bind(R.id.mainLayout)
    ScrollView mainLayout;

    @Bind(R.id.save_traveller_info)
    Button saveTravellerInfo;

    /**
     * Made visible only on international searches, together with the middle name field.
     */
    @Bind(R.id.enterPassportFullName)
    TextView enterPassportFullName;

    @Bind(R.id.edt_first_name)
    EditText firstName;

    /**
     * Shown only on international searches; a non-blank middle name is joined to the first name in
     * the returned "first_name" extra.
     */
    @Bind(R.id.edt_middle_name)
    EditText middleName;

    @Bind(R.id.edt_last_name)
    EditText lastName;

    /**
     * Title spinner, filled by setSpinners from the adult or child title array; its first item is
     * a hint that isFormValid rejects as a title.
     */
    @Bind(R.id.traveller_edit_Spinner)
    Spinner spinner;
    /**
     * Visa type spinner, filled from the visa_types array; shown only when the visa flag is "true"
     * and the additional info section is shown.
     */
    @Bind(R.id.spinnerVisaEdit)
    Spinner spinnerVisa;

    /**
     * Container for the passport, resident card and visa fields; onCreate hides it on domestic
     * searches after all other visibility logic has run.
     */
    @Bind(R.id.lytExtraInfo)
    LinearLayout lytExtraInfo;

    /**
     * x and y hold the scroll target for a failed save; each check after the title check stores
     * its field's scroll offsets only while both values are still 0.
     */
    private int x = 0;
    private int y = 0;
    private AutoCompleteTextView birthCountry, residentIdentityCardIssuingCountry;
    /**
     * These date and number fields are static because the static nested DatePickerFragment can
     * reach only static members of the activity; onCreate reassigns them each time.
     */
    private static EditText edtPasspostIssueDate;
    private static EditText edtPassproNo;
    private static EditText edtPassproExpiryDate;
    private static EditText residentIdentitiyCardNumber, residentIdentityCardExpiryDate, residentIdentityCardIssueDate;
    private AutoCompleteTextView edtPassproIssuingCountry, nationality;
    /**
     * Date of birth field shown in the humanizeDate (ddMMMyyyy) form; it is not focusable in touch
     * mode, so a tap reaches its click listener and opens the picker.
     */
    private static EditText txtDOB;
    /**
     * mYear, mMonth and mDay start at today's date in onCreate and seed the DatePickerDialog that
     * onCreateDialog builds for id 0.
     */
    protected int mYear;
    protected int mMonth;
    protected int mDay;
    /**
     * Rebuilt on each isFormValid call; only the title and visa spinner checks append to it, while
     * text fields report through setError instead.
     */
    private StringBuffer errorString;
    /**
     * dataAdapter backs the title spinner and dataAdapter1 the visa spinner; onCreate uses their
     * getPosition to preselect the traveller's saved title and visa type.
     */
    protected SingleChoiceItemAdapter dataAdapter, dataAdapter1;
    private Timer myTimer;
    /**
     * These hold dates in the humanize format after a successful save. Validation prefers
     * passportExpiryDate and resIdExpiryDate over the field text once they are set. Each onCreate
     * clears those two.
     */
    private static String passportExpiryDate, resIdExpiryDate, resIdIssueDate, passportIssueDate;
    /**
     * humanize is the yyyy-MM-dd form used for dates in the incoming and outgoing extras, and
     * humanizeDate is the ddMMMyyyy form shown in the fields; both are assigned in onCreate before
     * any parse.
     */
    private static SimpleDateFormat humanize, humanizeDate;
    /**
     * Divider shown together with the visa spinner.
     */
    private View spinnerVisaEdit_lineSeparator;
    /**
     * Header layout of the additional info section; onCreate pads it when exactly one counted
     * field is visible.
     */
    private RelativeLayout relTxtAdittionalInfoLyt;
    /**
     * Read from the "clickedTraveller" extra and passed back unchanged in the result so the caller
     * can tell which traveller was edited.
     */
    private String clickedTraveller;
    /**
     * Counts how many of six fields onCreate made visible: visa, passport number, passport issuing
     * country, passport expiry, birth country and resident card issuing country.
     */
    private int noViewsVisible =0;

    /**
     * Read-only visa field; clicking it swaps a plain adapter onto the visa spinner, opens it, and
     * copies the chosen item into this field.
     */
    private static EditText edtVisaType;
    /**
     * This int is used as result code when this activity is called for result.
     */
    private static final int TRAVALLER_EDIT = 500;

    /**
     * Dialog fragment that opens a digit date picker for the field named by its "dateType"
     * argument and writes the picked date back in humanizeDate form. Values other than "dob",
     * "passportExpiry", "passportIssue" and "residentIdExpiry" all fall to the resident card issue
     * date branch. For date of birth it also checks the age at travel against the passenger type.
     */
    @HanselInclude
    public static class DatePickerFragment extends DialogFragment implements CleartripUtils.OnCustomDateSetListener {
        /**
         * Taken from the arguments in onCreateDialog; onDateSelected relies on it, so the dialog
         * must be created before a date is delivered.
         */
        private String dateType;
        /**
         * Application context used for the toasts shown by onDateSelected.
         */
        private Context ctx;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            ctx = CleartripApplication.getContext();
        }

        /**
         * Chooses the dialog title and year range from dateType, builds the picker with this
         * fragment as its listener, and returns it. The date of birth picker starts on the field's
         * current date when it holds one; the other branches take year, month and day from a fresh
         * Calendar, so they start on today's date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Each branch sets at most one bound and leaves the other at 0: date of birth allows
            // 120 years back, expiry dates 50 years ahead, issue dates 50 years back.
            int year, month, day, yearsBefore = 0, yearsAhead = 0;
            String title = "";
            Dialog dialog = null;

            dateType = getArguments().getString("dateType");
            Calendar calendar = Calendar.getInstance();

            if (dateType.equalsIgnoreCase("dob")) {
                title = getString(R.string.date_of_birth);
                // An empty field leaves the calendar at now; a text that does not parse is passed
                // to handleException and also leaves it at now.
                if (txtDOB.getText().length()>0) {
                    SimpleDateFormat sdf = DateUtils.ddMMMyyyy;
                    try {
                        calendar.setTime(sdf.parse(txtDOB.getText().toString()));
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                yearsBefore = 120;
            } else if (dateType.equalsIgnoreCase("passportExpiry")) {
                title = getString(R.string.passport_expiry_date);
                SimpleDateFormat sdf = DateUtils.ddMMMyyyy;

                try {
                    // The guard skips the parse when the field is empty, so a blank field reaches
                    // no ParseException.
                    if (edtPassproExpiryDate.getText() != null && !TextUtils.isEmpty(edtPassproExpiryDate.getText().toString()))
                        calendar.setTime(sdf.parse(edtPassproExpiryDate.getText().toString()));
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH);
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                yearsAhead = 50;
            } else if (dateType.equalsIgnoreCase("passportIssue")) {
                title = "Passport issue date";
                SimpleDateFormat sdf = DateUtils.ddMMMyyyy;
                try {
                    if (edtPasspostIssueDate.getText() != null && !TextUtils.isEmpty(edtPasspostIssueDate.getText().toString()))
                        calendar.setTime(sdf.parse(edtPasspostIssueDate.getText().toString()));
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH);
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                yearsBefore = 50;
            } else if (dateType.equalsIgnoreCase("residentIdExpiry")) {
                title = "Resident Identity card expiry date";
                SimpleDateFormat sdf = DateUtils.ddMMMyyyy;

                try {
                    if (residentIdentityCardExpiryDate.getText() != null && !TextUtils.isEmpty(residentIdentityCardExpiryDate.getText().toString()))
                        calendar.setTime(sdf.parse(residentIdentityCardExpiryDate.getText().toString()));
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH);
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                yearsAhead = 50;
            } else {
                title = "Resident Identity card issue date";
                SimpleDateFormat sdf = DateUtils.ddMMMyyyy;
                try {
                    if (residentIdentityCardIssueDate.getText() != null && !TextUtils.isEmpty(residentIdentityCardIssueDate.getText().toString()))
                        calendar.setTime(sdf.parse(residentIdentityCardIssueDate.getText().toString()));
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH);
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                yearsBefore = 50;
            }

            // Passing this fragment as the listener is what routes the chosen date into
            // onDateSelected.
            dialog = CleartripUtils.createDigitDatePicker(getActivity(), this, year, month, day, yearsBefore, yearsAhead);
            dialog.setTitle(title);
            return dialog;
        }

        /**
         * The month arrives zero-based as Calendar.MONTH expects, so it is set directly on the
         * calendar and passed as month + 1 to calculateMyAge. Age is measured at the return date
         * on round trips and at the departure date otherwise, read from the static sc set in
         * onCreate.
         */
        @Override
        public void onDateSelected(int month, int year, int day)
        {
            // Only the year, month and day are replaced, so c1 keeps the current time of day.
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.YEAR, year);
            c1.set(Calendar.MONTH, month);
            c1.set(Calendar.DAY_OF_MONTH, day);

            int age = CleartripUtils.calculateMyAge(year, month + 1, day, sc.isRoundTrip() ? sc.getReturnDate() : sc.getDepartDate());
            if (dateType.equalsIgnoreCase("dob")) {
                // Adults must be at least 12 at travel; the date is written before the checks, so
                // an invalid choice still appears in the field with its error and a toast.
                if (adultClick.equalsIgnoreCase("true")) {
                    txtDOB.setText(humanizeDate.format(c1.getTime()));
                    // A date after now fails before any age rule is checked.
                    if (Calendar.getInstance().getTime().before(c1.getTime())) {
                        txtDOB.setError(getActivity().getString(R.string.selected_date_is_not_valid));
                        CleartripUtils.showToast(ctx, getActivity().getString(R.string.selected_date_is_not_valid));
                    } else if (age < 12) {
                        txtDOB.setError(getActivity().getString(R.string.age_of_adult_should_be_greater_than_12_years));
                        CleartripUtils.showToast(ctx,getActivity().getString(R.string.age_of_adult_should_be_greater_than_12_years));
                    } else
                        txtDOB.setError(null);
                } else {
                    txtDOB.setText(humanizeDate.format(c1.getTime()));
                    if (Calendar.getInstance().getTime().before(c1.getTime())) {
                        txtDOB.setError(getActivity().getString(R.string.selected_date_is_not_valid));
                        CleartripUtils.showToast(ctx, getActivity().getString(R.string.selected_date_is_not_valid));
                    } else if (childClick.equalsIgnoreCase("true") && (age >= 12 || age < 2)) {
                        txtDOB.setError(getActivity().getString(R.string._age_of_child_has_to_be_between_2_to_12_years_at_the_time_of_travel));
                        CleartripUtils.showToast(ctx, getActivity().getString(R.string._age_of_child_has_to_be_between_2_to_12_years_at_the_time_of_travel));
                    } else if (infantClick.equalsIgnoreCase("true") && age >= 2) {
                        txtDOB.setError(getActivity().getString(R.string._age_of_infant_has_to_be_under_2_years_at_the_time_of_travel_));
                        CleartripUtils.showToast(ctx, getActivity().getString(R.string._age_of_infant_has_to_be_under_2_years_at_the_time_of_travel_));
                    } else
                        txtDOB.setError(null);
                }
            } else if (dateType.equalsIgnoreCase("passportExpiry")) {
                // The other date types are written and their error cleared without range checks
                // here; isFormValid checks them against the travel dates on save.
                edtPassproExpiryDate.setText(humanizeDate.format(c1.getTime()));
                edtPassproExpiryDate.setError(null);
            } else if (dateType.equalsIgnoreCase("passportIssue")) {
                edtPasspostIssueDate.setText(humanizeDate.format(c1.getTime()));
                edtPasspostIssueDate.setError(null);
            } else if (dateType.equalsIgnoreCase("residentIdExpiry")) {
                residentIdentityCardExpiryDate.setText(humanizeDate.format(c1.getTime()));
                residentIdentityCardExpiryDate.setError(null);
            } else {
                residentIdentityCardIssueDate.setText(humanizeDate.format(c1.getTime()));
                residentIdentityCardIssueDate.setError(null);
            }
        }
    }

    private static boolean flagForDOB;

    /**
     * Listener for the DatePickerDialog from onCreateDialog(0); it stores the picked values in
     * mYear, mMonth and mDay and writes the date into txtDOB formatted with
     * DateUtils.EEEddMMMyyyy.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.YEAR, mYear);
            c1.set(Calendar.MONTH, mMonth - 1);
            c1.set(Calendar.DAY_OF_MONTH, mDay);
            Date d2 = c1.getTime();
            String date = DateUtils.EEEddMMMyyyy.format(d2);

            txtDOB.setText(date);
        }
    };
    /**
     * Set by each date field's click listener just before the fragment is shown, and copied into
     * the fragment's "dateType" argument.
     */
    private static String dateType;
    /**
     * Search criteria read from preferences in onCreate; its departure, return and round-trip
     * values drive every age and document date check in this class and in DatePickerFragment.
     */
    private static SearchCriteria sc;
    private LinearLayout spinnerVisaEdit_lyt;

    /**
     * Order matters here: ButterKnife.bind must run before setViews and setSpinners touch views,
     * setSpinners must run before the saved title and visa are preselected through the adapters,
     * and the formats and sc must be set before any date is parsed or a picker opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flights_traveller_edit);
        ButterKnife.bind(this);

        setViews();
        setUpActionBarHeaderForModalWindow(getString(R.string.edit_traveller_info), "");
        // Seeds the legacy DatePickerDialog with today's date.
        final Calendar c1 = Calendar.getInstance();
        mYear = c1.get(Calendar.YEAR);
        mMonth = c1.get(Calendar.MONTH);
        mDay = c1.get(Calendar.DAY_OF_MONTH);

        // getExtras() is dereferenced without a check, so the starting Intent must carry extras;
        // "EditHeader" decides below whether existing values are prefilled.
        String editHeader = getIntent().getExtras().getString("EditHeader");
        clickedTraveller = getIntent().getExtras().getString("clickedTraveller");
        String editHeaderFname = getIntent().getExtras().getString("EditHeaderFname");
        String editHeaderLname = getIntent().getExtras().getString("EditHeaderLname");
        String editHeaderDob = getIntent().getExtras().getString("EditHeaderDob");
        String editHeaderTitle = getIntent().getExtras().getString("EditHeaderTitle");
        String editHeaderNationality = getIntent().getExtras().getString("EditHeaderNationality");

        txtDOB = (EditText) findViewById(R.id.edt_dob);
        txtDOB.setFocusableInTouchMode(false);
        // Moves initial focus to the scroll view rather than to the first text field.
        findViewById(R.id.mainLayout).requestFocus();

        edtPassproExpiryDate = (EditText) findViewById(R.id.edtPassproExpiryDate);
        edtPassproExpiryDate.setFocusableInTouchMode(false);
        edtPasspostIssueDate = (EditText) findViewById(R.id.edtPasspostIssueDate);
        edtPasspostIssueDate.setFocusableInTouchMode(false);


        residentIdentityCardExpiryDate = (EditText) findViewById(R.id.residentIdentityCardExpiryDate);
        residentIdentityCardExpiryDate.setFocusableInTouchMode(false);

        residentIdentityCardIssueDate = (EditText) findViewById(R.id.residentIdentityCardIssueDate);
        residentIdentityCardIssueDate.setFocusableInTouchMode(false);

        residentIdentitiyCardNumber = (EditText) findViewById(R.id.residentIdentitiyCardNumber);

        edtPassproIssuingCountry = (AutoCompleteTextView) findViewById(R.id.edtPassportIssuingCountry);
        birthCountry = (AutoCompleteTextView) findViewById(R.id.birthCountry);
        nationality = (AutoCompleteTextView) findViewById(R.id.nationality);
        residentIdentityCardIssuingCountry = (AutoCompleteTextView) findViewById(R.id.residentIdentityCardIssuingCountry);
        edtPassproNo = (EditText) findViewById(R.id.edtPassportNo);
        edtVisaType = (EditText) findViewById(R.id.edtVisaTypeEdit);
        edtVisaType.setFocusableInTouchMode(false);
        edtVisaType.setOnClickListener(this);

        // One sorted country adapter is shared by the four auto-complete fields, and the same
        // country store later decides whether an entered name is valid.
        ArrayList<String> countryList = CleartripUtils.getSortedCountryList(commonStoreData.getAllCountries());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, countryList);
        humanize = DateUtils.yyyyMMddHiphenSeparated;
        humanizeDate = DateUtils.ddMMMyyyy;
        passportExpiryDate = null;
        resIdExpiryDate = null;
        edtPassproIssuingCountry.setAdapter(adapter);
        birthCountry.setAdapter(adapter);
        nationality.setAdapter(adapter);

        residentIdentityCardIssuingCountry.setAdapter(adapter);
        Resources resources = getResources();
        // Both branches set black text; they differ only for the passport issuing country, which
        // uses the app's black below Honeycomb and the platform's black from Honeycomb on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            edtPassproIssuingCountry.setTextColor(resources.getColor(R.color.black));
            birthCountry.setTextColor(resources.getColor(R.color.black));
            nationality.setTextColor(resources.getColor(R.color.black));
            residentIdentityCardIssuingCountry.setTextColor(resources.getColor(R.color.black));
        } else {
            edtPassproIssuingCountry.setTextColor(resources.getColor(android.R.color.black));
            birthCountry.setTextColor(resources.getColor(R.color.black));
            nationality.setTextColor(resources.getColor(R.color.black));
            residentIdentityCardIssuingCountry.setTextColor(resources.getColor(R.color.black));
        }

        // Must be assigned before a date picker can open, because DatePickerFragment reads sc for
        // travel dates.
        sc = mPreferencesManager.getSearchCriteria();

        setSpinners();

        saveTravellerInfo.setOnClickListener(this);

        // Date of birth is shown when preferences require it or the traveller is not an adult;
        // this block only ever switches fields on.
        if (mPreferencesManager.getIsDobRequired().equalsIgnoreCase("true") || !adultClick.equalsIgnoreCase("true")) {
            txtDOB.setVisibility(View.VISIBLE);
        }

        if (mPreferencesManager.getIsNationalityRequired().equalsIgnoreCase("true")) {
            nationality.setVisibility(View.VISIBLE);
        }

        // Everything below up to the DOB prefill applies to international searches only.
        if (mPreferencesManager.getSearchCriteria().isInternational()) {
            middleName.setVisibility(View.VISIBLE);
            enterPassportFullName.setVisibility(View.VISIBLE);
            // The additional info section and its fields appear only when
            // checkToShowAdditionalInfo agrees; otherwise the section is hidden.
            if (checkToShowAdditionalInfo()) {
                lytExtraInfo.setVisibility(View.VISIBLE);
                findViewById(R.id.txtAdditionalInfo).setVisibility(View.VISIBLE);

                // Each of the six counted fields increments noViewsVisible, which sets the header
                // padding at the end of onCreate.
                if (mPreferencesManager.getIsVisaRequired().equalsIgnoreCase("true")) {
                    spinnerVisa.setVisibility(View.VISIBLE);
                    noViewsVisible++;
                    spinnerVisaEdit_lineSeparator.setVisibility(View.VISIBLE);
                }

                if (mPreferencesManager.getIsPassportRequired().equalsIgnoreCase("true")) {
                    edtPassproNo.setVisibility(View.VISIBLE);
                    noViewsVisible++;
                }

                if (mPreferencesManager.getIsPassportIssuingCountryRequired().equalsIgnoreCase("true")) {
                    edtPassproIssuingCountry.setVisibility(View.VISIBLE);
                    noViewsVisible++;
                }

                if (mPreferencesManager.getIsPassportExpiryDateRequired().equalsIgnoreCase("true")) {
                    edtPassproExpiryDate.setVisibility(View.VISIBLE);
                    noViewsVisible++;
                }

                if (mPreferencesManager.getIsBirthCountryRequired().equalsIgnoreCase("true")) {
                    birthCountry.setVisibility(View.VISIBLE);
                    noViewsVisible++;
                }

                if (mPreferencesManager.getIsResidentIdentityCardIssuingCountryRequired().equalsIgnoreCase("true")) {
                    residentIdentityCardIssuingCountry.setVisibility(View.VISIBLE);
                    noViewsVisible++;
                }

                // The resident card dates, passport issue date and resident card number are shown
                // when required but are not counted in noViewsVisible.
                if (mPreferencesManager.getIsResidentIDCardExpiryDateRequired().equalsIgnoreCase("true")) {
                    residentIdentityCardExpiryDate.setVisibility(View.VISIBLE);
                }

                if (mPreferencesManager.getIsResidentIDCardIssueDateRequired().equalsIgnoreCase("true")) {
                    residentIdentityCardIssueDate.setVisibility(View.VISIBLE);
                }

                if (mPreferencesManager.getIsPassportIssueDateRequired().equalsIgnoreCase("true")) {
                    edtPasspostIssueDate.setVisibility(View.VISIBLE);
                }

                if (mPreferencesManager.getIsResidentIdentityCardNumberRequired().equalsIgnoreCase("true")) {
                    residentIdentitiyCardNumber.setVisibility(View.VISIBLE);
                }
            } else {
                if (adultClick.equalsIgnoreCase("false")) {
                    txtDOB.setVisibility(View.VISIBLE);
                }

                lytExtraInfo.setVisibility(View.GONE);
                findViewById(R.id.txtAdditionalInfo).setVisibility(View.GONE);
            }
        }

        Bundle extras = getIntent().getExtras();

        // Adults get a value with a "T" time part: "1990-05-20T00:00:00" becomes "1990-05-20",
        // goes through DateUtils.getFormattedDate, and the first word of its result is dropped.
        // Others get a space-separated value used as is when it has three words, otherwise the
        // first word is dropped, so "Sat 12 Mar 2016" becomes "12 Mar 2016".
        if (extras.getString("EditHeaderDob") != null && extras.getString("EditHeaderDob").length() != 0) {
            if (adultClick.equalsIgnoreCase("true")) {
                String dobNew = extras.getString("EditHeaderDob").split("T")[0];
                String s = DateUtils.getFormattedDate(dobNew);
                String[] split = s.split("\\s+");
                txtDOB.setText(split[1] + " " + split[2] + " " + split[3]);
            } else {
                String[] split = extras.getString("EditHeaderDob").split("\\s+");
                if (split.length == 3)
                    txtDOB.setText(split[0] + " " + split[1] + " " + split[2]);
                else
                    txtDOB.setText(split[1] + " " + split[2] + " " + split[3]);
            }

        }

        // Prefill happens only for a saved traveller, whose header is not a placeholder starting
        // with "Adult", "Child" or "Infant"; a placeholder header only makes the DOB field visible
        // for non-adults.
        if (!TextUtils.isEmpty(editHeader) && !editHeader.startsWith("Adult")
                && !editHeader.startsWith("Child") && !editHeader.startsWith("Infant")) {
            if (mPreferencesManager.getSearchCriteria().isInternational()) {
                // On international searches the name, title and nationality extras are trimmed
                // without a null check, so the caller must supply them.
                firstName.setText(extras.getString("EditHeaderFname").trim());
                lastName.setText(extras.getString("EditHeaderLname").trim());

                // Underscores in stored country names become spaces, so "New_Zealand" is shown as
                // "New Zealand"; the same rule applies to the other country extras below.
                if (!TextUtils.isEmpty(editHeaderNationality)) {
                    nationality.setText(editHeaderNationality.trim());
                    if (editHeaderNationality.contains("_")) {
                        String temp = editHeaderNationality.replaceAll("_", " ");
                        nationality.setText(temp);
                    } else {
                        nationality.setText(editHeaderNationality);
                    }

                }

                // Selects the title spinner row whose text matches the saved title.
                spinner.setSelection(dataAdapter.getPosition(extras.getString("EditHeaderTitle").trim()));
                // Saved document dates arrive in humanize (yyyy-MM-dd) form and are reformatted
                // into the display form; each of the four date extras is handled only when present
                // and non-empty.
                if (extras.getString("EditHeaderPsprtExpDate") != null && extras.getString("EditHeaderPsprtExpDate").length() != 0) {
                    Date date = null;
                    try {
                        date = humanize.parse(extras.getString("EditHeaderPsprtExpDate"));
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    edtPassproExpiryDate.setText(humanizeDate.format(date));
                }

                if (extras.getString("EditHeaderPsprtIssueDate") != null && extras.getString("EditHeaderPsprtIssueDate").length() != 0) {
                    Date date = null;
                    try {
                        date = humanize.parse(extras.getString("EditHeaderPsprtIssueDate"));
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    edtPasspostIssueDate.setText(humanizeDate.format(date));
                }

                if (extras.getString("EditHeaderResIdExpiryDate") != null && extras.getString("EditHeaderResIdExpiryDate").length() != 0) {
                    Date date = null;
                    try {
                        date = humanize.parse(extras.getString("EditHeaderResIdExpiryDate"));
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    residentIdentityCardExpiryDate.setText(humanizeDate.format(date));
                }

                if (extras.getString("EditHeaderResIdIssueDate") != null && extras.getString("EditHeaderResIdIssueDate").length() != 0) {
                    Date date = null;
                    try {
                        date = humanize.parse(extras.getString("EditHeaderResIdIssueDate"));
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    residentIdentityCardIssueDate.setText(humanizeDate.format(date));
                }


                if (extras.getString("EditHeaderPsprtIssueCountry") != null) {
                    if (extras.getString("EditHeaderPsprtIssueCountry").contains("_")) {
                        String temp = extras.getString("EditHeaderPsprtIssueCountry").replaceAll("_", " ");
                        edtPassproIssuingCountry.setText(temp);
                    } else {
                        edtPassproIssuingCountry.setText(extras.getString("EditHeaderPsprtIssueCountry"));
                    }

                }
                if (extras.getString("EditHeaderBirthCountry") != null) {
                    if (extras.getString("EditHeaderBirthCountry").contains("_")) {
                        String temp = extras.getString("EditHeaderBirthCountry").replaceAll("_", " ");
                        birthCountry.setText(temp);
                    } else {
                        birthCountry.setText(extras.getString("EditHeaderBirthCountry"));
                    }

                }

                if (extras.getString("EditHeaderResIdCardIssuingCountry") != null) {
                    if (extras.getString("EditHeaderResIdCardIssuingCountry").contains("_")) {
                        String temp = extras.getString("EditHeaderResIdCardIssuingCountry").replaceAll("_", " ");
                        residentIdentityCardIssuingCountry.setText(temp);
                    } else {
                        residentIdentityCardIssuingCountry.setText(extras.getString("EditHeaderResIdCardIssuingCountry"));
                    }

                }

                // Passport and resident card numbers are trimmed before being shown; a missing
                // extra leaves the field as it was.
                if (extras.getString("EditHeaderPnum") != null) {
                    edtPassproNo.setText(extras.getString("EditHeaderPnum").trim());
                }

                if (extras.getString("EditHeaderResIdCardNumber") != null) {
                    residentIdentitiyCardNumber.setText(extras.getString("EditHeaderResIdCardNumber").trim());
                }

                if (extras.getString("EditHeaderVisaType") != null) {
                    // Preselects the saved visa type through the visa adapter, without trimming
                    // the extra.
                    spinnerVisa.setSelection(dataAdapter1.getPosition(extras.getString("EditHeaderVisaType")));
                }
            } else {
                // Domestic path: first and last names are set only when they hold more than
                // blanks, and the date extras are not read at all.
                if (editHeaderFname.trim().length() > 0) {
                    firstName.setText(editHeaderFname.trim());
                }
                if (editHeaderLname.trim().length() > 0) {
                    lastName.setText(editHeaderLname.trim());

                }

                if (!TextUtils.isEmpty(editHeaderNationality)) {
                    nationality.setText(editHeaderNationality.trim());
                }


                if (adultClick.equalsIgnoreCase("true")) {
                    if (editHeaderTitle.trim().length() > 0) {
                        spinner.setSelection(dataAdapter.getPosition(editHeaderTitle));
                    }
                } else {
                    if (editHeaderTitle.trim().length() > 0) {
                        spinner.setSelection(dataAdapter.getPosition(editHeaderTitle));
                    }
                    // For a child or infant, the DOB prefilled above is kept when the saved value
                    // was non-blank and cleared otherwise, and the field is forced visible.
                    String dobValue = "";
                    if (editHeaderDob.trim().length() > 0) {
                        dobValue = txtDOB.getText().toString();
                    }
                    txtDOB.setVisibility(View.VISIBLE);
                    txtDOB.setText(dobValue);
                }
            }
        } else {
            if (!adultClick.equalsIgnoreCase("true")) {
                txtDOB.setVisibility(View.VISIBLE);
            }
        }

        // Each date field click stores its type in the static dateType and shows a new
        // DatePickerFragment tagged "datePicker" carrying that type as its "dateType" argument.
        txtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = "dob";
                flagForDOB = true;


                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putBoolean("isDob", true);
                args.putString("dateType", dateType);
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "datePicker");

            }
        });

        edtPassproExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagForDOB = false;
                dateType = "passportExpiry";

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("dateType", dateType);
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        edtPasspostIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = "passportIssue";

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("dateType", dateType);
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        residentIdentityCardExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = "residentIdExpiry";

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("dateType", dateType);
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        residentIdentityCardIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = "residentIdIssue";

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("dateType", dateType);
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });




        // Runs after all earlier visibility logic, so on domestic searches the section stays
        // hidden whatever the flags said.
        if (mPreferencesManager.getSearchCriteria().isDomestic()) {
            lytExtraInfo.setVisibility(View.GONE);
        }

        // With exactly one counted field visible, the section header gets 16 pixels-converted
        // units of left padding and 24 of top padding, with right and bottom set to 0.
        if(noViewsVisible==1)
        relTxtAdittionalInfoLyt.setPadding(CleartripUtils.getPixels(16), CleartripUtils.getPixels(24), CleartripUtils.getPixels(0), CleartripUtils.getPixels(0));

    }

    /**
     * True only when CleartripUtils.isExtraInformationRequired passes and at least one of the
     * visa, passport number, passport issuing country or passport expiry flags is "true"; the
     * resident card and birth country flags alone never open the section.
     */
    private boolean checkToShowAdditionalInfo() {

        if (CleartripUtils.isExtraInformationRequired(mPreferencesManager)) {
            if (mPreferencesManager.getIsVisaRequired().equalsIgnoreCase("true")
                    || mPreferencesManager.getIsPassportRequired().equalsIgnoreCase(
                    "true")
                    || mPreferencesManager.getIsPassportIssuingCountryRequired().equalsIgnoreCase(
                    "true")
                    || mPreferencesManager.getIsPassportExpiryDateRequired()
                    .equalsIgnoreCase("true")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the two views that ButterKnife does not bind, so it must run after ButterKnife.bind
     * in onCreate.
     */
    private void setViews() {
        spinnerVisaEdit_lineSeparator=findViewById(R.id.spinnerVisaEdit_lineSeparator);
        relTxtAdittionalInfoLyt=(RelativeLayout)findViewById(R.id.additionalInfoTxtLayout);
        setListners();

    }

    private void setListners() {

    }

    /**
     * Any adultClick value other than "true" gives the child title list, so infants share it. Both
     * adapters treat their first item as a hint, which isFormValid rejects; the title prompt and
     * visa prompt set the dialog headings.
     */
    public void setSpinners() {
        String[] listItems = null;

        if (adultClick.equals("true")) {
            listItems = getResources().getStringArray(R.array.adult_titles);
        } else {
            listItems = getResources().getStringArray(R.array.child_titles);
        }

        dataAdapter = new SingleChoiceItemAdapter(self, R.layout.list_item_single_choice, listItems,spinner);
        dataAdapter.setIsFirstItemHint(true);

        spinner.setAdapter(dataAdapter);
        spinner.setPrompt(getString(R.string.pick_a_title));

        listItems = getResources().getStringArray(R.array.visa_types);

        dataAdapter1 = new SingleChoiceItemAdapter(this, R.layout.list_item_single_choice, listItems,spinnerVisa);
        dataAdapter1.setIsFirstItemHint(true);

        spinnerVisa.setAdapter(dataAdapter1);
        spinnerVisa.setPrompt(getString(R.string.pick_a_visa_type));
    }

    /**
     * The home button finishes without setting a result, so the caller receives no traveller data.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Legacy managed dialog: id 0 returns a DatePickerDialog seeded from mYear, mMonth and mDay
     * that reports to mDateSetListener; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Dispatches on the clicked view's id: save runs validation, the visa field opens a visa
     * chooser, and the cross button closes without a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_traveller_info:
                saveTravellerValidation();
                break;

            case R.id.edtVisaTypeEdit:
                final String[] listItemsArray = getResources().getStringArray(R.array.visa_types);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listItemsArray);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // From this point the visa spinner shows the plain list, and the visa check in
                // isFormValid reads its selection from this adapter.
                spinnerVisa.setAdapter(arrayAdapter);

                spinnerVisa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        edtVisaType.setText(parent.getItemAtPosition(position).toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinnerVisa.performClick();


                break;

            case R.id.crossButton:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            switch (requestCode) {
            }
        }

    }

    /**
     * Runs every check without stopping early, so all failing fields get their errors in one pass,
     * and returns false if any failed. Title, first name and last name are always checked; every
     * other field is checked only when visible. x and y are not reset here.
     */
    public boolean isFormValid() {
        boolean isFormValid = true;

        errorString = new StringBuffer();
        errorString.append("");

        // A blank title or the hint text equal to R.string.title counts as no title, and the
        // message goes to errorString.
        if (spinner.getSelectedItem().toString().trim().equalsIgnoreCase("") || spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.title))) {
            x = spinner.getScrollX();
            y = spinner.getScrollY();
            errorString.append(getString(R.string.title_can_t_be_left_blank_));
            isFormValid = false;
        }

        if (firstName.getText().toString().trim().equalsIgnoreCase("")) {
            firstName.setError(getString(R.string.firstname_can_t_be_left_blank));
            if (x == 0 && y == 0) {
                x = firstName.getScrollX();
                y = firstName.getScrollY();
            }
            isFormValid = false;
        }

        // A digit in either the first or the last name puts the digit error on the first name
        // field.
        if (firstName.getText().toString().trim().matches(".*\\d.*")
                || lastName.getText().toString().trim().matches(".*\\d.*")) {
            firstName.setError(getString(R.string.firstname_can_t_contain_a_digit));
            if (x == 0 && y == 0) {
                x = firstName.getScrollX();
                y = firstName.getScrollY();
            }
            isFormValid = false;
        }

        if (lastName.getText().toString().trim().equalsIgnoreCase("")) {
            lastName.setError(getString(R.string.lastname_can_t_be_left_blank));
            if (x == 0 && y == 0) {
                x = lastName.getScrollX();
                y = lastName.getScrollY();
            }
            isFormValid = false;
        }


        // A visible empty DOB fails outright; otherwise the age rule for the passenger type is
        // applied below.
        if ( (txtDOB.getVisibility() == View.VISIBLE) && txtDOB.getText().toString().trim().equalsIgnoreCase("")) {
            txtDOB.setError(getString(R.string._date_of_birth_can_t_be_left_blank_));
            if (x == 0 && y == 0) {
                x = txtDOB.getScrollX();
                y = txtDOB.getScrollY();
            }
            isFormValid = false;
        } else {
            if (txtDOB.getVisibility() == View.VISIBLE) {
                if (adultClick.equalsIgnoreCase("true")) {
                    Date date = null;
                    try {
                        date = humanizeDate.parse(txtDOB.getText().toString().trim());
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    // Date.getYear() counts from 1900 and getMonth() from 0, so 1900 and 1 are
                    // added; an adult's age is measured at the departure date and must be at least
                    // 12.
                    if (CleartripUtils.calculateMyAge(date.getYear() + 1900, date.getMonth() + 1, date.getDate(), mPreferencesManager.getSearchCriteria().getDepartDate()) < 12) {
                        txtDOB.setError(getString(R.string.age_of_adult_should_be_more_than_12_years_));
                        if (x == 0 && y == 0) {
                            x = txtDOB.getScrollX();
                            y = txtDOB.getScrollY();
                        }
                        isFormValid = false;
                    }
                } else if (childClick.equalsIgnoreCase("true")) {
                    int mAge = 0;
                    Date date = null;
                    try {
                        date = humanizeDate.parse(txtDOB.getText().toString().trim());
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    // Children must be from 2 up to 11, measured at the return date on round trips
                    // and at the departure date otherwise.
                    Date mDate = sc.isRoundTrip() ? sc.getReturnDate() : sc.getDepartDate();
                    mAge = CleartripUtils.calculateMyAge(date.getYear() + 1900, date.getMonth() + 1, date.getDate(), mDate);
                    if (!(mAge < 12 && mAge >= 2)) {
                        txtDOB.setError(getString(R.string._age_of_child_has_to_be_between_2_to_12_years_at_the_time_of_travel));
                        if (x == 0 && y == 0) {
                            x = txtDOB.getScrollX();
                            y = txtDOB.getScrollY();
                        }
                        isFormValid = false;
                    } else {
                        txtDOB.setError(null);
                    }
                } else if (infantClick.equalsIgnoreCase("true")) {
                    int mAge = 0;
                    Date date = null;
                    try {
                        date = humanizeDate.parse(txtDOB.getText().toString().trim());
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    Date mDate = sc.isRoundTrip() ? sc.getReturnDate() : sc.getDepartDate();
                    mAge = CleartripUtils.calculateMyAge(date.getYear() + 1900, date.getMonth() + 1, date.getDate(), mDate);
                    // An infant must be under 2 at travel and born no later than now.
                    if (!(mAge < 2 && !date.after(new Date()))) {
                        txtDOB.setError(getString(R.string._age_of_infant_has_to_be_under_2_years_at_the_time_of_travel));
                        if (x == 0 && y == 0) {
                            x = txtDOB.getScrollX();
                            y = txtDOB.getScrollY();
                        }
                        isFormValid = false;
                    } else {
                        txtDOB.setError(null);
                    }
                }
            } else {
                txtDOB.setError(null);
            }
        }

        // A visible passport number field must not be blank.
        if (edtPassproNo.getVisibility() == View.VISIBLE && edtPassproNo.getText().toString().trim().equalsIgnoreCase("")) {
            edtPassproNo.setError(getString(R.string.passport_number_can_t_be_left_blank_));
            if (x == 0 && y == 0) {
                x = edtPassproNo.getScrollX();
                y = edtPassproNo.getScrollY();
            }
            isFormValid = false;
        }

        // A visible resident card number field must not be blank.
        if (residentIdentitiyCardNumber.getVisibility() == View.VISIBLE && residentIdentitiyCardNumber.getText().toString().trim().equalsIgnoreCase("")) {
            residentIdentitiyCardNumber.setError("Resident Identity card number can't be left blank. ");
            if (x == 0 && y == 0) {
                x = residentIdentitiyCardNumber.getScrollX();
                y = residentIdentitiyCardNumber.getScrollY();
            }
            isFormValid = false;
        }


        if (edtPassproIssuingCountry.getVisibility() == View.VISIBLE && edtPassproIssuingCountry.getText().toString().trim().equalsIgnoreCase("")) {
            edtPassproIssuingCountry.setError(getString(R.string.passport_issuing_country_can_t_be_left_blank_));
            if (x == 0 && y == 0) {
                x = edtPassproIssuingCountry.getScrollX();
                y = edtPassproIssuingCountry.getScrollY();
            }
            isFormValid = false;
        }

        // The country fields get two checks each: blank, then not found through
        // commonStoreData.isCountryNamePresent on the untrimmed text, so a blank name can fail
        // both and the second message replaces the first.
        if (edtPassproIssuingCountry.getVisibility() == View.VISIBLE && !commonStoreData.isCountryNamePresent(edtPassproIssuingCountry.getText().toString())) {
            edtPassproIssuingCountry.setError(getString(R.string.country_entered_is_invalid_));
            if (x == 0 && y == 0) {
                x = edtPassproIssuingCountry.getScrollX();
                y = edtPassproIssuingCountry.getScrollY();
            }
            isFormValid = false;
        }

        if (birthCountry.getVisibility() == View.VISIBLE && birthCountry.getText().toString().trim().equalsIgnoreCase("")) {
            birthCountry.setError("Birth country can't be left blank. ");
            if (x == 0 && y == 0) {
                x = birthCountry.getScrollX();
                y = birthCountry.getScrollY();
            }
            isFormValid = false;
        }

        if (birthCountry.getVisibility() == View.VISIBLE && !commonStoreData.isCountryNamePresent(birthCountry.getText().toString())) {
            birthCountry.setError(getString(R.string.country_entered_is_invalid_));
            if (x == 0 && y == 0) {
                x = birthCountry.getScrollX();
                y = birthCountry.getScrollY();
            }
            isFormValid = false;
        }

        if (nationality.getVisibility() == View.VISIBLE && nationality.getText().toString().trim().equalsIgnoreCase("")) {
            nationality.setError("Nationality can't be left blank. ");
            if (x == 0 && y == 0) {
                x = nationality.getScrollX();
                y = nationality.getScrollY();
            }
            isFormValid = false;
        }

        if (nationality.getVisibility() == View.VISIBLE && !commonStoreData.isCountryNamePresent(nationality.getText().toString())) {
            nationality.setError(getString(R.string.country_entered_is_invalid_));
            if (x == 0 && y == 0) {
                x = nationality.getScrollX();
                y = nationality.getScrollY();
            }
            isFormValid = false;
        }

        if (residentIdentityCardIssuingCountry.getVisibility() == View.VISIBLE && residentIdentityCardIssuingCountry.getText().toString().trim().equalsIgnoreCase("")) {
            residentIdentityCardIssuingCountry.setError("Resident Id card issuing country can't be left blank. ");
            if (x == 0 && y == 0) {
                x = residentIdentityCardIssuingCountry.getScrollX();
                y = residentIdentityCardIssuingCountry.getScrollY();
            }
            isFormValid = false;
        }

        if (residentIdentityCardIssuingCountry.getVisibility() == View.VISIBLE && !commonStoreData.isCountryNamePresent(residentIdentityCardIssuingCountry.getText().toString())) {
            residentIdentityCardIssuingCountry.setError(getString(R.string.country_entered_is_invalid_));
            if (x == 0 && y == 0) {
                x = residentIdentityCardIssuingCountry.getScrollX();
                y = residentIdentityCardIssuingCountry.getScrollY();
            }
            isFormValid = false;
        }

        // When visible and filled, the expiry date must not be before the return date on round
        // trips or the departure date otherwise; for a 10 Mar trip, 9 Mar fails and 11 Mar passes.
        // The saved passportExpiryDate in humanize form wins over the field text once set.
        if (edtPassproExpiryDate.getVisibility() == View.VISIBLE && edtPassproExpiryDate.getText().toString().trim().equalsIgnoreCase("")) {
            edtPassproExpiryDate.setError(getString(R.string.passport_expiry_date_can_t_be_left_blank));
            if (x == 0 && y == 0) {
                x = edtPassproExpiryDate.getScrollX();
                y = edtPassproExpiryDate.getScrollY();
            }
            isFormValid = false;
        } else {
            if (edtPassproExpiryDate.getVisibility() == View.VISIBLE) {
                Date selectedDate = null, dateReturn;
                try {
                    if (passportExpiryDate == null) {
                        selectedDate = humanizeDate.parse(edtPassproExpiryDate.getText().toString());
                    } else {
                        selectedDate = humanize.parse(passportExpiryDate);
                    }
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                dateReturn = sc.isRoundTrip() ? sc.getReturnDate() : sc.getDepartDate();
                if (selectedDate.before(dateReturn)) {
                    edtPassproExpiryDate.setError(getString(R.string.passport_expiry_date_is_not_valid));
                    if (x == 0 && y == 0) {
                        x = edtPassproExpiryDate.getScrollX();
                        y = edtPassproExpiryDate.getScrollY();
                    }
                    isFormValid = false;
                } else {
                    edtPassproExpiryDate.setError(null);
                }
            }
        }

        // When visible and filled, the passport issue date must not be after the departure date,
        // read from the field text in ddMMMyyyy form.
        if (edtPasspostIssueDate.getVisibility() == View.VISIBLE && edtPasspostIssueDate.getText().toString().trim().equalsIgnoreCase("")) {
            edtPasspostIssueDate.setError("Passport issue date can't be left blank. ");
            if (x == 0 && y == 0) {
                x = edtPasspostIssueDate.getScrollX();
                y = edtPasspostIssueDate.getScrollY();
            }
            isFormValid = false;
        } else {
            if (edtPasspostIssueDate.getVisibility() == View.VISIBLE) {
                Date selectedDate = null, departFlightDate;
                SimpleDateFormat sdf = DateUtils.ddMMMyyyy;
                try {
                    selectedDate = sdf.parse(edtPasspostIssueDate.getText().toString());
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                departFlightDate = sc.getDepartDate();
                if (selectedDate.after(departFlightDate)) {
                    edtPasspostIssueDate.setError("Passport issue date is not valid. ");
                    if (x == 0 && y == 0) {
                        x = edtPasspostIssueDate.getScrollX();
                        y = edtPasspostIssueDate.getScrollY();
                    }
                    isFormValid = false;
                } else {
                    edtPasspostIssueDate.setError(null);
                }
            }
        }

        // The resident card issue date follows the same rule as the passport issue date: it must
        // not be after departure.
        if (residentIdentityCardIssueDate.getVisibility() == View.VISIBLE && residentIdentityCardIssueDate.getText().toString().trim().equalsIgnoreCase("")) {
            residentIdentityCardIssueDate.setError("Resident id card issue card can't be left blank. ");
            if (x == 0 && y == 0) {
                x = residentIdentityCardIssueDate.getScrollX();
                y = residentIdentityCardIssueDate.getScrollY();
            }
            isFormValid = false;
        } else {
            if (residentIdentityCardIssueDate.getVisibility() == View.VISIBLE) {
                Date selectedDate = null, departFlightDate;
                SimpleDateFormat sdf = DateUtils.ddMMMyyyy;
                try {
                    selectedDate = sdf.parse(residentIdentityCardIssueDate.getText().toString());
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                departFlightDate = sc.getDepartDate();
                if (selectedDate.after(departFlightDate)) {
                    residentIdentityCardIssueDate.setError("Resident id card issue date is not valid. ");
                    if (x == 0 && y == 0) {
                        x = residentIdentityCardIssueDate.getScrollX();
                        y = residentIdentityCardIssueDate.getScrollY();
                    }
                    isFormValid = false;
                } else {
                    residentIdentityCardIssueDate.setError(null);
                }
            }
        }


        // The resident card expiry follows the passport expiry rule, using the saved
        // resIdExpiryDate when set and the field text otherwise.
        if (residentIdentityCardExpiryDate.getVisibility() == View.VISIBLE && residentIdentityCardExpiryDate.getText().toString().trim().equalsIgnoreCase("")) {
            residentIdentityCardExpiryDate.setError("Resident id card expiry date can't be left blank. ");
            if (x == 0 && y == 0) {
                x = residentIdentityCardExpiryDate.getScrollX();
                y = residentIdentityCardExpiryDate.getScrollY();
            }
            isFormValid = false;
        } else {
            if (residentIdentityCardExpiryDate.getVisibility() == View.VISIBLE) {
                Date selectedDate = null, dateReturn;
                try {
                    if (resIdExpiryDate == null) {
                        selectedDate = humanizeDate.parse(residentIdentityCardExpiryDate.getText().toString());
                    } else {
                        selectedDate = humanize.parse(resIdExpiryDate);
                    }
                } catch (ParseException e) {
                    CleartripUtils.handleException(e);
                }
                dateReturn = sc.isRoundTrip() ? sc.getReturnDate() : sc.getDepartDate();
                if (selectedDate.before(dateReturn)) {
                    residentIdentityCardExpiryDate.setError(getString(R.string.passport_expiry_date_is_not_valid));
                    if (x == 0 && y == 0) {
                        x = residentIdentityCardExpiryDate.getScrollX();
                        y = residentIdentityCardExpiryDate.getScrollY();
                    }
                    isFormValid = false;
                } else {
                    residentIdentityCardExpiryDate.setError(null);
                }
            }
        }

        // A visible visa spinner showing blank or the R.string.visa_type hint fails, with the
        // message going to errorString.
        if (spinnerVisa.getVisibility() == View.VISIBLE && (spinnerVisa.getSelectedItem().toString().equalsIgnoreCase("") || spinnerVisa.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.visa_type)))) {
            if (x == 0 && y == 0) {
                x = spinnerVisa.getScrollX();
                y = spinnerVisa.getScrollY();
            }
            errorString.append(getString(R.string.visa_type_is_not_valid_));
            isFormValid = false;
        }


        return isFormValid;
    }

    /**
     * On success, packs the form into an Intent and finishes; only values whose preference flag is
     * "true" are added, and the passport, resident card, birth country and visa values only on
     * international searches. Dates leave in humanize form, except the child and infant DOB, which
     * is sent as displayed.
     */
    public void saveTravellerValidation() {
        if (isFormValid()) {
            Intent returnIntent = new Intent();
            // A middle name is joined to the first name with one space, so "Anna" and "Marie" are
            // returned as "Anna Marie".
            if(middleName.getText().toString().trim().length()>0){
                returnIntent.putExtra("first_name", firstName.getText().toString().trim()+" "+middleName.getText().toString().trim());
            }else{
                returnIntent.putExtra("first_name", firstName.getText().toString().trim());
            }

            returnIntent.putExtra("last_name", lastName.getText().toString().trim());
            returnIntent.putExtra("title", spinner.getSelectedItem().toString());

            returnIntent.putExtra("clickedTraveller",clickedTraveller);

            // Non-adults always send their DOB text; when the DOB flag is also "true" the same key
            // is written again with the same value.
            if (adultClick.equalsIgnoreCase("false")) {
                returnIntent.putExtra("dob", txtDOB.getText().toString());
            }
            if (mPreferencesManager.getIsDobRequired().equals("true")) {
                if (adultClick.equalsIgnoreCase("true")) {
                    Date dobDate = null;
                    try {
                        // An adult's DOB is converted from the display form to humanize form
                        // before it is returned.
                        dobDate = humanizeDate.parse(txtDOB.getText().toString());
                    } catch (ParseException e) {
                        CleartripUtils.handleException(e);
                    }
                    returnIntent.putExtra("dob", humanize.format(dobDate));
                } else {
                    returnIntent.putExtra("dob", txtDOB.getText().toString());
                }
            }

            if (mPreferencesManager.getIsNationalityRequired().equals("true")) {
                returnIntent.putExtra("nationality", nationality.getText().toString());
            }

            if (mPreferencesManager.getSearchCriteria().isInternational()) {
                if (mPreferencesManager.getIsPassportExpiryDateRequired().equals("true")) {
                    // getDateFromEditText converts each required document date to humanize form,
                    // and the result is also stored in the static field that isFormValid prefers.
                    passportExpiryDate = getDateFromEditText(edtPassproExpiryDate);
                    returnIntent.putExtra("passport_expiry_date", passportExpiryDate);
                }

                if (mPreferencesManager.getIsPassportRequired()
                        .equals("true")) {
                    returnIntent.putExtra("passport_number", edtPassproNo.getText().toString().trim());
                }

                if (mPreferencesManager.getIsPassportIssuingCountryRequired()
                        .equals("true")) {
                    returnIntent.putExtra("passport_issuing_country",
                            edtPassproIssuingCountry.getText().toString());
                }

                if (mPreferencesManager.getIsVisaRequired().equals("true")) {
                    returnIntent.putExtra("visa_type", spinnerVisa.getSelectedItem().toString());
                }

                if (mPreferencesManager.getIsPassportIssueDateRequired().equals("true")) {
                    passportIssueDate = getDateFromEditText(edtPasspostIssueDate);
                    returnIntent.putExtra("passport_issue_date", passportIssueDate);
                }

                if (mPreferencesManager.getIsResidentIDCardExpiryDateRequired().equals("true")) {
                    resIdExpiryDate = getDateFromEditText(residentIdentityCardExpiryDate);
                    returnIntent.putExtra("resident_id_card_expiry_date", resIdExpiryDate);
                }

                if (mPreferencesManager.getIsResidentIDCardIssueDateRequired().equals("true")) {
                    resIdIssueDate = getDateFromEditText(residentIdentityCardIssueDate);
                    returnIntent.putExtra("resident_id_card_issue_date", resIdIssueDate);
                }

                if (mPreferencesManager.getIsResidentIdentityCardNumberRequired().equals("true")) {
                    returnIntent.putExtra("resident_id_card_number", residentIdentitiyCardNumber.getText().toString());
                }

                if (mPreferencesManager.getIsResidentIdentityCardIssuingCountryRequired().equals("true")) {
                    returnIntent.putExtra("resident_id_card_issue_country", residentIdentityCardIssuingCountry.getText().toString());
                }

                if (mPreferencesManager.getIsBirthCountryRequired().equals("true")) {
                    returnIntent.putExtra("birth_country", birthCountry.getText().toString());
                }
            }


            // The result code is TRAVALLER_EDIT (500), not RESULT_OK, so the caller must test for
            // this value.
            setResult(TRAVALLER_EDIT, returnIntent);
            finish();
        } else {
            // Scrolls to the recorded offsets, then toasts only the text before the first period
            // of errorString; if it held "Title can't be left blank. Visa type is not valid." the
            // toast shows "Title can't be left blank".
            mainLayout.scrollTo(x, y);
            if (errorString.toString().length() > 0)
                CleartripUtils.showToast(self, errorString.toString().split("\\.")[0]);
        }
    }

    /**
     * Converts a field's display text (humanizeDate) to humanize form; a text that does not parse
     * is passed to handleException and an empty string is returned.
     */
    private String getDateFromEditText(EditText passEdt) {
        String date = "";
        try {
            date = humanize.format(humanizeDate.parse(passEdt.getText().toString()));
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
        return date;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String[] listItems = null;
        if (adultClick.equals("true")) {
            listItems = getResources().getStringArray(R.array.adult_titles);
        } else {
            listItems = getResources().getStringArray(R.array.child_titles);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Hides any progress dialog shown through CleartripUtils once the activity is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CleartripUtils.hideProgressDialog(this);
    }

    /**
     * Reports consistent only when preferences hold search criteria, which onCreate and
     * DatePickerFragment read for every travel date.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return mPreferencesManager.getSearchCriteria() != null ? true : false;
    }

    /**
     * Screen name reported for this activity, taken from the FLIGHTS_TRAVELLER_EDIT Localytics
     * constant.
     */
    @Override
    public String getScreenName() {
        return LocalyticsConstants.FLIGHTS_TRAVELLER_EDIT.getEventName();
    }
}
