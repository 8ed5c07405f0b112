/*
 * Each page is a new full-size, fit-centred ImageView whose URL is built from the pass code. It
 * loads with the pass colour as placeholder when that colour parses, and with no placeholder
 * otherwise, and it gets a click that reports the pass to the listener. Views are added on
 * instantiation, removed in destroyItem, and serve as their own page keys.
 */
package com.quanetia.android.local.fitness.adapters.pageradapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;

import java.util.List;

/**
 * One page per fitness pass. A page shows the pass image "<code>_med.jpg" (on the fitness home)
 * or "<code>_small.png" (elsewhere) from the passes image folder, over the pass's vibrant colour.
 * A tap is handed to the OnPassItemClickListener with the tapped pass.
 */
public class LclFtnssPassPagerAdapter extends PagerAdapter {

    /**
     * Told which pass was tapped; clickedView is the page view, for shared element transitions.
     */
    public interface OnPassItemClickListener {
        /**
         * In this adapter, view and clickedView are the same page ImageView, position is its page
         * index, and sub may be null.
         */
        void onItemClick(LclFtnssPassPagerAdapter adapter, View view, int position, Sub sub, View clickedView);
    }

    /**
     * Used when the pass is null or has no code, on the fitness home and elsewhere alike.
     */
    private static final String DEFAULT_PASS_IMAGE = "one_day_med.png";

    private final Context mContext;
    private final List<Sub> subs;
    private final boolean isFitnessHome;
    private final OnPassItemClickListener listener;

    public LclFtnssPassPagerAdapter(Context context, List<Sub> subs, String cityId, boolean isFitnessHome,
                                    OnPassItemClickListener listener) {
        this.mContext = context;
        this.subs = subs;
        this.isFitnessHome = isFitnessHome;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem is never called for it.
        return subs == null ? 0 : subs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView passImage = new ImageView(mContext);
        passImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        passImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final Sub sub = subs.get(position);
        String baseUrl = CleartripHotelUtils.getBaseUrl() + "/images/local/fitness/passes/";
        // With code "abc" the URL ends in "passes/abc_med.jpg" on the fitness home and
        // "passes/abc_small.png" elsewhere.
        String imageUrl = baseUrl + DEFAULT_PASS_IMAGE;
        if (sub != null && !TextUtils.isEmpty(sub.getCode())) {
            imageUrl = baseUrl + sub.getCode() + (isFitnessHome ? "_med.jpg" : "_small.png");
        }
        ColorDrawable placeHolder = null;
        if (sub != null && !TextUtils.isEmpty(sub.getVibrant_color())) {
            try {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // read. The exception is logged and the placeholder stays null, so the image loads
                // without one instead of the page failing.
                placeHolder = new ColorDrawable(Color.parseColor(sub.getVibrant_color()));
            } catch (IllegalArgumentException e) {
                CleartripUtils.handleException(e);
            }
        }
        if (placeHolder != null) {
            CleartripImageLoader.loadImageToCenterCenterWithDrawable(mContext, imageUrl, placeHolder, passImage);
        } else {
            CleartripImageLoader.loadImageToFitWithoutPlaceHolder(mContext, imageUrl, passImage);
        }
        passImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing; position and sub are captured when the
                // page is built.
                if (listener != null) {
                    listener.onItemClick(LclFtnssPassPagerAdapter.this, v, position, sub, passImage);
                }
            }
        });
        container.addView(passImage);
        return passImage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
