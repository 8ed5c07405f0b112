/*
 * Holds one traveller's identity, passport, visa and resident card details as a mutable bean, and
 * adds logic built on those fields. A type string is mapped to a TravellerType, which both the
 * name-based match check and the missing-field check rely on. Two equality tests exist side by
 * side. equals compares several fields ignoring case, with null fields on this side acting as
 * wildcards, while isTravellerEqual compares only names, title and type exactly. getErrorTxt
 * checks the fields against the requirement flags of a TravellerInfo and builds one prompt naming
 * what is still missing.
 */
package com.quanetia.android.activity.travellers;

import android.text.TextUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Date;

@HanselInclude
public class TravellerData {

	private String firstName;
	private String lastName;
	private String title;
	private Date dob;
	private String type; //adult, child or infant
	private String id;
	private boolean isPrimaryTraveller;
	private String passport_number;
	private String passport_issuing_country;
	private Date passportIssuingDate;
	private Date passport_expiry_date;
	private String visa_type;
	private String userId;
	private boolean isCheced;
	private String birthCountryCode;
	private Date residentIdentityCardIssuingDate;
	private Date residentIdentityCardExpiryDate;
	private String residentIdentityCardNumber;
	private String residentIdentityCardIssuingCountryCode;
	private String nationality;
	private int index;
	private String middleName;


	/**
	 * Sets only the name, title, birth date, type and id; every passport, visa and resident card
	 * field stays null, the booleans false and index 0 until a setter is called.
	 */
	public TravellerData(String firstName,String lastName,String title,Date dob,String type,String id) 
	{
		this.firstName = firstName;
		this.lastName = lastName;
		this.title = title;
		this.dob = dob;
		this.type = type;
		this.id = id;

	}

