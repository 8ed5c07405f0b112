/*
 * Declares an empty public class with no fields or methods.
 */
package com.quanetia.android.adapter.flights;

public class ListViewAdapter {
}
