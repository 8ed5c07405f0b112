/*
 * Reply of a voucher call: Gson fills voucher_details from the JSON key of the same name.
 */
package com.quanetia.android.model.common;

import java.util.List;

public class VoucherApiResponse {

	private List<VoucherDetails> voucher_details;

	public List<VoucherDetails> getVoucher_details() {
		return voucher_details;
	}
}
