package com.quanetia.android.activity.flights.multicity;

import com.quanetia.android.model.flights.jsonv2.ComboDeals;
import com.quanetia.android.model.flights.jsonv2.Promo;

import java.util.List;
import java.util.Map;

/**
 * The "jsons" block of a flight search response: airline names by code, the convenience-fee rules
 * (as a JSON string), promotions, round-trip combo deals, the fare-alert flag and the search type
 * with its currency data. Every search response model keeps this block as its jsons field.
 */
public class FlightJson {
    private Jsons jsons;

    public Jsons getJsons() {
        return jsons;
    }

    public static class Jsons {
        private Map<String, String> airline_names;
        private String topLevelRateRules;
        private Map<String, Promo> promos;
        private List<ComboDeals> comboDealList;
        private boolean fanf;
        private SearchType searchType;

        public Map<String, String> getAirline_names() {
            return airline_names;
        }

        public String getTopLevelRateRules() {
            return topLevelRateRules;
        }

        public Map<String, Promo> getPromos() {
            return promos;
        }

        public List<ComboDeals> getComboDealList() {
            return comboDealList;
        }

        public boolean isFanf() {
            return fanf;
        }

        public SearchType getSearchType() {
            return searchType;
        }
    }

    public static class SearchType {
        private String displayCurrencyText;
        private String sellCurr;
        private String currJsonPath;

        public String getDisplayCurrencyText() {
            return displayCurrencyText;
        }

        public String getSellCurr() {
            return sellCurr;
        }

        public String getCurrJsonPath() {
            return currJsonPath;
        }
    }
}
