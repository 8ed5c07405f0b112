package com.quanetia.android.activity.common;

import java.util.Observable;

/**
 * Process-wide observable for the flight search started before the results screen is ready. The
 * search handler raises resultsJsonReceived or connectionFailed; FlightsSearchResultsActivity
 * observes it and reads both flags when told. Every set notifies observers, even with the same
 * value, and observers get a null argument.
 */
public class FlightsResultsNotifier extends Observable {
    private boolean isConnectionFailed = false;
    private boolean isResultsJsonReceived = false;

    public boolean getConnectionFailed() {
        return isConnectionFailed;
    }

    public void setConnectionFailed(boolean isConnectionFailed) {
        this.isConnectionFailed = isConnectionFailed;
        setChanged();
        notifyObservers();
    }

    public boolean getResultsJsonReceived() {
        return isResultsJsonReceived;
    }

    public void setResultsJsonReceived(boolean isResultsJsonReceived) {
        this.isResultsJsonReceived = isResultsJsonReceived;
        setChanged();
        notifyObservers();
    }
}
