/*
 * Wires the thirteen views of a wishlist listing row into a ListViewHolder and releases them on
 * unbind. Both bind and unbind check HanselCrashReporter for a patch registered under this class,
 * the method name and the parameter types. A non-null patch is applied with this binder and the
 * original arguments in place of the method body. Otherwise bind looks up each id in the row and
 * unbind nulls the same thirteen fields, so the two lists must stay in step when a view is added
 * to or removed from the holder.
 */
package com.quanetia.android.local.common.adapters;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclWishlistAdapter$ListViewHolder$$ViewBinder<T extends LclWishlistAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The key uses the ListViewHolder parameter type, not T, and must match the declared method
    // signature for a patch to be found.
    Patch patch = HanselCrashReporter.getPatch(LclWishlistAdapter$ListViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclWishlistAdapter.ListViewHolder.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source})
          .toPatchJoinPoint());
    } else {
      // Each required lookup fails when the row lacks the id, naming the field in the message.
      // castView converts the result to the field's declared type, so changing a view's type in
      // the layout breaks binding here.
      target.activityImageView = finder.castView(finder.findRequiredView(source, R.id.activityImageView, "field 'activityImageView'"), R.id.activityImageView, "field 'activityImageView'");
      target.activityTnImageView = finder.castView(finder.findRequiredView(source, R.id.activityTnImageView, "field 'activityTnImageView'"), R.id.activityTnImageView, "field 'activityTnImageView'");
      target.discountTextView = finder.castView(finder.findRequiredView(source, R.id.discountTextView, "field 'discountTextView'"), R.id.discountTextView, "field 'discountTextView'");
      target.distanceTextView = finder.castView(finder.findRequiredView(source, R.id.distanceTextView, "field 'distanceTextView'"), R.id.distanceTextView, "field 'distanceTextView'");
      target.activityName = finder.castView(finder.findRequiredView(source, R.id.activityName, "field 'activityName'"), R.id.activityName, "field 'activityName'");
      target.markedPrice = finder.castView(finder.findRequiredView(source, R.id.markedPrice, "field 'markedPrice'"), R.id.markedPrice, "field 'markedPrice'");
      // Field names and ids differ here: subtitle1 is the chainTxt view and subtitle2 is the
      // localityTxt view. The message strings use the field names, not the ids.
      target.subtitle1 = finder.castView(finder.findRequiredView(source, R.id.chainTxt, "field 'subtitle1'"), R.id.chainTxt, "field 'subtitle1'");
      target.subtitle2 = finder.castView(finder.findRequiredView(source, R.id.localityTxt, "field 'subtitle2'"), R.id.localityTxt, "field 'subtitle2'");
      target.activityPrice = finder.castView(finder.findRequiredView(source, R.id.activityPrice, "field 'activityPrice'"), R.id.activityPrice, "field 'activityPrice'");
      target.lclListingItem = finder.castView(finder.findRequiredView(source, R.id.lcl_listing_item, "field 'lclListingItem'"), R.id.lcl_listing_item, "field 'lclListingItem'");
      // The id is spelled favourite while the field is favoriteIcon; the message names the field.
      target.favoriteIcon = finder.castView(finder.findRequiredView(source, R.id.favourite, "field 'favoriteIcon'"), R.id.favourite, "field 'favoriteIcon'");
      target.remove = finder.castView(finder.findRequiredView(source, R.id.remove, "field 'remove'"), R.id.remove, "field 'remove'");
      target.productTextView = finder.castView(finder.findRequiredView(source, R.id.productTextView, "field 'productTextView'"), R.id.productTextView, "field 'productTextView'");
    }
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclWishlistAdapter$ListViewHolder$$ViewBinder.class, "unbind", LclWishlistAdapter.ListViewHolder.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target})
          .toPatchJoinPoint());
    } else {
      // Clearing all thirteen references drops the holder's hold on the row's views, and bind must
      // run again before the holder is used.
      target.activityImageView = null;
      target.activityTnImageView = null;
      target.discountTextView = null;
      target.distanceTextView = null;
      target.activityName = null;
      target.markedPrice = null;
      target.subtitle1 = null;
      target.subtitle2 = null;
      target.activityPrice = null;
      target.lclListingItem = null;
      target.favoriteIcon = null;
      target.remove = null;
      target.productTextView = null;
    }
  }
}
