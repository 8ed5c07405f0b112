/*
 * Presents a sheet of trip actions for one booked trip that slides in from the top and slides out
 * when it closes. onCreate reads the trip id, the trip type and one flag per action from the
 * launching intent, then shows the hotel or flight tool panel. It attaches a click listener only
 * to actions whose flag is true and dims the others. onClick sends each tap to one of several
 * handlers: analytics plus a web screen, a share intent, an asynchronous email request, a
 * directions app or the dialer; most of them close the sheet. Each method first asks
 * HanselCrashReporter for a patch and, when one exists, runs it instead of its own body.
 */
package com.quanetia.android.activity.common;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class TripToolsActivity extends NewBaseActivity implements View.OnClickListener{
	/**
	 * Action flags filled from intent extras in onCreate. A true flag gets the click listener; a
	 * false one leaves its view at 0.3 alpha with no listener, so tapping it does nothing. Flags
	 * the current trip type does not read stay false.
	 */
	private boolean isCancelVisible;
	private boolean isResheduleVisible;
	private boolean isShareTripVisible;
	private boolean isEmailTicketVisible;
	private boolean isDirectionsVisible;

	private boolean isCallHotelVisible;
	private boolean isCheckInStausVisible;
	private boolean isCheckedIn;
	private boolean isUpdatePNRVisible;
	/**
	 * Read only for hotel trips and used to build the tel: URI handed to the dialer.
	 */
	String hotelPhoneNumber;

    String tripId;
    String tripType;
    /**
     * Read only for hotel trips along with latitude, and passed unchanged to the directions
     * helper.
     */
    String longitude;
    String latitude;
    /**
     * Rebuilt on every email tap, so values from an earlier tap never carry over.
     */
    HashMap<String, String> urlParams;
    /**
     * Static, so one client is shared by every instance of this screen, and each onCreate replaces
     * it with a new one.
     */
    protected static CleartripAsyncHttpClient asyncHttpClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A non-null patch takes over the whole method: the normal body below, including
		// super.onCreate, is skipped and the patch gets this activity and the bundle.
		Patch patch = HanselCrashReporter.getPatch(TripToolsActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object)this).setArguments(
					new Object[]{savedInstanceState}).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			// Slide-in entry animation, paired with the slide-out exit that finish() sets.
			overridePendingTransition(R.anim.slide_in_down, 0);
			setContentView(R.layout.more_trip_tools_layout);
			asyncHttpClient = new CleartripAsyncHttpClient();
			// With no intent there is nothing to show, so the else branch at the end closes the
			// sheet at once.
			if (getIntent() != null) {
				tripId = getIntent().getStringExtra("tripId");
				tripType = getIntent().getStringExtra("tripType");
				// An empty or missing type matches no branch, so every flag stays false and every
				// action except close ends up dimmed or hidden.
				if (!TextUtils.isEmpty(tripType)) {
					if (tripType.equalsIgnoreCase("Hotel")) {
						findViewById(R.id.hotelTools).setVisibility(View.VISIBLE);
						findViewById(R.id.flightTools).setVisibility(View.GONE);
						// For hotels every flag defaults to false when its extra is absent.
						isCancelVisible = getIntent().getBooleanExtra("isCancelVisible", false);
						isResheduleVisible = getIntent().getBooleanExtra("isResheduleVisible", false);
						isShareTripVisible = getIntent().getBooleanExtra("isShareTripVisible", false);
						isEmailTicketVisible = getIntent().getBooleanExtra("isEmailTicketVisible", false);
						isDirectionsVisible = getIntent().getBooleanExtra("isDirectionsVisible", false);
						isCallHotelVisible = getIntent().getBooleanExtra("isCallHotelVisible", false);
						isUpdatePNRVisible = getIntent().getBooleanExtra("isUpdatePNRVisible", false);
						longitude = getIntent().getStringExtra("longitude");
						latitude = getIntent().getStringExtra("latitude");
						hotelPhoneNumber = getIntent().getStringExtra("hotelPhoneNumber");
					} else if (tripType.equalsIgnoreCase("Flight")) {
						findViewById(R.id.hotelTools).setVisibility(View.GONE);
						findViewById(R.id.flightTools).setVisibility(View.VISIBLE);
						isCancelVisible = getIntent().getBooleanExtra("isCancelVisible", false);
						isResheduleVisible = getIntent().getBooleanExtra("isResheduleVisible", false);
						// Unlike the other types, share and email default to true for flights. An
						// intent carrying only tripId and tripType "Flight" therefore enables
						// share and email, dims cancel, reschedule, check-in, directions and call,
						// and hides Update PNR.
						isShareTripVisible = getIntent().getBooleanExtra("isShareTripVisible", true);
						isEmailTicketVisible = getIntent().getBooleanExtra("isEmailTicketVisible", true);
						isCheckInStausVisible = getIntent().getBooleanExtra("isCheckInStausVisible", false);
						isCheckedIn = getIntent().getBooleanExtra("isCheckedIn", false);
						isUpdatePNRVisible = getIntent().getBooleanExtra("isUpdatePNRVisible", false);
					} else if (tripType.equalsIgnoreCase("Train")) {
						// Trains reuse the flight panel but hide its check-in view.
						findViewById(R.id.hotelTools).setVisibility(View.GONE);
						findViewById(R.id.flightTools).setVisibility(View.VISIBLE);
						findViewById(R.id.checkinTextView).setVisibility(View.INVISIBLE);
						isCancelVisible = getIntent().getBooleanExtra("isCancelVisible", false);
						isResheduleVisible = getIntent().getBooleanExtra("isResheduleVisible", false);
						isShareTripVisible = getIntent().getBooleanExtra("isShareTripVisible", false);
						isEmailTicketVisible = getIntent().getBooleanExtra("isEmailTicketVisible", false);
						isCheckedIn = getIntent().getBooleanExtra("isCheckedIn", false);
						isCheckInStausVisible = getIntent().getBooleanExtra("isCheckInStausVisible", false);
						isUpdatePNRVisible = getIntent().getBooleanExtra("isUpdatePNRVisible", false);
					} else if (tripType.equalsIgnoreCase("Package")) {
						// Package trips leave both tool panels as the layout defines them; only
						// the flags are read.
						isCancelVisible = getIntent().getBooleanExtra("isCancelVisible", false);
						isResheduleVisible = getIntent().getBooleanExtra("isResheduleVisible", false);
						isShareTripVisible = getIntent().getBooleanExtra("isShareTripVisible", false);
						isEmailTicketVisible = getIntent().getBooleanExtra("isEmailTicketVisible", false);
						isDirectionsVisible = getIntent().getBooleanExtra("isDirectionsVisible", false);
						isCallHotelVisible = getIntent().getBooleanExtra("isCallHotelVisible", false);
						isUpdatePNRVisible = getIntent().getBooleanExtra("isUpdatePNRVisible", false);
					}
				}

				// Close is wired for every trip type, so the sheet can always be dismissed.
				findViewById(R.id.close_button).setOnClickListener(this);
				

				if (isCancelVisible) {
					findViewById(R.id.cancelTripTextView).setOnClickListener(this);
					findViewById(R.id.cancelTripTextView).setEnabled(true);
				} else {
					findViewById(R.id.cancelTripTextView).setAlpha(0.3f);
				}
				if (isResheduleVisible) {
					findViewById(R.id.rescheduleTripTextView).setOnClickListener(this);
					findViewById(R.id.rescheduleTripTextView).setEnabled(true);
				} else {
					findViewById(R.id.rescheduleTripTextView).setAlpha(0.3f);
				}
				if (isShareTripVisible) {
					findViewById(R.id.shareTripTextView).setOnClickListener(this);
					findViewById(R.id.shareTripTextView).setEnabled(true);
				} else {
					findViewById(R.id.shareTripTextView).setAlpha(0.3f);

				}
				if (isEmailTicketVisible) {
					findViewById(R.id.emailTripTextView).setOnClickListener(this);
					findViewById(R.id.emailTripTextView).setEnabled(true);
				} else {
					findViewById(R.id.emailTripTextView).setAlpha(0.3f);
				}

				// The label and top icon show whether the passenger is already checked in; both
				// states stay clickable.
				if (isCheckInStausVisible) {
					findViewById(R.id.checkinTextView).setOnClickListener(this);
					findViewById(R.id.checkinTextView).setEnabled(true);
					if (isCheckedIn) {
						((TextView) findViewById(R.id.checkinTextView)).setText(getString(R.string.checked_in));
						((TextView) findViewById(R.id.checkinTextView)).setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.checked_in, 0, 0);
					} else {
						((TextView) findViewById(R.id.checkinTextView)).setText(getString(R.string.check_in));
						((TextView) findViewById(R.id.checkinTextView)).setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.check_in, 0, 0);
					}
				} else if ("Train".equalsIgnoreCase(tripType)) {
						findViewById(R.id.checkinTextView).setVisibility(View.INVISIBLE);
				} else {
					findViewById(R.id.checkinTextView).setAlpha(0.3f);
				}

				// Update PNR has three fallbacks: hotels dim it, trains hide it together with both
				// separators, and any other type, including a missing one, hides only the view.
				if (isUpdatePNRVisible) {
					findViewById(R.id.updatePnrStatus).setOnClickListener(this);
					findViewById(R.id.updatePnrStatus).setEnabled(true);
				} else if ("Hotel".equalsIgnoreCase(tripType)) {
					findViewById(R.id.updatePnrStatus).setAlpha(0.3f);
				} else if ("Train".equalsIgnoreCase(tripType)) {
					findViewById(R.id.updatePnrStatus).setVisibility(View.INVISIBLE);
					findViewById(R.id.more_trip_tools_seperator).setVisibility(View.INVISIBLE);
					findViewById(R.id.more_trip_tools_vertical_seperator).setVisibility(View.INVISIBLE);
				} else {
					findViewById(R.id.updatePnrStatus).setVisibility(View.INVISIBLE);
				}
				
				if (isDirectionsVisible) {
					findViewById(R.id.directionsHotelTextView).setOnClickListener(this);
					findViewById(R.id.directionsHotelTextView).setEnabled(true);
				} else {
					findViewById(R.id.directionsHotelTextView).setAlpha(0.3f);
				}
				if (isCallHotelVisible) {
					findViewById(R.id.callHotelTextView).setOnClickListener(this);
					findViewById(R.id.callHotelTextView).setEnabled(true);
				} else {
					findViewById(R.id.callHotelTextView).setAlpha(0.3f);
				}

			} else {
				// Runs only when there is no intent.
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Same patch takeover as in onCreate, with the tapped view as the only argument.
		Patch patch = HanselCrashReporter.getPatch(TripToolsActivity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object)this).setArguments(
					new Object[]{v}).toPatchJoinPoint());
		} else {
			// Only views given this listener in onCreate can reach this switch, so disabled
			// actions never arrive here.
			switch (v.getId()) {
				case R.id.close_button:
					finish();
					break;
				case R.id.cancelTripTextView:
					// Without a trip id there is nothing to cancel, so the sheet just closes.
					if (tripId != null) {
						// report to Localytics
						HashMap<String, String> attributes = new HashMap<String, String>();
						// Cancel always records "p" as "a"; reschedule below chooses it from the
						// trip type.
						attributes.put("p" , "a");
						attributes.put("tid" , tripId);
						addEventsToLogs(LocalyticsConstants.TRIP_CANCELLATION_CLICKED, attributes, false);

						Intent in = new Intent(this, WebViewCancellationAmendmentActivity.class);
						in.putExtra("webType", "TripDetailsCancel");
						in.putExtra("tripId", tripId);
						in.putExtra("triptype", "flights");
						// finish() only schedules this activity to close and plays the slide-out;
						// startActivity still launches the next screen from this context.
						finish();
						startActivity(in);
					} else {
						finish();
					}
	
	
					break;
				case R.id.rescheduleTripTextView:
					if (tripId != null) {
						HashMap<String, String> attributes = new HashMap<String, String>();
                        // Matching ignores case, so "Train" or "train" both record "t". A type
                        // outside these five leaves "p" out of the attributes.
                        if(tripType.equalsIgnoreCase("flight"))
                        {
                            attributes.put("p" , "a");
                        }
                        else if(tripType.equalsIgnoreCase("Hotel"))
                        {
                            attributes.put("p" , "h");
                        }
                        else if(tripType.equalsIgnoreCase("Train"))
                        {
                            attributes.put("p" , "t");
                        }
                        else if(tripType.equalsIgnoreCase("Package"))
                        {
                            attributes.put("p" , "p");
                        }
                        else if(tripType.equalsIgnoreCase("Activity"))
                        {
                            attributes.put("p" , "ac");
                        }
						attributes.put("tid" , tripId);
						addEventsToLogs(LocalyticsConstants.TRIP_AMENDMENT_CLICKED, attributes, false);

						Intent in = new Intent(this, WebViewCancellationAmendmentActivity.class);
						in.putExtra("webType", "TripDetailsAmend");
						in.putExtra("tripId", tripId);
						finish();
						startActivity(in);
					} else {
						finish();
					}
	
	
					break;
				case R.id.shareTripTextView:
					// Sends a plain-text ACTION_SEND intent with the trip type in the message,
					// then closes the sheet.
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, "I booked a " + tripType + " on,  https://www.quanetia.com");
					sendIntent.setType("text/plain");
					finish();
					startActivity(sendIntent);
	
					break; 
				case R.id.emailTripTextView:
					urlParams = new HashMap<String, String>();
					urlParams.put("{trip_id}", tripId);
					// A logged-in user is mailed at mUserManager's name; otherwise the name stored
					// in PreferencesManager is used.
					if (PreferencesManager.instance().getUserLoggedStatus()) {
						urlParams.put("{email_id}", mUserManager.getUserName());
					} else {
						urlParams.put("{email_id}", PreferencesManager.instance().getUserNameLogin());
					}
					// The post is asynchronous. The toast and finish run in onSuccess, once the
					// response arrives.
					asyncHttpClient.post(TripToolsActivity.this, "trp_email_details", urlParams, null, new CleartripHttpResponseHandler() {
	
						@Override
						public void onSuccess(String json) {
							// getClass() here is the anonymous handler class, not
							// TripToolsActivity, so this patch is looked up under that class.
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(
										new Object[]{json}).toPatchJoinPoint());
							} else {
								super.onSuccess(json);
								Toast.makeText(TripToolsActivity.this, "Sent mail", Toast.LENGTH_SHORT).show();
								// The qualified this is needed because a bare this inside the
								// handler refers to the handler, not the activity.
								TripToolsActivity.this.finish();
	
							}
						}
	
						// On failure no toast is shown and the sheet stays open, so the user can
						// tap email again.
						@Override
						public void onFailure(Throwable error, String content) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(
										new Object[]{error, content}).toPatchJoinPoint());
							} else {
								super.onFailure(error, content);
	
							}
						}
					});
					break;
				case R.id.directionsHotelTextView:
					// Hands the stored coordinates to the directions helper and then closes the
					// sheet.
					CleartripUtils.openGoogleDirectionsApp(this,latitude,longitude);
					finish();
					break;
				case R.id.callHotelTextView:
					// open dialer with phone number
					String uri = "tel:" + hotelPhoneNumber;
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
					// Opens the dial screen through a chooser titled with the tel: URI; the sheet
					// stays open behind it.
					startActivity(Intent.createChooser(intent, uri));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(TripToolsActivity.class, "getScreenName", null);
		if (patch != null) {
			// The patch's result is cast to String and becomes the screen name.
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object)this).setArguments(
					new Object[]{}).toPatchJoinPoint());
		} else {
			// Fixed name reported for this screen.
			return "trip_tool";
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(TripToolsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			// Conversions.booleanValue turns the patch's Object result into the boolean this
			// method returns.
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object)this).setArguments(
					new Object[]{}).toPatchJoinPoint()));
		} else {
			// Without a patch this screen always reports its data as consistent.
			return true;
		}
	}
	
    @Override
    public void finish() {
    	// Every close in this class comes through here, including the ones in onClick and the
    	// email success callback, so they all get the same exit animation.
    	Patch patch = HanselCrashReporter.getPatch(TripToolsActivity.class, "finish", null);
    	if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget((Object)this).setArguments(
					new Object[]{}).toPatchJoinPoint());
		} else {
    		super.finish();
			// Set after super.finish() so the sheet slides down as it leaves.
			overridePendingTransition(0, R.anim.slide_out_down);
    	}
    }

}
