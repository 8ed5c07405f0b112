/*
 * Supplies cards to a RecyclerView for one home-page template, and every item uses the single
 * layout chosen by the type passed at construction. Items come either from a key list resolved
 * through a map read from the stored home page, or from a list of WishListModel objects passed in
 * directly; getItemCount and getItem pick the source by which fields are set. onCreateViewHolder
 * inflates the layout for the type, and each holder's bind reads its item by layout position and
 * fills its views. Clicks are forwarded with the template name to an optional
 * OnHomeItemClickListener. Every method other than the constructors first asks HanselCrashReporter
 * for a patch and, when one exists, runs it instead of its own body.
 */
package com.quanetia.android.local.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.component.widgets.HeaderAdapter;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.home.LclHomePreferenceManager;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class HomeCardAdapter extends HeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder: 0 is the
     * square collection card, 1 the image tile, 2 the wishlist card.
     */
    public static final int TYPE_SQUARE = 0;
    public static final int TYPE_GRID = 1;
    public static final int TYPE_ACTIVITY = 2;
    String templateName;
    LayoutInflater inflater;
    int type;
    Context mContext;
    /**
     * Both constructors replace this empty list with the filter tag list from LocalPropertyUtil;
     * only ActivityViewHolder reads it, to split an item's tags.
     */
    List<String> tags = new ArrayList<>();
    /**
     * Set only by the key-based constructor; when it is non-null, getItemCount counts keys instead
     * of models.
     */
    ArrayList<String> ids = null;
    /**
     * Set only by the list-based constructor; it is also the list the heart click removes from on
     * the t_w template.
     */
    ArrayList<WishListModel> models;
    OnHomeItemClickListener onHomeItemClickListener;
    /**
     * Key-to-model map read once from the stored home page in the key-based constructor; getItem
     * looks keys up in it whenever it is non-null.
     */
    HashMap<String, WishListModel> modelMap;

    /**
     * Key-based construction: the keys give item order and count, modelMap read here supplies each
     * key's model, and models stays null.
     */
    public HomeCardAdapter(Context context, String templateName, int type, ArrayList<String> keys) {
        mContext = context;
        ids = keys;
        this.type = type;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tags = LocalPropertyUtil.getFilterTagList(context);
        modelMap = LclHomePreferenceManager.instance().getLocalHomePage().getList();
        this.templateName = templateName;

    }

    /**
     * List-based construction: the passed list is held by reference, not copied, and ids and
     * modelMap stay null, so counts and lookups come from this list.
     */
    public HomeCardAdapter(Context context, String templateName, ArrayList<WishListModel> wishlistModels, int type) {
        mContext = context;
        models = wishlistModels;
        this.type = type;
        this.tags = LocalPropertyUtil.getFilterTagList(context);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.templateName = templateName;

    }

    /**
     * Until this is called the listener is null and row clicks are not forwarded; heart taps still
     * hand the current value, possibly null, to onClickFavorite.
     */
    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter.class, "setOnHomeItemClickListener", OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }
        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Patch lookup keyed by this method's name and parameter types; when a patch exists it
        // runs with the boxed position and the body is skipped.
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter.class, "onBindViewHolder", RecyclerView.ViewHolder.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
            return;
        }
        // Dispatch by holder class; any holder that is neither ViewHolder nor GridViewHolder is
        // cast to ActivityViewHolder.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind();
        } else if (holder instanceof GridViewHolder) {
            ((GridViewHolder) holder).bind();
        } else
            ((ActivityViewHolder) holder).bind();
    }

    @Override
    public int getItemViewType(int position) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter.class, "getItemViewType", int.class);
        // A patch's result is turned into an int with Conversions.intValue.
        if (patch != null)
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()));
        // Every position gets the same type, so one adapter only ever creates one kind of holder.
        return type;
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter.class, "getItemCount", null);
        if (patch != null)
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        // The key list wins when present; with the list-based constructor ids is null, so the size
        // of models is returned.
        if (ids != null)
            return ids.size();
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter.class, "onCreateViewHolder", ViewGroup.class, int.class);
        if (patch != null)
            return (RecyclerView.ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
        // A viewType that matches no case leaves holder null, and null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_GRID:
                // Inflated with attachToRoot false so RecyclerView attaches the view itself while
                // the parent still supplies layout params.
                View v1 = inflater.inflate(R.layout.lcl_image_tile, parent, false);
                holder = new GridViewHolder(v1);
                break;
            case TYPE_SQUARE:
                View v2 = inflater.inflate(R.layout.lcl_collection_card, parent, false);
                holder = new ViewHolder(v2);
                break;
            case TYPE_ACTIVITY:
                View v3 = inflater.inflate(R.layout.wishlist_card, parent, false);
                holder = new ActivityViewHolder(v3);
                break;

        }
        return holder;
    }

    /**
     * Resolves an item from whichever source the constructor set: with modelMap, position indexes
     * ids and that key is looked up in the map; otherwise position indexes models directly.
     * Example: ids [a, b] and position 1 return modelMap.get(b).
     */
    WishListModel getItem(int position) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter.class, "getItem", int.class);
        if (patch != null)
            return (WishListModel) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
        if (modelMap != null)
            return modelMap.get(ids.get(position));
        return models.get(position);
    }

    @HanselInclude
    public class GridViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView txtTitle;
        @Bind(R.id.imgView)
        ImageView image;
        @Bind(R.id.overlay)
        View overlay;
        /**
         * Item last shown by this holder, replaced on every bind.
         */
        WishListModel collection;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called from onBindViewHolder; takes its item from getLayoutPosition rather than from a
         * passed position.
         */
        public void bind() {
            Patch patch = HanselCrashReporter.getPatch(GridViewHolder.class, "bind", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                return;
            }
            collection = getItem(getLayoutPosition());
            // An empty image URL skips loading and leaves the image view as it was.
            if (!TextUtils.isEmpty(collection.getImage()))
                LclCmnUtils.loadImageWithOverlay(mContext, collection.getImage(), image, overlay);
            // A missing title shows the literal placeholder Title.
            txtTitle.setText(!TextUtils.isEmpty(collection.getTitle()) ? collection.getTitle() : "Title");

            // A new listener replaces the previous one on each bind; it recomputes the position
            // when clicked, so a holder moved or reused after binding reports its current item.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        return;
                    }
                    int pos = getLayoutPosition();
                    WishListModel die = getItem(pos);
                    // Clicks are dropped while no listener is set.
                    if (onHomeItemClickListener != null)
                        onHomeItemClickListener.onHomeItemClick(templateName, die, pos);
                }
            });
        }
    }

    @HanselInclude
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imgView)
        ImageView imgView;
        @Bind(R.id.txtTitle)
        TextView txtTitle;
        @Bind(R.id.txtSubTitle)
        TextView txtSubtitle;
        @Bind(R.id.tag)
        TextView txtTag;
        @Bind(R.id.overlay)
        View overlay;
        WishListModel collection;
        String action = "product editorial";

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            Patch patch = HanselCrashReporter.getPatch(ViewHolder.class, "bind", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                return;
            }
            // Same lookup as the grid holder, but an empty title or subtitle shows as blank text
            // instead of a placeholder.
            collection = getItem(getLayoutPosition());
            if (!TextUtils.isEmpty(collection.getImage()))
                LclCmnUtils.loadImageWithOverlay(mContext, collection.getImage(), imgView, overlay);
            txtTitle.setText(!TextUtils.isEmpty(collection.getTitle()) ? collection.getTitle() : "");
            txtSubtitle.setText(!TextUtils.isEmpty(collection.getSubtitle()) ? collection.getSubtitle() : "");
            // Only the first tag is shown. Example: tags [Trending, New] show Trending; a null
            // array, an empty array or an empty first tag sets empty text, so a recycled view
            // drops its old tag.
            if (collection.getTag() != null && collection.getTag().length > 0 && !TextUtils.isEmpty(collection.getTag()[0]))
                txtTag.setText(collection.getTag()[0]);
            else
                txtTag.setText("");

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        return;
                    }
                    // Position and item are read at click time, as in the grid holder.
                    int pos = getLayoutPosition();
                    WishListModel die = getItem(pos);
                    if (onHomeItemClickListener != null)
                        onHomeItemClickListener.onHomeItemClick(templateName, die, pos);

                }
            });
        }

    }

    @HanselInclude
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.background_image)
        ImageView background_image;
        @Bind(R.id.heart_image)
        ImageView heart_image;
        @Bind(R.id.rating_lyt)
        LinearLayout rating_lyt;
        @Bind(R.id.rating_txt)
        TextView rating_txt;
        @Bind(R.id.indicator_image)
        ImageView indicator_image;
        @Bind(R.id.deals_txt)
        TextView deals_txt;
        @Bind(R.id.act_name)
        TextView act_name;

        WishListModel collection;

        public ActivityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            Patch patch = HanselCrashReporter.getPatch(ActivityViewHolder.class, "bind", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                return;
            }
            collection = getItem(getLayoutPosition());
            // An empty URL skips the load and leaves background_image unchanged.
            if (!TextUtils.isEmpty(collection.getImage()))
                LclCmnUtils.loadImageUsingUrl(mContext, collection.getImage(), false, R.drawable.gradient_bg, background_image);
            // The rating row is hidden when the rating is empty or equals 0 ignoring case; only
            // the string is compared, so a value such as 0.0 is still shown.
            if (!TextUtils.isEmpty(collection.getRating()) && !collection.getRating().equalsIgnoreCase("0")) {
                rating_lyt.setVisibility(View.VISIBLE);
                rating_txt.setText(collection.getRating());
            } else rating_lyt.setVisibility(View.GONE);

            // act_name is hidden, not blanked, when the title is empty.
            if (!TextUtils.isEmpty(collection.getTitle())) {
                act_name.setText(collection.getTitle());
                act_name.setVisibility(View.VISIBLE);
            } else {
                act_name.setVisibility(View.GONE);
            }
            // Tags listed in the filter tags are food indicators; any other tag is shown as a deal label
            String veg = "";
            String deals = "";
            // Each tag overwrites veg or deals, so the last tag of each kind wins. Example: with
            // VEG in the filter list, tags [VEG, 20% off, deal of day] leave veg as VEG and deals
            // as deal of day.
            String[] array = collection.getTag();
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    if (!tags.contains(array[i])) {
                        deals = array[i];
                    } else {
                        veg = array[i];
                    }
                }
            }
            // veg must equal VEG or NON VEG ignoring case; any other filter tag, or none, hides
            // the indicator.
            if (!TextUtils.isEmpty(veg) && veg.equalsIgnoreCase("VEG")) {
                indicator_image.setImageResource(R.drawable.veg);
                indicator_image.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(veg) && veg.equalsIgnoreCase("NON VEG")) {
                indicator_image.setImageResource(R.drawable.non_veg);
                indicator_image.setVisibility(View.VISIBLE);
            } else
                indicator_image.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deals)) {
                deals_txt.setVisibility(View.VISIBLE);
                deals_txt.setText(deals);
                // contains is case-sensitive: deal of day gets the green background, while Deal Of
                // Day or 20% off gets the black one.
                deals_txt.setBackgroundResource(deals.contains("deal") ? R.drawable.green_rounded_corner_rectangle : R.drawable.black_rounded_corner_rectangle);
            } else {
                deals_txt.setVisibility(View.GONE);
            }
            // The heart's fill follows WishListUtil.isAdded for the item's callback, read again on
            // each bind.
            if (LocalPropertyUtil.isLocalShortlistEnabled()) {
                heart_image.setVisibility(View.VISIBLE);
                if (WishListUtil.isAdded(collection.getCallback()))
                    heart_image.setImageResource(R.drawable.shortlist_heart_filled);
                else
                    heart_image.setImageResource(R.drawable.shortlist_heart_empty);
                heart_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                            return;
                        }
                        // The item is fetched again at tap time; any exception from the lookup,
                        // the favourite handler or the removal goes to the shared exception
                        // handler, so a failed tap does not propagate out of the click.
                        try {
                            WishListModel collection = getItem(getLayoutPosition());
                            LclCmnUtils.onClickFavorite(mContext, collection, heart_image, onHomeItemClickListener);
                            // On the wishlist template, an item removed from favourites leaves the list
                            if (models != null && "t_w".equals(templateName)) {
                                // models is non-null only with the list-based constructor, so
                                // adapters built from keys never remove here; remove drops the
                                // first element equal to collection, and notifyDataSetChanged
                                // rebinds every row so later positions shift down by one.
                                models.remove(collection);
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }
                });

            } else heart_image.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                        return;
                    }

                    // Reads position and item at click time and forwards them with templateName
                    // when a listener is set.
                    int pos = getLayoutPosition();
                    WishListModel die = getItem(pos);
                    if (onHomeItemClickListener != null)
                        onHomeItemClickListener.onHomeItemClick(templateName, die, pos);

                }
            });
        }
    }
}
