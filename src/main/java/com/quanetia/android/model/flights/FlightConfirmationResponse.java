package com.quanetia.android.model.flights;

import java.util.Map;

/**
 * Reply of the flight booking confirmation: the "success" block with the trip id, the fare breakup
 * (fb), how it was paid, and the price-lock (flexi pay) details when the fare was only held.
 */
public class FlightConfirmationResponse {
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public static class Success {
        private String tripId;
        private Fb fb;
        private String payMode;
        private String cardNumber;
        private String wau;
        private boolean walletPayment;
        private boolean fullWalletPayment;
        private boolean voucherPayment;
        private FlexiPay flexiPay;

        public String getTripId() {
            return tripId;
        }

        public Fb getFb() {
            return fb;
        }

        public String getPayMode() {
            return payMode;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getWau() {
            return wau;
        }

        public boolean isWalletPayment() {
            return walletPayment;
        }

        public boolean isFullWalletPayment() {
            return fullWalletPayment;
        }

        public boolean isVoucherPayment() {
            return voucherPayment;
        }

        public FlexiPay getFlexiPay() {
            return flexiPay;
        }
    }

    /** Fare breakup of the booking: total price (tpr), coupon cash back (tcb), wallet amount used (wau). */
    public static class Fb {
        private String tpr;
        private String tcb;
        private String wau;

        public String getTpr() {
            return tpr;
        }

        public String getTcb() {
            return tcb;
        }

        public String getWau() {
            return wau;
        }
    }

    /** Price-lock hold of the booking: the amount paid to hold the fare, when the hold expires, and the confirmation messages keyed by place. */
    public static class FlexiPay {
        private String flexiPayHoldAmount;
        private String flexiPayExpiryDate;
        private Map<String, String> priceLockMessages;

        public String getFlexiPayHoldAmount() {
            return flexiPayHoldAmount;
        }

        public String getFlexiPayExpiryDate() {
            return flexiPayExpiryDate;
        }

        public Map<String, String> getPriceLockMessages() {
            return priceLockMessages;
        }
    }
}
