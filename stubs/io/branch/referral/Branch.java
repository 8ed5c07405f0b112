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

    /** Starts the session: the listener gets the referring parameters (none here) at once. */
    public boolean initSession(BranchReferralInitListener callback) {
        if (callback != null) {
            callback.onInitFinished(getLatestReferringParams(), null);
        }
        return true;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /** Logs a custom event with its metadata (the metadata goes nowhere here). */
    public void userCompletedAction(String action, JSONObject metadata) {
        loggedEvents.add(action);
    }

    public List<String> getLoggedEvents() {
        return loggedEvents;
    }

    /**
     * Link creation from link data (the "$deeplink_path" key among them). There is no link
     * service behind this stand-in: the callback gets the app's own deep link for that path at
     * once, and a null link with an error when there is no path.
     */
    public void getShortUrl(JSONObject params, BranchLinkCreateListener callback) {
        if (callback == null) {
            return;
        }
        String path = params == null ? null : params.optString("$deeplink_path", null);
        if (path == null || path.length() == 0) {
            callback.onLinkCreate(null, new BranchError("No deep link path", -1));
        } else {
            callback.onLinkCreate("quanetia://" + path.replaceFirst("^/+", ""), null);
        }
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}
