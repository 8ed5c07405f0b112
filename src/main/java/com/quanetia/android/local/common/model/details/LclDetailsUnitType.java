/*
 * Singular and plural wording for a unit, both read-only strings.
 */
package com.quanetia.android.local.common.model.details;

public class LclDetailsUnitType {
    private String singular;
    private String plural;

    public String getSingular() {
        return singular;
    }

    public String getPlural() {
        return plural;
    }

}
