// Stand-in for Fabric Answers' Answers (com.crashlytics.android.answers), which no registry here
// serves. There is no analytics backend: events are kept in a bounded in-memory list of the latest
// ones and written to logcat.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

public class Answers {

    private static final int MAX_EVENTS = 100;
    private static final Answers INSTANCE = new Answers();

    private final Deque<String> events = new ArrayDeque<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logAddToCart(AddToCartEvent event) {
        record(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        record(event);
    }

    public void logPurchase(PurchaseEvent event) {
        record(event);
    }

    private void record(AnswersEvent<?> event) {
        if (event == null) {
            return;
        }
        String line = event.toString();
        synchronized (events) {
            events.addLast(line);
            if (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        Log.d("Answers", line);
    }
}
