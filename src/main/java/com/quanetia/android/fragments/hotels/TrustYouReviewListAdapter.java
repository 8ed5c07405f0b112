/*
 * Feeds a RecyclerView with rows built from one list of rating entries in the response, chosen by
 * the outer index itemPosition and then the map key header. isPositionFooter, onBindViewHolder and
 * getItemCount repeat that lookup on each call. Indices 0 to size-1 map one-to-one onto entries,
 * and the index equal to size is the footer row. onCreateViewHolder inflates a different layout
 * for each view type. onBindViewHolder fills item rows with the category, formatted rating, review
 * count, a sentiment-coloured background and the entry's text lines. As in the fragment, every
 * method other than the constructors defers to a registered Hansel patch when one exists.
 */
package com.quanetia.android.fragments.hotels;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.TrustYouResponse;
import com.quanetia.android.utils.CleartripHotelUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Lists the reviews of one category; the last row is a footer.
 */
@HanselInclude
public class TrustYouReviewListAdapter extends RecyclerView.Adapter<TrustYouReviewListAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    Context mContext;
    TrustYouResponse trustYouResponse;
    /**
     * Index into getList(); together with header it picks the single list this adapter shows.
     */
    int itemPosition;
    /**
     * Map key inside the selected element; it is the category name the fragment passed in.
     */
    String header;

    public TrustYouReviewListAdapter(Context mContext, TrustYouResponse trustYouResponse, int position, String header) {
        this.mContext = mContext;
        this.trustYouResponse = trustYouResponse;
        this.itemPosition = position;
        this.header = header;
    }

    private boolean isPositionFooter(int position) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouReviewListAdapter.class, "isPositionFooter", int.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()));
        }
        // With a list of 3 entries, positions 0 to 2 are items and position 3, equal to size, is
        // the footer; getItemCount returns 4, so position 3 is the last one asked for.
        return position == trustYouResponse.getList().get(itemPosition).get(header).size();
    }

    @Override
    public int getItemViewType(int position) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouReviewListAdapter.class, "getItemViewType", int.class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()));
        }
        // The footer test alone decides the type, so every position other than size is an item
        // row.
        return isPositionFooter(position) ? TYPE_FOOTER
                : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouReviewListAdapter.class, "onCreateViewHolder",
                ViewGroup.class, int.class);
        if (patch != null) {
            return (ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
        } else {
            View itemView;
            // Any viewType other than TYPE_FOOTER, including TYPE_ITEM, gets the review row
            // layout.
            switch (viewType)
            {
                case TYPE_FOOTER:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trust_you_footer, parent, false);
                    return new ViewHolder(itemView);
                default:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_trust_you_reviews, parent, false);
                    return new ViewHolder(itemView);

            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouReviewListAdapter.class, "onBindViewHolder",
                ViewHolder.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
        } else {
            // This calls getItemViewType again, through its own patch lookup, so a patched type
            // decision also steers binding.
            switch (getItemViewType(position)) {
                case TYPE_ITEM:
                    // position indexes the entry list directly, which stays in range because the
                    // one position equal to size takes the footer branch.
                    holder.reviewCatagory.setText(trustYouResponse.getList().get(itemPosition).get(header).get(position).getRatingtype());
                    // Concatenating with "" turns whatever getFormatedRatings returns into a
                    // string for setText.
                    holder.txt_ratings.setText("" + CleartripHotelUtils.getFormatedRatings(trustYouResponse.getList().get(itemPosition).get(header).get(position).getRating()));
                    holder.no_of_reviews.setText(trustYouResponse.getList().get(itemPosition).get(header).get(position).getReviewcount() + " reviews");
                    // Holders are recycled, so views and text left by an earlier entry are cleared
                    // before this entry's are added.
                    holder.lytReviewHighLights.removeAllViews();
                    holder.lytReviewTexts.setText("");
                    // Sentiment "pos" in any case gives green, "neu" gives yellow, and any other
                    // value gives red; the value must be non-null because equalsIgnoreCase is
                    // called on it.
                    if(trustYouResponse.getList().get(itemPosition).get(header).get(position).getSentiment().equalsIgnoreCase("pos"))
                    {
                        holder.txt_ratings.setBackgroundResource(R.drawable.rounded_corner_green);
                    }
                    else if(trustYouResponse.getList().get(itemPosition).get(header).get(position).getSentiment().equalsIgnoreCase("neu"))
                    {
                        holder.txt_ratings.setBackgroundResource(R.drawable.rounded_corner_ty_yellow);
                    }
                    else {
                        holder.txt_ratings.setBackgroundResource(R.drawable.rounded_corner_ty_red);
                    }


                    // A null list skips the loop, and an empty one adds nothing.
                    if(trustYouResponse.getList().get(itemPosition).get(header).get(position).getReviewtext()!=null){
                        for(String text:trustYouResponse.getList().get(itemPosition).get(header).get(position).getReviewtext()){
                            // Each string gets its own TextView, built with the adapter's context
                            // and stacked in the LinearLayout.
                            TextView descriptionText=new TextView(mContext);
                            descriptionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            // setTextAppearance(int) exists only from API 23 (M), so older
                            // releases need the overload that takes a Context.
                            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
                                descriptionText.setTextAppearance(mContext,R.style.txt_black14_medium);
                            else
                                descriptionText.setTextAppearance(R.style.txt_black14_medium);
                            descriptionText.setText(text);
                            descriptionText.setText(text);
                            holder.lytReviewHighLights.addView(descriptionText);
                        }

                    }


                    if(trustYouResponse.getList().get(itemPosition).get(header).get(position).getReviewhighlights()!=null){
                        for(String text: trustYouResponse.getList().get(itemPosition).get(header).get(position).getReviewhighlights()){
                            // Each string is wrapped in double quotes and followed by two spaces,
                            // so clean and quiet appear as "clean"  "quiet"  on one line.
                            holder.lytReviewTexts.append("\""+text+"\"  ");
                        }

                    }
                    // Stores the bound position on the row view so it can be read back with
                    // getTag().
                    holder.itemView.setTag(Integer.valueOf(position));
                    return;
                case TYPE_FOOTER:
                    holder.itemView.setTag(Integer.valueOf(position));
                    return;
                // Reached only if getItemViewType returns a code other than the two constants,
                // which can happen only through a patch.
                default:
                    return;
            }
        }
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(TrustYouReviewListAdapter.class, "getItemCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // one extra row for the footer
        return trustYouResponse.getList().get(itemPosition).get(header).size()+1;
    }

    /**
     * Looks up the row's subviews once per inflation. In a footer row, any id missing from that
     * layout leaves its field null, and the footer branch of onBindViewHolder reads none of them.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView reviewCatagory;
        TextView txt_ratings;
        TextView no_of_reviews;
        LinearLayout lytReviewHighLights;
        TextView lytReviewTexts;
        public ViewHolder(View itemView) {
            super(itemView);
            reviewCatagory=(TextView)itemView.findViewById(R.id.reviewCatagory);
            txt_ratings=(TextView)itemView.findViewById(R.id.txt_ratings);
            no_of_reviews=(TextView)itemView.findViewById(R.id.no_of_reviews);
            lytReviewHighLights=(LinearLayout)itemView.findViewById(R.id.lytReviewHighLights);
            lytReviewTexts=(TextView)itemView.findViewById(R.id.lytReviewTexts);
        }
    }
}
