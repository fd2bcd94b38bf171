/*
 * Puts a service point, taken from intent extras, on a Baidu map and centres the map on it. When a
 * user position is stored, it also marks the user and writes the straight-line distance between
 * the two. The point's name and address are shown even when its coordinates are missing. The
 * distance comes from Location.distanceBetween on the two coordinate pairs.
 */
package com.am.Health.view;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 服务站点位置：地图上显示我的位置和站点，并给出两者的直线距离
 */
public class RoutePlanDemo extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private TextView nameTv;
    private TextView addressTv;
    private TextView distanceTv;
    private MapView mapView;
    private BaiduMap baiduMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_routeplan);
        backImg = (ImageView) findViewById(R.id.route_back_img);
        nameTv = (TextView) findViewById(R.id.route_name_tv);
        addressTv = (TextView) findViewById(R.id.route_address_tv);
        distanceTv = (TextView) findViewById(R.id.route_distance_tv);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // latitude and longitude arrive as decimal strings. If either is missing, setup ends with
        // a toast and leaves only the name and address on screen.
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        String point = getIntent().getStringExtra("point");
        String pointAddress = getIntent().getStringExtra("point_address");
        nameTv.setText(point);
        addressTv.setText(pointAddress);
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastAlone.show("该站点暂无位置信息");
            return;
        }
        LatLng pointLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        baiduMap.addOverlay(new MarkerOptions().position(pointLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.serve_center)).title(point));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pointLatLng));

        // ServeCenterActivity refreshes the stored location before opening this screen.
        String myLatitude = SPUtil.getInstance().getString("latitude", "");
        String myLongitude = SPUtil.getInstance().getString("longitude", "");
        // Without a stored user position the distance line says your location is unavailable,
        // while the point marker stays.
        if (TextUtils.isEmpty(myLatitude) || TextUtils.isEmpty(myLongitude)) {
            distanceTv.setText("暂时无法获取您的位置");
            return;
        }
        LatLng myLatLng = new LatLng(Double.parseDouble(myLatitude), Double.parseDouble(myLongitude));
        baiduMap.addOverlay(new MarkerOptions().position(myLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.person_logo)).title("我的位置"));
        // distanceBetween writes the distance in metres into results[0]; only that slot is read,
        // so one element is enough.
        float[] results = new float[1];
        Location.distanceBetween(myLatLng.latitude, myLatLng.longitude,
                pointLatLng.latitude, pointLatLng.longitude, results);
        // Below 1000 m the distance is rounded to whole metres, so 734.6 shows as 735米. From 1000
        // m it shows kilometres with one decimal, so 2345 shows as 2.3公里.
        if (results[0] < 1000) {
            distanceTv.setText("距离您约" + Math.round(results[0]) + "米");
        } else {
            distanceTv.setText("距离您约" + String.format("%.1f", results[0] / 1000) + "公里");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.route_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
