/*
 * Supplies one centre-cropped ImageView page per image for a ViewPager, loading each image from
 * its URL. With the loop on and two or more images, getCount reports a fixed large number, and
 * instantiateItem wraps the position with modulo onto the list.
 */
package com.quanetia.android.local.common.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.model.listing.LclImage;

import java.util.List;

/**
 * Image pager of the eat-out details screen.
 * With the infinite loop on, the pager reports a large page count and every position maps back
 * onto the image list, so swiping never reaches an end.
 */
public class DetailsImagePagerAdapter extends PagerAdapter {

    /**
     * Page count reported while looping; a single image never loops.
     */
    private static final int MAX = 5000;

    private final Context mContext;
    private final List<LclImage> images;
    private boolean isInfiniteLoop;

    public DetailsImagePagerAdapter(Context context, List<LclImage> images) {
        this.mContext = context;
        this.images = images;
    }

    public void setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
    }

    @Override
    public int getCount() {
        if (images == null || images.isEmpty()) {
            return 0;
        }
        // Example: 3 images with the loop on give 5000 pages, and with it off give 3.
        return isInfiniteLoop && images.size() > 1 ? MAX : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Example: position 7 with 3 images shows image 1.
        LclImage image = images.get(position % images.size());
        // A null entry still yields a page, just with no image loaded.
        if (image != null) {
            LclCmnUtils.loadImageUsingUrl(mContext, image.getImageUrl(), false, imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
