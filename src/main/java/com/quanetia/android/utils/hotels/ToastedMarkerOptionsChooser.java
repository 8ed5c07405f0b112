package com.quanetia.android.utils.hotels;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.InputPoint;
import com.twotoasters.clusterkraf.MarkerOptionsChooser;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.ref.WeakReference;

/**
 * Chooses the marker of each point the clustering library puts on the hotel map: a single hotel
 * gets the hotel marker, a group of hotels gets the cluster bubble with the number of hotels drawn
 * in it.
 *
 * Written against the Clusterkraf clustering library as the results screen uses it.
 */
@HanselInclude
public class ToastedMarkerOptionsChooser extends MarkerOptionsChooser {

	private final WeakReference<Context> contextRef;
	private final Paint countPaint;

	/**
	 * The results screen also hands over the first hotel point of the search; choosing markers
	 * does not need it.
	 */
	public ToastedMarkerOptionsChooser(Context context, InputPoint firstPoint) {
		this.contextRef = new WeakReference<Context>(context);
		Resources res = context.getResources();
		countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		countPaint.setColor(Color.WHITE);
		countPaint.setTextAlign(Paint.Align.CENTER);
		countPaint.setTypeface(Typeface.DEFAULT_BOLD);
		countPaint.setTextSize(14 * res.getDisplayMetrics().scaledDensity);
	}

	@Override
	public void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint) {
		Context context = contextRef.get();
		if (context == null) {
			return;
		}
		int size = clusterPoint.size();
		if (size > 1) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterBitmap(context, size)));
			markerOptions.title(size + " hotels");
		} else {
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapview_marker));
		}
	}

	private Bitmap clusterBitmap(Context context, int size) {
		Drawable bubble = context.getResources().getDrawable(R.drawable.mapview_cluster);
		int width = bubble.getIntrinsicWidth();
		int height = bubble.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		bubble.setBounds(0, 0, width, height);
		bubble.draw(canvas);
		String text = String.valueOf(size);
		Rect bounds = new Rect();
		countPaint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, width / 2f, height / 2f + bounds.height() / 2f, countPaint);
		return bitmap;
	}
}
