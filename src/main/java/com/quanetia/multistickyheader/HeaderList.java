package com.quanetia.multistickyheader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The sticky headers of a MultiStickyHeader, kept in their top-to-bottom order.
 */
public class HeaderList extends ArrayList<HeaderView> {

    /**
     * Sorts the headers again by their current top position; call after a header moved.
     */
    @SuppressWarnings("unchecked")
    public void onHeaderPositionChanged() {
        Collections.sort(this);
    }
}
