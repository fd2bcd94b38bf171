/*
 * Shows the user's stored location on a Baidu map. initData calls MyApplication.getLocation, then
 * reads the latitude, longitude and address strings kept in SPUtil. It shows the address, places a
 * marker at the point and centres the map there. A back click finishes the screen.
 */
package com.am.Health.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.utils.MyApplication;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图：显示当前定位
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private TextView addressTv;
    private MapView mapView;
    private BaiduMap baiduMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_map);
        backImg = (ImageView) findViewById(R.id.map_back_img);
        addressTv = (TextView) findViewById(R.id.map_address_tv);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MyApplication.getLocation();
        String latitude = SPUtil.getInstance().getString("latitude", "");
        String longitude = SPUtil.getInstance().getString("longitude", "");
        String address = SPUtil.getInstance().getString("location_add", "");
        // An empty stored address leaves the text view as the layout set it.
        if (address != null && address.length() != 0) {
            addressTv.setText(address);
        }
        // A missing coordinate stops here with a toast and leaves the map at its default view,
        // though the address may already be shown. The stored strings must parse as decimal
        // degrees, since parseDouble throws otherwise.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastAlone.show("暂时无法获取您的位置");
            return;
        }
        LatLng myLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        baiduMap.addOverlay(new MarkerOptions().position(myLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.person_logo)).title("我的位置"));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myLatLng));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
