/*
 * Hotel price model that adds cash back, discount and tax to the fields inherited from
 * PriceEntity, with all three starting at zero. getTotalPrice combines the inherited fees with
 * this class's tax and discount. update passes a price object to the fare preference manager
 * rather than copying values into this one. Each method first checks for a registered patch and,
 * when one exists, runs it in place of its own body.
 */
package com.quanetia.android.model.hotels;

import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.preferences.FarePreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelPriceEntity extends PriceEntity
{
    /**
     * Kept and returned by its accessors, but not part of the getTotalPrice sum.
     */
    private double cashBack;
    private double discount;
    private double tax;

    public HotelPriceEntity() {
	cashBack = 0.0D;
	discount = 0.0D;
	tax = 0.0D;
    }

    public double getCashBack() {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"getCashBack", null);
	if (patch != null) {
	    return Conversions.doubleValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	return cashBack;
    }

    public void setCashBack(double cashBack) {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"setCashBack", double.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Double(cashBack) })
		    .toPatchJoinPoint());
	    return;
	}
	this.cashBack = cashBack;
    }

    public double getDiscount() {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"getDiscount", null);
	if (patch != null) {
	    return Conversions.doubleValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	return discount;
    }

    public void setDiscount(double discount) {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"setDiscount", double.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Double(discount) })
		    .toPatchJoinPoint());
	    return;
	}
	this.discount = discount;
    }

    @Override
    public double getTotalPrice() {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"getTotalPrice", null);
	if (patch != null) {
	    return Conversions.doubleValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	// Base, convenience fee, booking fee, tax and coupon service tax are added; coupon discount
	// and discount are subtracted. For example, 1000 + 50 + 0 + 120 + 0 - 100 - 70 gives 1000.
	return getBasePrice() + getConvFee() + getBookingFee() + getTax()
		+ getCouponServiceTax() - getCouponDiscount() - getDiscount();
    }

    public double getTax() {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"getTax", null);
	if (patch != null) {
	    return Conversions.doubleValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	return tax;
    }

    public void setTax(double tax) {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"setTax", double.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Double(tax) })
		    .toPatchJoinPoint());
	    return;
	}
	this.tax = tax;
    }

    @Override
    public void update(PriceEntity priceEntity) {
	Patch patch = HanselCrashReporter.getPatch(HotelPriceEntity.class,
		"update", PriceEntity.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { priceEntity })
		    .toPatchJoinPoint());
	    return;
	}
	FarePreferenceManager fareManager = FarePreferenceManager.instance();
	// A null argument is passed on as a null hotel fare.
	if (priceEntity == null)
	    fareManager.setHotelFareEntity((HotelPriceEntity) null);
	else
	    fareManager.setHotelFareEntity((HotelPriceEntity) priceEntity);
    }
}
