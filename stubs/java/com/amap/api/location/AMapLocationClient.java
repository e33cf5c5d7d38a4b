/*
 * Stand-in for the AMap location SDK's client (the GPS device). The position is read from the
 * system property "wq.location" as "longitude,latitude,address"; without it every fix fails with
 * error code 12. Fixes are delivered on the main thread, once or every interval ms.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			if (!option.onceLocation) {
				handler.postDelayed(this, option.interval);
			} else {
				started = false;
			}
			if (listener != null) {
				listener.onLocationChanged(read());
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	static AMapLocation read() {
		String setting = System.getProperty("wq.location");
		String[] parts = setting == null ? new String[0] : setting.split(",", 3);
		if (parts.length < 3) {
			return new AMapLocation(0, 0, null, 12, "缺少定位权限或无法定位");
		}
		return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts[2].trim(), 0, "success");
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		started = true;
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
