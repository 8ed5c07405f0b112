package com.quanetia.android.utils.hotels;

import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to carry out some hotel search filter related actions
 */
@HanselInclude
public class HotelFiltersUtil {



    /**
     * Method to filter slected hotels by there price
     * @param hotels List of hotels to be filtered on price
     * @param minPriceValue Min Price selected by user for filteration
     * @param maxPriceValue Max Price selected by user for filteration
     * @return List of all hotels whose price is between MIN and MAX selected by user
     */
    public static List<Hotel> applyPriceFilter(List<Hotel> hotels,
                                               double minPriceValue, double maxPriceValue) {
        List<Hotel> filteredHotels = new ArrayList<>();
        for (Hotel hotel : hotels) {
            // Unavailable hotels are skipped first, so only available ones must carry a parseable
            // low price; a null or non-numeric one throws out of this method, as nothing catches
            // it here.
            if (!hotel.isAvailable())
                continue;
            double price = Double.parseDouble(hotel.getLowPrice());
            if (isHotelBetweenMinAndMaxValues(price, minPriceValue, maxPriceValue)) {
                filteredHotels.add(hotel);
            }
        }
        return filteredHotels;
    }

    /**
     * Method to filter slected hotels by there price after date less search, skipping hotels without a price
     * @param hotels List of hotels to be filtered on price
     * @param minPriceValue Min Price selected by user for filteration
     * @param maxPriceValue Max Price selected by user for filteration
     * @return List of all hotels whose price is between MIN and MAX selected by user
     */
    public static List<Hotel> applyPriceFilterForDateless(List<Hotel> hotels, double minPriceValue, double maxPriceValue) {
        List<Hotel> filteredHotels = new ArrayList<>();
        for (Hotel hotel : hotels) {
            // Hotels without a low price are skipped rather than parsed; a non-null but
            // non-numeric price still throws NumberFormatException.
            if (hotel.getLowPrice()!=null){
                double price = Double.parseDouble(hotel.getLowPrice());
                if (isHotelBetweenMinAndMaxValues(price, minPriceValue, maxPriceValue)) {
                    filteredHotels.add(hotel);
                }
            }

        }
        return filteredHotels;
    }

    private static boolean isHotelBetweenMinAndMaxValues(double hotelPrice, double maxPriceValue, double minPriceValue) {
        if (hotelPrice >= minPriceValue && hotelPrice <= maxPriceValue)
            return true;
        return false;
    }


    /**
     * Method to filter hotels
     * @param hotelsList List of hotels to be filtered
     * @param ratingsSelected Rating of hotel to be filter out. This should be a list of nubers representing star ratings. e.g 1,3,5 etc
     * @return list of filtered items
     */
    public static List<Hotel> applyStarRatingsFilter(List<Hotel> hotelsList,
                                                     List<Integer> ratingsSelected) {

        // An empty selection returns the caller's list itself, not a copy; a null selection throws
        // here.
        if (ratingsSelected.size() == 0)
            return hotelsList;
        else {
            List<Hotel> staridcon = new ArrayList<Hotel>();
            // A null hotel list yields an empty result rather than an exception.
            if (hotelsList != null) {
                for (Hotel hotel : hotelsList) {
                    // A missing rating is written back to the hotel as "1", so the default
                    // persists on its static data and such hotels match a 1-star selection.
                    // Ratings must parse as whole numbers; "3.5" throws NumberFormatException.
                    if (hotel.getStaticData().getSr() == null)
                        hotel.getStaticData().setSr("1");

                    if (ratingsSelected.contains(Integer.parseInt(hotel.getStaticData().getSr()))) {
                        staridcon.add(hotel);
                    }
                }
            }
            return staridcon;
        }
    }


