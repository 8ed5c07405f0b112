/*
 * Turns a local-listing search response into the next screen. It parses the response and records
 * the search instance id and sell currency. It then opens a details screen when there is exactly
 * one result with details, and a listing or collection screen otherwise. Events responses are
 * handled inside onSuccess, while every other product goes through the static
 * saveResponseAndGotoListing, which also caches the raw response. The constructors clear the
 * preference store of the product about to be shown, so old listing state is reset before the new
 * response is stored.
 */
package com.quanetia.android.local.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.listing.LclListingResponse;
import com.quanetia.android.local.events.LclEventCollectionActivity;
import com.quanetia.android.local.events.LclEventDetailsActivity;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.events.model.LclEventListingResponse;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.activities.LclFnbDetailsActivity;
import com.quanetia.android.local.fnb.activities.LclListingActivity;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.PreferencesManager;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.concurrent.TimeUnit;

@HanselInclude
public class LclListingHandler extends CleartripHttpResponseHandler {

	private Context context;
	/**
	 * product selects the branch in onSuccess and saveResponseAndGotoListing; cityID is only
	 * passed on as an extra to the listing screen.
	 */
	private String product, cityID;
	private boolean isEditorial = false;
	/**
	 * When null or empty, the response is not written to the cache.
	 */
	private String cacheKey;
	/**
	 * Sent with the events collection intent; the five-argument constructor leaves it at -1.
	 */
	int pc = -1;

	public LclListingHandler(Context context, String cityID, String product, boolean isEditorial, int pc, String cacheKey) {
		this.context = context;
		this.product = product;
		this.cityID = cityID;
		this.isEditorial = isEditorial;
		this.cacheKey = cacheKey;
		this.pc = pc;
		// Any product other than FnB, compared ignoring case, clears the things-to-do store
		// instead. That includes events, null and empty.
		if (!TextUtils.isEmpty(product) && product.equalsIgnoreCase(Product.LOCAL_FNB.getName()))
			LclFnbPreferenceManager.instance().clear();
		else 
			LclTtdPreferenceManager.instance().clear();
	}
	
	/**
	 * Same as the constructor above, except pc is not set and stays -1.
	 */
	public LclListingHandler(Context context, String cityID, String product, boolean isEditorial, String cacheKey){
		this.context = context;
		this.product = product;
		this.cityID = cityID;
		this.isEditorial = isEditorial;
		this.cacheKey = cacheKey;
		if (!TextUtils.isEmpty(product) && product.equalsIgnoreCase(Product.LOCAL_FNB.getName()))
			LclFnbPreferenceManager.instance().clear();
		else 
			LclTtdPreferenceManager.instance().clear();
	}

	@Override
	public void onSuccess(String response) {
		// When a runtime patch is registered for this method, the patch runs in place of the body
		// and nothing below it executes.
		Patch patch = HanselCrashReporter.getPatch(LclListingHandler.class, "onSuccess", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		// The base handler runs before any screen is opened.
		super.onSuccess(response);
		// This comparison is case-sensitive, unlike the FnB checks, which use equalsIgnoreCase.
		if(product.equals(Product.LOCAL_EVENTS.getName())){
			CleartripUtils.hideProgressDialog(context);

			LclEventListingResponse listingObj = CleartripSerializer.deserialize(response, LclEventListingResponse.class, "LclListingHandler");
			LclPrefManager.instance().setSid(listingObj.getSearchInstanceId());
			PreferencesManager.instance().setSellCurrency(listingObj.getCurrency());
			// With zero results this path only hides the dialog: it shows no message and opens no
			// screen.
			if(listingObj.getResults().size() > 0){
				// One result without details, or more than one result, falls through to the
				// collection screen.
				if(listingObj.getResults().size() == 1 && listingObj.getDetails()!=null){
					CleartripLocationUtil.fetchAreaFromLatLng(context);
					// Only the details object is serialized and stored, for the details screen to
					// read.
					String eds = CleartripSerializer.serialize(listingObj.getDetails(), EventDetails.class,"lcllsitinghandler");
					LclEventPreferenceManager.instance().setEventDetail(eds);
					Intent intent = new Intent(context, LclEventDetailsActivity.class);
					context.startActivity(intent);	
				}
				else{
					LclEventPreferenceManager.instance().setEventListing(listingObj);
					Intent intent = new Intent(context, LclEventCollectionActivity.class);
					// The same pc value is sent under both keys.
					intent.putExtra("pcc", pc);
					intent.putExtra("pc", pc);
					intent.putExtra("isEditorial", isEditorial);
					context.startActivity(intent);
					LclEventPreferenceManager.instance().logCollectionViewed();
				}
			}
		}
		else
			saveResponseAndGotoListing(context, response, product, isEditorial, cityID, cacheKey);
	}

	/**
	 * Static, so all state arrives as arguments and it can run without a handler instance.
	 */
	public static void saveResponseAndGotoListing(Context context, String response, String product, boolean isEditorial, String cityID, String cacheKey)
	{
		Patch patch = HanselCrashReporter.getPatch(LclListingHandler.class, "saveResponseAndGotoListing", Context.class,
				String.class, String.class, boolean.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LclListingHandler.class)
					.setArguments(new Object[]{context, response, product, Boolean.valueOf(isEditorial), cityID, cacheKey})
					.toPatchJoinPoint());
			return;
		}
		CleartripUtils.hideProgressDialog(context);

