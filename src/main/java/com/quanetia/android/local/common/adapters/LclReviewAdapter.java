/*
 * Feeds a RecyclerView with a review screen. Position 0 is a header showing the average rating and
 * review count, position 1 is a progress row, and each later position is one review card, or, when
 * there are no reviews, one of nine empty cards. getItemViewType picks the row kind from the
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder calls the
 * holder's a(), which reads the adapter's mReviews and rating. ProgressHolder hands its bar to
 * mProgressBar, which setUpProgressbar animates and cancelProgressBar fills and hides, so those
 * two need a progress row to exist first. Most methods first run a HanselCrashReporter patch
 * registered for them in place of their body.
 */
package com.quanetia.android.local.common.adapters;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.common.views.ExpandableTextView;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.local.common.model.LocalReviewModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@HanselInclude
public class LclReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder; any value other
     * than HEADER, EMPTY or REVIEW gets a progress row.
     */
    public final static int HEADER = 0;
    public final static int REVIEW = 1;
    public final static int EMPTY = 2;
    public final static int PROGRESS = 3;

    /**
     * Set by each ProgressHolder's constructor, so it holds the bar of the last progress row
     * created and is null before any exists.
     */
    ProgressBar mProgressBar;
    // header and progress rows come before the reviews
    int extraElement = 2;

    Activity mActivity;
    LayoutInflater inflater;
    ArrayList<LocalReviewModel> mReviews;
    LclRatingModel rating;
    /**
     * Last animator from setUpProgressbar, kept so the next setUp or cancel call can stop it while
     * it still runs.
     */
    public ValueAnimator valueAnimator;


    /**
     * Keeps the caller's list itself, not a copy, so reviews added to it later show once the
     * adapter is notified; the inflater is taken from the activity.
     */
    public LclReviewAdapter(Activity activity, ArrayList<LocalReviewModel> reviews, LclRatingModel rating) {

        mActivity = activity;
        mReviews = reviews;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rating = rating;


    }

    /**
     * Worked example with three reviews: position 0 gives HEADER, 1 gives PROGRESS, and 2 to 4
     * give REVIEW. With an empty list, positions 2 to 10 give EMPTY. The position tests come
     * before the size test, so the header and progress rows appear in both cases.
     */
    public int getItemViewType(int position) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter.class, "getItemViewType", int.class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint()));
        }
        return position == 0 ? HEADER : position == 1 ? PROGRESS : mReviews.size() == 0 ? EMPTY : REVIEW;
    }

    /**
     * Position 0 is cast straight to HeaderViewHolder because the unpatched getItemViewType gives
     * HEADER there; other rows are matched by holder class, and each holder's a() fills its own
     * views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter.class, "onBindViewHolder", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, Integer.valueOf(position)}).toPatchJoinPoint());
        } else if (position == 0) {
            ((HeaderViewHolder) holder).a();
        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).a();
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).a();
        } else if (holder instanceof ProgressHolder) {
            ((ProgressHolder) holder).a();
        }
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter.class, "getItemCount", null);
        // With an empty list this is 11 rows: the header, the progress row and nine empty cards.
        // Otherwise it is the number of reviews plus extraElement, so 5 reviews give 7 rows, with
        // the reviews at positions 2 to 6.
        return patch != null ? Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint())) : mReviews.size() == 0 ? 11 : mReviews.size() + extraElement;
    }

    /**
     * Layouts are inflated with the parent for layout params but not attached, since RecyclerView
     * attaches holder views itself. PROGRESS falls through to the last branch, as would any
     * unknown type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter.class, "onCreateViewHolder", new Class[]{ViewGroup.class, Integer.TYPE});
        return patch != null ? (RecyclerView.ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, Integer.valueOf(viewType)}).toPatchJoinPoint()) : viewType == HEADER ? new HeaderViewHolder(inflater.inflate(R.layout.lcl_review_header, parent, false)) : viewType == EMPTY ? new EmptyViewHolder(inflater.inflate(R.layout.lcl_review_empty_card, parent, false)) : viewType == REVIEW ? new ViewHolder(inflater.inflate(R.layout.lcl_review_card, parent, false)) : new ProgressHolder(inflater.inflate(R.layout.lcl_review_progrss, parent, false));
    }

    /**
     * Review card row; its fields are filled by the matching ViewBinder through ButterKnife.bind.
     */
    @HanselInclude
    class ViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.review_name)
        TextView reviewerName;
        @Bind(R.id.review_star)
        RatingBar reviewerRating;
        @Bind(R.id.review_date)
        TextView reviewDate;
        @Bind(R.id.review_comment)
        TextView reviewComment;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void a() {
            Patch patch = HanselCrashReporter.getPatch(ViewHolder.class, "a", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                return;
            }
            // Layout position minus the two leading rows gives the list index, so layout position
            // 4 reads mReviews index 2.
            int pos = getLayoutPosition() - extraElement;

            LocalReviewModel review = mReviews.get(pos);

            // A null username, like a null comment below, is shown as empty text.
            reviewerName.setText(review.getUsername() != null ? review.getUsername() : "");

            // The formatted date is shown after the word "on".
            reviewDate.setText("on " + DateUtils.getDateAndMonthFromDateReview(review.getDate()));

            reviewComment.setText(review.getComment() != null ? review.getComment() : "");

            reviewerRating.setRating(review.getRating());

            // Runs after setText, so the ExpandableTextView wraps this review's comment; it is
            // given 3 and the read-more label, and a new one is made on every bind.
            new ExpandableTextView(reviewComment, 3, mActivity.getString(R.string._read_more), true);


        }
    }

    /**
     * Row for the case of no reviews; it has no bound fields, and its a() does nothing unless a
     * patch is registered.
     */
    @HanselInclude
    class EmptyViewHolder extends RecyclerView.ViewHolder {


        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void a() {
            Patch patch = HanselCrashReporter.getPatch(EmptyViewHolder.class, "a", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            }
        }
    }

    /**
     * Top row showing values from the rating model and the review count.
     */
    @HanselInclude
    class HeaderViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.avg_rating_bar)
        RatingBar avgRatingBar;
        @Bind(R.id.avg_ratinng_text)
        TextView avgRatingText;
        @Bind(R.id.review_count)
        TextView reviewCount;
        @Bind(R.id.lyt_review_parent)
        LinearLayout lytReviewParent;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void a() {
            Patch patch = HanselCrashReporter.getPatch(HeaderViewHolder.class, "a", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                return;
            }
            // The try covers all four steps, so a failure such as a null rating goes to the shared
            // exception handler, and the steps after it are skipped instead of crashing the bind.
            try {
                // The bar gets the value from getRoundedOffAvgRating, while the text shows the raw
                // average followed by "out of 5".
                avgRatingBar.setRating(LclCmnUtils.getRoundedOffAvgRating(rating.getAvg_rating()));
                avgRatingText.setText(rating.getAvg_rating() + " out of 5");
                LclCmnUtils.updateReviewAttribute(mActivity, rating, lytReviewParent);
                // Prefers the count of loaded reviews; with none loaded it falls back to the
                // rating's reviews_count, so 0 loaded and a count of 40 shows "40 Reviews".
                if (mReviews != null && mReviews.size() > 0)
                    reviewCount.setText(mReviews.size() + " Reviews");
                else
                    reviewCount.setText(rating.getReviews_count() + " Reviews");
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Row holding the loading bar that setUpProgressbar and cancelProgressBar drive.
     */
    @HanselInclude
    class ProgressHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.progress_bar_lcl_Review_list)
        ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Must follow ButterKnife.bind, which is what fills progressBar; publishing it lets
            // the adapter's progress methods reach the bar without holding the holder.
            mProgressBar = progressBar;
        }

        public void a() {
            Patch patch = HanselCrashReporter.getPatch(ProgressHolder.class, "a", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            }
        }
    }

    /**
     * Restarts the loading animation. Any running animator is cancelled first so two never drive
     * the bar at once, the bar is shown and raised above its siblings, and the new animator is
     * kept for cancelProgressBar.
     */
    public void setUpProgressbar() {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter.class, "setUpProgressbar", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {

            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();

            // The duration comes from PropertyUtil.getHotelsDynamicLoadingProgressTime for this
            // activity.
            valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getHotelsDynamicLoadingProgressTime(mActivity), mProgressBar);
        } catch (Exception e) {
            // Any failure here, including a null mProgressBar before a progress row exists, goes
            // to the shared handler; valueAnimator then still holds the previous, cancelled
            // animator.
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Completes the loading bar: stops the animation, sets it to 100, then hides it 200 ms later
     * so the full bar is seen briefly.
     */
    public void cancelProgressBar() {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter.class, "cancelProgressBar", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {

            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            mProgressBar.setProgress(100);
            // The TimerTask runs on the timer's own thread, not the UI thread, so the view change
            // is posted back through runOnUiThread; each call starts a new non-daemon Timer.
            new Timer(false).schedule(new TimerTask() {
                public void run() {
                    // Here getClass() is the anonymous TimerTask class, so the patch is looked up
                    // for that class, not for the adapter.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                                } else {
                                    // GONE removes the bar from layout rather than only hiding it.
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }, 200);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}
