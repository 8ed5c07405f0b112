/*
 * Empty class with no fields, methods or declared constructor.
 */
package com.quanetia.android.model.flights;

public class FlightConfiramtionFailure {

}
