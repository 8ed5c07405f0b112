package com.quanetia.android.common.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Spaces every item evenly and pads the RecyclerView once, so gaps at the edges match gaps between
 * items.
 */
@HanselInclude
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int halfSpace;
    private boolean recyclerPaddingSet = false;

    /**
     * Sets the spacing for the items and the recycler view. Each item gets half of the size as
     * offset on every side and the recycler view gets half of it as extra padding.
     *
     * @param space spacing in pixels
     */
    public SpacesItemDecoration(int space) {
        // For example, space 9 gives halfSpace 4. Items then sit 8 apart and 8 from the edges (4
        // offset plus 4 padding), so an odd space loses a pixel.
        this.halfSpace = space / 2;
    }

    /**
     * Sets the spacing for the items and the recycler view from a dimension resource.
     *
     * @param spaceRes dimension resource
     */
    public SpacesItemDecoration(@NonNull Context context, @DimenRes int spaceRes) {
        this(context.getResources().getDimensionPixelSize(spaceRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        Patch patch = HanselCrashReporter.getPatch(SpacesItemDecoration.class, "getItemOffsets", Rect.class, View.class, RecyclerView.class, RecyclerView.State.class);
        if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{outRect, view, parent, state}).toPatchJoinPoint());} else {
        // getItemOffsets runs for every item on each layout, and this flag keeps the padding from
        // growing every time. The flag belongs to the instance, so only the first RecyclerView
        // this decoration measures gets the padding.
        if(!recyclerPaddingSet) {
            parent.setPadding(parent.getPaddingLeft() + halfSpace, parent.getPaddingTop() + halfSpace,
                    parent.getPaddingRight() + halfSpace, parent.getPaddingBottom() + halfSpace);
            // Lets items scroll through the added padding instead of being clipped at it.
            parent.setClipToPadding(false);
            recyclerPaddingSet = true;
        }
        outRect.top = halfSpace;
        outRect.bottom = halfSpace;
        outRect.left = halfSpace;
        outRect.right = halfSpace;}
    }
}
