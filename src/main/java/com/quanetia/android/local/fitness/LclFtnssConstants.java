/*
 * Shared strings. PACKAGE prefixes the intent extra keys used by the animations.
 */
package com.quanetia.android.local.fitness;

public class LclFtnssConstants {
    public static final String PACKAGE = "com.example.flipactivitytransition`";
    public static final String VIBRANT_TRANSPERENCY = "#4D";
}
