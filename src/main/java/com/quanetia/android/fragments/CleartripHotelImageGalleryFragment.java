/*
 * Shows the selected hotel's images in a grid inside a HotelsSearchDetails screen. onCreateView
 * inflates the layout and keeps the grid and the host activity. If the page is already visible to
 * the user, it then calls setMenuVisibility(true) itself. setMenuVisibility is where the grid gets
 * its bottom padding and its adapter, filled from hotel details read back from
 * HotelsPreferenceManager. The grid must exist before that call does anything, so visibility
 * signals that arrive before the view is built are ignored, and onStop hides any progress dialog
 * on the stored activity.
 */
package com.quanetia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.activity.hotels.gallery.HotelImagesViewAdapter;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripHotelImageGalleryFragment extends BaseFragment {

    /**
     * Host activity, captured in onCreateView and used by onStop to hide the progress dialog.
     */
    private HotelsSearchDetails cleartripActivity;
    private HotelsPreferenceManager hotelPreferencesManager;
    /**
     * Stays null until onCreateView runs; setMenuVisibility checks it so it skips its work before
     * the view exists.
     */
    GridView gridView = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A registered Hansel patch, if any, replaces the method body.
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelImageGalleryFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        View mainView;
        if (patch != null) {
            mainView = (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater, container, savedInstanceState
            }).toPatchJoinPoint());
        } else {
            mainView = inflater.inflate(R.layout.fragment_hotel_image_gallery, container, false);
            gridView = (GridView) mainView.findViewById(R.id.grid_view);
            cleartripActivity = (HotelsSearchDetails) getActivity();
            // Covers the case where the fragment is already visible when its view is made: any
            // earlier setMenuVisibility call found no grid, so it is repeated here to fill it.
            if (getUserVisibleHint()) {
                setMenuVisibility(true);
            }
        }
        return mainView;
    }

    public void setMenuVisibility(boolean menuVisible) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelImageGalleryFragment.class, "setMenuVisibility", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{menuVisible
            }).toPatchJoinPoint());
        } else {
            super.setMenuVisibility(menuVisible);
            // Runs on every show, so the padding, the preference read and the adapter are redone
            // each time the page becomes visible, not only once.
            if (menuVisible && getActivity() != null && gridView != null) {
                HotelsSearchDetails searchDetails = (HotelsSearchDetails) getActivity();
                // Pay-at-hotel hotels get a larger bottom padding, 113 rather than 80, which is
                // passed through CleartripUtils.getPixels before it is applied.
                if (searchDetails.getHotelStoreData().selectedHotel.isPayAtHotel()) {
                    gridView.setPadding(0, 0, 0, CleartripUtils.getPixels(113));
                } else {
                    gridView.setPadding(0, 0, 0, CleartripUtils.getPixels(80));
                }

                hotelPreferencesManager = HotelsPreferenceManager.instance(searchDetails);
                // The hotel details come from a stored response string, not from
                // getHotelStoreData, and are deserialized into HotelItemDetails again on each
                // call.
                HotelItemDetails hotelDetails = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class, "CleartripHotelImageGalleryFragment");

                // The image list is taken from getOi().getImginfo().getImg() and reordered by
                // CleartripHotelUtils.resultsViewOrderedImages before it reaches the adapter.
                HotelImagesViewAdapter imgViewAdapter = new HotelImagesViewAdapter(getActivity(), CleartripHotelUtils.resultsViewOrderedImages(hotelDetails.getOi().getImginfo().getImg()));
                gridView.setAdapter(imgViewAdapter);
            }
        }
    }

    @Override
    public void onStop() {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelImageGalleryFragment.class, "onStop", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            super.onStop();
            // Uses the activity saved in onCreateView rather than calling getActivity() again.
            CleartripUtils.hideProgressDialog(cleartripActivity);
        }
    }

    /**
     * Adds nothing beyond the superclass; loading the grid is driven by setMenuVisibility instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Patch patch = HanselCrashReporter.getPatch(CleartripHotelImageGalleryFragment.class, "setUserVisibleHint", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{isVisibleToUser
            }).toPatchJoinPoint());
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }
}
