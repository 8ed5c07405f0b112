/*
 * Shows TripAdvisor-based review data for the hotel selected in HotelStoreData: a popularity line,
 * rating bars and a list of user reviews. onCreateView calls initActivity to fill the summary and
 * capture the review container. It then calls makeTripAdvisorCall when the shared store has no
 * user reviews yet, and that request's success callback saves the parsed HotelReview into the
 * store and calls buildReviewLayout. setUserVisibleHint rebuilds the same list from the store
 * whenever the page becomes visible, so either path can draw the list. reviewsLayout is set only
 * by initActivity, so both build paths depend on it having run first.
 */
package com.quanetia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.details.HotelReviews;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.TripAdvisorDetail;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@HanselInclude
public class CleartripHotelReviewsFragment extends BaseFragment {

    /**
     * Selected hotel from HotelStoreData; its static data supplies the review count, the overall
     * rating and the TripAdvisorDetail used by initActivity.
     */
    private Hotel hotel;
    /**
     * reviewsLayout is assigned in initActivity and stays null if onCreateView takes neither
     * review branch; lytWhatToExpect is found in onCreateView and then shown or hidden by
     * initActivity.
     */
    private LinearLayout reviewsLayout, lytWhatToExpect;
    private HotelsSearchDetails cleartripActivity;


