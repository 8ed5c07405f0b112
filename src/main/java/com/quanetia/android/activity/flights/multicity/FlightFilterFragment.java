/*
 * Shows the filter choices for one leg of a multicity flight search and writes the user's
 * selections into a shared FlightsFilter. getInstance stores the leg position, an international
 * flag and the filter as arguments, and onActivityCreated reads them back. It then names each
 * leg's airline from the stored search JSON, builds one checkbox row per airline in name order,
 * and presets every control from the filter. Listeners are attached last, so these presets are not
 * written back into the filter. Each method first runs any HanselCrashReporter patch that matches
 * its signature in place of its own body.
 */
package com.quanetia.android.activity.flights.multicity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.IntlJsonV2SuccessResponse;
import com.quanetia.android.model.flights.jsonv2.JsonV2FlightResponse;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@HanselInclude
public class FlightFilterFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  @Bind(R.id.rr_layout_early_mrg)
  RelativeLayout layoutEarlyMrg;

  @Bind(R.id.rr_layout_mrg)
  RelativeLayout layoutMrg;

  @Bind(R.id.rr_layout_mid_day)
  RelativeLayout layoutMidDay;

  @Bind(R.id.rr_layout_evn)
  RelativeLayout layoutEvn;

  @Bind(R.id.rr_layout_night)
  RelativeLayout layoutNight;

  @Bind(R.id.layout_dom_stops)
  RelativeLayout domestocLayoutStops;

  @Bind(R.id.layout_multiairline)
  RelativeLayout layoutMultiairline;

  @Bind(R.id.layoutFlights)
  LinearLayout layoutFlights;

  @Bind(R.id.dom_nonstop_switch)
  CheckBox nonStopSwitch;

  @Bind(R.id.txtDeptTime)
  TextView txtDeptTime;

  @Bind(R.id.multiairline_switch)
  CheckBox multiAirlineSwitch;

  @Bind(R.id.radioButtonNonStop)
  CheckBox nonStopCheck;

  @Bind(R.id.radioButtonStopOne)
  CheckBox oneStopCheck;

  @Bind(R.id.radioButtonStopTwo)
  CheckBox twoStopCheck;

  @Bind(R.id.radioButtonStopThird)
  CheckBox threePlusStopCheck;

  @Bind(R.id.oneStopSeparator)
  View oneStopSeparator;

  @Bind(R.id.twoStopSeparator)
  View twoStopSeparator;

  @Bind(R.id.threePlusStopSeparator)
  View threePlusStopSeparator;

  @Bind(R.id.stopsLayout)
  LinearLayout stopsLayout;

  @Bind(R.id.layout_intl_stops)
  LinearLayout intlLayoutStops;

  @Bind(R.id.no_of_stops_head)
  TextView noOfStopsHead;

  @Bind(R.id.early_mng_ow_rb)
  CheckBox earlyMngOwRb;

  @Bind(R.id.morning_ow_rb)
  CheckBox morningOwRb;

  @Bind(R.id.noon_ow_rb)
  CheckBox noonOwRb;

  @Bind(R.id.even_ow_rb)
  CheckBox evenOwRb;

  @Bind(R.id.night_ow_rb)
  CheckBox nightOwRb;

  /**
   * Host activity saved in onAttach. It is used as the Context for text spans and image loading.
   */
  private Activity self;

  private PreferencesManager mPreferencesManager;

  /**
   * Maps airline code to display name. A LinkedHashMap is needed because sortAirlineNames relies
   * on insertion order to keep its sorted result. A code seen on many legs overwrites its own
   * entry, so the map ends up with one row per code.
   */
  private Map<String, String> airlines = new LinkedHashMap<>();

  /**
   * Leg index taken from the arguments. It picks the multicity leg group on the international path
   * and the flight list on the domestic path.
   */
  private int position;

  private boolean isInternational;

  /**
   * The filter object read from the arguments. The listeners change it in place, and
   * getFlightFilter hands it back.
   */
  FlightsFilter flightsFilter;

  /**
   * The values go into the fragment arguments rather than into fields, so they can be read again
   * in onActivityCreated. putSerializable requires FlightsFilter to be Serializable.
   */
  public static FlightFilterFragment getInstance(int position, boolean isIntl, FlightsFilter flightsFilter) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "getInstance", int.class, boolean.class,
            FlightsFilter.class);
    // A patch's result replaces the factory's own result and is cast to the fragment type.
    if (patch != null) {
      return (FlightFilterFragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
              .setTarget(FlightFilterFragment.class)
              .setArguments(new Object[]{position, isIntl, flightsFilter}).toPatchJoinPoint());
    }
    FlightFilterFragment flightFilterFragment = new FlightFilterFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    bundle.putBoolean("isIntl", isIntl);
    bundle.putSerializable("filter", flightsFilter);
    flightFilterFragment.setArguments(bundle);
    return flightFilterFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "onCreateView", LayoutInflater.class,
            ViewGroup.class, Bundle.class);
    if (patch != null) {
      return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
    }
    // Passing false means container only supplies the layout parameters, and the fragment
    // machinery attaches the returned view itself.
    View view = inflater.inflate(R.layout.fragemnt_filter_menu, container, false);

    // Binding here sets every view field before onActivityCreated uses them.
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "onAttach", Activity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity})
              .toPatchJoinPoint());
      return;
    }
    super.onAttach(activity);
    // Kept so getTextOnRadioButton and the image loader have a Context.
    self = activity;
  }



  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "onActivityCreated", Bundle.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
              .toPatchJoinPoint());
      return;
    }
    // Any exception in the steps below goes to handleException, and every later step is skipped,
    // including setUpAllListeners at the end.
    try {
      super.onActivityCreated(savedInstanceState);
      mPreferencesManager = PreferencesManager.instance();

      Bundle bundle = getArguments();
      // These must be read first, because setStopsFilterLabelAndUsability and both
      // buildCommonLayout overloads use position and flightsFilter.
      position = bundle.getInt("position");
      isInternational = bundle.getBoolean("isIntl");
      flightsFilter = (FlightsFilter) bundle.getSerializable("filter");


      // The saved search result JSON. It is deserialized with the international or the domestic
      // response type, depending on the route.
      String flightSearchResultString = mPreferencesManager.getEvalJSONString();
      FlightPrefManager instance = FlightPrefManager.getInstance();
      if (isInternational) {
        List<Flight> flightList;
        flightList = instance.getCachedList();
        // Uses the cached international flights to decide which stop checkboxes to show, before
        // the airline rows are built.
        setStopsFilterLabelAndUsability(flightList);
        IntlJsonV2SuccessResponse intlJsonV2SuccessResponse =
                CleartripSerializer.deserialize(flightSearchResultString,IntlJsonV2SuccessResponse.class,"IntlFlightsResultsMapperJsonV2Impl");
        // The airline_names map from the response turns each leg's code into a display name.
        buildCommonLayout(flightList, intlJsonV2SuccessResponse.getJsons().getAirline_names(), position);
        // These run after setStopsFilterLabelAndUsability, so the header and the stop container
        // become visible even where that method hid them. stopsLayout keeps whatever visibility
        // that method gave it.
        noOfStopsHead.setVisibility(View.VISIBLE);
        intlLayoutStops.setVisibility(View.VISIBLE);
        domestocLayoutStops.setVisibility(View.GONE);

      } else {
        JsonV2FlightResponse jsonResponse = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(),JsonV2FlightResponse.class,"FlightsResultsMapperJsonV2Impl");

        // getFlightList() is indexed by position to get this leg's flights, which go to the
        // two-argument overload that reads flight.getLegs().
        buildCommonLayout(instance.getFlightList().get(position), jsonResponse.getJsons().getAirline_names());
        // On the domestic path, all of the international stop controls are hidden and only the
        // single switch row is shown.
        noOfStopsHead.setVisibility(View.GONE);
        intlLayoutStops.setVisibility(View.GONE);
        stopsLayout.setVisibility(View.GONE);
        domestocLayoutStops.setVisibility(View.VISIBLE);
      }

      // Values 1 to 5 match the five departure checkboxes, in the same mapping onCheckedChanged
      // uses. No listeners are attached yet, so these setChecked calls do not add the values to
      // the list a second time.
      if (flightsFilter.getDeptProgressValue().size() > 0) {
        if (flightsFilter.getDeptProgressValue().contains(1)) {
          earlyMngOwRb.setChecked(true);
        }
        if (flightsFilter.getDeptProgressValue().contains(2)) {
          morningOwRb.setChecked(true);
        }
        if (flightsFilter.getDeptProgressValue().contains(3)) {
          noonOwRb.setChecked(true);
        }
        if (flightsFilter.getDeptProgressValue().contains(4)) {
          evenOwRb.setChecked(true);
        }
        if (flightsFilter.getDeptProgressValue().contains(5)) {
          nightOwRb.setChecked(true);
        }
      }

      txtDeptTime.setText(getString(R.string.onward_departure_time));

      // This must come last; attached earlier, the presets above would fire the listeners and
      // change the filter.
      setUpAllListeners();
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  @NonNull
  private SpannableString getTextOnRadioButton(String textToShow, boolean b) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "getTextOnRadioButton", String.class,
            boolean.class);
    if (patch != null) {
      return (SpannableString) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[]{textToShow, b}).toPatchJoinPoint());
    }
    SpannableString ss = new SpannableString(textToShow);
    if (b) {
      ss.setSpan(new TextAppearanceSpan(self, R.style.txt_white12), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ss.setSpan(new TextAppearanceSpan(self, R.style.txt_white10), 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    } else {
      ss.setSpan(new TextAppearanceSpan(self, R.style.txt_black12), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ss.setSpan(new TextAppearanceSpan(self, R.style.txt_gray10), 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return ss;
  }

  /**
   * Used on the international path. For each flight it takes the leg group at legIndex and skips
   * flights that have fewer groups. The Leg objects are renamed in place, so the cached list sees
   * the new names too. setLayoutData runs only once, after every flight has been scanned.
   */
  public void buildCommonLayout(List<Flight> flightsWithLeg, Map<String, String> airline_names, int legIndex) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "buildCommonLayout", List.class,
            Map.class, int.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[]{flightsWithLeg, airline_names, legIndex}).toPatchJoinPoint());
      return;
    }
    try {
      for (Flight flight : flightsWithLeg) {
        List<Leg> legs;
        ArrayList<MulticityLeg> flightsList = flight.getMulticityLegsList();
        // Without this guard, a flight with fewer leg groups would throw from get() and end the
        // whole loop in the catch block.
        if (legIndex < flightsList.size()) {
          legs = flightsList.get(legIndex).getMulticityLegs();

          for (Leg leg : legs) {
            // Every leg with a named code gets that name and enters the code into airlines.
            // Codes missing from airline_names get the code itself as aname. Codes with no name
            // never get a row.
            if (airline_names.get(leg.getAc()) != null) {
              leg.setAname(airline_names.get(leg.getAc()));
              airlines.put(leg.getAc(), leg.getAname());
            } else {
              leg.setAname(leg.getAc());
            }
          }
        }

      }
      setLayoutData();
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  /**
   * Domestic counterpart of the overload above. It reads every leg from flight.getLegs() and
   * applies the same naming rule.
   */
  public void buildCommonLayout(List<Flight> flights, Map<String, String> airline_names) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "buildCommonLayout", List.class,
            Map.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flights, airline_names})
              .toPatchJoinPoint());
      return;
    }

    try {
      List<Leg> legs;
      for (Flight flight : flights) {
        legs = flight.getLegs();

        for (Leg leg : legs) {
          // A code with a name gets that name and a row; a code without one is displayed by its
          // own code and gets no row.
          if (airline_names.get(leg.getAc()) != null) {
            leg.setAname(airline_names.get(leg.getAc()));
            airlines.put(leg.getAc(), leg.getAname());
          } else {
            leg.setAname(leg.getAc());
          }
        }
      }
      setLayoutData();
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }

  }

  /**
   * Tidies the collected airlines, presets the two switches and rebuilds the airline rows.
   */
  private void setLayoutData() {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "setLayoutData", null);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
      return;
    }
    try {
      // When both codes are present, the S2 entry is dropped so only the 9W-K row is shown. If
      // only one of the two is present, nothing is removed.
      if (airlines.keySet().contains("S2") && airlines.keySet().contains("9W-K"))
        airlines.remove("S2");
      // Sorting must come before the rows are built, because createFilterLayoutFlight creates rows
      // in the map's iteration order.
      sortAirlineNames();
      for (int i = 1; i <= airlines.size(); i++) {
      }
      // The switch listeners are not attached yet, so these presets do not call layoutStops or
      // layoutMultiAirlines.
      nonStopSwitch.setChecked(flightsFilter.isNonStop());
      multiAirlineSwitch.setChecked(flightsFilter.isMultiAirline());
      // createFilterLayoutFlight empties layoutFlights first, so calling this again replaces the
      // rows instead of stacking a second set.
      layoutFlights.addView(createFilterLayoutFlight());
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  /**
   * Reorders airlines by display name. It copies the entries to a list, sorts the list, then
   * refills the map in that order.
   */
  public void sortAirlineNames() {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "sortAirlineNames", null);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
      return;
    }
    try {
      // Convert map string pairs into List
      List airlineList = new ArrayList(airlines.entrySet());

      // Sort the airlines List according to the string value
      Collections.sort(airlineList, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
          if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{o1, o2}).toPatchJoinPoint()));
          }
          // String.compareTo is case-sensitive, so uppercase letters sort before lowercase ones.
          // For example, names "beta" and "Alpha" end up in the order Alpha, beta. Values are
          // never null, because only named codes are put into airlines.
          return ((String) ((Map.Entry) (o1)).getValue()).compareTo((String) ((Map.Entry) (o2)).getValue());
        }
      });

      //convert sorted List to Map string pairs

      airlines.clear();
      // The map was cleared, so putting the entries back in list order makes the LinkedHashMap
      // iterate in sorted order.
      Iterator iterator = airlineList.iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        airlines.put((String) entry.getKey(), (String) entry.getValue());
      }
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  /**
   * Builds a vertical LinearLayout with one filter_leg row per airline, in map order. Each row
   * shows an icon, the airline name and a checkbox tagged with the airline code. If an exception
   * is thrown, the rows built so far are still returned.
   */
  public LinearLayout createFilterLayoutFlight() {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "createFilterLayoutFlight", null);
    if (patch != null) {
      return (LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[0]).toPatchJoinPoint());
    }
    LinearLayout layoutFlightsFilter = new LinearLayout(getActivity());
    try {
      // Clears the rows from any earlier build; the new container is added to layoutFlights
      // afterwards by setLayoutData.
      if (layoutFlights.getChildCount() > 0)
        layoutFlights.removeAllViews();

      layoutFlightsFilter.setOrientation(LinearLayout.VERTICAL);

      for (String key : airlines.keySet()) {
        String airlineName = airlines.get(key);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.filter_leg, layoutFlightsFilter, false);
        FilterLegViewHolder airlineViewHolder = new FilterLegViewHolder(view);

        // The drawable name is "a" plus the lowercase code, with "-" turned into "_". For example,
        // "9W-K" becomes "a9w_k".
        String airlineCode = key.toLowerCase();
        if (airlineCode.contains("-"))
          airlineCode = airlineCode.replace("-", "_");

        String imageName = "a" + airlineCode;
        int resourceId = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + imageName, null, null);
        // getIdentifier returns 0 when the app has no drawable by that name. In that case the icon
        // is loaded from a URL, with default_airline as both placeholder and error image.
        if (resourceId == 0) {
          CleartripImageLoader.loadImageToFit(self, CleartripUtils.getImageUrl(self, imageName, "flt_air_logos"), R.drawable.default_airline, R.drawable.default_airline, airlineViewHolder.airlineIcon);
        } else {
          airlineViewHolder.airlineIcon.setImageResource(resourceId);
        }


        airlineViewHolder.flightNameText.setText(airlineName);

        // The tag carries the airline code, which the checkbox click handler adds to or removes
        // from the filter.
        airlineViewHolder.checkBox.setTag(key);

        boolean contains = flightsFilter.getAirlineNames().contains(key);
        Logger.log("FlightFilterFragment"+position,flightsFilter+" : "+contains+" : "+key);

        // This only sets the preset state. setChecked does not fire the OnClickListener attached
        // below, so the code is not added a second time.
        if (flightsFilter.getAirlineNames().contains(key)) {
          airlineViewHolder.checkBox.setChecked(true);
          airlineViewHolder.checkBox.invalidate();
        }

        // A tap on the row is passed to the checkbox with performClick. That toggles the box and
        // runs its click listener, so tapping the row and tapping the box have the same effect.
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
            if (patch != null) {
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                      .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                      .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
              return;
            }
            CheckBox chkBox = (CheckBox) v.findViewById(R.id.checkboxFilterLeg);
            chkBox.performClick();
          }
        });

        airlineViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
            if (patch != null) {
              patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                      .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                      .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
              return;
            }
            // The box has already toggled when onClick runs. Unchecking removes the code from the
            // filter's airline names and checking appends it.
            CheckBox chkBox = (CheckBox) v;
            FlightMulticityFilterActivity activity = (FlightMulticityFilterActivity) getActivity();
            if (!chkBox.isChecked())
              flightsFilter.getAirlineNames().remove(chkBox.getTag().toString());
            else
              flightsFilter.getAirlineNames().add(chkBox.getTag().toString());
          }
        });


        layoutFlightsFilter.addView(view);
      }
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }

    return layoutFlightsFilter;
  }

  public Intent getIntent() {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "getIntent", null);
    if (patch != null) {
      return (Intent) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[0]).toPatchJoinPoint());
    }
    // getActivity returns null when the fragment is not attached, so this must only be called
    // while it is attached.
    Activity activity = getActivity();
    return activity.getIntent();
  }

  /**
   * The switches and checkboxes report to onCheckedChanged, and the row layouts report to onClick.
   */
  private void setUpAllListeners() {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "setUpAllListeners", null);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
      return;
    }
    nonStopSwitch.setOnCheckedChangeListener(this);
    multiAirlineSwitch.setOnCheckedChangeListener(this);

    domestocLayoutStops.setOnClickListener(this);

    layoutMultiairline.setOnClickListener(this);
    layoutEarlyMrg.setOnClickListener(this);
    layoutMrg.setOnClickListener(this);
    layoutMidDay.setOnClickListener(this);
    layoutEvn.setOnClickListener(this);
    layoutNight.setOnClickListener(this);

    nonStopCheck.setOnCheckedChangeListener(this);
    oneStopCheck.setOnCheckedChangeListener(this);
    twoStopCheck.setOnCheckedChangeListener(this);
    threePlusStopCheck.setOnCheckedChangeListener(this);

    morningOwRb.setOnCheckedChangeListener(this);
    noonOwRb.setOnCheckedChangeListener(this);
    evenOwRb.setOnCheckedChangeListener(this);
    earlyMngOwRb.setOnCheckedChangeListener(this);
    nightOwRb.setOnCheckedChangeListener(this);
  }

  /**
   * Copies the state of the single domestic non-stop switch into the filter.
   */
  private void layoutStops() {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "layoutStops", null);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
      return;
    }
    try {
      if (nonStopSwitch.isChecked()) {
        flightsFilter.setNonStop(true);
      } else {
        flightsFilter.setNonStop(false);
      }
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  /**
   * Copies the state of the multi-airline switch into the filter.
   */
  private void layoutMultiAirlines() {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "layoutMultiAirlines", null);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
      return;
    }
    try {
      if (multiAirlineSwitch.isChecked()) {
        flightsFilter.setMultiAirline(true);
      } else {
        flightsFilter.setMultiAirline(false);
      }
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }


  /**
   * Dispatches on the id of the control whose checked state changed. The two switches call their
   * copy methods, the departure boxes edit the filter's value list, and the four stop boxes change
   * nothing here.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "onCheckedChanged", CompoundButton.class,
            boolean.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[]{buttonView, isChecked}).toPatchJoinPoint());
      return;
    }
    try {
      FlightMulticityFilterActivity activity = (FlightMulticityFilterActivity) getActivity();
      switch (buttonView.getId()) {
        case R.id.dom_nonstop_switch:
          layoutStops();
          break;
        case R.id.multiairline_switch:
          layoutMultiAirlines();
          break;
        case R.id.radioButtonNonStop:
          // Setting a CompoundButton to the state it already has does not notify listeners again,
          // so this line does not recurse. Stop checkbox states reach the filter only in
          // getFlightFilter.
          nonStopCheck.setChecked(isChecked);

          break;
        case R.id.radioButtonStopOne:
          oneStopCheck.setChecked(isChecked);
          break;

        case R.id.radioButtonStopTwo:
          twoStopCheck.setChecked(isChecked);
          break;
        case R.id.radioButtonStopThird:
          threePlusStopCheck.setChecked(isChecked);
          break;
        case R.id.early_mng_ow_rb:
        {if(isChecked)
          flightsFilter.getDeptProgressValue().add(1);
          else
            flightsFilter.getDeptProgressValue().remove(new Integer(1));
        }
        break;
        case R.id.morning_ow_rb:
        {if(isChecked)
            flightsFilter.getDeptProgressValue().add(2);
          else
            flightsFilter.getDeptProgressValue().remove(new Integer(2));}
        break;
        case R.id.noon_ow_rb:
        {if(isChecked)
          flightsFilter.getDeptProgressValue().add(3);
          else
            flightsFilter.getDeptProgressValue().remove(new Integer(3));}
          break;
        case R.id.even_ow_rb:
        {if(isChecked)
          flightsFilter.getDeptProgressValue().add(4);
          else
            flightsFilter.getDeptProgressValue().remove(new Integer(4));}
          break;
        case R.id.night_ow_rb:
        {if(isChecked)
          flightsFilter.getDeptProgressValue().add(5);
          else
            flightsFilter.getDeptProgressValue().remove(new Integer(5));}
          break;
      }
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  /**
   * Tapping a row layout toggles its switch or checkbox. The toggle fires onCheckedChanged, which
   * updates the filter, so a row tap and a direct tap on the control take the same path.
   */
  @Override
  public void onClick(View v) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "onClick", View.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
              .toPatchJoinPoint());
      return;
    }

    try {

      switch (v.getId()) {
        case R.id.layout_dom_stops:
          if (nonStopSwitch.isChecked()) {
            nonStopSwitch.setChecked(false);
          } else {
            nonStopSwitch.setChecked(true);
          }
          break;
        case R.id.layout_multiairline:
          if (multiAirlineSwitch.isChecked()) {
            multiAirlineSwitch.setChecked(false);
          } else {
            multiAirlineSwitch.setChecked(true);
          }
          break;
        case R.id.rr_layout_early_mrg:
          if (earlyMngOwRb.isChecked()) {
            earlyMngOwRb.setChecked(false);
          } else {
            earlyMngOwRb.setChecked(true);
          }
          break;
        case R.id.rr_layout_mrg:
          if (morningOwRb.isChecked()) {
            morningOwRb.setChecked(false);
          } else {
            morningOwRb.setChecked(true);
          }
          break;
        case R.id.rr_layout_mid_day:
          if (noonOwRb.isChecked()) {
            noonOwRb.setChecked(false);
          } else {
            noonOwRb.setChecked(true);
          }
          break;
        case R.id.rr_layout_evn:
          if (evenOwRb.isChecked()) {
            evenOwRb.setChecked(false);
          } else {
            evenOwRb.setChecked(true);
          }
          break;
        case R.id.rr_layout_night:
          if (nightOwRb.isChecked()) {
            nightOwRb.setChecked(false);
          } else {
            nightOwRb.setChecked(true);
          }
          break;
      }
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  /**
   * Holds the three views of one airline row, looked up once from the inflated filter_leg view.
   */
  @HanselInclude
  private static class FilterLegViewHolder {
    private ImageView airlineIcon;
    private TextView flightNameText;
    private CheckBox checkBox;

    public FilterLegViewHolder(View airlineView) {
      airlineIcon = (ImageView) airlineView.findViewById(R.id.imgAirIcon);
      flightNameText = (TextView) airlineView.findViewById(R.id.txtFilterLegFlightName);
      checkBox = (CheckBox) airlineView.findViewById(R.id.checkboxFilterLeg);
    }
  }

  /**
   * Marks which stop counts occur on this leg across all flights and shows checkboxes only for
   * those counts. If fewer than two counts occur, it hides the whole stops section. It also
   * presets all four stop boxes from the filter.
   */
  private void setStopsFilterLabelAndUsability(List<Flight> flightList) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "setStopsFilterLabelAndUsability",
            List.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flightList})
              .toPatchJoinPoint());
      return;
    }
    try {
      // stops[i] becomes true when some flight has i stops on this leg; index 3 stands for three
      // or more stops.
      boolean[] stops = {false, false, false, false};

      for (Flight flight : flightList) {
        ArrayList<MulticityLeg> multicityLegsList = flight.getMulticityLegsList();
        if (multicityLegsList != null && multicityLegsList.size() > 0) {
          // get(position) throws when a flight has too few leg groups. The catch below then skips
          // everything that follows, including the visibility rules.
          List<Leg> leglist = multicityLegsList.get(position).getMulticityLegs();
          if (leglist != null && leglist.size() > 0) {

            // The stop count is the number of legs minus one. For example, 3 legs give stopNo 2,
            // and 6 legs are capped into stops[3].
            int stopNo = leglist.size() - 1;

            if (stopNo <= 3) {
              stops[stopNo] = true;
            } else {
              stops[3] = true;
            }
          }
        }
      }

      // Counts how many different stop counts occur, not how many flights there are.
      int numberOfStops = 0;
      for (boolean stop : stops) {
        if (stop) {
          numberOfStops++;
        }
      }
      // twoStopCheck is preset from isTwoPlusStop. Listeners are not attached yet, so these
      // presets change nothing else.
      nonStopCheck.setChecked(flightsFilter.isNonStop());
      oneStopCheck.setChecked(flightsFilter.isOneStop());
      twoStopCheck.setChecked(flightsFilter.isTwoPlusStop());
      threePlusStopCheck.setChecked(flightsFilter.isThreePlusStop());

      // With zero or one stop count present there is nothing to choose, so the header and the
      // containers are hidden.
      if (numberOfStops <= 1) {
        noOfStopsHead.setVisibility(View.GONE);
        intlLayoutStops.setVisibility(View.GONE);
        stopsLayout.setVisibility(View.GONE);
      } else if (stops[0]) {
        if (stops[1]) {
          if (stops[2]) {
            if (!stops[3]) {
              threePlusStopSeparator.setVisibility(View.GONE);
              threePlusStopCheck.setVisibility(View.GONE);
              twoStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);
            }
          } else {
            twoStopSeparator.setVisibility(View.GONE);
            twoStopCheck.setVisibility(View.GONE);
            if (!stops[3]) {
              twoStopSeparator.setVisibility(View.GONE);
              twoStopCheck.setVisibility(View.GONE);
              threePlusStopSeparator.setVisibility(View.GONE);
              threePlusStopCheck.setVisibility(View.GONE);
              oneStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);

            }
          }
        } else {
          if (stops[2]) {
            oneStopSeparator.setVisibility(View.GONE);
            oneStopCheck.setVisibility(View.GONE);
            if (!stops[3]) {
              threePlusStopSeparator.setVisibility(View.GONE);
              threePlusStopCheck.setVisibility(View.GONE);
              twoStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);
            }
          }
        }
      } else {
        // With no non-stop flights, the non-stop box and the separator after it are hidden, and
        // the first remaining box gets the left border.
        oneStopSeparator.setVisibility(View.GONE);
        nonStopCheck.setVisibility(View.GONE);
        if (stops[1]) {
          oneStopCheck.setBackgroundResource(R.drawable.left_rb_grey_border);
          if (!stops[3]) {
            threePlusStopSeparator.setVisibility(View.GONE);
            threePlusStopCheck.setVisibility(View.GONE);
            twoStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);
          }
        } else {
          oneStopCheck.setVisibility(View.GONE);
          if (stops[2]) {
            if (!stops[3]) {
              threePlusStopSeparator.setVisibility(View.GONE);
              threePlusStopCheck.setVisibility(View.GONE);
              twoStopCheck.setBackgroundResource(R.drawable.left_rb_grey_border);
            }
          } else {
            twoStopSeparator.setVisibility(View.GONE);
            twoStopCheck.setVisibility(View.GONE);
          }
        }

      }
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }
  }

  /**
   * Returns the filter for the caller to apply. On the international path, it first copies in the
   * four stop checkbox states, which are not written anywhere else.
   */
  public  FlightsFilter getFlightFilter()
  {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment.class, "getFlightFilter", null);
    if (patch != null) {
      return (FlightsFilter) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[0]).toPatchJoinPoint());
    }

    if(isInternational) {
      try {
        flightsFilter.setNonStop(nonStopCheck.isChecked());
        flightsFilter.setOneStop(oneStopCheck.isChecked());
        flightsFilter.setTwoPlusStop(twoStopCheck.isChecked());
        flightsFilter.setThreePlusStop(threePlusStopCheck.isChecked());
      } catch (Exception e) {
        CleartripUtils.handleException(e);
      }
    }
    // If no filter was set, a new empty one is created and kept, so the return value is never
    // null.
    if(flightsFilter==null)
    {
      flightsFilter = new FlightsFilter();
    }
    return flightsFilter;
  }

}
