/*
 * Shows one upcoming trip as a card on the local home screen and opens trip screens when it is
 * tapped. Construction inflates the card layout into this RelativeLayout and lets ButterKnife fill
 * the annotated view fields. drawUI then reads the saved trip list from PreferencesManager and
 * picks the first upcoming trip that has a local type. It writes that trip's date parts, name and
 * travellers into the views, then attaches click handlers. Those handlers read the trip field and
 * the listener from setOnHomeItemClickListener at click time, so both must be in place by then,
 * and every method first defers to a Hansel Patch when one is returned.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.trips.TripsActivity;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@HanselInclude
public class UpcomingTripTemplate extends RelativeLayout implements TemplateInterface {

	/**
	 * Set in initUI and read by drawUI to load the drawable and colour resources.
	 */
	Context mContext;

	@Bind(R.id.trip_name)
	TextView tripName;
	@Bind(R.id.travellers)
	TextView travellers;
	@Bind(R.id.travel_day)
	TextView travelDay;
	@Bind(R.id.travel_date)
	TextView travelDate;
	@Bind(R.id.travel_month)
	TextView travelMonth;
	@Bind(R.id.lytMonth)
	RelativeLayout lytMonth;
	@Bind(R.id.seeAllTripsLyt)
	View seeAllTripsLyt;

	/**
	 * The trip shown by the card and opened on click. drawUI assigns it only when it finds a
	 * match, so a trip found by an earlier drawUI call stays when a later list has none.
	 */
	Trip trip= null;

	/**
	 * Must be set before the card is tapped, because the click handler calls it without a null
	 * check.
	 */
	OnHomeItemClickListener onHomeItemClickListener;
	Template template;


	public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
		Patch patch = HanselCrashReporter.getPatch(UpcomingTripTemplate.class, "setOnHomeItemClickListener", OnHomeItemClickListener.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{onHomeItemClickListener})
					.toPatchJoinPoint());
			return;
		}
		this.onHomeItemClickListener = onHomeItemClickListener;
	}

	public UpcomingTripTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initUI(context, attrs);
	}

	public UpcomingTripTemplate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpcomingTripTemplate(Context context) {
		super(context);
		initUI(context, null);
	}

	private void initUI(Context context, AttributeSet attrs){
		Patch patch = HanselCrashReporter.getPatch(UpcomingTripTemplate.class, "initUI", Context.class, AttributeSet.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{context, attrs})
					.toPatchJoinPoint());
			return;
		}

		// inflate layout file
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attachToRoot true makes the layout's views children of this template.
		// ButterKnife.bind(this) then searches those children, so it has to run after inflation.
		mInflater.inflate(R.layout.lcl_hm_upcoming_trip_template, this, true);
		ButterKnife.bind(this);

		// walk the styled attributes; none of them are used yet
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
			final int count = a.getIndexCount();
			for (int i = 0; i < count; ++i) {
				a.getIndex(i);
			}
			// recycle hands the TypedArray back to the framework, so a must not be read after this
			// point.
			a.recycle();
		}

	}


	@Override
	public void drawUI(Template template) {
		Patch patch = HanselCrashReporter.getPatch(UpcomingTripTemplate.class, "drawUI", Template.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{template})
					.toPatchJoinPoint());
			return;
		}

		this.template=template;
		Calendar calendar = Calendar.getInstance();

		String tripData = PreferencesManager.instance().getUserTripsData();
		TripList tripList=null;

		// getUpcoming_trips is called on the result with no check, so the stored string must
		// deserialize to a TripList through the named mapper.
		tripList = CleartripSerializer.deserialize(tripData,TripList.class,"TripListMapper");
		List<Trip> upcomingTrips = tripList.getUpcoming_trips();

		// Only the first trip with a non-empty local type is chosen. For example, given a trip
		// with no local type followed by two local trips, the second entry is shown.
		for (Trip trip : upcomingTrips) {
			if (!TextUtils.isEmpty(trip.getLocal_type())) {
				this.trip = trip;
				break;
			}
		}

		// Without a chosen trip or its reference, the views keep what they showed before and this
		// call attaches no click handlers.
		if(trip==null || trip.getTrip_ref() == null){
			return;
		}

		// calendar starts at the current time. When the travel date fails to parse, the exception
		// is reported and today's date, weekday and month are shown instead.
		String travelDateStr = trip.getTravel_date();
		try {
			Date date = DateUtils.ddMMyyyyHHmmHiphenSeparated.parse(travelDateStr);
			calendar.setTime(date);
		} catch (ParseException e) {
			CleartripUtils.handleException(e);
		}

		travelDate.setText(DateUtils.dd.format(calendar.getTime()));

		// setBackground exists only from API 16, so older devices use setBackgroundDrawable with
		// the same drawable.
		if (Build.VERSION.SDK_INT < 16) {
			lytMonth.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.top_corners_rounded_red));
		} else {
			lytMonth.setBackground(mContext.getResources().getDrawable(R.drawable.top_corners_rounded_red));
		}

		// The weekday is upper-cased, while the month is shown as DateUtils.MMM formats it.
		travelDay.setText(DateUtils.EEE.format(calendar.getTime()).toUpperCase());
		travelMonth.setText(DateUtils.MMM.format(calendar.getTime()));

		// The branches are tried in order. On the NOKIA store build, the &#8644; entity is swapped
		// for the text "<->". For a train trip flagged "1", each hyphen becomes a spaced arrow, so
		// "Pune-Mumbai" shows as "Pune ➝ Mumbai". Any other name is word-capitalised and rendered
		// as HTML, and only the first two branches switch all-caps off.
		if (CleartripUtils.getAppStore() == CleartripUtils.AppStore.NOKIA && trip.getTrip_name().contains("&#8644;")) {
			tripName.setText(trip.getTrip_name().replace("&#8644;", "<->"));
			tripName.setAllCaps(false);
		} else if (trip.getTrain()!=null && trip.getTrain().equalsIgnoreCase("1") && trip.getTrip_name().contains("-")) {
			tripName.setText(trip.getTrip_name().replace("-", " \u279D "));
			tripName.setAllCaps(false);
		} else{
			tripName.setText(Html.fromHtml(CleartripUtils.capWords(trip.getTrip_name())));
		}

		tripName.setTextColor(mContext.getResources().getColor(R.color.black));
		travellers.setText(trip.getTravellers());

		// Tapping anywhere on the card opens the trip's full details. getContext() must be a
		// NewBaseActivity for the cast; the home listener is then told of the tap with the "t_ut"
		// tag.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch())
							.setMethod(patch.getMethodForPatch())
							.setTarget(this)
							.setArguments(new Object[]{v})
							.toPatchJoinPoint());
					return;
				}
				TripUtils.launchCompleteTripDetails(trip.getTrip_ref(), (NewBaseActivity) getContext(), false);
				onHomeItemClickListener.onHomeItemClick("t_ut",null,-1);
			}
		});

		// The count covers all upcoming trips, including those without a local type. With three
		// trips the link is shown; with one it is gone.
		seeAllTripsLyt.setVisibility(upcomingTrips.size() > 1 ? VISIBLE : GONE);
		seeAllTripsLyt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch())
							.setMethod(patch.getMethodForPatch())
							.setTarget(this)
							.setArguments(new Object[]{v})
							.toPatchJoinPoint());
					return;
				}
				// Opens the full trips screen with a plain Intent carrying no extras.
				Intent tripScreenIntent = new Intent(UpcomingTripTemplate.this.getContext(), TripsActivity.class);
				UpcomingTripTemplate.this.getContext().startActivity(tripScreenIntent);
			}
		});
	}
}
