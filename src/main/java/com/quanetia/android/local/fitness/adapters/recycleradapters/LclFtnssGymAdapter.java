/*
 * Shows a list of gyms, each row with a logo, a name, a locality with optional distance and an
 * optional activity count, and reports taps by position. onCreateViewHolder inflates a row and
 * onBindViewHolder passes the position and the adapter's listener to ViewHolder.bind, which reads
 * the shared fitGyms list. Whether a listener was supplied also decides whether rows show the
 * activity count and whether they respond to touch at all.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;
import com.quanetia.android.local.fitness.model.json.subscription.FitGymList;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class LclFtnssGymAdapter extends RecyclerView.Adapter<LclFtnssGymAdapter.ViewHolder>  {
    /**
     * Backing list; it must be non-null because getItemCount reads its size directly.
     */
    private List<FitGymList> fitGyms;
    Context mContext;
    OnItemClickListener onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_gym_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return fitGyms.size();
    }

    public LclFtnssGymAdapter(List<FitGymList> fitGyms, Context mContext,OnItemClickListener listener) {
        this.fitGyms = fitGyms;
        this.mContext = mContext;
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Matching the views with ID's
     */
    @HanselInclude
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {

            super(itemView);
            rootView = itemView;
            // If a lookup or cast throws, the exception is passed to the handler and the remaining
            // fields stay null; bind then fails on the first null view it touches, apart from the
            // null-checked activity count.
            try {
                imageCard = (ImageView) itemView.findViewById(R.id.gymLogo);
                gymName = (TextView) itemView.findViewById(R.id.gymName);
                gymLocality = (TextView) itemView.findViewById(R.id.gymLocality);
                gymActs = (TextView) itemView.findViewById(R.id.gymActs);
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }

        }

        View rootView;
        public ImageView imageCard;
        public TextView gymName;
        public TextView gymLocality;
        public TextView gymActs;

        public void bind(final int position, final OnItemClickListener listener) {
            FitGymList fitGymList = fitGyms.get(position);

            // An empty logo clears the image instead of loading one, so a recycled row does not
            // keep showing the previous gym's logo.
            if(!TextUtils.isEmpty(fitGymList.getLogo())) {
               CleartripImageLoader.loadImage(mContext, CleartripImageUtils.getImageBaseUrl(mContext)+fitGymList.getLogo(),imageCard);
            } else {
                imageCard.setImageDrawable(null);
            }

            LclNullCheckUtils.setText(gymName,fitGymList.getName());

            // The distance text is appended with no separator, so any spacing must already be part
            // of the distance string.
            if(!TextUtils.isEmpty(fitGymList.getDisplayDistance())) {

                LclNullCheckUtils.setText(gymLocality,fitGymList.getLoc()+fitGymList.getDisplayDistance());
            }else{
                LclNullCheckUtils.setText(gymLocality,fitGymList.getLoc());
            }

            // The activity count is shown only when it is present and a listener exists; otherwise
            // the row hides it.
            if (fitGymList.getActCnt()!=null && listener!= null)
            {
                if(gymActs!=null){
                    gymActs.setVisibility(View.VISIBLE);
                    // Counts of 0 and 1 both take the singular label, so 1 reads "1 " followed by
                    // the singular string and 3 uses the plural one.
                    if (fitGymList.getActCnt()<=1){
                        gymActs.setText(fitGymList.getActCnt()+" "+mContext.getString(R.string._activity));
                    }else{
                        gymActs.setText(fitGymList.getActCnt()+" "+mContext.getString(R.string._activities));
                    }

                }
            }
            else
            {
                // This branch sets visibility without the null check used above, so it needs the
                // activity view to exist in the layout.
                gymActs.setVisibility(View.GONE);
            }

            // With no listener the row is made unclickable and unfocusable, so it neither reacts
            // to taps nor takes keyboard focus. This differs from the category adapter, which
            // keeps the card clickable and ignores the tap.
            if(listener != null)
            {
                // The anonymous listener captures the position from this bind, so moved items need
                // a rebind to report the right index.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });
            }
            else {
                rootView.setClickable(false);
                rootView.setFocusable(false);
                rootView.setFocusableInTouchMode(false);
            }

        }
    }

}
