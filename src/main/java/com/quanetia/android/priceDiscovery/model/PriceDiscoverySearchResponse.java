package com.quanetia.android.priceDiscovery.model;

import java.util.List;
import java.util.Map;

/**
 * Reply of the price-discovery search: the origin (from), the deals per month, the destination
 * names by airport code (sectors) and the display config.
 */
public class PriceDiscoverySearchResponse {
    private String from;
    private List<Month> months;
    private Map<String, String> sectors;
    private Config config;

    public String getFrom() {
        return from;
    }

    public List<Month> getMonths() {
        return months;
    }

    public Map<String, String> getSectors() {
        return sectors;
    }

    public Config getConfig() {
        return config;
    }

    /** Display config; showLiveBanner is "true" when the live banner is shown. */
    public static class Config {
        private String showLiveBanner;

        public String getShowLiveBanner() {
            return showLiveBanner;
        }
    }
}
