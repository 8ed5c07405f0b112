package com.quanetia.android.local.common.model;

public class MerchandisingModal {
    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    /** Short label of the offer, shown in the tag chip beside the deal text. */
    public String getTag() {
        return tag;
    }

}
