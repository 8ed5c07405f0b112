/*
 * Loads images from URLs into ImageViews using a memory cache, a file cache and one background
 * thread. DisplayImage records the URL each view now wants. It shows a memory-cached bitmap at
 * once, or else pushes a task onto a stack that PhotosLoader pops newest first. The loader reads
 * the file cache or downloads into it, decodes the image and caches it in memory. It posts the
 * bitmap to the UI thread only if the view still maps to that URL. The stack serves as the lock
 * and wait/notify monitor shared by both threads.
 */
package com.quanetia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;
	/**
	 * Weak keys let views be collected; each value is the latest URL requested for that view,
	 * which the loader checks before displaying.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	PhotosQueue photosQueue = new PhotosQueue();
	PhotosLoader photoLoaderThread = new PhotosLoader();
	int scale;
	// Scale of the task being loaded, used only on the loader thread.
	private int taskScale;
	/**
	 * Created by getInstanceForContext with the first context passed; later calls ignore their
	 * context.
	 */
	private static ImageLoader imageLoader = null;
	
	public ImageLoader(Context context){
		//Make background thread low priority, to avoid affecting UI performance
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);

		//Find the dir to save cached images
		memoryCache = new MemoryCache();
		fileCache = new FileCache(context);
	}
	
	public static ImageLoader getInstanceForContext(Context context)
	{
		if(imageLoader==null){
			imageLoader = new ImageLoader(context);
			imageLoader.initialize(context);
		}
		return imageLoader;
	}
	private void initialize(Context context){
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);

		memoryCache = new MemoryCache();
		fileCache = new FileCache(context);
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView, ProgressBar progressBar, Boolean showProgress, int scale)
	{
		// Each queued task keeps its own copy of this scale, which getBitmap decodes with.
		this.scale =scale;
		
		// A null URL becomes the empty string so it can still serve as a map value and cache key.
		if(url == null)
			url = "";
		
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if(bitmap != null){ // image in cache
			imageView.setImageBitmap(bitmap);
			if(showProgress){
				progressBar.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
		}
		else // load image from the web
		{
			queuePhoto(url, activity, imageView, progressBar, showProgress, this.scale);
			if(showProgress){
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private void queuePhoto(String url, Activity activity, ImageView imageView, ProgressBar progressBar, Boolean showProgress, int scale)
	{
		// Earlier tasks for the same view are removed first, so only the newest request per view
		// stays queued.
		photosQueue.removeQueuedPhoto(imageView);
		PhotoToLoad photoToLoad = new PhotoToLoad(url, imageView, progressBar, showProgress, scale);
		// The push and notifyAll happen under the stack's lock, which wakes the loader if it is
		// waiting on an empty queue.
		synchronized(photosQueue.photos) {
			photosQueue.photos.push(photoToLoad);
			photosQueue.photos.notifyAll();
		}

		//start thread if it's not started yet, or again after it was stopped
		if(photoLoaderThread.getState() == Thread.State.TERMINATED){
			photoLoaderThread = new PhotosLoader();
			photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
		}
		if(photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	private Bitmap getBitmap(String url, Boolean showProgress){

		// The cache file for the URL is both read first and used as the download target.
		File f = fileCache.getFile(url);

		//from SD cache
		Bitmap b = decodeFile(f, showProgress, taskScale);
		if(b != null)
			return b;

		//from web
		try {
			Bitmap bitmap=null;
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			try {
				OutputStream os = new FileOutputStream(f);
				try {
					Utils.CopyStream(is, os);
				} finally {
					os.close();
				}
			} finally {
				is.close();
				conn.disconnect();
			}
			bitmap = decodeFile(f, showProgress, taskScale);
			return bitmap;
		} catch (Exception ex){
			ex.printStackTrace();
			// On any failure the partly written file is deleted, so it is not decoded later.
			f.delete();
			return null;
		}
	}

	//decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f, Boolean showProgress, int scale){

			try 
		{
			//decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			decodeFromFile(f, o);

			//Find the correct scale value. It should be power of 2.
			final int REQUIRED_SIZE=70;
			// Both sides are halved while both halves stay at least 70, e.g. 600x400 goes to
			// 300x200 (2), then 150x100 (4); 75x50 has 50 < 70, so sampleSize is 4.
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			int sampleSize=1;
			while(true)
			{
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
					break;
				width_tmp/=2;
				height_tmp/=2;
				sampleSize*=2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();

			if(showProgress)
				o2.inSampleSize=2;
			else
				o2.inSampleSize=1;
			Bitmap bitmap = null;
			// A scale of 1 decodes at full size; any other value subsamples by sampleSize, then
			// resizes to 415x415 regardless of aspect ratio.
			if(scale ==1)
			{
				 bitmap = decodeFromFile(f, null);
			}
			else
			{
				 o2.inSampleSize=sampleSize;
				 bitmap = decodeFromFile(f, o2);
				 if(bitmap != null)
					 bitmap = Bitmap.createScaledBitmap(bitmap, 415, 415, true);

			}
			return bitmap;
		} 
		catch (FileNotFoundException e) {

			CleartripUtils.handleException(e);
		}
		return null;
	}

	/**
	 * Each decode opens its own stream and closes it afterwards; with inJustDecodeBounds set it
	 * only fills outWidth and outHeight.
	 */
	private static Bitmap decodeFromFile(File f, BitmapFactory.Options o) throws FileNotFoundException {
		FileInputStream fis = new FileInputStream(f);
		try {
			return BitmapFactory.decodeStream(fis, null, o);
		} finally {
			try { fis.close(); } catch (IOException e) {}
		}
	}

	//Task for the queue
	class PhotoToLoad
	{
		public String url;
		public ImageView imageView;
		public ProgressBar progressBar;
		public Boolean showProgress;
		int scale;
		public PhotoToLoad(String u, ImageView i, ProgressBar pb, Boolean p, int scale){
			url=u; 
			imageView=i;
			progressBar=pb;
			showProgress=p;
			this.scale = scale;
		}
	}

	class PhotosQueue
	{
		private Stack<PhotoToLoad> photos = new Stack<PhotoToLoad>();

		//removes all instances of this ImageView
		public void removeQueuedPhoto(ImageView imageView) 
		{
			synchronized(photos) {
				// The index advances only when nothing is removed, since remove shifts later
				// elements down.
				for(int i = 0 ; i < photos.size();)
					if(photos.get(i).imageView == imageView)
						photos.remove(i);
					else ++i;
			}
		}
	}

	class PhotosLoader extends Thread {
		public void run() {
			try {
				while(true)
				{
					//thread waits until there are images in the queue to be loaded
					synchronized(photosQueue.photos) {
						// After a wake-up the size is checked again outside the lock before
						// popping.
						if(photosQueue.photos.size()==0)
							photosQueue.photos.wait();
					}
					if(photosQueue.photos.size()!=0) {
						PhotoToLoad photoToLoad;
						synchronized(photosQueue.photos) {
							photoToLoad = photosQueue.photos.pop();
						}
						// taskScale is set just before getBitmap, which passes it to decodeFile.
						taskScale = photoToLoad.scale;
						Bitmap bmp = getBitmap(photoToLoad.url, photoToLoad.showProgress);
						memoryCache.put(photoToLoad.url, bmp);
						String tag = imageViews.get(photoToLoad.imageView);
						// Results are dropped for views that were given another URL while this one
						// was loading.
						if(tag != null && tag.equals(photoToLoad.url)){
							BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.progressBar, photoToLoad.showProgress);
							// The view's context is cast to Activity so the result can be posted
							// to the UI thread.
							Activity activity =(Activity)photoToLoad.imageView.getContext();
							activity.runOnUiThread(bd);
						}
					}
					// Thread.interrupted clears the flag; an interrupt during wait ends the loop
					// through the exception instead.
					if(Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {}
		}
	}

	//Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		ImageView imageView;
		ProgressBar progressBar;
		Boolean showProgress;

		public BitmapDisplayer(Bitmap b, ImageView i, ProgressBar pb, Boolean s){
			bitmap=b;
			imageView=i;
			progressBar=pb;
			showProgress=s;
		}
		public void run()
		{
			// With a null bitmap and progress shown, the progress bar stays visible in place of
			// the image.
			if(bitmap!=null){
				imageView.setImageBitmap(bitmap);
				if(showProgress){
					progressBar.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
			}
			else if(showProgress){
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	public void stopThread()
	{
		// queuePhoto later replaces the terminated thread with a new one.
		photoLoaderThread.interrupt();
	}

	//clears cache
	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

}
