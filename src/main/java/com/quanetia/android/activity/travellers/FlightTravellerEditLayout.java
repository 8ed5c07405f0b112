/*
 * A form view for editing one flight traveller. initialize stores the TravellerInfo flags and the
 * traveller type, then shows only the fields those flags ask for and sets each field's keyboard
 * action. preFilleData copies a saved TravellerData into the visible fields. getTravellerData
 * reads them back, validates each one and marks bad fields with an error. Tapping a date field
 * opens a date picker; the chosen date comes back through onDateSelected, which writes the text
 * and checks it at once. All date checks compare against checkinDate, the moment this view was
 * created, so initialize must run before the other public methods.
 */
package com.quanetia.android.activity.travellers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.flights.multicity.FlightMulticityUtils;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A FrameLayout that inflates the traveller form into itself and acts as both the click listener
 * for date fields and the listener that receives the date the picker returns.
 */
@HanselInclude
public class FlightTravellerEditLayout extends FrameLayout implements View.OnClickListener ,FlightMulticityUtils.OnCustomDateSetListener{

    private LayoutInflater inflater;
    /**
     * Flags that decide which optional fields are shown, filled in and validated; null until
     * initialize runs.
     */
    private TravellerInfo travellerInfo;
    /**
     * Traveller type: changes the title labels, forces the date of birth field for children and
     * infants, and picks the age rule used to check it.
     */
    private TravellerType type;
	private FlightTravellerViewHolder holder;
    private int count;
    /**
     * Source of the country list that nationality, issuing country and birth country entries must
     * match exactly; fetched in initialize.
     */
    private CommonStoreData commonStoreData =null;
    /**
     * Set to the current date and time when the view is built and never changed here. Every expiry
     * date must not fall before it, every issue date must not fall after it, and ages are worked
     * out against it.
     */
    private  Date checkinDate=new Date();
    private Context context;

    /**
     * Stores the context before calling initUi, because initUi reads the field to get the
     * inflater.
     */
    public FlightTravellerEditLayout(Context context,AttributeSet attr,int defStyle) {
		super(context, attr,defStyle);
        this.context=context;
		initUi();
	}
    
    public FlightTravellerEditLayout(Context context,AttributeSet attr) {
		super(context, attr);
        this.context=context;
		initUi();
	}
    
    /**
     * Delegates with null attributes, so code-built views run the same setup as views inflated
     * from XML.
     */
    public FlightTravellerEditLayout(Context context) {
		this(context,null);
	}

