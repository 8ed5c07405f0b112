/*
 * Payment summary of a booking: mode, wallet use, card type, bank, third-party wallet, and the
 * applied coupon with its savings.
 */
package com.quanetia.android.model.common;

public class PaymentDetails {

	private String paymentMode;
	/**
	 * Wallet use is a string, not a boolean, so callers compare its text rather than test a flag.
	 */
	private String isWalletUsed;
	private String cardType;
	private String bankName;
	private String thirdPartyWallet;
	/**
	 * The two coupon fields have getters but no setters, so unlike the fields above they can only
	 * be filled by deserialization or reflection.
	 */
	private String coupon_applied;
	private String coupon_savings;

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getIsWalletUsed() {
		return isWalletUsed;
	}

	public void setIsWalletUsed(String isWalletUsed) {
		this.isWalletUsed = isWalletUsed;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getThirdPartyWallet() {
		return thirdPartyWallet;
	}

	public void setThirdPartyWallet(String thirdPartyWallet) {
		this.thirdPartyWallet = thirdPartyWallet;
	}

	public String getCoupon_applied() {
		return coupon_applied;
	}

	public String getCoupon_savings() {
		return coupon_savings;
	}
}
