/*
 * Reads the class and the day from the launching intent, finishes at once when the class or its
 * slot list is missing, and otherwise lists the slots in a vertical RecyclerView through
 * LclFtnssScheduleFullDaySlots. The adapter gets this activity as its click listener. onItemClick
 * looks up the tapped position in the same slot list, so the adapter and this activity must index
 * that list in the same order.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssScheduleFullDaySlots;
import com.quanetia.android.local.fitness.model.json.schedule.Sch;
import com.quanetia.android.local.fitness.model.json.schedule.Slot;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Lists every slot of a class that runs the entire day ("schedule", a Parcelable Sch) on the day
 * given as "selectedDate". Tapping a slot starts the schedule call for that slot's start and end
 * time, as a single-slot row of the schedule list does.
 */
@HanselInclude
public class LclFtnssFullDayScheduleSlotsActivity extends NewBaseActivity
        implements LclFtnssScheduleFullDaySlots.OnItemClickListener {

    Context mContext = this;
    Sch schedule;
    String selectedDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ftnss_full_day_slots_act);
        schedule = getIntent().getParcelableExtra("schedule");
        selectedDate = getIntent().getStringExtra("selectedDate");
        // Without a class or its slots there is nothing to show; returning right after finish
        // keeps the code below from reading a null schedule.
        if (schedule == null || schedule.getSlots() == null) {
            finish();
            return;
        }
        setUpActionBarHeader(schedule.getName(), "@" + schedule.getGymName());
        TextView dateText = (TextView) findViewById(R.id.selectedDateText);
        // The date view may be absent from the layout and the date may be missing from the intent;
        // in either case the text stays as the layout sets it.
        if (dateText != null && selectedDate != null) {
            dateText.setText(selectedDate);
        }
        RecyclerView slotList = (RecyclerView) findViewById(R.id.slotList);
        slotList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        slotList.setAdapter(new LclFtnssScheduleFullDaySlots(schedule, selectedDate, mContext, this));
    }

    @Override
    public void onItemClick(int position) {
        try {
            // Any failure here, such as a position outside the slot list, goes to handleException
            // instead of crashing the screen.
            Slot slot = schedule.getSlots().get(position);
            LclFtnssUtils.makeScheduleCall(mContext, schedule.getId(), selectedDate, slot.getStTm(), slot.getEdTm());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Local Fitness Full Day Slots";
    }
}
