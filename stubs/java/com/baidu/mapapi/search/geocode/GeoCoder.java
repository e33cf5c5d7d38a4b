/*
 * Stand-in for the Baidu map SDK's geocoder: it answers from the known addresses in
 * baidu-geocoder.properties (stubs/resources), "address=latitude,longitude", on the main thread
 * as the SDK does.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Looks up city plus address in the bundled property file instead of the Baidu online service,
 * then posts the result, or RESULT_NOT_FOUND, to the main thread.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		Properties known = new Properties();
		try (InputStreamReader in = new InputStreamReader(GeoCoder.class.getResourceAsStream("/baidu-geocoder.properties"), StandardCharsets.UTF_8)) {
			known.load(in);
		} catch (IOException e) {
			return false;
		}
		String point = known.getProperty(option.city + option.address);
		String[] parts = point == null ? null : point.split(",");
		final GeoCodeResult result = new GeoCodeResult(option.address,
				parts == null ? null : new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
