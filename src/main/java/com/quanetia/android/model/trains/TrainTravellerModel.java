package com.quanetia.android.model.trains;

import java.io.Serializable;

/**
 * One element of TrainTravellers.trv. No caller reads or writes a member of it, so it holds none.
 */
public class TrainTravellerModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
