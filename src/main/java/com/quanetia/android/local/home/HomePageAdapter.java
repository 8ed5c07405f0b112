/*
 * Feeds a RecyclerView home screen in which adapter position 0 is always a city picker header and
 * each later position p shows templates.get(p - 1) from the page model. getItemViewType turns each
 * template's id string into a view type, onCreateViewHolder builds the matching template view and
 * gives it the home click listener, and onBindViewHolder passes the template to that view's
 * drawUI. removeTemplate and the three check methods edit the same templates list and send the
 * matching notify calls. Removed wishlist, recent and upcoming templates are kept in static fields
 * so they can be put back later. Both listener setters must be called before the first views are
 * created, because the listeners are only read there.
 */
package com.quanetia.android.local.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanetia.android.R;
import com.quanetia.android.component.widgets.HeaderAdapter;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.views.CityPickerView;
import com.quanetia.android.local.common.views.CityPickerViewHolder;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;
import com.quanetia.android.local.home.template.ActivityTwoRowTemplate;
import com.quanetia.android.local.home.template.CarouselFirstTemplate;
import com.quanetia.android.local.home.template.CarouselTemplate;
import com.quanetia.android.local.home.template.CollectionCardTemplate;
import com.quanetia.android.local.home.template.DealV1Template;
import com.quanetia.android.local.home.template.DealV2Template;
import com.quanetia.android.local.home.template.EmptyTemplate;
import com.quanetia.android.local.home.template.EventCarouselTemplate;
import com.quanetia.android.local.home.template.ExploreGridTemplate;
import com.quanetia.android.local.home.template.GeneralWebViewTemplate;
import com.quanetia.android.local.home.template.SingleActivityTemplate;
import com.quanetia.android.local.home.template.UpcomingTripTemplate;
import com.quanetia.android.local.home.template.WelcomeTemplate;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@HanselInclude
public class HomePageAdapter extends HeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Page model from the constructor; templates and listItemsMap are read from it once, at
     * construction.
     */
    LclHomePageModel model;
    /**
     * Rows shown after the header, taken from model.getTemplates(); every add or remove on it here
     * is followed by a notify call shifted by one for the header.
     */
    ArrayList<Template> templates;
    HashMap<String, WishListModel> listItemsMap;
    Context mContext;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder;
     * TYPE_COLLECTION_CARD, TYPE_ACTIVITY_LIST, TYPE_RECENT_VIWED and TYPE_WISHLIST all get a
     * CollectionCardTemplate view.
     */
    static final int TYPE_CITY_PICKER = 0;
    static final int TYPE_WELCOME = 1;
    static final int TYPE_CAROUSAL = 2;
    static final int TYPE_CAROUSAL_FIRST = 3;
    static final int TYPE_COLLECTION_CARD = 4;
    static final int TYPE_ACTIVITY_TWO_ROW = 5;
    static final int TYPE_EVENT_CAROUSEL = 6;
    static final int TYPE_EXPLORE_GRID = 7;
    static final int TYPE_RECENT_VIWED = 8;
    static final int TYPE_SINGLE_ACTIVITY = 9;
    static final int TYPE_GENERAL_WEBVIEW = 10;
    static final int TYPE_ACTIVITY_LIST = 11;
    static final int TYPE_DEAL_V1 = 12;
    static final int TYPE_DEAL_V2 = 13;
    static final int TYPE_WISHLIST = 14;
    static final int TYPE_UPCOMING_TRIP = 15;
    static final int TYPE_EMPTY_VIEW = 16;


    /**
     * Given only to the city picker view, and read when that view is created, so setting it later
     * does not reach a header that already exists.
     */
    OnLocalRecycleViewClickListener onItemClickListener;

    public void setOnItemClickListener(OnLocalRecycleViewClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Passed to each template view that takes one (every type except the city picker, welcome and
     * empty views) at the moment onCreateViewHolder builds it.
     */
    OnHomeItemClickListener onHomeItemClickListener;

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    /**
     * Gets the layout inflater from the context and takes the template list and item map from the
     * model once.
     */
    public HomePageAdapter(Context mContext, LclHomePageModel model) {
        this.mContext = mContext;
        this.model = model;
        this.templates = model.getTemplates();
        this.listItemsMap = model.getList();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    LayoutInflater inflater;

    /**
     * Holder of the most recently created city picker, kept so changeFavIcon can update its heart
     * icon; null until onCreateViewHolder has built a TYPE_CITY_PICKER view.
     */
    CityPickerViewHolder cityPickerViewHolder;
    /**
     * Holder for every template row. Its item view is one of the template views, and bind draws
     * the template only when that view implements TemplateInterface; otherwise it just stores the
     * template.
     */
    @HanselInclude
    public class ViewHolder extends RecyclerView.ViewHolder {

        Template template;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Template template) {
            this.template = template;
            if (itemView instanceof TemplateInterface) {
                ((TemplateInterface) itemView).drawUI(template);
            }
        }

    }

    /**
     * The header binds with no data and returns early. Any other holder is taken to be a
     * ViewHolder and drawn from templates.get(position - 1), so position 3 draws templates.get(2).
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
        int position = position1;
        if (holder instanceof CityPickerViewHolder) {
            ((CityPickerViewHolder) holder).bind();
            return;
        }
        // Position 0 is the city picker header, so templates are shifted by one
        ViewHolder cViewHolder = (ViewHolder) holder;
        Template template = templates.get(position - 1);
        cViewHolder.bind(template);
    }

    /**
     * Position 0 gives the header type without reading templates. Otherwise the template id
     * decides the type: a template with id t_dv2 at position 4 is templates.get(3) and gives
     * TYPE_DEAL_V2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_CITY_PICKER;

        }
        // Template ids are matched exactly and case-sensitively. An id not listed here gives
        // TYPE_EMPTY_VIEW.
        if (templates.get(position - 1).getTemplate().equals("t_wu")) {
            return TYPE_WELCOME;

        } else if (templates.get(position - 1).getTemplate().equals("t_c")) {
            return TYPE_CAROUSAL;
        } else if (templates.get(position - 1).getTemplate().equals("t_cf")) {
            return TYPE_CAROUSAL_FIRST;
        } else if (templates.get(position - 1).getTemplate().equals("t_cc")) {
            return TYPE_COLLECTION_CARD;
        } else if (templates.get(position - 1).getTemplate().equals("t_ar")) {
            return TYPE_ACTIVITY_TWO_ROW;
        } else if (templates.get(position - 1).getTemplate().equals("t_ec")) {
            return TYPE_EVENT_CAROUSEL;
        } else if (templates.get(position - 1).getTemplate().equals("t_eg")) {
            return TYPE_EXPLORE_GRID;
        } else if (templates.get(position - 1).getTemplate().equals("t_rv")) {
            return TYPE_RECENT_VIWED;
        } else if (templates.get(position - 1).getTemplate().equals("t_sa")) {
            return TYPE_SINGLE_ACTIVITY;
        } else if (templates.get(position - 1).getTemplate().equals("t_gw")) {
            return TYPE_GENERAL_WEBVIEW;
        } else if (templates.get(position - 1).getTemplate().equals("t_al")) {
            return TYPE_ACTIVITY_LIST;
        } else if (templates.get(position - 1).getTemplate().equals("t_w")) {
            return TYPE_WISHLIST;
        } else if (templates.get(position - 1).getTemplate().equals("t_dv1")) {
            return TYPE_DEAL_V1;
        } else if (templates.get(position - 1).getTemplate().equals("t_dv2")) {
            return TYPE_DEAL_V2;

        }else if (templates.get(position - 1).getTemplate().equals("t_ut")) {
            return TYPE_UPCOMING_TRIP;
        } else if (templates.get(position - 1).getTemplate().equals("empty")) {
            return TYPE_EMPTY_VIEW;
        }

        // Unknown ids are shown as the empty view, which has a case in onCreateViewHolder.
        return TYPE_EMPTY_VIEW;
    }

    /**
     * Builds a new view from mContext on each call and passes the listener values current at that
     * moment. Every type getItemViewType can return has a case, so vh is never left null for those
     * types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_CITY_PICKER:
                CityPickerView cityPickerView = new CityPickerView(mContext);
                cityPickerView.setOnItemClickListener(onItemClickListener);
                // Overwrites any earlier header reference, so changeFavIcon reaches only the
                // latest city picker.
                cityPickerViewHolder = new CityPickerViewHolder(cityPickerView);
                vh = cityPickerViewHolder;
                break;

            case TYPE_WELCOME:
                vh = new ViewHolder(new WelcomeTemplate(mContext));
                break;

            case TYPE_CAROUSAL:
                CarouselTemplate carouselTemplate = new CarouselTemplate(mContext);
                carouselTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(carouselTemplate);
                break;

            case TYPE_CAROUSAL_FIRST:
                CarouselFirstTemplate carouselFirstTemplate = new CarouselFirstTemplate(mContext);
                carouselFirstTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(carouselFirstTemplate);
                break;

            case TYPE_COLLECTION_CARD:
            case TYPE_ACTIVITY_LIST:
            case TYPE_RECENT_VIWED:
            case TYPE_WISHLIST:
                CollectionCardTemplate collectionCardTemplate = new CollectionCardTemplate(mContext);
                collectionCardTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(collectionCardTemplate);
                break;

            case TYPE_ACTIVITY_TWO_ROW:
                ActivityTwoRowTemplate activityTwoRowTemplate = new ActivityTwoRowTemplate(mContext);
                activityTwoRowTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(activityTwoRowTemplate);
                break;

            case TYPE_EVENT_CAROUSEL:
                EventCarouselTemplate eventCarouselTemplate = new EventCarouselTemplate(mContext);
                eventCarouselTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(eventCarouselTemplate);
                break;

            case TYPE_EXPLORE_GRID:
                ExploreGridTemplate exploreGridTemplate = new ExploreGridTemplate(mContext);
                exploreGridTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(exploreGridTemplate);
                break;

            case TYPE_SINGLE_ACTIVITY:
                SingleActivityTemplate singleActivityTemplate = new SingleActivityTemplate(mContext);
                singleActivityTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(singleActivityTemplate);
                break;

            case TYPE_GENERAL_WEBVIEW:
                GeneralWebViewTemplate generalWebViewTemplate = new GeneralWebViewTemplate(mContext);
                generalWebViewTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(generalWebViewTemplate);
                break;

            case TYPE_DEAL_V1:
                DealV1Template dealV1Template = new DealV1Template(mContext);
                dealV1Template.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(dealV1Template);
                break;
            case TYPE_DEAL_V2:
                DealV2Template dealV2Template = new DealV2Template(mContext);
                dealV2Template.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(dealV2Template);
                break;
            case TYPE_UPCOMING_TRIP:
                UpcomingTripTemplate upcomingTripTemplate = new UpcomingTripTemplate(mContext);
                upcomingTripTemplate.setOnHomeItemClickListener(onHomeItemClickListener);
                vh = new ViewHolder(upcomingTripTemplate);
                break;
            case TYPE_EMPTY_VIEW:
                vh = new ViewHolder(new EmptyTemplate(mContext));
                break;
        }
        return vh;
    }

    /**
     * Sets the header's wishlist heart from a count: a count above zero shows the filled heart,
     * and zero or a negative count shows the unfilled one. It does nothing if no header has been
     * created yet, and any exception goes to CleartripUtils.handleException.
     */
    public void changeFavIcon(long count) {

        try {

            if (cityPickerViewHolder != null) {
                if (count > 0) {
                    cityPickerViewHolder.setWishListImage(R.drawable.shortlist_heart_filled);

                } else {
                    cityPickerViewHolder.setWishListImage(R.drawable.heart_white_unfilled);
                }
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    // Removed templates and their positions, kept so they can be restored later
    static Template wishListTemplate;
    /**
     * These fields are static, so they are shared by all adapter instances and survive a new
     * adapter being built; a saved template stays set after it has been put back.
     */
    static Template recentTemplate;
    static Template upcomingTemplate;
    /**
     * Saved positions are indexes into templates, not adapter positions; the check methods add one
     * for the header when they notify.
     */
    static int wishlistPosition;
    static int recentPosition;
    static int upcomingPosition;
    /**
     * Removes every template whose id equals the argument exactly and notifies each removal at its
     * current adapter position. For the t_w, t_ut and t_rv ids it first saves the template and its
     * index in the original list; if several match, the values of the last one are kept.
     */
    public void removeTemplate(String template) {

        try {
            // position counts items of the original list and removedCount those already taken out,
            // so the item's current index is position - removedCount.
            int position = 0;
            int removedCount = 0;
            for (Iterator<Template> iterator = templates.iterator(); iterator.hasNext(); ) {
                Template t = iterator.next();

                if (t.getTemplate().equals(template)) {
                    if ("t_w".equalsIgnoreCase(t.getTemplate())) {
                        wishListTemplate = t;
                        wishlistPosition=position;
                    }
                    if ("t_ut".equalsIgnoreCase(t.getTemplate())) {
                        upcomingTemplate = t;
                        upcomingPosition=position;
                    }
                    if ("t_rv".equalsIgnoreCase(t.getTemplate())) {
                        recentTemplate = t;
                        recentPosition=position;

                    }
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                    // The plus one is for the header. For templates [A, X, B, X] with X removed,
                    // the first X notifies 2 (position 1, none removed yet). The second notifies 3
                    // (position 3, one removed), because after the first removal the rows read
                    // header, A, B, X.
                    notifyItemRemoved(position - removedCount + 1);
                    removedCount++;
                }
                position++;
            }
        } catch (Exception e) {
            // Removals made before the exception stay made and notified.
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Puts the saved wishlist template back at its saved index when no t_w template is in the
     * list, then notifies index + 1; a saved index of 2 becomes adapter position 3. Nothing
     * happens if none was ever removed. An index past the current end of the list makes add throw,
     * and handleException receives that exception.
     */
    public void checkWishlistExistOrNot() {

        try {
            boolean isExist = false;
            for (Iterator<Template> iterator = templates.iterator(); iterator.hasNext(); ) {
                Template t = iterator.next();
                if (t.getTemplate().equals("t_w")) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist && wishListTemplate != null) {
                templates.add(wishlistPosition, wishListTemplate);
                notifyItemInserted(wishlistPosition + 1);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Same restore for the recent-viewed template, using recentTemplate and recentPosition.
     */
    public void checkRecentExistOrNot() {

        try {
            boolean isExist = false;
            for (Iterator<Template> iterator = templates.iterator(); iterator.hasNext(); ) {
                Template t = iterator.next();
                if (t.getTemplate().equals("t_rv")) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist && recentTemplate != null) {
                templates.add(recentPosition, recentTemplate);
                notifyItemInserted(recentPosition + 1);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }
    /**
     * Same restore for the upcoming-trip template. The restored template is not cleared from the
     * static field, but the existence check stops a second insert.
     */
    public void checkUpcomingExistOrNot() {

        try {
            boolean isExist = false;
            for (Iterator<Template> iterator = templates.iterator(); iterator.hasNext(); ) {
                Template t = iterator.next();
                if (t.getTemplate().equals("t_ut")) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist && upcomingTemplate != null) {
                templates.add(upcomingPosition, upcomingTemplate);
                notifyItemInserted(upcomingPosition + 1);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }
    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty template list still shows the city picker on
        // its own.
        return templates.size() + 1;
    }

}
