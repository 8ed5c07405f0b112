package com.quanetia.android.activity.flights.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter chosen on the flight filter screens and passed back to the results screens as the
 * "FlightsFilter" extra. Stops and airline flags, the selected airline names, and the selected
 * departure and arrival time slots (slot numbers 1 to 4; an empty list means no time filter).
 */
public class FlightsFilter implements Serializable {
    private boolean nonStop;
    private boolean oneStop;
    private boolean twoPlusStop;
    private boolean threePlusStop;
    private boolean multiAirline;
    private Set<String> airlineNames = new HashSet<String>();
    private List<Integer> deptProgressValue = new ArrayList<Integer>();
    private List<Integer> arrProgressValue = new ArrayList<Integer>();
    private String deptTiming;
    private String arrTiming;
    private boolean filterApplied;

    public boolean isNonStop() {
        return nonStop;
    }

    public void setNonStop(boolean nonStop) {
        this.nonStop = nonStop;
    }

    public boolean isOneStop() {
        return oneStop;
    }

    public void setOneStop(boolean oneStop) {
        this.oneStop = oneStop;
    }

    public boolean isTwoPlusStop() {
        return twoPlusStop;
    }

    public void setTwoPlusStop(boolean twoPlusStop) {
        this.twoPlusStop = twoPlusStop;
    }

    public boolean isThreePlusStop() {
        return threePlusStop;
    }

    public void setThreePlusStop(boolean threePlusStop) {
        this.threePlusStop = threePlusStop;
    }

    public boolean isMultiAirline() {
        return multiAirline;
    }

    public void setMultiAirline(boolean multiAirline) {
        this.multiAirline = multiAirline;
    }

    /** The live set: callers add and remove airline names on it directly. */
    public Set<String> getAirlineNames() {
        return airlineNames;
    }

    public void setAirlineNames(Set<String> airlineNames) {
        this.airlineNames = airlineNames;
    }

    public List<Integer> getDeptProgressValue() {
        return deptProgressValue;
    }

    public void setDeptProgressValue(List<Integer> deptProgressValue) {
        this.deptProgressValue = deptProgressValue;
    }

    public List<Integer> getArrProgressValue() {
        return arrProgressValue;
    }

    public void setArrProgressValue(List<Integer> arrProgressValue) {
        this.arrProgressValue = arrProgressValue;
    }

    public String getDeptTiming() {
        return deptTiming;
    }

    public void setDeptTiming(String deptTiming) {
        this.deptTiming = deptTiming;
    }

    public String getArrTiming() {
        return arrTiming;
    }

    public void setArrTiming(String arrTiming) {
        this.arrTiming = arrTiming;
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    /** Same flag as isFilterApplied; the multicity screens read it under this name. */
    public boolean isApplied() {
        return filterApplied;
    }
}