	public TravellerData()
	{
		
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public Date getDob() {
		return dob;
	}

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public Date getPassport_expiry_date() {
		return passport_expiry_date;
	}

	public void setPassport_expiry_date(Date passport_expiry_date) {
		this.passport_expiry_date = passport_expiry_date;
	}

	public Date getPassportIssuingDate() {
		return passportIssuingDate;
	}

	public void setPassportIssuingDate(Date passportIssuingDate) {
		this.passportIssuingDate = passportIssuingDate;
	}

	public Date getResidentIdentityCardIssuingDate() {
		return residentIdentityCardIssuingDate;
	}

	public void setResidentIdentityCardIssuingDate(
			Date residentIdentityCardIssuingDate) {
		this.residentIdentityCardIssuingDate = residentIdentityCardIssuingDate;
	}

	public Date getResidentIdentityCardExpiryDate() {
		return residentIdentityCardExpiryDate;
	}

	public void setResidentIdentityCardExpiryDate(
			Date residentIdentityCardExpiryDate) {
		this.residentIdentityCardExpiryDate = residentIdentityCardExpiryDate;
	}

	public boolean isCheced() {
		return isCheced;
	}

	public void setIsCheced(boolean isCheced) {
		this.isCheced = isCheced;
	}

	public boolean isPrimaryTraveller() {
		return isPrimaryTraveller;
	}

	public void setIsPrimaryTraveller(boolean isPrimaryTraveller) {
		this.isPrimaryTraveller = isPrimaryTraveller;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Returns an empty string for a null title, so callers can compare or concatenate it without a
	 * null check; the field itself stays null.
	 */
	public String getTitle() {
		return title!=null? title:"";
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPassport_number() {
		return passport_number;
	}

	public void setPassport_number(String passport_number) {
		this.passport_number = passport_number;
	}

	public String getPassport_issuing_country() {
		return passport_issuing_country;
	}

	public void setPassport_issuing_country(String passport_issuing_country) {
		this.passport_issuing_country = passport_issuing_country;
	}

	public String getVisa_type() {
		return visa_type;
	}

	public void setVisa_type(String visa_type) {
		this.visa_type = visa_type;
	}

	public String getBirthCountryCode() {
		return birthCountryCode;
	}

	public void setBirthCountryCode(String birthCountryCode) {
		this.birthCountryCode = birthCountryCode;
	}
	
	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getResidentIdentityCardIssuingCountryCode() {
		return residentIdentityCardIssuingCountryCode;
	}

	public void setResidentIdentityCardIssuingCountryCode(
			String residentIdentityCardIssuingCountryCode) {
		this.residentIdentityCardIssuingCountryCode = residentIdentityCardIssuingCountryCode;
	}

	public String getResidentIdentityCardNumber() {
		return residentIdentityCardNumber;
	}
	
	public void setResidentIdentityCardNumber(String residentIdentityCardNumber) {
		this.residentIdentityCardNumber = residentIdentityCardNumber;
	}

	/**
	 * Joins title, first name and last name with spaces and appends the birth date only when
	 * present; the raw fields are used, so a null title or name appears as the text null.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(title+" ");
		stringBuilder.append(firstName+" ");
		stringBuilder.append(lastName);
		if(dob != null)
		{
			stringBuilder.append(" "+dob);
		}
		return stringBuilder.toString();
	}

	/**
	 * Title, first name, last name and type must match ignoring case; then birth date, passport
	 * number, issuing country, expiry date and visa type are checked in turn, and any of these
	 * that is null on this object matches whatever the other holds. For example, an object with no
	 * passport number equals one that has a passport number when all other checked fields agree,
	 * but not the other way round. Middle name, ids and resident card fields are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isSame=false;	
		// Requires the exact same runtime class, so an instance of a subclass never equals a plain
		// TravellerData.
		if (o == null || o.getClass() != getClass()) {
			isSame=false;
		}
		else{
			TravellerData travellerData=(TravellerData)o;
			if(	(this.title.equalsIgnoreCase(travellerData.getTitle()))&&
					(this.firstName.equalsIgnoreCase(travellerData.getFirstName()))&&
					(this.lastName.equalsIgnoreCase(travellerData.getLastName()))&&
					(this.type.equalsIgnoreCase(travellerData.getType())))
			{
				if((this.dob==null)||(this.dob.equals(travellerData.getDob())))
				{
					if((this.passport_number==null)||(this.passport_number.equalsIgnoreCase(travellerData.getPassport_number())))
					{
						if((this.passport_issuing_country==null)||(this.passport_issuing_country.equalsIgnoreCase(travellerData.getPassport_issuing_country())))
						{
							if((this.passport_expiry_date==null)||(this.passport_expiry_date.equals(travellerData.getPassport_expiry_date())))
							{
								if((this.visa_type==null)||(this.visa_type.equalsIgnoreCase(travellerData.getVisa_type())))
									isSame=true;
								else
									isSame=false;
							}
							else
								isSame=false;
						}
						else
							isSame=false;
					}
					else
						isSame=false;
				}
				else
					isSame=false;
			}
			else
				isSame=false;

		}

		return isSame;
	}

	/**
	 * Replaces a null id with an empty string and stores it, so after the first call the field
	 * stays non-null until setId(null) is called.
	 */
	public String getId() {
		if(id==null)
		{
			id="";
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Matching ignores case: infant and child get their own values, and any other text, including
	 * null, falls back to ADULT.
	 */
	public TravellerType getTravellerType()
	{
		if("infant".equalsIgnoreCase(type))
		{
			return TravellerType.INFANT;
		}
		
		else if("child".equalsIgnoreCase(type))
		{
			return TravellerType.CHILD;
		}
		
		return TravellerType.ADULT;
	}

	/**
	 * Compares first name, last name and title with case-sensitive equals, plus the mapped
	 * traveller type, ignoring birth date and documents. Any exception, such as from a null name
	 * on this object or a null argument, is caught and reported as not equal.
	 */
	public boolean isTravellerEqual(TravellerData data)
	{
		boolean isFnameSame,isLnameSame,isTitleSame,isTypeSame;
		try{
		isFnameSame=this.firstName.equals(data.getFirstName());
		isLnameSame=this.lastName.equals(data.getLastName());
		isTitleSame=this.title.equals(data.getTitle());
		isTypeSame=this.getTravellerType().equals(data.getTravellerType());

		if(isFnameSame && isLnameSame && isTitleSame && isTypeSame)
			return true;
		
		}catch(Exception e){
			return false;
		}
		
		return false;
	}
	
	/**
	 * Each check whose TravellerInfo flag is set and whose field is empty or null increments flag
	 * and appends its label. With nothing missing the result is null, with one or two missing
	 * items it names them, and with three or more it is a generic sentence.
	 */
	public String getErrorTxt(TravellerInfo details)
	{
		int flag=0;
		String errorTxt="Please add";
		// First and last name skip the flag < 3 guard because at most two items can have been
		// counted by the end of these two checks.
		if(details.isFname()&&TextUtils.isEmpty(getFirstName()))
		{
			flag++;
			errorTxt+=" First Name";
		}

		if(details.isLname()&&TextUtils.isEmpty(getLastName()))
		{
			// The and separator goes only before the second and later items, so a single missing
			// item reads Please add First Name.
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Last Name";
		}

		// This and every later check stop once three items are counted, since the message is then
		// replaced by the generic one anyway.
		if(details.isVisaRequired()&&TextUtils.isEmpty(getVisa_type())&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Visa details";
		}

		// Children and infants always need a birth date, even when the details do not ask for one;
		// an adult needs it only when isDob is set. For example, a child missing only the last
		// name and birth date gets Please add Last Name and Date of birth.
		if((details.isDob()||this.getTravellerType() == TravellerType.CHILD||this.getTravellerType() == TravellerType.INFANT)&&this.getDob() == null&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Date of birth";
		}

		if(details.isNationality()&&TextUtils.isEmpty(getNationality())&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Nationality";
		}

		if(details.isPassportNumber()&&TextUtils.isEmpty(getPassport_number())&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Passport number";
		}

		if(details.isPassportExpiryDate()&&this.getPassport_expiry_date() == null&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Passport expiry date";
		}

		if(details.isPassportIssueCountry()&&TextUtils.isEmpty(getPassport_issuing_country())&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Passport issuing country";
		}

		if(details.isPassportIssueDate()&&this.getPassportIssuingDate() == null&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Passport issue date";
		}

		if(details.isBirthCountry()&&TextUtils.isEmpty(getBirthCountryCode())&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Birth country";
		}
		
		if(details.isResidentIdCardIssueCountry()&&TextUtils.isEmpty(getResidentIdentityCardIssuingCountryCode())&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Resident id card issuing country";
		}
		
		if(details.isResidentIdCardNumber()&&TextUtils.isEmpty(getResidentIdentityCardNumber())&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Resident id card number";
		}
		
		if(details.isResidentIdCardExpiryDate()&&this.getResidentIdentityCardExpiryDate() == null&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Resident id card expiry date";
		}
		
		if(details.isResidentIdIssueDate()&&this.getResidentIdentityCardIssuingDate() == null&&flag < 3)
		{
			errorTxt+=flag>=1? " and": "";
			flag++;
			errorTxt+=" Resident id card issue date";
		}

		// flag never exceeds 3, so a value above 2 means three or more required fields were
		// missing.
		if(flag == 0)
		{
			errorTxt = null;
		}

		else if(flag > 2)
		{
			errorTxt = "Please add all the details to book";
		}
		return errorTxt;
	}
}
