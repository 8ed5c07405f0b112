package com.quanetia.android.core.model.flights.deals;

/**
 * One group of deals in the Topdeals reply. The app reads nothing from it.
 */
public class DealValues {
}
