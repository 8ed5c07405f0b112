/*
 * Connects the fields of the single-page hotel highlights fragment to the views of an inflated
 * layout and later disconnects them. The untyped bind and unbind entry points cast the target to
 * the fragment type and delegate to the typed overloads. The typed bind resolves each field by a
 * required lookup of its layout id, and the typed unbind sets the same fields back to null. Every
 * method first asks the Hansel crash reporter for a patch keyed by class, method name and
 * parameter types; if one exists, it passes its arguments to that patch and returns without
 * running its own body.
 */
package com.quanetia.android.fragments.hotels;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.gallery.AspectRatioImageView;
import com.quanetia.android.widgets.ProgressWheel;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type parameter lets the typed overloads write the fragment's fields directly without further
 * casts. The class itself keeps no state, so one instance can bind any number of targets.
 */
@HanselInclude
public class CleartripHotelHighlightsFragmentSinglePage$$ViewBinder<T extends CleartripHotelHighlightsFragmentSinglePage>
        implements ButterKnife.ViewBinder {

    /**
     * Untyped entry point, called through the ButterKnife.ViewBinder interface, where the target
     * and the view source arrive as Object.
     */
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The parameter types given here (Finder, Object, Object) keep this patch key apart from
        // the typed bind overload, whose key names the fragment class instead, so each overload
        // can be patched on its own.
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragmentSinglePage$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            return;
        }
        // The cast to the fragment class throws ClassCastException for any other target. The
        // further cast to T is unchecked because of erasure, and it selects the typed overload
        // below rather than recursing into this one.
        this.bind(finder, (T) (CleartripHotelHighlightsFragmentSinglePage) target, source);
    }

    /**
     * Untyped counterpart of unbind, reached through the interface with the target as Object.
     */
    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragmentSinglePage$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
        // As in bind, the cast routes the call to the typed unbind and fails with
        // ClassCastException for a target of another type.
        this.unbind((T) (CleartripHotelHighlightsFragmentSinglePage) target);
    }

    /**
     * Requires source to contain every listed id: findRequiredView fails instead of returning null
     * when a view is absent. A layout missing any one of these ids therefore stops binding at that
     * field, and the fields assigned before it stay assigned.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A registered patch takes over the whole binding, so none of the field assignments below
        // run and the fragment's fields stay as they were.
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragmentSinglePage$$ViewBinder.class, "bind", ButterKnife.Finder.class, CleartripHotelHighlightsFragmentSinglePage.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            return;
        }
		// Each assignment passes the id and a description naming the target field to both the
		// lookup and the cast, so a missing view or a view of another class can be reported
		// against that field.
		target.trpReview = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txtTrpHeadingSinglePage, 
                "field \'trpReview\'"), R.id.txtTrpHeadingSinglePage, "field \'trpReview\'");
		// Field and id names differ here: trpSubReview is filled from TRPSecondaryHeading, so
		// renaming either the field or the layout id means editing this line.
		target.trpSubReview = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.TRPSecondaryHeading, 
                "field \'trpSubReview\'"), R.id.TRPSecondaryHeading, "field \'trpSubReview\'");
		// The view with id imgHotelLargeThumbnail has to be an AspectRatioImageView, not a plain
		// ImageView, for the cast to succeed.
		target.imgHotelLargeThumbnailView = (AspectRatioImageView)finder.castView((View)finder.findRequiredView(source, R.id.imgHotelLargeThumbnail, 
                "field \'imgHotelLargeThumbnailView\'"), R.id.imgHotelLargeThumbnail, "field \'imgHotelLargeThumbnailView\'");
		target.lytTripAdvisorReview = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytTripAdvisorReview, 
                "field \'lytTripAdvisorReview\'"), R.id.lytTripAdvisorReview, "field \'lytTripAdvisorReview\'");
		// The pager comes from id hotelImagePager, and the photo count text on the next statement
		// comes from hotelPhotoCount; neither id matches its field name.
		target.mViewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.hotelImagePager, 
                "field \'mViewPager\'"), R.id.hotelImagePager, "field \'mViewPager\'");
		target.txtHotelPhotoCount = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.hotelPhotoCount, 
                "field \'txtHotelPhotoCount\'"), R.id.hotelPhotoCount, "field \'txtHotelPhotoCount\'");
		target.txtHotelDiscription = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txtHotelDiscription, 
                "field \'txtHotelDiscription\'"), R.id.txtHotelDiscription, "field \'txtHotelDiscription\'");
		target.txtLocality = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txtLocality, 
                "field \'txtLocality\'"), R.id.txtLocality, "field \'txtLocality\'");
		target.txtFullAddress = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txtFullAddress, 
                "field \'txtFullAddress\'"), R.id.txtFullAddress, "field \'txtFullAddress\'");
		target.lytCheckIn = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytCheckIn, 
                "field \'lytCheckIn\'"), R.id.lytCheckIn, "field \'lytCheckIn\'");
		target.lytCheckOut = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytCheckOut, 
                "field \'lytCheckOut\'"), R.id.lytCheckOut, "field \'lytCheckOut\'");
		target.txtHotelCheckInView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txtHotelCheckInView, 
                "field \'txtHotelCheckInView\'"), R.id.txtHotelCheckInView, "field \'txtHotelCheckInView\'");
		target.txtHotelCheckOutView = (TextView)
                finder.castView((View)finder.findRequiredView(source, R.id.txtHotelCheckOutView, 
                "field \'txtHotelCheckOutView\'"), R.id.txtHotelCheckOutView, "field \'txtHotelCheckOutView\'");

		// The bindings from here on follow the same pattern and are cleared in the same order in
		// unbind.
		target.highlightsTabAmenityLyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.highlightsTabAmenityLyt, 
                "field \'highlightsTabAmenityLyt\'"), R.id.highlightsTabAmenityLyt, "field \'highlightsTabAmenityLyt\'");
		target.moreReasonLyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.moreReasonLyt, 
                "field \'moreReasonLyt\'"), R.id.moreReasonLyt, "field \'moreReasonLyt\'");
		// moreTxt is filled from the id moreTxtView.
		target.moreTxt = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.moreTxtView, 
                "field \'moreTxt\'"), R.id.moreTxtView, "field \'moreTxt\'");
		target.lytBestSeller = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytBestSeller, 
                "field \'lytBestSeller\'"), R.id.lytBestSeller, "field \'lytBestSeller\'");
		// rtgStarRatingView comes from id rtgStarRating, and that view must be a RatingBar.
		target.rtgStarRatingView = (RatingBar)finder.castView((View)finder.findRequiredView(source, R.id.rtgStarRating, 
                "field \'rtgStarRatingView\'"), R.id.rtgStarRating, "field \'rtgStarRatingView\'");
		// The room and floor counts come from ids txt_hotel_rooms and txt_hotel_floors, while
		// their wrapping layouts below use ids that match the field names.
		target.noOfRoom = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_hotel_rooms, 
                "field \'noOfRoom\'"), R.id.txt_hotel_rooms, "field \'noOfRoom\'");
		target.noOfFloor = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_hotel_floors, 
                "field \'noOfFloor\'"), R.id.txt_hotel_floors, "field \'noOfFloor\'");
		target.lytNoOfRooms = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytNoOfRooms, 
                "field \'lytNoOfRooms\'"), R.id.lytNoOfRooms, "field \'lytNoOfRooms\'");
		target.lytnoOfFloors = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytnoOfFloors, 
                "field \'lytnoOfFloors\'"), R.id.lytnoOfFloors, "field \'lytnoOfFloors\'");
		target.lytEmpty = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytEmpty, 
                "field \'lytEmpty\'"), R.id.lytEmpty, "field \'lytEmpty\'");
		target.txtStarRating = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txtStarRating, 
                "field \'txtStarRating\'"), R.id.txtStarRating, "field \'txtStarRating\'");
		// The review count is read from id txttaRatings, not from an id named after the field.
		target.txtNoOfTAReviews = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txttaRatings, 
                "field \'txtNoOfTAReviews\'"), R.id.txttaRatings, "field \'txtNoOfTAReviews\'");
		target.lytGoogleMap = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytGoogleMap, 
                "field \'lytGoogleMap\'"), R.id.lytGoogleMap, "field \'lytGoogleMap\'");
		target.lytAboutHotelDesc = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytAboutHotelDesc, 
                "field \'lytAboutHotelDesc\'"), R.id.lytAboutHotelDesc, "field \'lytAboutHotelDesc\'");
		// review_quote is typed as ImageView, so the view with that id may be any ImageView
		// subclass.
		target.review_quote = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.review_quote, 
                "field \'review_quote\'"), R.id.review_quote, "field \'review_quote\'");
		target.TRPReadAllReviews = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.TRPReadAllReviews, 
                "field \'TRPReadAllReviews\'"), R.id.TRPReadAllReviews, "field \'TRPReadAllReviews\'");
		target.lytTripAdvisorRatingRL = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytTripAdvisorRatingRL, 
                "field \'lytTripAdvisorRatingRL\'"), R.id.lytTripAdvisorRatingRL, "field \'lytTripAdvisorRatingRL\'");
		// Both containers are cast only to ViewGroup, so the layout may use any ViewGroup subclass
		// for these ids.
		target.vtsContainer = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.vtsContainer, 
                "field \'vtsContainer\'"), R.id.vtsContainer, "field \'vtsContainer\'");
		target.vtsCompleteContainer = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.vtsCompleteContainer, 
                "field \'vtsCompleteContainer\'"), R.id.vtsCompleteContainer, "field \'vtsCompleteContainer\'");
		target.lytStarRating = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lytStarRating, 
                "field \'lytStarRating\'"), R.id.lytStarRating, "field \'lytStarRating\'");
		target.dealsLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dealsLayout, 
                "field \'dealsLayout\'"), R.id.dealsLayout, "field \'dealsLayout\'");
		target.txt_deals = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_deals, 
                "field \'txt_deals\'"), R.id.txt_deals, "field \'txt_deals\'");
		target.sightsLyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.sightsLyt, 
                "field \'sightsLyt\'"), R.id.sightsLyt, "field \'sightsLyt\'");
		target.entryPointLyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.entryPointLyt, 
                "field \'entryPointLyt\'"), R.id.entryPointLyt, "field \'entryPointLyt\'");
		target.areaLyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.areaLyt, 
                "field \'areaLyt\'"), R.id.areaLyt, "field \'areaLyt\'");
		target.mapsPlacesLyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.mapsPlacesLyt, 
                "field \'mapsPlacesLyt\'"), R.id.mapsPlacesLyt, "field \'mapsPlacesLyt\'");
		target.addressLyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.addressLyt, 
                "field \'addressLyt\'"), R.id.addressLyt, "field \'addressLyt\'");
		target.areaImage = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.areaImage, 
                "field \'areaImage\'"), R.id.areaImage, "field \'areaImage\'");
		target.areaTxt = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.areaTxt, 
                "field \'areaTxt\'"), R.id.areaTxt, "field \'areaTxt\'");
		target.entryPointImage = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.entryPointImage, 
                "field \'entryPointImage\'"), R.id.entryPointImage, "field \'entryPointImage\'");
		target.entryPointTxt = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.entryPointTxt, 
                "field \'entryPointTxt\'"), R.id.entryPointTxt, "field \'entryPointTxt\'");
		target.sightsImage = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.sightsImage, 
                "field \'sightsImage\'"), R.id.sightsImage, "field \'sightsImage\'");
		target.sightsTxt = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.sightsTxt, 
                "field \'sightsTxt\'"), R.id.sightsTxt, "field \'sightsTxt\'");
		target.noOfDeals = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.noOfDeals, 
                "field \'noOfDeals\'"), R.id.noOfDeals, "field \'noOfDeals\'");
		target.txt_viewFullMap = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_viewFullMap, 
                "field \'txt_viewFullMap\'"), R.id.txt_viewFullMap, "field \'txt_viewFullMap\'");
		// The progress indicator must be the app's ProgressWheel widget, since the cast is to that
		// class.
		target.progressHotels360 = (ProgressWheel)finder.castView((View)finder.findRequiredView(source, R.id.progressHotels360, 
                "field \'progressHotels360\'"), R.id.progressHotels360, "field \'progressHotels360\'");
		target.htl_details_dod = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.htl_details_dod, 
                "field \'htl_details_dod\'"), R.id.htl_details_dod, "field \'htl_details_dod\'");
		// This is the final binding. A field added to the fragment needs a matching line here and
		// a matching null assignment at the end of unbind.
		target.htl_details_dod_vts = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.htl_details_dod_vts, 
                "field \'htl_details_dod_vts\'"), R.id.htl_details_dod_vts, "field \'htl_details_dod_vts\'");
    }

    /**
     * Clears every field the typed bind assigns, so the fragment stops holding references to the
     * views of the layout it was bound to. After this call the fields must be bound again before
     * use.
     */
    public void unbind(T target) {
        // The key names the fragment class as the parameter type, which keeps it separate from the
        // untyped unbind's Object key.
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelHighlightsFragmentSinglePage$$ViewBinder.class, "unbind", CleartripHotelHighlightsFragmentSinglePage.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
		// No view is touched or detached here; only the fragment's references are dropped, in the
		// same order the fields were bound.
		target.trpReview = null;
		target.trpSubReview = null;
		target.imgHotelLargeThumbnailView = null;
		target.lytTripAdvisorReview = null;
		target.mViewPager = null;
		target.txtHotelPhotoCount = null;
		target.txtHotelDiscription = null;
		target.txtLocality = null;
		target.txtFullAddress = null;
		target.lytCheckIn = null;
		target.lytCheckOut = null;
		target.txtHotelCheckInView = null;
		target.txtHotelCheckOutView = null;

		// The second group mirrors the bindings that start after the check-out view in bind.
		target.highlightsTabAmenityLyt = null;
		target.moreReasonLyt = null;
		target.moreTxt = null;
		target.lytBestSeller = null;
		target.rtgStarRatingView = null;
		target.noOfRoom = null;
		target.noOfFloor = null;
		target.lytNoOfRooms = null;
		target.lytnoOfFloors = null;
		target.lytEmpty = null;
		target.txtStarRating = null;
		target.txtNoOfTAReviews = null;
		target.lytGoogleMap = null;
		target.lytAboutHotelDesc = null;
		target.review_quote = null;
		target.TRPReadAllReviews = null;
		target.lytTripAdvisorRatingRL = null;
		// The two containers are released like the other views, and nothing is removed from them.
		target.vtsContainer = null;
		target.vtsCompleteContainer = null;
		target.lytStarRating = null;
		target.dealsLayout = null;
		target.txt_deals = null;
		target.sightsLyt = null;
		target.entryPointLyt = null;
		target.areaLyt = null;
		target.mapsPlacesLyt = null;
		target.addressLyt = null;
		target.areaImage = null;
		target.areaTxt = null;
		target.entryPointImage = null;
		target.entryPointTxt = null;
		target.sightsImage = null;
		target.sightsTxt = null;
		target.noOfDeals = null;
		target.txt_viewFullMap = null;
		target.progressHotels360 = null;
		target.htl_details_dod = null;
		// The last field cleared matches the last one bound, which keeps the two methods easy to
		// compare line for line.
		target.htl_details_dod_vts = null;
    }
}
