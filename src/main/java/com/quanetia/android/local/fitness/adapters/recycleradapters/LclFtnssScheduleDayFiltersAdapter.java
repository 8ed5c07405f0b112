/*
 * Shows a list of day labels in a RecyclerView and keeps one of them highlighted. The selectedItem
 * index is shared by key handling, tap handling and binding. A D-pad key or a tap moves it, and
 * the old and new rows are redrawn through notifyItemChanged. onBindViewHolder then colors the
 * selected row white and the others grey. Only taps report the label and position to the supplied
 * OnItemClickListener; key moves change the highlight silently.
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
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class LclFtnssScheduleDayFiltersAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    Context mContext;
    List<String> dayFilters;
    /**
     * Index into dayFilters of the highlighted row; the constructor value is not range-checked,
     * and an out-of-range index simply leaves no row highlighted.
     */
    private int selectedItem = 0;

    public LclFtnssScheduleDayFiltersAdapter(Context mContext, List<String> dayFilters, int selected, OnItemClickListener listener) {
        this.mContext = mContext;
        this.dayFilters = dayFilters;
        this.selectedItem = selected;
        onItemClickListener = listener;
    }



    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener sits on the RecyclerView itself, so it sees keys only while the list holds
        // focus; returning false for ACTION_UP and other keys lets them propagate normally.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean handled = false;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int action = event.getAction();

                if (action == KeyEvent.ACTION_DOWN) {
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

    /**
     * With direction +1 or -1, e.g. 7 days and selectedItem 6, DOWN tries 7, fails the bound check
     * and returns false, so the key event is left for focus search elsewhere.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryFocusItem = selectedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // Notifying the old index before reassigning and the new one after makes both rows
            // rebind, clearing one highlight and drawing the other.
            notifyItemChanged(selectedItem);
            selectedItem = tryFocusItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayFilterViewHolder(parent, viewType);
    }

    public DayFilterViewHolder createDayFilterViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_schedule_date_filter, parent, false);
        DayFilterViewHolder vh = new DayFilterViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((DayFilterViewHolder) holder, position);

    }

    /**
     * Both setSelected and the text color follow selectedItem, so any selector drawable on the row
     * and the label stay in step.
     */
    public void onBindViewHolder(DayFilterViewHolder holder, int position) {
        holder.itemView.setSelected(selectedItem == position);

        if (selectedItem == position){
            holder.label.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {

            holder.label.setTextColor(mContext.getResources().getColor(R.color.grey));
        }

        holder.bind(dayFilters.get(position), onItemClickListener, position);
    }

    @Override
    public int getItemCount() {
        return dayFilters.size();
    }

    public interface OnItemClickListener{
        void onItemClick(String date, int positon);
    }

    /**
     * Assigned in the constructor; bind receives it on every rebind rather than holding its own
     * copy.
     */
    OnItemClickListener onItemClickListener;

    @HanselInclude
    class DayFilterViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder{

        TextView label;

        public DayFilterViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.dayFilterText);
            itemView.setClickable(true);
        }

        public void bind(final String dayFilter, final OnItemClickListener onItemClickListener, final int position){
            try{
                label.setText(dayFilter);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback gets the position captured at bind time, while selectedItem
                        // takes the holder's current layout position.
                        onItemClickListener.onItemClick(dayFilter, position);
                        notifyItemChanged(selectedItem);
                        selectedItem = getLayoutPosition();
                        notifyItemChanged(selectedItem);
                    }
                });
            }catch (Exception e){
                // Only failures while setting text or attaching the listener land here; exceptions
                // thrown later inside onClick are outside this try.
                CleartripUtils.handleException(e);
            }
        }

    }
}