		CacheDbController cacheDbController = new CacheDbController(context);
		// Parsing happens before the try, so an exception thrown here is not handled by the catch
		// below.
		LclListingResponse listingObj = CleartripSerializer.deserialize(response, LclListingResponse.class, "LclListingHandler");
		try {
			LclPrefManager.instance().setSid(listingObj.getSearchInstanceId());
			// A blank currency leaves the stored sell currency unchanged.
			if(!TextUtils.isEmpty(listingObj.getCurrency())) {
				PreferencesManager.instance().setSellCurrency(listingObj.getCurrency());
			}                                                         
			// An empty result list shows the generic error toast instead of opening a screen.
			if(listingObj.getResults().size() > 0){
				// The constant is compared first, so a null product selects the things-to-do
				// branch.
				if(Product.LOCAL_FNB.getName().equalsIgnoreCase(product)){
					if(listingObj.getResults().size() == 1 && listingObj.getDetails()!=null){
						CleartripLocationUtil.fetchAreaFromLatLng(context);
						// The whole raw response is stored, not just the details object.
						LclFnbPreferenceManager.instance().setFnbDetails(response);
						Intent fnbIntent = new Intent(context, LclFnbDetailsActivity.class);
						context.startActivity(fnbIntent);
					}
					else{
						LclFnbPreferenceManager.instance().setFnbListing(listingObj);
						Intent intent = new Intent(context, LclListingActivity.class);
						intent.putExtra("product", product);
						intent.putExtra("isEditorial", isEditorial);
						intent.putExtra("cityID", cityID);
						context.startActivity(intent);
					}
					// The cache entry is written after the screen is started. Its lifetime is the
					// configured minutes converted to milliseconds: for example, 15 minutes
					// becomes 900000 ms.
					if(!TextUtils.isEmpty(cacheKey)) {
						cacheDbController.insertValue(cacheKey, response, TimeUnit.MINUTES.toMillis(LocalPropertyUtil.getLclTtdAndFnBDetlsLstngResLdngTimeMins()));
					}
					LclFnbPreferenceManager.instance().logCollectionViewed();
				}
				else{
					if(listingObj.getResults().size() == 1 && listingObj.getDetails()!=null){
						CleartripLocationUtil.fetchAreaFromLatLng(context);
						LclTtdPreferenceManager.instance().setTtdDetails(response);
						Intent ttdIntent = new Intent(context, LclTtdDetailsActivity.class);
						context.startActivity(ttdIntent);
					}
					else{
						LclTtdPreferenceManager.instance().setTtdListing(listingObj);
						Intent intent = new Intent(context, LclListingActivity.class);
						intent.putExtra("product", product);
						intent.putExtra("isEditorial", isEditorial);
						intent.putExtra("cityID", cityID);
						context.startActivity(intent);
					}
					if(!TextUtils.isEmpty(cacheKey)) {
						cacheDbController.insertValue(cacheKey, response, TimeUnit.MINUTES.toMillis(LocalPropertyUtil.getLclTtdAndFnBDetlsLstngResLdngTimeMins()));
					}
					LclTtdPreferenceManager.instance().logCollectionViewed();
				}
			}
			else
				Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// Any exception inside the try shows the toast, writes the raw response to the crash
			// log and then goes to the shared exception handler.
			Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			Crashlytics.log(Log.ERROR, "res", response);
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Patch patch = HanselCrashReporter.getPatch(LclListingHandler.class, "onFailure", Throwable.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content})
					.toPatchJoinPoint());
			return;
		}
		super.onFailure(error, content);
		CleartripUtils.hideProgressDialog(context);
		// An aborted request only hides the dialog and skips error handling.
		if(!isAbort()){
			handleErrorCases(context, content);
		}
	}

}
