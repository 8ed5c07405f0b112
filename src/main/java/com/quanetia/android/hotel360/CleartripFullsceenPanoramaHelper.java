/*
 * Drives a full-screen panorama tour for one hotel and registers itself with the panorama viewer
 * base class as the listener for its load, touch and thumbnail events. The constructor looks up
 * the toolbar, thumbnail strip, title and scene counter views in the hosting activity. Once tour
 * data arrives, a thumbnail adapter is built and the strip is filled. Clicking a thumbnail changes
 * the scene and updates the title and counter. Autoplay is stopped after setup and on user
 * actions, and started when a panorama finishes loading. Two counters record scenes picked from
 * thumbnails and scenes the user touched. As in the other classes here, each method first checks
 * HanselCrashReporter for a patch under its name and runs that instead when one is present.
 */
package com.quanetia.android.hotel360;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.widgets.ProgressWheel;
import com.zendato.viewerlibrary.interfaces.PanoramaViewerListener;
import com.zendato.viewerlibrary.PanoramaViewer;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class CleartripFullsceenPanoramaHelper extends PanoramaViewer implements ThumbnailListener, PanoramaViewerListener{

    /**
     * Horizontal thumbnail strip, filled in onTourDataLoaded and made visible again on every tap.
     */
    RecyclerView recyclerView;
    boolean stateShow = true;
    /**
     * Set in onTourDataLoaded and never cleared in this class, so it reports whether tour data has
     * arrived at least once.
     */
    boolean isTourDataLoaded = false;
    Context context;

    private String hotelId;


    TextView title;
    TextView sceneCount;
    /**
     * Incremented on every thumbnail click, so picking the same thumbnail twice counts twice.
     */
    private int noOfImagesViewd;
    /**
     * Counted at most once per thumbnail selection, because tap, touch down and touch up increment
     * it only while isSameImagesClicked is false.
     */
    private int noOfImagesInteracted;
    /**
     * Starts false and is reset on each thumbnail click, so the first interaction with the opening
     * scene also counts. The first tap, touch down or touch up after that sets it.
     */
    private boolean isSameImagesClicked;

    /**
     * Returned by getContainer as the view group the viewer is given.
     */
    private ViewGroup container;

    ProgressWheel progressHotels360;

    RelativeLayout toolbarContainer;
    /**
     * context must be the hosting Activity, since every view lookup casts it. The recycler id must
     * exist in that activity's layout, or setLayoutManager throws NullPointerException in this
     * constructor.
     */
    public CleartripFullsceenPanoramaHelper(Context context, ViewGroup container, String hotelId, ProgressWheel progressHotels360) {
        super(context);

        this.context = context;
        this.container = container;

        toolbarContainer = (RelativeLayout) ((Activity) context).findViewById( R.id.toolbarContainer);


        recyclerView = (RecyclerView) ((Activity) context).findViewById(R.id.activity_main_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        this.hotelId = hotelId;
        title = (TextView) ((Activity) context).findViewById(R.id.activity_main_title);

        sceneCount = (TextView) ((Activity) context).findViewById(R.id.activity_main_sceneNum);

        noOfImagesViewd = 0;

        this.progressHotels360 = progressHotels360;


        // Registering this object sends the viewer's callbacks (tour loaded, panorama loaded, tap,
        // touch) to the overrides below.
        setCallBackListener(this);
    }

    @Override
    public void initialize() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "initialize", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // Base setup runs first. Stopping autoplay right after keeps the tour still until a
        // panorama load callback calls startAutoPlay.
        super.initialize();
        stopAutoPlay();
    }

    public boolean getIsTourDataLoaded()
    {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getIsTourDataLoaded", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return isTourDataLoaded;
    }

    @Override
    public long getAutoplayDuration() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getAutoplayDuration", null);
        if (patch != null) {
            return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Fixed value reported whenever the viewer asks for the autoplay duration.
        return 8000;
    }

    /**
     * hotelId must be non-null and at least four characters long, or substring throws. For
     * example, hotelId 12345678 gives /1234/12345678.
     */
    @Override
    public String getTourDataPath() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getTourDataPath", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        // Tours are stored under the first four digits of the hotel id
        return "/"+hotelId .substring(0,4)+"/"+hotelId;
    }

    @Override
    public ViewGroup getContainer() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getContainer", null);
        if (patch != null) {
            return (ViewGroup) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return container;
    }

    @Override
    public String getImageBaseUrl() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getImageBaseUrl", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        // The string is rebuilt from the current domain on each call. getJsonBaseUrl returns the
        // same string, so images and tour JSON share one base path.
        return "https://" + CleartripUtils.getDomain() + "/places/hotels/4dea/";
    }

    @Override
    public String getJsonBaseUrl() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getJsonBaseUrl", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        return "https://" + CleartripUtils.getDomain() + "/places/hotels/4dea/";
    }

    @Override
    public void onThumbnailClicked(int num, String name) throws Exception {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onThumbnailClicked",
                int.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(num), name})
                    .toPatchJoinPoint());
            return;
        }
        // The scene is changed before the labels are updated. Autoplay is stopped whenever the
        // user picks a scene.
        changeScene(num);
        stopAutoPlay();
        title.setText(name);
        // num is zero-based and the label is one-based, so thumbnail 0 in a 6-scene tour reads "1
        // of 6".
        sceneCount.setText((num+1)+" of "+getTotalNumOfScenes());

        ++noOfImagesViewd;

        // Reopens interaction counting for the newly chosen scene.
        isSameImagesClicked = false;

    }

    @Override
    public String getThumbUrl(int index) throws Exception {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getThumbUrl", int.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(index)}).toPatchJoinPoint());
        }

        // Delegates to the base class's getThumbnailUrl for the same index.
        return getThumbnailUrl(index);
    }


    @Override
    public void onTourDataLoaded() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onTourDataLoaded", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        try
        {

            // The flag and the progress wheel are set first, so they take effect even if building
            // the thumbnails below fails.
            isTourDataLoaded = true;
            progressHotels360.setVisibility(View.GONE);

            int scenesLength = 0;
            // If the scene count cannot be read, it stays 0 and the adapter gets an empty list.
            try {
                scenesLength = getTotalNumOfScenes();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<ThumbnailBean> mList = new ArrayList<ThumbnailBean>();

            // Thumbnail id and scene number are both the loop index, so thumbnail i stands for
            // scene i.
            for (int i = 0; i < scenesLength; i++) {

                ThumbnailBean thumbnailBean = new ThumbnailBean();
                thumbnailBean.id = i;
                thumbnailBean.sceneNum = i;
                // A failed name lookup leaves sceneName unset, but the thumbnail is still added.
                try {
                    thumbnailBean.sceneName = getSceneName(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                thumbnailBean.selected = false;
                // Only the first thumbnail starts selected.
                if(i==0)
                {
                    thumbnailBean.selected = true;
                }

                mList.add(thumbnailBean);


            }
            // This object is passed to the adapter as its ThumbnailListener, the interface whose
            // onThumbnailClicked and getThumbUrl are implemented above.
            ThumbnailsAdapter thumbnailsAdapter = new ThumbnailsAdapter(context,this, mList);
            recyclerView.setAdapter(thumbnailsAdapter);
            thumbnailsAdapter.notifyDataSetChanged();

        }catch (Exception e) {
            // Any failure while building the strip goes to the shared exception handler and is not
            // passed back to the viewer.
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onTap() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onTap", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try
        {
            // A tap turns the gyroscope off, counts the interaction once per selection, shows the
            // toolbar and thumbnail strip, and stops autoplay.
            turnGyroOff();
            if(!isSameImagesClicked){
                ++noOfImagesInteracted;
                isSameImagesClicked = true;
            }
            toolbarContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            stopAutoPlay();
        }catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onTouchDown() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onTouchDown", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            // Touch down and touch up only count interactions. Unlike onTap, they leave the
            // gyroscope, toolbar, strip and autoplay unchanged.
            if(!isSameImagesClicked){
                ++noOfImagesInteracted;
                isSameImagesClicked = true;
            }
        }catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onTouchUp() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onTouchUp", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            if (!isSameImagesClicked) {
                ++noOfImagesInteracted;
                isSameImagesClicked = true;
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onLowQualityPanoLoaded(int num) {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onLowQualityPanoLoaded",
                int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(num)})
                    .toPatchJoinPoint());
            return;
        }
        try {
            // Both quality callbacks hide the progress wheel and start autoplay, so whichever
            // version of the panorama arrives first starts playback. The later one calls
            // startAutoPlay again.
            progressHotels360.setVisibility(View.GONE);
            startAutoPlay();
        }catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onHighQualityPanoLoaded(int num) {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onHighQualityPanoLoaded",
                int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(num)})
                    .toPatchJoinPoint());
            return;
        }
        try {
            progressHotels360.setVisibility(View.GONE);
            startAutoPlay();
        }catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onUpdateProgress(float v) {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onUpdateProgress",
                float.class);
        if (patch != null) {
            // Apart from a registered patch, this callback has no effect. The same holds for the
            // load-failure, arrow and autoplay-completed callbacks below.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Float(v)})
                    .toPatchJoinPoint());
        }
    }

    @Override
    public void onFailedToLoadTourData() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onFailedToLoadTourData",
                null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
    }

    @Override
    public void onFailedToLoadImages() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onFailedToLoadImages", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
    }

    @Override
    public void onArrowClicked() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "onArrowClicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
    }

    @Override
    public void autoPlayCompleted() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "autoPlayCompleted", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }
    }

    public int getNoOfImagesViewd() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getNoOfImagesViewd", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Number of thumbnail clicks since construction.
        return noOfImagesViewd;
    }

    public int getNoOfImagesInteracted() {
        Patch patch = HanselCrashReporter.getPatch(CleartripFullsceenPanoramaHelper.class, "getNoOfImagesInteracted",
                null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Number of selections, counting the opening scene and each thumbnail click, that got at
        // least one tap or touch.
        return noOfImagesInteracted;
    }
}
