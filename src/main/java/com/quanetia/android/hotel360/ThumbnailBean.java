package com.quanetia.android.hotel360;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * One item of the panorama thumbnail strip: its scene number and name, and whether it is the scene
 * on screen.
 */
@HanselInclude
public class ThumbnailBean {
	public int id;
	public int sceneNum;
	public String sceneName;
	public boolean selected;
}
