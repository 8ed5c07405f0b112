/*
 * Shows the locations from the details stored in LclFnbPreferenceManager as a vertical list.
 * onCreate reads those details, sorts the location list in place by distance from the user's saved
 * position, with name as the fallback, and passes it to MapsAdapter. If there is no location list,
 * it logs instead and closes the screen. Each MapsHolder row shows a locality header and the full
 * address. Tapping a row opens LclMapActivity with that address's coordinates, plus extras copied
 * from this activity's own intent.
 */
package com.quanetia.android.local.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.model.LclAddress;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LclMapListActivity extends NewBaseActivity {

    /**
     * Extra key for the action-bar title; the subtitle is built from the location count instead.
     */
    public static final String INTENT_HEADER_KEY = "header";
    @Bind(R.id.lcmla_maps_recycler_view)
    RecyclerView recyclerView;

    /**
     * Set only when the stored details contain a location list, and sorted in place before the
     * adapter receives it.
     */
    ArrayList<LclDetailsLocation> variants;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_cmn_map_list_act);
        ButterKnife.bind(this);
        // The header comes from the "header" extra; onClick uses the "name" extra as the map
        // screen's title.
        String header = getIntent().getStringExtra(INTENT_HEADER_KEY);
        // The data comes from stored preference state, not from the intent, so the details must
        // have been saved before this screen starts.
        final LclDetails lclDetails = LclFnbPreferenceManager.instance().getFnbDetails();
        if (lclDetails != null
                && lclDetails.getDetails() != null
                && lclDetails.getDetails().getLocations() != null) {
            variants = lclDetails.getDetails().getLocations();
        } else {

            // cityId keeps the text "null" when the details or their id are absent, so the log key
            // still has three parts, e.g. FNB_<city>_null.
            String cityId = "null";
            if (lclDetails != null
                    && lclDetails.getDetails() != null
                    && lclDetails.getDetails().getId() != null) {
                cityId = lclDetails.getDetails().getId();
            }
            // The return after finish() is needed because variants is still null here and the code
            // below would dereference it.
            Crashlytics.log(Log.ERROR, "product_city_header", "FNB_" +
                    LclPrefManager.instance().getCity() + "_" + cityId);
            Crashlytics.log(Log.ERROR, "header", header);
            finish();
            return;
        }
        // The subtitle is the count followed by the _locations string, e.g. five locations gives
        // "5" plus that text.
        setUpActionBarHeaderBlack(header, variants.size() + getString(R.string._locations));
        // Rows are ordered by distance only when both have an address and both saved coordinates
        // are non-empty; otherwise, or on a tie, they are ordered by name.
        Collections.sort(variants, new Comparator<LclDetailsLocation>() {
            @Override
            public int compare(LclDetailsLocation lhs, LclDetailsLocation rhs) {
                return compareByDistance(lhs, rhs);
            }

            public int compareByDistance(LclDetailsLocation lhs, LclDetailsLocation rhs) {
                if (lhs.getAddress() == null || rhs.getAddress() == null) {
                    return compareByName(lhs, rhs);
                }
                // mPreferencesManager comes from the base activity, and the saved position is read
                // again on every comparison.
                String lat = mPreferencesManager.getLatitude();
                String lgn = mPreferencesManager.getLongitude();
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lgn)) {
                    return compareByName(lhs, rhs);
                }
                // The distance helper takes its coordinates as strings, so each address's values
                // go through String.valueOf.
                double lhsDistance = LclCmnUtils.getDistanceFrom2LatLng(lat, lgn,
                        String.valueOf(lhs.getAddress().getLatitude()),
                        String.valueOf(lhs.getAddress().getLongitude()));
                double rhsDistance = LclCmnUtils.getDistanceFrom2LatLng(lat, lgn,
                        String.valueOf(rhs.getAddress().getLatitude()),
                        String.valueOf(rhs.getAddress().getLongitude()));
                // Only exactly equal distances fall back to name order. Otherwise the distances
                // are compared with Double.compare.
                return lhsDistance == rhsDistance ? compareByName(lhs, rhs) : Double.compare(lhsDistance, rhsDistance);
            }

            public int compareByName(LclDetailsLocation lhs, LclDetailsLocation rhs) {
                // A null name on either side makes the pair compare equal, and because
                // Collections.sort is stable it keeps their input order.
                if (lhs.getName() == null || rhs.getName() == null) {
                    return 0;
                }
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        // The adapter gets the same list reference, so adapter positions follow the sorted order.
        MapsAdapter mapsAdapter = new MapsAdapter(LclMapListActivity.this, variants);
        recyclerView.setLayoutManager(new LinearLayoutManager(LclMapListActivity.this));
        recyclerView.setAdapter(mapsAdapter);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        // Reports the simple class name, e.g. "LclMapListActivity".
        return this.getClass().getSimpleName();
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish(), so every close slides the screen
        // out to the right, the early finish in onCreate included.
        super.finish();
        overridePendingTransition(
                R.anim.no_anim,
                R.anim.slide_out_right);
    }

    /**
     * Holds the context used to build map intents, and an inflater created once in the constructor
     * and reused for every row.
     */
    class MapsAdapter extends RecyclerView.Adapter<MapsAdapter.MapsHolder> {

        private LayoutInflater inflater;
        private ArrayList<LclDetailsLocation> locations;
        private Context context;

        public MapsAdapter(Context context, ArrayList<LclDetailsLocation> locations) {
            this.context = context;
            this.locations = locations;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public MapsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself, while the
            // parent still lets the row's layout params resolve.
            return new MapsHolder(inflater.inflate(R.layout.lcl_cmn_map_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MapsHolder holder, int position) {
            // Rows without an address get both labels cleared.
            if (locations.get(position).getAddress() != null) {
                // The header is the locality name with its first letter capitalized; the body is
                // the address's toString form.
                holder.addressLabelHeader.setText(CleartripStringUtils.capitalizeFirstLetter(locations.get(position).getAddress().getLocalityName()));
                holder.addressLabel.setText(locations.get(position).getAddress().toString());
            } else {
                holder.addressLabelHeader.setText("");
                holder.addressLabel.setText("");
            }

        }

        @Override
        public int getItemCount() {
            // The count follows the list size, so any change to the list needs an adapter
            // notification to show.
            return locations.size();
        }

        /**
         * Registers itself as the click listener for the whole row view.
         */
        class MapsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.address_label)
            CTTextView addressLabel;

            @Bind(R.id.address_label_header)
            CTTextView addressLabelHeader;

            public MapsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition maps the tapped row back to the list, and a row without an
                // address does nothing on click.
                LclAddress lclLoc = locations.get(getLayoutPosition()).getAddress();
                if (lclLoc == null) {
                    return;
                }

                Intent intent = new Intent(context, LclMapActivity.class);
                String name = "";
                // These extras are read from the outer activity's intent, not from the row, and
                // psv is forwarded unchanged.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtra("psv", getIntent().getExtras().getString("psv"));
                    name = getIntent().getExtras().getString("name");
                }
                // The title prefers the intent's "name" extra, else the locality; e.g. with no
                // name extra and locality "Central", name is "Central".
                if (TextUtils.isEmpty(name)) {
                    intent.putExtra("name", lclLoc.getLocalityName());
                } else {
                    intent.putExtra("name", name);
                }
                intent.putExtra("address", lclLoc.toString());
                intent.putExtra("lat", lclLoc.getLatitude());
                intent.putExtra("lng", lclLoc.getLongitude());
                intent.putExtra("locality", lclLoc.getLocalityName());
                if (getIntent() != null
                        && getIntent().getExtras() != null) {
                    // The product extra is copied as a Serializable, and only when the activity's
                    // intent has extras.
                    intent.putExtra("product", getIntent().getSerializableExtra("product"));
                }
                startActivity(intent);
                // Opening the map slides in from the left, pairing with the slide-out-right used
                // when this screen finishes.
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.no_anim);
            }
        }
    }
}
