/*
 * Read-only merchandising entry whose description, link and active flag are all kept as strings.
 */
package com.quanetia.android.model.common;

public class MerchandisingDetails {

	private String DESC1;
	private String LINK1;
	private String ISACTIVE;

	public String getDESC1() {
		return DESC1;
	}

	public String getLINK1() {
		return LINK1;
	}

	public String getISACTIVE() {
		return ISACTIVE;
	}
}
