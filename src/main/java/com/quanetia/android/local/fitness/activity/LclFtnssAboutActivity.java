/*
 * Shows an about screen: text from the launching intent's "about" extra goes into a TextView under
 * a toolbar titled "About", and the toolbar's navigation button closes the screen with a
 * slide-out-right transition. Each method first asks HanselCrashReporter for a patch keyed by its
 * class, name and parameter types; when one exists the patch runs with the same target and
 * arguments and the method's own body is skipped.
 */
package com.quanetia.android.local.fitness.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssAboutActivity  extends AppCompatActivity{
    /**
     * Holds the activity itself and is used here only to read the black color resource.
     */
    Context mContext=this;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When a patch is found, super.onCreate and all layout setup below are skipped, so the
        // patch must do them itself.
        Patch patch = HanselCrashReporter.getPatch(LclFtnssAboutActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lcl_ftnss_about_act);

            // Null when the intent carries no "about" extra; it is handed unchanged to
            // LclNullCheckUtils.setText.
            String aboutText = getIntent().getStringExtra("about");

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The assert only runs when assertions are enabled; otherwise a missing toolbar
            // surfaces as a NullPointerException at setTitle.
            assert toolbar != null;
            toolbar.setTitle("About");
            toolbar.setTitleTextColor(mContext.getResources().getColor(R.color.black));
            setSupportActionBar(toolbar);
            // The title is set again after setSupportActionBar so the action bar shows "About"
            // whatever title it applied.
            getSupportActionBar().setTitle("About");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Patches are looked up by the listener's own class
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    } else {
                        // Goes through the overridden finish below, so the slide-out transition
                        // also applies to the back button.
                        finish();
                    }
                }
            });

            LclNullCheckUtils.setText((TextView) findViewById(R.id.aboutText), aboutText);
        }
    }

    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssAboutActivity.class, "finish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.finish();
            // Must follow super.finish so it applies to this closing transition: nothing animates
            // in and this screen slides out to the right.
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
        }
    }
}
