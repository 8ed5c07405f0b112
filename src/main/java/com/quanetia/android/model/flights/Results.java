package com.quanetia.android.model.flights;

/**
 * One price-lock option: its id, the amount held now (hold_amt), the balance to pay later
 * (balance_amt), when the lock expires and how long it lasts.
 */
public class Results {
    private String lock_id;
    private String hold_amt;
    private String balance_amt;
    private String expiry_date;
    private int lock_duration;

    public String getLock_id() {
        return lock_id;
    }

    public String getHold_amt() {
        return hold_amt;
    }

    public String getBalance_amt() {
        return balance_amt;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public int getLock_duration() {
        return lock_duration;
    }
}
