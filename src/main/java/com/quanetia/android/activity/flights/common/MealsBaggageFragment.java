/*
 * Shows the meal or baggage options for the chosen flight in a list, one route segment at a time,
 * and lets the user step between segments. The host passes in a map from "FROM-TO" segment keys to
 * option objects through setMealBaggageData. onActivityCreated then uses the non-empty meal and
 * baggage lists built from that map to choose between an empty view, a single list and a segmented
 * view. For the segmented view, populateHeaderData builds the ordered airport codes in keyList
 * from the map keys and the stored clicked flight, and setHeaderText writes out the joined route.
 * populateSegmentList then highlights one pair and loads its options, while move and handleButtons
 * keep the position in range. Every method first asks HanselCrashReporter for a patch under its
 * name and runs that patch instead of its body when one exists.
 */
package com.quanetia.android.activity.flights.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.adapter.NewMealsBaggageAdapter;
import com.quanetia.android.custom.view.ViewHelper;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.international.BaggageObject;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.flights.international.MealObject;
import com.quanetia.android.model.flights.international.MealsBagggageObject;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@HanselInclude
public class MealsBaggageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the isMeals flag; newInstance and onCreate use the same value as a literal.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Holds one list per map entry whose meal list is non-empty, in HashMap iteration order.
     * setMealBaggageData only appends, so a second call adds to what is already here.
     */
    private ArrayList<ArrayList<MealObject>> mealsLists = new ArrayList();
    /**
     * Filled like mealsLists but for baggage and independently of it, so index i here need not
     * describe the same segment as index i there.
     */
    private ArrayList<ArrayList<BaggageObject>> baggageLists = new ArrayList();
    /**
     * Ordered airport codes of the route; segment i runs from keyList[i] to keyList[i + 1].
     * setHeaderText fills it with addAll, and nothing here clears it.
     */
    private ArrayList<String> keyList = new ArrayList();
    /**
     * Maps a segment key such as "DEL-BOM" to that segment's options. It is the map object the
     * caller passed in, and it is read again on every segment change.
     */
    private HashMap<String, MealsBagggageObject> mealBaggageDataa;
    private boolean isMeals;
    /**
     * When false on a round trip, populateHeaderData reads the return flight's legs instead of the
     * onward ones.
     */
    private boolean isOnwardData;
    /**
     * Starts false, and only setHeaderText reads and writes it.
     */
    private boolean isSameFlight;
    /**
     * Host screen, notified from updelectedData. onAttach sets it with a cast, so hosting this
     * fragment in any other activity throws ClassCastException.
     */
    private MealsAndBaggageDetailsActivity activity;
    @Bind(R.id.segmentLyt)
    RelativeLayout segmentLyt;
    @Bind(R.id.btn_search_previous_segment)
    ImageView btn_search_previous_segment;
    @Bind(R.id.btn_search_next_segment)
    ImageView btn_search_next_segment;
    @Bind(R.id.segmentTxtView)
    TextView segmentTxtView;
    @Bind(R.id.noOfTravellers)
    public TextView noOfTravellers;
    @Bind(R.id.listMeals)
    ListView listMeals;
    @Bind(R.id.addEmptyTxtView)
    TextView addEmptyTxtView;
    @Bind(R.id.selectionLyt)
    View selectionLyt;
    /**
     * Index of the segment on screen, used as a start index into keyList. It stays 0 until
     * populateSegmentList changes it.
     */
    private int position;
    private PreferencesManager mPreferencesManager;
    private SearchCriteria searchCriteria;
    /**
     * Adults plus children from the search criteria; 2 adults and 1 child give 3. It is set in
     * onActivityCreated and passed to every adapter.
     */
    private int travellerCount;

    public MealsBaggageFragment() {
    }

    public static MealsBaggageFragment newInstance(boolean isMeals) {
        // When a patch exists, its result is returned as the fragment and the bundle below is
        // never built.
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "newInstance", boolean.class);
        if (patch != null) {
            Object[] args = new Object[]{Boolean.valueOf(isMeals)};
            return (MealsBaggageFragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(MealsBaggageFragment.class).setArguments(args).toPatchJoinPoint());
        } else {
            MealsBaggageFragment fragment = new MealsBaggageFragment();
            Bundle args = new Bundle();
            // Stored in the arguments bundle so that onCreate reads it back, including when the
            // framework recreates the fragment from its saved arguments.
            args.putBoolean("param1", isMeals);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "onCreate", Bundle.class);
        if (patch != null) {
            Object[] args = new Object[]{savedInstanceState};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            // Without arguments, isMeals keeps its default of false, so the fragment acts as the
            // baggage screen.
            if (this.getArguments() != null) {
                this.isMeals = this.getArguments().getBoolean("param1");
            }

        }
    }

    public void onAttach(Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "onAttach", Activity.class);
        if (patch != null) {
            Object[] args = new Object[]{activity};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            this.activity = (MealsAndBaggageDetailsActivity) activity;
            super.onAttach(activity);
            this.mPreferencesManager = PreferencesManager.instance();
            // Search criteria are read once, here; onActivityCreated and populateHeaderData call
            // methods on them.
            this.searchCriteria = this.mPreferencesManager.getSearchCriteria();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        if (patch != null) {
            Object[] args = new Object[]{inflater, container, savedInstanceState};
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_meals_baggage, container, false);
            // Fills the @Bind fields from rootView, which must happen before onActivityCreated
            // uses them.
            ButterKnife.bind(this, rootView);
            return rootView;
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            Object[] args = new Object[]{savedInstanceState};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            super.onActivityCreated(savedInstanceState);
            // When the adapter is empty, the ListView hides itself and shows addEmptyTxtView
            // instead. This is how loadEmptyView's empty adapter gets its message on screen.
            this.listMeals.setEmptyView(this.addEmptyTxtView);

            try {
                this.travellerCount = this.searchCriteria.getAdults() + this.searchCriteria.getChildren();
                // Only the lists of the active kind count. A flight with meals on two segments but
                // baggage on only one gets a segmented meals screen and a single baggage list.
                if(this.isMeals) {
                    if(this.mealsLists != null && this.mealsLists.size() > 0) {
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE. More than one non-empty
                        // list shows the route header and starts at segment 0, exactly one shows
                        // that list alone, and none shows the empty message.
                        if(this.mealsLists.size() > 1) {
                            this.segmentLyt.setVisibility(0);
                            this.populateHeaderData();
                            this.populateSegmentList(0);
                        } else {
                            this.segmentLyt.setVisibility(8);
                            this.populateSingleList();
                        }
                    } else {
                        this.loadEmptyView();
                    }
                } else if(this.baggageLists != null && this.baggageLists.size() > 0) {
                    if(this.baggageLists.size() > 1) {
                        this.segmentLyt.setVisibility(0);
                        this.populateHeaderData();
                        this.populateSegmentList(0);
                    } else {
                        this.segmentLyt.setVisibility(8);
                        this.populateSingleList();
                    }
                } else {
                    this.loadEmptyView();
                }

                // Runs after the handleButtons call inside populateSegmentList and disables the
                // previous button again, which matches position 0 on first display.
                this.setClickListeners();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }
    }

    /**
     * Hides the header and selection area, sets the message for the active kind, and installs an
     * adapter over an empty list so the ListView falls back to addEmptyTxtView.
     * populateSegmentList also calls it when a segment key has no entry, which hides the header in
     * the middle of navigation.
     */
    private void loadEmptyView() {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "loadEmptyView", null);
        if (patch != null) {
            Object[] args = new Object[0];
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            this.segmentLyt.setVisibility(8);
            this.selectionLyt.setVisibility(8);
            if(this.isMeals) {
                this.addEmptyTxtView.setText(this.getString(R.string.no_meals));
            } else {
                this.addEmptyTxtView.setText(this.getString(R.string.no_baggages));
            }

            // Leaves an adapter in place, which reset needs because it calls methods on the result
            // of getAdapter.
            NewMealsBaggageAdapter adapter = new NewMealsBaggageAdapter(this.isMeals, this, new ArrayList(), this.travellerCount);
            this.listMeals.setAdapter(adapter);
        }
    }

    /**
     * Called only when the active kind has exactly one non-empty list, so index 0 is that list.
     */
    private void populateSingleList() {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "populateSingleList", null);
        if (patch != null) {
            Object[] args = new Object[0];
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            NewMealsBaggageAdapter adapter;
            if(this.isMeals) {
                ArrayList meals = (ArrayList)this.mealsLists.get(0);
                adapter = new NewMealsBaggageAdapter(this.isMeals, this, meals, this.travellerCount);
                this.listMeals.setAdapter(adapter);
            } else {
                ArrayList baggages = (ArrayList)this.baggageLists.get(0);
                adapter = new NewMealsBaggageAdapter(this.isMeals, this, baggages, this.travellerCount);
                this.listMeals.setAdapter(adapter);
            }

        }
    }

    /**
     * Collects two code chains for the same route: one from the map keys and one from the clicked
     * flight stored in preferences. setHeaderText then picks which chain becomes keyList.
     */
    private void populateHeaderData() {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "populateHeaderData", null);
        if (patch != null) {
            Object[] args = new Object[0];
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            ArrayList responceHaederList = this.getResponceHeaderList();
            ArrayList flightHeaderList = null;
            List legs;
            Flight flight;
            // Domestic round trips store the return flight under its own preference. International
            // round trips keep a single solution whose clicked flight holds the return legs in
            // getRtLegs.
            if(this.searchCriteria.isDomestic()) {
                if(this.searchCriteria.isRoundTrip() && !this.isOnwardData) {
                    flight = CleartripSerializer.deserialize(this.mPreferencesManager.getReturnClickedFlight(), Flight.class, "drawMealsBaggageLayout_retFlight");
                    legs = flight.getLegs();
                    flightHeaderList = this.getFlightsHeaderList(legs);
                } else {
                    flight = CleartripSerializer.deserialize(this.mPreferencesManager.getClickedFlight(), Flight.class, "drawMealsBaggageLayout_onFlight_oneWay");
                    legs = flight.getLegs();
                    flightHeaderList = this.getFlightsHeaderList(legs);
                }
            } else if(this.searchCriteria.isRoundTrip() && !this.isOnwardData) {
                InternationalJsonV2Solution rtSolution = CleartripSerializer.deserialize(this.mPreferencesManager.getClickedFlight(), InternationalJsonV2Solution.class, "drawMealsBaggageLayout");
                flight = rtSolution.getClickedFlight();
                legs = flight.getRtLegs();
                flightHeaderList = this.getFlightsHeaderList(legs);
            } else {
                InternationalJsonV2Solution solution = CleartripSerializer.deserialize(this.mPreferencesManager.getClickedFlight(), InternationalJsonV2Solution.class, "drawMealsBaggageLayout");
                flight = solution.getClickedFlight();
                legs = flight.getLegs();
                flightHeaderList = this.getFlightsHeaderList(legs);
            }

            this.setHeaderText(responceHaederList, flightHeaderList);
        }
    }

    /**
     * When both chains have the same length, they are compared code by code, ignoring case. When
     * the lengths differ, the map-key chain is used.
     */
    private void setHeaderText(ArrayList<String> responceHaederList, ArrayList<String> flightHeaderList) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "setHeaderText", ArrayList.class, ArrayList.class);
        if (patch != null) {
            Object[] args = new Object[]{responceHaederList, flightHeaderList};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            if(responceHaederList.size() == flightHeaderList.size()) {
                for(int i = 0; i < responceHaederList.size(); ++i) {
                    String text = responceHaederList.get(i);
                    String text1 = flightHeaderList.get(i);
                    if(!text.equalsIgnoreCase(text1)) {
                        this.isSameFlight = false;
                        break;
                    }
                }

                // The loop can only set the flag to false. So the flight codes are taken only when
                // the flag was already true from an earlier call and every code matched; otherwise
                // the map-key codes are taken.
                if(this.isSameFlight) {
                    this.keyList.addAll(flightHeaderList);
                } else {
                    this.keyList.addAll(responceHaederList);
                }

                // After any equal-length check, the flag is left true for the next comparison.
                this.isSameFlight = true;
            } else {
                this.isSameFlight = false;
                this.keyList.addAll(responceHaederList);
            }

            // Joins keyList with " → ", so [DEL, BOM, GOI] gives "DEL → BOM → GOI".
            // populateSegmentList later finds each pair by searching this text.
            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < this.keyList.size(); ++i) {
                sb.append(this.keyList.get(i));
                if(i != this.keyList.size() - 1) {
                    sb.append(" → ");
                }
            }

            this.segmentTxtView.setText(sb.toString());
        }
    }

    /**
     * Returns an empty list when the map has no entries.
     */
    private ArrayList<String> getResponceHeaderList() {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "getResponceHeaderList", null);
        if (patch != null) {
            Object[] args = new Object[0];
            return (ArrayList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            ArrayList headerList = new ArrayList();
            Set set = this.mealBaggageDataa.entrySet();
            if(set != null && set.size() > 0) {
                Iterator iterator = set.iterator();

                // The result follows HashMap iteration order. "DEL-BOM" then "BOM-GOI" gives [DEL,
                // BOM, GOI], but the reverse order gives [BOM, GOI, DEL, BOM].
                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if(entry.getKey() != null) {
                        // Keys look like "FROM-TO"; consecutive duplicate codes are collapsed
                        String headerKey = (String)entry.getKey();
                        String[] headers = headerKey.split("-");

                        for(String header : headers) {
                            String text = header.trim();
                            if(headerList.size() == 0) {
                                headerList.add(text);
                            } else {
                                String previousText = (String)headerList.get(headerList.size() - 1);
                                // Only a code equal to the one just added is dropped; a code that
                                // repeats later in the chain is kept.
                                if(!previousText.equalsIgnoreCase(text)) {
                                    headerList.add(text);
                                }
                            }
                        }
                    }
                }
            }

            return headerList;
        }
    }

    /**
     * The first leg gives its origin and destination, and each later leg gives only its
     * destination. So legs DEL→BOM and BOM→GOI give [DEL, BOM, GOI], and null or empty legs give
     * an empty list. Nothing checks that a leg starts where the previous one ended.
     */
    private ArrayList<String> getFlightsHeaderList(List<Leg> legs) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "getFlightsHeaderList", List.class);
        if (patch != null) {
            Object[] args = new Object[]{legs};
            return (ArrayList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            ArrayList headerList = new ArrayList();
            String airportCode;
            if(legs != null && legs.size() > 0) {
                for(int i = 0; i < legs.size(); ++i) {
                    Leg leg = legs.get(i);
                    if(i == 0) {
                        airportCode = leg.getFr();
                        headerList.add(airportCode);
                    }

                    airportCode = leg.getTo();
                    headerList.add(airportCode);
                }
            }

            return headerList;
        }
    }

    /**
     * Makes segment position current: it updates the buttons, restyles the route text and loads
     * that segment's options. For keyList [DEL, BOM, GOI] and position 1, it highlights "BOM →
     * GOI" and looks up the key "BOM-GOI".
     */
    private void populateSegmentList(int position) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "populateSegmentList", int.class);
        if (patch != null) {
            Object[] args = new Object[]{Integer.valueOf(position)};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            try {
                this.position = position;
                this.handleButtons();
                // toString drops the spans set by the previous call, so each call restyles plain
                // text from scratch.
                String text = this.segmentTxtView.getText().toString();
                String fromCode = this.keyList.get(position);
                String toCode = this.keyList.get(position + 1);
                String codeString = fromCode + " → " + toCode;
                Spannable spannable = new SpannableStringBuilder(text);
                // indexOf returns the first match, so a pair that occurs twice in the route always
                // highlights its first occurrence.
                int startIndex = text.indexOf(codeString);
                // Grey out the whole route and highlight the current segment
                spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text.length(), 33);
                // Flag 33 is SPAN_INCLUSIVE_INCLUSIVE and style 1 is Typeface.BOLD. The colour -1
                // is 0xFFFFFFFF, opaque white, which is applied over the grey for the current
                // pair.
                spannable.setSpan(new StyleSpan(1), 0, text.length(), 33);
                spannable.setSpan(new ForegroundColorSpan(-1), startIndex, startIndex + codeString.length(), 33);
                this.segmentTxtView.setText(spannable);
                String key = fromCode + "-" + toCode;
                // The key is rebuilt from the trimmed codes joined with "-" and looked up exactly,
                // case included. A missing entry clears the list to the empty view, which also
                // hides the header.
                MealsBagggageObject mealsData = this.mealBaggageDataa.get(key);
                if(mealsData != null) {
                    NewMealsBaggageAdapter adapter;
                    if(this.isMeals) {
                        ArrayList mealsList = mealsData.getmPr();
                        adapter = new NewMealsBaggageAdapter(this.isMeals, this, mealsList, this.travellerCount);
                        this.listMeals.setAdapter(adapter);
                    } else {
                        ArrayList baggageList = mealsData.getbPr();
                        adapter = new NewMealsBaggageAdapter(this.isMeals, this, baggageList, this.travellerCount);
                        this.listMeals.setAdapter(adapter);
                    }
                } else {
                    this.loadEmptyView();
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }
    }

    /**
     * Must be called before onActivityCreated, which chooses the layout from the lists built here.
     * A null map throws NullPointerException at entrySet.
     */
    public void setMealBaggageData(HashMap<String, MealsBagggageObject> mealBaggageData, boolean isOnwardData) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "setMealBaggageData", HashMap.class, boolean.class);
        if (patch != null) {
            Object[] args = new Object[]{mealBaggageData, Boolean.valueOf(isOnwardData)};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            this.isOnwardData = isOnwardData;
            this.mealBaggageDataa = mealBaggageData;
            ArrayList mealsList = null;
            // Each entry adds its meal list and its baggage list separately, and only when
            // non-empty, in HashMap iteration order rather than route order.
            Iterator iterator = mealBaggageData.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                MealsBagggageObject mealBaggageObject = (MealsBagggageObject)entry.getValue();
                mealsList = mealBaggageObject.getmPr();
                if(mealsList != null && mealsList.size() > 0) {
                    this.mealsLists.add(mealsList);
                }

                ArrayList baggageList = mealBaggageObject.getbPr();
                if(baggageList != null && baggageList.size() > 0) {
                    this.baggageLists.add(baggageList);
                }
            }

        }
    }

    /**
     * Both buttons are routed to onClick. The previous button starts disabled and dimmed to half
     * opacity because navigation begins at position 0.
     */
    public void setClickListeners() {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "setClickListeners", null);
        if (patch != null) {
            Object[] args = new Object[0];
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            this.btn_search_previous_segment.setOnClickListener(this);
            this.btn_search_next_segment.setOnClickListener(this);
            this.btn_search_previous_segment.setEnabled(false);
            ViewHelper.setAlpha(this.btn_search_previous_segment, 0.5F);
        }
    }

    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "onClick", View.class);
        if (patch != null) {
            Object[] args = new Object[]{v};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            // Ids that match neither button are ignored.
            switch(v.getId()) {
                case R.id.btn_search_previous_segment:
                    this.move(true);
                    break;
                case R.id.btn_search_next_segment:
                    this.move(false);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Moves one segment back or forward and ignores a step past either end. With a keyList of size
     * 3 there are segments 0 and 1. Forward from 1 gives 2, which is not below 2, and backward
     * from 0 gives -1, so both do nothing.
     */
    private void move(boolean isBackward) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "move", boolean.class);
        if (patch != null) {
            Object[] args = new Object[]{Boolean.valueOf(isBackward)};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            // Segment i spans keyList[i] to keyList[i + 1], so there are size - 1 segments
            int keyListSize = this.keyList.size();
            int newPosition = this.position;
            if(isBackward) {
                --newPosition;
                if(newPosition >= 0) {
                    this.populateSegmentList(newPosition);
                }
            } else {
                ++newPosition;
                keyListSize -= 1;
                if(newPosition < keyListSize) {
                    this.populateSegmentList(newPosition);
                }
            }

        }
    }

    /**
     * Previous is enabled except at position 0. Next is enabled while position < size - 2, that
     * is, while a later segment exists: for size 3 it is on at 0 and off at 1. Disabled buttons
     * are drawn at half opacity.
     */
    private void handleButtons() {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "handleButtons", null);
        if (patch != null) {
            Object[] args = new Object[0];
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            int keyListSize = this.keyList.size();
            if(this.position == 0) {
                this.btn_search_previous_segment.setEnabled(false);
                ViewHelper.setAlpha(this.btn_search_previous_segment, 0.5F);
            } else {
                this.btn_search_previous_segment.setEnabled(true);
                ViewHelper.setAlpha(this.btn_search_previous_segment, 1.0F);
            }

            if(this.position < keyListSize - 2) {
                this.btn_search_next_segment.setEnabled(true);
                ViewHelper.setAlpha(this.btn_search_next_segment, 1.0F);
            } else {
                this.btn_search_next_segment.setEnabled(false);
                ViewHelper.setAlpha(this.btn_search_next_segment, 0.5F);
            }

        }
    }

    /**
     * Shows a line such as "1 <out_of> 3 <_selected>", built from the two string resources. It
     * then calls the activity's updateBaggageAmount, passing isMeals.
     */
    public void updelectedData(int count) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "updelectedData", int.class);
        if (patch != null) {
            Object[] args = new Object[]{Integer.valueOf(count)};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            // count is shown against travellerCount.
            String sb = count + " " + this.getString(R.string.out_of) + " " + this.travellerCount + " " + this.getString(R.string._selected);
            this.noOfTravellers.setText(sb);
            this.activity.updateBaggageAmount(this.isMeals);
        }
    }

    /**
     * Sets count to 0 on every item of every list of the active kind, leaving the other kind's
     * counts as they are. It then has the current adapter run updateCount and notifyDataSetChanged
     * so the list redraws. It requires an adapter already installed by one of the populate methods
     * or loadEmptyView.
     */
    public void reset() {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment.class, "reset", null);
        if (patch != null) {
            Object[] args = new Object[0];
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            Iterator listIterator;
            Iterator itemIterator;
            if(this.isMeals) {
                listIterator = this.mealsLists.iterator();

                while(listIterator.hasNext()) {
                    ArrayList list = (ArrayList)listIterator.next();
                    itemIterator = list.iterator();

                    while(itemIterator.hasNext()) {
                        MealObject mealObject = (MealObject)itemIterator.next();
                        mealObject.count = 0;
                    }
                }
            } else {
                listIterator = this.baggageLists.iterator();

                while(listIterator.hasNext()) {
                    ArrayList list = (ArrayList)listIterator.next();
                    itemIterator = list.iterator();

                    while(itemIterator.hasNext()) {
                        BaggageObject baggageObject = (BaggageObject)itemIterator.next();
                        baggageObject.count = 0;
                    }
                }
            }

            NewMealsBaggageAdapter adapter = (NewMealsBaggageAdapter)this.listMeals.getAdapter();
            adapter.updateCount();
            adapter.notifyDataSetChanged();
        }
    }
}
