package com.quanetia.android.listeners;

/**
 * Used to Notify about the Price Change
 */
public interface OnPriceChangeListener {
    /**
     * Runs when the changed price is accepted; rejection has its own callback.
     */
    public void onPriceChangeAccepted();

    public void onPriceChangeRejected();
}
