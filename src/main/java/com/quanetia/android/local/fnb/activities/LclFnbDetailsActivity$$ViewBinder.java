/*
 * Connects the view fields of LclFnbDetailsActivity to views found in a layout, and later clears
 * them, with each step first offering control to a runtime patch. ButterKnife calls the
 * Object-typed bind and unbind, which check for a patch and, finding none, cast the target and
 * pass it to the typed overloads. The typed bind looks up each resource id in source through the
 * Finder and stores the result in the matching activity field, and the typed unbind sets those
 * same fields back to null. Every method has the same shape: ask HanselCrashReporter.getPatch for
 * a patch keyed by this class, the method name and its parameter types, apply it if one comes
 * back, and otherwise run the normal body.
 */
package com.quanetia.android.local.fnb.activities;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.local.common.views.AutoScrollViewPager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type parameter lets the typed overloads write the activity's fields directly, while the
 * interface methods only receive plain Object targets.
 */
@HanselInclude
public class LclFnbDetailsActivity$$ViewBinder<T extends LclFnbDetailsActivity> implements ButterKnife.ViewBinder {
    
    /**
     * Entry point used through the ViewBinder interface; it does no binding itself and only routes
     * to a patch or to the typed overload.
     */
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The parameter types passed here, Finder, Object and Object, are what make this lookup
        // differ from the one in the typed bind, which passes LclFnbDetailsActivity.class instead
        // of Object.class.
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            // When a patch is returned, it receives a join point carrying the patch's own class
            // and method, this binder as target and the original three arguments, and no view is
            // bound here; any binding is left to the patch.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // The cast to T makes overload resolution choose the more specific bind(Finder, T,
            // Object); without it the call would resolve to this method again and recurse. Because
            // T erases to LclFnbDetailsActivity, a target of another class fails here with
            // ClassCastException.
            bind(finder, (T) target, source);
        }
    }
    
    @Override
    public void unbind(Object target) {
        // Keyed with Object.class as the only parameter type, so it is a different lookup from the
        // one in unbind(T).
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Same cast and dispatch as in bind: (T) selects unbind(T) rather than calling this
            // method again.
            unbind((T) target);
        }
    }
    
    /**
     * Fills fields strictly from top to bottom; if one lookup or cast throws, the fields before it
     * are already set and those after it stay as they were.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFnbDetailsActivity.class, Object.class);
        if (patch != null) {
            // With a patch present none of the lookups below run, so the activity's view fields
            // are left as they were unless the patch assigns them.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            View view;
            // findRequiredView throws instead of returning null when the id is absent, and the
            // quoted text names the target field for that error; castView then converts the found
            // View to the field's declared type, throwing with the same text if the view is of an
            // incompatible class.
            view = finder.findRequiredView(source, R.id.ordersParentLayout, "field 'ordersParentLayout'");
            target.ordersParentLayout = finder.castView(view, R.id.ordersParentLayout, "field 'ordersParentLayout'");
            view = finder.findRequiredView(source, R.id.ltdaAboutOrderLayout, "field 'ltdaAboutOrderLayout'");
            target.ltdaAboutOrderLayout = finder.castView(view, R.id.ltdaAboutOrderLayout, "field 'ltdaAboutOrderLayout'");
            view = finder.findRequiredView(source, R.id.ltdaWhyOrderLayout, "field 'ltdaWhyOrderLayout'");
            target.ltdaWhyOrderLayout = finder.castView(view, R.id.ltdaWhyOrderLayout, "field 'ltdaWhyOrderLayout'");
            view = finder.findRequiredView(source, R.id.ltdaInclusionOrderLayout, "field 'ltdaInclusionOrderLayout'");
            target.ltdaInclusionOrderLayout = finder.castView(view, R.id.ltdaInclusionOrderLayout, "field 'ltdaInclusionOrderLayout'");
            view = finder.findRequiredView(source, R.id.ltdaPriceOrderLayout, "field 'ltdaPriceOrderLayout'");
            target.ltdaPriceOrderLayout = finder.castView(view, R.id.ltdaPriceOrderLayout, "field 'ltdaPriceOrderLayout'");
            view = finder.findRequiredView(source, R.id.ltdaTimeOrderLayout, "field 'ltdaTimeOrderLayout'");
            target.ltdaTimeOrderLayout = finder.castView(view, R.id.ltdaTimeOrderLayout, "field 'ltdaTimeOrderLayout'");
            view = finder.findRequiredView(source, R.id.ltdaAddressOrderLayout, "field 'ltdaAddressOrderLayout'");
            target.ltdaAddressOrderLayout = finder.castView(view, R.id.ltdaAddressOrderLayout, "field 'ltdaAddressOrderLayout'");
            view = finder.findRequiredView(source, R.id.ltdaBottomImageOrderLayout, "field 'ltdaBottomImageOrderLayout'");
            target.ltdaBottomImageOrderLayout = finder.castView(view, R.id.ltdaBottomImageOrderLayout, "field 'ltdaBottomImageOrderLayout'");
            view = finder.findRequiredView(source, R.id.read_more, "field 'read_more'");
            target.read_more = finder.castView(view, R.id.read_more, "field 'read_more'");
            // The quoted text names the field, not the id: here id ltda_bread_crumb fills
            // breadCrumb, so a failure for this lookup mentions 'breadCrumb'.
            view = finder.findRequiredView(source, R.id.ltda_bread_crumb, "field 'breadCrumb'");
            target.breadCrumb = finder.castView(view, R.id.ltda_bread_crumb, "field 'breadCrumb'");
            view = finder.findRequiredView(source, R.id.wishLyt, "field 'wishLyt'");
            target.wishLyt = finder.castView(view, R.id.wishLyt, "field 'wishLyt'");
            view = finder.findRequiredView(source, R.id.wishlist_text, "field 'wishlist_text'");
            target.wishlist_text = finder.castView(view, R.id.wishlist_text, "field 'wishlist_text'");
            view = finder.findRequiredView(source, R.id.trustLyt, "field 'trustLyt'");
            target.trustLyt = finder.castView(view, R.id.trustLyt, "field 'trustLyt'");
            view = finder.findRequiredView(source, R.id.booking_no, "field 'booking_no'");
            target.booking_no = finder.castView(view, R.id.booking_no, "field 'booking_no'");
            view = finder.findRequiredView(source, R.id.booking_hrs, "field 'booking_hrs'");
            target.booking_hrs = finder.castView(view, R.id.booking_hrs, "field 'booking_hrs'");
            view = finder.findRequiredView(source, R.id.ltda_title, "field 'titleText'");
            target.titleText = finder.castView(view, R.id.ltda_title, "field 'titleText'");
            view = finder.findRequiredView(source, R.id.ltda_one_line_description_parent, "field 'oneLineDescriptionParent'");
            target.oneLineDescriptionParent = finder.castView(view, R.id.ltda_one_line_description_parent, "field 'oneLineDescriptionParent'");
            view = finder.findRequiredView(source, R.id.ltda_one_line_description, "field 'oneLineDescription'");
            target.oneLineDescription = finder.castView(view, R.id.ltda_one_line_description, "field 'oneLineDescription'");
            view = finder.findRequiredView(source, R.id.ltda_price_view, "field 'priceView'");
            target.priceView = finder.castView(view, R.id.ltda_price_view, "field 'priceView'");
            view = finder.findRequiredView(source, R.id.ltda_image_view_pager, "field 'viewPager'");
            target.viewPager = finder.castView(view, R.id.ltda_image_view_pager, "field 'viewPager'");
            view = finder.findRequiredView(source, R.id.couponLyt, "field 'couponLyt'");
            target.couponLyt = finder.castView(view, R.id.couponLyt, "field 'couponLyt'");
            view = finder.findRequiredView(source, R.id.tagTxt, "field 'tagTxt'");
            target.tagTxt = finder.castView(view, R.id.tagTxt, "field 'tagTxt'");
            view = finder.findRequiredView(source, R.id.dealTxt, "field 'dealTxt'");
            target.dealTxt = finder.castView(view, R.id.dealTxt, "field 'dealTxt'");
            view = finder.findRequiredView(source, R.id.ltda_bottom_image_view, "field 'bottomImage'");
            target.bottomImage = finder.castView(view, R.id.ltda_bottom_image_view, "field 'bottomImage'");
            view = finder.findRequiredView(source, R.id.ltda_address_parent, "field 'addressParent'");
            target.addressParent = finder.castView(view, R.id.ltda_address_parent, "field 'addressParent'");
            view = finder.findRequiredView(source, R.id.ltda_address_label, "field 'addressLabel'");
            target.addressLabel = finder.castView(view, R.id.ltda_address_label, "field 'addressLabel'");
            view = finder.findRequiredView(source, R.id.ltda_address_descp, "field 'addressDescp'");
            target.addressDescp = finder.castView(view, R.id.ltda_address_descp, "field 'addressDescp'");
            view = finder.findRequiredView(source, R.id.ltda_address_divider, "field 'addressDivider'");
            // addressDivider takes the found View as it is, with no castView step, so a view of
            // any class with this id is accepted.
            target.addressDivider = view;
            view = finder.findRequiredView(source, R.id.ltda_direction_icon, "field 'directionIcon'");
            target.directionIcon = finder.castView(view, R.id.ltda_direction_icon, "field 'directionIcon'");
            view = finder.findRequiredView(source, R.id.ltda_supplier_parent, "field 'supplierParent'");
            target.supplierParent = finder.castView(view, R.id.ltda_supplier_parent, "field 'supplierParent'");
            view = finder.findRequiredView(source, R.id.ltda_supplier_descp, "field 'supplierDescp'");
            target.supplierDescp = finder.castView(view, R.id.ltda_supplier_descp, "field 'supplierDescp'");
            view = finder.findRequiredView(source, R.id.ltda_supplier_arrow_icon, "field 'supplierArrowIcon'");
            target.supplierArrowIcon = finder.castView(view, R.id.ltda_supplier_arrow_icon, "field 'supplierArrowIcon'");
            view = finder.findRequiredView(source, R.id.ltda_about_parent, "field 'aboutParent'");
            target.aboutParent = finder.castView(view, R.id.ltda_about_parent, "field 'aboutParent'");
            view = finder.findRequiredView(source, R.id.ltda_about_label, "field 'aboutLabel'");
            target.aboutLabel = finder.castView(view, R.id.ltda_about_label, "field 'aboutLabel'");
            view = finder.findRequiredView(source, R.id.ltda_about_descp, "field 'aboutDescp'");
            target.aboutDescp = finder.castView(view, R.id.ltda_about_descp, "field 'aboutDescp'");
            view = finder.findRequiredView(source, R.id.ltda_back_button, "field 'backButton'");
            target.backButton = finder.castView(view, R.id.ltda_back_button, "field 'backButton'");
            view = finder.findRequiredView(source, R.id.ltda_share_button, "field 'shareButton'");
            target.shareButton = finder.castView(view, R.id.ltda_share_button, "field 'shareButton'");
            // buttonBook, found by id ltda_btn_book, and bookbutton, found further down by id
            // bookbutton, are separate fields bound to separate ids, and both are required.
            view = finder.findRequiredView(source, R.id.ltda_btn_book, "field 'buttonBook'");
            target.buttonBook = finder.castView(view, R.id.ltda_btn_book, "field 'buttonBook'");
            view = finder.findRequiredView(source, R.id.fnb_sold_state, "field 'fnbSoldState'");
            target.fnbSoldState = finder.castView(view, R.id.fnb_sold_state, "field 'fnbSoldState'");
            view = finder.findRequiredView(source, R.id.ltda_shortlist_button, "field 'ltda_shortlist_button'");
            target.ltda_shortlist_button = finder.castView(view, R.id.ltda_shortlist_button, "field 'ltda_shortlist_button'");
            view = finder.findRequiredView(source, R.id.splitButton, "field 'splitButton'");
            target.splitButton = finder.castView(view, R.id.splitButton, "field 'splitButton'");
            view = finder.findRequiredView(source, R.id.heart, "field 'heart'");
            target.heart = finder.castView(view, R.id.heart, "field 'heart'");
            view = finder.findRequiredView(source, R.id.bookbutton, "field 'bookbutton'");
            target.bookbutton = finder.castView(view, R.id.bookbutton, "field 'bookbutton'");
            view = finder.findRequiredView(source, R.id.trust_separator, "field 'trust_separator'");
            // Like addressDivider, trust_separator is stored without a cast.
            target.trust_separator = view;
            // The toolbar, collapsing toolbar and app bar come from different libraries; castView
            // requires each view in the layout to be assignable to its field's type, or binding
            // stops here.
            view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
            target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
            view = finder.findRequiredView(source, R.id.collapsingToolbar, "field 'collapsingToolbar'");
            target.collapsingToolbar = finder.castView(view, R.id.collapsingToolbar, "field 'collapsingToolbar'");
            view = finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'");
            target.appBarLayout = finder.castView(view, R.id.appbarLayout, "field 'appBarLayout'");
            // rateLayout and reviewLayout are also stored uncast; reviewLayout uses id lyt_review,
            // which differs from lyt_review_parent used for lytReviewParent below, so the two
            // fields hold different views.
            view = finder.findRequiredView(source, R.id.lyt_rate, "field 'rateLayout'");
            target.rateLayout = view;
            view = finder.findRequiredView(source, R.id.lyt_review, "field 'reviewLayout'");
            target.reviewLayout = view;
            view = finder.findRequiredView(source, R.id.avg_rating, "field 'avgRating'");
            target.avgRating = finder.castView(view, R.id.avg_rating, "field 'avgRating'");
            view = finder.findRequiredView(source, R.id.avg_rating_bar, "field 'avgRatingBar'");
            target.avgRatingBar = finder.castView(view, R.id.avg_rating_bar, "field 'avgRatingBar'");
            view = finder.findRequiredView(source, R.id.rating_count, "field 'ratingCount'");
            target.ratingCount = finder.castView(view, R.id.rating_count, "field 'ratingCount'");
            view = finder.findRequiredView(source, R.id.lyt_review_parent, "field 'lytReviewParent'");
            target.lytReviewParent = finder.castView(view, R.id.lyt_review_parent, "field 'lytReviewParent'");
            view = finder.findRequiredView(source, R.id.review_name, "field 'reviewerName'");
            target.reviewerName = finder.castView(view, R.id.review_name, "field 'reviewerName'");
            view = finder.findRequiredView(source, R.id.review_star, "field 'reviewerRating'");
            target.reviewerRating = finder.castView(view, R.id.review_star, "field 'reviewerRating'");
            view = finder.findRequiredView(source, R.id.review_date, "field 'reviewDate'");
            target.reviewDate = finder.castView(view, R.id.review_date, "field 'reviewDate'");
            view = finder.findRequiredView(source, R.id.review_comment, "field 'reviewComment'");
            target.reviewComment = finder.castView(view, R.id.review_comment, "field 'reviewComment'");
            view = finder.findRequiredView(source, R.id.review_load_more, "field 'reviewLoadMore'");
            // reviewLoadMore is the last lookup; each field bound in this method has a matching
            // null assignment in unbind, and the two lists must stay aligned for unbind to release
            // every view reference.
            target.reviewLoadMore = finder.castView(view, R.id.review_load_more, "field 'reviewLoadMore'");
        }
    }
    
    /**
     * Clears each field that bind assigns, in the same order, dropping the activity's references
     * to the views without altering the views themselves; after this, any code in the activity
     * that reads these fields sees null.
     */
    public void unbind(final T target) {
        // Looked up with LclFnbDetailsActivity.class, matching this typed overload rather than
        // unbind(Object).
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity$$ViewBinder.class, "unbind", LclFnbDetailsActivity.class);
        if (patch != null) {
            // A returned patch takes the place of the null assignments below, so the fields keep
            // their views unless the patch clears them.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            target.ordersParentLayout = null;
            target.ltdaAboutOrderLayout = null;
            target.ltdaWhyOrderLayout = null;
            target.ltdaInclusionOrderLayout = null;
            target.ltdaPriceOrderLayout = null;
            target.ltdaTimeOrderLayout = null;
            target.ltdaAddressOrderLayout = null;
            target.ltdaBottomImageOrderLayout = null;
            target.read_more = null;
            target.breadCrumb = null;
            target.wishLyt = null;
            target.wishlist_text = null;
            target.trustLyt = null;
            target.booking_no = null;
            target.booking_hrs = null;
            target.titleText = null;
            target.oneLineDescriptionParent = null;
            target.oneLineDescription = null;
            target.priceView = null;
            target.viewPager = null;
            target.couponLyt = null;
            target.tagTxt = null;
            target.dealTxt = null;
            target.bottomImage = null;
            target.addressParent = null;
            target.addressLabel = null;
            target.addressDescp = null;
            // addressDivider is cleared like the cast fields even though bind stored it without a
            // cast.
            target.addressDivider = null;
            target.directionIcon = null;
            target.supplierParent = null;
            target.supplierDescp = null;
            target.supplierArrowIcon = null;
            target.aboutParent = null;
            target.aboutLabel = null;
            target.aboutDescp = null;
            target.backButton = null;
            target.shareButton = null;
            target.buttonBook = null;
            target.fnbSoldState = null;
            target.ltda_shortlist_button = null;
            target.splitButton = null;
            target.heart = null;
            target.bookbutton = null;
            target.trust_separator = null;
            target.toolbar = null;
            target.collapsingToolbar = null;
            target.appBarLayout = null;
            target.rateLayout = null;
            target.reviewLayout = null;
            target.avgRating = null;
            target.avgRatingBar = null;
            target.ratingCount = null;
            target.lytReviewParent = null;
            target.reviewerName = null;
            target.reviewerRating = null;
            target.reviewDate = null;
            target.reviewComment = null;
            // Last of the cleared fields; it mirrors the final lookup in bind.
            target.reviewLoadMore = null;
        }
    }
    
}
