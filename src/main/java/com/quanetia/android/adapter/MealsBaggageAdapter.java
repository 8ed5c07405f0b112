/*
 * Supplies the rows of a list where a traveller picks meals or baggage for one flight sector, each
 * row showing one option's description and price. The adapter keeps almost no selection state of
 * its own: it reads and writes the hosting AddOnsDetailsActivity's maps (per-row counts per
 * sector, per-sector totals, chosen codes) and its price and summary text views, so the Context
 * passed in must be that activity. getView rebuilds each row from those maps and gives the row an
 * id equal to its position, which lets the click handlers reach sibling rows through the
 * activity's findViewById. With one traveller a row tap selects one option, radio-style, and
 * recomputes prices from every sector's chosen codes. With more travellers, a number picker on
 * each row changes counts and prices step by step, and all rows lock once the sector total reaches
 * the traveller count.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.AddOnsDetailsActivity;
import com.quanetia.android.model.flights.international.MealsBagggageObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves either the meal list or the baggage list of a MealsBagggageObject, chosen once by the
 * isMeal flag.
 */
@HanselInclude
public class MealsBaggageAdapter extends BaseAdapter {

	/**
	 * Also used as the AddOnsDetailsActivity whose fields hold all selection and price state; any
	 * other Context fails on the first cast in getView.
	 */
	private Context context;
	private MealsBagggageObject mealsBaggageObject;
	/**
	 * Last list size computed by getCount; it keeps its old value, initially 0, when the chosen
	 * list is missing. The row-locking loops in the picker listener read this field, not the local
	 * count there.
	 */
	private int count;
	private LayoutInflater inflater = null;
	/**
	 * Last count seen for each row position, so the picker listener can tell whether a click
	 * raised or lowered the count.
	 */
	public HashMap<Integer, Integer> numberMap = new HashMap<Integer, Integer>();
	/**
	 * Key into the activity's selectionMap, sectorMap, mealMap and baggageMap, and the suffix of
	 * the code-plus-sector keys in its price maps.
	 */
	private String sector;
	boolean isMeal = false;
	/**
	 * Running total of items chosen in this sector; refreshed from sectorMap in getView, then
	 * stepped up or down by picker clicks and written back to sectorMap.
	 */
	private Integer noOfmbSelected;
	private StoreData storeData;

	public MealsBaggageAdapter(boolean ismeal, Context context, MealsBagggageObject mealsBaggageObject, String sector) {
		this.isMeal = ismeal;
		this.context = context;
		// The inflater is fetched once here and reused for every new row in getView.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mealsBaggageObject = mealsBaggageObject;
		this.sector = sector;
        storeData = StoreData.getInstanceFromContext();
	}

	@Override
	public int getCount() {
		// The flag picks the mPr list for meals or the bPr list for baggage; both getItem and
		// getView follow the same choice.
		if (isMeal) {
			if (mealsBaggageObject != null && mealsBaggageObject.getmPr() != null)
				count = mealsBaggageObject.getmPr().size();
		} else {
			if (mealsBaggageObject != null && mealsBaggageObject.getbPr() != null)
				count = mealsBaggageObject.getbPr().size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// No null check here, unlike getCount, so the chosen list must exist whenever rows are
		// requested.
		if (isMeal)
			return mealsBaggageObject.getmPr().get(position);
		else
			return mealsBaggageObject.getbPr().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, matching the view ids given to rows in getView.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// When the activity already holds a count for this row, it is copied into numberMap first,
		// so the next picker click compares against it and not against -1.
		if (((AddOnsDetailsActivity) context).selectionMap.get(sector) != null
				&& ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position) != null) {
			numberMap.put(position, ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position));
			// The summary text is refreshed from the sector total, falling back to "0 out of N
			// selected" when the sector has no total yet.
			noOfmbSelected = ((AddOnsDetailsActivity) context).sectorMap.get(sector);
			if (noOfmbSelected == null)
				((AddOnsDetailsActivity) context).noOfTravellers.setText("0 " + context.getString(R.string.out_of) + " "
						+ ((AddOnsDetailsActivity) context).travellersNum + " "
						+ context.getString(R.string._selected));
			else
				((AddOnsDetailsActivity) context).noOfTravellers.setText(noOfmbSelected + " " + context.getString(R.string.out_of)
						+ " " + ((AddOnsDetailsActivity) context).travellersNum + " " + context.getString(R.string._selected));
		}

