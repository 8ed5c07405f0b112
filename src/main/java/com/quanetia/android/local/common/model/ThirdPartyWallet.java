/*
 * A read-only wallet option: numeric id, display name and a string value.
 */
package com.quanetia.android.local.common.model;

public class ThirdPartyWallet {
    private long id;
    private String name;
    private String value;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
