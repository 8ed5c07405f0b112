package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quanetia.android.AppDriver;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.hotels.HotelPriceEntity;
import com.quanetia.android.preferences.FarePreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * U17: the fare snapshot a booking screen stores is what the next screen reads, after the process
 * was killed too, with its total computed from the stored parts; each product keeps its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FareSnapshotTest {

    @Test
    public void storedFareSnapshotsOutliveTheProcessAndKeepTheirTotals() throws Exception {
        AppDriver.start();
        // As the itinerary stores the fare it priced: base 3900, taxes 600, convenience fee 250, discount 100.
        FlightPriceEntity flight = new FlightPriceEntity();
        flight.setBasePrice(3900);
        flight.setTax(600);
        flight.setConvFee(250);
        flight.setDiscount(100);
        flight.update(flight);
        HotelPriceEntity hotel = new HotelPriceEntity();
        hotel.setBasePrice(5400);
        hotel.setTax(648);
        hotel.update(hotel);

        // The system kills the process; the next screen starts in a new one.
        ReflectionHelpers.setStaticField(FarePreferenceManager.class, "sInstance", null);
        FlightPriceEntity read = FarePreferenceManager.instance().getFlightFareEntity();
        assertEquals(4650, read.getTotalPrice(), 0.001);
        assertEquals(600, read.getTax(), 0.001);
        assertEquals(5400, FarePreferenceManager.instance().getHotelFareEntity().getBasePrice(), 0.001);

        // Starting a new booking clears the flight's snapshot and leaves the hotel's.
        read.update(null);
        assertNull(FarePreferenceManager.instance().getFlightFareEntity());
        assertEquals(5400, FarePreferenceManager.instance().getHotelFareEntity().getBasePrice(), 0.001);
    }
}
