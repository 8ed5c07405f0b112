/*
 * Supplies the pages of a home-screen pager. For each page position it takes a key from the models
 * list, looks up the matching WishListModel in a map taken from LclHomePreferenceManager at
 * construction, and renders it in a CollectionView or an EventView depending on viewType. The view
 * built in instantiateItem is itself the page key: isViewFromObject compares it by identity and
 * destroyItem removes it from the container. Every method first asks HanselCrashReporter for a
 * Patch matching its name and parameter types, and when one exists the call is handed to it and
 * the method's own body is skipped.
 */
package com.quanetia.android.local.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.home.LclHomePreferenceManager;
import com.quanetia.android.local.home.Views.CollectionView;
import com.quanetia.android.local.home.Views.EventView;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class HomeViewPagerAdapter extends PagerAdapter {

    /**
     * These are the values for viewType chosen by the caller; any other value makes
     * instantiateItem add no page and return null.
     */
    public static final int TYPE_COLLECTION = 0;
    public static final int TYPE_EVENT = 1;

    Context mContext;
    /**
     * Keys into modelMap, in page order; only the first five are ever shown.
     */
    ArrayList<String> models;
    /**
     * Handed to each page view when it is created, so it must be set before pages are
     * instantiated; pages already built keep the listener they were given.
     */
    OnHomeItemClickListener onHomeItemClickListener;
    String templateName;
    private LayoutInflater mLayoutInflater;
    //view type can be either Collection or Event
    int viewType;
    /**
     * Map from model key to WishListModel, fetched once in the constructor and shared by every
     * page.
     */
    HashMap<String, WishListModel> modelMap;

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(HomeViewPagerAdapter.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
        } else {
            this.onHomeItemClickListener = onHomeItemClickListener;
        }
    }

    /**
     * The model map is read once here, so every page created later looks up its key in this same
     * map instance.
     */
    public HomeViewPagerAdapter(Context context, String templateName, ArrayList<String> models, int viewType) {
        this.mContext = context;
        this.models = models;
        this.viewType = viewType;
        this.templateName = templateName;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modelMap = LclHomePreferenceManager.instance().getLocalHomePage().getList();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Patch patch = HanselCrashReporter.getPatch(HomeViewPagerAdapter.class, "isViewFromObject", View.class,
                Object.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{view, object}).toPatchJoinPoint()));
        }
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    /**
     * Caps the page count at five: with seven keys the pager shows pages 0 to 4 and the last two
     * keys are never displayed, while with three keys it shows three pages.
     */
    @Override
    public int getCount() {
        Patch patch = HanselCrashReporter.getPatch(HomeViewPagerAdapter.class, "getCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // at most five pages are shown
        return models.size()<5?models.size():5;
    }

    /**
     * Builds one page: models.get(position) gives the key and modelMap gives the model, and the
     * view is given its position, template name and listener before drawUI renders it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Patch patch = HanselCrashReporter.getPatch(HomeViewPagerAdapter.class, "instantiateItem", ViewGroup.class,
                int.class);
        if (patch != null) {
            return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{container, position}).toPatchJoinPoint());
        }
        View itemView;
        if (viewType == TYPE_COLLECTION) {
            // The collection and event branches differ only in the view class they create.
            itemView = new CollectionView(mContext);
            ((CollectionView) itemView).setPositon(position);
            ((CollectionView) itemView).setTemplateName(templateName);
            ((CollectionView) itemView).setOnHomeItemClickListener(onHomeItemClickListener);
            ((CollectionView) itemView).drawUI(this.modelMap.get(models.get(position)));
        } else if (viewType == TYPE_EVENT) {
            itemView = new EventView(mContext);
            ((EventView) itemView).setPositon(position);
            ((EventView) itemView).setTemplateName(templateName);
            ((EventView) itemView).setOnHomeItemClickListener(onHomeItemClickListener);
            ((EventView) itemView).drawUI(this.modelMap.get(models.get(position)));
        } else itemView = null;

        // Only a created view is added to the container; the returned view doubles as the page
        // key.
        if (itemView != null) {
            container.addView(itemView);
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Patch patch = HanselCrashReporter.getPatch(HomeViewPagerAdapter.class, "destroyItem", ViewGroup.class,
                int.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{container, position, object}).toPatchJoinPoint());
        } else {
            // Removes the key returned by instantiateItem, which is the page view itself; the cast
            // requires that view to be a FrameLayout.
            container.removeView((FrameLayout) object);
        }
    }
}
