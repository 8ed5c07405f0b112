package com.quanetia.android.model.notification;

import com.quanetia.android.utils.SearchCriteria;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A flight search the user made, kept to remind them of it later: route, departure date and the
 * day of the year the search was made.
 */
public class FlightInAppModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String from;
    private String to;
    private Date departDate;
    private int dayOfYear;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Date getDepartDate() {
        return departDate;
    }

    public int getDayOfYear() {
        return dayOfYear;
    }

    /**
     * @return a one-way economy search for one adult on the model's route and date
     */
    public SearchCriteria getSearchCriteria(FlightInAppModel model) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setFrom(model.getFrom());
        criteria.setTo(model.getTo());
        criteria.setDepartDate(model.getDepartDate());
        criteria.setAdults(1);
        criteria.setTripType("O");
        criteria.setTravellClass("Economy");
        return criteria;
    }

    /**
     * Route and departure day, e.g. "BLR-DEL-20240115"; two searches for the same trip give the
     * same text.
     */
    @Override
    public String toString() {
        return from + "-" + to + "-" + (departDate == null ? "" : new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(departDate));
    }
}
