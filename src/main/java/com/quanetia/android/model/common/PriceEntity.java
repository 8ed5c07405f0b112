package com.quanetia.android.model.common;

/**
 * Price parts common to every product: base price, convenience fee, booking fee and the coupon
 * discount with the service tax on it. Each product adds its own parts and total.
 */
public abstract class PriceEntity {

    private double basePrice;
    private double convFee;
    private double bookingFee;
    private double couponDiscount;
    private double couponServiceTax;

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getConvFee() {
        return convFee;
    }

    public void setConvFee(double convFee) {
        this.convFee = convFee;
    }

    public double getBookingFee() {
        return bookingFee;
    }

    public void setBookingFee(double bookingFee) {
        this.bookingFee = bookingFee;
    }

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public double getCouponServiceTax() {
        return couponServiceTax;
    }

    public void setCouponServiceTax(double couponServiceTax) {
        this.couponServiceTax = couponServiceTax;
    }

    /**
     * @return the amount to pay for this product's price parts
     */
    public abstract double getTotalPrice();

    /**
     * Stores priceEntity as the current fare of this product.
     */
    public abstract void update(PriceEntity priceEntity);
}
