/*
 * Callback contract that hands a single string of received data to implementers.
 */
package com.quanetia.android.local.events;

public interface DataReceiver {
     void dataReceived(String data);
}
