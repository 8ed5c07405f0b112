/*
 * Mirrors the success branch of the hotel payment reply; only that branch is modelled, so a reply
 * without it leaves success null.
 */
package com.quanetia.android.model.trips.hotels;

import java.io.Serializable;

/**
 * Reply of the hotel payment step: {"success": {"formAction": ..., "redirectionParams": {...}}}.
 * The form is posted by the payment interstitial.
 */
public class HotelBookResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Success success;

	public Success getSuccess() {
		return success;
	}

	/**
	 * Unlike the outer class, it has setters, so a success payload can be assembled in code as
	 * well as deserialized.
	 */
	public static class Success implements Serializable {

		private static final long serialVersionUID = 1L;

		private String formAction;
		private RedirectionParams redirectionParams;

		public void setFormAction(String formAction) {
			this.formAction = formAction;
		}

		public void setRedirectionParams(RedirectionParams redirectionParams) {
			this.redirectionParams = redirectionParams;
		}

		public String getFormAction() {
			return formAction;
		}

		public RedirectionParams getRedirectionParams() {
			return redirectionParams;
		}
	}
}
