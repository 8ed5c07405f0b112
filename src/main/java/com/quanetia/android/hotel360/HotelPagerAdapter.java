/*
 * Supplies the pages of a tabbed hotel photo pager, one page per entry in the list of tab titles.
 * The page count and titles come straight from that list, and each page's fragment is chosen by
 * matching its title text, ignoring case. The 360 page receives the scene count and the
 * HotelsVtsModel list as arguments. The photos page gets a fragment with no arguments. Each method
 * first checks HanselCrashReporter for a patch under its name and runs that instead when one is
 * present.
 */
package com.quanetia.android.hotel360;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quanetia.android.fragments.hotels.Cleartrip360PhotoFragment;
import com.quanetia.android.model.hotels.HotelsVtsModel;
import com.quanetia.android.more.fragments.CleartripNomalPhotoFragment;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.List;

@HanselInclude
public class HotelPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * The order of titles fixes the page order. getCount, getPageTitle and getItem all read this
     * list, so it must be non-null.
     */
    private List<String> tabs;
    private FragmentManager fm;
    private Context self;
    private String hotelReviews;
    /**
     * Passed to the 360 page under the key noOfScenes.
     */
    int noOfScenes = 0;
    /**
     * Passed to the 360 page under the key list as a parcelable array list.
     */
    private ArrayList<HotelsVtsModel> mList;

    public HotelPagerAdapter(FragmentManager fm, List<String> tabs, String hotelReviews, Context self, int noOfScenes, ArrayList<HotelsVtsModel> mList) {
        super(fm);
        this.fm = fm;
        this.tabs = tabs;
        this.hotelReviews = hotelReviews;
        this.self = self;
        this.noOfScenes = noOfScenes;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        Patch patch = HanselCrashReporter.getPatch(HotelPagerAdapter.class, "getCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Patch patch = HanselCrashReporter.getPatch(HotelPagerAdapter.class, "getPageTitle", int.class);
        if (patch != null) {
            return (CharSequence) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
        }
        return tabs.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Patch patch = HanselCrashReporter.getPatch(HotelPagerAdapter.class, "instantiateItem", ViewGroup.class,
                int.class);
        if (patch != null) {
            return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{container, new Integer(position)}).toPatchJoinPoint());
        }
        // Adds nothing beyond the patch check. FragmentStatePagerAdapter decides whether to
        // restore a saved fragment or call getItem.
        return super.instantiateItem(container, position);
    }



    @Override
    public Fragment getItem(int position) {
        Patch patch = HanselCrashReporter.getPatch(HotelPagerAdapter.class, "getItem", int.class);
        if (patch != null) {
            return (Fragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
        }
        // The position selects a title, and the title selects the fragment. For example, tabs [360
        // VIEW, PHOTOS] with position 1 give the normal photo fragment.
        return getFragmentAccordingToPosition(tabs.get(position));
    }


    public Fragment getFragmentAccordingToPosition(String fragmentName)
    {
        Patch patch = HanselCrashReporter.getPatch(HotelPagerAdapter.class, "getFragmentAccordingToPosition",
                String.class);
        if (patch != null) {
            return (Fragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{fragmentName}).toPatchJoinPoint());
        }
        Fragment fragment = null;
        // Matching ignores case, so "360 view" also takes this branch. Any title other than these
        // two makes this method return null.
        if(fragmentName.equalsIgnoreCase("360 VIEW"))
        {
            fragment = new Cleartrip360PhotoFragment();
            Bundle bundle =new Bundle();
            bundle.putInt("noOfScenes", noOfScenes);
            bundle.putParcelableArrayList("list", mList);

            fragment.setArguments(bundle);

        }
        else if (fragmentName.equalsIgnoreCase("PHOTOS")) {
            fragment = new CleartripNomalPhotoFragment();
        }
        return fragment;
    }
}
