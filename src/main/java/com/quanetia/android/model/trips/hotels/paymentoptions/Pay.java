package com.quanetia.android.model.trips.hotels.paymentoptions;

import java.io.Serializable;

/**
 * One payment option from the remote config object "hotelPaymentOptionsObject": whether it is
 * offered, its display order and its rank when fewer options may be shown.
 */
public class Pay implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean enabled;
	private Integer order;
	private Integer preference;

	public Boolean getEnabled() {
		return enabled;
	}

	public Integer getOrder() {
		return order;
	}

	public Integer getPreference() {
		return preference;
	}
}
