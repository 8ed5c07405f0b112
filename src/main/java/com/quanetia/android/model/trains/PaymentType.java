package com.quanetia.android.model.trains;

import java.io.Serializable;

/**
 * Processing fee rule for one bank or card type: p is the percentage charged.
 */
public class PaymentType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String p;

	public String getP() {
		return p;
	}
}
