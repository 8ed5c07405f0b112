/*
 * Shows hotel user reviews and a rating summary on one page, inside a
 * HotelsSearchDetailsSinglePage activity. onCreateView chooses between the review area and a
 * no-reviews panel and fills the summary through initActivity. When HotelStoreData holds no user
 * reviews yet, it requests them with makeTripAdvisorCall. The review rows are drawn by
 * buildReviewLayout, which runs from that request's success callback, or from setUserVisibleHint
 * when the page becomes visible and the store already has reviews. The HotelStoreData singleton
 * carries the reviews from the request to both of those callers.
 */
package com.quanetia.android.fragments.hotels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.details.HotelReviews;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.TripAdvisorDetail;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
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
public class CleartripHotelReviewsFragmentSinglePage extends BaseFragment {

	/**
	 * Captured in onCreateView before initActivity runs; initActivity and onStop read it, so both
	 * depend on onCreateView having run first.
	 */
	private HotelsSearchDetailsSinglePage cleartripActivity;
	
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreateView; null until then.
     */
    @Bind(R.id.lytWhatToExpect)
    LinearLayout lytWhatToExpect;

	@Bind(R.id.lytNoReviews)
	LinearLayout lytNoReviews;

	@Bind(R.id.lytMainReview)
	ScrollView lytMainReview;
	
    /**
     * Row container looked up in initActivity; it stays null when the no-reviews branch is taken,
     * and buildReviewLayout then returns without drawing.
     */
    private LinearLayout              reviewsLayout;
    /**
     * Selected hotel read in onCreateView; when it is null, only the no-reviews panel is shown.
     */
    private Hotel hotel;

