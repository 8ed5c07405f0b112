// Stand-in for the Google Places SDK's Places entry point (com.google.android.gms.location.places),
// which no registry here serves. There is no place data source behind it and it makes no network
// call: every lookup and query answers with an empty buffer and a network-error status. Its Api gives
// GoogleApiClient a local client that connects at once.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Places {

    private static final Api.ClientKey<LocalClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks,
                        OnConnectionFailedListener failedListener) {
                    return new LocalClient(looper);
                }
            }, CLIENT_KEY);

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    public static final class GeoDataApi {

        /**
         * Unlike the Places SDK, which sends the query to Google's Places service, this stub
         * ignores the client, bounds and filter and answers at once with an empty buffer.
         */
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                String query, LatLngBounds bounds, AutocompleteFilter filter) {
            Status status = (query == null || query.trim().isEmpty())
                    ? new Status(CommonStatusCodes.DEVELOPER_ERROR, "No query given")
                    : new Status(CommonStatusCodes.NETWORK_ERROR, "No place data source is reachable");
            return PendingResults.immediatePendingResult(
                    new AutocompletePredictionBuffer(status, Collections.<AutocompletePrediction>emptyList()));
        }

        /**
         * Unlike the Places SDK, which fetches the places from Google's Places service, this stub
         * answers at once with an empty buffer for any ids given.
         */
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            Status status = (placeIds == null || placeIds.length == 0)
                    ? new Status(CommonStatusCodes.DEVELOPER_ERROR, "No place id given")
                    : new Status(CommonStatusCodes.NETWORK_ERROR, "No place data source is reachable");
            return PendingResults.immediatePendingResult(
                    new PlaceBuffer(status, Collections.<Place>emptyList()));
        }
    }

    /** A client with nothing remote behind it: it connects at once and reports success. */
    static final class LocalClient implements Api.Client {
        private boolean connected;
        private final Looper looper;

        LocalClient(Looper looper) {
            this.looper = looper;
        }

        /** Reports on the client's handler thread, as GoogleApiClient requires. */
        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // Unlike a real Play services client, which binds to Google Play services, this one
            // marks itself connected and reports success without binding to any service.
            connected = true;
            new android.os.Handler(looper).post(() -> callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS)));
        }
        @Override public void disconnect() { connected = false; }
        @Override public void disconnect(String reason) { connected = false; }
        @Override public boolean isConnected() { return connected; }
        @Override public boolean isConnecting() { return false; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "local"; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
