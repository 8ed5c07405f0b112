/*
 * Shows a searchable list of flight sectors read from a bundled price discovery config. onCreate
 * binds the views, sets up the search field and its clear button, deserializes the config and
 * passes finalList to the adapter. After that, the inner text watcher refills finalList on each
 * edit and tells the adapter to refresh, so the watcher and the adapter work on the same list.
 */
package com.quanetia.android.activity.flights.common;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.adapter.flights.PriceDiscoveryLocationAdapter;
import com.quanetia.android.priceDiscovery.model.PriceDiscoveryConfigResponse;
import com.quanetia.android.priceDiscovery.model.Sector;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.ResourceUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class SearchLocationPriceDiscoveryActivity extends NewBaseActivity {

    @Bind(R.id.cancelEditTextRight)
    ImageView cancelEditText;

    PriceDiscoveryConfigResponse configResponse;

    @Bind(R.id.selectLocation)
    RecyclerView recyclerView;

    AutoCompleteTextView filterEdittext;
    /**
     * Holds the sectors now shown; this instance is passed to the adapter in onCreate and is later
     * cleared and refilled, never reassigned.
     */
    private ArrayList<Sector> finalList = new ArrayList<Sector>();
    private static final String TAG = "SearchLocationPriceDisc";
    RelativeLayout lytSearch;

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_airport_price_discovery);
        // Must follow setContentView so the bound views exist; it fills recyclerView and
        // cancelEditText, which the next lines use.
        ButterKnife.bind(this);

        setUpActionBarHeaderForModalWindow("", "");

        lytSearch = (RelativeLayout) findViewById(R.id.lytSearch);
        filterEdittext = (AutoCompleteTextView) findViewById(R.id.filter_edittext);
        // Hides a different view, with id cancelEditText; the clear button used here is the one
        // bound from cancelEditTextRight.
        findViewById(R.id.cancelEditText).setVisibility(View.GONE);

        filterEdittext.setText("");
        cancelEditText.setVisibility(View.GONE);
        filterEdittext.setHint(R.string.search_for_a_city_or_airport);
        filterEdittext.setHintTextColor(getResources().getColor(R.color.white_50_opacity));
        filterEdittext.setTextColor(getResources().getColor(R.color.white));
        filterEdittext.addTextChangedListener(new SearchTextWatcher());
        lytSearch.setVisibility(View.VISIBLE);
        filterEdittext.requestFocus();
        // The field takes focus, but the soft keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cancelEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterEdittext.setText("");
                cancelEditText.setVisibility(View.GONE);
            }
        });

        // The watcher reads configResponse, but it was added after setText("") ran, so no text
        // change has fired before this load.
        configResponse = CleartripSerializer.deserialize(ResourceUtils.getAppResourceFlightPriceDiscoveryConfig(), PriceDiscoveryConfigResponse.class, "Oncreate");
        finalList.clear();
        finalList.addAll(configResponse.getSectors());
        recyclerView.setAdapter(new PriceDiscoveryLocationAdapter(self, finalList));
    }

    @Override
    public String getScreenName() {
        return "SearchLocationPriceDiscoveryActivity";
    }

    // Filters the configured sectors by the typed text.
    @HanselInclude
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each change rebuilds from all configured sectors, not from the last result, so
            // deleting characters widens the list again.
            finalList.clear();
            // The button is only shown here; emptying the text does not hide it, only its click
            // handler does.
            if (s.toString().length() > 0) {
                cancelEditText.setVisibility(View.VISIBLE);
            }

            for (Sector sector : configResponse.getSectors()) {
                String value = sector.toString();
                // This is a case-insensitive substring test on Sector.toString(): typing "DEL"
                // keeps any sector whose text contains "del". An empty query matches every sector,
                // which restores the full list.
                if (!(value.toLowerCase().contains(s.toString().toLowerCase()))) {
                    continue;
                }
                finalList.add(sector);
            }
            // Refreshes the list only if an adapter has already been set.
            if (recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs on every edit, before the new text is applied.
            showSearchNavigationBar(filterEdittext);
        }
    }

}
