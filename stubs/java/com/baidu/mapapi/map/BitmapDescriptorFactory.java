/* Stand-in for the Baidu map SDK (a map renderer and geocoder that can't be had here): marker images from the app's resources. */
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.BMapManager;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(BitmapFactory.decodeResource(BMapManager.getContext().getResources(), resId));
	}
}
