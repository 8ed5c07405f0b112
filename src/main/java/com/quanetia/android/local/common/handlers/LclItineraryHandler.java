/*
 * Completes the add-to-cart step for a local booking. The itinerary response is stored, its id,
 * currency and session id are copied into shared preferences, and control passes to a per-product
 * method chosen by comparing product names case-insensitively. Each product method reads the
 * stored itinerary back and reports a NOT_AVAILABLE status to the listener. Otherwise it resets
 * the shared LclPriceEntity from the itinerary totals and opens LclVBFActivity for that product.
 * Construction immediately clears the stored itinerary id and payment-retry flag and logs the
 * add-to-cart event.
 */
package com.quanetia.android.local.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.LclVBFActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.events.model.LclItineraryEvent;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import org.apache.http.client.HttpResponseException;

import retrofit2.adapter.rxjava.HttpException;

@HanselInclude
public class LclItineraryHandler extends CleartripHttpResponseHandler{
	private Context context;
	private Product product;
	/**
	 * Receives the raw response first, then status-based error cases, failure codes and retry
	 * requests; it is called without a null check on every non-aborted path.
	 */
	private IResponseListener iResponseListener;
	public LclItineraryHandler(Context context, Product product,IResponseListener iResponseListener) {
		PreferencesManager.instance().setItinerary("");
		PreferencesManager.instance().setIsPaymentRetry(false);
		this.context = context;
		this.product = product;
		this.iResponseListener =iResponseListener;
		// The event is logged when the handler is built, before any response arrives; product must
		// be non-null because getName is called on it here.
		LogUtils.triggerAddToCartEvent("local", product.getName());
	}

	@Override
	public void onSuccess(String response) {
		// A registered runtime patch replaces the body, so neither storage nor product dispatch
		// happens.
		Patch patch = HanselCrashReporter.getPatch(LclItineraryHandler.class, "onSuccess", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		super.onSuccess(response);
		// For fitness the progress dialog stays up after success; every other product hides it
		// here.
		if(!product.getName().equalsIgnoreCase(Product.LOCAL_FITNESS.getName()))
			CleartripUtils.hideProgressDialog(context);
		// The listener gets the raw response before it is stored or parsed.
		iResponseListener.successListener(response);
		LclPrefManager.instance().setLclItineraryResponse(response);
		// A failure to read the itinerary back, such as a null result, is logged with the raw
		// response and handled, and the product dispatch below still runs.
		try {
			String itineraryId = LclPrefManager.instance().getLclItineraryResponse().getItineraryId();
			PreferencesManager.instance().setItinerary(itineraryId);
			if (!TextUtils.isEmpty(LclPrefManager.instance().getLclItineraryResponse().getCurrencyCode())) {
				PreferencesManager.instance().setSellCurrency(
						LclPrefManager.instance().getLclItineraryResponse().getCurrencyCode());
			}
			LclPrefManager.instance().setSid(LclPrefManager.instance().getLclItineraryResponse().getSid());
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "res", response);
			CleartripUtils.handleException(e);
		}
		if (product.getName().equalsIgnoreCase(Product.LOCAL_FNB.getName())) {
			fnb(response);
		} else if (product.getName().equalsIgnoreCase(Product.LOCAL_TTD.getName())) {
			ttd(response);
		} else if (product.getName().equalsIgnoreCase(Product.LOCAL_EVENTS.getName())) {
			events(response);
		} else if (product.getName().equalsIgnoreCase(Product.LOCAL_FITNESS.getName())) {
			fitness(response);
		} else {
			// A product with no itinerary flow gets a generic error toast, and the listener's
			// error case receives the raw response.
			Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			iResponseListener.errorCaseListener(response);
		}
	}

