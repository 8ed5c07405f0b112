/*
 * Carries one flight option from the search-response mapping to the screens that read it. Plain
 * getters expose the parsed response values. Setters for op, dr, ft, the unique id, the
 * hand-baggage and last-booked flags and the promo fields let later steps overwrite or add values
 * after parsing. Only setLegs and setRtLegs do more than assign: they copy the list they are
 * given. rtLegs and multicityLegsList start as empty lists, while legs stays null until setLegs
 * runs.
 */
package com.quanetia.android.model.flights.domestic;

import com.quanetia.android.activity.flights.multicity.MulticityLeg;

import java.util.ArrayList;
import java.util.List;

/**
 * One priced flight option from a search response. Prices, durations and fare keys are kept as the
 * raw strings of the response; the leg lists are filled in while the response is mapped.
 */
public class Flight {
    private String pr;
    private String op;
    private String abp;
    private String bp;
    private String t;
    private String sf;
    private String ds;
    private String pc;
    private String fk;
    private String otd;
    private String rtd;
    private String dr;
    private String ft;
    private String stops;
    private String duration;
    private String flightUniqueID;
    /**
     * No initializer, so getLegs returns null until setLegs receives a non-null list; readers must
     * null-check this list, unlike the two below.
     */
    private ArrayList<Leg> legs;
    /**
     * Starts empty, so a flight with no return legs reads as size 0 rather than null, unless
     * setRtLegs(null) replaces it.
     */
    private ArrayList<Leg> rtLegs = new ArrayList<Leg>();
    /**
     * Has no setter; code fills it by adding to the list returned by getMulticityLegsList, which
     * is this same instance.
     */
    private ArrayList<MulticityLeg> multicityLegsList = new ArrayList<MulticityLeg>();
    private boolean isHbag;
    private boolean isLastbooked;
    private String promoText;
    private String promoLink;

    public String getPr() {
        return pr;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getAbp() {
        return abp;
    }

    public String getBp() {
        return bp;
    }

    public String getT() {
        return t;
    }

    public String getSf() {
        return sf;
    }

    public String getDs() {
        return ds;
    }

    public String getPc() {
        return pc;
    }

    public String getFk() {
        return fk;
    }

    public String getOtd() {
        return otd;
    }

    public String getRtd() {
        return rtd;
    }

    public String getDr() {
        return dr;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getStops() {
        return stops;
    }

    public String getDuration() {
        return duration;
    }

    public String getFlightUniqueID() {
        return flightUniqueID;
    }

    public void setFlightUniqueID(String flightUniqueID) {
        this.flightUniqueID = flightUniqueID;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's add or remove changes this flight.
     */
    public ArrayList<Leg> getLegs() {
        return legs;
    }

    /**
     * Copies into a fresh ArrayList, so later changes to the caller's list do not reach this
     * flight; an unmodifiable two-leg list becomes a mutable ArrayList of the same two legs. Null
     * stays null.
     */
    public void setLegs(List<Leg> legs) {
        this.legs = legs == null ? null : new ArrayList<Leg>(legs);
    }

    public ArrayList<Leg> getRtLegs() {
        return rtLegs;
    }

    /**
     * Same copy rule as setLegs; passing null discards the empty default list and leaves null.
     */
    public void setRtLegs(List<Leg> rtLegs) {
        this.rtLegs = rtLegs == null ? null : new ArrayList<Leg>(rtLegs);
    }

    public ArrayList<MulticityLeg> getMulticityLegsList() {
        return multicityLegsList;
    }

    public boolean getisHbag() {
        return isHbag;
    }

    public void setisHbag(boolean isHbag) {
        this.isHbag = isHbag;
    }

    public boolean isLastbooked() {
        return isLastbooked;
    }

    public void setIsLastbooked(boolean isLastbooked) {
        this.isLastbooked = isLastbooked;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public String getPromoLink() {
        return promoLink;
    }

    public void setPromoLink(String promoLink) {
        this.promoLink = promoLink;
    }
}
