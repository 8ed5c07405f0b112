/*
 * Supplies the rows of a RecyclerView: onCreateViewHolder inflates one row layout, and
 * onBindViewHolder passes the Content at each position to DealViewHolder.bind, which fills the
 * row's four text views. bind relies on the adapter's helpers and fields: getCityName turns the
 * destination code into a name through searchResponse's sectors map, and getDisplayDate reformats
 * the deal date according to selectedTab. A tap reports the row's position to the
 * OnItemClickListener. All state is set in the constructor and never changes, so new data needs a
 * new adapter.
 */
package com.quanetia.android.priceDiscovery;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.priceDiscovery.model.Content;
import com.quanetia.android.priceDiscovery.model.PriceDiscoverySearchResponse;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Deals list of the top-sales screen: one row per destination with its cheapest fare, the date of
 * that fare and, when the fare has dropped, the earlier price struck through. A null list (while the
 * first search loads) shows no rows. selectedTab is the month tab the list belongs to; on the
 * "Anytime" tab (0) the date row also names the month.
 */
@HanselInclude
public class PriceDiscoveryTopSalesRecyclerAdapter extends RecyclerView.Adapter<PriceDiscoveryTopSalesRecyclerAdapter.DealViewHolder> {

    private final Activity mContext;
    private final List<Content> contents;
    private final OnItemClickListener onItemClickListener;
    /**
     * Only getDisplayDate reads this, and only to test whether it is 0 or less.
     */
    private final int selectedTab;
    /**
     * Supplies the code-to-name map for destinations; when it or its map is null, rows show the
     * raw codes.
     */
    private final PriceDiscoverySearchResponse searchResponse;

    public PriceDiscoveryTopSalesRecyclerAdapter(Activity context, List<Content> contents, OnItemClickListener onItemClickListener,
            int selectedTab, PriceDiscoverySearchResponse searchResponse) {
        this.mContext = context;
        this.contents = contents;
        this.onItemClickListener = onItemClickListener;
        this.selectedTab = selectedTab;
        this.searchResponse = searchResponse;
    }

    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to attach it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.price_discovery_top_sales_item, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DealViewHolder holder, int position) {
        // This runs only for positions below getItemCount, so contents is never null here.
        holder.bind(contents.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reads it.
        return contents == null ? 0 : contents.size();
    }

    /**
     * Returns the name mapped to code in sectors. Example: with no entry for "DEL", the row shows
     * "DEL" itself.
     */
    private String getCityName(String code) {
        if (searchResponse != null && searchResponse.getSectors() != null && searchResponse.getSectors().get(code) != null) {
            return searchResponse.getSectors().get(code);
        }
        return code;
    }

    /**
     * Parses a dd/MM/yyyy string and reformats it in Locale.US, so names stay English whatever the
     * device language. Empty input gives "", and text that cannot be parsed is returned unchanged.
     */
    private String getDisplayDate(String dt) {
        if (TextUtils.isEmpty(dt)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(dt);
            // Tab 0 or below is the only case that keeps the month name; other tabs show just the
            // weekday and day.
            String pattern = selectedTab <= 0 ? "EEE, dd MMM" : "EEE, dd";
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (Exception e) {
            return dt;
        }
    }

    class DealViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;
        TextView dealDate;
        TextView dealPrice;
        TextView dealOldPrice;

        DealViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.price_discovery_city_name);
            dealDate = (TextView) itemView.findViewById(R.id.price_discovery_deal_date);
            dealPrice = (TextView) itemView.findViewById(R.id.price_discovery_deal_price);
            dealOldPrice = (TextView) itemView.findViewById(R.id.price_discovery_deal_old_price);
        }

        void bind(Content content, final int position) {
            cityName.setText(getCityName(content.getTo()));
            dealDate.setText(getDisplayDate(content.getDt()));
            // The cast drops any fraction before the currency symbol is added, e.g. 4999.9 is
            // shown as 4999.
            dealPrice.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, String.valueOf((int) content.getPr())));
            // The old price appears only when it is strictly higher; an equal or lower value hides
            // it.
            if (content.getOpr() > content.getPr()) {
                // Recycled rows keep earlier state, so both branches must set visibility.
                dealOldPrice.setVisibility(View.VISIBLE);
                dealOldPrice.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, String.valueOf((int) content.getOpr())));
                // OR-ing the flag keeps the view's other paint flags. Once set, the strike stays
                // on this view, which is harmless because the else branch hides it.
                dealOldPrice.setPaintFlags(dealOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                dealOldPrice.setVisibility(View.GONE);
            }
            // Each bind replaces the row's previous listener. The position is captured at bind
            // time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped row's adapter position, which is also its index in the contents list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
