/*
 * Lays out fitness categories as a RecyclerView grid whose rows hold either one wide card or two
 * cards, and opens a category's detail screen when a card is tapped. The constructor derives the
 * row count and a per-row type list from the number of categories. getItemViewType reads that list
 * and onCreateViewHolder inflates the matching layout. On bind, firstCategoryIndex turns the row
 * position into the index of the row's first category, and setValues fills one card at a time from
 * bindIndex, leaving that category's name and id in shared fields for the click handlers to copy.
 * Each tap starts the detail activity, shows a progress dialog and logs analytics events through
 * the hosting NewBaseActivity.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.local.LocalFragment;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.activity.LclFtnssCategoryDetailsActivity;
import com.quanetia.android.local.fitness.model.json.subscription.FitCatList;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Item positions here are rows, not categories: a row carries one or two categories, so row
 * positions and list indices differ after the first row.
 */
@HanselInclude
public class LclFtnssActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnCardClickListener onCardClickListener;
    private Context mContext;
    /**
     * Computed once in the constructor from the list size, so later changes to the list do not
     * update the row count.
     */
    private int ROW_COUNT;
    /**
     * Row view types; the single horizontal card type is also the fallback layout in
     * onCreateViewHolder.
     */
    private static final int ROW_TYPE_ONE_RECTANGLE_HORIZONTAL = 2;
    private static final int ROW_TYPE_TWO_SQUARE = 1;
    private static final int ROW_TYPE_TWO_RECTANGLE_VERTICAL = 3;
    private List<FitCatList> mDataset;
    private LayoutInflater layoutInflater;
    /**
     * One view type per row, in row order, built by DesignRowPattern; its length matches ROW_COUNT
     * for the sizes traced there.
     */
    private ArrayList<Integer> layoutPattern;
    private String city_id;
    private String city_name;

    public LclFtnssActivitiesAdapter(List<FitCatList> datum, Context context, String city_id,String city_name) {
        mDataset = datum;
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        // The row count is computed before the pattern because DesignRowPattern uses ROW_COUNT as
        // its list's initial capacity; the dataset must be non-null since its size is read here.
        ROW_COUNT = CalculateTotalRows(mDataset.size());
        layoutPattern = DesignRowPattern(mDataset.size());

        this.city_id = city_id;
        this.city_name = city_name;
    }


    /**
     * Holder for both two-card row layouts; each card reuses the same child ids, so every child is
     * looked up inside its own card rather than from the row root.
     */
    class TwoCardViewHolder extends RecyclerView.ViewHolder {
        public CardView rightCard;
        public ImageView rightImage;
        public TextView rightTitle;
        public TextView rightType;
        public View rightOverlay;
        public CardView leftCard;
        public ImageView leftImage;
        public TextView leftTitle;
        public TextView leftType;
        public View leftOverlay;

        public TwoCardViewHolder(View view) {
            super(view);
            rightCard = (CardView) view.findViewById(R.id.cardRight);
            rightImage = (ImageView) rightCard.findViewById(R.id.lcl_act_image_card);
            rightTitle = (TextView) rightCard.findViewById(R.id.catText);
            rightType = (TextView) rightCard.findViewById(R.id.catType);
            rightOverlay = rightCard.findViewById(R.id.cardOverlay);

            leftCard = (CardView) view.findViewById(R.id.cardLeft);
            leftImage = (ImageView) leftCard.findViewById(R.id.lcl_act_image_card);
            leftTitle = (TextView) leftCard.findViewById(R.id.catText);
            leftType = (TextView) leftCard.findViewById(R.id.catType);
            leftOverlay = leftCard.findViewById(R.id.cardOverlay);
        }
    }

    /**
     * Holder for the one-card row, using the same child ids that each card in TwoCardViewHolder
     * uses.
     */
    class SingleCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView type;
        public View overlay;

        public SingleCardViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.lcl_act_image_card);
            title = (TextView) view.findViewById(R.id.catText);
            type = (TextView) view.findViewById(R.id.catType);
            overlay = view.findViewById(R.id.cardOverlay);
        }
    }

    public interface OnCardClickListener {
        public void OnCardClicked(View.OnClickListener v);
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.onCardClickListener = listener;
    }

    /**
     * Both two-card types share TwoCardViewHolder but inflate different layouts; any unrecognised
     * type falls back to the single horizontal card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View inflatedView;
        switch (viewType) {
            case ROW_TYPE_TWO_SQUARE:
                inflatedView = layoutInflater.inflate(R.layout.lcl_ftnss_grid_two_square_item, parent, false);
                viewHolder = new TwoCardViewHolder(inflatedView);
                break;
            case ROW_TYPE_ONE_RECTANGLE_HORIZONTAL:
                inflatedView = layoutInflater.inflate(R.layout.lcl_ftnss_grid_rect_hrzntl_item, parent, false);
                viewHolder = new SingleCardViewHolder(inflatedView);
                break;
            case ROW_TYPE_TWO_RECTANGLE_VERTICAL:
                inflatedView = layoutInflater.inflate(R.layout.lcl_ftnss_grid_two_rect_vrtcl_item, parent, false);
                viewHolder = new TwoCardViewHolder(inflatedView);
                break;
            default:
                inflatedView = layoutInflater.inflate(R.layout.lcl_ftnss_grid_rect_hrzntl_item, parent, false);
                viewHolder = new SingleCardViewHolder(inflatedView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Points the shared cursor at this row's first category; each setValues call below reads
        // the category at bindIndex and advances it, so the left card gets index n and the right
        // card n + 1.
        bindIndex = firstCategoryIndex(position);

        switch (viewType) {
            case ROW_TYPE_TWO_SQUARE:
            case ROW_TYPE_TWO_RECTANGLE_VERTICAL:
                TwoCardViewHolder twoCardViewHolder = (TwoCardViewHolder) holder;
                setValues(twoCardViewHolder.leftImage, twoCardViewHolder.leftTitle, twoCardViewHolder.leftType, twoCardViewHolder.leftOverlay);
                // catName and catId are overwritten by the next setValues call, so each card's
                // values are copied into final locals before its click handler is built.
                final String leftName = catName;
                final String leftId = catId;
                setValues(twoCardViewHolder.rightImage, twoCardViewHolder.rightTitle, twoCardViewHolder.rightType, twoCardViewHolder.rightOverlay);
                final String rightName = catName;
                final String rightId = catId;
                // The overlay takes the click; its tag, set to the category id in setValues,
                // becomes the id extra.
                twoCardViewHolder.leftOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,LclFtnssCategoryDetailsActivity.class);
                        intent.putExtra("id",String.valueOf(v.getTag()));
                        intent.putExtra("city_id",city_id);

                        intent.putExtra("city_name",city_name);

                        // position is the adapter row position, not the category index, both in
                        // this extra and in the pl analytics value.
                        intent.putExtra("position",position);
                        mContext.startActivity(intent);
                        CleartripUtils.showProgressDialog(mContext, "Fetching activity details...");
                        try {
                            // Analytics failures, including a context that is not a
                            // NewBaseActivity, are caught so they do not undo the navigation
                            // already started.
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("na", leftName);
                            param.put("pl", position);
                            param.put("aid", leftId);
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FITNESS_PASS_DETAILS_CLICKED, param, ((NewBaseActivity)mContext).appRestoryedBySystem);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        try {

                            // The static flag in LocalFragment lets the home-page fitness event be
                            // logged once; clearing it after logging stops later taps on any card
                            // from repeating it until something sets it true again.
                            if (LocalFragment.localyticsFitFirstTimeEvent) {
                                logLocalHomePageActivity("f");
                                LocalFragment.localyticsFitFirstTimeEvent = false;
                            }
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }

                    }
                });
                // Same flow as the left card, using the right card's captured name and id.
                twoCardViewHolder.rightOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,LclFtnssCategoryDetailsActivity.class);
                        intent.putExtra("id",String.valueOf(v.getTag()));
                        intent.putExtra("city_id",city_id);
                        intent.putExtra("position",position);

                        intent.putExtra("city_name",city_name);
                        mContext.startActivity(intent);
                        CleartripUtils.showProgressDialog(mContext, "Fetching activity details...");
                        try {
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("na", rightName);
                            param.put("pl", position);
                            param.put("aid", rightId);
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FITNESS_PASS_DETAILS_CLICKED, param, ((NewBaseActivity)mContext).appRestoryedBySystem);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        try {

                            if (LocalFragment.localyticsFitFirstTimeEvent) {
                                logLocalHomePageActivity("f");
                                LocalFragment.localyticsFitFirstTimeEvent = false;
                            }
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }
                });
                break;

            // A single-card row consumes exactly one category with one setValues call.
            case ROW_TYPE_ONE_RECTANGLE_HORIZONTAL:
                SingleCardViewHolder singleCardViewHolder = (SingleCardViewHolder) holder;
                setValues(singleCardViewHolder.image, singleCardViewHolder.title, singleCardViewHolder.type, singleCardViewHolder.overlay);
                final String singleName = catName;
                final String singleId = catId;
                singleCardViewHolder.overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,LclFtnssCategoryDetailsActivity.class);
                        intent.putExtra("id",String.valueOf(v.getTag()));
                        intent.putExtra("city_id",city_id);
                        intent.putExtra("position",position);

                        intent.putExtra("city_name",city_name);
                        mContext.startActivity(intent);
                        CleartripUtils.showProgressDialog(mContext, "Fetching activity details...");
                        try {
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("na", singleName);
                            param.put("pl",position);
                            param.put("aid", singleId);
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FITNESS_PASS_DETAILS_CLICKED, param, ((NewBaseActivity)mContext).appRestoryedBySystem);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                        try {

                            if (LocalFragment.localyticsFitFirstTimeEvent) {
                                logLocalHomePageActivity("f");
                                LocalFragment.localyticsFitFirstTimeEvent = false;
                            }
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }
                });
                break;
        }
    }



    @Override
    public int getItemCount() {
        // Counts rows, not categories.
        return ROW_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the precomputed pattern, so position must be below the pattern's
        // size.
        return layoutPattern.get(position);
    }

    // Index of the first category shown in the row at the given position.
    private int firstCategoryIndex(int position) {
        // Adds one category per single row and two per two-card row before this position; for
        // seven categories the pattern is single, square, single, vertical, single, so row 3
        // starts at 1 + 2 + 1 = 4.
        int index = 0;
        for (int i = 0; i < position; i++) {
            index += layoutPattern.get(i) == ROW_TYPE_ONE_RECTANGLE_HORIZONTAL ? 1 : 2;
        }
        return index;
    }


    // Binds the category at bindIndex to the given card views and moves on to the next category.
    void setValues(ImageView imageView, TextView title, TextView type, View overlay) {
        // Relies on onBindViewHolder having set bindIndex, which must be inside mDataset.
        FitCatList fitCatList = mDataset.get(bindIndex);
        // The category's image path is appended to the base URL from CleartripImageUtils.
        String imageUrl = CleartripImageUtils.getImageBaseUrl(mContext) + fitCatList.getImage();
        CleartripImageLoader.fadeImageToCenterWithoutPlaceHolder(mContext, imageUrl, imageView);
        title.setText(fitCatList.getName());
        // Left in the shared fields for the caller to capture before the next call overwrites
        // them.
        catName = fitCatList.getName();
        catId = String.valueOf(fitCatList.getId());
        // The type label is hidden when null or empty, so a recycled view does not keep an earlier
        // category's text.
        if (!TextUtils.isEmpty(fitCatList.getType())) {
            type.setText(fitCatList.getType());
            type.setVisibility(View.VISIBLE);
        } else {
            type.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fitCatList.getVibrant())) {
            // The vibrant color string is parsed, passed through LclFtnssUtils.darkenColor and
            // given alpha 128 of 255, about half opacity; with no color the black_overlay resource
            // is used instead.
            overlay.setBackgroundColor(ColorUtils.setAlphaComponent(LclFtnssUtils.darkenColor(Color.parseColor(fitCatList.getVibrant())), 128));
        } else {
            overlay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_overlay));
        }
        // The click handlers read this tag back as the id extra.
        overlay.setTag(fitCatList.getId());
        // Advancing here lets a two-card row bind left then right with two plain calls.
        bindIndex++;
    }

    /**
     * Picks the first row's type so the alternation uses up the categories exactly. With a =
     * ceil((count - 1) / 3), it starts with a two-card row when count - 2a < a. For 5 categories a
     * = 2 and 1 < 2, so it starts two-card; for 7, a = 2 and 3 < 2 fails, so it starts single. An
     * empty list returns the single type, though no rows are then built.
     */
    private int FindStartingViewType(int count) {
        if (count == 0) return ROW_TYPE_ONE_RECTANGLE_HORIZONTAL;
        int a = (int) Math.ceil((count - 1) / 3.0);
        int b = 2 * a;
        double c = count - b;
        double d = b / 2.0;
        if (c < d) {
            return ROW_TYPE_TWO_SQUARE;
        }
        return ROW_TYPE_ONE_RECTANGLE_HORIZONTAL;
    }

    // Alternates single-card rows with two-card rows, switching the two-card layout between square and vertical.
    private ArrayList<Integer> DesignRowPattern(int count) {
        // Each pass takes one category for a single row or two for a two-card row until none
        // remain; an empty list yields an empty pattern.
        ArrayList<Integer> arrayList = new ArrayList<>(ROW_COUNT);
        int i = FindStartingViewType(count);
        // previousType flips between square and vertical only on two-card rows, so single rows
        // between them do not reset it; 7 categories give single, square, single, vertical,
        // single.
        int previousType = ROW_TYPE_TWO_SQUARE;
        while (count > 0) {
            if (i == ROW_TYPE_ONE_RECTANGLE_HORIZONTAL) {
                arrayList.add(ROW_TYPE_ONE_RECTANGLE_HORIZONTAL);
                count -= 1;
                i = ROW_TYPE_TWO_SQUARE;
            } else if (i == ROW_TYPE_TWO_SQUARE || i == ROW_TYPE_TWO_RECTANGLE_VERTICAL) {
                arrayList.add(previousType);
                count -= 2;
                previousType = (previousType == ROW_TYPE_TWO_SQUARE) ? ROW_TYPE_TWO_RECTANGLE_VERTICAL : ROW_TYPE_TWO_SQUARE;
                i = ROW_TYPE_ONE_RECTANGLE_HORIZONTAL;
            }
        }
        return arrayList;
    }

    private int CalculateTotalRows(int count) {
        // Works out to count - a, where a is the number of two-card rows: 7 categories give a = 2
        // and 5 rows, 5 give a = 2 and 3 rows, 1 gives a = 0 and 1 row, and 0 gives 0 rows because
        // ceil(-1 / 3.0) is 0.
        int a = (int) Math.ceil((count - 1) / 3.0);
        int b = 2 * a;
        double c = count - b;
        double d = b / 2.0;
        return (int) (c + d);
    }
    /**
     * Logs the home-page activity event with page name pn and the city saved in LclPrefManager, or
     * "Na" when no city name is stored; any failure, including the cast of mContext, is caught and
     * passed to CleartripUtils.handleException.
     */
    public void logLocalHomePageActivity(String pn) {
        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("pn", pn);
            if (LclPrefManager.instance().getCity().getCity() != null) {
                param.put("cty", LclPrefManager.instance().getCity().getCity());
            } else {
                param.put("cty", "Na");
            }
            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_ACTIVITY, param, ((NewBaseActivity)mContext).appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    /**
     * Scratch state shared by onBindViewHolder and setValues: setValues writes catName and catId
     * and advances bindIndex, and the caller reads them right after each call, one row at a time.
     */
    private String catId;
    private String catName;
    private int bindIndex;
}
