/*
 * Turns a finger lift over a URLSpan into a call to onLinkClick with that span's URL, so
 * subclasses decide what a link tap does.
 */
package com.quanetia.android.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * 
 * @Description
 * 			This class over ride the on touch event and call onLinkClick(url) based on click on a url in a text view.
 * 
 *
 */
@HanselInclude
public abstract class CTLinkMovementMethod extends LinkMovementMethod{

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// Only ACTION_UP is handled here; other actions keep the default LinkMovementMethod
		// behaviour.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return  super.onTouchEvent(widget, buffer, event);
		}

		int x = (int)event.getX();
		int y = (int)event.getY();

		// Moves the touch point into layout coordinates by removing padding and adding scroll. A
		// tap at y=120 with top padding 20 and scrollY 300 becomes y=400.
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();

		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		// Finds the spans covering the tapped character offset and passes only the first one on.
		URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
		if (link.length != 0) {
			onLinkClick(link[0].getURL());
		}
		// Every ACTION_UP is consumed, even when no link was hit.
		return true;

	}
	public abstract void onLinkClick(String url);

}
