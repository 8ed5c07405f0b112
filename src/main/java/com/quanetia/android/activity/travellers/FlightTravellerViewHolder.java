/*
 * Binds the widgets of a flight traveller form (names, birth date, nationality, passport, resident
 * identity card and visa fields) from an inflated view and wires their behaviour. The constructor
 * looks up each widget by id and then calls setListeners. That method gives the four country
 * fields one shared, sorted country adapter and mirrors the visa spinner's choice into a text
 * field. It also registers this object as the focus listener for thirteen of the text fields. Both
 * the spinner callback and onFocusChange clear the error on the surrounding input layout, so a
 * shown error disappears once the user interacts with that field again.
 */
package com.quanetia.android.activity.travellers;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class FlightTravellerViewHolder implements View.OnFocusChangeListener {

    public TextInputLayout inputLayoutFirstname;
    public EditText firstnameTxt;
    public TextInputLayout inputLayoutLastname;
    public EditText lastnameTxt;
    @SuppressWarnings("UnusedDeclaration")
    public TextInputLayout inputLayoutDob;
    /**
     * Each text field below is paired with the input layout declared just before it; the layout is
     * where an error message is shown.
     */
    public EditText dobTxt;
    public TextInputLayout inputLayoutNationality;
    public AutoCompleteTextView nationalityTxt;
    @SuppressWarnings("UnusedDeclaration") public TextView txtAdditionalInfo;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutPassportnum;
    public EditText passportTxt;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutExpiry;
    public EditText edtPassproExpiryDate;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutIssungCntry;
    public AutoCompleteTextView edtPassportIssuingCountry;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutIssueDate;
    public EditText edtPasspostIssueDate;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutBirthCntry;
    public AutoCompleteTextView birthCountry;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutIcardIssueCntry;
    public AutoCompleteTextView residentIdentityCardIssuingCountry;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutICardNumber;
    public EditText residentIdentitiyCardNumber;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutIcardExpiry;
    public EditText residentIdentityCardExpiryDate;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutIcardIssueDate;
    public EditText residentIdentityCardIssueDate;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutVisa;
    /**
     * Free-text copy of the visa choice, filled by the visaType spinner listener rather than typed
     * directly; it is not registered for focus handling.
     */
    public EditText edtVisaType;
    @SuppressWarnings("UnusedDeclaration") public TextInputLayout inputLayoutMiddlename;
    public EditText middlenameTxt;
    public RadioGroup radioGroup;
    /**
     * Spinner whose first row is a hint. Only rows from position 1 onward are copied into
     * edtVisaType.
     */
    public Spinner visaType;

    /**
     * The view must contain every id looked up here. A missing id leaves its field null, and
     * setListeners fails as soon as it uses that field.
     */
    public FlightTravellerViewHolder(View view) {

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        inputLayoutFirstname = (TextInputLayout) view.findViewById(R.id.input_layout_firstname);
        firstnameTxt = (EditText) view.findViewById(R.id.firstnameTxt);
        inputLayoutLastname = (TextInputLayout) view.findViewById(R.id.input_layout_lastname);
        lastnameTxt = (EditText) view.findViewById(R.id.lastnameTxt);
        visaType = (Spinner) view.findViewById(R.id.visaType);
        inputLayoutDob = (TextInputLayout) view.findViewById(R.id.input_layout_dob);
        dobTxt = (EditText) view.findViewById(R.id.dobTxt);
        inputLayoutNationality = (TextInputLayout) view.findViewById(R.id.input_layout_nationality);
        nationalityTxt = (AutoCompleteTextView) view.findViewById(R.id.nationalityTxt);
        txtAdditionalInfo = (TextView) view.findViewById(R.id.txtAdditionalInfo);
        inputLayoutPassportnum = (TextInputLayout) view.findViewById(R.id.input_layout_passportnum);
        passportTxt = (EditText) view.findViewById(R.id.passportTxt);
        inputLayoutExpiry = (TextInputLayout) view.findViewById(R.id.input_layout_expiry);
        edtPassproExpiryDate = (EditText) view.findViewById(R.id.edtPassproExpiryDate);
        inputLayoutIssungCntry = (TextInputLayout) view.findViewById(R.id.input_layout_issungCntry);
        edtPassportIssuingCountry = (AutoCompleteTextView) view.findViewById(R.id.edtPassportIssuingCountry);
        inputLayoutIssueDate = (TextInputLayout) view.findViewById(R.id.input_layout_issueDate);
        edtPasspostIssueDate = (EditText) view.findViewById(R.id.edtPasspostIssueDate);
        inputLayoutBirthCntry = (TextInputLayout) view.findViewById(R.id.input_layout_birthCntry);
        birthCountry = (AutoCompleteTextView) view.findViewById(R.id.birthCountry);
        inputLayoutIcardIssueCntry = (TextInputLayout) view.findViewById(R.id.input_layout_IcardIssueCntry);
        residentIdentityCardIssuingCountry = (AutoCompleteTextView) view.findViewById(R.id.residentIdentityCardIssuingCountry);
        inputLayoutICardNumber = (TextInputLayout) view.findViewById(R.id.input_layout_ICardNumber);
        residentIdentitiyCardNumber = (EditText) view.findViewById(R.id.residentIdentitiyCardNumber);
        inputLayoutIcardExpiry = (TextInputLayout) view.findViewById(R.id.input_layout_IcardExpiry);
        residentIdentityCardExpiryDate = (EditText) view.findViewById(R.id.residentIdentityCardExpiryDate);
        inputLayoutIcardIssueDate = (TextInputLayout) view.findViewById(R.id.input_layout_IcardIssueDate);
        residentIdentityCardIssueDate = (EditText) view.findViewById(R.id.residentIdentityCardIssueDate);
        inputLayoutVisa = (TextInputLayout) view.findViewById(R.id.input_layout_visa);
        edtVisaType = (EditText) view.findViewById(R.id.visaTxt);
        inputLayoutMiddlename = (TextInputLayout) view.findViewById(R.id.input_layout_middlename);
        middlenameTxt = (EditText) view.findViewById(R.id.middlenameTxt);

        // Runs last because setListeners dereferences the widgets assigned above.
        setListeners();
    }

    @SuppressWarnings("ConstantConditions")
    private void setListeners() {
        // The context is taken from the first-name field, so that field must have been found.
        Context context = firstnameTxt.getContext();

        // The sorted country list is built once per holder from the shared store data.
        ArrayList<String> countryList = CleartripUtils.getSortedCountryList(CommonStoreData.getInstance().getAllCountries());
        // One adapter instance serves all four country fields below, so they suggest the same
        // entries.
        ArrayAdapter<String> countryArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, countryList);

        edtPassportIssuingCountry.setAdapter(countryArrayAdapter);
        birthCountry.setAdapter(countryArrayAdapter);
        nationalityTxt.setAdapter(countryArrayAdapter);
        residentIdentityCardIssuingCountry.setAdapter(countryArrayAdapter);

        final String[] visaTypes = context.getResources().getStringArray(R.array.visa_types);

        // The spinner itself is passed to the adapter together with the visa names from resources.
        final SingleChoiceItemAdapter visaAdapter = new SingleChoiceItemAdapter(context, R.layout.list_item_single_choice, visaTypes, visaType);
        // Marks row 0 as a hint, matching the position != 0 check in the selection listener.
        visaAdapter.setIsFirstItemHint(true);

        // Text shown as the title when the spinner opens its choice dialog.
        visaType.setPrompt(context.getString(R.string.pick_a_visa_type));
        visaType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is only a hint, not a selectable visa type
                if (position != 0) {
                    // For example, choosing position 2 writes that adapter item's text into
                    // edtVisaType. It also removes any visa error, since a valid choice now
                    // exists. Selecting the hint row does neither.
                    edtVisaType.setText(visaAdapter.getItem(position));
                    inputLayoutVisa.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The selection listener is attached before the adapter, so any selection event raised
        // once the adapter is set already goes through the hint check.
        visaType.setAdapter(visaAdapter);

        // Thirteen fields share this holder as listener; middlenameTxt and edtVisaType are not
        // registered.
        firstnameTxt.setOnFocusChangeListener(this);
        lastnameTxt.setOnFocusChangeListener(this);
        dobTxt.setOnFocusChangeListener(this);
        nationalityTxt.setOnFocusChangeListener(this);
        passportTxt.setOnFocusChangeListener(this);
        edtPassportIssuingCountry.setOnFocusChangeListener(this);
        edtPasspostIssueDate.setOnFocusChangeListener(this);
        edtPassproExpiryDate.setOnFocusChangeListener(this);
        birthCountry.setOnFocusChangeListener(this);
        residentIdentitiyCardNumber.setOnFocusChangeListener(this);
        residentIdentityCardExpiryDate.setOnFocusChangeListener(this);
        residentIdentityCardIssueDate.setOnFocusChangeListener(this);
        residentIdentityCardIssuingCountry.setOnFocusChangeListener(this);
    }

    /**
     * Acts only when focus is gained; losing focus leaves any error in place.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Clear the enclosing input layout's error once the field gains focus
        if (hasFocus) {
            ViewParent viewParent = v.getParent();
            // Only a field whose direct parent is a TextInputLayout has an error cleared; for any
            // other parent the call does nothing.
            if (viewParent instanceof TextInputLayout) {
                TextInputLayout inputLayout = (TextInputLayout) viewParent;
                inputLayout.setError(null);
            }
        }
    }

}
