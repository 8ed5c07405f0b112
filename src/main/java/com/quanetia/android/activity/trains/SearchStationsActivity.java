/*
 * Lets the user pick a train station from three lists: popular stations, recently picked cities
 * and prefix search results. The choice goes back to the caller as result code 70, with city name,
 * code and the caller's CityHeader extra. onCreate binds the views, takes the popular codes from
 * the country data or a built-in fallback, and builds the recent and popular rows. Typing drives
 * SearchTextWatcher, which runs searchPattern once the text is longer than two characters and
 * rebuilds the result rows from finalList. Each row's view id encodes its list and index (10, 60
 * or 90 plus index), and onClick turns that id back into an entry looked up in
 * storeData.stationMap. Every method first hands off to a Hansel patch when one is registered for
 * it.
 */
package com.quanetia.android.activity.trains;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.model.trains.Station;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LoadAirports;
import com.quanetia.android.utils.LocalyticsConstants;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class SearchStationsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two are looked up with findViewById in onCreate rather than through ButterKnife, so
     * the ViewBinder does not touch them.
     */
    AutoCompleteTextView filterEdittext;
    RelativeLayout lytSearch;
    @Bind(R.id.dynamic_TextPopularCities)
    RelativeLayout popularCitiesLayout;
    @Bind(R.id.recent_Cities)
    RelativeLayout recentCitiesLayout;
    @Bind(R.id.lytPopularCities)
    LinearLayout newStationList;
    @Bind(R.id.dynamic_Text)
    RelativeLayout recentCityLayout;
    @Bind(R.id.no_stations)
    LinearLayout noStations;
    @Bind(R.id.all_Cities)
    RelativeLayout popularCites;
    @Bind(R.id.trainsSearched_cities)
    RelativeLayout allCities;
    @Bind(R.id.trainsLytallCities)
    LinearLayout lytAllCities;
    @Bind(R.id.cancelEditTextRight)
    ImageView cancelEditText;
    /**
     * Popular station codes. The row at index i gets view id i + 10, and onClick indexes back with
     * id - 10, so this array's order fixes which row means which station.
     */
    private String[] stationArray;
    /**
     * Current search matches, held as stationMap keys. Row id 90 + i stands for finalList.get(i).
     * Each text change clears the list, searchPattern replaces it with a new list, and it is saved
     * under "SuggestList" across recreation.
     */
    private ArrayList<String> finalList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);

            // Restores the matches that onSaveInstanceState stored under the same key, so a
            // recreated screen still has the list that the result rows were built from.
            if (savedInstanceState != null) {
                finalList = (ArrayList<String>) savedInstanceState.getSerializable("SuggestList");
            }

            setContentView(R.layout.activity_select_station);
            // Must run after setContentView so the @Bind ids can be found, and before
            // cancelEditText and the other bound fields are used below.
            ButterKnife.bind(this);
            // Falls back to "IN" when no country preference is stored.
            String country = "IN";

            if (mPreferencesManager.getCountryPreference() != null) {
                country = mPreferencesManager.getCountryPreference();
            }
            // The country's top train stations are used only when every link of the chain exists
            // and the list is non-empty. Otherwise the fixed nine-code array below is used.
            if (commonStoreData.countryObject != null
                    && commonStoreData.countryObject.size() > 0
                    && commonStoreData.countryObject.get(country) != null
                    && commonStoreData.countryObject.get(country).getTopTrainStations() != null
                    && !commonStoreData.countryObject.get(country).getTopTrainStations().isEmpty()) {
                // Sizes the array to the list, so stationArray.length equals the number of popular
                // rows built later.
                stationArray = new String[commonStoreData.countryObject.get(country).getTopTrainStations().size()];
                commonStoreData.countryObject.get(country).getTopTrainStations().toArray(stationArray);
            } else {
                stationArray = new String[]{"SBC", "MAS", "HWH", "NDLS", "SC", "BCT", "VSG", "ADI", "PUNE"};
            }
            setUpActionBarHeaderForModalWindow("", "");
            cancelEditText.setVisibility(View.GONE);

            lytSearch = (RelativeLayout) findViewById(R.id.lytSearch);
            filterEdittext = (AutoCompleteTextView) findViewById(R.id.filter_edittext);
            // This is the search bar's own clear view (cancelEditText), not the bound
            // cancelEditText field (cancelEditTextRight). It is only hidden here, and only the
            // bound one gets a click handler.
            View clear = findViewById(R.id.cancelEditText);
            clear.setVisibility(View.GONE);
            filterEdittext.setText("");
            filterEdittext.setHint(R.string.search_for_a_city_or_station);
            filterEdittext.setHintTextColor(getResources().getColor(R.color.white_50_opacity));
            filterEdittext.setTextColor(getResources().getColor(R.color.white));

            lytSearch.setVisibility(View.VISIBLE);
            filterEdittext.requestFocus();
            // The search field takes focus while the soft keyboard stays hidden until the user
            // asks for it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // setText("") also fires the text watcher synchronously, which clears finalList and
            // shows the popular section, plus the recent section when there are recent cities. The
            // explicit visibility calls then force the popular sections visible and hide this
            // button again.
            cancelEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getClass() here is the anonymous listener class, so its patch is looked up
                    // under that class rather than under the activity.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{v}).toPatchJoinPoint());
                    } else {
                        filterEdittext.setText("");
                        popularCitiesLayout.setVisibility(View.VISIBLE);
                        popularCites.setVisibility(View.VISIBLE);
                        cancelEditText.setVisibility(View.GONE);
                    }
                }
            });
            // Shows a loading dialog while stations are not yet loaded. onStop hides it.
            if (!storeData.loadedStations) {
                CleartripUtils.showProgressDialog(self, getString(R.string.loading_stations_));
            }
            // The watcher is attached only after the setText("") above, so that initial clear does
            // not run the search and visibility logic.
            filterEdittext.addTextChangedListener(new SearchStationsActivity.SearchTextWatcher());
            // Recent rows are added first, then popular rows. Search rows are built only when the
            // watcher finds matches.
            setUpRecentSearchCities();
            newStationList.addView(poplularStationListLayout());
        }
    }

    /**
     * Builds one vertical row per non-null finalList entry, each with view id 90 + index. The code
     * column shows the station code when the key is in stationMap, otherwise the key itself. The
     * name column shows "name, city", or whichever of the two is non-null, run through capWords
     * and Html.fromHtml. The last index hides its divider line, e.g. with three matches, the row
     * at i = 2.
     */
    public LinearLayout searchStationListLayout() {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "searchStationListLayout", null);
        if (patch != null) {
            return (LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            View view;
            // Ids use the list index i even when a null entry is skipped, so id - 90 in onClick
            // always points at the same finalList position.
            for (int i = 0; i < finalList.size(); i++) {
                if (finalList != null && finalList.get(i) != null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.setlocation_locality_list_layout, layout, false);
                    LocalityViewHolder holder = new LocalityViewHolder();
                    holder.a((TextView) view.findViewById(R.id.localityName_in_setLocation));
                    holder.b((TextView) view.findViewById(R.id.localityCode_in_setLocation));
                    String station = finalList.get(i);
                    // A key found in stationMap is displayed by its station code; any other key is
                    // displayed as it stands.
                    if (storeData.stationMap.containsKey(finalList.get(i)))
                        station = storeData.stationMap.get(finalList.get(i)).getCode();
                    holder.b().setText(station);
                    if (storeData.stationMap.get(finalList.get(i)).getCity() != null && storeData.stationMap.get(finalList.get(i)).getName() != null) {
                        holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(finalList.get(i)).getName() + ", " + storeData.stationMap.get(finalList.get(i)).getCity())));
                    } else if (storeData.stationMap.get(finalList.get(i)).getCity() == null) {
                        holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(finalList.get(i)).getName())));
                    } else if (storeData.stationMap.get(finalList.get(i)).getName() == null) {
                        holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(finalList.get(i)).getCity())));
                    }
                    // The offset 90 lets onClick tell search rows from recent (60) and popular
                    // (10) rows.
                    view.setId(i + 90);
                    view.setOnClickListener(this);
                    if (i + 1 == finalList.size()) {
                        view.findViewById(R.id.localityLine_in_setLocation).setVisibility(View.GONE);
                    }
                    layout.addView(view);
                }
            }
            return layout;
        }
    }

    /**
     * Returns the keys of words whose code, city or name starts with prefix, ignoring case, in the
     * copy's iteration order; nothing sorts them. For each key the first matching branch wins.
     * First, a key that starts with prefix and does not contain "-ALL" is added. Second, a key
     * equal to its city + "-ALL" whose city starts with prefix is skipped. Otherwise the key is
     * added when its city, or failing that its name, starts with prefix. Example with prefix
     * "abc": key "ABCD" is added by the first branch; key "Abc-ALL" with city "Abc" is skipped by
     * the second.
     */
    public ArrayList<String> searchPattern(String prefix, Map<String, Station> words) {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "searchPattern", String.class, Map.class);
        if (patch != null) {
            return (ArrayList<String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{prefix, words}).toPatchJoinPoint());
        } else {
            // Iterates over a copy taken here, so the loop runs over a snapshot of the map rather
            // than the caller's map.
            ConcurrentHashMap<String, Station> stations = new ConcurrentHashMap<>(words);
            ArrayList<String> sorted = new ArrayList<String>();
            if (stations != null && stations.size() > 0) {
                for (String stationCode : stations.keySet()) {
                    Station station = stations.get(stationCode);
                    // contains("-ALL") is case-sensitive while the prefix test is not, so a key
                    // such as "X-all" can still be added here.
                    if (stationCode.toLowerCase().startsWith(prefix.toLowerCase()) && !stationCode.contains("-ALL")) {
                        sorted.add(stationCode);
                    } else if (station.getCity() != null && station.getCity().toLowerCase().startsWith(prefix.toLowerCase()) && stationCode.equalsIgnoreCase(station.getCity() + "-ALL")) {
                        // The skip stops a city-wide "-ALL" key from being added through the city
                        // test just below.
                        continue;
                    } else if (station.getCity() != null && station.getCity().toLowerCase().startsWith(prefix.toLowerCase())) {
                        sorted.add(stationCode);
                    } else if (station.getName() != null && station.getName().toLowerCase().startsWith(prefix.toLowerCase())) {
                        sorted.add(stationCode);
                    }
                }
            }
            return sorted;
        }
    }

    /**
     * Builds one row per storeData.recentTrainCities entry, with view id 60 + index. An entry
     * missing from stationMap still gets a row, an id and a click listener, but its two texts stay
     * as inflated. Mapped entries show the code, and "name, city" or whichever is non-null.
     * onClick treats only ids 60 to 65 as recent rows.
     */
    public LinearLayout recentStationListLayout() {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "recentStationListLayout", null);
        if (patch != null) {
            return (LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            View view;
            for (int i = 0; i < storeData.recentTrainCities.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.setlocation_locality_list_layout, layout, false);
                LocalityViewHolder holder = new LocalityViewHolder();
                holder.a((TextView) view.findViewById(R.id.localityName_in_setLocation));
                holder.b((TextView) view.findViewById(R.id.localityCode_in_setLocation));
                // Only entries present in stationMap get their code and name texts filled in.
                if (storeData.stationMap.get(storeData.recentTrainCities.get(i)) != null) {
                    String code = storeData.stationMap.get(storeData.recentTrainCities.get(i)).getCode();
                    holder.b().setText(code);

                    if (storeData.stationMap.get(storeData.recentTrainCities.get(i)).getCity() != null && storeData.stationMap.get(storeData.recentTrainCities.get(i)).getName() != null) {
                        holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(storeData.recentTrainCities.get(i)).getName() + ", " + storeData.stationMap.get(storeData.recentTrainCities.get(i)).getCity())));
                    } else if (storeData.stationMap.get(storeData.recentTrainCities.get(i)).getCity() == null) {
                        holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(storeData.recentTrainCities.get(i)).getName())));
                    } else if (storeData.stationMap.get(storeData.recentTrainCities.get(i)).getName() == null) {
                        holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(storeData.recentTrainCities.get(i)).getCity())));
                    }
                }
                // The id is set for every entry, mapped or not, so id - 60 always equals the
                // recentTrainCities index.
                view.setId(i + 60);
                if (i + 1 == storeData.recentTrainCities.size()) {
                    view.findViewById(R.id.localityLine_in_setLocation).setVisibility(View.GONE);
                }
                view.setOnClickListener(this);
                layout.addView(view);
            }
            return layout;
        }
    }

    /**
     * Makes the recent header and section visible and appends the recent rows to lytRecentCities
     * only when there is at least one recent city. Otherwise both keep the visibility set in the
     * layout.
     */
    private void setUpRecentSearchCities() {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "setUpRecentSearchCities", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            if (storeData.recentTrainCities.size() > 0) {
                recentCityLayout.setVisibility(View.VISIBLE);
                recentCitiesLayout.setVisibility(View.VISIBLE);
                LinearLayout lytFullRecents = (LinearLayout) findViewById(R.id.lytRecentCities);
                lytFullRecents.addView(recentStationListLayout());
            }
        }
    }

    /**
     * Builds one row per stationArray code, with view id 10 + index. A code containing "All" gets
     * the localized all label as its code and "<text before the first '-'>, All stations" as its
     * name, e.g. "ABC-All" gives "ABC, All stations". Any other code shows itself as the code,
     * with its name and city taken from stationMap. The last row hides its divider.
     */
    public LinearLayout poplularStationListLayout() {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "poplularStationListLayout", null);
        if (patch != null) {
            return (LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            View view;
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < stationArray.length; i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.setlocation_locality_list_layout, layout, false);
                LocalityViewHolder holder = new LocalityViewHolder();
                holder.a((TextView) view.findViewById(R.id.localityName_in_setLocation));
                holder.b((TextView) view.findViewById(R.id.localityCode_in_setLocation));
                // The check is case-sensitive, so only the mixed-case "All" marks a city-wide
                // entry here.
                if (stationArray[i].contains("All")) {
                    holder.b().setText(getString(R.string.all));
                } else {
                    holder.b().setText(stationArray[i]);
                }
                if (stationArray[i].contains("All")) {
                    holder.a().setText(stationArray[i].split("-")[0] + ", All stations");
                } else {
                    // Any exception while filling the name, such as a code absent from stationMap,
                    // is caught. The row is still added, with only its code text set.
                    try {

                        // When stationMap is null, buildStationMap is called with storeData and
                        // this row's name text is left as inflated.
                        if (storeData.stationMap == null)
                            new LoadAirports().buildStationMap(storeData);
                        else if (storeData.stationMap.get(stationArray[i]).getCity() != null && storeData.stationMap.get(stationArray[i]).getName() != null) {
                            holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(stationArray[i]).getName() + ", " + storeData.stationMap.get(stationArray[i]).getCity())));
                        } else if (storeData.stationMap.get(stationArray[i]).getCity() == null) {
                            holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(stationArray[i]).getName())));
                        } else if (storeData.stationMap.get(stationArray[i]).getName() == null) {
                            holder.a().setText(Html.fromHtml(CleartripUtils.capWords(storeData.stationMap.get(stationArray[i]).getCity())));
                        }
                    } catch (Exception e) {
                        // The inner try keeps a failure while logging the code to Crashlytics from
                        // escaping the catch block, so handleException still runs.
                        try {
                            if (stationArray[i] != null) {
                                Crashlytics.log(Log.ERROR, "city", stationArray[i].toString());
                            }
                        } catch (Exception e1) {

                        }
                        CleartripUtils.handleException(e);
                    }

                }

                // onClick maps this back with id - 10 to the same stationArray index.
                view.setId(i + 10);
                view.setOnClickListener(this);
                if (i + 1 == stationArray.length) {
                    view.findViewById(R.id.localityLine_in_setLocation).setVisibility(View.GONE);
                }
                layout.addView(view);
            }
            return layout;
        }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
        } else {
            // Row ids: popular stations start at 10, recent at 60, search results at 90
            int id = v.getId();
            // Each selection branch fills city_name and city_code, echoes CityHeader and finishes
            // with result code 70.
            Intent intent = new Intent();
            // The view id picks the source list: 60 to 65 for recent, 90 up to 90 plus the
            // number of search results for search, anything else for popular.
            if (id == R.id.crossButton) {
                // The cross button finishes without setResult, so the caller gets the default
                // RESULT_CANCELED.
                finish();
            } else if (id >= 60 && id <= 65) {
                // A mapped recent entry returns its city (or its name when the city is null) and
                // its code. An unmapped entry containing upper-case "ALL" returns code "ALL" with
                // the text before the first '-' as name. Any other unmapped entry returns only
                // CityHeader.
                if (storeData.stationMap.get(storeData.recentTrainCities.get(id - 60)) != null) {
                    if (storeData.stationMap.get(storeData.recentTrainCities.get(id - 60)).getCity() != null)
                        intent.putExtra("city_name", storeData.stationMap.get(storeData.recentTrainCities.get(id - 60)).getCity());
                    else
                        intent.putExtra("city_name", storeData.stationMap.get(storeData.recentTrainCities.get(id - 60)).getName());
                    intent.putExtra("city_code", storeData.stationMap.get(storeData.recentTrainCities.get(id - 60)).getCode());
                } else if (storeData.recentTrainCities.get(id - 60).contains("ALL")) {
                    intent.putExtra("city_code", "ALL");
                    intent.putExtra("city_name", storeData.recentTrainCities.get(id - 60).split("-")[0]);
                }
                // The starting intent must carry extras, because getExtras() is dereferenced
                // without a check in each selection branch.
                intent.putExtra("CityHeader", getIntent().getExtras().getString("CityHeader"));
                setResult(70, intent);
                finish();
            } else if (id >= 90 && id - 90 < finalList.size()) {
                // temp is the finalList index of the tapped result row, e.g. id 92 gives
                // finalList.get(2).
                int temp = id - 90;
                if (storeData.stationMap.get(finalList.get(temp)).getCity() != null)
                    intent.putExtra("city_name", storeData.stationMap.get(finalList.get(temp)).getCity());
                else
                    intent.putExtra("city_name", storeData.stationMap.get(finalList.get(temp)).getName());
                intent.putExtra("city_code", storeData.stationMap.get(finalList.get(temp)).getCode());
                intent.putExtra("CityHeader", getIntent().getExtras().getString("CityHeader"));
                setResult(70, intent);
                finish();

            } else {
                // Popular rows: id 12 gives stationArray[2]. A code containing mixed-case "All"
                // returns code "ALL" and the text before the first '-' as name. Other codes return
                // their mapped city (or name) and code.
                if (stationArray[id - 10].contains("All")) {
                    intent.putExtra("city_name", stationArray[id - 10].split("-")[0]);
                    intent.putExtra("city_code", "ALL");
                } else {
                    if (storeData.stationMap.get(stationArray[id - 10]).getCity() != null)
                        intent.putExtra("city_name", storeData.stationMap.get(stationArray[id - 10]).getCity());
                    else
                        intent.putExtra("city_name", storeData.stationMap.get(stationArray[id - 10]).getName());
                    intent.putExtra("city_code", storeData.stationMap.get(stationArray[id - 10]).getCode());
                }
                intent.putExtra("CityHeader", getIntent().getExtras().getString("CityHeader"));
                setResult(70, intent);
                finish();
            }
        }
    }

    /**
     * Reports consistency only when stations are marked loaded and stationMap holds at least one
     * entry. A patch's result is converted to boolean instead.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        boolean isDataLoaded = false;

        Patch patch =HanselCrashReporter.getPatch(SearchStationsActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }else {
            if (storeData.loadedStations &&storeData.stationMap.size() > 0)
                isDataLoaded = true;
        }

        return isDataLoaded;
    }

    @Override
    protected void onStart() {
        // Apart from the patch lookup this only calls super.onStart().
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "onStart", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            super.onStart();
        }
    }

    /**
     * Keeps the visible sections in step with the search text. Text of up to two characters shows
     * the popular section, plus the recent section when there are recent cities. Three or more
     * characters run searchPattern and show either the result rows or the no-stations panel.
     */
    @HanselInclude
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Without a registered patch this callback does nothing.
            Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.SearchTextWatcher.class, "afterTextChanged", Editable.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s})
                        .toPatchJoinPoint());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.SearchTextWatcher.class, "beforeTextChanged", CharSequence.class, int.class, int.class, int.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{s, new Integer(start), new Integer(count),
                                new Integer(after)}).toPatchJoinPoint());
            } else {
                // Calls showSearchNavigationBar with the search field before every text change.
                showSearchNavigationBar(filterEdittext);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.SearchTextWatcher.class, "onTextChanged", CharSequence.class, int.class, int.class, int.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{s, new Integer(start), new Integer(before),
                                new Integer(count)}).toPatchJoinPoint());
            } else {
                // finalList is cleared before anything else, so short text always leaves it empty
                // and the branches below fall back to the popular and recent sections.
                String string = s.toString();
                finalList.clear();
                if (string.length() > 0) {
                    // The cancel button appears with the first character. This watcher never hides
                    // it; only its click handler does.
                    cancelEditText.setVisibility(View.VISIBLE);

                }
                if (string.length() > 2) {
                    // Example: "ab" only shows the default sections, while "abc" replaces
                    // finalList with searchPattern's result over storeData.stationMap.
                    finalList = searchPattern(string, storeData.stationMap);
                } else {
                    // Old result rows are dropped when the text gets short, so stale matches do
                    // not stay in lytAllCities.
                    lytAllCities.removeAllViews();
                    popularCitiesLayout.setVisibility(View.VISIBLE);
                    popularCites.setVisibility(View.VISIBLE);
                    if (storeData.recentTrainCities.size() > 0) {
                        recentCitiesLayout.setVisibility(View.VISIBLE);
                        recentCityLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The no-stations panel is hidden first and shown again only in the no-match
                // branch.
                noStations.setVisibility(View.GONE);
                if (finalList.size() > 0) {
                    // Rows are rebuilt from scratch on each change (removeAllViews, then a new
                    // layout), so the row ids always match the current finalList indexes.
                    allCities.setVisibility(View.VISIBLE);
                    lytAllCities.setVisibility(View.VISIBLE);
                    lytAllCities.removeAllViews();
                    lytAllCities.addView(searchStationListLayout());
                    recentCitiesLayout.setVisibility(View.GONE);
                    recentCityLayout.setVisibility(View.GONE);
                    popularCitiesLayout.setVisibility(View.GONE);
                    popularCites.setVisibility(View.GONE);
                } else if (string.length() > 2) {
                    // Three or more characters with no match: only the no-stations panel stays
                    // visible.
                    noStations.setVisibility(View.VISIBLE);
                    lytAllCities.setVisibility(View.GONE);
                    allCities.setVisibility(View.GONE);
                    recentCitiesLayout.setVisibility(View.GONE);
                    recentCityLayout.setVisibility(View.GONE);
                    popularCitiesLayout.setVisibility(View.GONE);
                    popularCites.setVisibility(View.GONE);
                } else {
                    // Short text: the default sections come back, and the recent ones only when
                    // there are recent cities.
                    if (storeData.recentTrainCities.size() > 0) {
                        recentCitiesLayout.setVisibility(View.VISIBLE);
                        recentCityLayout.setVisibility(View.VISIBLE);
                    }
                    popularCitiesLayout.setVisibility(View.VISIBLE);
                    popularCites.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "onSaveInstanceState", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            // Stores finalList under "SuggestList", the key onCreate reads back. ArrayList is
            // Serializable, so putSerializable accepts it.
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putSerializable("SuggestList", finalList);
        }
    }

    @Override
    protected void onStop() {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "onStop", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            // Hides the loading dialog that onCreate shows while stations are loading, so the
            // dialog does not outlive the visible screen.
            super.onStop();
            CleartripUtils.hideProgressDialog(SearchStationsActivity.this);
        }
    }

    @Override
    public String getScreenName() {
        // The screen name comes from the TRAINS_STATION_PICK constant unless a patch supplies one.
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
        return LocalyticsConstants.TRAINS_STATION_PICK.getEventName();
    }

    @Override
    protected boolean isImmersiveModeEnabled() {
        // Returns false unless a patch returns a value, which is then converted to boolean.
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.class, "isImmersiveModeEnabled", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return false;
    }

    /**
     * Holds the two text views of one inflated row: a() and a(TextView) get and set nameView, and
     * b() and b(TextView) get and set codeView. Each row creates a new holder that is not attached
     * to the view, so a holder is only used while its row is being filled.
     */
    @HanselInclude
    private static class LocalityViewHolder {
        private TextView nameView;
        private TextView codeView;

        public TextView a() {
            Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.LocalityViewHolder.class, "a", null);
            if (patch != null) {
                return (TextView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                        .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            }
            return nameView;
        }

        public void a(TextView nameView) {
            Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.LocalityViewHolder.class, "a", TextView.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{nameView}).toPatchJoinPoint());
            } else {
                this.nameView = nameView;
            }
        }

        public TextView b() {
            Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.LocalityViewHolder.class, "b", null);
            if (patch != null) {
                return (TextView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                        .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            }
            return codeView;
        }

        public void b(TextView codeView) {
            Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity.LocalityViewHolder.class, "b", TextView.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{codeView})
                        .toPatchJoinPoint());
            } else {
                this.codeView = codeView;
            }
        }
    }

}
