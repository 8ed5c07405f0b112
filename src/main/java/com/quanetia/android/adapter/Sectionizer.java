/*
 * Supplies the section heading text for a given list item.
 */
package com.quanetia.android.adapter;

public interface Sectionizer<T> {
	
	public String getSectionTitleForItem(T instance);
}
