package com.quanetia.android.local.fnb.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.adapters.DetailsImagePagerAdapter;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.model.details.LclDetailsResult;
import com.quanetia.android.local.common.model.details.LclDetailsSupplierDetails;
import com.quanetia.android.local.common.model.listing.LclImage;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.views.AutoScrollViewPager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Details screen of a food and beverage listing.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    @Bind(R.id.ltda_price_view)
    CTTextView priceView;
    @Bind(R.id.read_more)
    TextView read_more;
    @Bind(R.id.ltda_btn_book)
    JoinedButton buttonBook;
    @Bind(R.id.ltda_title)
    CTTextView titleText;
    @Bind(R.id.ltda_one_line_description_parent)
    LinearLayout oneLineDescriptionParent;
    @Bind(R.id.ltda_one_line_description)
    CTTextView oneLineDescription;
    @Bind(R.id.ltda_bread_crumb)
    CTTextView breadCrumb;
    @Bind(R.id.ltda_image_view_pager)
    AutoScrollViewPager viewPager;
    @Bind(R.id.ltda_supplier_arrow_icon)
    LinearLayout supplierArrowIcon;
    @Bind(R.id.ltda_supplier_descp)
    CTTextView supplierDescp;
    @Bind(R.id.ltda_supplier_parent)
    RelativeLayout supplierParent;
    @Bind(R.id.ltda_about_parent)
    RelativeLayout aboutParent;
    @Bind(R.id.ltda_about_descp)
    LinearLayout aboutDescp;
    @Bind(R.id.ltda_address_label)
    CTTextView addressLabel;
    @Bind(R.id.ltda_address_divider)
    View addressDivider;
    @Bind(R.id.ltda_address_descp)
    CTTextView addressDescp;
    @Bind(R.id.ltda_direction_icon)
    ImageView directionIcon;
    @Bind(R.id.ltda_address_parent)
    RelativeLayout addressParent;
    @Bind(R.id.ltda_back_button)
    ImageView backButton;
    @Bind(R.id.ltda_share_button)
    ImageView shareButton;
    @Bind(R.id.ltda_bottom_image_view)
    ImageView bottomImage;
    @Bind(R.id.bookbutton)
    Button bookbutton;
    @Bind(R.id.wishlist_text)
    TextView wishlist_text;
    @Bind(R.id.heart)
    ImageView heart;
    @Bind(R.id.ltda_shortlist_button)
    ImageView ltda_shortlist_button;
    @Bind(R.id.wishLyt)
    LinearLayout wishLyt;
    @Bind(R.id.couponLyt)
    LinearLayout couponLyt;
    LclDetails details;
    LclDetailsResult results;
    private DetailsImagePagerAdapter mDetailsImagePagerAdapter;
    private String callback = "";
    private String wishlistplacement = "";
    private boolean isSmallDensity;


    public void paintUI() {

        try {

            if (results != null && results.getLocations() != null && results.getLocations().size() > 0 && results.getLocations().get(0).getAddress() != null) {

                String cityId = results.getLocations().get(0).getAddress().getCityId();
                callback = LocalUtils.getCallbackUrl(self, Product.LOCAL_FNB.getName(), cityId, results.getId());
            }
            final LayoutInflater inflater = LayoutInflater.from(this);


            // The coupon layout is always hidden on this screen.
            couponLyt.setVisibility(View.GONE);


            showMerchandisingBanner();

            LclDetailsRates displayContent = results.getDisplayContent();


            StringBuilder stringBuilder = new StringBuilder();


            /*Address builder*/
            StringBuilder addressTitle = new StringBuilder(getString(R.string.where));
            if (results.getSupplierDetails() != null)
                addressTitle.append("\u30FB" + results.getSupplierDetails().getName());

            // The address section and the rating and review update run only when there is at least
            // one location.
            if (results.getLocations() != null && !results.getLocations().isEmpty()) {
                addressParent.setVisibility(View.VISIBLE);
                addressDivider.setVisibility(View.VISIBLE);

                // A single location shows its full address with a map arrow. Several locations
                // show locality names with a side arrow, for example "Indiranagar and Koramangala"
                // for two, or "Indiranagar, Koramangala and 2 more" for four. If the first address
                // is null, its separator is skipped as well.
                if (results.getLocations().size() == 1) {

                    if (results.getLocations().get(0).getAddress() != null)
                        stringBuilder.append(results.getLocations().get(0).getAddress().toString());
                    directionIcon.setImageResource(R.drawable.map_arrow);
                } else if (results.getLocations().size() > 1) {
                    directionIcon.setImageResource(R.drawable.lcl_side_arrow);

                    if (results.getLocations().get(0).getAddress() != null) {

                        stringBuilder.append(results.getLocations().get(0).getAddress().getLocalityName());
                        if (results.getLocations().size() == 2)
                            stringBuilder.append(" and ");
                        else
                            stringBuilder.append(", ");
                    }

                    if (results.getLocations().get(1).getAddress() != null) {
                        stringBuilder.append(results.getLocations().get(1).getAddress().getLocalityName());
                    }

                    if (results.getLocations().size() > 2)
                        stringBuilder.append(" and ").append(results.getLocations().size() - 2).append(" more");

                }

                addressLabel.setText(addressTitle.toString());
                addressDescp.setText(stringBuilder.toString());
                addressParent.setOnClickListener(this);

                updateRatingAndReview();

            } else {
                addressParent.setVisibility(View.GONE);
                addressDivider.setVisibility(View.GONE);
            }


            try {
                read_more.setOnClickListener(this);
                String source = getResources().getString(R.string.read_more_for_terms_and_conditions);

                Spannable spannable = Spannable.Factory.getInstance()
                        .newSpannable(source);
                // The blue span covers characters 0 to 9 of the read-more string, so that string
                // must be at least nine characters long. A shorter string makes setSpan throw,
                // which the surrounding catch absorbs, and the text is then never set.
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text_medium)),
                        0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                read_more.setText(spannable);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            /*Timing builder*/
            try {

                View timeParent = findViewById(R.id.ltda_time_parent);
                if (displayContent != null && displayContent.getWhen() != null) {
                    timeParent.setVisibility(View.VISIBLE);
                    timeParent.setOnClickListener(this);
                    findViewById(R.id.ltda_time_divider).setVisibility(View.VISIBLE);


                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append(getString(R.string.when));
                    if (displayContent.getWhen().isAvailableToday()) //string literal seperator
                        stringBuilder.append("\u30FB").append(getString(R.string.available_today));

                    ((CTTextView) findViewById(R.id.ltda_time_label)).setText(stringBuilder.toString());

                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append(displayContent.getWhen().getTimings());

                    ((CTTextView) findViewById(R.id.ltda_time_descp)).setText(stringBuilder.toString());

                    //show when arrow only if the timings can be expanded
                    if (displayContent.getWhen().isExpand()) {
                        findViewById(R.id.ltda_time_arrow_icon).setVisibility(View.VISIBLE);
                        // The timing row takes taps only when its timings can be expanded.
                        timeParent.setEnabled(true);
                    } else {
                        findViewById(R.id.ltda_time_arrow_icon).setVisibility(View.GONE);
                        timeParent.setEnabled(false);
                    }
                } else {
                    timeParent.setVisibility(View.GONE);
                    findViewById(R.id.ltda_time_divider).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // The serialized details payload goes to Crashlytics before the exception is
                // handled, so the crash report carries the data that failed to render.
                Crashlytics.log(Log.ERROR, "res", CleartripSerializer.serialize(details, LclDetails.class, "paintUI"));

                CleartripUtils.handleException(e);
            }

            LclDetailsPriceUnit priceUnit = null;

            if (displayContent != null) {
                if (displayContent.getCheapest() == null) {
                    priceUnit = LclCmnUtils.getBestPrice(displayContent.getPrices());
                } else {
                    //a cheapest unit without any price falls back to the best price
                    priceUnit = displayContent.getCheapest();
                    if (priceUnit.getUnitPrice() == 0.0d && priceUnit.getAdultPrice() == 0.0d && priceUnit.getChildPrice() == 0.0d) {
                        priceUnit = LclCmnUtils.getBestPrice(displayContent.getPrices());
                    }
                }
            }

            /*Payment builder*/
            try {
                if (priceUnit != null) {
                    findViewById(R.id.ltda_price_parent).setVisibility(View.VISIBLE);
                    findViewById(R.id.ltda_price_divider).setVisibility(View.VISIBLE);

                    stringBuilder.delete(0, stringBuilder.length());

                    double unitPrice = priceUnit.getUnitPrice();
                    double adultPrice = priceUnit.getAdultPrice();
                    double childPrice = priceUnit.getChildPrice();

                    // Even after the fallback to the best price, a unit whose three prices are all
                    // exactly 0.0 hides the price row. A zero test on doubles here means exact
                    // equality.
                    if (unitPrice == 0.0d && adultPrice == 0.0d && childPrice == 0.0d) {
                        findViewById(R.id.ltda_price_parent).setVisibility(View.GONE);
                        findViewById(R.id.ltda_price_divider).setVisibility(View.GONE);
                    } else {
                        // With no adult or child price, the text reads as unit price, "per", then
                        // the singular unit name, for example "₹500 per table". If no singular is
                        // given, the group string is used instead.
                        if (adultPrice == 0.0d && childPrice == 0.0d) {
                            stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(this, priceUnit.getUnitPrice()));
                            stringBuilder.append(" ").append("per ");
                            if (results.getDisplayContent() != null && results.getDisplayContent().getUnitTypeDetails() != null && !TextUtils.isEmpty(results.getDisplayContent().getUnitTypeDetails().getSingular())) {
                                stringBuilder.append(results.getDisplayContent().getUnitTypeDetails().getSingular());
                            } else {
                                stringBuilder.append(getString(R.string.group));
                            }
                        } else {
                            // Adult and child parts are each added only when non-zero. The comma
                            // goes in only if adult text is already present. For example, adult
                            // 800 and child 400 gives "₹800" plus the for-adult string, a comma,
                            // then "₹400" plus the for-child string.
                            if (priceUnit.getAdultPrice() != 0) {
                                stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(this, priceUnit.getAdultPrice()));
                                stringBuilder.append(getString(R.string._for_adult));
                            }
                            if (priceUnit.getChildPrice() != 0) {
                                if (!stringBuilder.toString().isEmpty()) {
                                    stringBuilder.append(", ");
                                }
                                stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(this, priceUnit.getChildPrice()));
                                stringBuilder.append(getString(R.string._for_child));
                            }
                        }

                        CTTextView priceDetailsView = ((CTTextView) findViewById(R.id.ltda_price_descp));
                        priceDetailsView.setText(stringBuilder.toString());
                        CTTextView note = ((CTTextView) findViewById(R.id.ltda_price_note));
                        if (TextUtils.isEmpty(displayContent.getPriceNote())) {
                            note.setVisibility(View.GONE);
                        } else {
                            note.setText(displayContent.getPriceNote());
                        }
                        findViewById(R.id.ltda_price_parent).setOnClickListener(this);
                    }
                } else {
                    findViewById(R.id.ltda_price_parent).setVisibility(View.GONE);
                    findViewById(R.id.ltda_price_divider).setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "res", CleartripSerializer.serialize(details, LclDetails.class, "paintUI"));

                CleartripUtils.handleException(e);
            }

            priceView.setText(CleartripUtils.getFareWithCurrencySymbol(this, results.getMinPrice()));


            /*Inclusions*/
            RelativeLayout inclusionParent = (RelativeLayout) findViewById(R.id.ltda_inclusion_parent);
            CTTextView inclusionLabel = (CTTextView) findViewById(R.id.ltda_inclusion_label);
            LinearLayout inclusionDeatiled = (LinearLayout) findViewById(R.id.ltda_inclusion_descp);
            CTTextView incNote = (CTTextView) findViewById(R.id.ltda_inclusion_note);
            TextView inclussionArrow = (TextView) findViewById(R.id.ltda_inclusion_arrow_icon);
            // The inclusion rows are cleared first, so painting again does not stack duplicate
            // rows.
            if (inclusionDeatiled != null) {
                try {
                    inclusionDeatiled.removeAllViews();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }


            if (displayContent != null && displayContent.getInclusions() != null && !displayContent.getInclusions().isEmpty()) {
                inclusionParent.setVisibility(View.VISIBLE);
                int rowCount = 0;
                for (String inclusion : displayContent.getInclusions()) {
                    View row = inflater.inflate(R.layout.lcl_details_terms_row, inclusionDeatiled, false);


                    TextView tv = (TextView) row.findViewById(R.id.termsText);
                    tv.setText(inclusion);
                    inclusionDeatiled.addView(row);
                    rowCount++;
                }
                // Every inclusion is shown inline, so the arrow is hidden and the section does not
                // respond to taps.
                inclussionArrow.setVisibility(View.GONE);
                inclusionParent.setClickable(false);
                if (TextUtils.isEmpty(displayContent.getInclusionsNote())) {
                    incNote.setVisibility(View.GONE);
                } else {
                    incNote.setText(displayContent.getInclusionsNote());

                }
            } else {
                inclusionParent.setVisibility(View.GONE);
            }

            /*Images*/
            ArrayList<LclImage> images = results.getImages();
            if (images != null && !images.isEmpty()) {

                mDetailsImagePagerAdapter = new DetailsImagePagerAdapter(this, images);



            // Cycling, the adapter's infinite loop and auto-scroll are switched on only when there
            // is more than one image; a single image stays still. The autoscroll duration is in
            // seconds and the interval in milliseconds, so a value of 5 gives 5000.
            if (images.size() > 1) {
                    viewPager.setCycle(true);
                    mDetailsImagePagerAdapter.setInfiniteLoop(true);

                    viewPager.setInterval(LocalPropertyUtil.getLocalEditorialAutoscrollDuration() * 1000);
                    viewPager.setAutoScrollDurationFactor(1);
                    viewPager.setSwipeScrollDurationFactor(1);
                    viewPager.startAutoScroll();
                }

                // The adapter is attached only after it and the pager have been configured for
                // looping.
                viewPager.setAdapter(mDetailsImagePagerAdapter);
            }


        /*Overlay*/
            String breadCrum = "";
            String collectionName = "";
            // The collection name is taken from the first non-empty source in this order: the
            // details' own collection, then the collection saved in preferences, then the first
            // collection of the result.
            if (details.getCollection() != null && !TextUtils.isEmpty(details.getCollection().getName())) {
                collectionName = details.getCollection().getName();
            } else if (!TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedCollection())) {
                collectionName = LclFnbPreferenceManager.instance().getFnbSelectedCollection();
            } else if (results.getCollections() != null && results.getCollections().size() > 0
                    && results.getCollections().get(0) != null && !TextUtils.isEmpty(results.getCollections().get(0).getName())) {
                collectionName = results.getCollections().get(0).getName();
            }

            if (!TextUtils.isEmpty(collectionName)) {
                if (!TextUtils.isEmpty(breadCrum)) {
                    if (!breadCrum.equals(" ")) ;
                    breadCrum += "\u30FB";
                }
                breadCrum += collectionName;
            }

            // Only the first cuisine is appended, joined by the ・ separator, for example
            // "Cafes・Italian".
            if (results.getCuisine() != null && !results.getCuisine().isEmpty()) {
                if (!TextUtils.isEmpty(breadCrum)) {
                    breadCrum += "\u30FB";
                }
                breadCrum = breadCrum.concat(results.getCuisine().get(0));
            }

            if (TextUtils.isEmpty(breadCrum)) {
                breadCrumb.setVisibility(View.GONE);
            } else {
                breadCrumb.setVisibility(View.VISIBLE);
                breadCrumb.setText(breadCrum);
            }


            if (results.getVariationName() != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(results.getVariationName());
            } else
                titleText.setVisibility(View.GONE);

            if (results.getOneLineDescription() != null) {
                oneLineDescriptionParent.setVisibility(View.VISIBLE);
                oneLineDescription.setText(results.getOneLineDescription());
            } else
                oneLineDescriptionParent.setVisibility(View.GONE);

            buttonBook.setText(getResources().getString(R.string.book_now));

            priceView.setText(CleartripUtils.getFareWithCurrencySymbol(this, results.getMinPrice()));


            try {
                // The bottom image prefers the second image, then falls back to the first, and is
                // hidden when there are none or when loading throws.
                if (images != null) {
                    if (images.size() > 1) {
                        LclCmnUtils.loadImageUsingUrl(this, images.get(1).getImageUrl(), false, R.drawable.lcl_details_background, bottomImage);
                    } else if (images.size() == 1) {
                        LclCmnUtils.loadImageUsingUrl(this, images.get(0).getImageUrl(), false, R.drawable.lcl_details_background, bottomImage);
                    } else {
                        bottomImage.setVisibility(View.GONE);
                    }
                } else {
                    bottomImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                bottomImage.setVisibility(View.GONE);
                CleartripUtils.handleException(e);
            }

            LclDetailsSupplierDetails supplierDetails = results.getSupplierDetails();
            if (supplierDetails != null) {
                supplierParent.setVisibility(View.VISIBLE);

                // Without a supplier description the row is still shown, but it is disabled and
                // has no arrow. A description is rendered as HTML.
                if (TextUtils.isEmpty(supplierDetails.getDescription())) {
                    supplierParent.setEnabled(false);
                    supplierArrowIcon.setVisibility(View.GONE);
                } else {
                    supplierArrowIcon.setVisibility(View.VISIBLE);
                    supplierParent.setOnClickListener(this);
                    supplierParent.setEnabled(true);
                    supplierDescp.setText(Html.fromHtml(supplierDetails.getDescription()));
                }
            } else {
                supplierParent.setVisibility(View.GONE);
            }


            if (results.getHighlights() != null && !results.getHighlights().isEmpty()) {
                aboutParent.setVisibility(View.VISIBLE);
                // At most the first two highlights are added as rows, even if the list is longer.
                int maxRows = 2;
                int currRow = 0;
                for (String note : results.getHighlights()) {

                    if (currRow < maxRows) {
                        View row = getLayoutInflater().inflate(R.layout.lcl_details_terms_row, aboutDescp, false);
                        TextView tv = (TextView) row.findViewById(R.id.termsText);
                        tv.setText(note);
                        aboutDescp.addView(row);
                        currRow++;
                    } else {
                        break;
                    }
                }
                aboutParent.setOnClickListener(this);
            } else if (!TextUtils.isEmpty(results.getAbout())) {
                aboutParent.setVisibility(View.VISIBLE);

                // Used only when there are no highlights. It renders the about text as HTML in a
                // single row without a bullet dot, cut to two lines with an ending ellipsis.
                View row = getLayoutInflater().inflate(R.layout.lcl_details_terms_row, aboutDescp, false);
                (row.findViewById(R.id.termsDot)).setVisibility(View.GONE);
                ((TextView) row.findViewById(R.id.termsText)).setText(Html.fromHtml(results.getAbout()));
                ((TextView) row.findViewById(R.id.termsText)).setMaxLines(2);
                (row.findViewById(R.id.termsText)).setPadding(0, 0, 0, 0);
                ((TextView) row.findViewById(R.id.termsText)).setEllipsize(TextUtils.TruncateAt.END);
                aboutDescp.addView(row);
                aboutParent.setOnClickListener(this);
            } else {
                aboutParent.setVisibility(View.GONE);
            }


            backButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            ltda_shortlist_button.setOnClickListener(this);
            bookbutton.setOnClickListener(this);
            wishLyt.setOnClickListener(this);
            bottomImage.setOnClickListener(this);

            // TextView.setTextSize(float) takes sp, so small-density screens get 10sp and others
            // 12sp.
            if (isSmallDensity) {
                wishlist_text.setTextSize(10);

            } else {
                wishlist_text.setTextSize(12);
            }


            // A placement of "top", matched ignoring case, updates only the heart icon in the top
            // bar. Any other value updates the bottom wishlist layout. The added state uses 8dp
            // horizontal padding and the not-added state uses 12dp.
            if (WishListUtil.isAdded(callback)) {
                if (wishlistplacement.equalsIgnoreCase("top"))
                    ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_filled);

                else {
                    wishLyt.setPadding(CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(8), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADDED TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_filled_red);
                }

            } else {
                if (wishlistplacement.equalsIgnoreCase("top"))
                    ltda_shortlist_button.setImageResource(R.drawable.shortlist_heart_empty);

                else {
                    wishLyt.setPadding(CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15), CleartripUtils.dpToPx(12), CleartripUtils.dpToPx(15));
                    wishlist_text.setText("ADD TO WISHLIST");
                    heart.setImageResource(R.drawable.heart_unfilled_gray);
                }
            }


            buttonBook.setOnJoinedButtonClickListener(new JoinedButton.OnJoinedButtonClickListener() {
                @Override
                public void onLeftClick(View view) {
                    handleBookLeftClick();
                }

                @Override
                public void onRightClick(View view) {
                    try {
                        HashMap eventParams = logEvent();
                        // The pougc preference flag is added to the event parameters before the
                        // book click is logged.
                        eventParams.put("pougc", LclPrefManager.instance().getIsPougc());
                        addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_BOOK_CLICKED, eventParams, appRestoryedBySystem);
                        try {
                            // A failure in this tracking call is caught here, so it cannot stop
                            // the booking navigation below.
                            logCleverTapLocalActions("fnb details book click", "NA");
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }

                        // With exactly one location in details, booking opens the order screen for
                        // it directly and saves it as the selected variant. Otherwise the bottom
                        // sheet is shown so a location can be chosen. This reads
                        // details.getDetails(), not results.
                        if (details.getDetails().getLocations().size() == 1) {
                            startOrderActivity(details.getDetails().getLocations().get(0), true);
                            LclFnbPreferenceManager.instance().setFnbSelectedVariant(details.getDetails().getLocations().get(0));
                        } else launchDetailsBottomSheet(true);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                }
            });



            /*FB event for details view*/
            try {
                Bundle params = new Bundle();
                params.putString("fb_content_type", Product.LOCAL_FNB.getName());

                // The content id has the form "<result id>-<activity id of the first location>",
                // for example "123-456". It becomes "123-NA" when there are no locations.
                String activityId = (results != null && results.getLocations() != null && results.getLocations().size() > 0) ? Long.toString(results.getLocations().get(0).getActivityId()) : "NA";
                params.putString("fb_content_id", results.getId() + "-" + activityId);


                CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_content_view", params);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "res", CleartripSerializer.serialize(details, LclDetails.class, "paintUI"));
            CleartripUtils.handleException(e);
        }
    }




}
