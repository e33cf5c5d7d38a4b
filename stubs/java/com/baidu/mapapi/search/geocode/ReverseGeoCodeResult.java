/* Stand-in for the Baidu map SDK (a map renderer and geocoder that can't be had here): the address found for a point (the app asks for none). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
