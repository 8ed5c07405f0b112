/*
 * Fetches the bus city list as JSON from a background task and caches the raw response text in the
 * "MyPrefs" shared preferences under the key "bus_citites". It then records the download date. The
 * task's own result is always null, and onPostExecute does nothing beyond its superclass, so the
 * stored preference is the only output.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripHttpClientWrapper;

/**
 * This class downloads the bus city list in the background
 */

public class LoadCities extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... param) {
        downloadFile();
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }


    private void downloadFile() {
        CleartripHttpClientWrapper cleartripHttpClientWrapper = new CleartripHttpClientWrapper();
        cleartripHttpClientWrapper.getWithoutApiConfig(CleartripApplication.getContext(),"https://static-assets.example/assets/resources/bus-resources/json/buscitylist.json", "bus_citites", new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(int status_code, String response) {
                super.onSuccess(status_code, response);

                // apply() updates the in-memory preferences at once and writes them to disk
                // asynchronously. The download date is recorded only after a successful response.
                SharedPreferences prefs = CleartripApplication.getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                prefs.edit().putString("bus_citites", response).apply();
                PreferencesManager.instance().setFileDownloadDate();

            }

            @Override
            public void onFailure(Throwable error, int statusCode, String body) {
                // On failure nothing is written, so any list stored by an earlier run stays in
                // place.
                super.onFailure(error, statusCode, body);

            }
        });

    }



}
