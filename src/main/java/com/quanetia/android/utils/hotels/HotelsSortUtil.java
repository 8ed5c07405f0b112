package com.quanetia.android.utils.hotels;

import com.quanetia.android.model.hotels.search.Destination;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.utils.PersonalizationManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Class to handle sorting of lists of hotels
 */
@HanselInclude
public class HotelsSortUtil {

    /**
     * Sort the list of hotels based on the comparator type passed
     * @param hotels List of hotels to be sorted
     * @param comparatorType type of comparator which decides the sorting mechanism
     */
    public static void sortHotels(List<Hotel> hotels, HotelSortComparatorType comparatorType, boolean isDecreasing){
        // Sorts in place. When no comparator matches the type, null is passed and Collections.sort
        // falls back to the natural ordering of Hotel.
        Collections.sort(hotels, getHotelSearchSortComparator(comparatorType, isDecreasing));
    }

    /**
     * Sort the list of weekend getaways destinations based on the comparator type passed
     * @param destinations List of weekend getaway destinations to be sorted
     * @param comparatorType type of comparator which decides the sorting mechanism
     */
    public static void sortWeekendDestinations(ArrayList<Destination> destinations, HotelSortComparatorType comparatorType){
        Collections.sort(destinations, getWeekendGetawayDistanceComparator(comparatorType));
    }

    /**
     * PRIVATE METHODS
     */

    /**
     * Enum definign the type of comparator to be used during sorting
     */
    @HanselInclude
    public static enum HotelSortComparatorType {
        price, rank, ratings, distance, savings, wgDistance, wgPrice, wgRatings
    }

    /**
     * Gets the required comparator instance based on the sort type and the flag
     */
    private static Comparator<Hotel> getHotelSearchSortComparator(HotelSortComparatorType type, boolean decreasing) {
        HotelsSortComparators hsc = new HotelsSortComparators();

        Comparator<Hotel> comparator = null;
        // A null type, or any wg type, leaves the comparator null.
        if (type != null)
            switch (type) {
                case price:
                    comparator = decreasing ? hsc.HOTEL_UNVAILABLE_PRICE_COMPARATOR
                            : hsc.HOTEL_PRICE_COMPARATOR;
                    break;

                case rank:
                    comparator = decreasing ? hsc.HOTEL_UNAVAILABE_RANK_COMPARATOR
                            : hsc.HOTEL_RANK_COMPARATOR;
                    break;

                case ratings:
                    comparator = decreasing ? hsc.HOTEL_UNAVIALABLE_RATINGS_COMPARATOR
                            : hsc.HOTEL_RATINGS_COMPARATOR;
                    break;

                // Distance and savings ignore the decreasing flag.
                case distance:
                    comparator = hsc.HOTEL_DISTANCE_COMPARATOR;
                    break;

                case savings:
                    comparator = hsc.HOTEL_SAVINGS_COMPARATOR;
                    break;
                default:
                    break;
            }

        return comparator;
    }

    /**
     * Gets the required comparator instance for weekend getaways based on the sort type
     */
    private static Comparator<Destination> getWeekendGetawayDistanceComparator(HotelSortComparatorType type) {
        HotelsSortComparators hsc = new HotelsSortComparators();
        // The type is ignored; every weekend getaway sort uses this comparator.
        return hsc.WEEKEND_GETAWAY_DISTANCE_COMPARATOR;
    }

    /**
     * Sort the list of hotels in order of user personalization
     * @param hotels List of hotels to be sorted
     */
    public static void sortByPersonalization(List<Hotel> hotels, String userId){

        final String lastVisitedHotelId = PersonalizationManager.getInstance().getLastVisitedHotel(userId);
        final String lastBookedHotelId = PersonalizationManager.getInstance().getLastBookedHotel(userId);

        // The raw Comparator casts each element, so every list element must be a Hotel. Flags are
        // set as a side effect of comparing, so a one-element list, which is never compared, gets
        // no flag; flags are only ever set to true here, never cleared.
        Collections.sort(hotels, new Comparator(){
            @Override
            public int compare(Object a, Object b) {
                return comparePersonalizedHotels((Hotel) a, (Hotel) b);
            }

            // All other pairs compare equal, and Collections.sort is stable, so they keep their
            // previous order beneath the promoted hotel.
            public int comparePersonalizedHotels(Hotel a, Hotel b){

                HotelStaticData aD = a.getStaticData();
                HotelStaticData bD = b.getStaticData();

                // Last booked hotel is always on top.
                if(lastBookedHotelId != null) {
                    if(lastBookedHotelId.equals(aD.getId())){
                        a.setIsLastbookedHotel(true);
                        return -1;
                    }
                    else if(lastBookedHotelId.equals(bD.getId())){
                        b.setIsLastbookedHotel(true);
                        return 1;
                    }
                }
                // If no bookings then last visited will be on top.
                else if(lastVisitedHotelId != null) {
                    // This branch runs only when there is no booked id at all, so a booked hotel
                    // absent from the list still keeps the last visited one from being promoted.
                    if(lastVisitedHotelId.equals(aD.getId())){
                        a.setIsLastVisitedHotel(true);
                        return -1;
                    }
                    else if(lastVisitedHotelId.equals(bD.getId())){
                        b.setIsLastVisitedHotel(true);
                        return 1;
                    }
                }

                // Neither of them are personalized.
                return 0;
            }
        });

    }
}
