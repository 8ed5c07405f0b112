// Stand-in for the Google Places SDK's AutocompletePrediction
// (com.google.android.gms.location.places), which no registry here serves: one suggestion for typed
// text, naming the place it stands for.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {

    String getPlaceId();

    /** The main part of the suggestion; with a style, the matched part is styled with it. */
    CharSequence getPrimaryText(CharacterStyle matchStyle);
}
