/*
 * Status text plus nested redirection URL; getRedirectionInfo() may be null, so check it before
 * calling getUrl().
 */
package com.quanetia.android.model.payment;

public class UpiPaymentStatus {

	private String status;
	private RedirectionInfo redirectionInfo;

	public String getStatus() {
		return status;
	}

	public RedirectionInfo getRedirectionInfo() {
		return redirectionInfo;
	}

	public static class RedirectionInfo {

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
