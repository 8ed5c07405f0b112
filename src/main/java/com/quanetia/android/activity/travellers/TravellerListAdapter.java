/*
 * Backs a list of travellers in which each row shows a gender icon, the full name, a
 * primary-traveller label and a checkbox, and writes each checkbox click back to the matching
 * Traveller object. The constructor clears every traveller's checked flag. getView binds rows and
 * stores the user's choices in those same objects, and getSelectedTravellers later reads the
 * flags, so selections live in the Traveller instances rather than in the adapter. Rows are
 * recycled through a ViewHolder kept as the view's tag. Each method first asks HanselCrashReporter
 * for a patch keyed by its name and parameter types, and returns the patch's result instead of
 * running its own body when one is found.
 */
package com.quanetia.android.activity.travellers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Traveller;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.List;

@HanselInclude
public class TravellerListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the constructor and the click listeners change checked
	 * flags on the caller's Traveller objects.
	 */
	private List<Traveller> list;
	private LayoutInflater mInflater;
	private int adults, childs, infants;

	public TravellerListAdapter(final Context context, final ArrayList<Traveller> list, final int adults, final int childs, final int infants ) {
		this.list = list;
		// Starts every traveller unchecked, so getSelectedTravellers returns only travellers
		// ticked through this adapter's rows.
		for (Traveller traveller : this.list){
			traveller.setIsCheced(false);
		}
		this.adults = adults;
		this.childs = childs;
		this.infants = infants;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListAdapter.class, "getCount", null);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return Conversions.intValue(patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListAdapter.class, "getItem", java.lang.Integer.TYPE);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListAdapter.class, "getItemId", java.lang.Integer.TYPE);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return Conversions.longValue(patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint()));
		}
		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListAdapter.class, "getView", java.lang.Integer.TYPE, android.view.View.class, android.view.ViewGroup.class);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return (View) patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position,convertView,parent}).toPatchJoinPoint());
		}

		View view = convertView;
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated with the
		// parent's layout params but not attached (false). Its child views are cached in the tag
		// so recycled rows skip the lookups.
		if (view == null) {
			view = mInflater.inflate(R.layout.traveller_list_item, parent, false);
			holder = ViewHolder.a((RelativeLayout) view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Goes through getItem, so a getItem patch also decides which traveller this row shows; an
		// out-of-range position throws from list.get.
		final Traveller traveller = (Traveller) getItem(position);
		String gender = traveller.getTitle();

		// The literal is the receiver, so a null title does not throw and, like any title other
		// than "Mr" in any letter case, gets the woman icon.
		if ("Mr".equalsIgnoreCase(gender)) {
			holder.icon.setImageResource(R.drawable.icon_man);
		} else {
			holder.icon.setImageResource(R.drawable.icon_woman);
		}

		/** Setting If PrimaryPassenger **/
		if (traveller.isPrimaryTraveller()) {
			// Both branches set visibility because a recycled row keeps whatever state its
			// previous traveller left on it.
			holder.primaryTravellerLabel.setVisibility(View.VISIBLE);
		} else {
			holder.primaryTravellerLabel.setVisibility(View.GONE);
		}

		String name = traveller.getFirstName() + " " + traveller.getLastName();
		holder.name.setText(name);
		// setChecked restores this traveller's state and does not fire the click listener. The
		// listener is replaced on every bind so that a recycled checkbox writes to the traveller
		// now shown, not the one the row was first bound to.
		holder.checkBox.setChecked(traveller.isCheced());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inside the anonymous listener getClass() is the listener's own class, so a patch
				// for this onClick is looked up under that class, not the adapter.
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", android.view.View.class);
				//Is patch available ?
				if (patch != null) {
					//If there is an addition patch then call it
					patch.apply(new PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
					return;
				}

				CheckBox cb = (CheckBox) v;
				// The checkbox has already toggled when onClick runs, so isChecked gives the new
				// state.
				traveller.setIsCheced(cb.isChecked());
			}
		});
		// This is the same object as view, because the holder's root is the inflated row itself.
		return holder.rootLayout;
	}

	
	/********THIS FUNCTION RETURNS ARRAY LIST OF SELECTED TRAVELLER DETAILS *********/ 
	public ArrayList<Traveller> getSelectedTravellers() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListAdapter.class, "getSelectedTravellers", null);
		//Is patch available ?
		if (patch != null) {
			//If there is an addition patch then call it
			return (ArrayList<Traveller>) patch.apply(new PatchJoinPointBuilder()
			.setClassOfMethod(patch.getClassForPatch())
			.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// Keeps the adapter's list order; an empty result means no traveller is ticked.
		ArrayList<Traveller> selectedList = new ArrayList<>();

		for (Traveller t : this.list) {
			if (t.isCheced()) {
				selectedList.add(t);
			}
		}

		return selectedList;
	}

	/**
	 * Caches a row's four child views so that binding a recycled row needs no findViewById calls;
	 * instances are made only through a.
	 */
	@HanselInclude
	private static class ViewHolder {

		public final RelativeLayout rootLayout;
		public final ImageView icon;
		public final TextView name;
		public final CheckBox checkBox;
		public final View primaryTravellerLabel;

		private ViewHolder(RelativeLayout rootLayout, ImageView icon, TextView name, CheckBox checkBox, View primaryTravellerLabel) {
			this.rootLayout = rootLayout;
			this.icon = icon;
			this.name = name;
			this.checkBox = checkBox;
			this.primaryTravellerLabel = primaryTravellerLabel;
		}

		public static ViewHolder a(RelativeLayout rootView) {
			Patch patch = HanselCrashReporter.getPatch(ViewHolder.class, "a", android.widget.RelativeLayout.class);
			//Is patch available ?
			if (patch != null) {
				//If there is an addition patch then call it
				return (TravellerListAdapter.ViewHolder) patch.apply(new PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(ViewHolder.class).setArguments(new Object[]{rootView}).toPatchJoinPoint());
			}
			// A missing id leaves its field null, and getView then throws on first use; a view of
			// the wrong type throws at the cast.
			ImageView icon = (ImageView) rootView.findViewById(R.id.traveller_icon);
			TextView name = (TextView) rootView.findViewById(R.id.travellerName);
			View ppTraveller = rootView.findViewById(R.id.txtPrimaryTraveller);
			CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.travellerCheckbox);
			return new ViewHolder(rootView, icon, name, checkBox, ppTraveller);
		}
	}
}
