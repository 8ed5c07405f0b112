/*
 * Extends the shared LclConfirmationModel with pass-specific values for the confirmation screen: a
 * code, a duration, two info lines, a total kept as text without a currency symbol, and a colour
 * string. Values are filled through the setters and read through the getters, with no checks of
 * their own.
 */
package com.quanetia.android.local.fitness.model.payment;

import com.quanetia.android.local.common.model.LclConfirmationModel;

public class LclFtnssConfirmationModel extends LclConfirmationModel {
    private String confirmationPassImageUrl;
    private String code;
    private String passDuration;
    private String info1;
    private String info2;
    /**
     * Holds the amount as text with no currency symbol, so the screen that reads it decides how to
     * prefix or format it.
     */
    private String totalWithoutCurrencySymbol;
    /**
     * Kept as the raw string it is given; nothing here parses or checks the colour.
     */
    private String vibrantColor;

    public String getConfirmationPassImageUrl() {
        return confirmationPassImageUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassDuration(String passDuration) {
        this.passDuration = passDuration;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getTotalWithoutCurrencySymbol() {
        return totalWithoutCurrencySymbol;
    }

    public void setTotalWithoutCurrencySymbol(String totalWithoutCurrencySymbol) {
        this.totalWithoutCurrencySymbol = totalWithoutCurrencySymbol;
    }

    public String getVibrantColor() {
        return vibrantColor;
    }

    public void setVibrantColor(String vibrantColor) {
        this.vibrantColor = vibrantColor;
    }

}
