/*
 * Gathers what a payment step needs for one itinerary: product and itinerary id, coupon url,
 * country and currency choices, the user's login state and wallet, saved cards, a country list,
 * net-banking banks, convenience fees with their messages, wallet kinds and a train rate rule.
 * Each setter stores the given object as is, with no copy, null check or validation, so
 * collections passed in stay shared with the caller. Every field except the train rate rule has a
 * setter; that one is only filled by deserialization or reflection.
 */
package com.quanetia.android.model.common;

import com.quanetia.android.activity.common.WalletData;

import com.quanetia.android.common.Product;
import com.quanetia.android.model.trains.TrainRateRule;
import com.quanetia.android.model.users.CardDetails;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PaymentRequestObject {

	private Product productType;
	private String itineraryId;
	private String couponUrl;
	private String countryPreference;
	private String currencyPreference;
	private String sellCurrency;
	/**
	 * Defaults to false, so an object whose setter was never called reads as not logged in.
	 */
	private boolean userLoggedStatus;
	private WalletData userWalletData;
	private List<CardDetails> cards;
	private ArrayList<String> countries;
	/**
	 * A LinkedHashMap keeps entries in insertion order, so iterating it lists the banks in the
	 * order they were put in.
	 */
	private LinkedHashMap<String, String> netBankingBanks;
	/**
	 * Plain HashMaps, so iterating fees or messages gives no fixed order; read entries by key
	 * instead.
	 */
	private HashMap<String, String> tripConvFee;
	private HashMap<String, String> tripConvFeeMessage;
	/**
	 * Defaults to false until setIsUpdateConvFeeOnCardChangeEnable is called with true.
	 */
	private boolean isUpdateConvFeeOnCardChangeEnable;
	private ArrayList<WalletModel> walletType;
	/**
	 * Has a getter but no setter, so it stays null unless deserialization or reflection fills it.
	 */
	private TrainRateRule trainRateRule;

	public Product getProductType() {
		return productType;
	}

	public void setProductType(Product productType) {
		this.productType = productType;
	}

	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	public String getCountryPreference() {
		return countryPreference;
	}

	public void setCountryPreference(String countryPreference) {
		this.countryPreference = countryPreference;
	}

	public String getCurrencyPreference() {
		return currencyPreference;
	}

	public void setCurrencyPreference(String currencyPreference) {
		this.currencyPreference = currencyPreference;
	}

	public String getSellCurrency() {
		return sellCurrency;
	}

	public void setSellCurrency(String sellCurrency) {
		this.sellCurrency = sellCurrency;
	}

	public boolean isUserLoggedStatus() {
		return userLoggedStatus;
	}

	public void setUserLoggedStatus(boolean userLoggedStatus) {
		this.userLoggedStatus = userLoggedStatus;
	}

	public WalletData getUserWalletData() {
		return userWalletData;
	}

	public void setUserWalletData(WalletData userWalletData) {
		this.userWalletData = userWalletData;
	}

	public List<CardDetails> getCards() {
		return cards;
	}

	/**
	 * Stores the caller's list reference, so adding a card to that list later also changes what
	 * getCards returns.
	 */
	public void setCards(List<CardDetails> cards) {
		this.cards = cards;
	}

	public ArrayList<String> getCountries() {
		return countries;
	}

	public void setCountries(ArrayList<String> countries) {
		this.countries = countries;
	}

	public LinkedHashMap<String, String> getNetBankingBanks() {
		return netBankingBanks;
	}

	public void setNetBankingBanks(LinkedHashMap<String, String> netBankingBanks) {
		this.netBankingBanks = netBankingBanks;
	}

	public HashMap<String, String> getTripConvFee() {
		return tripConvFee;
	}

	public void setTripConvFee(HashMap<String, String> tripConvFee) {
		this.tripConvFee = tripConvFee;
	}

	public HashMap<String, String> getTripConvFeeMessage() {
		return tripConvFeeMessage;
	}

	public void setTripConvFeeMessage(HashMap<String, String> tripConvFeeMessage) {
		this.tripConvFeeMessage = tripConvFeeMessage;
	}

	public boolean isUpdateConvFeeOnCardChangeEnable() {
		return isUpdateConvFeeOnCardChangeEnable;
	}

	public void setIsUpdateConvFeeOnCardChangeEnable(boolean isUpdateConvFeeOnCardChangeEnable) {
		this.isUpdateConvFeeOnCardChangeEnable = isUpdateConvFeeOnCardChangeEnable;
	}

	public ArrayList<WalletModel> getWalletType() {
		return walletType;
	}

	/**
	 * Same sharing as the other collection setters: later changes to the passed list show through
	 * getWalletType.
	 */
	public void setWalletType(ArrayList<WalletModel> walletType) {
		this.walletType = walletType;
	}

	public TrainRateRule getTrainRateRule() {
		return trainRateRule;
	}
}
