/*
 * Read-only holder of a single product string, with no setter.
 */
package com.quanetia.android.model.common;

public class PromoMsgParams {

	private String product;

	public String getProduct() {
		return product;
	}
}
