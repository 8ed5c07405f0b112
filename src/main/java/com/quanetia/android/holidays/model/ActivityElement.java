/*
 * Holds one booked holiday activity: its name, place, coordinates, start time, duration, organiser
 * contact, meeting and pickup points, QR code and trip codes. Only getters exist, and arrays and
 * nested objects are returned as held, not copied, so a caller that changes them changes this
 * object.
 */
package com.quanetia.android.holidays.model;

import com.quanetia.android.local.common.model.RedemptionCodeInfo;
import com.quanetia.android.model.trips.Duration;

public class ActivityElement {
    private ActivityBasicInfo activity_basic_info;
    private ActivityOrganiserInfo activity_communication_info;
    private Activity_pickup_pointElement[] activity_pickup_points;
    private String address;
    private String city;
    private String name;
    private String image_url;
    /**
     * Coordinates are kept as text, so callers must parse them before using them as numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * Meeting points are plain text lines, unlike the pickup points, which are objects.
     */
    private String[] meeting_points;
    private String qr_code;
    private String start_date_time;
    private RedemptionCodeInfo trip_codes;
    private Duration duration;

    public ActivityBasicInfo getActivity_basic_info() {
        return activity_basic_info;
    }

    public ActivityOrganiserInfo getActivity_communication_info() {
        return activity_communication_info;
    }

    public Activity_pickup_pointElement[] getActivity_pickup_points() {
        return activity_pickup_points;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String[] getMeeting_points() {
        return meeting_points;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public RedemptionCodeInfo getTrip_codes() {
        return trip_codes;
    }

    public Duration getDuration() {
        return duration;
    }

    /**
     * A pickup point carries only its name.
     */
    public static class Activity_pickup_pointElement {

        private String name;

        public String getName() {
            return name;
        }
    }

}
