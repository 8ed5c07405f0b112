package com.quanetia.android.model.flights;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Baggage info of one journey: whether it is available (BI, "Y"), and the onward (Os) and return (Rs)
 * sectors with their allowances.
 */
public class BaggageInfo {
    @SerializedName("BI")
    private String bi;
    @SerializedName("Os")
    private List<Os> os;
    @SerializedName("Rs")
    private List<Os> rs;

    public String getBI() {
        return bi;
    }

    public void setBI(String bi) {
        this.bi = bi;
    }

    public List<Os> getOs() {
        return os;
    }

    public void setOs(List<Os> os) {
        this.os = os;
    }

    public List<Os> getRs() {
        return rs;
    }

    /** One sector ("FROM_TO" in sec) and its baggage allowance. */
    public static class Os {
        private Bg bg;
        private String sec;

        public Bg getBg() {
            return bg;
        }

        public String getSec() {
            return sec;
        }
    }

    /** Baggage allowance per passenger type; the adult one is used. */
    public static class Bg {
        @SerializedName("ADT")
        private BaggageADT adt;

        public BaggageADT getADT() {
            return adt;
        }
    }

    /** Adult allowance: cabin (cab) and check-in (cib) baggage, or a free-text description. */
    public static class BaggageADT {
        private String cab;
        private String cib;
        private String freeText;

        public String getCab() {
            return cab;
        }

        public String getCib() {
            return cib;
        }

        public String getFreeText() {
            return freeText;
        }
    }
}
