/*
 * Shows a list of time strings in a RecyclerView with one highlighted row, which the user can move
 * by tapping a row or by pressing D-pad up/down. The highlighted index is kept in
 * selectedPosition. The click handler, the key handler and bind all share it. Each change notifies
 * the old and new rows, so bind restyles both. A tap changes the selection and reports the new
 * position only once a listener has been set, while key moves never call the listener.
 */
package com.quanetia.android.local.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class LclEventTimeAdapter extends RecyclerView.Adapter<LclEventTimeAdapter.TimeViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int itemPosition);
    }
    /**
     * Index of the highlighted row, set by the constructor without a range check; a value outside
     * 0..size-1 just leaves every row unhighlighted.
     */
    int selectedPosition = 0;
    private OnItemClickListener onitemClickListener;
    public void setOnitemClickListener(OnItemClickListener onitemClickListener) {
        this.onitemClickListener = onitemClickListener;
    }

    Context mContext;
    ArrayList<String> timeList;

    public LclEventTimeAdapter(Context context, ArrayList<String> timeList,int selPos){
        mContext = context;
        this.timeList = timeList;
        this.selectedPosition = selPos;

    }

    @Override
    public LclEventTimeAdapter.TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_sch_time, parent, false);
        LclEventTimeAdapter.TimeViewHolder t = new LclEventTimeAdapter.TimeViewHolder(view);
        return t;
    }

    @Override
    public void onBindViewHolder(LclEventTimeAdapter.TimeViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }


    @HanselInclude
    class TimeViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView timeText;

        public TimeViewHolder(View v) {
            super(v);
            view = v;
            timeText = (TextView) itemView.findViewById(R.id.time);
            v.setClickable(true);
        }

        /**
         * Runs on every (re)bind: styles the row as selected (white text) or not (grey), sets its
         * text, then installs a fresh click listener on the row view.
         */
        public void bind(final int x) {
            if (x == selectedPosition) {
                itemView.setSelected(true);
                timeText.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                itemView.setSelected(false);
                timeText.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));
            }

            final String time = timeList.get(x);
            timeText.setText(time);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onitemClickListener != null) {
                        // Notifying the old row first lets bind clear its highlight;
                        // getLayoutPosition reads this holder's current position, and the second
                        // notify restyles that row as selected.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getLayoutPosition();
                        notifyItemChanged(selectedPosition);
                        if (onitemClickListener != null) onitemClickListener.onItemClick(selectedPosition);
                    }
                }
            });

        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener sits on the RecyclerView itself, so it fires only while that view holds
        // focus; just ACTION_DOWN of DPAD_DOWN or DPAD_UP is consumed, and any other key returns
        // false and passes on.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                RecyclerView.LayoutManager llm = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        handled = tryMoveSelection(llm, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        handled = tryMoveSelection(llm, -1);
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Moves the selection by direction (+1 or -1) only if the target stays within
     * 0..getItemCount()-1. For example, with 3 items and selection 2, moving down tries 3, which
     * is rejected, so it returns false and the key is not consumed. scrollToPosition keeps the new
     * row on screen.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryFocusItem = selectedPosition + direction;

        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {

            notifyItemChanged(selectedPosition);
            selectedPosition = tryFocusItem;
            notifyItemChanged(selectedPosition);
            lm.scrollToPosition(selectedPosition);
            return true;
        }
        return false;
    }
}
