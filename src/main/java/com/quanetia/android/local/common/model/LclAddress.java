/*
 * A postal address with city, city id, locality, two address lines and coordinates; toString joins
 * the text parts into one line.
 */
package com.quanetia.android.local.common.model;

public class LclAddress {
    private String city;
    private String cityId;
    private String localityName;
    private double latitude;
    private double longitude;
    private String address1;
    private String address2;

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getLocalityName() {
        return localityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    /** The full address as the details and map screens show it: its lines, locality and city, comma-separated. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{address1, address2, localityName, city}) {
            // Null, empty and blank parts are skipped, so no doubled commas appear; example:
            // address1 " 12 Main Rd ", null address2, locality "Old Town" and city "Pune" give "12
            // Main Rd, Old Town, Pune".
            if (part != null && !part.trim().isEmpty()) {
                // The separator is left out before the first kept part, so the result never starts
                // with a comma.
                text.append(text.length() == 0 ? "" : ", ").append(part.trim());
            }
        }
        return text.toString();
    }

}
