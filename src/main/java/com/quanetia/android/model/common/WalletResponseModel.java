/*
 * Carries a wallet payment redirect as plain fields: a form action and method, its parameters, a
 * callback url, a transaction reference and the product. It implements Serializable so it can be
 * written with Java serialization. String and HashMap serialize by default, but Product must be
 * serializable as well, or writing the object throws NotSerializableException.
 */
package com.quanetia.android.model.common;

import com.quanetia.android.common.Product;
import java.io.Serializable;
import java.util.HashMap;

public class WalletResponseModel implements Serializable {

	private String formAction;
	private String formMethod;
	/**
	 * Name-value pairs sent with the form; null and an empty map differ here, and nothing replaces
	 * null.
	 */
	private HashMap<String, String> redirectionParams;
	private String paymentCallbackUrl;
	private String paymentTxnRef;
	private Product productType;

	public String getFormAction() {
		return formAction;
	}

	public void setFormAction(String formAction) {
		this.formAction = formAction;
	}

	public String getFormMethod() {
		return formMethod;
	}

	public void setFormMethod(String formMethod) {
		this.formMethod = formMethod;
	}

	public HashMap<String, String> getRedirectionParams() {
		return redirectionParams;
	}

	public void setRedirectionParams(HashMap<String, String> redirectionParams) {
		this.redirectionParams = redirectionParams;
	}

	public String getPaymentCallbackUrl() {
		return paymentCallbackUrl;
	}

	public void setPaymentCallbackUrl(String paymentCallbackUrl) {
		this.paymentCallbackUrl = paymentCallbackUrl;
	}

	public String getPaymentTxnRef() {
		return paymentTxnRef;
	}

	public void setPaymentTxnRef(String paymentTxnRef) {
		this.paymentTxnRef = paymentTxnRef;
	}

	public Product getProductType() {
		return productType;
	}

	public void setProductType(Product productType) {
		this.productType = productType;
	}
}