	/**
	 * Builds the form once per view. Any failure goes to the shared exception handler and can
	 * leave holder null, which later calls would then fail on.
	 */
	private void initUi(){

        try {
            inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

            // With attachToRoot true the layout is added to this view and this view is returned,
            // so the view holder wraps this layout itself.
            View root = inflater.inflate(R.layout.flight_traveller_edit_layout_vbf, this, true);
            holder=new FlightTravellerViewHolder(root);


            ButterKnife.bind(root);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
		
	}
	
	/**
	 * Must run before preFilleData and getTravellerData, because both read travellerInfo and the
	 * country store set here.
	 */
	public void initialize(TravellerInfo travellerInfo,TravellerType tType){
        this.travellerInfo=travellerInfo;
        this.type=tType;
        
        // type is assigned first because initEmptyView reads the field rather than a parameter.
        initEmptyView(holder, travellerInfo);
        // Runs after initEmptyView because it only counts visible fields, and initEmptyView
        // decides which ones are visible.
        setImeOptions();

        commonStoreData=CommonStoreData.getInstance();
	}

	/**
	 * Collects all visible TextInputLayouts, recursing into nested linear layouts but skipping radio groups.
	 */
    private void addChildEditTexts(LinearLayout parent,ArrayList<TextInputLayout> childs){
        try {
            int childCount=parent.getChildCount();
            for(int i=0;i<childCount;i++){
                View v=parent.getChildAt(i);
                // RadioGroup and TextInputLayout both extend LinearLayout, so they are tested
                // before the LinearLayout branch. A hidden TextInputLayout is not added, but being
                // a LinearLayout it is then walked into.
                if(v instanceof TextInputLayout&&v.getVisibility()==View.VISIBLE){
                    childs.add((TextInputLayout) v);
                }else if(v instanceof RadioGroup){
                    // radio groups hold no text inputs
                }else if(v instanceof LinearLayout){
                    // Visits nested layouts depth-first, so the list keeps on-screen top-to-bottom
                    // order regardless of the nested layout's own visibility.
                    addChildEditTexts((LinearLayout)v, childs);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
       
    }
	
	/**
	 * Sets the keyboard's Next or Done action for each visible input, so Next only appears when
	 * the next field can take typed text. Any error goes to the shared handler and leaves the
	 * defaults in place.
	 */
	private void setImeOptions(){
        try {
            LinearLayout layout=(LinearLayout) findViewById(R.id.edit_layout);
            ArrayList<TextInputLayout> childs=new ArrayList<TextInputLayout>();
            addChildEditTexts(layout, childs);
            int size=childs.size();
            for(int i=0;i<size;i++){
                EditText v1=childs.get(i).getEditText();
                // Example: with inputs first name, last name, a click-only date field and passport
                // number, first name gets Next, last name gets Done, the date field gets Next and
                // passport number gets Done.
                if(i==size-1){
                    v1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    continue;
                }else{
                    EditText v2=childs.get(i+1).getEditText();
                    // Date fields open a picker instead of taking typed text, so pressing Next
                    // toward them would have nowhere to go.
                    if(v2.isFocusable()||v2.isFocusableInTouchMode()){
                        
                    }else{
                        // the next field is not editable by keyboard
                        v1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        continue;
                    }
                }
                v1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
     
    }
    
   
    /**
     * Opens a date picker for whichever date field was tapped, starting at the date already typed
     * in it or at today if it is empty. The visa field instead passes the click on to the visa
     * spinner.
     */
    @Override
    public void onClick(View v) {
    	Calendar calendar=Calendar.getInstance();
    	// The view is cast to EditText before the switch, so only EditText views should be
    	// registered with this listener.
    	String dateInString=((EditText)v).getText().toString();
    	Date date=null;
    	if(!TextUtils.isEmpty(dateInString)){
    		// Text is expected in the same format that onDateSelected writes, so a date picked
    		// earlier parses back to the same day.
    		date=getDateFromEdttxt(dateInString);
    	}else{
    		date=calendar.getTime();
    	}
		switch (v.getId()) {
		case R.id.edtPassproExpiryDate:			
			// Each field passes its own pair of counts to the picker. Expiry fields pass 0 and 50,
			// issue fields pass 50 and 0, and date of birth passes 120 and 0; the picker builder
			// decides what they limit.
			showDialog(v,getString(R.string.passport_expiry_date), date, 0, 50);
			break;

		case R.id.edtPasspostIssueDate:
			showDialog(v, "Passport issue date", date, 50, 0);
			break;
			
		case R.id.residentIdentityCardExpiryDate:
			showDialog(v, "Resident Identity card expiry date", date, 0, 50);
			break;
			
		case R.id.residentIdentityCardIssueDate:
			showDialog(v, "Resident Identity card issue date", date, 50, 0);
			break;
			
		// Forwards the click so the spinner's own selection list opens.
		case R.id.visaTxt:
			holder.visaType.performClick();
			break;
		case R.id.dobTxt:			
			
			showDialog(v, context.getString(R.string.date_of_birth), date, 120, 0);
			break;
		}
		
	}
    
    public FlightTravellerViewHolder getHolder(){
    	return holder;
    }
    
    
    /**
     * Shows or hides each optional field according to its TravellerInfo flag. Click listeners are
     * attached only to the date and visa fields that end up visible.
     */
    private void initEmptyView(FlightTravellerViewHolder holder,TravellerInfo travellerInfo){
        try {
            // Children and infants get the labels Mstr and Miss on the first two buttons and lose
            // the third. preFilleData matches these same strings when it restores a title.
            if (type != TravellerType.ADULT) {
                RadioButton mr = (RadioButton) holder.radioGroup.findViewById(R.id.mrRb);
                RadioButton ms = (RadioButton) holder.radioGroup.findViewById(R.id.msRb);
                RadioButton mrs = (RadioButton) holder.radioGroup.findViewById(R.id.mrsRb);

                mr.setText("Mstr");
                ms.setText("Miss");
                mrs.setVisibility(View.GONE);

            }
            if (travellerInfo.isIntl()) {
                holder.inputLayoutMiddlename.setVisibility(View.VISIBLE);
            } else {
                holder.inputLayoutMiddlename.setVisibility(View.GONE);
            }

            if (travellerInfo.isBirthCountry()) {
                holder.inputLayoutBirthCntry.setVisibility(View.VISIBLE);
            } else {
                holder.inputLayoutBirthCntry.setVisibility(View.GONE);
            }

            // Date of birth is always shown for children and infants, even when the dob flag is
            // off, because age has to be checked for them.
            if ((travellerInfo.isDob()) || type == TravellerType.CHILD || type == TravellerType.INFANT) {
                holder.inputLayoutDob.setVisibility(View.VISIBLE);
                holder.dobTxt.setOnClickListener(this);
            } else {
                holder.inputLayoutDob.setVisibility(View.GONE);
            }
            if (travellerInfo.isNationality()) {
                holder.inputLayoutNationality.setVisibility(View.VISIBLE);
            } else {
                holder.inputLayoutNationality.setVisibility(View.GONE);
            }
            if (travellerInfo.isPassportExpiryDate()) {
                holder.inputLayoutExpiry.setVisibility(View.VISIBLE);
                holder.edtPassproExpiryDate.setOnClickListener(this);
            } else {
                holder.inputLayoutExpiry.setVisibility(View.GONE);
            }
            if (travellerInfo.isPassportIssueCountry()) {
                holder.inputLayoutIssungCntry.setVisibility(View.VISIBLE);
            } else {
                holder.inputLayoutIssungCntry.setVisibility(View.GONE);
            }
            if (travellerInfo.isPassportIssueDate()) {
                holder.inputLayoutIssueDate.setVisibility(View.VISIBLE);
                holder.edtPasspostIssueDate.setOnClickListener(this);
            } else {
                holder.inputLayoutIssueDate.setVisibility(View.GONE);
            }
            if (travellerInfo.isPassportNumber()) {
                holder.inputLayoutPassportnum.setVisibility(View.VISIBLE);

            } else {
                holder.inputLayoutPassportnum.setVisibility(View.GONE);
            }
            if (travellerInfo.isResidentIdCardExpiryDate()) {
                holder.inputLayoutIcardExpiry.setVisibility(View.VISIBLE);
                holder.residentIdentityCardExpiryDate.setOnClickListener(this);
            } else {
                holder.inputLayoutIcardExpiry.setVisibility(View.GONE);
            }
            if (travellerInfo.isResidentIdCardIssueCountry()) {
                holder.inputLayoutIcardIssueCntry.setVisibility(View.VISIBLE);
            } else {
                holder.inputLayoutIcardIssueCntry.setVisibility(View.GONE);
            }
            if (travellerInfo.isResidentIdCardNumber()) {
                holder.inputLayoutICardNumber.setVisibility(View.VISIBLE);
            } else {
                holder.inputLayoutICardNumber.setVisibility(View.GONE);
            }
            if (travellerInfo.isResidentIdIssueDate()) {
                holder.inputLayoutIcardIssueDate.setVisibility(View.VISIBLE);
                holder.residentIdentityCardIssueDate.setOnClickListener(this);
            } else {
                holder.inputLayoutIcardIssueDate.setVisibility(View.GONE);
            }
            if (travellerInfo.isVisaRequired()) {
                holder.edtVisaType.setOnClickListener(this);
                holder.inputLayoutVisa.setVisibility(View.VISIBLE);
            } else {
                holder.inputLayoutVisa.setVisibility(View.GONE);
            }
            // The additional-information heading is shown when any document or country field is
            // enabled; visa and date of birth do not count. This code only ever makes it visible.
            if (travellerInfo.isResidentIdIssueDate() || travellerInfo.isNationality() || travellerInfo.isBirthCountry()
                    || travellerInfo.isResidentIdCardNumber() || travellerInfo.isResidentIdCardIssueCountry()
                    || travellerInfo.isPassportExpiryDate() || travellerInfo.isPassportIssueCountry() || travellerInfo.isPassportIssueDate()
                    || travellerInfo.isPassportNumber() || travellerInfo.isResidentIdCardExpiryDate()) {
                holder.txtAdditionalInfo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    
    /**
     * Returns a TravellerData built from the form. A field is set only when it is present and
     * valid. An empty required field gets an error whose message is one space, so it is marked
     * with no text and left unset. An invalid value is set to null and gets a written message.
     * Callers must check field errors or null values, because the object is returned either way.
     */
    public TravellerData getTravellerData(){
    	TravellerData data=new TravellerData();
    	// The index is always 1 here; any other numbering is left to the caller.
    	data.setIndex(1);
        try {

            // If no title is checked the id is -1, the lookup finds no button, and the exception
            // that follows ends collection early at the catch below.
            int id = holder.radioGroup.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) holder.radioGroup.findViewById(id);
            data.setTitle(rb.getText().toString());

            String fname = holder.firstnameTxt.getText().toString();
            if (TextUtils.isEmpty(fname)) {
                holder.inputLayoutFirstname.setError(" ");
            } else {
                data.setFirstName(fname);
            }

            String lastName = holder.lastnameTxt.getText().toString();
            if (TextUtils.isEmpty(lastName)) {
                holder.inputLayoutLastname.setError(" ");
            } else {
                data.setLastName(lastName);
            }

            String middlename = holder.middlenameTxt.getText().toString();
            // Middle name is optional, so it is copied even when empty and never flagged.
            data.setMiddleName(middlename);

            if (travellerInfo.isVisaRequired()) {
                String visaType = holder.visaType.getSelectedItem().toString();


                // Position 0 of the visa spinner counts as no choice, so it is flagged and stored
                // as null.
                if (holder.visaType.getSelectedItemPosition() == 0) {
                    holder.inputLayoutVisa.setError(" ");
                    data.setVisa_type(null);
                } else {
                    data.setVisa_type(visaType);

                }

            }

            // Uses the same condition as initEmptyView, so date of birth is validated exactly when
            // the field is shown.
            if ((travellerInfo.isDob()) || type == TravellerType.CHILD || type == TravellerType.INFANT) {

                String dobText = holder.dobTxt.getText().toString();
                if (TextUtils.isEmpty(dobText)) {
                    holder.inputLayoutDob.setError(" ");
                } else {
                    Date dob = getDateFromEdttxt(dobText);

                    String errorString = isValidDob(dob);
                    if (errorString == null) {
                        data.setDob(dob);
                    } else {
                        data.setDob(null);
                        holder.inputLayoutDob.setError(errorString);
                    }
                }
            }
            if (travellerInfo.isNationality()) {

                String nationalityText = holder.nationalityTxt.getText().toString();
                if (TextUtils.isEmpty(nationalityText)) {
                    holder.inputLayoutNationality.setError(" ");
                } else {
                    // The typed name must be an exact, case-sensitive member of the store's
                    // country list; this is the same rule for nationality, passport issuing
                    // country, birth country and ID-card issuing country.
                    if (!commonStoreData.getAllCountries().contains(nationalityText)) {
                        data.setNationality(null);
                        holder.inputLayoutNationality.setError(getString(R.string.country_entered_is_invalid_));
                    } else {
                        data.setNationality(nationalityText);
                    }
                }

            }
            if (travellerInfo.isPassportNumber()) {
                String passport = holder.passportTxt.getText().toString();
                if (TextUtils.isEmpty(passport)) {
                    holder.inputLayoutPassportnum.setError(" ");
                } else {
                    data.setPassport_number(passport);
                }

            }
            if (travellerInfo.isPassportExpiryDate()) {
                String passportExpiryText = holder.edtPassproExpiryDate.getText().toString();
                if (TextUtils.isEmpty(passportExpiryText)) {
                    holder.inputLayoutExpiry.setError(" ");
                } else {
                    Date passportExpiry = getDateFromEdttxt(passportExpiryText);
                    // Parsed dates fall at midnight, so a passport that expires today is already
                    // before checkinDate and is rejected. If the text does not parse, the null
                    // date throws here, and the catch ends validation with the fields gathered so
                    // far.
                    if (passportExpiry.before(checkinDate)) {
                        String errorString = getString(R.string.passport_expiry_date_is_not_valid);

                        data.setPassport_expiry_date(null);
                        holder.inputLayoutExpiry.setError(errorString);
                    } else {
                        data.setPassport_expiry_date(passportExpiry);
                    }
                }
            }
            if (travellerInfo.isPassportIssueCountry()) {
                String passportIssueCntryText = holder.edtPassportIssuingCountry.getText().toString();
                if (TextUtils.isEmpty(passportIssueCntryText)) {
                    holder.inputLayoutIssungCntry.setError(" ");
                } else {
                    if (!commonStoreData.getAllCountries().contains(passportIssueCntryText)) {
                        data.setPassport_issuing_country(null);
                        holder.inputLayoutIssungCntry.setError(getString(R.string.country_entered_is_invalid_));
                    } else {
                        data.setPassport_issuing_country(passportIssueCntryText);
                    }
                }
            }
            if (travellerInfo.isPassportIssueDate()) {

                String passportIssueDateText = holder.edtPasspostIssueDate.getText().toString();
                if (TextUtils.isEmpty(passportIssueDateText)) {
                    holder.inputLayoutIssueDate.setError(" ");
                } else {
                    Date date = getDateFromEdttxt(passportIssueDateText);

                    // Issue dates follow the opposite rule: a date later than checkinDate is
                    // rejected, and today or any earlier day is accepted.
                    if (date.after(checkinDate)) {
                        data.setPassportIssuingDate(null);
                        holder.inputLayoutIssueDate.setError("Passport issue date is not valid. ");
                    } else {
                        data.setPassportIssuingDate(date);
                    }
                }
            }
            if (travellerInfo.isBirthCountry()) {
                String countryName = holder.birthCountry.getText().toString();

                if (TextUtils.isEmpty(countryName)) {
                    holder.inputLayoutBirthCntry.setError(" ");
                } else {
                    if (!commonStoreData.getAllCountries().contains(countryName)) {
                        data.setBirthCountryCode(null);
                        holder.inputLayoutBirthCntry.setError(getString(R.string.country_entered_is_invalid_));
                    } else {
                        data.setBirthCountryCode(countryName);

                    }
                }
            }

            if (travellerInfo.isResidentIdCardIssueCountry()) {
                String countryName = holder.residentIdentityCardIssuingCountry.getText().toString();
                if (TextUtils.isEmpty(countryName)) {
                    holder.inputLayoutIcardIssueCntry.setError(" ");
                } else {
                    if (!commonStoreData.getAllCountries().contains(countryName)) {
                        data.setResidentIdentityCardIssuingCountryCode(null);
                        holder.inputLayoutIcardIssueCntry.setError(getString(R.string.country_entered_is_invalid_));
                    } else {
                        data.setResidentIdentityCardIssuingCountryCode(countryName);

                    }
                }
            }

            if (travellerInfo.isResidentIdCardNumber()) {

                String residentCardNumber = holder.residentIdentitiyCardNumber.getText().toString();
                if (TextUtils.isEmpty(residentCardNumber)) {
                    holder.inputLayoutICardNumber.setError(" ");
                } else {
                    data.setResidentIdentityCardNumber(residentCardNumber);

                }
            }
            if (travellerInfo.isResidentIdCardExpiryDate()) {

                String residentExpiryDateText = holder.residentIdentityCardExpiryDate.getText().toString();
                if (TextUtils.isEmpty(residentExpiryDateText)) {
                    holder.inputLayoutIcardExpiry.setError(" ");
                } else {
                    Date residentExpiryDate = getDateFromEdttxt(residentExpiryDateText);
                    if (residentExpiryDate.before(checkinDate)) {
                        data.setResidentIdentityCardExpiryDate(null);
                        holder.inputLayoutIcardExpiry.setError("Resident id card expiry date is not valid. ");
                    } else {
                        data.setResidentIdentityCardExpiryDate(residentExpiryDate);
                    }
                }
            }
            if (travellerInfo.isResidentIdIssueDate()) {
                String residentIssueDateText = holder.residentIdentityCardIssueDate.getText().toString();
                if (TextUtils.isEmpty(residentIssueDateText)) {
                    holder.inputLayoutIcardIssueDate.setError(" ");
                } else {
                    Date residentIssueDate = getDateFromEdttxt(residentIssueDateText);
                    if (residentIssueDate.after(checkinDate)) {
                        data.setResidentIdentityCardIssuingDate(null);
                        holder.inputLayoutIcardIssueDate.setError("Resident id card issue date is not valid. ");
                    } else {
                        data.setResidentIdentityCardIssuingDate(residentIssueDate);
                    }
                }
            }
        } catch (Exception e) {
            // Whatever was set before the exception is still returned below.
            CleartripUtils.handleException(e);
        }
    	return data;
    }
    
    /**
     * Returns null when the date of birth fits the traveller type, or an error message otherwise.
     * Types other than infant and child fall through to the adult rule.
     */
    private String isValidDob(Date dob){
    	String errorString=null;
        // Date's getters count years from 1900 and months from 0. Example: a birth on 15-03-2020
        // gives getYear 120 and getMonth 2, passed on as 2020, 3 and 15.
        int age = CleartripUtils.calculateMyAge(dob.getYear() + 1900, dob.getMonth() + 1, dob.getDate(), checkinDate);

        if (type == TravellerType.INFANT) {

            // An infant passes only when the age value is 0 or 1 and the birth is not after
            // checkinDate.
            if (age >= 2 || dob.after(checkinDate)) {
                errorString = " Age of infant has to be under 2 years";
            }

        } else if (type == TravellerType.CHILD) {
            // A child passes when the age value is from 2 to 11. Example: 12 fails here, though
            // the same 12 passes the adult check.
            if (age >= 12 || age < 2) {
                errorString = " Age of child has to be between 2 to 12";
            }

        } else {
            // Adults, and any other type, need an age value of at least 12.
            if (age < 12) {
                errorString = getResources().getString(R.string.age_of_adult_should_be_more_than_12_years_);
            }
        }
    	return errorString;
    }
    
    private String getString(int id){
    	return context.getString(id);
    }
    
    /**
     * Returns null and reports to the shared handler when the text does not parse, so callers
     * receive null instead of an exception.
     */
    private Date getDateFromEdttxt(String s){
    	Date date=null;
        try {
            date = DateUtils.ddMMyyyyHiphenSeparated.parse(s);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    	return date;
    }
    
    /**
     * Inverse of getDateFromEdttxt using the same formatter; a null date gives null, which the
     * prefill code treats as empty.
     */
    private String getStringFromDate(Date date){
    	String s=null;
    	if(date!=null){
    		try {
				s=DateUtils.ddMMyyyyHiphenSeparated.format(date);
			} catch (Exception e) {
                CleartripUtils.handleException(e);
			}
    	}
    	return s;
    }

    /**
     * Copies saved values into the fields that travellerInfo enables and clears each filled
     * field's error. Empty saved values leave the field as it is. Does nothing for null data.
     */
    public void preFilleData(TravellerData data) {
        try {
            if (data == null) {
                return;
            }
            String title = data.getTitle();

            // Uses the saved record's own traveller type, not the type field. For non-adults only
            // Mstr and Miss are matched, because initEmptyView renamed those buttons; any other
            // title leaves the radio group unchanged.
            if (data.getTravellerType() == TravellerType.ADULT) {
                if ("Mr".equalsIgnoreCase(title)) {
                    holder.radioGroup.check(R.id.mrRb);
                } else if ("Ms".equalsIgnoreCase(title)) {
                    holder.radioGroup.check(R.id.msRb);
                } else if ("Mrs".equalsIgnoreCase(title)) {
                    holder.radioGroup.check(R.id.mrsRb);
                }
            } else {
                if ("Mstr".equalsIgnoreCase(title)) {
                    holder.radioGroup.check(R.id.mrRb);
                } else if ("Miss".equalsIgnoreCase(title)) {
                    holder.radioGroup.check(R.id.msRb);
                }
            }

            // First and last name are filled only when their flags are set, although
            // getTravellerData always reads both fields.
            if (travellerInfo.isFname()) {
                String firstName = data.getFirstName();
                if (!TextUtils.isEmpty(firstName)) {
                    holder.firstnameTxt.setText(firstName);
                    holder.inputLayoutFirstname.setError(null);
                }


            }

            if (travellerInfo.isLname()) {
                String lastName = data.getLastName();
                if (!TextUtils.isEmpty(lastName)) {
                    holder.lastnameTxt.setText(lastName);
                    holder.inputLayoutLastname.setError(null);
                }
            }
            if (travellerInfo.isIntl()) {
                String middleName = data.getMiddleName();
                if (!TextUtils.isEmpty(middleName)) {
                    holder.middlenameTxt.setText(middleName);
                    holder.inputLayoutMiddlename.setError(null);
                }
            }
            if (travellerInfo.isVisaRequired()) {
                String visaType = data.getVisa_type();
                if (visaType != null) {
                    // Looks up the saved visa type's position in the spinner adapter and also
                    // writes the text into the visa edit field, so both views show the same
                    // choice.
                    int pos = ((SingleChoiceItemAdapter) holder.visaType.getAdapter()).getPosition(visaType);
                    holder.visaType.setSelection(pos);
                    holder.edtVisaType.setText(visaType);
                }
            }
            if ((travellerInfo.isDob()) || type == TravellerType.CHILD || type == TravellerType.INFANT) {
                String dob = getStringFromDate(data.getDob());
                if (!TextUtils.isEmpty(dob)) {
                    holder.dobTxt.setText(dob);
                    holder.inputLayoutDob.setError(null);
                }
            }
            if (travellerInfo.isNationality()) {
                String nationality = data.getNationality();
                if (!TextUtils.isEmpty(nationality)) {
                    holder.nationalityTxt.setText(nationality);
                    holder.inputLayoutNationality.setError(null);
                }
            }

            if (travellerInfo.isPassportNumber()) {
                String passportNumber = data.getPassport_number();
                if (!TextUtils.isEmpty(passportNumber)) {
                    holder.passportTxt.setText(passportNumber);
                    holder.inputLayoutPassportnum.setError(null);
                }
            }
            if (travellerInfo.isPassportExpiryDate()) {
                String passportExpiryDate = getStringFromDate(data.getPassport_expiry_date());
                if (!TextUtils.isEmpty(passportExpiryDate)) {
                    holder.edtPassproExpiryDate.setText(passportExpiryDate);
                    // Turning error display off clears the expiry field's error state, as
                    // setError(null) does for the other fields.
                    holder.inputLayoutExpiry.setErrorEnabled(false);
                }
            }
            if (travellerInfo.isPassportIssueCountry()) {
                String passportIssueCountry = data.getPassport_issuing_country();
                if (!TextUtils.isEmpty(passportIssueCountry)) {
                    holder.edtPassportIssuingCountry.setText(passportIssueCountry);
                    holder.inputLayoutIssungCntry.setError(null);
                }
            }

            if (travellerInfo.isPassportIssueDate()) {
                String passportIssueDate = getStringFromDate(data.getPassportIssuingDate());
                if (!TextUtils.isEmpty(passportIssueDate)) {
                    holder.edtPasspostIssueDate.setText(passportIssueDate);
                    holder.inputLayoutIssueDate.setError(null);
                }
            }

            if (travellerInfo.isBirthCountry()) {
                String birthCountryCode = data.getBirthCountryCode();
                if (!TextUtils.isEmpty(birthCountryCode)) {
                    holder.birthCountry.setText(birthCountryCode);
                    holder.inputLayoutBirthCntry.setError(null);
                }
            }

            if (travellerInfo.isResidentIdCardIssueCountry()) {
                String riCardIssuingCountry = data.getResidentIdentityCardIssuingCountryCode();
                if (!TextUtils.isEmpty(riCardIssuingCountry)) {
                    holder.residentIdentityCardIssuingCountry.setText(riCardIssuingCountry);
                    holder.inputLayoutIcardIssueCntry.setError(null);
                }
            }

            if (travellerInfo.isResidentIdCardNumber()) {
                String riCardnumber = data.getResidentIdentityCardNumber();
                if (!TextUtils.isEmpty(riCardnumber)) {
                    holder.residentIdentitiyCardNumber.setText(riCardnumber);
                    holder.inputLayoutICardNumber.setError(null);
                }
            }
            if (travellerInfo.isResidentIdCardExpiryDate()) {
                String riCardEcpiryDate = getStringFromDate(data.getResidentIdentityCardExpiryDate());
                if (!TextUtils.isEmpty(riCardEcpiryDate)) {
                    holder.residentIdentityCardExpiryDate.setText(riCardEcpiryDate);
                    holder.inputLayoutIcardExpiry.setError(null);
                }
            }
            if (travellerInfo.isResidentIdIssueDate()) {
                String riCardIssueDate = getStringFromDate(data.getResidentIdentityCardIssuingDate());
                if (!TextUtils.isEmpty(riCardIssueDate)) {
                    holder.residentIdentityCardIssueDate.setText(riCardIssueDate);
                    holder.inputLayoutIcardIssueDate.setError(null);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

	/**
	 * Opens a digit date picker preset to the given date, with this view as the listener that
	 * receives the chosen date. The view's context must be an Activity, because it is cast to one.
	 */
	public void showDialog(View v, String title,Date dateInDate,int before, int after) {
        Calendar calendar=Calendar.getInstance();
        // dateInDate must not be null; onClick substitutes today for an empty field so that this
        // call has a date.
        calendar.setTime(dateInDate);

        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);

		// The tapped view is passed to the picker and comes back in onDateSelected, whose switch
		// uses its id to tell which field to fill.
		Dialog dialog = FlightMulticityUtils.createDigitDatePicker((Activity) getContext(), v, this,
				 year, month, day,before,after);

		dialog.setTitle(title);
		dialog.show();
	}


    /**
     * Receives the picked date, writes it into the tapped field in the shared text format, and
     * checks it at once with the same rules getTravellerData uses, so errors show before the form
     * is submitted.
     */
    @Override
    public void onDateSelected(View v, int month, int year, int day) {
        try {
            // The time of day is cleared, so the selected date is set to midnight, as a parsed
            // date is. The three fields can be set in any order, because Calendar resolves them
            // when getTime is called.
            Calendar calendar=Calendar.getInstance();
            calendar.set(Calendar.DATE,day);
            // The month goes straight into Calendar.MONTH, so it must count from 0, matching the
            // value showDialog reads from Calendar and passes to the picker. Note the parameter
            // order is month, year, day.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date=calendar.getTime();
            // Uses the same formatter that getDateFromEdttxt parses with, so the text written here
            // reads back as the same day.
            String dateString=DateUtils.ddMMyyyyHiphenSeparated.format(date);

            switch (v.getId()) {

                case R.id.edtPassproExpiryDate:
                    holder.edtPassproExpiryDate.setText(dateString.toString());

                    // Example: choosing today gives midnight, which is before checkinDate, so
                    // today is rejected as an expiry date, just as in getTravellerData.
                    if (date.before(checkinDate)) {
                        String errorString = getString(R.string.passport_expiry_date_is_not_valid);
                        holder.inputLayoutExpiry.setError(errorString);

                    } else {
                        holder.inputLayoutExpiry.setError(null);

                    }
                    break;
                case R.id.edtPasspostIssueDate:
                    holder.edtPasspostIssueDate.setText(dateString.toString());

                    if (date.after(checkinDate)) {
                        holder.inputLayoutIssueDate.setError("Passport issue date is not valid. ");
                    } else {
                        holder.inputLayoutIssueDate.setError(null);
                    }

                    break;
                case R.id.residentIdentityCardExpiryDate:
                    holder.residentIdentityCardExpiryDate.setText(dateString.toString());

                    if (date.before(checkinDate)) {
                        holder.inputLayoutIcardExpiry.setError("Resident id card expiry date is not valid. ");
                    } else {
                        holder.inputLayoutIcardExpiry.setError(null);
                    }

                    break;
                case R.id.residentIdentityCardIssueDate:
                    holder.residentIdentityCardIssueDate.setText(dateString.toString());

                    if (date.after(checkinDate)) {
                        holder.inputLayoutIcardIssueDate.setError("Resident id card issue date is not valid. ");
                    } else {
                        holder.inputLayoutIcardIssueDate.setError(null);
                    }

                    break;
                case R.id.dobTxt:
                    holder.dobTxt.setText(dateString.toString());
                    // The age check uses the type stored by initialize, so infant, child and adult
                    // limits apply here exactly as on submit.
                    String errorString = isValidDob(date);
                    if (errorString != null) {
                        holder.inputLayoutDob.setError(errorString);
                    } else {
                        holder.inputLayoutDob.setError(null);
                    }
                    break;
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}
