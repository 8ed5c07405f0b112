/*
 * A FrameLayout that serves as one sticky header. On every layout it records its top offset in
 * position and tells its change listener. It sorts against other headers by that position, both as
 * a Comparator and as a Comparable. It also stores a header collection, a click listener, a
 * visibility flag and an animation start pad, and hands each back unchanged, except the pad, which
 * is converted from dp to pixels when read.
 */
package com.quanetia.multistickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Comparator;

public class HeaderView extends FrameLayout implements Comparator, Comparable {

    HeaderCollection headers;
    private int position;
    private boolean headerVisibility = false;
    private MultiStickyHeader.HeaderChangeListener headerPositionListener = null;
    private OnClickListener customOnClickListener = null;
    private boolean enabled = true;
    /**
     * Stored in dp; getHeaderAnimationStartPad converts it to pixels on each call.
     */
    private int headerAnimationStartPad = 64;

    public HeaderView(Context context) {
        super(context);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByPosition((HeaderView) a, (HeaderView) b);
    }

    @Override
    public int compareTo(Object o) {
        // Orders this header relative to o using the same ascending-position rule as compare.
        return comparePosition((HeaderView) o);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OnClickListener getCustomOnClickListener() {
        return customOnClickListener;
    }

    public void setCustomOnClickListener(OnClickListener customOnClickListener) {
        this.customOnClickListener = customOnClickListener;
    }

    public boolean isHeaderEnabled() {
        return enabled;
    }


    public int getHeaderAnimationStartPad() {
        return DimensionUtils.dpToPx(getContext(), (float) headerAnimationStartPad);
    }

    public void setHeaderAnimationStartPad(int headerAnimationStartPad) {
        this.headerAnimationStartPad = headerAnimationStartPad;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // getTop() is relative to the parent, so any value passed to setPosition is overwritten on
        // the next layout.
        position = getTop();
        // The listener is notified after every layout pass, whether or not changed is true.
        if ( headerPositionListener != null ) {
            headerPositionListener.onHeadersChanged();
        }
    }

    public HeaderCollection getHeaders() {
        return headers;
    }

    public void setHeaders(HeaderCollection headers) {
        this.headers = headers;
    }

    /**
     * Returns the same listener that setHeaderPositionChangeListener stores.
     */
    public MultiStickyHeader.HeaderChangeListener getHeaderToMultiStickyHeaderScrollViewInterface() {
        return headerPositionListener;
    }

    public void setHeaderPositionChangeListener( MultiStickyHeader.HeaderChangeListener headerPositionListener ) {
        this.headerPositionListener = headerPositionListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int comparePosition(HeaderView a) {
        return this.position - a.getPosition();
    }

    public int compareByPosition(HeaderView a, HeaderView b) {
        return a.getPosition() - b.getPosition();
    }

    public boolean getHeaderVisibility() {
        return headerVisibility;
    }

    /**
     * Only sets a flag; the View's own visibility is left unchanged.
     */
    public void setHeaderVisibility(boolean b) {
        headerVisibility = b;
    }
}
