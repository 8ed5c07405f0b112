/*
 * Shows the reviews of one local activity in a vertical RecyclerView. onCreate reads the Product
 * and activity id from the intent and takes ratings from the TTD or FNB preference manager. It
 * then attaches an LclReviewAdapter over the shared reviews list and calls updateUI to request
 * "lcl_detail_review". dataReceived refills the list, refreshes the adapter and logs analytics.
 * Every method first runs a HanselCrashReporter patch instead of its body when one exists.
 */
package com.quanetia.android.common.activities;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.adapters.LclReviewAdapter;
import com.quanetia.android.local.common.handlers.LclReviewHandler;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.local.common.model.LocalReviewModel;
import com.quanetia.android.local.events.DataReceiver;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclReviewListActivity extends NewBaseActivity implements DataReceiver {

    public static final String INTENT_ACTIVITY_ID = "activity_id";
    /**
     * Filled by ButterKnife.bind in onCreate; it is null until then.
     */
    @Bind(R.id.review_list)
    RecyclerView reviewList;
    String activityId;
    Product product;
    LclRatingModel ratings;
    LclReviewAdapter adapter;
    /**
     * Shared by reference with the adapter, so dataReceived must change this list in place rather
     * than replace it.
     */
    ArrayList<LocalReviewModel> reviews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity.class, "onCreate", Bundle.class);
        if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());} else {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcl_review_list);
        setUpActionBarHeaderBlack(getString(R.string.rating_and_reviews), "");
        // Must follow setContentView, because binding looks up R.id.review_list in the inflated
        // layout.
        ButterKnife.bind(this);
        product = (Product) getIntent().getSerializableExtra("Product");
        // Only LOCAL_TTD uses the TTD details. Any other value, including null from a missing
        // extra, reads the ratings of the first FNB location.
        if (product == Product.LOCAL_TTD)
            ratings = LclTtdPreferenceManager.instance().getTtdDetails().getDetails().getRatings();
        else
            ratings = LclFnbPreferenceManager.instance().getFnbDetails().getDetails().getLocations().get(0).getRatings();
        // May be null when the extra is absent; the value goes unchanged into the request map in
        // updateUI.
        activityId = getIntent().getStringExtra(INTENT_ACTIVITY_ID);
            Log.e("activity_id",activityId);
        adapter = new LclReviewAdapter(self, reviews, ratings);
        LinearLayoutManager llm = new LinearLayoutManager(self);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        reviewList.setLayoutManager(llm);
        reviewList.setAdapter(adapter);
        // The progress indicator stays until dataReceived cancels it.
        adapter.setUpProgressbar();
        updateUI();}
    }

    public void updateUI() {

        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity.class, "updateUI", null);
        if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());} else {
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("{activity_id}", activityId);

        // The handler is given this activity, which as a DataReceiver takes the response in
        // dataReceived.
        new CleartripAsyncHttpClient().get(self, "lcl_detail_review", map, null, new LclReviewHandler(this));}
    }

    @Override
    public void dataReceived(String serializedData) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity.class, "dataReceived", String.class);
        if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{serializedData}).toPatchJoinPoint());} else {
        try {
            // Cancelled before the null check, so a null payload still hides the progress
            // indicator while leaving the list as it was.
            adapter.cancelProgressBar();
            if (serializedData != null) {
                // Clearing before adding replaces the old reviews, so a second response does not
                // append duplicates.
                reviews.clear();
                // The anonymous TypeToken subclass keeps the generic type
                // ArrayList<LocalReviewModel> for deserialization; the last string is a label for
                // that call.
                reviews.addAll((ArrayList<LocalReviewModel>) CleartripSerializer.deserialize(serializedData, new TypeToken<ArrayList<LocalReviewModel>>(){}.getType(), "review data received"));
                adapter.notifyDataSetChanged();
                // Logged only after a payload is applied, so the review flag reflects the loaded
                // list.
                logCleverTapLocalPageViewedMap();
            }
        } catch (Exception e) {
            // Any failure is handled here instead of crashing. If clear succeeded but
            // deserialization failed, the list is left empty.
            CleartripUtils.handleException(e);
        }}
    }

    /**
     * Takes the analytics map from the product's preference manager and adds the rating, the
     * review count and a yes/no review flag, then logs a local page view. With three loaded
     * reviews the flag is "yes"; with none it is "no".
     */
    private void logCleverTapLocalPageViewedMap() {
        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity.class, "logCleverTapLocalPageViewedMap", null);
        if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());} else {
        try {
            ArrayMap<String, Object> clevertapMap = new ArrayMap<>();
            // Same product rule as onCreate: only LOCAL_TTD selects the TTD manager.
            if (product == Product.LOCAL_TTD)
                clevertapMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
            else
                clevertapMap = LclFnbPreferenceManager.instance().getClevertapLogMap();
            clevertapMap.put("rating", ratings.getAvg_rating());
            clevertapMap.put("reviews", ratings.getReviews_count());
            clevertapMap.put("reviews summary", reviews != null && reviews.size() > 0 ? "yes" : "no");
            AnalyticsHelper.logCleverTapLocalPageViewed(self, clevertapMap);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }}

    }

    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity.class, "finish", null);
        if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());} else {
        super.finish();
        // overridePendingTransition has to come right after super.finish for the exit animation to
        // apply.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);}
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity.class, "getScreenName", null);
        // The screen name is the fixed class name unless a patch supplies another.
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()) : "LclReviewListActivity";
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        // Reports the data as consistent unless a patch returns otherwise;
        // Conversions.booleanValue turns the patch result into a boolean.
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint())) : true;
    }
}
