/*
 * Read-only settings record: every field has only a getter and the class never writes any, so all
 * read as null or false until filled reflectively.
 */
package com.quanetia.android.model.more;

public class MoreConfig {

	private String tab;
	/**
	 * An unfilled entry makes isEnable() return false.
	 */
	private boolean enable;
	private String newTitle;
	private String subTxt;
	private String icon;
	private String img_url;
	private String img_uri;
	private String url;
	private String view;

	public String getTab() {
		return tab;
	}

	public boolean isEnable() {
		return enable;
	}

	public String getNewTitle() {
		return newTitle;
	}

	public String getSubTxt() {
		return subTxt;
	}

	public String getIcon() {
		return icon;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getImg_uri() {
		return img_uri;
	}

	public String getUrl() {
		return url;
	}

	public String getView() {
		return view;
	}
}
