// Stand-in for the ride-hailing SDK's RideParameters (com.uber.sdk.android.rides), which no
// registry here serves: where a requested ride should go.
package com.uber.sdk.android.rides;

/**
 * Holds only a drop-off location; the SDK's builder also takes a pickup location and a product id,
 * which this stub leaves out.
 */
public class RideParameters {

    private final Double dropoffLatitude;
    private final Double dropoffLongitude;
    private final String dropoffNickname;
    private final String dropoffAddress;

    private RideParameters(Builder builder) {
        this.dropoffLatitude = builder.dropoffLatitude;
        this.dropoffLongitude = builder.dropoffLongitude;
        this.dropoffNickname = builder.dropoffNickname;
        this.dropoffAddress = builder.dropoffAddress;
    }

    public Double getDropoffLatitude() {
        return dropoffLatitude;
    }

    public Double getDropoffLongitude() {
        return dropoffLongitude;
    }

    public String getDropoffNickname() {
        return dropoffNickname;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public static class Builder {
        private Double dropoffLatitude;
        private Double dropoffLongitude;
        private String dropoffNickname;
        private String dropoffAddress;

        public Builder setDropoffLocation(Double latitude, Double longitude, String nickname, String address) {
            this.dropoffLatitude = latitude;
            this.dropoffLongitude = longitude;
            this.dropoffNickname = nickname;
            this.dropoffAddress = address;
            return this;
        }

        public RideParameters build() {
            return new RideParameters(this);
        }
    }
}
