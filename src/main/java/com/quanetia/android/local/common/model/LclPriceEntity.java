package com.quanetia.android.local.common.model;

import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.preferences.FarePreferenceManager;

/**
 * Price of the local (things to do, eat out, events, fitness) itinerary being booked. It is kept
 * in FarePreferenceManager, so every screen of the booking flow reads the same values.
 */
public class LclPriceEntity extends PriceEntity {

    private double totFromItinerary;

    /**
     * Returns the stored local price, or a new empty one when none is stored.
     */
    public static LclPriceEntity getInstance() {
        LclPriceEntity priceEntity = FarePreferenceManager.instance().getLclPriceEntity();
        return priceEntity != null ? priceEntity : new LclPriceEntity();
    }

    public double getTotFromItinerary() {
        return totFromItinerary;
    }

    public void setTotFromItinerary(double totFromItinerary) {
        this.totFromItinerary = totFromItinerary;
    }

    /**
     * Resets every amount to zero before a new itinerary fills it.
     */
    public void clear() {
        setBasePrice(0);
        setBookingFee(0);
        totFromItinerary = 0;
    }

    /**
     * The itinerary total already holds the base price and its fees; the coupon service tax is
     * added, the coupon discount subtracted, and the booking fee (event ticketing) added.
     */
    @Override
    public double getTotalPrice() {
        return totFromItinerary + getCouponServiceTax() - getCouponDiscount() + getBookingFee();
    }

    /**
     * Stores this price; a null entity clears the stored local fare.
     */
    @Override
    public void update(PriceEntity priceEntity) {
        FarePreferenceManager.instance().setLclPriceEntity((LclPriceEntity) priceEntity);
    }
}
