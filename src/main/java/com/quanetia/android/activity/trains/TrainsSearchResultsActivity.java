/*
 * Data goes one way through these methods: onCreate reads the stored search reply, parseTrains
 * finds and decodes the train array with findTrainArray, groupByClass indexes it by fare class
 * code into storeData.trainsMap, and showClass copies one class's list into shownTrains, which
 * TrainsAdapter and the click listener both read. When a class has no trains, a
 * NotificationActivity is started for a result, and onActivityResult feeds the class it returns
 * back into showClass. The views and adapter must exist before showClass runs, because it writes
 * to both.
 */
package com.quanetia.android.activity.trains;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.trains.FareClass;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Lists the trains of the last search (prefs getTrainsSearchResults, stored by
 * TrainsSearchResultsHandler) for the searched class. The trains are grouped by class code into
 * storeData.trainsMap. No train at all shows NO_TRAINS_AVAILABLE; no train in the searched class
 * shows NO_TRAINS_SELECTED_CLASS_AVAILABLE, whose class rows return result 101 with the extra
 * "class". Tapping a train stores it (setClickedTrain) and asks for its seat availability.
 */
@HanselInclude
public class TrainsSearchResultsActivity extends TrainBaseActivity {

    /**
     * Serves as the request code and also as the result code the class picker must return for its
     * choice to be used.
     */
    private static final int REQUEST_CLASS = 101;

