package com.quanetia.android.model.trains;

/**
 * Body of the PNR status notification enrolment call.
 */
public class EnrollPNRPayload {
	private String pnr;
	private String deviceToken;
	private PNRDetails json;
	// "true" to enrol, "false" to leave
	private String enroll;

	public EnrollPNRPayload(String pnr) {
		this.pnr = pnr;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setJson(PNRDetails json) {
		this.json = json;
	}

	public void setEnroll(String enroll) {
		this.enroll = enroll;
	}
}
