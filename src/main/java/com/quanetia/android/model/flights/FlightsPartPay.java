package com.quanetia.android.model.flights;

import java.util.List;
import java.util.Map;

/**
 * Part-pay (price lock) offer: the lock options and the messages shown for them, keyed by place.
 */
public class FlightsPartPay {
    private List<Results> results;
    private Map<String, String> priceLockMessages;

    public List<Results> getResults() {
        return results;
    }

    public Map<String, String> getPriceLockMessages() {
        return priceLockMessages;
    }
}
