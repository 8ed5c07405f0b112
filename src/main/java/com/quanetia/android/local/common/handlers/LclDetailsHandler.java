/*
 * Handles the response of a details request for a food-and-beverage or things-to-do item.
 * Constructing the handler already resets shared state: the stored itinerary is blanked, the city
 * id is saved and the product's earlier details are cleared, all before the request completes. A
 * successful response goes through the public static saveResponseGoToDetailsActivity, which stores
 * it, opens the matching details activity and caches it. A failure either expires a wishlist entry
 * on 404 or falls back to the shared error handling.
 */
package com.quanetia.android.local.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.activities.LclFnbDetailsActivity;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpResponseException;

@HanselInclude
public class LclDetailsHandler extends CleartripHttpResponseHandler {

	private Context context;
	private Product product;
	/**
	 * Key for the response cache; when it is empty the response is not cached.
	 */
	private String cacheKey;
	/**
	 * Set only by the second constructor; when non-null, a 404 failure removes the wishlist entry
	 * keyed by this URL.
	 */
	private String callbackUrl = null;
	private IStatusListener iStatusListener = null;

	public LclDetailsHandler(Context context, String cityId, Product product, String cacheKey) {
		PreferencesManager.instance().setItinerary("");
		this.context = context;
		this.product = product;
		this.cacheKey = cacheKey;
		LclPrefManager.instance().setCityID(cityId);
		// Only these two products have stored details to clear; any other product leaves both
		// stores untouched.
		if (product == Product.LOCAL_FNB) {
			LclFnbPreferenceManager.instance().clearDetails();
		} else if (product == Product.LOCAL_TTD) {
			LclTtdPreferenceManager.instance().clearDetails();
		}


	}

	public LclDetailsHandler(Context context,String cityId, Product product, String cacheKey,String callbackUrl,IStatusListener iStatusListener) {
		// Runs all the resets of the four-argument constructor before recording the wishlist
		// callback and listener.
		this(context,cityId,product,cacheKey);
		this.callbackUrl = callbackUrl;
		this.iStatusListener = iStatusListener;


	}

	@Override
	public void onSuccess(String response) {
		// A registered runtime patch replaces the whole body, including the hand-off to
		// saveResponseGoToDetailsActivity.
		Patch patch = HanselCrashReporter.getPatch(LclDetailsHandler.class, "onSuccess", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		super.onSuccess(response);
		saveResponseGoToDetailsActivity(context, response, product, cacheKey);
	}

	@Override
	public void onFailure(Throwable error, String response) {
		Patch patch = HanselCrashReporter.getPatch(LclDetailsHandler.class, "onFailure", Throwable.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, response})
					.toPatchJoinPoint());
			return;
		}
		super.onFailure(error, response);
		CleartripUtils.hideProgressDialog(context);
		// A 404 counts as the item no longer existing only when the request came with a
		// callbackUrl: the entry is dropped from the wishlist and an expired-experience dialog is
		// shown. Every other failure goes to the shared error handling unless the request was
		// aborted.
		if(callbackUrl != null && error instanceof HttpResponseException &&  ((HttpResponseException)error).getStatusCode() == 404 ){
			WishListUtil.removeWishListModel(callbackUrl);
			CleartripDeviceUtils.showErrorDialogBox(context,true,null,context.getString(R.string.close_),context.getString(R.string.oops_look_like_you_missed_it),context.getString(R.string.this_experience_has_expired),iStatusListener);
		}else {
			if (!isAbort()) {
				handleErrorCases(context, response,iStatusListener);
			}
		}
	}

	public static void saveResponseGoToDetailsActivity(Context context, String response, Product product, String cacheKey) {
		Patch patch = HanselCrashReporter.getPatch(LclDetailsHandler.class, "saveResponseGoToDetailsActivity",
				Context.class, String.class, Product.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LclDetailsHandler.class)
					.setArguments(new Object[]{context, response, product, cacheKey}).toPatchJoinPoint());
			return;
		}
		CacheDbController cacheDbController = new CacheDbController(context);
		// The dialog is hidden before branching, so it closes even when the response is rejected
		// or the product is neither of the two handled.
		CleartripUtils.hideProgressDialog(context);
		if (product == Product.LOCAL_FNB) {
			// The setter stores the raw response and the getter reads it back as details. A null
			// result means no usable details came out of it, so the error path runs and nothing is
			// started or cached.
			LclFnbPreferenceManager.instance().setFnbDetails(response);
			if (LclFnbPreferenceManager.instance().getFnbDetails() == null) {
				handleErrorCases(context, response);
			} else {
				CleartripLocationUtil.fetchAreaFromLatLng(context);
				context.startActivity(new Intent(context, LclFnbDetailsActivity.class));
				// Sell currency is replaced only when the details carry a non-empty code;
				// otherwise the earlier currency stays.
				if (!TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbDetails().getCurrencyCode())) {
					PreferencesManager.instance().setSellCurrency(LclFnbPreferenceManager.instance().getFnbDetails().getCurrencyCode());
				}
				LclPrefManager.instance().setSid(LclFnbPreferenceManager.instance().getFnbDetails().getSid());
				if (!TextUtils.isEmpty(cacheKey)){
					// Cache lifetime comes from a property in minutes converted to milliseconds;
					// for example, 15 minutes gives 900000 ms.
					cacheDbController.insertValue(cacheKey,response,TimeUnit.MINUTES.toMillis
									(LocalPropertyUtil.getLclTtdAndFnBDetlsLstngResLdngTimeMins())
							);
				}
			}
		} else if (product == Product.LOCAL_TTD) {
			// Same sequence as the food-and-beverage branch, using the things-to-do store and
			// details activity.
			LclTtdPreferenceManager.instance().setTtdDetails(response);
			if (LclTtdPreferenceManager.instance().getTtdDetails() == null) {
				handleErrorCases(context, response);
			} else {
				CleartripLocationUtil.fetchAreaFromLatLng(context);
				context.startActivity(new Intent(context, LclTtdDetailsActivity.class));
				if (!TextUtils.isEmpty(LclTtdPreferenceManager.instance().getTtdDetails().getCurrencyCode())) {
					PreferencesManager.instance().setSellCurrency(LclTtdPreferenceManager.instance().getTtdDetails().getCurrencyCode());
				}
				LclPrefManager.instance().setSid(LclTtdPreferenceManager.instance().getTtdDetails().getSid());
				if (!TextUtils.isEmpty(cacheKey)){
					cacheDbController.insertValue(cacheKey,response,TimeUnit.MINUTES.toMillis
									(LocalPropertyUtil.getLclTtdAndFnBDetlsLstngResLdngTimeMins())
							);
				}
			}
		}
	}

}
