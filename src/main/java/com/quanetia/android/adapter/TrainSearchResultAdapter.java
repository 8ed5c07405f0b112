/*
 * Adapts a list of trains into list rows, with an optional extra last row holding a button whose
 * click listener is supplied by the caller. Each train row is built or recycled in getView, cached
 * through ViewHolder, cleared, and then filled with name, number, class, fare, times, duration
 * and, after a nearby search, a station pair. Class, fare and the station pair depend on the
 * shared TrainsSearchCriteria, so it must match the search that produced the list. The two boolean
 * flags are fixed at construction, so changing them means building a new adapter.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Date;
import java.util.List;

@HanselInclude
public class TrainSearchResultAdapter extends BaseAdapter {

	private Context mContext;
	private List<Train> mTrainResults;
	private TrainsSearchCriteria trainsSearchCriteria;
	/**
	 * When true, the list gains one trailing row for the nearby-stations button.
	 */
	private boolean isNearbyButtonRequired;
	private LayoutInflater inflater = null;
	private OnClickListener nearbyButtonOnClickListener;
	/**
	 * When true, each train row also shows a "from → to" station line.
	 */
	private boolean isNearbyButtonClicked = false;

	public TrainSearchResultAdapter(List<Train> trainResults,
			TrainsSearchCriteria trainsSearchCriteria, Context context,
			String from, boolean isNearbyButtonRequired,
			OnClickListener nearbyButtonOnClickListener,
			boolean isNearbyButtonClicked) {
		this.mTrainResults = trainResults;
		this.mContext = context;
		this.trainsSearchCriteria = trainsSearchCriteria;
		inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isNearbyButtonRequired = isNearbyButtonRequired;
		this.nearbyButtonOnClickListener = nearbyButtonOnClickListener;
		this.isNearbyButtonClicked = isNearbyButtonClicked;
	}

	@Override
	public int getCount() {
		if (isNearbyButtonRequired) {
			// The extra row is the nearby button, placed after the last train.
			return mTrainResults.size() + 1;
		} else {
			return mTrainResults.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Indexes the train list directly, so positions run from 0 to size - 1 and the button row
		// has no train.
		return mTrainResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// The button row is inflated fresh each time and never tagged, so it is not recycled
		// through the ViewHolder path.
		if (isNearbyButtonRequired && position == mTrainResults.size()) {
			// last row holds the nearby stations button
			NearbyViewHolder nearbyHolder = new NearbyViewHolder();
			vi = inflater.inflate(R.layout.nearby_station_button, null);
			vi.setId(1000);
			nearbyHolder.setNearbyButton((Button) vi.findViewById(R.id.nearbyStationButton));
			nearbyHolder.getNearbyButton().setOnClickListener(nearbyButtonOnClickListener);
		} else {
			ViewHolder holder;
			Train trainResult = mTrainResults.get(position);
	
			// A null tag means convertView was the untagged button row, so a train row layout is
			// inflated rather than reusing it.
			if (convertView == null || convertView.getTag() == null) {
				vi = inflater.inflate(R.layout.list_item_train, null);
	
				// ViewHolder pattern
				holder = new ViewHolder();
				holder.setTxtFare((TextView) vi.findViewById(R.id.txtFare));
				holder.setTxtNameNum((TextView) vi.findViewById(R.id.txtNameNumber));
				holder.setTxtNumber((TextView) vi.findViewById(R.id.txtNumber));
				holder.setTxtTiming((TextView) vi.findViewById(R.id.txtTiming));
				holder.setTxtDuration((TextView) vi.findViewById(R.id.txtDuration));
				holder.setNearbyStationTxt((TextView) vi.findViewById(R.id.nearbyStationTxt));
				holder.setTxtTrainClass((TextView) vi.findViewById(R.id.txtTrainClass));
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
	
			// Clears every field first, so a recycled row never keeps text from its previous train
			// when binding below fails partway.
			holder.getTxtNameNum().setText("");
			holder.getTxtNumber().setText("");
			holder.getTxtTrainClass().setText("");
			holder.getTxtFare().setText("");
			holder.getTxtTiming().setText("");
			holder.getTxtDuration().setText("");
			holder.getNearbyStationTxt().setText("");
			try {
				// train name may contain HTML
				holder.getTxtNameNum().setText(Html.fromHtml(CleartripUtils.capWords(trainResult.getT().getTn())));
				holder.getTxtNumber().setText(" " + trainResult.getT().getTno() + " ");
				String classCode = CleartripTrainUtils.getClassBasedOnSearchCriteria(trainResult.getT().getFcls().getFc(), trainsSearchCriteria.getTravellClass());
				classCode = CleartripTrainUtils.getClassNameFromCode(classCode);
				// Keeps only the text before the first "(", so a name like "AB (X)" shows as "AB
				// ".
				holder.getTxtTrainClass().setText(classCode.split("\\(")[0]);
				// fare
				holder.getTxtFare()
						.setText(
								CleartripUtils.getFareForRupeeCurrencySymbol(
										mContext, CleartripTrainUtils
												.getFareBasedOnSearchCriteria(
														trainResult.getT()
																.getFcls()
																.getFc(),
														trainsSearchCriteria
																.getTravellClass())));
				// timing
				String departTime = trainResult.getT().getTdt();
				String arrivaTime = trainResult.getT().getTat();
	
				// Only the first two parts, hours and minutes, are used. For example "06:30:00"
				// and "14:05:00" give "06:30 - 14:05". A value without ":" throws and is handled
				// by the catch below.
				String timing[] = departTime.split(":");
				String timing2[] = arrivaTime.split(":");
	
				StringBuilder timings = new StringBuilder();
				timings.append(timing[0] + ":" + timing[1] + " - " + timing2[0]
						+ ":" + timing2[1]);
	
				Date arrivalDate = DateUtils.yyyyMMddHiphenSeparated
						.parse(trainResult.getT().getTad());
	
				// show the arrival date when the train arrives after the departure date
				if (trainsSearchCriteria.getDepartDate().before(arrivalDate)) {
					timings.append(" ("
							+ DateUtils.ddMMMSpaceSeparated
									.format(arrivalDate) + ")");
				}
	
				holder.getTxtTiming().setText(timings.toString());
				// duration
				String duration = DateUtils.getDurationFromString(trainResult
						.getT().getTd());
				holder.getTxtDuration().setText(" | " + duration);
	
				if (isNearbyButtonClicked) {
					holder.nearbyStationTxt.setVisibility(View.VISIBLE);
					String from, to;
					// With getNbs() == 1 the train's own end stations are shown. Otherwise the
					// searched stations are used, unless the search was "All", which falls back to
					// the train's station for that side.
					if (trainResult.getT().getNbs() == 1) {
						from = trainResult.getT().getTb();
						to = trainResult.getT().getTe();
					} else {
						if (trainsSearchCriteria.getFrom().equalsIgnoreCase("All")) {
							from = trainResult.getT().getTb();
						} else {
							from = trainsSearchCriteria.getFrom();
						}
						if (trainsSearchCriteria.getTo().equalsIgnoreCase("All")) {
							to = trainResult.getT().getTe();
						} else {
							to = trainsSearchCriteria.getTo();
						}
					}
					holder.nearbyStationTxt.setText(from + " → " + to);
				}
			} catch (Exception e) {
				// Any failure in binding goes to the shared handler instead of propagating, and
				// the row is left with whatever fields were set before the failure.
				CleartripUtils.handleException(e);
			}
		}

		return vi;
	}

	@HanselInclude
	public static class NearbyViewHolder {
		private Button nearbyButton;

		/**
		 * @return the nearbyButton
		 */
		public Button getNearbyButton() {
			return nearbyButton;
		}

		/**
		 * @param nearbyButton
		 *            the nearbyButton to set
		 */
		public void setNearbyButton(Button nearbyButton) {
			this.nearbyButton = nearbyButton;
		}
	}
	
	@HanselInclude
	public static class ViewHolder {
		private TextView txtFare, txtNameNum, txtNumber, txtTiming, txtDuration;
		private TextView nearbyStationTxt, txtTrainClass; 

		/**
		 * @return the txtFare
		 */
		public TextView getTxtFare() {
			return txtFare;
		}

		/**
		 * @param txtFare
		 *            the txtFare to set
		 */
		public void setTxtFare(TextView txtFare) {
			this.txtFare = txtFare;
		}

		/**
		 * @return the txtNameNum
		 */
		public TextView getTxtNameNum() {
			return txtNameNum;
		}

		/**
		 * @param txtNameNum
		 *            the txtNameNum to set
		 */
		public void setTxtNameNum(TextView txtNameNum) {
			this.txtNameNum = txtNameNum;
		}

		/**
		 * @return the txtNumber
		 */
		public TextView getTxtNumber() {
			return txtNumber;
		}

		/**
		 * @param txtNumber
		 *            the txtNumber to set
		 */
		public void setTxtNumber(TextView txtNumber) {
			this.txtNumber = txtNumber;
		}

		/**
		 * @return the txtTiming
		 */
		public TextView getTxtTiming() {
			return txtTiming;
		}

		/**
		 * @param txtTiming
		 *            the txtTiming to set
		 */
		public void setTxtTiming(TextView txtTiming) {
			this.txtTiming = txtTiming;
		}

		/**
		 * @return the txtDuration
		 */
		public TextView getTxtDuration() {
			return txtDuration;
		}

		/**
		 * @param txtDuration
		 *            the txtDuration to set
		 */
		public void setTxtDuration(TextView txtDuration) {
			this.txtDuration = txtDuration;
		}

		/**
		 * @return the nearbyStationTxt
		 */
		public TextView getNearbyStationTxt() {
			return nearbyStationTxt;
		}

		/**
		 * @param nearbyStationTxt
		 *            the nearbyStationTxt to set
		 */
		public void setNearbyStationTxt(TextView nearbyStationTxt) {
			this.nearbyStationTxt = nearbyStationTxt;
		}
		
	    /**
		 * @return the txtTrainClass
		 */
		public TextView getTxtTrainClass() {
			return txtTrainClass;
		}

		/**
		 * @param txtTrainClass the txtTrainClass to set
		 */
		public void setTxtTrainClass(TextView txtTrainClass) {
			this.txtTrainClass = txtTrainClass;
		}

	}
}
