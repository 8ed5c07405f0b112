package com.quanetia.android.activity.shortlists;

import android.os.Bundle;
import android.view.View;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

/**
 * Shown in place of the shortlists when no hotel has been shortlisted yet: says how to shortlist,
 * and its button goes back to the hotel search.
 */
@HanselInclude
public class HotelsShortlistEmptyActivity extends HotelsBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_shortlist_empty);
        setUpActionBarHeader(getString(R.string.shortlists), "");
        findViewById(R.id.btnShortlistEmptySearch).setOnClickListener(this);
        addEventsToLogs(LocalyticsConstants.MY_SHORTLIST_VIEWED, new HashMap<String, String>(), false);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnShortlistEmptySearch) {
            finish();
        }
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.SHORTLISTS_ACTIVITY_EMPTY.getEventName();
    }
}
