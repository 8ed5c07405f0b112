package com.quanetia.android.model.flights.farealerts;

import com.google.gson.annotations.SerializedName;

/**
 * One fare alert of the user: its reference number and the search it watches (from, to, depart and
 * return dates as dd/MM/yyyy, adult/child/infant counts, class, international flag).
 * The return date is empty for a one-way search.
 */
public class FareAlert {
    private String refNo;
    private String from;
    private String to;
    private String dd;
    private String rd;
    private int ac;
    private int cc;
    private int ic;
    private String cls;
    @SerializedName("int")
    private boolean intl;

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public int getAc() {
        return ac;
    }

    public void setAc(int ac) {
        this.ac = ac;
    }

    public int getCc() {
        return cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public int getIc() {
        return ic;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public boolean isInt() {
        return intl;
    }

    public void setInt(boolean intl) {
        this.intl = intl;
    }

    /**
     * The watched search as "from|to|departDate|returnDate|adults|children|infants|class", e.g.
     * "BOM|DEL|01/05/2026||1|0|0|Economy" (a missing return date gives an empty part).
     * FlightsFareAlertUtils finds the alert of a search by comparing this, ignoring case, with
     * SearchCriteria.toString(), which must give the same form.
     */
    @Override
    public String toString() {
        return from + "|" + to + "|" + dd + "|" + (rd == null ? "" : rd) + "|" + ac + "|" + cc + "|" + ic + "|" + cls;
    }
}
