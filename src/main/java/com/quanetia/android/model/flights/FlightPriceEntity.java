package com.quanetia.android.model.flights;

import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.preferences.FarePreferenceManager;

/**
 * Price breakup of the flight being booked. The base price, convenience fee, booking fee and coupon
 * amounts come from PriceEntity; this class adds the flight's taxes, service fee, discount and the
 * add-ons (meals, baggage, insurance). The discount is kept as a positive amount and subtracted.
 */
public class FlightPriceEntity extends PriceEntity {
    private double tax;
    private double serviceFee;
    private double discount;
    private double totalMeals;
    private double totalBaggages;
    private double totalInsurance;

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTotalMeals() {
        return totalMeals;
    }

    public void setTotalMeals(double totalMeals) {
        this.totalMeals = totalMeals;
    }

    public double getTotalBaggages() {
        return totalBaggages;
    }

    public void setTotalBaggages(double totalBaggages) {
        this.totalBaggages = totalBaggages;
    }

    public double getTotalInsurance() {
        return totalInsurance;
    }

    public void setTotalInsurance(double totalInsurance) {
        this.totalInsurance = totalInsurance;
    }

    /**
     * Base price plus taxes, service fee, fees and add-ons, less the discount and the coupon
     * discount. Example: base 4000, tax 800, service fee 100, conv fee 150, meals 250, discount 200
     * gives 5100.
     */
    public double getTotalPrice() {
        return getBasePrice() + getTax() + getServiceFee() + getConvFee() + getBookingFee()
                + getCouponServiceTax() - getCouponDiscount() - getDiscount()
                + getTotalMeals() + getTotalBaggages() + getTotalInsurance();
    }

    /** Stores the given breakup as the current flight fare (null clears it). */
    public void update(PriceEntity priceEntity) {
        FarePreferenceManager.instance().setFligthFareEntity((FlightPriceEntity) priceEntity);
    }
}
