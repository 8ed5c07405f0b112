/*
 * Shows a static screen that explains passes and is closed by its back button with a slide-out
 * transition. On creation it logs one view event, whose flags come from per-session counters kept
 * in the fitness preference manager.
 */
package com.quanetia.android.local.fitness;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

@HanselInclude
public class LclFtnssWhatIsPassActivity extends NewBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_fitness_what_is_pass_act);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("pt", "NA");
            // fev is y only when this is the first pass-details view of the session and no
            // activity or gym details have been viewed. For example, counts 1, 0, 0 give y, while
            // 2, 0, 0 give n.
            if(LclFtnssPrefManager.instance().getPassDetailsViewedCountPerSession() == 1 &&
                    LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession () == 0 &&
                    LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession() == 0 ) {
                values.put("fev", "y");
            }
            else {
                values.put("fev", "n");
            }
            // fs is y only when the fitness view count is exactly 1.
            if(LclFtnssPrefManager.instance().getFitnessViewCount() == 1) {
                values.put("fs" ,"y");
            } else {
                values.put("fs", "n");
            }
            addEventsToLogs(LocalyticsConstants.FITNESS_PASS_INFO_VIEWED, values,appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        // Always reports the stored data as consistent for this screen.
        return true;
    }

    @Override
    public String getScreenName() {
        return LclFtnssLocalyticsConstants.PASS_INFO;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the screen beneath enters with no_anim and this one slides
        // out to the right.
        this.overridePendingTransition(R.anim.no_anim,R.anim.slide_out_right);
    }
}
