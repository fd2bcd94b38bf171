/*
 * An about screen that shows the app's version name from the package manager; the back image
 * closes it.
 */
package com.am.Health.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private TextView versionTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // BaseActivity calls initView, initListenner and initData in that order, so the views
        // found here exist when the listener and the version text are set.
        setContentView(R.layout.activity_about);
        backImg = (ImageView) findViewById(R.id.about_back_img);
        versionTv = (TextView) findViewById(R.id.about_version_tv);
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionTv.setText("版本号：V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
