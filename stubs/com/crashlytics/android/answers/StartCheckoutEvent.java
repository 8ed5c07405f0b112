// Part of the stand-in for Fabric Answers (com.crashlytics.android.answers), which no registry here
// serves: the predefined StartCheckout event.
package com.crashlytics.android.answers;

import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {

    public StartCheckoutEvent putCurrency(Currency currency) {
        if (currency != null) {
            attributes.put("currency", currency.getCurrencyCode());
        }
        return this;
    }

    @Override
    String getName() {
        return "StartCheckout";
    }
}
