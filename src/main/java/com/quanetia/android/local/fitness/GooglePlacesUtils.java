/*
 * Turns typed text into Google Places autocomplete suggestions through an adapter. Its Filter
 * calls getAutocomplete on the worker thread, which blocks on the Places API and freezes the
 * result buffer into a plain list. publishResults then swaps that list into mResultList on the UI
 * thread and notifies the view. getCount and getItem read only mResultList, never ArrayAdapter's
 * own list, so rows come only from the latest non-empty result.
 */
package com.quanetia.android.local.fitness;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quanetia.android.utils.CleartripUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for the Google Places location search of the fitness screens (also used by the hotel
 * location search).
 */
public class GooglePlacesUtils {

    /**
     * Suggestion list for an AutoCompleteTextView, filled from the Places autocomplete API. The
     * query runs on the filter's worker thread, biased to the given bounds and limited by the
     * given filter (both may be null). Each row is inflated from the given layout and shows the
     * place's primary text, in android.R.id.text1 when the row has it, or in the row itself when
     * the row is a TextView.
     */
    public static class LclFtnssPlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction>
            implements Filterable {

        /**
         * A single bold span shared by all rows; getPrimaryText applies it to the parts of the
         * text that match the query.
         */
        private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
        /**
         * Upper bound for the blocking wait in getAutocomplete; that wait runs on the filter
         * thread, not the UI thread.
         */
        private static final long QUERY_TIMEOUT_SECONDS = 60;

        private final GoogleApiClient mGoogleApiClient;
        private final LatLngBounds mBounds;
        private final AutocompleteFilter mPlaceFilter;
        /**
         * Replaced whole on each non-empty result and never edited in place; it stays null until
         * the first such result, which getCount treats as zero rows.
         */
        private ArrayList<AutocompletePrediction> mResultList;

        public LclFtnssPlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                                                LatLngBounds bounds, AutocompleteFilter filter, int layoutResId) {
            super(context, layoutResId);
            mGoogleApiClient = googleApiClient;
            mBounds = bounds;
            mPlaceFilter = filter;
        }

        @Override
        public int getCount() {
            return mResultList == null ? 0 : mResultList.size();
        }

        @Override
        public AutocompletePrediction getItem(int position) {
            // Callers keep position below getCount; while the list is null, getCount is 0, so no
            // valid position exists.
            return mResultList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row and fills it with the item's toString; the
            // styled primary text then replaces that text.
            View row = super.getView(position, convertView, parent);
            AutocompletePrediction item = getItem(position);
            TextView text = (TextView) row.findViewById(android.R.id.text1);
            // Falls back to the row itself when no view with id text1 is found; a row that is
            // neither keeps the text set by super.getView.
            if (text == null && row instanceof TextView) {
                text = (TextView) row;
            }
            if (text != null) {
                text.setText(item.getPrimaryText(STYLE_BOLD));
            }
            return row;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call; it keeps no state of its own and reads the
            // adapter's fields.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<AutocompletePrediction> predictions = null;
                    // A null constraint skips the network query and yields an empty result with
                    // count 0.
                    if (constraint != null) {
                        predictions = getAutocomplete(constraint);
                    }
                    // getAutocomplete returns null when not connected or on failure; then values
                    // stays null and count stays 0.
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // An empty or failed query does not clear mResultList; it only calls
                    // notifyDataSetInvalidated, so getCount still reports the previous list.
                    if (results != null && results.count > 0) {
                        // The whole list is swapped here on the UI thread, where publishResults
                        // runs, so getView never sees a list while it is being filled.
                        mResultList = (ArrayList<AutocompletePrediction>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // Gives the text placed in the field when a suggestion is chosen: the primary
                    // text with a null style, meaning no spans.
                    if (resultValue instanceof AutocompletePrediction) {
                        return ((AutocompletePrediction) resultValue).getPrimaryText(null);
                    }
                    return super.convertResultToString(resultValue);
                }
            };
        }

        /**
         * Blocking query of the Places API; returns null when the client is not connected or the
         * query fails.
         */
        private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
            // Checked first because an unconnected client cannot answer; returning null gives an
            // empty filter result instead of an error.
            if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                return null;
            }
            // The constraint is turned into a String; this call only queues the request, and the
            // result is taken by await below.
            PendingResult<AutocompletePredictionBuffer> pending = Places.GeoDataApi
                    .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter);
            // Blocks this worker thread for up to 60 seconds; on timeout the returned buffer
            // carries a non-success status, which is handled below.
            AutocompletePredictionBuffer buffer = pending.await(QUERY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            Status status = buffer.getStatus();
            if (!status.isSuccess()) {
                // The failure is reported with the status text rather than thrown, so the filter
                // just shows no new rows.
                CleartripUtils.handleException(new Exception("Places autocomplete failed: " + status.toString()));
                // The buffer must be released on every path; on success, freezeAndClose closes it.
                buffer.release();
                return null;
            }
            // freezeAndClose copies each prediction into a frozen object that stays valid after
            // the buffer closes, and returns them as an ArrayList.
            return DataBufferUtils.freezeAndClose(buffer);
        }
    }
}
