/*
 * Binds an array of Performer objects to cards in a RecyclerView, one card per array index, each
 * showing an image and a text. onCreateViewHolder inflates and pads a card, and ViewHolder caches
 * its two views. onBindViewHolder hands performers[i] to bind.
 */
package com.quanetia.android.local.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.events.model.Performer;
import com.quanetia.android.utils.CleartripImageLoader;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class PerformerAdapter extends RecyclerView.Adapter<PerformerAdapter.ViewHolder> {
    Performer[] performers;
    Context mContext;

    public PerformerAdapter(Context context, Performer[] performerData) {
        this.performers = performerData;
        mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int itemPosition);
    }

    @HanselInclude
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imgView);
            name = (TextView) view.findViewById(R.id.txtActivityName);
        }

        public void bind(Performer data){
            // TextUtils.isEmpty is true for null as well as "", so the loader is skipped in both
            // cases and the ImageView is left untouched.
            if(!TextUtils.isEmpty(data.getImg()))
                CleartripImageLoader.loadImage(mContext,data.getImg(), image);
            name.setText(data.getN());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_trending_single_collection_cardview_lyt, parent, false);
        // Padding is in raw pixels, 16 above and below, and it replaces any padding the layout
        // set, including zeroing the left and right.
        view.setPadding(0,16,0,16);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        holder.bind(performers[i]);
    }

    @Override
    public int getItemCount() {
        // Item count is the array length, so positions map directly onto array indices.
        return performers.length;
    }
}
