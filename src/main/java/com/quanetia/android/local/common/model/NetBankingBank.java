/*
 * A read-only id and name pair for one net-banking bank option.
 */
package com.quanetia.android.local.common.model;

public class NetBankingBank {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
