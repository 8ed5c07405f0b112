package com.quanetia.android.model.flights;

import com.google.gson.annotations.SerializedName;

/**
 * Cancellation and change rules of one journey: the adult fees (ADT), the service fees for
 * cancellation (cta, ctc) and change (oca, occ), a note, whether it is refundable (refund, "Y") and MR.
 */
public class CancellationInfo {
    @SerializedName("ADT")
    private ADT adt;
    private String cta;
    private String ctc;
    private String oca;
    private String occ;
    @SerializedName("MR")
    private String mr;
    private String note;
    private String refund;

    public ADT getADT() {
        return adt;
    }

    public void setADT(ADT adt) {
        this.adt = adt;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getCtc() {
        return ctc;
    }

    public void setCtc(String ctc) {
        this.ctc = ctc;
    }

    public String getOca() {
        return oca;
    }

    public String getOcc() {
        return occ;
    }

    public String getMR() {
        return mr;
    }

    public void setMR(String mr) {
        this.mr = mr;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    /** Adult fees. */
    public static class ADT {
        @SerializedName("BD")
        private BD bd;

        public BD getBD() {
            return bd;
        }

        /** Airline fees: cancellation (c) and change (a). */
        public static class BD {
            private String c;
            private String a;

            public String getC() {
                return c;
            }

            public String getA() {
                return a;
            }
        }
    }
}
