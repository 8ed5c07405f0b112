/*
 * Holds two values in final public fields first and second, set once in the constructor.
 */
package com.quanetia.android.utils;

public class CleartripTuple<X, Y> {
	public final X first; 
	public final Y second; 
	public CleartripTuple(X x, Y y) { 
		this.first = x; 
		this.second = y; 
	} 
}
