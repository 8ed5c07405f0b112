package com.calrador.android.model;

/**
 * Reply of bankMapping.do: the gateway mappings for credit cards, debit cards and net banking.
 * Each mapping entry is "displayName|bankId|postUrl"; entry 0 is the default one, so lists
 * shown to the user start at entry 1.
 */
public class PaymentsMappingAPIResponse {

	private String status;
	private PaymentsMapping[] data;

	public boolean isFailure() {
		return "failure".equalsIgnoreCase(status) || data == null || data.length == 0;
	}

	public PaymentsMapping[] getData() {
		return data;
	}

	public static class PaymentsMapping {

		private String[] creditCardMappings;
		private String[] debitCardMappings;
		private String[] netBankingMappings;

		public String[] getCreditCardMappings() {
			return creditCardMappings;
		}

		public String[] getDebitCardMappings() {
			return debitCardMappings;
		}

		public String[] getNetBankingMappings() {
			return netBankingMappings;
		}
	}
}
