package com.quanetia.android.hotel360;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.widgets.ProgressWheel;
import com.zendato.viewerlibrary.interfaces.PanoramaViewerListener;
import com.zendato.viewerlibrary.PanoramaViewer;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * The hotel's virtual tour as a preview on the details screen: the tour plays by itself inside the
 * given container, with the progress wheel shown until the first picture is on screen. Tours are
 * found like in CleartripFullsceenPanoramaHelper, under the first four characters of the hotel id.
 */
@HanselInclude
public class DetailsPanoramaHelper extends PanoramaViewer implements PanoramaViewerListener {

	private ViewGroup container;
	private String hotelId;
	private ProgressWheel progressHotels360;

	public DetailsPanoramaHelper(Context context, ViewGroup container, String hotelId, ProgressWheel progressHotels360) {
		super(context);
		this.container = container;
		this.hotelId = hotelId;
		this.progressHotels360 = progressHotels360;
		setCallBackListener(this);
	}

	@Override
	public long getAutoplayDuration() {
		return 8000;
	}

	/**
	 * The hotel id must have at least four characters; id "123456" gives "/1234/123456".
	 */
	@Override
	public String getTourDataPath() {
		return "/" + hotelId.substring(0, 4) + "/" + hotelId;
	}

	@Override
	public ViewGroup getContainer() {
		return container;
	}

	@Override
	public String getImageBaseUrl() {
		return "https://" + CleartripUtils.getDomain() + "/places/hotels/4dea/";
	}

	@Override
	public String getJsonBaseUrl() {
		return "https://" + CleartripUtils.getDomain() + "/places/hotels/4dea/";
	}

	@Override
	public void onTourDataLoaded() {
	}

	@Override
	public void onFailedToLoadTourData() {
		hideProgress();
	}

	@Override
	public void onFailedToLoadImages() {
		hideProgress();
	}

	@Override
	public void onLowQualityPanoLoaded(int num) {
		hideProgress();
		startAutoPlay();
	}

	@Override
	public void onHighQualityPanoLoaded(int num) {
		hideProgress();
		startAutoPlay();
	}

	@Override
	public void onUpdateProgress(float progress) {
	}

	@Override
	public void onTap() {
	}

	@Override
	public void onTouchDown() {
	}

	@Override
	public void onTouchUp() {
	}

	@Override
	public void onArrowClicked() {
	}

	/**
	 * The preview keeps going round the tour.
	 */
	@Override
	public void autoPlayCompleted() {
		startAutoPlay();
	}

	private void hideProgress() {
		try {
			if (progressHotels360 != null) {
				progressHotels360.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
}
