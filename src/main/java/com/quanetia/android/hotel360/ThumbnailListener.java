package com.quanetia.android.hotel360;

/**
 * What the thumbnail strip needs from the panorama screen: the thumbnail URL of a scene, and where
 * to report a tap on one.
 */
public interface ThumbnailListener {

	void onThumbnailClicked(int num, String name) throws Exception;

	String getThumbUrl(int index) throws Exception;
}
