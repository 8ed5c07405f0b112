package com.quanetia.android.model.trains;

import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.preferences.FarePreferenceManager;

/**
 * Train fare: the common PriceEntity fields plus the per-type base fares, the per-type totals,
 * the railway charge, the service fee and the transaction fee.
 */
public class TrainPriceEntity extends PriceEntity {
	private double baseFareAdult;
	private double baseFareChild;
	private double baseFareSeniorMale;
	private double baseFareSeniorFemale;
	private double totalBaseFareAdult;
	private double totalBaseFareChild;
	private double totalBaseFareSeniorMale;
	private double totalBaseFareSeniorFemale;
	private double railCharge;
	private double svcFee;
	private double transFee;

	public void setBaseFareAdult(double baseFareAdult) {
		this.baseFareAdult = baseFareAdult;
	}

	public void setBaseFareChild(double baseFareChild) {
		this.baseFareChild = baseFareChild;
	}

	public void setBaseFareSeniorMale(double baseFareSeniorMale) {
		this.baseFareSeniorMale = baseFareSeniorMale;
	}

	public void setBaseFareSeniorFemale(double baseFareSeniorFemale) {
		this.baseFareSeniorFemale = baseFareSeniorFemale;
	}

	public double getTotalBaseFareAdult() {
		return totalBaseFareAdult;
	}

	public void setTotalBaseFareAdult(double totalBaseFareAdult) {
		this.totalBaseFareAdult = totalBaseFareAdult;
	}

	public double getTotalBaseFareChild() {
		return totalBaseFareChild;
	}

	public void setTotalBaseFareChild(double totalBaseFareChild) {
		this.totalBaseFareChild = totalBaseFareChild;
	}

	public double getTotalBaseFareSeniorMale() {
		return totalBaseFareSeniorMale;
	}

	public void setTotalBaseFareSeniorMale(double totalBaseFareSeniorMale) {
		this.totalBaseFareSeniorMale = totalBaseFareSeniorMale;
	}

	public double getTotalBaseFareSeniorFemale() {
		return totalBaseFareSeniorFemale;
	}

	public void setTotalBaseFareSeniorFemale(double totalBaseFareSeniorFemale) {
		this.totalBaseFareSeniorFemale = totalBaseFareSeniorFemale;
	}

	public void setRailCharge(double railCharge) {
		this.railCharge = railCharge;
	}

	public void setSvcFee(double svcFee) {
		this.svcFee = svcFee;
	}

	public void setTransFee(double transFee) {
		this.transFee = transFee;
	}

	/**
	 * Base price plus railway charge, service fee and transaction fee, plus the common fees,
	 * less the coupon discount.
	 */
	@Override
	public double getTotalPrice() {
		return getBasePrice() + railCharge + svcFee + transFee + getConvFee() + getBookingFee()
				+ getCouponServiceTax() - getCouponDiscount();
	}

	/**
	 * Stores the given fare (or clears it when null) as the current train fare.
	 */
	@Override
	public void update(PriceEntity priceEntity) {
		FarePreferenceManager.instance().setTrainFareEntity((TrainPriceEntity) priceEntity);
	}
}
