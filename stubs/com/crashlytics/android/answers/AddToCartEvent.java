// Part of the stand-in for Fabric Answers (com.crashlytics.android.answers), which no registry here
// serves: the predefined AddToCart event.
package com.crashlytics.android.answers;

import java.util.Currency;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {

    public AddToCartEvent putCurrency(Currency currency) {
        if (currency != null) {
            attributes.put("currency", currency.getCurrencyCode());
        }
        return this;
    }

    public AddToCartEvent putItemType(String itemType) {
        if (itemType != null) {
            attributes.put("itemType", itemType);
        }
        return this;
    }

    public AddToCartEvent putItemName(String itemName) {
        if (itemName != null) {
            attributes.put("itemName", itemName);
        }
        return this;
    }

    @Override
    String getName() {
        return "AddToCart";
    }
}
