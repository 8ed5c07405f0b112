package com.quanetia.android.local.common.model;

public class MerchandisingModal {
    private String text;

    public String getText() {
        return text;
    }

}
