/*
 * Requests one high-accuracy location fix through the AMap client as soon as an instance is built,
 * then reports the outcome to a caller-supplied callback. On success it first saves the address,
 * longitude, latitude and the current time in milliseconds to preferences; on failure it passes
 * the error text and code. After either outcome the client is destroyed, so each instance serves
 * one request.
 */
package com.zenmelia.wq.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位工具类
 */
public class LocationUtil {
	private AMapLocationClient mLocationClient = null;
	private Context context;

	private LocationBack locationBack;

	/**
	 * 初始化并启动定位
	 */
	public LocationUtil(Context context, LocationBack back) {
		this.context = context;
		this.locationBack = back;
		init();
	}

	private void init() {
		mLocationClient = new AMapLocationClient(context.getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(mAMapLocationListener);
		// 初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocationLatest(true);
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	/**
	 * As an instance field initializer this runs before the constructor body, so the listener
	 * already exists when init() registers it.
	 */
	AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			Log.i("WQServices", "onLocationChanged");
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					// 定位成功回调信息，设置相关消息
					PreferencesUtil.setPreferences(context, "location", amapLocation.getAddress());
					// Longitude goes under "locationx" and latitude under "locationy", both stored
					// as decimal strings.
					PreferencesUtil.setPreferences(context, "locationx", amapLocation.getLongitude() + "");
					PreferencesUtil.setPreferences(context, "locationy", amapLocation.getLatitude() + "");
					PreferencesUtil.setPreferences(context, "last_time_cl", System.currentTimeMillis() + "");
					setBack(amapLocation.getAddress());
				} else {
					// 显示错误信息，errCode是错误码，errInfo是错误信息
					setBack(amapLocation.getErrorInfo(), amapLocation.getErrorCode());
				}
			} else {
				// A null fix is reported with code 0, the same value that marks success above, so
				// code 0 from the error callback must not be read as success.
				setBack("获取信息失败", 0);
			}
			// The client asks for a single fix, so it is released once that has come.
			mLocationClient.onDestroy();
		}
	};

	/**
	 * 定位结果回调
	 */
	public interface LocationBack {
		/**
		 * 定位成功回调函数，返回地址
		 */
		public void onLocationBack(String errInfo);

		/**
		 * 定位失败回调函数，errCode 是错误码，errInfo 是错误信息
		 */
		public void onLocationBackError(String errInfo, int errCode);
	}

	/**
	 * Both overloads do nothing when no callback was supplied.
	 */
	private void setBack(String errInfo, int errCode) {
		if (locationBack != null) {
			locationBack.onLocationBackError(errInfo, errCode);
		}
	}
	
	private void setBack(String errInfo) {
		if (locationBack != null) {
			locationBack.onLocationBack(errInfo);
		}
	}
}
