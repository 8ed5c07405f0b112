package com.quanetia.android.priceDiscovery.model;

import java.io.Serializable;

/**
 * A selectable origin of the price-discovery deals: airport code and display name. It is returned
 * to the deals screen as the "extraModel" extra.
 */
public class Sector implements Serializable {
    private String code;
    private String display;

    public String getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }

    /** Display name and code, e.g. "Mumbai BOM"; the city search matches typed text against it. */
    @Override
    public String toString() {
        return display + " " + code;
    }
}
