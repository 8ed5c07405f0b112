/*
 * Runs as an AsyncTask that loads the price-discovery configuration off the main thread and works
 * out a default origin city code and display name. It falls back to BOM/Mumbai when the config,
 * its default or the default city is missing. On the main thread it then saves both values to
 * FlightPrefManager and sends a GET for flt_price_discovery_search with the from, ct and
 * source_type parameters. The response goes to a new PriceDiscoverySearchResponseHandler. The city
 * and cityCode fields carry the result between the two phases, and AsyncTask runs onPostExecute
 * only after doInBackground has returned.
 */
package com.quanetia.android.handlers.flights;

import android.app.Activity;
import android.os.AsyncTask;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.priceDiscovery.model.PriceDiscoveryConfigResponse;
import com.quanetia.android.priceDiscovery.model.Sector;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class FlightsPriceDiscoveryConfigHandler extends AsyncTask<Void, Void, PriceDiscoveryConfigResponse> {
    private Activity self;
    /**
     * Written in doInBackground and read in onPostExecute.
     */
    String city, cityCode;
    private PreferencesManager preferencesManager;


    @Override
    protected PriceDiscoveryConfigResponse doInBackground(Void... voids) {
        Patch patch = HanselCrashReporter.getPatch(FlightsPriceDiscoveryConfigHandler.class, "doInBackground", Void[].class);
        if (patch != null) {
            return (PriceDiscoveryConfigResponse) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{voids}).toPatchJoinPoint());
        } else {
            PriceDiscoveryConfigResponse priceDiscoveryConfigResponse = CleartripFlightUtils.getPriceDiscoveryConfig(self);
            // The checks short-circuit in order, so getDefault() is never called on a null
            // response, and getCity() is never called on a null default.
            if (priceDiscoveryConfigResponse == null || priceDiscoveryConfigResponse.getDefault() == null || priceDiscoveryConfigResponse.getDefault().getCity() == null) {
                this.cityCode = "BOM";
                this.city = "Mumbai";
            } else {
                cityCode = priceDiscoveryConfigResponse.getDefault().getCity();
                // city stays null if no sector code matches. For example, a default city "DEL"
                // with no sector coded "DEL" gives cityCode "DEL" and city null, and both values
                // are saved as they are.
                city = null;
                for (Sector sector : priceDiscoveryConfigResponse.getSectors()) {
                    if (sector.getCode().equals(cityCode)) {
                        city = sector.getDisplay();
                        break;
                    }
                }
            }
            // A null config is returned unchanged; onPostExecute repeats the same three checks to
            // pick its branch.
            return priceDiscoveryConfigResponse;
        }
    }

    @Override
    protected void onPostExecute(PriceDiscoveryConfigResponse priceDiscoveryConfigResponse) {
        Patch patch = HanselCrashReporter.getPatch(FlightsPriceDiscoveryConfigHandler.class, "onPostExecute", PriceDiscoveryConfigResponse.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{priceDiscoveryConfigResponse}).toPatchJoinPoint());
        } else {
            super.onPostExecute(priceDiscoveryConfigResponse);
            PriceDiscoverySearchResponseHandler priceDiscoverySearchResponseHandler = new PriceDiscoverySearchResponseHandler(self);

            HashMap<String, String> params = new HashMap<>();
            // The resolved city and code are written to FlightPrefManager here, whether they
            // come from the fallback or from the config.
            if (priceDiscoveryConfigResponse == null || priceDiscoveryConfigResponse.getDefault() == null || priceDiscoveryConfigResponse.getDefault().getCity() == null) {
                // In this branch cityCode holds the fallback "BOM", so the request uses the same
                // code that is saved below.
                params.put("from", cityCode);
                FlightPrefManager.getInstance().setPriceDiscoveryCity(city);
                FlightPrefManager.getInstance().setPriceDiscoveryCityCode(cityCode);
            } else {
                // This is the same value that doInBackground assigned to cityCode, so the request
                // and the saved code agree.
                params.put("from", priceDiscoveryConfigResponse.getDefault().getCity());
                FlightPrefManager.getInstance().setPriceDiscoveryCity(city);
                FlightPrefManager.getInstance().setPriceDiscoveryCityCode(cityCode);
            }
            params.put("ct", PreferencesManager.instance().getDomain());
            params.put("source_type", "MOBILE");
            // The request goes through the static client shared on NewBaseActivity; its result is
            // handled by the handler created above.
            NewBaseActivity.cleartripAsyncHttpClient.get(self, "flt_price_discovery_search", params, priceDiscoverySearchResponseHandler);
        }
    }

    /**
     * Stores only the activity and the PreferencesManager singleton. The background work starts
     * only when the caller executes the task.
     */
    public FlightsPriceDiscoveryConfigHandler(Activity _activity) {
        self = _activity;
        PreferencesManager p = preferencesManager;
        preferencesManager = PreferencesManager.instance();
    }
}
