/*
 * Gson target for a user's saved travel preferences and passport details, with one field per JSON
 * key and a getter and setter for each. Every value, including dates, ratings and the alert flags,
 * is kept as a raw string with no parsing, checks or defaults. Absent keys therefore leave nulls,
 * and any conversion happens in callers.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

public class ProfileData{

	@SerializedName("mealPreference")
	private String mealPreference;

	/**
	 * Stored as received; this class fixes no date format, so comparing expiry against the issue
	 * date or today requires parsing with the format the server sends.
	 */
	@SerializedName("passportDateOfExpiry")
	private String passportDateOfExpiry;

	@SerializedName("preferredAmenities")
	private String preferredAmenities;

	@SerializedName("berthPreference")
	private String berthPreference;

	@SerializedName("birthPlace")
	private String birthPlace;

	@SerializedName("nationalityId")
	private String nationalityId;

	/**
	 * A string rather than a number, so a rating filter must parse it and handle null or
	 * non-numeric text.
	 */
	@SerializedName("minimumStarRating")
	private String minimumStarRating;

	/**
	 * The field keeps the key's own "get" prefix, which is why its accessors are named
	 * getGetEmailAlerts and setGetEmailAlerts; the same holds for getSmsAlerts.
	 */
	@SerializedName("getEmailAlerts")
	private String getEmailAlerts;

	@SerializedName("preferredHotelBrand")
	private String preferredHotelBrand;

	@SerializedName("seatPreference")
	private String seatPreference;

	/**
	 * nationality and nationalityId are read independently; nothing here keeps them in step, so
	 * setting one leaves the other unchanged.
	 */
	@SerializedName("nationality")
	private String nationality;

	@SerializedName("updatedAt")
	private String updatedAt;

	@SerializedName("trainMealPreference")
	private String trainMealPreference;

	@SerializedName("passportDateOfIssue")
	private String passportDateOfIssue;

	@SerializedName("createdAt")
	private String createdAt;

	@SerializedName("id")
	private String id;

	@SerializedName("specialRequest")
	private String specialRequest;

	@SerializedName("getSmsAlerts")
	private String getSmsAlerts;

	@SerializedName("homeAirport")
	private String homeAirport;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBerthPreference(){
		return berthPreference;
	}

	public void setBerthPreference(String berthPreference) {
		this.berthPreference = berthPreference;
	}

	public String getBirthPlace(){
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	/**
	 * Returns the stored text with no boolean conversion, so callers must interpret it themselves
	 * and decide how to treat null.
	 */
	public String getGetEmailAlerts(){
		return getEmailAlerts;
	}

	public void setGetEmailAlerts(String getEmailAlerts) {
		this.getEmailAlerts = getEmailAlerts;
	}

	public String getGetSmsAlerts(){
		return getSmsAlerts;
	}

	public void setGetSmsAlerts(String getSmsAlerts) {
		this.getSmsAlerts = getSmsAlerts;
	}

	public String getHomeAirport(){
		return homeAirport;
	}

	public void setHomeAirport(String homeAirport) {
		this.homeAirport = homeAirport;
	}

	public String getMealPreference(){
		return mealPreference;
	}

	public void setMealPreference(String mealPreference) {
		this.mealPreference = mealPreference;
	}

	public String getMinimumStarRating(){
		return minimumStarRating;
	}

	public void setMinimumStarRating(String minimumStarRating) {
		this.minimumStarRating = minimumStarRating;
	}

	public String getNationality(){
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getNationalityId() {
		return nationalityId;
	}

	public void setNationalityId(String nationalityId) {
		this.nationalityId = nationalityId;
	}

	public String getPreferredAmenities() {
		return preferredAmenities;
	}

	public void setPreferredAmenities(String preferredAmenities) {
		this.preferredAmenities = preferredAmenities;
	}

	public String getPreferredHotelBrand(){
		return preferredHotelBrand;
	}

	public void setPreferredHotelBrand(String preferredHotelBrand) {
		this.preferredHotelBrand = preferredHotelBrand;
	}

	public String getSeatPreference(){
		return seatPreference;
	}

	public void setSeatPreference(String seatPreference) {
		this.seatPreference = seatPreference;
	}

	public String getSpecialRequest(){
		return specialRequest;
	}

	public void setSpecialRequest(String specialRequest) {
		this.specialRequest = specialRequest;
	}

	public String getTrainMealPreference(){
		return trainMealPreference;
	}

	public void setTrainMealPreference(String trainMealPreference) {
		this.trainMealPreference = trainMealPreference;
	}

	public String getPassportDateOfExpiry() {
		return passportDateOfExpiry;
	}

	public void setPassportDateOfExpiry(String passportDateOfExpiry) {
		this.passportDateOfExpiry = passportDateOfExpiry;
	}

	public String getPassportDateOfIssue() {
		return passportDateOfIssue;
	}

	public void setPassportDateOfIssue(String passportDateOfIssue) {
		this.passportDateOfIssue = passportDateOfIssue;
	}

	/**
	 * createdAt and updatedAt are plain strings like the passport dates, so ordering two profiles
	 * by them needs parsing unless the format sorts lexically.
	 */
	public String getCreatedAt(){
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	/**
	 * Setting this locally does not touch createdAt; the two timestamps are independent fields.
	 */
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
}
