/*
 * Feeds a list view with hotel image rows: getView inflates or reuses a row, caches its child
 * views in an ImageViewHolder stored as the row's tag, then loads the image for the item at that
 * position and shows its category text. The row count follows the items list, while getItem and
 * getItemId give null and 0 unless a runtime patch supplies values. Each of the four adapter
 * methods first asks HanselCrashReporter for a patch under its own name and parameter types and,
 * when one exists, returns the patch's result instead of running its own body. The is360 flag,
 * fixed at construction, decides for every row whether the icon shows.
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
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class HotelsImageListOnePageAdapter extends BaseAdapter {
	
	@HanselInclude
	static class ImageViewHolder {
		private ImageView firstLowImage;
		private ImageView icon;
		private TextView imageType;

	}

	private NewBaseActivity context;
	private List<HotelImage> items;
	private LayoutInflater mInflater = null;
	/**
	 * Defaults to false, so rows built through the two-argument constructor always hide the icon.
	 */
	private boolean is360 =false;

	public HotelsImageListOnePageAdapter(NewBaseActivity context, List<HotelImage> items) {
		this.context = context;
		this.items = items;

		// The inflater is taken from the activity's system services, so the activity passed in
		// must be non-null here.
		this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HotelsImageListOnePageAdapter(NewBaseActivity context, List<HotelImage> items,boolean is360) {
		this.context = context;
		this.items = items;
		this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.is360=is360;
	}

	public int getCount() {
		// Null parameter types select the no-argument getCount patch; a patch result is converted
		// with Conversions.intValue before it is returned.
		Patch patch = HanselCrashReporter.getPatch(HotelsImageListOnePageAdapter.class, "getCount", null);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// A null list gives 0 rows, so the list shows nothing instead of throwing.
		int count = 0;
		if(items!=null)
			count = items.size();
		return count;
	}

	public Object getItem(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageListOnePageAdapter.class, "getItem", int.class);
		if (patch != null) {
			return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint());
		}
		// Without a patch no item object is exposed, so any caller of getItem receives null.
		return null;
	}

	public long getItemId(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageListOnePageAdapter.class, "getItemId", int.class);
		if (patch != null) {
			return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint()));
		}
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageListOnePageAdapter.class, "getView", int.class,
				View.class, ViewGroup.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position), convertView, parent}).toPatchJoinPoint());
		}
		ImageViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout_ attributes on the row's root are not
			// applied against the list.
			convertView = mInflater.inflate(R.layout.hotels_one_page_image_list, null);
			holder = new ImageViewHolder();
			holder.firstLowImage = ((ImageView) convertView.findViewById(R.id.firstLowImageView));
			holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
			holder.imageType = ((TextView) convertView.findViewById(R.id.hotelImageType));
			// Storing the holder as the tag is what lets the else branch recover it when the list
			// hands this row back for reuse.
			convertView.setTag(holder);

		} else
			holder = (ImageViewHolder) convertView.getTag();

		// The image URL is the hotel base URL followed by the item's getWd value, then adjusted
		// for screen density; the unadjusted form is built again as callBackUrl and passed to the
		// loader along with the placeholder drawable.
		String imageURL = CleartripHotelUtils.getHotelBaseUrl() + items.get(position).getWd();
		imageURL = CleartripHotelUtils.getDeviceDensityBasedURL(context, imageURL);
		String callBackUrl = CleartripHotelUtils.getHotelBaseUrl() + items.get(position).getWd();
		CleartripImageLoader.loadImageUrlWithCallbackUrl(context, imageURL, callBackUrl, R.drawable.placeholder_single_page, holder.firstLowImage);
		
		holder.imageType.setText(items.get(position).getCtg());
		// Visibility is set on every bind in both directions because a recycled row keeps whatever
		// visibility it had for its previous item.
		if(is360){
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			holder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
