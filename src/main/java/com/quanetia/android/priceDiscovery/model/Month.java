package com.quanetia.android.priceDiscovery.model;

import java.util.List;

/**
 * One month of the price-discovery deals: its name and its deals.
 */
public class Month {
    private String month;
    private List<Content> content;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }
}
