/*
 * Three traveller kinds, with ordinals ADULT 0, CHILD 1, INFANT 2.
 */
package com.quanetia.android.activity.travellers;

public enum TravellerType {
	ADULT, CHILD, INFANT
}
