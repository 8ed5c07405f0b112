/*
 * The supplier shown on a listing: id, name, description, icon URL and a verified flag that reads
 * false when absent.
 */
package com.quanetia.android.local.common.model.details;

public class LclDetailsSupplierDetails {
    private String id;
    private String name;
    private String description;
    private String iconURL;
    private boolean verified;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconURL() {
        return iconURL;
    }

    public boolean isVerified() {
        return verified;
    }

}
