/* Stand-in for the Baidu map SDK (a map renderer and geocoder that can't be had here): map points to screen points and back, around the map's centre at its zoom. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapView view;
	private final MapStatus status;

	Projection(MapView view, MapStatus status) {
		this.view = view;
		this.status = status;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(view.getWidth() / 2.0 + (point.longitude - status.target.longitude) * pixelsPerDegree()),
				(int) Math.round(view.getHeight() / 2.0 - (point.latitude - status.target.latitude) * pixelsPerDegree()));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(status.target.latitude - (point.y - view.getHeight() / 2.0) / pixelsPerDegree(),
				status.target.longitude + (point.x - view.getWidth() / 2.0) / pixelsPerDegree());
	}
}
