/*
 * Serializable holder of a country's list of top city names; the list is returned as is and may be
 * null.
 */
package com.quanetia.android.local;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalCountry implements Serializable {
    private ArrayList<String> topcities;

    public ArrayList<String> getTopcities() {
        return topcities;
    }

}
