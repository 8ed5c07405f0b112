package com.quanetia.android.holidays.model;

/**
 * Availability entry of a holiday activity. The things-to-do calendar only names it in a type
 * token; no field of it is read.
 */
public class AvailabilityObject {
}
