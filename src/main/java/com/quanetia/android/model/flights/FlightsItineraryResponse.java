package com.quanetia.android.model.flights;

/**
 * Reply of the itinerary call, kept in the preferences for the itinerary and add-ons screens:
 * the "success" block with the part-pay (price lock) offer, the price-watch offer and the flexi-pay flag.
 */
public class FlightsItineraryResponse {
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public static class Success {
        private FlightsPartPay partPay;
        private PriceWatch priceWatch;
        private FlexiPay flexiPay;

        public FlightsPartPay getPartPay() {
            return partPay;
        }

        public PriceWatch getPriceWatch() {
            return priceWatch;
        }

        public FlexiPay getFlexiPay() {
            return flexiPay;
        }
    }

    /** Whether the flexi-pay (book now, pay later) option is offered. */
    public static class FlexiPay {
        private boolean showFlexiPay;

        public boolean isShowFlexiPay() {
            return showFlexiPay;
        }
    }
}
