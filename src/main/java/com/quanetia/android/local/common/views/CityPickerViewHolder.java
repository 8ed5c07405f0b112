/*
 * Holds a CityPickerView as a RecyclerView row and refreshes it on bind. bind redraws the picker
 * only when LclPrefManager has a city and the item view is a CityPickerView, passing a null
 * template that drawUI does not read. setWishListImage forwards an icon change to the same view.
 * Both methods defer to a HanselCrashReporter patch when one is returned.
 */
package com.quanetia.android.local.common.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanetia.android.local.common.LclPrefManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CityPickerViewHolder extends RecyclerView.ViewHolder {

    public CityPickerViewHolder(View itemView) {
        super(itemView);
    }

     public void bind() {
        // A null parameter-type list serves as the patch key for this no-argument method.
        Patch patch = HanselCrashReporter.getPatch(CityPickerViewHolder.class, "bind", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            // Without a stored city, the row is left as last drawn; drawUI repeats this check
            // itself.
            if (LclPrefManager.instance().getCity() != null  ) {
                if (itemView instanceof CityPickerView) {
                    ((CityPickerView) itemView).drawUI(null);
                }
            }


        }
    }

     /**
      * Unlike bind, this casts itemView without an instanceof check, so the holder must have been
      * built around a CityPickerView, or the call throws ClassCastException.
      */
     public void setWishListImage(int drawableId) {
        Patch patch = HanselCrashReporter.getPatch(CityPickerViewHolder.class, "setWishListImage", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{drawableId})
                    .toPatchJoinPoint());
        } else {
            ((CityPickerView) itemView).setWishListImage(drawableId);
        }
    }


}
