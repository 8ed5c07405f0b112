/*
 * Lists price-discovery sectors as RecyclerView rows and lets the user pick one to hand back to
 * the calling screen. Each row is built once, and bind refills it as it scrolls into view with the
 * sector code and a readable airport line from getCityName. Tapping a row puts the bound sector
 * into a result intent under "extraModel" with result code 9743 and finishes the host activity.
 * The caller therefore gets the choice in its activity-result callback.
 */
package com.quanetia.android.adapter.flights;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.priceDiscovery.model.Sector;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.StoreData;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class PriceDiscoveryLocationAdapter extends RecyclerView.Adapter<PriceDiscoveryLocationAdapter.ViewHolder> {
	private static final String SINGLE_DOT = "\u2022";
	private NewBaseActivity mContext;
	/**
	 * Static, so every adapter instance shares it, and each constructor call reassigns it to the
	 * StoreData singleton before any row is bound.
	 */
	private static StoreData storeData;

	private List<Sector> mList;
	private CleartripAsyncHttpClient asyncHttpClient;

	public PriceDiscoveryLocationAdapter(NewBaseActivity context, List<Sector> list) {
		mList = list;
		this.mContext = context;
		asyncHttpClient = new CleartripAsyncHttpClient();
		storeData = StoreData.getInstance();
	}

	// Create new views (invoked by the layout manager)
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.flight_price_discovery_location_leg,
				parent, false);

		// create ViewHolder

		return new ViewHolder(itemLayoutView);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		holder.bind(position);

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@HanselInclude
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView fromCityCode;
		public TextView fromCityName;
		public TextView subHeader;
		Sector model;
		View v;

		public ViewHolder(View v) {
			super(v);
			// The holder listens for taps on the whole row, so onClick acts on whichever sector
			// bind last stored in model.
			v.setOnClickListener(this);
			this.v = v;
			try {
				fromCityName = (TextView) v.findViewById(R.id.fromCityName);
				fromCityCode = (TextView) v.findViewById(R.id.fromCityCode);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}

		public void bind(int position) {
			model = mList.get(position);
			if (model != null) {
				fromCityCode.setText(model.getCode());
				fromCityName.setText(getCityName(model.getCode()));
			}
		}

		@Override
		public void onClick(View v) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("extraModel", model);
			mContext.setResult(9743, returnIntent);
			mContext.finish();
		}
	}

	private String getCityName(String sectorCode) {
		try {
			// Looks up the airport by sector code. For code XYZ whose airport has city A, country
			// code B and name C, the result is "A, B - C (XYZ)".
			Airport airport = storeData.airportMap.get(sectorCode);
			if (airport != null && !TextUtils.isEmpty(airport.getCity()))
				return airport.getCity() + ", " + airport.getCountry_code() + " - " + airport.getAirport_name() + " ("
						+ sectorCode + ")";
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// Reached when no airport matches, its city is empty, or the lookup throws, so the row
		// falls back to showing the bare code.
		return sectorCode;
	}

}
