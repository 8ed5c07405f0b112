/*
 * Shows the flights that share one price and starts an itinerary when the user picks one. onCreate
 * reads the stored search criteria for the header, deserializes the saved evaluation JSON to get
 * airline names and promos, wires the list adapter and click listener, and writes the count passed
 * in the intent. Any failure there shows an error dialog that can send the user home. onItemClick
 * reads the chosen flight from the shared storeData list by row position, attaches a matching
 * promo, saves it as the clicked flight, logs a booking event and posts an itinerary request.
 * onStop hides the progress dialog that onItemClick shows.
 */
package com.quanetia.android.activity.flights.international;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.adapter.InternationalPriceJsonV2Adapter;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.mappers.flights.international.IIntlFlightsResultsMapperJsonV2;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.flights.jsonv2.IntlJsonV2SuccessResponse;
import com.quanetia.android.model.flights.jsonv2.Promo;
import com.quanetia.android.model.flights.jsonv3.IntlJsonV3SuccessResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity class for Same Price results for same combination v2
 */
@HanselInclude
public class InternationalCommonPriceResults extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Bind(R.id.intrFlightSamePrice)
	ListView intrFlightSamePrice;
	/**
	 * Built in onCreate from the airline-name map and set as the list's adapter.
	 */
	private InternationalPriceJsonV2Adapter priceJsonV2Adapter;
	private Map<String, String> airlineNames;
	/**
	 * Promo entries keyed by promo code; onItemClick matches a flight's code against these keys
	 * ignoring case.
	 */
	private Map<String, Promo> promoMap;
	@Bind(R.id.txtSameFlight)
    TextView txtSameFlight;

	private IIntlFlightsResultsMapperJsonV2 jsonV2FlightsResults;
	private IntlJsonV2SuccessResponse jsonV2Response;
	/**
	 * Parsed in onCreate from the evaluation JSON kept in preferences; only its airline names and
	 * promos are read here.
	 */
	private IntlJsonV3SuccessResponse intlJsonV3Response;

	/**
	 * Default activity methods
	 */
	@Override
	public void onCreate(Bundle bundle) {
		// Every method here first asks the crash reporter for a patch of itself. When one is
		// returned it runs instead of the body, and here the method returns right after, skipping
		// super.onCreate and all layout setup.
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bundle})
					.toPatchJoinPoint());
			return;
		}
		super.onCreate(bundle);
		setContentView(R.layout.intr_commom_price);
		// Binding must follow setContentView, since the views it looks up exist only once the
		// layout is inflated.
		ButterKnife.bind(this);
		try {

			// Falls back to the shared instance before any search criteria are read, so the header
			// call below has a manager to use.
			if (mPreferencesManager == null) {
				mPreferencesManager = PreferencesManager.instance();
			}

			updateHeader(DateUtils.EEEddMMM.format(mPreferencesManager
					.getSearchCriteria().getDepartDate()));

			// A missing or malformed stored JSON makes the getJsons calls below fail, which lands
			// in the catch block.
			intlJsonV3Response = CleartripSerializer
					.deserialize(mPreferencesManager.getEvalJSONString(),
							IntlJsonV3SuccessResponse.class, "onCreate");

			airlineNames = intlJsonV3Response.getJsons().getAirline_names();
			promoMap = intlJsonV3Response.getJsons().getPromos();

			priceJsonV2Adapter = new InternationalPriceJsonV2Adapter(
					airlineNames,
					this);

			intrFlightSamePrice.setAdapter(priceJsonV2Adapter);
			priceJsonV2Adapter.notifyDataSetChanged();
			intrFlightSamePrice.setOnItemClickListener(this);

			// getInt returns 0 when the pricearray extra is absent, so the text then starts with
			// 0; a value of 4 gives 4 followed by the string resource. If the intent carries no
			// extras at all, the call throws and the error dialog is shown.
			txtSameFlight.setText(getIntent().getExtras().getInt("pricearray")
					+ getString(R.string._flights_at_the_same_price));

		} catch (Exception e) {
			// The dialog's OK action sends the user to the home screen; cancel, when not patched,
			// does nothing.
			CleartripDeviceUtils.showErrorDialogBox(this, true, null,
					getString(R.string.close_),
					getString(R.string.error_msg_beyond_home_screen_heading),
					getString(R.string.error_msg_beyond_home_screen),
					new IStatusListener() {

						@Override
						public void okListener() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
										.setMethod(patch.getMethodForPatch()).setTarget(this)
										.setArguments(new Object[0]).toPatchJoinPoint());
								return;
							}
							goToHomeActivity(true);

						}

						@Override
						public void cancelListener() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
										.setMethod(patch.getMethodForPatch()).setTarget(this)
										.setArguments(new Object[0]).toPatchJoinPoint());
							}
						}
					});
			// The raw stored JSON is written to the crash log before the exception is handled, so
			// the failing input is recorded with it.
			Crashlytics.log(Log.ERROR, "res", mPreferencesManager.getEvalJSONString());
			CleartripUtils.handleException(e);
		}

	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Reports consistency only when the shared flight list exists and has at least one entry,
		// which onItemClick relies on when it indexes that list.
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}

		boolean result = false;

		if (storeData.arrayListJsonV2 != null
				&& storeData.arrayListJsonV2.size() != 0) {

			result = true;
		}

		return result;
	}

	/**
	 * Sets the action bar title to the origin and destination headers joined by an arrow. The
	 * subtitle is the given date, a bar, and the traveller summary built from the adult, child and
	 * infant counts.
	 */
	private void updateHeader(String headerDate) {
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class, "updateHeader", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{headerDate})
					.toPatchJoinPoint());
			return;
		}
		setUpActionBarHeader(
				mPreferencesManager.getSearchCriteria().getFromHeader()
						+ " \u2192 "
						+ mPreferencesManager.getSearchCriteria()
								.getToHeader(),
				new StringBuilder(headerDate)
						.append(" | "
								+ CleartripUtils
										.buildTravellerString(
												mPreferencesManager
														.getSearchCriteria()
														.getAdults(),
												mPreferencesManager
														.getSearchCriteria()
														.getChildren(),
												mPreferencesManager
														.getSearchCriteria()
														.getInfants(), self))
						.toString());
	}

	@Override
	protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
					.toPatchJoinPoint());
			return;
		}
		super.onStart();

	}

	@Override
	protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
					.toPatchJoinPoint());
			return;
		}
		super.onStop();
        // Hides the progress dialog opened by onItemClick so it does not stay up once the activity
        // stops.
        CleartripUtils.hideProgressDialog(this);
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Analytics screen name for this activity.
		return LocalyticsConstants.FLIGHTS_SEARCH_COMMON_PRICE_RESULTS
				.getEventName();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class, "onOptionsItemSelected",
				MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{item}).toPatchJoinPoint()));
		}

		// The home button closes this screen, but the item is still passed to the superclass and
		// its result is returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults.class, "onItemClick",
				AdapterView.class, View.class, int.class, long.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{parent, view, position, id}).toPatchJoinPoint());
			return;
		}
		// Shown before any work starts; onStop hides it.
		CleartripUtils.showProgressDialog(self,
				getString(R.string.creating_your_itinerary_));

		InternationalJsonV2Solution internationalSolution = new InternationalJsonV2Solution();

		// Promo lookup is skipped when no promos were parsed.
		if (promoMap != null && !promoMap.isEmpty()) {

			for (Map.Entry<String, Promo> entry : promoMap.entrySet()) {
				// A flight with no promo code never matches. The first key equal to the code,
				// ignoring case (for example code abc and key ABC), copies its text and link onto
				// the shared flight entry and stops the loop.
				if (storeData.arrayListJsonV2.get(position).getPc() != null
						&& storeData.arrayListJsonV2.get(position).getPc().equalsIgnoreCase(entry.getKey())) {
					storeData.arrayListJsonV2.get(position).setPromoText(entry.getValue().getPtext());
					storeData.arrayListJsonV2.get(position).setPromoLink(entry.getValue().getPlink());
					break;
				}
			}
		}


		// The row position is used directly as an index into storeData.arrayListJsonV2, so list
		// rows are assumed to follow that list's order.
		internationalSolution.setClickedFlight(storeData.arrayListJsonV2
				.get(position));
		internationalSolution
				.setClickedFlightDetails(storeData.arrayListJsonV2
						.get(position).getLegs());

		// For updating Clicked flight
		mPreferencesManager.setClickedFlight(CleartripSerializer.serialize(
				internationalSolution, "onItemClick", getLocalClassName()));

		// The chosen flight's legs are recorded as the onward flight info.
		setOnWardClickedFlightInfo(internationalSolution
				.getClickedFlightDetails());
		boolean isAddonRequired;

		// Whether the itinerary call needs add-ons is decided from the selected flight and handed
		// to the handler below.
		isAddonRequired = CleartripUtils
				.isAddOnCallRequiredIntlJsonV2(
						storeData.arrayListJsonV2.get(position), self);
		SearchCriteria sc = mPreferencesManager.getSearchCriteria();
		Map<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("class",
				sc.getTravellClass());
		eventMap.put("from", sc.getFrom());
		eventMap.put("to", sc.getTo());
		// d+x is the number of nights from now to the departure date; departing three nights from
		// now gives 3.
		eventMap.put("d+x", String.valueOf(CleartripHotelUtils.getNumberOfNights(new Date(),sc.getDepartDate())));

		// The event always marks the search as one-way and international.
		eventMap.put("search_type","ow");
		eventMap.put("journey_type", "intl");
		addEventsToLogs(
				LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, 
				eventMap, appRestoryedBySystem);
		// The handler is added to the activity's handlers list before the request is sent.
		ItineraryHandler itinerary = new ItineraryHandler(self, isAddonRequired, asyncHttpClient);
		handlers.add(itinerary);
		Map<String, String> params = CleartripUtils
				.internationalItineraryParamsJsonV2(
						storeData.arrayListJsonV2.get(position),
						mPreferencesManager, self);
		// Affiliate data is merged into the itinerary parameters, replacing any parameter with the
		// same key.
		params.putAll(BranchUtils.getAffiliateData(self));
		
		// The request goes through a new client instance, while the handler was given the
		// activity's asyncHttpClient.
		new CleartripAsyncHttpClient().post(self, "flt_itinerary",
				params, itinerary);
	}

}
