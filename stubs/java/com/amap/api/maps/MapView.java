// Stand-in for the AMap map SDK's map view (com.amap.api.maps): no tiles, a plain background with
// the markers' titles written on it.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.MarkerOptions;

public class MapView extends View {
	private final AMap mMap = new AMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE4, 0xEE, 0xDC));
		mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public AMap getMap() {
		return mMap;
	}

	// Nothing to load or release without map tiles.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		for (MarkerOptions marker : mMap.getMarkers()) {
			if (marker.getTitle() != null) {
				canvas.drawText(marker.getTitle(), getWidth() / 2f, y, mPaint);
			}
			y += mPaint.getTextSize() * 1.5f;
		}
	}
}
