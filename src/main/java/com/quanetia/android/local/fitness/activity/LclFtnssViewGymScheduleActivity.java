/*
 * Shows one gym's class timetable. onCreate reads the gym id and name from the launching intent,
 * sets the action bar title and requests the schedule. The response handler deserializes an array
 * of per-day schedules into gymSchedules and calls paintUi. paintUi fills a horizontal date strip
 * through populateDates and shows the first day's sessions in a vertical list, or an error panel
 * when that day is empty. Tapping a date shows the entry at the same index. A failed request or
 * parse shows a toast and closes the screen through the overridden finish.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.fitness.LclFtnssBaseActivity;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssGymSchedAdapter;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssGymScheduleRow;
import com.quanetia.android.local.fitness.model.json.schedule.GymSchedule;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class LclFtnssViewGymScheduleActivity extends LclFtnssBaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous handler and listener below can reach the activity as a
     * Context; inside them, this means the handler, not the activity.
     */
    Context mContext = this;
    @Bind(R.id.dayScroll)
    RecyclerView dayScroll;
    @Bind(R.id.daySchedule)
    RecyclerView daySchedule;
    @Bind(R.id.errorMessage)
    LinearLayout errorMessage;
    /**
     * One element per day, with the same index as dates and the date strip positions; it stays
     * null until a response parses.
     */
    GymSchedule[] gymSchedules;
    LclFtnssGymSchedAdapter.OnItemClickListener mOnItemClickListenerDateFilter;
    String[] dates;
    /**
     * Starts at 0 so that the date strip's first selection matches the first day that paintUi
     * shows; a tap on a date overwrites it.
     */
    int selectedDatePosition = 0;
    HashMap<String, Object> logMap = null;
    private String cityId, cityName;
    String gymName;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Every method here starts the same way: if HanselCrashReporter returns a patch for this
        // method signature, the patch runs in its place and the method's own body is skipped.
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            // Returning here also skips super.onCreate, setContentView and binding, so a patch for
            // this method takes over all of that setup.
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_ftnss_gym_sched_act);
        ButterKnife.bind(this);
        String gymId = getIntent().getStringExtra("gymId");
        // This must be assigned before the action bar is set up on the next line, because the
        // title is built from gymName.
        gymName = getIntent().getStringExtra("gymName");
        setUpActionBarHeaderForGymSchedule();
        cityId = LclFtnssPrefManager.instance().getLclCityId();
        cityName = LclFtnssPrefManager.instance().getLclCityName();
        fetchGymScheduleFromApi(gymId);

        // The day strip scrolls sideways, one item per date, while the session list below it
        // scrolls vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        dayScroll.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        daySchedule.setLayoutManager(linearLayoutManager2);
    }

    private void fetchGymScheduleFromApi(String gymId) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "fetchGymScheduleFromApi",
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{gymId})
                    .toPatchJoinPoint());
            return;
        }
        // The dialog stays up until one of the two callbacks hides it: onSuccess in its finally
        // block, onFailure before it finishes the screen.
        CleartripUtils.showProgressDialog(mContext, "Loading gym schedule...");
        HashMap<String, String> params = new HashMap<>();
        params.put("address.id", gymId);

        new CleartripAsyncHttpClient().get(mContext, "lcl_fit_schedule", params, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // getClass() here is the anonymous handler's class and the patch target is the
                // handler, so these patches are looked up apart from the activity's own.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                    return;
                }
                try {
                    gymSchedules = CleartripSerializer.deserialize(response, GymSchedule[].class, "fetchGymSchedule");
                    // A body that does not parse gives null, which fails like an empty array.
                    if (gymSchedules == null) {
                        throw new IllegalStateException("Gym schedule did not parse");
                    }
                    // Any exception from rendering also lands in the catch below, which closes the
                    // screen. For example, an empty array fails when paintUi reads
                    // gymSchedules[0].
                    paintUi();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    Toast.makeText(LclFtnssViewGymScheduleActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    // This goes through the overridden finish, so the screen slides out to the
                    // right; the finally block still hides the progress dialog afterwards.
                    LclFtnssViewGymScheduleActivity.this.finish();
                } finally {
                    CleartripUtils.hideProgressDialog(LclFtnssViewGymScheduleActivity.this.mContext);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{e, errorResponse}).toPatchJoinPoint());
                    return;
                }
                // The dialog is hidden before the screen closes, matching the cleanup that
                // onSuccess does in its finally block.
                CleartripUtils.hideProgressDialog(LclFtnssViewGymScheduleActivity.this.mContext);
                Toast.makeText(LclFtnssViewGymScheduleActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                LclFtnssViewGymScheduleActivity.this.finish();
            }
        });
    }

    private void paintUi() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "paintUi", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (gymSchedules != null) {
            populateDates();
            // Only the first day decides what shows on first paint. With no sessions, the error
            // panel replaces the list; otherwise the list shows that day's rows and gets dates[0]
            // as the row adapter's date.
            if(gymSchedules[0].getSch().size() <= 0){
                errorMessage.setVisibility(View.VISIBLE);
                daySchedule.setVisibility(View.GONE);
            }else{
                errorMessage.setVisibility(View.GONE);
                daySchedule.setVisibility(View.VISIBLE);
                daySchedule.setAdapter(new LclFtnssGymScheduleRow(gymSchedules[0].getSch(), dates[0], mContext));
            }

            // The view event is logged only after the schedule has been painted, so a response
            // that fails to parse logs nothing.
            LclFtnssViewGymScheduleActivity.this.logViewEvent();
        }
    }

    private void populateDates() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "populateDates", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // dates[i] is the date of gymSchedules[i], so a strip position works directly as an index
        // into gymSchedules. For example, three schedules give three chips, and tapping the third
        // shows gymSchedules[2].
        dates = new String[gymSchedules.length];
        for (int i=0; i<gymSchedules.length; i++) {
            dates[i] = gymSchedules[i].getDate();
        }
        mOnItemClickListenerDateFilter = new LclFtnssGymSchedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String date, int position) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", String.class, int.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{date, Integer.valueOf(position)})
                            .toPatchJoinPoint());
                    return ;
                }
                // The tapped position is stored so that any later rebuild of the strip adapter
                // starts from that position.
                selectedDatePosition = position;
                // This repeats the empty-or-rows choice from paintUi for the tapped day, passing
                // the tapped date string to the row adapter.
                if(gymSchedules[position].getSch().size() <= 0){
                    errorMessage.setVisibility(View.VISIBLE);
                    daySchedule.setVisibility(View.GONE);
                }else {
                    errorMessage.setVisibility(View.GONE);
                    daySchedule.setVisibility(View.VISIBLE);
                    daySchedule.setAdapter(new LclFtnssGymScheduleRow(gymSchedules[position].getSch(), date, mContext));
                }
            }
        };

        // The adapter gets the initial selected position, the tap listener and the screen width in
        // pixels from CleartripDeviceUtils.
        dayScroll.setAdapter(new LclFtnssGymSchedAdapter(dates,selectedDatePosition,mContext,null, mOnItemClickListenerDateFilter, CleartripDeviceUtils.getDisplayMeasurments(this).widthPixels));
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            // Conversions.booleanValue turns the patch's Object result into the boolean this
            // override must return.
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Without a patch this screen always reports its data as consistent to the base activity.
        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        // This fixed string is the screen name reported to the base activity.
        return "fgs";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "onOptionsItemSelected",
                MenuItem.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{item}).toPatchJoinPoint()));
        }
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; other items
        // go to the base activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
            return;
        }
        // Clicks are routed by view id; ids not listed here do nothing.
        switch (v.getId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.btn_book:
                launchPickAPassBottomSheet();
                break;
            case R.id.btn_sched:
                LclFtnssUtils.launchScheduleActivity(mContext);
                break;
            case R.id.btn_pass_fully_used:
                LclFtnssUtils.launchFitnessTripDetails(mContext);
                break;
        }
    }

    public void setUpActionBarHeaderForGymSchedule() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class,
                "setUpActionBarHeaderForGymSchedule", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // The base header is set first; the calls after it then apply the back drawable, up
        // navigation, logo display and the same "Schedule at" title.
        setUpActionBarHeaderForHome("Schedule at " + gymName, "");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Schedule at " + gymName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void logViewEvent() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "logViewEvent", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            // The event parameters come from the map held by LclFtnssPrefManager, and
            // appRestoryedBySystem is passed along with them.
            logMap = LclFtnssPrefManager.instance().getLogMap();
            addEventsToLogs(LocalyticsConstants.FITNESS_GYM_SCHEDULE_VIEWED, logMap, appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewGymScheduleActivity.class, "finish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.finish();
        // This runs after every close, whether from the back arrow or from an error, replacing the
        // default exit animation with a slide out to the right.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }
}
