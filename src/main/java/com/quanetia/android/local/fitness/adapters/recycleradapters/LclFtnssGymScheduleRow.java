/*
 * Adapter that shows one row per schedule entry for a chosen date: the start time or "Entire day",
 * the duration and the class name, plus the gym name and locality when the host is the schedule
 * screen. What a row shows and whether tapping it does anything depend on the concrete activity
 * type of the passed Context and on two pass flags read from the preference manager. A tap on a
 * full-day row opens the full-day slots screen, passing the entry and the date as extras. A tap on
 * any other row hands the entry's id, the date and its start and end times to
 * LclFtnssUtils.makeScheduleCall.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.activity.LclFtnssFullDayScheduleSlotsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssScheduleActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssViewGymScheduleActivity;
import com.quanetia.android.local.fitness.model.json.schedule.Sch;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class LclFtnssGymScheduleRow extends RecyclerView.Adapter<LclFtnssGymScheduleRow.ScheduleRowViewHolder> {
	/**
	 * Backing list read by position in onBindViewHolder and sized by getItemCount, so it must not
	 * be null.
	 */
	List<Sch> schedules;
	/**
	 * Used both to inflate rows and, through instanceof checks, to pick how rows look and behave;
	 * it must be the hosting activity for those checks to match.
	 */
	Context mContext;
	/**
	 * Passed on unchanged with every tap, whether in an Intent extra or to makeScheduleCall.
	 */
	String selectedDate;

	public LclFtnssGymScheduleRow(List<Sch> schedules, String selectedDate, Context context) {
		this.mContext = context;
		this.schedules = schedules;
		this.selectedDate = selectedDate;
	}

	@Override
	public ScheduleRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_gym_sched_item, parent, false);
		ScheduleRowViewHolder holder = new ScheduleRowViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ScheduleRowViewHolder holder, int position) {
		try {
			final Sch sch = schedules.get(position);
			if (sch.getFullDay()) {
				holder.timeText.setText("Entire day");
			} else {
				holder.timeText.setText(DateUtils.getTaggedTimeFromString(sch.getStTm()) + "");
			}
			// Concatenating with "" gives setText a string, so a numeric value is shown as text
			// and not looked up as a resource id.
			holder.durationText.setText(sch.getDuration() + "");
			holder.catNameText.setText(sch.getName() + "");
			// On the view-gym screen the gym name and locality are hidden, since every row there
			// belongs to one gym; a Context of any other type leaves both views as inflated.
			if (mContext instanceof LclFtnssViewGymScheduleActivity) {
				holder.gymNameText.setVisibility(View.GONE);
				holder.locationText.setVisibility(View.GONE);
			} else if (mContext instanceof LclFtnssScheduleActivity) {
				holder.gymNameText.setVisibility(View.VISIBLE);
				holder.gymNameText.setText("@" + sch.getGymName());
				holder.locationText.setVisibility(View.VISIBLE);
				// Locality and display distance are joined with no separator between them.
				holder.locationText.setText(sch.getLocality() + sch.getDisplayDistance());
			}
			if (mContext instanceof LclFtnssScheduleActivity) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The branch is picked from the text set above, so "Entire day" here means
						// sch.getFullDay() was true when the row was bound.
						if (((String) holder.timeText.getText()).equalsIgnoreCase("Entire day")) {
							Intent intent = new Intent(mContext, LclFtnssFullDayScheduleSlotsActivity.class);
							intent.putExtra("schedule", sch);
							intent.putExtra("selectedDate", selectedDate);
							mContext.startActivity(intent);
						} else {
							LclFtnssUtils.makeScheduleCall(mContext, sch.getId(), selectedDate, sch.getStTm(), sch.getEdTm());
						}
					}
				});
			}
			// When these pass flags hold, this listener replaces any set above, so rows become
			// tappable on any host screen and not only the schedule screen.
			if (LclFtnssPrefManager.instance().getDoesUserHasAValidPass() && !LclFtnssPrefManager.instance().getHasUserBookedAllClasses()) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (holder.timeText.getText().toString().equalsIgnoreCase("Entire day")) {
							Intent intent = new Intent(mContext, LclFtnssFullDayScheduleSlotsActivity.class);
							intent.putExtra("schedule", sch);
							intent.putExtra("selectedDate", selectedDate);
							mContext.startActivity(intent);
						} else {
							LclFtnssUtils.makeScheduleCall(mContext, sch.getId(), selectedDate, sch.getStTm(), sch.getEdTm());
						}
					}
				});
			}
		} catch (Exception e) {
			// Any exception while binding is handed here, so the row can be left partly filled
			// instead of crashing the list.
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public int getItemCount() {
		return schedules.size();
	}

	/**
	 * Holds the five text views looked up once per inflated row, so binding does not search the
	 * layout again.
	 */
	class ScheduleRowViewHolder extends RecyclerView.ViewHolder {
		TextView timeText, durationText, catNameText, gymNameText, locationText;

		public ScheduleRowViewHolder(View itemView) {
			super(itemView);
			timeText = (TextView) itemView.findViewById(R.id.time);
			durationText = (TextView) itemView.findViewById(R.id.duration);
			catNameText = (TextView) itemView.findViewById(R.id.catName);
			gymNameText = (TextView) itemView.findViewById(R.id.gymName);
			locationText = (TextView) itemView.findViewById(R.id.location);
		}
	}

}
