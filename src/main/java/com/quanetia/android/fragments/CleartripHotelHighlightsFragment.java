/*
 * Builds the highlights tab of a hotel details screen hosted by HotelsSearchDetails. The clicked
 * hotel and its details response are deserialized from HotelsPreferenceManager, while the
 * HotelStoreData instance supplies the selected hotel, review data and the deep-link flag.
 * onCreateView fills the photo, badges, the htl_details_dod marker, ratings, check-in and
 * check-out times, floor and room counts and amenity icons, and registers this fragment as click
 * listener; onResume then fills the review or description block using views stored in fields by
 * onCreateView. Clicks move the activity's pager to a tab looked up by name. Every method first
 * asks HanselCrashReporter for a patch and, when one is returned, runs it in place of its own
 * body.
 */
package com.quanetia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelGalleryFullScreenImageViewActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.activity.hotels.gallery.AspectRatioImageView;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.HotelReviews;
import com.quanetia.android.model.hotels.details.RoomAmenity;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment for the highlights tab; it must be hosted by HotelsSearchDetails, because several
 * methods cast getActivity() to that type.
 */
@HanselInclude
public class CleartripHotelHighlightsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept as a field so setPhotoClickListener can attach its listener after onCreateView has
     * loaded the first ordered hotel image into it.
     */
    private AspectRatioImageView imgHotelLargeThumbnailView;

    /**
     * Host activity captured in onCreateView; used for the htl_details_dod feature flag check and
     * to hide the progress dialog in onStop.
     */
    private HotelsSearchDetails cleartripActivity;

    /**
     * Review heading and subheading, assigned in onCreateView and rewritten by
     * setTripAdvisorFirstReview on every resume.
     */
    private TextView trpReview, trpSubReview;

    /**
     * review_quote is made invisible when no user review exists; htl_details_dod is shown or
     * hidden from the room or rate data in onCreateView.
     */
    private ImageView review_quote, htl_details_dod;

    /**
     * Review block; also a click target that routes to the reviews tab or to the third entry of
     * getDetailsTabs.
     */
    private LinearLayout lytTripAdvisorReview;

    /**
     * Shared instance from getInstance; read here for selectedHotel, hotelReview and
     * initiatedFromDeepLink, so its contents must be filled before this fragment is shown.
     */
    private HotelStoreData hotelStoreData;

    /**
     * Holds the clicked hotel and its details response in serialized form; both onCreateView and
     * setTripAdvisorFirstReview deserialize the details from it.
     */
    private HotelsPreferenceManager hotelPreferencesManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null patch replaces the whole method; its result is cast to View and returned, so
        // none of the code below runs.
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "onCreateView",
                LayoutInflater.class, ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[] { inflater, container, savedInstanceState }).toPatchJoinPoint());
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hotel_details_highlights, container, false);
        RatingBar hotel_rating, rtgTripAdvisorRatings;
        TextView txtStarRating;
        TextView txtNoOfTAReviews;
        RelativeLayout lytTripAdvisorRatingRL, lytPhotoGallery;
        ImageView rtgTripAdvisorRatingsIconHotelDetail,imgAmenity24HrCheckIn,imgAmenityBar,imgAmenityRestaurant,imgAmenityBCenter,imgAmenityRoomService,imgAmenityWifi;

        hotel_rating = (RatingBar) view.findViewById(R.id.rtgStarRating);
        rtgTripAdvisorRatings = (RatingBar) view.findViewById(R.id.rtgTripAdvisorRatings);

        txtStarRating = (TextView) view.findViewById(R.id.txtStarRating);
        txtNoOfTAReviews = (TextView) view.findViewById(R.id.txtNoOfTAReviews);
        lytTripAdvisorRatingRL = (RelativeLayout) view.findViewById(R.id.lytTripAdvisorRatingRL);
        lytPhotoGallery = (RelativeLayout) view.findViewById(R.id.lytPhotoGallery);
        imgHotelLargeThumbnailView = (AspectRatioImageView) view.findViewById(R.id.imgHotelLargeThumbnail);
        rtgTripAdvisorRatingsIconHotelDetail = (ImageView) view.findViewById(R.id.rtgTripAdvisorRatingsIconHotelDetails);
        imgAmenity24HrCheckIn = (ImageView) view.findViewById(R.id.imgAmenity24HrCheckIn);
        imgAmenityBar = (ImageView) view.findViewById(R.id.imgAmenityBar);
        imgAmenityRestaurant = (ImageView) view.findViewById(R.id.imgAmenityRestaurant);
        imgAmenityBCenter = (ImageView) view.findViewById(R.id.imgAmenityBCenter);
        imgAmenityRoomService = (ImageView) view.findViewById(R.id.imgAmenityRoomService);
        imgAmenityWifi = (ImageView) view.findViewById(R.id.imgAmenityWifi);

        // The cast fails with ClassCastException if the host is any other activity.
        cleartripActivity = (HotelsSearchDetails) getActivity();

        LinearLayout highlightsTabAmenityLyt = (LinearLayout) view.findViewById(R.id.highlightsTabAmenityLyt);
        TextView txt_hotel_check_in, txt_hotel_check_out, txt_hotel_rooms, txt_hotel_floors;
        LinearLayout lytnoOfFloors, lytNoOfRooms;

        txt_hotel_check_in = (TextView) view.findViewById(R.id.txt_hotel_check_in);
        txt_hotel_check_out = (TextView) view.findViewById(R.id.txt_hotel_check_out);
        txt_hotel_rooms = (TextView) view.findViewById(R.id.txt_hotel_rooms);
        txt_hotel_floors = (TextView) view.findViewById(R.id.txt_hotel_floors);
        lytnoOfFloors = (LinearLayout) view.findViewById(R.id.lytnoOfFloors);
        lytNoOfRooms = (LinearLayout) view.findViewById(R.id.lytNoOfRooms);

        ImageView badgeTopRated;
        ImageView badgeBestSeller;

        badgeTopRated = (ImageView) view.findViewById(R.id.badge_top_rated);
        badgeBestSeller = (ImageView) view.findViewById(R.id.badge_best_seller);
        htl_details_dod = (ImageView) view.findViewById(R.id.htl_details_dod);

        trpReview = (TextView) view.findViewById(R.id.TRPHeading);
        trpSubReview = (TextView) view.findViewById(R.id.TRPSecondaryHeading);
        lytTripAdvisorReview = (LinearLayout) view.findViewById(R.id.lytTripAdvisorReview);
        review_quote = (ImageView) view.findViewById(R.id.review_quote);
        TextView txtPropertyType = (TextView) view.findViewById(R.id.txtPropertyTypeHotelDetails);
        // All three listeners route to onClick below, which switches on the clicked view's id.
        lytTripAdvisorRatingRL.setOnClickListener(this);
        highlightsTabAmenityLyt.setOnClickListener(this);
        lytTripAdvisorReview.setOnClickListener(this);
        hotelStoreData = HotelStoreData.getInstance();
        hotelPreferencesManager = HotelsPreferenceManager.instance(getActivity());
        // Either result may be null; later steps null-check them or wrap their use in try blocks.
        Hotel selectedHotel = CleartripSerializer.deserialize(
                hotelPreferencesManager.getClickedHotel(),
                Hotel.class,"onCreateView");
        HotelItemDetails hotelItemDetails = CleartripSerializer.deserialize(
                hotelPreferencesManager
                        .getClickedHotelDetailsResponse(),
                HotelItemDetails.class,"onCreateView");

        // finish() does not leave this method, so the code below still runs; each later use of
        // hotelItemDetails either checks it for null or sits inside a try block.
        if (hotelItemDetails == null) {
            getActivity().finish();
        }

        try {

            // With the feature on, a deep-link launch checks the rooms from the details response,
            // otherwise the rates of the store's selected hotel; if the needed data is absent the
            // marker keeps its layout visibility.
            if (PropertyUtil.isDodHotelEnabled(cleartripActivity)) {
                if(hotelStoreData.initiatedFromDeepLink){
                    if (hotelItemDetails!=null && hotelItemDetails.getRi()!=null && hotelItemDetails.getRi().getRc()!=null && hotelItemDetails.getRi().getRc().getD0()!=null) {
                        if (CleartripHotelUtils.checkIfDODAvailable(hotelItemDetails.getRi().getRc().getD0().getRms())) {
                            htl_details_dod.setVisibility(View.VISIBLE);
                        } else {
                            htl_details_dod.setVisibility(View.GONE);
                        }
                    }
                }else{

                    if (hotelStoreData!=null && hotelStoreData.selectedHotel != null) {
                        if (CleartripHotelUtils.checkIfDODAvailable(hotelStoreData.selectedHotel.getRates())) {
                            htl_details_dod.setVisibility(View.VISIBLE);
                        } else {
                            htl_details_dod.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                htl_details_dod.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception from the checks is only reported; the marker keeps whatever visibility
            // it had when it was thrown.
            CleartripUtils.handleException(e);
        }

        // The gallery block is hidden when there are no details, no image info or an empty image
        // list.
        if (hotelItemDetails == null || hotelItemDetails.getOi() == null || hotelItemDetails.getOi().getImginfo() == null ||
                hotelItemDetails.getOi().getImginfo().getImg() == null || hotelItemDetails
                .getOi()

                .getImginfo().getImg().size() <= 0) {
            lytPhotoGallery.setVisibility(View.GONE);
        } else {
            // The first image of the reordered list supplies the thumbnail: its getWd value is
            // appended to the hotel base URL, with hotel_img_na as placeholder.
            List<HotelImage> hotelImages = CleartripHotelUtils
                    .resultsViewOrderedImages(hotelItemDetails
                            .getOi().getImginfo().getImg());
            String thumbnailImgUrl = CleartripHotelUtils.getHotelBaseUrl() + hotelImages.get(0).getWd();
            CleartripImageLoader.loadImageToCenterCenter(getActivity(), thumbnailImgUrl, R.drawable.hotel_img_na, imgHotelLargeThumbnailView);
            lytPhotoGallery.setVisibility(View.VISIBLE);
            // The thumbnail only gets a click listener when an image exists, since the gallery
            // block is otherwise hidden.
            setPhotoClickListener();
        }
        // The best-seller badge shows only when getBp parses to 15 or less, for example "3" shows
        // it and "16" hides it; a missing hotel, Sb or Bp hides it.
        if (selectedHotel == null || selectedHotel.getSb() == null ||
                selectedHotel.getSb().getBp() == null ||
                (Integer.parseInt(selectedHotel.getSb().getBp())) > 15
                ) {
            badgeBestSeller.setVisibility(View.GONE);
        } else {
            badgeBestSeller.setVisibility(View.VISIBLE);
        }
        //setting top rated mark if popularity is 20 or below
        if (hotelStoreData.hotelReview == null || hotelStoreData.hotelReview.getPopularityindex() == null ||
                (Integer.parseInt(hotelStoreData.hotelReview.getPopularityindex())) > 20) {
            // For example a popularity index of "21" hides the badge and "20" shows it.
            badgeTopRated.setVisibility(View.GONE);
        } else {
            badgeTopRated.setVisibility(View.VISIBLE);
        }
        HotelStaticData hotelStaticData = null;
        // A null selectedHotel throws here; the catch reports it and leaves hotelStaticData null,
        // which leads to the early return below.
        try{
           hotelStaticData = selectedHotel.getStaticData();

        }catch(Exception e){
            CleartripUtils.handleException(e);
        }
        // Everything below reads hotelStaticData, so the screen is closed and the inflated view
        // returned without filling the rest.
        if (hotelStaticData == null) {
            getActivity().finish();
            return view;
        }
        String tripAdvisorRating = "";
        // The rating is read only when reviews are available; otherwise it stays empty and the
        // else branch shows the ta_rating_na icon.
        if (selectedHotel.isTripAdvisorReviewsAvailable()) {
            tripAdvisorRating = hotelStaticData.getTar();
        }

        if (tripAdvisorRating != null && tripAdvisorRating.length() > 0) {
            // For example a value of "4.5" sets 4.5 on the bar and the count text becomes the
            // getTarev value followed by " reviews".
            rtgTripAdvisorRatings.setRating(Float.parseFloat(tripAdvisorRating));
            rtgTripAdvisorRatings.setVisibility(View.VISIBLE);
            txtNoOfTAReviews.setText(hotelStaticData.getTarev() + " reviews");
            txtNoOfTAReviews.setVisibility(View.VISIBLE);
        } else {
            txtNoOfTAReviews.setVisibility(View.GONE);
            rtgTripAdvisorRatings.setVisibility(View.GONE);
            rtgTripAdvisorRatingsIconHotelDetail.setImageResource(R.drawable.ta_rating_na);
        }
        //set hotel star rating
        String hotelSR = hotelStaticData.getSr();
        //if star rating is not available then display property type instead

        if (hotelSR != null && hotelSR.length() > 0 && Float.parseFloat(hotelSR) != 0) {
            // Reached for a non-empty, non-zero rating such as "3.5": the bar shows 3.5 and the
            // text reads "3.5 star hotel"; "0" goes to the property-type branch.
            txtStarRating.setVisibility(View.VISIBLE);
            hotel_rating.setVisibility(View.VISIBLE);
            txtPropertyType.setVisibility(View.GONE);
            hotel_rating.setRating(Float.parseFloat(hotelSR));
            txtStarRating.setText(hotelStaticData.getSr() + " star hotel");
        } else {
            txtStarRating.setVisibility(View.GONE);
            String propertyType=null;
                // Only the first property-type code is used, mapped through getPropertyTypeByCode
                // and upper-cased.
                if(hotelStaticData.getPt()!=null && hotelStaticData.getPt()[0]!=null && !hotelStaticData.getPt()[0].isEmpty()) {
                    propertyType = CleartripHotelUtils.getPropertyTypeByCode(hotelStaticData.getPt()[0]).toUpperCase();
                }
            // With no usable property type the bar stays visible with a rating of 0.
            if (propertyType == null || propertyType.trim().equals("")) {
                hotel_rating.setVisibility(View.VISIBLE);
                txtPropertyType.setVisibility(View.GONE);
                hotel_rating.setRating(0);
            } else {
                //the property type of the hotel is shown instead of the rating bar
                hotel_rating.setVisibility(View.GONE);
                txtPropertyType.setVisibility(View.VISIBLE);
                txtPropertyType.setText(propertyType);
            }
        }
        //set check in and check out details



        String checkIn = null;
        try {
            checkIn = hotelItemDetails.getOi().getPlcyinfo()
                    .getCin();
        } catch (Exception e) {
            if (hotelItemDetails != null && hotelItemDetails
                    .getBi() != null) {
                // Logs the hotel's getNm and getCy values joined by "-" with the reported
                // exception, so failures can be traced to a property.
                Crashlytics.log(Log.ERROR, "nm-cy", hotelItemDetails.getBi().getNm() + "-" + hotelItemDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }
        // Times arrive as four digits, for example "1400" becomes "14:00"; "2400" becomes "24 hrs"
        // and switches the 24-hour check-in amenity icon on.
        if (checkIn == null) {
            checkIn = "-";
        } else if (checkIn.equals("2400")) {
            checkIn = "24 hrs";
            imgAmenity24HrCheckIn.setImageResource(R.drawable.am_24hr);
        } else {
            try {
                // parseInt only checks that the value is numeric. The substrings still need at
                // least four characters; a non-numeric or shorter value falls back to "-".
                Integer.parseInt(checkIn);
                checkIn = checkIn.substring(0, 2) + ":"
                        + checkIn.substring(2, 4);
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                checkIn = "-";
            }
        }
        txt_hotel_check_in.setText(checkIn);
        String checkOut= null;
        try {
        	checkOut = hotelItemDetails.getOi().getPlcyinfo()
                    .getCout();
        } catch(Exception e) {
        	if (hotelItemDetails != null && hotelItemDetails
                    .getBi() != null) {
                Crashlytics.log(Log.ERROR, "nm-cy", hotelItemDetails.getBi().getNm() + "-" + hotelItemDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }
        // Same formatting as check-in, except that "2400" does not change any amenity icon.
        if (checkOut == null) {
            checkOut = "-";
        } else if (checkOut.equals("2400")) {
            checkOut = "24 hrs";
        } else {
            try {
                Integer.parseInt(checkOut);
                checkOut = checkOut.substring(0, 2) + ":"
                        + checkOut.substring(2, 4);
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                checkOut = "-";
            }
        }
        txt_hotel_check_out.setText(checkOut);

        //set no of floors and rooms
        String floorValue = "0";
        // String.valueOf turns the count into text, so "0" covers both a zero count and the
        // default kept when reading it throws; either case hides the row.
        try {
        	floorValue = String.valueOf(hotelItemDetails.getOi()
                    .getNf());
        } catch (Exception e) {
            if (hotelItemDetails != null && hotelItemDetails
                    .getBi() != null) {
                Crashlytics.log(Log.ERROR, "nm-cy", hotelItemDetails.getBi().getNm() + "-" + hotelItemDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }

        if (!floorValue.equals("0")) {
            lytnoOfFloors.setVisibility(View.VISIBLE);
            txt_hotel_floors.setText(floorValue);
        } else {
            lytnoOfFloors.setVisibility(View.GONE);
        }

        String roomValue = "0";
        try {
        	// As with floors, a zero count or a failed read leaves "0" and hides the rooms row.
        	roomValue = String.valueOf(hotelItemDetails.getOi()
                    .getNr());
        } catch(Exception e) {
            if (hotelItemDetails != null && hotelItemDetails
                    .getBi() != null) {
                Crashlytics.log(Log.ERROR, "nm-cy", hotelItemDetails.getBi().getNm() + "-" + hotelItemDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }
        if (!roomValue.equals("0")) {
            txt_hotel_rooms.setText(roomValue);
            lytNoOfRooms.setVisibility(View.VISIBLE);
        } else {
            lytNoOfRooms.setVisibility(View.GONE);
        }
        //set other amenities in the hotel

        StringBuilder stringBuilder = new StringBuilder();
        // Every amenity name is lower-cased and appended with ", ", for example "Bar" and "Free
        // Internet" give "bar, free internet, ".
        List<RoomAmenity> roomAmenities = null;
    	if (hotelItemDetails != null && hotelItemDetails.getBi() != null) {
    		roomAmenities = hotelItemDetails.getBi().getHtam();
    	}
        if (roomAmenities != null) {
            for (RoomAmenity roomAmenity : roomAmenities) {

                List<String> roomAm = roomAmenity.getAm();
                if (roomAm != null) {
                    for (String str : roomAm) {
                        stringBuilder.append(str.toLowerCase()).append(", ");
                    }
                }
            }
        }
        //search for the presence of each amenity to show the corresponding image
        int bar = stringBuilder.indexOf("bar");
        // indexOf is a substring search over the joined text, so an amenity only has to contain
        // the phrase; icons with no match keep the image set in the layout.
        if (bar >= 0) {
            imgAmenityBar.setImageResource(R.drawable.am_bar);
        }

        int businessCenter = stringBuilder.indexOf("business center");
        if (businessCenter >= 0) {
            imgAmenityBCenter.setImageResource(R.drawable.am_businesscenter);
        }

        int wifi = stringBuilder.indexOf("internet");
        // The Wi-Fi icon is keyed on the word "internet", not "wifi".
        if (wifi >= 0) {
            imgAmenityWifi.setImageResource(R.drawable.am_wifi);
        }

        int restaurant = stringBuilder.indexOf("restaurant");
        if (restaurant >= 0) {
            imgAmenityRestaurant.setImageResource(R.drawable.am_restaurant);
        }

        int roomService = stringBuilder.indexOf("room service");
        if (roomService >= 0) {
            imgAmenityRoomService.setImageResource(R.drawable.am_roomservice);
        }

        // Review and description text are not set here; onResume fills them through
        // setTripAdvisorFirstReview.
        return view;
    }

    @Override
    public void onStop() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "onStop", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.onStop();
        // Hides any progress dialog still showing on the host activity when this fragment stops.
        CleartripUtils.hideProgressDialog(cleartripActivity);
    }

    @Override
    public void onResume() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.onResume();
        // Runs on every resume, so review data placed in hotelStoreData after the view was built
        // appears the next time the fragment resumes; it relies on the views stored in fields by
        // onCreateView.
        setTripAdvisorFirstReview();
    }

    private void setPhotoClickListener() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "setPhotoClickListener",
                null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // Opens the full-screen gallery with a "position" extra of 0.
        imgHotelLargeThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getClass() here is the anonymous listener class, so a patch is looked up for
                // that class rather than for the fragment.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[] { v }).toPatchJoinPoint());
                    return;
                }
                Intent hotelGalleryActivity = new Intent(getActivity(), HotelGalleryFullScreenImageViewActivity.class);
                hotelGalleryActivity.putExtra("position", 0);
                getActivity().startActivity(hotelGalleryActivity);
            }
        });
    }


    private void setTripAdvisorFirstReview() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "setTripAdvisorFirstReview",
                null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // With user reviews the first one fills heading and subheading; without review data the
        // block shows the hotel description instead, or is hidden.
        if (hotelStoreData != null && hotelStoreData.hotelReview != null && hotelStoreData.hotelReview.getHotelReview() != null) {
            ArrayList<HotelReviews> reviews = hotelStoreData.hotelReview.getHotelReview().getUserReviews();
            if (reviews != null && reviews.size() > 0) {
                trpReview.setText(reviews.get(0).getTitle());
                // The subheading joins the by_ string, the author, the _on_ string and the
                // published date passed to Date's constructor and formatted with
                // DateUtils.MMMddyyyy.
                trpSubReview.setText(getString(R.string.by_) + reviews.get(0).getAuthor() + getString(R.string._on_) + DateUtils.MMMddyyyy.format(new Date(reviews.get(0).getPublishedDate())));

            }
        } else {
            // INVISIBLE rather than GONE, so the quote icon keeps its space in the layout.
            review_quote.setVisibility(View.INVISIBLE);
            // The details are deserialized again here rather than kept from onCreateView.
            HotelItemDetails hotelItemDetails = CleartripSerializer.deserialize(
                    hotelPreferencesManager
                            .getClickedHotelDetailsResponse(),
                    HotelItemDetails.class,"setTripAdvisorFirstReview");
            if (hotelItemDetails == null || hotelItemDetails.getOi() == null) {
                lytTripAdvisorReview.setVisibility(View.GONE);
            } else {
                String ta_description = hotelItemDetails.getOi().getDesc();
                StringBuilder readMore = new StringBuilder();
                int lineLength = 0;
                if (ta_description == null || ta_description.isEmpty()) {
                    lytTripAdvisorReview.setVisibility(View.GONE);
                } else {
                    // show at most the first three lines of the description
                    String property = System.getProperty("line.separator");
                    // split takes a regular expression built from the line separator; for a
                    // five-line description the loop stops after three parts, giving
                    // "l1<br>l2<br>l3<br>".
                    String[] parts = ta_description.split(property);
                    for (String part : parts) {
                        readMore.append(part);
                        readMore.append("<br>");
                        if (++lineLength == 3) {
                            break;
                        }
                    }
                    // The heading is hidden and the joined lines are rendered as HTML in the
                    // subheading.
                    trpReview.setVisibility(View.GONE);
                    trpSubReview.setText(Html.fromHtml(readMore.toString()));
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "setUserVisibleHint",
                boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { new Boolean(isVisibleToUser) })
                    .toPatchJoinPoint());
            return;
        }
        // Adds nothing beyond the superclass call when no patch applies.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { view })
                    .toPatchJoinPoint());
            return;
        }
        // Each case casts the host to HotelsSearchDetails and, when a tab is found, sets it as the
        // pager's current item.
        switch (view.getId()) {
            case R.id.lytTripAdvisorRatingRL:
                HotelsSearchDetails hotelsSearchDetails = (HotelsSearchDetails) getActivity();
                // Rating clicks move to the reviews tab only when the selected hotel reports
                // reviews available.
                if (hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.isTripAdvisorReviewsAvailable()) {
                    if (getTabPosition("REVIEWS") != -1) {
                        hotelsSearchDetails.getPager().setCurrentItem(getTabPosition("REVIEWS"));
                    }
                }
                break;
            case R.id.highlightsTabAmenityLyt:
                HotelsSearchDetails hotelAmenitiesDetails = (HotelsSearchDetails) getActivity();
                // Amenity clicks move to the tab whose name matches "DETAILS".
                if (getTabPosition("DETAILS") != -1) {
                    hotelAmenitiesDetails.getPager().setCurrentItem(getTabPosition("DETAILS"));
                }
                break;
            case R.id.lytTripAdvisorReview: {
            	HotelsSearchDetails hotelsSearchReviewTabDetails = (HotelsSearchDetails) getActivity();
                if (hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.isTripAdvisorReviewsAvailable()) {
                    if (getTabPosition("REVIEWS") != -1) {
                        hotelsSearchReviewTabDetails.getPager().setCurrentItem(getTabPosition("REVIEWS"));
                    }
                } else {
                	// Without reviews the block opens the tab named by the third entry of
                	// getDetailsTabs, found by its index in getPresentTabs.
                	int indexOfTripAdvisorText = hotelsSearchReviewTabDetails.getPresentTabs().indexOf(hotelsSearchReviewTabDetails.getDetailsTabs()[2]);
					if(indexOfTripAdvisorText!=-1) {
						hotelsSearchReviewTabDetails.getPager().setCurrentItem(indexOfTripAdvisorText);
					}
                }
                break;
            }
        }

    }

    /**
     * Counts the entries of the activity's getDetailsTabs before the first case-insensitive match;
     * for example with tabs {"HIGHLIGHTS", "DETAILS", "REVIEWS"} and "reviews" the result is 2.
     */
    private int getTabPosition(String tabToBeFound) {
        int index = 0;

        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragment.class, "getTabPosition",
                String.class);
        if (patch != null) {
            // A patch result is unboxed to int with Conversions.intValue and returned in place of
            // the count below.
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[] { tabToBeFound }).toPatchJoinPoint()));
        }
        String[] detailsTabs = ((HotelsSearchDetails) getActivity()).getDetailsTabs();
        for (String s : detailsTabs) {
            if (tabToBeFound.equalsIgnoreCase(s)) {
                break;
            }
            index++;
        }
        return index;

    }
}
