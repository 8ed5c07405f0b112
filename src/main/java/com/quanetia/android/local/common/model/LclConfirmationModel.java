/*
 * A mutable holder for what a booking confirmation shows: booking id and content, user, price,
 * image, payment mode and type, trip type, and a voucher-payment flag. Each field has a plain get
 * and set pair except the voucher flag, which can only be set. Every value except that flag is a
 * string, so the price is kept as text, not as a number.
 */
package com.quanetia.android.local.common.model;

public class LclConfirmationModel {
    private String bookingId;
    private String bookingContent;
    private String user;
    private String bookingPrice;
    private String img;
    private String paymentMode;
    private String paymentType;
    private String tripType;
    /**
     * Reads false until setVoucherPayment is called, and no getter here returns it.
     */
    private boolean voucherPayment;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingContent() {
        return bookingContent;
    }

    public void setBookingContent(String bookingContent) {
        this.bookingContent = bookingContent;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBookingPrice() {
        return bookingPrice;
    }

    public void setBookingPrice(String bookingPrice) {
        this.bookingPrice = bookingPrice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public void setVoucherPayment(boolean voucherPayment) {
        this.voucherPayment = voucherPayment;
    }

}
