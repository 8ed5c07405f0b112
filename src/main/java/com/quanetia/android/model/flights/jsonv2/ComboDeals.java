package com.quanetia.android.model.flights.jsonv2;

/**
 * Special round-trip combination deal: airline (al), price (pr), onward and return flight numbers
 * (ofn, rfn). actualPrice and airlineName are filled in on the client.
 */
public class ComboDeals {
    private String al;
    private String pr;
    private String ofn;
    private String rfn;
    private String actualPrice;
    private String airlineName;

    public String getAl() {
        return al;
    }

    public void setAl(String al) {
        this.al = al;
    }

    public String getPr() {
        return pr;
    }

    public String getOfn() {
        return ofn;
    }

    public String getRfn() {
        return rfn;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getAirlineName() {
        return airlineName;
    }
}