	@Override
	public void onFailure(Throwable error, String response) {
		Patch patch = HanselCrashReporter.getPatch(LclItineraryHandler.class, "onFailure", Throwable.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, response})
					.toPatchJoinPoint());
			return;
		}
		super.onFailure(error, response);
		CleartripUtils.hideProgressDialog(context);
		// Stays 0 unless the error is an Apache HttpResponseException or a Retrofit HttpException;
		// for example, a Retrofit HttpException for a 500 response yields 500.
		int statusCode = 0;
		// An aborted request only hides the dialog; the listener is not told.
		if (!isAbort()) {

			try {
				if (error instanceof HttpResponseException) {
					statusCode = ((HttpResponseException) error).getStatusCode();
				} else if (error instanceof HttpException) {
					statusCode = ((HttpException) error).code();
				}
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}
			iResponseListener.failureListener(statusCode,response);
			// With a connection the shared error handling runs; without one the listener is asked
			// to retry instead.
			if (CleartripUtils.CheckInternetConnection(context)) {
				handleErrorCases(context, response);
			}else {
				iResponseListener.retryListener();
			}
		}
	}

	private void callLclVBFActivity(Context context,Product product) {
		Patch patch = HanselCrashReporter.getPatch(LclItineraryHandler.class, "callLclVBFActivity", Context.class,
				Product.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, product})
					.toPatchJoinPoint());
			return;
		}
		Intent intent = new Intent(context, LclVBFActivity.class);
		// The product is passed as a serializable extra under product_type, so the booking screen
		// receives which product this is.
		intent.putExtra("product_type", product);
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void fnb(String response) {
		Patch patch = HanselCrashReporter.getPatch(LclItineraryHandler.class, "fnb", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		try {
			LclItineraryResponse itinObj = LclPrefManager.instance().getLclItineraryResponse();
			// Only an explicit NOT_AVAILABLE status stops the booking. A null itinerary or status
			// falls through to the price set-up, where any exception ends in the generic toast.
			if (itinObj != null
					 && itinObj.getStatus() != null
					 && "NOT_AVAILABLE".equals(itinObj.getStatus())
					) {
				iResponseListener.errorCaseListener(itinObj.getStatus());
			} else {
				LclPriceEntity priceEntity = LclPriceEntity.getInstance();
				// LclPriceEntity is a shared instance, so it is cleared before new totals are
				// written; base price and itinerary total both take the activity tot.
				priceEntity.clear();
				double tot = NumberUtils.getDoubleValueFromString(itinObj.getActivity().getTot());
				priceEntity.setBasePrice(tot);
				priceEntity.setTotFromItinerary(tot);
				priceEntity.update(priceEntity);
				// Stores the same response again right before the booking screen opens.
				LclPrefManager.instance().setLclItineraryResponse(response);
				callLclVBFActivity(context,Product.LOCAL_FNB);
			}
		} catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			CleartripUtils.handleException(e);
		}
	}

	public void ttd(String response) {
		Patch patch = HanselCrashReporter.getPatch(LclItineraryHandler.class, "ttd", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		try {
			LclItineraryResponse itinObj = LclPrefManager.instance().getLclItineraryResponse();
			if (itinObj != null
					&& itinObj.getStatus() != null
					&& "NOT_AVAILABLE".equals(itinObj.getStatus())
					) {
				iResponseListener.errorCaseListener(itinObj.getStatus());
				// Unlike the other products, a NOT_AVAILABLE things-to-do itinerary is blanked
				// from storage after the listener is told.
				LclPrefManager.instance().setLclItineraryResponse("");
			} else {
				LclPriceEntity priceEntity = LclPriceEntity.getInstance();
				priceEntity.clear();
				double tot = NumberUtils.getDoubleValueFromString(itinObj.getActivity().getTot());
				priceEntity.setBasePrice(tot);
				priceEntity.setTotFromItinerary(tot);
				priceEntity.update(priceEntity);
				callLclVBFActivity(context,Product.LOCAL_TTD);
			}
		} catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			CleartripUtils.handleException(e);
		}
	}

	public void events(String response) {
		Patch patch = HanselCrashReporter.getPatch(LclItineraryHandler.class, "events", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		try{
			LclItineraryResponse itinObj = LclPrefManager.instance().getLclItineraryResponse();

			if (itinObj != null
					&& itinObj.getStatus() != null
					&& "NOT_AVAILABLE".equals(itinObj.getStatus())
					) {
				iResponseListener.errorCaseListener(itinObj.getStatus());
			} else {
				// Currency and sid are written unconditionally here, so even an empty currency
				// code is passed to setSellCurrency.
				PreferencesManager.instance().setSellCurrency(itinObj.getCurrencyCode());
				LclPrefManager.instance().setSid(itinObj.getSid());
				LclPriceEntity priceEntity = LclPriceEntity.getInstance();
				LclItineraryEvent event = itinObj.getEvent();
				priceEntity.clear();
				// Events build the price from parts: btot becomes the base price and tts the
				// booking fee, each skipped when empty. For example, btot "1200" and tts "50" give
				// 1200.0 and 50.0. A non-numeric value throws and ends in the toast. Without an
				// event block the listener gets the error case instead.
				if (event != null) {
					if (!TextUtils.isEmpty(event.getBtot())) {
						priceEntity.setBasePrice(Double.parseDouble(event.getBtot()));
					}
					if (!TextUtils.isEmpty(event.getTts())) {
						priceEntity.setBookingFee(Double.parseDouble(itinObj.getEvent().getTts()));
					}

					priceEntity.setTotFromItinerary(NumberUtils.getDoubleValueFromString(itinObj.getEvent().getTot()));
					priceEntity.update(priceEntity);
					callLclVBFActivity(context,Product.LOCAL_EVENTS);
				} else {
					iResponseListener.errorCaseListener(itinObj.getStatus());
				}
			}
		} catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			CleartripUtils.handleException(e);
		}
	}
	public void fitness(String response) {
		Patch patch = HanselCrashReporter.getPatch(LclItineraryHandler.class, "fitness", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		try {
			LclItineraryResponse itinObj = LclPrefManager.instance().getLclItineraryResponse();
			if (itinObj != null
					&& itinObj.getStatus() != null
					&& "NOT_AVAILABLE".equals(itinObj.getStatus())
					) {
				iResponseListener.errorCaseListener(itinObj.getStatus());
			} else {
				LclPriceEntity priceEntity = LclPriceEntity.getInstance();
				priceEntity.clear();
				// Fitness takes both base price and itinerary total from the fitness block's tot,
				// then opens the booking screen; the progress dialog left up in onSuccess is not
				// hidden on this path.
				priceEntity.setBasePrice(NumberUtils.getDoubleValueFromString(itinObj.getFitness().getTot()));
				priceEntity.setTotFromItinerary(NumberUtils.getDoubleValueFromString(itinObj.getFitness().getTot()));
				priceEntity.update(priceEntity);
				callLclVBFActivity(context,Product.LOCAL_FITNESS);
			}
		}catch (Exception e){
            Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
			CleartripUtils.handleException(e);
		}
	}
}
