/*
 * Binds wishlist collection models to recycled list rows and keeps a separate set of selected row
 * positions. toggleSelection and removeSelection change that set and call notifyDataSetChanged, so
 * getView redraws each row's activated state; getSelectedCount and getSelectedIds read it back.
 * Selection is keyed by position, not by item, so the marks stay on the same positions if the list
 * changes.
 */
package com.quanetia.android.local.common.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.wishlist.WishlistCollectionModel;
import com.quanetia.android.core.utils.CleartripStringUtils;

import java.util.List;

/**
 * Rows of the wishlist collections screen, one per city: the city name, the number of saved
 * items and the image of the latest saved item. Rows can be selected (long press) for deletion;
 * selected rows are shown activated.
 */
public class WishlistCollectionAdapter extends ArrayAdapter<WishlistCollectionModel> {

    private final LayoutInflater inflater;
    /**
     * Stores only selected positions; deselected ones are deleted rather than set to false, so
     * size() equals the selected count.
     */
    private SparseBooleanArray selectedIds = new SparseBooleanArray();

    public WishlistCollectionAdapter(Context context, List<WishlistCollectionModel> collections) {
        super(context, 0, collections);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.lcl_wishlist_collection_item, parent, false);
        }
        WishlistCollectionModel model = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        TextView subTitle = (TextView) view.findViewById(R.id.txtSubTitle);
        ImageView image = (ImageView) view.findViewById(R.id.imgView);
        View overlay = view.findViewById(R.id.overlay);
        if (model != null) {
            title.setText(model.getCityName() != null ? CleartripStringUtils.convertToTitleCase(model.getCityName()) : "");
            // Example: a count of 1 gives "1 item" and a count of 3 gives "3 items".
            subTitle.setText(model.getCount() + (model.getCount() == 1 ? " item" : " items"));
            if (!TextUtils.isEmpty(model.getImage())) {
                LclCmnUtils.loadImageWithOverlay(getContext(), model.getImage(), image, overlay);
            } else {
                // Clears the image so a recycled row does not show the previous row's picture.
                image.setImageDrawable(null);
            }
        }
        // Runs even for a null model; a position missing from the array reads false, so recycled
        // rows lose old highlights.
        view.setActivated(selectedIds.get(position));
        return view;
    }

    public void toggleSelection(int position) {
        selectView(position, !selectedIds.get(position));
    }

    public void removeSelection() {
        // Replaces the array rather than clearing it, so a reference got earlier from
        // getSelectedIds keeps the old marks.
        selectedIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    private void selectView(int position, boolean value) {
        if (value) {
            selectedIds.put(position, true);
        } else {
            selectedIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return selectedIds;
    }
}
