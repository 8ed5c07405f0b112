/*
 * Downloads app resource files in the background and reloads the in-memory data built from each
 * one. doInBackground walks the given resources and calls downloadResourceFile for each. That
 * method reads the resource's hash from the AppProperties given to the constructor and sends a GET
 * only when a hash is present. A response that looks like data is written to internal storage
 * under the resource's file name and then triggers the loader for its key. An HTML-looking body, a
 * failed write, an exception or an HTTP failure instead resets the stored hash through a(). Every
 * method first checks HanselCrashReporter for a patch and runs it instead of its own body when one
 * exists.
 */
package com.quanetia.android.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils.AppResource;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class ResourcesDownloadAsyncTask extends AsyncTask<CleartripUtils.AppResource, Void, Void> {
    /**
     * Holds the hash values that are looked up by file key before each request.
     */
    private AppProperties appProperties;

    public ResourcesDownloadAsyncTask(AppProperties props) {
        appProperties = props;
    }

    @Override
    protected Void doInBackground(AppResource... resources) {
        Patch patch = HanselCrashReporter.getPatch(ResourcesDownloadAsyncTask.class, "doInBackground", AppResource[].class);
        if (patch != null) {
            return (Void) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resources}).toPatchJoinPoint());
        }
        for (AppResource fileToUpdate : resources) {
            downloadResourceFile(fileToUpdate);
        }

        return null;
    }

    /**
     * Flow: no request is made when the hash for resource.getFileKey() is missing or empty.
     * Otherwise the hash goes into the map under "{hash_version}", and the file key and that map
     * are passed to the client's get.
     */
    public void downloadResourceFile(final AppResource resource) {
        Patch patch = HanselCrashReporter.getPatch(ResourcesDownloadAsyncTask.class, "downloadResourceFile", AppResource.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resource}).toPatchJoinPoint());
            return;
        }

        try {


            CleartripAsyncHttpClient cleartripAsyncHttpClient = null;

            HashMap<String, String> requestMethods = new HashMap<>();
            // The cast lets TextUtils.isEmpty treat null and "" the same way. For example, a key
            // mapped to "" leaves requestMethods empty and the client null.
            if (!TextUtils.isEmpty((CharSequence) appProperties.getHashProperties().get(resource.getFileKey()))) {
                requestMethods.put("{hash_version}", appProperties.getHashProperties().get(resource.getFileKey()));
                cleartripAsyncHttpClient = new CleartripAsyncHttpClient();

            }
            // The client is created only together with the map entry, so a non-empty map means it
            // is non-null here.
            if (!requestMethods.isEmpty())
                cleartripAsyncHttpClient.get(CleartripApplication.getContext(), resource.getFileKey(), requestMethods, null, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        Patch successPatch = HanselCrashReporter.getPatch(getClass(), "onSuccess", int.class, String.class);
                        if (successPatch != null) {
                            successPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(successPatch.getClassForPatch()).setMethod(successPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(statusCode), responseString}).toPatchJoinPoint());
                            return;
                        }
                        // The base handler runs first; only then is the body checked.
                        super.onSuccess(statusCode, responseString);
                        try {
                            // Rejects empty bodies and bodies containing "<HTML>" or "<HEAD>".
                            // String.contains is case-sensitive, so a body with lower-case
                            // "<html>" passes this test. The reload steps run only after
                            // writeToInternalMemory returns true.
                            if (!TextUtils.isEmpty(responseString) && !responseString.contains("<HTML>") && !responseString.contains("<HEAD>"))
                                if (ResourceUtils.writeToInternalMemory(responseString, resource.getFileName())) {
                                    // Keys are compared ignoring case. Each branch rebuilds the
                                    // data for that file: the URL map for the API config, a
                                    // LoadAirports run for airports, train stations or countries,
                                    // the country currency data for supported countries, or the
                                    // hotel sort order.
                                    if (resource.getFileKey().equalsIgnoreCase(AppResource.Api_Config.getFileKey())) {
                                        LoadUrls.buildUrlMap();
                                    } else if (resource.getFileKey().equalsIgnoreCase(AppResource.Airport_Resource.getFileKey())
                                            || resource.getFileKey().equalsIgnoreCase(AppResource.Train_Stations.getFileKey()) ||
                                            resource.getFileKey().equalsIgnoreCase(AppResource.Countries.getFileKey())) {
                                        new LoadAirports().execute();
                                    } else if (resource.getFileKey().equalsIgnoreCase(AppResource.Supported_Countries.getFileKey()))
                                        CleartripUtils.readCountryCurrency();
                                    else if (resource.getFileKey().equalsIgnoreCase(AppResource.Hotel_Sort_Order.getFileKey())) {
                                        CleartripHotelUtils.loadHotelSortOrderJSON();
                                    } else if (resource.getFileKey().equalsIgnoreCase(AppResource.Local_cities_v2.getFileKey())) {
                                    }
                                } else {
                                    // A failed write, a rejected body and any exception in this
                                    // handler all lead to the same hash reset.
                                    a();
                                }
                            else
                                a();
                        } catch (Exception e) {
                            a();
                            CleartripUtils.handleException(e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Patch failurePatch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                        if (failurePatch != null) {
                            failurePatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(failurePatch.getClassForPatch()).setMethod(failurePatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                            return;
                        }
                        super.onFailure(error, content);
                        // A network or HTTP failure resets the hash as well.
                        a();
                    }

                    // Clears the stored hash for this resource so it is downloaded again.
                    public void a() {
                        Patch resetPatch = HanselCrashReporter.getPatch(getClass(), "a", null);
                        if (resetPatch != null) {
                            resetPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(resetPatch.getClassForPatch()).setMethod(resetPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                            return;
                        }
                        // Stores an empty string rather than removing the key. Errors here are
                        // only reported and never rethrown.
                        try {
                            PreferencesManager.instance().getAppProperties().getHashProperties().put(resource.getFileKey(), "");
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }
                });
        } catch (Exception e) {
            // Any exception while building or sending the request is reported rather than
            // rethrown, so one bad resource does not stop the loop in doInBackground.
            CleartripUtils.handleException(e);
        }
    }

}
