/* Stand-in for the AMap location SDK's options: one fix, or one fix every interval ms. */
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

	boolean onceLocation;
	long interval = 2000;

	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setNeedAddress(boolean needAddress) {
	}

	public void setOnceLocationLatest(boolean onceLocationLatest) {
		onceLocation = onceLocationLatest;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
