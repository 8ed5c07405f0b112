/*
 * An error reply with a code and two separate message fields, message and msg, which are read
 * independently.
 */
package com.quanetia.android.local.common.model;

public class LclErrorCode {
    private String code;
    private String message;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

}