		MealsViewHolder holder;
		// A recycled row keeps its MealsViewHolder in the default tag, so the child views are
		// looked up only when a row is first inflated.
		if (vi == null) {
			vi = inflater.inflate(R.layout.meals_item_layout, null);
			holder = new MealsViewHolder();
			holder.mealName = (TextView) vi.findViewById(R.id.mealName);
			holder.mealPrice = (TextView) vi.findViewById(R.id.mealPrice);
			holder.mealsBtn = (TextView) vi.findViewById(R.id.mealsBtn);
			holder.numberPicker = (CustomNumberPicker) vi.findViewById(R.id.numberPicker);
			holder.mealsLyt = (LinearLayout) vi.findViewById(R.id.mealsLyt);
			holder.mealsRadioBtn = (RadioButton) vi.findViewById(R.id.mealsRadioBtn);

			vi.setTag(holder);
		} else {
			holder = (MealsViewHolder) vi.getTag();
		}
		// A missing sector total counts as 0, so the comparisons with travellersNum below never
		// unbox null.
		noOfmbSelected = ((AddOnsDetailsActivity) context).sectorMap.get(sector);
		if (noOfmbSelected == null)
			noOfmbSelected = 0;

		// A single traveller gets a radio button instead of a picker; the button is checked only
		// for a row whose stored count is non-zero.
		if (((AddOnsDetailsActivity) context).travellersNum == 1) {
			holder.numberPicker.setVisibility(View.GONE);
			holder.mealsRadioBtn.setVisibility(View.VISIBLE);
			holder.mealsBtn.setVisibility(View.GONE);
			vi.setEnabled(true);
			vi.setClickable(true);
			if (((AddOnsDetailsActivity) context).selectionMap.containsKey(sector)
					&& ((AddOnsDetailsActivity) context).selectionMap.get(sector).containsKey(position)
					&& ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position) != 0)
				holder.mealsRadioBtn.setChecked(true);
			else
				holder.mealsRadioBtn.setChecked(false);
		} else {
			holder.mealsRadioBtn.setVisibility(View.GONE);
			// Rows are re-enabled only while the sector is below its limit; nothing in this branch
			// disables rows that are not selected.
			if (noOfmbSelected < ((AddOnsDetailsActivity) context).travellersNum) {
				vi.setEnabled(true);
				holder.mealsLyt.setEnabled(true);
				holder.numberPicker.setEnabled(true);
				holder.numberPicker.setClickable(true);
				holder.numberPicker.getIncreamentBtn().setEnabled(true);
			}
			// A row with a non-zero stored count shows the picker set to that count; any other row
			// shows the plain add button.
			if (((AddOnsDetailsActivity) context).selectionMap.containsKey(sector)
					&& ((AddOnsDetailsActivity) context).selectionMap.get(sector).containsKey(position)
					&& ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position) != 0) {
				holder.numberPicker.setVisibility(View.VISIBLE);
				holder.mealsBtn.setVisibility(View.GONE);
				numberMap.put(position, ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position));

				// The increment button is off once the sector total reaches travellersNum, for
				// example 2 of 2 chosen, so no more can be added.
				if (noOfmbSelected >= ((AddOnsDetailsActivity) context).travellersNum)
					holder.numberPicker.getIncreamentBtn().setEnabled(false);
				else
					holder.numberPicker.getIncreamentBtn().setEnabled(true);

				holder.numberPicker.getNumberTxt().setText(
						String.valueOf(((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position)));
				// The picker's internal count is set from the text just written, so both always
				// hold the same stored value.
				holder.numberPicker.setCount(Integer.parseInt(holder.numberPicker.getNumberTxt().getText().toString()));

				Integer toCheckForsector = ((AddOnsDetailsActivity) context).sectorMap.get(sector);
				if (toCheckForsector == null) {
					toCheckForsector = 0;
				}
				if (toCheckForsector >= ((AddOnsDetailsActivity) context).travellersNum) {
					holder.numberPicker.setEnabled(false);
					holder.numberPicker.setClickable(false);
					holder.numberPicker.getIncreamentBtn().setEnabled(false);
				}
			} else {
				holder.numberPicker.setVisibility(View.GONE);
				holder.mealsBtn.setVisibility(View.VISIBLE);
			}
		}

		// The row id equals its position, so the loops in the click handlers can call the
		// activity's findViewById(i) for positions 0 to size minus 1 and reach the rows currently
		// attached.
		vi.setTag(R.string.mealIndex, position);
		vi.setId(position);
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The holder is taken from the default tag, not from the keyed mealIndex tag set
				// above.
				MealsViewHolder holder = (MealsViewHolder) v.getTag();

				// Single-traveller tap: this row's count becomes 1, the sector's whole selection
				// is replaced, and the sector total is set to 1.
				if (((AddOnsDetailsActivity) context).travellersNum == 1) {
					holder.numberPicker.setVisibility(View.GONE);
					holder.mealsBtn.setVisibility(View.GONE);
					holder.mealsRadioBtn.setVisibility(View.VISIBLE);
					holder.mealsRadioBtn.setChecked(true);

					LinkedHashMap<Integer, Integer> selectionMealBaggageNum = new LinkedHashMap<Integer, Integer>();
					selectionMealBaggageNum.put(position, 1);
					((AddOnsDetailsActivity) context).selectionMap.put(sector, selectionMealBaggageNum);

					((AddOnsDetailsActivity) context).sectorMap.put(sector, 1);
					int size;
					if (isMeal) {
						size = mealsBaggageObject.getmPr().size();

						// The sector's code list is replaced by a one-item list, so an earlier
						// choice in this sector stops counting towards the price sums below.
						ArrayList<String> meals = new ArrayList<String>();
						meals.add(mealsBaggageObject.getmPr().get(position).getMc());
						((AddOnsDetailsActivity) context).mealMap.put(sector, meals);
						// The parsed price is truncated to an int and not used again; the totals
						// below are summed from the activity's price maps.
						float rupees = Float.parseFloat(mealsBaggageObject.getmPr().get(position).getMp());
						int mealPrice = (int) rupees;

					} else {
						size = mealsBaggageObject.getbPr().size();

						ArrayList<String> baggages = new ArrayList<String>();
						baggages.add(mealsBaggageObject.getbPr().get(position).getBc());
						((AddOnsDetailsActivity) context).baggageMap.put(sector, baggages);
						float rupeesBaggage = Float.parseFloat(mealsBaggageObject.getbPr().get(position).getBp());
						int baggagePrice = (int) rupeesBaggage;

					}

					int mealSum = 0;
					// Meal prices are summed across all sectors: each sector's first code plus the
					// sector name forms the lookup key, so code C1 in sector S1 is looked up as
					// "C1S1". The onward map is tried first; otherwise the return map must hold
					// the key, or the parse gets null and throws.
					for (Map.Entry<String, ArrayList<String>> hashMap : ((AddOnsDetailsActivity) context).mealMap.entrySet()) {
						if (((AddOnsDetailsActivity) context).onwardMealCodeToPriceMap.containsKey(hashMap.getValue().get(0)
								+ hashMap.getKey())) {
							float mealPriceTemp = Float.parseFloat(((AddOnsDetailsActivity) context).onwardMealCodeToPriceMap.get(hashMap
									.getValue().get(0)
									+ hashMap.getKey()));
							// Each price is truncated separately, so "250.75" adds 250.
							mealSum = mealSum + (int) (mealPriceTemp);
						} else {
							float mealPriceTemp = Float.parseFloat(((AddOnsDetailsActivity) context).returnMealCodeToPriceMap.get(hashMap
									.getValue().get(0)
									+ hashMap.getKey()));
							mealSum = mealSum + (int) (mealPriceTemp);
						}
					}

					int baggageSum = 0;
					// Baggage prices are summed in the same way, with the same onward-then-return
					// lookup of code plus sector.
					for (Map.Entry<String, ArrayList<String>> hashMap : ((AddOnsDetailsActivity) context).baggageMap.entrySet()) {
						if (((AddOnsDetailsActivity) context).onwardBaggageCodeToPriceMap.containsKey(hashMap.getValue().get(0)
								+ hashMap.getKey())) {
							float baggagePriceTemp = Float.parseFloat(((AddOnsDetailsActivity) context).onwardBaggageCodeToPriceMap
									.get(hashMap.getValue().get(0) + hashMap.getKey()));
							baggageSum = baggageSum + (int) baggagePriceTemp;
						} else {
							float baggagePriceTemp = Float.parseFloat(((AddOnsDetailsActivity) context).returnBaggageCodeToPriceMap
									.get(hashMap.getValue().get(0) + hashMap.getKey()));
							baggageSum = baggageSum + (int) baggagePriceTemp;
						}
					}

					((AddOnsDetailsActivity) context).mbPriceVal = isMeal ? mealSum : baggageSum;
					((AddOnsDetailsActivity) context).priceTxt.setText(CleartripUtils.getFareWithCurrencySymbol(context,
							String.valueOf(((AddOnsDetailsActivity) context).mbPriceVal)));
					((AddOnsDetailsActivity) context).totPriceVal = ((AddOnsDetailsActivity) context).basePrice
							+ ((AddOnsDetailsActivity) context).insurancePrice + mealSum + baggageSum;
					((AddOnsDetailsActivity) context).totalTxt.setText(context.getString(R.string.total_cost_)
							+ CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(((AddOnsDetailsActivity) context).totPriceVal)));

					// Every other attached row is re-enabled and has its radio button cleared,
					// leaving only the tapped row checked.
					for (int i = 0; i < size; i++) {
						View viewTmp = ((AddOnsDetailsActivity) context).findViewById(i);
						if (viewTmp != null) {
							if (i != position) {
								viewTmp.setEnabled(true);
								MealsViewHolder holderTmp = (MealsViewHolder) viewTmp.getTag();
								holderTmp.mealsLyt.setEnabled(true);
								holderTmp.mealsRadioBtn.setChecked(false);
							}
						}
					}

					((AddOnsDetailsActivity) context).noOfTravellers.setText(context.getString(R.string._1_out_of_1_selected));
				} else {

					// Multi-traveller tap: the limit check reads the total of the activity's
					// current onward or return segment, picked by isReturn and the matching
					// counter, and not this adapter's sector field.
					Integer toCheckForsector = 0;
					if (!((AddOnsDetailsActivity) context).isReturn) {
						toCheckForsector = ((AddOnsDetailsActivity) context).sectorMap
								.get(((AddOnsDetailsActivity) context).onwardSegmentMap.get(((AddOnsDetailsActivity) context).onwardCount));
					} else {
						toCheckForsector = ((AddOnsDetailsActivity) context).sectorMap
								.get(((AddOnsDetailsActivity) context).returnSegmentMap.get(((AddOnsDetailsActivity) context).returnCount));
					}
					if (toCheckForsector == null) {
						toCheckForsector = 0;
					}
					// While under the limit, the picker is loaded with the stored count, or 0,
					// before a click is simulated on its increment button, so the tap acts like
					// pressing plus on the picker.
					if (toCheckForsector < ((AddOnsDetailsActivity) context).travellersNum) {
						holder.numberPicker.setModalWindow(false);
						if (((AddOnsDetailsActivity) context).selectionMap.containsKey(sector)
								&& ((AddOnsDetailsActivity) context).selectionMap.get(sector).containsKey(position)) {
							holder.numberPicker.setCount(((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position));
						} else {
							holder.numberPicker.setCount(0);
						}
						holder.numberPicker.getIncreamentBtn().performClick();
						holder.numberPicker.setVisibility(View.VISIBLE);
						holder.mealsBtn.setVisibility(View.GONE);
					}
				}
			}

		});

		// The text is rebound on every getView call, because a recycled row may still show another
		// option.
		if (isMeal) {

			holder.mealName.setText(mealsBaggageObject.getmPr().get(position).getMd());
			holder.mealPrice.setText(CleartripUtils.getFareWithCurrencySymbol(context, mealsBaggageObject.getmPr().get(position).getMp()));

		} else {
			holder.mealName.setText(mealsBaggageObject.getbPr().get(position).getBd());
			holder.mealPrice.setText(CleartripUtils.getFareWithCurrencySymbol(context, mealsBaggageObject.getbPr().get(position).getBp()));

		}

		holder.numberPicker.setModalWindow(false);

		// A fresh listener is attached on each bind, so the position it closes over always matches
		// the row now shown.
		holder.numberPicker.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The picker must carry an Integer tag; a tag of 1 turns the click into a no-op.
				if ((int) v.getTag() == 1) {
					return;
				}
				// -1 marks a row with no earlier count; such a row always takes the increase
				// branch.
				int countSelected = numberMap.get(position) != null ? numberMap.get(position) : -1;
				// The picker's text holds the count after the click; comparing it with the earlier
				// one gives the direction.
				int count = Integer.parseInt(((CustomNumberPicker) v).getNumberTxt().getText().toString());
				int mbPrice = 0;
				if (isMeal) {
					float rupees = Float.parseFloat(mealsBaggageObject.getmPr().get(position).getMp());
					// The unit price is truncated to whole units and added to or taken from the
					// running totals once per click.
					mbPrice = (int) rupees;
				} else {
					float rupeesBaggage = Float.parseFloat(mealsBaggageObject.getbPr().get(position).getBp());
					mbPrice = (int) rupeesBaggage;
				}

				// An earlier count at least as high as the new one is treated as a decrease:
				// stored 2 and shown 1 decrease, stored 1 and shown 2 increase, and equal counts
				// also decrease.
				if (countSelected != -1 && countSelected >= count) {

					noOfmbSelected--;
					if (((AddOnsDetailsActivity) context).selectionMap.containsKey(sector) == false) {
						((AddOnsDetailsActivity) context).selectionMap.put(sector, new LinkedHashMap<Integer, Integer>());
					}
					// The stored count drops by one but never below 0; a missing entry is written
					// as 0.
					if (((AddOnsDetailsActivity) context).selectionMap.get(sector).containsKey(position) && ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position) != 0)
						((AddOnsDetailsActivity) context).selectionMap.get(sector).put(position, ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position) - 1);
					else
						((AddOnsDetailsActivity) context).selectionMap.get(sector).put(position, 0);

					((AddOnsDetailsActivity) context).sectorMap.put(sector, noOfmbSelected);
					((AddOnsDetailsActivity) context).mbPriceVal = ((AddOnsDetailsActivity) context).mbPriceVal - mbPrice;
					((AddOnsDetailsActivity) context).priceTxt.setText(CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(((AddOnsDetailsActivity) context).mbPriceVal)));
					((AddOnsDetailsActivity) context).totPriceVal = ((AddOnsDetailsActivity) context).totPriceVal - mbPrice;
					((AddOnsDetailsActivity) context).totalTxt.setText(context.getString(R.string.total_cost_)
							+ CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(((AddOnsDetailsActivity) context).totPriceVal)));

					// When the picker reaches 0, the row goes back to showing the add button.
					if (((CustomNumberPicker) v).getCount() == 0) {
						final View viewTmp = ((AddOnsDetailsActivity) context).findViewById(position);
						MealsViewHolder holderTmp = (MealsViewHolder) viewTmp.getTag();
						holderTmp.numberPicker.setVisibility(View.GONE);
						holderTmp.mealsBtn.setVisibility(View.VISIBLE);
					}

					if (isMeal) {
						if (((AddOnsDetailsActivity) context).mealMap.containsKey(sector)) {

							ArrayList<String> meals = ((AddOnsDetailsActivity) context).mealMap.get(sector);
							// ArrayList.remove(Object) drops only the first matching code, so one
							// of several copies of the same item is removed.
							meals.remove(mealsBaggageObject.getmPr().get(position).getMc());
							((AddOnsDetailsActivity) context).mealMap.put(sector, meals);

						}
					} else {
						if (((AddOnsDetailsActivity) context).baggageMap.containsKey(sector)) {
							ArrayList<String> baggages = ((AddOnsDetailsActivity) context).baggageMap.get(sector);
							baggages.remove(mealsBaggageObject.getbPr().get(position).getBc());
							((AddOnsDetailsActivity) context).baggageMap.put(sector, baggages);
						}
					}
				} else {
					// Increase branch: the sector map is created if absent and the row's stored
					// count, defaulting to 0, goes up by one.
					noOfmbSelected++;
					if (((AddOnsDetailsActivity) context).selectionMap.containsKey(sector) == false)
						((AddOnsDetailsActivity) context).selectionMap.put(sector, new LinkedHashMap<Integer, Integer>());
					int updatedMealBaggageNum = 0;
					if (((AddOnsDetailsActivity) context).selectionMap.get(sector).containsKey(position))
						updatedMealBaggageNum = ((AddOnsDetailsActivity) context).selectionMap.get(sector).get(position);
					((AddOnsDetailsActivity) context).selectionMap.get(sector).put(position, updatedMealBaggageNum + 1);

					((AddOnsDetailsActivity) context).sectorMap.put(sector, noOfmbSelected);
					((AddOnsDetailsActivity) context).mbPriceVal = ((AddOnsDetailsActivity) context).mbPriceVal + mbPrice;
					((AddOnsDetailsActivity) context).priceTxt.setText(CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(((AddOnsDetailsActivity) context).mbPriceVal)));
					((AddOnsDetailsActivity) context).totPriceVal = ((AddOnsDetailsActivity) context).totPriceVal + mbPrice;
					((AddOnsDetailsActivity) context).totalTxt.setText(context.getString(R.string.total_cost_)
							+ CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(((AddOnsDetailsActivity) context).totPriceVal)));

					// One code is appended per unit, so the list holds duplicates when a row's
					// count is above 1; a new list is created for a sector with none yet.
					if (isMeal) {
						if (((AddOnsDetailsActivity) context).mealMap.containsKey(sector)) {

							ArrayList<String> meals = ((AddOnsDetailsActivity) context).mealMap.get(sector);
							meals.add(mealsBaggageObject.getmPr().get(position).getMc());
							((AddOnsDetailsActivity) context).mealMap.put(sector, meals);
						} else {
							ArrayList<String> meals = new ArrayList<String>();
							meals.add(mealsBaggageObject.getmPr().get(position).getMc());
							((AddOnsDetailsActivity) context).mealMap.put(sector, meals);

						}
					} else {
						if (((AddOnsDetailsActivity) context).baggageMap.containsKey(sector)) {
							ArrayList<String> baggages = ((AddOnsDetailsActivity) context).baggageMap.get(sector);
							baggages.add(mealsBaggageObject.getbPr().get(position).getBc());
							((AddOnsDetailsActivity) context).baggageMap.put(sector, baggages);
						} else {
							ArrayList<String> baggages = new ArrayList<String>();
							baggages.add(mealsBaggageObject.getbPr().get(position).getBc());
							((AddOnsDetailsActivity) context).baggageMap.put(sector, baggages);

						}
					}
				}
				// The new count is saved so the next click on this row compares against it.
				numberMap.put(position, count);
				((AddOnsDetailsActivity) context).noOfTravellers.setText(noOfmbSelected + " " + context.getString(R.string.out_of) + " "
						+ ((AddOnsDetailsActivity) context).travellersNum + " " + context.getString(R.string._selected));

				Integer toCheckForsector = ((AddOnsDetailsActivity) context).sectorMap.get(sector);
				if (toCheckForsector == null) {
					toCheckForsector = 0;
				}
				// At the limit, every attached row's picker and increment button are disabled, and
				// so is each other row's layout; the clicked row's layout stays enabled, so its
				// count can still go down.
				if (toCheckForsector >= ((AddOnsDetailsActivity) context).travellersNum) {

					((CustomNumberPicker) v).getIncreamentBtn().setEnabled(false);
					for (int i = 0; i < MealsBaggageAdapter.this.count; i++) {
						View viewTmp = ((AddOnsDetailsActivity) context).findViewById(i);
						if (viewTmp != null) {
							MealsViewHolder holderTmp = (MealsViewHolder) viewTmp.getTag();
							if (i != position) {
								holderTmp.mealsLyt.setEnabled(false);
							}
							viewTmp.setEnabled(false);
							holderTmp.numberPicker.setEnabled(false);
							holderTmp.numberPicker.setClickable(false);
							holderTmp.numberPicker.getIncreamentBtn().setEnabled(false);

						}
					}
				} else {
					((CustomNumberPicker) v).getIncreamentBtn().setEnabled(true);
					// Below the limit, every attached row is fully re-enabled, which undoes an
					// earlier lock once a count is lowered.
					for (int i = 0; i < MealsBaggageAdapter.this.count; i++) {
						View viewTmp = ((AddOnsDetailsActivity) context).findViewById(i);
						if (viewTmp != null) {
							viewTmp.setEnabled(true);
							MealsViewHolder holderTmp = (MealsViewHolder) viewTmp.getTag();
							holderTmp.mealsLyt.setEnabled(true);
							holderTmp.numberPicker.setClickable(true);
							holderTmp.numberPicker.setEnabled(true);
							holderTmp.numberPicker.getIncreamentBtn().setEnabled(true);
						}
					}
				}
			}
		});

		return vi;
	}

	/**
	 * Caches a row's child views, stored in the row's default tag, so rebinding and the click
	 * handlers skip repeated findViewById calls.
	 */
	public static class MealsViewHolder {
		public TextView mealName;
		public TextView mealPrice;
		public TextView mealsBtn;
		public CustomNumberPicker numberPicker;
		public LinearLayout mealsLyt;
		public RadioButton mealsRadioBtn;
	}
}
