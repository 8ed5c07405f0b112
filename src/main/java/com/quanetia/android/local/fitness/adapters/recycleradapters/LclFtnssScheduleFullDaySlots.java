/*
 * Shows one schedule's time slots as a list with exactly one row marked selected, one row per
 * entry of schedule.getSlots(). The index selectedItem is the shared state. A row click in
 * SlotViewHolder and an up/down D-pad press on the attached RecyclerView can each move it. Each
 * move re-binds the old and new rows through notifyItemChanged, so onBindViewHolder can switch
 * their selected flag. The listener given to the constructor hears only clicks, not key moves.
 * Apart from the constructors, each method with a body first asks the crash reporter for a patch
 * and, if one exists, runs it in place of the code below.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.fitness.model.json.schedule.Sch;
import com.quanetia.android.local.fitness.model.json.schedule.Slot;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssScheduleFullDaySlots extends RecyclerView.Adapter<LclFtnssScheduleFullDaySlots.SlotViewHolder> {

    Context mContext;
    Sch schedule;
    /**
     * Starts at 0, so the first slot is drawn selected before any input. Key moves keep it within
     * 0 to getItemCount()-1.
     */
    private int selectedItem = 0;
    String selectedDate;
    OnItemClickListener onItemClickListener;

    public LclFtnssScheduleFullDaySlots(Sch schedule, String selectedDate, Context mContext, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.schedule = schedule;
        this.selectedDate = selectedDate;
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public LclFtnssScheduleFullDaySlots.SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When a patch is registered for this method, the holder it returns is used instead of the
        // inflated row.
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFullDaySlots.class, "onCreateViewHolder", ViewGroup.class, int.class);
        if (patch != null) {
            return (SlotViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{parent, viewType}).toPatchJoinPoint());
        }
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row the parent's layout params.
        return new SlotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_sched_full_day_row, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFullDaySlots.class, "onAttachedToRecyclerView", RecyclerView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{recyclerView}).toPatchJoinPoint());
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // The key listener sits on the RecyclerView itself, so D-pad navigation works only while
        // the list has key focus.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // getClass() here is the anonymous listener class, not the adapter, so the patch
                // lookup and its target are keyed on the listener.
                Patch onKeyPatch = HanselCrashReporter.getPatch(getClass(), "onKey", View.class, int.class, KeyEvent.class);
                if (onKeyPatch != null) {
                    return Conversions.booleanValue(onKeyPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(onKeyPatch.getClassForPatch()).setMethod(onKeyPatch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{view, keyCode, event}).toPatchJoinPoint()));
                }
                boolean handled = false;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only key-down events move the selection. Key-up events and all other keys return
                // false, so the framework's normal handling still gets them.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        handled = tryMoveSelection(layoutManager, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        handled = tryMoveSelection(layoutManager, -1);
                    }
                }
                return handled;
            }
        });
    }

    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFullDaySlots.class, "tryMoveSelection", RecyclerView.LayoutManager.class, int.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{lm, direction}).toPatchJoinPoint()));
        }
        // Example: with selectedItem 0 and direction -1 the result is -1, which fails the bounds
        // test. The method returns false, so the key is not consumed and focus can leave the list.
        int nextSelectItem = selectedItem + direction;
        // still within our items bounds
        if (nextSelectItem >= 0 && nextSelectItem < getItemCount()) {
            // The old row is notified before the index changes, so it re-binds as unselected; the
            // new row is then re-bound as selected. scrollToPosition brings it into view.
            notifyItemChanged(selectedItem);
            selectedItem = nextSelectItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }
        return false;
    }


    @Override
    public void onBindViewHolder(LclFtnssScheduleFullDaySlots.SlotViewHolder holder, int position) {

        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFullDaySlots.class, "onBindViewHolder", SlotViewHolder.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{holder, position}).toPatchJoinPoint());
            return;
        }
        holder.a(this.onItemClickListener, position);
        // Because only the row equal to selectedItem gets true, re-binding the two notified rows
        // is enough to keep a single highlighted row.
        holder.itemView.setSelected(selectedItem == position);
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFullDaySlots.class, "getItemCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // The count is read from the slot list on every call, so it always matches the list that
        // a() indexes by position.
        return schedule.getSlots().size();
    }

    @HanselInclude
    class SlotViewHolder extends RecyclerView.ViewHolder {

        TextView slotText;

        public SlotViewHolder(View view) {
            super(view);
            this.slotText = (TextView) view.findViewById(R.id.catText);
        }

        /**
         * Fills the row with the slot's time range and sets a click handler that captures this
         * bind's position.
         */
        public void a(final OnItemClickListener listener, final int position) {
            Patch patch = HanselCrashReporter.getPatch(SlotViewHolder.class, "a", OnItemClickListener.class, int.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                        .setTarget(this).setArguments(new Object[]{listener, position}).toPatchJoinPoint());
                return;
            }
            try {
                // The text is the start time and the end time, each passed through
                // DateUtils.getTaggedTimeFromString and joined by " - ". If anything here throws,
                // the exception goes to the shared handler. The text and click listener set last
                // are then not replaced, so a recycled row keeps what an earlier bind gave it.
                String slotTime = DateUtils.getTaggedTimeFromString(schedule.getSlots().get(position).getStTm()) + " - " + DateUtils.getTaggedTimeFromString(schedule.getSlots().get(position).getEdTm());
                this.slotText.setText(slotTime);
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Patch onClickPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (onClickPatch != null) {
                            onClickPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(onClickPatch.getClassForPatch()).setMethod(onClickPatch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                            return;
                        }
                        // The listener gets the position captured at bind time. The selection,
                        // however, moves to getLayoutPosition(), which is the row's current place
                        // in the layout. In between, the old and new rows are notified so both
                        // redraw their selected state.
                        listener.onItemClick(position);
                        notifyItemChanged(selectedItem);
                        int sItem = getLayoutPosition();
                        selectedItem = sItem;
                        notifyItemChanged(selectedItem);
                    }
                });


            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }


    /**
     * Receives the adapter position bound into the clicked row, which equals the index into
     * schedule.getSlots().
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
