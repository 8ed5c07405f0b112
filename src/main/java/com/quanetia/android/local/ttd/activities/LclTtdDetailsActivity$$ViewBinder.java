/*
 * Binds the views of an LclTtdDetailsActivity layout to that activity's fields, and later clears
 * them. ButterKnife calls the interface methods bind and unbind with untyped arguments. Each one
 * first asks HanselCrashReporter for a patch registered under its own name and parameter types,
 * and runs that patch instead of its body when one exists. Otherwise it casts the target and
 * forwards to the typed overload, which repeats the same patch check before doing the work. The
 * typed bind looks up sixty-five required views by resource id and stores them on the target, and
 * the typed unbind sets those same sixty-five fields back to null, so the fields hold views only
 * between a bind and the following unbind.
 */
package com.quanetia.android.local.ttd.activities;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.quanetia.android.local.common.views.DetailsTabLayout;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Keeps no state of its own, so the type parameter only narrows the target the typed overloads
 * accept. Every method below starts with the same HanselCrashReporter patch lookup before doing
 * its own work.
 */
@HanselInclude
public class LclTtdDetailsActivity$$ViewBinder<T extends LclTtdDetailsActivity>
        implements ButterKnife.ViewBinder {
    /**
     * Takes no arguments and sets nothing, because each method gets all it needs through its
     * parameters; one instance can serve any number of activities in turn.
     */
    public LclTtdDetailsActivity$$ViewBinder() {
    }

    /**
     * Entry point through the ButterKnife.ViewBinder interface, where target and source arrive
     * typed as Object.
     */
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key is this class, the name bind and the parameter list Finder, Object,
        // Object. This differs from the key the typed overload uses, so the two bind methods can
        // be patched separately.
        Patch patch = HanselCrashReporter.getPatch(com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, Object.class, Object.class});
        // A null result is the ordinary case, in which the method's own body runs.
        if (patch != null) {
            // When a patch is found, the finder, target and source are handed to it together with
            // this binder, and nothing else runs: no cast is made and the typed bind is never
            // called, so no field is set here unless the patch sets it.
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // The cast to LclTtdDetailsActivity is checked at run time, so a target of any other
            // class fails with ClassCastException before any view is looked up; the cast to T
            // itself is unchecked. Because the argument's static type is now T, Java picks the
            // typed overload below rather than calling this method again.
            this.bind(finder, (T) (LclTtdDetailsActivity) target, source);
        }
    }

    /**
     * Interface counterpart of bind for releasing the target; it takes the same two-step route,
     * with the patch check first and the typed overload second.
     */
    @Override
    public void unbind(Object target) {
        // Keyed by the name unbind and a single Object parameter, which is distinct from the typed
        // unbind's key that uses LclTtdDetailsActivity.
        Patch patch = HanselCrashReporter.getPatch(com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity$$ViewBinder.class, "unbind", new Class[]{Object.class});
        if (patch != null) {
            // A found patch replaces the whole call, so the typed unbind and its field clearing
            // are skipped.
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Same checked cast as in bind; the static type T selects unbind(T) instead of
            // recursing into this method.
            this.unbind((T) (LclTtdDetailsActivity) target);
        }
    }

    /**
     * Does the actual binding. It is reached from the interface bind, and it can also be called
     * directly with a typed target, in which case only its own patch check applies.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The erased type of T is LclTtdDetailsActivity, which is why that class, not Object,
        // appears in this method's patch key.
        Patch patch = HanselCrashReporter.getPatch(com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, LclTtdDetailsActivity.class, Object.class});
        // As in the interface method, a found patch receives the original arguments and the
        // assignments below are skipped.
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // Each assignment passes source, an id from R.id and a description naming the field to
            // findRequiredView, then passes the view, the same id and the same description to
            // castView. A missing view makes findRequiredView throw with that description in its
            // message, and a view of the wrong class fails at the cast. Lookups run top to bottom,
            // so if one throws, the fields above it are already set and those below keep their
            // earlier values.
            target.ordersParentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ordersParentLayout, "field 'ordersParentLayout'"), R.id.ordersParentLayout, "field 'ordersParentLayout'");

            target.ltdaAboutOrderLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltdaAboutOrderLayout, "field 'ltdaAboutOrderLayout'"), R.id.ltdaAboutOrderLayout, "field 'ltdaAboutOrderLayout'");

            target.detailsTabOrderLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.detailsTabOrderLayout, "field 'detailsTabOrderLayout'"), R.id.detailsTabOrderLayout, "field 'detailsTabOrderLayout'");

            target.bottomImageOrderLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottomImageOrderLayout, "field 'bottomImageOrderLayout'"), R.id.bottomImageOrderLayout, "field 'bottomImageOrderLayout'");

            target.supplierOrderLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.supplierOrderLayout, "field 'supplierOrderLayout'"), R.id.supplierOrderLayout, "field 'supplierOrderLayout'");

            target.addressOrderLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.addressOrderLayout, "field 'addressOrderLayout'"), R.id.addressOrderLayout, "field 'addressOrderLayout'");

            target.pickUpOrderLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pickUpOrderLayout, "field 'pickUpOrderLayout'"), R.id.pickUpOrderLayout, "field 'pickUpOrderLayout'");

            target.trustLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.trustLyt, "field 'trustLyt'"), R.id.trustLyt, "field 'trustLyt'");

            target.booking_no = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.booking_no, "field 'booking_no'"), R.id.booking_no, "field 'booking_no'");

            target.booking_hrs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.booking_hrs, "field 'booking_hrs'"), R.id.booking_hrs, "field 'booking_hrs'");

            target.read_more = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.read_more, "field 'read_more'"), R.id.read_more, "field 'read_more'");

            // Fields typed as plain View skip castView, because findRequiredView already yields a
            // View and no narrower type is needed. The same holds for the other separator, shadow
            // and layout fields bound this way.
            target.trust_separator = (View) finder.findRequiredView(source, R.id.trust_separator, "field 'trust_separator'");

            // Field and id names need not match: breadCrumb is filled from ltda_bread_crumb. The
            // description names the field, so an error points at the Java field rather than at the
            // layout id.
            target.breadCrumb = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_bread_crumb, "field 'breadCrumb'"), R.id.ltda_bread_crumb, "field 'breadCrumb'");

            target.titleText = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_title, "field 'titleText'"), R.id.ltda_title, "field 'titleText'");

            target.oneLineDescriptionParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_one_line_description_parent, "field 'oneLineDescriptionParent'"), R.id.ltda_one_line_description_parent, "field 'oneLineDescriptionParent'");

            target.oneLineDescription = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_one_line_description, "field 'oneLineDescription'"), R.id.ltda_one_line_description, "field 'oneLineDescription'");

            target.priceView = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_price_view, "field 'priceView'"), R.id.ltda_price_view, "field 'priceView'");

            target.viewPager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.ltda_image_view_pager, "field 'viewPager'"), R.id.ltda_image_view_pager, "field 'viewPager'");

            target.couponLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.couponLyt, "field 'couponLyt'"), R.id.couponLyt, "field 'couponLyt'");

            target.tagTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tagTxt, "field 'tagTxt'"), R.id.tagTxt, "field 'tagTxt'");

            target.dealTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dealTxt, "field 'dealTxt'"), R.id.dealTxt, "field 'dealTxt'");

            target.addressParent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_address_parent, "field 'addressParent'"), R.id.ltda_address_parent, "field 'addressParent'");

            target.addressDescp = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_address_descp, "field 'addressDescp'"), R.id.ltda_address_descp, "field 'addressDescp'");

            target.addressLabel = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_address_label, "field 'addressLabel'"), R.id.ltda_address_label, "field 'addressLabel'");

            target.tabShadow = (View) finder.findRequiredView(source, R.id.ltda_tab_shadow, "field 'tabShadow'");

            target.detailsTabLayout = (DetailsTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_details_tab_layout, "field 'detailsTabLayout'"), R.id.ltda_details_tab_layout, "field 'detailsTabLayout'");

            target.cmnLegHolder = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_cmn_leg_holder, "field 'cmnLegHolder'"), R.id.ltda_cmn_leg_holder, "field 'cmnLegHolder'");

            target.bottomImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_bottom_image_view, "field 'bottomImage'"), R.id.ltda_bottom_image_view, "field 'bottomImage'");

            target.supplierParent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_supplier_parent, "field 'supplierParent'"), R.id.ltda_supplier_parent, "field 'supplierParent'");

            target.supplierDescp = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_supplier_descp, "field 'supplierDescp'"), R.id.ltda_supplier_descp, "field 'supplierDescp'");

            // supplierArrowIcon is held as a LinearLayout, not an ImageView, so the view with id
            // ltda_supplier_arrow_icon must be a LinearLayout or a subclass of it.
            target.supplierArrowIcon = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_supplier_arrow_icon, "field 'supplierArrowIcon'"), R.id.ltda_supplier_arrow_icon, "field 'supplierArrowIcon'");

            target.supplierName = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_supplier_name, "field 'supplierName'"), R.id.ltda_supplier_name, "field 'supplierName'");

            target.supplierVerified = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_supplier_verified, "field 'supplierVerified'"), R.id.ltda_supplier_verified, "field 'supplierVerified'");

            target.aboutParent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_about_parent, "field 'aboutParent'"), R.id.ltda_about_parent, "field 'aboutParent'");

            target.aboutBelowShadow = (View) finder.findRequiredView(source, R.id.ltda_about_below_shadow, "field 'aboutBelowShadow'");

            target.aboutLabel = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_about_label, "field 'aboutLabel'"), R.id.ltda_about_label, "field 'aboutLabel'");

            // aboutDescp is a LinearLayout container, unlike addressDescp, supplierDescp and
            // pickupDescp, which are CTTextView.
            target.aboutDescp = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_about_descp, "field 'aboutDescp'"), R.id.ltda_about_descp, "field 'aboutDescp'");

            target.wishLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.wishLyt, "field 'wishLyt'"), R.id.wishLyt, "field 'wishLyt'");

            target.wishlist_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wishlist_text, "field 'wishlist_text'"), R.id.wishlist_text, "field 'wishlist_text'");

            target.ltda_shortlist_button = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_shortlist_button, "field 'ltda_shortlist_button'"), R.id.ltda_shortlist_button, "field 'ltda_shortlist_button'");

            target.splitButton = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.splitButton, "field 'splitButton'"), R.id.splitButton, "field 'splitButton'");

            target.heart = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.heart, "field 'heart'"), R.id.heart, "field 'heart'");

            target.bookbutton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bookbutton, "field 'bookbutton'"), R.id.bookbutton, "field 'bookbutton'");

            target.pickupParent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ltda_pickup_parent, "field 'pickupParent'"), R.id.ltda_pickup_parent, "field 'pickupParent'");

            target.pickupBelowShadow = (View) finder.findRequiredView(source, R.id.ltda_pickup_below_shadow, "field 'pickupBelowShadow'");

            target.pickupLabel = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_pickup_label, "field 'pickupLabel'"), R.id.ltda_pickup_label, "field 'pickupLabel'");

            target.pickupDescp = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_pickup_descp, "field 'pickupDescp'"), R.id.ltda_pickup_descp, "field 'pickupDescp'");

            target.backButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_back_button, "field 'backButton'"), R.id.ltda_back_button, "field 'backButton'");

            target.shareButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ltda_share_button, "field 'shareButton'"), R.id.ltda_share_button, "field 'shareButton'");

            // buttonBook, read from ltda_btn_book, and bookbutton above are separate fields filled
            // from two different ids, so the layout needs a view for each.
            target.buttonBook = (JoinedButton) finder.castView((View) finder.findRequiredView(source, R.id.ltda_btn_book, "field 'buttonBook'"), R.id.ltda_btn_book, "field 'buttonBook'");

            target.ttdSoldState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ttd_sold_state, "field 'ttdSoldState'"), R.id.ttd_sold_state, "field 'ttdSoldState'");

            // reviewLayout and rateLayout are kept as plain View, so code using them reaches only
            // View members unless it casts them itself.
            target.reviewLayout = (View) finder.findRequiredView(source, R.id.lyt_review, "field 'reviewLayout'");

            target.rateLayout = (View) finder.findRequiredView(source, R.id.lyt_rate, "field 'rateLayout'");

            target.avgRating = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.avg_rating, "field 'avgRating'"), R.id.avg_rating, "field 'avgRating'");

            target.avgRatingBar = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.avg_rating_bar, "field 'avgRatingBar'"), R.id.avg_rating_bar, "field 'avgRatingBar'");

            target.ratingCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rating_count, "field 'ratingCount'"), R.id.rating_count, "field 'ratingCount'");

            target.lytReviewParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lyt_review_parent, "field 'lytReviewParent'"), R.id.lyt_review_parent, "field 'lytReviewParent'");

            target.reviewerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_name, "field 'reviewerName'"), R.id.review_name, "field 'reviewerName'");

            // reviewerRating uses the same widget class as avgRatingBar but is read from a
            // separate id, review_star, into its own field.
            target.reviewerRating = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.review_star, "field 'reviewerRating'"), R.id.review_star, "field 'reviewerRating'");

            target.reviewDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_date, "field 'reviewDate'"), R.id.review_date, "field 'reviewDate'");

            target.reviewComment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_comment, "field 'reviewComment'"), R.id.review_comment, "field 'reviewComment'");

            target.reviewLoadMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_load_more, "field 'reviewLoadMore'"), R.id.review_load_more, "field 'reviewLoadMore'");

            // The last three lookups fill the toolbar, its collapsing container and the app bar.
            // They are required like the rest, so binding throws if the layout lacks any of them.
            target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");

            target.collapsingToolbar = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsingToolbar, "field 'collapsingToolbar'"), R.id.collapsingToolbar, "field 'collapsingToolbar'");

            // The id appbarLayout differs from the field name appBarLayout only in letter case;
            // the description string uses the field name.
            target.appBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'"), R.id.appbarLayout, "field 'appBarLayout'");
        }
    }

    /**
     * Releases the views so the activity no longer holds them. It only writes null to fields and
     * does not detach, hide or otherwise touch the views themselves.
     */
    public void unbind(T target) {
        // Patch key for the typed unbind: the name unbind with LclTtdDetailsActivity as the sole
        // parameter type.
        Patch patch = HanselCrashReporter.getPatch(com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity$$ViewBinder.class, "unbind", new Class[]{LclTtdDetailsActivity.class});
        // A found patch takes over the whole clearing, with the typed target as its only argument.
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Clears the same sixty-five fields that the typed bind assigns, in the same order.
            // The order has no effect, because each line is an independent assignment. After this
            // runs, code in the activity that reads one of these fields gets null until bind runs
            // again.
            target.ordersParentLayout = null;
            target.ltdaAboutOrderLayout = null;
            target.detailsTabOrderLayout = null;
            target.bottomImageOrderLayout = null;
            target.supplierOrderLayout = null;
            target.addressOrderLayout = null;
            target.pickUpOrderLayout = null;
            target.trustLyt = null;
            target.booking_no = null;
            target.booking_hrs = null;
            target.read_more = null;
            target.trust_separator = null;
            target.breadCrumb = null;
            target.titleText = null;
            target.oneLineDescriptionParent = null;
            target.oneLineDescription = null;
            target.priceView = null;
            target.viewPager = null;
            target.couponLyt = null;
            target.tagTxt = null;
            target.dealTxt = null;
            target.addressParent = null;
            target.addressDescp = null;
            target.addressLabel = null;
            target.tabShadow = null;
            target.detailsTabLayout = null;
            target.cmnLegHolder = null;
            target.bottomImage = null;
            target.supplierParent = null;
            target.supplierDescp = null;
            target.supplierArrowIcon = null;
            target.supplierName = null;
            target.supplierVerified = null;
            target.aboutParent = null;
            target.aboutBelowShadow = null;
            target.aboutLabel = null;
            target.aboutDescp = null;
            target.wishLyt = null;
            target.wishlist_text = null;
            target.ltda_shortlist_button = null;
            target.splitButton = null;
            target.heart = null;
            target.bookbutton = null;
            target.pickupParent = null;
            target.pickupBelowShadow = null;
            target.pickupLabel = null;
            target.pickupDescp = null;
            target.backButton = null;
            target.shareButton = null;
            target.buttonBook = null;
            target.ttdSoldState = null;
            target.reviewLayout = null;
            target.rateLayout = null;
            target.avgRating = null;
            target.avgRatingBar = null;
            target.ratingCount = null;
            target.lytReviewParent = null;
            target.reviewerName = null;
            target.reviewerRating = null;
            target.reviewDate = null;
            target.reviewComment = null;
            target.reviewLoadMore = null;
            target.toolbar = null;
            target.collapsingToolbar = null;
            // appBarLayout is the last field that bind sets, so once this line runs, every view
            // reference bind stored has been cleared.
            target.appBarLayout = null;
        }
    }
}
