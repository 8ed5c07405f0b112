package com.quanetia.android.model.flights;

/**
 * Price-watch offer of an itinerary: whether to show it and its message.
 */
public class PriceWatch {
    private boolean showPriceWatch;
    private String message;

    public boolean isShowPriceWatch() {
        return showPriceWatch;
    }

    public String getMessage() {
        return message;
    }
}
