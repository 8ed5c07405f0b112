/*
 * Describes the shape of a booking confirmation reply: a success block with trip ids, payment
 * fields and four nested blocks (Fare, Fb, Ft, Ev). Every class here has getters only, so values
 * arrive by filling the private fields directly, never through this code.
 */
package com.quanetia.android.local.common.model;

public class LclConfirmationResponse {
    /**
     * Null when the reply carries no success block, so check it before reading any nested value.
     */
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public static class Success {
        /**
         * tripId and tripID are two independent fields that differ only in case; either may be
         * null, so a reader may need to check both.
         */
        private String tripId;
        private String tripID;
        /**
         * Payment mode, card number and the wallet fields are all strings, even where they look
         * numeric.
         */
        private String payMode;
        private String cardNumber;
        private String walletPayment;
        private String fullWalletPayment;
        /**
         * The only boolean in this block; it reads false when absent.
         */
        private boolean voucherPayment;
        private String cnm;
        private String dispName;
        private String flexiPay;
        /**
         * Each nested block may be null when absent.
         */
        private Fare fare;
        private Fb fb;
        private Ft ft;
        private Ev ev;

        public String getTripId() {
            return tripId;
        }

        public String getTripID() {
            return tripID;
        }

        public String getPayMode() {
            return payMode;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getWalletPayment() {
            return walletPayment;
        }

        public String getFullWalletPayment() {
            return fullWalletPayment;
        }

        public boolean isVoucherPayment() {
            return voucherPayment;
        }

        public String getCnm() {
            return cnm;
        }

        public String getDispName() {
            return dispName;
        }

        public String getFlexiPay() {
            return flexiPay;
        }

        public Fare getFare() {
            return fare;
        }

        public Fb getFb() {
            return fb;
        }

        public Ft getFt() {
            return ft;
        }

        public Ev getEv() {
            return ev;
        }

    }

    public static class Fare {
        /**
         * Every field of Fare and Fb is a string, so any numeric use needs parsing first.
         */
        private String tot;

        public String getTot() {
            return tot;
        }

    }

    public static class Fb {
        private String wau;
        private String tcb;
        private String total;
        private String tpr;

        public String getWau() {
            return wau;
        }

        public String getTcb() {
            return tcb;
        }

        public String getTotal() {
            return total;
        }

        public String getTpr() {
            return tpr;
        }

    }

    public static class Ft {
        private String code;
        private String dur;
        private String info1;
        private String info2;
        private String vibr_clr;

        public String getCode() {
            return code;
        }

        public String getDur() {
            return dur;
        }

        public String getInfo1() {
            return info1;
        }

        public String getInfo2() {
            return info2;
        }

        public String getVibr_clr() {
            return vibr_clr;
        }

    }

    public static class Ev {
        private String nm;

        public String getNm() {
            return nm;
        }

    }

}
