package com.quanetia.android.adapter;

/**
 * Implemented by the flight results screens and fragments. The host calls it while a search runs:
 * first to show the loading layout, then to show the results once the response is stored, or to
 * report that the connection failed.
 */
public interface FlightResultsLoader {

    /** Shows the layout used while the results are still loading. */
    void buildInitialLayout();

    /** Builds the results from the stored search response; the flag is the caller's build mode. */
    void buildFlightResultsLayout(boolean isFromSearch);

    /** Called when the search request could not reach the server. */
    void onConnectionFailed();
}
