/*
 * Lists the fitness activities of a category passed in the intent as "fitness_act" in a vertical
 * RecyclerView; tapping a row opens LclFtnssCategoryDetailsActivity with that row's id plus the
 * city id and name this screen received. Two events go to addEventsToLogs: a list-viewed event
 * carrying the category count, and a details-clicked event whose map getLogMap builds and also
 * stores in LclFtnssPrefManager. recyclerView is filled by ButterKnife in onCreate and is usable
 * only after that bind. Each method can instead run a patch looked up through HanselCrashReporter.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssCatAdapter;
import com.quanetia.android.local.fitness.model.json.subscription.FitCat;
import com.quanetia.android.local.fitness.model.json.subscription.FitCatList;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.utils.CleartripAppSeeLocal;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class LclFtnssCategoryListActivity extends NewBaseActivity {

    /**
     * Package-private so the generated ViewBinder can assign it during ButterKnife.bind and null
     * it on unbind.
     */
    @Bind(R.id.ftnssActRecyclerView)
    RecyclerView recyclerView;

    /**
     * Read from the intent in onCreate and dereferenced at once, so the "fitness_act" extra must
     * be present when this screen is launched.
     */
    FitCat fitCat;
    /**
     * city_id and cityName are not used here except to be forwarded unchanged to the details
     * screen.
     */
    String city_id;
    String cityName;

    // Patchable accessor for getLogMap, used by the item click listener
    static HashMap access$000(LclFtnssCategoryListActivity activity, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity.class, "access$000", LclFtnssCategoryListActivity.class, int.class);
        return patch != null ? (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssCategoryListActivity.class).setArguments(new Object[]{activity, position}).toPatchJoinPoint()) : activity.getLogMap(position);
    }

    @Override
public void onCreate(Bundle savedInstanceState) {
Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity.class, "onCreate", Bundle.class);
if (patch != null) {
patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
} else {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lcl_ftnss_act_list_act);
    // Must come after setContentView so the recycler view exists when it is bound.
    ButterKnife.bind(this);
    setUpActionBarHeaderForHome(getString(R.string.fitness_activity), "");
    // The back drawable replaces the home indicator; its tap arrives as android.R.id.home in
    // onOptionsItemSelected.
    getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back));

    city_id =getIntent().getStringExtra("city_id");
    cityName =getIntent().getStringExtra("city_name");

    fitCat = getIntent().getParcelableExtra("fitness_act");

    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(llm);

    LclFtnssCatAdapter adapter = new LclFtnssCatAdapter(fitCat.getList(),this,
            new LclFtnssCatAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Patches are looked up by the listener's own class
            Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", int.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());
            } else {
                Intent intent = new Intent(LclFtnssCategoryListActivity.this, LclFtnssCategoryDetailsActivity.class);
                // The id is sent as a String, e.g. an id of 42 becomes "42"; position must be a
                // valid index into fitCat.getList().
                intent.putExtra("id", String.valueOf(fitCat.getList().get(position).getId()));
                intent.putExtra("city_id",city_id);
                intent.putExtra("city_name",cityName);
                startActivity(intent);
                // The event map comes from getLogMap, which as a side effect also replaces the log
                // map stored in LclFtnssPrefManager.
                addEventsToLogs(LocalyticsConstants.FITNESS_ACTIVITY_DETAILS_CLICKED, access$000(LclFtnssCategoryListActivity.this, position), appRestoryedBySystem);
            }
        }
    });
    recyclerView.setAdapter(adapter);
    HashMap m = new HashMap();
    // "n" carries fitCat.getCount(), the count reported by the category, not the adapter's item
    // count.
    m.put("n", fitCat.getCount());
    addEventsToLogs(LocalyticsConstants.FITNESS_GYM_LIST_VIEWED, m, appRestoryedBySystem);
    CleartripAppSeeLocal.startAppSee(self);
}
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
        } else {

            // Only the home button is handled here and closes the screen; every other item falls
            // through to the base class.
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }


    private HashMap<String, Object> getLogMap(int position) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity.class, "getLogMap", int.class);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint());
        } else {
            // Builds the details-clicked event map for the tapped row; e.g. tapping the third row
            // gives na = that row's name, pl = 2 and aid = its id.
            FitCatList list = fitCat.getList().get(position);
            HashMap<String, Object> m = new HashMap();
            m.put("na", list.getName());
            m.put("pl", position);
            m.put("aid", list.getId());
            LclFtnssPrefManager prefManager = LclFtnssPrefManager.instance();
            // The previously stored map is cleared before this one is saved, so the preference
            // manager reflects the latest tap.
            prefManager.clearLogMap();
            prefManager.setLogMap(m);
            return m;
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        // Without a patch this screen always reports its data as consistent.
        return patch != null ? Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint())) : true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity.class, "getScreenName", null);
        // Without a patch the screen name reported is the fixed string "falc".
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : "falc";
    }
}
