/*
 * Holds one flag: whether an activity's meeting point is its own address.
 */
package com.quanetia.android.holidays.model;

public class ActivityBasicInfo {
    private boolean meeting_point_same_as_act_addr;

    public boolean getMeeting_point_same_as_act_addr() {
        return meeting_point_same_as_act_addr;
    }

}
