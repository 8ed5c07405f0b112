/*
 * Gives a holiday price a total built from its fee and discount parts, and sends updates to the
 * shared fare preferences store. Each method first asks HanselCrashReporter for a patch registered
 * under this class, the method name and its parameter types. When a patch is found, it runs with
 * this object and the arguments, and its result replaces the method body.
 */
package com.quanetia.android.holidays.model;

import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.preferences.FarePreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HolidayPriceEntity extends PriceEntity {
     @Override
    public double getTotalPrice() {
        Patch patch = HanselCrashReporter.getPatch(HolidayPriceEntity.class, "getTotalPrice", null);
        if (patch != null) {
            return Conversions.doubleValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Coupon discount is the only subtracted term. For example, base 1000, convenience fee 50,
        // coupon service tax 9, coupon discount 100 and booking fee 20 give 1000 + 50 + 9 - 100 +
        // 20 = 979.
        return getBasePrice() + getConvFee()
                + getCouponServiceTax() - getCouponDiscount() + getBookingFee();
    }
    @Override
    public void update(PriceEntity priceEntity) {
        Patch patch = HanselCrashReporter.getPatch(HolidayPriceEntity.class, "update", PriceEntity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{priceEntity})
                    .toPatchJoinPoint());
            return;
        }
        // The fare is stored in the single FarePreferenceManager instance rather than in this
        // object. A null argument clears the stored holiday fare. Any non-null argument must be a
        // HolidayPriceEntity, or the cast throws ClassCastException.
        FarePreferenceManager preferenceManager = FarePreferenceManager.instance();
        if (priceEntity == null) {
            preferenceManager.setHolidayFareEntity(null);
        } else {
            preferenceManager.setHolidayFareEntity((HolidayPriceEntity) priceEntity);
        }
    }
}
