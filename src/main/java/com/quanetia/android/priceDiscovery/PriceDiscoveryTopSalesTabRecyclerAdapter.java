/*
 * Lists months as selectable rows, with an extra first row under the anytime label that gathers
 * each content entry from every month at its lowest nonzero price. One row is selected at a time.
 * Its index lives in selectedItem and changes on a tap, which also reports the position to the
 * OnItemClickListener, or on D-pad up and down keys sent to the attached RecyclerView. Each change
 * refreshes the old and new rows, so onBindViewHolder redraws their selected state and text
 * colour.
 */
package com.quanetia.android.priceDiscovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.priceDiscovery.model.Content;
import com.quanetia.android.priceDiscovery.model.Month;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.List;

@HanselInclude
public class PriceDiscoveryTopSalesTabRecyclerAdapter extends RecyclerView.Adapter<PriceDiscoveryTopSalesTabRecyclerAdapter.DateViewHolder>{

    Context mContext;
    private int selectedItem = 0;
    List<Month> months;
    OnItemClickListener onItemClickListener;

    public PriceDiscoveryTopSalesTabRecyclerAdapter(Context context, List<Month> months, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.months = new ArrayList<>();
        // Keeps the caller's own list, so the anytime row added below also shows up in that list.
        this.months = months;
           List<Content> contents=new ArrayList<>();
        try {

            Month month=new Month();
            // An entry already collected (matched by Content equality) is swapped out when this
            // one has a lower nonzero price, and a new entry is added only when its price is
            // nonzero; A at 500, then 300, then 0 ends as A at 300, and a swapped entry moves to
            // the end of the list.
            for(Month m:months){
                if (m.getContent()!=null) {

                    for (Content c : m.getContent()) {
                        if(contents.contains(c)){
                            Content existingContent= contents.get(contents.indexOf(c));
                            if(c.getPr()<existingContent.getPr() && c.getPr() != 0){
                                contents.remove(existingContent);
                                contents.add(c);
                            }
                        }else {
                            if(c.getPr()!= 0 ){
                                contents.add(c);
                            }
                        }
                    }
                }
            }
            month.setMonth(context.getString(R.string.anytime));
            month.setContent(contents);
            // Put at index 0 so that the default selection, position 0, is the anytime row.
            months.add(0,month);

        } catch (Exception e) {
            // A failure while merging leaves months without the anytime row, and the exception
            // goes to the shared handler instead of being thrown.
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.price_discovery_date_selector, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, final int position) {
        // Each bind recomputes the selected state, so a recycled row that was highlighted before
        // loses its highlight.
        holder.itemView.setSelected(selectedItem == position);
        if(selectedItem == position){
            holder.dateRange.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.dateRange.setTextColor(mContext.getResources().getColor(R.color.grey));
        }
        holder.bind(position,onItemClickListener);
    }


      //Perform a scroll to the newly selected view
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        // A direction of -1 from selectedItem 0 gives -1, which is out of range, so the method
        // returns false, the selection stays and the key event is not consumed.
        int tryFocusItem = selectedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The old row is refreshed to lose its highlight, and the new row is refreshed to gain
            // it.
            notifyItemChanged(selectedItem);
            selectedItem = tryFocusItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    @HanselInclude
    class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateRange;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateRange = (TextView) itemView.findViewById(R.id.date_range);
        }

        public void bind(final int position, final OnItemClickListener listener) {
            dateRange.setText(getShortName(months.get(position).getMonth()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position captured at bind time, while the new
                    // selection comes from getLayoutPosition, the holder's current place in the
                    // layout.
                    listener.onItemClick(position);
                    notifyItemChanged(selectedItem);
                    selectedItem = getLayoutPosition();
                    notifyItemChanged(selectedItem);
                }
            });
        }
    }

    /**
     * Returns the first three characters, so "September" becomes "Sep"; an empty name or "Anytime"
     * in any case comes back whole, and a shorter name throws inside the try and is returned
     * unchanged.
     */
    private String getShortName(String name) {
        try {
            if(!TextUtils.isEmpty(name) && !"Anytime".equalsIgnoreCase(name)){
                return (String) name.subSequence(0,3);
            }else {
                return name;
            }
        } catch (Exception e){
            return name;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                // Only ACTION_DOWN is handled, so one press moves the selection once and not again
                // on release; keys other than up and down pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return tryMoveSelection(lm, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return tryMoveSelection(lm, -1);
                    }
                }

                return false;
            }
        });
    }

}
