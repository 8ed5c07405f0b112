/*
 * Connects a HotelsFilterActivity's filter views to its fields and later releases them, using
 * ButterKnife's Finder to look up each view by resource ID and cast it to the field's type. Each
 * of the four methods first asks HanselCrashReporter for a patch registered under its own name and
 * parameter types; if one exists, the patch is applied with the same arguments and the normal body
 * is skipped. The untyped bind and unbind only cast the target and forward to the typed overloads.
 * Call bind before the activity touches these fields, and call unbind when they should no longer
 * hold views.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type parameter lets the typed overloads read and write the activity's fields directly; the
 * untyped interface methods recover T by an unchecked cast.
 */
@HanselInclude
public class HotelsFilterActivity$$ViewBinder<T extends HotelsFilterActivity> implements ButterKnife.ViewBinder {
  // Raw ViewBinder entry points; they delegate to the typed overloads below.
  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // The lookup key is this class, the method name and the exact parameter types. This raw
    // overload is keyed with Object.class for the target, so it is distinct from the typed bind
    // keyed with HotelsFilterActivity.class, and each can be replaced on its own.
    Patch patch = HanselCrashReporter.getPatch(HotelsFilterActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    // A null patch means no replacement is registered, so the forwarding call below runs. A
    // non-null one receives finder, target and source in declared order, with this binder as the
    // join-point target, and the forwarding call is skipped.
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());
      return;
    }
    // T erases to HotelsFilterActivity, so a target of any other class fails with
    // ClassCastException at this call rather than inside the typed bind.
    bind(finder, (T) target, source);
  }

  @Override
  public void unbind(Object target) {
    // Keyed with Object.class, so it is separate from the typed unbind's patch key.
    Patch patch = HanselCrashReporter.getPatch(HotelsFilterActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
      return;
    }
    // Same cast as in bind; a wrong target type fails here before any field is cleared.
    unbind((T) target);
  }

  /**
   * Binds 36 fields in a fixed order. findRequiredView throws with a message naming the field when
   * an ID is not found in source, and castView throws when the view is not of the field's type. In
   * both cases, fields assigned earlier in the sequence stay set and later ones are left
   * untouched.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Keyed with HotelsFilterActivity.class, matching this overload's erased parameter type rather
    // than T.
    Patch patch = HanselCrashReporter.getPatch(HotelsFilterActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsFilterActivity.class, Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());
      return;
    }
    // One local is reused for every lookup. Each found view is assigned to its field immediately,
    // so nothing depends on its value after the next lookup.
    View view;
    // The quoted text only describes the field in failure messages; it names the field, not the
    // resource ID.
    view = finder.findRequiredView(source, R.id.hotel_filter_drawer_layout, "field 'mDrawerLayout'");
    // castView's result type is inferred from the field being assigned, so the field's declared
    // type decides which view class is required.
    target.mDrawerLayout = finder.castView(view, R.id.hotel_filter_drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.hotel_filter_drawer_right, "field 'drawerRight'");
    target.drawerRight = finder.castView(view, R.id.hotel_filter_drawer_right, "field 'drawerRight'");
    view = finder.findRequiredView(source, R.id.hotelfliterApplyBtn, "field 'hotelfliterApplyBtn'");
    target.hotelfliterApplyBtn = finder.castView(view, R.id.hotelfliterApplyBtn, "field 'hotelfliterApplyBtn'");
    view = finder.findRequiredView(source, R.id.hotelBtnResetFilters, "field 'hotelBtnResetFilters'");
    target.hotelBtnResetFilters = finder.castView(view, R.id.hotelBtnResetFilters, "field 'hotelBtnResetFilters'");
    view = finder.findRequiredView(source, R.id.lytFilterPayAtHotelFilter, "field 'lytFilterPayAtHotelFilter'");
    target.lytFilterPayAtHotelFilter = finder.castView(view, R.id.lytFilterPayAtHotelFilter, "field 'lytFilterPayAtHotelFilter'");
    view = finder.findRequiredView(source, R.id.checkBoxPayAtHotelApplied, "field 'checkBoxPayAtHotelApplied'");
    target.checkBoxPayAtHotelApplied = finder.castView(view, R.id.checkBoxPayAtHotelApplied, "field 'checkBoxPayAtHotelApplied'");
    view = finder.findRequiredView(source, R.id.lytFilterFreeCancelFilter, "field 'lytFilterFreeCancelFilter'");
    target.lytFilterFreeCancelFilter = finder.castView(view, R.id.lytFilterFreeCancelFilter, "field 'lytFilterFreeCancelFilter'");
    view = finder.findRequiredView(source, R.id.checkBoxFreeCancelApplied, "field 'checkBoxFreeCancelApplied'");
    target.checkBoxFreeCancelApplied = finder.castView(view, R.id.checkBoxFreeCancelApplied, "field 'checkBoxFreeCancelApplied'");
    // Here the ID and the field name differ: R.id.txtFilterPriceRange fills
    // txtFilterPriceRangeView, and the message names the field. The location, location-secondary
    // and heading bindings below differ in the same way.
    view = finder.findRequiredView(source, R.id.txtFilterPriceRange, "field 'txtFilterPriceRangeView'");
    target.txtFilterPriceRangeView = finder.castView(view, R.id.txtFilterPriceRange, "field 'txtFilterPriceRangeView'");
    view = finder.findRequiredView(source, R.id.txtLowPrice, "field 'txtLowPrice'");
    target.txtLowPrice = finder.castView(view, R.id.txtLowPrice, "field 'txtLowPrice'");
    view = finder.findRequiredView(source, R.id.txtHighPrice, "field 'txtHighPrice'");
    target.txtHighPrice = finder.castView(view, R.id.txtHighPrice, "field 'txtHighPrice'");
    view = finder.findRequiredView(source, R.id.lytFilterPriceRange, "field 'lytFilterPriceRangeView'");
    target.lytFilterPriceRangeView = finder.castView(view, R.id.lytFilterPriceRange, "field 'lytFilterPriceRangeView'");
    // The five starRating views and the five tadRating views each get their own field with a
    // numbered ID from 1 to 5; they are bound one by one, not as a list.
    view = finder.findRequiredView(source, R.id.starRating1, "field 'starRating1'");
    target.starRating1 = finder.castView(view, R.id.starRating1, "field 'starRating1'");
    view = finder.findRequiredView(source, R.id.starRating2, "field 'starRating2'");
    target.starRating2 = finder.castView(view, R.id.starRating2, "field 'starRating2'");
    view = finder.findRequiredView(source, R.id.starRating3, "field 'starRating3'");
    target.starRating3 = finder.castView(view, R.id.starRating3, "field 'starRating3'");
    view = finder.findRequiredView(source, R.id.starRating4, "field 'starRating4'");
    target.starRating4 = finder.castView(view, R.id.starRating4, "field 'starRating4'");
    view = finder.findRequiredView(source, R.id.starRating5, "field 'starRating5'");
    target.starRating5 = finder.castView(view, R.id.starRating5, "field 'starRating5'");
    view = finder.findRequiredView(source, R.id.tadRating1, "field 'tadRating1'");
    target.tadRating1 = finder.castView(view, R.id.tadRating1, "field 'tadRating1'");
    view = finder.findRequiredView(source, R.id.tadRating2, "field 'tadRating2'");
    target.tadRating2 = finder.castView(view, R.id.tadRating2, "field 'tadRating2'");
    view = finder.findRequiredView(source, R.id.tadRating3, "field 'tadRating3'");
    target.tadRating3 = finder.castView(view, R.id.tadRating3, "field 'tadRating3'");
    view = finder.findRequiredView(source, R.id.tadRating4, "field 'tadRating4'");
    target.tadRating4 = finder.castView(view, R.id.tadRating4, "field 'tadRating4'");
    view = finder.findRequiredView(source, R.id.tadRating5, "field 'tadRating5'");
    target.tadRating5 = finder.castView(view, R.id.tadRating5, "field 'tadRating5'");
    view = finder.findRequiredView(source, R.id.txtFilterTripAdvisorRatingRange, "field 'txtFilterTripAdvisorRatingRangeView'");
    target.txtFilterTripAdvisorRatingRangeView = finder.castView(view, R.id.txtFilterTripAdvisorRatingRange, "field 'txtFilterTripAdvisorRatingRangeView'");
    view = finder.findRequiredView(source, R.id.txtFilterStarRatingRange, "field 'txtFilterStarRatingRange'");
    target.txtFilterStarRatingRange = finder.castView(view, R.id.txtFilterStarRatingRange, "field 'txtFilterStarRatingRange'");
    view = finder.findRequiredView(source, R.id.lytFilterPoiLocationFilter, "field 'lytFilterPoiLocation'");
    target.lytFilterPoiLocation = finder.castView(view, R.id.lytFilterPoiLocationFilter, "field 'lytFilterPoiLocation'");
    view = finder.findRequiredView(source, R.id.txtFilterPoiLocationSecondary, "field 'txtLocationSecondary'");
    target.txtLocationSecondary = finder.castView(view, R.id.txtFilterPoiLocationSecondary, "field 'txtLocationSecondary'");
    view = finder.findRequiredView(source, R.id.locationAppliedImg, "field 'locationAppliedImg'");
    target.locationAppliedImg = finder.castView(view, R.id.locationAppliedImg, "field 'locationAppliedImg'");
    view = finder.findRequiredView(source, R.id.lytFilterAmenityFilter, "field 'lytFilterAmenityFilter'");
    target.lytFilterAmenityFilter = finder.castView(view, R.id.lytFilterAmenityFilter, "field 'lytFilterAmenityFilter'");
    view = finder.findRequiredView(source, R.id.txtAmenitySecondary, "field 'txtAmenitySecondary'");
    target.txtAmenitySecondary = finder.castView(view, R.id.txtAmenitySecondary, "field 'txtAmenitySecondary'");
    view = finder.findRequiredView(source, R.id.amenityAppliedImg, "field 'amenityAppliedImg'");
    target.amenityAppliedImg = finder.castView(view, R.id.amenityAppliedImg, "field 'amenityAppliedImg'");
    view = finder.findRequiredView(source, R.id.lytFilterPropertyTypeFilter, "field 'lytFilterPropertyTypeFilter'");
    target.lytFilterPropertyTypeFilter = finder.castView(view, R.id.lytFilterPropertyTypeFilter, "field 'lytFilterPropertyTypeFilter'");
    view = finder.findRequiredView(source, R.id.txtPropertySecondary, "field 'txtPropertySecondary'");
    target.txtPropertySecondary = finder.castView(view, R.id.txtPropertySecondary, "field 'txtPropertySecondary'");
    view = finder.findRequiredView(source, R.id.propertyAppliedImg, "field 'propertyAppliedImg'");
    target.propertyAppliedImg = finder.castView(view, R.id.propertyAppliedImg, "field 'propertyAppliedImg'");
    view = finder.findRequiredView(source, R.id.lytCommonHotelSecMenuFilter, "field 'lytCommonHotelSecMenuFilter'");
    target.lytCommonHotelSecMenuFilter = finder.castView(view, R.id.lytCommonHotelSecMenuFilter, "field 'lytCommonHotelSecMenuFilter'");
    view = finder.findRequiredView(source, R.id.txtfilterTypeHeading, "field 'txtFilterTypeHeading'");
    target.txtFilterTypeHeading = finder.castView(view, R.id.txtfilterTypeHeading, "field 'txtFilterTypeHeading'");
    view = finder.findRequiredView(source, R.id.hotelSecondLvlResetBtn, "field 'hotelSecondLvlResetBtn'");
    target.hotelSecondLvlResetBtn = finder.castView(view, R.id.hotelSecondLvlResetBtn, "field 'hotelSecondLvlResetBtn'");
  }

  /**
   * Clears exactly the 36 fields that bind assigns, in the same order, so the activity no longer
   * refers to those views after this call. Calling it twice, or without a prior bind, just assigns
   * null again.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsFilterActivity$$ViewBinder.class, "unbind", HotelsFilterActivity.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
      return;
    }
    // Fields are only set to null; the views themselves are not changed or detached.
    target.mDrawerLayout = null;
    target.drawerRight = null;
    target.hotelfliterApplyBtn = null;
    target.hotelBtnResetFilters = null;
    target.lytFilterPayAtHotelFilter = null;
    target.checkBoxPayAtHotelApplied = null;
    target.lytFilterFreeCancelFilter = null;
    target.checkBoxFreeCancelApplied = null;
    target.txtFilterPriceRangeView = null;
    target.txtLowPrice = null;
    target.txtHighPrice = null;
    target.lytFilterPriceRangeView = null;
    target.starRating1 = null;
    target.starRating2 = null;
    target.starRating3 = null;
    target.starRating4 = null;
    target.starRating5 = null;
    target.tadRating1 = null;
    target.tadRating2 = null;
    target.tadRating3 = null;
    target.tadRating4 = null;
    target.tadRating5 = null;
    target.txtFilterTripAdvisorRatingRangeView = null;
    target.txtFilterStarRatingRange = null;
    target.lytFilterPoiLocation = null;
    target.txtLocationSecondary = null;
    target.locationAppliedImg = null;
    target.lytFilterAmenityFilter = null;
    target.txtAmenitySecondary = null;
    target.amenityAppliedImg = null;
    target.lytFilterPropertyTypeFilter = null;
    target.txtPropertySecondary = null;
    target.propertyAppliedImg = null;
    target.lytCommonHotelSecMenuFilter = null;
    target.txtFilterTypeHeading = null;
    // A field added to bind needs a matching null assignment here, or it keeps its view after
    // unbind.
    target.hotelSecondLvlResetBtn = null;
  }
}
