/*
 * Lets the user pick meals or baggage for each flight sector and keeps the running price up to
 * date. onCreate parses the SSR response from the preferences into ONWARD and RETURN maps of
 * sector to options, lists the sectors that offer the current kind, builds code-plus-sector price
 * tables and restores the earlier choices from storeData. showSegment draws one sector through
 * MealsBaggageAdapter; the previous and next buttons and the onward/return radio change which
 * sector is shown, and updatePrices recomputes the add-on price from the code lists and moves the
 * running total by the difference. Done copies the maps into storeData, writes the counts onto a
 * fresh parse of the response and rebuilds the meal and baggage requests.
 */
package com.quanetia.android.activity.flights.domestic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.adapter.MealsBaggageAdapter;
import com.quanetia.android.model.flights.MealBaggageResponce;
import com.quanetia.android.model.flights.international.BaggageObject;
import com.quanetia.android.model.flights.international.MealObject;
import com.quanetia.android.model.flights.international.MealsBagggageObject;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Meal or baggage chooser of the add-ons step, one flight segment at a time. The selections live in
 * the public maps below, which MealsBaggageAdapter updates; Done stores them in StoreData and returns
 * isMeal and the price of the chosen items (request 100 of AddOnsActivity).
 */
@HanselInclude
public class AddOnsDetailsActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.oneway)
	RadioButton oneway;
	@Bind(R.id.roundtrip)
	RadioButton roundtrip;
	@Bind(R.id.noOfTravellers)
	public TextView noOfTravellers;
	@Bind(R.id.HeaderTextViewMealsBaggage)
	TextView HeaderTextViewMealsBaggage;
	@Bind(R.id.priceTxt)
	public TextView priceTxt;
	@Bind(R.id.totalTxt)
	public TextView totalTxt;
	@Bind(R.id.rg_segment_text)
	RadioGroup rg_segment_text;
	@Bind(R.id.copyMealsLyt)
	RelativeLayout copyMealsLyt;
	@Bind(R.id.copyMealsBtn)
	Button copyMealsBtn;
	@Bind(R.id.copyMealsTxt)
	TextView copyMealsTxt;
	@Bind(R.id.segmentLyt)
	RelativeLayout segmentLyt;
	@Bind(R.id.btn_search_previous_segment)
	ImageView btn_search_previous_segment;
	@Bind(R.id.btn_search_next_segment)
	ImageView btn_search_next_segment;
	@Bind(R.id.segmentTxtView)
	TextView segmentTxtView;
	@Bind(R.id.doneBtn)
	Button doneBtn;
	@Bind(R.id.MealsBackBtn)
	ImageView MealsBackBtn;
	@Bind(R.id.listMeals)
	ListView listMeals;
	@Bind(R.id.resetMealsLink)
	Button resetMealsLink;
	@Bind(R.id.addMealBagLyt)
	LinearLayout addMealBagLyt;
	@Bind(R.id.addEmptyTxtView)
	TextView addEmptyTxtView;

	/** sector -> (row position -> count) of the items chosen on this screen. */
	public LinkedHashMap<String, LinkedHashMap<Integer, Integer>> selectionMap = new LinkedHashMap<String, LinkedHashMap<Integer, Integer>>();
	/** sector -> number of items chosen on it. */
	public Map<String, Integer> sectorMap = new HashMap<String, Integer>();
	/** sector -> codes of the chosen meals / baggages. */
	public HashMap<String, ArrayList<String>> mealMap = new HashMap<String, ArrayList<String>>();
	public HashMap<String, ArrayList<String>> baggageMap = new HashMap<String, ArrayList<String>>();
	/** code + sector -> price. */
	public HashMap<String, String> onwardMealCodeToPriceMap = new HashMap<String, String>();
	public HashMap<String, String> returnMealCodeToPriceMap = new HashMap<String, String>();
	public HashMap<String, String> onwardBaggageCodeToPriceMap = new HashMap<String, String>();
	public HashMap<String, String> returnBaggageCodeToPriceMap = new HashMap<String, String>();
	/** index -> sector of each leg. */
	public Map<Integer, String> onwardSegmentMap = new HashMap<Integer, String>();
	public Map<Integer, String> returnSegmentMap = new HashMap<Integer, String>();
	/**
	 * Index of the shown sector in each leg; they are kept apart, so switching legs returns to the
	 * sector last seen on that leg.
	 */
	public int onwardCount = 0;
	public int returnCount = 0;
	public boolean isReturn = false;

	/**
	 * Adults plus children only, shown as the "out of" limit on each sector.
	 */
	public int travellersNum;
	/**
	 * Price of the items of this kind chosen so far; totPriceVal is the caller's total, moved by
	 * updatePrices whenever this changes.
	 */
	public int mbPriceVal;
	public int totPriceVal;
	public int basePrice;
	public int insurancePrice;

	private boolean isMeal;
	private boolean isSameFlight;
	private SearchCriteria searchCriteria;
	private HashMap<String, HashMap<String, MealsBagggageObject>> ssrMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ons_details);
		ButterKnife.bind(this);

		searchCriteria = mPreferencesManager.getSearchCriteria();
		Bundle extras = getIntent().getExtras();
		// isMeal has to be read before fillSegments runs, because it decides which sectors are
		// listed.
		isMeal = extras.getBoolean("isMeal", true);
		isSameFlight = extras.getBoolean("isSameFlight", false);
		totPriceVal = extras.getInt("total", 0);
		basePrice = extras.getInt("basePrice", 0);
		insurancePrice = extras.getInt("Insurance", 0);
		mbPriceVal = extras.getInt("mTotal", 0);
		travellersNum = searchCriteria.getAdults() + searchCriteria.getChildren();

		try {
			// The type asks for LinkedHashMap legs so the sectors keep the response order, which
			// sets their indices in fillSegments.
			ssrMap = CleartripSerializer.deserialize(mPreferencesManager.getSsrResponse(), new TypeToken<HashMap<String, LinkedHashMap<String, MealsBagggageObject>>>() {}.getType(), "AddOnsDetailsActivity");
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// A missing or failed parse becomes an empty map, so both legs list no sectors and
		// showSegment shows the empty text.
		if (ssrMap == null) {
			ssrMap = new HashMap<String, HashMap<String, MealsBagggageObject>>();
		}
		fillSegments(ssrMap.get("ONWARD"), onwardSegmentMap, onwardMealCodeToPriceMap, onwardBaggageCodeToPriceMap);
		fillSegments(ssrMap.get("RETURN"), returnSegmentMap, returnMealCodeToPriceMap, returnBaggageCodeToPriceMap);

		// The earlier choices of this kind are restored from StoreData.
		LinkedHashMap<String, LinkedHashMap<Integer, Integer>> stored = isMeal ? storeData.storeSelectionMealMap : storeData.storeSelectionBaggageMap;
		// The stored choices are copied, so edits here do not reach storeData until Done; Back
		// leaves it unchanged.
		for (Map.Entry<String, LinkedHashMap<Integer, Integer>> entry : stored.entrySet()) {
			selectionMap.put(entry.getKey(), new LinkedHashMap<Integer, Integer>(entry.getValue()));
		}
		// For baggage the counts come from storeSectorBaggageDescMap, which saveSelection fills
		// with the same counts as storeSectorBaggageMap.
		sectorMap.putAll(isMeal ? storeData.storeSectorMealMap : storeData.storeSectorBaggageDescMap);
		HashMap<String, ArrayList<String>> storedCodes = isMeal ? storeData.storeMealMap : storeData.storeBaggageMap;
		for (Map.Entry<String, ArrayList<String>> entry : storedCodes.entrySet()) {
			(isMeal ? mealMap : baggageMap).put(entry.getKey(), new ArrayList<String>(entry.getValue()));
		}

		HeaderTextViewMealsBaggage.setText(isMeal ? getString(R.string.meals) : getString(R.string.flt_baggage));
		priceTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mbPriceVal)));
		totalTxt.setText(getString(R.string.total_cost_) + CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totPriceVal)));

		// The leg switch appears only for round trips whose return leg has sectors of this kind,
		// and copying shows only for meals on the same flight.
		if (searchCriteria.isRoundTrip() && returnSegmentMap.size() > 0) {
			rg_segment_text.setVisibility(View.VISIBLE);
			oneway.setChecked(true);
			copyMealsLyt.setVisibility(isSameFlight && isMeal ? View.VISIBLE : View.GONE);
		} else {
			rg_segment_text.setVisibility(View.GONE);
			copyMealsLyt.setVisibility(View.GONE);
		}
		rg_segment_text.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching legs keeps each leg's index, so the sector shown is the one last seen
				// on that leg.
				isReturn = checkedId == R.id.roundtrip;
				showSegment();
			}
		});
		btn_search_previous_segment.setOnClickListener(this);
		btn_search_next_segment.setOnClickListener(this);
		copyMealsBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		MealsBackBtn.setOnClickListener(this);
		resetMealsLink.setOnClickListener(this);
		showSegment();
	}

	private void fillSegments(HashMap<String, MealsBagggageObject> legMap, Map<Integer, String> segmentMap,
			HashMap<String, String> mealPrices, HashMap<String, String> baggagePrices) {
		// A leg missing from the response adds no sectors.
		if (legMap == null) {
			return;
		}
		for (Map.Entry<String, MealsBagggageObject> entry : legMap.entrySet()) {
			MealsBagggageObject object = entry.getValue();
			if (object == null) {
				continue;
			}
			// Sectors with no options of the current kind are skipped, so indices run from 0 over
			// the usable sectors only; for example ONWARD with meals on A_B and none on B_C gives
			// a meal map of {0: A_B}.
			if (isMeal ? object.getmPr() == null || object.getmPr().isEmpty() : object.getbPr() == null || object.getbPr().isEmpty()) {
				continue;
			}
			segmentMap.put(segmentMap.size(), entry.getKey());
			if (object.getmPr() != null) {
				for (MealObject meal : object.getmPr()) {
					// Price keys are code then sector, so code M1 on sector A_B is stored as
					// "M1A_B".
					mealPrices.put(meal.getMc() + entry.getKey(), meal.getMp());
				}
			}
			if (object.getbPr() != null) {
				for (BaggageObject baggage : object.getbPr()) {
					baggagePrices.put(baggage.getBc() + entry.getKey(), baggage.getBp());
				}
			}
		}
	}

	private String currentSector() {
		// Null when the chosen leg has no sectors of this kind.
		return isReturn ? returnSegmentMap.get(returnCount) : onwardSegmentMap.get(onwardCount);
	}

	private void showSegment() {
		Map<Integer, String> segments = isReturn ? returnSegmentMap : onwardSegmentMap;
		int index = isReturn ? returnCount : onwardCount;
		String sector = currentSector();
		if (sector == null) {
			addMealBagLyt.setVisibility(View.GONE);
			segmentLyt.setVisibility(View.GONE);
			addEmptyTxtView.setVisibility(View.VISIBLE);
			return;
		}
		addEmptyTxtView.setVisibility(View.GONE);
		addMealBagLyt.setVisibility(View.VISIBLE);
		segmentLyt.setVisibility(segments.size() > 1 ? View.VISIBLE : View.GONE);
		// The sector key is shown with an arrow, so "A_B" reads "A → B".
		segmentTxtView.setText(sector.replace("_", " \u2192 "));
		// INVISIBLE keeps the arrows' space, so the sector text does not shift at either end.
		btn_search_previous_segment.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		btn_search_next_segment.setVisibility(index < segments.size() - 1 ? View.VISIBLE : View.INVISIBLE);

		HashMap<String, MealsBagggageObject> legMap = ssrMap.get(isReturn ? "RETURN" : "ONWARD");
		// A new adapter is made on every draw with the options of this sector.
		listMeals.setAdapter(new MealsBaggageAdapter(isMeal, this, legMap.get(sector), sector));
		Integer selected = sectorMap.get(sector);
		// For example, 2 meals chosen with 3 travellers reads "2 out of 3 selected".
		noOfTravellers.setText((selected == null ? 0 : selected) + " " + getString(R.string.out_of) + " " + travellersNum + " "
				+ getString(R.string._selected));
	}

	private int getSelectedPrice(HashMap<String, ArrayList<String>> codes, HashMap<String, String> onwardPrices, HashMap<String, String> returnPrices) {
		int sum = 0;
		for (Map.Entry<String, ArrayList<String>> entry : codes.entrySet()) {
			for (String code : entry.getValue()) {
				// The onward table is tried first, then the return table; a code found in neither
				// adds nothing.
				String price = onwardPrices.get(code + entry.getKey());
				if (price == null) {
					price = returnPrices.get(code + entry.getKey());
				}
				if (price != null) {
					// Each entry of a list counts, so code M1 listed twice at "150" adds 300, and
					// a price such as "150.75" is cut to 150.
					sum = sum + (int) Float.parseFloat(price);
				}
			}
		}
		return sum;
	}

	/** Copies the onward choices to the return segments of the same index (same flight both ways). */
	private void copyOnwardToReturn() {
		// Legs are paired by index; a return sector with no onward sector at the same index keeps
		// its choices.
		for (Map.Entry<Integer, String> entry : returnSegmentMap.entrySet()) {
			String onwardSector = onwardSegmentMap.get(entry.getKey());
			String returnSector = entry.getValue();
			if (onwardSector == null) {
				continue;
			}
			if (selectionMap.containsKey(onwardSector)) {
				selectionMap.put(returnSector, new LinkedHashMap<Integer, Integer>(selectionMap.get(onwardSector)));
			} else {
				// When the onward sector has no choice, the return one is cleared too, so the
				// return leg mirrors the onward leg.
				selectionMap.remove(returnSector);
			}
			if (sectorMap.containsKey(onwardSector)) {
				sectorMap.put(returnSector, sectorMap.get(onwardSector));
			} else {
				sectorMap.remove(returnSector);
			}
			HashMap<String, ArrayList<String>> codes = isMeal ? mealMap : baggageMap;
			if (codes.containsKey(onwardSector)) {
				codes.put(returnSector, new ArrayList<String>(codes.get(onwardSector)));
			} else {
				codes.remove(returnSector);
			}
		}
		// The return codes have changed, so the price is recomputed.
		updatePrices();
	}

	private void updatePrices() {
		int previous = mbPriceVal;
		mbPriceVal = isMeal ? getSelectedPrice(mealMap, onwardMealCodeToPriceMap, returnMealCodeToPriceMap)
				: getSelectedPrice(baggageMap, onwardBaggageCodeToPriceMap, returnBaggageCodeToPriceMap);
		// Only the difference moves the total: a total of 5000 with a previous price of 300 and a
		// new one of 450 becomes 5150.
		totPriceVal = totPriceVal - previous + mbPriceVal;
		priceTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(mbPriceVal)));
		totalTxt.setText(getString(R.string.total_cost_) + CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totPriceVal)));
	}

	private void reset() {
		selectionMap.clear();
		sectorMap.clear();
		(isMeal ? mealMap : baggageMap).clear();
		updatePrices();
		showSegment();
	}

	/** Stores the choices in StoreData and rebuilds the per-passenger meal and baggage requests. */
	private void saveSelection() {
		if (isMeal) {
			// The maps are copied one level deep, so the stored outer maps are new while the inner
			// maps and lists are shared.
			storeData.storeSelectionMealMap = new LinkedHashMap<String, LinkedHashMap<Integer, Integer>>(selectionMap);
			storeData.storeSectorMealMap = new HashMap<String, Integer>(sectorMap);
			storeData.storeMealMap = new HashMap<String, ArrayList<String>>(mealMap);
		} else {
			storeData.storeSelectionBaggageMap = new LinkedHashMap<String, LinkedHashMap<Integer, Integer>>(selectionMap);
			storeData.storeSectorBaggageMap = new HashMap<String, Integer>(sectorMap);
			storeData.storeSectorBaggageDescMap = new HashMap<String, Integer>(sectorMap);
			storeData.storeBaggageMap = new HashMap<String, ArrayList<String>>(baggageMap);
		}
		try {
			// A fresh parse of the response, so the option counts come only from the stored
			// selections.
			MealBaggageResponce responce = CleartripSerializer.deserialize(mPreferencesManager.getSsrResponse(), MealBaggageResponce.class, "AddOnsDetailsActivity");
			if (responce != null) {
				applyCounts(responce.getonward());
				applyCounts(responce.getreturn());
				// The requests are cleared, then rebuilt from the updated response for the adults
				// and children.
				storeData.mealAndBaggageRequests.clear();
				responce.addSelectedMealsBaggage(searchCriteria.getAdults(), searchCriteria.getChildren());
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Each option's count is set from the stored selection of its kind at its row position, or 0
	 * if none, so meals chosen earlier are kept when baggage is saved and the other way round; for
	 * example {A_B: {1: 2}} gives the second meal on A_B a count of 2 and every other meal 0.
	 */
	private void applyCounts(LinkedHashMap<String, MealsBagggageObject> legMap) {
		if (legMap == null) {
			return;
		}
		for (Map.Entry<String, MealsBagggageObject> entry : legMap.entrySet()) {
			LinkedHashMap<Integer, Integer> meals = storeData.storeSelectionMealMap.get(entry.getKey());
			LinkedHashMap<Integer, Integer> baggages = storeData.storeSelectionBaggageMap.get(entry.getKey());
			MealsBagggageObject object = entry.getValue();
			if (object.getmPr() != null) {
				for (int i = 0; i < object.getmPr().size(); i++) {
					object.getmPr().get(i).count = meals != null && meals.get(i) != null ? meals.get(i) : 0;
				}
			}
			if (object.getbPr() != null) {
				for (int i = 0; i < object.getbPr().size(); i++) {
					object.getbPr().get(i).count = baggages != null && baggages.get(i) != null ? baggages.get(i) : 0;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_previous_segment:
			// Both buttons stop at the ends of the current leg's sector list.
			if (isReturn && returnCount > 0) {
				returnCount--;
			} else if (!isReturn && onwardCount > 0) {
				onwardCount--;
			}
			showSegment();
			break;
		case R.id.btn_search_next_segment:
			if (isReturn && returnCount < returnSegmentMap.size() - 1) {
				returnCount++;
			} else if (!isReturn && onwardCount < onwardSegmentMap.size() - 1) {
				onwardCount++;
			}
			showSegment();
			break;
		case R.id.copyMealsBtn:
			copyOnwardToReturn();
			showSegment();
			break;
		case R.id.resetMealsLink:
			reset();
			break;
		case R.id.MealsBackBtn:
			// Back finishes without saving or setting a result, so the caller gets RESULT_CANCELED
			// and storeData keeps its earlier choices.
			finish();
			break;
		case R.id.doneBtn:
			saveSelection();
			Intent intent = new Intent();
			intent.putExtra("isMeal", isMeal);
			// The price is sent as text.
			intent.putExtra("price", String.valueOf(mbPriceVal));
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// No stored state is checked before this screen opens.
		return true;
	}

	@Override
	public String getScreenName() {
		return this.getClass().getSimpleName();
	}
}
