package com.quanetia.android.model.flights.farealerts;

import java.util.List;

/**
 * The user's fare alerts (faList), as fetched from the server and cached in the preferences.
 */
public class FareAlertResulst {
    private List<FareAlert> faList;

    public List<FareAlert> getFaList() {
        return faList;
    }
}
