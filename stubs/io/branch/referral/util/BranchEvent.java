// Stand-in for the Branch attribution SDK: an event with custom data, recorded by Branch when logged.
package io.branch.referral.util;

import android.content.Context;

import io.branch.referral.Branch;

import java.util.HashMap;
import java.util.Map;

public class BranchEvent {

    private final String eventName;
    private final Map<String, String> customData = new HashMap<>();

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public boolean logEvent(Context context) {
        Branch branch = Branch.getInstance();
        if (branch == null) {
            return false;
        }
        // Only the event name is recorded here, while Branch also sends the custom data.
        branch.recordEvent(eventName);
        return true;
    }
}