    /**
     * Uppercases the first letter of each space-separated token, lowercases the rest, and appends
     * one space after every token. An empty token from doubled spaces adds one space, so "great
     * STAY" becomes "Great  Stay " with a trailing space, and "" becomes " ". A null source throws
     * NullPointerException at split.
     */
    public static String titleCase(String source) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "titleCase",
                String.class);
        // When a patch is registered for this method, its result is returned and the body below is
        // skipped; the same guard opens every method in this class.
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripHotelReviewsFragmentSinglePage.class).setArguments(new Object[]{source})
                    .toPatchJoinPoint());
        }
        // split drops trailing empty strings, so trailing spaces in source are lost, while leading
        // or doubled spaces produce empty tokens.
        String tempString[] = source.split(" ");

        StringBuilder stringBuilder = new StringBuilder();
        for (String str : tempString) {
            if (str != null && !str.isEmpty()) {
                stringBuilder.append(str.substring(0, 1).toUpperCase());
                stringBuilder.append(str.substring(1).toLowerCase())
                        .append(" ");
            } else
                stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "onCreateView",
                LayoutInflater.class, ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        }

        View v = inflater
                .inflate(R.layout.fragment_hotel_reviews_new, container, false);
		// Binding must come before the lyt fields are used below, and it throws if the layout
		// lacks any bound id.
		ButterKnife.bind(this,v);
        // The cast requires the host to be HotelsSearchDetailsSinglePage; any other activity
        // throws ClassCastException.
        cleartripActivity = (HotelsSearchDetailsSinglePage) getActivity();
        HotelStoreData hotelStoreData = HotelStoreData.getInstance();
        // The hotel comes from getInstanceFromContext, while the reviews are read from the
        // getInstance store.
        hotel = HotelStoreData.getInstanceFromContext().selectedHotel;
        // Reviews are shown when the hotel reports reviews available, or when a stored review body
        // already exists. Every access to hotelStoreData in this check is null-guarded.
        if (hotel != null && (hotel.isTripAdvisorReviewsAvailable() || (hotelStoreData!=null && hotelStoreData.hotelReview != null && hotelStoreData.hotelReview.getHotelReview() != null))) {
			lytMainReview.setVisibility(View.VISIBLE);
			lytNoReviews.setVisibility(View.GONE);
            // Passes null when there is no stored review, and initActivity then hides the
            // popularity block.
            initActivity(v, hotelStoreData != null && hotelStoreData.hotelReview != null
                    ? hotelStoreData.hotelReview.getPopularityindex() : null);

            // A request is sent only when user reviews are missing. Cached reviews are reused, and
            // setUserVisibleHint draws them.
            if (hotelStoreData == null || hotelStoreData.hotelReview == null
                    || hotelStoreData.hotelReview
                    .getHotelReview() == null
                    || hotelStoreData.hotelReview.getHotelReview().getUserReviews() == null) {
                // getStaticData() must be non-null here, since getId() is called on it directly.
                makeTripAdvisorCall(hotel.getStaticData().getId());
            }
        } else {
			lytMainReview.setVisibility(View.GONE);
			lytNoReviews.setVisibility(View.VISIBLE);
		}
        return v;
    }

    @Override
    public void onStop() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "onStop", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.onStop();
        // Hides any progress dialog on the host activity so it does not stay on screen after the
        // fragment stops.
        CleartripUtils.hideProgressDialog(cleartripActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "setUserVisibleHint",
                boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Boolean(isVisibleToUser)}).toPatchJoinPoint());
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible redraws the list. This can run before onCreateView, while
        // reviewsLayout is still null, and buildReviewLayout then returns without drawing.
        if (isVisibleToUser) {
            HotelStoreData hotelStoreData = HotelStoreData.getInstance();
            // Unlike onCreateView, this code reads the store without a null check, so getInstance
            // must return a store here.
            if (hotelStoreData.hotelReview != null
                    && hotelStoreData.hotelReview.getHotelReview() != null
                    && hotelStoreData.hotelReview.getHotelReview().getUserReviews() != null) {
                buildReviewLayout(hotelStoreData.hotelReview.getHotelReview().getUserReviews());
                logToLocalytics();
            }
        }
    }

    private void logToLocalytics() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "logToLocalytics",
                null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // Requires the host to be HotelsSearchDetailsSinglePage with a selected hotel in its
        // store; otherwise the cast or the dereference throws.
        HotelsSearchDetailsSinglePage context = (HotelsSearchDetailsSinglePage) getActivity();
        HashMap<String, String> map = new HashMap<>();

        if (context.getHotelStoreData().selectedHotel.isPayAtHotel()) {
            map.put("hotel_type", "payathotel");
        } else {
            map.put("hotel_type", "paynow");
        }
    }

	/**
	 * Sends the htl_trip_advisor GET with the hotel id under the "{hotel_id}" key and an empty
	 * header map. The response is handled asynchronously by the handler below.
	 */
	public void makeTripAdvisorCall(String hotelId) {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "makeTripAdvisorCall",
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hotelId})
					.toPatchJoinPoint());
			return;
		}
		// This activity is the request context, and the callbacks capture it for their
		// connectivity check and for starting the notification screen.
		HotelsBaseActivity activity = (HotelsBaseActivity) getActivity();
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("{hotel_id}", hotelId);

        HashMap<String, String> headerParams = new HashMap<String, String>();

		HotelsBaseActivity.mHotelAsyncHttpClient.get(activity, "htl_trip_advisor", params,
				headerParams, new CleartripHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						// getClass() here is the anonymous handler class, so patches for these
						// callbacks are looked up under that class rather than the fragment.
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure",
								Throwable.class, String.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
									.setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
							return;
						}
						super.onFailure(error, content);
						
						// The no-internet screen opens only when there is no connection; any other
						// failure gets only what super.onFailure does.
						if(!CleartripUtils.CheckInternetConnection(activity)){
							Intent i = new Intent(activity,NotificationActivity.class);
							i.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
							activity.startActivity(i);
						}
					}

					@Override
					public void onSuccess(String content) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
									.setTarget(this).setArguments(new Object[]{content}).toPatchJoinPoint());
							return;
						}
						super.onSuccess(content);

						HotelStoreData hotelStoreData = HotelStoreData.getInstance();
                        // The parsed response overwrites whatever review was stored, and later
                        // setUserVisibleHint calls draw from it.
                        hotelStoreData.hotelReview = CleartripSerializer
                                .deserialize(content, HotelReview.class,
                                        "CleartripHotelReviewsFragment");

                        // Rows are drawn only when the full chain down to user reviews is present;
                        // otherwise the page keeps just its summary.
                        if (hotelStoreData.hotelReview != null
                                && hotelStoreData.hotelReview.getHotelReview() != null && hotelStoreData.hotelReview.getHotelReview().getUserReviews() != null) {
                            ArrayList<HotelReviews> reviews = hotelStoreData.hotelReview.getHotelReview().getUserReviews();
                            buildReviewLayout(reviews);
                        }
					}

				});

	}

	/**
	 * Fills the summary from the hotel's static data: popularity text, review count, overall
	 * rating and five progress bars. It shows the what-to-expect block only when tad exists, and
	 * it also saves reviewsLayout for buildReviewLayout.
	 */
	private void initActivity(View v, String popularityIndex) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "initActivity",
                View.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v, popularityIndex})
                    .toPatchJoinPoint());
            return;
        }
        TripAdvisorDetail tad = hotel != null && hotel.getStaticData() != null ? hotel
                .getStaticData().getTad() : null;
        reviewsLayout = (LinearLayout) v.findViewById(R.id.reviewsLayout);
        LinearLayout popularityIndexLayout = (LinearLayout) v.findViewById(R.id.popularityIndexLyt);
        TextView popularityIndexNumberText = (TextView)v.findViewById(R.id.percentTextView);
        TextView popularityText = (TextView)v.findViewById(R.id.percentText);
        // A null or "0" index hides the popularity block. Otherwise "37" shows as "37%", followed
        // by the of_hotels_in_ text and getCy() from the search criteria's location object.
        if (popularityIndex!=null&&!popularityIndex.equalsIgnoreCase("0")) {
            popularityIndexNumberText.setText(popularityIndex + "%");
            popularityText.setText(getString(R.string.of_hotels_in_)+ cleartripActivity.getHotelsSearchCriteria().getLocationObject().getCy());
        } else {
            popularityIndexLayout.setVisibility(View.GONE);
        }

        TextView basedReviews = (TextView) v
                .findViewById(R.id.basedReviewsView);
        // Unlike the tad lookup above, this line dereferences hotel and getStaticData() with no
        // null guard, so both must be non-null.
        basedReviews.setText(getString(R.string.based_on_)
                + hotel.getStaticData().getTarev()
                + getString(R.string._reviews));

        RatingBar overallUserRating = (RatingBar) v
                .findViewById(R.id.overallUserRatings);
        ProgressBar locationRating = (ProgressBar) v
                .findViewById(R.id.locationRating);
        ProgressBar roomsRating = (ProgressBar) v
                .findViewById(R.id.roomsRating);
        ProgressBar serviceRating = (ProgressBar) v
                .findViewById(R.id.serviceRating);
        ProgressBar valueRating = (ProgressBar) v
                .findViewById(R.id.valueRating);
        ProgressBar cleanlinessRating = (ProgressBar) v
                .findViewById(R.id.cleanlinessRating);

        if (tad != null) {
            // ratings are on a 0-5 scale, progress bars on 0-100
            locationRating.setProgress((int) (tad.getL() * 20.0));
            // The int cast truncates: 4.5 gives 90, while 4.49 gives 89.8 and becomes 89.
            roomsRating.setProgress((int) (tad.getR() * 20.0));
            serviceRating.setProgress((int) (tad.getS() * 20.0));
            valueRating.setProgress((int) (tad.getV() * 20.0));
            cleanlinessRating.setProgress((int) (tad.getC() * 20.0));
            // A non-null getTar() must parse as a float, or Float.parseFloat throws
            // NumberFormatException. When it is null, the rating bar keeps its layout value.
            if (hotel.getStaticData().getTar() != null) {
                overallUserRating.setRating(Float.parseFloat(hotel
                        .getStaticData().getTar()));
            }
			// Without tad, this block is hidden and every progress bar keeps its layout value.
			lytWhatToExpect.setVisibility(View.VISIBLE);
        } else {
			lytWhatToExpect.setVisibility(View.GONE);
		}

    }

    /**
     * Replaces the rows in reviewsLayout with one inflated row per review, in list order. Both
     * onSuccess and setUserVisibleHint call it, so it clears the old rows first to avoid
     * duplicates.
     */
    private void buildReviewLayout(ArrayList<HotelReviews> reviews) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage.class, "buildReviewLayout",
                ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{reviews})
                    .toPatchJoinPoint());
            return;
        }
        SimpleDateFormat dateFormat2 = DateUtils.MMMddyyyy;
        // Clearing happens before the attachment check, so old rows are removed even when drawing
        // is then skipped.
        if (reviewsLayout != null)
            reviewsLayout.removeAllViews();
        // Callbacks can arrive after the fragment is detached, when getActivity() is null and
        // getString would throw, so drawing stops here.
        if (!isAdded() || getActivity() == null || reviewsLayout == null)
            return;
        LayoutInflater inflator = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < reviews.size(); i++) {
            // Passing reviewsLayout with attachToRoot false gives the row the parent's layout
            // params without attaching it; addView below attaches it.
            View view = inflator.inflate(
                    R.layout.user_reviews_layout_single_page, reviewsLayout,
                    false);
            ReviewViewHolder holder = new ReviewViewHolder();
            holder.content = (TextView) view.findViewById(R.id.reviewContent);
            holder.header = (TextView) view.findViewById(R.id.reviewHeader);
            holder.subHeader = (TextView) view.findViewById(R.id.reviewSubHeader);
            holder.ratingBar = (RatingBar) view
                    .findViewById(R.id.reviewTripAdvisorImage);
            // Content, title and subheader go through Html.fromHtml, so markup and entities in
            // review text are rendered rather than shown as text.
            holder.content.setText(Html.fromHtml(reviews.get(i).getContent()));
            holder.header.setText(Html.fromHtml(titleCase(reviews.get(i)
                    .getTitle())));
            StringBuilder stringBuilder = new StringBuilder(
                    getString(R.string.by_));
            stringBuilder.append(reviews.get(i).getAuthor());
            // getPublishedDate is taken as milliseconds since the epoch and formatted with the
            // shared DateUtils.MMMddyyyy format.
            Date reviewDate = new Date(reviews.get(i).getPublishedDate());
            stringBuilder.append(getString(R.string._on_)).append(
                    dateFormat2.format(reviewDate));
            holder.subHeader.setText(Html.fromHtml(stringBuilder.toString()));
            holder.ratingBar.setRating(reviews.get(i).getUserRating());

            reviewsLayout.addView(view);

        }

    }

    /**
     * Holds one row's four views while buildReviewLayout fills that row; a new holder is made per
     * row.
     */
    static class ReviewViewHolder {

        TextView    header;
        RatingBar   ratingBar;
        TextView    subHeader;
        TextView    content;

    }
}
