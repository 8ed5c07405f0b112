// Stand-in for the Juspay hyper SDK's HyperServices (in.juspay.services), which no registry here
// serves. This is billing: there is no payment service behind it. initiate() completes locally and
// reports "initiate_result"; every process() request is declined and reported as a
// "process_result" with error true and status "authorization_failed". Only a test's own call to
// setApprovePaymentsForTest(true) makes requests come back with status "charged". Events are
// delivered on the main thread.
package in.juspay.services;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperServices {

    private static volatile boolean approvePaymentsForTest;

    private final Activity activity;
    private final ViewGroup container;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final JuspayResponseHandler responseHandler = new JuspayResponseHandler() {
    };
    private HyperPaymentsCallbackAdapter callback;
    private boolean initialised;

    public HyperServices(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /** For tests only: whether payment requests succeed from now on. */
    public static void setApprovePaymentsForTest(boolean approve) {
        approvePaymentsForTest = approve;
    }

    public synchronized void initiate(JSONObject params, HyperPaymentsCallbackAdapter callback) {
        this.callback = callback;
        this.initialised = true;
        JSONObject payload = new JSONObject();
        put(payload, "action", "initiate");
        put(payload, "status", "success");
        JSONObject event = new JSONObject();
        put(event, "event", "initiate_result");
        put(event, "requestId", params != null ? params.optString("requestId") : "");
        put(event, "error", false);
        put(event, "payload", payload);
        deliver(callback, event);
    }

    public synchronized boolean isInitialised() {
        return initialised;
    }

    public synchronized void process(JSONObject params) {
        if (!initialised || callback == null) {
            return;
        }
        boolean approve = approvePaymentsForTest;
        JSONObject request = params != null ? params.optJSONObject("payload") : null;
        JSONObject payload = new JSONObject();
        put(payload, "action", request != null ? request.optString("action") : "");
        put(payload, "orderId", request != null ? request.optString("orderId") : "");
        put(payload, "status", approve ? "charged" : "authorization_failed");
        JSONObject event = new JSONObject();
        put(event, "event", "process_result");
        put(event, "requestId", params != null ? params.optString("requestId") : "");
        put(event, "error", !approve);
        if (!approve) {
            put(event, "errorMessage", "Payment declined: no payment service is available");
        }
        put(event, "payload", payload);
        deliver(callback, event);
    }

    /** Nothing of the SDK is on screen, so there is nothing for it to close. */
    public boolean onBackPressed() {
        return false;
    }

    private void deliver(final HyperPaymentsCallbackAdapter target, final JSONObject event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onEvent(event, responseHandler);
            }
        });
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
