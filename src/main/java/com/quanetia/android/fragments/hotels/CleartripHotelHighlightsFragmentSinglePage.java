/*
 * Fills the highlights page of a hotel's details screen. Its data comes from two JSON snapshots
 * stored in the hotel preferences (the clicked hotel and its details response), from the shared
 * HotelStoreData selection and from the activity's search results. onCreateView does nearly all
 * the work in one pass. It chooses a 360 preview, a photo gallery or neither, and fills deals,
 * badges, ratings, description and address. It also formats check-in/out times and room/floor
 * counts into fields, then calls the build methods that read those fields, so the order of steps
 * matters. A map preview arrives asynchronously through onMapReady, and taps mostly switch the
 * host activity's pager to a tab found by name.
 */
package com.quanetia.android.fragments.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsImageGallarySinglePage;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.hotels.gallery.AspectRatioImageView;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.hotel360.DetailsPanoramaHelper;
import com.quanetia.android.hotel360.PanoramaActivity;
import com.quanetia.android.model.hotels.details.HotelDetailsDestination;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.HotelReviewInfo;
import com.quanetia.android.model.hotels.details.HotelReviews;
import com.quanetia.android.model.hotels.details.RoomAmenity;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.model.hotels.search.Offer;
import com.quanetia.android.model.hotels.search.PlaceDetails;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.widgets.ProgressWheel;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import com.quanetia.android.model.hotels.HotelsVtsModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the page-change listener to keep the "n of m photos" counter current, the click
 * listener shared by every tappable block, and the map-ready callback.
 */
