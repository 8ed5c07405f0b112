/*
 * Single-method callback that reports room availability as a boolean.
 */
package com.quanetia.android.listeners.hotels;

public interface RoomAvailibilityListener {
    void call(boolean isRoomAvailable);
}
