/*
 * Wraps one Result in a field named result, with a getter only.
 */
package com.quanetia.android.local.fitness.model.json.schedulePreConfirmation;

public class SchedulePreConfirmationResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

}
