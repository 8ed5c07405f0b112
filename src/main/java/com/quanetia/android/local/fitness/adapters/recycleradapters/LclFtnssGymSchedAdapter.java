/*
 * Shows each date string (parsed as dd/MM/yyyy) as a row with day of month, short month name, and
 * either "TODAY" or the short weekday, and tracks one selected position. A tap or a D-pad up/down
 * key changes the selection, notifying the old and new positions so onBindViewHolder rebinds both
 * with their selected state and text colour. When all items at their dimen width would be wider
 * than deviceWidth, each new view is narrowed to fit. The optional dateFilterTextView is rewritten
 * with the selected date's label whenever the selected row binds.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.content.res.ColorStateList;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@HanselInclude
public class LclFtnssGymSchedAdapter extends RecyclerView.Adapter<LclFtnssGymSchedAdapter.DateViewHolder> {

    // Data set
    String[] dates;
    boolean onBind;
    /**
     * Index into dates; taken as given from the constructor without a range check, then moved by
     * taps and D-pad keys.
     */
    private int selectedItem = 0;
    Context mContext;
    TextView dateFilterTextView;
    OnItemClickListener onItemClickListener;
    /**
     * Number of items that fit across deviceWidth, recomputed on each view creation that needs
     * narrowing.
     */
    private float calWidth = 0;
    private float deviceWidth;
    private final int itemWidthPixel;
    /**
     * Shared static formatter using the default locale; it is only used from bind for the filter
     * label.
     */
    private static final SimpleDateFormat DF_DD_MMM = new SimpleDateFormat("dd MMM");
    // Pass in the dates array into the constructor
    public LclFtnssGymSchedAdapter(String[] dates, int selectedItem, Context context, TextView dateFilterTextView, OnItemClickListener onItemClickListener, float deviceWidth) {
        mContext = context;
        this.dates = dates;
        this.dateFilterTextView = dateFilterTextView;
        this.onItemClickListener = onItemClickListener;
        this.selectedItem = selectedItem;
        this.deviceWidth = deviceWidth;
        itemWidthPixel = context.getResources().getDimensionPixelSize(R.dimen.date_width);
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_gym_sched_date, parent, false);

        // Example: 7 dates, itemWidthPixel 200, deviceWidth 1080 gives 1400 > 1080, so calWidth =
        // (int)(5.4) + 0.5 = 5.5 and itemWidth = 1080 / 5.5 ≈ 196, making five and a half items
        // span the width. If the items fit, the layout's own width is kept.
        if (dates.length*itemWidthPixel > deviceWidth) {
            calWidth = (int) (deviceWidth/itemWidthPixel) + 0.5F;
            float itemWidth = deviceWidth/calWidth;
            // The cast holds because the view was inflated with the RecyclerView as parent, which
            // gives it RecyclerView layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) contactView.getLayoutParams();
            layoutParams.width = (int) itemWidth;
            contactView.setLayoutParams(layoutParams);
        }
        DateViewHolder viewHolder = new DateViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                boolean result = false;

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Only ACTION_DOWN is handled, so one key press moves the selection once rather
                // than again on release.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Returning true consumes the key; a false result at either end of the
                        // list lets the event pass on.
                        result = tryMoveSelection(manager, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        result = tryMoveSelection(manager, -1);
                    }
                }
                return result;
            }
        });
    }


    private boolean tryMoveSelection(RecyclerView.LayoutManager manager, int direction) {

        // Example: with selectedItem 0 and direction -1 the target is -1, which fails the range
        // check, so nothing changes and false is returned.
        int tryFocusItem = selectedItem + direction;
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The old position is notified before selectedItem is reassigned, so that row rebinds
            // as unselected.
            notifyItemChanged(selectedItem);
            selectedItem = tryFocusItem;
            notifyItemChanged(selectedItem);
            manager.scrollToPosition(selectedItem);
            return true;
        }
        return false;
    }


    @HanselInclude
    class DateViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row

        TextView dateText, dayText, monthText;
        /**
         * Captured at construction before bind ever sets a colour, so a reused holder showing
         * TODAY can go back to the layout's colours after having been set grey.
         */
        private final ColorStateList dayTextDefaultColors;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public DateViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            dayText = (TextView) itemView.findViewById(R.id.dayText);
            monthText = (TextView) itemView.findViewById(R.id.monthText);
            dayTextDefaultColors = dayText.getTextColors();
            itemView.setClickable(true);
        }

        public void bind(final int position, final OnItemClickListener listener) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                // On a ParseException the views keep whatever they showed before, and no click
                // listener is set in this call.
                Date d = dateFormat.parse(dates[position]);

                Date today = new Date(System.currentTimeMillis());

                Calendar cal1 = new GregorianCalendar();
                Calendar cal2 = new GregorianCalendar();
                cal1.setTime(d);
                cal2.setTime(today);
                // Dates are compared by era, year and day of year in the default time zone, so any
                // time of day on the same calendar date counts as today.
                boolean sameDay = cal2.get(Calendar.ERA) == cal1.get(Calendar.ERA) &&
                        cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR) &&
                        cal2.get(Calendar.DAY_OF_YEAR) == cal1.get(Calendar.DAY_OF_YEAR);
                if (sameDay) {
                    dayText.setText("TODAY");
                    dayText.setTextColor(dayTextDefaultColors);
                    dateText.setText(String.valueOf(cal1.get(Calendar.DAY_OF_MONTH)));
                    monthText.setText(String.valueOf(cal1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)));
                    // dateFilterTextView may be null. Only the selected row's bind updates it.
                    if(dateFilterTextView!=null && position == selectedItem)
                        dateFilterTextView.setText("Today, "+DF_DD_MMM.format(cal1.getTime()));

                } else {
                    // Non-today rows show the English short weekday name in grey instead of
                    // "TODAY".
                    dayText.setText(String.valueOf(cal1.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH)));
                    dayText.setTextColor(mContext.getResources().getColor(R.color.grey));
                    dateText.setText(String.valueOf(cal1.get(Calendar.DAY_OF_MONTH)));
                    monthText.setText(String.valueOf(cal1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)));
                    if(dateFilterTextView!=null && position == selectedItem)
                        dateFilterTextView.setText(String.valueOf(DF_DD_MMM.format(cal1.getTime())));
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the position captured at bind time, and it runs before
                        // the selection moves.
                        listener.onItemClick(dates[position], position);
                        notifyItemChanged(selectedItem);
                        // getLayoutPosition gives the holder's current layout position, which may
                        // differ from the position captured at bind time.
                        selectedItem = getLayoutPosition();
                        notifyItemChanged(selectedItem);
                    }
                });
            } catch (ParseException pe) {
                CleartripUtils.handleException(pe);
            }


        }
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(DateViewHolder viewHolder, final int position) {
        // Set item views based on your views and data model
        if (selectedItem == position) {
            // Selected state lets state-dependent drawables in the row layout highlight the chosen
            // date.
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }

        if (selectedItem == position) {
            viewHolder.dateText.setTextColor(this.mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.dateText.setTextColor(this.mContext.getResources().getColor(R.color.grey));
        }
        // bind runs after the dateText colour is set; it only sets dayText's colour and the texts.
        viewHolder.bind(position, onItemClickListener);
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return dates.length;
    }

    /**
     * Callback fired on a row tap with that row's raw date string and position.
     */
    public interface OnItemClickListener {
        void onItemClick(String date, int position);
    }
}
