/*
 * Cancel and OK callbacks, plus DefaultStatusListener, whose two methods do nothing when invoked.
 */
package com.quanetia.android.listeners;

public interface IStatusListener {
    void cancelListener();

    void okListener();

    class DefaultStatusListener implements IStatusListener {

        @Override
        public void cancelListener() {
        }

        @Override
        public void okListener() {
        }
    }
}
