/*
 * Shows one address on a Baidu map. initViews creates the geocoder and registers the map-loaded
 * callback. onMapLoaded then geocodes the intent's ADDRESS extra. onGetGeoCodeResult places a
 * marker, centres the map there and shows the address in an info window above it. After each later
 * pan or zoom the window is re-anchored. Lifecycle calls are forwarded to the MapView, and the
 * geocoder is released in onDestroy.
 */
package com.zenmelia.wq.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;

/**
 * 百度地图位置信息显示
 * 1. 构造地理编码检索对象
 * 2. 设置地理编码检索监听者
 * 3. 发起地理编码请求
 */
public class LocationActivity extends BaseActivity implements OnGetGeoCoderResultListener, BaiduMap.OnMapLoadedCallback {

    public static final String CITY = "city";
    /**
     * Intent extra key whose value is geocoded in onMapLoaded.
     */
    public static final String ADDRESS = "address";

    MapView mMapView;
    BaiduMap mBaiduMap;
    BitmapDescriptor mCurrentMarker;

    // 构造地理编码检索对象
    GeoCoder mSearch = null;

    @Override
    protected void initViews() {
        setTitle(R.string.map_title);
        mMapView = (MapView) findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        // Geocoding waits for this callback, so the projection used to place the info window
        // belongs to a loaded map.
        mBaiduMap.setOnMapLoadedCallback(this);
        //修改为自定义marker
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_point);
        // Results arrive in onGetGeoCodeResult on this activity, which is set as the listener just
        // below.
        mSearch = GeoCoder.newInstance();
        // 设置地理编码检索监听者
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.map_layout;
    }

    @Override
    protected void onPause() {
        // The MapView gets each lifecycle call before the activity's own super call.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 释放地理编码检索实例
        mSearch.destroy();
        // The map view is destroyed after the geocoder and its reference is dropped.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Left empty because only forward geocode requests are issued.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    @Override
    public void onGetGeoCodeResult(final GeoCodeResult result) {
        // A missing result or any error code only shows a toast and leaves the map as it is.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        } else {
            //清空所有覆盖物
            mBaiduMap.clear();
            //添加坐标点
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .animateType(MarkerOptions.MarkerAnimateType.grow).zIndex(25)
                    .icon(mCurrentMarker));
            //改变定位
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.getLocation());
            // The marker is centred before the projection below converts the location to screen
            // coordinates, so the offset is measured from the new position.
            mBaiduMap.setMapStatus(u);

            // This one Button is reused by the first info window and by every re-anchored one.
            final Button button = new Button(getApplicationContext());
            LatLng ll = result.getLocation();
            Point p = mBaiduMap.getProjection().toScreenLocation(ll);
            // The marker's screen point is shifted right by getDimensOfDp(5) and up by
            // getDimensOfDp(30), since screen y grows downward.
            final int offsetX = (int) getDimensOfDp(5);
            final int offsetY = (int) getDimensOfDp(30);
            p.offset(offsetX, -offsetY);
            // Converted back to LatLng because the InfoWindow is anchored geographically and not
            // in pixels.
            LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
            //创建InfoWindow展示的view
            button.setText(result.getAddress());
            button.setTextColor(Color.parseColor("#3F3F3F"));
            button.setBackgroundResource(R.mipmap.map_text_bg);
            button.setMaxWidth((int) getDimensOfDp(200));
            //创建InfoWindow
            InfoWindow mInfoWindow = new InfoWindow(button, llInfo, 15);
            //显示InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);

            // Every finished pan or zoom rebuilds the info window at a recomputed anchor that
            // keeps it beside the marker.
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    Log.d("TAG", "zoom:" + mapStatus.zoom);
                    LatLng ll = result.getLocation();

                    Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                    // The upward shift is scaled by 12 / zoom. Example: with offsetY 60, zoom 12
                    // gives 60, zoom 18 gives 40 and zoom 24 gives 30 pixels. The compound
                    // assignment truncates the result to an int.
                    p.y -= (offsetY) / (mapStatus.zoom / 12f);
                    p.x += offsetX;
                    LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                    //创建InfoWindow
                    InfoWindow mInfoWindow = new InfoWindow(button, llInfo, 15);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);

                }
            });

        }
    }

    @Override
    public void onMapLoaded() {
        // The address comes from the ADDRESS extra put on the launching intent.
        String address = getIntent().getStringExtra(ADDRESS);
        mSearch.geocode(new GeoCodeOption().city(
                "").address(address));
    }
}
