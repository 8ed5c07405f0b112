/*
 * onCreate reads the extras, fills the header, stars and label, then loads the review attributes;
 * updateRatingText keeps the label and the submit button in step with the stars. showAttributes
 * rebuilds the check boxes and attributeBoxes from a JSON string. It may run twice, first from the
 * cache and again when a fresher list arrives. submitReview gathers the stars, text and ticked
 * boxes into one parameter map, which is either posted or, if posting fails, queued as JSON. Both
 * outcomes mark the trip reviewed before the screen closes.
 */
package com.quanetia.android.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects a review of a past local booking (things to do or eat out). It opens with the stars
 * the user gave on the trip screen or the rating dialog (extras "rating", "product", "tripId",
 * "activityName", "activityDate", "isTripDetails"). The user may change the stars, tick what they
 * liked (the review attributes of the product, GET lcl_review_attribute, cached for a day) and
 * write a comment; submit posts it to lcl_rating. A submitted trip is marked reviewed in
 * LclPrefManager's trip map, so the rating dialog does not ask again, and the result tells the
 * trip screen so ("isReviewed"); a review that cannot be sent is kept in the pending reviews.
 */
@HanselInclude
public class LclRatingActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long ATTRIBUTE_CACHE_MILLIS = 24L * 60 * 60 * 1000;

    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.reviewText)
    TextView reviewText;
    @Bind(R.id.rtgUserRatings)
    RatingBar rtgUserRatings;
    @Bind(R.id.questionText)
    TextView questionText;
    @Bind(R.id.attributesLyt)
    LinearLayout attributesLyt;
    @Bind(R.id.reviewEdtTxt)
    EditText reviewEdtTxt;
    @Bind(R.id.attribLyt)
    View attribLyt;

    private String tripId;
    private String product;
    private final ArrayList<CheckBox> attributeBoxes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_rating_act);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // With no rating extra the stars start at 0, and submit stays disabled until one is
        // picked.
        float rating = intent.getFloatExtra("rating", 0);
        tripId = intent.getStringExtra("tripId");
        product = intent.getStringExtra("product");
        String activityName = intent.getStringExtra("activityName");
        String activityDate = intent.getStringExtra("activityDate");

        setUpActionBarHeaderBlack(TextUtils.isEmpty(activityName) ? getString(R.string.lcl_rate_your_experience) : activityName,
                TextUtils.isEmpty(activityDate) ? "" : shownDate(activityDate));
        rtgUserRatings.setRating(rating);
        // The listener is attached after setRating, so this call sets the first label and the
        // submit state.
        updateRatingText(rating);
        rtgUserRatings.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
                updateRatingText(value);
            }
        });
        questionText.setText(getString(R.string.lcl_rating_question));
        submit.setOnClickListener(this);
        loadAttributes();
    }

    /**
     * The activity's date as the trip screens show it ("Wed, 9 Dec-11 AM"): the trip's start
     * (yyyy-MM-dd'T'HH:mm:ss..) or the trips list's travel date (dd-MM-yyyy HH:mm).
     */
    private static String shownDate(String activityDate) {
        String shown = DateUtils.getTimeMarker(DateUtils.yyyyMMddTHHmmss, activityDate);
        // An empty result means the first pattern didn't match, so the second is tried; if neither
        // matches, the raw string is shown.
        if (TextUtils.isEmpty(shown)) {
            shown = DateUtils.getTimeMarker(DateUtils.ddMMyyyyHHmmHiphenSeparated, activityDate);
        }
        return TextUtils.isEmpty(shown) ? activityDate : shown;
    }

    /**
     * The label under the stars: 1 "Terrible" .. 5 "Excellent"; nothing for 0.
     */
    private void updateRatingText(float rating) {
        String[] labels = getResources().getStringArray(R.array.lcl_rating_labels);
        // Rounds to the nearest star, e.g. 4.5 gives 5 and the fifth label; anything below 0.5
        // rounds to 0 and leaves the label empty.
        int index = Math.round(rating);
        reviewText.setText(index >= 1 && index <= labels.length ? labels[index - 1] : "");
        submit.setEnabled(rating > 0);
    }

    /**
     * Review attributes: the cached JSON when it is younger than a day, else GET
     * lcl_review_attribute. Shape: {"ttd":["Guide", ...], "fnb":["Food", ...]}.
     */
    private void loadAttributes() {
        LclPrefManager prefManager = LclPrefManager.instance();
        String cached = prefManager.getReviewAttributeJson();
        // A cache younger than a day is used as it is, with no request.
        if (!TextUtils.isEmpty(cached)
                && System.currentTimeMillis() - prefManager.getReviewAttributeFetchTime() < ATTRIBUTE_CACHE_MILLIS) {
            showAttributes(cached);
            return;
        }
        // A stale or missing cache is shown at once, so boxes appear before the request returns;
        // the response then rebuilds them and drops any ticks made in the meantime.
        showAttributes(cached);
        new CleartripAsyncHttpClient().get(this, "lcl_review_attribute", new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Only a body that looks like a JSON object replaces the cache and restarts its
                // age; anything else keeps the old cache, so the next visit asks again.
                if (!TextUtils.isEmpty(response) && response.trim().startsWith("{")) {
                    LclPrefManager.instance().setReviewAttributeJson(response);
                    LclPrefManager.instance().setReviewAttributeFetchTime();
                    showAttributes(response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // On failure, the stale or empty list already shown stays.
                super.onFailure(e, response);
            }
        });
    }

    private void showAttributes(String json) {
        // Cleared first, so a second call replaces the boxes rather than adding to them.
        attributesLyt.removeAllViews();
        attributeBoxes.clear();
        try {
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(product)) {
                // The product is lower-cased to find its list, e.g. "TTD" reads "ttd"; a missing
                // key gives null and no boxes, and bad JSON is caught below.
                JSONArray attributes = new JSONObject(json).optJSONArray(product.toLowerCase());
                for (int i = 0; attributes != null && i < attributes.length(); i++) {
                    String name = attributes.optString(i);
                    if (TextUtils.isEmpty(name)) continue;
                    CheckBox box = new CheckBox(this);
                    box.setText(name);
                    attributesLyt.addView(box);
                    attributeBoxes.add(box);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // The attribute section is hidden when no box was built.
        attribLyt.setVisibility(attributeBoxes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            submitReview();
        }
    }

    private void submitReview() {
        // A missing trip id also stops here, with the same prompt as a missing rating.
        if (rtgUserRatings.getRating() <= 0 || TextUtils.isEmpty(tripId)) {
            Toast.makeText(this, getString(R.string.lcl_rating_select_stars), Toast.LENGTH_SHORT).show();
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("product", product == null ? "" : product);
        // Sent as whole stars, e.g. 3.5 becomes "4".
        params.put("rating", String.valueOf(Math.round(rtgUserRatings.getRating())));
        params.put("review", reviewEdtTxt.getText().toString().trim());
        StringBuilder liked = new StringBuilder();
        for (CheckBox box : attributeBoxes) {
            if (box.isChecked()) {
                // Ticked labels are joined by commas in box order, e.g. "Guide,Food"; with none
                // ticked the value is an empty string.
                if (liked.length() > 0) liked.append(',');
                liked.append(box.getText());
            }
        }
        params.put("attributes", liked.toString());
        // Both callbacks hide this dialog before closing the screen.
        CleartripUtils.showProgressDialog(this, getString(R.string.lcl_rating_submitting));
        // No extra headers are sent; the review fields go as the request parameters.
        new CleartripAsyncHttpClient().post(this, "lcl_rating", (HashMap<String, String>) null, params, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CleartripUtils.hideProgressDialog(LclRatingActivity.this);
                // Marked before finish, so the rating dialog finds the trip in the map.
                markReviewed();
                Toast.makeText(LclRatingActivity.this, getString(R.string.lcl_rating_thanks), Toast.LENGTH_SHORT).show();
                // Tells the trip screen the review went through.
                setResult(Activity.RESULT_OK, new Intent().putExtra("isReviewed", true));
                finish();
            }

            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
                CleartripUtils.hideProgressDialog(LclRatingActivity.this);
                // Kept so that it can be sent again later; the trip is not asked about again.
                ArrayList<String> pending = LclPrefManager.instance().getCachedReviews();
                if (pending == null) pending = new ArrayList<>();
                // The same parameters are queued as one JSON object string, added to any reviews
                // already pending.
                pending.add(new JSONObject(params).toString());
                LclPrefManager.instance().setCachedReviews(pending);
                markReviewed();
                // The result is cancelled and carries no isReviewed, even though the trip is still
                // marked in the map.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void markReviewed() {
        // The map is read, changed and written back whole; a missing map starts empty.
        HashMap<String, Boolean> tripMap = LclPrefManager.instance().getTripMap();
        if (tripMap == null) tripMap = new HashMap<>();
        // tripId is non-empty here, because submitReview returns early otherwise.
        tripMap.put(tripId, true);
        LclPrefManager.instance().setTripMap(tripMap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, whether by submit, failure or the home arrow, slides the screen down.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_down);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        // The fixed name under which this screen is reported.
        return "Local Rating";
    }
}
