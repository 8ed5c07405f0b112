/*
 * Serializable holder for one city's settings: its name, a country code, whether it is the home
 * city, and four product flags. Only the name and the home flag have setters here; the other
 * fields are only read.
 */
package com.quanetia.android.local;

import java.io.Serializable;

public class LocalCityObject implements Serializable {
    private String city;
    private String country_code;
    private boolean home;
    private boolean ttd;
    private boolean fnb;
    private boolean events;
    private boolean fit;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return country_code;
    }

    public boolean isHome() {
        return home;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public boolean isTtdEnabled() {
        return ttd;
    }

    public boolean isFnbEnabled() {
        return fnb;
    }

    public boolean isEvents() {
        return events;
    }

    public boolean isFitEnabled() {
        return fit;
    }

}
