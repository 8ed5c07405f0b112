/*
 * Shows hotel images full screen, one pager page each. The ViewPager sizes itself from getCount
 * and builds each page's ImageView in instantiateItem, which starts loading the image's path
 * appended to the hotel base URL. It removes pages again in destroyItem. Whenever the pager
 * settles on a page, setPrimaryItem writes that image's category into the shared caption view.
 */
package com.quanetia.android.activity.hotels.gallery;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

/**
 * One full-screen page per hotel image, fitted to the screen. The caption view passed in shows the
 * category of the image on screen; the hosting activity may refresh it as the user scrolls.
 */
@HanselInclude
public class HotelGalleryFullScreenImageAdapter extends PagerAdapter {

	private Activity activity;
	private List<HotelImage> images;
	private TextView caption;

	public HotelGalleryFullScreenImageAdapter(Activity activity, List<HotelImage> images, TextView caption) {
		this.activity = activity;
		this.images = images;
		this.caption = caption;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager shows nothing instead of throwing.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		String path = images.get(position).getWd();
		// An empty path leaves the page blank rather than requesting the bare base URL.
		if (!TextUtils.isEmpty(path)) {
			CleartripImageLoader.loadImageToFitWithoutPlaceHolder(activity, CleartripHotelUtils.getHotelBaseUrl() + path, imageView);
		}
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// An empty category keeps the previous caption rather than clearing it.
		if (caption != null && position < getCount() && !TextUtils.isEmpty(images.get(position).getCtg())) {
			caption.setText(images.get(position).getCtg());
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
