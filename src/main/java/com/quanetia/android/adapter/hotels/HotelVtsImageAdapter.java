/*
 * Fills a list of hotel virtual-tour scenes, and each cell shows a thumbnail loaded from the
 * scene's URL, the scene name and an icon that is always made visible. getView inflates a cell
 * only when no recycled view is passed in, and otherwise reuses the ImageViewHolder kept in its
 * tag. Tapping a cell opens PanoramaActivity with that cell's position as an int extra named
 * "position".
 */
package com.quanetia.android.adapter.hotels;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.hotel360.PanoramaActivity;
import com.quanetia.android.model.hotels.HotelsVtsModel;
import com.quanetia.android.utils.CleartripImageLoader;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class HotelVtsImageAdapter extends BaseAdapter {

	private ArrayList<HotelsVtsModel> mList;
	private NewBaseActivity context;
	private String hotelId;

	private LayoutInflater mInflater = null;
	private int noOfScene = 0;

	public HotelVtsImageAdapter(NewBaseActivity context, String hotelId, int noOfScene, ArrayList<HotelsVtsModel> mVtsList) {
		this.context = context;
		this.hotelId = hotelId;
		this.noOfScene = noOfScene;
		this.mList = mVtsList;
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives no item for any position, and getItemId gives 0 for all of them, so scene data
		// must be read from mList rather than through these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ImageViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hotels_one_page_image_list, null);

			holder = new ImageViewHolder();

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.firstLowImageView);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.hotelImageType);

			// Keeping the holder in the view's tag lets later reuse of this view skip the
			// findViewById lookups.
			convertView.setTag(holder);

		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		
		CleartripImageLoader.loadImage(this.context, mList.get(position).getUrl() , R.drawable.placeholder_single_page, R.drawable.placeholder_single_page, holder.thumbnail);

		holder.typeLabel.setText(""+mList.get(position).getSceneName());
		holder.icon.setVisibility(View.VISIBLE);

		// The listener is set again on every call because a recycled view would otherwise open the
		// panorama for the position it was first built for.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PanoramaActivity.class);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@HanselInclude
	static class ImageViewHolder {
		private ImageView icon;
		private TextView typeLabel;
		private ImageView thumbnail;
	}
}
