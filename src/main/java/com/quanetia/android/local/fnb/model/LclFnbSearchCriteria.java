/*
 * Mutable holder for a search request: adult and child counts, a Date and a time string, each with
 * a plain getter and setter and no checks, so the counts start at 0 and the date and time at null
 * until set.
 */
package com.quanetia.android.local.fnb.model;

import java.util.Date;

public class LclFnbSearchCriteria {
    private int adult;
    private int child;
    private Date date;
    private String time;

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
