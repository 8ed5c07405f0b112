package com.calrador.android.model;

/**
 * Reply of the saved-cards request: the cards stored for a buyer.
 */
public class SavedCardResponse {

	private String statuscode;
	private CardDetails[] cards;

	public String getStatuscode() {
		return statuscode;
	}

	public CardDetails[] getCards() {
		return cards;
	}

	public static class CardDetails {

		private String cardId;
		private String cardNumber;
		private String cardType;

		public String getCardId() {
			return cardId;
		}

		public String getCardNumber() {
			return cardNumber;
		}

		public String getCardType() {
			return cardType;
		}
	}
}
