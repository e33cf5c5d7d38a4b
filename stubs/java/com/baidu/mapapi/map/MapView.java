/* Stand-in for the Baidu map SDK (a map renderer and geocoder that can't be had here): the map's view, a plain surface that draws the markers and the info window at their points. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xE0));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (map.infoWindow != null) {
			View window = map.infoWindow.view;
			Point at = map.getProjection().toScreenLocation(map.infoWindow.position);
			window.layout(at.x - window.getMeasuredWidth() / 2, at.y - window.getMeasuredHeight(),
					at.x + window.getMeasuredWidth() / 2, at.y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (MarkerOptions marker : map.markers) {
			Point at = map.getProjection().toScreenLocation(marker.position);
			canvas.drawBitmap(marker.icon.bitmap, at.x - marker.icon.bitmap.getWidth() / 2f, at.y - marker.icon.bitmap.getHeight(), null);
		}
	}
}
