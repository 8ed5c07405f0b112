/*
 * A RecyclerView adapter that lists a booking's scheduled fitness classes and lets the user cancel
 * the upcoming ones. Each row's view type comes from the class's current status. Expired rows
 * (completed or cancelled) are dimmed and lose their map and cancel actions. Upcoming rows open a
 * map screen for the gym or show a confirmation dialog that leads to initiateCacnel. That method
 * sends the cancel request with the trip reference and the class's enrollment id. On a 200 reply
 * it refetches the trip, then replaces classSchedules with the cached list, sorts it and redraws
 * every row.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.activity.LclFtnssViewScheduledItemsActivity;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Binds rows from the list given to the constructor; that list reference is swapped only by the
 * refresh callback after a successful cancellation.
 */
@HanselInclude
public class LclFtnssScheduledActivitiesAdapter extends
		RecyclerView.Adapter<LclFtnssScheduledActivitiesAdapter.ScheduleViewHolder> {

	/**
	 * Used for inflating, loading images, building dialogs and starting activities;
	 * onBindViewHolder's error path casts it to LclFtnssViewScheduledItemsActivity, so it must be
	 * that activity.
	 */
	Context mContext;
	/**
	 * Row data, read by position in every adapter callback and replaced wholesale after a cancel
	 * succeeds.
	 */
	ArrayList<LocalBookingInfos.ClassSchedules> classSchedules;
	/**
	 * Trip reference sent as the {trip_id} URL value of the cancel request and used again to
	 * refetch the trip afterwards.
	 */
	String tripRef;

	LayoutInflater layoutInflater;
	/**
	 * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any status
	 * other than COMPLETED or CANCELLED counts as upcoming.
	 */
	int UPCOMING_TYPE = 1;
	int EXPIRED_TYPE = 2;

	public LclFtnssScheduledActivitiesAdapter(Context ctx,
			ArrayList<LocalBookingInfos.ClassSchedules> schedules,
			String tripRef) {
		mContext = ctx;
		classSchedules = schedules;
		// The inflater is looked up once here and reused for every row.
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tripRef = tripRef;
	}

	@Override
	public int getItemViewType(int position) {

		int type;
		LocalBookingInfos.ClassSchedules cs = classSchedules.get(position);

		// Status match ignores case, so "cancelled" and "CANCELLED" both give EXPIRED_TYPE (2),
		// while a status such as "BOOKED" gives UPCOMING_TYPE (1).
		if (cs.getCurr_status().equalsIgnoreCase("COMPLETED")
				|| cs.getCurr_status().equalsIgnoreCase("CANCELLED")) {
			type = EXPIRED_TYPE;
		} else {
			type = UPCOMING_TYPE;
		}
		return type;
	}

	@Override
	public ScheduleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View v = layoutInflater.inflate(R.layout.lcl_ftnss_view_sched_item_row,
				viewGroup, false);

		// Visibility is set once when the row is inflated, because RecyclerView only reuses a
		// holder for rows of the same view type.
		if (i == EXPIRED_TYPE) {
			v.findViewById(R.id.gymLocation).setVisibility(View.GONE);
			v.findViewById(R.id.cancelScedule).setVisibility(View.GONE);
		} else if (i == UPCOMING_TYPE) {
			v.findViewById(R.id.gymLocation).setVisibility(View.VISIBLE);
			v.findViewById(R.id.cancelScedule).setVisibility(View.VISIBLE);
		}

		return new ScheduleViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ScheduleViewHolder scheduleViewHolder, int i) {

		// Any exception while binding logs the error, shows a toast and closes the host activity
		// rather than leaving a half-filled row.
		try {

			final LocalBookingInfos.ClassSchedules schedules = classSchedules
					.get(i);
			final LocalBookingInfos.fitnessActivityDetail activityDetail = schedules
					.getFitnessActivityDetail();

			// The stored image URL is relative, so it is appended to the configured image base
			// URL.
			CleartripImageLoader
					.loadImage(
							mContext,
							CleartripImageUtils
									.getImageBaseUrl(mContext)
									+ activityDetail.getImage_url(),
							scheduleViewHolder.image);

			schedules.getSchedule_date();
			// The schedule date string is parsed once and formatted three ways for the month, date
			// and day labels.
			Date d = DateUtils.yyyyMMddTHHmmssZ.parse(schedules
					.getSchedule_date());

			scheduleViewHolder.month.setText(DateUtils.MMM.format(d));
			scheduleViewHolder.date.setText(DateUtils.dd.format(d));
			scheduleViewHolder.day.setText(DateUtils.EEE.format(d));

			// The title joins the activity name and the tagged start time with a bullet, e.g.
			// "Yoga • " followed by the formatted time.
			String actTitle = activityDetail.getActivity_name()
					+ " \u2022 "
					+ DateUtils.getTaggedTimeFromString(schedules
							.getStart_time());
			scheduleViewHolder.title.setText(actTitle);

			// Shown as "@ <gym>, <locality>".
			String gymName = "@ " + activityDetail.getGym_name() + ", "
					+ activityDetail.getLocality();
			scheduleViewHolder.gymName.setText(gymName);

			// Cancelled rows keep their session ID but get a CANCELLED prefix, which is the only
			// text that tells them apart from completed rows.
			if (schedules.getCurr_status().equalsIgnoreCase("CANCELLED")) {
				scheduleViewHolder.sessionId.setText("CANCELLED  Session ID : "
						+ schedules.getUnique_pin());
			} else {
				scheduleViewHolder.sessionId.setText("Session ID : "
						+ schedules.getUnique_pin());
			}

			// The same statuses as in getItemViewType: a half-opacity white foreground is drawn
			// over the row, and the actions are hidden again at bind time.
			if (schedules.getCurr_status().equalsIgnoreCase("COMPLETED")
					|| schedules.getCurr_status().equalsIgnoreCase("CANCELLED")) {
				scheduleViewHolder.container
						.setForeground(new ColorDrawable(mContext
								.getResources().getColor(
										R.color.white_50_opacity)));
				scheduleViewHolder.location.setVisibility(View.GONE);
				scheduleViewHolder.cancelButton.setVisibility(View.GONE);
			} else {

				scheduleViewHolder.location
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {

								// The map screen opens only when an address is present; the
								// latitude and longitude strings are parsed into doubles for the
								// "lat" and "lng" extras.
								if (activityDetail != null
										&& activityDetail.getAddress() != null) {
									Intent intent = new Intent(mContext,
											LclMapActivity.class);
									intent.putExtra("address",
											activityDetail.getAddress());
									intent.putExtra("name",
											activityDetail.getGym_name());
									double lat = Double
											.parseDouble(activityDetail
													.getLatitude());
									double lng = Double
											.parseDouble(activityDetail
													.getLongitude());
									intent.putExtra("lat", lat);
									intent.putExtra("lng", lng);
									mContext.startActivity(intent);
								}
							}
						});

				scheduleViewHolder.cancelButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									// Only the positive button goes on to the network call; "No"
									// just dismisses the dialog.
									new AlertDialog.Builder(mContext)
											.setMessage(
													"Do you want to cancel this activity? ")
											.setTitle("Confirm cancellation")
											.setPositiveButton(
													"Yes, cancel",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialogInterface,
																int i) {
															initiateCacnel(schedules);
														}
													})
											.setNegativeButton(
													"No",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													}).create().show();
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								} finally {
									CleartripUtils.hideProgressDialog(mContext);
								}
							}
						});
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			Toast.makeText(mContext, "Please try later.", Toast.LENGTH_SHORT)
					.show();
			((LclFtnssViewScheduledItemsActivity) mContext).finish();
		}
	}

	@Override
	public int getItemCount() {
		return classSchedules.size();
	}

	/**
	 * Looks up each child view once per inflated row, so binding does no further findViewById
	 * calls.
	 */
	static class ScheduleViewHolder extends RecyclerView.ViewHolder {

		TextView month, date, day, title, gymName, sessionId, location,
				cancelButton;
		ImageView image;
		FrameLayout container;

		public ScheduleViewHolder(View itemView) {
			super(itemView);
			month = (TextView) itemView.findViewById(R.id.travel_month);
			date = (TextView) itemView.findViewById(R.id.travel_date);
			day = (TextView) itemView.findViewById(R.id.travel_day);
			title = (TextView) itemView.findViewById(R.id.actTitle);
			gymName = (TextView) itemView.findViewById(R.id.gymName);
			sessionId = (TextView) itemView.findViewById(R.id.actId);
			location = (TextView) itemView.findViewById(R.id.gymLocation);
			cancelButton = (TextView) itemView.findViewById(R.id.cancelScedule);
			image = (ImageView) itemView.findViewById(R.id.catImage);
			container = (FrameLayout) itemView.findViewById(R.id.itemContainer);
		}
	}

	/**
	 * The progress dialog shown here is hidden in both response callbacks: in onSuccess's finally
	 * block and in onFailure.
	 */
	private void initiateCacnel(final LocalBookingInfos.ClassSchedules schedules) {
		CleartripUtils.showProgressDialog(mContext, "Cancelling...");
		CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

		HashMap<String, String> urlParams = new HashMap<>();
		// This map fills the {trip_id} placeholder in the path, while params holds the query
		// values.
		urlParams.put("{trip_id}", tripRef);

		HashMap<String, String> params = new HashMap<>();
		params.put("supplier_enrollment_id",
				schedules.getSupplier_enrollment_id());
		client.get(mContext, "trp_cancel_fit_schedule", urlParams, params,
				new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(String res) {
						try {
							// The outcome is read from the "status" field of the JSON body, not
							// from the HTTP code; a missing "status" or "message" throws and lands
							// in the catch below.
							JSONObject object = new JSONObject(res);
							int statusCode = object.getInt("status");
							String message = object.getString("message");
							switch (statusCode) {
								case 200:
									// The refetch runs asynchronously. Its Runnable reloads the
									// classes from the preference cache and sorts them, which
									// needs ClassSchedules to be comparable, then redraws every
									// row, which also moves the cancelled class into the expired
									// style.
									LclFtnssUtils
											.fetchTripDetailsAndUpdateCache(
													mContext, tripRef,
													new Runnable() {
														@Override
														public void run() {
															// The cache now holds the refetched classes.
															classSchedules = LclFtnssPrefManager.instance().getFitnessScheduledClasses();
															Collections.sort(classSchedules);
															notifyDataSetChanged();
														}
													});
									// The success dialog with the server's message is shown at
									// once, without waiting for the refetch to finish.
									LclFtnssUtils
											.showSuccessDialogWithCustomMessage(
													mContext,
													false,
													"OKAY",
													"CANCELLED",
													message,
													null,
													new IStatusListener() {
														@Override
														public void okListener() {

														}

														@Override
														public void cancelListener() {

														}
													});
									break;
								// 404 and 500 both show the same generic fallback error texts.
								case 404:
									CleartripDeviceUtils.showErrorDialogBox(
											mContext,
											true,
											mContext.getString(R.string.okay_caps),
											null,
											mContext.getString(R.string.error_fallback),
											mContext.getString(R.string.error_fallback_msg),
											new IStatusListener() {
												@Override
												public void okListener() {
												}

												@Override
												public void cancelListener() {

												}
											});

									break;
								case 500:
									CleartripDeviceUtils.showErrorDialogBox(
											mContext,
											true,
											mContext.getString(R.string.okay_caps),
											null,
											mContext.getString(R.string.error_fallback),
											mContext.getString(R.string.error_fallback_msg),
											new IStatusListener() {
												@Override
												public void okListener() {
												}

												@Override
												public void cancelListener() {

												}
											});
									break;
								// Any other status shows the server's own message under a generic
								// error title.
								default:
									CleartripDeviceUtils
											.showErrorDialogBox(
													mContext,
													true,
													mContext.getString(R.string.okay_caps),
													null,
													mContext.getString(R.string.error_occured),
													message,
													new IStatusListener() {
														@Override
														public void okListener() {
														}

														@Override
														public void cancelListener() {

														}
													});
									break;
							}
						} catch (Exception e) {
							// The raw response is logged to Crashlytics so a body that failed to
							// parse can be inspected.
							Crashlytics.log(Log.ERROR, "res", res);
							CleartripUtils.handleException(e);
							Toast.makeText(mContext,
									"Please try again later.",
									Toast.LENGTH_SHORT).show();
						} finally {
							CleartripUtils.hideProgressDialog(mContext);
						}
					}

					@Override
					public void onFailure(Throwable throwable, String res) {
						// A transport failure gets only a toast; the list is left unchanged.
						Toast.makeText(mContext, "Please try again later.",
								Toast.LENGTH_SHORT).show();
						CleartripUtils.hideProgressDialog(mContext);
					}
				});
	}

}
