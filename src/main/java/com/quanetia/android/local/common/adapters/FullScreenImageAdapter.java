/*
 * Gives a ViewPager one page per URL. Each page is a new ImageView that is added to the container
 * and returned as the page key, and destroyItem removes that same view.
 */
package com.quanetia.android.local.common.adapters;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanetia.android.local.common.utils.LclCmnUtils;

import java.util.List;

/**
 * One page per image URL for the full screen gallery; each image is shown whole, centred.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> imageUrls;

    public FullScreenImageAdapter(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list means no pages instead of a crash.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, since instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The URL at this position is passed to the loader unchecked, even if it is null.
        LclCmnUtils.loadImageUsingUrl(mContext, imageUrls.get(position), false, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
