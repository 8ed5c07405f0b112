package com.quanetia.multistickyheader;

import android.view.View;

/**
 * Supplies the view a HeaderView shows while it is pinned at the top.
 */
public interface HeaderCollection {

    /**
     * @return the view to pin; called each time the header gets pinned
     */
    View getHeader();
}
