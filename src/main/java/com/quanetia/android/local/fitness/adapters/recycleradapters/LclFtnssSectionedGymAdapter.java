/*
 * Shows a gym list in two sections, each led by a header row: "Nearby" at position 0 and "All
 * gyms" at position underRadiusCount+1. Gyms from fitGyms fill the rows after each header.
 * getItemViewType picks the header or item type for each position, and onCreateViewHolder inflates
 * the matching holder. onBindViewHolder turns the adapter position back into a fitGyms index by
 * subtracting the headers that come before it. getItemCount adds 2 to the list size for the two
 * headers. Apart from the constructors, each method with a body first runs a registered patch
 * instead, when one exists.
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

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class LclFtnssSectionedGymAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type values are compared with == in onCreateViewHolder, so headers and items get
     * different layouts only while these two values differ.
     */
    public static int HEADER_TYPE = 1;
    public static int ITEM_TYPE = 2;
    private  List<FitGymList> fitGyms;
    Context mContext;
    OnItemClickListener onItemClickListener;
    /**
     * The number of leading fitGyms entries shown under the "Nearby" header. It also fixes where
     * the second header goes (underRadiusCount+1).
     */
    int underRadiusCount;
    /**
     * Used only as an upper bound in onBindViewHolder's second item range.
     */
    int overRadiusCount;

    public LclFtnssSectionedGymAdapter(List<FitGymList> fitGyms, Context mContext, OnItemClickListener onItemClickListener, int underRadiusCount, int overRadiusCount) {
        this.fitGyms = fitGyms;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener ;
        this.underRadiusCount = underRadiusCount;
        this.overRadiusCount = overRadiusCount;
    }


    @Override
    public int getItemViewType(int position) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSectionedGymAdapter.class, "getItemViewType", int.class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint()));
        }
        // Every position except 0 and underRadiusCount+1 ends up as ITEM_TYPE, whichever branch is
        // taken. Example: with underRadiusCount 3 and 8 gyms, positions 0 and 4 are headers and
        // positions 1-3 and 5-9 are items.
        if(position == 0){
            return HEADER_TYPE;
        } else if(position > 0 && position < underRadiusCount ){
            return ITEM_TYPE;
        } else if(position == underRadiusCount+1){
            return HEADER_TYPE;
        } else if(position > underRadiusCount && position < overRadiusCount) {
            return ITEM_TYPE;
        } else
            return ITEM_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSectionedGymAdapter.class, "onCreateViewHolder", ViewGroup.class, int.class);
        if (patch != null) {
            return (RecyclerView.ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{parent, viewType}).toPatchJoinPoint());
        }
        View v = null;
        // Any viewType other than HEADER_TYPE gets the gym item layout and an ItemViewHolder.
        if(viewType == HEADER_TYPE){
             v
                    = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_gym_list_header, parent, false);
            return new HeaderViewHolder(v);
        } else {
             v
                    = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_gym_list_item, parent, false);
            return new ItemViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Patch patch = HanselCrashReporter.getPatch(LclFtnssSectionedGymAdapter.class, "onBindViewHolder", RecyclerView.ViewHolder.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{holder, position}).toPatchJoinPoint());
            return;
        }
        // Example: with underRadiusCount 3 and overRadiusCount 5, positions 1-3 bind fitGyms 0-2,
        // and positions 5-9 bind fitGyms 3-7 (position-2 skips both headers). With
        // underRadiusCount 0, position 1 is already the "All gyms" header, and items start at
        // fitGyms 0 on position 2.
        if(position == 0){
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind(position);
        } else if(position > 0 && position <= underRadiusCount){
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position-1, this.onItemClickListener);
        } else if(position == underRadiusCount+1) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind(position);
        } else if (position > underRadiusCount && position <= underRadiusCount+overRadiusCount+2) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position-2, this.onItemClickListener);
        } else {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position, this.onItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSectionedGymAdapter.class, "getItemCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Both headers are always counted, even when a section has no gyms.
        return fitGyms.size() + 2;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    @HanselInclude
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerName;
        public HeaderViewHolder(View view) {
            super(view);
            headerName = (TextView) view.findViewById(R.id.headerName);
        }

        /**
         * b is the adapter position. 0 gives "Nearby" and any other value gives "All gyms", so the
         * header at underRadiusCount+1 gets the second title.
         */
        public void bind(int b) {
            Patch patch = HanselCrashReporter.getPatch(HeaderViewHolder.class, "bind", int.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                        .setTarget(this).setArguments(new Object[]{b}).toPatchJoinPoint());
                return;
            }
            if(b == 0) {
                headerName.setText("Nearby");
            } else {
                 headerName.setText("All gyms");
            }
        }
    }

    @HanselInclude
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageCard;
        public TextView gymName, gymLocality, gymActs;
        View root;

        public ItemViewHolder(View v) {
            super(v);
            this.root = v;
            // If a view lookup throws, the shared handler gets the exception and the fields not
            // yet assigned stay null.
            try {
                imageCard = (ImageView) v.findViewById(R.id.gymLogo);
                gymName = (TextView) v.findViewById(R.id.gymName);
                gymLocality = (TextView) v.findViewById(R.id.gymLocality);
                gymActs = (TextView) v.findViewById(R.id.gymActs);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

        /**
         * b is already an index into fitGyms, shifted past the headers by onBindViewHolder, and a
         * is the click listener, which may be null.
         */
        public void bind(final int b, final OnItemClickListener a) {
            Patch patch = HanselCrashReporter.getPatch(ItemViewHolder.class, "bind", int.class, OnItemClickListener.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                        .setTarget(this).setArguments(new Object[]{b, a}).toPatchJoinPoint());
                return;
            }
            FitGymList fitGym = fitGyms.get(b);
            // The logo is a relative path appended to the image base URL. Without a logo the image
            // view is cleared.
            if (!TextUtils.isEmpty(fitGym.getLogo())) {
                CleartripImageLoader.loadImage(mContext, CleartripImageUtils.getImageBaseUrl(mContext) + fitGym.getLogo(), imageCard);
            } else {
                imageCard.setImageDrawable(null);
            }

            LclNullCheckUtils.setText(gymName, fitGym.getName());

            // The display distance is appended straight after the locality; no separator is added
            // here.
            if (!TextUtils.isEmpty(fitGym.getDisplayDistance())) {
                LclNullCheckUtils.setText(gymLocality, fitGym.getLoc() + fitGym.getDisplayDistance());
            } else {
                LclNullCheckUtils.setText(gymLocality, fitGym.getLoc());
            }

            // The activity count shows only when it is non-null and a listener is present;
            // otherwise the view is hidden. A count of 0 or 1 uses the singular string, for
            // example "1 " plus _activity, and 3 uses the plural.
            if (fitGym.getActCnt() != null && a != null) {
                if (gymActs != null) {
                    gymActs.setVisibility(View.VISIBLE);
                    if (fitGym.getActCnt() <= 1) {
                        gymActs.setText(fitGym.getActCnt() + " " + mContext.getString(R.string._activity));
                    } else {
                        gymActs.setText(fitGym.getActCnt() + " " + mContext.getString(R.string._activities));
                    }
                }
            } else {
                gymActs.setVisibility(View.GONE);
            }
            // With no listener the row is made non-clickable and non-focusable, so touch and D-pad
            // do not treat it as an action.
            if (a == null) {
                root.setClickable(false);
                root.setFocusable(false);
                root.setFocusableInTouchMode(false);
            } else {
                //ask if we want to add listener to perticular view?
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getClass() is the anonymous click listener's class, so the patch lookup
                        // is keyed on it and not on the holder.
                        Patch onClickPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (onClickPatch != null) {
                            onClickPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(onClickPatch.getClassForPatch()).setMethod(onClickPatch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                            return;
                        }
                        // The listener gets the fitGyms index b, not the adapter position, so
                        // callers can index fitGyms directly.
                        a.onItemClick(b);
                    }
                });
            }
        }
    }
}
