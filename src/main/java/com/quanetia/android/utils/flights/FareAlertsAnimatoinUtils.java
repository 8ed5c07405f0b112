/*
 * Lays out a banner split into a left section and a right fare alert section (bell icon,
 * description, set button, progress wheel), and picks one of four modes from two feature checks.
 * Views found in the container are cached in static fields along with the context and both
 * callbacks, so the later entry points act on whichever container was bound last and need a
 * binding method to run first. One section is widened by giving it LinearLayout weight 1 and the
 * other weight 0 at a fixed height, with a LayoutTransition moved between them. A set-button tap
 * runs the right callback and swaps the button for the progress wheel; the caller then reports the
 * outcome through onSetOfFareAlert or setFareAlertFailed.
 */
package com.quanetia.android.utils.flights;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.widgets.ProgressWheel;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class FareAlertsAnimatoinUtils {
	/**
	 * Height of both sections in dp; each layout-params build converts it to pixels for the
	 * current context.
	 */
	public static final int DP = 60;// 60 Dp
	/**
	 * Context from the most recent binding call, used for dp conversion, feature checks and
	 * toasts; being static, it is shared by every caller.
	 */
	public static Context mContext;
	/**
	 * This and the view fields below stay null until a binding method looks them up, and later
	 * calls reuse them without looking them up again.
	 */
	private static ProgressWheel fareAlertProgressWheel;
	private static Button fareAlertSetButton;
	private static RelativeLayout rightSection;
	private static LinearLayout leftSection;
	private static LinearLayout fareAlertDescription;
	private static LinearLayout fareAlertChangeDescription;
	private static ImageView fareAlertIcon;
	private static TextView fareAlertStatusTextView;
	private static double mMinPrice;
	/**
	 * Package-visible flag: set false when a right-section click widens the alert part and true by
	 * expandFareCalender; expandFareAlert leaves it false.
	 */
	static boolean isFareAlertExpanded = true;

	/**
	 * The anonymous listeners read these static callbacks when clicked, not the arguments in
	 * scope, so a later inititateAnimation call redirects clicks on views wired earlier.
	 */
	private static RightSectionOnClickListner mRightSectionOnClickListner;
	private static LeftSectionOnClickListner mLeftSectionOnClickListner;
	private static LinearLayout mfareAlertContainer;

	private static FrameLayout progressBarAndButtonContainer;

	public interface RightSectionOnClickListner {
		/**
		 * Called from set-button taps; once it returns the button is hidden and the progress wheel
		 * shown.
		 */
		public void OnClick();
	}

	/**
	 * OnClick Listner for entire left half of screen
	 * 
	 * */
	public interface LeftSectionOnClickListner {
		/**
		 * Called from left-section taps; in the collapsible split mode expandFareCalender runs
		 * right after it.
		 */
		public void OnClick();
	}

	/**
	 * Chooses the mode: both features on gives the split banner, alert only goes to
	 * setFareCalendarPartOff, left only goes to setFareAlertPartOff, and neither hides the
	 * container. In split mode a null left listener hides the left section, a null right listener
	 * draws the already-set state, and two listeners give the collapsible layout.
	 */
	public static void inititateAnimation(Context mContext, LinearLayout mfareAlertContainer,
			RightSectionOnClickListner mRightSectionOnClickListner, LeftSectionOnClickListner mLeftSectionOnClickListner, double minprice , NewBaseActivity activity) {

		// These fields must be written before the checks below, because isFareAlertEnabled reads
		// mContext.
		FareAlertsAnimatoinUtils.mContext = mContext;
		FareAlertsAnimatoinUtils.mLeftSectionOnClickListner = mLeftSectionOnClickListner;
		FareAlertsAnimatoinUtils.mRightSectionOnClickListner = mRightSectionOnClickListner;
		mMinPrice = minprice;
		FareAlertsAnimatoinUtils.mfareAlertContainer = mfareAlertContainer;
		if (isFareAlertEnabled() && (PropertyUtil.isFareCalendarDomEnabled(mContext))) {

			leftSection = (LinearLayout) mfareAlertContainer.findViewById(R.id.leftSection);
			rightSection = (RelativeLayout) mfareAlertContainer.findViewById(R.id.rightSection);
			fareAlertDescription = (LinearLayout) mfareAlertContainer.findViewById(R.id.fareAlertDiscription);
			fareAlertChangeDescription = (LinearLayout) mfareAlertContainer.findViewById(R.id.fareAlertChangeDiscription);
			fareAlertIcon = (ImageView) mfareAlertContainer.findViewById(R.id.fareAlertIcon);
			fareAlertSetButton = (Button) mfareAlertContainer.findViewById(R.id.fareAlertSetButton);
			fareAlertProgressWheel = (ProgressWheel) mfareAlertContainer.findViewById(R.id.fareAlertProgressWheel);
			progressBarAndButtonContainer = (FrameLayout) mfareAlertContainer
					.findViewById(R.id.progressBarAndButtonContainer);
			fareAlertStatusTextView = (TextView) mfareAlertContainer.findViewById(R.id.fareAlertStatusTextView);
			rightSection.setVisibility(View.VISIBLE);
			// A failure while resetting the icon and button is reported, and setup carries on with
			// the rest of the layout.
			try {
				fareAlertIcon.setImageResource(R.drawable.fare_alert_bell_unticked);
				fareAlertSetButton.setVisibility(View.VISIBLE);
				fareAlertProgressWheel.setVisibility(View.GONE);

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			// Without a left listener the right section stands alone with its description and set
			// button in view.
			if (mLeftSectionOnClickListner == null) {
				leftSection.setVisibility(View.GONE);
				fareAlertDescription.setVisibility(View.VISIBLE);
				fareAlertSetButton.setVisibility(View.VISIBLE);
				progressBarAndButtonContainer.setVisibility(View.VISIBLE);
				fareAlertSetButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The callback runs before the swap, so if it throws, the button stays
							// visible and the wheel hidden, leaving the user able to retry.
							FareAlertsAnimatoinUtils.mRightSectionOnClickListner.OnClick();
							fareAlertProgressWheel.setVisibility(View.VISIBLE);
							fareAlertSetButton.setVisibility(View.GONE);
						} catch (Exception e) {
							CleartripUtils.handleException(e);
						}
					}
				});

			} else {
				// A left listener is present, so the left section shows and the alert part starts
				// collapsed to its icon.
				leftSection.setVisibility(View.VISIBLE);
				fareAlertDescription.setVisibility(View.GONE);
				fareAlertSetButton.setVisibility(View.GONE);
				progressBarAndButtonContainer.setVisibility(View.GONE);

				try {
					if (leftSection != null) {
						if (mLeftSectionOnClickListner != null) {
							// When a right listener is also given, this listener is replaced below
							// by one that also calls expandFareCalender.
							leftSection.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									FareAlertsAnimatoinUtils.mLeftSectionOnClickListner.OnClick();

								}
							});
						}
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				// A null right listener is treated as an alert already set, so onSetOfFareAlert
				// draws the ticked state and the set button is never wired.
				if (mRightSectionOnClickListner == null) {
					onSetOfFareAlert();
				} else {
					leftSection.setVisibility(View.VISIBLE);
					fareAlertDescription.setVisibility(View.GONE);
					progressBarAndButtonContainer.setVisibility(View.GONE);

					// Starting layout: the right section gets weight 0 and a 5 dp left margin
					// while the left gets weight 1, so all spare width of the row goes to the left
					// section; the raw 2 margins are pixels.
					rightSection.setLayoutTransition(new LayoutTransition());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, CleartripDeviceUtils.convertDpToPixel(DP,
									mContext), 0.00f);
					lp.setMargins(CleartripDeviceUtils.convertDpToPixel(5, mContext), 2, 2, 2);
					rightSection.setLayoutParams(lp);
					lp = new LinearLayout.LayoutParams(-2, CleartripDeviceUtils.convertDpToPixel(DP, mContext), 1.00f);
					lp.setMargins(2, 2, 2, 2);
					leftSection.setLayoutParams(lp);

					// clicking right half of the screen
					rightSection.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// first call on click of set button
							fareAlertSetButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										FareAlertsAnimatoinUtils.mRightSectionOnClickListner.OnClick();// right section callback
										fareAlertProgressWheel.setVisibility(View.VISIBLE);
										fareAlertSetButton.setVisibility(View.GONE);
									} catch (Exception e) {
										CleartripUtils.handleException(e);
									}
								}
							});

							// second call on click of fare alert icon
							try {
								// Weights are swapped from the starting layout (right 1, left 0),
								// and the description, button container and button are shown while
								// the change text and wheel are hidden.
								isFareAlertExpanded = false;
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										CleartripDeviceUtils.convertDpToPixel(DP, FareAlertsAnimatoinUtils.mContext), 1.00f);
								lp.setMargins(CleartripDeviceUtils.convertDpToPixel(5, FareAlertsAnimatoinUtils.mContext), 2, 2, 2);
								rightSection.setLayoutParams(lp);
								lp = new LinearLayout.LayoutParams(-2,
										CleartripDeviceUtils.convertDpToPixel(DP, FareAlertsAnimatoinUtils.mContext), 0.00f);
								lp.setMargins(2, 2, 2, 2);
								leftSection.setLayoutParams(lp);
								fareAlertDescription.setVisibility(View.VISIBLE);
								progressBarAndButtonContainer.setVisibility(View.VISIBLE);
								fareAlertSetButton.setVisibility(View.VISIBLE);
								fareAlertChangeDescription.setVisibility(View.GONE);
								fareAlertProgressWheel.setVisibility(View.GONE);
								// The transition moves from the right section to the left one;
								// expandFareCalender moves it back.
								rightSection.setLayoutTransition(null);
								leftSection.setLayoutTransition(new LayoutTransition());
								try {
									// Reports the icon click using the minprice argument captured
									// when this listener was built, not mMinPrice.
									FlightsFareAlertUtils.sendLocalyticEventsForFareAlertIconClicked(activity,
											minprice, false);
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
						}

					});

					// clicking left half of the screen
					leftSection.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Runs the left callback first, then collapses the alert part back to
							// the starting layout.
							FareAlertsAnimatoinUtils.mLeftSectionOnClickListner.OnClick();
							expandFareCalender();
						}
					});
					// Runs only once every listener is in place; expandFareAlert works by clicking
					// rightSection, so it needs the listener installed above.
					FlightFareAlertSearchCriteria.instance().expandFareAlertBasedOnCondition();
				}

			}
		} else if (isFareAlertEnabled() && !(PropertyUtil.isFareCalendarDomEnabled(mContext))) {

			setFareCalendarPartOff(mContext, mfareAlertContainer, mRightSectionOnClickListner);
		} else if (!isFareAlertEnabled() && (PropertyUtil.isFareCalendarDomEnabled(mContext))) {

			setFareAlertPartOff(mContext, mfareAlertContainer, mLeftSectionOnClickListner);

		} else {
			// With neither feature enabled, the whole banner is hidden.
			mfareAlertContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the container stored by the six-argument overload, the only method that sets
	 * mfareAlertContainer, so that overload must have run first.
	 */
	public static void inititateAnimation() {
		mfareAlertContainer.setVisibility(View.GONE);
	}

	/**
	 * Both the local property and the backend flag must be on; reads mContext, so a binding call
	 * must set it first.
	 */
	private static boolean isFareAlertEnabled() {
		if (PropertyUtil.isFareAlertEnabled(mContext) && FlightsFareAlertUtils.isfareAlertsEnabledFromBackend()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draws the alert-set state: ticked bell, button, wheel and button container hidden, change
	 * text shown, right weight 0 with a 10 dp left margin, left weight 1.
	 */
	public static void onSetOfFareAlert() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				CleartripDeviceUtils.convertDpToPixel(DP, mContext), 0.00f);
		lp.setMargins(CleartripDeviceUtils.convertDpToPixel(10, mContext), 2, 2, 2);// 10
																					// is
																					// margin
																					// across
																					// right
		rightSection.setLayoutParams(lp);
		rightSection.setVisibility(View.VISIBLE);
		lp = new LinearLayout.LayoutParams(-2, CleartripDeviceUtils.convertDpToPixel(DP, mContext), 1.00f);
		lp.setMargins(2, 2, 2, 2);
		leftSection.setLayoutParams(lp);
		fareAlertDescription.setVisibility(View.GONE);
		fareAlertSetButton.setVisibility(View.GONE);
		fareAlertProgressWheel.setVisibility(View.GONE);
		if (progressBarAndButtonContainer != null) {
			progressBarAndButtonContainer.setVisibility(View.GONE);
		}
		fareAlertIcon.setImageResource(R.drawable.fare_alert_bell_ticked);
		if (fareAlertChangeDescription != null) {
			fareAlertChangeDescription.setVisibility(View.VISIBLE);
		}

		// A GONE left section means the alert-only layout: the change text gives way to the
		// description with the set-for-this-search status, and the right section takes weight 1 at
		// full height.
		if (leftSection != null) {
			if (leftSection.getVisibility() == View.GONE) {
				if (fareAlertChangeDescription != null) {
					fareAlertChangeDescription.setVisibility(View.GONE);
				}
				fareAlertDescription.setVisibility(View.VISIBLE);
				// The description fills the width to the right of the icon.
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlp.addRule(RelativeLayout.RIGHT_OF, R.id.fareAlertIcon);
				fareAlertDescription.setLayoutParams(rlp);
				if (fareAlertStatusTextView != null) {
					fareAlertStatusTextView.setText(R.string.fare_alert_is_set_for_this_search);
				}
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
				rightSection.setLayoutParams(lps);

			}
		}

		rightSection.setLayoutTransition(new LayoutTransition());
		leftSection.setLayoutTransition(null);
		// Replaces any earlier right-section listener, so later taps, and expandFareAlert, only
		// show a toast.
		rightSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "Already set", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Display only the fare alert part
	 * 
	 * @param context
	 * @param fareAlertContainer
	 */
	public static void setFareCalendarPartOff(Context context, LinearLayout fareAlertContainer,
			final RightSectionOnClickListner rightSectionListener) {

		mContext = context;
		try {
			// The current search criteria from PreferencesManager decide between the not-yet-set
			// and already-set layouts.
			if (isFareAlertEnabled()) {
				if (!FlightsFareAlertUtils
						.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria())) {

					// Fare alert not yet set for this search.
					leftSection = (LinearLayout) fareAlertContainer.findViewById(R.id.leftSection);
					rightSection = (RelativeLayout) fareAlertContainer.findViewById(R.id.rightSection);
					fareAlertDescription = (LinearLayout) fareAlertContainer.findViewById(R.id.fareAlertDiscription);
					fareAlertIcon = (ImageView) fareAlertContainer.findViewById(R.id.fareAlertIcon);
					fareAlertSetButton = (Button) fareAlertContainer.findViewById(R.id.fareAlertSetButton);
					fareAlertProgressWheel = (ProgressWheel) fareAlertContainer
							.findViewById(R.id.fareAlertProgressWheel);
					progressBarAndButtonContainer = (FrameLayout) fareAlertContainer
							.findViewById(R.id.progressBarAndButtonContainer);
					fareAlertStatusTextView = (TextView) fareAlertContainer.findViewById(R.id.fareAlertStatusTextView);
					leftSection.setVisibility(View.GONE);
					// -2 is WRAP_CONTENT; with weight 1 and the left section GONE, the right
					// section takes the whole row.
					rightSection.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1f));
					rightSection.setVisibility(View.VISIBLE);
					fareAlertSetButton.setVisibility(View.VISIBLE);
					fareAlertProgressWheel.setVisibility(View.GONE);
					fareAlertDescription.setVisibility(View.VISIBLE);
					progressBarAndButtonContainer.setVisibility(View.VISIBLE);
					fareAlertSetButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Uses the captured parameter, not the static callback, and has no
							// try/catch, so an exception from it escapes onClick and the wheel is
							// not shown.
							rightSectionListener.OnClick();

							fareAlertProgressWheel.setVisibility(View.VISIBLE);
							fareAlertSetButton.setVisibility(View.GONE);
						}
					});
				} else {

					// For the search for which fare alert has been set.
					leftSection = (LinearLayout) fareAlertContainer.findViewById(R.id.leftSection);
					rightSection = (RelativeLayout) fareAlertContainer.findViewById(R.id.rightSection);
					rightSection.setVisibility(View.VISIBLE);
					fareAlertDescription = (LinearLayout) fareAlertContainer.findViewById(R.id.fareAlertDiscription);
					fareAlertStatusTextView = (TextView) fareAlertContainer.findViewById(R.id.fareAlertStatusTextView);
					fareAlertIcon = (ImageView) fareAlertContainer.findViewById(R.id.fareAlertIcon);
					fareAlertSetButton = (Button) fareAlertContainer.findViewById(R.id.fareAlertSetButton);
					fareAlertProgressWheel = (ProgressWheel) fareAlertContainer
							.findViewById(R.id.fareAlertProgressWheel);
					progressBarAndButtonContainer = (FrameLayout) fareAlertContainer
							.findViewById(R.id.progressBarAndButtonContainer);
					fareAlertStatusTextView = (TextView) fareAlertContainer.findViewById(R.id.fareAlertStatusTextView);
					leftSection.setVisibility(View.GONE);
					rightSection.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1f));
					fareAlertIcon.setImageResource(R.drawable.fare_alert_bell_ticked);
					fareAlertSetButton.setVisibility(View.GONE);
					fareAlertProgressWheel.setVisibility(View.GONE);
					fareAlertDescription.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rlp.addRule(RelativeLayout.RIGHT_OF, R.id.fareAlertIcon);
					fareAlertDescription.setLayoutParams(rlp);
					fareAlertStatusTextView.setText(R.string.fare_alert_is_set_for_this_search);
					progressBarAndButtonContainer.setVisibility(View.VISIBLE);
				}
			} else {
				// Reached only when the alert feature is off at call time; the banner is hidden.
				fareAlertContainer.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Display only the fare calendar.
	 * 
	 * @param context
	 * @param fareAlertContainer
	 */
	public static void setFareAlertPartOff(Context context, LinearLayout fareAlertContainer,
			final LeftSectionOnClickListner leftSectionListener) {

		try {
			mContext = context;
			// Refreshes only the two section fields; the other cached views still point at
			// whatever container was bound before.
			leftSection = (LinearLayout) fareAlertContainer.findViewById(R.id.leftSection);
			rightSection = (RelativeLayout) fareAlertContainer.findViewById(R.id.rightSection);
			rightSection.setVisibility(View.GONE);
			leftSection.setVisibility(View.VISIBLE);
			leftSection.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1f));
			leftSection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					leftSectionListener.OnClick();

				}
			});
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	public static void setFareAlertFailed(Context context, LinearLayout fareAlertContainer) {

		try {
			mContext = context;
			leftSection = (LinearLayout) fareAlertContainer.findViewById(R.id.leftSection);
			rightSection = (RelativeLayout) fareAlertContainer.findViewById(R.id.rightSection);
			// Looks the button and wheel up inside rightSection and not through the static fields;
			// the set-button listener is left in place, so tapping it again retries with the same
			// callback.
			rightSection.findViewById(R.id.fareAlertSetButton).setVisibility(View.VISIBLE);
			rightSection.findViewById(R.id.fareAlertProgressWheel).setVisibility(View.GONE);
			Toast.makeText(mContext, "Oops, please retry", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * This method has animation and expand Fare Alert part
	 */

	public static void expandFareAlert() {
		// callOnClick runs rightSection's current listener synchronously: the widening handler in
		// split mode, the toast once set, and nothing when no listener is attached; the flag ends
		// false either way.
		isFareAlertExpanded = true;
		rightSection.callOnClick();
		isFareAlertExpanded = false;
	}

	/**
	 * This method has animation and expand Fare Calender part
	 */

	public static void expandFareCalender() {
		// Restores the starting split layout (right weight 0 with a 5 dp margin, left weight 1),
		// hides the alert controls and shows the change text; a null view field, as in the
		// single-section modes, throws and is reported.
		try {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					CleartripDeviceUtils.convertDpToPixel(DP, mContext), 0.00f);
			lp.setMargins(CleartripDeviceUtils.convertDpToPixel(5, mContext), 2, 2, 2);
			rightSection.setLayoutParams(lp);
			lp = new LinearLayout.LayoutParams(-2, CleartripDeviceUtils.convertDpToPixel(DP, mContext), 1.00f);
			lp.setMargins(2, 2, 2, 2);
			leftSection.setLayoutParams(lp);
			fareAlertDescription.setVisibility(View.GONE);
			fareAlertSetButton.setVisibility(View.GONE);
			progressBarAndButtonContainer.setVisibility(View.GONE);
			fareAlertChangeDescription.setVisibility(View.VISIBLE);
			leftSection.setLayoutTransition(null);
			rightSection.setLayoutTransition(new LayoutTransition());
			isFareAlertExpanded = true;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

}
