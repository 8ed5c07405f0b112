/*
 * Shows a first-run screen for the fitness schedule. It inflates its layout, binds its views
 * through ButterKnife, fills three filter labels with default text, and records in
 * LclFtnssPrefManager that the screen has been shown. Tapping a filter or the results button opens
 * LclFtnssScheduleActivity with a "userClickedOn" extra naming what was tapped, while the back
 * button only finishes. onCreate must bind before setColorForTitle and setInitialvaluesForFilters,
 * because both dereference bound fields.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Date;

// Every method runs a registered Hansel patch instead of its own body when one exists.
@HanselInclude
public class LclFtnssScheduleFirstRunActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the activity itself when the object is built, and used as the context of the launch
     * Intent.
     */
    Context mContext = this;

    /**
     * Each annotated field is filled by the generated binder during ButterKnife.bind and stays
     * null before that call.
     */
    @Bind(R.id.back_button)
    ImageView back_button;

    @Bind(R.id.firstLine)
    TextView firstLine;

    @Bind(R.id.secondItem)
    TextView secondItem;

    @Bind(R.id.dateFilter)
    TextView dateFilter;

    @Bind(R.id.catFilter)
    TextView catFilter;

    @Bind(R.id.locFilter)
    TextView locFilter;

    @Bind(R.id.showResults)
    Button showResults;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, because the binder looks up required views in it and
        // fails if any id is absent.
        setContentView(R.layout.lcl_fitness_schedule_first_run_act);
        ButterKnife.bind(this);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key uses the anonymous listener's class, and the target is the listener, so
                // a back-button patch is separate from the activity's own onClick patch.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    return;
                }
                finish();
            }
        });
        // Passing 0 takes the skip case in setColorForTitle, so both title lines keep their layout
        // colours.
        setColorForTitle(0);
        setInitialvaluesForFilters();
        // The flag is written each time this body runs, after the views are set up.
        LclFtnssPrefManager.instance().setIsScheduleFirstRunSown(true);
    }

    public void setColorForTitle(int color) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity.class, "setColorForTitle", Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{color}).toPatchJoinPoint());
        } else if (color != 0) {
            firstLine.setTextColor(color);
            secondItem.setTextColor(color);
        }
    }

    private void setInitialvaluesForFilters() {
        // A no-argument method is keyed with null parameter types. Here the patch path and the
        // body sit in an if/else, so no early return is needed.
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity.class, "setInitialvaluesForFilters", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            Date today = new Date();
            // The label is "Today " followed by the current date in the shared DateUtils
            // formatter's pattern.
            String str = "Today " + DateUtils.ddMMMSpaceSeparated.format(today);
            dateFilter.setText(str);
            // The activity is the listener for all four views, so onClick below tells them apart
            // by view id.
            dateFilter.setOnClickListener(this);
            catFilter.setText("All Activities");
            catFilter.setOnClickListener(this);
            locFilter.setText("Current location ");
            locFilter.setOnClickListener(this);
            showResults.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
            return;
        }
        // The Intent is built before the switch, so every branch, including default, starts the
        // schedule screen.
        Intent intent = new Intent(mContext, LclFtnssScheduleActivity.class);
        switch (view.getId()) {
            case R.id.dateFilter:
                intent.putExtra("userClickedOn", "dateFilter");
                break;
            case R.id.catFilter:
                intent.putExtra("userClickedOn", "catFilter");
                break;
            case R.id.locFilter:
                intent.putExtra("userClickedOn", "locFilter");
                break;
            case R.id.showResults:
                // The results button sends an empty string instead of leaving the extra out, so
                // the receiver finds the key present with an empty value.
                intent.putExtra("userClickedOn", "");
                break;
            // Any other id launches the schedule screen without the "userClickedOn" extra.
            default:
                break;
        }
        startActivity(intent);
    }
}
