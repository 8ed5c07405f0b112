package com.quanetia.android.activity.travellers;

public class HotelTraveller {

	private String id;
	private String title;
	private String name;
	private String mailId;
	private String phoneNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/** The name without its last word, or the whole name when it is one word. */
	public String getFirstName() {
		if (name == null) {
			return null;
		}
		String trimmed = name.trim();
		int lastSpace = trimmed.lastIndexOf(' ');
		return lastSpace == -1 ? trimmed : trimmed.substring(0, lastSpace).trim();
	}

	/** The last word of the name, or "" when the name is one word. */
	public String getLastName() {
		if (name == null) {
			return null;
		}
		String trimmed = name.trim();
		int lastSpace = trimmed.lastIndexOf(' ');
		return lastSpace == -1 ? "" : trimmed.substring(lastSpace + 1);
	}
}
