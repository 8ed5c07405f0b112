// Stand-in for the Juspay hyper SDK's JuspayResponseHandler (in.juspay.hypersdk.data), which no
// registry here serves: the handle through which a merchant answers an SDK event.
package in.juspay.hypersdk.data;

public interface JuspayResponseHandler {
}