    /**
     * Method to filter hotels
     * @param hotelsList List of hotels that needs to b efiltered
     * @param selectedTags tags applied as filters have to be passed as List of Strings
     * @return Filtered hotels that have applied tag filters
     */
    public static List<Hotel> applyTaggingFilter(List<Hotel> hotelsList,
                                                 List<String> selectedTags) {


        // With no tags selected there is no filtering, and the same list instance is returned.
        if (selectedTags == null || selectedTags.size() == 0) {
            return hotelsList;
        } else {
            List<Hotel> staridcon = new ArrayList<Hotel>();
            // Any exception, including one from a null hotel list, ends the loop and returns the
            // hotels matched so far.
            try {
                for (Hotel hotel : hotelsList) {
                    ArrayList<String> alltags = hotel.getTags();
                    // Hotels with no tags never match once any tag is selected.
                    if (alltags != null && alltags.size() > 0) {
                        boolean contains = true;
                        // A hotel must carry every selected tag, not just one of them; the first
                        // missing tag rejects it.
                        for (String downtags : selectedTags) {
                            if (!alltags.contains(downtags)) {
                                contains = false;
                                break;
                            }
                        }
                        if (contains)
                            staridcon.add(hotel);
                    }

                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            return staridcon;
        }
    }

    /**
     * Method to filter hotels on the basis of their trip advisor ratings
     * @param hotelsList list of hotels that needs to be filtered
     * @param advisorRating trip advisor rating provided by user
     * @return list of filtered hotels
     */
    public static List<Hotel> applyTripAdvisorRatingsFilter(List<Hotel> hotelsList,
                                                            int advisorRating) {
        List<Hotel> tarid = new ArrayList<Hotel>();
        // filter ratings
        for (Hotel hotel : hotelsList) {
            // The try sits inside the loop, so a hotel whose rating fails to parse is skipped and
            // the rest are still checked.
            try {
                // A missing rating is stored on the hotel as "1", which persists and passes only a
                // filter of 1 or less.
                if (hotel.getStaticData().getTar() == null)
                    hotel.getStaticData().setTar("1");

                double size = Double.parseDouble(hotel.getStaticData().getTar());

                // The rating is parsed as a double and compared inclusively, e.g. "3.5" passes a
                // filter of 3 but not one of 4.
                if (size >= advisorRating) {
                    tarid.add(hotel);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

        return tarid;
    }


    /**
     * Method to filter out all hotels whose sb and bp are not null
     * @param hotels List of hotels to be filtered
     * @return filterd list of hotels
     */
    public static List<Hotel> filterPopularHotels(List<Hotel> hotels) {
        List<Hotel> popularHotels = new ArrayList<>();

        for (Hotel hotel : hotels) {
            if (hotel.getSb() != null && hotel.getSb().getBp() != null) {
                popularHotels.add(hotel);
            }
        }

        return popularHotels;
    }

    /**
     * Method to filter out available hotels that have a deal on their first room rate
     * @param hotels List of hotels to be filtered
     * @return filtered list of hotels
     */
    public static List<Hotel> filterDealHotels(List<Hotel> hotels) {
        List<Hotel> popularHotels = new ArrayList<>();

        for (Hotel hotel : hotels) {
            // Only the first rate is checked, so every available hotel must have at least one rate
            // or get(0) throws.
            if (hotel.isAvailable())
                if (hotel.getRates().get(0).getOp() != null) {
                    popularHotels.add(hotel);
                }
        }

        return popularHotels;
    }


    /**
     * Utility Method to filter hotels of selected PropertyType
     *
     * @param hotelList List of all hotels
     * @param staticPropertyType property type set
     * @return filtered list of hotel having property type
     */
    public static List<Hotel> applyPropertyTypesFilter(List<Hotel> hotelList, List<String> staticPropertyType) {
        List<Hotel> hotelsHavingPropertyType = new ArrayList<>();
        // An empty selection returns the input list itself; a null selection throws.
        if (staticPropertyType.size() == 0) {
            hotelsHavingPropertyType = hotelList;
        } else {
            for (Hotel hotel : hotelList) {
                String[] pt = hotel.getStaticData().getPt();
                if (pt != null) {
                    for (String propertyType : pt) {
                        // Types are trimmed before matching, and the contains check keeps a hotel
                        // listed once when several of its types are selected.
                        if (staticPropertyType.contains(propertyType.trim()) && !hotelsHavingPropertyType.contains(hotel))
                            hotelsHavingPropertyType.add(hotel);
                    }
                } else {
                    // Hotels without property types match only when the "NOCAT" entry is selected.
                    if (staticPropertyType.contains("NOCAT")) {
                        hotelsHavingPropertyType.add(hotel);
                    }
                }
            }
        }
        return hotelsHavingPropertyType;
    }

    /**
     * Utility Method to filter hotels having all selected amenities
     *
     * @param hotelList List of all hotels
     * @param selectedAmenities amenities selected by user
     * @return filtered list of hotel having filtered amenities
     */
    public static List<Hotel> applyAmenitiesFilter(List<Hotel> hotelList, List<String> selectedAmenities) {
        List<Hotel> hotelsHavingSelectedAmenities = new ArrayList<>();
        if (
                selectedAmenities.size() == 0) {
            // An empty selection returns the input list itself.
            hotelsHavingSelectedAmenities = hotelList;
        } else {
            for (Hotel hotel : hotelList) {
                // Starts false, so a hotel with no usable amenity string never matches.
                boolean hotelHasAllAmenities = false;
                String amenitiesHex = hotel.getStaticData().getAm();
                // An amenity string of one character or less is treated as absent.
                if (amenitiesHex != null && amenitiesHex.length() > 1) {
                    String hotelsBinaryAmenities = hexToBinary(amenitiesHex);
                    int sizeOfAmenities = hotelsBinaryAmenities.length();
                    for (String selectedAmenity : selectedAmenities) {
                        // Only the first comma-separated field of each entry is used, as a bit
                        // index counted from the left of the binary string. Every selected bit
                        // must be set, and an index at or beyond the string's length rejects the
                        // hotel.
                        String[] parts = selectedAmenity.split(",");
                        int bitPos = Integer.parseInt(parts[0]);
                        if (bitPos >= sizeOfAmenities) {
                            hotelHasAllAmenities = false;
                            break;
                        }
                        int bit = Integer.parseInt("" + hotelsBinaryAmenities.charAt(bitPos));
                        if (bit != 0) {
                            hotelHasAllAmenities = true;
                        } else {
                            hotelHasAllAmenities = false;
                            break;
                        }
                    }
                }
                // The contains check keeps a hotel that appears twice in the input from being
                // added twice.
                if (hotelHasAllAmenities && !hotelsHavingSelectedAmenities.contains(hotel))
                    hotelsHavingSelectedAmenities.add(hotel);
            }
        }
        return hotelsHavingSelectedAmenities;
    }

    /**
     * utility method to convert hex amenities string to binary string
     * @param hex hex amenities string
     * @return binary amenities string
     */
    public static String hexToBinary(String hex) {
        // Parsing into an int means hex above 7FFFFFFF throws NumberFormatException.
        int i = Integer.parseInt(hex, 16);

        // set bit 11 so the binary string keeps its leading zeros, then drop that marker bit
        String bin = Integer.toBinaryString((i | 2048)).substring(1);

        // Example: "A" is 10, 10 | 2048 = 2058 = 100000001010, and dropping the first character
        // gives 00000001010. Values below 2048 always give 11 characters, index 0 holding value
        // bit 10.
        return bin;
    }

    /**
     * Utility method to filter list of hotels by the preferred locality of query dropdown
     *
     * @param hotels list of hotels to be filtered
     * @param localities queried localities
     * @return filtered hotels of queried localities/poi
     */
    public static List<Hotel> applyLocationFilter(List<Hotel> hotels, List<String> localities) {
        List<Hotel> hotelsByChoosenLocality = new ArrayList<>();
        try{
            // An empty locality list returns the input list itself.
            if (!(localities.size() == 0)) {
                for (String locality : localities) {
                    // Every entry needs at least three comma-separated fields, even when it is not
                    // a point: third field "p" marks a latitude,longitude point, anything else an
                    // area name in the first field. A shorter entry throws, and the catch below
                    // then returns only what was matched before it.
                    if (locality.split(",")[2].equals("p")) {
                        double queryCenterLatitude = Double.parseDouble(locality.split(",")[0]);
                        double queryCenterLongitude = Double.parseDouble(locality.split(",")[1]);
                        for (Hotel hotel : hotels) {
                            double[] hotelLatlong = hotel.getStaticData().getLatlng();
                            if (hotelLatlong != null) {
                                double hotelLatitude = hotelLatlong[0];
                                double hotelLongitude = hotelLatlong[1];
                                double dist = CleartripHotelUtils.distanceFromCurrentLocation(queryCenterLatitude, queryCenterLongitude, hotelLatitude, hotelLongitude);
                                // Hotels closer than 3 to the point match; the contains check
                                // keeps a hotel matched by several localities listed once, so the
                                // result is the union over all localities.
                                if (dist < 3 && !hotelsByChoosenLocality.contains(hotel)) {
                                    hotelsByChoosenLocality.add(hotel);
                                }
                            }
                        }
                    } else {
                        String location = locality.split(",")[0];
                        for (Hotel hotel : hotels) {
                            // Area names compare case-insensitively; a hotel with a null area
                            // throws and ends the whole filter with the partial result.
                            if (hotel.getStaticData().getAr().equalsIgnoreCase(location) && !hotelsByChoosenLocality.contains(hotel)) {
                                hotelsByChoosenLocality.add(hotel);
                            }
                        }
                    }
                }
            } else {
                return hotels;
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }

        return hotelsByChoosenLocality;
    }


    /**
     * Utility method to filter out all hotels whose sb has sdr set to "1"
     * @param hotels  List of hotels to be filtered
     * @return filtered list of hotels on the basis of sdr
     */
    public static List<Hotel> filterQucikeysHotels(List<Hotel> hotels) {

        List<Hotel>filerdHotels=new ArrayList<Hotel>();
        for(Hotel hotel:hotels){
            // Calling equalsIgnoreCase on the literal keeps a null sdr from throwing.
            if(hotel.getSb()!=null && "1".equalsIgnoreCase(hotel.getSb().getSdr())){
                filerdHotels.add(hotel);
            }
        }

        return filerdHotels;
    }

    public static List<Hotel> applyOnlyPayAtHotelFilter(List<Hotel> hotels){

        // Null or empty input is returned unchanged, so a null list stays null.
        if (hotels!=null && hotels.size()>0){
            List<Hotel> newFilter = new ArrayList<>();
            for (Hotel hotel : hotels){
                if (hotel.isPayAtHotel())
                    newFilter.add(hotel);
            }
            return newFilter;
        }
        return hotels;
    }

    public static List<Hotel> applyOnlyFreeCancelFilter(List<Hotel> hotels){

        // Null or empty input is returned unchanged, as in the pay-at-hotel filter.
        if (hotels!=null && hotels.size()>0){
            List<Hotel> newFilter = new ArrayList<>();
            for (Hotel hotel : hotels){
                if (hotel.isFreeCancel())
                    newFilter.add(hotel);
            }
            return newFilter;
        }
        return hotels;
    }

}
