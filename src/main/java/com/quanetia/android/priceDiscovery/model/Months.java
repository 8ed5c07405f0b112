/*
 * Declares an empty public class with no fields or methods.
 */
package com.quanetia.android.priceDiscovery.model;

public class Months {

}
