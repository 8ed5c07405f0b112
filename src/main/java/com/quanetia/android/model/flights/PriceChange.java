package com.quanetia.android.model.flights;

/**
 * Price-change notice of an itinerary: whether to notify (ntf) and the new price breakup (pro).
 */
public class PriceChange {
    private String ntf;
    private Pro pro;

    public String getNtf() {
        return ntf;
    }

    public Pro getPro() {
        return pro;
    }

    /** New price breakup: base fares per passenger type (adtt, chdt, inft), taxes (totc), service fee (svcf) and discount (ds). */
    public static class Pro {
        private String adtt;
        private String chdt;
        private String inft;
        private String totc;
        private String svcf;
        private String ds;

        public String getAdtt() {
            return adtt;
        }

        public String getChdt() {
            return chdt;
        }

        public String getInft() {
            return inft;
        }

        public String getTotc() {
            return totc;
        }

        public String getSvcf() {
            return svcf;
        }

        public String getDs() {
            return ds;
        }
    }
}
