/*
 * Binds a list of LclDetailsLocation rows to views showing an address, a locality, a distance from
 * the user's stored coordinates and a sold-out label, with a tick on the row whose activity id
 * equals selectedId. Tapping a row moves the tick. For an available location, the tap saves it to
 * preferences and asks the hosting activity for an availability call. Otherwise it returns result
 * 100 with isSuccess false and finishes that activity. holderMap links each activity id to the
 * holder last bound for it, so a tap can clear the old tick without a rebind. Each overridden
 * method first asks the crash reporter for a registered patch and, if one exists, runs it instead
 * of its own body.
 */
package com.quanetia.android.local.fnb.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.activities.LclFnbLocationActivity;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclFnbLocationAdapter extends RecyclerView.Adapter {

	/**
	 * Activity id of the ticked row. It is seeded by the constructor, updated on every tap, and
	 * compared during binding.
	 */
	private long selectedId;
	private Context mContext;
	private ArrayList<LclDetailsLocation> locations;
	/**
	 * Keyed by activity id and filled only during binding. Entries are overwritten per id but
	 * never removed.
	 */
	private HashMap<Long, ListItemViewHolder> holderMap = new HashMap<>();

	/**
	 * mContext must be an LclFnbLocationActivity, because the click handler casts it to that type.
	 */
	public LclFnbLocationAdapter(Context mContext, ArrayList<LclDetailsLocation> locations, long selectedId) {
		this.mContext = mContext;
		this.locations = locations;
		this.selectedId = selectedId;
	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// When a patch is registered for this signature, its result is cast and returned instead
		// of a freshly inflated holder.
		Patch patch = HanselCrashReporter.getPatch(LclFnbLocationAdapter.class, "onCreateViewHolder", ViewGroup.class, int.class);
		if (patch != null) {
			return (ListItemViewHolder) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcl_fnb_details_location_lyt, null);
			ListItemViewHolder holder = new ListItemViewHolder(v);
			// The tag lets the click listener get the holder back from the clicked view.
			v.setTag(holder);
			return holder;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Patch patch = HanselCrashReporter.getPatch(LclFnbLocationAdapter.class, "onBindViewHolder", RecyclerView.ViewHolder.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
		} else {
			// Casts to this adapter's holder type so the typed overload below does the work.
			onBindViewHolder((ListItemViewHolder) holder, position);
		}
	}

	public void onBindViewHolder(ListItemViewHolder holder, int position) {
		Patch patch = HanselCrashReporter.getPatch(LclFnbLocationAdapter.class, "onBindViewHolder", ListItemViewHolder.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
		} else {
			LclDetailsLocation location = locations.get(position);

			if (location != null) {
				// The id and position are kept on the holder so the click handler can read them
				// without going back to the list.
				holder.id = location.getActivityId();
				holder.position = position;

				if (location.getActivityId() == selectedId)
					holder.tickImage.setImageResource(R.drawable.payment_tick);
				else {
					holder.tickImage.setImageResource(R.drawable.tick_empty);
				}
				// Makes this holder the current view for its id, so a later tap can clear its tick
				// directly.
				holderMap.put(location.getActivityId(), holder);
			}

			if (location != null && location.getAddress() != null) {
				holder.address.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(location.getAddress().getAddress1())) {
					holder.address.setText(location.getAddress().getAddress1());
				} else if (!TextUtils.isEmpty(location.getAddress().getAddress2())) {
					holder.address.setText(location.getAddress().getAddress2());
				} else {
					holder.address.setVisibility(View.GONE);
				}

				holder.locality.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(location.getAddress().getLocalityName())) {
					holder.locality.setText(CleartripStringUtils.convertToTitleCase(location.getAddress().getLocalityName()));
				} else {
					holder.locality.setText("");
					holder.locality.setVisibility(View.GONE);
				}

				// A zero latitude or longitude counts as unknown. For example, a location at 12.9,
				// 0.0 skips the distance call and hides the distance text.
				if (location.getAddress().getLatitude() != 0.0 && location.getAddress().getLongitude() != 0.0) {
					// Both coordinate pairs go in, and the location's values are passed as
					// strings. An empty result hides the distance view.
					String distance = LclCmnUtils
							.getDistanceFromLatLng(
									mContext,
									PreferencesManager.instance().getLatitude(),
									PreferencesManager.instance().getLongitude(),
									String.valueOf(location.getAddress().getLatitude()),
									String.valueOf(location.getAddress().getLongitude()),
									false);
					if (TextUtils.isEmpty(distance)) {
						holder.distanceTxt.setVisibility(View.GONE);
					} else {
						holder.distanceTxt.setVisibility(View.VISIBLE);
						holder.distanceTxt.setText(distance);
					}
				} else {
					holder.distanceTxt.setVisibility(View.GONE);
				}
			}
			// A null location also takes the else branch. Full opacity is restored there because
			// holders are reused across rows.
			if (location != null && location.isSoldOut()) {
				holder.soldOutTxt.setVisibility(View.VISIBLE);
				holder.address.setAlpha(0.5f);
				holder.locality.setAlpha(0.5f);
				holder.distanceTxt.setAlpha(0.5f);
				holder.tickImage.setAlpha(0.5f);
			} else {
				holder.soldOutTxt.setVisibility(View.GONE);
				holder.address.setAlpha(1f);
				holder.locality.setAlpha(1f);
				holder.distanceTxt.setAlpha(1f);
				holder.tickImage.setAlpha(1f);
			}
		}
	}

	@Override
	public int getItemCount() {
		Patch patch = HanselCrashReporter.getPatch(LclFnbLocationAdapter.class, "getItemCount", null);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		} else {
			// A null list yields zero rows.
			return (locations != null) ? locations.size() : 0;
		}
	}

	public class ListItemViewHolder extends RecyclerView.ViewHolder {
		protected TextView address, locality, distanceTxt, soldOutTxt;
		protected ImageView tickImage;
		protected long id;
		protected int position;

		public ListItemViewHolder(final View v) {
			super(v);
			address = (TextView) v.findViewById(R.id.address);
			locality = (TextView) v.findViewById(R.id.locality);
			tickImage = (ImageView) v.findViewById(R.id.tickImage);
			soldOutTxt = (TextView) v.findViewById(R.id.soldOutTxt);
			distanceTxt = (TextView) v.findViewById(R.id.distanceTxt);

			// On click of item of Location list
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here getClass() is the anonymous listener class, and the listener itself is
					// the patch target.
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
					} else {
						ListItemViewHolder selectedHolder = (ListItemViewHolder) v.getTag();
						// This lookup runs before selectedId changes, so it finds the holder last
						// bound for the old selection, if there is one.
						ListItemViewHolder previousSlectedHolder = holderMap.get(selectedId);

						if (previousSlectedHolder != null) {
							previousSlectedHolder.tickImage.setImageResource(R.drawable.tick_empty);
						}

						selectedHolder.tickImage.setImageResource(R.drawable.payment_tick);
						// The tick and selectedId change here even when the tapped row turns out
						// to be sold out.
						selectedId = selectedHolder.id;

						Intent data = new Intent();
						data.putExtra("location", selectedHolder.locality.getText().toString());
						data.putExtra("selectedId", selectedHolder.id);
						// This position is the holder's field set at bind time, not
						// getLayoutPosition().
						data.putExtra("position", position);

						// The location is read again by its current layout position in the
						// adapter.
						LclDetailsLocation location = locations.get(getLayoutPosition());
						if (location != null && location.isSoldOut() == false) {
							// The activity stays open on this path, and the availability call
							// decides what happens next.
							LclFnbPreferenceManager.instance().setFnbSelectedVariant(locations.get(getLayoutPosition()));
							((LclFnbLocationActivity) mContext).makeAvailabilityCall(locations.get(getLayoutPosition()));
						} else {
							// A sold-out or null location sends result code 100 with isSuccess
							// false and the extras above, then closes the activity.
							data.putExtra("isSuccess", false);
							((LclFnbLocationActivity) mContext).setResult(100, data);
							((LclFnbLocationActivity) mContext).finish();
						}
					}
				}
			});
		}
	}

}
