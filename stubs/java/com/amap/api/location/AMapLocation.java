/* Stand-in for the AMap location SDK's fix: coordinates, address and an error code (0 = success). */
package com.amap.api.location;

/**
 * AMap's class extends android.location.Location; this stub holds only these five values.
 */
public class AMapLocation {
	private final double longitude;
	private final double latitude;
	private final String address;
	private final int errorCode;
	private final String errorInfo;

	public AMapLocation(double longitude, double latitude, String address, int errorCode, String errorInfo) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
