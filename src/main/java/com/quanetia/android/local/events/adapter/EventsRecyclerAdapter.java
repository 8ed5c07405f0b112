/*
 * Feeds a RecyclerView with event rows. In editorial mode the rows follow a collection header;
 * otherwise they follow a city picker and an optional editorial carousel row. getItemViewType and
 * getSizeCorrection together decide how many leading rows exist, and every event lookup subtracts
 * that count from the adapter position. onCreateViewHolder builds one of four holders and
 * onBindViewHolder dispatches by holder class. Shortlist state in wishIds is shared by all event
 * rows and mirrored onto the city picker's heart icon. Binding the header records the collection
 * name that later shortlist logging reads.
 */
package com.quanetia.android.local.events.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.widgets.HeaderAdapter;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.EditorialPagerAdapter;
import com.quanetia.android.local.common.CollectionClickedModel;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.handlers.LclListingHandler;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.model.srp.LclEditorialResponseModel;
import com.quanetia.android.local.common.model.srp.LclTrendingCollection;
import com.quanetia.android.local.common.model.srp.LclTrendingModelObject;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.views.AutoScrollViewPager;
import com.quanetia.android.local.common.views.CityPickerView;
import com.quanetia.android.local.common.views.CityPickerViewHolder;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.model.LclCollectionsEvent;
import com.quanetia.android.local.events.model.LclEventListingResponse;
import com.quanetia.android.local.events.model.LclEventsApiModel;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@HanselInclude
public class EventsRecyclerAdapter extends HeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives row clicks, carousel page events and city picker clicks; when it is null, event
     * rows are made non-clickable.
     */
    OnLocalRecycleViewClickListener onItemClickListener;
    /**
     * Event rows in display order; the row position minus getSizeCorrection() indexes this list.
     */
    private List<LclCollectionsEvent> events;
    LayoutInflater inflater;
    String city;
    /**
     * Filled by loadListHeaderItem from the editorial or collection in the listing response;
     * colnName is later sent with the added-to-collection log, so it stays null if the header row
     * was never bound.
     */
    private String colnName, editorialSubText, colnId;
    private LclEventListingResponse lclCmnListingResponse;
    String cityId;
    /**
     * True selects the header-plus-events layout; false selects the city picker, then the optional
     * editorial row, then the events.
     */
    private boolean isEditorial = false;
    Activity mContext;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final static int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final static int TYPE_EDITORIAL = 2;
    private static final int TYPE_CITY_PICKER = 3;

    /**
     * Callback URLs of shortlisted events, read and changed by every event row's heart click; may
     * be null until the first add creates the list.
     */
    ArrayList<String> wishIds;

    /**
     * Kept from onCreateViewHolder so that shortlist toggles and changeFavIcon can refresh the
     * picker's heart; null until that row is created.
     */
    CityPickerViewHolder cityPickerViewHolder;
    /**
     * Set only by setUpEditorial; when true outside editorial mode, an extra row at position 1
     * shows lclEditorialResponseModel.
     */
    boolean hasEditorial = false;
    LclEditorialResponseModel lclEditorialResponseModel = null;


    /**
     * City id and name are read from LclPrefManager once here and never reassigned, so a later
     * city change there does not reach this adapter; getCity() must be non-null at construction.
     */
    public EventsRecyclerAdapter(ArrayList<LclCollectionsEvent> events, LclEventListingResponse response, Activity context,
                                 boolean isEditorial, ArrayList<String> wishIds, OnLocalRecycleViewClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.events = events;
        this.lclCmnListingResponse = response;
        this.isEditorial = isEditorial;
        inflater = LayoutInflater.from(mContext);
        this.wishIds = wishIds;
        this.cityId = LclPrefManager.instance().getCityID();
        this.city = LclPrefManager.instance().getCity().getCity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type maps to one layout, except the city picker, which is built in code, wired to
        // the shared listener and remembered in cityPickerViewHolder.
        switch (viewType) {
            case TYPE_HEADER:
                return new ListItemHeaderViewHolder(inflater.inflate(R.layout.lcl_listing_header_item, parent, false));
            case TYPE_ITEM:
                return new ViewHolder(inflater.inflate(R.layout.lcl_event_list_item, parent, false));
            case TYPE_EDITORIAL:
                return new EditorialViewHolder(inflater.inflate(R.layout.lcl_cmn_editorial_layout, parent, false));
            case TYPE_CITY_PICKER:
                CityPickerView cityPickerView = new CityPickerView(mContext);
                cityPickerView.setOnItemClickListener(onItemClickListener);
                cityPickerViewHolder = new CityPickerViewHolder(cityPickerView);
                return cityPickerViewHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, not by view type; any holder that is not one of the first
        // three is cast to ViewHolder.
        if (holder instanceof ListItemHeaderViewHolder) {
            loadListHeaderItem((ListItemHeaderViewHolder) holder, position);
        } else if (holder instanceof EditorialViewHolder) {
            ((EditorialViewHolder) holder).bindEditorial(lclEditorialResponseModel);
        } else if (holder instanceof CityPickerViewHolder) {
            ((CityPickerViewHolder) holder).bind();
        } else {
            ((ViewHolder) holder).bind(position, onItemClickListener);
        }
    }


    @Override
    public int getItemCount() {
        // Example: with 10 events outside editorial mode and an editorial set, this gives 12 rows
        // (picker, editorial, then 10 events).
        return events.size() + getSizeCorrection();
    }

    // number of rows shown before the first event
    private int getSizeCorrection() {
        // In editorial mode hasEditorial is ignored, so setUpEditorial adds no row there.
        if (isEditorial) {
            return 1;
        } else
            return hasEditorial ? 2 : 1;
    }

    /**
     * Nothing here notifies the RecyclerView, so the extra row appears only after the list is
     * refreshed.
     */
    public void setUpEditorial(LclEditorialResponseModel lclEditorialResponseModel) {
        this.lclEditorialResponseModel = lclEditorialResponseModel;
        hasEditorial = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getSizeCorrection. Example: with an editorial outside editorial mode,
        // position 1 gives TYPE_EDITORIAL and position 2 the first event.
        if (isEditorial) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            if (position == 0) {
                return TYPE_CITY_PICKER;
            }
            if (hasEditorial && position == 1) {
                return TYPE_EDITORIAL;
            }
            return TYPE_ITEM;
        }
    }

    @HanselInclude
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.event_img)
        public ImageView image;
        @Bind(R.id.event_fav)
        public ImageView fav;
        @Bind(R.id.event_name)
        public TextView name;
        @Bind(R.id.event_loc)
        public TextView location;
        @Bind(R.id.event_time)
        public TextView timing;
        @Bind(R.id.date)
        public TextView date;
        @Bind(R.id.day)
        public TextView day;
        @Bind(R.id.month)
        public TextView month;
        @Bind(R.id.event_state)
        public TextView eventState;
        @Bind(R.id.lcl_event_base)
        public View base;
        /**
         * The day view's original colors are captured at creation so that a recycled row
         * previously shown as sold out can restore them.
         */
        ColorStateList dayTextColors;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            dayTextColors = day.getTextColors();
        }

        public void bind(final int position, final OnLocalRecycleViewClickListener listener) {
            // Example: outside editorial mode with an editorial row, position 2 maps to
            // events.get(0); getEvent_state() must be non-null for the check below.
            final LclCollectionsEvent event = events.get(position - getSizeCorrection());
            // State "S" dims the row and shows the sold-out label; the else branch resets each of
            // these properties because the holder may be reused for another event.
            if (event.getEvent_state().equals("S")) {
                itemView.setBackgroundResource(R.drawable.lcl_grey_rect_dark_ul);
                eventState.setText(mContext.getString(R.string.sold_out));
                eventState.setVisibility(View.VISIBLE);
                base.setAlpha(0.5f);
                day.setTextColor(mContext.getResources().getColor(R.color.primary_gray));
            } else {
                base.setAlpha(1f);
                itemView.setBackgroundResource(R.drawable.lcl_white_rect_grey_ul);
                eventState.setVisibility(View.GONE);
                day.setTextColor(dayTextColors);
            }
            try {
                ColorDrawable cd;
                if (event.getColor() != null) {
                    cd = new ColorDrawable(Color.parseColor(event.getColor()));
                } else {
                    cd = new ColorDrawable(mContext.getResources().getColor(R.color.grey_light));
                }

                // Alpha 77 of 255 makes the tint behind the image about 30% opaque.
                cd.setAlpha(77);
                image.setBackground(cd);
            } catch (Exception e) {
                image.setBackgroundResource(R.color.grey_light);
                CleartripUtils.handleException(e);
            }
            if (Build.VERSION.SDK_INT > 17)
                image.setAdjustViewBounds(true);
            LclCmnUtils.loadImageUsingUrl(mContext, event.getImage(), false, image);
            name.setText(event.getName());
            location.setText("@ " + event.getVenue());
            try {
                // The start date must be in year-month-day form. The three views get the short
                // English weekday, the unpadded day of month and the short English month name. A
                // parse failure is only reported, leaving those views with whatever text they
                // held.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date theDate = sdf.parse(event.getStart_Date());
                Calendar cal = new GregorianCalendar();
                cal.setTime(theDate);
                day.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH));
                date.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                month.setText(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            timing.setText(event.getDate_String());

            if (listener == null) {
                itemView.setClickable(false);
                itemView.setFocusable(false);
                itemView.setFocusableInTouchMode(false);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the event index, derived the same way as above, rather than the
                        // adapter position, together with the image view.
                        listener.onItemClick(image, position - getSizeCorrection());
                    }
                });
            }
            // When shortlisting is off, the heart is hidden instead.
            if (LocalPropertyUtil.isLocalShortlistEnabled()) {
                // The URL built from product, city id and event id is the shortlist key;
                // createWishlistModel builds the same URL, so adds and removes match by it.
                final String callbackUrl = LocalUtils.getCallbackUrl(mContext, Product.LOCAL_EVENTS.getName(), cityId, event.getId() + "");
                if (wishIds != null && wishIds.contains(callbackUrl)) {
                    fav.setImageResource(R.drawable.shortlist_heart_filled);
                } else {
                    fav.setImageResource(R.drawable.shortlist_heart_empty);
                }
                fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State is read from wishIds at click time, so repeated taps alternate
                        // between remove and add.
                        if (wishIds != null && wishIds.contains(callbackUrl)) {

                            fav.setImageResource(R.drawable.shortlist_heart_empty);
                            wishIds.remove(callbackUrl);
                            WishListUtil.removeWishListModel(callbackUrl);

                            // Remove logging reads the event itself, while add logging below reads
                            // the freshly built WishListModel.
                            HashMap<String, Object> categories = new HashMap<String, Object>();
                            categories.put("an", event.getName());
                            categories.put("ccity", event.getLocation().getCity());
                            categories.put("spr", "cl");
                            categories.put("pn", Product.LOCAL_EVENTS.getName());
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.USER_ACTIVITY_REMOVED_FROM_COLLECTION, categories, false);

                        } else {
                            fav.setImageResource(R.drawable.shortlist_heart_filled);
                            // The list is created on the first add, so adding works even when the
                            // adapter was given null.
                            if (wishIds == null) {
                                wishIds = new ArrayList<String>();
                            }
                            wishIds.add(callbackUrl);
                            WishListModel wishListModel = createWishlistModel(event);
                            WishListUtil.addWishListModel(wishListModel);

                            HashMap<String, Object> categories = new HashMap<String, Object>();
                            categories.put("an", wishListModel.getTitle());
                            categories.put("ccity", wishListModel.getAddress().getCity());
                            categories.put("spr", "cl");
                            categories.put("pn", Product.LOCAL_EVENTS.getName());
                            categories.put("cn", colnName);
                            categories.put("loc", wishListModel.getAddress().getLocalityName());
                            categories.put("p", wishListModel.getPrice());
                            wishListModel.setCurrency(PreferencesManager.instance().getCurrencyPreference());
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.USER_ACTIVITY_ADDED_TO_COLLECTION, categories, false);
                        }

                        // The picker's heart stays filled while at least one event is shortlisted,
                        // and it changes only once the picker row exists.
                        if (cityPickerViewHolder != null) {
                            if (wishIds != null && wishIds.size() > 0) {
                                cityPickerViewHolder.setWishListImage(R.drawable.shortlist_heart_filled);
                            } else {
                                cityPickerViewHolder.setWishListImage(R.drawable.heart_white_unfilled);
                            }
                        }
                    }
                });
            } else {
                fav.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the stored shortlist entry. Price and MRP are zero, and the address combines the
     * adapter's city and city id with the event's venue and coordinates. The callback is the same
     * key used in wishIds, so the event's location must be non-null.
     */
    private WishListModel createWishlistModel(LclCollectionsEvent lclCollectionsEvent) {
        WishListModel wishListModel = new WishListModel();
        wishListModel.setProduct(Product.LOCAL_EVENTS.getName());
        wishListModel.setSubtitle(lclCollectionsEvent.getDate_String());
        wishListModel.setMrp(0);
        wishListModel.setPrice(0.0);
        LclListingAddress lclListingAddress = new LclListingAddress();
        lclListingAddress.setCity(city);
        lclListingAddress.setCityId(cityId);
        lclListingAddress.setLocalityName(lclCollectionsEvent.getVenue());
        lclListingAddress.setLongitude(lclCollectionsEvent.getLocation().getLon());
        lclListingAddress.setLatitude(lclCollectionsEvent.getLocation().getLat());
        wishListModel.setAddress(lclListingAddress);
        wishListModel.setImage(lclCollectionsEvent.getImage());
        wishListModel.setTitle(lclCollectionsEvent.getName());
        wishListModel.setCallback(LocalUtils.getCallbackUrl(mContext, Product.LOCAL_EVENTS.getName(), cityId, lclCollectionsEvent.getId() + ""));
        return wishListModel;
    }

    /**
     * Collapsing header for editorial mode; its back button finishes the hosting activity.
     */
    public class ListItemHeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.toolbar_collapsible)
        FrameLayout toolBarCollapsible;
        @Bind(R.id.backButton)
        ImageView backButton;
        @Bind(R.id.collapsableImageView)
        ImageView collapsableImageView;
        @Bind(R.id.collectionName)
        CTTextView collectionName;
        @Bind(R.id.collectionSubText)
        CTTextView collectionSubText;

        public ListItemHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });

        }
    }

    /**
     * Editorial data takes precedence over collection data for the title, subtitle and id; when
     * neither exists, the earlier field values remain. The image follows the same order: the first
     * editorial image with its vibrant color as background, else the collection image with its
     * overlay color, else the image view is hidden.
     */
    private void loadListHeaderItem(ListItemHeaderViewHolder convertHolder, int position) {
        try {
            if (lclCmnListingResponse != null) {
                convertHolder.toolBarCollapsible.setVisibility(View.VISIBLE);
                if (lclCmnListingResponse.getEditorials() != null) {
                    colnName = lclCmnListingResponse.getEditorials().getTitle();
                    editorialSubText = lclCmnListingResponse.getEditorials().getSub_title();
                    colnId = lclCmnListingResponse.getEditorials().getId() + "";
                } else if (lclCmnListingResponse.getCollection() != null) {
                    colnName = lclCmnListingResponse.getCollection().getName();
                    editorialSubText = lclCmnListingResponse.getCollection().getDescription();
                    colnId = lclCmnListingResponse.getCollection().getId() + "";
                }
                // The inner catch keeps a bad color string or image entry from skipping the title
                // and subtitle set below.
                try {
                    LclEditorialModel lclEditorial = lclCmnListingResponse.getEditorials();
                    if (lclEditorial != null && lclEditorial.getImages() != null && lclEditorial.getImages().size() > 0) {
                        if (lclEditorial.getImages().get(0) != null && !TextUtils.isEmpty(lclEditorial.getImages().get(0).getImageUrl())) {
                            LclCmnUtils.loadImageUsingUrl(mContext, lclEditorial.getImages().get(0).getImageUrl(), false, convertHolder.collapsableImageView);
                            if (!TextUtils.isEmpty(lclEditorial.getImages().get(0).getVibrantColor())) {
                                convertHolder.toolBarCollapsible.setBackgroundColor(Color.parseColor(lclEditorial.getImages().get(0).getVibrantColor()));
                            } else {
                                convertHolder.toolBarCollapsible.setBackgroundResource(R.color.activity_bg);
                            }
                        }
                    } else if (lclCmnListingResponse.getCollection() != null && lclCmnListingResponse.getCollection().getImageUrl() != null) {
                        LclCmnUtils.loadImageUsingUrl(mContext, lclCmnListingResponse.getCollection().getImageUrl(), false, convertHolder.collapsableImageView);
                        if (!TextUtils.isEmpty(lclCmnListingResponse.getCollection().getImageOverLay())) {
                            convertHolder.toolBarCollapsible.setBackgroundColor(Color.parseColor(lclCmnListingResponse.getCollection().getImageOverLay()));
                        } else {
                            convertHolder.toolBarCollapsible.setBackgroundResource(R.color.activity_bg);
                        }
                    } else {
                        convertHolder.collapsableImageView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                convertHolder.collectionName.setText(colnName);

                // An empty subtitle hides its view instead of showing blank text.
                if (TextUtils.isEmpty(editorialSubText)) {
                    convertHolder.collectionSubText.setVisibility(View.GONE);
                } else {
                    convertHolder.collectionSubText.setText(editorialSubText);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public int getHeaderPosition() {
        // The header position equals the number of leading rows, which is the first event row: 1
        // in editorial mode, otherwise 1 or 2.
        return getSizeCorrection();
    }

    @Override
    public int getHeaderHeight() {
        // The height is the tab bar plus its shadow, both read as pixel sizes from dimension
        // resources.
        return mContext.getResources().getDimensionPixelSize(R.dimen.tabs_height) + mContext.getResources().getDimensionPixelSize(R.dimen.tabs_shadow_height);
    }


    @HanselInclude
    class EditorialViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pager)
        AutoScrollViewPager mViewPager;
        @Bind(R.id.lcl_trending_collection_lyt)
        LinearLayout lcl_trending_collection_lyt;
        @Bind(R.id.lcl_trending_single_collection_lyt)
        LinearLayout lcl_trending_single_collection_lyt;
        /**
         * Rebuilt on every bindEditorial call that has carousel entries.
         */
        EditorialPagerAdapter pagerAdapter;
        @Bind(R.id.collections_editorial_divider)
        FrameLayout divider;
        @Bind(R.id.horizontalLinearLayout)
        LinearLayout horizontalLinearLayout;
        @Bind(R.id.horizontalLinearLayout1)
        LinearLayout horizontalLinearLayout1;

        @Bind(R.id.trendingTxt)
        CTTextView trendingTxt;
        boolean loaded = false;
        /**
         * Editorials shown in the carousel; cleared and refilled on each bind and read by the page
         * listener.
         */
        ArrayList<LclEditorialModel> editorialList = new ArrayList<>();
        /**
         * Also serves as the loop counter in bindTrending; after that loop it equals the number of
         * collections.
         */
        int position = 0;
        /**
         * Kept so that a rebind can remove the previous listener before adding a new one.
         */
        ViewPager.OnPageChangeListener pageChangeListener;

        public EditorialViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            loaded = false;
        }

        public void bindEditorial(LclEditorialResponseModel lclEditorialResponseModel) {
            try {
                // A null model hides every part of the row: the carousel, both trending layouts
                // and the divider.
                if (lclEditorialResponseModel == null) {
                    mViewPager.setVisibility(View.GONE);
                    lcl_trending_collection_lyt.setVisibility(View.GONE);
                    lcl_trending_single_collection_lyt.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {

                    // The carousel needs both a non-empty editorial list and a non-empty id list;
                    // editorials are kept in getEdi() order when their id is in that list.
                    // Example: editorials with ids 4, 7 and 9 and an id list of [9, 4] give a
                    // carousel of 4, then 9.
                    if (lclEditorialResponseModel.getEdi() != null && lclEditorialResponseModel.getEdi().size() > 0 && lclEditorialResponseModel.getEvnts() != null && lclEditorialResponseModel.getEvnts().getCp() != null && lclEditorialResponseModel.getEvnts().getCp().size() > 0) {
                        ArrayList<Integer> ids = lclEditorialResponseModel.getEvnts().getCp();
                        editorialList.clear();

                        for (LclEditorialModel editorialModel : lclEditorialResponseModel.getEdi()) {
                            if (ids.contains(editorialModel.getId())) {
                                editorialList.add(editorialModel);
                            }
                        }

                        pagerAdapter = new EditorialPagerAdapter(mContext, editorialList, Product.LOCAL_EVENTS);
                        setUpViewPager();
                    } else {
                        mViewPager.setVisibility(View.GONE);
                    }

                    // Trending cards appear only when the product block has at least one
                    // collection, and the divider follows the same test.
                    if (lclEditorialResponseModel.getEvnts() != null && lclEditorialResponseModel.getEvnts().getP() != null && lclEditorialResponseModel.getEvnts().getP().getColns() != null && lclEditorialResponseModel.getEvnts().getP().getColns().size() > 0) {
                        divider.setVisibility(View.VISIBLE);
                        bindTrending(lclEditorialResponseModel.getEvnts().getP());
                    } else {
                        divider.setVisibility(View.GONE);
                        lcl_trending_collection_lyt.setVisibility(View.GONE);
                        lcl_trending_single_collection_lyt.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure hides the carousel and trending layouts, records the user's city in
                // the crash log when it is known, and then reports the exception.
                mViewPager.setVisibility(View.GONE);
                lcl_trending_collection_lyt.setVisibility(View.GONE);
                lcl_trending_single_collection_lyt.setVisibility(View.GONE);
                // for logging user city
                if (LclPrefManager.instance().getCity() != null)
                    Crashlytics.log(Log.ERROR, "city", LclPrefManager.instance().getCity().getCity());

                CleartripUtils.handleException(e);
            }
        }


        /**
         * With one or zero editorials, the pager just shows its adapter, without cycling,
         * auto-scroll or a page listener.
         */
        private void setUpViewPager() {
            mViewPager.setAdapter(pagerAdapter);
            if (editorialList.size() > 1) {
                mViewPager.setCycle(true);
                mViewPager.startAutoScroll();
                // The configured duration is in seconds and the interval is in milliseconds; for
                // example, 5 gives 5000.
                mViewPager.setInterval(LocalPropertyUtil.getLocalEditorialAutoscrollDuration() * 1000);
                mViewPager.setAutoScrollDurationFactor(1.0);
                mViewPager.setSwipeScrollDurationFactor(1.0);

                // Removing the old listener stops rebinds from stacking listeners that would
                // report each page change more than once.
                if (pageChangeListener != null) {
                    mViewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (onItemClickListener != null && editorialList != null && !editorialList.isEmpty()) {
                            // The modulo maps the pager's position onto the list; with 3
                            // editorials, page 4 reports index 1.
                            position = position % editorialList.size();
                            onItemClickListener.viewPagerOnPageSelected(position, editorialList.get(position));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (onItemClickListener != null) {
                            onItemClickListener.viewPagerOnPageScrollStateChanged(state);
                        }
                    }
                };
                mViewPager.addOnPageChangeListener(pageChangeListener);
            }
        }

        /**
         * Rebuilds the horizontal strip of trending cards from scratch: the strip is emptied, then
         * one card is inflated per non-null collection, and null entries add no card. This also
         * replaces the adapter-wide inflater with one taken from the system service.
         */
        public void bindTrending(final LclTrendingModelObject productModelObject) {
            final ArrayList<LclTrendingCollection> collections = productModelObject.getColns();
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!TextUtils.isEmpty(productModelObject.getTitle())) {
                trendingTxt.setText(productModelObject.getTitle());
            }


            if (horizontalLinearLayout != null)
                horizontalLinearLayout.removeAllViews();

            for (position = 0; position < collections.size(); position++) {
                final LclTrendingCollection model = collections.get(position);
                // index freezes the loop position for the click handler, because position is a
                // field that keeps changing.
                final int index = position;
                View view = inflater.inflate(R.layout.lcl_trending_cardview_lyt, horizontalLinearLayout, false);
                ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
                TextView txtCollectionName = (TextView) view.findViewById(R.id.txtCollectionName);

                if (model != null) {
                    if (!TextUtils.isEmpty(model.getImg())) {
                        // Images load with gradient_bg as the placeholder; a card without an image
                        // URL skips loading.
                        LclCmnUtils.loadImageUsingUrl(mContext, model.getImg(), false, R.drawable.gradient_bg, imgView);
                    }

                    if (!TextUtils.isEmpty(model.getName())) {
                        txtCollectionName.setText(model.getName());
                    } else {
                        txtCollectionName.setText("");
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A card click starts a listing request for that collection. The city
                            // id comes from the events API response stored in
                            // LclEventPreferenceManager, and it is left out of params when any
                            // link in that chain is null.
                            final LclEventsApiModel lclEventsApiModel = CleartripSerializer.deserialize(LclEventPreferenceManager.instance().getLclEventsApiResponse(), LclEventsApiModel.class, "deserialize TTD collections => showUI => LclTtdHomeFragment ");

                            try {
                                try {
                                    if (mContext instanceof NewBaseActivity) {
                                        ((NewBaseActivity) mContext).startTrace("events_listing");
                                    }
                                } catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                }

                                CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();

                                HashMap<String, String> params = new HashMap<>();
                                params.put("{id}", String.valueOf(model.getId()));

                                if (lclEventsApiModel != null && lclEventsApiModel.getEditorial() != null && lclEventsApiModel.getEditorial().getEvnts() != null && lclEventsApiModel.getEditorial().getEvnts().getP() != null && lclEventsApiModel.getEditorial().getEvnts().getP().getCity() != null)
                                    params.put("{city_id}", String.valueOf(lclEventsApiModel.getEditorial().getEvnts().getP().getCity().getId()));

                                // The log map is cleared and refilled with the product-editorial
                                // type, title and id, and a position of -1, before the request.
                                LclEventPreferenceManager.instance().clearLogMapValues();
                                HashMap<String, Object> clearLogmap = new HashMap<>();
                                clearLogmap.put("et", "p");
                                clearLogmap.put("en", lclEventsApiModel.getEditorial().getEvnts().getP().getTitle());
                                clearLogmap.put("eid", lclEventsApiModel.getEditorial().getEvnts().getP().getId());
                                clearLogmap.put("pa", -1);

                                LclEventPreferenceManager.instance().setLogMap(clearLogmap);

                                try {
                                    CollectionClickedModel collectionClickedModel = new CollectionClickedModel();
                                    collectionClickedModel.setId(String.valueOf(model.getId()));
                                    collectionClickedModel.setName(model.getName());
                                    collectionClickedModel.setSource("product");
                                    collectionClickedModel.setProduct(Product.LOCAL_EVENTS.getName());
                                    LclPrefManager.instance().setCollectionClickedModel(collectionClickedModel);
                                } catch (Exception e) {
                                    // On failure an empty model is stored, so the request headers
                                    // do not carry a previous collection.
                                    LclPrefManager.instance().setCollectionClickedModel(new CollectionClickedModel());
                                    CleartripUtils.handleException(e);
                                }

                                LclEventPreferenceManager.instance().setLogMap(clearLogmap);

                                // The request headers combine the country and currency map with
                                // the clicked-collection map stored just above, so that model must
                                // be set first.
                                HashMap<String, String> headerMap = LocalUtils.getCountryCurrencyMap();
                                headerMap.putAll(LocalUtils.getCollectionClickedModel());
                                // The progress dialog is shown before the asynchronous GET.
                                // LclListingHandler receives the city id from params, which is
                                // null when it was not added, and the card index.
                                CleartripUtils.showProgressDialog(mContext, mContext.getString(R.string.progress_bar_listing_events));

                                asyncHttpClient.get(mContext, "lcl_event_listing", params, headerMap,
                                        new LclListingHandler(mContext, params.get("{city_id}"), Product.LOCAL_EVENTS.getName(), true, index, null));
                            } catch (Exception e) {
                                // Any failure while building the request shows a toast and logs
                                // the stored API response when it was deserialized.
                                Toast.makeText(mContext, mContext.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
                                if (lclEventsApiModel != null) {
                                    Crashlytics.log(Log.ERROR, "sc", LclEventPreferenceManager.instance().getLclEventsApiResponse());
                                }
                                CleartripUtils.handleException(e);
                            }
                            // The analytics below run after the request attempt, whether or not it
                            // succeeded.
                            logLocalHomePageActivity("e");
                            ArrayMap<String, Object> clevertapMap = new ArrayMap<>();
                            LclEventPreferenceManager.instance().clearClevertapLogMapValues();
                            clevertapMap.put("srp position", -1);
                            clevertapMap.put("collection name", model.getName());
                            clevertapMap.put("collection type", "product editorial");
                            LclEventPreferenceManager.instance().setClevertapLogMap(clevertapMap);
                            AnalyticsHelper.logCleverTapLocalSearch(mContext, "event search", "product editorial", model.getName(), productModelObject.getCity().getName());
                        }
                    });

                    horizontalLinearLayout.addView(view);
                }
            }
        }
    }

    /**
     * Logs a home-page activity with the given product code and the current city, or "NA" when the
     * city name is null; a context that is not a NewBaseActivity ends in the catch and is
     * reported.
     */
    public void logLocalHomePageActivity(String collectionType) {
        try {
            HashMap<String, Object> categories = new HashMap<>();
            categories.put("pn", collectionType);
            if (LclPrefManager.instance().getCity().getCity() != null)
                categories.put("cty", LclPrefManager.instance().getCity().getCity());
            else
                categories.put("cty", "NA");
            categories.put("search_type", "carousal editorial");
            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_ACTIVITY, categories, ((NewBaseActivity) mContext).appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * The parameter is a count: any positive value shows the filled heart on the city picker, and
     * zero or less shows the white outline; nothing happens before the picker row exists.
     */
    public void changeFavIcon(long wishIds) {
        try {
            if (cityPickerViewHolder != null) {
                cityPickerViewHolder.setWishListImage(wishIds > 0 ? R.drawable.shortlist_heart_filled : R.drawable.heart_white_unfilled);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}
