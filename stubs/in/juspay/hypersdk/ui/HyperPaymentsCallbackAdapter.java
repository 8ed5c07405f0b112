// Stand-in for the Juspay hyper SDK's HyperPaymentsCallbackAdapter (in.juspay.hypersdk.ui), which
// no registry here serves: receives the SDK's events as JSON.
package in.juspay.hypersdk.ui;

import in.juspay.hypersdk.data.JuspayResponseHandler;

import org.json.JSONObject;

public abstract class HyperPaymentsCallbackAdapter {

    public abstract void onEvent(JSONObject data, JuspayResponseHandler handler);
}