    /**
     * Splits on single spaces and rebuilds each word with its first character upper-cased and the
     * rest lower-cased, appending a space after every word. Empty pieces from repeated spaces
     * become one space each, so "great  STAY" gives "Great " + " " + "Stay ", that is "Great  Stay
     * " with a trailing space; an empty input gives " ".
     */
    public static String titleCase(String input) {
        String capString = null;
        // A registered Hansel patch, if any, replaces the method body.
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragment.class, "titleCase", String.class);
        if (patch != null) {
            // A static method has no instance, so the class object is passed as the patch target.
            capString = (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripHotelReviewsFragment.class).setArguments(new Object[]{input}).toPatchJoinPoint());
        } else {
            String[] words = input.split(" ");
            StringBuilder sb = new StringBuilder();


            for (String word : words) {
                if (word == null || word.isEmpty())
                    sb.append(" ");
                else {
                    sb.append(word.substring(0, 1).toUpperCase());
                    sb.append(word.substring(1).toLowerCase()).append(" ");
                }

            }

            capString = sb.toString();
        }
        return capString;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        View mainView;
        if (patch != null) {
            mainView = (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripHotelReviewsFragment.this).setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        } else {
            mainView = inflater.inflate(R.layout.fragment_hotel_reviews, container, false);
            lytWhatToExpect = (LinearLayout) mainView.findViewById(R.id.lytWhatToExpect);
            cleartripActivity = (HotelsSearchDetails) getActivity();
            HotelStoreData hotelData = HotelStoreData.getInstance();
            HotelsPreferenceManager.instance(getActivity());
            hotel = HotelStoreData.getInstanceFromContext().selectedHotel;

            // In the deep-link flow the summary is drawn only when a HotelReview is already in the
            // store, and the reviews are fetched if its user review list is missing; with no
            // stored review, nothing is initialised and reviewsLayout stays null.
            if (hotelData.initiatedFromDeepLink) {
                if (hotelData.hotelReview != null) {
                    if (hotelData.hotelReview != null) {
                        initActivity(mainView, hotelData.hotelReview.getPopularityindex());
                        if (hotelData.hotelReview.getHotelReview() == null || hotelData.hotelReview.getHotelReview().getUserReviews() == null) {
                            makeTripAdvisorCall(hotel.getStaticData().getId());
                        }
                    }
                }
            } else if (hotel.isTripAdvisorReviewsAvailable()) {
                // Reviews still on their way are fetched here too; the callback builds the list.
                initActivity(mainView, hotelData.hotelReview != null ? hotelData.hotelReview.getPopularityindex() : null);
                // Any missing link in the store's review chain triggers a fetch; an already
                // complete list is not drawn here but left for setUserVisibleHint to draw.
                if (hotelData.hotelReview == null || hotelData.hotelReview.getHotelReview() == null || hotelData.hotelReview.getHotelReview().getUserReviews() == null) {
                    makeTripAdvisorCall(hotel.getStaticData().getId());
                }
            }
        }
        return mainView;
    }

    /**
     * Holds the views of one inflated review row while buildReviewLayout fills it; a new holder is
     * made for each row and none is kept afterwards.
     */
    static class ReviewViewHolder {
        TextView header, subHeader, content;
        RatingBar tripAdvisorRating;
    }

    @Override
    public void onStop() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragment.class, "onStop", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripHotelReviewsFragment.this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            super.onStop();
            CleartripUtils.hideProgressDialog(cleartripActivity);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragment.class, "setUserVisibleHint", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripHotelReviewsFragment.this).setArguments(new Object[]{isVisibleToUser}).toPatchJoinPoint());
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            // When the page becomes visible, the list is redrawn from the store only if
            // initActivity has set reviewsLayout and the user reviews are loaded; calls made
            // before the view is built do nothing.
            if (isVisibleToUser) {
                HotelStoreData hotelData = HotelStoreData.getInstance();
                if (reviewsLayout != null && hotelData.hotelReview != null && hotelData.hotelReview.getHotelReview() != null && hotelData.hotelReview.getHotelReview().getUserReviews() != null)
                    buildReviewLayout(hotelData.hotelReview.getHotelReview().getUserReviews());
            }
        }
    }

    /**
     * Sends the hotel id under the key "{hotel_id}", with empty headers, through the shared
     * mHotelAsyncHttpClient as the "htl_trip_advisor" GET. Results arrive only through the
     * callbacks below, and nothing is returned to the caller.
     */
    public void makeTripAdvisorCall(String hotelId) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragment.class, "makeTripAdvisorCall", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripHotelReviewsFragment.this).setArguments(new Object[]{hotelId}).toPatchJoinPoint());
        } else {
            // Kept final so the failure callback can use it to check connectivity and to start
            // NotificationActivity.
            final HotelsBaseActivity activity = (HotelsBaseActivity) getActivity();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("{hotel_id}", hotelId);
            HashMap<String, String> headers = new HashMap<String, String>();

            HotelsBaseActivity.mHotelAsyncHttpClient.get(activity, "htl_trip_advisor", params, headers, new CleartripHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    // Patches for the handler are looked up by the anonymous handler class itself.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s}).toPatchJoinPoint());
                    } else {
                        super.onSuccess(s);
                        HotelStoreData store = HotelStoreData.getInstance();
                        // The parsed result replaces store.hotelReview even when parsing yields
                        // null, and setUserVisibleHint later reads this same field.
                        store.hotelReview = CleartripSerializer.deserialize(s, HotelReview.class, "CleartripHotelReviewsFragment");
                        // The list is built only when the whole chain down to the user reviews is
                        // present; otherwise the store keeps the partial result and nothing is
                        // drawn.
                        if (store.hotelReview != null && store.hotelReview.getHotelReview() != null && store.hotelReview.getHotelReview().getUserReviews() != null) {
                            ArrayList<HotelReviews> reviewList = store.hotelReview.getHotelReview().getUserReviews();
                            buildReviewLayout(reviewList);
                        }
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                    } else {
                        super.onFailure(error, content);
                        // Only a lost connection leads to feedback for the user, the NO_INTERNET
                        // notification screen; other failures end after the superclass handler.
                        if (!CleartripUtils.CheckInternetConnection(activity)) {
                            Intent intent = new Intent(activity, NotificationActivity.class);
                            intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the summary part of the page and stores reviewsLayout for buildReviewLayout, so it
     * must run before any review list is built. It also relies on lytWhatToExpect and
     * cleartripActivity having been set in onCreateView beforehand.
     */
    private void initActivity(View view, String popularityIndex) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragment.class, "initActivity", View.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripHotelReviewsFragment.this).setArguments(new Object[]{view, popularityIndex}).toPatchJoinPoint());
        } else {
            TripAdvisorDetail details = hotel.getStaticData().getTad();
            reviewsLayout = (LinearLayout) view.findViewById(R.id.reviewsLayout);
            LinearLayout popularityIndexLyt = (LinearLayout) view.findViewById(R.id.popularityIndexLyt);
            TextView percentTextView = (TextView) view.findViewById(R.id.percentTextView);
            TextView percentTextView1 = (TextView) view.findViewById(R.id.percentText);


            // The popularity line shows only for a non-null index other than "0" and a known city
            // in the search criteria; for an index of "35", the views read "35%" and the
            // of_hotels_in_ text followed by the city.
            if (popularityIndex != null && !popularityIndex.equalsIgnoreCase("0") && cleartripActivity.getHotelsSearchCriteria() != null && cleartripActivity.getHotelsSearchCriteria().getLocationObject() != null && cleartripActivity.getHotelsSearchCriteria().getLocationObject().getCy() != null) {
                popularityIndexLyt.setVisibility(View.VISIBLE);
                percentTextView.setText(popularityIndex + "%");
                percentTextView1.setText(getString(R.string.of_hotels_in_) + cleartripActivity.getHotelsSearchCriteria().getLocationObject().getCy());
            } else {
                popularityIndexLyt.setVisibility(View.GONE);
            }

            TextView basedReviewsView = (TextView) view.findViewById(R.id.basedReviewsView);
            // The review count line is the based_on_ string, then getTarev(), then the _reviews
            // string.
            basedReviewsView.setText(getString(R.string.based_on_) + hotel.getStaticData().getTarev() + getString(R.string._reviews));
            RatingBar overallUserRatingView = (RatingBar) view.findViewById(R.id.overallUserRatings);
            RatingBar locationRating = (RatingBar) view.findViewById(R.id.locationRating);
            RatingBar roomsRatingView = (RatingBar) view.findViewById(R.id.roomsRating);
            RatingBar serviceRatingView = (RatingBar) view.findViewById(R.id.serviceRating);
            RatingBar valueRatingView = (RatingBar) view.findViewById(R.id.valueRating);
            RatingBar cleanlinessRatingView = (RatingBar) view.findViewById(R.id.cleanlinessRating);
            // With no TripAdvisorDetail, the whole what-to-expect block is hidden and the overall
            // rating bar is left unset; otherwise each of the five detail values is cast to float
            // for the bar it is paired with.
            if (details != null) {
                locationRating.setRating((float) details.getL());
                roomsRatingView.setRating((float) details.getR());
                serviceRatingView.setRating((float) details.getS());
                valueRatingView.setRating((float) details.getV());
                cleanlinessRatingView.setRating((float) details.getC());
                // getTar is a string, parsed with Float.parseFloat only when it is present.
                if (hotel.getStaticData().getTar() != null)
                    overallUserRatingView.setRating(Float.parseFloat(hotel.getStaticData().getTar()));
                lytWhatToExpect.setVisibility(View.VISIBLE);
            } else {
                lytWhatToExpect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the review list from scratch for the given reviews. It is called from the request
     * callback and from setUserVisibleHint, and clearing first keeps repeated calls from stacking
     * duplicate rows.
     */
    private void buildReviewLayout(ArrayList<HotelReviews> reviewsList) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragment.class, "buildReviewLayout", ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripHotelReviewsFragment.this).setArguments(new Object[]{reviewsList}).toPatchJoinPoint());
        } else {
            SimpleDateFormat dateFormat = DateUtils.MMMddyyyy;
            // Clearing happens before the attachment check, so a detached fragment ends up with an
            // empty list.
            reviewsLayout.removeAllViews();

            if (this.isAdded() && getActivity() != null) {
                // A live activity is needed for the inflater service and the string resources,
                // hence the isAdded and getActivity check above.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                for (int i = 0; i < reviewsList.size(); i++) {
                    // Inflated against reviewsLayout to get its layout params but not attached;
                    // addView below attaches the row after it is filled.
                    View reviewView = inflater.inflate(R.layout.user_reviews_layout, reviewsLayout, false);
                    ReviewViewHolder viewHolder = new ReviewViewHolder();
                    viewHolder.content = (TextView) reviewView.findViewById(R.id.reviewContent);
                    viewHolder.header = (TextView) reviewView.findViewById(R.id.reviewHeader);
                    viewHolder.subHeader = (TextView) reviewView.findViewById(R.id.reviewSubHeader);
                    viewHolder.tripAdvisorRating = (RatingBar) reviewView.findViewById(R.id.reviewTripAdvisorImage);

                    viewHolder.content.setText(Html.fromHtml(reviewsList.get(i).getContent()));
                    // The title is title-cased before HTML parsing, so it carries the trailing
                    // space that titleCase adds.
                    viewHolder.header.setText(Html.fromHtml(titleCase(reviewsList.get(i).getTitle())));
                    StringBuilder detailBuilder = new StringBuilder(getString(R.string.by_));
                    detailBuilder.append(reviewsList.get(i).getAuthor());
                    // The sub-header reads by_ + author + _on_ + the publish date formatted with
                    // DateUtils.MMMddyyyy.
                    Date date = new Date(reviewsList.get(i).getPublishedDate());
                    detailBuilder.append(getString(R.string._on_)).append(dateFormat.format(date));
                    viewHolder.subHeader.setText(Html.fromHtml(detailBuilder.toString()));
                    viewHolder.tripAdvisorRating.setRating(reviewsList.get(i).getUserRating());
                    reviewsLayout.addView(reviewView);
                }
            }
        }
    }
}
