/*
 * Shows a hotel's guest reviews on one page: a star-count histogram, the list of user reviews, a
 * popularity line and a panel of per-category summaries with highlights. onCreateView reads the
 * selected hotel and the shared HotelStoreData. If either reports reviews, it fills the header,
 * paints the histogram, and either uses the cached reviews or calls makeTripAdvisorCall, whose
 * success stores the parsed HotelReview back into HotelStoreData before drawing. Separately,
 * makeTrustYouRatingCall fetches category summaries, saves the raw text through
 * HotelsPreferenceManager and builds the summary rows from it. setUserVisibleHint redraws the
 * reviews and histogram from the shared store whenever the page becomes visible.
 */
package com.quanetia.android.fragments.hotels;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.hotels.HotelsTrustYouReviewActivity;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.TrustYouResponse;
import com.quanetia.android.model.hotels.TrustYouModel;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.details.HotelReviews;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the review page. It is its own click listener, used only for the see-more link.
 */
@HanselInclude
public class CleartripHotelTrustYouFragment extends BaseFragment implements View.OnClickListener{

    @Bind(R.id.lytWhatToExpect)LinearLayout lytWhatToExpect;

    @Bind(R.id.lytNoReviews)LinearLayout lytNoReviews;
    @Bind(R.id.lytMainReview)ScrollView lytMainReview;
    @Bind(R.id.trustYouReviewsLayout) LinearLayout trustYouReviewsLayout;
    @Bind(R.id.trustYouSeeMore) TextView trustYouSeeMore;
    @Bind(R.id.lytTrustYou)LinearLayout lytTrustYou;

    @Bind(R.id.trustYouTextHeader) TextView trustYouTextHeader;
    @Bind(R.id.excellentRating) ProgressBar excellentRating;
    @Bind(R.id.veryGoodRating) ProgressBar veryGoodRating;
    @Bind(R.id.averageRating) ProgressBar averageRating;
    @Bind(R.id.poorRating) ProgressBar poorRating;
    @Bind(R.id.badRating) ProgressBar badRating;
    @Bind(R.id.excellentRatingNumber) TextView excellentRatingNumber;
    @Bind(R.id.veryGoodRatingNumber) TextView veryGoodRatingNumber;
    @Bind(R.id.averageRatingNumber) TextView averageRatingNumber;
    @Bind(R.id.poorRatingNumber) TextView poorRatingNumber;
    @Bind(R.id.badRatingNumber) TextView badRatingNumber;
    @Bind(R.id.percentText) TextView percentText;

    @Bind(R.id.popularityIndexLyt) LinearLayout popularityIndexLyt;
    /**
     * Found by id in initActivity instead of being bound, so it stays null when onCreateView takes
     * the no-reviews branch. buildReviewLayout then adds no rows.
     */
    private LinearLayout reviewsLayout;
    /**
     * Set by casting getActivity() in onCreateView, so the host must be a
     * HotelsSearchDetailsSinglePage. It also serves as the context for highlight TextViews and the
     * see-more intent.
     */
    private HotelsSearchDetailsSinglePage cleartripActivity;
    private Hotel hotel;
    /**
     * Last parsed summary response, replaced on each successful makeTrustYouRatingCall that passes
     * the shape check.
     */
    TrustYouResponse trustYouResponse;

