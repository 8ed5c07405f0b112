/*
 * Holds a single code string, read through getCode.
 */
package com.quanetia.android.local.common.model;

public class Codes {
    private String code;

    public String getCode() {
        return code;
    }

}
