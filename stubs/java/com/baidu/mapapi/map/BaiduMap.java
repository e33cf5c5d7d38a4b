/* Stand-in for the Baidu map SDK (a map renderer and geocoder that can't be had here): the map: its markers, its info window and where it looks. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, the open info window and the map centre as plain state for MapView to draw;
 * setMapStatus moves only the centre, keeps the zoom, and calls all three status-change callbacks
 * synchronously before returning.
 */
public class BaiduMap {
	private final MapView view;
	final List<MarkerOptions> markers = new ArrayList<>();
	InfoWindow infoWindow;
	MapStatus status = new MapStatus(new LatLng(34.26, 117.19), 15);
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		view.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void clear() {
		markers.clear();
		showInfoWindow(null);
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = new MapStatus(update.target, status.zoom);
		view.invalidate();
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	public Projection getProjection() {
		return new Projection(view, status);
	}

	public void showInfoWindow(InfoWindow window) {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
		}
		infoWindow = window;
		if (window != null) {
			if (window.view.getParent() != null) {
				((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
			}
			view.addView(window.view, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
			view.requestLayout();
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