    private TrainsSearchCriteria criteria;
    private ListView trainsList;
    private TextView txtResultsCount;
    /**
     * Refilled in place rather than replaced, so the adapter and the click listener always see the
     * same list instance.
     */
    private final List<Train> shownTrains = new ArrayList<Train>();
    private TrainsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trains_search_results);
        // On a missing criteria the method returns before any view or the adapter is set up.
        criteria = mPreferencesManager.getTrainsSearchCriteria();
        if (criteria == null) {
            showServiceNotAvailableOrNoInternet();
            return;
        }
        setUpActionBarHeader(CleartripUtils.capWords(criteria.getFromHeader()) + " → " + CleartripUtils.capWords(criteria.getToHeader()),
                CleartripTrainUtils.getTrainTravellerString(criteria.getAdults(), criteria.getChildren(), criteria.getSrmen(), criteria.getSrwomen(), self));
        trainsList = (ListView) findViewById(R.id.trains_results_list);
        txtResultsCount = (TextView) findViewById(R.id.trains_results_count);
        adapter = new TrainsAdapter();
        trainsList.setAdapter(adapter);
        trainsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as an index into shownTrains.
                Train train = shownTrains.get(position);
                mPreferencesManager.setClickedTrain(CleartripSerializer.serialize(train, Train.class, "onItemClick", getScreenName()));
                CleartripTrainUtils.sendAvailablityRequest(self);
            }
        });

        List<Train> trains = parseTrains(mPreferencesManager.getTrainsSearchResults());
        // The map is replaced before the empty check, so even an empty reply clears the classes of
        // an earlier search.
        storeData.trainsMap = groupByClass(trains);
        if (trains.isEmpty()) {
            Intent intent = new Intent(self, NotificationActivity.class);
            intent.putExtra("notifications", NotificationActivity.Notification.NO_TRAINS_AVAILABLE);
            startActivity(intent);
            finish();
            return;
        }
        // A class passed in by the caller overrides the searched class and is saved back, so later
        // screens read the same class.
        String travelClass = getIntent().getStringExtra("class");
        if (!TextUtils.isEmpty(travelClass)) {
            criteria.setTravellClass(travelClass);
            mPreferencesManager.setTrainsSearchCriteria(criteria);
        }
        showClass(criteria.getTravellClass());
    }

    /**
     * Shows the trains of one class, or asks for another class when it has none.
     */
    private void showClass(String travelClass) {
        // A class code not present in the map gives null, which is handled the same as an empty
        // list.
        List<Train> trains = storeData.trainsMap.get(travelClass);
        if (trains == null || trains.isEmpty()) {
            Intent intent = new Intent(self, NotificationActivity.class);
            intent.putExtra("notifications", NotificationActivity.Notification.NO_TRAINS_SELECTED_CLASS_AVAILABLE);
            startActivityForResult(intent, REQUEST_CLASS);
            return;
        }
        shownTrains.clear();
        shownTrains.addAll(trains);
        adapter.notifyDataSetChanged();
        // For example, one train gives "1 train in " and three give "3 trains in ", followed by
        // the class name looked up from the code.
        txtResultsCount.setText(trains.size() + (trains.size() == 1 ? " train in " : " trains in ")
                + CleartripTrainUtils.getClassNameFromCode(travelClass));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLASS) {
            // Only result code 101 with a non-null class counts as a choice. If the picker returns
            // anything else, the screen stays on the trains it already shows, or closes when it
            // shows none.
            if (resultCode == REQUEST_CLASS && data != null && data.getStringExtra("class") != null) {
                criteria.setTravellClass(data.getStringExtra("class"));
                mPreferencesManager.setTrainsSearchCriteria(criteria);
                showClass(criteria.getTravellClass());
            } else if (shownTrains.isEmpty()) {
                finish();
            }
        }
    }

    /**
     * The reply holds the trains as an array of objects with a "t" member, either at the top or
     * under a member of the reply (searched up to three levels).
     */
    static List<Train> parseTrains(String response) {
        List<Train> trains = new ArrayList<Train>();
        if (TextUtils.isEmpty(response)) {
            return trains;
        }
        try {
            // The first non-space character of the reply decides whether it is parsed as an array
            // or as an object.
            Object root = response.trim().startsWith("[") ? new JSONArray(response) : new JSONObject(response);
            JSONArray array = findTrainArray(root, 0);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into text and deserialized on its own; elements
                    // that fail or have no "t" are left out.
                    Train train = CleartripSerializer.deserialize(array.get(i).toString(), Train.class, "parseTrains");
                    if (train != null && train.getT() != null) {
                        trains.add(train);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure ends with an empty or partial list instead of an exception, and an
            // empty list leads to NO_TRAINS_AVAILABLE.
            CleartripUtils.handleException(e);
        }
        return trains;
    }

    private static JSONArray findTrainArray(Object node, int depth) {
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            // Only the first element is checked. An array whose first element lacks "t" yields
            // null and is not searched further.
            if (array.length() > 0 && array.opt(0) instanceof JSONObject && ((JSONObject) array.opt(0)).has("t")) {
                return array;
            }
            return null;
        }
        // Depth limits only how far objects are opened. In {"a":{"b":{"c":[{"t":{}}]}}}, c's array
        // is reached at depth 3 and is still accepted, but an object at depth 3 is not searched.
        if (node instanceof JSONObject && depth < 3) {
            JSONObject object = (JSONObject) node;
            // The object holding "t" is itself the train, so it is wrapped as the single element
            // of a new array.
            if (object.has("t") && object.opt("t") instanceof JSONObject) {
                // A single train sent as an object instead of a one-element array.
                return new JSONArray().put(object);
            }
            // Members are tried in the order the JSON library iterates them, and the first
            // matching array found wins.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                JSONArray found = findTrainArray(object.opt(keys.next()), depth + 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Map<String, List<Train>> groupByClass(List<Train> trains) {
        Map<String, List<Train>> map = new LinkedHashMap<String, List<Train>>();
        for (Train train : trains) {
            // Trains without fare classes are dropped here, so they count toward the not-empty
            // check in onCreate but appear under no class.
            if (train.getT().getFcls() == null || train.getT().getFcls().getFc() == null) {
                continue;
            }
            // A train with several fare classes is added to the list of each class code it
            // carries. The LinkedHashMap keeps classes in first-seen order.
            for (FareClass fareClass : train.getT().getFcls().getFc()) {
                List<Train> list = map.get(fareClass.getCc());
                if (list == null) {
                    list = new ArrayList<Train>();
                    map.put(fareClass.getCc(), list);
                }
                list.add(train);
            }
        }
        return map;
    }

    private static String shortTime(String time) {
        if (time == null) {
            return "";
        }
        // For example, "06:45:00" becomes "06:45", and a value with no colon is returned as it is.
        String[] parts = time.split(":");
        return parts.length >= 2 ? parts[0] + ":" + parts[1] : time;
    }

    private static String duration(String seconds) {
        try {
            // For example, "9000" seconds gives 2 h and 30 m. A null or non-numeric value falls
            // into the catch and shows nothing.
            long total = Long.parseLong(seconds.trim());
            return (total / 3600) + "h " + ((total % 3600) / 60) + "m";
        } catch (Exception e) {
            return "";
        }
    }

    private class TrainsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownTrains.size();
        }

        @Override
        public Object getItem(int position) {
            return shownTrains.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Rows are reused when the list passes back a view, and only inflated when none is
            // given.
            if (v == null) {
                v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trains_results_leg, parent, false);
            }
            Train.T t = shownTrains.get(position).getT();
            ((TextView) v.findViewById(R.id.txtTrainName)).setText(CleartripUtils.capWords(t.getTn() + " (" + t.getTno() + ")"));
            ((TextView) v.findViewById(R.id.txtTrainDepart)).setText(shortTime(t.getTdt()));
            ((TextView) v.findViewById(R.id.txtTrainArrive)).setText(shortTime(t.getTat()));
            ((TextView) v.findViewById(R.id.txtTrainDuration)).setText(duration(t.getTd()));
            // shownTrains only holds trains taken from trainsMap, so getFcls is non-null here. The
            // fare is for the currently searched class, and an empty or "false" fare leaves the
            // text blank.
            String fare = CleartripTrainUtils.getFareBasedOnSearchCriteria(t.getFcls().getFc(), criteria.getTravellClass());
            ((TextView) v.findViewById(R.id.txtTrainFare)).setText(
                    TextUtils.isEmpty(fare) || "false".equalsIgnoreCase(fare) ? "" : CleartripUtils.getFareWithCurrencySymbol(self, fare));
            return v;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "trains_search_results";
    }
}
