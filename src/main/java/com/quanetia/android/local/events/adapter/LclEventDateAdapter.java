/*
 * Shows a row of date cells parsed from "yyyy-MM-dd" strings. Each cell gets a day number, or
 * "TODAY", plus short weekday and month names. Disabled entries are dimmed, and a single
 * highlighted index is tracked in selectedItem. That index changes either by tapping a cell or by
 * D-pad up/down keys, through a listener installed when the adapter is attached. Both paths notify
 * the old and the new position, so onBindViewHolder redraws the highlight from selectedItem.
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
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@HanselInclude
public class LclEventDateAdapter extends
        RecyclerView.Adapter<LclEventDateAdapter.DateViewHolder> {
    Context mContext;
    ArrayList<String> dates;
    /**
     * Parallel to dates and indexed by adapter position; null means every date is enabled,
     * otherwise it must be at least as long as dates.
     */
    boolean isEnabled[];
    private final int itemWidthPixel;
    private OnItemClickListener onitemClickListener;
    /**
     * Starts at 0, so the first date is highlighted on first bind until a tap or key move changes
     * it.
     */
    private int selectedItem = 0;
    /**
     * Number of cells, possibly fractional, sized to fit across deviceWidth; only set when the
     * dates overflow.
     */
    private float calWidth = 0;
    private float deviceWidth;

    public LclEventDateAdapter(ArrayList<String> dates, Context mContext, boolean[] isEnabled, float deviceWidth) {
        this.mContext = mContext;
        this.dates = dates;
        this.isEnabled = isEnabled;
        this.deviceWidth = deviceWidth;
        // Natural cell width, used only to decide whether all dates fit in deviceWidth and how
        // many cells to fit.
        itemWidthPixel = mContext.getResources().getDimensionPixelSize(R.dimen.date_width);
    }

    public void setOnitemClickListener(OnItemClickListener onitemClickListener) {
        this.onitemClickListener = onitemClickListener;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_gym_sched_date, parent, false);
        // Example: deviceWidth 1080, itemWidthPixel 200, 7 dates gives 1400 > 1080; 1080/200 = 5.4
        // truncates to 5, plus 0.5 is 5.5, so each cell is 1080/5.5 ≈ 196 px and five and a half
        // cells span the width. When the dates fit, the inflated width is kept.
        if (dates.size() * itemWidthPixel > deviceWidth) {
            calWidth = (int) (deviceWidth / itemWidthPixel) + 0.5f;
            float width = deviceWidth / calWidth;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = (int) width;
            view.setLayoutParams(layoutParams);
        }
        DateViewHolder dateHolder = new DateViewHolder(view);
        return dateHolder;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, final int position) {
        try {
            // A ParseException skips all binding below, so a recycled holder keeps its previous
            // text, colours and state; the exception goes to handleException.
            final Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dates.get(position));
            Date today_date = new Date(System.currentTimeMillis());
            final Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            Calendar todayCalendar = new GregorianCalendar();
            todayCalendar.setTime(today_date);
            // Today is matched by year and day-of-year in the default time zone; only the day
            // number is replaced by "TODAY".
            if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                holder.dateView.setText("TODAY");
                holder.dayView.setText(String.valueOf(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH)));
                holder.monthView.setText(String.valueOf(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)));
            } else {
                holder.dateView.setText(String.valueOf(calendar.get(Calendar.DATE)));
                holder.dayView.setText(String.valueOf(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH)));
                holder.monthView.setText(String.valueOf(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)));
            }
            // A disabled cell is shown unselected and at half alpha even when selectedItem equals
            // its position.
            if (isEnabled != null && !isEnabled[position]) {
                holder.itemView.setClickable(false);
                holder.itemView.setAlpha(0.5f);
                holder.itemView.setSelected(false);
                holder.dateView.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));
            } else {
                holder.itemView.setAlpha(1.0f);
                holder.itemView.setClickable(true);
                holder.dateView.setBackgroundResource(R.drawable.grey_rounded_rectangle_border);
                // Highlight is expressed through the view's selected state plus white day-number
                // text; other cells use grey.
                if (selectedItem == position) {
                    holder.itemView.setSelected(true);
                    holder.dateView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.itemView.setSelected(false);
                    holder.dateView.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));
                }
                holder.dayView.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));
                holder.monthView.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));
            }
        } catch (ParseException e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView rcv = recyclerView;
        // Only ACTION_DOWN of D-pad down and up is consumed; every other key returns false so the
        // RecyclerView's default handling still runs.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean handled = false;
                RecyclerView.LayoutManager lm = rcv.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        handled = tryMoveSelection(lm, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        handled = tryMoveSelection(lm, -1);
                    }
                }
                return handled;
            }
        });
    }

    /**
     * direction is +1 or -1; a move past either end returns false and leaves selectedItem
     * unchanged, so the key event is not consumed.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryFocusItem = selectedItem + direction;
        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The old position is notified before selectedItem changes so it rebinds as
            // unselected; the new one then rebinds as selected.
            notifyItemChanged(selectedItem);
            selectedItem = tryFocusItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }
        return false;
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView dayView;
        TextView monthView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.dateText);
            dayView = (TextView) itemView.findViewById(R.id.dayText);
            monthView = (TextView) itemView.findViewById(R.id.monthText);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same old-then-new notify order as tryMoveSelection; the new index is the
                    // holder's layout position at the time of the tap.
                    notifyItemChanged(selectedItem);
                    selectedItem = getLayoutPosition();
                    notifyItemChanged(selectedItem);

                    // The listener is optional and is told the new index only after both redraws
                    // are requested.
                    if (onitemClickListener != null) {
                        onitemClickListener.onItemClick(selectedItem);
                    }

                }
            });
        }
    }

    /**
     * Receives the adapter position of the tapped date.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
