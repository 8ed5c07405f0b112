package com.quanetia.android.activity.flights.domestic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.travellers.TravellerData;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
		TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener,
		CleartripPaymentLayout.PaymentCallback {

    @Bind(R.id.txtSeatsLeft)
    TextView txtSeatsLeft;

    @Bind(R.id.express_user_name)
    TextView expressUserName;

    private ImageView userImage;

    private String priTitle = "";
	private String priFname = "";
	private String priLname = "";

	TravellerData expresswayTravelerData = new TravellerData();

	private Flight clickedDomesticFlightItem, clickedDomesticOnWardFlightItem,
			clickedDomesticReturnFlightItem;
		private SearchCriteria sc;

    private void checkForSeatsLeft(HashMap<String, Object> userPropsMap){
        // A patch registered for this method runs in place of the body, and the method then
        // returns without touching the seat count.
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "checkForSeatsLeft", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{userPropsMap})
                    .toPatchJoinPoint());
            return;
        }

        try {

            int seatsLeft = 0;
            // Only domestic searches count seats; otherwise seatsLeft stays 0 and the urgency
            // banner is never shown.
            if (sc.isDomestic()) {

                if (sc.isOneWay()) {
                    List<Leg> onWardLegList = clickedDomesticFlightItem.getLegs();
                    seatsLeft = CleartripFlightUtils
                            .getNumberOfSeatsLeft(onWardLegList);

                    // The map is optional; when it is null, only the banner logic below runs.
                    if (userPropsMap != null) {
                        userPropsMap.put("nsdo1", seatsLeft);

                        int noOfLegs = onWardLegList.size();
                        for (int counter = 0; counter < noOfLegs; counter++) {
                            Leg leg = onWardLegList.get(counter);
                            userPropsMap.put("nsdo"+counter, NumberUtils.getIntValueFromString(leg.getSa()));
                        }
                    }

                } else {
                    List<Leg> onWardLegList = clickedDomesticOnWardFlightItem
                            .getLegs();

                    List<Leg> returnLegList = clickedDomesticReturnFlightItem
                            .getLegs();

                    seatsLeft = CleartripFlightUtils.getNumberOfSeatsLeft(onWardLegList);
                    int returnSeatsLeftInt = CleartripFlightUtils.getNumberOfSeatsLeft(returnLegList);

                    if (userPropsMap != null) {
                        userPropsMap.put("nsdo1", seatsLeft);
                        userPropsMap.put("nsdr1", returnSeatsLeftInt);

                        int onwNoOfLegs = onWardLegList.size();
                        for (int counter = 0; counter < onwNoOfLegs; counter++) {
                            Leg leg = onWardLegList.get(counter);
                            userPropsMap.put("nsdo"+counter, NumberUtils.getIntValueFromString(leg.getSa()));
                        }

                        int returnNoOfLegs = returnLegList.size();
                        for (int counter = 0; counter < returnNoOfLegs; counter++) {
                            Leg leg = returnLegList.get(counter);
                            userPropsMap.put("nsdr"+counter, NumberUtils.getIntValueFromString(leg.getSa()));
                        }
                    }

                    // A round trip shows the smaller of the two counts, e.g. onward 5 and return 3
                    // give 3, since the trip is limited by its scarcer side.
                    if(seatsLeft>=returnSeatsLeftInt){
                        seatsLeft = returnSeatsLeftInt;
                    }
                }

            }

            int srpUrgencyCount = PropertyUtil.getSrpUrgencyCount(getApplicationContext());

            // The banner appears only for 1 to srpUrgencyCount seats, inclusive. With a count of
            // 5, 3 seats shows it, while 0 or 6 does not.
            if(seatsLeft>0 && seatsLeft<=srpUrgencyCount){
                showAnimation(seatsLeft);
            }

        } catch (Exception e) {
            // Any failure here, such as a null flight item for the current trip type, is handed to
            // the shared handler so the screen keeps running without the banner.
            CleartripUtils.handleException(e);
        }

    }


    private void showAnimation(int seatsLeft){
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "showAnimation", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(seatsLeft)})
                    .toPatchJoinPoint());
            return;
        }

        // A count of exactly 1 gets the singular wording; every other value uses "seats".
        if(seatsLeft == 1)
            txtSeatsLeft.setText(seatsLeft+" seat left");
        else
            txtSeatsLeft.setText(seatsLeft+" seats left");

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce_down);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {
                // Inside the listener, getClass() and this refer to the anonymous listener, not
                // the activity, so patches for these callbacks are looked up on the listener
                // class.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationStart", Animation.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{animation}).toPatchJoinPoint());
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationEnd", Animation.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{animation}).toPatchJoinPoint());
                    return;
                }
                // The banner stays on screen for 1500 ms after the bounce ends and is then hidden.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[0]).toPatchJoinPoint());
                        } else {
                            txtSeatsLeft.setVisibility(View.GONE);
                        }
                    }
                }, 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationRepeat", Animation.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{animation}).toPatchJoinPoint());
                }
            }
        });
        // The view is made visible and raised only after the animation is started, so it is not
        // drawn earlier or beneath sibling views.
        txtSeatsLeft.startAnimation(anim);
        txtSeatsLeft.setVisibility(View.VISIBLE);
        txtSeatsLeft.bringToFront();
    }

    @Override
    protected void onPause() {
        // When a patch is present it runs instead, and super.onPause() is not called from here.
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onPause", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onPause();
        }
    }

    @Override
    public void onTravellerPicked() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onTravellerPicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
    }

    // for expressway
    @Override
	public void onExpressWayTravellerPicked(ArrayList<TravellerData> travelerList) {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "onExpressWayTravellerPicked",
                ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{travelerList})
                    .toPatchJoinPoint());
            return;
        }
    	try{
    		
    		// A null or empty list returns early and keeps the previously selected traveller and
    		// header unchanged.
    		if ((travelerList == null) || (travelerList.size() == 0)) {
				return;
			}

    		
    		else {
    		// Only the first traveller in the list is used for the header and for express payment.
    		if(travelerList !=null && travelerList.size() > 0 && travelerList.get(0) !=null){
		this.priTitle = travelerList.get(0).getTitle();
    		this.priFname = travelerList.get(0).getFirstName();
    		this.priLname  = travelerList.get(0).getLastName();
    		expressUserName.setText(priFname + " " + priLname);

    		// Only "Mrs" or "Ms", in any letter case, gets the woman icon. Any other title,
    		// including null, gets the man icon.
    		if ("Mrs".equalsIgnoreCase(priTitle)
					|| "Ms".equalsIgnoreCase(priTitle))
				userImage.setImageResource(R.drawable.icon_woman);
			else
				userImage.setImageResource(R.drawable.icon_man);

    		

			// For Express way  payment traveler details required parameters
			expresswayTravelerData = new TravellerData();
			// A new TravellerData object is built on each pick, so a holder of the previous one
			// does not see the new values.
			expresswayTravelerData.setTitle(priTitle);
			expresswayTravelerData.setFirstName(priFname);
			expresswayTravelerData.setLastName(priLname);
			expresswayTravelerData.setType(travelerList.get(0).getType());
			expresswayTravelerData.setId(travelerList.get(0).getId());
    		
    		}
    		}

	}
   catch (Exception e) {
       CleartripUtils.handleException(e);
   }

	}

    @Override
    public TravellerData getSelectedTraveller() {
        Patch patch = HanselCrashReporter.getPatch(FlightsItineraryActivity.class, "getSelectedTraveller", null);
        if (patch != null) {
            return (TravellerData) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
		// Before any traveller is picked, this returns the empty TravellerData created with the
		// field, not null.
		return expresswayTravelerData;
	}
}
