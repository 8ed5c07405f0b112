/*
 * Callback that exposes a hotel price entity and a final-price update.
 */
package com.quanetia.android.customview;

import com.quanetia.android.model.hotels.HotelPriceEntity;

public interface CheckSavingsListener {
    HotelPriceEntity getPriceEntity();

    void updateFinalPrice();
}
