/*
 * Supplies hotel images to an Android list view, one row per HotelImage, built from the
 * hotels_one_page_image_list layout. getView reuses a recycled row through the ImageViewHolder
 * kept in the row's tag. It then loads the image from the hotel base URL plus the item's getWd
 * path, shows getCtg as the caption, and shows or hides an icon according to the is360 flag set by
 * the constructor. Without a patch, getItem and getItemId do not touch the list and return null
 * and 0. Each public method first checks for a Hansel patch and returns that patch's result when
 * one exists.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class HotelsImage360Adapter extends BaseAdapter {

	/**
	 * Kept as a NewBaseActivity and passed to the image loader on each bind.
	 */
	private NewBaseActivity context;
	private List<HotelImage> items;
	private LayoutInflater mInflater = null;
	/**
	 * Fixed at construction; the two-argument constructor leaves it false, so every row's icon is
	 * hidden.
	 */
	private boolean is360 =false;

	/**
	 * Holds a row's image, caption and icon views, so recycled rows skip the lookups.
	 */
	@HanselInclude
	static class ImageViewHolder { 
		private ImageView firstImage;
		private TextView imageType;
		private ImageView icon;
	}

	public HotelsImage360Adapter(NewBaseActivity context,
			List<HotelImage> items) {
		super();
		this.context = context;
		this.items = items;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public HotelsImage360Adapter(NewBaseActivity context,
			List<HotelImage> items,boolean is360) {
		super();
		this.context = context;
		this.items = items;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.is360=is360;
	}

	@Override
	public int getCount() {
		// Starting at 0 means a null list gives an empty adapter: with items == null and no patch,
		// getCount returns 0.
		int size = 0;
		// A Hansel hot patch, when present, replaces the method body
		Patch patch = HanselCrashReporter.getPatch(HotelsImage360Adapter.class, "getCount", null);
		if (patch != null) {
			size = Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		} else if (items != null) {
			size = items.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImage360Adapter.class, "getItem", int.class);
		if (patch != null) {
			return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
		}
		// Does not look up the list; returns null for every position unless a patch is present.
		return null;
	}

	@Override
	public long getItemId(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImage360Adapter.class, "getItemId", int.class);
		if (patch != null) {
			return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()));
		}
		// Every row reports id 0 unless a patch is present.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImage360Adapter.class, "getView", int.class, View.class,
				ViewGroup.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position), convertView, parent}).toPatchJoinPoint());
		}
		final ImageViewHolder holder;
		final View finalView;

		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is stored in the tag.
		if (convertView == null) {			
			convertView = mInflater.inflate(R.layout.hotels_one_page_image_list, null);
			holder = new ImageViewHolder();
			finalView = convertView;
			holder.firstImage = (ImageView) convertView.findViewById(R.id.firstLowImageView);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.imageType = (TextView) convertView.findViewById(R.id.hotelImageType);

			convertView.setTag(holder);
		} else { 
			finalView = convertView;
			holder = (ImageViewHolder) finalView.getTag();
		}

		// The URL is the hotel base URL followed by the item's getWd value. The loader runs on
		// every bind, so a recycled row shows the image for its current position.
		String url = CleartripHotelUtils.getHotelBaseUrl() + items.get(position).getWd();
		CleartripImageLoader.loadImage(context, url ,holder.firstImage);
		holder.imageType.setText(items.get(position).getCtg());
		// Both branches set the visibility, so a recycled row always matches this adapter's flag.
		if(is360){
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}

}
