/*
 * Syncs the local hotel shortlist with the server each time the service is started. It sends a GET
 * with the stored mhash header. On success, updateDB parses the JSON and rebuilds the "my list"
 * hotel entries. A hotel id from the server that has static data is saved as UPLOAD_SUCCESS under
 * its sub-list name, used as the city. Locally uploaded ids that the server no longer returns are
 * deleted. The service stops itself after the update or on a request failure.
 */
package com.quanetia.android.service.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.ShortListSyncModel;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ShortListDBController;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.ShortlistPreferenceManager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class SyncGetShortlistService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {

        CleartripAsyncHttpClient asynchttpclient = new CleartripAsyncHttpClient();
        HashMap<String, String> subUrlParams = new HashMap<String, String>();
        HashMap<String, String> headersMap = new HashMap<String, String>();

        // The mhash header tells the server whose shortlist to return.
        headersMap.put("mhash", ShortlistPreferenceManager.instance().getMhash());

        // No sub-URL parameters are needed; "sync_hotel" selects the endpoint.
        asynchttpclient.get(getApplicationContext(), "sync_hotel", subUrlParams, headersMap, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try{
                    // updateDB catches its own exceptions and stops the service, so the fetch
                    // timestamp is still set when the response could not be parsed.
                    updateDB(response);
                    ShortlistPreferenceManager.instance().setLastFetchSyncTimeStamp();

                }catch(Exception e) {CleartripUtils.handleException(e);}
            }
            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                try{
                    // On failure the database and the sync timestamp are left unchanged.
                    stopSelf();

                }catch(Exception ex) {CleartripUtils.handleException(ex);}
            }
        });
        return super.onStartCommand(intent, flags, startID);
    }

    private void updateDB(String response) {
        try {

            Gson gson  = new Gson();
            ShortListSyncModel model = gson.fromJson(response, ShortListSyncModel.class);
            HashMap<String,  HotelStaticData> content = model.getContent();
            // Only entries already in state UPLOAD_SUCCESS are loaded, grouped by group name;
            // unsynced local entries are never deleted below.
            HashMap<String, ArrayList<String>> allWishList = ShortListUtils.
                    getShortlistGroupAndIdByState(getBaseContext(), new String[]{ShortListDBController.State.UPLOAD_SUCCESS.toString()}, ShortListModel.ShortListModelType.HOTEL);
            ArrayList<String> mylistWishList;
            // Ids are taken out of this list as the server confirms them, so what remains is the
            // set to delete.
            mylistWishList = allWishList.get("my list");
            if(model.getResults()!=null) {
                for (ShortListSyncModel.HotelSyncListResult result : model.getResults()) {

                    ArrayList<ShortListSyncModel.HotelSyncSubList> sub = result.getSub();
                    for (ShortListSyncModel.HotelSyncSubList subList : sub) {
                        String cityName = subList.getSub_n();
                        ArrayList<String> h_ids = subList.getH_ids();
                        for (String id : h_ids) {
                            // Ids without a content entry are not saved and stay in the delete
                            // list. For example: local {a,b,c}, server lists a and c, content has
                            // only a; then a is saved, and b and c are deleted.
                            if (content.get(id) != null) {
                                ShortListModel shortListModel = new ShortListModel();
                                Hotel hotelResult = new Hotel();
                                HotelStaticData hotelStaticData = content.get(id);
                                hotelResult.setStaticData(hotelStaticData);
                                shortListModel.setSubGroupName(cityName);
                                shortListModel.setGroupName("my list");
                                shortListModel.setType(ShortListModel.ShortListModelType.HOTEL);
                                shortListModel.setState(ShortListDBController.State.UPLOAD_SUCCESS);
                                shortListModel.setHotel(hotelResult);
                                shortListModel.setCity(cityName);
                                ShortListUtils.addShortlist(shortListModel);
                                // Removal is by value, so each matching id string is dropped from
                                // the pending deletions.
                                if (mylistWishList != null) {
                                    if (mylistWishList.contains(id))
                                        mylistWishList.remove(id);

                                }
                            }
                        }
                    }
                }
            }
            // entries still left were removed on the server and are deleted locally
            if(mylistWishList != null && mylistWishList.size()>0) {
                // The delete helper takes ids keyed by group name, so the leftovers are wrapped
                // under "my list".
                HashMap<String,ArrayList<String>> mylistHashMap =new HashMap<>();
                mylistHashMap.put("my list",mylistWishList);
                ShortListUtils.deleteShortlistModelsByIdAndGroup(this,mylistHashMap, ShortListModel.ShortListModelType.HOTEL);
            }


        } catch (Exception e) {
            // The raw response is sent to the crash log under the tag "response" to help diagnose
            // parse failures.
            String errorMessage = "response";
            Crashlytics.log(Log.ERROR, errorMessage, response);
            CleartripUtils.handleException(e);
        } finally {
            // In finally so the service stops whether the update succeeded or threw.
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }
}
