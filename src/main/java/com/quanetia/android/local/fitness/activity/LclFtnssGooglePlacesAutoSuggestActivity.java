package com.quanetia.android.local.fitness.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.quanetia.android.R;
import com.quanetia.android.local.fitness.GooglePlacesUtils.LclFtnssPlaceAutocompleteAdapter;
import com.quanetia.android.local.fitness.LclFtnssBaseActivity;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Base of the fitness screens that search a locality with Google Places (gym list, schedule).
 * It builds the Places client and the suggestion adapter; a subclass hands mAdapter and
 * mAutocompleteClickListener to its AutoCompleteTextView. When a suggestion is picked, its place
 * details are fetched and passed to setup(Place).
 */
@HanselInclude
public abstract class LclFtnssGooglePlacesAutoSuggestActivity extends LclFtnssBaseActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    protected GoogleApiClient mGoogleApiClient;
    public LclFtnssPlaceAutocompleteAdapter mAdapter;

    /**
     * Called with the place the user picked from the suggestions.
     */
    public abstract void setup(Place place);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to build the client leaves mAdapter null: the search field then shows no
        // suggestions, and the rest of the screen still works.
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, 0 /* clientId */, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();
            mAdapter = new LclFtnssPlaceAutocompleteAdapter(this, mGoogleApiClient, null, null,
                    android.R.layout.simple_list_item_1);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Fetches the details of the tapped prediction; the place arrives in mUpdatePlaceDetailsCallback.
     */
    public AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                AutocompletePrediction item = mAdapter.getItem(position);
                String placeId = item.getPlaceId();
                if (TextUtils.isEmpty(placeId)) return;
                Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId)
                        .setResultCallback(mUpdatePlaceDetailsCallback);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    };

    /**
     * Hands the first place of a successful lookup to setup(Place), then releases the buffer
     * (the Place is backed by it, so setup must read it before).
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(@NonNull PlaceBuffer places) {
            try {
                if (places.getStatus().isSuccess() && places.getCount() > 0) {
                    setup(places.get(0));
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            } finally {
                places.release();
            }
        }
    };

    /**
     * Shows the locality search row of the action bar in place of the title.
     */
    public void setUpActionBarHeaderForGymSearch() {
        setUpActionBarHeaderForHome("", "");
        View gymSearch = findViewById(R.id.lytGymSearch);
        if (gymSearch != null) {
            gymSearch.setVisibility(View.VISIBLE);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        CleartripUtils.handleException(new Exception("Places connection failed: " + connectionResult.getErrorCode()));
    }
}
