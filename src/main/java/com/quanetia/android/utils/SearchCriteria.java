package com.quanetia.android.utils;

import android.text.TextUtils;

import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.utils.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * A flight search: origin and destination airport codes with their city names, dates, passenger
 * counts, travel class and trip type ("O" one way, "R" round trip, "M" multicity). Saved in
 * preferences and in the recent searches.
 */
public class SearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TRIP_TYPE_ONE_WAY = "O";
    private static final String TRIP_TYPE_ROUND_TRIP = "R";
    private static final String TRIP_TYPE_MULTICITY = "M";

    private String from;
    private String to;
    private String fromCityName;
    private String toCityName;
    private Date departDate;
    private Date returnDate;
    protected int adults;
    protected int children;
    protected int infants;
    /** e.g. "Economy". */
    protected String travellClass;
    private String tripType;
    /** Set when the search is made; null (older saved criteria) leaves it to the airport list. */
    private Boolean international;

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

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    /**
     * @return the origin city name, or the airport code when no name was set
     */
    public String getFromHeader() {
        return TextUtils.isEmpty(fromCityName) ? from : fromCityName;
    }

    /**
     * @return the destination city name, or the airport code when no name was set
     */
    public String getToHeader() {
        return TextUtils.isEmpty(toCityName) ? to : toCityName;
    }

    /**
     * @return "origin-destination", e.g. "BLR-DEL"
     */
    public String getSector() {
        return from + "-" + to;
    }

    public Date getDepartDate() {
        return departDate;
    }

    public void setDepartDate(Date departDate) {
        this.departDate = departDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getInfants() {
        return infants;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    /**
     * @return adults, children and infants together
     */
    public int getPaxCount() {
        return adults + children + infants;
    }

    public String getTravellClass() {
        return travellClass;
    }

    public void setTravellClass(String travellClass) {
        this.travellClass = travellClass;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public boolean isOneWay() {
        return TRIP_TYPE_ONE_WAY.equalsIgnoreCase(tripType);
    }

    public boolean isRoundTrip() {
        return TRIP_TYPE_ROUND_TRIP.equalsIgnoreCase(tripType);
    }

    public boolean isMulticity() {
        return TRIP_TYPE_MULTICITY.equalsIgnoreCase(tripType);
    }

    /**
     * True when the two airports are in different countries, as the loaded airport list tells.
     * With an airport missing from the list the search counts as domestic.
     */
    public boolean isInternational() {
        if (international != null) {
            return international;
        }
        String fromCountry = countryOf(from);
        String toCountry = countryOf(to);
        return fromCountry != null && toCountry != null && !fromCountry.equalsIgnoreCase(toCountry);
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    /**
     * True when the criteria can be searched again: both airports, a departure date, at least one
     * adult and a trip type, and a return date for a round trip.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || departDate == null || adults < 1
                || TextUtils.isEmpty(tripType)) {
            return false;
        }
        return !isRoundTrip() || returnDate != null;
    }

    public boolean isDomestic() {
        return !isInternational();
    }

    /**
     * The search in the form of FareAlert.toString(), by which FlightsFareAlertUtils finds a search's
     * alert: "from|to|departDate|returnDate|adults|children|infants|class", the dates as
     * DateUtils.humanizeDate gives them and the return date empty but for a round trip.
     */
    @Override
    public String toString() {
        return from + "|" + to + "|" + DateUtils.humanizeDate(departDate) + "|"
                + (isRoundTrip() ? DateUtils.humanizeDate(returnDate) : "") + "|" + adults + "|" + children + "|"
                + infants + "|" + travellClass;
    }

    /**
     * Same origin and destination (any case), same departure day (and return day for round trips),
     * same passenger counts and travel class (any case). A null criteria gives false.
     */
    public boolean isCriteriaEqual(SearchCriteria criteria) {
        if (criteria == null || from == null || to == null || departDate == null) {
            return false;
        }
        if (!from.equalsIgnoreCase(criteria.getFrom()) || !to.equalsIgnoreCase(criteria.getTo())
                || criteria.getDepartDate() == null || !DateUtils.isSameDate(departDate, criteria.getDepartDate())) {
            return false;
        }
        if (isRoundTrip() != criteria.isRoundTrip() || adults != criteria.adults || children != criteria.children
                || infants != criteria.infants || !TextUtils.equals(lower(travellClass), lower(criteria.travellClass))) {
            return false;
        }
        if (!isRoundTrip()) {
            return true;
        }
        return returnDate != null && criteria.getReturnDate() != null && DateUtils.isSameDate(returnDate, criteria.getReturnDate());
    }

    private static String lower(String text) {
        return text == null ? null : text.toLowerCase(java.util.Locale.ENGLISH);
    }

    private static String countryOf(String airportCode) {
        if (airportCode == null) {
            return null;
        }
        Airport airport = StoreData.getInstance().airportMap.get(airportCode.toUpperCase(java.util.Locale.ENGLISH));
        return airport == null ? null : airport.getCountry_code();
    }
}
