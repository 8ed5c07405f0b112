/*
 * Image helpers: a greyscale filter for drawables, a dp-to-pixel conversion, and builders of HTTPS
 * base URLs from the shared CleartripImageConfig.url.
 */
package com.quanetia.android.image;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class CleartripImageUtils {


	public static Drawable convertDrawableToGreyScale(Drawable inputDrawable) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		// mutate gives this drawable its own state, so the filter does not spread to other
		// drawables loaded from the same resource; the same instance is returned.
		inputDrawable.mutate().setColorFilter(filter);
		return inputDrawable;
	}

	public static Drawable convertDrawableToGreyScale(Context context, int drawableId) {
		Drawable returnVal = ContextCompat.getDrawable(context, drawableId);
		return convertDrawableToGreyScale(returnVal);

	}


	public static int dp2px(Context context, float dps){
		// Rounds the scaled value: 24 dp at density 2.0 gives 48 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics()));
	}

	/**
	 * <strong>ALWAYS USE A SECURE CONNECTION</strong>
	 * @return https://[]
	 **/
	public static String getImageBaseUrl(){

		String url = CleartripImageConfig.url;

		if (url.contains("https://")) {
			return url;
		}

		if (url.contains("http://")) {
			return url.replace("http://", "https://");
		}

		return "https://" + url;

	}

	/**
	 * <strong>ALWAYS USE A SECURE CONNECTION</strong>
	 * @return https://[]/hotels
	 **/
	public static String getHotelImageBaseUrl(){
		return "https://" + CleartripImageConfig.url + "/hotels";
	}



	public static String getHotelRawBaseUrl() {
		return "https://" + CleartripImageConfig.url.replace("image", "raw") + "/hotels";
	}



	public static String getLocalImageBaseUrl(){
		return "https://" + CleartripImageConfig.url + "/locals";
	}




}
