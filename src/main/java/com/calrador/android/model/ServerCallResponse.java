/*
 * Holds a wallet server reply as plain strings, with no parsing or checks of its own. Callers
 * compare statuscode with "0" and convert body values such as walletBalance, isSemiClosed or
 * retryOtp themselves, since every field is text.
 */
package com.calrador.android.model;

/**
 * Reply of the wallet server to an "action=" request: a status code and a body.
 * Status "0" means success.
 */
public class ServerCallResponse {

	private String statuscode;
	private Body body;

	public String getStatuscode() {
		return statuscode;
	}

	public Body getBody() {
		return body;
	}

	public static class Body {

		private String statusmessage;
		private String primarycell;
		private String requestid;
		private String walletBalance;
		private String isSemiClosed;
		private String loginCase;
		private String token;
		private String accountDetails;
		private String retryOtp;

		public String getStatusmessage() {
			return statusmessage;
		}

		public String getPrimarycell() {
			return primarycell;
		}

		public String getRequestid() {
			return requestid;
		}

		public String getWalletBalance() {
			return walletBalance;
		}

		public String getIsSemiClosed() {
			return isSemiClosed;
		}

		public String getLoginCase() {
			return loginCase;
		}

		public String getToken() {
			return token;
		}

		public String getAccountDetails() {
			return accountDetails;
		}

		public String getRetryOtp() {
			return retryOtp;
		}
	}
}
