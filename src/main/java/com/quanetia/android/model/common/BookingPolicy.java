/*
 * Holds a booking policy text, the Product it applies to, and a domain string that Gson reads and
 * writes under the JSON key "wo" rather than "domain".
 */
package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;
import com.quanetia.android.common.Product;

public class BookingPolicy {

	private String bookingPolicy;
	private Product product;
	@SerializedName("wo")
	private String domain;

	public String getBookingPolicy() {
		return bookingPolicy;
	}

	public void setBookingPolicy(String bookingPolicy) {
		this.bookingPolicy = bookingPolicy;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	/**
	 * No getter is declared for domain, so once set it is only visible through serialization,
	 * where it appears as "wo".
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
}
