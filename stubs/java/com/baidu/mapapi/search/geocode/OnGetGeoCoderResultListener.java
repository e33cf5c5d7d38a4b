/* Stand-in for the Baidu map SDK (a map renderer and geocoder that can't be had here): the geocoder's answers. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
