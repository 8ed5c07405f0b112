package com.quanetia.android.activity.hotels;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.adapter.Sectionizer;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.TagObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.google.android.gms.common.api.GoogleApiClient;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, GoogleApiClient.a_2, Observer{
    private View view;
    String isEnabled = "true";
    String searchTerm = "";


    @HanselInclude
    class SearchResultsAdapter extends ArrayAdapter implements Filterable {
        List<Hotel> hotels;
        List<Hotel> allHotels;
        LayoutInflater inflater;
        boolean emptyResultShown;
        HotelFilter filter;
        int itemLayoutId, textViewId;

        HotelSearchResultsNewLocationActivity activity;

        int selectedPosition;

        protected SearchResultsAdapter() {
            super(null, 0);


        }

        /**
         * Counts the current filtered list, not allHotels.
         */
        @Override
        public int getCount() {
            return hotels.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public Hotel getHotel(int location) {
            return hotels.get(location);
        }

        @Override
        public Object getItem(int location) {
            return getHotel(location);
        }

        @Override
        public boolean isEnabled(int position) {
            boolean enabled = false;
            Hotel hotel = getHotel(position);
            if (hotel.getStaticData() != null) {
                enabled = super.isEnabled(position);
            }
            return enabled;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutId, parent, false);
            }
            TextView textView;
            try {
                // A textViewId of 0 means the whole row layout is the TextView itself.
                if (textViewId == 0) {
                    textView = (TextView) convertView;
                } else {
                    textView = (TextView) convertView.findViewById(textViewId);
                }
            } catch (ClassCastException e) {
                Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
                throw new IllegalStateException(
                        "ArrayAdapter requires the resource ID to be a TextView", e);
            }

            Hotel hotel = getHotel(position);
            if (hotel.getStaticData() != null) {
                if(selectedPosition==position){
                    textView.setBackground(null);
                    textView.setBackground(activity.getResources().getDrawable(R.drawable.filter_selected));
                }else {
                    textView.setBackground(null);
                    textView.setBackground(activity.getResources().getDrawable(R.drawable.filter_selector));
                }

                textView.setText(hotel.getStaticData().getNm());
            } else {
                textView.setText("No Results Found");
                textView.setBackground(activity.getResources().getDrawable(R.drawable.filter_selector));

                // This event is sent every time the placeholder row is bound, not once per search.
                HashMap logsData = new HashMap();
                logsData.put("strm", activity.searchTerm);
                logsData.put("tt", "hn");
                logsData.put("si", "NA");
                activity.addEventsToLogs(LocalyticsConstants.HOTEL_SRP_SEARCH, logsData, activity.isAppRestoryedBySystem());

            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // One filter instance is created lazily and reused for every query.
            if (filter == null)
                filter = new HotelFilter();
            return filter;
        }

        @HanselInclude
        private class HotelFilter extends Filter {
            private Object lock = new Object();

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter worker thread, while publishResults runs on the UI thread.
                FilterResults results = new FilterResults();

                // Only a non-empty constraint updates searchTerm, so clearing the box keeps the
                // last typed term for the no-results log.
                if (constraint != null && constraint.length() > 0) {
                    activity.searchTerm = String.valueOf(constraint).toLowerCase();
                }

                // The full list is copied once, on the first filter call, so later filters narrow
                // from every hotel rather than from the last filtered result.
                if (allHotels == null) {
                    synchronized (lock) {
                        allHotels = new ArrayList<Hotel>(hotels);
                    }
                }

                if (constraint == null || constraint.length() == 0) {
                    synchronized (lock) {
                        ArrayList<Hotel> values = new ArrayList<Hotel>(allHotels);
                        results.values = values;
                        results.count = values.size();
                    }
                } else {

                    String prefix = constraint.toString().toLowerCase();

                    ArrayList<Hotel> values = (ArrayList<Hotel>) allHotels;
                    int count = values.size();

                    ArrayList<Hotel> newValues = new ArrayList<Hotel>(count);

                    for (int i = 0; i < count; i++) {
                        Hotel item = values.get(i);
                        // Matches the constraint anywhere in the hotel's toString(), ignoring
                        // case, not only at its start.
                        if (item.toString().toLowerCase().contains(prefix)) {
                            newValues.add(item);

                        }
                    }

                    // An empty match list gets one placeholder Hotel with no static data, so the
                    // list never goes blank: getView shows it as "No Results Found" and isEnabled
                    // makes it unclickable.
                    if (newValues.size() == 0) {
                        // Placeholder entry shown as "No Results Found"
                        newValues.add(new Hotel());
                        // searchAbandoned is cleared only on the first empty result of a run; the
                        // flag resets as soon as a filter finds matches again.
                        if (!emptyResultShown) {
                            emptyResultShown = true;
                            try {

                                activity.searchAbandoned = false;
                            } catch (Exception e) {

                                CleartripUtils.handleException(e);
                            }
                        }
                    } else {
                        emptyResultShown = false;
                    }

                    results.values = newValues;
                    results.count = newValues.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (results.values != null) {
                    hotels = (ArrayList<Hotel>) results.values;
                } else {
                    hotels = new ArrayList<Hotel>();
                }

                // Each new result set puts the highlight back on the first row.
                selectedPosition=0;

                // A non-empty constraint always yields at least one row because of the
                // placeholder, so a count of 0 only happens when the constraint is empty and there
                // are no hotels.
                if (results.count > 0) {
                    notifyDataSetChanged();
                    // True only when the first row is a real hotel. The placeholder has null
                    // static data, so a no-match search leaves it false.
                    activity.searchAbandoned = !hotels.isEmpty() && hotels.get(0).getStaticData() != null;
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    @HanselInclude
    static class HotelListSectionizer implements Sectionizer {

        @Override
        public String getSectionTitleForItem(Object item) {
            Hotel hotel = (Hotel) item;
            return getAvailabilityTitle(hotel);
        }

        public String getAvailabilityTitle(Hotel hotel) {
            String title;
            // The section title depends only on availability, so the list has at most two
            // sections.
            title = hotel.isAvailable() ? "AVAIALABLE HOTELS" : "OTHER UNAVAILABLE HOTELS";
            return title;
        }
    }

    @HanselInclude
    static class ClusterOptions implements Serializable {
        private int distanceDp;
    }

    @HanselInclude
    private enum SortOption {

        FEATURED("Featured"),
        RATING("Rating"),
        SAVINGS("Savings"),
        PRICELOW("Price - Low to High"),
        DISTANCE("Disctance"),
        PRICEHIGH("Price - High to Low"),
        PRICE("Price");

        SortOption(String label) {
            this.label = label;
        }

        private String label;
    }

    @HanselInclude
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {

        private List<TagObject> horizontalList;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;

            public ViewHolder(View view) {
                super(view);
                txtView = (TextView) view.findViewById(R.id.tagTxt);
            }
        }


        public HorizontalAdapter(List<TagObject> horizontalList) {
            this.horizontalList = horizontalList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tagging_item, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Tags that are null or have an empty name get no text, highlight or click handler.
            if (horizontalList.get(position) != null && !TextUtils.isEmpty(horizontalList.get(position).getTagName())) {

                // A tag is highlighted when its id is in the saved filter tag ids.
                ArrayList<String> filterTags = HotelsBaseActivity.hotelPreferencesManager.getHotelFilterTags();
                String tagId = horizontalList.get(position).getTagId();

                    // Highlight tags that are already selected as filters
                    if (filterTags != null && filterTags.size() > 0 && tagId != null && filterTags.contains(tagId)) {
                        holder.txtView.setBackground(getResources().getDrawable(R.drawable.blue_rounded_rectangle_filled));
                        holder.txtView.setTextColor(getResources().getColor(R.color.white));
                    }

                holder.txtView.setText(horizontalList.get(position).getTagName());

                holder.txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotelSearchResultsNewLocationActivity.this.onTagClicked();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }

    @HanselInclude
    public class CustomGridLayoutManager extends LinearLayoutManager {

        /**
         * Vertical scrolling is allowed only while this flag is set and the base layout manager
         * also allows it.
         */
        private boolean isScrollEnabled = true;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public boolean canScrollHorizontally() {
            return false; // For disabling horizontal scrolling
        }
    }
}
