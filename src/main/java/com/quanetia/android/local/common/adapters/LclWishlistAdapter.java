/*
 * Feeds a RecyclerView from a list of WishListModel items, drawing an optional header and a card
 * per saved item with label, price, locality, distance and image. getItemViewType marks position 0
 * as a header, but onCreateViewHolder builds a HeaderViewHolder there only when the first model's
 * channel is "uber"; otherwise position 0 is an ordinary card. The header displays the first
 * model, so in an uber list that model appears only as the header. On non-uber cards a heart
 * reveals a remove button that deletes the item from the shared list and the store, logs the
 * event, and opens the empty-wishlist screen once nothing remains.
 */
package com.quanetia.android.local.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.LclWishListEmptyActivity;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.listing.LclListingAddress;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclWishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used for strings and image loading, and cast to Activity and NewBaseActivity in click
     * handlers, so the adapter must be built with a NewBaseActivity context or those clicks throw
     * ClassCastException.
     */
    Context mContext;
    LayoutInflater inflater;
    /**
     * Held by reference, so removals made by the remove button also change the caller's list. List
     * indexes equal adapter positions, with the header, when present, occupying index 0.
     */
    ArrayList<WishListModel> wishlist;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    public LclWishlistAdapter(Context ctx,ArrayList<WishListModel> wishlist){
        this.mContext = ctx;
        this.wishlist=wishlist;
       inflater = LayoutInflater.from(mContext);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reads the first model, so this relies on the list being non-empty whenever a row is
        // created. A non-uber list gets a ListViewHolder even for the header view type, and
        // onBindViewHolder's instanceof checks depend on that.
        RecyclerView.ViewHolder holder;

        // Uber collections show a header in the first row
        if ("uber".equals(wishlist.get(0).getChannel()) && viewType == TYPE_HEADER) {
            View row = LayoutInflater.from(parent.getContext()).
                                inflate(R.layout.uber_collection_header, parent, false);

            holder = new HeaderViewHolder(row);
        }
        else {
            View row = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.lcl_listing_item_lyt, parent, false);
            holder = new ListViewHolder(row);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holdertype,  int layoutPosition) {

        int i = layoutPosition;

        if (holdertype instanceof HeaderViewHolder) {

            HeaderViewHolder holder = (HeaderViewHolder) holdertype;
            // The header always shows element 0 regardless of the position being bound.
            WishListModel model = wishlist.get(0);
            holder.uber_image.setAlpha(0.6f);
            LclCmnUtils.loadImageUsingUrl(mContext, model.getImage(), false, holder.uber_image);
            holder.uber_title.setText(model.getTitle());
            holder.uber_desc.setText(model.getSubtitle());
            return;
          }

        if (holdertype instanceof ListViewHolder) {
            final ListViewHolder holder = (ListViewHolder) holdertype;
            final WishListModel model = wishlist.get(i);
            holder.lclListingItem.setBackgroundResource(R.color.grey_light);

            if (!TextUtils.isEmpty(model.getTitle())) {
                holder.activityName.setText(model.getTitle());
                holder.activityName.setVisibility(View.VISIBLE);

            } else {
                // INVISIBLE rather than GONE keeps the title's space in the row.
                holder.activityName.setVisibility(View.INVISIBLE);
            }

            // Reset to visible first, because a recycled holder may still carry GONE from an
            // earlier row whose product was unrecognised.
            holder.productTextView.setVisibility(View.VISIBLE);
            // Only the three known product names map to fixed labels; any other product value
            // hides the label.
            if(model.getProduct().equals(Product.LOCAL_TTD.getName())){
                holder.productTextView.setText(mContext.getString(R.string.activity));
            } else if(model.getProduct().equals(Product.LOCAL_FNB.getName())){
                holder.productTextView.setText(mContext.getString(R.string.eat_out));
            } else if(model.getProduct().equals(Product.LOCAL_EVENTS.getName())){
                holder.productTextView.setText(mContext.getString(R.string.events));
            } else {
                holder.productTextView.setVisibility(View.GONE);
            }

            // Price shows only when it is nonzero and a currency is set, e.g. 0.0 or an empty
            // currency leaves the view invisible. The amount is converted from the item's currency
            // to the user's preferred currency.
            if (model.getPrice() != 0.0 && !TextUtils.isEmpty(model.getCurrency())) {
                holder.activityPrice.setText(CleartripUtils.convertFare(mContext,
                        String.valueOf(model.getPrice()), model.getCurrency(),
                        PreferencesManager.instance().getCurrencyPreference()));
                holder.activityPrice.setVisibility(View.VISIBLE);
            } else {
                holder.activityPrice.setVisibility(View.INVISIBLE);
            }

            // marked price (crossed out)
            holder.markedPrice.setVisibility(View.GONE);


            // Display locality
            LclListingAddress address = model.getAddress();


            // A subtitle starting with "@" takes the first slot and the locality follows with a
            // bullet. Otherwise the order flips. E.g. subtitle "@abc" with locality "L" gives
            // "@abc" then "  •  L". Subtitle "abc" with locality "L" gives "L" then " • abc".
            if (!TextUtils.isEmpty(model.getSubtitle()) && model.getSubtitle().startsWith("@")) {

                // subtitle1 area
                holder.subtitle1.setText(model.getSubtitle());
                holder.subtitle1.setVisibility(View.VISIBLE);

                // subtitle2 area
                if (address == null || TextUtils.isEmpty(address.getLocalityName())) {
                    // GONE here, but an empty subtitle in the other branch uses INVISIBLE, so the
                    // two layouts reserve space differently.
                    holder.subtitle2.setVisibility(View.GONE);
                } else {
                    holder.subtitle2.setText("  \u2022  " + address.getLocalityName());
                    holder.subtitle2.setVisibility(View.VISIBLE);
                }
            } else {
                // subtitle1 area
                if (address == null || TextUtils.isEmpty(address.getLocalityName())) {
                    holder.subtitle1.setVisibility(View.GONE);
                } else {
                    holder.subtitle1.setText(address.getLocalityName());
                    holder.subtitle1.setVisibility(View.VISIBLE);
                }

                // subtitle2 area
                if (!TextUtils.isEmpty(model.getSubtitle())) {
                    holder.subtitle2.setText(" " + "\u2022" + " "
                            + model.getSubtitle());
                    holder.subtitle2.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitle2.setVisibility(View.INVISIBLE);
                }

            }


            holder.discountTextView.setVisibility(View.GONE);


            // The small thumbnail is skipped while the image-optimisation preference is on, but
            // the full image always loads when a URL exists.
            if (!TextUtils.isEmpty(model.getImage())) {
                if (!PreferencesManager.instance().isImageToOptimize()) {
                    LclCmnUtils.loadTinyImageUsingUrl(mContext, model.getImage(), true, holder.activityTnImageView);
                }
                LclCmnUtils.loadImageUsingUrl(mContext, model.getImage(), false, holder.activityImageView);
            } else {
                // Clearing both views stops a recycled holder from showing the previous row's
                // pictures.
                holder.activityImageView.setImageDrawable(null);
                holder.activityTnImageView.setImageDrawable(null);
            }


            // Distance is hidden when there is no address, no stored user coordinates, or either
            // place coordinate is the string "0.0". Any exception while computing it is reported
            // and also hides the distance, so the rest of the row still binds.
            try {

                // distance
                if (address == null ||
                        TextUtils.isEmpty(PreferencesManager.instance().getLatitude()) ||
                        TextUtils.isEmpty(PreferencesManager.instance().getLongitude()) ||
                        "0.0".equalsIgnoreCase(address.getLatitude())
                        || "0.0".equalsIgnoreCase(address.getLongitude())) {
                    holder.distanceTextView.setVisibility(View.INVISIBLE);
                } else {
                    String distance = LclCmnUtils.getDistanceFromLatLng(mContext,
                            PreferencesManager.instance().getLatitude(),
                            PreferencesManager.instance().getLongitude(),
                            String.valueOf(address.getLatitude()), String.valueOf(address.getLongitude()), false);

                    // An empty result from the distance helper is treated the same as missing
                    // coordinates.
                    if (TextUtils.isEmpty(distance)) {
                        holder.distanceTextView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.distanceTextView.setText(distance);
                        holder.distanceTextView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                holder.distanceTextView.setVisibility(View.INVISIBLE);
            }


            // Only non-uber items can be removed from here; uber items hide both the heart and the
            // remove button.
            if (!("uber").equals(model.getChannel())) {

                holder.favoriteIcon.setVisibility(View.VISIBLE);
                holder.remove.setVisibility(View.GONE);

                // Listeners are assigned again on every bind because the holder may be reused for
                // a different item.
                holder.favoriteIcon.setImageResource(R.drawable.shortlist_heart_filled);
                holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap only swaps the heart for the remove button; nothing is
                        // deleted until that button is pressed.
                        holder.remove.setVisibility(View.VISIBLE);
                        holder.favoriteIcon.setVisibility(View.GONE);

                    }
                });

                holder.remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                        holder.remove.setVisibility(View.GONE);
                        holder.favoriteIcon.setImageResource(R.drawable.heart_white_unfilled);

                        // The position is read at click time rather than captured at bind, so it
                        // stays current after earlier removals. The model is fetched before
                        // removal, so the logged event describes the removed item.
                        WishListModel model = wishlist.get(holder.getLayoutPosition());
                        WishListUtil.removeWishListModel(model.getCallback());
                        wishlist.remove(holder.getLayoutPosition());
                        // notifyDataSetChanged rebinds every row, refreshing positions for the
                        // items that follow.
                        notifyDataSetChanged();


                        HashMap<String, String> map = new HashMap<>();
                        map.put("an", model.getTitle());
                        // The city attribute is null when the item has no address.
                        map.put("ccity", model.getAddress() != null ? model.getAddress().getCity() : null);
                        map.put("spr", "ucl");
                        map.put("pn", model.getProduct());
                        ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.USER_ACTIVITY_REMOVED_FROM_COLLECTION, map, false);

                        // Last item removed: show the empty wishlist screen instead
                        if (wishlist.size() == 0) {

                            // After the last item is removed, the empty-wishlist screen starts and
                            // this activity finishes, so the user is never left on an empty list.
                            Intent i = new Intent(mContext, LclWishListEmptyActivity.class);
                            mContext.startActivity(i);
                            ((Activity) mContext).finish();
                        }

                    }
                });
            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
                holder.remove.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row tap while the remove button is showing only cancels the pending
                    // removal.
                    if (holder.remove.getVisibility() == View.VISIBLE) {
                        holder.remove.setVisibility(View.GONE);
                        holder.favoriteIcon.setVisibility(View.VISIBLE);

                    } else {
                        if (mOnItemClickListener != null) {
                            // The reported position counts the header row, so in an uber list the
                            // first card is position 1.
                            mOnItemClickListener.onItemClick(holder.getLayoutPosition());
                        }
                    }
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // The header takes no extra slot; the count equals the list size because the header
        // displays element 0 itself.
        return wishlist.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder  {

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
        protected TextView subtitle1;

        @Bind(R.id.localityTxt)
        protected TextView subtitle2;

        @Bind(R.id.activityPrice)
        protected TextView activityPrice;

        @Bind(R.id.lcl_listing_item)
        protected RelativeLayout lclListingItem;

        @Bind(R.id.favourite)
        protected ImageView favoriteIcon;

        @Bind(R.id.remove)
        protected Button remove;

        @Bind(R.id.productTextView) TextView productTextView;


        public ListViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the ListViewHolder binder, which fails if any of the
            // ids is missing from the inflated row.
            ButterKnife.bind(this, itemView);

        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.uber_image)
        ImageView uber_image;

        @Bind(R.id.uber_title)
        TextView uber_title;

        @Bind(R.id.uber_desc)
        TextView uber_desc;

        @Bind(R.id.backButton)
        ImageView backButton;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The back arrow finishes the host activity, which again requires mContext to be an
            // Activity.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity)mContext).finish();
                }
            });
        }
    }

    /**
     * Receives the adapter position of the tapped card, header included.
     */
    public interface OnItemClickListener{
        public void onItemClick(int position);
    }

    /**
     * May stay null; taps on cards then do nothing beyond cancelling a shown remove button.
     */
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as a header even for non-uber lists, where onCreateViewHolder
        // turns it into an ordinary card.
        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }



}
