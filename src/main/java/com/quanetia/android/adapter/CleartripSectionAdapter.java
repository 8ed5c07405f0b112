package com.quanetia.android.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts a title row before each run of items that share a section title.
 * Titles come from the Sectionizer; items are taken in the wrapped adapter's order, so items of a
 * section must be next to each other. Title rows cannot be clicked.
 */
public class CleartripSectionAdapter<T> extends BaseAdapter {

    private static final int VIEW_TYPE_SECTION = 0;

    private final Context context;
    private final BaseAdapter listAdapter;
    private final int sectionHeaderLayoutId;
    private final int sectionTitleTextViewId;
    private final Sectionizer<T> sectionizer;
    /** For each row: -1 for a title row, else the position in the wrapped adapter. */
    private final List<Integer> rowToItem = new ArrayList<>();
    private final List<String> rowTitles = new ArrayList<>();

    /**
     * @param sectionHeaderLayoutId  layout of a title row
     * @param sectionTitleTextViewId id of the TextView in that layout that shows the title
     */
    public CleartripSectionAdapter(Context context, BaseAdapter listAdapter, int sectionHeaderLayoutId,
                                   int sectionTitleTextViewId, Sectionizer<T> sectionizer) {
        this.context = context;
        this.listAdapter = listAdapter;
        this.sectionHeaderLayoutId = sectionHeaderLayoutId;
        this.sectionTitleTextViewId = sectionTitleTextViewId;
        this.sectionizer = sectionizer;
        buildSections();
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildSections();
                CleartripSectionAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                buildSections();
                CleartripSectionAdapter.super.notifyDataSetInvalidated();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void buildSections() {
        rowToItem.clear();
        rowTitles.clear();
        String lastTitle = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            String title = sectionizer.getSectionTitleForItem((T) listAdapter.getItem(i));
            if (title != null && !title.equals(lastTitle)) {
                rowToItem.add(-1);
                rowTitles.add(title);
                lastTitle = title;
            }
            rowToItem.add(i);
            rowTitles.add(null);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds through the observer registered on the wrapped adapter.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowToItem.size();
    }

    /**
     * @return the wrapped adapter's item, or the section title for a title row
     */
    @Override
    public Object getItem(int position) {
        int item = rowToItem.get(position);
        return item < 0 ? rowTitles.get(position) : listAdapter.getItem(item);
    }

    @Override
    public long getItemId(int position) {
        int item = rowToItem.get(position);
        return item < 0 ? -position - 1 : listAdapter.getItemId(item);
    }

    @Override
    public int getViewTypeCount() {
        return listAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int item = rowToItem.get(position);
        if (item < 0) {
            return VIEW_TYPE_SECTION;
        }
        int type = listAdapter.getItemViewType(item);
        return type < 0 ? type : type + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int item = rowToItem.get(position);
        return item >= 0 && listAdapter.isEnabled(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int item = rowToItem.get(position);
        if (item >= 0) {
            return listAdapter.getView(item, convertView, parent);
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(sectionHeaderLayoutId, parent, false);
        }
        TextView title = (TextView) view.findViewById(sectionTitleTextViewId);
        if (title != null) {
            title.setText(rowTitles.get(position));
        }
        return view;
    }
}
