package com.quanetia.android.activity.common;

import com.google.gson.annotations.SerializedName;

/**
 * The user's wallet as returned by the wallet api (usr_wallet_data, or "userWalletData" inside the
 * itinerary response) and kept by PreferencesManager.setUserWalletData. Amounts stay text, as
 * the server sends them.
 */
public class WalletData {

    @SerializedName(value = "balance", alternate = {"wallet_balance", "walletBalance"})
    private String walletBalance;

    @SerializedName(value = "promo_balance", alternate = {"promoBalance", "promotional_balance"})
    private String promoBalance;

    @SerializedName(value = "currency", alternate = {"wallet_currency", "walletCurrency"})
    private String walletCurrency;

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getPromoBalance() {
        return promoBalance;
    }

    public void setPromoBalance(String promoBalance) {
        this.promoBalance = promoBalance;
    }

    public String getWalletCurrency() {
        return walletCurrency;
    }

    public void setWalletCurrency(String walletCurrency) {
        this.walletCurrency = walletCurrency;
    }
}
