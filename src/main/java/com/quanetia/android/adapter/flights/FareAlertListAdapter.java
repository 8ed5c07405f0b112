/*
 * Shows a list of FareAlert items in a RecyclerView, each row giving origin and destination city
 * names plus a subheader built from dates, passenger counts and class. Long-pressing a row reveals
 * its delete icon, and tapping the row hides it again. Tapping the icon shows a progress dialog
 * and sends an async "flt_fare_alert_delete" request with the alert's refNo. On a statusCode of
 * 200, FareAlertDeleteHandler sends analytics events, removes the alert through
 * FlightsFareAlertUtils and from the list passed to the constructor, which is changed in place. It
 * then reports the new size to the OnDataChnaged listener and refreshes the adapter.
 */
package com.quanetia.android.adapter.flights;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.OnDataChnaged;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.flights.farealerts.FareAlert;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.analytics.clevertapair.CleverTapAirFareAlertEvents;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

import org.json.JSONObject;

@HanselInclude
public class FareAlertListAdapter extends
		RecyclerView.Adapter<FareAlertListAdapter.ViewHolder> {

	private List<FareAlert> mList;
	/**
	 * Separator placed between the parts of each row's subheader.
	 */
	private static final String SINGLE_DOT = "\u2022";
	/**
	 * Static, so every adapter instance shares it; each constructor call reassigns it, and
	 * getCityName reads its airportMap.
	 */
	private static StoreData storeData;
	private CleartripAsyncHttpClient asyncHttpClient;
	private NewBaseActivity mContext;
	private OnDataChnaged onDataChnaged;

	public FareAlertListAdapter(NewBaseActivity context, List<FareAlert> list,
			OnDataChnaged onDataChnaged) {
		mList = list;
		mContext = context;
		// One client per adapter, used for every delete request from its rows.
		asyncHttpClient = new CleartripAsyncHttpClient();
		this.onDataChnaged = onDataChnaged;
		storeData = StoreData.getInstance();
	}

	@HanselInclude
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		public TextView faFrom, faTo, subHeader, tripIcon;
		public ImageView deleteFareAlert;
		View rowView;

		public ViewHolder(View rowView) {
			super(rowView);
			// The row's click and long-click listeners each look up the delete icon by id inside
			// the clicked row to hide or show it.
			rowView.setOnClickListener(this);
			rowView.setOnLongClickListener(this);
			this.rowView = rowView;
			try {
				faTo = (TextView) rowView.findViewById(R.id.faTo);
				faFrom = (TextView) rowView.findViewById(R.id.faFrom);
				faFrom = (TextView) rowView.findViewById(R.id.faFrom);
				faTo = (TextView) rowView.findViewById(R.id.faTo);
				subHeader = (TextView) rowView
						.findViewById(R.id.fareAlertSubheader);
				deleteFareAlert = (ImageView) rowView
						.findViewById(R.id.fareAlertDelete);
				tripIcon = (TextView) rowView.findViewById(R.id.tripIcon);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}

		/**
		 * Refills a possibly recycled row from mList; the delete icon is hidden first so a row
		 * revealed by an earlier long-press does not stay revealed. For a null entry only the icon
		 * is hidden and the texts are left as they were.
		 */
		public void bind(int position) {
			final FareAlert fareAlert = mList.get(position);
			// Captured by the delete listener and handed to the handler as the index to remove.
			final int pos = position;
			deleteFareAlert.setVisibility(View.GONE);
			if (fareAlert != null) {
				
			// An empty getRd() gets a one-way arrow; any other value gets a two-way arrow and a
			// second date below.
			if (TextUtils.isEmpty(fareAlert.getRd())) {
				faFrom.setText(getCityName(fareAlert.getFrom()));
				tripIcon.setText(" \u2192 ");
			} else {
				faFrom.setText(getCityName(fareAlert.getFrom()));
				tripIcon.setText(" \u21C4 ");
			}

			faTo.setText(getCityName(fareAlert.getTo()));
			StringBuilder builder = new StringBuilder();
			
			builder.append(DateUtils.convertStringToString(
					DateUtils.ddMMyyyySlashSeparated, DateUtils.MMMdd,
					fareAlert.getDd())
					+ "  "
					+ FareAlertListAdapter.SINGLE_DOT + " ");
			if (!TextUtils.isEmpty(fareAlert.getRd()))
				builder.append(" "
						+ DateUtils.convertStringToString(
								DateUtils.ddMMyyyySlashSeparated,
								DateUtils.MMMdd, fareAlert.getRd())
						+ " " + FareAlertListAdapter.SINGLE_DOT + " ");

			// Exactly 1 gets the singular label, a larger count gets the count plus the plural;
			// zero or negative adds nothing. For example, ac=2, cc=1, ic=0 and cls "Economy"
			// append "2 Adults • 1 Child •  Economy".
			if (fareAlert.getAc() > 0)
				builder.append(fareAlert.getAc() == 1 ? " 1 Adult "
						+ FareAlertListAdapter.SINGLE_DOT + ""
						: fareAlert.getAc() + " Adults "
								+ FareAlertListAdapter.SINGLE_DOT + "");

			if (fareAlert.getCc() > 0)
				builder.append(fareAlert.getCc() == 1 ? " 1 Child "
						+ FareAlertListAdapter.SINGLE_DOT + "" : fareAlert
						.getCc() + " Children "
						+ FareAlertListAdapter.SINGLE_DOT + "");

			if (fareAlert.getIc() > 0)
				builder.append(fareAlert.getIc() == 1 ? " 1 Infant "
						+ FareAlertListAdapter.SINGLE_DOT + "" : fareAlert
						.getIc() + " Infants "
						+ FareAlertListAdapter.SINGLE_DOT + "");

			// Appended with no trailing bullet, so the class always ends the subheader.
			if (fareAlert.getCls() != null)
				builder.append("  " + fareAlert.getCls());

			subHeader.setText(builder);
			// A new listener is set on each bind, replacing the one from this holder's earlier
			// binding.
			deleteFareAlert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					String refNo = fareAlert.getRefNo();

					// Both handler callbacks hide this dialog.
					CleartripUtils.showProgressDialog(mContext,
							"Deleting Fare Alert");
					// The view passed is the clicked icon itself, which the handler hides on
					// success.
					asyncHttpClient
							.get(mContext,
									"flt_fare_alert_delete",
									refNo,
									new FareAlertDeleteHandler(mContext, pos,
											view));
				}
			});
			}
		}

		@Override
		public void onClick(View view) {
			try {
				ImageView deleteFareAlert = (ImageView) view
						.findViewById(R.id.fareAlertDelete);
				deleteFareAlert.setVisibility(View.GONE);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}

		/**
		 * Returning true consumes the long press, so the row's onClick does not also fire and hide
		 * the icon straight away.
		 */
		@Override
		public boolean onLongClick(View view) {
			ImageView deleteFareAlert = (ImageView) view
					.findViewById(R.id.fareAlertDelete);
			deleteFareAlert.setVisibility(View.VISIBLE);

			return true;
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public FareAlertListAdapter.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView adds the row itself.
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.fare_alert_row_item_leg, viewGroup, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		viewHolder.bind(position);
	}

	/**
	 * Non-static so it can reach the enclosing adapter's mList, onDataChnaged and
	 * notifyDataSetChanged.
	 */
	@HanselInclude
	class FareAlertDeleteHandler extends CleartripHttpResponseHandler {
		NewBaseActivity activity;
		int position;
		View rowView;

		public FareAlertDeleteHandler(NewBaseActivity activity, int position,
				View rowView) {
			this.activity = activity;
			this.position = position;
			this.rowView = rowView;
		}

		/**
		 * Only a JSON body whose statusCode is 200 counts as a deletion; an empty body or any
		 * other status leaves the list as it was, and a parse error only prints a stack trace.
		 */
		@Override
		public void onSuccess(int responseCode, String jsonResponse) {
			super.onSuccess(responseCode, jsonResponse);
			CleartripUtils.hideProgressDialog(activity);
			if (!TextUtils.isEmpty(jsonResponse)) {
				JSONObject result;
				try {
					result = new JSONObject(jsonResponse);

					if (result.has("statusCode")
							&& result.optInt("statusCode", 0) == 200) {
						// Localytics event

						try {
							// Each analytics call has its own try block, so a failing event does
							// not stop the removal below.
							FlightsFareAlertUtils.sendLocalyticEventsForFADeleted(
									activity, mList.get(position),
									activity.isAppRestoryedBySystem());

						} catch (Exception e1) {
							CleartripUtils.handleException(e1);
						}
						
						try {
							CleverTapAirFareAlertEvents.sendAirFareAlertUnSubscribeClevertapEvent(mList.get(position), "unsubscribed",null, "user_unsubcribed",null, mContext);
						} catch (Exception e) {
							CleartripUtils.handleException(e);
						}
						try {
							ImageView deleteFareAlert = (ImageView) rowView
									.findViewById(R.id.fareAlertDelete);
							deleteFareAlert.setVisibility(View.GONE);
						} catch (Exception e) {
							CleartripUtils.handleException(e);
						}

						// Must run before mList.remove(position), since both read the same index;
						// after the remove, later items shift down by one.
						FlightsFareAlertUtils.removeFareAlert(mList
								.get(position));
						mList.remove(position);
						try {
							// Gets the size after removal, e.g. 2 when one of 3 alerts was
							// deleted.
							onDataChnaged.onDataSetChanged(mList.size());
						} catch (Exception e) {
							CleartripUtils.handleException(e);
						}
						// Rebinds the rows so each delete listener captures its shifted position.
						FareAlertListAdapter.this.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		/**
		 * On failure the dialog is hidden and an error dialog shown, with the list left as it was.
		 */
		@Override
		public void onFailure(Throwable error, String response) {
			super.onFailure(error, response);
			CleartripUtils.hideProgressDialog(activity);
			FlightsFareAlertUtils.showErrorDialog(activity);
		}

	}

	/**
	 * Looks the code up in airportMap and falls back to the code itself when there is no entry,
	 * the city is empty or the lookup throws; a code with no entry comes back unchanged.
	 */
	private String getCityName(String airportCode) {

		String CityName = "";

		try {
			Airport airport = storeData.airportMap.get(airportCode);
			if (airport != null && !TextUtils.isEmpty(airport.getCity())) {
				CityName = airport.getCity();
			} else {
				CityName = airportCode;
			}
		} catch (Exception e) {
			CityName = airportCode;
			CleartripUtils.handleException(e);
		}

		return CityName;
	}

}
