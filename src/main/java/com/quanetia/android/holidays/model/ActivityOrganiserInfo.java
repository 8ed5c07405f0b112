/*
 * Contact details of an activity's organiser, the type behind ActivityElement's
 * activity_communication_info: first and last name, phone and picture URL.
 */
package com.quanetia.android.holidays.model;

public class ActivityOrganiserInfo {
    private String first_name;
    private String last_name;
    private String phone;
    private String image_url;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage_url() {
        return image_url;
    }

}
