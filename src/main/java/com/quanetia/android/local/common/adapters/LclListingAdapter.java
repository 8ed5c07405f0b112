/*
 * Feeds a RecyclerView with local listings, optionally preceded by one header row showing an
 * editorial or collection title, subtitle and image. When isEditorial is true, adapter position 0
 * is the header and every listing sits one position later, so binding, clicks and the item count
 * all subtract or add one. Row taps log analytics events for the current product and open the
 * detail screen through LclCmnUtils.makeTtdorFnBDetailsCall. The heart icon toggles the listing in
 * the shared wishlistIds list and in WishListUtil. The fields colnName and cityID are written
 * during binding and clicks and read later by the wishlist log and the detail call.
 */
package com.quanetia.android.local.common.adapters;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.listing.LclListing;
import com.quanetia.android.local.common.model.listing.LclListingResponse;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.activities.LclListingActivity;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class LclListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the listings; indexes into it are adapter positions with the
     * header offset already removed.
     */
    private List<LclListing> listings;
    private LclListingActivity mContext;
    private String product;
    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder; only position 0 in
     * editorial mode gets TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private boolean isEditorial;
    private LclListingResponse lclCmnListingResponse;
    /**
     * Filled by loadListHeaderItem from the response. colnName is later logged as "cn" when a
     * listing is added to the wishlist, so it stays null if no header was ever bound.
     */
    private String colnName,colnId,editorialSubText;
    /**
     * Held by reference, not copied: the heart click adds and removes callback URLs here, so the
     * caller's list sees the same changes.
     */
    private List<String> wishlistIds;
    /**
     * Fallback city for listings without an address. A row click may overwrite it with the clicked
     * listing's city id, which then changes later fallbacks.
     */
    private String cityID;

    public LclListingAdapter(LclListingActivity context, List<LclListing> listings, LclListingResponse lclCmnListingResponse,
                             String product, String cityID, boolean isEditorial ,
                             List<String> wishlistIds) {
        // Copying means later changes to the caller's list do not reach the adapter.
        this.listings = new ArrayList<LclListing>(listings);
        this.mContext = context;
        this.product = product;
        this.cityID = cityID;
        this.isEditorial =isEditorial;
        this.lclCmnListingResponse = lclCmnListingResponse;
        this.wishlistIds = wishlistIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcl_listing_header_item, parent, false);
            viewHolder = new ListItemHeaderViewHolder(headerView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcl_listing_item_lyt, parent, false);
            viewHolder = new ListItemViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by viewType; a header holder only ever exists for
        // position 0 in editorial mode.
        if(holder instanceof  ListItemHeaderViewHolder) {
            loadListHeaderItem((ListItemHeaderViewHolder)holder, position);
        }else {
            loadListItem((ListItemViewHolder)holder, position);
        }
    }

    private void loadListHeaderItem(ListItemHeaderViewHolder holder, int position) {
        holder.toolBarCollapsible.setVisibility(View.VISIBLE);
        try {
            // The text prefers the editorial title, subtitle and id, then the collection name,
            // description and id. When neither exists, the fields keep whatever an earlier bind
            // left in them.
            if (lclCmnListingResponse.getEditorials() != null) {//load editorial
                colnName = lclCmnListingResponse.getEditorials().getTitle();
                editorialSubText = lclCmnListingResponse.getEditorials().getSub_title();
                colnId = String.valueOf(lclCmnListingResponse.getEditorials().getId());
            } else if (lclCmnListingResponse.getCollection() != null) {//load collection
                colnName = lclCmnListingResponse.getCollection().getName();
                editorialSubText = lclCmnListingResponse.getCollection().getDescription();
                colnId = String.valueOf(lclCmnListingResponse.getCollection().getId());
            }

            LclEditorialModel editorialModels =  lclCmnListingResponse.getEditorials();
            // The image choice is separate from the text. An editorial with no images falls
            // through to the collection image, so editorial text can sit over a collection
            // picture. An editorial whose first image is null or has an empty URL matches neither
            // branch and leaves the image view as it is.
            if(editorialModels!=null && editorialModels.getImages()!=null && editorialModels.getImages().size()>0){
                if(editorialModels.getImages().get(0)!=null &&
                        !TextUtils.isEmpty(editorialModels.getImages().get(0).getImageUrl())) {
                    LclCmnUtils.loadImageUsingUrl(mContext, editorialModels.getImages().get(0).getImageUrl(),
                            false, holder.collapsableImageView);
                    // Color.parseColor throws IllegalArgumentException for an unparsable string.
                    // The outer catch hands it to handleException, and the title and subtitle
                    // below are still set because they sit outside the try.
                    if(!TextUtils.isEmpty(editorialModels.getImages().get(0).getVibrantColor()))
                        holder.toolBarCollapsible.setBackgroundColor(Color.parseColor(editorialModels.getImages().get(0).getVibrantColor()));
                    else
                        holder.toolBarCollapsible.setBackgroundResource(R.color.activity_bg);
                }
            }else if(lclCmnListingResponse.getCollection()!=null && lclCmnListingResponse.getCollection().getImageUrl() != null){
                LclCmnUtils.loadImageUsingUrl(mContext, lclCmnListingResponse.getCollection().getImageUrl(),
                        false, holder.collapsableImageView);
                if(!TextUtils.isEmpty(lclCmnListingResponse.getCollection().getImageOverLay()))
                    holder.toolBarCollapsible.setBackgroundColor(Color.parseColor(lclCmnListingResponse.getCollection().getImageOverLay()));
                else
                    holder.toolBarCollapsible.setBackgroundResource(R.color.activity_bg);
            }else
                holder.collapsableImageView.setVisibility(View.GONE);
        }catch (Exception e){CleartripUtils.handleException(e);}

        holder.collectionName.setText(colnName);
        // An empty or null subtitle hides the view; a non-empty one only sets the text.
        if(TextUtils.isEmpty(editorialSubText)){
            holder.collectionSubText.setVisibility(View.GONE);
        }else {
            holder.collectionSubText.setText(editorialSubText);
        }
    }

    private void loadListItem(ListItemViewHolder holder, int position) {
        // Example: in editorial mode, adapter position 3 reads listings index 2, because position
        // 0 is the header.
        if (isEditorial) position = position-1;
        LclListing lclListing =listings.get(position);
        holder.lclListing = lclListing;

        try{
            ColorDrawable colorDrawable = null;
            // The tint is the listing's colour if given, otherwise grey_light, drawn at alpha 77
            // of 255 (about 30 percent opacity). A malformed colour string makes parseColor throw,
            // and the catch sets an opaque grey_light resource instead.
            if(lclListing.getVibrantColor()!=null)
                colorDrawable = new ColorDrawable(Color.parseColor(lclListing.getVibrantColor()));
            else
                colorDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.grey_light));
            colorDrawable.setAlpha(77);
            holder.lclListingItem.setBackground(colorDrawable);
        }catch(Exception e){
            holder.lclListingItem.setBackgroundResource(R.color.grey_light);
            CleartripUtils.handleException(e);
        }
        // INVISIBLE keeps the view's space so neighbouring views don't shift, while GONE, used for
        // markedPrice and the discount, removes it from the layout.
        if(!TextUtils.isEmpty(lclListing.getActivityName())) {
            holder.activityName.setVisibility(View.VISIBLE);
            holder.activityName.setText(lclListing.getActivityName());
        }else {
            holder.activityName.setVisibility(View.INVISIBLE);
        }
        // A price of 0 counts as absent and hides the view.
        if(lclListing.getActivityPrice()!=0){
            holder.activityPrice.setVisibility(View.VISIBLE);
            holder.activityPrice.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, lclListing.getActivityPrice()));
        }else {
            holder.activityPrice.setVisibility(View.INVISIBLE);
        }
        if(lclListing.getMarkedPrice()!=0){
            holder.markedPrice.setVisibility(View.VISIBLE);
            holder.markedPrice.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, lclListing.getMarkedPrice()));
            // OR-ing the strike-through flag into the existing paint flags keeps any other flags
            // already set on the view.
            holder.markedPrice.setPaintFlags(holder.markedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.markedPrice.setVisibility(View.GONE);
        }
        if(product!=null && product.equalsIgnoreCase(Product.LOCAL_FNB.getName())){
            if(!TextUtils.isEmpty(lclListing.getChainName())){
                holder.chainTxt.setVisibility(View.VISIBLE);
                holder.chainTxt.setText("@"+lclListing.getChainName());
            }else {
                holder.chainTxt.setVisibility(View.GONE);
            }
            if((lclListing.getAddress()!=null) && !TextUtils.isEmpty(lclListing.getAddress().getLocalityName())) {
                holder.localityTxt.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(lclListing.getChainName())){
                    holder.localityTxt.setText(" \u2022 "+lclListing.getAddress().getLocalityName());
                }else {
                    holder.localityTxt.setText(lclListing.getAddress().getLocalityName());
                }
            }else {
                holder.localityTxt.setVisibility(View.GONE);
            }
        }else{
            holder.localityTxt.setVisibility(View.GONE);
            holder.chainTxt.setMaxWidth((int) CleartripUtils.convertDpToPixels(250)); //set maxwidth to occupy the entire available width.
            holder.chainTxt.setTextColor(mContext.getResources().getColor(R.color.primary_gray)); //set text color to gray
            if((lclListing.getAddress()!=null) && !TextUtils.isEmpty(lclListing.getAddress().getLocalityName())){
                holder.chainTxt.setVisibility(View.VISIBLE);
                holder.chainTxt.setText(lclListing.getAddress().getLocalityName());
            }else {
                holder.chainTxt.setVisibility(View.INVISIBLE);
            }
        }
        // Example: a discount of 15 shows "15% DISCOUNT"; 0 hides the view.
        if(lclListing.getDiscountPercent() !=0){
            holder.discountTextView.setText(lclListing.getDiscountPercent() +"% DISCOUNT");
            holder.discountTextView.setVisibility(View.VISIBLE);
        }else {
            holder.discountTextView.setVisibility(View.GONE);
        }

        // The small thumbnail loads only when the image optimisation preference is off; the full
        // image always loads. With no image URL both views are cleared, so a recycled holder does
        // not keep the previous listing's picture.
        if(!TextUtils.isEmpty(lclListing.getImage())){
            if(!PreferencesManager.instance().isImageToOptimize()) {
                LclCmnUtils.loadTinyImageUsingUrl(mContext, lclListing.getImage(), true, holder.activityTnImageView);
            }
            LclCmnUtils.loadImageUsingUrl(mContext, lclListing.getImage(), false, holder.activityImageView);
        }else {
            holder.activityImageView.setImageDrawable(null);
            holder.activityTnImageView.setImageDrawable(null);
        }
        try {
            // Distance needs an address, a stored device latitude and longitude, and listing
            // coordinates that are not the literal string "0.0". Otherwise, or when the computed
            // text is empty or any step throws, the distance view is INVISIBLE.
            if(lclListing.getAddress() !=null && !TextUtils.isEmpty(PreferencesManager.instance().getLatitude()) && !TextUtils.isEmpty(PreferencesManager.instance().getLongitude())
                    && !"0.0".equalsIgnoreCase(lclListing.getAddress().getLatitude()) && !"0.0".equalsIgnoreCase(lclListing.getAddress().getLongitude())
                    ){
                String km = LclCmnUtils.getDistanceFromLatLng(mContext,PreferencesManager.instance().getLatitude(),
                        PreferencesManager.instance().getLongitude(), lclListing.getAddress().getLatitude(), lclListing.getAddress().getLongitude(), false);
                if(TextUtils.isEmpty(km)){
                    holder.distanceTextView.setVisibility(View.INVISIBLE);
                }else {
                    holder.distanceTextView.setVisibility(View.VISIBLE);
                    holder.distanceTextView.setText(km);
                }
            }else {
                holder.distanceTextView.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){CleartripUtils.handleException(e); holder.distanceTextView.setVisibility(View.INVISIBLE);}

        // The heart is filled when the callback URL built from product, the listing's city id and
        // its id is in wishlistIds. A listing without an address falls back to cityID.
        if(LocalPropertyUtil.isLocalShortlistEnabled()) {
            // The heart state is recomputed on every bind, since a recycled holder may still show
            // another listing's icon.
            holder.favoriteIcon.setVisibility(View.VISIBLE);
            if (wishlistIds.contains(LocalUtils.getCallbackUrl(mContext, product, getListingCityId(lclListing), String.valueOf(lclListing.getId())))) {
                holder.favoriteIcon.setImageResource(R.drawable.shortlist_heart_filled);
            } else {
                holder.favoriteIcon.setImageResource(R.drawable.shortlist_heart_empty);
            }
        }else {
            holder.favoriteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the address city id, which may itself be null, or the adapter-wide cityID when the
     * listing has no address.
     */
    private String getListingCityId(LclListing lclListing) {
        return lclListing.getAddress() != null ? lclListing.getAddress().getCityId() : cityID;
    }

    /**
     * Builds the FNB details-click event for the listing at pos, an index into listings with the
     * header already removed, and sends it as a "local action" event. Missing values fall back to
     * "NA" or -1. Any exception, including an out-of-range pos, goes to handleException, and no
     * event is sent.
     */
    public void logFnbCleverTapClickEvent(int pos) {
        try{
            ArrayMap<String, Object> activityDetailsClickMap = new ArrayMap<String, Object>();
            if (listings != null   &&  listings.get(pos) != null) {
                LclListing lclListing = listings.get(pos);
                activityDetailsClickMap.put("event type", "fnb details click");
                String cityName = "";
                // The city comes from the first result of the response, not from the clicked
                // listing.
                if(lclCmnListingResponse != null && lclCmnListingResponse.getResults() != null
                        && lclCmnListingResponse.getResults().size() > 0
                        && lclCmnListingResponse.getResults().get(0).getAddress() != null
                        &&	!TextUtils.isEmpty(lclCmnListingResponse.getResults().get(0).getAddress().getCity())	){
                    cityName = lclCmnListingResponse.getResults().get(0).getAddress().getCity();
                }
                if (!TextUtils.isEmpty(cityName)) {
                    activityDetailsClickMap.put("city", cityName);
                } else {
                    activityDetailsClickMap.put("city", "NA");
                }
                String colRef = "";
                if(lclCmnListingResponse != null && lclCmnListingResponse.getCollection() != null
                        && !TextUtils.isEmpty(lclCmnListingResponse.getCollection().getName())){
                    colRef = lclCmnListingResponse.getCollection().getName();
                }
                if (!TextUtils.isEmpty(colRef)) {
                    activityDetailsClickMap.put("collection name", colRef);
                } else {
                    activityDetailsClickMap.put("collection name", "NA");
                }
                if (!TextUtils.isEmpty(LclPrefManager.instance().getCollectionType())) {
                    activityDetailsClickMap.put("collection type", LclPrefManager.instance().getCollectionType());
                } else {
                    activityDetailsClickMap.put("collection type", "NA");
                }
                activityDetailsClickMap.put("activity name", lclListing.getActivityName());
                activityDetailsClickMap.put("price", lclListing.getActivityPrice());
                if(lclListing.getAddress()!=null){
                    activityDetailsClickMap.put("activity location", lclListing.getAddress().getLocalityName());
                    if (!TextUtils.isEmpty(NewBaseActivity.mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(NewBaseActivity.mPreferencesManager.getLongitude())) {
                        try {
                            String km = LclCmnUtils.getDistanceFromLatLng(mContext,NewBaseActivity.mPreferencesManager.getLatitude(), NewBaseActivity.mPreferencesManager.getLongitude(), lclListing.getAddress().getLatitude(), lclListing.getAddress().getLongitude(), true);
                            // Normalises the distance text for the event: a result containing
                            // "Less than" becomes "1 km" and an empty result becomes "99 km";
                            // other strings pass through unchanged.
                            if(km != null && km.contains("Less than")  ){
                                km = "1 km";
                            }else {
                                if(km != null && km.equalsIgnoreCase("")){
                                    km = "99 km";
                                }
                            }

                            activityDetailsClickMap.put("distance", km);

                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                            activityDetailsClickMap.put("distance", -1);
                        }
                    } else {
                        activityDetailsClickMap.put("distance", -1);
                    }
                }else{
                    activityDetailsClickMap.put("activity location", "NA");
                    activityDetailsClickMap.put("distance", -1);
                }
                activityDetailsClickMap.put("dx", -1);
                // Here srp position is the zero-based list index, whereas logCleverTapClickEvent
                // sends pos plus one.
                activityDetailsClickMap.put("srp position", pos);
                activityDetailsClickMap.put("action", "NA");
                AnalyticsHelper.logCleverTapEvents(mContext,"local action",activityDetailsClickMap);
            }
        }catch(Exception e){CleartripUtils.handleException(e);}

    }

    @Override
    public int getItemCount() {
        // Example: editorial mode with 5 listings gives 6 rows, the header plus five listings.
        if(isEditorial) {
            return listings != null ? listings.size() + 1 : 1;
        }else {
            return listings != null ? listings.size() : 0;
        }
    }

    /**
     * ButterKnife binds the fields in the constructor, so they are set before loadListHeaderItem
     * uses them.
     */
    public class ListItemHeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.collapsableImageView)
        ImageView collapsableImageView;
        @Bind(R.id.collectionName)
        CTTextView collectionName;
        @Bind(R.id.collectionSubText)
        CTTextView collectionSubText;
        @Bind(R.id.backButton)
        ImageView backButton;
        @Bind(R.id.toolbar_collapsible)
        FrameLayout toolBarCollapsible ;

        public ListItemHeaderViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The back button finishes the hosting listing activity.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });
        }

    }

    /**
     * lclListing is reassigned by loadListItem on every bind.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder{
        LclListing lclListing;
        @Bind(R.id.activityImageView)
        protected ImageView activityImageView;
        @Bind(R.id.activityTnImageView)
        protected ImageView activityTnImageView;
        @Bind(R.id.discountTextView)
        protected TextView discountTextView;
        @Bind(R.id.distanceTextView)
        protected TextView distanceTextView;
        @Bind(R.id.activityName)
        protected TextView activityName;
        @Bind(R.id.markedPrice)
        protected TextView markedPrice;
        @Bind(R.id.chainTxt)
        protected TextView chainTxt;
        @Bind(R.id.localityTxt)
        protected TextView localityTxt;
        @Bind(R.id.activityPrice)
        protected TextView activityPrice;
        @Bind(R.id.lcl_listing_item)
        protected RelativeLayout lclListingItem;
        @Bind(R.id.favourite)
        protected ImageView favoriteIcon;

        /**
         * Click listeners are attached once per holder and read getLayoutPosition at click time,
         * so they follow the holder as it is recycled onto other listings.
         */
        public ListItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // pougc is set to "n" here and read back into the log maps below.
                    LclPrefManager.instance().setIsPougc("n");
                    int position = getLayoutPosition();
                    // Converts to a listings index the same way loadListItem does.
                    if (isEditorial) position = position-1;
                    // FNB clicks also store the selected index in LclFnbPreferenceManager, while
                    // TTD clicks store it as "pa" in the saved editorial map. Both log a page view
                    // and a click event, with failures passed to handleException so the detail
                    // call below still runs.
                    if (!TextUtils.isEmpty(product) && product.equalsIgnoreCase(Product.LOCAL_FNB.getName())) {
                        HashMap<String, Object> details = LclListingAdapter.this.getLogMap(position);
                        details.put("pougc",LclPrefManager.instance().getIsPougc());
                            mContext.addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_CLICKED, details, mContext.appRestoryedBySystem);
                        LclFnbPreferenceManager.instance().setSelectedActivityPosition(position);
                        try{ mContext.logCleverTapLocalPageViewedWithTime(true);
                            logFnbCleverTapClickEvent(position);
                        }catch (Exception e){CleartripUtils.handleException(e);}
                    }else if (Product.LOCAL_TTD.getName().equalsIgnoreCase(product)){
                        HashMap<String,Object> details = getLogMap(position);
                        LclTtdPreferenceManager ttdPreferenceManager = LclTtdPreferenceManager.instance();
                        details.put("pougc",LclPrefManager.instance().getIsPougc());
                            mContext.addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_DETAILS_CLICKED, details, mContext.appRestoryedBySystem);
                        HashMap<String,Object> editorial_map =  ttdPreferenceManager.getTtdEditorialMap();
                        editorial_map.put("pa",position);
                        ttdPreferenceManager.setTtdEditorialMap(editorial_map);
                        try{ mContext.logCleverTapLocalPageViewedWithTime(true);
                            logCleverTapClickEvent(position);}catch(Exception e){CleartripUtils.handleException(e);}
                    }
                    // In editorial mode cityID is always replaced by the clicked listing's city;
                    // otherwise only an empty cityID is filled. A listing without an address
                    // throws here, the exception is handled, and cityID keeps its old value.
                    try {if (isEditorial) cityID =  listings.get(position).getAddress().getCityId();
                    else { if(TextUtils.isEmpty(cityID)) cityID =  listings.get(position).getAddress().getCityId();}}catch (Exception e){CleartripUtils.handleException(e);}
                    try {
                        // A search-term event is logged only while the activity reports an applied
                        // search filter, and "ss" is added only when the listing has a name.
                        if (mContext.isSearchFilterApplied) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("sch", mContext.searchedString);
                            if(listings!=null && listings.size()>0 && listings.get(position)!=null && !TextUtils.isEmpty(listings.get(position).getActivityName()))
                                map.put("ss",listings.get(position).getActivityName());
                            if(product.equalsIgnoreCase(Product.LOCAL_TTD.getName())){
                                mContext.addEventsToLogs(LocalyticsConstants.TTD_COLLECTION_LISTING_SEARCH, map, mContext.appRestoryedBySystem);
                            }else {
                                mContext.addEventsToLogs(LocalyticsConstants.FNB_COLLECTION_LISTING_SEARCH, map, mContext.appRestoryedBySystem);
                            }
                        }
                    } catch(Exception e){CleartripUtils.handleException(e);}
                    // Opens the detail screen with the listing id, the cityID settled above and
                    // the product.
                    LclCmnUtils.makeTtdorFnBDetailsCall(mContext,String.valueOf(listings.get(position).getId()),cityID,product);
                }
            });
            // The heart listener is attached only if shortlisting was enabled when the holder was
            // built.
            if(LocalPropertyUtil.isLocalShortlistEnabled()) {
                favoriteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        if (isEditorial) position = position - 1;
                        LclListing lclListing = listings.get(position);
                        // The wishlist keeps its entries by city, so a listing without an address
                        // cannot be saved.
                        if (lclListing.getAddress() == null) return;
                        String callBackUrl = LocalUtils.getCallbackUrl(mContext, product, getListingCityId(lclListing), String.valueOf(lclListing.getId()));
                        // The toggle is keyed by callback URL. A present URL is removed from
                        // wishlistIds and WishListUtil and the icon is emptied. An absent one is
                        // added to both, with a model built from the listing. Because wishlistIds
                        // is shared, the next bind of this row reads the updated state.
                        if (wishlistIds.contains(callBackUrl)) {
                            favoriteIcon.setImageResource(R.drawable.shortlist_heart_empty);
                            wishlistIds.remove(callBackUrl);
                            WishListUtil.removeWishListModel(callBackUrl);

                            HashMap<String, Object> logMap = new HashMap<>();
                            logMap.put("an", lclListing.getActivityName());
                            logMap.put("ccity", lclListing.getAddress().getCity());
                            logMap.put("spr", "cl");
                            logMap.put("pn", product);
                            mContext.addEventsToLogs(LocalyticsConstants.USER_ACTIVITY_REMOVED_FROM_COLLECTION, logMap, false);

                        } else {
                            favoriteIcon.setImageResource(R.drawable.shortlist_heart_filled);
                            wishlistIds.add(callBackUrl);


                            WishListModel wishListModel = new WishListModel();
                            wishListModel.setTitle(lclListing.getActivityName());
                            wishListModel.setPrice(lclListing.getActivityPrice());
                            wishListModel.setMrp(lclListing.getMarkedPrice());
                            wishListModel.setAddress(lclListing.getAddress());
                            wishListModel.setImage(lclListing.getImage());
                            // The subtitle uses the timings when present, otherwise "@" plus the
                            // chain name.
                            if (lclListing.getTimings() != null) {
                                wishListModel.setSubtitle(lclListing.getTimings());
                            } else {
                                wishListModel.setSubtitle("@" + lclListing.getChainName());
                            }
                            wishListModel.setCallback(callBackUrl);
                            wishListModel.setProduct(product);
                            wishListModel.setCurrency(PreferencesManager.instance().getCurrencyPreference());
                            WishListUtil.addWishListModel(wishListModel);

                            HashMap<String, Object> logMap = new HashMap<>();
                            logMap.put("an", wishListModel.getTitle());
                            logMap.put("ccity", wishListModel.getAddress().getCity());
                            logMap.put("spr", "cl");
                            logMap.put("pn", product);
                            // colnName is whatever the last header bind set.
                            logMap.put("cn", colnName);
                            logMap.put("loc", wishListModel.getAddress().getLocalityName());
                            logMap.put("p", wishListModel.getPrice());
                            mContext.addEventsToLogs(LocalyticsConstants.USER_ACTIVITY_ADDED_TO_COLLECTION, logMap, false);

                        }

                    }
                });
            }
        }
    }

    /**
     * position must already be a listings index. Starts from the activity's common log map and the
     * placeholders "NA", -1 and NO_LAT_LONG_CONSTANT, then overwrites them from the listing. If
     * anything throws, such as an out-of-range index, the partly filled map is still returned.
     */
    public HashMap<String, Object> getLogMap(int position){

        HashMap<String, Object> details = new HashMap<String, Object>();
        try {
            details.putAll(mContext.getCommonLogMap());
            details.put("pa", position);
            details.put("aid","NA");
            details.put("an", "NA");
            details.put("lat", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
            details.put("lng", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
            details.put("loc", "NA");
            details.put("p", -1);

            if(listings!=null && listings.get(position)!=null) {
                LclListing activity = listings.get(position);
                details.put("aid", activity.getId());
                details.put("an", activity.getActivityName());
                if(activity.getAddress()!=null) {
                    details.put("lat", activity.getAddress().getLatitude());
                    details.put("lng", activity.getAddress().getLongitude());
                    details.put("loc", activity.getAddress().getLocalityName());
                }
                details.put("p", activity.getActivityPrice());

            }
        }catch (Exception e){CleartripUtils.handleException(e);}

        return details;
    }

    /**
     * The TTD counterpart of logFnbCleverTapClickEvent. The city comes from LclPrefManager. The
     * collection name prefers the editorial title over the collection name and is omitted when
     * both are absent. The collection type is read from the stored map under "collection type", or
     * else under "collection".
     */
    public void logCleverTapClickEvent(int pos) {
        try {
            ArrayMap<String, Object> dMap = new ArrayMap<String, Object>();
            ArrayMap<String, Object> activity_map = LclTtdPreferenceManager.instance().getClevertapLogMap();
            if (listings != null && listings.get(pos) != null) {
                LclListing lclListing = listings.get(pos);
                dMap.put("event type", "ttd details click");
                dMap.put("city" , LclPrefManager.instance().getCity()!=null && LclPrefManager.instance().getCity().getCity()!=null ? LclPrefManager.instance().getCity().getCity() : "NA");
                dMap.put("activity name", lclListing.getActivityName());
                dMap.put("price", lclListing.getActivityPrice());
                if(lclListing.getAddress()!=null){
                    dMap.put("activity location", lclListing.getAddress().getLocalityName());
                    try {
                        String km =LclCmnUtils.getDistanceFromLatLngForAnalytics(mContext,NewBaseActivity.mPreferencesManager.getLatitude(), NewBaseActivity.mPreferencesManager.getLongitude(), lclListing.getAddress().getLatitude(), lclListing.getAddress().getLongitude());
                        // An empty distance string is logged as -1; otherwise the distance is
                        // computed a second time with the same arguments and that value is logged.
                        if (!km.isEmpty()) {
                            dMap.put("distance", LclCmnUtils.getDistanceFromLatLngForAnalytics(mContext,NewBaseActivity.mPreferencesManager.getLatitude(), NewBaseActivity.mPreferencesManager.getLongitude(), lclListing.getAddress().getLatitude(), lclListing.getAddress().getLongitude()));
                        } else {
                            dMap.put("distance", -1);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        dMap.put("distance", -1);
                    }
                }else{
                    dMap.put("activity location", "NA");
                    dMap.put("distance", -1);
                }

                if(lclCmnListingResponse.getEditorials()!=null){
                    dMap.put("collection name" ,lclCmnListingResponse.getEditorials().getTitle());
                }else if(lclCmnListingResponse.getCollection()!=null){
                    dMap.put("collection name", lclCmnListingResponse.getCollection().getName());
                }

                if (activity_map.containsKey("collection type")) {
                    dMap.put("collection type", activity_map.get("collection type"));
                } else {
                    dMap.put("collection type", activity_map.get("collection"));
                }
                dMap.put("dx", -1);
                // srp position here is one-based, so pos 0 is logged as 1.
                dMap.put("srp position", pos + 1);
                dMap.put("action", "NA");

                AnalyticsHelper.logCleverTapEvents(mContext,"local action",dMap);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }


    @Override
    public int getItemViewType(int position) {
        if (isEditorial) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }
}
