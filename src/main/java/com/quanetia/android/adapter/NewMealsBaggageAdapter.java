/*
 * Shows a list of meal or baggage options, each with a name, a price and a mutable count of how
 * many travellers picked it. With exactly one traveller each row acts as a radio choice, so
 * tapping a row clears every count and selects that option. With any other traveller count each
 * row shows a number picker whose chosen number becomes the option's count. After each change,
 * updateCount totals all counts, reports the total to the fragment and the list redraws so every
 * picker's ceiling reflects the remaining travellers.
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
import com.quanetia.android.activity.flights.common.MealsBaggageFragment;
import com.quanetia.android.model.flights.international.BaggageObject;
import com.quanetia.android.model.flights.international.MealObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class NewMealsBaggageAdapter extends BaseAdapter {
	/**
	 * Chooses the element type for every cast in this class, so the list must hold only MealObject
	 * or only BaggageObject to match.
	 */
	boolean isMeal = false;
	private LayoutInflater inflater = null;
	/**
	 * Never null after construction, because a null argument becomes an empty list.
	 */
	private ArrayList<?> list;
	/**
	 * A value of 1 puts rows in radio mode, and any other value, including 0, puts them in picker
	 * mode.
	 */
	private int travellerCount;
	private MealsBaggageFragment fragment;
	private Context context;

	/**
	 * Creates a new adapter for meal or baggage options.
	 *
	 * @param isMeal - Is Meal or baggage
	 * @param fragment - Fragment
	 * @param objects - Meal or baggage objects
	 * @param travellerCount - TravellerCount

	 */
	public NewMealsBaggageAdapter(boolean isMeal, MealsBaggageFragment fragment, ArrayList<?> objects, int travellerCount) {
		this.isMeal = isMeal;
		this.fragment = fragment;
		this.context = fragment.getContext();
		list = objects == null ? new ArrayList<>() : objects;
		this.travellerCount = travellerCount;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Computes the starting total from counts already set on the objects and reports it to the
		// fragment before the first draw.
		updateCount();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;

		if (convertView == null) {
			rowView = inflater.inflate(R.layout.meals_item_layout, null);
			MealsViewHolder holder = new MealsViewHolder(rowView);
			rowView.setTag(holder);

		} else {
			rowView = convertView;

		}

		// The holder was attached when the row was inflated, so recycled rows skip the view
		// lookups.
		MealsViewHolder holder = (MealsViewHolder) rowView.getTag();
		// The extra button is hidden in both modes.
		holder.mealsBtn.setVisibility(View.GONE);
		boolean isHorizontal = false;

		if (travellerCount == 1) {

			holder.numberPicker.setVisibility(View.GONE);
			holder.mealsRadioBtn.setVisibility(View.VISIBLE);
			isHorizontal = false;

			rowView.setEnabled(true);
			rowView.setClickable(true);

		} else {

			holder.numberPicker.setVisibility(View.VISIBLE);
			holder.mealsRadioBtn.setVisibility(View.GONE);
			isHorizontal = true;

			rowView.setEnabled(false);
			rowView.setClickable(false);
			

		}
	
		if (isMeal) {
			MealObject mealObject = (MealObject) list.get(position);
			holder.mealName.setText(mealObject.getMd());
			holder.mealPrice.setText(CleartripUtils.getFareWithCurrencySymbol(context, mealObject.getMp()));

				if (isHorizontal) {
					holder.numberPicker.setTextCount(mealObject.count);
					holder.numberPicker.setData(mealObject);
					// The ceiling is this row's count plus the unassigned travellers, for example
					// 3 travellers with 2 selected overall and 1 on this row gives 1+3-2 = 2.
					holder.numberPicker.setMaxLimit(mealObject.count + travellerCount-selectedCount);
				} else {
					holder.mealsRadioBtn.setTag(mealObject);
					// A count of 1 marks the chosen option, and the tag lets the row's click
					// listener reach the object.
					if (mealObject.count == 1) {
						holder.mealsRadioBtn.setChecked(true);
					} else {
						holder.mealsRadioBtn.setChecked(false);
					}
				}
				
			

		} else {
			BaggageObject mealObject = (BaggageObject) list.get(position);
			holder.mealName.setText(mealObject.getBd());
			holder.mealPrice.setText(CleartripUtils.getFareWithCurrencySymbol(context, mealObject.getBp()));
			
				if (isHorizontal) {
					holder.numberPicker.setTextCount(mealObject.count);
					holder.numberPicker.setData(mealObject);
					holder.numberPicker.setMaxLimit(mealObject.count + travellerCount-selectedCount);
				} else {
					holder.mealsRadioBtn.setTag(mealObject);
					if (mealObject.count == 1) {
						holder.mealsRadioBtn.setChecked(true);
					} else {
						holder.mealsRadioBtn.setChecked(false);
					}
					
				}
				

		}
		
		holder.numberPicker.setModalWindow(false);
		
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
					// Zeroes every count so that at most one option stays selected.
					for (int i = 0; i < list.size(); i++) {
					if(isMeal)(	(MealObject)list.get(i)).count = 0;
					else ( (BaggageObject) list.get(i)).count = 0;
				}
				RadioButton radioButton = (RadioButton) v.findViewById(R.id.mealsRadioBtn);
				// The tagged object comes from the list and was just zeroed by the loop, so the
				// toggle always leaves it at 1.
				if(isMeal){
					((MealObject)radioButton.getTag()).count = ((MealObject) radioButton.getTag()).count == 0 ? 1 : 0;
				}else {
					((BaggageObject) radioButton.getTag()).count = ((BaggageObject) radioButton.getTag()).count == 0 ? 1 : 0;
				}

				// The total is recounted before the redraw so the new pickers get the updated
				// ceilings.
				updateCount();
				notifyDataSetChanged();
			}

		});
		
		holder.numberPicker.setNumberClickListener(new CustomNumberPicker.OnNumberClick() {
			
			@Override
			public void onNumberClick(Object data, int position, boolean finish) {
		
				// The picker's position argument is the chosen number and is stored as the
				// option's count.
				if(data != null){
					
					if (isMeal) {((MealObject) data).count = position;}
					else {	((BaggageObject) data).count = position;}
					
					updateCount();
					notifyDataSetChanged();
				}
				
			}
		});
		
		return rowView;
	}

	private int selectedCount;

	/**
	 * Called from the constructor and after every selection change, so selectedCount and the
	 * fragment always see the latest total.
	 */
	public void updateCount() {
		selectedCount = 0;
		for (int i = 0; i < list.size(); i++) {
			if (isMeal) {
				MealObject mealObject2 = (MealObject) list.get(i);
				selectedCount = selectedCount + mealObject2.count;

			} else {
				BaggageObject mealObject2 = (BaggageObject) list.get(i);
				selectedCount = selectedCount + mealObject2.count;

			}

		}

		fragment.updelectedData(selectedCount);
	}

	/**
	 * Looks up a row's child views once by id so recycled rows can reuse them.
	 */
	public static class MealsViewHolder {
		public TextView mealName;
		public TextView mealPrice;
		public TextView mealsBtn;
		public CustomNumberPicker numberPicker;
		public LinearLayout mealsLyt;
		public RadioButton mealsRadioBtn;

		public MealsViewHolder(View base) {
			mealName = (TextView) base.findViewById(R.id.mealName);
			mealPrice = (TextView) base.findViewById(R.id.mealPrice);
			mealsBtn = (TextView) base.findViewById(R.id.mealsBtn);
			numberPicker = (CustomNumberPicker) base.findViewById(R.id.numberPicker);
			mealsLyt = (LinearLayout) base.findViewById(R.id.mealsLyt);
			mealsRadioBtn = (RadioButton) base.findViewById(R.id.mealsRadioBtn);

		}
	}

}
