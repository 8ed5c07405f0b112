/*
 * A category as an id and name pair, with setters for both; the long id reads 0 when never set.
 */
package com.quanetia.android.local.common.model.srp;

public class LclCollectionCategories {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
