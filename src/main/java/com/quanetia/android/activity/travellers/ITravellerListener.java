/*
 * Callback that receives the traveller's phone number whenever it is prefilled or edited.
 */
package com.quanetia.android.activity.travellers;

public interface ITravellerListener{
	public void phoneNumberUpdated(String phoneNumber);
}
