/*
 * Shows a list of fitness categories as cards, each with a tinted overlay, a banner image, a title
 * and a type line, and reports taps by position. RecyclerView calls onCreateViewHolder to inflate
 * a card, then onBindViewHolder, which hands the position and the stored listener to
 * CatViewHolder.bind. There the data is read from the shared mDataset list through the context
 * kept by the adapter. When a card is detached from the window, its running animation is cleared.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.local.fitness.model.json.subscription.FitCatList;
import com.quanetia.android.utils.CleartripImageLoader;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class LclFtnssCatAdapter extends RecyclerView.Adapter<LclFtnssCatAdapter.CatViewHolder> {
    /**
     * Backing list, read by position in bind and sized in getItemCount. It must be non-null, and
     * it must not change without the adapter being told, or positions go stale.
     */
    private List<FitCatList> mDataset;
    /**
     * Used for inflating cards, resolving the fallback overlay colour and building the image URL.
     */
    Context mContext;
    /**
     * May be null; taps are then silently ignored rather than making the card unclickable.
     */
    OnItemClickListener mOnItemClickListener;

    private static final int ANIMATION_DURATION = 400;

    private int lastPosition = -1;


    @Override
    public LclFtnssCatAdapter.CatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_act_list_card, parent, false);
        return new CatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CatViewHolder holder, int position) {
        holder.bind(position, mOnItemClickListener);
    }

    @Override
    public void onViewDetachedFromWindow(CatViewHolder holder) {
        // Stops any animation still running on a card that has scrolled off, so a recycled card
        // does not resume it mid-way when it reappears.
        holder.clearCardAnimation();
    }

    /**
     * Matching the views with ID's
     */
    @HanselInclude
    class CatViewHolder extends RecyclerView.ViewHolder
    {
        public CatViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView;

            banner = (ImageView) itemView.findViewById(R.id.act_banner);
            title = (TextView) itemView.findViewById(R.id.actTitle);
            duration = (TextView) itemView.findViewById(R.id.actDuration);
            overlay = itemView.findViewById(R.id.overlay);
            cardView = (CardView) itemView.findViewById(R.id.actCard);

        }

        View rootView;
        public ImageView banner;
        public TextView title;
        public TextView duration;
        View overlay;
        CardView cardView;

        public void clearCardAnimation()
        {
            cardView.clearAnimation();
        }

        public void bind(final int position, final OnItemClickListener listener)
        {
            // Looks up the item afresh on every bind, so a recycled holder always shows the
            // current row's data.
            FitCatList fitCatList = mDataset.get(position);


            // Inserting 4D after the hash turns a six-digit colour such as #FF5722 into #4DFF5722,
            // whose alpha byte 0x4D is 77 of 255.
            if(!TextUtils.isEmpty(fitCatList.getVibrant())) {
                // prefix the vibrant colour with a ~30% alpha channel
                overlay.setBackgroundColor(Color.parseColor(fitCatList.getVibrant().replace("#", "#4D")));
            }else{
                // A null or empty colour falls back to the shared dark overlay, so a recycled card
                // never keeps the previous item's tint.
                overlay.setBackgroundColor(ContextCompat.getColor(mContext, com.quanetia.android.R.color.black_overlay));
            }

            // The item's image path is appended directly to the base URL, so the path must be
            // relative to it.
            CleartripImageLoader.fadeImageToCenterWithoutPlaceHolder(mContext, CleartripImageUtils.getImageBaseUrl(mContext)+fitCatList.getImage(),banner);

            // A type of Yoga, for example, is shown as "Yoga activity".
            duration.setText(fitCatList.getType()+" activity");
            title.setText(fitCatList.getName());

            // A fresh listener is set on each bind, capturing this bind's position; a stale
            // position is clicked if items move without a rebind.
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(listener != null)
                    {
                        listener.onItemClick(position);
                    }
                }
            });

        }
    }

    public LclFtnssCatAdapter(List<FitCatList> mDataset, Context mContext, OnItemClickListener onItemClickListener) {
        this.mDataset = mDataset;
        this.mContext = mContext;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }
}