    /**
     * Capitalises the first letter of each space-separated word, lowercases the rest and appends
     * one space after every token. For example, "GREAT  stay" splits into "GREAT", "" and "stay"
     * and becomes "Great  Stay " with a trailing space. An empty title gives a single space, and a
     * null title throws.
     */
    public static String titleCase(String title){
        String[] words = title.split(" ");
        StringBuilder ret = new StringBuilder();
        for(String word : words) {

            // Empty tokens come from leading or doubled spaces. Appending a space for each one
            // keeps the original spacing instead of dropping it.
            if (word == null || word.isEmpty()) {
                ret.append(" ");
                continue;
            }

            // A one-letter word works because substring(1) on a single character returns the empty
            // string.
            ret.append(word.substring( 0 , 1 ).toUpperCase());
            ret.append(word.substring( 1 ).toLowerCase());

            ret.append(" ");
        }

        return ret.toString();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is added to container by the
        // fragment framework.
        View rootView = inflater.inflate(R.layout.fragment_hotel_review_trust_you, container, false);
        // Must come before any bound field is used below.
        ButterKnife.bind(this, rootView);
        cleartripActivity = (HotelsSearchDetailsSinglePage) getActivity();
        HotelStoreData data=HotelStoreData.getInstance();

        // hotel may be null here. The review check below tolerates that, and the try around
        // makeTrustYouRatingCall catches a failure caused by it.
        hotel=HotelStoreData.getInstanceFromContext().selectedHotel;

        // The review area is shown when the hotel flags reviews as available or when a parsed
        // review is already in the shared store. Otherwise only the no-reviews layout is visible.
        if((hotel != null && hotel.isTripAdvisorReviewsAvailable()) || (data!=null && data.hotelReview!=null && data.hotelReview.getHotelReview()!=null)) {
            lytMainReview.setVisibility(View.VISIBLE);
            lytNoReviews.setVisibility(View.GONE);
            initActivity(rootView, data != null && data.hotelReview != null ? data.hotelReview.getPopularityindex() : null);
            paintRatingsUI();
            // Cached user reviews avoid a request. onCreateView only shows the popularity line for
            // them; the cached list itself is drawn through setUserVisibleHint.
            if(data != null && data.hotelReview != null && data.hotelReview.getHotelReview()!=null && data.hotelReview.getHotelReview().getUserReviews()!=null) {
                showPopularityIndex(data);
            }else{
                // No cached list, so it is fetched. The success handler stores the result in
                // HotelStoreData and draws the list, histogram and popularity line.
                makeTripAdvisorCall(hotel.getStaticData().getId());
            }
        }else{
            lytMainReview.setVisibility(View.GONE);
            lytNoReviews.setVisibility(View.VISIBLE);
        }

        // Runs for both branches. The try keeps a missing hotel or missing static data from
        // stopping the view from being returned.
        try {
            makeTrustYouRatingCall(hotel.getStaticData().getId());
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
        trustYouSeeMore.setOnClickListener(this);
        return rootView;
    }

    /**
     * Shows "Top N% " followed by the of-hotels-in text and the search city when the index is
     * present and not "0"; e.g. index "5" gives "Top 5% " and then that text and city. Any
     * exception, such as a missing search location, hides the line instead.
     */
    private void showPopularityIndex(HotelStoreData data) {
        try {
            if (data != null && data.hotelReview != null && data.hotelReview.getPopularityindex() != null && !data.hotelReview.getPopularityindex().equalsIgnoreCase("0")) {
                percentText.setText("Top " + data.hotelReview.getPopularityindex() + "% ");
                percentText.append(getString(R.string.of_hotels_in_) + cleartripActivity.getHotelsSearchCriteria().getLocationObject().getCy());
                popularityIndexLyt.setVisibility(View.VISIBLE);
            } else {
                popularityIndexLyt.setVisibility(View.GONE);
            }
        } catch (Exception e){
            popularityIndexLyt.setVisibility(View.GONE);
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Per-row view lookups for one user review. A new holder is filled for each inflated row and
     * is not kept afterwards.
     */
    static class ReviewViewHolder {
        TextView header;
        RatingBar tripAdvisorRating;
        TextView subHeader;
        TextView content;
    }

    /**
     * Same pattern for one summary category row.
     */
    static class TrustYouReviewViewHolder {
        TextView category;
        TextView ratings;
        TextView reviewCount;
        LinearLayout highlightsLayout;
        TextView highlightTexts;
    }

    /**
     * Requests the summary for hotelId through the shared client, keyed by
     * "htl_trustyou_review_by_id", with the {hotel_id} placeholder mapped to the id and no extra
     * headers.
     */
    private void makeTrustYouRatingCall(final String hotelId) {
        final HotelsBaseActivity activity=(HotelsBaseActivity) getActivity();
        HashMap<String,String> replacemetMap = new HashMap<>();
        replacemetMap.put("{hotel_id}", hotelId);
        HashMap<String,String > extraheaders=new HashMap<>();
        HotelsBaseActivity.mHotelAsyncHttpClient.get(activity, "htl_trustyou_review_by_id",
                replacemetMap, extraheaders, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            // Clears the stored ratings first, so an empty response does not leave
                            // an earlier hotel's summary in preferences.
                            HotelsPreferenceManager.instance(getActivity()).setHotelTrustYouRatings("");
                            if(response!=null && !response.isEmpty()) {
                                HotelsPreferenceManager.instance(getActivity()).setHotelTrustYouRatings(response);
                                // Parses the copy just written to preferences, which holds the
                                // same text as response.
                                trustYouResponse = CleartripSerializer.deserialize(HotelsPreferenceManager.instance(getActivity()).getHotelTrustYouRatings(), TrustYouResponse.class,"CleartripHotelTrustYouFragment.class");
                                // The payload is expected to carry, at index 0, a map whose "All"
                                // key holds the TrustYouModel list. Any mismatch ends in the catch
                                // below.
                                if(trustYouResponse!=null && trustYouResponse.getList()!=null
                                        && trustYouResponse.getList().get(0)!=null && trustYouResponse.getList().get(0).get("All")!=null) {
                                    buildTrustYouReviewLayout(trustYouResponse.getList().get(0).get("All"));
                                    // The header reads the highlights-of text, then the overall
                                    // review count, then the verified-reviews text.
                                    trustYouTextHeader.setText(getString(R.string.trust_you_highlights_of) + trustYouResponse.getReviewcount() + getString(R.string.trust_you_verified_reviews));
                                }
                            }
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Only a lost connection gets a visible reaction: the no-internet
                        // notification screen. Other failures leave the summary panel as it was.
                        if (!CleartripUtils.CheckInternetConnection(activity)) {
                            Intent notificationIntent = new Intent(activity, NotificationActivity.class);
                            notificationIntent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                            activity.startActivity(notificationIntent);
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the host activity's progress dialog when this page stops.
        CleartripUtils.hideProgressDialog(cleartripActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            HotelStoreData data=HotelStoreData.getInstance();
            if(data!=null && data.hotelReview!=null && data.hotelReview.getHotelReview()!=null && data.hotelReview.getHotelReview().getUserReviews()!=null) {
                buildReviewLayout(data.hotelReview.getHotelReview().getUserReviews());
                paintRatingsUI();
            }
        }
    }

    /**
     * Fills the five histogram bars from the star-count map keyed "5" down to "1". Each non-empty
     * count sets its bar to that count's share of the total and its label to the raw count. For
     * example, counts 30, 10, 5, 3 and 2 total 50, so the top bar gets 30*100/50 = 60 and the
     * bottom bar 2*100/50 = 4. Missing keys leave their bar untouched, and a non-numeric count
     * throws from parseInt, so the catch skips the remaining bars.
     */
    private void paintRatingsUI() {
        try {
            HashMap<String, String> reviewRatingCountMap = null;
            if (HotelStoreData.getInstance() != null
                    && HotelStoreData.getInstance().hotelReview != null
                    && HotelStoreData.getInstance().hotelReview.getHotelReview() != null
                    && HotelStoreData.getInstance().hotelReview.getHotelReview().getReviewRatingCount() != null)
                reviewRatingCountMap = HotelStoreData.getInstance().hotelReview.getHotelReview().getReviewRatingCount();
            if (reviewRatingCountMap != null) {
                if (!TextUtils.isEmpty(reviewRatingCountMap.get("5"))) {
                    excellentRating.setProgress(getPercentatge(
                            Integer.parseInt(reviewRatingCountMap.get("5")),reviewRatingCountMap));
                    excellentRatingNumber.setText(reviewRatingCountMap.get("5"));
                }

                if (!TextUtils.isEmpty(reviewRatingCountMap.get("4"))) {
                    veryGoodRating.setProgress(getPercentatge(
                            Integer.parseInt(reviewRatingCountMap.get("4")),reviewRatingCountMap));
                    veryGoodRatingNumber.setText(reviewRatingCountMap.get("4"));
                }

                if (!TextUtils.isEmpty(reviewRatingCountMap.get("3"))) {
                    averageRating.setProgress(getPercentatge(
                            Integer.parseInt(reviewRatingCountMap.get("3")), reviewRatingCountMap));
                    averageRatingNumber.setText(reviewRatingCountMap.get("3"));
                }

                if (!TextUtils.isEmpty(reviewRatingCountMap.get("2"))) {
                    poorRating.setProgress(getPercentatge(
                            Integer.parseInt(reviewRatingCountMap.get("2")), reviewRatingCountMap));
                    poorRatingNumber.setText(reviewRatingCountMap.get("2"));
                }

                if (!TextUtils.isEmpty(reviewRatingCountMap.get("1"))) {
                    badRating.setProgress(getPercentatge(
                            Integer.parseInt(reviewRatingCountMap.get("1")), reviewRatingCountMap));
                    badRatingNumber.setText(reviewRatingCountMap.get("1"));
                }
                // The what-to-expect block is shown whenever the map exists, even if every key is
                // empty. With no map it is hidden.
                lytWhatToExpect.setVisibility(View.VISIBLE);

            } else {
                lytWhatToExpect.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Sums the counts under keys "5" to "1", skipping empty values and ignoring any other keys. It
     * is recomputed for every bar, and an exception partway returns the sum reached so far.
     */
    private int getTotalReviewCount(HashMap<String,String> ratingcount) {
        int totalReviewCount = 0;

        try {
            if (ratingcount != null) {
                if(!TextUtils.isEmpty(ratingcount.get("5")))
                    totalReviewCount += NumberUtils.getIntValueFromString(ratingcount.get("5"));

                if(!TextUtils.isEmpty(ratingcount.get("4")))
                    totalReviewCount += NumberUtils.getIntValueFromString(ratingcount.get("4"));

                if(!TextUtils.isEmpty(ratingcount.get("3")))
                    totalReviewCount += NumberUtils.getIntValueFromString(ratingcount.get("3"));

                if(!TextUtils.isEmpty(ratingcount.get("2")))
                    totalReviewCount += NumberUtils.getIntValueFromString(ratingcount.get("2"));

                if(!TextUtils.isEmpty(ratingcount.get("1")))
                    totalReviewCount += NumberUtils.getIntValueFromString(ratingcount.get("1"));
            }
        } catch (Exception e){
            CleartripUtils.handleException(e);
        }
        return totalReviewCount;
    }

    /**
     * Fetches the review document for hotelId, keyed by "htl_trip_advisor", with the same
     * placeholder substitution as the summary call.
     */
    public void makeTripAdvisorCall(final String hotelId) {
        final HotelsBaseActivity activity=(HotelsBaseActivity) getActivity();
        HashMap<String,String> replacemetMap = new HashMap<>();
        replacemetMap.put("{hotel_id}", hotelId);
        HashMap<String,String > extraheaders=new HashMap<>();
        HotelsBaseActivity.mHotelAsyncHttpClient.get(activity, "htl_trip_advisor",
                replacemetMap, extraheaders, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        HotelStoreData data = HotelStoreData.getInstance();
                        // Overwrites the shared store's hotelReview, so setUserVisibleHint and
                        // later views of this page read the new value, including a null parse
                        // result.
                        data.hotelReview = CleartripSerializer.deserialize(response, HotelReview.class, "CleartripHotelReviewsFragment");

                        // Draws only when the parsed document has a user-review list; otherwise
                        // nothing on screen changes.
                        if (data.hotelReview != null && data.hotelReview.getHotelReview() != null && data.hotelReview.getHotelReview().getUserReviews() != null) {
                            ArrayList<HotelReviews>  reviews = data.hotelReview.getHotelReview().getUserReviews();
                            buildReviewLayout(reviews);
                            paintRatingsUI();
                            showPopularityIndex(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (!CleartripUtils.CheckInternetConnection(activity)) {
                            Intent notificationIntent = new Intent(activity, NotificationActivity.class);
                            notificationIntent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                            activity.startActivity(notificationIntent);
                        }
                    }

                });
    }


    /**
     * Header setup: finds reviewsLayout for buildReviewLayout. When the hotel has static data, it
     * sets the overall rating bar from getTar parsed as a float and builds the based-on text from
     * the prefix, getTarev and the suffix.
     */
    private void initActivity(View rootView,String popularityIndex) {
        reviewsLayout = (LinearLayout) rootView.findViewById(R.id.reviewsLayout);
        LinearLayout popularityIndexLayout = (LinearLayout) rootView.findViewById(R.id.popularityIndexLyt);
        TextView popularityIndexTextView = (TextView) rootView.findViewById(R.id.percentText);
        RatingBar overallRating = (RatingBar) rootView.findViewById(R.id.overallUserRatings);
        if (hotel!=null && hotel.getStaticData() != null && hotel.getStaticData().getTar() != null) {
            overallRating.setRating(Float.parseFloat(hotel.getStaticData().getTar()));
        }
        TextView ratingBasedOnReviewsView = (TextView) rootView.findViewById(R.id.basedReviewsView);
        String ratingBasedOnReviewsPrefix=getString(R.string.based_on_);
        String ratingBasedOnReviewsPostfix=getString(R.string._reviews);

        if (hotel!=null && hotel.getStaticData() != null) {
            ratingBasedOnReviewsView.setText(ratingBasedOnReviewsPrefix+hotel.getStaticData().getTarev()+ratingBasedOnReviewsPostfix);
        }
    }

    /**
     * Integer share of reviewCount in the total, truncated: 1 of 3 gives 100/3 = 33. A total of
     * zero raises ArithmeticException, which is caught, and 0 is returned.
     */
    private int getPercentatge(int reviewCount, HashMap<String,String> reviewRatingCount) {
        int percentage = 0;
        try {
            int percentValue = reviewCount * 100;
            percentage = percentValue / getTotalReviewCount(reviewRatingCount);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return percentage;
    }

    /**
     * Replaces the review rows with one inflated row per entry in list. Old rows are removed even
     * when the fragment is detached, but new rows are built only while it is added and
     * reviewsLayout exists.
     */
    private void buildReviewLayout(ArrayList<HotelReviews> list) {
        SimpleDateFormat simpleDateFormat = DateUtils.MMMddyyyy;
        if (reviewsLayout != null) {
            reviewsLayout.removeAllViews();
        }
        if (isAdded() && getActivity() != null && reviewsLayout != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < list.size(); i++) {
                View reviewsView = inflater.inflate(R.layout.user_reviews_layout_single_page, reviewsLayout, false);
                ReviewViewHolder reviewViewHolder = new ReviewViewHolder();
                reviewViewHolder.content = (TextView) reviewsView.findViewById(R.id.reviewContent);
                reviewViewHolder.header = (TextView) reviewsView.findViewById(R.id.reviewHeader);
                reviewViewHolder.subHeader = (TextView) reviewsView.findViewById(R.id.reviewSubHeader);
                reviewViewHolder.tripAdvisorRating = (RatingBar) reviewsView.findViewById(R.id.reviewTripAdvisorImage);


                // Content, title and the by-line pass through Html.fromHtml, so markup and
                // entities in the review text show as formatting, not as literal text.
                reviewViewHolder.content.setText(Html.fromHtml(list.get(i).getContent()));
                reviewViewHolder.header.setText(Html.fromHtml(titleCase(list.get(i).getTitle())));
                // The by-line is the by text, the author, the on text, and then the published date
                // formatted with the shared DateUtils.MMMddyyyy formatter.
                StringBuilder subHeader = new StringBuilder(getString(R.string.by_));
                subHeader.append(list.get(i).getAuthor());
                Date reviewDate =new Date(list.get(i).getPublishedDate());
                subHeader.append(getString(R.string._on_)).append(simpleDateFormat.format(reviewDate));
                reviewViewHolder.subHeader.setText(Html.fromHtml(subHeader.toString()));
                reviewViewHolder.tripAdvisorRating.setRating( list.get(i).getUserRating());

                reviewsLayout.addView(reviewsView);
            }
        }
    }

    /**
     * Builds the summary rows. Each rating badge is coloured by sentiment and the category, rating
     * and count are filled in, but a row is added to the panel only for the first
     * deviceScreenInches entries. An empty list leaves the panel's visibility unchanged. Any
     * exception, e.g. from a null sentiment, stops the loop with the rows added so far.
     */
    private void buildTrustYouReviewLayout(List<TrustYouModel> list) {
        try {

            if(list.size()>0) {
                lytTrustYou.setVisibility(View.VISIBLE);
                if (trustYouReviewsLayout != null) {
                    trustYouReviewsLayout.removeAllViews();
                }
                if (isAdded() && getActivity() != null && trustYouReviewsLayout != null) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // For example, a value of 5 keeps indices 0 to 4. Later entries are still
                    // inflated and filled but are never added.
                    int deviceScreenInches = CleartripDeviceUtils.getDeviceScreenInches(getActivity());
                    for (int i = 0; i < list.size(); i++) {

                        View reviewsView = inflater.inflate(R.layout.hotel_trust_you_reviews, trustYouReviewsLayout, false);

                        TrustYouReviewViewHolder reviewViewHolder = new TrustYouReviewViewHolder();
                        reviewViewHolder.category = ((TextView) reviewsView.findViewById(R.id.reviewCatagory));

                        reviewViewHolder.ratings = ((TextView) reviewsView.findViewById(R.id.txt_ratings));
                        reviewViewHolder.reviewCount = ((TextView) reviewsView.findViewById(R.id.no_of_reviews));
                        reviewViewHolder.highlightsLayout = ((LinearLayout) reviewsView.findViewById(R.id.lytReviewHighLights));
                        reviewViewHolder.highlightTexts = ((TextView) reviewsView.findViewById(R.id.lytReviewTexts));
                        reviewViewHolder.category.setText(list.get(i).getRatingtype());
                        // "pos" is green, "neu" is yellow, and any other sentiment is red,
                        // compared case-insensitively.
                        if (list.get(i).getSentiment().equalsIgnoreCase("pos")) {
                            reviewViewHolder.ratings.setBackgroundResource(R.drawable.rounded_corner_green);
                        } else if (list.get(i).getSentiment().equalsIgnoreCase("neu")) {
                            reviewViewHolder.ratings.setBackgroundResource(R.drawable.rounded_corner_ty_yellow);
                        } else {
                            reviewViewHolder.ratings.setBackgroundResource(R.drawable.rounded_corner_ty_red);
                        }
                        // The empty-string prefix turns the formatted rating into text whatever
                        // its type.
                        reviewViewHolder.ratings.setText("" + CleartripHotelUtils.getFormatedRatings(list.get(i).getRating()));
                        reviewViewHolder.reviewCount.setText(list.get(i).getReviewcount() + getString(R.string.trust_you_reviews));
                        // only as many categories as the screen size in inches are shown inline
                        if (i <= (deviceScreenInches - 1)) {
                            if(list.get(i).getReviewtext()!=null) {
                                for (String text : list.get(i).getReviewtext()) {
                                    // Each review text becomes its own TextView inside the row's
                                    // highlights layout.
                                    addReviewHighLightTextViewToLayout(reviewViewHolder.highlightsLayout, text);
                                }
                            }

                            if (list != null && list.get(i).getReviewhighlights() != null) {
                                for (String text : list.get(i).getReviewhighlights()) {
                                    // All highlights go into one TextView, each quoted and
                                    // followed by two spaces; e.g. clean and quiet give "clean"
                                    // "quiet"  .
                                    reviewViewHolder.highlightTexts.append("\"" + text + "\"" + "  ");
                                }

                            }
                            trustYouReviewsLayout.addView(reviewsView);
                        }
                    }
                    // See-more is hidden only when every entry fitted inline. Otherwise it keeps
                    // the visibility it has in the layout.
                    if (list.size() <= deviceScreenInches) {
                        trustYouSeeMore.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Appends a wrap-content TextView showing text to parent. Below API level M the style goes
     * through the Context overload, because the single-argument setTextAppearance does not exist
     * there.
     */
    private void addReviewHighLightTextViewToLayout(LinearLayout parent, String text) {

        try {
            TextView highlightTextView = new TextView(cleartripActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            highlightTextView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                highlightTextView.setTextAppearance(cleartripActivity, R.style.txt_black14_medium);
            } else {
                highlightTextView.setTextAppearance(R.style.txt_black14_medium);
            }
            highlightTextView.setText(text);
            parent.addView(highlightTextView);
        } catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.trustYouSeeMore:
                startActivity(new Intent(cleartripActivity, HotelsTrustYouReviewActivity.class));
                break;
        }
    }

}
