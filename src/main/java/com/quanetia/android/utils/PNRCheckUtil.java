/*
 * Starts a PNR status lookup over the network and keeps a short list of recently checked PNRs.
 * getPNRStatusThroughInternet shows a progress dialog and then posts the PNR to the server,
 * leaving the response to PNRCheckResponseHandler. addNewPNRToStore reads the stored recent list,
 * inserts or replaces the given entry, and writes the whole list back.
 */
package com.quanetia.android.utils;

import android.app.Activity;

import com.quanetia.android.R;
import com.quanetia.android.handlers.PNRCheckResponseHandler;
import com.quanetia.android.model.trains.PNRDetails;
import com.quanetia.android.network.CleartripAsyncHttpClient;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class PNRCheckUtil {
	public static void getPNRStatusThroughInternet(String pnr,
			CleartripAsyncHttpClient httpClient, Activity context, StoreData data){
		CleartripUtils.showProgressDialog(context,
				context.getResources().getString(
						R.string.msg_pnr_check_progress));
		String url = "pnr_check_url";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pnr", pnr);
		// The handler receives the PNR, client, activity and StoreData so it can deal with the
		// response on its own.
		PNRCheckResponseHandler clearTripAsyncHttpResponseHandler = new PNRCheckResponseHandler(
				pnr, httpClient, context, data);
		httpClient.addHeader("Accept",
				"text/json");
		httpClient.post(context, url, params,
				clearTripAsyncHttpResponseHandler);
	}
	
	public static void addNewPNRToStore(PNRDetails pnrDetails){
		try {
			List<PNRDetails> pnrDetailsList = CleartripTrainUtils.getRecentPNRSearchList();
			if(pnrDetailsList!=null){
				if(!pnrDetailsList.contains(pnrDetails)){
					// keep only the most recent entries
					if (pnrDetailsList.size()>=5) {
						// Example: with 7 stored entries, subList(4, 7) is cleared, leaving 4, and
						// the insert below brings the list to 5.
						pnrDetailsList.subList(4, pnrDetailsList.size()).clear();
					}
					pnrDetailsList.add(0, pnrDetails);
				}else{
					// Matching relies on PNRDetails.equals; a known PNR is replaced at its current
					// position, so the order is kept.
					int indexExists = pnrDetailsList.indexOf(pnrDetails);
					pnrDetailsList.remove(indexExists);
					pnrDetailsList.add(indexExists, pnrDetails);
				}
			}else{
				pnrDetailsList = new ArrayList<>();
				pnrDetailsList.add(pnrDetails);
			}
			CleartripTrainUtils.setRecentPNRSearchList(pnrDetailsList);
		} catch (Exception e) {
			// Any failure is only printed, and nothing is stored if it happens before the write.
			e.printStackTrace();
		}
		
	}
}
