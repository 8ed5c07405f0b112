/*
 * Shows scene thumbnails in a RecyclerView and tracks which one is selected. Each item's scene
 * number is also its view type, so onCreateViewHolder starts a background task that asks the
 * listener for that scene's thumbnail URL, downloads it with caching and puts the bitmap into the
 * new holder's image. A tap reports the scene number and name to the listener, marks only the
 * tapped item selected in the shared list, and refreshes every row. Binding then draws a white
 * border for the selected item and a black one for the rest.
 */
package com.quanetia.android.hotel360;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailViewHolder>{

	Context context;
	ThumbnailListener thumbnailListener;
	ArrayList<ThumbnailBean> mainList;

	public ThumbnailsAdapter(Context context,ThumbnailListener myThumbnailListener, ArrayList<ThumbnailBean> mainList){
		this.context=context;
		thumbnailListener=myThumbnailListener;
		this.mainList=mainList;
	}


	@Override
	public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ThumbnailViewHolder viewHolder;
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_thumbnail_item, null);
		viewHolder = new ThumbnailViewHolder(v);
		// the view type is the scene number, so each holder loads its own thumbnail
		ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(viewType,viewHolder.getImageView());
		// The thread pool executor lets several thumbnails download at once instead of one after
		// another on the serial default executor.
		thumbnailLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return  viewHolder;
	}

	@Override
	public int getItemViewType(final int position) {
		// Holders are pooled by view type, so a recycled holder only ever serves the same scene
		// number and keeps the image it already loaded.
		return mainList.get(position).sceneNum;
	}

	@Override
	public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
		if(mainList.get(position).selected){
			holder.imageBorder.setBackgroundColor(Color.WHITE);
		}
		else{
			holder.imageBorder.setBackgroundColor(Color.BLACK);
		}
	}

	@Override
	public int getItemCount() {
		return mainList.size();
	}

	@HanselInclude
	class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		ImageView imageView;
		View imageBorder;
		public ThumbnailViewHolder(View v){
			super(v);
			imageView = (ImageView)v.findViewById(R.id.my_thumbnail_item_image);
			imageBorder = v.findViewById(R.id.imageBorder);
			v.setOnClickListener(this);
		}
		public ImageView getImageView() {
			return imageView;
		}
		@Override
		public void onClick(View v) {

           try{
			// The position can be -1 while the list is changing; get(-1) then throws and the outer
			// catch handles it.
			int id = getAdapterPosition();
			int num = mainList.get(id).sceneNum; //scene num of current item
			String name = mainList.get(id).sceneName; //scene name of current item

			// The listener call has its own catch so that a failure there still lets the selection
			// below be updated.
			try {
				thumbnailListener.onThumbnailClicked(num,name);
			}catch(Exception e){e.printStackTrace();}

			// This leaves exactly one item selected; tapping index 2 of 4 sets only index 2 to
			// true.
			mainList.get(id).selected=true;
			for (int i = 0; i < mainList.size(); i++) {
				if (i != id)
					mainList.get(i).selected = false;
			}
			// A full refresh is needed because the previously selected row must also be redrawn
			// with a black border.
			notifyDataSetChanged();
		    }catch (Exception e){
			CleartripUtils.handleException(e);
		}
		}
	}

	@HanselInclude
	class ThumbnailLoadTask extends AsyncTask<Void,Void,Bitmap>{
		int position; //scene number of the item
		ImageView thumbnailImage;
		public ThumbnailLoadTask(int pos,ImageView imageView){
			position=pos;
			thumbnailImage = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				String thumbUrl = thumbnailListener.getThumbUrl(position);

				// Both slashes and colons become dashes, so "a:b/c" gives the cache key "a-b-c".
				String imageKey = thumbUrl.replace("/","-");
				imageKey = imageKey.replace(":","-"); //replaces chars that are invalid in file names


				MyImageDownloader myImageDownloader = new MyImageDownloader(context);
				bitmap = myImageDownloader.downloadImageWithCaching(context,thumbUrl,imageKey,position,"thumb");

			} catch (Exception e) {
				e.printStackTrace();
			}

			// This is null when any step failed, and onPostExecute then clears the image.
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			thumbnailImage.setImageBitmap(bitmap);
		}
	}

}
