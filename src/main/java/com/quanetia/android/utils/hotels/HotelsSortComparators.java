/*
 * Supplies comparators that order hotel search results and weekend-getaway destinations by
 * distance, rank, price, savings or rating. Each comparator is an anonymous field that usually
 * hands off to a helper method. Most hotel orderings put available hotels before unavailable ones,
 * then compare a key, and break ties by ascending getRank. The weekend-getaway and "unavailable"
 * variants skip the availability check. Prices, savings and ratings are strings parsed with
 * Double.parseDouble, so a non-numeric value makes the comparison throw NumberFormatException.
 */
package com.quanetia.android.utils.hotels;

import com.quanetia.android.model.hotels.search.Destination;
import com.quanetia.android.model.hotels.search.Hotel;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Comparator;

@HanselInclude
public class HotelsSortComparators {

	public final Comparator<Hotel> HOTEL_DISTANCE_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			return compareDistance(hotel1, hotel2);
		}
	};

	public final Comparator<Destination> WEEKEND_GETAWAY_DISTANCE_COMPARATOR = new Comparator<Destination>() {

		@Override
		public int compare(Destination o1, Destination o2) {

			int r = 1;
			double t1 = o1.getT();
			double t2 = o2.getT();
			// Travel time in minutes rounded to the nearest half hour
			double t1value = (int) t1/60;
			// A remainder above 15 and below 45 minutes adds half an hour, and 45 or more adds a
			// full hour. For example, 100 gives 1 hour plus a remainder of 40, so 1.5, while 110
			// leaves 50 and becomes 2.0. A remainder of exactly 15 keeps the whole hour.
			if(o1.getT() %60 > 15 && o1.getT() %60 < 45)
				t1value = t1value + 0.5;
			if (o1.getT() %60 >= 45)
				t1value = t1value + 1;
			
			double t2value = (int) t2/60;
			if(o2.getT() %60 > 15  && o2.getT() %60 < 45)
				t2value = t2value + 0.5;
			if (o2.getT() %60 >= 45)
				t2value = t2value + 1;
			
			// Destinations in the same half-hour bucket are ordered by getD ascending.
			if(t1value == t2value ){
				r = getDestinationComparator(o1 , o2);
			}else if(t1value > t2value){
				r = 1;
			}else {
				r = -1;
			}
			return r;
		}
	};

	/**
	 * Available hotels come first, and two available hotels are ordered by lower rank first. Two
	 * unavailable hotels compare as equal.
	 */
	public final Comparator<Hotel> HOTEL_RANK_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			// Starts at 1 so that an available hotel with a higher rank than the second stays
			// after it.
			int value = 1;

			if (hotel1.isAvailable()) {

				if (hotel2.isAvailable()) {

					if (hotel1.getRank() <= hotel2.getRank())
						value = hotel1.getRank() < hotel2.getRank() ? -1
								: 0;

				} else// First is available
					value = -1;
			} else if (!hotel2.isAvailable())
				value = 0;

			return value;
		}
	};

	/**
	 * Orders by rank alone, ascending, whatever the availability.
	 */
	public final Comparator<Hotel> HOTEL_UNAVAILABE_RANK_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			int value = 1;

			int rank1 = hotel1.getRank(), rank2 = hotel2.getRank();

			if (rank1 <= rank2)
				value = rank1 < rank2 ? -1 : 0;

			return value;
		}
	};

	/**
	 * Puts the higher rating first, since r2 is compared to r1, and equal ratings fall back to
	 * lower rank first. An unrated hotel counts as 0 and so sorts after rated ones.
	 */
	public final Comparator<Hotel> HOTEL_UNAVIALABLE_RATINGS_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			int value = 0;

			Double 	r1 = getRating(hotel1), r2 = getRating(hotel2);

			value = r2.compareTo(r1);


			if (value == 0) {
				if (hotel1.getRank() != hotel2.getRank())
					value = hotel1.getRank() > hotel2.getRank() ? 1 : -1;

			}

			return value;
		}
	};

	public final Comparator<Hotel> HOTEL_PRICE_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			return comparePrice(hotel1, hotel2);
		}
	};

	public final Comparator<Hotel> WEEKEND_GETAWAYS_PRICE_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			return comparePriceForWeekendGetaways(hotel1, hotel2);
		}
	};

	public final Comparator<Hotel> HOTEL_UNVAILABLE_PRICE_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			return compareUnavialablePrice(hotel1, hotel2);
		}
	};

	public final Comparator<Hotel> WEEKEND_GETAWAYS_RATINGS_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			return compareRatingsForWeekendGetaways(hotel1, hotel2);
		}
	};

	public final Comparator<Hotel> HOTEL_RATINGS_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			return compareRatings(hotel1, hotel2);
		}
	};

	public final Comparator<Hotel> HOTEL_SAVINGS_COMPARATOR = new Comparator<Hotel>() {

		@Override
		public int compare(Hotel hotel1, Hotel hotel2) {

			return compareSavings(hotel1, hotel2);
		}
	};
	
	/**
	 * Returns -1, 0 or 1 by comparing getD values, so the smaller value sorts first.
	 */
	public int getDestinationComparator(Destination destination1, Destination destination2){
		int value = 1;
		if(destination1.getD() > destination2.getD())
			value = 1;
		 else if(destination1.getD() < destination2.getD())
			 value = -1;
		 else
			 value = 0;
		return value;
	}

	private int comparePrice(Hotel hotel1, Hotel hotel2) {

		int value = 0;

		Double price1, price2;
		price1 = price2 = 0D;

		if (hotel1.isAvailable()) {

			if (hotel2.isAvailable()) {

				// A null low price is treated as 0.
				price1 = hotel1.getLowPrice()!=null?Double.parseDouble(hotel1.getLowPrice()):0;
				price2 = hotel2.getLowPrice()!=null?Double.parseDouble(hotel2.getLowPrice()):0;

				// A zero price sorts after any nonzero price. For example, prices 0 and 120 put
				// the 120 hotel first, otherwise the cheaper price leads.
				if (price1 == 0)
					value = price2 == 0 ? 0 : 1;
				else if (price2 == 0)
					value = -1;
				else
					value = price1.compareTo(price2);
			} else
				value = -1;
		} else if (hotel2.isAvailable())
			value = 1;

		// Any tie falls back to rank. This includes two hotels that are both unavailable, since
		// value stays 0 for them.
		if (value == 0) {

			if (hotel1.getRank() == hotel2.getRank())
				value = 0;

			else if (hotel1.getRank() > hotel2.getRank()) {
				value = 1;
			} else
				value = -1;

		}

		return value;

	}
	
	/**
	 * Uses the same price ordering as comparePrice but ignores availability, so zero or missing
	 * prices go last and ties fall to rank.
	 */
	private int comparePriceForWeekendGetaways(Hotel hotel1, Hotel hotel2) {

		int value = 0;

		Double price1, price2;
		price1 = price2 = 0D;

			price1 = hotel1.getLowPrice()!=null?Double.parseDouble(hotel1.getLowPrice()):0;
			price2 = hotel2.getLowPrice()!=null?Double.parseDouble(hotel2.getLowPrice()):0;

			if (price1 == 0)
				value = price2 == 0 ? 0 : 1;
			else if (price2 == 0)
				value = -1;
			else
				value = price1.compareTo(price2);
		
			if (value == 0) {

				if (hotel1.getRank() == hotel2.getRank())
					value = 0;

				else if (hotel1.getRank() > hotel2.getRank()) {
					value = 1;
				} else
					value = -1;

			}

		return value;

	}

	/**
	 * Applies the same zero-last price ordering and rank tie-break as the weekend-getaway version,
	 * with no availability check.
	 */
	private int compareUnavialablePrice(Hotel hotel1, Hotel hotel2) {

		int value = 0;

		Double price1, price2;
		price1 = price2 = 0D;


			price1 = hotel1.getLowPrice()!=null?Double.parseDouble(hotel1.getLowPrice()):0;
			price2 = hotel2.getLowPrice()!=null?Double.parseDouble(hotel2.getLowPrice()):0;

			if (price1 == 0) {
				if (price2 == 0)
					value = 0;
				else
					value = 1;
			} else if (price2 == 0)
				value = -1;
			else
				value = price1.compareTo(price2);

			if (value == 0) {

				if (hotel1.getRank() == hotel2.getRank())
					value = 0;

				else if (hotel1.getRank() > hotel2.getRank()) {
					value = 1;
				} else
					value = -1;

			}

		return value;

	}

	/**
	 * Among available hotels, the one nearer the current location comes first. If either distance
	 * is null the distances count as equal, so rank alone decides.
	 */
	protected int compareDistance(Hotel h1, Hotel h2) {

		int value = 0;

		Double dist1 = h1.getDistanceFromCurrentLocation();
		Double dist2 = h2.getDistanceFromCurrentLocation();

		if( h1.isAvailable())
		{
			if( h2.isAvailable() )
			{
				value = dist1 != null && dist2!= null?dist1.compareTo(dist2):0;

				if( value == 0 ) 
				{
					if( h1.getRank() != h2.getRank() )
						value = h1.getRank() > h2.getRank() ? 1 : -1;
				}
			}
			else // First is available
				value = -1;
		}
		else if( h2.isAvailable() )
			value = 1;

		return value;
	}

	/**
	 * Ranks available hotels by the first rate's getOp value, parsed as a number, with the larger
	 * value first. A hotel with no rates, or a null getOp, counts as 0.
	 */
	protected int compareSavings( Hotel h1, Hotel h2 ) 
	{
		int value = 0;

		Double r1, r2;
		r1 = r2 = 0D;

		if( h1.isAvailable())
		{
			if( h2.isAvailable() )
			{
				if( h1.getRates() != null && h1.getRates().size() > 0 && h1.getRates().get(0).getOp()!=null )
					r1 = Double.parseDouble( h1.getRates().get(0).getOp() );

				if( h2.getRates() != null && h2.getRates().size() > 0 && h2.getRates().get(0).getOp()!=null )
					r2 = Double.parseDouble( h2.getRates().get(0).getOp() );
				
				if(r1!=null && r2!=null){
					// The comparison is reversed (r2 against r1) so the order is descending. For
					// example, 300 sorts before 150.
					value = r2.compareTo( r1 );
					if( value == 0 ) 
					{
						if( h1.getRank() == h2.getRank() )
							value = 0;
						else if( h1.getRank() > h2.getRank() ) 
							value = 1;
						else
							value = -1;
					}
				}

			}
			else // First is available
				value = -1;
		}
		else if( h2.isAvailable() )
			value = 1;

		return value;
	}

	/**
	 * Ignores availability and orders by rating descending, with unrated hotels after rated ones.
	 */
	protected int compareRatingsForWeekendGetaways(Hotel hotel1, Hotel hotel2){
		int value = 0;

		Double r1 = getRating(hotel1);
		Double r2	= getRating(hotel2);

		value = r1.doubleValue() == 0D ? 1 : r2.doubleValue() == 0D ? -1 : r2.compareTo( r1 );

		// Hotels without a rating go last
		if( r1.doubleValue() == 0D )
			value = r2.doubleValue() == 0D ? 0 : 1;
		else if( r2.doubleValue() == 0D )
			value = -1;
		else
			value = r2.compareTo( r1 );			

		// Equal ratings, including two unrated hotels, are ordered by lower rank first.
		if( value == 0 ) 
		{
			if( hotel1.getRank() == hotel2.getRank() )
				value = 0;

			else if( hotel1.getRank() > hotel2.getRank() ) 
			{
				value = 1;
			}
			else
				value = -1;
		}

		return value;
	}

	/**
	 * Among available hotels the higher rating leads. Because unrated hotels return 0, the
	 * descending order puts them after every positively rated hotel.
	 */
	protected int compareRatings( Hotel h1, Hotel h2 ) 
	{
		int value = 0;

		Double r1, r2;
		r1 = r2 = 0D;

		if( h1.isAvailable())
		{
			if( h2.isAvailable() )
			{
				r1 = getRating(h1);
				r2 = getRating(h2);

				value = r2.compareTo( r1 );

				if( value == 0 )
				{
					if( h1.getRank() != h2.getRank() )
						value = h1.getRank() > h2.getRank() ? 1 : -1;
				}
			}
			else // First is available
				value = -1;
		}
		else if( h2.isAvailable() )
			value = 1;

		return value;
	}

	/**
	 * The rating is parsed from getTar only when both getTar and getTarev are non-null and
	 * getTarev is not "0" (case-insensitive). In every other case it is 0, which the callers treat
	 * as unrated.
	 */
	protected double getRating( Hotel hotel ) 
	{
		if( hotel.getStaticData().getTar() != null && hotel.getStaticData().getTarev() != null && !hotel.getStaticData().getTarev().equalsIgnoreCase("0")){
			return Double.parseDouble( hotel.getStaticData().getTar() );
		}

		return 0D;

	}
}
