/*
 * Feeds a grid of hotel photos. getView reuses or creates an ImageView per cell and sizes it
 * square from the GridView's width. It then loads the image's path appended to the hotel base URL
 * and attaches a click listener that starts the full-screen gallery with the tapped index in the
 * "position" extra.
 */
package com.quanetia.android.activity.hotels.gallery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quanetia.android.activity.hotels.HotelGalleryFullScreenImageViewActivity;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

/**
 * Grid of a hotel's photos, one square tile per image. Tapping a tile opens the full-screen
 * gallery at that image ("position").
 */
@HanselInclude
public class HotelImagesViewAdapter extends BaseAdapter {

	private Context context;
	private List<HotelImage> images;

	public HotelImagesViewAdapter(Context context, List<HotelImage> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so the grid then asks getItem and getView for no rows.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Square tiles: as tall as a grid column is wide.
		int tileHeight = AbsListView.LayoutParams.WRAP_CONTENT;
		// Before the first layout the width is 0, so the tile falls back to WRAP_CONTENT. For
		// example, a 1080-pixel grid with 3 columns gives 1080 / 3 = 360-pixel tiles, with no
		// spacing subtracted.
		if (parent instanceof GridView && parent.getWidth() > 0 && ((GridView) parent).getNumColumns() > 0) {
			tileHeight = parent.getWidth() / ((GridView) parent).getNumColumns();
		}
		imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tileHeight));
		String path = images.get(position).getWd();
		if (!TextUtils.isEmpty(path)) {
			CleartripImageLoader.loadImageToCenterCenter(context, CleartripHotelUtils.getHotelBaseUrl() + path, imageView);
		} else {
			// Without clearing, a recycled view would keep the previous row's picture.
			imageView.setImageDrawable(null);
		}
		// The listener is rebuilt on every bind, so the final position it captures matches the row
		// now shown rather than the row the view was first made for.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HotelGalleryFullScreenImageViewActivity.class);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return imageView;
	}
}
