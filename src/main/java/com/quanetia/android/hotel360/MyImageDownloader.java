package com.quanetia.android.hotel360;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads panorama images and keeps them in the app's cache folder, one sub-folder per image type
 * (e.g. "thumb"), so a second request for the same key is read from disk. Call it off the main
 * thread.
 */
@HanselInclude
public class MyImageDownloader {

	private final File cacheRoot;

	public MyImageDownloader(Context context) {
		cacheRoot = new File(context.getCacheDir(), "panorama");
	}

	/**
	 * @param imageKey file name under which the image is cached (must be a valid file name)
	 * @param position scene number of the image
	 * @param type     kind of image, used as the cache sub-folder
	 * @return the image, or null when it can't be downloaded or decoded
	 */
	public Bitmap downloadImageWithCaching(Context context, String url, String imageKey, int position, String type)
			throws IOException {
		File folder = new File(cacheRoot, type);
		File cached = new File(folder, imageKey);
		if (cached.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
			if (bitmap != null) {
				return bitmap;
			}
			cached.delete();
		}
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("can't create " + folder);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		File partial = new File(folder, imageKey + ".part");
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(partial);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!partial.renameTo(cached)) {
				throw new IOException("can't store " + cached);
			}
		} finally {
			connection.disconnect();
			partial.delete();
		}
		return BitmapFactory.decodeFile(cached.getAbsolutePath());
	}
}
