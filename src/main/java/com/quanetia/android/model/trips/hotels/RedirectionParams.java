package com.quanetia.android.model.trips.hotels;

import java.io.Serializable;

/**
 * Form parameters posted with a booking form; the book step posts none, so it serializes as {}.
 */
public class RedirectionParams implements Serializable {

	private static final long serialVersionUID = 1L;


}
