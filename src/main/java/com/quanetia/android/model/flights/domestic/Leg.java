/*
 * Holds one flight leg parsed by Gson, each JSON key mapped by @SerializedName to a field of the
 * same name, with a plain getter and setter per field. All values are kept as strings except bus,
 * which is a list of strings. No field is parsed, checked or defaulted here, so any key missing
 * from the JSON leaves its field null. Callers read the values through the getters after Gson has
 * filled the object.
 */
package com.quanetia.android.model.flights.domestic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Flight leg; field names follow the abbreviated JSON keys.
 */
public class Leg {

    @SerializedName("aname")
    private String aname;
    @SerializedName("fn")
    private String fn;
    @SerializedName("fk")
    private String fk;
    @SerializedName("fc")
    private String fc;
    @SerializedName("ct")
    private String ct;
    @SerializedName("dp")
    private String dp;
    /**
     * The only non-string field: a JSON array of strings becomes this list, and it has no
     * initializer, so it is null, not empty, when the key is missing.
     */
    @SerializedName("bus")
    private ArrayList<String> bus;
    @SerializedName("fr")
    private String fr;
    @SerializedName("to")
    private String to;
    @SerializedName("oa")
    private String oa;
    @SerializedName("ad")
    private String ad;
    @SerializedName("ac")
    private String ac;
    @SerializedName("at")
    private String at;
    @SerializedName("dt")
    private String dt;
    @SerializedName("sa")
    private String sa;
    @SerializedName("s")
    private String s;
    @SerializedName("r")
    private String r;
    @SerializedName("dd")
    private String dd;
    @SerializedName("a")
    private String a;
    @SerializedName("dr")
    private String dr;
    @SerializedName("fb")
    private String fb;
    @SerializedName("v")
    private String v;
    @SerializedName("dpd")
    private String dpd;

    /**
     * Accessors do no conversion, so a value stored with a setter comes back unchanged from the
     * matching getter, null included.
     */
    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getDpd() {
        return dpd;
    }

    public void setDpd(String dpd) {
        this.dpd = dpd;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getOa() {
        return oa;
    }

    public void setOa(String oa) {
        this.oa = oa;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDr() {
        return dr;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public String getFk() {
        return fk;
    }

    public void setFk(String fk) {
        this.fk = fk;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this leg's
     * data; callers must check for null first.
     */
    public ArrayList<String> getBus() {
        return bus;
    }

    /**
     * Keeps the given reference as is, so later changes the caller makes to that list show through
     * getBus.
     */
    public void setBus(ArrayList<String> bus) {
        this.bus = bus;
    }
}
