package com.quanetia.android.model.trains;

import com.quanetia.android.model.common.WalletModel;

import java.io.Serializable;
import java.util.Map;

/**
 * Train processing fee rules by payment mode: net banking keyed by issuing bank id, cards keyed by
 * card type id, third-party wallets keyed by wallet id.
 */
public class TrainRateRule implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, PaymentType> nb;
	private Map<String, PaymentType> cc;
	private Map<String, WalletModel> tw;

	public Map<String, PaymentType> getNb() {
		return nb;
	}

	public Map<String, PaymentType> getCc() {
		return cc;
	}

	public Map<String, WalletModel> getTw() {
		return tw;
	}
}
