package com.quanetia.android.activity.travellers;

/**
 * Which traveller fields a booking asks for. First and last name are always required.
 */
public class TravellerInfo {

	private boolean isIntl;
	private boolean isBirthCountry;
	private boolean isDob;
	private boolean isNationality;
	private boolean isPassportExpiryDate;
	private boolean isPassportIssueCountry;
	private boolean isPassportIssueDate;
	private boolean isPassportNumber;
	private boolean isResidentIdCardExpiryDate;
	private boolean isResidentIdCardIssueCountry;
	private boolean isResidentIdCardNumber;
	private boolean isResidentIdIssueDate;
	private boolean isVisaRequired;

	public boolean isIntl() {
		return isIntl;
	}

	public void setIsIntl(boolean isIntl) {
		this.isIntl = isIntl;
	}

	public boolean isBirthCountry() {
		return isBirthCountry;
	}

	public void setIsBirthCountry(boolean isBirthCountry) {
		this.isBirthCountry = isBirthCountry;
	}

	public boolean isDob() {
		return isDob;
	}

	public void setIsDob(boolean isDob) {
		this.isDob = isDob;
	}

	public boolean isNationality() {
		return isNationality;
	}

	public void setIsNationality(boolean isNationality) {
		this.isNationality = isNationality;
	}

	public boolean isPassportExpiryDate() {
		return isPassportExpiryDate;
	}

	public void setIsPassportExpiryDate(boolean isPassportExpiryDate) {
		this.isPassportExpiryDate = isPassportExpiryDate;
	}

	public boolean isPassportIssueCountry() {
		return isPassportIssueCountry;
	}

	public void setIsPassportIssueCountry(boolean isPassportIssueCountry) {
		this.isPassportIssueCountry = isPassportIssueCountry;
	}

	public boolean isPassportIssueDate() {
		return isPassportIssueDate;
	}

	public void setIsPassportIssueDate(boolean isPassportIssueDate) {
		this.isPassportIssueDate = isPassportIssueDate;
	}

	public boolean isPassportNumber() {
		return isPassportNumber;
	}

	public void setIsPassportNumber(boolean isPassportNumber) {
		this.isPassportNumber = isPassportNumber;
	}

	public boolean isResidentIdCardExpiryDate() {
		return isResidentIdCardExpiryDate;
	}

	public void setIsResidentIdCardExpiryDate(boolean isResidentIdCardExpiryDate) {
		this.isResidentIdCardExpiryDate = isResidentIdCardExpiryDate;
	}

	public boolean isResidentIdCardIssueCountry() {
		return isResidentIdCardIssueCountry;
	}

	public void setIsResidentIdCardIssueCountry(boolean isResidentIdCardIssueCountry) {
		this.isResidentIdCardIssueCountry = isResidentIdCardIssueCountry;
	}

	public boolean isResidentIdCardNumber() {
		return isResidentIdCardNumber;
	}

	public void setIsResidentIdCardNumber(boolean isResidentIdCardNumber) {
		this.isResidentIdCardNumber = isResidentIdCardNumber;
	}

	public boolean isResidentIdIssueDate() {
		return isResidentIdIssueDate;
	}

	public void setIsResidentIdIssueDate(boolean isResidentIdIssueDate) {
		this.isResidentIdIssueDate = isResidentIdIssueDate;
	}

	public boolean isVisaRequired() {
		return isVisaRequired;
	}

	public void setIsVisaRequired(boolean isVisaRequired) {
		this.isVisaRequired = isVisaRequired;
	}

	public boolean isFname() {
		return true;
	}

	public boolean isLname() {
		return true;
	}
}
