/*
 * Read-only data object that Gson fills from the bgImage, displayInterval, title, desc, okBtn and
 * cancelBtn keys; it has no setters.
 */
package com.quanetia.android.core.model.common;

import com.google.gson.annotations.SerializedName;

public class PushPrimerModel {

    @SerializedName("bgImage")
    private String bgImage;

    /**
     * If the key is absent from the JSON, Gson leaves this at 0 and leaves the string fields null.
     */
    @SerializedName("displayInterval")
    private int displayInterval;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("okBtn")
    private String okBtn;

    @SerializedName("cancelBtn")
    private String cancelBtn;


    public String getBgImage() {
        return bgImage;
    }

    public int getDisplayInterval() {
        return displayInterval;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getOkBtn() {
        return okBtn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

}
