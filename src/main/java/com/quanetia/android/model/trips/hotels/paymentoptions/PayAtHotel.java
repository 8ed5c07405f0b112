/*
 * Declares an empty subclass of Pay; it inherits everything from Pay and adds nothing.
 */
package com.quanetia.android.model.trips.hotels.paymentoptions;

public class PayAtHotel extends Pay {

}
