// Stand-in for the Google Places SDK's AutocompletePredictionBuffer
// (com.google.android.gms.location.places), which no registry here serves: the suggestions a query
// returned, with the query's status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class AutocompletePredictionBuffer extends ListDataBuffer<AutocompletePrediction> {

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        super(status, predictions);
    }
}
