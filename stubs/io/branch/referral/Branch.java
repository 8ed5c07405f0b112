// Stand-in for the Branch attribution SDK (the served SDK needs store-referrer libraries that no
// registry serves, and it talks to its own servers): it keeps the identity it is given and records
// the events that are logged, so that callers and tests can see them.
package io.branch.referral;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Branch {

    private static Branch instance;

    private final Context context;
    private String identity;
    private final List<String> loggedEvents = new ArrayList<>();

    private Branch(Context context) {
        this.context = context;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    public void setIdentity(String userIdentity) {
        identity = userIdentity;
    }

    public String getIdentity() {
        return identity;
    }

    public void logout() {
        identity = null;
    }

    /** The parameters of the link that opened the app: none here. */
    public JSONObject getLatestReferringParams() {
        return new JSONObject();
    }

    public void recordEvent(String eventName) {
        loggedEvents.add(eventName);
    }

    public List<String> getLoggedEvents() {
        return loggedEvents;
    }
}
