package com.quanetia.android.model.trains;

import java.io.Serializable;

/**
 * A class offered by a train: the class code and its fare ("false" when no fare is known).
 */
public class FareClass implements Serializable {
	private static final long serialVersionUID = 1L;

	// class code, e.g. "SL", "3A"
	private String cc;

	// fare
	private String f;

	public String getCc() {
		return cc;
	}

	public String getF() {
		return f;
	}
}
