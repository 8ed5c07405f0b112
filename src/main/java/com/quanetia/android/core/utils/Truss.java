package com.quanetia.android.core.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * SpannableStringBuilder with a stack of spans: a pushed span covers all text appended until it
 * is popped.
 */
public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Span> stack = new ArrayDeque<>();

    public Truss append(String string) {
        builder.append(string);
        return this;
    }

    /**
     * Starts span at the current end of the text.
     */
    public Truss pushSpan(Object span) {
        stack.addLast(new Span(builder.length(), span));
        return this;
    }

    /**
     * Ends the most recently pushed span at the current end of the text.
     *
     * @throws IllegalStateException when no span is open
     */
    public Truss popSpan() {
        Span span = stack.pollLast();
        if (span == null) {
            throw new IllegalStateException("No span to pop");
        }
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Closes any spans still open and returns the text.
     */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
