/*
 * Returns a new mutable list with each Int converted to Double, in order; an empty list gives an
 * empty list.
 */
package com.quanetia.android.core.utils

fun List<Int>.toDoubleList() = mutableListOf<Double>().apply { this@toDoubleList.forEach { add(it.toDouble()) } }
