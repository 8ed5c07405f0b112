package com.quanetia.android.model.trips.hotels.paymentoptions;

/**
 * The pay-the-full-amount-now option.
 */
public class PayNow extends Pay {

}
