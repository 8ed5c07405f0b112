/*
 * Shows one cell per LclInventoryObject date, labels today's date "TODAY", greys out and disables
 * sold-out dates, and highlights one selected date. The selection is held in selectedItem and
 * changes on a tap or on D-pad up/down keys sent to the attached RecyclerView. Each change rebinds
 * the old and new cells and reports the new position to the optional listener. Binding the
 * selected cell writes its date string into the hosting LclFnbDetailsActivity, so the Context
 * passed in must be that activity. Cells are narrowed when all dates together are wider than
 * deviceWidth.
 */
package com.quanetia.android.local.fnb.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.fnb.activities.LclFnbDetailsActivity;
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
public class LclFnbDateAdapter extends RecyclerView.Adapter {


    /**
     * Index into dates of the highlighted cell. It starts as the constructor's selectedPosition
     * and is changed only by the tap handler and by tryMoveSelection.
     */
    private int selectedItem = 0;
    private String month="";
    /**
     * Number of cells that should span deviceWidth. It is recomputed on every onCreateViewHolder
     * call in which the dates overflow.
     */
    private float calWidth=0;
    Context mContext;

    ArrayList<LclInventoryObject> dates;
    private float deviceWidth;
    /**
     * Natural cell width from R.dimen.date_width, used to decide whether the cells must shrink.
     */
    private final int itemWidthPixel;
    /**
     * Optional. When it is null the selection still moves; only the callback is skipped.
     */
    private OnItemClickListener onitemClickListener;
    public void setOnitemClickListener(OnItemClickListener onitemClickListener) {
        this.onitemClickListener = onitemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
    public LclFnbDateAdapter(ArrayList<LclInventoryObject> dates, Context mContext, int selectedPosition, float width) {
        this.mContext = mContext;
        this.dates = dates;
        this.selectedItem = selectedPosition;
        this.deviceWidth=width;
        this.itemWidthPixel = mContext.getResources().getDimensionPixelSize(R.dimen.date_width);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflating against the parent with attachToRoot false gives the view
        // RecyclerView.LayoutParams, which the cast below relies on.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.lcl_ftnss_gym_sched_date, parent, false);
        // Shrink items to fit the screen when all dates together would be wider than the device
        if(dates.size()*itemWidthPixel>deviceWidth)
        {
            // With deviceWidth 1080 and itemWidthPixel 200: 1080/200 = 5.4, the int cast gives 5,
            // and adding 0.5 gives 5.5. Then num = 1080/5.5 ≈ 196, so each cell becomes 196 px
            // wide and 5.5 cells fill the width.
            calWidth=(int) (deviceWidth / itemWidthPixel) + 0.5f;
            float num = deviceWidth / (calWidth);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)v.getLayoutParams();
            params.width=(int)num;
            v.setLayoutParams(params);
        }
        return new DateViewHolder(v);

    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder vh, final int position) {
        try {
            final DateViewHolder holder=(DateViewHolder)vh;
            LclInventoryObject obj = dates.get(position);
            // obj.getDate() must match this pattern. Otherwise a ParseException skips the rest of
            // the binding, and a recycled holder keeps its previous contents.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date date = sdf.parse(obj.getDate());
            // Today's date at midnight, so it can match a parsed day
            Date now = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));

            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Short English month name such as "Mar", upper-cased later for display.
            String monthName=String.valueOf(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH));

            int date_of_month=calendar.get(Calendar.DATE);
            // Both dates are parsed from day-only strings and so fall at midnight in the default
            // time zone. They compare equal only on the same calendar day.
            if (date.compareTo(now) == 0) {
                holder.dateText.setText("TODAY");
            } else {
                holder.dateText.setText(String.valueOf(date_of_month));
            }



            holder.dayText.setText(String.valueOf(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH)));


            // A sold-out cell shows "SOLD" in place of the month and is never drawn as selected,
            // even when selectedItem points at it.
            if (obj.isSoldOut()) {
                holder.monthText.setText("SOLD");
                holder.monthText.setTextColor(mContext.getResources().getColor(R.color.offers_red));
                holder.itemView.setAlpha(0.4f);
                holder.calendarLayout.setEnabled(false);
                holder.itemView.setSelected(false);
                holder.dateText.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));
            } else {
                // Holders are recycled, so this branch restores every property the sold-out branch
                // changes. monthDefaultColors brings back the month text's original colours.
                holder.monthText.setVisibility(View.VISIBLE);
                holder.monthText.setText(monthName.toUpperCase());
                holder.monthText.setTextColor(holder.monthDefaultColors);
                holder.calendarLayout.setEnabled(true);
                holder.itemView.setAlpha(1.0f);
                holder.itemView.setClickable(true);
                holder.dateText.setBackgroundResource(R.drawable.grey_rounded_rectangle_border);
                // The activity's selectedDate is set only while the selected cell is being bound,
                // not at the moment of the tap.
                if (selectedItem == position) {
                    holder.itemView.setSelected(true);
                    holder.dateText.setTextColor(mContext.getResources().getColor(R.color.white));
                    ((LclFnbDetailsActivity) mContext).selectedDate = obj.getDate();
                } else {

                    holder.itemView.setSelected(false);
                    holder.dateText.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));

                }

            }
        }catch(ParseException e)
        {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public int getItemCount() {
        // dates is read live, so adding or removing entries needs a notify call from the owner.
        return dates.size();
    }
    /**
     * Caches the cell's views. monthDefaultColors is captured at creation, before any binding
     * recolours the month text.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText,dayText,monthText;
        LinearLayout calendarLayout;
        ColorStateList monthDefaultColors;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText=(TextView)itemView.findViewById(R.id.dateText);
            dayText=(TextView)itemView.findViewById(R.id.dayText);
            monthText=(TextView)itemView.findViewById(R.id.monthText);
            monthDefaultColors=monthText.getTextColors();
            calendarLayout=(LinearLayout) itemView.findViewById(R.id.calendarLyt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on sold-out dates do nothing. Notifying the old position before
                    // changing selectedItem clears its highlight, and notifying the new one draws
                    // the new highlight.
                    if(!dates.get(getLayoutPosition()).isSoldOut()) {
                        notifyItemChanged(selectedItem);
                        selectedItem = getLayoutPosition();
                        notifyItemChanged(selectedItem);

                        if (onitemClickListener != null) {
                            onitemClickListener.onItemClick(selectedItem);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Down moves the selection forward and up moves it back. Only ACTION_DOWN is handled, so
        // each key press moves the selection once.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return tryMoveSelection(layoutManager, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return tryMoveSelection(layoutManager, -1);
                    }
                }
                return false;
            }
        });
    }
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        // The selection moves to the next date that is not sold out. A step past either end returns
        // false, so the key event goes on to other handlers.
        int tryIndex = selectedItem + direction;
        // Example: selectedItem 2, direction 1, dates 3 and 4 sold out, and 6 items in total, so
        // tryIndex ends at 5. If date 5 were also sold out, tryIndex would reach 6 and the method
        // would return false, leaving the selection unchanged.
        while (tryIndex >= 0 && tryIndex < getItemCount() && dates.get(tryIndex).isSoldOut()) {
            tryIndex += direction;
        }

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryIndex >= 0 && tryIndex < getItemCount()) {
            notifyItemChanged(selectedItem);
            selectedItem = tryIndex;
            notifyItemChanged(selectedItem);
            // Scrolls so that the newly selected cell is visible.
            lm.scrollToPosition(selectedItem);

            if (onitemClickListener != null) {
                onitemClickListener.onItemClick(selectedItem);
            }
            return true;
        }
        return false;
    }

}
