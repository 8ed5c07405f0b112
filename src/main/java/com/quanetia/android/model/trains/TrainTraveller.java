/*
 * Write-only passenger record: each field has a setter and none has a getter, so values leave the
 * object only through serialization or reflection.
 */
package com.quanetia.android.model.trains;

import java.io.Serializable;

/**
 * A train passenger prefilled from the user's profile or recent travellers.
 */
public class TrainTraveller implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String userid;
	private String firstName;
	private String lastName;
	private String type;
	/**
	 * Age is free text; no range or number check is made, so any string, null included, is kept.
	 */
	private String age;
	private String berthPref;
	private String mealPref;
	/**
	 * Defaults to false; nothing here stops several travellers in a list from being marked main.
	 */
	private boolean mainTraveller;
	private String id;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBerthPref(String berthPref) {
		this.berthPref = berthPref;
	}

	public void setMealPref(String mealPref) {
		this.mealPref = mealPref;
	}

	public void setMainTraveller(boolean mainTraveller) {
		this.mainTraveller = mainTraveller;
	}

	public void setId(String id) {
		this.id = id;
	}
}
