package com.quanetia.android.model.hotels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scene of a hotel's virtual tour: its name and thumbnail image URL. Parcelable so the list can
 * travel in a Bundle.
 */
public class HotelsVtsModel implements Parcelable {

	private String sceneName;
	private String url;


	/** One scene of a hotel's 360 tour: its name and the URL of its thumbnail. */
	public HotelsVtsModel(String sceneName, String url) {
		this.sceneName = sceneName;
		this.url = url;
	}

	protected HotelsVtsModel(Parcel in) {
		sceneName = in.readString();
		url = in.readString();
	}

	public static final Creator<HotelsVtsModel> CREATOR = new Creator<HotelsVtsModel>() {
		@Override
		public HotelsVtsModel createFromParcel(Parcel in) {
			return new HotelsVtsModel(in);
		}

		@Override
		public HotelsVtsModel[] newArray(int size) {
			return new HotelsVtsModel[size];
		}
	};

	public String getSceneName() {
		return sceneName;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sceneName);
		dest.writeString(url);
	}
}
