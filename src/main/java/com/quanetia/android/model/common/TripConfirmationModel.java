/*
 * Holds the details of one finished booking as plain fields with getters and setters, and has no
 * logic of its own. Gson writes the object out as JSON and later reads it back. Each field's
 * @SerializedName equals its own name, so renaming a Java field leaves the JSON key as it is.
 * Changing an annotation means JSON written under the old key is no longer read into that field.
 * Hotel data such as the image and the pay-at-hotel flags sits beside the common trip, payment and
 * part-pay fields, so one instance serves every product.
 */
package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;
import com.quanetia.android.model.flights.FlightConfirmationResponse.FlexiPay;
import java.util.Date;

/**
 * What the booking confirmation screen shows for the trip just booked, kept in preferences between the payment and that screen.
 */
public class TripConfirmationModel {

    /**
     * Identifier of the booked trip, held as text; nothing here checks that it is set, so readers
     * should allow for null.
     */
    @SerializedName("tripId")
    private String tripId;

    /** product name */
    @SerializedName("tripType")
    private String tripType;

    @SerializedName("tripContent")
    private String tripContent;

    /** with currency symbol */
    @SerializedName("paymentAmount")
    private String paymentAmount;

    /**
     * The amount as text without a currency symbol; nothing in this class keeps it in step with
     * paymentAmount, so a caller that changes one must also set the other.
     */
    @SerializedName("priceWithOutCurrencySymbol")
    private String priceWithOutCurrencySymbol;

    @SerializedName("paymentType")
    private String paymentType;

    @SerializedName("paymentMode")
    private String paymentMode;

    @SerializedName("paymentModeForClevertap")
    private String paymentModeForClevertap;

    /**
     * Both dates are java.util.Date, so their stored form follows the date format of the Gson
     * instance that writes them, and a Gson set up with another format may fail to parse them
     * back.
     */
    @SerializedName("departDate")
    private Date departDate;

    @SerializedName("returnDate")
    private Date returnDate;

    @SerializedName("hotelImageUrl")
    private String hotelImageUrl;

    /** "true" or "false" */
    @SerializedName("isPahcc")
    private String isPahcc;

    /** "true" or "false" */
    @SerializedName("isPahccRequiredInBookFlow")
    private String isPahccRequiredInBookFlow;

    /** "true" or "false" */
    @SerializedName("isPaymAtHotel")
    private String isPaymAtHotel;

    /**
     * These part-pay fields are primitives, so they read as false, 0.0 and 0 when the JSON has no
     * value for them; a missing part-pay block therefore looks like not part-payable rather than
     * null.
     */
    @SerializedName("partPayable")
    private boolean partPayable;

    @SerializedName("partPayAmount")
    private double partPayAmount;

    @SerializedName("partPayFee")
    private double partPayFee;

    @SerializedName("partPayDeadlineTime")
    private long partPayDeadlineTime;

    /**
     * This is the FlexiPay type of the flight confirmation reply, with its hold amount, expiry and
     * messages, not the itinerary reply's FlexiPay that carries only a show flag; both nested
     * classes share the simple name.
     */
    @SerializedName("flexiPay")
    private FlexiPay flexiPay;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getTripContent() {
        return tripContent;
    }

    public void setTripContent(String tripContent) {
        this.tripContent = tripContent;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPriceWithOutCurrencySymbol() {
        return priceWithOutCurrencySymbol;
    }

    public void setPriceWithOutCurrencySymbol(String priceWithOutCurrencySymbol) {
        this.priceWithOutCurrencySymbol = priceWithOutCurrencySymbol;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentModeForClevertap() {
        return paymentModeForClevertap;
    }

    public void setPaymentModeForClevertap(String paymentModeForClevertap) {
        this.paymentModeForClevertap = paymentModeForClevertap;
    }

    public Date getDepartDate() {
        return departDate;
    }

    public void setDepartDate(Date departDate) {
        this.departDate = departDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    public String getHotelImageUrl() {
        return hotelImageUrl;
    }

    public void setHotelImageUrl(String hotelImageUrl) {
        this.hotelImageUrl = hotelImageUrl;
    }

    public String getIsPahcc() {
        return isPahcc;
    }

    public void setIsPahcc(String isPahcc) {
        this.isPahcc = isPahcc;
    }

    public String getIsPahccRequiredInBookFlow() {
        return isPahccRequiredInBookFlow;
    }

    public void setIsPahccRequiredInBookFlow(String isPahccRequiredInBookFlow) {
        this.isPahccRequiredInBookFlow = isPahccRequiredInBookFlow;
    }

    /**
     * Returns the stored text flag, so callers compare it with "true" instead of testing a
     * boolean; null means it was never set.
     */
    public String isPaymAtHotel() {
        return isPaymAtHotel;
    }

    public void setIsPaymAtHotel(String isPaymAtHotel) {
        this.isPaymAtHotel = isPaymAtHotel;
    }

    public boolean isPartPayable() {
        return partPayable;
    }

    public void setPartPayable(boolean partPayable) {
        this.partPayable = partPayable;
    }

    public double getPartPayAmount() {
        return partPayAmount;
    }

    public void setPartPayAmount(double partPayAmount) {
        this.partPayAmount = partPayAmount;
    }

    public void setPartPayFee(double partPayFee) {
        this.partPayFee = partPayFee;
    }

    public long getPartPayDeadlineTime() {
        return partPayDeadlineTime;
    }

    public void setPartPayDeadlineTime(long partPayDeadlineTime) {
        this.partPayDeadlineTime = partPayDeadlineTime;
    }

    public FlexiPay getFlexiPay() {
        return flexiPay;
    }

    public void setFlexiPay(FlexiPay flexiPay) {
        this.flexiPay = flexiPay;
    }
}
