/*
 * Shows a traveller picker: it splits a supplied traveller list into adult, child and infant
 * groups and lists each needed group as rows with checkboxes. The constructor inflates the layout
 * and finds its views. The caller then calls initialize, which stores the required counts, sorts
 * and counts the travellers in divideLists, and builds rows in populateList. Checkbox listeners
 * share the three checked counters with the redraw methods: they update each traveller's checked
 * flag, disable unchecked rows once a group is full, and call the close listener when every
 * counter equals its required count. Nearly every method first asks HanselCrashReporter for a
 * patch and runs that instead of its own body when one exists.
 */
package com.quanetia.android.activity.travellers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class TravellerListLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * Kept from the constructor and used for the inflater service and for getString.
	 */
	private Context context;
	/**
	 * Obtained in initUi and reused to inflate every traveller row.
	 */
	private LayoutInflater inflater;
	private Button fab;
	/**
	 * The full list passed to initialize, in caller order; getSelectedTravellers scans this list
	 * rather than the three groups.
	 */
	private ArrayList<TravellerData> travellersList;
	/**
	 * Required number of adults to pick; the checked counter is compared against it to disable
	 * rows and to decide when to close.
	 */
	private int adults;
	private int childs;
	private int infants;
	/**
	 * Compared with TravellerLayout product constants only to choose the adult section heading.
	 */
	private int product;
	private LinearLayout adultLyt;
	private LinearLayout adultListLyt;
	private LinearLayout childListLyt;
	private LinearLayout childLyt;
	private LinearLayout infantLyt;
	/**
	 * Filled by divideLists in input order, so row i of adultListLyt shows element i;
	 * reDrawHotelAdultData relies on that match.
	 */
	private ArrayList<TravellerData> adulttravellersList;
	private ArrayList<TravellerData> childtravellersList;
	private ArrayList<TravellerData> infanttravellersList;
	private LinearLayout infanListtLyt;
	/**
	 * May stay null; every onClose call is guarded by a null check.
	 */
	private TravellerLayout.onBottomSheetCloseListener listener;
	private TextView pickAdultTxt;
	private TextView pickChildTxt;
	private TextView pickInfantTxt;

	/**
	 * Start at zero; divideLists adds the pre-checked travellers, and the checkbox listeners then
	 * move them up or down by one per click.
	 */
	private int checkedAdultCount = 0;
	private int checkedChildCount = 0;
	private int checkedinfantCount = 0;

	public TravellerListLayout(Context context) {
		this(context, null);
	}

	public TravellerListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUi();
	}

	public TravellerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initUi();
	}

	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "onClick", View.class);
		// A non-null patch replaces the whole body, so the return skips the original logic below.
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
					.toPatchJoinPoint());
			return;
		}
		// Clicks on this layout itself yield no checkbox. A row click finds that row's checkbox
		// and clicks it, which toggles it and runs the checkbox's own listener. The button only
		// acts if it holds that checkbox id.
		CheckBox checkbox = v == this ? null : (CheckBox) v.findViewById(R.id.travellerCheckbox);
		if (checkbox != null) {
			checkbox.performClick();
		}

	}

	private void initUi() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "initUi", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		try {
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			this.inflater = (LayoutInflater) context.getSystemService(inflater);
			// Attaching to this FrameLayout makes the inflated views its children, which findViews
			// then looks up by id.
			this.inflater.inflate(R.layout.traveller_list_fab, this, true);
			findViews();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Must be called after construction before anything is shown; it stores the counts, builds
	 * fresh group lists, counts pre-checked travellers and then inflates the rows.
	 */
	public void initialize(int product, ArrayList<TravellerData> travellersList, int adults, int childs, int infants) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "initialize", int.class, ArrayList.class, int.class, int.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(product), travellersList, new Integer(adults), new Integer(childs), new Integer(infants)})
					.toPatchJoinPoint());
			return;
		}
		this.product = product;
		this.travellersList = travellersList;
		this.adults = adults;
		this.childs = childs;
		this.infants = infants;
		adulttravellersList = new ArrayList<>();
		childtravellersList = new ArrayList<>();
		infanttravellersList = new ArrayList<>();
		// Must run before populateList, because the populate methods and the row enable rules read
		// the group lists and checked counters set here.
		divideLists();
		populateList();
	}

	private void populateList() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "populateList", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// A section is shown only when its required count is positive and it has candidates.
		// Example: childs is 0 but the list holds two children, so the child section is never made
		// visible.
		if (adults > 0 && adulttravellersList.size() > 0) {
			populateAdultsList();
		}
		if (childs > 0 && childtravellersList.size() > 0) {
			populateChildList();
		}
		if (infants > 0 && infanttravellersList.size() > 0) {
			populateInfantsList();
		}
	}

	private void populateInfantsList() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "populateInfantsList", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		infantLyt.setVisibility(VISIBLE);
		CharSequence s = "Select Infants";
		pickInfantTxt.setText(s);
		for (TravellerData travellData : infanttravellersList) {
			View travllerView = getInfantTravllerView(travellData);
			infanListtLyt.addView(travllerView);
		}

	}

	private void populateChildList() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "populateChildList", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		childLyt.setVisibility(VISIBLE);
		CharSequence s = "Select Children";
		pickChildTxt.setText(s);
		for (TravellerData travellData : childtravellersList) {
			View travllerView = getChildTravllerView(travellData);
			childListLyt.addView(travllerView);
		}

	}

	private void populateAdultsList() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "populateAdultsList", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		adultLyt.setVisibility(VISIBLE);
		CharSequence s;
		// The adult heading depends on product: hotel, the local string resource, or a plain
		// adults label for anything else.
		if (product == TravellerLayout.PRODUCT_HOTEL) {
			s = "Pick traveller";
		} else if (product == TravellerLayout.PRODUCT_LOCAL) {
			s = getContext().getString(R.string.pick_guests);
		} else {
			s = "Select Adults";
		}
		pickAdultTxt.setText(s);
		for (TravellerData travellData : adulttravellersList) {
			View travllerView = getAdultTravllerView(travellData);
			adultListLyt.addView(travllerView);
		}
	}

	private View getAdultTravllerView(final TravellerData travellData) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "getAdultTravllerView", TravellerData.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{travellData}).toPatchJoinPoint());
		}
		// Inflated with no parent; the populate method adds the returned root to the group's list
		// layout.
		View view = inflater.inflate(R.layout.traveller_list_item, null);
		// The cast requires the root of traveller_list_item to be a RelativeLayout.
		final TravellerViewHolder holder = TravellerViewHolder.from((RelativeLayout) view);
		// The holder is stored as the tag so the redraw methods can reach a row's checkbox without
		// searching again.
		view.setTag(holder);
		// Only a title equal to "Mr", ignoring case, gives the man icon; any other title, null
		// included, gives the woman icon.
		if ("Mr".equalsIgnoreCase(travellData.getTitle())) {
			holder.icon.setImageResource(R.drawable.icon_man);
		} else {
			holder.icon.setImageResource(R.drawable.icon_woman);
		}

		if (travellData.isPrimaryTraveller()) {
			holder.primaryBadge.setVisibility(View.VISIBLE);
		} else {
			holder.primaryBadge.setVisibility(View.GONE);
		}

		String name = travellData.getFirstName() + " " + travellData.getLastName();
		holder.nameTxt.setText(name);
		// The box starts from the traveller's stored flag, so selections made before initialize
		// show up.
		holder.checkBox.setChecked(travellData.isCheced());
		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
					return;
				}
				// a single adult and nobody else: the selection behaves like a radio group
				if (adults == 1 && (adults + childs + infants == 1)) {

					// All adult flags are cleared first and then only the clicked one is set, so
					// at most one adult stays checked. Example: A is checked and B is tapped, so A
					// becomes false, B true, the counter becomes 1 and the listener closes.
					boolean isChecked = ((CheckBox) v).isChecked();
					for (TravellerData data : adulttravellersList) {
						data.setIsCheced(false);
					}
					if (isChecked) {
						checkedAdultCount = 1;
						travellData.setIsCheced(isChecked);

						// Inside this branch adults is 1 and the counter has just been set to 1,
						// so a non-null listener closes on every check.
						if (listener != null && checkedAdultCount == adults) {
							listener.onClose();
						}
					} else {
						checkedAdultCount = 0;
					}
					// Syncs every row's box from the data flags, which is how the row checked
					// earlier gets unticked.
					reDrawHotelAdultData();
				} else {
					boolean isChecked = ((CheckBox) v).isChecked();
					// Multi-select path: the flag follows the box. Closing needs all three groups
					// full. Example: with adults 2, childs 1 and infants 0, checking the child and
					// then one adult does not close; checking the second adult does.
					travellData.setIsCheced(isChecked);
					if (isChecked) {
						checkedAdultCount++;
						if (listener != null && checkedAdultCount == adults && checkedinfantCount == infants
								&& checkedChildCount == childs) {
							listener.onClose();
						}
					} else {
						checkedAdultCount--;
					}

					// Re-applies the enable rule to every adult row, so reaching the limit
					// disables the rest and unchecking one re-enables them.
					reDrawAdultData();
				}

			}
		});


		// In single-adult mode this rule is skipped, so rows keep their inflated enabled state and
		// the user can switch choice. Otherwise a row whose traveller is unchecked is disabled
		// once the group is already full.
		if (adults != 1 || adults + childs + infants != 1) {
			if (checkedAdultCount == adults && !travellData.isCheced()) {
				holder.rootLayout.setEnabled(false);
				holder.checkBox.setEnabled(false);
			} else {
				holder.rootLayout.setEnabled(true);
				holder.checkBox.setEnabled(true);
			}
		}

		// A row tap goes to the outer onClick, which clicks this row's checkbox.
		holder.rootLayout.setOnClickListener(this);

		return holder.rootLayout;
	}

	private View getChildTravllerView(final TravellerData travellData) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "getChildTravllerView", TravellerData.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{travellData}).toPatchJoinPoint());
		}
		View view = inflater.inflate(R.layout.traveller_list_item, null);
		final TravellerViewHolder holder = TravellerViewHolder.from((RelativeLayout) view);
		view.setTag(holder);
		// Same title test as for adults, with the boy and girl icons.
		if ("Mr".equalsIgnoreCase(travellData.getTitle())) {
			holder.icon.setImageResource(R.drawable.icon_boy);
		} else {
			holder.icon.setImageResource(R.drawable.icon_girl);
		}

		if (travellData.isPrimaryTraveller()) {
			holder.primaryBadge.setVisibility(View.VISIBLE);
		} else {
			holder.primaryBadge.setVisibility(View.GONE);
		}


		String name = travellData.getFirstName() + " " + travellData.getLastName();
		holder.nameTxt.setText(name);
		holder.checkBox.setChecked(travellData.isCheced());
		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
					return;
				}
				// Child selection always follows the multi-select path: the flag is updated, the
				// counter moves by one, and closing needs every group's counter to equal its
				// required count.
				boolean isChecked = ((CheckBox) v).isChecked();
				travellData.setIsCheced(isChecked);
				if (isChecked) {
					checkedChildCount++;
					if (listener != null && checkedAdultCount == adults && checkedinfantCount == infants
							&& checkedChildCount == childs) {
						listener.onClose();
					}

				} else {
					checkedChildCount--;
				}
				reDrawChildtData();
			}
		});
		// Rows built while the child group is full start disabled unless their traveller is
		// checked.
		if (checkedChildCount == childs && !travellData.isCheced()) {
			holder.rootLayout.setEnabled(false);
			holder.checkBox.setEnabled(false);
		} else {
			holder.rootLayout.setEnabled(true);
			holder.checkBox.setEnabled(true);
		}

		holder.rootLayout.setOnClickListener(this);

		return holder.rootLayout;
	}

	private View getInfantTravllerView(final TravellerData travellData) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "getInfantTravllerView", TravellerData.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{travellData}).toPatchJoinPoint());
		}
		View view = inflater.inflate(R.layout.traveller_list_item, null);
		final TravellerViewHolder holder = TravellerViewHolder.from((RelativeLayout) view);
		view.setTag(holder);
		// Infants get one icon whatever their title.
		holder.icon.setImageResource(R.drawable.icon_infant);

		if (travellData.isPrimaryTraveller()) {
			holder.primaryBadge.setVisibility(View.VISIBLE);
		} else {
			holder.primaryBadge.setVisibility(View.GONE);
		}


		String name = travellData.getFirstName() + " " + travellData.getLastName();
		holder.nameTxt.setText(name);
		holder.checkBox.setChecked(travellData.isCheced());
		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
					return;
				}
				// Same counting and closing rule as for children, using the infant counter.
				boolean isChecked = ((CheckBox) v).isChecked();
				travellData.setIsCheced(isChecked);
				if (isChecked) {
					checkedinfantCount++;

					if (listener != null && checkedAdultCount == adults && checkedinfantCount == infants
							&& checkedChildCount == childs) {
						listener.onClose();
					}
				} else {
					checkedinfantCount--;
				}
				reDrawInfantData();
			}
		});
		// Rows built while the infant group is full start disabled unless their traveller is
		// checked.
		if (checkedinfantCount == infants && !travellData.isCheced()) {
			holder.rootLayout.setEnabled(false);
			holder.checkBox.setEnabled(false);
		} else {
			holder.rootLayout.setEnabled(true);
			holder.checkBox.setEnabled(true);
		}

		holder.rootLayout.setOnClickListener(this);

		return holder.rootLayout;
	}

	/**
	 * Caches the views of one inflated row so the listeners and redraw passes can reach them
	 * directly through the row's tag.
	 */
	@HanselInclude
	private static class TravellerViewHolder {

		public final RelativeLayout rootLayout;
		public final ImageView icon;
		public final TextView nameTxt;
		public final CheckBox checkBox;


		public final View primaryBadge;

		private TravellerViewHolder(RelativeLayout rootLayout, ImageView icon, TextView nameTxt, CheckBox checkBox,
									View primaryBadge) {
			this.rootLayout = rootLayout;
			this.icon = icon;
			this.nameTxt = nameTxt;
			this.checkBox = checkBox;
			this.primaryBadge = primaryBadge;
		}

		public static TravellerViewHolder from(RelativeLayout rootLayout) {
			Patch patch = HanselCrashReporter.getPatch(TravellerViewHolder.class, "a", RelativeLayout.class);
			if (patch != null) {
				return (TravellerViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
						.setTarget(TravellerViewHolder.class).setArguments(new Object[]{rootLayout}).toPatchJoinPoint());
			}
			// These ids must exist in traveller_list_item; a missing one leaves that holder field
			// null and the row setup fails when it uses it.
			ImageView icon = (ImageView) rootLayout.findViewById(R.id.traveller_icon);
			TextView nameTxt = (TextView) rootLayout.findViewById(R.id.travellerName);

			View primaryBadge = rootLayout.findViewById(R.id.txtPrimaryTraveller);
			CheckBox checkBox = (CheckBox) rootLayout.findViewById(R.id.travellerCheckbox);
			return new TravellerViewHolder(rootLayout, icon, nameTxt, checkBox, primaryBadge);
		}
	}

	private void reDrawHotelAdultData() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "reDrawHotelAdultData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		try {
			// Index i is used both for the row and for adulttravellersList. setChecked does not
			// fire the checkbox OnClickListener, so this pass does not start another click cycle.
			int childCount = adultListLyt.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = adultListLyt.getChildAt(i);
				TravellerViewHolder holder = (TravellerViewHolder) view.getTag();
				TravellerData travellerData = adulttravellersList.get(i);
				boolean ischecked = travellerData.isCheced();
				holder.checkBox.setChecked(ischecked);

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void reDrawAdultData() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "reDrawAdultData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		int childCount = adultListLyt.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = adultListLyt.getChildAt(i);
			TravellerViewHolder holder = (TravellerViewHolder) view.getTag();
			// Reads each box's checked state, not the data. Example: with adults 3 and 3 checked,
			// the unchecked rows are disabled; unchecking one drops the counter to 2 and every row
			// is enabled again.
			if (checkedAdultCount == adults && !holder.checkBox.isChecked()) {
				holder.rootLayout.setEnabled(false);
				holder.checkBox.setEnabled(false);
			} else {
				holder.rootLayout.setEnabled(true);
				holder.checkBox.setEnabled(true);
			}

		}

	}

	private void reDrawChildtData() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "reDrawChildtData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		int childCount = childListLyt.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = childListLyt.getChildAt(i);
			TravellerViewHolder holder = (TravellerViewHolder) view.getTag();
			// Same rule for the child rows, using the child counter.
			if (checkedChildCount == childs && !holder.checkBox.isChecked()) {
				holder.rootLayout.setEnabled(false);
				holder.checkBox.setEnabled(false);
			} else {
				holder.rootLayout.setEnabled(true);
				holder.checkBox.setEnabled(true);
			}

		}

	}

	private void reDrawInfantData() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "reDrawInfantData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		int childCount = infanListtLyt.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = infanListtLyt.getChildAt(i);
			TravellerViewHolder holder = (TravellerViewHolder) view.getTag();
			// Same rule for the infant rows, using the infant counter.
			if (checkedinfantCount == infants && !holder.checkBox.isChecked()) {
				holder.rootLayout.setEnabled(false);
				holder.checkBox.setEnabled(false);
			} else {
				holder.rootLayout.setEnabled(true);
				holder.checkBox.setEnabled(true);
			}

		}

	}

	private void divideLists() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "divideLists", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		try {
			// Travellers whose type is none of the three constants join no group and no counter,
			// but getSelectedTravellers still returns them if they are checked.
			for (TravellerData traveller : travellersList) {
				TravellerType type = traveller.getTravellerType();
				if (type == TravellerType.ADULT) {
					adulttravellersList.add(traveller);
					if (traveller.isCheced()) {
						checkedAdultCount++;
					}
				} else if (type == TravellerType.CHILD) {
					childtravellersList.add(traveller);
					if (traveller.isCheced()) {
						checkedChildCount++;
					}
				} else if (type == TravellerType.INFANT) {
					infanttravellersList.add(traveller);
					if (traveller.isCheced()) {
						checkedinfantCount++;
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private CharSequence getString(int res) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "getString", int.class);
		if (patch != null) {
			return (CharSequence) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(res)}).toPatchJoinPoint());
		}
		// Resolves through the context stored in the constructor.
		return context.getString(res);
	}

	private void findViews() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "findViews", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Each cast must match the view type declared in traveller_list_fab for that id.
		fab = (Button) findViewById(R.id.fab);
		adultLyt = (LinearLayout) findViewById(R.id.adultLyt);
		pickAdultTxt = (TextView) findViewById(R.id.pickAdultTxt);

		childLyt = (LinearLayout) findViewById(R.id.childLyt);
		pickChildTxt = (TextView) findViewById(R.id.pickChildTxt);

		infantLyt = (LinearLayout) findViewById(R.id.infantLyt);
		pickInfantTxt = (TextView) findViewById(R.id.pickInfantTxt);

		infanListtLyt = (LinearLayout) findViewById(R.id.infantListLyt);
		adultListLyt = (LinearLayout) findViewById(R.id.adultsListLyt);
		childListLyt = (LinearLayout) findViewById(R.id.childListLyt);

		// The same handler serves the button and this layout. onClick forwards only clicks on a
		// view that holds a travellerCheckbox and ignores the rest.
		fab.setOnClickListener(this);
		setOnClickListener(this);

	}

	/**
	 * Returns the checked travellers in input order from the full list. This includes checked
	 * travellers whose section was never shown, for example children when childs is 0.
	 */
	public ArrayList<TravellerData> getSelectedTravellers() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "getSelectedTravellers", null);
		if (patch != null) {
			return (ArrayList<TravellerData>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		ArrayList<TravellerData> datas = new ArrayList<TravellerData>();
		for (TravellerData data : travellersList) {
			if (data.isCheced()) {
				datas.add(data);
			}
		}
		return datas;
	}

	/**
	 * Always returns three lists, in the order adult, child, infant, and any of them may be empty.
	 * Needs initialize first, because the group lists are created there.
	 */
	public ArrayList<ArrayList<TravellerData>> getMultiSelectedTravellers() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "getMultiSelectedTravellers", null);
		if (patch != null) {
			return (ArrayList<ArrayList<TravellerData>>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		ArrayList<ArrayList<TravellerData>> datas = new ArrayList<ArrayList<TravellerData>>();
		ArrayList<TravellerData> vAdultTraveller = new ArrayList<TravellerData>();
		ArrayList<TravellerData> vChildTraveller = new ArrayList<TravellerData>();
		ArrayList<TravellerData> vInfantTraveller = new ArrayList<TravellerData>();
		for (TravellerData data : adulttravellersList) {
			if (data.isCheced()) {
				vAdultTraveller.add(data);
			}
		}
		for (TravellerData data : childtravellersList) {
			if (data.isCheced()) {
				vChildTraveller.add(data);
			}
		}
		for (TravellerData data : infanttravellersList) {
			if (data.isCheced()) {
				vInfantTraveller.add(data);
			}
		}

		datas.add(vAdultTraveller);
		datas.add(vChildTraveller);
		datas.add(vInfantTraveller);

		return datas;
	}

	public TravellerLayout.onBottomSheetCloseListener getListener() {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "getListener", null);
		if (patch != null) {
			return (TravellerLayout.onBottomSheetCloseListener) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Null until setBottomSheetCloseListener is called.
		return listener;
	}

	/**
	 * Set this before the user starts checking; a click that completes the selection while no
	 * listener is set does not close, and nothing retries the close afterwards.
	 */
	public void setBottomSheetCloseListener(TravellerLayout.onBottomSheetCloseListener listener) {
		Patch patch = HanselCrashReporter.getPatch(TravellerListLayout.class, "setBottomSheetCloseListener", TravellerLayout.onBottomSheetCloseListener.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{listener})
					.toPatchJoinPoint());
			return;
		}
		this.listener = listener;
	}

}