@HanselInclude
public class CleartripHotelHighlightsFragmentSinglePage extends BaseFragment implements
        OnPageChangeListener, OnClickListener, OnMapReadyCallback {

    @Bind(R.id.rtgStarRating)
    RatingBar rtgStarRatingView;

    @Bind(R.id.txtFullAddress)
    TextView txtFullAddress;
    @Bind(R.id.txtLocality)
    TextView txtLocality;

    @Bind(R.id.addressLyt)
    LinearLayout addressLyt;

    @Bind(R.id.txt_deals)
    TextView txt_deals;

    /**
     * Both day-of-deal badges are only ever changed together, to the same visibility.
     */
    @Bind(R.id.htl_details_dod)
    ImageView htl_details_dod;
    @Bind(R.id.htl_details_dod_vts)
    ImageView htl_details_dod_vts;

    @Bind(R.id.txtHotelDiscription)
    TextView txtHotelDiscription;

    @Bind(R.id.hotelPhotoCount)
    TextView txtHotelPhotoCount;

    /**
     * Photo pager; this fragment listens for page changes so that txtHotelPhotoCount follows the
     * visible photo.
     */
    @Bind(R.id.hotelImagePager)
    ViewPager mViewPager;

    @Bind(R.id.txtStarRating)
    TextView txtStarRating;

    @Bind(R.id.txtHotelCheckInView)
    TextView txtHotelCheckInView;

    @Bind(R.id.txtHotelCheckOutView)
    TextView txtHotelCheckOutView;

    @Bind(R.id.txt_hotel_rooms)
    TextView noOfRoom;

    @Bind(R.id.txt_hotel_floors)
    TextView noOfFloor;

    @Bind(R.id.noOfDeals)
    TextView noOfDeals;

    @Bind(R.id.lytEmpty)
    LinearLayout lytEmpty;

    @Bind(R.id.lytGoogleMap)
    LinearLayout lytGoogleMap;

    @Bind(R.id.lytCheckIn)
    LinearLayout lytCheckIn;

    @Bind(R.id.lytCheckOut)
    LinearLayout lytCheckOut;

    @Bind(R.id.lytnoOfFloors)
    LinearLayout lytnoOfFloors;

    @Bind(R.id.lytNoOfRooms)
    LinearLayout lytNoOfRooms;

    @Bind(R.id.lytAboutHotelDesc)
    LinearLayout lytAboutHotelDesc;

    @Bind(R.id.imgHotelLargeThumbnail)
    AspectRatioImageView imgHotelLargeThumbnailView;

    /**
     * Host view that DetailsPanoramaHelper draws the 360 preview into.
     */
    @Bind(R.id.vtsContainer)
    ViewGroup vtsContainer;

    /** The embedded 360 preview; once its tour data is in, the gallery gets its scenes. */
    private DetailsPanoramaHelper panoramaHelper;

    /**
     * Outer 360 block, made visible in place of the photo gallery; its click opens the full
     * panorama screen.
     */
    @Bind(R.id.vtsCompleteContainer)
    ViewGroup vtsCompleteContainer;

    @Bind(R.id.mapsPlacesLyt)
    LinearLayout mapsPlacesLyt;

    @Bind(R.id.areaImage)
    ImageView areaImage;
    @Bind(R.id.areaTxt)
    TextView areaTxt;

    @Bind(R.id.areaLyt)
    LinearLayout areaLyt;

    @Bind(R.id.entryPointLyt)
    LinearLayout entryPointLyt;

    @Bind(R.id.entryPointImage)
    ImageView entryPointImage;
    @Bind(R.id.entryPointTxt)
    TextView entryPointTxt;

    @Bind(R.id.sightsLyt)
    LinearLayout sightsLyt;

    @Bind(R.id.sightsImage)
    ImageView sightsImage;
    @Bind(R.id.sightsTxt)
    TextView sightsTxt;


    @Bind(R.id.dealsLayout)
    LinearLayout dealsLayout;

    @Bind(R.id.highlightsTabAmenityLyt)
    LinearLayout highlightsTabAmenityLyt;

    @Bind(R.id.lytTripAdvisorReview)
    LinearLayout lytTripAdvisorReview;

    @Bind(R.id.moreReasonLyt)
    LinearLayout moreReasonLyt;

    @Bind(R.id.moreTxtView)
    TextView moreTxt;

    @Bind(R.id.txtTrpHeadingSinglePage)
    TextView trpReview;

    @Bind(R.id.TRPReadAllReviews)
    TextView TRPReadAllReviews;

    @Bind(R.id.TRPSecondaryHeading)
    TextView trpSubReview;

    @Bind(R.id.review_quote)
    ImageView review_quote;

    @Bind(R.id.txttaRatings)
    TextView txtNoOfTAReviews;
    @Bind(R.id.lytTripAdvisorRatingRL)
    RelativeLayout lytTripAdvisorRatingRL;

    @Bind(R.id.lytStarRating)
    LinearLayout lytStarRating;
    @Bind(R.id.lytBestSeller)
    LinearLayout lytBestSeller;

    @Bind(R.id.txt_viewFullMap)
    TextView txt_viewFullMap;

    /**
     * Progress indicator handed to the panorama helper when it is created.
     */
    @Bind(R.id.progressHotels360)
    ProgressWheel progressHotels360;

    /**
     * Reasons from getOi().getWsh() that did not fit inline; they are appended when the "more"
     * link is tapped.
     */
    List<String> offerList;

    /**
     * Check-in and check-out times after formatting in onCreateView: "HH:MM", "24 hrs", or "-"
     * when missing or unparsable. buildCheckInCheckOutLayout hides a row on "-", and
     * buildAmenityLayout looks for "24 hrs".
     */
    private String cIn = null, cOut = null;

    /**
     * Room and floor counts as text; "0", which is also the start value, hides the matching row.
     */
    private String noOfFloors = "0";
    private String noOfRooms = "0";
    /**
     * Set once in onCreateView. Only GOOGLE and AMAZON enable the map, and every MapView lifecycle
     * call checks the same condition, so the view never gets onResume or onDestroy without
     * onCreate.
     */
    private CleartripUtils.AppStore appStore;

    /**
     * Stays null until onMapReady supplies the map.
     */
    private GoogleMap mMap;

    private Bundle mBundle;

    private MapView mMapView;
    private Context ctx;
    /**
     * Lower-cased amenity names joined as "name, name, ". buildAmenityLayout searches it with
     * indexOf, and amenitySet holds the same text for the dialog's contains checks.
     */
    private StringBuilder amenitySetBuilder;
    private String amenitySet;
    /**
     * Distinct lower-cased amenity names in first-seen order; its size drives the "+ n" tile, and
     * the dialog lists whatever is left of it after the key amenities.
     */
    private List<String> totalAmenityList;
    private HotelsPreferenceManager hotelPreferencesManager;
    /**
     * Deserialized from the stored clicked-hotel JSON; supplies static data for the property type
     * and the best-seller check.
     */
    Hotel clickedHotel;
    private HotelStoreData hotelStoreData;
    /**
     * Deserialized details response that almost every section reads; any part of it may be null,
     * hence the long guard chains.
     */
    private HotelItemDetails hotelDetails;
    /**
     * Host activity, cast on creation; pager switching and tab lookup rely on it being
     * HotelsSearchDetailsSinglePage.
     */
    private HotelsSearchDetailsSinglePage cleartripActivity;

    /**
     * ButterKnife binding must come first, since every bound field is used below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hotel_details_highlights_new, container, false);
        ctx = getActivity();
        ButterKnife.bind(this, rootView);
        lytTripAdvisorRatingRL.setOnClickListener(this);
        RatingBar rtgTripAdvisorRatingView = (RatingBar) rootView.findViewById(R.id.rtgTripAdvisorRatings);
        RelativeLayout lytPhotoGallery = (RelativeLayout) rootView.findViewById(R.id.lytPhotoGallery);
        ImageView imgAmenityWifiView = (ImageView) rootView.findViewById(R.id.imgAmenityWifi);
        totalAmenityList = new ArrayList<String>();
        cleartripActivity = (HotelsSearchDetailsSinglePage) getActivity();
        TextView txtPropertyTypeHotelDetailsView = (TextView) rootView.findViewById(R.id.txtPropertyTypeHotelDetails);
        highlightsTabAmenityLyt.setOnClickListener(this);
        lytTripAdvisorReview.setOnClickListener(this);
        lytGoogleMap.setOnClickListener(this);
        moreReasonLyt.setOnClickListener(this);
        moreTxt.setOnClickListener(this);
        mMapView = (MapView) rootView.findViewById(R.id.map);
        if (null != mMapView) {
            mMapView.setOnClickListener(this);
            // Returns true, so every touch is consumed and the preview never pans or zooms. A
            // touch instead jumps to the LOCATION tab when the activity has one.
            mMapView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Default page index, replaced by the tab's real position; no switch happens
                    // when the tab is missing.
                    int currentPage = 3;
                    if (getTabPosition("LOCATION") != -1) {
                        currentPage = getTabPosition("LOCATION");
                        HotelsSearchDetailsSinglePage activity = (HotelsSearchDetailsSinglePage) getActivity();
                        activity.getPager().setCurrentItem(currentPage);
                    }
                    return true;
                }
            });
        }
        hotelStoreData = HotelStoreData.getInstance();
        hotelPreferencesManager = HotelsPreferenceManager.instance(getActivity());
        // Clears the stored points of interest for hotel details before this page is built.
        hotelPreferencesManager.setHotelDetailsPois(null);

        // Both snapshots come from JSON kept in the preferences; the checks below allow for either
        // being null.
        clickedHotel = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotel(), Hotel.class, "onCreateView");

        hotelDetails = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class, "onCreateView");

        // Created after hotelDetails is set, because ViewPager reads getCount as soon as the
        // adapter is attached.
        HotelImagePagerAdapter mAdapter = new HotelImagePagerAdapter(getActivity());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnClickListener(this);
        try {
            if (!(hotelDetails == null || hotelDetails.getOi() == null || hotelDetails.getOi().getImginfo() == null ||
                    hotelDetails.getOi().getImginfo().getImg() == null)) {
                // Starts the counter at the first photo, e.g. "1 of 12 photos"; onPageSelected
                // updates it as pages change.
                txtHotelPhotoCount.setText("1 of " + hotelDetails.getOi().getImginfo().getImg().size() + " photos");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // The 360 preview wins over the photo gallery when the feature flag is on, getVts() is "Y"
        // in any case, and getSsu() is non-empty.
        if (PropertyUtil.isHotelVtsImagesEnabled(cleartripActivity) &&
                null != hotelDetails && null != hotelDetails.getVts() &&
                "Y".equalsIgnoreCase(hotelDetails.getVts()) && !TextUtils.isEmpty(hotelDetails.getSsu())) {
            try {
                vtsCompleteContainer.setOnClickListener(this);
                vtsCompleteContainer.setVisibility(View.VISIBLE);
                lytPhotoGallery.setVisibility(View.GONE);


                vtsCompleteContainer.setOnClickListener(this);

                // The helper gets the hotel id from getHid() and the progress wheel. Interaction
                // is stopped right after initialize, so the preview stays passive here and the
                // container's click opens PanoramaActivity.
                panoramaHelper = new DetailsPanoramaHelper(getActivity(),
                        vtsContainer, hotelDetails.getHid(), progressHotels360);
                panoramaHelper.initialize();
                panoramaHelper.stopUserInteraction();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } else if (!(hotelDetails == null || hotelDetails.getOi() == null || hotelDetails.getOi().getImginfo() == null ||
                hotelDetails.getOi().getImginfo().getImg() == null || hotelDetails.getOi().getImginfo().getImg().size() <= 0)) {
            // Reached only with at least one image: the gallery block shows the first image in the
            // order resultsViewOrderedImages returns.
            List<HotelImage> list = CleartripHotelUtils.resultsViewOrderedImages(hotelDetails.getOi().getImginfo().getImg());

            // Image paths from getWd() get the hotel base URL prefixed; hotel_img_na is the
            // placeholder.
            String imageURL = CleartripHotelUtils.getHotelBaseUrl() + list.get(0).getWd();
            CleartripImageLoader.loadImageToCenterCenter(getActivity(), imageURL, R.drawable.hotel_img_na, imgHotelLargeThumbnailView);

            vtsCompleteContainer.setVisibility(View.GONE);
            lytPhotoGallery.setVisibility(View.VISIBLE);
        } else {
            // Neither a 360 tour nor any image: both media blocks are hidden.
            lytPhotoGallery.setVisibility(View.GONE);
            vtsCompleteContainer.setVisibility(View.GONE);
        }

        // An empty reasons list hides the block and its link; a null list leaves them as the
        // layout has them.
        if (hotelDetails != null && hotelDetails.getOi() != null && hotelDetails.getOi().getWsh() != null
                && hotelDetails.getOi().getWsh().size() <= 0) {
            moreReasonLyt.setVisibility(View.GONE);
            moreTxt.setVisibility(View.GONE);
        }
        // The locality and the full address each make the address block visible by themselves, so
        // either one is enough.
        if (hotelDetails != null && hotelDetails.getBi() != null && hotelDetails.getBi().getLty() != null) {
            txtLocality.setText(hotelDetails.getBi().getLty());
            addressLyt.setVisibility(View.VISIBLE);
        }
        if (hotelDetails != null && hotelDetails.getBi() != null && hotelDetails.getBi().getAd() != null) {
            txtFullAddress.setText(hotelDetails.getBi().getAd());
            addressLyt.setVisibility(View.VISIBLE);
        }

        // Stays null if there is no clicked hotel or reading its static data throws.
        HotelStaticData staticData = null;
        try {
            staticData = clickedHotel != null ? clickedHotel.getStaticData() : null;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        try {
            // Deals from search results need a selected hotel with getOi() and a non-empty offers
            // map in the search results.
            if (hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getOi() != null &&
                    (HotelsBaseActivity.getHotelResults() != null && HotelsBaseActivity.getHotelResults().getOffers() != null &&
                            HotelsBaseActivity.getHotelResults().getOffers().size() > 0)) {

                int noOfdealsAvailable = 0;
                noOfdealsAvailable = getNoOfdealsAvailable(hotelStoreData.selectedHotel);
                // With exactly one distinct deal, its headline is looked up in the results' offers
                // by the hotel's getOi() key, followed by the on-select-room text, and the coupon
                // line is hidden. Any other count shows "n Deals Available" with the coupon note.
                if (noOfdealsAvailable == 1) {
                    noOfDeals.setText(HotelsBaseActivity.getHotelResults().getOffers().get(hotelStoreData.selectedHotel.getOi()).getHd() + getString(R.string.on_select_room_only));
                    txt_deals.setText("");
                    txt_deals.setVisibility(View.GONE);
                } else {
                    noOfDeals.setText(noOfdealsAvailable + " Deals Available");
                    txt_deals.setText("Coupon codes available at next step");
                }

                dealsLayout.setVisibility(View.VISIBLE);
            } else if (hotelStoreData.initiatedFromDeepLink && hotelDetails != null && hotelDetails.getRi() != null && hotelDetails.getRi().getRc() != null
                    && hotelDetails.getRi().getRc().getD0() != null && hotelDetails.getRi().getRc().getD0().getOf() != null && hotelDetails.getRi().
                    getRc().getD0().getOf().get("0") != null && hotelDetails.getRi().getRc().getD0().getOf().get("0").getHd() != null) {
                // Deep-link entry has no search results, so deals come from the details response,
                // which must hold an offer under key "0" with a headline.
                try {
                    int noOfdealsAvailable = 0;
                    noOfdealsAvailable = getNoOfdealsAvailable(hotelStoreData.selectedHotel);
                    // Here zero or one deal both show the headline of offer "0"; two or more show
                    // the count, e.g. "3 Deals Available".
                    if (noOfdealsAvailable <= 1) {
                        noOfDeals.setText("" + hotelDetails.getRi().getRc().getD0().getOf().get("0").getHd());
                        txt_deals.setText("");
                        txt_deals.setVisibility(View.GONE);
                        dealsLayout.setVisibility(View.VISIBLE);
                    } else {
                        noOfDeals.setText(noOfdealsAvailable + " Deals Available");
                        txt_deals.setText("Coupon codes available at next step");
                        dealsLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    dealsLayout.setVisibility(View.GONE);
                    CleartripUtils.handleException(e);
                }
            } else {
                // No source of deals: the whole block is hidden.
                dealsLayout.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        try {
            // Badges show when checkIfDODAvailable approves the rooms of the details response
            // (deep link) or the selected hotel's rates (from search). When the data a branch
            // needs is missing, the badges keep their layout visibility.
            if (PropertyUtil.isDodHotelEnabled(cleartripActivity)) {

                if (hotelStoreData.initiatedFromDeepLink) {
                    if (hotelDetails != null && hotelDetails.getRi() != null && hotelDetails.getRi().getRc() != null && hotelDetails.getRi().getRc().getD0() != null) {
                        if (CleartripHotelUtils.checkIfDODAvailable(hotelDetails.getRi().getRc().getD0().getRms())) {
                            htl_details_dod.setVisibility(View.VISIBLE);
                            htl_details_dod_vts.setVisibility(View.VISIBLE);
                        } else {
                            htl_details_dod.setVisibility(View.GONE);
                            htl_details_dod_vts.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (hotelStoreData != null && hotelStoreData.selectedHotel != null) {
                        if (CleartripHotelUtils.checkIfDODAvailable(hotelStoreData.selectedHotel.getRates())) {
                            htl_details_dod.setVisibility(View.VISIBLE);
                            htl_details_dod_vts.setVisibility(View.VISIBLE);
                        } else {
                            htl_details_dod.setVisibility(View.GONE);
                            htl_details_dod_vts.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                htl_details_dod.setVisibility(View.GONE);
                htl_details_dod_vts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // starratings, mRatings and mTr are collected from the getHtr() list in one pass; a later
        // matching entry replaces an earlier one.
        String starratings = null;
        String mRatings = "";
        int mTr = 0;
        if (hotelDetails != null && hotelDetails.getBi() != null && hotelDetails.getBi().getHtr() != null) {
            List<HotelReviewInfo> lst = hotelDetails.getBi().getHtr();
            for (HotelReviewInfo htr : lst) {
                // An entry whose getAg() is "TA" supplies the rating and, if its getTr() parses as
                // an integer, the review count; a parse failure keeps 0.
                if (htr != null && htr.getAg() != null && htr.getAg().equalsIgnoreCase("TA")) { //AG = TA

                    if (htr.getR() != null) {
                        mRatings = htr.getR();
                        if (htr.getTr() != null) {
                            try {
                                mTr = Integer.parseInt(htr.getTr());
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }
                        }
                    }
                } else if (htr != null && htr.getTy() != null && "STAR".equalsIgnoreCase(htr.getTy())) {
                    // An entry whose getTy() is "STAR" supplies the star rating as text.
                    try {
                        starratings = htr.getR();
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }

            }
            // With the list present, the rating bar is always shown, at 0 when no rating came.
            // getTr() "37" gives "37 reviews", and a count of 0 shows "no reviews".
            if (!TextUtils.isEmpty(mRatings)) {
                rtgTripAdvisorRatingView.setRating(Float.parseFloat(mRatings));
                rtgTripAdvisorRatingView.setVisibility(View.VISIBLE);
            } else {
                rtgTripAdvisorRatingView.setRating(0);
                rtgTripAdvisorRatingView.setVisibility(View.VISIBLE);
            }
            if (mTr > 0) {
                txtNoOfTAReviews.setText(mTr + " reviews");
                txtNoOfTAReviews.setVisibility(View.VISIBLE);
            } else {
                txtNoOfTAReviews.setText("no reviews");
                txtNoOfTAReviews.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the list, both the rating bar and the review count are hidden.
            txtNoOfTAReviews.setVisibility(View.GONE);
            rtgTripAdvisorRatingView.setVisibility(View.GONE);
        }

        if (hotelDetails != null && hotelDetails.getOi() != null && hotelDetails.getOi().getWsh() != null
                && hotelDetails.getOi().getWsh().size() <= 0) {
            moreReasonLyt.setVisibility(View.GONE);
            moreTxt.setVisibility(View.GONE);
        }

        // A star rating that parses to non-zero, e.g. "4", sets the bar to 4 and the label to "4
        // star hotel", and hides the property-type text.
        if (starratings != null && starratings.length() > 0 && Float.parseFloat(starratings) != 0.0) {
            txtStarRating.setVisibility(View.VISIBLE);
            rtgStarRatingView.setVisibility(View.VISIBLE);
            txtPropertyTypeHotelDetailsView.setVisibility(View.GONE);
            rtgStarRatingView.setRating(Float.parseFloat(starratings));
            txtStarRating.setText(starratings + " star hotel");
        } else {
            // Otherwise the first property-type code from static data is turned into an
            // upper-cased name. If there is none, an empty star bar is shown instead.
            txtStarRating.setVisibility(View.GONE);
            String pTypeNamestr = null;
            if (staticData != null && staticData.getPt() != null && staticData.getPt()[0] != null
                    && !staticData.getPt()[0].isEmpty()) {
                pTypeNamestr = CleartripHotelUtils.getPropertyTypeByCode(staticData.getPt()[0]).toUpperCase();
            }
            if (pTypeNamestr != null && !pTypeNamestr.trim().equals("")) {
                rtgStarRatingView.setVisibility(View.GONE);
                txtPropertyTypeHotelDetailsView.setVisibility(View.VISIBLE);
                txtPropertyTypeHotelDetailsView.setText(pTypeNamestr);
            } else {
                rtgStarRatingView.setVisibility(View.VISIBLE);
                txtPropertyTypeHotelDetailsView.setVisibility(View.GONE);
                rtgStarRatingView.setRating((float) 0.0);
            }
        }


        // Any failure reading the check-in time, including a null along the chain, is logged to
        // Crashlytics with the hotel's getNm() and getCy() and leaves cIn null.
        try {
            cIn = hotelDetails.getOi().getPlcyinfo().getCin();
        } catch (Exception e) {
            if (hotelDetails != null && hotelDetails.getBi() != null) {
                Crashlytics.log(Log.ERROR, "nm-cy", hotelDetails.getBi().getNm() + "-" + hotelDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }

        // null becomes "-", "2400" becomes "24 hrs", and a numeric value is split into hours and
        // minutes, e.g. "1400" becomes "14:00". Text that does not parse as an integer becomes
        // "-".
        if (cIn == null) {
            cIn = "-";
        } else if (cIn.equals("2400")) {
            cIn = "24 hrs";
        } else {
            try {
                Integer.parseInt(cIn);
                cIn = cIn.substring(0, 2) + ":" + cIn.substring(2, 4);
            } catch (NumberFormatException e) {
                cIn = "-";
            }
        }

        // Same lookup, logging and formatting as check-in, applied to check-out.
        try {
            cOut = hotelDetails.getOi().getPlcyinfo().getCout();
        } catch (Exception e) {
            if (hotelDetails != null && hotelDetails.getBi() != null) {
                Crashlytics.log(Log.ERROR, "nm-cy", hotelDetails.getBi().getNm() + "-" + hotelDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }

        if (cOut == null) {
            cOut = "-";
        } else if (cOut.equals("2400")) {
            cOut = "24 hrs";
        } else {
            try {
                Integer.parseInt(cOut);
                cOut = cOut.substring(0, 2) + ":" + cOut.substring(2, 4);
            } catch (NumberFormatException e) {
                cOut = "-";
            }
        }

        // On failure the field keeps its "0" default, which hides its row later.
        try {
            noOfRooms = String.valueOf(hotelDetails.getOi().getNr());
        } catch (Exception e) {
            if (hotelDetails != null && hotelDetails.getBi() != null) {
                Crashlytics.log(Log.ERROR, "nm-cy", hotelDetails.getBi().getNm() + "-" + hotelDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }

        try {
            noOfFloors = String.valueOf(hotelDetails.getOi().getNf());
        } catch (Exception e) {
            if (hotelDetails != null && hotelDetails.getBi() != null) {
                Crashlytics.log(Log.ERROR, "nm-cy", hotelDetails.getBi().getNm() + "-" + hotelDetails.getBi().getCy());
            }
            CleartripUtils.handleException(e);
        }

        // Both amenity forms are built from every getAm() list under getHtam(). E.g.
        // ["WiFi","Pool"] and ["wifi","Bar"] give "wifi, pool, wifi, bar, " in the builder and
        // [wifi, pool, bar] in the list.
        amenitySetBuilder = new StringBuilder();
        List<RoomAmenity> mAmenityList = null;

        if (hotelDetails != null && hotelDetails.getBi() != null) {
            mAmenityList = hotelDetails.getBi().getHtam();
        }

        if (mAmenityList != null) {
            for (RoomAmenity mAmenity : mAmenityList) {
                List<String> totalAmenity = mAmenity.getAm();
                if (totalAmenity != null) {
                    for (String amenitystring : totalAmenity) {
                        amenitySetBuilder.append(amenitystring.toLowerCase()).append(", ");
                        if (!totalAmenityList.contains(amenitystring.toLowerCase()))
                            totalAmenityList.add(amenitystring.toLowerCase());
                    }
                }
            }
        }

        amenitySet = amenitySetBuilder.toString();



        // The map needs the selected hotel's coordinates; without them the map, its full-map link
        // and the places block are hidden.
        boolean latlngPresent = false;

        try {
            Hotel selHotel = HotelStoreData.getInstanceFromContext().selectedHotel;
            if (selHotel != null && selHotel.getStaticData() != null && selHotel.getStaticData().getLatlng() != null &&
                    selHotel.getStaticData().getLatlng().length > 0) {
                latlngPresent = true;
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        appStore = CleartripUtils.getAppStore();
        // Maps is set up only for these two app stores. MapsInitializer runs before
        // MapView.onCreate, and getMapAsync then delivers the map to onMapReady.
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView = (MapView) rootView.findViewById(R.id.map);
            MapsInitializer.initialize(this.getActivity());
            mMapView.onCreate(mBundle);
            setUpMapIfNeeded(rootView);

            if (!latlngPresent) {
                txt_viewFullMap.setVisibility(View.GONE);

                if (null != mMapView) {
                    mMapView.setVisibility(View.GONE);
                }
                if (null != mapsPlacesLyt) {
                    mapsPlacesLyt.setVisibility(View.GONE);
                }
            }
        }

        // The description is rendered as HTML. Each line gets "<br/>", "<b>" becomes a black font
        // tag, and "</b>" closes it with a line break. E.g. "<b>Rooms</b> are large" plus a line
        // "Near beach" becomes "<font color = 'black'>Rooms</font><br/> are large<br/>Near
        // beach<br/>".
        String tdescription = hotelDetails != null && hotelDetails.getOi() != null ? hotelDetails.getOi().getDesc() : null;
        if (tdescription != null && !tdescription.isEmpty()) {
            String dispMsg = "";
            String[] str = tdescription.split(System.getProperty("line.separator"));
            String tempMsg = "";
            for (String s : str) {
                tempMsg = tempMsg + s + "<br/>";
            }
            tempMsg = tempMsg.replace("<b>", "<font color = 'black'>");
            tempMsg = tempMsg.replace("</b>", "</font><br/>");
            dispMsg = tempMsg;
            lytAboutHotelDesc.setVisibility(View.VISIBLE);
            txtHotelDiscription.setText(Html.fromHtml(dispMsg));
        } else {
            lytAboutHotelDesc.setVisibility(View.GONE);
        }


        // These run last because they read fields set above. buildAmenityLayout needs
        // amenitySetBuilder and cIn already turned into "24 hrs"; buildCheckInCheckOutLayout needs
        // cIn, cOut and the counts.
        buildOfferLayut();
        buildAmenityLayout(rootView);
        buildCheckInCheckOutLayout();
        setUpLocalitiesData();
        return rootView;
    }

    /**
     * Fills three rows (area, entry point and sights) with distances involving the details'
     * getTed() and getLd() destinations. Which destination goes in which row depends on whether
     * the search was for a specific place and on the search results' getHmn() value. Any
     * exception, such as missing hotel coordinates, ends the method and leaves the rows as already
     * set.
     */
    private void setUpLocalitiesData() {
        try {
            PlaceDetails locationData = hotelPreferencesManager.getHotelSearchedLocation();
            String hmn = HotelsBaseActivity.getHotelResults().getHmn();
            Hotel selectedHotel = HotelStoreData.getInstanceFromContext().selectedHotel;
            // Each distance comes from getDistanceFrom2LatLng, divided by 1000 for the "km" label
            // and rounded to one decimal, e.g. 2345 gives 2.3.
            double distanceKmSearch = 0.0;
            double distanceKmTed = 0.0;
            double distanceKmTedFromHotel = 0.0;
            double distanceKmLD = 0.0;
            double distanceKmLDFromHotel = 0.0;
            HotelDetailsDestination ted = hotelDetails.getTed();
            HotelDetailsDestination ld = hotelDetails.getLd();

            // City-level search (no stored place and not a locality search), so distances are
            // measured from the hotel.
            if (locationData == null && !CleartripHotelUtils.isLocalitySearch(this.getActivity())) {
                // Empty or "Business" goes to the else branch; any other value apart from Leisure
                // and Pilgrimage leaves all three rows untouched.
                if (!TextUtils.isEmpty(hmn) && !hmn.equalsIgnoreCase("Business")) {
                    // Leisure hides sights. The area row shows getTed() with a flight icon when
                    // its type is "F" and a train icon otherwise, and the entry-point row shows
                    // getLd().
                    if (hmn.equalsIgnoreCase("Leisure")) {
                        sightsLyt.setVisibility(View.GONE);

                        if (ted != null) {
                            distanceKmTed = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ted.getLatitude(), ted.getLongitude(),
                                    selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                            areaTxt.setText(distanceKmTed + " km from " + ted.getLocalityName());

                            if (ted.getType() != null && ted.getType().equalsIgnoreCase("F")) {
                                areaImage.setImageResource(R.drawable.flight_black);
                            } else {
                                areaImage.setImageResource(R.drawable.trian_black);
                            }
                        } else {
                            areaLyt.setVisibility(View.GONE);
                        }


                        if (ld != null) {
                            distanceKmLD = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ld.getLatitude(), ld.getLongitude(),
                                    selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                            entryPointTxt.setText(distanceKmLD + " km from " + ld.getLocalityName());
                            entryPointImage.setImageResource(R.drawable.autosuggest_location);
                        } else {
                            entryPointLyt.setVisibility(View.GONE);
                        }

                    } else if (hmn.equalsIgnoreCase("Pilgrimage")) {
                        // Pilgrimage swaps the rows: entry point gets getTed() with its icon, and
                        // area gets getLd().
                        sightsLyt.setVisibility(View.GONE);

                        if (ted != null) {
                            distanceKmTed = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ted.getLatitude(), ted.getLongitude(),
                                    selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                            entryPointTxt.setText(distanceKmTed + " km from " + ted.getLocalityName());

                            if (ted.getType() != null && ted.getType().equalsIgnoreCase("F")) {
                                entryPointImage.setImageResource(R.drawable.flight_black);
                            } else {
                                entryPointImage.setImageResource(R.drawable.trian_black);
                            }
                        } else {
                            entryPointLyt.setVisibility(View.GONE);
                        }

                        if (ld != null) {
                            distanceKmLD = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ld.getLatitude(), ld.getLongitude(),
                                    selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                            areaTxt.setText(distanceKmLD + " km from " + ld.getLocalityName());
                            areaImage.setImageResource(R.drawable.autosuggest_location);
                        } else {
                            areaLyt.setVisibility(View.GONE);
                        }
                    }
                } else {

                    // Area shows getTed() and entry point shows getLd(). Sights counts the points
                    // of interest that getCpj() lists for the results' city.
                    if (ted != null) {
                        distanceKmTed = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ted.getLatitude(), ted.getLongitude(),
                                selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                        areaTxt.setText(distanceKmTed + " km from " + ted.getLocalityName());

                        if (ted.getType() != null && ted.getType().equalsIgnoreCase("F")) {
                            areaImage.setImageResource(R.drawable.flight_black);
                        } else {
                            areaImage.setImageResource(R.drawable.trian_black);
                        }
                    } else {
                        areaLyt.setVisibility(View.GONE);
                    }

                    if (ld != null && selectedHotel != null && selectedHotel.getStaticData() != null &&
                            selectedHotel.getStaticData().getLatlng() != null) {
                        distanceKmLD = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ld.getLatitude(), ld.getLongitude(),
                                selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                        entryPointTxt.setText(distanceKmLD + " km from " + ld.getLocalityName());
                        entryPointImage.setImageResource(R.drawable.autosuggest_location);
                    } else {
                        entryPointLyt.setVisibility(View.GONE);
                    }


                    HashMap<String, ArrayList<PointOfInterest>> cpj = hotelDetails.getCpj();
                    if (cpj != null && cpj.size() > 0 && HotelsBaseActivity.getHotelResults() != null && HotelsBaseActivity.getHotelResults().getCity() != null &&
                            cpj.containsKey(HotelsBaseActivity.getHotelResults().getCity())) {
                        ArrayList<PointOfInterest> mPOIList = cpj.get(HotelsBaseActivity.getHotelResults().getCity());
                        if (mPOIList != null && mPOIList.size() > 0) {
                            // One point reads "1 sight nearby", more read e.g. "3 sights nearby";
                            // an empty list, or no entry for the city, hides the row.
                            if (mPOIList.size() == 1) {
                                sightsTxt.setText(mPOIList.size() + " sight nearby");
                            } else {
                                sightsTxt.setText(mPOIList.size() + " sights nearby");
                            }
                            sightsImage.setImageResource(R.drawable.autosuggest_location);
                        } else {
                            sightsLyt.setVisibility(View.GONE);
                        }
                    } else {
                        sightsLyt.setVisibility(View.GONE);
                    }
                }
            } else {
                // Place search: the reference point is the stored place, or the search criteria's
                // coordinates when both are non-zero; with neither, location stays null.
                LatLng location;
                if (locationData != null) {
                    location = locationData.getLatLng();
                } else {
                    double lat = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getLat();
                    double lng = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getLng();
                    if (lat != 0 && lng != 0) {
                        location = new LatLng(lat, lng);
                    } else {
                        location = null;
                    }
                }
                if (selectedHotel.getStaticData().getLatlng() != null && location != null) {
                    distanceKmSearch = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(location.latitude, location.longitude,
                            selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                }
                // The area row shows the hotel's distance to the searched point with that point's
                // name. A distance of 0, including when it could not be computed, hides the row.
                if (distanceKmSearch != 0) {
                    areaTxt.setText(distanceKmSearch + " km from " + (locationData != null ? locationData.getName()
                            : hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN()));
                    areaImage.setImageResource(R.drawable.autosuggest_location);
                } else {
                    areaLyt.setVisibility(View.GONE);
                }


                // Distances from the searched point to getTed() and getLd() stay 0 without a point
                // or a destination, which keeps those rows hidden below.
                if (location != null) {
                    if (ted != null) {
                        distanceKmTedFromHotel = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(location.latitude, location.longitude,
                                ted.getLatitude(), ted.getLongitude()) / 1000);
                    }
                    if (ld != null) {
                        distanceKmLDFromHotel = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(location.latitude, location.longitude,
                                ld.getLatitude(), ld.getLongitude()) / 1000);
                    }
                }
                // A destination row shows only when the destination lies farther from the searched
                // point than getDistanceToShowLocationInKm, yet its label gives the distance from
                // the hotel. With a 5 km limit, a station 12 km from the searched point shows and
                // one 3 km away is hidden. Pilgrimage puts getTed() in sights and getLd() in entry
                // point; other values here touch neither row.
                if (!TextUtils.isEmpty(hmn) && !hmn.equalsIgnoreCase("Business") && !hmn.equalsIgnoreCase("Leisure")) {
                    if (hmn.equalsIgnoreCase("Pilgrimage")) {
                        if (distanceKmTedFromHotel > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && ted != null) {
                            distanceKmTed = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ted.getLatitude(), ted.getLongitude(),
                                    selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                            sightsTxt.setText(distanceKmTed + " km from " + ted.getLocalityName());

                            if (ted.getType() != null && ted.getType().equalsIgnoreCase("F")) {
                                sightsImage.setImageResource(R.drawable.flight_black);
                            } else {
                                sightsImage.setImageResource(R.drawable.trian_black);
                            }
                        } else {
                            sightsLyt.setVisibility(View.GONE);
                        }

                        if (distanceKmLDFromHotel > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && ld != null) {
                            distanceKmLD = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ld.getLatitude(), ld.getLongitude(),
                                    selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                            entryPointTxt.setText(distanceKmLD + " km from " + ld.getLocalityName());
                            entryPointImage.setImageResource(R.drawable.autosuggest_location);
                        } else {
                            entryPointLyt.setVisibility(View.GONE);
                        }
                    }
                } else {

                    // Empty, Business or Leisure: getTed() goes in the entry-point row and getLd()
                    // in the sights row.
                    if (distanceKmTedFromHotel > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && ted != null) {
                        distanceKmTed = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ted.getLatitude(), ted.getLongitude(),
                                selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                        entryPointTxt.setText(distanceKmTed + " km from " + ted.getLocalityName());

                        if (ted.getType() != null && ted.getType().equalsIgnoreCase("F")) {
                            entryPointImage.setImageResource(R.drawable.flight_black);
                        } else {
                            entryPointImage.setImageResource(R.drawable.trian_black);
                        }
                    } else {
                        entryPointLyt.setVisibility(View.GONE);
                    }
                    if (distanceKmLDFromHotel > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && ld != null) {
                        distanceKmLD = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(ld.getLatitude(), ld.getLongitude(),
                                selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]) / 1000);
                        sightsTxt.setText(distanceKmLD + " km from " + ld.getLocalityName());
                        sightsImage.setImageResource(R.drawable.autosuggest_location);
                    } else {
                        sightsLyt.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Counts distinct non-empty deal headlines (getHd()) over every offer id on the selected
     * hotel's rates. Offers are looked up in the details response's getOf() map on deep-link
     * entry, otherwise in the search results' offers. E.g. rates listing offers a,b and b,c, where
     * a and c share a headline, give 2. Any failure returns 0.
     */
    private int getNoOfdealsAvailable(Hotel selectedHotel) {
        int noOfDealsAvailable = 0;
        try {
            Set<String> availableDealsSet = new LinkedHashSet<String>();
            if (hotelStoreData != null && hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getRates() != null) {
                for (HotelRoomRate rate : hotelStoreData.selectedHotel.getRates()) {
                    if (rate.getOi() != null) {
                        for (String oi : rate.getOi()) {
                            Offer of = null;
                            // A lookup failure for one offer id is logged and that id skipped, so
                            // the other ids still count.
                            try {
                                if (hotelStoreData.initiatedFromDeepLink) {
                                    try {
                                        of = hotelDetails.getRi().getRc().getD0().getOf().get(oi);
                                    } catch (Exception e) {
                                        CleartripUtils.handleException(e);
                                    }
                                } else {
                                    of = HotelsBaseActivity.getHotelResults().getOffers().get(oi);
                                }
                            } catch (Exception e) {
                                Crashlytics.log(Log.ERROR, "nm", hotelStoreData.selectedHotel.getTitle());
                                CleartripUtils.handleException(e);
                            }
                            if (of != null && !TextUtils.isEmpty(of.getHd()))
                                availableDealsSet.add(of.getHd());
                        }
                    }
                }
            }
            noOfDealsAvailable = availableDealsSet.size();
        } catch (Exception e) {
            noOfDealsAvailable = 0;
            CleartripUtils.handleException(e);
        }
        return noOfDealsAvailable;
    }

    /**
     * Shows the best-seller badge and the getOi().getWsh() reasons, with at most two inline
     * entries counting the badge. A getBp() of 15 or less shows the badge and takes one slot. Five
     * reasons with the badge give one inline and "4 more reasons"; without it, two inline and "3
     * more reasons". With no reasons list, a non-fatal issue is reported with the stored search
     * criteria and details response.
     */
    private void buildOfferLayut() {
        int offerCount = 1;
        if (clickedHotel != null && clickedHotel.getSb() != null && clickedHotel.getSb().getBp() != null &&
                Integer.parseInt(clickedHotel.getSb().getBp()) <= 15) {
            lytBestSeller.setVisibility(View.VISIBLE);
            offerCount = offerCount + 1;
        } else {
            lytBestSeller.setVisibility(View.GONE);
        }

        offerList = new ArrayList<String>();
        if (null != hotelDetails && null != hotelDetails.getOi() && null != hotelDetails.getOi().getWsh()) {
            for (String string : hotelDetails.getOi().getWsh()) {
                if (offerCount <= 2) {
                    moreReasonLyt.addView(createWshLayout(string, false));
                    offerCount++;
                } else {
                    offerList.add(string);
                    moreTxt.setVisibility(View.VISIBLE);
                }
            }
            if (offerList.size() > 0) {
                if (offerList.size() == 1) {
                    moreTxt.setText(offerList.size() + " more reason");
                } else {
                    moreTxt.setText(offerList.size() + " more reasons");
                }
            }
        } else {
            try {
                CleartripUtils.trackNonFatalIssues("sc : " + hotelPreferencesManager.getHotelSearchCriteria() + "    res:  " +
                        hotelPreferencesManager.getClickedHotelDetailsResponse());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Each of the four info rows shows only when its field holds a real value: counts other than
     * "0", times other than "-".
     */
    private void buildCheckInCheckOutLayout() {
        if (noOfFloors != null && !noOfFloors.equalsIgnoreCase("0")) {
            noOfFloor.setText(noOfFloors);
            lytnoOfFloors.setVisibility(View.VISIBLE);
        } else {
            lytnoOfFloors.setVisibility(View.GONE);
        }
        if (noOfRooms != null && !noOfRooms.equalsIgnoreCase("0")) {
            noOfRoom.setText(noOfRooms);
            lytNoOfRooms.setVisibility(View.VISIBLE);
        } else {
            lytNoOfRooms.setVisibility(View.GONE);
        }
        if (cIn != null && !cIn.equalsIgnoreCase("-")) {
            txtHotelCheckInView.setText(cIn);
            lytCheckIn.setVisibility(View.VISIBLE);
        } else {
            lytCheckIn.setVisibility(View.GONE);
        }

        if (cOut != null && !cOut.equalsIgnoreCase("-")) {
            txtHotelCheckOutView.setText(cOut);
            lytCheckOut.setVisibility(View.VISIBLE);
        } else {
            lytCheckOut.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most four amenity tiles, tested in a fixed order by substring search of the joined
     * amenity text. Wi-Fi, found through "internet", takes the first slot; without it the count
     * starts at 0, so four other tiles can show. The 24-hour tile comes from cIn. E.g. internet,
     * pool, air conditioning and "24 hrs" fill all four, and later matches are skipped.
     */
    private void buildAmenityLayout(View rootView) {
        int amenityCount = 1;
        if (amenitySetBuilder.indexOf("internet") >= 0) {
            rootView.findViewById(R.id.lytWifi).setVisibility(View.VISIBLE);
        } else {
            amenityCount = 0;
        }
        if ((amenitySetBuilder.indexOf("swimming") >= 0 || amenitySetBuilder.indexOf("pool") >= 0) && amenityCount < 4) {
            rootView.findViewById(R.id.lytPool).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }

        if (amenitySetBuilder.indexOf("air conditioning") >= 0 && amenityCount < 4) {
            rootView.findViewById(R.id.lytAC).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }
        if (cIn != null && (cIn.equals("24 hrs")) && amenityCount < 4) {
            rootView.findViewById(R.id.lyt24CheckIn).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }
        if (amenitySetBuilder.indexOf("room service") >= 0 && amenityCount < 4) {
            rootView.findViewById(R.id.lytRoomService).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }
        if (amenitySetBuilder.indexOf("bar") >= 0 && amenityCount < 4) {
            rootView.findViewById(R.id.lytBar).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }

        if (amenitySetBuilder.indexOf("restaurant") >= 0 && amenityCount < 4) {
            rootView.findViewById(R.id.lytRestaurant).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }
        if (amenitySetBuilder.indexOf("coffee") >= 0 && amenityCount < 4) {
            rootView.findViewById(R.id.lytCafe).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }
        if (amenitySetBuilder.indexOf("gym") >= 0 && amenityCount < 4) {
            rootView.findViewById(R.id.lytGym).setVisibility(View.VISIBLE);
            amenityCount = amenityCount + 1;
        }
        // amenityCount cannot pass 4, so the "+ n" tile depends only on the distinct amenity
        // count: e.g. 7 amenities show "+ 3 ".
        if (amenityCount <= 4 && totalAmenityList.size() > 4) {
            rootView.findViewById(R.id.lytRemainingAmenities).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txt_remainingAmenityNo)).setText(
                    "+ " + (totalAmenityList.size() - 4) + " ");
        }
    }

    /**
     * Hides any progress dialog on the host activity when the page stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        CleartripUtils.hideProgressDialog(cleartripActivity);

    }

    /**
     * Refreshes the review preview on every resume from whatever the store holds then, and resumes
     * the MapView when the map is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTripAdvisorFirstReview();
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView.onResume();
        }
    }

    /**
     * The MapView is paused before the fragment itself, the reverse of the resume order.
     */
    @Override
    public void onPause() {
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView.onPause();
        }
        super.onPause();
    }

    /**
     * The MapView is destroyed only when it was created under the same app store check.
     */
    @Override
    public void onDestroy() {
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
            mMapView.onLowMemory();
        }
    }


    /**
     * With stored reviews, shows the first review's title, "by author on date", and "read all n
     * reviews"; an empty review list changes nothing. Otherwise the quote icon and title are
     * hidden, and up to three description lines from the stored details response fill the sub
     * heading. The block is hidden when there is no description or no response.
     */
    private void setTripAdvisorFirstReview() {
        if (hotelStoreData != null && hotelStoreData.hotelReview != null && hotelStoreData.hotelReview.getHotelReview() != null) {
            ArrayList<HotelReviews> userReviews = hotelStoreData.hotelReview.getHotelReview().getUserReviews();
            if (userReviews != null && userReviews.size() > 0) {
                trpReview.setText(userReviews.get(0).getTitle());
				// getPublishedDate() goes into new Date(long), so it is taken as milliseconds
				// since the epoch.
				SimpleDateFormat mMMMddyyyy = DateUtils.MMMddyyyy;
				trpSubReview.setText(new StringBuilder(getString(R.string.by_))
						.append(userReviews.get(0).getAuthor()).append(getString(R.string._on_)).append(mMMMddyyyy.format(new Date(userReviews.get(0).getPublishedDate())))
						.toString());
                TRPReadAllReviews.setText("read all " + userReviews.size() + " reviews");
            }
        } else {
            review_quote.setVisibility(View.GONE);
            int count = 0;
            HotelItemDetails mResponse = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class, "setTripAdvisorFirstReview");
            if (mResponse != null && mResponse.getOi() != null) {
                String description = mResponse.getOi().getDesc();
                StringBuilder sb = new StringBuilder();
                if (description != null && !description.isEmpty()) {
                    // Lines are split on the platform line separator; a five-line description
                    // keeps lines one to three, each followed by "<br>".
                    String[] str = description.split(System.getProperty("line.separator"));
                    for (String s : str) {
                        sb.append(s);
                        sb.append("<br>");
                        count++;
                        if (count == 3)
                            break;
                    }
                } else {
                    lytTripAdvisorReview.setVisibility(View.GONE);
                    return;
                }
                trpReview.setVisibility(View.GONE);
                trpSubReview.setText(Html.fromHtml(sb.toString()));
            } else {
                lytTripAdvisorReview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Dispatches by view id. Most cases switch the activity's pager to a tab found by
     * getTabPosition and do nothing when the tab is absent. The rest open the gallery, the
     * panorama screen, the amenity dialog or the extra reasons.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        int currentPage = 3;
        HotelsSearchDetailsSinglePage activity = (HotelsSearchDetailsSinglePage) getActivity();
        switch (vid) {
            case R.id.lytGoogleMap:
                if (getTabPosition("LOCATION") != -1) {
                    currentPage = getTabPosition("LOCATION");
                    activity.getPager().setCurrentItem(currentPage);
                }
                break;

            case R.id.lytTripAdvisorRatingRL:
                //On tapping of RatingBar, take the desired Action
                if (getTabPosition("REVIEWS") != -1) {
                    currentPage = getTabPosition("REVIEWS");
                    activity.getPager().setCurrentItem(currentPage);
                }
                break;

            case R.id.map:
                if (getTabPosition("LOCATION") != -1) {
                    currentPage = getTabPosition("LOCATION");
                    activity.getPager().setCurrentItem(currentPage);
                }
                break;

            case R.id.highlightsTabAmenityLyt:
                showAmenityDialog(cleartripActivity);
                break;

            // Switches only when the selected hotel reports reviews available.
            case R.id.lytTripAdvisorReview:
                if (hotelStoreData.selectedHotel.isTripAdvisorReviewsAvailable()) {
                    if (getTabPosition("Reviews") != -1) {
                        currentPage = getTabPosition("Reviews");
                        activity.getPager().setCurrentItem(currentPage);
                    }
                }
                break;

            // Opens the gallery at the first photo, adding the 360 scenes when a tour has loaded.
            case R.id.hotelImagePager:
                Intent intent = new Intent(cleartripActivity, HotelsImageGallarySinglePage.class);
                intent.putExtra("position", 0);
                putVtsScenes(intent);
                startActivity(intent);
                break;

            // The panorama screen gets only the start position, no scene list.
            case R.id.vtsCompleteContainer:
                Intent i = new Intent(cleartripActivity, PanoramaActivity.class);
                i.putExtra("position", 0);
                startActivity(i);
                break;

            case R.id.moreTxtView:
                getWhyStayHereLyt(offerList);
                break;
            default:
                break;
        }
    }

    /**
     * Appends every deferred reason below the inline ones, then hides the link and disables
     * clicks, so the reasons are added only once.
     */
    private void getWhyStayHereLyt(List<String> offerList) {
        for (String string : offerList) {
            moreReasonLyt.addView(createWshLayout(string, false));
        }
        moreTxt.setVisibility(View.GONE);
        moreReasonLyt.setClickable(false);
        moreTxt.setClickable(false);
    }

    /**
     * Puts the 360 scenes of the hotel in the gallery intent as the gallery reads them: the count
     * under "noOfScenes" and the scene names and thumbnails under "list". Nothing is put while no
     * tour has loaded.
     */
    private void putVtsScenes(Intent intent) {
        if (panoramaHelper == null) {
            return;
        }
        // Both extras are put only after every scene is read, so a failure partway through leaves
        // the intent with neither.
        try {
            int noOfScenes = panoramaHelper.getTotalNumOfScenes();
            ArrayList<HotelsVtsModel> scenes = new ArrayList<HotelsVtsModel>();
            for (int i = 0; i < noOfScenes; i++) {
                scenes.add(new HotelsVtsModel(panoramaHelper.getSceneName(i), panoramaHelper.getThumbnailUrl(i)));
            }
            intent.putExtra("noOfScenes", noOfScenes);
            intent.putParcelableArrayListExtra("list", scenes);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Returns the index of the first activity tab whose title matches ignoring case, e.g.
     * "Reviews" matches "REVIEWS"; -1 when none does.
     */
    private int getTabPosition(String tabName) {
        String[] mTabs = ((HotelsSearchDetailsSinglePage) getActivity()).getDetailsTabs();
        int i = 0;
        for (String tab : mTabs) {
            if (tabName.equalsIgnoreCase(tab))
                return i;
            i++;
        }
        return -1;
    }


    /**
     * Pager adapter over the details images. Each page loads one image and opens the full gallery
     * on tap; it reads the fragment's hotelDetails at call time.
     */
    @HanselInclude
    private class HotelImagePagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        HotelsPreferenceManager preferencesManager;

        public HotelImagePagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            preferencesManager = HotelsPreferenceManager.instance(activity);
        }

        /**
         * Zero pages when any part of the image path is null.
         */
        @Override
        public int getCount() {
            int size = 0;
            if (hotelDetails == null || hotelDetails.getOi() == null || hotelDetails.getOi().getImginfo() == null ||
                    hotelDetails.getOi().getImginfo().getImg() == null)
                return size;
            else
                return hotelDetails.getOi().getImginfo().getImg().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.pager_item_details, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            ImageView mLowImage = (ImageView) itemView.findViewById(R.id.lowImageView);

            final ProgressBar mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

            // An empty getWd() leaves the page without an image and with its progress bar still
            // showing.
            if (!TextUtils.isEmpty(hotelDetails.getOi().getImginfo().getImg().get(position).getWd())) {
                String mImageURL = CleartripHotelUtils.getHotelBaseUrl() + hotelDetails.getOi().getImginfo().getImg().get(position).getWd();
                // The callback hides this page's spinner when the loader reports completion;
                // gradient_bg is the placeholder.
                CleartripImageLoader.loadImageToCenterCenterWithCallback(context, mImageURL, R.drawable.gradient_bg, imageView, new Runnable() {

                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }

            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Gallery extras are the whole image list, the hotel's getNm() as header and
                    // getAr() as sub header, plus the 360 scenes when loaded.
                    Intent intent = new Intent(cleartripActivity, HotelsImageGallarySinglePage.class);
                    intent.putExtra("imageList", (Serializable) hotelDetails.getOi().getImginfo().getImg());
                    intent.putExtra("subheader", hotelStoreData.selectedHotel.getStaticData().getAr());
                    intent.putExtra("header", hotelStoreData.selectedHotel.getStaticData().getNm());
                    putVtsScenes(intent);
                    startActivity(intent);
                }
            });

            container.addView(itemView);

            return itemView;
        }


        /**
         * Removes the view instantiateItem returned; the cast requires pager_item_details to have
         * a RelativeLayout root.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position is zero-based, so page 0 of 12 shows "1 of 12 photos".
     */
    @Override
    public void onPageSelected(int position) {
        try {
            txtHotelPhotoCount.setText((position + 1) + " of " + hotelDetails.getOi().getImginfo().getImg().size() + " photos");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Requests the map only while none has been delivered.
     */
    private void setUpMapIfNeeded(View view) {
        if (mMap == null) {
            ((MapView) view.findViewById(R.id.map))
                    .getMapAsync(this);

        }
    }

    /**
     * Centers the map at zoom 15 on the selected hotel's first two coordinate values, read as
     * latitude then longitude. It adds a marker whose info window, opened at once, shows name and
     * area. Zoom controls and rotation are off, and 90 px of right padding is kept. Nothing
     * happens when coordinates are missing.
     */
    private void setUpMap() {

        Hotel selectedHotel = HotelStoreData.getInstanceFromContext().selectedHotel;
        LatLng latlng = null;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (selectedHotel != null && selectedHotel.getStaticData() != null &&
                selectedHotel.getStaticData().getLatlng() != null && selectedHotel.getStaticData().getLatlng().length > 0) {
            latlng = new LatLng(selectedHotel.getStaticData().getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]);
            int pxHotel = 0;
            try {
                int dp = 78;
                pxHotel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
                if (selectedHotel.isPayAtHotel()) {
                    dp += 34;
                    pxHotel += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            mMap.setPadding(0, 0, 90, 0);

            // Each camera change logs a location-interaction event, tagged payathotel or paynow by
            // the hotel's pay-at-hotel flag.
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition cameraposition) {
                    HotelsSearchDetailsSinglePage activity = (HotelsSearchDetailsSinglePage) getActivity();
                    if (activity != null && activity.getHotelStoreData() != null && activity.getHotelStoreData().selectedHotel != null) {
                        HashMap<String, String> eventData = new HashMap<String, String>();
                        if (activity.getHotelStoreData().selectedHotel.isPayAtHotel())
                            eventData.put("hotel_type", "payathotel");
                        else
                            eventData.put("hotel_type", "paynow");

                        cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_DETAILS_LOCATION_INTERACTED, eventData, activity.isAppRestoryedBySystem());


                    }
                }
            });
            // Anchor (0, 0) puts the icon's top-left corner on the hotel's position.
            MarkerOptions market = new MarkerOptions().position(latlng).title(selectedHotel.getStaticData().getNm())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapview_marker)).anchor(0, 0);
            Marker marker = mMap.addMarker(market);
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                // Returning null here keeps the default window frame, and the map then uses
                // getInfoContents for the inner view.
                @Override
                public View getInfoWindow(Marker marker) {

                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View v = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hotel_map_info_window_lyt, null);
                    TextView tv = (TextView) v.findViewById(R.id.hotel_name);
                    TextView tvArea = (TextView) v.findViewById(R.id.hotel_area);
                    tv.setText(hotelStoreData.selectedHotel.getStaticData().getNm());
                    tvArea.setText(hotelStoreData.selectedHotel.getStaticData().getAr());
                    return v;
                }
            });
            marker.showInfoWindow();
            builder.include(latlng);
            UiSettings settings = mMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);
            CameraPosition position = new CameraPosition.Builder().target(latlng)
                    .zoom(15).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }


    /**
     * Shows eight key amenities as rows, at full opacity when present and as half-opacity "no ..."
     * rows when not, then lists the remaining amenities alphabetically as text-only rows. Presence
     * is a substring test on amenitySet. Matched keywords are removed from the copy of
     * totalAmenityList so they are not listed twice, but removal drops only exact entries.
     */
    public void showAmenityDialog(Activity activity) {
        try {
            // This local cIn shadows the field and holds the raw value, so the 24-hour row is
            // tested against "2400", not the formatted "24 hrs".
            String cIn = null;

            ArrayList<String> amenitiesList = new ArrayList<String>();
            amenitiesList.addAll(totalAmenityList);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setCancelable(true);

            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_amenities_popup_single_page, null);

            LinearLayout amenities = (LinearLayout) view.findViewById(R.id.lytAmenityList);
            TextView txtClose = (TextView) view.findViewById(R.id.txtCloseDialog);

            //Wifi
            if (amenitySet.contains("internet") || amenitySet.contains("wifi") || amenitySet.contains("wi-fi")) {
                amenities.addView(createAmenityLayout(R.string._wifi, R.drawable.am_single_wifi));
                amenitiesList.remove("internet");
                amenitiesList.remove("wifi");
                amenitiesList.remove("wi-fi");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_wifi, R.drawable.am_single_wifi));
            }

            //Pool
            if (amenitySet.contains("swimming") || amenitySet.contains("pool")) {
                amenities.addView(createAmenityLayout(R.string._pool, R.drawable.am_single_pool));
                amenitiesList.remove("swimming");
                amenitiesList.remove("pool");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_pool, R.drawable.am_single_pool));
            }

            //AC
            if (amenitySet.contains("air conditioning")) {
                amenities.addView(createAmenityLayout(R.string.air_conditioner, R.drawable.am_single_ac));
                amenitiesList.remove("air conditioning");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_air_conditioner, R.drawable.am_single_ac));
            }

            //24-Hrs Check in
            try {
                if (hotelDetails.getOi().getPlcyinfo() != null) {
                    cIn = hotelDetails.getOi().getPlcyinfo().getCin();
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            if (cIn != null && cIn.equals("2400")) {
                amenities.addView(createAmenityLayout(R.string._24_hour_check_in, R.drawable.am_single_24_hour));
                amenitiesList.remove("2400");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_24_hour_check_in, R.drawable.am_single_24_hour));
            }

            //Room Service
            if (amenitySet.contains("room service")) {
                amenities.addView(createAmenityLayout(R.string.room_service, R.drawable.am_single_room_service));
                amenitiesList.remove("room service");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_room_service, R.drawable.am_single_room_service));
            }

            //Bar
            if (amenitySet.contains("bar")) {
                amenities.addView(createAmenityLayout(R.string._bar, R.drawable.am_single_baar));
                amenitiesList.remove("bar");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_bar, R.drawable.am_single_baar));
            }


            //Restaurant
            if (amenitySet.contains("restaurant")) {
                amenities.addView(createAmenityLayout(R.string._restaurant, R.drawable.am_single_resto));
                amenitiesList.remove("restaurant");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_restaurant, R.drawable.am_single_resto));
            }


            //Coffee Shop
            if (amenitySet.contains("coffee")) {
                amenities.addView(createAmenityLayout(R.string._coffee_shop, R.drawable.am_single_cafe));
                amenitiesList.remove("coffee");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_coffee_shop, R.drawable.am_single_cafe));
            }

            //GYM
            if (amenitySet.contains("gym")) {
                amenities.addView(createAmenityLayout(R.string._gym, R.drawable.am_single_gym));
                amenitiesList.remove("gym");
            } else {
                amenities.addView(createAmenityLayoutWithAlpha(R.string.no_gym, R.drawable.am_single_gym));

            }

            // All entries are lower case, so natural String order sorts them alphabetically.
            Collections.sort(amenitiesList);
            for (String amenityString : amenitiesList) {
                amenities.addView(createAmenityLayout(amenityString));
            }
            builder.setView(view);

            final AlertDialog dialog = builder.create();
            // The dialog is cancelable with the back key; the close text dismisses it only while
            // it is still showing.
            txtClose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // The transparent window background lets the popup layout draw its own frame.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.show();

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Text-only row; the icon keeps whatever the row layout defines.
     */
    private View createAmenityLayout(String string) {
        View view = cleartripActivity.getLayoutInflater().inflate(R.layout.layout_amenities_popup_single_row, null);
        ImageView clickIcon = (ImageView) view.findViewById(R.id.amenityImage);
        TextView clickTxt = (TextView) view.findViewById(R.id.amenityName);
        clickTxt.setText(string);
        return view;
    }

    /**
     * Reason row. The best-seller badge applies only when isBestSeller is true, and both calls in
     * this class pass false.
     */
    private View createWshLayout(String string, boolean isBestSeller) {
        View view = cleartripActivity.getLayoutInflater().inflate(R.layout.cmn_more_lyt, null);
        ImageView clickIcon = (ImageView) view.findViewById(R.id.imgOfferIcon);
        if (isBestSeller) {
            clickIcon.setBackgroundResource(R.drawable.badge_best_seller);
        }
        LinearLayout clickTxtLyt = (LinearLayout) view.findViewById(R.id.lytMore);
        clickTxtLyt.setVisibility(View.VISIBLE);
        TextView clickTxt = (TextView) view.findViewById(R.id.txtWsh);
        clickTxt.setText(string);
        return view;
    }

    private View createAmenityLayout(int stringID, int imageID) {
        View view = cleartripActivity.getLayoutInflater().inflate(R.layout.layout_amenities_popup_single_row, null);
        ImageView clickIcon = (ImageView) view.findViewById(R.id.amenityImage);
        TextView clickTxt = (TextView) view.findViewById(R.id.amenityName);
        clickTxt.setText(getResources().getString(stringID));
        clickIcon.setImageResource(imageID);
        return view;
    }

    /**
     * Same row as createAmenityLayout(int, int) at 50% alpha, marking an amenity the hotel lacks.
     */
    private View createAmenityLayoutWithAlpha(int stringID, int imageID) {

        View view = cleartripActivity.getLayoutInflater().inflate(R.layout.layout_amenities_popup_single_row, null);
        ImageView clickIcon = (ImageView) view.findViewById(R.id.amenityImage);
        TextView clickTxt = (TextView) view.findViewById(R.id.amenityName);
        clickTxt.setText(getResources().getString(stringID));
        clickIcon.setImageResource(imageID);
        view.setAlpha(0.5f);
        return view;
    }

    /**
     * Stores the delivered map, so setUpMapIfNeeded will not request another, then places marker
     * and camera; errors there are handled instead of propagating.
     */
    @Override
    public void onMapReady(GoogleMap gmap) {
        mMap = gmap;
        if (mMap != null) {
            try {
                setUpMap();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }
}
