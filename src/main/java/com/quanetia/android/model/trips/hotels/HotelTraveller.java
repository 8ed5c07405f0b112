/*
 * Holds one hotel guest as a mutable bean; every field except splRequest has a setter, so
 * splRequest is filled only by deserialization.
 */
package com.quanetia.android.model.trips.hotels;

import java.io.Serializable;

/**
 * A guest of a hotel booking: the lead traveller's name, contact details and special request.
 */
public class HotelTraveller implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String title;
	private String firstName;
	private String lastName;
	/**
	 * email and mobile are plain strings; no format is enforced here.
	 */
	private String email;
	private String mobile;
	private String splRequest;
	/**
	 * Booleans default to false, so a guest is not the main traveller until setMainTraveller(true)
	 * is called or the data sets it.
	 */
	private boolean mainTraveller;
	/**
	 * Because the field name itself starts with "is", the setter is setIsAutoSelect while the
	 * getter is isAutoSelect().
	 */
	private boolean isAutoSelect;

	public String getId() {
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSplRequest() {
		return splRequest;
	}

	public boolean isMainTraveller() {
		return mainTraveller;
	}

	public void setMainTraveller(boolean mainTraveller) {
		this.mainTraveller = mainTraveller;
	}

	public boolean isAutoSelect() {
		return isAutoSelect;
	}

	public void setIsAutoSelect(boolean isAutoSelect) {
		this.isAutoSelect = isAutoSelect;
	}
}
